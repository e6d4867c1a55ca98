package generators;

import Util.Functions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import result.Result;

import stm32Families.Families;

/**
 * Edits the Eclipse CDT files of a SW4STM32 (System Workbench, Ac6 toolchain) project. The files
 * have the same layout as the TrueSTUDIO ones; the tools and options carry the Ac6 names the
 * SysWbParser reads back.
 */
public class SysWbgenerator extends TrueStudioGenerator {

  public SysWbgenerator(Result res) {
    super(res);
    toolFolder = "SW4STM32";
    compilerTools = new String[]{"MCU GCC Compiler", "MCU G++ Compiler"};
    assemblerTool = "MCU GCC Assembler";
    linkerTool = "MCU GCC Linker";
    linkerScriptOption = "Linker Script (-T)";
    linkerFlagsOption = "Linker flags";
    mcuOption = "Mcu";
    objcopy = "arm-none-eabi-objcopy";
    optimizationLevels = new String[]{"none", "optimize", "more", "most", "size", "most", "debug"};
  }

  @Override
  protected String getIdeDeviceName(String device) throws IOException {
    return Families.getSw4Stm32Family(device, getDevicedb());
  }

  /**
   * Besides the device, the board of the project is written when one is known.
   */
  @Override
  public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs,
          String projectFile) throws IOException {
    super.setDeviceType(deviceByConfig, cpuCoreByConfig, configs, projectFile);
    String board = configValue(Families.mxboard);
    if (!isCproject(projectFile) || board == null || board.isEmpty() || configValue(deviceByConfig) == null) {
      return;
    }
    Document doc = load(projectFile);
    setAttributes(select(doc, "//configuration/folderInfo/toolChain/option[@name='Board']"), "value", board);
    save(doc, projectFile);
  }

  /**
   * On a multi-core device each core is a configuration of its own; the core names the artifact
   * ("${ProjName}_CM4"), which is how the merged project tells the cores apart.
   */
  @Override
  public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile) throws IOException {
    String core = configValue(cpuCoreByConfig);
    if (!isCproject(projectFile) || core == null || core.isEmpty()) {
      return;
    }
    Document doc = load(projectFile);
    setAttributes(configurations(doc), "artifactName", "${ProjName}_" + core);
    save(doc, projectFile);
  }

  @Override
  public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile, int toolVersion)
          throws IOException {
    String device = configValue(deviceByConfig);
    if (!isCproject(projectFile) || device == null) {
      return;
    }
    String fpu = MakefileGenerator.getFpu(MakefileGenerator.getCore(device, configValue(cpuCoreByConfig)), getFpuKind(deviceByConfig));
    Document doc = load(projectFile);
    setChoices(select(doc, "//configuration/folderInfo/toolChain/option[@name='Floating point hardware']"), fpu != null ? fpu : "no");
    setChoices(select(doc, "//configuration/folderInfo/toolChain/option[@name='Floating-point ABI']"), fpu != null ? "hard" : "soft");
    save(doc, projectFile);
  }

  /**
   * Draws new CDT identifiers for a new project, so the configurations of a multi-core device
   * stay distinct once merged into one .cproject.
   */
  @Override
  public void setCdtUid(String cprojectfile) {
    try {
      if (isCproject(cprojectfile)) {
        Document doc = load(cprojectfile);
        renewIds(doc);
        save(doc, cprojectfile);
      }
    } catch (IOException ex) {
      result.AddError(cprojectfile + ": " + ex.getMessage());
    }
  }

  /**
   * For a custom board the board description is written beside the .cproject, from the custom
   * board template, with the device and the debug probe of the configuration.
   */
  @Override
  public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
          Map<String, String> debugPortMap, String projectFile, int toolVersion, String configName) throws IOException {
    if (!isCproject(projectFile) || board_ == null) {
      return;
    }
    String device = configValue(deviceByConfig);
    String probe = configValue(debugPortMap);
    String boardFile = Functions.getParent(projectFile) + Functions.getSeparator() + "custom.xml";
    writeTemplate(board_, boardFile, "%STM32device%", device != null ? device : "",
            "%debugprobe%", probe != null ? probe : "");
  }

  /**
   * A Secure Engine core binary initializes its own data: the data_init.c template is written
   * beside syscalls.c and linked into the project.
   */
  @Override
  public void generateDataInitFile(String path) throws IOException, ParserConfigurationException, SAXException {
    if (!isProject(path)) {
      return;
    }
    String folder = withSourceEntries ? Functions.getParent(path) : Functions.getParent(Functions.getParent(path));
    String dataInitFile = folder + Functions.getSeparator() + "data_init.c";
    writeTemplate(sw_data_init_, dataInitFile);
    if (!withSourceEntries) {
      Document doc = load(path);
      addFileLink(doc, "Application/" + toolFolder, "data_init.c", linkLocation(path, dataInitFile));
      save(doc, path);
    }
  }

  /**
   * Copies a text template, replacing each given keyword by the value that follows it.
   */
  private void writeTemplate(URL template, String file, String... keywordsAndValues) throws IOException {
    try (Scanner sc = new Scanner(template.openStream(), "UTF-8");
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(file)), StandardCharsets.UTF_8))) {
      while (sc.hasNextLine()) {
        String line = sc.nextLine();
        for (int i = 0; i + 1 < keywordsAndValues.length; i += 2) {
          line = line.replace(keywordsAndValues[i], keywordsAndValues[i + 1]);
        }
        out.write(line + "\r\n");
      }
    }
  }
}
