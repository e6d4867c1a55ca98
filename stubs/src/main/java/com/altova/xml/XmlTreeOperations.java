// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.xml;

import com.altova.typeinfo.MemberInfo;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes member values on DOM nodes. An attribute member names an attribute of the
 * element; the nameless member stands for the element's own text.
 */
public class XmlTreeOperations
{
	/** Parses an XML file, namespace aware, for a document class. */
	public static Document loadDocument(String filename) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new File(filename));
	}

	static boolean nameEquals(MemberInfo member, Node node)
	{
		String ns = node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
		String name = node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
		return member.namespaceURI.equals(ns) && member.localName.equals(name);
	}

	/** The attribute of the element that the member names, or null when it is absent. */
	public static Node findAttribute(Node element, MemberInfo member)
	{
		if (element == null || element.getNodeType() != Node.ELEMENT_NODE)
			return null;
		return ((Element) element).getAttributeNodeNS(member.namespaceURI.isEmpty() ? null : member.namespaceURI, member.localName);
	}

	/** The text of an attribute or element node; null for an absent node. */
	public static String castToString(Node node, MemberInfo member)
	{
		return node == null ? null : node.getTextContent();
	}

	/** xs:boolean: "true" or "1" (surrounding blanks ignored); an absent node gives false. */
	public static boolean castToBool(Node node, MemberInfo member)
	{
		String value = castToString(node, member);
		if (value == null)
			return false;
		value = value.trim();
		return value.equals("true") || value.equals("1");
	}

	/** xs:double, with INF, -INF and NaN; an absent node gives 0. */
	public static double castToDouble(Node node, MemberInfo member)
	{
		String value = castToString(node, member);
		if (value == null)
			return 0;
		value = value.trim();
		if (value.equals("INF"))
			return Double.POSITIVE_INFINITY;
		if (value.equals("-INF"))
			return Double.NEGATIVE_INFINITY;
		return Double.parseDouble(value);
	}

	/** Sets the member on the element: its attribute, or its text for the nameless member. */
	public static void setValue(Node element, MemberInfo member, String value)
	{
		if (member.isValue())
			element.setTextContent(value);
		else
			((Element) element).setAttributeNS(member.namespaceURI.isEmpty() ? null : member.namespaceURI, member.localName, value);
	}

	public static void setValue(Node element, MemberInfo member, boolean value)
	{
		setValue(element, member, Boolean.toString(value));
	}

	public static void setValue(Node element, MemberInfo member, double value)
	{
		setValue(element, member, Xs.formatDouble(value));
	}

	/** Writes a QName-valued attribute (as xsi:type), declaring the value's namespace on the element. */
	public static void setAttribute(Node element, String attributeNs, String qualifiedName, String valueNs, String localValue)
	{
		Element e = (Element) element;
		String prefix = e.lookupPrefix(valueNs);
		if (prefix == null)
		{
			prefix = "xs";
			e.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, valueNs);
		}
		e.setAttributeNS(attributeNs, qualifiedName, prefix + ":" + localValue);
	}
}
