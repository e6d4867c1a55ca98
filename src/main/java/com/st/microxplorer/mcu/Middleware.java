package com.st.microxplorer.mcu;

/**
 * A software IP: middleware of the database or extra middleware a project names (root folder,
 * mode file, configuration file and template folder of its own).
 */
public class Middleware extends IP {

	protected String rootFolder;
	protected String templates;
	// mode file as the project names it
	String modeFile;

	public Middleware(String name, String instName, String version) {
		super(name, instName, version);
	}

	public String getRootFolder() {
		return rootFolder;
	}

	public void setRootFolder(String rootFolder) {
		this.rootFolder = rootFolder;
	}

	public String getTemplates() {
		return templates;
	}

	public void setTemplates(String templates) {
		this.templates = templates;
	}
}
