package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ReturnStatementType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[5]);
	}


	public MemberAttribute_Statement Statement; // MemberInfo for this is at: binder.getMembers()[36]

	public static class MemberAttribute_Statement // information about attribute Statement
	{
		// Constructors
		public MemberAttribute_Statement(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	public MemberAttribute_Text Text; // MemberInfo for this is at: binder.getMembers()[37]

	public static class MemberAttribute_Text // information about attribute Text
	{
		// Constructors
		public MemberAttribute_Text(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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


	/**
	 * Deserialization constructor. Called from owner TypeBase object.
	 * Creates an object from the node. 
	 * @param init Reference to the node in the XML tree which is to represent this object.
	 */
	public ReturnStatementType(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in ReturnStatementType
    {
		Statement = new MemberAttribute_Statement(this, IP_Configs_TypeInfo.binder.getMembers()[36]);
		Text = new MemberAttribute_Text(this, IP_Configs_TypeInfo.binder.getMembers()[37]);
    }

}
