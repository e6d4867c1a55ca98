/*
 * Holds integer codes for a simple type whose metadata is entry 22 of the binder's type table; the
 * constants 0 to 4 name its values and Invalid is -1, outside that range.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.xml.TypeBase;
import com.altova.xml.meta.SimpleType;

import org.w3c.dom.Node;

public class destinationFolderType extends TypeBase 
{
    public static SimpleType getStaticInfo()
    {
	    return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[22]);
    }

	public destinationFolderType(Node init)
	{
        super(init);
		instantiateMembers();
	}
    
	/**
	 * Empty because a simple type has no attributes or child elements to bind.
	 */
	private void instantiateMembers()
	{
	}

	public static final int ECORE_INC_ = 0;
	public static final int ECORE_SRC_ = 1;
	public static final int EAPP_ = 2;
	public static final int ETARGET_ = 3;
	public static final int ENONE = 4;
	public static final int Invalid = -1;
}
