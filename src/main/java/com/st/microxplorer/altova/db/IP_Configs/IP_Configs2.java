package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Document class of an IP config file: the node it wraps is the parsed document, whose root is
 * the global element IP.
 */
public class IP_Configs2 extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[0]);
	}

	public MemberElement_IP IP; // MemberInfo for this is at: binder.getMembers()[4]

	public static class MemberElement_IP // information about element IP
	{
		// Constructors
		public MemberElement_IP(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public IPType at(int index) { return new IPType(owner.getElementAt(info, index));	}
		public IPType first() { return new IPType(owner.getElementFirst(info)); }
		public IPType last() { return new IPType(owner.getElementLast(info)); }
		public IPType append() { return new IPType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type IPType
		public static class MemberElement_IP_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_IP_Iterator(MemberElement_IP member)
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
				IPType nx = new IPType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_IP member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type IPType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_IP_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	/**
	 * Loads an XML file and binds its document.
	 * @param filename Path of the file to read.
	 * @return The document, whose global element IP is its member.
	 */
	public static IP_Configs2 loadFromFile(String filename) throws Exception
	{
		return new IP_Configs2(XmlTreeOperations.loadDocument(filename));
	}

	public IP_Configs2(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in IP_Configs2
    {
		IP = new MemberElement_IP(this, IP_Configs_TypeInfo.binder.getMembers()[4]);
    }

}
