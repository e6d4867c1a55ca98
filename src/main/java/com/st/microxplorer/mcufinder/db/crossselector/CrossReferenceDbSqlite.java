package com.st.microxplorer.mcufinder.db.crossselector;

import com.st.microxplorer.mcufinder.db.DbFile;

/**
 * Cross-reference database of the MCUs (updatable folder, sub folder mcu/cs/)
 */
public class CrossReferenceDbSqlite {

	// database file
	private static final DbFile dbFile = new DbFile("crossReference.db");

	/**
	 * Set database paths
	 * @param filePath path of the database folder
	 * @param subPath sub folder of the file
	 */
	public static void setDbPaths(String filePath, String subPath) {
		dbFile.setPaths(filePath, subPath);
	}
}
