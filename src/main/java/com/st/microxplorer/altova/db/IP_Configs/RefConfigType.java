package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class RefConfigType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[10]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[64]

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


	public MemberAttribute_RespectOrder RespectOrder; // MemberInfo for this is at: binder.getMembers()[65]

	public static class MemberAttribute_RespectOrder // information about attribute RespectOrder
	{
		// Constructors
		public MemberAttribute_RespectOrder(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Comment Comment; // MemberInfo for this is at: binder.getMembers()[66]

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


	public MemberElement_CallLibMethod CallLibMethod; // MemberInfo for this is at: binder.getMembers()[67]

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


	public MemberElement_IFCondition IFCondition; // MemberInfo for this is at: binder.getMembers()[68]

	public static class MemberElement_IFCondition // information about element IFCondition
	{
		// Constructors
		public MemberElement_IFCondition(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public IFConditionType at(int index) { return new IFConditionType(owner.getElementAt(info, index));	}
		public IFConditionType first() { return new IFConditionType(owner.getElementFirst(info)); }
		public IFConditionType last() { return new IFConditionType(owner.getElementLast(info)); }
		public IFConditionType append() { return new IFConditionType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type IFConditionType
		public static class MemberElement_IFCondition_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_IFCondition_Iterator(MemberElement_IFCondition member)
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
				IFConditionType nx = new IFConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_IFCondition member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type IFConditionType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_IFCondition_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	public MemberElement_ImplementCallBack ImplementCallBack; // MemberInfo for this is at: binder.getMembers()[69]

	public static class MemberElement_ImplementCallBack // information about element ImplementCallBack
	{
		// Constructors
		public MemberElement_ImplementCallBack(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public ImplementCallBackType at(int index) { return new ImplementCallBackType(owner.getElementAt(info, index));	}
		public ImplementCallBackType first() { return new ImplementCallBackType(owner.getElementFirst(info)); }
		public ImplementCallBackType last() { return new ImplementCallBackType(owner.getElementLast(info)); }
		public ImplementCallBackType append() { return new ImplementCallBackType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type ImplementCallBackType
		public static class MemberElement_ImplementCallBack_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_ImplementCallBack_Iterator(MemberElement_ImplementCallBack member)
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
				ImplementCallBackType nx = new ImplementCallBackType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_ImplementCallBack member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type ImplementCallBackType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_ImplementCallBack_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	public MemberElement_Component Component; // MemberInfo for this is at: binder.getMembers()[70]

	public static class MemberElement_Component // information about element Component
	{
		// Constructors
		public MemberElement_Component(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public ComponentType at(int index) { return new ComponentType(owner.getElementAt(info, index));	}
		public ComponentType first() { return new ComponentType(owner.getElementFirst(info)); }
		public ComponentType last() { return new ComponentType(owner.getElementLast(info)); }
		public ComponentType append() { return new ComponentType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type ComponentType
		public static class MemberElement_Component_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_Component_Iterator(MemberElement_Component member)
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
				ComponentType nx = new ComponentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_Component member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type ComponentType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_Component_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	public MemberElement_ConfigFile ConfigFile; // MemberInfo for this is at: binder.getMembers()[71]

	public static class MemberElement_ConfigFile // information about element ConfigFile
	{
		// Constructors
		public MemberElement_ConfigFile(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public ConfigFileType at(int index) { return new ConfigFileType(owner.getElementAt(info, index));	}
		public ConfigFileType first() { return new ConfigFileType(owner.getElementFirst(info)); }
		public ConfigFileType last() { return new ConfigFileType(owner.getElementLast(info)); }
		public ConfigFileType append() { return new ConfigFileType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type ConfigFileType
		public static class MemberElement_ConfigFile_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_ConfigFile_Iterator(MemberElement_ConfigFile member)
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
				ConfigFileType nx = new ConfigFileType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_ConfigFile member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type ConfigFileType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_ConfigFile_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	public MemberElement_BspComponent BspComponent; // MemberInfo for this is at: binder.getMembers()[72]

	public static class MemberElement_BspComponent // information about element BspComponent
	{
		// Constructors
		public MemberElement_BspComponent(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public BspComponentType at(int index) { return new BspComponentType(owner.getElementAt(info, index));	}
		public BspComponentType first() { return new BspComponentType(owner.getElementFirst(info)); }
		public BspComponentType last() { return new BspComponentType(owner.getElementLast(info)); }
		public BspComponentType append() { return new BspComponentType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type BspComponentType
		public static class MemberElement_BspComponent_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_BspComponent_Iterator(MemberElement_BspComponent member)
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
				BspComponentType nx = new BspComponentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_BspComponent member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type BspComponentType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_BspComponent_Iterator(this); }
		public Element getInfo() { return new Element(info); } 

		// Data members
		protected TypeBase   owner;
		protected MemberInfo info;
	}


	public MemberElement_Defines Defines; // MemberInfo for this is at: binder.getMembers()[73]

	public static class MemberElement_Defines // information about element Defines
	{
		// Constructors
		public MemberElement_Defines(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

		// Data access
		public DefinesType at(int index) { return new DefinesType(owner.getElementAt(info, index));	}
		public DefinesType first() { return new DefinesType(owner.getElementFirst(info)); }
		public DefinesType last() { return new DefinesType(owner.getElementLast(info)); }
		public DefinesType append() { return new DefinesType(owner.createElement(info)); }
		public boolean exists() { return count() > 0; }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
	
		// Iterator to walk over all elements of type DefinesType
		public static class MemberElement_Defines_Iterator implements Iterator
		{
			/**
			 * Constructor. Creates iterator and points it at the first element.
			 * @param member Reference to the member with whom this iterator is associated.
			 */
			public MemberElement_Defines_Iterator(MemberElement_Defines member)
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
				DefinesType nx = new DefinesType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			@Override
            public void remove()
			{
			}

			private MemberElement_Defines member;	// The member whose items are iterated over
			private Node nextNode;				// Position of iterator
		}
	
		// Special method to support iterating over this same-named group of elements
		/**
		 * Creates a new iterator, which allows walking over elements of type DefinesType. 
		 * @return New iterator which points to first element of same name
		 */
		public Iterator iterator() { return new MemberElement_Defines_Iterator(this); }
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
	public RefConfigType(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in RefConfigType
    {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[64]);
		RespectOrder = new MemberAttribute_RespectOrder(this, IP_Configs_TypeInfo.binder.getMembers()[65]);
		Comment = new MemberAttribute_Comment(this, IP_Configs_TypeInfo.binder.getMembers()[66]);
		CallLibMethod = new MemberElement_CallLibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[67]);
		IFCondition = new MemberElement_IFCondition(this, IP_Configs_TypeInfo.binder.getMembers()[68]);
		ImplementCallBack = new MemberElement_ImplementCallBack(this, IP_Configs_TypeInfo.binder.getMembers()[69]);
		Component = new MemberElement_Component(this, IP_Configs_TypeInfo.binder.getMembers()[70]);
		ConfigFile = new MemberElement_ConfigFile(this, IP_Configs_TypeInfo.binder.getMembers()[71]);
		BspComponent = new MemberElement_BspComponent(this, IP_Configs_TypeInfo.binder.getMembers()[72]);
		Defines = new MemberElement_Defines(this, IP_Configs_TypeInfo.binder.getMembers()[73]);
    }

}
