package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * Builds the lists of IP names used by middleware, computes the default peripheral and
 * middleware init function lists, and generates the main code and static library code.
 */
public class CodeGenerator
{

    final static Logger log = Logger.getLogger(CodeGenerator.class.getName());

        /**
     * @brief Get a list to map peripheral used by middleware
     * This list gives for each handler, instance name corresponding to Handle in case of MX_GetHandle
     * For example : I2C_HandleTypeDef hi2c1; instance name is I2C1
     * @return list of IP names used by middleware
     */
    public static List<String> getListOfIpsUsedByMW(String core)
    {
        final Mcu mcu = MxSystem.getMxMcu();
        boolean clearIpListDone = false;
        final List<String> result = new ArrayList<>();

        final List<IP> usedIpList = mcu.getInUseIPs();
        for (IP ip : usedIpList)
        {
            // Only middleware used on the given core contributes.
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
                // Graphics middleware maps its needs from parser conditions suffixed with its
                // instance number. For example, GRAPHICS1 gives the suffix "1".
                if (ip.getName().equalsIgnoreCase("GRAPHICS")) {
                    // The operators | bind tighter than &&, and | does not short-circuit, so every
                    // checkCondition call runs. The test reduces to this: DMA2D is added for the
                    // Embedded Wizard or TouchGFX stack, or for the STemWin stack when MW_DMA2D_MW
                    // holds and the display interface is not FMC.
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
                    // LTDC with DSIHOST adds GFXMMU only on the STM32L4 family.
                    if (mcu.getParser().checkCondition("Display_Interface_LTDC_DSIHOST" + ip.getInstanceName().replace("GRAPHICS", "")) && !"STM32L4".equals(mcu.getFamily())) {
                        result.add("LTDC");
                        result.add("DSIHOST");
                    }
                    if (mcu.getParser().checkCondition("Display_Interface_LTDC_DSIHOST" + ip.getInstanceName().replace("GRAPHICS", "")) && "STM32L4".equals(mcu.getFamily())) {
                        result.add("LTDC");
                        result.add("DSIHOST");
                        result.add("GFXMMU");
                    }
                    if (mcu.getParser().checkCondition("USE_Touch_GFX_STACK")) {
                        // Only a non-null Instrumentation value adds a timer, named by appending
                        // the value, so "2" gives "TIM2".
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
     * When true, GPIO init is generated even with no used pins.
     */
    private static boolean freePinsAsAnalog = false;

    /**
     * Per-IP generic code inputs, filled lazily in HALCompliant main generation.
     */
    public static  Map<String, List<CodeInput>> codeInputCache = new HashMap<String, List<CodeInput>>();

    /**
     * Controls whether peripheral init names are built. See getDefaultFunctionList.
     */
    private static boolean bUseGetHandle = false;

    private static ArrayList<fctDefinition> functionList = new ArrayList<>();

    private static LinkedHashMap<String, List<String>> packNameByVendor = new LinkedHashMap<>(); // By default there is only one vendor for one component ==> one key = one value

    private static LinkedHashMap<String, String> thirdPartiesFunctionList = new LinkedHashMap<>();

    private static boolean functionListDone = false;

    private static int FCT_NAME_MISA_RULES_SIZE_MAX = 100;

    /**
     * Builds the ordered init function names, grouped under Peripherals, Middlewares and
     * ThirdParties. Order of insertion is the order of the calls in main.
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
        // Both static maps are rebuilt on each call, so their contents describe only the last core
        // asked for.
        thirdPartiesFunctionList.clear();
        packNameByVendor.clear();

        Mcu mcu = MxSystem.getMxMcu();
        RCCService rcc = mcu.getRCCService();
        // RCC gets SystemClock_Config on a single-core MCU. On a dual-core MCU, only the core
        // whose name ends in M7 gets it, and only in boot0 mode.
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
        // This map is the static field itself, not a copy, so the next call's clear() also empties
        // the map already returned here.
        result.put("ThirdParties",thirdPartiesFunctionList);
        List<String> ipFunctionName = new ArrayList<>();
        List<IP> usedMiddlewareList = new ArrayList<>();
        Iterator<String> ipIt = ipList.iterator();

        /* First pass: group the vendors of the third party components by pack name */
        while (ipIt.hasNext())
        {
            String ipName = ipIt.next();
            // SYS, DMA, BDMA, MDMA and RCC match whole names, ignoring case. NVIC, CORTEX, DEBUG
            // and PWR match case-sensitive prefixes. The DMA kinds were already added above.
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

        ipIt = ipList.iterator();
        while (ipIt.hasNext()) {
            String ipName = ipIt.next();
            if(!(ipName.equalsIgnoreCase("SYS") || ipName.equalsIgnoreCase("DMA") || ipName.equalsIgnoreCase("BDMA") || ipName.equalsIgnoreCase("MDMA") || ipName.equalsIgnoreCase("RCC") || ipName.startsWith("NVIC") || ipName.startsWith("CORTEX") || ipName.startsWith("DEBUG") || ipName.startsWith("PWR"))){

                IP ip = mcu.getIP(ipName);
                if(ip instanceof ThirdPartySw){
                    ThirdPartySw thirdParty = (ThirdPartySw) ip;
                    // Only third-party components with a template, a checked component and a
                    // grouped pack get an init name.
                    if(thirdParty.hasTemplate() && thirdParty.hasComponentChecked() && packNameByVendor.get(thirdParty.getPackName()) != null) {
                        String instanceName = thirdParty.getInstanceName();
                        String fctName = "";
                        List<String> vendorList = packNameByVendor.get(thirdParty.getPackName());
                        // A pack with one entry uses the middleware name. Otherwise the name is
                        // vendor_pack_version, so that vendors of the same pack stay distinct.
                        if(vendorList.size() == 1){
                            fctName = thirdParty.getMwName();
                        }else {
                            fctName = thirdParty.getVendor() + "_" + thirdParty.getPackName() + "_" + thirdParty.getVersion();
                        }
                        String ipVoidName = "MX_" + fctName  + "_Init";
                        // The patterns are regexes. Dots and hyphens become underscores so the
                        // result is a C identifier: vendor V, pack P, version 1.2.0 gives
                        // MX_V_P_1_2_0_Init.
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
                        IP instIt1 = instIt.next();
                        // When bUseGetHandle is true, no instance gets a peripheral init name or
                        // enters the middleware list. Otherwise, instances named in the middleware
                        // IP list are skipped here.
                        if ((!bUseGetHandle) && (!getListOfIpsUsedByMW().contains(instIt1.getInstanceName()))){

                            String instanceName = instIt1.getInstanceName();
                            //No need to build functionList for instances that don't have init fct used by MW only
                            String ipn = instIt1.getInstanceName(); //MCU Instance name

                            String ipVoidName = "MX_" + instanceName;
                            // Graphics keeps its bare instance name, without the MX_ prefix.
                            if(instanceName.equals("GRAPHICS")){
                                ipVoidName = instanceName;
                            }
                            ConfigModel instanceConfigModel = null ;
                            if (instIt1 instanceof Middleware) {
                                usedMiddlewareList.add(instIt1);
                            } else {
                                instanceConfigModel = IPConfigManager.getIpInstanceConfigModel(ipn);
                                List<String> halMode = getHalModes(mcu.getIP(instanceName));
                                // The plain MX_<instance>_Init form is used when there is no HAL
                                // mode, when the instance is the mode plus digits (mode USART,
                                // instance USART2 gives MX_USART2_Init), or for FMC/FSMC, timers
                                // and CEC. Only the first HAL mode is looked at.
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
                                    // Example: instance USART1 in mode UART gives
                                    // MX_USART1_UART_Init.
                                    ipVoidName = ipVoidName + "_" + halMode.get(0) + "_Init"; //If same instance is used in multiple modes, only one entry is used for instance init function
                                }
                                ipFunctionName.add(ipVoidName);
                                // A repeated instance name overwrites its value but keeps its
                                // first position in the ordered map.
                                peripheralInits.put(instanceName, ipVoidName);
                            }
                        }
                    }
                }
            }
        }

        // Middleware names come from getName(), not the instance. Third parties are excluded
        // because they were named above. FREERTOS is never given an init entry.
        for(IP instIt : usedMiddlewareList){
            if(!(instIt instanceof ThirdPartySw)){
                String instanceName = instIt.getInstanceName();
                // MCU InstanceName
                String ipn = instIt.getInstanceName();
                Middleware middleware = (Middleware) instIt;
                String ipVoidName = "MX_" + middleware.getName();
                // Graphics gives GRAPHICS_Init.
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
     * Generates main code for the given core. The ipList argument is modified in place.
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
        // These IPs have no init of their own in main, so they are removed from the caller's list
        // before it is used.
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
        ipFunctionName = returnFunctionList(ipList, usedMiddlewareList, core);
        getAllRefComponents(usedMiddlewareList, core);
        usedThirdPartyList = mcu.getThirdParties();
        if (!usedThirdPartyList.isEmpty()) {
            getAllBspComponents(usedThirdPartyList);
        }
        // A single-core MCU passes an empty core name.
        if(isMCUDualCore()){
            functionList = getFunctionList(core);
        }else{
            functionList = getFunctionList("");
        }
        if (!codeMode.equals("HALCompliant")) {
            // Outside HALCompliant mode, FMC and FSMC are left out of the main configuration.
            ipList.remove("FMC");
            ipList.remove("FSMC");
            List<CodeInput> codeInputData = IPConfigManager.getMainConfig(functionList, ipList, clockConfigs, enabledSystemVectors, core);
            // getMainConfig must return at least one input, and the first one carries the template
            // data models.
            Map<String, List> datatModels = codeInputData.get(0).getComponents();
            datatModels.put("LLincludes", getAllIncludes());
            // BspConfIncludes is set only when there are includes, so templates can test whether
            // it is present.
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
            // The first input's variable list, with the HAL-compliant keys added, is shared by
            // every input.
            variables.add(new Variable("HALCompliant", "HALCompliant"));
            variables.add(new Variable("FamilyName", mcu.getFamily()));
            variables.add(new Variable("CoreName", core));
            variables.add(new Variable("Line", mcu.getMcuSubFamily()));
            for(CodeInput in : codeInputData)
                in.setVariables(variables);
            List peripheralsInitData = new ArrayList<>();
            peripheralsMap.put("Peripherals", peripheralsInitData);
            for (String ipName : ipList) {
                IP ip = mcu.getIpByName(ipName);
                // A missing IP is only logged. The name still gets generic code inputs, because
                // null is not a Middleware.
                if (ip == null) {
                    log.warn("IP not found : " + ipName);
                }
                if (!(ip instanceof Middleware) && !ipName.matches("FS*MC") && !ipName.startsWith("NVIC")) {
                    List<CodeInput> codeInputDataForIP = new ArrayList<>();
                    // The cache key is the IP name alone, so a later call for another core reuses
                    // the inputs cached for the first core that asked.
                    if (codeInputCache.containsKey(ipName)) {
                        codeInputDataForIP = codeInputCache.get(ipName);
                    } else {
                        codeInputDataForIP = IPConfigManager.getIPGenericCodeInputs(ipName, core);
                        codeInputCache.put(ipName, codeInputDataForIP);
                    }
                    // Each IP contributes the IPdatas of its first input. Only its ConfigInput
                    // entries are appended to main's inputs.
                    peripheralsInitData.add(codeInputDataForIP.get(0).getComponents().get("IPdatas"));
                    for (CodeInput in : codeInputDataForIP) {
                        if (in.getType().equals("ConfigInput")) {
                            codeInputData.add(in);
                        }
                    }
                }
            }
            datatModels.put("Peripherals", peripheralsInitData);
            // In HALCompliant mode, LL includes are added only when LL is used and the MCU
            // supports it.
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
     * Generates the static library main for the core. The variables set here replace any that
     * getStaticLibConfig supplied.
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
     * Read when choosing the core that gets SystemClock_Config.
     */
    private static String bootMode = "boot0";

    }
