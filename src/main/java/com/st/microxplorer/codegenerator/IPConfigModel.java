/*
 * Collects, for one peripheral type, the code-generation data of all its configured instances.
 * Each call to insertInstanceData takes one instance's ConfigModel and spreads it across shared
 * tables: init and deinit callback maps with MSP variants, shared clock-enable macros, handle
 * names keyed by instance or DMA request, and global variable declarations split between plain and
 * middleware lists. These tables accumulate across calls, so insertion order decides map order and
 * which clock macros count as shared. The getters hand back the live collections, while the output
 * instance lists are rebuilt from configModelList on each call.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IPConfigModel {
  private String ipName;
  /**
   * Instance name to HAL mode, filled by insertInstanceData; being a HashMap, getInstanceList
   * returns names in no set order.
   */
  private Map<String, String> instances = new HashMap<String, String>();
  private List<String> instanceList = new ArrayList<String>();
  private List<String> instanceListWithOutputs = new ArrayList<String>();
  private List<String> instListForHALPostInit = new ArrayList<String>();

  private List<LibMethod> methods = null;
  private List<ConfigModel> configModelList = null;
  private String comments;

  /**
   * Global variables, created lazily on the first global argument; stays null if no instance has
   * any.
   */
  private List<Variable> variables = null;
  private List<Variable> variablesForMw = null;

  /**
   * Init callback method name to the instance names that use it; the LinkedHashMap keeps methods
   * in first-seen order.
   */
  private Map<String, List<String>> initCallBacks = new LinkedHashMap<String, List<String>>();
  private Map<String, List<String>> deInitCallBacks = new LinkedHashMap<String, List<String>>();

  /**
   * Same shape as initCallBacks, but instances used by a BSP bus IO or common driver are left out.
   */
  private Map<String, List<String>> initCallBacksForMsp = new LinkedHashMap<String, List<String>>();
  private Map<String, List<String>> deInitCallBacksForMsp = new LinkedHashMap<String, List<String>>();

  // dmaHandleName,instanceNameHandle;
  private Map<String, String> ipHandlers = new LinkedHashMap<String, String>();
  /**
   * Clock macros seen more than once across instances, mapped to a derived name; see the clock
   * handling in insertInstanceData.
   */
  private Map<String, String> clkCommonResource = new LinkedHashMap<String, String>();
  /**
   * Every trimmed clock macro seen so far, duplicates included; a macro already present here is
   * what marks it as shared.
   */
  private List<String> clockMacro = new ArrayList<String>();

  private Map<String, String> isCommonResource = new LinkedHashMap<String, String>();

  // number of used instance of a IP
  private int instanceNbre = 1;

  // driver used : HAL or LL
  private String usedDriver = "HAL";

  public Map<String, String> getClkCommonResource() {
    return clkCommonResource;
  }

  public Map<String, String> getIsCommonResource() {
    return isCommonResource;
  }

  /**
   * Replaces the map that insertInstanceData writes into, so later shared clock macros land in the
   * new map.
   */
  public void setClkCommonResource(Map<String, String> clkCommonResource) {
    this.clkCommonResource = clkCommonResource;
  }

  /**
   * The instance count comes from the MCU's IP list for this name and stays 1 when that list is
   * null; the driver choice is fixed here, as no setter changes it.
   */
  public IPConfigModel(String ipName) {
    this.ipName = ipName;
    List<IP> allIpInstances = MxSystem.getMxMcu().getIPs(ipName);
    if (allIpInstances != null) {
      instanceNbre = allIpInstances.size();
    }
    configModelList = new ArrayList<ConfigModel>();
    usedDriver = CodeGenerator.getDriverToBeUsedForIP(ipName);
  }

  /**
   * Registers an instance: its init/deInit callbacks, shared clock resources,
   * handlers and global variables.
   */
  public void insertInstanceData(String name, String halMode, ConfigModel configModel, String instanceIndex) {
    instances.put(name, halMode);

    IP ip = MxSystem.getMxMcu().getIP(name);
    // Stays empty unless the MCU knows this instance, in which case the HAL clock-enable macros
    // for its mode are looked up.
    List<String> halClockEnable = new ArrayList<String>();

    // Instances in either list still get normal callback entries but are kept out of the MSP
    // callback maps below.
    List<String> ipUsedyBspBusIODriver = CodeGenerator.computeListOfIpsUsedByBspBusIODriver();
    List<String> ipUsedyBspCommonDriver = CodeGenerator.computeListOfIpsUsedByBspCommonDriver();

    if (ip != null) {
      halClockEnable = CodeGenerator.getHALClkEnaleFucnt(name, "IP", halMode);
    }
    // Only the first init method is processed unless ipName is DFSDM, because of the break at the
    // end of the body; an empty list is handled after the loop.
    for (String initmethod : configModel.getInitCallBackInitMethodList()) {

      if (configModel != null && configModel.getInitServices() != null) {
        // take care of clock
        if ((configModel.getInitServices().get("clock") != null) || !halClockEnable.isEmpty()) {
          String[] current_clkResource = null;
          // A clock init service takes precedence over the HAL clock-enable list; the service
          // value holds semicolon-separated macros.
          if (configModel.getInitServices().get("clock") != null) {
            current_clkResource = ((String) configModel.getInitServices().get("clock")).split(";");
          } else {
            if (!halClockEnable.isEmpty()) {
              current_clkResource = halClockEnable.toArray(new String[0]);
            }
          }
          // Each macro is trimmed before every use, so entries differing only in surrounding
          // spaces count as the same.
          for (String s : current_clkResource) {
            // A macro is recorded as common only on its second and later sightings:
            // __TIM_CLK_ENABLE seen again maps to TIM_CLK_ENABLED (every ENABLE removed, ENABLED
            // appended, first double underscore dropped). The value none is tracked but never
            // stored.
            if (clockMacro.contains(s.trim())) {
              clockMacro.add(s.trim());
              if (!(s.trim().equalsIgnoreCase("none")))
                clkCommonResource.put(s.trim(),
                ((s.trim().replace("ENABLE", "") + "ENABLED").replaceFirst("__", "")));
            } else {
              clockMacro.add(s.trim());
            }
          }
        }
      }

      // add instance name to the callBack list
      if (initCallBacks.get(initmethod) != null) {

        // call method already set
        List<String> instanceList = initCallBacks.get(initmethod);
        instanceList.add(name);
      } else {
        List<String> instanceList = new ArrayList<String>();
        instanceList.add(name);
        initCallBacks.put(initmethod, instanceList);
      }
      // An existing MSP entry is extended only for instances outside the BSP lists, and the same
      // exclusion applies to creating a new entry, so excluded instances never reach the MSP map.
      if ((initCallBacksForMsp.get(initmethod) != null) && !ipUsedyBspBusIODriver.contains(name)
          && !ipUsedyBspCommonDriver.contains(name)) {

        List<String> instanceList = initCallBacksForMsp.get(initmethod);
        instanceList.add(name);
      } else {
        if (!ipUsedyBspBusIODriver.contains(name) && !ipUsedyBspCommonDriver.contains(name)) {
          List<String> instanceList = new ArrayList<String>();
          instanceList.add(name);
          initCallBacksForMsp.put(initmethod, instanceList);
        }
      }
      if (!(this.ipName.equals("DFSDM"))) {
        break;
      }

    }
    // Without init callbacks, clock macros are still tracked, but only from the HAL clock-enable
    // list, never from a clock init service.
    if (configModel.getInitCallBackInitMethodList().isEmpty()) {
      // take care of clock
      {
        List<String> current_clkResource = new ArrayList<String>();
        if (halClockEnable != null && !halClockEnable.isEmpty()) {
          current_clkResource = halClockEnable;
        }
        for (String s : current_clkResource) {

          if (clockMacro.contains(s.trim())) {
            clockMacro.add(s.trim());
            if (!(s.trim().equalsIgnoreCase("none")))
              clkCommonResource.put(s.trim(),
              ((s.trim().replace("ENABLE", "") + "ENABLED").replaceFirst("__", "")));
          } else {
            clockMacro.add(s.trim());
          }
        }
      }

    }

    // Deinit callbacks follow the init rules: one method unless DFSDM, and BSP-used instances kept
    // out of the MSP map.
    for (String deInitmethod : configModel.getDeInitCallBackInitMethodList()) {
      if (deInitCallBacks.get(deInitmethod) != null) {
        // call method already set
        List<String> instanceList = deInitCallBacks.get(deInitmethod);
        instanceList.add(name);
      } else {

        List<String> instanceList = new ArrayList<String>();
        instanceList.add(name);
        deInitCallBacks.put(deInitmethod, instanceList);
      }

      if ((deInitCallBacksForMsp.get(deInitmethod) != null) && !ipUsedyBspBusIODriver.contains(name)
          && !ipUsedyBspCommonDriver.contains(name)) {

        List<String> instanceList = deInitCallBacksForMsp.get(deInitmethod);
        instanceList.add(name);
      } else {
        if (!ipUsedyBspBusIODriver.contains(name) && !ipUsedyBspCommonDriver.contains(name)) {
          List<String> instanceList = new ArrayList<String>();
          instanceList.add(name);
          deInitCallBacksForMsp.put(deInitmethod, instanceList);
        }
      }
      if (!(this.ipName.equals("DFSDM"))) {
        break;
      }
    }

    // The model is stored before its arguments are scanned, so configModelList also holds
    // instances that have no globals.
    addConfigModel(configModel);
    // find handler and add it inside ipHandlers list
    List<Argument> arguments = configModel.getConfigArguments();
    if (!arguments.isEmpty()) {
      Iterator<Argument> argIt = arguments.iterator();
      while (argIt.hasNext()) {
        Argument argt = argIt.next();
        List<Argument> argAndSubArg = argt.getGlobalArguments();

        for (Argument arg : argAndSubArg) {

          // Skipped are constant arrays with no argument text and a null or __NULL value; anything
          // else qualifies only if its context starts with global.
          if (!(arg.getGenericType().equalsIgnoreCase("Array") && "globalConst".equals(arg.getContext())
              && (arg.getArgument() == null || arg.getArgument().isEmpty())
              && (arg.getValue() == null || "__NULL".equals(arg.getValue()))))
            if (arg.getContext().startsWith("global")) {
              if (variables == null) {
                variables = new ArrayList<Variable>();
              }

              if (variablesForMw == null) {
                variablesForMw = new ArrayList<Variable>();
              }
              // add instance suffix finish by digit
              String instanceHandler = configModel.getInstanceName();
              // This local ipName shadows the field. Its first underscore-separated part loses
              // trailing digits one per pass: TIM3 becomes TIM, and an instance named TIM3 then
              // yields suffix 3 once every TIM is removed from it.
              String ipName = configModel.getIpName();
              String strtab[] = ipName.split("_");
              if (strtab.length != 0) {
                ipName = strtab[0];
              }

              while (ipName.matches(".*\\d++")) {
                ipName = ipName.substring(0, ipName.length() - 1);
              }

              String instanceSuffix = "";
              // An explicit instanceIndex overrides the derived suffix, and any instance whose
              // name starts with DFSDM gets an empty suffix.
              if (instanceIndex == null) {
                instanceSuffix = instanceHandler.replace(ipName, "");
              } else {
                instanceSuffix = instanceIndex;
              }
              if (name.startsWith("DFSDM")) {
                instanceSuffix = "";
              }

              // Handles are registered under the instance name, or under the DMA request name when
              // one is set. This entry holds the suffixed name, as does the block below the first
              // time the variable is created.
              if (arg.getTypeName().endsWith("_HandleTypeDef")) {
                if (configModel.getDmaRequestName().equals("")) {
                  ipHandlers.put(configModel.getInstanceName(), arg.getName().concat(instanceSuffix));
                  configModel.setInstancehandler(arg.getTypeName() + "* " + arg.getName().concat(instanceSuffix));
                  CodeGenerator
                      .addIphandler(configModel.getInstanceName(), arg.getName().concat(instanceSuffix), arg.getTypeName());
                } else {
                  ipHandlers.put(configModel.getDmaRequestName(), arg.getName().concat(instanceSuffix));
                  CodeGenerator.addIphandler(configModel.getDmaRequestName(), arg.getName().concat(instanceSuffix),
                      arg.getTypeName());
                }
              }

              // Lookup is by suffixed name in the plain variables list only, so a name already
              // there is not declared again; the middleware list is not searched.
              if (getVariables(arg.getName().concat(instanceSuffix)) == null) {
                Variable variable = new Variable(arg.getName().concat(instanceSuffix), arg.getTypeName());
                variable.setInstanceValue(instanceIndex);

                if (arg.getTypeName().endsWith("_HandleTypeDef")) {
                  if (configModel.getDmaRequestName().equals("")) {
                    ipHandlers.put(configModel.getInstanceName(), arg.getName().concat(instanceSuffix));
                    CodeGenerator
                        .addIphandler(configModel.getInstanceName(), arg.getName().concat(instanceSuffix), arg.getTypeName());
                  } else {
                    ipHandlers.put(configModel.getDmaRequestName(), arg.getName().concat(instanceSuffix));
                    CodeGenerator.addIphandler(configModel.getDmaRequestName(), arg.getName().concat(instanceSuffix),
                        arg.getTypeName());
                  }
                }

                if (arg.getGenericType().equalsIgnoreCase("Array") && "globalConst".equals(arg.getContext())
                    && arg.getValue() != null) {
                  // Constant arrays with a value are named argument name plus full instance name
                  // and registered by that name, then replaced by a new Variable whose name holds
                  // the initializer text and whose type holds the aligned static const
                  // declaration.
                  arg.setVariableName(arg.getName() + configModel.getInstanceName());
                  IPConfigManager.addVariables_Name(arg.getVariableName());
                  variable.setName(arg.getVariableName());
                  variable.setGeneriqueType("Array");
                  variable.setArraySize(arg.getIntegerArraySize());

                  // Handle TABuLATION

                  String[] argValue = arg.getValue().split(" ");
                  // Space-separated values become hex literals, ten per line: the counter j
                  // inserts the line-break marker before the values at index 10, 20 and so on. For
                  // example 1A 2B gives 0x1A,0x2B.
                  String tabValue = "";
                  int j = 0;
                  String stringsize = "";
                  for (int k = 0; k < argValue.length; k++) {
                    if (k == 0) {
                      tabValue += "0x" + argValue[k];
                    } else {
                      if (j == 9) {
                        tabValue += "," + "#n#t#t#t#t#t#t#t#t#t#t#t#t#t#t" + "0x" + argValue[k];
                        j = 0;
                      } else {
                        tabValue += "," + "0x" + argValue[k];
                        j++;
                      }
                    }
                  }

                  variable = new Variable(" = {" + "#n#t#t#t#t#t#t#t#t#t#t#t#t#t#t" + tabValue + "}",
                      "__ALIGN_BEGIN static const " + arg.getTypeName() + " " + arg.getVariableName() + "["
                          + arg.getArraySize() + "] __ALIGN_END");
                  variable.setInstanceValue(instanceIndex);
                  // The constant is also registered with CodeGenerator under the suffixed name,
                  // with the joined values but without line-break markers.
                  CodeGenerator.addIpConstants(configModel.getInstanceName(), arg.getName().concat(instanceSuffix), "const "
                      + arg.getTypeName() + "[" + arg.getArraySize() + "]" + " = {" + tabValue + "}");

                } else if (arg.getGenericType().equalsIgnoreCase("Array")) {
                  variable.setGeneriqueType("Array");
                  variable.setArraySize(arg.getIntegerArraySize());
                }

                // Any value other than the exact string false sends the variable to the middleware
                // list.
                if (configModel.getIsMWUsed().equals("false")) {
                  variables.add(variable);
                } else {
                  variablesForMw.add(variable);
                }

              }

            }
        }
      }
    }

  }

  public String getIpName() {
    return ipName;
  }

  public List<Variable> getVariablesForMw() {
    return variablesForMw;
  }

  public void setVariablesForMw(List<Variable> variablesForMw) {
    this.variablesForMw = variablesForMw;
  }

  public void setIpName(String ipName) {
    this.ipName = ipName;
  }

  public Map<String, String> getInstances() {
    return instances;
  }

  public void setInstances(Map<String, String> instances) {
    this.instances = instances;
  }

  public List<LibMethod> getMethods() {
    return methods;
  }

  public void setMethods(List<LibMethod> methods) {
    this.methods = methods;
  }

  public List<ConfigModel> getConfigModelList() {
    return configModelList;
  }

  public void setConfigModelList(List<ConfigModel> _configModelList) {
    if (this.configModelList == null) {
      this.configModelList = new ArrayList<ConfigModel>();
    }
    this.configModelList = _configModelList;
  }

  /**
   * get the list of each initCallCode
   * 
   * @return the return value is a map with the name of callBack function and
   *         the instance ID
   */
  public Map<String, List<String>> getInitCallBacks() {
    return initCallBacks;
  }

  /**
   * get the list of each deInitCallCode
   * 
   * @return the return value is a map with the name of callBack function and
   *         the instance ID
   */
  public Map<String, List<String>> getDeInitCallBacks() {
    return deInitCallBacks;
  }

  public Map<String, List<String>> getInitCallBacksForMsp() {
    return initCallBacksForMsp;
  }

  public void setInitCallBacksForMsp(Map<String, List<String>> initCallBacksForMsp) {
    this.initCallBacksForMsp = initCallBacksForMsp;
  }

  public Map<String, List<String>> getDeInitCallBacksForMsp() {
    return deInitCallBacksForMsp;
  }

  public void setDeInitCallBacksForMsp(Map<String, List<String>> deInitCallBacksForMsp) {
    this.deInitCallBacksForMsp = deInitCallBacksForMsp;
  }

  /**
   * Allocates the list if a setter left it null; the same model can be appended twice, as nothing
   * checks for duplicates.
   */
  public void addConfigModel(ConfigModel configModel) {
    if (this.configModelList == null) {
      this.configModelList = new ArrayList<ConfigModel>();
    }
    this.configModelList.add(configModel);
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public List<Variable> getVariables() {
    return variables;
  }

  /**
   * Linear search by exact name; returns null when no variables exist yet or none match.
   */
  public Variable getVariables(String varName) {
    if (this.variables == null) {
      return null;
    }
    for (Variable var : variables) {
      if (var.getName().equals(varName)) {
        return var;
      }
    }
    return null;
  }

  public void setVariables(List<Variable> variables) {
    this.variables = variables;
  }

  public void addVariable(Variable variable) {
    if (this.variables == null) {
      this.variables = new ArrayList<Variable>();
    }
    this.variables.add(variable);
  }

  /**
   * A fresh copy of the instance names, in HashMap order.
   */
  public List<String> getInstanceList() {
    List<String> result = new ArrayList<String>();
    for (String s : instances.keySet()) {
      result.add(s);
    }
    return result;
  }

  /**
   * Rebuilt on each call: the HAL instance names of models whose init services include gpioOut.
   */
  public List<String> getInstanceListWithOutputs() {
    List<String> result = new ArrayList<String>();
    for (ConfigModel conf : configModelList) {
      if (conf.getInitServices().get("gpioOut") != null) {
        result.add(conf.getHalInstanceName());
      }
    }
    return result;
  }

  /**
   * Same as getInstanceListWithOutputs, limited to models whose driver is exactly HAL.
   */
  public List<String> getInstListForHALPostInit() {
    List<String> result = new ArrayList<String>();
    for (ConfigModel conf : configModelList) {
      if ((conf.getInitServices().get("gpioOut") != null) && conf.getUsedDriver().equals("HAL")) {
        result.add(conf.getHalInstanceName());
      }
    }
    return result;
  }

  public int getInstanceNbre() {
    if (ipName.equalsIgnoreCase("HASH")) {
      return instanceNbre;
    }
    return 2;
  }

  public void setInstanceNbre(int instanceNbre) {
    this.instanceNbre = instanceNbre;
  }

  public String getUsedDriver() {
    return usedDriver;
  }

  /**
   * Returns the live map filled by insertInstanceData, so callers share its state.
   */
  public Map<String, String> getIpHandlers() {
    return ipHandlers;
  }

  public void setIpHandlers(Map<String, String> ipHandlers) {
    this.ipHandlers = ipHandlers;
  }

}
