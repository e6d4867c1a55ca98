package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * A typed view over one DOM element. The node passed in holds all state, and every public member
 * field reads and writes that node directly instead of caching values.
 */
public class IPType extends TypeBase {
	//
	// Construct from the initialization node
	//
	public IPType(Node init) {
		super(init);
		// The public accessor fields stay null until this runs. It must stay in the constructor
		// after super(init), which stores the node the accessors reach through owner.getNode().
		instantiateMembers();
	}
	
	
	//
	// access to type information
	//
	public static ComplexType getStaticInfo()
	{
		// Index 9 selects this type's entry in the shared binder table. Each call builds a new
		// ComplexType wrapper.
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[9]);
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
			// The attribute is looked up and converted on every read, so changes made to the node
			// elsewhere show at once.
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(),info),info);
		}
		
		public void setValue(String value) {
			// This writes straight into the owner's node. No copy is kept here, so every accessor
			// on the same node sees the new value.
			XmlTreeOperations.setValue(owner.getNode(),info,value);
		}
		
		public boolean exists() {
			// Presence is checked through the owner, separately from the value conversion done in
			// getValue.
			return (owner.getAttribute(info)!=null);
		}
		
		public void remove() {
			owner.removeAttribute(info);
		}
		
		public Attribute getInfo() {
			// Each call returns a new Attribute wrapper around the same member entry.
			return new Attribute(info);
		}
	};
	
	
	
	
	//
	// member accessor initializer
	//
	private void instantiateMembers() {
		// Indices 53 to 63 take each member's entry from the shared binder table in declaration
		// order. A field is bound only by its index, so shifting one number binds an accessor to a
		// different attribute or element.
		Name = new MemberAttribute_Name(this,IP_Configs_TypeInfo.binder.getMembers()[53]);
		DBVersion = new MemberAttribute_DBVersion(this,IP_Configs_TypeInfo.binder.getMembers()[54]);
		Version = new MemberAttribute_Version(this,IP_Configs_TypeInfo.binder.getMembers()[55]);
		IncludeFile = new MemberAttribute_IncludeFile(this,IP_Configs_TypeInfo.binder.getMembers()[56]);
		CodeTemplate = new MemberAttribute_CodeTemplate(this,IP_Configs_TypeInfo.binder.getMembers()[57]);
		RootFolder = new MemberAttribute_RootFolder(this,IP_Configs_TypeInfo.binder.getMembers()[58]);
		RefConfig = new MemberElement_RefConfig(this,IP_Configs_TypeInfo.binder.getMembers()[59]);
		LibMethod = new MemberElement_LibMethod(this,IP_Configs_TypeInfo.binder.getMembers()[60]);
		RefComponent = new MemberElement_RefComponent(this,IP_Configs_TypeInfo.binder.getMembers()[61]);
		RefConfigFile = new MemberElement_RefConfigFile(this,IP_Configs_TypeInfo.binder.getMembers()[62]);
		RefBspComponent = new MemberElement_RefBspComponent(this,IP_Configs_TypeInfo.binder.getMembers()[63]);
	}
	
		
	//
	// MemberAttribute_Name for attribute 'Name'
	//
	public MemberAttribute_Name Name;
	
	//
	// MemberAttribute_DBVersion for attribute 'DBVersion'
	//
	public static class MemberAttribute_DBVersion {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_DBVersion(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		public String getValue(){
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(),info),info);
		}
		
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(),info,value);
		}
		
		public boolean exists() {
			return (owner.getAttribute(info)!=null);
		}
		
		public void remove() {
			owner.removeAttribute(info);
		}
		
		public Attribute getInfo() {
			return new Attribute(info);
		}
	};
	
	
	
	
	
	public MemberAttribute_DBVersion DBVersion;
	
	//
	// MemberAttribute_Version for attribute 'Version'
	//
	public static class MemberAttribute_Version {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Version(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		public String getValue(){
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(),info),info);
		}
		
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(),info,value);
		}
		
		public boolean exists() {
			return (owner.getAttribute(info)!=null);
		}
		
		public void remove() {
			owner.removeAttribute(info);
		}
		
		public Attribute getInfo() {
			return new Attribute(info);
		}
	};
	
	
	
	
	
	public MemberAttribute_Version Version;
	
	//
	// MemberAttribute_IncludeFile for attribute 'IncludeFile'
	//
	public static class MemberAttribute_IncludeFile {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_IncludeFile(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		public String getValue(){
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(),info),info);
		}
		
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(),info,value);
		}
		
		public boolean exists() {
			return (owner.getAttribute(info)!=null);
		}
		
		public void remove() {
			owner.removeAttribute(info);
		}
		
		public Attribute getInfo() {
			return new Attribute(info);
		}
	};
	
	
	
	
	
	public MemberAttribute_IncludeFile IncludeFile;
	
	//
	// MemberAttribute_CodeTemplate for attribute 'CodeTemplate'
	//
	public static class MemberAttribute_CodeTemplate {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_CodeTemplate(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		public String getValue(){
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(),info),info);
		}
		
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(),info,value);
		}
		
		public boolean exists() {
			return (owner.getAttribute(info)!=null);
		}
		
		public void remove() {
			owner.removeAttribute(info);
		}
		
		public Attribute getInfo() {
			return new Attribute(info);
		}
	};
	
	
	
	
	
	public MemberAttribute_CodeTemplate CodeTemplate;
	
	//
	// MemberAttribute_RootFolder for attribute 'RootFolder'
	//
	public static class MemberAttribute_RootFolder {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_RootFolder(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		public String getValue(){
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(),info),info);
		}
		
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(),info,value);
		}
		
		public boolean exists() {
			return (owner.getAttribute(info)!=null);
		}
		
		public void remove() {
			owner.removeAttribute(info);
		}
		
		public Attribute getInfo() {
			return new Attribute(info);
		}
	};
	
	
	
	
	
	public MemberAttribute_RootFolder RootFolder;
	//
	// MemberElement_RefConfig for element 'RefConfig'
	//
	public static class MemberElement_RefConfig {
		
		protected TypeBase owner;
		protected MemberInfo info;
		//
		// Iterator
		//
		public static class MemberElement_RefConfig_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefConfig member;
			public MemberElement_RefConfig_Iterator(MemberElement_RefConfig member) {
				this.member=member;
				// The walk starts at the first matching element, so earlier children of the owner
				// are never visited.
				this.nextNode=member.owner.getElementFirst(member.info);
			}
		
			public boolean hasNext() {
				// This skips sibling nodes that are not this member, such as text or other
				// elements, and leaves nextNode on the match. Calling hasNext repeatedly therefore
				// does not advance past an unread element.
				while (nextNode!=null) {
					if (memberEqualsNode(member.info,nextNode))
						return true;
					nextNode=nextNode.getNextSibling();
				}
				return false;
			}
		
			/**
			 * This relies on a preceding hasNext having moved nextNode onto a matching node. It
			 * steps only one sibling ahead and leaves the skipping of non-matching nodes to the
			 * next hasNext call.
			 */
			public Object next() {
				RefConfigType nx=new RefConfigType(nextNode);
				// nextNode moves on before the wrapper is returned, so the returned element can be
				// edited or detached without losing the walk's position.
				nextNode=nextNode.getNextSibling();
				return nx;
			}
		
			public void remove() {
			}
		}
		
		public MemberElement_RefConfig(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		//
		// at - get indexed element from this list
		//
		public RefConfigType at(int index) {
			// Each call wraps a new RefConfigType around the node it finds, so two calls with the
			// same index give two separate wrappers.
			return new RefConfigType(owner.getElementAt(info,index));
		}
		
		//
		// first - get first element from this list
		//
		public RefConfigType first() {
			return new RefConfigType(owner.getElementFirst(info));
		}
		
		//
		// last - get last element from this list
		//
		public RefConfigType last() {
			return new RefConfigType(owner.getElementLast(info));
		}
		
		//
		// append - append an element to this list
		//
		public RefConfigType append() {
			// This adds a new element on every call, so two calls leave two entries. The returned
			// wrapper points at the node just created.
			return new RefConfigType(owner.createElement(info));
		}
		
		//
		// exists - true, if list is not empty
		//
		public boolean exists() {
			// Defined through count, so it is true as soon as one element is present.
			return (count()>0);
		}
		
		//
		// count - number of elements of this list or array
		//
		public int count() {
			return owner.countElement(info);
		}
		
		//
		// remove - remove all elements from this list
		//
		public void remove() {
			// Removes every 'RefConfig' element at once. Use removeAt to drop a single one.
			owner.removeElement(info);
		}
		
		//
		// removeAt - remove element at given position from list
		//
		public void removeAt(int index) {
			owner.removeElementAt(info,index);
		}
		
		public Iterator iterator() {
			return new MemberElement_RefConfig_Iterator(this);
		}
		
		public Element getInfo() {
			return new Element(info);
		}
	};
	
	
	
	
	
	public MemberElement_RefConfig RefConfig;
	//
	// MemberElement_LibMethod for element 'LibMethod'
	//
	public static class MemberElement_LibMethod {
		
		protected TypeBase owner;
		protected MemberInfo info;
		//
		// Iterator
		//
		public static class MemberElement_LibMethod_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_LibMethod member;
			public MemberElement_LibMethod_Iterator(MemberElement_LibMethod member) {
				this.member=member;
				this.nextNode=member.owner.getElementFirst(member.info);
			}
		
			public boolean hasNext() {
				while (nextNode!=null) {
					if (memberEqualsNode(member.info,nextNode))
						return true;
					nextNode=nextNode.getNextSibling();
				}
				return false;
			}
		
			public Object next() {
				LibMethodType nx=new LibMethodType(nextNode);
				nextNode=nextNode.getNextSibling();
				return nx;
			}
		
			public void remove() {
			}
		}
		
		public MemberElement_LibMethod(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		//
		// at - get indexed element from this list
		//
		public LibMethodType at(int index) {
			return new LibMethodType(owner.getElementAt(info,index));
		}
		
		//
		// first - get first element from this list
		//
		public LibMethodType first() {
			return new LibMethodType(owner.getElementFirst(info));
		}
		
		//
		// last - get last element from this list
		//
		public LibMethodType last() {
			return new LibMethodType(owner.getElementLast(info));
		}
		
		//
		// append - append an element to this list
		//
		public LibMethodType append() {
			// Like RefConfig.append, every call adds another element.
			return new LibMethodType(owner.createElement(info));
		}
		
		//
		// exists - true, if list is not empty
		//
		public boolean exists() {
			return (count()>0);
		}
		
		//
		// count - number of elements of this list or array
		//
		public int count() {
			return owner.countElement(info);
		}
		
		//
		// remove - remove all elements from this list
		//
		public void remove() {
			owner.removeElement(info);
		}
		
		//
		// removeAt - remove element at given position from list
		//
		public void removeAt(int index) {
			owner.removeElementAt(info,index);
		}
		
		public Iterator iterator() {
			return new MemberElement_LibMethod_Iterator(this);
		}
		
		public Element getInfo() {
			return new Element(info);
		}
	};
	
	
	
	
	
	public MemberElement_LibMethod LibMethod;
	//
	// MemberElement_RefComponent for element 'RefComponent'
	//
	public static class MemberElement_RefComponent {
		
		protected TypeBase owner;
		protected MemberInfo info;
		//
		// Iterator
		//
		public static class MemberElement_RefComponent_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefComponent member;
			public MemberElement_RefComponent_Iterator(MemberElement_RefComponent member) {
				this.member=member;
				this.nextNode=member.owner.getElementFirst(member.info);
			}
		
			public boolean hasNext() {
				while (nextNode!=null) {
					if (memberEqualsNode(member.info,nextNode))
						return true;
					nextNode=nextNode.getNextSibling();
				}
				return false;
			}
		
			public Object next() {
				RefComponentType nx=new RefComponentType(nextNode);
				nextNode=nextNode.getNextSibling();
				return nx;
			}
		
			public void remove() {
			}
		}
		
		public MemberElement_RefComponent(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		//
		// at - get indexed element from this list
		//
		public RefComponentType at(int index) {
			return new RefComponentType(owner.getElementAt(info,index));
		}
		
		//
		// first - get first element from this list
		//
		public RefComponentType first() {
			return new RefComponentType(owner.getElementFirst(info));
		}
		
		//
		// last - get last element from this list
		//
		public RefComponentType last() {
			return new RefComponentType(owner.getElementLast(info));
		}
		
		//
		// append - append an element to this list
		//
		public RefComponentType append() {
			// Like RefConfig.append, every call adds another element.
			return new RefComponentType(owner.createElement(info));
		}
		
		//
		// exists - true, if list is not empty
		//
		public boolean exists() {
			return (count()>0);
		}
		
		//
		// count - number of elements of this list or array
		//
		public int count() {
			return owner.countElement(info);
		}
		
		//
		// remove - remove all elements from this list
		//
		public void remove() {
			owner.removeElement(info);
		}
		
		//
		// removeAt - remove element at given position from list
		//
		public void removeAt(int index) {
			owner.removeElementAt(info,index);
		}
		
		public Iterator iterator() {
			return new MemberElement_RefComponent_Iterator(this);
		}
		
		public Element getInfo() {
			return new Element(info);
		}
	};
	
	
	
	
	
	public MemberElement_RefComponent RefComponent;
	//
	// MemberElement_RefConfigFile for element 'RefConfigFile'
	//
	public static class MemberElement_RefConfigFile {
		
		protected TypeBase owner;
		protected MemberInfo info;
		//
		// Iterator
		//
		public static class MemberElement_RefConfigFile_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefConfigFile member;
			public MemberElement_RefConfigFile_Iterator(MemberElement_RefConfigFile member) {
				this.member=member;
				this.nextNode=member.owner.getElementFirst(member.info);
			}
		
			public boolean hasNext() {
				while (nextNode!=null) {
					if (memberEqualsNode(member.info,nextNode))
						return true;
					nextNode=nextNode.getNextSibling();
				}
				return false;
			}
		
			public Object next() {
				RefConfigFileType nx=new RefConfigFileType(nextNode);
				nextNode=nextNode.getNextSibling();
				return nx;
			}
		
			public void remove() {
			}
		}
		
		public MemberElement_RefConfigFile(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		//
		// at - get indexed element from this list
		//
		public RefConfigFileType at(int index) {
			return new RefConfigFileType(owner.getElementAt(info,index));
		}
		
		//
		// first - get first element from this list
		//
		public RefConfigFileType first() {
			return new RefConfigFileType(owner.getElementFirst(info));
		}
		
		//
		// last - get last element from this list
		//
		public RefConfigFileType last() {
			return new RefConfigFileType(owner.getElementLast(info));
		}
		
		//
		// append - append an element to this list
		//
		public RefConfigFileType append() {
			// Like RefConfig.append, every call adds another element.
			return new RefConfigFileType(owner.createElement(info));
		}
		
		//
		// exists - true, if list is not empty
		//
		public boolean exists() {
			return (count()>0);
		}
		
		//
		// count - number of elements of this list or array
		//
		public int count() {
			return owner.countElement(info);
		}
		
		//
		// remove - remove all elements from this list
		//
		public void remove() {
			owner.removeElement(info);
		}
		
		//
		// removeAt - remove element at given position from list
		//
		public void removeAt(int index) {
			owner.removeElementAt(info,index);
		}
		
		public Iterator iterator() {
			return new MemberElement_RefConfigFile_Iterator(this);
		}
		
		public Element getInfo() {
			return new Element(info);
		}
	};
	
	
	
	
	
	public MemberElement_RefConfigFile RefConfigFile;
	//
	// MemberElement_RefBspComponent for element 'RefBspComponent'
	//
	public static class MemberElement_RefBspComponent {
		
		protected TypeBase owner;
		protected MemberInfo info;
		//
		// Iterator
		//
		public static class MemberElement_RefBspComponent_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefBspComponent member;
			public MemberElement_RefBspComponent_Iterator(MemberElement_RefBspComponent member) {
				this.member=member;
				this.nextNode=member.owner.getElementFirst(member.info);
			}
		
			public boolean hasNext() {
				while (nextNode!=null) {
					if (memberEqualsNode(member.info,nextNode))
						return true;
					nextNode=nextNode.getNextSibling();
				}
				return false;
			}
		
			public Object next() {
				RefBspComponentType nx=new RefBspComponentType(nextNode);
				nextNode=nextNode.getNextSibling();
				return nx;
			}
		
			public void remove() {
			}
		}
		
		public MemberElement_RefBspComponent(TypeBase owner,MemberInfo info) {
			this.owner=owner;
			this.info=info;
		}
		
		//
		// at - get indexed element from this list
		//
		public RefBspComponentType at(int index) {
			return new RefBspComponentType(owner.getElementAt(info,index));
		}
		
		//
		// first - get first element from this list
		//
		public RefBspComponentType first() {
			return new RefBspComponentType(owner.getElementFirst(info));
		}
		
		//
		// last - get last element from this list
		//
		public RefBspComponentType last() {
			return new RefBspComponentType(owner.getElementLast(info));
		}
		
		//
		// append - append an element to this list
		//
		public RefBspComponentType append() {
			// Like RefConfig.append, every call adds another element.
			return new RefBspComponentType(owner.createElement(info));
		}
		
		//
		// exists - true, if list is not empty
		//
		public boolean exists() {
			return (count()>0);
		}
		
		//
		// count - number of elements of this list or array
		//
		public int count() {
			return owner.countElement(info);
		}
		
		//
		// remove - remove all elements from this list
		//
		public void remove() {
			owner.removeElement(info);
		}
		
		//
		// removeAt - remove element at given position from list
		//
		public void removeAt(int index) {
			owner.removeElementAt(info,index);
		}
		
		public Iterator iterator() {
			return new MemberElement_RefBspComponent_Iterator(this);
		}
		
		public Element getInfo() {
			return new Element(info);
		}
	};
	
	
	
	
	
	public MemberElement_RefBspComponent RefBspComponent;
}
