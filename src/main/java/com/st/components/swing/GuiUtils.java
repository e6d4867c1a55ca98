package com.st.components.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Small Swing helpers shared by the screens.
 */
public class GuiUtils {

	private GuiUtils() {
	}

	/**
	 * Non editable text pane showing an HTML text.
	 *
	 * @param html the head content (style) and body, without the html and head start tags
	 * @param background background colour of the pane
	 */
	public static JTextPane createHtmlTextPane(String html, Color background) {
		JTextPane pane = new JTextPane();
		pane.setContentType("text/html");
		pane.setEditable(false);
		pane.setBackground(background);
		pane.setText("<html><head>" + html + "</html>");
		pane.setCaretPosition(0);
		return pane;
	}

	/**
	 * @return the dialog holding the component (the component itself when it is a dialog), or null
	 */
	public static Dialog getParentDialog(Component component) {
		if (component instanceof Dialog) {
			return (Dialog) component;
		}
		return (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, component);
	}

	/**
	 * Option dialog whose icon is the given image (none when null).
	 *
	 * @return the option chosen, as {@link JOptionPane#showOptionDialog}
	 */
	public static int showOptionDialog(Frame parent, String message, String title, int optionType,
			int messageType, Image icon) {
		return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType,
				icon == null ? null : new ImageIcon(icon), null, null);
	}
}
