package com.st.microxplorer.mcu;

import java.util.List;

/**
 * A signal several IPs share on one pin; its green signals are the ones in use.
 */
public class SharedStack extends Signal {

	private List<Signal> greenSignals;

	public SharedStack(String name, List<Signal> greenSignals) {
		super(name);
		this.greenSignals = greenSignals;
	}

	@Override
	public List<Signal> getGreenSignals() {
		return greenSignals;
	}
}
