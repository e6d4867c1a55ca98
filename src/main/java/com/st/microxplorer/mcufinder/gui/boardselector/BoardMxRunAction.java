package com.st.microxplorer.mcufinder.gui.boardselector;

import javax.swing.Action;

/**
 * "STM32CubeMX": opens the selected board in STM32CubeMX (this program), loading its project
 */
@SuppressWarnings("serial")
public class BoardMxRunAction extends BoardMxStartProjectAction {

	public BoardMxRunAction(BoardMultiScanPanel multiScanPanel) {
		super("STM32CubeMX", multiScanPanel);
		putValue(Action.SHORT_DESCRIPTION, "Open in STM32CubeMX");
	}
}
