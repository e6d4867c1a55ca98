package com.st.microxplorer.mcu;

/**
 * A hardware IP instance listed in the MCU description.
 */
public class Peripheral extends IP {

	public Peripheral(String name, String instanceName, String version) {
		super(name, instanceName, version);
	}
}
