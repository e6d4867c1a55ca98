package com.st.components.swing;

import java.awt.Dimension;

/**
 * Row, column and size operations of a per-cell attribute model. The size is given as a Dimension.
 */
public interface CellAttribute
{
	// Add one row to the Table model
	public void	addRow(int rowIndex);

	// Insert one row into the Table model
	public void insertRow(int rowIndex);

	// Add one column to the Table model
	public void addColumn();

	// Get model size
	public Dimension getSize();

	// Set model size
	public void setSize(Dimension size);

}
