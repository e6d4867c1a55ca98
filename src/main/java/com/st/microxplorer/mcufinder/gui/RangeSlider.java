/*
 * Turns a JSlider into a two-thumb range selector on the slider's own model: the lower bound is
 * the value and the upper bound is value plus extent, so both bounds move through
 * setRangeProperties or setExtent. A nested UI works out a second thumb rectangle from the upper
 * value and paints both thumbs with the filled span between them. Its track listener decides which
 * thumb a press grabs and sends drags to setLowerValue or setUpperValue.
 */
package com.st.microxplorer.mcufinder.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Slider with two thumbs: the lower one is the slider value, the upper one is value + extent.
 */
@SuppressWarnings("serial")
public class RangeSlider extends JSlider {

	public RangeSlider() {
		initSlider();
	}

	public RangeSlider(int min, int max, int value) {
		super(min, max, value);
		initSlider();
	}

	private void initSlider() {
		setOrientation(HORIZONTAL);
	}

	@Override
	public void updateUI() {
		// JSlider's constructor calls updateUI, so the range UI is installed before initSlider
		// runs.
		setUI(new RangeSliderUI(this));
		updateLabelUIs();
	}

	/**
	 * Sets the lower value, keeping the upper value where it is
	 */
	public void setLowerValue(int value) {
		int upperValue = getUpperValue();
		// Clamps into [minimum, upper]; with upper 80, asking for 90 gives 80 and extent 0, so the
		// thumbs meet while the upper one stays put.
		int newValue = Math.min(Math.max(getMinimum(), value), upperValue);
		getModel().setRangeProperties(newValue, upperValue - newValue, getMinimum(), getMaximum(), getValueIsAdjusting());
	}

	public int getUpperValue() {
		return getValue() + getExtent();
	}

	public void setUpperValue(int value) {
		int lowerValue = getValue();
		// The extent is clamped to [0, maximum - lower]; with lower 20 and maximum 100, asking for
		// 150 gives extent 80 and asking for 10 gives extent 0.
		int newExtent = Math.min(Math.max(0, value - lowerValue), getMaximum() - lowerValue);
		setExtent(newExtent);
	}

	/**
	 * Look of the two thumbs: the range between them is filled, a press near the upper thumb drags it
	 */
	static class RangeSliderUI extends BasicSliderUI {

		private final Rectangle upperThumbRect = new Rectangle();

		RangeSliderUI(RangeSlider slider) {
			super(slider);
		}

		@Override
		protected TrackListener createTrackListener(JSlider slider) {
			return new RangeTrackListener();
		}

		@Override
		protected void calculateThumbLocation() {
			super.calculateThumbLocation();
			upperThumbRect.setSize(thumbRect.width, thumbRect.height);
			upperThumbRect.setLocation(xPositionForValue(((RangeSlider) slider).getUpperValue()) - thumbRect.width / 2,
					thumbRect.y);
		}

		@Override
		protected void calculateThumbSize() {
			super.calculateThumbSize();
			upperThumbRect.setSize(thumbRect.width, thumbRect.height);
		}

		@Override
		public void paintTrack(Graphics g) {
			super.paintTrack(g);
			int lower = thumbRect.x + thumbRect.width / 2;
			int upper = upperThumbRect.x + upperThumbRect.width / 2;
			g.setColor(new Color(0x3C, 0xB4, 0xE6));
			g.fillRect(lower, trackRect.y + trackRect.height / 2 - 2, upper - lower, 4);
		}

		@Override
		public void paintThumb(Graphics g) {
			super.paintThumb(g);
			Rectangle lowerThumbRect = new Rectangle(thumbRect);
			// BasicSliderUI paints at thumbRect, so thumbRect is pointed at the upper rectangle
			// for the second call and then restored for hit tests and later layout.
			thumbRect.setBounds(upperThumbRect);
			super.paintThumb(g);
			thumbRect.setBounds(lowerThumbRect);
		}

		@Override
		public void paint(Graphics g, javax.swing.JComponent c) {
			calculateThumbLocation();
			super.paint(g, c);
		}

		class RangeTrackListener extends TrackListener {

			private int dragged = 0; // 1 lower thumb, 2 upper thumb

			@Override
			public void mousePressed(MouseEvent e) {
				dragged = 0;
				if (slider.isEnabled()) {
					// The upper thumb wins a press, except where both thumbs overlap at the
					// maximum, where the lower one is taken because the upper one cannot move
					// further right.
					if (upperThumbRect.contains(e.getX(), e.getY()) && !(thumbRect.contains(e.getX(), e.getY())
							&& ((RangeSlider) slider).getUpperValue() >= slider.getMaximum())) {
						dragged = 2;
					} else if (thumbRect.contains(e.getX(), e.getY())) {
						dragged = 1;
					}
				}
				if (dragged == 0) {
					super.mousePressed(e);
				} else {
					// A thumb press marks the value as adjusting so listeners can wait for the
					// release, which clears the flag.
					slider.setValueIsAdjusting(true);
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragged == 1) {
					((RangeSlider) slider).setLowerValue(valueForXPosition(e.getX()));
				} else if (dragged == 2) {
					((RangeSlider) slider).setUpperValue(valueForXPosition(e.getX()));
				} else {
					super.mouseDragged(e);
				}
				slider.repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (dragged != 0) {
					dragged = 0;
					slider.setValueIsAdjusting(false);
				} else {
					super.mouseReleased(e);
				}
			}
		}
	}

}
