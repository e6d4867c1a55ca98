/*
 * Reads a project's .cproject file (the path held in inputFile) and the .project beside it, and
 * returns build settings keyed by configuration: device, C and assembler include paths and
 * defines, optimization level, linked files and groups, memory regions, linker and startup files,
 * and output conversion. Many DOM readers parse inputFile anew with a DOMParser, walk the
 * configuration, folderInfo, toolChain, tool, option and value elements of the configuration named
 * Debug, and key the result by a name cut out of the first builder's buildPath. The XPath readers
 * query xPath and xmlDocument, which come from Parser. The constructors fill allInputFiles once;
 * getOutputConvertor walks that list and leaves inputFile on its last entry, so readers called
 * afterwards parse that file. getLinkerFiles and getStartupFiles join getDeviceType with
 * getCmsisPath through the shared configuration name.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.Group;
import project.IFile;
import project.IGroup;

import result.Result;

import stm32Families.Families;

public class TrueStudioParser extends Parser
{
	/**
	 * The project file path of each group that Functions.getTTSGroups lists two directory levels
	 * above inputFile, with backslashes turned into the platform separator. It is filled once by
	 * the constructors and read only by getOutputConvertor, which parses each entry, and by
	 * getProjectName, which uses the first entry.
	 */
	private Vector<String> allInputFiles = new Vector<String>();

	/**
	 * Hands the file and Result to Parser, then fills allInputFiles; setAllInputFiles reads
	 * inputFile, so it runs only after the super call has set up the inherited state.
	 */
	public TrueStudioParser(String inFile, Result res)
	{
	    super(inFile, res);

        // An IOException from the group scan is only logged, so the object is still built, with
        // allInputFiles holding whatever was added before the failure, possibly nothing;
        // getProjectName then yields "" and getOutputConvertor returns an empty map.
        try {
            setAllInputFiles();

        } catch (IOException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }
	}

	/**
	 * Same group scan and same logging of an IOException as the constructor that takes a Result.
	 */
	public TrueStudioParser(String inFile)
	{
	     super(inFile);

        try {
            setAllInputFiles();

        } catch (IOException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }
	}

	/**
	 * Takes the parent of inputFile's parent, asks Functions.getTTSGroups for the group paths
	 * under it, and for each group adds the project file Functions.getCprojectFile gives for it.
	 * The order of allInputFiles follows the order of the returned groups, which matters because
	 * getProjectName uses the first one.
	 */
	private void setAllInputFiles() throws IOException {
        String parentDir1Path = Functions.getParent(inputFile);
        String parentDir2Path = Functions.getParent(parentDir1Path);

        Vector<String> groupsPaths = Functions.getTTSGroups(parentDir2Path);

        for (String groupPath : groupsPaths) {
            String projectFile = Functions.getCprojectFile(groupPath);
            // Paths taken from the group scan may hold backslashes; changing them to the first
            // character of Functions.getSeparator() gives getOutputConvertor paths in the same
            // separator style used elsewhere in this class.
            projectFile = Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));
            allInputFiles.add(projectFile);
        }
	}

    /**
     * Maps each Debug configuration, named by its trimmed builder buildPath, to the value of its
     * Microcontroller option. The walk goes configuration, folderInfo, toolChain, tool, option
     * through first-child and next-sibling links, and the name checks step over the whitespace
     * text nodes between elements. A Debug configuration with no Microcontroller option adds no
     * entry, so the map can be empty. getLinkerFiles and getStartupFiles use these keys to look up
     * getCmsisPath results.
     */
    @Override
	public Map<String, String> getDeviceType()
	{
	    Map<String, String> map=new HashMap<String, String>();

	    DOMParser parser = new DOMParser();
		try {
    		InputStream inputStream= new FileInputStream(inputFile);
    		Reader reader = new InputStreamReader(inputStream,"UTF-8");
    		InputSource is = new InputSource(reader);
    		is.setEncoding("UTF-8");
    		// Both external entity features are turned off before parsing, so entities declared in
    		// the file are not loaded from outside; every DOMParser in this class gets these two
    		// settings before its first parse, and getFiles reuses its configured parser for the
    		// second file.
    		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(is);
		} catch (SAXException | IOException e){
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild();
		AllNodes allelements=new AllNodes();
		// The iterator starts at the document's last child and, with SHOW_ELEMENT, hands back
		// element nodes only, which is why each node it returns can be cast to Element without a
		// type check. The traversal is depth-first in document order, so configuration elements
		// nested at any depth are reached.
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current=iterator.nextNode();
		while(current!=null)
		{
		    Node confnode=null;
		    String mcu=null;
		    String nodeName=current.getNodeName();
	        if(nodeName.equals("configuration"))
	        {
	            Element element=(Element) current;
	            // Only configurations whose name attribute is exactly "Debug" are read; any other
	            // build configuration in the file contributes nothing to the map.
	            if (element.getAttribute("name").equals("Debug")){
	                Node folderNode=current.getFirstChild();
                    while(folderNode.getNextSibling() != null)
                    {
	                    String folderName=folderNode.getNodeName();
	                    if(folderName.equals("folderInfo"))
	                    {
	                        Node toolChainNode=folderNode.getFirstChild();
                            while(toolChainNode.getNextSibling() != null)
                            {
                                String toolChainName=toolChainNode.getNodeName();
                                if(toolChainName.equals("toolChain"))
                                {
                                    Node toolNode=toolChainNode.getFirstChild();
                                    while(toolNode.getNextSibling() != null)
                                    {
                                        String toolName=toolNode.getNodeName();
                                        if(toolName.equals("tool"))
                                        {
                                            Node optionNode=toolNode.getFirstChild();
                                            if(optionNode!=null)
                                            {
                                                while(optionNode != null)
                                                {
                                                    Element currentElement = null;
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE)
                                                        currentElement = (Element) optionNode;
                                                    String id = "name";
                                                    if (currentElement != null) {
                                                        String attrValue = currentElement.getAttribute(id);
                                                        // Stops at the first Microcontroller option in this
                                                        // tool. A later tool carrying the same option
                                                        // replaces mcu.
                                                        if (attrValue.equals("Microcontroller")) {
                                                            confnode=current;
                                                            String val = "value";
                                                            mcu=currentElement.getAttribute(val);
                                                            break;
                                                        }

                                                    }
                                                    optionNode=optionNode.getNextSibling();
                                                }
                                            }
                                        }
                                        toolNode=toolNode.getNextSibling();
                                    }
                                    break;
                                }
                                toolChainNode=toolChainNode.getNextSibling();
                            }
	                        // This break, together with the one after the toolChain, means that
	                        // only the first folderInfo of the configuration and the first
	                        // toolChain inside it are searched for the Microcontroller option.
	                        break;
	                    }
	                    folderNode=folderNode.getNextSibling();
                    }
	                // confnode is set only when a Microcontroller option was found, so it doubles
	                // as the found flag; the builder is then looked up inside the same
	                // configuration element, taking the first builder in document order.
	                if(confnode!=null)
	                {
	                    Node builderNode = ((Element)confnode).getElementsByTagName("builder").item(0);
        		        String conf = ((Element)builderNode).getAttribute("buildPath");
        		        // Cuts the configuration name out of buildPath. Worked case:
        		        // "${workspace_loc:/Blinky}/Debug" loses its prefix to give
        		        // "Blinky}/Debug", which contains "}/Debug" and becomes "Blinky";
        		        // "${workspace_loc:/Blinky/Debug}" becomes "Blinky/Debug}" and then
        		        // "Blinky". A buildPath without the prefix keeps its text apart from these
        		        // two suffixes. The same trimming is repeated in the other Debug readers
        		        // and in getConfig, so maps keyed this way share their keys.
        		        conf=conf.replace("${workspace_loc:/", "");
                        if(conf.contains("}/Debug"))
                            conf=conf.replace("}/Debug", "");
                        else if(conf.contains("/Debug}"))
                            conf=conf.replace("/Debug}", "");

	                    // A later Debug configuration that trims to the same name replaces this
	                    // entry, since the HashMap keeps one value per key.
	                    map.put(conf,mcu);
	                }
	            }
	        }
	        current=iterator.nextNode();
		}
		return map;
	}

	/**
	 * Rewrites inputFile in place: every element whose name attribute is "Microcontroller" gets
	 * its value attribute set to the fixed text held in val, and the whole document is serialized
	 * back to the same path. Unlike the readers it starts from the document element and does not
	 * check the configuration name, so the option is changed in every configuration.
	 */
	public void setDeviceType()
	{
	    LSSerializer serializer = null;
	    DOMParser parser = new DOMParser();
        try {
            InputStream inputStream= new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e){
            e.printStackTrace();
        }

        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getDocumentElement();

        DOMImplementation domImple;
        try {
                // The "core" DOM implementation from the registry supplies the LSSerializer used
                // at the end; if the registry cannot be created the exception is only printed.
                domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                serializer = ((DOMImplementationLS)domImple).createLSSerializer();
                LSOutput output = ((DOMImplementationLS)domImple).createLSOutput();
                output.setEncoding("UTF-8");
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException |         ClassCastException e) {
                e.printStackTrace();
        }


        AllNodes allelements=new AllNodes();
        NodeIteratorImpl iter = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node current = iter.nextNode();


        while( current != null){
            Element currentElt = (Element)current;
            String id = "name";
            String attrValue = currentElt.getAttribute(id);
            // getAttribute returns "" for an element without a name attribute, so such elements
            // fail the comparison and keep their attributes unchanged.
            if (attrValue.equals("Microcontroller"))  {
                String val = "stm32F4";
                String attr = "value";
                currentElt.setAttribute(attr, val);

            }

            current = iter.nextNode() ;
        }
        // writeToURI takes inputFile as the target, so the .cproject that was read is overwritten
        // with the changed tree.
        serializer.writeToURI(document, inputFile);

	}

    /**
     * Maps each Debug configuration that has an includePath option in its compiler tool to the
     * include paths listed under that option, keyed by the trimmed buildPath. The compiler tool is
     * chosen by projectNature, and each value's text is cut down as traced below. getCmsisPath
     * builds its result from this map.
     */
    @Override
	public Map<String, Vector<String>> getCIncludes()
	{
	    Map<String, Vector<String>> map=new HashMap<String, Vector<String>>();
	    DOMParser parser = new DOMParser();
        try {
            InputStream inputStream= new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e){
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements=new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current=iterator.nextNode();
        Vector<String> lst = null;

        while(current!=null)
        {
            // A fresh list is made for every element the iterator returns, so the list stored for
            // one configuration is never appended to by the walk of a later one.
            lst=new Vector<String>();
            Node confnode=null;
            String nodeName=current.getNodeName();
            if(nodeName.equals("configuration"))
            {
                Element element=(Element) current;
                if (element.getAttribute("name").equals("Debug")){
                    Node folderNode=current.getFirstChild();
                    while(folderNode.getNextSibling() != null)
                    {
                        String folderName=folderNode.getNodeName();
                        if(folderName.equals("folderInfo"))
                        {
                            Node toolChainNode=folderNode.getFirstChild();
                            while(toolChainNode.getNextSibling() != null)
                            {
                                String toolChainName=toolChainNode.getNodeName();
                                if(toolChainName.equals("toolChain"))
                                {
                                    Node toolNode=toolChainNode.getFirstChild();
                                    while(toolNode.getNextSibling() != null)
                                    {
                                        Element currentElement = null;
                                        if (toolNode.getNodeType() == Node.ELEMENT_NODE)
                                            currentElement = (Element) toolNode;
                                        String id = "name";
                                        if (currentElement != null) {
                                            String toolName = currentElement.getAttribute(id);
                                            // The tool is matched by its name attribute: "C++
                                            // Compiler" when projectNature is exactly "Cpp", "C
                                            // Compiler" otherwise, so a C++ project's include
                                            // paths come only from the C++ compiler tool.
                                            String compiler="C Compiler";
                                            if(projectNature.equals("Cpp"))
                                                compiler="C++ Compiler";
                                            if (toolName.equals(compiler))
                                            {
                                                Node optionNode=toolNode.getFirstChild();
                                                if(optionNode!=null)
                                                {
                                                    while(optionNode.getNextSibling() != null)
                                                    {
                                                        currentElement = null;
                                                        if (optionNode.getNodeType() == Node.ELEMENT_NODE)
                                                            currentElement = (Element) optionNode;
                                                        id = "valueType";
                                                        if (currentElement != null) {
                                                            String attrValue = currentElement.getAttribute(id);
                                                            // The option is picked by its valueType attribute
                                                            // rather than its name; every value element under
                                                            // the first such option in each matching tool is
                                                            // read, and the break ends the search through that
                                                            // tool's remaining options.
                                                            if (attrValue.equals("includePath")) {
                                                                confnode=current;
                                                                Node valueNode=optionNode.getFirstChild();
                                                                if(valueNode != null)
                                                                {
                                                                    while(valueNode != null)
                                                                    {
                                                                        Element currentElt = null;
                                                                        if (valueNode.getNodeType() == Node.ELEMENT_NODE)
                                                                            currentElt = (Element) valueNode;
                                                                        if (currentElt != null) {
                                                                            String val = "value";
                                                                            String value = currentElt.getAttribute(val);
                                                                            String path=null;
                                                                            // Values holding ";" keep only the part after the
                                                                            // first ";", cut again before the last "&" if one
                                                                            // remains; values without ";" are kept whole. Worked
                                                                            // case: "a;inc/core&x" gives ";inc/core&x", then
                                                                            // "inc/core&x", then "inc/core", while "inc" with no
                                                                            // ";" is stored as "inc". getAIncludes applies the
                                                                            // same cutting.
                                                                            if(value.contains(";"))
                                                                                path=value.substring(value.indexOf(";"));

                                                                            if(path!=null)
                                                                            {
                                                                                 String slash=null;
                                                                                 String buf=path.substring(1);
                                                                                 if(buf.contains("&"))
                                                                                     slash= buf.substring(buf.lastIndexOf("&"));
                                                                                 if(slash!=null)
                                                                                    buf=buf.substring(0,buf.lastIndexOf("&"));

                                                                                 lst.add(buf);
                                                                            }
                                                                            else
                                                                            {
                                                                                lst.add(value);
                                                                            }
                                                                        }
                                                                        valueNode=valueNode.getNextSibling();
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        optionNode=optionNode.getNextSibling();
                                                    }

                                                }

                                            }
                                        }
                                        toolNode=toolNode.getNextSibling();
                                    }
                                }
                                toolChainNode=toolChainNode.getNextSibling();
                            }
                        }
                        folderNode=folderNode.getNextSibling();
                    }
                    // Only a configuration in which an includePath option was found is stored, so
                    // a Debug configuration without one adds no key at all rather than an empty
                    // list.
                    if(confnode!=null)
                    {
                        Node builderNode = ((Element)confnode).getElementsByTagName("builder").item(0);
                        String conf = ((Element)builderNode).getAttribute("buildPath");
                        conf=conf.replace("${workspace_loc:/", "");
                        if(conf.contains("}/Debug"))
                            conf=conf.replace("}/Debug", "");
                        else if(conf.contains("/Debug}"))
                            conf=conf.replace("/Debug}", "");
                        map.put(conf,lst);
                    }
                }

            }
            current=iterator.nextNode();
        }
        return map;
	}

    /**
     * Returns at most one name: the trimmed buildPath of the first builder on the fixed path
     * through the xmlDocument from Parser. It is an empty vector when no builder matches, when the
     * trimmed name is "", or when the XPath query fails, which is logged.
     */
    @Override
    public Vector<String> getConfigs()
	{
	    Vector<String> configs = new Vector<String>();

		String configName = "";
		String path2config = "/cproject/storageModule/cconfiguration/storageModule/configuration" +
				"/folderInfo/toolChain/builder";

		try {
				// The path is absolute and names each level, so a builder placed anywhere else in
				// the tree is not found; only item 0 is used even when several configurations
				// match.
				NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET);
				if (configNodes != null && configNodes.getLength() > 0)
				{
					Node configNode = configNodes.item(0);
					configName = ((Element)configNode).getAttribute("buildPath");
					configName=configName.replace("${workspace_loc:/", "");
	                if(configName.contains("}/Debug"))
	                    configName=configName.replace("}/Debug", "");
	                else if(configName.contains("/Debug}"))
	                    configName=configName.replace("/Debug}", "");

					// An empty name is not added, so callers see an empty vector instead of a
					// vector holding "".
					if (!configName.equals(""))
						configs.add(configName);
				}

		} catch (XPathExpressionException ex) {
			Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
		}


	    return configs;
	}

	/**
	 * Trims a builder's buildPath to the configuration name exactly as getDeviceType does;
	 * getOutputConvertor calls it for the first builder of a Debug configuration. The node must be
	 * an Element, as the cast requires.
	 */
	private String getConfig(Node builderNode) {
        String conf = ((Element)builderNode).getAttribute("buildPath");
        conf=conf.replace("${workspace_loc:/", "");
        if(conf.contains("}/Debug"))
            conf=conf.replace("}/Debug", "");
        else if(conf.contains("/Debug}"))
            conf=conf.replace("/Debug}", "");

        return conf;
    }

    /**
     * Parses the given .cproject with its own DocumentBuilder, external entities off, and returns
     * the trimmed buildPath of the first builder on the fixed path. It returns "" when none
     * matches or when a SAX, parser configuration or XPath error occurs, which is logged. An
     * IOException, including a missing file, goes to the caller; getGroups calls this on inputFile
     * to get the name it puts into excluded lists.
     */
    private String getConfig(String cprojectFile) throws FileNotFoundException, IOException {
        String configName = "";
        String path2config = "/cproject/storageModule/cconfiguration/storageModule/configuration" +
                "/folderInfo/toolChain/builder";

        FileInputStream fileIS;
        try {
            fileIS = new FileInputStream(new File(cprojectFile));

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document xmlDocument_ = builder.parse(fileIS);
            NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(xmlDocument_, XPathConstants.NODESET);
            if (configNodes != null && configNodes.getLength() > 0)
            {
                    Node configNode = configNodes.item(0);
                    configName = ((Element)configNode).getAttribute("buildPath");

                    configName=configName.replace("${workspace_loc:/", "");
                    if(configName.contains("}/Debug"))
                        configName=configName.replace("}/Debug", "");
                    else if(configName.contains("/Debug}"))
                        configName=configName.replace("/Debug}", "");
            }

        } catch (XPathExpressionException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }



        return configName;
    }

    /**
     * Same walk as getCIncludes, with the same compiler choice by projectNature, but it reads the
     * option whose valueType is "definedSymbols" and stores each value attribute unchanged, so a
     * define such as "DEBUG=1" keeps its "=1". Debug configurations without that option add no
     * key.
     */
    @Override
	public Map<String, Vector<String>> getCDefines() 
	{
	    Map<String, Vector<String>> map=new HashMap<String, Vector<String>>();
	    DOMParser parser = new DOMParser();
        try {
            InputStream inputStream= new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e){
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements=new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current=iterator.nextNode();
        Vector<String> lst = null;

        while(current!=null)
        {
            lst=new Vector<String>();
            Node confnode=null;
            String nodeName=current.getNodeName();
            if(nodeName.equals("configuration"))
            {
                Element element=(Element) current;
                if (element.getAttribute("name").equals("Debug")){
                    Node folderNode=current.getFirstChild();
                    while(folderNode.getNextSibling() != null)
                    {
                        String folderName=folderNode.getNodeName();
                        if(folderName.equals("folderInfo"))
                        {
                            Node toolChainNode=folderNode.getFirstChild();
                            while(toolChainNode.getNextSibling() != null)
                            {
                                String toolChainName=toolChainNode.getNodeName();
                                if(toolChainName.equals("toolChain"))
                                {
                                    Node toolNode=toolChainNode.getFirstChild();
                                    while(toolNode.getNextSibling() != null)
                                    {
                                        Element currentElement = null;
                                        if (toolNode.getNodeType() == Node.ELEMENT_NODE)
                                            currentElement = (Element) toolNode;
                                        String id = "name";
                                        if (currentElement != null) {
                                            String toolName = currentElement.getAttribute(id);
                                            String compiler="C Compiler";
                                            if(projectNature.equals("Cpp"))
                                                compiler="C++ Compiler";
                                            if (toolName.equals(compiler))
                                            {
                                                Node optionNode=toolNode.getFirstChild();
                                                if(optionNode!=null)
                                                {
                                                    while(optionNode.getNextSibling() != null)
                                                    {
                                                        currentElement = null;
                                                        if (optionNode.getNodeType() == Node.ELEMENT_NODE)
                                                            currentElement = (Element) optionNode;
                                                        id = "valueType";
                                                        if (currentElement != null) {
                                                            String attrValue = currentElement.getAttribute(id);
                                                            if (attrValue.equals("definedSymbols")) {
                                                                confnode=current;
                                                                Node valueNode=optionNode.getFirstChild();
                                                                if(valueNode != null)
                                                                {
                                                                    while(valueNode != null)
                                                                    {
                                                                        Element currentElt = null;
                                                                        if (valueNode.getNodeType() == Node.ELEMENT_NODE)
                                                                            currentElt = (Element) valueNode;
                                                                        if (currentElt != null) {
                                                                            String val = "value";
                                                                            String value = currentElt.getAttribute(val);
                                                                             lst.add(value);
                                                                        }
                                                                        valueNode=valueNode.getNextSibling();
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        optionNode=optionNode.getNextSibling();
                                                    }

                                                }

                                            }
                                        }
                                        toolNode=toolNode.getNextSibling();
                                    }
                                }
                                toolChainNode=toolChainNode.getNextSibling();
                            }
                        }
                        folderNode=folderNode.getNextSibling();
                    }
                    if(confnode!=null)
                    {
                        Node builderNode = ((Element)confnode).getElementsByTagName("builder").item(0);
                        String conf = ((Element)builderNode).getAttribute("buildPath");
                        conf=conf.replace("${workspace_loc:/", "");
                        if(conf.contains("}/Debug"))
                            conf=conf.replace("}/Debug", "");
                        else if(conf.contains("/Debug}"))
                            conf=conf.replace("/Debug}", "");
                        map.put(conf,lst);
                    }
                }

            }
            current=iterator.nextNode();
        }
        return map;
	}

    /**
     * Maps the first Debug configuration to a number for its optimization level. Only the tool
     * named "C Compiler" is searched, whatever projectNature says, and the first "Optimization
     * Level" option in it is passed through Functions.getOpt. The outer walk stops after the first
     * Debug configuration, so the map has at most one entry, and none when no option was found.
     */
    @Override
	public Map<String,String> getOptimization() 
	{
	    Map<String,String> map=new HashMap<String, String>();
	    String optLevel=null;
	    DOMParser parser = new DOMParser();
        try {
            InputStream inputStream= new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e){
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements=new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current=iterator.nextNode();

        while(current!=null)
        {
            String nodeName=current.getNodeName();
            if(nodeName.equals("configuration"))
            {
                Element element=(Element) current;
                if (element.getAttribute("name").equals("Debug")){
                    Node folderNode=current.getFirstChild();
                    while(folderNode.getNextSibling() != null)
                    {
                        String folderName=folderNode.getNodeName();
                        if(folderName.equals("folderInfo"))
                        {
                            Node toolChainNode=folderNode.getFirstChild();
                            while(toolChainNode.getNextSibling() != null)
                            {
                                String toolChainName=toolChainNode.getNodeName();
                                if(toolChainName.equals("toolChain"))
                                {
                                    Node toolNode=toolChainNode.getFirstChild();
                                    while(toolNode.getNextSibling() != null)
                                    {
                                        Element currentElement = null;
                                        if (toolNode.getNodeType() == Node.ELEMENT_NODE)
                                            currentElement = (Element) toolNode;
                                        String id = "name";
                                        if (currentElement != null) {
                                            String toolName = currentElement.getAttribute(id);
                                            if (toolName.equals("C Compiler"))
                                            {
                                                Node optionNode=toolNode.getFirstChild();
                                                if(optionNode!=null)
                                                {
                                                    while(optionNode.getNextSibling() != null)
                                                    {
                                                        currentElement = null;
                                                        if (optionNode.getNodeType() == Node.ELEMENT_NODE)
                                                            currentElement = (Element) optionNode;
                                                        id = "name";
                                                        if (currentElement != null) {
                                                            String val = "value";
                                                            String attrValue = currentElement.getAttribute(id);
                                                            if (attrValue.equals("Optimization Level")) {
                                                                String value = currentElement.getAttribute(val);
                                                                optLevel=Functions.getOpt(value);
                                                                break;
                                                            }
                                                        }
                                                        optionNode=optionNode.getNextSibling();
                                                    }

                                                }

                                            }
                                        }
                                        toolNode=toolNode.getNextSibling();
                                    }
                                }
                                toolChainNode=toolChainNode.getNextSibling();
                            }
                        }
                        folderNode=folderNode.getNextSibling();
                    }

                    Element element1=null;
                    if(current.getNodeType()==Node.ELEMENT_NODE)
                        element1=(Element) current;
                    // The builder is taken from the Debug configuration element itself; element1
                    // is the same node as current, which the iterator already returns as an
                    // element.
                    Node builderNode = element1.getElementsByTagName("builder").item(0);
                    String conf = ((Element)builderNode).getAttribute("buildPath");
                    conf=conf.replace("${workspace_loc:/", "");
                    if(conf.contains("}/Debug"))
                        conf=conf.replace("}/Debug", "");
                    else if(conf.contains("/Debug}"))
                        conf=conf.replace("/Debug}", "");
                    // No optimization option means an empty map: the break leaves the outer loop
                    // before anything is put.
                    if(optLevel==null)
                        break;
                    int optValue;
                    // The text from Functions.getOpt becomes a number: "00" gives 0, "01" 1, "02"
                    // 2, "03" 3, "0s" 4, "0g" 6, and any other text 5; the map value is that
                    // number as a string, for example "2" for "02".
                    switch(optLevel)
                    {
                        case "00":optValue=0;break;
                        case "01":optValue=1;break;
                        case "02":optValue=2;break;
                        case "03":optValue=3;break;
                        case "0s":optValue=4;break;
                        case "0g":optValue=6;break;
                        default:optValue=5;break;
                    }
                    map.put(conf, Integer.toString(optValue));
                    break;
                }

            }
            current=iterator.nextNode();
        }
        return map;
	}

    /**
     * Like getCIncludes but for the tool named "Assembler", with values cut the same way; the tool
     * is found by element name "tool" and then its name attribute, without looking at
     * projectNature. It returns right after the first Debug configuration, keyed by its trimmed
     * buildPath when that configuration has a builder, so the map has at most one entry and its
     * list may be empty.
     */
    @Override
	public Map<String, Vector<String>> getAIncludes() 
	{
	    Map<String, Vector<String>> map=new HashMap<String, Vector<String>>();
	    DOMParser parser = new DOMParser();
        try {
            InputStream inputStream= new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e){
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements=new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current=iterator.nextNode();
        Vector<String> lst = null;
        while(current!=null)
        {
            lst=new Vector<String>();
            String nodeName=current.getNodeName();
            if(nodeName.equals("configuration"))
            {
                Element element=(Element) current;
                if (element.getAttribute("name").equals("Debug"))
                {
                    Node folderNode=current.getFirstChild();
                    while(folderNode.getNextSibling() != null)
                    {
                        String folderName=folderNode.getNodeName();
                        if(folderName.equals("folderInfo"))
                        {
                            Node toolChainNode=folderNode.getFirstChild();
                            while(toolChainNode.getNextSibling() != null)
                            {
                                String toolChainName=toolChainNode.getNodeName();
                                if(toolChainName.equals("toolChain"))
                                {
                                    Node toolNode=toolChainNode.getFirstChild();
                                    while(toolNode.getNextSibling() != null)
                                    {
                                        String toolTag=toolNode.getNodeName();
                                        if(toolTag.equals("tool"))
                                        {
                                            Element curElt = (Element) toolNode;
                                            String id="name";
                                            String toolName=curElt.getAttribute(id);
                                            if(toolName.equals("Assembler"))
                                            {
                                                Node optionNode=toolNode.getFirstChild();
                                                if(optionNode!=null)
                                                {
                                                    while(optionNode.getNextSibling() != null)
                                                    {
                                                        Element currentElement = null;
                                                        if (optionNode.getNodeType() == Node.ELEMENT_NODE)
                                                            currentElement = (Element) optionNode;
                                                        id = "valueType";
                                                        if (currentElement != null) {
                                                            String attrValue = currentElement.getAttribute(id);
                                                            if (attrValue.equals("includePath")) {
                                                                Node valueNode=optionNode.getFirstChild();
                                                                if(valueNode != null)
                                                                {
                                                                    // values sit between whitespace text nodes: step onto each element, then past the following text
                                                                    while(valueNode != null && valueNode.getNextSibling() != null)
                                                                    {
                                                                        valueNode=valueNode.getNextSibling();
                                                                        Element currentElt = (Element) valueNode;
                                                                        if (currentElt != null) {
                                                                            String val = "value";
                                                                            String value = currentElt.getAttribute(val);
                                                                            String path=null;
                                                                            if(value.contains(";"))
                                                                                path=value.substring(value.indexOf(";"));

                                                                            if(path!=null)
                                                                            {
                                                                                 String slash=null;
                                                                                 String buf=path.substring(1);
                                                                                 if(buf.contains("&"))
                                                                                     slash= buf.substring(buf.lastIndexOf("&"));
                                                                                 if(slash!=null)
                                                                                    buf=buf.substring(0,buf.lastIndexOf("&"));

                                                                                 lst.add(buf);
                                                                            }
                                                                            else
                                                                            {
                                                                                lst.add(value);
                                                                            }
                                                                        }
                                                                        valueNode=valueNode.getNextSibling();
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        optionNode=optionNode.getNextSibling();
                                                    }

                                                }

                                            }
                                        }
                                        toolNode=toolNode.getNextSibling();
                                    }
                                }
                                toolChainNode=toolChainNode.getNextSibling();
                            }
                        }
                        folderNode=folderNode.getNextSibling();
                    }


                    // Unlike getCIncludes, the entry is stored even when no includePath option was
                    // found, as long as the configuration contains a builder element.
                    if(element.getElementsByTagName("builder").getLength()>0)
                    {
                        Node builderNode = element.getElementsByTagName("builder").item(0);
                        String conf = ((Element)builderNode).getAttribute("buildPath");
                        conf=conf.replace("${workspace_loc:/", "");
                        if(conf.contains("}/Debug"))
                            conf=conf.replace("}/Debug", "");
                        else if(conf.contains("/Debug}"))
                            conf=conf.replace("/Debug}", "");
                        map.put(conf,lst);
                    }
                     // Returning here ends the method at the first Debug configuration; later
                     // Debug configurations are never read.
                     return map;

                }
            }

            current=iterator.nextNode();
        }

        return map;
	}

    /**
     * Same walk as getAIncludes over the Assembler tool, but for the "definedSymbols" option, and
     * each value is cut at ";" instead of "&". It also returns after the first Debug
     * configuration, with at most one entry.
     */
    @Override
	public Map<String, Vector<String>> getADefines() 
	{
	    Map<String, Vector<String>> map=new HashMap<String, Vector<String>>();
	    DOMParser parser = new DOMParser();
        try {
            InputStream inputStream= new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e){
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements=new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current=iterator.nextNode();
        Vector<String> lst = null;
        while(current!=null)
        {
            lst=new Vector<String>();
            String nodeName=current.getNodeName();
            if(nodeName.equals("configuration"))
            {
                Element element=(Element) current;
                if (element.getAttribute("name").equals("Debug"))
                {
                    Node folderNode=current.getFirstChild();
                    while(folderNode.getNextSibling() != null)
                    {
                        String folderName=folderNode.getNodeName();
                        if(folderName.equals("folderInfo"))
                        {
                            Node toolChainNode=folderNode.getFirstChild();
                            while(toolChainNode.getNextSibling() != null)
                            {
                                String toolChainName=toolChainNode.getNodeName();
                                if(toolChainName.equals("toolChain"))
                                {
                                    Node toolNode=toolChainNode.getFirstChild();
                                    while(toolNode.getNextSibling() != null)
                                    {
                                        String toolTag=toolNode.getNodeName();
                                        if(toolTag.equals("tool"))
                                        {
                                            Element curElt = (Element) toolNode;
                                            String id="name";
                                            String toolName=curElt.getAttribute(id);
                                            if(toolName.equals("Assembler"))
                                            {
                                                Node optionNode=toolNode.getFirstChild();
                                                if(optionNode!=null)
                                                {
                                                    while(optionNode.getNextSibling() != null)
                                                    {
                                                        Element currentElement = null;
                                                        if (optionNode.getNodeType() == Node.ELEMENT_NODE)
                                                            currentElement = (Element) optionNode;
                                                        id = "valueType";
                                                        if (currentElement != null) {
                                                            String attrValue = currentElement.getAttribute(id);
                                                            if (attrValue.equals("definedSymbols")) {
                                                                Node valueNode=optionNode.getFirstChild();
                                                                if(valueNode != null)
                                                                {
                                                                    while(valueNode != null && valueNode.getNextSibling() != null)
                                                                    {
                                                                        valueNode=valueNode.getNextSibling();
                                                                        Element currentElt = (Element) valueNode;
                                                                        if (currentElt != null) {
                                                                            String val = "value";
                                                                            String value = currentElt.getAttribute(val);
                                                                            String path=null;
                                                                            if(value.contains(";"))
                                                                                path=value.substring(value.indexOf(";"));

                                                                            if(path!=null)
                                                                            {
                                                                                 String slash=null;
                                                                                 // A value with a ";" keeps the text after the first
                                                                                 // ";", up to the last ";" that remains. Worked case:
                                                                                 // "A;B;C" gives ";B;C", then "B;C", then "B"; "A;B"
                                                                                 // gives "B"; and "X" with no ";" is kept as "X".
                                                                                 String buf=path.substring(1);
                                                                                 if(buf.contains(";"))
                                                                                     slash= buf.substring(buf.lastIndexOf(";"));
                                                                                 if(slash!=null)
                                                                                    buf=buf.substring(0,buf.lastIndexOf(";"));

                                                                                 lst.add(buf);
                                                                            }
                                                                            else
                                                                            {
                                                                                lst.add(value);
                                                                            }
                                                                        }
                                                                        valueNode=valueNode.getNextSibling();
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        optionNode=optionNode.getNextSibling();
                                                    }

                                                }

                                            }
                                        }
                                        toolNode=toolNode.getNextSibling();
                                    }
                                }
                                toolChainNode=toolChainNode.getNextSibling();
                            }
                        }
                        folderNode=folderNode.getNextSibling();
                    }

                    if(element.getElementsByTagName("builder").getLength()>0)
                    {
                        Node builderNode = element.getElementsByTagName("builder").item(0);
                        String conf = ((Element)builderNode).getAttribute("buildPath");
                        conf=conf.replace("${workspace_loc:/", "");
                        if(conf.contains("}/Debug"))
                            conf=conf.replace("}/Debug", "");
                        else if(conf.contains("/Debug}"))
                            conf=conf.replace("/Debug}", "");
                        map.put(conf,lst);
                    }
                     return map;

                }
            }

            current=iterator.nextNode();
        }

        return map;
	}

    /**
     * Reports a single entry: the key is the name attribute of the last configuration element in
     * document order, and the value is "Executable" when the last project element's name attribute
     * is "Executable" and "Library" for any other name. Without a configuration the key is null,
     * and without a project element the value is null; configurations of every name count, not
     * only Debug.
     */
    @Override
	public Map<String, String> getOutPutType() 
	{
    	String outputType=null;
    	String conf = null;
    	Map<String, String> map=new HashMap<String, String>();
		DOMParser parser = new DOMParser();
		try {
    		InputStream inputStream= new FileInputStream(inputFile);
    		Reader reader = new InputStreamReader(inputStream,"UTF-8");
    		InputSource is = new InputSource(reader);
    		is.setEncoding("UTF-8");
    		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(is);
		} catch (SAXException | IOException e){
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild();
		AllNodes allelements=new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current=iterator.nextNode();

		while(current!=null)
		{
	        String nodeName=current.getNodeName();
	        String id="name";
	        Element element=(Element) current;
	        switch(nodeName)
	        {
	            case "project":   String projectType=element.getAttribute(id);
	            			      if (projectType.equals("Executable"))
	            			    	  outputType="Executable" ;
	            			      else outputType="Library";
	            			      break;
	            case "configuration": conf=element.getAttribute(id);
	            					  break;
	        }
			current=iterator.nextNode();
		}
		map.put(conf, outputType);
	    return map;
	}

    /**
     * Maps each linked resource of the .project beside a .cproject input to a one-element list
     * holding a one-element list with "excluded" or "Notexcluded". The key is built from the
     * link's name, its location and the Debug configuration name. The .cproject is read first for
     * the excluding text and that name, then the .project for the links.
     */
    @Override
	public Map<String, Vector<Vector<String>>> getFiles() throws IOException
	{
		String projectfile=null;
		Vector<String> vect=new Vector<String>();
		Vector<String> list=new Vector<String>();
		Vector<String> excludedEntry =new Vector<String>();
		Vector<String> notExcludedEntry =new Vector<String>();
		excludedEntry.add("excluded");
		notExcludedEntry.add("Notexcluded");
		Vector<Vector<String>> entries=new Vector<Vector<String>>();
		Vector<Vector<String>> excludedList=new Vector<Vector<String>>();
		Vector<Vector<String>> notExcludedList=new Vector<Vector<String>>();
		excludedList.add(excludedEntry);
		notExcludedList.add(notExcludedEntry);
		Map<String, Vector<Vector<String>>> map=new HashMap<String, Vector<Vector<String>>>();
		String ext=Functions.getExtension(inputFile);
		String exc = null;
		String config = null;
		
	    DOMParser parser = new DOMParser();
        try {
            InputStream inputStream= new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e){
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements=new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current=iterator.nextNode();		

		// Only a .cproject input sets projectfile; when Functions.getExtension gives any other
		// extension both walks are skipped and the empty map is returned.
		if(ext.equals(".cproject"))
		{
			projectfile=Functions.getParent(inputFile)+Functions.getSeparator()+".project";
			while(current!=null)
			{			
				String name=current.getNodeName();
				switch(name)
				{
					// When several entry elements carry an excluding attribute, each overwrites
					// exc, so only the last one in document order is split into names below;
					// entries in any configuration count here, not only Debug.
					case "entry":    Element currentElement = null;
					                 if (current.getNodeType() == Node.ELEMENT_NODE)
	                                    currentElement = (Element) current;
					                 String id="excluding";
					                 if(currentElement.hasAttribute(id))
					                     exc=currentElement.getAttribute(id);
					                 break;
					                 
					// The configuration name comes from the first builder of a Debug
					// configuration, trimmed as in getDeviceType; with no Debug configuration
					// config stays null and, through string concatenation, the keys end in
					// "_null".
					case "configuration":   currentElement = null;
					                        if (current.getNodeType() == Node.ELEMENT_NODE)
					                            currentElement = (Element) current;
					                 
					                        String configName=currentElement.getAttribute("name");
					                        if(configName.equals("Debug"))
					                        {
					                            if (currentElement.getElementsByTagName("builder").getLength()>0) 
					    		                {
					                                Node builderNode = currentElement.getElementsByTagName("builder").item(0);
					                                config = ((Element)builderNode).getAttribute("buildPath");

					                                config=config.replace("${workspace_loc:/", "");
					                                if(config.contains("}/Debug"))
					                                    config=config.replace("}/Debug", "");
					                                else if(config.contains("/Debug}"))
					                                    config=config.replace("/Debug}", "");
					                            } 
					                        }
					                        break;
				}

				current=iterator.nextNode();
			}
			String buf=null;
			buf=exc;
			if(buf!=null&&buf.contains("|"))
			{
				
			}
			// Breaks the excluding text into names: each pass stores the file name of exc, through
			// Functions.getFileNameTS and Functions.getFileName, then moves exc to its parent from
			// Functions.getParentTS. The loop ends when exc is empty or its parent equals itself,
			// which keeps it from repeating forever on a path with no parent.
			while(exc!=null&&!exc.isEmpty())
			{
				String fileName=Functions.getFileNameTS(exc);
				String parentPath=Functions.getParentTS(exc);
				list.add(Functions.getFileName(fileName));
				if(exc.equals(parentPath))
					exc=new String();
				else exc=parentPath;
			}
			
		}		
		// The .project is parsed with the same DOMParser set up above; its new document replaces
		// the .cproject tree, which is no longer needed.
		if(projectfile!=null)
		{
			try {
	    		InputStream inputStream= new FileInputStream(projectfile);
	    		Reader reader = new InputStreamReader(inputStream,"UTF-8");
	    		InputSource is = new InputSource(reader);
	    		is.setEncoding("UTF-8");
				parser.parse(is);
			} catch (SAXException | IOException e){
				e.printStackTrace();
			}
			DocumentImpl document1 = (DocumentImpl) parser.getDocument();
			Node root1 = document1.getLastChild();
			AllNodes allelements1=new AllNodes();
			NodeIteratorImpl iterator1 = (NodeIteratorImpl) document1.createNodeIterator(root1, NodeFilter.SHOW_ELEMENT, allelements1, true);
			Node current1=iterator1.nextNode();
		
			while(current1!=null)
			{
		
				String excluded="Notexcluded";
				
				String name=current1.getNodeName();
				// Only direct children of linkedResources named "link" are read, and inside each
				// link the location is searched among the siblings that follow its name element.
				if(name.equals("linkedResources"))
				{					
					Node linknode=current1.getFirstChild();
					while(linknode!=null)
					{
						
						String linkname=linknode.getNodeName();
						if(linkname.equals("link"))
						{
							Node namenode=linknode.getFirstChild();
							while(namenode!=null)
							{
								String name2=namenode.getNodeName();
								if(name2.equals("name"))
								{
									Node locnode=namenode.getNextSibling();
									while(locnode!=null)
									{
										
										String locuri=locnode.getNodeName();
										if(locuri.equals("location"))
										{											
											String dirloc=locnode.getTextContent();
											// Virtual folders, whose location is
											// "virtual:/virtual", and links with an empty location
											// are skipped; the single & evaluates both comparisons
											// but gives the same result as &&.
											boolean flag=(!dirloc.equals("virtual:/virtual"))&(!dirloc.equals(""));
											if(flag)
											{
												
												String dir=namenode.getTextContent();
												String folder=Functions.getFileName(dirloc);
												String ch=null;
												if(!dirloc.equals(""))
													ch=Functions.getParent(dir)+Functions.getSeparator()+Functions.changeFileStructure(Functions.getTSFileLoc(dirloc),'\\',Functions.getSeparator().charAt(0))+"_"+config;
												
												
												// The link counts as excluded when the last part of
												// its location, from Functions.getFileName, equals
												// any name taken from the excluding text; the loop
												// goes on after a match but the status stays
												// "excluded".
												for(int i=0;i<list.size();i++)
												{
													if(list.elementAt(i).equals(folder))
													{
														excluded="excluded";
													}
												}
												
												vect.add(excluded);
												entries.add(vect);
												// A key equal to "_" followed by the configuration
												// name alone is not stored.
												if(ch != null && !ch.equals("_" + config))
													map.put(ch, entries);
												
												
												// After the first usable location the search of this
												// link's siblings stops, so each link gives at most
												// one entry.
												break;
											}
										}														
										locnode=locnode.getNextSibling();
									}
								}
								namenode=namenode.getNextSibling();
							}
						}	
						linknode=linknode.getNextSibling();
						// vect and entries are replaced after every link, so each stored key owns
						// its own lists; reusing them would make every key share one growing list.
						vect=new Vector<String>();
						entries=new Vector<Vector<String>>();
					}
				}				
				current1=iterator1.nextNode();
			}
		}
		
	    return map;
	}
	    
	/**
	 * Returns null: this parser reports no linker defines, and callers must handle a null map
	 * here, as for the other readers below that return null.
	 */
	@Override
	public Map<String, Vector<String>> getLDefines() 
	{
        return null;
	}

    /**
     * getCPU, getWorkSpaceFiles, getDestDirectory and the heap, flashloader and DDF readers return
     * null for this format rather than an empty value.
     */
    @Override
	public HashMap<String, String> getCPU()
	{
		return null;
	}
	
	
	
	@Override
	public Vector<String> getWorkSpaceFiles()
	{
		return null;
	}
    
    @Override
    public String getDestDirectory() 
    {
		return null;
	}
		    
    /**
     * getLinkerFiles and getStartupFiles look up the configuration names from getDeviceType in
     * this result, so it is built from getCIncludes, whose keys are trimmed the same way.
     */
    @Override
	public HashMap<String, String> getCmsisPath() throws IOException
	{
		return getCmsisPathFromIncludes(getCIncludes());
	}

    @Override
	public String getHeapAndStack(String mem) 
	{
		return null;
	}

    @Override
	public String getFlashloader(String config) 
	{
		return null;
	}

    /**
     * Returns {"ProjName": {"Exe": buildPath}} with the builder's buildPath left untrimmed, for
     * example "${workspace_loc:/Blinky}/Debug" as it stands, unlike getOutputName. The walk covers
     * the Debug configuration's first folderInfo and the children of each node inside it; when
     * several builders are met, the last one overwrites the entry, and none found gives an empty
     * map.
     */
    @Override
    public Map<String, Map<String, String>> getOutputDirectory() 
    {
        Map<String, Map<String, String>> ret = new HashMap<String, Map<String,String>>();
        DOMParser parser = new DOMParser();
	try {
    		InputStream inputStream= new FileInputStream(inputFile);
    		Reader reader = new InputStreamReader(inputStream,"UTF-8");
    		InputSource is = new InputSource(reader);
    		is.setEncoding("UTF-8");
    		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(is);
	    } catch (SAXException | IOException e){
			e.printStackTrace();
	    }
	DocumentImpl document = (DocumentImpl) parser.getDocument();
	Node root = document.getLastChild();
	AllNodes allelements=new AllNodes();
	NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
	Node current=iterator.nextNode();
	while(current!=null)
	{
	    String nodeName=current.getNodeName();
	    if(nodeName.equals("configuration"))
	    {
	        Element element=(Element) current;
	        if (element.getAttribute("name").equals("Debug")){
	            Node folderNode=current.getFirstChild();
                    while(folderNode.getNextSibling() != null)
                    {
                        String folderName=folderNode.getNodeName();
                        if(folderName.equals("folderInfo"))
                        {
                            Node toolChainNode=folderNode.getFirstChild();
                            while(toolChainNode.getNextSibling() != null)
                            {
                                Node childNode = toolChainNode.getFirstChild();
                                if(childNode!=null)
                                {
                                    while(childNode.getNextSibling() != null)
                                    {
                                        String childName = childNode.getNodeName();
                                        if(childName.equals("builder")){
                                            Element currentElement = null;
                                            if (childNode.getNodeType() == Node.ELEMENT_NODE)
                                                    currentElement = (Element) childNode;
                                            String id="buildPath";
                                            Map<String, String> out = new HashMap<String, String>();
                                            out.put("Exe", currentElement.getAttribute(id));
                                            ret.put("ProjName", out);
                                        }
                                        childNode = childNode.getNextSibling();
                                    }
                                }
                                toolChainNode=toolChainNode.getNextSibling();
                            }
                            // Breaks after the first folderInfo, as in getDeviceType, while the
                            // outer walk still continues with later configurations.
                            break;
		    }
                        folderNode=folderNode.getNextSibling();
                    }
	    
	        }
	    
	    }
	    current=iterator.nextNode();
	}
        
        return ret;
    }

    /**
     * Returns {"ProjName": name} for the first Debug configuration that has a builder, with the
     * name trimmed from buildPath as in getDeviceType, and returns at once; with no such
     * configuration the map is empty.
     */
    @Override
    public Map<String, String> getOutputName() 
    {
        Map<String, String> ret = new HashMap<String, String>();
        DOMParser parser = new DOMParser();
	try {
    		InputStream inputStream= new FileInputStream(inputFile);
    		Reader reader = new InputStreamReader(inputStream,"UTF-8");
    		InputSource is = new InputSource(reader);
    		is.setEncoding("UTF-8");
    		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(is);
	    } catch (SAXException | IOException e){
			e.printStackTrace();
	    }
	DocumentImpl document = (DocumentImpl) parser.getDocument();
	Node root = document.getLastChild();
	AllNodes allelements=new AllNodes();
	NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
	Node current=iterator.nextNode();
	while(current!=null)
	{
	    String nodeName=current.getNodeName();
            if(nodeName.equals("configuration"))
            {
                Element currentElement=(Element) current;
                if (currentElement.getAttribute("name").equals("Debug"))
                {
                    if (currentElement.getElementsByTagName("builder").getLength()>0)
                    {
                        Node builderNode= currentElement.getElementsByTagName("builder").item(0);
                        String outputName=((Element)builderNode).getAttribute("buildPath");
                        outputName=outputName.replace("${workspace_loc:/", "");
                        if(outputName.contains("}/Debug"))
                            outputName=outputName.replace("}/Debug", "");
                        else if(outputName.contains("/Debug}"))
                            outputName=outputName.replace("/Debug}", "");
                        ret.put("ProjName", outputName);
                        return ret;
                    }
                }
            }
	    
	    current=iterator.nextNode();
	}
        
        return ret;

    }

    @Override
    public String getDDFfile(String config)
    {
		return null;
	}

    /**
     * Unlike the readers around it that return null, this one throws
     * UnsupportedOperationException, so callers must not ask this parser for files to remove.
     */
    @Override
	public Vector<String> getFilesToRemove() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

    /**
     * The four ToRemove readers return null rather than an empty map for this format.
     */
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

    /**
     * The debug probe, clock, heap, stack, HAL driver, board, memory access and source entry
     * readers below all return null for this format.
     */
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

    @Override
    public HashMap<String, String > getHALDriverPath() {
		return null;
	}

    @Override
	public Map<String, String> getDeviceBoard() throws IOException {
	    return null;
	}

    @Override
	public Map<String, String> getMemoryAccessInterface() {
		return null;
	}

    @Override
	public Map<String, Map<String,Vector<String>>> getSourceEntries() {
		return null;
	}

    /**
     * Builds, for each configuration named by getLinkerFromProjectFile, a map from memory name to
     * [access, start, size] read from the MEMORY block of that configuration's linker script.
     * LinkedHashMap keeps the script's order of memories. A configuration whose script is missing
     * or lacks the expected block still gets an empty map, and an empty or null linker map gives
     * an empty result.
     */
    @Override
	public LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions() throws IOException {
		LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memReg = new LinkedHashMap<>();

		// get linker file defined in project file
		Map<String, String> linkerFromProject = getLinkerFromProjectFile();
		if (linkerFromProject != null && !linkerFromProject.isEmpty()) {
			for (String configName : linkerFromProject.keySet()) {
                LinkedHashMap<String, Vector<String>> mem_tmp = new LinkedHashMap<>();
				String linkerFileName = linkerFromProject.get(configName);
				// The linker option value is made local: backslashes become the separator and
				// every "../" is removed, then the result is joined to inputFile's directory.
				// Worked case with "/" as separator: "..\link.ld" becomes "../link.ld", then
				// "link.ld", then the parent directory plus "/link.ld".
				linkerFileName = Functions.changeFileStructure(linkerFileName, '\\', Functions.separator.charAt(0));
				linkerFileName = linkerFileName.replace("../", "");
				String linkerFilePath = Functions.getParent(inputFile) + Functions.separator + linkerFileName;

				if (new File(linkerFilePath).isFile()) {
					Scanner sc = null;
					String line = null;
					try {
						File ltfile = new File(linkerFilePath);
						sc = new Scanner(ltfile);
						while (sc.hasNextLine()) {
							line = sc.nextLine();
							// The block is recognised only in a fixed layout: a line holding one
							// of the two comment markers, the next line exactly "MEMORY", and the
							// line after it exactly "{"; extra spaces or a brace on the MEMORY
							// line make it pass the block by.
							if (line.contains("Specify the memory areas") || line.contains("Memories definition")) {
								line = sc.nextLine();
								if (line.equals("MEMORY")) {
									line = sc.nextLine();
									if (line.equals("{")) {
										// Reads lines until one is exactly "}" or the scanner has
										// no more tokens, keeping only lines that mention RAM or
										// FLASH.
										while (sc.hasNext() && !line.equals("}")) {
											line = sc.nextLine();
											// Memories lines : checking if line contains memories
											if (line.contains("RAM") || line.contains("FLASH")) {
												// Getting memory name
												String memName = line.split(":")[0];
												memName = memName.split("\\(")[0].trim();
												// Getting memory start & size
												String startSize = line.split(":")[1];
												String start = startSize.split(",")[0];
												start = start.substring(start.indexOf("0x"));
												String size = startSize.split(",")[1];
												size = size.replace("LENGTH = ", "");
												Long mem_Size = Long.valueOf(size.replace("K", "").trim());
												String sizeHex = Long.toString(mem_Size) ;

												Vector<String> memData = new Vector<>();
												// Access comes from the name, not from the flags in
												// parentheses: a name containing RAM gets "xrw",
												// anything else, such as FLASH, gets "rx".
												if (memName.contains("RAM"))
													memData.add("xrw");
												else
													memData.add("rx");
												memData.add(start);
												memData.add(sizeHex);

												mem_tmp.put(memName, memData);
											}
										}
										// Only the first matching MEMORY block is read; this break
										// leaves the line loop once that block's closing brace is
										// reached.
										break;
									}
								}
							}
						}
					} catch (FileNotFoundException e2) {
						e2.printStackTrace();
					} finally {
						if (sc != null)
							sc.close();
					}
				}
				// The configuration is stored even when no script was found, so every
				// configuration from the linker map appears, possibly with an empty map.
				memReg.put(configName, mem_tmp);
			}
		}

		return memReg;
	}

    /**
     * Reads from xmlDocument the trimmed buildPath of the first builder as the configuration name
     * and the value of the first tool option named "Linker script", and returns them as a
     * single-entry map. With no builder the result is null even if a linker script option exists;
     * with a builder but no option the path is "". An XPath error is printed and leaves whatever
     * was read before it.
     */
    @Override
	public Map<String,String> getLinkerFromProjectFile() throws IOException {
		Map<String,String> linkerConfig = null;
		String configName = "";
		String linkerPath = "";

		try {
			String path2config = "/cproject/storageModule/cconfiguration/storageModule/configuration" +
					"/folderInfo/toolChain/builder";

				NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET);
				if (configNodes != null && configNodes.getLength() > 0)
				{
					Node configNode = configNodes.item(0);
					configName = ((Element)configNode).getAttribute("buildPath");
					configName=configName.replace("${workspace_loc:/", "");
	                if(configName.contains("}/Debug"))
	                    configName=configName.replace("}/Debug", "");
	                else if(configName.contains("/Debug}"))
	                    configName=configName.replace("/Debug}", "");
				}

			// Linker script option of the tool chain
			String path2linker = "/cproject/storageModule/cconfiguration/storageModule/configuration"
					+ "/folderInfo/toolChain/tool/option[@name='Linker script']";
			NodeList nodeList = (NodeList) xPath.compile(path2linker).evaluate(xmlDocument, XPathConstants.NODESET);
			if (nodeList != null && nodeList.getLength() > 0)
			{
				Node linkerNode = nodeList.item(0);
				linkerPath = ((Element)linkerNode).getAttribute("value");
			}
		} catch (XPathExpressionException ex) {
		    ex.printStackTrace();
		}
		if (!configName.equals(""))
		{
			linkerConfig = new HashMap<>();
			linkerConfig.put(configName, linkerPath);
		}

		return linkerConfig;
	}

    /**
     * For each configuration from getDeviceType, asks Families.getLinkerFile for the linker files
     * of its device, destToolchain and the database from getDeviceDataBase, and prefixes each with
     * that configuration's path from getCmsisPath. Configurations without such a path, or with no
     * files in the database, are left out; an empty or null device map gives null rather than an
     * empty map.
     */
    @Override
	public HashMap<String, Vector<String>> getLinkerFiles(String destToolchain) throws IOException {
		HashMap<String, Vector<String>> linkerFilesMap = null;
		String db = getDeviceDataBase();
		Map<String, String> mcuMap = getDeviceType();
		if (mcuMap != null && !mcuMap.isEmpty()) {
			linkerFilesMap = new HashMap<>();
			HashMap<String, String> cmsisPathMap = getCmsisPath();
			for (String configName : mcuMap.keySet()) {
				String deviceName = mcuMap.get(configName);
				String linkerParentPath = cmsisPathMap.get(configName);
				if (linkerParentPath == null)
					continue;
				try {
					Vector<String> linkerFiles = Families.getLinkerFile(deviceName, destToolchain, db);
					if (linkerFiles != null) {
						Vector<String> linkerFiles_fullPath = new Vector<>();
						for (String linker : linkerFiles) {
							// Both kinds of slash are changed to the first separator character, so
							// parts from the database and from the project end in one style; with
							// "/" as separator, "dir\sub" joined with "x/y.ld" gives
							// "dir/sub/x/y.ld".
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

    /**
     * Same join as getLinkerFiles but with Families.getStartupFile and the devicedb field; a
     * device with no startup file in the database is printed to standard output and added as a
     * warning to result, and its configuration gets no entry.
     */
    @Override
	public HashMap<String, Vector<String>> getStartupFiles(String destToolchain) throws IOException {
		HashMap<String, Vector<String>> startupFilesMap = null;
		Map<String, String> mcuMap = getDeviceType();
		if (mcuMap != null && !mcuMap.isEmpty()) {
			startupFilesMap = new HashMap<>();
			HashMap<String, String> cmsisPathMap = getCmsisPath();
			for (String configName : mcuMap.keySet()) {
				String deviceName = mcuMap.get(configName);
				String startupParentPath = cmsisPathMap.get(configName);
				if (startupParentPath == null)
					continue;
				try {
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
					}
					else {
						System.out.println("No startup file defined in database for device "
								+ deviceName);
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
     * projectNature is the value that getCIncludes and getCDefines compare with "Cpp" to choose
     * between the C and C++ compiler tools.
     */
    @Override
	public String getProjectNature() {
		return this.projectNature;
	}

    /**
     * Returns null, so no CPU core is reported per configuration for this format.
     */
    @Override
			public Map<String,String> getCpuCoreByConfig() throws IOException {
		return null;
	}

    /**
     * The groups of the files linked in the .project beside inputFile, read as getFiles reads them
     * (each link's location, made relative by Functions.getTSFileLoc). A group or file named in the
     * excluding list of the Debug configuration is excluded from the configuration of inputFile.
     * Links with no folder and those of the TrueSTUDIO group (startup and system call files) are
     * left out, as SysWbParser leaves out its SW4STM32 group.
     */
    @Override
	public Vector<IGroup> getGroups() {
		Vector<IGroup> groups = new Vector<>();
		try {
			// The name put into excluded lists is the trimmed first builder buildPath of inputFile
			// from getConfig, "" when no builder is found; a file that cannot be read ends the
			// method through the logged IOException below.
			String configName = getConfig(inputFile);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();

			// "App|App/util.c" excludes the group App and the file App/util.c
			Vector<String> excluded = new Vector<>();
			// Collects the excluding attributes of every entry under sourceEntries of each Debug
			// configuration, split at "|", so a name excluded in any of them counts as excluded.
			NodeList excludingNodes = (NodeList) xPath.compile("//configuration[@name='Debug']/sourceEntries/entry/@excluding").evaluate(builder.parse(new File(inputFile)), XPathConstants.NODESET);
			for (int i = 0; i < excludingNodes.getLength(); i++) {
				excluded.addAll(Arrays.asList(excludingNodes.item(i).getNodeValue().split("\\|")));
			}

			Document projectDocument = builder.parse(new File(Functions.getParent(inputFile) + Functions.getSeparator() + ".project"));
			NodeList linkNodes = (NodeList) xPath.compile("/projectDescription/linkedResources/link[location]").evaluate(projectDocument, XPathConstants.NODESET);
			for (int i = 0; i < linkNodes.getLength(); i++) {
				// Evaluating a compiled expression against a node yields the string value of the
				// first matching child, or "" when there is none, which is why empty names and
				// locations are tested below.
				String fileName = xPath.compile("name").evaluate(linkNodes.item(i));
				String location = xPath.compile("location").evaluate(linkNodes.item(i));
				String groupID = Functions.getParent(fileName);
				// The contains test matches its text anywhere in the folder path, so deeper
				// folders under such a group are skipped as well.
				if (groupID.equals("") || groupID.contains("TrueSTUDIO") || location.equals("") || location.equals("virtual:/virtual")) {
					continue;
				}

				// the group of the link, made with its parents where missing
				Vector<IGroup> level = groups;
				IGroup groupObj = null;
				String groupID_ = "";
				// Worked case: if Functions.getParent gives "Src/drv" for a link named
				// "Src/drv/uart.c", the loop finds or creates "Src" among the top groups, then
				// "Src/drv" among Src's sub-groups, and the file goes into that last group. Lookup
				// compares whole IDs, so two folders named "drv" under different parents stay
				// apart.
				for (String groupName : groupID.split("/")) {
					groupID_ = groupID_.equals("") ? groupName : groupID_ + "/" + groupName;
					groupObj = null;
					for (IGroup group : level) {
						if (group.getGroupID().equals(groupID_)) {
							groupObj = group;
						}
					}
					if (groupObj == null) {
						groupObj = new Group();
						groupObj.setName(groupName);
						groupObj.setGroupID(groupID_);
						groupObj.setFiles(new Vector<>());
						groupObj.setSubGroups(new Vector<>());
						// The excluded list is checked only when a group is created; since
						// excluded does not change inside the loop, a group found again later
						// already carries the right setting.
						if (excluded.contains(groupID_)) {
							groupObj.setExcludedConfigs(new Vector<>(Arrays.asList(configName)));
						}
						level.add(groupObj);
					}
					level = groupObj.getSubGroups();
				}

				IFile fileObj = new project.File();
				fileObj.setName(Functions.getFileName(fileName));
				// The file's path is its location passed through Functions.getTSFileLoc with
				// backslashes changed, the same form getFiles puts into its keys; its type is the
				// link's type text.
				fileObj.setPath(Functions.changeFileStructure(Functions.getTSFileLoc(location), '\\', Functions.getSeparator().charAt(0)));
				fileObj.setType(xPath.compile("type").evaluate(linkNodes.item(i)));
				// A file is excluded only when its full link name, such as "App/util.c", is in the
				// list; a bare file name does not match.
				if (excluded.contains(fileName)) {
					fileObj.setExcludedConfigs(new Vector<>(Arrays.asList(configName)));
				}
				groupObj.getFiles().add(fileObj);
			}
		} catch (IOException | ParserConfigurationException | SAXException | XPathExpressionException ex) {
			Logger.getLogger(TrueStudioParser.class.getName()).log(Level.SEVERE, null, ex);
		}
		return groups;
	}

    /**
     * For each group project file in allInputFiles, finds the Debug configuration name and a
     * configuration's postbuildStep, and maps the name to ["Hex", name + ".hex"] for an "-O ihex"
     * step or ["Bin", name + ".bin"] for an "-O binary" step. A file that cannot be parsed is
     * skipped. Each file's search stops once both were found, and groups that trim to the same
     * name overwrite one another.
     */
    @Override
		public Map<String, Vector<String>> getOutputConvertor() throws IOException {
			Map<String, Vector<String>> ouputConvertorByConfig = new HashMap<>();

			DOMParser parser = new DOMParser();

			for (String inFile : allInputFiles) {
	            // The inherited inputFile is reassigned here and not restored, so once this method
	            // has run, every reader that parses inputFile reads the last group's file instead
	            // of the one given to the constructor.
	            inputFile = inFile;

    			try {
                    InputStream inputStream= new FileInputStream(inputFile);
                    Reader reader = new InputStreamReader(inputStream,"UTF-8");
                    InputSource is = new InputSource(reader);
                    is.setEncoding("UTF-8");
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(is);
                } catch (SAXException | IOException e){
                    e.printStackTrace();
                    continue;
                }
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements=new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current=iterator.nextNode();

                boolean foundConf = false;
                boolean foundOutputConvertor = false;
                String conf = "";
                Vector<String> outputConvertor = new Vector<>();

                while(current!=null)
                {
                    String nodeName=current.getNodeName();
                    if(nodeName.equals("configuration"))
                    {
                        if (((Element)current).getAttribute("name").equals("Debug")){
                            Element currentElement = (Element) current;
                            if (currentElement.getAttribute("name").equals("Debug"))
                            {
                                if (currentElement.getElementsByTagName("builder").getLength()>0)
                                {
                                    Node builderNode= currentElement.getElementsByTagName("builder").item(0);
                                    // conf is set before the postbuildStep check on the same
                                    // element, so a Debug configuration holding both gives its own
                                    // name to the output file.
                                    conf = getConfig(builderNode);

                                    foundConf = true;
                                }
                            }
                        }

                        // The postbuildStep test is not limited to Debug, so the step of any
                        // configuration that carries the attribute is taken, paired with the conf
                        // found so far.
                        if (((Element)current).hasAttribute("postbuildStep"))
                        {
                            foundOutputConvertor = true;

                            String postBuildStep = ((Element)current).getAttribute("postbuildStep");
                            // Worked case: conf "Blinky" and a step containing "-O ihex" give
                            // ["Hex", "Blinky.hex"]; "-O ihex" is tested first, and a step with
                            // neither option adds nothing yet still sets the found flag.
                            if (postBuildStep.contains("-O ihex")) {
                                outputConvertor.add("Hex");
                                outputConvertor.add(conf + ".hex");
                            }
                            else if (postBuildStep.contains("-O binary")) {
                                outputConvertor.add("Bin");
                                outputConvertor.add(conf + ".bin");
                            }
                        }
                    }

                    // Both flags must be set before the entry is stored; the single & gives the
                    // same result as && here, and once stored the rest of this file is not
                    // searched.
                    if (foundConf & foundOutputConvertor) {
                        ouputConvertorByConfig.put(conf, outputConvertor);
                        break;
                    }

                    current=iterator.nextNode();
                }
			}

            return ouputConvertorByConfig;
	}

    /**
     * Pre- and post-build commands return null; the post-build step is read only by
     * getOutputConvertor, for its output format.
     */
    @Override
		public Map<String,String> getPreBuildCommands() throws IOException {
		return null;
	}

    @Override
		public Map<String,String> getPostBuildCommands() throws IOException {
		return null;
	}

    @Override
	public Map<String, Vector<String>> getLDefinesToRemove() throws IOException {
		return null;
	}

    /**
     * The name of the project: the name of the .project beside the first group's .cproject (the
     * one Convertor converts), or "" when it cannot be read.
     */
    @Override
	public String getProjectName() throws IOException {
		return allInputFiles.isEmpty() ? "" : getEclipseProjectName(allInputFiles.firstElement());
	}

    @Override
		public Map<String,Map<String,String>> getLinkOptions() throws IOException {
		return null;
	}

    /**
     * Maps every configuration, whatever its name, to the library search paths of its Linker tool,
     * keyed by the configuration's name attribute rather than the trimmed buildPath used by the
     * Debug readers. Each value is cut at ";" as in getADefines, and a configuration with no such
     * option still gets an empty list.
     */
    @Override
	public Map<String, Vector<String>> getLinkAdditionalLibs() throws IOException {
		Map<String,Vector<String>> map=new HashMap<String, Vector<String>>();
	    DOMParser parser = new DOMParser();
        try {
            InputStream inputStream= new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e){
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements=new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current=iterator.nextNode();
        Vector<String> lst = null;
        while(current!=null)
        {
            lst=new Vector<String>();
            String nodeName=current.getNodeName();
            if(nodeName.equals("configuration"))
            {
                Node folderNode=current.getFirstChild();
                while(folderNode.getNextSibling() != null)
                {
                    String folderName=folderNode.getNodeName();
                    if(folderName.equals("folderInfo"))
                    {
                        Node toolChainNode=folderNode.getFirstChild();
                        while(toolChainNode.getNextSibling() != null)
                        {
                            String toolChainName=toolChainNode.getNodeName();
                            if(toolChainName.equals("toolChain"))
                            {
                                Node toolNode=toolChainNode.getFirstChild();
                                while(toolNode.getNextSibling() != null)
                                {
                                    String toolTag=toolNode.getNodeName();
                                    if(toolTag.equals("tool"))
                                    {
                                        Element curElt = (Element) toolNode;
                                        String id="name";
                                        String toolName=curElt.getAttribute(id);
                                        if(toolName.equals("Linker"))
                                        {
                                            Node optionNode=toolNode.getFirstChild();
                                            if(optionNode!=null)
                                            {
                                                while(optionNode.getNextSibling() != null)
                                                {
                                                    Element currentElement = null;
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE)
                                                        currentElement = (Element) optionNode;
                                                    id = "name";
                                                    if (currentElement != null) {
                                                        String attrValue = currentElement.getAttribute(id);
                                                        // The option is matched by its name attribute
                                                        // "Library search path", not by valueType as the
                                                        // include and define readers do.
                                                        if (attrValue.equals("Library search path")) {
                                                            Node valueNode=optionNode.getFirstChild();
                                                            if(valueNode != null)
                                                            {
                                                                while(valueNode != null && valueNode.getNextSibling() != null)
                                                                {
                                                                    valueNode=valueNode.getNextSibling();
                                                                    Element currentElt = (Element) valueNode;
                                                                    if (currentElt != null) {
                                                                        String val = "value";
                                                                        String value = currentElt.getAttribute(val);
                                                                        String path=null;
                                                                        if(value.contains(";"))
                                                                            path=value.substring(value.indexOf(";"));

                                                                        if(path!=null)
                                                                        {
                                                                             String slash=null;
                                                                             String buf=path.substring(1);
                                                                             if(buf.contains(";"))
                                                                                 slash= buf.substring(buf.lastIndexOf(";"));
                                                                             if(slash!=null)
                                                                                buf=buf.substring(0,buf.lastIndexOf(";"));

                                                                             lst.add(buf);
                                                                        }
                                                                        else
                                                                        {
                                                                            lst.add(value);
                                                                        }
                                                                    }
                                                                    valueNode=valueNode.getNextSibling();
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    optionNode=optionNode.getNextSibling();
                                                }

                                            }

                                        }
                                    }
                                    toolNode=toolNode.getNextSibling();
                                }
                            }
                            toolChainNode=toolChainNode.getNextSibling();
                        }
                    }
                    folderNode=folderNode.getNextSibling();
                }

                Element element =(Element) current;
                String id="name";
                // A configuration named "Debug" is stored under "Debug", so these keys differ from
                // those of getCIncludes for the same project.
                String conf = element.getAttribute(id);
                map.put(conf,lst);
            }

            current=iterator.nextNode();
        }
        return map;
	}

    /**
     * Returns null, so no boot mode is reported per configuration for this format.
     */
    @Override
		public Map<String,String> getBootModeByConfig() throws IOException {
		return null;
	}
}
