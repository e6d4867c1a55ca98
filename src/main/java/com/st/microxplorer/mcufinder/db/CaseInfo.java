package com.st.microxplorer.mcufinder.db;

/**
 * One parameter of a GFX configuration (e.g. "Ram" = "Internal RAM").
 */
public class CaseInfo {

	private final String name;
	private final String value;

	public CaseInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
