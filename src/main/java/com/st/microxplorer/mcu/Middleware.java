package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A software IP: middleware of the database or extra middleware a project names (root folder,
 * mode file, configuration file and template folder of its own).
 */
public class Middleware extends IP {

	protected String rootFolder;
	protected String templates;
	// mode file as the project names it
	String modeFile;

	protected MigrationState migrationState;
	// board support components of the middleware, the ones each mode needs, the ones in use by name
	protected List<BspDependency> listOfRefBspComponents = new ArrayList<BspDependency>();
	protected Map<String, List<BspDependency>> bspDependencyByMode = new LinkedHashMap<String, List<BspDependency>>();
	protected Map<String, BspDependency> bspUsedByMW = new LinkedHashMap<String, BspDependency>();
	protected boolean bConfigured = true;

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

	/**
	 * @return the board support components in use, by name
	 */
	public Map<String, BspDependency> getBspConfig() {
		return bspUsedByMW;
	}

	/**
	 * Takes the board support components in use of another instance (a migrated pack).
	 * @return false when none are given
	 */
	public boolean setBspDependency(Map<String, BspDependency> bspConfig) {
		if (bspConfig == null)
			return false;
		bspUsedByMW.putAll(bspConfig);
		return true;
	}
}
