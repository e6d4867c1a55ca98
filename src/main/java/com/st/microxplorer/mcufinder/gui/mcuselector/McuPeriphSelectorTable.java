package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Peripheral filter: one row per peripheral of the matching MCUs with the number asked for (editable) and
 * the most any of them has
 */
@SuppressWarnings("serial")
public class McuPeriphSelectorTable extends JTable implements PropertyChangeListener {

	private static final int COL_NAME = 0;
	private static final int COL_REQUESTED = 1;
	private static final int COL_MAX = 2;

	private final McuFilterPanel m_filterPanel;

	// true while the rows follow the database, so that no filter is set
	private boolean m_filling = false;

	private final DefaultTableModel m_model = new DefaultTableModel(new Object[] { "Peripheral", "Nb", "Max" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return column == COL_REQUESTED && isEnabled();
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column == COL_NAME ? String.class : Integer.class;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			super.setValueAt(value, row, column);
			if (!m_filling && column == COL_REQUESTED && value != null) {
				String name = (String) getValueAt(row, COL_NAME);
				getDB().startFiltering(name);
				getDB().setPeriphsFilter(name, (Integer) value);
				getDB().stopFiltering(name);
			}
		}
	};

	public McuPeriphSelectorTable(McuFilterPanel filterPanel, Frame mainFrame) {
		m_filterPanel = filterPanel;
		setName("Peripherals");
		setModel(m_model);
	}

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	/**
	 * Fill the rows with the peripherals of the matching MCUs (all peripherals in mode 0)
	 */
	public void fillTable() {
		List<PeriphInfo> periphs = (McuFinderGlobals.getMode() == 0) ? getDB().getAllPeripherals()
				: getDB().getSelectablePeripherals();
		Map<String, Integer> requested = getDB().getPeriphsFiltersMap();
		if (isEditing()) {
			getCellEditor().cancelCellEditing();
		}
		m_filling = true;
		m_model.setRowCount(0);
		for (PeriphInfo periph : periphs) {
			Integer nb = requested.get(periph.getName());
			m_model.addRow(new Object[] { periph.getName(), (nb != null) ? nb : 0, periph.getMaxOccur() });
		}
		m_filling = false;
	}

	/**
	 * @return the peripherals of the rows, with the number asked for
	 */
	public List<PeriphInfo> getListOfAvailablePeripherals() {
		List<PeriphInfo> periphs = new ArrayList<PeriphInfo>();
		for (int i = 0; i < m_model.getRowCount(); i++) {
			periphs.add(new PeriphInfo((String) m_model.getValueAt(i, COL_NAME), (Integer) m_model.getValueAt(i, COL_MAX),
					(Integer) m_model.getValueAt(i, COL_REQUESTED)));
		}
		return periphs;
	}

	/**
	 * @return the peripherals asked for
	 */
	public List<PeriphInfo> getListOfRequiredPeripherals() {
		return getDB().getFilteredPeriphs();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof DbMcus) {
			fillTable();
		}
	}
}
