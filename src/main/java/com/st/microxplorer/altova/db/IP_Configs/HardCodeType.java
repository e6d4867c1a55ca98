/*
 * Wraps an XML element of binder type slot 4 and exposes its single Text attribute, bound to
 * member slot 35, as a string that can be read, written, tested and removed on the wrapped DOM
 * node.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class HardCodeType  extends com.altova.xml.TypeBase 
{
    public static ComplexType getStaticInfo()
    {
        return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[4]);
    }
    
    public HardCodeType(Node init)
    {
        super(init);
        instantiateMembers();
    }
    
    public MemberAttribute_Text Text;
    
    
    
    /**
     * Slot 35 ties the Text accessor to its schema attribute, and the binding has to be made after
     * super(init) has set the node.
     */
    private void instantiateMembers()
    {
        Text = new MemberAttribute_Text(this, IP_Configs_TypeInfo.binder.getMembers()[35]);
    }
    
    public static class MemberAttribute_Text
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_Text(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        /**
         * Finds the attribute on the owner's node and converts it with castToString using the same
         * info that setValue writes under.
         */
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
