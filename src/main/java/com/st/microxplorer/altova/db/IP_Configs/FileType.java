/*
 * Gives string access to eight attributes of one XML element whose schema type is slot 6 of the
 * IP_Configs_TypeInfo binder. On construction each attribute gets its own accessor object holding
 * the owning FileType and that attribute's MemberInfo from binder slots 38 to 45. All accessors
 * share one shape: getValue reads through XmlTreeOperations, setValue writes through
 * XmlTreeOperations, and exists and remove go through the owner's TypeBase methods. All of them
 * act on the single DOM node the FileType wraps, so a change made through one accessor can be seen
 * by any other wrapper over the same node.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

/**
 * Holds no state of its own beyond the DOM node given to TypeBase and the eight accessor fields
 * built from it.
 */
public class FileType  extends com.altova.xml.TypeBase 
{
    /**
     * A fresh ComplexType is built around binder type slot 6 on every call.
     */
    public static ComplexType getStaticInfo()
    {
        return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[6]);
    }
    
    /**
     * The accessors must be built after super(init) has attached the node; skipping
     * instantiateMembers would leave all eight fields null.
     */
    public FileType(Node init)
    {
        super(init);
        instantiateMembers();
    }
    
    /**
     * Names follow the schema attributes as they stand, including the lower-case attr, select and
     * src; each field is one accessor, not the attribute's value.
     */
    public MemberAttribute_Name Name;
    public MemberAttribute_Category Category;
    public MemberAttribute_Version Version;
    public MemberAttribute_Condition Condition;
    public MemberAttribute_ComponentName ComponentName;
    public MemberAttribute_attr attr;
    public MemberAttribute_select select;
    public MemberAttribute_src src;
    
    
    
    /**
     * Binder member slots 38 to 45 are given out in field order, Name through src; adding or
     * reordering an attribute means keeping this mapping in step with the binder tables.
     */
    private void instantiateMembers()
    {
        Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[38]);
        Category = new MemberAttribute_Category(this, IP_Configs_TypeInfo.binder.getMembers()[39]);
        Version = new MemberAttribute_Version(this, IP_Configs_TypeInfo.binder.getMembers()[40]);
        Condition = new MemberAttribute_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[41]);
        ComponentName = new MemberAttribute_ComponentName(this, IP_Configs_TypeInfo.binder.getMembers()[42]);
        attr = new MemberAttribute_attr(this, IP_Configs_TypeInfo.binder.getMembers()[43]);
        select = new MemberAttribute_select(this, IP_Configs_TypeInfo.binder.getMembers()[44]);
        src = new MemberAttribute_src(this, IP_Configs_TypeInfo.binder.getMembers()[45]);
    }
    
    /**
     * Binds the Name attribute, slot 38, to the owning node; it is the model that every other
     * attribute accessor in this file copies.
     */
    public static class MemberAttribute_Name
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_Name(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        /**
         * Looks the attribute up on the owner's node with findAttribute, then passes the result
         * and info to castToString, which turns the raw attribute into the string the schema type
         * calls for.
         */
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
        }
        
        /**
         * Writes the string onto the owner's node through XmlTreeOperations.setValue, keyed by
         * info so the value lands under the attribute name the binder defines.
         */
        public void setValue(String value)
        {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        
        /**
         * Checks presence through owner.getAttribute, not through findAttribute as getValue does;
         * both use the same info, so they refer to the same attribute.
         */
        public boolean exists()
        {
            return owner.getAttribute(info) != null;
        }
        
        /**
         * Removes the attribute from the owning node; afterwards exists() reports false until
         * setValue is called again.
         */
        public void remove()
        {
            owner.removeAttribute(info);
        }
        
        /**
         * Returns schema metadata for the attribute, built new around info, rather than its value.
         */
        public Attribute getInfo()
        {
            return new Attribute(info);
        }
    }
    /**
     * Same shape as MemberAttribute_Name, bound to member slot 39.
     */
    public static class MemberAttribute_Category
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_Category(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
        
        public Attribute getInfo()
        {
            return new Attribute(info);
        }
    }
    /**
     * Same shape as MemberAttribute_Name, bound to member slot 40; the value is handled only as a
     * string here, with no parsing or comparison.
     */
    public static class MemberAttribute_Version
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_Version(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
        
        public Attribute getInfo()
        {
            return new Attribute(info);
        }
    }
    /**
     * Same shape as MemberAttribute_Name, bound to member slot 41; the condition text is stored
     * and returned as plain string data.
     */
    public static class MemberAttribute_Condition
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_Condition(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
        
        public Attribute getInfo()
        {
            return new Attribute(info);
        }
    }
    /**
     * Same shape as MemberAttribute_Name, bound to member slot 42.
     */
    public static class MemberAttribute_ComponentName
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_ComponentName(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
        
        public Attribute getInfo()
        {
            return new Attribute(info);
        }
    }
    /**
     * Same shape as MemberAttribute_Name, bound to member slot 43; the field name attr is the
     * schema name as it stands.
     */
    public static class MemberAttribute_attr
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_attr(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
        
        public Attribute getInfo()
        {
            return new Attribute(info);
        }
    }
    /**
     * Same shape as MemberAttribute_Name, bound to member slot 44.
     */
    public static class MemberAttribute_select
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_select(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
        
        public Attribute getInfo()
        {
            return new Attribute(info);
        }
    }
    /**
     * Same shape as MemberAttribute_Name, bound to member slot 45, the last slot FileType uses.
     */
    public static class MemberAttribute_src
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_src(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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
        
        public Attribute getInfo()
        {
            return new Attribute(info);
        }
    }
}
