/*
 * Presents one DOM node as a record with four string attributes: Type, Name, Value2 and Condition.
 * Each attribute is a separate helper that keeps the owning wrapper and one descriptor, and it
 * does its reads, writes, presence checks and removals on the owner's node through TypeBase and
 * XmlTreeOperations. The constructor stores the node first and then binds the helpers to entries
 * 109 to 112 of the binder's member table. getStaticInfo builds type metadata from entry 19.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

public class DefinesType extends TypeBase {
	public static  com.altova.xml.meta.ComplexType getStaticInfo() { return  new com.altova.xml.meta.ComplexType(IP_Configs_TypeInfo.binder.getTypes() [19]); }

	public static class MemberAttribute_Type
	{
		public MemberAttribute_Type(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}


		/**
		 * Finds the attribute on the owner's node by its descriptor and converts it with that
		 * descriptor, so the result reflects the DOM as it stands at the moment of the call.
		 */
		public String getValue()
		{
			return com.altova.xml.XmlTreeOperations.castToString(com.altova.xml.XmlTreeOperations.findAttribute(owner.getNode(), this.info), this.info);
		}

		/**
		 * Writes through XmlTreeOperations on the owner's node, so every helper or wrapper over
		 * the same node sees the new value.
		 */
		public void setValue(String nv)
		{
			XmlTreeOperations.setValue(owner.getNode(), this.info, nv);
		}

		/**
		 * A null test on the owner's attribute lookup; an empty value still counts as present.
		 */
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

	/**
	 * Same helper pattern, bound to member index 111, which is the only link between this class
	 * and the attribute it reads.
	 */
	public static class MemberAttribute_Value2
	{
		public MemberAttribute_Value2(TypeBase owner, MemberInfo info)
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
	public MemberAttribute_Value2 Value2;

	/**
	 * Helper for the fourth attribute at member index 112; like the others it holds no value of
	 * its own.
	 */
	public static class MemberAttribute_Condition
	{
		public MemberAttribute_Condition(TypeBase owner, MemberInfo info)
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

		/**
		 * Checks only this attribute, so Condition can be missing while Type, Name and Value2 are
		 * present.
		 */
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
	public MemberAttribute_Condition Condition;

	/**
	 * super(init) has to come before instantiateMembers so that each helper is built around a
	 * wrapper that already holds its node.
	 */
	public DefinesType(org.w3c.dom.Node init)
	{
		super(init);
		instantiateMembers();
	}

	/**
	 * Indices 109 to 112 follow the field order Type, Name, Value2, Condition. Each index decides
	 * which attribute a helper touches, so changing one sends that member's reads and writes to a
	 * different attribute.
	 */
	private void instantiateMembers()
	{
		Type = new MemberAttribute_Type(this, IP_Configs_TypeInfo.binder.getMembers()[109]);
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[110]);
		Value2 = new MemberAttribute_Value2(this, IP_Configs_TypeInfo.binder.getMembers()[111]);
		Condition = new MemberAttribute_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[112]);
	}

}
