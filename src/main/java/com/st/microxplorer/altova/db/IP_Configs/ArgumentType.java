package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * An Argument element: one argument of a library call, a struct holding its fields as nested
 * Argument elements.
 */
public class ArgumentType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[1]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[11]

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


	public MemberAttribute_GenericType GenericType; // MemberInfo for this is at: binder.getMembers()[12]

	public static class MemberAttribute_GenericType // information about attribute GenericType
	{
		// Constructors
		public MemberAttribute_GenericType(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Comment Comment; // MemberInfo for this is at: binder.getMembers()[13]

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


	public MemberAttribute_TypeName TypeName; // MemberInfo for this is at: binder.getMembers()[14]

	public static class MemberAttribute_TypeName // information about attribute TypeName
	{
		// Constructors
		public MemberAttribute_TypeName(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_ArraySize ArraySize; // MemberInfo for this is at: binder.getMembers()[15]

	public static class MemberAttribute_ArraySize // information about attribute ArraySize
	{
		// Constructors
		public MemberAttribute_ArraySize(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_AddressOf AddressOf; // MemberInfo for this is at: binder.getMembers()[16]

	public static class MemberAttribute_AddressOf // information about attribute AddressOf
	{
		// Constructors
		public MemberAttribute_AddressOf(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_OptimizationCondition OptimizationCondition; // MemberInfo for this is at: binder.getMembers()[17]

	public static class MemberAttribute_OptimizationCondition // information about attribute OptimizationCondition
	{
		// Constructors
		public MemberAttribute_OptimizationCondition(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_ParamName ParamName; // MemberInfo for this is at: binder.getMembers()[19]

	public static class MemberAttribute_ParamName // information about attribute ParamName
	{
		// Constructors
		public MemberAttribute_ParamName(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Context Context; // MemberInfo for this is at: binder.getMembers()[20]

	public static class MemberAttribute_Context // information about attribute Context
	{
		// Constructors
		public MemberAttribute_Context(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Condition Condition; // MemberInfo for this is at: binder.getMembers()[21]

	public static class MemberAttribute_Condition // information about attribute Condition
	{
		// Constructors
		public MemberAttribute_Condition(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberElement_Argument Argument; // MemberInfo for this is at: binder.getMembers()[23]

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


	public ArgumentType(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in ArgumentType
    {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[11]);
		GenericType = new MemberAttribute_GenericType(this, IP_Configs_TypeInfo.binder.getMembers()[12]);
		Comment = new MemberAttribute_Comment(this, IP_Configs_TypeInfo.binder.getMembers()[13]);
		TypeName = new MemberAttribute_TypeName(this, IP_Configs_TypeInfo.binder.getMembers()[14]);
		ArraySize = new MemberAttribute_ArraySize(this, IP_Configs_TypeInfo.binder.getMembers()[15]);
		AddressOf = new MemberAttribute_AddressOf(this, IP_Configs_TypeInfo.binder.getMembers()[16]);
		OptimizationCondition = new MemberAttribute_OptimizationCondition(this, IP_Configs_TypeInfo.binder.getMembers()[17]);
		ParamName = new MemberAttribute_ParamName(this, IP_Configs_TypeInfo.binder.getMembers()[19]);
		Context = new MemberAttribute_Context(this, IP_Configs_TypeInfo.binder.getMembers()[20]);
		Condition = new MemberAttribute_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[21]);
		Argument = new MemberElement_Argument(this, IP_Configs_TypeInfo.binder.getMembers()[23]);
    }

}
