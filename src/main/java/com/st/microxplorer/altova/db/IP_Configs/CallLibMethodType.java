/*
 * Wraps one DOM node as a typed view with four string attributes (Type, Name, IPInitMethod,
 * ReturnHAL) and three repeating child elements (MethodArg, HardCode, ReturnStatement). Each
 * member is a small helper object that holds the owning wrapper and one MemberInfo descriptor, and
 * it forwards every read, write, count or removal to TypeBase calls on the owner's node. The
 * constructor must run instantiateMembers after super(init), because until then every member field
 * is null. The element helpers wrap each child node they return in that child's own typed class,
 * and their iterators walk sibling nodes to find matching children.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

import org.w3c.dom.Node;

public class CallLibMethodType extends TypeBase {
	/**
	 * Builds a new metadata object on every call from entry 2 of the binder's type table, so
	 * repeated calls give distinct objects that describe the same schema type.
	 */
	public static  com.altova.xml.meta.ComplexType getStaticInfo() { return  new com.altova.xml.meta.ComplexType(IP_Configs_TypeInfo.binder.getTypes() [2]); }

	/**
	 * Holds only the owner and the descriptor, never a value, so the attribute's text always comes
	 * from the owner's current DOM node.
	 */
	public static class MemberAttribute_Type
	{
		public MemberAttribute_Type(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}


		/**
		 * Finds the attribute node that the descriptor names on the owner's node, then converts it
		 * to a String according to the same descriptor.
		 */
		public String getValue()
		{
			return com.altova.xml.XmlTreeOperations.castToString(com.altova.xml.XmlTreeOperations.findAttribute(owner.getNode(), this.info), this.info);
		}

		public void setValue(String nv)
		{
			XmlTreeOperations.setValue(owner.getNode(), this.info, nv);
		}

		/**
		 * Presence is decided by a null test on the owner's attribute lookup, so an attribute that
		 * is present with an empty value still counts as existing.
		 */
		public boolean exists()
		{
			return owner.getAttribute(this.info) != null;
		}

		public void remove()
		{
			owner.removeAttribute(this.info);
		}

		/**
		 * Returns a new metadata wrapper around the shared descriptor on each call, rather than a
		 * cached one.
		 */
		public com.altova.xml.meta.Attribute getInfo()
		{
			return new com.altova.xml.meta.Attribute(info);
		}
		private MemberInfo info;
		private TypeBase owner;
	}
	/**
	 * Set by instantiateMembers to the descriptor at member index 24; it is null if read before
	 * the constructor finishes.
	 */
	public MemberAttribute_Type Type;

	public static class MemberAttribute_Name
	{
		public MemberAttribute_Name(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}


		public String getValue()
		{
			return com.altova.xml.XmlTreeOperations.castToString(com.altova.xml.XmlTreeOperations.findAttribute(owner.getNode(), this.info), this.info);
		}

		public void setValue(String nv)
		{
			XmlTreeOperations.setValue(owner.getNode(), this.info, nv);
		}

		public boolean exists()
		{
			return owner.getAttribute(this.info) != null;
		}

		public void remove()
		{
			owner.removeAttribute(this.info);
		}

		public com.altova.xml.meta.Attribute getInfo()
		{
			return new com.altova.xml.meta.Attribute(info);
		}
		private MemberInfo info;
		private TypeBase owner;
	}
	public MemberAttribute_Name Name;

	public static class MemberAttribute_IPInitMethod
	{
		public MemberAttribute_IPInitMethod(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}


		public String getValue()
		{
			return com.altova.xml.XmlTreeOperations.castToString(com.altova.xml.XmlTreeOperations.findAttribute(owner.getNode(), this.info), this.info);
		}

		public void setValue(String nv)
		{
			XmlTreeOperations.setValue(owner.getNode(), this.info, nv);
		}

		public boolean exists()
		{
			return owner.getAttribute(this.info) != null;
		}

		public void remove()
		{
			owner.removeAttribute(this.info);
		}

		public com.altova.xml.meta.Attribute getInfo()
		{
			return new com.altova.xml.meta.Attribute(info);
		}
		private MemberInfo info;
		private TypeBase owner;
	}
	public MemberAttribute_IPInitMethod IPInitMethod;

	/**
	 * Same pattern as the other attribute helpers, bound to member index 27; all four attribute
	 * helpers share one owner, so remove here only affects this attribute.
	 */
	public static class MemberAttribute_ReturnHAL
	{
		public MemberAttribute_ReturnHAL(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}


		public String getValue()
		{
			return com.altova.xml.XmlTreeOperations.castToString(com.altova.xml.XmlTreeOperations.findAttribute(owner.getNode(), this.info), this.info);
		}

		public void setValue(String nv)
		{
			XmlTreeOperations.setValue(owner.getNode(), this.info, nv);
		}

		public boolean exists()
		{
			return owner.getAttribute(this.info) != null;
		}

		public void remove()
		{
			owner.removeAttribute(this.info);
		}

		public com.altova.xml.meta.Attribute getInfo()
		{
			return new com.altova.xml.meta.Attribute(info);
		}
		private MemberInfo info;
		private TypeBase owner;
	}
	public MemberAttribute_ReturnHAL ReturnHAL;

	/**
	 * Gives list-like access to the MethodArg children of the owner's node; the fields are
	 * protected so that the nested iterator can read the owner and the descriptor.
	 */
	public static class MemberElement_MethodArg
	{
		public MemberElement_MethodArg(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Each accessor wraps the node the owner returns in a new MethodArgType, so two calls for
		 * the same child give different Java objects over the same DOM node.
		 */
		public com.st.microxplorer.altova.db.IP_Configs.MethodArgType at(int i)
		{
			return new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(owner.getElementAt(this.info, i));
		}
		public com.st.microxplorer.altova.db.IP_Configs.MethodArgType first()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(owner.getElementFirst(this.info));
		}
		public com.st.microxplorer.altova.db.IP_Configs.MethodArgType last()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(owner.getElementLast(this.info));
		}
		/**
		 * Asks the owner to create a new MethodArg child and returns it already wrapped, so the
		 * caller fills in its attributes through the returned object.
		 */
		public com.st.microxplorer.altova.db.IP_Configs.MethodArgType append()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(owner.createElement(this.info));
		}


		/**
		 * Derived from the count: with zero MethodArg children exists is false, and with one or
		 * more it is true.
		 */
		public boolean exists()
		{
			return count() > 0;
		}

		public int count()
		{
			return owner.countElement(this.info);
		}


		/**
		 * remove drops the member's children through the owner, while removeAt takes out only the
		 * child at position i.
		 */
		public void remove()
		{
			owner.removeElement(this.info);
		}

		public void removeAt(int i)
		{
			owner.removeElementAt(this.info, i);
		}

		public java.util.Iterator iterator()
		{
			return new MemberElement_MethodArg_Iterator(this);
		}

		/**
		 * Walks the DOM siblings that follow the first MethodArg child, yielding only those nodes
		 * that the member test accepts for this descriptor.
		 */
		public static class MemberElement_MethodArg_Iterator implements java.util.Iterator
		{
			private Node nextNode;
			private CallLibMethodType.MemberElement_MethodArg member;

			public MemberElement_MethodArg_Iterator(CallLibMethodType.MemberElement_MethodArg member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(this.member.info);
			}

			/**
			 * Skips forward over siblings the member test rejects and stops on the first one it
			 * accepts. For example, with children MethodArg, text, MethodArg, HardCode and a test
			 * that rejects the text node, the second call moves past the text to the second
			 * MethodArg, and the third call passes HardCode, reaches null and returns false.
			 */
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					if (memberEqualsNode(member.info, nextNode))
						return true;

					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			/**
			 * Wraps the current node and moves one sibling on without testing it, so hasNext has
			 * to run before each next call to put nextNode on a matching child.
			 */
			public Object next()
			{
				com.st.microxplorer.altova.db.IP_Configs.MethodArgType nx =
					new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(nextNode);
				nextNode = nextNode.getNextSibling();
				
				return nx;
			}
			
			public void remove()
			{
			}
		}

		public com.altova.xml.meta.Element getInfo()
		{
			return new com.altova.xml.meta.Element(info);
		}
		protected MemberInfo info;
		protected TypeBase owner;
	}
	public MemberElement_MethodArg  MethodArg;

	/**
	 * Same list access as MethodArg but bound to member index 29, and it wraps each child as a
	 * HardCodeType.
	 */
	public static class MemberElement_HardCode
	{
		public MemberElement_HardCode(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.altova.db.IP_Configs.HardCodeType at(int i)
		{
			return new com.st.microxplorer.altova.db.IP_Configs.HardCodeType(owner.getElementAt(this.info, i));
		}
		public com.st.microxplorer.altova.db.IP_Configs.HardCodeType first()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.HardCodeType(owner.getElementFirst(this.info));
		}
		public com.st.microxplorer.altova.db.IP_Configs.HardCodeType last()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.HardCodeType(owner.getElementLast(this.info));
		}
		public com.st.microxplorer.altova.db.IP_Configs.HardCodeType append()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.HardCodeType(owner.createElement(this.info));
		}


		public boolean exists()
		{
			return count() > 0;
		}

		public int count()
		{
			return owner.countElement(this.info);
		}


		public void remove()
		{
			owner.removeElement(this.info);
		}

		public void removeAt(int i)
		{
			owner.removeElementAt(this.info, i);
		}

		public java.util.Iterator iterator()
		{
			return new MemberElement_HardCode_Iterator(this);
		}

		/**
		 * Follows the same order rule as the MethodArg iterator: call hasNext before each next,
		 * because next advances without filtering.
		 */
		public static class MemberElement_HardCode_Iterator implements java.util.Iterator
		{
			private Node nextNode;
			private CallLibMethodType.MemberElement_HardCode member;

			public MemberElement_HardCode_Iterator(CallLibMethodType.MemberElement_HardCode member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(this.member.info);
			}

			public boolean hasNext()
			{
				while (nextNode != null)
				{
					if (memberEqualsNode(member.info, nextNode))
						return true;

					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public Object next()
			{
				com.st.microxplorer.altova.db.IP_Configs.HardCodeType nx =
					new com.st.microxplorer.altova.db.IP_Configs.HardCodeType(nextNode);
				nextNode = nextNode.getNextSibling();
				
				return nx;
			}
			
			public void remove()
			{
			}
		}

		public com.altova.xml.meta.Element getInfo()
		{
			return new com.altova.xml.meta.Element(info);
		}
		protected MemberInfo info;
		protected TypeBase owner;
	}
	public MemberElement_HardCode  HardCode;

	/**
	 * List access for ReturnStatement children at member index 30; each accessor and the iterator
	 * return ReturnStatementType wrappers.
	 */
	public static class MemberElement_ReturnStatement
	{
		public MemberElement_ReturnStatement(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType at(int i)
		{
			return new com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType(owner.getElementAt(this.info, i));
		}
		public com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType first()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType(owner.getElementFirst(this.info));
		}
		public com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType last()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType(owner.getElementLast(this.info));
		}
		public com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType append()
		{
			return new com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType(owner.createElement(this.info));
		}


		public boolean exists()
		{
			return count() > 0;
		}

		public int count()
		{
			return owner.countElement(this.info);
		}


		public void remove()
		{
			owner.removeElement(this.info);
		}

		public void removeAt(int i)
		{
			owner.removeElementAt(this.info, i);
		}

		public java.util.Iterator iterator()
		{
			return new MemberElement_ReturnStatement_Iterator(this);
		}

		/**
		 * Starts at the first ReturnStatement child and uses the same skip-in-hasNext,
		 * advance-in-next scheme as the other two iterators.
		 */
		public static class MemberElement_ReturnStatement_Iterator implements java.util.Iterator
		{
			private Node nextNode;
			private CallLibMethodType.MemberElement_ReturnStatement member;

			public MemberElement_ReturnStatement_Iterator(CallLibMethodType.MemberElement_ReturnStatement member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(this.member.info);
			}

			public boolean hasNext()
			{
				while (nextNode != null)
				{
					if (memberEqualsNode(member.info, nextNode))
						return true;

					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public Object next()
			{
				com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType nx =
					new com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType(nextNode);
				nextNode = nextNode.getNextSibling();
				
				return nx;
			}
			
			public void remove()
			{
			}
		}

		public com.altova.xml.meta.Element getInfo()
		{
			return new com.altova.xml.meta.Element(info);
		}
		protected MemberInfo info;
		protected TypeBase owner;
	}
	public MemberElement_ReturnStatement  ReturnStatement;

	/**
	 * The base constructor keeps the node first, and only then are the member helpers built around
	 * this object.
	 */
	public CallLibMethodType(org.w3c.dom.Node init)
	{
		super(init);
		instantiateMembers();
	}

	/**
	 * Binds each public member to one entry of the binder's member table, using the consecutive
	 * indices 24 to 30. Changing an index would point that member at a different descriptor, so
	 * reads and writes would go to another attribute or element.
	 */
	private void instantiateMembers()
	{
		Type = new MemberAttribute_Type(this, IP_Configs_TypeInfo.binder.getMembers()[24]);
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[25]);
		IPInitMethod = new MemberAttribute_IPInitMethod(this, IP_Configs_TypeInfo.binder.getMembers()[26]);
		ReturnHAL = new MemberAttribute_ReturnHAL(this, IP_Configs_TypeInfo.binder.getMembers()[27]);
		MethodArg = new MemberElement_MethodArg(this, IP_Configs_TypeInfo.binder.getMembers()[28]);
		HardCode = new MemberElement_HardCode(this, IP_Configs_TypeInfo.binder.getMembers()[29]);
		ReturnStatement = new MemberElement_ReturnStatement(this, IP_Configs_TypeInfo.binder.getMembers()[30]);
	}

}
