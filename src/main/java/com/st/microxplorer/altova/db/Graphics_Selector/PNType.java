package com.st.microxplorer.altova.db.Graphics_Selector;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;
import com.st.microxplorer.altova.db.Graphics_Selector.xs.stringType;

import java.util.Iterator;

import org.w3c.dom.Node;

public class PNType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(Graphics_Selector_TypeInfo.binder.getTypes()[6]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[29]

	public static class MemberAttribute_Name // information about attribute Name
	{
		// Constructors
		public MemberAttribute_Name(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public String getValue()
		{
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}
		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}
		public boolean exists() { return owner.getAttribute(info) != null; }
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() { return new Attribute(info); }

		// Data members
		private TypeBase   owner;
		private MemberInfo info;
	}


	public MemberElement_Config Config; // MemberInfo for this is at: binder.getMembers()[30]

	public static class MemberElement_Config // information about element Config
	{
		// Constructors
		public MemberElement_Config(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public stringType at(int index) { return new stringType(owner.getElementAt(info, index));	}
		public stringType first() { return new stringType(owner.getElementFirst(info)); }
		public stringType last() { return new stringType(owner.getElementLast(info)); }
		public stringType append() { return new stringType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type stringType
		public static class MemberElement_Config_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_Config_Iterator(MemberElement_Config member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					if (TypeBase.memberEqualsNode(member.info, nextNode))
					{
						return true;
					}
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}
			@Override
            public Object next()
			{
				stringType nx = new stringType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_Config member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type stringType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_Config_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	/**
	 * Deserialization constructor. Called from owner TypeBase object.
	 * Creates an object from the node. 
	 * @param init Reference to the node in the XML tree which is to represent this object.
	 */
	public PNType(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in PNType
    {
		Name = new MemberAttribute_Name(this, Graphics_Selector_TypeInfo.binder.getMembers()[29]);
		Config = new MemberElement_Config(this, Graphics_Selector_TypeInfo.binder.getMembers()[30]);
    }

}
