// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.typeinfo;

import com.altova.xml.Xs;

public class TypeInfo
{
	public final InfoBinderInterface binder;
	public final int namespaceIndex;
	public final String localName;
	public final int baseType;
	public final int memberBegin;
	public final int memberEnd;
	public final FacetInfo[] facets;
	public final int whitespace;
	public final Xs.ValueFormatter formatter;

	// Only stores the binder: the binder's tables are still being built when this runs.
	public TypeInfo(InfoBinderInterface binder, int namespaceIndex, String localName, int baseType, int memberBegin, int memberEnd, FacetInfo[] facets, int whitespace)
	{
		this(binder, namespaceIndex, localName, baseType, memberBegin, memberEnd, facets, whitespace, null);
	}

	public TypeInfo(InfoBinderInterface binder, int namespaceIndex, String localName, int baseType, int memberBegin, int memberEnd, FacetInfo[] facets, int whitespace, Xs.ValueFormatter formatter)
	{
		this.binder = binder;
		this.namespaceIndex = namespaceIndex;
		this.localName = localName;
		this.baseType = baseType;
		this.memberBegin = memberBegin;
		this.memberEnd = memberEnd;
		this.facets = facets;
		this.whitespace = whitespace;
		this.formatter = formatter;
	}
}
