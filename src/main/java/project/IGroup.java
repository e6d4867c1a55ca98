package project;

import java.util.Vector;

/**
 * A group (folder) of a project: its files and sub-groups. Unset values are null.
 */
public interface IGroup {

	public String getName();

	public void setName(String name);

	/**
	 * The "/"-joined names from the top group down to this one, e.g. "Drivers/CMSIS".
	 */
	public String getGroupID();

	public void setGroupID(String groupID);

	public Vector<IFile> getFiles();

	public void setFiles(Vector<IFile> files);

	public Vector<IGroup> getSubGroups();

	public void setSubGroups(Vector<IGroup> subGroups);

	public Vector<String> getExcludedConfigs();

	public void setExcludedConfigs(Vector<String> excludedConfigs);
}
