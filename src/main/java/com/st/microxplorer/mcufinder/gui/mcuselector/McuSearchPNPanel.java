/*
 * Holds the part number auto-complete combo in the centre of a BorderLayout panel. The combo's
 * preferred width is set to a scaled 180 while its own preferred height is kept.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.STGuiConst;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Panel of the part number search
 */
@SuppressWarnings("serial")
public class McuSearchPNPanel extends JPanel {

	private final McuAutoCompleteCombo m_autoCompleteCB;

	public McuSearchPNPanel(McuResultTable mcuTable, McuMultiScanPanel mcuMultiScanPanel) {
		setLayout(new BorderLayout());
		m_autoCompleteCB = new McuAutoCompleteCombo();
		m_autoCompleteCB.setPreferredSize(new Dimension(STGuiConst.resizeInt(180), m_autoCompleteCB.getPreferredSize().height));
		add(m_autoCompleteCB, BorderLayout.CENTER);
	}

	public McuAutoCompleteCombo getAutoCompleteCB() {
		return m_autoCompleteCB;
	}
}
