/*
 * Keeps a toggle button in step with the big family filter: any event from DbMcus selects the
 * button only while its label equals the filtered big family.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;

/**
 * Big family button (STM32 or STM8): selected while its family is the filtered one
 */
@SuppressWarnings("serial")
public class McuFilterToggleButton extends JToggleButton implements PropertyChangeListener {

	private final String m_bigFamily;

	public McuFilterToggleButton(String label, boolean selected) {
		super(label, selected);
		// The label serves as both the family compared and the component name.
		m_bigFamily = label;
		setName(label);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof DbMcus) {
			setSelected(m_bigFamily.equals(DbMcus.getFilteredBigFamily()));
		}
	}
}
