/*
 * Reads an XML project file whose settings sit in Options > Config > Set > Section > Property
 * elements, matched by their Header attributes. It turns per-configuration values (device, C
 * include paths, C defines, optimization level, file exclusions) into maps keyed by the Config
 * Header. Each reading method parses inputFile anew with a DOM parser and walks every element.
 * getGroups instead uses the xmlDocument and xPath inherited from Parser. Device-dependent results
 * chain getDeviceType into Families device-database lookups, and getCmsisPath chains getCIncludes,
 * so one call can parse the file several times; no call order is required.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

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
 * Most maps returned here are keyed by a configuration's Header attribute; getFiles puts the
 * file's group path and Path in front of it. Interface methods that this project file gives no
 * value for return null or an empty string, and two of them throw.
 */
public class RideParser extends Parser {

    /**
     * Hands the project file path and the result collector to Parser; getDeviceFiles adds its
     * warnings to the inherited result.
     */
    public RideParser(String inFile, Result res) {
        super(inFile, res);

    }

    /**
     * Same, without a result collector.
     */
    public RideParser(String inFile) {
        super(inFile);
    }

    /**
     * Maps each Config Header under any Options element to the Value of the property reached by
     * Config > Target > ProcessorARM > Processor, matching each level by its Header attribute. A
     * Config with no such chain is left out. Example: a Config headed Debug whose Processor
     * property has Value X gives {Debug=X}.
     */
    @Override
    public Map<String, String> getDeviceType() {
        
        Map<String,String> deviceType = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            // With external entities and external DTD loading turned off, the parse reads only the
            // project file itself and fetches no referenced resource.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The reader fixes decoding to UTF-8 whatever the file declares.
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            // A read or parse error ends the method with the empty map; the stack trace goes to
            // standard error.
            e.printStackTrace();
            return deviceType;
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // The walk starts from the document's last child, which is the root element when no node
        // follows it.
        Node root = document.getLastChild();

        AllNodes allelements = new AllNodes();
        // Only element nodes are shown (SHOW_ELEMENT), further filtered by AllNodes, with entity
        // references expanded; nextNode then gives them depth first in document order.
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            // Every Options element in the tree is read here, whatever its parent, unlike
            // getCIncludes.
            if (nodeName.equals("Options")) {
                // The body runs only for children that have a following sibling, so the last child
                // of Options is never examined; in indented XML that child is the closing
                // whitespace text.
                for (Node configNode = current.getFirstChild(); configNode.getNextSibling() != null; configNode = configNode.getNextSibling()) {
                    // Reset for each child so one Config's processor never carries into the next.
                    String processorValue=null;
                    String configName = configNode.getNodeName();

                    if (configName.equals("Config")) {
                        // Children alternate between text and element nodes, so two steps are taken per pass
                        for (Node node2 = configNode.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                            // Precondition: Config's children alternate text, element, text; after
                            // this step node2 must be the element that the cast below needs.
                            node2 = node2.getNextSibling();
                            Element currentelement = (Element) node2;
                            String headerAttr = "Header";
                            String attrValue = currentelement.getAttribute(headerAttr);
                            // Only the first section headed Target is read; the break at the end
                            // of this block leaves the loop over Config's children.
                            if (attrValue.equals("Target")) {
                                
                                // Same two-step walk over the Target section's children, looking
                                // for the ProcessorARM section.
                                for (Node node3 = node2.getFirstChild(); node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
                                     node3 = node3.getNextSibling();
                                     Element currentElm= (Element) node3;
                                     attrValue=currentElm.getAttribute(headerAttr);
                                     if (attrValue.equals("ProcessorARM")) {
                                         // This loop has no update clause: the body steps one
                                         // sibling per pass and skips non-element nodes, so any
                                         // mix of text and elements is accepted. The first child
                                         // is stepped over before any check.
                                         for (Node node4 = node3.getFirstChild(); node4.getNextSibling() != null; ) {
                                             node4 = node4.getNextSibling();
                                             if (node4.getNodeType() != Node.ELEMENT_NODE) continue;
                                             Element currentEl = (Element) node4;
                                             attrValue = currentEl.getAttribute(headerAttr);
                                             if (attrValue.equals("Processor")) {
                                                 String valueAttr = "Value";
                                                 // The Processor Value becomes the map value; the
                                                 // break stops at the first match.
                                                 processorValue= currentEl.getAttribute(valueAttr);
                                                 break;
                                                 
                                             }
                                         }
                                         // Once ProcessorARM is found, no further Target sections
                                         // are searched, whether or not it held a Processor
                                         // property.
                                         break;
                                     }   
                                     
                                   
                                }
                                break;
                            }
                        }

                        // configNode is known to be a Config element here; its Header is the
                        // configuration name used as the key.
                        Element element = (Element) configNode;
                        String headerAttr = "Header";
                        String conf = element.getAttribute(headerAttr);
                        // DOM getAttribute gives an empty string, not null, for a missing
                        // attribute, so the check that decides is processorValue: a Config without
                        // a Processor value gets no entry.
                        if(conf!=null && processorValue!=null)
                        deviceType.put(conf, processorValue);
                    }

                }
            }

            current = iterator.nextNode();
        }
        return deviceType;
    }

    /**
     * Maps each Config Header (except Standard) under the Options of ApplicationBuild to the
     * include directories from its ApplicationBuild > Directories > IncDir property. The IncDir
     * Value is passed to Functions.convertTovector with ';' as separator.
     */
    @Override
    public Map<String, Vector<String>> getCIncludes() {
     Map<String,Vector<String>> map=new HashMap<>();
     
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return map;
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            Node parent=current.getParentNode();
            String parentname=parent.getNodeName();
            // The parent check limits the read to the build-wide options; Options under file
            // elements (NodeC, NodeASM, see getFiles) are ignored.
            if (nodeName.equals("Options") && parentname.equals("ApplicationBuild")) {
                // Unlike getDeviceType, this walk visits every child, including the last, and
                // tests node types rather than assuming alternation.
                for (Node configNode = current.getFirstChild(); configNode!=null; configNode = configNode.getNextSibling()) {
                    // A fresh list per Config; a Config with no IncDir property is still stored,
                    // with this empty list.
                    Vector<String> lst=new Vector<>();
                    String configName = configNode.getNodeName();

                    if (configName.equals("Config")) {
                        for (Node node2 = configNode.getFirstChild(); node2!=null; node2 = node2.getNextSibling()) {                          
                            Element currentElement=null;
                            if(node2.getNodeType() == Node.ELEMENT_NODE){currentElement = (Element) node2;}
                            String headerAttr = "Header";
                            if(currentElement!=null){String attrValue = currentElement.getAttribute(headerAttr); 
                            
                            // Only the first element headed ApplicationBuild is searched; the
                            // break after its block ends the scan of this Config.
                            if(attrValue.equals("ApplicationBuild"))
                            {
                                // Two-step walk: the null test covers an empty section, and after
                                // the skip node3 must be an element for the cast.
                                for (Node node3 = node2.getFirstChild(); node3!=null && node3.getNextSibling()!=null; node3 = node3.getNextSibling()) {
                                    node3 = node3.getNextSibling();
                                    Element currentElt= (Element) node3;
                                     attrValue=currentElt.getAttribute(headerAttr);
                                    if(attrValue.equals("Directories"))
                                    {
                                        // Steps one sibling per pass and ignores non-element
                                        // nodes; the first child is skipped before any check.
                                        for(Node node4 = node3.getFirstChild(); node4!=null && node4.getNextSibling()!=null; )
                                        {
                                            node4 = node4.getNextSibling();
                                            Element currentEl=null;
                                            if(node4.getNodeType() == Node.ELEMENT_NODE){currentEl = (Element) node4;}
                                            if(currentEl!=null){attrValue=currentEl.getAttribute(headerAttr);
                                            if(attrValue.equals("IncDir"))
                                             {
                                                 String valueAttr = "Value";
                                                 attrValue= currentEl.getAttribute(valueAttr);
                                                 // The vector from convertTovector replaces the empty
                                                 // default for this Config.
                                                 lst=Functions.convertTovector(attrValue, ";");
                                                 break;
                                                 
                                            }} 
                                            
                                    }
                                                                // Only the first Directories section is read,
                                                                // whether or not it held IncDir.
                                                                break;
                                    }
                                    
                                }
                                break;
                            }
                           } }

                        Element element = (Element) configNode;
                        String headerAttr = "Header";
                        String conf = element.getAttribute(headerAttr);
                        // The Config headed Standard is never stored; every other Config child of
                        // a matching Options is, even with an empty list, so callers see each
                        // configuration name.
                        if(!conf.equals("Standard"))  
                        map.put(conf, lst);
                    }

                }
            }

            current = iterator.nextNode();
        }
        return map;
    }

    @Override
    public Map<String, Vector<String>> getAIncludes() {
        // Assembler include paths are not read from this project file; callers get null, not an
        // empty map.
        return null;
    }

    /**
     * Lists the Header of each Config child of every Configs element, in document order.
     * Duplicates are kept: two Configs elements naming the same Config list it twice. Unlike the
     * option readers, a Config headed Standard is included.
     */
    @Override
    public Vector<String> getConfigs() {
        Vector<String> configs = new Vector<>();

        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return configs;
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            if (nodeName.equals("Configs")) {
                for (Node configNode = current.getFirstChild(); configNode != null; configNode = configNode.getNextSibling()) {
                    String configName = configNode.getNodeName();

                    if (configName.equals("Config")) {
                        Element element = (Element) configNode;
                        String headerAttr = "Header";
                        if (element != null) {
                            String conf = element.getAttribute(headerAttr);

                            configs.add(conf);
                        }
                    }

                }
            }

            current = iterator.nextNode();
        }
        return configs;
    }

    @Override
    public HashMap<String, Vector<String>> getADefines() {
        // Assembler defines are not read; null is returned.
        return null;
    }

    /**
     * Same walk and keys as getCIncludes, along GCC > Defines > Defines: the Value of the Defines
     * property inside the Defines section, split by Functions.convertTovector at ';'. Standard is
     * left out; other configs without defines get an empty list.
     */
    @Override
    public Map<String, Vector<String>> getCDefines() {
        
        Map<String,Vector<String>> map=new HashMap<>();
     
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return map;
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            Node parent=current.getParentNode();
            String parentname=parent.getNodeName();
            if (nodeName.equals("Options") && parentname.equals("ApplicationBuild")) {
                for (Node configNode = current.getFirstChild(); configNode!=null; configNode = configNode.getNextSibling()) {
                    Vector<String> lst=new Vector<>();
                    String configName = configNode.getNodeName();

                    if (configName.equals("Config")) {
                        for (Node node2 = configNode.getFirstChild(); node2!=null; node2 = node2.getNextSibling()) {                          
                            Element currentElement=null;
                            if(node2.getNodeType() == Node.ELEMENT_NODE){currentElement = (Element) node2;}
                            String headerAttr = "Header";
                            if(currentElement!=null){String attrValue = currentElement.getAttribute(headerAttr);
                            
                            // Only the first section headed GCC is searched; the break after its
                            // block ends the scan of this Config.
                            if(attrValue.equals("GCC"))
                            {
                                for (Node node3 = node2.getFirstChild(); node3!=null && node3.getNextSibling()!=null; node3 = node3.getNextSibling()) {
                                    node3 = node3.getNextSibling();
                                    Element currentElt= (Element) node3;
                                     attrValue=currentElt.getAttribute(headerAttr);
                                    if(attrValue.equals("Defines"))
                                    {
                                        // The condition tests only node4 itself, so the step
                                        // inside the body may move past the last child to null.
                                        for(Node node4 = node3.getFirstChild(); node4!=null; )
                                        {
                                            node4 = node4.getNextSibling();
                                            // instanceof is false for null, so a step past the
                                            // last child leaves currentEl null, and the loop test
                                            // then ends the loop.
                                            Element currentEl=node4 instanceof Element ? (Element) node4 : null;
                                            if(currentEl!=null){attrValue=currentEl.getAttribute(headerAttr);
                                            if(attrValue.equals("Defines"))
                                             {
                                                 String valueAttr = "Value";
                                                 attrValue= currentEl.getAttribute(valueAttr);
                                                 lst=Functions.convertTovector(attrValue, ";");
                                                 break;
                                                 
                                            }} 
                                            
                                    }
                                                                // Only the first section headed Defines is read,
                                                                // whether or not it held the property.
                                                                break;
                                    }
                                    
                                }
                                break;
                            }
                           } }

                        Element element = (Element) configNode;
                        String headerAttr = "Header";
                        String conf = element.getAttribute(headerAttr);
                        if(!conf.equals("Standard"))  
                        map.put(conf, lst);
                    }

                }
            }

            current = iterator.nextNode();
        }
        return map;
    }

    /**
     * Maps each Config Header (except Standard) under the Options of ApplicationBuild to a level
     * code taken from the Value of GCC > OPTIMIZE > Optimize. A Config whose value is none of the
     * listed flags, or that has no such property, gets no entry.
     */
    @Override
    public Map<String, String> getOptimization() {
         Map<String,String> map=new HashMap<>();
     
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return map;
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            Node parent=current.getParentNode();
            String parentname=parent.getNodeName();
            if (nodeName.equals("Options") && parentname.equals("ApplicationBuild")) {
                for (Node configNode = current.getFirstChild(); configNode!=null; configNode = configNode.getNextSibling()) {
                    Vector<String> lst=new Vector<>();
                    String configName = configNode.getNodeName();

                    if (configName.equals("Config")) {
                        // node2 is cast to Element without a type test, so the Config's children
                        // must alternate text and element.
                        for (Node node2 = configNode.getFirstChild(); node2!=null && node2.getNextSibling()!=null; node2 = node2.getNextSibling()) {                          
                                
                           
                                node2 = node2.getNextSibling();
                                Element currentElement=(Element) node2;
                        
                            
                        
                            String headerAttr = "Header";
                            String attrValue = currentElement.getAttribute(headerAttr);
                            
                            if(attrValue.equals("GCC"))
                            {
                                for (Node node3 = node2.getFirstChild(); node3!=null && node3.getNextSibling()!=null; node3 = node3.getNextSibling()) {
                                    // Each pass steps to the next sibling and reads its Header
                                    // only through the Element reference.
                                    node3 = node3.getNextSibling();
                                    Element currentElt=null;
                                    if(node3.getNodeType() == Node.ELEMENT_NODE){currentElt = (Element) node3;}
                                        
                                   
                                    
                                     attrValue=currentElt.getAttribute(headerAttr);
                                    if(attrValue.equals("OPTIMIZE"))
                                    {
                                        // Same end-of-list handling as in getCDefines: a step to
                                        // null makes currentEl null and ends the loop.
                                        for(Node node4 = node3.getFirstChild(); node4!=null; )
                                        {
                                            node4 = node4.getNextSibling();
                                            Element currentEl=node4 instanceof Element ? (Element) node4 : null;
                                            if(currentEl!=null){attrValue=currentEl.getAttribute(headerAttr);
                                            if(attrValue.equals("Optimize"))
                                             {
                                                 String valueAttr = "Value";
                                                 // Compiler flag mapped to the optimization level code
                                                 attrValue= currentEl.getAttribute(valueAttr);
                                                 // Flags are compared exactly: an empty Value gives
                                                 // "0", -O1 "1", -O2 "2", -O3 "5", -Os "4", and any
                                                 // other string such as -O0 adds nothing.
                                                 if(attrValue.equals(""))
                                                 {lst.add("0");
                                                 break;}
                                                 if(attrValue.equals("-O1"))
                                                 {lst.add("1");
                                                 break;}
                                                 if(attrValue.equals("-O2"))
                                                 {lst.add("2");
                                                 break;}
                                                 if(attrValue.equals("-O3"))
                                                 {lst.add("5");
                                                 break;}
                                                 if(attrValue.equals("-Os"))
                                                 {lst.add("4");}                                 
                                                 // This break runs for every value, matched or not,
                                                 // so only the first Optimize property is read.
                                                 break;
                                                 
                                            }} 
                                            
                                    }
                                                                break;
                                    }
                                    
                                }
                                break;
                            }
                           } 

                        Element element = (Element) configNode;
                        String headerAttr = "Header";
                        String conf = element.getAttribute(headerAttr);
                        // lst holds at most one code because each match breaks out, so element 0
                        // is the whole result.
                        if(!conf.equals("Standard") && !lst.isEmpty())  
                        map.put(conf, lst.elementAt(0));
                    }

                }
            }

            current = iterator.nextNode();
        }
        return map;
    }

    @Override
    public Vector<String> getWorkSpaceFiles() {
        // Workspace files are not read; null is returned.
        return null;
    }

    @Override
    public HashMap<String, String> getOutPutType() {
        // Output type is not read; null is returned.
        return null;
    }

    /**
     * For each NodeC or NodeASM element and each of its Configs, stores under
     * "groupPath/Path_ConfigHeader" a three-part vector: exclusion marker, the empty vect6 and
     * that file's defines for that Config. Configurations listed by getConfigs but left out of the
     * file's own Options get def4, a one-part vector holding ["Notexcluded"].
     */
    @Override
    public Map<String, Vector<Vector<String>>> getFiles() {
        Vector<String> lst = new Vector<>();
        Vector<String> vect4=new Vector<>();
        Vector<String> vect5=new Vector<>(); 
        Vector<String> lst1=new Vector<>();
        Vector<String> vect6=new Vector<>();
        Vector<String> configs = new Vector<>();  
        // vect4 and vect5 are the exclusion markers; the same two vector objects go into every
        // entry, so a change to one through a returned entry shows in all of them.
        vect4.add("excluded"); 
        vect5.add("Notexcluded");
        Vector<Vector<String>> def2 = new Vector<>();
        Vector<Vector<String>> def3 = new Vector<>();
        Vector<Vector<String>> def4 = new Vector<>();
        def2.add(vect4);
        
        
        // def4 is the one shared value given to every configuration a file does not mention.
        def4.add(vect5);
        
        
        String parent="";
        Map<String,  Vector<Vector<String>>> map=new HashMap<>();
        // getConfigs parses the file on its own before the parse below; its list drives the
        // fill-in for configurations that a file's Options leave out.
        Vector<String> configNames = getConfigs();
         DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return map;
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current = iterator.nextNode();  
        while(current!=null){            
            String headerAttr = "Header";
            String valueAttr="Value";
            String pathAttr="Path";
            String nodeName = current.getNodeName();
            // C and assembler file elements are handled alike, and the group path is rebuilt from
            // scratch for each.
            if (nodeName.equals("NodeC") || nodeName.equals("NodeASM")) { 
                parent="";
                Node node_parent = current.getParentNode();
                Element currentElement = (Element) current;
                
                // The file's Path attribute is the last part of the key.
                String group = currentElement.getAttribute(pathAttr);
                // Build the group path from the enclosing Group elements
                Node grp_parent=node_parent;           
                 // Walks from the parent up to the Document, so the innermost Group comes first
                 // and each outer Group is put in front. Example: Path main.c in Group App in
                 // Group Src makes parent App, then Src/App, so group is Src/App/main.c. A Group
                 // with an empty Header adds nothing.
                 while(grp_parent!=null)
                 {
                 String name1=grp_parent.getNodeName();
                 if(name1.equals("Group"))
                 {
                   Element currentPar=(Element) grp_parent;
                    String curr_par=currentPar.getAttribute(headerAttr);
                    if(!curr_par.equals("") && !parent.equals(""))
                    {
                    parent=curr_par+"/"+parent;
                    }
                    if(!curr_par.equals("") && parent.equals(""))
                    {parent=curr_par;}                    
                 }
                     // The Document's parent is null, which ends the walk.
                     grp_parent=grp_parent.getParentNode();                
                 }
                 if(!parent.equals("")){
                 group=parent+"/"+group;}
                 group.replaceAll(" ", "");
            // Only Options children of the file element are read, so exclusions and defines are
            // per file.
            for (Node node1 = current.getFirstChild(); node1!=null; node1 = node1.getNextSibling()) {
                String options = node1.getNodeName();
                if (options.equals("Options")) {
                    for (Node node2 = node1.getFirstChild(); node2!=null; node2 = node2.getNextSibling()) {
                        String config = node2.getNodeName();
                        if (config.equals("Config")) {
                            // Reset for each Config; it is set when any Exclude property of this
                            // Config has Value Yes.
                            boolean excluded=false;
                            Element currentElement1 = (Element) node2;
                            // The Config Header is the key suffix and is also recorded in configs
                            // for the fill-in below.
                            String confName = currentElement1.getAttribute(headerAttr);
                             // Each level (Set, Section, Property) is matched by element name over
                             // all children, so text nodes fall through the name tests.
                             for (Node node3 = node2.getFirstChild(); node3!=null; node3 = node3.getNextSibling()) {
                    String set = node3.getNodeName();
                    if (set.equals("Set")) {
                        for (Node node4 = node3.getFirstChild(); node4!=null; node4 = node4.getNextSibling()) {
                             String sectionName = node4.getNodeName();

                            if (sectionName.equals("Section")) {
                                for (Node node5 = node4.getFirstChild(); node5!=null; node5 = node5.getNextSibling()) {
                                    String proper = node5.getNodeName();
                            
                                    if (proper.equals("Property")) { 
                                    Element currentElement4 = (Element) node5;

                             String propertyHeader = currentElement4.getAttribute(headerAttr);
                             if(propertyHeader.equals("Exclude"))
                             {
                                 
                              String exclu = currentElement4.getAttribute(valueAttr);
                              // On Exclude=Yes the ["excluded"] marker goes into def3 before the
                              // other parts.
                              if(exclu.equals("Yes"))
                              {                                                               
                                  lst.add(confName);
                                  def3.add(vect4);
                                    excluded=true;
                              }
                             }
                             else if(propertyHeader.equals("Defines"))
                             {
                              // Several Defines properties in one Config append to the same lst1.
                              String defines = currentElement4.getAttribute(valueAttr);
                                    // Split the ';'-separated define list
                                    String val=defines;
                                    // Trace for "A;B": ind is 1, so "A" is added; v1 is ";B", so
                                    // val becomes "B". Next pass finds no ';', so the else branch
                                    // adds "B" and sets val to null, ending the loop.
                                    while(val!=null)
                                    {
                                    String buf=val;
                                    // indexOf and the contains test look for the same ';', so each
                                    // piece is added either here, when a ';' follows it, or in the
                                    // else branch, for the last piece.
                                    int ind=buf.indexOf(";");
                                    if(ind!=-1)
                                    {buf=buf.substring(0, ind);
                                        lst1.add(buf);}
                                    String v1=null;
                                    if(val.contains(";"))
                                    {v1=val.substring(val.indexOf(";"));}
                                    if(v1!=null)
                                    {val=v1.substring(1);}
                                    else 
                                    { lst1.add(val); val=v1;}  
                                    
                                    }
                             }                             
                            }}}}}}
                            // Every value stored here has the exclusion marker at index 0
                            // (["excluded"] or ["Notexcluded"]), the empty vector vect6 at index 1
                            // and this config's defines at index 2. An Exclude=Yes property adds
                            // the marker above, so only the not-excluded branch adds it here.
                            if(excluded==false)
                            {
                            def3.add(vect5);
                            def3.add(vect6);
                            def3.add(lst1);
                            // A later Config with the same Header on the same file replaces this
                            // entry.
                            map.put(group+'_'+confName, def3);
                            }
                            else{
                                def3.add(vect6);
                                def3.add(lst1);
                                map.put(group+'_'+confName, def3);
                            }
                             // Fresh vectors for the next Config, so entries already stored in map
                             // keep their own define lists. vect4, vect5, vect6 and def4 are not
                             // renewed and are shared by every entry that holds them.
                             def3=new Vector<>();
                             lst1=new Vector<>();
                             // Recorded so the fill-in loop can tell which configurations this
                             // file already has.
                             configs.add(confName);
                            
                            
                                
                        }
                    }
                }              
            }
            // For each project configuration where Functions.isGroup(configs, name) is false, the
            // file is given the shared def4 value.
            for(int i=0;i<configNames.size();i++)
            {
                if(!Functions.isGroup(configs, configNames.elementAt(i)))
                {
                 map.put(group+'_'+configNames.elementAt(i), def4);
                }
            }
             // Cleared per file so one file's configurations do not affect another file's fill-in.
             configs.removeAllElements();
            }
            current=iterator.nextNode();
            
            }
        
        return map;
    }

    @Override
    public HashMap<String, Vector<String>> getLDefines() {
        return null;
    }

    @Override
    public HashMap<String, String> getCPU() {
        // CPU is not read from the project file; null is returned.
        return null;
    }

    @Override
    public String getDestDirectory() {
        return null;
    }

    @Override
    public HashMap<String, String> getCmsisPath() {
        // getCIncludes parses the file again, and its map goes to the inherited
        // getCmsisPathFromIncludes.
        return getCmsisPathFromIncludes(getCIncludes());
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
    public Map<String, Map<String, String>> getOutputDirectory() {
        // Output directories are not read; null is returned.
        return null;
    }

    @Override
    public Map<String, String> getOutputName() {
        return null;
    }

    @Override
    public String getDDFfile(String config) {
        return null;
    }

    @Override
    public Vector<String> getFilesToRemove() {
        // Throws rather than returning null, so callers must not rely on it for this project type.
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public Map<String, Vector<String>> getCIncludesToRemove() {
        // The include and define removal lists from here down have no source in this project file;
        // each returns null.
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

    @Override
    public HashMap<String, String> getHALDriverPath() {
        // HAL driver path is not read; null is returned.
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
    public Map<String, Map<String, Vector<String>>> getSourceEntries() {
         return null;
    }

    @Override
    public LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions() throws IOException {
        // The project file holds no memory map, so the regions come from the device database.
        LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memReg = new LinkedHashMap<>();
        // getDeviceType parses the file again; configurations without a Processor value have no
        // entry and so get no regions.
        Map<String, String> mcuMap = getDeviceType();
        for (String configName : mcuMap.keySet()) {
            try {
                // The device name, the literal "RIDE" and the inherited device database go to
                // Families.getMemRegions; the order of memReg follows the key order of the HashMap
                // from getDeviceType.
                memReg.put(configName, Families.getMemRegions(mcuMap.get(configName), "RIDE", getDeviceDataBase()));
            } catch (XPathExpressionException ex) {
                // An XPath error is logged and only that configuration is left out.
                Logger.getLogger(RideParser.class.getName()).log(Level.SEVERE, null, ex);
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
        // Delegates with linker set to true.
        return getDeviceFiles(destToolchain, true);
    }

    @Override
    public HashMap<String, Vector<String>> getStartupFiles(String destToolchain) throws IOException {
        // Delegates with linker set to false.
        return getDeviceFiles(destToolchain, false);
    }

    /**
     * Linker or startup files of each configuration's device for the destination toolchain,
     * prefixed with the configuration's CMSIS path, as the other parsers give them. Null when no
     * device is found; a configuration with no CMSIS path, or whose device has none, is left out
     * (a missing startup file also gives a warning).
     */
    private HashMap<String, Vector<String>> getDeviceFiles(String destToolchain, boolean linker) throws IOException {
        Map<String, String> mcuMap = getDeviceType();
        // An empty device map gives null, while devices with no usable CMSIS path give an empty
        // map.
        if (mcuMap.isEmpty()) {
            return null;
        }
        HashMap<String, Vector<String>> filesMap = new HashMap<>();
        // getCmsisPath parses the file once more through getCIncludes, so one call here parses the
        // file twice.
        HashMap<String, String> cmsisPathMap = getCmsisPath();
        for (String configName : mcuMap.keySet()) {
            String deviceName = mcuMap.get(configName);
            if (cmsisPathMap.get(configName) == null) {
                continue;
            }
            try {
                Vector<String> files = linker ? Families.getLinkerFile(deviceName, destToolchain, getDeviceDataBase())
                        : Families.getStartupFile(deviceName, destToolchain, getDeviceDataBase());
                if (files != null) {
                    Vector<String> files_fullPath = new Vector<>();
                    for (String file : files) {
                        // Each database file name is joined to the configuration's CMSIS path,
                        // then passed through Functions.changeFileStructure once for '/' and once
                        // for '\\', each with the separator from Functions.getSeparator.
                        file = cmsisPathMap.get(configName) + Functions.getSeparator() + file;
                        file = Functions.changeFileStructure(file, '/', Functions.getSeparator().charAt(0));
                        file = Functions.changeFileStructure(file, '\\', Functions.getSeparator().charAt(0));
                        files_fullPath.add(file);
                    }
                    filesMap.put(configName, files_fullPath);
                } else if (!linker) {
                    System.out.println("No startup file defined in database for device " + deviceName);
                    result.AddWarning("No startup file defined in database for device " + deviceName);
                }
            } catch (XPathExpressionException ex) {
                // An XPath error is logged and that configuration is left out of filesMap.
                Logger.getLogger(RideParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return filesMap;
    }

    @Override
    public String getProjectNature() {
        // Returns the inherited projectNature field as it stands.
        return projectNature;
    }

    @Override
    public Map<String, String> getCpuCoreByConfig() throws IOException {
        // Per-config CPU core is not read; null is returned.
        return null;
    }

    /**
     * The Group elements of the application with their NodeC and NodeASM files, read as getFiles
     * reads them (a file is its Path). A group or file is excluded from each Config of its own
     * Options whose Exclude property is Yes.
     */
    @Override
    public Vector<IGroup> getGroups() {
        Vector<IGroup> groups = new Vector<>();
        try {
            // Starts from the root element, so only Group elements directly under it are top
            // level; deeper ones are reached through addGroups recursion. An XPath error is logged
            // and the groups finished so far are returned.
            addGroups(groups, xmlDocument.getDocumentElement(), "");
        } catch (XPathExpressionException ex) {
            Logger.getLogger(RideParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return groups;
    }

    /**
     * Adds a group for each Group child of parent, with its files and its own Group children.
     */
    private void addGroups(Vector<IGroup> groups, Node parent, String parentID) throws XPathExpressionException {
        // The relative path Group selects direct Group children only, in document order.
        NodeList groupNodes = (NodeList) xPath.compile("Group").evaluate(parent, XPathConstants.NODESET);
        for (int i = 0; i < groupNodes.getLength(); i++) {
            Node groupNode = groupNodes.item(i);
            IGroup groupObj = new Group();
            groupObj.setName(((Element) groupNode).getAttribute("Header"));
            // GroupID joins ancestor names with '/', e.g. Src and then Src/App; a top-level
            // group's ID is its own name.
            groupObj.setGroupID(parentID.equals("") ? groupObj.getName() : parentID + "/" + groupObj.getName());
            groupObj.setExcludedConfigs(getExcludedConfigs(groupNode));
            groupObj.setFiles(new Vector<>());
            // Direct NodeC and NodeASM children only; files in nested Groups belong to those
            // subgroups.
            NodeList fileNodes = (NodeList) xPath.compile("NodeC|NodeASM").evaluate(groupNode, XPathConstants.NODESET);
            for (int j = 0; j < fileNodes.getLength(); j++) {
                // The Path goes through changeFileStructure with '\\' and the platform separator
                // before Functions.getFileName takes the name from it.
                String path = Functions.changeFileStructure(((Element) fileNodes.item(j)).getAttribute("Path"), '\\', Functions.getSeparator().charAt(0));
                IFile fileObj = new project.File();
                fileObj.setName(Functions.getFileName(path));
                fileObj.setPath(path);
                // "1" is a C source; an assembler file keeps no type
                if (fileNodes.item(j).getNodeName().equals("NodeC")) {
                    fileObj.setType("1");
                }
                fileObj.setExcludedConfigs(getExcludedConfigs(fileNodes.item(j)));
                groupObj.getFiles().add(fileObj);
            }
            groupObj.setSubGroups(new Vector<>());
            // The group is added to the list only after its whole subtree is built.
            addGroups(groupObj.getSubGroups(), groupNode, groupObj.getGroupID());
            groups.add(groupObj);
        }
    }

    /**
     * The Header of each Config of the node's own Options that sets Exclude to Yes, as getFiles
     * reads it, or null when there is none.
     */
    private Vector<String> getExcludedConfigs(Node node) throws XPathExpressionException {
        // Selects the Header attribute of each Config in the node's direct Options child that has
        // a Set/Section/Property with Header Exclude and Value Yes; the results are attribute
        // nodes, hence getNodeValue below.
        NodeList configNodes = (NodeList) xPath.compile("Options/Config[Set/Section/Property[@Header='Exclude' and @Value='Yes']]/@Header").evaluate(node, XPathConstants.NODESET);
        // Null rather than an empty vector when nothing is excluded.
        Vector<String> configs = configNodes.getLength() > 0 ? new Vector<>() : null;
        for (int i = 0; i < configNodes.getLength(); i++) {
            configs.add(configNodes.item(i).getNodeValue());
        }
        return configs;
    }

    @Override
    public Map<String, Vector<String>> getOutputConvertor() throws IOException {
        // Output conversion, build commands and linker define removals are not read; these return
        // null.
        return null;
    }

    @Override
    public Map<String, String> getPreBuildCommands() throws IOException {
        return null;
    }

    @Override
    public Map<String, String> getPostBuildCommands() throws IOException {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getLDefinesToRemove() throws IOException {
        return null;
    }

    @Override
    public String getProjectName() throws IOException {
        // Returns an empty name, not null.
        return "";
    }

    @Override
    public Map<String, Map<String, String>> getLinkOptions() throws IOException {
        // Link options, extra libraries and boot mode are not read; these return null.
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
