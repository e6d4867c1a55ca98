package com.st.microxplorer.mcufinder.gui.mcuselector;

/**
 * Range slider whose values are shown with decimals: the integer value v is shown as v / 10^decimals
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
}
