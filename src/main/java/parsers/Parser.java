/*
 * Abstract base for readers of a project description. The constructors parse the input file as XML
 * into xmlDocument with external entity loading switched off, and each parser keeps an XPath for
 * queries. Subclasses implement the abstract getters, which return maps and lists of devices,
 * includes, defines, files and build options. Shared helpers decide whether a group or file is
 * excluded in a configuration, read an Eclipse project name from the .project file beside a
 * .cproject file, and locate CMSIS folders from include paths.
 */
package parsers;

import Util.Functions;

import com.sun.javafx.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import project.IGroup;

import result.Result;

public abstract class Parser
{
    protected boolean update = false;
    /**
     * Stays "" when the constructor path is not a file. setInputFile can change it later without
     * reparsing.
     */
    protected String inputFile = "";
    /**
     * getCmsisPathFromIncludes puts this prefix before relative CMSIS paths; it stays empty until
     * setProjectPath is called.
     */
    protected String projectPath = "";
    /**
     * Set to true by setFromSettings; nothing in this class sets it back to false.
     */
    protected boolean fromsettings = false;
    /**
     * Assigned only by the two-argument constructor, and only when the file exists.
     */
    protected Result result = null;
    /**
     * Static, so one value is shared by all parser instances; read through getDeviceDataBase.
     */
    protected static String devicedb = null;
    protected String projectNature = "C";

    /**
     * One XPath per parser; getEclipseProjectName compiles its query with it.
     */
    protected XPath xPath = XPathFactory.newInstance().newXPath();
    /**
     * Null when the input path is not a file or when parsing failed.
     */
    protected Document xmlDocument;

    /**
     * Package-private, so only classes in this package can extend Parser through it. On a parse
     * error the stack trace is printed and the object is still built, with xmlDocument left null.
     */
    Parser(final String inFile)
    {
        try
        {
            // A missing path or a directory skips parsing without an exception or a printed trace.
            if (new File(inFile).isFile())
            {
                inputFile = inFile;

                //parse the input file
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                //do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // Also stops an external DTD named in a DOCTYPE from being fetched, which would
                // otherwise happen even without validation.
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Entity references stay in the tree as reference nodes instead of being replaced
                // by their text.
                builderFactory.setExpandEntityReferences(false);
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // parse(File) opens and closes the stream itself
                xmlDocument = builder.parse(new File(inputFile));
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same way as the one-argument constructor and also keeps the Result. result is
     * stored inside the isFile branch, so a path that is not a file leaves it null.
     */
    Parser(final String inFile, Result res)
    {
        try
        {
            if (new File(inFile).isFile())
            {
                inputFile = inFile;
                result = res;

                //parse the input file
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                //do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                builderFactory.setExpandEntityReferences(false);
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                xmlDocument = builder.parse(new File(inputFile));
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
    }

    public void setUpdate(boolean update)
    {
        this.update = update;
    }

    /**
     * Only replaces the path. xmlDocument keeps whatever the constructor parsed.
     */
    public void setInputFile(String source)
    {
        inputFile = source;
    }

    public void setProjectPath(String projectPath)
    {
        this.projectPath = projectPath;
    }

    public abstract String getProjectNature();

    public abstract Map<String, String> getDeviceType() throws IOException;

    public abstract Map<String, String> getCpuCoreByConfig() throws IOException;

    public abstract Map<String, String> getBootModeByConfig() throws IOException;

    public abstract Map<String, String> getDeviceBoard() throws IOException;

    public abstract Map<String, String> getMemoryAccessInterface();

    public abstract Map<String, Vector<String>> getCIncludes() throws IOException;

    public abstract Vector<String> getConfigs() throws IOException;

    public abstract Map<String, Vector<String>> getCDefines() throws IOException;

    public abstract Map<String, String> getOptimization() throws IOException;

    public abstract Map<String, Vector<String>> getAIncludes() throws IOException;

    public abstract Vector<String> getWorkSpaceFiles() throws IOException;

    public abstract Map<String, Vector<String>> getADefines() throws IOException;

    public abstract Map<String, String> getOutPutType() throws IOException;

    public abstract Map<String, Vector<String>> getOutputConvertor() throws IOException;

    public abstract Map<String, String> getPreBuildCommands() throws IOException;

    public abstract Map<String, String> getPostBuildCommands() throws IOException;

    /**
     * Returns the same map type that GroupExcluded and FileExcluded take as input.
     */
    public abstract Map<String, Vector<Vector<String>>> getFiles()  throws IOException;

    public abstract Map<String, Map<String, Vector<String>>> getSourceEntries() throws IOException;

    public abstract Vector<IGroup> getGroups();

    public abstract Map<String, Vector<String>> getLDefines() throws IOException;

    public abstract Map<String, String> getCPU() throws IOException;

    public abstract String getDestDirectory() throws IOException;

    public abstract HashMap<String,String> getCmsisPath() throws IOException;

    public abstract String getHeapAndStack(String mem) throws IOException;

    public abstract String getFlashloader(String config) throws IOException;

    public abstract Map<String, String> getOutputName() throws IOException;

    public abstract Map<String, Map<String, String>> getOutputDirectory() throws IOException;

    public abstract String getDDFfile(String config) throws IOException;

    public abstract Vector<String> getFilesToRemove() throws IOException;

    public abstract Map<String, Vector<String>> getCIncludesToRemove() throws IOException;

    public abstract Map<String, Vector<String>> getCDefinesToRemove() throws IOException;

    public abstract Map<String, Vector<String>> getAIncludesToRemove() throws IOException;

    public abstract Map<String, Vector<String>> getADefinesToRemove() throws IOException;

    public abstract Map<String, Vector<String>> getLDefinesToRemove() throws IOException;

    public abstract Map<String, String> getDebugProbe() throws IOException;

    public abstract Map<String, String> getCpuClock() throws IOException;

    public abstract Map<String, String> getHeapSize() throws IOException;

    public abstract Map<String, String> getStackSize() throws IOException;

    public abstract HashMap<String, String> getHALDriverPath()throws IOException;

    public abstract  LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions() throws IOException;

    public abstract HashMap<String,Vector<String>> getLinkerFiles(String destToolchain)throws IOException;

    public abstract HashMap<String,Vector<String>> getStartupFiles(String destToolchain)throws IOException;

    public abstract Map<String, String> getLinkerFromProjectFile()throws IOException;

    public abstract Map<String, Map<String, String>> getLinkOptions()throws IOException;

    public abstract Map<String, Vector<String>> getLinkAdditionalLibs()throws IOException;

    public abstract String getProjectName()throws IOException;

    public void setFromSettings()
    {
        fromsettings = true;
    }

    /**
     * Builds a key from the first "/"-separated part of grName, passed through Functions.getParent
     * and joined to the configuration with "_". It returns true only when the first string of that
     * entry's first inner vector is "excluded". For example, grName "Src/app" with configname
     * "Debug" looks up Functions.getParent("Src") + "_Debug".
     */
    protected boolean GroupExcluded(Map<String, Vector<Vector<String>>> groups, String grName, String configname)
            throws IOException
    {
        // ret never changes, so every path that does not return early yields false.
        boolean ret = false;
        String[] names = Utils.split(grName, "/");
        String goodname = "";
        if (names.length > 0)
        {
            goodname = Functions.getParent(names[0]);
            // An absent key or an empty vector makes this chain throw, so the map must hold an
            // entry for each group and configuration that is asked about.
            String excl = groups.get(goodname + "_" + configname).elementAt(0).elementAt(0);
            if (excl.equals("excluded"))
            {
                return true;
            }
        }

        return ret;
    }

    /**
     * Unlike GroupExcluded, this uses the name whole: grName "main.c" with configname "Debug"
     * reads the key "main.c_Debug".
     */
    protected boolean FileExcluded(Map<String, Vector<Vector<String>>> files, String grName, String configname)
    {
        boolean ret = false;
        String key = grName + "_" + configname;
        // Same precondition as GroupExcluded: the key must exist, and its first inner vector must
        // be non-empty.
        String excl = files.get(key).elementAt(0).elementAt(0);
        if (excl.equals("excluded"))
        {
            return true;
        }

        return ret;
    }

    /**
     * The name of an Eclipse project: the name in the .project beside cprojectFile, or "" when it
     * cannot be read.
     */
    protected String getEclipseProjectName(String cprojectFile)
    {
        try
        {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Looks for the .project file in the folder that Functions.getParent gives for
            // cprojectFile.
            Document projectDocument = builderFactory.newDocumentBuilder().parse(new File(Functions.getParent(cprojectFile) + Functions.separator + ".project"));
            // If there is no name element, XPath string evaluation of the empty result gives ""
            // rather than an error.
            return xPath.compile("/projectDescription/name").evaluate(projectDocument);
        }
        catch (IOException | ParserConfigurationException | SAXException | XPathExpressionException e)
        {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, whose trace has already been printed.
        return "";
    }

    /**
     * The CMSIS folder of each configuration, as IAR, Keil and SW4STM32 projects give it: the first
     * include that contains "CMSIS" and ends in an "Include" folder, four levels up from
     * Device/ST/&lt;family&gt;/Include, else one level up, under projectPath unless it is absolute.
     */
    protected HashMap<String, String> getCmsisPathFromIncludes(Map<String, Vector<String>> includesMap)
    {
        HashMap<String, String> cmsisPathMap = new HashMap<>();
        for (String configName : includesMap.keySet()) {
            for (String include : includesMap.get(configName)) {
                // Functions.changeFileStructure gets the backslash and this platform's separator
                // character, so the separator-based "Device"/"ST" test below runs on the rewritten
                // path.
                String inc = Functions.changeFileStructure(include, '\\', Functions.separator.charAt(0));
                if (inc.contains("CMSIS") && Functions.getFileName(inc).equals("Include")) {
                    // Traced: "Drivers/CMSIS/Device/ST/<family>/Include" goes up 4 levels to
                    // "Drivers/CMSIS", and "Drivers/CMSIS/Include" goes up 1 level to the same
                    // folder.
                    int up = inc.contains("Device" + Functions.separator + "ST") ? 4 : 1;
                    for (; up > 0; up--) {
                        inc = Functions.getParent(inc);
                    }
                    // A relative result gets projectPath in front: with projectPath "proj",
                    // "Drivers/CMSIS" becomes "proj/Drivers/CMSIS" on a "/" platform.
                    cmsisPathMap.put(configName, new File(inc).isAbsolute() ? inc : projectPath + Functions.separator + inc);
                    // Only the first matching include counts for each configuration. A
                    // configuration with no match gets no entry, so the returned map can be empty.
                    break;
                }
            }
        }
        return cmsisPathMap;
    }

    public static String getDeviceDataBase()
    {
        return devicedb;
    }

    /**
     * An instance method that writes the static field, so calling it on one parser changes the
     * database for every parser.
     */
    public void setDeviceDataBase(String devicedb)
    {
        Parser.devicedb = devicedb;
    }
}
