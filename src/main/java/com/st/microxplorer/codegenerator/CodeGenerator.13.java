package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.DMAController;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.SharedStack;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Holds the code-generation settings and lookups in static fields, so every caller in the process
 * shares one state. Setters replace the stored map or list itself, not just its contents.
 */
public class CodeGenerator {

  static final Logger log = org.apache.log4j.Logger.getLogger(CodeGenerator.class
      .getName());

  private static Map<String, Object> configs = new HashMap<>();

  private static Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles = new HashMap<>();

  private static boolean generateExtraFile = true;

  public static boolean isUsingTemplateArguments = false;

  public static String sExternalTemplateFolder = null;
  public static String sExternalDefaultTemplateFolder = null;

  public static String sExternalDestinationFolder = null;
  public static String sExternalDefaultDestinationFolder = null;

  private static List<String> customerTemplatesList = new ArrayList<String>();

  private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<String>();
  private static Map<String, List<String>> listOfUsedIP = new HashMap<>();
  private static Map<String, List<String>> UsedIpInstancePerCubeContext = new HashMap<>();
  private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();

  private static McuDataModel mcuConfig = null;

  /**
   * Builds the template flags for the GRAPHICS IP. The result is empty when the IP is absent or
   * not in use. On a dual-core MCU the per-core instance is used and its suffix goes on every
   * condition name. For example, a core ending in "M4" looks up "GRAPHICS_M4" and checks
   * "S_USE_MFX_M4".
   */
  private static List<Variable> getGraphicsglobalVariable(String core) {
    List<Variable> vars = new ArrayList<Variable>();
    String ipname = "GRAPHICS";
    String sufix = "";
    // The suffix is added only on dual-core parts. On single-core parts the plain "GRAPHICS" IP
    // and unsuffixed conditions are used.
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
   * Empties the category map of the named IP but keeps its key. Nothing happens if the IP was
   * never registered.
   */
  public static void clearListOfExternalGeneratedFiles(String ipName) {
    for (String key : listOfExternalGeneratedFiles.keySet()) {
      if (key.equals(ipName)) {
        listOfExternalGeneratedFiles.get(key).clear();
      }
    }
  }

  /**
   * Records a generated file under its IP and category, creating the maps as needed. A file name
   * already listed in that category is not added again, and insertion order is kept.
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
   * Works in two modes. With template arguments, every .ftl file under the template folder is
   * rendered, including subfolders. Otherwise only the names in customerTemplatesList are
   * rendered. Nothing is generated while generateExtraFile is false.
   */
  private static void generateExternalExtraFiles(String workSpace, String _dbPath)
      throws Exception {

    if (isUsingTemplateArguments) {
      String extra_templatePath = sExternalDefaultTemplateFolder;
      if (extra_templatePath == null) {
        // The path is joined by plain string concatenation, so _dbPath must end with a separator.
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
              // tpl is the path relative to the template folder and keeps its leading separator.
              String tpl = tplFile.replace(folder.toString(), "");
              if (tpl.endsWith(".ftl")) {

                Map<String, List> data = new HashMap<String, List>();
                List datalist = new ArrayList<>();
                List<Variable> vars = new ArrayList<Variable>();

                datalist.add(CodeGenerator.getMcuConfig());
                data.put("configs", datalist);


                // The output name turns the last underscore into a dot and drops ".ftl". For
                // example, "/main_c.ftl" becomes "/main.c". A template with no underscore after
                // the first character produces no output.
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
                    // mkdir creates only the last directory level; missing parents are not
                    // created.
                    new File(dir).mkdir();
                  }

                  // outName starts with a separator, so the destination is joined without adding
                  // one.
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
          // Customer template names use backslash separators. The folder part is appended to the
          // destination, so "Src\\x_c.ftl" is written under extra_destPath + "Src".
          int lastIndex = fileName.lastIndexOf("\\");
          if (lastIndex > 0) {
            destinationPath = extra_destPath + fileName.substring(0, lastIndex);
          } else {
            destinationPath = extra_destPath;
          }
          File f = new File(extra_templatePath + fileName);
          // Templates for which customCodeGeneration returns null are left out of the batch.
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
   * Returns the first context holding an IP with the same instance name, or null if there is none.
   * The match is by name, not by object identity.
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
   * The first CUBE context that initializes the IP wins. Otherwise the first core whose used IPs
   * contain it is returned. A null IP or no match gives "".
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
   * Rebuilds the per-core snapshot used by isIpUsed. Call it after the configuration changes, or
   * isIpUsed answers from the old snapshot.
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
   * An empty core means no core filter and always gives true. A core missing from the snapshot
   * gives false.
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
   * Collects the cores whose context initializes this DMA. The DMA matches either through a
   * DMAController naming it or through the same DMAService instance, and each core is listed once.
   * An input that is not a DMAService gives an empty list. An IP whose checks throw is passed
   * over.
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
    // Used only when no context claimed the DMA. The inner and outer breaks stop at the first core
    // using it, so this path yields at most one core.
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

  private static String bootMode = "boot0";



  public static String getBootMode() {
    return bootMode;
  }

  public static void setBootMode(String bootMode) {
    CodeGenerator.bootMode = bootMode;
  }

  /**
   * More than one core counts as dual core, except for the STM32MP1 family, which is never treated
   * as such here.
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

  private static boolean staticLibrary = false;

  public static boolean isStaticLibrary() {
    return staticLibrary;
  }

  public static void setStaticLibrary(boolean _statiLibrary) {
    staticLibrary = _statiLibrary;
  }

  private static String sourceNature = "C";

  public static String getSourceNature() {
    return sourceNature;
  }

  public static void setSourceNature(String sourceNature) {
    CodeGenerator.sourceNature = sourceNature;
  }

  /**
   * An empty core returns the union over all cores. Otherwise a copy of that core's list is
   * returned, empty for an unknown core.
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
   * The order follows the map's key iteration. An IP used by several cores appears once per core.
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
   * With zero or one NVIC the default service is returned. On dual core the NVIC at the same index
   * as the core in getCores() is used, so both lists must be in the same order; an unknown core
   * falls back to the default. Several NVICs on a part that is not dual core return the first.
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
   * Keeps the first occurrence of each element in order, comparing with equals. Cost grows with
   * the square of the size.
   */
  public static ArrayList removeDoublons(ArrayList membA) {
    ArrayList functionList_1 = new ArrayList();
    for (int i = 0; i < membA.size(); i++) {
      Object o = membA.get(i);
      if (!functionList_1.contains(o))
        functionList_1.add(o);
    }
    return functionList_1;
  }

  private static String cpucore = "";

  public static String getCpucore() {
    return cpucore;
  }

  public static void setCpucore(String cpucore) {
    CodeGenerator.cpucore = cpucore;
  }


  /**
   * Returns pins carrying a signal of this IP instance, skipping pins in EXTI mode. For a
   * SharedStack signal the green signals are searched instead. A pin matching several signals is
   * added once per match.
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
   * Builds the BUS_ defines for the pins of a bus IP, in insertion order for output. An unknown IP
   * or the GPIO IP gives only an empty map. Pins sharing a mapped signal overwrite each other's
   * entries.
   */
  private static LinkedHashMap setBusdefines(String ipName, String core) {
    LinkedHashMap busdefines = new LinkedHashMap();
    Mcu mcu = MxSystem.getMxMcu();
    IP ip = mcu.getIP(ipName);
    List<Pin> pinoutData = null;
    GPIOService gpio = mcu.getGpioService();

    HALvsLL mappignDefines = null;
    // The LL mapping is loaded only when GPIO is not driven by HAL.
    if (!getDriverToBeUsed("GPIO").equals("HAL")) {
      mappignDefines = IPConfigManager.getMappingDefines(gpio);
    }

    pinoutData = IPConfigManager.getUsedPins(core);

    if (ip != null && !ip.getName().equals("GPIO")) {
      // foreach pin used by this master bus

      String instanceDefName = "BUS_" + ip.getInstanceName() + "_INSTANCE";
      String instanceDefValue = ip.getInstanceName();

      busdefines.put(instanceDefName, instanceDefValue);


      for (Pin pin : getIpUSedPins(ip, core, pinoutData)) {

        pin.getPinLabel();
        String mappedSignal = pin.getMappedSignal();
        String labelF = "BUS_" + mappedSignal;
        String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin"); // std pin param
        String aFLabelValue = pin.getGPIOParameterValue("GPIO_AF"); // std af param

        List<String> clks = IPConfigManager.getClkEnaleFucnt("GPIO", pin.getName(), "Pin", "",
            getDriverToBeUsed("GPIO"));
        String clkEnableLabelValue = null;
        String clkDisableLabelValue = null;
        if (clks != null && !clks.isEmpty()) {

          // Only the first clock function is used, with "()" added if it has no call parentheses.
          // Disable is derived by text replacement, as in "__HAL_RCC_GPIOB_CLK_ENABLE" giving
          // "__HAL_RCC_GPIOB_CLK_DISABLE()". If no function is found both values stay null and are
          // still stored.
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

        // A pin lacking a port or pin value gets no defines at all.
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

          busdefines.put(pinLabel, pinLabelValue);

          // The AF define is written only for pins that have an alternate-function value.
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
