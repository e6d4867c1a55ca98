/*
 * Every setter follows the same round trip: it checks the file extension, loads the XML through
 * ProjectXml, edits nodes found by XPath and saves the whole file again, so each call rereads what
 * the previous one wrote. The per-configuration maps that callers pass are read only through
 * configValue, keyed by currentConfig, so setConfigs must run before the other setters of a
 * configuration folder. The tool, option and folder names are protected fields that a subclass can
 * overwrite in its constructor, which lets the same editing code serve another Eclipse-based
 * toolchain. Low-level helpers (select, option, setChoice, addListValues, addFlag, addFileLink)
 * are shared by the public setters and by subclasses.
 */
package generators;

import Util.Functions;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

import result.Result;

import stm32Families.Families;

/**
 * Edits the two Eclipse CDT files of a TrueSTUDIO project: the .cproject (build settings) and the
 * .project (linked source files). Convertor hands every setter both files of one configuration
 * folder in turn; each setter acts on the file kind it concerns and leaves the other unchanged.
 * The tool and option names are those the TrueStudioParser reads back.
 */
public class TrueStudioGenerator extends Generator {

  /**
   * The configuration of the files being edited, set by setConfigs.
   */
  protected String currentConfig = "";

  /**
   * Name of the virtual folder under "Application" that receives startup files, and the toolchain
   * name used in warnings.
   */
  protected String toolFolder = "TrueSTUDIO";
  /**
   * Each tool element with one of these names gets the C include, define and optimization edits.
   */
  protected String[] compilerTools = {"C Compiler", "C++ Compiler"};
  protected String assemblerTool = "Assembler";
  protected String linkerTool = "Linker";
  protected String linkerScriptOption = "Linker script";
  /**
   * String option of the linker that collects the --defsym flags and the extra link options, space
   * separated.
   */
  protected String linkerFlagsOption = "Other options";
  protected String mcuOption = "Microcontroller";
  /**
   * Command that starts the post-build step written by setOutputConvertor.
   */
  protected String objcopy = "arm-atollic-eabi-objcopy";
  /**
   * Last part of the "Optimization Level" value for the levels 0 to 6 of the settings.
   */
  protected String[] optimizationLevels = {"00", "01", "02", "03", "0s", "0fast", "0g"};

  /**
   * Finds a dot followed by at least five digits that either ends the value or is followed by one
   * last dot; group 1 is the digits. In "a.b.debug.1234567" it matches 1234567, and in "x.12345."
   * it matches 12345 while the trailing dot stays outside the match. In "a.12345.67890" only 67890
   * qualifies, because 12345 is followed by more text.
   */
  private static final Pattern CDT_UID = Pattern.compile("\\.(\\d{5,})(?=\\.?$)");

  /**
   * result is kept by Generator; setters report warnings and errors through it.
   */
  public TrueStudioGenerator(Result res) {
    super(res);
  }

  /**
   * Setters receive both files of a folder in turn; this test and isProject pick the kind a setter
   * edits, and the other kind returns early.
   */
  protected boolean isCproject(String file) throws IOException {
    return Functions.getExtension(file).equals(".cproject");
  }

  protected boolean isProject(String file) throws IOException {
    return Functions.getExtension(file).equals(".project");
  }

  protected Document load(String file) throws IOException {
    return ProjectXml.load(file);
  }

  /**
   * Writes the document indented (see ProjectXml.save): the parsers walk the files sibling by
   * sibling and expect every element to be followed by a whitespace text node. All old
   * whitespace is dropped and the whole file is indented again.
   */
  protected void save(Document doc, String file) throws IOException {
    ProjectXml.save(doc, file, false);
  }

  /**
   * context may be the Document, for an absolute path, or an element, for a path relative to that
   * element as in option and optionOfType.
   */
  protected NodeList select(Object context, String path) throws IOException {
    return ProjectXml.nodes(context, path);
  }

  /**
   * The CDT build configurations (Debug, Release, ...) of the .cproject.
   */
  protected NodeList configurations(Document doc) throws IOException {
    // Only configuration elements under the CDT settings module are returned, one per
    // cconfiguration, so a file with Debug and Release gives two.
    return select(doc, "/cproject/storageModule[@moduleId='org.eclipse.cdt.core.settings']/cconfiguration"
            + "/storageModule[@moduleId='cdtBuildSystem']/configuration");
  }

  protected NodeList tools(Document doc, String toolName) throws IOException {
    // The leading "//" reaches the tool in every configuration, so each edit built on it applies
    // to all configurations of the file alike.
    return select(doc, "//configuration/folderInfo/toolChain/tool[@name='" + toolName + "']");
  }

  protected Element option(Node tool, String optionName) throws IOException {
    // NodeList.item(0) is null when no option has that name, so callers either check for null or
    // pass it to a helper that ignores null.
    return (Element) select(tool, "option[@name='" + optionName + "']").item(0);
  }

  protected Element optionOfType(Node tool, String valueType) throws IOException {
    // Matching on valueType ("includePath", "definedSymbols", "libs", "libPaths") finds the list
    // option regardless of its displayed name.
    return (Element) select(tool, "option[@valueType='" + valueType + "']").item(0);
  }

  /**
   * An empty list leaves the document unchanged.
   */
  protected static void setAttributes(NodeList elements, String attribute, String value) {
    for (int i = 0; i < elements.getLength(); i++) {
      ((Element) elements.item(i)).setAttribute(attribute, value);
    }
  }

  /**
   * The value of an enumerated option is an id whose last dotted part names the choice; that part
   * becomes choice.
   */
  protected static void setChoice(Element option, String choice) {
    // A missing attribute reads as "", so the new value is just the choice.
    String value = option.getAttribute("value");
    // Everything up to and including the last dot is kept: "a.b.level.00" with choice "0s" becomes
    // "a.b.level.0s". A value without a dot gives lastIndexOf -1, so the whole value is replaced
    // by the choice.
    option.setAttribute("value", value.substring(0, value.lastIndexOf('.') + 1) + choice);
  }

  protected static void setChoices(NodeList options, String choice) {
    for (int i = 0; i < options.getLength(); i++) {
      setChoice((Element) options.item(i), choice);
    }
  }

  /**
   * Adds the values missing from a list option (include paths, symbols, libraries).
   */
  protected void addListValues(Element option, Vector<String> values) {
    // A null option (tool without such a list) or a null vector adds nothing.
    if (option == null || values == null) {
      return;
    }
    // The set grows as items are added, so a value repeated in values is written only once.
    Set<String> present = listValues(option);
    for (String value : values) {
      if (!present.contains(value)) {
        // New items go after the existing ones, so the existing order in the file is kept.
        Element item = option.getOwnerDocument().createElement("listOptionValue");
        item.setAttribute("builtIn", "false");
        item.setAttribute("value", value);
        option.appendChild(item);
        present.add(value);
      }
    }
  }

  protected void removeListValues(Element option, Vector<String> values) {
    if (option == null || values == null) {
      return;
    }
    NodeList items = option.getElementsByTagName("listOptionValue");
    // The list from getElementsByTagName is live and shrinks as items are removed, so walking it
    // from the end keeps unvisited indexes valid.
    for (int i = items.getLength() - 1; i >= 0; i--) {
      Element item = (Element) items.item(i);
      // Vector.contains compares whole strings, so a value is removed only on an exact match.
      if (values.contains(item.getAttribute("value"))) {
        option.removeChild(item);
      }
    }
  }

  private Set<String> listValues(Element option) {
    // LinkedHashSet keeps document order and collapses duplicates.
    Set<String> values = new LinkedHashSet<>();
    NodeList items = option.getElementsByTagName("listOptionValue");
    for (int i = 0; i < items.getLength(); i++) {
      values.add(((Element) items.item(i)).getAttribute("value"));
    }
    return values;
  }

  /**
   * Appends a flag to a string option unless it is there already.
   */
  protected void addFlag(Element option, String flag) {
    if (option == null) {
      return;
    }
    // Trimmed so that an empty or blank value yields the flag alone instead of a leading space.
    String value = option.getAttribute("value").trim();
    // Padding both sides with spaces makes this a whole-word test: flag "-g" is found in "-O0 -g"
    // but "-l" is not found in "-lm".
    if (!(" " + value + " ").contains(" " + flag + " ")) {
      option.setAttribute("value", value.isEmpty() ? flag : value + " " + flag);
    }
  }

  protected void removeFlag(Element option, String flag) {
    if (option == null) {
      return;
    }
    // The value is padded so a flag at either end also matches; " -a -b -c " with flag "-b"
    // becomes " -a -c ", which trim turns into "-a -c".
    String value = (" " + option.getAttribute("value") + " ").replace(" " + flag + " ", " ");
    option.setAttribute("value", value.trim());
  }

  /**
   * A null map or a configuration missing from it gives null, which the setters take as nothing to
   * do.
   */
  protected <T> T configValue(Map<String, T> map) {
    if (map == null) {
      return null;
    }
    return map.get(currentConfig);
  }

  /**
   * Include paths and libraries of the settings are relative to the toolchain folder. The build
   * runs in the Debug folder under the configuration folder, or under the toolchain folder itself
   * when the project is made of source entries.
   */
  protected String buildRelative(String path) {
    // changeFileStructure is called with '\\' and '/' before the tests below.
    path = Functions.changeFileStructure(path, '\\', '/');
    // Absolute paths and paths that start with a "$" variable are kept as they are; "Inc" becomes
    // "../../Inc", or "../Inc" with source entries.
    if (new File(path).isAbsolute() || path.startsWith("$")) {
      return path;
    }
    return (withSourceEntries ? "../" : "../../") + path;
  }

  /**
   * Eclipse link location of a file, relative to the folder of the .project:
   * "PARENT-2-PROJECT_LOC/Src/main.c" for "../Src/main.c" seen from the toolchain folder.
   */
  protected String linkLocation(String projectFile, String path) throws IOException {
    path = Functions.changeFileStructure(path, '\\', '/');
    // The folder of the .project, made absolute against the working directory, is the base that
    // Eclipse calls PROJECT_LOC.
    Path projectDir = Paths.get(Functions.getParent(projectFile)).toAbsolutePath().normalize();
    Path target;
    if (new File(path).isAbsolute()) {
      target = Paths.get(path).normalize();
    } else {
      // Relative paths are taken from the toolchain folder, which is the parent of the project
      // folder unless the project is made of source entries.
      Path toolDir = withSourceEntries ? projectDir : projectDir.getParent();
      target = toolDir.resolve(path).normalize();
    }
    // Without a shared root (for example another drive) no relative form exists, so the path is
    // returned unchanged.
    if (target.getRoot() == null || !target.getRoot().equals(projectDir.getRoot())) {
      return path;
    }
    String relative = Functions.changeFileStructure(projectDir.relativize(target).toString(), '\\', '/');
    int up = 0;
    // Each leading "../" is one level above the project folder; "../../Src/main.c" gives up 2 and
    // relative "Src/main.c".
    while (relative.startsWith("../")) {
      relative = relative.substring(3);
      up++;
    }
    // A file inside the project folder, with no level to climb, becomes "PROJECT_LOC/" followed by
    // its relative path.
    return (up == 0 ? "PROJECT_LOC/" : "PARENT-" + up + "-PROJECT_LOC/") + relative;
  }

  protected Element linkedResources(Document doc) throws IOException {
    Element links = (Element) select(doc, "/projectDescription/linkedResources").item(0);
    // A .project without linkedResources gets one appended as the last child of the root.
    if (links == null) {
      links = doc.createElement("linkedResources");
      doc.getDocumentElement().appendChild(links);
    }
    return links;
  }

  protected Element link(Document doc, String name) throws IOException {
    // The predicate compares the text of the link's name child, so the lookup is by full link name
    // such as "Application/User/main.c".
    return (Element) select(doc, "/projectDescription/linkedResources/link[name='" + name + "']").item(0);
  }

  /**
   * Adds a virtual folder for each level of the group path that has none.
   */
  protected void addVirtualFolder(Document doc, String groupPath) throws IOException {
    String folder = "";
    // Each prefix is checked in turn: "Application/User" checks "Application", then
    // "Application/User".
    for (String part : groupPath.split("/")) {
      folder = folder.isEmpty() ? part : folder + "/" + part;
      if (link(doc, folder) == null) {
        // Type 2 with the virtual URI is an Eclipse virtual folder.
        addLink(doc, folder, "2", "locationURI", "virtual:/virtual");
      }
    }
  }

  protected void addFileLink(Document doc, String groupPath, String fileName, String location) throws IOException {
    // The parent folders are created first, so a file link never refers to a missing folder.
    addVirtualFolder(doc, groupPath);
    String name = groupPath + "/" + fileName;
    Element link = link(doc, name);
    // Type 1 marks a file link.
    if (link == null) {
      addLink(doc, name, "1", "location", location);
    } else {
      // An existing link gets only its location text replaced; a link that holds a locationURI
      // instead is left unchanged.
      Node locationNode = link.getElementsByTagName("location").item(0);
      if (locationNode != null) {
        locationNode.setTextContent(location);
      }
    }
  }

  private void addLink(Document doc, String name, String type, String locationTag, String location) throws IOException {
    Element link = doc.createElement("link");
    Element nameNode = doc.createElement("name");
    nameNode.setTextContent(name);
    Element typeNode = doc.createElement("type");
    typeNode.setTextContent(type);
    Element locationNode = doc.createElement(locationTag);
    locationNode.setTextContent(location);
    // The children are appended in the order name, type, location, which is the order the IDE
    // writes.
    link.appendChild(nameNode);
    link.appendChild(typeNode);
    link.appendChild(locationNode);
    linkedResources(doc).appendChild(link);
  }

  @Override
  public void setInifile(String iniFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setConfigs(Vector<String> configs, String projectfile) throws IOException {
    // Only the first configuration is kept; all later configValue lookups use it until the next
    // call.
    currentConfig = configs.elementAt(0);
  }

  @Override
  public void setProjName(Vector<String> projNames, String projfile) throws IOException {
    // Only the first name is used.
    String name = projNames.elementAt(0);
    Document doc = load(projfile);
    if (isProject(projfile)) {
      // In the .project only the name element changes.
      select(doc, "/projectDescription/name").item(0).setTextContent(name);
    } else if (isCproject(projfile)) {
      // Each builder of a configuration builds into the folder named after its configuration:
      // "${workspace_loc:/Name}/Debug" for a configuration "Debug".
      NodeList configurations = configurations(doc);
      for (int i = 0; i < configurations.getLength(); i++) {
        Element configuration = (Element) configurations.item(i);
        NodeList builders = configuration.getElementsByTagName("builder");
        for (int j = 0; j < builders.getLength(); j++) {
          ((Element) builders.item(j)).setAttribute("buildPath",
                  "${workspace_loc:/" + name + "}/" + configuration.getAttribute("name"));
        }
      }
      // The refresh scope points at the workspace path "/Name" of the renamed project.
      setAttributes(select(doc, "/cproject/storageModule[@moduleId='refreshScope']/configuration/resource"),
              "workspacePath", "/" + name);
    } else {
      // Any other file is loaded but not saved.
      return;
    }
    save(doc, projfile);
  }

  @Override
  public void setProjectNature(String type, String projectFile) throws IOException {
    if (!isProject(projectFile)) {
      return;
    }
    String ccNature = "org.eclipse.cdt.core.ccnature";
    Document doc = load(projectFile);
    Node natures = select(doc, "/projectDescription/natures").item(0);
    Node present = select(doc, "/projectDescription/natures/nature[.='" + ccNature + "']").item(0);
    // A C++ project gets the C++ nature once; it is added only when a natures element exists.
    if ("Cpp".equals(type) && present == null && natures != null) {
      Element nature = doc.createElement("nature");
      nature.setTextContent(ccNature);
      natures.appendChild(nature);
    } else if (!"Cpp".equals(type) && present != null) {
      natures.removeChild(present);
    } else {
      // When nothing changes the file is not saved.
      return;
    }
    save(doc, projectFile);
  }

  /**
   * The device name as the IDE knows it, also the name of the generated linker script; null when
   * the database has none.
   */
  protected String getIdeDeviceName(String device) throws IOException {
    return Families.getTrueSTUDIOFamily(device, getDevicedb());
  }

  @Override
  public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs,
          String projectFile) throws IOException {
    // configValue returns null when no device is known for the configuration, and nothing is done.
    String device = configValue(deviceByConfig);
    if (device == null) {
      return;
    }
    String ideName = getIdeDeviceName(device);
    // The static Families.mcu is set before the file-kind test, so either file of the folder
    // updates it; the raw device name is used when the database has no IDE name.
    Families.mcu = ideName != null ? ideName : device;
    if (!isCproject(projectFile)) {
      return;
    }
    Document doc = load(projectFile);
    // The "//" below toolChain reaches the option whether it sits on the toolchain or inside one
    // of its tools.
    setAttributes(select(doc, "//configuration/folderInfo/toolChain//option[@name='" + mcuOption + "']"), "value", Families.mcu);
    save(doc, projectFile);
  }

  /**
   * FPU kind of the configuration's device from the database ("SP", "DP" or none).
   */
  protected String getFpuKind(Map<String, String> devices) {
    String device = configValue(devices);
    // MakefileGenerator resolves the kind from the device and reports through result.
    return device == null ? null : MakefileGenerator.getFpuKind(device, result);
  }

  @Override
  public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile, int toolVersion)
          throws IOException {
    if (!isCproject(projectFile) || configValue(deviceByConfig) == null) {
      return;
    }
    String fpu = getFpuKind(deviceByConfig);
    // "SP" or "DP" selects hard floating point; null or any other kind selects soft.
    boolean hard = "SP".equals(fpu) || "DP".equals(fpu);
    Document doc = load(projectFile);
    setChoices(select(doc, "//configuration/folderInfo/toolChain/option[@name='Floating point']"), hard ? "hard" : "soft");
    save(doc, projectFile);
  }

  private void editListOption(String projectFile, String[] toolNames, String valueType, Vector<String> add,
          Vector<String> remove) throws IOException {
    // With nothing to add or remove the file is neither loaded nor saved.
    if (!isCproject(projectFile) || (add == null && remove == null)) {
      return;
    }
    Document doc = load(projectFile);
    for (String toolName : toolNames) {
      NodeList tools = tools(doc, toolName);
      for (int i = 0; i < tools.getLength(); i++) {
        // One option per tool, found by value type; a tool without it gives null and the two calls
        // below skip it.
        Element option = optionOfType(tools.item(i), valueType);
        // Adding runs before removing, so a value present in both vectors ends up removed.
        addListValues(option, add);
        removeListValues(option, remove);
      }
    }
    save(doc, projectFile);
  }

  /**
   * A null input stays null so editListOption can tell there is nothing to edit.
   */
  private Vector<String> buildRelative(Vector<String> paths) {
    if (paths == null) {
      return null;
    }
    Vector<String> relative = new Vector<>();
    for (String path : paths) {
      relative.add(buildRelative(path));
    }
    return relative;
  }

  @Override
  public void setCIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    // Include paths are made relative to the build folder; defines below are written as given.
    editListOption(projectfile, compilerTools, "includePath", buildRelative(configValue(includes)), null);
  }

  @Override
  public void setCDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editListOption(projectfile, compilerTools, "definedSymbols", configValue(defines), null);
  }

  @Override
  public void setAIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    // The assembler gets its own include and define lists, through the same list option types as
    // the compilers.
    editListOption(projectfile, new String[]{assemblerTool}, "includePath", buildRelative(configValue(includes)), null);
  }

  @Override
  public void setADefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editListOption(projectfile, new String[]{assemblerTool}, "definedSymbols", configValue(defines), null);
  }

  /**
   * Linker symbols become --defsym flags of the GNU linker.
   */
  private void editLinkerSymbols(String projectfile, Vector<String> add, Vector<String> remove) throws IOException {
    // As in editListOption, nothing is loaded when both vectors are null.
    if (!isCproject(projectfile) || (add == null && remove == null)) {
      return;
    }
    Document doc = load(projectfile);
    NodeList tools = tools(doc, linkerTool);
    for (int i = 0; i < tools.getLength(); i++) {
      // A linker without the flags option gives null, which addFlag and removeFlag ignore.
      Element option = option(tools.item(i), linkerFlagsOption);
      if (add != null) {
        for (String define : add) {
          // A symbol without a value is defined as 1: "FOO" becomes "-Wl,--defsym=FOO=1" and
          // "SIZE=0x400" becomes "-Wl,--defsym=SIZE=0x400".
          addFlag(option, "-Wl,--defsym=" + (define.contains("=") ? define : define + "=1"));
        }
      }
      if (remove != null) {
        for (String define : remove) {
          // The flag is rebuilt the same way as when it was added, so removal matches the written
          // text exactly.
          removeFlag(option, "-Wl,--defsym=" + (define.contains("=") ? define : define + "=1"));
        }
      }
    }
    save(doc, projectfile);
  }

  @Override
  public void setLDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    editLinkerSymbols(projectfile, configValue(defines), null);
  }

  @Override
  public void setLinkAdditionalLibs(Map<String, Vector<String>> libs, String projectFile) throws IOException {
    Vector<String> libraries = configValue(libs);
    if (!isCproject(projectFile) || libraries == null) {
      return;
    }
    Vector<String> names = new Vector<>();
    Vector<String> folders = new Vector<>();
    for (String library : libraries) {
      library = Functions.changeFileStructure(library, '\\', '/');
      // "-l:libfoo.a" names the library file exactly
      names.add(":" + Functions.getFileName(library));
      // The library folder, made build-relative, becomes a library search path.
      String folder = Functions.getParent(library);
      // A library given without a folder lies in the toolchain folder, which is ".." from the
      // build folder with source entries and "../.." otherwise: "lib/libfoo.a" gives ":libfoo.a"
      // and "../../lib".
      folders.add(folder.isEmpty() ? (withSourceEntries ? ".." : "../..") : buildRelative(folder));
    }
    Document doc = load(projectFile);
    NodeList tools = tools(doc, linkerTool);
    for (int i = 0; i < tools.getLength(); i++) {
      // addListValues skips duplicates, so several libraries of one folder add that folder once.
      addListValues(optionOfType(tools.item(i), "libs"), names);
      addListValues(optionOfType(tools.item(i), "libPaths"), folders);
    }
    save(doc, projectFile);
  }

  /**
   * In the .project every group becomes a virtual folder holding links to its files; in the
   * .cproject the groups and files excluded from the configuration are listed in the "excluding"
   * attribute of the source entry.
   */
  @Override
  public void setGroups(Vector<IGroup> groups, Vector<String> Configs, String projectfile) throws IOException {
    if (groups == null) {
      return;
    }
    if (isProject(projectfile)) {
      Document doc = load(projectfile);
      linkGroups(doc, projectfile, groups);
      save(doc, projectfile);
    } else if (isCproject(projectfile) && !withSourceEntries) {
      Set<String> excluded = new LinkedHashSet<>();
      excludedOfConfig(groups, excluded);
      Document doc = load(projectfile);
      // The entry with an empty name is the source entry for the whole project.
      NodeList entries = select(doc, "//configuration/sourceEntries/entry[@name='']");
      for (int i = 0; i < entries.getLength(); i++) {
        Element entry = (Element) entries.item(i);
        Set<String> excluding = new LinkedHashSet<>();
        // The old exclusions are kept and the new ones appended; with "Drivers/X" present and
        // "Middlewares" excluded the result is "Drivers/X|Middlewares".
        if (!entry.getAttribute("excluding").isEmpty()) {
          excluding.addAll(Arrays.asList(entry.getAttribute("excluding").split("\\|")));
        }
        excluding.addAll(excluded);
        // An empty set removes the attribute rather than writing an empty one.
        if (excluding.isEmpty()) {
          entry.removeAttribute("excluding");
        } else {
          entry.setAttribute("excluding", String.join("|", excluding));
        }
      }
      save(doc, projectfile);
    }
  }

  private String groupPath(IGroup group) {
    // The group id, when set, wins over the name; it becomes the virtual folder path such as
    // "Application/User".
    String id = group.getGroupID() != null ? group.getGroupID() : group.getName();
    return Functions.changeFileStructure(id, '\\', '/');
  }

  private void linkGroups(Document doc, String projectfile, Vector<IGroup> groups) throws IOException {
    for (IGroup group : groups) {
      String groupPath = groupPath(group);
      addVirtualFolder(doc, groupPath);
      if (group.getFiles() != null) {
        for (IFile file : group.getFiles()) {
          addFileLink(doc, groupPath, file.getName(), linkLocation(projectfile, file.getPath()));
        }
      }
      if (group.getSubGroups() != null) {
        // Subgroups are linked under their own group path, not under the parent's, so the id or
        // name of a subgroup must already be its full path.
        linkGroups(doc, projectfile, group.getSubGroups());
      }
    }
  }

  private void excludedOfConfig(Vector<IGroup> groups, Set<String> excluded) {
    for (IGroup group : groups) {
      String groupPath = groupPath(group);
      // An excluded group is listed as a whole, and its files and subgroups are skipped because
      // the folder exclusion covers them.
      if (group.getExcludedConfigs() != null && group.getExcludedConfigs().contains(currentConfig)) {
        excluded.add(groupPath);
        continue;
      }
      if (group.getFiles() != null) {
        for (IFile file : group.getFiles()) {
          if (file.getExcludedConfigs() != null && file.getExcludedConfigs().contains(currentConfig)) {
            // A single excluded file is listed as group path plus file name, matching the link
            // name written in the .project.
            excluded.add(groupPath + "/" + file.getName());
          }
        }
      }
      if (group.getSubGroups() != null) {
        excludedOfConfig(group.getSubGroups(), excluded);
      }
    }
  }

  @Override
  public void setOptimization(Map<String, String> optimization, String projectfile) throws IOException {
    String level = configValue(optimization);
    if (!isCproject(projectfile) || level == null || level.isEmpty()) {
      return;
    }
    // A level that is not a number makes parseInt throw NumberFormatException.
    int index = Integer.parseInt(level);
    // The level indexes optimizationLevels, so the valid range is 0 to the array length minus one;
    // level 4 picks "0s" here.
    if (index < 0 || index >= optimizationLevels.length) {
      result.AddWarning("Optimization level " + level + " of configuration " + currentConfig + " is unknown");
      return;
    }
    Document doc = load(projectfile);
    for (String toolName : compilerTools) {
      NodeList tools = tools(doc, toolName);
      for (int i = 0; i < tools.getLength(); i++) {
        // Tools without an optimization option are skipped.
        Element option = option(tools.item(i), "Optimization Level");
        if (option != null) {
          setChoice(option, optimizationLevels[index]);
        }
      }
    }
    save(doc, projectfile);
  }

  @Override
  public void setWorkSpaceFile(String projectFileName, String workspaceFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Links the configuration's startup files into the .project, or, for a project made of source
   * entries, makes sure the .cproject has the "startup" source entry that holds them.
   */
  @Override
  public boolean setStartupFile(String projectFile) throws IOException, ParserConfigurationException {
    // settings holds the startup files of every configuration; only those of the current one are
    // used.
    Vector<String> startups = configValue(settings.getStartupFiles());
    if (startups == null || startups.isEmpty()) {
      return false;
    }
    // The file is parsed before the kind test, and a file of another kind returns false without
    // saving.
    Document doc = load(projectFile);
    if (isProject(projectFile)) {
      for (String startup : startups) {
        // Startup files are linked into "Application/" plus toolFolder under their file name.
        addFileLink(doc, "Application/" + toolFolder, Functions.getFileName(startup), linkLocation(projectFile, startup));
      }
    } else if (isCproject(projectFile)) {
      NodeList sourceEntries = select(doc, "//configuration/sourceEntries");
      for (int i = 0; i < sourceEntries.getLength(); i++) {
        // The startup entry is added only where it is missing, so repeated calls leave one entry
        // per configuration.
        if (select(sourceEntries.item(i), "entry[@name='startup']").getLength() == 0) {
          sourceEntries.item(i).appendChild(sourceEntry(doc, "startup", null));
        }
      }
    } else {
      return false;
    }
    save(doc, projectFile);
    return true;
  }

  private Element sourceEntry(Document doc, String name, Vector<String> excluding) {
    Element entry = doc.createElement("entry");
    // Exclusions are written only when there are some, joined by "|".
    if (excluding != null && !excluding.isEmpty()) {
      Vector<String> paths = new Vector<>();
      for (String path : excluding) {
        paths.add(Functions.changeFileStructure(path, '\\', '/'));
      }
      entry.setAttribute("excluding", String.join("|", paths));
    }
    entry.setAttribute("flags", "VALUE_WORKSPACE_PATH|RESOLVED");
    entry.setAttribute("kind", "sourcePath");
    entry.setAttribute("name", name);
    return entry;
  }

  /**
   * The source folders of the configuration replace the source entries of the .cproject; each
   * one lists the files excluded from the build.
   */
  public void setSourceEntries(Map<String, Vector<String>> entriesOfConfig, String file) throws IOException {
    if (entriesOfConfig == null || !isCproject(file)) {
      return;
    }
    Document doc = load(file);
    NodeList sourceEntries = select(doc, "//configuration/sourceEntries");
    for (int i = 0; i < sourceEntries.getLength(); i++) {
      Node entries = sourceEntries.item(i);
      // All children go, including whitespace text nodes, which save restores by indenting the
      // whole file again.
      while (entries.getFirstChild() != null) {
        entries.removeChild(entries.getFirstChild());
      }
      // The entries follow the iteration order of the map; a LinkedHashMap keeps the order in
      // which the folders were put.
      for (String name : entriesOfConfig.keySet()) {
        entries.appendChild(sourceEntry(doc, Functions.changeFileStructure(name, '\\', '/'), entriesOfConfig.get(name)));
      }
    }
    save(doc, file);
  }

  @Override
  public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * The debug probe goes into the launch file of the configuration, written beside the project
   * files by generateTSLaunchFile.
   */
  @Override
  public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
          Map<String, String> debugPortMap, String projectFile, int toolVersion, String configName) throws IOException {
    String probe = configValue(debugPortMap);
    // The launch file is named after the configuration: "Debug.elf.launch" beside the project
    // files.
    String launchFile = Functions.getParent(projectFile) + Functions.getSeparator() + currentConfig + ".elf.launch";
    // Only the .project call does this, so the launch file is edited once per folder, and only
    // when it already exists.
    if (!isProject(projectFile) || probe == null || probe.isEmpty() || !new File(launchFile).isFile()) {
      return;
    }
    Document doc = load(launchFile);
    setAttributes(select(doc, "/launchConfiguration/stringAttribute[@key='com.atollic.hardwaredebug.launch.gdbServer']"),
            "value", probe);
    save(doc, launchFile);
  }

  @Override
  public void setCpuClock(Map<String, String> deviceByConfig, Map<String, String> cpuClockByConfig, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void cleanGroupTargets(String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setOutputDirectory(Map<String, Map<String, String>> ObjectOutPut, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setOutputName(Map<String, String> outputName, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setOutPutType(Map<String, String> OutPutType, String projectFile) throws IOException {
    String type = configValue(OutPutType);
    if (!isCproject(projectFile) || type == null) {
      return;
    }
    // Only "Library" gives a static library; every other value gives an executable.
    boolean library = type.equals("Library");
    String artefact = "org.eclipse.cdt.build.core.buildArtefactType." + (library ? "staticLib" : "exe");
    Document doc = load(projectFile);
    NodeList configurations = configurations(doc);
    for (int i = 0; i < configurations.getLength(); i++) {
      Element configuration = (Element) configurations.item(i);
      configuration.setAttribute("buildArtefactType", artefact);
      // The artifact extension follows the type: "a" for a library, "elf" for an executable.
      configuration.setAttribute("artifactExtension", library ? "a" : "elf");
    }
    setAttributes(select(doc, "/cproject/storageModule[@moduleId='cdtBuildSystem']/project"), "name",
            library ? "Static Library" : "Executable");
    save(doc, projectFile);
  }

  private void editConfigurationStep(String projectFile, String attribute, String command) throws IOException {
    if (!isCproject(projectFile) || command == null || command.isEmpty()) {
      return;
    }
    Document doc = load(projectFile);
    NodeList configurations = configurations(doc);
    for (int i = 0; i < configurations.getLength(); i++) {
      Element configuration = (Element) configurations.item(i);
      String step = configuration.getAttribute(attribute);
      // A command already contained in the step is not added twice; otherwise it is chained after
      // the existing step with " && ", as "make gen && cp x y".
      if (!step.contains(command)) {
        configuration.setAttribute(attribute, step.isEmpty() ? command : step + " && " + command);
      }
    }
    save(doc, projectFile);
  }

  @Override
  public void setOutputConvertor(Map<String, Vector<String>> cmds, String projectFile) throws IOException {
    Vector<String> convertor = configValue(cmds);
    if (convertor == null || convertor.isEmpty()) {
      return;
    }
    // "Bin" as first entry selects raw binary, anything else Intel hex; the command becomes
    // objcopy -O binary ${ProjName}.elf ${ProjName}.bin.
    String format = convertor.elementAt(0).equals("Bin") ? "binary" : "ihex";
    String extension = format.equals("binary") ? ".bin" : ".hex";
    editConfigurationStep(projectFile, "postbuildStep",
            objcopy + " -O " + format + " ${ProjName}.elf ${ProjName}" + extension);
  }

  @Override
  public void setPostBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    editConfigurationStep(projectFile, "postbuildStep", configValue(cmds));
  }

  @Override
  public void setPreBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    editConfigurationStep(projectFile, "prebuildStep", configValue(cmds));
  }

  /**
   * Extra linker options are passed to the GNU linker. The raw binary options of an EWARM project
   * have no GNU linker counterpart and are reported.
   */
  @Override
  public void setLinkOptions(Map<String, Map<String, String>> cmds, String projectFile) throws IOException {
    Map<String, String> options = configValue(cmds);
    if (!isCproject(projectFile) || options == null || options.isEmpty()) {
      return;
    }
    Document doc = load(projectFile);
    NodeList tools = tools(doc, linkerTool);
    for (String key : options.keySet()) {
      // Only keys ending in "ExtraOptions" are passed on; their value is appended to the linker
      // flags of every linker tool.
      if (key.endsWith("ExtraOptions")) {
        for (int i = 0; i < tools.getLength(); i++) {
          addFlag(option(tools.item(i), linkerFlagsOption), options.get(key));
        }
      } else {
        // Each other key gives one warning, and the file is still saved.
        result.AddWarning("Link option " + key + " of configuration " + currentConfig + " is not supported by " + toolFolder);
      }
    }
    save(doc, projectFile);
  }

  /**
   * The linker script of the configuration, seen from the Debug folder where the build runs.
   */
  @Override
  public void setLinkerPath(String path) throws IOException {
    Vector<String> linkers = configValue(settings.getLinkerFiles());
    if (!isCproject(path) || linkers == null || linkers.isEmpty()) {
      return;
    }
    // The build folder is the "Debug" folder beside the .cproject, the same place builder paths
    // point to.
    Path buildDir = Paths.get(Functions.getParent(path), "Debug").toAbsolutePath().normalize();
    // Only the first linker script is used; a relative one is resolved against the working
    // directory.
    Path linker = Paths.get(linkers.elementAt(0)).toAbsolutePath().normalize();
    // For a .cproject in /w/P/T/App and a script /w/P/T/App/flash.ld the value is "../flash.ld".
    String script = Functions.changeFileStructure(buildDir.relativize(linker).toString(), '\\', '/');
    Document doc = load(path);
    NodeList tools = tools(doc, linkerTool);
    for (int i = 0; i < tools.getLength(); i++) {
      Element option = option(tools.item(i), linkerScriptOption);
      if (option != null) {
        option.setAttribute("value", script);
      }
    }
    save(doc, path);
  }

  /**
   * Files to remove are matched against the location of the linked files.
   */
  @Override
  public void removeFiles(Vector<String> files, String projectFile) throws IOException {
    if (files == null || files.isEmpty() || !isProject(projectFile)) {
      return;
    }
    Vector<String> locations = new Vector<>();
    for (String file : files) {
      // Each file is turned into the link location it would have been written with, so comparisons
      // are between equal forms.
      locations.add(linkLocation(projectFile, file));
    }
    Document doc = load(projectFile);
    NodeList links = select(doc, "/projectDescription/linkedResources/link");
    for (int i = 0; i < links.getLength(); i++) {
      Element link = (Element) links.item(i);
      Node location = link.getElementsByTagName("location").item(0);
      if (location == null) {
        // Links holding a locationURI are compared by that text instead; virtual folders with
        // "virtual:/virtual" never match a file.
        location = link.getElementsByTagName("locationURI").item(0);
      }
      if (location != null && locations.contains(location.getTextContent())) {
        link.getParentNode().removeChild(link);
      }
    }
    save(doc, projectFile);
  }

  @Override
  public void removeCincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
    // The paths are made build-relative exactly as setCIncludes writes them, so the exact-match
    // removal finds them.
    editListOption(projectFile, compilerTools, "includePath", null, buildRelative(configValue(includes)));
  }

  @Override
  public void removeCDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editListOption(projectFile, compilerTools, "definedSymbols", null, configValue(defines));
  }

  @Override
  public void removeAincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void removeADefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editListOption(projectFile, new String[]{assemblerTool}, "definedSymbols", null, configValue(defines));
  }

  @Override
  public void removeLDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    editLinkerSymbols(projectFile, null, configValue(defines));
  }

  @Override
  public void setTchainTemplate(URL template) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setUseCmsis(String projectFile, Map<String, String> configCore) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void updateStartupPath(String projectFile) throws IOException, ParserConfigurationException, SAXException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void updateHeapAndStack(String linkerFile) throws IOException {
    // The heap and stack sizes of the configuration are patched into the linker script given.
    MakefileGenerator.patchHeapAndStack(linkerFile, configValue(getHeap()), configValue(getStack()));
  }

  @Override
  public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions,
          String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void generateDataInitFile(String path) throws IOException, ParserConfigurationException, SAXException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * An Eclipse project has no RTOS file to update.
   */
  @Override
  public boolean setRTOSFiles(String projectPath) throws IOException {
    return false;
  }

  /**
   * In update mode, links written by the IDE with a locationURI get a plain location again, as
   * the parsers and the syscalls and startup handling read only that form. Virtual folders keep
   * their URI.
   */
  public void replaceLocationUriNodes(String file) throws IOException {
    if (!isProject(file)) {
      return;
    }
    Document doc = load(file);
    NodeList uris = select(doc, "/projectDescription/linkedResources/link/locationURI");
    for (int i = 0; i < uris.getLength(); i++) {
      Node uri = uris.item(i);
      if (!uri.getTextContent().startsWith("virtual:")) {
        Element location = doc.createElement("location");
        location.setTextContent(uri.getTextContent());
        // replaceChild keeps the new element at the old position, so the name, type, location
        // child order of the link is kept.
        uri.getParentNode().replaceChild(location, uri);
      }
    }
    save(doc, file);
  }

  /**
   * Gives the project of the configuration its own CDT identifiers: the project id carries the
   * project name, and for a new project the numbers that end the other ids are drawn anew, so
   * that projects made from the same template can sit in one workspace.
   */
  public void setProjectUID(Vector<String> configs, String file) throws IOException {
    if (!isCproject(file)) {
      return;
    }
    Document doc = load(file);
    // Only new projects, with update false, get fresh numbers; in update mode the existing ids are
    // kept.
    if (!update) {
      renewIds(doc);
    }
    NodeList projects = select(doc, "/cproject/storageModule[@moduleId='cdtBuildSystem']/project");
    for (int i = 0; i < projects.getLength(); i++) {
      Element project = (Element) projects.item(i);
      String id = project.getAttribute("id");
      // The part of the id before the first dot is replaced by currentConfig: "old.null.1234567"
      // under configuration "App" becomes "App.null.1234567".
      project.setAttribute("id", currentConfig + id.substring(id.indexOf('.')));
    }
    save(doc, file);
  }

  protected void renewIds(Document doc) throws IOException {
    // The map sends every occurrence of one old number to the same new number, so attributes that
    // refer to each other by id keep matching after the change.
    Map<String, String> newIds = new HashMap<>();
    Random random = new Random();
    // "*" lists every element of the document, and each of its attributes is checked.
    NodeList elements = doc.getElementsByTagName("*");
    for (int i = 0; i < elements.getLength(); i++) {
      NamedNodeMap attributes = elements.item(i).getAttributes();
      for (int j = 0; j < attributes.getLength(); j++) {
        Node attribute = attributes.item(j);
        Matcher matcher = CDT_UID.matcher(attribute.getNodeValue());
        // find is called once, so only the first matching number of each attribute value is
        // replaced.
        if (matcher.find()) {
          String uid = matcher.group(1);
          String newUid = newIds.get(uid);
          if (newUid == null) {
            // The new number is drawn from 1000000000 to 1999999999, always ten digits.
            newUid = String.valueOf(1000000000 + random.nextInt(1000000000));
            newIds.put(uid, newUid);
          }
          // Only the digits are replaced; "a.debug.1234567" might become "a.debug.1502938471", and
          // a trailing dot stays.
          attribute.setNodeValue(attribute.getNodeValue().substring(0, matcher.start(1)) + newUid
                  + attribute.getNodeValue().substring(matcher.end(1)));
        }
      }
    }
  }
}
