package com.st.microxplorer.mcufinder.db;

import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * Middle panel of the MCU selector given by a plugin jar (class named by the key
 * "ExtendedMiddlePanel" of the plugin properties), shown in a tab named after the panel. It
 * listens to the MCU database and to the result table.
 */
public abstract class ExtendedMiddlePanel extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
}
