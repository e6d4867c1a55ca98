/*
 * Holds one GFX filter as plain data: a name, comment and type fixed at construction, a default
 * value that can be replaced later, optional group, IP, min and max strings that start empty, a
 * visibility flag that starts true, and an ordered list of possible values filled one at a time
 * through addPossibleValue.
 */
package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the GFX selector database (e.g. "Size", "interface", "Ram") with its possible values.
 */
public class GFXFilter {

	private final String name;
	private final String comment;
	private final String type;
	private String defaultValue;
	private String group = "";
	private String IP = "";
	private String min = "";
	private String max = "";
	private boolean visible = true;
	/**
	 * Keeps insertion order and accepts duplicates; the getter hands out this same list, so
	 * changes made by a caller show up here.
	 */
	private final List<PossibleValueInfo> possibleValue = new ArrayList<PossibleValueInfo>();

	public GFXFilter(String name, String comment, String type, String defaultValue) {
		this.name = name;
		this.comment = comment;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the live list.
	 */
	public List<PossibleValueInfo> getPossibleValue() {
		return possibleValue;
	}

	public void addPossibleValue(PossibleValueInfo value) {
		possibleValue.add(value);
	}
}
