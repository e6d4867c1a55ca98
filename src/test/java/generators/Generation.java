package generators;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import Util.Functions;
import Util.Setting;
import parsers.FromScratchParser;
import parsers.Parser;
import parsers.ParserRun;
import result.Result;

/**
 * Test helper: generates a project from a .scratch file (or a project a parser reads) through a
 * generator's own methods, in
 * the order Convertor runs them (generateEWARMFiles, generateKeilFiles, generateRideFiles and
 * generateProject), into the folder dir.
 */
class Generation {

  final Result result;
  final String dir;
  final boolean update;
  final int version;
  final Setting settings;
  /** the name of the project files: the source file's, or the project name of a .scratch */
  final String name;
  Generator generator;

  /**
   * From the project source that the parser reads (a conversion), for the given tool version.
   */
  Generation(Parser parser, Result result, String source, String dir, String dest, boolean update, int version) throws Exception {
    this.result = result;
    this.dir = dir;
    this.update = update;
    this.version = version;
    new File(dir).mkdirs();
    parser.setUpdate(update);
    settings = ParserRun.read(parser, result, dir, dest);
    if (update) {
      settings.setFilesToRemove(parser.getFilesToRemove());
    }
    name = parser instanceof FromScratchParser ? settings.getProjectName() : Functions.getFile(source);
  }

  /**
   * From a .scratch file, for its Toolversion.
   */
  static Generation scratch(String scratch, String dir, String dest, boolean update) throws Exception {
    Result result = new Result();
    FromScratchParser parser = new FromScratchParser(scratch, result);
    return new Generation(parser, result, scratch, dir, dest, update, parser.getToolVersion());
  }

  private void use(Generator g) {
    generator = g;
    g.setSettings(settings);
    g.setUserDataPath(dir);
    g.setDeviceDataBase(ParserRun.DB);
    if (update) {
      g.enableUpdate();
    }
  }

  /**
   * The bundled template, of the version Convertor.getTemplateVers gives the tool version.
   */
  static URL template(String prefix) {
    return Generation.class.getResource("/templates/" + prefix + ".xml");
  }

  private void copy(URL template, String file) throws Exception {
    if (!update) {
      try (InputStream in = template.openStream()) {
        FileUtils.copyInputStreamToFile(in, new File(file));
      }
    }
  }

  String ewarm() throws Exception {
    String vers = version == 8 ? "3.0" : version == 7 ? "2.0" : "1.0";
    use(new IARGenerator(result));
    generator.setTchainTemplate(template("ewp_" + vers));
    String ewp = dir + "/" + name + ".ewp";
    copy(template("ewp_" + vers), ewp);
    generator.setProjectNature(settings.getProjectNature(), ewp);
    project(ewp);
    String ewd = dir + "/" + name + ".ewd";
    copy(template("ewd_" + vers), ewd);
    project(ewd);
    String eww = dir + "/Project.eww";
    copy(template("eww_1.0"), eww);
    generator.setWorkSpaceFile(name + ".ewp", eww);
    copyDeviceFiles(false);
    if (settings.getLinkerFiles() != null) {
      generator.setLinkerPath(ewp);
    }
    // Convertor.prettyFormat
    org.jdom.Document doc = new SAXBuilder().build(new File(ewp));
    try (FileWriter fw = new FileWriter(ewp)) {
      new XMLOutputter(Format.getPrettyFormat().setExpandEmptyElements(true)).output(doc, fw);
    }
    return ewp;
  }

  String keil() throws Exception {
    String vers = version == 5 ? "2.0" : "1.0";
    use(new KeilGenerator(result));
    generator.setTchainTemplate(template("uvproj_" + vers));
    ((KeilGenerator) generator).setDllOptionDB(template("KeilDllOption"));
    generator.setKeilAdditionalTemplates(dir);
    String x = version == 4 ? "" : "x";
    String uvproj = dir + "/" + name + ".uvproj" + x;
    copy(template("uvproj_" + vers), uvproj);
    project(uvproj);
    String uvopt = dir + "/" + name + ".uvopt" + x;
    copy(template("uvopt_" + vers), uvopt);
    project(uvopt);
    copyDeviceFiles(true);
    if (settings.getLinkerFiles() != null) {
      generator.setLinkerPath(uvproj);
    }
    if (name.toUpperCase().contains("SECOREBIN")) {
      generator.generateDataInitFile(uvproj);
    }
    return uvproj;
  }

  /**
   * Startup and linker copies, heap and stack (in the linker files for EWARM, in the startup
   * files for MDK-ARM), then the startup files into the project.
   */
  private void copyDeviceFiles(boolean startupHoldsHeap) throws Exception {
    String project = dir + "/" + name + (generator instanceof IARGenerator ? ".ewp" : ".uvproj" + (version == 4 ? "" : "x"));
    HashMap<String, Vector<String>> startups = generator.copyStartupFile(dir, null, update);
    if (!startups.isEmpty()) {
      settings.setStartupFiles(startups);
    }
    HashMap<String, Vector<String>> linkers = generator.copyLinkerFile(dir, null, null, update);
    if (!linkers.isEmpty()) {
      settings.setLinkerFiles(linkers);
    }
    generator.setHeap(settings.getHeapSize());
    generator.setStack(settings.getStackSize());
    Map<String, Vector<String>> sized = startupHoldsHeap ? startups : linkers;
    for (String config : sized.keySet()) {
      for (String file : sized.get(config)) {
        generator.updateHeapAndStack(file);
      }
    }
    if (!update && settings.getStartupFiles() != null) {
      generator.setStartupFile(project);
    }
  }

  String ride() throws Exception {
    use(new RideGenerator(result));
    String rapp = dir + "/" + name + ".rapp";
    copy(template("rapp_1.0"), rapp);
    project(rapp);
    String rprj = dir + "/" + name + ".rprj";
    FileUtils.copyURLToFile(template("rprj_1.0"), new File(rprj));
    project(rprj);
    return rapp;
  }

  /**
   * Convertor.generateProject (outside the GUI).
   */
  private void project(String file) throws Exception {
    Generator g = generator;
    if (update) {
      g.removeFiles(settings.getFilesToRemove(), file);
      g.removeCincludes(settings.getCIncludesToRemove(), file);
    }
    g.setConfigs(settings.getConfigs(), file);
    g.setDeviceType(settings.getDevice(), settings.getCpuCoreByConfig(), settings.getConfigs(), file);
    g.setCIncludes(settings.getCIncludes(), file);
    g.setCDefines(settings.getCDefines(), file);
    g.setAIncludes(settings.getAIncludes(), file);
    g.setADefines(settings.getADefines(), file);
    g.setLDefines(settings.getLDefines(), file);
    g.setLinkAdditionalLibs(settings.getLinkLibs(), file);
    g.removeCDefines(settings.getCDefinesToRemove(), file);
    g.removeADefines(settings.getADefinesToRemove(), file);
    g.removeLDefines(settings.getLDefinesToRemove(), file);
    if (g instanceof KeilGenerator) {
      ((KeilGenerator) g).setCMSISTargetInfo(settings.getConfigs(), file);
      ((KeilGenerator) g).setDllOption(settings.getDevice(), settings.getCpuCoreByConfig(), settings.getConfigs(), file);
    }
    g.setCPU(settings.getDevice(), settings.getCpuCoreByConfig(), file);
    g.setFPU(settings.getDevice(), settings.getCpuCoreByConfig(), file, version);
    g.setGroups(settings.getGroupes(), settings.getConfigs(), file);
    g.setOptimization(settings.getOptimization(), file);
    g.setDebugOptions(settings.getDevice(), settings.getCpuCoreByConfig(), settings.getDebugProbe(), file, version, null);
    g.setCpuClock(settings.getDevice(), settings.getCpuClock(), file);
    if (!update) {
      g.setOutputDirectory(settings.getOutputDirectory(), file);
      g.setOutputName(settings.getOutputName(), file);
      g.setOutputConvertor(settings.getOutputConvertor(), file);
      g.setPreBuildCommands(settings.getPreBuildCmdByConfig(), file);
      g.setPostBuildCommands(settings.getPostBuildCmdByConfig(), file);
      g.setLinkOptions(settings.getLinkOptionsByConfig(), file);
    }
  }
}
