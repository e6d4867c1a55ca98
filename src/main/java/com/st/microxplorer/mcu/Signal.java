package com.st.microxplorer.mcu;

/**
 * A signal a pin can carry, such as "USART2_TX"; the part before the first '_' names the IP
 * instance that owns it ("GPIO" for the GPIO_Input, GPIO_Output, ... signals).
 */
public class Signal {

	private String name;
	private String ioModes;

	public Signal(String name, String ioModes) {
		this.name = name;
		this.ioModes = ioModes;
	}

	public String getName() {
		return name;
	}

	public String getIOModes() {
		return ioModes;
	}

	public String getIpInstanceName() {
		int i = name.indexOf('_');
		return (i < 0) ? name : name.substring(0, i);
	}
}
