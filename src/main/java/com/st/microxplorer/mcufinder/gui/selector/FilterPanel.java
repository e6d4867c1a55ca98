package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuPeriphSelectorTable;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jdesktop.swingx.JXTaskPane;

/**
 * @brief Defines the abstract base class of the filters panels (left side of a MultiScanPanel): the buttons
 * (big family, reset, searches, favorites), the filter controls and the peripherals table. The constructor
 * builds the panel with init, createGUI, createListeners and setCommandLines.
 */
@SuppressWarnings("serial")
public abstract class FilterPanel extends JPanel implements PropertyChangeListener {

  protected Frame m_mainFrame=null;
  protected ResultTable m_resultTable=null;
  protected MultiScanPanel m_multiScanPanel=null;

  /**
   * Peripherals table and its panel
   */
  protected McuPeriphSelectorTable m_periphTable=null;
  protected JPanel m_periphPanel=null;

  /**
   * Controls enabled or disabled together
   */
  protected List<JComponent> m_filterControlsList=new ArrayList<JComponent>();

  /**
   * Panes of the filters, top to bottom
   */
  protected List<JXTaskPane> m_filtersPaneList=new ArrayList<JXTaskPane>();

  protected JToggleButton m_stm32Button=null;
  protected JToggleButton m_stm8Button=null;
  protected JButton m_resetButton=null;
  protected JButton m_saveSearchButton=null;
  protected JButton m_loadSearchButton=null;
  protected JButton m_showFavoritesButton=null;

  public FilterPanel(Frame mainFrame,ResultTable resultTable,MultiScanPanel multiScanPanel){
    m_mainFrame=mainFrame;
    m_resultTable=resultTable;
    m_multiScanPanel=multiScanPanel;
    init();
    createGUI();
    createListeners();
    setCommandLines();
  }

  protected abstract void init();
  protected abstract void createGUI();
  protected abstract void createListeners();
  protected abstract void removeListeners();
  protected abstract void setCommandLines();
  public abstract void resetFilters();
  public abstract boolean isFiltered();
  protected abstract void createBigFamilyButtons();

  /**
   * Create the buttons of the top of the panel
   */
  protected void createButtons(){
    createBigFamilyButtons();
    m_resetButton=new JButton("Reset");
    m_resetButton.setName("Reset");
    m_resetButton.setToolTipText("Reset all filters");
    m_saveSearchButton=new JButton("Save search");
    m_saveSearchButton.setName("SaveSearch");
    m_loadSearchButton=new JButton("Load search");
    m_loadSearchButton.setName("LoadSearch");
    m_showFavoritesButton=new JButton();
    m_showFavoritesButton.setName("ShowFavorites");
    updateShowFavoritesButton(0);
  }

  /**
   * @return the panel of the buttons created by createButtons
   */
  protected JPanel createButtonsPanel(){
    JPanel panel=new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEADING));
    if(m_stm32Button!=null)panel.add(m_stm32Button);
    if(m_stm8Button!=null)panel.add(m_stm8Button);
    panel.add(m_resetButton);
    panel.add(m_saveSearchButton);
    panel.add(m_loadSearchButton);
    panel.add(m_showFavoritesButton);
    return panel;
  }

  public void updateShowFavoritesButton(int nbFavorites){
    m_showFavoritesButton.setText("Show favorites ("+nbFavorites+")");
    m_showFavoritesButton.setEnabled(nbFavorites>0);
  }

  public void setFilterControlsEnabled(boolean status){
    for(JComponent comp:m_filterControlsList){
      comp.setEnabled(status);
    }
    if(m_periphTable!=null)m_periphTable.setEnabled(status);
  }

  /**
   * Fill the peripherals table with the peripherals of the matching items
   */
  protected void fillPeripheralsTable(){
    m_periphTable.fillTable();
  }

  /**
   * @return the peripherals asked for (count above 0)
   */
  public List<PeriphInfo> getListOfRequiredPeripherals(){
    if(m_periphTable==null)return new ArrayList<PeriphInfo>();
    return m_periphTable.getListOfRequiredPeripherals();
  }

  public void cleanUp(){
    removeListeners();
  }

  public void savePreferences(String key,ToolPreferences prefs){
  }

  public void restorePreferences(String key,ToolPreferences prefs){
  }
}
