package com.st.components.util;

import java.util.regex.Pattern;

/**
 * Folders of the application's own data in the user's home.
 */
public class ApplicationProperties {

	// folder of the application's data in the user's home
	private static final String APPLICATION_PATH = System.getProperty("user.home") + "/.stm32cubemx";

	private static String patchDir = "";

	public static void setPatchDir(String dir) {
		patchDir = dir;
	}

	/**
	 * @return a regular expression matching the application's data folder
	 */
	public static String getApplicationPathPattern() {
		return Pattern.quote(APPLICATION_PATH);
	}
}
