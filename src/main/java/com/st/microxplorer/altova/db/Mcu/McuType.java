/*
 * Binds the Mcu element of an MCU description to string attribute accessors and repeated
 * child-element lists. Each accessor keeps its owner wrapper plus a binder member slot. Reads and
 * writes go straight to the owner's DOM node through XmlTreeOperations or TypeBase, so accessors
 * hold no copy of the data. List accessors hand out new typed wrappers around child nodes, and
 * their iterators walk the siblings of the first matching child, skipping nodes of other members.
 * instantiateMembers runs in the constructor because every accessor field is null until then.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;
import com.st.microxplorer.altova.db.Mcu.xs.stringType;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * The Mcu element of an MCU description: part attributes, IP instances, pins, cores and contexts
 * (members read by ApiDbMcu).
 */
public class McuType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		// The type descriptor comes from binder type slot 0, and a new ComplexType wrapper is
		// built on each call.
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[0]);
	}

	public McuType(Node init)
	{
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
		RefName = new MemberAttribute_RefName(this, Mcu_TypeInfo.binder.getMembers()[0]);
		Line = new MemberAttribute_Line(this, Mcu_TypeInfo.binder.getMembers()[3]);
		Family = new MemberAttribute_Family(this, Mcu_TypeInfo.binder.getMembers()[2]);
		Package = new MemberAttribute_Package(this, Mcu_TypeInfo.binder.getMembers()[4]);
		IP = new MemberElement_IP(this, Mcu_TypeInfo.binder.getMembers()[10]);
		Pin = new MemberElement_Pin(this, Mcu_TypeInfo.binder.getMembers()[11]);
		Core = new MemberElement_Core(this, Mcu_TypeInfo.binder.getMembers()[13]);
		Context = new MemberElement_Context(this, Mcu_TypeInfo.binder.getMembers()[23]);
	}

	public MemberAttribute_Line Line;
	public static class MemberAttribute_Line
	{
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Line(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		/**
		 * Looks the Line attribute up on the owner node at each call and converts it to a string.
		 * Callers reading optional attributes test exists() first, as loadConfigs in
		 * ApiDbDTConfigs does for a context's GroupShortName.
		 */
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info); }
		/**
		 * Writes through to the owner's DOM node, so the change is seen by every wrapper of that
		 * node.
		 */
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		/**
		 * exists goes through TypeBase.getAttribute, a different lookup path from the one getValue
		 * uses through XmlTreeOperations.findAttribute.
		 */
		public boolean exists() { return owner.getAttribute(info) != null; }
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() { return new Attribute(info); }
	}
	public MemberAttribute_RefName RefName;
	public static class MemberAttribute_RefName
	{
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_RefName(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		/**
		 * Like the other attribute getters, this reads the node live on each call; nothing is
		 * cached in the accessor.
		 */
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info); }
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		public boolean exists() { return owner.getAttribute(info) != null; }
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() { return new Attribute(info); }
	}
	public MemberAttribute_Family Family;
	public static class MemberAttribute_Family
	{
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Family(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info); }
		/**
		 * setValue writes through XmlTreeOperations.setValue with this member's info, so the
		 * attribute name comes from binder slot 2, not from the accessor's field name.
		 */
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		public boolean exists() { return owner.getAttribute(info) != null; }
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() { return new Attribute(info); }
	}
	public MemberAttribute_Package Package;
	public static class MemberAttribute_Package
	{
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Package(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info); }
		/**
		 * Package has its own accessor class with the same shape as Line, RefName and Family; a
		 * change to one of them is not shared with the others.
		 */
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		public boolean exists() { return owner.getAttribute(info) != null; }
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() { return new Attribute(info); }
	}
	public MemberElement_IP IP;
	public static class MemberElement_IP
	{
		protected TypeBase owner;
		protected MemberInfo info;
		public MemberElement_IP(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		/**
		 * at, first and last each build a new IPType around the node the owner returns for the IP
		 * member. Two calls give two wrapper objects over the same node, so compare their data
		 * rather than wrapper identity.
		 */
		public IPType at(int index) { return new IPType(owner.getElementAt(info, index)); }
		public IPType first() { return new IPType(owner.getElementFirst(info)); }
		public IPType last() { return new IPType(owner.getElementLast(info)); }
		/**
		 * append creates a new IP child in the owner's node through createElement and returns it
		 * already wrapped.
		 */
		public IPType append() { return new IPType(owner.createElement(info)); }
		/**
		 * exists is defined as count() > 0, so it always agrees with count.
		 */
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_IP_Iterator(this); }
		public Element getInfo() { return new Element(info); }

		public static class MemberElement_IP_Iterator implements Iterator
		{
			private MemberElement_IP member;
			private Node nextNode;
			/**
			 * Iteration begins at the first IP child found by the owner, not at the owner's first
			 * child, and then follows that node's later siblings.
			 */
			public MemberElement_IP_Iterator(MemberElement_IP member) { this.member = member; nextNode = member.owner.getElementFirst(member.info); }
			@Override
			public boolean hasNext()
			{
				// Skips siblings that belong to other members. For siblings IP, Pin, IP, the first
				// hasNext stops at once, next moves the cursor to Pin, and the second hasNext
				// passes Pin to stop on the second IP. At the end of the siblings it returns
				// false.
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
				IPType nx = new IPType(nextNode);
				// The cursor moves only one sibling here; skipping non-matching nodes is left to
				// the following hasNext, so next is not to be called twice without hasNext
				// between.
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			@Override
			public void remove() { }
		}
	}
	public MemberElement_Pin Pin;
	public static class MemberElement_Pin
	{
		protected TypeBase owner;
		protected MemberInfo info;
		public MemberElement_Pin(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		/**
		 * Pin elements are wrapped as PinType, with the same new-wrapper-per-call rule as the IP
		 * list.
		 */
		public PinType at(int index) { return new PinType(owner.getElementAt(info, index)); }
		public PinType first() { return new PinType(owner.getElementFirst(info)); }
		public PinType last() { return new PinType(owner.getElementLast(info)); }
		public PinType append() { return new PinType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_Pin_Iterator(this); }
		public Element getInfo() { return new Element(info); }

		public static class MemberElement_Pin_Iterator implements Iterator
		{
			private MemberElement_Pin member;
			private Node nextNode;
			/**
			 * The Pin iterator follows the same cursor pattern, so it also sees only Pin siblings
			 * that come after the first Pin child.
			 */
			public MemberElement_Pin_Iterator(MemberElement_Pin member) { this.member = member; nextNode = member.owner.getElementFirst(member.info); }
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
				// The wrapper is built before the cursor advances, so the returned PinType holds
				// the matched node.
				PinType nx = new PinType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			@Override
			public void remove() { }
		}
	}
	public MemberElement_Core Core;
	public static class MemberElement_Core
	{
		protected TypeBase owner;
		protected MemberInfo info;
		public MemberElement_Core(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		/**
		 * Core entries are wrapped as stringType, whose getValue reads the element content as a
		 * string through its own binder slot, so each Core element yields one string.
		 */
		public stringType at(int index) { return new stringType(owner.getElementAt(info, index)); }
		public stringType first() { return new stringType(owner.getElementFirst(info)); }
		public stringType last() { return new stringType(owner.getElementLast(info)); }
		public stringType append() { return new stringType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_Core_Iterator(this); }
		public Element getInfo() { return new Element(info); }

		public static class MemberElement_Core_Iterator implements Iterator
		{
			private MemberElement_Core member;
			private Node nextNode;
			/**
			 * Starts the Core iteration at the first Core child that the owner finds.
			 */
			public MemberElement_Core_Iterator(MemberElement_Core member) { this.member = member; nextNode = member.owner.getElementFirst(member.info); }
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
				// Each Core node comes back as a stringType; callers cast the Object result.
				stringType nx = new stringType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			@Override
			public void remove() { }
		}
	}
	public MemberElement_Context Context;
	public static class MemberElement_Context
	{
		protected TypeBase owner;
		protected MemberInfo info;
		public MemberElement_Context(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }
		/**
		 * Context entries are wrapped as ContextType; loadConfigs in ApiDbDTConfigs walks them
		 * with iterator to map each context name to its group short name.
		 */
		public ContextType at(int index) { return new ContextType(owner.getElementAt(info, index)); }
		public ContextType first() { return new ContextType(owner.getElementFirst(info)); }
		public ContextType last() { return new ContextType(owner.getElementLast(info)); }
		public ContextType append() { return new ContextType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_Context_Iterator(this); }
		public Element getInfo() { return new Element(info); }

		public static class MemberElement_Context_Iterator implements Iterator
		{
			private MemberElement_Context member;
			private Node nextNode;
			/**
			 * As in the other lists, iteration starts at the first Context child and never looks
			 * at siblings before it.
			 */
			public MemberElement_Context_Iterator(MemberElement_Context member) { this.member = member; nextNode = member.owner.getElementFirst(member.info); }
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
				// next returns Object, so callers cast it to ContextType, as loadConfigs does.
				ContextType nx = new ContextType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			@Override
			public void remove() { }
		}
	}
}
