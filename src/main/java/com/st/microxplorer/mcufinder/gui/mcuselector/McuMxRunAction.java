package com.st.microxplorer.mcufinder.gui.mcuselector;

import javax.swing.Action;

/**
 * "STM32CubeMX": opens the selected MCU in STM32CubeMX (this program), creating its project
 */
@SuppressWarnings("serial")
public class McuMxRunAction extends McuMxStartProjectAction {

	public McuMxRunAction(McuMultiScanPanel multiScanPanel) {
		super("STM32CubeMX", multiScanPanel);
		putValue(Action.SHORT_DESCRIPTION, "Open in STM32CubeMX");
	}
}
