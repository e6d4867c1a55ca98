package com.st.microxplorer.codegenerator;

import com.st.components.util.FilesUtils;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.log4j.Logger;

public class CodeGenerator {

	final static Logger log = Logger.getLogger(CodeGenerator.class.getName());

	private static Map<String, Object> configs = new HashMap();
	
	public static ConfigCacheType configCache = new ConfigCacheType();
	
	public static ConfigCacheType llConfigCache = new ConfigCacheType();

	private static ProjectSettings projectSettings = new ProjectSettings();

	private static String dbConfigPath, installationDbConfigPath;

	private static String status = "DONE";

	private static List<String> pppUsedModules = new ArrayList<>();

	private static boolean halCompliantMode = false;
	
	private static Map<String, List<String>> listOfRefComponent = new HashMap<String, List<String>>();

	private static Map<String, List<String>> listOfGeneratedFiles = new HashMap<String, List<String>>();

	private static List<Variable> listOfGeneratedDefines = new ArrayList<Variable>();

        private static Map<String, RefComponent>  listOfComponentForGPDSC= new ConcurrentHashMap<String, RefComponent>();

        private static boolean freePinsAsAnalog = false;
	
	private static Map<String, List<IpHandler>> ipHandlers=new LinkedHashMap<>();
	
	public static Map<String, List<CodeInput>> codeInputCache = new HashMap<>();
	
	public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<>();

	//this cache store the HAL vs LL defines
	//key: define name
	//value: couple of mapping HAL Vs LL
	private static Map<String, HALvsLL> defineMappingCache = new HashMap<>();

        private static McuDataModel mcuConfig = null;
        private static List<String> externalEnabledModule = new ArrayList<>();

	private static int mpuArchitecture = 0;

	private static boolean enableHALGenerationForMPU = true;
	
	private static String cpucore = "";


	private static DTGenerator dtGenerator = new DTGenerator();

	private static HashMap<String, String> handlerRename = new HashMap<>();

	public static void addFileToCompile(String fileName, String category) {
		// Only the exact categories "source", "header" and "library" are recorded; any other
		// category is ignored. Each list is created on first use.
		if (category.equals("source"))
		{
			if (!listOfRefComponent.containsKey("sources")) {
				listOfRefComponent.put("sources", new ArrayList<String>());		
			}
			List<String> sources = listOfRefComponent.get("sources");
                        if (!sources.contains(fileName)) // avoid redundant adding
			    sources.add(fileName);
		}
		if (category.equals("header"))
		{
			if (!listOfRefComponent.containsKey("headers")) {
				listOfRefComponent.put("headers", new ArrayList<String>());		
			}
			List<String> headers = listOfRefComponent.get("headers");
                        if (!headers.contains(fileName)) // avoid redundant adding
                            headers.add(fileName);
		}
		if (category.equals("library"))
		{
			if (!listOfRefComponent.containsKey("libraries")) {
				listOfRefComponent.put("libraries", new ArrayList<String>());		
			}
			List<String> headers = listOfRefComponent.get("libraries");
                        if (!headers.contains(fileName)) // avoid redundant adding
                            headers.add(fileName);
		}
	}
	
	public static void initListOfHalFilesToCompile() {
		List<String> sources = new ArrayList<String>();
		List<String> headers = new ArrayList<String>();
		List<String> rootFolders = new ArrayList<String>();
		listOfRefComponent.put("sources", sources);
		listOfRefComponent.put("headers", headers);
		listOfRefComponent.put("libraries", headers);
		listOfRefComponent.put("RootFolders", rootFolders);
	}

	public static void setListOfRefComponent(
			Map<String, List<String>> listOfRefComponent) {
		CodeGenerator.listOfRefComponent = listOfRefComponent;
	}

	//STM32L0 family fix:
        public static Map<String, List<String>> getListOfRefComponent() {

	    // When TSC is among the used modules on an STM32L0 part, the TSC driver source and header
	    // are appended to the stored lists before they are returned.
	    if (pppUsedModules.contains("TSC") && MxSystem.getMxMcu().getFamily().startsWith("STM32L0"))
	    {
	      List<String> currentsource=listOfRefComponent.get("sources");
		currentsource.add("Drivers/STM32L0xx_HAL_Driver/Src/stm32l0xx_hal_tsc.c");
	      List<String> currentheaders=listOfRefComponent.get("headers");
		currentheaders.add("Drivers/STM32L0xx_HAL_Driver/Inc/stm32l0xx_hal_tsc.h");
	    }
	    return listOfRefComponent;
	}

	public static Map<String, Map<String, Map<String, Map<String, List<String>>>>> getListOfAllThirdPartyComponent() {
		return ThirdPartySw.getListOfAllThirdPartyComponent();
	}
	

	public static void addGeneratedFile(String fileName, String category) {
		if (category.equals("source"))
		{
			if (!listOfGeneratedFiles.containsKey("sources")) {
				listOfGeneratedFiles.put("sources", new ArrayList<String>());		
			}
			List<String> sources = listOfGeneratedFiles.get("sources");
			// Temporary outputs ending in ".tmp" or "_tmp.c" are never listed, and a name already
			// present is not added twice.
			if (!sources.contains(fileName) && (!fileName.endsWith(".tmp")) && (!fileName.endsWith("_tmp.c")))
				sources.add(fileName);
		}
		if (category.equals("header"))
		{
			if (!listOfGeneratedFiles.containsKey("headers")) {
				listOfGeneratedFiles.put("headers", new ArrayList<String>());		
			}
			List<String> headers = listOfGeneratedFiles.get("headers");
			if (!headers.contains(fileName) && (!fileName.endsWith(".tmp")) && (!fileName.endsWith("_tmp.c")))
				headers.add(fileName);
		}
	}

	public static void initListOfGeneratedFiles() {
		List<String> sources = new ArrayList<String>();
		List<String> headers = new ArrayList<String>();
		listOfGeneratedFiles.put("sources", sources);
		listOfGeneratedFiles.put("headers", headers);
	}

	public static void setListOfGeneratedFiles(
			Map<String, List<String>> listOfRefComponent) {
		CodeGenerator.listOfGeneratedFiles = listOfRefComponent;
	}

	public static Map<String, List<String>> getListOfGeneratedFiles() {
		return listOfGeneratedFiles;
	}

	public static List<Variable> getListOfGeneratedDefines() {
		return listOfGeneratedDefines;
	}

	public static void setListOfGeneratedDefines(List<Variable> listOfGeneratedDefines) {
		CodeGenerator.listOfGeneratedDefines = listOfGeneratedDefines;
	}

	public static void addGeneratedDefine(Variable define) {
		listOfGeneratedDefines.add(define);
	}

	public static void initListOfGeneratedDefines() {
		listOfGeneratedDefines.clear();
	}

	public static String getCodeGendbPath() {
		// When no database path has been set, the system database path is used.
		if (dbConfigPath == null)
			return MxSystem.getDataBasePath();
		else
			return dbConfigPath;
	}
	
	public static boolean isIsHALCompliant() {
		return halCompliantMode;
	}

	public static String getInstallationDbConfigPath() {
		return installationDbConfigPath;
	}

	public static void setInstallationDbConfigPath(String installationDbConfigPath) {
		CodeGenerator.installationDbConfigPath = installationDbConfigPath;
	}

	/**
	 * Resets both config caches, the HAL/LL define mappings and the free-pin flag together.
	 */
	public static void clearConfigCache() {
		configCache = new ConfigCacheType();
                llConfigCache = new ConfigCacheType();
		// reset the Map:
		defineMappingCache.clear();
                freePinsAsAnalog = false;
	}

	private static void initConfig() {
		// reset all caches before generating code
		codeInputCache.clear();
                // Every per-generation cache is reset here so that one core's run cannot leak into
                // the next.
                specifCodeInputCache.clear();
                listOfComponentForGPDSC.clear();
		handlerRename.clear();
		pppUsedModules = new ArrayList<>();
		ipHandlers=new LinkedHashMap<>();
		IPConfigManager.clearipConfigModelCache();
		initListOfHalFilesToCompile();
		initListOfGeneratedFiles();
		initListOfGeneratedDefines();
		// The external modules are appended after pppUsedModules is replaced with a new list, so
		// every core starts with them.
		setMcuDevice();
                // Add external enabled modules
                pppUsedModules.addAll(externalEnabledModule);

	}

	private static void setConfigData(String configName) {

               setMcuDevice();
		  // Add external enabled modules
                pppUsedModules.addAll(externalEnabledModule);

                Map configData = new HashMap();

                Map<String, List<String>> listOfRefComponentForConfig = new HashMap<>();
                // Each list is copied into a new map, so later put calls on the live map do not
                // reach this stored configuration.
                for (String key : listOfRefComponent.keySet()) {
                        List<String> dataList = new ArrayList<>();
                        dataList.addAll(listOfRefComponent.get(key));
                        listOfRefComponentForConfig.put(key, dataList);
                }
                configData.put("listOfRefComponent", listOfRefComponentForConfig);
                //listOfGeneratedFiles
                Map<String, List<String>> listOfGeneratedFilesForConfig = new HashMap<>();
                for (String key : listOfGeneratedFiles.keySet()) {
                        List<String> dataList = new ArrayList<>();
                        dataList.addAll(listOfGeneratedFiles.get(key));
                        listOfGeneratedFilesForConfig.put(key, dataList);
                }
                configData.put("listOfGeneratedFiles", listOfGeneratedFilesForConfig);
                //listOfGeneratedDefines
                List<Variable> listOfGeneratedDefinesForConfig = new ArrayList<>();
                // These lists are copied because the next core's initConfig clears the live
                // defines list in place and replaces the live file lists, which would otherwise
                // change the snapshot stored here.
                listOfGeneratedDefinesForConfig.addAll(listOfGeneratedDefines);
                configData.put("listOfGeneratedDefines", listOfGeneratedDefinesForConfig);

                configs.put(configName, configData);

	}
        
        public static void generateCode(String workSpace, String _dbPath, String _instalDbpatah) throws Exception {
                 
	  Mcu mcu = MxSystem.getMxMcu();
	  LogicalParser parser = mcu.getParser();
	  
          // check if ProjectDir can be accessed as Read/Write
          File workSpaceFile = new File(workSpace);
          // The write test uses the workspace's parent folder when it has one, and the workspace
          // itself otherwise. Any IOException stops generation before anything is written.
          File file=new File(workSpaceFile + "/testAccess.txt");
          
          if(workSpaceFile.getParent()!=null){
              file=new File(workSpaceFile.getParent() + "/testAccess.txt");
          }
          
          try {
              file.createNewFile();
              FilesUtils.delete(file);
          } catch (IOException e) { 
            setStatus("ERROR", workSpaceFile.getParent() + ": " + e.getMessage()+ "." );        
            return; 
          } 
         
          
	  if(setProjectSettings(workSpace, _dbPath, _instalDbpatah,true)){
              //prepare the static list of function (read from the csv file)
              prepareFunctionList();
              mcuConfig = new McuDataModel("");
              mcuConfig.setProjectName(projectSettings.getProjectName());               

              //clear the current config cache if the new loaded mcu is different from the last mcu loaded
              if(!configCache.getTargetMcu().equals(MxSystem.getMxMcu().getName()))
                configCache = new ConfigCacheType();
            
		//Refresh LL config cache if the new loaded mcu is different from the last mcu loaded
		if(!llConfigCache.getTargetMcu().equals(MxSystem.getMxMcu().getName()))
                  llConfigCache = new ConfigCacheType();

              List<String> coreList = mcu.getCores();
              // Multi-core parts without a Cortex-A7, or any multi-core part when mpuArchitecture
              // is not 0, take this branch. An empty core list also enters it and generates
              // nothing, because the loop below needs more than one core.
              if(coreList.size() !=1 && ((!coreList.contains("ARM Cortex-A7")) || (mpuArchitecture != 0) )){
                   // multiCore: loop on code generation
                   if (coreList.size() > 1){
                       boolean generateDT=false;
                       for (String coreName: coreList) {
 
                           cpucore = coreName;
                           // Example: "ARM Cortex-M4" becomes "ARM_CORTEX_M4". It is added as a
                           // true semaphore only while this core is generated.
                           String sem=cpucore.toUpperCase().replace(" ", "_").replace("-", "_");
                          
                           if (parser != null)
                               parser.addSemaphore(sem, new SemaphoreTrue(sem));

                           // add the core subfolder in the generated code generation
                           setLabeldefines(coreName);
                           // Example: "ARM Cortex-M4" gives "CM4" and "ARM Cortex-A7" gives "CA7".
                           String coreSpecifFolder = "C"+coreName.replace("ARM Cortex-", ""); 
                           
                           initConfig();
                           if(isHALUsed()==false && parser != null)
                               parser.addSemaphore("USE_FULL_LL_DRIVER", new SemaphoreTrue("USE_FULL_LL_DRIVER"));
                           
                           // Check external/3rd party enabled modules
                           addRefComponentForExternalEnabledModule();
                           
                           // Only Cortex-M cores get code in their own subfolder and a config
                           // entry named after it. A Cortex-A core only sets a flag, so the device
                           // tree is generated once after the loop.
                           if(coreSpecifFolder.startsWith("CM")) {
                               generateCodeFiles(workSpace, _dbPath, coreSpecifFolder, coreName);
                               setConfigData(coreSpecifFolder);
                           } else if(coreSpecifFolder.startsWith("CA")) {
                               generateDT = true;
                           }

                           // Both semaphores are removed here so that the next core is evaluated
                           // without the previous core's settings.
                           if (parser != null) {
                               parser.removeSemaphore(sem);
                               parser.removeSemaphore("USE_FULL_LL_DRIVER");
                           }
                        }
                       // Device Tree generation
                       if(generateDT)
                           generateDTConfig();

                    }
					
              } else {                  
                  // CA7 single
                  if(coreList.contains("ARM Cortex-A7") ){
                    // On an A7 part only the Cortex-M cores get HAL code, written to the root
                    // folder rather than a core subfolder. All of them share the single "default"
                    // config saved below.
                    if(enableHALGenerationForMPU ){
                      for (String coreName: coreList) {
			  if(coreName.startsWith("ARM Cortex-M")) {
                            setLabeldefines(coreName);
                            initConfig();
                            
                            addRefComponentForExternalEnabledModule();
                            if(isHALUsed()==false && parser != null)
                                parser.addSemaphore("USE_FULL_LL_DRIVER", new SemaphoreTrue("USE_FULL_LL_DRIVER"));
                            
                            generateCodeFiles(workSpace, _dbPath, "", coreName);
                          }
                      }
                      generateDTConfig();
                    } else {
                        // With HAL generation for the MPU disabled, only the first core's labels
                        // and the device tree are produced.
                        setLabeldefines(coreList.get(0));
                        initConfig();
                        generateDTConfig();
                    }
                    
                      setConfigData("default");
                  } else {
                    setLabeldefines(coreList.get(0));
                    initConfig();
                    addRefComponentForExternalEnabledModule();
                    
                    if(isHALUsed()==false && parser != null)
                        parser.addSemaphore("USE_FULL_LL_DRIVER", new SemaphoreTrue("USE_FULL_LL_DRIVER"));
                    
                    generateCodeFiles(workSpace, _dbPath, "", coreList.get(0));
                    setConfigData("default");
                  }
                                
                  if (parser != null)
                      parser.removeSemaphore("USE_FULL_LL_DRIVER");
              }
              
              if (log.isDebugEnabled())
                  log.debug("Debug: RefComponents: " + getListOfRefComponent().get("headers"));
              if (log.isDebugEnabled())
                  log.debug("Debug: RefComponents: " + getListOfRefComponent().get("sources"));
              if (log.isDebugEnabled())
                  log.debug("Debug: RefComponents: " + getListOfRefComponent().get("libraries"));

              // add Specific code for external module (like MiddleWare)
              generateExternalExtraFiles(workSpace, _dbPath);
              
          } else {
              setStatus("ERROR","Code Generation has encountred an error.\n" + workSpace + " access denied!");
          }
		
	}

        /**
         * Generate the Device Tree files using the configuration of the selected MCU pins
         */
        public static void generateDTConfig() throws Exception{
                // The template directory is concatenated directly onto the database path with no
                // separator added.
                String[] status = dtGenerator.generate(mcuConfig, projectSettings.getDtGenDir(), getCodeGendbPath() + projectSettings.getDtTemplatesDir(), getCodeGendbPath());
                // A null result leaves the status unchanged. Otherwise element 0 is the status and
                // element 1 is its message.
                if(status != null)
                    setStatus(status[0],status[1]);
        }

        public static CodeInput customCodeGeneration(String outPath, String outName, File tmpFile, McuDataModel mcuConfig ){
            
            String tplFile = tmpFile.toString();

            if(tmpFile.isFile()){
                    String tpl = tplFile.substring(tplFile.lastIndexOf(File.separator)+1);
                if(tpl.endsWith(".ftl")){
                  Map<String,List> data = new HashMap() {{
                      put("configs", Arrays.asList(mcuConfig));
                  }};
                  
                  // Example: "main_c.ftl" gives "main.c". When outName is null the template name
                  // must contain an underscore, or substring throws.
                  int ind = tpl.lastIndexOf("_");
                  
                  if(outName == null)
                    outName = tpl.substring(0, ind)+"." + tpl.substring(ind+1, tpl.lastIndexOf("."));
                  
                  // mkdir creates only the last folder level, so the parent of outPath must
                  // already exist.
                  if(!new File(outPath).isDirectory())
                    new File(outPath).mkdir();
                  
                  return new CodeInput(data, tplFile, outPath + File.separator + outName, new ArrayList());                                     
                  }
            }
            
            // Returns null when the path is not a file or does not end in ".ftl".
            return null;
        }
    
    private static void generateSpecificCodeFile(String targetPeriph, List<CodeInput> ipSpecificCodeInput, String core) throws Exception {
      // if there is no code input to generate, do nothing
      if (ipSpecificCodeInput!=null && !ipSpecificCodeInput.isEmpty()) {
        List<String> ipHalModes = new ArrayList<>();
        List<IP> instances = getIPInstances(targetPeriph, core);
	if (instances==null)
		return;
        for (IP instance : instances) {
            List<String> instanceHalModes = new ArrayList<>();
            List<Mode> modeSets = instance.getAllModesSet();
            for(Mode usedMode : modeSets){ 
                  String hMode = instance.getHalMode(usedMode.getInternalName());
                  if (!hMode.equals(""))
                     instanceHalModes.add(hMode);
            }
            if (instanceHalModes.isEmpty()) {
                // If we can't extract HAL mode from the IP, we derive it from
                // its IP name, following the convention. But we try to remove
                // the instance number. It is not working with UART for example 
                // that is USART in HAL
                // to remove - if present - the instance number in the name, we split with "_",
                // then if there is a instance number, it will be always following the "_"
                // so we keep only the substring part on left side of the separator.
                String halMode = targetPeriph;
                // Example: "USART1_x" splits to "USART1", and the loop below strips trailing
                // digits one by one, giving "USART". "I2C1" gives "I2C", because stripping stops
                // at the first non-digit.
                String[] strtab = halMode.split("_");                    	
                if (strtab.length != 0)
                    halMode = strtab[0];

                // in case the number instance is at the end of the name
                //such as USBD1 or USART1 (really: USB1 is USBD1 for USB device and  USART1 is actually USART), we have to clean it
                while (halMode.matches(".*\\d++"))
                    halMode = halMode.substring(0, halMode.length() - 1);
                                                    
                ipHalModes.add(halMode);
            } else {
                ipHalModes.addAll(instanceHalModes);
            }                
	}
        // The used-module list is updated before the specific code is generated.
        addPppUsedModulesList(ipHalModes);
	
        generateSpecificCode(ipSpecificCodeInput, core);
      }
    }
    
}
