/*
 * Builds the data models and template inputs that drive C code generation for a microcontroller
 * project. This covers per-peripheral configuration models, pin, DMA and MDMA setup, interrupt
 * entries and clock-enable macros, plus the template/output pairs for main, HAL config, MSP and
 * per-IP files. Configuration XML is loaded through initConfig or initLLConfig, depending on
 * whether an instance uses the HAL or LL driver, and is kept in CodeGenerator's configCache or
 * llConfigCache so later calls reuse the parsed database. getIPConfigModelsList is the central
 * assembler: it merges mode-selected Config entries with pinout, DMA/MDMA, NVIC and clock data
 * into one ConfigModel per instance, and memoizes the list per IP name. The other input builders
 * wrap these models in CodeInput objects, each pairing an input map, a template path and an output
 * path. Static caches here and in CodeGenerator keep results until clearData and
 * clearipConfigModelCache reset them.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.ApiDbIPConfig;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.DMAController;
import com.st.microxplorer.mcu.DMAMuxService;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MDMARequest;
import com.st.microxplorer.mcu.MDMARequestSet;
import com.st.microxplorer.mcu.MDMAService;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.SharedStack;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IPConfigManager {
    /**
     * Shared logger for every static method here; missing config files are reported at warn level
     * and absent RefConfig entries at error level.
     */
    static final Logger log = Logger.getLogger(IPConfigManager.class.getName());
    /**
     * Every instance model built by getIPConfigModelsList is appended here.
     * getIpInstanceConfigModel searches it by instance name, and clearData sets it back to null,
     * so it grows across IPs until that reset.
     */
    private static List<ConfigModel> ipInstancesConfigModelList = null;
    /**
     * List of not used pin
     */
    private static List<Pin> notUsedPin = null;
  /**
   * Gates the middleware flag in getIPConfigModelsList: while it is false, an instance listed by
   * CodeGenerator.getListOfIpsUsedByMW is marked with setIsMWUsed("true").
   */
  private static boolean bUseGetHandle = false;

  private static Map<String, HALvsLL> defineMappingCache = new HashMap<String, HALvsLL>();
  private static Map<String, List<String>> lldrivers = new HashMap<String, List<String>>();
  /**
   * Keyed by IP name only, not by core, so a second getIPConfigModelsList call for the same IP
   * with another core name returns the first list until clearipConfigModelCache empties the map.
   */
  public static Map<String, List<ConfigModel>> ipConfigModelCache=  new HashMap<String, List<ConfigModel>> ();
  /**
   * Holds names added through addVariables_Name; setVariables_Name swaps in the caller's list
   * itself, so later additions go into that list.
   */
  private static List<String> variables_Name = new ArrayList<>();

    /**
     * Loads the HAL configuration database for target, or reuses the one already parsed in
     * configCache, and returns a ConfigModel holding its Config entries. It also registers the
     * database's HAL sources, headers, root folder, reference components and ref config files with
     * CodeGenerator, so it has side effects even when the caller ignores the model. It returns
     * null only when neither candidate file exists; an exception during loading is printed and
     * logged, and the model is still returned, possibly without configs.
     */
    private static ConfigModel initConfig(String target, String type, String dbPath) throws DbException {
        ConfigModel configurationDataDB = new ConfigModel(target, type);
        ApiDbIPConfig xml_db = null;
        // The cache key is the target alone, so a later call with the same target but another
        // dbPath gets the first database back.
        boolean configIsAvailable = CodeGenerator.configCache.isAvailableConfig(target);
        if (!configIsAvailable) {
           String ip_xmlPath = CodeGenerator.getCodeGendbPath() + "mcu/config/" + dbPath;
            xml_db = null;
            try {
              // dbPath is first tried as a file path on its own; when that file exists it is used
              // as is, otherwise the path built under the code-generation database's mcu/config
              // folder and resolved by DbFinder is used. For example, a bare "X_Configs.xml" that
              // is not found relative to the working folder falls through to the database copy.
              ip_xmlPath = DbFinder.getFilePathLinkedToMcu(ip_xmlPath);
              File xmlFile= new File(dbPath);
              if(!xmlFile.exists()){
                xmlFile = new File(ip_xmlPath);
              }else{
                ip_xmlPath=dbPath;
              }
              if (!xmlFile.exists()) {                  
                    log.warn("WARNING: Missing Config File for " + target + " ip!!");
                    return null;
                }
                xml_db = new ApiDbIPConfig(target, ip_xmlPath, "HAL");
                configurationDataDB.setConfig(xml_db.getConfigList());
                configurationDataDB.setIncludeFiles(xml_db.getIncludeFiles());
                // Recording the target, its include files and the parsed database lets later calls
                // take the cache branch and lets callers such as getPinoutConfigModelList look
                // includes up by target name in getIpIncludes.
                CodeGenerator.configCache.addIpList(target);
                CodeGenerator.configCache.addIpIncludes(target, xml_db.getIncludeFiles());
                CodeGenerator.configCache.addDbConfigList(xml_db);
            } catch (Exception e) {
                e.printStackTrace();
                log.info("Problem in initConfig. ");
            }
        } else {
            // On a cache hit only the config list is set on the new model; its include files are
            // not, so callers read includes from the cache's include map instead of the model.
            xml_db = CodeGenerator.configCache.getDbConfigList(target);
            configurationDataDB.setConfig(xml_db.getConfigList());
        }
        if (xml_db != null) {

            // These registrations run on both the load and the cache-hit path, so each call hands
            // the same sources, headers and root folder to CodeGenerator again.
            for (String fileName : xml_db.getHalSources()) {
                CodeGenerator.addFileToCompile(fileName, "source");
            }
            for (String fileName : xml_db.getHalHeaders()) {
                CodeGenerator.addFileToCompile(fileName, "header");
            }
            List<RefComponent> refComponnents = xml_db.getRefComponentList();
            if (refComponnents != null) {
                CodeGenerator.addRefComponentDB(target, refComponnents);
            }
            CodeGenerator.addFileToCompile(xml_db.getRootFolder(), "RootFolder");

            // Ref config files describe extra generated files; getIPConfigModelsList later looks
            // them up by name through getRefConfigFile and fills their arguments.
            if (xml_db.getRefConfigFileList() != null) {
                for (RefConfigFile fileName : xml_db.getRefConfigFileList()) {
                    configurationDataDB.addRefConfigFiles(fileName);
                }
            }
        }
        return configurationDataDB;
    }
    
    /**
     * Loads a configuration database by path below the MxSystem database folder only to register
     * its HAL sources, headers, root folder and reference components with CodeGenerator; no Config
     * entries are returned. getClockConfig calls it for RCC to register the files of the second
     * driver when both HAL and LL are in use. Unlike initConfig it passes a null driver type,
     * calls updateRefComponentDB instead of addRefComponentDB, and records nothing in either
     * config cache, so every call parses the file again.
     */
    protected static void getRefComponent(String target, String type, String dbPath) {
      ConfigModel configurationDataDB = new ConfigModel(target, type);
      ApiDbIPConfig xml_db = null;
        CodeGenerator.configCache.isAvailableConfig(target);
        String ip_xmlPath = MxSystem.getDataBasePath() + dbPath;
        
            xml_db = null;
            try {
              // DbFinder may swap in a file linked to the current MCU; the existence check runs on
              // that resolved path, and a missing file only logs a warning, leaving xml_db null so
              // nothing is registered.
              ip_xmlPath = DbFinder.getFilePathLinkedToMcu(ip_xmlPath);
              File xmlFile= new File(ip_xmlPath);
              if(xmlFile.exists()){
                  xml_db = new ApiDbIPConfig(target, ip_xmlPath, null);
              }else{
                  log.warn("WARNING: Missing Config File for " + target + " ip!!");
              }            
            } catch (Exception e) {
                e.printStackTrace();
                log.info("Problem in initConfig. ");
            }
        
        if (xml_db != null) {
          for (String fileName : xml_db.getHalSources()) {
            CodeGenerator.addFileToCompile(fileName, "source");
          }
          for (String fileName : xml_db.getHalHeaders()) {
            CodeGenerator.addFileToCompile(fileName, "header");
          }
          List<RefComponent> refComponnents = xml_db.getRefComponentList();
          if (refComponnents != null) {
            CodeGenerator.updateRefComponentDB(target, refComponnents);
          }
          CodeGenerator.addFileToCompile(xml_db.getRootFolder(), "RootFolder");
          
          if (xml_db.getRefConfigFileList() != null) {
            for (RefConfigFile fileName : xml_db.getRefConfigFileList()) {
              configurationDataDB.addRefConfigFiles(fileName);
            }
          }
        }
    }

    /**
     * 
     * @param configType
     * @param driver
     * @param core
     * @return
     * @throws DbException
     */
    static List<ConfigModel> getPinoutConfigModelList(String configType, String driver,String core) throws DbException {
        // Builds one ConfigModel per used pin of the core, named "GPIO" plus the pin name, holding
        // the Config entries its mapped mode requires, a "clock" init service and the GPIO include
        // files. With configType "Init" the mode's reference configs are used; with any other
        // value a single "DeInit" config is used, and only when the mode has init configs. When
        // the GPIO configuration file is missing or has no configs, an empty list is returned even
        // if pins are used.
        List<ConfigModel> pinsConfigList = new ArrayList<ConfigModel>();
        List<Pin> pinoutData = getUsedPins(core);
        Iterator<Pin> pinoutIt = pinoutData.iterator();
        Pin currentPin;
        Mcu mcu = MxSystem.getMxMcu();
        IP gpio = mcu.getIP("GPIO");
        ConfigModel pinoutConfig = null;

        // The LL database is loaded only when LL is requested and the MCU supports LL; otherwise
        // the HAL database is used, so "LL" on an MCU without LL support falls back to the HAL
        // files.
        if (driver.equals("LL") && CodeGenerator.isMCULLSupported()) {
            pinoutConfig = initLLConfig("GPIO", "IP", gpio.getConfigFile() + "_Configs.xml");
        } else {
            pinoutConfig = initConfig("GPIO", "IP", gpio.getConfigFile() + "_Configs.xml");
        }

        if (pinoutConfig != null && pinoutConfig.getConfigs() != null && !pinoutConfig.getConfigs().isEmpty()) {
            List<String> includeFiles = new ArrayList<String>();
            // Includes are read from the HAL cache's include map under "GPIO"; when that entry is
            // absent every pin model gets an empty include list.
            if (CodeGenerator.configCache.getIpIncludes() != null
                    && CodeGenerator.configCache.getIpIncludes().get("GPIO") != null) {
                includeFiles = CodeGenerator.configCache.getIpIncludes().get("GPIO");
            }

            int i = 0;
            LogicalParser parser = mcu.getParser();

            while (pinoutIt.hasNext()) {

                currentPin = pinoutIt.next();
                String currentMode = "";
                Signal curSignal = currentPin.GetCurrentSignal();
                // The pin's current signal is registered as a semaphore on the MCU parser for the
                // duration of this pin's iteration and removed at its end, so conditions evaluated
                // while configs are bound can see which signal is active; the add and remove must
                // stay paired.
                if (parser != null) {
                    parser.addSemaphore(curSignal.getName(), curSignal);
                }

                String currentIp = currentPin.GetCurrentSignal().getIpName();
                // getIOMode turns the pin's mapped mode into the IO mode key that selects
                // reference configs from the GPIO service.
                currentMode = currentPin.GetCurrentSignal().getIOMode(currentPin.getMappedMode());
                List<String> configs = new ArrayList<String>();
                if (configType.equals("Init")) {
                    configs = MxSystem.getMxMcu().getGpioService().getRefModeConfigs(currentMode); // intialize
                } else {
                    List<String> initConfig = MxSystem.getMxMcu().getGpioService().getRefModeConfigs(currentMode);
                    if (initConfig != null && !initConfig.isEmpty()) {
                        configs.add("DeInit"); // de-initialized
                    }
                }
                Iterator<String> configIt = configs.iterator();
                ConfigModel currentConfig = new ConfigModel("GPIO", currentPin.getName());
                currentConfig.setUsedDriver(driver);
                while (configIt.hasNext()) {
                    String config = configIt.next();
                    Config cfg = pinoutConfig.getConfig(config);
                    Config selectedConfig = null;
                    if (cfg != null) {
                        cfg.setParser(parser);
                        // A new Config is built from the database entry and receives the
                        // pin-specific parser, lib methods and arguments below; the database entry
                        // itself only gets the MCU parser set.
                        selectedConfig = new Config(cfg);
                    }
                    if (selectedConfig != null) {
                        selectedConfig.setParser(gpio.parser);
                        selectedConfig.setLibMethod(selectedConfig.getgpioLibMethod(gpio, "gpio", currentPin));
                        selectedConfig.updateArguments(currentPin, driver);

                        // For the "PinRemapConfig" entry on the family tested here, when the pin's
                        // IP uses the HAL driver, the first lib method is renamed to the pin's
                        // default "GPIO_AF" parameter value and given an empty argument list, so
                        // it is emitted under that name with no arguments.
                        if (selectedConfig.getName().equals("PinRemapConfig") && mcu.getFamily().equals("STM32F1")) {
                        if (currentIp != null && CodeGenerator.getDriverToBeUsed(currentIp).equals("HAL")) {
                            if (selectedConfig.getLibMethod() != null && !selectedConfig.getLibMethod().isEmpty()) {
                            LibMethod remapLibMethod = selectedConfig.getLibMethod().get(0);
                            String macroName = MxSystem.getMxMcu().getGpioService().getGPIOParameterDefaultValue(currentPin, "GPIO_AF");
                            remapLibMethod.setName(macroName);
                            List<Argument> argumentlist = new ArrayList<Argument>();
                            remapLibMethod.setArguments(argumentlist);
                            }
                        }
                      }
                        currentConfig.addConfig(selectedConfig);
                    } else {
                        log.error("ERROR: the RefConfig " + config + " is not available in your config.xml file");
                    }
                }
                // A pin whose mode needs no config still gets a model, carrying only a comment
                // that names the pin and its mapped signal.
                if (configs.isEmpty() || configs.size() == 0) {
                    if (log.isDebugEnabled()) {
                        log.debug("Empty configs for mode: " + currentMode);
                    }
                    currentConfig.setComments("//--" + currentPin.getName() + " is used with "
                            + currentPin.getMappedSignal() + " signal");
                }

                // Called after the config loop so that it sees every config added for the pin.
                currentConfig.setMethods();

                String pinName = currentPin.getName();
                List<String> portClocks = new ArrayList<String>();
                String clkEnaleValue = MxSystem.getMxMcu().getGpioService().getPortClockEnableMode(currentPin.getPortName(), currentPin);
                clkEnaleValue.split(";");

                // Clock macros come from getClkEnaleFucnt in "Pin" mode, which reads the port
                // clock-enable mode and swaps each macro for its LL define when the driver is LL.
                portClocks = getClkEnaleFucnt("GPIO", pinName, "Pin", "", driver);
                currentConfig.addInitService("clock", portClocks);
                i++;
                currentConfig.setIncludeFiles(includeFiles);
                pinsConfigList.add(currentConfig);
                if (parser != null) {
                    parser.removeSemaphore(curSignal.getName());
                }

            }

            // GPIO is recorded as a used HAL module only when at least one pin is used; a project
            // with no used pins leaves it out.
            if (CodeGenerator.getDriverToBeUsed("GPIO").equals("HAL") && !pinoutData.isEmpty()) {
              CodeGenerator.addPppUsedModules("GPIO");
            }

        }
        return pinsConfigList;
    }

    /**
     * 
     * @param ipName
     * @return pinoutConfigData
     * @throws DbException
     */
    static PinoutConfigModel getPinoutConfigModelForIP(String ipName, String configType, String direction,String core) throws DbException {
        // Returns the pinout model for one IP. For "GPIO" it gathers the pin models of pins used
        // as plain IO, in EXTI mode, or reserved and not power pins, plus pins whose mapped
        // signals belong to IRTIM, SYS*, RCC, or an IP without HAL support on a HAL-capable MCU,
        // and builds the "Configure pins" comment. Other IPs, except IRTIM, SYS*, RCC, DMA, BDMA
        // and MDMA, go to getPinsConfigList with the direction filter; those excluded names return
        // null. Each call rebuilds the full pin model list, repeating getPinoutConfigModelList's
        // registrations.
        PinoutConfigModel pinoutConfigData = null;
        Mcu mcu = MxSystem.getMxMcu();
        IP ip = mcu.getIP(ipName);
        // The driver is looked up by the IP's instance name, so ipName must name an IP known to
        // the MCU.
        List<ConfigModel> pinsConfigList = getPinoutConfigModelList(configType,CodeGenerator.getDriverToBeUsed(ip.getInstanceName()),core);
        List<Pin> pinoutData = getUsedPins(core);

        if (ipName.equals("GPIO")) {
            boolean ioPins = false;
            List<ConfigModel> gpioPinsConfigList = new ArrayList<ConfigModel>();
            String configComments="";
            String comment = "as #n #t#t #t* Analog #n #t#t #t* Input #n #t#t #t* Output#n #t#t #t* EVENT_OUT#n #t#t #t* EXTI";

            if (CodeGenerator.isFreePinsAsAnalog()) {
                comment = comment.concat("#n #t#t #t* Free pins are configured automatically as Analog (this feature is enabled through #n #t#t #t* the Code Generation settings)");
            }
            List<String> ipUsedyBspBusIODriver=CodeGenerator.computeListOfIpsUsedByBspBusIODriver();
            List<String> ipUsedyBspCommonDriver=CodeGenerator.computeListOfIpsUsedByBspCommonDriver();

            Iterator<Pin> itPin = pinoutData.iterator();
            Pin cPin ;
            Signal signal;
            Iterator<ConfigModel> configModelIt;
            while (itPin.hasNext()) {
                cPin = itPin.next();
                // A pin qualifies for the GPIO block when it is mapped with IO, its signal's IO
                // mode is "EXTI", it is mapped with EXTI, or it is reserved without being a power
                // pin.
                if (cPin.isMappedWithIO() || cPin.GetCurrentSignalIOMode().equals("EXTI") || cPin.isMappedWithEXTI() ||
                		(!cPin.isPowerPin() && cPin.isReservedPin())) {
                    ioPins = true;

                    configModelIt = pinsConfigList.iterator();
                    while (configModelIt.hasNext()) {
                        ConfigModel configModel = configModelIt.next();
                        // Pin model instance names are pin names, so resolving them through
                        // mcu.getPin and comparing names selects the model built for this pin; the
                        // whole list is scanned for each pin.
                        if (mcu.getPin(configModel.getInstanceName()).getName().equals(cPin.getName())) {
                            String signalName;
                            signalName = mcu.getPin(configModel.getInstanceName()).GetCurrentSignal().getName();
                            gpioPinsConfigList.add(configModel);
                            // A free pin whose current signal name is empty is given the
                            // "GPIO_Mode" signal, and the comment is reset to the base text
                            // listing the supported modes.
                            if (cPin.isFree() && signalName.equals("")) {
                                cPin.setSignal("GPIO_Mode");
                                signalName = cPin.getName();
                                  if (!ipUsedyBspBusIODriver.contains(cPin.getName()) && !ipUsedyBspCommonDriver.contains(cPin.getName())) {

                                }
                                configComments = comment;
                            }
                        }
                    }

                } else {

                    List<Signal> ipnameList;
                    ipnameList = mcu.getPin(cPin.getName()).getMappedSignals();
                    signal = cPin.GetCurrentSignal();
                    // For a SharedStack signal its green signals replace the pin's mapped signals,
                    // so each signal of the stack is checked against the IP rules below.
                    if (signal instanceof SharedStack) {
                        ipnameList = signal.getGreenSignals();
                    }
                    String signalName;
                    String mappedSignals = "";
                    for (Signal mappedSig : ipnameList) {
                        String ipname = mappedSig.getIpName();

                        // These pins are configured in the GPIO block rather than by their own IP:
                        // IRTIM, any SYS* IP, RCC, or an IP lacking HAL support while the MCU
                        // itself supports HAL.
                        if (((ipname.equals("IRTIM") || ipname.startsWith("SYS") || ipname.equals("RCC"))
                              || (mcu.getIP(ipname) != null && !mcu.getIP(ipname).isHalSupported() && mcu.isHALSupported()))
                        ) {

                            ioPins = true;

                            configModelIt = pinsConfigList.iterator();
                            while (configModelIt.hasNext()) {
                                ConfigModel configModel = configModelIt.next();
                                if (mcu.getPin(configModel.getInstanceName()).getName().equals(cPin.getName())) {

                                    signalName = mcu.getPin(configModel.getInstanceName()).getMappedSignal();
                                    gpioPinsConfigList.add(configModel);
                                    // mappedSignals keeps names joined with ", " so each
                                    // pin-to-signal line is added once. For example, after
                                    // "USART1_TX" is listed the string holds "USART1_TX, ", which
                                    // contains "USART1_TX,", so another match for that signal is
                                    // skipped.
                                    if (!configModel.getConfigs().isEmpty() && !mappedSignals.contains(signalName + ",")) {
                                        comment = configComments.concat("\n #t#t " + cPin.getName() + "#t ------> "
                                                + signalName);
                                        mappedSignals=mappedSignals+signalName+", ";
                                        
                                    }
                                    configComments = comment;
                                }
                            }
                        }
                    }
                }
            }

            // factorizeLibMethod runs once on the complete GPIO list, after every qualifying pin
            // model has been collected.
            pinoutConfigData = new PinoutConfigModel("PINOUT", gpioPinsConfigList);
            pinoutConfigData.factorizeLibMethod();
            // The "Configure pins" comment is set only when at least one pin qualified, so a
            // project with no GPIO pins gets a model without it.
            if (ioPins) {
                pinoutConfigData.setComments("Configure pins " + configComments);
            }
            pinoutConfigData.setIpName("gpio");
        } else if (!(ipName.equals("IRTIM") || ipName.startsWith("SYS") || ipName.equals("RCC")) && !ipName.equals("DMA")
                && !ipName.equals("BDMA") && !ipName.equals("MDMA"))
        {
            pinoutConfigData = getPinsConfigList(ipName, configType, pinsConfigList, pinoutData, direction);
        }

        return pinoutConfigData;
    }

    /**
     * Filters the per-pin models to pins not in EXTI mode that carry a signal of ipName in the
     * requested direction, and wraps them in a PinoutConfigModel whose comment lists each pin and
     * signal. Direction matches case-insensitively; an empty direction accepts every direction
     * except "Output", and configType "DeInit" accepts all. Returns null for IRTIM, SYS*, RCC,
     * DMA, BDMA and MDMA.
     */
    private static PinoutConfigModel getPinsConfigList(String ipName, String configType,
            List<ConfigModel> pinsConfigList, List pinoutData, String direction) {
        List<ConfigModel> ipPinsConfigList = new ArrayList<ConfigModel>();
        PinoutConfigModel pinoutConfigData = null;
        Mcu mcu = MxSystem.getMxMcu();

        if ((ipName.equals("IRTIM") || ipName.startsWith("SYS") || ipName.equals("RCC")) || ipName.equals("DMA")
                || ipName.equals("BDMA") || ipName.equals("MDMA")) {
            // No Pinout config item
        } else {
            // configComments accumulates over all pins, and the running text is set as the comment
            // of every non-EXTI pin model visited, so later pins carry text that includes earlier
            // lines.
            String configComments = "#t";
            String comment = "";

            Iterator<ConfigModel> configModelIt = pinsConfigList.iterator();

            while (configModelIt.hasNext()) {
                ConfigModel configModel = configModelIt.next();
                Pin pin = mcu.getPin(configModel.getInstanceName());
                if (!pin.GetCurrentSignalIOMode().equals("EXTI")) {

                    List<Signal> mappedSignals;
                    mappedSignals = pin.getMappedSignals();

                    Signal signal = pin.GetCurrentSignal();
                    if (signal instanceof SharedStack) {
                        mappedSignals = signal.getGreenSignals();
                    }

                    for (Signal mappedSig : mappedSignals) {

                        // The direction comes from the signal's first mapped mode; a signal with
                        // no mapped modes falls back to the pin's current signal direction.
                        List<Mode> ipModes = mappedSig.getMappedModes();
                        String iodirection = "";
                        if (!ipModes.isEmpty()) {
                            iodirection = mappedSig.getIODirection(ipModes.get(0));
                        } else {
                            iodirection = pin.GetCurrentSignalIODirection();
                        }

                        // Example: with direction "" an "Input" signal is accepted and an "Output"
                        // one is not, so output pins appear only in the second call from
                        // getIPConfigModelsList that passes "Output"; with configType "DeInit"
                        // both are accepted whatever the direction.
                        if (mappedSig.getIpName().equals(ipName)
                                && (iodirection.equalsIgnoreCase(direction)
                                        || (direction.equals("") && !iodirection.equalsIgnoreCase("Output"))
                                        || configType.equals("DeInit"))) {
                            // A matching pin whose model has no configs is left out of the list
                            // and the comment.
                            if (!configModel.getConfigs().isEmpty()) {
                                comment = configComments.concat("\n #t"
                                        + configModel.getInstanceName() + "#t ------> " + mappedSig.getName());
                                configComments = comment;
                                ipPinsConfigList.add(configModel);
                            }

                        }
                    }

                    configModel.setComments(configComments);
                }
            }

            pinoutConfigData = new PinoutConfigModel("PINOUT", ipPinsConfigList);
            pinoutConfigData.factorizeLibMethod();
            pinoutConfigData.setComments(ipName + " GPIO Configuration" + configComments);
            pinoutConfigData.setIpName(ipName);
            // The direction is stored so the "gpio" and "gpioOut" models built by
            // getIPConfigModelsList stay distinguishable.
            pinoutConfigData.setDirection(direction);

        }

        return pinoutConfigData;
    }

    /**
     * 
     * @param ipName
     * @param configType
     * @param core
     * @return
     * @throws DbException
     */
    static PinoutConfigModel getPinoutConfigModelForSAI(String ipName, String configType,String core) throws DbException {
        // Builds the pinout model for one SAI sub-block, named as an instance plus "_A" or "_B".
        // The suffix becomes pattern; the name without it selects signals of that SAI IP, and the
        // first mapped mode of the pin's mapped signal must start with "SAI" plus the pattern or,
        // for block A only, not start with "SAI" at all. Example: "SAI2_B" yields pattern "_B" and
        // IP "SAI2"; a pin whose mode starts with "SAI_B" is kept and one starting with "SAI_A" is
        // dropped. No direction filter applies and pins without configs are still added.
        PinoutConfigModel pinoutConfigData = null;
        Mcu mcu = MxSystem.getMxMcu();
        String driver = CodeGenerator.getDriverToBeUsed("SAI");

        String signalName;
        List<ConfigModel> pinsConfigList = getPinoutConfigModelList(configType,driver,core);

        // A name outside this list keeps an empty pattern; then the IP name is used unchanged and
        // the mode test reduces to starting with "SAI".
        String pattern = "";
        if (ipName.equals("SAI_A")) {
            pattern = "_A";
        } else if (ipName.equals("SAI1_A")) {
            pattern = "_A";
        } else if (ipName.equals("SAI_B")) {
            pattern = "_B";
        } else if (ipName.equals("SAI1_B")) {
            pattern = "_B";
        } else if (ipName.equals("SAI2_A")) {
            pattern = "_A";
        } else if (ipName.equals("SAI2_B")) {
            pattern = "_B";
        } else if (ipName.equals("SAI3_A")) {
            pattern = "_A";
        }

        else if (ipName.equals("SAI3_B")) {
            pattern = "_B";
        }

        else if (ipName.equals("SAI4_A")) {
            pattern = "_A";
        }

        else if (ipName.equals("SAI4_B")) {
            pattern = "_B";
        }

        String configComments = "#t";

        String comment = "";

        List<ConfigModel> ipPinsConfigList = new ArrayList<ConfigModel>();

        Iterator<ConfigModel> configModelIt = pinsConfigList.iterator();

        while (configModelIt.hasNext()) {
            ConfigModel configModel = configModelIt.next();

            Pin cPin = MxSystem.getMxMcu().getPin(configModel.getInstanceName());

            List<Signal> signalList;

            signalList = mcu.getPin(cPin.getName()).getMappedSignals();
            Signal signal = mcu.getPin(cPin.getName()).GetCurrentSignal();
            if (signal instanceof SharedStack) {
                signalList = signal.getGreenSignals();
            }

            String mappedSignals = "";

            // The mode check uses the pin's mapped signal looked up through mcu.getSignal, not the
            // loop signal, so every matching loop signal of a pin tests the same mode.
            signalName = MxSystem.getMxMcu().getPin(configModel.getInstanceName()).getMappedSignal();

            for (Signal mappedSig : signalList) {
                String tmpIpname = mappedSig.getIpName();

                if (tmpIpname.equals(ipName.replace(pattern, ""))) {
                    String mode = "";
                    List<Mode> mappedMode = mcu.getSignal(signalName).getMappedModes();
                    if (mappedMode != null && !mappedMode.isEmpty()) {
                        mode = mappedMode.get(0).getInternalName();
                    }

                    if (mode.startsWith("SAI" + pattern) || (!mode.startsWith("SAI") & "_A".equals(pattern))) {

                        comment = configComments.concat("\n #t" + configModel.getInstanceName() + "#t ------> "
                                + signalName);

                        configComments = comment;
                        ipPinsConfigList.add(configModel);
                    }
                }
            }
        }
        pinoutConfigData = new PinoutConfigModel("PINOUT", ipPinsConfigList);
        pinoutConfigData.factorizeLibMethod();
        // The comment joins name, "_Block" and pattern, e.g. "SAI1_A" gives "SAI1_A_Block_A GPIO
        // Configuration" followed by the pin lines.
        pinoutConfigData.setComments(ipName + "_Block" + pattern + " GPIO Configuration" + configComments);
        pinoutConfigData.setIpName(ipName);

        return pinoutConfigData;
    }

    /**
     * Loads the define mapping stored as the IP name plus "DT_DefMapping.xml" in the DTConfig
     * folder and stores it in CodeGenerator's define-mapping cache under the instance name. Unlike
     * getMappingDefines it does not read the cache first, so each call reloads the file; when the
     * file is missing it returns null and caches nothing.
     */
    public static HALvsLL getRCCDTMappingDefines(IP targetIP) {
        String ipName = targetIP.getName();
        String filePath = "";
        filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/DTConfig/" + ipName + "DT_DefMapping.xml";

        File mappingFile = new File(filePath);

        if (mappingFile.exists()) {
            HALvsLL result = ApiDbHALvsLL.loadHALvsLL(filePath);
            CodeGenerator.getDefineMappingCache().put(targetIP.getInstanceName(), result);
            return result;
        }

        return null;
    }

    /**
     * Produces the CodeInputs for the gpio source and header: pinout models, GPIO includes, the
     * union of per-pin clock macros and EXTI interrupt entries, rendered by createGenericCodeInput
     * under the name "gpio". Pin models are built here for the clock list and again inside
     * getPinoutConfigModelForIP for the data, so both reflect the same pins.
     */
    static List<CodeInput> getPinoutConfig(String gpioName, String core) throws DbException {
        List<PinoutConfigModel> pinoutConfigData = new ArrayList<PinoutConfigModel>();
        List<CodeInput> result = new ArrayList<CodeInput>();
        List<String> includeFiles = new ArrayList<String>();

        String driver = CodeGenerator.getDriverToBeUsed("GPIO");
        List<ConfigModel> pinsConfigList = getPinoutConfigModelList("Init",driver,core);

        if (pinsConfigList != null) {
            // Includes are copied item by item into a fresh list, so later additions such as
            // "main.h" do not touch the cached list.
            if (CodeGenerator.configCache.getIpIncludes() != null
                    && CodeGenerator.configCache.getIpIncludes().get("GPIO") != null) {

                Map<String, List<String>> all_includes = CodeGenerator.configCache.getIpIncludes();
                if (all_includes != null && all_includes.get("GPIO") != null) {
                    for (String include : all_includes.get("GPIO")) {
                        includeFiles.add(include);
                    }
                }
            }
            // Only the existence of this template matters: it decides whether "main.h" is appended
            // to the includes further down.
            File mainhFile = new File(CodeGenerator.getCodeGendbPath() + "templates/mxconstant.ftl");

            PinoutConfigModel datasGPIO = getPinoutConfigModelForIP("GPIO", "Init", "",core);
            if (datasGPIO != null) {
                // Variables are sorted by name so the generated declarations come out in the same
                // order whatever the pin order.
                Collections.sort(datasGPIO.getVariables(), new Comparator<Variable>() {
                    @Override
                    public int compare(final Variable a, final Variable b) {
                        return a.getName().compareTo(b.getName());
                    }
                });
                pinoutConfigData.add(datasGPIO);
            }
            if (log.isDebugEnabled()) {
                log.debug("Create Pinout Configuration data --> END <--");
            }
            
            // On an MCU without HAL support each in-use IP also gets its own pinout model. IRTIM,
            // SYS* and RCC pass lowercase "gpio", which fails the case-sensitive "GPIO" test and
            // so takes the per-IP branch of getPinoutConfigModelForIP.
            if (!MxSystem.getMxMcu().isHALSupported()) {
                List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
                for (IP ip : ips) {
                    PinoutConfigModel datasIP = null;
                    if (ip.getName().equals("IRTIM") || ip.getName().startsWith("SYS") || ip.getName().equals("RCC")) {
                        datasIP = getPinoutConfigModelForIP("gpio", "Init", "",core);
                    } else {
                        datasIP = getPinoutConfigModelForIP(ip.getInstanceName(), "Init", "",core);
                    }
                    if (datasIP != null) {
                       datasIP.setIpName(ip.getName());
                        Collections.sort(datasIP.getVariables(), new Comparator<Variable>() {
                            @Override
                            public int compare(final Variable a, final Variable b) {
                                return a.getName().compareTo(b.getName());
                            }
                        });
                        pinoutConfigData.add(datasIP);
                    }
                }
            }
            
            List<String> clockEnableMacros = new ArrayList<String>();
            // The union keeps first-seen order and drops repeats; for example per-pin clock lists
            // [A], [A], [B] give [A, B].
            Iterator configIt = pinsConfigList.iterator();
            while (configIt.hasNext()) {
                ConfigModel current = (ConfigModel) configIt.next();
                List<String> clkmacros = (List<String>) current.getInitServices().get("clock");
                for (String macro : clkmacros) {
                    if (!clockEnableMacros.contains(macro)) {
                        clockEnableMacros.add(macro);
                    }
                }
            }
            Map inputs = new HashMap();
            inputs.put("datas", pinoutConfigData);
            inputs.put("includes", includeFiles);
            inputs.put("clock", clockEnableMacros);
            NVICService nvic = MxSystem.getMxMcu().getNVICService();
            Mcu mcu = MxSystem.getMxMcu();
            // On a dual-core MCU of the family tested here, a core name ending in "M7" uses
            // "NVIC1" and any other core uses "NVIC2"; single-core MCUs keep the default NVIC
            // service.
            if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
            	if (core.endsWith("M7")) {
            		// M7
            		nvic = (NVICService)mcu.getIP("NVIC1");
            	}else {
            		// M4 - we suppose that only M4 is available
            		nvic = (NVICService)mcu.getIP("NVIC2");
            	}
            
            }
            List<NvicStruct> nvicInitServices = new ArrayList<NvicStruct>();
            if (nvic != null) {
                List<String> nvicIRQList = nvic.getEnabledVectorStrings("EXTI");
                List<NvicVector> extiVector = nvic.isExtiUsed();
                nvicIRQList.add("EXTI2_3_IRQn");
                if (extiVector != null) {
                    // Each EXTI vector becomes an NvicStruct with sub and preemption priority, the
                    // "PriorityGroup" value and MSP placement; the driver is set to "LL" only when
                    // the vector isn't HAL-used and LL is supported, otherwise it stays unset.
                    for (NvicVector vector : extiVector) {
                        NvicStruct nvicServ = new NvicStruct();
                        nvicServ.setVector(vector.getName());
                        if (!vector.isHalUsed() && CodeGenerator.isMCULLSupported()) {
                            nvicServ.setUsedDriver("LL");
                        }
                        int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
                        nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
                        int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
                        nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
                        String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
                        nvicServ.setGroup(interruptGroupPriority);
                        nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit());
                        nvicInitServices.add(nvicServ);
                    }
                }
                // The same list feeds both the init and the deinit side of the template.
                inputs.put("InitNvic", nvicInitServices);
                inputs.put("DeInitNvic", nvicInitServices);
            }
            // With LL, the includes are replaced by the LL cache's GPIO includes, dropping the HAL
            // ones gathered earlier, and a "driver" entry holding "LL" is added.
            if (driver.equals("LL") && CodeGenerator.isMCULLSupported()) {

                includeFiles = CodeGenerator.llConfigCache.getIpIncludes().get("GPIO");
                List<String> drivers = new ArrayList<>();
                drivers.add(driver);
                inputs.put("driver", drivers);

            }
            if (mainhFile.isFile()) {
                // file present
                if (includeFiles == null) {
                    includeFiles = new ArrayList<String>();
                }

                // The list is copied before "main.h" is added so the cached include list is not
                // modified; a null list from the LL cache starts as empty.
                List<String> ls = new ArrayList<String>(includeFiles);
                ls.add("main.h");
                includeFiles = ls;
            }
            inputs.put("includes", includeFiles);

            result.addAll(createGenericCodeInput("gpio", inputs, core));
            return result;
        }
        return null;
    }

    /**
     * Builds one ConfigModel per user DMA request of the DMA service found for ipName, holding the
     * Configs its mode requires with lib methods and arguments bound to that request. Returns an
     * empty list when no service is found or the service is the MDMA service, which
     * getMDMAConfigModelList handles. If the configuration file fails to load, the models are
     * still returned with their handles but without configs.
     */
    static List<ConfigModel> getDMAConfigModelList(String configType, String driver, String ipName) throws DbException{
        List<ConfigModel> dmaRequestsConfigList = new ArrayList<ConfigModel>();
        Mcu mcu = MxSystem.getMxMcu();
        DMAService dmaService = mcu.getDmaService(ipName);


        if (dmaService == null || dmaService instanceof MDMAService) {
            return dmaRequestsConfigList;
        }

        String dmaName = dmaService.getInstanceName();
        CodeGenerator.getDriverToBeUsed(dmaName);


        ConfigModel dmaInitConfigs = null;

        if (driver.equals("LL") && CodeGenerator.isMCULLSupported()) {
            dmaInitConfigs = initLLConfig(dmaName, "IP", dmaService.getConfigFile() + "_Configs.xml");
        } else {
            dmaInitConfigs = initConfig(dmaName, "IP", dmaService.getConfigFile() + "_Configs.xml");

        }

        List<UserDMARequest> userDMARequests = dmaService.getUserRequests();

        if (userDMARequests != null) {
            for (UserDMARequest dmaRequest : userDMARequests) {
                ConfigModel newConfigModel = null;
                // Model names replace "/" with "_". A memory-to-memory request joins request and
                // flow names; a generated request uses its request name; other requests use
                // peripheral and request names, e.g. peripheral "SPI1" with request "SPI1/TX"
                // gives "SPI1" and "SPI1_TX".
                if (dmaRequest.isMemoryToMemoryTransfer()) {
                    newConfigModel = new ConfigModel(dmaName,
                            dmaRequest.getRequestName().replace("/", "_") + "_" + dmaRequest.getFlowName());
                    newConfigModel.setUsedDriver(driver);
                } else if (dmaRequest.isGeneratedRequest()) {
                    newConfigModel = new ConfigModel(dmaName, dmaRequest.getRequestName().replace("/", "_"));
                    newConfigModel.setUsedDriver(driver);

                } else {

                    newConfigModel = new ConfigModel(dmaName, dmaRequest.getPeripheralName().replace("/", "_"),
                            dmaRequest.getRequestName().replace("/", "_"));

                    newConfigModel.setUsedDriver(driver);
                }
                dmaRequest.getConfigs();
                // The handle name stored on the model is what getIPConfigModelsList later gathers
                // into the "dma" deinit service.
                String handlerName = dmaService.getDMAHandle(dmaRequest);
                newConfigModel.setDmaHandel(handlerName);
                dmaRequestsConfigList.add(newConfigModel);
                List<String> usedConfigs = dmaService.getRefModeConfigs(dmaRequest.getMode().getInternalName());
                if (usedConfigs != null && dmaInitConfigs != null) {
                    Iterator confIt = usedConfigs.iterator();
                    while (confIt.hasNext()) {
                        String configName = (String) confIt.next();
                        Config config = dmaInitConfigs.getConfig(configName);
                        if (config != null) {
                            config.setParser(dmaService.parser);
                            config.setLibMethod(config.getLibMethod(dmaService, null,dmaRequest));
                            config.updateArguments(dmaService, dmaRequest, null, driver);
                            // For HAL the lib method type is forced to "HAL"; for any other driver
                            // the method is marked as not returning a HAL status.
                            for (LibMethod tmpLM : config.getLibMethod()) {
                            	  if (driver.equals("HAL")) {
                                  	// ensure that the config is using the good type
                                    tmpLM.setType("HAL");
                                } else {
                                    tmpLM.setReturnHAL("false");
                                }
                            }                         
                            newConfigModel.addConfig(config);
                        } else {
                            log.error("ERROR: the RefConfig " + configName + " is not available in your config.xml file");
                        }
                    }
                    // setMethods runs only when at least one config was found, so a request whose
                    // configs are all missing keeps no methods.
                    if (!newConfigModel.getConfigs().isEmpty()) {
                        newConfigModel.setMethods();
                    }
                }
            }
            // The DMA instance is recorded as a used HAL module only when it has at least one user
            // request.
            if (CodeGenerator.getDriverToBeUsed(dmaName).equals("HAL") && !userDMARequests.isEmpty()) {
              CodeGenerator.addPppUsedModules(dmaName);
            }

        }
    return dmaRequestsConfigList;

    }

    /**
     * Builds one ConfigModel per request of each MDMA request set, binding the Configs of the
     * request's mode to that request. MDMA requests are named by flow and full request name; other
     * sets by peripheral and request name. On a dual-core MCU with a core given, sets owned by
     * another core are skipped. Unlike the DMA builder, nothing is built when the configuration
     * file fails to load.
     */
    static List<ConfigModel> getMDMAConfigModelList(String configType, String driver, String ipName,String core) throws DbException{
        List<ConfigModel> dmaRequestsConfigList = new ArrayList<ConfigModel>();
        Mcu mcu = MxSystem.getMxMcu();
        MDMAService dmaService = mcu.getMdmaService();

        if (dmaService == null) {
            return dmaRequestsConfigList;
        }

        String dmaName = dmaService.getInstanceName();

        ConfigModel dmaInitConfigs = null;

        if (driver.equals("LL") && CodeGenerator.isMCULLSupported()) {
            dmaInitConfigs = initLLConfig(dmaName, "IP", dmaService.getConfigFile() + "_Configs.xml");
        } else {
            dmaInitConfigs = initConfig(dmaName, "IP", dmaService.getConfigFile() + "_Configs.xml");

        }

        List<MDMARequestSet> mdmaRequestSets = dmaService.getMdmaRequestSets();


        if (dmaInitConfigs != null && mdmaRequestSets != null) {
            for (MDMARequestSet mdmaRequestSet : mdmaRequestSets) {
                boolean validRequest = true;

                    if (!core.isEmpty() && CodeGenerator.isMCUDualCore()) {

                        mdmaRequestSet.getPeripheral();
                        // The set's first request decides ownership: the unique context short name
                        // of its associated IP must end the core name, so, for example, a core
                        // string ending in "M4" keeps a set whose IP context short name is "M4".
                        MDMARequest req = mdmaRequestSet.getRequests().get(0);
                        if (req != null && dmaService.getAssociatedIP(req) != null) {
                            String dmaContext = dmaService.getAssociatedIP(req).getContextAllowed().getUniqueContextShortName();
                            if (!core.endsWith(dmaContext)) {
                                validRequest = false;
                            }
                        }
                    }

                    if (validRequest) {
                        // Requests are read from the updated set returned here, not from the
                        // original set.
                        MDMARequestSet updatedRequestSet = mdmaRequestSet.updateRequestSetForCodeGenerator();

                        for (MDMARequest mdmaRequest : updatedRequestSet.getRequests()) {
                            ConfigModel newConfigModel = null;
                            if (updatedRequestSet.isMdmaRequest()) {
                                newConfigModel = new ConfigModel(dmaName, mdmaRequest.getFlowName(),
                                        mdmaRequest.getFullRequestName());
                                newConfigModel.setUsedDriver(driver);
                            } else {
                                newConfigModel = new ConfigModel(dmaName, updatedRequestSet.getPeripheral(),
                                        mdmaRequest.getRequestName());
                                newConfigModel.setUsedDriver(driver);
                            }
                            String handlerName = dmaService.getDMAHandle(mdmaRequest);
                            newConfigModel.setDmaHandel(handlerName);
                            dmaRequestsConfigList.add(newConfigModel);
                            List<String> usedConfigs = dmaService.getRefModeConfigs(mdmaRequest.getMode().getInternalName());
                            if (usedConfigs != null) {
                                Iterator confIt = usedConfigs.iterator();

                                while (confIt.hasNext()) {
                                    String configName = (String) confIt.next();
                                    Config config = dmaInitConfigs.getConfig(configName);
                                    if (config != null) {
                                        config.setParser(dmaService.parser);
                                        config.setLibMethod(config.getLibMethod(dmaService, null,
                                                mdmaRequest));
                                        config.updateArguments(dmaService, mdmaRequest, null, driver);

                                        for (LibMethod tmpLM : config.getLibMethod()) {
                                            // Only non-HAL drivers are adjusted; HAL lib methods
                                            // keep the type read from the database, unlike the DMA
                                            // builder, which forces "HAL".
                                            if (!driver.equals("HAL")) {
                                                tmpLM.setReturnHAL("false");
                                            }
                                        }
                                        newConfigModel.addConfig(config);
                                    } else {
                                        log.error("ERROR: the RefConfig " + configName
                                                + " is not available in your config.xml file");
                                    }
                                }

                                if (!newConfigModel.getConfigs().isEmpty()) {
                                    newConfigModel.setMethods();

                                }
                            }

                        }
                    }
            }

            if (CodeGenerator.getDriverToBeUsed(dmaName).equals("HAL") && !mdmaRequestSets.isEmpty()) {
              CodeGenerator.addPppUsedModules(dmaName);
            }

        }
        return dmaRequestsConfigList;
    }
    /**
     * Picks, from all request models of the DMA service found for ipName, those relevant to
     * ipName. For names other than "DMA" and "BDMA" it keeps models whose instance name equals the
     * name. For "DMA" or "BDMA" it keeps memory-to-memory and generator models, registers an
     * "hdma_" handle for each HAL one in CodeGenerator, and flags those handles when a matching
     * DMA interrupt is generated. Returns null rather than an empty list when nothing matches or
     * loading failed.
     */
    public static List<ConfigModel> getDMAConfigModelForIP(String ipName,String core){

      List<ConfigModel> result = null;  
      List<ConfigModel> allDmaRequestsConfigModel = null;
      // ipName must name an IP known to the MCU, since its instance name selects the driver passed
      // on.
      IP targetIP = MxSystem.getMxMcu().getIP(ipName);
      try {
        allDmaRequestsConfigModel = getDMAConfigModelList("Init",CodeGenerator.getDriverToBeUsed(targetIP.getInstanceName()),ipName);
      }catch (DbException ex) {
        log.fatal("Exception caught", ex);
      }

      if (allDmaRequestsConfigModel != null) {
        for (ConfigModel requestConfigModel : allDmaRequestsConfigModel) {

        if (!ipName.equals("DMA") && !ipName.equals("BDMA")){
          if (requestConfigModel.getInstanceName().equals(ipName)) {
            if (result == null) {
              result = new ArrayList<ConfigModel>();
            }
            result.add(requestConfigModel);
          }
        }else if ((requestConfigModel.getInstanceName().contains(ipName)||requestConfigModel.getIpName().equals("DMA")||requestConfigModel.getIpName().equals("BDMA")) &&
            (requestConfigModel.getInstanceName().contains("MEMTOMEM") || requestConfigModel.getInstanceName().contains("GENERATOR")) ) {
          if (result == null) {
            result = new ArrayList<ConfigModel>();
          }
          NVICService nvic = MxSystem.getMxMcu().getNVICService();
          Mcu mcu = MxSystem.getMxMcu();
          if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
            if (core.endsWith("M7")) {
              // M7
              nvic = (NVICService)mcu.getIP("NVIC1");
            }else {
              // M4 - we suppose that only M4 is available
              nvic = (NVICService)mcu.getIP("NVIC2");
            }

          } 

          List<UserDMARequest> dmaReqs = MxSystem.getMxMcu().getDmaService(ipName).getUserMemoryToMemoryRequests();
          dmaReqs.addAll(MxSystem.getMxMcu().getDmaService(ipName).getGeneratedRequests());
          // The handle key is ipName, "_" and the request name, and the variable is "hdma_" plus
          // the lowercase request name; for example "DMA" with request "MEMTOMEM_X" gives key
          // "DMA_MEMTOMEM_X" and handle "hdma_memtomem_x". Without a request name the instance
          // name is used instead.
          if(CodeGenerator.getDriverToBeUsed(requestConfigModel.getSafeInstanceName()).equals("HAL")) {
            if(!requestConfigModel.getDmaRequestName().equals("")){
              CodeGenerator.addIphandler(ipName + "_" + requestConfigModel.getDmaRequestName(),"hdma_" + requestConfigModel.getDmaRequestName().toLowerCase(),"DMA_HandleTypeDef");
            }else{
              CodeGenerator.addIphandler(ipName + "_" + requestConfigModel.getInstanceName(), "hdma_" + requestConfigModel.getInstanceName().toLowerCase(), "DMA_HandleTypeDef");
            }            
          }
          for(UserDMARequest req : dmaReqs) {
            NvicVector nvicVector = nvic.getVectorFromFlow(req);
            if (nvicVector != null) {
              nvicVector.getHalHandler();
            }
            NvicVector dmamuxVector = null;
            // The DMAMUX vector is consulted only when the request's own vector is enabled but
            // does not generate its IRQ handler and the target IP is a DMAMuxService.
            if(req.isEnabled() && nvicVector != null && nvicVector.getEnable() && !nvicVector.isIrqHandlerGenerated() 
                && targetIP instanceof DMAMuxService) {
                dmamuxVector = nvic.getDmamuxVector(ipName);
            }
            // All memory-to-memory and generated requests of the service are checked for each kept
            // model, so any one with an enabled, generated vector, directly or through DMAMUX,
            // flags that model's handles.
            if(req.isEnabled() && nvicVector != null && nvicVector.getEnable() && 
                (nvicVector.isIrqHandlerGenerated() || ( (dmamuxVector != null) && dmamuxVector.isIrqHandlerGenerated()) )){
              List<IpHandler> ipHList = null;
              if(!requestConfigModel.getDmaRequestName().equals("")){
                ipHList = CodeGenerator.getIpHandler(ipName + "_" + requestConfigModel.getDmaRequestName());
              }else {
                ipHList = CodeGenerator.getIpHandler(ipName + "_" + requestConfigModel.getInstanceName());
              }
              if(ipHList != null) {                
                for(IpHandler ipH : ipHList) {
                  ipH.setUseNvic(true);
                }
              }
            }
          }
          result.add(requestConfigModel);
        }
      }
    }
    return result;

  }

  /**
   * For names other than "MDMA" it keeps the MDMA request models whose instance name equals the
   * name. For "MDMA" it keeps all models whose instance name contains "MDMA", registers an
   * "hmdma_" handle for the first model of each channel when HAL drives it, and flags handles when
   * the MDMA vector is enabled with a generated handler. Returns null when nothing matches or
   * loading failed.
   */
  public static List<ConfigModel> getMDMAConfigModelForIP(String ipName,String core) {

    List<ConfigModel> result = null;
    List<ConfigModel> allDmaRequestsConfigModel = null;
    IP targetIP = MxSystem.getMxMcu().getIP(ipName);
    try {
      allDmaRequestsConfigModel = getMDMAConfigModelList("Init",CodeGenerator.getDriverToBeUsed(targetIP.getName()),ipName,core);
    } catch (DbException ex) {
      log.fatal("Exception caught", ex);
    }
    if (allDmaRequestsConfigModel != null) {
      String currentMdmaChannel= "";
      boolean firstRequestOnChannel = false;
      for (ConfigModel requestConfigModel : allDmaRequestsConfigModel) {
        if (!ipName.equals("MDMA")) {
          if (requestConfigModel.getInstanceName().equals(ipName)) {
            if (result == null) {
              result = new ArrayList<ConfigModel>();
            }
            result.add(requestConfigModel);
          }
        } else if (requestConfigModel.getInstanceName().contains("MDMA")) {
          // only the first request on the channel generates the handle
          if (!requestConfigModel.getInstanceName().equals(currentMdmaChannel)) {
            currentMdmaChannel = requestConfigModel.getInstanceName();
            firstRequestOnChannel = true;
          } else {
            firstRequestOnChannel = false;
          }
          if (result == null) {
            result = new ArrayList<ConfigModel>();
          }
          if (firstRequestOnChannel) {
            if(CodeGenerator.getDriverToBeUsed(requestConfigModel.getIpName()).equals("HAL")) {
              if(!requestConfigModel.getDmaRequestName().equals("")){
                CodeGenerator.addIphandler("MDMA_" + requestConfigModel.getDmaRequestName(),"hmdma_" + requestConfigModel.getDmaRequestName().toLowerCase(),"MDMA_HandleTypeDef");
              }else{
                CodeGenerator.addIphandler("MDMA_" + requestConfigModel.getInstanceName(), "hmdma_" + requestConfigModel.getInstanceName().toLowerCase(), "MDMA_HandleTypeDef");
              }            
            }
          }
          		NVICService nvic = MxSystem.getMxMcu().getNVICService();
          		Mcu mcu = MxSystem.getMxMcu();
          		if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
                	if (core.endsWith("M7")) {
                		// M7
                		nvic = (NVICService)mcu.getIP("NVIC1");
                	}else {
                		// M4 - we suppose that only M4 is available
                		nvic = (NVICService)mcu.getIP("NVIC2");
                	}
                
            }
          		
            // All MDMA requests share one MDMA vector, so one enabled vector with a generated
            // handler flags the handles of every kept model.
            NvicVector nvicVector = nvic.getMdmaVector();
            if(nvicVector != null) {
              if(nvicVector.getEnable() && nvicVector.isIrqHandlerGenerated()) {
                List<IpHandler> ipHList = null;
                if(!requestConfigModel.getDmaRequestName().equals("")){
                  // In this branch ipName is "MDMA", so this key matches the "MDMA_" key
                  // registered above.
                  ipHList = CodeGenerator.getIpHandler(ipName + "_" + requestConfigModel.getDmaRequestName());
                }else {
                  ipHList = CodeGenerator.getIpHandler(ipName + "_" + requestConfigModel.getInstanceName());
                }
                if(ipHList != null) {                
                  for(IpHandler ipH : ipHList) {
                    ipH.setUseNvic(true);
                  }
                }
              }
            }
          result.add(requestConfigModel);
        }
      }
    }
    return result;

  }



    /**
     * Wraps each in-use IP in a single ConfigModel built from the IP itself and renders it through
     * createGenericCodeInput under the IP's name, returning all produced inputs in IP order.
     */
    static List<CodeInput> getIPCodeInputs(String core) throws DbException {
        List<CodeInput> result = new ArrayList<CodeInput>();
        List<IP> peripheralsData = MxSystem.getMxMcu().getInUseIPs();

        Iterator<IP> periphIt = peripheralsData.iterator();
        while (periphIt.hasNext()) {
            IP periph = periphIt.next();
            List<ConfigModel> codeInputList = new ArrayList<ConfigModel>();
            ConfigModel inputDatas = new ConfigModel(periph, "IP");
            codeInputList.add(inputDatas);
            Map inputs = new HashMap();
            inputs.put("datas", codeInputList);
            result.addAll(createGenericCodeInput(periph.getName().toString(), inputs, core));
        }
        return result;
    }

  /**
   * Assembles one ConfigModel per instance of ipName for the core: Config entries chosen by the
   * instance's modes, the HAL mode name, clock macros, pinout models, DMA and MDMA models and
   * handles, NVIC entries, and deinit counterparts. The list is cached per IP name and every model
   * is also appended to ipInstancesConfigModelList. An IP without instances returns null and is
   * not cached; one with an empty instance list caches null, which the null check treats as a
   * miss, so it is rebuilt on every call.
   */
  public static List<ConfigModel> getIPConfigModelsList(String ipName, String coreName) throws DbException {
        if(ipConfigModelCache.get(ipName)!= null){
          return ipConfigModelCache.get(ipName);
        }
        List<ConfigModel> result = null;
        List<IP> instances = CodeGenerator.getIPInstances(ipName, coreName);      
        Iterator<IP> instanceIt;

  		List<NVICService> nvicList = MxSystem.getMxMcu().getNVICServiceList();
        NVICService nvic = MxSystem.getMxMcu().getNVICService();
  		// With more than one NVIC on a dual-core MCU of the family tested here, the first NVIC of
  		// the list serves a core ending in "M7" and the second any other core.
  		if (nvicList != null && nvicList.size()>1 && CodeGenerator.isMCUDualCore() && (MxSystem.getMxMcu().getFamily().equals("STM32H7") )) {
  			if (coreName.endsWith("M7")) {
  				//M7
            	nvic = nvicList.get(0);
            }else {
            	//we suppose that we have only M4 as second cube project
            	nvic = nvicList.get(1);
            }
  			
  		}

        if (instances == null) {
            return null;
        }

        instanceIt = instances.iterator();
        String usedDriver = "HAL";
        while (instanceIt.hasNext()) {
            IP instance = instanceIt.next();
            ConfigModel instanceData ;
            instanceData = null;
            
                     
            // The driver is resolved per instance, so instances of one IP can mix HAL and LL.
            usedDriver = CodeGenerator.getDriverToBeUsed(instance.getInstanceName());
            instanceData = new ConfigModel(instance.getName(), instance.getInstanceName());
			instanceData.setCore(coreName);
            instanceData.setUsedDriver(usedDriver);
            List<String> globalDmaHandlers = new ArrayList<String>();
                     
           if (CodeGenerator.getListOfIpsUsedByMW().contains(instance.getInstanceName()) && !bUseGetHandle) {
              instanceData.setIsMWUsed("true");
            }
              
            // The BSP and bus-driver flags are passed through to the templates as the string
            // "true"; instances not listed keep their defaults.
            if (CodeGenerator.getListOfIpsUsedByBSP().contains(instance.getInstanceName())) {
              instanceData.setIsBSPUsed("true");
            }
            if (CodeGenerator.computeListOfIpsUsedByBspBusIODriver().contains(instance.getInstanceName())
                || CodeGenerator.computeListOfIpsUsedByBspCommonDriver().contains(instance.getInstanceName())) {
              instanceData.setIsBusDriverUSed("true");
            }
            List<Mode> usedModes = new ArrayList<Mode>();
            // ADC and SDADC take every mode through adcUsedModes, which keeps the WatchDog mode
            // only when enabled; CORTEX_M7 takes all modes; other IPs take their mode set.
            if (!ipName.equals("ADC") && !ipName.equals("SDADC") && !ipName.equals("CORTEX_M7")) {
                usedModes = instance.getModesSet();
            } else if (ipName.equals("CORTEX_M7")) {
                usedModes = instance.getAllModesSet();
            } else {
                usedModes = adcUsedModes(instance);
            }

            List<String> usedConfigs = null;

            Map<String, List<String>> usedConfigsVsModeId = new LinkedHashMap<String, List<String>>();
            String halMode = "";
            List<String> halModeList = new ArrayList<>();
            Iterator<Mode> modeIt = usedModes.iterator();
            while (modeIt.hasNext()) {
                Mode modeTmp = modeIt.next();
                // On the family tested here the "ADCs_Common_Settings" mode is skipped for ADC2
                // and ADC4, so their configs are not added.
                if(MxSystem.getMxMcu().getFamily().equals("STM32F3") && modeTmp.getName().equals("ADCs_Common_Settings") &&
                		(instance.getInstanceName().equals("ADC2") || instance.getInstanceName().equals("ADC4"))) {
                	continue;
                }
                if (usedConfigs == null) {
                    usedConfigs = new ArrayList<String>();
                }

                 List<String>requiredConfigList= instance.getRefModeConfigs(modeTmp.getInternalName());
                usedConfigs.addAll(requiredConfigList);

                // The map key is the mode's exact id when present, otherwise its id; the linked
                // map keeps mode order, and a repeated id replaces the earlier config list.
                if (modeTmp.getExactId()!= null) {
                    usedConfigsVsModeId.put(modeTmp.getExactId(), instance.getRefModeConfigs(modeTmp.getInternalName()));
                } else {
                    usedConfigsVsModeId.put(modeTmp.getId(), instance.getRefModeConfigs(modeTmp.getInternalName()));
                }

                // halModeList collects every non-empty HAL mode, so each is registered as a used
                // module; halMode itself is then taken from the first used mode when that one has
                // a HAL mode.
                if (!instance.getHalMode(modeTmp.getInternalName()).isEmpty()) {
                    halMode = instance.getHalMode(modeTmp.getInternalName());
                    halModeList.add(halMode);
                }
            }

            if (!usedModes.isEmpty()) {
                Mode modeTmp = usedModes.get(0);
                if (!instance.getHalMode(modeTmp.getInternalName()).isEmpty()) {
                    halMode = instance.getHalMode(modeTmp.getInternalName());
                }
            }
            // Fallback when no mode supplies a HAL mode: the part before the first "_" of the IP
            // name loses its trailing digits one at a time, e.g. "I2C1" becomes "I2C" and
            // "USART2_x" becomes "USART".
            if (halMode.equals("")) {
                halMode = instance.getName();
                String strtab[] = halMode.split("_");
                if(strtab.length!=0) {
                    halMode = strtab[0];
                }
                while (halMode.matches(".*\\d++")) {
                    halMode = halMode.substring(0, halMode.length() - 1);
                }
            }
            if (halMode.equals("")) {
                halMode = instance.getName();
                String strtab[] = halMode.split("_");
                if(strtab.length!=0) {
                    halMode = strtab[0];
                }
                while (halMode.matches(".*\\d++")) {
                    halMode = halMode.substring(0, halMode.length() - 1);
                }

            }
            ConfigModel ipAllConfigs;
            // A configured config file gets "_Configs.xml" appended when missing and is loaded as
            // HAL or LL by driver. Without one, HAL loads halMode + "-" + family +
            // "xx_Configs.xml" keyed by halMode, while LL uses the IP name in both places.
            if (instance.getConfigFile() != null && !instance.getConfigFile().isEmpty()) {
                String configFile = instance.getConfigFile();
                if (!configFile.contains("_Configs.xml")) {
                    configFile = configFile + "_Configs.xml";
                }

                if (usedDriver.equals("HAL")) {
                    ipAllConfigs = (initConfig(instance.getName(), "IP", configFile));
                } else {
                    ipAllConfigs = (initLLConfig(instance.getName(), "IP", configFile));
                }
            } else if (usedDriver.equals("HAL")) {
                ipAllConfigs = (initConfig(halMode, "IP", halMode + "-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml"));
            } else {
                ipAllConfigs = (initLLConfig(instance.getName(), "IP",
                        instance.getName() + "-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml"));
            }
            int i = 0;
            if (!usedConfigsVsModeId.isEmpty()) {
                for (String modeId : usedConfigsVsModeId.keySet()) {
                    if (!usedConfigsVsModeId.get(modeId).isEmpty()) {
                        Iterator configIt = usedConfigsVsModeId.get(modeId).iterator();

                        while (configIt.hasNext()) {
                            String configName = (String) configIt.next();

                            // When the configuration file could not be loaded, every config name
                            // is skipped silently here; instanceData keeps no configs.
                            if (ipAllConfigs != null) {

                                Config config = null;
                                config = ipAllConfigs.getConfig(configName);
                                // test if config is null
                                if (config != null) {
                                    config.setParser(instance.parser);
                                    // The mode id is passed so lib methods and arguments are
                                    // resolved for the mode that required this config.
                                    config.setLibMethod(config.getLibMethod(instance, modeId, null));

                                    config.updateArguments(instance, null, modeId);

                                    instanceData.addConfig(config);
                                    // For non-middleware IPs, each ref config file named by the
                                    // config gets its arguments filled from the instance's current
                                    // parameter values, then is attached to the instance model for
                                    // getRefConfigFileInputs.
                                    if (!(instance instanceof Middleware)
                                            && config.getConfigFileList() != null && !config.getConfigFileList().isEmpty()) {
                                        List<String> configFiles = config.getConfigFileList();
                                        for (String configF : configFiles) {
                                            List<RefConfigFile> refconfigFiles = ipAllConfigs.getRefConfigFile(configF);
                                            for (RefConfigFile refconfigFile : refconfigFiles) {
                                                if (refconfigFile != null) {
                                                    List<Argument> argumentList = refconfigFile
                                                            .getArguments();
                                                    if (!argumentList.isEmpty()) {
                                                        for (Argument arg : argumentList) {
                                                            RefParameter refParam = instance.getRefParameter(arg.getParameterName());
                                                            arg.setArgumentValue(instance.getParameterValue(refParam));
                                                        }

                                                    }

                                                    instanceData.addRefConfigFiles(refconfigFile);
                                                } else {
                                                    log.warn("WARNING: ConfigFile " + configF + " Not found");
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    log.error("ERROR: the RefConfig " + configName + " is not available in your config.xml file");
                                }
                            }
                            i++;
                        }
                    }
                }

                if (!instanceData.getConfigs().isEmpty() || instanceData.getConfigs().size() > 0) {
                    instanceData.setMethods();

                    // HAL models merge lib methods with the same function and then configs with
                    // the same arguments; HAL models and any TIM instance are then sorted.
                    if (usedDriver.equals("HAL")) {
                        instanceData.factorizeLibMethod(instance.getInstanceName());
                    // There may be HAL functions that have same arguments
                        instanceData.factorizeConfigs();
                    }
                    if (usedDriver.equals("HAL") || instance.getName().startsWith("TIM")) {
                        instanceData.sortConfigs();
                    }
                }

            }

            // halMode and every collected HAL mode are recorded as used HAL modules; every TIM
            // instance also records "TIM".
            if (CodeGenerator.getDriverToBeUsed(instance.getInstanceName()).equals("HAL")) {
              CodeGenerator.addPppUsedModules(halMode);
                if (!halModeList.isEmpty()) {
                  CodeGenerator.addPppUsedModulesList(halModeList);
                }
            }

            if (CodeGenerator.getDriverToBeUsed(instance.getInstanceName()).equals("HAL") && instance.getName().startsWith("TIM")) {
              CodeGenerator.addPppUsedModules("TIM");
            }

            instanceData.setHalMode(halMode);

            List<String> portClocks = new ArrayList<String>();
            portClocks = getClkEnaleFucnt(instance.getInstanceName(), instance.getInstanceName(), "IP", halMode, null);

            String cloclMAcros = "";
            // Clock macros are joined with ";", e.g. ["A", "B"] becomes "A;B"; nothing is added
            // when the list is empty.
            for (String clk : portClocks) {
                if (cloclMAcros.equals("")) {
                    cloclMAcros = clk;
                } else {
                    cloclMAcros = cloclMAcros + ";" + clk;
                }
            }
            if (!cloclMAcros.isEmpty()) {
                instanceData.addInitService("clock", cloclMAcros);

            }

            // For USB_OTG_HS when the parser condition tested here holds,
            // "__HAL_RCC_OTGPHYC_CLK_ENABLE" is placed before the instance's own clock-enable
            // mode.
            if (instance.getInstanceName().equals("USB_OTG_HS") && instance.parser.checkCondition("STM32F7x3")) {
                String clockList = instance.getClockEnableMode();
                if (clockList.isEmpty()) {
                    clockList = clockList + "__HAL_RCC_OTGPHYC_CLK_ENABLE";
                } else {
                    clockList = "__HAL_RCC_OTGPHYC_CLK_ENABLE; " + clockList;
                }


                instanceData.addInitService("clock", clockList);
            }
      PinoutConfigModel pinoutConfig = null;
      // Non-SAI instances get two pinout models: the default one, which excludes outputs, as
      // "gpio", and the "Output" one as "gpioOut". SAI instances get one per sub-block as "gpioA"
      // and "gpioB".
      if (!instance.getName().startsWith("SAI")) {
        pinoutConfig = getPinoutConfigModelForIP(instance.getInstanceName(), "Init","",coreName);

        if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
          instanceData.addInitService("gpio", pinoutConfig);
        }

        PinoutConfigModel pinoutConfigForOut = getPinoutConfigModelForIP(instance.getInstanceName(), "Init","Output",coreName);
        if(pinoutConfigForOut!= null && !pinoutConfigForOut.getMethods().isEmpty()) {
          instanceData.addInitService("gpioOut", pinoutConfigForOut);
        }

      } else {
        String inst = instance.getInstanceName();
        pinoutConfig = getPinoutConfigModelForSAI(inst + "_A", "Init",coreName);
        if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
          instanceData.addInitService("gpioA", pinoutConfig);
        }

        pinoutConfig = getPinoutConfigModelForSAI(inst + "_B", "Init",coreName);
        if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
          instanceData.addInitService("gpioB", pinoutConfig);
        }

      }

            List<ConfigModel> ipDmaConfigModels = getDMAConfigModelForIP(instance.getInstanceName(),coreName);
            if (ipDmaConfigModels != null) {
                instanceData.addInitService("dma", ipDmaConfigModels);

                if (!ipDmaConfigModels.isEmpty()) {
                    for (ConfigModel dmaConf : ipDmaConfigModels) {
                        for (LibMethod method : dmaConf.getMethods()) {
                            if (method.getStatus().equals("OK")) {
                                if (method.getArguments() != null && !method.getArguments().isEmpty()) {
                                    for (Argument arg : method.getArguments()) {
                                        // Each OK lib method argument that is a global struct
                                        // yields a declaration of type, name and lowercase request
                                        // suffix, recorded once, and an IP handler keyed "DMA_"
                                        // plus the request name. Example: type
                                        // "DMA_HandleTypeDef", name "hdma", request "SPI1_TX" give
                                        // "DMA_HandleTypeDef hdma_spi1_tx" and key "DMA_SPI1_TX".
                                        if (arg.getGenericType().equals("struct") && arg.getContext().equals("global")) {

                                            if (!dmaConf.getDmaRequestName().equals("")) {
                                                String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase();
                                                if (!globalDmaHandlers.contains(dmaHandle)) {
                                                    globalDmaHandlers.add(dmaHandle);
                                                }
                                                CodeGenerator.addIphandler("DMA_" + dmaConf.getDmaRequestName(),arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase(),arg.getTypeName());
                                            } else {
                                                String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getInstanceName().toLowerCase();
                                                if (!globalDmaHandlers.contains(dmaHandle)) {
                                                    globalDmaHandlers.add(dmaHandle);
                                                }
                                                CodeGenerator.addIphandler("DMA_" + dmaConf.getInstanceName(),arg.getName() + "_" + dmaConf.getInstanceName().toLowerCase(),arg.getTypeName());
                                            }
                                            DMAService dma = MxSystem.getMxMcu().getDmaService(dmaConf.getInstanceName());
                                            List<UserDMARequest> dmaReqs= dma.getUserPeripheralRequests(dmaConf.getInstanceName());
                                            for(UserDMARequest req : dmaReqs) {
                                                String requestName = req.getRequestName().replaceAll("/", "_");
                                                // Only the peripheral request whose name, with "/"
                                                // replaced by "_", equals the model's request name
                                                // can flag the handles, through its own vector or,
                                                // when that vector doesn't generate a handler, the
                                                // DMAMUX vector of the model's IP.
                                                if(dmaConf.getDmaRequestName().equals(requestName)) {
                                                  NvicVector v = null;
                                                  NvicVector dmamuxVector = null;
                                                  if(nvic != null) {
                                                    v = nvic.getVectorFromFlow(req);
                                                    if(req.isEnabled() && v != null && v.getEnable() && !v.isIrqHandlerGenerated()) {
                                                      dmamuxVector = nvic.getDmamuxVector(dmaConf.getIpName());
                                                    }
                                                  }
                                                    if(req.isEnabled() && v != null && v.getEnable() && (v.isIrqHandlerGenerated() || ( (dmamuxVector != null) && dmamuxVector.isIrqHandlerGenerated()) )){
                                                        List<IpHandler> ipHList = null;
                                                        if(!dmaConf.getDmaRequestName().equals("")){
                                                          ipHList = CodeGenerator.getIpHandler("DMA_" + dmaConf.getDmaRequestName());
                                                        }else {
                                                          ipHList = CodeGenerator.getIpHandler("DMA_" + dmaConf.getInstanceName());
                                                        }
                                                        if(ipHList != null) {                
                                                          for(IpHandler ipH : ipHList) {
                                                            ipH.setUseNvic(true);
                                                          }
                                                        }
                                                      }
                                                }
                                                
                                            }
                                        }

                                    }
                                }
                            }

                        }
                    }
                }
                instanceData.setDmaHandel(globalDmaHandlers);
                // SAI DMA models are split by the request name suffix "_A" or "_B" into
                // block-specific init services, and their handles into matching deinit services; a
                // request with neither suffix appears only in the shared "dma" service.
                if (instance.getName().startsWith("SAI")) {
                    instance.getInstanceName();
                    List<ConfigModel> ipDmaConfigModelsA = new ArrayList<ConfigModel>();
                    List<ConfigModel> ipDmaConfigModelsB = new ArrayList<ConfigModel>();
                    for (ConfigModel dmaConf : ipDmaConfigModels) {
                        if (dmaConf.getDmaRequestName().endsWith("_A")) {
                            ipDmaConfigModelsA.add(dmaConf);
                        } else if (dmaConf.getDmaRequestName().endsWith("_B")) {
                            ipDmaConfigModelsB.add(dmaConf);
                        }
                    }
                    if (ipDmaConfigModelsA != null && !ipDmaConfigModelsA.isEmpty()) {
                        instanceData.addInitService("dmaA", ipDmaConfigModelsA);
                    }

                    if (ipDmaConfigModelsB != null && !ipDmaConfigModelsB.isEmpty()) {
                        instanceData.addInitService("dmaB", ipDmaConfigModelsB);
                    }
                    if (ipDmaConfigModelsA != null && !ipDmaConfigModelsA.isEmpty()) {
                        List<String> dmaHandlers = new ArrayList<String>();
                        for (ConfigModel dConfig : ipDmaConfigModelsA) {
                            dmaHandlers.addAll(dConfig.getDmaHandel());
                        }
                        instanceData.addDeInitService("dmaA", dmaHandlers);
                    }
                    if (ipDmaConfigModelsB != null && !ipDmaConfigModelsB.isEmpty()) {
                        List<String> dmaHandlers = new ArrayList<String>();
                        for (ConfigModel dConfig : ipDmaConfigModelsB) {
                            dmaHandlers.addAll(dConfig.getDmaHandel());
                        }

                        instanceData.addDeInitService("dmaB", dmaHandlers);
                    }

                }
            }

            // MDMA models go through the same handle scan, keyed "MDMA_", and append to the same
            // globalDmaHandlers list, so the instance's handle list holds DMA and MDMA
            // declarations together.
            List<ConfigModel> ipMdmaConfigModels = getMDMAConfigModelForIP(instance.getInstanceName(),coreName);
            if (ipMdmaConfigModels != null) {
                instanceData.addInitService("dma", ipMdmaConfigModels);
                if (!ipMdmaConfigModels.isEmpty()) {
                    for (ConfigModel dmaConf : ipMdmaConfigModels) {
                        for (LibMethod method : dmaConf.getMethods()) {
                            if (method.getStatus().equals("OK")) {
                                if (method.getArguments() != null && !method.getArguments().isEmpty()) {

                                    for (Argument arg : method.getArguments()) {
                                        if (arg.getGenericType().equals("struct") && arg.getContext().equals("global")) {

                                            if (!dmaConf.getDmaRequestName().equals("")) {
                                                String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase();
                                                if (!globalDmaHandlers.contains(dmaHandle)) {
                                                    globalDmaHandlers.add(dmaHandle);
                                                }
                                                CodeGenerator.addIphandler("MDMA_" + dmaConf.getDmaRequestName(),arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase(),arg.getTypeName());
                                            } else {
                                                String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getInstanceName().toLowerCase();
                                                if (!globalDmaHandlers.contains(dmaHandle)) {
                                                    globalDmaHandlers.add(dmaHandle);
                                                }
                                                CodeGenerator.addIphandler("MDMA_" + dmaConf.getInstanceName(),arg.getName() + "_" + dmaConf.getInstanceName().toLowerCase(),arg.getTypeName());
                                            }
                                            NvicVector v = null;
                                            if (nvic != null) {
                                                v = nvic.getMdmaVector();

                                            }
                                            if (v != null && v.getEnable() && v.isIrqHandlerGenerated()) {
                                                List<IpHandler> ipHList = null;
                                                if(!dmaConf.getDmaRequestName().equals("")){
                                                  ipHList = CodeGenerator.getIpHandler("MDMA_" + dmaConf.getDmaRequestName());
                                                }else {
                                                  ipHList = CodeGenerator.getIpHandler("MDMA_" + dmaConf.getInstanceName());
                                                }
                                                if(ipHList != null) {                
                                                  for(IpHandler ipH : ipHList) {
                                                    ipH.setUseNvic(true);
                                                  }
                                                }
                                              }
                                        }

                                    }
                                }
                            }

                        }
                    }
                }
                instanceData.setDmaHandel(globalDmaHandlers);

            }

            List<NvicStruct> nvicInitServices = new ArrayList<NvicStruct>();
            if (nvic != null) {
                // On dual-core H7 the NVIC is re-selected and vectors are re-read; the local nvic
                // stays reassigned for the remaining instances of this loop.
                List<String> nvicIRQList = nvic.getEnabledVectorStrings(instance.getInstanceName());

               Mcu mcu = MxSystem.getMxMcu();
               if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
                 	if (coreName.endsWith("M7")) {
                 		// M7
                 		nvic = (NVICService)mcu.getIP("NVIC1");
                 	}else {
                 		// M4 - we suppose that only M4 is available
                 		nvic = (NVICService)mcu.getIP("NVIC2");
                 	}
                 	// updating the nvic with the good one and reference the nvic vectors of the core
                 	nvicIRQList = nvic.getEnabledVectorStrings(instance.getInstanceName());
               }
               for (String vector : nvicIRQList) {
                    // Each enabled vector of the instance becomes an NvicStruct carrying the
                    // instance driver, priorities, the priority group, the shared flag and MSP
                    // placement; the same list serves init and deinit.
                    NvicVector nvicVect = nvic.getVectorMatches(vector);
                    NvicStruct nvicServ = new NvicStruct();
                    nvicServ.setVector(vector);
                    nvicServ.setUsedDriver(usedDriver);

                    int subPriorityNum = nvic.getInterruptSubPriority(vector);
                    nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
                    int interruptPremptionPriority = nvic.getInterruptPremptionPriority(vector);
                    nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
                    String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
                    nvicServ.setGroup(interruptGroupPriority);
                    if (nvicVect.isSharedVector()) {
                        nvicServ.setShared("true");
                    } else {
                        nvicServ.setShared("false");
                    }
                    nvicServ.setCodeInMspInit(!nvicVect.isCodeOutsideMspInit());
                    nvicInitServices.add(nvicServ);
                }
                instanceData.addInitService("nvic", nvicInitServices);
                instanceData.addDeInitService("nvic", nvicInitServices);

      }
     
            // The deinit pinout is rebuilt with "DeInit" only when the init pinout produced
            // methods; SAI rebuilds both sub-blocks unconditionally.
            if (!instance.getName().startsWith("SAI") && pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
                instanceData.addDeInitService("gpio", getPinoutConfigModelForIP(instance.getInstanceName(), "DeInit","",coreName));
            }
            if (instance.getName().startsWith("SAI")) {
                String inst = instance.getInstanceName();
                pinoutConfig = getPinoutConfigModelForSAI(inst + "_A", "DeInit",coreName);
                if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
                    instanceData.addDeInitService("gpioA", pinoutConfig);
                }
                pinoutConfig = getPinoutConfigModelForSAI(inst + "_B", "DeInit",coreName);
                if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
                    instanceData.addDeInitService("gpioB", pinoutConfig);
                }
            }
            if (!instance.getClockEnableMode().equals("")) {
                instanceData.addDeInitService("clock", instance.getClockEnableMode());
            }
            if (instance.getInstanceName().equals("USB_OTG_HS") && instance.parser.checkCondition("STM32F7x3")) {
                String clockList = instance.getClockEnableMode();
                if (clockList.isEmpty()) {
                    clockList = clockList + "__HAL_RCC_OTGPHYC_CLK_ENABLE";
                } else {
                    clockList = "__HAL_RCC_OTGPHYC_CLK_ENABLE;" + clockList;
                }

                instanceData.addDeInitService("clock", clockList);
            }
            // For USB_OTG_HS with an external PHY on a die other than the one tested, HS and ULPI
            // clock macros are appended; databases older than "DB.4.0.140" use the shorter macro
            // names.
            if (instance.getInstanceName().equals("USB_OTG_HS") && !instance.parser.checkCondition("DIE452") && instance.parser.checkCondition("External_Phy")) {
                  String clockList = instance.getClockEnableMode();
                    if (CodeGenerator.isDBversionOlderThan("DB.4.0.140")) {
                        clockList = clockList + "__USB_OTG_HS_CLK_ENABLE;__USB_OTG_HS_ULPI_CLK_ENABLE";
                    } else {
                        clockList = clockList + "__HAL_RCC_USB_OTG_HS_CLK_ENABLE;__HAL_RCC_USB_OTG_HS_ULPI_CLK_ENABLE";
                    }
                instanceData.addDeInitService("clock", clockList);
            }
            if (instance.getInstanceName().equals("USB_OTG_HS") && !instance.parser.checkCondition("DIE452") && instance.parser.checkCondition("External_Phy")) {
                  String clockList = instance.getClockEnableMode();
                    if (CodeGenerator.isDBversionOlderThan("DB.4.0.140")) {
                        clockList = clockList + "__USB_OTG_HS_CLK_ENABLE;__USB_OTG_HS_ULPI_CLK_ENABLE";
                    } else {
                        clockList = clockList + "__HAL_RCC_USB_OTG_HS_CLK_ENABLE;__HAL_RCC_USB_OTG_HS_ULPI_CLK_ENABLE";
                    }
            instanceData.addInitService("clock", clockList);
        }
            // DMA and MDMA handles are both added to the "dma" deinit service.
            if (ipDmaConfigModels != null) {
                List<String> dmaHandlers = new ArrayList<String>();
                for (ConfigModel dConfig : ipDmaConfigModels) {
                    dmaHandlers.addAll(dConfig.getDmaHandel());

                }
                instanceData.addDeInitService("dma", dmaHandlers);
            }

            if (ipMdmaConfigModels != null) {
                List<String> mdmaHandles = new ArrayList<String>();
                for (ConfigModel mdmaConfig : ipMdmaConfigModels) {
                    mdmaHandles.addAll(mdmaConfig.getDmaHandel());
                }

                instanceData.addDeInitService("dma", mdmaHandles);
            }

            // remove the Request config files whose request parameter value is empty
            if("RESMGR_UTILITY".equals(ipName)) {
              log.debug("[RESMGR_UTILITY] remove RefConfigList(s)");
              List<RefConfigFile> refConfigFilesList = instanceData.getRefConfigFiles();
                for(RefConfigFile refC : new ArrayList<RefConfigFile>(refConfigFilesList)) {
                    if (refC.getName().equals("Request")) {
                        for(Argument arg : refC.getArguments()){
                          if(arg != null && arg.getName().startsWith("RESMGR_REQUEST")) {
                            if(arg.getValue() != null) {
                              if(arg.getValue().isEmpty()) {
                                refConfigFilesList.remove(refC);
                              }
                            }else {
                              log.error("this error should never occurs, please check the configuration of parameter "+arg.getName());
                            }
                        }
                      }
                    }
                }
            }
            if (ipInstancesConfigModelList == null) {
                ipInstancesConfigModelList = new ArrayList<ConfigModel>();

            }
            ipInstancesConfigModelList.add(instanceData);

            if (result == null) {
                result = new ArrayList<ConfigModel>();
            }
            result.add(instanceData);
        }
        ipConfigModelCache.put(ipName, result);
        return result;

    }

    /**
     * Linear search of the models built so far; the last model with the given instance name wins,
     * and null is returned when none matches or nothing has been built since clearData.
     */
    public static ConfigModel getIpInstanceConfigModel(String instanceIpName) {
        ConfigModel result = null;
        if (ipInstancesConfigModelList != null) {
            Iterator configsIt = ipInstancesConfigModelList.iterator();
            while (configsIt.hasNext()) {
                ConfigModel configModel = (ConfigModel) configsIt.next();
                if (configModel.getInstanceName() != null) {
                    if (configModel.getInstanceName().equals(instanceIpName)) {
                        result = configModel;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Wraps the instance models of ipName into an IPConfigModel, inserting each under its HAL
     * instance name, HAL mode and instance index, then has CodeGenerator update the reference
     * component files for the IP, even when no models were found.
     */
    public static IPConfigModel getIPConfigModel(String ipName, String coreName) throws DbException {
        IPConfigModel result = new IPConfigModel(ipName);
        MxSystem.getMxMcu().getIP(ipName);

        List<ConfigModel> ipConfigModels = getIPConfigModelsList(ipName, coreName);
        if (ipConfigModels != null) {
            Iterator<ConfigModel> ipConfigIt = ipConfigModels.iterator();
            while (ipConfigIt.hasNext()) {
                ConfigModel instanceData = ipConfigIt.next();
                result.insertInstanceData(instanceData.getHalInstanceName(), instanceData.getHalMode(), instanceData,
                        instanceData.getInstIndex());

            }
        }
        // Update ip Files
        CodeGenerator.getRefComponentsFileForIP(ipName, ipConfigModels,coreName);
        return result;
    }

    /**
     * Builds the input map for one IP's generic source and header. DMA, BDMA and MDMA get
     * controller clocks, request models, NVIC entries and handle variables; NVIC names get the
     * generated vectors, handlers and in-use instances; other names get an IPConfigModel. Includes
     * are then rebuilt from the config caches for every instance of the IP, and the result goes to
     * createGenericCodeInput with a core-specific folder on multi-core MCUs.
     */
    static List<CodeInput> getIPGenericCodeInputs(String ipName,String coreName) throws DbException {
      List<CodeInput> result = new ArrayList<CodeInput>();
      Map inputs = new HashMap();
      List<String> includeFiles = new ArrayList<>();

      NVICService nvic = MxSystem.getMxMcu().getNVICService();
      String nvicinst = "NVIC";
      Mcu mcu = MxSystem.getMxMcu();
      if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
          if (coreName.endsWith("M7")) {
              // M7
              nvic = (NVICService)mcu.getIP("NVIC1");
              nvicinst = "NVIC1";
          }else {
              // M4 - we suppose that only M4 is available
              nvic = (NVICService)mcu.getIP("NVIC2");
              nvicinst = "NVIC2";
          }
      }
      // The NVIC test is a prefix match on the core's NVIC name, so with "NVIC" every NVIC name
      // enters this group; with "NVIC1" on dual-core, "NVIC2" falls to the IPConfigModel branch.
      // RCC and gpio enter the group but only receive includes.
      if ( ipName.equals("DMA")
          || ipName.equals("BDMA")
           || ipName.equals("MDMA")
          || ipName.startsWith(nvicinst)            
            || ipName.equals("RCC")
          ||ipName.equalsIgnoreCase("gpio")){   

              if ( ipName.equals("DMA")
                  || ipName.equals("BDMA")
                   || ipName.equals("MDMA")){ 
                List<String> dmas = new ArrayList<String>();
                dmas.add(ipName);
                inputs.put("dmas", dmas);

                inputs.put("includes", includeFiles);
                // get pinout of DMA
                getPinoutConfigModelForIP(ipName, "Init","",coreName);
                
                
                List<String> clocks=null;
  
                List<String> usedController = null;
                DMAService dmaService = null;
                dmaService = MxSystem.getMxMcu().getDmaService(ipName);              
                // Each DMA controller named by a user request is listed once; the service must
                // exist for ipName.
                for (UserDMARequest dmaUserRequests : dmaService.getUserRequests()) {
                  if(usedController == null) {
                    usedController = new ArrayList<String>();
                  }                 
                  if (!usedController.contains(dmaUserRequests.getDMAControllerName())) {
                    usedController.add(dmaUserRequests.getDMAControllerName());
                  }
                }
                if (usedController != null) {
                  for(String dmaCtr : usedController) {
                	  // The clocks list is created before the device-tree check, so it is empty,
                	  // not null, when every controller is skipped; without user requests "clocks"
                	  // maps to null.
                	  if(clocks == null ) {
                    	clocks = new ArrayList<String>();
                    }
                    DMAController controller = dmaService.getDMAController(dmaCtr);
                    if(controller != null && controller.hasOnlyDeviceTreeContext()) {
                      continue;
                    }
                    List<String> portClocks = getClkEnaleFucnt(ipName,dmaCtr,"IP","",null);
                    for(String clock : portClocks) {
                      if(!clocks.contains(clock)) {
                        clocks.add(clock);
                      }
                    }
                }
                inputs.put("clocks", clocks);
                }              
                List<ConfigModel> dmaData = null;
                
                if(ipName.equals("MDMA")) {
                      dmaData = getMDMAConfigModelForIP(ipName,coreName);
                  }
                  else {
                      dmaData = getDMAConfigModelForIP(ipName,coreName);
                  }
                
                if (dmaData != null) {
                inputs.put("datas", dmaData);

              } else {
                inputs.put("datas", new ArrayList<>());

              }
                
                MxSystem.getMxMcu().getIP(ipName);
                List<NvicStruct> nvicInitServices = new ArrayList<NvicStruct>();
                if (nvic != null) {
                    // Vector entries mark LL only for vectors not handled by HAL when LL is
                    // supported; the same list feeds init and deinit.
                    List<String> nvicIRQList = nvic.getEnabledVectorStrings(ipName);

                    for (String vector : nvicIRQList) {                
                        NvicVector nvicVect = nvic.getVectorMatches(vector);
                        NvicStruct nvicServ = new NvicStruct();
                        nvicServ.setVector(vector);
                        if (!nvicVect.isHalUsed() && CodeGenerator.isMCULLSupported()) {
                            nvicServ.setUsedDriver("LL");
                        }
                        int subPriorityNum = nvic.getInterruptSubPriority(vector);
                        nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
                        int interruptPremptionPriority = nvic.getInterruptPremptionPriority(vector);
                        nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
                        String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
                        nvicServ.setGroup(interruptGroupPriority);
                        nvicServ.setCodeInMspInit(!nvicVect.isCodeOutsideMspInit());
                        nvicInitServices.add(nvicServ);
                    }
                    inputs.put("InitNvic", nvicInitServices);
                    inputs.put("DeInitNvic", nvicInitServices);
                }
                
                List<Variable> dmaVariables = null;
                List<String> varNames = null;
                if (dmaData!= null) {
                    for(ConfigModel dmaconfig : dmaData) {
                            List<Argument> arguments = dmaconfig.getConfigArguments();
                            if (!arguments.isEmpty())  {
                                Iterator<Argument> argIt=  arguments.iterator();
                                while(argIt.hasNext()) {
                                    Argument arg = argIt.next();
                                    // Global arguments become variables named argument plus "_"
                                    // plus the lowercase instance name, or request name for MDMA;
                                    // e.g. "hdma" with instance "SPI1_TX" gives "hdma_spi1_tx".
                                    if (arg.getContext().equals("global")) {
                                        if(dmaVariables == null) {
                                            varNames = new ArrayList<>();
                                            dmaVariables = new ArrayList<>();
                                        }
                                        String insatnceHandler = dmaconfig.getInstanceName();
                                        if (ipName.equals("MDMA")) {
                                          insatnceHandler = dmaconfig.getDmaRequestName();
                                        }
                                        varNames.add(arg.getName());
                                            Variable var = new Variable(arg.getName() + "_" + insatnceHandler.toLowerCase(),
                                                  arg.getTypeName());
                                            if(!dmaVariables.contains(var)) {
                                              dmaVariables.add(var);
                                            }
                                    }
                                    
                                }
                            }
                        }
                    inputs.put("variables", dmaVariables);
                }else {
                  inputs.put("variables", new ArrayList<>());
                }
                
        }
        else if(ipName.equalsIgnoreCase("NVIC") ||
        	    ipName.equalsIgnoreCase("NVIC1") ||
        	    ipName.equalsIgnoreCase("NVIC2")) {
		          // The requested NVIC is replaced by the core's one on dual-core H7, so "NVIC1"
		          // and "NVIC2" both render the current core's vectors.
		          nvic = (NVICService)mcu.getIP(ipName);
			      if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
			          if (coreName.endsWith("M7")) {
			              // M7
			              nvic = (NVICService)mcu.getIP("NVIC1");
			          }else {
			              // M4 - we suppose that only M4 is available
			              nvic = (NVICService)mcu.getIP("NVIC2");
			          }
			      }
                  List<IP>services = new ArrayList<IP>();               
                  services.add(nvic);
                  inputs.put("includes", includeFiles);
                  // getNVICConfigModelList marks handlers of in-use IPs before returning the
                  // generated vectors, so the handler list added next reflects those marks.
                  List<NvicVector> NvicData = getNVICConfigModelList("Init",nvic);  
                  List handlers = new ArrayList();
                  handlers.add(CodeGenerator.getIpHandler());
                  inputs.put("handlers", handlers);
                  inputs.put("nvic",  NvicData);
                  inputs.put("services", services);  
                  List<String> usedInstances = new ArrayList<>(); 
                  for(IP ip:MxSystem.getMxMcu().getInUseIPs()) {
                      usedInstances.add(ip.getInstanceName());
                  }
                  inputs.put("supportedIps", usedInstances);
            }

      }else {
    IPConfigModel ip_dataInputs = null;
    ip_dataInputs = getIPConfigModel(ipName,coreName);

    List<IPConfigModel> codeInputList = new ArrayList<IPConfigModel>();
    codeInputList.add(ip_dataInputs);
    inputs.put("IPdatas", codeInputList);
        List<String> usbFlags = new ArrayList<>();
        usbFlags.add(CodeGenerator.getMspForSingleUSB());
        inputs.put("mspForSingleUSB",usbFlags);
  		
  	}
  	List<IP> ips = CodeGenerator.getIPInstances(ipName, coreName);

    // The includes are cleared and rebuilt from the cache of each instance's driver; an IP without
    // includes of its own falls back to the GPIO includes of that cache.
    includeFiles.clear();
  	List<String> drivers = null;
  	for(IP ip : ips) {
  		String ipOriginalName = ip.getName();
  		if(CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("HAL")) {

  			if(CodeGenerator.configCache.getIpIncludes() != null
  					&& CodeGenerator.configCache.getIpIncludes().get(ipOriginalName) != null) {
  				includeFiles.addAll(CodeGenerator.configCache.getIpIncludes().get(ipOriginalName) );
  			} else if(CodeGenerator.configCache.getIpIncludes() != null
  					&& CodeGenerator.configCache.getIpIncludes().get("GPIO") != null) {
  				// if no include specified for current instance we add the GPIO includes
  				includeFiles.addAll(CodeGenerator.configCache.getIpIncludes().get("GPIO") );
  			}
  		}else if(CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("LL") && CodeGenerator.isMCULLSupported()) {
  			if(CodeGenerator.llConfigCache.getIpIncludes() != null
  					&& CodeGenerator.llConfigCache.getIpIncludes().get(ipOriginalName) != null) {
  				includeFiles.addAll(CodeGenerator.llConfigCache.getIpIncludes().get(ipOriginalName) );
  			} else if(CodeGenerator.llConfigCache.getIpIncludes() != null
  					&& CodeGenerator.llConfigCache.getIpIncludes().get("GPIO") != null) {
  				// if no include specified for current instance we add the GPIO includes
  				includeFiles.addAll(CodeGenerator.llConfigCache.getIpIncludes().get("GPIO") );
  			}
  		}
  		// An LL instance with its own includes also adds its driver to "driver", so the template
  		// sees one entry per LL instance.
  		if( CodeGenerator.llConfigCache.getIpIncludes() != null && CodeGenerator.llConfigCache.getIpIncludes().get(ipOriginalName) != null
  				&& CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("LL") && CodeGenerator.isMCULLSupported()) {
  			includeFiles.addAll(CodeGenerator.llConfigCache.getIpIncludes().get(ipOriginalName) );
  			if(drivers == null ) {
  				drivers = new ArrayList<String>();
  			}
  			drivers.add(CodeGenerator.getDriverToBeUsed(ip.getInstanceName()));
  			
  			inputs.put("driver", drivers);
  		}
  	}
    // "main.h" is appended for databases from "DB.4.0.170" onward.
    if (!CodeGenerator.isDBversionOlderThan("DB.4.0.170"))
    {
  	  includeFiles.add("main.h");
    }
  	inputs.put("includes", includeFiles);
  	String coreSpecifFolder="";
  	// On multi-core MCUs the folder is "C" plus the core name without its prefix, e.g. "ARM
  	// Cortex-M4" gives "CM4"; single-core uses an empty folder.
  	if (MxSystem.getMxMcu().getCores().size()>1) {
  		coreSpecifFolder="C"+coreName.replace("ARM Cortex-", "");
  	}
  	result.addAll(createGenericCodeInput(ipName, inputs, coreSpecifFolder));
    return result;
  }

    /**
     * Turns an input map into CodeInputs for one IP: a C input always, and header and MSP inputs
     * when a template is chosen. Template names come from a fixed chain by IP name, falling back
     * to "<ip>_c.ftl" or "ip_c.ftl". Outputs default to "<ip>.c" and "<ip>.h" in the core's source
     * and header folders, with overrides for HAL-compliant DMA, gpio, SAI and FMC, CORTEX_M7, NVIC
     * and "ALL". Ref config file inputs are appended for any list whose first element is an
     * IPConfigModel.
     */
    public static List<CodeInput> createGenericCodeInput(String ipName, Map<String, List> inputs,String core) {
        List<CodeInput> result = new ArrayList<CodeInput>();
        Mcu mcu = MxSystem.getMxMcu();
        List<Variable> vars = new ArrayList<Variable>();
        vars.add(new Variable("name", ipName));
        vars.add(new Variable("family", mcu.getFamily()));
        // Temporary outputs live in the core workspace's temporary folder; HAL-compliant fragments
        // are written there.
        String tmpFolder=CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/" +CodeGenerator.getProjectSettings().getTmpFolder();

        if (mcu.isHALSupported()) {
            // The HAL config header name is the lowercase family plus "xx_hal_conf.h", e.g. family
            // "FAM" gives "famxx_hal_conf.h".
            vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase()+"xx_hal_conf.h"));
        }else {
            vars.add(new Variable("mspForSingleUSB",CodeGenerator.getMspForSingleUSB()));
        }
        if (mcu.getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON") ||
        		mcu.getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")||
        		mcu.getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON")) {
        	vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
        }
        NVICService nvic = mcu.getNVICService();
        
        if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
        	if (core.endsWith("M7")) {
        		// M7
        		nvic = (NVICService)mcu.getIP("NVIC1");
        	}else {
        		// M4 - we suppose that only M4 is available
        		nvic = (NVICService)mcu.getIP("NVIC2");
        	}
        
      }
        // The priority group and USB remap macro are added only when the NVIC service provides
        // them.
        if (nvic != null) {
            String priorityGroup = nvic.getPriorityGroup();
            if (priorityGroup != null) {
                vars.add(new Variable("NVICPriorityGroup", priorityGroup));
            }
            String remapMacro = nvic.getRemapMacro("USB");
            if (remapMacro != null) {
            	vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
            }

        }
        String templateCName = null, templateHName = null,templateMspName=null;
        String outputCFile = null,outputMspFile = null, outputHFile = null;

        if (ipName.equals("gpio")) {
            vars.add(new Variable("usedDriver", CodeGenerator.getDriverToBeUsed("GPIO")));

            // gpio picks the V3 templates on MCUs without HAL, the plain pair when not
            // HAL-compliant, and only a C template otherwise, so HAL-compliant gpio produces no
            // header input.
            if(!mcu.isHALSupported()){
                  templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/" + ipName + "_c_V3.ftl");
                   templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/" + ipName + "_h_V3.ftl");
            }else if (!CodeGenerator.isIsHALCompliant()) {
              templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/" + ipName + "_c.ftl");
                templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/" + ipName + "_h.ftl");
            } else {
              templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                  .concat("/" + ipName + "_c_HalCompliant.ftl");
            }
        } else
            if (ipName.equals("DMA") || ipName.equals("BDMA")) {
                if (!CodeGenerator.isIsHALCompliant()) {
                    templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/dma_c.ftl");
                    templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/dma_h.ftl");
                } else {
                    templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                            .concat("/dma_c_HalCompliant.ftl");
                    templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                            .concat("/dma_variables.ftl");
                }
            } else if (ipName.equals("MDMA")) {
                if (!CodeGenerator.isIsHALCompliant()) {
                    templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/mdma_c.ftl");
                    templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/mdma_h.ftl");
                } else {
                    templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                            .concat("/mdma_c_HalCompliant.ftl");
                    templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                            .concat("/dma_variables.ftl");
                }
            }else
                if (ipName.equals("SAI")) {
                    if (!CodeGenerator.isIsHALCompliant()) {
                        templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/sai_c.ftl");
                        templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/ip_h.ftl");
                    } else {
                        templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                .concat("/sai_Init.ftl");
                        templateMspName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/sai_msp.ftl");
                        templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                .concat("/sai_GV.ftl");
                    }
                }else
                    if (ipName.equals("CORTEX_M7")) {
                        templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/cortex_tmp.ftl");
                    }else
                        if (ipName.matches("FS*MC")) {
                            if (!CodeGenerator.isIsHALCompliant()) {
                                templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                        .concat("/fmc_c.ftl");
                                templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                        .concat("/fmc_h.ftl");
                            } else {
                                templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                        .concat("/fmc_c_HC.ftl");
                                templateMspName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/fmc_c_MSP.ftl");


                                templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                        .concat("/fmc_c_GV.ftl");

                            }
                        }else
                            if (ipName.equalsIgnoreCase("NVIC") ||
                            	    ipName.equalsIgnoreCase("NVIC1") ||
                            	    ipName.equalsIgnoreCase("NVIC2")) {

                                templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                        .concat("/stm32xx_it_c.ftl");
                                templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                        .concat("/stm32xx_it_h.ftl");
                            }else
                                if (ipName.equalsIgnoreCase("RESMGR_UTILITY")) {
                                    templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                            .concat("/resmgrutility_c.ftl");
                                    templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                            .concat("/resmgrutility_h.ftl");

                                  }else {
                                      // A template named after the lowercase IP, e.g.
                                      // "usart_c.ftl", is used when that file exists; otherwise
                                      // the generic "ip_c.ftl" or "ip_h.ftl" applies.
                                      File specificTemplateC = new File(CodeGenerator.getProjectSettings().getTemplateDirectory()
                                          .concat("/" + ipName.toLowerCase() + "_c.ftl"));
                                      File specificTemplateH = new File(CodeGenerator.getProjectSettings().getTemplateDirectory()
                                          .concat("/" + ipName.toLowerCase() + "_h.ftl"));
                                      if (!specificTemplateC.isFile()) {

                                        templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                            .concat("/ip_c.ftl");

                                      } else {

                                        templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                            .concat("/" + ipName.toLowerCase() + "_c.ftl");

                                      }

                                      if (!specificTemplateH.isFile()) {
                                        templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                            .concat("/ip_h.ftl");
                                      } else {
                                        templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                                            .concat("/" + ipName.toLowerCase() + "_h.ftl");
                                      }
                                  }
        outputCFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getSourceCodeDir()
            .concat("/" + ipName.toLowerCase() + ".c");
        outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getHeaderCodeDir()
            .concat("/" + ipName.toLowerCase() + ".h");                                  
        // HAL-compliant DMA, BDMA and MDMA write to temporary files, the header as "<ip>_GV.tmp";
        // gpio only redirects its C output.
        if ((ipName.equals("DMA") || ipName.equals("BDMA")
                || ipName.equals("MDMA")) && CodeGenerator.isIsHALCompliant()) {
            
            outputCFile = tmpFolder.concat("/" + ipName.toLowerCase() + ".tmp");
            outputHFile = tmpFolder.concat("/" + ipName.toLowerCase() + "_GV.tmp");
            
        }
        if (ipName.equals("gpio")
                && CodeGenerator.isIsHALCompliant()) {
            outputCFile = tmpFolder.concat("/" + ipName.toLowerCase() + ".tmp");
            
        }
        String nvicinst = "NVIC";
        if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
            if (core.endsWith("M7")) {
                // M7
                nvicinst = "NVIC1";
            }else {
                // M4 - we suppose that only M4 is available
                nvicinst = "NVIC2";
            }
    
      }
        
        // NVIC outputs become the family's "xx_it.c" and "xx_it.h"; the prefix test means "NVIC"
        // also matches "NVIC1" and "NVIC2".
        if (ipName.startsWith(nvicinst)) {
            outputCFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getSourceCodeDir()
                .concat("/" + MxSystem.getMxMcu().getFamily().toLowerCase() + "xx_it.c");
            outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getHeaderCodeDir()
                .concat("/" + MxSystem.getMxMcu().getFamily().toLowerCase() + "xx_it.h");

        }
        if (ipName.equalsIgnoreCase("SAI") && CodeGenerator.isIsHALCompliant()) {
            outputCFile = tmpFolder.concat("/sai_init.tmp");
            outputMspFile = tmpFolder.concat("/sai_msp.tmp");
            outputHFile = tmpFolder.concat("/sai_GV.tmp");
        }
        if (ipName.equalsIgnoreCase("CORTEX_M7")) {
            outputCFile = tmpFolder.concat("/cortex.tmp");
            String mpuEnable_Value = MxSystem.getMxMcu().getIP("CORTEX_M7").getParameterValue("MPU_Control", null);
            // mpuControl is passed only when MPU_Control holds a value other than the "__NULL"
            // marker.
            if (!"__NULL".equals(mpuEnable_Value)) {
               vars.add(new Variable("mpuControl", mpuEnable_Value));
            }
        }

        if ((ipName.matches("FS*MC")) && CodeGenerator.isIsHALCompliant()) {
            outputCFile = tmpFolder.concat("/mx_" + ipName.toLowerCase() + "_HC.tmp");
            outputMspFile = tmpFolder.concat("/mx_" + ipName.toLowerCase() + "_MSP.tmp");
            outputHFile = tmpFolder.concat("/mx_" + ipName.toLowerCase() + "_GV.tmp");
        }
        // "ALL" renders the family's HAL MSP template into "xx_hal_msp.c", replacing the C
        // template chosen above.
        if(ipName.equals("ALL")) {
          templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/"+MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_msp_c.ftl");
          
          outputCFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getSourceCodeDir()
              .concat("/" + MxSystem.getMxMcu().getFamily().toLowerCase() + "xx_hal_msp.c");
        }
        templateCName=DbFinder.getFilePathLinkedToMcu(templateCName);
        CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);
        result.add(inputC);
        if (templateHName != null) {
            templateHName=DbFinder.getFilePathLinkedToMcu(templateHName);
            CodeInput inputH = new CodeInput(inputs, templateHName, outputHFile, vars);
            result.add(inputH);
        }
        if (templateMspName != null) {
            templateMspName=DbFinder.getFilePathLinkedToMcu(templateMspName);
            CodeInput inputMsp = new CodeInput(inputs, templateMspName, outputMspFile, vars);
            result.add(inputMsp);
        }

        // add the config files inputs
        for (String key : inputs.keySet()) {
            if (inputs.get(key) instanceof List) {
                if (!inputs.get(key).isEmpty()) {
                    Object inputData = inputs.get(key).get(0);
                    if (inputData instanceof IPConfigModel) {
                        IPConfigModel data = (IPConfigModel) inputData;
                        if (data != null) {
                            if (data.getConfigModelList() != null) {
                                result.addAll(getRefConfigFileInputs(data.getConfigModelList(), inputs, core));
                            }
                        }
                    }

                }
            }
        }

        return result;
    }

    /**
     * Returns the SYS instance models for the core. On dual-core with a core given the IP is
     * "SYS_" plus the core suffix, except cores ending "M7" keep "SYS"; e.g. "ARM Cortex-M4" gives
     * "SYS_M4". An empty list is returned when the core doesn't end with the SYS IP's initializer
     * core, so only that core generates it.
     */
    static List<ConfigModel> getSysConfig(String core) throws DbException {
        Mcu mcu = MxSystem.getMxMcu();
        String sysName = "SYS";
        IP sys = mcu.getIP(sysName);
        if ((CodeGenerator.isMCUDualCore()) && ("".equals(core) == false)) {
          String prefix = core.replace("ARM Cortex-", "");
          sysName = "SYS" + "_" + prefix;
          if(CodeGenerator.isMCUDualCore()) {
        	  if(core.endsWith("M7")) {
        		  sysName = "SYS";
        	  }
          }
          sys = mcu.getIP(sysName);
        }
        if(("".equals(core) == false) && (core.endsWith(CodeGenerator.getIPCoreInitializer(sys))==false)) {
          // add condition to ensure this methods is called from the good core context
          return new ArrayList<ConfigModel>();
        }
        return getIPConfigModelsList(sysName,core);
    }

  /**
   * Delegates to getIPConfigModelsList for "PWR"; the result is cached like any other IP.
   */
  static List<ConfigModel> getPwrConfig(String core) throws DbException {
    new ConfigModel("PWR", "PWR");
    Mcu mcu = MxSystem.getMxMcu();
	mcu.getIP("PWR");

    return getIPConfigModelsList("PWR",core);

  }

    /**
     * Builds the clock model from RCC's "ClockTree" reference configs. The file is the configured
     * one plus "_Configs.xml" or "RCC-" + family + "xx_Configs.xml", loaded for the RCC driver;
     * when the other driver is in use too, its files are registered through getRefComponent.
     * Optional configs are removed when their enabling parameters are not set, and the rest are
     * bound to RCC and sorted.
     */
    static ConfigModel getClockConfig(String clockName) throws DbException {
        ConfigModel result = new ConfigModel(clockName, "Clock");

        IP clockIP = MxSystem.getMxMcu().getIP("RCC");
        ConfigModel clockConfig = null;
        String configFileName = "";
        CodeGenerator.getDriverToBeUsed("RCC");

        if (clockIP.getConfigFile() != null && !clockIP.getConfigFile().isEmpty()) {
            configFileName = clockIP.getConfigFile() + "_Configs.xml";
        } else {
            configFileName = "RCC-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml";
        }

        if (CodeGenerator.getDriverToBeUsed("RCC").equals("HAL")) {
            clockConfig = initConfig(clockName, "IP", configFileName);
            if (CodeGenerator.isLLUsed() && CodeGenerator.isMCULLSupported()) {
                getRefComponent(clockName, "IP", "mcu/config/llConfig/" + configFileName.replace("_Configs.xml", "_LLConfigs.xml"));
            }
        } else {
            clockConfig = initLLConfig(clockName, "IP", configFileName);
            if (CodeGenerator.isHALUsed()) {
                getRefComponent(clockName, "IP", "mcu/config/" + configFileName);
            }
        }
        RCCService rccService = MxSystem.getMxMcu().getRCCService();
        List<String> configForModeList = rccService.getRefModeConfigs("ClockTree");
        List<String> configs = new ArrayList<String>();
        configs.addAll(configForModeList);
      String overDriveEnable = rccService.getParameterValue("PWREXT_OverDrive", null);
      // Each optional config stays only when its parameter holds the enabling value, e.g.
      // "EnbaleCSS" must equal "true" for "RCC_CSS_Enable"; a null value removes it.
      if (!"PWREXT_OverDrive_ACTIVATED".equals(overDriveEnable)) {
        configs.remove("PWR_ActivateOverDrive");
        }
        // remove RCC_CSS_Enable or not
        String cssEnable = rccService.getParameterValue("EnbaleCSS", null);
        if (!"true".equals(cssEnable)) {
            configs.remove("RCC_CSS_Enable");
        }

        // remove CRS_ConfigSync or not
        String crsEnable = rccService.getParameterValue("EnableCRS", null);
        if (!"true".equals(crsEnable)) {
            configs.remove("RCC_CRSConfig");
            configs.remove("CRS_CLK_ENABLE");
        }

        // remove RCC_CSS_EnableLSE or not
        String cssLseEnable = rccService.getParameterValue("EnableCSSLSE", null);
        if (!"true".equals(cssLseEnable)) {
            configs.remove("RCC_CSS_EnableLSE");
        }
        // remove enable msi
        String MSIAutoCalibrationvalue = rccService.getParameterValue("MSIAutoCalibrationArg", null);
        if (!"true".equals(MSIAutoCalibrationvalue)) {
            configs.remove("EnableMSIPLLMode");
        }

        // remove PLLI2S enable
        String PLLI2SENABLEARG = rccService.getParameterValue("PLLI2SARG2",null);
        if (!"true".equals(PLLI2SENABLEARG)) {
            configs.remove("__HAL_RCC_PLLI2S_ENABLE");
        }
        Iterator configIt = configs.iterator();
        // When the file failed to load no configs are added, but an empty sorted model is still
        // returned.
        if (clockConfig != null) {
            while (configIt.hasNext()) {
                String config = (String) configIt.next();
                Config selectedConfig = clockConfig.getConfig(config);
                if (selectedConfig != null) {
                    selectedConfig.setParser(rccService.parser);
                    selectedConfig.setLibMethod(selectedConfig.getLibMethod(rccService, null, null));
                    selectedConfig.updateArguments(rccService, null, null);
                    result.addConfig(selectedConfig);
                } else {
                    log.warn("Warning: the RefConfig " + config + " is not available in your config.xml file");
                }
            }
        }
        result.setMethods();
        result.sortConfigs();
        return result;
    }

  /**
   * Returns the non-free pins in pin-out order. On a dual-core MCU with a core given, a pin is
   * kept only when its IP is listed as used by that core, or it is a GPIO pin whose context owner
   * is that core; single-core or empty core keeps every non-free pin.
   */
  public static List<Pin> getUsedPins(String core) {
    List<Pin> result = new ArrayList<Pin>();
    Mcu mcu = MxSystem.getMxMcu();

    List<Pin> pins = mcu.pinOut;
    Pin tmpPin = null;
    Iterator<Pin> pinsIT = pins.iterator();
    while (pinsIT.hasNext()) {
      tmpPin = pinsIT.next();
      String currentIp = "GPIO";
      Signal currentSignal = tmpPin.GetCurrentSignal();
      if (currentSignal != null) {
        currentIp = tmpPin.GetCurrentSignal().getIpName();
      }  
      mcu.getIP(currentIp);
      List<String>ipCore = new ArrayList<String>();
      if(CodeGenerator.getUsedIpInstancePerCubeContext() != null) {
        List<String> ips = CodeGenerator.getUsedIpInstancePerCubeContext().get(core);
        if(ips != null && ips.contains(currentIp)) {
          ipCore.add(core);
        }
      }

      if(!core.isEmpty() && currentIp.equals("GPIO")&& tmpPin.getContextOwner()!= null) {
        ipCore.add(tmpPin.getContextOwner().getCoreName());
      }
      boolean isDualCore = CodeGenerator.isMCUDualCore();

      if (!core.isEmpty() && (ipCore == null || !ipCore.contains(core))&& isDualCore) {
        if (tmpPin.isFree()) {
          // nothing to do
        } else {
          continue;
        }
      }

      if (!tmpPin.isFree()) {
        result.add(tmpPin);
      } else {
        // nothing to do
      }
    }

    return result;

  }
    /**
     * Like getUsedPins but keeps only pins whose IP context is absent or generated as "CUBE". In
     * dual-core mode a pin is also kept when it is GPIO on the core named "ARM Cortex-M7",
     * alongside pins whose IP instance is listed for the core.
     */
    public static List<Pin> getOnlyHALUsedPins(String core) {
        List<Pin> result = new ArrayList<Pin>();
        Mcu mcu = MxSystem.getMxMcu();

        List<Pin> pins = mcu.pinOut;
        Pin tmpPin = null;
        Iterator<Pin> pinsIT = pins.iterator();
        while (pinsIT.hasNext()) {
            tmpPin = pinsIT.next();
            String currentIp = "GPIO";
            Signal currentSignal = tmpPin.GetCurrentSignal();
            if (currentSignal != null) {
                currentIp = tmpPin.GetCurrentSignal().getIpName();
            }
            IP ip = mcu.getIP(currentIp);

            List<String>ipCore = new ArrayList<String>();
            if(CodeGenerator.getUsedIpInstancePerCubeContext() != null) {
              List<String> ips = CodeGenerator.getUsedIpInstancePerCubeContext().get(core);
              if(ips != null && ips.contains(ip.getInstanceName())) {
                ipCore.add(core);
              }
            }
            Context context = CodeGenerator.getIPUSedContext(ip);
            if (!((ipCore != null && ipCore.contains(core)) || CodeGenerator.isMCUDualCore() == false || ( 
            	  CodeGenerator.isMCUDualCore() == true && currentIp.equals("GPIO") &&(core.equals("ARM Cortex-M7"))))) {
                if (tmpPin.isFree()) {
                    // nothing to do
                } else {
                    continue;
                }
            }

            if ( (context ==null || (context!= null && context.getGenType().equals("CUBE"))) && !tmpPin.isFree()) {
                result.add(tmpPin);
            } else {
                // nothing to do
            }
        }

        return result;

    }

    /**
     * Returns pins that are free, not reserved and not power pins, in the MCU's pin order.
     */
    public static List<Pin> getFreePins() {
        List<Pin> result = new ArrayList<Pin>();
        List<Pin> pins = MxSystem.getMxMcu().getPins();
        Pin tmpPin = null;
        Iterator<Pin> pinsIT = pins.iterator();
        while (pinsIT.hasNext()) {
            tmpPin = pinsIT.next();
            if (tmpPin.isFree() && !tmpPin.isReservedPin() && !tmpPin.isPowerPin()) {
                result.add(tmpPin);
            }
        }
        return result;

    }

    public static void unSetFreePinsAsAnalog() {

        notUsedPin.iterator();
    }

    /**
     * Builds inputs for main.c or main.cpp, main.h and the constants header. It passes user and
     * label defines, init function names, clock config, NVIC priority group and vectors, and the
     * IP list. ipNames is changed in place: "gpio" is added when pins are used or free pins become
     * analog, and unused or BSP-only IPs are removed. In HAL-compliant mode only middleware and
     * third-party names remain in "ips".
     */
    static List<CodeInput> getMainConfig(List<fctDefinition> ipConfigFunctionNames, List<String> ipNames,
            ConfigModel clockConfig, List<NvicStruct> systemVectors,String core) {
        List<CodeInput> result = new ArrayList<CodeInput>();
        String templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/tpl_main_c.ftl");
        String templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/tpl_main_h.ftl");
        String templateMXConstant = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/mxconstant.ftl");

        String outputCFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getSourceCodeDir().concat("/main.c");
        String outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getHeaderCodeDir().concat("/main.h");
        // When any of the three stack conditions holds, the main source is generated as
        // "main.cpp".
        if (MxSystem.getMxMcu().getParser().checkCondition("USE_Touch_GFX_STACK") || 
        		MxSystem.getMxMcu().getParser().checkCondition("USE_Touch_GFX_STACK_M4") ||
        		MxSystem.getMxMcu().getParser().checkCondition("USE_Touch_GFX_STACK_M7")) {
            outputCFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getSourceCodeDir().concat("/main.cpp");
            outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getHeaderCodeDir().concat("/main.h");
        }
        String outputMXConstanteFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getHeaderCodeDir().concat("/mxconstants.h");
        Map inputs = new HashMap();

        List<Variable> vars = new ArrayList<Variable>();
        // The core becomes an identifier, e.g. "ARM Cortex-M7" gives "ARM_CORTEX_M7".
        vars.add(new Variable("cpucoreName",
        		core.toUpperCase().replace(" ", "_").replace("-", "_")));

        List<ConfigModel> clockConfigs = null;
        String rccUsedDriver = CodeGenerator.getDriverToBeUsed("RCC");
        Mcu mcu = MxSystem.getMxMcu();
        if (clockConfig != null) {
            clockConfigs = new ArrayList<ConfigModel>();
            clockConfigs.add(clockConfig);

        }
        List definesList = new ArrayList();
        
        LinkedHashMap<String, String> mcuDefines = MxSystem.getMxSystem().getDefines();
    definesList.add(mcuDefines);
        inputs.put("UserDefines", definesList);
        getUsedPins(core);
    // LabelDefines
        List labelList = new ArrayList();
        labelList.add(CodeGenerator.getLabeldefines());
        inputs.put("LabelDefines", labelList);



        if (ipNames.contains("FREERTOS")) {
            List freeRtosFlag = new ArrayList();
            freeRtosFlag.add("true");
            inputs.put("FREERTOS", freeRtosFlag);

        }

    // An empty database version defaults to "DB.4.0.80"; splitting on "." gives "DB", "4", "0",
    // "80", and the second element is the major number 4.
    String MxDBVersion=MxSystem.getMxSystem().getMxDataBaseVersion();
    if (MxDBVersion.isEmpty()==true) {
      MxDBVersion="DB.4.0.80";
    }
        String[] elems=MxDBVersion.split("\\.");
        Integer.parseInt(elems[3]);
        int MajorMxVersionInt = Integer.parseInt(elems[1]);

        // Older databases receive only function names, newer ones the full definitions.
        if (CodeGenerator.isDBversionOlderThan("DB.4.0.120") && (MajorMxVersionInt<=4)) {
            List<String> voidsList = new ArrayList<String>();
            for (fctDefinition fct : ipConfigFunctionNames) {
                voidsList.add(fct.getFunctionName());
            }
            inputs.put("voids", voidsList);
        } else {
            inputs.put("voids", ipConfigFunctionNames);
        }


        if (!getUsedPins(core).isEmpty() || CodeGenerator.isFreePinsAsAnalog()) {
            ipNames.add("gpio");
        }

        // NVIC data is gathered only when a clock config is given.
        if (clockConfigs != null) {
            inputs.put("clockConfig", clockConfigs);
            NVICService nvic = mcu.getNVICService();
            if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
                if (core.endsWith("M7")) {
					// M7
					nvic = (NVICService)mcu.getIP("NVIC1");
				}else {
					// M4 - we suppose that only M4 is available
					nvic = (NVICService)mcu.getIP("NVIC2");
				}
          }
            if (nvic != null) {
                String priorityGroup = nvic.getPriorityGroup();
                if (priorityGroup != null) {
                    vars.add(new Variable("NVICPriorityGroup", priorityGroup));
                }
                List<NvicVector> sysInterrupts = nvic.getEnabledSystemVectors();
                if (!sysInterrupts.isEmpty()) {
                    List<NvicStruct> nvicInitServices = new ArrayList<NvicStruct>();
                    for (NvicVector vector : sysInterrupts) {
                        NvicStruct nvicServ = new NvicStruct();
                        nvicServ.setVector(vector.getName());
                        // System vectors use HAL when HAL is in use, else LL when supported, else
                        // no driver.
                        if (CodeGenerator.isHALUsed()) {
                            nvicServ.setUsedDriver("HAL");
                        } else if (CodeGenerator.isMCULLSupported()) {
                            nvicServ.setUsedDriver("LL");
                        }
                        int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
                        nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
                        int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
                        nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
                        nvicServ.setSystemHandler(vector.isSystemHandler() + "");
                        nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit());
                        nvicInitServices.add(nvicServ);
                    }
                    inputs.put("systemVectors", nvicInitServices);
                    vars.add(new Variable("rccUsedDriver", rccUsedDriver));
                }

                List<NvicVector> interrupts = nvic.getOrderedVectorsInNvicInit();
                if (!interrupts.isEmpty()) {
                    List<NvicStruct> nvicInitServices = new ArrayList<NvicStruct>();
                    for (NvicVector vector : interrupts) {
                        NvicStruct nvicServ = new NvicStruct();
                        nvicServ.setVector(vector.getName());
                        if (!vector.isHalUsed() && CodeGenerator.isMCULLSupported()) {
                            nvicServ.setUsedDriver("LL");
                        }
                        int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
                        nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
                        int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
                        nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
                        nvicServ.setSystemHandler(vector.isSystemHandler() + "");
                        nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit());
                        nvicInitServices.add(nvicServ);
                    }
                    inputs.put("vectors", nvicInitServices);
                }

            }
        }
        List<String> listOfIpToRemove = new ArrayList<String>();
        // An IP with no instances is removed; one whose every instance is used by a BSP bus-IO or
        // common driver is removed too. gpio is never removed.
        for (String ipName : ipNames) {
            List<IP> instanceList = CodeGenerator.getIPInstances(ipName);
            boolean ipToRemove = false;
            if (!ipName.equals("gpio")) {
                if (instanceList.isEmpty()) {
                    ipToRemove = true;
                    listOfIpToRemove.add(ipName);
                    continue;
                }
                ipToRemove = true;
                for (IP ip : instanceList) {
                    if (!CodeGenerator.getListOfIpsUsedByBspBusIODriver().contains(ip.getInstanceName())
                            && !CodeGenerator.getListOfIpsUsedByBspCommonDriver().contains(ip.getInstanceName())) {
                        ipToRemove = false;
                    }
                }
                if (ipToRemove) {
                    listOfIpToRemove.add(ipName);
                }
            }
        }
        for (String ipTorm : listOfIpToRemove) {
            ipNames.remove(ipTorm);
        }

        // Without HAL compliance, FMC and FSMC are added when used with parameters and not used by
        // middleware; third-party packages are replaced by their application file names, appended
        // at the end.
        if (!CodeGenerator.isHalCompliantMode()) {
            List<String> ipUsedByMW = CodeGenerator.getListOfIpsUsedByMW();

            IP fmc = MxSystem.getMxMcu().getIP("FMC");
            IP fsmc = MxSystem.getMxMcu().getIP("FSMC");
            if (fmc != null && fmc.isUsed() && fmc.hasParametersInContext() && !ipUsedByMW.contains("FMC")) {
                ipNames.add(fmc.getName());
            }
            if (fsmc != null && fsmc.isUsed() && fsmc.hasParametersInContext() && !ipUsedByMW.contains("FSMC")) {
                ipNames.add(fsmc.getName());
            }


            inputs.put("ips", ipNames);

            List<String> mwIpList = new ArrayList<String>();
            List<String> currentIpList = new ArrayList<String>();
            currentIpList.addAll(ipNames);
            for (String ip : currentIpList) {
                IP myIp = MxSystem.getMxMcu().getIP(ip);
                if (myIp instanceof ThirdPartySw) {
                    ipNames.remove(ip);
                    if (((ThirdPartySw) myIp).isGenerated() && ((ThirdPartySw) myIp).hasTemplate()) {
                        String swIp = ip.replaceAll("\\.", "_");
                        ThirdPartySw sw = (ThirdPartySw) myIp;
                        swIp = sw.getAppFileName();
                        mwIpList.add(swIp);
                    }            
            }
      }
            ipNames.addAll(mwIpList);
            inputs.put("ips", ipNames);             
        } else {
            List<String> mwIpList = new ArrayList<String>();
            for (String ip : ipNames) {

                IP myIp = MxSystem.getMxMcu().getIpByName(ip);
                if (myIp == null) {
                    log.warn("IP not found : " + ip);
                }
                if (myIp instanceof ThirdPartySw) {
                    if (((ThirdPartySw) myIp).isGenerated() && ((ThirdPartySw) myIp).hasTemplate()) {
                        ip = ip.replaceAll("\\.", "_");
                        ThirdPartySw sw = (ThirdPartySw) myIp;
                        ip = sw.getAppFileName();
                        mwIpList.add(ip);
                    }              
                } else if (myIp instanceof Middleware) {
                    ip = ip.replaceAll("\\.", "_");
                    mwIpList.add(ip);
                }

        }

            inputs.put("ips", mwIpList);
        }

        if (mcu.isHALSupported()) {
            vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase()+"xx_hal_conf.h"));
        }
        templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);
        CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);
        templateHName = DbFinder.getFilePathLinkedToMcu(templateHName);
        CodeInput inputH = new CodeInput(inputs, templateHName, outputHFile, vars);
    templateMXConstant = DbFinder.getFilePathLinkedToMcu(templateMXConstant);
    // Header inputs are skipped for static libraries. If the constants template exists the main
    // header input is queued; otherwise the main header template is rendered into the constants
    // file path.
    if (!CodeGenerator.isStaticLibrary()) {
      if (new File(templateMXConstant).exists()){
        new CodeInput(inputs, templateMXConstant, outputMXConstanteFile, vars);
        result.add(inputH);
      } else {
        CodeInput inputMXConstant = new CodeInput(inputs, templateHName, outputMXConstanteFile, vars);
        result.add(inputMXConstant);
      }
    }
        result.add(inputC);

        return result;
    }

    /**
     * Builds the HAL config header input: used modules, clock values as integers, advanced RCC
     * parameters, cache, prefetch and accelerator flags, tick priority, CRC/SPI flag, assert flag
     * and SD transceiver setting. It also records TIM, RTC or HSEM as used modules when the time
     * base or HSEM requires them.
     */
    static List<CodeInput> getHalConfigFileInputs(List<String> usedModules, String core) {

        List<CodeInput> result = new ArrayList<CodeInput>();
        Mcu mcu = MxSystem.getMxMcu();
        String templateHName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                .concat("/"+mcu.getFamily().toLowerCase()+"xx_hal_conf_h.ftl");
        String outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getHeaderCodeDir()
                .concat("/"+MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_conf.h");
        Map inputs = new HashMap();
        RCCService rccService = mcu.getRCCService();
        NVICService nvic = mcu.getNVICService();
        if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
        	if (core.endsWith("M7")) {
        		// M7
        		nvic = (NVICService)mcu.getIP("NVIC1");
        	}else {
        		// M4 - we suppose that only M4 is available
        		nvic = (NVICService)mcu.getIP("NVIC2");
        	}
        
      }
        inputs.put("modules", usedModules);
        List<Variable> vars = new ArrayList<Variable>();
        if (mcu.isHALSupported()) {
            vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase()+"xx_hal_conf.h"));
        }
        if (rccService != null) {
            String hseCurrentValue = "";
            String hse_TimeoutCurrentValue = "";
            String lseCurrentValue = "";
            String lse_TimeoutCurrentValue = "";
            String lsiCurrentValue = "";
            String hsiCurrentValue = "";
            String msiCurrentValue = "";
            String sai1CurrentValue = "";
            String sai2CurrentValue = "";
            String externalClockValue = "";

            String hseval = rccService.getParameterValue("HSE_VALUE", null);
            
            if (hseval != null) {
               // Values are parsed as doubles and truncated to integers, e.g. "8000000.0" gives
               // "8000000".
               double currentVDoubleValue = Double.parseDouble(hseval);
                hseCurrentValue = new Integer(BigDecimal.valueOf(currentVDoubleValue).intValue()).toString();

            }
        String hse_TimeoutVal = rccService.getParameterValue("HSE_Timout", null);
        if (hse_TimeoutVal != null) {
           
        try {
           // Timeouts are converted to long when numeric, e.g. "100.0" gives "100"; non-numeric
           // text such as a macro name is kept as is.
           double currentVDoubleValue = Double.parseDouble(hse_TimeoutVal);
              hse_TimeoutCurrentValue = new Long(BigDecimal.valueOf(currentVDoubleValue).longValue()).toString();    
        } catch (NumberFormatException e) {
          hse_TimeoutCurrentValue = hse_TimeoutVal;
        }    
        
      
    }
    String lse_TimeoutVal = rccService.getParameterValue("LSE_Timout", null);
        if (lse_TimeoutVal != null) {
           
        try {
           double currentVDoubleValue = Double.parseDouble(lse_TimeoutVal);
            lse_TimeoutCurrentValue = new Long(BigDecimal.valueOf(currentVDoubleValue).longValue()).toString();    
        } catch (NumberFormatException e) {
          lse_TimeoutCurrentValue = lse_TimeoutVal;
        }    
        
      
    }

            String lseval = rccService.getParameterValue("LSE_VALUE", null);
            if (lseval != null) {
                double currentVDoubleValueLSE = Double.parseDouble(lseval);
                lseCurrentValue = new Integer(BigDecimal.valueOf(currentVDoubleValueLSE).intValue()).toString();

            }
            String externalClockVal = rccService.getParameterValue("EXTERNAL_CLOCK_VALUE", null);
            if (externalClockVal != null) {
                double currentexternalClockValue = Double.parseDouble(externalClockVal);
                externalClockValue = new Integer(BigDecimal.valueOf(currentexternalClockValue).intValue()).toString();

            }
            List advancedParams = new ArrayList();
            advancedParams.add(rccService.getCurrentParameterValues());
            inputs.put("advancedSettings", advancedParams);

            String msiValue = rccService.getParameterValue("MSI_VALUE", null);
            if (msiValue != null) {
                double currentMsiDoubleValue = Double.parseDouble(msiValue);
                msiCurrentValue = new Integer(BigDecimal.valueOf(currentMsiDoubleValue).intValue()).toString();
                vars.add(new Variable("msi_value", msiCurrentValue));

            }

            String sai1Value = rccService.getParameterValue("EXTERNALSAI1_CLOCK_VALUE", null);
            if (sai1Value != null) {
          double currentSai1DoubleValue = Double.parseDouble(sai1Value);
                
          sai1CurrentValue = new Integer(BigDecimal.valueOf(currentSai1DoubleValue).intValue()).toString();
                 vars.add(new Variable("sai1_value", sai1CurrentValue));             
             }
             String sai2Value = rccService.getParameterValue("EXTERNALSAI2_CLOCK_VALUE", null);
         if (sai2Value != null) {
        double currentSai2DoubleValue = Double.parseDouble(sai2Value);
        
        sai2CurrentValue = new Integer(BigDecimal.valueOf(currentSai2DoubleValue).intValue()).toString();
                 vars.add(new Variable("sai2_value", sai2CurrentValue));
             }


            String vddval = rccService.getParameterValue("VDD_VALUE", null);
            if (vddval != null) {
                try {
                // VDD is given in volts and scaled to millivolts, e.g. "3.0" gives "3000";
                // non-numeric text is passed through.
                double currentVDDValue = Double.parseDouble(vddval)*1000;
                vars.add(new Variable("vdd_value", new Integer(BigDecimal.valueOf(currentVDDValue).intValue()).toString()));
                } catch (NumberFormatException e) {
                vars.add(new Variable("vdd_value", vddval));
                }
            }

            String prefetchVal = rccService.getParameterValue("PREFETCH_ENABLE", null);
            if (prefetchVal != null) {
				// RCC values are converted to integer text; when RCC lacks the parameter the
				// CORTEX_M7 value is used as written.
				vars.add(new Variable("PREFETCH_ENABLE", new Integer(BigDecimal.valueOf(Double.parseDouble(prefetchVal)).intValue()).toString()));
			}else {
				IP cortex = mcu.getIP("CORTEX_M7");
				if (cortex != null) {
					prefetchVal = cortex.getParameterValue("PREFETCH_ENABLE",null);
				if (prefetchVal != null) {
					vars.add(new Variable("PREFETCH_ENABLE", prefetchVal));
				}
				}
			}
            String instCahceVal =  rccService.getParameterValue("INSTRUCTION_CACHE_ENABLE",null);
            if (instCahceVal != null) {
				vars.add(new Variable("INSTRUCTION_CACHE_ENABLE", new Integer(BigDecimal.valueOf(Double.parseDouble(instCahceVal)).intValue()).toString()));
			}
            String dataCahceVal =  rccService.getParameterValue("DATA_CACHE_ENABLE",null);
            if (dataCahceVal != null) {
				vars.add(new Variable("DATA_CACHE_ENABLE", new Integer(BigDecimal.valueOf(Double.parseDouble(dataCahceVal)).intValue()).toString()));
			}
            String artVal = rccService.getParameterValue("ART_ACCLERATOR_ENABLE", null);
            if (artVal != null) {
				vars.add(new Variable("ART_ACCLERATOR_ENABLE", new Integer(BigDecimal.valueOf(Double.parseDouble(artVal)).intValue()).toString()));
			}else {
				IP cortex = mcu.getIP("CORTEX_M7");
				if (cortex != null) {
					artVal = cortex.getParameterValue("ART_ACCLERATOR_ENABLE",null);
					if (artVal != null) {
						vars.add(new Variable("ART_ACCLERATOR_ENABLE", artVal));
					}
				}
			}
            if (nvic != null) {
                // The tick priority is the time base vector's preemption priority, or the NVIC's
                // maximum when no time base interrupt exists.
                NvicVector vectorTick = nvic.getTimebaseInterrupt();
                if(vectorTick != null) {
                              vars.add(new Variable("TICK_INT_PRIORITY", new Integer(vectorTick.getInterruptPreemptionPriority()).toString()));
                }else {
                      vars.add(
                          new Variable("TICK_INT_PRIORITY", new Integer(nvic.getPreemptionPriorityMax()).toString()));
                }
                      mcu.getIP("SYS");
                      // A time base on a TIM or RTC instance requires its HAL module, so it is
                      // recorded as used.
                      if(vectorTick != null && vectorTick.getIpName() != null  && vectorTick.getIpName().startsWith("TIM")) {
                        CodeGenerator.addPppUsedModules("TIM");
                      }
                      if(vectorTick != null && vectorTick.getIpName() != null  && vectorTick.getIpName().startsWith("RTC")) {
                        CodeGenerator.addPppUsedModules("RTC");
                      }
            }
            IP graphics = MxSystem.getMxMcu().getIP("GRAPHICS");
          if (graphics!=null && (graphics.parser.checkCondition("USE_Embedded_Wizard_STACK")|graphics.parser.checkCondition("USE_Touch_GFX_STACK")))  {
            for(IP ip:MxSystem.getMxMcu().getListOfIP()) {
              if(ip.getName().startsWith("DMA2D")) {
              }
              if(graphics.parser.checkCondition("USE_Touch_GFX_STACK") && ip.getInstanceName().equals("TIM2") ) {
              }
            }

          }

          IP hsem = mcu.getIP("HSEM");
          if(hsem != null && hsem.isUsed()){
            CodeGenerator.addPppUsedModules("HSEM");
          }
            vars.add(new Variable("hse_value", hseCurrentValue));
         vars.add(new Variable("HSE_Timout", hse_TimeoutCurrentValue));
            vars.add(new Variable("lse_value", lseCurrentValue));
         vars.add(new Variable("LSE_Timout", lse_TimeoutCurrentValue));
            vars.add(new Variable("external_clock_value", externalClockValue));

          String hsival = rccService.getParameterValue("HSI_VALUE", null);
          if (hsival != null) {
            double currentVDoubleValue = Double.parseDouble(hsival);
            hsiCurrentValue = BigDecimal.valueOf(currentVDoubleValue).toPlainString();
            vars.add(new Variable("hsi_value", new Integer(BigDecimal.valueOf(Double.parseDouble(hsival)).intValue()).toString()));
                        
          }

          String lsival = rccService.getParameterValue("LSI_VALUE", null);
          if (lsival != null) {
            double currentVDoubleValue = Double.parseDouble(lsival);
            lsiCurrentValue = BigDecimal.valueOf(currentVDoubleValue).toPlainString();
            vars.add(new Variable("lsi_value", new Integer(BigDecimal.valueOf(Double.parseDouble(lsival)).intValue()).toString()));
          }
        }
    // "1U" or "0U" depends on whether the in-use IPs need the CRC/SPI flag.
    if (CodeGenerator.isHal_CRC_SPI_Flag(mcu.getInUseIPs())) {
      vars.add(new Variable("CRC_SPI", "1U"));
    } else {
      vars.add(new Variable("CRC_SPI", "0U"));
    }
    if(CodeGenerator.isHalFullAssert()){
      vars.add(new Variable("fullAssert", "true"));
      }
    List<IP> listSd = mcu.getIPs("SDMMC");
    // Only the first used SDMMC instance supplies the transceiver setting.
    for(IP sdmmc:listSd){
        if(sdmmc!= null && sdmmc.isUsed()){
          String useSdTransceiver = sdmmc.getParameterValue("USE_SD_TRANSCEIVER", null);
          vars.add(new Variable("USE_SD_TRANSCEIVER",useSdTransceiver));
          break;
        }
      }

      templateHName=DbFinder.getFilePathLinkedToMcu(templateHName);
        CodeInput inputH = new CodeInput(inputs, templateHName, outputHFile, vars);
        result.add(inputH);

        return result;
    }

    /**
     * Returns every mode of the ADC except "WatchDog", which is kept only when enabled.
     */
    public static List<Mode> adcUsedModes(IP adc) {
        List<Mode> result = new ArrayList<Mode>();
        List<Mode> nonPinoutModes = adc.getAllModesSet();
        for (Mode m : nonPinoutModes) {
            if (!m.getInternalName().equals("WatchDog")) {
                result.add(m);
            } else if (m.isEnabled()) {
                result.add(m);
            } else {
                // mode not added to the return list
            }
        }
        return result;
    }

    /**
     * Builds the MSP inputs: config models of most used IPs, gpio data and clocks, SYS clocks,
     * system vectors, SYS and PWR configs, and lists of BSP-used IPs. It adds the HAL MSP source
     * when HAL is used, "system.tmp" when its template exists, the assert header when LL is used,
     * and one input per SYS ref config file.
     */
    static List<CodeInput> getMspFileInputs(List<String> ipList, String core) throws DbException{
        List<CodeInput> result = new ArrayList<CodeInput>();
        Map inputs = new HashMap();
        List<IPConfigModel> inputData = new ArrayList<IPConfigModel>();
        List<Variable> vars = new ArrayList<Variable>();
        new IPConfigModel("");
        Mcu mcu = MxSystem.getMxMcu();
        IP sys = mcu.getIP("SYS");
        vars.add(new Variable("family", MxSystem.getMxMcu().getFamily()));
        vars.add(new Variable("HalCompliant", "true"));
        String nvicinst = "NVIC";
        if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
        	if (core.endsWith("M7")) {
        		// M7
        		nvicinst = "NVIC1";
                // SYS is "SYS" for M7 and "SYS_M4" for the other core of a dual-core H7.
                sys = mcu.getIP("SYS");
        	}else {
        		// M4 - we suppose that only M4 is available
        		nvicinst = "NVIC2";
                sys = mcu.getIP("SYS_M4");
        	}
        
    }

        for (String ipName : ipList) {
            // gpio, DMA, BDMA, MDMA, SYS*, NVIC, SAI, FMC/FSMC and CORTEX_M7 are excluded because
            // other inputs handle them.
            if (!ipName.equals("gpio")
                    && !ipName.equals("DMA")
                    && !ipName.equals("BDMA")
                    && !ipName.equals("MDMA")
                    && !ipName.equals("SYS")
                    && !ipName.startsWith("SYS")
                    && !ipName.startsWith(nvicinst)
                    && !ipName.equals("SAI")
                    && !ipName.matches("FS*MC")
                    && !ipName.matches("CORTEX_M7")) {
                List<CodeInput> instancesCodeInputs = new ArrayList<CodeInput>();
                // Code inputs are cached by IP name in CodeGenerator, so a second MSP pass reuses
                // the first results.
                if(CodeGenerator.codeInputCache.containsKey(ipName)) {
                  instancesCodeInputs = CodeGenerator.codeInputCache.get(ipName);
                } else {
                  instancesCodeInputs = getIPGenericCodeInputs(ipName, core);    
                  CodeGenerator.codeInputCache.put(ipName, instancesCodeInputs);
                }   

                if (!instancesCodeInputs.isEmpty()){
                    // The first input's "IPdatas" holds the IPConfigModel from
                    // getIPGenericCodeInputs.
                    List<IPConfigModel> ipData = (List<IPConfigModel>) instancesCodeInputs.get(0).getComponents().get("IPdatas");                
                    inputData.addAll(ipData);
                }              
              } else if (ipName.equals("gpio")
                      && !getUsedPins(core).isEmpty()) {
                  List<CodeInput> codeInputData = getPinoutConfig("GPIO",core); 

                  if (codeInputData != null && !codeInputData.isEmpty()) {                  
                      Map<String, List> inputsGpio = codeInputData.get(0).getComponents();      
                      inputs.put("datas", inputsGpio.get("datas"));
                      inputs.put("includes", inputsGpio.get("includes"));
                    inputs.put("clock", inputsGpio.get("clock"));
                }
            }

        }
        // SYS clock macros replace the gpio clocks when non-empty; HSEM's clock is added when
        // used. Exceptions are ignored.
        try {
            List<String> sysClocks = getClkEnaleFucnt("SYS", "SYS", "IP","",null);
         IP hsem = mcu.getIP("HSEM");
         if(hsem != null && hsem.isUsed()){
           sysClocks.add("__HAL_RCC_HSEM_CLK_ENABLE");
         }

            if (!sysClocks.isEmpty()) {
                inputs.put("clock", sysClocks);
            }
        } catch (Exception e) {

        }
        NVICService nvic = mcu.getNVICService();
        if (CodeGenerator.isMCUDualCore() && (mcu.getFamily().equals("STM32H7") ) ) {
        	if (core.endsWith("M7")) {
        		// M7
        		nvic = (NVICService)mcu.getIP("NVIC1");
        	}else {
        		// M4 - we suppose that only M4 is available
        		nvic = (NVICService)mcu.getIP("NVIC2");
        	}
        
      }
        if (nvic != null) {
            String priorityGroup = nvic.getPriorityGroup();
            if (priorityGroup != null) {
                vars.add(new Variable("NVICPriorityGroup", priorityGroup));
            }
            List<NvicVector> sysInterrupts = nvic.getEnabledSystemVectors();

            if (!sysInterrupts.isEmpty()) {
                List<NvicStruct> nvicInitServices = new ArrayList<NvicStruct>();
                for (NvicVector vector : sysInterrupts) {
                    NvicStruct nvicServ = new NvicStruct();
                    nvicServ.setVector(vector.getName());
                    if (!vector.isHalUsed() && CodeGenerator.isMCULLSupported()) {
                        nvicServ.setUsedDriver("LL");
                    }
                    int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
                    nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
                    int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
                    nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
                    nvicServ.setSystemHandler(vector.isSystemHandler() + "");
                    nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit());
                    nvicInitServices.add(nvicServ);
                }
                inputs.put("systemVectors", nvicInitServices);
            }

        }

        List<ConfigModel> sysConfigmodels = getSysConfig(core);
        if(sysConfigmodels != null && sysConfigmodels.isEmpty() == false) {
          inputs.put("systemConfig", sysConfigmodels);
        }

        List<ConfigModel> pwrConfigmodels = getPwrConfig(core);
        if(pwrConfigmodels != null && pwrConfigmodels.isEmpty() == false) {
          inputs.put("pwrConfig", pwrConfigmodels);
        }

        inputs.put("IPdatas", inputData);
        inputs.put("listOfIPUsedWithBusIoDriver", CodeGenerator.computeListOfIpsUsedByBspBusIODriver());
        inputs.put("listOfIPUsedWithCommonDriver", CodeGenerator.computeListOfIpsUsedByBspCommonDriver());

        String templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/stm32xx_hal_msp_c.ftl");
        String outputCFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getSourceCodeDir()
        .concat("/"+MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_msp.c");
        templateCName=DbFinder.getFilePathLinkedToMcu(templateCName);
        if (CodeGenerator.isHALUsed()) {
            CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);
            result.add(inputC);
        }
    String tplTempSystemCode = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/system.ftl");
    String outputtempSysFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getTmpFolder().concat("/system.tmp");
    tplTempSystemCode=DbFinder.getFilePathLinkedToMcu(tplTempSystemCode);
    if (new File(tplTempSystemCode).exists()){
      CodeInput inputSystem = new CodeInput(inputs, tplTempSystemCode, outputtempSysFile, vars);
       result.add(inputSystem);
    }

        String templateAssert = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/stm32_assert_template.ftl");
        String outputAssert = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getHeaderCodeDir()
        .concat("/stm32_assert.h");
        templateAssert=DbFinder.getFilePathLinkedToMcu(templateAssert);
        if (CodeGenerator.isLLUsed()) {
            CodeInput inputAssert = new CodeInput(inputs, templateAssert, outputAssert, vars);
            result.add(inputAssert);
        }
        // With SYS configs, the time base instance default selects the RTC or timer update
        // interrupt, whose name is passed to every SYS ref config file input.
        if(sysConfigmodels != null && sysConfigmodels.isEmpty() == false) {
                        String tbInstance = sys.getParameterDefaultValue("instance");      
      NvicVector timeBaseInterrupt = null;
            String timeBaseInterruptName = "";
            if (nvic != null && tbInstance != null) {
                if (tbInstance.equals("RTC")) {
                  timeBaseInterrupt = nvic.getRTCInterrupt(tbInstance); // RTC_WKUP
                } else {
                  timeBaseInterrupt = nvic.getTimerUpdateInterrupt(tbInstance);
                }
                if (timeBaseInterrupt != null) {
                    timeBaseInterruptName = timeBaseInterrupt.getName();
                }
            }
        for (ConfigModel config : sysConfigmodels) {
          List<RefConfigFile> refConfigFiles = config.getRefConfigFiles();
          for(RefConfigFile configFile : refConfigFiles) {
            String templateName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/"+configFile.getTemplate());
            String outputFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+CodeGenerator.getProjectSettings().getSourceCodeDir().concat("/"+configFile.getFileName());
            List<Variable> arguments = new ArrayList<Variable>();
                        arguments.addAll(vars);
            if(configFile.getArguments() != null) {
                for(Argument arg : configFile.getArguments()) {
                  Variable newVar = new Variable(arg.getName(),arg.getValue());
                  arguments.add(newVar);
                }
              }
            // TIM time bases also pass the APB1 and APB2 timer prescalers.
            if(tbInstance != null && tbInstance.startsWith("TIM")) {
              String apb1Presc = mcu.getRCCService().getParameterValue("APB1TimCLKDivider", null);
              arguments.add(new Variable("TIMAPB1Presc",apb1Presc));
              String apb2Presc = mcu.getRCCService().getParameterValue("APB2TimCLKDivider", null);
              arguments.add(new Variable("TIMAPB2Presc",apb2Presc));
            }
                        arguments.add(new Variable("timeBaseInterrupt",timeBaseInterruptName));
                        templateName=DbFinder.getFilePathLinkedToMcu(templateName);
            CodeInput input = new CodeInput(inputs,templateName,outputFile,arguments);
            input.setType("ConfigInput");
            result.add(input);
          }           
        }
      }

        return result;

    }

    /**
     * Scans in-use IPs with enabled IRQ handler vectors, by instance then IP name. For IPs with
     * handlers, each enabled vector with a generated handler marks them as using NVIC and records
     * the handle. FMC and FSMC handlers qualify only when their name matches a memory with
     * interrupts. Returns the generated vectors.
     */
    static List<NvicVector> getNVICConfigModelList(String configType, NVICService nvic)throws DbException {
        List<IP>ips = MxSystem.getMxMcu().getInUseIPs();
        List<IP>ipsWithNvic = new ArrayList<IP>();
        for(IP ip: ips) {
        	List<String> enabledVectorNameForInstance = nvic.getEnabledIrqHandlerVectorStrings(ip.getInstanceName());
            if(enabledVectorNameForInstance == null || enabledVectorNameForInstance.isEmpty()) {
            	enabledVectorNameForInstance = nvic.getEnabledIrqHandlerVectorStrings(ip.getName());
            }
            if(enabledVectorNameForInstance.isEmpty() == false) {
          
          ipsWithNvic.add(ip);
          if(CodeGenerator.getIpHandler(ip.getInstanceName()) != null) {
            List<NvicVector> ipNvicVectors = nvic.getVector(ip.getInstanceName());     
            if(ipNvicVectors != null) {
                for(NvicVector vect : ipNvicVectors) {
                    if(vect.getEnable()) {
                      if(vect.isIrqHandlerGenerated()) {
                        String ipName = ip.getName();
                        List<IpHandler> ipHList = CodeGenerator.getIpHandler(ip.getInstanceName());
                        if(ipHList != null) {
                              for(IpHandler ipH : ipHList) {
                                    boolean nvicSupported = false;
                                    if(ipName.equals("FMC") || ipName.equals("FSMC")){
                                      List<String> memoryList = ip.getListOfMemoriesWithInterrupt();
                                      for(String mem : memoryList) {
                                        // The pattern is ".*" plus the lowercase memory name, e.g.
                                        // memory "SRAM1" matches "hsram1".
                                        if(ipH.getHandler().matches(".*" + mem.toLowerCase())) {
                                          nvicSupported = true;
                                          break;
                                        }
                                      }
                                      if(nvicSupported){
                                        ipH.setUseNvic(true);
                                        vect.setIpHandle(ipH.getHandler());
                                      }
                                    }else{
                                      ipH.setUseNvic(true);
                                      vect.setIpHandle(ipH.getHandler());
                                    }
                                    
                                    
                              }
                          }
                      }
                            }
                        }
                    }
              }
            }
          }
        return nvic.getGeneratedVectors();
    }

    static McuDataModel getMcuConfigModel(String configType, String core) {
      return new McuDataModel(core);
    }

    /**
     * Resets the instance list and the unused-pin list; ipConfigModelCache is cleared only by
     * clearipConfigModelCache.
     */
    public static void clearData() {
        ipInstancesConfigModelList = null;
        notUsedPin = null;
    }

    /**
     * Returns the LL define mapping for an IP, cached by instance name. TIM instances share "TIM".
     * The file is the configured one plus "_DefMapping.xml" in llConfig, else ipName-family
     * "xx_DefMapping.xml". Missing files return null and are not cached.
     */
    public static HALvsLL getMappingDefines(IP targetIP) {
        String ipName = targetIP.getName();

        if (CodeGenerator.getDefineMappingCache().get(targetIP.getInstanceName()) != null) {
            return CodeGenerator.getDefineMappingCache().get(targetIP.getInstanceName());
        }

        if (ipName.startsWith("TIM")) {
            ipName = "TIM";
        }

        String filePath = "";
        String defaultConfigFile = targetIP.getConfigFile();
        if (defaultConfigFile != null && !defaultConfigFile.isEmpty()) {
            File specificFile = new File(CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + defaultConfigFile + "_DefMapping.xml");
            if (specificFile.exists()) {
                filePath =  CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + defaultConfigFile + "_DefMapping.xml";
            } else {
                filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + ipName + "-"
                        + MxSystem.getMxMcu().getFamily() + "xx_DefMapping.xml";
            }

        } else {
            filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + ipName + "-"
                    + MxSystem.getMxMcu().getFamily() + "xx_DefMapping.xml";
        }

        File mappingFile = new File(filePath);

        if (mappingFile.exists()) {
            HALvsLL result = ApiDbHALvsLL.loadHALvsLL(filePath);
            CodeGenerator.getDefineMappingCache().put(targetIP.getInstanceName(), result);
            return result;
        }

        return null;
    }

  /**
   * LL version of initConfig: reads from llConfig with "_Configs" renamed "_LLConfigs", e.g.
   * "ADC_Configs.xml" becomes "ADC_LLConfigs.xml", and uses llConfigCache. It registers the same
   * files and returns null when the file is missing.
   */
  private static ConfigModel initLLConfig(String target, String type, String dbPath) throws DbException {

    ConfigModel configurationDataDB = new ConfigModel(target, type);
    ApiDbIPConfig xml_db = null;
        boolean configIsAvailable = CodeGenerator.llConfigCache.isAvailableConfig(target);
        if (!configIsAvailable) {
           String ip_xmlPath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/"+ dbPath.replace("_Configs", "_LLConfigs");
            xml_db = null;
            try {
              ip_xmlPath = DbFinder.getFilePathLinkedToMcu(ip_xmlPath);
              File xmlFile= new File(ip_xmlPath);
                if (!xmlFile.exists()) {
                    log.warn("WARNING: Missing Config File for " + target + " ip!!");
                    return null;
                }
                xml_db = new ApiDbIPConfig(target, ip_xmlPath, "LL");
                configurationDataDB.setConfig(xml_db.getConfigList());
                configurationDataDB.setIncludeFiles(xml_db.getIncludeFiles());
                CodeGenerator.llConfigCache.addIpList(target);
                CodeGenerator.llConfigCache.addIpIncludes(target, xml_db.getIncludeFiles());
                CodeGenerator.llConfigCache.addDbConfigList(xml_db);
            } catch (Exception e) {
                e.printStackTrace();
                log.info("Problem in initConfig. ");
            }
        } else {
            xml_db = CodeGenerator.llConfigCache.getDbConfigList(target);
            configurationDataDB.setConfig(xml_db.getConfigList());
        }
        if (xml_db != null) {

            for (String fileName : xml_db.getHalSources()) {
                CodeGenerator.addFileToCompile(fileName, "source");
            }
            for (String fileName : xml_db.getHalHeaders()) {
                CodeGenerator.addFileToCompile(fileName, "header");
            }
            List<RefComponent> refComponnents = xml_db.getRefComponentList();
            if (refComponnents != null) {
                CodeGenerator.addRefComponentDB(target, refComponnents);
            }
            CodeGenerator.addFileToCompile(xml_db.getRootFolder(), "RootFolder");

            if (xml_db.getRefConfigFileList() != null) {
                for (RefConfigFile fileName : xml_db.getRefConfigFileList()) {
                    configurationDataDB.addRefConfigFiles(fileName);
                }
            }
        }
    return configurationDataDB;
    
  }



    /**
     * Returns clock-enable macros for an IP instance ("IP") or a pin's port. IP macros come from
     * the instance or DMA controller clock mode, defaulting to a HAL RCC macro built from the
     * instance name; pin macros come from the GPIO port. Under LL each macro is replaced by its
     * RCC mapping when found.
     */
    public static List<String> getClkEnaleFucnt(String ipName, String name,String type,String halMode, String driver) {
        List<String> results = new ArrayList<String>();
        Mcu mcu = MxSystem.getMxMcu();
        IP rcc = mcu.getIP("RCC");
        GPIOService gpio = mcu.getGpioService();
        HALvsLL mappignDefines = getMappingDefines(rcc);
        String result = "";
        if (type.equals("IP")) {
            IP instance = mcu.getIP(name);
            String instanceName = name;
            if (instance != null) {
                // "$Index" is replaced with the instance number, e.g. "USART$Index" with 2 gives
                // "USART2"; with 0 it and anything after are removed.
                String instIndex = Integer.valueOf(instance.getInstanceNumber()).toString();
                RefParameter paramInstance = instance.getRefParameter("Instance");
                if (paramInstance != null) {
                    instanceName = instance.getParameterValue(paramInstance, null);
                    if (!instIndex.equals("0")) {
                        instanceName = instanceName.replaceAll("\\$Index.*", instIndex).replace("$Index", instIndex);
                    } else {
                        instanceName = instanceName.replaceAll("\\$Index.*", "");
                    }
                }
            }
            // Names starting DMA, BDMA or MDMA, except DMA2D, or unknown instances use the DMA
            // controller clock of ipName.
            if ((name.startsWith("DMA") || name.startsWith(
                "BDMA") || name.startsWith("MDMA"))
                && !name.startsWith("DMA2D") || instance == null) {
                instance = mcu.getIP(ipName);

                result = mcu.getDmaService(ipName).getDMAControllerClockEnableMode(name);

            } else {
                result = instance.getClockEnableMode();
            }
            if (result != null) {
                // An empty clock mode gives "__HAL_RCC_" + instance + "_CLK_ENABLE", or "__" +
                // instance + "_CLK_ENABLE" for older databases; SYS stays empty.
                if (result.isEmpty() && !name.equals("SYS")) {
                  if (CodeGenerator.isDBversionOlderThan("DB.4.0.140")) {
                      result = "__" + instanceName + "_CLK_ENABLE";
                    } else {
                        result = "__HAL_RCC_" + instanceName + "_CLK_ENABLE";
                    }
                }
                String[] clockMacro = result.split(";");
                if (driver == null || driver.isEmpty()) {
                    driver = CodeGenerator.getDriverToBeUsed(instance.getInstanceName());
                }

                HALvsLLItem item = null;
                for (int k = 0; k < clockMacro.length; k++) {
                    String macro = clockMacro[k].trim();
                    if (driver.equals("LL") && mappignDefines != null) {
                        item = mappignDefines.getLLDefine(name, name, macro, rcc, null);
                        if (item != null) {
                            macro = item.getNewValue();
                        }
                    }
                    results.add(macro);
                }
            }
        } else {
            // Pin macros are not trimmed, unlike IP macros.
            Pin pin = MxSystem.getMxMcu().getPin(name);
            result = gpio.getPortClockEnableMode(pin.getPortName(),pin);
            if (result != null) {
                String[] clockMacro = result.split(";");

                if (driver == null || driver.isEmpty()) {
                    driver = CodeGenerator.getDriverToBeUsed("GPIO");
                }

                HALvsLLItem item = null;

                for (int k = 0; k < clockMacro.length; k++) {
                    String macro = clockMacro[k];

                    if (driver.equals("LL") && mappignDefines != null) {
                        item = mappignDefines.getLLDefine(pin.getPortName(), pin.getPortName(), macro, rcc, null);
                        if (item != null) {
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
     * Creates one "ConfigInput" per ref config file: its template, arguments and output path.
     * Output goes to the destination folder, prefixed "../" when a core is given, else to the
     * source, temporary or header folder by category.
     */
    private static List getRefConfigFileInputs(List<ConfigModel> configModels, Map inputs, String core) {
        List<CodeInput> result = new ArrayList<CodeInput>();
        for (ConfigModel config : configModels) {
            List<RefConfigFile> refConfigFiles = config.getRefConfigFiles();
            for (RefConfigFile configFile : refConfigFiles) {
                String templateName = CodeGenerator.getProjectSettings().getTemplateDirectory()
                        .concat("/" + configFile.getTemplate());
                String specificPath = "";
                if (!configFile.getDestinationFolder().isEmpty()) {
                  specificPath = (core.isEmpty()?"" : "../")+configFile.getDestinationFolder();

                } else if (configFile.getFileCategory().equalsIgnoreCase("source")) {
                  specificPath = CodeGenerator.getProjectSettings().getSourceCodeDir();
                } else if (configFile.getFileCategory().equalsIgnoreCase("temporary")) {
                  specificPath = CodeGenerator.getProjectSettings().getTmpFolder();
                } else {
                  specificPath =CodeGenerator.getProjectSettings().getHeaderCodeDir();
                }
                String outputFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/"+specificPath
                    .concat("/" + configFile.getFileName());
                List<Variable> arguments = new ArrayList<Variable>();
                if (configFile.getArguments() != null) {
                    for (Argument arg : configFile.getArguments()) {
                        Variable newVar = new Variable(arg.getName(), arg.getValue());
                        arguments.add(newVar);
                    }
                }
                templateName=DbFinder.getFilePathLinkedToMcu(templateName);
                CodeInput input = new CodeInput(inputs, templateName, outputFile, arguments);
                input.setType("ConfigInput");
                input.setDestinationFolder(configFile.getDestinationFolder());
                result.add(input);
            }
        }

        return result;

    }

    /**
     * Clears the per-IP cache so getIPConfigModelsList rebuilds models.
     */
    public static void clearipConfigModelCache() {
    	ipConfigModelCache.clear();
    }

    public static List<String> getVariables_Name() {
      return variables_Name;
    }

    public static void setVariables_Name(List<String> _variables_Name) {
      variables_Name = _variables_Name;
    }

    public static void addVariables_Name(String _variables_Name) {
      variables_Name.add(_variables_Name);
    }
}
