package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.log4j.Logger;

/**
 * Holds the code generator's state in static fields, so every caller shares one set of function
 * lists, driver choices and component tables.
 */
public class CodeGenerator {
	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());
	private static Map<String,Object> configs = new HashMap<>();


	/* for refComponent */
	private static Map<String,List<RefComponent>> listOfRefComponentDB = new ConcurrentHashMap<String, List<RefComponent>>();

	private static Map<String,RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<String, RefComponent>();

	private static boolean freePinsAsAnalog = false;

	private static String compilerName = "IAR";
	private static String targetToolChain = "IAR";

	private static List<String> customerTemplatesList = new ArrayList<>();

	private static boolean bUseGetHandle = false;


	/* List of functions to be called */
	private static ArrayList<fctDefinition> functionList = new ArrayList<>();
	/* List of all functions */
	private static ArrayList<fctDefinition> allFunctionList = new ArrayList<>();

	/* Driver to use per IP or group
	 * (IP generic name, driver name)
	 */
	private static Map<String, String> driversIPList = new LinkedHashMap<String, String>();

	private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<>();
	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<>();

	/**
	 * @return The list of functions of the given core
	 */
	public static ArrayList<fctDefinition> getFunctionList(String core){
		ArrayList<fctDefinition> result = new ArrayList<>();
		for (fctDefinition fct : allFunctionList) {
			// The core name is normalized before comparing, e.g. "Cortex-M7" becomes "CORTEX_M7";
			// fct.getCore() is compared as stored.
			if (fct.getCore().equals(core.toUpperCase()
					.replace(" ", "_").replace("-", "_"))) {
				result.add(fct);
			}
		}
		return result;
	}

	/**
	 * @return The list of functions for all IP, with their driver set
	 */
	public static ArrayList<fctDefinition> getAllFunctionList() {


		// This loop changes allFunctionList in place: it removes DDR and PWR entries and sets
		// drivers, so each call changes the shared list as well as returning it.
		for (int i=0; i < allFunctionList.size(); i++) {
			fctDefinition fct = allFunctionList.get(i);

			/*
			 * DDR and PWR entries are dropped
			 */
			if (fct.getIpgenericName().matches("DDR") || fct.getIpgenericName().matches("PWR")) {
				allFunctionList.remove(i);
				// After a removal the next element moves into slot i, so stepping i back keeps it
				// from being skipped.
				i--;
				continue;
			}
			/*
			 * Set the appropriate driver name, only if the IP has LL support;
			 * TIM instances are checked against TIM
			 */
			boolean supported;
			// Every name starting with "TIM" (TIM1, TIM15, ...) is checked against the single
			// "TIM" LL entry.
			if (fct.getIpgenericName().startsWith("TIM")) {
				supported = isIPLLSupported("TIM");
			}
			else {
				supported = isIPLLSupported(fct.getIpgenericName());
			}
			if (supported) {
				// For TIM instances, use the TIM driver from the list
				if ((fct.getIpgenericName().startsWith("TIM")&&(driversIPList.get("TIM")!=null))){
					fct.setDriver(driversIPList.get("TIM"));
					// If there is a specific driver for the IP --> use it
				}else if (driversIPList.containsKey(fct.getIpgenericName())) {
					fct.setDriver(driversIPList.get(fct.getIpgenericName()));
				}
			}
		}
		return allFunctionList;
	}

	/*
	 * Clear list of functions for each IP
	 */
	public static void clearFunctionList() {
		functionList.clear();
	}

	public static void clearAllFunctionList() {
		allFunctionList.clear();
	}

	public static void setFunctionList(ArrayList<fctDefinition> functionList) {
		// clone() copies only the list, so later changes to the caller's list do not reach it, but
		// the fctDefinition objects are shared.
		CodeGenerator.functionList = (ArrayList<fctDefinition>)functionList.clone();
	}

	public static void setAllFunctionList(ArrayList<fctDefinition> functionList) {
		CodeGenerator.allFunctionList = (ArrayList<fctDefinition>)functionList.clone();
	}

	/**
	 * Add a function to the function array list
	 * @param functionList an object which will be added to the function list
	 */
	public static void addFunctionList(fctDefinition functionList) {
			CodeGenerator.functionList.add(functionList);
	}

	public static List<String> getListOfUsedInstances(String core) {
		List<IP> ips= MxSystem.getMxMcu().getInUseIPs();

		List<String> usedInstances = new ArrayList<>();

		for (IP ip : ips) {
			// An IP also counts as used when one of its DMA initializers belongs to this core.
			if (isIpUsed(core, ip.getInstanceName())||  getDMACoreInitializers(ip).contains(core)) {
				usedInstances.add(ip.getInstanceName());
			}
		}
		if(isGPIOUsed(core)) {
			usedInstances.add("GPIO");
		}
		return usedInstances;
	}

	public static List<String> getListOfUsedIPName(String core) {
		List<IP> ips= MxSystem.getMxMcu().getInUseIPs();

		List<String> usedInstances = new ArrayList<>();

		for (IP ip : ips) {
			if (isIpUsed(core, ip.getInstanceName())) {
				usedInstances.add(ip.getName());
			}
		}
		if(isGPIOUsed(core)) {
			usedInstances.add("GPIO");
		}
		if(isDMAUsed(core)) {
			usedInstances.add("DMA");
		}
		return usedInstances;
	}

	public static List<String> getCustomerTemplatesList() {
		return customerTemplatesList;
	}
	public static void setCustomerTemplatesList(List<String> customerTemplatesList) {
		CodeGenerator.customerTemplatesList = customerTemplatesList;
	}

	/**
	 * get the list of the pins which are defined
	 * @return list of used pin
	 */
	private static List<Pin> getUsedPins() {
		List<Pin> result = new ArrayList<>();
		List<Pin> pins= MxSystem.getMxMcu().pinOut;
		Iterator<Pin> pinsIT = pins.iterator();
		while (pinsIT.hasNext()){
			Pin tmpPin = pinsIT.next();
			if(log.isDebugEnabled()) {
				log.debug("IPConfigManager: pinlout info Pin: " + tmpPin.getName() + ", signal: " + tmpPin.getMappedSignal()
				+ ", mode: ");
			}
			if(!tmpPin.isFree()){
				result.add(tmpPin);
			}
		}
		return result;
	}

	// return true if GPIOUsed
	public static boolean isGPIOUsed(String core){
		// With freePinsAsAnalog set, GPIO counts as used even when no pin is configured, since
		// free pins still need initialising as analog.
		if (IPConfigManager.getUsedPins(core).isEmpty() && !freePinsAsAnalog){
			return false;
		}
		return true;
	}

	public static boolean isDMAUsed(String core){

		if(getListOfUsedIP(core).contains("DMA")){
			return true;
		}
		return false;
	}

	public static boolean isBDMAUsed(String core){
		if(getListOfUsedIP(core).contains("BDMA")){
			return true;
		}
		return false;
	}

	public static boolean isMDMAUsed(String core){
		if(getListOfUsedIP(core).contains("MDMA")){
			return true;
		}
		return false;
	}

	/**
	 * Used to manage templates evolution. For a given MX DB version,
	 * allow to detect project generated with earlier data base.
	 *
	 * @param DbVersionMax: provides the MX version below which the condition is TRUE
	 */
	public static boolean isDBversionOlderThan(String DbVersionMax) {

		String MxDbVersion = MxSystem.getMxSystem().getMxDataBaseVersion();

		// Check if Mx DB Version is OK
		if(MxDbVersion.isEmpty()) {
			/* No version available: default to DB 4.0.80 */
			MxDbVersion = "DB.4.0.80";
		}
		// The version must have four dot-separated fields, e.g. "DB.4.0.80". Only fields 1 and 3
		// are compared and field 2 is ignored: "DB.4.0.80" is older than "DB.4.0.90", while
		// "DB.5.0.10" is not older than "DB.4.0.90". A field that is not numeric throws
		// NumberFormatException.
		String[] MxDbVersionFields = MxDbVersion.split("\\.");
		String[] DbVersionMaxFields = DbVersionMax.split("\\.");

		// Check general consistency
		if (MxDbVersionFields.length != 4) {
	        // This assert only fires when assertions are enabled; otherwise a malformed version
	        // just gives false.
	        assert false : "Bad Mx Data Base Version";
	        return false;
		}

		if (DbVersionMaxFields.length != 4) {
	        assert false : "Bad argument DbVersionMax";
	        return false;
		}

		// Extract DB version numbers from current version
		int MxMainVersion = Integer.parseInt(MxDbVersionFields[1]);

		// Extract DB version numbers from max version
		int MainVersionMax = Integer.parseInt(DbVersionMaxFields[1]);

		// Compare
		if (MxMainVersion<MainVersionMax) {
			return true;
		} else if (MxMainVersion==MainVersionMax) {
			int MxSecondaryVersion = Integer.parseInt(MxDbVersionFields[3]);
			int SecondaryVersionMax = Integer.parseInt(DbVersionMaxFields[3]);
			if (MxSecondaryVersion<SecondaryVersionMax) {
				return true;
			}
		}

		return false;
	}

	public static boolean isLoadedDBversionOlderThan(String DbVersionMax) {

		String MxDbVersion = MxSystem.getMxSystem().getMxVersionLoaded();

		// Check if Mx DB Version is OK
		if(MxDbVersion.isEmpty()) {
			/* No version available: default to DB 4.0.80 */
			MxDbVersion = "DB.4.0.80";
		}
		// Same rule as isDBversionOlderThan(String), applied to the version the project was loaded
		// with.
		String[] MxDbVersionFields = MxDbVersion.split("\\.");
		String[] DbVersionMaxFields = DbVersionMax.split("\\.");

		// Check general consistency
		if (MxDbVersionFields.length != 4) {
	        assert false : "Bad Mx Data Base Version";
	        return false;
		}

		if (DbVersionMaxFields.length != 4) {
	        assert false : "Bad argument DbVersionMax";
	        return false;
		}

		// Extract DB version numbers from current version
		int MxMainVersion = Integer.parseInt(MxDbVersionFields[1]);


		// Extract DB version numbers from max version
		int MainVersionMax = Integer.parseInt(DbVersionMaxFields[1]);

		// Compare
		if (MxMainVersion<MainVersionMax) {
			return true;
		} else if (MxMainVersion==MainVersionMax) {
			int MxSecondaryVersion = Integer.parseInt(MxDbVersionFields[3]);
			int SecondaryVersionMax = Integer.parseInt(DbVersionMaxFields[3]);
			if (MxSecondaryVersion<SecondaryVersionMax) {
				return true;
			}
		}
		return false;
	}
	/**
	 * This method allows to check the Mx DB version to manage template
	 * different based on the DB version.
	 *
	 * @param current: is the DB version to compare
	 */
	public static boolean isDBversionOlderThan(int current) {

		// Get the Mx DB version
		String MxDBVersion = MxSystem.getMxSystem().getMxDataBaseVersion();

		if(MxDBVersion.isEmpty()) {
			/* No version available: default to DB 4.0.80 */
			MxDBVersion = "DB.4.0.80";
		}
		// Unlike the String overload, field count is not checked, so a version with fewer than
		// four fields throws. The result is true only when the main version is below 5 and field 3
		// is below current, e.g. "DB.4.0.80" with current 90 gives true, and any DB.5.x gives
		// false.
		String[] elems = MxDBVersion.split("\\.");
		int MxVersionInt = Integer.parseInt(elems[3]);
		int MajorMxVersionInt = Integer.parseInt(elems[1]);

		if (MxVersionInt<current && MajorMxVersionInt<5) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * @param ipList
	 * @param usedMiddlewareList receives the middleware instances found
	 * @param core
	 * @return the init functions corresponding to the list of IP and their instances
	 */
	private static List<String> returnFunctionList(List<String> ipList, List<IP> usedMiddlewareList, String core){
		List<String> ipFunctionName= new ArrayList<>();
		Mcu currentMcu = MxSystem.getMxMcu();
		String ipn;

		Iterator<String> ipIt = ipList.iterator();
		while(ipIt.hasNext()){
			String ipName=ipIt.next();
			String nvicInstance= "NVIC";
			if(isMCUDualCore() && currentMcu.getFamily().equals("STM32H7")){
				if(core.endsWith("M7")){
					nvicInstance = "NVIC1";
				} else {
					nvicInstance = "NVIC2";
				}
			}

			// These IPs never get an MX_ init name in this list. "DEBUG" is compared
			// case-sensitively, the others ignoring case.
			if (ipName.equalsIgnoreCase("SYS") || ipName.equals("DEBUG")
					|| ipName.equalsIgnoreCase("DMA") || ipName.equalsIgnoreCase("BDMA")
					|| ipName.equalsIgnoreCase("MDMA")|| ipName.equalsIgnoreCase("RCC")|| ipName.startsWith("NVIC")){
				continue;
			}

			List<IP> instances = null;

			instances = getIPInstances(ipName, core);
			if (instances!= null){
				for(IP instIt:instances){
					// Nothing is added while bUseGetHandle is set. Instances used by middleware or
					// by a BSP BusIO or common driver are also left out.
					if ((bUseGetHandle!=true)&& (!getListOfIpsUsedByMW().contains(instIt.getInstanceName())) ){
						if((!listOfIpsUsedByBspBusIODriver.contains(instIt.getInstanceName())) && (!listOfIpsUsedByBspCommonDriver.contains(instIt.getInstanceName()))){
							String instanceName;
							String ipVoidName;
							ConfigModel instanceConfigModel = null;
							IPConfigModel ipConfigModel =null;

							instanceName=instIt.getInstanceName();

							ipn = instIt.getInstanceName();

							ipVoidName="MX_"+instanceName;
							// Third-party software gets no init name. Middleware is handed back
							// through usedMiddlewareList instead.
							if (instIt instanceof ThirdPartySw){
								continue;
							}
							else if(instIt instanceof Middleware ) {
								usedMiddlewareList.add(instIt);
								continue;
							}else{
								instanceConfigModel = IPConfigManager.getIpInstanceConfigModel(ipn);
								if(instanceConfigModel!=null){
									// Naming rule: "MX_" + instance + "_Init", or with the HAL
									// mode inserted when it differs from the real IP name, e.g.
									// instance USART1, mode UART, IP USART gives
									// MX_USART1_UART_Init.
									if(instanceConfigModel.getHalMode().equals("")){
										// for hal mode empty ipname must match instance name ( hal function default :  instance_Init func)
										ipVoidName= ipVoidName+"_Init";
									}else{
										String halMode;
										String realIpName;

										halMode = instanceConfigModel.getHalMode();
										realIpName= instanceConfigModel.getRealIpName();
										// Here if mode match the ip name >> Init function is called
										if (!(halMode.equals(realIpName) )) {
											// Force _Init call for FS*MC, TIM and CEC instances
											if (instanceName.matches("FS*MC")||instanceName.matches(".*TIM.*")||instanceName.matches(".*CEC")) {
												ipVoidName = ipVoidName + "_Init";
											} else {
												ipVoidName = ipVoidName + "_" + halMode + "_Init";
											}
										} else {
											ipVoidName = ipVoidName + "_Init";
										}
									}
								}else{
									ipVoidName= ipVoidName+"_Init";
								}
								ipFunctionName.add(ipVoidName);
							}
						}
					}
				}
			}
		}
		return ipFunctionName;
	}


	/* for refComponent*/
	public static void getRefComponentsFileForIP(String ipName, List<ConfigModel> ipConfigModelData,String core) throws DbException {
		// Nothing is generated until reference components have been loaded.
		if(!listOfRefComponentDB.isEmpty()){
			List<String> keyOfRefComponenetList = new ArrayList<>();
			keyOfRefComponenetList.add(ipName);
			List<IP> ipInstances = getIPInstances(ipName, core);
			for(IP instanceName:ipInstances){
				if(instanceName instanceof Middleware){
					continue;
				}

				/* for middleware mode*/
				List<String> middlewareModes = new ArrayList<>();
				// Collects the mode keys that select subcomponents below. A component "a:b:M"
				// yields "M" and "a:b:M:V" yields "M:V". A "$P" fourth field is replaced by the
				// instance's P value: if P is unknown this gives "M:", and a null value gives just
				// "M".
				List<Mode> mwModes = instanceName.getModesSet();
				if(mwModes!=null){
					for(Mode mode : mwModes){
						// This local list hides the static configs map inside the loop.
						List<Config> configs = new ArrayList<>();

						for(Object model:ipConfigModelData){
							configs.addAll(((ConfigModel)model).getConfigs());
						}

						for(Config config: configs){
							if (config!=null){
								List<String> componentList = config.getComponentList();
								if(componentList!=null){
									for(String refcomponent:componentList) {
										String[] refComponentElems = refcomponent.split(":");
										if (refComponentElems.length == 3) {
											middlewareModes.add(refComponentElems[2]);
										} else if (refComponentElems.length == 4) {
											if (!refComponentElems[3].startsWith("$")) {
												middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));

											} else {
												String paramName = refComponentElems[3].replace("$", "");
												RefParameter refParameter = instanceName.getRefParameter(paramName);
												String variant = "";
												if (refParameter != null) {
													variant = instanceName.getParameterValue(refParameter);
												}
												if (variant != null) {
													middlewareModes.add(refComponentElems[2].concat(":").concat(variant));
												} else {
													middlewareModes.add(refComponentElems[2]);
												}
											}
										}
									}}
								/* Add the defines of the config to the generated defines */
								List<Variable> defineList = config.getDefineList();
								for(Variable def:defineList) {
									// copy the define and resolve its value from the instance parameter
									Variable defToGenerate = new Variable(def.getName(),def.getValue(),def.getType());
									defToGenerate.setCondition(def.getCondition());
									// A define is emitted only when its condition holds. A "$name"
									// value is replaced by the instance parameter; when that
									// parameter is unknown, the "$name" text is kept.
									if(MxSystem.getMxMcu().getParser().checkCondition(def.getCondition())) {
										String defValue = defToGenerate.getValue();

										if(defValue!=null && defValue.startsWith("$")){

											RefParameter refparam = instanceName.getRefParameter(defValue.replace("$", ""));
											if(refparam!=null){
												String val = instanceName.getParameterValue(refparam);
												defToGenerate.setValue(val);
											}
										}

										addGeneratedDefine(defToGenerate);
									}
								}
							}
						}
					}}

				List<RefComponent> refComponents = listOfRefComponentDB.get(ipName);
				if(refComponents!=null){
					for (RefComponent refComp:refComponents){
						List<MwFile> mwFileForGPDSC = new ArrayList<>();
						List<MwFile> mwFiles = refComp.getFiles();

						if (mwFiles!=null){
							for(MwFile mxfile:mwFiles) {
								String refComonentName = mxfile.getFullName();
								String category = mxfile.getCategory();
								String condition= mxfile.getCondition();

								// File rule: "standalone" files only without FREERTOS, "FreeRTOS"
								// files only with it, and null, empty, "empty" or "all" always.
								// Files with any other condition are dropped.
								if(condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS")) {
									addFileToCompile(refComonentName, category);
									mwFileForGPDSC.add(mxfile);
								} else
								if(condition!=null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")) {
									addFileToCompile(refComonentName, category);
									mwFileForGPDSC.add(mxfile);
								} else
								if(condition==null || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all")) {
									addFileToCompile(refComonentName,category);
									mwFileForGPDSC.add(mxfile);
								}



							}
						}
						List<SubComponent> subComponents = refComp.getSubComponents();
						if(subComponents!=null) {
							for(SubComponent subComp:subComponents) {
								List<MwFile> submwFileForGPDSC = new ArrayList<>();
								// Each subcomponent's GPDSC file list starts with the parent
								// component's selected files.
								submwFileForGPDSC.addAll(mwFileForGPDSC);
								String variant = subComp.getcVariant();
								String cSub = subComp.getcSub();
								if(variant!=null && !variant.isEmpty()) {
									cSub= subComp.getcSub().concat(":").concat(variant);
								}



								// A subcomponent is compiled when its cSub, with ":variant" when
								// one is set, is among the collected modes, or when cSub equals
								// compilerName.
								if (middlewareModes.contains(cSub) || cSub.equals(compilerName)){
									List<MwFile> subMwFiles = subComp.getFiles();
									if (subMwFiles!=null){
										for(MwFile mxfile:subMwFiles) {
											String refComonentName = mxfile.getFullName();
											String category = mxfile.getCategory();
											String condition= mxfile.getCondition();
											if(condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS")) {
												addFileToCompile(refComonentName, category);
												submwFileForGPDSC.add(mxfile);
											} else
											if(condition!=null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")) {
												addFileToCompile(refComonentName, category);
												submwFileForGPDSC.add(mxfile);
											} else
											if(condition==null || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all")) {
												addFileToCompile(refComonentName,category);
												submwFileForGPDSC.add(mxfile);
											}									}
									}

								}/*Add subcomponent to gpdsc*/ else if(targetToolChain.equals("GPDSC") && (cSub.equals("GCC")|| cSub.equals("IAR") || cSub.equals("Keil"))) {
									List<MwFile> subMwFiles = subComp.getFiles();
									if (subMwFiles!=null){
										for(MwFile mxfile:subMwFiles) {
											String condition= mxfile.getCondition();

											if(condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS")) {
												submwFileForGPDSC.add(mxfile);
											} else
											if(condition!=null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")) {
												submwFileForGPDSC.add(mxfile);
											} else
											if(condition==null || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all")) {
												submwFileForGPDSC.add(mxfile);
											}
										}
									}
								}
								// The entry is keyed by cgroup, which is cSub here, so a later
								// subcomponent with the same cSub replaces an earlier one.
								RefComponent newComp = new RefComponent(subComp.getcSub(), subComp.getcSub(), subComp.getcVersion());
								newComp.setFiles(submwFileForGPDSC);
								listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);

							}
						}else/* for GPDSC we duplicate the main component as a single subcomponent*/ {
							// COMMON components are not copied into the GPDSC table.
							if(!refComp.getCgroup().equals("COMMON")) {
								RefComponent newComp = new RefComponent(refComp.getcClass(),refComp.getCgroup(),refComp.getcVersion());
								newComp.setFiles(mwFileForGPDSC);
								listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);
							}
						}
					}
				}


			}
		}
	}

	public static String getDriverToBeUsed(String ipName) {

		// For SYS and NVIC the result is HAL when HAL is used, else LL when the MCU supports it.
		// Otherwise the lookup continues in the function list.
		if ( ipName.startsWith("SYS") || ipName.equals("NVIC")
				|| ipName.equals("NVIC1") | ipName.equals("NVIC2")) {
			if (isHALUsed()) {
				return "HAL";
			}
			else if (isMCULLSupported()) {
				return "LL";
			}
		}
		if(!allFunctionList.isEmpty()){
			// The first entry with a matching IP name decides; "HAL" is returned when none
			// matches.
			for(fctDefinition ipdetail:allFunctionList) {
				if (ipdetail.getIpName().equals(ipName)) {
					return ipdetail.getDriver();
				}
			}
		}
		return "HAL";
	}

}
