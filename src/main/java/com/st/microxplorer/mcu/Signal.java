package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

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

	// ---- members the code generator uses ----

	/**
	 * The IP instance of the signal.
	 */
	public String getIpName() {
		return getIpInstanceName();
	}

	/**
	 * The IO mode of the signal: Output, Input, Analog, EXTI for the GPIO signals, AF (AF_OD for
	 * the I2C signals, open drain) for the signals of a peripheral.
	 */
	public String getIOMode(Mode mode) {
		if (name.isEmpty())
			return "";
		if (name.startsWith("GPIO_EXTI"))
			return "EXTI";
		if (name.startsWith("GPIO_"))
			return name.substring("GPIO_".length());
		return name.startsWith("I2C") ? "AF_OD" : "AF";
	}

	/**
	 * Output or Input for a GPIO output or input signal, "" otherwise.
	 */
	public String getIODirection(Mode mode) {
		if (name.equals("GPIO_Output"))
			return "Output";
		if (name.equals("GPIO_Input"))
			return "Input";
		return "";
	}

	/**
	 * The signals in use behind this one: itself for a signal of one IP.
	 */
	public List<Signal> getGreenSignals() {
		List<Signal> result = new ArrayList<Signal>();
		result.add(this);
		return result;
	}

	/**
	 * The modes of the signal's IP that place it (empty: the pin keeps the mode that placed it).
	 */
	public List<Mode> getMappedModes() {
		return new ArrayList<Mode>();
	}
}
