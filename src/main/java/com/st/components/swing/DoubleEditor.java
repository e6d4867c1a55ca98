package com.st.components.swing;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.l2fprod.common.util.converter.NumberConverters;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Double property editor. It reads the text loosely and keeps the last value that parsed.
 */
public class DoubleEditor extends AbstractPropertyEditor {

	
	/**
	 * Always Double, so 'E' is kept as an exponent and the default value is 0.0.
	 */
	private final Class       type          = Double.class;
	private       Object      lastGoodValue;


	public DoubleEditor() 
	{
		editor = new JFormattedTextField();

		// make sure we have a default value, same as combo
		((JFormattedTextField) editor).setValue(getDefaultValue());

		((JFormattedTextField) editor).setBorder(LookAndFeelTweaks.EMPTY_BORDER);
		NumberFormat format = NumberConverters.getDefaultFormat();

		((JFormattedTextField) editor).setFormatterFactory(new DefaultFormatterFactory(
				new NumberFormatter(format)));

		// When we loose the focus, we try to apply the text set
		// in the JFormattedTextField. Otherwise, we won't apply
		// it unless the user hit enter key
		editor.addFocusListener(new FocusListener() {
			// Parses the text when focus is lost and writes the result back, so input is applied
			// without pressing Enter.
			public void focusLost(FocusEvent e) {
				Object value = getValue();
				setValue(value != null ? value : getDefaultValue());
			}

			public void focusGained(FocusEvent e) {
			}
		});
	}

	@Override
	public Object getValue() {
		String text = ((JFormattedTextField) editor).getText();
		if (text != null && text.trim().length() != 0) {
			// Comma counts as a decimal point, e.g. "1 234,5 V" gives "1234.5": the space is
			// dropped and 'V' ends the scan.
			text = text.replace(',', '.');

			// need to remove all non digits from the text
			StringBuffer number = new StringBuffer();
			number.ensureCapacity(text.length());
			int c = text.length();
			for (int i = 0; i < c; i++) {
				char character = text.charAt(i);
				// Only an uppercase 'E' is kept. "2E3" gives 2000.0, but "2e3" stops at 'e' and
				// gives 2.0.
				if ('.' == character || '-' == character
						|| (Double.class.equals(type) && 'E' == character)
						|| (Float.class.equals(type) && 'E' == character)
						|| Character.isDigit(character)) {
					number.append(character);
				} else if (' ' == character) {
					// ignore, this is a group separator, some country use it
				} else {
					// this must be a suffix, break
					break;
				}
			}
			try {
				// If parsing fails, e.g. "abc" leaves nothing, the previous good value is
				// returned. That value is null until some value has parsed.
				lastGoodValue = new Double(number.toString());
			} catch (Exception e) {
				UIManager.getLookAndFeel().provideErrorFeedback(editor);
			}
			return lastGoodValue;
		}
		// Blank text returns "", not a number.
		return "";
	}

	@Override
	public void setValue(Object value) {
		if (value instanceof Number) {
			((JFormattedTextField) editor).setText(value.toString());
			lastGoodValue = value;
		} else {
			try {
				// Other values are parsed from their toString, so value must not be null.
				Double NewValue = Double.parseDouble(value.toString());
				((JFormattedTextField) editor).setText(NewValue.toString());
				lastGoodValue = NewValue;
			} catch (NumberFormatException e) {
				// An empty string clears the field. Other bad input shows the last good value, or
				// the default if there is none.
				if (value.toString().equals("")) {
					((JFormattedTextField) editor).setText("");
				} else if (lastGoodValue != null) {
					((JFormattedTextField) editor).setText(lastGoodValue
							.toString());
				} else {
					// uses default
					((JFormattedTextField) editor).setText(getDefaultValue()
							.toString());
				}
			}
		}
	}

	/**
	 * Builds the type from "0", giving 0.0. Reflection failures are rethrown unchecked.
	 */
	private Object getDefaultValue() {
		try {
			return type.getConstructor(new Class[] { String.class })
					.newInstance(new Object[] { "0" });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
