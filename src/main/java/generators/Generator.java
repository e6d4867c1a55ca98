/*
 * Abstract base for generators that turn configuration data into toolchain project files.
 * Subclasses implement the abstract per-toolchain edit methods, while this class keeps the shared
 * state: the Setting object, per-config heap and stack maps, template URLs, the update and example
 * flags, and a Result that collects warnings. It also fills text templates into syscalls.c,
 * launch, prefs and linker-script files. Template URLs are resolved by the set*AdditionalTemplates
 * methods, which prefer a file under userDataPath/templates and otherwise use a bundled classpath
 * resource, so those calls must come before any generator that opens a template. copyLinkerFile
 * and copyStartupFile read per-config file lists from Setting, copy them into the project and
 * return a map from config name to the local copies; copyLinkerFile can hand off to
 * generateLinkerFile, which builds a script from the config's memory regions and Families.mcu.
 */
package generators;

import Util.Functions;
import Util.Setting;

import convertor.Convertor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import project.IGroup;

import result.Result;

import stm32Families.Families;

public abstract class Generator {

  /**
   * Root folder whose templates subfolder is checked before the bundled resources. It is set by
   * setUserDataPath and by each set*AdditionalTemplates method, and generateLinkerFile reads it
   * again to find its family-specific linker templates.
   */
  protected String userDataPath;
  /**
   * Template URLs. Each one is either a file under userDataPath/templates or a bundled /templates
   * resource. They stay null until the matching set*AdditionalTemplates call, and the generators
   * call openStream on them without a null check.
   */
  protected URL linkerTS_;
  protected URL launch_;
  protected URL prefs_;
  protected URL syscalls_;
  protected URL sw_data_init_;
  protected URL arm_data_init_;
  protected URL linkerSW_;
  protected URL board_;
  protected URL uvproj_;
  protected URL ewp_;
  /**
   * Per-config maps from configuration name to the minimum heap or stack size text that
   * generateLinkerFile substitutes into the linker template.
   */
  private Map<String, String> stack, heap;
  /**
   * When true and update is off, copyLinkerFile and copyStartupFile keep an existing local copy
   * instead of deleting and recopying it.
   */
  private boolean exampleContext = false;
  public Setting settings;
  private Vector<String> toolChainsList;

  /**
   * Space-separated token lists that getLibprefix, getStartupdir and getPortdir return unchanged.
   */
  protected String libprefix = "_IAR.a _Keil.lib _GCC.a";
  protected String startupdir = "iar arm TrueSTUDIO gcc_ride7";
  protected String portdir = "IAR RVDS GCC";
  /**
   * In this class only enableUpdate sets update. While it is set, the syscalls, launch, linker and
   * copy methods keep files that already exist. fromsettings only changes the vendor chosen in
   * generateTSPrefsFile.
   */
  boolean fromsettings = false, update, fileCreated = false;
  protected int nbinctoremove;
  /**
   * Holds the map handed to setExecutionRegion, keyed like the other per-config maps.
   */
  protected Map<String, Vector<String>> execRegion = null;
  /**
   * Chooses where generateSyscallsFile puts syscalls.c. True means a source folder found in the
   * config's source entries. False means the folder above the project directory, plus a
   * linked-resource entry added to the project XML.
   */
  protected boolean withSourceEntries = false;

  /**
   * Receives the warnings about missing folders and files. The no-argument constructor leaves it
   * null, so the paths that warn expect the Result constructor to have been used.
   */
  protected Result result = null;

  /**
   * One XPath object, reused for every expression this instance compiles.
   */
  protected XPath xPath = XPathFactory.newInstance().newXPath();

  /**
   * Static, so every generator instance shares one device database path. setDevicedb and
   * setDeviceDataBase both write it, and the launch-file generators pass it to Families to resolve
   * the device family.
   */
  protected static String devicedb;

  public Generator() {
  }

  public Generator(Result res) {
    this.result = res;
  }

  /**
   * The abstract methods below declare the toolchain-specific edits that subclasses supply. Most
   * take the path of the project file to change. updateHeapAndStack is also called by
   * copyLinkerFile and generateLinkerFile in this class.
   */
  public abstract void setInifile(String iniFile) throws IOException;

  public abstract void setConfigs(Vector<String> configs,
          String projectfile)
          throws IOException;

  public abstract void setCIncludes(Map<String, Vector<String>> includes,
          String projectfile)
          throws IOException;

  public abstract void setCDefines(Map<String, Vector<String>> defines,
          String projectfile)
          throws IOException;

  public abstract void setAIncludes(Map<String, Vector<String>> includes,
          String projectfile)
          throws IOException;

  public abstract void setADefines(Map<String, Vector<String>> defines,
          String projectfile)
          throws IOException;

  public abstract void setLDefines(Map<String, Vector<String>> defines,
          String projectfile)
          throws IOException;

  public abstract void setGroups(Vector<IGroup> groups, Vector<String> Configs,
          String projectfile)
          throws IOException;

  public abstract void setOptimization(Map<String, String> optimization, String projectfile)
          throws IOException;

  public abstract void setWorkSpaceFile(String projectFileName, String workspaceFile)
          throws IOException;

  public abstract boolean setStartupFile(String projectFile)
          throws IOException, ParserConfigurationException;

  public abstract void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile)
          throws IOException;

  public abstract void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile,
          int toolVersion)
          throws IOException;

  public abstract void setDebugOptions(Map<String, String> deviceByConfig,
          Map<String, String> cpuCoreByConfig,
          Map<String, String> debugPortMap,
          String projectFile,
          int toolVersion,
          String configName)
          throws IOException;

  public abstract void setCpuClock(Map<String, String> deviceByConfig, Map<String, String> cpuClockByConfig, String projectFile)
          throws IOException;

  public abstract void setDeviceType(Map<String, String> deviceByConfig,
          Map<String, String> cpuCoreByConfig,
          Vector<String> configs,
          String projectFile)
          throws IOException;

  public abstract void setProjName(Vector<String> projNames, String projfile)
          throws IOException;

  public abstract void setProjectNature(String type, String projectFile)
          throws IOException;

  public abstract void cleanGroupTargets(String projectFile)
          throws IOException;

  public abstract void setOutputDirectory(Map<String, Map<String, String>> ObjectOutPut, String projectFile)
          throws IOException;

  public abstract void setOutputName(Map<String, String> outputName, String projectFile)
          throws IOException;

  public abstract void setOutPutType(Map<String, String> OutPutType, String projectFile)
          throws IOException;

  public abstract void setOutputConvertor(Map<String, Vector<String>> cmds, String projectFile)
          throws IOException;

  public abstract void setPostBuildCommands(Map<String, String> cmds, String projectFile)
          throws IOException;

  public abstract void setPreBuildCommands(Map<String, String> cmds, String projectFile)
          throws IOException;

  public abstract void setLinkOptions(Map<String, Map<String, String>> cmds, String projectFile)
          throws IOException;

  public abstract void setLinkAdditionalLibs(Map<String, Vector<String>> libs, String projectFile)
          throws IOException;

  public abstract void setLinkerPath(String path)
          throws IOException;

  public abstract void removeFiles(Vector<String> files, String projectFile)
          throws IOException;

  public abstract void removeCincludes(Map<String, Vector<String>> includes, String projectFile)
          throws IOException;

  public abstract void removeCDefines(Map<String, Vector<String>> defines, String projectFile)
          throws IOException;

  public abstract void removeAincludes(Map<String, Vector<String>> includes, String projectFile)
          throws IOException;

  public abstract void removeADefines(Map<String, Vector<String>> defines, String projectFile)
          throws IOException;

  public abstract void removeLDefines(Map<String, Vector<String>> defines, String projectFile)
          throws IOException;

  public abstract void setTchainTemplate(URL template)
          throws IOException;

  public abstract void setUseCmsis(String projectFile, Map<String, String> configCore)
          throws IOException;

  public abstract void updateStartupPath(String projectFile)
          throws IOException, ParserConfigurationException, SAXException;

  public abstract void updateHeapAndStack(String linkerFile)
          throws IOException;

  public abstract void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions,
          String projectFile)
          throws IOException;

  public abstract void generateDataInitFile(String path)
          throws IOException, ParserConfigurationException, SAXException;

  //How the generator is generating in example or project context ?
  public boolean isExampleContext() {
    return exampleContext;
  }

  public void setExampleContext(boolean exampleContext) {
    this.exampleContext = exampleContext;
  }

  public void setWithSourceEntries(boolean withSE) {
    this.withSourceEntries = withSE;
  }

  public int getNbinctoremove() {
    return nbinctoremove;
  }

  public void setNbinctoremove(int nbinctoremove) {
    this.nbinctoremove = nbinctoremove;
  }

  public String getPortdir() {
    return portdir;
  }

  public boolean isUpdate() {
    return update;
  }

  public String getStartupdir() {
    return startupdir;
  }

  public String getLibprefix() {
    return libprefix;
  }

  public static String getDevicedb() {
    return devicedb;
  }

  public void setDevicedb(String devicedb) {
    Generator.devicedb = devicedb;
  }

  public Vector<String> getToolChainsList() {
    return toolChainsList;
  }

  public void setToolChainsList(Vector<String> toolChainsList) {
    this.toolChainsList = toolChainsList;
  }

  public void setFromSettings() {
    this.fromsettings = true;
  }

  public Setting getSettings() {
    return settings;
  }

  public void setSettings(Setting settings) {
    this.settings = settings;
  }

  public abstract boolean setRTOSFiles(String projectPath)
          throws IOException;

  /**
   * Copies file into directory rep under the same file name, one byte at a time, deleting any
   * existing copy first. Open, read and write failures are printed to standard error and not
   * rethrown, so the caller cannot tell a failed copy from a good one.
   */
  public void generateSyscallsFile_old(String file, String rep)
          throws IOException {

    String filename = Functions.getFileName(file);
    String localsyscall = rep + Functions.getSeparator() + filename;

    try (FileInputStream in = new FileInputStream(new File(file))) {
      int count;

      File localsysc = new File(localsyscall);

      localsysc.delete();
      try (FileOutputStream out = new FileOutputStream(localsysc)) {
        while ((count = in.read()) != -1) {
          out.write(count);
        }
      }

    } catch (FileNotFoundException e) {
      System.err.println("FileStreamsReadnWrite: " + e);
    } catch (IOException e) {
      System.err.println("FileStreamsReadnWrite: " + e);
    }
  }

  /**
   * Acts only when the project file has the .project extension; for any other file it just writes
   * the in and out debug lines. It writes the syscalls_ template to a target chosen below. In the
   * default-location mode it then adds a link for syscalls.c to the project XML and saves the file
   * back.
   */
  public void generateSyscallsFile(String projectFile, String configName, String toolchain)
          throws IOException {
    Convertor.generateDebugInfoFile("Generator::generateSyscallsFile: In\r\n");
    String extension = Functions.getExtension(projectFile);
    if (extension.equals(".project")) {
      String cpuCore = null;
      // cpuCore stays null when no core map exists or the config has no core. That null also stops
      // a COMMON entry from being picked below.
      if (settings.getCpuCoreByConfig() != null) {
        cpuCore = settings.getCpuCoreByConfig().get(configName);
      }
      // The default target is the parent of the project's directory, one level above the folder
      // holding .project. The location PARENT-1-PROJECT_LOC/syscalls.c written into the XML below
      // points to that same place.
      String syscallsFile = Functions.getParent(Functions.getParent(projectFile)) + Functions.getSeparator() + "syscalls.c";

      if (withSourceEntries) {
        String cdtSrcFolder = "";
        // Takes the first entry, in the map's iteration order, whose upper-cased name is SRC or
        // CORE, or COMMON when the config has a core. settings.getSourceEntries() must contain
        // configName here.
        for (String entry : settings.getSourceEntries().get(configName).keySet()) {
          if (entry.toUpperCase().equals("SRC") || entry.toUpperCase().equals("CORE")
                  || cpuCore != null && entry.toUpperCase().equals("COMMON")) {
            cdtSrcFolder = entry;
            break;
          }
        }
        if (!cdtSrcFolder.equals("")) {
          // Example: entry "Core" becomes "Core/Src", so the target is
          // <projectDir>/Core/Src/syscalls.c when that folder exists. A "Src" entry is used as it
          // is.
          if (cdtSrcFolder.toUpperCase().equals("CORE") || cdtSrcFolder.toUpperCase().equals("COMMON")) {
            cdtSrcFolder = cdtSrcFolder + Functions.getSeparator() + "Src";
          }
          String syscallsParentFolder = Functions.getParent(projectFile) + Functions.getSeparator() + cdtSrcFolder;
          if (new File(syscallsParentFolder).exists()) {
            syscallsFile = syscallsParentFolder + Functions.getSeparator() + "syscalls.c";
          } else {
            syscallsFile = Functions.getParent(projectFile) + Functions.getSeparator() + "syscalls.c";
            result.AddWarning(syscallsParentFolder + ": No such source folder. Syscalls.c file will be generated under project root.");
            System.out.println("WARNING: " + syscallsParentFolder + ": No such source folder. Syscalls.c file will be generated under project root.");
          }
        } else {
          syscallsFile = Functions.getParent(projectFile) + Functions.getSeparator() + "syscalls.c";
          result.AddWarning("No source folder found. Syscalls.c file will be generated under project root.");
          System.out.println("WARNING : No source folder found. Syscalls.c file will be generated under project root.");
        }
      }
      // Writes when update is off, or when updating and the file is still missing, so an update
      // never overwrites a syscalls.c that already exists.
      if ((update && !new File(syscallsFile).exists()) || !update) {
        URL syscalls_template = syscalls_;
        FileWriter fw = null;
        Scanner sc = null;
        String line;
        try {
          // Every template line is written back with CRLF endings, whatever endings the template
          // itself uses.
          sc = new Scanner(syscalls_template.openStream(), "UTF-8");
          fw = new FileWriter(syscallsFile);
          BufferedWriter out = new BufferedWriter(fw);
          while (sc.hasNextLine()) {
            line = sc.nextLine() + "\r\n";
            out.write(line);
          }
          sc.close();
          out.close();
          // The project XML is edited only in the default-location mode, the one whose target lies
          // outside the project directory.
          if (!withSourceEntries) {

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // no external entities or DTDs are resolved from the project file
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            builderFactory.setExpandEntityReferences(false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            FileInputStream fileIS = new FileInputStream(new File(projectFile));
            Document xmlDocument;
            try {
              xmlDocument = builder.parse(fileIS);
            } finally {
              fileIS.close();
            }

            // First check if startup file exists in the path /projectDescription/linkedResources/link
            String path2startup = "/projectDescription/linkedResources/link[contains(name,'startup_')]";
            // item(0) of an empty NodeList is null, so starupNode is null when no link's name
            // contains startup_.
            Node starupNode = ((NodeList) xPath.compile(path2startup).evaluate(
                    xmlDocument, XPathConstants.NODESET)).item(0);

            if (starupNode != null) {
              Node syscallsNode = starupNode.cloneNode(true);
              //first replace name
              String name = ((Element) syscallsNode).getElementsByTagName("name").item(0).getTextContent();
              // Example: the name "Application/User/startup_x.s" becomes
              // "Application/User/syscalls.c". Everything from startup_ to the end is replaced, so
              // the new link stays in the same virtual folder as the startup file.
              name = name.replaceAll("startup_.*$", "syscalls.c");
              ((Element) syscallsNode).getElementsByTagName("name").item(0).setTextContent(name);

              //replace location
              if (((Element) syscallsNode).getElementsByTagName("location").item(0) != null) {
                ((Element) syscallsNode).getElementsByTagName("location").item(0).setTextContent("PARENT-1-PROJECT_LOC/syscalls.c");
              } // otherwise replace locationURI
              else if (((Element) syscallsNode).getElementsByTagName("locationURI").item(0) != null) {
                ((Element) syscallsNode).getElementsByTagName("locationURI").item(0).setTextContent("PARENT-1-PROJECT_LOC/syscalls.c");
              }
              xmlDocument.importNode(syscallsNode, true);
              // The clone already belongs to xmlDocument, so it can be inserted directly.
              // insertBefore puts the syscalls link just ahead of the startup link, under the same
              // linkedResources parent.
              starupNode.getParentNode().insertBefore(syscallsNode, starupNode);
            } else {
              //if there no startup file then just add a new link
              String path2link = "/projectDescription/linkedResources/link";
              Node linkNode = ((NodeList) xPath.compile(path2link).evaluate(
                      xmlDocument, XPathConstants.NODESET)).item(0);
              // When linkedResources holds no link at all, nothing is added. The document is still
              // written back below.
              if (linkNode != null) {

                Node syscallsNode = linkNode.cloneNode(true);
                //first replace name
                if (toolchain.equals("SW4STM32")) {
                  ((Element) syscallsNode).getElementsByTagName("name").item(0).setTextContent("Application/SW4STM32/syscalls.c");
                } else if (toolchain.equals("TrueSTUDIO")) {
                  ((Element) syscallsNode).getElementsByTagName("name").item(0).setTextContent("Application/TrueSTUDIO/syscalls.c");
                }
                //check type must be 1 for files 
                ((Element) syscallsNode).getElementsByTagName("type").item(0).setTextContent("1");
                //replace location
                if (((Element) syscallsNode).getElementsByTagName("location").item(0) != null) {
                  ((Element) syscallsNode).getElementsByTagName("location").item(0).setTextContent("PARENT-1-PROJECT_LOC/syscalls.c");
                } // otherwise replace locationURI
                else if (((Element) syscallsNode).getElementsByTagName("locationURI").item(0) != null) {
                  ((Element) syscallsNode).getElementsByTagName("locationURI").item(0).setTextContent("PARENT-1-PROJECT_LOC/syscalls.c");
                }
                xmlDocument.importNode(syscallsNode, true);
                linkNode.getParentNode().insertBefore(syscallsNode, linkNode);
              }
            }

            //save the project file
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // A Transformer with default settings overwrites the project file with the whole
            // modified DOM.
            transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectFile)));
            fileIS.close();

          }
        } catch (FileNotFoundException e2) {
          e2.printStackTrace();
        } catch (XPathExpressionException ex) {
          Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerConfigurationException ex) {
          Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerException ex) {
          Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException ex) {
          Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
          Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    }
    Convertor.generateDebugInfoFile("Generator::generateSyscallsFile: Out\r\n");
  }

  public Map<String, String> getHeap() {
    return heap;
  }

  public void setHeap(Map<String, String> heap) {
    this.heap = heap;
  }

  public Map<String, String> getStack() {
    return stack;
  }

  public void setStack(Map<String, String> stack) {
    this.stack = stack;
  }

  public String getUserDataPath() {
    return userDataPath;
  }

  public void setUserDataPath(String userDataPath) {
    this.userDataPath = userDataPath;
  }

  public void setDeviceDataBase(String inifile) {
    Generator.devicedb = inifile;
  }

  /**
   * Creates .settings beside the given file and writes the prefs template there with CRLF endings,
   * filling in the device and vendor placeholders. mkdir's result is ignored, so a folder that
   * already exists is fine. prefs_ must first be set by setTsAdditionalTemplates.
   */
  public void generateTSPrefsFile(String device, String file)
          throws IOException {
    Convertor.generateDebugInfoFile("Generator::generateTSPrefsFile: In\r\n");
    String path = Functions.getParent(file)
            + Functions.getSeparator() + ".settings";
    File f = new File(path);
    f.mkdir();
    String prefsfile = path + Functions.getSeparator() + "com.atollic.truestudio.debug.hardware_device.prefs";
    URL pref_template = prefs_;
    FileWriter fw = null;
    Scanner sc = null;
    String line;
    try {
      sc = new Scanner(pref_template.openStream());
    } catch (FileNotFoundException e2) {
      e2.printStackTrace();
      throw e2;
    }
    try {
      fw = new FileWriter(prefsfile);
    } catch (IOException e1) {
      e1.printStackTrace();
      sc.close();
      throw e1;
    }
    BufferedWriter out = new BufferedWriter(fw);

    while (sc.hasNextLine()) {

      line = sc.nextLine() + "\r\n";

      // When Families.mcu is null, the placeholder stays as literal text in the output.
      if (line.contains("%STM32device%") && Families.mcu != null) {
        line = line.replace("%STM32device%", Families.mcu);
      }
      if (line.contains("%vendor%")) {
        // Families.mcu is dereferenced here without the null guard used above, so any %vendor%
        // line needs mcu to be set. The first vendor name is used only when settings-driven and
        // the MCU text contains Cortex-M; every other case gets the second.
        if (fromsettings && Families.mcu.contains("Cortex-M")) {
          line = line.replace("%vendor%", "ARM");
        } else {
          line = line.replace("%vendor%", "STMicroelectronics");
        }
      }
      // A write failure on one line is printed and that line is skipped, so the result can be a
      // partial file with no exception raised.
      try {
        out.write(line);

      } catch (IOException e) {

        e.printStackTrace();
      }

    }
    sc.close();
    try {
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    Convertor.generateDebugInfoFile("Generator::generateTSPrefsFile: Out\r\n");
  }

  /**
   * Always overwrites <config>.elf.launch in the project file's directory from launch_, with LF
   * endings. %path% becomes that directory and %config% the configuration name. Example: file
   * /w/p/.project with config Debug gives /w/p/Debug.elf.launch, with %path% set to /w/p.
   */
  public void generateSWLaunchFile(String device, String file, String config)
          throws IOException {
    String path = Functions.getParent(file);
    String launchfile;
    launchfile = path + Functions.getSeparator() + config + ".elf.launch";
    URL launch_template = launch_;
    FileWriter fw = null;
    Scanner sc = null;
    String line;
    try {
      sc = new Scanner(launch_template.openStream());
    } catch (FileNotFoundException e2) {
      e2.printStackTrace();
      throw e2;
    }
    try {
      fw = new FileWriter(launchfile, StandardCharsets.UTF_8);
    } catch (IOException e1) {
      e1.printStackTrace();
      sc.close();
      throw e1;
    }
    BufferedWriter out = new BufferedWriter(fw);

    while (sc.hasNextLine()) {

      line = sc.nextLine() + "\n";
      // The family is looked up from the device name and the shared device database. The
      // placeholder is left in place when the lookup returns null.
      if (line.contains("%STM32device%") && Families.getTrueSTUDIOFamily(device, getDevicedb()) != null) {
        line = line.replace("%STM32device%", Families.getTrueSTUDIOFamily(device, getDevicedb()));
      }
      if (line.contains("%path%")) {
        line = line.replace("%path%", path);
      }
      if (line.contains("%config%")) {
        line = line.replace("%config%", config);
      }
      try {
        out.write(line);

      } catch (IOException e) {

        e.printStackTrace();
      }

    }
    sc.close();
    try {
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Fills the template the same way as generateSWLaunchFile. The update parameter shadows the
   * field and, when true, keeps an existing launch file.
   */
  public void generateTSLaunchFile(String device, String file, String config, boolean update)
          throws IOException {
    String path = Functions.getParent(file);
    String launchfile;
    launchfile = path + Functions.getSeparator() + config + ".elf.launch";
    if ((update && !new File(launchfile).exists()) || !update) {
      URL launch_template = launch_;
      FileWriter fw = null;
      Scanner sc = null;
      String line;
      try {
        sc = new Scanner(launch_template.openStream());
      } catch (FileNotFoundException e2) {
        e2.printStackTrace();
        throw e2;
      }
      try {
        fw = new FileWriter(launchfile, StandardCharsets.UTF_8);
      } catch (IOException e1) {
        e1.printStackTrace();
        sc.close();
        throw e1;
      }
      BufferedWriter out = new BufferedWriter(fw);

      while (sc.hasNextLine()) {

        line = sc.nextLine() + "\n";
        if (line.contains("%STM32device%") && Families.getTrueSTUDIOFamily(device, getDevicedb()) != null) {
          line = line.replace("%STM32device%", Families.getTrueSTUDIOFamily(device, getDevicedb()));
        }
        if (line.contains("%path%")) {
          line = line.replace("%path%", path);
        }
        if (line.contains("%config%")) {
          line = line.replace("%config%", config);
        }
        try {
          out.write(line);

        } catch (IOException e) {

          e.printStackTrace();
        }

      }
      sc.close();
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  //Copies the linker and changes heap and stack
  public HashMap<String, Vector<String>> copyLinkerFile(String projectPath, String config, String toolchain, boolean update)
          throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {

    // Two modes. With config null, every config in settings is processed. With a config that has
    // linker files, only that config is processed. A config that is given but has no linker files
    // instead gets a freshly generated script from generateLinkerFile, and the method returns at
    // once with that single path.
    HashMap<String, Vector<String>> localLinkers = new HashMap();
    HashMap<String, String> halDriverPath = settings.getHALDriverPath();
    HashMap<String, Vector<String>> linkerFilesMap = settings.getLinkerFiles();
    Vector<String> configs = new Vector();
    Vector<String> localLinkersByConfig = new Vector();
    boolean linkerFromFW = false;

    if (config != null) {
      if (linkerFilesMap.containsKey(config) && !linkerFilesMap.get(config).isEmpty()) {
        configs.add(config);
        // linkerFromFW makes every copied linker also get updateHeapAndStack, even outside update
        // mode.
        linkerFromFW = true;//add to framework
      } //generate a linker for a new config
      else {
        String linker = generateLinkerFile(projectPath, config, toolchain, update);
        localLinkersByConfig.add(linker);
        localLinkers.put(config, localLinkersByConfig);
        return localLinkers;
      }
    } else {
      configs = settings.getConfigs();
    }
    // For these two toolchains projectPath is the path of a project file, so its directory becomes
    // the copy target.
    if (toolchain != null && (toolchain.equals("SW4STM32") || toolchain.equals("TrueSTUDIO"))) {
      projectPath = Functions.getParent(projectPath);
    }
    for (String configName : configs) {
      localLinkersByConfig = new Vector();
      // A config is skipped when it has no HAL driver path or that path is not a directory. In the
      // second case the warning prints the whole path map.
      if (halDriverPath != null && halDriverPath.get(configName) != null) {
        File dir = new File(halDriverPath.get(configName));
        if (dir.isDirectory()) {
          Vector<String> linkerFiles = linkerFilesMap.get(configName);
          if (linkerFiles != null && !linkerFiles.isEmpty()) {
            Convertor.openDebugLogFile();
            for (String linker : linkerFiles) {
              // Backslashes become the platform separator, so Windows-style stored paths resolve
              // on other systems. Forward slashes are left alone.
              linker = Functions.changeFileStructure(linker, '\\', Functions.separator.charAt(0));
              if (new File(linker).isFile()) {
                String localLinker = Functions.getFileName(linker);
                localLinker = projectPath + Functions.getSeparator() + localLinker;
                File localLinkerFile = new File(localLinker);
                // Example: with update on and the local linker already present, nothing is copied,
                // but the heap and stack are still updated below.
                if (update) {// do not overwrite any existing linkers. 
                  if (!localLinkerFile.exists()) {
                    localLinkerFile.delete();
                    myCopyFile(linker, localLinker);
                  }
                } else if (!(exampleContext && localLinkerFile.exists())) {
                  localLinkerFile.delete();
                  myCopyFile(linker, localLinker);
                }

                // The local copy is patched even when the existing file was kept.
                if (update || linkerFromFW) {
                  updateHeapAndStack(localLinker);
                }
                localLinkersByConfig.add(localLinker);
              } else {
                System.out.println("No such linker file: " + linker);
                result.AddWarning("No such linker file: " + linker);
              }
            }
            // A config whose listed linkers were all missing gets an empty list written back into
            // settings and has no entry in the returned map.
            if (localLinkersByConfig.isEmpty()) {
              settings.getLinkerFiles().put(configName, localLinkersByConfig);
            } else {
              localLinkers.put(configName, localLinkersByConfig);
            }
          }
        } else {
          System.out.println(halDriverPath + ": No such directory");
          result.AddWarning(halDriverPath + ": No such directory");
        }
      }
    }
    return localLinkers;
  }

//copies a file line by line, writing it as UTF-8 with CRLF line endings
  private void myCopyFile(String srcFile, String destFile)
          throws FileNotFoundException, IOException {
    // The source is read with the platform default charset through Scanner. Every line, including
    // a last line with no terminator, is written with CRLF.
    try (InputStream ltfile = new FileInputStream(srcFile)) {
      String line = null;
      Scanner sc = new Scanner(ltfile);
      OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(destFile), StandardCharsets.UTF_8); //UTF-8 codage
      BufferedWriter out = new BufferedWriter(fw);
      while (sc.hasNextLine()) {
        try {
          line = sc.nextLine();
          line = line + "\r\n";
          out.write(line);
        } catch (IOException e1) {
          e1.printStackTrace();
          sc.close();
          // On a write failure both streams are closed before the exception is rethrown.
          out.close();
          throw e1;
        }
      }
      sc.close();
      out.close();
    } catch (FileNotFoundException e2) {
      e2.printStackTrace();
      throw e2;
    }
  }

//copies startup files
  public HashMap<String, Vector<String>> copyStartupFile(String projectPath, String config, boolean update)
          throws IOException {
    //project with multi configs and multi cores.
    HashMap<String, Vector<String>> localStartups = new HashMap();
    // Uses the same keep-or-copy policy as copyLinkerFile, but copies bytes exactly through
    // FileUtils and normalizes both separator kinds. A config that is passed without startup files
    // produces an empty result; nothing is generated for it.
    HashMap<String, String> halDriverPath = settings.getHALDriverPath();
    HashMap<String, Vector<String>> startupFilesMap = settings.getStartupFiles();
    Vector<String> configs = new Vector();
    if (config != null) {
      if (startupFilesMap.containsKey(config) && !startupFilesMap.get(config).isEmpty()) {
        configs.add(config);
      }
    } else {
      configs = settings.getConfigs();
    }
    if (startupFilesMap != null && !startupFilesMap.isEmpty()) {
      for (String configName : configs) {
        if (halDriverPath != null && halDriverPath.get(configName) != null) {
          File dir = new File(halDriverPath.get(configName));
          if (dir.isDirectory()) {
            Vector<String> startupFiles = startupFilesMap.get(configName);
            if (startupFiles != null && !startupFiles.isEmpty()) {
              Vector<String> localStartupsByConfig = new Vector();
              Convertor.openDebugLogFile();
              for (String startup : startupFiles) {
                startup = Functions.changeFileStructure(startup, '/', Functions.getSeparator().charAt(0));
                startup = Functions.changeFileStructure(startup, '\\', Functions.getSeparator().charAt(0));
                if (new File(startup).isFile()) {
                  String localStartup = projectPath + Functions.getSeparator() + Functions.getFileName(startup);
                  //add multi cores
                  if (!localStartup.contains("_cm") && settings.getCpuCoreByConfig() != null) {
                    String cpuCore = settings.getCpuCoreByConfig().get(configName);
                    if (cpuCore != null) {
                      localStartup = projectPath + Functions.getSeparator() + Functions.getFileName(startup).replace(".s", "_" + cpuCore + ".s");
                    }
                  }
                  File localStartupFile = new File(localStartup);
                  if (update) {// do not overwrite existing startup files
                    if (!localStartupFile.exists()) {
                      localStartupFile.delete();
                      FileUtils.copyFile(new File(startup), localStartupFile);
                    }
                  } else if (!(exampleContext && localStartupFile.exists())) {
                    localStartupFile.delete();
                    FileUtils.copyFile(new File(startup), localStartupFile);
                  }
                  // The local path is recorded even when the existing copy was kept.
                  localStartupsByConfig.add(localStartup);
                } else {
                  System.out.println("No such startup file: " + startup);
                  result.AddWarning("No such startup file: " + startup);
                }
              }
              // As in copyLinkerFile, a config whose startup files were all missing leaves an
              // empty list in settings and is left out of the result.
              if (localStartupsByConfig.isEmpty()) {
                settings.getStartupFiles().put(configName, localStartupsByConfig);
              } else {
                localStartups.put(configName, localStartupsByConfig);
              }
            }
          } else {
            System.out.println(halDriverPath + ": No such directory");
            result.AddWarning(halDriverPath + ": No such directory");
          }
        }
      }
    }
    return localStartups;
  }

  public String generateLinkerFile(String file, String config, String toolchain, boolean update)
          throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
    // Acts only when Families.mcu is not "default" and the target is a .cproject, a .project or a
    // Makefile; otherwise it returns "". When it acts, it returns the script path whether it wrote
    // a new script or only updated heap and stack.
    String ext = Functions.getExtension(file);
    String fileName = Functions.getFileName(file);
    String linkerfile = "";
    if (!Families.mcu.equals("default") && (ext.equals(".cproject") || ext.equals(".project") || fileName.equals("Makefile"))) {
      String stackaddress = null; // end address of the reference RAM
      String totalROMsize, totalRAMsize;

      String path = Functions.getParent(file);

      LinkedHashMap<String, Vector<String>> memoryRegions = null;
      if (Families.mcu != null) {
        // Each region maps a name to [access, start, size in KB]. settings.getMemoryRegions() must
        // contain config, since the code below uses the regions without a null check.
        memoryRegions = settings.getMemoryRegions().get(config);
        memoryRegions = transformToLinkerMemNames(memoryRegions);
      }
      //the first RAM and ROM regions are used as reference,
      //the RAM one stands in when there is no ROM region
      String refRAMName = getRAMByIndex(memoryRegions, 0);
      String refROMName = getROMByIndex(memoryRegions, 0);
      if (refROMName.equals("")) {
        refROMName = refRAMName;
      }

      // Example: mcu X with an rx region and core cm7 for the config gives X_FLASH_cm7.ld. With no
      // rx region and no core it gives X.ld.
      String suffix = "";
      if (hasFlashMemory(memoryRegions)) {
        suffix = "_FLASH";
      }

      if (this.settings.getCpuCoreByConfig() != null && this.settings.getCpuCoreByConfig().get(config) != null) {
        suffix += "_" + this.settings.getCpuCoreByConfig().get(config);
      }
      linkerfile = path + Functions.getSeparator() + Families.mcu + suffix + ".ld";
      // Regenerates when update is off or the script is missing, and also in update mode when the
      // config's memory access interface text is not empty. Otherwise only heap and stack are
      // refreshed in the existing script. In update mode getMemoryAccessInterface() must contain
      // config.
      if (!(update && new File(linkerfile).exists()) || (update & !settings.getMemoryAccessInterface().get(config).equals(""))) {
        URL linkertemplate = null;
        // The first toolchain name starts from linkerSW_ and swaps in a family-specific template,
        // taking the user's copy first. The second uses linkerTS_. Any other toolchain leaves the
        // template null.
        if (toolchain.equals("SW4STM32")) {
          linkertemplate = linkerSW_;
          if (Families.mcu.contains("STM32L4")) {
            if (new File(userDataPath + Functions.getSeparator() + "templates"
                    + Functions.getSeparator() + "SW4STM32L4Linker.txt").exists()) {
              linkertemplate = new File(userDataPath + Functions.getSeparator()
                      + "templates" + Functions.getSeparator() + "SW4STM32L4Linker.txt").toURI().toURL();
            } else {
              linkertemplate = this.getClass().getResource("/templates/SW4STM32L4Linker.txt");
            }
          } else if (Families.mcu.contains("STM32MP")) {
            if (new File(userDataPath + Functions.getSeparator() + "templates"
                    + Functions.getSeparator() + "LinkerScript_WildCat.txt").exists()) {
              linkertemplate = new File(userDataPath + Functions.getSeparator()
                      + "templates" + Functions.getSeparator() + "LinkerScript_WildCat.txt").toURI().toURL();
            } else {
              linkertemplate = this.getClass().getResource("/templates/LinkerScript_WildCat.txt");
            }
          }
        } else if (toolchain.equals("TrueSTUDIO")) {
          linkertemplate = linkerTS_;
        }
        OutputStreamWriter fw = null;
        Scanner sc = null;
        String line = null;
        boolean ccmram = false;
        // Names were already mapped by transformToLinkerMemNames. CCMRAM contains none of IRAM,
        // IROM or ROM, so it is checked under its original name.
        if (memoryRegions.containsKey("CCMRAM")) {
          ccmram = true;
        }
        totalRAMsize = "0";
        int totalRAMSize_int = 0;
        // Sizes must be decimal kilobyte counts, because Integer.valueOf rejects anything else.
        // Regions whose access is xrw count as RAM. Example: RAM xrw 128 and CCMRAM xrw 64 give a
        // total of 192.
        for (String memName : memoryRegions.keySet()) {
          if (!memoryRegions.get(memName).isEmpty()) {
            String memAccess = memoryRegions.get(memName).elementAt(0);
            String memSize = memoryRegions.get(memName).elementAt(2);
            if (memAccess.equals("xrw")) {
              totalRAMSize_int += Integer.valueOf(memSize);
            }
          }
        }
        totalRAMsize = String.valueOf(totalRAMSize_int);
        //get stack address from the end of the first ram region
        String refRAMsize = "0", refRAMstart = "0";
        if (memoryRegions.containsKey(refRAMName)) {
          refRAMstart = memoryRegions.get(refRAMName).elementAt(1);
          refRAMsize = memoryRegions.get(refRAMName).elementAt(2);
        }
        // Example: start 0x20000000 and size 128 give 128*1024 = 0x20000, so %stack% becomes
        // 0x20020000. Long.decode accepts a 0x-prefixed or a decimal start. With no reference RAM
        // both values stay "0" and the stack address is 0x0.
        Long refRAMSize_Long = Long.valueOf(refRAMsize) * 1024;
        stackaddress = Long.toHexString(Long.decode(refRAMstart) + refRAMSize_Long);
        stackaddress = "0x" + stackaddress.toUpperCase();

        totalROMsize = "0";
        int totalROMSize_int = 0;
        // The ROM total adds up the regions whose mapped name contains FLASH, whatever their
        // access string. IROM and ROM regions count after renaming.
        for (String memName : memoryRegions.keySet()) {
          if (!memoryRegions.get(memName).isEmpty()) {
            String memSize = memoryRegions.get(memName).elementAt(2);
            if (memName.contains("FLASH")) {
              totalROMSize_int += Integer.valueOf(memSize);
            }
          }
        }
        totalROMsize = String.valueOf(totalROMSize_int);
        try {
          sc = new Scanner(linkertemplate.openStream(), "UTF-8");
        } catch (FileNotFoundException e2) {
          e2.printStackTrace();
          throw e2;
        }
        // open the output linker script
        try {
          fw = new OutputStreamWriter(new FileOutputStream(linkerfile), StandardCharsets.UTF_8);
        } catch (IOException e1) {
          e1.printStackTrace();
          sc.close();
          throw e1;
        }
        BufferedWriter out = new BufferedWriter(fw);
        // Each line goes to the first branch that matches and to no other. A line holding
        // %STM32device% together with another placeholder therefore gets only the device name
        // replaced.
        while (sc.hasNextLine()) {

          try {
            line = sc.nextLine() + "\r\n";

            // replace the first template keyword
            if (line.contains("%STM32device%")) {

              if (Families.mcu != null) {
                line = line.replace("%STM32device%", Families.mcu);

              }
              out.write(line);
              // get the second template keyword
            } else if (line.contains("%total_ROM_size%") && line.contains("%total_RAM_size%")) {
              line = line.replace("%total_ROM_size%", totalROMsize);
              line = line.replace("%total_RAM_size%", totalRAMsize);
              out.write(line);
              // get the second template keyword
            } else if (line.contains("%stack%") && stackaddress != null) {
              line = line.replace("%stack%", stackaddress);

              out.write(line);
              // get the second template keyword
            } else if (line.contains("%_min_heap_size%")) {
              // Example: a heap map without this config gives 0x200. A null heap map leaves the
              // literal "0".
              String heaps = "0";
              if (heap != null && !heap.equals("")) {
                heaps = heap.get(config);
              }
              if (heaps == null) {
                heaps = "0x200";
              }
              line = line.replace("%_min_heap_size%", heaps);
              out.write(line);

              // get the second template keyword
            } else if (line.contains("%_min_stack_size%")) {
              // The stack size follows the same rule as the heap: absent config gives 0x200 and a
              // null map gives "0".
              String stacks = "0";
              if (stack != null && !stack.equals("")) {
                stacks = stack.get(config);
              }
              if (stacks == null) {
                stacks = "0x200";
              }
              line = line.replace("%_min_stack_size%", stacks);
              out.write(line);
              // get memory regions keyword
            } else if (line.contains("%MemRegions%")) {
              // The %MemRegions% line itself is dropped. Each non-empty region is written in
              // insertion order, for example "RAM (xrw)      : ORIGIN = 0x20000000, LENGTH =
              // 128K".
              for (String memName : memoryRegions.keySet()) {
                if (!memoryRegions.get(memName).isEmpty()) {
                  String memAccess = memoryRegions.get(memName).elementAt(0);
                  String memStart = memoryRegions.get(memName).elementAt(1);
                  String memSize = memoryRegions.get(memName).elementAt(2);
                  String memLine = memName + " (" + memAccess + ")      : ORIGIN = " + memStart
                          + ", LENGTH = " + memSize + "K\r\n";
                  out.write(memLine);
                }
              }
            } // copy the lines up to %ENDIFDEFCCMRAM%
            // only when the CCMRAM region exists
            else if (line.contains("%IFDEFCCMRAM%")) {
              // Both marker lines are consumed and never written. If the end marker is missing,
              // the rest of the template is swallowed.
              while (sc.hasNextLine()) {
                String ccmramLine = sc.nextLine() + "\r\n";
                if (ccmramLine.contains("%ENDIFDEFCCMRAM%")) {
                  break;
                }
                if (ccmram) {
                  out.write(ccmramLine);
                }
              }
              // replace with the names of the reference memory regions
            } else if (line.contains("%RAM_name%") || line.contains("%FLASH_name%")) {
              // A template line may hold either name placeholder or both; each replace is a no-op
              // when its placeholder is absent.
              line = line.replace("%RAM_name%", refRAMName);
              line = line.replace("%FLASH_name%", refROMName);
              out.write(line);
            } else {
              out.write(line);
            }

          } catch (IOException e1) {

            e1.printStackTrace();
            sc.close();
            out.close();
            throw e1;
          }

        }
        sc.close();

        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        // Update the heap and stack values in the existing linker.
        updateHeapAndStack(linkerfile);
      }
    }
    return linkerfile;
  }

  /**
   * Returns the index-th region whose access is xrw, counting in the map's insertion order and
   * skipping empty entries, or "" when there are fewer matches. Example: {FLASH rx, RAM xrw, RAM2
   * xrw} with index 1 returns RAM2.
   */
  private String getRAMByIndex(LinkedHashMap<String, Vector<String>> memoryRegions, int index) {
    int i = 0;
    for (String memName : memoryRegions.keySet()) {
      if (!memoryRegions.get(memName).isEmpty()) {
        String memAccess = memoryRegions.get(memName).elementAt(0);
        if (memAccess.equals("xrw")) {
          if (i == index) {
            return memName;
          }
          i++;
        }
      }
    }
    return "";
  }

  /**
   * Same counting as getRAMByIndex, but matches access rx. With the example map above, index 0
   * returns FLASH and index 1 returns "".
   */
  private String getROMByIndex(LinkedHashMap<String, Vector<String>> memoryRegions, int index) {
    int i = 0;
    for (String memName : memoryRegions.keySet()) {
      if (!memoryRegions.get(memName).isEmpty()) {
        String memAccess = memoryRegions.get(memName).elementAt(0);
        if (memAccess.equals("rx")) {
          if (i == index) {
            return memName;
          }
          i++;
        }
      }
    }
    return "";
  }

  /**
   * True as soon as any non-empty region has access rx. This decides the _FLASH suffix of the
   * generated script name.
   */
  private boolean hasFlashMemory(LinkedHashMap<String, Vector<String>> memoryRegions) {
    for (String memName : memoryRegions.keySet()) {
      if (!memoryRegions.get(memName).isEmpty()) {
        String memAccess = memoryRegions.get(memName).elementAt(0);
        if (memAccess.equals("rx")) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Renames the keys and keeps the insertion order. If two source names map to the same new name,
   * the later value replaces the earlier one at the first position.
   */
  private LinkedHashMap<String, Vector<String>> transformToLinkerMemNames(LinkedHashMap<String, Vector<String>> memoryRegions) {
    LinkedHashMap<String, Vector<String>> newMemRegions = new LinkedHashMap();
    for (String memName : memoryRegions.keySet()) {
      String newMemName = getLinkerMemoryName(memName);
      newMemRegions.put(newMemName, memoryRegions.get(memName));

    }
    return newMemRegions;
  }

  /**
   * Only the first matching rule applies to a name. IROM is tested before ROM, so IROM1 becomes
   * FLASH1 rather than IFLASH1. IRAM1 becomes RAM1, ROM becomes FLASH, and CCMRAM passes through
   * unchanged.
   */
  private String getLinkerMemoryName(String memName) {
    if (memName.contains("IRAM")) {
      return memName.replaceAll("IRAM", "RAM");
    } else if (memName.contains("IROM")) {
      return memName.replaceAll("IROM", "FLASH");
    } else if (memName.contains("ROM")) {
      return memName.replaceAll("ROM", "FLASH");
    } else {
      return memName;
    }

  }

  /**
   * Stores userDataPath and resolves the linker, prefs, launch and syscalls templates. Each comes
   * from userDataPath/templates when that file exists, otherwise from the bundled /templates
   * resource. getResource returns null when the resource is absent.
   */
  public void setTsAdditionalTemplates(String userDataPath)
          throws MalformedURLException {
    this.userDataPath = userDataPath;
    if (new File(this.userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "TSLinker.txt").exists()) {
      linkerTS_ = new File(this.userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "TSLinker.txt").toURI().toURL();
    } else {
      linkerTS_ = this.getClass().getResource("/templates/TSLinker.txt");
    }
    if (new File(this.userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "prefs.txt").exists()) {
      prefs_ = new File(this.userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "prefs.txt").toURI().toURL();
    } else {
      prefs_ = this.getClass().getResource("/templates/prefs.txt");
    }
    if (new File(this.userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "launch.txt").exists()) {
      launch_ = new File(this.userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "launch.txt").toURI().toURL();
    } else {
      launch_ = this.getClass().getResource("/templates/launch.txt");
    }
    if (new File(this.userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "syscalls.c").exists()) {
      syscalls_ = new File(this.userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "syscalls.c").toURI().toURL();
    } else {
      syscalls_ = this.getClass().getResource("/templates/syscalls.c");
    }
  }

  /**
   * Does the same lookup for the linker, board, syscalls and data-init templates of the first
   * toolchain name. syscalls_ is also set by setTsAdditionalTemplates, so whichever call runs last
   * decides the template used.
   */
  public void setSwAdditionalTemplates(String userDataPath) throws MalformedURLException {
    this.userDataPath = userDataPath;
    if (new File(this.userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "SW4STM32Linker.txt").exists()) {
      linkerSW_ = new File(this.userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "SW4STM32Linker.txt").toURI().toURL();
    } else {
      linkerSW_ = this.getClass().getResource("/templates/SW4STM32Linker.txt");
    }
    if (new File(this.userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "custom.xml").exists()) {
      board_ = new File(this.userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "custom.xml").toURI().toURL();
    } else {
      board_ = this.getClass().getResource("/templates/custom.xml");
    }
    if (new File(this.userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "syscalls.c").exists()) {
      syscalls_ = new File(this.userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "syscalls.c").toURI().toURL();
    } else {
      syscalls_ = this.getClass().getResource("/templates/syscalls.c");
    }
    if (new File(userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "data_init_SW4STM32.c").exists()) {
      sw_data_init_ = new File(userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "data_init_SW4STM32.c").toURI().toURL();
    } else {
      sw_data_init_ = this.getClass().getResource("/templates/data_init_SW4STM32.c");
    }
  }

  /**
   * Resolves only the data-init template, with the same user-folder-first rule.
   */
  public void setKeilAdditionalTemplates(String userDataPath) throws MalformedURLException {
    this.userDataPath = userDataPath;
    if (new File(userDataPath + Functions.getSeparator() + "templates"
            + Functions.getSeparator() + "data_init_keil.c").exists()) {
      arm_data_init_ = new File(userDataPath + Functions.getSeparator() + "templates"
              + Functions.getSeparator() + "data_init_keil.c").toURI().toURL();
    } else {
      arm_data_init_ = this.getClass().getResource("/templates/data_init_keil.c");
    }
  }

  /**
   * Nothing in this class turns update off again, so this stays in effect for later calls on the
   * same instance.
   */
  public void enableUpdate() {
    update = true;
  }

  public boolean getFileCreated() {
    return fileCreated;
  }

  /**
   * This class only stores fileCreated and returns it through getFileCreated.
   */
  public void setFileCreated(boolean b) {
    this.fileCreated = b;

  }

  /**
   * Stores the caller's map reference.
   */
  public void setExecutionRegion(Map<String, Vector<String>> memstart) {
    execRegion = memstart;
  }

  /**
   * Does nothing at this level.
   */
  public void setCdtUid(String cprojectfile) {
  }

}
