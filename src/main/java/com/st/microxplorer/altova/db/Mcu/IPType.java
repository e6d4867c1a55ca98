/*
 * Wraps a DOM node as a typed record that combines eight attributes with two repeating child
 * elements. The attribute accessors read and write the owner's node on each call, seven as strings
 * and AccessControl as a boolean. SpecificParameter and ContextSplit give indexed access, append
 * and removal by delegating to TypeBase. Each also offers a raw Iterator that walks sibling nodes
 * and wraps every matching one as SpecificParameterType or ContextSplitType. The constructor
 * builds all accessors from descriptors 43 to 52 of Mcu_TypeInfo.binder, so they share one owner
 * and see each other's changes at once.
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

public class IPType extends TypeBase	{
	static public ComplexType getStaticInfo() 
	{
		// Type index 5 has to match the binder's type table layout; a new ComplexType is built on
		// each call.
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[5]);
	}

	public IPType(Node init)
	{
		super(init);
		instantiateMembers();
	}
	
	private void instantiateMembers()
	{	
 // Indices 43 to 50 bind the attributes and 51 to 52 the elements; the descriptor, not the field
 // name, decides which XML member each accessor touches.
 InstanceName = new MemberAttribute_InstanceName(this, Mcu_TypeInfo.binder.getMembers()[43]);
 Name = new MemberAttribute_Name(this, Mcu_TypeInfo.binder.getMembers()[44]);
 Version = new MemberAttribute_Version(this, Mcu_TypeInfo.binder.getMembers()[45]);
 ClockEnableMode = new MemberAttribute_ClockEnableMode(this, Mcu_TypeInfo.binder.getMembers()[46]);
 ConfigFile = new MemberAttribute_ConfigFile(this, Mcu_TypeInfo.binder.getMembers()[47]);
 AccessControl = new MemberAttribute_AccessControl(this, Mcu_TypeInfo.binder.getMembers()[48]);
 PowerDomain = new MemberAttribute_PowerDomain(this, Mcu_TypeInfo.binder.getMembers()[49]);
 IPContextCoupling = new MemberAttribute_IPContextCoupling(this, Mcu_TypeInfo.binder.getMembers()[50]);
 // Element members get the same owner and a descriptor as attributes do, but expose a collection
 // interface instead of a single value.
 SpecificParameter = new MemberElement_SpecificParameter(this, Mcu_TypeInfo.binder.getMembers()[51]);
 ContextSplit = new MemberElement_ContextSplit(this, Mcu_TypeInfo.binder.getMembers()[52]);
	}
	public MemberAttribute_InstanceName InstanceName;
	public static class MemberAttribute_InstanceName	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_InstanceName (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		/**
		 * Reads the attribute from the owner node on each call through the descriptor; the other
		 * string attributes below work the same way with their own descriptor.
		 */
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
	public MemberAttribute_Name Name;
	public static class MemberAttribute_Name	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_Name (TypeBase owner, MemberInfo info)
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
	public MemberAttribute_Version Version;
	public static class MemberAttribute_Version	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_Version (TypeBase owner, MemberInfo info)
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
	public MemberAttribute_ClockEnableMode ClockEnableMode;
	public static class MemberAttribute_ClockEnableMode	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_ClockEnableMode (TypeBase owner, MemberInfo info)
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
	public MemberAttribute_ConfigFile ConfigFile;
	public static class MemberAttribute_ConfigFile	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_ConfigFile (TypeBase owner, MemberInfo info)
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
	public MemberAttribute_AccessControl AccessControl;
	public static class MemberAttribute_AccessControl	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_AccessControl (TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}
		/**
		 * AccessControl is the one boolean attribute here, converted through castToBool and
		 * written through the boolean setValue overload.
		 */
		public boolean getValue()
		{
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		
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
	public MemberAttribute_PowerDomain PowerDomain;
	public static class MemberAttribute_PowerDomain	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_PowerDomain (TypeBase owner, MemberInfo info)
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
	public MemberAttribute_IPContextCoupling IPContextCoupling;
	public static class MemberAttribute_IPContextCoupling	{
	
		private TypeBase owner;
		private MemberInfo info;	
		public MemberAttribute_IPContextCoupling (TypeBase owner, MemberInfo info)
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
	public MemberElement_SpecificParameter SpecificParameter;
	/**
	 * Collection view over the owner's children that match this descriptor; the nested iterator
	 * reads owner and info directly to find its starting element.
	 */
	public static class MemberElement_SpecificParameter
	{
		protected TypeBase	owner;
		protected MemberInfo	info;

		/**
		 * Raw Iterator: next() returns Object, so callers cast each item to SpecificParameterType.
		 */
		static public class MemberElement_SpecificParameter_Iterator implements Iterator
		{
			private Node nextNode; 

			private MemberElement_SpecificParameter member;
			public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member)
			{
				this.member = member;
				// Starts at the first element the owner finds for this descriptor, fixed when the
				// iterator is created.
				this.nextNode = member.owner.getElementFirst(member.info);
			}
			
			/**
			 * Skips siblings that do not match the descriptor and stops on the next match, leaving
			 * nextNode there. Example: siblings A (match), t (text), B (other element), C (match):
			 * after A is returned nextNode is t, so hasNext steps past t and B to C and returns
			 * true; after C it runs off the end and returns false.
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
			 * Needs a preceding hasNext() call: it wraps nextNode as it stands and steps exactly
			 * one sibling forward without checking for a match, since skipping non-matching nodes
			 * happens only in hasNext.
			 */
			public Object next()
			{
				SpecificParameterType e = new SpecificParameterType(nextNode);
				nextNode = nextNode.getNextSibling();
				return e;
			}
			
			/**
			 * Has no effect on the document; elements are removed through remove or removeAt on
			 * the member.
			 */
			public void remove()
			{
				;
			}
		}
		
		
		public MemberElement_SpecificParameter(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}

		/**
		 * Wraps whatever node getElementAt returns for this index; each call makes a new wrapper
		 * over that node.
		 */
		public SpecificParameterType at(int index) 
		{
			return new SpecificParameterType(owner.getElementAt(info, index));
		}

		public SpecificParameterType first() 
		{
			return new SpecificParameterType(owner.getElementFirst(info));
		}

		public SpecificParameterType last() 
		{
			return new SpecificParameterType(owner.getElementLast(info));
		}

		/**
		 * Creates a new child element through the owner and returns a wrapper over it, so the
		 * caller can fill its attributes right away.
		 */
		public SpecificParameterType append() 
		{
			return new SpecificParameterType(owner.createElement(info));
		}
		
		/**
		 * Derived from count(): true when at least one matching child is present.
		 */
		public boolean exists()
		{
			return count() > 0;
		}
		
		public int count()
		{
			return owner.countElement(info);
		}
		
		/**
		 * Delegates to removeElement with the descriptor; removeAt removes a single child chosen
		 * by index instead.
		 */
		public void remove()
		{
			owner.removeElement(info);
		}
		
		public void removeAt(int index)
		{
			owner.removeElementAt(info, index);
		}

		/**
		 * Each call starts a fresh walk from the first matching child.
		 */
		public Iterator iterator()
		{
			return new MemberElement_SpecificParameter_Iterator(this);
		}

		
		//member info
		public Element getInfo()
		{
			return new Element(info);
		}
	}
	public MemberElement_ContextSplit ContextSplit;
	/**
	 * Same collection pattern as SpecificParameter, but items are wrapped as ContextSplitType and
	 * the descriptor is the one at 52.
	 */
	public static class MemberElement_ContextSplit
	{
		protected TypeBase	owner;
		protected MemberInfo	info;

		static public class MemberElement_ContextSplit_Iterator implements Iterator
		{
			private Node nextNode; 

			private MemberElement_ContextSplit member;
			public MemberElement_ContextSplit_Iterator(MemberElement_ContextSplit member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}
			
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
			 * As with the other iterator, this must follow hasNext() so that nextNode sits on a
			 * matching element.
			 */
			public Object next()
			{
				ContextSplitType e = new ContextSplitType(nextNode);
				nextNode = nextNode.getNextSibling();
				return e;
			}
			
			public void remove()
			{
				;
			}
		}
		
		
		public MemberElement_ContextSplit(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info  = info;
		}

		public ContextSplitType at(int index) 
		{
			return new ContextSplitType(owner.getElementAt(info, index));
		}

		public ContextSplitType first() 
		{
			return new ContextSplitType(owner.getElementFirst(info));
		}

		public ContextSplitType last() 
		{
			return new ContextSplitType(owner.getElementLast(info));
		}

		public ContextSplitType append() 
		{
			return new ContextSplitType(owner.createElement(info));
		}
		
		public boolean exists()
		{
			return count() > 0;
		}
		
		public int count()
		{
			return owner.countElement(info);
		}
		
		public void remove()
		{
			owner.removeElement(info);
		}
		
		public void removeAt(int index)
		{
			owner.removeElementAt(info, index);
		}

		public Iterator iterator()
		{
			return new MemberElement_ContextSplit_Iterator(this);
		}

		
		//member info
		public Element getInfo()
		{
			// Builds a new Element wrapper around the descriptor on each call.
			return new Element(info);
		}
	}
	
}
