package com.st.microxplorer.plugin;

/**
 * A plugin of the program, reached by its name through {@link PluginManage#getPlugin(String)}.
 */
public interface PluginView {

	/**
	 * Runs one of the plugin's tasks (see {@link PluginViewConstants}).
	 *
	 * @param task number of the task
	 * @param argument argument of the task, or null
	 * @return result of the task, or null when it gives none
	 */
	Object getSpecificTask(int task, Object argument);
}
