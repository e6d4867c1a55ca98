/*
 * Wraps a DOM node as a typed view with one attribute accessor, Name. The constructor passes the
 * node to the base class, then binds Name to member descriptor 105 of the shared binder table.
 * Each accessor call reads or writes the owner's current node, so no value is cached.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ImplementCallBackType extends TypeBase {
	//
	// Construct from the initialization node
	//
	public ImplementCallBackType(Node init) {
		super(init);
		// Name stays null until this runs.
		instantiateMembers();
	}
	
	
	//
	// access to type information
	//
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[15]);
	}
	
	//
	// MemberAttribute_Name for attribute 'Name'
	//
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Name(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		public String getValue(){
			// Looks up the attribute on the node at each call.
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(),info),info);
		}
		
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(),info,value);
		}
		
		public boolean exists() {
			// Tests presence only, not whether the value is empty.
			return (owner.getAttribute(info)!=null);
		}
		
		public void remove() {
			owner.removeAttribute(info);
		}
		
		public Attribute getInfo() {
			return new Attribute(info);
		}
	};
	
	
	
	
	//
	// MemberAttribute_Name initializer
	//
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this,IP_Configs_TypeInfo.binder.getMembers()[105]);
	}
	
		
	//
	// MemberAttribute_Name for attribute 'Name'
	//
	public MemberAttribute_Name Name;
}
