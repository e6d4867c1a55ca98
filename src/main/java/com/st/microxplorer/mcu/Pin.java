package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * A pin of the MCU package: its name, position and type, the signals it can carry and the one it
 * carries now. An I/O pin that lists the "GPIO" signal also takes GPIO_Input, GPIO_Output,
 * GPIO_Analog and GPIO_EXTI&lt;n&gt; (n being its pin number).
 */
public class Pin {

	private static final String GPIO = "GPIO";

	private String name;
	private String position;
	private String type;
	private List<Signal> signals = new ArrayList<Signal>();
	private Signal currentSignal;
	// the sub-mode that placed the current signal, null for a signal set by hand
	private Mode currentMode;

	public Pin(String name, String position, String type) {
		this.name = name;
		this.position = position;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	public String getType() {
		return type;
	}

	public List<Signal> getSignals() {
		return signals;
	}

	public void addSignal(Signal signal) {
		signals.add(signal);
	}

	/**
	 * @return the signal of that name this pin can carry, or null
	 */
	public Signal getSignal(String signalName) {
		for (Signal s : signals) {
			if (s.getName().equals(signalName))
				return s;
		}
		if (signalName.startsWith(GPIO + "_") && (getSignal(GPIO) != null)) {
			String kind = signalName.substring(GPIO.length() + 1);
			if (kind.equals("Input") || kind.equals("Output") || kind.equals("Analog")
					|| kind.equals("EXTI" + getPinNumber()))
				return new Signal(signalName);
		}
		return null;
	}

	// "PA13" gives 13, "PH0-OSC_IN" gives 0
	private String getPinNumber() {
		return name.replaceFirst("^P[A-Z](\\d+).*$", "$1");
	}

	public Signal getCurrentSignal() {
		return currentSignal;
	}

	public Mode getCurrentMode() {
		return currentMode;
	}

	public boolean isFree() {
		return currentSignal == null;
	}

	void setCurrentSignal(Signal signal, Mode mode) {
		currentSignal = signal;
		currentMode = mode;
	}
}
