package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class RefComponentType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[12]);
	}


	public MemberAttribute_Cclass Cclass; // MemberInfo for this is at: binder.getMembers()[80]

	public static class MemberAttribute_Cclass // information about attribute Cclass
	{
		// Constructors
		public MemberAttribute_Cclass(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Cgroup Cgroup; // MemberInfo for this is at: binder.getMembers()[81]

	public static class MemberAttribute_Cgroup // information about attribute Cgroup
	{
		// Constructors
		public MemberAttribute_Cgroup(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Cversion Cversion; // MemberInfo for this is at: binder.getMembers()[82]

	public static class MemberAttribute_Cversion // information about attribute Cversion
	{
		// Constructors
		public MemberAttribute_Cversion(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_maxInstances maxInstances; // MemberInfo for this is at: binder.getMembers()[83]

	public static class MemberAttribute_maxInstances // information about attribute maxInstances
	{
		// Constructors
		public MemberAttribute_maxInstances(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Description Description; // MemberInfo for this is at: binder.getMembers()[84]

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


	public MemberAttribute_Vendor Vendor; // MemberInfo for this is at: binder.getMembers()[85]

	public static class MemberAttribute_Vendor // information about attribute Vendor
	{
		// Constructors
		public MemberAttribute_Vendor(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Url Url; // MemberInfo for this is at: binder.getMembers()[86]

	public static class MemberAttribute_Url // information about attribute Url
	{
		// Constructors
		public MemberAttribute_Url(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Licence Licence; // MemberInfo for this is at: binder.getMembers()[87]

	public static class MemberAttribute_Licence // information about attribute Licence
	{
		// Constructors
		public MemberAttribute_Licence(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Capiversion Capiversion; // MemberInfo for this is at: binder.getMembers()[88]

	public static class MemberAttribute_Capiversion // information about attribute Capiversion
	{
		// Constructors
		public MemberAttribute_Capiversion(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_isDefaultVariant isDefaultVariant; // MemberInfo for this is at: binder.getMembers()[89]

	public static class MemberAttribute_isDefaultVariant // information about attribute isDefaultVariant
	{
		// Constructors
		public MemberAttribute_isDefaultVariant(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_generator generator; // MemberInfo for this is at: binder.getMembers()[90]

	public static class MemberAttribute_generator // information about attribute generator
	{
		// Constructors
		public MemberAttribute_generator(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberElement_File File; // MemberInfo for this is at: binder.getMembers()[91]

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


	public MemberElement_SubComponent SubComponent; // MemberInfo for this is at: binder.getMembers()[92]

	public static class MemberElement_SubComponent // information about element SubComponent
	{
		// Constructors
		public MemberElement_SubComponent(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public SubComponentType at(int index) { return new SubComponentType(owner.getElementAt(info, index));	}
		public SubComponentType first() { return new SubComponentType(owner.getElementFirst(info)); }
		public SubComponentType last() { return new SubComponentType(owner.getElementLast(info)); }
		public SubComponentType append() { return new SubComponentType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type SubComponentType
		public static class MemberElement_SubComponent_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_SubComponent_Iterator(MemberElement_SubComponent member)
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
				SubComponentType nx = new SubComponentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_SubComponent member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type SubComponentType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_SubComponent_Iterator(this); }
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
	public RefComponentType(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in RefComponentType
    {
		Cclass = new MemberAttribute_Cclass(this, IP_Configs_TypeInfo.binder.getMembers()[80]);
		Cgroup = new MemberAttribute_Cgroup(this, IP_Configs_TypeInfo.binder.getMembers()[81]);
		Cversion = new MemberAttribute_Cversion(this, IP_Configs_TypeInfo.binder.getMembers()[82]);
		maxInstances = new MemberAttribute_maxInstances(this, IP_Configs_TypeInfo.binder.getMembers()[83]);
		Description = new MemberAttribute_Description(this, IP_Configs_TypeInfo.binder.getMembers()[84]);
		Vendor = new MemberAttribute_Vendor(this, IP_Configs_TypeInfo.binder.getMembers()[85]);
		Url = new MemberAttribute_Url(this, IP_Configs_TypeInfo.binder.getMembers()[86]);
		Licence = new MemberAttribute_Licence(this, IP_Configs_TypeInfo.binder.getMembers()[87]);
		Capiversion = new MemberAttribute_Capiversion(this, IP_Configs_TypeInfo.binder.getMembers()[88]);
		isDefaultVariant = new MemberAttribute_isDefaultVariant(this, IP_Configs_TypeInfo.binder.getMembers()[89]);
		generator = new MemberAttribute_generator(this, IP_Configs_TypeInfo.binder.getMembers()[90]);
		File = new MemberElement_File(this, IP_Configs_TypeInfo.binder.getMembers()[91]);
		SubComponent = new MemberElement_SubComponent(this, IP_Configs_TypeInfo.binder.getMembers()[92]);
    }

}
