package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.gui.RangeSlider;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Look of the sliders that show a computed value: one thumb, the track filled up to the value
 */
public class GFXRangeSliderUI extends BasicSliderUI {

	public GFXRangeSliderUI(RangeSlider slider) {
		super(slider);
	}

	@Override
	public void paintTrack(Graphics g) {
		super.paintTrack(g);
		int start = xPositionForValue(slider.getMinimum());
		int end = thumbRect.x + thumbRect.width / 2;
		g.setColor(new Color(0x3C, 0xB4, 0xE6));
		g.fillRect(start, trackRect.y + trackRect.height / 2 - 2, end - start, 4);
	}
}
