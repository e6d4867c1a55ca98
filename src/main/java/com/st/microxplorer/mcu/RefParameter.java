package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parameter of an IP as its mode file describes it: name, type, default value, the possible
 * values of a list, and the older define names each possible value replaces.
 */
public class RefParameter {

	private String name;
	private String type;
	private String defaultValue;
	private boolean visible;
	private List<String> possibleValues = new ArrayList<String>();
	// old define -> define that replaces it
	private Map<String, String> replacedDefines = new LinkedHashMap<String, String>();

	public RefParameter(String name, String type, String defaultValue, boolean visible) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.visible = visible;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isVisible() {
		return visible;
	}

	public List<String> getPossibleValues() {
		return possibleValues;
	}

	public void addPossibleValue(String value, String oldValue) {
		possibleValues.add(value);
		if ((oldValue != null) && !oldValue.isEmpty())
			replacedDefines.put(oldValue, value);
	}

	/**
	 * @return the define that replaces the given older one, or null when the value is not an old
	 *         define of this parameter
	 */
	public String getNewDefine(String oldValue) {
		return replacedDefines.get(oldValue);
	}
}
