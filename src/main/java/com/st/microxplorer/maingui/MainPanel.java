package com.st.microxplorer.maingui;

import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.peripheralpanel.SwPackPanel;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Content panel of the main window. It holds the screens of the program and hands out the plugins.
 */
public class MainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Builds the content of the main window: the MCU and board selectors and the software pack
	 * panel are added here (the selectors are given the frame, which they use as their dialogs'
	 * parent).
	 *
	 * @param frame the main window
	 */
	public MainPanel(Frame frame) {
		super(new BorderLayout());
		addSelectors(frame);
		add(new SwPackPanel(null), BorderLayout.EAST);
	}

	// New MCU and board selectors. A selector serves one Start Project (its button or a double click on a
	// row): then it is cleaned up (MultiScanPanel.OkAction), and new ones take the place of both.
	private void addSelectors(Frame frame) {
		try {
			STM32CubeMX.createSelectors(frame);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		JSplitPane selectors = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, STM32CubeMX.mcuSelector, STM32CubeMX.boardSelector);
		selectors.setResizeWeight(0.7);
		add(selectors, BorderLayout.CENTER);
		PropertyChangeListener renew = e -> {
			if (e.getPropertyName().equals("ResultItemSelected")) {
				SwingUtilities.invokeLater(() -> {
					remove(selectors);
					addSelectors(frame);
					revalidate();
				});
			}
		};
		for (MultiScanPanel selector : new MultiScanPanel[] { STM32CubeMX.mcuSelector, STM32CubeMX.boardSelector }) {
			selector.getResultTable().addPropertyChangeListener(renew);
			for (FinderAction action : selector.getDetailPanel().getActions()) {
				action.addPropertyChangeListener(renew);
			}
		}
	}

	/**
	 * @return the plugin of that name, or null when the program has none
	 */
	public PluginView getPlugin(String name) {
		return PluginManage.getPlugin(name);
	}
}
