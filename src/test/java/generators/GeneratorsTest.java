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
import java.util.function.UnaryOperator;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Document;

import Util.Setting;
import convertor.Convertor;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.RideParser;
import project.IFile;
import project.IGroup;
import result.Result;

/**
 * The EWARM, MDK-ARM and RIDE generators write a project from the .scratch sample as Convertor
 * runs them; the project's own parser for that format reads it back. The sample's three
 * configurations: an STM32F407, the CM7 core of an STM32H745 and a device the database lacks.
 */
class GeneratorsTest {

  private static final String F4 = "/Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/";
  private static final String H7 = "/Drivers/CMSIS/Device/ST/STM32H7xx/Source/Templates/";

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

  private static IFile userFile(Vector<IGroup> groups, String name) {
    return file(group(group(groups, "Application").getSubGroups(), "User"), name);
  }

  /**
   * The list without the empty entry a parser reads from an empty list element.
   */
  private static Vector<String> values(Vector<String> list) {
    Vector<String> values = new Vector<>(list);
    values.remove("");
    return values;
  }

  private String read(String file) throws Exception {
    return FileUtils.readFileToString(new File(file), StandardCharsets.UTF_8);
  }

  private void write(String file, String content) throws Exception {
    FileUtils.writeStringToFile(new File(tmp + file), content, StandardCharsets.UTF_8);
  }

  /**
   * Writes the sample description, with its project, CMSIS and HAL folders in tmp and edited, and
   * returns its path.
   */
  private String scratch(UnaryOperator<String> edit) throws Exception {
    write("/Demo.scratch", edit.apply(read("src/test/resources/projects/scratch/Demo.scratch")
            .replace("<ProjectPath>out</ProjectPath>", "<ProjectPath>" + tmp + "</ProjectPath>")
            .replace("<HAL_Driver>..</HAL_Driver>", "<HAL_Driver>" + tmp + "</HAL_Driver>")
            .replace("<CMSIS>../Drivers/CMSIS</CMSIS>", "<CMSIS>" + tmp + "/Drivers/CMSIS</CMSIS>")
            .replace("<name>F407</name>", "<name>F407</name>\n<heapSize>0x400</heapSize>")));
    return tmp + "/Demo.scratch";
  }

  /**
   * Generates the edited sample for the tool (its Toolchain) as a caller does.
   */
  private Convertor generate(String tool, UnaryOperator<String> edit) throws Exception {
    Convertor convertor = new Convertor();
    convertor.generate(scratch(s -> edit.apply(s).replace("<Toolchain>EWARM</Toolchain>", "<Toolchain>" + tool + "</Toolchain>")));
    assertTrue(convertor.getResult().getErrors().isEmpty(), convertor.getResult().getErrors().toString());
    return convertor;
  }

  /**
   * Configurations, devices, C defines and include folders read back equal the description's.
   */
  private static void assertSameSettings(Setting expected, Parser actual) throws Exception {
    assertEquals(expected.getConfigs(), actual.getConfigs());
    assertEquals(expected.getDevice(), actual.getDeviceType());
    for (String config : expected.getConfigs()) {
      assertEquals(expected.getCDefines().get(config), values(actual.getCDefines().get(config)), config);
      assertEquals(expected.getCIncludes().get(config), values(actual.getCIncludes().get(config)), config);
    }
  }

  /**
   * Besides, the cores and the User files (test.c left out of the H745 build) read back.
   */
  private static void assertSameProject(Setting expected, Parser actual) throws Exception {
    assertSameSettings(expected, actual);
    assertEquals(Map.of("H745_CM7", "CM7"), actual.getCpuCoreByConfig());
    assertEquals("../Src/main.c", userFile(actual.getGroups(), "main.c").getPath());
    assertEquals(v("H745_CM7"), userFile(actual.getGroups(), "test.c").getExcludedConfigs());
  }

  /**
   * The description as the scratch parser reads it (the device's defines, CMSIS includes and
   * memories added from the database), then the EWARM project: each configuration builds its
   * own startup file (the others exclude it) and links with its own linker file, also when its
   * startup file is missing; the copied linker file gets the configuration's heap size.
   */
  @Test
  void ewarm() throws Exception {
    // the files the database names, but the H745's startup file
    write(F4 + "iar/startup_stm32f407xx.s", "; startup\n");
    write(F4 + "iar/linker/stm32f407xx_flash.icf", "define symbol __ICFEDIT_size_heap__ = 0x100;\n");
    write(H7 + "iar/linker/stm32h745xx_flash_CM7.icf", "define symbol __ICFEDIT_size_heap__ = 0x100;\n");
    Convertor convertor = generate("EWARM", s -> s);
    Setting s = convertor.getSetting();

    assertEquals(v("F407", "H745_CM7", "Unknown"), s.getConfigs());
    assertEquals("STM32H745ZITx", s.getDevice().get("H745_CM7"));
    assertEquals(Map.of("H745_CM7", "CM7"), s.getCpuCoreByConfig());
    assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("F407"));
    assertEquals(v("STM32H745xx"), s.getCDefines().get("H745_CM7"));
    assertEquals(v("../Inc", tmp + "/Drivers/CMSIS/Include", tmp + "/Drivers/CMSIS/Device/ST/STM32F4xx/Include"), s.getCIncludes().get("F407"));
    assertEquals(v("H745_CM7"), userFile(s.getGroupes(), "test.c").getExcludedConfigs());
    assertEquals("CMSIS", group(s.getGroupes(), "Drivers").getSubGroups().get(0).getName());
    // the ITCM map of one configuration (icfloc 2) does not pass to the ones read after it
    assertEquals("{ROM=[rx, 0x08000000, 1024], RAM=[xrw, 0x20000000, 128], CCMRAM=[xrw, 0x10000000, 64]}", s.getMemoryRegions().get("F407").toString());
    // an unknown device: no files, no regions, and the database's warning
    assertTrue(s.getMemoryRegions().get("Unknown").isEmpty());
    assertEquals(v("Unable to return startup file, the specified device STM32X999ZZTx is not supported",
            "No such startup file: " + tmp + H7 + "iar/startup_stm32h745xx_CM7.s"), convertor.getResult().getWarnings());

    String dir = tmp + "/EWARM";
    IARParser iar = new IARParser(dir + "/Demo.ewp", new Result());
    assertSameProject(s, iar);
    assertEquals(v("$WS_DIR$\\Demo.ewp"), new IARParser(dir + "/Project.eww", new Result()).getWorkSpaceFiles());
    assertEquals(v("F407", "H745_CM7", "Unknown"), new IARParser(dir + "/Demo.ewd", new Result()).getConfigs());

    Document doc = ProjectXml.load(dir + "/Demo.ewp");
    String startup = "/project/group[name='Application']/group[name='EWARM']/file";
    assertEquals("$PROJ_DIR$\\startup_stm32f407xx.s", ProjectXml.first(doc, startup + "/name").getTextContent());
    assertEquals(1, ProjectXml.select(doc, startup).size());
    assertEquals("H745_CM7 Unknown", String.join(" ", ProjectXml.first(doc, startup + "/excluded").getTextContent().trim().split("\\s+")));
    String icf = "/project/configuration[name='%s']/settings[name='ILINK']/data/option[name='IlinkIcfFile']/state";
    assertEquals("$PROJ_DIR$\\stm32h745xx_flash_CM7.icf", ProjectXml.first(doc, String.format(icf, "H745_CM7")).getTextContent());
    assertEquals("$PROJ_DIR$\\stm32f407xx_flash.icf", ProjectXml.first(doc, String.format(icf, "F407")).getTextContent());
    assertEquals("define symbol __ICFEDIT_size_heap__ = 0x400;\r\n", read(dir + "/stm32f407xx_flash.icf"));
  }

  /**
   * MDK-ARM: the Cpu string carries the device's memory map and its core; each Target lists its
   * own startup file, whose copy gets the configuration's heap size (Keil keeps it in the startup
   * file).
   */
  @Test
  void mdkArm() throws Exception {
    write(F4 + "arm/startup_stm32f407xx.s", "Heap_Size       EQU     0x200\n");
    write(H7 + "arm/startup_stm32h745xx_CM7.s", "Heap_Size       EQU     0x200\n");
    Setting s = generate("MDK-ARM", x -> x).getSetting();

    String dir = tmp + "/MDK-ARM";
    KeilParser keil = new KeilParser(dir + "/Demo.uvprojx", new Result());
    assertSameProject(s, keil);
    assertEquals("{IROM=[rx, 0x08000000, 1024], IRAM=[xrw, 0x20000000, 128], IRAM2=[xrw, 0x10000000, 64]}", keil.getMemoryRegions().get("F407").toString());
    Document doc = ProjectXml.load(dir + "/Demo.uvprojx");
    assertEquals("-pCM7", ProjectXml.first(doc, "//Target[TargetName='H745_CM7']//TargetDlgDllArguments").getTextContent());
    assertEquals("Keil.STM32F4xx_DFP", ProjectXml.first(doc, "//Target[TargetName='F407']//PackID").getTextContent());
    assertEquals(3, ProjectXml.select(ProjectXml.load(dir + "/Demo.uvoptx"), "/ProjectOpt/Target").size());

    String group = "//Target[TargetName='%s']/Groups/Group[GroupName='Application/MDK-ARM']/Files/File/FilePath";
    assertEquals("startup_stm32f407xx.s", ProjectXml.first(doc, String.format(group, "F407")).getTextContent());
    assertEquals(1, ProjectXml.select(doc, String.format(group, "F407")).size());
    assertTrue(ProjectXml.first(doc, String.format(group, "H745_CM7")).getTextContent().startsWith("startup_stm32h745xx_CM7"));
    assertEquals("Heap_Size       EQU     0x400\n", read(dir + "/startup_stm32f407xx.s"));
  }

  @Test
  void ride() throws Exception {
    Setting s = generate("RIDE", x -> x).getSetting();

    String rapp = tmp + "/RIDE/Demo.rapp";
    assertSameSettings(s, new RideParser(rapp, new Result()));
    Map<String, Vector<Vector<String>>> files = new RideParser(rapp, new Result()).getFiles();
    assertEquals("[[Notexcluded]]", files.get("Application/User/../Src/main.c_H745_CM7").toString());
    assertEquals("[[excluded], [], []]", files.get("Application/User/../Src/test.c_H745_CM7").toString());
    assertEquals("[[Notexcluded]]", files.get("Application/User/../Src/test.c_F407").toString());
    Document rprj = ProjectXml.load(tmp + "/RIDE/Demo.rprj");
    assertEquals(".\\Demo.rapp", ProjectXml.first(rprj, "/Project/Items/Application").getAttribute("Path"));
    assertEquals(3, ProjectXml.select(rprj, "/Project/Configs/Config").size());
  }

  /**
   * An update removes the files, C defines and include folders the description lists to remove,
   * and keeps the rest.
   */
  @ParameterizedTest
  @ValueSource(strings = {"EWARM", "MDK-ARM", "RIDE"})
  void update(String tool) throws Exception {
    generate(tool, s -> s);
    String source = scratch(s -> s.replace("<Toolchain>EWARM</Toolchain>", "<Toolchain>" + tool + "</Toolchain>")
            .replaceAll("(?s)<Cincludes>.*?</Cincludes>", "")
            .replaceAll("(?s)<file>\\s*<name>../Src/test.c</name>.*?</file>", "")
            .replace("</configs>", "</configs>\n<filestoremove><file><name>../Src/test.c</name></file></filestoremove>"
                    + "\n<inctoremove><Cincludes><include>../Inc</include></Cincludes></inctoremove>"
                    + "\n<definestoremove><Cdefines><define>USE_HAL_DRIVER</define></Cdefines></definestoremove>"));
    Convertor convertor = new Convertor();
    convertor.updateProject(source);
    assertTrue(convertor.getResult().getErrors().isEmpty());

    String project = tmp + "/" + tool + "/Demo" + (tool.equals("EWARM") ? ".ewp" : tool.equals("MDK-ARM") ? ".uvprojx" : ".rapp");
    Parser parser = tool.equals("EWARM") ? new IARParser(project, new Result())
            : tool.equals("MDK-ARM") ? new KeilParser(project, new Result()) : new RideParser(project, new Result());
    assertEquals(v("STM32F407xx"), values(parser.getCDefines().get("F407")));
    assertEquals(v(tmp + "/Drivers/CMSIS/Include", tmp + "/Drivers/CMSIS/Device/ST/STM32F4xx/Include"), values(parser.getCIncludes().get("F407")));
    if (tool.equals("RIDE")) {
      Map<String, Vector<Vector<String>>> files = ((RideParser) parser).getFiles();
      assertNull(files.get("Application/User/../Src/test.c_F407"));
      assertNotNull(files.get("Application/User/../Src/main.c_F407"));
    } else {
      assertNull(userFile(parser.getGroups(), "test.c"));
      assertNotNull(userFile(parser.getGroups(), "main.c"));
    }
  }

  /**
   * The description's Toolversion picks the ewp template: EWARM 8 projects (fileVersion 3) name
   * the FPU option FPU2, older ones FPU.
   */
  @ParameterizedTest
  @CsvSource({"6, 2, FPU", "7, 2, FPU", "8, 3, FPU2"})
  void ewpVersion(String toolVersion, String fileVersion, String fpuOption) throws Exception {
    generate("EWARM", s -> s.replace("<Toolversion>8</Toolversion>", "<Toolversion>" + toolVersion + "</Toolversion>"));
    Document doc = ProjectXml.load(tmp + "/EWARM/Demo.ewp");

    assertEquals(fileVersion, ProjectXml.first(doc, "/project/fileVersion").getTextContent());
    String fpu = "/project/configuration[name='F407']/settings[name='General']/data/option[name='" + fpuOption + "']/state";
    assertEquals(fpuOption.equals("FPU2") ? "4" : "5", ProjectXml.first(doc, fpu).getTextContent());
  }
}
