/*
 * Presents one DOM node as a condition record with two string attributes, Expression and
 * Diagnostic. Each attribute has its own helper that keeps the owning wrapper and a descriptor and
 * forwards every operation to TypeBase on the owner's node. The constructor sets the node before
 * binding the helpers to entries 113 and 114 of the binder's member table; getStaticInfo uses
 * entry 20 of the type table.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

public class ConditionType extends TypeBase {
	public static  com.altova.xml.meta.ComplexType getStaticInfo() { return  new com.altova.xml.meta.ComplexType(IP_Configs_TypeInfo.binder.getTypes() [20]); }

	public static class MemberAttribute_Expression
	{
		public MemberAttribute_Expression(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}


		/**
		 * Looks up the attribute on the owner's node by its descriptor and converts the result to
		 * a String, reading the DOM again on every call.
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
		 * Existence is a null check on the owner's lookup, so it is independent of the other
		 * attribute.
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
	public MemberAttribute_Expression Expression;

	public static class MemberAttribute_Diagnostic
	{
		public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}


		/**
		 * Reads the second attribute the same way, through the shared owner but its own descriptor
		 * at member index 114.
		 */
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

		/**
		 * Removes only this attribute from the node; Expression is left in place.
		 */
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
	public MemberAttribute_Diagnostic Diagnostic;

	public ConditionType(org.w3c.dom.Node init)
	{
		super(init);
		instantiateMembers();
	}

	/**
	 * The two indices are consecutive, 113 then 114; swapping them would make Expression read and
	 * write the Diagnostic attribute and the reverse.
	 */
	private void instantiateMembers()
	{
		Expression = new MemberAttribute_Expression(this, IP_Configs_TypeInfo.binder.getMembers()[113]);
		Diagnostic = new MemberAttribute_Diagnostic(this, IP_Configs_TypeInfo.binder.getMembers()[114]);
	}

}
