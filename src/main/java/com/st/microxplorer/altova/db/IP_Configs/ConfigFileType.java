/*
 * Wraps one DOM node and exposes its single Name attribute through a helper that reads and writes
 * that attribute on the live node. The helper is bound to entry 107 of the binder's member table
 * once the base constructor has stored the node. getStaticInfo describes the type from entry 17.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

public class ConfigFileType extends TypeBase {
	public static  com.altova.xml.meta.ComplexType getStaticInfo() { return  new com.altova.xml.meta.ComplexType(IP_Configs_TypeInfo.binder.getTypes() [17]); }

	public static class MemberAttribute_Name
	{
		public MemberAttribute_Name(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}


		/**
		 * Converts the attribute that the descriptor names on the owner's current node to a
		 * String, so nothing is held between calls.
		 */
		public String getValue()
		{
			return com.altova.xml.XmlTreeOperations.castToString(com.altova.xml.XmlTreeOperations.findAttribute(owner.getNode(), this.info), this.info);
		}

		public void setValue(String nv)
		{
			XmlTreeOperations.setValue(owner.getNode(), this.info, nv);
		}

		public boolean exists()
		{
			return owner.getAttribute(this.info) != null;
		}

		/**
		 * Removes the attribute from the owner's node; after this, exists returns false until
		 * setValue writes it again.
		 */
		public void remove()
		{
			owner.removeAttribute(this.info);
		}

		public com.altova.xml.meta.Attribute getInfo()
		{
			return new com.altova.xml.meta.Attribute(info);
		}
		private MemberInfo info;
		private TypeBase owner;
	}
	public MemberAttribute_Name Name;

	public ConfigFileType(org.w3c.dom.Node init)
	{
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[107]);
	}

}
