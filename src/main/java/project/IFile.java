package project;

import java.util.Vector;

/**
 * A source file of a project group. Unset values are null.
 */
public interface IFile {

	public String getName();

	public void setName(String name);

	public String getPath();

	public void setPath(String path);

	/**
	 * "1" C/C++ source, "4" library, "5" text, or the type the source project gives.
	 */
	public String getType();

	public void setType(String type);

	public Vector<String> getExcludedConfigs();

	public void setExcludedConfigs(Vector<String> excludedConfigs);
}
