/*
 * Plain mutable holder: each setter stores the reference it is given, and the matching getter
 * hands back that same object, with no copying or validation and no default except for the core
 * map. A freshly built Setting therefore returns null from every getter but getCpuCoreByConfig,
 * which starts empty, until the matching setter is called. Several setters are named differently
 * from the getters that read them back, so anyone renaming or adding a value must keep each pair
 * aligned.
 */
package Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import project.IGroup;

/**
 * Holds the values Convertor.setSettings reads from the parser, per configuration where the
 * value is a map.
 */
public class Setting implements ISetting {

	/**
	 * Null until setProjectPath; no check is made that the path exists.
	 */
	private String projectPath;
	/**
	 * Stored as given: adding "Release" to the vector after setConfigs also makes it appear in
	 * getConfigs, since both refer to one object.
	 */
	private Vector<String> configs;
	private Map<String, String> device;
	/**
	 * The only field with a starting value, so getCpuCoreByConfig returns an empty map even when
	 * no setter runs.
	 */
	private Map<String, String> cpuCoreByConfig = new HashMap<>();
	/**
	 * Written by setBootModeByDevice and read by getBootModeByConfig.
	 */
	private Map<String, String> bootModeByConfig;
	/**
	 * Written by setDeviceBoard and read by getBoard.
	 */
	private Map<String, String> deviceBoard;
	private Map<String, String> memoryAccessInterface;
	/**
	 * Two map levels, each inner map holding vectors; an absent outer key gives null from get, not
	 * an empty map.
	 */
	private Map<String, Map<String, Vector<String>>> sourceEntries;
	/**
	 * Written by setGroups and read by getGroupes.
	 */
	private Vector<IGroup> groups;
	private String projectNature;
	private Map<String, Vector<String>> cIncludes;
	private Map<String, Vector<String>> cDefines;
	private Map<String, Vector<String>> aDefines;
	private Map<String, Vector<String>> lDefines;
	private Map<String, Vector<String>> aIncludes;
	private Map<String, String> optimization;
	private HashMap<String, String> cmsisPath;
	private Map<String, String> debugProbe;
	private Map<String, String> cpuClock;
	private Map<String, String> heapSize;
	private Map<String, String> stackSize;
	private HashMap<String, String> halDriverPath;
	private Map<String, String> outputType;
	private Map<String, Vector<String>> outputConvertor;
	private Map<String, String> preBuildCmdByConfig;
	private Map<String, String> postBuildCmdByConfig;
	/**
	 * Each call to setLinkOptionsByConfig replaces the whole outer map rather than merging into
	 * it.
	 */
	private Map<String, Map<String, String>> linkOptionsByConfig;
	private Map<String, Vector<String>> linkLibs;
	/**
	 * Declared as LinkedHashMap at both levels so the order entries were added in survives through
	 * getMemoryRegions.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memoryRegions;
	/**
	 * A single vector rather than a per-key map, unlike the other ...ToRemove fields.
	 */
	private Vector<String> filesToRemove;
	private Map<String, Vector<String>> cIncludesToRemove;
	private Map<String, Vector<String>> cDefinesToRemove;
	private Map<String, Vector<String>> aDefinesToRemove;
	private Map<String, Vector<String>> lDefinesToRemove;
	/**
	 * Map of maps like linkOptionsByConfig, and likewise replaced whole by its setter.
	 */
	private Map<String, Map<String, String>> outputDirectory;
	private Map<String, String> outputName;
	private HashMap<String, Vector<String>> linkerFiles;
	private HashMap<String, Vector<String>> startupFiles;
	private String projectName;

	/**
	 * Leaves every field null except cpuCoreByConfig; values can be filled one setter at a time,
	 * in any order, because no setter reads another field.
	 */
	public Setting() {
	}

	/**
	 * Every setter below accepts null and stores it, except setCpuCoreByDevice.
	 */
	public void setProjectPath(String projectPath) { this.projectPath = projectPath; }

	public String getProjectPath() { return projectPath; }

	public void setConfigs(Vector<String> configs) { this.configs = configs; }

	public Vector<String> getConfigs() { return configs; }

	public void setDevice(Map<String, String> device) { this.device = device; }

	public Map<String, String> getDevice() { return device; }

	/**
	 * Never null: a parser that gives no core map (null) leaves an empty one.
	 */
	public void setCpuCoreByDevice(Map<String, String> cpuCoreByConfig) { this.cpuCoreByConfig = cpuCoreByConfig == null ? new HashMap<>() : cpuCoreByConfig; }

	/**
	 * Returns the live map, so entries added to it by a caller stay in this Setting; the starting
	 * map is a HashMap.
	 */
	public Map<String, String> getCpuCoreByConfig() { return cpuCoreByConfig; }

	/**
	 * Feeds getBootModeByConfig; the setter's name says device and the getter's says config, and
	 * the map passes between them unchanged.
	 */
	public void setBootModeByDevice(Map<String, String> bootModeByConfig) { this.bootModeByConfig = bootModeByConfig; }

	public Map<String, String> getBootModeByConfig() { return bootModeByConfig; }

	public void setDeviceBoard(Map<String, String> deviceBoard) { this.deviceBoard = deviceBoard; }

	public Map<String, String> getBoard() { return deviceBoard; }

	public void setMemoryAccessInterface(Map<String, String> memoryAccessInterface) { this.memoryAccessInterface = memoryAccessInterface; }

	public Map<String, String> getMemoryAccessInterface() { return memoryAccessInterface; }

	public void setSourceEntries(Map<String, Map<String, Vector<String>>> sourceEntries) { this.sourceEntries = sourceEntries; }

	public Map<String, Map<String, Vector<String>>> getSourceEntries() { return sourceEntries; }

	public void setGroups(Vector<IGroup> groups) { this.groups = groups; }

	/**
	 * Returns the same vector passed to setGroups, so IGroup entries added to it later are visible
	 * here.
	 */
	public Vector<IGroup> getGroupes() { return groups; }

	public void setProjectNature(String projectNature) { this.projectNature = projectNature; }

	public String getProjectNature() { return projectNature; }

	public void setCIncludes(Map<String, Vector<String>> cIncludes) { this.cIncludes = cIncludes; }

	public Map<String, Vector<String>> getCIncludes() { return cIncludes; }

	public void setCDefines(Map<String, Vector<String>> cDefines) { this.cDefines = cDefines; }

	public Map<String, Vector<String>> getCDefines() { return cDefines; }

	public void setADefines(Map<String, Vector<String>> aDefines) { this.aDefines = aDefines; }

	public Map<String, Vector<String>> getADefines() { return aDefines; }

	public void setLDefines(Map<String, Vector<String>> lDefines) { this.lDefines = lDefines; }

	public Map<String, Vector<String>> getLDefines() { return lDefines; }

	public void setAIncludes(Map<String, Vector<String>> aIncludes) { this.aIncludes = aIncludes; }

	public Map<String, Vector<String>> getAIncludes() { return aIncludes; }

	public void setOptimization(Map<String, String> optimization) { this.optimization = optimization; }

	public Map<String, String> getOptimization() { return optimization; }

	/**
	 * cmsisPath and halDriverPath are typed as HashMap, matching ISetting, so a LinkedHashMap may
	 * be passed but a TreeMap may not.
	 */
	public void setCmsisPath(HashMap<String, String> cmsisPath) { this.cmsisPath = cmsisPath; }

	public HashMap<String, String> getCmsisPath() { return cmsisPath; }

	public void setDebugProbe(Map<String, String> debugProbe) { this.debugProbe = debugProbe; }

	public Map<String, String> getDebugProbe() { return debugProbe; }

	public void setCpuClock(Map<String, String> cpuClock) { this.cpuClock = cpuClock; }

	public Map<String, String> getCpuClock() { return cpuClock; }

	public void setHeapSize(Map<String, String> heapSize) { this.heapSize = heapSize; }

	public Map<String, String> getHeapSize() { return heapSize; }

	public void setStackSize(Map<String, String> stackSize) { this.stackSize = stackSize; }

	public Map<String, String> getStackSize() { return stackSize; }

	public void setHALDriverPath(HashMap<String, String> halDriverPath) { this.halDriverPath = halDriverPath; }

	public HashMap<String, String> getHALDriverPath() { return halDriverPath; }

	public void setOutputType(Map<String, String> outputType) { this.outputType = outputType; }

	public Map<String, String> getOutputType() { return outputType; }

	public void setOutputConvertor(Map<String, Vector<String>> outputConvertor) { this.outputConvertor = outputConvertor; }

	public Map<String, Vector<String>> getOutputConvertor() { return outputConvertor; }

	/**
	 * Pre- and post-build command maps are separate fields; setting one leaves the other
	 * untouched.
	 */
	public void setPreBuildCmdByConfig(Map<String, String> preBuildCmdByConfig) { this.preBuildCmdByConfig = preBuildCmdByConfig; }

	public Map<String, String> getPreBuildCmdByConfig() { return preBuildCmdByConfig; }

	public void setPostBuildCmdByConfig(Map<String, String> postBuildCmdByConfig) { this.postBuildCmdByConfig = postBuildCmdByConfig; }

	public Map<String, String> getPostBuildCmdByConfig() { return postBuildCmdByConfig; }

	public void setLinkOptionsByConfig(Map<String, Map<String, String>> linkOptionsByConfig) { this.linkOptionsByConfig = linkOptionsByConfig; }

	public Map<String, Map<String, String>> getLinkOptionsByConfig() { return linkOptionsByConfig; }

	public void setLinkLibs(Map<String, Vector<String>> linkLibs) { this.linkLibs = linkLibs; }

	public Map<String, Vector<String>> getLinkLibs() { return linkLibs; }

	/**
	 * A plain HashMap cannot be passed here; the parameter type makes ordered maps a compile-time
	 * requirement.
	 */
	public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memoryRegions) { this.memoryRegions = memoryRegions; }

	public LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions() { return memoryRegions; }

	public void setFilesToRemove(Vector<String> filesToRemove) { this.filesToRemove = filesToRemove; }

	public Vector<String> getFilesToRemove() { return filesToRemove; }

	public void setCIncludesToRemove(Map<String, Vector<String>> cIncludesToRemove) { this.cIncludesToRemove = cIncludesToRemove; }

	public Map<String, Vector<String>> getCIncludesToRemove() { return cIncludesToRemove; }

	public void setCDefinesToRemove(Map<String, Vector<String>> cDefinesToRemove) { this.cDefinesToRemove = cDefinesToRemove; }

	public Map<String, Vector<String>> getCDefinesToRemove() { return cDefinesToRemove; }

	public void setADefinesToRemove(Map<String, Vector<String>> aDefinesToRemove) { this.aDefinesToRemove = aDefinesToRemove; }

	public Map<String, Vector<String>> getADefinesToRemove() { return aDefinesToRemove; }

	public void setLDefinesToRemove(Map<String, Vector<String>> lDefinesToRemove) { this.lDefinesToRemove = lDefinesToRemove; }

	public Map<String, Vector<String>> getLDefinesToRemove() { return lDefinesToRemove; }

	public void setOutputDirectory(Map<String, Map<String, String>> outputDirectory) { this.outputDirectory = outputDirectory; }

	public Map<String, Map<String, String>> getOutputDirectory() { return outputDirectory; }

	public void setOutputName(Map<String, String> outputName) { this.outputName = outputName; }

	public Map<String, String> getOutputName() { return outputName; }

	/**
	 * linkerFiles and startupFiles, like cmsisPath, require a HashMap or a subclass of it.
	 */
	public void setLinkerFiles(HashMap<String, Vector<String>> linkerFiles) { this.linkerFiles = linkerFiles; }

	public HashMap<String, Vector<String>> getLinkerFiles() { return linkerFiles; }

	public void setStartupFiles(HashMap<String, Vector<String>> startupFiles) { this.startupFiles = startupFiles; }

	public HashMap<String, Vector<String>> getStartupFiles() { return startupFiles; }

	public void setProjectName(String projectName) { this.projectName = projectName; }

	/**
	 * Returns exactly what setProjectName stored; it is not derived from projectPath.
	 */
	public String getProjectName() { return projectName; }

}
