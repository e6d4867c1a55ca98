package com.st.microxplorer.mcufinder.db;

import java.io.Serializable;

/**
 * A numeric parameter of a board (e.g. "XTAL" = 8 MHz).
 */
public class ParamInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// Short names used in the boards database and their long form
	private static final String[][] LONG_NAMES = { { "XTAL", "Oscillator frequency" } };

	private final String name;
	private double value;

	public ParamInfo(String name, double value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * @return the long form of a short parameter name; other names are returned as given
	 */
	public static String toLongName(String name) {
		for (String[] names : LONG_NAMES) {
			if (names[0].equalsIgnoreCase(name)) {
				return names[1];
			}
		}
		return name;
	}
}
