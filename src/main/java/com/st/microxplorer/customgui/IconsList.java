package com.st.microxplorer.customgui;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Icons of the program, read from the images of this package (icons/&lt;name&gt;.png).
 */
public enum IconsList {
	Rtos, Dsp, Driver, Network, Graphic, Fs, Usb,
	STM32, STM8, Search, ExcelWhite, Collapse, Expand, LongevityCommitment;

	private static final Logger log = Logger.getLogger(IconsList.class.getName());

	private Image image;

	private synchronized Image getSourceImage() {
		if (image == null) {
			try (InputStream in = IconsList.class.getResourceAsStream("icons/" + name() + ".png")) {
				image = ImageIO.read(in);
			} catch (IOException | IllegalArgumentException e) {
				log.error("icon " + name() + " can not be read", e);
			}
		}
		return image;
	}

	/**
	 * @return the image scaled to width x height
	 */
	public Image getImage(int width, int height) {
		return getSourceImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
	}

	/**
	 * @return the icon scaled to width x height
	 */
	public Icon getIcon(int width, int height) {
		return new ImageIcon(getImage(width, height));
	}

	/**
	 * @return the square icon of the given size
	 */
	public Icon getIcon(int size) {
		return getIcon(size, size);
	}
}
