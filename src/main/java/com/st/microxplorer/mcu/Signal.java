package com.st.microxplorer.mcu;

/**
 * A signal a pin can carry, such as "USART2_TX"; the part before the first '_' names the IP
 * instance that owns it ("GPIO" for the GPIO_Input, GPIO_Output, ... signals).
 */
public class Signal {

	private String name;
	public Signal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getIpInstanceName() {
		int i = name.indexOf('_');
		return (i < 0) ? name : name.substring(0, i);
	}
}
