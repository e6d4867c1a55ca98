/*
 * Binds a DOM node to a simple schema type with no members and offers static access to its type
 * metadata.
 */
package com.st.microxplorer.altova.db.Graphics_Selector.xs;

import com.altova.xml.meta.SimpleType;
import com.st.microxplorer.altova.db.Graphics_Selector.Graphics_Selector_TypeInfo;

import org.w3c.dom.Node;

public class time extends com.altova.xml.TypeBase
{
	public static SimpleType getStaticInfo()
	{
		// Each call wraps type-table slot 47 in a new SimpleType.
		return new SimpleType(Graphics_Selector_TypeInfo.binder.getTypes()[47]);
	}

	public time(Node init)
	{
		super(init);
		instantiateMembers();
	}
	private void instantiateMembers()
	{

	}

}
