/*
 * Wraps a DOM node as a record with two numeric attributes, Lowest and Run, each reached through
 * an accessor bound to a binder member descriptor (71 and 72) and read or written as a double on
 * every call, with nothing cached.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class CurrentType extends TypeBase	{
	static public ComplexType getStaticInfo() 
	{
		// Type index 11 must match the binder's type table; a new ComplexType is built on each
		// call.
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[11]);
	}

	public CurrentType(Node init)
	{
		super(init);
		instantiateMembers();
	}
	
	private void instantiateMembers()
	{	
 // Descriptor order matters: swapping 71 and 72 would make Lowest read what Run reads.
 Lowest = new MemberAttribute_Lowest(this, Mcu_TypeInfo.binder.getMembers()[71]);
 Run = new MemberAttribute_Run(this, Mcu_TypeInfo.binder.getMembers()[72]);
	}
	public MemberAttribute_Lowest Lowest;
	public static class MemberAttribute_Lowest	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_Lowest (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		/**
		 * Reads the attribute fresh from the owner node and converts it with castToDouble; how a
		 * missing or non-numeric value is handled is left to that conversion.
		 */
		public double getValue()
		{
			return XmlTreeOperations.castToDouble(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		
		public void setValue(double value)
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	public MemberAttribute_Run Run;
	public static class MemberAttribute_Run	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_Run (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public double getValue()
		{
			return XmlTreeOperations.castToDouble(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		
		public void setValue(double value)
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	
}
