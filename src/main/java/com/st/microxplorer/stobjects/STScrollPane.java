package com.st.microxplorer.stobjects;

import java.awt.Component;

import javax.swing.JScrollPane;

import com.st.microxplorer.customgui.STGuiConst;

/**
 * Scroll pane of the program's screens: its view scrolls by a screen-scaled step.
 */
public class STScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public STScrollPane(Component view) {
		super(view);
		getVerticalScrollBar().setUnitIncrement(STGuiConst.resizeInt(16));
		getHorizontalScrollBar().setUnitIncrement(STGuiConst.resizeInt(16));
	}
}
