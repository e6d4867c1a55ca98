package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Boards database in JSON (updatable folder, file boards.json):
 * {"success": true, "Boards": [ {"CPN", "RPN", "vendor", "bigFamily", "type", "mcuSeries",
 * "mountedDevice", "price" (US$), "XTAL" (MHz), "description", "files": [{"file_id": "..."}] } ]}
 */
public class DbBoardsJson {

	static final Logger log = Logger.getLogger(DbBoardsJson.class.getName());

	// database file
	private static final DbFile dbFile = new DbFile("boards.json");

	private final ArrayList<BoardInfo> allBoards = new ArrayList<BoardInfo>();

	/**
	 * Load the boards of the JSON database
	 */
	public DbBoardsJson() {
		JSONObject json = dbFile.readJson("Boards");
		if (json == null) {
			return;
		}
		try {
			JSONArray boards = json.getJSONArray("Boards");
			for (int i = 0; i < boards.length(); i++) {
				JSONObject boardJson = boards.getJSONObject(i);
				BoardInfo board = new BoardInfo();
				board.setCPN(DbUtils.getStringFromJson(boardJson, "CPN"));
				board.setRPN(DbUtils.getStringFromJson(boardJson, "RPN"));
				board.addVendor(DbUtils.getStringFromJson(boardJson, "vendor"));
				board.setBigFamily(DbUtils.getStringFromJson(boardJson, "bigFamily"));
				board.addType(DbUtils.getStringFromJson(boardJson, "type"));
				board.addMcuSeries(DbUtils.getStringFromJson(boardJson, "mcuSeries"));
				board.setMountedDevice(DbUtils.getStringFromJson(boardJson, "mountedDevice"));
				board.setPrice((int) Math.round(DbUtils.getDoubleFromJson(boardJson, "price") * 1000));
				if (boardJson.has("XTAL")) {
					board.setOscFreq(DbUtils.getIntFromJson(boardJson, "XTAL"));
				}
				board.setDescription(DbUtils.getStringFromJson(boardJson, "description"));
				if (boardJson.has("files")) {
					board.setFiles(DbUtils.getArrayListFromJSONArray(boardJson.getJSONArray("files")));
				}
				allBoards.add(board);
			}
		} catch (Exception e) {
			log.error("Failed to load " + dbFile.getFile(), e);
		}
	}

	/**
	 * Set database paths
	 * @param filePath path of the database folder
	 * @param subPath sub folder of the file
	 */
	public static void setDbPaths(String filePath, String subPath) {
		dbFile.setPaths(filePath, subPath);
	}

	public ArrayList<BoardInfo> getAllBoards() {
		return allBoards;
	}
}
