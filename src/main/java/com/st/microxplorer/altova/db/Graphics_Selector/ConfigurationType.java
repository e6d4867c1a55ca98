package com.st.microxplorer.altova.db.Graphics_Selector;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class ConfigurationType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		// Index 1 selects this type's entry in the binder's type table. It has to stay aligned
		// with the binder's layout, or the wrong metadata is returned.
		return new ComplexType(Graphics_Selector_TypeInfo.binder.getTypes()[1]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[7]

	public static class MemberAttribute_Name // information about attribute Name
	{
		// Constructors
		public MemberAttribute_Name(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public String getValue()
		{
			// The wrapper stores the owning object rather than its node, so each read goes to
			// owner.getNode() at call time.
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}
		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}
		/**
		 * Tests only whether the Name attribute is present on the owner's node.
		 */
		public boolean exists() { return owner.getAttribute(info) != null; }
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() { return new Attribute(info); }

		// Data members
		private TypeBase   owner;
		private MemberInfo info;
	}


	public MemberElement_Param Param; // MemberInfo for this is at: binder.getMembers()[8]

	public static class MemberElement_Param // information about element Param
	{
		// Constructors
		public MemberElement_Param(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public ParamType at(int index) { return new ParamType(owner.getElementAt(info, index));	}
		public ParamType first() { return new ParamType(owner.getElementFirst(info)); }
		public ParamType last() { return new ParamType(owner.getElementLast(info)); }
		public ParamType append() { return new ParamType(owner.createElement(info)); }
		/**
		 * True when at least one Param child is present. The count is taken from the tree on every
		 * call, not cached.
		 */
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type ParamType
		public static class MemberElement_Param_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_Param_Iterator(MemberElement_Param member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					// Siblings that are not Param nodes are skipped here. This leaves nextNode on
					// the next matching node, so calling hasNext repeatedly does not move the
					// iterator.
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
				ParamType nx = new ParamType(nextNode);
				// next relies on hasNext having placed nextNode on a match. After the last match
				// nextNode is null, and this line throws NullPointerException.
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_Param member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type ParamType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_Param_Iterator(this); }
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
	public ConfigurationType(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in ConfigurationType
    {
        // Indexes 7 and 8 must match this type's members in the binder's member table. The public
        // member fields stay null until this runs.
        Name = new MemberAttribute_Name(this, Graphics_Selector_TypeInfo.binder.getMembers()[7]);
		Param = new MemberElement_Param(this, Graphics_Selector_TypeInfo.binder.getMembers()[8]);
    }

}
