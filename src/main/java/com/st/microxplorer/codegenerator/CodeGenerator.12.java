package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.BspDependency;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;

import convertor.Convertor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.apache.log4j.Logger;

import stm32Families.Families;

public class CodeGenerator {
	final static Logger log = Logger.getLogger(CodeGenerator.class.getName());
	private static ProjectSettings projectSettings = new ProjectSettings();
	private static List<String> pppUsedModules = new ArrayList<>();
	public static Map<String,List<CodeInput>> codeInputCache = new HashMap<>();
	private static ArrayList<fctDefinition> functionList = new ArrayList<>();
	private static ArrayList<fctDefinition> allFunctionList = new ArrayList<>();
	private static Map<String,String> driversIPMap = new LinkedHashMap<>();
	private static Map<String,HALvsLL> defineMappingCache = new HashMap<>();
	private static Map<String,List<CodeInput>> listTmpToInclude = new HashMap<>();;
	private static McuDataModel mcuConfig = null;
	private static String mcuDevice = null;
	private static List<String> externalEnabledModule = new ArrayList<>();
	
    /**
     * SYS follows the project-wide driver choice. If neither HAL nor LL applies, it falls through
     * to the function list scan like any other IP. Both drivers give "HAL_LL", and no match gives
     * "HAL".
     */
    public static String getDriverToBeUsedForIP(String ipName) {
        // In case of System service, the driver to be used is related to project configuration HAL only/LL only or mixed
    	if (ipName.startsWith("SYS")) {
            if (CodeGenerator.isHALUsed()) {
                return "HAL";
            } else if (CodeGenerator.isMCULLSupported()) {
                return "LL";
            }
        }
        
        boolean isHalUsed = false;
        boolean isLlUsed = false;
        if(!allFunctionList.isEmpty()) {
        	for(fctDefinition ipdetail : allFunctionList) {
        		if(ipdetail.getIpgenericName().equals(ipName)) {
        			if(ipdetail.getDriver().equals("LL")) {
        				isLlUsed = true;
        			} else {
        				isHalUsed = true;
        			}
        		}
        		// Every TIM instance shares one driver decision: any TIM entry counts for any TIM
        		// name.
        		if(ipName.startsWith("TIM") && ipdetail.getIpgenericName().startsWith("TIM")) {
        			if(ipdetail.getDriver().equals("LL")) {
        				isLlUsed = true;
        			} else {
        				isHalUsed = true;
        			}
        		}
        		
        	}
        }
     	if(isHalUsed && isLlUsed) {
           	return "HAL_LL";
        } else if(isHalUsed) {
        	return "HAL";
        } else if(isLlUsed) {
        	return "LL";
        }
     	return "HAL";
    }
    
    public static Map<String,String> getDriversIPMap() {
    	return driversIPMap;
    }
    
    public static void setDriversIPMap(Map<String,String> driversIPMap) {
    	CodeGenerator.driversIPMap=driversIPMap;
    }
    
    public static void addDriversIPMap(String ipName, String driver) {
    	driversIPMap.put(ipName, driver);
    }
    
    public static Map<String,List<CodeInput>> getListTmpToInclude() {
    	return listTmpToInclude;
    }
    
    public static void addListTmpToInclude(Map<String,List<CodeInput>> listTmpToInclude) {
    	CodeGenerator.listTmpToInclude = listTmpToInclude;
    }
    /**
     * Builds and renders the call-library temporary files for each listed peripheral. Inputs are
     * keyed by peripheral, so when several templates exist for one peripheral only the last one
     * found is rendered.
     */
    private static void generateTempLibCallLibMethod(List<String> ipList, String core) throws DbException, Exception {
		Map<String, CodeInput> temparoryInputs = new HashMap<>();
		for (String targetPeriph : ipList) {
			IP ip = MxSystem.getMxMcu().getIP(targetPeriph);
			List<CodeInput> ipCodeInput = null;
			// Only peripherals used by a middleware are cached; others are rebuilt from
			// IPConfigManager on every call.
			if(!codeInputCache.containsKey(targetPeriph)) {
				ipCodeInput = IPConfigManager.getIPGenericCodeInputs(targetPeriph, core);
				if(ip != null && getListOfIpsUsedByMW().contains(ip.getName())) {
					codeInputCache.put(targetPeriph, ipCodeInput);
				}
			} else {
				ipCodeInput = codeInputCache.get(targetPeriph);
			}	
			if(ipCodeInput != null) {
				List<String> temporaryTemplates = new ArrayList<>();
				for (CodeInput input : ipCodeInput) {
					Map<String, List> datas = input.getComponents();
					for (String key : datas.keySet()) {
						List dataIn = datas.get(key);
						// Only the first element's type is checked, and every element is then cast
						// to IPConfigModel.
						if (dataIn != null && !dataIn.isEmpty() && (dataIn.get(0) instanceof IPConfigModel)) {
							Iterator it = dataIn.iterator();
							while (it.hasNext()) {
								IPConfigModel configModel = (IPConfigModel)it.next();
								List<ConfigModel> ipConfigModels = configModel.getConfigModelList();
								for(ConfigModel conf : ipConfigModels) {
									temporaryTemplates.addAll(conf.getTemplateCallLib());
									for(String temp : conf.getTemplateCallLib()) {
										String template = CodeGenerator.getCodeGendbPath().concat(temp);
										File tempFile = new File(template);
										if (tempFile.exists()) {
											String[] tmpArray = temp.split("/");
											String filesName = tmpArray[tmpArray.length - 1];
											// For a template "a/b/foo.ftl", the output is
											// "<workspace>/<tmp folder>/foo.tmp".
											String output = projectSettings.getWorkSpace() + "/" + projectSettings.getTmpFolder().concat("/"+ filesName.replace(".ftl", ".tmp"));
											CodeInput tempCodeInput = new CodeInput(datas, template, output);
											temparoryInputs.put(targetPeriph, tempCodeInput);
										} else {
											log.error("ERROR: temporary template " + template + " is missing");
										}
									}
								}
							}
						}
					}
				}
			}
		}
		for(String key : temparoryInputs.keySet()) {
			List<CodeInput> codeInputList = new ArrayList<>();
			CodeInput newCodeInput = temparoryInputs.get(key);
			codeInputList.add(newCodeInput);
			CodeGenerator.generateOutputCode(codeInputList,core);
		}
	}
	
	/**
	 * Unlike isHALUsed, this scans functionList rather than allFunctionList.
	 */
	public static boolean isLLUsed() {
    	boolean result=false;
    	for(fctDefinition fct : functionList) {
    		if(fct.getDriver().equals("LL")) {
    			return true;
    		}
    	}
        
        return result;
	}
	
	/**
	 * Checks run in this order: the FLASH_IRQn condition, then a RTC or TIM timebase on SYS or
	 * HSEM use, then an empty function list, then any HAL function. The first one that holds
	 * returns true.
	 */
	public static boolean isHALUsed() {
    	boolean result=false;
    	Mcu mcu = MxSystem.getMxMcu();
    	if (mcu.getParser().checkCondition("FLASH_IRQn")) {
			return true;
		}
        List<IP> sysList = new ArrayList<>();
    	IP sys = mcu.getIP("SYS");
    	if (sys != null) {
    		sysList.add(sys);
    	} else  if (isMCUDualCore() && (sys == null && mcu.getFamily()
                .equals("STM32H7"))) {
        	for (String core : mcu.getCores()) {
				// A dual-core STM32H7 with no "SYS" IP uses "SYS_" plus the core suffix ("ARM
				// Cortex-M4" gives "SYS_M4"). The M7 core keeps plain "SYS".
				String sysN = "SYS_"+ core.replace("ARM Cortex-", "");
				if (isMCUDualCore() && core.endsWith("M7")) {
					sysN = "SYS";
				} 
				
				if(mcu.getIP(sysN) != null) {
					sysList.add(mcu.getIP(sysN));
				}
			}
        }
    	for (IP system : sysList) {
    		String tbInstance = system.getParameterDefaultValue("instance");
    		// useHSEM() is consulted only when at least one SYS IP was found.
    		if ((tbInstance != null && (tbInstance.startsWith("RTC") || tbInstance.startsWith("TIM"))) || useHSEM()) {
    			return true;
    		}	
		}
    	// With no function definitions at all, HAL counts as used.
    	if (allFunctionList.size() == 0) {
    		return true;
    	}
    	for(fctDefinition fct : allFunctionList) {
    		if(fct.getDriver().equals("HAL")) {
    			return true;
    		}
    	}
        
        return result;
	}
	
	public static McuDataModel getMcuConfig() {
		return mcuConfig;
	}

	public static boolean isUsedMiddleware() {
    	boolean result = false;
    	Mcu mcu = MxSystem.getMxMcu();
		for (IP ip : mcu.getInUseIPs()) {
			if (ip instanceof Middleware) {
				return true;
			}
		}
    	
        return result;
	}
	
	/**
	 * Middleware use switches the licence template. Nothing is generated if the resolved template
	 * file does not exist.
	 */
	private static void generateLicenceText(String core) throws Exception {
		String template = projectSettings.getTemplateDirectory().concat("/BSD_License.ftl");
		if(isUsedMiddleware()) {
			template = projectSettings.getTemplateDirectory().concat("/Ultimate_Liberty_License.ftl");
		}
		template = DbFinder.getFilePathLinkedToMcu(template);
		List<CodeInput> codeInputData= new ArrayList<>();
		try {
			Map<String ,List> data = new HashMap<>();
			List<Variable> vars = new ArrayList<>();
			File tempFile = new File(template);
			if (tempFile.exists()) {
				String output = projectSettings.getWorkSpace() + "/" +projectSettings.getTmpFolder().concat("/license.tmp");
				CodeInput tempCodeInput = new CodeInput(data,template,output,vars);
				codeInputData.add(tempCodeInput);
				if(!codeInputData.isEmpty()) {
					CodeGenerator.generateOutputCode(codeInputData);
				} else {
					CodeGenerator.setStatus("ERROR", "No code is generated!!! No Config data is available.");
					log.info("No code is generated!!! No Config data is available.");
				}
			}
		} catch (DbException e) {
			setStatus("ERROR", e.getErrorMessage());
		}
	}

	public static boolean isIPLLSupported(String ipName) {
		// the IP is LL supported when its LL config file exists in the database
		if(ipName.startsWith("TIM")) {
			ipName = "TIM";
		}
		// For example, USART on family STM32F4 looks for
		// "mcu/config/llConfig/USART-STM32F4xx_LLConfigs.xml".
		String llConfigFile = MxSystem.getDataBasePath().concat("mcu/config/llConfig/"+ipName+"-"+MxSystem.getMxMcu().getFamily()+"xx_LLConfigs.xml");
		File configFile = new File(llConfigFile);			
		if(configFile.exists()) {
			return true;
		}
		return false;
	}

	public static boolean isIPHALSupported(String ipName) {
		if(ipName.startsWith("TIM")) {
			ipName = "TIM";
		}
		String halConfigFile = MxSystem.getDataBasePath().concat("mcu/config/"+ipName+"-"+MxSystem.getMxMcu().getFamily()+"xx_Configs.xml");
		File configFile = new File(halConfigFile);	
		List<IP> ipInstances = getIPInstances(ipName);
		// Requires getIPInstances to return at least one instance, because an empty list throws
		// IndexOutOfBoundsException.
		String dbConfigFile = ipInstances.get(0).getConfigFile();
		// && binds tighter than ||: supported when the database names a non-empty config file or
		// the HAL config file exists.
		if(dbConfigFile!= null && !dbConfigFile.isEmpty() || configFile.exists()) {
			return true;
		}
		return false;
	}
	/**
	 * True as soon as any IP of the MCU has an LL config file.
	 */
	public static boolean isMCULLSupported() {
		for(IP ip : MxSystem.getMxMcu().listOfIP) {
			String name = ip.getName();
			if(name.startsWith("TIM")) {
				name="TIM";
			}
			if(isIPLLSupported(name)) {
				return true;
			}
		}
		return false;
	}

	public static Map<String, HALvsLL> getDefineMappingCache() {
		return defineMappingCache;
	}

	public static void setDefineMappingCache(Map<String, HALvsLL> defineMappingCache) {
		CodeGenerator.defineMappingCache = defineMappingCache;
	}

	public static List<String> getExternalEnabledModule() {
		return externalEnabledModule;
	}

	public static void setExternalEnabledModule(List<String> _externalEnabledModule) {
		externalEnabledModule = _externalEnabledModule;
	}
	
	public static void setExternalEnabledModule(String _externalEnabledModule) {
		if (_externalEnabledModule!= null && !_externalEnabledModule.isEmpty()) { 
			// "A;B" adds A and B. Modules are appended, so earlier entries stay until
			// clearExternalEnabledModule().
			String[] modules= _externalEnabledModule.split(";");
			for (int i = 0; i < modules.length; i++) {
				externalEnabledModule.add(modules[i]);
			}
			// The whole list, including modules from earlier calls, is appended to pppUsedModules.
			pppUsedModules.addAll(externalEnabledModule);
		}
	}
	
	public static void addExternalEnabledModule(String _externalEnabledModule) {
		externalEnabledModule.add(_externalEnabledModule);
		// load the reference component of the module from its config file
		String configFileName = ("mcu/config/"+_externalEnabledModule+"-"+MxSystem.getMxMcu().getFamily()+"xx_Configs.xml");
		IPConfigManager.getRefComponent(_externalEnabledModule,"IP",configFileName);
	}
	
	private static void addRefComponentForExternalEnabledModule() {
		if(externalEnabledModule!=null && !externalEnabledModule.isEmpty()) {
			for (String externalModule : externalEnabledModule) {
				String configFileName = ("mcu/config/"+externalModule+"-"+MxSystem.getMxMcu().getFamily()+"xx_Configs.xml");
				IPConfigManager.getRefComponent(externalModule,"IP",configFileName);
			}
		}
	}
	
	public static void clearExternalEnabledModule() {
		if(externalEnabledModule !=null) {
			externalEnabledModule.clear();
		}
	}

	/**
	 * Always returns null; the result is read through getMcuDevice(). mcuDevice is set to the
	 * first default define starting with "STM32", and stays null if none matches or the lookup
	 * throws.
	 */
	public static String setMcuDevice() {
		mcuDevice = null;
		String mcuName = MxSystem.getMxMcu().getName();
		
		try {
	        Vector<String> defaultMcuDefines = Families.getDefaultDefines(mcuName, new Convertor().getDeviceDataBase());
	        
	        boolean exist=false;
			for (int i = 0; (i < defaultMcuDefines.size()) && !exist; i++) {
				if (defaultMcuDefines.get(i).startsWith("STM32")) {
					mcuDevice = defaultMcuDefines.get(i);
					exist=true;
				}
			}
		} catch (Exception ex) {
			// for MPU
			if(!MxSystem.getMxMcu().getName().startsWith("STM32MP")) {
				log.warn("The "+mcuName+" device is not yet supported");
			}
		}		
		
		return null;
	}
	
	public static String getMcuDevice() {
		return mcuDevice;
	}

	public static List<String> getHALClkEnaleFucnt(String name, String type, String halMode) {
		List<String> results = new ArrayList<>();
		Mcu mcu = MxSystem.getMxMcu();
		IP rcc = mcu.getIP("RCC");
		GPIOService gpio = mcu.getGpioService();
		HALvsLL mappignDefines = IPConfigManager.getMappingDefines(rcc);
		String result="";
		if(type.equals("IP")) {
			IP instance = mcu.getIP(name);
			String instanceName = name;
			if(instance != null) {
				String instIndex = Integer.valueOf(instance.getInstanceNumber()).toString();
				RefParameter paramInstance = instance.getRefParameter("Instance");
				
				if (paramInstance != null) {
					instanceName = instance.getParameterValue(paramInstance,null);
					if (!instIndex.equals("0")) {						
						// The "$Index" placeholder and anything after it are replaced by the
						// instance number, so "USART$Index" with instance 2 gives "USART2".
						// Instance 0 removes the placeholder and everything after it, giving
						// "USART".
						instanceName = instanceName.replaceAll("\\$Index.*", instIndex).replace("$Index", instIndex);
					} else {
						instanceName = instanceName.replaceAll("\\$Index.*", "");
					}
				}
			}

			// A missing instance, or a DMA service, takes the DMA controller's clock enable mode,
			// looked up by the given name.
			if (instance != null && !(instance instanceof DMAService)) {
				result = instance.getClockEnableMode();
			} else {				
				instance = mcu.getIP("DMA");				
				result = mcu.getDmaService().getDMAControllerClockEnableMode(name);
			}
			if(result != null) {
				// An empty mode falls back to a macro built from the instance name. SYS never gets
				// a clock macro.
				if(result.isEmpty() && !name.equals("SYS")) {
					if(isDBversionOlderThan("DB.4.0.140")) {
						// for old DB version4.0.x
						result = "__"+ instanceName + "_CLK_ENABLE";
					} else {
						result = "__HAL_RCC_"+ instanceName + "_CLK_ENABLE";
					}
				}
				// A mode can list several macros separated by ";", and each one becomes its own
				// entry.
				String[] clockMacro = result.split(";");
				for(int k=0;k<clockMacro.length;k++) {
					String macro = clockMacro[k];
					results.add(macro);
				}
				
			}
	    } else {
			Pin pin;
			// else if its a pin get GPIO port clock enable
			pin = MxSystem.getMxMcu().getPin(name);
			result = gpio.getPortClockEnableMode(pin.getPortName(),pin);
			if (result != null) {
				String[] clockMacro = result.split(";");
				for (int k = 0; k < clockMacro.length; k++) {
					String macro = clockMacro[k];
					// When GPIO uses LL, each port clock macro is replaced by its LL equivalent
					// from the RCC mapping, if one exists.
					if(CodeGenerator.getDriverToBeUsed("GPIO").equals("LL") && mappignDefines != null) {
						HALvsLLItem item = mappignDefines.getLLDefine(pin.getPortName(), pin.getPortName(), macro, rcc,null);
						if(item != null) {
							macro = item.getNewValue();
						}
					}
					results.add(macro);
				}
			}
	    }
		return results;
	}

	
	/**
	 * With ";" in the condition, the first segment is ignored and the remaining segments must all
	 * hold, stopping at the first false one. A single segment is checked whole.
	 */
	public static boolean conditionIsResolved(String condition, String core) {
		boolean b = true;
		String[] conditions = condition.split(";");
		Mcu mcu = MxSystem.getMxMcu();
		LogicalParser parser = mcu.getParser();
        if(conditions.length >= 2) {
            for (int i = 1; i < conditions.length; i++) {
                String value = conditions[i];
                // A null parser leaves every segment unchecked, so the result stays true. The
                // single-segment branch does not check for null.
                if(parser!= null) {
                	// $context becomes the core suffix with an underscore ("ARM Cortex-M4" gives
                	// "_M4") on a dual-core MCU with a core given, or on any STM32MP1. Otherwise
                	// it is removed.
                	if((isMCUDualCore() && !core.isEmpty())||mcu.getFamily().equals("STM32MP1")) {
            			value = value.replace("$context", core.replace("ARM Cortex-", "_"));
            		} else {
            			value = value.replace("$context", "");
            		}
                	
                	b = parser.checkCondition(value);
                	if(!b) {
                		return b;
                	}
                }
            }
        } else { 
        	if((isMCUDualCore() && !core.isEmpty())||mcu.getFamily().equals("STM32MP1")) {
			condition = condition.replace("$context", core.replace("ARM Cortex-", "_"));
			} else {
				condition = condition.replace("$context", "");
			}
            
            b = parser.checkCondition(condition);
        }
        return b;
	}
	/**
	 * Collects the BSP solution names of the middlewares used on this core, keeping only those
	 * that resolve to a Peripheral.
	 */
	private static List<String> getListOfIPUsedWithBsp(String core) {
		List<String> result = new ArrayList<>();
		List<Middleware> mwList = new ArrayList<>();
		List<String> usedIP = getListOfUsedIPName(core) ;
		for(String ipname : usedIP) {
			IP ip = MxSystem.getMxMcu().getIP(ipname);
			if(ip!= null) {
				if((ip instanceof Middleware)) {
					mwList.add((Middleware)ip);
				}
			}
		}
		for(Middleware mw : mwList) {
			Map<String,BspDependency> bspSolution = mw.getBspConfig();
			if(bspSolution != null && !bspSolution.isEmpty()) {
				for(String bsp : bspSolution.keySet()) {
					BspDependency solution = bspSolution.get(bsp);
					String solIpNamme = solution.getSolution();
					IP solIP = MxSystem.getMxMcu().getIP(solIpNamme);
					if(solIP != null) {
						if((solIP instanceof Peripheral)) {
							result.add(solIpNamme);
						}
						
					}
				}
			}
		}
		return result;
	}
	private static List<Variable> getGraphicsglobalVariable() {
    	List<Variable> vars = new ArrayList<>(); 
		IP graphics = MxSystem.getMxMcu().getIP("GRAPHICS");
    	
    	
    	// Stack and display flags are emitted only when GRAPHICS exists and is in use. Each flag
    	// is added as the string "true".
    	if (graphics != null && CodeGenerator.useGRAPHICS()) {
    		vars.add(new Variable("GRAPHICS", "true"));
    		
    		if(graphics.parser.checkCondition("S_USE_OTM8009A")) {
    			vars.add(new Variable("USE_OTM", "true"));	
    		}
    		if(graphics.parser.checkCondition("S_USE_MFX")) {
    			vars.add(new Variable("USE_MFX", "true"));	
    		}
    		if(graphics.parser.checkCondition("Use_ili9341")) {
    			vars.add(new Variable("USE_ILI", "true"));	
    		}
    		if(graphics.parser.checkCondition("USE_STemWin_STACK")) {
    			vars.add(new Variable("USE_STemWin_STACK", "true"));	
    		}
    		if(graphics.parser.checkCondition("USE_Embedded_Wizard_STACK")) {
    			vars.add(new Variable("USE_Embedded_Wizard_STACK", "true"));	
    		}
    		if(graphics.parser.checkCondition("USE_Touch_GFX_STACK")) {
    			vars.add(new Variable("USE_Touch_GFX_STACK", "true"));	
    		}
    		if(graphics.parser.checkCondition("Display_Interface_FMC")) {
    			vars.add(new Variable("Display_Interface_FMC", "true"));	
    		}
    		
    		if(graphics.parser.checkCondition("Display_Interface_LTDC_DSIHOST")) {
    			vars.add(new Variable("Display_Interface_LTDC_DSIHOST", "true"));	
    		}
    		
    	}
    	return vars;
	}

}
