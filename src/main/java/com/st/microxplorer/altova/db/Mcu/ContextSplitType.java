/*
 * Wraps one DOM element with a string Name attribute and a repeatable ContextIP child element
 * whose entries come back as ContextIPType views. Both members are bound by indices 53 and 54 of
 * Mcu_TypeInfo.binder's member table. They reach the tree only through the owner's node, so
 * appending, removing or iterating changes or reads the live document.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class ContextSplitType extends TypeBase 
{
    public static ComplexType getStaticInfo()
    {
	    // Builds a new metadata object on each call from entry 6 of the Mcu binder's type table.
	    return new ComplexType(Mcu_TypeInfo.binder.getTypes()[6]);
    }

	public ContextSplitType(Node init)
	{
        super(init);
		// Binds Name and ContextIP; both fields stay null until this runs.
		instantiateMembers();
	}
    
	private void instantiateMembers()
	{
		Name = new MemberAttribute_Name(this, Mcu_TypeInfo.binder.getMembers()[53]);
		ContextIP = new MemberElement_ContextIP(this, Mcu_TypeInfo.binder.getMembers()[54]);
	}

public static class MemberAttribute_Name
{
	
	public MemberAttribute_Name(TypeBase _owner, MemberInfo _info)
	{
		owner = _owner;
		info = _info;
	}
	private TypeBase owner;
	private MemberInfo info;
	
	
	public String getValue()
	{
		// Looks up the attribute on the owner's node on each call and converts it with the
		// member's metadata.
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
public MemberAttribute_Name Name;
public static class MemberElement_ContextIP
{
  /**
   * Begins at the owner's first ContextIP element and walks siblings, skipping nodes that do not
   * match the member.
   */
  public static class MemberElement_ContextIP_Iterator implements Iterator
  {	
	    private Node nextNode;
	    private MemberElement_ContextIP member;
	    
	    public MemberElement_ContextIP_Iterator(MemberElement_ContextIP _member)
	    {
	    	member = _member;
	    	nextNode = member.owner.getElementFirst(member.info);
	    }
	    
	    /**
	     * Moves nextNode forward to the next matching sibling and stops there, so repeated calls
	     * do not advance past a match.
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

	    public Object next()
		{
    		// Wraps nextNode unchecked, so hasNext must be called first; the cursor then steps to
    		// the raw next sibling, which hasNext filters on its next call.
    		ContextIPType nx = new ContextIPType(nextNode);
    		nextNode = nextNode.getNextSibling();
	    	return nx;
		}

		public void remove()
		{		
		}

  };
  
  public MemberElement_ContextIP(TypeBase _owner, MemberInfo _info)
  {
	  owner = _owner;
	  info = _info;
  }
  
  public ContextIPType at (int index)
  {
	  return new ContextIPType(owner.getElementAt(info, index));
  }
  
  public ContextIPType first ()
  {
	  return new ContextIPType(owner.getElementFirst(info));
  }
  
  public ContextIPType last ()
  {
	  return new ContextIPType(owner.getElementLast(info));
  }
  
  /**
   * Creates a new ContextIP child through the owner and returns its wrapper, ready for its
   * attributes to be set.
   */
  public ContextIPType append ()
  {
	  return new ContextIPType(owner.createElement(info));
  }
  
  public boolean exists()
  {
	  // True when count finds at least one ContextIP element.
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
   * Returns a fresh iterator each time, starting over at the first element.
   */
  public Iterator iterator()
  {
	return new MemberElement_ContextIP_Iterator(this);
  }

  protected TypeBase owner;
  protected MemberInfo info;
  public Element getInfo()
  {
    return new Element(info);
  }
	  
};
public MemberElement_ContextIP ContextIP;
}
