/*
 * Fills the result table with the MCUs of the multi-scan panel: the matching ones first, then the
 * mismatching ones when the close-selector toggle is selected. refresh rebuilds m_rows and the
 * model cells together, so entry i of m_rows is always the MCU of model row i, and
 * getSelectedObject relies on that after turning the view row into a model row. On similar rows,
 * each cell whose column key is a selected criterion and whose value compares below the request
 * gets a red foreground in the model. refresh runs in the constructor and again on database,
 * close-selector and favorites events.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.mcufinder.gui.selector.ResultTable;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * Result table of the MCU selector: one row per MCU matching the filters (and, when similar items are
 * shown, the partly matching MCUs after them, their cells below the request in red)
 */
@SuppressWarnings("serial")
public class McuResultTable extends ResultTable {

	/**
	 * COLUMNS and KEYS are parallel arrays, so index i of one goes with index i of the other; a
	 * column past their length is a peripheral column.
	 */
	private static final String[] COLUMNS = { "*", "Part No", "Reference", "Core", "Series", "Line", "Package", "Flash",
			"RAM", "EEPROM", "IO", "Freq.", "Price" };

	// filter key of each column of COLUMNS (null: not a filter)
	private static final String[] KEYS = { null, null, null, DbMcus.FILTER_CORE, DbMcus.FILTER_SERIES,
			DbMcus.FILTER_LINE, DbMcus.FILTER_PACKAGE, DbMcus.FILTER_FLASH, DbMcus.FILTER_RAM, DbMcus.FILTER_EEPROM,
			DbMcus.FILTER_IO, DbMcus.FILTER_FREQ, "Price" };

	private static final Color MISMATCH_COLOR = new Color(0xE6, 0x00, 0x2E);

	/**
	 * Source of the match and mismatch lists, the close-selector toggle and the item count label.
	 */
	private final McuMultiScanPanel m_multiScanPanel;

	// MCU of each model row
	private List<McuInfo> m_rows = new ArrayList<McuInfo>();

	public McuResultTable(DynamicCellTableModel tableModel, McuMultiScanPanel multiScanPanel) {
		super(tableModel);
		m_multiScanPanel = multiScanPanel;
		setName("McuResults");
		refresh();
	}

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	/**
	 * @return the names of the columns: the MCU features then one column per peripheral
	 */
	public static ArrayList<String> getAllColNames(List<PeriphInfo> periphList) {
		// Feature columns come first, in COLUMNS order, and a peripheral is appended only if its
		// name is not already there. A peripheral named like a feature column therefore adds no
		// column, and repeated peripherals give a single column.
		ArrayList<String> names = new ArrayList<String>(Arrays.asList(COLUMNS));
		for (PeriphInfo periph : periphList) {
			if (!names.contains(periph.getName())) {
				names.add(periph.getName());
			}
		}
		return names;
	}

	private Object getCellValue(McuInfo mcu, String columnName) {
		switch (columnName) {
		case "*":
			return mcu.isFavorite() ? "*" : "";
		case "Part No":
			return mcu.getRPN();
		case "Reference":
			return mcu.getRefName();
		case "Core":
			return mcu.getCore();
		case "Series":
			return mcu.getFamilyName();
		case "Line":
			return mcu.getSubFamilyName();
		case "Package":
			return mcu.getPackName();
		case "Flash":
			return mcu.getFlashSize();
		case "RAM":
			return mcu.getRamSize();
		case "EEPROM":
			return mcu.getE2prom();
		case "IO":
			return mcu.getIOCount();
		case "Freq.":
			return mcu.getFrequency();
		case "Price":
			// kept in thousandths of a dollar
			return mcu.getPrice() / 1000.0;
		default:
			// A peripheral column shows the maximum occurrence of that peripheral in the MCU, or 0
			// when the MCU does not have it.
			for (PeriphInfo periph : mcu.getPeriphsInfo()) {
				if (periph.getName().equals(columnName)) {
					return periph.getMaxOccur();
				}
			}
			return 0;
		}
	}

	// filter key of a column: a feature key, or the peripheral name
	private String getColumnKey(int column) {
		if (column < KEYS.length) {
			return KEYS[column];
		}
		// Peripheral columns use their own name as filter key.
		return getTableModel().getColumnName(column);
	}

	/**
	 * Fill the rows with the matching MCUs (and the similar ones when asked for)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void refresh() {
		// Copies the match list, so appending the mismatches leaves the panel's list unchanged;
		// nbMatch is the model index of the first similar row.
		List<McuInfo> rows = new ArrayList<McuInfo>(m_multiScanPanel.getListMcusMatch());
		int nbMatch = rows.size();
		boolean similar = m_multiScanPanel.getCloseSelectorButton() != null
				&& m_multiScanPanel.getCloseSelectorButton().isSelected();
		if (similar) {
			rows.addAll(m_multiScanPanel.getListMcusMismatch());
		}
		m_rows = rows;

		DynamicCellTableModel model = getTableModel();
		// The row count is set before the data vector is written, so that data.get(row) exists for
		// every row.
		model.setRowCount(rows.size());
		Set<String> criteria = getDB().getSelectedCriteriaKeySet();
		Vector<Vector> data = model.getDataVector();
		for (int row = 0; row < rows.size(); row++) {
			McuInfo mcu = rows.get(row);
			for (int column = 0; column < model.getColumnCount(); column++) {
				Object value = getCellValue(mcu, model.getColumnName(column));
				data.get(row).set(column, value);
				String key = getColumnKey(column);
				// Only similar rows are coloured: with 3 matches and 2 similar MCUs, only model
				// rows 3 and 4 can turn red. For Price, the raw stored value is compared, not the
				// divided value shown in the cell.
				if (row >= nbMatch && key != null && criteria.contains(key)
						&& getDB().compareMcuValueToRequest(key.equals("Price") ? mcu.getPrice() : value, key) < 0) {
					model.setForeground(MISMATCH_COLOR, row, column);
				}
			}
		}
		// The cells were written straight into the data vector, which sends no event, so the table
		// is told here that all data changed.
		model.fireTableDataChanged();

		if (m_multiScanPanel.getNbItemText() != null) {
			// With 5 matches and 2 similar, the label reads "MCUs/MPUs List: 5 items + 2 similar".
			m_multiScanPanel.getNbItemText().setText(getTableTitle(nbMatch, rows.size() - nbMatch));
		}
		if (m_multiScanPanel.getCloseSelectorButton() != null) {
			// The toggle is enabled only while at least one criterion is selected.
			m_multiScanPanel.getCloseSelectorButton().setEnabled(!criteria.isEmpty());
			m_multiScanPanel.updateCloseSelectorButtonDisplay();
		}
	}

	private String getTableTitle(int nbMatch, int nbSimilar) {
		// The plural is used only above 1, so 0 matches reads "0 item".
		String title = "MCUs/MPUs List: " + nbMatch + " item" + (nbMatch > 1 ? "s" : "");
		if (nbSimilar > 0) {
			title += " + " + nbSimilar + " similar";
		}
		return title;
	}

	@Override
	public String initialTableTitle() {
		// The first title counts only the matches.
		return getTableTitle(m_multiScanPanel.getListMcusMatch().size(), 0);
	}

	@Override
	public void sortOrderAndPrecedenceForColumns() {
		// Rows start sorted by Part No (column 1), ascending.
		getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(1, SortOrder.ASCENDING)));
	}

	@Override
	protected McuInfo getSelectedObject() {
		int row = getSelectedRow();
		if (row == -1) {
			return null;
		}
		// The row sorter reorders the view, so the view row is converted before indexing m_rows.
		return m_rows.get(convertRowIndexToModel(row));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Any event whose source is DbMcus refreshes the table, whatever its property name.
		if (evt.getSource() instanceof DbMcus || evt.getPropertyName().equals(MultiScanPanel.CLOSE_SELECTOR_BUTTON_CLICKED)
				|| evt.getPropertyName().equals("FavoritesUpdated")) {
			refresh();
		}
	}
}
