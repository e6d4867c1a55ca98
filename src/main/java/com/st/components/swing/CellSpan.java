package com.st.components.swing;

import java.util.ArrayList;

interface CellSpan
{

	// To manage cell span
	public int ROW = 0;
	public int COLUMN = 1;

	// Get [Rowspan,Columnspan] for cell at position (rowIndex,columnIndex)
	public ArrayList<Integer>	getCellSpan(int rowIndex, int columnIndex);

	// Set Rowspan,Columnspan for cell at position (rowIndex,columnIndex)
	public void setSpan(int[] span, int rowIndex, int columnIndex);

	// Test if cell at position (rowIndex,columnIndex) is not merged to an other
	// cell
	public boolean isVisible(int rowIndex, int columnIndex);

	// To combine multiple cells into one cell in the Table model
	public void combine(int[] rowIndex, int[] columnIndex);

	// To combine multiple cells contiguous over rows in the table model
	public void combineRows(int[] rowIndex, int columnIndex);


	// To split a cell into elemental cells
	public void split(int rowIndex, int columnIndex);
}
