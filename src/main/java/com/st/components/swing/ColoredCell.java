package com.st.components.swing;

import java.awt.Color;

/**
 * Per-cell colours. In the array overloads rowIndex[i] pairs with columnIndex[i].
 */
interface ColoredCell
{

	// Get Color object for foreground/background of the cell at position
	// (rowIndex,columnIndex)
	public Color getForeground(int rowIndex, int columnIndex);

	public void setForeground(Color aColor, int rowIndex, int columnIndex);

	public void setForeground(Color aColor, int[] rowIndex, int[] columnIndex);

	public Color getBackground(int rowIndex, int columnIndex);

	public void setBackground(Color aColor, int rowIndex, int columnIndex);

	public void setBackground(Color aColor, int[] rowIndex, int[] columnIndex);

}
