/*
 * Holds the state passed between device-tree generation steps: the database feature list, several
 * views of the enabled devices, firmware and pin-control device name lists, the DTS template,
 * name, filename suffix and DDR config filename, and the bound output trees as a list and per
 * context. Every field starts null and is stored and returned by reference, with no copying or
 * checks.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Device;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Device Tree Data Models DM implementation
 *
 */
public class DTDataModelsDM {

	// Device Tree generator database information
	private DTDbFeaturesListDM dt_featuresList = null;
	/**
	 * Only what a setter supplied; nothing here derives this collection from the maps below or
	 * checks it against them.
	 */
	private Collection<Device> dt_enabledDevicesList = null;
	/**
	 * Keyed by a String; this class never fills or reads the map itself.
	 */
	private Map<String, Device> dt_enabledDevicesMap = null;
	/**
	 * Each String key maps to its own device list, and no relation to the binded map below is
	 * enforced here.
	 */
	private Map<String, List<Device>> dt_enabledDevicesPerRuntimeCtxtMap = null;
	private Map<String, List<Device>> dt_bindedEnabledDevicesPerRuntimeCtxtMap = null;
	/**
	 * Each entry is a device name as a plain String, not a Device.
	 */
	private List<String> dt_bootloadersEnabledDevicesNamesList = null;
	
	// Device Tree generator information
	private String dts_template = null; // Device Tree specific template to be used as input of DTS generation
	private String dts_name = null; // Device Tree specific DTS name
	private String dts_fileNameSuffix = null; // Device Tree specific DTS filename suffix
	private String dts_ddrConfigFileName = null; // Device Tree specific ddr config filename
	/**
	 * A plain list of Strings, with no check on duplicates or order.
	 */
	private List<String> dts_fwsList = null; // firmware list
	private List<String> dts_devicesWithPinCtrlList = null; // devices having pinCtrl information
	
	// Device Tree generator data model
	private List<DTBindedDtsElmtDM> dts_bindedElmtsList = null;
	/**
	 * Per-context grouping of bound output elements, kept apart from the flat list above with no
	 * sync between them.
	 */
	private Map<String, List<DTBindedDtsElmtDM>> dts_bindedElmtsPerCtxtMap = null;
	
	/**
	 * Leaves every field null, so readers must wait until the matching setter has run.
	 */
	public DTDataModelsDM() {
	}
	
	/**
	 * Stores the caller's list itself. Later changes the caller makes to it are seen by every
	 * getter user.
	 */
	public void setDt_featuresList(DTDbFeaturesListDM pDt_featuresList) {
		dt_featuresList = pDt_featuresList;
	}
	public DTDbFeaturesListDM getDt_featuresList() {
		return dt_featuresList;
	}

	/**
	 * Replaces the previous reference without merging it with the old contents.
	 */
	public void setDt_enabledDevicesList(Collection<Device> pDt_enabledDevicesList) {
		dt_enabledDevicesList = pDt_enabledDevicesList;
	}
	public Collection<Device> getDt_enabledDevicesList() {
		return dt_enabledDevicesList;
	}

	public void setDt_enabledDevicesMap(Map<String, Device> pDt_enabledDevicesMap) {
		dt_enabledDevicesMap = pDt_enabledDevicesMap;
	}
	public Map<String, Device> getDt_enabledDevicesMap() {
		return dt_enabledDevicesMap;
	}

	public void setDt_enabledDevicesPerRuntimeCtxtMap(Map<String, List<Device>> pDt_enabledDevicesPerRuntimeCtxtMap) {
		dt_enabledDevicesPerRuntimeCtxtMap = pDt_enabledDevicesPerRuntimeCtxtMap;
	}
	public Map<String, List<Device>> getDt_enabledDevicesPerRuntimeCtxtMap() {
		return dt_enabledDevicesPerRuntimeCtxtMap;
	}
	
	public void setDt_bindedEnabledDevicesPerRuntimeCtxtMap(Map<String, List<Device>> pDt_bindedEnabledDevicesPerRuntimeCtxtMap) {
		dt_bindedEnabledDevicesPerRuntimeCtxtMap = pDt_bindedEnabledDevicesPerRuntimeCtxtMap;
	}
	
	public Map<String, List<Device>> getDt_bindedEnabledDevicesPerRuntimeCtxtMap() {
		return dt_bindedEnabledDevicesPerRuntimeCtxtMap;
	}

	public void setDt_bootloadersEnabledDevicesNamesList(List<String> pDt_bootloadersEnabledDevicesNamesList) {
		dt_bootloadersEnabledDevicesNamesList = pDt_bootloadersEnabledDevicesNamesList;
	}
	public List<String> getDt_bootloadersEnabledDevicesNamesList() {
		return dt_bootloadersEnabledDevicesNamesList;
	}
	
	public void setDts_fwsList(List<String> pDts_fwsList) {
		dts_fwsList = pDts_fwsList;
	}
	public List<String> getDts_fwsList() {
		return dts_fwsList;
	}

	public void setDts_devicesWithPinCtrlList(List<String> pDts_devicesWithPinCtrlList) {
		dts_devicesWithPinCtrlList = pDts_devicesWithPinCtrlList;
	}
	public List<String> getDts_devicesWithPinCtrlList() {
		return dts_devicesWithPinCtrlList;
	}
	
	public void setDts_bindedElmtsList(List<DTBindedDtsElmtDM> pDts_bindedElmtsList) {
		dts_bindedElmtsList = pDts_bindedElmtsList;
	}
	public List<DTBindedDtsElmtDM> getDts_bindedElmtsList() {
		return dts_bindedElmtsList;
	}

	public void setDts_bindedElmtsPerCtxtMap(Map<String, List<DTBindedDtsElmtDM>> pDts_bindedElmtsPerCtxtMap) {
		dts_bindedElmtsPerCtxtMap = pDts_bindedElmtsPerCtxtMap;
	}
	public Map<String, List<DTBindedDtsElmtDM>> getDts_bindedElmtsPerCtxtMap() {
		return dts_bindedElmtsPerCtxtMap;
	}	
	
	public void setDts_template(String pDts_template) {
		dts_template = pDts_template;
	}
	public String getDts_template() {
		return dts_template;
	}
	
	public void setDts_fileNameSuffix(String pDts_fileNameSuffix) {
		dts_fileNameSuffix = pDts_fileNameSuffix;
	}
	public String getDts_fileNameSuffix() {
		return dts_fileNameSuffix;
	}
	
	public void setDts_name(String pDts_name) {
		dts_name = pDts_name;
	}
	public String getDts_name() {
		return dts_name;
	}

	public void setDts_ddrConfigFileName(String pDts_ddrConfigFileName) {
		dts_ddrConfigFileName = pDts_ddrConfigFileName;
	}
	public String getDts_ddrConfigFileName() {
		return dts_ddrConfigFileName;
	}
}
