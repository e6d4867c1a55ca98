package com.st.microxplorer.altova.db.Graphics_Selector;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class GFXSelectorType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		// Index 5 selects this type's entry in the binder's type table and must stay aligned with
		// the binder's layout.
		return new ComplexType(Graphics_Selector_TypeInfo.binder.getTypes()[5]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[25]

	public static class MemberAttribute_Name // information about attribute Name
	{
		// Constructors
		public MemberAttribute_Name(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public String getValue()
		{
			// The wrapper keeps the owner rather than a node, so every read acts on
			// owner.getNode() at call time.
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


	public MemberElement_Filter Filter; // MemberInfo for this is at: binder.getMembers()[26]

	public static class MemberElement_Filter // information about element Filter
	{
		// Constructors
		public MemberElement_Filter(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public FilterType at(int index) { return new FilterType(owner.getElementAt(info, index));	}
		/**
		 * Each call wraps the node returned by the owner in a new FilterType. Wrappers from
		 * repeated calls are distinct objects.
		 */
		public FilterType first() { return new FilterType(owner.getElementFirst(info)); }
		public FilterType last() { return new FilterType(owner.getElementLast(info)); }
		/**
		 * The new Filter child is created through the owner and returned wrapped, ready for its
		 * attributes to be set.
		 */
		public FilterType append() { return new FilterType(owner.createElement(info)); }
		/**
		 * Derived from count, so this is true only when at least one Filter child is present in
		 * the tree.
		 */
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type FilterType
		public static class MemberElement_Filter_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_Filter_Iterator(MemberElement_Filter member)
			{
				this.member = member;
				// The walk begins at the first Filter node the owner finds and then follows live
				// siblings. Edits to the tree during iteration affect what is yielded.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					// Filter, Configuration and PN children can share one parent and interleave.
					// This check makes each iterator yield only its own element name and skip the
					// rest.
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
				FilterType nx = new FilterType(nextNode);
				// next relies on hasNext having placed nextNode on a Filter node. Past the last
				// match nextNode is null, and this line throws NullPointerException.
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_Filter member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type FilterType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_Filter_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	public MemberElement_Configuration Configuration; // MemberInfo for this is at: binder.getMembers()[27]

	public static class MemberElement_Configuration // information about element Configuration
	{
		// Constructors
		public MemberElement_Configuration(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public ConfigurationType at(int index) { return new ConfigurationType(owner.getElementAt(info, index));	}
		/**
		 * Same wrapping rule as Filter: every call yields a new ConfigurationType over the node
		 * the owner returns.
		 */
		public ConfigurationType first() { return new ConfigurationType(owner.getElementFirst(info)); }
		public ConfigurationType last() { return new ConfigurationType(owner.getElementLast(info)); }
		public ConfigurationType append() { return new ConfigurationType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type ConfigurationType
		public static class MemberElement_Configuration_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_Configuration_Iterator(MemberElement_Configuration member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					// Only Configuration nodes pass. Filter and PN siblings between them are
					// stepped over without being yielded.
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
				ConfigurationType nx = new ConfigurationType(nextNode);
				// Needs a prior hasNext. At the end nextNode is null, and this line throws
				// NullPointerException.
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_Configuration member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type ConfigurationType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_Configuration_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	public MemberElement_PN PN; // MemberInfo for this is at: binder.getMembers()[28]

	public static class MemberElement_PN // information about element PN
	{
		// Constructors
		public MemberElement_PN(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public PNType at(int index) { return new PNType(owner.getElementAt(info, index));	}
		public PNType first() { return new PNType(owner.getElementFirst(info)); }
		public PNType last() { return new PNType(owner.getElementLast(info)); }
		public PNType append() { return new PNType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type PNType
		public static class MemberElement_PN_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_PN_Iterator(MemberElement_PN member)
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
				PNType nx = new PNType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_PN member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type PNType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_PN_Iterator(this); }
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
	public GFXSelectorType(Node init)
	{
		// super(init) binds this object to its node before instantiateMembers creates the four
		// member wrappers. Until then the public fields are null.
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in GFXSelectorType
    {
        // Indexes 25 to 28 are consecutive and must match this type's entries in the binder's
        // member table. A shift in the binder moves all four.
        Name = new MemberAttribute_Name(this, Graphics_Selector_TypeInfo.binder.getMembers()[25]);
		Filter = new MemberElement_Filter(this, Graphics_Selector_TypeInfo.binder.getMembers()[26]);
		Configuration = new MemberElement_Configuration(this, Graphics_Selector_TypeInfo.binder.getMembers()[27]);
		PN = new MemberElement_PN(this, Graphics_Selector_TypeInfo.binder.getMembers()[28]);
    }

}
