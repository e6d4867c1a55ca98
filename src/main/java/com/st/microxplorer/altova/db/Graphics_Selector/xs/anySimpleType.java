/*
 * Wraps a DOM node as a simple-type binding with no members of its own; getStaticInfo builds a new
 * SimpleType descriptor each call from entry 18 of the binder's type table.
 */
package com.st.microxplorer.altova.db.Graphics_Selector.xs;

import com.altova.xml.TypeBase;
import com.st.microxplorer.altova.db.Graphics_Selector.Graphics_Selector_TypeInfo;

public class anySimpleType extends TypeBase {

    public static com.altova.xml.meta.SimpleType getStaticInfo() {
        return new com.altova.xml.meta.SimpleType(Graphics_Selector_TypeInfo.binder
                .getTypes()[18]);
    }

    public anySimpleType(org.w3c.dom.Node init) {
        super(init);
        instantiateMembers();
    }

    private void instantiateMembers() {
    }
}
