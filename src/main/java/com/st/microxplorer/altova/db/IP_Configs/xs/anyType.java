/*
 * Wraps a node as the schema's generic any type, reading and writing the node's own text through
 * binder member 120. It can also mark the node with an xsi:type attribute naming this type.
 */
package com.st.microxplorer.altova.db.IP_Configs.xs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.ComplexType;
import com.st.microxplorer.altova.db.IP_Configs.IP_Configs_TypeInfo;

import org.w3c.dom.Node;

public class anyType extends TypeBase 
{
    public static ComplexType getStaticInfo()
    {
	    return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[35]);
    }

	public anyType(Node init)
	{
        super(init);
		instantiateMembers();
	}
    
	private void instantiateMembers()
	{
	}

	/**
	 * Converts the node itself rather than a found attribute, so the result is the element's own
	 * content.
	 */
	public String getValue()
	{
		MemberInfo member = IP_Configs_TypeInfo.binder.getMembers()[120];
		return XmlTreeOperations.castToString(getNode(), member);
	}
	public void setValue(String value)
	{
		MemberInfo member = IP_Configs_TypeInfo.binder.getMembers()[120];
		XmlTreeOperations.setValue(getNode(), member, value);
	}
	
	/**
	 * Writes xsi:type in the XML Schema instance namespace with the value anyType qualified by the
	 * XML Schema namespace, so a reader can see the node's declared type.
	 */
	public void setXsiType()
	{
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", 
			"xsi:type", "http://www.w3.org/2001/XMLSchema", "anyType");
	}
}
