package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeInput;
import com.st.microxplorer.codegenerator.Config;
import com.st.microxplorer.codegenerator.MwFile;
import com.st.microxplorer.codegenerator.RefComponent;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.db.ApiDbIPConfig;
import com.st.microxplorer.db.DbException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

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

	// ---- members the code generator uses ----

	// IP instances the middleware uses, drives through a BSP, or through a BSP bus IO or common driver
	protected List<String> ipsUsedByMW = new ArrayList<String>();
	protected List<String> ipsUsedByBSP = new ArrayList<String>();
	protected List<String> ipsUsedByBspBusIODriver = new ArrayList<String>();
	protected List<String> ipsUsedByBspCommonDriver = new ArrayList<String>();
	protected List<CodeInput> codeInputForBspIoDriver = new ArrayList<CodeInput>();
	protected List<CodeInput> codeInputForBspCommonDriver = new ArrayList<CodeInput>();
	protected List<String> includeFiles = new ArrayList<String>();
	protected List<MwFile> bspComponentFiles = new ArrayList<MwFile>();
	protected List<Config> listOfRefConfigs = new ArrayList<Config>();
	protected List<RefComponent> listOfRefComponents = new ArrayList<RefComponent>();
	protected Map<String, BspDependency> bspConfig = new LinkedHashMap<String, BspDependency>();
	protected boolean configFileRead = false;
	protected boolean codeInputListInitialized = false;
	// config models of the IPs and of the middleware itself its code inputs carry
	protected List<Object> ipConfigModels = new ArrayList<Object>();
	protected Map<String, List<Object>> swIpConfigModels = new LinkedHashMap<String, List<Object>>();

	public String getMwName() {
		return name;
	}

	/**
	 * The name of the application file of the middleware (its name in lower case).
	 */
	public String getAppFileName() {
		return name.toLowerCase();
	}

	public String getCodeTemplate() {
		return templates;
	}

	public List<String> getIpsUsedByMW() {
		return ipsUsedByMW;
	}

	public List<String> getIpsUsedByBSP() {
		return ipsUsedByBSP;
	}

	public List<String> getIpsUsedByBspBusIODriver() {
		return ipsUsedByBspBusIODriver;
	}

	public List<String> getIpsUsedByBspCommonDriver() {
		return ipsUsedByBspCommonDriver;
	}

	public void clearIpList() {
		ipsUsedByMW.clear();
		ipsUsedByBSP.clear();
		ipsUsedByBspBusIODriver.clear();
		ipsUsedByBspCommonDriver.clear();
	}

	public List<CodeInput> getCodeInputForBspIoDriver() {
		return codeInputForBspIoDriver;
	}

	public List<CodeInput> getCodeInputForBspCommonDriver() {
		return codeInputForBspCommonDriver;
	}

	/**
	 * The middleware brings no EXTI driver of its own.
	 */
	public boolean isExtiDriverUsed() {
		return false;
	}

	/**
	 * The middleware has code inputs of its own (a template folder).
	 */
	public boolean isSpecificCodeInput() {
		return (templates != null) && !templates.isEmpty();
	}

	/**
	 * Its own code inputs for the core.
	 */
	public List<CodeInput> getSpecificCodeInput(String ipName, String core) {
		initializeCodeInputList(core);
		return (codeInputList == null) ? new ArrayList<CodeInput>() : codeInputList;
	}

	public List<String> getIncludeFiles() {
		return includeFiles;
	}

	public List<MwFile> getBspComponentFiles() {
		return bspComponentFiles;
	}

	public List<Config> getListOfRefConfigs() {
		return listOfRefConfigs;
	}

	public List<RefComponent> getListOfRefComponents() {
		return listOfRefComponents;
	}

	public void setConfigFileRead() {
		configFileRead = true;
	}

	public Map<String, BspDependency> getBspConfig() {
		return bspConfig;
	}

	/**
	 * The names of the modes set.
	 */
	public List<String> getSelectedModeName() {
		List<String> result = new ArrayList<String>();
		for (Mode m : getModesSet())
			result.add(m.getName());
		return result;
	}

	public void clearCodeInput() {
		codeInputList = null;
		codeInputListInitialized = false;
	}

	public void setCodeInputListInitialized(boolean initialized) {
		codeInputListInitialized = initialized;
	}

	public void setCodeInputList(ArrayList<CodeInput> list) {
		codeInputList = list;
	}

	/**
	 * Makes the (empty) code input list of the core once.
	 */
	public void initializeCodeInputList(String core) {
		if (codeInputListInitialized)
			return;
		if (codeInputList == null)
			codeInputList = new ArrayList<CodeInput>();
		codeInputListInitialized = true;
	}

	/**
	 * The code inputs of the mode.
	 */
	public List<CodeInput> getListOfCodeInput(String modeName) {
		return (codeInputList == null) ? new ArrayList<CodeInput>() : codeInputList;
	}

	public void computeIpConfigModel(List<Object> configModels) {
		ipConfigModels.clear();
		ipConfigModels.addAll(configModels);
	}

	public void computeSwIpConfigModel(List<Object> configModels, String modeName) {
		swIpConfigModels.put(modeName, new ArrayList<Object>(configModels));
	}

	// ---- members the software packs (ThirdPartySw) use ----

	static final Logger LOGGER = Logger.getLogger(Middleware.class.getName());

	protected List<RefConfigFile> listOfRefConfigFiles = new ArrayList<RefConfigFile>();
	protected List<RefComponent> listOfRefBspComponents = new ArrayList<RefComponent>();
	// BSP dependencies per mode, the middleware configuring each BSP
	protected Map<String, List<BspDependency>> bspDependencyByMode = new LinkedHashMap<String, List<BspDependency>>();
	protected Map<String, Middleware> bspUsedByMW = new LinkedHashMap<String, Middleware>();
	protected boolean bConfigured = false;
	protected boolean readyForCodeGeneration = false;
	// template of the configuration header
	protected String configFtl = "";
	protected boolean isSpecificCodeInput = false;
	protected MigrationState migrationState;

	/**
	 * A middleware is ready for code generation once its BSP dependencies are configured.
	 */
	public boolean isReadyForCodeGeneration() {
		return readyForCodeGeneration;
	}

	public boolean isConfigured() {
		return bConfigured;
	}

	/**
	 * The config of that name among the middleware's RefConfigs, or null.
	 */
	public Config getRefConfig(String configName) {
		for (Config config : listOfRefConfigs) {
			if (config.getName().equals(configName))
				return config;
		}
		return null;
	}

	/**
	 * Takes the BSP dependencies of another middleware; false when one names a BSP the middleware
	 * does not know.
	 */
	public boolean setBspDependency(Map<String, BspDependency> dependencies) {
		boolean known = true;
		for (Map.Entry<String, BspDependency> e : dependencies.entrySet()) {
			if (!bspConfig.containsKey(e.getKey()))
				known = false;
			else
				bspConfig.put(e.getKey(), e.getValue());
		}
		return known;
	}

	/**
	 * Reads the configuration file set by setConfigFile: the files the middleware generates, the
	 * configurations of its modes and its components.
	 */
	public void loadConfigs() throws DbException {
		ApiDbIPConfig db;
		try {
			db = new ApiDbIPConfig(null, configFile, null);
		} catch (Exception e) {
			throw new DbException("Configuration file of " + instanceName + " cannot be read: " + configFile, e);
		}
		listOfRefConfigFiles.addAll(db.getRefConfigFileList());
		listOfRefConfigs.addAll(db.getConfigList());
		listOfRefComponents.addAll(db.getRefComponentList());
	}
}
