package com.st.microxplorer.codegenerator;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * Builds the template variables and component lists for each code input and runs the code engine
 * on them. All settings are static and shared between calls.
 */
public class CodeGenerator {

    /** log4 logger */
    final static Logger log = Logger.getLogger(CodeGenerator.class.getName());
            
    /** CubeHAL version to be used **/
    private static String halVersion = "1";

    /** HAL is supported by IP/Mcu or not **/
    private static String isHalSupported = "false";

    /** HAL Handle for Ip **/
    private static boolean bUseGetHandle = false;

    /** identify the list of IP per core */
    private static Map<String, List<String>> listOfUsedIP = new HashMap<>();

    /** boot mode **/
    private static String bootMode = "boot0";

    /** core used in code generation  */
    private static String cpucore = "";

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
            // Null inputs, and inputs whose condition does not hold for this core, produce no
            // file.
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
            vars.addAll(getGraphicsglobalVariable(core));
            vars.add(new Variable("hal_version", halVersion));
            String freeRTOSName = "FREERTOS";
            // The name comes from the static cpucore, not the core argument. For example, "ARM
            // Cortex-M4" gives "FREERTOS_M4".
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
            // && binds tighter than ||. The rule is: an STM32H7 with ETH in use, and either a
            // single core with LWIP absent or unused, or LWIP present but unused, or this core's
            // list holding ETH without LWIP.
            if ("STM32H7".equals(mcu.getFamily()) && eth != null && eth.isUsed() && (!isMCUDualCore()
                    && (lwip == null || lwip != null && !lwip.isUsed()) || lwip != null && !lwip.isUsed()
                    || !getListOfUsedIP(core).contains("LWIP") && getListOfUsedIP(core).contains("ETH"))) {
                vars.add(new Variable("H7_ETH_NoLWIP", "1"));
                vars.add(new Variable("ETH_Core", getIPCoreInitializer(eth)));
            }
            if (eth != null && eth.isUsed()) {
                List<RefParameter> curentParams = eth.getAllRequiredRefParametersVariable();
                for (RefParameter param : curentParams) {
                    Variable parmaVar = new Variable(param.getName(), eth.getParameterValue(param, param.getId()));
                    vars.add(parmaVar);
                }
            }
            String sysName = "SYS";
            String timebasePrefix = "";
            // On a dual-core MCU the M4 uses "SYS_M4" while the M7 keeps "SYS". The prefix turns
            // "ARM Cortex-M4" into "_M4", so variables become, for example, "timeBaseHandler_M4".
            // A single core gets no prefix.
            if (isMCUDualCore() && !core.isEmpty()) {
                sysName = "SYS_" + core.replace("ARM Cortex-", "");
                if (isMCUDualCore() && core.endsWith("M7")) {
                    sysName = "SYS";
                }
                timebasePrefix = "_" + core.toUpperCase().replace("ARM CORTEX-", "");
            }
            IP sys = mcu.getIP(sysName);
            // The SYS IP chosen above must exist on this MCU.
            String tbInstance = sys.getParameterDefaultValue("instance");
            NvicVector timeBaseInterrupt = null;
            String timeBaseInterruptName = "";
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
                // The handle name is "h" plus the lower-cased instance. For example, "TIM6" gives
                // "htim6".
                vars.add(new Variable("timeBaseHandler" + timebasePrefix, "h" + tbInstance.toLowerCase()));
                // Any instance not starting with RTC or TIM is reported as SysTick, or as "None"
                // when the NVIC has no timebase interrupt.
                if (!tbInstance.startsWith("RTC") && !tbInstance.startsWith("TIM")) {
                    if (timeBaseInterrupt != null) {
                        timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                        vars.add(new Variable("timeBaseSource" + timebasePrefix, "SysTick"));
                    } else {
                        vars.add(new Variable("timeBaseSource" + timebasePrefix, "None"));
                    }
                } else {
                    // For RTC and TIM sources, the NVIC is expected to report a timebase interrupt
                    // that takes the handle.
                    timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                    vars.add(new Variable("timeBaseSource" + timebasePrefix, tbInstance));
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
                String mpuEnable_Value = cortex.getParameterValue("MPU_Control", null);
                // With LL drivers, the MPU control value is swapped for its LL define when a
                // mapping exists. Otherwise it is kept as is.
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
                // "__NULL" counts as no value, so no mpuControl variable is emitted.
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
            String CodeResultPath = currentData.getOutputFile();
            // Any output that is not .c or .cpp, for example .h, is recorded as a header.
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
            // The warning is raised after the file is generated, so template code is still written
            // when nothing is configured.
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
            // For GPDSC output, timebase variables are emitted only for a single-core MCU, with no
            // core prefix.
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
                // Unlike per-core generation, there is no "None" fallback here, so a timebase
                // interrupt is expected in both branches.
                if (!tbInstance.startsWith("RTC") && !tbInstance.startsWith("TIM")) {
                    timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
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
            // The NVIC service is fetched again before the USB remap lookup.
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
        // Entries from a previous MCU are cleared before the list is refilled for every core the
        // current MCU reports.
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
        // The result is null on every path. Callers read listOfUsedIP instead.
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
        Mcu mcu = MxSystem.getMxMcu();
        String nvicinst = "NVIC";
        NVICService nvic = mcu.getNVICService();
        // On a dual-core STM32H7, any core not ending in "M7" falls back to NVIC2.
        if (isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
            if (core.endsWith("M7")) {
                nvicinst = "NVIC1";
                nvic = (NVICService) mcu.getIP("NVIC1");
            } else {
                nvic = (NVICService) mcu.getIP("NVIC2");
                nvicinst = "NVIC2";
            }
        }
        // This stays null when the MCU reports no IPs in use.
        List<String> result = null;
        boolean addNvic = false;
        String nvicIpName = "";
        if (mcu.getInUseIPs() != null) {
            result = new ArrayList<>();
            for (IP currentIP : mcu.getInUseIPs()) {
                if (!currentIP.getName().startsWith("GFXSIMULATOR")) {
                    String ipName = currentIP.getName();
                    // On a multi-core MCU, an IP is skipped when it is not assigned to this core
                    // and no DMA initializer names the core. Third-party software is checked
                    // separately below. With an empty core every IP is kept.
                    if (!isIpUsed(core, currentIP.getInstanceName())
                            && !getDMACoreInitializers(currentIP).contains(core) && !core.isEmpty()
                            && !(currentIP instanceof ThirdPartySw)) {
                        continue;
                    }
                    if (currentIP instanceof ThirdPartySw) {
                        ThirdPartySw sw = (ThirdPartySw) currentIP;
                        // Third-party software is listed only when it supports this core and has
                        // at least one mode set.
                        if (sw.isSupportedCore(core) && !currentIP.getModesSet().isEmpty() && !result.contains(ipName)) {
                            result.add(ipName);
                        }
                        continue;
                    }
                    // CORTEX_M7 is exempt because the digit stripping would turn it into
                    // "CORTEX_M" and then "CORTEX".
                    if (!ipName.equals("CORTEX_M7")) {
                        // reduce an instance name to its IP name: drop trailing digits and the "_" suffix
                        if (ipName.matches(".*\\d++")) {
                            // Reduce an instance name to its IP name: strip trailing digits, keep
                            // the part before the first "_", then strip digits again. For example,
                            // "TIM17" becomes "TIM" and "ABC2_D1" becomes "ABC2_D", then "ABC2",
                            // then "ABC". Names that don't end in a digit are kept whole.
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
                        // The pattern matches USART, UART, LPUART and similar names, so all of
                        // them are listed under one "USART" entry. For example, "LPUART1" becomes
                        // "LPUART" and then "USART".
                        if (ipName.matches("L*P*US*ART")) {
                            ipName = "USART";
                        }
                        if (ipName.matches("USB_OTG.*")) {
                            ipName = "USB_OTG";
                        }
                    }
                    // Each IP name appears at most once, and IPs whose config file is "none" are
                    // left out.
                    if (!result.contains(ipName) && !"none".equals(currentIP.getConfigFile())) {
                        // With HAL support, RCC is never listed, and NVIC is held back so that it
                        // is added once, under nvicinst, after the loop.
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
            // The NVIC instance name is used rather than the reduced IP name, so the entry reads
            // "NVIC1" or "NVIC2" on a dual-core STM32H7.
            result.add(nvicinst);
        }
        if (useResMgrUtility()) {
            // RESMGR_UTILITY is dropped from the list whenever the utility is used. The contains
            // checks above keep at most one entry, so one removal is enough.
            int index = result.indexOf("RESMGR_UTILITY");
            if (index != -1) {
                result.remove(index);
            }
        }
        return result;
    }
    
}
