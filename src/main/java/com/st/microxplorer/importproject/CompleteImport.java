/*
 * Gives the import the elements of the project to import, read from its loaded MCU: the in-use IP
 * instances other than GPIO, the IP name of each, its set modes keyed by parent mode, and each pin
 * with its signal. The engine calls these on each check, so they follow the MCU's state at that
 * time.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Import from a project whose MCU loaded: its IPs, modes and pins are read from that MCU.
 */
public class CompleteImport extends ImportEngine {

	public CompleteImport(ImportInfo info) {
		super(info);
	}

	@Override
	protected List<String> getSourceInstances() {
		List<String> instances = new ArrayList<String>();
		for (IP ip : getIocMcu().getInUseIPs()) {
			// GPIO is left out by IP name, whatever its instance name.
			if (!ip.getName().equals("GPIO"))
				instances.add(ip.getInstanceName());
		}
		return instances;
	}

	@Override
	protected String getSourceIpName(String instanceName) {
		return getIocMcu().getIP(instanceName).getName();
	}

	@Override
	protected Map<String, String> getSourceModes(String instanceName) {
		Map<String, String> modes = new LinkedHashMap<String, String>();
		// A later mode of the same parent mode overwrites an earlier one.
		for (Mode m : getIocMcu().getIP(instanceName).getModesSet())
			modes.put(m.getParentMode().getName(), m.getName());
		return modes;
	}

	@Override
	protected Map<String, String> getSourcePins() {
		Map<String, String> pins = new LinkedHashMap<String, String>();
		for (Pin pin : getIocMcu().getPins()) {
			// Pins without a signal are left out; GPIO pins stay in for the engine to pick out.
			if (pin.getCurrentSignal() != null)
				pins.put(pin.getName(), pin.getCurrentSignal().getName());
		}
		return pins;
	}
}
