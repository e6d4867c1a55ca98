package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class MethodArgType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[3]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[31]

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


	public MemberAttribute_ParameterName ParameterName; // MemberInfo for this is at: binder.getMembers()[32]

	public static class MemberAttribute_ParameterName // information about attribute ParameterName
	{
		// Constructors
		public MemberAttribute_ParameterName(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_FValue FValue; // MemberInfo for this is at: binder.getMembers()[33]

	public static class MemberAttribute_FValue // information about attribute FValue
	{
		// Constructors
		public MemberAttribute_FValue(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberElement_CallLibMethod CallLibMethod; // MemberInfo for this is at: binder.getMembers()[34]

	public static class MemberElement_CallLibMethod // information about element CallLibMethod
	{
		// Constructors
		public MemberElement_CallLibMethod(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public CallLibMethodType at(int index) { return new CallLibMethodType(owner.getElementAt(info, index));	}
		public CallLibMethodType first() { return new CallLibMethodType(owner.getElementFirst(info)); }
		public CallLibMethodType last() { return new CallLibMethodType(owner.getElementLast(info)); }
		public CallLibMethodType append() { return new CallLibMethodType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type CallLibMethodType
		public static class MemberElement_CallLibMethod_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_CallLibMethod_Iterator(MemberElement_CallLibMethod member)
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
				CallLibMethodType nx = new CallLibMethodType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_CallLibMethod member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type CallLibMethodType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_CallLibMethod_Iterator(this); }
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
	public MethodArgType(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in MethodArgType
    {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[31]);
		ParameterName = new MemberAttribute_ParameterName(this, IP_Configs_TypeInfo.binder.getMembers()[32]);
		FValue = new MemberAttribute_FValue(this, IP_Configs_TypeInfo.binder.getMembers()[33]);
		CallLibMethod = new MemberElement_CallLibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[34]);
    }

}
