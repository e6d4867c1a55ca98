package generators;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads, queries and writes back the XML project files that the IAR, Keil, RIDE and Eclipse
 * (TrueSTUDIO, SW4STM32) generators edit. Files are written indented, one element per line, because the parsers walk them by
 * stepping over the whitespace between elements.
 */
final class ProjectXml {

  private static final XPath xPath = XPathFactory.newInstance().newXPath();

  private ProjectXml() {
  }

  static Document load(String file) throws IOException {
    return load(new File(file).toURI().toURL());
  }

  static Document load(java.net.URL file) throws IOException {
    try (java.io.InputStream in = file.openStream()) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      return builder.parse(in);
    } catch (ParserConfigurationException | SAXException e) {
      throw new IOException(file + ": " + e.getMessage(), e);
    }
  }

  static void save(Document doc, String file) throws IOException {
    save(doc, file, true);
  }

  /**
   * As save; with keepBlankText false, an element that holds only whitespace text loses it too
   * (written as an empty element), as the Eclipse generators write their files.
   */
  static void save(Document doc, String file, boolean keepBlankText) throws IOException {
    dropIndentation(doc.getDocumentElement(), keepBlankText);
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(new DOMSource(doc), new StreamResult(new File(file)));
    } catch (TransformerException e) {
      throw new IOException(file + ": " + e.getMessage(), e);
    }
  }

  /**
   * Removes the whitespace text between elements, so that the transformer indents old and new
   * elements alike. Text of elements that hold no element is kept as it is when keepBlankText.
   */
  private static void dropIndentation(Element element, boolean keepBlankText) {
    Vector<Node> blanks = new Vector<>();
    boolean hasElements = false;
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        hasElements = true;
        dropIndentation((Element) n, keepBlankText);
      } else if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().trim().isEmpty()) {
        blanks.add(n);
      }
    }
    if (hasElements || !keepBlankText) {
      for (Node n : blanks) {
        element.removeChild(n);
      }
    }
  }

  static NodeList nodes(Object context, String path) throws IOException {
    try {
      return (NodeList) xPath.compile(path).evaluate(context, XPathConstants.NODESET);
    } catch (XPathExpressionException e) {
      throw new IOException(path + ": " + e.getMessage(), e);
    }
  }

  static Vector<Element> select(Object context, String path) throws IOException {
    Vector<Element> elements = new Vector<>();
    NodeList nodes = nodes(context, path);
    for (int i = 0; i < nodes.getLength(); i++) {
      elements.add((Element) nodes.item(i));
    }
    return elements;
  }

  static Element first(Object context, String path) throws IOException {
    Vector<Element> elements = select(context, path);
    return elements.isEmpty() ? null : elements.firstElement();
  }

  /**
   * The value as an XPath string literal.
   */
  static String literal(String value) {
    if (!value.contains("'")) {
      return "'" + value + "'";
    }
    return "\"" + value + "\"";
  }

  /**
   * The first child element with this name, or null.
   */
  static Element child(Element parent, String name) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
        return (Element) n;
      }
    }
    return null;
  }

  /**
   * The element at the "/"-separated path of child names under parent; missing ones are added.
   */
  static Element path(Element parent, String path) {
    Element current = parent;
    for (String name : path.split("/")) {
      Element next = child(current, name);
      if (next == null) {
        next = add(current, name, null);
      }
      current = next;
    }
    return current;
  }

  static Element add(Element parent, String name, String text) {
    Element element = parent.getOwnerDocument().createElement(name);
    if (text != null) {
      element.setTextContent(text);
    }
    parent.appendChild(element);
    return element;
  }

  /**
   * A file that lies in the project file's folder is named by its name alone.
   */
  static String local(String path, String projectFile) {
    if (normalize(new File(path).getParent() + "").equals(normalize(new File(projectFile).getParent() + ""))) {
      return new File(path).getName();
    }
    return path;
  }

  /**
   * Appends to the list the non-empty values it does not hold yet.
   */
  static void addMissing(Vector<String> list, Vector<String> values) {
    for (String value : values) {
      if (!value.equals("") && !list.contains(value)) {
        list.add(value);
      }
    }
  }

  /**
   * True for a path that does not depend on the project folder: "/x", "\\x" or "C:\x".
   */
  static boolean isAbsolute(String path) {
    return path.startsWith("/") || path.startsWith("\\") || path.matches("^[A-Za-z]:.*");
  }

  /**
   * The configuration whose list holds a file of the same name as file, or null.
   */
  private static String configOf(java.util.Map<String, Vector<String>> filesByConfig, String file) {
    if (filesByConfig != null) {
      String name = new File(normalize(file)).getName();
      for (String config : filesByConfig.keySet()) {
        for (String f : filesByConfig.get(config)) {
          if (new File(normalize(f)).getName().equals(name)) {
            return config;
          }
        }
      }
    }
    return null;
  }

  /**
   * Writes the heap and stack sizes of the file's configuration (the one whose list in
   * filesByConfig holds it) after the text each pattern matches.
   */
  static void updateHeapAndStack(String file, java.util.Map<String, Vector<String>> filesByConfig,
          java.util.Map<String, String> heap, java.util.Map<String, String> stack, String heapPattern, String stackPattern) throws IOException {
    String config = configOf(filesByConfig, file);
    if (config == null) {
      return;
    }
    if (heap != null && heap.get(config) != null) {
      replaceInFile(file, "(" + heapPattern + ")[0-9A-Fa-fxX]+", "$1" + heap.get(config));
    }
    if (stack != null && stack.get(config) != null) {
      replaceInFile(file, "(" + stackPattern + ")[0-9A-Fa-fxX]+", "$1" + stack.get(config));
    }
  }

  /**
   * Removes from the project file the elements at filesPath whose path (as pathOf reads it) the
   * list names, by its path or by its file name alone.
   */
  static void removeFiles(Vector<String> files, String projectFile, String filesPath,
          java.util.function.Function<Element, String> pathOf) throws IOException {
    if (files == null || files.isEmpty()) {
      return;
    }
    Document doc = load(projectFile);
    for (Element file : select(doc, filesPath)) {
      if (isRemoved(pathOf.apply(file), files)) {
        file.getParentNode().removeChild(file);
      }
    }
    save(doc, projectFile);
  }

  /**
   * True when the list to remove names the path, or its file name alone.
   */
  private static boolean isRemoved(String path, Vector<String> files) {
    path = normalize(path);
    for (String remove : files) {
      remove = normalize(remove);
      if (path.equals(remove) || !remove.contains("/") && new File(path).getName().equals(remove)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Rewrites a text file with every match of regex replaced; the file keeps its line endings.
   */
  static void replaceInFile(String file, String regex, String replacement) throws IOException {
    File f = new File(file);
    String text = org.apache.commons.io.FileUtils.readFileToString(f, java.nio.charset.StandardCharsets.UTF_8);
    String changed = text.replaceAll(regex, replacement);
    if (!changed.equals(text)) {
      org.apache.commons.io.FileUtils.writeStringToFile(f, changed, java.nio.charset.StandardCharsets.UTF_8);
    }
  }

  /**
   * True when a file of the groups lies under a FreeRTOS folder.
   */
  static boolean usesFreeRTOS(Vector<project.IGroup> groups) {
    if (groups != null) {
      for (project.IGroup group : groups) {
        if (group.getFiles() != null) {
          for (project.IFile file : group.getFiles()) {
            if (file.getPath() != null && file.getPath().contains("FreeRTOS")) {
              return true;
            }
          }
        }
        if (usesFreeRTOS(group.getSubGroups())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The path with "/" separators, for comparing paths written either way.
   */
  static String normalize(String path) {
    return path.replace('\\', '/');
  }
}
