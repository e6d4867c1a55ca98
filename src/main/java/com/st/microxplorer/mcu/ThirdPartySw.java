/*
 * Models one installed software pack as a middleware entry whose id joins vendor, pack name and
 * version with dots, and turns its ticked modes into code-generation inputs. Mode check states,
 * saved parameter values and per-mode RTE component lists live in per-instance maps; saveConfigV3
 * writes them into project properties and loadConfigV3 reads them back. Static maps are shared by
 * every instance: the per-pack component and template file lists rebuilt by
 * addFilesToCodeGenerator, one RTE CodeInput whose "RTEdatas" list merges the RTE components of
 * all packs, and the pack-to-bundle lists used to pick output folder names. getSpecificCodeInput
 * first refreshes the file lists, then takes the parent's inputs, merges the RTE data into them
 * and appends template inputs. The migrate methods copy checked modes and parameter values from
 * this pack onto another pack instance.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.codegenerator.CodeInput;
import com.st.microxplorer.codegenerator.Config;
import com.st.microxplorer.codegenerator.IFCondition;
import com.st.microxplorer.codegenerator.LibMethod;
import com.st.microxplorer.codegenerator.MwFile;
import com.st.microxplorer.codegenerator.RefComponent;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.codegenerator.SWIPConfigManager;
import com.st.microxplorer.codegenerator.SubComponent;
import com.st.microxplorer.codegenerator.Variable;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Fields such as name, version, parser, listOfRefConfigFiles, currentParameterValues and
 * mcuChangeSupport are not declared here; they come from the superclass chain and are read and
 * written directly by the methods below.
 */
public class ThirdPartySw extends Middleware implements Serializable {
  private static final long serialVersionUID = 1L;
  private String vendor = "";
  private String packName = "";
  private String packVersion = "";
  private String mwName = "";
  private HashMap<String, String> mwNames = new HashMap<String, String>();
  private String description = "";
  private String license = "";
  /**
   * Plain flag with a getter and setter; nothing in this class reads it to decide anything.
   */
  private boolean populated = false;
  /**
   * Built up by addConditions(condition, diagnostic) as a ";"-joined list, or replaced wholesale
   * by setDiagnostic.
   */
  private String diagnostic = "";
  private String thirdPartyRepoPath = "";
  /**
   * Starts true; only setIncompatible and setCompatible change it.
   */
  private boolean compatible = true;
  /**
   * Entries are stored after normalizeIpNames, so spellings such as "ethernet" and "ETH" collapse
   * into one entry, and no entry is added twice.
   */
  private List<String> peripherals = new ArrayList<String>();//List of used peripherals
  /**
   * An empty list means every core is accepted by isSupportedCore and updateContext leaves all
   * contexts in place.
   */
  private List<String> supportedCores = new ArrayList<String>();
  /**
   * Keyed by mode name; the inner map uses keys such as "vendor", "size", "component0" and
   * "apiDoc0", exactly the keys saveConfigV3 writes and loadConfigV3 restores.
   */
  private HashMap<String, HashMap<String, String>> cmpDescription = new HashMap<String, HashMap<String, String>>(); //Contains documentation and version of a component list for each mode selected
  /**
   * all components of all third party software in the STM32CubeMX project
   */
  private static Map<String, Map<String, Map<String, Map<String, List<String>>>>> thirdPartyComponentList = new HashMap<String, Map<String, Map<String, Map<String, List<String>>>>>();
  /*Component contains a Category and it container a file name*/
  private static Map<String, Map<String, List<String>>> thirdPartyTemplateList = new HashMap<String, Map<String, List<String>>>();
  /**
   * One instance shared by all packs; createCodeInputForRteComponent creates it the first time a
   * pack has ticked RTE components, and later packs only edit its "RTEdatas" list, as do
   * setChecked, removeRteComponents and clearRteCodeInput.
   */
  private static CodeInput rteCodeInput = null;
  /** The semaphore Ids list*/
  private List<String> semaphores = new ArrayList<String>();
  /** The conditions list */
  private List<String> conditions = new ArrayList<String>();
  /**
   * Key is bundle + "Cc" + class; only the first vendor recorded for a key is kept, and
   * addFilesToCodeGenerator reads it back with the same key form.
   */
  private Map<String, String> vendorBundleClass = new HashMap<String, String>();
  /**
   * A value is stored only when the name has no entry yet, so the first value recorded by
   * updateMode, migrate or initOriginalParameterValueMap stays until clear(); saveConfigV3 writes
   * it out as the SwParameter property.
   */
  private Map<String, String> parameterValueMap = new HashMap<String, String>();//Contains a Map of modified RefParameters
  /**
   * Values are the strings "true" and "false", never booleans; isChecked and hasComponentChecked
   * compare against the text "true".
   */
  private Map<String, String> checkedMap = new HashMap<String, String>(); //Contains a Map of checked Modes
  /**
   * Keyed by instance name; each entry is the very rteMap object of that instance, registered in
   * the constructor.
   */
  private static Map<String, Map<String, List<String>>> rteComponentMap = new HashMap<String, Map<String, List<String>>>(); //Contains all RTE components list for all mode (Key is the name of the third party Software)
  /**
   * Because rteComponentMap holds this exact map, it is only ever cleared or edited in place,
   * never reassigned; lists handed to setRteComponents are stored as given, not copied.
   */
  private HashMap<String, List<String>> rteMap = new HashMap<String, List<String>>(); //Contains the RTE components list for each mode selected
  // contains the mapping between Software pack name and provided bundle
  private static LinkedHashMap<String, List<String>> packNameByVendor = new LinkedHashMap<String, List<String>>();

  /**
   * The id given to the superclass is vendor, name and version joined by dots, e.g.
   * "Acme.Pack.1.2.0"; parseThirdPartyName splits such a string back into three parts, keeping
   * "1.2.0" whole as the version.
   */
  public ThirdPartySw(String vendor, String name, String version) {
    super(vendor + "." + name + "." + version, vendor + "." + name + "." + version, version);
    this.vendor = vendor;
    this.packName = name;
    this.packVersion = version;
    this.isSpecificCodeInput = false;
    this.mcu = MxSystem.getMxMcu();
    // Registers this instance's rteMap under its name, so a second instance with the same name
    // replaces the first one's entry.
    rteComponentMap.put(this.name, rteMap);
  }
  
  private List<String> packMigrationList = new ArrayList<String>();
  private boolean isMigrable = false;
  public void setMigrationState(MigrationState newState) {
    this.migrationState = newState;
  }
  public MigrationState getMigrationState() {
    return this.migrationState;
  }
  private List<String> migrationResult = new ArrayList<String>();
  
  public List<String> getMigrationResult() {
    return this.migrationResult;
  }  
  public void addMigrationResult(String result) {
    migrationResult.add(result);
  }  
  public void addAllMigrationResult(List<String> results) {
    migrationResult.addAll(results);
  }
  /**
   * Empties the migration messages collected by addMigrationResult, so a new migration starts with
   * a blank report.
   */
  public void resultMigrationResult() {
    migrationResult.clear();
  }  
  public void setIsMigrable(boolean isMigrable) {
    this.isMigrable = isMigrable;
  }
  public List<String> getSupportedCores() {
    return supportedCores;
  }
  public List<String> getPackMigrationList() {
    return packMigrationList;
  }
  public boolean isMigrable() {
    return isMigrable;
  }
  /**
   * update all parameter of a Software pack
   * @param target Software pack who received migrate information
   * @return true if all RefParameters and modes are correctly updated
   */
  public boolean migrate(ThirdPartySw target) {
    // Walks every mode set in this pack and replays it on target: the matching mode is shown and
    // set without events, ticked, then each of this pack's parameter values for that mode is
    // copied over; any mismatch is reported on target and turns the result false, but the loop
    // still goes on.
    boolean result = true;
    List<Mode> modeSet = getModesSet();
    //First retrieve all modes selected
    for(Mode mode : modeSet) {
      String modeName = mode.getInternalName();
      Mode currentMode = target.getMode(modeName);
      if(currentMode != null) {
        // A father mode carries its real state on a sub-mode with the same internal name, so both
        // father and child are made visible and set.
        if (currentMode.isFatherMode()) {
          Mode subMode = currentMode.getSubMode(modeName);
          if(subMode != null) {
            subMode.setModeVisible(true);
            currentMode.setModeVisible(true);
            subMode.setModeNoFire();
            currentMode.setModeNoFire();
          } else {
            target.addMigrationResult("Invalid Mode : " + modeName);
            result = false;
          }
        } else {
          currentMode.setModeVisible(true);
          currentMode.setModeNoFire();
        }
        // Ticking on target also re-applies any parameter values target already stored for that
        // mode, before the migrated ones overwrite them below.
        target.setChecked(modeName, true);
        //Retrieve all RefParameters for each modes
        RefMode refMode = getRefMode(modeName);
        RefMode currentRefMode = target.getRefMode(modeName);
        if(currentRefMode != null) {
          // The parameter list comes from this pack's RefMode while the check that a parameter
          // exists is done on target, so parameters that target lacks are reported one by one
          // rather than skipped.
          List<String> paramNames = refMode.getAllParameters();       
          for(String paramName : paramNames) {
            String value = getParameterValue(getRefParameter(paramName));
            if((target.getRefParameter(paramName) != null) && (value != null)) {
              // The migrated value is recorded as target's original only if target has none yet, so the
              // first value recorded wins.
              target.initOriginalParameterValueMap(paramName, value);
              target.setParameterValueNoFire(paramName, value);
            } else {
              target.addMigrationResult("Invalid RefParameter : " + paramName + " with value : " + value);
              result = false;
            }
          }
        } else {
          target.addMigrationResult("Invalid RefMode : " + modeName);
          result = false;
        }
      } else {
        target.addMigrationResult("Invalid Mode : " + modeName);
        result = false;
      }
    }
    // The BSP dependency is copied only if every mode and parameter migrated; a failed copy adds
    // one more message and turns the result false.
    if(result) {
      if(!target.setBspDependency(getBspConfig())) {
        target.addMigrationResult("Invalid BSP Dependency : ");
        result = false;
      }
    }
    return result;
  }
  /**
   * Same walk as migrate(target) except that modes are set with setMode instead of setModeNoFire,
   * the result of setBspDependency is not checked, and a null file returns false at once with a
   * message.
   */
  public boolean migrate(ThirdPartySw target, File file) {
    boolean result = true;
    if(file == null) {
      target.addMigrationResult("Invalid Compatibility Xml File : ");
      return false;
    }
    List<Mode> modeSet = getModesSet();
    //First retrieve all modes selected
    for(Mode mode : modeSet) {
      String modeName = mode.getInternalName();
      Mode currentMode = target.getMode(modeName);
      if(currentMode != null) {
        if (currentMode.isFatherMode()) {
          Mode subMode = currentMode.getSubMode(modeName);
          if(subMode != null) {
            subMode.setModeVisible(true);
            currentMode.setModeVisible(true);
            subMode.setMode();
            currentMode.setMode();
          } else {
            target.addMigrationResult("Invalid Mode : " + modeName);
            result = false;
          }
        } else {
          currentMode.setModeVisible(true);
          currentMode.setMode();
        }
        target.setChecked(modeName, true);
        //Retrieve all RefParameters for each modes
        RefMode refMode = getRefMode(modeName);
        RefMode currentRefMode = target.getRefMode(modeName);
        if(currentRefMode != null) {
          List<String> paramNames = refMode.getAllParameters();       
          for(String paramName : paramNames) {
            String value = getParameterValue(getRefParameter(paramName));
            if((target.getRefParameter(paramName) != null) && (value != null)) {
              target.initOriginalParameterValueMap(paramName, value);
              target.setParameterValueNoFire(paramName, value);
            } else {
              target.addMigrationResult("Invalid RefParameter : " + paramName + " with value : " + value);
              result = false;
            }
          }
        } else {
          target.addMigrationResult("Invalid RefMode : " + modeName);
          result = false;
        }
      } else {
        target.addMigrationResult("Invalid Mode : " + modeName);
        result = false;
      }
    }
    if(result) {
      target.setBspDependency(getBspConfig());
    }
    return result;
  }
  public void setPackMigrationList(List<String> packMigrationList) {
    this.packMigrationList = packMigrationList;
  }
  public void setSupportedCores(List<String> supportedCores) {
    this.supportedCores = supportedCores;
  }

  public boolean isSupportedCore(String core) {
    // An empty supportedCores list means any core is accepted, so true is returned before core is
    // read.
    boolean result = false;
    if(supportedCores.isEmpty()) {
      return true;
    }
    for(String myCore : supportedCores) {
      // Matching is by substring: core "cpu1_main" is accepted when the list holds "cpu1".
      if(core.contains(myCore)) {
        result = true;
        break;
      }
    }
    return result;
  }
  /*
   * Check the contexts against the supported cores and remove the contexts of unsupported cores
   */
  public boolean updateContext() {
    // result turns false only in the first branch; the second branch always returns true.
    boolean result = true;
    ContextAllowed contextAllowed = getContextAllowed();
    // In this family branch no context is removed: the check only asks whether any context in any
    // split runs on a listed core, and logs an error when none does.
    if(MxSystem.getMxMcu().getFamily().contains("STM32MP1") && !supportedCores.isEmpty()) {
      boolean verifiedCore = false;
      contextAllowed.getActiveSplit();
      List<ContextAllowed.ContextSplit> contextSplits = contextAllowed.getSplits();
      //retrieve Context from all cpu list
      for(ContextAllowed.ContextSplit contextSplit : contextSplits) {
        for(Context context : contextSplit.getContexts()) {
          for(String core : supportedCores) {
            if(context.mCore.contains(core)) {
              verifiedCore = true;
              break;
            }
          }
            
        }
      }
      if(!verifiedCore) {
        result = false;
        log.error("Core not found : "); 
      }
    } else if(!supportedCores.isEmpty()) {
      // For other families, each split keeps only contexts whose core string contains one of the
      // supported cores.
      boolean verifiedCore = false;
      contextAllowed.getActiveSplit();
      List<ContextAllowed.ContextSplit> contextSplits = contextAllowed.getSplits();
      for(ContextAllowed.ContextSplit contextSplit : contextSplits) {
        // Unsupported contexts are collected first and removed after the scan, so removal never
        // happens while the split's context list is being iterated.
        List<Context> contextNotSupported = new ArrayList<Context>();
        for(Context context : contextSplit.getContexts()) {
          verifiedCore = false;
          for(String core : supportedCores) {
            if(context.mCore.contains(core)) {
              verifiedCore = true;
              break;
            }
          }
          if(!verifiedCore) {
            contextNotSupported.add(context);
          }
        }
        if(!contextNotSupported.isEmpty()) {
          for(Context context : contextNotSupported) {
            contextSplit.removeContext(context);
          }
        }
      }
    }
    return result;
  }
  /**
   * Empties the static pack-to-bundle map shared by all instances, so every pack's output folder
   * name falls back to its pack name until addMwName or loadConfigV3 fills it again.
   */
  public static void clearRessources() {
    packNameByVendor.clear();
  }
  @Override
  public String getMwName() {
    return this.mwName;
  }
  public void addMwName(List<String> bundle) {
    // The key is this instance's name; the first call stores the caller's list itself, later calls
    // append only names not yet present.
    String key = name;
    if(packNameByVendor.containsKey(key)) {
      List<String> mwNames = packNameByVendor.get(key);
      for(String s : bundle) {
        if(!mwNames.contains(s)) {
          mwNames.add(s);
        }
      }
    } else {
      packNameByVendor.put(key, bundle);
    }
  }
  public String getOutputFolderName(String bundleToSearch) {
    String mwName = "";
    boolean bundleFound = false;
    // With no entry for this pack the folder is simply packName; otherwise the bundle name is used
    // alone unless another pack also lists that bundle.
    if(!packNameByVendor.containsKey(name)) {      
      mwName = packName;
    } else {
      List<String> allBundle = packNameByVendor.get(name);
      Set<String> keys = packNameByVendor.keySet();
      List<String> packs = new ArrayList<String>();
      packs.addAll(keys);
      if(packs.contains(name)) {
        packs.remove(name);
      }
      // Only other packs' lists are searched; when this pack's own list is empty the inner loop
      // never runs and bundleFound stays false.
      for (String key : packs) {
        List<String> bundles = packNameByVendor.get(key);
        for(String s : allBundle) {
          if(bundles.contains(bundleToSearch)) {
            bundleFound = true;
            break;
          }
        }
      }
      // Example: packs A with bundles [X, Y] and B with [X]; for A, bundle X yields A's packName +
      // "_X" because B also has X, while bundle Y yields just "Y".
      if(bundleFound) {
        mwName = packName + "_" + bundleToSearch;
      } else {
        mwName = bundleToSearch;
      }
    }
    return mwName;
  }
  /**
   * This method add the information vendor by bundleClass
   * @param bundleCclass
   * @param vendor
   */
  public void addVendorClass(String bundleCclass, String vendor) {
    // The first vendor seen for a bundle-class key wins; later calls with the same key leave it
    // unchanged.
    if(!vendorBundleClass.containsKey(bundleCclass)) {
      vendorBundleClass.put(bundleCclass,vendor);
    }
    // mwName is taken only once, from the first key whose part before "Cc" does not contain
    // "Application": "MyBundleCcMyClass" sets mwName to "MyBundle", while "MyBundleCc" splits into
    // one part and sets nothing.
    if(bundleCclass.contains("Cc")) {
      String[] s = bundleCclass.split("Cc");
      if(s.length > 1) {
        String tmp = s[0];
        if((!tmp.contains("Application")) && mwName.isEmpty()) {
          mwName = tmp;
        }
      }
    }
  }
  public boolean hasTemplate() {
    boolean hasTemplate = false;
    if(!listOfRefConfigFiles.isEmpty()) {
      // A single config file whose template contains "RTE_Components.ftl" does not count as a
      // template; two or more config files always do.
      if(listOfRefConfigFiles.size() == 1) {
        if(!listOfRefConfigFiles.get(0).getTemplate().contains("RTE_Components.ftl")) {
          hasTemplate = true;
        }
      } else {
        hasTemplate = true;
      }
    }
    return hasTemplate;
  }
  public boolean hasComponentChecked() {
    // True as soon as any mode's stored state is "true"; an empty map gives false.
    boolean bRes = false;
    Set<String> keys = checkedMap.keySet();
    for(String key : keys) {
      if(checkedMap.get(key).contentEquals("true")) {
        bRes = true;
        break;
      }
    }
    return bRes;
  }
  /**
   * 
   * @return the library methods of the first resolved condition which has some
   */
  public List<LibMethod> getLibMethod() {
    List<LibMethod> libMethods = new ArrayList<LibMethod>();
    for(Config config : listOfRefConfigs) {
      // Configs without conditions are skipped; among the rest, the first condition that the
      // parser resolves and that carries library methods decides the whole result.
      if((config.getConditions() == null) || config.getConditions().isEmpty()) {
        continue;
      }
      List<IFCondition> ifConditionList = config.getConditions();
      for(IFCondition ifCondition : ifConditionList) {
        String expression = ifCondition.getExpression();
        if(parser.checkCondition(expression, this, null)) {
          if(!ifCondition.getLibMethods().isEmpty()) {
            libMethods.addAll(ifCondition.getLibMethods());
            return libMethods;
          }
        }
      }
    }
    return libMethods;
  }
  public boolean hasBspDependency() {
    // True only when the BSP component list exists and holds at least one entry.
    if(listOfRefBspComponents != null) {
      return !listOfRefBspComponents.isEmpty();
    } else {
      return false;
    }
  }
  
  public boolean isChecked(String modeName) {
    // A mode never passed to setChecked or loaded from the project counts as unchecked.
    boolean checked = false;
    if(checkedMap.containsKey(modeName)) {
      checked = checkedMap.get(modeName).contentEquals("true");
    }
    return checked;
  }
  
  public void setChecked(String modeName, boolean isChecked) {
    String checked = "false";
    if(isChecked) {
      checked = "true";
    }
    checkedMap.put(modeName, checked);
    // the shared RTE data is rebuilt only by packs with a ticked mode: an unticked mode's components leave it now
    if(!isChecked && (rteCodeInput != null) && rteMap.containsKey(modeName)) {
      rteCodeInput.getComponents().get("RTEdatas").removeAll(rteMap.get(modeName));
    }
    // Mode names may come as "AJjB"; parameter keys use the order "BCcA", so the name is rebuilt
    // before matching, and a name without "Jj" is used unchanged.
    String[] tmp = modeName.split("Jj");
    String newModeName = "";
    if(tmp.length > 1) {
      newModeName = tmp[1] + "Cc" + tmp[0];
    } else {
      newModeName = modeName;
    }
    // On ticking, every stored original value whose key contains the rebuilt mode name is written
    // back without events; failures are only logged.
    if(isChecked && !parameterValueMap.isEmpty()) {
      Set<String> keys = parameterValueMap.keySet();
      for(String s : keys) {
        if(s.contains(newModeName)) {
          boolean result = setParameterValueNoFire(s, parameterValueMap.get(s));
          if(!result) {
            log.error("Canot set RefParameter : " + s);
          }
        }
      }
    } 
  }
  
  public boolean isGenerated() {
    // Counts as generated as soon as any mode is set, regardless of its checked state.
    List<Mode> modes = getModesSet();
    return !modes.isEmpty();
  }
  public void setIncompatible() {
    this.compatible = false;
  }
  public void setCompatible() {
    this.compatible = true;
  }
  public boolean isCompatible() {
    return compatible;
  }
  /**
   * Add a Semaphore id to the Semaphore list 
   * @param sem the semaphore ID to add
   */
  public void addSemaphore(String sem) {
    // Duplicate IDs are ignored, so setSemaphore registers each ID once.
    if (!semaphores.contains(sem)) 
      semaphores.add(sem);
  }


  /**
   * Set a Semaphore attribute of the Components
   */
  public void setSemaphore() {
    // Registers a new always-true semaphore object per ID with the MCU's parser, so conditions
    // naming these IDs resolve true; resetSemaphore removes the same IDs again.
    LogicalParser parser = mcu.getParser();
    for(String sem : semaphores) {
      SemaphoreTrue semaphoreTrue = new SemaphoreTrue(sem);
      parser.addSemaphore(sem, semaphoreTrue);
    }
  }


  /**
   * Reset a Semaphore attribute of the Components
   */
  public void resetSemaphore() {
    LogicalParser parser = mcu.getParser();
    for(String sem : semaphores) {
      parser.removeSemaphore(sem);
    }
  }
  /**
   * Get all Semaphore attribute of the Components
   * @return a list of Semaphore attribute
   */
  public List<String> getSemaphores() {
    return semaphores;
  }
  @Override
  public boolean isReadyForCodeGeneration() {
    // A pack with no mode set never blocks code generation; otherwise the inherited
    // readyForCodeGeneration flag decides.
    if(getModesSet().isEmpty()) {
      return true;
    } else {
      return readyForCodeGeneration;
    }
  }
  /**
   * Add condition to the condition list
   * @param condition condition to add
   */
  public void addConditions(String condition) {
    if (!conditions.contains(condition)){
      conditions.add(condition);
    }
    
  }
  
  public void addConditions(String condition, String diagnostic) {
    // The diagnostic is appended even when the condition was already listed: "a" then "b" gives
    // "a;b".
    if (!conditions.contains(condition)){
      conditions.add(condition);
    }
    if(this.diagnostic.isEmpty()) {
      this.diagnostic = diagnostic;
    } else {
      this.diagnostic = this.diagnostic + ";" + diagnostic;
    }
  }
  
  public void setDiagnostic(String diagnostic) {
    this.diagnostic = diagnostic;
  }
  
  public String getDiagnostic() {
    return this.diagnostic;
  }
  
  /**
   * Evaluate the condition for this component list. if all condition are true then return true.
   * @return return a boolean.
   */
  public boolean checkCondition() {
    // All conditions must resolve true; evaluation stops at the first false, and an empty list is
    // true.
    boolean result = true;
    LogicalParser parser = mcu.getParser();
    if (conditions.isEmpty()) 
      return true;    
    for (String condition : conditions) {
      result = parser.checkCondition(condition, this, null);
      if(!result)
        break;
    }
    return result;
  }
  public void clear() {
    parameterValueMap.clear();
  }
  public boolean initOriginalParameterValueMap(String paramName, String value) {
    // Returns true only when the value was stored, i.e. the name had no entry yet.
    boolean result = false;
    if(!parameterValueMap.containsKey(paramName)) {
      parameterValueMap.put(paramName, value);
      result = true;
    }
    return result;
  }
  
  public boolean updateMode(Mode mode, boolean state, boolean fire) {
    // Expects a RefMode for the mode's internal name. Returns true only if at least one hidden
    // parameter had a non-null value.
    boolean bRes = false;
    boolean found = false;
    String modeName = mode.getInternalName();
    RefMode refMode = getRefMode(modeName);
    List<String> paramNames = refMode.getAllParameters();
    for(String paramName : paramNames) {
      RefParameter refParam = getRefParameter(paramName);
      if(refParam == null) {
        continue;
      }
      String type = refParam.getType();
      String value = getParameterValue(refParam);
      // Hidden parameters follow the mode's state: their first-seen value is kept in
      // parameterValueMap, restored when state is true, and replaced by "disable" for list types
      // or "false" otherwise when state is false.
      if(!refParam.isVisible()) {
        if(!parameterValueMap.containsKey(paramName)) {
          parameterValueMap.put(paramName, value);
        }
        if(value != null) {
          found = true;
          if(state) {
            value = parameterValueMap.get(paramName);
          } else {
            if(type.contains("list")) {
              value = "disable";
            } else {
              value = "false";
            }
          }
          if(fire) {
            setParameterValue(paramName, value);
          } else {
            setParameterValueNoFire(paramName, value);
          }
        }
      }  else {
        // Visible parameters are simply set again with their current value, with or without events
        // as fire says.
        if(fire) {
          setParameterValue(paramName, value);
        } else {
          setParameterValueNoFire(paramName, value);
        }
      }
    }
    if(found) {
      bRes = true;
    }
    return bRes;
  }
  
  public void removeParameterValues() {
    // For every set mode, drops the current values of its visible parameters so they fall back to
    // whatever the superclass treats as unset; hidden ones keep their values.
    List<Mode> mwModes = getModesSet();
    for(Mode mode : mwModes) {
      String modeName = mode.getInternalName();
      RefMode refMode = getRefMode(modeName);
      List<String> paramNames = refMode.getAllParameters();
      for(String paramName : paramNames) {
        RefParameter refParam = getRefParameter(paramName);
        if((refParam.isVisible()) && currentParameterValues.containsKey(refParam.getName())) { 
          currentParameterValues.remove(refParam.getName());
        }
      }
    }
  }
  public List<String> getConditions() {
    return conditions;
  }
  
  public void clearPeripherals() {
    peripherals.clear();
  }
  /**
   * 
   * @return IPs list the ThirdPartySw is working with.
   */
  public List<String> getPeripherals() {
    return peripherals;
  }
  /**
   * Merges into the existing list rather than replacing it; each name is normalized before the
   * duplicate check.
   */
  public void setPeripherals(List<String> peripherals) {
    String ipNameNormalized = "";
    for(String periph : peripherals) {
      ipNameNormalized = normalizeIpNames(periph);
      if (!this.peripherals.contains(ipNameNormalized)) 
        this.peripherals.add(ipNameNormalized);
    }
  }
  /**
   * Adds an IP to the IPs list the ThirdPartySw is working with.
   * @param peripheral IP to add to the IPs list.
   */
  public void addPeripheral(String peripheral) {
    String ipNameNormalized = "";
    ipNameNormalized = normalizeIpNames(peripheral);
    if (!this.peripherals.contains(ipNameNormalized)) 
      this.peripherals.add(ipNameNormalized);
  }
  /**
   * Names are normalized first, so removing "Ethernet" also removes a stored "ETH".
   */
  public void removePeripherals(List<String> peripherals) {
    String ipNameNormalized = "";
    for(String periph : peripherals) {
      ipNameNormalized = normalizeIpNames(periph);
      if (this.peripherals.contains(ipNameNormalized)) 
        this.peripherals.remove(ipNameNormalized);
    }
  }
  /**
   * Use to send a notification to the GUI for updating some button icon/menus....
   * @param mode the name of the mode
   */
  protected void onModeChange(String mode){
    mcuChangeSupport.firePropertyChange("EventMcuChangeServiceOrMiddleware", this.instanceName ,mode);
  }

  @Override
  public void setDbPath(String dbPath) {
    // Keeps its own copy for getDbPath and also passes the path on, so both this class and the
    // superclass see it.
    this.thirdPartyRepoPath = dbPath;
    super.setDbPath(dbPath);
  }

  @Override
  public String getDbPath() {
    return this.thirdPartyRepoPath;
  }

  public boolean isPopulated() {
    return populated;
  }

  public void setPopulated(boolean populated) {
    this.populated = populated;
  }

  public String getDescription() {
    return description;
  }

  public String getLicense() {
    return license;
  }

  public void setLicense(String license) {
    this.license = license;
  }
  /*
   * Clear the RTE data of the shared RTE codeInput
   */
  public static void clearRteCodeInput() {
    // Passes a fresh empty list to the shared RTE CodeInput under "RTEdatas"; nothing happens
    // until some pack has created that input.
    List<String> rteValue = new ArrayList<String>();
    if(rteCodeInput !=  null) {
      rteCodeInput.addData("RTEdatas", rteValue);
    }
  }
  /**
   * An empty list removes the mode's entry instead of storing it, so rteMap never keeps an empty
   * list through this path.
   */
  public void setRteComponents(String modeName, List<String> rteComponents) {
    if(!rteComponents.isEmpty()) {
      rteMap.put(modeName, rteComponents);
    } else {
      if(rteMap.containsKey(modeName)) {
        rteMap.remove(modeName);
      }
    }
  }  
  public void clearRteComponents() {
    rteMap.clear();
  }
  public void clearRteComponents(String modeName) {
    if(rteMap.containsKey(modeName)) {
      // Empties the mode's list in place but keeps the key, unlike setRteComponents with an empty
      // list.
      rteMap.get(modeName).clear();
    }
  }
  public boolean hasValidCodeInput() {
    // True only if some checked mode also has a non-empty RTE list; this gates merging RTE data
    // into generated code.
    boolean bRes = false;
    Set<String> keys = checkedMap.keySet();
    for(String key : keys) {
      if(checkedMap.get(key).contains("true")&& (rteMap.get(key) != null) && !rteMap.get(key).isEmpty()) {
        bRes = true;
        break;
      }
    }
    return bRes;
  }
  public boolean addRteComponents(String modeName, List<String> rteComponents) {
    // Returns false when any given component was already present for the mode; the new ones are
    // still added. A new mode stores the given list itself via setRteComponents.
    boolean bRes = true;
    if(!rteMap.containsKey(modeName)) {
      setRteComponents(modeName, rteComponents);
    } else {
      List<String> currentRteComponent = rteMap.get(modeName);
      for(String s : rteComponents) {
        if(!currentRteComponent.contains(s)) {
          currentRteComponent.add(s);
        } else {
          bRes = false;
        }
      }
    }
    return bRes;
  }
  public void removeRteComponents(String modeName, List<String> rteComponents) {
    // Removal may leave the mode's list empty, in which case setRteComponents drops the mode's
    // entry.
    if(rteMap.containsKey(modeName)) {
      List<String> currentRteComponent = rteMap.get(modeName);
      for(String s : rteComponents) {
        if(currentRteComponent.contains(s)) {
          currentRteComponent.remove(s);
        }
      }
      setRteComponents(modeName, currentRteComponent);
    }
    // The same components are also taken out of the shared "RTEdatas" list, which may hold other
    // packs' entries, so only the named values go.
    if(rteCodeInput != null) {
      List<String> values = (List<String>) rteCodeInput.getComponents().get("RTEdatas");
      for(String value : rteComponents) {
        if(values.contains(value)) {
          values.remove(value);
        }
      }
      rteCodeInput.addData("RTEdatas", values);
    }
  }
  public List<String> getRteComponents(String modeName) {
    // Returns a copy, so callers can change it without touching rteMap.
    List<String> rteCmp = new ArrayList<String>();
    if(rteMap.containsKey(modeName)) {
      rteCmp.addAll(rteMap.get(modeName));
    }
    return rteCmp;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  public Map<String, HashMap<String, String>> getCmpDescription() {
    return cmpDescription;
  }
  public void setCmpDescription(Map<String, HashMap<String, String>> cmpDescription) {
    // The argument must actually be a HashMap, or the cast throws ClassCastException.
    this.cmpDescription = (HashMap<String, HashMap<String, String>>)cmpDescription;
  }
  public String getVendor() {
    return vendor;
  }
  public String getPackName() {
    return packName;
  }
  public String getPackVersion() {
    return packVersion;
  }

  public String getPackVendor() {
    return vendor;
  }
  @Override
  public String getUserName() {
    // Rebuilds the same dotted form the constructor passed to the superclass.
    return vendor +"." + packName + "." + packVersion;

  }
  
  public void clean() {
    // Drops current values, unchecked parameters, forced values and the RefParameter cache; the
    // change event is sent only when the inherited fire flag is set.
    currentParameterValues.clear();
    ipParametersWithoutCheck.clear();
    forcedValue.clear();
    clearRefParameterCache();
    if(fire) {
      mcuChangeSupport.firePropertyChange("EventMcuSetIPParameter", this.instanceName , "Never Mind");
    }
  }
  public void saveConfigV3(Properties confSettings) {
    String key = "";
    String modeName = "";
    // The superclass part is written only when some parameter has a current value.
    if(currentParameterValues.size() > 0){
      super.saveConfigV3(confSettings);
    }
    //Save description of the Third Party Software
    confSettings.setProperty(name + "_" + "description", description);
    //Save licence of the Third Party Software
    confSettings.setProperty(name + "_" + "license", license);
    // Cores are written as "c1;c2;"; loadConfigV3 splits on ";" and the trailing empty part is
    // dropped by split.
    String listOfCores = "";
    if(!supportedCores.isEmpty()) {
      for (String s : supportedCores) {
        listOfCores = listOfCores  + s + ";" ;
      }
      confSettings.setProperty(name + "_" + "supportedCore", listOfCores);
    }
    // Written as "name:value;" pairs, skipping null values, e.g. "P1:true;P2:4;".
    if(!parameterValueMap.isEmpty()){
      String swParameter = "";
      Set<String> keys = parameterValueMap.keySet();
      for (String paramKey : keys) {
        if(parameterValueMap.get(paramKey) != null) {
          swParameter = swParameter + paramKey + ":" + parameterValueMap.get(paramKey) + ";";
        }
      }
      confSettings.setProperty(name + "_" + "SwParameter", swParameter);
    }

    List<Mode> modes = getModes();
    for(Mode mode : modes){
      modeName = mode.getName();
      // Per-mode keys start with name + "." + mode name; with name "V.P.1" and mode "M" they read
      // "V.P.1.M_vendor" and, for indexed items, "V.P.1.M.component0".
      if(cmpDescription.get(modeName) != null){
        HashMap<String, String> value = cmpDescription.get(modeName); //get the Component description
        key = name + "." + modeName;        
        if(value.containsKey("vendor")) {
          confSettings.setProperty(key + "_" + "vendor", value.get("vendor"));  //save the vendor name
        }
        if(value.containsKey("name")) {
          confSettings.setProperty(key + "_" + "name", value.get("name"));  //save the component name
        }
        if(value.containsKey("version")) {
          confSettings.setProperty(key + "_" + "version", value.get("version"));  //save the component version
        }
        if(value.containsKey("class")) {
          confSettings.setProperty(key + "_" + "class", value.get("class"));
        }
        if(value.containsKey("bundle")) {
          confSettings.setProperty(key + "_" + "bundle", value.get("bundle"));
        }
        if(value.containsKey("size")) {
          confSettings.setProperty(key + "_" + "size", value.get("size"));     //save the number of component
        }
        if(checkedMap.containsKey(modeName)) {
          confSettings.setProperty(key + "_" + "Checked", checkedMap.get(modeName));  
        }
        // "size" gives the number of indexed component entries; each of the per-component keys is
        // written only when present and non-empty.
        if(value.containsKey("size")) {
          int numberOfComponent = Integer.parseInt(value.get("size"));
          for(int i = 0; i < numberOfComponent;i++){
            String subKey = "component" + Integer.toString(i);
            if(value.get(subKey) != null) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each component with a String:String value
            }
            subKey = "group" + Integer.toString(i);
            String group = value.get(subKey);
            if(group != null && (!group.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each group if it exist
            }
            subKey = "sub-group" + Integer.toString(i);
            String sub = value.get(subKey);
            if(sub != null && (!sub.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each sub-group if it exist
            }
            subKey = "variant" + Integer.toString(i);
            String variant = value.get(subKey);
            if(variant != null && (!variant.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each variant if it exist
            }
            subKey = "cmp_version" + Integer.toString(i);
            String cmpVersion = value.get(subKey);
            if(cmpVersion != null && (!cmpVersion.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each component version if it exist
            }
            subKey = "description" + Integer.toString(i);
            String currentDescription = value.get(subKey);
            if(currentDescription != null && (!currentDescription.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each description if it exist
            }
            subKey = "sevirity" + Integer.toString(i);
            String severity = value.get(subKey);
            if(severity != null && (!severity.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each severity if it exist
            }
            subKey = "documentation" + Integer.toString(i);
            String doc = value.get(subKey);
            if(doc != null && (!doc.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each component documentation if it exist
            }
            subKey = "componentDoc" + Integer.toString(i);
            doc = value.get(subKey);
            if(doc != null && (!doc.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each component documentation if it exist
            }
            subKey = "diagnostic" + Integer.toString(i);
            doc = value.get(subKey);
            if(doc != null && (!doc.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each component diagnostic if it exist
            }
            subKey = "paramName" + Integer.toString(i);
            String paramName = value.get(subKey);
            if(paramName != null && (!paramName.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each ParamName 
            }
            subKey = "peripheralName" + Integer.toString(i);
            String periphName = value.get(subKey);
            if(periphName != null && (!periphName.isEmpty())) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each peripheral name
            }
          }
        }
        //save all API documentation
        if(value.containsKey("apiSize")) {
          // API entries use their own count, "apiSize", and indexed keys "apiDoc<i>" and
          // "apiComponent<i>".
          confSettings.setProperty(key + "_" + "apiSize", value.get("apiSize"));     //save the number of APIs
          int numberOfApi = Integer.parseInt(value.get("apiSize"));
          for(int i = 0; i < numberOfApi;i++) {
            String subKey = "apiDoc" + Integer.toString(i);    
            if(value.get(subKey) != null) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each API documentation
            }
            subKey = "apiComponent" + Integer.toString(i);    
            if(value.get(subKey) != null) {
              confSettings.setProperty(key + "." +subKey, value.get(subKey));         //save each API component
            }
          }
        }
      }
      // RTE components use a different pattern, name + "_" + mode + "_RteComponent<i>", and the
      // count is written even when zero so loading knows there is nothing to read.
      int i = 0;
      if(rteMap.containsKey(modeName)) {
        List<String> rteComponent = rteMap.get(modeName);
        for(String s : rteComponent) {
          confSettings.setProperty(name + "_" + modeName + "_" + "RteComponent" + i, s);
          i++;
        }
      }
      confSettings.setProperty(name + "_" + modeName + "_" + "RteComponent" + "size" , Integer.toString(i));
    }
    // The pack's bundle list from the shared map is stored as "NumberOfMw" plus one "MwName<i>"
    // per entry; an empty list writes nothing.
    if(packNameByVendor.containsKey(name)) {
      int i = 0;
      List<String> mwNames = packNameByVendor.get(name);
      if(!mwNames.isEmpty()) {
        confSettings.setProperty(name + "_" + "NumberOfMw", Integer.toString(mwNames.size()));
        for(String mwName : mwNames) {
          confSettings.setProperty(name + "_" + "MwName" + i, mwName);
          i++;
        }
      }
    }
  }

  public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
    // The superclass is loaded first so that modes and parameters exist before the pack-specific
    // entries below are applied.
    super.loadConfigV3(confSettings, mcu);
    List<Mode> modes = getModes();
    // The shared RTE data is emptied before this pack's lists are restored, so RTE data is rebuilt
    // from checked modes at the next generation.
    clearRteCodeInput();
    String s = confSettings.getProperty(name + "_" + "description", ""); //Load the description of the Third Party software
    description = s;
    s = confSettings.getProperty(name + "_" + "license", ""); //Load the license of the Third Party software
    license = s;    
    // Cores are appended to the list already held, not replacing it.
    String listOfCores = confSettings.getProperty(name + "_" + "supportedCore", "");
    if(!listOfCores.isEmpty()) {
      String core[] = listOfCores.split(";");      
      if(core != null) {
        for(int i =0; i < core.length;i++) {
          supportedCores.add(core[i]);
        }
      }
    }

    // Pairs without ":" are ignored; "P1:v1;P2:;" gives P1 to v1 and P2 to an empty string, since
    // "P2:" splits into a single part.
    String swParameter = confSettings.getProperty(name + "_" + "SwParameter", "");
    String[] parametersValue = swParameter.split(";");
    for(int i = 0; i < parametersValue.length;i++) {
      String parameterValue = parametersValue[i];
      if(parameterValue.contains(":")) {
        String[] map = parameterValue.split(":");
        parameterValueMap.put(map[0], (map.length > 1) ? map[1] : "");
      }
    }
    // Stored original values are applied without events before the modes are walked.
    if(!parameterValueMap.isEmpty()) {
      Set<String> keys = parameterValueMap.keySet();
      for(String paramName : keys) {
        setParameterValueNoFire(paramName, parameterValueMap.get(paramName));
      }
    }
    for(Mode mode : modes){
      HashMap<String, String> value = new HashMap<String, String>();
      String vendor = "";
      String cClass = "";
      String bundle = "";
      String bundleClass = "";
      String packName = "";
      String modeName = mode.getName();
      String key = name + "." + modeName;
      // An empty per-mode vendor falls back to the pack vendor, so vendor is rarely empty below.
      s = confSettings.getProperty(key + "_" + "vendor", ""); //load the vendor name
      if((s != null) && !s.isEmpty()) {
        value.put("vendor", s);
        vendor = s;
      } else {
        vendor = this.vendor;
      }
      s = confSettings.getProperty(key + "_" + "name", ""); //load the component name
      if((s != null) && (!s.isEmpty())) {
        value.put("name", s);
        packName = s;
      }      
      s = confSettings.getProperty(key + "_" + "version", ""); //load the component version
      if((s != null) && (!s.isEmpty())) {
        value.put("version", s);
      }
      s = confSettings.getProperty(key + "_" + "class", "");
      if((s != null) && (!s.isEmpty())) {
        value.put("class", s);
        cClass = s;
      }
      s = confSettings.getProperty(key + "_" + "bundle", "");
      if((s != null) && (!s.isEmpty())) {
        value.put("bundle", s);
        bundle = s;
      }
      s = confSettings.getProperty(key + "_" + "size", ""); // load the number of components
      if((s != null) && (!s.isEmpty())){
        value.put("size", s);  
      }

      s = confSettings.getProperty(key + "_" + "Checked", ""); // load the checked state of the mode
      if((s != null) && !s.isEmpty()){
        checkedMap.put(modeName,s);
      }
      // bundleClass always contains "Cc", so whether addVendorClass runs depends only on the
      // vendor; with no bundle the component name stands in, e.g. "NameCcClass".
      if(!bundle.isEmpty()) {
        bundleClass = bundle + "Cc" + cClass;
      } else {
        bundleClass = packName + "Cc" +cClass;
      }
      if(!vendor.isEmpty() && (!bundleClass.isEmpty())) {
        addVendorClass(bundleClass, vendor);  
      }
      String size = value.get("size");
      // Indexed entries are read only when a component count was saved for the mode; missing or
      // empty entries are left out of the map.
      if(!value.isEmpty() && (size != null) && (!size.isEmpty())) {
        int numberOfComponent = Integer.parseInt(size);
        for(int i = 0; i < numberOfComponent; i++){                 //For each components
          String subKey = "component" + Integer.toString(i);     //load the component with a key like component(index) 
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "group" + Integer.toString(i);     //load the group with a key like group(index) 
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "sub-group" + Integer.toString(i);     //load the sub-group with a key like sub-group(index) 
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "variant" + Integer.toString(i);     //load the variant with a key like variant(index) 
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "cmp_version" + Integer.toString(i);     //load the component version with a key like cmp_version(index) 
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }

          subKey = "description" + Integer.toString(i);     //load the description with a key like description(index) 
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "diagnostic" + Integer.toString(i);     //load the diagnostic with a key like diagnostic(index) 
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "sevirity" + Integer.toString(i);     //load the sevirity with a key like sevirity(index)
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "documentation" + Integer.toString(i);     //load the documentation with a key like documentation(index) 
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "componentDoc" + Integer.toString(i);     //load the documentation with a key like componentDoc(index)
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "paramName" + Integer.toString(i);     //load the paramName with a key like paramName(index)
          s = confSettings.getProperty(key + "." + subKey, "");     
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "peripheralName" + Integer.toString(i);
          s = confSettings.getProperty(key + "." + subKey, "");
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
            // Saved peripheral names are re-added to the peripheral list as they load.
            addPeripheral(s);
          }
        }
      }

      s = confSettings.getProperty(key + "_" + "apiSize", ""); //load the number of API components
      if((s != null) && (!s.isEmpty())){
        value.put("apiSize", s);  
        int numberOfApi = Integer.parseInt(s);
        for(int i = 0; i < numberOfApi; i++){                 //For each API
          String subKey = "apiComponent" + Integer.toString(i);
          s = confSettings.getProperty(key + "." + subKey, "");     //load the API component
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
          subKey = "apiDoc" + Integer.toString(i);
          s = confSettings.getProperty(key + "." + subKey, "");     //load the API documentation
          if((s != null) && (!s.isEmpty())){
            value.put(subKey, s);
          }
        }
      }
      // Every loaded mode is made visible together with its parent, whether or not it was checked.
      mode.setModeVisible(true);
      if(mode.getParentMode() != null) {
        mode.getParentMode().setModeVisible(true);
      }
      cmpDescription.put(modeName, value);    //save the Component description
      
      // Exactly count entries are read; an absent entry is added as an empty string, and a mode
      // with count zero gets no rteMap entry.
      s = confSettings.getProperty(name + "_" + modeName + "_" + "RteComponent" + "size", "");
      int numberOfRteComponent = 0;
      if(s!= null && (!s.isEmpty())) {
        numberOfRteComponent = Integer.parseInt(s);
      }
      List<String> listOfRteComponent = new ArrayList<String>();
      for(int i = 0; i < numberOfRteComponent; i ++) {
        String define = confSettings.getProperty(name + "_" + modeName + "_" + "RteComponent" + Integer.toString(i), "");
        listOfRteComponent.add(define);
      }
      if(!listOfRteComponent.isEmpty()) {
        rteMap.put(modeName, listOfRteComponent);
      }
    }
    // A saved bundle list replaces this pack's entry in the shared map.
    s = confSettings.getProperty(name + "_" + "NumberOfMw", "");
    if((s != null) && (!s.isEmpty())) {
      int nbOfMwName = Integer.parseInt(s);
      List<String> mwNames = new ArrayList<String>();
      for(int i = 0; i < nbOfMwName; i ++) {
        String mwName = confSettings.getProperty(name + "_" + "MwName" + Integer.toString(i), "");
        mwNames.add(mwName);
      }
      packNameByVendor.put(name,mwNames);
    }
  }

  public boolean isEqual(String packName) {
    boolean bRet = false;
    // Compares vendor, pack name and version field by field, so "Acme.Pack.1.2.0" matches only
    // when all three equal this pack's values.
    List<String> vendorNameVersion = parseThirdPartyName(packName);
    if(vendorNameVersion.size() != 3) {
      return false;
    }
    if((vendorNameVersion.get(0)).contentEquals(vendor) &&
        (vendorNameVersion.get(1)).contentEquals(this.packName) &&
        (vendorNameVersion.get(2)).contentEquals(version) ) {
      bRet = true;
    }
    return bRet;
  }

  public String getPackageName() {
    return name;
  }
  public List<CodeInput> getSpecificCodeInput(String ipName,String core) {
    List<CodeInput> result = new ArrayList<CodeInput>();
    CodeInput initForC = null;
    CodeInput initForH = null;
    // Refreshes the static component and template lists for this pack before anything reads them.
    addFilesToCodeGenerator();
    if(hasCodeInput()) {
      result = super.getSpecificCodeInput(ipName,core);
      // Finds the first input whose template name contains "app_" and ends in a C or header
      // template; the search stops once both are found.
      String app="app_";
      for(CodeInput codeInput : result) {
        String tpl = codeInput.getTemplate();
        if(tpl.contains(app) && tpl.contains("_c.ftl") && (initForC == null)) {
          initForC = codeInput;
        } else if(tpl.contains(app) && tpl.contains("_h.ftl") && (initForH  == null)) {
          initForH = codeInput;
        }
        if(initForC != null && initForH !=null) {
          break;
        }
      }
    }
    // RTE components are merged into every input only when an app C template exists and the RTE
    // input is valid; that C input is then moved to the end of the list.
    if(initForC!=null) {
      if(hasValidRteCodeInput()) {
        CodeInput currentRteCodeInput = computeRteCodeInput(core);
        if((currentRteCodeInput != null) && (currentRteCodeInput.getComponents() != null)) {
          for(CodeInput codeInput : result) {
            codeInput.addComponents(currentRteCodeInput.getComponents());
          }
        }
      }
      result.remove(initForC);
      int size = result.size();
      result.add(size, initForC);
    }

    // Templates are looked up with ipName, while addFilesToCodeGenerator stores them under
    // getName(), so they are added only when ipName equals this pack's name.
    if(thirdPartyTemplateList.get(ipName) != null) {
      List<CodeInput> codeInputForTemplate = computeTemplateCodeInput(thirdPartyTemplateList.get(ipName),core);
      result.addAll(codeInputForTemplate);
    }

    return result;
  }
  public boolean hasValidRteCodeInput() {
    // Requires at least one config file and a checked mode with RTE components.
    boolean bRes = false;
    if(!listOfRefConfigFiles.isEmpty() && hasValidCodeInput()){
      bRes = true;
    }
    return bRes;
  }
  public CodeInput getRteCodeInput(String core) {
    // Unlike computeRteCodeInput, this rebuilds without checking for checked modes; with no config
    // files the shared input is returned unchanged and may be null.
    if(!listOfRefConfigFiles.isEmpty()) {
      SWIPConfigManager swIpConfigManager = new SWIPConfigManager(core);
      createCodeInputForRteComponent();
      swIpConfigManager.updateOutputDir(rteCodeInput, "RTE_DRIVER", getMwName(),core);
    }
    return rteCodeInput;
  }
  public boolean addFilesToCodeGenerator() {
    boolean bRes = false;
    boolean bRefComponentExist = false;
    String cClass = "";
    String cGroup = "";
    String cSub = "";
    String cVariant = "";
    String condition = "";
    String category = "";
    String bundle = "";
    boolean fileAccepted = true;
    List<Variable> defineList = new ArrayList<Variable>();
    String name = getName();
    // This pack's entries in both static lists are emptied first, so each call rebuilds them from
    // the current mode and parameter state.
    if(thirdPartyComponentList.containsKey(name)) {
      thirdPartyComponentList.get(name).clear();
    }
    if(thirdPartyTemplateList.containsKey(name)) {
      thirdPartyTemplateList.get(name).clear();
    }
    List<Mode> mwModes = getModesSet();
    for(Mode mode : mwModes) {
      String modeName = mode.getInternalName();
      RefMode refMode = getRefMode(modeName);
      Config config = getRefConfig(modeName);
      // Modes without both a RefMode and a Config are skipped, and each kept config contributes
      // its defines.
      if((refMode == null) || (config == null)) {
        continue;
      }
      defineList.addAll(config.getDefineList());
      List<String> paramNames = refMode.getAllParameters();
      for(String paramName : paramNames) {
        RefParameter refParam = getRefParameter(paramName);
        String value = getParameterValue(refParam);
        // Parameters that are null or set to "false", "disable" or "DISABLE" contribute no files.
        if((value == null) || value.contentEquals("false") || value.contentEquals("disable") || value.contentEquals("DISABLE")) {
          continue;
        }
        // The existence check runs on the bare parameter name, before the value is appended below.
        bRefComponentExist = isRefComponentExist(config, paramName);
        // Example: parameter "BCcClassJjGroup" with value "true" becomes "BCcClassJjGroupJjtrue";
        // with value "v2" it becomes "BCcClassJjGroupJjv2:v2".
        if(value.contentEquals("true")) {
          paramName = paramName + "Jj" + value;
        } else {
          paramName = paramName + "Jj" + value  + ":" + value;
        }
        List<RefComponent> refComponents = getListOfRefComponents();
        if((refComponents != null) && bRefComponentExist) {
          String paramClass = "";
          String paramGroup = "";
          // Bundle, class and group are read from the rebuilt name; the bundle is unnormalized to
          // find the vendor recorded by addVendorClass.
          bundle = getParameterBundle(paramName);
          bundle = unnormalizePdscString(bundle);
          paramClass = getParameterClass(paramName);
          paramGroup = getParameterGroup(paramName);
          String key = bundle + "Cc" + paramClass;
          String vendorForThisComponent = "";
          if(vendorBundleClass.get(key) != null) {
            vendorForThisComponent = vendorBundleClass.get(key);
          }
          RefComponent refComponent = null;
          // A component class may itself hold "Cc"; only the text after it is compared, and the
          // first component matching both class and group is used.
          for(RefComponent refComp : refComponents) {
            cClass = refComp.getcClass();
            if(cClass.contains("Cc")) {
              String[] s = cClass.split("Cc");
              cClass = s[1];
            }
            cGroup = refComp.getCgroup();
            if(paramClass.contentEquals(cClass) && paramGroup.contentEquals(cGroup)) { 
              refComponent = refComp;
              break;
            }
          }
          if(refComponent == null) {
            continue;
          } else {
            List<MwFile> mwFiles = refComponent.getFiles();
            if(!mwFiles.isEmpty()) {
              for(MwFile mxfile : mwFiles) {
                fileAccepted = true;
                String fileName = mxfile.getFullName();
                condition = mxfile.getCondition();
                // A file's condition text is checked by conditionIsResolved; header files whose
                // conditions fail are skipped entirely.
                if(!condition.isEmpty()) {
                  fileAccepted = conditionIsResolved(condition);
                }
                category = mxfile.getCategory();
                String attr = mxfile.getAttr();
                if((category.contains("header")) && (!attr.contains("template"))) {
                  if(!fileAccepted) {
                    continue;
                  } else {
                    category = "include";
                    // Non-template headers are reduced to their folder: "inc/foo.h" becomes
                    // "inc/", "inc\foo.h" becomes "inc\", and a bare "foo.h" becomes an empty
                    // path.
                    int i = fileName.lastIndexOf("/"); 
                    if(i != -1) {
                      fileName = fileName.substring(0,i);
                      fileName = fileName + "/";
                    } else {
                      i = fileName.lastIndexOf("\\");
                      fileName = fileName.substring(0,i + 1);
                    }
                  }
                }
                // Template files go to the template list whatever their condition; other files are
                // added only when accepted, and only these set the return value.
                if(attr.contains("template")) {
                  addThirdPartyTemplateComponent(name, fileName, category);
                } else {
                  if(fileAccepted){
                    bRes = true;
                    addThirdPartyRefComponent(name, fileName, vendorForThisComponent, bundle, category, cClass, cGroup, "", "");
                  }
                }
              }
            }
            List<SubComponent> subComponents = refComponent.getSubComponents();
            if(!subComponents.isEmpty()) {
              for(SubComponent subComp : subComponents) {
                cVariant = subComp.getcVariant();
                cSub = subComp.getcSub();
                // A sub-component applies only when the parameter name contains both its sub-group
                // and its variant text.
                if((paramName.contains(cSub) && paramName.contains(cVariant))) { 
                  List<MwFile> subMwFiles = subComp.getFiles();
                  if(subMwFiles != null) {
                    for(MwFile mxfile : subMwFiles) {
                      fileAccepted = true;
                      String fileName = mxfile.getFullName();
                      condition = mxfile.getCondition();
                      if(!condition.isEmpty()) {
                        fileAccepted = conditionIsResolved(condition);
                      }
                      category = mxfile.getCategory();
                      String attr = mxfile.getAttr();
                      if((category.contains("header")) && (!attr.contains("template"))) {
                        if(!fileAccepted) {
                          continue;
                        } else {
                          category = "include";
                          int i = fileName.lastIndexOf("/"); 
                          if(i != -1) {
                            fileName = fileName.substring(0,i);
                            fileName = fileName + "/";
                          } else {
                            i = fileName.lastIndexOf("\\");
                            fileName = fileName.substring(0,i + 1);
                          }
                        }
                      }
                      if(attr.contains("template")) {
                        addThirdPartyTemplateComponent(name, fileName, category);
                      } else {
                        // The variant is cut at the first ":" and a variant of "true" is stored as
                        // empty, so the key built later omits it.
                        String[] variant = cVariant.split("\\:");
                        if(variant.length > 1) {
                          cVariant = variant[0];
                        }
                        if(cVariant.contentEquals("true")) {
                          cVariant = "";
                        } 
                        if(fileAccepted){
                          addThirdPartyRefComponent(name, fileName, vendorForThisComponent, bundle, category, cClass, cGroup, cSub, cVariant);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        } else {
          LOGGER.error("Invalid RefComponent liste");
        }
      }
    }
    // Each define is copied and generated only if its condition resolves; a value starting with
    // "$" is replaced by the current value of the parameter it names.
    if(!defineList.isEmpty()) {
      List<Variable> vars = CodeGenerator.getListOfGeneratedDefines();
      for(Variable def : defineList) {
        Variable defToGenerate = new Variable(def.getName(),def.getValue(),def.getType());
        defToGenerate.setCondition(def.getCondition());
        if(MxSystem.getMxMcu().getParser().checkCondition(def.getCondition(), this, null)) {
          String defValue = defToGenerate.getValue();
          if((defValue != null) && defValue.startsWith("$")) {
            RefParameter refparam = getRefParameter(defValue.replace("$",""));
            if(refparam != null) {
              String val = getParameterValue(refparam);
              defToGenerate.setValue(val);
            }
          }
          // Relies on Variable equality to avoid adding the same define twice to the generator's
          // list.
          if(!vars.contains(defToGenerate)) {
            CodeGenerator.addGeneratedDefine(defToGenerate);
          }
        }
      }
    }
    return bRes;
  }
  public static Map<String, Map<String, Map<String, Map<String, List<String>>>>> getListOfAllThirdPartyComponent() {
    // Only in-use packs with modes set are refreshed and reported; a pack whose rebuilt list is
    // empty is dropped from the static map as well.
    Map<String, Map<String, Map<String, Map<String, List<String>>>>> listOfThirdPartyComponent = new HashMap<String, Map<String, Map<String, Map<String, List<String>>>>>();
    Mcu mcu = MxSystem.getMxMcu();
    List<IP> usedIpList = mcu.getInUseIPs();
    for(IP ip : usedIpList) {
      if(ip instanceof ThirdPartySw) {
        if(!ip.getAllModesSet().isEmpty()) {
          ThirdPartySw sw = (ThirdPartySw) ip;
          sw.addFilesToCodeGenerator();
          String name = sw.getName();
          if(thirdPartyComponentList.containsKey(name)) {
            if(!thirdPartyComponentList.get(name).isEmpty()) {
              listOfThirdPartyComponent.put(name, thirdPartyComponentList.get(name)); 
            } else {
              thirdPartyComponentList.remove(name);
            }
          }
        }
      }
    }
    return listOfThirdPartyComponent;
  }

  /**
   * Parse a third party filename for extracting the Vendor name, Package name and Version.
   * @param thirdPartyName
   * @return a list with following index order : 0 : Vendor Name, 1 : Package Name, 2 : Version
   */
  public static List<String> parseThirdPartyName(String thirdPartyName) {
    List<String> vendorNameVersion = new ArrayList<String>();
    String vendor  ="";
    String name    ="";
    String version ="";
    // Example: "Acme.Pack.1.2.0" splits into five parts, giving vendor "Acme", name "Pack" and
    // version "1.2.0" after rejoining.
    String[] dirs = thirdPartyName.split("\\.");
    if((dirs.length == 3)) {
      vendor  = dirs[0];
      name    = dirs[1];
      version = dirs[2];
    } else if(dirs.length > 3) { //Everything after the 2nd '.' is the version and can contain also a '.'
      // Parts from the third on are joined back with "." to restore a dotted version.
      vendor  = dirs[0];
      name    = dirs[1];
      for(int i = 2; i < dirs.length; i++) {
        version = version + dirs[i];     
        if(i < (dirs.length -1)) {
          version = version + ".";
        }
      }
    } else {
      LOGGER.error("Error mal formed third party filename : " + thirdPartyName);
    }
    // Always returns three entries; for a name with fewer than three parts all three are empty
    // strings and an error is logged.
    vendorNameVersion.add(0,vendor);
    vendorNameVersion.add(1,name);
    vendorNameVersion.add(2,version);
    return vendorNameVersion;

  }
  /**
   * Nested as pack name, then category, then file names; a file already listed under that category
   * is not added again.
   */
  public void addThirdPartyTemplateComponent(String name, String fileName, String category) {
    Map<String, List<String>> componentByCategory = new HashMap<String, List<String>>();
    List<String> files = new ArrayList<String>();
    if (!thirdPartyTemplateList.containsKey(name)) {   
      files.add(fileName);
      componentByCategory.put(category,files);
      thirdPartyTemplateList.put(name,componentByCategory);
    } else {
      componentByCategory = thirdPartyTemplateList.get(name);
      if(componentByCategory.containsKey(category)) {
        files = componentByCategory.get(category);
        if(!files.contains(fileName)) {
          files.add(fileName);
        }
        thirdPartyTemplateList.put(name,componentByCategory );
      } else {
        files.add(fileName);
        componentByCategory.put(category,files);
        thirdPartyTemplateList.put(name,componentByCategory);
      }
    }
  }
  public void addThirdPartyRefComponent(String name, String fileName , String vendor,String bundle, String category, String cClass, String cGroup, String cSub, String cVariant) {
    String keyFiles = "";
    String keyCmp = "";
    Map<String, Map<String, Map<String, List<String>>>> componentByVendorBundle = null; //vendor_bundle_class is a key contain a map of componentByCategory
    Map<String, Map<String, List<String>>> componentByCategory = null; //Category is a key contain a map of ComponentByGroup
    Map<String, List<String>> componentByGroup = null; //Group_SubGroup is a key which contain the found files 
    List<String> files = null;
    String refCmpBundle = unnormalizePdscString(bundle);
    // Files are grouped under "class:group", extended with ":sub" and ":variant" when present,
    // e.g. "Cls:Grp:Sub:Var".
    keyFiles = cClass + ":" + cGroup;
    if(!cSub.isEmpty()) {
      keyFiles = keyFiles + ":" + cSub;
    }
    if(!cVariant.isEmpty()) {
      keyFiles = keyFiles + ":" + cVariant;
    }
    // Components are keyed vendor + "Cc" + bundle + "Cc" + class, with the bundle unnormalized
    // again here.
    keyCmp = vendor + "Cc" + refCmpBundle + "Cc" + cClass;
    // Resulting nesting is pack name, then component key, then category, then group key, then file
    // list; missing levels are created on demand and duplicate file names are skipped.
    if (!thirdPartyComponentList.containsKey(name)) {     
      componentByVendorBundle = new HashMap<String, Map<String, Map<String, List<String>>>>();
      componentByCategory = new HashMap<String, Map<String, List<String>>>();
      componentByGroup = new HashMap<String, List<String>>();
      files = new ArrayList<String>();
      files.add(fileName);
      componentByGroup.put(keyFiles, files);
      componentByCategory.put(category,componentByGroup);
      componentByVendorBundle.put(keyCmp, componentByCategory);
      thirdPartyComponentList.put(name,componentByVendorBundle);
    } else {
      componentByVendorBundle = thirdPartyComponentList.get(name);
      componentByCategory = componentByVendorBundle.get(keyCmp);
      if(componentByCategory == null) {
        componentByCategory = new HashMap<String, Map<String, List<String>>>();
        componentByVendorBundle.put(keyCmp, componentByCategory);
      }
      if(componentByCategory.containsKey(category)) {
        componentByGroup = componentByCategory.get(category);
        if(componentByGroup.containsKey(keyFiles)) {
          files = componentByGroup.get(keyFiles);
          if(!files.contains(fileName)) {
            files.add(fileName);
          }
          componentByGroup.put(keyFiles, files);
        } else {
          files = new ArrayList<String>();
          files.add(fileName);
          componentByGroup.put(keyFiles, files);
          componentByCategory.put(category,componentByGroup);
        }
      } else {
        componentByGroup = new HashMap<String, List<String>>();
        files = new ArrayList<String>();
        files.add(fileName);
        componentByGroup.put(keyFiles, files);
        componentByCategory.put(category,componentByGroup);
      }
    }
  }
  /**
   * Reverses normalizePdscString token by token, e.g. "aOobBbcAa1Gg0" becomes "a b/c-1.0"; the
   * round trip holds only when the original text contains none of these two-letter tokens.
   */
  public static String unnormalizePdscString(String input) {
    return input.replaceAll("Oo", " ").replaceAll("Bb", "/").replaceAll("Aa", "-")
        .replace("Dd", "(").replace("Ee", ")").replace("Ff", "#").replace("Gg", ".").replace("Hh", "+").replace("Ii", "_");
  }
  /**
   * Replaces characters with two-letter tokens, e.g. "a b/c-1.0" becomes "aOobBbcAa1Gg0"; the
   * first three calls use regex replaceAll, the rest literal replace.
   */
  public static String normalizePdscString(String input) {
    return input.replaceAll(" ", "Oo").replaceAll("-", "Aa").replaceAll("/", "Bb")
        .replace("(", "Dd").replace(")", "Ee").replace("#","Ff").replace(".", "Gg").replace("+", "Hh").replace("_","Ii");
  }

  /**
   * Accepts only regular files whose name ends with ".xml".
   */
  private FileFilter xmlFileFilter = new FileFilter() {
    public boolean accept(File file) {
      return file.isFile() && file.getName().endsWith(".xml");
    }
  };
  /**
   * True only when the folder built from path, vendor, name and version exists and holds exactly
   * three XML files; a missing folder makes listFiles return null, giving false.
   */
  private boolean compatibilityFileExist(String path) {
    boolean result = false;
    String sourceFile = path + vendor + "/" + name + "/" + version + "/" + "CubeMX";
    File[] source = new File(sourceFile).listFiles(xmlFileFilter);
    if(source != null && source.length == 3) {
      result = true;
    }
    return result;
  }
  private boolean hasRteCodeInput() {
    boolean bRes = false;
    if(!rteMap.isEmpty()) {
      bRes = true;
    }
    return bRes;
  }
  private CodeInput computeRteCodeInput(String core) {
    // Rebuilds the shared RTE input only when there are config files and some checked mode has RTE
    // components; otherwise the shared input is returned as it is.
    if(!listOfRefConfigFiles.isEmpty() && hasValidCodeInput()) {
      SWIPConfigManager swIpConfigManager = new SWIPConfigManager(core);
      createCodeInputForRteComponent();
      swIpConfigManager.updateOutputDir(rteCodeInput, "RTE_DRIVER", getMwName(), core);
    }
    return rteCodeInput;
  }
  private boolean verifyBspConfiguration() {
    int requestedBspCount = 0;
    int configuredBspCount = 0;
    boolean allBspconfigured = true;
    boolean result = false;
    List<String> modeSet = getAllModesNameSet();
    for(String mode : modeSet) {
      if(bspDependencyByMode.containsKey(mode)) {
        List<BspDependency> bspRequested = bspDependencyByMode.get(mode);
        // Counts add up across modes, so the check compares totals of all modes seen so far.
        requestedBspCount += bspRequested.size();
        for(BspDependency bsp : bspRequested) {
          String bspName = bsp.getBspName();
          if(bspUsedByMW.containsKey(bspName) && bspUsedByMW.get(bspName).isConfigured()) {
            configuredBspCount++;
          } 
          // Example: one mode asking for two BSPs with one configured gives 1 of 2 and false;
          // modes asking for 1 and 2, all configured, end at 3 of 3 and true.
          allBspconfigured = (requestedBspCount == 0) ? true :  (configuredBspCount == requestedBspCount);
        }
      }
      // The walk stops at the first mode that leaves the totals unequal; the final state is also
      // kept in bConfigured.
      if(!allBspconfigured) {
        break;
      }
    }
    bConfigured = allBspconfigured;
    return bConfigured;
  }
  private List<CodeInput> computeTemplateCodeInput(Map<String, List<String>> templates, String core) {
    List<CodeInput> templatesCodeInput = new ArrayList<CodeInput>();
    Set<String> categories = templates.keySet();
    for(String category : categories) {
      // Only the "header" and "source" categories produce inputs; others are ignored.
      switch(category) {
      case "header" :
      case "source" :
        List<String> files = templates.get(category);
        if(files != null && !files.isEmpty()) {
          for(String file : files) {
            Map<String, List> inputs = new HashMap<String, List>();
            List<Variable> vars = new ArrayList<Variable>();
            String template = rootFolder + file;
            int index = -1;
            String filename = "";
            String outputFile = "";
            // In the basic folder layout only the file name is kept, e.g. "src/app/x.c" gives
            // "x.c"; a name without "/" is kept whole.
            if(CodeGenerator.isBasicFolderStructure()) {
              index = file.lastIndexOf('/');
              filename = file.substring(index+1);
              outputFile = filename;
            } else {
              outputFile = file;
            }
            CodeInput codeInput = new CodeInput(inputs, template, outputFile, vars);
            codeInput.setVariables(vars);
            SWIPConfigManager swIpConfigManager = new SWIPConfigManager(core);
            swIpConfigManager.updateOutputDir(codeInput, "TEMPLATE_DRIVER", getMwName(), core);
            templatesCodeInput.add(codeInput);
          }
        }
      }
    }
    return templatesCodeInput;
  }
  private boolean hasCodeInput() {
    // True when the pack has a real template or a BSP dependency.
    boolean hasCodeInput = false;
    if(hasTemplate() || hasBspDependency()) {
      hasCodeInput = true;
    }
    return hasCodeInput;
  }
  private void createCodeInputForRteComponent() {
    RefConfigFile refConfigFile = null;
    Map<String, List> inputs = new HashMap<String, List>();
    List<Variable> vars = new ArrayList<Variable>();
    for (int i = 0; i < listOfRefConfigFiles.size(); i++) {
      refConfigFile = listOfRefConfigFiles.get(i);
      String refConfigFileName = refConfigFile.getName();
      if (refConfigFileName.contentEquals("RTE_Component")) {
        log.info("RTE Config file name : " + refConfigFileName);
        break;
      }
    }
    if(refConfigFile != null) {
      String dbPath = ApiDbMcu.getDataBasePath();
      // The template path is the database path plus the templates folder plus the config file's
      // own template, or configFtl when it names none.
      String templateForHeader = dbPath +templates;
      
      if(refConfigFile.getFileCategory().equalsIgnoreCase("header") || refConfigFile.getFileCategory().equalsIgnoreCase("source")) {
        String template = refConfigFile.getTemplate();
        if ((template != null) && !template.isEmpty()) {
          templateForHeader = templateForHeader + refConfigFile.getTemplate();
        } else {
          templateForHeader = templateForHeader + configFtl;
        }

        String outputFile = refConfigFile.getFileName();
        log.info("RTE template : " + template);
        Set<String> keys = checkedMap.keySet();
        List<String> rteCmp = new ArrayList<String>();
        List<String> previousValue = new ArrayList<String>();
        // previousValue gathers this pack's RTE components of every mode, checked or not, so all
        // of them are cleared from the shared list first.
        keys =rteMap.keySet();
        for(String key : keys) {
          if(rteMap.get(key) != null && (!rteMap.get(key).isEmpty())) {
            previousValue.addAll(rteMap.get(key));
          }
        }
        // rteCmp then holds only the components of checked modes, which are added back below.
        keys =rteMap.keySet();
        for(String key : keys) {
          if((checkedMap.get(key) != null)&& checkedMap.get(key).contains("true") && (rteMap.get(key) != null) && !rteMap.get(key).isEmpty()) {
            rteCmp.addAll(rteMap.get(key));
          }
        }

        // When no mode is checked nothing changes here; the first pack with data creates the
        // shared input using its own template and output file.
        if(!rteCmp.isEmpty()){
          if(rteCodeInput == null){ //Add all items of rteCmp to the List
            inputs.put("RTEdatas", rteCmp);
            rteCodeInput = new CodeInput(inputs, templateForHeader, outputFile , vars);
          } else {

            // Removing all of this pack's values and then adding only checked ones, skipping
            // duplicates, leaves other packs' entries in the shared list untouched.
            List<String> values = (List<String>)rteCodeInput.getComponents().get("RTEdatas");
            for(String value : previousValue) {
              if(values.contains(value)) {
                values.remove(value);
              }
            }
            for(String value : rteCmp) {
              if(!values.contains(value)){         //Avoid To put duplicate values in the RTEdatas attributes
                values.add(value);
              }
            }
            rteCodeInput.addData("RTEdatas", values);

          }
        }
      }
    } else {
      log.warn("RTE Config file not found");
    }
  }
  private boolean isRefComponentExist(Config config, String paramName) {
    boolean bRes = false;
    List<String> componentList = config.getComponentList(); 
    for(String componentName : componentList) {
      // Component names have ":" and spaces turned into "Jj" and are cut at the first "$":
      // "Cls:Grp$x" becomes "ClsJjGrp", which matches parameter "BCcClsJjGrp" because the test is
      // substring either way.
      componentName = componentName.replace(":", "Jj").replaceAll(" ", "Jj");
      String[] refComponentElems = componentName.split("\\$");
      if(paramName.contains(refComponentElems[0]) || refComponentElems[0].contains(paramName)) {
        bRes = true;
        break;
      }
    }
    return bRes;
  }

  // Every part after the first ';' is a condition which must be resolved
  private boolean conditionIsResolved(String condition) {
    // Example: "file;A;B" checks A then B and stops at the first false; a text without ";" or a
    // null parser counts as resolved.
    boolean b = true;
    String[] currentConditions = condition.split(";");
    if (currentConditions.length >=2) {
      for(int i = 1; i < currentConditions.length; i++) {
        String value = currentConditions[i];
        if(parser != null) {
          b =  parser.checkCondition(value, this, null);
          if(!b) {
            return b;
          }
        }
      }
    } 
    return b;
  }
  private String getParameterBundle(String parameterName) {
    // The bundle is the text before the first "Cc"; names without "Cc" fall back to the pack name.
    String bundle = "";
    if(parameterName.contains("Cc")) {
      String[] s = parameterName.split("Cc");
      bundle= s[0];
    } else {
      bundle = packName;
    }
    return bundle;
  }
  private String getParameterClass(String parameterName) {
    // Example: "BCcClsJjGrpJjtrue" keeps "ClsJjGrpJjtrue", splits into three parts on "Jj" and
    // gives class "Cls"; one part or more than five gives an empty class.
    String cClass = "";
    String[] s = null;
    String componentName = "";
    if(parameterName.contains("Cc")) {
      s = parameterName.split("Cc");
      componentName = s[1];
    } else {
      componentName = parameterName;
    }
    s = componentName.split("Jj");
    switch (s.length) {
    case 5:
    case 4:
      cClass = s[0];
      break;
    case 3:
    case 2:
      cClass = s[0];
      break;
    }
    return cClass;
  }
  private String getParameterGroup(String parameterName) {
    // Same split as getParameterClass; the group is the second part, so "BCcClsJjGrpJjtrue" gives
    // "Grp".
    String cGroup = "";
    String[] s = null;
    String componentName = "";
    if(parameterName.contains("Cc")) {
      s = parameterName.split("Cc");
      componentName = s[1];
    } else {
      componentName = parameterName;
    }
    s = componentName.split("Jj");
    switch (s.length) {
    case 5:
    case 4:
      cGroup = s[1];
      break;
    case 3:
    case 2:
      cGroup = s[1];
      break;
    }
    return cGroup;
  }

  private String getParameterSubGroup(String parameterName) {
    // The sub-group is the third part and exists only for four or five parts; for two or three it
    // stays empty.
    String cSubGroup = "";
    String[] s = null;
    String componentName = "";
    if(parameterName.contains("Cc")) {
      s = parameterName.split("Cc");
      componentName = s[1];
    } else {
      componentName = parameterName;
    }
    s = componentName.split("Jj");
    switch (s.length) {
    case 5:
    case 4:
      cSubGroup = s[2];
      break;
    case 3:
    case 2:
      break;
    }
    return cSubGroup;
  }
  private String getParameterVariant(String parameterName) {
    // The variant is the fourth part, again only for four or five parts, e.g.
    // "BCcClsJjGrpJjSubJjVarJjtrue" gives "Var".
    String cVariant = "";
    String componentName = "";
    String[] s = null;
    if(parameterName.contains("Cc")) {
      s = parameterName.split("Cc");
      componentName = s[1];
    } else {
      componentName = parameterName;
    }
    s = componentName.split("Jj");
    switch (s.length) {
    case 5:
    case 4:
      cVariant = s[3];
      break;
    case 3:
    case 2:
      break;
    }
    return cVariant;
  } 
  private String normalizeIpNames(String ipName) {
    // Matching ignores case: "Ethernet MAC" becomes "ETH" and "usart" becomes "UART"; any other
    // name is returned in its original case.
    String ipNameNormalized = ipName;
    ipName = ipName.toLowerCase();
    switch(ipName){
      case "eth":
      case "ethernet":
      case "ethernet mac":
      case "ethernet phy":
        ipNameNormalized = "ETH";
        break;
      case "uart":
      case "usart":
        ipNameNormalized = "UART";
        break;
    }
    return ipNameNormalized;
  }
}
