package com.st.microxplorer.mcu;

/**
 * A board support component a middleware mode needs, and whether the user configured it.
 */
public class BspDependency {

	private String bspName;
	private boolean configured;

	public BspDependency(String bspName, boolean configured) {
		this.bspName = bspName;
		this.configured = configured;
	}

	public String getBspName() {
		return bspName;
	}

	public boolean isConfigured() {
		return configured;
	}
}
