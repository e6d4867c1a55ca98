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
}
