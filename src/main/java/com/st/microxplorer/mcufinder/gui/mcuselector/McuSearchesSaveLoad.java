/*
 * Saves named searches as a single JSON object in one preferences string, under the finder
 * preferences key followed by ".searches". Each search holds "selected", "ranges", "periphs" and
 * "extended". Every save and delete reads the whole object, changes one name and writes it all
 * back. Loading puts the stored filters back into DbMcus and McuExtendedFiltersManager, recomputes
 * the filtered MCUs and fires the change so that listeners update. One instance is created on the
 * first getSearchesManager call and shared after that.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saved searches of the MCU selector, by name, kept in the settings: the checked values, the slider
 * ranges, the peripherals asked for and the extended filters
 */
public class McuSearchesSaveLoad {

	static final Logger log = Logger.getLogger(McuSearchesSaveLoad.class.getName());

	private static final String KEY_SEARCHES = ".searches";

	private static McuSearchesSaveLoad searchesManager = null;

	private McuSearchesSaveLoad() {
	}

	public static McuSearchesSaveLoad getSearchesManager() {
		if (searchesManager == null) {
			searchesManager = new McuSearchesSaveLoad();
		}
		return searchesManager;
	}

	private String getPrefsKey() {
		return McuFinderGlobals.getPreferencesKey() + KEY_SEARCHES;
	}

	private JSONObject readSearches() {
		// When nothing has been saved yet, the default "{}" gives an empty set of searches.
		return new JSONObject(ToolPreferences.getPreferencesAccessor().readString(getPrefsKey(), "{}"));
	}

	private void writeSearches(JSONObject searches) {
		ToolPreferences.getPreferencesAccessor().writeString(getPrefsKey(), searches.toString());
	}

	/**
	 * Ask a name and save the search under it
	 */
	public void storeSaveSearch(JButton button, Map<String, Set<Object>> selectedValues,
			Map<String, Integer[]> rangeFiltersMap, Map<String, int[]> slidersThumbs, List<PeriphInfo> filteredPeriphs,
			List<PeriphInfo> selectablePeriphs, Map<String, Set<Object>> extendedSelectedValues) {
		String name = JOptionPane.showInputDialog(button, "Name of the search", "Save search",
				JOptionPane.PLAIN_MESSAGE);
		// Cancel returns null, and a blank name saves nothing. The name is trimmed, so " a " and
		// "a" are the same search.
		if (name == null || name.trim().isEmpty()) {
			return;
		}
		JSONObject search = new JSONObject();
		// Each set of values is stored as a JSON array, which toSetMap reads back into a set.
		search.put("selected", new JSONObject(selectedValues));
		search.put("ranges", new JSONObject(rangeFiltersMap));
		JSONObject periphs = new JSONObject();
		for (PeriphInfo periph : filteredPeriphs) {
			// Stores each peripheral's requested count by name; loadSearch reads it back with
			// getInt.
			periphs.put(periph.getName(), periph.getRequestedOccur());
		}
		search.put("periphs", periphs);
		search.put("extended", new JSONObject(extendedSelectedValues));
		JSONObject searches = readSearches();
		// Saving under an existing name replaces that search.
		searches.put(name.trim(), search);
		writeSearches(searches);
		log.info("Search saved: " + name.trim());
	}

	/**
	 * Show the saved searches under the button: a click loads one, its "Delete" submenu deletes one
	 */
	public void openPopupMenu(JButton button, ActionListener loadListener, ActionListener deleteListener) {
		JPopupMenu popup = new JPopupMenu();
		JMenu deleteMenu = new JMenu("Delete");
		for (String name : readSearches().keySet()) {
			JMenuItem loadItem = new JMenuItem(name);
			// The action command carries the search name, which both listeners read back with
			// getActionCommand.
			loadItem.setActionCommand(name);
			loadItem.addActionListener(loadListener);
			popup.add(loadItem);
			JMenuItem deleteItem = new JMenuItem(name);
			deleteItem.setActionCommand(name);
			deleteItem.addActionListener(deleteListener);
			deleteMenu.add(deleteItem);
		}
		// At this point the popup holds only the load items, because the Delete menu has not been
		// added yet, so a count of 0 means no saved search.
		if (popup.getComponentCount() == 0) {
			popup.add(new JMenuItem("No saved search")).setEnabled(false);
		} else {
			popup.addSeparator();
			popup.add(deleteMenu);
		}
		// Opens just below the button.
		popup.show(button, 0, button.getHeight());
	}

	public ActionListener getLoadListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				loadSearch(e.getActionCommand());
			}
		};
	}

	public ActionListener getDeleteListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JSONObject searches = readSearches();
				// The popup is rebuilt from the preferences on each open, so a deleted name is
				// gone the next time.
				searches.remove(e.getActionCommand());
				writeSearches(searches);
			}
		};
	}

	/**
	 * Turns each key's JSON array into a HashSet, so repeated values collapse into one.
	 */
	private static Map<String, Set<Object>> toSetMap(JSONObject json) {
		Map<String, Set<Object>> map = new HashMap<String, Set<Object>>();
		for (String key : json.keySet()) {
			Set<Object> values = new HashSet<Object>();
			JSONArray array = json.getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				values.add(array.get(i));
			}
			map.put(key, values);
		}
		return map;
	}

	/**
	 * Put the saved filters back in the database and tell the filters
	 */
	void loadSearch(String name) {
		JSONObject search = readSearches().optJSONObject(name);
		// An unknown name changes nothing.
		if (search == null) {
			return;
		}
		DbMcus db = DbMcus.getDbManager();
		db.setSelectedValues(toSetMap(search.getJSONObject("selected")));
		Map<String, Integer[]> ranges = new HashMap<String, Integer[]>();
		JSONObject jsonRanges = search.getJSONObject("ranges");
		for (String key : jsonRanges.keySet()) {
			JSONArray array = jsonRanges.getJSONArray(key);
			// The range is copied as ints, with the length of the stored array.
			Integer[] range = new Integer[array.length()];
			for (int i = 0; i < range.length; i++) {
				range[i] = array.getInt(i);
			}
			ranges.put(key, range);
		}
		db.setRangeFiltersMap(ranges);
		// A LinkedHashMap keeps the peripherals in the order they are read from the JSON keys.
		Map<String, Integer> periphs = new LinkedHashMap<String, Integer>();
		JSONObject jsonPeriphs = search.getJSONObject("periphs");
		for (String key : jsonPeriphs.keySet()) {
			periphs.put(key, jsonPeriphs.getInt(key));
		}
		db.setPeriphsFiltersMap(periphs);
		// The peripheral request is rebuilt from the map that was just set.
		db.setFilteredPeriphs(db.buildPeriphsRequest(periphs));
		// The map is cleared first, so extended filters of the previous search do not remain.
		McuExtendedFiltersManager.getFiltersMap().clear();
		McuExtendedFiltersManager.getFiltersMap().putAll(toSetMap(search.getJSONObject("extended")));
		// This runs after every filter has been stored, so the recomputed MCUs reflect the loaded
		// search.
		db.setFilteredMcus(db.getFilteredMcus(db.buildMcusRequest("", false), db.buildMcusRequest("", true),
				db.getFilteredPeriphs()));
		// McuResultTable refreshes on events from DbMcus, which shows the loaded search.
		db.fireFilteredMcusChangeFromOutside(periphs);
		log.info("Search loaded: " + name);
	}
}
