package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class LibMethodType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[11]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[74]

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


	public MemberAttribute_Comment Comment; // MemberInfo for this is at: binder.getMembers()[75]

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


	public MemberAttribute_Optimizable Optimizable; // MemberInfo for this is at: binder.getMembers()[76]

	public static class MemberAttribute_Optimizable // information about attribute Optimizable
	{
		// Constructors
		public MemberAttribute_Optimizable(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public boolean getValue()
		{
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


	public MemberAttribute_isCallBackMethod isCallBackMethod; // MemberInfo for this is at: binder.getMembers()[77]

	public static class MemberAttribute_isCallBackMethod // information about attribute isCallBackMethod
	{
		// Constructors
		public MemberAttribute_isCallBackMethod(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public boolean getValue()
		{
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


	public MemberElement_Condition Condition; // MemberInfo for this is at: binder.getMembers()[79]

	public static class MemberElement_Condition // information about element Condition
	{
		// Constructors
		public MemberElement_Condition(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public ConditionType at(int index) { return new ConditionType(owner.getElementAt(info, index));	}
		public ConditionType first() { return new ConditionType(owner.getElementFirst(info)); }
		public ConditionType last() { return new ConditionType(owner.getElementLast(info)); }
		public ConditionType append() { return new ConditionType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type ConditionType
		public static class MemberElement_Condition_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_Condition_Iterator(MemberElement_Condition member)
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
				ConditionType nx = new ConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_Condition member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type ConditionType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_Condition_Iterator(this); }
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
	public LibMethodType(Node init)
	{
		super(init);
		instantiateMembers();
	}
	public MemberElement_Argument Argument; // MemberInfo for this is at: binder.getMembers()[78]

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

    private void instantiateMembers() // in LibMethodType
    {
		Argument = new MemberElement_Argument(this, IP_Configs_TypeInfo.binder.getMembers()[78]);
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[74]);
		Comment = new MemberAttribute_Comment(this, IP_Configs_TypeInfo.binder.getMembers()[75]);
		Optimizable = new MemberAttribute_Optimizable(this, IP_Configs_TypeInfo.binder.getMembers()[76]);
		isCallBackMethod = new MemberAttribute_isCallBackMethod(this, IP_Configs_TypeInfo.binder.getMembers()[77]);
		Condition = new MemberElement_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[79]);
    }

}
