// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.typeinfo;

import com.altova.xml.XsValidation;

public class FacetInfo
{
	public final XsValidation.FacetCheck check;
	public final String facetName;
	public final String stringValue;
	public final int intValue;

	public FacetInfo(XsValidation.FacetCheck check, String facetName, String stringValue, int intValue)
	{
		this.check = check;
		this.facetName = facetName;
		this.stringValue = stringValue;
		this.intValue = intValue;
	}
}
