/*
 * Reads .cproject and .project XML files, one pair per group folder that Functions.getTTSGroups
 * finds, and turns them into per-configuration settings (device, includes, defines, outputs,
 * board, linker and memory data) plus a tree of groups and files with exclusions. The constructor
 * fills allInputFiles once. Most queries then set the inherited inputFile to each path, parse it,
 * search the configuration named "Debug" and key results by a name cut from its builder's
 * buildPath. Only getFiles and getGroups set projectNature to "Cpp", and getCIncludes and
 * getCDefines read it, so call order decides which compiler tool those two search.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.Group;
import project.IFile;
import project.IGroup;

import result.Result;

import stm32Families.Families;

/**
 * SysWbParser : Class used to get and parse data from SysWb cproject.
 * It extends Parser.class
 */
public class SysWbParser extends Parser {

    /**
     * One .cproject path per group folder, filled once by the constructor in the order
     * Functions.getTTSGroups returns the folders. Every looping query walks this list, and
     * getProjectName reads its first element. Duplicate paths are not filtered, so a repeated path
     * is simply processed twice.
     */
    private Vector<String> allInputFiles = new Vector<>();

    /**
     * SysWb parser Constructor
     *
     * @param inFile input file
     * @param res parser result
     */
    public SysWbParser(String inFile, Result res) {
        // The path list is built only after super has run, because setAllInputFiles reads the
        // inherited inputFile field.
        super(inFile, res);
        try {
            setAllInputFiles();
        } catch (IOException ex) {
            // An IOException while scanning is logged and swallowed, so the object is still built
            // with whatever paths were added before the failure, possibly none; the looping
            // queries then return empty maps.
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * SysWb parser Constructor
     *
     * @param inFile input project file
     */
    public SysWbParser(String inFile) {
        super(inFile);
        try {
            setAllInputFiles();
        } catch (IOException ex) {
            // Same handling as the other constructor: a scan failure is logged and leaves
            // allInputFiles partly or wholly empty.
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Finds every group's .cproject by stepping up from inputFile with two Functions.getParent
     * calls and handing that directory to Functions.getTTSGroups. Each group folder contributes
     * the path Functions.getCprojectFile returns for it.
     */
    private void setAllInputFiles() throws IOException {
        String parentDir1Path = Functions.getParent(inputFile);
        String parentDir2Path = Functions.getParent(parentDir1Path);

        //Detect all group directory paths
        Vector<String> groupsPaths = Functions.getTTSGroups(parentDir2Path);

        //Detect all .cproject files per group
        for (String groupPath : groupsPaths) {
            String projectFile = Functions.getCprojectFile(groupPath);
            // Backslashes become the first character of the platform separator before the path is
            // stored, so later joins with Functions.getSeparator produce paths in one consistent
            // style.
            projectFile = Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));
            allInputFiles.add(projectFile);
        }
    }

    /**
     * Maps each config name to the value of the toolChain child whose name attribute is "Mcu"
     * inside a "Debug" configuration. Only the first folderInfo child and, inside it, the first
     * toolChain child are searched: the breaks after each stop the walk there whether or not the
     * option was found. A configuration without the option adds nothing, and when two files yield
     * the same config name the later file's device replaces the earlier one. Files that cannot be
     * opened or parsed are skipped.
     */
    @Override
    public Map<String, String> getDeviceType() {
        Map<String, String> map = new HashMap<>();
        Element element = null;
        Node confnode = null;
        String mcu = null;
        // One DOMParser serves every file in the loop; each parse replaces the document that
        // getDocument returns, so the document is taken straight after parsing. The two features
        // are set before each parse so that external general and parameter entities are not
        // loaded.
        DOMParser parser = new DOMParser();

        for (String inFile : allInputFiles) {

            // Overwrites the inherited inputFile, so once the loop ends it holds the last path in
            // allInputFiles; getFiles and any other code reading inputFile afterwards sees that
            // path, not the one given to the constructor.
            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                // A character stream is handed to the parser, so the bytes are decoded as UTF-8
                // whatever encoding the XML prologue declares.
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            // The document's last child is used as the traversal root, which passes over any
            // processing instructions or comments placed before the root element.
            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            // Only element nodes reach the loop, in document order, starting with root itself and
            // passed through the AllNodes filter.
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            Node current = iterator.nextNode();
            while (current != null) {

                // Both are reset for every visited element so a match found in one configuration
                // cannot be reported under the next one.
                confnode = null;
                mcu = null;

                String nodeName = current.getNodeName();
                // Only configurations whose name attribute is exactly "Debug" are searched;
                // configurations from different files are told apart by the buildPath-derived key,
                // not by this name.
                if (nodeName.equals("configuration")) {
                    String configName = ((Element) current).getAttribute("name");
                    if (configName.equals("Debug")) {
                        Node sectionNode = current.getFirstChild();
                        // The configuration must have at least one child, since getFirstChild is
                        // used without a check. The loop ends when the current node has no next
                        // sibling, so the configuration's last child is not inspected; the same
                        // pattern recurs in the nested loops below and in the other walkers of
                        // this class.
                        while (sectionNode.getNextSibling() != null) {

                            String sectionName = sectionNode.getNodeName();
                            if (sectionName.equals("folderInfo")) {
                                Node folderChild = sectionNode.getFirstChild();
                                while (folderChild.getNextSibling() != null) {

                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        Node toolChainChild = folderChild.getFirstChild();
                                        // Unlike the outer loops, this one runs through the last
                                        // child, so an "Mcu" option placed last under toolChain is
                                        // still found.
                                        while (toolChainChild != null) {
                                            element = null;
                                            if (toolChainChild.getNodeType() == Node.ELEMENT_NODE) {
                                                element = (Element) toolChainChild;
                                            }
                                            String id = "name";
                                            if (element != null) {
                                                String attrName = element.getAttribute(id);
                                                // A hit records the enclosing configuration in
                                                // confnode, which the check after the walk uses as
                                                // its found flag, and the break leaves the remaining
                                                // toolChain children unread.
                                                if (attrName.equals("Mcu")) {
                                                    confnode = current;
                                                    String val = "value";
                                                    mcu = element.getAttribute(val);
                                                    break;
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();

                                        }
                                        break;
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }

                                break;
                            }
                            sectionNode = sectionNode.getNextSibling();
                        }

                        if (confnode != null) {
                            // getElementsByTagName searches all descendants in document order, so
                            // the key comes from the first builder anywhere inside this
                            // configuration; a matched configuration must contain one, because
                            // getConfig(Node) casts and reads whatever item(0) returns.
                            Node builderNode = ((Element) confnode).getElementsByTagName("builder").item(0);
                            String conf = getConfig(builderNode);
                            map.put(conf, mcu);
                        }
                    }
                }
                current = iterator.nextNode();
            }
        }
        return map;
    }

    /**
     * Maps each config name to the include paths of the compiler tool inside a "Debug"
     * configuration. Unlike getDeviceType, every folderInfo and toolChain child is scanned, and
     * all options whose valueType is "includePath" are appended to one list in document order. A
     * value holding a ';' is trimmed to the text between its first ';' and its last '&', and a
     * leading two-level parent prefix is removed unless fromsettings is set. A configuration whose
     * option has no values still gets an empty list.
     */
    @Override
    public Map<String, Vector<String>> getCIncludes() {
        Map<String, Vector<String>> map = new HashMap<>();
        Element element = null;
        Node confnode = null;
        DOMParser parser = new DOMParser();

        for (String inFile : allInputFiles) {

            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            Node current = iterator.nextNode();
            while (current != null) {
                // A fresh list is made for every visited element; it is stored only when confnode
                // gets set, so lists built for non-matching elements are dropped.
                Vector<String> lst = new Vector<>();
                confnode = null;

                String nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    String configName = ((Element) current).getAttribute("name");
                    if (configName.equals("Debug")) {
                        //***find includes paths***
                        //navigate under "configuration" node
                        Node sectionNode = current.getFirstChild();
                        while (sectionNode.getNextSibling() != null) {

                            String sectionName = sectionNode.getNodeName();
                            if (sectionName.equals("folderInfo")) {
                                //navigate under "folderInfo" node
                                Node folderChild = sectionNode.getFirstChild();
                                while (folderChild.getNextSibling() != null) {

                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        //navigate under "toolChain" node
                                        Node toolChainChild = folderChild.getFirstChild();
                                        // The toolChain element must have at least one child,
                                        // because its first child is dereferenced without a null
                                        // check.
                                        while (toolChainChild.getNextSibling() != null) {
                                            element = null;
                                            if (toolChainChild.getNodeType() == Node.ELEMENT_NODE) {
                                                element = (Element) toolChainChild;
                                            }
                                            String id = "name";
                                            if (element != null) {
                                                String toolName = element.getAttribute(id);

                                                // The tool name depends on projectNature, an
                                                // inherited field that only getFiles and getGroups
                                                // change to "Cpp"; if neither has run yet, a C++
                                                // project is still searched under the C compiler's
                                                // name.
                                                String compiler = "MCU GCC Compiler";
                                                if (projectNature.equals("Cpp")) {
                                                    compiler = "MCU G++ Compiler";
                                                }

                                                if (toolName.equals(compiler)) {

                                                    Node optionNode = toolChainChild.getFirstChild();
                                                    if (optionNode != null) {
                                                        while (optionNode.getNextSibling() != null) {
                                                            Element element1 = null;
                                                            if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                element1 = (Element) optionNode;
                                                            }
                                                            String id1 = "valueType";
                                                            if (element1 != null) {
                                                                String attrName = element1.getAttribute(id1);
                                                                // Setting confnode here, before any value is read,
                                                                // is what makes a configuration with an empty
                                                                // includePath option produce an empty list instead
                                                                // of no entry.
                                                                if (attrName.equals("includePath")) {
                                                                    confnode = current;

                                                                    Node valueNode = optionNode.getFirstChild();
                                                                    while (valueNode != null) {
                                                                        Element elt = null;
                                                                        if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                            elt = (Element) valueNode;
                                                                        }
                                                                        if (elt != null) {
                                                                            String val = "value";
                                                                            String value = elt.getAttribute(val);
                                                                            String path = null;
                                                                            // Example: the value "x;../../Drivers/Inc&y" gives
                                                                            // path ";../../Drivers/Inc&y", buf
                                                                            // "../../Drivers/Inc&y", and "../../Drivers/Inc"
                                                                            // once the text from the last '&' is cut. indexOf
                                                                            // finds the first ';', so "a;b;c" keeps "b;c", while
                                                                            // lastIndexOf finds the last '&', so only the final
                                                                            // '&' segment is dropped.
                                                                            if (value.contains(";")) {
                                                                                path = value.substring(value.indexOf(";"));
                                                                            }
                                                                            if (path != null) {
                                                                                //keep the part after ';' and drop the trailing '&...' part
                                                                                String slash = null;
                                                                                String buf = path.substring(1);
                                                                                if (buf.contains("&")) {
                                                                                    // slash only records whether a '&' was present; its
                                                                                    // text is not used, and the cut below removes
                                                                                    // everything from the last '&' onward.
                                                                                    slash = buf.substring(buf.lastIndexOf("&"));
                                                                                }
                                                                                if (slash != null) {
                                                                                    buf = buf.substring(0, buf.lastIndexOf("&"));
                                                                                }
                                                                                if (!fromsettings) {
                                                                                    // Unless fromsettings is set, the first match of the
                                                                                    // two-level parent prefix is removed, so with '/' as
                                                                                    // separator '../../Drivers/Inc' becomes
                                                                                    // 'Drivers/Inc'. The prefix is matched as plain text,
                                                                                    // so an absolute include is kept whole.
                                                                                    String levelstoremove = ".."
                                                                                            + Functions.getSeparator() + ".."
                                                                                            + Functions.getSeparator();
                                                                                    buf = buf.replaceFirst(Pattern.quote(levelstoremove), "");
                                                                                }
                                                                                lst.add(buf);
                                                                            } else {
                                                                                // A value without ';' is kept whole, including any
                                                                                // '&', and only the parent prefix described above is
                                                                                // stripped from it.
                                                                                if (!fromsettings) {
                                                                                    String levelstoremove = ".."
                                                                                            + Functions.getSeparator() + ".."
                                                                                            + Functions.getSeparator();
                                                                                    value = value.replaceFirst(Pattern.quote(levelstoremove), "");
                                                                                }
                                                                                lst.add(value);
                                                                            }
                                                                        }
                                                                        valueNode = valueNode.getNextSibling();
                                                                    }
                                                                }
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                    }
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                            }
                            sectionNode = sectionNode.getNextSibling();
                        }
                        // Only configurations where an includePath option was found are recorded;
                        // a later configuration or file that yields the same key replaces the
                        // earlier list.
                        if (confnode != null) {
                            //record includes for each config      
                            Node builderNode = ((Element) confnode).getElementsByTagName("builder").item(0);
                            String conf = getConfig(builderNode);
                            map.put(conf, lst);
                        }
                    }
                }
                current = iterator.nextNode();
            }
        }
        return map;
    }

    /**
     * Collects one config name per input file by re-reading each file through getConfig(String),
     * skipping files whose name comes back empty. Duplicates are kept, the order follows
     * allInputFiles, and inputFile is left at the last path. Unlike the DOMParser-based queries,
     * an IOException such as a missing file is not caught here and ends the whole call.
     */
    @Override
    public Vector<String> getConfigs() throws FileNotFoundException, IOException {

        Vector<String> configs = new Vector<>();
        for (String inFile : allInputFiles) {

            inputFile = inFile;
            String configName = getConfig(inputFile);
            if (!configName.equals("")) {
                configs.add(configName);
            }
        }
        return configs;
    }

    /**
     * getConfig method returns configuration of input cproject file
     *
     * @param cprojectFile cproject file path
     * @return Config name
     */
    public String getConfig(String cprojectFile) throws FileNotFoundException, IOException {

        String configName = "";

        //Get config name
        String path2config = "/cproject/storageModule/cconfiguration/storageModule/configuration/folderInfo/toolChain/builder";
        try {
            FileInputStream fileIS;
            fileIS = new FileInputStream(new File(cprojectFile));

            DocumentBuilderFactory builderFactory;
            builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document xmlDocument_ = builder.parse(fileIS);

            NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(xmlDocument_, XPathConstants.NODESET);

            if (configNodes != null && configNodes.getLength() > 0) {

                Node configNode = configNodes.item(0);
                configName = ((Element) configNode).getAttribute("buildPath");

                //extract required configName from buildPath
                configName = configName.replace("${workspace_loc:/", "");
                // Examples: "${workspace_loc:/MyProj}/Debug" loses its prefix to "MyProj}/Debug"
                // and then "}/Debug", leaving "MyProj"; "${workspace_loc:/MyProj/Debug}" leaves
                // "MyProj" the same way. A buildPath in neither form keeps its brace, so
                // "${workspace_loc:/P}/Release" gives "P}/Release". The private getConfig(Node)
                // repeats these steps, and the two must stay identical so that keys from
                // getConfigs, getLinkerFromProjectFile and getGroups line up with those of the
                // other queries.
                if (configName.contains("}/Debug")) {
                    configName = configName.replace("}/Debug", "");
                } else if (configName.contains("/Debug}")) {
                    configName = configName.replace("/Debug}", "");
                }
            }

        } catch (XPathExpressionException ex) {
            // XPath, parser-setup and parse failures are logged and leave configName as "", which
            // getConfigs and getLinkerFromProjectFile treat as no configuration; an IOException
            // escapes to the caller instead.
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }

        return configName;
    }

    /**
     * Maps each config name to the symbols listed under the compiler tool's "definedSymbols"
     * option inside a "Debug" configuration, each value attribute taken verbatim with no trimming.
     * Every folderInfo and toolChain child is scanned as in getCIncludes, and the tool name
     * follows projectNature in the same way. Within one compiler tool only the first
     * definedSymbols option is read, because of the break after its values.
     */
    @Override
    public Map<String, Vector<String>> getCDefines() {
        Map<String, Vector<String>> map = new HashMap<>();
        Element element = null;
        Node confnode = null;
        DOMParser parser = new DOMParser();

        for (String inFile : allInputFiles) {

            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            Node current = iterator.nextNode();
            while (current != null) {
                confnode = null;
                Vector<String> lst = new Vector<>();
                String nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    String configName = ((Element) current).getAttribute("name");
                    if (configName.equals("Debug")) {

                        //***find Defines paths***
                        //navigate under "configuration" node
                        Node sectionNode = current.getFirstChild();
                        while (sectionNode.getNextSibling() != null) {

                            String sectionName = sectionNode.getNodeName();
                            if (sectionName.equals("folderInfo")) {
                                //navigate under "folderInfo" node
                                Node folderChild = sectionNode.getFirstChild();
                                while (folderChild.getNextSibling() != null) {

                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        //navigate under "toolChain" node
                                        Node toolChainChild = folderChild.getFirstChild();
                                        while (toolChainChild.getNextSibling() != null) {
                                            element = null;
                                            if (toolChainChild.getNodeType() == Node.ELEMENT_NODE) {
                                                element = (Element) toolChainChild;
                                            }
                                            String id = "name";
                                            if (element != null) {
                                                String toolName = element.getAttribute(id);

                                                String compiler = "MCU GCC Compiler";
                                                if (projectNature.equals("Cpp")) {
                                                    compiler = "MCU G++ Compiler";
                                                }

                                                if (toolName.equals(compiler)) {
                                                    Node optionNode = toolChainChild.getFirstChild();
                                                    if (optionNode != null) {
                                                        while (optionNode.getNextSibling() != null) {
                                                            Element element1 = null;
                                                            if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                element1 = (Element) optionNode;
                                                            }
                                                            String id1 = "valueType";
                                                            if (element1 != null) {
                                                                String attrName = element1.getAttribute(id1);
                                                                if (attrName.equals("definedSymbols")) {
                                                                    // As in getCIncludes, confnode is set before any
                                                                    // value is read, so an empty option still yields an
                                                                    // empty list.
                                                                    confnode = current;
                                                                    Node valueNode = optionNode.getFirstChild();
                                                                    while (valueNode != null) {
                                                                        Element elt = null;
                                                                        if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                            elt = (Element) valueNode;
                                                                        }
                                                                        if (elt != null) {
                                                                            String val = "value";
                                                                            String value = elt.getAttribute(val);
                                                                            // Values are added exactly as written; duplicates
                                                                            // and empty strings are kept.
                                                                            lst.add(value);
                                                                        }
                                                                        valueNode = valueNode.getNextSibling();
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                    }
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                            }
                            sectionNode = sectionNode.getNextSibling();
                        }

                        // Recorded only when a definedSymbols option was found; a repeated key
                        // keeps the list from the configuration or file read last.
                        if (confnode != null) {
                            //record defines for each config  
                            Node builderNode = ((Element) confnode).getElementsByTagName("builder").item(0);
                            String conf = getConfig(builderNode);

                            map.put(conf, lst);
                        }
                    }
                }
                current = iterator.nextNode();
            }
        }

        return map;
    }

    /**
     * Maps each config name to a digit string chosen from the "Optimization Level" option of the
     * tool named "MCU GCC Compiler"; projectNature is not consulted here, so the G++ tool is not
     * searched. In each file only the first "Debug" configuration is handled: the break after it,
     * or the one taken when no level was found, ends the walk of that file, and in the latter case
     * the file adds no entry.
     */
    @Override
    public Map<String, String> getOptimization() {
        Map<String, String> map = new HashMap<String, String>();
        Node current;
        Element element = null;
        String optLevel = null;
        DOMParser parser = new DOMParser();

        for (String inFile : allInputFiles) {

            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            current = iterator.nextNode();
            while (current != null) {

                String nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    String configName = ((Element) current).getAttribute("name");
                    if (configName.equals("Debug")) {

                        //***find optimization level***
                        optLevel = null;
                        //navigate under "configuration" node
                        Node sectionNode = current.getFirstChild();
                        while (sectionNode.getNextSibling() != null) {
                            String sectionName = sectionNode.getNodeName();
                            if (sectionName.equals("folderInfo")) {
                                //navigate under "folderInfo" node
                                Node folderChild = sectionNode.getFirstChild();
                                while (folderChild.getNextSibling() != null) {

                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        //navigate under "toolChain" node
                                        Node toolChainChild = folderChild.getFirstChild();
                                        while (toolChainChild.getNextSibling() != null) {
                                            element = null;
                                            if (toolChainChild.getNodeType() == Node.ELEMENT_NODE) {
                                                element = (Element) toolChainChild;
                                            }
                                            String id = "name";
                                            if (element != null) {
                                                String toolName = element.getAttribute(id);
                                                if (toolName.equals("MCU GCC Compiler")) {
                                                    Node optionNode = toolChainChild.getFirstChild();
                                                    if (optionNode != null) {
                                                        while (optionNode.getNextSibling() != null) {
                                                            Element element1 = null;
                                                            if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                element1 = (Element) optionNode;
                                                            }
                                                            String id1 = "name";
                                                            if (element1 != null) {
                                                                String val = "value";
                                                                String attrName = element1.getAttribute(id1);
                                                                // The option's value attribute is turned into a
                                                                // level word by Functions.getOpt, and the break
                                                                // keeps the first matching option of the tool.
                                                                if (attrName.equals("Optimization Level")) {

                                                                    String value;
                                                                    value = element1.getAttribute(val);
                                                                    optLevel = Functions.getOpt(value);

                                                                    break;
                                                                }
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                    }
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                            }
                            sectionNode = sectionNode.getNextSibling();
                        }

                        // current came from an iterator that shows only element nodes and was
                        // already cast to Element above, so this check succeeds here.
                        element = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            element = (Element) current;
                        }
                        Node builderNode = element.getElementsByTagName("builder").item(0);

                        // The key is computed before the null check; the configuration must
                        // contain a builder, since getConfig(Node) casts and reads what item(0)
                        // returns.
                        String conf = getConfig(builderNode);

                        // Leaving here before the switch matters: switching on a null String would
                        // throw a NullPointerException.
                        if (optLevel == null) {
                            break;
                        }
                        int opt;
                        // Each known word maps to a fixed digit, for example "more" to 2 and
                        // "debug" to 6; any other non-null word, including an empty one, falls to
                        // the default 3. The digit is stored as a String.
                        switch (optLevel) {
                            case "none":
                                opt = 0;
                                break;
                            case "optimize":
                                opt = 1;
                                break;
                            case "more":
                                opt = 2;
                                break;
                            case "size":
                                opt = 4;
                                break;
                            case "most":
                                opt = 5;
                                break;
                            case "debug":
                                opt = 6;
                                break;
                            default:
                                opt = 3;
                                break;
                        }

                        map.put(conf, Integer.toString(opt));
                        break;
                    }
                }
                current = iterator.nextNode();
            }
        }
        return map;
    }

    private String getConfig(Node builderNode) {
        String conf = ((Element) builderNode).getAttribute("buildPath");
        conf = conf.replace("${workspace_loc:/", "");

        if (conf.contains("}/Debug")) {
            conf = conf.replace("}/Debug", "");
        } else if (conf.contains("/Debug}")) {
            conf = conf.replace("/Debug}", "");
        }
        return conf;
    }

    @Override
    public Map<String, Vector<String>> getAIncludes() {
        return null;
    }

    @Override
    public Vector<String> getWorkSpaceFiles() {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getADefines() {
        return null;
    }

    /**
     * Marks each file's config as "Executable" and switches to "Library" when a configuration
     * declares a static or shared library artefact. For each file a first pass takes the key from
     * the first "Debug" configuration with a builder and stores the default; a second pass checks
     * every configuration, whatever its name. The first library found returns at once, so the
     * current file's key gets "Library" and later files are not read.
     */
    @Override
    public Map<String, String> getOutPutType() {
        Map<String, String> map = new HashMap<>();
        String defaultouttype = "Executable";
        Node current, current2;
        Element element = null;
        DOMParser parser = new DOMParser();
        // conf lives outside the file loop, so a file whose first pass finds no "Debug" builder
        // stores its default under the previous file's key, or under "" for the first file.
        String conf = "";

        for (String inFile : allInputFiles) {

            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            current = iterator.nextNode();
            while (current != null) {
                String nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    String configName = ((Element) current).getAttribute("name");
                    if (configName.equals("Debug")) {
                        element = (Element) current;
                        if (element.getAttribute("name").equals("Debug")) {
                            if (element.getElementsByTagName("builder").getLength() > 0) {
                                //get config name
                                Node builderNode = element.getElementsByTagName("builder").item(0);
                                conf = getConfig(builderNode);
                                // The break ends this pass at the first "Debug" configuration with
                                // a builder; later ones in the same file are not keyed.
                                break;
                            }
                        }
                    }
                }
                current = iterator.nextNode();
            }
            map.put(conf, defaultouttype);

            // A new iterator over the same root and filter restarts from the top, because the
            // first one stopped wherever the break left it.
            NodeIteratorImpl iterator2 = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            current2 = iterator2.nextNode();
            while (current2 != null) {

                String nodeName = current2.getNodeName();
                if (nodeName.equals("configuration")) {

                    element = null;
                    if (current2.getNodeType() == Node.ELEMENT_NODE) {
                        element = (Element) current2;
                    }

                    if (element != null) {

                        if (element.hasAttribute("buildArtefactType")) {

                            String outputval = element.getAttribute("buildArtefactType");
                            // Upper-casing makes the test case-insensitive, so a value ending in
                            // "staticLib" becomes "...STATICLIB" and matches; any other artefact
                            // type leaves the default in place.
                            if (outputval.toUpperCase().contains("STATICLIB") || outputval.toUpperCase().contains("SHAREDLIB")) {
                                defaultouttype = "Library";
                                map.put(conf, defaultouttype);
                                // Returning here skips every remaining file, so their keys get no
                                // entry at all, not even the default.
                                return map;
                            }
                        }
                    }
                }
                current2 = iterator2.nextNode();
            }

        }

        return map;
    }

    /**
     * Works on one file only: the current inputFile, which is the constructor's path unless a
     * looping method has since left it at the last entry of allInputFiles. It gathers the
     * "excluding" attribute and the "Debug" config name from that .cproject, then reads the
     * .project beside it. Each linked file whose location has the PARENT-n-PROJECT_LOC form gets a
     * key built from its link folder, its path relative to the .cproject and the config name, with
     * a value saying whether its name is excluded. A ".cpp" location also sets projectNature to
     * "Cpp".
     */
    @Override
    public Map<String, Vector<Vector<String>>> getFiles() throws IOException {

        String dirc = inputFile;
        String projectfile = null;
        Vector<String> vect = new Vector<>();
        Vector<String> lst = new Vector<>();
        Vector<String> excludedList = new Vector<>();
        Vector<String> notExcludedList = new Vector<>();
        excludedList.add("excluded");
        notExcludedList.add("Notexcluded");
        Vector<Vector<String>> def = new Vector<>();
        Vector<Vector<String>> excludedEntries = new Vector<>();
        Vector<Vector<String>> notExcludedEntries = new Vector<>();
        excludedEntries.add(excludedList);
        notExcludedEntries.add(notExcludedList);
        Map<String, Vector<Vector<String>>> map = new HashMap<>();
        // Only an input whose extension is ".cproject" is scanned and gets a .project path; any
        // other input leaves projectfile null and returns an empty map below.
        String ext = Functions.getExtension(inputFile);
        String exc = null;
        Element element = null;
        Node current = null;
        String config = null;
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        if (ext.equals(".cproject")) {
            // The .project is looked for in the same directory as the .cproject, joined with the
            // platform separator.
            projectfile = Functions.getParent(inputFile) + Functions.getSeparator() + ".project";
            current = iterator.nextNode();
            while (current != null) {

                String name = current.getNodeName();
                String s1;
                switch (name) {
                    case "entry":
                        element = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            element = (Element) current;
                        }
                        String id = "excluding";
                        if (element.hasAttribute(id)) {
                            // Each entry carrying the attribute overwrites exc, so only the last
                            // such entry in document order is split below.
                            exc = element.getAttribute(id);
                        }
                        break;
                    case "configuration":
                        element = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            element = (Element) current;
                        }
                        // getAttribute returns "" when the attribute is absent, so a configuration
                        // without a name simply does not match.
                        s1 = element.getAttribute("name");
                        if (s1.equals("Debug")) {
                        	if (element.getElementsByTagName("builder").getLength() > 0) {
                                //get config name
                                Node builderNode = element.getElementsByTagName("builder").item(0);
                                // If several "Debug" configurations have builders, the last one
                                // read sets config, which ends every key built below.
                                config = getConfig(builderNode);
                            }
                        }
                        break;
                    default:
                        break;
                }
                current = iterator.nextNode();
            }
        }
        String buf = exc;
        if (buf != null) {
            if (buf.contains("|")) {

            }
        }

        // Peels exc one part per pass: the name Functions.getFileName gives for getFileNameTS's
        // result goes into lst, and getParentTS's result becomes the rest to process. When that
        // rest equals the current string it is swapped for an empty String, which the isEmpty
        // check then uses to stop, so the loop ends even if getParentTS cannot shorten its input.
        while (exc != null) {
            if (exc.isEmpty()) {
                break;
            } else {
                String s2 = Functions.getFileNameTS(exc);
                String s1 = Functions.getParentTS(exc);
                lst.add(Functions.getFileName(s2));
                if (exc.equals(s1)) {
                    exc = new String();
                } else {
                    exc = s1;
                }
            }
        }

        // Returning before the second parse means an input that is not a .cproject yields an
        // empty, non-null map.
        if (projectfile == null) {
            return map;
        }
        try {
            InputStream inputStream = new FileInputStream(projectfile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            // The same DOMParser is reused, so getDocument below now returns the .project
            // document.
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document1 = (DocumentImpl) parser.getDocument();

        Node root1 = document1.getLastChild();
        AllNodes allelements1 = new AllNodes();
        NodeIteratorImpl iterator1 = (NodeIteratorImpl) document1.createNodeIterator(root1, NodeFilter.SHOW_ELEMENT, allelements1, true);
        Node current1 = iterator1.nextNode();
        while (current1 != null) {
            String excluded = "Notexcluded";
            String name = current1.getNodeName();

            // Only direct children of linkedResources are walked; inside each link the name
            // element is found first and the location is looked for among the siblings after it,
            // so a location placed before name is not seen.
            if (name.equals("linkedResources")) {
                Node linknode = current1.getFirstChild();
                while (linknode != null) {
                    String linkname = linknode.getNodeName();
                    if (linkname.equals("link")) {
                        Node namenode = linknode.getFirstChild();
                        while (namenode != null) {
                            String name2 = namenode.getNodeName();
                            if (name2.equals("name")) {
                                Node locnode = namenode.getNextSibling();
                                while (locnode != null) {
                                    String locuri = locnode.getNodeName();
                                    if (locuri.equals("locationURI") || locuri.equals("location")) {
                                        String dirloc = locnode.getTextContent();
                                        // Locations containing the startup marker text are skipped
                                        // entirely and get no map entry.
                                        if (!dirloc.contains("startup_stm32")) {

                                            String extension = Functions.getExtension(dirloc);
                                            if (extension.equals(".cpp")) {
                                                projectNature = "Cpp";
                                            }

                                            // The single '&' evaluates every test; only locations
                                            // that start with "PARENT-" and contain "-PROJECT_LOC"
                                            // are mapped, and virtual or empty locations are left
                                            // out.
                                            if (!dirloc.equals("virtual:/virtual") & !dirloc.equals("") & dirloc.startsWith("PARENT-") & dirloc.contains("-PROJECT_LOC")) {
                                                // dir is what Functions.getParent gives for the
                                                // link's own name, and it becomes the first part of
                                                // the key.
                                                String dir = Functions.getParent(namenode.getTextContent());
                                                // The digit after 'PARENT-' (index 7) is the level
                                                // count, so 'PARENT-2-PROJECT_LOC/Drivers/a.c' gives
                                                // 2. Only one digit is read, and only locations in
                                                // this form are handled here.
                                                int p = Integer.parseInt(dirloc.substring(7, 8));
                                                // One step fewer than the level count is applied to
                                                // inputFile itself: level 2 leads to a single
                                                // getParent call on the .cproject path, level 1 to
                                                // none.
                                                p = p - 1;
                                                // Every segment after the first is rejoined with
                                                // '/', so "PARENT-2-PROJECT_LOC/Drivers/a.c" gives
                                                // loc "/Drivers/a.c".
                                                String[] pathParts = dirloc.split("/");
                                                String loc = "";
                                                for (int j = 1; j < pathParts.length; j++) {
                                                    loc += "/" + pathParts[j];
                                                }

                                                dirc = inputFile;
                                                for (int i = 0; i < p; i++) {
                                                    dirc = Functions.getParent(dirc);
                                                }
                                                String folder = Functions.getFileName(dirloc);
                                                String ch = null;
                                                if (!loc.equals("")) {
                                                    loc = Functions.changeFileStructure(loc, '\\', Functions.getSeparator().charAt(0));
                                                    ch = dirc + loc;
                                                }
                                                // Path.relativize works from the .cproject file
                                                // path, not its directory, so the result carries one
                                                // extra ".." step: from "/ws/G1/.cproject" to
                                                // "/ws/G1/Drivers/a.c" it yields "../Drivers/a.c".
                                                Path p1 = Paths.get(new File(inputFile).toURI());
                                                Path p2 = Paths.get(new File(ch).toURI());
                                                ch = p1.relativize(p2).toString();
                                                ch = Functions.changeFileStructure(ch, '\\', Functions.getSeparator().charAt(0));
                                                // The key joins dir, a literal backslash whatever
                                                // the platform separator, the relative path and "_"
                                                // plus config; with dir "Drivers", the path above,
                                                // config "MyProj" and '/' as separator it reads
                                                // "Drivers\../Drivers/a.c_MyProj".
                                                ch = dir + "\\" + ch + '_' + config;

                                                // The link's last path part, as
                                                // Functions.getFileName gives it, is compared with
                                                // every name peeled from the excluding attribute; an
                                                // exact match marks the entry "excluded".
                                                for (int i = 0; i < lst.size(); i++) {
                                                    if (lst.elementAt(i).equals(folder)) {
                                                        excluded = "excluded";
                                                    }
                                                }
                                                vect.add(excluded);
                                                def.add(vect);

                                                if (ch != null && !ch.equals("_" + config)) {
                                                    map.put(ch, def);
                                                }
                                                // The break keeps the first matching location of a
                                                // link; any further location siblings are ignored.
                                                break;
                                            }
                                        }
                                    }
                                    locnode = locnode.getNextSibling();
                                }
                            }
                            namenode = namenode.getNextSibling();
                        }
                    }
                    linknode = linknode.getNextSibling();
                    // vect and def are replaced after every child of linkedResources, so each
                    // stored entry keeps its own vectors; without this, later links would be
                    // appended into vectors already held by the map.
                    vect = new Vector<>();
                    def = new Vector<>();
                }
            }

            current1 = iterator1.nextNode();
        }
        return map;
    }

    @Override
    public Map<String, Vector<String>> getLDefines() {
        return null;
    }

    @Override
    public Map<String, String> getCPU() {
        return null;
    }

    @Override
    public String getDestDirectory() {
        return null;
    }

    /**
     * For each config, derives the CMSIS folder from the first include path that contains 'CMSIS'
     * and ends in an 'Include' folder, prefixed with projectPath unless absolute. It relies on
     * getCIncludes, so projectNature affects which includes are seen. Configs with no such path get
     * no entry.
     */
    @Override
    public HashMap<String, String> getCmsisPath() throws IOException {
        HashMap<String, String> cmsisPathMap = new HashMap<>();
        String cmsisinc = new String();

        // The include strings here come from getCIncludes, so they already reflect projectNature,
        // fromsettings, the ';' and '&' trimming and the parent-prefix stripping.
        Map<String, Vector<String>> includesMap = getCIncludes();

        // getCIncludes returns a new map in every case, so this test is the only guard needed;
        // with no includes the result is an empty map.
        if (includesMap.isEmpty() == false) {

            for (String configName : includesMap.keySet()) {
                //Get include paths for each config
                Vector<String> includes = includesMap.get(configName);

                // Includes are tried in the order getCIncludes listed them, and the break below
                // keeps the first that qualifies for each config.
                for (int i = 0; i < includes.size(); i++) {
                    String include = includes.elementAt(i);
                    //get the path containing cmsis includes
                    if (include.contains("CMSIS")) {
                        //only consider include paths ending with an "Include" folder
                        String lastFolder = Functions.getFileName(include);
                        if (lastFolder.equals("Include")) {
                            // Example, with each getParent call dropping one trailing folder:
                            // "Drivers/CMSIS/Device/ST/F4/Include" climbs four times to
                            // "Drivers/CMSIS", and "Drivers/CMSIS/Include" climbs once to the same
                            // folder, so both forms end at the CMSIS root.
                            if (include.contains("Device" + Functions.separator + "ST")) {
                                cmsisinc = Functions.getParent(include);
                                cmsisinc = Functions.getParent(cmsisinc);
                                cmsisinc = Functions.getParent(cmsisinc);
                                cmsisinc = Functions.getParent(cmsisinc);
                            } else {
                                cmsisinc = Functions.getParent(include);
                            }
                            // A relative result is joined to the inherited projectPath with
                            // Functions.separator; absolute include paths are kept as they are.
                            if (!new File(cmsisinc).isAbsolute()) {
                                cmsisinc = projectPath + Functions.separator + cmsisinc;
                            }
                            cmsisPathMap.put(configName, cmsisinc);
                            break;
                        }
                    }
                }
            }
        }

        return cmsisPathMap;
    }

    @Override
    public String getHeapAndStack(String input) throws IOException {
        return null;
    }

    @Override
    public String getFlashloader(String input) {
        return null;
    }

    /**
     * Maps each config name to a one-entry map whose "Exe" key holds the builder's buildPath with
     * the "${workspace_loc:/" prefix and every '}' removed, so "${workspace_loc:/MyProj}/Debug"
     * becomes "MyProj/Debug" under key "MyProj". Only the first folderInfo of each "Debug"
     * configuration is searched, and builders are looked for among the children of any of its
     * children, not only toolChain. A later builder with the same key replaces the earlier map.
     */
    @Override
    public Map<String, Map<String, String>> getOutputDirectory() {
        Map<String, Map<String, String>> ret = new HashMap<>();
        Element element = null;
        DOMParser parser = new DOMParser();

        for (String inFile : allInputFiles) {

            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            Node current = iterator.nextNode();
            while (current != null) {
                String nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    String configName = ((Element) current).getAttribute("name");
                    if (configName.equals("Debug")) {
                        //navigate under "configuration" node
                        Node sectionNode = current.getFirstChild();
                        while (sectionNode.getNextSibling() != null) {

                            String sectionName = sectionNode.getNodeName();
                            if (sectionName.equals("folderInfo")) {
                                //navigate under "folderInfo" node
                                Node folderChild = sectionNode.getFirstChild();
                                while (folderChild.getNextSibling() != null) {

                                    Node childNode = folderChild.getFirstChild();

                                    if (childNode != null) {
                                        // A child of folderInfo with no children is skipped by the
                                        // null check; otherwise its children are walked up to, but
                                        // not including, the last sibling.
                                        while (childNode.getNextSibling() != null) {
                                            //navigate to "builder" node
                                            String childName = childNode.getNodeName();
                                            if (childName.equals("builder")) {
                                                element = null;
                                                // configName is reused as the result key and
                                                // replaced by getConfig(Node) when the node is an
                                                // element; element is read below, so the node must
                                                // be one.
                                                configName = "ProjName";
                                                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                                                    element = (Element) childNode;
                                                    //get project default name
                                                    configName = getConfig(childNode);
                                                }
                                                String id = "buildPath";
                                                Map<String, String> out = new HashMap<>();
                                                String outDir = element.getAttribute(id);
                                                outDir = outDir.replace("${workspace_loc:/", "");
                                                outDir = outDir.replace("}", "");
                                                out.put("Exe", outDir);
                                                ret.put(configName, out);
                                            }
                                            childNode = childNode.getNextSibling();
                                        }
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                                break;
                            }
                            sectionNode = sectionNode.getNextSibling();
                        }
                    }
                }
                current = iterator.nextNode();
            }
        }
        return ret;
    }

    /**
     * Returns at most one entry: the value of the first "artifactName" attribute found on any
     * configuration element, stored under the key from the current file's first "Debug"
     * configuration with a builder. Files are tried in allInputFiles order and the method returns
     * on the first hit, so later files are not read; when no file has the attribute the map is
     * empty. As in getOutPutType, conf carries over from an earlier file if the current file
     * yields none.
     */
    @Override
    public Map<String, String> getOutputName() {

        Map<String, String> map = new HashMap<>();
        Node current, current2;
        Element element = null;
        DOMParser parser = new DOMParser();

        String conf = "";

        for (String inFile : allInputFiles) {

            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            current = iterator.nextNode();
            while (current != null) {
                String nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    String configName = ((Element) current).getAttribute("name");
                    if (configName.equals("Debug")) {
                        element = (Element) current;
                        if (element.getAttribute("name").equals("Debug")) {
                            if (element.getElementsByTagName("builder").getLength() > 0) {
                                //get config name
                                Node builderNode = element.getElementsByTagName("builder").item(0);
                                conf = getConfig(builderNode);
                                break;
                            }
                        }
                    }
                }
                current = iterator.nextNode();
            }

            // A second iterator restarts the walk from the root, so configurations placed before
            // the "Debug" one are also checked for artifactName.
            NodeIteratorImpl iterator2 = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            current2 = iterator2.nextNode();
            while (current2 != null) {

                String nodeName = current2.getNodeName();
                if (nodeName.equals("configuration")) {

                    element = null;
                    if (current2.getNodeType() == Node.ELEMENT_NODE) {
                        element = (Element) current2;
                    }

                    if (element != null) {

                        if (element.hasAttribute("artifactName")) {

                            String outputName = element.getAttribute("artifactName");
                            map.put(conf, outputName);
                            return map;

                        }
                    }
                }
                current2 = iterator2.nextNode();
            }

        }
        return map;
    }

    @Override
    public String getDDFfile(String input) {
        return null;
    }

    @Override
    public Vector<String> getFilesToRemove() {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getCIncludesToRemove() {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getCDefinesToRemove() {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getAIncludesToRemove() {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getADefinesToRemove() {
        return null;
    }

    @Override
    public Map<String, String> getDebugProbe() {
        return null;
    }

    @Override
    public Map<String, String> getCpuClock() {
        return null;
    }

    @Override
    public Map<String, String> getHeapSize() {
        return null;
    }

    @Override
    public Map<String, String> getStackSize() {
        return null;
    }

    /**
     * Recomputes getCmsisPath, so the HAL driver path of each config is the same folder as its
     * CMSIS path.
     */
    @Override
    public HashMap<String, String> getHALDriverPath() throws IOException {
        return getCmsisPath();
    }

    /**
     * Maps each config name to the value of the toolChain child named "Board", with the same
     * first-folderInfo, first-toolChain search as getDeviceType. Only the first "Debug"
     * configuration of each file is handled, because of the break after it, and an entry is added
     * only when that configuration has a builder and a board value. A later file with the same key
     * replaces the earlier board.
     */
    @Override
    public Map<String, String> getDeviceBoard() throws IOException {
        Map<String, String> map = new HashMap<>();
        Node current;
        Element element = null;
        DOMParser parser = new DOMParser();

        for (String inFile : allInputFiles) {

            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            current = iterator.nextNode();
            while (current != null) {
                String board = null;

                String nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    element = (Element) current;
                    String configName = element.getAttribute("name");
                    if (configName.equals("Debug")) {

                        //***find board name***
                        //navigate under "configuration" node
                        Node sectionNode = current.getFirstChild();
                        while (sectionNode.getNextSibling() != null) {

                            String sectionName = sectionNode.getNodeName();
                            if (sectionName.equals("folderInfo")) {
                                //navigate under "folderInfo" node
                                Node folderChild = sectionNode.getFirstChild();
                                while (folderChild.getNextSibling() != null) {
                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        //navigate under "toolChain" node
                                        Node toolChainChild = folderChild.getFirstChild();
                                        while (toolChainChild != null) {
                                            Element elt = null;
                                            if (toolChainChild.getNodeType() == Node.ELEMENT_NODE) {
                                                elt = (Element) toolChainChild;
                                            }
                                            if (elt != null) {
                                                String attrName = elt.getAttribute("name");
                                                if (attrName.equals("Board")) {
                                                    String val = "value";
                                                    board = elt.getAttribute(val);
                                                    break;
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                        break;
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }

                                break;
                            }
                            sectionNode = sectionNode.getNextSibling();
                        }

                        if (element.getElementsByTagName("builder").getLength() > 0) {
                            //record board for each config  
                            Node builderNode = element.getElementsByTagName("builder").item(0);
                            String conf = getConfig(builderNode);
                            if (board != null) {
                                map.put(conf, board);
                            }
                        }
                        break;

                    }

                }
                current = iterator.nextNode();
            }
        }
        return map;
    }

    /**
     * Gives every config name from getConfigs the value "1". If getConfigs throws, nothing has
     * been put yet, so the logged failure leaves the map empty.
     */
    @Override
    public Map<String, String> getMemoryAccessInterface() {
        Map<String, String> memAccess = new HashMap<>();

        try {
            Vector<String> configs = getConfigs();
            for (String configName : configs) {
            	memAccess.put(configName, "1");
            }
        } catch (IOException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }

        return memAccess;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getSourceEntries() {
        return null;
    }

    /**
     * Maps each config name to the RAM and FLASH blocks read from the MEMORY section of its linker
     * script. Script paths come from getLinkerFromProjectFile and are resolved against the
     * directory of the current inputFile; because the config loop sits inside the file loop, every
     * config is resolved again for each file and the last file's directory wins. Each block is
     * stored as access letters, start address and size.
     */
    @Override
    public LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions() throws IOException {

        LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memReg = new LinkedHashMap<>();	
        // Called once before the loops; it returns null when no config name was found, which the
        // check below treats like an empty map.
        Map<String, String> linkerFromProject = getLinkerFromProjectFile();

        for (String inFile : allInputFiles) {
            inputFile = inFile;

            if (linkerFromProject != null && !linkerFromProject.isEmpty()) {
                for (String configName : linkerFromProject.keySet()) {

                    // A LinkedHashMap keeps the blocks in the order they appear in the script; a
                    // repeated block name keeps its first position but takes the later values.
                    LinkedHashMap<String, Vector<String>> mem_tmp = new LinkedHashMap<>();

                    String linkerFileName = linkerFromProject.get(configName);
                    linkerFileName = Functions.changeFileStructure(linkerFileName, '\\', Functions.separator.charAt(0));
                    // After separators are normalized every "../" is removed, so "../app.ld"
                    // becomes "app.ld" and is looked for directly in the directory
                    // Functions.getParent gives for the .cproject.
                    linkerFileName = linkerFileName.replace("../", "");
                    String linkerFilePath = Functions.getParent(inputFile) + Functions.separator + linkerFileName;
                    String line;
                    Scanner sc = null;

                    if ((new File(linkerFilePath)).isFile()) {
                        try {
                            sc = null;
                            line = null;
                            File ltfile = new File(linkerFilePath);
                            sc = new Scanner(ltfile);

                            while (sc.hasNextLine()) {
                                line = sc.nextLine();
                                
                                //find Memory blocks in linker file
                                if (line.contains("Specify the memory areas") || line.contains("Memories definition")) {
                                    line = sc.nextLine();
                                    if (line.equals("MEMORY")) {
                                        line = sc.nextLine();
                                        if (line.equals("{")) {
                                            // Lines are read until one equals "}" exactly; only
                                            // lines containing "RAM" or "FLASH" are parsed, and
                                            // all other lines inside the block are passed over.
                                            while (sc.hasNext() && !line.equals("}")) {
                                                line = sc.nextLine();
                                                //Get memory blocks
                                                if (line.contains("RAM") || line.contains("FLASH")) {
	
                                                    //Example for memory Block -> FLASH                (RX)      : ORIGIN = 0x8000000, LENGTH = 2048K
	
                                                    //Get memory name
                                                    String memName = line.split(":")[0];
                                                    // Traced through the example above: the part before
                                                    // ':' is "FLASH (RX) ", and cutting at '(' then
                                                    // trimming gives "FLASH".
                                                    memName = memName.split("\\(")[0].trim();
	
                                                    //Get memory start and size
                                                    String startSize = line.split(":")[1];
	
                                                    //Get start
                                                    String start = startSize.split(",")[0];
                                                    // start keeps everything from "0x", so " ORIGIN =
                                                    // 0x8000000" gives "0x8000000"; a start without "0x"
                                                    // makes indexOf return -1 and substring throw.
                                                    start = start.substring(start.indexOf("0x"));
	
                                                    //Get size
                                                    String size = startSize.split(",")[1];
                                                    size = size.replace("LENGTH = ", "");
                                                    // After "LENGTH = " and the "K" are removed, "
                                                    // LENGTH = 2048K" becomes 2048, and sizeHex holds
                                                    // its decimal text "2048". A size with another
                                                    // suffix or written in hex makes Long.valueOf throw
                                                    // NumberFormatException, which is not caught here.
                                                    Long mem_Size = Long.valueOf(size.replace("K", "").trim());
                                                    String sizeHex = Long.toString(mem_Size);
	
                                                    Vector<String> memData = new Vector<>();
	
                                                    // Blocks whose name contains "RAM" get "xrw" and all
                                                    // others "rx", whatever access letters the script
                                                    // itself declares.
                                                    if (memName.contains("RAM")) {
                                                        memData.add("xrw");
                                                    } else {
                                                        memData.add("rx");
                                                    }
                                                    memData.add(start);
                                                    memData.add(sizeHex);
	
                                                    //add memory block to map
                                                    mem_tmp.put(memName, memData);
                                                }
                                            }
                                            // Only the first MEMORY section of the script is read;
                                            // the break leaves the scan as soon as its block ends.
                                            break;
                                        }
                                    }
                                }
                            }
                            sc.close();
                        } catch (FileNotFoundException ex) {
                             ex.printStackTrace();
                        } finally {
                            if (sc != null) {
                                sc.close();
                            }
                        }
                    }
                    // The config is stored even when the script was not found or had no MEMORY
                    // section, with an empty block map.
                    memReg.put(configName, mem_tmp);
                }
            }
        }
        return memReg;
    }

    /**
     * Maps each config name, from getConfig(String), to the value of the first option named
     * "Linker Script (-T)" under the document's configurations, or to "" when there is none. The
     * map is created lazily, so the method returns null when no file yields a non-empty config
     * name, for instance when allInputFiles is empty. Each file is parsed twice, once here into
     * the inherited xmlDocument and once inside getConfig(String), and inputFile ends at the last
     * path.
     */
    @Override
    public Map<String, String> getLinkerFromProjectFile() throws IOException {
        FileInputStream fileIS;
        DocumentBuilder builder;
        DocumentBuilderFactory builderFactory;

        Map<String, String> linkerConfig = null;
        String linkerPath = "";
        String configName;

        for (String inFile : allInputFiles) {

            inputFile = inFile;
            try {
                //Get linker file path
                fileIS = new FileInputStream(new File(inputFile));
                builderFactory = DocumentBuilderFactory.newInstance();
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder = builderFactory.newDocumentBuilder();
                xmlDocument = builder.parse(fileIS);
                //get config name
                configName = getConfig(inputFile);

                // Reset per file so a file without the option stores "" rather than the previous
                // file's script.
                linkerPath = "";
                // The predicate matches the option by its name attribute; the first hit in
                // document order is used even when several configurations define one.
                String path2linker = "/cproject/storageModule/cconfiguration/storageModule/configuration/folderInfo/toolChain/tool/option[@name='Linker Script (-T)']";
                NodeList nodeList = (NodeList) xPath.compile(path2linker).evaluate(xmlDocument, XPathConstants.NODESET);

                if (nodeList != null && nodeList.getLength() > 0) {
                    Node linkerNode = nodeList.item(0);
                    linkerPath = ((Element) linkerNode).getAttribute("value");
                }
                if (!configName.equals("")) {
                    if (linkerConfig == null) {
                        linkerConfig = new HashMap<>();
                    }
                    linkerConfig.put(configName, linkerPath);
                }

            } catch (XPathExpressionException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SAXException ex) {
                Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return linkerConfig;
    }

    /**
     * Maps each config name to the linker scripts that Families.getLinkerFile lists for its device
     * and the target toolchain, each placed under the config's CMSIS folder from getCmsisPath.
     * Returns null, not an empty map, when getDeviceType finds no device; configs without a CMSIS
     * folder or without database entries get no key. Both maps are keyed through getConfig(Node),
     * so their keys line up.
     */
    @Override
    public HashMap<String, Vector<String>> getLinkerFiles(String destToolchain) throws IOException {
        HashMap<String, Vector<String>> linkerFilesMap = null;
        // db comes from the inherited getDeviceDataBase and is passed unchanged to
        // Families.getLinkerFile for every config.
        String db = getDeviceDataBase();

        //get devices by config
        Map<String, String> mcuMap = getDeviceType();
        if (mcuMap != null && !mcuMap.isEmpty()) {
            linkerFilesMap = new HashMap<>();

            HashMap<String, String> cmsisPathMap = getCmsisPath();

            for (String configName : mcuMap.keySet()) {

                String deviceName = mcuMap.get(configName);
                String linkerParentPath = cmsisPathMap.get(configName);
                // Configs without a CMSIS folder are skipped, since the script names from the
                // database are placed relative to that folder.
                if (linkerParentPath == null) {
                    continue;
                }
                try {
                    //get linker file
                    Vector<String> linkerFiles = Families.getLinkerFile(deviceName, destToolchain, db);
                    if (linkerFiles != null) {
                        Vector<String> linkerFiles_fullPath = new Vector<>();
                        for (String linker : linkerFiles) {
                            linker = linkerParentPath + Functions.getSeparator().charAt(0) + linker;
                            // Converting both '/' and '\\' leaves every separator in the joined
                            // path equal to the platform one, whichever style the CMSIS path and
                            // the database entries used.
                            linker = Functions.changeFileStructure(linker, '/', Functions.getSeparator().charAt(0));
                            linker = Functions.changeFileStructure(linker, '\\', Functions.getSeparator().charAt(0));
                            linkerFiles_fullPath.add(linker);
                        }
                        linkerFilesMap.put(configName, linkerFiles_fullPath);
                    }
                } catch (XPathExpressionException ex) {
                    Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        return linkerFilesMap;
    }

    /**
     * Same pairing as getLinkerFiles, but with Families.getStartupFile and the inherited devicedb.
     * Returns null when no device is found, and configs without a CMSIS folder are skipped.
     */
    @Override
    public HashMap<String, Vector<String>> getStartupFiles(String destToolchain) throws IOException {
        HashMap<String, Vector<String>> startupFilesMap = null;

        //get devices by config
        Map<String, String> mcuMap = getDeviceType();
        if (mcuMap != null && !mcuMap.isEmpty()) {
            startupFilesMap = new HashMap<>();

            HashMap<String, String> cmsisPathMap = getCmsisPath();

            for (String configName : mcuMap.keySet()) {

                String deviceName = mcuMap.get(configName);
                String startupParentPath = cmsisPathMap.get(configName);
                if (startupParentPath == null) {
                    continue;
                }
                try {
                    //get startup file
                    Vector<String> startupFiles = Families.getStartupFile(deviceName, destToolchain, devicedb);
                    if (startupFiles != null) {
                        Vector<String> startupFiles_fullPath = new Vector<>();
                        for (String startupPath : startupFiles) {
                            startupPath = startupParentPath + Functions.getSeparator() + startupPath;
                            startupPath = Functions.changeFileStructure(startupPath, '/', Functions.getSeparator().charAt(0));
                            startupPath = Functions.changeFileStructure(startupPath, '\\', Functions.getSeparator().charAt(0));
                            startupFiles_fullPath.add(startupPath);
                        }
                        startupFilesMap.put(configName, startupFiles_fullPath);
                    } else {
                        // A device with no startup entry is reported both on standard output and
                        // as a warning in the inherited result, and its config gets no key.
                        System.out.println("No startup file defined in database for device " + deviceName);
                        result.AddWarning("No startup file defined in database for device " + deviceName);
                    }
                } catch (XPathExpressionException ex) {
                    Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return startupFilesMap;
    }

    /**
     * Returns whatever projectNature holds now; it changes to "Cpp" only as a side effect of
     * getFiles or getGroups meeting a ".cpp" location.
     */
    @Override
    public String getProjectNature() {
        return projectNature;
    }

    @Override
    public Map<String, String> getCpuCoreByConfig() throws IOException {
        return null;
    }

    /**
     * Builds one tree of groups, sub-groups and files shared by all input files from the links in
     * each .project, and records per config which groups and files the .cproject excludes. Group
     * ids are the folder part of each link name; a group is created on first sight and reused
     * afterwards, so files from several projects merge into the same tree. Links whose folder part
     * contains the startup marker or is empty, and links without a real location, are left out. A
     * failure on one file is logged and the loop goes on.
     */
    @Override
    public Vector<IGroup> getGroups() {
        Vector<IGroup> groups = new Vector<>();
        IGroup groupObj;
        IFile fileObj;

        String fileLocation;
        String fileType;
        String configName;

        for (String inFile : allInputFiles) {
            inputFile = inFile;
            try {
                fileType = null;
                FileInputStream fileIS = new FileInputStream(new File(inputFile));
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                xmlDocument = builder.parse(fileIS);

                //get cproject configName
                configName = getConfig(inputFile);

                //get existing excluded groups/files (in cproject file)
                //add file/group excluded flag to model 
                try {
                    String path2excluding = "/cproject/storageModule/cconfiguration/storageModule/configuration/sourceEntries/entry";
                    NodeList excludingNodes = (NodeList) xPath.compile(path2excluding).evaluate(xmlDocument, XPathConstants.NODESET);
                    // existingExcluded_ is replaced by each entry with a non-empty excluding
                    // value, so only the last such entry in document order counts; the value is
                    // split on '|' into the group ids and file paths it lists.
                    Vector<String> existingExcluded_ = null;

                    for (int i = 0; i < excludingNodes.getLength(); i++) {
                        Node excludingNode = excludingNodes.item(i);
                        if (((Element) excludingNode).hasAttribute("excluding")) {
                            String excludingVal = ((Element) excludingNode).getAttribute("excluding");
                            //example : Cyclone/Cyclone/Execution_Units|Cyclone/Cyclone/Execution_Units/arm_fftf32.c
                            if (!excludingVal.equals("")) {
                                String[] existingExcluded = excludingVal.split("\\|");
                                existingExcluded_ = new Vector<>(Arrays.asList(existingExcluded));
                            }
                        }
                    }

                    //add files to groups
                    String projectFile = Functions.getParent(inputFile) + Functions.separator + ".project";
                    // The .project is read from the .cproject's directory; if it is missing or
                    // unreadable the inner catch logs it and this file adds nothing to the tree.
                    fileIS = new FileInputStream(new File(projectFile));
                    builderFactory = DocumentBuilderFactory.newInstance();
                    builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    builder = builderFactory.newDocumentBuilder();
                    Document xmlDocument_project = builder.parse(fileIS);

                    //get all links (folders+files) in .project file
                    String path2links = "/projectDescription/linkedResources/link";
                    // Only link elements directly under /projectDescription/linkedResources are
                    // read, in document order.
                    NodeList linkNodes = (NodeList) xPath.compile(path2links).evaluate(xmlDocument_project, XPathConstants.NODESET);

                    if (linkNodes != null & linkNodes.getLength() > 0) {
                        for (int i = 0; i < linkNodes.getLength(); i++) {
                            Node linkNode = linkNodes.item(i);

                            //get link name and ID (includes group id) : Cyclone/Cyclone/Execution_Units/arm_correlate_q7.c
                            String fileName = ((Element) linkNode).getElementsByTagName("name").item(0).getTextContent();
                            String groupID = Functions.getParent(fileName);
                            fileName = Functions.getFileName(fileName);
                            //Don't consider startup files 
                            if (!groupID.contains("SW4STM32") & !groupID.equals("")) {
                                //get file Type (file or folder)
                                fileType = ((Element) linkNode).getElementsByTagName("type").item(0).getTextContent();

                                fileLocation = "";
                                // locationURI is preferred over location when a link has both;
                                // with neither, fileLocation stays "" and the link is skipped
                                // below.
                                if (((Element) linkNode).getElementsByTagName("locationURI").item(0) != null) {
                                    fileLocation = ((Element) linkNode).getElementsByTagName("locationURI").item(0).getTextContent();
                                } else if (((Element) linkNode).getElementsByTagName("location").item(0) != null) {
                                    fileLocation = ((Element) linkNode).getElementsByTagName("location").item(0).getTextContent();
                                }
                                fileLocation = Functions.changeFileStructure(fileLocation, '\\', Functions.separator.charAt(0));
                                //skip links without a real location (virtual folders)

                                if (!fileLocation.equals("") & !fileLocation.equals("virtual:/virtual")) {

                                    String extension = Functions.getExtension(fileLocation);
                                    if (extension.equals(".cpp")) {
                                        projectNature = "Cpp";
                                    }

                                    //if file is outside cproject project file
                                    if (fileLocation.contains("PARENT-") & fileLocation.contains("-PROJECT_LOC")) {
                                        // Example with '/' as separator:
                                        // "PARENT-3-PROJECT_LOC/Drivers/x.c" reads level 3, loses
                                        // its whole prefix to give "Drivers/x.c", and then gets
                                        // two ".." steps, giving "../../Drivers/x.c". Only one
                                        // digit, at index 7, is read.
                                        int p = Integer.parseInt(fileLocation.substring(7, 8));
                                        fileLocation = fileLocation.replace("PARENT-" + Integer.toString(p) + "-PROJECT_LOC/", "");
                                        p = p - 1;
                                        for (; p > 0; p--) {
                                            fileLocation = ".." + Functions.separator + fileLocation;
                                        }
                                    }
                                    //group id may contain subgroups (ex: Cyclone/Cyclone/Execution_Units)

                                    String[] groupID_Elts = groupID.split("/");

                                    // For the group id "Cyclone/Cyclone/Execution_Units" the loop
                                    // visits "Cyclone", "Cyclone/Cyclone" and the full id in turn,
                                    // looking each up in the whole tree and creating it if absent,
                                    // so a parent exists before insertGroup places its child.
                                    String groupID_ = "";
                                    groupObj = null;
                                    for (String groupName : groupID_Elts) {

                                        //generate correct group id
                                        if (groupID_.equals("")) {
                                            groupID_ = groupName;
                                        } else {
                                            groupID_ = groupID_ + "/" + groupName;
                                        }
                                        groupObj = groupExist(groupID_, groups);

                                        if (groupObj == null) {
                                            groupObj = new Group();
                                            //Generate model for each group or subgroup

                                            groupObj.setName(groupName);
                                            groupObj.setGroupID(groupID_);
                                            //insert each grp in its parent grp
                                            insertGroup(groupObj, groups);
                                        }

                                        //mark group as excluded for this config
                                        if (existingExcluded_ != null) {
                                            for (String excluded : existingExcluded_) {
                                                if (excluded.equals(groupID_)) {
                                                    if (groupObj.getExcludedConfigs() == null) {
                                                        groupObj.setExcludedConfigs(new Vector<>());
                                                    }
                                                    if (!groupObj.getExcludedConfigs().contains(configName)) {
                                                        groupObj.getExcludedConfigs().add(configName);
                                                    }
                                                }
                                            }
                                        }

                                        if (groupID_.equals(groupID)) { //last one which necessarily contains the file

                                            //add file to model
                                            Vector<IFile> files = groupObj.getFiles();
                                            if (files == null) {
                                                files = new Vector<>();
                                                groupObj.setFiles(files);
                                            }

                                            fileObj = null;
                                            // Files are matched by name within a group; when a
                                            // name repeats, the first link's path and type are
                                            // kept and later links only add exclusion flags.
                                            for (IFile file : files) {
                                                if (file.getName().equals(fileName)) {
                                                    fileObj = file;
                                                    break;
                                                }
                                            }

                                            if (fileObj == null) {
                                                fileObj = new project.File();
                                                fileObj.setName(fileName);
                                                fileObj.setPath(fileLocation);
                                                fileObj.setType(fileType);
                                                files.add(fileObj);
                                            }
                                            /*                    Expected For .project file : 
                                           
                                            <linkedResources>
                                                <link>
                                                    <name>Cyclone/Cyclone/Execution_Units/arm_correlate_q7.c</name>
                                                    <type>1</type>
                                                    <location>../RTOS/Cyclone/Cyclone/Execution_Units/arm_correlate_q7.c</location>
                                                </link>
                                            </linkedResources>
                                             */

                                            //if file is in the excluded list : file excluded flag enabled
                                            String fileNameInSW4STM32 = groupID_ + Functions.separator + fileName;
                                            // The excluded strings are compared with the group id
                                            // joined to the file name by Functions.separator; a
                                            // match flags the file as excluded for this config,
                                            // once per config name.
                                            if (existingExcluded_ != null) {
                                                for (String excluded : existingExcluded_) {
                                                    if (excluded.equals(fileNameInSW4STM32)) {
                                                        if (fileObj.getExcludedConfigs() == null) {
                                                            fileObj.setExcludedConfigs(new Vector<>());
                                                        }
                                                        if (!fileObj.getExcludedConfigs().contains(configName)) {
                                                            fileObj.getExcludedConfigs().add(configName);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (XPathExpressionException e) {
                    e.printStackTrace();
                } catch (IOException ex) {
                    Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ParserConfigurationException ex) {
                    Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
                } catch (SAXException ex) {
                    Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (IOException ex) {
                // This outer catch covers the .cproject itself, including getConfig(String): a
                // file that cannot be read or parsed contributes neither a config name nor any
                // groups.
                Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SAXException ex) {
                Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return groups;
    }

    /**
     * Depth-first search for the group whose id equals groupID exactly: each group is checked
     * before its sub-groups, and the first hit in that order is returned. Null means no such group
     * anywhere in the tree; null sub-group vectors are skipped.
     */
    private IGroup groupExist(String groupID, Vector<IGroup> groups) {
        //Control if group exists (new one or already exist)
        IGroup groupExist = null;
        for (IGroup grp : groups) {
            if (grp.getGroupID().equals(groupID)) {
                groupExist = grp;
                break;
            } else if (grp.getSubGroups() != null) {
                groupExist = groupExist(groupID, grp.getSubGroups());
            }
            if (groupExist != null) {
                break;
            }
        }
        return groupExist;
    }

    /**
     * Places a group in the tree by its id. A group whose name equals its id is top-level and is
     * appended to groups. Otherwise the parent id is the text before the last '/', and the group
     * joins the sub-groups of the group with that id at this level, or the search descends into
     * the other groups' sub-groups. getGroups checks with groupExist first, so ids are unique and
     * only one parent matches.
     */
    private void insertGroup(IGroup groupObj, Vector<IGroup> groups) {
        String groupName = groupObj.getName();
        String groupID = groupObj.getGroupID();
        if (groupName.equals(groupID)) {
            groups.add(groupObj);
        } else {
            if (groups != null) {
                // For "Cyclone/Cyclone/Execution_Units" the parent id is "Cyclone/Cyclone"; a null
                // groups vector, reached through a group without sub-groups, ends that branch at
                // the check above.
                String parentGrpID = groupID.substring(0, groupID.lastIndexOf("/"));
                for (IGroup grp : groups) {

                    if (grp.getGroupID().equals(parentGrpID)) {
                        if (grp.getSubGroups() == null) {
                            Vector<IGroup> subGrps = new Vector<>();
                            grp.setSubGroups(subGrps);
                        }
                        grp.getSubGroups().add(groupObj);
                        return;
                    } else {
                        insertGroup(groupObj, grp.getSubGroups());
                    }
                }
            }
        }
    }

    /**
     * For each file, pairs the key from the "Debug" configuration with the first configuration
     * carrying a postbuildStep attribute. A step containing "-O ihex" adds "Hex" and key + ".hex",
     * one containing "-O binary" adds "Bin" and key + ".bin", and any other step leaves the vector
     * empty. The entry is stored as soon as both have been seen, and the file's walk stops there.
     */
    @Override
    public Map<String, Vector<String>> getOutputConvertor() throws IOException {

        Vector<String> outputConvertor;
        Map<String, Vector<String>> ouputConvertorByConfig = new HashMap<>();
        String postBuildStep;
        Node current;
        Element element;
        DOMParser parser = new DOMParser();

        for (String inFile : allInputFiles) {

            inputFile = inFile;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                continue;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();

            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            current = iterator.nextNode();

            boolean foundConf = false, foundOutputConvertor = false;
            String conf = "";
            outputConvertor = new Vector<>();

            while (current != null) {
                String nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    String configName = ((Element) current).getAttribute("name");
                    if (configName.equals("Debug")) {
                        element = (Element) current;
                        if (element.getAttribute("name").equals("Debug")) {
                            if (element.getElementsByTagName("builder").getLength() > 0) {
                                //get config name
                                Node builderNode = element.getElementsByTagName("builder").item(0);
                                conf = getConfig(builderNode);
                                foundConf = true;
                            }
                        }

                    }
                    
                    // postbuildStep is checked on every configuration, not only "Debug"; if it is
                    // met before the "Debug" configuration, the file name uses the key known at
                    // that moment, which is "" for this file.
                    if (((Element) current).hasAttribute("postbuildStep")) {
                        foundOutputConvertor = true;
                        postBuildStep = ((Element) current).getAttribute("postbuildStep");
                        // Example: with key "MyProj" and a step containing "-O ihex" the vector
                        // becomes ["Hex", "MyProj.hex"].
                        if (postBuildStep.contains("-O ihex")) {
                            outputConvertor.add("Hex");
                            outputConvertor.add(conf + ".hex");
                        } else if (postBuildStep.contains("-O binary")) {
                            outputConvertor.add("Bin");
                            outputConvertor.add(conf + ".bin");
                        }
                    }
                }
                // The test runs after every node, so once both flags are set the vector is stored
                // at once and later configurations in the file are ignored; a file that never sets
                // both adds nothing.
                if (foundConf & foundOutputConvertor) { // take only first outputconvertor
                    ouputConvertorByConfig.put(conf, outputConvertor);
                    break;
                }
                current = iterator.nextNode();
            }
        }
        return ouputConvertorByConfig;
    }

    @Override
    public Map<String, String> getPostBuildCommands() throws IOException {
        return null;
    }

    @Override
    public Map<String, String> getPreBuildCommands() throws IOException {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getLDefinesToRemove() throws IOException {
        return null;
    }

    /**
     * The name of the project: the name of the .project beside the first .cproject, or "" when it
     * cannot be read.
     */
    @Override
    public String getProjectName() throws IOException {
        // firstElement throws NoSuchElementException when allInputFiles is empty, so this call
        // needs at least one group to have been found.
        return getEclipseProjectName(allInputFiles.firstElement());
    }

    @Override
    public Map<String, Map<String, String>> getLinkOptions() throws IOException {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getLinkAdditionalLibs() throws IOException {
        return null;
    }

    @Override
    public Map<String, String> getBootModeByConfig() throws IOException {
        return null;
    }

}
