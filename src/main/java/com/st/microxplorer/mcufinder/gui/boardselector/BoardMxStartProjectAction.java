package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.ProjectFactory;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * "Start Project": a click asks the selector to validate the selection ("ResultItemSelected"); performed
 * by the selector (null event), it loads the .ioc project of the selected board
 */
@SuppressWarnings("serial")
public class BoardMxStartProjectAction extends FinderAction {

	/**
	 * Folder of the boards' .ioc files in the database
	 */
	public static final String BOARDS_FOLDER = "plugins/boardmanager/boards";

	protected final BoardMultiScanPanel m_multiScanPanel;

	public BoardMxStartProjectAction(BoardMultiScanPanel multiScanPanel) {
		this("Start Project", multiScanPanel);
	}

	protected BoardMxStartProjectAction(String name, BoardMultiScanPanel multiScanPanel) {
		super(name);
		m_multiScanPanel = multiScanPanel;
		putValue(Action.SHORT_DESCRIPTION, "Start Project in STM32CubeMX");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BoardInfo board = m_multiScanPanel.getSelectedBoard();
		if (e != null) {
			boundSupport.firePropertyChange("ResultItemSelected", null, board);
			return;
		}
		if (board == null) {
			log.error("No board selected");
			return;
		}
		log.info("Start project for board " + board.getRPN());
		String iocFile = board.searchConfigFile(ProjectFactory.getDataBasePath() + BOARDS_FOLDER, false);
		if (iocFile.isEmpty()) {
			log.error("No project file for board " + board.getRPN());
		} else if (MxSystem.getMxSystem().startLoadConfig(iocFile)) {
			MxSystem.getMxSystem().completeLoadConfig();
		} else {
			log.error("Failed to load the project of board " + board.getRPN() + ": " + iocFile);
		}
	}
}
