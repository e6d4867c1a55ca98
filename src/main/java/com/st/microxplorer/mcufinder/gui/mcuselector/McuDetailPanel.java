/*
 * Shows the MCU picked in the result table as an HTML summary under a row of buttons.
 * propertyChange reacts only to "ResultSelectionChanged" from a McuResultTable and hands the new
 * value to showMcu. showMcu fills the label and passes the MCU's isMxVisible flag to the buttons
 * panel; a null selection clears the label and passes false. The button row holds one start
 * action, chosen by the global mode, plus a button that opens the longevity commitment dialog.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.McuFinderCommitmentDialog;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Details of the selected MCU, with the button that starts its project
 */
@SuppressWarnings("serial")
public class McuDetailPanel extends DetailPanel {

	static final Logger log = Logger.getLogger(McuDetailPanel.class.getName());

	private final JLabel m_detailsLabel = new JLabel("", SwingConstants.LEADING);

	public McuDetailPanel(final McuMultiScanPanel multiScanPanel) {
		setName("McuDetails");
		setLayout(new BorderLayout());
		// Mode 0 gets the action named "STM32CubeMX" and other modes get "Start Project"; clicks
		// behave the same in both, since the run action only changes the name and tooltip.
		if (McuFinderGlobals.getMode() == 0) {
			m_actions.add(new McuMxRunAction(multiScanPanel));
		} else {
			m_actions.add(new McuMxStartProjectAction(multiScanPanel));
		}
		m_buttonsPanel = new McuButtonsPanel(m_actions);
		// No MCU is selected yet, so the buttons start as showMcu(null) would leave them.
		m_buttonsPanel.update(false);
		m_detailsLabel.setVerticalAlignment(SwingConstants.TOP);
		add(m_buttonsPanel, BorderLayout.NORTH);
		JButton commitmentButton = new JButton("Longevity commitment");
		commitmentButton.setName("LongevityCommitment");
		commitmentButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The dialog's parent is the nearest Frame holding the scan panel, and its two
					// flags say whether STM32 or STM8 is the filtered big family; any exception is
					// logged and not thrown to the event thread.
					McuFinderCommitmentDialog.getCommitmentDialogManager(
							(Frame) javax.swing.SwingUtilities.getAncestorOfClass(Frame.class, multiScanPanel), true,
							"STM32".equals(DbMcus.getFilteredBigFamily()), "STM8".equals(DbMcus.getFilteredBigFamily()))
							.setVisible(true);
				} catch (Exception ex) {
					log.error("Cannot show the longevity commitment", ex);
				}
			}
		});
		m_buttonsPanel.add(commitmentButton);
		add(m_detailsLabel, BorderLayout.CENTER);
	}

	private void showMcu(McuInfo mcu) {
		if (mcu == null) {
			m_detailsLabel.setText("");
			m_buttonsPanel.update(false);
			return;
		}
		StringBuilder periphs = new StringBuilder();
		for (PeriphInfo periph : mcu.getPeriphsInfo()) {
			// Each peripheral is added as name, " x" and its maximum count, so USART with 3 gives
			// "USART x3&nbsp; ".
			periphs.append(periph.getName()).append(" x").append(periph.getMaxOccur()).append("&nbsp; ");
		}
		m_detailsLabel.setText("<html><b>" + mcu.getRefName() + "</b> (" + mcu.getRPN() + ")<br>" + mcu.getCore() + ", "
				+ mcu.getFamilyName() + ", " + mcu.getSubFamilyName() + ", " + mcu.getPackName() + "<br>Flash "
				+ mcu.getFlashSize() + " kB, RAM " + mcu.getRamSize() + " kB, EEPROM " + mcu.getE2prom() + " B, "
				+ mcu.getFrequency() + " MHz, " + mcu.getIOCount() + " IOs<br>" + periphs + "</html>");
		m_buttonsPanel.update(mcu.isMxVisible());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The cast expects the new value to be a McuInfo or null.
		if (evt.getSource() instanceof McuResultTable && evt.getPropertyName().equals("ResultSelectionChanged")) {
			showMcu((McuInfo) evt.getNewValue());
		}
	}
}
