package com.st.microxplorer.mcufinder.gui.selector;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * @brief List of check boxes of a filter: a click on an item checks or unchecks it, an "uncheck" button
 * unchecks them all. Items that no longer match the other filters are shown but cannot be checked.
 */
@SuppressWarnings("serial")
public abstract class FilterCheckList extends JList {

  /**
   * One check box of the list
   */
  public static class CheckListItem {
    private final String m_label;
    private boolean m_isSelected=false;
    private boolean m_isSelectable=true;

    public CheckListItem(String label){
      m_label=label;
    }

    public String getLabel(){
      return m_label;
    }

    public boolean isSelected(){
      return m_isSelected;
    }

    public void setSelected(boolean isSelected){
      m_isSelected=isSelected;
    }

    public boolean isSelectable(){
      return m_isSelectable;
    }

    public void setSelectable(boolean isSelectable){
      m_isSelectable=isSelectable;
    }

    @Override
    public String toString(){
      return m_label;
    }
  }

  protected final DefaultListModel m_model=new DefaultListModel();

  private final JButton m_uncheckButton=new JButton("uncheck");

  public FilterCheckList(){
    setModel(m_model);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setCellRenderer(new CheckListRenderer());
    addMouseListener(new MouseAdapter(){
      @Override
      public void mouseClicked(MouseEvent e){
        if(!isEnabled())return;
        int index=locationToIndex(e.getPoint());
        if(index<0 || !getCellBounds(index,index).contains(e.getPoint()))return;
        CheckListItem item=(CheckListItem)m_model.get(index);
        if(item.isSelectable() || item.isSelected()){
          item.setSelected(!item.isSelected());
          repaint(getCellBounds(index,index));
          checkedItemsChanged("");
        }
      }
    });
    m_uncheckButton.setToolTipText("Uncheck all");
    m_uncheckButton.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e){
        for(int i=0;i<m_model.getSize();i++){
          ((CheckListItem)m_model.get(i)).setSelected(false);
        }
        repaint();
        checkedItemsChanged("uncheck");
      }
    });
  }

  /**
   * Called after the user checked or unchecked items
   * @param checkUncheckAllBt "uncheck" when the uncheck button was used, "" otherwise
   */
  protected abstract void checkedItemsChanged(String checkUncheckAllBt);

  public Component getUncheckButton(){
    return m_uncheckButton;
  }

  @Override
  public void setEnabled(boolean enabled){
    super.setEnabled(enabled);
    m_uncheckButton.setEnabled(enabled);
  }

  /**
   * @return the item of that label, or null
   */
  public CheckListItem getItem(String label){
    for(int i=0;i<m_model.getSize();i++){
      CheckListItem item=(CheckListItem)m_model.get(i);
      if(item.getLabel().equals(label))return item;
    }
    return null;
  }

  /**
   * @return the labels of the checked items
   */
  public List<String> getSelectedItems(){
    List<String> labels=new ArrayList<String>();
    for(int i=0;i<m_model.getSize();i++){
      CheckListItem item=(CheckListItem)m_model.get(i);
      if(item.isSelected())labels.add(item.getLabel());
    }
    return labels;
  }

  /**
   * @return the labels of the items that can be checked
   */
  public List<String> getSelectableItems(){
    List<String> labels=new ArrayList<String>();
    for(int i=0;i<m_model.getSize();i++){
      CheckListItem item=(CheckListItem)m_model.get(i);
      if(item.isSelectable())labels.add(item.getLabel());
    }
    return labels;
  }

  private class CheckListRenderer extends JCheckBox implements ListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean hasFocus){
      CheckListItem item=(CheckListItem)value;
      setText(item.getLabel());
      setSelected(item.isSelected());
      setEnabled(list.isEnabled() && (item.isSelectable() || item.isSelected()));
      setBackground(list.getBackground());
      setForeground(item.isSelectable()?list.getForeground():Color.GRAY);
      setFont(list.getFont());
      return this;
    }
  }
}
