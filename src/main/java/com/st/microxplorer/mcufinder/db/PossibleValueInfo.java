package com.st.microxplorer.mcufinder.db;

/**
 * A possible value of a GFX filter, with the IP it needs.
 */
public class PossibleValueInfo {

	private final String value2;
	private final String comment;
	private String IP = "";

	public PossibleValueInfo(String value2, String comment) {
		this.value2 = value2;
		this.comment = comment;
	}

	public String getValue2() {
		return value2;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}
}
