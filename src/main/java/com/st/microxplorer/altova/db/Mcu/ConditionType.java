/*
 * Wraps one DOM element as a typed view over two string attributes, bound by indices 28 and 29 of
 * Mcu_TypeInfo.binder's member table. Each member holds only the owner and its MemberInfo and
 * reads or writes the owner's current node on every call.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ConditionType extends TypeBase 
{
    public static ComplexType getStaticInfo()
    {
	    // Builds a new metadata object on each call from entry 2 of the Mcu binder's type table.
	    return new ComplexType(Mcu_TypeInfo.binder.getTypes()[2]);
    }

	public ConditionType(Node init)
	{
        super(init);
		// Must follow super(init); the two member fields stay null until it runs.
		instantiateMembers();
	}
    
	private void instantiateMembers()
	{
		Expression = new MemberAttribute_Expression(this, Mcu_TypeInfo.binder.getMembers()[28]);
		Diagnostic = new MemberAttribute_Diagnostic(this, Mcu_TypeInfo.binder.getMembers()[29]);
	}

public static class MemberAttribute_Expression
{
	
	public MemberAttribute_Expression(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	public String getValue()
	{
		// Returns the attribute text converted with this member's metadata; exists tells whether
		// the attribute is present at all.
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
public MemberAttribute_Expression Expression;

public static class MemberAttribute_Diagnostic
{
	
	public MemberAttribute_Diagnostic(TypeBase _owner, MemberInfo _info)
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
public MemberAttribute_Diagnostic Diagnostic;
}
