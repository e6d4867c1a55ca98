package com.st.microxplorer.mcufinder.db;

/**
 * Global settings of the MCU finder.
 * Mode 0: stand-alone finder (MCU list from the JSON database, STM32CubeMX may be missing);
 * mode 1: finder inside STM32CubeMX (MCU list from the XML database completed with the JSON one);
 * mode 2: as mode 1, the selector leaves its project buttons as they are.
 */
public class McuFinderGlobals {

	// The finder runs inside this program
	private static int mode = 1;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		McuFinderGlobals.mode = mode;
	}

	/**
	 * @return the prefix of the finder keys in the user preferences
	 */
	public static String getPreferencesKey() {
		return "McuFinder";
	}
}
