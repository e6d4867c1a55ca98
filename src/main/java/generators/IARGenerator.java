/*
 * Edits IAR EWARM XML files in place through ProjectXml: each public setter loads the file, finds
 * configuration elements by name, changes option states inside a named settings block, and saves
 * the document once. Most setters take maps keyed by configuration name, and a name the file does
 * not hold is skipped rather than created, so the configurations made by setConfigs decide where
 * the later setters have effect. option adds a missing option to an existing block, and setState
 * reduces an option to one state. toIar converts paths to the $PROJ_DIR$-relative backslash form,
 * and paths are compared in that form when adding, removing or excluding. setDeviceType also
 * writes the shared static Families.mcu.
 */
package generators;

import Util.Functions;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

import result.Result;

import stm32Families.Families;

/**
 * Writes IAR EWARM projects: the .ewp project, the .ewd debugger settings and the .eww
 * workspace. Every setter edits the given file in place. A configuration holds settings blocks
 * (General, ICCARM, AARM, ILINK, OBJCOPY, BUILDACTION in the .ewp; C-SPY and the probe drivers in
 * the .ewd), so a setter whose block is not in the file leaves that file as it is.
 */
public class IARGenerator extends Generator {

  public IARGenerator(Result res) {
    super(res);
  }

  /**
   * The path as the project file holds it: relative paths start at the project folder
   * ($PROJ_DIR$) and use backslashes.
   */
  private static String toIar(String path) {
    // Absolute paths and paths already starting with an IAR variable are returned unchanged; for
    // example "Core/Src/main.c" becomes "$PROJ_DIR$\Core\Src\main.c".
    if (ProjectXml.isAbsolute(path) || path.startsWith("$")) {
      return path;
    }
    return "$PROJ_DIR$\\" + path.replace('/', '\\');
  }

  /**
   * The path of a project file entry, in the form the .scratch file gives it.
   */
  private static String fromIar(String path) {
    // Only the "$PROJ_DIR$/" prefix is stripped after normalizing, so an entry that starts with
    // any other variable keeps it.
    return ProjectXml.normalize(path).replace("$PROJ_DIR$/", "");
  }

  private static Element configuration(Document doc, String name) throws IOException {
    // An empty name selects the template's configuration whose name element is empty, which is how
    // setConfigs finds its model.
    return ProjectXml.first(doc, "/project/configuration[name=" + ProjectXml.literal(name) + "]");
  }

  /**
   * The option of a settings block of the configuration (added when the block has none), or
   * null when the configuration has no such block.
   */
  private static Element option(Element configuration, String settingsName, String optionName) throws IOException {
    // A missing settings block returns null so callers skip that configuration; a missing option
    // is appended to the block's data holding only its name, so the following setState adds its
    // first state.
    Element settings = ProjectXml.first(configuration, "settings[name=" + ProjectXml.literal(settingsName) + "]");
    if (settings == null) {
      return null;
    }
    Element data = ProjectXml.path(settings, "data");
    Element option = ProjectXml.first(data, "option[name=" + ProjectXml.literal(optionName) + "]");
    if (option == null) {
      option = ProjectXml.add(data, "option", null);
      ProjectXml.add(option, "name", optionName);
    }
    return option;
  }

  private static Vector<Element> states(Element option) throws IOException {
    return ProjectXml.select(option, "state");
  }

  /**
   * Gives the option the single value, keeping any version element before it.
   */
  private static void setState(Element option, String value) throws IOException {
    // Only state elements change: the first takes the value in its own position and every later
    // one is removed, so a list option such as CCDefines holding A, B, C ends up with the single
    // state X.
    Vector<Element> states = states(option);
    if (states.isEmpty()) {
      ProjectXml.add(option, "state", value);
      return;
    }
    states.firstElement().setTextContent(value);
    for (int i = 1; i < states.size(); i++) {
      option.removeChild(states.elementAt(i));
    }
  }

  private static void setState(Document doc, String config, String settingsName, String optionName, String value) throws IOException {
    Element configuration = configuration(doc, config);
    // A null value leaves the option untouched instead of writing an empty state, and so does a
    // configuration name the file lacks.
    if (configuration != null && value != null) {
      Element option = option(configuration, settingsName, optionName);
      if (option != null) {
        setState(option, value);
      }
    }
  }

  /**
   * Adds to the option, for each configuration, the values it does not hold yet; or removes the
   * values from it.
   */
  private void editStates(Map<String, Vector<String>> values, String file, String settingsName, String optionName, boolean paths, boolean remove) throws IOException {
    // A null map does nothing; an empty map does nothing for removal, and for addition the file is
    // still loaded and saved with no change.
    if (values == null || remove && values.isEmpty()) {
      return;
    }
    Document doc = ProjectXml.load(file);
    for (String config : values.keySet()) {
      Element configuration = configuration(doc, config);
      if (configuration == null || values.get(config) == null) {
        continue;
      }
      Element option = option(configuration, settingsName, optionName);
      if (option == null) {
        continue;
      }
      if (remove) {
        removeStates(option, values.get(config), paths);
      } else {
        addStates(option, values.get(config), paths);
      }
    }
    ProjectXml.save(doc, file);
  }

  private static void addStates(Element option, Vector<String> values, boolean paths) throws IOException {
    // present holds the existing states plus those added in this call, so a value repeated in the
    // input is written once; for example, existing "DEBUG" with values DEBUG, USE_HAL, USE_HAL
    // adds the single state USE_HAL.
    Vector<String> present = new Vector<>();
    for (Element state : states(option)) {
      present.add(state.getTextContent());
    }
    for (String value : values) {
      // Paths are compared after toIar, so "Inc" matches an existing "$PROJ_DIR$\Inc"; an empty
      // input value is never written.
      String state = paths ? toIar(value) : value;
      if (!value.equals("") && !present.contains(state)) {
        ProjectXml.add(option, "state", state);
        present.add(state);
      }
    }
  }

  private static void removeStates(Element option, Vector<String> values, boolean paths) throws IOException {
    // A state is removed when it equals any listed value after the same conversion used for
    // adding, so a path written by an add setter is found again; unlisted states stay.
    for (Element state : states(option)) {
      for (String value : values) {
        if (state.getTextContent().equals(paths ? toIar(value) : value)) {
          option.removeChild(state);
          break;
        }
      }
    }
  }

  /**
   * The extension is compared with ".ewp" including the dot, so the group, startup, linker and
   * file-removal setters pass over the .ewd and .eww files.
   */
  private static boolean isProject(String file) throws IOException {
    return Functions.getExtension(file).equals(".ewp");
  }

  @Override
  public void setInifile(String iniFile) throws IOException {
  }

  /**
   * Adds a configuration for each name the file lacks, as a copy of the template's unnamed
   * configuration (of the first configuration when there is none), then drops the unnamed one.
   */
  @Override
  public void setConfigs(Vector<String> configs, String projectfile) throws IOException {
    // Each missing configuration is a deep clone of the model, renamed and inserted before the
    // template, so new configurations follow the order of configs. Without a template they go
    // before the first group, or at the end of the root when there is no group.
    Document doc = ProjectXml.load(projectfile);
    Element model = configuration(doc, "");
    Element root = doc.getDocumentElement();
    for (String config : configs) {
      if (configuration(doc, config) != null) {
        continue;
      }
      // Without a template the first configuration in the file is copied, settings and all, under
      // the new name.
      Element source = model != null ? model : ProjectXml.first(doc, "/project/configuration");
      Element copy = (Element) source.cloneNode(true);
      ProjectXml.child(copy, "name").setTextContent(config);
      Element group = ProjectXml.first(doc, "/project/group");
      root.insertBefore(copy, model != null ? model : group);
    }
    // The template is removed only after the loop, because every clone is copied from it and
    // inserted before it; an empty configs list leaves it in place.
    if (model != null && !configs.isEmpty()) {
      root.removeChild(model);
    }
    ProjectXml.save(doc, projectfile);
  }

  @Override
  public void setCIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    // The last two flags of editStates are paths and remove: include folders go through toIar and
    // are added, while defines are written as given.
    editStates(includes, projectfile, "ICCARM", "CCIncludePath2", true, false);
  }

  @Override
  public void setCDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editStates(defines, projectfile, "ICCARM", "CCDefines", false, false);
  }

  @Override
  public void setAIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    // Assembler options live in the AARM block, so a configuration without that block is left as
    // it is.
    editStates(includes, projectfile, "AARM", "AUserIncludes", true, false);
  }

  @Override
  public void setADefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editStates(defines, projectfile, "AARM", "ADefines", false, false);
  }

  @Override
  public void setLDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editStates(defines, projectfile, "ILINK", "IlinkDefines", false, false);
  }

  @Override
  public void setLinkAdditionalLibs(Map<String, Vector<String>> libs, String projectFile) throws IOException {
    // Library entries are converted like include paths before they are compared and added.
    editStates(libs, projectFile, "ILINK", "IlinkAdditionalLibs", true, false);
  }

  @Override
  public void removeCincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
    // Removal converts paths the same way setCIncludes did, so an include written there matches
    // here.
    editStates(includes, projectFile, "ICCARM", "CCIncludePath2", true, true);
  }

  @Override
  public void removeCDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editStates(defines, projectFile, "ICCARM", "CCDefines", false, true);
  }

  @Override
  public void removeAincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
  }

  @Override
  public void removeADefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editStates(defines, projectFile, "AARM", "ADefines", false, true);
  }

  @Override
  public void removeLDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editStates(defines, projectFile, "ILINK", "IlinkDefines", false, true);
  }

  /**
   * Writes the group tree with its files. Groups and files already in the project are kept, and
   * the configurations they are excluded from are added.
   */
  @Override
  public void setGroups(Vector<IGroup> groups, Vector<String> Configs, String projectfile) throws IOException {
    // Groups go only into the .ewp; top-level groups are searched for and added directly under the
    // project root.
    if (groups == null || !isProject(projectfile)) {
      return;
    }
    Document doc = ProjectXml.load(projectfile);
    for (IGroup group : groups) {
      addGroup(doc.getDocumentElement(), group);
    }
    ProjectXml.save(doc, projectfile);
  }

  private void addGroup(Element parent, IGroup group) throws IOException {
    // A group is matched by name among the direct children of its parent only, and subgroups
    // recurse with this group element as their parent, so the same name under another parent is a
    // separate group.
    Element element = ProjectXml.first(parent, "group[name=" + ProjectXml.literal(group.getName()) + "]");
    if (element == null) {
      element = ProjectXml.add(parent, "group", null);
      ProjectXml.add(element, "name", group.getName());
    }
    // Exclusions are only ever added: a configuration already excluded in the file stays excluded
    // even when the group no longer lists it.
    exclude(element, group.getExcludedConfigs());
    if (group.getFiles() != null) {
      for (IFile file : group.getFiles()) {
        // File entries are stored and matched in toIar form, so "Core/Src/main.c" and an existing
        // "$PROJ_DIR$\Core\Src\main.c" are the same file.
        String name = toIar(file.getPath());
        Element fileElement = ProjectXml.first(element, "file[name=" + ProjectXml.literal(name) + "]");
        if (fileElement == null) {
          fileElement = ProjectXml.add(element, "file", null);
          ProjectXml.add(fileElement, "name", name);
        }
        exclude(fileElement, file.getExcludedConfigs());
      }
    }
    if (group.getSubGroups() != null) {
      for (IGroup subGroup : group.getSubGroups()) {
        addGroup(element, subGroup);
      }
    }
  }

  private static void exclude(Element element, Vector<String> configs) throws IOException {
    if (configs == null || configs.isEmpty()) {
      return;
    }
    // Every caller gives the element a name child first, which the insertion below relies on; when
    // name has no next sibling, insertBefore with null appends, so excluded still follows it.
    Element excluded = ProjectXml.child(element, "excluded");
    if (excluded == null) {
      excluded = element.getOwnerDocument().createElement("excluded");
      // the name stays the first element
      element.insertBefore(excluded, ProjectXml.child(element, "name").getNextSibling());
    }
    for (String config : configs) {
      // The predicate matches the configuration by its text, so a name listed twice or already
      // excluded is written only once.
      if (ProjectXml.first(excluded, "configuration[.=" + ProjectXml.literal(config) + "]") == null) {
        ProjectXml.add(excluded, "configuration", config);
      }
    }
  }

  /**
   * optimization codes: 0 none, 1 low, 2 medium, 3 high balanced, 4 high size, 5 high speed, 6
   * debug (written as low).
   */
  @Override
  public void setOptimization(Map<String, String> optimization, String projectfile) throws IOException {
    if (optimization == null) {
      return;
    }
    Document doc = ProjectXml.load(projectfile);
    for (String config : optimization.keySet()) {
      String code = optimization.get(config);
      String level;
      String strategy = "0";
      // Codes become a level and a strategy: "0" to "3" keep their number with strategy 0, "4"
      // gives level 3 strategy 1, "5" gives level 3 strategy 2, and "6" gives level 1 strategy 0.
      // A null or unknown code reaches continue and leaves that configuration's options unchanged.
      switch (code == null ? "" : code) {
        case "0":
        case "1":
        case "2":
        case "3":
          level = code;
          break;
        case "4":
          level = "3";
          strategy = "1";
          break;
        case "5":
          level = "3";
          strategy = "2";
          break;
        case "6":
          level = "1";
          break;
        default:
          continue;
      }
      setState(doc, config, "ICCARM", "CCOptLevel", level);
      setState(doc, config, "ICCARM", "CCOptStrategy", strategy);
      setState(doc, config, "ICCARM", "CCOptLevelSlave", level);
    }
    ProjectXml.save(doc, projectfile);
  }

  @Override
  public void setWorkSpaceFile(String projectFileName, String workspaceFile) throws IOException {
    Document doc = ProjectXml.load(workspaceFile);
    // The workspace entry is the file name under $WS_DIR$, so it is taken relative to the
    // workspace folder; an entry with the same path already listed is not added again.
    String path = "$WS_DIR$\\" + projectFileName;
    if (ProjectXml.first(doc, "/workspace/project[path=" + ProjectXml.literal(path) + "]") == null) {
      Element project = ProjectXml.add(doc.getDocumentElement(), "project", null);
      ProjectXml.add(project, "path", path);
    }
    ProjectXml.save(doc, workspaceFile);
  }

  /**
   * Lists the startup files of every configuration in the Application/EWARM group; a startup file
   * is excluded from the configurations that do not use it.
   */
  @Override
  public boolean setStartupFile(String projectFile) throws IOException, ParserConfigurationException {
    HashMap<String, Vector<String>> startups = settings.getStartupFiles();
    // When there are no startup files or the file is not an .ewp, it returns false without loading
    // the file.
    if (startups == null || startups.isEmpty() || !isProject(projectFile)) {
      return false;
    }
    // Maps each startup file, in toIar form, to the configurations using it, in
    // settings.getConfigs() order. For example, Debug using startup_a.s and Release using
    // startup_b.s gives two files, startup_a.s excluded from Release and startup_b.s from Debug;
    // if both used startup_a.s it would be excluded from none.
    Map<String, Vector<String>> configsByFile = new LinkedHashMap<>();
    for (String config : settings.getConfigs()) {
      if (startups.get(config) != null) {
        for (String startup : startups.get(config)) {
          configsByFile.computeIfAbsent(toIar(ProjectXml.local(startup, projectFile)), k -> new Vector<>()).add(config);
        }
      }
    }
    if (configsByFile.isEmpty()) {
      return false;
    }
    Document doc = ProjectXml.load(projectFile);
    // The Application group and its EWARM subgroup are created when missing, each with its name as
    // the first child, which exclude needs.
    Element application = ProjectXml.first(doc, "/project/group[name='Application']");
    if (application == null) {
      application = ProjectXml.add(doc.getDocumentElement(), "group", null);
      ProjectXml.add(application, "name", "Application");
    }
    Element group = ProjectXml.first(application, "group[name='EWARM']");
    if (group == null) {
      group = ProjectXml.add(application, "group", null);
      ProjectXml.add(group, "name", "EWARM");
    }
    for (String name : configsByFile.keySet()) {
      Element file = ProjectXml.first(group, "file[name=" + ProjectXml.literal(name) + "]");
      if (file == null) {
        file = ProjectXml.add(group, "file", null);
        ProjectXml.add(file, "name", name);
      }
      Vector<String> others = new Vector<>(settings.getConfigs());
      // others is every configuration minus those that use this file; when all of them use it, the
      // list is empty and exclude does nothing.
      others.removeAll(configsByFile.get(name));
      exclude(file, others);
    }
    ProjectXml.save(doc, projectFile);
    return true;
  }

  /**
   * Selects the core through the chip: the device written by setDeviceType decides it.
   */
  @Override
  public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile) throws IOException {
    if (deviceByConfig == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : deviceByConfig.keySet()) {
      // Only the keys of deviceByConfig are read: each named configuration gets OGCoreOrChip set
      // to 1, and the chip itself is written by setDeviceType.
      setState(doc, config, "General", "OGCoreOrChip", "1");
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * FPU from the device database: "SP" single precision, "DP" double precision, anything else
   * none. Projects of EWARM 8 name the option FPU2.
   */
  @Override
  public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile, int toolVersion) throws IOException {
    if (deviceByConfig == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : deviceByConfig.keySet()) {
      Element configuration = configuration(doc, config);
      if (configuration == null || deviceByConfig.get(config) == null
              || ProjectXml.first(configuration, "settings[name='General']") == null) {
        continue;
      }
      // Whether the General block holds an FPU2 option picks both the option name and the numbers:
      // "SP" gives 4 with FPU2 and 5 with FPU, "DP" gives 6 or 7, and anything else gives 0.
      boolean fpu2 = ProjectXml.first(configuration, "settings[name='General']/data/option[name='FPU2']") != null;
      String fpu = "";
      // A failed lookup is logged and leaves fpu empty, so the configuration gets state 0 and the
      // other configurations are still written.
      try {
        fpu = Families.getFPU(deviceByConfig.get(config), getDevicedb());
      } catch (XPathExpressionException ex) {
        Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
      }
      String state = "0";
      if ("SP".equals(fpu)) {
        state = fpu2 ? "4" : "5";
      } else if ("DP".equals(fpu)) {
        state = fpu2 ? "6" : "7";
      }
      // The General block was checked above, so option returns an element here and adds the option
      // when it is missing.
      setState(option(configuration, "General", fpu2 ? "FPU2" : "FPU"), state);
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * The debug probe ("ST-Link", "J-Link", "CMSIS-DAP") chooses the C-SPY driver of the .ewd.
   */
  @Override
  public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Map<String, String> debugPortMap, String projectFile, int toolVersion, String configName) throws IOException {
    if (debugPortMap == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : debugPortMap.keySet()) {
      // Probe names are uppercased and stripped of dashes before matching, so "J-Link" and "jlink"
      // both pick JLINK_ID; a null or unrecognized probe falls back to STLINK_ID.
      String probe = debugPortMap.get(config) == null ? "" : debugPortMap.get(config).toUpperCase().replace("-", "");
      String driver = "STLINK_ID";
      if (probe.contains("JLINK")) {
        driver = "JLINK_ID";
      } else if (probe.contains("CMSISDAP")) {
        driver = "CMSISDAP_ID";
      }
      setState(doc, config, "C-SPY", "OCDynDriverList", driver);
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * The CPU clock (MHz) of the probe driver settings of the .ewd.
   */
  @Override
  public void setCpuClock(Map<String, String> deviceByConfig, Map<String, String> cpuClockByConfig, String projectFile) throws IOException {
    if (cpuClockByConfig == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : cpuClockByConfig.keySet()) {
      Element configuration = configuration(doc, config);
      if (configuration == null || cpuClockByConfig.get(config) == null) {
        continue;
      }
      // Every settings block whose name contains "_ID" is treated as a probe driver block, so each
      // driver listed in the configuration gets the same clock, not only the selected one.
      for (Element settingsBlock : ProjectXml.select(configuration, "settings[contains(name,'_ID')]")) {
        String driver = ProjectXml.child(settingsBlock, "name").getTextContent();
        setState(option(configuration, driver, "CCCpuClockEdit"), cpuClockByConfig.get(config));
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * Writes the chip of each configuration, with the core suffix (_CM4, _CM7) of a multi-core
   * device, and records the device in Families.mcu.
   */
  @Override
  public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs, String projectFile) throws IOException {
    if (deviceByConfig == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    // A given configs list chooses and orders the configurations, otherwise the map keys are used;
    // Families.mcu is overwritten on each pass, so it ends holding the device of the last
    // configuration handled.
    for (String config : configs != null ? configs : new Vector<>(deviceByConfig.keySet())) {
      String device = deviceByConfig.get(config);
      if (device == null) {
        continue;
      }
      Families.mcu = device;
      String core = cpuCoreByConfig == null ? null : cpuCoreByConfig.get(config);
      String chip = core == null ? device : device + "_" + core;
      // The state is the chip name, a tab, "ST " and the name again; for example device X with
      // core CM7 gives "X_CM7\tST X_CM7", and with no core just "X\tST X".
      setState(doc, config, "General", "OGChipSelectEditMenu", chip + "\tST " + chip);
    }
    ProjectXml.save(doc, projectFile);
  }

  @Override
  public void setProjName(Vector<String> projNames, String projfile) throws IOException {
  }

  /**
   * "Cpp" compiles the sources as C++.
   */
  @Override
  public void setProjectNature(String type, String projectFile) throws IOException {
    Document doc = ProjectXml.load(projectFile);
    // Applies to every configuration in the file; only the exact type "Cpp" gives 1, and any other
    // type, null included, gives 0.
    for (Element configuration : ProjectXml.select(doc, "/project/configuration")) {
      Element option = option(configuration, "ICCARM", "IccLang");
      if (option != null) {
        setState(option, "Cpp".equals(type) ? "1" : "0");
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  @Override
  public void cleanGroupTargets(String projectFile) throws IOException {
  }

  @Override
  public void setOutputDirectory(Map<String, Map<String, String>> ObjectOutPut, String projectFile) throws IOException {
    if (ObjectOutPut == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : ObjectOutPut.keySet()) {
      Map<String, String> dirs = ObjectOutPut.get(config);
      // The keys Exe, Obj and List become ExePath, ObjPath and ListPath; missing keys are skipped,
      // and slashes become backslashes without the $PROJ_DIR$ prefix toIar adds.
      for (String kind : new String[]{"Exe", "Obj", "List"}) {
        if (dirs.get(kind) != null) {
          setState(doc, config, "General", kind + "Path", dirs.get(kind).replace('/', '\\'));
        }
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  @Override
  public void setOutputName(Map<String, String> outputName, String projectFile) throws IOException {
    if (outputName == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : outputName.keySet()) {
      String name = outputName.get(config);
      // ".out" is appended only when missing, so "app" and "app.out" both give "app.out"; a null
      // name reaches setState, which leaves the option unchanged.
      if (name != null && !name.endsWith(".out")) {
        name = name + ".out";
      }
      setState(doc, config, "ILINK", "IlinkOutputFile", name);
    }
    ProjectXml.save(doc, projectFile);
  }

  @Override
  public void setOutPutType(Map<String, String> OutPutType, String projectFile) throws IOException {
    if (OutPutType == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : OutPutType.keySet()) {
      // Only "Library" sets GOutputBinary to 1; every other type, null included, gives 0.
      setState(doc, config, "General", "GOutputBinary", "Library".equals(OutPutType.get(config)) ? "1" : "0");
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * ["Hex", file] or ["Bin", file]: the output converter writes that file after the link.
   */
  @Override
  public void setOutputConvertor(Map<String, Vector<String>> cmds, String projectFile) throws IOException {
    if (cmds == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : cmds.keySet()) {
      Vector<String> cmd = cmds.get(config);
      // cmd[0] is the format and cmd[1] the output file; "Bin" gives format 3 and any other format
      // gives 1, while lists shorter than two entries are skipped.
      if (cmd == null || cmd.size() < 2) {
        continue;
      }
      setState(doc, config, "OBJCOPY", "OOCObjCopyEnable", "1");
      setState(doc, config, "OBJCOPY", "OOCOutputFormat", cmd.elementAt(0).equals("Bin") ? "3" : "1");
      setState(doc, config, "OBJCOPY", "OOCOutputFile", cmd.elementAt(1));
    }
    ProjectXml.save(doc, projectFile);
  }

  @Override
  public void setPostBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    setBuildAction(cmds, projectFile, "postbuild");
  }

  @Override
  public void setPreBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    setBuildAction(cmds, projectFile, "prebuild");
  }

  private void setBuildAction(Map<String, String> cmds, String projectFile, String action) throws IOException {
    if (cmds == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : cmds.keySet()) {
      Element configuration = configuration(doc, config);
      Element settingsBlock = configuration == null ? null
              : ProjectXml.first(configuration, "settings[name='BUILDACTION']");
      if (settingsBlock != null) {
        ProjectXml.path(settingsBlock, "data/" + action).setTextContent(cmds.get(config));
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * Linker options by their ILINK name (IlinkRawBinaryFile, IlinkRawBinarySymbol,
   * IlinkRawBinarySegment, IlinkRawBinaryAlign, IlinkExtraOptions).
   */
  @Override
  public void setLinkOptions(Map<String, Map<String, String>> cmds, String projectFile) throws IOException {
    if (cmds == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : cmds.keySet()) {
      for (String name : cmds.get(config).keySet()) {
        String value = cmds.get(config).get(name);
        // Only IlinkRawBinaryFile is a path and goes through toIar; every other option is written
        // as given, each reduced to one state by setState.
        setState(doc, config, "ILINK", name, name.equals("IlinkRawBinaryFile") ? toIar(value) : value);
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * Points each configuration at its linker file (.icf).
   */
  @Override
  public void setLinkerPath(String path) throws IOException {
    HashMap<String, Vector<String>> linkers = settings.getLinkerFiles();
    if (linkers == null || !isProject(path)) {
      return;
    }
    Document doc = ProjectXml.load(path);
    for (String config : linkers.keySet()) {
      Vector<String> files = linkers.get(config);
      // Only the first linker file of each configuration is used, and IlinkIcfOverride is turned
      // on together with the file it points to.
      if (files != null && !files.isEmpty()) {
        setState(doc, config, "ILINK", "IlinkIcfOverride", "1");
        setState(doc, config, "ILINK", "IlinkIcfFile", toIar(ProjectXml.local(files.firstElement(), path)));
      }
    }
    ProjectXml.save(doc, path);
  }

  /**
   * Removes the files named (by their path, or by their name alone) from every group.
   */
  @Override
  public void removeFiles(Vector<String> files, String projectFile) throws IOException {
    if (isProject(projectFile)) {
      // Each entry's name is converted back by fromIar into the path form callers use, and
      // ProjectXml.removeFiles matches the requested files against that.
      ProjectXml.removeFiles(files, projectFile, "//group/file", file -> fromIar(ProjectXml.child(file, "name").getTextContent()));
    }
  }

  @Override
  public void setTchainTemplate(URL template) throws IOException {
    ewp_ = template;
  }

  @Override
  public void setUseCmsis(String projectFile, Map<String, String> configCore) throws IOException {
  }

  @Override
  public void updateStartupPath(String projectFile) throws IOException, ParserConfigurationException, SAXException {
  }

  /**
   * Writes the heap and stack sizes of the linker file's configuration into the .icf symbols.
   */
  @Override
  public void updateHeapAndStack(String linkerFile) throws IOException {
    // Each pattern ends at the equals sign and the spaces around it, so it matches a line such as
    // "define symbol __ICFEDIT_size_heap__ = " up to where the size begins.
    ProjectXml.updateHeapAndStack(linkerFile, settings.getLinkerFiles(), getHeap(), getStack(),
            "define symbol __ICFEDIT_size_heap__\\s*=\\s*", "define symbol __ICFEDIT_size_cstack__\\s*=\\s*");
  }

  @Override
  public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions, String projectFile) throws IOException {
  }

  @Override
  public void generateDataInitFile(String path) throws IOException, ParserConfigurationException, SAXException {
  }

  /**
   * Turns on the FreeRTOS awareness of the debugger (.ewd) when the project holds FreeRTOS
   * sources. Returns whether it did.
   */
  @Override
  public boolean setRTOSFiles(String projectPath) throws IOException {
    // Only the .ewd is edited, and only when the project's groups hold FreeRTOS sources; the
    // loadFlag of every plugin whose file contains "FreeRTOS" is set to 1. When no such plugin is
    // listed the file is still saved and false is returned.
    if (!Functions.getExtension(projectPath).equals(".ewd") || !ProjectXml.usesFreeRTOS(settings.getGroupes())) {
      return false;
    }
    Document doc = ProjectXml.load(projectPath);
    Vector<Element> flags = ProjectXml.select(doc, "//debuggerPlugins/plugin[contains(file,'FreeRTOS')]/loadFlag");
    for (Element flag : flags) {
      flag.setTextContent("1");
    }
    ProjectXml.save(doc, projectPath);
    return !flags.isEmpty();
  }
}
