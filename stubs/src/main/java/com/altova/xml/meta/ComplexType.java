// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.xml.meta;

import com.altova.typeinfo.TypeInfo;

public class ComplexType
{
	private final TypeInfo type;

	public ComplexType(TypeInfo type) { this.type = type; }

	public TypeInfo getTypeInfo() { return type; }
}
