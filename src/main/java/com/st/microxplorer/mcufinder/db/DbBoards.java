package com.st.microxplorer.mcufinder.db;

import com.st.microxplorer.mcufinder.gui.boardselector.BoardMxStartProjectAction;
import com.st.microxplorer.mxsystem.ProjectFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Boards database of the board selector
 */
public class DbBoards extends ApiDb {

	static final Logger log = Logger.getLogger(DbBoards.class.getName());

	// Board types, as in the boards database; the board configuration files name them with '_'
	// for ' '
	public static final String[] BOARD_TYPES = { "Nucleo", "Discovery", "Evaluation Board" };

	// DB manager instance
	private static DbBoards dbManager = null;

	// Plugin icons folder
	private static String pluginImagesPath = "";

	private ArrayList<BoardInfo> allBoards = new ArrayList<BoardInfo>();

	// Current filters' selection
	private final Map<String, Set<Object>> selectedValues = new LinkedHashMap<String, Set<Object>>();
	// Each entry is [min value, max value, min limit, max limit]
	private final Map<String, Integer[]> rangeFiltersMap = new LinkedHashMap<String, Integer[]>();

	private DbBoards() {
	}

	/**
	 * Get DB manager, the boards are loaded on first call
	 */
	public static DbBoards getDbManager() {
		if (dbManager == null) {
			dbManager = new DbBoards();
			dbManager.allBoards = new DbBoardsJson().getAllBoards();
			// a project can be started for a board whose project (.ioc) the database holds
			String boards = ProjectFactory.getDataBasePath() + BoardMxStartProjectAction.BOARDS_FOLDER;
			for (BoardInfo board : dbManager.allBoards) {
				board.setMxSupported(!board.searchConfigFile(boards, false).isEmpty());
			}
			log.info("Found " + dbManager.allBoards.size() + " boards");
		}
		return dbManager;
	}

	/**
	 * Reset DB manager, the boards are loaded again
	 */
	public static DbBoards resetDbManager() {
		log.debug("Reset Boards DB manager !");
		dbManager = null;
		return getDbManager();
	}

	public static void setPluginImagesPath(String imagesPath) {
		pluginImagesPath = imagesPath;
		log.info("Set plugin images path to: " + pluginImagesPath);
	}

	public ArrayList<BoardInfo> getAllBoards() {
		return allBoards;
	}

	/**
	 * @return true if a board refers to this document id
	 */
	public boolean containsDocId(String docId) {
		for (BoardInfo board : allBoards) {
			if (board.getFiles().contains(docId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Map<String, Set<Object>> getSelectedValues() {
		return selectedValues;
	}

	@Override
	public void setRangeFilter(String key, int minValue, int maxValue, int minSliderLimit, int maxSliderLimit,
			boolean fingerRelease) {
		putRangeFilterMap(key, minValue, maxValue, minSliderLimit, maxSliderLimit, rangeFiltersMap);
	}
}
