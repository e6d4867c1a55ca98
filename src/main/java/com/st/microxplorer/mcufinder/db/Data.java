/*
 * Holds a pair of strings, a possible value and the IP name it belongs to, each readable and
 * replaceable through its own getter and setter.
 */
package com.st.microxplorer.mcufinder.db;

/**
 * original IP name and link to the corresponding possible value
 *
 */
public class Data {
	private  String posibbleValue; 
	private String IpName;

	public Data(String posibbleValue, String IpName) {
		super();
		this.posibbleValue = posibbleValue;
		this.IpName = IpName;
	}

	public String getPosibbleValue() {
		return posibbleValue;
	}

	public void setPosibbleValue(String posibbleValue) {
		this.posibbleValue = posibbleValue;
	}

	public String getIpName() {
		return IpName;
	}

	public void setIpName(String ipName) {
		IpName = ipName;
	}
}
