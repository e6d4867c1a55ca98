package com.st.microxplorer.ctxdoc;

import com.st.microxplorer.db.TechDoc;

import java.util.SortedMap;

import javax.swing.JComponent;

/**
 * <b> {@link ICtxDocContext} is implemented by whoever supplies the contextual documentation of a component </b>
 * A null short description leaves the help to the contextual documentation database.
 */
public interface ICtxDocContext {

    /** title of the context: the item under the mouse, an IP, a core or a series name */
    String getCtxTitle(JComponent c);

    /** short description, or null to read it from the database */
    String getCtxShortDesc(JComponent c);

    /** extended description, or null to read it from the database */
    String getCtxExtDesc(JComponent c);

    /** name of the MCU */
    String getCtxMcuName(JComponent c);

    /** family (series) of the MCU */
    String getCtxMcuFamily(JComponent c);

    /** true when the MCU has the given IP */
    Boolean doesMcuHasIp(JComponent c, String ip);

    /** diagnostic, warning or error message ("" when none) */
    String getCtxDiagnostic(JComponent c);

    /** documents of the context, keyed by document type or display name */
    SortedMap<String, TechDoc> getCtxDoc(JComponent c);
}
