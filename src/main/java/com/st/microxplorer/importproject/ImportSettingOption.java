package com.st.microxplorer.importproject;

/**
 * One element of the project to import (an IP instance, or a pin set as GPIO) and where it goes
 * in the current project: the destination is null while it is not to be imported, the status
 * then says why.
 */
public class ImportSettingOption {

	protected String source;
	protected String destination;
	protected String status = "";

	public ImportSettingOption(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public String getDestination() {
		return destination;
	}

	public String getStatus() {
		return status;
	}

	void setDestination(String destination, String status) {
		this.destination = destination;
		this.status = status;
	}
}
