/*
 * A label whose contextual-documentation answers come from three abstract methods: getCtxTitle,
 * getCtxShortDesc and getCtxDoc forward to setTitle, setDescription and setlink, while the MCU
 * name, family, extended description and diagnostic are empty strings and doesMcuHasIp answers
 * true. A subclass supplies only the title, description and document map.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.db.TechDoc;

import java.util.SortedMap;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class  GFXLabelWithCtxDoc extends JLabel implements ICtxDocContext {
	
	public GFXLabelWithCtxDoc(final String label) {
		super(label);
		// to help debug: put name of label to easily ID them
		setName(label);

	}
	/**
	 * Called each time getCtxTitle is queried; the queried component is not passed on.
	 */
	public abstract String  setTitle();
	public abstract SortedMap<String, TechDoc>  setlink();
 public abstract 	String setDescription();
	
	@Override
	public String getCtxTitle(JComponent c) {
		return setTitle();
	}

	@Override
	public String getCtxShortDesc(JComponent c) {
		return setDescription();
	}

	@Override
	public String getCtxExtDesc(JComponent c) {
		return "";
	}

	@Override
	public String getCtxMcuName(JComponent c) {
		return "";
	}

	@Override
	public String getCtxMcuFamily(JComponent c) {
		return "";
	}

	/**
	 * Answers true for every socName and component.
	 */
	@Override
	public Boolean doesMcuHasIp(JComponent c, String socName) {
		return true;
	}

	@Override
	public String getCtxDiagnostic(JComponent c) {
		return "";
	}

	@Override
	public SortedMap<String, TechDoc> getCtxDoc(JComponent c) {
		return setlink();
	}

}
