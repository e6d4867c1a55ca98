/*
 * Reads a project description XML and answers the inherited Parser queries about it, mostly one
 * result per build configuration. Most queries run XPath over the inherited xmlDocument. The
 * board, probe, clock, optimization, memory-interface, files-to-remove and per-file-settings
 * queries instead re-parse inputFile with Xerces and walk its elements. The constructor caches the
 * file version, the config-to-device map, cpu cores and boot modes; the device map's keys decide
 * which configurations most per-config methods report. Device defaults such as defines, includes,
 * linker files, startup files and memory regions come from Families with the device database.
 * getGroups builds the group tree through insertGroup and forwardExcluded, then sorts it with
 * sortGroups.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.File;
import project.Group;
import project.IFile;
import project.IGroup;

import result.Result;

import stm32Families.Families;

/**
 * Paths read from the XML are written with backslashes, and nearly every reader turns them into
 * the first character of the platform separator with Functions.changeFileStructure before
 * returning them. The readers catch XPathExpressionException, print it and return whatever they
 * had built so far, so a failed query shows up as a partial, empty or null result rather than an
 * exception.
 */
public class FromScratchParser extends Parser {

    /**
     * Set to true by getSourceEntries once at least one configuration ends up with source entries;
     * no other method in this class changes it.
     */
    private boolean withSourceEntries = false;
	/**
	 * Config name to device name, filled by getDeviceType in the constructor. Only configurations
	 * with a non-empty device element become keys. Most per-config readers loop over these keys,
	 * so a configuration without a device is missing from their maps.
	 */
	private Map<String, String> configDeviceMap;
	/**
	 * Config name to core string with "ARM Cortex-" shortened to "C". getCpuCoreByConfig assigns
	 * it as a side effect. A configuration absent here makes the linker, startup and memory-region
	 * lookups use the Families overloads that take no core.
	 */
	private Map<String, String> cpuCoreByConfig = new HashMap<>();
        /**
         * Config name to the raw bootmode text. An empty value is kept in the map, and
         * getLinkerFiles treats it exactly like a missing entry.
         */
        private Map<String, String> bootModeByConfig = new HashMap<>();
        /**
         * Text of /Project/FileVersion. The value "1.0", also used when the element is missing,
         * switches getDestDirectory, getProjectName, getHALDriverPath and getCpuCoreByConfig to
         * the older element names and layout.
         */
        private String scratchFileVersion = "";

	/**
	 * Runs the base setup, then caches what the other queries rely on. The version is read before
	 * getCpuCoreByConfig, which picks the cpucore or cpuCore element by it. configDeviceMap is
	 * filled before getBootModeByConfig, which loops over its keys. All four calls query the
	 * inherited xmlDocument, so it must be ready once super returns.
	 */
	public FromScratchParser(String inFile, Result res) throws IOException {
            super(inFile, res);
            scratchFileVersion = getScratchFileVersion();
            configDeviceMap = getDeviceType();
            cpuCoreByConfig = getCpuCoreByConfig();
            bootModeByConfig = getBootModeByConfig();
	}

	/**
	 * Same caching sequence for callers without a Result; keep its order in step with the other
	 * constructor for the same dependencies.
	 */
	public FromScratchParser(String inFile) throws IOException {
            super(inFile);
            scratchFileVersion = getScratchFileVersion();
            configDeviceMap = getDeviceType();
            cpuCoreByConfig = getCpuCoreByConfig();
            bootModeByConfig = getBootModeByConfig();
	}

        /**
         * Takes the text of the first FileVersion element directly under Project. A failed XPath
         * compile also yields "1.0", so the old layout is assumed whenever the version cannot be
         * read.
         */
        public String getScratchFileVersion() {
		try {
			String path2FileVersion = "/Project/FileVersion";
                        Node node = ((NodeList) xPath.compile(path2FileVersion).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                        if(node == null) {
                            return "1.0"; // files without a FileVersion field are treated as the old format
                        } else {
                            return node.getTextContent();
                        }
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
                // Reached only after an XPathExpressionException has been printed.
                return "1.0";
	}
        
  	@Override
	public String getDestDirectory() throws IOException {
		try {
                        String path2ProjectPath = "/Project/ProjectPath";
                        if(scratchFileVersion.equals("1.0"))
                            path2ProjectPath = "/Project/ProjectName";
                        String projectDirectory = xPath.compile(path2ProjectPath).evaluate(xmlDocument);
                        // Converting before getParent means that call receives native separators
                        // rather than the backslashes stored in the file.
                        projectDirectory = Functions.changeFileStructure(projectDirectory, '\\', Functions.getSeparator().charAt(0));
                        if(scratchFileVersion.equals("1.0")) {
                            projectDirectory = Functions.getParent(projectDirectory);
                        }
			return projectDirectory;
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getProjectName() throws IOException {
		try {
			String path2ProjectName = "/Project/ProjectName";
			String projectName = xPath.compile(path2ProjectName).evaluate(xmlDocument);
                        if(scratchFileVersion.equals("1.0")) {
                            projectName = Functions.changeFileStructure(projectName, '\\', Functions.getSeparator().charAt(0));
                            projectName = Functions.getFileName(projectName);
                        }
                        return projectName;
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
                return null;
	}
        
        @Override
        public String getProjectNature() {
          try{
              String path2ProjectNature = "/Project/ProjectNature";
              Node node = ((NodeList)xPath.compile(path2ProjectNature).evaluate(xmlDocument,XPathConstants.NODESET)).item(0);
              if(node != null){
                return node.getTextContent();
              }
            }catch(XPathExpressionException e){
                e.printStackTrace();
            }
          return projectNature;
        }
        
        @Override
        public HashMap<String,String> getHALDriverPath() {
            HashMap<String,String> halDriverPath=null;
            try {
                    String path2HAL = "/Project/HAL_Driver";
                    String res = xPath.compile(path2HAL).evaluate(xmlDocument);
                    res = Functions.changeFileStructure(res, '\\', Functions.getSeparator().charAt(0));
                    // The test runs after conversion, so an element holding only whitespace is not
                    // treated as empty and still produces a map.
                    if(!res.equals("")) {
                        halDriverPath=new HashMap<>();
                        if(scratchFileVersion.equals("1.0")) {
                            // For 1.0 files every separator-Drivers-separator-CMSIS segment is
                            // removed from the path. On a slash platform "/fw/Drivers/CMSIS"
                            // becomes "/fw". getLinkerFiles and getStartupFiles later append
                            // "Drivers/CMSIS" to any HAL path.
                            res = res.replace(Functions.getSeparator()+"Drivers"+Functions.getSeparator()+"CMSIS", "");
                        }
                        for (String configName : configDeviceMap.keySet()) {
                            halDriverPath.put(configName, res);
                        }
                    }
            } catch (XPathExpressionException e) {
                    e.printStackTrace();
            }
            return halDriverPath;
        }
        
        @Override
	public HashMap<String,String> getCmsisPath() {
		try {
                        HashMap<String,String> cmsisPathMap = new HashMap<>();
			String path2CMSIS = "/Project/CMSIS";
			String res = xPath.compile(path2CMSIS).evaluate(xmlDocument);
                        res = Functions.changeFileStructure(res, '\\', Functions.getSeparator().charAt(0));
                        for (String configName : configDeviceMap.keySet()) {
                            cmsisPathMap.put(configName, res);
                        }
			return cmsisPathMap;
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
                return null;
	}


        /**
         * Splits the Toolchain text on commas without trimming, so "EWARM, MDK-ARM" yields "
         * MDK-ARM" with a leading space. An empty or missing element still yields one empty
         * string, because splitting "" gives a single element. The vector is empty only if the
         * XPath fails. getOutputDirectory and getMemoryRegions use element 0 as the target
         * toolchain.
         */
        public Vector<String> getDestinations(){
            Vector<String> lst = new Vector<String>();
            try{
              String path2Toolchain = "/Project/Toolchain";
              String res = xPath.compile(path2Toolchain).evaluate(xmlDocument);
              String[] parts = res.split(",");
              for(String tc : parts){
                // Any casing of TRUESTUDIO is normalised to "TrueSTUDIO"; other names pass through
                // as written.
                if(tc.toUpperCase().equals("TRUESTUDIO")){
                    tc="TrueSTUDIO";
                }
                lst.add(tc);
              }
             }catch(XPathExpressionException e){
                e.printStackTrace();
            }
            return lst;
        }

        /**
         * Reads the toolchain list straight from filePath, without building a parser instance. The
         * Xerces features turn off external general and parameter entities and the loading of an
         * external DTD. Any parse or IO failure returns the empty vector right away.
         */
        public static Vector<String> getDestinations(String filePath){
            Vector<String> lst = new Vector<>();
            DOMParser parser = new DOMParser();
            Reader reader;
            InputSource source;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputStream inputStream = new FileInputStream(filePath);
                // The file is decoded as UTF-8 regardless of any encoding declared inside it,
                // since the reader and the source both fix that encoding.
                reader = new InputStreamReader(inputStream, "UTF-8");
                source = new InputSource(reader);
                source.setEncoding("UTF-8");
                parser.parse(source);
            } catch (SAXException | IOException ex) {
                ex.printStackTrace();
                return lst;
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node current;
            Node root = document.getDocumentElement();
            String toolchain;
            String tools;

            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator;
            // take all nodes of type Element
            iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
              // The iterator yields every element under the root in document order. The first
              // element named Toolchain at any depth is taken, not only one directly under
              // Project. Unlike the instance method, names are not normalised here.
              current = iterator.nextNode();

               while (current != null) {
                  toolchain = current.getNodeName();
                  if (toolchain.equals("Toolchain")) {
                      tools = current.getTextContent();
                      String[] parts = tools.split(",");
                      for (String tc : parts) {
                          lst.add(tc);
                      }
                      // Only the first Toolchain element counts; later ones are never read.
                      break;
                  }
                  current = iterator.nextNode();
                }
            return lst;
        }

       /**
        * A missing or empty Toolversion gives 0, as does an XPath failure. Non-numeric text makes
        * Integer.parseInt throw NumberFormatException, which is not caught here and reaches the
        * caller. The expression is compiled and evaluated twice, once for the empty test and once
        * for parsing.
        */
       public int getToolVersion(){
            try{
              String path2Version = "/Project/Toolversion";
              if(xPath.compile(path2Version).evaluate(xmlDocument).equals(""))
                  return 0;
              return Integer.parseInt(xPath.compile(path2Version).evaluate(xmlDocument));

             }catch(XPathExpressionException e){
                e.printStackTrace();
            }
           return 0;
        }

        @Override
        public Vector<String> getFilesToRemove() {
            String file;
            Vector<String> filesvect = new Vector<>();
            DOMParser parser = new DOMParser();
            Reader reader;
            InputSource source;

            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputStream inputStream = new FileInputStream(inputFile);
                reader = new InputStreamReader(inputStream, "UTF-8");
                source = new InputSource(reader);
                source.setEncoding("UTF-8");
                parser.parse(source);
            } catch (SAXException | IOException ex) {
                ex.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node current;
            // The walk starts at the document's last child, which in a file ending with its root
            // element is that element.
            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator;
                   // take all nodes of type Element
                   iterator = (NodeIteratorImpl) document.createNodeIterator
                         (root, NodeFilter.SHOW_ELEMENT, allelements, true);
                   current = iterator.nextNode();

            while (current != null) {
                String nodeName = current.getNodeName();
                if (nodeName.equals("filestoremove")) {
                    Node node1 = current.getFirstChild();
                    // Only direct children of filestoremove are examined, and within them only
                    // direct name children; deeper elements are not searched.
                    while (node1 != null) {
                        String NodeName = node1.getNodeName();
                        if (NodeName.equals("file")) {
                            Node node2 = node1.getFirstChild();
                            while (node2 != null) {
                                String fname = node2.getNodeName();
                                if (fname.equals("name")) {
                                    file = node2.getTextContent();
                                    // Every space and newline is removed, not just leading and
                                    // trailing ones, so "Src\old file.c" plus a newline becomes
                                    // "Src\oldfile.c" before the backslash becomes a native
                                    // separator.
                                    file = file.replaceAll(" ", "");
                                    file = file.replaceAll("\n", "");
                                    filesvect.add(Functions.changeFileStructure(file, '\\', Functions.getSeparator().charAt(0)));
                                }
                                node2 = node2.getNextSibling();
                            }
                        }
                        node1 = node1.getNextSibling();
                    }
                    break;
                }
                current = iterator.nextNode();
            }
            return filesvect;
        }
        
       	@Override
	public Map<String, Vector<String>> getCIncludesToRemove() {
            String cInclude2Rm;
            Node cIncludeNode;
            HashMap<String, Vector<String>> cIncludesToRemoveMap = new HashMap<>();
            try {
                for (String configName : configDeviceMap.keySet()) {
                    Vector<String> cIncludesToRemove = new Vector<>();
                    // The config name is placed inside the XPath between single quotes. A name
                    // containing an apostrophe makes compile throw, and the catch then returns the
                    // map with only the configurations handled before it.
                    String path2CIncludesToRemove = "/Project/configs/config[name='" + configName + "']/inctoremove/Cincludes/include";
                    NodeList cInclude2RmNodes = ((NodeList) xPath.compile(path2CIncludesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                    // The test is on the count, not on null: an existing but empty list for this
                    // configuration also triggers the project-level fallback.
                    if (cInclude2RmNodes.getLength() == 0) {
                        path2CIncludesToRemove = "/Project/inctoremove/Cincludes/include";
                        cInclude2RmNodes = ((NodeList) xPath.compile(path2CIncludesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                    }
                    for (int j = 0; cInclude2RmNodes != null && j < cInclude2RmNodes.getLength(); j++) {
                        cIncludeNode = cInclude2RmNodes.item(j);
                        cInclude2Rm = cIncludeNode.getTextContent();
                        cInclude2Rm = Functions.changeFileStructure(cInclude2Rm, '\\', Functions.getSeparator().charAt(0));
                        if (!cInclude2Rm.equals("")) {
                           cIncludesToRemove.add(cInclude2Rm);
                        }
                    }
                    cIncludesToRemoveMap.put(configName, cIncludesToRemove);
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return cIncludesToRemoveMap;
	}

	@Override
	public Map<String, Vector<String>> getCDefinesToRemove() {
            String cDefine2Rm;
            Node cDefineNode;
            HashMap<String, Vector<String>> cDefinesToRemoveMap = new HashMap<>();
            try {
                    for (String configName : configDeviceMap.keySet()) {
                        Vector<String> cDefinesToRemove = new Vector<>();
                        String path2CDefinesToRemove = "/Project/configs/config[name='" + configName + "']/definestoremove/Cdefines/define";
                        NodeList cDefine2RmNodes = ((NodeList) xPath.compile(path2CDefinesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                        // A configuration with even one define of its own ignores every
                        // project-level define.
                        if (cDefine2RmNodes.getLength() == 0) {
                            path2CDefinesToRemove = "/Project/definestoremove/Cdefines/define";
                            cDefine2RmNodes = ((NodeList) xPath.compile(path2CDefinesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                        }
                        for (int j = 0; cDefine2RmNodes != null && j < cDefine2RmNodes.getLength(); j++) {
                            cDefineNode = cDefine2RmNodes.item(j);
                            cDefine2Rm = cDefineNode.getTextContent();
                            cDefine2Rm = Functions.changeFileStructure(cDefine2Rm, '\\', Functions.getSeparator().charAt(0));
                            if (!cDefine2Rm.equals("")) {
                                cDefinesToRemove.add(cDefine2Rm);
                            }
                        }
                        cDefinesToRemoveMap.put(configName, cDefinesToRemove);
                    }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return cDefinesToRemoveMap;
	}

	@Override
	public Map<String, Vector<String>> getAIncludesToRemove() throws IOException {
            String aInclude2Rm;
            Node aIncludeNode;
            HashMap<String, Vector<String>> aIncludesToRemoveMap = new HashMap<>();
            try {
                for (String configName : configDeviceMap.keySet()) {
                    Vector<String> aIncludesToRemove = new Vector<>();
                    String path2AIncludesToRemove = "/Project/configs/config[name='" + configName + "']/inctoremove/Aincludes/include";
                    NodeList aInclude2RmNodes = ((NodeList) xPath.compile(path2AIncludesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                    if (aInclude2RmNodes.getLength() == 0) {
                        path2AIncludesToRemove = "/Project/inctoremove/Aincludes/include";
                        aInclude2RmNodes = ((NodeList) xPath.compile(path2AIncludesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                    }
                    for (int j = 0; aInclude2RmNodes != null && j < aInclude2RmNodes.getLength(); j++) {
                        aIncludeNode = aInclude2RmNodes.item(j);
                        aInclude2Rm = aIncludeNode.getTextContent();
                        aInclude2Rm = Functions.changeFileStructure(aInclude2Rm, '\\', Functions.getSeparator().charAt(0));
                        if (!aInclude2Rm.equals("")) {
                            aIncludesToRemove.add(aInclude2Rm);
                        }
                    }
                    aIncludesToRemoveMap.put(configName, aIncludesToRemove);
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return aIncludesToRemoveMap;
	}

	@Override
	public Map<String, Vector<String>> getADefinesToRemove() {
            String aDefine2Rm;
            Node aDefineNode;
            HashMap<String, Vector<String>> aDefinesToRemoveMap = new HashMap<>();
            try {
                for (String configName : configDeviceMap.keySet()) {
                    Vector<String> aDefinesToRemove = new Vector<>();
                    String path2ADefinesToRemove = "/Project/configs/config[name='" + configName + "']/definestoremove/Adefines/define";
                    NodeList aDefine2RmNodes = ((NodeList) xPath.compile(path2ADefinesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                    if (aDefine2RmNodes.getLength() == 0) {
                        path2ADefinesToRemove = "/Project/definestoremove/Adefines/define";
                        aDefine2RmNodes = ((NodeList) xPath.compile(path2ADefinesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                    }
                    for (int j = 0; aDefine2RmNodes != null && j < aDefine2RmNodes.getLength(); j++) {
                        aDefineNode = aDefine2RmNodes.item(j);
                        aDefine2Rm = aDefineNode.getTextContent();
                        aDefine2Rm = Functions.changeFileStructure(aDefine2Rm, '\\', Functions.getSeparator().charAt(0));
                        if (!aDefine2Rm.equals("")) {
                            aDefinesToRemove.add(aDefine2Rm);
                        }
                    }
                    aDefinesToRemoveMap.put(configName, aDefinesToRemove);
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return aDefinesToRemoveMap;
	}

	@Override
	public Map<String, Vector<String>> getLDefinesToRemove() throws IOException {
            String lDefine2Rm;
            Node lDefineNode;
            HashMap<String, Vector<String>> lDefinesToRemoveMap = new HashMap<>();
            try {
                for (String configName : configDeviceMap.keySet()) {
                    Vector<String> lDefinesToRemove = new Vector<>();
                    String path2LDefinesToRemove = "/Project/configs/config[name='" + configName + "']/definestoremove/Ldefines/define";
                    NodeList lDefine2RmNodes = ((NodeList) xPath.compile(path2LDefinesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                    if (lDefine2RmNodes.getLength() == 0) {
                        path2LDefinesToRemove = "/Project/definestoremove/Ldefines/define";
                        lDefine2RmNodes = ((NodeList) xPath.compile(path2LDefinesToRemove).evaluate(xmlDocument, XPathConstants.NODESET));
                    }
                    for (int j = 0; lDefine2RmNodes != null && j < lDefine2RmNodes.getLength(); j++) {
                        lDefineNode = lDefine2RmNodes.item(j);
                        lDefine2Rm = lDefineNode.getTextContent();
                        lDefine2Rm = Functions.changeFileStructure(lDefine2Rm, '\\', Functions.getSeparator().charAt(0));
                        if (!lDefine2Rm.equals("")) {
                            lDefinesToRemove.add(lDefine2Rm);
                        }
                    }
                    lDefinesToRemoveMap.put(configName, lDefinesToRemove);
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return lDefinesToRemoveMap;
	}

	@Override
	public Vector<String> getConfigs() {
            Vector<String> configs = new Vector<String>();
            try {
                String path2configs = "/Project/configs/config/name";
                NodeList nodeList = ((NodeList) xPath.compile(path2configs)
                        .evaluate(xmlDocument, XPathConstants.NODESET));
                for (int i = 0; i < nodeList.getLength(); i++) {
                    configs.add(nodeList.item(i).getFirstChild().getNodeValue());
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return configs;
	}



        @Override
	public Map<String,String> getDeviceType() {
                Node deviceNode;
                String device;
		Map<String,String> deviceType = new HashMap<>();
		Vector<String> configs = getConfigs();
                try {
                    for (String configName : configs) {
                        String path2device = "/Project/configs/config[name='" + configName + "']/device";
                        deviceNode = ((NodeList) xPath.compile(path2device).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                        if (deviceNode != null) {
                                device = deviceNode.getTextContent();
                                if(!device.equals(""))
                                    deviceType.put(configName, device);
                        }
                    }
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}

		return deviceType;
	}
        
        @Override
	public Map<String,String> getDeviceBoard() {
		Map<String,String> deviceboard = new HashMap<>();
		DOMParser parser = new DOMParser();
		Reader reader;
		InputSource source;

		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputStream inputStream = new FileInputStream(inputFile);
			reader = new InputStreamReader(inputStream, "UTF-8");
			source = new InputSource(reader);
			source.setEncoding("UTF-8");
			parser.parse(source);
		} catch (SAXException | IOException ex) {
			ex.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node current;
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator;

		// take all nodes of type Element
		iterator = (NodeIteratorImpl) document.createNodeIterator(root,
				NodeFilter.SHOW_ELEMENT, allelements, true);
		current = iterator.nextNode();

		while (current != null) {
                    String board=null,conf;
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("config")) {
                        Node node = current.getFirstChild();
                        // The scan moves before testing, so the first child is never checked; in
                        // indented XML that child is whitespace text.
                        while (node.getNextSibling() != null) {
                            node = node.getNextSibling();
                            String NodeName = node.getNodeName();
                            if (NodeName.equals("name")) {
                                Node node2 = node;
                                String fname;
                                // This loop stops when node2 has no next sibling, so the last
                                // child of config is never tested. With indentation that last
                                // child is the closing whitespace, which leaves the last element
                                // covered.
                                while (node2.getNextSibling() != null) {
                                    fname = node2.getNodeName();
                                    if (fname.equals("board")) {
                                        board = node2.getTextContent();
                                        break;
                                    }
                                    node2 = node2.getNextSibling();
                                }
                                conf = node.getTextContent();
                                // board is reset for each visited element, so a configuration
                                // without a board never inherits the previous one's value.
                                if (conf != null && board !=null)
                                    deviceboard.put(conf,board);
                                // Steps past the node after name, so the outer loop resumes two
                                // siblings on; with whitespace text between elements that move
                                // lands on the next element.
                                node = node.getNextSibling();
                            }
                        }
                    }
                    current = iterator.nextNode();
                }
                return deviceboard;
	}

        @Override
	public Map<String,String> getDebugProbe() {
		Map<String,String> debugProbe = new HashMap<>();
		DOMParser parser = new DOMParser();
		Reader reader;
		InputSource source;

		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputStream inputStream = new FileInputStream(inputFile);
			reader = new InputStreamReader(inputStream, "UTF-8");
			source = new InputSource(reader);
			source.setEncoding("UTF-8");
			parser.parse(source);
		} catch (SAXException | IOException ex) {
			ex.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node current;
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator;

		// take all nodes of type Element
		iterator = (NodeIteratorImpl) document.createNodeIterator(root,
				NodeFilter.SHOW_ELEMENT, allelements, true);
		current = iterator.nextNode();

		while (current != null) {
                    String debugprobe=null,conf;
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("config")) {
                        Node node = current.getFirstChild();
                        while (node.getNextSibling() != null) {
                            node = node.getNextSibling();
                            String NodeName = node.getNodeName();
                            if (NodeName.equals("name")) {
                                Node node2 = node;
                                String fname;
                                while (node2.getNextSibling() != null) {
                                    fname = node2.getNodeName();
                                    if (fname.equals("debugprobe")) {
                                        // The raw text is stored without trimming, so indentation
                                        // inside the element stays part of the value.
                                        debugprobe = node2.getTextContent();
                                        break;
                                    }
                                    node2 = node2.getNextSibling();
                                }
                                conf = node.getTextContent();
                                if (conf != null && debugprobe !=null)
                                    debugProbe.put(conf,debugprobe);
                                node = node.getNextSibling();
                            }
                        }
                    }
                    current = iterator.nextNode();
                }

                return debugProbe;
	}
        
        @Override
	public Map<String,String> getCpuClock() {
		Map<String,String> cpuclock = new HashMap<>();
		DOMParser parser = new DOMParser();
		Reader reader;
		InputSource source;

		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputStream inputStream = new FileInputStream(inputFile);
			reader = new InputStreamReader(inputStream, "UTF-8");
			source = new InputSource(reader);
			source.setEncoding("UTF-8");
			parser.parse(source);
		} catch (SAXException | IOException ex) {
			ex.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node current;
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator;

		// take all nodes of type Element
		iterator = (NodeIteratorImpl) document.createNodeIterator(root,
				NodeFilter.SHOW_ELEMENT, allelements, true);
		current = iterator.nextNode();

		while (current != null) {
                    String cpuclockTag=null,conf;
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("config")) {
                        Node node = current.getFirstChild();
                        while (node.getNextSibling() != null) {
                            node = node.getNextSibling();
                            String NodeName = node.getNodeName();
                            if (NodeName.equals("name")) {
                                Node node2 = node;
                                String fname;
                                while (node2.getNextSibling() != null) {
                                    fname = node2.getNodeName();
                                    if (fname.equals("cpuclock")) {
                                        cpuclockTag = node2.getTextContent();
                                        break;
                                    }
                                    node2 = node2.getNextSibling();
                                }
                                conf = node.getTextContent();
                                if (conf != null && cpuclockTag !=null)
                                    cpuclock.put(conf,cpuclockTag);
                                node = node.getNextSibling();
                            }
                        }
                    }
                    current = iterator.nextNode();
                }

                return cpuclock;
	}

        @Override
        public Map<String,String> getHeapSize() {
            Map<String,String> heapSize = null;
            try{
                String path2heap = "/Project/configs/config/heapSize";
                NodeList nodeList = (NodeList) xPath.compile(path2heap).evaluate(xmlDocument, XPathConstants.NODESET);
                if(nodeList != null && nodeList.getLength()>0) {
                    heapSize = new HashMap<>();
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node heapNode = nodeList.item(i);
                        String heap = ((Element) heapNode).getTextContent();
                        // getElementsByTagName searches all descendants of the config, not only
                        // its direct children, so the first name in document order is used.
                        String configName = ((Element) heapNode.getParentNode()).getElementsByTagName("name").item(0).getTextContent();
                        if (!configName.equals("") && !heap.equals("")) {
                            heapSize.put(configName, heap);
                        }
                    }
                }
            } catch (XPathExpressionException ex) {
                ex.printStackTrace();
            }

            return heapSize;
        }

        @Override
        public Map<String,String> getStackSize() {
            Map<String,String> stackSize = null;
            try{
                String path2stack = "/Project/configs/config/stackSize";
                NodeList nodeList = (NodeList) xPath.compile(path2stack).evaluate(xmlDocument, XPathConstants.NODESET);
                if(nodeList != null && nodeList.getLength()>0) {
                    stackSize = new HashMap<>();
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node stackNode = nodeList.item(i);
                        String stack = ((Element) stackNode).getTextContent();
                        String configName = ((Element) stackNode.getParentNode()).getElementsByTagName("name").item(0).getTextContent();
                        if (!configName.equals("") && !stack.equals("")) {
                            stackSize.put(configName, stack);
                        }
                    }
                }
            } catch (XPathExpressionException ex) {
                ex.printStackTrace();
            }

            return stackSize;
        }
        
        @Override
        public HashMap<String, String> getOptimization() {
		String conf;
		HashMap<String, String> optimization = new HashMap<>();
		DOMParser parser = new DOMParser();
		Reader reader;
		InputSource source;

		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputStream inputStream = new FileInputStream(inputFile);
			reader = new InputStreamReader(inputStream, "UTF-8");
			source = new InputSource(reader);
			source.setEncoding("UTF-8");
			parser.parse(source);
		} catch (SAXException | IOException ex) {
			ex.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node current;
		// Like getFilesToRemove, the walk starts at the document's last child.
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator;

		// take all nodes of type Element
		iterator = (NodeIteratorImpl) document.createNodeIterator(root,
				NodeFilter.SHOW_ELEMENT, allelements, true);
		current = iterator.nextNode();
                Vector<String> values;

		while (current != null) {
                    values = new Vector<>();
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("config")) {
                        Node node = current.getFirstChild();
                        // Unlike the other walks here, the extra step at the end of the loop runs
                        // for every child, not only after name. Each pass therefore moves two
                        // siblings, which with whitespace between elements visits every element.
                        while (node.getNextSibling() != null) {
                            node = node.getNextSibling();
                            String NodeName = node.getNodeName();
                            if (NodeName.equals("name")) {
                                Node node2 = node;
                                String fname;
                                while (node2.getNextSibling() != null) {
                                    fname = node2.getNodeName();
                                    if (fname.equals("optimization")) {
                                        String name = node2.getTextContent();
                                        if (name.isEmpty()) {
                                            // update comes from the base class; when set, an empty
                                            // element is reported as empty rather than replaced by
                                            // "6".
                                            if(update) {
                                                values.add("");
                                            } else {
                                                values.add("6");
                                            }
                                        } else {
                                            values.add(name);
                                        }
                                        break;
                                    }
                                    node2 = node2.getNextSibling();
                                }
                                
                                // Covers the case where no optimization sibling follows name, so
                                // elementAt(0) always has a value and the null test below always
                                // passes.
                                if(values.isEmpty())
                                    values.add("6");
                                
                                conf = node.getTextContent();
                                if (conf != null && values.elementAt(0) != null)
                                    optimization.put(conf, values.elementAt(0));
                            }
                            node = node.getNextSibling();
                        }
                    }
                    current = iterator.nextNode();
		}
		return optimization;
	}

        @Override
        public Map<String,String> getMemoryAccessInterface() {
            Map<String,String> accessInterfaces = new HashMap<>();
            DOMParser parser = new DOMParser();
            Reader reader;
            InputSource source;
            String conf;
            try{
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputStream inputStream = new FileInputStream(inputFile);
                reader = new InputStreamReader(inputStream, "UTF-8");
                source = new InputSource(reader);
                source.setEncoding("UTF-8");
                parser.parse(source);
            } catch (SAXException | IOException ex) {
                ex.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node current;
            Node root = document.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator;
            // take all nodes of type Element
            iterator = (NodeIteratorImpl) document.createNodeIterator(root,
                NodeFilter.SHOW_ELEMENT, allelements, true);
            current = iterator.nextNode();
            while (current != null){
                // The default is reset for each visited element, so one configuration's icfloc
                // never carries into the next.
                String foundValue = "1";
                String nodeName = current.getNodeName();
                if (nodeName.equals("config")){
                    Node node = current.getFirstChild();
                    while (node.getNextSibling() != null){
                        node = node.getNextSibling();
                        String NodeName = node.getNodeName();
                        if (NodeName.equals("name")){
                            Node node2 = node;
                            String fname;
                            while (node2.getNextSibling() != null){
                                fname = node2.getNodeName();
                                if (fname.equals("icfloc")) {
                                    foundValue = node2.getTextContent();
                                    break;
                                }
                                node2 = node2.getNextSibling();
                            }
                            conf = node.getTextContent();
                            if (conf != null)
                                accessInterfaces.put(conf, foundValue);
                           node = node.getNextSibling();
                        }
                    }
                }
                current = iterator.nextNode();
            }
            return accessInterfaces;
	}
        
	@Override
	public HashMap<String, Vector<String>> getADefines() {
		Node adefineNode;
		String adefine;
		HashMap<String, Vector<String>> aDefinesMap = new HashMap<>();
		try{
                    for(String configName : configDeviceMap.keySet()){
                    Vector<String> adefines = new Vector<>();
                    String path2Adefines = "/Project/configs/config[name='" + configName + "']/Adefines/define";
                    NodeList adefineNodes = ((NodeList) xPath.compile(path2Adefines).evaluate(xmlDocument, XPathConstants.NODESET));
                    for (int j = 0; adefineNodes != null && j < adefineNodes.getLength(); j++) {
                        adefineNode = adefineNodes.item(j);
                        adefine = adefineNode.getTextContent();
                        if(!adefine.equals(""))
                            adefines.add(adefine);
                    }
                     aDefinesMap.put(configName, adefines);
                }
             }catch(XPathExpressionException e){
                e.printStackTrace();
            }
            return aDefinesMap;
        }
        
        @Override
        public HashMap<String, Vector<String>> getAIncludes() {
            Node aincludeNode;
            String ainclude;
            HashMap<String, Vector<String>> aIncludesMap=new HashMap<>();
		try{
                    for(String configName : configDeviceMap.keySet()){
                    Vector<String> aincludes = new Vector<>();
                    String path2Aincludes = "/Project/configs/config[name='" + configName + "']/Aincludes/include";
                    NodeList aincludeNodes = ((NodeList) xPath.compile(path2Aincludes).evaluate(xmlDocument, XPathConstants.NODESET));
                    for (int j = 0; aincludeNodes != null && j < aincludeNodes.getLength(); j++) {
                        aincludeNode = aincludeNodes.item(j);
                        ainclude = aincludeNode.getTextContent();
                        if(!ainclude.equals(""))
                            aincludes.add(ainclude);
                    }
                     aIncludesMap.put(configName, aincludes);
                }
             }catch(XPathExpressionException e){
                e.printStackTrace();
            }
            return aIncludesMap;
	}

	@Override
	public HashMap<String, Vector<String>> getCDefines() {
            Node cdefineNode;
            String cdefine;
            HashMap<String, Vector<String>> cDefinesMap = new HashMap<>();
            try {
                for (String configName : configDeviceMap.keySet()) {
                    Vector<String> cdefines = new Vector<>();
                    String path2Cdefines = "/Project/configs/config[name='" + configName + "']/Cdefines/define";
                    NodeList cdefineNodes = ((NodeList) xPath.compile(path2Cdefines).evaluate(xmlDocument, XPathConstants.NODESET));
                    for (int j = 0; cdefineNodes != null && j < cdefineNodes.getLength(); j++) {
                        cdefineNode = cdefineNodes.item(j);
                        cdefine = cdefineNode.getTextContent();
                        if (!cdefine.equals("")) {
                            cdefines.add(cdefine);
                        }
                    }
                    String device = configDeviceMap.get(configName);
                    try {
                        // The device comes from configDeviceMap, so it is never missing for a
                        // configuration visited by this loop.
                        Vector<String> defaultCDefines = Families.getDefaultDefines(device, devicedb);
                        for (String define : defaultCDefines) {
                            if (!cdefines.contains(define)) {
                                cdefines.add(define);
                            }
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    cDefinesMap.put(configName, cdefines);
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return cDefinesMap;
        }

	@Override
	public HashMap<String, Vector<String>> getCIncludes()  {
            Node cincludeNode;
            String cinclude;
            HashMap<String, Vector<String>> cIncludesMap = new HashMap<>();
            try {
                for (String configName : configDeviceMap.keySet()) {
                    Vector<String> cincludes = new Vector<>();
                    String path2Cincludes = "/Project/configs/config[name='" + configName + "']/Cincludes/include";
                    NodeList cincludeNodes = ((NodeList) xPath.compile(path2Cincludes).evaluate(xmlDocument, XPathConstants.NODESET));
                    for (int j = 0; cincludeNodes != null && j < cincludeNodes.getLength(); j++) {
                        cincludeNode = cincludeNodes.item(j);
                        cinclude = cincludeNode.getTextContent();
                        cinclude = Functions.changeFileStructure(cinclude, '\\', Functions.getSeparator().charAt(0));
                        if (!cinclude.equals("") & !cincludes.contains(cinclude)) {
                            cincludes.add(cinclude);
                        }
                    }
                    String device = configDeviceMap.get(configName);
                    // getCmsisPath re-reads the CMSIS element for every configuration and returns
                    // the same path for each of them.
                    Vector<String> defaultCIncludes = Families.getDefaultIncludes(device, devicedb, getCmsisPath().get(configName));
                    cincludes.addAll(defaultCIncludes);
                    cIncludesMap.put(configName, cincludes);
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return cIncludesMap;
        }

    @Override
	public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
            Vector<String> excludedList = new Vector<String>();
            Vector<String> defineValues = new Vector<String>();
            Vector<String> excludedState = new Vector<String>();
            Vector<String> excluded = new Vector<String>();
            Vector<String> notexcluded = new Vector<String>();
            boolean found = false;
            // Shared marker vectors: every defaulted key points at these same objects, so changing
            // one such value changes it for all of them. The default marker is spelled
            // "Notexcluded", while per-configuration entries below write "NotExcluded", so code
            // reading the states meets both spellings.
            notexcluded.add("Notexcluded");
            excluded.add("excluded");

            Vector<Vector<String>> group1 = new Vector<Vector<String>>();
            Vector<Vector<String>> excluded_group = new Vector<Vector<String>>();
            Vector<Vector<String>> notexcluded_group = new Vector<Vector<String>>();
            notexcluded_group.add(notexcluded);
            excluded_group.add(excluded);
            Map<String, Vector<Vector<String>>> files = new HashMap<String, Vector<Vector<String>>>();
            Node node1, node2, node3, node4, node5, node6, node7, node8, node9, node_parent, grp_parent;
            DOMParser parser = new DOMParser();
            Reader reader;
            InputSource source;
            try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    InputStream inputStream = new FileInputStream(inputFile);
                    reader = new InputStreamReader(inputStream, "UTF-8");
                    source = new InputSource(reader);
                    source.setEncoding("UTF-8");
                    parser.parse(source);
            } catch (SAXException | IOException ex) {
                ex.printStackTrace();
            }

            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node current;
            Node root = document.getLastChild();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator;

               // take all nodes of type Element
               iterator = (NodeIteratorImpl) document.createNodeIterator
                     (root, NodeFilter.SHOW_ELEMENT, allelements, true);
               current = iterator.nextNode();

               while (current != null) {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("group")) {
                             // parent collects the names of enclosing groups. grp_parent is set
                             // once per group, so the ancestor walk runs on the group's first file
                             // only, and later files in the same group reuse the finished parent.
                             String parent = null;
                             node_parent = current.getParentNode();
                             grp_parent = node_parent;
                             node1 = current.getFirstChild();
                             // The group name is the text of the group's second child, which
                             // assumes indentation whitespace followed by the name element. Spaces
                             // inside the name are removed, so "My Group" becomes "MyGroup".
                             String grp = node1.getNextSibling().getTextContent();
                             grp = grp.replaceAll(" ", "");

                             // The loop looks one sibling ahead, so the file tests below read
                             // node1.getNextSibling(), not node1 itself.
                             while (node1.getNextSibling() != null) {
                                   String NodeName = node1.getNextSibling().getNodeName();
                                   if (NodeName.equals("file")) {
                                         // build the path of the enclosing groups
                                         while (grp_parent != null) {
                                               String name1 = grp_parent.getNodeName();
                                               if (name1.equals("group")) {
                                                   String curr_par = grp_parent.getFirstChild().getNextSibling().getTextContent();

                                                   if (curr_par != null && parent != null) {
                                                           // Ancestors are met nearest first, so each outer
                                                           // name is put in front. For a group inside HAL
                                                           // inside Drivers, parent becomes "Drivers\HAL".
                                                           parent = curr_par + "\\" + parent;
                                                   }
                                                   if (curr_par != null && parent == null) {
                                                           parent = curr_par;
                                                   }

                                                   // Spaces are removed from the combined ancestor path
                                                   // as well, matching the removal from grp.
                                                   parent = parent.replaceAll(" ", "");
                                               }
                                               grp_parent = grp_parent.getParentNode();
                                         }
                                         // The file path is the text of the file element's second
                                         // child, again relying on a leading whitespace node.
                                         node2 = node1.getNextSibling().getFirstChild();
                                         node2 = node2.getNextSibling();
                                         String file = node2.getTextContent();

                                         String ext = Functions.getExtension(file);
                                         // Meeting a .cpp file sets projectNature, which
                                         // getProjectNature returns when the XML has no
                                         // ProjectNature element.
                                         if (ext.equals(".cpp")) {
                                             projectNature = "Cpp";
                                         }

                                         file = Functions.changeFileStructure(file, '\\', Functions.getSeparator().charAt(0));
                                         String groupcheck = grp;
                                         if (parent != null) {
                                             groupcheck = parent + "\\" + grp;
                                         }
                                         // inc mixes separators: group levels are joined with
                                         // backslashes while the file part already uses native
                                         // ones. On a slash platform, a group HAL under Drivers
                                         // with file "Src\a.c" gives "Drivers\HAL\Src/a.c".
                                         String inc = groupcheck + "\\" + file;
                                         while (node2 != null) {
                                               String NodeName3 = node2.getNodeName();
                                               if (NodeName3.equals("excluded")) {
                                                     // Collects the text of every other sibling, starting
                                                     // from the second child of excluded. With whitespace
                                                     // between elements, these are its configuration
                                                     // elements, so excludedList ends up naming the
                                                     // configurations this file is excluded from.
                                                     node3 = node2.getFirstChild();
                                                     node3 = node3.getNextSibling();
                                                     while (node3 != null) {
                                                           String nome = node3.getTextContent();
                                                           if (nome != null) {
                                                                   excludedList.add(nome);
                                                           }
                                                           node3 = node3.getNextSibling();
                                                           node3 = node3.getNextSibling();
                                                     }
                                               }
                                               node2 = node2.getNextSibling();
                                         }
                                         node4 = node1.getNextSibling().getFirstChild();
                                         while (node4 != null) {
                                               String NodeName4 = node4.getNodeName();
                                               if (NodeName4.equals("configuration")) {
                                                     node5 = node4.getFirstChild();
                                                     node5 = node5.getNextSibling();
                                                     String config = node5.getTextContent();
                                                     boolean equal = false;
                                                     for (int i = 0; i < excludedList.size(); i++) {
                                                           if (excludedList.elementAt(i).equals(config)) {
                                                                   equal = true;
                                                                   break;
                                                           }
                                                     }

                                                     // Each configuration child yields one key. Its value
                                                     // starts with "excluded" or "NotExcluded", depending
                                                     // on whether the same name appeared under excluded.
                                                     String key = inc + "_" + config;
                                                     node6 = node4.getFirstChild();
                                                     if (equal) {
                                                           excludedState.add("excluded");
                                                     } else {
                                                           excludedState.add("NotExcluded");
                                                     }
                                                     group1.add(excludedState);
                                                     excludedState = new Vector<String>();
                                                     while (node6 != null) {
                                                           String NodeName6 = node6.getNodeName();
                                                           if (NodeName6.equals("settings")) {
                                                                   node7 = node6.getFirstChild();
                                                                   node7 = node7.getNextSibling();
                                                                   String toolChain = node7.getTextContent();
                                                                   // Only the first settings block whose second child
                                                                   // reads ICCARM is searched, because of the break
                                                                   // after it. Settings for other toolchains are passed
                                                                   // over.
                                                                   if (toolChain.equals("ICCARM")) {
                                                                           while (node7.getNextSibling() != null) {
                                                                                   String NodeName7 = node7.getNextSibling().getNodeName();
                                                                                   if (NodeName7.equals("data")) {
                                                                                         node8 = node7.getNextSibling().getFirstChild();
                                                                                         while (node8.getNextSibling() != null) {
                                                                                                 String NodeName8 = node8.getNextSibling().getNodeName();
                                                                                                 if (NodeName8.equals("option")) {
                                                                                                         node9 = node8.getNextSibling().getFirstChild();
                                                                                                         String searchp = node9.getNextSibling().getTextContent();
                                                                                                         // For CCIncludePath2 and CCDefines options, each
                                                                                                         // pass skips two siblings and takes the text of the
                                                                                                         // next one. With indentation, that collects the
                                                                                                         // elements after the option's name in order. Each
                                                                                                         // matching option adds its own vector after the
                                                                                                         // state vector.
                                                                                                         if (searchp.equals("CCIncludePath2") || searchp.equals("CCDefines")) {
                                                                                                                 defineValues = new Vector<String>();
                                                                                                                 while (node9.getNextSibling() != null) {
                                                                                                                         node9 = node9.getNextSibling();
                                                                                                                         node9 = node9.getNextSibling();
                                                                                                                         if (node9.getNextSibling() != null) {
                                                                                                                                 String optionValue = node9.getNextSibling().getTextContent();
                                                                                                                                 defineValues.add(optionValue);
                                                                                                                         }
                                                                                                                 }
                                                                                                                 group1.add(defineValues);
                                                                                                                 equal = true;
                                                                                                         }
                                                                                                 }
                                                                                                 node8 = node8.getNextSibling();
                                                                                         }
                                                                                 }
                                                                                 node7 = node7.getNextSibling();
                                                                           }
                                                                           break;
                                                                   }
                                                           }
                                                           node6 = node6.getNextSibling();
                                                     }
                                                     // group1 is stored and then replaced, so each key
                                                     // owns its vector. excludedState was replaced in the
                                                     // same way right after being added.
                                                     files.put(key, group1);
                                                     group1 = new Vector<Vector<String>>();
                                               }
                                               node4 = node4.getNextSibling();
                                         }
                                         // An excluded configuration with no configuration entry
                                         // of its own still gets a key, pointing at the shared
                                         // excluded marker.
                                         for (int j = 0; j < excludedList.size(); j++) {
                                               found = false;
                                               for (Map.Entry<String, Vector<Vector<String>>> entry : files.entrySet()) {
                                                     if (entry.getKey().equals(inc + "_" + excludedList.elementAt(j))) {
                                                             found = true;
                                                     }
                                               }

                                               if (!found) {
                                                     String key = inc + "_" + excludedList.elementAt(j);
                                                     files.put(key, excluded_group);
                                               }
                                         }
                                         // excludedList is reset per file, so one file's
                                         // exclusions do not leak into the next.
                                         excludedList = new Vector<String>();
                                         // Each configuration in configDeviceMap still missing a
                                         // key for this file gets the shared not-excluded marker.
                                         // Together with the steps above, every file ends with a
                                         // key for every configuration in configDeviceMap.
                                         for (String configName : configDeviceMap.keySet()) {
                                             found = false;
                                             for(Map.Entry<String, Vector<Vector<String>>> entry : files.entrySet()) {
                                                 if(entry.getKey().equals(inc + "_" + configName)) {
                                                     found = true;
                                                     break;
                                                 }
                                             }
                                             if(!found)
                                                 files.put(inc + "_" + configName, notexcluded_group);
                                         }
                                   }
                                   node1 = node1.getNextSibling();
                             }
                        }
                        current = iterator.nextNode();
                    }
                return files;
        }

	@Override
	public Vector<String> getWorkSpaceFiles() {
		return null;
	}

	@Override
	public HashMap<String, String> getOutPutType() {
            return null;
	}

	@Override
	public HashMap<String, Vector<String>> getLDefines() {
            Node ldefineNode;
            String ldefine;
            HashMap<String, Vector<String>> lDefinesMap = null;
            try {
                for (String configName : configDeviceMap.keySet()) {
                    Vector<String> ldefines = new Vector<String>();
                    String path2Ldefines = "/Project/configs/config[name='" + configName + "']/Ldefines/define";
                    NodeList ldefineNodes = ((NodeList) xPath.compile(path2Ldefines).evaluate(xmlDocument, XPathConstants.NODESET));
                    if (ldefineNodes.getLength() > 0) {
                        if (lDefinesMap == null)
                            lDefinesMap = new HashMap<>();
                        for (int j = 0; j < ldefineNodes.getLength(); j++) {
                            ldefineNode = ldefineNodes.item(j);
                            ldefine = ldefineNode.getTextContent();
                            if (!ldefine.equals("")) {
                                ldefines.add(ldefine);
                            }
                        }
                        lDefinesMap.put(configName, ldefines);
                    }
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            return lDefinesMap;
	}

	@Override
	public HashMap<String, String> getCPU() {
            return null;
	}
	
	@Override
	public String getHeapAndStack(String mem) {
            return null;
	}

        @Override
	public String getFlashloader(String config) {
            return null;
	}

	@Override
	public Map<String,String> getOutputName() {
            Map<String, String> map = new HashMap<>();
            for(String conf : configDeviceMap.keySet())
                map.put(conf, conf);
	    return map;
	}
        

	@Override
	public Map<String, Map<String,String>> getOutputDirectory() {
		Map<String, Map<String,String>> map = new HashMap<>();
		String toolchain = getDestinations().elementAt(0);
                if(toolchain.equals("MDK-ARM"))
                    toolchain = toolchain.replace('-', '_');
		Map<String, String> AuxMap;
                for(String conf : configDeviceMap.keySet()) {
                    AuxMap = new HashMap<>();
                    // Matching is exact, so a toolchain read with a leading space from a comma
                    // list falls into the default branch.
                    switch (toolchain) {
                        case "EWARM":
                            AuxMap.put("Exe", conf + Functions.separator + "Exe");
                            AuxMap.put("Obj", conf + Functions.separator + "Obj");
                            AuxMap.put("List", conf + Functions.separator + "List");
                            break;
                        case "MDK_ARM":
                            AuxMap.put("Exe", conf);
                            AuxMap.put("List", "." + Functions.separator + conf + Functions.separator);
                            break;
                        default:
                            AuxMap.put("Exe", conf);
                            break;
                    }
                    map.put(conf, AuxMap);
                }
		return map;
	}

        @Override
	public String getDDFfile(String config) {
            return null;

	}

    @Override
    public Map<String, Map<String, Vector<String>>> getSourceEntries() {
        Map<String, Map<String, Vector<String>>> sourceEntriesMap = new HashMap<>();
        try {
            for (String configName : configDeviceMap.keySet()) {
                Map<String, Vector<String>> sourceEntries = new LinkedHashMap<>();
                String path2sourceEntries = "/Project/sourceEntries/sourceEntry";
                NodeList nodeList = ((NodeList) xPath.compile(path2sourceEntries).evaluate(xmlDocument, XPathConstants.NODESET));
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node sourceEntryNode = nodeList.item(i);
                    String sourceEntryName = "";
                    // The entry's name is the first name element among its descendants in document
                    // order. An entry with no children keeps the empty name and is skipped.
                    if (sourceEntryNode.getNodeType() == Node.ELEMENT_NODE && sourceEntryNode.getFirstChild() != null) {
                        sourceEntryName = ((Element) sourceEntryNode).getElementsByTagName("name").item(0).getTextContent();
                    }

                    if (!sourceEntryName.equals("")) {
                        // Both names are placed inside single quotes in the query, so the
                        // exclusion check matches entries and configurations by exact text.
                        String path2excluded = "/Project/sourceEntries/sourceEntry[name='" + sourceEntryName + "']/excluded[configuration='" + configName + "']";
                        Node excludedEntryNode = ((NodeList) xPath.compile(path2excluded).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                        // containsKey makes the first entry with a given name win; later entries
                        // with the same name are ignored for that configuration.
                        if (excludedEntryNode == null && !sourceEntries.containsKey(sourceEntryName)) {
                            Vector<String> sourceEntry_excludedFiles = new Vector<>();
                            // The query matches excluded elements under the file children of every
                            // sourceEntry carrying this name, not only the entry being visited.
                            String path2excludedFiles = "/Project/sourceEntries/sourceEntry[name='" + sourceEntryName + "']/file/excluded[configuration='" + configName + "']";
                            NodeList excludedFileNodes = ((NodeList) xPath.compile(path2excludedFiles).evaluate(xmlDocument, XPathConstants.NODESET));
                            for (int j = 0; j < excludedFileNodes.getLength(); j++) {
                                // The parent of each matching excluded element is its file, whose
                                // first descendant name gives the file name.
                                Node excludedFileNode = excludedFileNodes.item(j).getParentNode();
                                String excludedFileName = "";
                                if (excludedFileNode.getNodeType() == Node.ELEMENT_NODE && excludedFileNode.getFirstChild() != null) {
                                    excludedFileName = ((Element) excludedFileNode).getElementsByTagName("name").item(0).getTextContent();
                                }
                                if(!excludedFileName.equals("")) {
                                    sourceEntry_excludedFiles.add(excludedFileName);
                                }
                            }
                            sourceEntries.put(sourceEntryName, sourceEntry_excludedFiles);
                        }
                    }
                }
                if(!sourceEntries.isEmpty()) {
                    // Add a sourceEntry to enclose all the startup files for all configurations
                    String startupFolder = "startup";
                    // Added after the loop, so in the LinkedHashMap "startup" always follows the
                    // real entries.
                    sourceEntries.put(startupFolder, new Vector<>());
                    sourceEntriesMap.put(configName, sourceEntries);
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        if(!sourceEntriesMap.isEmpty())
            withSourceEntries = true;
        return sourceEntriesMap;
    }

    @Override
    public LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions() throws IOException {
        LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memReg = new LinkedHashMap<>();
        String db = getDeviceDataBase();
        for(String configName : configDeviceMap.keySet()) {
            String toolchain = getDestinations().elementAt(0);
            String mcu = configDeviceMap.get(configName);
            String cpuCore = cpuCoreByConfig.get(configName);
            try {
                // getMemoryAccessInterface re-parses inputFile on every pass, so a project with
                // three configurations parses the file three more times here.
                Map<String, String> memAccessInterface = getMemoryAccessInterface();
                if (!memAccessInterface.isEmpty() && memAccessInterface.containsKey(configName) && memAccessInterface.get(configName).equals("2")) {
                    toolchain = "MemITCM";
                }
                
                LinkedHashMap<String, Vector<String>> memoryRegions = null;
                if (cpuCore != null) {
                    memoryRegions = Families.getMemRegions(mcu, cpuCore, toolchain, db);
                } else {
                    memoryRegions = Families.getMemRegions(mcu, toolchain, db);
                }
                // The result is insertion-ordered but filled in configDeviceMap's iteration order.
                // An XPath failure inside Families is logged and leaves that configuration out.
                memReg.put(configName, memoryRegions);
            } catch (XPathExpressionException ex) {
                Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        } 
        return memReg;
    }

    @Override
    public Map<String, String> getLinkerFromProjectFile() throws IOException{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap<String, Vector<String>> getLinkerFiles(String destToolchain) throws IOException {
        HashMap<String, Vector<String>> linkerFilesMap = null;
        String db = getDeviceDataBase();
        String dest = destToolchain;
        if(configDeviceMap != null && !configDeviceMap.isEmpty()) {
            linkerFilesMap = new HashMap<>();
            HashMap<String,String> halDriverPathMap = getHALDriverPath();
            HashMap<String,String> cmsisPathMap = getCmsisPath();
            for(String configName : configDeviceMap.keySet()) {
                String deviceName = configDeviceMap.get(configName);
                String cpuCore = cpuCoreByConfig.get(configName);
                String bootMode = bootModeByConfig.get(configName);
                String linkerParentPath = cmsisPathMap.get(configName);
                // The HAL path wins over the CMSIS path whenever it exists, because
                // getHALDriverPath maps every configuration to it.
                if(halDriverPathMap!=null && halDriverPathMap.containsKey(configName)) {
                   linkerParentPath = halDriverPathMap.get(configName);
                   linkerParentPath = linkerParentPath + Functions.getSeparator() + "Drivers/CMSIS";
                }
                try {
                    Vector<String> linkerFiles=null;
                    // A core with a non-empty boot mode uses the five-argument lookup, a core
                    // alone uses the four-argument one, and no core uses the three-argument one.
                    if(cpuCore != null) {
                        if(bootMode == null || bootMode.equals(""))
                            linkerFiles = Families.getLinkerFile(deviceName, cpuCore, dest, db);
                        else {
                            linkerFiles = Families.getLinkerFile(deviceName, cpuCore, bootMode, dest, db);
                        }
                    } else {
                        linkerFiles = Families.getLinkerFile(deviceName, dest, db);
                    }
                    if(linkerFiles != null) {
                        Vector<String> linkerFiles_fullPath = new Vector<>();
                        for(String linker : linkerFiles) {
                            // Each relative name is joined to the parent with a separator
                            // character, then both slash and backslash become that character. On a
                            // slash platform, parent "/fw/Drivers/CMSIS" and "Lnk\a.ld" give
                            // "/fw/Drivers/CMSIS/Lnk/a.ld".
                            linker = linkerParentPath + Functions.getSeparator().charAt(0) + linker;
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

    @Override
    public HashMap<String, Vector<String>> getStartupFiles(String destToolchain) throws IOException{
        HashMap<String, Vector<String>> startupFilesMap = null;
        String dest = destToolchain;
        if(configDeviceMap != null && !configDeviceMap.isEmpty()) {
            startupFilesMap = new HashMap<>();
            HashMap<String,String> halDriverPathMap = getHALDriverPath();
            HashMap<String,String> cmsisPathMap = getCmsisPath();
            for(String configName : configDeviceMap.keySet()) {
                String deviceName = configDeviceMap.get(configName);
                String cpuCore = cpuCoreByConfig.get(configName);
                String startupParentPath = cmsisPathMap.get(configName);
                if(halDriverPathMap!=null && halDriverPathMap.containsKey(configName)) {
                   startupParentPath = halDriverPathMap.get(configName);
                   startupParentPath = startupParentPath + Functions.getSeparator() + "Drivers/CMSIS";
                }
                try {
                    Vector<String> startupFiles = null;
                    if(cpuCore != null) {
                        startupFiles = Families.getStartupFile(deviceName, cpuCore, dest, devicedb);
                    } else {
                        startupFiles = Families.getStartupFile(deviceName, dest, devicedb);
                    }
                    if(startupFiles != null) {
                        Vector<String> startupFiles_fullPath = new Vector<>();
                        for(String startupPath : startupFiles) {
                            // Joined with the whole separator string rather than its first
                            // character, then normalised the same way as the linker paths.
                            startupPath = startupParentPath + Functions.getSeparator() + startupPath;
                            startupPath = Functions.changeFileStructure(startupPath, '/', Functions.getSeparator().charAt(0));
                            startupPath = Functions.changeFileStructure(startupPath, '\\', Functions.getSeparator().charAt(0));
                            startupFiles_fullPath.add(startupPath);
                        }
                        startupFilesMap.put(configName, startupFiles_fullPath);
                    } else {
                        // The warning is skipped only when the result already holds the message
                        // about this device being unsupported. Otherwise each affected
                        // configuration adds its own warning, even for a device already reported.
                        if(!result.getWarnings().contains("Unable to return startup file, the specified device " +
                                 deviceName + " is not supported")) {
                            System.out.println("No startup file defined in database for device " + deviceName);
                            result.AddWarning("No startup file defined in database for device " + deviceName);
                        }
                    }
                } catch (XPathExpressionException ex) {
                    Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return startupFilesMap;
    }

    @Override
    public Map<String, String> getCpuCoreByConfig() throws IOException{
        String configName;
        String cpuCore;
        Map<String, String> cpuCoreByConfig_ = new HashMap<>();
        try {
            String path2cpuCore = "/Project/configs/config/cpucore";
            if(scratchFileVersion.equals("1.0"))
                path2cpuCore = "/Project/configs/config/cpuCore";
            NodeList nodeList = ((NodeList) xPath.compile(path2cpuCore).evaluate(xmlDocument, XPathConstants.NODESET));
            for (int i = 0; i < nodeList.getLength(); i++) {
                configName = "";
                // Only element children are tested. The first one named name gives the
                // configuration, read from its first child's node value.
                for(int k = 0; k < nodeList.item(i).getParentNode().getChildNodes().getLength(); k++) {
                  Node node = nodeList.item(i).getParentNode().getChildNodes().item(k);
                  if(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("name")) {
                    Node conf = node.getFirstChild();
                    configName = conf.getNodeValue();
                    break;
                  }
                }
                cpuCore = "";
                Node cpuCoreNode_ = nodeList.item(i);
                // A core element without content keeps the empty string, and that configuration is
                // then skipped.
                if (cpuCoreNode_.getNodeType() == Node.ELEMENT_NODE && cpuCoreNode_.getFirstChild() != null) {
                    cpuCore = cpuCoreNode_.getFirstChild().getNodeValue();
                    cpuCore = cpuCore.replace("ARM Cortex-", "C");                    
                }
                if (!configName.equals("") && !cpuCore.equals("")) {
                    cpuCoreByConfig_.put(configName, cpuCore);
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        cpuCoreByConfig = cpuCoreByConfig_;
        return cpuCoreByConfig_;
    }

    @Override
    public Map<String, String> getBootModeByConfig() throws IOException{
        Node bootModeNode;
        Map<String, String> bootModeByConfig_ = new HashMap<>();
        try {
            for(String configName : configDeviceMap.keySet()) {
                String path2bootMode = "/Project/configs/config[name='" + configName + "']/bootmode";
                bootModeNode = ((NodeList) xPath.compile(path2bootMode).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                if (bootModeNode != null) {
                    bootModeByConfig_.put(configName, bootModeNode.getTextContent());
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        bootModeByConfig = bootModeByConfig_;
        return bootModeByConfig_;
    }
    
    @Override
    public Vector<IGroup> getGroups() {
        Vector<IGroup> groups = new Vector<>();
        boolean found_app=false;
        boolean found_dr=false;
        boolean found_cmsis=false;
        try {
            String path2group = "/Project/group";
            NodeList groupNodes = ((NodeList)xPath.compile(path2group).evaluate(xmlDocument,XPathConstants.NODESET));
            while(groupNodes.getLength()>0) {
                for(int i=0;i<groupNodes.getLength();i++) {
                    Node groupNode = groupNodes.item(i);
                    Group groupObj = new Group();
                    // The group's name is its first name descendant, which is its own name when
                    // that element comes before any nested group or file.
                    Node groupNameNode = ((Element)groupNode).getElementsByTagName("name").item(0);
                    String groupName = groupNameNode.getTextContent();
                    String ext = FilenameUtils.getExtension(groupName);
                    // A name that FilenameUtils sees as having an extension, such as "lib.v2", is
                    // skipped with its own files. Groups nested under it are still read at the
                    // next level, and their IDs still include its name.
                    if (!ext.equals("")) {
                        continue;
                    }
                    groupName = Functions.changeFileStructure(groupName, '\\', Functions.separator.charAt(0));
                    groupName = Functions.changeFileStructure(groupName, '/', Functions.separator.charAt(0));
                    groupObj.setName(groupName);
                    String groupID = groupName;
                    Node groupParent = groupNode.getParentNode();
                    String parentName;
                    while(groupParent != null) {
                        if(groupParent.getNodeName().equals("group")) {
                            parentName = ((Element)groupParent).getElementsByTagName("name").item(0).getTextContent();
                            // IDs join names from the outermost group inward with "/", so a HAL
                            // group inside Drivers gets "Drivers/HAL".
                            groupID = parentName + "/" + groupID;
                        }
                        groupParent = groupParent.getParentNode();
                    }
                    groupObj.setGroupID(groupID);
                    // These flags record whether the standard Application, Drivers and
                    // Drivers/CMSIS groups already exist, so the defaults after the loop do not
                    // duplicate them.
                    if(groupID.equals("Application"))
                        found_app=true;
                    if(groupID.equals("Drivers"))
                        found_dr=true;
                    if(groupID.equals("Drivers/CMSIS"))
                        found_cmsis=true;
                    // The file query takes the files of every group with this name at the current
                    // level, so the parent test below keeps only this group's own files.
                    String path2groupfile = path2group + "[name='" + groupName + "']/file";
                    NodeList groupFileNodes = (NodeList)xPath.compile(path2groupfile).evaluate(xmlDocument, XPathConstants.NODESET);
                    if(groupFileNodes.getLength()>0) {
                        groupObj.setFiles(new Vector<>());
                        for(int j=0;j<groupFileNodes.getLength();j++) {
                            Node groupFileNode = groupFileNodes.item(j);
                            if(groupFileNode.getParentNode().equals(groupNode)) {
                                File fileObj = new File();
                                Node groupFileNameNode = ((Element)groupFileNode).getElementsByTagName("name").item(0);
                                // A file element without a name is left out, though the group's
                                // file vector was already created.
                                if(groupFileNameNode != null){
                                    String groupFilePath = groupFileNameNode.getTextContent();
                                    String groupFilePath_transform = Functions.changeFileStructure(groupFilePath,'\\', Functions.separator.charAt(0));
                                    groupFilePath_transform = Functions.changeFileStructure(groupFilePath_transform, '/', Functions.separator.charAt(0));
                                    String extension = Functions.getExtension(groupFilePath);
                                    if(extension.equals(".cpp")) {
                                        projectNature = "Cpp";
                                    }
                                    // Type codes follow the extension: .c and .cpp give "1", .a
                                    // and .lib give "4", and .txt gives "5". Any other extension
                                    // leaves the type unset.
                                    switch(extension) {
                                        case ".c":
                                        case ".cpp":
                                            fileObj.setType("1");
                                            break;
                                        case ".a":
                                        case ".lib":
                                            fileObj.setType("4");
                                            break;
                                        case ".txt":
                                            fileObj.setType("5");
                                    }
                                    fileObj.setPath(groupFilePath_transform);
                                    fileObj.setName(Functions.getFileName(groupFilePath_transform));
                                    // Extract excluded configurations for the file
                                    String path2excludedCfg_f = "excluded/configuration";
                                    // The relative path is evaluated from the file node, so only
                                    // configuration elements under this file's own excluded child
                                    // count.
                                    NodeList excludedCfgNodes_f = (NodeList)xPath.compile(path2excludedCfg_f).evaluate(groupFileNode, XPathConstants.NODESET);
                                    if(excludedCfgNodes_f.getLength()>0) {
                                        fileObj.setExcludedConfigs(new Vector<>());
                                        for(int k = 0; k < excludedCfgNodes_f.getLength(); k++) {
                                            fileObj.getExcludedConfigs().add(excludedCfgNodes_f.item(k).getTextContent());
                                        }
                                    }
                                    groupObj.getFiles().add(fileObj);
                                }
                            }
                        }
                    }
                    // Extract excluded configurations for the group
                    String path2excludedCfg_g = "excluded/configuration";
                    // Evaluated from the group node, so exclusions of nested files or groups are
                    // not picked up here; forwardExcluded later pushes the group's exclusions down
                    // to its subgroups.
                    NodeList excludedCfgNodes_g = (NodeList)xPath.compile(path2excludedCfg_g).evaluate(groupNode, XPathConstants.NODESET);
                    if(excludedCfgNodes_g.getLength()>0) {
                        groupObj.setExcludedConfigs(new Vector<>());
                        for(int k = 0; k < excludedCfgNodes_g.getLength(); k++) {
                            groupObj.getExcludedConfigs().add(excludedCfgNodes_g.item(k).getTextContent());
                        }
                    }
                    insertGroup(groupObj,groups);
                }
                // Descends one nesting level; the loop ends once the deeper path matches no group.
                path2group = path2group + "/group";
                groupNodes = ((NodeList)xPath.compile(path2group).evaluate(xmlDocument, XPathConstants.NODESET));
            }
            // Defaults are added only when at least one group was read, so a file with no groups
            // yields an empty vector.
            if(!groups.isEmpty()) {
                if(!found_app) {
                    IGroup grp_app = new Group();
                    grp_app.setName("Application");
                    grp_app.setGroupID("Application");
                    groups.add(grp_app);
                }
                // A missing Drivers group is created together with its CMSIS subgroup, so both IDs
                // then exist.
                if(!found_dr) {
                    Group grp_dr = new Group();
                    grp_dr.setName("Drivers");
                    grp_dr.setGroupID("Drivers");
                    Group cmsisGrp = new Group();
                    cmsisGrp.setName("CMSIS");
                    cmsisGrp.setGroupID("Drivers/CMSIS");
                    grp_dr.setSubGroups(new Vector<>());
                    grp_dr.getSubGroups().add(cmsisGrp);
                    groups.add(grp_dr);
                } else {
                    // When Drivers exists without a CMSIS child, a CMSIS subgroup is put first in
                    // each top-level group named Drivers. A Drivers group nested deeper is not
                    // touched.
                    if(!found_cmsis) {
                        for(IGroup grp : groups) {
                            Group cmsisGrp = new Group();
                            cmsisGrp.setName("CMSIS");
                            cmsisGrp.setGroupID("Drivers/CMSIS");
                            if(grp.getName().equals("Drivers")) {
                                if(grp.getSubGroups() != null) {
                                    grp.getSubGroups().insertElementAt(cmsisGrp, 0);
                                } else {
                                    grp.setSubGroups(new Vector<>());
                                    grp.getSubGroups().add(cmsisGrp);
                                }
                            }
                        }
                    }
                }
            }
        } catch(XPathExpressionException e) {
          e.printStackTrace();
        } catch(IOException e) {
          Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, e);
        }
        // Exclusions are forwarded before sorting. sortGroups orders only the top-level list,
        // leaving subgroups and files in insertion order.
        forwardExcluded(groups);
        groups = sortGroups(groups);
        return groups;
    }

    
    /**
     * Sorts the vector in place by name with String.compareTo, which compares character codes, so
     * uppercase names come before lowercase ones; the same vector is returned.
     */
    private Vector<IGroup> sortGroups(Vector<IGroup> groups) {
        if (groups.size() > 0) {
            Collections.sort(groups, new Comparator<IGroup>(){
              @Override
              public int compare(IGroup object1, IGroup object2) {
                return object1.getName().compareTo(object2.getName());
              }
            });
        }
        
        return groups;
    }

    
    private Vector<IFile> sortFiles(Vector<IFile> files) {
        if (files.size() > 0) {
            Collections.sort(files, new Comparator<IFile>(){
              @Override
              public int compare(IFile object1, IFile object2) {
                return object1.getName().compareTo(object2.getName());
              }
            });
        }
        
        return files;
    }
    

    /**
     * Walks the group tree depth first. A group with exclusions appends all of them to each direct
     * subgroup before recursing, so they reach every level below: if Drivers is excluded from
     * Release, HAL inside it and any group inside HAL get Release too. Values are appended without
     * checking, so a subgroup that already lists Release holds it twice. Files are not changed.
     */
    private void forwardExcluded(Vector<IGroup> groups) {
        for(IGroup group : groups) {
            if(group.getExcludedConfigs() != null) {
                if(group.getSubGroups() != null) {
                    for(IGroup subGrp : group.getSubGroups()) {
                       if(subGrp.getExcludedConfigs() == null) {
                           subGrp.setExcludedConfigs(new Vector<>());
                       }
                       subGrp.getExcludedConfigs().addAll(group.getExcludedConfigs());
                    }
                    forwardExcluded(group.getSubGroups());
                }
            }
            else if(group.getSubGroups() != null) {
                // A group without exclusions is still descended into, so exclusions set deeper in
                // the tree are forwarded too.
                forwardExcluded(group.getSubGroups());
            }
        }
    }

    
    /**
     * A group whose ID is already present is merged into the existing one. Otherwise it becomes a
     * subgroup of the group whose ID plus "/" plus its name equals its ID. Failing that, it is
     * placed inside the group whose ID begins its own ID with the name removed, or else at the
     * top level.
     */
    private void insertGroup(IGroup groupObj, Vector<IGroup> groups) {
        // The ID is looked up across the whole tree first, so a group met a second time is merged
        // instead of added again.
        IGroup foundGroup = groupExist(groupObj.getGroupID(),groups);
        if(foundGroup == null) {
            if(groups.isEmpty()) {
                groups.add(groupObj);
            } else {
                boolean insert=false;
                // The loop ends after one pass: either a match sets insert, or the fallback
                // appends the group to this list.
                while(!insert) {
                    for(IGroup grp : groups) {
                        String test = grp.getGroupID() + "/" + groupObj.getName();
                        if(test.equals(groupObj.getGroupID())) {
                            if(grp.getSubGroups() == null)
                                grp.setSubGroups(new Vector<>());
                            grp.getSubGroups().add(groupObj);
                            insert = true;
                            break;
                        }
                        else if(groupObj.getGroupID().replaceAll(groupObj.getName() + "$", "").startsWith(grp.getGroupID() + "/")) {
                            if(grp.getSubGroups() != null) {
                                insertGroup(groupObj, grp.getSubGroups());
                                insert = true;
                                break;
                            }
                        }
                    } if(!insert) {
                        groups.add(groupObj);
                        insert=true;
                    }
                }
            }
        } else {
            // Merging adds only files whose name is not yet in the found group. It re-inserts
            // subgroups into the list this call was given, so each is placed again by its own ID.
            if(groupObj.getFiles()!=null) {
                for(IFile f : groupObj.getFiles()) {
                    if(!fileExistInGroup(f.getName(), foundGroup))
                      foundGroup.getFiles().add(f);
                }
            } if(groupObj.getSubGroups()!=null) {
                for(IGroup subG : groupObj.getSubGroups()) {
                    insertGroup(subG,groups);
                }
            }
        }
    }

    
    /**
     * Compares names only, so two files with the same name from different folders count as the
     * same file.
     */
    private boolean fileExistInGroup(String fileName, IGroup groupObj) {
        for(IFile f : groupObj.getFiles()) {
            if(f.getName().equals(fileName))
                return true;
        }
        return false;
    }

    
    /**
     * Depth-first search by exact ID through the list and all nested subgroup lists, returning the
     * first match or null.
     */
    private IGroup groupExist(String groupID, Vector<IGroup> groups) {
        IGroup groupExist = null;
        for(IGroup grp : groups) {
            if(grp.getGroupID().equals(groupID)) {
                groupExist = grp;
                break;
            } else if (grp.getSubGroups() != null) {
                groupExist = groupExist(groupID, grp.getSubGroups());
            }
            if(groupExist != null) {
                break;
            }
        }
        return groupExist;
    }

    @Override
    public Map<String, Vector<String>> getOutputConvertor() throws IOException{
        Map<String, Vector<String>> ouputConvertorByConfig = new HashMap<>();
        Vector<String> configs = getConfigs();
        for(String config : configs) {
            Vector<String> outputConvertor = new Vector<>();
            outputConvertor.add("Hex"); // Check always to generate an HEX file by default
            outputConvertor.add(config + ".hex");
            ouputConvertorByConfig.put(config, outputConvertor);
        }
        return ouputConvertorByConfig;
    }

    @Override
    public Map<String, String> getPreBuildCommands() throws IOException{
        return null;
    }

    @Override
    public Map<String, String> getPostBuildCommands() throws IOException{
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getLinkOptions() throws IOException{
        return null;
    }

    @Override
    public Map<String, Vector<String>> getLinkAdditionalLibs() throws IOException {
        String linkLib;
        Node linkLibNode;
        HashMap<String, Vector<String>> linkLibsMap = new HashMap<>();
        try {
            for (String configName : configDeviceMap.keySet()) {
                Vector<String> linkLibs = new Vector<>();
                String path2LinkLibs = "/Project/configs/config[name='" + configName + "']/LinkAdditionalLibs/lib";
                NodeList linkLibNodes = (NodeList) xPath.compile(path2LinkLibs).evaluate(xmlDocument, XPathConstants.NODESET);
                if (linkLibNodes != null && linkLibNodes.getLength() > 0) {
                    for (int j = 0; j < linkLibNodes.getLength(); j++) {
                        linkLibNode = linkLibNodes.item(j);
                        linkLib = linkLibNode.getTextContent();
                        linkLib = Functions.changeFileStructure(linkLib, '\\', Functions.getSeparator().charAt(0));
                        if (!linkLib.equals("") & !linkLibs.contains(linkLib)) {
                            linkLibs.add(linkLib);
                        }
                    }
                    linkLibsMap.put(configName, linkLibs);
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return linkLibsMap;
    }

}
