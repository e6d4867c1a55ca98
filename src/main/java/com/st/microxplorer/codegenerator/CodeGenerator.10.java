package com.st.microxplorer.codegenerator;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import org.apache.log4j.Logger;

/**
 * Code-generation helper whose state is all static, so each call below reads and overwrites values
 * left by earlier calls.
 */
public class CodeGenerator {

	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());
	
	private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<>();



	private static LinkedHashMap<String, String> labeldefines = new LinkedHashMap<String, String>();

	private static String repositoryFolder = "";

	private static ArrayList<fctDefinition> functionList = new ArrayList<fctDefinition>();
	private static ArrayList<fctDefinition> allFunctionList = new ArrayList<fctDefinition>();
	private static String INIT_CTE = "Init";
	private static String PROCESS_CTE = "Process";

	private static Map<String, String> driversIPList = new LinkedHashMap<>();

	private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<>();
	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<>();
	private static String specificExtension = "";
	private static List<String> listOfIpUsedByBspComponent = new ArrayList<>();
	private static List listofreserIP = new ArrayList<>();

	/**
	 * Rebuilds the label defines from scratch for the user-labelled pins of the given core.
	 */
	public static void setLabeldefines(String core) {
		labeldefines = new LinkedHashMap<String, String>();

		NVICService nvic = getNvicService(core);

		String pinLabel = null;
		String aFLabel = null;
		String clkEnableLabel = null;
		String clkDisableLabel = null;
		String portLabel = null;
		String irqLabel = null;

		List<Pin> pinoutData = IPConfigManager.getOnlyHALUsedPins(core);
		IP gpio = MxSystem.getMxMcu().getGpioService();

		for (Pin pin : pinoutData) {
			String label = pin.getPinLabel();
			String mappingSignal = pin.getMappedSignal();
			if (label.isEmpty() == true)
				continue;
			
			HALvsLL mappignDefines = null; 
			
			if(!getDriverToBeUsed("GPIO").equals("HAL")){
				mappignDefines = IPConfigManager.getMappingDefines(gpio);
			}

			// Splits on '[' or ')'; a label starting with '[' leaves an empty first item and is
			// skipped.
			Pattern p = Pattern.compile("[\\[\\)]");
			String[] items = p.split(label, 0);
			if (items[0].isEmpty() == true)
				continue;

			String labelF = items[0];

			try {
				// Removes bracketed and parenthesised parts and turns spaces and punctuation into
				// '_', e.g. "LED Green (PA5)" becomes "LED_Green".
				labelF = label.replaceAll("\\[.*\\]", "").replaceAll("\\(.*\\)", "").trim().replaceAll("\\p{Space}+", "_").replaceAll("\\p{Punct}", "_").replaceAll("\\W", "_");
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean exist = false;
			// search if label exist
			Set<String> keys = labeldefines.keySet();
			for (String k : keys) {
				// Existing keys are reduced to their base name so a second pin with the same label
				// is detected.
				String formattedKey = k.replaceAll("_Pin", "").replaceAll("_GPIO_Port", "").replaceAll("_PIN", "").replaceAll("_GPIO_PORT", "");
				if (formattedKey.equals(labelF)) {
					exist = true;
					break;
				}
			}

			String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
			String aFLabelValue = pin.getGPIOParameterValue("GPIO_AF");
			// is the value is not present, don't create label
			String clkEnableLabelValue=null;
			String clkDisableLabelValue = null;
			List<String> clks = IPConfigManager.getClkEnaleFucnt("GPIO", pin.getName(), "Pin", "",getDriverToBeUsed("GPIO"));
			if(clks!= null && !clks.isEmpty()){
				clkEnableLabelValue=clks.get(0);
				if (!clkEnableLabelValue.endsWith(")")) {
					clkEnableLabelValue = clkEnableLabelValue+"()";

				}
				clkDisableLabelValue = clks.get(0).replace("ENABLE", "DISABLE").replace("EnableClock", "DisableClock");
				if (!clkDisableLabelValue.endsWith(")")) {
					clkDisableLabelValue = clkDisableLabelValue+"()";
				}
			}  	
			String portLabelValue = pin.getGPIOParameterValue("GPIOx");
			// Pins without a pin or port value get no defines.
			if (portLabelValue == null || pinLabelValue == null)
				continue;

			String pinIndex = pinLabelValue.replace("GPIO_PIN_", "");



			// A repeated label gets port letter and pin index appended, e.g. "LED" on GPIOA,
			// GPIO_PIN_5 becomes "LEDA5".
			if (exist) {
				String port = portLabelValue.replace("GPIO", "");
				labelF = labelF + port + pinIndex;
			}

			String oldPinLabel = labelF + "_Pin";
			pinLabel = labelF + "_PIN";
			aFLabel = labelF + "_AF";
			clkEnableLabel = labelF + "_CLK_ENABLE()";
			clkDisableLabel = labelF + "_CLK_DISABLE()"; 
			String oldPortLabel = labelF + "_GPIO_Port";
			portLabel = labelF + "_GPIO_PORT";

			// With a non-HAL GPIO driver, HAL values are swapped for their LL equivalents where a
			// mapping exists.
			if (!getDriverToBeUsed("GPIO").equals("HAL") && mappignDefines != null) {
				HALvsLLItem item = mappignDefines.getLLDefine("GPIO_Pin", "Pin", pinLabelValue, gpio,null); 
				if (item != null) {
					pinLabelValue = item.getNewValue();
				}

				item = mappignDefines.getLLDefine("GPIOx", "GPIOx", portLabelValue, gpio,null); 
				if (item != null) {
					portLabelValue = item.getNewValue();
				}

				item = mappignDefines.getLLDefine("GPIO_AF", "GPIO_AF", aFLabelValue, gpio,null); 
				if (item != null) {
					aFLabelValue = item.getNewValue();
				}
			}

			labeldefines.put(oldPinLabel, pinLabelValue);


			labeldefines.put(oldPortLabel, portLabelValue);

			String irq = "EXTI_IRQn";
			if (pin.getMappedSignal().contains("GPXTI")) {
				// Throws NumberFormatException if the pin value is not "GPIO_PIN_<number>".
				int pinNumb = new Integer(pinIndex);
				irq = nvic.getExtiVector(pinNumb);
				NvicVector vector = nvic.getInterrupt(irq);
				// The EXTI define is written only when the shared vector is enabled.
				if (vector != null && vector.isEnabled()) {
					irqLabel = labelF + "_EXTI_IRQn";
					String irqLabelValue = irq;
					labeldefines.put(irqLabel, irqLabelValue);
				}
			}
		}
	}

	/**
	 * A component named "*.<ext>" is expanded into one MwFile per matching file in its repository
	 * folder, each inheriting category, version and condition; any other component is returned
	 * alone.
	 */
	public static List<MwFile> ExpandFiles(MwFile component, String ipName) {
		List<MwFile> result = new ArrayList<MwFile>();

		String path = component.getFullName();
		String subDir = path.substring(0, path.length() - 3); // remove the *.x pattern
		if (component.getName().startsWith("*.") == true) {

			// The filter reads this static field, so it must be set before listFiles runs. The
			// extension is taken from the first dot in the full name.
			specificExtension = path.substring(component.getFullName().indexOf("."));
			File dir = new File(repositoryFolder + "/" + path.substring(0, path.length() - 4));
			File[] clFileList = dir.listFiles(filterSearchSpecificFiles);
			// listFiles gives null when the folder is missing, which yields an empty result.
			if (clFileList != null) {
				for (int i = 0; i < clFileList.length; i++) {
					MwFile newFile = new MwFile(subDir + clFileList[i].getName(), component.getCategory());
					newFile.setIpName(ipName);
					newFile.setVersion(component.getVersion());
					newFile.setCondition(component.getCondition());
					result.add(newFile);
				}
			}
		} else
			result.add(component);

		return result;
	}

	static FileFilter filterSearchSpecificFiles = new FileFilter() {
		@Override
		public boolean accept(File clFile) {
			return !clFile.isDirectory() && clFile.getName().endsWith(specificExtension);
		}
	};


	public static Map<String, RefComponent> getListOfComponentForGPDSC() {
		return listOfComponentForGPDSC;
	}

	private static fctDefinition searchFunctionDef(String ipName) {
		for (fctDefinition fct : functionList) {
			if (fct.getIpName().equals(ipName))
				return fct;
		}
		return null;
	}
	private static fctDefinition searchFunctionDefPerCore(String ipName, String core) {
		for (fctDefinition fct : allFunctionList) {
			if (fct.getIpName().equals(ipName)) {
				// Cores are compared normalised, e.g. "Cortex-M7" becomes "CORTEX_M7".
				if(fct.getCore().equals(core.toUpperCase().replace("-", "_").replace(" ", "_"))){
					// Looking up an IP listed for reset also resets its settings.
					if(listofreserIP.contains(ipName))fct.resetSettings();
					return fct;
				}
			}
		}
		return null;
	}
	private static fctDefinition searchFunctionDefPerCore(String ipName, String core,String fctName) {
		for (fctDefinition fct : allFunctionList) {
			if (fct.getIpName().equals(ipName)&& fct.getFunctionName().contains(fctName)) {
				if(fct.getCore().equals(core.toUpperCase().replace("-", "_").replace(" ", "_"))){
					if(listofreserIP.contains(ipName))fct.resetSettings();
					return fct;
				}
			}
		}
		return null;
	}
	private static fctDefinition searchFunctionDef(String ipName,String fctName) {
		for (fctDefinition fct : functionList) {
			if (fct.getIpName().equals(ipName)&& fct.getFunctionName().contains(fctName)) {
				return fct;
			}
		}
		return null;
	}
	
	/**
	 * Builds the function lists per core; a single-core MCU uses the key "".
	 */
	public static Map<String,ArrayList<fctDefinition>> prepareFunctionList() {
		Map<String, ArrayList<fctDefinition>> result = new HashMap<String,ArrayList<fctDefinition>>();
		List<fctDefinition> newAllFunctionList = new ArrayList<>();
		setUsedIpInstancePerCubeContext();
		ComputeListOfUsedIP();
		List<String> coreList = MxSystem.getMxMcu().getCores();
		if(coreList.size()==1||!isMCUDualCore()){//single core
			String core ="";
			ArrayList<fctDefinition> functionListForCore = prepareFunctionList(core);
			result.put(core,functionListForCore);
			newAllFunctionList.addAll(functionListForCore);
		}else{// dual core
			for(String core:coreList){
				List<Context> ctx =MxSystem.getMxMcu().getContextsByCore(core);
				for (Context context:ctx) {
					if(context.getGenType().equalsIgnoreCase("cube")) {
						// Each core starts from an empty list, while lookups still read the
						// previous allFunctionList.
						clearFunctionList();
						ArrayList<fctDefinition> functionListForCore = prepareFunctionList(core);
						result.put(core,functionListForCore);
						newAllFunctionList.addAll(functionListForCore);
					}
				}
			}
		}
		// allFunctionList is replaced only after every core is done, so per-core lookups never see
		// entries built in this pass.
		allFunctionList = new ArrayList<>();
		allFunctionList.addAll(newAllFunctionList);
		// Resets apply only during one preparation pass.
		listofreserIP.clear();
		return result;
	}

	public static ArrayList<fctDefinition> prepareFunctionList(String core) {
		log.debug("Start prepareFunctionList(" + core + ")");
		List<String> instancesToIgnore = new ArrayList<>();
		instancesToIgnore.add("TINY_LPM");
		instancesToIgnore.add("SEQUENCER");
		List<String> ipList = getListOfUsedInstances(core);

		listOfIpUsedByBspComponent  = getListOfIPUsedWithBsp(core);	
		listOfIpsUsedByBspBusIODriver =computeListOfIpsUsedByBspBusIODriver(core); 
		listOfIpsUsedByBspCommonDriver = computeListOfIpsUsedByBspCommonDriver(core);

		LinkedHashMap<String, LinkedHashMap<String, String>> defaultList = getDefaultFunctionList(core);
		// Common-driver IPs are merged into the bus IO list, so checks on that list cover both.
		listOfIpsUsedByBspBusIODriver.addAll(getListOfIpsUsedByBspCommonDriver());
		int i = 1;
		List<fctDefinition> unusedIP = new ArrayList<>();
		List<String> listOfUsedIPsWithMw = getListOfIpsUsedByMW();
		List<String> listOfUsedIPsWithBSP = getListOfIpsUsedByBSP();

		// Drops stale entries: ignored instances, IPs no longer used (on a dual core only those of
		// this core), and IPs taken over by middleware or BSP drivers.
		if(!allFunctionList.isEmpty()) {
			// remove unused peripherals
			for (fctDefinition fct : allFunctionList) {
				// keep the instances of the other cores for dual core
				if((instancesToIgnore.contains(fct.getIpName()))
						||(isMCUDualCore() && !ipList.contains(fct.getIpName()) && fct.getCore().equals(core.toUpperCase().replace(" ", "_").replace("-", "_")))
						||(!isMCUDualCore() && !ipList.contains(fct.getIpName()))
						||(listOfUsedIPsWithMw.contains(fct.getIpName()))
						||(listOfIpsUsedByBspBusIODriver.contains(fct.getIpName()))
						||(listOfIpsUsedByBspCommonDriver.contains(fct.getIpName())))
					unusedIP.add(fct);
			}

			for (fctDefinition fct : unusedIP) {
				allFunctionList.remove(fct);
			}
			int j = 1;
			i = allFunctionList.size() + 1;

		}

		functionList = getFunctionList(core);
		int j = 1;
		// Ranks are renumbered 1..n in list order.
		for (fctDefinition fct : functionList) {
			fct.setRank(j);
			j++;
		}

		i = functionList.size() + 1;
		LinkedHashMap<String, String> periphInits = defaultList.get("Peripherals");

		if (isGPIOUsed(core)) {
			if (searchFunctionDefPerCore("GPIO", core) == null) {
				// GPIO is placed first; every other entry moves down one rank.
				fctDefinition fct = new fctDefinition(1, "GPIO", "GPIO", periphInits.get("GPIO"), false);
				fct.setCore(core);
				functionList.add(fct);
				// reorder position
				for (fctDefinition f : functionList) {
					if (!f.getIpName().equals("GPIO")) {
						int r = f.getRank();
						f.setRank(r + 1);
					}
				}
				i++;
			}

		}
		if (isBDMAUsed(core)) {
			if (searchFunctionDefPerCore("BDMA", core) == null) {
				fctDefinition fct = new fctDefinition(i, "BDMA", "BDMA", periphInits.get("BDMA"), false);
				fct.setCore(core);
				functionList.add(fct);
				// reorder position
				for (fctDefinition f : functionList) {
					if (!f.getIpName().equals("GPIO") && !f.getIpName().equals("DMA") && !f.getIpName().equals("BDMA")&& !f.getIpName().equals("MDMA")) {
						int r = f.getRank();
						f.setRank(r + 1);
					}
				}
				i++;
			}
		}


		if (isDMAUsed(core)) {
			if (searchFunctionDefPerCore("DMA", core) == null) {
				fctDefinition fct = new fctDefinition(i, "DMA", "DMA", periphInits.get("DMA"), false);
				fct.setCore(core);
				functionList.add(fct);
				// reorder position
				for (fctDefinition f : functionList) {
					if (!f.getIpName().equals("GPIO") && !f.getIpName().equals("DMA") && !f.getIpName().equals("BDMA")&& !f.getIpName().equals("MDMA")) {
						int r = f.getRank();
						f.setRank(r + 1);
					}
				}
				i++;
			}
		}
		if (isMDMAUsed(core)) {
			if (searchFunctionDefPerCore("MDMA", core) == null) {
				fctDefinition fct = new fctDefinition(i, "MDMA", "MDMA", periphInits.get("MDMA"), false);
				fct.setCore(core);
				functionList.add(fct);
				// reorder position
				for (fctDefinition f : functionList) {
					if (!f.getIpName().equals("GPIO") && !f.getIpName().equals("DMA") && !f.getIpName().equals("BDMA")&& !f.getIpName().equals("MDMA")) {
						int r = f.getRank();
						f.setRank(r + 1);
					}
				}
				i++;
			}
		}

		for (String instance : periphInits.keySet()) {

			if (instancesToIgnore.contains(instance)) {
				continue;
			}
			fctDefinition fct = searchFunctionDefPerCore(instance,core);
			IP ip = MxSystem.getMxMcu().getIP(instance);
			// GPIO and the DMA controllers are handled above; IPs driven by BSP bus or common
			// drivers get no entry.
			if (fct == null  && !instance.equals("GPIO")&& !instance.equals("DMA")&& !instance.equals("BDMA")
					&& !instance.equals("MDMA")&& !listOfIpsUsedByBspBusIODriver.contains(ip.getInstanceName())
					&& !listOfIpsUsedByBspCommonDriver.contains(ip.getInstanceName())) {
				String driver = getDriverToBeUsed(ip.getInstanceName());
				fct = new fctDefinition(i, instance, ip.getName(), periphInits.get(instance), null,driver,core);
				fct.setCore(core);
				functionList.add(fct);

				// IPs used by a BSP are listed but not generated and kept non-static.
				if (listOfIpUsedByBspComponent.contains(fct.getIpName()) || listOfUsedIPsWithBSP.contains(fct.getIpName())) {
					fct.setIsNotGenerated(true);
					fct.setBspUsed(true);
					fct.setIsStatic(false);
				}
				if (instance.equals("RCC")) {
					fct.setIsStatic(false);
				}
				i++;
			} else if (fct != null && periphInits.get(instance) != null && !listOfIpsUsedByBspBusIODriver.contains(ip.getInstanceName())) {
				fct.setFunctionName(periphInits.get(instance));

				if (listOfUsedIPsWithBSP.contains(instance)){
					fct.setIsNotGenerated(true);
					fct.setBspUsed(true);
					fct.setIsStatic(false);
				}
			}
		}

		LinkedHashMap<String, String> mwdphInits = defaultList.get("Middlewares");
		for (String instance : mwdphInits.keySet()) {
			if (instancesToIgnore.contains(instance))
				continue;
			fctDefinition fct = searchFunctionDefPerCore(instance,core);
			if (fct == null) {
				IP ip = MxSystem.getMxMcu().getIP(instance);
				fct = new fctDefinition(i, instance, ip.getName(), mwdphInits.get(instance), false);
				fct.setCore(core);
				// STM32_WPAN always initialises through APPE_Init, whether the entry is new or
				// existing.
				if (fct != null && "STM32_WPAN".equals(instance)){
					fct.setFunctionName("APPE_Init");
				}
				fct.setIpType("middleware");
				functionList.add(fct);
				i++;
			} else if ("STM32_WPAN".equals(instance)) {
				fct.setFunctionName("APPE_Init");
			}

		}
		// remove the third-party functions from the list and renumber the ranks
		List<fctDefinition> functionListToRemove = new ArrayList<>();
		// Third-party entries are taken out and re-added after middleware; ranks are renumbered
		// only if something was removed.
		for(fctDefinition fct :functionList) {
			if(fct.getIpType().contentEquals("thirdparty")) {
				functionListToRemove.add(fct);
			}
		}
		for(fctDefinition fct :functionListToRemove) {
			functionList.remove(fct);
		}
		int k =1;
		if(!functionListToRemove.isEmpty()) {
			for (fctDefinition fct : functionList) {
				fct.setRank(k);
				k++;
			}

			i = functionList.size()+1;
		}

		LinkedHashMap<String, String> swPackInits = defaultList.get("ThirdParties");
		for (String instance : swPackInits.keySet()) {
			if (instancesToIgnore.contains(instance))
				continue;

			String s = "";
			fctDefinition fct = searchFunctionDefPerCore(instance,core);
			if (fct == null) {
				IP ip = MxSystem.getMxMcu().getIP(instance);
				fct = new fctDefinition(i, instance, ip.getName(), swPackInits.get(instance), false);
				fct.setCore(core);
				fct.setIpType("thirdparty");
				functionList.add(fct);
				i++;
				s = swPackInits.get(instance);
				// Each third-party package gets an Init and a Process entry, e.g. "MX_X_Init"
				// gives "MX_X_Process".
				s = s.replace(INIT_CTE, PROCESS_CTE);
				String userProcess = s;
				fct = new fctDefinition(i, instance, ip.getName(), userProcess, false);
				fct.setCore(core);
				fct.setIpType("thirdparty");
				functionList.add(fct);
				i++;
			} else {
				fct = searchFunctionDefPerCore(instance,core,"Init");
				if(fct != null)functionList.add(fct);
				fct = searchFunctionDefPerCore(instance,core,"Process");
				if(fct != null)functionList.add(fct);
				
			}
		}

		ArrayList<fctDefinition> tmp = new ArrayList<>();
		tmp.addAll(functionList);
		// Iterates a copy while placing each entry at index rank - 1. Entries with a rank below 1
		// or beyond the list size keep their slot. Equal ranks may leave duplicates, which
		// removeDoublons drops.
		for (fctDefinition fct : tmp) {
			int rank = fct.getRank();
			if (rank <= 0) // no rank
				continue;

			if (rank > functionList.size()) {
				continue;
			}

			functionList.set(rank - 1, fct); // java index start from 0

		}

		log.debug("End prepareFunctionList(" + core + ")");

		MxSystem.MxFirePropertyChange("FctUpdates", "", "Never Mind"); // notify
		functionList = removeDoublons(functionList);

		return functionList;
		}

		/**
		 * Removes DDR and PWR entries and applies the configured driver; all TIM instances share
		 * the "TIM" driver setting.
		 */
		public static ArrayList<fctDefinition> getFunctionList() {
		for (int i = 0; i < functionList.size(); i++) {
			fctDefinition fct = functionList.get(i);

			if (fct.getIpgenericName().matches("DDR")) {
				functionList.remove(i);
				// Steps back so the entry shifted into this index is not skipped.
				i--;
			}
			if (fct.getIpgenericName().matches("PWR")) {
				functionList.remove(i);
				i--;
			}

			boolean isTIMERInstance = fct.getIpgenericName().startsWith("TIM");
			boolean supported;

			if (isTIMERInstance) {
				supported = isIPLLSupported("TIM");
			} else {
				supported = isIPLLSupported(fct.getIpgenericName());
			}

			if (supported) {
				if (fct.getIpgenericName().startsWith("TIM") && driversIPList.get("TIM") != null) {
					fct.setDriver(driversIPList.get("TIM"));
				} else if (driversIPList.containsKey(fct.getIpgenericName())) {
					fct.setDriver(driversIPList.get(fct.getIpgenericName()));
				}
			}
		}

		return functionList;
		}

}
