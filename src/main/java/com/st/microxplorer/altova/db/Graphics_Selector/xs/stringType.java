/*
 * Wraps a DOM node as a complex type whose text content is read and written as a String, and can
 * mark the node with an xsi:type of string.
 */
package com.st.microxplorer.altova.db.Graphics_Selector.xs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.meta.ComplexType;
import com.st.microxplorer.altova.db.Graphics_Selector.Graphics_Selector_TypeInfo;

import org.w3c.dom.Node;

public class stringType extends com.altova.xml.TypeBase
{
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(Graphics_Selector_TypeInfo.binder.getTypes()[53]);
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
		// The getter and the setter share binder member slot 32, so both address the same text
		// value.
		MemberInfo member = Graphics_Selector_TypeInfo.binder.getMembers()[32];
		return com.altova.xml.XmlTreeOperations.castToString(getNode(), member);
	}

	// string : string Setter
	public void setValue(String value)
	{
		MemberInfo member = Graphics_Selector_TypeInfo.binder.getMembers()[32];
		com.altova.xml.XmlTreeOperations.setValue(getNode(), member, value);
	}

	public void setXsiType()
	{
		// Writes xsi:type="string", passing the prefix's namespace and the XML Schema namespace of
		// the value separately.
		com.altova.xml.XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "string");
	}

}
