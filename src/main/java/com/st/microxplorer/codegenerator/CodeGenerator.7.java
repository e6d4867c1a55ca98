package com.st.microxplorer.codegenerator;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RefParameter;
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
 * Builds template variables from the current MCU configuration and drives CodeEngine to write
 * generated HAL and MSP files. State kept in static fields is shared by all calls.
 */
public class CodeGenerator {

    static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

    private static String halVersion = "1";

    private static String isHalSupported = "false";

    /**
     * Entries are keyed by peripheral name alone, not by core, so once a name is stored every
     * later lookup for any core returns that list. Callers below read an empty stored list as "no
     * specific code input".
     */
    public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<>();

    private static boolean bUseGetHandle = false;

    private static String bootMode = "boot0";

    private static String cpucore = "";

    private static void generateHALConfCode(List<String> ipList, String core)
            throws Exception {

        List<CodeInput> codeInputData = IPConfigManager.getHalConfigFileInputs(ipList, core);
        generateOutputCode(codeInputData, core);

        if (log.isDebugEnabled())
            log.debug("generateHALConfCode() - Generate hal_conf.h code done.");
    }

    /**
     * Peripheral-specific files for SAI, FMC, FSMC, BDMA, DMA and MDMA are generated before the
     * msp file, each only when its name is in ipList.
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
                if (!specifCodeInputCache.containsKey("BDMA")) {
                    dmaCodeInput = getSpecificCodeInput("BDMA", core);
                    specifCodeInputCache.put("BDMA", dmaCodeInput);
                } else {
                    dmaCodeInput = specifCodeInputCache.get("BDMA");
                }


                // A null list for BDMA skips the specific file; the null is still cached, so later
                // calls skip it too without asking again.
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
                // For DMA an empty list means no specific file is generated.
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


            List<CodeInput> codeInputData = IPConfigManager.getMspFileInputs(ipList, core);
            generateOutputCode(codeInputData, core);
            if (log.isDebugEnabled())
                log.debug("generateHALConfCode() - Generate msp.c code done.");

    }

    private static void generateTempFilesForIpUsedWithMW(List<String> ipList, String core)
            throws Exception {

        for (String targetPeriph : ipList) {

            List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
            if (!specifCodeInputCache.containsKey(targetPeriph)) {
                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, core);
                specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
            } else {
                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
            }
            // A peripheral with no specific input gets temp files only; one with specific input
            // gets its specific file generated first and then temp files.
            if (ipSpecificCodeInput.isEmpty()) {
                generateTempFiles(targetPeriph, core, "");
            } else {
                generateSpecificCodeFile(targetPeriph, ipSpecificCodeInput, core);
                //force the generation of temp files
                generateTempFiles(targetPeriph, "", core);
            }
        }
    }

    private static void generateTempFilesForIpUsedByBspBusIODriver(List<String> ipList, String core)
            throws Exception {

        for (String targetPeriph : ipList) {

            List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
            if (!specifCodeInputCache.containsKey(targetPeriph)) {
                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, core);
                specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
            } else {
                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
            }
            // Peripherals that have specific code input are skipped here; only those with an empty
            // list get bus IO driver temp files.
            if (ipSpecificCodeInput.isEmpty()) {
                generateTempFiles(targetPeriph, core, "IOBusDriver");
            }
        }
    }

    private static void generateTempFilesForIpUsedByBspCommonDriver(List<String> ipList, String core)
            throws Exception {

        for (String targetPeriph : ipList) {

            List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
            if (!specifCodeInputCache.containsKey(targetPeriph)) {
                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, core);
                specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
            } else {
                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
            }

            // Same rule as the bus IO variant: only peripherals with an empty specific input list
            // get common driver temp files.
            if (ipSpecificCodeInput.isEmpty()) {
                generateTempFiles(targetPeriph, core, "CommonDriver");
            }
        }
    }

    private static void generateApplicationCode()
            throws Exception {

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
     * Null inputs are ignored, so callers may pass a lookup result unchecked.
     */
    public static void generateSpecificCode(List<CodeInput> inputs, String core) throws Exception {
        if (inputs != null) {
            generateOutputCode(inputs, core);
        }
    }


    /**
     * Renders one output file per entry, in list order; null entries and entries whose condition
     * does not hold produce nothing. Each rendered entry gets the same global variables built
     * below on top of its own.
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
            if (parser.checkCondition(currentData.getCondition())) {
                Map componentList = currentData
                        .getComponents();


                if (bUseGetHandle) {
                    List<Map<String, List<IpHandler>>> handlers = new ArrayList<Map<String, List<IpHandler>>>();
                    handlers.add(getIpHandler());
                    // The handler and config lists go into the map returned by getComponents,
                    // under fixed keys the templates read.
                    componentList.put("handlers", handlers);
                }
                List<McuDataModel> datalist = new ArrayList<McuDataModel>();
                datalist.add(getMcuConfig());
                componentList.put("configs", Arrays.asList(new McuDataModel[]{getMcuConfig()}));

                //Specific part
                String templatePath = currentData.getTemplate();

                List<Variable> vars = currentData.getVariables();
                // An entry without variables gets a fresh list, so the global variables below
                // always have a list to go into.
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

                String freeRTOSName = "FREERTOS";
                // Only a dual-core MCU with a known core name gets a core suffix, e.g. cpucore
                // "ARM Cortex-M4" gives "FREERTOS_M4"; otherwise the check uses plain "FREERTOS".
                // The template variable is named "FREERTOS" either way.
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

                // Unlike the feature flags above, noMain is always defined, as "true" or "false",
                // so templates may compare its value.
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
                if (sys != null) {

                    String tbInstance = sys.getParameterDefaultValue("instance");
                    NvicVector timeBaseInterrupt = null;
                    String timeBaseInterruptName = "";

                    // Time base variables are emitted only on a single-core MCU with an NVIC
                    // service and a SYS instance; on a dual-core MCU none of them are set.
                    if ((nvic != null) && (tbInstance != null) && (!isMCUDualCore())) {
                        // Only the exact instance "RTC" selects the RTC handle type; every other
                        // instance gets TIM_HandleTypeDef.
                        if (tbInstance.equals("RTC")) {
                            vars.add(new Variable("timeBaseHandlerType", "RTC_HandleTypeDef"));
                        } else {
                            vars.add(new Variable("timeBaseHandlerType", "TIM_HandleTypeDef"));
                        }
                        timeBaseInterrupt = nvic.getTimebaseInterrupt();
                        // Without a time base interrupt the variable is still added, holding an
                        // empty name.
                        if (timeBaseInterrupt != null)
                            timeBaseInterruptName = timeBaseInterrupt.getName();
                        vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                        // The handle name is "h" plus the lowercased instance, e.g. "TIM3" gives
                        // "htim3" and "RTC" gives "hrtc".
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
                if (Cortex != null) {
                    String iCache = (Cortex.getParameterValue("CPU_ICache", null));
                    // Cache variables are added only when the setting is present and not
                    // "Disabled", so templates can test for their presence alone.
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
                    // The "__NULL" value, like a missing one, leaves mpuControl undefined for the
                    // template.
                    if (mpuEnable_Value != null && (!mpuEnable_Value.equals("__NULL"))) {
                        vars.add(new Variable("mpuControl", mpuEnable_Value));
                    }
                }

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
                    // Without a USB remap macro, USB_interruptRemapMacro stays undefined.
                    if (remapMacro != null)
                        vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
                }
                // isHalSupported and isClockLL are always defined; isLLUsed, isHALUsed,
                // isUsedMiddleware and GFXMMUisUsed appear only when true.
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

                String CodeResultPath = currentData.getOutputFile();
                // Only ".c" and ".cpp" count as sources; every other output, whatever its
                // extension, is registered as a header.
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

                if (componentList.isEmpty()) {
                    setStatus(
                            "WARNING",
                            "Warning: No Configuration is done! Template code files are generated.");
                }
            }
        }
    }

}
