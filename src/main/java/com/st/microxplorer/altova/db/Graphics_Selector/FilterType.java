package com.st.microxplorer.altova.db.Graphics_Selector;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class FilterType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		// Index 3 selects this type's entry in the binder's type table and must stay aligned with
		// the binder's layout.
		return new ComplexType(Graphics_Selector_TypeInfo.binder.getTypes()[3]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[11]

	public static class MemberAttribute_Name // information about attribute Name
	{
		// Constructors
		public MemberAttribute_Name(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public String getValue()
		{
			// Each attribute wrapper keeps the owner rather than its node, so reads and writes
			// always act on owner.getNode() at the time of the call.
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}
		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}
		/**
		 * Presence test on the owner's node. Callers use it to tell a missing Name apart before
		 * relying on getValue.
		 */
		public boolean exists() { return owner.getAttribute(info) != null; }
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() { return new Attribute(info); }

		// Data members
		private TypeBase   owner;
		private MemberInfo info;
	}


	public MemberAttribute_Type Type; // MemberInfo for this is at: binder.getMembers()[12]

	public static class MemberAttribute_Type // information about attribute Type
	{
		// Constructors
		public MemberAttribute_Type(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Group Group; // MemberInfo for this is at: binder.getMembers()[13]

	public static class MemberAttribute_Group // information about attribute Group
	{
		// Constructors
		public MemberAttribute_Group(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_DefaultValue DefaultValue; // MemberInfo for this is at: binder.getMembers()[14]

	public static class MemberAttribute_DefaultValue // information about attribute DefaultValue
	{
		// Constructors
		public MemberAttribute_DefaultValue(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_IP IP; // MemberInfo for this is at: binder.getMembers()[15]

	public static class MemberAttribute_IP // information about attribute IP
	{
		// Constructors
		public MemberAttribute_IP(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Comment Comment; // MemberInfo for this is at: binder.getMembers()[16]

	public static class MemberAttribute_Comment // information about attribute Comment
	{
		// Constructors
		public MemberAttribute_Comment(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Min Min; // MemberInfo for this is at: binder.getMembers()[17]

	public static class MemberAttribute_Min // information about attribute Min
	{
		// Constructors
		public MemberAttribute_Min(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Max Max; // MemberInfo for this is at: binder.getMembers()[18]

	public static class MemberAttribute_Max // information about attribute Max
	{
		// Constructors
		public MemberAttribute_Max(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Visible Visible; // MemberInfo for this is at: binder.getMembers()[19]

	public static class MemberAttribute_Visible // information about attribute Visible
	{
		// Constructors
		public MemberAttribute_Visible(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public boolean getValue()
		{
			// Visible is the only typed attribute of this type. It is read through castToBool and
			// written with the boolean setValue overload, while every other attribute here is read
			// and written as a String.
			return XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}
		public void setValue(boolean value)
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


	public MemberAttribute_Description Description; // MemberInfo for this is at: binder.getMembers()[20]

	public static class MemberAttribute_Description // information about attribute Description
	{
		// Constructors
		public MemberAttribute_Description(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberElement_PossibleValue PossibleValue; // MemberInfo for this is at: binder.getMembers()[21]

	public static class MemberElement_PossibleValue // information about element PossibleValue
	{
		// Constructors
		public MemberElement_PossibleValue(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public PossibleValueType at(int index) { return new PossibleValueType(owner.getElementAt(info, index));	}
		/**
		 * at, first and last each build a new PossibleValueType around whatever node the owner
		 * returns. Repeated calls therefore give separate wrapper objects.
		 */
		public PossibleValueType first() { return new PossibleValueType(owner.getElementFirst(info)); }
		public PossibleValueType last() { return new PossibleValueType(owner.getElementLast(info)); }
		/**
		 * Creates a new PossibleValue child through the owner and returns it already wrapped.
		 */
		public PossibleValueType append() { return new PossibleValueType(owner.createElement(info)); }
		/**
		 * Derived from count, so it is true only when the owner reports at least one PossibleValue
		 * child.
		 */
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type PossibleValueType
		public static class MemberElement_PossibleValue_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_PossibleValue_Iterator(MemberElement_PossibleValue member)
			{
				this.member = member;
				// The walk starts at the first PossibleValue node the owner finds and then follows
				// live DOM siblings. Changes to the tree during iteration change what is yielded.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					// Nodes that are not PossibleValue, such as other children of the same parent,
					// are skipped. nextNode is left on the next match, so calling hasNext
					// repeatedly does not advance the iterator.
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
				PossibleValueType nx = new PossibleValueType(nextNode);
				// next relies on hasNext having placed nextNode on a match. Called without it,
				// next can wrap a non-matching sibling. Past the last match nextNode is null, and
				// this line throws NullPointerException.
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_PossibleValue member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type PossibleValueType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_PossibleValue_Iterator(this); }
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
	public FilterType(Node init)
	{
		// super(init) binds this object to its node first. instantiateMembers then gives every
		// public member field its wrapper.
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in FilterType
    {
        // Indexes 11 to 21 are consecutive, one per member in declaration order. Each must match
        // the binder's member table, so a shift in the binder moves every index here.
        Name = new MemberAttribute_Name(this, Graphics_Selector_TypeInfo.binder.getMembers()[11]);
		Type = new MemberAttribute_Type(this, Graphics_Selector_TypeInfo.binder.getMembers()[12]);
		Group = new MemberAttribute_Group(this, Graphics_Selector_TypeInfo.binder.getMembers()[13]);
		DefaultValue = new MemberAttribute_DefaultValue(this, Graphics_Selector_TypeInfo.binder.getMembers()[14]);
		IP = new MemberAttribute_IP(this, Graphics_Selector_TypeInfo.binder.getMembers()[15]);
		Comment = new MemberAttribute_Comment(this, Graphics_Selector_TypeInfo.binder.getMembers()[16]);
		Min = new MemberAttribute_Min(this, Graphics_Selector_TypeInfo.binder.getMembers()[17]);
		Max = new MemberAttribute_Max(this, Graphics_Selector_TypeInfo.binder.getMembers()[18]);
		Visible = new MemberAttribute_Visible(this, Graphics_Selector_TypeInfo.binder.getMembers()[19]);
		Description = new MemberAttribute_Description(this, Graphics_Selector_TypeInfo.binder.getMembers()[20]);
		PossibleValue = new MemberElement_PossibleValue(this, Graphics_Selector_TypeInfo.binder.getMembers()[21]);
    }

}
