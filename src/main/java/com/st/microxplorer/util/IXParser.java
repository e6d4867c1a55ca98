package com.st.microxplorer.util;

import com.st.microxplorer.mcu.Device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates the conditions and texts of the device-tree bindings for a device: the conditions of
 * the project's LogicalParser against the IP instance the device is made from, texts with
 * "$IpInstance" replaced by its instance name and each "{param}" by the value of that parameter.
 */
public class IXParser {

	private static final Pattern PARAMETER = Pattern.compile("\\{([^{}]+)\\}");

	private LogicalParser parser;

	public IXParser(LogicalParser parser) {
		this.parser = parser;
	}

	/**
	 * @param device the device, or null for a hardware part without device
	 */
	public boolean checkCondition(String condition, Device device) {
		return parser.checkCondition(condition, (device == null) ? null : device.getDataModel(), null);
	}

	/**
	 * @return the text with the device's values in place ("" for null, unchanged without device)
	 */
	public String evaluate(String text, Device device) {
		if ((text == null) || (device == null))
			return (text == null) ? "" : text;
		String result = text.replace("$IpInstance", device.getDataModel().getInstanceName());
		Matcher m = PARAMETER.matcher(result);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = device.getDataModel().getParameterValue(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement((value == null) ? "" : value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
