/*
 * Wraps one DOM element as a typed view over six attributes. Three of them are read and written as
 * booleans through castToBool, and three as strings. Each member stores the owner and a MemberInfo
 * taken by index 55 to 60 from Mcu_TypeInfo.binder. Reads and writes go to the owner's current
 * node each time, so several wrappers over the same node see each other's changes.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ContextIPType extends TypeBase 
{
    public static ComplexType getStaticInfo()
    {
	    // Builds a new metadata object on each call from entry 7 of the Mcu binder's type table.
	    return new ComplexType(Mcu_TypeInfo.binder.getTypes()[7]);
    }

	public ContextIPType(Node init)
	{
        super(init);
		// Binds all six members; until it runs every member field is null.
		instantiateMembers();
	}
    
	private void instantiateMembers()
	{
		// Indices must follow the binder's member order exactly; swapping two would read one
		// attribute's data under another's name and type.
		ContextName = new MemberAttribute_ContextName(this, Mcu_TypeInfo.binder.getMembers()[55]);
		DefaultSelection = new MemberAttribute_DefaultSelection(this, Mcu_TypeInfo.binder.getMembers()[56]);
		InitializerForced = new MemberAttribute_InitializerForced(this, Mcu_TypeInfo.binder.getMembers()[57]);
		ForcedSelection = new MemberAttribute_ForcedSelection(this, Mcu_TypeInfo.binder.getMembers()[58]);
		ValidatedOnSelect = new MemberAttribute_ValidatedOnSelect(this, Mcu_TypeInfo.binder.getMembers()[59]);
		SynchronizedContexts = new MemberAttribute_SynchronizedContexts(this, Mcu_TypeInfo.binder.getMembers()[60]);
	}

public static class MemberAttribute_ContextName
{
	
	public MemberAttribute_ContextName(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	public String getValue()
	{
		return XmlTreeOperations.castToString( XmlTreeOperations.findAttribute(owner.getNode(), info), info);
	}
	public void setValue(String value)
	{
		XmlTreeOperations.setValue(owner.getNode(), info, value);
	}
	
	public boolean exists()
	{
		return owner.getAttribute(info) != null;
	}
	
	public void remove()
	{
		owner.removeAttribute(info);
	}
	public Attribute getInfo()
	{
		return new Attribute(info);
	}
};
public MemberAttribute_ContextName ContextName;

public static class MemberAttribute_DefaultSelection
{
	
	public MemberAttribute_DefaultSelection(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	/**
	 * Converts the attribute with castToBool. A primitive boolean cannot show absence, so callers
	 * must use exists to learn whether the attribute is present.
	 */
	public boolean getValue()
	{
		return XmlTreeOperations.castToBool( XmlTreeOperations.findAttribute(owner.getNode(), info), info);
	}
	/**
	 * Passes the boolean and the member metadata to XmlTreeOperations.setValue, which writes it
	 * onto the owner's node.
	 */
	public void setValue(boolean value)
	{
		XmlTreeOperations.setValue(owner.getNode(), info, value);
	}
	
	public boolean exists()
	{
		return owner.getAttribute(info) != null;
	}
	
	public void remove()
	{
		owner.removeAttribute(info);
	}
	public Attribute getInfo()
	{
		return new Attribute(info);
	}
};
public MemberAttribute_DefaultSelection DefaultSelection;

public static class MemberAttribute_InitializerForced
{
	
	public MemberAttribute_InitializerForced(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	public boolean getValue()
	{
		// Same boolean handling as DefaultSelection: check exists first to tell a missing
		// attribute from a present one.
		return XmlTreeOperations.castToBool( XmlTreeOperations.findAttribute(owner.getNode(), info), info);
	}
	public void setValue(boolean value)
	{
		XmlTreeOperations.setValue(owner.getNode(), info, value);
	}
	
	public boolean exists()
	{
		return owner.getAttribute(info) != null;
	}
	
	public void remove()
	{
		owner.removeAttribute(info);
	}
	public Attribute getInfo()
	{
		return new Attribute(info);
	}
};
public MemberAttribute_InitializerForced InitializerForced;

public static class MemberAttribute_ForcedSelection
{
	
	public MemberAttribute_ForcedSelection(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	public boolean getValue()
	{
		// Boolean like the two members above, so absence is not visible through getValue.
		return XmlTreeOperations.castToBool( XmlTreeOperations.findAttribute(owner.getNode(), info), info);
	}
	public void setValue(boolean value)
	{
		XmlTreeOperations.setValue(owner.getNode(), info, value);
	}
	
	public boolean exists()
	{
		return owner.getAttribute(info) != null;
	}
	
	public void remove()
	{
		owner.removeAttribute(info);
	}
	public Attribute getInfo()
	{
		return new Attribute(info);
	}
};
public MemberAttribute_ForcedSelection ForcedSelection;

public static class MemberAttribute_ValidatedOnSelect
{
	
	public MemberAttribute_ValidatedOnSelect(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	public String getValue()
	{
		// Unlike the three members above, this one is handled as a string, so callers compare text
		// rather than a boolean.
		return XmlTreeOperations.castToString( XmlTreeOperations.findAttribute(owner.getNode(), info), info);
	}
	public void setValue(String value)
	{
		XmlTreeOperations.setValue(owner.getNode(), info, value);
	}
	
	public boolean exists()
	{
		return owner.getAttribute(info) != null;
	}
	
	public void remove()
	{
		owner.removeAttribute(info);
	}
	public Attribute getInfo()
	{
		return new Attribute(info);
	}
};
public MemberAttribute_ValidatedOnSelect ValidatedOnSelect;

public static class MemberAttribute_SynchronizedContexts
{
	
	public MemberAttribute_SynchronizedContexts(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	public String getValue()
	{
		// Returns the raw string conversion of the attribute; no parsing happens here.
		return XmlTreeOperations.castToString( XmlTreeOperations.findAttribute(owner.getNode(), info), info);
	}
	public void setValue(String value)
	{
		XmlTreeOperations.setValue(owner.getNode(), info, value);
	}
	
	public boolean exists()
	{
		return owner.getAttribute(info) != null;
	}
	
	public void remove()
	{
		owner.removeAttribute(info);
	}
	public Attribute getInfo()
	{
		return new Attribute(info);
	}
};
public MemberAttribute_SynchronizedContexts SynchronizedContexts;
}
