package com.st.microxplorer.mcufinder.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.st.microxplorer.db.TechDoc;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The board list and the board documents of db/ as the board selector reads them.
 */
class DbBoardsDocsTest {

	@Test
	void documentsOfTheListedBoardsAreLoaded() {
		DbUtils.setDataBasePath("db");
		DbUtils.setUpdatableDataBasePath("db");
		List<String> devices = new ArrayList<>();
		for (BoardInfo board : DbBoards.getDbManager().getAllBoards()) {
			devices.add(board.getCPN() + ":" + board.getMountedDevice() + ":" + board.getType());
		}
		assertEquals(List.of("STM32F4DISCOVERY:STM32F407VGTx:__Discovery__", "NUCLEO-F030R8:STM32F030R8Tx:__Nucleo__"), devices);

		List<String> docs = new ArrayList<>();
		for (TechDoc doc : DbBoardsDocs.resetDbManager().getBoardsDocsList()) {
			docs.add(doc.getDisplayName() + ":" + doc.getType());
		}
		assertEquals(List.of("UM1472:User Manual", "UM1724:User Manual"), docs);
		assertEquals(1765929600000L, DbBoardsDocs.getDbDate().getTime());
	}
}
