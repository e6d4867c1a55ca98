package com.st.microxplorer.mcu;

/**
 * An execution context of the MCU (a core, or a part of one).
 */
public class Context {

	private String name;
	private String shortName;
	public String mCore;

	public Context(String name, String shortName, String core) {
		this.name = name;
		this.shortName = shortName;
		this.mCore = core;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getCore() {
		return mCore;
	}
}
