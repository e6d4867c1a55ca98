/*
 * Edits Keil uVision project and options XML files, one Target element per configuration, found by
 * its TargetName. Each public setter follows the same path: it loads the file, finds the Target of
 * each configuration with target(), writes values through setText or the list helpers, and saves
 * the document once at the end. Many setters return when the root is not Project, so they change
 * only the project file. The series entry of the DLL option database is parsed on first lookup and
 * cached until setDllOptionDB is called again. setCPU rewrites the whole Cpu string, so any FPU or
 * CLOCK parts already in it are lost; call setCPU before setFPU and setCpuClock.
 */
package generators;

import Util.Functions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

import result.Result;

import stm32Families.Families;

/**
 * Writes Keil MDK-ARM projects: the project file (.uvprojx, or .uvproj for uVision 4) and its
 * options file (.uvoptx / .uvopt). Each configuration is a Target. A setter edits the parts of a
 * Target that the given file holds, so the same call serves both files.
 */
public class KeilGenerator extends Generator {

  /**
   * Paths relative to a Target element: C compiler controls, assembler controls and linker
   * options; setters append the leaf element name.
   */
  private static final String TARGET_COMMON = "TargetOption/TargetCommonOption/";
  private static final String C_CONTROLS = "TargetOption/TargetArmAds/Cads/VariousControls/";
  private static final String A_CONTROLS = "TargetOption/TargetArmAds/Aads/VariousControls/";
  private static final String LINKER = "TargetOption/TargetArmAds/LDads/";

  /**
   * Source of the DLL option database; dllOptions holds its parsed document, or null until the
   * first lookup needs it.
   */
  private URL dllOptionDB;
  private Document dllOptions;

  public KeilGenerator(Result res) {
    super(res);
  }

  /**
   * The uVision DLL options of each device series (KeilDllOption.xml).
   */
  public void setDllOptionDB(URL dllOptionDB) {
    this.dllOptionDB = dllOptionDB;
    // Dropping the cached document makes the next lookup reload from the new URL; without this the
    // old database would stay in use.
    this.dllOptions = null;
  }

  private static Element target(Document doc, String name) throws IOException {
    // The name is quoted as an XPath literal, and the union matches a Target under either root
    // (Project in the project file, ProjectOpt in the options file), so one lookup serves both
    // files.
    String literal = ProjectXml.literal(name);
    return ProjectXml.first(doc, "/Project/Targets/Target[TargetName=" + literal + "] | /ProjectOpt/Target[TargetName=" + literal + "]");
  }

  private static boolean isProject(Document doc) {
    // The root element name tells the project file from the options file.
    return doc.getDocumentElement().getNodeName().equals("Project");
  }

  /**
   * The entry of KeilDllOption.xml for the device: the series with the longest name the device
   * starts with, and the same core for a multi-core device.
   */
  private Element dllOptions(String device, String core) throws IOException {
    // With no database or no device there is no entry, and callers then skip the Target.
    if (dllOptionDB == null || device == null) {
      return null;
    }
    if (dllOptions == null) {
      // The database is parsed only once; later lookups reuse the cached document.
      dllOptions = ProjectXml.load(dllOptionDB);
    }
    Element best = null;
    int bestScore = 0;
    for (Element series : ProjectXml.select(dllOptions, "/DllOptions/Series")) {
      String seriesCore = series.getAttribute("core");
      // a longer series name wins, then an entry of the same core over one for any core
      int score = series.getAttribute("name").length() * 2 + (seriesCore.isEmpty() ? 0 : 1);
      // An entry that names a core must match the given core exactly, so with a null core only
      // entries for any core qualify; the score must be strictly greater, so the first of equal
      // scores is kept.
      if (device.startsWith(series.getAttribute("name")) && (seriesCore.isEmpty() || seriesCore.equals(core))
              && score > bestScore) {
        best = series;
        bestScore = score;
      }
    }
    return best;
  }

  /**
   * Adds to the list held by the element the values it lacks.
   */
  private static void addValues(Element element, Vector<String> values, String separator) {
    // Split and rejoin use one separator, so present entries keep their text and order; blank
    // pieces are dropped, which also cleans empty entries from the stored list.
    Vector<String> list = split(element.getTextContent(), separator);
    ProjectXml.addMissing(list, values);
    element.setTextContent(String.join(separator, list));
  }

  private static void removeValues(Element element, Vector<String> values, String separator) {
    Vector<String> list = split(element.getTextContent(), separator);
    // Removal needs exact string equality with a stored entry; a value with different spacing or
    // case is left in place.
    list.removeAll(values);
    element.setTextContent(String.join(separator, list));
  }

  private static Vector<String> split(String text, String separator) {
    Vector<String> list = new Vector<>();
    // Pattern.quote makes the separator literal rather than a regex; the trim test drops empty and
    // blank pieces, so "A;;B; " gives [A, B].
    for (String value : text.split(java.util.regex.Pattern.quote(separator))) {
      if (!value.trim().isEmpty()) {
        list.add(value);
      }
    }
    return list;
  }

  /**
   * Edits the list at path of every Target named in values: adds (or removes) the values.
   */
  private void editLists(Map<String, Vector<String>> values, String file, String path, String separator, boolean remove) throws IOException {
    // A null or empty map returns before the file is even loaded.
    if (values == null || values.isEmpty()) {
      return;
    }
    Document doc = ProjectXml.load(file);
    // Compiler and linker lists exist only in the project file, so an options file is left
    // unchanged.
    if (!isProject(doc)) {
      return;
    }
    for (String config : values.keySet()) {
      Element target = target(doc, config);
      // Configurations without a Target in this file, or with a null list, are skipped.
      if (target == null || values.get(config) == null) {
        continue;
      }
      Element list = ProjectXml.path(target, path);
      if (remove) {
        removeValues(list, values.get(config), separator);
      } else {
        addValues(list, values.get(config), separator);
      }
    }
    ProjectXml.save(doc, file);
  }

  private static void setText(Element target, String path, String value) {
    // A null value leaves the element unchanged, so callers can pass optional values directly.
    if (value != null) {
      ProjectXml.path(target, path).setTextContent(value);
    }
  }

  /**
   * Linker defines become --predefine options of the scatter file preprocessing.
   */
  private static Map<String, Vector<String>> predefines(Map<String, Vector<String>> defines) {
    if (defines == null) {
      return null;
    }
    Map<String, Vector<String>> options = new HashMap<>();
    for (String config : defines.keySet()) {
      Vector<String> list = new Vector<>();
      for (String define : defines.get(config)) {
        // A define STACK=0x400 becomes --predefine="-DSTACK=0x400".
        list.add("--predefine=\"-D" + define + "\"");
      }
      options.put(config, list);
    }
    return options;
  }

  @Override
  public void setInifile(String iniFile) throws IOException {
  }

  /**
   * Adds a Target for each name the file lacks, as a copy of the template's unnamed Target (of
   * the first Target when there is none), then drops the unnamed one.
   */
  @Override
  public void setConfigs(Vector<String> configs, String projectfile) throws IOException {
    Document doc = ProjectXml.load(projectfile);
    // The Target with an empty TargetName is the template placeholder; it is null when the
    // template has none.
    Element model = target(doc, "");
    for (String config : configs) {
      if (target(doc, config) != null) {
        continue;
      }
      // Without a placeholder the first Target of either root is copied, so existing settings
      // carry over to each new configuration.
      Element source = model != null ? model : ProjectXml.first(doc, "/Project/Targets/Target | /ProjectOpt/Target");
      // A deep clone copies every option of the source Target; only its TargetName is replaced.
      Element copy = (Element) source.cloneNode(true);
      ProjectXml.child(copy, "TargetName").setTextContent(config);
      // With a placeholder, copies go before it in the order of configs; when model is null, DOM
      // insertBefore with a null reference appends at the end of the parent.
      source.getParentNode().insertBefore(copy, model);
    }
    // The placeholder is removed once at least one configuration is given, even when every name
    // already had a Target; with an empty list it stays.
    if (model != null && !configs.isEmpty()) {
      model.getParentNode().removeChild(model);
    }
    ProjectXml.save(doc, projectfile);
  }

  @Override
  public void setCIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    editLists(includes, projectfile, C_CONTROLS + "IncludePath", ";", false);
  }

  @Override
  public void setCDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    // The C compiler's Define list is comma-separated, unlike the assembler's, which setADefines
    // and removeADefines treat as semicolon-separated.
    editLists(defines, projectfile, C_CONTROLS + "Define", ",", false);
  }

  @Override
  public void setAIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    editLists(includes, projectfile, A_CONTROLS + "IncludePath", ";", false);
  }

  @Override
  public void setADefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editLists(defines, projectfile, A_CONTROLS + "Define", ";", false);
  }

  @Override
  public void setLDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    // Linker predefines, additional libraries and extra link options all share the space-separated
    // Misc list.
    editLists(predefines(defines), projectfile, LINKER + "Misc", " ", false);
  }

  /**
   * Additional libraries are given to the linker on its command line.
   */
  @Override
  public void setLinkAdditionalLibs(Map<String, Vector<String>> libs, String projectFile) throws IOException {
    editLists(libs, projectFile, LINKER + "Misc", " ", false);
  }

  @Override
  public void removeCincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
    editLists(includes, projectFile, C_CONTROLS + "IncludePath", ";", true);
  }

  @Override
  public void removeCDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editLists(defines, projectFile, C_CONTROLS + "Define", ",", true);
  }

  @Override
  public void removeAincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
  }

  @Override
  public void removeADefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editLists(defines, projectFile, A_CONTROLS + "Define", ";", true);
  }

  @Override
  public void removeLDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editLists(predefines(defines), projectFile, LINKER + "Misc", " ", true);
  }

  /**
   * Writes the groups of every Target. Keil groups are flat: a nested group is named by its path
   * ("Application/User"). Exclusions are per Target (IncludeInBuild 0).
   */
  @Override
  public void setGroups(Vector<IGroup> groups, Vector<String> Configs, String projectfile) throws IOException {
    // A null group list returns before the file is loaded.
    if (groups == null) {
      return;
    }
    Document doc = ProjectXml.load(projectfile);
    if (!isProject(doc)) {
      return;
    }
    for (String config : Configs) {
      Element target = target(doc, config);
      if (target != null) {
        for (IGroup group : groups) {
          // A top-level group is named by its own name; deeper groups get a path name from
          // addGroup.
          addGroup(target, group, group.getName(), config);
        }
      }
    }
    ProjectXml.save(doc, projectfile);
  }

  private void addGroup(Element target, IGroup group, String groupName, String config) throws IOException {
    boolean hasFiles = group.getFiles() != null && !group.getFiles().isEmpty();
    // a group that only holds groups is named in its sub-groups' names
    if (hasFiles || group.getSubGroups() == null || group.getSubGroups().isEmpty()) {
      // group() returns the existing Group of that name, so repeated runs and several
      // configurations do not duplicate it.
      Element element = group(target, groupName);
      // Exclusion is per configuration: only the Target of an excluded configuration gets
      // IncludeInBuild 0.
      if (group.getExcludedConfigs() != null && group.getExcludedConfigs().contains(config)) {
        setText(element, "GroupOption/CommonProperty/IncludeInBuild", "0");
      }
      if (hasFiles) {
        addFiles(element, group.getFiles(), config);
      }
    }
    if (group.getSubGroups() != null) {
      for (IGroup subGroup : group.getSubGroups()) {
        // Names build up along the tree, e.g. Drivers > HAL > Src gives Drivers/HAL/Src;
        // sub-groups are visited whether or not the parent had files.
        addGroup(target, subGroup, groupName + "/" + subGroup.getName(), config);
      }
    }
  }

  private void addFiles(Element element, Vector<IFile> files, String config) throws IOException {
    for (IFile file : files) {
      Element fileElement = addFile(element, file.getPath(), file.getType());
      if (file.getExcludedConfigs() != null && file.getExcludedConfigs().contains(config)) {
        // Marks the file excluded only within this Target's group, leaving other configurations'
        // Targets unchanged.
        setText(fileElement, "FileOption/CommonProperty/IncludeInBuild", "0");
      }
    }
  }

  private static Element group(Element target, String groupName) throws IOException {
    Element groups = ProjectXml.path(target, "Groups");
    // Groups are matched by exact GroupName, so names differing only in case or slash direction
    // create separate groups.
    Element group = ProjectXml.first(groups, "Group[GroupName=" + ProjectXml.literal(groupName) + "]");
    if (group == null) {
      group = ProjectXml.add(groups, "Group", null);
      ProjectXml.add(group, "GroupName", groupName);
    }
    return group;
  }

  /**
   * Keil file types: 1 C, 2 assembler, 3 object, 4 library, 5 text, 8 C++.
   */
  private static Element addFile(Element group, String path, String type) throws IOException {
    Element files = ProjectXml.path(group, "Files");
    // A File already present with the same FilePath is returned unchanged, so a later call with
    // another type does not change its FileType.
    Element file = ProjectXml.first(files, "File[FilePath=" + ProjectXml.literal(path) + "]");
    if (file == null) {
      // The lower-casing makes the test case-insensitive, so a .S file is also typed assembler.
      String extension = Functions.getExtension(path).toLowerCase();
      // The extension overrides the given type for .s, .o and .cpp; for other files the given type
      // is kept and only a null type becomes 5, so main.c with a null type is stored as a text
      // file.
      if (extension.equals(".s")) {
        type = "2";
      } else if (extension.equals(".o")) {
        type = "3";
      } else if (extension.equals(".cpp")) {
        type = "8";
      } else if (type == null) {
        type = "5";
      }
      file = ProjectXml.add(files, "File", null);
      // FileName is the last part of the path, while FilePath keeps the path as given.
      ProjectXml.add(file, "FileName", Functions.getFileName(path));
      ProjectXml.add(file, "FileType", type);
      ProjectXml.add(file, "FilePath", path);
    }
    return file;
  }

  /**
   * optimization codes: 0 none, 1 to 3 levels, 4 high size, 5 high speed, 6 debug (written as
   * level 1).
   */
  @Override
  public void setOptimization(Map<String, String> optimization, String projectfile) throws IOException {
    if (optimization == null) {
      return;
    }
    Document doc = ProjectXml.load(projectfile);
    if (!isProject(doc)) {
      return;
    }
    for (String config : optimization.keySet()) {
      Element target = target(doc, config);
      String code = optimization.get(config);
      // Only a single digit 0 to 6 is accepted; values such as 7, 10 or O2 leave the Target
      // unchanged.
      if (target == null || code == null || !code.matches("[0-6]")) {
        continue;
      }
      // Code 5 becomes Optim 4 with oTime 1 (optimize for time); 6 becomes Optim 1; 0 to 4 are
      // written as they are, with oTime 0.
      String optim = code.equals("5") ? "4" : code.equals("6") ? "1" : code;
      setText(target, "TargetOption/TargetArmAds/Cads/Optim", optim);
      setText(target, "TargetOption/TargetArmAds/Cads/oTime", code.equals("5") ? "1" : "0");
    }
    ProjectXml.save(doc, projectfile);
  }

  @Override
  public void setWorkSpaceFile(String projectFileName, String workspaceFile) throws IOException {
  }

  /**
   * Lists in each Target the startup files of that configuration, in the Application/MDK-ARM
   * group.
   */
  @Override
  public boolean setStartupFile(String projectFile) throws IOException, ParserConfigurationException {
    HashMap<String, Vector<String>> startups = settings.getStartupFiles();
    if (startups == null || startups.isEmpty()) {
      // Returns false when no startup files are known, without touching the file.
      return false;
    }
    // No root check here, so Targets in the options file also get the group and file.
    Document doc = ProjectXml.load(projectFile);
    boolean added = false;
    for (String config : startups.keySet()) {
      Element target = target(doc, config);
      if (target != null && startups.get(config) != null) {
        for (String startup : startups.get(config)) {
          addFile(group(target, "Application/MDK-ARM"), ProjectXml.local(startup, projectFile), "2");
          // Set once any startup file is listed, even when that File was already present.
          added = true;
        }
      }
    }
    ProjectXml.save(doc, projectFile);
    return added;
  }

  /**
   * The Cpu string of each Target: its memory regions, its core (from KeilDllOption.xml) and
   * little endian.
   */
  @Override
  public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile) throws IOException {
    if (deviceByConfig == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    if (!isProject(doc)) {
      return;
    }
    for (String config : deviceByConfig.keySet()) {
      Element target = target(doc, config);
      if (target == null || deviceByConfig.get(config) == null) {
        continue;
      }
      StringBuilder cpu = new StringBuilder();
      LinkedHashMap<String, Vector<String>> regions = settings.getMemoryRegions() == null ? null : settings.getMemoryRegions().get(config);
      if (regions != null) {
        // uVision names the regions IROM, IROM2, ... and IRAM, IRAM2, ... in their order
        int roms = 0;
        int rams = 0;
        for (Vector<String> region : regions.values()) {
          // Each region is read as [attribute, start, size in KiB]; shorter entries are skipped
          // rather than indexed out of range.
          if (region.size() < 3) {
            continue;
          }
          // Only the attribute rx counts as ROM; every other region is named as RAM.
          boolean rom = region.elementAt(0).equals("rx");
          // Counters are pre-incremented, so the first ROM is IROM with no number and the second
          // is IROM2.
          int n = rom ? ++roms : ++rams;
          String name = (rom ? "IROM" : "IRAM") + (n > 1 ? n : "");
          // The size is KiB times 1024 in upper-case hex: ["rx", "0x08000000", "1024"] gives
          // IROM(0x08000000,0x100000). A size that is not a decimal number throws
          // NumberFormatException out of the method.
          long size = Long.parseLong(region.elementAt(2)) * 1024;
          cpu.append(name).append("(").append(region.elementAt(1)).append(",0x").append(Long.toHexString(size).toUpperCase()).append(") ");
        }
      }
      // A null core map or a missing core only matches database entries for any core.
      Element dll = dllOptions(deviceByConfig.get(config), cpuCoreByConfig == null ? null : cpuCoreByConfig.get(config));
      if (dll != null) {
        cpu.append("CPUTYPE(\"").append(dll.getAttribute("cpu")).append("\") ");
      }
      // The string always ends with ELITTLE and replaces the whole Cpu text.
      cpu.append("ELITTLE");
      setText(target, TARGET_COMMON + "Cpu", cpu.toString());
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * FPU from the device database: "SP" single precision (FPU2), "DP" double precision (FPU3).
   */
  @Override
  public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile, int toolVersion) throws IOException {
    if (deviceByConfig == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    if (!isProject(doc)) {
      return;
    }
    for (String config : deviceByConfig.keySet()) {
      Element target = target(doc, config);
      if (target == null || deviceByConfig.get(config) == null) {
        continue;
      }
      // Stays empty when the device lookup fails, which writes RvdsVP 1 and no FPU token.
      String fpu = "";
      try {
        fpu = Families.getFPU(deviceByConfig.get(config), getDevicedb());
      } catch (XPathExpressionException ex) {
        Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
      }
      Element cpu = ProjectXml.path(target, TARGET_COMMON + "Cpu");
      // Strips any earlier FPU token, " FPU2" or " FPU3(DFPU)", so repeated calls leave exactly
      // one.
      String value = cpu.getTextContent().replaceAll(" ?FPU\\d(\\(DFPU\\))?", "");
      // RvdsVP is 2 for single precision, 3 for double precision and 1 for any other answer.
      if ("SP".equals(fpu)) {
        value = value + " FPU2";
        setText(target, "TargetOption/TargetArmAds/ArmAdsMisc/RvdsVP", "2");
      } else if ("DP".equals(fpu)) {
        value = value + " FPU3(DFPU)";
        setText(target, "TargetOption/TargetArmAds/ArmAdsMisc/RvdsVP", "3");
      } else {
        setText(target, "TargetOption/TargetArmAds/ArmAdsMisc/RvdsVP", "1");
      }
      // Trimming drops the leading space when the Cpu text was empty.
      cpu.setTextContent(value.trim());
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * The debug probe ("ST-Link", "J-Link", "CMSIS-DAP") chooses the debugger and flash driver.
   */
  @Override
  public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Map<String, String> debugPortMap, String projectFile, int toolVersion, String configName) throws IOException {
    if (debugPortMap == null) {
      return;
    }
    // No root check: Targets in both the project and the options file are edited.
    Document doc = ProjectXml.load(projectFile);
    for (String config : debugPortMap.keySet()) {
      Element target = target(doc, config);
      if (target == null) {
        continue;
      }
      // The probe name is upper-cased and stripped of dashes: ST-Link gives STLINK, J-Link JLINK,
      // CMSIS-DAP CMSISDAP; null or any other name falls back to the ST-Link driver.
      String probe = debugPortMap.get(config) == null ? "" : debugPortMap.get(config).toUpperCase().replace("-", "");
      String driver = "STLink\\ST-LINKIII-KEIL_SWO.dll";
      if (probe.contains("JLINK")) {
        driver = "Segger\\JL2CM3.dll";
      } else if (probe.contains("CMSISDAP")) {
        driver = "BIN\\CMSIS_AGDI.dll";
      }
      // The project file holds the flash driver in Utilities/Flash2, the options file the debug
      // monitor in DebugOpt/pMon.
      setText(target, isProject(doc) ? "TargetOption/Utilities/Flash2" : "TargetOption/DebugOpt/pMon", driver);
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * The CPU clock (MHz) in Hz: CLOCK() of the Cpu string, CLKADS of the options file.
   */
  @Override
  public void setCpuClock(Map<String, String> deviceByConfig, Map<String, String> cpuClockByConfig, String projectFile) throws IOException {
    if (cpuClockByConfig == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String config : cpuClockByConfig.keySet()) {
      Element target = target(doc, config);
      if (target == null || cpuClockByConfig.get(config) == null) {
        continue;
      }
      String hz;
      try {
        // MHz to Hz, rounded: "168" gives 168000000 and "72.5" gives 72500000; a value that is not
        // a number skips that Target.
        hz = String.valueOf(Math.round(Double.parseDouble(cpuClockByConfig.get(config)) * 1000000));
      } catch (NumberFormatException e) {
        continue;
      }
      if (isProject(doc)) {
        Element cpu = ProjectXml.path(target, TARGET_COMMON + "Cpu");
        // Removes any earlier CLOCK(n) so only the new one remains at the end of the Cpu string.
        String value = cpu.getTextContent().replaceAll(" ?CLOCK\\(\\d+\\)", "");
        cpu.setTextContent((value + " CLOCK(" + hz + ")").trim());
      } else {
        setText(target, "TargetOption/CLKADS", hz);
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * Writes the device of each Target, with the core suffix (_CM4, _CM7) of a multi-core device,
   * and records the device in Families.mcu.
   */
  @Override
  public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs, String projectFile) throws IOException {
    if (deviceByConfig == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    // With a null configs list, the keys of deviceByConfig are used instead.
    for (String config : configs != null ? configs : new Vector<>(deviceByConfig.keySet())) {
      Element target = target(doc, config);
      String device = deviceByConfig.get(config);
      if (device == null) {
        continue;
      }
      // Families.mcu is shared static state; each configuration overwrites it, so the last
      // configuration with a device wins.
      Families.mcu = device;
      String core = cpuCoreByConfig == null ? null : cpuCoreByConfig.get(config);
      // In the options file, or with no Target, only Families.mcu is recorded.
      if (target != null && isProject(doc)) {
        // With a core the device is written as device_core, e.g. CM7 appended after an underscore;
        // with no core the bare device name is written.
        setText(target, TARGET_COMMON + "Device", core == null ? device : device + "_" + core);
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * The device pack of each Target: vendor, pack and its URL, from KeilDllOption.xml.
   */
  public void setCMSISTargetInfo(Vector<String> configs, String file) throws IOException {
    Document doc = ProjectXml.load(file);
    // Returns before loading entries when there is no device map or the file is the options file.
    if (!isProject(doc) || settings.getDevice() == null) {
      return;
    }
    for (String config : configs) {
      Element target = target(doc, config);
      String core = settings.getCpuCoreByConfig().get(config);
      Element dll = dllOptions(settings.getDevice().get(config), core);
      if (target != null && dll != null) {
        // The vendor is fixed; pack and URL come from the matched database entry.
        setText(target, TARGET_COMMON + "Vendor", "STMicroelectronics");
        setText(target, TARGET_COMMON + "PackID", dll.getAttribute("pack"));
        setText(target, TARGET_COMMON + "PackURL", dll.getAttribute("url"));
      }
    }
    ProjectXml.save(doc, file);
  }

  /**
   * The simulator and target DLLs of each Target, from KeilDllOption.xml.
   */
  public void setDllOption(Map<String, String> device, Map<String, String> cpuCore, Vector<String> configs, String file) throws IOException {
    Document doc = ProjectXml.load(file);
    if (!isProject(doc) || device == null) {
      return;
    }
    for (String config : configs) {
      Element target = target(doc, config);
      Element dll = dllOptions(device.get(config), cpuCore == null ? null : cpuCore.get(config));
      if (target == null || dll == null) {
        continue;
      }
      // Every child element of the series entry is copied by its element name under DllOption, so
      // the database decides which DLL fields are set.
      for (Element option : ProjectXml.select(dll, "*")) {
        setText(target, "TargetOption/DllOption/" + option.getNodeName(), option.getTextContent());
      }
    }
    ProjectXml.save(doc, file);
  }

  /**
   * C++ projects compile with the C++11 language option.
   */
  public void generateMiscControlOptions(Vector<String> configs, String file) throws IOException {
    // The comparison is case-sensitive, so only the nature "Cpp" adds the option.
    if (!"Cpp".equals(settings.getProjectNature())) {
      return;
    }
    Map<String, Vector<String>> options = new HashMap<>();
    for (String config : configs) {
      // addValues skips --cpp11 when the MiscControls list already holds it.
      options.put(config, new Vector<>(Arrays.asList("--cpp11")));
    }
    editLists(options, file, C_CONTROLS + "MiscControls", " ", false);
  }

  @Override
  public void setProjName(Vector<String> projNames, String projfile) throws IOException {
  }

  @Override
  public void setProjectNature(String type, String projectFile) throws IOException {
  }

  @Override
  public void cleanGroupTargets(String projectFile) throws IOException {
  }

  /**
   * Exe: the object folder (written with a trailing backslash); List: the listing folder.
   */
  @Override
  public void setOutputDirectory(Map<String, Map<String, String>> ObjectOutPut, String projectFile) throws IOException {
    if (ObjectOutPut == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    if (!isProject(doc)) {
      return;
    }
    for (String config : ObjectOutPut.keySet()) {
      Element target = target(doc, config);
      Map<String, String> dirs = ObjectOutPut.get(config);
      if (target == null) {
        continue;
      }
      if (dirs.get("Exe") != null) {
        // Slashes become backslashes and a trailing backslash is added: build/obj gives
        // build\obj\; the listing path gets no trailing backslash.
        setText(target, TARGET_COMMON + "OutputDirectory", dirs.get("Exe").replace('/', '\\') + "\\");
      }
      if (dirs.get("List") != null) {
        setText(target, TARGET_COMMON + "ListingPath", dirs.get("List").replace('/', '\\'));
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  @Override
  public void setOutputName(Map<String, String> outputName, String projectFile) throws IOException {
    setTargetTexts(outputName, projectFile, TARGET_COMMON + "OutputName", false);
  }

  /**
   * With command set, the paired run flag is found by deleting "Name" and prefixing "Run":
   * AfterMake/UserProg2Name gives AfterMake/RunUserProg2. "Name" must therefore appear only in the
   * leaf of path.
   */
  private void setTargetTexts(Map<String, String> values, String file, String path, boolean command) throws IOException {
    if (values == null) {
      return;
    }
    Document doc = ProjectXml.load(file);
    if (!isProject(doc)) {
      return;
    }
    for (String config : values.keySet()) {
      Element target = target(doc, config);
      if (target != null && values.get(config) != null) {
        setText(target, path, values.get(config));
        if (command) {
          setText(target, path.replace("Name", "").replace("UserProg", "RunUserProg"), "1");
        }
      }
    }
    ProjectXml.save(doc, file);
  }

  @Override
  public void setOutPutType(Map<String, String> OutPutType, String projectFile) throws IOException {
    if (OutPutType == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    if (!isProject(doc)) {
      return;
    }
    for (String config : OutPutType.keySet()) {
      Element target = target(doc, config);
      if (target != null) {
        // Only the exact value Library builds a library; null or any other value builds an
        // executable.
        boolean library = "Library".equals(OutPutType.get(config));
        setText(target, TARGET_COMMON + "CreateExecutable", library ? "0" : "1");
        setText(target, TARGET_COMMON + "CreateLib", library ? "1" : "0");
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  /**
   * ["Hex", file] turns on the hex file; ["Bin", file] runs fromelf after the build.
   */
  @Override
  public void setOutputConvertor(Map<String, Vector<String>> cmds, String projectFile) throws IOException {
    if (cmds == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    if (!isProject(doc)) {
      return;
    }
    for (String config : cmds.keySet()) {
      Element target = target(doc, config);
      Vector<String> cmd = cmds.get(config);
      if (target == null || cmd == null || cmd.isEmpty()) {
        continue;
      }
      // Bin uses AfterMake slot 1 while setPostBuildCommands uses slot 2, so a bin conversion and
      // a post-build command can both run. Any other first element, such as Hex, turns on the hex
      // file.
      if (cmd.elementAt(0).equals("Bin")) {
        setText(target, TARGET_COMMON + "CreateHexFile", "0");
        setText(target, TARGET_COMMON + "AfterMake/RunUserProg1", "1");
        setText(target, TARGET_COMMON + "AfterMake/UserProg1Name", "fromelf #L --bin --output=$L@L.bin");
      } else {
        setText(target, TARGET_COMMON + "CreateHexFile", "1");
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  @Override
  public void setPostBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    setTargetTexts(cmds, projectFile, TARGET_COMMON + "AfterMake/UserProg2Name", true);
  }

  @Override
  public void setPreBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    setTargetTexts(cmds, projectFile, TARGET_COMMON + "BeforeMake/UserProg1Name", true);
  }

  /**
   * The extra linker options (IlinkExtraOptions) go to the linker command line; the other
   * options of the map are IAR's own.
   */
  @Override
  public void setLinkOptions(Map<String, Map<String, String>> cmds, String projectFile) throws IOException {
    if (cmds == null) {
      return;
    }
    Map<String, Vector<String>> options = new HashMap<>();
    for (String config : cmds.keySet()) {
      String extra = cmds.get(config).get("IlinkExtraOptions");
      if (extra != null) {
        // The whole extra option string is stored as one value in the space-separated Misc list.
        options.put(config, new Vector<>(Arrays.asList(extra)));
      }
    }
    editLists(options, projectFile, LINKER + "Misc", " ", false);
  }

  /**
   * Each Target links with its scatter file instead of the memory layout of the target dialog.
   */
  @Override
  public void setLinkerPath(String path) throws IOException {
    HashMap<String, Vector<String>> linkers = settings.getLinkerFiles();
    if (linkers == null) {
      return;
    }
    Document doc = ProjectXml.load(path);
    for (String config : linkers.keySet()) {
      Element target = target(doc, config);
      Vector<String> files = linkers.get(config);
      if (target != null && files != null && !files.isEmpty()) {
        // umfTarg 0 stops the linker from using the target dialog's memory layout; only the first
        // linker file of each configuration is used.
        setText(target, LINKER + "umfTarg", "0");
        setText(target, LINKER + "ScatterFile", ProjectXml.local(files.firstElement(), path));
      }
    }
    ProjectXml.save(doc, path);
  }

  /**
   * Removes the files named (by their path, or by their name alone) from every Target.
   */
  @Override
  public void removeFiles(Vector<String> files, String projectFile) throws IOException {
    // The lambda gives ProjectXml.removeFiles the normalized FilePath of each File element; a File
    // with no FilePath maps to an empty key.
    ProjectXml.removeFiles(files, projectFile, "//Group/Files/File", file -> {
      Element pathElement = ProjectXml.child(file, "FilePath");
      return pathElement == null ? "" : ProjectXml.normalize(pathElement.getTextContent());
    });
  }

  @Override
  public void setTchainTemplate(URL template) throws IOException {
    // Stores the template in the Generator field uvproj_.
    uvproj_ = template;
  }

  @Override
  public void setUseCmsis(String projectFile, Map<String, String> configCore) throws IOException {
  }

  @Override
  public void updateStartupPath(String projectFile) throws IOException, ParserConfigurationException, SAXException {
  }

  /**
   * Keil keeps the heap and stack sizes in the startup file (Heap_Size / Stack_Size EQU).
   */
  @Override
  public void updateHeapAndStack(String linkerFile) throws IOException {
    // The two patterns locate the Heap_Size and Stack_Size EQU directives in the startup files,
    // where the new sizes are written.
    ProjectXml.updateHeapAndStack(linkerFile, settings.getStartupFiles(), getHeap(), getStack(),
            "Heap_Size\\s+EQU\\s+", "Stack_Size\\s+EQU\\s+");
  }

  @Override
  public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions, String projectFile) throws IOException {
  }

  /**
   * Writes data_init.c (from the data_init_keil.c template) beside the project and lists it in
   * the Application/MDK-ARM group of every Target.
   */
  @Override
  public void generateDataInitFile(String path) throws IOException, ParserConfigurationException, SAXException {
    // data_init.c is written into the directory containing the project file.
    File dataInit = new File(Functions.getParent(path), "data_init.c");
    // try-with-resources closes the template stream even when the copy fails.
    try (InputStream in = arm_data_init_.openStream()) {
      FileUtils.copyInputStreamToFile(in, dataInit);
    }
    Document doc = ProjectXml.load(path);
    // Only /Project Targets match, so for an options file the C file is still copied but no Target
    // lists it.
    for (Element target : ProjectXml.select(doc, "/Project/Targets/Target")) {
      // Listed by bare name with type 1 (C), which matches the file written beside the project.
      addFile(group(target, "Application/MDK-ARM"), dataInit.getName(), "1");
    }
    ProjectXml.save(doc, path);
  }

  /**
   * uVision projects hold no RTOS awareness setting for a FreeRTOS project: nothing to write.
   */
  @Override
  public boolean setRTOSFiles(String projectPath) throws IOException {
    return false;
  }
}
