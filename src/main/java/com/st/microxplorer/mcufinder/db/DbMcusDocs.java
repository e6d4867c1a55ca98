package com.st.microxplorer.mcufinder.db;

/**
 * MCUs documents database (updatable folder, file mcusDocs.json)
 */
public class DbMcusDocs {

	// database file
	private static final DbFile dbFile = new DbFile("mcusDocs.json");

	/**
	 * Set database paths
	 * @param filePath path of the database folder
	 * @param subPath sub folder of the file
	 */
	public static void setDbPaths(String filePath, String subPath) {
		dbFile.setPaths(filePath, subPath);
	}
}
