package com.st.microxplorer.customgui;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Sizes of the screen parts, scaled to the resolution of the screen (designed for 96 dpi).
 */
public class STGuiConst {

	private static final double SCALE = GraphicsEnvironment.isHeadless() ? 1.0
			: Toolkit.getDefaultToolkit().getScreenResolution() / 96.0;

	private STGuiConst() {
	}

	/**
	 * @return the size scaled to the screen
	 */
	public static int resizeInt(double size) {
		return (int) Math.round(size * SCALE);
	}

	/**
	 * @return the size scaled to the screen, never smaller than the designed size (icons)
	 */
	public static int resizeIntMax(int size) {
		return Math.max(size, resizeInt(size));
	}
}
