package generators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Document;

import Util.Setting;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.ParserRun;
import parsers.RideParser;
import project.IFile;
import project.IGroup;
import result.Result;

/**
 * Each generator writes a project from the .scratch sample through its own methods, in
 * Convertor's order; the project's own parser for that format reads it back.
 */
class GeneratorsTest {

  private static final String SAMPLE = ParserRun.sample("scratch/Demo.scratch");

  @TempDir
  Path tmp;

  private static Vector<String> v(String... values) {
    return new Vector<>(Arrays.asList(values));
  }

  private static IGroup group(Vector<IGroup> groups, String name) {
    return groups.stream().filter(g -> g.getName().equals(name)).findFirst().orElseThrow();
  }

  private static IFile file(IGroup group, String name) {
    return group.getFiles().stream().filter(f -> f.getName().equals(name)).findFirst().orElse(null);
  }

  /**
   * The list without the empty entry a parser reads from an empty list element.
   */
  private static Vector<String> values(Vector<String> list) {
    Vector<String> values = new Vector<>(list);
    values.remove("");
    return values;
  }

  private static Setting read(Parser parser, Result result, String dir, String dest) throws Exception {
    return ParserRun.read(parser, result, dir, dest);
  }

  /**
   * Configurations, devices, C defines and include folders read back equal the description's.
   */
  private static void assertSameSettings(Setting expected, Setting actual) {
    assertEquals(expected.getConfigs(), actual.getConfigs());
    assertEquals(expected.getDevice(), actual.getDevice());
    for (String config : expected.getConfigs()) {
      assertEquals(expected.getCDefines().get(config), values(actual.getCDefines().get(config)), config);
      assertEquals(expected.getCIncludes().get(config), values(actual.getCIncludes().get(config)), config);
    }
  }

  @Test
  void ewarm() throws Exception {
    Generation gen = Generation.scratch(SAMPLE, tmp + "/EWARM", "EWARM", false);
    String ewp = gen.ewarm();
    Result result = new Result();
    Setting s = read(new IARParser(ewp, result), result, gen.dir, "EWARM");

    assertSameSettings(gen.settings, s);
    assertEquals(Map.of("H745_CM7", "CM7"), s.getCpuCoreByConfig());
    IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
    assertEquals("../Src/main.c", file(user, "main.c").getPath());
    assertEquals(v("H745_CM7"), file(user, "test.c").getExcludedConfigs());
    assertEquals(v("$WS_DIR$\\Demo.ewp"), new IARParser(gen.dir + "/Project.eww", result).getWorkSpaceFiles());
    assertEquals(v("F407", "H745_CM7", "Unknown"), new IARParser(gen.dir + "/Demo.ewd", result).getConfigs());
  }

  @Test
  void mdkArm() throws Exception {
    Generation gen = Generation.scratch(SAMPLE, tmp + "/MDK-ARM", "MDK-ARM", false);
    String uvprojx = gen.keil();
    Result result = new Result();
    Setting s = read(new KeilParser(uvprojx, result), result, gen.dir, "MDK-ARM");

    assertTrue(uvprojx.endsWith(".uvprojx"));
    assertSameSettings(gen.settings, s);
    assertEquals(Map.of("H745_CM7", "CM7"), s.getCpuCoreByConfig());
    IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
    assertEquals("../Src/main.c", file(user, "main.c").getPath());
    assertEquals(v("H745_CM7"), file(user, "test.c").getExcludedConfigs());
    // the Cpu string carries the device's memory map (from the database) and its core
    assertEquals(gen.settings.getMemoryRegions().get("F407"), s.getMemoryRegions().get("F407"));
    Document doc = ProjectXml.load(uvprojx);
    assertEquals("-pCM7", ProjectXml.first(doc, "//Target[TargetName='H745_CM7']//TargetDlgDllArguments").getTextContent());
    assertEquals("Keil.STM32F4xx_DFP", ProjectXml.first(doc, "//Target[TargetName='F407']//PackID").getTextContent());
    assertEquals(3, ProjectXml.select(ProjectXml.load(gen.dir + "/Demo.uvoptx"), "/ProjectOpt/Target").size());
  }

  @Test
  void ride() throws Exception {
    Generation gen = Generation.scratch(SAMPLE, tmp + "/RIDE", "RIDE", false);
    String rapp = gen.ride();
    Result result = new Result();
    Setting s = read(new RideParser(rapp, result), result, gen.dir, "RIDE");

    assertSameSettings(gen.settings, s);
    Map<String, Vector<Vector<String>>> files = new RideParser(rapp, result).getFiles();
    assertEquals("[[Notexcluded]]", files.get("Application/User/../Src/main.c_H745_CM7").toString());
    assertEquals("[[excluded], [], []]", files.get("Application/User/../Src/test.c_H745_CM7").toString());
    assertEquals("[[Notexcluded]]", files.get("Application/User/../Src/test.c_F407").toString());
    Document rprj = ProjectXml.load(gen.dir + "/Demo.rprj");
    assertEquals(".\\Demo.rapp", ProjectXml.first(rprj, "/Project/Items/Application").getAttribute("Path"));
    assertEquals(3, ProjectXml.select(rprj, "/Project/Configs/Config").size());
  }

  /**
   * Converting the EWARM project to MDK-ARM keeps its settings; the configuration without CMSIS
   * include (the unknown device) has no driver folder, and the copies of the others go on.
   */
  @Test
  void ewarmToMdkArm() throws Exception {
    Generation gen = Generation.scratch(SAMPLE, tmp + "/EWARM", "EWARM", false);
    String ewp = gen.ewarm();
    Result result = new Result();
    Generation conv = new Generation(new IARParser(ewp, result), result, ewp, tmp + "/MDK-ARM", "MDK-ARM", false, 5);
    String uvprojx = conv.keil();
    Setting s = read(new KeilParser(uvprojx, result), result, conv.dir, "MDK-ARM");

    assertTrue(uvprojx.endsWith("/MDK-ARM/Demo.uvprojx"));
    assertSameSettings(conv.settings, s);
    assertEquals(gen.settings.getCDefines(), conv.settings.getCDefines());
    IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
    assertEquals(v("H745_CM7"), file(user, "test.c").getExcludedConfigs());
  }

  /**
   * An update removes the files, C defines and include folders the description lists to remove,
   * and keeps the rest.
   */
  @ParameterizedTest
  @ValueSource(strings = {"EWARM", "MDK-ARM", "RIDE"})
  void update(String tool) throws Exception {
    String dir = tmp + "/" + tool;
    Generation gen = Generation.scratch(SAMPLE, dir, tool, false);
    String project = tool.equals("EWARM") ? gen.ewarm() : tool.equals("MDK-ARM") ? gen.keil() : gen.ride();
    String scratch = FileUtils.readFileToString(new File(SAMPLE), StandardCharsets.UTF_8)
            .replaceAll("(?s)<Cincludes>.*?</Cincludes>", "")
            .replaceAll("(?s)<file>\\s*<name>../Src/test.c</name>.*?</file>", "")
            .replace("</configs>", "</configs>\n    <filestoremove>\n        <file>\n            <name>../Src/test.c</name>\n        </file>\n    </filestoremove>"
                    + "\n    <inctoremove>\n        <Cincludes>\n            <include>../Inc</include>\n        </Cincludes>\n    </inctoremove>"
                    + "\n    <definestoremove>\n        <Cdefines>\n            <define>USE_HAL_DRIVER</define>\n        </Cdefines>\n    </definestoremove>");
    File updated = tmp.resolve("Update.scratch").toFile();
    FileUtils.writeStringToFile(updated, scratch, StandardCharsets.UTF_8);
    Generation upd = Generation.scratch(updated.getPath(), dir, tool, true);
    if (tool.equals("EWARM")) {
      upd.ewarm();
    } else if (tool.equals("MDK-ARM")) {
      upd.keil();
    } else {
      upd.ride();
    }
    Result result = new Result();
    Parser parser = tool.equals("EWARM") ? new IARParser(project, result)
            : tool.equals("MDK-ARM") ? new KeilParser(project, result) : new RideParser(project, result);
    Setting s = read(parser, result, dir, tool);

    assertEquals(v("STM32F407xx"), values(s.getCDefines().get("F407")));
    assertEquals(v("../Drivers/CMSIS/Include", "../Drivers/CMSIS/Device/ST/STM32F4xx/Include"), values(s.getCIncludes().get("F407")));
    if (tool.equals("RIDE")) {
      Map<String, Vector<Vector<String>>> files = new RideParser(project, result).getFiles();
      assertNull(files.get("Application/User/../Src/test.c_F407"));
      assertNotNull(files.get("Application/User/../Src/main.c_F407"));
    } else {
      IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
      assertNull(file(user, "test.c"));
      assertNotNull(file(user, "main.c"));
    }
  }

  /**
   * Each configuration builds its own startup file (the others exclude it) and links with its
   * own linker file, also when its startup file is missing; the copied linker file gets the
   * configuration's heap size.
   */
  @Test
  void startupAndLinkerPerConfig() throws Exception {
    String hal = tmp.toString();
    String scratch = FileUtils.readFileToString(new File(SAMPLE), StandardCharsets.UTF_8)
            .replace("<HAL_Driver>..</HAL_Driver>", "<HAL_Driver>" + hal + "</HAL_Driver>")
            .replace("<CMSIS>../Drivers/CMSIS</CMSIS>", "<CMSIS>" + hal + "/Drivers/CMSIS</CMSIS>")
            .replace("<name>F407</name>", "<name>F407</name>\n            <heapSize>0x400</heapSize>");
    File source = tmp.resolve("Demo.scratch").toFile();
    FileUtils.writeStringToFile(source, scratch, StandardCharsets.UTF_8);
    Generation gen = Generation.scratch(source.getPath(), tmp + "/EWARM", "EWARM", false);
    // the files the database names, but the H745's startup file
    for (String config : new String[]{"F407", "H745_CM7"}) {
      String linker = gen.settings.getLinkerFiles().get(config).get(0);
      FileUtils.writeStringToFile(new File(linker), "define symbol __ICFEDIT_size_heap__ = 0x100;\n", StandardCharsets.UTF_8);
    }
    FileUtils.writeStringToFile(new File(gen.settings.getStartupFiles().get("F407").get(0)), "; startup\n", StandardCharsets.UTF_8);
    String ewp = gen.ewarm();

    Document doc = ProjectXml.load(ewp);
    String startup = "/project/group[name='Application']/group[name='EWARM']/file";
    assertEquals("$PROJ_DIR$\\startup_stm32f407xx.s", ProjectXml.first(doc, startup + "/name").getTextContent());
    assertEquals(1, ProjectXml.select(doc, startup).size());
    assertEquals("H745_CM7 Unknown", String.join(" ", ProjectXml.first(doc, startup + "/excluded").getTextContent().trim().split("\\s+")));
    String icf = "/project/configuration[name='%s']/settings[name='ILINK']/data/option[name='IlinkIcfFile']/state";
    assertEquals("$PROJ_DIR$\\stm32h745xx_flash_CM7.icf", ProjectXml.first(doc, String.format(icf, "H745_CM7")).getTextContent());
    assertEquals("$PROJ_DIR$\\stm32f407xx_flash.icf", ProjectXml.first(doc, String.format(icf, "F407")).getTextContent());
    // the copied linker file gets the configuration's heap size
    assertEquals("define symbol __ICFEDIT_size_heap__ = 0x400;\r\n",
            FileUtils.readFileToString(new File(tmp + "/EWARM/stm32f407xx_flash.icf"), StandardCharsets.UTF_8));
  }

  /**
   * MDK-ARM: each Target lists its own startup file, whose copy gets the configuration's heap
   * size (Keil keeps it in the startup file).
   */
  @Test
  void mdkArmStartupPerTarget() throws Exception {
    String hal = tmp.toString();
    String scratch = FileUtils.readFileToString(new File(SAMPLE), StandardCharsets.UTF_8)
            .replace("<Toolchain>EWARM</Toolchain>", "<Toolchain>MDK-ARM</Toolchain>")
            .replace("<HAL_Driver>..</HAL_Driver>", "<HAL_Driver>" + hal + "</HAL_Driver>")
            .replace("<name>F407</name>", "<name>F407</name>\n            <heapSize>0x400</heapSize>");
    File source = tmp.resolve("Demo.scratch").toFile();
    FileUtils.writeStringToFile(source, scratch, StandardCharsets.UTF_8);
    Generation gen = Generation.scratch(source.getPath(), tmp + "/MDK-ARM", "MDK-ARM", false);
    for (String config : new String[]{"F407", "H745_CM7"}) {
      String startup = gen.settings.getStartupFiles().get(config).get(0);
      FileUtils.writeStringToFile(new File(startup), "Heap_Size       EQU     0x200\n", StandardCharsets.UTF_8);
    }
    Document doc = ProjectXml.load(gen.keil());

    String group = "//Target[TargetName='%s']/Groups/Group[GroupName='Application/MDK-ARM']/Files/File/FilePath";
    assertEquals("startup_stm32f407xx.s", ProjectXml.first(doc, String.format(group, "F407")).getTextContent());
    assertEquals(1, ProjectXml.select(doc, String.format(group, "F407")).size());
    assertTrue(ProjectXml.first(doc, String.format(group, "H745_CM7")).getTextContent().startsWith("startup_stm32h745xx_CM7"));
    assertEquals("Heap_Size       EQU     0x400\n",
            FileUtils.readFileToString(new File(tmp + "/MDK-ARM/startup_stm32f407xx.s"), StandardCharsets.UTF_8));
  }

  /**
   * Toolversion picks the ewp template: EWARM 8 projects (fileVersion 3) name the FPU option
   * FPU2, older ones FPU; both read back.
   */
  @ParameterizedTest
  @CsvSource({"6, 2, FPU", "7, 2, FPU", "8, 3, FPU2"})
  void ewpVersion(String toolVersion, String fileVersion, String fpuOption) throws Exception {
    String scratch = FileUtils.readFileToString(new File(SAMPLE), StandardCharsets.UTF_8)
            .replace("<Toolversion>8</Toolversion>", "<Toolversion>" + toolVersion + "</Toolversion>");
    File source = tmp.resolve("Demo.scratch").toFile();
    FileUtils.writeStringToFile(source, scratch, StandardCharsets.UTF_8);
    Generation gen = Generation.scratch(source.getPath(), tmp + "/EWARM", "EWARM", false);
    Document doc = ProjectXml.load(gen.ewarm());

    assertEquals(fileVersion, ProjectXml.first(doc, "/project/fileVersion").getTextContent());
    String fpu = "/project/configuration[name='F407']/settings[name='General']/data/option[name='" + fpuOption + "']/state";
    assertEquals(fpuOption.equals("FPU2") ? "4" : "5", ProjectXml.first(doc, fpu).getTextContent());
  }
}
