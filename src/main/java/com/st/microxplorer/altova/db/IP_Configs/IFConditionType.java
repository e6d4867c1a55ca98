/*
 * Models one node of a nested condition tree held in XML: an element of binder type slot 7 that
 * carries Expression and Diagnostic string attributes and three repeatable child elements.
 * CallLibMethod children wrap as CallLibMethodType, IFCondition children recurse into
 * IFConditionType, and Else2 children wrap as ElseType, which can hold further IFConditions. Each
 * accessor keeps the owning node and a binder MemberInfo from slots 46 to 50, hands every query or
 * edit to TypeBase or XmlTreeOperations on that node, and returns new wrapper objects rather than
 * cached ones. A caller walks the tree by calling first, at or iterator on a child accessor and
 * then using the accessors of the wrapper it gets back.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import org.w3c.dom.Node;

/**
 * Attribute and element accessors sit side by side in this type; attributes give strings, while
 * elements give wrapper objects that can be walked further down.
 */
public class IFConditionType  extends com.altova.xml.TypeBase 
{
    /**
     * Builds a new ComplexType from binder type slot 7 each time it is called.
     */
    public static ComplexType getStaticInfo()
    {
        return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[7]);
    }
    
    /**
     * The order matters: the node must be attached by super(init) before instantiateMembers binds
     * the five accessors with this as their owner.
     */
    public IFConditionType(Node init)
    {
        super(init);
        instantiateMembers();
    }
    
    /**
     * Three of these five fields are element accessors with count, index and iterator methods; the
     * other two hold plain string attributes.
     */
    public MemberAttribute_Expression Expression;
    public MemberAttribute_Diagnostic Diagnostic;
    public MemberElement_CallLibMethod CallLibMethod;
    public MemberElement_IFCondition IFCondition;
    public MemberElement_Else2 Else2;
    
    
    
    /**
     * Member slots 46 to 50 follow the field order; ElseType picks up at 51, so the two classes
     * together cover 46 to 52 in the shared table.
     */
    private void instantiateMembers()
    {
        Expression = new MemberAttribute_Expression(this, IP_Configs_TypeInfo.binder.getMembers()[46]);
        Diagnostic = new MemberAttribute_Diagnostic(this, IP_Configs_TypeInfo.binder.getMembers()[47]);
        CallLibMethod = new MemberElement_CallLibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[48]);
        IFCondition = new MemberElement_IFCondition(this, IP_Configs_TypeInfo.binder.getMembers()[49]);
        Else2 = new MemberElement_Else2(this, IP_Configs_TypeInfo.binder.getMembers()[50]);
    }
    
    /**
     * Reads and writes the Expression attribute as an opaque string; nothing here evaluates it.
     */
    public static class MemberAttribute_Expression
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_Expression(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        /**
         * Looks the attribute up with findAttribute on the owner's node and converts it through
         * castToString using this accessor's info.
         */
        public String getValue()
        {
            return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
        }
        
        public void setValue(String value)
        {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        
        /**
         * Presence is tested through owner.getAttribute, a separate path from the findAttribute
         * lookup that getValue uses, with the same info key.
         */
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
     * Same shape as the Expression accessor, bound to member slot 47; like Expression, the
     * diagnostic text is kept only as a string.
     */
    public static class MemberAttribute_Diagnostic
    {
        private TypeBase owner;
        private MemberInfo info;
        
        public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info)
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
     * The same CallLibMethod accessor shape as the one in ElseType, but bound to slot 48 of this
     * type, so it sees only this node's CallLibMethod children.
     */
    public static class MemberElement_CallLibMethod
    {
        protected TypeBase owner;
        protected MemberInfo info;
        
        public MemberElement_CallLibMethod(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        /**
         * The index is passed on unchanged to owner.getElementAt, and whatever node comes back is
         * wrapped without a null check.
         */
        public CallLibMethodType at(int index)
        {
            return new CallLibMethodType(owner.getElementAt(info, index));
        }
        
        public CallLibMethodType first()
        {
            return new CallLibMethodType(owner.getElementFirst(info));
        }
        
        public CallLibMethodType last()
        {
            return new CallLibMethodType(owner.getElementLast(info));
        }
        
        /**
         * Adds a new CallLibMethod child through owner.createElement and returns it wrapped, ready
         * for the caller to fill in.
         */
        public CallLibMethodType append()
        {
            return new CallLibMethodType(owner.createElement(info));
        }
        
        public boolean exists()
        {
            return count() > 0;
        }
        
        /**
         * Counts only this member's children as identified by info, not all child elements of the
         * node.
         */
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
        
        public java.util.Iterator iterator()
        {
            return new MemberElement_CallLibMethod_Iterator(this);
        }
        
        public Element getInfo()
        {
            return new Element(info);
        }
        
        /**
         * Filters the owner's siblings with memberEqualsNode so that IFCondition and Else2
         * children lying between CallLibMethod entries are skipped.
         */
        public static class MemberElement_CallLibMethod_Iterator implements java.util.Iterator
        {
            private Node nextNode;
            private MemberElement_CallLibMethod member;
            
            public MemberElement_CallLibMethod_Iterator(MemberElement_CallLibMethod member)
            {
                this.member = member;
                nextNode = member.owner.getElementFirst(member.info);
            }
            
            /**
             * Advances nextNode to the next match and leaves it there, so after it returns true,
             * next() wraps exactly that node.
             */
            public boolean hasNext()
            {
                while (nextNode != null)
                {
                    if (memberEqualsNode(member.info, nextNode))
                        return true;
                    nextNode = nextNode.getNextSibling();
                }
                return false;
            }
            
            /**
             * Wraps nextNode and steps to its raw next sibling; the filtering happens in hasNext
             * only, so it must be called before each next.
             */
            public Object next()
            {
                CallLibMethodType nx = new CallLibMethodType(nextNode);
                nextNode = nextNode.getNextSibling();
                return nx;
            }
            
            public void remove()
            {
                // removal through the iterator is not supported
            }
        }
    }
    /**
     * Makes the type recursive: each IFCondition child is itself an IFConditionType with its own
     * Expression, children and Else2 branches.
     */
    public static class MemberElement_IFCondition
    {
        protected TypeBase owner;
        protected MemberInfo info;
        
        public MemberElement_IFCondition(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        /**
         * Returns a new IFConditionType over the indexed child, and no bounds check is made before
         * the call to owner.getElementAt.
         */
        public IFConditionType at(int index)
        {
            return new IFConditionType(owner.getElementAt(info, index));
        }
        
        public IFConditionType first()
        {
            return new IFConditionType(owner.getElementFirst(info));
        }
        
        public IFConditionType last()
        {
            return new IFConditionType(owner.getElementLast(info));
        }
        
        public IFConditionType append()
        {
            return new IFConditionType(owner.createElement(info));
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
        
        public java.util.Iterator iterator()
        {
            return new MemberElement_IFCondition_Iterator(this);
        }
        
        public Element getInfo()
        {
            return new Element(info);
        }
        
        public static class MemberElement_IFCondition_Iterator implements java.util.Iterator
        {
            private Node nextNode;
            private MemberElement_IFCondition member;
            
            public MemberElement_IFCondition_Iterator(MemberElement_IFCondition member)
            {
                this.member = member;
                nextNode = member.owner.getElementFirst(member.info);
            }
            
            public boolean hasNext()
            {
                while (nextNode != null)
                {
                    if (memberEqualsNode(member.info, nextNode))
                        return true;
                    nextNode = nextNode.getNextSibling();
                }
                return false;
            }
            
            public Object next()
            {
                IFConditionType nx = new IFConditionType(nextNode);
                nextNode = nextNode.getNextSibling();
                return nx;
            }
            
            public void remove()
            {
                // removal through the iterator is not supported
            }
        }
    }
    /**
     * Bound to slot 50; its children are wrapped as ElseType, whose own accessors, at slots 51 and
     * 52, can hold further IFCondition and CallLibMethod children.
     */
    public static class MemberElement_Else2
    {
        protected TypeBase owner;
        protected MemberInfo info;
        
        public MemberElement_Else2(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }
        
        /**
         * Wraps the indexed Else2 child as an ElseType, whose constructor then binds that child's
         * own accessors.
         */
        public ElseType at(int index)
        {
            return new ElseType(owner.getElementAt(info, index));
        }
        
        public ElseType first()
        {
            return new ElseType(owner.getElementFirst(info));
        }
        
        public ElseType last()
        {
            return new ElseType(owner.getElementLast(info));
        }
        
        /**
         * Creates an Else2 child through owner.createElement; the ElseType returned has both of
         * its accessors ready for adding IFCondition or CallLibMethod children.
         */
        public ElseType append()
        {
            return new ElseType(owner.createElement(info));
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
        
        public java.util.Iterator iterator()
        {
            return new MemberElement_Else2_Iterator(this);
        }
        
        public Element getInfo()
        {
            return new Element(info);
        }
        
        /**
         * Yields Else2 children in document order, starting from the first match found when the
         * iterator was built.
         */
        public static class MemberElement_Else2_Iterator implements java.util.Iterator
        {
            private Node nextNode;
            private MemberElement_Else2 member;
            
            public MemberElement_Else2_Iterator(MemberElement_Else2 member)
            {
                this.member = member;
                nextNode = member.owner.getElementFirst(member.info);
            }
            
            /**
             * Steps past siblings that memberEqualsNode rejects, such as IFCondition or
             * CallLibMethod elements, until it reaches an Else2 child or runs out of siblings.
             */
            public boolean hasNext()
            {
                while (nextNode != null)
                {
                    if (memberEqualsNode(member.info, nextNode))
                        return true;
                    nextNode = nextNode.getNextSibling();
                }
                return false;
            }
            
            /**
             * Relies on a prior hasNext that returned true to leave nextNode on an Else2 child,
             * because it wraps nextNode as it finds it.
             */
            public Object next()
            {
                ElseType nx = new ElseType(nextNode);
                nextNode = nextNode.getNextSibling();
                return nx;
            }
            
            public void remove()
            {
                // removal through the iterator is not supported
            }
        }
    }
}
