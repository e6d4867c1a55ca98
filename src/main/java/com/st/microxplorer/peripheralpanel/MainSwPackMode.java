/*
 * Draws a bold header label for a group of software pack modes and holds no mode of its own. Its
 * one behaviour is finding the "ThirdParty" plugin view and asking it to open the pack manager.
 * initThirdPartyPlugin must run before openThirdPartyUI, or the open request is skipped. The
 * remaining overrides return null, false or an empty set.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JComponent;
import javax.swing.JLabel;

class MainSwPackMode extends SwPackMode implements ActionListener, PluginViewConstants {

	private static final long serialVersionUID = 1L;

	private JLabel label;

	// third party plugin view
	private PluginView thirdPartyPlugin = null;

	/**
	 * The label uses the same font family and size as the default, only bold.
	 */
	public MainSwPackMode(String name,IPluginColorsManager colorsMngr) {
		super(colorsMngr);
		labelName = name;
		label = new JLabel(name);

		label.setOpaque(true);
		label.setBackground(backGroundColor);
		setBackground(backGroundColor);
		Font font = new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize());
		label.setFont(font);
		add(label);
	}

	@Override
	public void initThirdPartyPlugin() {
		// Looked up through the main frame's panel; if no plugin is found the field stays null.
		thirdPartyPlugin =
		 STM32CubeMX.getIMainFrame().getMainPanel().getPlugin("ThirdParty");
	}

	@Override
	public void openThirdPartyUI() {
		// Without a prior successful initThirdPartyPlugin, this does nothing.
		if (thirdPartyPlugin!=null)
			thirdPartyPlugin.getSpecificTask(PluginViewConstants.TASK_OPEN_PACK_MANAGER, null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// nothing
	}

	@Override
	public void changeWidth(int newWidth) {
		// do nothing
	}

	@Override
	public void cleanUp() {
		// do nothing
	}

	@Override
	public modeStatus updateMode() {
		// Returns null instead of a status, so callers must not expect one from a header row.
		return null;
	}

	@Override
	public Set<String> getDiagnostic() {
		return Collections.emptySet();
	}

	@Override
	public boolean isSet() {

		return false;
	}

	@Override
	public String getCtxTitle(JComponent c) {
		return null;
	}

	@Override
	public String getCtxShortDesc(JComponent c) {
		return null;
	}

	@Override
	public String getCtxExtDesc(JComponent c) {
		return null;
	}

	@Override
	public String getCtxMcuName(JComponent c) {
		return null;
	}

	@Override
	public String getCtxMcuFamily(JComponent c) {
		return null;
	}

	@Override
	public Boolean doesMcuHasIp(JComponent c, String ip) {
		return null;
	}

	@Override
	public String getCtxDiagnostic(JComponent c) {
		return null;
	}

	@Override
	public SortedMap<String, TechDoc> getCtxDoc(JComponent c) {
		return null;
	}

}
