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
		boardName = props.getProperty("board", "");
	}

	// ---- members the code generator uses ----

	// the .ioc names the board ("board=<name>") of a project made for a board
	private String boardName = "";

	public String getBoardName() {
		return boardName;
	}

	/**
	 * BSP folder of the board: its name.
	 */
	public String getBspBoardFolderName() {
		return boardName;
	}

	/**
	 * A project not made for a board runs on a custom board.
	 */
	public boolean isCustom() {
		return !boardLoaded;
	}

	public boolean isCustomOrNucleoBoard() {
		return isCustom() || boardName.toUpperCase().startsWith("NUCLEO");
	}
}
