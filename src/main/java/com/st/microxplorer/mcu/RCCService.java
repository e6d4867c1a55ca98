package com.st.microxplorer.mcu;

import java.util.Map;

/**
 * The RCC IP (clock tree): its parameters and the values the project set.
 */
public class RCCService extends IP {

	public RCCService(String name, String instanceName, String version) {
		super(name, instanceName, version);
	}

	public Map<String, String> getCurrentParameterValues() {
		return currentParameterValues;
	}
}
