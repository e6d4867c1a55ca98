/*
 * Refreshes the enabled state and tooltip of each button held by the parent ButtonsPanel, given
 * whether STM32CubeMX can load the selected MCU. Buttons whose action is named "STM32CubeMX" or
 * "Start Project" are handled according to the McuFinderGlobals mode. Every other button mirrors
 * its action's enabled state and description. update only sets state; it creates no buttons.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.selector.ButtonsPanel;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * Customizing McuButtonsPanel will enable buttons depending on STM32CubeMX availability (e.g. STM32CubeMX can only be
 * opened if installed for instance)
 * 
 */
public class McuButtonsPanel extends ButtonsPanel {

	/**
	 * Used only to report a mode value outside 0 to 2.
	 */
	static final Logger log = Logger.getLogger(McuButtonsPanel.class.getName());
	
	public McuButtonsPanel(List<FinderAction> actionList) {
		super(actionList);
	}

	/**
	 * Call this method to change button availability & tooltips
	 * 
	 * @param mxVisible whether STM32CubeMX can load the selected Mcu
	 */
	@Override
	public void update(boolean mxVisible) {
	    
		// m_buttons is inherited from ButtonsPanel, so the set of buttons handled here is the one
		// the parent built from the action list.
		for(AbstractButton b : m_buttons) {
			String htmlStr;
			// The action's NAME picks the branch, so renaming an action moves its button into the
			// generic default branch.
			String name = (String) b.getAction().getValue(Action.NAME);
            switch (name) {
            case "STM32CubeMX":
            case "Start Project":
                switch (McuFinderGlobals.getMode()) {
                    // In mode 0, a missing CubeMX installation disables the button whatever
                    // mxVisible says.
                    case 0:
                        /* Button is enabled if MX installed and the mcu in Mx loader and mcu in MX database. */
                        if (!ApiFinderProperties.isMxInstalled()) {
                            b.setEnabled(false);
                            // The action keeps a plain-text description split across two lines,
                            // while the button itself shows an HTML tooltip.
                            b.getAction().putValue(Action.SHORT_DESCRIPTION, "STM32CubeMX is not installed." +
                                    System.getProperty("line.separator") + "Please install STM32CubeMX.");

                            htmlStr = "<html><font face=\"Arial\" ><span style=\"color:"
                                    + STGraphicChart.BlackTypo.getHexaColor()
                                    + "; font-weight: ; font-size: 9px;\">CubeMx is not installed<br> Please install STM32CubeMX.</span></a></font></html>";
                            b.setToolTipText(htmlStr);

                        } else {
                            // Once CubeMX is installed, enablement follows mxVisible alone.
                            b.setEnabled(mxVisible);

                            if (!mxVisible) {
                                htmlStr = "STM32CubeMX cannot load this Mcu";
                            } else {
                                htmlStr = "Start Project in STM32CubeMX";
                            }

                            // The same text goes to the action description and the tooltip, so the
                            // two stay in agreement.
                            b.getAction().putValue(Action.SHORT_DESCRIPTION, htmlStr);
                            b.setToolTipText(htmlStr);
                        }
                    break;

                    // Mode 1 skips the installation check.
                    case 1:
                        /* Button is enabled if the mcu is loaded in Mx. */
                        b.setEnabled(mxVisible);

                        if (!mxVisible) {
                            htmlStr = "STM32CubeMX cannot load this Mcu";
                        } else {
                            htmlStr = "Open in STM32CubeMX";
                        }

                        b.getAction().putValue(Action.SHORT_DESCRIPTION, htmlStr);
                        b.setToolTipText(htmlStr);
                    break;

                    // Mode 2 leaves these buttons exactly as they were.
                    case 2:
                        break;
                    // An unexpected mode only logs an error; the button keeps its previous state.
                    default:
                        log.error("Unknown McuFinder mode: "+McuFinderGlobals.getMode());
                }
                break;
            default:
                // The button takes its enabled state from its action, so disabling the action
                // elsewhere disables the button on the next update.
                b.setEnabled(b.getAction().isEnabled());

                // For example, a disabled button whose action description is "Export" gets the
                // tooltip "Export is not available".
                htmlStr = b.getAction().getValue(Action.SHORT_DESCRIPTION).toString();
                if (!b.isEnabled()) {
                    htmlStr += " is not available";
                }

                b.setToolTipText(htmlStr);
			}
		} 
	}
}
