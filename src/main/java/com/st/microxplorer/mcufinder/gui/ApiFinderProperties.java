package com.st.microxplorer.mcufinder.gui;

import java.util.Properties;

/**
 * Properties of the finder (versions of its data files by name)
 */
@SuppressWarnings("serial")
public class ApiFinderProperties extends Properties {

	/**
	 * @return true when the program that opens the chosen part (STM32CubeMX) is present
	 */
	public static boolean isMxInstalled() {
		try {
			Class.forName("com.st.microxplorer.maingui.STM32CubeMX");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
