package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class RefConfigFileType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[13]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[93]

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


	public MemberAttribute_Description Description; // MemberInfo for this is at: binder.getMembers()[94]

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


	public MemberAttribute_Template Template; // MemberInfo for this is at: binder.getMembers()[95]

	public static class MemberAttribute_Template // information about attribute Template
	{
		// Constructors
		public MemberAttribute_Template(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Added Added; // MemberInfo for this is at: binder.getMembers()[96]

	public static class MemberAttribute_Added // information about attribute Added
	{
		// Constructors
		public MemberAttribute_Added(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_destinationFolder destinationFolder; // MemberInfo for this is at: binder.getMembers()[97]

	public static class MemberAttribute_destinationFolder // information about attribute destinationFolder
	{
		// Constructors
		public MemberAttribute_destinationFolder(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberElement_File File; // MemberInfo for this is at: binder.getMembers()[98]

	public static class MemberElement_File // information about element File
	{
		// Constructors
		public MemberElement_File(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public FileType at(int index) { return new FileType(owner.getElementAt(info, index));	}
		public FileType first() { return new FileType(owner.getElementFirst(info)); }
		public FileType last() { return new FileType(owner.getElementLast(info)); }
		public FileType append() { return new FileType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type FileType
		public static class MemberElement_File_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_File_Iterator(MemberElement_File member)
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
				FileType nx = new FileType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_File member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type FileType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_File_Iterator(this); }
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
	public RefConfigFileType(Node init)
	{
		super(init);
		instantiateMembers();
	}
	public MemberElement_Argument Argument; // MemberInfo for this is at: binder.getMembers()[99]

	public static class MemberElement_Argument // information about element Argument
	{
		// Constructors
		public MemberElement_Argument(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public ArgumentType at(int index) { return new ArgumentType(owner.getElementAt(info, index));	}
		public ArgumentType first() { return new ArgumentType(owner.getElementFirst(info)); }
		public ArgumentType last() { return new ArgumentType(owner.getElementLast(info)); }
		public ArgumentType append() { return new ArgumentType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type ArgumentType
		public static class MemberElement_Argument_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_Argument_Iterator(MemberElement_Argument member)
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
				ArgumentType nx = new ArgumentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_Argument member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type ArgumentType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_Argument_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}

    private void instantiateMembers() // in RefConfigFileType
    {
		Argument = new MemberElement_Argument(this, IP_Configs_TypeInfo.binder.getMembers()[99]);
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[93]);
		Description = new MemberAttribute_Description(this, IP_Configs_TypeInfo.binder.getMembers()[94]);
		Template = new MemberAttribute_Template(this, IP_Configs_TypeInfo.binder.getMembers()[95]);
		Added = new MemberAttribute_Added(this, IP_Configs_TypeInfo.binder.getMembers()[96]);
		destinationFolder = new MemberAttribute_destinationFolder(this, IP_Configs_TypeInfo.binder.getMembers()[97]);
		File = new MemberElement_File(this, IP_Configs_TypeInfo.binder.getMembers()[98]);
    }

}
