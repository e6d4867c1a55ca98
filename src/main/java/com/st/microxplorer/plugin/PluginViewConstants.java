package com.st.microxplorer.plugin;

/**
 * Task numbers of the plugins ({@link PluginView#getSpecificTask(int, Object)}).
 */
public interface PluginViewConstants {

	/** "Updater": the repository folder (String) */
	int TASK_GET_REPOSITORY = 3;

	/** "ThirdParty": open the software pack manager */
	int TASK_OPEN_PACK_MANAGER = 11;

	/** "Updater": what the automatic refresh downloads (Integer: 0 nothing, 1 data, 2 data and documents) */
	int TASK_GET_REFRESH_TYPE = 16;

	/** "Updater": whether the automatic refresh is due (Boolean) */
	int TASK_IS_TIME_TO_REFRESH = 19;

	/** "Updater": records the date (Date argument) of a refresh */
	int TASK_SET_REFRESH_DATE = 20;

	/** "Updater": the folder of a software pack (argument "vendor.name.version", String result) */
	int TASK_GET_PACK_FOLDER = 24;
}
