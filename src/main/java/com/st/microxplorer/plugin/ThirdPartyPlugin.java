package com.st.microxplorer.plugin;

import com.st.microxplorer.peripheralpanel.SwPackManager;

import org.apache.log4j.Logger;

/**
 * "ThirdParty" plugin: the software pack manager, from which packs of the repository are added to
 * the project.
 */
public class ThirdPartyPlugin implements PluginView, PluginViewConstants {

	static final Logger log = Logger.getLogger(ThirdPartyPlugin.class.getName());

	public static final String NAME = "ThirdParty";

	@Override
	public Object getSpecificTask(int task, Object argument) {
		switch (task) {
			case TASK_OPEN_PACK_MANAGER:
				new SwPackManager().setVisible(true);
				return null;
			default:
				log.error("ThirdParty has no task " + task);
				return null;
		}
	}
}
