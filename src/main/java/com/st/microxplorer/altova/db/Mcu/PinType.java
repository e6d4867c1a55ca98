/*
 * Wraps one DOM node as a pin record. It exposes four string attributes (Position, Name, Variant,
 * Type) and two repeatable child elements (Signal, Condition) through public accessor fields. The
 * constructor passes the node to TypeBase and then builds each accessor from this object and a
 * MemberInfo taken by index from Mcu_TypeInfo.binder. Accessors keep no values of their own: every
 * read, write or removal goes through owner.getNode() at call time. Attribute accessors convert
 * text with XmlTreeOperations. Element accessors wrap matching children as SignalType or
 * ConditionType and walk them as siblings.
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

public class PinType extends com.altova.xml.TypeBase
{
  public MemberAttribute_Position Position;
  public MemberAttribute_Name Name;
  public MemberAttribute_Variant Variant;
  public MemberAttribute_Type Type;
  public MemberElement_Signal Signal;
  public MemberElement_Condition Condition;

  
  /**
   * Builds a new ComplexType descriptor on each call from entry 8 of the binder's type table, so
   * it stays tied to the order in which the binder lists its types.
   */
  public static ComplexType getStaticInfo()
  {
    return new ComplexType( Mcu_TypeInfo.binder.getTypes()[8] );
  }

  
  public PinType( Node init )
  {
    super( init );

    // The accessor fields are assigned only here, so every PinType built through this constructor
    // has all six of them non-null.
    instantiateMembers();
  }

  
  private void instantiateMembers()
  {
    // Members 61 to 66 of the binder table are bound in the same order as the fields; changing an
    // index binds a field to a different attribute or element.
    Position = new MemberAttribute_Position( this, Mcu_TypeInfo.binder.getMembers()[61] );
    Name = new MemberAttribute_Name( this, Mcu_TypeInfo.binder.getMembers()[62] );
    Variant = new MemberAttribute_Variant( this, Mcu_TypeInfo.binder.getMembers()[63] );
    Type = new MemberAttribute_Type( this, Mcu_TypeInfo.binder.getMembers()[64] );
    Signal = new MemberElement_Signal( this, Mcu_TypeInfo.binder.getMembers()[65] );
    Condition = new MemberElement_Condition( this, Mcu_TypeInfo.binder.getMembers()[66] );
  }

  
  /**
   * Attribute Position
   */
  public static  class MemberAttribute_Position
  {
    /**
     * The wrapper whose node carries the attribute; only the wrapper and the member info are held,
     * never the attribute value.
     */
    private TypeBase owner;
    private MemberInfo info;

    
    public MemberAttribute_Position( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  String getValue()
    {
      // Looks the attribute up on the owner's current node and hands the result, together with the
      // member info, to castToString.
      return XmlTreeOperations.castToString( XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }

    
    public void setValue( String value )
    {
      XmlTreeOperations.setValue( owner.getNode(), info, value );
    }

    
    /**
     * Tests only whether the attribute is present; it does not read or convert the value.
     */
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
      // A new Attribute descriptor is created on each call, so two calls return distinct objects
      // over the same MemberInfo.
      Attribute mi = new Attribute( info );
      return mi;
    }
  }

  
  /**
   * Attribute Name
   */
  public static  class MemberAttribute_Name
  {
    private TypeBase owner;
    private MemberInfo info;

    
    /**
     * Name, Variant and Type follow the same pattern as Position and differ only in the MemberInfo
     * they are given.
     */
    public MemberAttribute_Name( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  String getValue()
    {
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
   * Attribute Variant
   */
  public static  class MemberAttribute_Variant
  {
    private TypeBase owner;
    private MemberInfo info;

    
    public MemberAttribute_Variant( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  String getValue()
    {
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
   * Attribute Type
   */
  public static  class MemberAttribute_Type
  {
    private TypeBase owner;
    private MemberInfo info;

    
    public MemberAttribute_Type( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  String getValue()
    {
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
   * Collection of elements Signal
   */
  public static  class MemberElement_Signal
  {
    protected TypeBase owner;
    protected MemberInfo info;

    
    public MemberElement_Signal( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  SignalType at( int index )
    {
      // Wraps the child at the given position among the Signal elements; how indexes are counted
      // and what an index out of range does are left to TypeBase.getElementAt.
      return new SignalType( owner.getElementAt( info, index ) );
    }

    
    public  SignalType first()
    {
      return new SignalType( owner.getElementFirst( info ) );
    }

    
    public  SignalType last()
    {
      return new SignalType( owner.getElementLast( info ) );
    }

    
    public  SignalType append()
    {
      // Creates a new child through owner.createElement and wraps it, so values set on the
      // returned SignalType are written into that new node.
      return new SignalType( owner.createElement( info ) );
    }

    
    public boolean exists()
    {
      // Defined through count(), so each call counts the matching children again.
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
      owner.removeElementAt( info, index );
    }

    
    public Iterator iterator()
    {
      return new MemberElement_Signal_Iterator( this );
    }

    
    public Element getInfo()
    {
      Element mi = new Element( info );
      return mi;
    }

    
    public static  class MemberElement_Signal_Iterator implements Iterator
    {
      /**
       * Cursor over the owner's children; it starts at the first Signal element and later moves
       * past siblings that do not match.
       */
      private Node nextNode;
      private MemberElement_Signal member;

      
      public MemberElement_Signal_Iterator( PinType.MemberElement_Signal member )
      {
        this.member = member;
        this.nextNode = member.owner.getElementFirst( member.info );
      }

      
      public boolean hasNext()
      {
        // Advances past every sibling that memberEqualsNode rejects and leaves nextNode on the
        // next match; next() relies on this step, so hasNext() must be called before each next().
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
        // Wraps the node found by the last hasNext() and then steps one sibling on; once the
        // cursor is exhausted, nextNode is null and getNextSibling throws NullPointerException.
        SignalType tmp = new SignalType( nextNode );
        nextNode = nextNode.getNextSibling();
        return tmp;
      }

      
      public void remove()
      {
      }
    }
  }

  
  /**
   * Collection of elements Condition
   */
  public static  class MemberElement_Condition
  {
    protected TypeBase owner;
    protected MemberInfo info;

    
    public MemberElement_Condition( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  ConditionType at( int index )
    {
      // The Condition collection mirrors the Signal collection, but it wraps nodes as
      // ConditionType and is bound to member 66.
      return new ConditionType( owner.getElementAt( info, index ) );
    }

    
    public  ConditionType first()
    {
      return new ConditionType( owner.getElementFirst( info ) );
    }

    
    public  ConditionType last()
    {
      return new ConditionType( owner.getElementLast( info ) );
    }

    
    public  ConditionType append()
    {
      return new ConditionType( owner.createElement( info ) );
    }

    
    public boolean exists()
    {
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
      owner.removeElementAt( info, index );
    }

    
    public Iterator iterator()
    {
      return new MemberElement_Condition_Iterator( this );
    }

    
    public Element getInfo()
    {
      Element mi = new Element( info );
      return mi;
    }

    
    public static  class MemberElement_Condition_Iterator implements Iterator
    {
      private Node nextNode;
      private MemberElement_Condition member;

      
      public MemberElement_Condition_Iterator( PinType.MemberElement_Condition member )
      {
        this.member = member;
        this.nextNode = member.owner.getElementFirst( member.info );
      }

      
      public boolean hasNext()
      {
        while( nextNode != null )
        {
          // The same filtering as the Signal iterator: non-matching siblings are skipped, so only
          // nodes for member 66 reach next().
          if( TypeBase.memberEqualsNode( member.info, nextNode ) )
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }

      
      public Object next()
      {
        ConditionType tmp = new ConditionType( nextNode );
        nextNode = nextNode.getNextSibling();
        return tmp;
      }

      
      public void remove()
      {
      }
    }
  }
}
