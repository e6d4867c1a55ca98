// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.xml;

import com.altova.typeinfo.MemberInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of every binding class: wraps one DOM node (an element, or the document for a document
 * class) and finds, counts, creates and removes its child elements and attributes by member.
 * A null node behaves as an empty one.
 */
public class TypeBase
{
	protected Node node;

	public TypeBase(Node init)
	{
		node = init;
	}

	public Node getNode()
	{
		return node;
	}

	/** True when the node is an element whose namespace and local name are those of the member. */
	public static boolean memberEqualsNode(MemberInfo member, Node node)
	{
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
			return false;
		return XmlTreeOperations.nameEquals(member, node);
	}

	public Node getAttribute(MemberInfo member)
	{
		return XmlTreeOperations.findAttribute(node, member);
	}

	public void removeAttribute(MemberInfo member)
	{
		Node attribute = getAttribute(member);
		if (attribute != null)
			((Element) node).removeAttributeNode((org.w3c.dom.Attr) attribute);
	}

	public Node getElementFirst(MemberInfo member)
	{
		return getElementAt(member, 0);
	}

	public Node getElementAt(MemberInfo member, int index)
	{
		if (node == null)
			return null;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (memberEqualsNode(member, child) && index-- == 0)
				return child;
		}
		return null;
	}

	public Node getElementLast(MemberInfo member)
	{
		if (node == null)
			return null;
		for (Node child = node.getLastChild(); child != null; child = child.getPreviousSibling())
		{
			if (memberEqualsNode(member, child))
				return child;
		}
		return null;
	}

	public int countElement(MemberInfo member)
	{
		int count = 0;
		if (node != null)
		{
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			{
				if (memberEqualsNode(member, child))
					count++;
			}
		}
		return count;
	}

	/** Appends a new child element named by the member and returns it. */
	public Node createElement(MemberInfo member)
	{
		Document document = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
		String ns = member.namespaceURI.isEmpty() ? null : member.namespaceURI;
		String prefix = ns == null ? null : node.lookupPrefix(ns);
		Element element = document.createElementNS(ns, prefix == null ? member.localName : prefix + ":" + member.localName);
		return node.appendChild(element);
	}

	/** Removes every child element of the member. */
	public void removeElement(MemberInfo member)
	{
		Node child;
		while ((child = getElementFirst(member)) != null)
			node.removeChild(child);
	}

	public void removeElementAt(MemberInfo member, int index)
	{
		Node child = getElementAt(member, index);
		if (child != null)
			node.removeChild(child);
	}
}
