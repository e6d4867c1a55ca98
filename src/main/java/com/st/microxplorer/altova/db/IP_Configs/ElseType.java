/*
 * Provides typed read and write access to the child elements of one XML element whose schema type
 * sits in slot 8 of the shared IP_Configs_TypeInfo binder. The class wraps a DOM node and exposes
 * two repeatable child elements, IFCondition and CallLibMethod, through small accessor objects.
 * Each accessor keeps the owning ElseType together with a MemberInfo looked up from the binder,
 * and it hands every query or edit to the owner using that MemberInfo. Results come back wrapped
 * in new IFConditionType or CallLibMethodType objects. IFConditionType in turn holds ElseType
 * children, so these wrappers can walk a condition tree of any depth.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import org.w3c.dom.Node;

/**
 * Every instance stands over the single DOM node passed to its constructor, and its member
 * accessors read and change that node through the TypeBase methods.
 */
public class ElseType  extends com.altova.xml.TypeBase 
{
    /**
     * Each call builds a new ComplexType from slot 8 of the binder's type table, so callers should
     * not rely on getting the same object twice.
     */
    public static ComplexType getStaticInfo()
    {
        return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[8]);
    }
    
    /**
     * super(init) runs first to attach the node, and only then are the accessors built with this
     * as their owner; if instantiateMembers were not called, both member fields would stay null.
     */
    public ElseType(Node init)
    {
        super(init);
        instantiateMembers();
    }
    
    /**
     * The accessor objects are public and set once per instance; callers reach the children
     * through them, as in IFCondition.count() or CallLibMethod.at(0).
     */
    public MemberElement_IFCondition IFCondition;
    public MemberElement_CallLibMethod CallLibMethod;
    
    
    
    /**
     * Slots 51 and 52 of the binder's member table must match this type's children in that order;
     * other types in the package use nearby slots, for example FileType 38 to 45 and
     * IFConditionType 46 to 50.
     */
    private void instantiateMembers()
    {
        IFCondition = new MemberElement_IFCondition(this, IP_Configs_TypeInfo.binder.getMembers()[51]);
        CallLibMethod = new MemberElement_CallLibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[52]);
    }
    
    
    
    /**
     * Stateless except for owner and info, so any number of accessors can exist for the same
     * children; each call asks the owner afresh and caches nothing.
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
         * The index goes straight to owner.getElementAt with no range check here, so the meaning
         * of an out-of-range index is up to TypeBase.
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
        
        /**
         * Creates the child through owner.createElement and wraps the node it returns, so the
         * caller can start filling the new IFCondition at once.
         */
        public IFConditionType append()
        {
            return new IFConditionType(owner.createElement(info));
        }
        
        /**
         * Derived from count(), so an element with zero IFCondition children reports false and one
         * with two or more reports true.
         */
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
        
        /**
         * Walks the owner's child siblings starting at the first match and yields only nodes that
         * memberEqualsNode accepts for this member's info; other siblings, such as CallLibMethod
         * elements, are skipped over.
         */
        public static class MemberElement_IFCondition_Iterator implements java.util.Iterator
        {
            private Node nextNode;
            private MemberElement_IFCondition member;
            
            public MemberElement_IFCondition_Iterator(MemberElement_IFCondition member)
            {
                this.member = member;
                // Positioned at the first matching child when it is built, so the sequence seen is
                // the document order at that moment.
                nextNode = member.owner.getElementFirst(member.info);
            }
            
            /**
             * Moves nextNode forward past any non-matching siblings and stops on a match, so
             * hasNext can change the iterator's position and calling it twice in a row does no
             * harm.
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
             * Does no skipping of its own: it wraps whatever nextNode holds, so each call must
             * come after a hasNext that returned true, or else it may wrap a non-matching sibling
             * or dereference null.
             */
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
     * Same delegation pattern as MemberElement_IFCondition, but its results are CallLibMethodType
     * wrappers, bound to member slot 52.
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
        
        public CallLibMethodType append()
        {
            return new CallLibMethodType(owner.createElement(info));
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
            return new MemberElement_CallLibMethod_Iterator(this);
        }
        
        public Element getInfo()
        {
            return new Element(info);
        }
        
        public static class MemberElement_CallLibMethod_Iterator implements java.util.Iterator
        {
            private Node nextNode;
            private MemberElement_CallLibMethod member;
            
            public MemberElement_CallLibMethod_Iterator(MemberElement_CallLibMethod member)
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
            
            /**
             * Like the IFCondition iterator, it relies on a prior hasNext to place nextNode on a
             * matching CallLibMethod node before wrapping it.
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
}
