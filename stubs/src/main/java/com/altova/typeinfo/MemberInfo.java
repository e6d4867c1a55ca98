// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.typeinfo;

public class MemberInfo
{

	public final InfoBinderInterface binder;
	public final String namespaceURI;
	public final String localName;
	public final int containingType;
	public final int dataType;
	public final int flags;
	public final int minOccurs;
	public final int maxOccurs;

	// Only stores the binder: the binder's tables are still being built when this runs.
	public MemberInfo(InfoBinderInterface binder, String namespaceURI, String localName, int containingType, int dataType, int flags, int minOccurs, int maxOccurs)
	{
		this.binder = binder;
		this.namespaceURI = namespaceURI;
		this.localName = localName;
		this.containingType = containingType;
		this.dataType = dataType;
		this.flags = flags;
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
	}


	/** The nameless member stands for the text content of its element. */
	public boolean isValue() { return localName.isEmpty(); }
}
