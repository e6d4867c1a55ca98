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
		plugins.put(ThirdPartyPlugin.NAME, new ThirdPartyPlugin());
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
