/*
 * Turns one project configuration into edits of an existing Makefile. setConfigs picks the
 * configuration, and every later setter reads its per-configuration maps through that choice, so
 * it has to come first. The setters then fill three maps: list values to add, list values to
 * remove, and single values to replace. generateMakefile applies them to the variables the file
 * already defines and then empties the maps. The static helpers work out the core and FPU flags
 * from the device name and the device database, and patch the heap and stack sizes of a GNU ld
 * script.
 */
package generators;

import Util.Functions;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

import result.Result;

import stm32Families.Families;

/**
 * Fills a GNU make Makefile. The setters collect, per Makefile variable, the values to add and to
 * remove for the configuration being generated; generateMakefile then writes them into the
 * variables of the Makefile, keeping the values it already holds (update) or starting from the
 * empty variables of the template (new project).
 */
public class MakefileGenerator extends Generator {

  /**
   * Key used by configValue to pick the entry of every per-configuration map; it stays "" until
   * setConfigs runs, so earlier setters would look up the "" key.
   */
  private String currentConfig = "";
  /**
   * Makefile variable name to the values appended to it, such as "C_DEFS" to "-DUSE_HAL";
   * LinkedHashSet keeps insertion order and drops repeats.
   */
  private final Map<String, Set<String>> toAdd = new LinkedHashMap<>();
  /**
   * Values taken out of a list variable before the toAdd values are appended, so a value in both
   * maps ends up present.
   */
  private final Map<String, Set<String>> toRemove = new LinkedHashMap<>();
  /**
   * Single-valued variables whose whole right-hand side is replaced; a variable here ignores toAdd
   * and toRemove in assignment.
   */
  private final Map<String, String> scalars = new LinkedHashMap<>();

  /**
   * Indexed by the numeric optimization level of the settings: "0" gives "-O0", "4" gives "-Os",
   * "6" gives "-Og".
   */
  private static final String[] OPTIMIZATION = {"-O0", "-O1", "-O2", "-O3", "-Os", "-O3", "-Og"};

  /**
   * Cortex-M core of each STM32 family, for single-core devices.
   */
  private static final String[][] FAMILY_CORES = {
    {"STM32MP1", "cortex-m4"}, {"STM32F0", "cortex-m0"}, {"STM32G0", "cortex-m0plus"}, {"STM32L0", "cortex-m0plus"},
    {"STM32F1", "cortex-m3"}, {"STM32F2", "cortex-m3"}, {"STM32L1", "cortex-m3"}, {"STM32W1", "cortex-m3"},
    {"STM32F3", "cortex-m4"}, {"STM32F4", "cortex-m4"}, {"STM32G4", "cortex-m4"}, {"STM32L4", "cortex-m4"},
    {"STM32WB", "cortex-m4"}, {"STM32WL", "cortex-m4"}, {"STM32F7", "cortex-m7"}, {"STM32H7", "cortex-m7"},
    {"STM32L5", "cortex-m33"}};

  public MakefileGenerator(Result res) {
    super(res);
  }

  /**
   * The core of the device: the configuration's core on a multi-core device ("CM4" gives
   * "cortex-m4"), otherwise the core of its family. Null for an unknown family.
   */
  static String getCore(String device, String cpuCore) {
    // The core name wins over the family table; "CM7" loses its first letter and becomes
    // "cortex-m7", and "cm4" becomes "cortex-m4" the same way.
    if (cpuCore != null && cpuCore.toUpperCase().startsWith("CM")) {
      return "cortex-" + cpuCore.substring(1).toLowerCase();
    }
    if (device != null) {
      // The first prefix that matches wins, compared in upper case: "stm32f407vg" matches
      // "STM32F4" and gives "cortex-m4".
      for (String[] familyCore : FAMILY_CORES) {
        if (device.toUpperCase().startsWith(familyCore[0])) {
          return familyCore[1];
        }
      }
    }
    return null;
  }

  /**
   * The FPU kind of the device in the database ("SP", "DP" or none); a failed look-up is a warning
   * of the result and gives null.
   */
  static String getFpuKind(String device, Result result) {
    // getDevicedb supplies the device database that Families.getFPU searches; any exception
    // becomes a warning, so FPU setup degrades to soft float instead of failing.
    try {
      return Families.getFPU(device, getDevicedb());
    } catch (Exception ex) {
      result.AddWarning("No FPU information for device " + device + ": " + ex.getMessage());
      return null;
    }
  }

  /**
   * The GCC name of the floating point unit of a core, given the FPU kind of the device database
   * ("SP" single precision, "DP" double precision); null when the device has none.
   */
  static String getFpu(String core, String fpuKind) {
    // A core must be known and the kind must be exactly "SP" or "DP"; anything else, including
    // lower case, means no hardware FPU.
    if (core == null || fpuKind == null || !(fpuKind.equals("SP") || fpuKind.equals("DP"))) {
      return null;
    }
    // The Cortex-M4 case returns "fpv4-sp-d16" for either kind, so a "DP" entry on an M4 still
    // gives the single-precision unit.
    if (core.equals("cortex-m4")) {
      return "fpv4-sp-d16";
    }
    // Other cores use the v5 unit: "cortex-m7" with "DP" gives "fpv5-d16", and "cortex-m33" with
    // "SP" gives "fpv5-sp-d16".
    return fpuKind.equals("DP") ? "fpv5-d16" : "fpv5-sp-d16";
  }

  /**
   * Writes the heap and stack sizes into the _Min_Heap_Size and _Min_Stack_Size symbols of a GNU
   * ld script. A null size leaves its symbol unchanged.
   */
  static void patchHeapAndStack(String linkerFile, String heap, String stack) throws IOException {
    // Returns quietly unless the path names an existing ".ld" file and at least one size is given,
    // so a missing or non-GNU script is not an error.
    if (linkerFile == null || !linkerFile.endsWith(".ld") || !new File(linkerFile).isFile()
            || (heap == null && stack == null)) {
      return;
    }
    if (heap != null) {
      // The group keeps the symbol and its "=" with any spacing, and everything up to the
      // semicolon is replaced: "_Min_Heap_Size = 0x200;" with heap "0x400" becomes "_Min_Heap_Size
      // = 0x400;".
      ProjectXml.replaceInFile(linkerFile, "(_Min_Heap_Size\\s*=\\s*)[^;]*;", "$1" + heap + ";");
    }
    if (stack != null) {
      ProjectXml.replaceInFile(linkerFile, "(_Min_Stack_Size\\s*=\\s*)[^;]*;", "$1" + stack + ";");
    }
  }

  /**
   * Null map or no entry for the configuration both give null, which every caller treats as
   * nothing to set.
   */
  private <T> T configValue(Map<String, T> map) {
    if (map == null) {
      return null;
    }
    return map.get(currentConfig);
  }

  private static void put(Map<String, Set<String>> values, String variable, String value) {
    // Creates the set for a variable on first use, so a variable appears in the map only once some
    // value was put.
    values.computeIfAbsent(variable, k -> new LinkedHashSet<>()).add(value);
  }

  /**
   * Each path goes through Functions.changeFileStructure with '\\' and '/' before the prefix is
   * joined: prefix "-I" and "Inc" give "-IInc".
   */
  private static void putAll(Map<String, Set<String>> values, String variable, String prefix, Vector<String> paths) {
    if (paths != null) {
      for (String path : paths) {
        put(values, variable, prefix + Functions.changeFileStructure(path, '\\', '/'));
      }
    }
  }

  /**
   * The linker flags that define the symbols; a symbol without a value is defined as 1.
   */
  private static void putSymbols(Map<String, Set<String>> values, Vector<String> symbols) {
    if (symbols != null) {
      for (String symbol : symbols) {
        // "HEAP=0x400" gives "-Wl,--defsym=HEAP=0x400", and "DEBUG" gives "-Wl,--defsym=DEBUG=1".
        put(values, "LD_DEFS", "-Wl,--defsym=" + (symbol.contains("=") ? symbol : symbol + "=1"));
      }
    }
  }

  /**
   * A file path as the Makefile names it: relative to the Makefile's folder.
   */
  private String relative(String makefile, String path) {
    path = Functions.changeFileStructure(path, '\\', '/');
    // Relative paths are returned unchanged, on the reading that they already start at the
    // Makefile's folder.
    if (!new File(path).isAbsolute()) {
      return path;
    }
    // The makefile path is made absolute first so getParent does not return null for a bare
    // "Makefile"; with "/p/Makefile", "/p/Src/main.c" gives "Src/main.c".
    Path folder = Paths.get(makefile).toAbsolutePath().normalize().getParent();
    return Functions.changeFileStructure(folder.relativize(Paths.get(path).normalize()).toString(), '\\', '/');
  }

  private String sourceVariable(String path) {
    // Lower-casing makes ".S" and ".s" both assembler; any other extension, such as ".h", gives
    // null and the file is not listed as a source.
    String name = path.toLowerCase();
    if (name.endsWith(".c")) {
      return "C_SOURCES";
    } else if (name.endsWith(".cpp")) {
      return "CXX_SOURCES";
    } else if (name.endsWith(".s")) {
      return "ASM_SOURCES";
    }
    return null;
  }

  @Override
  public void setInifile(String iniFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setConfigs(Vector<String> configs, String projectfile) throws IOException {
    // Only the first configuration is used; a call with several produces the Makefile of that one
    // alone.
    currentConfig = configs.elementAt(0);
  }

  @Override
  public void setCIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    putAll(toAdd, "C_INCLUDES", "-I", configValue(includes));
  }

  @Override
  public void setCDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    putAll(toAdd, "C_DEFS", "-D", configValue(defines));
  }

  @Override
  public void setAIncludes(Map<String, Vector<String>> includes, String projectfile) throws IOException {
    putAll(toAdd, "AS_INCLUDES", "-I", configValue(includes));
  }

  @Override
  public void setADefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    putAll(toAdd, "AS_DEFS", "-D", configValue(defines));
  }

  @Override
  public void setLDefines(Map<String, Vector<String>> defines, String projectfile) throws IOException {
    putSymbols(toAdd, configValue(defines));
  }

  /**
   * The groups' source files not excluded from the configuration become C, C++ and assembler
   * sources; their libraries are linked.
   */
  @Override
  public void setGroups(Vector<IGroup> groups, Vector<String> Configs, String projectfile) throws IOException {
    if (groups == null) {
      return;
    }
    for (IGroup group : groups) {
      // An excluded group is skipped together with its subgroups, because the recursive call below
      // is never reached.
      if (group.getExcludedConfigs() != null && group.getExcludedConfigs().contains(currentConfig)) {
        continue;
      }
      if (group.getFiles() != null) {
        for (IFile file : group.getFiles()) {
          if (file.getExcludedConfigs() != null && file.getExcludedConfigs().contains(currentConfig)) {
            continue;
          }
          // Sources go in relative to the Makefile, so the same path strings later match the ones
          // removeFiles produces.
          String path = relative(projectfile, file.getPath());
          String variable = sourceVariable(path);
          if (variable != null) {
            put(toAdd, variable, path);
          } else if (path.endsWith(".a")) {
            addLibrary(path);
          }
        }
      }
      // Subgroups get the same exclusion checks against currentConfig; Configs and projectfile are
      // passed through unchanged.
      setGroups(group.getSubGroups(), Configs, projectfile);
    }
  }

  private void addLibrary(String library) {
    // "Lib/libfoo.a" gives "-LLib" and "-l:libfoo.a"; when the parent is empty the folder is "."
    // so the -L flag is never left bare.
    String folder = Functions.getParent(library);
    put(toAdd, "LIBDIR", "-L" + (folder.isEmpty() ? "." : folder));
    put(toAdd, "LIBS", "-l:" + Functions.getFileName(library));
  }

  @Override
  public void setOptimization(Map<String, String> optimization, String projectfile) throws IOException {
    String level = configValue(optimization);
    if (level == null || level.isEmpty()) {
      return;
    }
    // A level that is not a number throws NumberFormatException; a number outside 0 to 6 only adds
    // a warning and leaves OPT as it is.
    int index = Integer.parseInt(level);
    if (index < 0 || index >= OPTIMIZATION.length) {
      result.AddWarning("Optimization level " + level + " of configuration " + currentConfig + " is unknown");
      return;
    }
    scalars.put("OPT", OPTIMIZATION[index]);
  }

  @Override
  public void setWorkSpaceFile(String projectFileName, String workspaceFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public boolean setStartupFile(String projectFile) throws IOException, ParserConfigurationException {
    Vector<String> startups = configValue(settings.getStartupFiles());
    if (startups == null || startups.isEmpty()) {
      return false;
    }
    // Every startup file is listed under ASM_SOURCES whatever its extension, relative to the
    // Makefile; the true result tells the caller some were found.
    for (String startup : startups) {
      put(toAdd, "ASM_SOURCES", relative(projectFile, startup));
    }
    return true;
  }

  @Override
  public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile) throws IOException {
    String core = getCore(configValue(deviceByConfig), configValue(cpuCoreByConfig));
    // An unknown family leaves CPU untouched in the Makefile and only warns.
    if (core == null) {
      result.AddWarning("No Cortex-M core known for device " + configValue(deviceByConfig));
      return;
    }
    scalars.put("CPU", "-mcpu=" + core);
  }

  @Override
  public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile, int toolVersion)
          throws IOException {
    String device = configValue(deviceByConfig);
    if (device == null) {
      return;
    }
    // The core is worked out again here, so setFPU does not rely on setCPU having run first.
    String fpu = getFpu(getCore(device, configValue(cpuCoreByConfig)), getFpuKind(device, result));
    // Without an FPU, FPU is set to "" and written as "FPU =", and the ABI switches to soft float.
    scalars.put("FPU", fpu != null ? "-mfpu=" + fpu : "");
    scalars.put("FLOAT_ABI", fpu != null ? "-mfloat-abi=hard" : "-mfloat-abi=soft");
  }

  @Override
  public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
          Map<String, String> debugPortMap, String projectFile, int toolVersion, String configName) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setCpuClock(Map<String, String> deviceByConfig, Map<String, String> cpuClockByConfig, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Records the device of the configuration, in its full name, which the generated linker script
   * takes.
   */
  @Override
  public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs,
          String projectFile) throws IOException {
    String device = configValue(deviceByConfig);
    if (device != null) {
      // Families.mcu is a static field, so the value outlives this generator and is seen by any
      // other code reading it.
      Families.mcu = Families.getSw4Stm32Family(device, getDevicedb());
    }
  }

  @Override
  public void setProjName(Vector<String> projNames, String projfile) throws IOException {
    // Only the first project name is used as the build target.
    scalars.put("TARGET", projNames.elementAt(0));
  }

  @Override
  public void setProjectNature(String type, String projectFile) throws IOException {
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
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setOutputConvertor(Map<String, Vector<String>> cmds, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setPostBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setPreBuildCommands(Map<String, String> cmds, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setLinkOptions(Map<String, Map<String, String>> cmds, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setLinkAdditionalLibs(Map<String, Vector<String>> libs, String projectFile) throws IOException {
    Vector<String> libraries = configValue(libs);
    if (libraries != null) {
      for (String library : libraries) {
        addLibrary(Functions.changeFileStructure(library, '\\', '/'));
      }
    }
  }

  @Override
  public void setLinkerPath(String path) throws IOException {
    // Only the first linker file of the configuration is used; the argument serves as the Makefile
    // path that LDSCRIPT is made relative to.
    Vector<String> linkers = configValue(settings.getLinkerFiles());
    if (linkers != null && !linkers.isEmpty()) {
      scalars.put("LDSCRIPT", relative(path, linkers.elementAt(0)));
    }
  }

  @Override
  public void removeFiles(Vector<String> files, String projectFile) throws IOException {
    if (files != null) {
      for (String file : files) {
        // Only files with a source extension are removed; libraries and other files stay in the
        // Makefile.
        String path = relative(projectFile, file);
        String variable = sourceVariable(path);
        if (variable != null) {
          put(toRemove, variable, path);
        }
      }
    }
  }

  @Override
  public void removeCincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
    putAll(toRemove, "C_INCLUDES", "-I", configValue(includes));
  }

  @Override
  public void removeCDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    putAll(toRemove, "C_DEFS", "-D", configValue(defines));
  }

  @Override
  public void removeAincludes(Map<String, Vector<String>> includes, String projectFile) throws IOException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void removeADefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    putAll(toRemove, "AS_DEFS", "-D", configValue(defines));
  }

  @Override
  public void removeLDefines(Map<String, Vector<String>> defines, String projectFile) throws IOException {
    putSymbols(toRemove, configValue(defines));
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
    // Heap and stack come from the current configuration; either one being null leaves that symbol
    // of the script as it is.
    patchHeapAndStack(linkerFile, configValue(getHeap()), configValue(getStack()));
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

  @Override
  public boolean setRTOSFiles(String projectPath) throws IOException {
    return false;
  }

  /**
   * Writes what the setters collected for the configuration into the Makefile's variables, then
   * starts afresh for the next configuration. A list variable keeps its present values, less the
   * removed ones, plus the new ones; a single-valued variable is replaced. In update mode the
   * values of the existing Makefile are kept the same way.
   */
  public void generateMakefile(String makefilePath, boolean update) throws IOException {
    Path path = Paths.get(makefilePath);
    List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i);
      int equals = line.indexOf('=');
      // The name is everything before the first '=', trimmed, so "OPT := -Og" gives "OPT :" and
      // that line is copied unchanged.
      String variable = equals > 0 ? line.substring(0, equals).trim() : "";
      // Tab-indented recipe lines and comments are never treated as assignments; a variable
      // collected by the setters but absent from the file is not written at all.
      if (!line.startsWith("\t") && !line.startsWith("#") && (toAdd.containsKey(variable)
              || toRemove.containsKey(variable) || scalars.containsKey(variable))) {
        // the value may go on over continuation lines
        StringBuilder value = new StringBuilder(line.substring(equals + 1));
        // Each trailing backslash is dropped and the next line joined with a space, so "C_SOURCES
        // = \" followed by "a.c \" and "b.c" collapses into one value.
        while (line.endsWith("\\") && i + 1 < lines.size()) {
          value.setLength(value.length() - 1);
          line = lines.get(++i);
          value.append(' ').append(line);
        }
        out.addAll(assignment(variable, value.toString()));
      } else {
        out.add(line);
      }
    }
    // The whole file is rewritten in UTF-8, with lines that were not touched kept verbatim.
    Files.write(path, out, StandardCharsets.UTF_8);
    // Clearing prepares for the next configuration, so generateMakefile has to be called once
    // after each configuration's setters.
    toAdd.clear();
    toRemove.clear();
    scalars.clear();
  }

  private List<String> assignment(String variable, String value) {
    List<String> lines = new ArrayList<>();
    if (scalars.containsKey(variable)) {
      // The trim keeps an empty value from leaving a trailing space: an empty FPU becomes "FPU =".
      lines.add((variable + " = " + scalars.get(variable)).trim());
      return lines;
    }
    Set<String> values = new LinkedHashSet<>();
    // The old value is split on whitespace into an ordered set, so existing entries keep their
    // order and repeats collapse.
    for (String item : value.trim().split("\\s+")) {
      if (!item.isEmpty()) {
        values.add(item);
      }
    }
    if (toRemove.containsKey(variable)) {
      values.removeAll(toRemove.get(variable));
    }
    if (toAdd.containsKey(variable)) {
      // New values go after the surviving ones: existing "-DA -DB" with "-DA" removed and "-DC"
      // added gives "-DB" then "-DC".
      values.addAll(toAdd.get(variable));
    }
    if (values.isEmpty()) {
      lines.add(variable + " =");
      return lines;
    }
    // Each value goes on its own continuation line, and every line but the last ends with " \".
    lines.add(variable + " = \\");
    List<String> items = new ArrayList<>(values);
    for (int i = 0; i < items.size(); i++) {
      lines.add(items.get(i) + (i < items.size() - 1 ? " \\" : ""));
    }
    return lines;
  }
}
