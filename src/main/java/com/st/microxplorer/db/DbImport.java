package com.st.microxplorer.db;

import com.st.microxplorer.importproject.ImportEngine;
import com.st.microxplorer.importproject.ImportInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Import read from the properties of the project alone, when its MCU did not load (or the
 * import from the properties is asked for): "Mcu.IP&lt;i&gt;" names the IP instances (the IP is
 * the instance name without its number), "&lt;inst&gt;.Mode.&lt;father&gt;" their modes and
 * "Mcu.Pin&lt;i&gt;" with "&lt;pin&gt;.Signal" the pins.
 */
public class DbImport extends ImportEngine {

	public DbImport(ImportInfo info) {
		super(info);
	}

	@Override
	protected List<String> getSourceInstances() {
		DbConfProperties props = info.getConfProperties();
		List<String> instances = new ArrayList<String>();
		int nb = Integer.parseInt(props.getProperty("Mcu.IPNb", "0"));
		for (int i = 0; i < nb; i++) {
			String inst = props.getProperty("Mcu.IP" + i, "");
			if (!inst.isEmpty() && !inst.equals("GPIO"))
				instances.add(inst);
		}
		return instances;
	}

	@Override
	protected String getSourceIpName(String instanceName) {
		return instanceName.replaceFirst("\\d+$", "");
	}

	@Override
	protected Map<String, String> getSourceModes(String instanceName) {
		DbConfProperties props = info.getConfProperties();
		String prefix = instanceName + ".Mode.";
		Map<String, String> modes = new LinkedHashMap<String, String>();
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith(prefix))
				modes.put(key.substring(prefix.length()), props.getProperty(key));
		}
		return modes;
	}

	@Override
	protected Map<String, String> getSourcePins() {
		DbConfProperties props = info.getConfProperties();
		Map<String, String> pins = new LinkedHashMap<String, String>();
		int nb = Integer.parseInt(props.getProperty("Mcu.PinsNb", "0"));
		for (int i = 0; i < nb; i++) {
			String pin = props.getProperty("Mcu.Pin" + i, "");
			pins.put(pin, props.getProperty(pin + ".Signal", ""));
		}
		return pins;
	}
}
