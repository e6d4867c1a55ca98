package com.st.components.util;

import java.util.Collection;

/**
 * Source of the items of an autocomplete field.
 */
public interface Searchable {

	/**
	 * @param text typed text
	 * @return the items matching the typed text
	 */
	Collection<String> search(String text);

	/**
	 * @param obj an item chosen or forced in the field
	 * @return the items matching that item
	 */
	Collection<String> get(Object obj);
}
