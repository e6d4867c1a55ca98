package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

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
