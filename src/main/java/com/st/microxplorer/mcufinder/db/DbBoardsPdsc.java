/*
 * Keeps the pack boards database folder in one static field, which setBoardPluginDbPath replaces
 * and logs.
 */
package com.st.microxplorer.mcufinder.db;

import org.apache.log4j.Logger;

/**
 * Boards described by the packs (database folder, plugins/boardmanager/)
 */
public class DbBoardsPdsc {

	static final Logger log = Logger.getLogger(DbBoardsPdsc.class.getName());

	/**
	 * Empty until setBoardPluginDbPath is first called.
	 */
	private static String boardPluginDbPath = "";

	public static void setBoardPluginDbPath(String path) {
		boardPluginDbPath = path;
		log.info("Set board plugin database path to: " + boardPluginDbPath);
	}
}
