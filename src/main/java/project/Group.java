/*
 * Holds one node of a project's group tree: its name, ID, files, nested sub-groups and excluded
 * configurations. The setters store what they get without checks, and every field starts null.
 */
package project;

import java.util.Vector;

public class Group implements IGroup {

	private String name;
	private String groupID;
	private Vector<IFile> files;
	private Vector<IGroup> subGroups;
	private Vector<String> excludedConfigs;

	public Group() {
	}

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getGroupID() { return groupID; }

	public void setGroupID(String groupID) { this.groupID = groupID; }

	public Vector<IFile> getFiles() { return files; }

	/**
	 * The Vector is stored as given, so null, empty or repeated entries pass through unchanged.
	 */
	public void setFiles(Vector<IFile> files) { this.files = files; }

	public Vector<IGroup> getSubGroups() { return subGroups; }

	public void setSubGroups(Vector<IGroup> subGroups) { this.subGroups = subGroups; }

	public Vector<String> getExcludedConfigs() { return excludedConfigs; }

	public void setExcludedConfigs(Vector<String> excludedConfigs) { this.excludedConfigs = excludedConfigs; }
}
