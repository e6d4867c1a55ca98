package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class CodeGenerator {
	
	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

	private static ProjectSettings projectSettings = new ProjectSettings();

	/**
	 * Mode applied to code to make it compliant with HAL
	 */
	private static boolean halCompliantMode = false;
	private static boolean freePinsAsAnalog = false;

	/** Map of Ip's handlers */
	private static Map<String, List<IpHandler>> ipHandlers = new LinkedHashMap<>();

	/**
	 * Code inputs already prepared, keyed by IP name
	 */
	public static Map<String, List<CodeInput>> codeInputCache = new HashMap<>();
	
	/** Tracks the Ip's used by the Bsp Common Driver */
	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<>();
	
	/**
	 * Collects the code inputs of the given IP for the given core
	 */
	private static List<CodeInput> getSpecificCodeInput(String ipName, String core) throws DbException {
		List<CodeInput> result = new ArrayList<>();
		List<String> templates = new ArrayList<>();
		List<String> outputs = new ArrayList<>();
		 Mcu mcu = MxSystem.getMxMcu();
		// get IP for MCU
		IP ip = mcu.getIP(ipName);
		// If ip is ThirdPartySW then call it's specific code input
		if (ip instanceof ThirdPartySw) {
			ThirdPartySw sw = (ThirdPartySw)ip;
			
			List<CodeInput> codeInputList = new ArrayList<CodeInput>();
			// Third-party software without specific code inputs yields an empty list.
			if (sw.isSpecificCodeInput()) {
				codeInputList = sw.getSpecificCodeInput(ipName, core);
			}
			return sortCodeInputs(codeInputList);
		}
		// If we got here then ip is not thirParty software
		//mw specific call
		if (ip instanceof Middleware) {
			Middleware mw = (Middleware)ip;
			
			// Graphics middleware falls through to the generic per-instance path; other middleware
			// supplies its own inputs.
			if (!ipName.equalsIgnoreCase("GRAPHICS"))
				return mw.getSpecificCodeInput(ipName, core);
		}
		List<IP> ipInstances = getIPInstances(ipName, core);
		SWIPConfigManager swIpConfigManager = null;
		boolean middleWare = false;
	
		Iterator<IP> instancesIt = ipInstances.iterator();
		while (instancesIt.hasNext()) {
			IP ipTemp = instancesIt.next();
			if (ipTemp instanceof Middleware) {
				Middleware middleware = (Middleware) ipTemp;

				middleware.getIncludeFiles();
				swIpConfigManager = new SWIPConfigManager(core);
				result = swIpConfigManager.getSpecificCodeInputList(middleware, core);
										
				//add the rootfolder
				String rootFolder = middleware.getRootFolder();
				addFileToCompile(rootFolder, "RootFolder");
				middleWare = true;
			} else {
				Iterator<CodeInput> codeInputsIt = mcu.getIP(ipTemp.getInstanceName()).getCodeInputList().iterator();
				while (codeInputsIt.hasNext()) {
					CodeInput tmpCodeInput = codeInputsIt.next();
					// Only the first input seen for each output file is kept; later ones with the
					// same output are merged into it below.
					if (!templates.contains(tmpCodeInput.getTemplate())) {
						templates.add(tmpCodeInput.getTemplate());
					}
					if (!outputs.contains(tmpCodeInput.getOutputFile())) {
						outputs.add(tmpCodeInput.getOutputFile());
						CodeInput newCodeInput = new CodeInput(tmpCodeInput.getComponents(),
								tmpCodeInput.getTemplate(), tmpCodeInput.getOutputFile());
						newCodeInput.setCondition(tmpCodeInput.getCondition());
						if (result == null) {
							result = new ArrayList<CodeInput>();
						}
						result.add(newCodeInput);
					}
				}
			}
			// Once any instance is a middleware, the flag stays set, so no later instance is
			// merged.
			if (!middleWare) {
				List<CodeInput> codeInput0 = result;
				// "FS*MC" is a regex matching "FMC" and "FSMC", whose inputs are kept unmerged; a
				// null result also skips the merge.
				if(result==null || ipName.matches("FS*MC")) {
					continue;
				}
				// Each kept input takes the components of every instance input writing the same
				// output file, so one file is generated for all instances.
				Iterator<CodeInput> codeInputIt = result.iterator();
				while (codeInputIt.hasNext()) {
					CodeInput refCodeInput = codeInputIt.next();
					refCodeInput.getTemplate();
					Iterator<IP> instanceIt = ipInstances.iterator();
					while (instanceIt.hasNext()) {
						IP instance = instanceIt.next();
						if (mcu.getIP(instance.getInstanceName()).getCodeInputList() != null) {
							Iterator<CodeInput> iterator = mcu.getIP(instance.getInstanceName()).getCodeInputList()
									.iterator();

							// Parse each outputfile and check with refCodeInput
																		
							while (iterator.hasNext()) {
								// Get each codeinput in the list
								CodeInput tmp1 = iterator.next();
								// Check if both outputfiles are equal

								if (tmp1.getOutputFile().equals(refCodeInput.getOutputFile())) {
									// merge the components of the instance into the reference input
									refCodeInput.addComponents(tmp1.getComponents());
								}
							}
						}
					}
				}
			}
		}
		// Graphics inputs are reordered like sortCodeInputs: temporary ones first, each group in
		// its original order. A non-temporary input is kept only if it has both a template and an
		// output file.
		if (ipName.equals("GRAPHICS")) {
			// Put the inputs for temporary files first, then the others
			List<CodeInput> resulttmp = new ArrayList<>();
			int i = 0;
			if (result != null) {
			for (CodeInput input : result) {
				if ((input.getTemplate() != null && input.getTemplate().endsWith("_tmp_c.ftl")
						|| (input.getOutputFile() != null && input.getOutputFile().endsWith(".tmp")))) {
					resulttmp.add(i, input);
					i++;
				}
			}
			for (CodeInput input : result) {
				if (input.getTemplate() != null && !input.getTemplate().endsWith("_tmp_c.ftl")
						&& input.getOutputFile() != null && !input.getOutputFile().endsWith(".tmp")) {
					resulttmp.add(i, input);
					i++;
				}
			}
			return resulttmp;
			}
		}
		return result;
	}

	/**
	 * Puts the inputs for temporary files in front of the others
	 */
	private static List<CodeInput> sortCodeInputs(List<CodeInput> result) {
		List<CodeInput> resulttmp = new ArrayList<>();
		int i = 0;
		if (result != null) {
			for (CodeInput input : result) {
				if ((input.getTemplate() != null && input.getTemplate().endsWith("_tmp_c.ftl")
						|| (input.getOutputFile() != null && input.getOutputFile().endsWith(".tmp")))) {
					resulttmp.add(i, input);
					i++;
				}
			}
			for (CodeInput input : result) {
				if (input.getTemplate() != null && !input.getTemplate().endsWith("_tmp_c.ftl")
						&& input.getOutputFile() != null && !input.getOutputFile().endsWith(".tmp")) {
					resulttmp.add(i, input);
					i++;
				}
			}
			return resulttmp;
		}
		return result;
	}

	/**
	 * Generate code for a set of pins: MX_GPIO_Init() in main.c/GPIO Init() in
	 * gpio.c/gpio.h
	 */
	private static void generatePinoutConfigCode(String core) throws Exception {
		// GPIO code is also generated with no used pins when free pins are to be set as analog.
		if (!IPConfigManager.getUsedPins(core).isEmpty() || freePinsAsAnalog) {
			try {
				List<CodeInput> codeInputData = IPConfigManager.getPinoutConfig("GPIO", core);
				// Let's check if data avaibal for proceed
				if (codeInputData == null || codeInputData.isEmpty()) {
					setStatus("ERROR", "No code is generated!!! No Config data is available.");
					log.info("No code is generated!!! No Config data is available.");
				} else {
					PinoutConfigModel gpioData = (PinoutConfigModel) codeInputData.get(0).getComponents().get("datas")
							.get(0);
					generateOutputCode(codeInputData, core);
				}
			} catch (DbException e) {
				setStatus("ERROR", e.getErrorMessage());
			}
		}
	
	}

	/**
	 * Generate the temporary files of the resource manager utility
	 */
	private static void generateTempFilesForResMgrUtility(String core) throws Exception {
		try {
			List<CodeInput> codeInputData = IPConfigManager.getIPGenericCodeInputs("RESMGR_UTILITY", core);
			// Let's check if data avaibal for proceed
			if (codeInputData == null || codeInputData.isEmpty()) {
				setStatus("ERROR", "No code is generated!!! No Config data is available.");
				log.info("No code is generated!!! No Config data is available.");
			} else {
				generateOutputCode(codeInputData, core);
			}
		} catch (DbException e) {
			setStatus("ERROR", e.getErrorMessage());
		}
	}

	/**
	 * Generate the configuration code of a peripheral
	 */
	private static void generatePeriphConfigCode(String ipName, String core) throws Exception {
		Mcu mcu = MxSystem.getMxMcu();
		List<CodeInput> codeInputData = new ArrayList<>();
		// The cache is keyed by IP name only, so inputs prepared for one core are returned for any
		// other core asking for the same IP.
		if (codeInputCache.containsKey(ipName)) {
			codeInputData = codeInputCache.get(ipName);
		} else {
			System.out.println("Debug : prepare data for " + ipName);
			System.out.println("Command line test");
			codeInputData = IPConfigManager.getIPGenericCodeInputs(ipName, core);
		
		codeInputCache.put(ipName, codeInputData);
		}
		if (!codeInputData.isEmpty()) {
			// Specific case for NVIC
			String nvicinst = "NVIC";
			// On a dual-core STM32H7 the M7 core owns NVIC1 and the other core NVIC2; any other
			// MCU uses NVIC.
			if (isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
				if(core.endsWith("M7")) {
					nvicinst = "NVIC1";
				}else {
					nvicinst = "NVIC2";
				}
			}
			// NVIC code is only written when at least one vector is enabled.
			if (ipName.equalsIgnoreCase(nvicinst)) {
					List<NvicVector> nvicVector = mcu.getNVICService().getEnabledVectors();
					if (!nvicVector.isEmpty()) {
						checkExternalNvicHandler(codeInputData);
						generateOutputCode(codeInputData, core);
					}
			} else if (!halCompliantMode && !ipName.equalsIgnoreCase("SYS") || 
					ipName.equalsIgnoreCase("SAI") ||ipName.equalsIgnoreCase("DMA") ||
					ipName.equalsIgnoreCase("BDMA")|| ipName.equalsIgnoreCase("MDMA") ||
					ipName.matches("FS*MC") || ipName.matches("CORTEX_M7")) {
				generateOutputCode(codeInputData, core);
			}
		}
	}
	
	/**
	 * Find the handlers of the it.c input in the NVIC code input data and,
	 * for each IP used by the Bsp common driver, stop declaring its handler
	 * as an external variable.
	 * 
	 * @param nvicCodeInput - NVIC code input data
	 */
	private static void checkExternalNvicHandler(List<CodeInput> nvicCodeInput) {
		List handlers = null;
		// Only the first input whose original output file name contains "it.c" and that has
		// handlers is used.
		for (CodeInput codeInput : nvicCodeInput) {
			if (codeInput.getOriginalOutputFile().contains("it.c") &&
					codeInput.getComponents().get("handlers") != null) {
				handlers = (List)codeInput.getComponents().get("handlers");
				break;
			}
		}
		if (handlers != null && !listOfIpsUsedByBspCommonDriver.isEmpty()) {
			for (String bspIpName : listOfIpsUsedByBspCommonDriver) {
				IpHandler ipHanlder = getIpHandler(handlers, bspIpName);
				if (ipHanlder != null) {
					ipHanlder.setDeclareExtenalVariable(false);
				}
			}
		}
	}
	
	/**
	 * find the Ip Handler for the given ip name from the list of Ip Handlers
	 * @param ipHandlers - List of Ip Handler
	 * @param bspIpName - Bsp Instance Name
	 * @return IpHandler object or null
	 */
	private static IpHandler getIpHandler(List ipHandlers, String bspIpName) {
		IpHandler ipHandler = null;
		// The first element of the handlers list is a map from IP name to its handlers; only the
		// first handler of that IP is returned, or null when the IP has none.
		HashMap<String, List<IpHandler>> cIpHandler = (HashMap<String, List<IpHandler>>) ipHandlers.get(0);
		if (cIpHandler.get(bspIpName) != null) {	
			ipHandler = cIpHandler.get(bspIpName).get(0);
		}
		return ipHandler;
	}
	
	private static void generateTempFiles(String ipName, String core, String context) throws Exception {
		  Mcu mcu = MxSystem.getMxMcu();
		List<CodeInput> codeInputData;
		List<Variable> vars = new ArrayList<>();
		vars.add(new Variable("name", ipName));
		vars.add(new Variable("family", mcu.getFamily()));
		if (mcu.isHALSupported()) {
           // Example: family STM32F4 gives stm32f4xx_hal_conf.h.
           vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase() + "xx_hal_conf.h"));
		}
		codeInputData = new ArrayList<>();
		if (codeInputCache.containsKey(ipName)) {
			codeInputData = codeInputCache.get(ipName);
		} else {
			System.out.println("Command line test");
			codeInputData = IPConfigManager.getIPGenericCodeInputs(ipName, core);
			
			codeInputCache.put(ipName, codeInputData);
		}
		// data is the components map of the first cached input, so the BUS_DEFINES and IPhandlers
		// entries put below stay in that map for later calls that read the cache.
		Map<String, List> data = codeInputData.get(0).getComponents();
		
		
		List<IpHandler> fmcHandler = ipHandlers.get("FMC");
		List<IpHandler> ipHandler = ipHandlers.get(ipName);
		String templateForGV = projectSettings.getTemplateDirectory().concat("/ip_gv.ftl");
		String templateForInc = projectSettings.getTemplateDirectory().concat("/ip_inc.ftl");
		String templateForHalInit = projectSettings.getTemplateDirectory().concat("/ip_HalInit.ftl");
		String templateForMsp = projectSettings.getTemplateDirectory().concat("/ip_msp.ftl");
		String templateForBusDefines = null;
		if (context.equals("IOBusDriver")||context.equals("CommonDriver") ) {
			templateForMsp = getProjectSettings().getTemplateDirectory().concat("/ip_bus_msp.ftl");
			templateForHalInit = projectSettings.getTemplateDirectory().concat("/ip_bus_HalInit.ftl");			
		}
		if (context.equals("IOBusDriver")) {
			templateForBusDefines = projectSettings.getTemplateDirectory().concat("/ip_bus_defines.ftl");
			LinkedHashMap<String,String> bus_defines = new LinkedHashMap<String,String>();
			bus_defines = setBusdefines(ipName,core);
			List defines = new ArrayList<>();
			defines.add(bus_defines);
			data.put("BUS_DEFINES", defines);
		}
		// FMC and FSMC use the FMC templates and FMC handlers.
		if (ipName.matches("FS*MC")) {
			templateForHalInit =  getProjectSettings().getTemplateDirectory().concat("/fmc_c_HC.ftl");
			templateForMsp =  getProjectSettings().getTemplateDirectory().concat("/fmc_c_MSP.ftl");
			templateForGV = getProjectSettings().getTemplateDirectory().concat("/fmc_c_GV.ftl");
			if(fmcHandler!=null && !fmcHandler.isEmpty()) {
			data.put("IPhandlers", fmcHandler);
			for (IpHandler handler : fmcHandler) {
				vars.add(new Variable(handler.getHandler(), handler.getHandlerType()));
			}
			}
		}
		// Example: workspace W, tmp folder T, IP I2C1 in the IOBusDriver context gives
		// W/T/i2c1_IOBus_vars.tmp.
		String prefix = projectSettings.getWorkSpace() + "/" + projectSettings.getTmpFolder() + "/" + ipName.toLowerCase();
		String defFilePrefix = prefix;
		if (context.equals("IOBusDriver")) { 
			prefix = prefix+"_IOBus";	
		}
		if (context.equals("CommonDriver")) { 
			prefix = prefix+"_CommonD";	
		}
		
		String outputForGV = prefix + "_vars.tmp";
		String outputForInc = prefix + "_inc.tmp";
		String outputForHalInit = prefix + "_HalInit.tmp";
		String outputForMsp= prefix + "_Msp.tmp";
		// The bus defines file uses the prefix without the context suffix, e.g.
		// W/T/i2c1_define_h.tmp.
		String outputForusDefines= defFilePrefix + "_define_h.tmp";
		if (ipHandler != null && !ipHandler.isEmpty()) {
			data.put("IPhandlers", ipHandler);
			for (IpHandler handler : ipHandler) {
				vars.add(new Variable(handler.getHandler(), handler.getHandlerType()));
			}
		}
		// The cached list is replaced by four temporary inputs sharing the same data and
		// variables, plus a bus defines input only in the IOBusDriver context.
		codeInputData = new ArrayList<>();
		
		CodeInput inputForGV = new CodeInput(data, templateForGV, outputForGV, vars);
		codeInputData.add(inputForGV);
		CodeInput inputForInc = new CodeInput(data, templateForInc, outputForInc, vars);
		codeInputData.add(inputForInc);
		CodeInput inputForHalInit = new CodeInput(data, templateForHalInit, outputForHalInit, vars);
		codeInputData.add(inputForHalInit);
		CodeInput inputForMsp = new CodeInput(data, templateForMsp, outputForMsp, vars);
		codeInputData.add(inputForMsp);
		if(templateForBusDefines!=null) {
		
			CodeInput inputForBusDefines = new CodeInput(data, templateForBusDefines, outputForusDefines, vars);
		    codeInputData.add(inputForBusDefines);
		}
		if (!codeInputData.isEmpty()) {
			generateOutputCode(codeInputData, core);
		}
	}
	/** 
	 * Returns the names of the third-party software packages in use
	 * @return List<String>
	 */
	public static List<String> getListOfThirdPartySw() {
		List<String> result = new ArrayList<>();

		 Mcu mcu = MxSystem.getMxMcu();
		List<IP> usedIpList = mcu.getInUseIPs();

		for (IP ip : usedIpList) {
			if (ip instanceof ThirdPartySw) {
				 // The IP name is used here, not the instance name.
				 result.add(ip.getName());
			}
		}
		return result;

	}

	/** 
	 * Returns the IPs used by the middlewares in use, including the ones
	 * needed by the graphics middleware
	 * @return List<String>
	 */
	public static List<String> getListOfIpsUsedByMW() {
		
		Mcu mcu = MxSystem.getMxMcu();
		boolean clearIpListDone = false;
		List<String> result = new ArrayList<>();
		List<IP> usedIpList = mcu.getInUseIPs();
		for (IP ip : usedIpList) {
			String instnceName = ip.getInstanceName();
			if (ip instanceof Middleware) {
				// for non graphics
				if (!instnceName.startsWith("GRAPHICS")) {
					Middleware middleware = (Middleware) ip;
					// clearIpList is called only on the first non-graphics middleware, before any
					// getIpsUsedByMW call.
					if (!clearIpListDone) {
						clearIpListDone = true;
						middleware.clearIpList();
					}
					List<String> usedIpForMW = middleware.getIpsUsedByMW();
					if(!usedIpForMW.isEmpty())
					result.addAll(usedIpForMW);
				}
				// for graphics
				if (instnceName.startsWith("GRAPHICS")) {
					// The suffix is the instance name without "GRAPHICS", e.g. GRAPHICS2 gives
					// USE_Touch_GFX_STACK2. DMA2D is needed for TouchGFX, or for STemWin with
					// DMA2D when the display is not on FMC. The non-short-circuit | still gives
					// the same result as ||.
					if(mcu.getParser().checkCondition("USE_Touch_GFX_STACK"+
							instnceName.replace("GRAPHICS",""))|
							(mcu.getParser().checkCondition("USE_STemWin_STACK"+
									instnceName.replace("GRAPHICS",""))
									&& mcu.getParser().checkCondition("MW_DMA2D_MW")
									&& !mcu.getParser().checkCondition("Display_Interface_FMC"+
											instnceName.replace("GRAPHICS","")))) {
						result.add("DMA2D");
					}
					if(mcu.getParser().checkCondition("Display_Interface"+
							instnceName.replace("GRAPHICS",""))) {
						result.add("FMC");
					}
					if(mcu.getParser().checkCondition("Display_Interface_LTDC_FMC"+
							instnceName.replace("GRAPHICS",""))) {
						result.add("LTDC");
					}
					// STM32L4 also needs GFXMMU for an LTDC/DSIHOST display; the same IP can be
					// added more than once, so the result may hold duplicates.
					if(mcu.getParser().checkCondition("Display_Interface_LTDC_DSIHOST"+
							instnceName.replace("GRAPHICS",""))&& !("STM32L4".equals(mcu.getFamily()))){
						result.add("LTDC");
						result.add("DSIHOST");
					}
					if(mcu.getParser().checkCondition("Display_Interface_LTDC_DSIHOST"+
							instnceName.replace("GRAPHICS",""))&& "STM32L4".equals(mcu.getFamily())) {
						result.add("LTDC");
						result.add("DSIHOST");
						result.add("GFXMMU");
					}
					if(mcu.getParser().checkCondition("USE_Touch_GFX_STACK"+
							instnceName.replace("GRAPHICS",""))) {
						// Example: Instrumentation value 2 adds TIM2.
						String timValue = ip.getParameterValue("Instrumentation", null);
						if(timValue!=null)
							result.add("TIM"+ timValue);
					}
					
				}
			}
		}
		return result;

	}
}
