package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 * The main window of the program: the screens in its main panel, and the menu reaching the project
 * jobs.
 */
public class MicroXplorer extends JFrame implements IMainFrame {

	private static final long serialVersionUID = 1L;

	static final Logger log = Logger.getLogger(MicroXplorer.class.getName());

	private static MicroXplorer mainFrame;

	private final MainPanel mainPanel;

	/**
	 * Builds the main window; it becomes the one {@link #getIMainFrame()} returns.
	 */
	public MicroXplorer() {
		super("MicroXplorer");
		setIconImage(IconsList.STM32.getImage(32, 32));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setJMenuBar(createMenuBar());
		mainPanel = new MainPanel(this);
		setContentPane(mainPanel);
		setSize(STGuiConst.resizeInt(1024), STGuiConst.resizeInt(768));
		setLocationRelativeTo(null);
		mainFrame = this;
	}

	/**
	 * @return the main window, or null when the program runs without one (typed commands)
	 */
	public static IMainFrame getIMainFrame() {
		return mainFrame;
	}

	@Override
	public MainPanel getMainPanel() {
		return mainPanel;
	}

	private JMenuBar createMenuBar() {
		JMenu file = new JMenu("File");
		file.setMnemonic(KeyEvent.VK_F);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		return bar;
	}
}
