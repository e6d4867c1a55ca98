/*
 * Reads a project file in XML form and turns its per-configuration build settings into maps keyed
 * by configuration name: the target chip, C and assembler include paths and defines, optimization,
 * output type and names, linker libraries and options, files, groups, memory regions, heap and
 * stack sizes, and pre- and post-build commands. Two reading styles coexist. Many methods re-open
 * inputFile with a Xerces DOMParser, with external entities and external DTD loading turned off,
 * and walk each configuration element through sibling cursors; the others evaluate XPath
 * expressions against the inherited xmlDocument. The sibling walks expect a text node before and
 * between elements, as an indented file has. Shared state is small: cpuCoreByConfig is filled in
 * the constructor, configIcfMap is loaded lazily by the first of getHeapSize, getStackSize or
 * getLinkerFromProjectFile, and projectNature becomes "Cpp" as a side effect of getFiles or
 * getGroups.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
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

import org.w3c.dom.DOMException;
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
 * Works on fields inherited from Parser (inputFile, xmlDocument, xPath, result, projectPath,
 * projectNature, devicedb). The three fields below are the only state this class adds.
 * getLinkerFiles and getStartupFiles combine getDeviceType, getCmsisPath (built from getCIncludes)
 * and lookups in Families.
 */
public class IARParser extends Parser {

	/**
	 * Maps configuration name to the IlinkIcfFile state text. null means not loaded yet. It also
	 * stays null when the XPath query finds no such option, and in that case every later caller
	 * runs setConfigIcfMap again.
	 */
	private Map<String, String> configIcfMap = null;
	/**
	 * Maps configuration name to "CM4" or "CM7" and is replaced in the constructor by
	 * getCpuCoreByConfig. Configurations whose chip name has no core suffix are absent, and
	 * getLinkerFiles then uses the Families overloads that take no core.
	 */
	private Map<String, String> cpuCoreByConfig = new HashMap<String, String>();
	/**
	 * getBootModeByConfig returns null in this class, so the constructors keep this empty map and
	 * getLinkerFiles finds no boot mode for any configuration.
	 */
	private Map<String, String> bootModeByConfig = new HashMap<String, String>();

	/**
	 * The core map is built as soon as the superclass has taken the input. getCpuCoreByConfig runs
	 * its own DOMParser, so construction parses the project file one more time.
	 * getBootModeByConfig is called twice, once for the null test and once for the value.
	 */
	public IARParser(String inFile, Result res) throws IOException {
		super(inFile, res);
		cpuCoreByConfig = getCpuCoreByConfig();
		if (getBootModeByConfig() != null) {
			bootModeByConfig = getBootModeByConfig();
		}
	}

	/**
	 * Same set-up as the constructor that takes a Result, for callers that pass only the input
	 * file.
	 */
	public IARParser(String inFile) throws IOException {
		super(inFile);
		cpuCoreByConfig = getCpuCoreByConfig();
		if (getBootModeByConfig() != null) {
			bootModeByConfig = getBootModeByConfig();
		}
	}

	/*
	 * @description this methode fills the map which contain the Mcu for each
	 * configuration
	 */
	@Override
	public Map<String, String> getDeviceType() {
		// Maps configuration name to chip name with core suffixes stripped. A configuration
		// without the OGChipSelectEditMenu option maps to null.
		Map<String, String> deviceType = new HashMap<>();
		DOMParser parser = new DOMParser();

		try {
			// External general and parameter entities and external DTD loading are disabled before
			// parsing. A SAX or I/O failure is only printed, and the walk below still uses
			// whatever parser.getDocument() returns. Every DOMParser-based method in this class
			// repeats this set-up.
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
		}
		// The cast to DocumentImpl is needed to call createNodeIterator on the Xerces document.
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Element root = document.getDocumentElement();// get the root of our xml file.
		AllNodes allelements = new AllNodes();
		// Visits every element below the root in document order, with AllNodes passed as the
		// filter and entity references expanded.
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String chipName = null;
			String config = current.getNodeName();

			Node parent = current.getParentNode();
			String parentName = parent.getNodeName();
			// Only configuration elements whose parent is project are handled. The configuration
			// elements inside the excluded lists of files and groups (read by getFiles and
			// getGroups) fail this parent test.
			if(config.equals("configuration") && parentName.equals("project")) {
			// The first child is the text before the first element, so one step lands on the
			// configuration's name element. The same first-child-then-next-sibling step recurs for
			// settings, data and option children.
			Node cursor = current.getFirstChild();

			cursor = cursor.getNextSibling();
			/*
			 * this loop browses the children of the configuration looking for the General
			 * settings and the selected chip.
			 */
			while (cursor.getNextSibling() != null) {
				// Unlike most walkers here, this loop tests the cursor itself rather than its next
				// sibling. It ends before the last child, which is the trailing text node.
				String nodeName = cursor.getNodeName();
				if (nodeName.equals("settings")) {
					Node node1 = cursor.getFirstChild();

					// A settings element's first element holds its name, such as General, ICCARM,
					// AARM or ILINK. Only General is searched here.
					String settingName = node1.getNextSibling().getTextContent();
					if (settingName.equals("General")) {
						for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
							String tagName = node1.getNextSibling().getNodeName();
							if (tagName.equals("data")) {
								// Option children are reached through dataCursor.getNextSibling(),
								// so the whitespace nodes between them fail the name tests and are
								// passed over.
								Node dataCursor = node1.getNextSibling().getFirstChild();
								while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();

										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("OGChipSelectEditMenu")) {
												// Moves to the text node after the option's name, so
												// the sibling read on the next line is the element
												// that directly follows name.
												optionCursor = optionCursor.getNextSibling().getNextSibling();
												String dev = optionCursor.getNextSibling().getTextContent();
												// Only the text before the first tab is kept, so
												// "ABC123\tVendor ABC123" gives "ABC123". A value
												// made only of tabs splits into an empty array, and
												// the else branch then keeps it unchanged.
												String[] parts = dev.split("\t");
												if(parts.length > 0) {
													chipName = parts[0].toString();
													}else {
														chipName = dev;
												}
													// Core suffixes are removed wherever they occur, so
													// "ABC_CM7" becomes "ABC". getCpuCoreByConfig reads
													// the same option and keeps the suffix as a separate
													// core value.
													chipName = chipName.replace("_CM4", "");
													chipName = chipName.replace("_M4", "");
													chipName = chipName.replace("_CM7", "");
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
						// Only the first General settings element of a configuration is searched.
						break;
					}
				}
				cursor = cursor.getNextSibling();
			}
			// The configuration name is the text of its first element. A later configuration with
			// the same name overwrites the earlier entry.
			Node nameNode = current.getFirstChild();
			String conf = nameNode.getNextSibling().getTextContent();
			deviceType.put(conf, chipName);
			}
		}
		// Values may be null for configurations where no chip option was found.
		return deviceType;
	}

	/**
	 * @description the following methods are used to get the different informations about our project, and they all have the same specification
	 * the cursor browse the xml file until having browsed the whole file, and it look for the place we are interested in.
	 * each time we get a node, we go through the subnodes of this node until having browsed the whole subnodes.
	 */
	@Override
	public Map<String, Vector<String>> getCIncludes() {
		// Maps configuration name to the C include paths from the ICCARM CCIncludePath2 option, in
		// file order.
		Map<String, Vector<String>> map = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// Starts from the document's last child. That is the project element when nothing such as
		// a comment follows it.
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			// A fresh list is made for every visited element, so each configuration owns its own
			// vector.
			Vector<String> lst = new Vector<>();
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				// The loop tests the sibling after the cursor. The name element the cursor starts
				// on is never examined itself, and settings children are found one step ahead.
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNextSibling().getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getNextSibling().getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("ICCARM")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("CCIncludePath2")) {
												// Walks every child of the option from its first
												// node and keeps only state elements. An option with
												// several states yields one path per state, and an
												// empty state adds an empty string.
												while (optionCursor != null) {
													String node_name = optionCursor.getNodeName();
													if (node_name.equals("state")) {
														String inc = optionCursor.getTextContent();
														String tail = null;
														// A path containing "$" is cut at its last "$", and
														// two characters are then dropped, which removes the
														// variable and the separator after it. For
														// "$PROJ_DIR$\..\Inc" the tail is "$\..\Inc", then
														// "..\Inc", and with "/" as separator the stored
														// path is "../Inc".
														if (inc.contains("$")) {
															tail = inc.substring(inc.lastIndexOf("$"));
														}
														// Paths without a variable are stored with their
														// backslashes converted to the platform separator.
														if (tail == null) {
														inc = Functions.changeFileStructure(inc, '\\', Functions.getSeparator().charAt(0));
														lst.add(inc);
														}else {
														tail = tail.substring(2);
														tail = Functions.changeFileStructure(tail, '\\', Functions.getSeparator().charAt(0));
														lst.add(tail);
														}
													}
													optionCursor = optionCursor.getNextSibling();
												}
												// Only the first CCIncludePath2 option of the data
												// element is read, and the next break stops after
												// the first ICCARM settings element.
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				map.put(conf, lst);
			}
		}
		return map;
	}

	@Override
	public Vector<String> getConfigs() {
		// Configuration names in document order from /project/configuration/name, evaluated on the
		// inherited xmlDocument, so no re-parse happens. Empty names are skipped and duplicates
		// are kept.
		Vector<String> configs = new Vector<>();
		try {
			String path2config = "/project/configuration/name";
			NodeList nodeList = (NodeList) xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET);
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node configNode = nodeList.item(i);
					String configName = ((Element) configNode).getTextContent();
					if (!configName.equals("")) {
						configs.add(configName);
					}

				}
			}
		} catch (XPathExpressionException e) {
			// An invalid expression is only printed, and the vector is returned empty.
			e.printStackTrace();
		}
		
		return configs;
	}

	@Override
	public Map<String, Vector<String>> getCDefines() {
		// Maps configuration name to the ICCARM CCDefines entries. Each state text is kept
		// verbatim, with none of the "$" handling used by the include readers.
		Map<String, Vector<String>> defines = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Element root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			Vector<String> lst = new Vector<>();
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();
				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
				String nodeName = cursor.getNextSibling().getNodeName();
				if (nodeName.equals("settings")) {
					Node node1 = cursor.getNextSibling().getFirstChild();
					String settingName = node1.getNextSibling().getTextContent();
					if (settingName.equals("ICCARM")) {

						// Same traversal as the for loops in the other walkers, with the advance
						// written at the end of the body.
						while (node1.getNextSibling() != null) {
							String tagName = node1.getNextSibling().getNodeName();
							if (tagName.equals("data")) {

								Node dataCursor = node1.getNextSibling().getFirstChild();
								while (dataCursor.getNextSibling() != null) {
									String childName = dataCursor.getNextSibling().getNodeName();
									if (childName.equals("option")) {
										Node optionCursor = dataCursor.getNextSibling().getFirstChild();
										String optionName = optionCursor.getNextSibling().getTextContent();
										// Only CCDefines is collected, and the data scan stops
										// after it.
										if (optionName.equals("CCDefines")) {
											while (optionCursor != null) {
												String node_name = optionCursor.getNodeName();
												// Every state child contributes one define,
												// including empty ones; a state with text DEBUG=1 is
												// stored as "DEBUG=1".
												if (node_name.equals("state")) {
													String define = optionCursor.getTextContent();
													lst.add(define);
												}
												optionCursor = optionCursor.getNextSibling();
											}
											break;
										}
									}
									dataCursor = dataCursor.getNextSibling();
								}
							}
							node1 = node1.getNextSibling();
						}
						break;
					}
				}
				cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				defines.put(conf, lst);
			}
		}
		return defines;
	}

	@Override
	public Map<String, String> getOptimization() {
		// Maps configuration name to a number string: the CCOptLevel value, or level plus
		// CCOptStrategy when the level is 3.
		Map<String, String> map = new HashMap<>();
		// optLevel and optStrategy live across the loop over configurations. A configuration lacking one of
		// these options keeps the value read for the previous configuration.
		String optLevel = null;
		String optStrategy = null;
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Element root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNextSibling().getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getNextSibling().getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("ICCARM")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
/*
 * The optimization level and the optimization strategy are read separately; when the level is
 * the highest one (3), the strategy is added to it.
*/
											switch (optionName) {
											case "CCOptLevel":
												// Each round moves two siblings (element, then
												// whitespace) and reads the element after that.
												// Every element after name is visited, and when
												// several state elements follow, the last one wins.
												while (optionCursor.getNextSibling() != null) {
													optionCursor = optionCursor.getNextSibling();
													optionCursor = optionCursor.getNextSibling();
													if (optionCursor.getNextSibling() != null) {
														String state = optionCursor.getNextSibling().getNodeName();
														if (state.equals("state")) {
															optLevel = optionCursor.getNextSibling().getTextContent();
														}
													}
												}
												break;
											case "CCOptStrategy":
												while (optionCursor.getNextSibling() != null) {
													optionCursor = optionCursor.getNextSibling();
													optionCursor = optionCursor.getNextSibling();
													if (optionCursor.getNextSibling() != null) {
														String state = optionCursor.getNextSibling().getNodeName();
														if (state.equals("state")) {
															optStrategy = optionCursor.getNextSibling().getTextContent();
														}
													}
												}
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				// With level "3" and strategy "1" the stored value is "4". With level "2" the
				// strategy is ignored and "2" is stored.
				int opt = Integer.parseInt(optLevel);
				if (optLevel.equals("3")) {
					opt = Integer.parseInt(optLevel) + Integer.parseInt(optStrategy);
				}
				// The result is stored as a decimal string.
				map.put(conf, Integer.toString(opt));
			}
		}
		return map;
	}

	@Override
	public Map<String, Vector<String>> getAIncludes() {
		// Maps configuration name to assembler include paths from the AARM AUserIncludes option.
		Map<String, Vector<String>> map = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			Vector<String> lst = new Vector<>();
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNextSibling().getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getNextSibling().getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("AARM")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("AUserIncludes")) {
												// Steps two siblings per round and takes the text of
												// each element after name without checking its tag,
												// unlike the state test in getCIncludes.
												while (optionCursor.getNextSibling() != null) {
													optionCursor = optionCursor.getNextSibling();
													optionCursor = optionCursor.getNextSibling();
													if (optionCursor.getNextSibling() != null) {
														String inc =  optionCursor.getNextSibling().getTextContent();
														String tail = null;
														// Same "$" cut as getCIncludes: the text from the
														// last "$" onward is kept, and its first two
														// characters are dropped.
														if (inc.contains("$")) {
															tail = inc.substring(inc.lastIndexOf("$"));
														}
														if (tail == null) {
														inc = Functions.changeFileStructure(inc, '\\', Functions.getSeparator().charAt(0));
														lst.add(inc);
														}else {
														tail = tail.substring(2);
														tail = Functions.changeFileStructure(tail, '\\', Functions.getSeparator().charAt(0));
														lst.add(tail);
														}
													}
												}
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				map.put(conf, lst);
			}
		}
		return map;
	}

	@Override
	public Vector<String> getWorkSpaceFiles() {
		// Returns the text of every path child of any element named project, matched at any depth,
		// in document order.
		Vector<String> vect = new Vector<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String config = current.getNodeName();
			if(config.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				// Runs until null, so whitespace nodes are visited too, but they never match path.
				while (cursor != null) {
					String nodeName = cursor.getNodeName();
					if (nodeName.equals("path")) {
						// The text is stored as written, with no separator conversion and no
						// variable removal.
						vect.add(cursor.getTextContent());
					}
					cursor = cursor.getNextSibling();
				}
			}
		}
		return vect;
	}

	@Override
	public Map<String, Vector<String>> getADefines() {
		// Maps configuration name to assembler defines from the AARM ADefines option.
		Map<String, Vector<String>> map = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

			Vector<String> lst = new Vector<>();
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNextSibling().getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getNextSibling().getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("AARM")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {

											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("ADefines")) {

												while (optionCursor.getNextSibling() != null) {
													optionCursor = optionCursor.getNextSibling();
													optionCursor = optionCursor.getNextSibling();
													if (optionCursor.getNextSibling() != null) {

														String define =  optionCursor.getNextSibling().getTextContent();

														String tail = define;														
														// Defines without "$" are kept verbatim. Otherwise
														// the first "$...$" and one following slash or
														// backslash are removed, so "$PROJ_DIR$\inc" becomes
														// "inc" and "A=$X$/b" becomes "A=b".
														if (tail.lastIndexOf("$") == -1) {
														lst.add(define);
														}else {
														tail = tail.replaceFirst("\\$[^$]*\\$[\\\\/]?", "");
														lst.add(tail);
														}
													}
												}
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				map.put(conf, lst);
			}
		}
		return map;
	}

	@Override
	public Map<String, String> getOutPutType() {
		// Maps configuration name to "Executable" or "Library" from the General GOutputBinary
		// option. The value is reset for each configuration, so one without the option maps to
		// null.
		Map<String, String> map = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

			String outputType = null;
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					// Like getDeviceType, this loop tests the cursor itself rather than its next
					// sibling.
					String nodeName = cursor.getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("General")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("GOutputBinary")) {
												optionCursor = optionCursor.getNextSibling().getNextSibling();
												String outputBinary = optionCursor.getNextSibling().getTextContent();
												// Only the text "0" gives Executable. Any other
												// value, including an empty one, gives Library.
												if(outputBinary.equals("0")) {
												outputType = "Executable";
												}else {
													outputType = "Library";
												}
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				map.put(conf, outputType);
			}
		}
		return map;
	}

	@Override
	public Map<String, Vector<Vector<String>>> getFiles() throws IOException {


		// lst2 and vid are handed to getOtherProperties. vid, holding one empty string, fills the
		// defines slot of an entry when no CCDefines list came before the include list.
		Vector<String> lst2 = new Vector<>();
		String value;
		Vector<String> vid = new Vector<>();
		vid.add("");
		Vector<String> excludedState = new Vector<>();
		Vector<String> excluded = new Vector<>();
		excluded.add("excluded");
		Vector<String> notexcluded = new Vector<>();
		notexcluded.add("Notexcluded");
		// The configuration names are used at the end of each file so that every configuration
		// gets a key for it.
		Vector<String> configs = getConfigs();
		Vector<Vector<String>> def = new Vector<>();
		Vector<Vector<String>> excluded_group = new Vector<>();
		Vector<Vector<String>> notexcluded_group = new Vector<>();
		// excluded_group and notexcluded_group are single instances shared by every key that receives them, so changing
		// one through the map changes all those entries.
		notexcluded_group.add(notexcluded);
		excluded_group.add(excluded);
		// Keys join the file's group path and file path with backslashes, then "_" and a
		// configuration name, e.g. "Root\App\Drivers\../Src/main.c_Debug". Each value is one of
		// three things: an entry built from the file's own settings, excluded_group for a configuration the
		// file is excluded from, or notexcluded_group for any other configuration.
		Map<String, Vector<Vector<String>>> map = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		// Each group element, nested or not, is visited once by the iterator and handles only its
		// own direct file children.
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			Vector<String> lst = new Vector<>();
			// value is reset for each group, not for each file.
			value = "";
			String nodeName = current.getNodeName();
			if(nodeName.equals("group")) {
			// parent and grp_parent are set once per group. The ancestor walk runs on the first
			// file and leaves grp_parent null, so later files in the group reuse the parent path
			// already built.
			String parent = "";
			Node node_parent = current.getParentNode();
			Node grp_parent = node_parent;
			Node cursor = current.getFirstChild();
			String groupName;
			// The group's first element is its name element.
			groupName = cursor.getNextSibling().getTextContent();
			Node excludedNodes;
			Node exclnode = null;
			while (cursor.getNextSibling() != null) {
				boolean found = false;
				String tagName = cursor.getNextSibling().getNodeName();
				// A group-level excluded element is remembered in exclnode. Files listed before it
				// are handled without it.
				if (tagName.equals("excluded")) {
					exclnode = cursor.getNextSibling();
				} else {
					if (tagName.equals("file")) {
						while (grp_parent != null) {
							String name1 = grp_parent.getNodeName();
							// Ancestor names are prepended nearest first, so groups A containing B
							// give "A\B". Spaces are removed from the result.
							if (name1.equals("group")) {
								Node groupNode = grp_parent.getFirstChild();
								Node groupNameNode = groupNode.getNextSibling();
								String curr_par = groupNameNode.getTextContent();
								if (!curr_par.equals("") && !parent.equals("")) {
									parent = curr_par + "\\" + parent;
								}
								if (!curr_par.equals("") && parent.equals("")) {
									parent = curr_par;
								}
								parent = parent.replaceAll(" ", "");
							}
							grp_parent = grp_parent.getParentNode();
						}
						String inc = "";
						// fileCursor starts on the file's first element, its name. A file with no
						// element child is skipped.
						Node fileCursor = cursor.getNextSibling().getFirstChild();
						fileCursor = fileCursor.getNextSibling();
						
						if(fileCursor != null) {
						String filePath = fileCursor.getTextContent();
						String extension = Functions.getExtension(filePath);
						// Any .cpp file switches projectNature to "Cpp" as a side effect.
						if(extension.equals(".cpp")) projectNature = "Cpp";

						// Paths containing the startup-file marker string tested here get no
						// entries at all.
						if (!filePath.contains("startup_stm32")) {
							Node optionNode;

							// Separators are converted before the "$" test, so the tail keeps
							// platform separators.
							filePath = Functions.changeFileStructure(filePath, '\\', Functions.getSeparator().charAt(0));
							String tail = null;
							if (filePath.contains("$")) {
								tail = filePath.substring(filePath.lastIndexOf("$"));
							}
							groupName = groupName.replaceAll(" ", "");
							String group = groupName;
							if (!parent.equals("")) {
								group = parent + "\\" + groupName;
							}
							if (tail == null && !filePath.equals("")) {
								// inc is the group path, a backslash, then the file path. An empty
								// file path leaves inc empty, which blocks the excluded_group and
								// notexcluded_group entries below.
								inc = group + "\\" + filePath;
							} else if (tail != null && !filePath.equals("")) {
								// The two substring(1) calls drop the "$" and the separator after
								// it, as substring(2) does in getCIncludes.
								tail = tail.substring(1);
								tail = tail.substring(1);
								inc = group + "\\" + tail;
							}
								while (fileCursor != null) {
									// collect the configurations the file is excluded from.
									String childName = fileCursor.getNodeName();
									// When exclnode is set, this condition holds for every child
									// of the file, so the group's excluded configurations are
									// added once per child and lst may hold duplicates. Only
									// membership is tested later.
									if (childName.equals("excluded") || exclnode != null) {
										Node excludedValue = null;
										if (exclnode != null) {
											excludedValue = exclnode.getFirstChild();
										} else {
											excludedValue = fileCursor.getFirstChild();
										}
										// Starts at the first configuration element and advances
										// two siblings at a time to skip whitespace. Empty texts
										// are ignored.
										excludedValue = excludedValue.getNextSibling();
										while (excludedValue != null) {
											String exclude = excludedValue.getTextContent();
											if (!exclude.equals("")) {
												lst.add(exclude);
											}
											excludedValue = excludedValue.getNextSibling();
											if (excludedValue != null) {
												excludedValue = excludedValue.getNextSibling();
											}
										}
									}
									fileCursor = fileCursor.getNextSibling();
								}

								// The second pass over the file's children builds the per-file
								// entries. Each is keyed by inc plus the first configuration of
								// the excluded list it reads.
								excludedNodes = cursor.getNextSibling().getFirstChild();
								while (excludedNodes != null) {
									String excl = excludedNodes.getNodeName();
									if (excl.equals("excluded") || exclnode != null) {

										boolean excludedFound = false;
										Node excludedItem = null;
										if (exclnode != null) {
											excludedItem = exclnode.getFirstChild();
										} else {
											excludedItem = excludedNodes.getFirstChild();
										}
										excludedItem = excludedItem.getNextSibling();
										// Only the first configuration in the excluded list is
										// read here. With "Debug" and "Release" excluded, only
										// inc_Debug gets an entry from this pass, and the loop
										// after it gives inc_Release the shared excluded_group.
										String config = excludedItem.getTextContent();

										for (int i = 0; i < lst.size(); i++) {
											if (lst.elementAt(i).equals(config)) {
												excludedFound = true;
												break;
											}
										}
										if (!config.equals("")) {
											value = inc + "_" + config;
										}
										// optionNode is the first child of the current node.
										// getOtherProperties scans it and its following siblings
										// for a settings element named ICCARM.
										optionNode = excludedNodes.getFirstChild();
										// The name read here was already collected into lst unless
										// it is empty, so entries stored by this pass normally
										// start with ["excluded"].
										if (excludedFound) {
											excludedState.add("excluded");
										} else {
											excludedState.add("NotExcluded");
										}
										// def receives its state vector first, and
										// getOtherProperties then appends defines and includes.
										// Both def and excludedState are replaced afterwards, so
										// later entries share neither.
										def.add(excludedState);
										excludedState = new Vector<String>();
										getOtherProperties(optionNode, lst2, def, vid);
										if (!value.equals(""))
											map.put(value, def);
										def = new Vector<>();
									}
									excludedNodes = excludedNodes.getNextSibling();
								}
								// Configurations the file is excluded from, but that got no
								// per-file entry, are marked with excluded_group.
								for (int j = 0; j < lst.size(); j++) {
									boolean res = false;
									if (map.containsKey(inc + "_" + lst.elementAt(j))) {
										res = true;
									}
									if (res == false && !lst.elementAt(j).equals("") && !inc.equals("")) {
										value = inc + "_" + lst.elementAt(j);
										map.put(value, excluded_group);
									}

								}
								// lst is cleared so the next file of the group starts without
								// exclusions.
								lst = new Vector<>();
								if (!found) {

									// Every remaining configuration from getConfigs gets notexcluded_group, so
									// in the end each file has one key per configuration.
									for (int i = 0; i < configs.size(); i++) {
										boolean exists = false;
										// A linear scan over the keys, equal in effect to
										// containsKey on the same string.
										for (Map.Entry<String, Vector<Vector<String>>> entry : map.entrySet()) {
											if (entry.getKey().equals(inc + "_" + configs.elementAt(i))) {
												exists = true;
												break;
											}
										}
										if (!exists && !inc.equals("")) {
											// The shared notexcluded_group fills every
											// configuration that still has no key for this file.
											map.put(inc + "_" + configs.elementAt(i), notexcluded_group);

										}
									}
								}
						}
						}
					}
				}
				cursor = cursor.getNextSibling();
			}
			}
		}
		return map;
	}

	/**
	 * Scans node5 and its following siblings for a settings element named ICCARM, appends its
	 * option lists to vect_vect and returns after the first one. If none is found, vect_vect is
	 * left unchanged. When CCDefines comes before CCIncludePath2, vect_vect ends as [state,
	 * defines, includes]. Without CCDefines it reads [state, [""], includes].
	 */
	private void getOtherProperties(Node node5, Vector<String> lst2, Vector<Vector<String>> vect_vect,
			Vector<String> vid) throws DOMException {
		Node optionsCursor;
		while (node5 != null) {
			String inc1;
			String nodeName = node5.getNodeName();
			if (nodeName.equals("settings")) {
				optionsCursor = node5.getFirstChild();
				// The settings element's first element holds its name.
				optionsCursor = optionsCursor.getNextSibling();
				String settingName = optionsCursor.getTextContent();
				if (settingName.equals("ICCARM")) {
					while (optionsCursor.getNextSibling() != null) {
						String tagName = optionsCursor.getNextSibling().getNodeName();
						if (tagName.equals("data")) {
							Node dataItem = optionsCursor.getNextSibling().getFirstChild();
							while (dataItem.getNextSibling() != null) {
								String childName = dataItem.getNextSibling().getNodeName();
								if (childName.equals("option")) {
									Node optionItem = dataItem.getNextSibling().getFirstChild();
									String optionName = optionItem.getNextSibling().getTextContent();
									switch (optionName) {
									// lst2 is replaced by a fresh vector before being filled and
									// appended, so entries do not share it.
									case "CCDefines":
										lst2 = new Vector<>();
										// Each round moves two siblings and takes the text of the
										// element after name, whatever its tag.
										while (optionItem.getNextSibling() != null) {
											optionItem = optionItem.getNextSibling();
											optionItem = optionItem.getNextSibling();
											if (optionItem.getNextSibling() != null) {
												inc1 = optionItem.getNextSibling().getTextContent();
												lst2.add(inc1);
											}
										}
										vect_vect.add(lst2);
										break;
									case "CCIncludePath2":
										lst2 = new Vector<>();
										while (optionItem.getNextSibling() != null) {
											optionItem = optionItem.getNextSibling();
											optionItem = optionItem.getNextSibling();
										
											if (optionItem.getNextSibling() != null) {
												inc1 = optionItem.getNextSibling().getTextContent();
												lst2.add(inc1);
											}
										}
										// A size of 1 means only the exclusion state is present,
										// so vid takes the defines slot. If CCDefines comes after
										// CCIncludePath2, the defines land at index 3 instead.
										if (vect_vect.size() == 1) {

										vect_vect.add(vid);
										}
										vect_vect.add(lst2);
										break;
									}
								}
								dataItem = dataItem.getNextSibling();
							}
						}
						optionsCursor = optionsCursor.getNextSibling();
					}
					// Returns after the first ICCARM settings element, even if another follows
					// among the siblings.
					return;
				}
			}
			node5 = node5.getNextSibling();
		}

	}

	@Override
	public Map<String, Vector<String>> getLinkAdditionalLibs() {
		// Maps configuration name to the ILINK IlinkAdditionalLibs paths, with empty entries
		// skipped.
		Map<String, Vector<String>> map = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			Vector<String> lst = new Vector<>();
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNextSibling().getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getNextSibling().getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("ILINK")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("IlinkAdditionalLibs")) {
												while (optionCursor.getNextSibling() != null) {
													optionCursor = optionCursor.getNextSibling();
													optionCursor = optionCursor.getNextSibling();
													if (optionCursor.getNextSibling() != null) {
														String lib =  optionCursor.getNextSibling().getTextContent();
														if(!lib.equals("")) {
															//replace $PROJ_DIR$ with nothing.
															String lib_transform = Functions.changeFileStructure(lib, '\\', Functions.separator.charAt(0));
															lib_transform = Functions.changeFileStructure(lib_transform, '/', Functions.separator.charAt(0));
															// Both slash kinds are converted before the
															// "$PROJ_DIR$" plus separator prefix is stripped, so
															// "$PROJ_DIR$\..\lib\x.a" becomes "../lib/x.a" with
															// "/" as separator.
															lib_transform = lib_transform.replace("$PROJ_DIR$" + Functions.separator, "");
														lst.add(lib_transform);
														}
													}
												}
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				map.put(conf, lst);
			}
		}
		return map;
	}

	@Override
	public Map<String, Vector<String>> getLDefines() {

		// Maps configuration name to the ILINK IlinkDefines texts, kept verbatim and including
		// empty ones.
		Map<String, Vector<String>> map = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			Vector<String> lst = new Vector<>();
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNextSibling().getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getNextSibling().getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("ILINK")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("IlinkDefines")) {
												while (optionCursor.getNextSibling() != null) {
													optionCursor = optionCursor.getNextSibling();
													optionCursor = optionCursor.getNextSibling();
													if (optionCursor.getNextSibling() != null) {
														String define =  optionCursor.getNextSibling().getTextContent();
														lst.add(define);
													}
												}
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				map.put(conf, lst);
			}
		}
		return map;
	}

	@Override
	public Map<String, String> getCPU() {

		// Maps configuration name to a core label chosen from the numeric state of the General
		// GFPUCoreSlave option. Missing or unlisted values leave null.
		Map<String, String> map = new HashMap<>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

			String cpu = null;
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("General")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("GFPUCoreSlave")) {
												// Walks the option's children from its first node.
												// Each state with a listed number sets cpu, so the
												// last matching state wins and unlisted numbers
												// change nothing. The scan has no break, so the
												// remaining options of the data element are still
												// checked.
												while (optionCursor.getNextSibling() != null) {

													String state = optionCursor.getNodeName();
													if (state.equals("state")) {
														String val = optionCursor.getTextContent();
														switch (val) {
														case "34":
															cpu = "Cortex-M0";
															break;
														case "36":
															cpu = "Cortex-M1";
															break;
														case "38":
															cpu = "Cortex-M3";
															break;
														case "39":
															cpu = "Cortex-M4";
															break;
														case "40":
															cpu = "Cortex-M4F";
															break;
														}
													}
													optionCursor = optionCursor.getNextSibling();
												}
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
				}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				map.put(conf, cpu);
			}
		}
		return map;
	}

	@Override
	public String getDestDirectory() {
		return null;
	}

	/*
	 * @description this methode looks for the CMSIS device include path in the given includes
	 */
	public String getCmsisDriversPath(Vector<String> includes) throws IOException{
		// Returns the parent of the first include whose path contains the device segment built
		// with the platform separator and whose last folder is Include. Returns "" when none
		// matches or the vector is empty.
		if(!includes.isEmpty()) {
		for(int i = 0;i < includes.size();i++) {
			String include = includes.elementAt(i);//check for cmsis driver 
			if(include.contains("CMSIS" + Functions.getSeparator() + "Device" + Functions.getSeparator() + "ST")) {
			String lastFolder = Functions.getFileName(include);
			if(lastFolder.equals("Include")) {
				return Functions.getParent(include);
			}
			}
			}
		}
		return "";
	}
	@Override
	public HashMap<String, String> getCmsisPath() throws IOException {
		HashMap<String, String> cmsisPathMap = new HashMap<String, String>();
		String cmsisinc = "";
		// getCIncludes parses the file again on every call, and getHALDriverPath, getLinkerFiles
		// and getStartupFiles all reach this method.
		Map<String, Vector<String>> includesMap = getCIncludes();
		if (!includesMap.isEmpty()) {
			for (String configName : includesMap.keySet()) {
				Vector<String> includes = includesMap.get(configName);
				for (int i = 0; i < includes.size(); i++) {
					String include = includes.elementAt(i);// check for cmsis driver
					if (include.contains("CMSIS")) {
						String lastFolder = Functions.getFileName(include);
						if (lastFolder.equals("Include")) {
							// This match works because getCIncludes has already converted
							// backslashes to the separator. A device include lies four levels
							// below the CMSIS directory, so ".../CMSIS/Device/ST/XYZ/Include"
							// leads to ".../CMSIS"; any other CMSIS include goes up one level. The
							// first match per configuration wins, a relative result is prefixed
							// with projectPath, and configurations with no match are absent from
							// the map.
							if (include.contains("Device" + Functions.separator + "ST")) {
								cmsisinc = Functions.getParent(include);
								cmsisinc = Functions.getParent(cmsisinc);
								cmsisinc = Functions.getParent(cmsisinc);
								cmsisinc = Functions.getParent(cmsisinc);
							} else {
								cmsisinc = Functions.getParent(include);
							}
							if (!new File(cmsisinc).isAbsolute()) cmsisinc = projectPath + Functions.separator + cmsisinc;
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
	public String getHeapAndStack(String mem) throws IOException {
		// Scans inputFile as plain text for the define symbol line of the requested size and
		// returns the last space-separated word of the last matching line. Returns "" when mem is
		// neither "stack" nor "heap", when nothing matches, or when inputFile is empty.
		String ret = "";
		Vector<String> linelts = new Vector<>();
		BufferedReader reader = null;       
				if(!inputFile.equals(""))
		reader = new BufferedReader(new FileReader(new File(inputFile)));

		if (reader != null) {
			String line;
			while ((line = reader.readLine()) != null) {
				// find the size of the stack
				if (mem.equals("stack")) {
					if (line.contains("__ICFEDIT_size_cstack__")) {
						if (line.contains("define")) {
							if (line.contains("symbol")) {
								if (line.contains("=")) {
									// For "define symbol __ICFEDIT_size_cstack__ = 0x400;" the
									// last word is "0x400;", semicolon included, because the line
									// is split only on spaces.
									String[] words = line.split(" ");
									int i = 0;
									for (; i < words.length; i++) {
										linelts.add(words[i]);
									}
								}
							}
						}
					}
				}
				// find the size of the heap
				if (mem.equals("heap")) {
					if (line.contains("__ICFEDIT_size_heap__")) {
						if (line.contains("define")) {
							if (line.contains("symbol")) {
								if (line.contains("=")) {

									String[] words = line.split(" ");
									int i = 0;
									for (; i < words.length; i++) {
										linelts.add(words[i]);
									}

								}
							}

						}
					}
				}
				// ret is refreshed after every line while linelts keeps growing, so the final
				// value is the last word of the last match.
				if(!linelts.isEmpty()) {
				ret = linelts.lastElement();
			}
			}
			reader.close();

		}
		return ret;
	}

	@Override
	public String getFlashloader(String config) {
		// Returns the text of the element after name in the C-SPY FlashLoadersV3 option of the
		// configuration named config. It returns at the first match, and "" when there is none.
		String ret = "";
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String conf = current.getNodeName();
			// There is no parent test here. Any configuration element is examined, and it is used
			// only when its first element's text equals config.
			if(conf.equals("configuration")) {
				Node confnode = current.getFirstChild();
				String confname = confnode.getNextSibling().getTextContent();
				if(confname.equals(config)) {
			for (Node child = current.getFirstChild(); child != null; child = child.getNextSibling()) {

				String nodeName = child.getNodeName();
				if (nodeName.equals("settings")) {

					String settingname = child.getFirstChild().getNextSibling().getTextContent();
					if (settingname.equals("C-SPY")) {
						// Walks every child from the first one, so whitespace nodes fail the name
						// tests and are passed over.
						for (Node node = child.getFirstChild(); node != null; node = node.getNextSibling()) {
							String data = node.getNodeName();
							if (data.equals("data")) {
								for (Node node1 = node.getFirstChild(); node1 != null; node1 = node1.getNextSibling()) {
									String opt = node1.getNodeName();
									if (opt.equals("option")) {
										Node nameNode = node1.getFirstChild();
										nameNode = nameNode.getNextSibling();
										String name = nameNode.getTextContent();
										// valueNode is two siblings after name, which is the
										// element that follows it.
										Node valueNode = nameNode.getNextSibling();
										valueNode = valueNode.getNextSibling();
										if (name.equals("FlashLoadersV3")) {
										return valueNode.getTextContent();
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
		}
		return ret;

	}

	@Override
	public Map<String, Map<String, String>> getOutputDirectory() {

		// Maps configuration name to a map holding "Exe" and, when their values are non-empty,
		// "Obj" and "List".
		Map<String, Map<String, String>> ret = new HashMap<>();
		try {
			String path2outDir = "/project/configuration/settings/data/option[name='ExePath']/state";//travers the tree until arriving to the definition of exePath, afterwards, we will look for ListPath and ObjPath.
			
			// Each ExePath state in the document gives one entry.
			NodeList nodeList = (NodeList) xPath.compile(path2outDir).evaluate(xmlDocument, XPathConstants.NODESET);
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node exePathNode = nodeList.item(i);
					String outDir = ((Element) exePathNode).getTextContent();
					Map<String, String> out = new HashMap<>();
					out.put("Exe", outDir);
					// The search for ObjPath and ListPath starts after the ExePath option. It
					// stops once both have been seen, even if a value was empty.
					Node node1 = exePathNode.getParentNode().getNextSibling();
					boolean obj = false;
					boolean list = false;
					while (node1 != null) {
						String opt = node1.getNodeName();
						if (opt.equals("option")) {
							Node nameNode = node1.getFirstChild();
							nameNode = nameNode.getNextSibling();
							String name = nameNode.getTextContent();
							Node valueNode = nameNode.getNextSibling();
							valueNode = valueNode.getNextSibling();
							String state = valueNode.getNodeName();
							if (name.equals("ObjPath") && state.equals("state")) {
								obj = true;
								if (!valueNode.getTextContent().equals("")) {
									out.put("Obj", valueNode.getTextContent());
								
								}
							} else {
								if (name.equals("ListPath") && state.equals("state")) {
									list = true;
									if (!valueNode.getTextContent().equals("")) {
										out.put("List", valueNode.getTextContent());
									}
								}
							}
						}
						if (obj & list) {
							break;
						}
						node1 = node1.getNextSibling();
					}
					// Four steps up from state (option, data, settings) reach the configuration
					// element. Its first name descendant in document order is its own name
					// element.
					String configName = ((Element) exePathNode.getParentNode().getParentNode().getParentNode().getParentNode()).getElementsByTagName("name").item(0).getTextContent();
					if (!configName.equals("")) {
						ret.put(configName, out);
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public Map<String, String> getOutputName() {
		// Maps configuration name to the IlinkOutputFile state text. If a configuration name
		// repeats, the last value is kept.
		Map<String, String> ret = new HashMap<>();
		// Get all the IlinkOutputFile iar options
		try {
			String path2outName = "/project/configuration/settings/data/option[name='IlinkOutputFile']/state";
			NodeList nodeList = (NodeList) xPath.compile(path2outName).evaluate(xmlDocument, XPathConstants.NODESET);
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node outNameNode = nodeList.item(i);
					String outName = ((Element) outNameNode).getTextContent();
					String configName = ((Element) outNameNode.getParentNode().getParentNode().getParentNode().getParentNode()).getElementsByTagName("name").item(0).getTextContent();
					if (!configName.equals("")) {
						ret.put(configName, outName);
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public String getDDFfile(String config) {
		// Same search as getFlashloader, for the MemFile option of the C-SPY settings.
		String ret = "";
		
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String conf = current.getNodeName();
			if(conf.equals("configuration")) {
			Node confnode = current.getFirstChild();
			String confname = confnode.getNextSibling().getTextContent();
			if(confname.equals(config)) {
			for (Node child = current.getFirstChild(); child != null; child = child.getNextSibling()) {

				String nodeName = child.getNodeName();
				if (nodeName.equals("settings")) {

					String settingname = child.getFirstChild().getNextSibling().getTextContent();
					if (settingname.equals("C-SPY")) {
						for (Node node = child.getFirstChild(); node != null; node = node.getNextSibling()) {
							String data = node.getNodeName();
							if (data.equals("data")) {
								for (Node node1 = node.getFirstChild(); node1 != null; node1 = node1.getNextSibling()) {
									String opt = node1.getNodeName();
									if (opt.equals("option")) {
										Node nameNode = node1.getFirstChild();
										nameNode = nameNode.getNextSibling();
										String name = nameNode.getTextContent();
										Node valueNode = nameNode.getNextSibling();
										valueNode = valueNode.getNextSibling();
										if (name.equals("MemFile")) {
										return valueNode.getTextContent();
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
		}
		
		return ret;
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

	/*
	 * @description this method sets a map containing the icf file for each configuration
	 */
	private void setConfigIcfMap(){
		try {
			String path2icf = "/project/configuration/settings/data/option[name='IlinkIcfFile']/state";
			NodeList nodeList = (NodeList) xPath.compile(path2icf).evaluate(xmlDocument, XPathConstants.NODESET);
			if (nodeList != null && nodeList.getLength() > 0) {
				// The map is created only when at least one state is found, so configIcfMap stays
				// null otherwise.
				configIcfMap = new HashMap<String, String>();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node icfNode = nodeList.item(i);
					String icfPath = ((Element) icfNode).getTextContent();
					String configName = "";
					boolean foundConfigNode = false;
					Node parentNode = icfNode.getParentNode();
					// Climbs from the state to the nearest configuration ancestor and takes its
					// first name descendant. A state outside any configuration leaves the name
					// empty and is not stored.
					while (!foundConfigNode & parentNode != null) {
						if (parentNode.getNodeName().equals(("configuration"))) {
							foundConfigNode = true;
							Element element = (Element) parentNode;
							configName = element.getElementsByTagName("name").item(0).getTextContent();
						} else {
							parentNode = parentNode.getParentNode();
						}
					}
					if (configName != "") {
						// An empty linker path adds a warning. It is checked against existing
						// warnings so repeated loads do not add it twice.
						if(icfPath.equals("") && ! result.getWarnings().contains("No linker file is defined for configuration " + configName + ". Can not get the memory regions")) {
							result.AddWarning("No linker file is defined for configuration " + configName + ". Can not get the memory regions");
						}
						// Empty paths are stored too, so the heap and stack lookups still get a
						// key for the configuration.
						configIcfMap.put(configName, icfPath);
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Map<String, String> getHeapSize() throws IOException {
		// Maps configuration name to the heap size text from that configuration's linker file.
		// Returns null when no linker file option exists, and a value is null when the size could
		// not be read.
		String heapValue;
		Map<String, String> heapSize = null;
		// Loads configIcfMap on first use. The same map serves getStackSize and
		// getLinkerFromProjectFile.
		if(configIcfMap == null) {
			setConfigIcfMap();	
		}
		if(configIcfMap != null && !configIcfMap.isEmpty()) {
			heapSize = new HashMap<String, String>();
			for(String configName : configIcfMap.keySet()) {
				String icfPath = configIcfMap.get(configName);
				heapValue = getHeapFromLinkerFile (icfPath);
				heapSize.put(configName, heapValue);
			}
		}
		return heapSize;
	}

	private String getHeapFromLinkerFile(String linkerFile) throws FileNotFoundException, IOException {
		// Resolves the linker path and returns the value of the first __ICFEDIT_size_heap__ define
		// symbol line, or null.
		String heap = null;
		BufferedReader reader = null;
		// A path under the toolkit directory variable is not read. A warning is added once and the
		// fixed value below is returned.
		if (linkerFile.contains("$TOOLKIT_DIR$")) {
			if(!result.getWarnings().contains("The EWARM toolkit icf file is used")) {
				result.AddWarning("The EWARM toolkit icf file is used");
			}
			return "0x800";
		}else {
			// $PROJ_DIR$ is replaced by the directory of the project file.
			if (linkerFile.contains("$PROJ_DIR$")) {
				String linkerfullpath = Functions.getParent(inputFile);
				linkerFile = linkerFile.replace("$PROJ_DIR$", linkerfullpath);
			}
			if (!linkerFile.equals("")) {
				// The existence check uses the converted full path, but the file actually read is
				// the one with the same file name directly in the project file's directory. Only
				// the name returned by Functions.getFileName is joined to that directory.
				if (new File(Functions.changeFileStructure(linkerFile, '\\', Functions.separator.charAt(0))).isFile()) {
					String projDir = Functions.getParent(inputFile);
					linkerFile = Functions.getFileName(linkerFile);
					linkerFile = projDir + Functions.getSeparator() + linkerFile;
						reader = new BufferedReader(new FileReader(new File(linkerFile)));
						if (reader != null) {
							String line;
							while ((line = reader.readLine()) != null) {
									if (line.contains("__ICFEDIT_size_heap__")) {
										if (line.contains("define")) {
											if (line.contains("symbol")) {
												if (line.contains("=")) {
													// For "define symbol __ICFEDIT_size_heap__ = 0x200;"
													// the semicolon is dropped, the part after "=" is "
													// 0x200", and the stored value is "0x200".
													line = line.replace(";", "");
													String[] words = line.split("=");
													heap = words[1];
													heap = heap.trim();
													break;
												}
											}
										}
								}
							}
							reader.close();
						}

					
				}
			}

		}
		return heap;
	}

	@Override
	public Map<String, String> getStackSize() throws IOException {
		// Same as getHeapSize, but for the stack size, using the same lazily loaded configIcfMap.
		String stackValue;
		Map<String, String> stackSize = null;
		if(configIcfMap == null) {
			setConfigIcfMap();	
		}
		if(configIcfMap != null && !configIcfMap.isEmpty()) {
			stackSize = new HashMap<>();
			for(String configName : configIcfMap.keySet()) {
				String icfPath = configIcfMap.get(configName);
				stackValue = getStackFromLinkerFile (icfPath);
				stackSize.put(configName, stackValue);
			}
		}
		return stackSize;
	}

	private String getStackFromLinkerFile(String linkerFile) throws FileNotFoundException, IOException {
		// Same path resolution as getHeapFromLinkerFile, reading __ICFEDIT_size_cstack__ instead;
		// "... = 0x400;" yields "0x400".
		String stack = null;
		BufferedReader reader = null;
		if (linkerFile.contains("$TOOLKIT_DIR$")) {
			if(!result.getWarnings().contains("The EWARM toolkit icf file is used")) {
				result.AddWarning("The EWARM toolkit icf file is used");
			}
			return "0x800";
		}else {
			if (linkerFile.contains("$PROJ_DIR$")) {
				String linkerfullpath = Functions.getParent(inputFile);
				linkerFile = linkerFile.replace("$PROJ_DIR$", linkerfullpath);
			}
			if (!linkerFile.equals("")) {
				if (new File(Functions.changeFileStructure(linkerFile, '\\', Functions.separator.charAt(0))).isFile()) {
					String projDir = Functions.getParent(inputFile);
					linkerFile = Functions.getFileName(linkerFile);
					linkerFile = projDir + Functions.getSeparator() + linkerFile;
						reader = new BufferedReader(new FileReader(new File(linkerFile)));
						if (reader != null) {
							String line;
							while ((line = reader.readLine()) != null) {
									if (line.contains("__ICFEDIT_size_cstack__")) {
										if (line.contains("define")) {
											if (line.contains("symbol")) {
												if (line.contains("=")) {
													line = line.replace(";", "");
													String[] words = line.split("=");
													stack = words[1];
													stack = stack.trim();
													break;
												}
											}
										}
								}
							}
							reader.close();
						}

					
				}
			}

		}
		return stack;
	}

	@Override
	public HashMap<String, String> getHALDriverPath() throws IOException {
		// Returns the same directories as getCmsisPath.
		return getCmsisPath();
	}

	@Override
	public Map<String, String> getDeviceBoard() throws IOException {
		return null;
	}

	@Override
	public Map<String, String> getMemoryAccessInterface() {
		// Maps configuration name to the raw IlinkIcfOverride state text. The configuration is
		// found by climbing to the configuration ancestor as setConfigIcfMap does, and the text is
		// not interpreted.
		Map<String, String> memAccessInterace = new HashMap<String, String>();
		try {
			String path2LinkIcf = "/project/configuration/settings/data/option[name='IlinkIcfOverride']/state";
			NodeList nodeList = (NodeList) xPath.compile(path2LinkIcf).evaluate(xmlDocument, XPathConstants.NODESET);
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node linkIcfNode = nodeList.item(i);
					String linkIcf = ((Element) linkIcfNode).getTextContent();
					String configName = "";
					boolean foundConfigNode = false;
					Node parentNode = linkIcfNode.getParentNode();
					while (!foundConfigNode & parentNode != null) {
						if (parentNode.getNodeName().equals(("configuration"))) {
							foundConfigNode = true;
							Element element = (Element) parentNode;
							configName = element.getElementsByTagName("name").item(0).getTextContent();
						} else {
							parentNode = parentNode.getParentNode();
						}
					}
					if (!configName.equals("")) {
						memAccessInterace.put(configName, linkIcf);
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return memAccessInterace;
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getSourceEntries() {
		return null;
	}

	@Override
	public LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions() throws IOException {
		// Maps configuration name to region name to [access, start address, size in KB]. Every
		// configuration in the linker map gets an entry, which is empty when its linker file
		// cannot be resolved or read.
		LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memReg = new LinkedHashMap<>();
		// Get all the memory sections declaration from the linkerfiles
		// The memory map information is stored in the linker file.
		Map<String, String> linkerFromProject = getLinkerFromProjectFile();
		if(linkerFromProject != null && !linkerFromProject.isEmpty()) {
			for (String configName : linkerFromProject.keySet()) {
			LinkedHashMap<String, Vector<String>> mem = new LinkedHashMap<>();
			String icfPath = linkerFromProject.get(configName);
			// Backslashes are converted before $PROJ_DIR$ is replaced, so the existence check sees
			// a platform path.
			icfPath = Functions.changeFileStructure(icfPath, '\\', Functions.separator.charAt(0));
			BufferedReader reader = null;
			if (icfPath.contains("$PROJ_DIR$")) {
				String linkerfullpath = Functions.getParent(inputFile);
				linkerfullpath = Functions.changeFileStructure(linkerfullpath, '\\', Functions.separator.charAt(0));
				icfPath = icfPath.replace("$PROJ_DIR$", linkerfullpath);
			}
			if (!icfPath.equals("")) {
				// get file linker name .
				if (new File(icfPath).isFile()) {
					String projDir = Functions.getParent(inputFile);
					icfPath = Functions.getFileName(icfPath);
					icfPath = projDir + Functions.getSeparator() + icfPath; // check for the reader linker file in the
																			// project path
					reader = new BufferedReader(new FileReader(new File(icfPath))); // get file reader
					if (reader != null) {
						String line;
						String memory_infos = "";
						String memName;
						Vector<String> vect_of_start_end;
						LinkedHashMap<String, Vector<String>> mem_tmp = new LinkedHashMap<>();
						vect_of_start_end = new Vector<>();
						while ((line = reader.readLine()) != null) {

							// Only region defines with a hex value after "=" and whitespace are
							// used. Two such values in a row form one region, named after the
							// second line's symbol.
							if (line.startsWith("define symbol __ICFEDIT_region_")) {
								if (line.matches(".+=\\s+0x.*")) {
									line = line.replaceFirst(";.*$", ""); // remove the comment at the end of the line (if exists)
									String[] words = line.split("=");
									memory_infos = words[1];
									memory_infos = memory_infos.trim();
									vect_of_start_end.add(memory_infos);
									// The symbol is the third space-separated word;
									// "__ICFEDIT_region_RAM_end__" gives "RAM". Extra spaces after
									// the symbol do not shift that index.
									memName = line.split(" ")[2].replace("__ICFEDIT_region_", "").replace("_start__","").replace("_end__", "");
									// A start line followed by its end line stores [start, end].
									// Values are paired only by their order in the file, not by
									// name.
									if (vect_of_start_end.size() == 2) {
										mem_tmp.put(memName, vect_of_start_end);
										vect_of_start_end = new Vector<>();
									}
								}
							}
							if(line.contains("*-Sizes-*")) { //we assume that the memory definitions are before the "Sizes" comment so we can stop searching here.
								break;
							}
						}
						reader.close();
						for (String st : mem_tmp.keySet()) {
							Vector<String> memInfo = mem_tmp.get(st);
							String start_mem = memInfo.elementAt(0);
							String end_mem = memInfo.elementAt(1);
							long int_start_ram = 0;
							long int_end_ram = 0;
							long int_size_ram = 0;
							String hex_size_ram = "";
							String saddress = "";
							Vector<String> memoryData = new Vector<>();
							if (start_mem != null && !start_mem.isEmpty() && end_mem != null && !end_mem.isEmpty()) {
								start_mem = start_mem.replace("0x", "");
								end_mem = end_mem.replace("0x", "");
								// After "0x" is removed, the digits are parsed as base-16 longs.
								int_start_ram = Long.parseLong(start_mem, 16);
								int_end_ram = Long.parseLong(end_mem, 16);
								// The end address is inclusive: start 0x20000000 and end
								// 0x2001FFFF give 0x20000 / 1024 = 128. Integer division drops any
								// partial kilobyte.
								int_size_ram = ((int_end_ram - int_start_ram + 1) / 1024); // size in KB.
								saddress = start_mem;
								hex_size_ram = Long.toString(int_size_ram);
								// Names containing RAM get "xrw" and all others get "rx". The
								// example above gives ["xrw", "0x20000000", "128"], with the size
								// as a decimal count.
								if(st.contains("RAM"))
								memoryData.add("xrw");
								else
									memoryData.add("rx");
								memoryData.add("0x" + saddress);
								memoryData.add(hex_size_ram);
							}
							// mem_tmp is a LinkedHashMap, so regions keep the order of the linker
							// file.
							mem.put(st, memoryData);
						}
					}
				}
			}
			memReg.put(configName, mem);
		}
		}
		return memReg;
	}

	@Override
	public Map<String, String> getLinkerFromProjectFile() throws IOException  {
		// Loads configIcfMap on the first call. The returned map may be null and is the instance
		// held by this parser.
		if(configIcfMap == null) {
			setConfigIcfMap();	
		}
		return configIcfMap;
	}

	@Override
	public HashMap<String, Vector<String>> getLinkerFiles(String destToolchain) throws IOException {
		// Maps configuration name to full linker-file paths. The device name comes from
		// getDeviceType, with optional core and boot mode; it is looked up in Families, and each
		// result is prefixed with the directory from getCmsisPath. Returns null when no device is
		// known.
		HashMap<String, Vector<String>> linkerFilesMap = null;
		// getDeviceDataBase supplies the database passed to every Families lookup.
		String db = getDeviceDataBase();

		Map<String, String> mcuMap = getDeviceType();
		if (mcuMap != null && !mcuMap.isEmpty()) {
			linkerFilesMap = new HashMap<>();
			HashMap<String, String> cmsisPathMap = getCmsisPath();
			for (String configName : mcuMap.keySet()) {
				String deviceName = mcuMap.get(configName);
				// The core comes from the constructor's map. For chip "ABC_CM7", getDeviceType
				// gives "ABC" and this gives "CM7".
				String cpuCore = cpuCoreByConfig.get(configName);
				String bootMode = bootModeByConfig.get(configName);
				String linkerParentPath = cmsisPathMap.get(configName);
				// Configurations without a CMSIS directory get no entry.
				if (linkerParentPath == null) continue;
				try {
					Vector<String> linkerFiles = null;
					// The Families overload depends on what is known: core and boot mode, core
					// only, or the device alone.
					if (cpuCore != null) {
						if (bootMode != null && !bootMode.equals("")) {
								linkerFiles = Families.getLinkerFile(deviceName, cpuCore, bootMode, destToolchain, db);
						} else {
							linkerFiles = Families.getLinkerFile(deviceName, cpuCore, destToolchain, db);
						}
					} else {
							linkerFiles = Families.getLinkerFile(deviceName, destToolchain, db);
					}
					if (linkerFiles != null) {
						Vector<String> linkerFiles_fullPath = new Vector<>();
						for (String linker : linkerFiles) {
							// Each file name is appended to the CMSIS directory, and both slash
							// kinds are then turned into the platform separator.
							linker = linkerParentPath + Functions.getSeparator().charAt(0) + linker;
							linker = Functions.changeFileStructure(linker, '/', Functions.getSeparator().charAt(0));
							linker = Functions.changeFileStructure(linker, '\\', Functions.getSeparator().charAt(0));
							linkerFiles_fullPath.add(linker);
						}
						linkerFilesMap.put(configName, linkerFiles_fullPath);
					}
				} catch (XPathExpressionException ex) {
					// A lookup failure is logged, and only that configuration is left out.
					Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		return linkerFilesMap;
	}

	@Override
	public HashMap<String, Vector<String>> getStartupFiles(String destToolchain) throws IOException {
		// Works like getLinkerFiles but without core or boot mode. Returns null when no device is
		// known, and an empty map when no configuration has a CMSIS directory.
		HashMap<String, Vector<String>> startupFilesMap = null;
		Map<String, String> mcuMap = getDeviceType();
		if (mcuMap != null && !mcuMap.isEmpty()) {
			startupFilesMap = new HashMap<>();
			HashMap<String, String> cmsisPathMap = getCmsisPath();
			if (!cmsisPathMap.isEmpty()) {
				for (String configName : mcuMap.keySet()) {
					String deviceName = mcuMap.get(configName);
					String startupParentPath = cmsisPathMap.get(configName);
					if (startupParentPath == null) continue;
					try {
						Vector<String> startupFiles = Families.getStartupFile(deviceName,destToolchain , devicedb);

						if (startupFiles != null) {
							Vector<String> startupFiles_fullPath = new Vector<>();
							for(String startupPath: startupFiles) {
								startupPath = startupParentPath + Functions.getSeparator() + startupPath;
								startupPath = Functions.changeFileStructure(startupPath, '/', Functions.getSeparator().charAt(0));
								startupPath = Functions.changeFileStructure(startupPath, '\\', Functions.getSeparator().charAt(0));
								startupFiles_fullPath.add(startupPath);
							}
							startupFilesMap.put(configName, startupFiles_fullPath);
						} else {
							// A device with no startup file in the database is reported on stdout
							// and as a warning, and its configuration gets no entry.
							System.out.println("No startup file defined in database for device " + deviceName);
							result.AddWarning("No startup file defined in database for device " + deviceName);
						}
					} catch (XPathExpressionException ex) {
						Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			}
		}
		return startupFilesMap;
	}

	@Override
	public String getProjectNature() {
		// Reflects any .cpp files seen by an earlier getFiles or getGroups call. Before those
		// calls it holds whatever the superclass set.
		return projectNature;
	}
	@Override
	public Map<String, String> getCpuCoreByConfig() throws IOException {
		// Maps configuration name to "CM4" for a chip ending in _CM4 or _M4, or "CM7" for one
		// ending in _CM7. Other chips are left out. The local map shadows the field, and the
		// constructor assigns the field from this result.
		Map<String, String> cpuCoreByConfig = new HashMap<String, String>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Element root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

			String chipName = null;
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parentName = parent.getNodeName();
			if(config.equals("configuration") && parentName.equals("project")) {
				// configName is picked up from the name element the cursor starts on, so it is set
				// before any settings element is reached.
				String configName = "";
				Node cursor = current.getFirstChild();

				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("General")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
										String childName = dataCursor.getNextSibling().getNodeName();
										if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if(optionName.equals("OGChipSelectEditMenu")) {
												optionCursor = optionCursor.getNextSibling().getNextSibling();
												String dev = optionCursor.getNextSibling().getTextContent();
												String[] parts = dev.split("\t");
												if(parts.length > 0) {
													chipName = parts[0].toString();
													}else {
														chipName = dev;
												}
												String cpuCoreUser = "";
												// The suffixes are tested only at the end of the
												// name, while getDeviceType strips them wherever
												// they occur.
												if (chipName.endsWith("_CM4") || chipName.endsWith("_M4")) {
													cpuCoreUser = "CM4";
												} else {
													if (chipName.endsWith("_CM7")) {
														cpuCoreUser = "CM7";
													}
												}
												if (!cpuCoreUser.equals("")) {
													cpuCoreByConfig.put(configName, cpuCoreUser);
												}
												break ;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}else
						if(nodeName.equals("name")) {
							configName = cursor.getTextContent();
						}
					cursor = cursor.getNextSibling();
				}
				} 
				}
		return cpuCoreByConfig;
	}
	

	/*
	 * @description this methode browses the project file to fill the structure containing all the information about the groups
	 * contained in the project
	 */
	@Override
	public Vector<IGroup> getGroups() {
		// Builds the group tree level by level. /project/group comes first, then one more /group
		// per round until a level is empty, so a parent is inserted before its subgroups and
		// insertGroup can find it. Libraries from getLinkAdditionalLibs are then added as extra
		// groups.
		Vector<IGroup> groups = new Vector<>();
		try {
			String path2group = "/project/group";


			NodeList groupNodes = (NodeList) xPath.compile(path2group).evaluate(xmlDocument, XPathConstants.NODESET);

			if (groupNodes != null && groupNodes.getLength() > 0) {
				while (groupNodes.getLength() > 0) {
					for (int i = 0; i < groupNodes.getLength(); i++) {// get the name of the group and according to this name, we fullfill each structure for each group.
						Node groupNode = groupNodes.item(i);
						Group groupObj = new Group();
						// getElementsByTagName searches all descendants; item(0) is the group's
						// own name when that element comes first.
						Node groupNameNode =((Element) groupNode).getElementsByTagName("name").item(0);
						String groupName = groupNameNode.getTextContent();
						// path2SubGroup narrows the level path to this group's name, and each
						// ancestor met on the way up pins one more step by name.
						// "/project/group/group/group[name='C']" becomes
						// "/project/group[name='A']/group[name='B']/group[name='C']", because the
						// leftmost "group/group[" is replaced each time.
						String path2SubGroup = path2group + "[name='" + groupName + "']";
						groupObj.setName(groupName);
						String groupID = groupName;
						Node groupParent = groupNode.getParentNode();
						while (groupParent != null) {
							if (groupParent.getNodeName().equals("group")) {
								Element element = (Element) groupParent;
								Node prntGroupNameNode =element.getElementsByTagName("name").item(0);
								String parentName = prntGroupNameNode.getTextContent();
								// groupID joins ancestor names with "/", each prepended in turn,
								// giving "A/B/C".
								groupID = parentName + "/" + groupID;
								path2SubGroup = path2SubGroup.replaceAll("group\\/group\\[", "group" + "[name='" + parentName + "']" + "/group" + "[");
							}
							groupParent = groupParent.getParentNode();
						}
						groupObj.setGroupID(groupID);
						String path2groupfile = path2SubGroup + "/file";
						NodeList groupFileNodes = (NodeList) xPath.compile(path2groupfile).evaluate(xmlDocument, XPathConstants.NODESET);
						if (groupFileNodes.getLength() > 0) {
							groupObj.setFiles(new Vector<>());
							for (int j = 0; j < groupFileNodes.getLength(); j++) {
								Node groupFileNode = groupFileNodes.item(j);// get each file from the group file
								project.File fileObj = new project.File();
								Node groupFileNameNode =((Element) groupFileNode).getElementsByTagName("name").item(0);
								if(!(groupFileNameNode == null)) {
									String groupFilePath = groupFileNameNode.getTextContent();
								// Files named portasm.s, or whose names contain "startup_", are
								// left out of the groups.
								if (!Functions.getFileName(groupFilePath).equals("portasm.s") & !Functions.getFileName(groupFilePath).contains("startup_")) {
									String groupFilePath_transform = Functions.changeFileStructure(groupFilePath, '\\', Functions.separator.charAt(0));
									groupFilePath_transform = Functions.changeFileStructure(groupFilePath_transform, '/', Functions.separator.charAt(0));
									// Both slash kinds become the platform separator, doubled
									// slashes collapse, and the "$PROJ_DIR$" prefix is removed
									// next. With "/" as separator, "$PROJ_DIR$\..\Src\main.c"
									// becomes "../Src/main.c".
									groupFilePath_transform = groupFilePath_transform.replaceAll("\\/\\/", "\\/");
									// remove the $PROJ_DIR$ prefix
									groupFilePath_transform = groupFilePath_transform.replace("$PROJ_DIR$" + Functions.separator, "");
									String extension = Functions.getExtension(groupFilePath_transform);
									if(extension.equals(".cpp")) projectNature = "Cpp";
									// Type codes are set by extension: .c and .cpp get "1", .lib
									// and .a get "4", .txt gets "5". Other extensions leave the
									// type unset.
									switch (extension) {
										case ".cpp" :
										case ".c" :
											fileObj.setType("1");
											break;
										case ".lib" :
										case ".a" :
											fileObj.setType("4");
											break;
										case ".txt" :
											fileObj.setType("5");
											break;
									}
									fileObj.setPath(groupFilePath_transform);
									fileObj.setName(Functions.getFileName(groupFilePath));
									// Retrieve the configurations that the file is excluded on.
									String path2excludedCfg_f = path2groupfile + "[name='" + groupFilePath + "']/excluded/configuration";
									// The file is selected by its unconverted name text, matching
									// the name element as written in the project file.
									NodeList excludedCfgNodes_f = (NodeList) xPath.compile(path2excludedCfg_f).evaluate(xmlDocument, XPathConstants.NODESET);
									if (excludedCfgNodes_f.getLength() > 0) {
										fileObj.setExcludedConfigs(new Vector<>());
										for (int k = 0; k < excludedCfgNodes_f.getLength(); k++) {
											fileObj.getExcludedConfigs().add(excludedCfgNodes_f.item(k).getTextContent());
										}
									}
									if(!fileExist(fileObj, groupObj)) groupObj.getFiles().add(fileObj);//if a file is already exist then do not store it
								}
							}
						}}
						// Retrieve the configurations that the group is excluded on.
						String path2excludedCfg_g = path2SubGroup + "/excluded/configuration";
						NodeList excludedCfgNodes_g = (NodeList) xPath.compile(path2excludedCfg_g).evaluate(xmlDocument, XPathConstants.NODESET);
						if (excludedCfgNodes_g.getLength() > 0) {
							groupObj.setExcludedConfigs(new Vector<>());
							for (int k = 0; k < excludedCfgNodes_g.getLength(); k++) {
								groupObj.getExcludedConfigs().add(excludedCfgNodes_g.item(k).getTextContent());
							}
						}
						// insertGroup files the group under its parent by groupID, or at top level
						// if no parent matches.
						insertGroup(groupObj, groups);
					}
					path2group = path2group + "/group";
					// Evaluating one level deeper ends the loop once no groups exist at that
					// depth.
					groupNodes = (NodeList) xPath.compile(path2group).evaluate(xmlDocument, XPathConstants.NODESET);
				}
			}
			Map<String, Vector<String>> libs = getLinkAdditionalLibs();
			if(!libs.isEmpty()) {
				for(String conf : libs.keySet()) {
					if(!libs.get(conf).isEmpty()) {
						for(String libPath : libs.get(conf)) {
							Group libGrpObj = new Group();
							// Each library path gives a one-file group. Its ID is the parent
							// directory with "../" removed, and its name comes from
							// Functions.getFirstParent. A library listed in several configurations
							// is inserted once per configuration.
							String gId = Functions.getParent(libPath).replaceAll("\\.\\./", "");
							String gName = Functions.getFirstParent(libPath);
							libGrpObj.setName(gName);
							libGrpObj.setGroupID(gId);
							project.File fileObj = new project.File();
							fileObj.setName(Functions.getFileName(libPath));
							String groupFilePath_transform = Functions.changeFileStructure(libPath, '\\', Functions.separator.charAt(0));
							groupFilePath_transform = Functions.changeFileStructure(groupFilePath_transform, '/', Functions.separator.charAt(0));
							fileObj.setPath(groupFilePath_transform);
							libGrpObj.setFiles(new Vector<>());
							libGrpObj.getFiles().add(fileObj);
							insertGroup(libGrpObj, groups);
						}
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
		}
		return groups;
	}

	/**
	 * Returns true when the group already holds a file with the same name and path. The caller
	 * runs it only after setFiles, so the group's file list exists.
	 */
	private boolean fileExist(project.File fileObj, Group groupObj) {
		for(IFile fg : groupObj.getFiles()) {
			if(fileObj.getName().equals(fg.getName()) &&  fileObj.getPath().equals(fg.getPath()))
				return true;
		}
		return false;
	}
	//insert the group in his parent group
	private void insertGroup(IGroup groupObj, Vector<IGroup> groups) {
		if (groups.isEmpty()) {
			groups.add(groupObj);
		} else {
			boolean insert = false;
			// The while body runs once, because every path through it sets insert.
			while (!insert) {
				// A group is a direct child of grp when grp's ID plus "/" plus its name equals its
				// ID. Otherwise, if its ID without the trailing name starts with grp's ID plus "/",
				// the search descends into grp's subgroups. For example, "App/Drivers/Hal" descends into
				// "App" and is added under "App/Drivers".
				for (IGroup grp : groups) {
					String test = grp.getGroupID() + "/" + groupObj.getName();
					if (test.equals(groupObj.getGroupID())) {
						if (grp.getSubGroups() == null) {
							grp.setSubGroups(new Vector<>());
						}
						grp.getSubGroups().add(groupObj);
						insert = true;
						break;
					} else {
						// The trailing name is removed with replaceAll, which treats the name as a
						// regular expression.
						if (groupObj.getGroupID().replaceAll(groupObj.getName() + "$", "").startsWith(grp.getGroupID() + "/")) {
							// A prefix match on a group without subgroups does not descend. The
							// search moves on to the next group and may end with a top-level
							// insert.
							if (grp.getSubGroups() != null) {
								insertGroup(groupObj, grp.getSubGroups());
								insert = true;
								break;
							}
						}
					}

				}
				if (!insert) {
					groups.add(groupObj);
					insert = true;
				}
			}
		}
	}

	@Override
	public Map<String, Vector<String>> getOutputConvertor() throws IOException {
		// Maps configuration name to [format, output file] from the OBJCOPY OOCOutputFormat and
		// OOCOutputFile options. The vector stays empty unless both options are found.
		Map<String, Vector<String>> ouputConvertorByConfig = new HashMap<String, Vector<String>>();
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
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT,
				allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String config = current.getNodeName();
			Node parent = current.getParentNode();
			String parent_name = parent.getNodeName();
			if(config.equals("configuration") && parent_name.equals("project")) {
				Vector<String> outputConvertor = new Vector<String>();
				boolean foundOutformat = false;
				boolean foundOutfile = false;
				String format = "0";
				String outFile = "";
				Node cursor = current.getFirstChild();
				cursor = cursor.getNextSibling();
				while (cursor.getNextSibling() != null) {
					String nodeName = cursor.getNodeName();
					if (nodeName.equals("settings")) {
						Node node1 = cursor.getFirstChild();
						String settingName = node1.getNextSibling().getTextContent();
						if (settingName.equals("OBJCOPY")) {
							for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
								String tagName = node1.getNextSibling().getNodeName();
								if (tagName.equals("data")) {
									Node dataCursor = node1.getNextSibling().getFirstChild();
									while (dataCursor.getNextSibling() != null) {
											String childName = dataCursor.getNextSibling().getNodeName();
											if (childName.equals("option")) {
											Node optionCursor = dataCursor.getNextSibling().getFirstChild();
											String optionName = optionCursor.getNextSibling().getTextContent();
											if (optionName.equals("OOCOutputFormat")) {
													optionCursor = optionCursor.getNextSibling().getNextSibling();
													// node4 is the element after name. When its text is
													// "3", the next element decides: "1" gives Hex, "3"
													// gives Bin, and anything else leaves "0". With "3"
													// then "1" and output file "app.hex", the vector is
													// ["Hex", "app.hex"].
													Node node4 = optionCursor.getNextSibling();
													if (node4.getTextContent().equals("3")) {
														node4 = node4.getNextSibling();
														Node node5 = node4.getNextSibling();
														if (node5.getTextContent().equals("1")) {
															format = "Hex";
														} else if (node5.getTextContent().equals("3")) {
															format = "Bin";
														}
													}
													foundOutformat = true ;
												} else if (optionName.equals("OOCOutputFile")) {
													optionCursor = optionCursor.getNextSibling().getNextSibling();
													Node node4 = optionCursor.getNextSibling();
													outFile = node4.getTextContent();
													foundOutfile = true ;
											}
											// The pair is added once both flags are set, and the
											// data scan then stops. The flags are reset for each
											// configuration.
											if(foundOutformat & foundOutfile) {
												outputConvertor.add(format);
												outputConvertor.add(outFile);
												break;
											}
										}
										dataCursor = dataCursor.getNextSibling();
									}
								}
							}
							break;
						}
					}
					cursor = cursor.getNextSibling();
			}
				Node nameNode = current.getFirstChild();
				String conf = nameNode.getNextSibling().getTextContent();
				ouputConvertorByConfig.put(conf, outputConvertor);
			}
		}

		return ouputConvertorByConfig;
	}

	@Override
	public Map<String, String> getPreBuildCommands() throws IOException {
		// Maps configuration name to the BUILDACTION prebuild text, with separators converted and
		// $PROJ_DIR$ replaced by the project file's directory. Empty commands are skipped, and
		// when several match the last one wins.
		Map<String, String> preBuildCmdByConfig = new HashMap<String, String>();
		Vector<String> configs = getConfigs();
		try {
			for (String configName : configs) {
				// The configuration name is placed inside a quoted XPath literal.
				String path2preBuildCmd = "/project/configuration[name='" + configName + "']/settings[name='BUILDACTION']/data/prebuild";
				NodeList nodeList = (NodeList) xPath.compile(path2preBuildCmd).evaluate(xmlDocument, XPathConstants.NODESET);
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node preBuildCmdNode = nodeList.item(i);
						String preBuildCmd = ((Element) preBuildCmdNode).getTextContent();
						if (!preBuildCmd.equals("")) {
							preBuildCmd = Functions.changeFileStructure(preBuildCmd, '\\',
									Functions.separator.charAt(0));
							preBuildCmd = Functions.changeFileStructure(preBuildCmd, '/',
									Functions.separator.charAt(0));
							// The quoted form is replaced first so its quotes go with it:
							// "\"$PROJ_DIR$\"/gen.bat" becomes "<dir>/gen.bat". An unquoted
							// $PROJ_DIR$ is handled by the next line.
							preBuildCmd = preBuildCmd.replace("\"$PROJ_DIR$\"", Functions.getParent(inputFile));
							preBuildCmd = preBuildCmd.replace("$PROJ_DIR$", Functions.getParent(inputFile));
							preBuildCmdByConfig.put(configName, preBuildCmd);
						}
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return preBuildCmdByConfig;
	}

	@Override
	public Map<String, String> getPostBuildCommands() throws IOException {
		// Same as getPreBuildCommands, for the postbuild element.
		Map<String, String> postBuildCmdByConfig = new HashMap<String, String>();
		Vector<String> configs = getConfigs();
		try {
			for (String configName : configs) {
				String path2postBuildCmd = "/project/configuration[name='" + configName + "']/settings[name='BUILDACTION']/data/postbuild";
				NodeList nodeList = (NodeList) xPath.compile(path2postBuildCmd).evaluate(xmlDocument, XPathConstants.NODESET);
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node postBuildCmdNode = nodeList.item(i);
						String postBuildCmd = ((Element) postBuildCmdNode).getTextContent();
						if (!postBuildCmd.equals("")) {
							postBuildCmd = Functions.changeFileStructure(postBuildCmd, '\\', Functions.separator.charAt(0));
							postBuildCmd = Functions.changeFileStructure(postBuildCmd, '/', Functions.separator.charAt(0));
							postBuildCmd = postBuildCmd.replace("\"$PROJ_DIR$\"", Functions.getParent(inputFile));
							postBuildCmd = postBuildCmd.replace("$PROJ_DIR$", Functions.getParent(inputFile));
							postBuildCmdByConfig.put(configName, postBuildCmd);
						}
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return postBuildCmdByConfig;
	}

	@Override
	public Map<String, Vector<String>> getLDefinesToRemove() throws IOException {
		return null;
	}
	@Override
	public String getProjectName() throws IOException {
		// Requires at least one configuration. Returns the first name with "_CM" and everything
		// after it removed, so "Demo_CM7" gives "Demo" and "Debug" stays "Debug".
		String configName = getConfigs().elementAt(0);
		return configName.replaceAll("_CM.*", "");
	}

	@Override
	public Map<String, Map<String, String>> getLinkOptions() throws IOException {
		// Maps configuration name to its non-empty ILINK raw-binary and extra options.
		// Configurations with none of them are left out.
		Map<String, Map<String, String>> linkOptionsByConfig = new HashMap<String, Map<String, String>>();
		Vector<String> configs = getConfigs();
		try {
			for (String configName : configs) {
				Map<String, String> linkOptions = new HashMap<String, String>();
			// Get the raw binary file
				String path2IlinkRawBinaryFile = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkRawBinaryFile']/state";
				NodeList nodeList1 = (NodeList) xPath.compile(path2IlinkRawBinaryFile).evaluate(xmlDocument, XPathConstants.NODESET);
				if (nodeList1 != null && nodeList1.getLength() > 0) {
					// Only the first matching state is used for each option.
					Node linkRawBinaryFileNode = nodeList1.item(0);
					String linkRawBinaryFile = ((Element) linkRawBinaryFileNode).getTextContent();
					linkRawBinaryFile = Functions.changeFileStructure(linkRawBinaryFile, '\\',Functions.separator.charAt(0));
					// Backslashes are converted first, so with "/" as separator
					// "$PROJ_DIR$\out.bin" becomes "out.bin". The second replace handles a
					// "$PROJ_DIR$./" prefix.
					linkRawBinaryFile = linkRawBinaryFile.replace("$PROJ_DIR$/", "");
					linkRawBinaryFile = linkRawBinaryFile.replace("$PROJ_DIR$./", "");
					if (!linkRawBinaryFile.equals("")) {
						linkOptions.put("IlinkRawBinaryFile", linkRawBinaryFile);
					}
				}
				// Get the raw binary symbol
				String path2IlinkRawBinarySymbol = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkRawBinarySymbol']/state";
				NodeList nodeList2 = (NodeList) xPath.compile(path2IlinkRawBinarySymbol).evaluate(xmlDocument, XPathConstants.NODESET);
				if (nodeList2 != null && nodeList2.getLength() > 0) {
					Node linkRawBinarySymbolNode = nodeList2.item(0);
					String linkRawBinarySymbol = ((Element) linkRawBinarySymbolNode).getTextContent();
					if (!linkRawBinarySymbol.equals("")) {
						linkOptions.put("IlinkRawBinarySymbol", linkRawBinarySymbol);
					}
				}
				// Get the raw binary segment
				String path2IlinkRawBinarySegment = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkRawBinarySegment']/state";				
				NodeList nodeList3 = (NodeList) xPath.compile(path2IlinkRawBinarySegment).evaluate(xmlDocument, XPathConstants.NODESET);
				if (nodeList3 != null && nodeList3.getLength() > 0) {
					Node linkRawBinarySegmentNode = nodeList3.item(0);
					String linkRawBinarySegment = ((Element) linkRawBinarySegmentNode).getTextContent();
					if (!linkRawBinarySegment.equals("")) {
						linkOptions.put("IlinkRawBinarySegment", linkRawBinarySegment);
					}
				}
				// Get the raw binary alignment
				String path2IlinkRawBinaryAlign = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkRawBinaryAlign']/state";
				NodeList nodeList4 = (NodeList) xPath.compile(path2IlinkRawBinaryAlign).evaluate(xmlDocument, XPathConstants.NODESET);
				if (nodeList4 != null && nodeList4.getLength() > 0) {
					Node linkRawBinaryAlignNode = nodeList4.item(0);
					String linkRawBinaryAlign = ((Element) linkRawBinaryAlignNode).getTextContent();
					if (!linkRawBinaryAlign.equals("")) {
						linkOptions.put("IlinkRawBinaryAlign", linkRawBinaryAlign);
					}
				}
				// Get Extra linker options
				String path2IlinkExtraOptions = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkExtraOptions']/state";
				NodeList nodeList5 = (NodeList) xPath.compile(path2IlinkExtraOptions).evaluate(xmlDocument, XPathConstants.NODESET);
				if (nodeList5 != null && nodeList5.getLength() > 0) {
					Node linkExtraOptionsNode = nodeList5.item(0);
					String linkExtraOptions = ((Element) linkExtraOptionsNode).getTextContent();
					// Every $PROJ_DIR$ in the extra options is removed, and any separator that
					// followed it stays.
					linkExtraOptions = linkExtraOptions.replace("$PROJ_DIR$", "");
					if (!linkExtraOptions.equals("")) {
						linkOptions.put("IlinkExtraOptions", linkExtraOptions);
					}
				}
				if (!linkOptions.isEmpty()) {
					linkOptionsByConfig.put(configName, linkOptions);
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return linkOptionsByConfig;
	}
	
	@Override
	public Map<String, String> getBootModeByConfig() throws IOException {
		// Returning null makes the constructors keep bootModeByConfig empty.
		return null;
	}
}
