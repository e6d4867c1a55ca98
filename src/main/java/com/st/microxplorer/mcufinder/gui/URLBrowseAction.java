package com.st.microxplorer.mcufinder.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Opens a link: tells its listeners the URL to browse (old value of the "URLBrowse" event)
 */
@SuppressWarnings("serial")
public class URLBrowseAction extends FinderAction {

	private final String url;

	public URLBrowseAction(String name, String url) {
		super(name);
		this.url = url;
		putValue(Action.SHORT_DESCRIPTION, url);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		log.info("Browse " + url);
		boundSupport.firePropertyChange("URLBrowse", url, null);
	}
}
