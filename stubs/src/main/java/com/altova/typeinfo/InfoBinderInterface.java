// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.typeinfo;

public interface InfoBinderInterface
{
	NamespaceInfo[] getNamespaces();
	TypeInfo[] getTypes();
	MemberInfo[] getMembers();
}
