/*
 * Wraps a DOM node as a parameter definition. It has two string attributes, Name and DefaultValue,
 * and a repeatable PossibleValue child element whose entries are wrapped as stringType. The
 * constructor passes the node to TypeBase and then binds the three accessors to members 40 to 42
 * of Mcu_TypeInfo.binder. Attribute accessors read and write the node through XmlTreeOperations.
 * The collection accessor counts, indexes, appends, removes and iterates over matching children
 * through the TypeBase methods of the owner.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;
import com.st.microxplorer.altova.db.Mcu.xs.stringType;

import java.util.Iterator;

import org.w3c.dom.Node;

public class SpecificParameterType extends com.altova.xml.TypeBase
{
  public MemberAttribute_Name Name;
  public MemberAttribute_DefaultValue DefaultValue;
  public MemberElement_PossibleValue PossibleValue;

  
  public static ComplexType getStaticInfo()
  {
    // Entry 4 of the binder's type table, wrapped in a new ComplexType on each call.
    return new ComplexType( Mcu_TypeInfo.binder.getTypes()[4] );
  }

  
  public SpecificParameterType( Node init )
  {
    super( init );

    instantiateMembers();
  }

  
  private void instantiateMembers()
  {
    // The indexes 40, 41 and 42 follow the field order; a wrong index binds a field to another
    // member's name and type.
    Name = new MemberAttribute_Name( this, Mcu_TypeInfo.binder.getMembers()[40] );
    DefaultValue = new MemberAttribute_DefaultValue( this, Mcu_TypeInfo.binder.getMembers()[41] );
    PossibleValue = new MemberElement_PossibleValue( this, Mcu_TypeInfo.binder.getMembers()[42] );
  }

  
  /**
   * Attribute Name
   */
  public static  class MemberAttribute_Name
  {
    private TypeBase owner;
    private MemberInfo info;

    
    public MemberAttribute_Name( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  String getValue()
    {
      // Finds the attribute on the owner's node at call time and converts it with castToString.
      return XmlTreeOperations.castToString( XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }

    
    public void setValue( String value )
    {
      XmlTreeOperations.setValue( owner.getNode(), info, value );
    }

    
    public boolean exists()
    {
      return owner.getAttribute( info ) != null;
    }

    
    public void remove()
    {
      owner.removeAttribute( info );
    }

    
    public Attribute getInfo()
    {
      Attribute mi = new Attribute( info );
      return mi;
    }
  }

  
  /**
   * Attribute DefaultValue
   */
  public static  class MemberAttribute_DefaultValue
  {
    private TypeBase owner;
    private MemberInfo info;

    
    public MemberAttribute_DefaultValue( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  String getValue()
    {
      // The same lookup as Name, but through member 41; whether the attribute is present is
      // reported separately by exists().
      return XmlTreeOperations.castToString( XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }

    
    public void setValue( String value )
    {
      XmlTreeOperations.setValue( owner.getNode(), info, value );
    }

    
    public boolean exists()
    {
      return owner.getAttribute( info ) != null;
    }

    
    public void remove()
    {
      owner.removeAttribute( info );
    }

    
    public Attribute getInfo()
    {
      Attribute mi = new Attribute( info );
      return mi;
    }
  }

  
  /**
   * Collection of elements PossibleValue
   */
  public static  class MemberElement_PossibleValue
  {
    protected TypeBase owner;
    protected MemberInfo info;

    
    public MemberElement_PossibleValue( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  stringType at( int index )
    {
      // Wraps the indexed PossibleValue child as stringType; index handling is left to
      // TypeBase.getElementAt.
      return new stringType( owner.getElementAt( info, index ) );
    }

    
    public  stringType first()
    {
      return new stringType( owner.getElementFirst( info ) );
    }

    
    public  stringType last()
    {
      return new stringType( owner.getElementLast( info ) );
    }

    
    public  stringType append()
    {
      // Adds a new PossibleValue child to the owner's node and returns a wrapper over that new
      // node.
      return new stringType( owner.createElement( info ) );
    }

    
    public boolean exists()
    {
      // True when count() finds at least one matching child, so an empty collection reports false.
      return count() > 0;
    }

    
    public int count()
    {
      return owner.countElement( info );
    }

    
    public void remove()
    {
      owner.removeElement( info );
    }

    
    public void removeAt( int index )
    {
      // Removes a single entry by position, while remove() is handed the whole member to
      // TypeBase.removeElement.
      owner.removeElementAt( info, index );
    }

    
    public Iterator iterator()
    {
      return new MemberElement_PossibleValue_Iterator( this );
    }

    
    public Element getInfo()
    {
      Element mi = new Element( info );
      return mi;
    }

    
    public static  class MemberElement_PossibleValue_Iterator implements Iterator
    {
      private Node nextNode;
      private SpecificParameterType.MemberElement_PossibleValue member;

      
      public MemberElement_PossibleValue_Iterator( SpecificParameterType.MemberElement_PossibleValue member )
      {
        this.member = member;
        // Starts from the first PossibleValue child; the other siblings are filtered later by
        // hasNext().
        this.nextNode = member.owner.getElementFirst( member.info );
      }

      
      public boolean hasNext()
      {
        // Walks siblings until one matches member 42, so next() must follow a true hasNext() to
        // wrap the right node.
        while( nextNode != null )
        {
          if( TypeBase.memberEqualsNode( member.info, nextNode ) )
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }

      
      public Object next()
      {
        // Wraps the current match, then moves the cursor one sibling on; hasNext() skips whatever
        // non-matching node follows.
        stringType tmp = new stringType( nextNode );
        nextNode = nextNode.getNextSibling();
        return tmp;
      }

      
      public void remove()
      {
      }
    }
  }
}
