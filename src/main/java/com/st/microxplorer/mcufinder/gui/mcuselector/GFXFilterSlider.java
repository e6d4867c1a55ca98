package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.gui.RangeSlider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * GFX filter slider used to show values computed for the graphic simulation.
 * Any change refreshes the graphic summary panel.
 */
public class GFXFilterSlider extends RangeSlider implements PropertyChangeListener {
  /**
   * Sliders built with this constructor never register the refresh listener that the no-argument
   * constructor adds, so moving them does not call refreshSummaryGFXPanel.
   */
  public GFXFilterSlider(int min, int max,int value) {
	super(min,max,value);
  }

  @Override
  public void updateUI() {
    // this is needed to have desired UI used
    setUI(new GFXRangeSliderUI(this));
    // Labels are refreshed after the new UI is installed so they follow the replaced look.
    updateLabelUIs();
  }

  public GFXFilterSlider() {
    addChangeListener( new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent e) {
				getDB().refreshSummaryGFXPanel();
		}});
  }

  public DbMcus getDB() {
	return DbMcus.getDbManager();
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
  }
/**
 * Returns the label text whose key prints as item, for example "5" matches key 5. Returns null
 * when no key matches.
 */
public String getLabel(String item) {
	Enumeration e = this.getLabelTable().keys();
	while( e.hasMoreElements() ) {
		Integer i = (Integer) e.nextElement();
		if( item.equals(i.toString())) {
			JLabel l = (JLabel) getLabelTable().get(i);
			return l.getText();
		}
	}
	return null;
}
}
