package com.st.microxplorer.altova.db.Mcu.xs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.meta.ComplexType;
import com.st.microxplorer.altova.db.Mcu.Mcu_TypeInfo;

import org.w3c.dom.Node;

public class stringType extends com.altova.xml.TypeBase
{
	/**
	 * This is a complex type at binder type index 59, and each call builds a new wrapper.
	 */
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[59]);
	}

	public stringType(Node init)
	{
		super(init);
		instantiateMembers();
	}
	private void instantiateMembers()
	{

	}

	// string : string Getter
	public String getValue()
	{
		// The getter and setter both use member slot 76, so keep them on the same index.
		MemberInfo member = Mcu_TypeInfo.binder.getMembers()[76];
		return com.altova.xml.XmlTreeOperations.castToString(getNode(), member);
	}

	// string : string Setter
	public void setValue(String value)
	{
		MemberInfo member = Mcu_TypeInfo.binder.getMembers()[76];
		com.altova.xml.XmlTreeOperations.setValue(getNode(), member, value);
	}

	public void setXsiType()
	{
		// Marks the node as xsi:type "string" from the XML Schema namespace.
		com.altova.xml.XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "string");
	}

}
