/*
 * Read-only contract over the parsed project values: it declares only getters, and Setting in this
 * document implements it by returning the very objects its setters stored, so a caller that
 * changes a returned map or vector changes what every later caller sees.
 */
package Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import project.IGroup;

/**
 * The settings of a project read by a parser, handed to the generators and to the IDE-services
 * library.
 */
public interface ISetting {

	public String getProjectPath();

	public Vector<String> getConfigs();

	public Map<String, String> getDevice();

	/**
	 * Setting never returns null here: its field starts as an empty map, and a null passed to its
	 * setter is replaced by an empty one.
	 */
	public Map<String, String> getCpuCoreByConfig();

	public Map<String, String> getBootModeByConfig();

	public Map<String, String> getBoard();

	public Map<String, String> getMemoryAccessInterface();

	public Map<String, Map<String, Vector<String>>> getSourceEntries();

	/**
	 * Spelled getGroupes; Setting fills it through setGroups.
	 */
	public Vector<IGroup> getGroupes();

	public String getProjectNature();

	public Map<String, Vector<String>> getCIncludes();

	public Map<String, Vector<String>> getCDefines();

	public Map<String, Vector<String>> getADefines();

	public Map<String, Vector<String>> getLDefines();

	public Map<String, Vector<String>> getAIncludes();

	public Map<String, String> getOptimization();

	public HashMap<String, String> getCmsisPath();

	public Map<String, String> getDebugProbe();

	public Map<String, String> getCpuClock();

	public Map<String, String> getHeapSize();

	public Map<String, String> getStackSize();

	public HashMap<String, String> getHALDriverPath();

	public Map<String, String> getOutputType();

	public Map<String, Vector<String>> getOutputConvertor();

	public Map<String, String> getPreBuildCmdByConfig();

	public Map<String, String> getPostBuildCmdByConfig();

	public Map<String, Map<String, String>> getLinkOptionsByConfig();

	public Map<String, Vector<String>> getLinkLibs();

	/**
	 * Both levels are LinkedHashMap, so iteration follows the order in which entries were put.
	 */
	public LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions();

	/**
	 * A single list, not keyed like most other values here.
	 */
	public Vector<String> getFilesToRemove();

	public Map<String, Vector<String>> getCIncludesToRemove();

	public Map<String, Vector<String>> getCDefinesToRemove();

	public Map<String, Vector<String>> getADefinesToRemove();

	public Map<String, Vector<String>> getLDefinesToRemove();

	public Map<String, Map<String, String>> getOutputDirectory();

	public Map<String, String> getOutputName();

	public HashMap<String, Vector<String>> getLinkerFiles();

	public HashMap<String, Vector<String>> getStartupFiles();

	public String getProjectName();

}
