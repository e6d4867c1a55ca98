/*
 * Gives typed access to three string attributes of one DOM element. The constructor wraps the
 * node, then builds one accessor per attribute. Each accessor is bound to entry 22, 23 or 24 of
 * the binder's member table. All three accessor classes share the same logic: getValue looks the
 * attribute up and casts it to a string, setValue writes through XmlTreeOperations, and exists and
 * remove go through the owning TypeBase. Accessors keep the owner rather than the node, so every
 * call fetches owner.getNode() afresh.
 */
package com.st.microxplorer.altova.db.Graphics_Selector;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

public class PossibleValueType extends TypeBase {

    public static com.altova.xml.meta.ComplexType getStaticInfo() {
        return new com.altova.xml.meta.ComplexType(Graphics_Selector_TypeInfo.binder
                .getTypes()[4]);
    }

    public PossibleValueType(org.w3c.dom.Node init) {
        super(init);
        // This must run after super(init) so the accessors' owner already wraps the node; until it
        // runs, Value2, IP and Comment are null.
        instantiateMembers();
    }

    private void instantiateMembers() {
        // The member indexes 22 to 24 must line up with the binder's member table; a wrong index
        // binds an accessor to a different attribute.
        Value2 = new MemberAttribute_Value2(this,
                Graphics_Selector_TypeInfo.binder.getMembers()[22]);
        IP = new MemberAttribute_IP(this, Graphics_Selector_TypeInfo.binder
                .getMembers()[23]);
        Comment = new MemberAttribute_Comment(this,
                Graphics_Selector_TypeInfo.binder.getMembers()[24]);
    }

    public static class MemberAttribute_Value2 {

        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Value2(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
            return XmlTreeOperations.castToString(XmlTreeOperations
                    .findAttribute(owner.getNode(), info), info);
        }

        public void setValue(String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }

        public boolean exists() {
            // Presence depends only on whether the owner's lookup returns non-null, not on the
            // attribute's value.
            return owner.getAttribute(info) != null;
        }

        public void remove() {
            owner.removeAttribute(info);
        }

        public com.altova.xml.meta.Attribute getInfo() {
            return new com.altova.xml.meta.Attribute(info);
        }
    }

    public static class MemberAttribute_IP {

        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_IP(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
            return XmlTreeOperations.castToString(XmlTreeOperations
                    .findAttribute(owner.getNode(), info), info);
        }

        public void setValue(String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }

        public boolean exists() {
            return owner.getAttribute(info) != null;
        }

        public void remove() {
            owner.removeAttribute(info);
        }

        public com.altova.xml.meta.Attribute getInfo() {
            return new com.altova.xml.meta.Attribute(info);
        }
    }

    public static class MemberAttribute_Comment {

        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Comment(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
            return XmlTreeOperations.castToString(XmlTreeOperations
                    .findAttribute(owner.getNode(), info), info);
        }

        public void setValue(String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }

        public boolean exists() {
            return owner.getAttribute(info) != null;
        }

        public void remove() {
            owner.removeAttribute(info);
        }

        public com.altova.xml.meta.Attribute getInfo() {
            return new com.altova.xml.meta.Attribute(info);
        }
    }

    /**
     * These fields are public and reassignable; instantiateMembers sets each one once during
     * construction.
     */
    public MemberAttribute_Value2 Value2;
    public MemberAttribute_IP IP;
    public MemberAttribute_Comment Comment;
}
