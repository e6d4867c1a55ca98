/*
 * Holds one project file's name, path, type and excluded configurations through plain getters and
 * setters. Every field starts null and nothing is checked.
 */
package project;

import java.util.Vector;

public class File implements IFile {

	private String name;
	private String path;
	private String type;
	private Vector<String> excludedConfigs;

	public File() {
	}

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getPath() { return path; }

	public void setPath(String path) { this.path = path; }

	public String getType() { return type; }

	public void setType(String type) { this.type = type; }

	public Vector<String> getExcludedConfigs() { return excludedConfigs; }

	/**
	 * The given Vector is kept as is, so later changes to it show through getExcludedConfigs.
	 */
	public void setExcludedConfigs(Vector<String> excludedConfigs) { this.excludedConfigs = excludedConfigs; }
}
