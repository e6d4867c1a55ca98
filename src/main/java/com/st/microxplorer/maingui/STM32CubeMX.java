package com.st.microxplorer.maingui;

import com.st.components.util.CommandLineManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

/**
 * Program start. Without -i or -s it opens the main window; -i reads typed commands from standard
 * input, -s &lt;file&gt; from a script file, -d &lt;folder&gt; names the database folder.
 */
public class STM32CubeMX {

	private static final String USAGE = "Usage: STM32CubeMX [-d <database folder>] [-i] [-s <script file>]\n"
			+ "  -i  read commands from standard input\n"
			+ "  -s  read commands from a script file\n"
			+ "  -d  database folder (default db)";

	private static String dataBasePath = "db";

	/**
	 * @return the database folder given with -d, by default "db" (relative to the working directory)
	 */
	public static String getDataBasePath() {
		return dataBasePath;
	}

	/**
	 * @return the main window, or null when the program runs without one (typed commands)
	 */
	public static IMainFrame getIMainFrame() {
		return MicroXplorer.getIMainFrame();
	}

	public static void main(String[] args) throws IOException {
		boolean interactive = false;
		String script = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-i")) {
				interactive = true;
			} else if (args[i].equals("-s") && i + 1 < args.length) {
				script = args[++i];
			} else if (args[i].equals("-d") && i + 1 < args.length) {
				dataBasePath = args[++i];
			} else {
				System.out.println(USAGE);
				return;
			}
		}
		if (!interactive && script == null) {
			SwingUtilities.invokeLater(() -> new MicroXplorer().setVisible(true));
			return;
		}
		registerCommands();
		if (script != null) {
			try (BufferedReader in = new BufferedReader(new FileReader(script))) {
				runCommands(in);
			}
		}
		if (interactive) {
			runCommands(new BufferedReader(new InputStreamReader(System.in)));
		}
	}

	/**
	 * The commands the start itself registers.
	 */
	private static void registerCommands() {
	}

	private static void runCommands(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			CommandLineManager.runCommand(line);
		}
	}
}
