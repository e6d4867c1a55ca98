package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named set of parameters that a mode of an IP brings with it.
 */
public class RefMode {

	private String name;
	private List<String> parameters = new ArrayList<String>();

	public RefMode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getAllParameters() {
		return parameters;
	}

	// value the mode gives a parameter, by parameter name
	private Map<String, String> parameterValues = new LinkedHashMap<String, String>();

	/**
	 * The values this mode gives its parameters (a Parameter element with a Value attribute).
	 */
	public Map<String, String> getParameterValues() {
		return parameterValues;
	}

	private String halMode;
	private List<String> configs = new ArrayList<String>();

	public String getHalMode() {
		return halMode;
	}

	public void setHalMode(String halMode) {
		this.halMode = halMode;
	}

	/**
	 * Names of the configs of the IP config file this mode uses.
	 */
	public List<String> getConfigs() {
		return configs;
	}
}
