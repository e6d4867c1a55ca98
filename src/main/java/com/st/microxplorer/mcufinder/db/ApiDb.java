package com.st.microxplorer.mcufinder.db;

import com.st.components.swing.ToolPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

/**
 * Base of the finder databases (MCUs, boards): filtering rounds, filter maps, favorites kept in
 * the settings of the program.
 */
public abstract class ApiDb {

	/**
	 * Key of the filter that started the current filtering round, null between rounds. Only the
	 * filter that started the round fires the change event, so the filters updated by that event
	 * do not fire again.
	 */
	protected String keyInitiator = null;

	// 0: not refreshed, 1: data refreshed, 3: data and documents refreshed
	private int autoRefreshStatus = 0;

	/**
	 * Start a filtering round, unless one is already running
	 */
	public void startFiltering(String key) {
		if (keyInitiator == null) {
			keyInitiator = key;
		}
	}

	/**
	 * Stop the filtering round started with the same key
	 */
	public void stopFiltering(String key) {
		if (key.equals(keyInitiator)) {
			keyInitiator = null;
		}
	}

	public abstract Map<String, Set<Object>> getSelectedValues();

	public abstract void setRangeFilter(String key, int minValue, int maxValue, int minSliderLimit, int maxSliderLimit,
			boolean fingerRelease);

	/**
	 * Add a value to the set of a key
	 */
	public void putMap(String key, String value, Map<String, Set<Object>> map) {
		Set<Object> values = map.get(key);
		if (values == null) {
			values = new LinkedHashSet<Object>();
			map.put(key, values);
		}
		values.add(value);
	}

	/**
	 * Set the list of values of a key
	 */
	public void putMapWithList(String key, List<String> values, Map<String, List<Object>> map) {
		map.put(key, new ArrayList<Object>(values));
	}

	/**
	 * Set the range of a key as [min value, max value, min limit, max limit]
	 */
	public void putRangeFilterMap(String key, int minValue, int maxValue, int minLimit, int maxLimit,
			Map<String, Integer[]> map) {
		map.put(key, new Integer[] { minValue, maxValue, minLimit, maxLimit });
	}

	/**
	 * Read the favorites of a kind ("MCUs", "Boards") from the settings of the program
	 */
	public void loadFavorites(String kind, ArrayList<String> favoritesList) {
		String favorites = ToolPreferences.getPreferencesAccessor().readString(getFavoritesKey(kind), "");
		for (String name : favorites.split(",")) {
			if (!name.isEmpty()) {
				favoritesList.add(name);
			}
		}
	}

	/**
	 * Save the favorites of a kind ("MCUs", "Boards") in the settings of the program
	 */
	public void saveFavorites(String kind, ArrayList<String> favoritesList) {
		ToolPreferences.getPreferencesAccessor().writeString(getFavoritesKey(kind), String.join(",", favoritesList));
	}

	private static String getFavoritesKey(String kind) {
		return McuFinderGlobals.getPreferencesKey() + ".favorites." + kind;
	}

	/**
	 * Match a text with a search text, without case; the search text may hold regular expression
	 * parts (e.g. "F4.*VG")
	 * @return true if the text contains the search text
	 */
	public static boolean match(String text, String search) {
		try {
			return text.toLowerCase().matches(DbUtils.textToRegexp(search).toLowerCase());
		} catch (PatternSyntaxException e) {
			return false;
		}
	}

	public int getAutoRefreshStatus() {
		return autoRefreshStatus;
	}

	public void setAutoRefreshStatus(int autoRefreshStatus) {
		this.autoRefreshStatus = autoRefreshStatus;
	}
}
