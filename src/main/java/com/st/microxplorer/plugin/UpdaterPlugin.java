package com.st.microxplorer.plugin;

import com.st.components.swing.ToolPreferences;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * "Updater" plugin: the repository folder of the installed software packs and the automatic refresh
 * of the data, kept in the program's settings ({@link ToolPreferences}).
 */
public class UpdaterPlugin implements PluginView, PluginViewConstants {

	static final Logger log = Logger.getLogger(UpdaterPlugin.class.getName());

	public static final String NAME = "Updater";

	/** setting: repository folder */
	public static final String REPOSITORY_KEY = "updater.repository";

	/** setting: refresh type (0 nothing, 1 data, 2 data and documents) */
	public static final String REFRESH_TYPE_KEY = "updater.refreshType";

	/** setting: date of the last refresh (milliseconds since 1970) */
	public static final String REFRESH_DATE_KEY = "updater.refreshDate";

	/** repository folder when the settings name none */
	public static final String DEFAULT_REPOSITORY = System.getProperty("user.home") + "/.stm32cubemx/repository";

	@Override
	public Object getSpecificTask(int task, Object argument) {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		switch (task) {
			case TASK_GET_REPOSITORY:
				return prefs.readString(REPOSITORY_KEY, DEFAULT_REPOSITORY);
			case TASK_GET_REFRESH_TYPE:
				return Integer.valueOf(prefs.readString(REFRESH_TYPE_KEY, "0"));
			case TASK_IS_TIME_TO_REFRESH:
				// one automatic refresh a day
				String date = prefs.readString(REFRESH_DATE_KEY, null);
				return date == null || Instant.ofEpochMilli(Long.parseLong(date)).atZone(ZoneId.systemDefault())
						.toLocalDate().isBefore(LocalDate.now());
			case TASK_SET_REFRESH_DATE:
				prefs.writeString(REFRESH_DATE_KEY, Long.toString(((Date) argument).getTime()));
				return null;
			case TASK_GET_PACK_FOLDER:
				// "vendor.name.version": the version keeps its dots
				String[] pack = ((String) argument).split("\\.", 3);
				return prefs.readString(REPOSITORY_KEY, DEFAULT_REPOSITORY) + "/Packs/" + String.join("/", pack);
			default:
				log.error("Updater has no task " + task);
				return null;
		}
	}
}
