package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registry of the extended filters (and their middle panels) loaded from plugins, with the
 * selection of every extended filter.
 */
public class McuExtendedFiltersManager {

	private static final List<ExtendedFilter> filterList = new ArrayList<ExtendedFilter>();
	// Middle panel of each filter, null if none
	private static final List<ExtendedMiddlePanel> middlePanelOfFilter = new ArrayList<ExtendedMiddlePanel>();
	// Selected values of the extended filters by filter name
	private static final Map<String, Set<Object>> filtersMap = new LinkedHashMap<String, Set<Object>>();

	public static List<ExtendedFilter> getFilterList() {
		return filterList;
	}

	/**
	 * @return the middle panels of the filters that have one
	 */
	public static List<ExtendedMiddlePanel> getMiddlePanelList() {
		List<ExtendedMiddlePanel> panels = new ArrayList<ExtendedMiddlePanel>();
		for (ExtendedMiddlePanel panel : middlePanelOfFilter) {
			if (panel != null) {
				panels.add(panel);
			}
		}
		return panels;
	}

	public static Map<String, Set<Object>> getFiltersMap() {
		return filtersMap;
	}

	/**
	 * @return the selection of a filter as a map holding its name only, empty if nothing selected
	 */
	public static Map<String, Set<Object>> getFilterMap(ExtendedFilter filter) {
		Map<String, Set<Object>> map = new LinkedHashMap<String, Set<Object>>();
		if (filtersMap.containsKey(filter.getName())) {
			map.put(filter.getName(), filtersMap.get(filter.getName()));
		}
		return map;
	}

	public static void add(ExtendedFilter filter, ExtendedMiddlePanel middlePanel) {
		filterList.add(filter);
		middlePanelOfFilter.add(middlePanel);
	}

	public static void removeAll() {
		filterList.clear();
		middlePanelOfFilter.clear();
		filtersMap.clear();
	}

	public static ExtendedMiddlePanel getMiddlePanelFromFilter(ExtendedFilter filter) {
		int index = filterList.indexOf(filter);
		return (index >= 0) ? middlePanelOfFilter.get(index) : null;
	}
}
