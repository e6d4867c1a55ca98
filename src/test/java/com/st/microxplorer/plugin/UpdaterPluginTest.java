/*
 * Checks the "Updater" plugin's numbered tasks through the shared settings: the pack folder path
 * it builds from the repository setting, and the true/false answer of task 19 after task 20 stores
 * an old date and then the current one.
 */
package com.st.microxplorer.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.st.components.swing.ToolPreferences;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The "Updater" tasks as the MCU finder and the pack rows call them, over the program's settings.
 */
class UpdaterPluginTest {

	@Test
	void packFolderOfTheRepositoryAndOneRefreshADay() {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		// The pack path from task 24 is built under this repository folder.
		prefs.writeString("updater.repository", "/data/repo");
		PluginView updater = PluginManage.getPlugin("Updater");

		// The dotted id is split into vendor, name and version folders under Packs, and the
		// version keeps its own dots: "Vendor.X-CUBE-PACK.1.2.0" becomes
		// "Packs/Vendor/X-CUBE-PACK/1.2.0".
		assertEquals("/data/repo/Packs/Vendor/X-CUBE-PACK/1.2.0", updater.getSpecificTask(24, "Vendor.X-CUBE-PACK.1.2.0"));

		// A date two days back makes task 19 answer true, and storing the current date makes it
		// answer false.
		updater.getSpecificTask(20, new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
		assertEquals(true, updater.getSpecificTask(19, null));
		Date now = new Date();
		updater.getSpecificTask(20, now);
		assertEquals(false, updater.getSpecificTask(19, null));

		assertNull(PluginManage.getPlugin("AnalyticsPlugin"));
	}
}
