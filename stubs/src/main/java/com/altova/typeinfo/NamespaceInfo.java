// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.typeinfo;

public class NamespaceInfo
{
	public final InfoBinderInterface binder;
	public final String namespaceURI;
	public final String prefix;
	public final int typeBegin;
	public final int typeEnd;

	// Only stores the binder: the binder's tables are still being built when this runs.
	public NamespaceInfo(InfoBinderInterface binder, String namespaceURI, String prefix, int typeBegin, int typeEnd)
	{
		this.binder = binder;
		this.namespaceURI = namespaceURI;
		this.prefix = prefix;
		this.typeBegin = typeBegin;
		this.typeEnd = typeEnd;
	}
}
