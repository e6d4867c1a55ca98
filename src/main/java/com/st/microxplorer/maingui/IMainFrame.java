package com.st.microxplorer.maingui;

/**
 * The main window as the program's parts reach it ({@link MicroXplorer#getIMainFrame()}).
 */
public interface IMainFrame {

	/**
	 * @return the main panel of the window, which hands out the plugins
	 */
	MainPanel getMainPanel();
}
