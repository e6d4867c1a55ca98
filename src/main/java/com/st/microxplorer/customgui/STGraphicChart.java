package com.st.microxplorer.customgui;

import java.awt.Color;

/**
 * Colours of the graphic chart of the program.
 */
public enum STGraphicChart {
	/** blue of titles and links */
	BlueTypo(0x03, 0x23, 0x4B),
	/** black of the text */
	BlackTypo(0x00, 0x00, 0x00),
	/** white background */
	WhiteBG(0xFF, 0xFF, 0xFF);

	private final Color color;

	STGraphicChart(int red, int green, int blue) {
		color = new Color(red, green, blue);
	}

	public Color getColor() {
		return color;
	}

	/**
	 * @return the colour as "#rrggbb"
	 */
	public String getHexaColor() {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
