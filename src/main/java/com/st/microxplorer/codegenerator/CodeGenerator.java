package com.st.microxplorer.codegenerator;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.log4j.Logger;

public class CodeGenerator {
    static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

    /**
     * All state is static and shared by every caller of this class; setProjectSettings resets only
     * the component lists.
     */
    private static Map<String, Object> configs = new HashMap<>();
    public static ConfigCacheType configCache = new ConfigCacheType();
    public static ConfigCacheType llConfigCache = new ConfigCacheType();
    private static ProjectSettings projectSettings = new ProjectSettings();
    static private String dbConfigPath;
    static private String installationDbConfigPath;

    private static String status = "DONE";
    private static String resultMessage;
    private static HashMap<String, List<CodeInput>> codeGenInputs = new HashMap<String, List<CodeInput>>();
    private static List<String> pppUsedModules = new ArrayList<String>();
    private static boolean halCompliantMode = false;

    private static Map<String, List<String>> listOfRefComponent = new HashMap<String, List<String>>();
    private static Map<String, Map<String, List<String>>> listOfRefComponentPerConfig = new HashMap<String, Map<String, List<String>>>();
    private static Map<String, Map<String, Map<String, List<String>>>> listOfThirdPartyComponent = new HashMap<String, Map<String, Map<String, List<String>>>>();
    private static Map<String, List<String>> listOfGeneratedFiles = new HashMap<String, List<String>>();
    /*
     * liste of file generated per each configuration.
     */
    private static Map<String, Map<String, List<String>>> listOfGeneratedFilesPerConfig = new HashMap<String, Map<String, List<String>>>();
    private static Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles = new HashMap<String, Map<String, List<String>>>();
    private static List<Variable> listOfGeneratedDefines = new ArrayList<Variable>();
    private static Map<String, List<Variable>> mapOfGeneratedDefines = new HashMap<String, List<Variable>>();

    /**
     * ConcurrentHashMap rejects null keys and values, so every component indexed here needs a
     * non-null Cgroup and file list.
     */
    private static Map<String, List<RefComponent>> listOfRefComponentDB = new ConcurrentHashMap<String, List<RefComponent>>();
    private static Map<String, List<String>> listOfFilesPerComponent = new ConcurrentHashMap<String, List<String>>();
    private static Map<String, List<MwFile>> listOfComponentPerModule = new ConcurrentHashMap<String, List<MwFile>>();
    private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<String, RefComponent>();
    private static Map<String, RefComponent> listOfComponentForGPDSCPerConfig = new ConcurrentHashMap<String, RefComponent>();

    private static boolean clearWorkspaceFlag = false;
    private static boolean freePinsAsAnalog = false;

    private static boolean cleanEnv = true;

    /**
     * Insertion-ordered so instances are processed in the order they were first registered.
     */
    private static Map<String, List<IpHandler>> ipHandlers = new LinkedHashMap<String, List<IpHandler>>();
    private static Map<String, List<IpHandler>> ipConstants = new LinkedHashMap<String, List<IpHandler>>();

    private static String prefetchEnable = "1";
    private static String iCacheEnable = "1";
    private static String dCacheEnable = "1";
    private static String halVersion = "1";
    private static String compilerName = "IAR";
    private static String targetToolChain = "IAR";
    private static boolean keepUserCode = true;
    private static List<String> supportedMcus = new ArrayList<String>();
    private static boolean isFreeRTOSInUse = false;
    private static boolean isFreeRTOSUsed = false;
    private static String mspForSingleUSB = "true";
    private static List<String> ipListRequireMsp = new ArrayList<String>();
    private static String isHalSupported = "false";
    private static boolean halFullAssert = false;
    public static Map<String, List<CodeInput>> codeInputCache = new HashMap<String, List<CodeInput>>();
    public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<String, List<CodeInput>>();

    private static boolean generateExtraFile = true;
    private static List<String> nodeleteFiles = new ArrayList<String>();
    public static boolean isUsingTemplateArguments = false;
    public static String sExternalTemplateFolder = null;
    public static String sExternalDefaultTemplateFolder = null;
    public static String sExternalDestinationFolder = null;
    public static String sExternalDefaultDestinationFolder = null;
    private static List<String> customerTemplatesList = new ArrayList<String>();
    public static String sInitTaskOption = "EachInTask";
    private static boolean bUseGetHandle = false;
    private static boolean isMXOldVersion = false;
    private static LinkedHashMap<String, String> labeldefines = new LinkedHashMap<String, String>();
    private static String repositoryFolder = "";

    private static ArrayList<fctDefinition> functionList = new ArrayList<fctDefinition>();
    private static ArrayList<fctDefinition> allFunctionList = new ArrayList<fctDefinition>();
    private static ArrayList<fctDefinition> functionNotGeneratedList = new ArrayList<fctDefinition>();
    private static LinkedHashMap<String, List<String>> packNameByVendor = new LinkedHashMap<String, List<String>>();
    private static LinkedHashMap<String, String> thirdPartiesFunctionList = new LinkedHashMap<String, String>();

    private static String FUNCTION_NAME_CTE = "fctName";
    private static String FUNCTION_PROCESS_NAME_CTE = "fctProcessName";
    private static String INIT_CTE = "Init";
    private static String PROCESS_CTE = "Process";
    private static boolean functionListDone = false;

    private static Map<String, String> driversIPMap = new LinkedHashMap<String, String>();
    private static Map<String, String> driversIPList = new LinkedHashMap<String, String>();
    private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<String>();
    // List used to save the used IP for each pack using it
    private static Map<String, List<String>> listOfUsedIP = new HashMap<String, List<String>>();
    private static Map<String, List<String>> UsedIpInstancePerCubeContext = new HashMap<String, List<String>>();
    private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();
    private static String specificExtension = "";

    public static String getPrefetchEnabl() {
        return prefetchEnable;
    }

    private static boolean hal_CRC_SPI_Flag = false;
    private static Map<String, HALvsLL> defineMappingCache = new HashMap<String, HALvsLL>();
    private static Map<String, List<CodeInput>> listTmpToInclude = new HashMap<String, List<CodeInput>>();
    private static McuDataModel mcuConfig = null;
    private static String mcuDevice = null;
    private static List<String> externalEnabledModule = new ArrayList<String>();
    private static int FCT_NAME_MISA_RULES_SIZE_MAX = 100;
    private final static String SEM_USE_FULL_LL = "USE_FULL_LL_DRIVER";
    private static List<String> listOfIpUsedByBspComponent = new ArrayList<String>();

    private static boolean noMain = false;

    private static int mpuArchitecture = 0;
    private static boolean enableHALGenerationForMPU = true;
    private static String bootMode = "boot0";

    private static String cpucore = "";
    private static boolean staticLibrary = false;
    private static String sourceNature = "C";

    private static DTGenerator dtGenerator = new DTGenerator();
    private static int m_iLibraryCopyType; // 2: use library as reference
    private static List listofreserIP = new ArrayList<String>();

    public static void setLibraryCopyType(int iLibraryCopyType) {
        CodeGenerator.m_iLibraryCopyType = iLibraryCopyType;
    }

    public static int getLibraryCopyType() {
        return m_iLibraryCopyType;
    }

    /**
     * Library copy type 2 means the library is used as a reference.
     */
    public static boolean isUseLibraryAsReference() {
        if (m_iLibraryCopyType == 2)
            return true;
        return false;
    }
    /**
     * Records a driver only for IPs where isIPLLSupported is true; for other IPs the request is
     * dropped and only an "LL" request prints a message. Driver must not be null on that path.
     */
    public static void addIPDriver(String IPname, String Driver) {

        String str = null;
        str = driversIPList.get(IPname);

        boolean supported = isIPLLSupported(IPname);
        if (supported) {
            if (str != null) {
                if (!str.equals(Driver)) {
                    // Removing before putting moves the changed entry to the end of the
                    // LinkedHashMap; a plain put on an existing key would keep its original
                    // position.
                    driversIPList.remove(IPname);
                    driversIPList.put(IPname, Driver);
                }
            } else
                driversIPList.put(IPname, Driver);
        } else {
            if (Driver.equals("LL")) {
                System.out.println("LL is not supported");

            }
        }

    }

    public static Map<String, String> getIPDriverList() {
        return driversIPList;
    }


    public static boolean isNoMain() {
        return noMain;
    }

    public static void setNoMain(boolean noMain) {
        CodeGenerator.noMain = noMain;
    }

    /**
     * Only the exact string "true" enables the option ("1"); any other value, including "TRUE",
     * gives "0". A null argument throws.
     */
    public static void setPrefetchEnable(String prefetchEnablee) {
        if (prefetchEnablee.equals("true")) {
            prefetchEnable = "1";
        } else {
            prefetchEnable = "0";
        }
    }

    /**
     * Besides returning the result, this updates the stored flag, and isHal_CRC_SPI_Flag state
     * stays false when no SPI qualifies. Only IPs named exactly "SPI" are checked. The first one
     * whose CRCCalculation value contains "ENABLE" ends the search.
     */
    public static boolean isHal_CRC_SPI_Flag(List<IP> ipList) {
        for (IP ip : ipList) {
            if (ip.getName().equals("SPI")) {
                RefParameter crcEnabaleParam = ip.getRefParameter("CRCCalculation");
                if (crcEnabaleParam!=null){
                	String value = ip.getParameterValue(crcEnabaleParam);

                    if (value != null && value.matches(".*ENABLE.*")) {
                        hal_CRC_SPI_Flag = true;
                        return true;
                    }
                }

            }
        }
        hal_CRC_SPI_Flag = false;
        return hal_CRC_SPI_Flag;
    }

    public static void setHal_CRC_SPI_Flag(boolean hal_CRC_SPI_Flag) {
        CodeGenerator.hal_CRC_SPI_Flag = hal_CRC_SPI_Flag;
    }

    public static String getRepositoryFolder() {
        return repositoryFolder;
    }

    public static void setRepositoryFolder(String repositoryFolder) {
        CodeGenerator.repositoryFolder = repositoryFolder;
    }

    public static boolean isIsMXOldVersion() {
        return isMXOldVersion;
    }

    public static void addRestInstance(String instName) {

        listofreserIP.add(instName);

    }

    public static void setIsMXOldVersion(boolean isMXOldVersion) {
        CodeGenerator.isMXOldVersion = isMXOldVersion;
    }

    public static List<String> getNodeleteFiles() {
        return nodeleteFiles;
    }

    public static void addNodeleteFiles(String fileName) {
        nodeleteFiles.add(fileName);
    }

    public static void setUseTemplateArguments(boolean isUsingTemplateArguments) {
        CodeGenerator.isUsingTemplateArguments = isUsingTemplateArguments;
    }

    public static void setsExternalTemplateFolder(String sExternalTemplateFolder) {
        CodeGenerator.sExternalTemplateFolder = sExternalTemplateFolder;
    }

    public static void setsExternalDestinationFolder(String sExternalDestinationFolder) {
        CodeGenerator.sExternalDestinationFolder = sExternalDestinationFolder;
    }

    public static void setsExternalDefaultTemplateFolder(String sExternalTemplateFolder) {
        CodeGenerator.sExternalDefaultTemplateFolder = sExternalTemplateFolder;
    }

    public static void setsExternalDefaultDestinationFolder(String sExternalDefaultDestinationFolder) {
        CodeGenerator.sExternalDefaultDestinationFolder = sExternalDefaultDestinationFolder;
    }

    public static String getsExternalTemplateFolder() {
        return sExternalTemplateFolder;
    }

    public static String getsExternalDestinationFolder() {
        return sExternalDestinationFolder;
    }

    public static String getsExternalDefaultTemplateFolder() {
        return sExternalDefaultTemplateFolder;
    }

    public static String getsExternalDefaultDestinationFolder() {
        return sExternalDefaultDestinationFolder;
    }

    public static String getsInitTaskOption() {
        return sInitTaskOption;
    }

    public static void setsInitTaskOption(String sInitTaskOption) {
        CodeGenerator.sInitTaskOption = sInitTaskOption;
    }

    public static boolean isHalFullAssert() {
        return halFullAssert;
    }

    public static void setHalFullAssert(boolean halFullAssert) {
        CodeGenerator.halFullAssert = halFullAssert;
    }

    public static String getiCacheEnable() {
        return iCacheEnable;
    }

    public static String getHalVersion() {
        return halVersion;
    }

    public static String getCompilerName() {
        return compilerName;
    }

    public static void setCompilerName(String compilerName) {
        CodeGenerator.compilerName = compilerName;
    }

    public static Map<String, List<RefComponent>> getListOfRefComponentDB() {
        return listOfRefComponentDB;
    }

    public static void setListOfRefComponentDB(Map<String, List<RefComponent>> _listOfRefComponentDB) {
        listOfRefComponentDB = _listOfRefComponentDB;
    }

    /**
     * Replaces the whole list for ipName, then indexes each component by its Cgroup. A later
     * component with the same Cgroup overwrites the earlier entries in all three per-component
     * maps.
     */
    public static void addRefComponentDB(String ipName, List<RefComponent> listOfRefComponent) {
        listOfRefComponentDB.put(ipName, listOfRefComponent);
        for (RefComponent component : listOfRefComponent) {
            List<MwFile> mwFilesList = component.getFiles();
            List<String> files = new ArrayList<String>();

            for (MwFile mwF : mwFilesList) {
                files.add(mwF.getFullName());
            }
            String compoenentName = component.getCgroup();

            listOfComponentPerModule.put(compoenentName, mwFilesList);
            listOfFilesPerComponent.put(compoenentName, files);
            listOfComponentForGPDSC.put(component.getCgroup(), component);
        }
    }

    /**
     * Unlike addRefComponentDB, this appends to the list already stored for ipName. That stored
     * list is the one a caller passed in earlier, so it is changed in place.
     */
    public static void updateRefComponentDB(String ipName, List<RefComponent> listOfRefComponent) {
        // Get list of existing components
        List<RefComponent> currentComponent = listOfRefComponentDB.get(ipName);

        if (currentComponent == null || currentComponent.isEmpty())
            listOfRefComponentDB.put(ipName, listOfRefComponent);
        else {
            currentComponent.addAll(listOfRefComponent);
            listOfRefComponentDB.put(ipName, currentComponent);
        }

        for (RefComponent component : listOfRefComponent) {
            List<MwFile> mwFilesList = component.getFiles();
            List<String> files = new ArrayList<String>();

            for (MwFile mwF : mwFilesList) {
                files.add(mwF.getFullName());
            }

            String compoenentName = component.getCgroup();
            listOfComponentPerModule.put(compoenentName, mwFilesList);
            listOfFilesPerComponent.put(compoenentName, files);
            listOfComponentForGPDSC.put(component.getCgroup(), component);
        }
    }

    public static Map<String, List<String>> getListOfFilesPerComponent() {
        /* resulting data */
        listOfFilesPerComponent.clear();

        for (String key : listOfComponentPerModule.keySet()) {
        }

        return listOfFilesPerComponent;
    }

    public static void setHalVersion(String halVersion) {
        CodeGenerator.halVersion = halVersion;
    }

    /**
     * Same mapping as setPrefetchEnable: exact "true" gives "1", everything else "0".
     */
    public static void setiCacheEnable(String iCacheEnable) {
        if (iCacheEnable.equals("true")) {
            CodeGenerator.iCacheEnable = "1";
        } else {
            CodeGenerator.iCacheEnable = "0";
        }
    }

    public static String getdCacheEnable() {
        return dCacheEnable;
    }

    /**
     * Same mapping as setPrefetchEnable: exact "true" gives "1", everything else "0".
     */
    public static void setdCacheEnable(String dCacheEnable) {
        if (dCacheEnable.equals("true")) {
            CodeGenerator.dCacheEnable = "1";
        } else {
            CodeGenerator.dCacheEnable = "0";
        }
    }

    public static String getMspForSingleUSB() {
        return mspForSingleUSB;
    }

    public static List<String> getIpListRequireMsp() {
        return ipListRequireMsp;
    }

    public static String getTargetToolChain() {
        return targetToolChain;
    }

    public static void setTargetToolChain(String targetToolChain) {
        CodeGenerator.targetToolChain = targetToolChain;
    }

    /**
     * Resets the component lists before loading options, so any component registered earlier is
     * dropped. Values from codeGenOption.properties override the arguments; a missing or
     * unreadable file is only logged at debug level and the arguments are kept.
     */
    public static boolean setProjectSettings(String workSpace, String _dbPath, String _instalDbPath,
            boolean createSourceDir) {
        Mcu mcu = MxSystem.getMxMcu();
        // An MCU without HAL support forces these options back to their defaults whatever was set
        // before.
        if (!mcu.isHALSupported()) {
            halCompliantMode = false;
            cleanEnv = true;
            freePinsAsAnalog = false;
            keepUserCode = true;
        } else {
            isHalSupported = "true";
        }
        // Databases older than this version keep temporary files in Src; newer ones use a separate
        // MXTmpFiles folder.
        if (isDBversionOlderThan("DB.4.0.260")) {
            projectSettings.setTmpFolder("Src");
        } else {
            projectSettings.setTmpFolder("MXTmpFiles");
        }
        // Snapshot of the in-use flag at setup time; later changes to isFreeRTOSInUse are not seen
        // here.
        isFreeRTOSUsed = isFreeRTOSInUse;
         /* reset the component list*/
        listOfRefComponent.clear();
        listOfRefComponentDB.clear();
        listOfComponentForGPDSC.clear();
        listOfThirdPartyComponent.clear();

        dbConfigPath = _dbPath;
        installationDbConfigPath = _instalDbPath;
        projectSettings.setDone(true);

        /* locate the configuration file : take it from the DB */
        projectSettings.setTemplateDirectory(dbConfigPath + "templates");
        projectSettings.setWorkSpace(workSpace);
        log.info("code generatio: config db path: " + dbConfigPath);

        /*
         * read option from the file
         */
        Properties codeOptions = new Properties();
        try {
            // Relative path, resolved against the process working directory rather than the
            // workspace.
            codeOptions.load(new FileInputStream("codeGenOption.properties"));
        } catch (Exception ex) {
            if (log.isDebugEnabled()) {
                log.debug("no options is available: use default one!!!!!!");
            }
        }
        if (codeOptions.getProperty("Root") != null) {
            projectSettings.setRoot(codeOptions.getProperty("Root"));
        }
        // The WorkSpace property wins over the workSpace argument, which was already applied
        // above.
        if (codeOptions.getProperty("WorkSpace") != null) {
            projectSettings.setWorkSpace(codeOptions.getProperty("WorkSpace"));
        } else {
            projectSettings.setWorkSpace(workSpace);
        }
        if (codeOptions.getProperty("UserCode") != null) {
            projectSettings.setUserCodeDir(codeOptions.getProperty("UserCode"));
        }
        if (codeOptions.getProperty("ProjectIDE") != null) {
            projectSettings.setTargetIDE(codeOptions.getProperty("ProjectIDE"));
        }

        if (log.isDebugEnabled()) {
            log.debug("DEBUG: " + projectSettings.getWorkSpace());
        }

        // Folders are created only after the workspace value is final, so the property override is
        // honoured.
        if (createSourceDir) {
            projectSettings.createApplicationRepositories();
        }

        if (projectSettings.isDone()) {
            return true;
        }

        return false;
    }

    public static ProjectSettings getProjectSettings() {
        return projectSettings;
    }

    /**
     * Exact match on "Core/Src"; any other source directory, including "Src", is not advanced.
     */
    public static boolean isAdvancedFolderStructure() {
        boolean result = false;

        if (projectSettings.getSourceCodeDir().equals("Core/Src")) {
            result = true;
        }

        return result;
    }

    /**
     * Exact match on "Src"; a project can be neither basic nor advanced when the directory is
     * something else.
     */
    public static boolean isBasicFolderStructure() {
        boolean result = false;

        if (projectSettings.getSourceCodeDir().equals("Src")) {
            result = true;
        }

        return result;
    }

    /**
     * cache of handler names per instance, renamed after the user label
     */
    private static HashMap<String, String> handlerRename = new HashMap<>();

    /**
     * Returns the handler name cached for this instance; the first call fixes it, and the handler
     * passed on later calls is ignored. When the user label differs from the instance name, the
     * name becomes "h" plus the lowercased label with each non-alphanumeric character turned into
     * an underscore, e.g. label "My-Uart 1" gives "hmy_uart_1". An instance unknown to the MCU
     * returns its own name and is not cached, so it is looked up again next time.
     */
    public static String getHandlerName(String instance, String handler) {
        if (!handlerRename.containsKey(instance)) {
            /* first step to get the name of the IP */
            IP cur = MxSystem.getMxMcu().getIP(instance);
            if (cur == null) {
                /* can be possible in case of Middleware IP/component */
                return instance;
            }
            /* here control the name of the user instance */
            String userName = cur.getUserName();
            // Only a renamed instance gets a derived name; otherwise the caller's handler is
            // stored as is.
            if (!userName.equals(instance)) {
                handler = "h" + userName.toLowerCase().replaceAll("[^a-zA-Z0-9]", "_");
            }
            handlerRename.put(instance, handler);
        }
        return handlerRename.get(instance);
    }

    /**
     * One list per instance; a handler is added only if the list does not already contain an equal
     * IpHandler, so repeated registration keeps one entry. The LinkedHashMap keeps instances in
     * the order they were first registered.
     */
    public static void addIphandler(String instance, String handler, String handlerType) {
        IpHandler handlerElem = new IpHandler(handler, handlerType);
        List<IpHandler> oldList = ipHandlers.get(instance);
        if (oldList == null) {
            /* Case new instance */
            oldList = new ArrayList<IpHandler>();
            oldList.add(handlerElem);
            ipHandlers.put(instance, oldList);
        } else if (!oldList.contains(handlerElem)) {
            oldList.add(handlerElem);
        }
    }

    /**
     * Same de-duplication and ordering rules as addIphandler, kept in a separate map for
     * constants.
     */
    public static void addIpConstants(String instance, String handler, String handlerType) {
        IpHandler handlerElem = new IpHandler(handler, handlerType);
        List<IpHandler> oldList = ipConstants.get(instance);
        if (oldList == null) {
            /* Case new instance */
            oldList = new ArrayList<IpHandler>();
            oldList.add(handlerElem);
            ipConstants.put(instance, oldList);
        } else if (!oldList.contains(handlerElem)) {
            oldList.add(handlerElem);
        }
    }

    public static Map<String, List<IpHandler>> getIpConstants() {
        return ipConstants;
    }

    public static void setIpConstants(Map<String, List<IpHandler>> ipConstants) {
        CodeGenerator.ipConstants = ipConstants;
    }

    public static List<IpHandler> getIpHandler(String instanceName) {
        return ipHandlers.get(instanceName);
    }

    public static Map<String, List<IpHandler>> getIpHandler() {
        return ipHandlers;
    }

    public static void setWorkSpace(String _workSpace) {
        getProjectSettings().setWorkSpace(_workSpace);
    }

    public static boolean isHalCompliantMode() {
        return halCompliantMode;
    }

    public static void setHalCompliantMode(boolean halCompliantMode) {
        CodeGenerator.halCompliantMode = halCompliantMode;
    }


    public static boolean isClearWorkspaceFlag() {
        return clearWorkspaceFlag;
    }

    public static void setClearWorkspaceFlag(boolean clearWorkspaceFlag) {
        CodeGenerator.clearWorkspaceFlag = clearWorkspaceFlag;
    }

    public static boolean isFreePinsAsAnalog() {
        return freePinsAsAnalog;
    }

    public static void setFreePinsAsAnalog(boolean freePinsAsAnalog) {
        CodeGenerator.freePinsAsAnalog = freePinsAsAnalog;
    }

    /**
     * Accepts plain files, not directories, whose names end with specificExtension. The field is
     * read on each call, so it must be set before the listing runs.
     */
    static FileFilter filterSearchSpecificFiles = new FileFilter() {
        @Override
        public boolean accept(File clFile) {

            return (!clFile.isDirectory() && clFile.getName().endsWith(specificExtension));
        }
    };

}
