/*
 * Exports the rows shown in a result table and the state of the filters to an .xlsx file that the
 * user picks, named title plus ".xlsx" by default. writeResults copies the table in view order,
 * skipping excluded columns. writeFilters writes one row per filter: search text, checked values,
 * ranges, requested peripherals, checked graphics values, then extended values. The workbook and
 * the file stream are closed by try-with-resources, and an IOException is logged and shown in an
 * error dialog.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.microxplorer.mcufinder.db.PeriphInfo;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * @brief Writes the rows shown in a result table and the state of the filters to an Excel (.xlsx) file
 * chosen by the user: sheet "Results" (the shown columns and rows, in the order shown) and sheet "Filters".
 */
public class ExcelExport {

  static final Logger log=Logger.getLogger(ExcelExport.class.getName());

  private final Container m_parent;

  public ExcelExport(Container parent){
    m_parent=parent;
  }

  /**
   * Ask the file and write it
   */
  public void exportResults(String title,Date dbDate,ResultTable table,List<String> excludedCols,
      String searchText,Map<String,Set<Object>> selectedValues,Map<String,List<Object>> filteredValues,
      Map<String,Integer[]> rangeFilters,Map<String,int[]> slidersThumbs,List<PeriphInfo> filteredPeriphs,
      List<PeriphInfo> selectablePeriphs,Map<String,Map<String,Boolean>> gfxValues,
      Map<String,Set<Object>> extendedValues){
    JFileChooser chooser=new JFileChooser();
    chooser.setDialogTitle("Export to Excel");
    chooser.setFileFilter(new FileNameExtensionFilter("Excel file (*.xlsx)","xlsx"));
    chooser.setSelectedFile(new File(title+".xlsx"));
    // Cancelling writes nothing.
    if(chooser.showSaveDialog(m_parent)!=JFileChooser.APPROVE_OPTION)return;
    File file=chooser.getSelectedFile();
    // The check ignores case: "report" becomes "report.xlsx", while "A.XLSX" is kept as it is.
    if(!file.getName().toLowerCase().endsWith(".xlsx")){
      file=new File(file.getPath()+".xlsx");
    }

    try(Workbook workbook=new XSSFWorkbook();OutputStream out=new FileOutputStream(file)){
      writeResults(workbook.createSheet("Results"),title,dbDate,table,excludedCols);
      writeFilters(workbook.createSheet("Filters"),searchText,selectedValues,rangeFilters,filteredPeriphs,
          gfxValues,extendedValues);
      workbook.write(out);
      // getRowCount is the number of view rows, which is the number of rows exported.
      log.info("Exported "+table.getRowCount()+" "+title+" to "+file);
    }catch(IOException e){
      log.error("Export to "+file+" failed",e);
      JOptionPane.showMessageDialog(m_parent,"Cannot write "+file+": "+e.getMessage(),"Error",
          JOptionPane.ERROR_MESSAGE);
    }
  }

  private void writeResults(Sheet sheet,String title,Date dbDate,ResultTable table,List<String> excludedCols){
    // Row 0 holds the title and database date and row 1 stays empty; the header is on row 2 and
    // data starts on row 3.
    Row row=sheet.createRow(0);
    row.createCell(0).setCellValue(title);
    if(dbDate!=null){
      row.createCell(1).setCellValue("Database of "+new SimpleDateFormat("yyyy-MM-dd").format(dbDate));
    }
    Row header=sheet.createRow(2);
    // excelColumn advances only for kept columns, leaving no gaps: excluding "*" from "*", "Part
    // No" and "Reference" puts Part No in column A and Reference in column B.
    int excelColumn=0;
    for(int column=0;column<table.getColumnCount();column++){
      if(!excludedCols.contains(table.getColumnName(column))){
        header.createCell(excelColumn++).setCellValue(table.getColumnName(column));
      }
    }
    for(int viewRow=0;viewRow<table.getRowCount();viewRow++){
      row=sheet.createRow(3+viewRow);
      excelColumn=0;
      for(int column=0;column<table.getColumnCount();column++){
        if(excludedCols.contains(table.getColumnName(column)))continue;
        // View indices are used, so the rows come out in their sorted order and the columns as
        // shown.
        Object value=table.getValueAt(viewRow,column);
        // Numbers become numeric cells and anything else becomes text, with null written as an
        // empty string.
        if(value instanceof Number){
          row.createCell(excelColumn++).setCellValue(((Number)value).doubleValue());
        }else{
          row.createCell(excelColumn++).setCellValue(value!=null?value.toString():"");
        }
      }
    }
  }

  private void writeFilters(Sheet sheet,String searchText,Map<String,Set<Object>> selectedValues,
      Map<String,Integer[]> rangeFilters,List<PeriphInfo> filteredPeriphs,
      Map<String,Map<String,Boolean>> gfxValues,Map<String,Set<Object>> extendedValues){
    int rowIndex=0;
    // Row 0 always holds the search text, even when it is empty.
    Row row=sheet.createRow(rowIndex++);
    row.createCell(0).setCellValue("Part Number Search");
    row.createCell(1).setCellValue(searchText);
    for(Map.Entry<String,Set<Object>> entry:selectedValues.entrySet()){
      rowIndex=writeValues(sheet,rowIndex,entry.getKey(),entry.getValue());
    }
    for(Map.Entry<String,Integer[]> entry:rangeFilters.entrySet()){
      row=sheet.createRow(rowIndex++);
      row.createCell(0).setCellValue(entry.getKey());
      // Elements 0 and 1 of each range go to columns B and C.
      row.createCell(1).setCellValue(entry.getValue()[0]);
      row.createCell(2).setCellValue(entry.getValue()[1]);
    }
    for(PeriphInfo periph:filteredPeriphs){
      row=sheet.createRow(rowIndex++);
      row.createCell(0).setCellValue(periph.getName());
      row.createCell(1).setCellValue(periph.getRequestedOccur());
    }
    // gfxValues may be null. Only entries set to true are written, one per column from B.
    if(gfxValues!=null){
      for(Map.Entry<String,Map<String,Boolean>> entry:gfxValues.entrySet()){
        row=sheet.createRow(rowIndex++);
        row.createCell(0).setCellValue(entry.getKey());
        int column=1;
        for(Map.Entry<String,Boolean> value:entry.getValue().entrySet()){
          if(Boolean.TRUE.equals(value.getValue()))row.createCell(column++).setCellValue(value.getKey());
        }
      }
    }
    for(Map.Entry<String,Set<Object>> entry:extendedValues.entrySet()){
      rowIndex=writeValues(sheet,rowIndex,entry.getKey(),entry.getValue());
    }
  }

  private int writeValues(Sheet sheet,int rowIndex,String key,Set<Object> values){
    // An empty set takes no row. Otherwise the key goes in column A and the values from column B
    // on, and the next free row is returned: key at row 4 with 2 values fills A4 to C4 and returns
    // 5.
    if(values.isEmpty())return rowIndex;
    Row row=sheet.createRow(rowIndex);
    row.createCell(0).setCellValue(key);
    int column=1;
    for(Object value:values){
      row.createCell(column++).setCellValue(value.toString());
    }
    return rowIndex+1;
  }
}
