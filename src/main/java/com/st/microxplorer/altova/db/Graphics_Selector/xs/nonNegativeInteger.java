/*
 * Wraps a DOM node as a simple schema type with no members; its type metadata is fetched
 * statically from the shared binder.
 */
package com.st.microxplorer.altova.db.Graphics_Selector.xs;

import com.altova.xml.meta.SimpleType;
import com.st.microxplorer.altova.db.Graphics_Selector.Graphics_Selector_TypeInfo;

import org.w3c.dom.Node;

public class nonNegativeInteger extends com.altova.xml.TypeBase
{
	public static SimpleType getStaticInfo()
	{
		// Slot 41 of the binder's type table supplies this metadata.
		return new SimpleType(Graphics_Selector_TypeInfo.binder.getTypes()[41]);
	}

	public nonNegativeInteger(Node init)
	{
		super(init);
		instantiateMembers();
	}
	private void instantiateMembers()
	{

	}

}
