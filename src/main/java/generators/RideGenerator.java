/*
 * Writes RIDE application and project files by loading the XML through ProjectXml, editing it, and
 * saving the whole file back, so each setter is a separate read, change and write of its file. The
 * config, header and property helpers find or create Config, Set, Section and Property elements by
 * their Header attribute; editValues merges or removes ";"-separated lists and setValues replaces
 * single values. Both skip any configuration the application does not already hold, so setConfigs
 * must add new configurations to the .rapp before options can reach them. Called on a .rprj file,
 * these setters find no configuration and change none of its options. setDeviceType also writes
 * the shared static Families.mcu.
 */
package generators;

import Util.Functions;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

import result.Result;

import stm32Families.Families;

/**
 * Writes RIDE projects: the application (.rapp), which holds the files and the options of each
 * configuration, and the project (.rprj), which lists the application and the configurations.
 * The options of a configuration are Set / Section / Property elements named by their Header;
 * a new configuration starts as a copy of the "Standard" one.
 */
public class RideGenerator extends Generator {

  public RideGenerator(Result res) {
    super(res);
  }

  /**
   * The absolute path starts at ApplicationBuild, so in a file with another root this finds
   * nothing and callers skip the configuration; with duplicate Headers the first in document order
   * is used.
   */
  private static Element config(Document doc, String name) throws IOException {
    return ProjectXml.first(doc, "/ApplicationBuild/Options/Config[@Header=" + ProjectXml.literal(name) + "]");
  }

  private static Element header(Element parent, String element, String header) throws IOException {
    // The path is relative to parent, so only direct children with that element name are matched;
    // literal quotes the header so that a name holding a single quote still forms a valid
    // expression.
    Element child = ProjectXml.first(parent, element + "[@Header=" + ProjectXml.literal(header) + "]");
    if (child == null) {
      // A missing child is appended at the end of parent with only its Header set; a later call
      // with the same header finds it again, so repeated calls add no duplicate.
      child = ProjectXml.add(parent, element, null);
      child.setAttribute("Header", header);
    }
    return child;
  }

  /**
   * The Property of the Set / Section of a configuration; missing ones are added.
   */
  private static Element property(Element config, String set, String section, String property) throws IOException {
    // Example: property(config, "GCC", "Defines", "Defines") yields
    // Set[@Header='GCC']/Section[@Header='Defines']/Property[@Header='Defines'] under config,
    // creating each missing level on the way.
    return header(header(header(config, "Set", set), "Section", section), "Property", property);
  }

  /**
   * Edits the ";"-separated Value of a Property for each configuration: adds the values it lacks,
   * or removes the values.
   */
  private void editValues(Map<String, Vector<String>> values, String file, String set, String section, String name, boolean remove) throws IOException {
    // A null or empty map returns before the file is opened, so the file is not rewritten.
    if (values == null || values.isEmpty()) {
      return;
    }
    Document doc = ProjectXml.load(file);
    for (String configName : values.keySet()) {
      Element config = config(doc, configName);
      // A configuration the application lacks, or one with a null or empty list, is skipped rather
      // than created.
      if (config == null || values.get(configName) == null || values.get(configName).isEmpty()) {
        continue;
      }
      Element property = property(config, set, section, name);
      Vector<String> list = new Vector<>();
      // A missing Value attribute reads as the empty string, whose single empty item is dropped,
      // so the list starts empty; "A;;B" gives [A, B].
      for (String value : property.getAttribute("Value").split(";")) {
        if (!value.equals("")) {
          list.add(value);
        }
      }
      if (remove) {
        for (String value : values.get(configName)) {
          // Vector.remove drops only the first equal entry, so a value held twice in the file
          // keeps one copy.
          list.remove(value);
        }
      } else {
        ProjectXml.addMissing(list, values.get(configName));
      }
      // Example: with Value "A;B", adding [B, C] writes "A;B;C", while removing [A] writes "B"; an
      // emptied list writes an empty Value and the Property stays.
      property.setAttribute("Value", String.join(";", list));
    }
    ProjectXml.save(doc, file);
  }

  /**
   * Unlike editValues, this replaces the whole Value; a null map returns at once, but an empty map
   * still loads and saves the file.
   */
  private void setValues(Map<String, String> values, String file, String set, String section, String name) throws IOException {
    if (values == null) {
      return;
    }
    Document doc = ProjectXml.load(file);
    for (String configName : values.keySet()) {
      Element config = config(doc, configName);
      // A null value leaves that configuration's property as it is.
      if (config != null && values.get(configName) != null) {
        property(config, set, section, name).setAttribute("Value", values.get(configName));
      }
    }
    ProjectXml.save(doc, file);
  }

  /**
   * The value of key in the map of each configuration.
   */
  private static Map<String, String> entries(Map<String, Map<String, String>> maps, String key) {
    // LinkedHashMap keeps the configurations in the order of maps; a configuration whose map lacks
    // key gets null, which setValues then skips.
    Map<String, String> values = new LinkedHashMap<>();
    for (String configName : maps.keySet()) {
      values.put(configName, maps.get(configName).get(key));
    }
    return values;
  }

  @Override
  public void setInifile(String iniFile) throws IOException {
  }

  /**
   * Lists the configurations. The application gets the options of each new configuration as a
   * copy of "Standard"; the project also names its application, the .rapp of the same name.
   */
  @Override
  public void setConfigs(Vector<String> configs, String projectfile) throws IOException {
    Document doc = ProjectXml.load(projectfile);
    Element root = doc.getDocumentElement();
    String name = Functions.getFile(projectfile);
    // Configs is created if missing, and a configuration already listed by Header is not added
    // again, so rerunning adds nothing.
    Element list = ProjectXml.path(root, "Configs");
    for (String configName : configs) {
      if (ProjectXml.first(list, "Config[@Header=" + ProjectXml.literal(configName) + "]") == null) {
        ProjectXml.add(list, "Config", null).setAttribute("Header", configName);
      }
    }
    // The root element's name picks the branch: ApplicationBuild means the .rapp file, any other
    // root is treated as the .rprj project.
    if (root.getNodeName().equals("ApplicationBuild")) {
      root.setAttribute("Header", name);
      // Example: a name of demo gives Header demo and Path .\demo.rapp.
      root.setAttribute("Path", ".\\" + name + ".rapp");
      Element standard = config(doc, "Standard");
      for (String configName : configs) {
        if (config(doc, configName) == null) {
          // cloneNode(true) copies every Set, Section and Property under Standard, so the new
          // configuration starts with Standard's options and differs only in Header; it is
          // appended after the existing configurations.
          Element copy = (Element) standard.cloneNode(true);
          copy.setAttribute("Header", configName);
          standard.getParentNode().appendChild(copy);
        }
      }
    } else {
      root.setAttribute("Header", "Project '" + name + "'");
      root.setAttribute("Path", ".\\" + name + ".rprj");
      root.setAttribute("ActiveApp", name);
      Element items = ProjectXml.path(root, "Items");
      String application = ".\\" + name + ".rapp";
      // The Application item is added only when no item already has this Path, so the project
      // keeps a single entry across runs.
      if (ProjectXml.first(items, "Application[@Path=" + ProjectXml.literal(application) + "]") == null) {
        Element item = ProjectXml.add(items, "Application", null);
        item.setAttribute("Header", name);
        item.setAttribute("Path", application);
      }
    }
    ProjectXml.save(doc, projectfile);
  }

  @Override
  public void setCIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    // C include folders live in the IncDir property of the ApplicationBuild set's Directories
    // section; the setters and removers below differ only in set, section, property and the remove
    // flag.
    editValues(includes, projectfile, "ApplicationBuild", "Directories", "IncDir", false);
  }

  @Override
  public void setCDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editValues(defines, projectfile, "GCC", "Defines", "Defines", false);
  }

  @Override
  public void setAIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    editValues(includes, projectfile, "AS", "Directories", "IncDir", false);
  }

  @Override
  public void setADefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editValues(defines, projectfile, "AS", "Defines", "Defines", false);
  }

  @Override
  public void setLDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editValues(defines, projectfile, "LD", "Defines", "Defines", false);
  }

  @Override
  public void setLinkAdditionalLibs(Map<String, Vector<String>> libs, String projectFile) throws IOException {
    // Libraries are merged into LD/Libraries/AddLib the same way as include folders.
    editValues(libs, projectFile, "LD", "Libraries", "AddLib", false);
  }

  @Override
  public void removeCincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
    editValues(includes, projectFile, "ApplicationBuild", "Directories", "IncDir", true);
  }

  @Override
  public void removeCDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editValues(defines, projectFile, "GCC", "Defines", "Defines", true);
  }

  @Override
  public void removeAincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
  }

  @Override
  public void removeADefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editValues(defines, projectFile, "AS", "Defines", "Defines", true);
  }

  @Override
  public void removeLDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editValues(defines, projectFile, "LD", "Defines", "Defines", true);
  }

  /**
   * Writes the group tree of the application; C files are NodeC, assembler files NodeASM. A
   * group or file excluded from a configuration gets Exclude=Yes in that configuration's
   * options.
   */
  @Override
  public void setGroups(Vector<IGroup> groups, Vector<String> Configs, String projectfile) throws IOException {
    if (groups == null) {
      return;
    }
    Document doc = ProjectXml.load(projectfile);
    Element root = doc.getDocumentElement();
    // Only the application holds groups; a project file is returned from without being saved.
    if (!root.getNodeName().equals("ApplicationBuild")) {
      return;
    }
    for (IGroup group : groups) {
      // addGroup finds an existing group by Header, so running again merges into the group instead
      // of duplicating it.
      addGroup(root, group);
    }
    // the groups come before the options
    Element options = ProjectXml.child(root, "Options");
    // add appends new groups after Options; insertBefore moves each top-level Group, in document
    // order, before Options, so their relative order holds. With no Options element, the null
    // reference makes insertBefore append.
    for (Element group : ProjectXml.select(root, "Group")) {
      root.insertBefore(group, options);
    }
    ProjectXml.save(doc, projectfile);
  }

  private void addGroup(Element parent, IGroup group) throws IOException {
    Element element = header(parent, "Group", group.getName());
    exclude(element, group.getExcludedConfigs());
    if (group.getFiles() != null) {
      for (IFile file : group.getFiles()) {
        String extension = Functions.getExtension(file.getPath()).toLowerCase();
        // The extension is lowercased first, so .S is assembler as well; .c and .cpp files are
        // NodeC, and any other extension, such as .h, is NodeOther.
        String node = extension.equals(".s") ? "NodeASM" : extension.equals(".c") || extension.equals(".cpp") ? "NodeC" : "NodeOther";
        // A file is matched by its exact Path within this group only; the same path in another
        // group gets its own node.
        Element fileElement = ProjectXml.first(element, node + "[@Path=" + ProjectXml.literal(file.getPath()) + "]");
        if (fileElement == null) {
          fileElement = ProjectXml.add(element, node, null);
          fileElement.setAttribute("Path", file.getPath());
          fileElement.setAttribute("Header", Functions.getFileName(file.getPath()));
        }
        // Exclusion runs for existing nodes too, and nothing clears an earlier Exclude, so
        // exclusions only accumulate.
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
    if (configs != null) {
      for (String configName : configs) {
        // Each group or file carries its own Options/Config per excluded configuration, created on
        // first use.
        Element config = header(ProjectXml.path(element, "Options"), "Config", configName);
        property(config, "GCC", "Files", "Exclude").setAttribute("Value", "Yes");
      }
    }
  }

  /**
   * optimization codes: 0 none, 1 and 2 levels, 3 and 5 -O3, 4 size, 6 debug (written as -O1).
   */
  @Override
  public void setOptimization(Map<String, String> optimization, String projectfile) throws IOException {
    if (optimization == null) {
      return;
    }
    Map<String, String> flags = new LinkedHashMap<>();
    for (String configName : optimization.keySet()) {
      // The code indexes the table: 3 gives -O3, 6 gives -O1, and 0 gives the empty string, which
      // writes an empty Value.
      String[] codes = {"", "-O1", "-O2", "-O3", "-Os", "-O3", "-O1"};
      String code = optimization.get(configName);
      // Only a single digit 0 to 6 is accepted; any other code leaves that configuration out of
      // the map, so its Optimize value stays unchanged.
      if (code != null && code.matches("[0-6]")) {
        flags.put(configName, codes[Integer.parseInt(code)]);
      }
    }
    setValues(flags, projectfile, "GCC", "OPTIMIZE", "Optimize");
  }

  @Override
  public void setWorkSpaceFile(String projectFileName, String workspaceFile) throws IOException {
  }

  @Override
  public boolean setStartupFile(String projectFile) throws IOException, ParserConfigurationException {
    return false;
  }

  /**
   * The processor chosen by setDeviceType fixes the core.
   */
  @Override
  public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile) throws IOException {
  }

  /**
   * The processor chosen by setDeviceType fixes the FPU.
   */
  @Override
  public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile, int toolVersion) throws IOException {
  }

  /**
   * The debug probe of each configuration.
   */
  @Override
  public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Map<String, String> debugPortMap, String projectFile, int toolVersion, String configName) throws IOException {
    // The values of debugPortMap are written as they are to Target/Debug/Probe; the other
    // arguments are not read.
    setValues(debugPortMap, projectFile, "Target", "Debug", "Probe");
  }

  /**
   * The application file holds no clock: the debugger reads it from the target.
   */
  @Override
  public void setCpuClock(Map<String, String> deviceByConfig, Map<String, String> cpuClockByConfig, String projectFile) throws IOException {
  }

  /**
   * The processor of each configuration; the device is recorded in Families.mcu.
   */
  @Override
  public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs, String projectFile) throws IOException {
    if (deviceByConfig == null) {
      return;
    }
    for (String configName : deviceByConfig.keySet()) {
      if (deviceByConfig.get(configName) != null) {
        // Families.mcu is a single static field, so with several configurations the last non-null
        // device in the map's iteration order is kept.
        Families.mcu = deviceByConfig.get(configName);
      }
    }
    setValues(deviceByConfig, projectFile, "Target", "ProcessorARM", "Processor");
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

  @Override
  public void setOutputDirectory(Map<String, Map<String, String>> ObjectOutPut, String projectFile) throws IOException {
    if (ObjectOutPut == null) {
      return;
    }
    // Only the Exe entry of each configuration's map is used, as that configuration's output
    // folder.
    setValues(entries(ObjectOutPut, "Exe"), projectFile, "ApplicationBuild", "Directories", "OutDir");
  }

  @Override
  public void setOutputName(Map<String, String> outputName, String projectFile) throws IOException {
    setValues(outputName, projectFile, "LD", "Output", "OutputName");
  }

  @Override
  public void setOutPutType(Map<String, String> OutPutType, String projectFile) throws IOException {
    setValues(OutPutType, projectFile, "LD", "Output", "OutputType");
  }

  /**
   * ["Hex", file] or ["Bin", file]: the file written after the link.
   */
  @Override
  public void setOutputConvertor(Map<String, Vector<String>> cmds, String projectFile) throws IOException {
    if (cmds == null) {
      return;
    }
    Document doc = ProjectXml.load(projectFile);
    for (String configName : cmds.keySet()) {
      Element config = config(doc, configName);
      Vector<String> cmd = cmds.get(configName);
      // The list needs at least two items: the first names the Property and the second is its
      // Value, so [Hex, out.hex] sets LD/Output/Hex to out.hex. Shorter lists are skipped.
      if (config != null && cmd != null && cmd.size() > 1) {
        property(config, "LD", "Output", cmd.elementAt(0)).setAttribute("Value", cmd.elementAt(1));
      }
    }
    ProjectXml.save(doc, projectFile);
  }

  @Override
  public void setPostBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    setValues(cmds, projectFile, "ApplicationBuild", "Build", "PostBuild");
  }

  @Override
  public void setPreBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    setValues(cmds, projectFile, "ApplicationBuild", "Build", "PreBuild");
  }

  /**
   * The extra linker options (IlinkExtraOptions); the other options of the map are IAR's own.
   */
  @Override
  public void setLinkOptions(Map<String, Map<String, String>> cmds, String projectFile) throws IOException {
    if (cmds == null) {
      return;
    }
    // Only the IlinkExtraOptions entry of each configuration's map is written, to LD/More/Options.
    setValues(entries(cmds, "IlinkExtraOptions"), projectFile, "LD", "More", "Options");
  }

  @Override
  public void setLinkerPath(String path) throws IOException {
  }

  /**
   * Removes the files named (by their path, or by their name alone) from every group.
   */
  @Override
  public void removeFiles(Vector<String> files, String projectFile) throws IOException {
    // The expression matches any element with a Path attribute directly under a Group at any
    // depth, so files in nested groups are matched too; the path is normalized to "/" separators
    // before comparing.
    ProjectXml.removeFiles(files, projectFile, "//Group/*[@Path]", file -> ProjectXml.normalize(file.getAttribute("Path")));
  }

  @Override
  public void setTchainTemplate(URL template) throws IOException {
  }

  @Override
  public void setUseCmsis(String projectFile, Map<String, String> configCore) throws IOException {
  }

  @Override
  public void updateStartupPath(String projectFile) throws IOException, ParserConfigurationException, SAXException {
  }

  @Override
  public void updateHeapAndStack(String linkerFile) throws IOException {
  }

  @Override
  public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions, String projectFile) throws IOException {
  }

  @Override
  public void generateDataInitFile(String path) throws IOException, ParserConfigurationException, SAXException {
  }

  /**
   * RIDE projects hold no RTOS awareness setting: nothing to write.
   */
  @Override
  public boolean setRTOSFiles(String projectPath) throws IOException {
    // Returns false after writing nothing.
    return false;
  }
}
