package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.swing.AutocompleteComboBox;
import com.st.components.util.Searchable;
import com.st.microxplorer.mcufinder.db.DbMcus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Part number search: the typed text filters the MCUs (part numbers containing it) and the list offers the
 * matching part numbers
 */
@SuppressWarnings("serial")
public class McuAutoCompleteCombo extends AutocompleteComboBox implements PropertyChangeListener {

	private static final String KEY = DbMcus.FILTER_SEARCH_PN;

	// false until the constructor has run: the first refill of the items sets no filter
	private boolean m_ready = false;

	public McuAutoCompleteCombo() {
		super(new Searchable() {
			@Override
			public Collection<String> search(String value) {
				return DbMcus.buildMatchingMcus(value);
			}

			@Override
			public Collection<String> get(Object value) {
				List<String> found = new ArrayList<String>();
				for (String rpn : DbMcus.buildMatchingMcus("")) {
					if (rpn.equals(value)) {
						found.add(rpn);
					}
				}
				return found;
			}
		});
		setName("SearchPN");
		m_ready = true;
	}

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	/**
	 * Refills the items, and filters the MCUs with the text now in the editor
	 */
	@Override
	public void update() {
		super.update();
		if (m_ready) {
			String text = textComponent.getText();
			if (!text.equals(getDB().getSearchPNText())) {
				getDB().startFiltering(KEY);
				getDB().setPNSearchFilter(KEY, text);
				getDB().stopFiltering(KEY);
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (!(evt.getSource() instanceof DbMcus)) {
			return;
		}
		String text = getDB().getSearchPNText();
		if (!text.equals(textComponent.getText())
				&& ("Reset".equals(evt.getOldValue()) || "Favorites".equals(evt.getOldValue())
						|| evt.getPropertyName().equals("LoadNewSearch"))) {
			getEditor().setItem(text);
		}
	}
}
