package com.st.microxplorer.mcufinder.gui.mcuselector;

import java.math.BigDecimal;

/**
 * Range slider whose values are shown and typed with decimals: the integer value v is shown as v / 10^decimals
 */
@SuppressWarnings("serial")
public class McuDoubleFilterSlider extends McuFilterSlider {

	private final int m_decimals;

	public McuDoubleFilterSlider(int decimals, int min, int max, int value) {
		super(min, max, value);
		m_decimals = decimals;
	}

	@Override
	protected String valueToString(int value) {
		return String.format("%." + m_decimals + "f", value / Math.pow(10, m_decimals));
	}

	// a value with more decimals than the label shows throws ArithmeticException
	@Override
	protected int stringToValue(String value) {
		return new BigDecimal(value.trim()).movePointRight(m_decimals).intValueExact();
	}
}
