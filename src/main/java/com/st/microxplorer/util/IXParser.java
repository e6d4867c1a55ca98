package com.st.microxplorer.util;

import com.st.microxplorer.mcu.Device;

/**
 * Evaluates the conditions and expressions of the device-tree bindings on a device: "$name"
 * and "$type" stand for the device name and type, "enabled" holds for an enabled device.
 */
public class IXParser {

	private String substitute(String text, Device device) {
		return text.replace("$name", device.getName()).replace("$type", device.getTypeName());
	}

	/**
	 * An empty condition holds; "enabled" and "!enabled" test the device; any other condition
	 * holds when, after substitution, it is "name=value" with equal sides.
	 */
	public boolean checkCondition(String condition, Device device) {
		if ((condition == null) || condition.trim().isEmpty())
			return true;
		String c = substitute(condition.trim(), device);
		if (c.equals("enabled"))
			return device.isEnable();
		if (c.equals("!enabled"))
			return !device.isEnable();
		String[] sides = c.split("=", 2);
		return (sides.length == 2) && sides[0].trim().equals(sides[1].trim());
	}

	public String evaluate(String expression, Device device) {
		return (expression == null) ? null : substitute(expression, device);
	}
}
