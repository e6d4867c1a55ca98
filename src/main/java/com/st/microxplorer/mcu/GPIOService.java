package com.st.microxplorer.mcu;

import com.st.microxplorer.db.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The GPIO IP: the configs of a pin's IO mode and the default GPIO parameter values of a pin
 * (port, pin mask, mode, pull, speed, alternate function, output level).
 */
public class GPIOService extends IP {

	// alternate function numbers of the signals on the pins, by "<pin>/<signal>"
	private Map<String, String> alternateFunctions = new HashMap<String, String>();

	public GPIOService(String name, String instanceName, String version) {
		super(name, instanceName, version);
	}

	/**
	 * Reads the alternate function numbers of the signals on the pins besides the modes
	 * (PinSignal Pin, Signal, AF of the mode file).
	 */
	@Override
	public void loadModes() throws DbException {
		super.loadModes();
		Element root = readModeFile();
		NodeList list = root.getElementsByTagName("PinSignal");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			alternateFunctions.put(e.getAttribute("Pin") + "/" + e.getAttribute("Signal"), e.getAttribute("AF"));
		}
	}

	/**
	 * The alternate function number of a signal on a pin ("7" for USART3_TX on PB10 of an
	 * STM32MP1), null if the mode file gives none.
	 */
	public String getAlternateFunction(String pinName, String signalName) {
		return alternateFunctions.get(pinName + "/" + signalName);
	}

	/**
	 * The GPIO is set up through the pins that carry GPIO signals, not as an IP of its own (a
	 * project file lists no GPIO IP).
	 */
	@Override
	public boolean isUsed() {
		return false;
	}

	/**
	 * The IP config file of the GPIO ("GPIO-STM32F4xx" on an STM32F4 part) when the database names
	 * none.
	 */
	@Override
	public String getConfigFile() {
		return (configFile != null) ? configFile : name + "-" + mcu.getFamily() + "xx";
	}

	/**
	 * The config of an IO mode ("Output" gives "GPIO_Output").
	 */
	@Override
	public List<String> getRefModeConfigs(String ioMode) {
		List<String> result = new ArrayList<String>();
		if ((ioMode != null) && !ioMode.isEmpty())
			result.add("GPIO_" + ioMode);
		return result;
	}

	/**
	 * The value a GPIO parameter of the pin takes when the project does not set it.
	 */
	public String getGPIOParameterDefaultValue(Pin pin, String parameter) {
		Signal signal = pin.getCurrentSignal();
		String ioMode = (signal == null) ? "Analog" : signal.getIOMode(pin.getCurrentMode());
		boolean f0 = "STM32F0".equals(mcu.getFamily());
		switch (parameter) {
		case "GPIOx":
			return pin.getPortName();
		case "GPIO_Pin":
			return "GPIO_PIN_" + pin.getPinNumber();
		case "GPIO_Mode":
			switch (ioMode) {
			case "Output":
				return "GPIO_MODE_OUTPUT_PP";
			case "Input":
				return "GPIO_MODE_INPUT";
			case "EXTI":
				return "GPIO_MODE_IT_RISING";
			case "AF":
				return "GPIO_MODE_AF_PP";
			case "AF_OD":
				return "GPIO_MODE_AF_OD";
			default:
				return "GPIO_MODE_ANALOG";
			}
		case "GPIO_PuPd":
			return "GPIO_NOPULL";
		case "GPIO_Speed":
			if (ioMode.startsWith("AF"))
				return f0 ? "GPIO_SPEED_FREQ_HIGH" : "GPIO_SPEED_FREQ_VERY_HIGH";
			return "GPIO_SPEED_FREQ_LOW";
		case "PinState":
			return "GPIO_PIN_RESET";
		case "GPIO_AF":
			if ((signal == null) || !ioMode.startsWith("AF"))
				return null;
			String af = getAlternateFunction(pin.getName(), signal.getName());
			return (af == null) ? null : "GPIO_AF" + af + "_" + signal.getIpInstanceName();
		default:
			return null;
		}
	}

	/**
	 * The clock enable macro of the pin's port ("GPIOA" gives __HAL_RCC_GPIOA_CLK_ENABLE).
	 */
	public String getPortClockEnableMode(String portName, Pin pin) {
		return "__HAL_RCC_" + portName + "_CLK_ENABLE";
	}
}
