/*
 * Wraps a DOM node as a voltage range with numeric Min and Max attributes, read through
 * castToDouble and written as double values. The constructor passes the node to TypeBase and then
 * binds the accessors to members 69 and 70 of Mcu_TypeInfo.binder, taking its type descriptor from
 * entry 10. Its layout matches TemperatureType, but the binder entries differ.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class VoltageType extends com.altova.xml.TypeBase
{
  public MemberAttribute_Min Min;
  public MemberAttribute_Max Max;

  
  public static ComplexType getStaticInfo()
  {
    return new ComplexType( Mcu_TypeInfo.binder.getTypes()[10] );
  }

  
  public VoltageType( Node init )
  {
    super( init );

    instantiateMembers();
  }

  
  private void instantiateMembers()
  {
    // Members 69 and 70 are bound in field order, Min first and then Max.
    Min = new MemberAttribute_Min( this, Mcu_TypeInfo.binder.getMembers()[69] );
    Max = new MemberAttribute_Max( this, Mcu_TypeInfo.binder.getMembers()[70] );
  }

  
  /**
   * Attribute Min
   */
  public static  class MemberAttribute_Min
  {
    private TypeBase owner;
    private MemberInfo info;

    
    public MemberAttribute_Min( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  double getValue()
    {
      // Reads the attribute on each call and converts it with castToDouble; use exists() to tell a
      // missing attribute from a stored value.
      return XmlTreeOperations.castToDouble( XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }

    
    public void setValue( double value )
    {
      // Writes the double onto the owner's current node through XmlTreeOperations.setValue.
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
   * Attribute Max
   */
  public static  class MemberAttribute_Max
  {
    private TypeBase owner;
    private MemberInfo info;

    
    public MemberAttribute_Max( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    
    public  double getValue()
    {
      // Converts through member 70; no ordering between Min and Max is enforced by this class.
      return XmlTreeOperations.castToDouble( XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }

    
    public void setValue( double value )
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
