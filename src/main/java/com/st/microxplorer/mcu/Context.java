package com.st.microxplorer.mcu;

/**
 * An execution context of the MCU (a core, or a part of one).
 */
public class Context {

	private String name;
	public String mCore;

	public Context(String name, String core) {
		this.name = name;
		this.mCore = core;
	}

	public String getName() {
		return name;
	}
}
