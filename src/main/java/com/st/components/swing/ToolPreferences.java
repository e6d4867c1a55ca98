package com.st.components.swing;

import java.util.prefs.Preferences;

/**
 * The user's settings of the program, kept between runs (java.util.prefs user node of the program).
 */
public class ToolPreferences {

	private static ToolPreferences accessor;

	private final Preferences preferences;

	private ToolPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * @return the settings of the program
	 */
	public static synchronized ToolPreferences getPreferencesAccessor() {
		if (accessor == null) {
			accessor = new ToolPreferences(Preferences.userRoot().node("com/st/microxplorer"));
		}
		return accessor;
	}

	/**
	 * @return the value of the setting, or defaultValue when it is not set
	 */
	public String readString(String key, String defaultValue) {
		return preferences.get(key, defaultValue);
	}

	public void writeString(String key, String value) {
		preferences.put(key, value);
	}
}
