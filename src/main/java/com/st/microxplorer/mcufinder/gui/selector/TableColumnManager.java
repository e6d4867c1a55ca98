/*
 * Keeps a fixed list of all of a ResultTable's columns and hides or shows them by removing them
 * from, or re-adding them to, the table's live column model. The constructor records every column
 * before it removes those whose header text is in the hidden set, so hidden columns can still be
 * brought back later. When the popup is on, a header mouse listener builds a new check-box menu on
 * each popup trigger. Toggling an item calls showColumn or removes the column, and isShown reads
 * the live model, so the check marks follow the current state.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * @brief Hides and shows the columns of a result table. With the popup menu on, a right click on the
 * table header lists every column with a check box.
 */
public class TableColumnManager {

  private final ResultTable m_table;

  /**
   * Every column of the table, in model order, shown or not
   */
  private final List<TableColumn> m_allColumns=new ArrayList<TableColumn>();

  public TableColumnManager(ResultTable table,boolean menuPopup,Set<String> hiddenCols){
    m_table=table;
    TableColumnModel columnModel=m_table.getColumnModel();
    // The list has to be complete before any removal, because a removed column is no longer in the
    // model and could not be listed afterwards.
    for(int i=0;i<columnModel.getColumnCount();i++){
      m_allColumns.add(columnModel.getColumn(i));
    }
    for(TableColumn column:m_allColumns){
      if(hiddenCols!=null && hiddenCols.contains(column.getHeaderValue().toString())){
        columnModel.removeColumn(column);
      }
    }
    if(menuPopup){
      // Both press and release are forwarded because the popup trigger arrives on press on some
      // platforms and on release on others; showPopup ignores the event that is not the trigger.
      m_table.getTableHeader().addMouseListener(new MouseAdapter(){
        @Override
        public void mousePressed(MouseEvent e){
          showPopup(e);
        }
        @Override
        public void mouseReleased(MouseEvent e){
          showPopup(e);
        }
      });
    }
  }

  private void showPopup(MouseEvent e){
    if(!e.isPopupTrigger())return;
    JPopupMenu popup=new JPopupMenu();
    for(final TableColumn column:m_allColumns){
      final JCheckBoxMenuItem item=new JCheckBoxMenuItem(column.getHeaderValue().toString(),isShown(column));
      item.addActionListener(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent evt){
          if(item.isSelected()){
            showColumn(column);
          }else{
            m_table.getColumnModel().removeColumn(column);
          }
        }
      });
      popup.add(item);
    }
    popup.show(e.getComponent(),e.getX(),e.getY());
  }

  private boolean isShown(TableColumn column){
    TableColumnModel columnModel=m_table.getColumnModel();
    for(int i=0;i<columnModel.getColumnCount();i++){
      if(columnModel.getColumn(i)==column)return true;
    }
    return false;
  }

  // Put the column back at its place among the shown columns
  private void showColumn(TableColumn column){
    TableColumnModel columnModel=m_table.getColumnModel();
    columnModel.addColumn(column);
    int position=0;
    // The column is placed after the last shown column with a smaller model index. For example,
    // with shown model indexes 0,2,4, column 3 is appended as [0,2,4,3]; i=0 and i=1 set position
    // to 2, and 4 is not smaller, so the column moves to slot 2, giving [0,2,3,4]. The bound stops
    // before the appended column itself.
    for(int i=0;i<columnModel.getColumnCount()-1;i++){
      if(columnModel.getColumn(i).getModelIndex()<column.getModelIndex())position=i+1;
    }
    columnModel.moveColumn(columnModel.getColumnCount()-1,position);
  }
}
