package com.st.components.swing;

import java.awt.Font;

/**
 * Per-cell fonts. In the array form rowvector[i] pairs with columnvector[i], so both arrays need
 * the same length.
 */
interface CellFont
{
	// Get font object for cell at position (rowIndex, columnIndex)
	public Font getFont(int rowIndex, int columnIndex);

	// Set font object for cell specified by position (rowIndex, columnIndex)
	public void setFont(Font aFont, int rowIndex, int columnIndex);

	// Set font object for cells specified by positions (row[i], col[i])
	// for all values of i
	public void setFont(Font aFont, int[] rowvector, int[] columnvector);

}
