/*
 * Holds one binding configuration: a firmware matcher, a condition, a name and an ordered list of
 * node definitions. The setters store an empty string instead of null, so a getter returns null
 * only if its setter was never called.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Model used to store binding configuration information
 *
 */
public class DTBindingConfig {

	/** binding configuration information **/
	/** used by binding process on generated outxNodes **/
	
	private String matcherFw = null;
	
	private String condition = null;
	
	private String name = null;
	
	/**
	 * Returned live, not copied. bindElmt attaches this same list to each output NODE, so later
	 * additions show up there too.
	 */
	private List<DTNodeDef> nodeDefsList = new ArrayList<DTNodeDef>();
	
	/**
	 * Package-private, so instances are created only within this package.
	 */
	DTBindingConfig() {
	}
	
	public void setMatcherFw(String pMatcherFw) {
		if (pMatcherFw == null) {
			pMatcherFw = "";
		}
		this.matcherFw = pMatcherFw;
	}

	public String getMatcherFw() {
		return this.matcherFw;
	}
	
	public void setCondition(String pCondition) {
		if (pCondition == null) {
			pCondition = "";
		}
		this.condition = pCondition;
	}
	
	public String getCondition() {
		return this.condition;
	}
	
	public void setName(String pName) {
		if (pName == null) {
			pName = "";
		}
		this.name = pName;
	}
	
	public String getName() {
		return this.name;
	}
	
	/**
	 * No check for duplicates or null. Order matters because the wrapper step stops at the first
	 * node definition that matches.
	 */
	public void addNodeDef(DTNodeDef pNodeDef) {
		this.nodeDefsList.add(pNodeDef);
	}
	
	public List<DTNodeDef> getNodeDefsList() {
		return this.nodeDefsList;
	}

}
