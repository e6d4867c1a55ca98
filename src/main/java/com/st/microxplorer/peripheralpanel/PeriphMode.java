package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.util.Set;

import javax.swing.JPanel;

/**
 * A row of the peripheral panel: an IP, one of its modes, or a header.
 */
public abstract class PeriphMode extends JPanel {

	private static final long serialVersionUID = 1L;

	protected IP ip;

	public PeriphMode(IPluginColorsManager colorsMngr) {
	}

	public PeriphMode(IP ip, IPluginColorsManager colorsMngr) {
		this.ip = ip;
	}

	public PeriphMode(Mode mode, IPluginColorsManager colorsMngr) {
		this.ip = mode.getIP();
	}

	public abstract void changeWidth(int newWidth);

	/**
	 * Removes the listeners of the row.
	 */
	public abstract void cleanUp();

	/**
	 * Brings the row in line with the model.
	 * @return the new state of the row
	 */
	public abstract modeStatus updateMode();

	public abstract Set<String> getDiagnostic();

	public abstract boolean isSet();
}
