package com.st.microxplorer.mcufinder.gui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Base of the actions of the finder: a name, a logger and bound properties for the panels that
 * listen to the action (the listeners of the action are also those of boundSupport)
 */
@SuppressWarnings("serial")
public abstract class FinderAction extends AbstractAction {

	protected static final Logger log = Logger.getLogger(FinderAction.class.getName());

	protected final PropertyChangeSupport boundSupport;

	public FinderAction(String name) {
		super(name);
		boundSupport = new PropertyChangeSupport(this);
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		super.addPropertyChangeListener(l);
		boundSupport.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		super.removePropertyChangeListener(l);
		boundSupport.removePropertyChangeListener(l);
	}
}
