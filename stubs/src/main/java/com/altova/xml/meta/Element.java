// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.xml.meta;

import com.altova.typeinfo.MemberInfo;

public class Element
{
	private final MemberInfo member;

	public Element(MemberInfo member) { this.member = member; }

	public MemberInfo getMemberInfo() { return member; }
}
