/*
 * Extends DefaultTableModel with four per-cell grids (span, foreground, background, font) sized
 * like the table data. The overridden setRowCount, insertRow, addRow, addColumn and setSize first
 * let DefaultTableModel change its data, then rebuild or resize the grids from getRowCount and
 * getColumnCount. Merged blocks are encoded in span alone, which isVisible, combine and split read
 * and write.
 */
package com.st.components.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose rows and columns may change, with per-cell span, font and colours.
 */
@SuppressWarnings("serial")
public class DynamicCellTableModel extends DefaultTableModel implements CellAttribute, CellSpan, CellFont, ColoredCell {

	// [row][column][ROW|COLUMN]: 1,1 for a single cell, the size on the first cell of a merged block,
	// -offsets on the cells it covers
	private int[][][] span;
	/**
	 * Colour and font grids start full of null, and their getters return that null for any cell
	 * never set.
	 */
	private Color[][] foreground;
	private Color[][] background;
	private Font[][] font;

	public DynamicCellTableModel(ArrayList<String> columnNames, int numRows) {
		super(new Vector<Object>(columnNames), numRows);
		initAttributes(numRows, columnNames.size());
	}

	private void initAttributes(int numRows, int numColumns) {
		// Each cell gets a fresh int[2] set to 1,1, so every cell starts visible and unmerged.
		span = new int[numRows][numColumns][2];
		foreground = new Color[numRows][numColumns];
		background = new Color[numRows][numColumns];
		font = new Font[numRows][numColumns];
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				span[i][j][ROW] = 1;
				span[i][j][COLUMN] = 1;
			}
		}
	}

	// Copies the attributes of the old rows into arrays of the new size, leaving row "newRow" blank
	private void resizeAttributes(int numRows, int numColumns, int newRow) {
		int[][][] oldSpan = span;
		Color[][] oldForeground = foreground;
		Color[][] oldBackground = background;
		Font[][] oldFont = font;
		initAttributes(numRows, numColumns);
		// i walks new rows and k old ones; skipping newRow shifts later rows down. Inserting at 1
		// into 3 rows: new 0 gets old 0, new 1 stays blank, new 2 and 3 get old 1 and 2.
		for (int i = 0, k = 0; i < numRows && k < oldSpan.length; i++) {
			if (i == newRow) {
				continue;
			}
			// Copies only the columns both sizes share, so an added column keeps its defaults.
			for (int j = 0; j < numColumns && j < oldSpan[k].length; j++) {
				span[i][j] = oldSpan[k][j];
				foreground[i][j] = oldForeground[k][j];
				background[i][j] = oldBackground[k][j];
				font[i][j] = oldFont[k][j];
			}
			k++;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * The class of the first value of the column, so that numbers sort as numbers
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Scans rows from the top for the first non-null value; an empty or all-null column gives
		// Object.
		for (int i = 0; i < getRowCount(); i++) {
			Object value = getValueAt(i, columnIndex);
			if (value != null) {
				return value.getClass();
			}
		}
		return Object.class;
	}

	@Override
	public void setRowCount(int rowCount) {
		super.setRowCount(rowCount);
		// Rebuilds the grids from scratch, so every span, colour and font set earlier is lost, not
		// only those of removed rows.
		initAttributes(rowCount, getColumnCount());
	}

	// CellAttribute

	@Override
	public void addRow(int rowIndex) {
		insertRow(getRowCount());
	}

	@Override
	public void insertRow(int rowIndex) {
		// The data row is inserted first, so getRowCount already counts it when the grids are
		// resized.
		super.insertRow(rowIndex, new Vector<Object>());
		resizeAttributes(getRowCount(), getColumnCount(), rowIndex);
	}

	@Override
	public void addColumn() {
		super.addColumn("");
		resizeAttributes(getRowCount(), getColumnCount(), -1);
	}

	@Override
	public Dimension getSize() {
		return new Dimension(getColumnCount(), getRowCount());
	}

	@Override
	public void setSize(Dimension size) {
		// Columns are set before rows so that the grid rebuild in setRowCount uses the new column
		// count.
		setColumnCount(size.width);
		setRowCount(size.height);
	}

	// CellSpan

	@Override
	public ArrayList<Integer> getCellSpan(int rowIndex, int columnIndex) {
		ArrayList<Integer> cellSpan = new ArrayList<Integer>();
		cellSpan.add(span[rowIndex][columnIndex][ROW]);
		cellSpan.add(span[rowIndex][columnIndex][COLUMN]);
		return cellSpan;
	}

	@Override
	public void setSpan(int[] cellSpan, int rowIndex, int columnIndex) {
		span[rowIndex][columnIndex][ROW] = cellSpan[ROW];
		span[rowIndex][columnIndex][COLUMN] = cellSpan[COLUMN];
	}

	@Override
	public boolean isVisible(int rowIndex, int columnIndex) {
		// Cells covered by a block hold zero or negative offsets, so only single cells and block
		// origins pass.
		return span[rowIndex][columnIndex][ROW] >= 1 && span[rowIndex][columnIndex][COLUMN] >= 1;
	}

	@Override
	public void combine(int[] rowIndex, int[] columnIndex) {
		// Only the lengths and the first index of each array are used, so the indices are taken as
		// contiguous.
		int rowSpan = rowIndex.length;
		int columnSpan = columnIndex.length;
		int startRow = rowIndex[0];
		int startColumn = columnIndex[0];
		// cells already merged are left as they are
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				if (span[startRow + i][startColumn + j][ROW] != 1 || span[startRow + i][startColumn + j][COLUMN] != 1) {
					return;
				}
			}
		}
		// Example: rows {2,3} and columns {1,2} leave (2,2)=0,-1, (3,1)=-1,0 and (3,2)=-1,-1, then
		// the origin (2,1) is set to 2,2.
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				span[startRow + i][startColumn + j][ROW] = -i;
				span[startRow + i][startColumn + j][COLUMN] = -j;
			}
		}
		span[startRow][startColumn][ROW] = rowSpan;
		span[startRow][startColumn][COLUMN] = columnSpan;
	}

	@Override
	public void combineRows(int[] rowIndex, int columnIndex) {
		combine(rowIndex, new int[] { columnIndex });
	}

	@Override
	public void split(int rowIndex, int columnIndex) {
		// On a covered cell these values are zero or negative, so the loops do not run and nothing
		// changes.
		int rowSpan = span[rowIndex][columnIndex][ROW];
		int columnSpan = span[rowIndex][columnIndex][COLUMN];
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				span[rowIndex + i][columnIndex + j][ROW] = 1;
				span[rowIndex + i][columnIndex + j][COLUMN] = 1;
			}
		}
	}

	// CellFont

	@Override
	public Font getFont(int rowIndex, int columnIndex) {
		return font[rowIndex][columnIndex];
	}

	@Override
	public void setFont(Font aFont, int rowIndex, int columnIndex) {
		font[rowIndex][columnIndex] = aFont;
	}

	@Override
	public void setFont(Font aFont, int[] rowvector, int[] columnvector) {
		// Pairs rowvector[i] with columnvector[i]; it does not paint the cross product of the two
		// arrays.
		for (int i = 0; i < rowvector.length; i++) {
			font[rowvector[i]][columnvector[i]] = aFont;
		}
	}

	// ColoredCell

	@Override
	public Color getForeground(int rowIndex, int columnIndex) {
		return foreground[rowIndex][columnIndex];
	}

	@Override
	public void setForeground(Color aColor, int rowIndex, int columnIndex) {
		foreground[rowIndex][columnIndex] = aColor;
	}

	@Override
	public void setForeground(Color aColor, int[] rowIndex, int[] columnIndex) {
		for (int i = 0; i < rowIndex.length; i++) {
			foreground[rowIndex[i]][columnIndex[i]] = aColor;
		}
	}

	@Override
	public Color getBackground(int rowIndex, int columnIndex) {
		return background[rowIndex][columnIndex];
	}

	@Override
	public void setBackground(Color aColor, int rowIndex, int columnIndex) {
		background[rowIndex][columnIndex] = aColor;
	}

	@Override
	public void setBackground(Color aColor, int[] rowIndex, int[] columnIndex) {
		for (int i = 0; i < rowIndex.length; i++) {
			background[rowIndex[i]][columnIndex[i]] = aColor;
		}
	}
}
