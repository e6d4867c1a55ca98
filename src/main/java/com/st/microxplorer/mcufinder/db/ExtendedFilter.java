package com.st.microxplorer.mcufinder.db;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;
import java.util.Set;

/**
 * Filter of the MCU selector given by a plugin jar (class named by the key "ExtendedFilter" of
 * the plugin properties, built with its no-argument constructor). It listens to the MCU database
 * and fires EXTENDEDFILTER_CHANGESTATUS (old value: the filter, new value: Boolean) when it is
 * enabled or disabled, so that the selector shows or hides its middle panel.
 */
public abstract class ExtendedFilter implements PropertyChangeListener {

	public static final String EXTENDEDFILTER_CHANGESTATUS = "ExtendedFilterChangeStatus";

	protected PropertyChangeSupport boundSupport = new PropertyChangeSupport(this);

	/**
	 * @return the name of the filter, also its key in the extended filters selection
	 */
	public abstract String getName();

	/**
	 * @return the panel shown in the filter pane
	 */
	public abstract Component getPanel();

	/**
	 * @return true if the filter takes part in the matching
	 */
	public abstract boolean isEnabled();

	/**
	 * Make the filter controls available or not to the user
	 */
	public abstract void setAvailable(boolean available);

	/**
	 * @param mcu an MCU of the database
	 * @param filterMap the selected values of this filter
	 * @return true if the MCU matches the selection
	 */
	public abstract boolean isMatching(McuInfo mcu, Map<String, Set<Object>> filterMap);

	public void addPropertyChangeListener(PropertyChangeListener l) {
		boundSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		boundSupport.removePropertyChangeListener(l);
	}
}
