package com.st.microxplorer.altova.db.Graphics_Selector;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Document class: the node it wraps is the parsed document, whose root is a global element.
 */
public class Graphics_Selector2 extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(Graphics_Selector_TypeInfo.binder.getTypes()[0]);
	}


	public MemberElement_GFXSelector GFXSelector; // MemberInfo for this is at: binder.getMembers()[3]

	public static class MemberElement_GFXSelector // information about element GFXSelector
	{
		// Constructors
		public MemberElement_GFXSelector(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public GFXSelectorType at(int index) { return new GFXSelectorType(owner.getElementAt(info, index));	}
		public GFXSelectorType first() { return new GFXSelectorType(owner.getElementFirst(info)); }
		public GFXSelectorType last() { return new GFXSelectorType(owner.getElementLast(info)); }
		public GFXSelectorType append() { return new GFXSelectorType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type GFXSelectorType
		public static class MemberElement_GFXSelector_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_GFXSelector_Iterator(MemberElement_GFXSelector member)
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
				GFXSelectorType nx = new GFXSelectorType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_GFXSelector member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type GFXSelectorType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_GFXSelector_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	/**
	 * Loads an XML file and binds its document.
	 * @param filename Path of the file to read.
	 * @return The document, whose global elements (such as GFXSelector) are its members.
	 */
	public static Graphics_Selector2 loadFromFile(String filename) throws Exception
	{
		return new Graphics_Selector2(XmlTreeOperations.loadDocument(filename));
	}

	/**
	 * Deserialization constructor. Called from owner TypeBase object.
	 * Creates an object from the node. 
	 * @param init Reference to the node in the XML tree which is to represent this object.
	 */
	public Graphics_Selector2(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in Graphics_Selector2
    {
		GFXSelector = new MemberElement_GFXSelector(this, Graphics_Selector_TypeInfo.binder.getMembers()[3]);
    }

}
