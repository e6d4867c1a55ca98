/*
 * Presents one DOM node as a typed record with ten attributes. Nine are read and written as
 * strings, and Secure as a boolean. The constructor passes the node to TypeBase and then builds
 * one accessor object per attribute, each holding this owner and a member descriptor taken by
 * fixed index from Mcu_TypeInfo.binder. Every accessor call goes back to owner.getNode() and
 * XmlTreeOperations, so no attribute value is cached. A change made through one wrapper is seen by
 * any other wrapper over the same node. The public accessor fields are filled only once
 * instantiateMembers has run inside the constructor.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ContextType extends TypeBase	{
	/**
	 * Builds a fresh ComplexType descriptor on each call from the binder's type table; index 3 has
	 * to stay aligned with that table's layout, or the descriptor returned belongs to another
	 * type.
	 */
	static public ComplexType getStaticInfo() 
	{
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[3]);
	}

	/**
	 * Java requires super(init) first; instantiateMembers follows so that every public accessor
	 * field is set by the time construction returns.
	 */
	public ContextType(Node init)
	{
		super(init);
		instantiateMembers();
	}
	
	/**
	 * Member indices 30 to 39 are consecutive and follow the order of the fields below, and the
	 * descriptor alone decides which attribute an accessor touches; giving Name the descriptor at
	 * 31, for example, would make Name.getValue read whatever ShortName reads.
	 */
	private void instantiateMembers()
	{	
 Name = new MemberAttribute_Name(this, Mcu_TypeInfo.binder.getMembers()[30]);
 ShortName = new MemberAttribute_ShortName(this, Mcu_TypeInfo.binder.getMembers()[31]);
 LongName = new MemberAttribute_LongName(this, Mcu_TypeInfo.binder.getMembers()[32]);
 Core = new MemberAttribute_Core(this, Mcu_TypeInfo.binder.getMembers()[33]);
 // Secure is the only member here bound to a boolean accessor; its descriptor at 34 is passed the
 // same way as the string ones.
 Secure = new MemberAttribute_Secure(this, Mcu_TypeInfo.binder.getMembers()[34]);
 GenType = new MemberAttribute_GenType(this, Mcu_TypeInfo.binder.getMembers()[35]);
 GroupName = new MemberAttribute_GroupName(this, Mcu_TypeInfo.binder.getMembers()[36]);
 GroupShortName = new MemberAttribute_GroupShortName(this, Mcu_TypeInfo.binder.getMembers()[37]);
 SemaphoreSuffix = new MemberAttribute_SemaphoreSuffix(this, Mcu_TypeInfo.binder.getMembers()[38]);
 Comment = new MemberAttribute_Comment(this, Mcu_TypeInfo.binder.getMembers()[39]);
	}
	/**
	 * Assigned once in instantiateMembers; the accessor keeps a reference to this object rather
	 * than a copy of its node, so it always sees the current tree.
	 */
	public MemberAttribute_Name Name;
	/**
	 * Static nested class, so it holds its owner explicitly instead of through an enclosing
	 * instance; the same shape repeats for every attribute below, differing only in value type and
	 * descriptor.
	 */
	public static class MemberAttribute_Name	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_Name (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		/**
		 * Looks the attribute up on the owner's current node through the descriptor and converts
		 * the result with castToString, which also receives the descriptor; the value is read
		 * fresh on each call.
		 */
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		
		/**
		 * Writes through XmlTreeOperations.setValue on the owner's node, so the change goes
		 * straight into the DOM tree.
		 */
		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}
		
		
		/**
		 * The presence test uses owner.getAttribute, a different lookup path from the
		 * findAttribute call in getValue, and is true whenever that lookup yields a non-null
		 * result.
		 */
		public boolean exists()
		{
			return owner.getAttribute(info) != null;
		}
		
		
		/**
		 * Removal is keyed by the same descriptor as the other methods, so this accessor object
		 * itself stays usable afterwards.
		 */
		public void remove()
		{
			owner.removeAttribute(info);
		}
		
		
		
		//member info
		public Attribute getInfo()
		{
			// Wraps the descriptor in a new Attribute object on each call, so callers should
			// compare results by content, not identity.
			return new Attribute(info);
		}

	}
	/**
	 * ShortName and the string accessors that follow mirror Name exactly; only the descriptor
	 * index given in instantiateMembers tells them apart.
	 */
	public MemberAttribute_ShortName ShortName;
	public static class MemberAttribute_ShortName	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_ShortName (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	public MemberAttribute_LongName LongName;
	public static class MemberAttribute_LongName	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_LongName (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	public MemberAttribute_Core Core;
	public static class MemberAttribute_Core	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_Core (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	public MemberAttribute_Secure Secure;
	public static class MemberAttribute_Secure	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_Secure (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		/**
		 * Converts with castToBool instead of castToString, so callers get a primitive boolean;
		 * what an absent attribute yields is left to that conversion.
		 */
		public boolean getValue()
		{
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		
		/**
		 * The boolean overload of XmlTreeOperations.setValue is picked here by the parameter type.
		 */
		public void setValue(boolean value)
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
	public MemberAttribute_GenType GenType;
	public static class MemberAttribute_GenType	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_GenType (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	public MemberAttribute_GroupName GroupName;
	public static class MemberAttribute_GroupName	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_GroupName (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	public MemberAttribute_GroupShortName GroupShortName;
	public static class MemberAttribute_GroupShortName	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_GroupShortName (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	public MemberAttribute_SemaphoreSuffix SemaphoreSuffix;
	public static class MemberAttribute_SemaphoreSuffix	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_SemaphoreSuffix (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	/**
	 * Last of the ten accessors, bound to descriptor 39 in instantiateMembers.
	 */
	public MemberAttribute_Comment Comment;
	public static class MemberAttribute_Comment	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_Comment (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		public String getValue()
		{
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
		
		
		
		//member info
		public Attribute getInfo()
		{
			return new Attribute(info);
		}

	}
	
}
