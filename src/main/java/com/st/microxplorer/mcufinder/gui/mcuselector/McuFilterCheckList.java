package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.util.NaturalOrderComparator;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.selector.FilterCheckList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Check list of one MCU filter (its name is the filter key: Core, Series, Line or Package). Its items are
 * the values of the MCUs matching the other filters; with showNotSelectable the values of the other MCUs
 * of the family are listed too, greyed.
 */
@SuppressWarnings("serial")
public abstract class McuFilterCheckList extends FilterCheckList implements PropertyChangeListener {

	private final boolean m_showNotSelectable;

	public McuFilterCheckList(boolean showNotSelectable) {
		m_showNotSelectable = showNotSelectable;
	}

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	/**
	 * @return the values of the filtered MCUs
	 */
	public abstract List<String> getFilteredItems();

	public abstract List<String> getSelectableItems(ArrayList<McuInfo> selectableMcus);

	public abstract List<String> getNotSelectableItems(ArrayList<McuInfo> notSelectableMcus);

	@Override
	public void setName(String name) {
		super.setName(name);
		fillItems(false);
	}

	@Override
	protected void checkedItemsChanged(String checkUncheckAllBt) {
		String key = getName();
		getDB().startFiltering(key);
		getDB().setFilters(key, new ArrayList<String>(getSelectedItems()), checkUncheckAllBt);
		getDB().stopFiltering(key);
	}

	// Rebuild the items from the database
	private void fillItems(boolean favorites) {
		String key = getName();
		List<String> selectable;
		List<String> items;
		if (favorites) {
			selectable = getFilteredItems();
			items = new ArrayList<String>(selectable);
		} else {
			ArrayList<McuInfo> selectableMcus = getDB().getSelectableMcus(key);
			selectable = getSelectableItems(selectableMcus);
			items = new ArrayList<String>(selectable);
			if (m_showNotSelectable) {
				for (String item : getNotSelectableItems(getDB().getNotSelectableMcus(selectableMcus))) {
					if (!items.contains(item)) {
						items.add(item);
					}
				}
			}
		}
		Set<Object> checked = getDB().getSelectedValues().get(key);
		if (checked != null) {
			for (Object item : checked) {
				if (!items.contains(item)) {
					items.add((String) item);
				}
			}
		}
		Collections.sort(items, new NaturalOrderComparator());
		m_model.clear();
		for (String label : items) {
			CheckListItem item = new CheckListItem(label);
			item.setSelectable(selectable.contains(label));
			item.setSelected(checked != null && checked.contains(label));
			m_model.addElement(item);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof DbMcus) {
			fillItems("Favorites".equals(evt.getOldValue()));
		}
	}
}
