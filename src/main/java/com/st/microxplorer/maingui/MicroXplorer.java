package com.st.microxplorer.maingui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.gui.RefreshDataAndDocsAction;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window of the program: the screens in its main panel, and the menu reaching the project
 * jobs.
 */
public class MicroXplorer extends JFrame implements IMainFrame {

	private static final long serialVersionUID = 1L;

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
		// no larger than the screen, so that the pack rows at its right stay within reach
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setSize(Math.min(STGuiConst.resizeInt(1600), screen.width), Math.min(STGuiConst.resizeInt(900), screen.height));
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
		FileNameExtensionFilter ioc = new FileNameExtensionFilter("Project (*.ioc)", "ioc");
		file.add(projectItem("Load Project...", JFileChooser.OPEN_DIALOG, ioc, STM32CubeMX::loadProject));
		file.add(projectItem("Save Project As...", JFileChooser.SAVE_DIALOG, ioc, STM32CubeMX::saveProject));
		file.add(projectItem("Generate Code...", JFileChooser.SAVE_DIALOG, null, STM32CubeMX::generateCode));
		// the finder data of the database folder, downloaded again from the address in the settings
		JMenuItem refresh = new JMenuItem(new RefreshDataAndDocsAction("Refresh Data"));
		refresh.setActionCommand("REFRESH");
		file.add(refresh);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		return bar;
	}

	/**
	 * Menu item that asks for a file, then runs the project job of the typed command on it.
	 *
	 * @param type JFileChooser.OPEN_DIALOG or SAVE_DIALOG
	 * @param filter the files offered, null for a folder
	 * @param job the job, given the file path; false when it failed
	 */
	private JMenuItem projectItem(String name, int type, FileNameExtensionFilter filter, Predicate<String> job) {
		JMenuItem item = new JMenuItem(name);
		item.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
			chooser.setDialogType(type);
			if (filter == null) {
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			} else {
				chooser.setFileFilter(filter);
			}
			if (chooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {
				String path = chooser.getSelectedFile().getPath();
				if (!job.test(path)) {
					GuiUtils.showOptionDialog(this, name.replace("...", "") + " failed: " + path, "Error",
							JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, getIconImage());
				}
			}
		});
		return item;
	}
}
