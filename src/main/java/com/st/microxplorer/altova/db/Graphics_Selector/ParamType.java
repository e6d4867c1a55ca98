package com.st.microxplorer.altova.db.Graphics_Selector;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ParamType extends TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(Graphics_Selector_TypeInfo.binder.getTypes()[2]);
	}


	public MemberAttribute_Name Name; // MemberInfo for this is at: binder.getMembers()[9]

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


	public MemberAttribute_Value2 Value2; // MemberInfo for this is at: binder.getMembers()[10]

	public static class MemberAttribute_Value2 // information about attribute Value2
	{
		// Constructors
		public MemberAttribute_Value2(TypeBase owner, MemberInfo info) { this.owner = owner; this.info = info; }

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
	public ParamType(Node init)
	{
		super(init);
		instantiateMembers();
	}
    private void instantiateMembers() // in ParamType
    {
		Name = new MemberAttribute_Name(this, Graphics_Selector_TypeInfo.binder.getMembers()[9]);
		Value2 = new MemberAttribute_Value2(this, Graphics_Selector_TypeInfo.binder.getMembers()[10]);
    }

}
