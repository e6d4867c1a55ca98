/*
 * A checkbox that switches GFX simulator filtering on or off in the shared DbMcus manager and
 * keeps its own tick in step with DbMcus events. Ticking it either installs default GFX settings
 * and turns the periph filter on, or rebuilds a "config:format:size" search from the current
 * selections and loads it. Unticking it removes those selections and turns the filter off.
 * propertyChange reacts to resets and newly loaded searches by calling setSelected, which in turn
 * runs the item listener.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;

import org.apache.log4j.Logger;

public class McuFilterCheckboxGFX extends JCheckBox implements PropertyChangeListener {

  static final Logger log = Logger.getLogger(McuFilterCheckboxGFX.class.getName());

  public McuFilterCheckboxGFX(final String label) {
    super(label);
    addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // (get) pre-selection
        Map<String, Set<Object>> selectedValuesMap = getDB().getSelectedValues();
        // A missing key means that dimension has no selection yet.
        Set<Object> gfxConfig = selectedValuesMap.get("GFXSimulator");
        Set<Object> gfxFormat = selectedValuesMap.get("GFXFormat");
        Set<Object> gfxSize = selectedValuesMap.get("GFXSize");
        if (isSelected()) {
          // insure filtering initialized
          if ((gfxConfig == null) || gfxFormat == null || gfxSize == null) {
            // These defaults give all three dimensions a value before filtering starts.
            getDB().setGFXConfigFilter("Config0");
            getDB().setGFXConfigformat("24bpp - RGB888");
            getDB().setGFXConfigSize("320x240");

            // synchronize other GFX filters - ensure existing filter values
            // kept
            getDB().startFiltering("GFXSimulator");
            // A value of 1 turns the GFXSimulator filter on. The start and stop calls around it
            // bracket the change.
            getDB().setPeriphsFilter("GFXSimulator", 1);
            getDB().stopFiltering("GFXSimulator");
          } else {
            // Each Set prints as "[x]", so the brackets are stripped. For example, [Config0],
            // [24bpp - RGB888] and [320x240] become "Config0:24bpp - RGB888:320x240".
            String gfxSearch = gfxConfig.toString().replaceAll("[\\[\\]]", "");
            gfxSearch += ":" + gfxFormat.toString().replaceAll("[\\[\\]]", "");
            gfxSearch += ":" + gfxSize.toString().replaceAll("[\\[\\]]", "");
            getDB().LoadSearch(gfxSearch);
          }
        } else {
          /* Clear existing filtering on GFX */
          selectedValuesMap.remove("GFXSimulator");
          // Only GFXSimulator and GFXFormat are removed here; GFXSize stays in the map.
          selectedValuesMap.remove("GFXFormat");
          /* Clear GFX config filter */
          getDB().setGFXConfigFilter(null);

          getDB().startFiltering("GFXSimulator");
          // A value of 0 turns the GFXSimulator filter off.
          getDB().setPeriphsFilter("GFXSimulator", 0);
          getDB().stopFiltering("GFXSimulator");
        }

      }
    });
  }

  public DbMcus getDB() {
    return DbMcus.getDbManager();
  }

  public boolean isGraphicAvailable() {
    return getDB().isGraphicsAvailable();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Events from any other source are ignored, including the enabled-state refresh.
    if (evt.getSource() instanceof DbMcus) {
      if (log.isDebugEnabled()) {
        log.debug("event from " + DbMcus.class.getSimpleName() + ": " + evt.getPropertyName() + ", old=" + evt.getOldValue() + ", new=" + evt.getNewValue());
      }
      if (evt.getOldValue().equals("Reset")) {
        // Unticking through setSelected fires the item listener, which clears GFX filtering if the
        // box was ticked.
        setSelected(false);
      } else {
        if (evt.getPropertyName().equals("LoadNewSearch")) {
          Map<String, Set<Object>> selectedValuesMap = getDB().getSelectedValues();

          Set<Object> gfxConfig = selectedValuesMap.get("GFXSimulator");
          Set<Object> gfxFormat = selectedValuesMap.get("GFXFormat");
          Set<Object> gfxSize = selectedValuesMap.get("GFXSize");

          // If any dimension is missing, the loaded search has no GFX filter, so the box is
          // unticked.
          if ((gfxConfig == null) || (gfxFormat == null) || (gfxSize == null)) {
            if (isSelected()) {
              setSelected(false);
            }
          } else {
            if (isSelected()) {
              String gfxSearch = gfxConfig.toString().replaceAll("[\\[\\]]", "");
              gfxSearch += ":" + gfxFormat.toString().replaceAll("[\\[\\]]", "");
              gfxSearch += ":" + gfxSize.toString().replaceAll("[\\[\\]]", "");
              getDB().LoadSearch(gfxSearch);
            } else {
              // Ticking fires the item listener, which builds and loads the same GFX search
              // string.
              setSelected(true);
            }
          }
        }
      }
      // Runs on every DbMcus event, so availability is rechecked after resets and loads too.
      setEnabled(isGraphicAvailable());
    }
  }
}
