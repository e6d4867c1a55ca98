package com.st.microxplorer.mcufinder.gui.selector;

import com.st.microxplorer.mcufinder.gui.FinderAction;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * @brief Defines the abstract base class of the panels showing the selected item, with its buttons panel
 */
@SuppressWarnings("serial")
public abstract class DetailPanel extends JPanel implements PropertyChangeListener {

  /**
   * Actions of the buttons panel
   */
  protected List<FinderAction> m_actions=new ArrayList<FinderAction>();

  /**
   * Buttons panel, created by the subclass from m_actions
   */
  protected ButtonsPanel m_buttonsPanel=null;

  public ButtonsPanel getButtonsPanel(){
    return m_buttonsPanel;
  }

  public List<FinderAction> getActions(){
    return m_actions;
  }

  public void cleanUp(){
  }
}
