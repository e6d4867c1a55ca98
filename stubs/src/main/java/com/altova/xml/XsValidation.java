// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.xml;

public class XsValidation
{
	/** Checks a lexical value against one facet value. */
	public interface FacetCheck
	{
		boolean check(String value, String facetValue, int facetIntValue);
	}

	public static final FacetCheck facetCheck_string_enumeration = (value, facetValue, facetIntValue) -> facetValue.equals(value);
}
