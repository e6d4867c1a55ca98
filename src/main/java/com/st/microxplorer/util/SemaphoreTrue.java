package com.st.microxplorer.util;

/**
 * A named fact that is true while it is registered in a LogicalParser (a set mode, a used IP, a
 * placed signal).
 */
public class SemaphoreTrue {

	private String name;

	public SemaphoreTrue(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
