/*
 * Wraps a DOM node as a signal record with two string attributes, Name and IOModes. Each attribute
 * is read and written on the node through XmlTreeOperations. The constructor passes the node to
 * TypeBase and then binds the two accessors to members 67 and 68 of Mcu_TypeInfo.binder. PinType's
 * Signal collection creates these objects from its matching child nodes.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class SignalType extends com.altova.xml.TypeBase
{
  public MemberAttribute_Name Name;
  public MemberAttribute_IOModes IOModes;

  
  public static ComplexType getStaticInfo()
  {
    // Entry 9 of the binder's type table; a new ComplexType is built on each call.
    return new ComplexType( Mcu_TypeInfo.binder.getTypes()[9] );
  }

  
  public SignalType( Node init )
  {
    super( init );

    // The accessors are created after super(init), so both fields are set before the constructor
    // returns.
    instantiateMembers();
  }

  
  private void instantiateMembers()
  {
    Name = new MemberAttribute_Name( this, Mcu_TypeInfo.binder.getMembers()[67] );
    IOModes = new MemberAttribute_IOModes( this, Mcu_TypeInfo.binder.getMembers()[68] );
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
      // Reads the attribute from the owner's current node on each call, so changes made elsewhere
      // to the same node are seen.
      return XmlTreeOperations.castToString( XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }

    
    public void setValue( String value )
    {
      XmlTreeOperations.setValue( owner.getNode(), info, value );
    }

    
    public boolean exists()
    {
      // Checks for presence only, without converting the value.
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
   * Attribute IOModes
   */
  public static  class MemberAttribute_IOModes
  {
    private TypeBase owner;
    private MemberInfo info;

    
    public MemberAttribute_IOModes( TypeBase owner, MemberInfo info )
    {
      // IOModes has the same shape as Name; only the MemberInfo differs.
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
}
