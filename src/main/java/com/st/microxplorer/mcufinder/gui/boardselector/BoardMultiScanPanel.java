/*
 * Builds the board selector tab on the MultiScanPanel frame. The constructor fills the list of
 * matching boards, then creates the filter panel, result table, detail panel and empty middle
 * panel before createGUI wires them together. Selections live in m_selectedValues, one value set
 * per filter key. Each check-list change stores its set and calls updateFilters, which recomputes
 * the matches, rebuilds every check list and refills the table. A reset of the MCU database also
 * reaches updateFilters through the table's listener, and the table's selection events drive the
 * detail panel, which shows the board's text and documents and updates its project button.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbBoardsDocs;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.gui.selector.ButtonsPanel;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;
import com.st.microxplorer.mcufinder.gui.selector.ExcelExport;
import com.st.microxplorer.mcufinder.gui.selector.FilterCheckList;
import com.st.microxplorer.mcufinder.gui.selector.FilterPanel;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.mcufinder.gui.selector.ResultTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Board selector: the boards of the database, filtered by vendor, type and MCU series; the selected
 * board's details and documents; "Start Project" opens the board's .ioc
 */
@SuppressWarnings("serial")
public class BoardMultiScanPanel extends MultiScanPanel {

	static final Logger log = Logger.getLogger(BoardMultiScanPanel.class.getName());

	// filter keys and the BoardInfo field each one reads
	private static final String[] FILTER_KEYS = { "Vendor", "Type", "MCU Series" };

	/**
	 * Column order must match the values array built in BoardResultTable.refresh, which writes
	 * cells by position.
	 */
	private static final String[] COLUMNS = { "Part No", "Type", "Vendor", "MCU Series", "Mounted Device", "Price" };

	/**
	 * Maps a filter key to the values checked in its list; a missing key or an empty set lets
	 * every board through that filter.
	 */
	private final Map<String, Set<String>> m_selectedValues = new HashMap<String, Set<String>>();

	private List<BoardInfo> m_listBoardsMatch = new ArrayList<BoardInfo>();

	public BoardMultiScanPanel(Frame mainFrame) {
		super(mainFrame);
		setName("BoardPanel");
		// The selection map is still empty here, so this list holds every board of the database
		// until the first filter change.
		m_listBoardsMatch = filterBoards();

		m_resultTable = new BoardResultTable(new DynamicCellTableModel(new ArrayList<String>(Arrays.asList(COLUMNS)), 0));
		m_filterPanel = new BoardFilterPanel(mainFrame, m_resultTable, this);
		m_filterPanel.setBorder(BorderFactory.createTitledBorder("Board Filters"));
		m_detailPanel = new BoardDetailPanel();
		m_middlePanel = new BoardMiddlePanel();

		// The components must exist before createGUI and createListeners use them; the closing
		// table refresh then shows the full board list.
		createGUI(false);
		createListeners();
		setDefaultPreferences();
		restorePreferences();
		((BoardResultTable) m_resultTable).refresh();
	}

	public DbBoards getDB() {
		return DbBoards.getDbManager();
	}

	@Override
	protected void createListeners() {
		super.createListeners();
		// the boards are loaded again before the MCUs (data refresh): the table follows the MCUs' reset
		DbMcus.getDbManager();
		DbMcus.addPropertyChangeListener(m_resultTable);
	}

	@Override
	protected void removeListeners() {
		super.removeListeners();
		DbMcus.getDbManager().removePropertyChangeListener(m_resultTable);
	}

	// the values of a filter for a board ("__a__b__" fields hold several values)
	private static List<String> getValues(BoardInfo board, String key) {
		String field;
		// Any key other than Vendor and Type reads the MCU series field.
		switch (key) {
		case "Vendor":
			field = board.getVendor();
			break;
		case "Type":
			field = board.getType();
			break;
		default:
			field = board.getMcuSeries();
			break;
		}
		List<String> values = new ArrayList<String>();
		// Splitting "__A__B__" on the separator gives "", "A", "B"; split drops trailing empty
		// strings and the isEmpty test drops the leading one, leaving [A, B].
		for (String value : field.split(BoardInfo.separator)) {
			if (!value.isEmpty()) {
				values.add(value);
			}
		}
		return values;
	}

	// boards matching every filter but "excludedKey" (a filter matches a board having one of its values)
	private List<BoardInfo> filterBoards(String excludedKey) {
		List<BoardInfo> boards = new ArrayList<BoardInfo>();
		for (BoardInfo board : getDB().getAllBoards()) {
			boolean match = true;
			for (String key : FILTER_KEYS) {
				Set<String> selected = m_selectedValues.get(key);
				// A filter rejects a board only when it has a non-empty selection that shares no
				// value with the board; for example, Vendor {X} rejects a board whose vendors are
				// [Y, Z]. Skipping excludedKey lets a check list offer values that would widen its
				// own filter.
				if (!key.equals(excludedKey) && selected != null && !selected.isEmpty()
						&& Collections.disjoint(selected, getValues(board, key))) {
					match = false;
					break;
				}
			}
			if (match) {
				boards.add(board);
			}
		}
		return boards;
	}

	private List<BoardInfo> filterBoards() {
		// An empty key matches none of FILTER_KEYS, so every filter applies.
		return filterBoards("");
	}

	// apply the filters and tell the filter lists, the table and the details
	private void updateFilters() {
		m_listBoardsMatch = filterBoards();
		// Called before the lists and table are rebuilt, since the match list and its row order
		// have just changed.
		resetM_currentSelectionIndex();
		((BoardFilterPanel) m_filterPanel).refresh();
		((BoardResultTable) m_resultTable).refresh();
	}

	@Override
	protected List getListItemsMatch() {
		return m_listBoardsMatch;
	}

	/**
	 * @return the selected board, or null
	 */
	public BoardInfo getSelectedBoard() {
		int index = getSelectedItem();
		// -1 means no selection; any other index is read straight from the table's row list.
		return (index == -1) ? null : ((BoardResultTable) m_resultTable).m_rows.get(index);
	}

	@Override
	protected void createExportToExcelButtonListener() {
		m_exportToExcelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the selected filter values and the table are passed on; every other export
				// argument is empty or null.
				Map<String, Set<Object>> selected = new LinkedHashMap<String, Set<Object>>();
				for (Map.Entry<String, Set<String>> entry : m_selectedValues.entrySet()) {
					selected.put(entry.getKey(), new HashSet<Object>(entry.getValue()));
				}
				new ExcelExport(BoardMultiScanPanel.this.getParent()).exportResults("Boards", null, m_resultTable,
						new ArrayList<String>(), "", selected, new HashMap<String, List<Object>>(),
						new HashMap<String, Integer[]>(), new HashMap<String, int[]>(), new ArrayList<>(),
						new ArrayList<>(), null, new HashMap<String, Set<Object>>());
			}
		});
	}

	@Override
	public void setDefaultPreferences() {
	}

	@Override
	public void savePreferences() {
		// Only the table layout is saved; restorePreferences does nothing, so filter selections
		// start empty in each session.
		m_resultTable.savePreferences(McuFinderGlobals.getPreferencesKey(), ToolPreferences.getPreferencesAccessor());
	}

	@Override
	public void restorePreferences() {
	}

	/**
	 * Check lists of the board filters, and the reset button
	 */
	private class BoardFilterPanel extends FilterPanel {

		private Map<String, FilterCheckList> m_checkLists;

		BoardFilterPanel(Frame mainFrame, ResultTable resultTable, MultiScanPanel multiScanPanel) {
			super(mainFrame, resultTable, multiScanPanel);
			setName("BoardFilters");
		}

		@Override
		protected void init() {
			m_checkLists = new LinkedHashMap<String, FilterCheckList>();
		}

		@Override
		protected void createGUI() {
			createButtons();
			m_resetButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					resetFilters();
				}
			});
			JPanel buttons = new JPanel();
			buttons.add(m_resetButton);
			add(buttons);
			JXTaskPaneContainer container = new JXTaskPaneContainer();
			for (final String key : FILTER_KEYS) {
				// Each list writes the selection for its own key, then updateFilters rebuilds all
				// the lists so the others show only values that are still reachable.
				FilterCheckList checkList = new FilterCheckList() {
					@Override
					protected void checkedItemsChanged(String checkUncheckAllBt) {
						m_selectedValues.put(key, new HashSet<String>(getSelectedItems()));
						updateFilters();
					}
				};
				checkList.setName(key);
				m_checkLists.put(key, checkList);
				m_filterControlsList.add(checkList);
				JXTaskPane pane = new JXTaskPane();
				pane.setTitle(key);
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(checkList.getUncheckButton(), BorderLayout.NORTH);
				panel.add(checkList, BorderLayout.CENTER);
				pane.add(panel);
				m_filtersPaneList.add(pane);
				container.add(pane);
			}
			add(container);
			refresh();
		}

		// items of each list: the values of the boards matching the other filters, checked as selected
		void refresh() {
			for (String key : FILTER_KEYS) {
				List<String> items = new ArrayList<String>();
				// Uses the boards that match the other filters, so this list keeps values that
				// would widen it; values are deduplicated in first-seen order before sorting.
				for (BoardInfo board : filterBoards(key)) {
					for (String value : getValues(board, key)) {
						if (!items.contains(value)) {
							items.add(value);
						}
					}
				}
				// Checked values with no matching board are kept as items, so a selection never
				// vanishes from its list and can still be unchecked.
				Set<String> selected = m_selectedValues.get(key);
				if (selected != null) {
					for (String value : selected) {
						if (!items.contains(value)) {
							items.add(value);
						}
					}
				}
				Collections.sort(items);
				javax.swing.DefaultListModel model = (javax.swing.DefaultListModel) m_checkLists.get(key).getModel();
				// The model is rebuilt from scratch on every refresh, and the checked state comes
				// only from m_selectedValues.
				model.clear();
				for (String value : items) {
					FilterCheckList.CheckListItem item = new FilterCheckList.CheckListItem(value);
					item.setSelected(selected != null && selected.contains(value));
					model.addElement(item);
				}
			}
		}

		@Override
		protected void createBigFamilyButtons() {
		}

		@Override
		protected JPanel createButtonsPanel() {
			return new JPanel();
		}

		@Override
		protected void createListeners() {
		}

		@Override
		protected void removeListeners() {
		}

		@Override
		protected void setCommandLines() {
		}

		@Override
		public void resetFilters() {
			// Clearing the map makes every filter pass, so updateFilters restores the full board
			// list and unchecks every item.
			m_selectedValues.clear();
			updateFilters();
		}

		@Override
		public boolean isFiltered() {
			for (Set<String> values : m_selectedValues.values()) {
				if (!values.isEmpty()) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
		}
	}

	/**
	 * One row per matching board
	 */
	private class BoardResultTable extends ResultTable {

		private List<BoardInfo> m_rows = new ArrayList<BoardInfo>();

		BoardResultTable(DynamicCellTableModel tableModel) {
			super(tableModel);
			setName("BoardResults");
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		void refresh() {
			// The table keeps its own copy of the match list, so row lookups stay consistent with
			// what was drawn until the next refresh.
			m_rows = new ArrayList<BoardInfo>(m_listBoardsMatch);
			DynamicCellTableModel model = getTableModel();
			// Resizing first gives every row a vector to fill; the cells are then written in place
			// and a single fireTableDataChanged announces the whole change.
			model.setRowCount(m_rows.size());
			Vector<Vector> data = model.getDataVector();
			for (int row = 0; row < m_rows.size(); row++) {
				BoardInfo board = m_rows.get(row);
				Object[] values = { board.getRPN(), String.join(", ", getValues(board, "Type")),
						String.join(", ", getValues(board, "Vendor")), String.join(", ", getValues(board, "MCU Series")),
						board.getMountedDevice(), board.getPrice() };
				for (int column = 0; column < values.length; column++) {
					data.get(row).set(column, values[column]);
				}
			}
			model.fireTableDataChanged();
			if (getNbItemText() != null) {
				getNbItemText().setText(initialTableTitle());
			}
		}

		@Override
		public String initialTableTitle() {
			// Gives "Boards List: 1 item" for one board, and "Boards List: 0 items" or "Boards
			// List: 12 items" otherwise.
			return "Boards List: " + m_listBoardsMatch.size() + " item" + (m_listBoardsMatch.size() > 1 ? "s" : "");
		}

		@Override
		public void sortOrderAndPrecedenceForColumns() {
			getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(0, SortOrder.ASCENDING)));
		}

		@Override
		protected BoardInfo getSelectedObject() {
			int row = getSelectedRow();
			// Sorting reorders the view, so the view row is converted to a model row, which lines
			// up with m_rows.
			return (row == -1) ? null : m_rows.get(convertRowIndexToModel(row));
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only a reset of the MCU database triggers a rebuild, and the reloaded board data
			// then flows through updateFilters.
			if (evt.getSource() instanceof DbMcus && evt.getPropertyName().equals("resetDbManager")) {
				updateFilters();
			}
		}
	}

	/**
	 * Details and documents of the selected board, with the button that starts its project
	 */
	private class BoardDetailPanel extends DetailPanel {

		private final JLabel m_detailsLabel = new JLabel("", SwingConstants.LEADING);

		BoardDetailPanel() {
			setName("BoardDetails");
			setLayout(new BorderLayout());
			// Mode 0 gets the run action and every other mode gets the start-project action;
			// either one is the only action given to the buttons panel.
			if (McuFinderGlobals.getMode() == 0) {
				m_actions.add(new BoardMxRunAction(BoardMultiScanPanel.this));
			} else {
				m_actions.add(new BoardMxStartProjectAction(BoardMultiScanPanel.this));
			}
			m_buttonsPanel = new ButtonsPanel(m_actions);
			m_buttonsPanel.update(false);
			m_detailsLabel.setVerticalAlignment(SwingConstants.TOP);
			add(m_buttonsPanel, BorderLayout.NORTH);
			add(m_detailsLabel, BorderLayout.CENTER);
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getSource() instanceof BoardResultTable && evt.getPropertyName().equals("ResultSelectionChanged")) {
				BoardInfo board = (BoardInfo) evt.getNewValue();
				if (board == null) {
					m_detailsLabel.setText("");
					m_buttonsPanel.update(false);
					return;
				}
				// documents of the board: its file ids, described by the boards documents database
				StringBuilder docs = new StringBuilder();
				// Each file id is listed; every document whose display name equals the id appends
				// its type and URL, so several matches each add a line part.
				for (String docId : board.getFiles()) {
					docs.append("<br>").append(docId);
					for (TechDoc doc : DbBoardsDocs.getBoardsDocsList()) {
						if (doc.getDisplayName().equals(docId)) {
							docs.append(" ").append(doc.getType()).append(": ").append(doc.getURL());
						}
					}
				}
				m_detailsLabel.setText("<html><b>" + board.getRPN() + "</b> " + board.getDescription() + "<br>"
						+ board.getMountedDevice() + docs + "</html>");
				// Passes the board's support flag to the buttons panel, which was given false
				// while nothing was selected.
				m_buttonsPanel.update(board.isMxSupported());
			}
		}
	}

	/**
	 * Middle panel of the board selector (nothing to show between details and results)
	 */
	private class BoardMiddlePanel extends JPanel implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
		}
	}
}
