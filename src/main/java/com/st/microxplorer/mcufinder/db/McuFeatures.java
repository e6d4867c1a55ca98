/*
 * Holds the RPN, reference name and document ids of one MCU part; a null id list is replaced with
 * an empty one, so getDocsId never returns null.
 */
package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Documents of an MCU part number.
 */
public class McuFeatures {

	private final String RPN;
	private final String refname;
	private final List<String> docsId;

	public McuFeatures(String RPN, String refname, List<String> docsId) {
		this.RPN = RPN;
		this.refname = refname;
		this.docsId = (docsId != null) ? docsId : new ArrayList<String>();
	}

	public String getRPN() {
		return RPN;
	}

	public String getRefname() {
		return refname;
	}

	public List<String> getDocsId() {
		return docsId;
	}
}
