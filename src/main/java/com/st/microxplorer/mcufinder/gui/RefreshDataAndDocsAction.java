package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.mcufinder.db.McuFinderConstants;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.Action;

/**
 * refresh data and docs
 *
 */
public class RefreshDataAndDocsAction extends FinderAction
									implements McuFinderConstants {

	/**
	 * constructor
	 *
	 * @param name
	 */
	public RefreshDataAndDocsAction(String name) {

		super(name);

		// Create the proper name for the action
		putValue(Action.NAME, name);

		// Set tooltip
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
	}

	/**
	 * handles the download, refresh and ok commands
	 *
	 * @param e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The analytics plugin is optional. When it is absent, the download still runs, just
		// without the tracking call.
		PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");

		// switch command
		switch(e.getActionCommand()) {

		// download latest technical documents
		case "DOWNLOAD":
			log.info("Refresh Data: download all technical documents");
			if (analytics != null) {
				analytics.getSpecificTask(0, "downloadFromDataRefreshDialog");
			}
			// The event source must be a Component, because its parent dialog becomes the parent
			// for the download.
			WebUtils.downloadDocs(GuiUtils.getParentDialog((Component) e.getSource()));
			break;

			// download latest database files
		case "REFRESH":
			log.info("Refresh Data: download all database files");
			if (analytics != null) {
				analytics.getSpecificTask(0, "refreshFromDataRefreshDialog");
			}
			// Database refresh follows the same pattern as DOWNLOAD: an optional tracking call,
			// then a download parented on the source's dialog.
			WebUtils.downloadDbFiles(GuiUtils.getParentDialog((Component) e.getSource()));
			break;

			// ok from the dialog
		case "OK":
			// do not need to do anything

			// unknown command
		default:
			// "OK" falls through to here, so it does nothing, the same as an unknown command.
			break;
		}
	}

	/**
	 * clone the properties
	 * @param propertiesManager
	 * @param oldProperties
	 */
	private void clonePropertiesManager(ApiFinderProperties propertiesManager, ApiFinderProperties oldProperties) {

		// The target is cleared first, so keys missing from the source do not remain. The target
		// then ends up holding exactly the source's key/value pairs.
		oldProperties.clear();
		Enumeration listProp = propertiesManager.propertyNames();
		while (listProp.hasMoreElements()) {
			String key = (String) listProp.nextElement();
			String versionNumber = propertiesManager.getProperty(key);
			oldProperties.setProperty(key, versionNumber);
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Listeners are registered on boundSupport as well as through the inherited listener
		// registration, so a menu item follows the action's own changes.
		super.addPropertyChangeListener(l);
		boundSupport.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		super.removePropertyChangeListener(l);
		boundSupport.removePropertyChangeListener(l);
	}

}
