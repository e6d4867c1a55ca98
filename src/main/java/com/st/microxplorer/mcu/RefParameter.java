package com.st.microxplorer.mcu;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One parameter of an IP as its mode file describes it: name, type, default value, and the older
 * define names its possible values replace.
 */
public class RefParameter {

	private String name;
	private String type;
	private String defaultValue;
	private boolean visible;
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

	/**
	 * The id of a parameter is its name.
	 */
	public String getId() {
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

	public void addReplacedDefine(String oldValue, String newValue) {
		replacedDefines.put(oldValue, newValue);
	}

	/**
	 * @return the define that replaces the given older one, or null when the value is not an old
	 *         define of this parameter
	 */
	public String getNewDefine(String oldValue) {
		return replacedDefines.get(oldValue);
	}
}
