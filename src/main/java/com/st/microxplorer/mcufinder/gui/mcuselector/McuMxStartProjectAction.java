/*
 * Starts a project for the MCU selected in the scan panel in two passes. A real click (non-null
 * event) only fires "ResultItemSelected" with the MCU, which may be null. A call with a null event
 * creates a new configuration for that MCU.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mxsystem.MxSystem;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * "Start Project": a click asks the selector to validate the selection ("ResultItemSelected"); performed
 * by the selector (null event), it creates the project of the selected MCU
 */
@SuppressWarnings("serial")
public class McuMxStartProjectAction extends FinderAction {

	protected final McuMultiScanPanel m_multiScanPanel;

	public McuMxStartProjectAction(McuMultiScanPanel multiScanPanel) {
		this("Start Project", multiScanPanel);
	}

	protected McuMxStartProjectAction(String name, McuMultiScanPanel multiScanPanel) {
		super(name);
		m_multiScanPanel = multiScanPanel;
		putValue(Action.SHORT_DESCRIPTION, "Start Project in STM32CubeMX");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		McuInfo mcu = m_multiScanPanel.getSelectedMcu();
		// Returning here means a click never creates the project itself.
		if (e != null) {
			boundSupport.firePropertyChange("ResultItemSelected", null, mcu);
			return;
		}
		if (mcu == null) {
			log.error("No MCU selected");
			return;
		}
		log.info("Start project for " + mcu.getRefName());
		// The project is built from family, MCU name, package and reference name, and a false
		// result is only logged.
		if (!MxSystem.getMxSystem().createV3NewConfig(mcu.getFamilyName(), mcu.getMcuName(), mcu.getPackName(),
				mcu.getRefName())) {
			log.error("Failed to create the project of " + mcu.getRefName());
		}
	}
}
