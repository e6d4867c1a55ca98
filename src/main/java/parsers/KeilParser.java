/*
 * Reads a project XML file and returns its settings per target: device, CPU field, include paths,
 * defines, optimization, output settings, source files and a group tree. Most getters parse
 * inputFile again, each with its own DOM parser that has external entities and external DTD
 * loading turned off. They walk every element with a node iterator and, at each TargetName
 * element, go through its following siblings down to TargetOption and its children, keying the
 * result by the TargetName text. getConfigs and getGroups instead run XPath queries on the
 * inherited xPath and xmlDocument. getCmsisPath, getLinkerFiles, getStartupFiles, getMemoryRegions
 * and getMemoryAccessInterface build on the other getters, and getFiles sets the inherited
 * projectNature that getProjectNature returns. Several interface methods return null or an empty
 * string, or throw UnsupportedOperationException.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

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
 * Reads a Keil project file and returns project data such as device type,
 * source files, include paths, defines, etc. Most methods return maps whose
 * key is the configuration (target) name and whose value is the data that
 * applies to that configuration.
 */
public class KeilParser extends Parser {

	/**
	 * Creates a parser for the given Keil project file.
	 *
	 * @param inFile Keil project file
	 * @param res result used to collect warnings
	 */
	public KeilParser(String inFile, Result res) {
		super(inFile, res);
	}

	/**
	 * Creates a parser for the given Keil project file.
	 *
	 * @param inFile Keil project file
	 */
	public KeilParser(String inFile) {
		super(inFile);
	}

	/**
	 * Turns off DTD and external entity loading on the given parser.
	 */
	private static void disableExternalEntities(DOMParser parser) throws SAXException {
		// Call this before parse so that it takes effect: with these three features off, the
		// parser neither expands external general or parameter entities nor fetches an external
		// DTD.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * Returns the value as an XPath string literal.
	 */
	private static String xpathLiteral(String value) {
		// An XPath 1.0 string literal has no escape sequence, so the value is wrapped in whichever
		// quote it does not contain: AB becomes 'AB' and A'B becomes "A'B".
		if (!value.contains("'")) {
			return "'" + value + "'";
		}
		if (!value.contains("\"")) {
			return "\"" + value + "\"";
		}
		// When the value holds both quote kinds, it is cut at each single quote and rejoined with
		// concat, with a double-quoted ' between the pieces. For example, a'b"c gives
		// concat('a',"'",'b"c').
		return "concat('" + value.replace("'", "',\"'\",'") + "')";
	}

	/**
	 * getDeviceType searches the inputproject xml file and then returns the
	 * device type it found for each configuration.
	 *
	 * @return map of configuration name to device name (as it is listed in the
	 * options).
	 */
	@Override
	public Map<String, String> getDeviceType() {

		// Keyed by target name. A repeated target name overwrites the earlier entry.
		Map<String, String> map = new HashMap<>();
		NodeIteratorImpl nodeiterator;

		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} catch (SAXException | IOException e) {
			e.printStackTrace();
			// If the file cannot be read or parsed, this getter returns the empty map straight
			// away.
			return map;
		}

		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// The document's last child is used as the root. The iterator then visits every element
		// below it in document order, filtered through AllNodes and with entity references
		// expanded (the final true).
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			String device = null;
			String nodeName = current.getNodeName();
			// Each TargetName element starts one target, and its following siblings hold that
			// target's option blocks.
			if (nodeName.equals("TargetName")) {
				// The loop stops as soon as the next sibling is null, so it never calls a method
				// on a missing node.
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						// This walk looks one sibling ahead: the name test is on node2's next
						// sibling, so the first child itself is never examined, and the loop ends
						// before a null sibling would be read.
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String siblingName = node2.getNextSibling().getNodeName();
							if (siblingName.equals("TargetCommonOption")) {
								Node node3 = node2.getNextSibling();
								node3 = node3.getFirstChild();
								// The same one-ahead pattern applies inside TargetCommonOption:
								// node3 trails, and its next sibling is the node being tested.
								while (node3.getNextSibling() != null) {
									String childName = node3.getNextSibling().getNodeName();
									if (childName.equals("Device")) {
										device = node3.getNextSibling().getTextContent();
										// remove the core suffix from the device name
										device = device.replace("_CM4", "");
										device = device.replace("_CM7", "");
										// Only the first Device element counts. The break after
										// the inner loop also ends the TargetOption scan once
										// TargetCommonOption has been handled.
										break;
									}
									node3 = node3.getNextSibling();
								}
								break;
							}
						}
					}
				}
				// The TargetName text is the map key. A target with no Device element maps to
				// null.
				String conf = current.getTextContent();
				map.put(conf, device);
			}
		}
		return map;
	}

	/**
	 * getCIncludes search the inputproject xml file and then returns the C
	 * include paths of each configuration.
	 *
	 * @return map of configuration name to the C include paths used in the keil
	 * project.
	 */
	@Override
	public Map<String, Vector<String>> getCIncludes() {

		Map<String, Vector<String>> map = new HashMap<>();
		NodeIteratorImpl nodeiterator;

		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} catch (SAXException | IOException e) {
			// A parse failure is only printed here, and the code still reads the parser's document
			// below.
			e.printStackTrace();
		}

		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			// A new vector is created for every element, but only a TargetName element stores its
			// vector, so targets never share include lists.
			Vector<String> includes = new Vector<>();
			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2;
							name2 = node2.getNodeName();
							if (name2.equals("TargetArmAds")) {
								for (Node node3 = node2.getFirstChild(); node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
									String name3;
									name3 = node3.getNodeName();
									// Cads holds the C compiler options. getAIncludes and
									// getADefines follow the same path under Aads.
									if (name3.equals("Cads")) {
										Node node4 = node3.getFirstChild();
										if (node4 != null) {
											while (node4.getNextSibling() != null) {
												String name4;
												name4 = node4.getNodeName();
												if (name4.equals("VariousControls")) {
													// node5 moves forward twice per turn, once in the
													// loop header and once on the next line, so it lands
													// on every second child. Each check is made on the
													// node after the step.
													for (Node node5 = node4.getFirstChild(); node5.getNextSibling() != null; node5 = node5.getNextSibling()) {
														node5 = node5.getNextSibling();
														String name5;
														name5 = node5.getNodeName();
														if (name5.equals("IncludePath")) {
															String value = node5.getTextContent();
															// Paths are split on ';'. For example,
															// '..\Inc;..\Drivers\CMSIS\Include' gives two
															// entries. An empty value gives one empty entry,
															// because splitting "" returns [""].
															String[] incs = value.split(";");
															for (int i = 0; i < incs.length; i++) {
																String include = incs[i];
																//change backslashes to the platform separator
																include = Functions.changeFileStructure(include, '\\', Functions.getSeparator().charAt(0));
																includes.add(include);
															}
														}
													}
												}
												node4 = node4.getNextSibling();
											}
										}
									}
								}
							}
						}
					}
				}
				// The target's includes are stored even when empty, so every TargetName has a key
				// in the map.
				String conf = current.getTextContent();
				map.put(conf, includes);
			}
		}
		return map;
	}

	/**
	 * getConfigs searches the inputproject xml file and then returns a Vector
	 * containing all the target names.
	 *
	 * @return Vector<String> containing all the targets in the keil project.
	 */
	@Override
	public Vector<String> getConfigs() {
		// Targets are listed in document order, as XPath returns the nodes.
		Vector<String> configs = new Vector<>();
		try {
			// This is an absolute path from the document root, run on the inherited xmlDocument
			// instead of parsing inputFile again. A duplicated TargetName appears twice in the
			// vector.
			String path2configs = "/Project/Targets/Target/TargetName";
			NodeList configNodes = (NodeList) xPath.compile(path2configs).evaluate(xmlDocument, XPathConstants.NODESET);
			for (int i = 0; i < configNodes.getLength(); i++) {
				Node configNode = configNodes.item(i);
				String configName = configNode.getTextContent();
				configs.add(configName);
			}
		} catch (XPathExpressionException e) {
			// If the expression fails to compile or run, the error is printed and whatever was
			// collected so far is returned.
			e.printStackTrace();
		}

		return configs;
	}

	/**
	 * getCDefines search the inputproject xml file and then returns the C
	 * defines of each configuration.
	 *
	 * @return map of configuration name to all the C defines.
	 */
	@Override
	public Map<String, Vector<String>> getCDefines() {
		Map<String, Vector<String>> map = new HashMap<>();
		NodeIteratorImpl nodeiterator;

		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			// A fresh defines vector per element, kept only when the element is a TargetName.
			Vector<String> defines = new Vector<>();
			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2;
							name2 = node2.getNodeName();
							if (name2.equals("TargetArmAds")) {
								for (Node node3 = node2.getFirstChild(); node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
									String name3;
									name3 = node3.getNodeName();
									if (name3.equals("Cads")) {
										Node node4 = node3.getFirstChild();
										if (node4 != null) {
											while (node4.getNextSibling() != null) {
												String name4;
												name4 = node4.getNodeName();
												if (name4.equals("VariousControls")) {
													for (Node node5 = node4.getFirstChild(); node5.getNextSibling() != null; node5 = node5.getNextSibling()) {
														node5 = node5.getNextSibling();
														String name5;
														name5 = node5.getNodeName();
														if (name5.equals("Define")) {
															String value = node5.getTextContent();
															// Comma is the default separator, but if a ';'
															// appears anywhere the whole value is split on ';'
															// instead. 'A,B' gives [A, B], while 'A;B,C' gives
															// [A, B,C].
															String[] defs = value.split(",");
															if (value.contains(";")) {
																defs = value.split(";");
															}
															// Every Define found under VariousControls is
															// appended, so a target with two such elements gets
															// both lists joined.
															defines.addAll(Arrays.asList(defs));
														}
													}
												}
												node4 = node4.getNextSibling();
											}
										}
									}
								}
							}
						}
					}
				}
				String conf = current.getTextContent();
				map.put(conf, defines);
			}
		}
		return map;
	}

	/**
	 * getOptimization search the inputproject xml file and then returns the
	 * optimization level of each configuration.
	 *
	 * @return map of configuration name to optimization level.
	 */
	@Override
	public Map<String, String> getOptimization() {
		Map<String, String> map = new HashMap<>();
		int opt;
		String conf;
		// optim and oTime are declared outside the target loop. A target without these elements
		// keeps the values read for the previous target.
		String optim = null;
		String oTime = null;

		NodeIteratorImpl nodeiterator;
		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2;
							name2 = node2.getNodeName();
							if (name2.equals("TargetArmAds")) {
								for (Node node3 = node2.getFirstChild(); node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
									String name3;
									name3 = node3.getNodeName();
									if (name3.equals("Cads")) {
										Node node4 = node3.getFirstChild();
										if (node4 != null) {
											while (node4.getNextSibling() != null) {
												String name4;
												name4 = node4.getNodeName();
												// Optim and oTime are read directly under Cads, not
												// under VariousControls. The last occurrence of each
												// wins.
												switch (name4) {
													case "Optim":
														optim = node4.getTextContent();
														break;
													case "oTime":
														oTime = node4.getTextContent();
														break;
													default:
														break;
												}
												node4 = node4.getNextSibling();
											}
										}
									}
								}
							}
						}
					}
				}
				conf = current.getTextContent();
				// Optim "4" together with oTime "1" is reported as level 5. Any other non-zero
				// Optim is parsed as written, so "3" gives 3 and "4" with oTime "0" gives 4. A
				// non-numeric Optim makes parseInt throw NumberFormatException.
				if (optim.equals("4") && oTime.equals("1")) {
					opt = 5;
				} else if (!optim.equals("0")) {
					opt = Integer.parseInt(optim);
				} else {
					opt = 0;
				}
				// The level is stored as its decimal string, for example "5".
				map.put(conf, Integer.toString(opt));
			}
		}
		return map;
	}

	/**
	 * getAIncludes search the inputproject xml file and then returns the ASM
	 * include paths of each configuration.
	 *
	 * @return map of configuration name to the ASM include paths used in the
	 * keil project.
	 */
	@Override
	public Map<String, Vector<String>> getAIncludes() {
		Map<String, Vector<String>> map = new HashMap<>();
		NodeIteratorImpl nodeiterator;
		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			Vector<String> includes = new Vector<>();
			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2;
							name2 = node2.getNodeName();
							if (name2.equals("TargetArmAds")) {
								for (Node node3 = node2.getFirstChild(); node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
									String name3;
									name3 = node3.getNodeName();
									// Aads holds the assembler options. The nesting below mirrors
									// getCIncludes.
									if (name3.equals("Aads")) {
										Node node4 = node3.getFirstChild();
										if (node4 != null) {
											while (node4.getNextSibling() != null) {
												String name4;
												name4 = node4.getNodeName();
												if (name4.equals("VariousControls")) {
													for (Node node5 = node4.getFirstChild(); node5.getNextSibling() != null; node5 = node5.getNextSibling()) {
														node5 = node5.getNextSibling();
														String name5;
														name5 = node5.getNodeName();
														if (name5.equals("IncludePath")) {
															String value = node5.getTextContent();
															// Unlike getCIncludes, these paths keep their
															// backslashes; no separator conversion is done.
															String[] incs = value.split(";");
															for (int i = 0; i < incs.length; i++) {
																includes.add(incs[i]);
															}
														}
													}
												}
												node4 = node4.getNextSibling();
											}
										}
									}
								}
							}
						}
					}
				}
				String conf = current.getTextContent();
				map.put(conf, includes);
			}
		}
		return map;
	}

	/**
	 * getWorkSpaceFiles searches inputproject xml file and returns a
	 * Vector<String> containing the relative path to one or several project
	 * workspace
	 *
	 * @return Vector<String> containing the relative path to one or several
	 * project workspace
	 */
	@Override
	public Vector<String> getWorkSpaceFiles() {
		Vector<String> vect = new Vector<>();
		NodeIteratorImpl iterator;
		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} catch (SAXException | IOException e) {
			e.printStackTrace();
		}

		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// Starts from the document element instead of the last child, so anything after the root
		// element is outside the walk.
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String config = current.getNodeName();
			// Each 'project' element contributes at most one path: the first PathAndName among its
			// children.
			if (config.equals("project")) {
				Node node = current.getFirstChild();
				// The first child is skipped before the loop starts, so a PathAndName in first
				// position is never read.
				for (node = node.getNextSibling(); node != null; node = node.getNextSibling()) {
					String name;
					name = node.getNodeName();
					if (name.equals("PathAndName")) {
						String pathAndName = node.getTextContent();
						vect.add(pathAndName);
						break;
					}
				}
			}
		}
		// Paths appear in document order and are returned as written in the file.
		return (vect);
	}

	/**
	 * getADefines search the inputproject xml file and then returns the ASM
	 * defines of each configuration.
	 *
	 * @return map of configuration name to all the ASM defines.
	 */
	@Override
	public Map<String, Vector<String>> getADefines() {
		Map<String, Vector<String>> map = new HashMap<>();
		NodeIteratorImpl nodeiterator;

		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			Vector<String> defines = new Vector<>();
			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2;
							name2 = node2.getNodeName();
							if (name2.equals("TargetArmAds")) {
								for (Node node3 = node2.getFirstChild(); node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
									String name3;
									name3 = node3.getNodeName();
									if (name3.equals("Aads")) {
										Node node4 = node3.getFirstChild();
										if (node4 != null) {
											while (node4.getNextSibling() != null) {
												String name4;
												name4 = node4.getNodeName();
												if (name4.equals("VariousControls")) {
													for (Node node5 = node4.getFirstChild(); node5.getNextSibling() != null; node5 = node5.getNextSibling()) {
														node5 = node5.getNextSibling();
														String name5;
														name5 = node5.getNodeName();
														if (name5.equals("Define")) {
															String value = node5.getTextContent();
															// Assembler defines are split only on ';', never on
															// ',', unlike the C defines.
															String[] defs = value.split(";");
															for (int i = 0; i < defs.length; i++) {
																defines.add(defs[i]);
															}
														}
													}
												}
												node4 = node4.getNextSibling();
											}
										}
									}
								}
							}
						}
					}
				}
				String conf = current.getTextContent();
				map.put(conf, defines);
			}
		}
		return map;
	}

	/**
	 * getOutPutType search the inputproject xml file and then returns the
	 * output type of each configuration (either executable or library).
	 *
	 * @return map of configuration name to output type (either executable or
	 * library).
	 */
	@Override
	public Map<String, String> getOutPutType() {
		Map<String, String> map = new HashMap<>();
		NodeIteratorImpl nodeiterator;
		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			String outputType = null;
			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2;
							name2 = node2.getNextSibling().getNodeName();
							if (name2.equals("TargetCommonOption")) {
								Node node3 = node2.getNextSibling();
								node3 = node3.getFirstChild();
								while (node3.getNextSibling() != null) {
									String childName = node3.getNextSibling().getNodeName();
									if (childName.equals("CreateExecutable")) {
										String value = node3.getNextSibling().getTextContent();
										// CreateExecutable "1" maps to Executable and any other
										// text to Library. A target without the element maps to
										// null.
										if (value.equals("1")) {
											outputType = "Executable";
										} else {
											outputType = "Library";
										}
										break;
									}
									node3 = node3.getNextSibling();
								}
								break;
							}
						}
					}
				}
				String conf = current.getTextContent();
				map.put(conf, outputType);
			}
		}
		return map;
	}

	/**
	 * getFiles search the inputproject xml file and then returns, for each
	 * source file and target, whether the file is excluded from the build and
	 * its file specific defines and include paths.
	 *
	 * @return map keyed by group and file path plus "_" and target name.
	 * @throws java.io.IOException
	 */
	@Override
	public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
		// vect holds the current file's exclusion state, lst its defines and lst2 its include
		// paths. All three are replaced after each File, so every map value owns its own lists.
		Vector<String> vect = new Vector<>();
		Vector<String> lst = new Vector<>();
		Vector<String> lst2 = new Vector<>();
		Vector<String> vid = new Vector<>();
		// vid holds a single empty string. It is placed before the include paths when no defines
		// list precedes them, so the includes still land at index 2. The same vid instance is
		// reused by every file that needs it.
		vid.add("");
		Map<String, Vector<Vector<String>>> map = new HashMap<>();
		Vector<Vector<String>> vect2 = new Vector<>();
		Vector<String> exc = new Vector<>();
		// exc is the value given to a file without any FileOption data. Like vid, this one
		// instance is shared by every such entry.
		exc.add("Notexcluded");
		String extension;
		String exclusionState = null;
		String targetName = null;
		String filePath;
		String group_name;
		NodeIteratorImpl nodeiterator;
		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {

				// targetName keeps the most recent TargetName in document order, and each File
				// below it is keyed with that target. A File seen before any TargetName gets a key
				// ending in "_null".
				targetName = current.getTextContent();

			} else if (nodeName.equals("File")) {
				Node node2;
				String name1;
				filePath = "";

				Node node1 = current.getFirstChild();
				// filePath stays empty when the File has no FilePath child. getExtension then sees
				// an empty path.
				for (node2 = current.getFirstChild(); node2 != null; node2 = node2.getNextSibling()) {
					String f_name;
					f_name = node2.getNodeName();
					if (f_name.equals("FilePath")) {
						filePath = node2.getTextContent();
						break;
					}
				}
				extension = Functions.getExtension(filePath);
				// Any .cpp file sets projectNature to "Cpp". Nothing in this method sets it back,
				// so one C++ file marks the whole project.
				if (extension.equals(".cpp")) {
					projectNature = "Cpp";
				}

				//building files group name
				Node parent = current.getParentNode().getParentNode();
				// A File inside a Group's Files list has the Group as its grandparent. Any other
				// placement keys the file by its path alone.
				String parent_name = parent.getNodeName();
				if (parent_name.equals("Group")) {
					// The group's second child is read as its name, which skips a whitespace node
					// before the first element. Spaces are removed and '/' becomes '\'.
					String p = parent.getFirstChild().getNextSibling().getTextContent();
					p = p.replace(" ", "");
					p = Functions.changeFileStructure(p, '/', '\\');
					// Example: group 'Drivers/HAL' and path '..\src\a.c' give
					// 'Drivers\HAL\..\src\a.c' when the separator is '\'.
					group_name = p + "\\" + Functions.changeFileStructure(filePath, '\\', Functions.getSeparator().charAt(0));
				} else {
					group_name = Functions.changeFileStructure(filePath, '\\', Functions.getSeparator().charAt(0));
				}

				while (node1 != null) {

					name1 = node1.getNodeName();
					if (name1.equals("FileOption")) {
						String optionChildName;
						Node optionChild, cadsChild, armAdsChild;
						optionChild = node1.getFirstChild();
						while (optionChild != null) {
							optionChildName = optionChild.getNodeName();
							switch (optionChildName) {
								case "CommonProperty":
									String propertyName;
									node2 = optionChild;
									node2 = node2.getFirstChild();
									while (node2 != null) {
										propertyName = node2.getNodeName();
										if (propertyName.equals("IncludeInBuild")) {
											String includeInBuild = node2.getTextContent();
											// IncludeInBuild "1" or "2" counts as included; any
											// other value counts as excluded.
											if (includeInBuild.equals("1") || includeInBuild.equals("2")) {
												exclusionState = "Notexcluded";
											} else {
												exclusionState = "excluded";
											}
										}
										node2 = node2.getNextSibling();
									}
									// exclusionState is not reset between files, so a CommonProperty
									// without IncludeInBuild repeats the last state seen.
									vect.add(exclusionState);
									// vect2 is the file's result. With CommonProperty first,
									// element 0 is [exclusionState], followed by defines and then
									// include paths.
									vect2.add(vect);
									break;
								case "FileArmAds":
									String armAdsChildName;
									armAdsChild = optionChild;
									armAdsChild = armAdsChild.getFirstChild();
									while (armAdsChild != null) {
										armAdsChildName = armAdsChild.getNodeName();
										if (armAdsChildName.equals("Cads")) {
											String cadsChildName;

											cadsChild = armAdsChild;
											cadsChild = cadsChild.getFirstChild();
											while (cadsChild != null) {
												cadsChildName = cadsChild.getNodeName();
												if (cadsChildName.equals("VariousControls")) {
													String controlChildName;
													Node controlChild = cadsChild;
													controlChild = controlChild.getFirstChild();
													while (controlChild != null) {
														controlChildName = controlChild.getNodeName();
														if (controlChildName.equals("Define")) {
															String define = controlChild.getTextContent();
															// File-level defines are split only on ','. The same
															// lst is added again for every Define element met.
															String[] parts = define.split(",");
															for (int i = 0; i < parts.length; i++) {
																lst.add(parts[i]);
															}
															vect2.add(lst);
														} else if (controlChildName.equals("IncludePath")) {
															String path = controlChild.getTextContent();
															String[] parts = path.split(";");
															for (int i = 0; i < parts.length; i++) {
																lst2.add(parts[i]);
															}
															// If only the exclusion entry is present, vid fills
															// position 1. For example, a file with only
															// IncludePath gives [[Notexcluded], [""], [paths]].
															if (vect2.size() == 1) {
																vect2.add(vid);
															}
															vect2.add(lst2);
														}
														controlChild = controlChild.getNextSibling();
													}
												}
												cadsChild = cadsChild.getNextSibling();
											}
										}
										armAdsChild = armAdsChild.getNextSibling();
									}
									break;
								default:
									break;
							}
							optionChild = optionChild.getNextSibling();
						}
					}
					node1 = node1.getNextSibling();
				}
				// Files with no option data get [[Notexcluded]]. The key is group_name + "_" +
				// targetName, for example 'Drivers\HAL\..\src\a.c_Debug', so a file that appears
				// under two targets gets one entry per target.
				if (!vect2.isEmpty()) {
					map.put(group_name + "_" + targetName, vect2);
				} else {

					vect2.add(exc);
					map.put(group_name + "_" + targetName, vect2);
				}
				// New lists for the next File, so this file's result is not changed later.
				lst = new Vector<>();
				lst2 = new Vector<>();
				vect2 = new Vector<>();
				vect = new Vector<>();
			}
		}

		return map;
	}

	/**
	 * Linker defines are not read from Keil projects.
	 *
	 * @return null
	 */
	@Override
	public Map<String, Vector<String>> getLDefines() {

		// Linker defines are not read; callers get null instead of an empty map.
		return null;
	}

	/**
	 * getCPU search the inputproject xml file and then returns the Cpu field
	 * of each configuration.
	 *
	 * @return map of configuration name to the Cpu field content.
	 */
	@Override
	public Map<String, String> getCPU() {
		Map<String, String> map = new HashMap<>();
		NodeIteratorImpl nodeiterator;

		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			String cpu = null;
			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2 = node2.getNextSibling().getNodeName();
							if (name2.equals("TargetCommonOption")) {
								Node node3 = node2.getNextSibling();
								node3 = node3.getFirstChild();
								while (node3.getNextSibling() != null) {
									String childName = node3.getNextSibling().getNodeName();
									if (childName.equals("Cpu")) {
										// This raw Cpu text is what getMemoryRegions splits into
										// memory regions.
										cpu = node3.getNextSibling().getTextContent();
										break;
									}
									node3 = node3.getNextSibling();
								}
								break;
							}
						}
					}
				}
				String conf = current.getTextContent();
				// A target without a Cpu element maps to null.
				map.put(conf, cpu);
			}
		}
		return map;
	}

	/**
	 * The destination directory is not provided for Keil projects.
	 *
	 * @return null
	 */
	@Override
	public String getDestDirectory() {
		return null;
	}

	/**
	 * getCMSISPath uses the C include paths and the inputProject location to
	 * build the CMSIS path of each configuration.
	 *
	 * @return map of configuration name to CMSIS path.
	 * @throws java.io.IOException
	 */
	@Override
	public HashMap<String, String> getCmsisPath() throws IOException {
		HashMap<String, String> cmsisPathMap = new HashMap<>();
		String cmsisinc = "";

		// getCIncludes parses the file again. Its paths already use the platform separator, which
		// the "Device" + separator + "ST" test below relies on.
		Map<String, Vector<String>> includesMap = getCIncludes();

		if (!includesMap.isEmpty()) {

			for (String configName : includesMap.keySet()) {

				Vector<String> includes = includesMap.get(configName);

				for (int i = 0; i < includes.size(); i++) {
					String include = includes.elementAt(i);
					// The first include of a target that contains "CMSIS" and ends in a folder
					// named Include decides the path. The break ignores any later match.
					if (include.contains("CMSIS")) {
						String lastFolder = Functions.getFileName(include);
						if (lastFolder.equals("Include")) {
							if (include.contains("Device" + Functions.separator + "ST")) {
								//climb from Device/ST/<family>/Include up to CMSIS
								cmsisinc = Functions.getParent(include);
								cmsisinc = Functions.getParent(cmsisinc);
								cmsisinc = Functions.getParent(cmsisinc);
								cmsisinc = Functions.getParent(cmsisinc);
							} else {
								cmsisinc = Functions.getParent(include); //CMSIS
							}
							// E.g. "..\Drivers\CMSIS\Include" gives projectPath + separator +
							// "..\Drivers\CMSIS"; an absolute folder stays as it is.
							if (!new java.io.File(cmsisinc).isAbsolute()) {
								cmsisinc = projectPath + Functions.separator + cmsisinc;
							}
							// A target with no matching include gets no entry. getLinkerFiles and
							// getStartupFiles skip such targets.
							cmsisPathMap.put(configName, cmsisinc);
							break;
						}
					}
				}

			}

		}

		return cmsisPathMap;
	}

	/**
	 * Heap and stack are not read from Keil projects.
	 *
	 * @param mem
	 * @return null
	 */
	@Override
	public String getHeapAndStack(String mem) {
		return null;
	}

	/**
	 * Flash loaders are not read from this format.
	 */
	@Override
	public String getFlashloader(String config) {
		return null;
	}

	/**
	 * @return map of configuration name to a map holding the output directory
	 * ("Exe") and the listing path ("List").
	 */
	@Override
	public Map<String, Map<String, String>> getOutputDirectory() {
		Map<String, Map<String, String>> ret = new HashMap<>();
		NodeIteratorImpl nodeiterator;
		DOMParser parser = new DOMParser();
		Map<String, String> out;
		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			String name;
			name = current.getNodeName();
			String conf = current.getTextContent();
			if (name.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name1;
					name1 = node1.getNodeName();
					if (name1.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2 = node2.getNextSibling().getNodeName();
							if (name2.equals("TargetCommonOption")) {
								out = new HashMap<>();
								Node node3 = node2.getNextSibling();
								node3 = node3.getFirstChild();
								while (node3.getNextSibling() != null) {
									String childName = node3.getNextSibling().getNodeName();
									if (childName.equals("OutputDirectory")) {
										if (!node3.getNextSibling().getTextContent().equals("")) {
											String exe = node3.getNextSibling().getTextContent();
											out.put("Exe", exe.replaceFirst(".$", ""));
										}
									} else if (childName.equals("ListingPath")) {
										if (!node3.getNextSibling().getTextContent().equals("")) {
											out.put("List", node3.getNextSibling().getTextContent());
										}
									}
									node3 = node3.getNextSibling();
								}
								ret.put(conf, out);
								break;
							}
						}
					}
				}
			}
		}
		return (ret);
	}

	/**
	 * @return map of configuration name to output name.
	 */
	@Override
	public Map<String, String> getOutputName() {
		Map<String, String> ret = new HashMap<>();
		NodeIteratorImpl nodeiterator;
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			String name;
			name = current.getNodeName();
			String conf = current.getTextContent();
			if (name.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name1;
					name1 = node1.getNodeName();
					if (name1.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2 = node2.getNextSibling().getNodeName();
							if (name2.equals("TargetCommonOption")) {
								Node node3 = node2.getNextSibling();
								node3 = node3.getFirstChild();
								while (node3.getNextSibling() != null) {
									String childName = node3.getNextSibling().getNodeName();
									if (childName.equals("OutputName")) {
										ret.put(conf, node3.getNextSibling().getTextContent());
									}
									node3 = node3.getNextSibling();
								}
								break;
							}
						}
					}
				}
			}
		}
		return (ret);
	}

	@Override
	public String getDDFfile(String config) {
		return null;
	}

	/**
	 * Throws on every call instead of returning a value.
	 */
	@Override
	public Vector<String> getFilesToRemove() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * No "to remove" lists exist for this format. These getters return null rather than an empty
	 * map, so callers must check for null.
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
	public HashMap<String, String> getHALDriverPath() throws IOException {
		// Returns the same map as getCmsisPath; no separate driver path is derived.
		return getCmsisPath();
	}

	@Override
	public Map<String, String> getDeviceBoard() throws IOException {
		return null;
	}

	@Override
	public Map<String, String> getMemoryAccessInterface() {
		Map<String, String> memAccess = new HashMap<>();

		// The targets come from getConfigs, so a target name listed twice still gets a single
		// entry.
		Vector<String> configs = getConfigs();

		for (String configName : configs) {
			//same default access for every configuration
			memAccess.put(configName, "1");
		}

		return memAccess;
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getSourceEntries() {
		return null;
	}

	@Override
	public LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> getMemoryRegions() throws IOException {

		// One entry per target: memory region name mapped to [access, start address, size in KB].
		LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memReg = new LinkedHashMap<>();

		//retrieve memory infos saved on CPU field
		Map<String, String> cpuMap = getCPU();

		// Targets are visited in the HashMap order of cpuMap, not in document order, even though
		// memReg is linked.
		for (String conf : cpuMap.keySet()) {
			String cpu = cpuMap.get(conf);

			//split CPU info line into elements
			String[] cpuElts = cpu.split(" ");

			LinkedHashMap<String, Vector<String>> mem_tmp = new LinkedHashMap<>();

			for (String elt : cpuElts) {
				// A token is parsed only if it contains RAM or ROM and has a '('. For example,
				// IRAM(0x20000000,0x20000) or IROM(0x08000000-0x080FFFFF). Every other token is
				// ignored.
				if (elt.contains("RAM") || elt.contains("ROM")) {
					//get region name
					String memName = elt.substring(0, elt.indexOf("("));

					//remove RAM(
					elt = elt.replaceAll(memName + "\\(", "");

					//get infos
					String startAdr = "";
					String endAdr = "";
					String size = "";
					String sizeHex;

					//region given either as address range or as start address and size
					if (elt.contains("-")) {
						//case with startAdr an endAdr
						//split element by "-"
						startAdr = elt.substring(0, elt.indexOf("-"));
						elt = elt.replaceAll(startAdr + "-", "");

						endAdr = elt.substring(0, elt.indexOf(")"));

						long start = Long.parseLong(startAdr.replace("0x", ""), 16);
						long end = Long.parseLong(endAdr.replace("0x", ""), 16);
						// Range form: the size in KB is (end − start + 1) / 1024, rounded down.
						// 0x08000000-0x080FFFFF gives 1048576 / 1024 = 1024.
						long int_size = (end - start + 1) / 1024;
						size = Long.toString(int_size);
					} else if (elt.contains(",")) {
						//case with startAdr an size
						//split element by ","
						startAdr = elt.substring(0, elt.indexOf(","));
						elt = elt.replaceAll(startAdr + ",", "");

						sizeHex = elt.substring(0, elt.indexOf(")")).replace("0x", "");
						// Start-and-size form: the size is (hex size + 1) / 1024, rounded down.
						// 0x20000 gives 131073 / 1024 = 128.
						size = Long.toString((Long.parseLong(sizeHex.trim(), 16) + 1) / 1024);
					}

					//add data
					Vector<String> memData = new Vector<>();
					// Names containing RAM get "xrw"; ROM and any other name get "rx". A token
					// matching neither address form keeps an empty start address and size.
					if (memName.contains("RAM")) {//case of RAM
						memData.add("xrw");
					} else {//case of other (Flash,ROM)
						memData.add("rx");
					}
					memData.add(startAdr);
					memData.add(size);

					// Two tokens with the same region name: the later one replaces the earlier.
					mem_tmp.put(memName, memData);
				}
			}

			memReg.put(conf, mem_tmp);
		}

		return memReg;
	}

	@Override
	public Map<String, String> getLinkerFromProjectFile() throws IOException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public HashMap<String, Vector<String>> getLinkerFiles(String destToolchain) throws IOException {

		HashMap<String, Vector<String>> linkerFilesMap = null;
		// The device database comes from getDeviceDataBase and is passed to the family lookup for
		// each device.
		String db = getDeviceDataBase();
		// Device names arrive without the core suffix, because getDeviceType strips it.
		Map<String, String> mcuMap = getDeviceType();
		if (mcuMap != null && !mcuMap.isEmpty()) {

			linkerFilesMap = new HashMap<>();
			HashMap<String, String> cmsisPathMap = getCmsisPath();

			for (String configName : mcuMap.keySet()) {
				String deviceName = mcuMap.get(configName);
				String linkerParentPath = cmsisPathMap.get(configName);
				// Targets without a CMSIS path are skipped, so they get no linker entry at all.
				if (linkerParentPath == null) {
					continue;
				}

				try {
					Vector<String> linkerFiles = Families.getLinkerFile(deviceName, destToolchain, db);

					if (linkerFiles != null) {
						Vector<String> linkerFiles_fullPath = new Vector<>();
						for (String linker : linkerFiles) {
							// Each file name from the database is put under the CMSIS path. Both
							// '/' and '\' are then turned into the platform separator, so mixed
							// separators end up uniform.
							linker = linkerParentPath + Functions.getSeparator().charAt(0) + linker;//prefix with the CMSIS path
							//change " / " to the platform separator
							linker = Functions.changeFileStructure(linker, '/', Functions.getSeparator().charAt(0));
							//change " \ " to the platform separator
							linker = Functions.changeFileStructure(linker, '\\', Functions.getSeparator().charAt(0));
							linkerFiles_fullPath.add(linker);

						}

						//fill map of vector
						linkerFilesMap.put(configName, linkerFiles_fullPath);
					}
				} catch (XPathExpressionException ex) {
					Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}

		// Returns null when no device type was found. Otherwise the map may lack targets that have
		// no CMSIS path or no linker files in the database.
		return linkerFilesMap;

	}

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
				if (startupParentPath == null) {
					continue;
				}

				try {
					// Unlike getLinkerFiles, this lookup uses the devicedb field directly.
					Vector<String> startupFiles = Families.getStartupFile(deviceName, destToolchain, devicedb);

					if (startupFiles != null) {
						Vector<String> startupFiles_fullPath = new Vector<>();
						for (String startupPath : startupFiles) {
							startupPath = startupParentPath + Functions.getSeparator() + startupPath; //prefix with the CMSIS path
							//change " / " to the platform separator
							startupPath = Functions.changeFileStructure(startupPath, '/', Functions.getSeparator().charAt(0));
							//change " \ " to the platform separator
							startupPath = Functions.changeFileStructure(startupPath, '\\', Functions.getSeparator().charAt(0));
							startupFiles_fullPath.add(startupPath);

						}
						//fill map of vector
						startupFilesMap.put(configName, startupFiles_fullPath);
					} else {
						// A device missing from the database is both printed and added to result
						// as a warning. The target then gets no entry.
						System.out.println("No startup file defined in database for device " + deviceName);
						result.AddWarning("No startup file defined in database for device " + deviceName);
					}
				} catch (XPathExpressionException ex) {
					Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}

		// Returns null when no device type was found, as in getLinkerFiles.
		return startupFilesMap;
	}

	@Override
	public String getProjectNature() {
		// Reports "Cpp" only once getFiles has seen a .cpp file; before that call it holds
		// whatever the Parser base set.
		return projectNature;
	}

	@Override
	public Map<String, String> getCpuCoreByConfig() throws IOException {

		Map<String, String> cpuByConfig = new HashMap<>();

		NodeIteratorImpl nodeiterator;

		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {
			String device = null;
			String cpuCoreUser = "";

			String nodeName = current.getNodeName();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2 = node2.getNextSibling().getNodeName();
							if (name2.equals("TargetCommonOption")) {
								Node node3 = node2.getNextSibling();
								node3 = node3.getFirstChild();
								while (node3.getNextSibling() != null) {
									String childName = node3.getNextSibling().getNodeName();
									if (childName.equals("Device")) {
										device = node3.getNextSibling().getTextContent();
										//get CM cpu core from device name
										if (device.endsWith("_CM4")) {
											cpuCoreUser = "CM4";
											break;
										}
										if (device.endsWith("_CM7")) {
											cpuCoreUser = "CM7";
										}

										break;
									}
									node3 = node3.getNextSibling();
								}
								break;
							}
						}
					}
				}
				String conf = current.getTextContent();

				// Targets whose device has neither suffix get no entry, so the map can be smaller
				// than the target list.
				if (!cpuCoreUser.equals("")) {
					cpuByConfig.put(conf, cpuCoreUser);
				}
			}

		}

		return cpuByConfig;
	}

	@Override
	public Vector<IGroup> getGroups() {
		Vector<IGroup> groups = new Vector<>();
		// Groups are built target by target. A group or file met again under a later target reuses
		// the object created for the first target.
		Vector<String> configs = getConfigs();
		try {
			for (String configName : configs) {

				//get groups of this configuration (from /Targets/Target/Groups path)
				String path2group = "/Project/Targets/Target[TargetName=" + xpathLiteral(configName) + "]/Groups/Group";
				// The target is picked by its TargetName through the quoted literal, so names with
				// quotes still form a valid expression.
				NodeList groupNodes = (NodeList) xPath.compile(path2group).evaluate(xmlDocument, XPathConstants.NODESET);
				for (int i = 0; i < groupNodes.getLength(); i++) {

					Node groupNode = groupNodes.item(i);
					// The group ID is the text of the first GroupName below the group. A '/' in it
					// stands for nesting, for example 'Drivers/HAL'.
					String groupID = ((org.w3c.dom.Element) groupNode).getElementsByTagName("GroupName").item(0).getTextContent();
					// A missing IncludeInBuild counts as included; "1" and "2" count as included,
					// as in getFiles.
					String includeInBuild_grp = "1";//by default
					// When two groups share a name, item(0) takes the IncludeInBuild of the first
					// one in the document.
					String path2IncludeInBuild_grp = path2group + "[GroupName=" + xpathLiteral(groupID) + "]/GroupOption/CommonProperty/IncludeInBuild";
					Node includeInBuildNode_grp = ((NodeList) xPath.compile(path2IncludeInBuild_grp).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
					if (includeInBuildNode_grp != null) {
						includeInBuild_grp = includeInBuildNode_grp.getTextContent();
					}

					//split groupID into file folders
					String[] groupID_Elts = groupID.split("/");
					String groupID_ = "";

					for (String groupName : groupID_Elts) {
						//exclude specifics groupName
						if (!groupName.equals("::CMSIS") & !groupName.contains("MDK-ARM")) {
							if (groupID_.equals("")) {
								groupID_ = groupName;
							} else {
								groupID_ = groupID_ + "/" + groupName;
							}

							//check if groupintermediates exists
							IGroup groupObj = groupExist(groupID_, groups);
							if (groupObj == null) {
								//create group
								groupObj = new Group();
								groupObj.setName(groupName);
								groupObj.setGroupID(groupID_);
								// Chain segments are handled from parent to child, so the parent
								// ID is already in the tree when insertGroup looks for it.
								insertGroup(groupObj, groups);
							}
							//if the group is excluded, mark it as excluded for this configuration
							if (!(includeInBuild_grp.equals("1") || includeInBuild_grp.equals("2"))) {
								if (groupObj.getExcludedConfigs() == null) {
									groupObj.setExcludedConfigs(new Vector<>());
								}
								groupObj.getExcludedConfigs().add(configName);
							}

							//add resources to leaf group
							if (groupID_.equals(groupID)) {

								//Get existing files vector
								Vector<IFile> files = groupObj.getFiles();
								if (files == null) {
									files = new Vector<>();
								}

								//get files from /Targets/Target/Files path
								String path2files = path2group + "[GroupName=" + xpathLiteral(groupID) + "]/Files/File";
								NodeList fileNodes = (NodeList) xPath.compile(path2files).evaluate(xmlDocument, XPathConstants.NODESET);

								if (fileNodes != null) {

									// Files are matched by FileName, so a duplicate name inside a
									// group shares the first file's object, path and type.
									for (int j = 0; j < fileNodes.getLength(); j++) {

										IFile fileObj;
										Node fileNode = fileNodes.item(j);
										String fileName = ((org.w3c.dom.Element) fileNode).getElementsByTagName("FileName").item(0).getTextContent();

										String includeInBuild_file = "1";//by default
										// As with groups, item(0) takes the IncludeInBuild of the
										// first File with this name.
										String path2IncludeInBuild_file = path2files + "[FileName=" + xpathLiteral(fileName) + "]/FileOption/CommonProperty/IncludeInBuild";
										Node includeInBuildNode_file = ((NodeList) xPath.compile(path2IncludeInBuild_file).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
										if (includeInBuildNode_file != null) {
											includeInBuild_file = includeInBuildNode_file.getTextContent();
										}

										//check if the current file was already supported into the group
										fileObj = null;
										for (IFile file : files) {
											if (file.getName().equals(fileName)) {
												fileObj = file;
												break;
											}
										}

										// Path and type come from the first target that lists the
										// file; later targets only add exclusions.
										if (fileObj == null) {
											//create file
											fileObj = new File();
											fileObj.setName(fileName);
											fileObj.setPath(((org.w3c.dom.Element) fileNode).getElementsByTagName("FilePath").item(0).getTextContent());
											fileObj.setType(((org.w3c.dom.Element) fileNode).getElementsByTagName("FileType").item(0).getTextContent());
											files.add(fileObj);
										}
										//if resource is excluded, set excluded configs for file
										if (!(includeInBuild_file.equals("1") || includeInBuild_file.equals("2"))) {
											if (fileObj.getExcludedConfigs() == null) {
												fileObj.setExcludedConfigs(new Vector<>());
											}
											fileObj.getExcludedConfigs().add(configName);
										}
									}
								}

								if (!files.isEmpty()) {
									groupObj.setFiles(files);
								}

							}

						}
					}

				}

			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return groups;
	}

	/**
	 * Searches depth first through groups and their subGroups. Returns the first group whose ID
	 * matches, or null if none does.
	 */
	private IGroup groupExist(String groupID, Vector<IGroup> groups) {
		IGroup groupExist = null;
		for (IGroup grp : groups) {
			if (grp.getGroupID().equals(groupID)) {
				groupExist = grp;
				break;
			} else {
				//check sub groups for groupID
				if (grp.getSubGroups() != null) {
					// groupExist is reused for the result of the recursive call, so a null from
					// one subtree lets the search go on to the next group.
					groupExist = groupExist(groupID, grp.getSubGroups());
				}
				if (groupExist != null) {
					break;
				}
			}
		}
		return groupExist;
	}

	/**
	 * A group whose name equals its ID goes at top level. Otherwise it is attached to the group
	 * whose ID is everything before the last '/': 'Drivers/HAL' goes under 'Drivers'.
	 */
	private void insertGroup(IGroup groupObj, Vector<IGroup> groups) {
		String groupName = groupObj.getName();
		String groupID = groupObj.getGroupID();
		if (groupName.equals(groupID)) {
			//insert in Vector
			groups.add(groupObj);
		} else if (groups != null) {
			//find parent Group (get parent groupID)
			String parentGrpID = groupID.substring(0, groupID.lastIndexOf("/"));
			//check parentgroup exists
			for (IGroup grp : groups) {
				// Groups at this level are checked first, then each group's subGroups by
				// recursion. A null subGroups list ends that branch without adding anything.
				if (grp.getGroupID().equals(parentGrpID)) {
					if (grp.getSubGroups() == null) {
						Vector<IGroup> subGrps = new Vector<>();
						grp.setSubGroups(subGrps);
					}
					grp.getSubGroups().add(groupObj);
					return;
				} else {
					//keep searching in subgroups
					insertGroup(groupObj, grp.getSubGroups());
				}
			}
		}
	}

	@Override
	public Map<String, Vector<String>> getOutputConvertor() throws IOException {
		// Targets with neither a hex nor a matching bin step get no entry.
		Map<String, Vector<String>> ouputConvertorByConfig = new HashMap<>();
		NodeIteratorImpl nodeiterator;
		DOMParser parser = new DOMParser();

		try {
			disableExternalEntities(parser);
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

		nodeiterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for (Node current = nodeiterator.nextNode(); current != null; current = nodeiterator.nextNode()) {

			String nodeName = current.getNodeName();
			// conf is the TargetName text; it is computed for every element but only used for
			// TargetName.
			String conf = current.getTextContent();
			if (nodeName.equals("TargetName")) {
				for (Node node1 = current.getNextSibling(); node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
					String name;
					name = node1.getNodeName();
					if (name.equals("TargetOption")) {
						for (Node node2 = node1.getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
							String name2;
							name2 = node2.getNextSibling().getNodeName();
							if (name2.equals("TargetCommonOption")) {
								Node node3 = node2.getNextSibling();
								node3 = node3.getFirstChild();
								Vector<String> outConvertor = new Vector<>();
								while (node3.getNextSibling() != null) {
									String childName = node3.getNextSibling().getNodeName();
									// CreateHexFile "1" gives ["Hex", "<target>.hex"], so target
									// Debug gives Debug.hex. The break ends the scan, so an
									// AfterMake that follows is not read.
									if (childName.equals("CreateHexFile")) {
										if (node3.getNextSibling().getTextContent().equals("1")) {
											outConvertor.add("Hex");
											outConvertor.add(conf + ".hex");
											ouputConvertorByConfig.put(conf, outConvertor);
											break;
										}
									} else {
										//check if bin converter is activated
										//get <AfterMake> node
										if (childName.equals("AfterMake")) {
											// A bin output is reported only when RunUserProg1 is
											// "1" and UserProg1Name equals the quoted command
											// exactly. Any other user command is ignored.
											Node node_runUserProg = ((org.w3c.dom.Element) node3.getNextSibling()).getElementsByTagName("RunUserProg1").item(0);
											if (node_runUserProg != null && node_runUserProg.getTextContent().equals("1")) {
												Node node_userProg = ((org.w3c.dom.Element) node3.getNextSibling()).getElementsByTagName("UserProg1Name").item(0);
												if (node_userProg != null && node_userProg.getTextContent().equals("fromelf #L --bin --output=$L@L.bin")) {
													outConvertor.add("Bin");
													outConvertor.add(conf + ".bin");
													ouputConvertorByConfig.put(conf, outConvertor);
													break;
												}
											}
										}
									}
									node3 = node3.getNextSibling();
								}
								// After TargetCommonOption has been scanned, the remaining
								// TargetOption children are skipped.
								break;
							}
						}
					}
				}
			}
		}

		return ouputConvertorByConfig;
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
		// Returns an empty name rather than null.
		return "";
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
