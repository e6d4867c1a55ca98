package com.st.microxplorer.mxsystem;

import com.st.microxplorer.db.DbConfProperties;

/**
 * The board of a project, when the project was started from one.
 */
public class Board {

	// .ioc key set to true in a project made for a board
	public static final String boardIocPropertyName = "board.IOC";

	private boolean boardLoaded = false;

	public boolean isBoardLoaded() {
		return boardLoaded;
	}

	public void setBoardLoaded(boolean boardLoaded) {
		this.boardLoaded = boardLoaded;
	}

	public void loadConfProperties(DbConfProperties props) {
		setBoardLoaded(Boolean.parseBoolean(props.getProperty(boardIocPropertyName, "false")));
	}
}
