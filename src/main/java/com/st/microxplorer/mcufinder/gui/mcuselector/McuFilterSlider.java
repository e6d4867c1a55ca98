package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.gui.RangeSlider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Range slider of one MCU filter (Price, IO, Eeprom, Flash, Ram or Freq): moving a thumb sets the range
 * filter of the database; its label shows the range through the "%s" of the label name.
 */
@SuppressWarnings("serial")
public class McuFilterSlider extends RangeSlider implements PropertyChangeListener {

	protected String m_key = "";
	protected JLabel m_label = null;

	// true while the thumbs follow the database, so that no filter is set
	private boolean m_updating = false;

	public McuFilterSlider(int min, int max, int value) {
		super(min, max, value);
		setExtent(max - value);
		addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateLabel();
				if (!m_updating) {
					getDB().startFiltering(m_key);
					getDB().setRangeFilter(m_key, getValue(), getUpperValue(), getMinimum(), getMaximum(),
							!getValueIsAdjusting());
					getDB().stopFiltering(m_key);
				}
			}
		});
	}

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	public void setLabel(JLabel label, String key) {
		m_label = label;
		m_key = key;
		updateLabel();
	}

	protected String valueToString(int value) {
		return Integer.toString(value);
	}

	// the slider value of a value typed as the label shows it
	protected int stringToValue(String value) {
		return Integer.parseInt(value.trim());
	}

	private void updateLabel() {
		if (m_label != null) {
			m_label.setText(String.format(m_label.getName(),
					"from " + valueToString(getValue()) + " to " + valueToString(getUpperValue())));
		}
	}

	// Move the thumbs without setting a filter
	private void setThumbs(int min, int max, int lower, int upper) {
		m_updating = true;
		getModel().setRangeProperties(lower, upper - lower, min, max, false);
		m_updating = false;
		updateLabel();
	}

	public void changeMinMax(int min, int max) {
		setThumbs(min, max, min, max);
	}

	/**
	 * Set one thumb and filter with it
	 * @param isMax true for the upper thumb, false for the lower one
	 * @param value the value as typed, with the decimals of the label
	 * @return false when the value is not a number of the slider range
	 */
	public boolean setFilterSlider(boolean isMax, String value) {
		int newValue;
		try {
			newValue = stringToValue(value);
		} catch (NumberFormatException | ArithmeticException e) {
			System.out.println("Invalid value: " + value);
			return false;
		}
		if (newValue < getMinimum() || newValue > getMaximum()) {
			System.out.println("Value out of range: must be " + valueToString(getMinimum()) + ".."
					+ valueToString(getMaximum()));
			return false;
		}
		if (isMax) {
			setUpperValue(newValue);
		} else {
			setLowerValue(newValue);
		}
		return true;
	}

	/**
	 * @return true when a thumb is away from its end
	 */
	public boolean isFiltered() {
		return getValue() > getMinimum() || getUpperValue() < getMaximum();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (!(evt.getSource() instanceof DbMcus)) {
			return;
		}
		if ("Reset".equals(evt.getOldValue()) || "Favorites".equals(evt.getOldValue())) {
			setThumbs(getMinimum(), getMaximum(), getMinimum(), getMaximum());
		} else if (evt.getPropertyName().equals("LoadNewSearch")) {
			Integer[] range = getDB().getRangeFiltersMap().get(m_key);
			if (range != null) {
				setThumbs(getMinimum(), getMaximum(), range[0], range[1]);
			} else {
				setThumbs(getMinimum(), getMaximum(), getMinimum(), getMaximum());
			}
		}
	}
}
