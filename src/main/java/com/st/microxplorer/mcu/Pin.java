package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
	String getPinNumber() {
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

	// GPIO parameter values the project set on this pin (the .ioc "<pin>.GPIOParameters" list)
	private Map<String, String> gpioParameters = new LinkedHashMap<String, String>();

	public Map<String, String> getGPIOParameters() {
		return gpioParameters;
	}

	// ---- members the code generator uses ----

	/**
	 * The current signal, null for a free pin.
	 */
	public Signal GetCurrentSignal() {
		return currentSignal;
	}

	public String GetCurrentSignalIOMode() {
		return (currentSignal == null) ? "" : currentSignal.getIOMode(currentMode);
	}

	public String GetCurrentSignalIODirection() {
		return (currentSignal == null) ? "" : currentSignal.getIODirection(currentMode);
	}

	/**
	 * A GPIO parameter of the pin: its port ("GPIOx") and pin mask ("GPIO_Pin") or the value the
	 * project set, null otherwise.
	 */
	public String getGPIOParameterValue(String parameter) {
		if (parameter.equals("GPIOx"))
			return getPortName();
		if (parameter.equals("GPIO_Pin"))
			return "GPIO_PIN_" + getPinNumber();
		return gpioParameters.get(parameter);
	}

	/**
	 * The label the project gave the pin, "" when none.
	 */
	public String getPinLabel() {
		String label = gpioParameters.get("GPIO_Label");
		return (label == null) ? "" : label;
	}

	/**
	 * "GPIOA" for PA5.
	 */
	public String getPortName() {
		return "GPIO" + name.charAt(1);
	}

	public Mode getMappedMode() {
		return currentMode;
	}

	public String getMappedSignal() {
		return (currentSignal == null) ? "" : currentSignal.getName();
	}

	public List<Signal> getMappedSignals() {
		List<Signal> result = new ArrayList<Signal>();
		if (currentSignal != null)
			result.add(currentSignal);
		return result;
	}

	/**
	 * The pin carries a GPIO input, output or analog signal.
	 */
	public boolean isMappedWithIO() {
		String s = getMappedSignal();
		return s.equals("GPIO_Input") || s.equals("GPIO_Output") || s.equals("GPIO_Analog");
	}

	public boolean isMappedWithEXTI() {
		return getMappedSignal().startsWith("GPIO_EXTI");
	}

	public boolean isPowerPin() {
		return "Power".equals(type);
	}

	/**
	 * No pin is reserved by another context on the parts of this database.
	 */
	public boolean isReservedPin() {
		return false;
	}

	/**
	 * The context owning the pin (only dual-core parts have several).
	 */
	public Context getContextOwner() {
		return null;
	}

	public void setSignal(String signalName) {
		setSignalNoFire(signalName);
	}

	/**
	 * Places the signal without notifying the MCU (its semaphores stay as they are).
	 */
	public void setSignalNoFire(String signalName) {
		setCurrentSignal(getSignal(signalName), null);
	}

	public void makeFree() {
		setCurrentSignal(null, null);
	}
}
