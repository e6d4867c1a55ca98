/*
 * Wraps one DOM element as a typed view with four string attributes and a repeatable child element
 * whose entries come back wrapped as FileType. Each member object stores only the owning wrapper
 * and a MemberInfo taken by fixed index from the shared IP_Configs_TypeInfo.binder tables. Every
 * read or write goes through the owner's current node, so the view caches no values and reflects
 * the live tree. The constructor fills all member fields, so they are usable as soon as
 * construction returns.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class SubComponentType extends TypeBase 
{
    /**
     * Builds a new metadata object on each call from entry 21 of the binder's type table.
     */
    public static ComplexType getStaticInfo()
    {
	    return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[21]);
    }

	public SubComponentType(Node init)
	{
        super(init);
		// Runs after super(init) so each member is bound to this instance; until it runs every
		// member field is null.
		instantiateMembers();
	}
    
	private void instantiateMembers()
	{
		// Indices 115 to 119 must line up with the binder's member table, since a shifted index
		// would bind a field to another member's metadata.
		Csub = new MemberAttribute_Csub(this, IP_Configs_TypeInfo.binder.getMembers()[115]);
		Cvariant = new MemberAttribute_Cvariant(this, IP_Configs_TypeInfo.binder.getMembers()[116]);
		Cversion = new MemberAttribute_Cversion(this, IP_Configs_TypeInfo.binder.getMembers()[117]);
		Description = new MemberAttribute_Description(this, IP_Configs_TypeInfo.binder.getMembers()[118]);
		File = new MemberElement_File(this, IP_Configs_TypeInfo.binder.getMembers()[119]);
	}

public static class MemberAttribute_Csub
{
	
	public MemberAttribute_Csub(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	/**
	 * Looks up the attribute on the owner's node on each call and converts it to a string with the
	 * member's metadata; the sibling attribute classes below repeat this pattern.
	 */
	public String getValue()
	{
		return XmlTreeOperations.castToString( XmlTreeOperations.findAttribute(owner.getNode(), info), info);
	}
	public void setValue(String value)
	{
		XmlTreeOperations.setValue(owner.getNode(), info, value);
	}
	
	/**
	 * Checks only for presence, by whether the owner returns a non-null attribute for this member;
	 * the value is neither read nor converted.
	 */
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
public MemberAttribute_Csub Csub;

public static class MemberAttribute_Cvariant
{
	
	public MemberAttribute_Cvariant(TypeBase _owner, MemberInfo _info)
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
public MemberAttribute_Cvariant Cvariant;

public static class MemberAttribute_Cversion
{
	
	public MemberAttribute_Cversion(TypeBase _owner, MemberInfo _info)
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
public MemberAttribute_Cversion Cversion;

public static class MemberAttribute_Description
{
	
	public MemberAttribute_Description(TypeBase _owner, MemberInfo _info)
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
public MemberAttribute_Description Description;
public static class MemberElement_File
{
  /**
   * Starts at the owner's first element for this member and moves across siblings, skipping any
   * node that does not match the member.
   */
  public static class MemberElement_File_Iterator implements Iterator
  {	
	    private Node nextNode;
	    private MemberElement_File member;
	    
	    public MemberElement_File_Iterator(MemberElement_File _member)
	    {
	    	member = _member;
	    	nextNode = member.owner.getElementFirst(member.info);
	    }
	    
	    /**
	     * Advances nextNode past non-matching siblings and stops on the first match, so calling it
	     * twice in a row does not skip an entry.
	     */
	    public boolean hasNext()
	    {
	    	while (nextNode != null)
	    	{
	    		if (TypeBase.memberEqualsNode(member.info, nextNode))
	    			return true;
	    		nextNode = nextNode.getNextSibling();
	    	}
	    	return false;	    		
	    }

	    /**
	     * Wraps nextNode without checking it, so hasNext must run first to land on a matching
	     * element; the cursor then moves to the raw next sibling, and the next hasNext resumes
	     * filtering from there.
	     */
	    public Object next()
		{
    		FileType nx = new FileType(nextNode);
    		nextNode = nextNode.getNextSibling();
	    	return nx;
		}

		public void remove()
		{		
		}

  };
  
  public MemberElement_File(TypeBase _owner, MemberInfo _info)
  {
	  owner = _owner;
	  info = _info;
  }
  
  /**
   * Wraps whatever node the owner returns for this member and index; first and last differ only in
   * which owner lookup they use.
   */
  public FileType at (int index)
  {
	  return new FileType(owner.getElementAt(info, index));
  }
  
  public FileType first ()
  {
	  return new FileType(owner.getElementFirst(info));
  }
  
  public FileType last ()
  {
	  return new FileType(owner.getElementLast(info));
  }
  
  /**
   * Creates a new child element for this member through the owner and returns it wrapped, so its
   * own attributes can be set right away.
   */
  public FileType append ()
  {
	  return new FileType(owner.createElement(info));
  }
  
  public boolean exists()
  {
	  // True when count finds at least one child element for this member.
	  return count() > 0;
  }
  
  public int count ()
  {
	  return owner.countElement(info);
  }
  
  public void remove ()
  {
	  owner.removeElement(info);
  }
  
  public void removeAt (int index) 
  {
	  owner.removeElementAt(info, index);
  }
  /**
   * Each call returns a fresh iterator positioned at the first element, so separate loops do not
   * share a position.
   */
  public Iterator iterator()
  {
	return new MemberElement_File_Iterator(this);
  }

  /**
   * The nested iterator reads owner and info directly to find the first element and to test each
   * sibling.
   */
  protected TypeBase owner;
  protected MemberInfo info;
  public Element getInfo()
  {
    return new Element(info);
  }
	  
};
public MemberElement_File File;
}
