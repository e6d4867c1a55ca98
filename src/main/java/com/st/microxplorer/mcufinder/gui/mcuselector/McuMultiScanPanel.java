/*
 * Assembles the MCU selector screen. It resets the shared DbMcus filters and restricts them to the
 * STM32 big family. It then creates the filter panel, the result table with its column manager,
 * the detail panel and a tabbed middle area holding a graphic summary plus any extended middle
 * panels. The filter panel and result table listen to DbMcus, extended filters report to this
 * panel, and extended middle panels listen to the result table; removeListeners undoes the same
 * registrations. Preferences store the split position and hand table and filter state to those
 * components.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbMcusJson;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;
import com.st.microxplorer.mcufinder.gui.selector.ExcelExport;
import com.st.microxplorer.mcufinder.gui.selector.FilterPanel;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.mcufinder.gui.selector.ResultTable;
import com.st.microxplorer.mcufinder.gui.selector.TableColumnManager;
import com.st.microxplorer.mcufinder.util.FinderPluginLoader;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class McuMultiScanPanel extends MultiScanPanel {
	static final Logger log = Logger.getLogger(McuMultiScanPanel.class.getName());

	private final TableColumnManager m_tblColMgr;
	/**
	 * Created in createDetailGUI and cleaned up in cleanUp.
	 */
	GraphicSummaryPanel graphicMiddlePanel;
	private DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	@Override
	public McuFilterPanel getFilterPanel() {
		return (McuFilterPanel) m_filterPanel;
	}

	@Override
	public McuDetailPanel getDetailPanel() {
		return (McuDetailPanel) m_detailPanel;
	}

	@Override
	public McuResultTable getResultTable() {
		return (McuResultTable) m_resultTable;
	}


	@Override
	public List getListItemsMatch() {
		return getListMcusMatch();
	}

	public List<McuInfo> getListMcusMatch() {
		return  getDB().getFilteredMcus();
	}

	public List<McuInfo> getListMcusMismatch() {
		return  getDB().getMcusMismatchSortedByRatio();
	}

	public McuMultiScanPanel(Frame mainFrame) {
		super(mainFrame);
		setName("McuPanel");

		// show a wait cursor while the panel is loading
		Component root = SwingUtilities.getRootPane(mainFrame);
		if (root != null) {
			root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		// Remove all extended filters first
		McuExtendedFiltersManager.removeAll();

		// Extended filters are cleared first; plugins are loaded only when the mode is not 0.
		if(McuFinderGlobals.getMode() != 0) {
			FinderPluginLoader.loadPlugins();
		}

		getDB().setSearchPNText("");



		getDB();
		// Drops the existing DbMcus listeners; this panel's own listeners are added later by
		// createListeners.
		DbMcus.resetPropertyChangeListeners();

		// Each filter change is wrapped in startFiltering and stopFiltering with the same name:
		// first all filters are reset, then the BigFamily filter is set to STM32.
		getDB().startFiltering("Reset");
        getDB().resetFilters("Reset",DbMcus.getFilteredBigFamily());
		getDB().stopFiltering("Reset");

		getDB().startFiltering("BigFamily");
		ArrayList<String> filters =new ArrayList<String>();
		filters.add("STM32");
		getDB().setFilters("BigFamily", filters, "");
		getDB().stopFiltering("BigFamily");
		//filter panel creation
		m_filterPanel = new McuFilterPanel(mainFrame,getResultTable(),this);
		m_filterPanel.setBorder(BorderFactory.createTitledBorder("MCU/MPU Filters"));
		((McuFilterPanel)m_filterPanel).setWidth(FILTERPANEL_WIDTH);

		List<PeriphInfo> periphList = new ArrayList();
		// Mode 0 builds columns for every peripheral, other modes only for selectable ones.
		if(McuFinderGlobals.getMode() == 0) {
			periphList = getDB().getAllPeripherals();

		}
		else {
			periphList = getDB().getSelectablePeripherals();
		}

		ArrayList<String> allColumnNames = McuResultTable.getAllColNames(periphList);
		List<McuInfo> listMcusMatch = getDB().getFilteredMcus();
		// A null match list gives a table with zero rows.
		int nbRows = (listMcusMatch!=null)? listMcusMatch.size() : 0;
		DynamicCellTableModel tableModel = new DynamicCellTableModel(allColumnNames,nbRows);
		m_resultTable = new McuResultTable(tableModel,this); 
		

		// Must follow the creation of m_resultTable, which reads the hidden-column set from
		// preferences under the global key.
		HashSet<String> hiddenCols = getHiddenColsPreferences();
		m_tblColMgr = new TableColumnManager(m_resultTable,true,hiddenCols);

		//detail panel creation
		m_detailPanel = new McuDetailPanel(this);

		final boolean displayCloseSelectorButton = true;

		createGUI(displayCloseSelectorButton);
		createListeners();

		setDefaultPreferences();
		// Runs after createGUI and createListeners, so saved state is applied to components that
		// already exist.
		restorePreferences();


		performAutoRefresh();
		getFilterPanel().updateFavorites();
		// Restores the default cursor only if a root pane was found at the start.
		if(root != null) {
			root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}


	@Override
	protected void createListeners() {
		super.createListeners();

		getDB();
		// Static registrations on DbMcus, matched one for one in removeListeners.
		DbMcus.addPropertyChangeListener(m_filterPanel);
		getDB();
		DbMcus.addPropertyChangeListener(m_resultTable);

		// Extended filters notify this panel, and each extended middle panel listens to the result
		// table.
		for(ExtendedFilter filter: McuExtendedFiltersManager.getFilterList()) {
			filter.addPropertyChangeListener(this);
		}

		for(ExtendedMiddlePanel middlePanel: McuExtendedFiltersManager.getMiddlePanelList()) {
			m_resultTable.addPropertyChangeListener(middlePanel);
		}
	}

	@Override
	protected void removeListeners() {
		super.removeListeners();
		
		// Mirrors createListeners, going through the DbMcus instance to remove what was added
		// statically.
		getDB().removePropertyChangeListener(m_filterPanel);
		getDB().removePropertyChangeListener(m_resultTable);
		
		for(ExtendedFilter filter: McuExtendedFiltersManager.getFilterList()) {
			filter.removePropertyChangeListener(this);
		}

		for(ExtendedMiddlePanel middlePanel: McuExtendedFiltersManager.getMiddlePanelList()) {
			m_resultTable.removePropertyChangeListener(middlePanel);
		}
	}

	@Override
	protected void createFilterGUI(FilterPanel filterPanel) {
		super.createFilterGUI(filterPanel);
	}

	@Override
	protected void createResultGUI(ResultTable resultTable, 
			String borderTitle,
			boolean displayCloseSelectorButton) {
		super.createResultGUI(resultTable,borderTitle,displayCloseSelectorButton);
	}

	@Override
	protected void createDetailGUI(DetailPanel detailPanel,
			JPanel middlePanel, Dimension splitPanelDimension) {
		//create the multiple middle panels container
		m_middlePanelsContainer = new JTabbedPane();

		//create graphic summary middle panel and add it to the container
		graphicMiddlePanel = new GraphicSummaryPanel(getFilterPanel().getGfx());
		STScrollPane graphicMiddleScrollPane = new STScrollPane(graphicMiddlePanel);
		graphicMiddleScrollPane.setBorder(BorderFactory.createEmptyBorder());
		m_middlePanelsContainer.addTab("Graphic Summary",graphicMiddleScrollPane);

		//get middle panels from plugins and add them to container
		List<ExtendedMiddlePanel> extendedMiddlePanelsList = McuExtendedFiltersManager.getMiddlePanelList();
		for(ExtendedMiddlePanel extendedMiddlePanel: extendedMiddlePanelsList) {
			// Null entries from the manager are skipped; every other panel gets its own tab named
			// after the panel.
			if(extendedMiddlePanel != null) {
				STScrollPane middleScrollPane = new STScrollPane(extendedMiddlePanel);
				middleScrollPane.setBorder(BorderFactory.createEmptyBorder());
				m_middlePanelsContainer.addTab(extendedMiddlePanel.getName(),middleScrollPane);
			}
		}

		//call parent method
		super.createDetailGUI(detailPanel, graphicMiddlePanel, splitPanelDimension);
	}

	@Override
	protected void createExportToExcelButtonListener() {
		m_exportToExcelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ExcelExport excelExport = new ExcelExport(McuMultiScanPanel.this.getParent());
				List<String> columnsNamesExclusionList = new ArrayList<String>();
				columnsNamesExclusionList.add("*");

				// Temorary remove the list of BigFamily selected, otherwise it will be written to excel
				Map<String,Set<Object>> selectedValues = getDB().getSelectedValues();
				Set<Object> oldFilterBigFamily = null;
				if(McuFinderGlobals.getMode() != 0) {
	
					if(selectedValues.containsKey("BigFamily")) {
						oldFilterBigFamily = selectedValues.get("BigFamily");
						selectedValues.remove("BigFamily");

					}
				}
				// Temorary remove the list of GFX selected, otherwise it will be written to excel
				Set<Object> oldFilterGfx= null;
				
				if(selectedValues.containsKey("GFXSimulator")) {
					
					oldFilterGfx = selectedValues.get("GFXSimulator");
					selectedValues.remove("GFXSimulator");
				}
				
				excelExport.exportResults("MCUs", DbMcusJson.getDbDate(), m_resultTable,
						columnsNamesExclusionList,
						getDB().getSearchPNText(),
						selectedValues,
						getDB().getFilteredValues(),
						getDB().getRangeFiltersMap(),
						getDB().getSlidersThumbValues(),
						getDB().getFilteredPeriphs(),
						getDB().getSelectablePeripherals(),
						getDB().getFilteredGFX(getDB().getFilteredMcus()),
						McuExtendedFiltersManager.getFiltersMap());


				getDB().getGFXPnList();
				
				// Both branches restore GFXSimulator; BigFamily is restored only outside mode 0,
				// the only mode in which it was removed.
				if(McuFinderGlobals.getMode() != 0) {
					// Re-Add the list of BigFamily selected
					if(oldFilterBigFamily != null && !oldFilterBigFamily.isEmpty()) {
						selectedValues.put("BigFamily", oldFilterBigFamily);
					}
					if(oldFilterGfx != null && !oldFilterGfx.isEmpty()) {
						selectedValues.put("GFXSimulator", oldFilterGfx);
					}
				} else {
					if(oldFilterGfx != null && !oldFilterGfx.isEmpty()) {
						selectedValues.put("GFXSimulator", oldFilterGfx);
					}					
				}
			}
		});
	}

	/**
	 * Resets every filter first, then writes the part number into the search editor only when that
	 * combo is enabled.
	 */
	public void setPartNumberSearch(String rpn) {
		getDB().startFiltering("Reset");
		getDB().resetFilters("Reset",DbMcus.getFilteredBigFamily());
		getDB().stopFiltering("Reset");
		McuAutoCompleteCombo searchPNcombo = getFilterPanel().getSearchPNPanel().getAutoCompleteCB();
		if(searchPNcombo.isEnabled()) {
			searchPNcombo.getEditor().setItem(rpn);
		}
	}

	private HashSet<String> getHiddenColsPreferences() {
		String key = McuFinderGlobals.getPreferencesKey();
		return m_resultTable.getSetFromPrefs(key);
	}

	/**
	 * Does nothing; when no split location is stored, restorePreferences leaves the split as
	 * built.
	 */
	@Override
	public void setDefaultPreferences() {
	}

	@Override
	public void savePreferences() {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		String key = McuFinderGlobals.getPreferencesKey();

		//save window
		double dividerLocation = (double) m_detailAndResultSplitPane.getDividerLocation() /
				(m_detailAndResultSplitPane.getHeight()-m_detailAndResultSplitPane.getDividerSize());
		String preferences = ""+Math.round(dividerLocation*100.0)/100.0;
		prefs.writeString(key+"."+getName().toLowerCase()+".splitloc",preferences);

		getResultTable().savePreferences(key,prefs);

		getFilterPanel().savePreferences(key,prefs);
	}

	@Override
	public void restorePreferences() {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		String key = McuFinderGlobals.getPreferencesKey();
		//restore window
		String preferences =  prefs.readString(key+"."+getName().toLowerCase()+".splitloc",null);
		if(preferences !=null) {
			double splitLocation = Double.parseDouble(preferences);
			// A stored fraction above 1 is treated as invalid and replaced by 0.5.
			if (splitLocation>1) {
				log.info("adjusting invalid saved split location: "+splitLocation);
				splitLocation = 0.5;
			}
			setSplitLocation(splitLocation);
		}

		getResultTable().restorePreferences(key,prefs);

		getFilterPanel().restorePreferences(key,prefs);
	}

	public McuInfo getSelectedMcu() {
		// Searches the matching MCUs first, then the mismatching ones; returns null when the
		// reference name is in neither list.
		String refName = getSelectedName();
		for (McuInfo mcu : getListMcusMatch()) {
			if (mcu.getRefName().equals(refName)) {
				return mcu;
			}
		}
		for (McuInfo mcu : getListMcusMismatch()) {
			if (mcu.getRefName().equals(refName)) {
				return mcu;
			}
		}
		return null;
	}

	@Override
	public void cleanUp() {
		// The graphic summary panel is cleaned up before the parent.
		graphicMiddlePanel.cleanUp();
		super.cleanUp();
	}

}
