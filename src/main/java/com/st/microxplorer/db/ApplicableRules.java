package com.st.microxplorer.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The compatibility rules of the database, in file order.
 */
public class ApplicableRules {

	private String dbVersion = "";
	private List<Rule> rules = new ArrayList<Rule>();

	/**
	 * @return the version of the database the rules bring projects to ("DB.a.b.c")
	 */
	public String getDbVersion() {
		return dbVersion;
	}

	void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}

	public List<Rule> getRules() {
		return rules;
	}
}
