/*
 * Wraps a parsed MCU description document so its root Mcu element can be read as McuType objects.
 * loadFromFile parses a file into a DOM node, and the constructor binds that node. The constructor
 * then calls instantiateMembers to attach the Mcu accessor, which reaches the root through the
 * owner node and a binder member slot; the accessor is null until that call.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Document class of an MCU description: the node it wraps is the parsed document, whose root is
 * the global element Mcu.
 */
public class Mcu2 extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[1]);
	}

	public Mcu2(Node init)
	{
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
		// The Mcu accessor is tied to binder member slot 26; pointing it at another slot would
		// make it look up a different element.
		Mcu = new MemberElement_Mcu(this, Mcu_TypeInfo.binder.getMembers()[26]);
	}

	public MemberElement_Mcu Mcu;
	public static class MemberElement_Mcu
	{
		protected TypeBase owner;
		protected MemberInfo info;
		public MemberElement_Mcu(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		public McuType at(int index) { return new McuType(owner.getElementAt(info, index)); }
		public McuType first() { return new McuType(owner.getElementFirst(info)); }
		public McuType last() { return new McuType(owner.getElementLast(info)); }
		public McuType append() { return new McuType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_Mcu_Iterator(this); }
		public Element getInfo() { return new Element(info); }

		public static class MemberElement_Mcu_Iterator implements Iterator
		{
			private MemberElement_Mcu member;
			private Node nextNode;
			/**
			 * The cursor starts at the first Mcu element. hasNext then skips siblings that are not
			 * Mcu members, so next must follow a true hasNext, or it wraps whatever node the
			 * cursor holds.
			 */
			public MemberElement_Mcu_Iterator(MemberElement_Mcu member) { this.member = member; nextNode = member.owner.getElementFirst(member.info); }
			@Override
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}
			@Override
			public Object next()
			{
				McuType nx = new McuType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			@Override
			public void remove() { }
		}
	}

	/**
	 * Loads an XML file and binds its document.
	 * @param filename Path of the file to read.
	 * @return The document, whose global element Mcu is its member.
	 */
	public static Mcu2 loadFromFile(String filename) throws Exception
	{
		// The loaded document node itself is wrapped, so the root element is reached through the
		// Mcu member rather than being the wrapped node.
		return new Mcu2(XmlTreeOperations.loadDocument(filename));
	}
}
