package com.st.microxplorer.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugins of the program, by name.
 */
public class PluginManage {

	private static final Map<String, PluginView> plugins = new HashMap<>();

	static {
		plugins.put(UpdaterPlugin.NAME, new UpdaterPlugin());
		// "ThirdParty" (task 11, open the software pack manager) is registered here by the pack
		// manager when it joins the program.
	}

	private PluginManage() {
	}

	/**
	 * @return the plugin, or null when the program has none of that name
	 */
	public static PluginView getPlugin(String name) {
		return plugins.get(name);
	}
}
