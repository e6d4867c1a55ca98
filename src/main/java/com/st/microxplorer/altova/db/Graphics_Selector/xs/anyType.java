/*
 * Wraps a DOM node as a complex-type binding. Its text value is read and written through entry 31
 * of the binder's member table, and it can stamp an xsi:type attribute onto its node.
 */
package com.st.microxplorer.altova.db.Graphics_Selector.xs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.st.microxplorer.altova.db.Graphics_Selector.Graphics_Selector_TypeInfo;

public class anyType extends TypeBase {

    public static com.altova.xml.meta.ComplexType getStaticInfo() {
        return new com.altova.xml.meta.ComplexType(Graphics_Selector_TypeInfo.binder
                .getTypes()[19]);
    }

    public anyType(org.w3c.dom.Node init) {
        super(init);
        instantiateMembers();
    }

    private void instantiateMembers() {
    }

	/**
	 * Reads the node itself rather than one of its attributes, converting the value with member
	 * 31's type info.
	 */
	public String getValue() {
		MemberInfo member=Graphics_Selector_TypeInfo.binder.getMembers()[31];
		return XmlTreeOperations.castToString(getNode(), member);
	}

	public void setValue(String value) {
		MemberInfo member=Graphics_Selector_TypeInfo.binder.getMembers()[31];
		XmlTreeOperations.setValue(getNode(), member, value);
	}

	/**
	 * Sets xsi:type in the XML Schema instance namespace, naming anyType in the XML Schema
	 * namespace.
	 */
	public void setXsiType() {
		XmlTreeOperations.setAttribute(getNode(),"http://www.w3.org/2001/XMLSchema-instance","xsi:type","http://www.w3.org/2001/XMLSchema","anyType");
	}
}
