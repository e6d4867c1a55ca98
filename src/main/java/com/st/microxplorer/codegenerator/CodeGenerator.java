/*
 * Turns the in-memory MCU configuration into generated C sources by building template inputs
 * (CodeInput objects holding components and variables) and passing each one to CodeEngine.
 * generateCode is the entry point: it checks that the workspace can be written, loads the project
 * settings and prepares the per-core init function list. Then, for each core, it resets the
 * per-run caches with initConfig and calls generateCodeFiles, which writes the pinout, peripheral,
 * middleware, BSP, MSP, hal_conf and main files and finally removes temporary files. All state
 * lives in static fields shared by every caller, so the function lists, used-IP map, caches and
 * file lists left by one step are read by the next, and the order of calls matters. The status and
 * message fields carry errors and warnings back to the caller.
 */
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
import com.st.components.util.FilesUtils;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;
import java.io.IOException;
import java.util.Arrays;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Pin;
import java.util.Iterator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Peripheral;
import java.util.Collection;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.Context;
import java.util.Set;
import java.util.regex.Pattern;
import com.st.microxplorer.mcu.BspDependency;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.GPIOService;
import convertor.Convertor;
import java.util.Vector;
import stm32Families.Families;
import com.st.microxplorer.mcu.DMAController;
import com.st.microxplorer.mcu.SharedStack;
import com.st.microxplorer.mcu.Signal;
import org.apache.commons.io.FileUtils;

/**
 * Builds the lists of IP names used by middleware, computes the default peripheral and
 * middleware init function lists, and generates the main code and static library code.
 *
 * Builds template variables from the current MCU configuration and drives CodeEngine to write
 * generated HAL and MSP files. State kept in static fields is shared by all calls.
 *
 * Builds the template variables and component lists for each code input and runs the code engine
 * on them. All settings are static and shared between calls.
 *
 * Code-generation helper whose state is all static, so each call below reads and overwrites values
 * left by earlier calls.
 *
 * Holds the code generator's state in static fields, so every caller shares one set of function
 * lists, driver choices and component tables.
 *
 * Holds the code-generation settings and lookups in static fields, so every caller in the process
 * shares one state. Setters replace the stored map or list itself, not just its contents.
 */
public class CodeGenerator {
    /** log4j logger */
    static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

    /**
     * Snapshot of the compile list, generated-file list and define list for each generated
     * configuration. setConfigData fills it under a folder key such as "CM4" or "default".
     */
    private static Map<String, Object> configs = new HashMap<>();
    /**
     * Cached HAL configuration data. generateCode replaces it with a fresh cache when the loaded
     * MCU name differs from the cache's target MCU, and clearConfigCache resets it outright.
     */
    public static ConfigCacheType configCache = new ConfigCacheType();
    /**
     * Same role as configCache but for LL driver data; getAllIncludes reads its per-IP include
     * lists when an IP is generated with the LL driver.
     */
    public static ConfigCacheType llConfigCache = new ConfigCacheType();
    /**
     * Single settings object. setProjectSettings sets its workspace, template directory and tmp
     * folder, and nearly every generation step reads them to build template and output paths.
     */
    private static ProjectSettings projectSettings = new ProjectSettings();
    static private String dbConfigPath;
    static private String installationDbConfigPath;

    /**
     * Starts as "DONE". Steps set "ERROR" or "WARNING" through setStatus, and generateCodeFiles
     * skips hal_conf and main generation once it reads "ERROR", so a failure early in a pass
     * suppresses the later files.
     */
    private static String status = "DONE";
    private static String resultMessage;
    private static HashMap<String, List<CodeInput>> codeGenInputs = new HashMap<String, List<CodeInput>>();
    /**
     * HAL module names collected during a pass and handed to generateHALConfCode so hal_conf
     * enables them. initConfig replaces this list each pass, and the add methods skip names
     * already present.
     */
    private static List<String> pppUsedModules = new ArrayList<String>();
    /**
     * Mode applied to code to make it compliant with HAL
     */
    private static boolean halCompliantMode = false;

    /**
     * Files the project must compile, grouped under the keys "sources", "headers", "libraries" and
     * "RootFolders" by initListOfHalFilesToCompile. addFileToCompile appends to these lists and
     * skips duplicates.
     */
    private static Map<String, List<String>> listOfRefComponent = new HashMap<String, List<String>>();
    private static Map<String, Map<String, List<String>>> listOfRefComponentPerConfig = new HashMap<String, Map<String, List<String>>>();
    private static Map<String, Map<String, Map<String, List<String>>>> listOfThirdPartyComponent = new HashMap<String, Map<String, Map<String, List<String>>>>();
    /**
     * Files written during the current pass, under the keys "sources" and "headers".
     * addGeneratedFile fills it and leaves out temporary files, because cleanDirectory deletes
     * those.
     */
    private static Map<String, List<String>> listOfGeneratedFiles = new HashMap<String, List<String>>();
    /*
     * liste of file generated per each configuration.
     */
    private static Map<String, Map<String, List<String>>> listOfGeneratedFilesPerConfig = new HashMap<String, Map<String, List<String>>>();
    /**
     * Files generated for external modules, keyed first by IP name and then by category;
     * addOfExternalGeneratedFiles builds the nested maps on demand.
     */
    private static Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles = new HashMap<String, Map<String, List<String>>>();
    /**
     * Defines taken from middleware and IP configs whose condition holds at generation time.
     * initConfig clears the list at the start of each core's pass, and setConfigData copies it
     * into the snapshot.
     */
    private static List<Variable> listOfGeneratedDefines = new ArrayList<Variable>();
    private static Map<String, List<Variable>> mapOfGeneratedDefines = new HashMap<String, List<Variable>>();

    /* for refComponent */
    private static Map<String, List<RefComponent>> listOfRefComponentDB = new ConcurrentHashMap<String, List<RefComponent>>();
    /**
     * File names per component group, rebuilt from each component's MwFile list whenever
     * components are registered.
     */
    private static Map<String, List<String>> listOfFilesPerComponent = new ConcurrentHashMap<String, List<String>>();
    private static Map<String, List<MwFile>> listOfComponentPerModule = new ConcurrentHashMap<String, List<MwFile>>();
    /**
     * Components to describe in the GPDSC output, keyed by component group, so a later component
     * with the same group replaces an earlier one.
     */
    private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<String, RefComponent>();
    private static Map<String, RefComponent> listOfComponentForGPDSCPerConfig = new ConcurrentHashMap<String, RefComponent>();

    private static boolean clearWorkspaceFlag = false;
    /**
     * When true, generateCodeFiles marks every free pin as analog while the pinout code is
     * written, and isGPIOUsed and getDefaultFunctionList treat GPIO as used even when no pin is
     * assigned.
     */
    private static boolean freePinsAsAnalog = false;

    /**
     * Gates every deletion in cleanDirectory, cleanDir and deleteDir; with false, temporary files
     * and empty folders are left in the workspace.
     */
    private static boolean cleanEnv = true;

    /** Map of Ip's handlers */
    private static Map<String, List<IpHandler>> ipHandlers = new LinkedHashMap<String, List<IpHandler>>();
    /**
     * Constant declarations per instance, kept apart from the handler map but filled by the same
     * de-duplicating rule.
     */
    private static Map<String, List<IpHandler>> ipConstants = new LinkedHashMap<String, List<IpHandler>>();

    /**
     * The three cache and prefetch flags are stored as "1" or "0" strings because their setters
     * turn only the exact string "true" into "1".
     */
    private static String prefetchEnable = "1";
    private static String iCacheEnable = "1";
    private static String dCacheEnable = "1";
    /** CubeHAL version to be used **/
    private static String halVersion = "1";
    private static String compilerName = "IAR";
    private static String targetToolChain = "IAR";
    private static boolean keepUserCode = true;
    private static List<String> supportedMcus = new ArrayList<String>();
    private static boolean isFreeRTOSInUse = false;
    private static boolean isFreeRTOSUsed = false;
    /**
     * Becomes "false" when both USB OTG instances are dropped from the MSP list because they share
     * one HAL mode, have an empty HAL mode or are both used by middleware.
     */
    private static String mspForSingleUSB = "true";
    private static List<String> ipListRequireMsp = new ArrayList<String>();
    /** HAL is supported by IP/Mcu or not **/
    private static String isHalSupported = "false";
    private static boolean halFullAssert = false;
    /**
     * Code inputs already prepared, keyed by IP name
     *
     * Per-IP generic code inputs, filled lazily in HALCompliant main generation.
     */
    public static Map<String, List<CodeInput>> codeInputCache = new HashMap<String, List<CodeInput>>();
    /**
     * Per-peripheral specific code inputs (middleware, DMA controllers, third-party packs), built
     * on first request so each peripheral's inputs are prepared once per pass; initConfig clears
     * it.
     */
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
    /** HAL Handle for Ip **/
    private static boolean bUseGetHandle = false;
    private static boolean isMXOldVersion = false;
    private static LinkedHashMap<String, String> labeldefines = new LinkedHashMap<String, String>();
    private static String repositoryFolder = "";

    /* List of functions to be called */
    private static ArrayList<fctDefinition> functionList = new ArrayList<fctDefinition>();
    /* List of all functions */
    private static ArrayList<fctDefinition> allFunctionList = new ArrayList<fctDefinition>();
    private static ArrayList<fctDefinition> functionNotGeneratedList = new ArrayList<fctDefinition>();
    /**
     * Third-party pack name mapped to the vendors that ship it, rebuilt by getDefaultFunctionList.
     * A pack with more than one vendor gets vendor, pack and version in its init function name.
     */
    private static LinkedHashMap<String, List<String>> packNameByVendor = new LinkedHashMap<String, List<String>>();
    /**
     * Third-party instance name mapped to its generated init function name, such as "MX_Foo_Init".
     * getDefaultFunctionList rebuilds it, and generateCodeFiles uses it to set the fctName and
     * fctProcessName template variables.
     */
    private static LinkedHashMap<String, String> thirdPartiesFunctionList = new LinkedHashMap<String, String>();

    /**
     * Template variable names, and the substrings swapped to turn an init function name into its
     * process function name, for example "MX_Foo_Init" into "MX_Foo_Process".
     */
    private static String FUNCTION_NAME_CTE = "fctName";
    private static String FUNCTION_PROCESS_NAME_CTE = "fctProcessName";
    private static String INIT_CTE = "Init";
    private static String PROCESS_CTE = "Process";
    private static boolean functionListDone = false;

    /**
     * IP name to driver map with public accessors; this class only stores and returns it, while
     * driver choices used by generation come from driversIPList.
     */
    private static Map<String, String> driversIPMap = new LinkedHashMap<String, String>();
    /* Driver to use per IP or group
     * (IP generic name, driver name)
     */
    private static Map<String, String> driversIPList = new LinkedHashMap<String, String>();
    /**
     * Instance names initialized by the BSP bus IO drivers of the current core's middlewares.
     * These instances get no init function of their own and are removed from getIPInstances
     * results.
     */
    private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<String>();
    /** identify the list of IP per core */
    // List used to save the used IP for each pack using it
    private static Map<String, List<String>> listOfUsedIP = new HashMap<String, List<String>>();
    /**
     * Core name mapped to the instance names of that core's CUBE-generated context. It is set by
     * setUsedIpInstancePerCubeContext and read by isIpUsed.
     */
    private static Map<String, List<String>> UsedIpInstancePerCubeContext = new HashMap<String, List<String>>();
    /** Tracks the Ip's used by the Bsp Common Driver */
    private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();
    /**
     * Extension read by filterSearchSpecificFiles. ExpandFiles sets it just before listing a
     * folder, so the filter always matches the extension set most recently.
     */
    private static String specificExtension = "";

    public static String getPrefetchEnabl() {
        return prefetchEnable;
    }

    /**
     * Updated by isHal_CRC_SPI_Flag as a side effect of each check, so it reflects the last IP
     * list that was examined.
     */
    private static boolean hal_CRC_SPI_Flag = false;
    //this cache store the HAL vs LL defines
    //key: define name
    //value: couple of mapping HAL Vs LL
    private static Map<String, HALvsLL> defineMappingCache = new HashMap<String, HALvsLL>();
    /**
     * Replaced wholesale by addListTmpToInclude; this class only stores and returns it.
     */
    private static Map<String, List<CodeInput>> listTmpToInclude = new HashMap<String, List<CodeInput>>();
    /**
     * Data model handed to every template under the "configs" key. generateCode creates a new one
     * carrying the project name on each run.
     */
    private static McuDataModel mcuConfig = null;
    /**
     * Set by setMcuDevice to the first default define starting with "STM32", or left null when the
     * device database gives none.
     */
    private static String mcuDevice = null;
    private static List<String> externalEnabledModule = new ArrayList<String>();
    private static int FCT_NAME_MISA_RULES_SIZE_MAX = 100;
    private final static String SEM_USE_FULL_LL = "USE_FULL_LL_DRIVER";
    private static List<String> listOfIpUsedByBspComponent = new ArrayList<String>();

    private static boolean noMain = false;

    /**
     * A nonzero value sends a multicore part that has an A7 core through the per-core loop in
     * generateCode instead of the device-tree path.
     */
    private static int mpuArchitecture = 0;
    /**
     * On the single A7 path, true also generates HAL code for each Cortex-M core before the device
     * tree is written.
     */
    private static boolean enableHALGenerationForMPU = true;
    /** boot mode **/
    private static String bootMode = "boot0";

    /** core used in code generation  */
    private static String cpucore = "";
    /**
     * When true, generateCodeFiles writes only the static-library source file instead of the whole
     * project.
     */
    private static boolean staticLibrary = false;
    private static String sourceNature = "C";

    /**
     * One device-tree generator shared by every call to generateDTConfig.
     */
    private static DTGenerator dtGenerator = new DTGenerator();
    private static int m_iLibraryCopyType; // 2: use library as reference
    /**
     * Instance names whose function definition is reset the next time searchFunctionDefPerCore
     * finds it. prepareFunctionList clears the list once the function lists are rebuilt, so each
     * reset happens once.
     */
    private static List listofreserIP = new ArrayList<String>();

    public static void setLibraryCopyType(int iLibraryCopyType) {
        CodeGenerator.m_iLibraryCopyType = iLibraryCopyType;
    }

    public static int getLibraryCopyType() {
        return m_iLibraryCopyType;
    }

    public static boolean isUseLibraryAsReference() {
        if (m_iLibraryCopyType == 2)
            return true;
        return false;
    }
    /**
     * Records the driver for an IP only when an LL config file exists for it. Removing the key
     * before putting it back moves a changed entry to the end of the insertion order. For an IP
     * without LL support, a request for "LL" only prints a message and the driver list is left as
     * it was.
     */
    public static void addIPDriver(String IPname, String Driver) {

        String str = null;
        str = driversIPList.get(IPname);

        boolean supported = isIPLLSupported(IPname);
        if (supported) {
            if (str != null) {
                if (!str.equals(Driver)) {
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

    /**
     * Returns the live map, so entries the caller adds change the drivers that getFunctionList and
     * getAllFunctionList assign.
     */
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
     * Only the exact string "true" gives "1"; any other value, including "TRUE", gives "0", and a
     * null argument throws.
     */
    public static void setPrefetchEnable(String prefetchEnablee) {
        if (prefetchEnablee.equals("true")) {
            prefetchEnable = "1";
        } else {
            prefetchEnable = "0";
        }
    }

    /**
     * Looks for an IP named exactly "SPI" whose CRCCalculation value contains "ENABLE". The first
     * match sets the static flag and returns true; otherwise the flag is cleared and false is
     * returned. IPs without that parameter are skipped.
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

    /**
     * Marks an instance so that its function definition is reset the next time
     * searchFunctionDefPerCore returns it.
     */
    public static void addRestInstance(String instName) {

        listofreserIP.add(instName);

    }

    public static void setIsMXOldVersion(boolean isMXOldVersion) {
        CodeGenerator.isMXOldVersion = isMXOldVersion;
    }

    public static List<String> getNodeleteFiles() {
        return nodeleteFiles;
    }

    /**
     * Appends without checking for duplicates; getAllRefComponents adds here every file whose
     * category is "nodelete".
     */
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

    /**
     * Replaces the map object itself, so components registered afterwards go into the caller's
     * map.
     */
    public static void setListOfRefComponentDB(Map<String, List<RefComponent>> _listOfRefComponentDB) {
        listOfRefComponentDB = _listOfRefComponentDB;
    }

    /**
     * Replaces the IP's component list, then indexes each component by its group: its MwFile list,
     * its full file names, and the component itself for GPDSC. A group already indexed by another
     * IP is overwritten.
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
     * Appends to the IP's existing list in place when there is one, so the stored list object
     * grows. An absent or empty entry is replaced by the given list. The component indexes are
     * then refreshed as in addRefComponentDB.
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

    /**
     * Stored as a string and passed to every template as the hal_version variable.
     */
    public static void setHalVersion(String halVersion) {
        CodeGenerator.halVersion = halVersion;
    }

    /**
     * Same conversion as setPrefetchEnable: only "true" yields "1".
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
     * Resets the mode flags for MCUs without HAL support, chooses the tmp folder from the database
     * version, and clears every component list so a reload starts empty. It then records the
     * database paths, points the template directory at the database templates folder, applies
     * overrides from an optional options file and can create the source folders. generateCode
     * proceeds only when this returns true.
     */
    public static boolean setProjectSettings(String workSpace, String _dbPath, String _instalDbPath,
            boolean createSourceDir) {
        Mcu mcu = MxSystem.getMxMcu();
        if (!mcu.isHALSupported()) {
            halCompliantMode = false;
            cleanEnv = true;
            freePinsAsAnalog = false;
            keepUserCode = true;
        } else {
            isHalSupported = "true";
        }
        // Databases older than 4.0.260 keep temporary files in "Src"; newer ones use a dedicated
        // "MXTmpFiles" folder, which cleanDirectory removes once it is empty.
        if (isDBversionOlderThan("DB.4.0.260")) {
            projectSettings.setTmpFolder("Src");
        } else {
            projectSettings.setTmpFolder("MXTmpFiles");
        }
        // Copies the flag set by the last useFreeRtos call, which ran during an earlier
        // generation, not during this one.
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
        // The options file is looked up relative to the process working directory. When it is
        // missing or unreadable the Properties stay empty, and every setting keeps the value
        // passed in.
        try (FileInputStream optionsStream = new FileInputStream("codeGenOption.properties")) {
            codeOptions.load(optionsStream);
        } catch (Exception ex) {
            if (log.isDebugEnabled()) {
                log.debug("no options is available: use default one!!!!!!");
            }
        }
        if (codeOptions.getProperty("Root") != null) {
            projectSettings.setRoot(codeOptions.getProperty("Root"));
        }
        // A WorkSpace option overrides the workspace argument set a few lines above.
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

        // Creates the application folders only when the caller asks; generateCode always passes
        // true.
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
     * Compares the source directory exactly: "Core/Src" means the advanced layout and "Src" the
     * basic one, so any other value makes both checks false.
     */
    public static boolean isAdvancedFolderStructure() {
        boolean result = false;

        if (projectSettings.getSourceCodeDir().equals("Core/Src")) {
            result = true;
        }

        return result;
    }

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
     * Computes the handler name once per instance and caches it. When the user label differs from
     * the instance name, the handler becomes "h" plus the lowercased label with non-alphanumeric
     * characters replaced by "_": instance "USART2" labelled "My Uart" gives "hmy_uart". Otherwise
     * the given handler is kept. Instances unknown to the MCU, such as middleware components,
     * return the instance name and are not cached. initConfig clears the cache on each pass.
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
            if (!userName.equals(instance)) {
                handler = "h" + userName.toLowerCase().replaceAll("[^a-zA-Z0-9]", "_");
            }
            handlerRename.put(instance, handler);
        }
        return handlerRename.get(instance);
    }

    /**
     * Keeps one ordered list per instance. A handler equal to one already listed is not added
     * again, so repeated calls during generation leave a single entry.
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
     * Same de-duplicating insert as addIphandler, but into the constants map.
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

    /**
     * Writes straight into the shared settings, so later passes build their output paths from this
     * workspace.
     */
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
     * Accepts regular files ending with the current specificExtension. Because that value is
     * static, ExpandFiles must set it right before listing a folder.
     */
    static FileFilter filterSearchSpecificFiles = new FileFilter() {
        @Override
        public boolean accept(File clFile) {

            return (!clFile.isDirectory() && clFile.getName().endsWith(specificExtension));
        }
    };


	/**
	 * Files go under "sources", "headers" or "libraries" according to the category; each list is
	 * created on first use and names already present are skipped. Any other category leaves the
	 * map unchanged.
	 */
	public static void addFileToCompile(String fileName, String category) {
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
	
	/**
	 * Installs fresh empty lists under the four keys so each core's pass starts with no files;
	 * lists handed out earlier keep their old contents.
	 */
	public static void initListOfHalFilesToCompile() {
		List<String> sources = new ArrayList<String>();
		List<String> headers = new ArrayList<String>();
		List<String> rootFolders = new ArrayList<String>();
		listOfRefComponent.put("sources", sources);
		listOfRefComponent.put("headers", headers);
		listOfRefComponent.put("libraries", new ArrayList<String>());
		listOfRefComponent.put("RootFolders", rootFolders);
	}

	public static void setListOfRefComponent(
			Map<String, List<String>> listOfRefComponent) {
		CodeGenerator.listOfRefComponent = listOfRefComponent;
	}

	//STM32L0 family fix:
        public static Map<String, List<String>> getListOfRefComponent() {

	    // When a TSC module is used on an "STM32L0" part, the TSC HAL driver source and header are
	    // appended if they are missing. Both lists must exist, which initListOfHalFilesToCompile
	    // ensures.
	    if (pppUsedModules.contains("TSC") && MxSystem.getMxMcu().getFamily().startsWith("STM32L0"))
	    {
	      List<String> currentsource=listOfRefComponent.get("sources");
		if (!currentsource.contains("Drivers/STM32L0xx_HAL_Driver/Src/stm32l0xx_hal_tsc.c"))
			currentsource.add("Drivers/STM32L0xx_HAL_Driver/Src/stm32l0xx_hal_tsc.c");
	      List<String> currentheaders=listOfRefComponent.get("headers");
		if (!currentheaders.contains("Drivers/STM32L0xx_HAL_Driver/Inc/stm32l0xx_hal_tsc.h"))
			currentheaders.add("Drivers/STM32L0xx_HAL_Driver/Inc/stm32l0xx_hal_tsc.h");
	    }
	    return listOfRefComponent;
	}

	public static Map<String, Map<String, Map<String, Map<String, List<String>>>>> getListOfAllThirdPartyComponent() {
		return ThirdPartySw.getListOfAllThirdPartyComponent();
	}

	/**
	 * Copies the files of the ticked components of the software packs into
	 * Middlewares/Third_Party/&lt;pack folder&gt;/ of the workspace, under their paths in the pack; an
	 * include folder brings the headers it holds. The copies are listed with the generated files.
	 */
	private static void copyThirdPartyComponentFiles(String workSpace) throws IOException {
		for (Map.Entry<String, Map<String, Map<String, Map<String, List<String>>>>> pack : getListOfAllThirdPartyComponent().entrySet()) {
			ThirdPartySw sw = (ThirdPartySw) MxSystem.getMxMcu().getIP(pack.getKey());
			// key vendorCcbundleCcclass
			for (Map.Entry<String, Map<String, Map<String, List<String>>>> cmp : pack.getValue().entrySet()) {
				// Component keys have the form vendorCcbundleCcclass, and the part after the first
				// "Cc" names the bundle: "VndCcNetCcIoT" gives "Net". The pack maps that bundle to
				// its output folder under Middlewares/Third_Party.
				String folder = workSpace + "Middlewares/Third_Party/" + sw.getOutputFolderName(cmp.getKey().split("Cc", -1)[1]) + "/";
				for (Map.Entry<String, Map<String, List<String>>> category : cmp.getValue().entrySet()) {
					for (List<String> files : category.getValue().values()) {
						for (String file : files) {
							File src = new File(sw.getRootFolder(), file);
							// A listed folder stands for the headers directly inside it, while a
							// plain entry is copied by itself.
							File[] srcFiles = src.isDirectory() ? src.listFiles((dir, n) -> n.endsWith(".h")) : new File[] { src };
							for (File f : srcFiles) {
								if (!f.isFile()) {
									log.error("File " + f + " of " + pack.getKey() + " not found");
									continue;
								}
								// For a folder, the destination appends each header's name to the
								// folder path exactly as listed, so folder entries need a trailing
								// separator. Copied folder headers are recorded as headers; single
								// files keep their own category.
								File dest = new File(folder + (src.isDirectory() ? file + f.getName() : file));
								FileUtils.copyFile(f, dest);
								addGeneratedFile(dest.getPath(), src.isDirectory() ? "header" : category.getKey());
							}
						}
					}
				}
			}
		}
	}
	

	/**
	 * Only the "source" and "header" categories are kept. Names ending in ".tmp" or "_tmp.c" are
	 * left out, since cleanDirectory deletes those files, and duplicates are skipped.
	 */
	public static void addGeneratedFile(String fileName, String category) {
		if (category.equals("source"))
		{
			if (!listOfGeneratedFiles.containsKey("sources")) {
				listOfGeneratedFiles.put("sources", new ArrayList<String>());		
			}
			List<String> sources = listOfGeneratedFiles.get("sources");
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

	/**
	 * Fresh lists for both keys, so the files of a previous pass do not appear in this pass's
	 * generated list.
	 */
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

	/**
	 * Falls back to the system database path until setProjectSettings stores the path given to
	 * generateCode.
	 */
	public static String getCodeGendbPath() {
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
	 * Drops both driver caches and the HAL-to-LL define mapping, and turns off
	 * free-pins-as-analog, so the next generation rebuilds all of them from the database.
	 */
	public static void clearConfigCache() {
		configCache = new ConfigCacheType();
                llConfigCache = new ConfigCacheType();
		// reset the Map:
		defineMappingCache.clear();
                freePinsAsAnalog = false;
	}

	/**
	 * Resets everything built during one core's pass: the code-input caches, the GPDSC component
	 * map, handler renames and handlers, the used HAL modules and the three file and define lists.
	 * Externally enabled modules are then re-added to the fresh module list so hal_conf still
	 * enables them. generateCode calls this before each core's generateCodeFiles.
	 */
	private static void initConfig() {
		// reset all caches before generating code
		codeInputCache.clear();
                specifCodeInputCache.clear();
                listOfComponentForGPDSC.clear();
		handlerRename.clear();
		pppUsedModules = new ArrayList<>();
		ipHandlers=new LinkedHashMap<>();
		IPConfigManager.clearipConfigModelCache();
		initListOfHalFilesToCompile();
		initListOfGeneratedFiles();
		initListOfGeneratedDefines();
		setMcuDevice();
                // Add external enabled modules
                pppUsedModules.addAll(externalEnabledModule);

	}

	/**
	 * Stores copies of the compile list, generated-file list and define list under the
	 * configuration name, so later passes that reset those lists do not change the snapshot. It
	 * also refreshes the device define and adds the external modules to the used-module list
	 * again.
	 */
	private static void setConfigData(String configName) {

               setMcuDevice();
		  // Add external enabled modules
                pppUsedModules.addAll(externalEnabledModule);

                Map configData = new HashMap();

                Map<String, List<String>> listOfRefComponentForConfig = new HashMap<>();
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
                listOfGeneratedDefinesForConfig.addAll(listOfGeneratedDefines);
                configData.put("listOfGeneratedDefines", listOfGeneratedDefinesForConfig);

                configs.put(configName, configData);

	}
        
        /**
         * Runs a whole generation. If the workspace cannot be written, or setProjectSettings
         * fails, it stops with "ERROR". Otherwise it builds the function lists and the MCU data
         * model and drops the driver caches when the MCU has changed. It then generates each core
         * in turn, or the device-tree path for an A7 part, and finally the extra template files
         * and the copies of third-party component files.
         */
        public static void generateCode(String workSpace, String _dbPath, String _instalDbpatah) throws Exception {
                 
	  Mcu mcu = MxSystem.getMxMcu();
	  LogicalParser parser = mcu.getParser();
	  
          // check if ProjectDir can be accessed as Read/Write
          File workSpaceFile = new File(workSpace);
          // Writability is tested by creating and deleting testAccess.txt in the workspace's
          // parent folder, or in the workspace when it has no parent. A failure records "ERROR"
          // with the folder and the reason and returns before anything is generated.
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
              // each function takes the driver handed to addIPDriver for its IP
              getAllFunctionList();
              // A new data model is built for every run, so templates never see the project name
              // of an earlier run.
              mcuConfig = new McuDataModel("");
              mcuConfig.setProjectName(projectSettings.getProjectName());               

              //clear the current config cache if the new loaded mcu is different from the last mcu loaded
              if(!configCache.getTargetMcu().equals(MxSystem.getMxMcu().getName()))
                configCache = new ConfigCacheType();
            
		//Refresh LL config cache if the new loaded mcu is different from the last mcu loaded
		if(!llConfigCache.getTargetMcu().equals(MxSystem.getMxMcu().getName()))
                  llConfigCache = new ConfigCacheType();

              // The per-core loop runs for parts with more than one core, unless the part has an
              // A7 core and mpuArchitecture is 0. A single-core part, or an A7 part with
              // mpuArchitecture 0, takes the else branch.
              List<String> coreList = mcu.getCores();
              if(coreList.size() !=1 && ((!coreList.contains("ARM Cortex-A7")) || (mpuArchitecture != 0) )){
                   // multiCore: loop on code generation
                   if (coreList.size() > 1){
                       boolean generateDT=false;
                       for (String coreName: coreList) {
 
                           // The core name is turned into a parser semaphore, so "ARM Cortex-M4"
                           // becomes "ARM_CORTEX_M4" and conditions can test which core is being
                           // generated; it is removed once that core is done.
                           cpucore = coreName;
                           String sem=cpucore.toUpperCase().replace(" ", "_").replace("-", "_");
                          
                           if (parser != null)
                               parser.addSemaphore(sem, new SemaphoreTrue(sem));

                           // add the core subfolder in the generated code generation
                           setLabeldefines(coreName);
                           // The core folder name drops the "ARM Cortex-" prefix: "ARM Cortex-M7"
                           // gives "CM7" and "ARM Cortex-A7" gives "CA7". M cores get code and a
                           // configuration snapshot, while A cores only trigger device-tree
                           // generation after the loop.
                           String coreSpecifFolder = "C"+coreName.replace("ARM Cortex-", ""); 
                           
                           // Must run after setLabeldefines and before generation, so that each
                           // core starts with empty caches, handlers and file lists.
                           initConfig();
                           // With no function left on the HAL driver, USE_FULL_LL_DRIVER is
                           // declared so that conditions choose the LL-only variants.
                           if(isHALUsed()==false && parser != null)
                               parser.addSemaphore("USE_FULL_LL_DRIVER", new SemaphoreTrue("USE_FULL_LL_DRIVER"));
                           
                           // Check external/3rd party enabled modules
                           addRefComponentForExternalEnabledModule();
                           
                           if(coreSpecifFolder.startsWith("CM")) {
                               generateCodeFiles(workSpace, _dbPath, coreSpecifFolder, coreName);
                               setConfigData(coreSpecifFolder);
                           } else if(coreSpecifFolder.startsWith("CA")) {
                               generateDT = true;
                           }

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
                    // On the A7 path, HAL code is generated only for the Cortex-M cores, with no
                    // core subfolder, followed by the device tree; when HAL generation for the MPU
                    // is off, only the device tree is produced.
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
                        setLabeldefines(coreList.get(0));
                        initConfig();
                        generateDTConfig();
                    }
                    
                      // Both single-configuration paths store their lists under "default".
                      setConfigData("default");
                  } else {
                    // Single-core part: one pass using the only core, with no core subfolder.
                    setLabeldefines(coreList.get(0));
                    initConfig();
                    addRefComponentForExternalEnabledModule();
                    
                    if(isHALUsed()==false && parser != null)
                        parser.addSemaphore("USE_FULL_LL_DRIVER", new SemaphoreTrue("USE_FULL_LL_DRIVER"));
                    
                    generateCodeFiles(workSpace, _dbPath, "", coreList.get(0));
                    setConfigData("default");
                  }
                                
                  // Removed after the pass so the semaphore does not leak into the next
                  // generation.
                  if (parser != null)
                      parser.removeSemaphore("USE_FULL_LL_DRIVER");
              }
              
              // getListOfRefComponent also applies the TSC source fix as it returns, so these
              // debug reads can add files.
              if (log.isDebugEnabled())
                  log.debug("Debug: RefComponents: " + getListOfRefComponent().get("headers"));
              if (log.isDebugEnabled())
                  log.debug("Debug: RefComponents: " + getListOfRefComponent().get("sources"));
              if (log.isDebugEnabled())
                  log.debug("Debug: RefComponents: " + getListOfRefComponent().get("libraries"));

              // add Specific code for external module (like MiddleWare)
              generateExternalExtraFiles(workSpace, _dbPath);
              // Runs once after all cores, so third-party files are copied a single time and
              // recorded in the generated list of the last pass.
              copyThirdPartyComponentFiles(workSpace);
              
          } else {
              setStatus("ERROR","Code Generation has encountred an error.\n" + workSpace + " access denied!");
          }
		
	}

        /**
         * Generate the Device Tree files using the configuration of the selected MCU pins
         */
        public static void generateDTConfig() throws Exception{
                // The generator returns a status and message pair, or null when it has nothing to
                // report; a pair replaces the current status.
                String[] status = dtGenerator.generate(mcuConfig, projectSettings.getDtGenDir(), getCodeGendbPath() + projectSettings.getDtTemplatesDir(), getCodeGendbPath());
                if(status != null)
                    setStatus(status[0],status[1]);
        }

        /**
         * Builds one CodeInput for an .ftl file, with only the MCU model under "configs". When
         * outName is null it is derived from the template name, the last "_" standing for the
         * extension dot: "main_c.ftl" gives "main.c". A missing output folder is created, one
         * level only. Returns null for a folder or a file that is not .ftl.
         */
        public static CodeInput customCodeGeneration(String outPath, String outName, File tmpFile, McuDataModel mcuConfig ){
            
            String tplFile = tmpFile.toString();

            if(tmpFile.isFile()){
                    String tpl = tplFile.substring(tplFile.lastIndexOf(File.separator)+1);
                if(tpl.endsWith(".ftl")){
                  Map<String,List> data = new HashMap() {{
                      put("configs", Arrays.asList(mcuConfig));
                  }};
                  
                  int ind = tpl.lastIndexOf("_");
                  
                  if(outName == null)
                    outName = tpl.substring(0, ind)+"." + tpl.substring(ind+1, tpl.lastIndexOf("."));
                  
                  if(!new File(outPath).isDirectory())
                    new File(outPath).mkdir();
                  
                  return new CodeInput(data, tplFile, outPath + File.separator + outName, new ArrayList());                                     
                  }
            }
            
            return null;
        }
    
    /**
     * Before writing a peripheral's specific inputs, records the HAL modules its instances use so
     * that hal_conf enables them. Each set mode contributes its HAL mode. An instance with none
     * falls back to the peripheral name cut at the first "_" with trailing digits removed:
     * "USB_OTG_FS" gives "USB" and "USART1" gives "USART". Nothing happens for a null or empty
     * input list or when no instances are found.
     */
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
        addPppUsedModulesList(ipHalModes);
	
        generateSpecificCode(ipSpecificCodeInput, core);
      }
    }
  
  
  
  



  /**
   * Writes every file for one core. Unless a static library is requested, it writes the licence,
   * pinout and temporary files for middleware and BSP-owned peripherals. It then writes each used
   * peripheral's specific or generic code, the BSP driver files, NVIC and RTE code, the MSP and
   * hal_conf files, and finally main, before removing temporary files. The order matters: main and
   * hal_conf read the temporary files, modules and includes gathered by the earlier steps.
   */
  public static void generateCodeFiles(String workSpace, String _dbPath, String coreSpecifFolder,
      String coreName) throws Exception {
    List<String> ipList = new ArrayList<String>();
    List<String> listOfIpsUsedByMW = null;
    List<String> includesFiles = new ArrayList<String>();
    
    // The BSP driver lists are computed first, because getIPInstances and the filtering below
    // remove their instances from peripheral init generation.
    listOfIpsUsedByBspBusIODriver = computeListOfIpsUsedByBspBusIODriver(coreName);
    listOfIpsUsedByBspCommonDriver = computeListOfIpsUsedByBspCommonDriver(coreName);
    
    String fs_mode = "";
    String hs_mode = "";
    String hs_halMode = "";
    String fs_halMode = "";
    Mcu mcu = MxSystem.getMxMcu();

    if (!isStaticLibrary()) {
      
      // Free pins are switched to analog only while the pinout code is written and freed right
      // after, so the user's configuration is left as it was.
      List<Pin> freePins = IPConfigManager.getFreePins();
      if (isFreePinsAsAnalog() && freePins != null) {
        for (Pin freePin : freePins) {
          freePin.setSignalNoFire("GPIO_Analog");
        }
      }

      generateLicenceText(coreSpecifFolder);
      if (useResMgrUtility()) {
        generateTempFilesForResMgrUtility(coreName);
      }

      generatePinoutConfigCode(coreName);

      if (isFreePinsAsAnalog() && freePins != null) {
        for (Pin freePin : freePins) {
          freePin.makeFree();
        }
      }

      if (mcu.isHALSupported()) {
        // IPs used by middleware get temporary files (globals, includes, init and MSP code) that
        // middleware templates include, unless bUseGetHandle keeps them as ordinary peripherals.
        listOfIpsUsedByMW = getListOfIpsUsedByMW(coreName);
        if (!listOfIpsUsedByMW.isEmpty() && !bUseGetHandle) {
          generateTempFilesForIpUsedWithMW(listOfIpsUsedByMW, coreName);
        }
        
        if (!listOfIpsUsedByBspBusIODriver.isEmpty()) {
          generateTempFilesForIpUsedByBspBusIODriver(listOfIpsUsedByBspBusIODriver, coreName);
        }
        if (!listOfIpsUsedByBspCommonDriver.isEmpty()) {
          generateTempFilesForIpUsedByBspCommonDriver(listOfIpsUsedByBspCommonDriver, coreName);
        }

        generateTempLibCallLibMethod(getListOfUsedIP(coreName), coreName);

        ipList = getListOfUsedIP(coreName);
        // The loop runs over a copy because ipList is edited inside it. IPs owned by middleware or
        // BSP drivers are dropped, and USB_OTG is dropped or replaced by the OTG instance the
        // middleware does not use: middleware on USB_OTG_HS, with USB_OTG_FS also in use, leaves
        // USB_OTG_FS in the list.
        List<String> tmpList = new ArrayList<String>();
        tmpList.addAll(ipList);
        List<String> completeUsedIpList = getCompleteUsedIP(coreName);
        for (String ip : tmpList) {
          if ((listOfIpsUsedByMW.contains(ip) || listOfIpsUsedByBspBusIODriver.contains(ip) || listOfIpsUsedByBspCommonDriver.contains(ip)) && !bUseGetHandle)
            ipList.remove(ip);
            
          if (!bUseGetHandle) {
            if ((ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_FS")
                && listOfIpsUsedByMW.contains("USB_OTG_HS"))
                || (ip.equals("USB") && listOfIpsUsedByMW.contains("USB"))) {
              ipList.remove(ip);
            } else if (ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_HS")) {
              ipList.remove(ip);
              if (completeUsedIpList.contains("USB_OTG_FS"))
                ipList.add("USB_OTG_FS");
            } else if (ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_FS")) {
              ipList.remove(ip);
              if (completeUsedIpList.contains("USB_OTG_HS"))
                ipList.add("USB_OTG_HS");
            }
          }
          // ETZPC never gets configuration code of its own here.
          if (ip.equals("ETZPC"))
            ipList.remove(ip);
        }

        if (log.isDebugEnabled()) {
          log.debug("Generate code for used IP-------------------------");
        }

        if (ipList != null) {

          Iterator<String> ipIt = ipList.iterator();
          while (ipIt.hasNext()) {
            String targetPeriph = ipIt.next();

            String nvicinst = "NVIC";
            if (!targetPeriph.equals(nvicinst)) {
              //Retrieve CodeInput, cached per peripheral
              List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
              // Specific inputs are built once per peripheral and cached. A third-party peripheral
              // with a registered init name gets fctName and fctProcessName set from it, for
              // example "MX_Foo_Init" and "MX_Foo_Process". An empty result is not cached, so it
              // is rebuilt on a later visit.
              if (!specifCodeInputCache.containsKey(targetPeriph)) {
                System.out.println("Command line");
                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, coreName);
                if (!ipSpecificCodeInput.isEmpty()) {
                  String fctName = "";
                  //Get the init function name registered for this peripheral, if any
                  if (thirdPartiesFunctionList.containsKey(targetPeriph))
                    fctName = thirdPartiesFunctionList.get(targetPeriph);

                  if (!fctName.isEmpty()) {
                    for (CodeInput codeInput : ipSpecificCodeInput) {
                      codeInput.updateVariable(FUNCTION_NAME_CTE,
                          new Variable(FUNCTION_NAME_CTE, fctName));
                      //update Process function name
                      String process = fctName.replaceAll(INIT_CTE, PROCESS_CTE);
                      codeInput.updateVariable(FUNCTION_PROCESS_NAME_CTE,
                          new Variable(FUNCTION_PROCESS_NAME_CTE, process));
                    }
                  }
                  specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
                }
              }

              else
                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);



              // Without specific inputs the generic peripheral config code is written, except for
              // third-party packs, whose code comes only from their own inputs.
              if (ipSpecificCodeInput.isEmpty()) {
                List<IP> instances = getIPInstances(targetPeriph);
                if (!instances.isEmpty() && instances.get(0) != null
                    && !(instances.get(0) instanceof ThirdPartySw)) {
                  generatePeriphConfigCode(targetPeriph, coreName);
                }
              }
              //Generate Specif code
              else {

                // GFXMMU needs both its generic config code and its specific inputs.
                if ("GFXMMU".equals(targetPeriph)) {
                  generatePeriphConfigCode(targetPeriph, coreName);
                }


                for (CodeInput codeInput : ipSpecificCodeInput) {
                  // Included output files are collected by bare file name, so "Core/Inc/foo.h"
                  // gives "foo.h", for the main template's BspConfIncludes list.
                  if (codeInput.isIncludedFile()) {
                    String fileToBeInclude = codeInput.getOriginalOutputFile();
                    String[] pathParts = null;

                    if (fileToBeInclude.contains("/"))
                      pathParts = fileToBeInclude.split("/");
                    else if (fileToBeInclude.contains("\\"))
                      pathParts = fileToBeInclude.split("\\\\");

                    if (pathParts != null)
                      fileToBeInclude = pathParts[pathParts.length - 1];

                    if (!includesFiles.contains(fileToBeInclude))
                      includesFiles.add(fileToBeInclude);
                  }
                }
                generateSpecificCodeFile(targetPeriph, ipSpecificCodeInput, coreName);
              }

            }
          }
          List<CodeInput> bspIoDriver = new ArrayList<CodeInput>();
          List<CodeInput> bspCommonDriver = new ArrayList<CodeInput>();

          // A second pass over the filtered list collects the BSP IO and common driver inputs of
          // each middleware and pack; any of them that uses the EXTI driver enables the EXTI HAL
          // module.
          Iterator<String> ipIt1 = ipList.iterator();
          while (ipIt1.hasNext()) {
            String targetPeriph = ipIt1.next();
            IP ip = mcu.getIP(targetPeriph);
            if (ip instanceof Middleware || ip instanceof ThirdPartySw) {

              Middleware sw = (Middleware) ip;
              bspIoDriver.addAll(sw.getCodeInputForBspIoDriver());
              bspCommonDriver.addAll(sw.getCodeInputForBspCommonDriver());
              if (sw.isExtiDriverUsed()) {
                addPppUsedModules("EXTI");
              }
            }

          }

          String boardName = MxSystem.getMxBoard().getBoardName();
          projectSettings.getWorkSpace();

          if (bspIoDriver != null && !bspIoDriver.isEmpty()) {
            String boardFolderName;
            if (MxSystem.getMxBoard().isCustomOrNucleoBoard()) {
              boardFolderName = "Core/";
            } else {
              boardFolderName = "Drivers/BSP/" + boardName;
            }
            List<CodeInput> merged = new ArrayList<CodeInput>();

            // Inputs from several middlewares are merged per output and redirected into the BSP
            // bus driver output folder for this board and core before they are written; their
            // included files join the main includes.
            SWIPConfigManager swIpConfigManager = new SWIPConfigManager(coreName);
            merged.addAll(swIpConfigManager.mergeCodeInputList(bspIoDriver));
            for (CodeInput codeInput : merged) {
              swIpConfigManager.updateOutputDir(codeInput, "BSP_BUS_DRIVER", boardName, coreName);
            }

            for (CodeInput codeInput : merged) {
              if (codeInput.isIncludedFile()
                  && !includesFiles.contains(codeInput.getOriginalOutputFile()))
                includesFiles.add(codeInput.getOriginalOutputFile());
            }
            generateSpecificCode(merged, coreName);
          }
          if (bspCommonDriver != null && !bspCommonDriver.isEmpty()) {
            String boardFolderName;

            if (MxSystem.getMxBoard().isCustom()) {
              boardFolderName = "Core/";
            } else {
              boardFolderName = "Drivers/BSP/" + boardName;
            }

            List<CodeInput> merged = new ArrayList<CodeInput>();

            SWIPConfigManager swIpConfigManager = new SWIPConfigManager(coreName);
            // Same merging as for the bus IO drivers, but redirected to the common driver output
            // folder.
            merged.addAll(swIpConfigManager.mergeCodeInputList(bspCommonDriver));

            for (CodeInput codeInput : merged) {
              swIpConfigManager.updateOutputDir(codeInput, "BSP_COMMON_DRIVER", boardName, coreName);
            }

            for (CodeInput codeInput : merged) {
              if (codeInput.isIncludedFile()
                  && !includesFiles.contains(codeInput.getOriginalOutputFile()))
                includesFiles.add(codeInput.getOriginalOutputFile());
            }
            generateSpecificCode(merged, coreName);
          }

          // On the dual-core "STM32H7" family each core has its own NVIC instance, "NVIC1" for the
          // M7 core and "NVIC2" otherwise; NVIC code is written only when that instance is used.
          IP nvic = MxSystem.getMxMcu().getIP("NVIC");
          if (isMCUDualCore() && MxSystem.getMxMcu().getFamily().equals("STM32H7")) {
            if (coreName.endsWith("M7"))
              nvic = MxSystem.getMxMcu().getIP("NVIC1");
            else
              nvic = MxSystem.getMxMcu().getIP("NVIC2");
          }

          String nvicinst = "NVIC";
          if (isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
            if (coreName.endsWith("M7"))
              nvicinst = "NVIC1";
            else
              nvicinst = "NVIC2";
          }
          if (nvic != null && nvic.isUsed()) {
            generatePeriphConfigCode(nvicinst, coreName);
          }

          // call RTE function for specific third part codeGeneration
          Iterator<String> ipIt2 = ipList.iterator();
          // Third-party packs with a valid RTE input get it generated for this core, one pack at a
          // time.
          while (ipIt2.hasNext()) {
            String targetPeriph = ipIt2.next();
            List<CodeInput> codeInputList = new ArrayList<CodeInput>();
            IP ip = mcu.getIP(targetPeriph);
            if (ip instanceof ThirdPartySw) {
              
              ThirdPartySw sw = (ThirdPartySw) ip;
              // Generate code from the RTE CodeInput
              if (sw.hasValidRteCodeInput()) {
                CodeInput rteCodeInput = sw.getRteCodeInput(coreName);
                if (rteCodeInput != null) {
                  log.info("Add RTE Code Input ");
                  codeInputList.add(rteCodeInput);
                }
              }
            }
            if (!codeInputList.isEmpty()) {
              generateSpecificCode(codeInputList, coreName);
            }
          }

        }

        // In HAL-compliant mode the MSP file covers every listed IP except third-party packs that
        // supply their own inputs; in standard mode it gets an empty list.
        if (halCompliantMode) {
          ipListRequireMsp = new ArrayList<String>();
          ipListRequireMsp = removeThirdPartyIp(ipList);
  
          // Removing both to avoid double init of the IP, if same HAL mode is used
          if ((ipList.contains("USB_OTG_FS") && listOfIpsUsedByMW.contains("USB_OTG_HS"))
              || (ipList.contains("USB_OTG_HS") && listOfIpsUsedByMW.contains("USB_OTG_FS"))
              || (listOfIpsUsedByMW.contains("USB_OTG_HS")
                  && listOfIpsUsedByMW.contains("USB_OTG_FS"))) {
            // When both USB OTG instances are involved, their HAL modes are compared. If they
            // match, if either is empty, or if both are used by middleware, both are removed from
            // the MSP list and mspForSingleUSB becomes "false", so they are not initialized twice.
            IP ip = mcu.getIP("USB_OTG_FS");
            if (ip != null) {
              fs_mode = ip.getAllModesNameSet().get(0);
              fs_halMode = ip.getHalMode(fs_mode);
            }
            ip = mcu.getIP("USB_OTG_HS");
            if (ip != null) {
              hs_mode = ip.getAllModesNameSet().get(0);
              hs_halMode = ip.getHalMode(hs_mode);
            }
            if (hs_halMode.equals(fs_halMode) || hs_halMode.equals("") || fs_halMode.equals("")
                || (listOfIpsUsedByMW.contains("USB_OTG_HS")
                    && listOfIpsUsedByMW.contains("USB_OTG_FS"))) {
              ipListRequireMsp.remove("USB_OTG_FS");
              ipListRequireMsp.remove("USB_OTG_HS");
              mspForSingleUSB = "false";
            }
          }
          generateMSPCode(ipListRequireMsp, coreName);
        } else {
          ipListRequireMsp = new ArrayList<String>();
          generateMSPCode(ipListRequireMsp, coreName);
        }



        // hal_conf is generated after every step that adds modules, so all of them are enabled. It
        // is skipped once any step has set "ERROR" or when no function uses HAL.
        if (!getStatus().equals("ERROR")) {

          if (ipList.isEmpty()) {
          }
          if (isHALUsed()) {

            generateHALConfCode(pppUsedModules, coreName);
          }
        }
      }


      if (!getStatus().equals("ERROR")) {
        if (ipList.isEmpty()) {
        }
        // With no used pins, no IP and no RCC service, a template project is still generated and a
        // warning is reported.
        if (IPConfigManager.getUsedPins(coreName).isEmpty() && ipList.isEmpty()
            && mcu.getRCCService() == null) {
          setStatus("WARNING", "No Configuration is done! Only template project is generated.");
        }
        // Main includes the temporary files written earlier, which is why cleanDirectory runs only
        // after it.
        if (!halCompliantMode) {
          generateMainCode(ipList, "Standard", coreName, includesFiles);
          cleanDirectory();
        } else {
          generateMainCode(ipList, "HALCompliant", coreName, includesFiles);
          cleanDirectory();
        }
      }
    }


    else {
      // Static-library projects skip every peripheral step and get only the library source file.
      ipList = new ArrayList<String>();
      generateMainForStaticLib(ipList, "HALCompliant", coreName);
      cleanDirectory();
    }
  }



  /**
   * Removes the temporary files left by generation: ".tmp" and "_tmp.c" files at the top of the
   * workspace and, through cleanDir, inside the generated folders. It then removes the tmp folder
   * if it is empty, and each core's tmp folder. Separately, each graphics stack's folder is
   * deleted when the parser reports none of that stack's conditions.
   */
  public static void cleanDirectory() throws IOException {
    String f_separator = File.separator;
    // userFolder ends with the platform separator, so the prefix checks in cleanDir match whole
    // folder names.
    String userFolder = projectSettings.getWorkSpace().replace("/", f_separator) + f_separator;
    if (cleanEnv) {
      File srcDir = new File(projectSettings.getWorkSpace());
      File[] dirContents = srcDir.listFiles();
      // delete generated .tmp files
      for (File f : dirContents) {
        if (f.isFile()) {
          if (f.getName().endsWith(".tmp") || f.getName().endsWith("_tmp.c")) {
            FilesUtils.delete(f);
          }
        } else if (f.isDirectory()) {
          cleanDir(f);
        }
      }
      // delete empty TMP directory
      File tmpDir = new File(userFolder + projectSettings.getTmpFolder());
      if (tmpDir.isDirectory() && tmpDir.exists())
        if (tmpDir.listFiles().length == 0) {
          deleteDir(tmpDir);
        }

      // Deletes TMP Folder from core specific folders
      List<String> coreList = MxSystem.getMxMcu().getCores();
      for (String core : coreList) {
        String dirByCore = "C" + core.replace("ARM Cortex-", "");
        // Per-core tmp folders, such as workspace plus "CM4" plus the tmp folder, are removed with
        // all their contents even when they are not empty.
        tmpDir = new File(userFolder + f_separator + dirByCore + f_separator
            + projectSettings.getTmpFolder());
        if (tmpDir.isDirectory() && tmpDir.exists())
          deleteDir(tmpDir);
      }
    }
    Mcu mcu = MxSystem.getMxMcu();
    // A graphics folder is kept while the stack is selected for the single core or for either the
    // M4 or M7 core.
    if (!mcu.getParser().checkCondition("USE_STemWin_STACK")
        && !mcu.getParser().checkCondition("USE_STemWin_STACK_M4")
        && !mcu.getParser().checkCondition("USE_STemWin_STACK_M7")) {
      File emWinDir = new File(userFolder + "STemWin");
      if (emWinDir.exists() && emWinDir.isDirectory()) {
        deleteDir(emWinDir);
      }
    }
    if (!mcu.getParser().checkCondition("USE_Embedded_Wizard_STACK")
        && !mcu.getParser().checkCondition("USE_Embedded_Wizard_STACK_M4")
        && !mcu.getParser().checkCondition("USE_Embedded_Wizard_STACK_M7")) {
      File emWinDir = new File(userFolder + "ST-EmbeddedWizard");
      if (emWinDir.exists() && emWinDir.isDirectory()) {
        deleteDir(emWinDir);
      }
    }
    if (!mcu.getParser().checkCondition("USE_Touch_GFX_STACK")
        && !mcu.getParser().checkCondition("USE_Touch_GFX_STACK_M4")
        && !mcu.getParser().checkCondition("USE_Touch_GFX_STACK_M7")) {
      File emWinDir = new File(userFolder + "ST-TouchGFX");
      if (emWinDir.exists() && emWinDir.isDirectory()) {
        deleteDir(emWinDir);
      }
    }

  }

  /**
   * Recurses only into folders whose absolute path starts with one of the generated-folder
   * prefixes, deleting only temporary files there; other folders and their subfolders are left
   * untouched.
   */
  private static void cleanDir(File dir) throws IOException {
    if (cleanEnv) {
      String f_separator = File.separator;
      String userFolder = projectSettings.getWorkSpace().replace("/", f_separator) + f_separator;

      if (dir.getAbsolutePath().startsWith(userFolder + "Src")
          || dir.getAbsolutePath().startsWith(userFolder + "Middlewares")
          || dir.getAbsolutePath().startsWith(userFolder + projectSettings.getTmpFolder())
          || dir.getAbsolutePath().startsWith(userFolder + "Core")
          || dir.getAbsolutePath().startsWith(userFolder + f_separator + "Src")
          || dir.getAbsolutePath().startsWith(userFolder + "STemWin")
          || dir.getAbsolutePath().startsWith(userFolder + "ST-EmbeddedWizard")
          || dir.getAbsolutePath().startsWith(userFolder + "STemwin" + f_separator + "Target")
          || dir.getAbsolutePath().startsWith(userFolder + "TouchGFX")) {
        File[] srcDir = dir.listFiles();
        for (File f : srcDir) {
          if (f.isFile()) {
            if (f.getName().endsWith(".tmp") || f.getName().endsWith("_tmp.c"))
              FilesUtils.delete(f);
          } else {
            cleanDir(f);
          }
        }
      }
      if (dir.listFiles().length == 0) {
      }
    }
  }


  /**
   * Deletes depth-first (files, then subfolders, then the folder itself), since a folder must be
   * empty before File.delete can remove it.
   */
  private static void deleteDir(File dir) throws IOException {
    if (cleanEnv) {
      String f_separator = File.separator;
      File[] srcDir = dir.listFiles();
      for (File f : srcDir) {
        if (f.isFile()) {
          FilesUtils.delete(f);
        } else {
          deleteDir(f);
        }
      }
      dir.delete();
    }
  }
	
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
			if (sw.isSpecificCodeInput()) {
				codeInputList = sw.getSpecificCodeInput(ipName, core);
			}
			return sortCodeInputs(codeInputList);
		}
		// If we got here then ip is not thirParty software
		//mw specific call
		if (ip instanceof Middleware) {
			Middleware mw = (Middleware)ip;
			
			// GRAPHICS is the one middleware that does not answer for itself; it goes through the
			// per-instance collection below.
			if (!ipName.equalsIgnoreCase("GRAPHICS"))
				return mw.getSpecificCodeInput(ipName, core);
		}
		// For other IPs each instance's inputs are collected. Middleware instances build theirs
		// through SWIPConfigManager and register their root folder; peripherals contribute one
		// copy per distinct output file, taken from the first instance that writes that file.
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
			// For peripherals, the components of every instance writing the same output file are
			// merged into that file's input, so one generated file covers all instances; FMC and
			// FSMC keep their copied inputs unmerged.
			if (!middleWare) {
				if(result==null || ipName.matches("FS*MC")) {
					continue;
				}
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
								CodeInput instanceCodeInput = iterator.next();
								// Check if both outputfiles are equal

								if (instanceCodeInput.getOutputFile().equals(refCodeInput.getOutputFile())) {
									// merge the components of the instance into the reference input
									refCodeInput.addComponents(instanceCodeInput.getComponents());
								}
							}
						}
					}
				}
			}
		}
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
		// Two passes keep the original order within each group, so [a.c, b.tmp, c from
		// x_tmp_c.ftl] becomes [b.tmp, c, a.c]. A null list is returned as it was given.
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
		// Runs only when the core has used pins or free pins are generated as analog. A missing
		// GPIO config or a database error sets "ERROR" instead of throwing.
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
			// A missing resource-manager config sets "ERROR" rather than throwing, and generation
			// goes on.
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
		// Generic inputs are fetched once per IP name and cached, empty results included.
		Mcu mcu = MxSystem.getMxMcu();
		List<CodeInput> codeInputData = new ArrayList<>();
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
			if (isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
				if(core.endsWith("M7")) {
					nvicinst = "NVIC1";
				}else {
					nvicinst = "NVIC2";
				}
			}
			// NVIC code is written only when at least one vector is enabled, and BSP common driver
			// handlers are first kept out of the extern declarations.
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
				// && binds tighter than ||, so outside HAL-compliant mode every IP except SYS is
				// generated here, while SAI, the DMA controllers, FMC/FSMC and CORTEX_M7 are
				// generated in both modes.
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
		for (CodeInput codeInput : nvicCodeInput) {
			if (codeInput.getOriginalOutputFile().contains("it.c") &&
					codeInput.getComponents().get("handlers") != null) {
				handlers = codeInput.getComponents().get("handlers");
				break;
			}
		}
		// Only the first it.c input that has handlers is used. Its list holds one map from
		// instance name to handlers, and only the first handler of each BSP common driver IP is
		// changed.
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
		// Expects the first list element to be the map from instance name to handlers; returns the
		// instance's first handler, or null when the instance has none.
		IpHandler ipHandler = null;
		HashMap<String, List<IpHandler>> cIpHandler = (HashMap<String, List<IpHandler>>) ipHandlers.get(0);
		if (cIpHandler.get(bspIpName) != null) {	
			ipHandler = cIpHandler.get(bspIpName).get(0);
		}
		return ipHandler;
	}
	
	/**
	 * Writes the temporary files that let other templates include a peripheral's code: its
	 * globals, includes, HAL init and MSP, plus a bus defines file for the IOBusDriver context.
	 * The four or five inputs share one component map and one variable list, so the handler and
	 * bus-define entries added below reach every template.
	 */
	private static void generateTempFiles(String ipName, String core, String context) throws Exception {
		  Mcu mcu = MxSystem.getMxMcu();
		List<CodeInput> codeInputData;
		List<Variable> vars = new ArrayList<>();
		vars.add(new Variable("name", ipName));
		vars.add(new Variable("family", mcu.getFamily()));
		if (mcu.isHALSupported()) {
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
		// Precondition: the IP has at least one generic input. Its component map is changed in
		// place, gaining BUS_DEFINES and IPhandlers entries.
		Map<String, List> data = codeInputData.get(0).getComponents();
		
		
		List<IpHandler> fmcHandler = ipHandlers.get("FMC");
		List<IpHandler> ipHandler = ipHandlers.get(ipName);
		String templateForGV = projectSettings.getTemplateDirectory().concat("/ip_gv.ftl");
		String templateForInc = projectSettings.getTemplateDirectory().concat("/ip_inc.ftl");
		String templateForHalInit = projectSettings.getTemplateDirectory().concat("/ip_HalInit.ftl");
		String templateForMsp = projectSettings.getTemplateDirectory().concat("/ip_msp.ftl");
		String templateForBusDefines = null;
		// BSP driver contexts use bus-specific HAL init and MSP templates; the globals and
		// includes templates stay the same.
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
		// FMC and FSMC use their own templates and always take the handlers registered under
		// "FMC", whichever name was requested.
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
		// Outputs go to the workspace tmp folder, named from the lowercased IP and the context:
		// "I2C1" with IOBusDriver gives i2c1_IOBus_vars.tmp, _inc.tmp, _HalInit.tmp and _Msp.tmp,
		// plus i2c1_define_h.tmp without the context part.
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
		String outputForusDefines= defFilePrefix + "_define_h.tmp";
		// Each handler is also passed as a variable named after the handler, whose value is the
		// handler type.
		if (ipHandler != null && !ipHandler.isEmpty()) {
			data.put("IPhandlers", ipHandler);
			for (IpHandler handler : ipHandler) {
				vars.add(new Variable(handler.getHandler(), handler.getHandlerType()));
			}
		}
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
		// Uses the pack name, not the instance name, so the result reads differently from
		// getListOfUsedThirdParty.
		List<String> result = new ArrayList<>();

		 Mcu mcu = MxSystem.getMxMcu();
		List<IP> usedIpList = mcu.getInUseIPs();

		for (IP ip : usedIpList) {
			if (ip instanceof ThirdPartySw) {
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
		
		// Core-independent version. clearIpList is called on the first non-graphics middleware
		// only. For graphics instances, the suffix after "GRAPHICS" is appended to each condition
		// ("GRAPHICS_M7" tests "USE_Touch_GFX_STACK_M7"), and DMA2D, FMC, LTDC, DSIHOST, GFXMMU or
		// a timer are added depending on the display setup. Duplicates are kept.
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
						// The Instrumentation value is appended to "TIM" to name the timer, so a
						// value "6" adds "TIM6".
						String timValue = ip.getParameterValue("Instrumentation", null);
						if(timValue!=null)
							result.add("TIM"+ timValue);
					}
					
				}
			}
		}
		return result;

	}

        /**
     * @brief Get a list to map peripheral used by middleware
     * This list gives for each handler, instance name corresponding to Handle in case of MX_GetHandle
     * For example : I2C_HandleTypeDef hi2c1; instance name is I2C1
     * @return list of IP names used by middleware
     */
    public static List<String> getListOfIpsUsedByMW(String core)
    {
        // Same as the version without arguments, but limited to middleware instances used by the
        // given core (all of them when the core is empty), and with its own condition set for
        // adding DMA2D.
        final Mcu mcu = MxSystem.getMxMcu();
        boolean clearIpListDone = false;
        final List<String> result = new ArrayList<>();

        final List<IP> usedIpList = mcu.getInUseIPs();
        for (IP ip : usedIpList)
        {
            if ((ip instanceof Middleware) && isIpUsed(core, ip.getInstanceName()))
            {
                //Middleware graphics does not apply useGetHandle
                if (!ip.getName().equalsIgnoreCase("GRAPHICS")) {
                    Middleware middleware = (Middleware) ip;

                    //If it is first time for middleware, clear the ip list in the middleware
                    if (!clearIpListDone) {
                        clearIpListDone = true;
                        middleware.clearIpList();
                    }

                    List<String> usedIpForMW = middleware.getIpsUsedByMW();
                    if (!usedIpForMW.isEmpty()) {
                        result.addAll(usedIpForMW);
                    }
                }
                if (ip.getName().equalsIgnoreCase("GRAPHICS")) {
                    if (mcu.getParser().checkCondition("USE_STemWin_STACK" + ip.getInstanceName().replace("GRAPHICS", "")) |
                            mcu.getParser().checkCondition("USE_Embedded_Wizard_STACK" + ip.getInstanceName().replace("GRAPHICS", "")) |
                            mcu.getParser().checkCondition("USE_Touch_GFX_STACK" + ip.getInstanceName().replace("GRAPHICS", "")) &&
                                    mcu.getParser().checkCondition("USE_Embedded_Wizard_STACK" + ip.getInstanceName().replace("GRAPHICS", "")) |
                                    mcu.getParser().checkCondition("USE_Touch_GFX_STACK" + ip.getInstanceName().replace("GRAPHICS", "")) |
                                    (mcu.getParser().checkCondition("USE_STemWin_STACK" + ip.getInstanceName().replace("GRAPHICS", "")) &&
                                            mcu.getParser().checkCondition("MW_DMA2D_MW") &&
                                            !mcu.getParser().checkCondition("Display_Interface_FMC" + ip.getInstanceName().replace("GRAPHICS", "")))) {
                        result.add("DMA2D");
                    }
                    if (mcu.getParser().checkCondition("Display_Interface" + ip.getInstanceName().replace("GRAPHICS", ""))) {
                        result.add("FMC");
                    }
                    if (mcu.getParser().checkCondition("Display_Interface_LTDC_FMC" + ip.getInstanceName().replace("GRAPHICS", ""))) {
                        result.add("LTDC");
                    }
                    if (mcu.getParser().checkCondition("Display_Interface_LTDC_DSIHOST" + ip.getInstanceName().replace("GRAPHICS", "")) && !"STM32L4".equals(mcu.getFamily())) {
                        result.add("LTDC");
                        result.add("DSIHOST");
                    }
                    if (mcu.getParser().checkCondition("Display_Interface_LTDC_DSIHOST" + ip.getInstanceName().replace("GRAPHICS", "")) && "STM32L4".equals(mcu.getFamily())) {
                        result.add("LTDC");
                        result.add("DSIHOST");
                        result.add("GFXMMU");
                    }
                    if (mcu.getParser().checkCondition("USE_Touch_GFX_STACK" + ip.getInstanceName().replace("GRAPHICS", ""))) {
                        String timValue = ip.getParameterValue("Instrumentation", null);
                        if (timValue != null) {
                            result.add("TIM" + timValue);
                        }
                    }
                }
            }
        }
        return result;
    }
    /**
     * @brief Get a list to map peripheral used by BSP
     * This list gives peripheral list which are specified in the BSP configuration file
     *
     * @return list of IP names used by BSP
     */
    public static List<String> getListOfIpsUsedByBSP()
    {
        // Gathers the IPs each middleware's BSP configuration names; duplicates across middlewares
        // are kept.
        final Mcu mcu = MxSystem.getMxMcu();
        final List<String> result = new ArrayList<>();
        final List<IP> usedIpList = mcu.getInUseIPs();
        for (IP ip : usedIpList)
        {
            if(ip instanceof Middleware)
            {
                Middleware middleware = (Middleware) ip;
                List<String> usedIpForMW = middleware.getIpsUsedByBSP();
                if (!usedIpForMW.isEmpty())
                {
                    result.addAll(usedIpForMW);
                }
            }
        }
        return result;
    }


    /**
     * @brief Function IP BSP BUS driver
     * This function is based on BspBusIODriver from BSPConfig file
     *
     * @return list of IP names used by the BSP bus IO drivers
     */
    public static List<String> computeListOfIpsUsedByBspBusIODriver()
    {
        // Core-independent: every middleware in use contributes its bus IO driver IPs.
        final Mcu mcu = MxSystem.getMxMcu();
        final List<String> result = new ArrayList<>();
        final List<IP> usedIpList = mcu.getInUseIPs();
        for (IP ip : usedIpList)
        {
            if(ip instanceof Middleware)
            {
                Middleware middleware = (Middleware) ip;
                List<String> usedIpForMW = middleware.getIpsUsedByBspBusIODriver();
                if (!usedIpForMW.isEmpty())
                {
                    result.addAll(usedIpForMW);
                }
            }
        }
        return result;
    }

    /**
     * @brief Function IP BSP BUS driver
     * This function is based on BspBusIODriver from BSPConfig file
     *
     * @return list of IP names used by the BSP bus IO drivers
     */
    public static List<String> computeListOfIpsUsedByBspBusIODriver(String core)
    {
        // Only middleware instances used by the given core contribute; an empty core means all of
        // them.
        final Mcu mcu = MxSystem.getMxMcu();
        final List<String> result = new ArrayList<>();
        final List<IP> usedIpList = mcu.getInUseIPs();
        for (IP ip : usedIpList)
        {
            if((ip instanceof Middleware) && isIpUsed(core, ip.getInstanceName()))
            {
                Middleware middleware = (Middleware) ip;
                List<String> usedIpForMW = middleware.getIpsUsedByBspBusIODriver();
                if (!usedIpForMW.isEmpty())
                {
                    result.addAll(usedIpForMW);
                }
            }
        }
        return result;
    }

    /**
     * @brief Function IP BSP COMMON
     * This function is based on BspCmoponntDriver from BSPConfig file
     *
     * @return list of IP names used by the BSP common drivers
     */
    public static List<String> computeListOfIpsUsedByBspCommonDriver()
    {
        // Core-independent: every middleware in use contributes its common driver IPs.
        final Mcu mcu = MxSystem.getMxMcu();
        final List<String> result = new ArrayList<>();
        final List<IP> usedIpList = mcu.getInUseIPs();
        for (IP ip : usedIpList)
        {
            if(ip instanceof Middleware)
            {
                Middleware middleware = (Middleware) ip;
                List<String> usedIpForMW = middleware.getIpsUsedByBspCommonDriver();
                if (!usedIpForMW.isEmpty())
                {
                    result.addAll(usedIpForMW);
                }
            }
        }
        return result;
    }

    /**
     * @brief Function IP BSP COMMON
     * This function is based on BspCmoponntDriver from BSPConfig file
     *
     * @return list of IP names used by the BSP common drivers
     */
    public static List<String> computeListOfIpsUsedByBspCommonDriver(String core)
    {
        // Only middleware instances used by the given core contribute; an empty core means all of
        // them.
        final Mcu mcu = MxSystem.getMxMcu();
        final List<String> result = new ArrayList<>();
        final List<IP> usedIpList = mcu.getInUseIPs();
        for (IP ip : usedIpList)
        {
            if((ip instanceof Middleware) && isIpUsed(core, ip.getInstanceName()))
            {
                Middleware middleware = (Middleware) ip;
                List<String> usedIpForMW = middleware.getIpsUsedByBspCommonDriver();
                if (!usedIpForMW.isEmpty())
                {
                    result.addAll(usedIpForMW);
                }
            }
        }
        return result;
    }

    /**
     * Builds the default init function names in three ordered groups, "Peripherals", "Middlewares"
     * and "ThirdParties"; prepareFunctionList turns them into ranked function definitions. Fixed
     * entries come first: SystemClock_Config, then GPIO, BDMA, DMA and MDMA. One entry per other
     * used instance follows, then the middleware inits. The third-party map is the shared static
     * one, so it is cleared and refilled here.
     */
    private static LinkedHashMap<String, LinkedHashMap<String, String>> getDefaultFunctionList(String core) {
        List<String> ipList = new ArrayList<>();
        if(isMCUDualCore()){
            ipList = getListOfUsedIP(core);
        }else{
            ipList = getListOfUsedIP();
        }
        final LinkedHashMap<String, LinkedHashMap<String, String>> result = new LinkedHashMap<>();
        final LinkedHashMap<String, String> peripheralInits = new LinkedHashMap<>();
        final LinkedHashMap<String, String> middlewareInits = new LinkedHashMap<>();
        thirdPartiesFunctionList.clear();
        packNameByVendor.clear();

        Mcu mcu = MxSystem.getMxMcu();
        RCCService rcc = mcu.getRCCService();
        // SystemClock_Config belongs to the single core or, on a dual-core part booting in boot0,
        // to the M7 core.
        if (rcc != null && (!isMCUDualCore() || (bootMode.equals("boot0") && core.endsWith("M7")))) //swap for CM7 if MXBoot0
            peripheralInits.put("RCC", "SystemClock_Config");
        if(!IPConfigManager.getUsedPins(core).isEmpty() || freePinsAsAnalog){
            peripheralInits.put("GPIO", "MX_GPIO_Init");
        }
        if(ipList.contains("BDMA")) {
            peripheralInits.put("BDMA", "MX_BDMA_Init");
        }
        if(ipList.contains("DMA")){
            peripheralInits.put("DMA", "MX_DMA_Init");
        }
        if(ipList.contains("MDMA")){
            peripheralInits.put("MDMA", "MX_MDMA_Init");
        }

        result.put("Peripherals",peripheralInits);
        result.put("Middlewares",middlewareInits);
        result.put("ThirdParties",thirdPartiesFunctionList);
        List<String> ipFunctionName = new ArrayList<>();
        List<IP> usedMiddlewareList = new ArrayList<>();
        Iterator<String> ipIt = ipList.iterator();

        /* First pass: group the vendors of the third party components by pack name */
        while (ipIt.hasNext())
        {
            String ipName = ipIt.next();
            // System IPs (SYS, the DMA controllers, RCC, NVIC, CORTEX, DEBUG and PWR) have fixed
            // inits or none, and are skipped in both passes.
            if( ! (ipName.equalsIgnoreCase("SYS") || ipName.equalsIgnoreCase("DMA") || ipName.equalsIgnoreCase("BDMA") || ipName.equalsIgnoreCase("MDMA") || ipName.equalsIgnoreCase("RCC") || ipName.startsWith("NVIC") || ipName.startsWith("CORTEX") || ipName.startsWith("DEBUG") || ipName.startsWith("PWR")) ){
                IP ip = mcu.getIP(ipName);
                if(ip instanceof ThirdPartySw){
                    List<String> vendorList = new ArrayList<>();
                    ThirdPartySw thirdParty = (ThirdPartySw) ip;
                    if(thirdParty.hasTemplate()) {
                        String packName = thirdParty.getPackName();
                        if (packNameByVendor.get(packName) == null) {
                            vendorList.add(thirdParty.getVendor());
                            packNameByVendor.put(packName, vendorList);
                        } else {
                            String vendorName = thirdParty.getVendor();
                            packNameByVendor.get(packName).add(thirdParty.getVendor());
                        }
                    }
                }
            }
        }

        // The second pass needs the complete vendor lists from the first, to know whether a pack
        // name is shared by several vendors.
        ipIt = ipList.iterator();
        while (ipIt.hasNext()) {
            String ipName = ipIt.next();
            if(!(ipName.equalsIgnoreCase("SYS") || ipName.equalsIgnoreCase("DMA") || ipName.equalsIgnoreCase("BDMA") || ipName.equalsIgnoreCase("MDMA") || ipName.equalsIgnoreCase("RCC") || ipName.startsWith("NVIC") || ipName.startsWith("CORTEX") || ipName.startsWith("DEBUG") || ipName.startsWith("PWR"))){

                IP ip = mcu.getIP(ipName);
                if(ip instanceof ThirdPartySw){
                    ThirdPartySw thirdParty = (ThirdPartySw) ip;
                    if(thirdParty.hasTemplate() && thirdParty.hasComponentChecked() && packNameByVendor.get(thirdParty.getPackName()) != null) {
                        String instanceName = thirdParty.getInstanceName();
                        String fctName = "";
                        List<String> vendorList = packNameByVendor.get(thirdParty.getPackName());
                        // A pack with a single vendor uses its middleware name; several vendors
                        // use vendor_pack_version, with dots and dashes turned into "_". Vendor
                        // "Vnd", pack "X-PACK" and version "1.2.0" give
                        // "MX_Vnd_X_PACK_1_2_0_Init".
                        if(vendorList.size() == 1){
                            fctName = thirdParty.getMwName();
                        }else {
                            fctName = thirdParty.getVendor() + "_" + thirdParty.getPackName() + "_" + thirdParty.getVersion();
                        }
                        String ipVoidName = "MX_" + fctName  + "_Init";
                        ipVoidName = ipVoidName.replaceAll("\\.", "_");
                        ipVoidName = ipVoidName.replaceAll("-", "_");
                        if(ipVoidName.length() > FCT_NAME_MISA_RULES_SIZE_MAX){
                        }
                        thirdPartiesFunctionList.put(instanceName, ipVoidName);

                    }
                }

                List<IP> instances = getIPInstances(ipName, core); //MCU ipName
                if(instances != null){
                    Iterator<IP> instIt = instances.iterator();

                    while(instIt.hasNext()){
                        IP instance = instIt.next();
                        // Instances used by middleware get no init function here unless
                        // bUseGetHandle is set; middlewares themselves are gathered for the last
                        // step.
                        if ((!bUseGetHandle) && (!getListOfIpsUsedByMW().contains(instance.getInstanceName()))){

                            String instanceName = instance.getInstanceName();
                            //No need to build functionList for instances that don't have init fct used by MW only
                            String ipn = instance.getInstanceName(); //MCU Instance name

                            String ipVoidName = "MX_" + instanceName;
                            if(instanceName.equals("GRAPHICS")){
                                ipVoidName = instanceName;
                            }
                            ConfigModel instanceConfigModel = null ;
                            if (instance instanceof Middleware) {
                                usedMiddlewareList.add(instance);
                            } else {
                                instanceConfigModel = IPConfigManager.getIpInstanceConfigModel(ipn);
                                List<String> halMode = getHalModes(mcu.getIP(instanceName));
                                // The HAL mode appears in the name only when it differs from the
                                // instance stem: "I2C1" in mode "I2C" gives "MX_I2C1_Init", and
                                // "USART2" in mode "UART" gives "MX_USART2_UART_Init". FMC/FSMC,
                                // timers and CEC always take the plain form, and a USB instance
                                // taking the plain form gets "_USB_Init".
                                if (halMode.isEmpty() || halMode.get(0).isEmpty()
                                        || instanceName.matches(halMode.get(0) + "\\d*")
                                        || instanceName.matches("FS*MC")
                                        || instanceName.matches(".*TIM.*")
                                        || instanceName.matches(".*CEC")) {
                                    if(instanceName.startsWith("USB")){
                                        ipVoidName = ipVoidName + "_USB_Init";
                                    }else{
                                        ipVoidName = ipVoidName + "_Init";
                                    }
                                } else {
                                    ipVoidName = ipVoidName + "_" + halMode.get(0) + "_Init"; //If same instance is used in multiple modes, only one entry is used for instance init function
                                }
                                ipFunctionName.add(ipVoidName);
                                peripheralInits.put(instanceName, ipVoidName);
                            }
                        }
                    }
                }
            }
        }

        // Middlewares get "MX_<name>_Init", GRAPHICS gets "GRAPHICS_Init", and FREERTOS gets no
        // entry; third-party packs are listed only in the third-party group.
        for(IP instance : usedMiddlewareList){
            if(!(instance instanceof ThirdPartySw)){
                String instanceName = instance.getInstanceName();
                // MCU InstanceName
                String ipn = instance.getInstanceName();
                Middleware middleware = (Middleware) instance;
                String ipVoidName = "MX_" + middleware.getName();
                if(middleware.getName().equals("GRAPHICS")){
                    ipVoidName = middleware.getName();
                }
                ipVoidName = ipVoidName + "_Init";
                if(!instanceName.equals("FREERTOS"))
                    middlewareInits.put(instanceName, ipVoidName);
            }
        }

        functionListDone = true;
        return result;
    }

    /**
     * Writes main for one core from the function list, the clock config and the remaining IPs.
     * Standard mode writes the main inputs directly; HAL-compliant mode also gathers each
     * peripheral's init data and its "ConfigInput" inputs so they are written in the same call.
     * Both modes add LL includes and BSP includes when present.
     */
    private static void generateMainCode(List<String> ipList, String codeMode, String core, List<String> includesFiles) throws Exception
    {
        Mcu mcu = MxSystem.getMxMcu();
        List<String> ipFunctionName = new ArrayList<>();
        List<IP> usedMiddlewareList = new ArrayList<>();
        List<ThirdPartySw> usedThirdPartyList = new ArrayList<>();
        ConfigModel clockConfigs = null;
        List<NvicStruct> enabledSystemVectors = null;
        if (mcu.isHALSupported() && mcu.getRCCService() != null) {
            clockConfigs = IPConfigManager.getClockConfig("RCC");
        }
        // The caller's list is edited in place: system and low-power helper IPs have no entry in
        // the main peripheral data.
        ipList.remove("SYS");
        ipList.remove("PWR");
        ipList.remove("DEBUG");
        ipList.remove("TINY_LPM");
        ipList.remove("SEQUENCER");
        if(!IPConfigManager.getUsedPins(core).isEmpty() || freePinsAsAnalog){
            ipFunctionName.add("MX_GPIO_Init");
        }
        if(ipList.contains("BDMA")) {
            ipFunctionName.add("MX_BDMA_Init");
        }
        if(ipList.contains("DMA")){
            ipFunctionName.add("MX_DMA_Init");
        }
        if(ipList.contains("MDMA")){
            ipFunctionName.add("MX_MDMA_Init");
        }
        // Besides the names, this call fills usedMiddlewareList, which getAllRefComponents needs
        // on the next line.
        ipFunctionName = returnFunctionList(ipList, usedMiddlewareList, core);
        getAllRefComponents(usedMiddlewareList, core);
        usedThirdPartyList = mcu.getThirdParties();
        if (!usedThirdPartyList.isEmpty()) {
            getAllBspComponents(usedThirdPartyList);
        }
        // Functions are taken from allFunctionList for this core's normalized name, or for "" on a
        // single-core part.
        if(isMCUDualCore()){
            functionList = getFunctionList(core);
        }else{
            functionList = getFunctionList("");
        }
        if (!codeMode.equals("HALCompliant")) {
            // In standard mode FMC and FSMC are left out of the IP list handed to the main config.
            ipList.remove("FMC");
            ipList.remove("FSMC");
            List<CodeInput> codeInputData = IPConfigManager.getMainConfig(functionList, ipList, clockConfigs, enabledSystemVectors, core);
            Map<String, List> datatModels = codeInputData.get(0).getComponents();
            datatModels.put("LLincludes", getAllIncludes());
            if (!includesFiles.isEmpty()) {
                datatModels.put("BspConfIncludes", includesFiles);
            }
            generateOutputCode(codeInputData, core);
            if (log.isDebugEnabled()) {
                log.debug("generateMainCode() - Generate main code done.");
            }
        } else {
            List<CodeInput> codeInputData = IPConfigManager.getMainConfig(functionList, ipList, clockConfigs, enabledSystemVectors, core);
            Map<String, List> datatModels = codeInputData.get(0).getComponents();
            Map<String, List> peripheralsMap = new HashMap<>();
            List<Variable> variables = codeInputData.get(0).getVariables();
            // The same variable list is set on every input, so the peripheral files generated with
            // main also see HALCompliant, family, core and line.
            variables.add(new Variable("HALCompliant", "HALCompliant"));
            variables.add(new Variable("FamilyName", mcu.getFamily()));
            variables.add(new Variable("CoreName", core));
            variables.add(new Variable("Line", mcu.getMcuSubFamily()));
            for(CodeInput in : codeInputData)
                in.setVariables(variables);
            List peripheralsInitData = new ArrayList<>();
            peripheralsMap.put("Peripherals", peripheralsInitData);
            // Each non-middleware peripheral's first generic input supplies its IPdatas entry, and
            // its "ConfigInput" inputs are appended so they are generated together with main;
            // inputs are cached per IP name as elsewhere.
            for (String ipName : ipList) {
                IP ip = mcu.getIpByName(ipName);
                if (ip == null) {
                    log.warn("IP not found : " + ipName);
                }
                if (!(ip instanceof Middleware) && !ipName.matches("FS*MC") && !ipName.startsWith("NVIC")) {
                    List<CodeInput> codeInputDataForIP = new ArrayList<>();
                    if (codeInputCache.containsKey(ipName)) {
                        codeInputDataForIP = codeInputCache.get(ipName);
                    } else {
                        codeInputDataForIP = IPConfigManager.getIPGenericCodeInputs(ipName, core);
                        codeInputCache.put(ipName, codeInputDataForIP);
                    }
                    peripheralsInitData.add(codeInputDataForIP.get(0).getComponents().get("IPdatas"));
                    for (CodeInput in : codeInputDataForIP) {
                        if (in.getType().equals("ConfigInput")) {
                            codeInputData.add(in);
                        }
                    }
                }
            }
            datatModels.put("Peripherals", peripheralsInitData);
            if (isLLUsed() && isMCULLSupported()) {
                datatModels.put("LLincludes", getAllIncludes());
            }
            if (!includesFiles.isEmpty()) {
                datatModels.put("BspConfIncludes", includesFiles);
            }
            generateOutputCode(codeInputData, core);
        }
    }

    /**
     * Static-library variant of main: one input from getStaticLibConfig with the HAL-compliant
     * variables, and no peripheral data.
     */
    private static void generateMainForStaticLib(List<String> ipList, String codeMode, String core) throws Exception
    {
        Mcu mcu = MxSystem.getMxMcu();
        List<String> ipFunctionName = new ArrayList<>();
        List<IP> usedMiddlewareList = new ArrayList<>();
        List<ThirdPartySw> usedThirdPartyList = new ArrayList<>();
        ConfigModel clockConfigs = null;
        List<NvicStruct> enabledSystemVectors = null;
        List<CodeInput> codeInputData = getStaticLibConfig(core);
        Map<String, List> datatModels = codeInputData.get(0).getComponents();
        Map<String, List> peripheralsMap = new HashMap<>();
        List<Variable> variables = new ArrayList<>();
        variables.add(new Variable("HALCompliant", "HALCompliant"));
        variables.add(new Variable("FamilyName", mcu.getFamily()));
        variables.add(new Variable("CoreName", core));
        variables.add(new Variable("Line", mcu.getMcuSubFamily()));
        for(CodeInput in : codeInputData)
            in.setVariables(variables);
        generateOutputCode(codeInputData, core);
    }

    /**
     * A single input that writes <core workspace>/<source dir>/<project name>.c from
     * tpl_staticLib_c.ftl, with the template path resolved for the MCU through DbFinder.
     */
    private static List<CodeInput> getStaticLibConfig(String core) {
        List<CodeInput> result = new ArrayList<>();
        Map<String,List> inputs;
        String templateCName = getProjectSettings().getTemplateDirectory().concat("/tpl_staticLib_c.ftl");
        String outputCFile = getProjectSettings().getWorkSpaceByCore(core)+"/"+
                getProjectSettings().getSourceCodeDir().concat(  "/"+ getProjectSettings().getProjectName() + ".c" );
        inputs = new HashMap<>();
        List<Variable> vars = new ArrayList<>();
        templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);
        CodeInput inputC = new CodeInput(inputs,templateCName, outputCFile, vars);
        result.add(inputC);
        return result;
    }


    /**
     * Collects the headers main must include: each IP's LL includes when it uses LL, the HAL
     * includes of peripherals using HAL, GPIO's LL includes, and the base LL headers when LL is
     * used and supported. Entries from the caches may repeat, while the base headers are added
     * only when absent.
     */
    private static List getAllIncludes() {
        Mcu mcu = MxSystem.getMxMcu();
        List<String> llIncludes = new ArrayList<>();
        for(IP ip:mcu.getInUseIPs()){
            if(getDriverToBeUsed(ip.getInstanceName()).equals("LL") && llConfigCache.getIpIncludes()!=null && llConfigCache.getIpIncludes().get(ip.getName())!=null){
                llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get(ip.getName()));
            }
            if(ip instanceof Peripheral && getDriverToBeUsed(ip.getInstanceName()).equals("HAL") && configCache.getIpIncludes()!=null&&configCache.getIpIncludes().get(ip.getName())!=null){
                llIncludes.addAll((Collection) configCache.getIpIncludes().get(ip.getName()));
            }
        }
        if(getDriverToBeUsed("GPIO").equals("LL") && llConfigCache.getIpIncludes()!=null ){
            llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get("GPIO"));
        }
        // For family "STM32L4" this adds names such as "stm32l4xx_ll_bus.h", "stm32l4xx_ll_rcc.h"
        // and "stm32l4xx_ll_gpio.h".
        if(isLLUsed()&& isMCULLSupported()){
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_bus.h")) llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_bus.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_cortex.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_cortex.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_rcc.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_rcc.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_system.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_system.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_utils.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_utils.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_pwr.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_pwr.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_gpio.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_gpio.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_dma.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_dma.h");
        }
        return llIncludes;
    }

    /**
     * Each pack's BSP component files are added to the compile lists under their own category.
     */
    private static void getAllBspComponents(List<ThirdPartySw> usedThirdPartyList) {
        for (ThirdPartySw thirdParty : usedThirdPartyList) {
            List<MwFile> bspComponentFiles = thirdParty.getBspComponentFiles();
            for (MwFile mwFile : bspComponentFiles) {
                String refComponentName = mwFile.getFullName();
                String category = mwFile.getCategory();
                addFileToCompile(refComponentName,category);
            }
        }
    }

    /**
     * Returns a new list, so the caller's ipList stays unchanged; only packs that supply their own
     * inputs are removed.
     */
    private static  List<String> removeThirdPartyIp(List<String> ipList){
        List<String> strings = new ArrayList<>();
        Mcu   mcu = MxSystem.getMxMcu();
        for(String ipName:ipList){
            IP ip = mcu.getIP(ipName);
            if (ip instanceof ThirdPartySw && ((ThirdPartySw) ip).isSpecificCodeInput())
                continue;
            strings.add(ipName);
        }
        return strings;
    }
    /**
     * For each middleware used by the core, adds its BSP and reference component files to the
     * compile or generated lists, records its defines, and rebuilds its GPDSC component entries.
     * Files and sub-components are selected by the middleware's modes, by whether FREERTOS is
     * used, by file conditions and by the toolchain.
     */
    private static void getAllRefComponents(List<IP> usedMiddlewareList, String core ) {

        boolean usbMwHost = false;
        boolean usbMwDevice = false;
        List<String> mwFunctionName=new ArrayList<>();
        for (IP instance : usedMiddlewareList) {
            String instanceName = instance.getInstanceName();
            instance.getInstanceName();
            String ipVoidName = "MX_" + instanceName;
            IPConfigModel ipConfigModel=null;
            Middleware middleware = (Middleware) instance;
            // The config model comes from a SWIPConfigManager built for the core; one init name is
            // recorded for each entry of its model list, and the flags note USB host or device
            // middleware.
            SWIPConfigManager swIpConfigManager = new SWIPConfigManager(core);
            ipConfigModel = swIpConfigManager.getIpInstanceConfigModel();
            if(ipConfigModel!=null){
                for(int i = 0 ; i< ipConfigModel.getConfigModelList().size() ; i++) {
                    ipVoidName = "MX_" + middleware.getName();
                    if (middleware.getName().equals("GRAPHICS")) {
                        ipVoidName = middleware.getName();
                    }
                    ipVoidName = ipVoidName + "_Init";
                    if (!mwFunctionName.contains(ipVoidName))
                        mwFunctionName.add(ipVoidName);
                    if( ipVoidName.contains("USB_HOST") && false == usbMwHost )
                        usbMwHost =true;
                    if( ipVoidName.contains("USB_Device") && false == usbMwDevice )
                        usbMwDevice =true;
                }
            }

            List<MwFile> bspComponentFiles = middleware.getBspComponentFiles();
            for (MwFile mwFile : bspComponentFiles) {
                String refComponentName = mwFile.getFullName();
                String category = mwFile.getCategory();
                addFileToCompile(refComponentName, category);
            }
            String rootFolder = middleware.getRootFolder();
            List<String> middlewareModes = new ArrayList<>();
            List<Mode> mwModes = middleware.getModesSet();
            // Each reference config selected by a set mode lists components as "class:group:sub"
            // or "class:group:sub:variant". The sub part, or "sub:variant", becomes an accepted
            // sub-component key; a "$param" variant is replaced by the parameter value, so
            // ":$Variant" with value "Full" gives "sub:Full", and a null value leaves only "sub".
            if(mwModes!=null)
                for(Mode mode : mwModes){
                    List<Config> refConfigList = middleware.getListOfRefConfigs();
                    List<String> refConfigNameList = middleware.getRefModeConfigs(mode.getInternalName());
                    for(Config config : refConfigList){
                        if( refConfigNameList.contains(config.getName()) ){
                            List<String> componentList = config.getComponentList();
                            if(componentList!=null)
                                for(String refcomponent : componentList){
                                    String[] refComponentElems = refcomponent.split(":");
                                    if(refComponentElems.length==3){
                                        middlewareModes.add(refComponentElems[2]);
                                    }else if(refComponentElems.length ==4){
                                        if(!refComponentElems[3].startsWith("$"))
                                            middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));
                                        else{
                                            String paramName =  refComponentElems[3].replace("$","");
                                            RefParameter refParameter = middleware.getRefParameter(paramName);
                                            String variant ="";
                                            if(refParameter!=null)
                                                variant = middleware.getParameterValue(refParameter);
                                            if(variant!=null)
                                                middlewareModes.add(refComponentElems[2].concat(":").concat(variant));
                                            else
                                                middlewareModes.add(refComponentElems[2]);
                                        }
                                    }
                                }
                            // Each define whose condition holds is copied, with a "$name" value
                            // replaced by that parameter's value, and added to the generated
                            // defines.
                            List<Variable> defineList = config.getDefineList();
                            for(Variable def : defineList){
                                Variable defToGenerate = new Variable(def.getName(),def.getValue(),def.getType());
                                defToGenerate.setCondition(def.getCondition());
                                if(MxSystem.getMxMcu().getParser().checkCondition(def.getCondition())){
                                    String defValue = defToGenerate.getValue();
                                    if(defValue!=null && defValue.startsWith("$")){
                                        RefParameter refparam = middleware.getRefParameter(defValue.replace("$",""));
                                        if(refparam!=null) {
                                            String val = middleware.getParameterValue(refparam);
                                            defToGenerate.setValue(val);
                                        }
                                    }
                                    addGeneratedDefine(defToGenerate);
                                }
                            }
                        }
                    }
                }
            middleware.setConfigFileRead();
            List<RefComponent> refComponents = middleware.getListOfRefComponents();
            if(refComponents!=null)
                for(RefComponent refComp : refComponents){
                    boolean generated=false;
                    List<MwFile> mwFiles =refComp.getFiles();
                    List<MwFile> mwFileForGPDSC = new ArrayList<>();
                    boolean toadd = true;
                    // HAL components carry paths relative to the project, so they get an empty
                    // root. Generated components are rooted in the core's workspace and go to the
                    // generated-file list instead of the compile list.
                    String componentRootFolder = rootFolder;
                    if(refComp.getcClass().equals("HAL")) {
                        componentRootFolder="";
                        toadd = false;
                    }
                    if (refComp.getcClass().equals("Generated")) {
                        componentRootFolder = projectSettings.getWorkSpaceByCore(core)+"/";
                        generated = true;
                    }
                    if(mwFiles!=null )
                        for(MwFile mxfile : mwFiles){

                            String refComponentName =mxfile.getFullName();
                            String category = mxfile.getCategory();
                            String condition = mxfile.getCondition();
                            // File conditions select files: "standalone" only without FREERTOS,
                            // "FreeRTOS" only with it, and empty, "empty" or "all" always. Any
                            // other condition is resolved by the parser and, when true, adds the
                            // file for compilation only. Files whose category is not "nodelete"
                            // also go, expanded, into the GPDSC list.
                            if( condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS"))
                            {
                                if(generated){
                                    addGeneratedFile(componentRootFolder+refComponentName,category);
                                }else {
                                    addFileToCompile(componentRootFolder + refComponentName, category);
                                }
                                if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                    MwFile mxfilecp = (MwFile) mxfile.clone();
                                    mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                    List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                    mwFileForGPDSC.addAll(expandedFile);
                                }
                            }else
                                if(condition!=null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")) {
                                if(generated){
                                    addGeneratedFile(componentRootFolder+refComponentName,category);
                                }else {
                                    addFileToCompile(componentRootFolder + refComponentName, category);
                                }
                                if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                    MwFile mxfilecp = (MwFile) mxfile.clone();
                                    mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                    List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                    mwFileForGPDSC.addAll(expandedFile);
                                }
                            }
                            else if ( condition == null || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all")) {
                                if(generated){
                                    addGeneratedFile(componentRootFolder+refComponentName,category);
                                }else {
                                    addFileToCompile(componentRootFolder + refComponentName, category);
                                }
                                if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                    MwFile mxfilecp = (MwFile) mxfile.clone();
                                    mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                    List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                    mwFileForGPDSC.addAll(expandedFile);
                                }
                            } else if (conditionIsResolved(condition, core)){
                                if(generated){
                                    addGeneratedFile(componentRootFolder+refComponentName,category);
                                }else {
                                    addFileToCompile(componentRootFolder + refComponentName, category);
                                }
                            }

                            // "nodelete" files are remembered so the project keeps them.
                            if(category.equals("nodelete")) {
                                addNodeleteFiles(refComponentName);
                            }
                        }
                    List<SubComponent> subComponents = refComp.getSubComponents();
                    if(subComponents!=null)
                        for(SubComponent subComp : subComponents){
                            // A sub-component key is its sub name, or "sub:variant" when a variant
                            // is set; it is selected when the middleware modes list that key or it
                            // equals the compiler name.
                            String variant = subComp.getcVariant();
                            String cSub = subComp.getcSub();
                            if(variant!=null && !variant.isEmpty()) {
                                if(subComp.getcSub()!= null && !subComp.getcSub().isEmpty() ) {
                                    cSub = subComp.getcSub().concat(":").concat(variant);
                                }
                            }
                            if( middlewareModes.contains(cSub) || cSub.equals(compilerName) ) {
                                List<MwFile> subMwFiles = subComp.getFiles();
                                if(subMwFiles!=null)
                                for(MwFile mxfile : subMwFiles){
                                    String refComponentName = mxfile.getFullName();
                                    String category = mxfile.getCategory();
                                    String condition = mxfile.getCondition();
                                    if( condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS"))
                                    {
                                        if(generated){
                                            addGeneratedFile(componentRootFolder+refComponentName,category);
                                        }else {
                                            addFileToCompile(componentRootFolder + refComponentName, category);
                                        }                               if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                            MwFile mxfilecp = (MwFile) mxfile.clone();
                                            mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                            // A toolchain sub-component's GPDSC copy gets the
                                            // condition "<name> Toolchain", with "Keil" renamed
                                            // "ARM", so "Keil" becomes "ARM Toolchain".
                                            if(cSub.equals(compilerName))
                                                mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                            List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                            mwFileForGPDSC.addAll(expandedFile);
                                        }
                                    } else
                                        if (condition != null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")){
                                        if(generated){
                                            addGeneratedFile(componentRootFolder+refComponentName,category);
                                        }else {
                                            addFileToCompile(componentRootFolder + refComponentName, category);
                                        }                               if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                            MwFile mxfilecp = (MwFile) mxfile.clone();
                                            if(cSub.equals(compilerName))
                                                mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                            mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                            List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                            mwFileForGPDSC.addAll(expandedFile);
                                        }
                                    }else if (  condition == null || condition.isEmpty() ||  condition.equals("empty") || condition.equalsIgnoreCase("all") ){
                                        if(generated){
                                            addGeneratedFile(componentRootFolder+refComponentName,category);
                                        }else {
                                            addFileToCompile(componentRootFolder + refComponentName, category);
                                        }                            MwFile mxfilecp = (MwFile) mxfile.clone();
                                        mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                        if(cSub.equals(compilerName))
                                            mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                        List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                        mwFileForGPDSC.addAll(expandedFile);
                                    } else
                                    if(conditionIsResolved(condition, core)){
                                        if(generated){
                                            addGeneratedFile(componentRootFolder+refComponentName,category);
                                        }else {
                                            addFileToCompile(componentRootFolder + refComponentName, category);
                                        }                            }
                                }

                            }else if(  targetToolChain.startsWith("Other") && (cSub.equals("GCC") || cSub.equals("IAR") || cSub.equals("Keil"))){
                                List<MwFile> subMwFiles = subComp.getFiles();
                                if(subMwFiles!=null)
                                    for(MwFile mxfile : subMwFiles){
                                        String refComponentName = mxfile.getFullName();
                                        String category = mxfile.getCategory();
                                        String condition = mxfile.getCondition();
                                        if( condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS"))
                                        {
                                            if(generated){
                                                addGeneratedFile(componentRootFolder+refComponentName,category);
                                            }else {
                                                addFileToCompile(componentRootFolder + refComponentName, category);
                                            }                               if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                                MwFile mxfilecp = (MwFile) mxfile.clone();
                                                mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                                mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                                List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                                mwFileForGPDSC.addAll(expandedFile);
                                            }
                                        } else
                                            if (condition != null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")){
                                            if(generated){
                                                addGeneratedFile(componentRootFolder+refComponentName,category);
                                            }else {
                                                addFileToCompile(componentRootFolder + refComponentName, category);
                                            }                               if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                                MwFile mxfilecp = (MwFile) mxfile.clone();
                                                mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                                mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                                List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                                mwFileForGPDSC.addAll(expandedFile);
                                            }
                                        }else if ( condition == null || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all")){
                                            if(generated){
                                                addGeneratedFile(componentRootFolder+refComponentName,category);
                                            }else {
                                                addFileToCompile(componentRootFolder + refComponentName, category);
                                            }                            MwFile mxfilecp = (MwFile) mxfile.clone();
                                            mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                            mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                            List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                            mwFileForGPDSC.addAll(expandedFile);
                                        }
                                    }
                            }
                        }
                    // The GPDSC entry keeps the component's class, group and version but only the
                    // selected files, and replaces any earlier entry for the same group.
                    RefComponent newComp = new RefComponent(refComp.getcClass(), refComp.getCgroup(), refComp.getcVersion());
                    newComp.setFiles(mwFileForGPDSC);
                    listOfComponentForGPDSC.put(newComp.getCgroup(),newComp);
                }

        }
    }

    private static void generateHALConfCode(List<String> ipList, String core)
            throws Exception {

        // The modules passed in are pppUsedModules, so hal_conf reflects every module recorded
        // during the pass.
        List<CodeInput> codeInputData = IPConfigManager.getHalConfigFileInputs(ipList, core);
        generateOutputCode(codeInputData, core);

        if (log.isDebugEnabled())
            log.debug("generateHALConfCode() - Generate hal_conf.h code done.");
    }

    /**
     * SAI, FMC and FSMC get their config code, and the DMA controllers their specific code, before
     * the MSP file itself is written from the given list.
     */
    private static void generateMSPCode(List<String> ipList, String core)
            throws Exception {
        {
            //SAI
            if (ipList.contains("SAI"))
                generatePeriphConfigCode("SAI", core);

            if (ipList.contains("FMC"))
                generatePeriphConfigCode("FMC", core);
            //FSMC
            if (ipList.contains("FSMC"))
                generatePeriphConfigCode("FSMC", core);
            //BDMA
            if (ipList.contains("BDMA")) {
                List<CodeInput> dmaCodeInput = null;
                // DMA controller inputs are cached like any peripheral's, so later lookups in the
                // same pass reuse them.
                if (!specifCodeInputCache.containsKey("BDMA")) {
                    dmaCodeInput = getSpecificCodeInput("BDMA", core);
                    specifCodeInputCache.put("BDMA", dmaCodeInput);
                } else {
                    dmaCodeInput = specifCodeInputCache.get("BDMA");
                }


                if (dmaCodeInput != null) {
                    generateSpecificCodeFile("BDMA", dmaCodeInput, core);
                }
            }

            //DMA
            if (ipList.contains("DMA")) {
                List<CodeInput> dmaCodeInput = new ArrayList<CodeInput>();
                if (!specifCodeInputCache.containsKey("DMA")) {
                    dmaCodeInput = getSpecificCodeInput("DMA", core);
                    specifCodeInputCache.put("DMA", dmaCodeInput);
                } else {
                    dmaCodeInput = specifCodeInputCache.get("DMA");
                }
                if (!dmaCodeInput.isEmpty()) {
                    generateSpecificCodeFile("DMA", dmaCodeInput, core);
                }
            }
            //MDMA
            if (ipList.contains("MDMA")) {
                List<CodeInput> dmaCodeInput = null;
                if (!specifCodeInputCache.containsKey("MDMA")) {
                    dmaCodeInput = getSpecificCodeInput("MDMA", core);
                    specifCodeInputCache.put("MDMA", dmaCodeInput);
                } else {
                    dmaCodeInput = specifCodeInputCache.get("MDMA");
                }

                if (dmaCodeInput != null) {
                    generateSpecificCodeFile("MDMA", dmaCodeInput, core);
                }

            }
        }


            // The MSP inputs are built from the list given, which is empty in standard mode.
            List<CodeInput> codeInputData = IPConfigManager.getMspFileInputs(ipList, core);
            generateOutputCode(codeInputData, core);
            if (log.isDebugEnabled())
                log.debug("generateHALConfCode() - Generate msp.c code done.");

    }

    private static void generateTempFilesForIpUsedWithMW(List<String> ipList, String core)
            throws Exception {

        // Peripherals with specific inputs have them generated, and temporary files are written in
        // every case so that middleware templates can include them.
        for (String targetPeriph : ipList) {

            List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
            if (!specifCodeInputCache.containsKey(targetPeriph)) {
                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, core);
                specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
            } else {
                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
            }
            if (ipSpecificCodeInput.isEmpty()) {
                generateTempFiles(targetPeriph, core, "");
            } else {
                generateSpecificCodeFile(targetPeriph, ipSpecificCodeInput, core);
                //force the generation of temp files
                generateTempFiles(targetPeriph, core, "");
            }
        }
    }

    private static void generateTempFilesForIpUsedByBspBusIODriver(List<String> ipList, String core)
            throws Exception {

        // Temporary files are written only for peripherals without specific inputs, using the bus
        // driver templates and file names.
        for (String targetPeriph : ipList) {

            List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
            if (!specifCodeInputCache.containsKey(targetPeriph)) {
                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, core);
                specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
            } else {
                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
            }
            if (ipSpecificCodeInput.isEmpty()) {
                generateTempFiles(targetPeriph, core, "IOBusDriver");
            }
        }
    }

    private static void generateTempFilesForIpUsedByBspCommonDriver(List<String> ipList, String core)
            throws Exception {

        // Same as the bus IO variant, but in the CommonDriver context, whose file names carry
        // "_CommonD".
        for (String targetPeriph : ipList) {

            List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
            if (!specifCodeInputCache.containsKey(targetPeriph)) {
                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, core);
                specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
            } else {
                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
            }

            if (ipSpecificCodeInput.isEmpty()) {
                generateTempFiles(targetPeriph, core, "CommonDriver");
            }
        }
    }

    private static void generateApplicationCode()
            throws Exception {

        // Only writes debug log lines; no file is generated.
        if (log.isDebugEnabled())
            log.debug("generateApplicationCode() - start");
        // Application Case generation
        if (log.isDebugEnabled())
            log.debug("generateApplicationCode() - Generate Application code in progress...");

        if (log.isDebugEnabled())
            log.debug("generateApplicationCode() - Generate Apllication code done.");

        if (log.isDebugEnabled())
            log.debug("generateApplicationCode() - end");
    }

    /**
     * A null list is ignored, so callers can pass the result of a lookup directly.
     */
    public static void generateSpecificCode(List<CodeInput> inputs, String core) throws Exception {
        if (inputs != null) {
            generateOutputCode(inputs, core);
        }
    }


    /**
     * Core-independent writer used for the licence and the extra template files. For each input
     * whose condition holds, it adds the shared MCU model, handlers when bUseGetHandle is set, and
     * the global template variables, records the output as source or header, and runs CodeEngine.
     * The variables are appended to the input's own list when it has one.
     */
    public static void generateOutputCode(List<CodeInput> codeInputData) throws Exception {
        Iterator<CodeInput> dataIt = codeInputData.iterator();
        Mcu mcu = MxSystem.getMxMcu();
        LogicalParser parser = mcu.getParser();
        NVICService nvic = mcu.getNVICService();
        while (dataIt.hasNext()) {
            CodeInput currentData = dataIt.next();
            if(currentData == null)
                continue;
            // Unlike the per-core writer, the whole condition string goes to the parser without
            // the ";" splitting or $context substitution.
            if (parser.checkCondition(currentData.getCondition())) {
                Map componentList = currentData
                        .getComponents();


                if (bUseGetHandle) {
                    List<Map<String, List<IpHandler>>> handlers = new ArrayList<Map<String, List<IpHandler>>>();
                    handlers.add(getIpHandler());
                    componentList.put("handlers", handlers);
                }
                List<McuDataModel> datalist = new ArrayList<McuDataModel>();
                datalist.add(getMcuConfig());
                // Every template receives the one MCU model under "configs".
                componentList.put("configs", Arrays.asList(new McuDataModel[]{getMcuConfig()}));

                //Specific part
                String templatePath = currentData.getTemplate();

                List<Variable> vars = currentData.getVariables();
                if (vars == null)
                    vars = new ArrayList<Variable>();
                vars.add(new com.st.microxplorer.codegenerator.Variable("main_h", "main.h"));
                vars.add(new com.st.microxplorer.codegenerator.Variable("bootMode", bootMode));

                vars.add(new com.st.microxplorer.codegenerator.Variable("HalExtiUseDefine", "true"));

                if(isMCUDualCore()){
                    vars.add(new Variable("McuDualCore", "1"));
                }

                vars.addAll(getGraphicsglobalVariable());

                vars.add(new Variable("hal_version", halVersion));

                // On a dual-core part FreeRTOS is looked up per core, so "ARM Cortex-M4" checks
                // "FREERTOS_M4".
                String freeRTOSName = "FREERTOS";
                if((!cpucore.isEmpty()) && (isMCUDualCore())){
                    freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-", "");
                }
                if (useFreeRtos(freeRTOSName))
                    vars.add(new com.st.microxplorer.codegenerator.Variable("FREERTOS", "true"));

                if (useRNG())
                    vars.add(new com.st.microxplorer.codegenerator.Variable("RNG", "true"));

                if (useUSB_HOST_MW())
                    vars.add(new com.st.microxplorer.codegenerator.Variable("USB_HOST", "true"));

                if (useTouchSensing())
                    vars.add(new com.st.microxplorer.codegenerator.Variable("TOUCHSENSING", "true"));

                if (useResMgrUtility())
                    vars.add(new com.st.microxplorer.codegenerator.Variable("RESMGR_UTILITY", "true"));

                if (useUsbPD())
                    vars.add(new com.st.microxplorer.codegenerator.Variable("USBPD", "true"));

                if (useOpenAmp())
                    vars.add(new com.st.microxplorer.codegenerator.Variable("OPENAMP", "true"));

                if (isHalFullAssert())
                    vars.add(new com.st.microxplorer.codegenerator.Variable("fullAssert", "true"));

                if (isNoMain())
                    vars.add(new com.st.microxplorer.codegenerator.Variable("noMain", "true"));
                else
                    vars.add(new com.st.microxplorer.codegenerator.Variable("noMain", "false"));

                IP eth = mcu.getIP("ETH");
                mcu.getIP("LWIP");
                if ((eth != null && eth.isUsed())) {
                    List<RefParameter> curentParams = eth.getAllRequiredRefParametersVariable();
                    for (RefParameter param : curentParams) {

                        Variable parmaVar = new com.st.microxplorer.codegenerator.Variable(param.getName(), eth.getParameterValue(param, param.getId()));
                        vars.add(parmaVar);
                    }
                }
                //TimeBase

                IP sys = mcu.getIP("SYS");
                // Timebase variables are produced only on single-core parts, where SYS names the
                // timebase instance.
                if (sys != null) {

                    String tbInstance = sys.getParameterDefaultValue("instance");
                    NvicVector timeBaseInterrupt = null;
                    String timeBaseInterruptName = "";

                    if ((nvic != null) && (tbInstance != null) && (!isMCUDualCore())) {
                        if (tbInstance.equals("RTC")) {
                            vars.add(new Variable("timeBaseHandlerType", "RTC_HandleTypeDef"));
                        } else {
                            vars.add(new Variable("timeBaseHandlerType", "TIM_HandleTypeDef"));
                        }
                        timeBaseInterrupt = nvic.getTimebaseInterrupt();
                        if (timeBaseInterrupt != null)
                            timeBaseInterruptName = timeBaseInterrupt.getName();
                        vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                        // The handler is "h" plus the lowercased instance ("TIM6" gives "htim6").
                        // A TIM or RTC instance becomes the timebase source; anything else gives
                        // "SysTick" when a timebase interrupt exists and "None" otherwise.
                        vars.add(new Variable("timeBaseHandler", "h" + tbInstance.toLowerCase()));
                        if (tbInstance.startsWith("RTC") || tbInstance.startsWith("TIM")) {
                            timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                            vars.add(new Variable("timeBaseSource", tbInstance)); //Ip's instance, ex:TIM3, RTC
                        } else {
                            if (timeBaseInterrupt != null) {
                                timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                                vars.add(new Variable("timeBaseSource", "SysTick"));
                            } else {
                                vars.add(new Variable("timeBaseSource", "None"));
                            }
                        }
                    }
                }

                //DCache and CPU_ICache
                IP Cortex = MxSystem.getMxMcu().getIP("CORTEX_M7");
                // Cache variables are emitted only when enabled. With LL on CORTEX_M7 the MPU
                // control value is mapped to its LL define, and the value "__NULL" suppresses
                // mpuControl.
                if (Cortex != null) {
                    String iCache = (Cortex.getParameterValue("CPU_ICache", null));
                    if (iCache != null && (!iCache.equals("Disabled")))
                        vars.add(new Variable("ICache", iCache));
                    String dCache = (Cortex.getParameterValue("CPU_DCache", null));
                    if (dCache != null && (!dCache.equals("Disabled")))
                        vars.add(new Variable("DCache", dCache));
                    // get defined field value
                    String mpuEnable_Value = Cortex.getParameterValue("MPU_Control", null);
                    //MPUControl is LL case, get the correspond field name
                    if ((getDriverToBeUsed("CORTEX_M7").equals("LL"))) {
                        vars.add(new Variable("LL_Used", "true"));
                        HALvsLL mappignDefines = IPConfigManager.getMappingDefines(Cortex);
                        HALvsLLItem item = mappignDefines.getLLDefine("MPU_Control", "MPU_Control", mpuEnable_Value, Cortex, null);
                        if (item != null)
                            mpuEnable_Value = item.getNewValue();
                    }else {
                        vars.add(new Variable("LL_Used", "false"));
                    }
                    if (mpuEnable_Value != null && (!mpuEnable_Value.equals("__NULL"))) {
                        vars.add(new Variable("mpuControl", mpuEnable_Value));
                    }
                }

                // The BSP EXTI handles are always added to the components.
                List<NVICService.Handle> bspExtiHandler = nvic.getBspExtihandles();
                componentList.put("BspExtiHandler", bspExtiHandler);
                //USB_WAKEUP interrupt
                if (MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON")
                        || MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")
                        || MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON")) {
                    vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
                }

                //S_FATFS_SDIO
                if (parser.checkCondition("S_FATFS_SDIO")) {
                    vars.add(new Variable("S_FATFS_SDIO", "true"));
                }

                nvic = MxSystem.getMxMcu().getNVICService();
                if (nvic != null) {
                    String remapMacro = nvic.getRemapMacro("USB");
                    if (remapMacro != null)
                        vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
                }
                vars.add(new com.st.microxplorer.codegenerator.Variable("isHalSupported", isHalSupported));
                if (isLLUsed()) {
                    vars.add(new com.st.microxplorer.codegenerator.Variable("isLLUsed", "true"));
                }
                if (isHALUsed()) {
                    vars.add(new com.st.microxplorer.codegenerator.Variable("isHALUsed", "true"));
                }
                if ((getDriverToBeUsed("RCC").equals("LL"))){
                    vars.add(new com.st.microxplorer.codegenerator.Variable("isClockLL", "true"));
                }else {
                    vars.add(new com.st.microxplorer.codegenerator.Variable("isClockLL", "false"));
                }
                if (isUsedMiddleware()) {
                    vars.add(new com.st.microxplorer.codegenerator.Variable("isUsedMiddleware", "true"));
                }
                IP gfxmmu = mcu.getIP("GFXMMU");
                if(gfxmmu != null && gfxmmu.isUsed()){
                    vars.add(new com.st.microxplorer.codegenerator.Variable("GFXMMUisUsed", "true"));
                }

                if (log.isDebugEnabled())
                    log.debug("generateOutputCode() - template path: "
                            + templatePath);

                // Names ending in ".c" or ".cpp" count as sources and all others as headers;
                // addGeneratedFile then drops temporary names.
                String CodeResultPath = currentData.getOutputFile();
                if(CodeResultPath.endsWith(".c") || CodeResultPath.endsWith(".cpp"))
                    addGeneratedFile(CodeResultPath, "source");
                else
                    addGeneratedFile(CodeResultPath, "header");

                if (log.isDebugEnabled())
                    log.debug("generateOutputCode() - code result path: "
                            + CodeResultPath);

                CodeEngine codeEngine = new CodeEngine(componentList,
                        templatePath, CodeResultPath, vars);
                codeEngine.genCode();

                // An input with no components still generates its file, but the run is reported as
                // a template-only project.
                if (componentList.isEmpty()) {
                    setStatus(
                            "WARNING",
                            "Warning: No Configuration is done! Template code files are generated.");
                }
            }
        }
    }

    /**
     * Generate the output files described by the given code inputs for the given core
     * 
     * @param codeInputData
     *            list of templates / output files to process
     * @param core
     *            core name, empty for a single core MCU
     * @throws Exception
     */
    public static void generateOutputCode(List<CodeInput> codeInputData, String core) throws Exception {
        // Per-core writer used by most of the pipeline. Each input passes only if
        // conditionIsResolved accepts it for this core; it then gets the shared MCU model,
        // handlers when bUseGetHandle is set, and the global variables, and CodeEngine writes it.
        // On a dual-core part the timebase variables carry a core suffix and come from that core's
        // SYS instance.
        Iterator<CodeInput> dataIt = codeInputData.iterator();
        Mcu mcu = MxSystem.getMxMcu();
        LogicalParser parser = mcu.getParser();
        NVICService nvic = mcu.getNVICService();
        // dual core STM32H7: each core has its own NVIC instance
        if (isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
            if (core.endsWith("M7")) {
                nvic = (NVICService) mcu.getIP("NVIC1");
            }
            if (core.endsWith("M4")) {
                nvic = (NVICService) mcu.getIP("NVIC2");
            }
        }
        while (dataIt.hasNext()) {
            CodeInput currentData = dataIt.next();
            // conditionIsResolved also replaces $context with the core suffix, so one input can
            // target either core.
            if (currentData == null || !conditionIsResolved(currentData.getCondition(), core)) {
                continue;
            }
            Map componentList = currentData.getComponents();
            if (bUseGetHandle) {
                List handlers = new ArrayList<>();
                handlers.add(getIpHandler());
                componentList.put("handlers", handlers);
            }
            List datalist = new ArrayList<>();
            datalist.add(getMcuConfig());
            componentList.put("configs", Arrays.asList(new McuDataModel[]{getMcuConfig()}));
            String templatePath = currentData.getTemplate();
            List<Variable> vars = currentData.getVariables();
            if (vars == null) {
                vars = new ArrayList<>();
            }
            vars.add(new Variable("main_h", "main.h"));
            vars.add(new Variable("bootMode", bootMode));
            vars.add(new Variable("HalExtiUseDefine", "true"));
            if (isMCUDualCore()) {
                vars.add(new Variable("McuDualCore", "1"));
            }
            // Graphics flags are read from the core's own graphics instance, "GRAPHICS_M4" or
            // "GRAPHICS_M7" on dual-core parts.
            vars.addAll(getGraphicsglobalVariable(core));
            vars.add(new Variable("hal_version", halVersion));
            String freeRTOSName = "FREERTOS";
            if (!cpucore.isEmpty() && isMCUDualCore()) {
                freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-", "");
            }
            if (useFreeRtos(freeRTOSName)) {
                vars.add(new Variable("FREERTOS", "true"));
            }
            if (useRNG()) {
                vars.add(new Variable("RNG", "true"));
            }
            if (useUSB_HOST_MW()) {
                vars.add(new Variable("USB_HOST", "true"));
            }
            if (useTouchSensing()) {
                vars.add(new Variable("TOUCHSENSING", "true"));
            }
            if (useResMgrUtility()) {
                vars.add(new Variable("RESMGR_UTILITY", "true"));
            }
            if (useUsbPD()) {
                vars.add(new Variable("USBPD", "true"));
            }
            if (useOpenAmp()) {
                vars.add(new Variable("OPENAMP", "true"));
            }
            if (isHalFullAssert()) {
                vars.add(new Variable("fullAssert", "true"));
            }
            if (isNoMain()) {
                vars.add(new Variable("noMain", "true"));
            } else {
                vars.add(new Variable("noMain", "false"));
            }
            IP eth = mcu.getIP("ETH");
            IP lwip = mcu.getIP("LWIP");
            // On the "STM32H7" family with ETH in use but LWIP not used for the part or this core,
            // templates get H7_ETH_NoLWIP and the core that initializes ETH.
            if ("STM32H7".equals(mcu.getFamily()) && eth != null && eth.isUsed() && (!isMCUDualCore()
                    && (lwip == null || lwip != null && !lwip.isUsed()) || lwip != null && !lwip.isUsed()
                    || !getListOfUsedIP(core).contains("LWIP") && getListOfUsedIP(core).contains("ETH"))) {
                vars.add(new Variable("H7_ETH_NoLWIP", "1"));
                vars.add(new Variable("ETH_Core", getIPCoreInitializer(eth)));
            }
            // Every required ETH parameter becomes a template variable, named after the parameter,
            // holding its value.
            if (eth != null && eth.isUsed()) {
                List<RefParameter> curentParams = eth.getAllRequiredRefParametersVariable();
                for (RefParameter param : curentParams) {
                    Variable parmaVar = new Variable(param.getName(), eth.getParameterValue(param, param.getId()));
                    vars.add(parmaVar);
                }
            }
            // On a dual-core part the M4 timebase comes from "SYS_M4" and the M7 from "SYS". The
            // variable suffix is the upper-cased core without its prefix: "ARM Cortex-M4" gives
            // "_M4", so the template reads "timeBaseSource_M4".
            String sysName = "SYS";
            String timebasePrefix = "";
            if (isMCUDualCore() && !core.isEmpty()) {
                sysName = "SYS_" + core.replace("ARM Cortex-", "");
                if (isMCUDualCore() && core.endsWith("M7")) {
                    sysName = "SYS";
                }
                timebasePrefix = "_" + core.toUpperCase().replace("ARM CORTEX-", "");
            }
            IP sys = mcu.getIP(sysName);
            String tbInstance = sys.getParameterDefaultValue("instance");
            NvicVector timeBaseInterrupt = null;
            String timeBaseInterruptName = "";
            // Same derivation as the core-independent writer, but with suffixed names. A TIM or
            // RTC source expects the NVIC service to return a timebase interrupt.
            if (nvic != null && tbInstance != null) {
                if (tbInstance.equals("RTC")) {
                    vars.add(new Variable("timeBaseHandlerType" + timebasePrefix, "RTC_HandleTypeDef"));
                } else {
                    vars.add(new Variable("timeBaseHandlerType" + timebasePrefix, "TIM_HandleTypeDef"));
                }
                timeBaseInterrupt = nvic.getTimebaseInterrupt();
                if (timeBaseInterrupt != null) {
                    timeBaseInterruptName = timeBaseInterrupt.getName();
                }
                vars.add(new Variable("timeBaseInterrupt" + timebasePrefix, timeBaseInterruptName));
                vars.add(new Variable("timeBaseHandler" + timebasePrefix, "h" + tbInstance.toLowerCase()));
                if (!tbInstance.startsWith("RTC") && !tbInstance.startsWith("TIM")) {
                    if (timeBaseInterrupt != null) {
                        timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                        vars.add(new Variable("timeBaseSource" + timebasePrefix, "SysTick"));
                    } else {
                        vars.add(new Variable("timeBaseSource" + timebasePrefix, "None"));
                    }
                } else {
                    timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                    vars.add(new Variable("timeBaseSource" + timebasePrefix, tbInstance));
                }
            }
            // Cache and MPU variables follow the same rules as in the core-independent writer.
            IP cortex = MxSystem.getMxMcu().getIP("CORTEX_M7");
            if (cortex != null) {
                String iCache = cortex.getParameterValue("CPU_ICache", null);
                if (iCache != null && !iCache.equals("Disabled")) {
                    vars.add(new Variable("ICache", iCache));
                }
                String dCache = cortex.getParameterValue("CPU_DCache", null);
                if (dCache != null && !dCache.equals("Disabled")) {
                    vars.add(new Variable("DCache", dCache));
                }
                String mpuEnable_Value = cortex.getParameterValue("MPU_Control", null);
                if (getDriverToBeUsed("CORTEX_M7").equals("LL")) {
                    vars.add(new Variable("LL_Used", "true"));
                    // with LL drivers the MPU control value is mapped to its LL define
                    HALvsLL mappignDefines = IPConfigManager.getMappingDefines(cortex);
                    HALvsLLItem item = mappignDefines.getLLDefine("MPU_Control", "MPU_Control", mpuEnable_Value, cortex,
                            null);
                    if (item != null) {
                        mpuEnable_Value = item.getNewValue();
                    }
                } else {
                    vars.add(new Variable("LL_Used", "false"));
                }
                if (mpuEnable_Value != null && !mpuEnable_Value.equals("__NULL")) {
                    vars.add(new Variable("mpuControl", mpuEnable_Value));
                }
            }
            List<NVICService.Handle> bspExtiHandler = nvic.getBspExtihandles();
            componentList.put("BspExtiHandler", bspExtiHandler);
            if (MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON")
                    || MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")
                    || MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON")) {
                vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
            }
            if (parser.checkCondition("S_FATFS_SDIO")) {
                vars.add(new Variable("S_FATFS_SDIO", "true"));
            }
            if (nvic != null) {
                String remapMacro = nvic.getRemapMacro("USB");
                if (remapMacro != null) {
                    vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
                }
            }
            vars.add(new Variable("isHalSupported", isHalSupported));
            if (isLLUsed()) {
                vars.add(new Variable("isLLUsed", "true"));
            }
            if (isHALUsed()) {
                vars.add(new Variable("isHALUsed", "true"));
            }
            if (getDriverToBeUsed("RCC").equals("LL")) {
                vars.add(new Variable("isClockLL", "true"));
            } else {
                vars.add(new Variable("isClockLL", "false"));
            }
            if (isUsedMiddleware()) {
                vars.add(new Variable("isUsedMiddleware", "true"));
            }
            IP gfxmmu = mcu.getIP("GFXMMU");
            if (gfxmmu != null && gfxmmu.isUsed()) {
                vars.add(new Variable("GFXMMUisUsed", "true"));
            }
            if (log.isDebugEnabled()) {
                log.debug("generateOutputCode() - template path: " + templatePath);
            }
            // Every written file is recorded as source or header, so project files can list it;
            // temporary names are dropped by addGeneratedFile.
            String CodeResultPath = currentData.getOutputFile();
            if (!CodeResultPath.endsWith(".c") && !CodeResultPath.endsWith(".cpp")) {
                addGeneratedFile(CodeResultPath, "header");
            } else {
                addGeneratedFile(CodeResultPath, "source");
            }
            if (log.isDebugEnabled()) {
                log.debug("generateOutputCode() - code result path: " + CodeResultPath);
            }
            CodeEngine codeEngine = new CodeEngine(componentList, templatePath, CodeResultPath, vars);
            codeEngine.genCode();
            if (componentList.isEmpty()) {
                setStatus("WARNING", "Warning: No Configuration is done! Template code files are generated.");
            }
        }
    }

    /**
     * Generate the output files described by the given code inputs for the GPDSC generation
     * 
     * @param codeInputData
     *            list of templates / output files to process
     * @throws Exception
     */
    public static void generateGPDSCOutputCode(List<CodeInput> codeInputData) throws Exception {
        // GPDSC variant: it applies no condition filtering, adds no "configs" model and no core
        // suffixes, and emits timebase variables only on single-core parts.
        Iterator<CodeInput> dataIt = codeInputData.iterator();
        Mcu mcu = MxSystem.getMxMcu();
        LogicalParser parser = mcu.getParser();
        NVICService nvic = mcu.getNVICService();
        while (dataIt.hasNext()) {
            CodeInput currentData = dataIt.next();
            Map componentList = currentData.getComponents();
            if (bUseGetHandle) {
                List handlers = new ArrayList<>();
                handlers.add(getIpHandler());
                componentList.put("handlers", handlers);
            }
            new ArrayList<>();
            String templatePath = currentData.getTemplate();
            List<Variable> vars = currentData.getVariables();
            if (vars == null) {
                vars = new ArrayList<>();
            }
            vars.add(new Variable("hal_version", halVersion));
            String freeRTOSName = "FREERTOS";
            if (!cpucore.isEmpty() && isMCUDualCore()) {
                freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-", "");
            }
            if (useFreeRtos(freeRTOSName)) {
                vars.add(new Variable("FREERTOS", "true"));
            }
            if (useRNG()) {
                vars.add(new Variable("RNG", "true"));
            }
            if (useUSB_HOST_MW()) {
                vars.add(new Variable("USB_HOST", "true"));
            }
            IP sys = mcu.getIP("SYS");
            String tbInstance = sys.getParameterDefaultValue("instance");
            NvicVector timeBaseInterrupt = null;
            String timeBaseInterruptName = "";
            // Unlike the per-core writer, "SysTick" is emitted whenever the instance is neither
            // RTC nor TIM, even without a timebase interrupt.
            if (nvic != null && tbInstance != null && !isMCUDualCore()) {
                if (tbInstance.equals("RTC")) {
                    vars.add(new Variable("timeBaseHandlerType", "RTC_HandleTypeDef"));
                } else {
                    vars.add(new Variable("timeBaseHandlerType", "TIM_HandleTypeDef"));
                }
                timeBaseInterrupt = nvic.getTimebaseInterrupt();
                if (timeBaseInterrupt != null) {
                    timeBaseInterruptName = timeBaseInterrupt.getName();
                }
                vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                vars.add(new Variable("timeBaseHandler", "h" + tbInstance.toLowerCase()));
                // Unlike per-core generation, there is no "None" fallback here; an RTC or TIM
                // source expects a timebase interrupt.
                if (!tbInstance.startsWith("RTC") && !tbInstance.startsWith("TIM")) {
                    if (timeBaseInterrupt != null) {
                        timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                    }
                    vars.add(new Variable("timeBaseSource", "SysTick"));
                } else {
                    timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                    vars.add(new Variable("timeBaseSource", tbInstance));
                }
            }
            IP cortex = MxSystem.getMxMcu().getIP("CORTEX_M7");
            if (cortex != null) {
                String iCache = cortex.getParameterValue("CPU_ICache", null);
                if (iCache != null && !iCache.equals("Disabled")) {
                    vars.add(new Variable("ICache", iCache));
                }
                String dCache = cortex.getParameterValue("CPU_DCache", null);
                if (dCache != null && !dCache.equals("Disabled")) {
                    vars.add(new Variable("DCache", dCache));
                }
                // The MPU value is taken directly, without LL mapping.
                String mpuEnable_Value = MxSystem.getMxMcu().getIP("CORTEX_M7").getParameterValue("MPU_Control", null);
                if (mpuEnable_Value != null && !mpuEnable_Value.equals("__NULL")) {
                    vars.add(new Variable("mpuControl", mpuEnable_Value));
                }
            }
            if (MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON")
                    || MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")
                    || MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON")) {
                vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
            }
            if (parser.checkCondition("S_FATFS_SDIO")) {
                vars.add(new Variable("S_FATFS_SDIO", "true"));
            }
            nvic = MxSystem.getMxMcu().getNVICService();
            if (nvic != null) {
                String remapMacro = nvic.getRemapMacro("USB");
                if (remapMacro != null) {
                    vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
                }
            }
            vars.add(new Variable("isHalSupported", isHalSupported));
            if (isLLUsed()) {
                vars.add(new Variable("isLLUsed", "true"));
            }
            if (isHALUsed()) {
                vars.add(new Variable("isHALUsed", "true"));
            }
            if (isUsedMiddleware()) {
                vars.add(new Variable("isUsedMiddleware", "true"));
            }
            if (log.isDebugEnabled()) {
                log.debug("generateOutputCode() - template path: " + templatePath);
            }
            String CodeResultPath = currentData.getOutputFile();
            if (!CodeResultPath.endsWith(".c") && !CodeResultPath.endsWith(".cpp")) {
                addGeneratedFile(CodeResultPath, "header");
            } else {
                addGeneratedFile(CodeResultPath, "source");
            }
            if (log.isDebugEnabled()) {
                log.debug("generateOutputCode() - code result path: " + CodeResultPath);
            }
            CodeEngine codeEngine = new CodeEngine(componentList, templatePath, CodeResultPath, vars);
            codeEngine.genCode();
            if (componentList.isEmpty()) {
                setStatus("WARNING", "Warning: No Configuration is done! Template code files are generated.");
            }
        }
    }

    /**
     * Fill the list of used IP for every core of the MCU
     * 
     * @return always null, the result is stored in listOfUsedIP
     */
    private static Map<String, List<String>> ComputeListOfUsedIP() {
        // The map is reset, or created if missing, and then rebuilt for every core the MCU lists.
        if (listOfUsedIP == null) {
            listOfUsedIP = new HashMap<>();
        } else {
            listOfUsedIP.clear();
        }
        MxSystem.getMxMcu();
        Map<String, List<String>> result = null;
        List<String> coreList = MxSystem.getMxMcu().getCores();
        for (String core : coreList) {
            listOfUsedIP.put(core, ComputeListOfUsedIP(core));
        }
        return result;
    }

    /**
     * Compute the list of used IP names for the given core
     * 
     * @param core
     *         core, empty for a single core MCU
     * @return the list of used IP names, null if the MCU has no IP in use
     */
    private static List<String> ComputeListOfUsedIP(String core) {
        // Lists reduced IP names for the core. DMA controllers initialized by the core and
        // third-party packs supported on it are included. When the MCU supports HAL, RCC is left
        // out and NVIC is added last, only if its instance has enabled vectors. RESMGR_UTILITY is
        // removed when the utility is in use.
        Mcu mcu = MxSystem.getMxMcu();
        String nvicinst = "NVIC";
        NVICService nvic = mcu.getNVICService();
        if (isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
            if (core.endsWith("M7")) {
                nvicinst = "NVIC1";
                nvic = (NVICService) mcu.getIP("NVIC1");
            } else {
                nvic = (NVICService) mcu.getIP("NVIC2");
                nvicinst = "NVIC2";
            }
        }
        List<String> result = null;
        boolean addNvic = false;
        String nvicIpName = "";
        if (mcu.getInUseIPs() != null) {
            result = new ArrayList<>();
            for (IP currentIP : mcu.getInUseIPs()) {
                if (!currentIP.getName().startsWith("GFXSIMULATOR")) {
                    String ipName = currentIP.getName();
                    // An IP is skipped when the core is given, the core does not use it, it is not
                    // a DMA initialized by this core, and it is not a third-party pack; with an
                    // empty core nothing is skipped here.
                    if (!isIpUsed(core, currentIP.getInstanceName())
                            && !getDMACoreInitializers(currentIP).contains(core) && !core.isEmpty()
                            && !(currentIP instanceof ThirdPartySw)) {
                        continue;
                    }
                    // Packs are listed by pack name, once, and only when supported on the core and
                    // having a set mode.
                    if (currentIP instanceof ThirdPartySw) {
                        ThirdPartySw sw = (ThirdPartySw) currentIP;
                        if (sw.isSupportedCore(core) && !currentIP.getModesSet().isEmpty() && !result.contains(ipName)) {
                            result.add(ipName);
                        }
                        continue;
                    }
                    // Instance names are reduced to the IP name: trailing digits are cut, the text
                    // after the first "_" is dropped, and digits are cut again, so "I2C1" gives
                    // "I2C" and "SYS_M4" gives "SYS". CORTEX_M7 keeps its name.
                    if (!ipName.equals("CORTEX_M7")) {
                        // reduce an instance name to its IP name: drop trailing digits and the "_" suffix
                        if (ipName.matches(".*\\d++")) {
                            while (ipName.matches(".*\\d++")) {
                                ipName = ipName.substring(0, ipName.length() - 1);
                            }
                            String[] strtab = ipName.split("_");
                            if (strtab.length != 0) {
                                ipName = strtab[0];
                            }
                            while (ipName.matches(".*\\d++")) {
                                ipName = ipName.substring(0, ipName.length() - 1);
                            }
                        }
                        // UART, USART, LPUART and LPUSART all become "USART", and every USB OTG
                        // instance becomes "USB_OTG", so each appears once.
                        if (ipName.matches("L*P*US*ART")) {
                            ipName = "USART";
                        }
                        if (ipName.matches("USB_OTG.*")) {
                            ipName = "USB_OTG";
                        }
                    }
                    // IPs whose config file is "none" have no generated code and are left out.
                    if (!result.contains(ipName) && !"none".equals(currentIP.getConfigFile())) {
                        if (mcu.isHALSupported()) {
                            if (!ipName.equals("RCC") && !ipName.equalsIgnoreCase(nvicinst)) {
                                result.add(ipName);
                                continue;
                            }
                            // NVIC is only listed when at least one vector is enabled
                            if (ipName.equalsIgnoreCase(nvicinst)) {
                                List<NvicVector> nvicVector = nvic.getEnabledVectors();
                                if (!nvicVector.isEmpty()) {
                                    addNvic = true;
                                    nvicIpName = ipName;
                                }
                            }
                            continue;
                        }
                        result.add(ipName);
                    }
                }
            }
        }
        if (addNvic) {
            result.add(nvicinst);
        }
        // The utility is generated by its own step, so it is kept out of the peripheral list.
        if (useResMgrUtility()) {
            int index = result.indexOf("RESMGR_UTILITY");
            if (index != -1) {
                result.remove(index);
            }
        }
        return result;
    }
	
				
	/**
	 * Core-independent list of reduced IP names. When the MCU supports HAL, SYS, DEBUG and RCC are
	 * dropped, and an NVIC name is kept only when the MCU's NVIC service reports enabled vectors.
	 * Packs are listed by name when they have a set mode.
	 */
	public static List<String> getCompleteUsedIP() {

		Mcu mcu = MxSystem.getMxMcu();

		List<String> result = new ArrayList<String>();

		List<IP> ipList = mcu.getInUseIPs();

		if (ipList == null || ipList.isEmpty()) {
			return result;
		}
		result = new ArrayList<String>();
		for (Iterator<IP> ipIt = mcu.getInUseIPs().iterator(); ipIt.hasNext();) {
			IP currentIP = ipIt.next();
			String ipName = currentIP.getName();
			if(currentIP instanceof ThirdPartySw){	
				if( !currentIP.getAllModesSet().isEmpty() && !result.contains(ipName))
						result.add(ipName);
				continue;
			}
			
			
			if (ipName.matches(".*\\d++")) {

				while (ipName.matches(".*\\d++")) {
					ipName = ipName.substring(0, ipName.length() - 1);
				}
				String[] strtab = ipName.split("_");
				if (strtab.length != 0)
					ipName = strtab[0];

				while (ipName.matches(".*\\d++")) {
					ipName = ipName.substring(0, ipName.length() - 1);
				}
			}

			if (!result.contains(ipName) &&
					!"none".equals(currentIP.getConfigFile())) {

				if (mcu.isHALSupported()) {
					if (!(ipName.equals("SYS") || ipName.equals("DEBUG") || ipName.equals("RCC") || ipName.equalsIgnoreCase("NVIC")
							|| ipName.equalsIgnoreCase("NVIC1") || ipName.equalsIgnoreCase("NVIC2"))) {
						result.add(ipName);
					} else {
						/* Check if there are some NVIC configuration */
						if (ipName.equalsIgnoreCase("NVIC") || ipName.equalsIgnoreCase("NVIC1") || ipName.equalsIgnoreCase("NVIC2")) {
							List<NvicVector> nvicVector = mcu.getNVICService().getEnabledVectors();
							if (!nvicVector.isEmpty()) {
								result.add(ipName);
							}
						}
					}
				} else
					result.add(ipName);
			}
		}

		return result;
	}

	/**
	 * Per-core variant: only IPs used by the core are listed. With HAL support, names starting
	 * with NVIC are kept only for the core's own instance, "NVIC1" or "NVIC2", and only when it
	 * has enabled vectors.
	 */
	public static List<String> getCompleteUsedIP(String core) {

		Mcu mcu = MxSystem.getMxMcu();

		List<String> result = new ArrayList<String>();

		List<IP> ipList = mcu.getInUseIPs();

		/* On a dual core STM32H7, each core has its own NVIC instance */
		String nvicInstance = "NVIC";
		if (CodeGenerator.isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
			if (core.endsWith("M7")) {
				nvicInstance = "NVIC1";
			} else {
				nvicInstance = "NVIC2";
			}
		}


		if (ipList == null || ipList.isEmpty()) {
			return result;
		}
		result = new ArrayList<String>();

		for (Iterator<IP> ipIt = mcu.getInUseIPs().iterator(); ipIt.hasNext();) {
			IP currentIP = ipIt.next();
			if (CodeGenerator.isIpUsed(core, currentIP.getInstanceName())) {
				String ipName = currentIP.getName();
				if(currentIP instanceof ThirdPartySw){	
					if( !currentIP.getAllModesSet().isEmpty() && !result.contains(ipName))
							result.add(ipName);
					continue;
				}else if (ipName.matches(".*\\d++")) {
					while (ipName.matches(".*\\d++")) {
						ipName = ipName.substring(0, ipName.length() - 1);
					}
					String[] strtab = ipName.split("_");
					if (strtab.length != 0)
						ipName = strtab[0];

					while (ipName.matches(".*\\d++")) {
						ipName = ipName.substring(0, ipName.length() - 1);
					}
				}
				if (!result.contains(ipName)) {

					if (mcu.isHALSupported()) {
						if (!(ipName.equals("SYS") || ipName.equals("DEBUG") || ipName.equals("RCC") || ipName.startsWith("NVIC"))) {
							result.add(ipName);
						} else {
							/* Check if there are some NVIC configuration on the NVIC instance of the given core */
							if (ipName.equalsIgnoreCase("NVIC1") && nvicInstance.equals(ipName)) {
								NVICService nvic = (NVICService) mcu.getIP("NVIC1");
								List<NvicVector> nvicVector = nvic.getEnabledVectors();
								if (!nvicVector.isEmpty()) {
									result.add(ipName);
								}
							} else if (ipName.equalsIgnoreCase("NVIC2") && nvicInstance.equals(ipName)) {
								NVICService nvic = (NVICService) mcu.getIP("NVIC2");
								List<NvicVector> nvicVector = nvic.getEnabledVectors();
								if (!nvicVector.isEmpty()) {
									result.add(ipName);
								}
							}
						}
					} else
						result.add(ipName);
				}
			}
		}

		return result;
	}

	/**
	 * Returns the used instances matching a reduced IP name for a core. An exact non-USB IP name
	 * returns that IP alone; otherwise used IPs are matched by reduced name, UART family, USB
	 * grouping or HAL mode. Instances initialized by BSP bus IO or common drivers are removed from
	 * the result.
	 */
	public static List<IP> getIPInstances(String ipName, String coreName) {
		Mcu mcu = MxSystem.getMxMcu();

		List<IP> ips = new ArrayList<IP>();


		// An exact match skips core filtering, the USB grouping and the BSP removal.
		if (mcu.getIP(ipName) != null && !ipName.matches("USB.*")) {
			ips.add(mcu.getIP(ipName));
			return ips;
		}

		List<String> instanceName = new ArrayList<String>();
		if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
			ips.add(mcu.getIP("SYS"));
			return ips;
		}
		if (ipName.equals("CORTEX_M7")) {
			ips.add(mcu.getIP("CORTEX_M7"));
			return ips;
		}

		/* Check
		 * - USB IP Used in 2 instances : USB_OTG_FS and USB_OTG_HS and
		 * - both configured on the same HAL mode, so USB_OTG class is add only one time
		 * - one instance is  configured in  another HAL mode, so the instances are kept separate
		 */
		Iterator<IP> periphIT = mcu.getInUseIPs().iterator();

		boolean separateUSB = false;
		// USB instances are grouped only when middleware uses USB and both HAL modes are known and
		// equal; otherwise separateUSB keeps each instance apart.
		if (ipName.matches("USB.*") && !bUseGetHandle && (getListOfIpsUsedByMW().contains("USB_OTG_HS") || getListOfIpsUsedByMW().contains("USB_OTG_FS") || getListOfIpsUsedByMW().contains("USB")) ) {

			String hs_mode = "";
			String fs_mode = "";
			String hs_halMode = "";
			String fs_halMode = "";
			List<String> stringList = null;
			IP fsIp = mcu.getIP("USB_OTG_FS");
			if (fsIp != null) {
				stringList = fsIp.getAllModesNameSet();
				if (stringList.size() > 0)
					fs_mode = stringList.get(0);
				fs_halMode = fsIp.getHalMode(fs_mode);
			}
			IP hsIp = mcu.getIP("USB_OTG_HS");
			if (hsIp != null) {
				stringList = hsIp.getAllModesNameSet();
				if (stringList.size() > 0)
					hs_mode = stringList.get(0);
				hs_halMode = hsIp.getHalMode(hs_mode);
			}

			// A single "USB" IP overwrites the FS values, so it is compared against the HS ones.
			IP Ip = mcu.getIP("USB");
			if (Ip != null) {
				stringList = Ip.getAllModesNameSet();
				if (stringList.size() > 0)
					fs_mode = stringList.get(0);
				fs_halMode = Ip.getHalMode(fs_mode);
			}

			if (!hs_halMode.equals(fs_halMode) || hs_halMode.equals("") || fs_halMode.equals(""))
				separateUSB = true;
		}

		/* TIM instances are matched on their cleaned name */
		if (ipName.contains("TIM")) {
			ipName = cleanIPName(ipName);
		}

		while (periphIT.hasNext()) {
			IP tmpPeriph = periphIT.next();
			/* Keep the IP if it belongs to the given core, is a DMA initialized by it, or if no core was given */
			if (isIpUsed(coreName, tmpPeriph.getInstanceName()) || getDMACoreInitializers(tmpPeriph).contains(coreName) || coreName.isEmpty()) {
				// The same instance is never added twice. Reduced names must match exactly, or
				// both be UART-family names, or both USB OTG, or both "USB", when USB grouping is
				// allowed.
				String periphIpName = cleanIPName(tmpPeriph.getName());
				if ((!instanceName.contains(tmpPeriph.getInstanceName()))
						&& (periphIpName.equals(ipName) || ((ipName.matches("L*P*US*ART")) && periphIpName.matches("L*P*US*ART"))
								|| (((((ipName.matches("USB_OTG.*"))) && periphIpName.matches("USB_OTG.*")) && !(separateUSB)))) || (ipName.matches("USB") && (periphIpName.matches("USB")) && !(separateUSB))) {
					if (ips == null) {
						ips = new ArrayList<IP>();
					}
					ips.add(tmpPeriph);
					instanceName.add(tmpPeriph.getInstanceName());
				} else {
					/* match on the HAL modes of the IP */
					if (getHalModes(tmpPeriph).contains(ipName)) {
						// Instances that differ by name but use the requested HAL mode also match,
						// so asking for "UART" can return USART instances.
						ips.add(tmpPeriph);
						instanceName.add(tmpPeriph.getInstanceName());
					}
				}
			}

		}
		/* remove ip initialized in BSP Common driver and BSP BusIO driver */
		List<IP>  tmp = new ArrayList<IP> ();
		 // Removal runs over a copy, because the result list itself is edited.
		 for (IP ip : ips) {
			 tmp.add(ip);
		 }      
		 
		List<String> ipUSedWithBusIoDriver = getListOfIpsUsedByBspBusIODriver();
		List<String> ipUSedWithBspCommonDriver = getListOfIpsUsedByBspCommonDriver();
		 for (IP ip : tmp) {
			 if(ipUSedWithBusIoDriver.contains(ip.getInstanceName())){
			       ips.remove(ip);
			 }	
			 if(ipUSedWithBspCommonDriver.contains(ip.getInstanceName())){
			       ips.remove(ip);
			 }
		  }
		return ips;
	}

	/**
	 * Core-independent variant: every used IP is considered, and the BSP bus IO and common lists
	 * are combined before the removal.
	 */
	public static List<IP> getIPInstances(String ipName) {
		Mcu mcu = MxSystem.getMxMcu();

		List<IP> ips = new ArrayList<IP>();


		if (mcu.getIP(ipName) != null && !ipName.matches("USB.*")) {
			ips.add(mcu.getIP(ipName));
			return ips;
		} 
		
		List<String> instanceName = new ArrayList<String>();
		if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
			ips.add(mcu.getIP("SYS"));
			return ips;
		}
		if (ipName.equals("CORTEX_M7")) {
			ips.add(mcu.getIP("CORTEX_M7"));
			return ips;
		}

		/* Check
		 * - USB IP Used in 2 instances : USB_OTG_FS and USB_OTG_HS and
		 * - both configured on the same HAL mode, so USB_OTG class is add only one time
		 * - one instance is  configured in  another HAL mode, so the instances are kept separate
		 */
		Iterator<IP> periphIT = mcu.getInUseIPs().iterator();

		boolean separateUSB = false;
		if (ipName.matches("USB.*") && !bUseGetHandle && (getListOfIpsUsedByMW().contains("USB_OTG_HS") || getListOfIpsUsedByMW().contains("USB_OTG_FS") || getListOfIpsUsedByMW().contains("USB")) ) {

			String hs_mode = "";
			String fs_mode = "";
			String hs_halMode = "";
			String fs_halMode = "";
			List<String> stringList = null;
			IP fsIp = mcu.getIP("USB_OTG_FS");
			if (fsIp != null) {
				stringList = fsIp.getAllModesNameSet();
				if (stringList.size() > 0)
					fs_mode = stringList.get(0);
				fs_halMode = fsIp.getHalMode(fs_mode);
			}
			IP hsIp = mcu.getIP("USB_OTG_HS");
			if (hsIp != null) {
				stringList = hsIp.getAllModesNameSet();
				if (stringList.size() > 0)
					hs_mode = stringList.get(0);
				hs_halMode = hsIp.getHalMode(hs_mode);
			}
			
			IP Ip = mcu.getIP("USB");
			if (Ip != null) {
				stringList = Ip.getAllModesNameSet();
				if (stringList.size() > 0)
					fs_mode = stringList.get(0);
				fs_halMode = Ip.getHalMode(fs_mode);
			}

			if (!hs_halMode.equals(fs_halMode) || hs_halMode.equals("") || fs_halMode.equals(""))
				separateUSB = true;
		}

		/* TIM instances are matched on their cleaned name */
		if (ipName.contains("TIM")) {
			ipName = cleanIPName(ipName);
		}

		while (periphIT.hasNext()) {
			IP tmpPeriph = periphIT.next();

			String periphIpName = cleanIPName(tmpPeriph.getName());
			if ((!instanceName.contains(tmpPeriph.getInstanceName()))
					&& (periphIpName.equals(ipName) || ((ipName.matches("L*P*US*ART")) && periphIpName.matches("L*P*US*ART"))
							|| (((((ipName.matches("USB_OTG.*"))) && periphIpName.matches("USB_OTG.*")) && !(separateUSB)))) || (ipName.matches("USB") && (periphIpName.matches("USB")) && !(separateUSB))) {
				if (ips == null) {
					ips = new ArrayList<IP>();
				}
				ips.add(tmpPeriph);
				instanceName.add(tmpPeriph.getInstanceName());
			} else {
				/* match on the HAL modes of the IP */
				if (getHalModes(tmpPeriph).contains(ipName)) {
					ips.add(tmpPeriph);
					instanceName.add(tmpPeriph.getInstanceName());
				}
			}

		}
		/* remove ip initialized in BSP Common driver and BSP BusIO driver */
		List<IP>  tmp = new ArrayList<IP> ();
		for (IP ip : ips) {
			tmp.add(ip);
		}      

		List<String> ipUSedWithBusIoDriver = new ArrayList<String>(getListOfIpsUsedByBspBusIODriver());
		ipUSedWithBusIoDriver.addAll(getListOfIpsUsedByBspCommonDriver());
		for (IP ip : tmp) {
			if(ipUSedWithBusIoDriver.contains(ip.getInstanceName())){
				ips.remove(ip);
			}
		}
		return ips;
	}
	/**
	 * One HAL mode per mode name, possibly empty strings, in the IP's order.
	 */
	private static List<String> getHalModes(IP ip) {
		List<String> result = new ArrayList<>();

		List<String> modes = ip.getAllModesNameSet();
		for (String mode : modes) {
			result.add(ip.getHalMode(mode));
		}
		return result;

	}
	/*
	 *  1. Search for first not empty halmode
	 */
	public static String getUsedHalModes(IP ip) {	
		List<String> result = new ArrayList<String>();;

		List<Mode> modes = ip.getModesSet();
		for (Mode mode : modes) {
			String halmode = ip.getHalMode(mode.getName());
			if ((halmode != null) && (!halmode.isEmpty()))
			{
				return halmode;
			}
		}
		return "";

	}

	/**
	 * Same reduction as in ComputeListOfUsedIP: "TIM17" gives "TIM" and "SYS_M4" gives "SYS";
	 * names without a trailing digit, such as "USB_OTG_FS", are returned unchanged.
	 */
	private static String cleanIPName(String ipName) {
		if (ipName.matches(".*\\d++")) {
			while (ipName.matches(".*\\d++")) {
				ipName = ipName.substring(0, ipName.length() - 1);
			}
			String[] strtab = ipName.split("_");
			if (strtab.length != 0)
				ipName = strtab[0];
			while (ipName.matches(".*\\d++")) {
				ipName = ipName.substring(0, ipName.length() - 1);
			}
		}
		return ipName;
	}





	/**
	 * Status and message are replaced together, so the last step to report decides the outcome;
	 * callers compare the status with "ERROR" and "WARNING".
	 */
	public static void setStatus(String _status, String msg) {
		status  = _status;
		resultMessage = msg;
	}
	public static String getStatus() {
		return status;
	}

	public static String getResultMessage() {
		return resultMessage;
	}
	public static void setResultMessage(String resultMessage) {
		CodeGenerator.resultMessage = resultMessage;
	}


	/**
	 * Replaces the list object itself; initConfig later installs a new one.
	 */
	public static void setPppUsedModules(List<String> pPpUsedModules	) {
		pppUsedModules = pPpUsedModules;
	}
	/**
	 * Skips names already present, so hal_conf lists each module once.
	 */
	public static void addPppUsedModules(String pPpUsedModules	) {
		if (false == pppUsedModules.contains(pPpUsedModules	)) {
			pppUsedModules.add(pPpUsedModules);
		}
	}
	public static void addPppUsedModulesList(List<String> pPpUsedModules	) {
		for (String pppmode : pPpUsedModules) {
			if (false == pppUsedModules.contains(pppmode	)) {
				pppUsedModules.add(pppmode);
			}
		}
	}

	/**
	 * Returns the last l characters, or the whole string when it is shorter: ("abcdef", 2) gives
	 * "ef".
	 */
	static String stringEnd(String s, int l) {
		if (s.length()<l)
			return s;
		return s.substring( s.length()-l);
	}

	/**
	 * Besides answering, a true result sets isFreeRTOSInUse, which setProjectSettings copies on
	 * the next run.
	 */
	static boolean useFreeRtos(String freeRTOSName) {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP freeRtos = mcu.getIP(freeRTOSName);

		if (freeRtos== null || (!mcu.getInUseIPs().contains(freeRtos)))
		{
			return false;
		}
		else
		{
			isFreeRTOSInUse = true;
			return true;
		}
	}

	static boolean useHSEM() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP hsem = mcu.getIP("HSEM");

		if (hsem== null || (!mcu.getInUseIPs().contains(hsem)))
		{
			return false;
		}
		else
		{
			isFreeRTOSInUse = true;
			return true;
		}
	}

	/**
	 * GRAPHICS counts as used only when the MCU's in-use list contains that exact IP object.
	 */
	public static boolean useGRAPHICS() {
		Mcu mcu = MxSystem.getMxMcu();
		IP gfx = mcu.getIP("GRAPHICS");
		if ((gfx==null) || (!mcu.getInUseIPs().contains(gfx)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * Same test for a named graphics instance such as "GRAPHICS_M7".
	 */
	public static boolean useGRAPHICS(String ipname) {
		Mcu mcu = MxSystem.getMxMcu();
		IP gfx = mcu.getIP(ipname);
		if ((gfx==null) || (!mcu.getInUseIPs().contains(gfx)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * @return true if RNG activated (IP + anyone Interrupt)
	 */
	static boolean useRNG() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		NVICService nvic = mcu.getNVICService();
		IP rng = mcu.getIP("RNG");
		if (rng== null || nvic==null || (!mcu.getInUseIPs().contains(rng)) || (!nvic.interruptIsUsed(rng.getName())))
		{
			return false;
		}
		else
		{
			return true;
		}
	}				

	static boolean useUSB_HOST_MW() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP usb_host = mcu.getIP("USB_HOST");
		if (usb_host== null || (!mcu.getInUseIPs().contains(usb_host)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	static boolean useTouchSensing() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP touchSensing = mcu.getIP("TOUCHSENSING");
		if (touchSensing== null ||  (!mcu.getInUseIPs().contains(touchSensing)) )
		{
			return false;
		}
		return true;
	}

	/**
	 * The MCU can hold several resource-manager utility IPs; any one in use is enough.
	 */
	static boolean useResMgrUtility() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		List<IP>  resmgrUtilities = mcu.getIPs("RESMGR_UTILITY");
		for (IP resmgrUtility : resmgrUtilities) {
			if (resmgrUtility != null && mcu.getInUseIPs().contains(resmgrUtility))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	static boolean useUsbPD() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP usbpd = mcu.getIP("USBPD");
		if (usbpd== null ||  (!mcu.getInUseIPs().contains(usbpd)) )
		{
			return false;
		}
		return true;
	}

	static boolean useOpenAmp() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP openAmps = mcu.getIP("OPENAMP");
		if (openAmps== null  ||  (!mcu.getInUseIPs().contains(openAmps)) )
		{
			return false;
		} else {
			return true;
		}
	}

	public static void setKeepUserCode(boolean _keepUserCode) {
		keepUserCode = _keepUserCode;
	}
	public static boolean isKeepUserCode() {
		return keepUserCode;
	}

	/**
	 * @return the cached code inputs of the given IP, or null if none are cached.
	 */
	public static List<CodeInput> getIPCodeInputFromCache(String ip){
		return codeInputCache.get(ip);
	}
	/**
	 * Lists instance names of packs that have at least one set mode.
	 */
	public static List<String> getListOfUsedThirdParty() {
		List<IP> usedIPs = 	 MxSystem.getMxMcu().getInUseIPs();
		List<String> result = new ArrayList<String>();
		for (IP ip : usedIPs) {
			if ((ip instanceof ThirdPartySw) && (!ip.getAllModesSet().isEmpty())) {					
				result.add(ip.getInstanceName());
			}
		}
		return result;
	}
	
	/**
	 * sExternalTemplateFolder holds the name of an environment variable, or else of a system
	 * property, whose value is the path; null when neither is defined.
	 */
	public static String  getTpl_Path() {
		String sTpl_Path = System.getenv(sExternalTemplateFolder);
		if (sTpl_Path==null) 
				sTpl_Path = System.getProperty(sExternalTemplateFolder);
		return sTpl_Path;
	}
	
	/**
	 * Same lookup as getTpl_Path, for the destination folder.
	 */
	public static String getDest_Path() {
		String sDest_Path = System.getenv(sExternalDestinationFolder);
		if (sDest_Path==null) 
				sDest_Path = System.getProperty(sExternalDestinationFolder);
			
		return sDest_Path;
	}
	public static LinkedHashMap<String, String> getLabeldefines() {
		return labeldefines;
	}

	/**
	 * Rebuilds the map of pin label defines for a core. Each labelled pin gets <label>_Pin and
	 * <label>_GPIO_Port, plus <label>_EXTI_IRQn when its EXTI vector is enabled. Labels are
	 * sanitized, and a label already taken gets the port letter and pin index appended. With LL
	 * GPIO, pin and port values are mapped to their LL defines.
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

			// A label whose text before the first "[" or ")" is empty is skipped.
			Pattern p = Pattern.compile("[\\[\\)]");
			String[] items = p.split(label, 0);
			if (items[0].isEmpty() == true)
				continue;

			String labelF = items[0];

			try {
				// Bracketed and parenthesized parts are removed, and spaces and punctuation become
				// "_": "LED Green [x]" gives "LED_Green".
				labelF = label.replaceAll("\\[.*\\]", "").replaceAll("\\(.*\\)", "").trim().replaceAll("\\p{Space}+", "_").replaceAll("\\p{Punct}", "_").replaceAll("\\W", "_");
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean exist = false;
			// search if label exist
			Set<String> keys = labeldefines.keySet();
			// Existing keys are compared with their suffixes stripped, so a second pin labelled
			// "LED_Green" is detected.
			for (String k : keys) {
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
			// The first clock macro gives the enable value and its ENABLE/EnableClock to
			// DISABLE/DisableClock variant gives the disable value, each ending with "()".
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
			if (portLabelValue == null || pinLabelValue == null)
				continue;

			String pinIndex = pinLabelValue.replace("GPIO_PIN_", "");



			// A duplicate label gets the port letter and pin index: port "GPIOA" and pin
			// "GPIO_PIN_5" turn "LED_Green" into "LED_GreenA5".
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

			// Only the pin and port defines and the EXTI define are stored in the map.
			labeldefines.put(oldPinLabel, pinLabelValue);


			labeldefines.put(oldPortLabel, portLabelValue);

			// The pin index is parsed as an integer to find the EXTI vector, so a non-numeric
			// index throws.
			String irq = "EXTI_IRQn";
			if (pin.getMappedSignal().contains("GPXTI")) {
				int pinNumb = new Integer(pinIndex);
				irq = nvic.getExtiVector(pinNumb);
				NvicVector vector = nvic.getInterrupt(irq);
				if (vector != null && vector.isEnabled()) {
					irqLabel = labelF + "_EXTI_IRQn";
					labeldefines.put(irqLabel, irq);
				}
			}
		}
	}

	public static List<MwFile> ExpandFiles(MwFile component, String ipName) {
		List<MwFile> result = new ArrayList<MwFile>();

		String path = component.getFullName();
		String subDir = path.substring(0, path.length() - 3); // remove the *.x pattern
		if (component.getName().startsWith("*.") == true) {

			specificExtension = path.substring(component.getFullName().indexOf("."));
			File dir = new File(repositoryFolder + "/" + path.substring(0, path.length() - 4));
			File[] clFileList = dir.listFiles(filterSearchSpecificFiles);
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


	public static Map<String, RefComponent> getListOfComponentForGPDSC() {
		return listOfComponentForGPDSC;
	}

	/**
	 * First match by IP name in the current core's list, or null.
	 */
	private static fctDefinition searchFunctionDef(String ipName) {
		for (fctDefinition fct : functionList) {
			if (fct.getIpName().equals(ipName))
				return fct;
		}
		return null;
	}
	/**
	 * Matches IP name and normalized core ("ARM Cortex-M4" gives "ARM_CORTEX_M4"). A definition
	 * marked through addRestInstance is reset before it is returned.
	 */
	private static fctDefinition searchFunctionDefPerCore(String ipName, String core) {
		for (fctDefinition fct : allFunctionList) {
			if (fct.getIpName().equals(ipName)) {
				if(fct.getCore().equals(core.toUpperCase().replace("-", "_").replace(" ", "_"))){
					if(listofreserIP.contains(ipName))fct.resetSettings();
					return fct;
				}
			}
		}
		return null;
	}
	/**
	 * Like the two-argument lookup, but the function name must also contain fctName, so a pack's
	 * "Init" and "Process" entries can be told apart.
	 */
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
	 * Rebuilds allFunctionList. It first refreshes the per-core contexts and the used-IP map, then
	 * builds one list for a single core (key "") or one per CUBE context of each core on a
	 * dual-core part, clearing functionList before each.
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
						clearFunctionList();
						ArrayList<fctDefinition> functionListForCore = prepareFunctionList(core);
						result.put(core,new ArrayList<fctDefinition>(functionListForCore));
						newAllFunctionList.addAll(functionListForCore);
					}
				}
			}
		}
		allFunctionList = new ArrayList<>();
		allFunctionList.addAll(newAllFunctionList);
		listofreserIP.clear();
		return result;
	}

	/**
	 * Builds the ranked init list for one core, reusing existing definitions so user ranks and
	 * drivers survive. Definitions of IPs no longer used, or owned by middleware or BSP drivers,
	 * are dropped. GPIO, BDMA, DMA and MDMA are inserted near the top, followed by peripheral,
	 * middleware and third-party entries. Finally each definition is placed at its rank and
	 * duplicates are removed.
	 */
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
		// From here the bus IO list also holds the common driver instances, so both groups are
		// excluded together.
		listOfIpsUsedByBspBusIODriver.addAll(getListOfIpsUsedByBspCommonDriver());
		int i = 1;
		List<fctDefinition> unusedIP = new ArrayList<>();
		List<String> listOfUsedIPsWithMw = getListOfIpsUsedByMW();
		List<String> listOfUsedIPsWithBSP = getListOfIpsUsedByBSP();

		// On dual-core parts only this core's stale entries are dropped, so the other core's
		// definitions stay in allFunctionList.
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

		// Existing definitions for the core are renumbered 1..n in list order before new ones are
		// added.
		functionList = getFunctionList(core);
		int j = 1;
		for (fctDefinition fct : functionList) {
			fct.setRank(j);
			j++;
		}

		i = functionList.size() + 1;
		LinkedHashMap<String, String> periphInits = defaultList.get("Peripherals");

		// A new GPIO entry takes rank 1 and every other entry moves down by one, so GPIO init
		// always runs first.
		if (isGPIOUsed(core)) {
			if (searchFunctionDefPerCore("GPIO", core) == null) {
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
		// BDMA, DMA and MDMA enter at the next rank and push every other peripheral down, so they
		// run right after GPIO.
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

		// Unknown peripherals get a new definition with their driver at the next rank. Those used
		// by BSP components are marked not generated and not static, and RCC is never static. A
		// known one only takes the default function name, and is marked BSP-used when the BSP
		// needs it.
		for (String instance : periphInits.keySet()) {

			if (instancesToIgnore.contains(instance)) {
				continue;
			}
			fctDefinition fct = searchFunctionDefPerCore(instance,core);
			IP ip = MxSystem.getMxMcu().getIP(instance);
			if (fct == null  && !instance.equals("GPIO")&& !instance.equals("DMA")&& !instance.equals("BDMA")
					&& !instance.equals("MDMA")&& !listOfIpsUsedByBspBusIODriver.contains(ip.getInstanceName())
					&& !listOfIpsUsedByBspCommonDriver.contains(ip.getInstanceName())) {
				String driver = getDriverToBeUsed(ip.getInstanceName());
				fct = new fctDefinition(i, instance, ip.getName(), periphInits.get(instance), null,driver,core);
				fct.setCore(core);
				functionList.add(fct);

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

		// Middlewares get new definitions of type "middleware"; STM32_WPAN always uses APPE_Init.
		LinkedHashMap<String, String> middlewareInits = defaultList.get("Middlewares");
		for (String instance : middlewareInits.keySet()) {
			if (instancesToIgnore.contains(instance))
				continue;
			fctDefinition fct = searchFunctionDefPerCore(instance,core);
			if (fct == null) {
				IP ip = MxSystem.getMxMcu().getIP(instance);
				fct = new fctDefinition(i, instance, ip.getName(), middlewareInits.get(instance), false);
				fct.setCore(core);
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
		// Third-party entries are removed and, if any were removed, the remaining ones are
		// renumbered, so that the pack entries below are appended in a consistent order.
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

		// A new pack gets two consecutive entries, its init and its process function
		// ("MX_Foo_Init" then "MX_Foo_Process"); an existing pack re-adds its stored Init and
		// Process entries.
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

		// Each definition is written to index rank-1 of the list. Ranks that are zero or less, or
		// beyond the list size, are skipped, so an entry can overwrite another whose rank it
		// shares.
		ArrayList<fctDefinition> tmp = new ArrayList<>();
		tmp.addAll(functionList);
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

		// Listeners are told that the function list changed.
		MxSystem.MxFirePropertyChange("FctUpdates", "", "Never Mind"); // notify
		// removeDoublons keeps the first occurrence of each entry, so an entry placed twice by the
		// rank step appears once.
		functionList = removeDoublons(functionList);

		return functionList;
		}

		/**
		 * Drops DDR and PWR entries from the current list and, for IPs with LL support, applies
		 * the driver chosen through addIPDriver; every timer instance takes the "TIM" choice.
		 */
		public static ArrayList<fctDefinition> getFunctionList() {
		for (int i = 0; i < functionList.size(); i++) {
			fctDefinition fct = functionList.get(i);

			if (fct.getIpgenericName().matches("DDR")) {
				functionList.remove(i);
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

	/**
	 * @return The list of functions of the given core
	 */
	public static ArrayList<fctDefinition> getFunctionList(String core){
		// Core names are normalized the same way as in the definitions, so "ARM Cortex-M7" selects
		// "ARM_CORTEX_M7" and "" selects the single-core entries.
		ArrayList<fctDefinition> result = new ArrayList<>();
		for (fctDefinition fct : allFunctionList) {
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


		// Index-based loop so entries can be removed in place; i is stepped back after a removal
		// so that no entry is skipped.
		for (int i=0; i < allFunctionList.size(); i++) {
			fctDefinition fct = allFunctionList.get(i);

			/*
			 * DDR and PWR entries are dropped
			 */
			if (fct.getIpgenericName().matches("DDR") || fct.getIpgenericName().matches("PWR")) {
				allFunctionList.remove(i);
				i--;
				continue;
			}
			/*
			 * Set the appropriate driver name, only if the IP has LL support;
			 * TIM instances are checked against TIM
			 */
			boolean supported;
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

	/**
	 * Stores a shallow clone, so later edits to the caller's list do not reach the stored one,
	 * while the definitions themselves are shared.
	 */
	public static void setFunctionList(ArrayList<fctDefinition> functionList) {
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

	/**
	 * Instance names used by the core, including DMA controllers it initializes, plus "GPIO" when
	 * pins are used.
	 */
	public static List<String> getListOfUsedInstances(String core) {
		List<IP> ips= MxSystem.getMxMcu().getInUseIPs();

		List<String> usedInstances = new ArrayList<>();

		for (IP ip : ips) {
			if (isIpUsed(core, ip.getInstanceName())||  getDMACoreInitializers(ip).contains(core)) {
				usedInstances.add(ip.getInstanceName());
			}
		}
		if(isGPIOUsed(core)) {
			usedInstances.add("GPIO");
		}
		return usedInstances;
	}

	/**
	 * IP names rather than instance names, plus "GPIO" and "DMA" when the core uses them.
	 */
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
		// Pins with any signal assigned, read from the MCU's pinout list.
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
		// GPIO counts as used with at least one pin assigned to the core, or whenever free pins
		// are generated as analog.
		if (IPConfigManager.getUsedPins(core).isEmpty() && !freePinsAsAnalog){
			return false;
		}
		return true;
	}

	public static boolean isDMAUsed(String core){

		// Reads the used-IP map built by prepareFunctionList, so it answers from the last
		// computation.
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

		// Compares database versions of the form "DB.a.b.c" on their second and fourth fields
		// only. With "DB.4.0.150" against "DB.4.0.260", 150<260 gives true; "DB.5.0.10" gives
		// false. An empty version counts as "DB.4.0.80", and a malformed one gives false (and
		// fails the assertion when assertions are on).
		String MxDbVersion = MxSystem.getMxSystem().getMxDataBaseVersion();

		// Check if Mx DB Version is OK
		if(MxDbVersion.isEmpty()) {
			/* No version available: default to DB 4.0.80 */
			MxDbVersion = "DB.4.0.80";
		}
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

	public static boolean isLoadedDBversionOlderThan(String DbVersionMax) {

		// Same comparison, applied to the version of the loaded project instead of the installed
		// database.
		String MxDbVersion = MxSystem.getMxSystem().getMxVersionLoaded();

		// Check if Mx DB Version is OK
		if(MxDbVersion.isEmpty()) {
			/* No version available: default to DB 4.0.80 */
			MxDbVersion = "DB.4.0.80";
		}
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
		// True only when the fourth field is below the given number and the second field is below
		// 5: "DB.4.0.150" against 200 gives true, and any "DB.5..." gives false.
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
		// Same naming as getDefaultFunctionList, but driven by each instance's config model. An
		// empty HAL mode gives "MX_<instance>_Init". A HAL mode different from the real IP name is
		// inserted, as in "MX_USART2_UART_Init", except for FMC/FSMC, timers and CEC. Middleware
		// instances are collected into usedMiddlewareList instead, and packs are skipped.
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

			if (ipName.equalsIgnoreCase("SYS") || ipName.equals("DEBUG")
					|| ipName.equalsIgnoreCase("DMA") || ipName.equalsIgnoreCase("BDMA")
					|| ipName.equalsIgnoreCase("MDMA")|| ipName.equalsIgnoreCase("RCC")|| ipName.startsWith("NVIC")){
				continue;
			}

			List<IP> instances = null;

			instances = getIPInstances(ipName, core);
			if (instances!= null){
				for(IP instance:instances){
					if ((bUseGetHandle!=true)&& (!getListOfIpsUsedByMW().contains(instance.getInstanceName())) ){
						if((!listOfIpsUsedByBspBusIODriver.contains(instance.getInstanceName())) && (!listOfIpsUsedByBspCommonDriver.contains(instance.getInstanceName()))){
							String instanceName;
							String ipVoidName;
							ConfigModel instanceConfigModel = null;
							IPConfigModel ipConfigModel =null;

							instanceName=instance.getInstanceName();

							ipn = instance.getInstanceName();

							ipVoidName="MX_"+instanceName;
							if (instance instanceof ThirdPartySw){
								continue;
							}
							else if(instance instanceof Middleware ) {
								usedMiddlewareList.add(instance);
								continue;
							}else{
								instanceConfigModel = IPConfigManager.getIpInstanceConfigModel(ipn);
								if(instanceConfigModel!=null){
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
		// IP counterpart of getAllRefComponents, acting only when reference components are
		// registered. For each non-middleware instance, it derives accepted sub-component keys
		// from the config models, records the defines that hold, and adds the IP's component files
		// to the compile list by the same FREERTOS and condition rules. It then rebuilds the GPDSC
		// entries per sub-component, or for the whole component when it has none.
		if(!listOfRefComponentDB.isEmpty()){
			List<String> keyOfRefComponenetList = new ArrayList<>();
			keyOfRefComponenetList.add(ipName);
			List<IP> ipInstances = getIPInstances(ipName, core);
			for(IP instance:ipInstances){
				if(instance instanceof Middleware){
					continue;
				}

				/* for middleware mode*/
				List<String> middlewareModes = new ArrayList<>();
				List<Mode> mwModes = instance.getModesSet();
				if(mwModes!=null){
					for(Mode mode : mwModes){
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
												RefParameter refParameter = instance.getRefParameter(paramName);
												String variant = "";
												if (refParameter != null) {
													variant = instance.getParameterValue(refParameter);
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
									if(MxSystem.getMxMcu().getParser().checkCondition(def.getCondition())) {
										String defValue = defToGenerate.getValue();

										if(defValue!=null && defValue.startsWith("$")){

											RefParameter refparam = instance.getRefParameter(defValue.replace("$", ""));
											if(refparam!=null){
												String val = instance.getParameterValue(refparam);
												defToGenerate.setValue(val);
											}
										}

										addGeneratedDefine(defToGenerate);
									}
								}
							}
						}
					}}

				// Components are looked up by the requested IP name, so all instances share one
				// component list.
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
								submwFileForGPDSC.addAll(mwFileForGPDSC);
								String variant = subComp.getcVariant();
								String cSub = subComp.getcSub();
								// A sub-component with a variant is keyed "sub:variant", matching
								// the keys built from the config component strings.
								if(variant!=null && !variant.isEmpty()) {
									cSub= subComp.getcSub().concat(":").concat(variant);
								}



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
									// For a GPDSC target, toolchain sub-components go only to the
									// GPDSC description, not to the compile lists.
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
								// Each sub-component's GPDSC entry starts with a copy of the main
								// component's selected files and is keyed by the sub name.
								RefComponent newComp = new RefComponent(subComp.getcSub(), subComp.getcSub(), subComp.getcVersion());
								newComp.setFiles(submwFileForGPDSC);
								listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);

							}
						}else/* for GPDSC we duplicate the main component as a single subcomponent*/ {
							// Without sub-components the component is described as one entry,
							// except for the "COMMON" group.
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

	/**
	 * System services follow the project: HAL when HAL is used, otherwise LL when the MCU supports
	 * it. Other IPs take the driver of the first definition with that exact instance name, and
	 * anything not found gets "HAL".
	 */
	public static String getDriverToBeUsed(String ipName) {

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
			for(fctDefinition ipdetail:allFunctionList) {
				if (ipdetail.getIpName().equals(ipName)) {
					return ipdetail.getDriver();
				}
			}
		}
		return "HAL";
	}
	
    /**
     * Aggregates over every definition of a generic IP name (any timer for names starting with
     * "TIM"): "HAL_LL" when both drivers occur, otherwise the one found, and "HAL" by default.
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
     * For each used peripheral, finds the call-library templates named by its config models, and
     * writes each existing one to the tmp folder with its ".ftl" changed to ".tmp". Inputs are
     * kept per peripheral, so only the last template found for a peripheral is written. Generic
     * inputs are cached only for IPs used by middleware.
     */
    private static void generateTempLibCallLibMethod(List<String> ipList, String core) throws DbException, Exception {
		Map<String, CodeInput> temparoryInputs = new HashMap<>();
		for (String targetPeriph : ipList) {
			IP ip = MxSystem.getMxMcu().getIP(targetPeriph);
			List<CodeInput> ipCodeInput = null;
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
											// A template ".../foo_lib.ftl" is written as
											// <workspace>/<tmp folder>/foo_lib.tmp.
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
	 * True as soon as any function of the current core uses LL.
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
	 * HAL counts as used when FLASH_IRQn is declared, when any SYS timebase is an RTC or TIM
	 * instance, when HSEM is in use, when no function list exists yet, or when any function uses
	 * the HAL driver. On a dual-core "STM32H7" without "SYS", each core's SYS instance is checked.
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
    		if ((tbInstance != null && (tbInstance.startsWith("RTC") || tbInstance.startsWith("TIM"))) || useHSEM()) {
    			return true;
    		}	
		}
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

	/**
	 * True when any IP in use is a middleware; it decides the licence template and the
	 * isUsedMiddleware variable.
	 */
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
	 * Writes the licence text to license.tmp in the tmp folder for other templates to include;
	 * projects with middleware get a different licence template. Nothing is written when the
	 * template file is missing.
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

	/**
	 * An IP has LL support when "mcu/config/llConfig/<IP>-<family>xx_LLConfigs.xml" exists in the
	 * database, for example "TIM-STM32F4xx_LLConfigs.xml" for any timer on family "STM32F4".
	 */
	public static boolean isIPLLSupported(String ipName) {
		// the IP is LL supported when its LL config file exists in the database
		if(ipName.startsWith("TIM")) {
			ipName = "TIM";
		}
		String llConfigFile = MxSystem.getDataBasePath().concat("mcu/config/llConfig/"+ipName+"-"+MxSystem.getMxMcu().getFamily()+"xx_LLConfigs.xml");
		File configFile = new File(llConfigFile);			
		if(configFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * HAL support is assumed when the first instance has a config file or the family HAL config
	 * XML exists; at least one instance must be found.
	 */
	public static boolean isIPHALSupported(String ipName) {
		if(ipName.startsWith("TIM")) {
			ipName = "TIM";
		}
		String halConfigFile = MxSystem.getDataBasePath().concat("mcu/config/"+ipName+"-"+MxSystem.getMxMcu().getFamily()+"xx_Configs.xml");
		File configFile = new File(halConfigFile);	
		List<IP> ipInstances = getIPInstances(ipName);
		String dbConfigFile = ipInstances.get(0).getConfigFile();
		if(dbConfigFile!= null && !dbConfigFile.isEmpty() || configFile.exists()) {
			return true;
		}
		return false;
	}
	/**
	 * The MCU supports LL when any one of its IPs does.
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
	
	/**
	 * Splits a ";" list, so "ADC;DAC" adds both modules, which also go straight into the current
	 * module list.
	 */
	public static void setExternalEnabledModule(String _externalEnabledModule) {
		if (_externalEnabledModule!= null && !_externalEnabledModule.isEmpty()) { 
			String[] modules= _externalEnabledModule.split(";");
			for (int i = 0; i < modules.length; i++) {
				externalEnabledModule.add(modules[i]);
			}
			pppUsedModules.addAll(externalEnabledModule);
		}
	}
	
	/**
	 * Also loads the module's reference components from its family config file right away.
	 */
	public static void addExternalEnabledModule(String _externalEnabledModule) {
		externalEnabledModule.add(_externalEnabledModule);
		// load the reference component of the module from its config file
		String configFileName = ("mcu/config/"+_externalEnabledModule+"-"+MxSystem.getMxMcu().getFamily()+"xx_Configs.xml");
		IPConfigManager.getRefComponent(_externalEnabledModule,"IP",configFileName);
	}
	
	/**
	 * Reloads every external module's reference components, because setProjectSettings clears the
	 * component lists on each run.
	 */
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
	 * Looks up the MCU's default defines in the device database and keeps the first one starting
	 * with "STM32". Lookup failures are logged as unsupported, except for "STM32MP" parts. The
	 * return value is always null; read getMcuDevice instead.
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

	/**
	 * Returns the clock enable macros for an IP or a pin. For an IP, an "$Index" in its Instance
	 * parameter is replaced by the instance number ("USART$Index" with number 2 gives "USART2"),
	 * and an empty enable mode defaults to "__HAL_RCC_USART2_CLK_ENABLE". Pins use their port's
	 * macros, mapped to LL defines when GPIO uses LL. ";"-separated results become separate list
	 * entries.
	 */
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
						instanceName = instanceName.replaceAll("\\$Index.*", instIndex).replace("$Index", instIndex);
					} else {
						instanceName = instanceName.replaceAll("\\$Index.*", "");
					}
				}
			}

			// DMA services and unknown names take their clock macro from the DMA controller
			// instead.
			if (instance != null && !(instance instanceof DMAService)) {
				result = instance.getClockEnableMode();
			} else {				
				instance = mcu.getIP("DMA");				
				result = mcu.getDmaService().getDMAControllerClockEnableMode(name);
			}
			if(result != null) {
				if(result.isEmpty() && !name.equals("SYS")) {
					if(isDBversionOlderThan("DB.4.0.140")) {
						// for old DB version4.0.x
						result = "__"+ instanceName + "_CLK_ENABLE";
					} else {
						result = "__HAL_RCC_"+ instanceName + "_CLK_ENABLE";
					}
				}
				String[] clockMacro = result.split(";");
				for(int k=0;k<clockMacro.length;k++) {
					results.add(clockMacro[k]);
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
	 * Checks a ";"-separated condition. With two or more parts, every part after the first must
	 * hold, and the first part is not checked; a single part is checked whole. $context becomes
	 * "_" plus the core without its prefix ("_M4" for "ARM Cortex-M4") on dual-core parts with a
	 * core and on "STM32MP1", and is removed otherwise.
	 */
	public static boolean conditionIsResolved(String condition, String core) {
		boolean b = true;
		String[] conditions = condition.split(";");
		Mcu mcu = MxSystem.getMxMcu();
		LogicalParser parser = mcu.getParser();
        if(conditions.length >= 2) {
            for (int i = 1; i < conditions.length; i++) {
                String value = conditions[i];
                if(parser!= null) {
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
	 * Collects the peripheral IPs named as BSP solutions by the middlewares used on the core;
	 * solutions that are not peripherals are ignored.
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
	/**
	 * Graphics flags for single-core templates, read from the GRAPHICS instance's own parser;
	 * nothing is added when graphics is not in use.
	 */
	private static List<Variable> getGraphicsglobalVariable() {
    	List<Variable> vars = new ArrayList<>(); 
		IP graphics = MxSystem.getMxMcu().getIP("GRAPHICS");
    	
    	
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

  /**
   * Per-core graphics flags: a dual-core part reads "GRAPHICS_M4" or "GRAPHICS_M7" and tests each
   * condition with that suffix, while the variable names carry no suffix.
   */
  private static List<Variable> getGraphicsglobalVariable(String core) {
    List<Variable> vars = new ArrayList<Variable>();
    String ipname = "GRAPHICS";
    String sufix = "";
    if (isMCUDualCore() && core.endsWith("M4")) {
      ipname += "_M4";
      sufix = "_M4";
    }
    if (isMCUDualCore() && core.endsWith("M7")) {
      ipname += "_M7";
      sufix = "_M7";
    }
    IP graphics = MxSystem.getMxMcu().getIP(ipname);
    if (graphics != null) {

      if (useGRAPHICS(ipname)) {
        vars.add(new Variable("GRAPHICS", "true"));
        if (graphics.parser.checkCondition("S_USE_OTM8009A" + sufix)) {
          vars.add(new Variable("USE_OTM", "true"));
        }
        if (graphics.parser.checkCondition("S_USE_MFX" + sufix)) {
          vars.add(new Variable("USE_MFX", "true"));
        }
        if (graphics.parser.checkCondition("Use_ili9341" + sufix)) {
          vars.add(new Variable("USE_ILI", "true"));
        }
        if (graphics.parser.checkCondition("USE_STemWin_STACK" + sufix)) {
          vars.add(new Variable("USE_STemWin_STACK", "true"));
        }
        if (graphics.parser.checkCondition("USE_Embedded_Wizard_STACK" + sufix)) {
          vars.add(new Variable("USE_Embedded_Wizard_STACK", "true"));
        }
        if (graphics.parser.checkCondition("USE_Touch_GFX_STACK" + sufix)) {
          vars.add(new Variable("USE_Touch_GFX_STACK", "true"));
        }

        if (graphics.parser.checkCondition("Display_Interface_FMC" + sufix)) {
          vars.add(new Variable("Display_Interface_FMC", "true"));
        }
        if (graphics.parser.checkCondition("Display_Interface_LTDC_DSIHOST" + sufix)) {
          vars.add(new Variable("Display_Interface_LTDC_DSIHOST", "true"));
        }
      }
    }
    return vars;
  }


  /**
   * @return the listOfExternalGeneratedFiles
   */
  public static Map<String, Map<String, List<String>>> getListOfExternalGeneratedFiles() {
    return listOfExternalGeneratedFiles;
  }

  /**
   * @param listOfExternalGeneratedFiles the listOfExternalGeneratedFiles to set
   */
  public static void setListOfExternalGeneratedFiles(
      Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles) {
    CodeGenerator.listOfExternalGeneratedFiles = listOfExternalGeneratedFiles;
  }

  /**
   * Empties the category map of the given IP but keeps its key.
   */
  public static void clearListOfExternalGeneratedFiles(String ipName) {
    for (String key : listOfExternalGeneratedFiles.keySet()) {
      if (key.equals(ipName)) {
        listOfExternalGeneratedFiles.get(key).clear();
      }
    }
  }

  /**
   * Creates the IP's map and the category list on first use, and skips file names already listed.
   */
  public static void addOfExternalGeneratedFiles(String ipName, String fileName, String category) {
    Map<String, List<String>> generatedMap = listOfExternalGeneratedFiles.get(ipName);
    if (generatedMap != null) {
      if (generatedMap.get(category) != null) {
        if (!generatedMap.get(category).contains(fileName)) {
          generatedMap.get(category).add(fileName);
        }
      } else {
        List<String> files = new ArrayList<String>();
        files.add(fileName);
        if (generatedMap.get(category) == null) {
          generatedMap.put(category, files);
        }
      }

    } else {
      generatedMap = new HashMap<String, List<String>>();
      List<String> files = new ArrayList<String>();
      files.add(fileName);
      generatedMap.put(category, files);
      listOfExternalGeneratedFiles.put(ipName, generatedMap);
    }
  }

  /**
   * Generates extra files from templates outside the normal flow. With template arguments, every
   * .ftl under the extra templates folder (recursively) is written, with only the MCU model as
   * data. Otherwise each file in the customer template list is written through
   * customCodeGeneration. Both modes use the core-independent writer.
   */
  private static void generateExternalExtraFiles(String workSpace, String _dbPath)
      throws Exception {

    if (isUsingTemplateArguments) {
      String extra_templatePath = sExternalDefaultTemplateFolder;
      if (extra_templatePath == null) {
        extra_templatePath = _dbPath + "extra_templates";
      }
      File folder = new File(extra_templatePath);
      if (generateExtraFile && folder.exists()) {

        String[] extensions = new String[] {"ftl"};
        boolean recursive = true;

        MxSystem.getMxMcu().getAllThirdPartyIp();

        Collection files = FileUtils.listFiles(folder, extensions, recursive);
        if (files != null && files.size() > 0) {
          List<CodeInput> extraCodesInputs = new ArrayList<CodeInput>();
          for (Iterator iterator = files.iterator(); iterator.hasNext();) {
            File file = (File) iterator.next();
            String tplFile = file.toString();
            if (new File(tplFile).isFile()) {
              String tpl = tplFile.replace(folder.toString(), "");
              if (tpl.endsWith(".ftl")) {

                Map<String, List> data = new HashMap<String, List>();
                List datalist = new ArrayList<>();
                List<Variable> vars = new ArrayList<Variable>();

                datalist.add(CodeGenerator.getMcuConfig());
                data.put("configs", datalist);


                // The output name keeps the template's relative path and turns its last "_" into
                // the extension dot: "/foo_h.ftl" gives "/foo.h". Templates with no "_" after the
                // first character are skipped.
                int ind = tpl.lastIndexOf("_");
                String outName = tpl;
                if (ind > 0) {
                  outName = new StringBuilder(outName).replace(ind, ind + 1, ".").toString()
                      .replace(".ftl", "");

                  String extra_destPath = sExternalDefaultDestinationFolder;
                  if (extra_destPath == null) {
                    extra_destPath = workSpace;
                  }

                  String dir = extra_destPath;
                  if (!new File(dir).isDirectory()) {
                    new File(dir).mkdir();
                  }

                  String output = extra_destPath + outName;
                  String template = folder + "/" + tpl;

                  CodeInput inputData = new CodeInput(data, template, output, vars);
                  extraCodesInputs.add(inputData);

                  log.info(tpl);
                }
              }
            }
          }
          generateOutputCode(extraCodesInputs);
        }
      }
    } else {
      String extra_templatePath = sExternalTemplateFolder;
      String extra_destPath = sExternalDestinationFolder;

      if (generateExtraFile && customerTemplatesList != null && customerTemplatesList.size() > 0
          && extra_templatePath != null && extra_destPath != null) {
        List<CodeInput> extraCodesInputs = new ArrayList<CodeInput>();

        for (String fileName : customerTemplatesList) {
          String destinationPath = "";
          // A customer template in a subfolder, for example "sub\\a_c.ftl", is written to the same
          // subfolder of the destination.
          int lastIndex = fileName.lastIndexOf("\\");
          if (lastIndex > 0) {
            destinationPath = extra_destPath + fileName.substring(0, lastIndex);
          } else {
            destinationPath = extra_destPath;
          }
          File f = new File(extra_templatePath + fileName);
          CodeInput inputData = customCodeGeneration(destinationPath, null, f, mcuConfig);
          if (inputData != null) {
            extraCodesInputs.add(inputData);
          }
        }

        generateOutputCode(extraCodesInputs);
      }
    }
  }

  /**
   * Returns the first context whose IP list holds an IP with the same instance name, or null.
   */
  public static Context getIPUSedContext(IP _ip) {

    Mcu mcu = MxSystem.getMxMcu();
    mcu.getCores();

    List<Context> contexts = mcu.getContexts();
    for (Context context : contexts) {
      List<IP> ips = context.getIPs(true);
      for (IP ip : ips) {
        if (context.getIPs(true).contains(ip)) {
          if (ip.getInstanceName().equals(_ip.getInstanceName())) {
            return context;
          }
        }
      }
    }
    return null;
  }

  /**
   * Prefers the CUBE context marked as initializer of the IP, then the first core whose used IPs
   * contain it, and returns "" for a null IP or when nothing matches.
   */
  public static String getIPCoreInitializer(IP _ip) {
    String result = "";

    Mcu mcu = MxSystem.getMxMcu();

    if (_ip != null) {
      List<Context> contexts = mcu.getContexts();
      for (Context context : contexts) {
        if (context.getGenType().equals("CUBE")) {
          context.getIPs(true);
          if (context.isInitializerContext(_ip)) {
            return context.getCoreName();
          }
        }
      }

      List<String> cores = mcu.getCores();
      for (String core : cores) {
        List<IP> ips = mcu.getUsedCoreIps(core);
        if (ips.contains(_ip)) {
          return core;
        }
      }
    }
    return result;
  }

  /**
   * Keyed by core name, with the instance names of each CUBE context. A core with several CUBE
   * contexts keeps only the last one.
   */
  public static void setUsedIpInstancePerCubeContext() {

    Map<String, List<String>> result = new HashMap<String, List<String>>();
    Mcu mcu = MxSystem.getMxMcu();
    List<Context> contexts = mcu.getContexts();
    for (Context context : contexts) {
      if (context.getGenType().equals("CUBE")) {
        List<String> ips = context.getIPsInstances(true);
        result.put(context.getCoreName(), ips);
      }
    }
    UsedIpInstancePerCubeContext = result;
  }

  public static Map<String, List<String>> getUsedIpInstancePerCubeContext() {
    return UsedIpInstancePerCubeContext;
  }

  /**
   * An empty core matches every instance; otherwise the instance must belong to the core's CUBE
   * context, and a core without one matches nothing.
   */
  public static boolean isIpUsed(String core, String ipInstance) {
    if (core.isEmpty()
        || (!core.isEmpty() && getUsedIpInstancePerCubeContext().get(core) != null
            && getUsedIpInstancePerCubeContext().get(core).contains(ipInstance))) {
      return true;
    }
    return false;
  }

  /**
   * Cores initializing a DMA service come from contexts marking the service, or one of its
   * controllers, as initialized. Failing that, the first core whose used IPs contain the service
   * is returned. Non-DMA IPs give an empty list, and lookup exceptions are ignored.
   */
  public static List<String> getDMACoreInitializers(IP dmaIp) {
    List<String> dmaCores = new ArrayList<String>();

    if (!(dmaIp instanceof DMAService)) {
      return dmaCores;
    }

    DMAService dma = (DMAService) dmaIp;

    Mcu mcu = MxSystem.getMxMcu();
    List<Context> contexts = mcu.getContexts();

    for (Context context : contexts) {
      for (IP ip : context.getIPs(true)) {
        try {
          if (ip instanceof DMAController) {
            if (((DMAController) ip).getDmaName()
                .equals(dma.getInstanceName())) {
              if (context.isInitializerContext(ip)) {
                if (!dmaCores.contains(context.getCoreName())) {
                  dmaCores.add(context.getCoreName());
                }
              }
            }
          }
          if ((ip instanceof DMAService)) {
            if (ip.getInstanceName().equals(dma.getInstanceName())) {
              if (context.isInitializerContext(ip)) {
                if (!dmaCores.contains(context.getCoreName())) {
                  dmaCores.add(context.getCoreName());
                }
              }
            }
          }
        } catch (Exception e) {
        }
      }
    }
    if (!dmaCores.isEmpty()) {
      return dmaCores;
    }
    List<String> cores = mcu.getCores();
    for (String core : cores) {
      List<IP> ips = mcu.getUsedCoreIps(core);
      for (IP ip : ips) {
        try {
          if ((ip instanceof DMAService)) {
            if (ip.getInstanceName().equals(dma.getInstanceName())) {
              dmaCores.add(core);
              break;
            }
          }
        } catch (Exception e) {
        }
      }
      if (!dmaCores.isEmpty()) {
        break;
      }
    }
    return dmaCores;
  }

  public static Map<String, Object> getConfigs() {
    return configs;
  }

  public static void setConfigs(Map<String, Object> configs) {
    CodeGenerator.configs = configs;
  }



  public static String getBootMode() {
    return bootMode;
  }

  public static void setBootMode(String bootMode) {
    CodeGenerator.bootMode = bootMode;
  }

  /**
   * More than one core counts as dual core, except for the "STM32MP1" family.
   */
  public static boolean isMCUDualCore() {
    List<String> cores = MxSystem.getMxMcu().getCores();
    if ((cores.size() > 1) && !MxSystem.getMxMcu().getFamily().equals("STM32MP1")) {
      return true;
    }
    return false;
  }

  public static List<String> getListOfIpsUsedByBspCommonDriver() {
    return listOfIpsUsedByBspCommonDriver;
  }

  public static void setListOfIpsUsedByBspCommonDriver(List<String> listOfIpsUsedByBspCommonDriver) {
    CodeGenerator.listOfIpsUsedByBspCommonDriver = listOfIpsUsedByBspCommonDriver;
  }

  public static List<String> getListOfIpsUsedByBspBusIODriver() {
    return listOfIpsUsedByBspBusIODriver;
  }

  public static void setListOfIpsUsedByBspBusIODriver(List<String> listOfIpsUsedByBspBusIODriver) {
    CodeGenerator.listOfIpsUsedByBspBusIODriver = listOfIpsUsedByBspBusIODriver;
  }

  public static boolean isStaticLibrary() {
    return staticLibrary;
  }

  public static void setStaticLibrary(boolean _statiLibrary) {
    staticLibrary = _statiLibrary;
  }

  public static String getSourceNature() {
    return sourceNature;
  }

  public static void setSourceNature(String sourceNature) {
    CodeGenerator.sourceNature = sourceNature;
  }

  /**
   * Returns a copy; an empty core gives the union of all cores, and an unknown core an empty list.
   */
  public static List<String> getListOfUsedIP(String core) {
    if (core.isEmpty())
      return getListOfUsedIP();

    List<String> result = new ArrayList<String>();
    if (listOfUsedIP != null && listOfUsedIP.get(core) != null) {
      result.addAll(listOfUsedIP.get(core));
    } else {
      return result;
    }
    return result;
  }

  /**
   * Concatenates every core's list, so an IP used by two cores appears twice.
   */
  public static List<String> getListOfUsedIP() {
    List<String> result = new ArrayList<String>();
    if (listOfUsedIP != null) {
      for (String key : listOfUsedIP.keySet()) {
        if (listOfUsedIP.get(key) != null) {
          result.addAll(listOfUsedIP.get(key));
        }
      }
    }
    return result;
  }

  /**
   * With several NVIC services on a dual-core part, the service at the core's position in the core
   * list is returned; otherwise the MCU's default or first service is returned.
   */
  public static NVICService getNvicService(String core) {

    List<NVICService> nvicList = MxSystem.getMxMcu().getNVICServiceList();
    List<String> coreList = MxSystem.getMxMcu().getCores();
    NVICService nvic = MxSystem.getMxMcu().getNVICService();
    if (nvicList == null || nvicList.size() <= 1) {
      return nvic;
    } else {
      if (isMCUDualCore()) {
        int i = 0;
        for (String coreElem : coreList) {
          if (coreElem.equals(core)) {
            return nvicList.get(i);
          }
          i++;
        }
        return nvic;
      }
      return nvicList.get(0);
    }
  }

  /**
   * Keeps the first occurrence of each element by equals, preserving order, in quadratic time.
   */
  public static ArrayList removeDoublons(ArrayList list) {
    ArrayList result = new ArrayList();
    for (int i = 0; i < list.size(); i++) {
      Object o = list.get(i);
      if (!result.contains(o))
        result.add(o);
    }
    return result;
  }

  public static String getCpucore() {
    return cpucore;
  }

  public static void setCpucore(String cpucore) {
    CodeGenerator.cpucore = cpucore;
  }


  /**
   * Returns the pins, outside EXTI mode, that carry a signal of the given instance; a pin with
   * several such signals is listed once per matching signal.
   */
  private static List<Pin> getIpUSedPins(IP ip, String core, List<Pin> pinout) {

    String ipName = ip.getInstanceName();

    List<Pin> result = new ArrayList<Pin>();
    for (Pin pin : pinout) {
      if (!pin.GetCurrentSignalIOMode().equals("EXTI")) {
        List<Signal> mappedSignals = pin.getMappedSignals();
        Signal signal = pin.GetCurrentSignal();
        if (signal instanceof SharedStack) {
          mappedSignals = signal.getGreenSignals();
        }
        for (Signal mappedSig : mappedSignals) {
          List<Mode> ipModes = mappedSig.getMappedModes();
          String iodirection = "";
          if (!ipModes.isEmpty()) {
            iodirection = mappedSig.getIODirection(ipModes.get(0));
          } else {
            iodirection = pin.GetCurrentSignalIODirection();
          }

          if (mappedSig.getIpName().equals(ipName)) {
            result.add(pin);
          }
        }
      }
    }

    return result;

  }

  /**
   * Builds the bus defines for an IP used by a BSP bus driver: BUS_<instance>_INSTANCE, then for
   * each of its pins BUS_<signal>_GPIO_PIN, _GPIO_AF, _GPIO_PORT and the clock enable and disable
   * macros. With LL GPIO, pin, port and AF values are mapped to their LL defines.
   */
  private static LinkedHashMap setBusdefines(String ipName, String core) {
    LinkedHashMap busdefines = new LinkedHashMap();
    Mcu mcu = MxSystem.getMxMcu();
    IP ip = mcu.getIP(ipName);
    List<Pin> pinoutData = null;
    GPIOService gpio = mcu.getGpioService();

    HALvsLL mappignDefines = null;
    if (!getDriverToBeUsed("GPIO").equals("HAL")) {
      mappignDefines = IPConfigManager.getMappingDefines(gpio);
    }

    pinoutData = IPConfigManager.getUsedPins(core);

    if (ip != null && !ip.getName().equals("GPIO")) {
      // foreach pin used by this master bus

      String instanceDefName = "BUS_" + ip.getInstanceName() + "_INSTANCE";
      // For instance "I2C1" this gives BUS_I2C1_INSTANCE set to "I2C1".
      String instanceDefValue = ip.getInstanceName();

      busdefines.put(instanceDefName, instanceDefValue);


      for (Pin pin : getIpUSedPins(ip, core, pinoutData)) {

        pin.getPinLabel();
        String mappedSignal = pin.getMappedSignal();
        // Defines are named from the pin's mapped signal: "I2C1_SCL" gives BUS_I2C1_SCL_GPIO_PIN,
        // BUS_I2C1_SCL_GPIO_PORT and so on.
        String labelF = "BUS_" + mappedSignal;
        String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin"); // std pin param
        String aFLabelValue = pin.getGPIOParameterValue("GPIO_AF"); // std af param

        List<String> clks = IPConfigManager.getClkEnaleFucnt("GPIO", pin.getName(), "Pin", "",
            getDriverToBeUsed("GPIO"));
        String clkEnableLabelValue = null;
        String clkDisableLabelValue = null;
        if (clks != null && !clks.isEmpty()) {

          clkEnableLabelValue = clks.get(0);
          if (!clkEnableLabelValue.endsWith(")")) {
            clkEnableLabelValue += "()";
          }
          clkDisableLabelValue =
              clks.get(0).replace("ENABLE", "DISABLE").replace("EnableClock", "DisableClock");
          if (!clkDisableLabelValue.endsWith(")")) {
            clkDisableLabelValue += "()";
          }
        }
        String portLabelValue = pin.getGPIOParameterValue("GPIOx"); // std port param

        if (portLabelValue == null || pinLabelValue == null) {
          continue;
        } else {
          // results are discarded, the values keep their full define names
          pinLabelValue.replace("GPIO_PIN_", "");
          portLabelValue.replace("GPIO", "");

          String pinLabel = labelF + "_GPIO_PIN";
          String aFLabel = labelF + "_GPIO_AF";
          String clkEnableLabel = labelF + "_GPIO_CLK_ENABLE()";
          String clkDisableLabel = labelF + "_GPIO_CLK_DISABLE()";
          String portLabel = labelF + "_GPIO_PORT";


          if (!getDriverToBeUsed("GPIO").equals("HAL")) {

            if (mappignDefines != null) {
              // mapping lines

              HALvsLLItem item =
                  mappignDefines.getLLDefine("GPIO_Pin", "Pin", pinLabelValue, gpio, null);
              if (item != null) {
                pinLabelValue = item.getNewValue();
              }

              item = mappignDefines.getLLDefine("GPIOx", "GPIOx", portLabelValue, gpio, null);
              if (item != null) {
                portLabelValue = item.getNewValue();
              }

              item = mappignDefines.getLLDefine("GPIO_AF", "GPIO_AF", aFLabelValue, gpio, null);
              if (item != null) {
                aFLabelValue = item.getNewValue();
              }

            }
          }

          // The AF define is left out for pins without an alternate function; the clock defines
          // may hold null when no clock macro was found.
          busdefines.put(pinLabel, pinLabelValue);

          if (aFLabelValue != null) {
            busdefines.put(aFLabel, aFLabelValue);
          }
          busdefines.put(clkEnableLabel, clkEnableLabelValue);
          busdefines.put(portLabel, portLabelValue);
          busdefines.put(clkDisableLabel, clkDisableLabelValue);

        }
      }
    }

    return busdefines;
  }
}
