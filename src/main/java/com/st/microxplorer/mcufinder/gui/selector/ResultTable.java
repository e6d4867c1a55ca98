package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.ToolPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * @brief Defines the abstract base class of the result tables: one row per matching item. A selection fires
 * "ResultSelectionChanged" (new value: the selected item or null), a double click fires "ResultItemSelected".
 */
@SuppressWarnings("serial")
public abstract class ResultTable extends JTable implements PropertyChangeListener {

  static final Logger log=Logger.getLogger(ResultTable.class.getName());

  /**
   * Preferences key for the hidden columns
   */
  protected static final String KEY_HIDDEN_COLUMNS=".hiddencols";

  public ResultTable(DynamicCellTableModel tableModel){
    super(tableModel);
    setAutoCreateRowSorter(true);
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    getTableHeader().setReorderingAllowed(false);

    getSelectionModel().addListSelectionListener(new ListSelectionListener(){
      @Override
      public void valueChanged(ListSelectionEvent e){
        if(!e.getValueIsAdjusting()){
          firePropertyChange("ResultSelectionChanged",null,getSelectedObject());
        }
      }
    });
    addMouseListener(new MouseAdapter(){
      @Override
      public void mouseClicked(MouseEvent e){
        if(e.getClickCount()==2 && getSelectedRow()!=-1){
          firePropertyChange("ResultItemSelected",null,getSelectedObject());
        }
      }
    });
  }

  public DynamicCellTableModel getTableModel(){
    return (DynamicCellTableModel)getModel();
  }

  /**
   * @return the title of the table for its first content
   */
  public abstract String initialTableTitle();

  /**
   * Set the initial sort of the rows
   */
  public abstract void sortOrderAndPrecedenceForColumns();

  /**
   * @return the item of the selected row, or null
   */
  protected abstract Object getSelectedObject();

  /**
   * Colours and font of a cell come from the table model when it sets them
   */
  @Override
  public Component prepareRenderer(TableCellRenderer renderer,int row,int column){
    Component c=super.prepareRenderer(renderer,row,column);
    int modelRow=convertRowIndexToModel(row);
    int modelColumn=convertColumnIndexToModel(column);
    DynamicCellTableModel model=getTableModel();
    if(!isRowSelected(row)){
      Color foreground=model.getForeground(modelRow,modelColumn);
      Color background=model.getBackground(modelRow,modelColumn);
      c.setForeground(foreground!=null?foreground:getForeground());
      c.setBackground(background!=null?background:getBackground());
    }
    if(model.getFont(modelRow,modelColumn)!=null){
      c.setFont(model.getFont(modelRow,modelColumn));
    }
    return c;
  }

  /**
   * @return the names of the columns hidden in the preferences
   */
  public HashSet<String> getSetFromPrefs(String key){
    HashSet<String> set=new HashSet<String>();
    String value=ToolPreferences.getPreferencesAccessor().readString(key+"."+getName().toLowerCase()+KEY_HIDDEN_COLUMNS,"");
    for(String name:value.split(",")){
      if(!name.isEmpty())set.add(name);
    }
    return set;
  }

  /**
   * Save the hidden columns
   */
  public void savePreferences(String key,ToolPreferences prefs){
    StringBuilder hidden=new StringBuilder();
    for(int i=0;i<getModel().getColumnCount();i++){
      String name=getModel().getColumnName(i);
      boolean shown=false;
      for(int j=0;j<getColumnModel().getColumnCount();j++){
        TableColumn column=getColumnModel().getColumn(j);
        if(column.getModelIndex()==i){
          shown=true;
          break;
        }
      }
      if(!shown){
        if(hidden.length()>0)hidden.append(",");
        hidden.append(name);
      }
    }
    prefs.writeString(key+"."+getName().toLowerCase()+KEY_HIDDEN_COLUMNS,hidden.toString());
  }

  public void restorePreferences(String key,ToolPreferences prefs){
  }

  public void cleanUp(){
  }
}
