/*
 * Shows one mode of a third-party software component as a checkbox and keeps it in step with the
 * component's checked state. Clicking records the new state on the ThirdPartySw at once, then,
 * when actions are enabled, shows a wait cursor and later sets or disables the mode's first
 * submode. updateMode pulls state back from the model: it syncs the checkbox, writes a status for
 * each linked peripheral into the inherited parameter map, sets or resets the component semaphore,
 * and greys the text when fully disabled. It also supplies title, descriptions and documentation
 * for context help. A static map shared by all instances pairs each checkbox with its raw mode
 * name.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

class CheckSwPackMode extends SwPackMode implements ActionListener, ICtxDocContext {

	static final Logger log = Logger.getLogger(CheckSwPackMode.class.getName());
	private static final long serialVersionUID = 1L;
	private JCheckBox checkMode;
	private String modeName = "";
	/**
	 * Shared by every instance; cleanUp on any one of them empties it for all.
	 */
	static HashMap<JCheckBox, String> map = new HashMap<JCheckBox, String>();

	public CheckSwPackMode(Mode mode, IPluginColorsManager colorsMngr, ThirdPartySw ip,
			Map<String, String> description) {

		super(mode, colorsMngr);

		this.ip = ip;
		this.description = description;

		// for the subModes
		setBackground(backGroundColor);

		// cBundle is overwritten only when the description has a "bundle" entry.
		cClass = description.get("class");
		if (description.get("bundle") != null)
			cBundle = description.get("bundle");
		modeName = mode.getName();
		String checkBoxName;
		// The display text is the unnormalized form, while modeName keeps the raw name used as the
		// key in the ThirdPartySw.
		checkBoxName = unnormalize(modeName);
		checkMode = new JCheckBox(checkBoxName);

		checkMode.setOpaque(true);
		checkMode.setBackground(backGroundColor);
		checkMode.setEnabled(true);

		add(checkMode);

		// set action
		checkMode.addActionListener(this);

		// save for title context
		labelName = unnormalize(modeName);

		// pair mode name with checkbox
		map.put(checkMode, modeName);

		log.debug(modeName);
	}

	public String getModeName() {
		return modeName;
	}

	public boolean isChecked() {
		return checkMode.isSelected();
	}

	public JCheckBox getCheckMode() {
		return checkMode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String modeName;

		if (ip instanceof ThirdPartySw) {
			ThirdPartySw sw = (ThirdPartySw) ip;
			modeName = "";
			// return name if any
			if (map.containsKey(checkMode)) {
				modeName = map.get(checkMode);
				sw.setChecked(modeName, checkMode.isSelected());
			}
		}

		if (bActionEnabled) {
			final Component root = SwingUtilities.getRootPane(this);

			if (root != null)
				root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Deferring with invokeLater lets the wait cursor show before doAction runs, and the
			// cursor is reset after it.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {

					doAction();

					if (root != null)
						root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});

		}
	}

	/**
	 * Selected sets the first submode; cleared disables it.
	 */
	private void doAction() {

		ThirdPartySw sw;
		sw = (ThirdPartySw) ip;
		if (checkMode.isSelected()) {
			mode.getSubMode(0).setMode();

		} else {
			mode.getSubMode(0).disable();
		}
	}

	@Override
	public void changeWidth(int newWidth) {
		// do nothing
	}

	@Override
	public void cleanUp() {
		map.clear();
	}

	@Override
	public modeStatus updateMode() {

		modeStatus status = modeStatus.SET;
		String value;
		boolean set = true;
		Set<String> paramNames = parameterPeriphStatus.keySet();
		HashMap<String, modeStatus> periphNames;
		IP currentIp;

		ThirdPartySw sw = (ThirdPartySw) ip;
		String modeName;
		Mode smode;

		modeName = map.get(checkMode);
		smode = mode.getCurrentSubmode();

		// Update checkbox
		if (smode == null) { // Take smode into account for Modistate/formula
								// changes
			checkMode.setSelected(false);
			status = modeStatus.NOT_ENABLED;
			set = false;
		} else if (sw.isChecked(modeName)) {
			checkMode.setSelected(true);

		} else {
			status = modeStatus.NOT_ENABLED;
			set = false;
		}

		if (ip instanceof ThirdPartySw) {
			sw = (ThirdPartySw) ip;
			List<String> periphNamesList;
			if ((sw != null) && (sw.getPeripherals().isEmpty() == false)) {
				periphNamesList = sw.getPeripherals();

				// Peripherals unknown to the MCU are skipped; one with no modes set makes the
				// status FULLY_DISABLED, which then stays for every later peripheral in the loop.
				for (String peripheral : periphNamesList) {
					currentIp = MxSystem.getMxMcu().getIpByName(peripheral);
					if (currentIp != null) {
						// peripheral active
						if (currentIp.getModesSet().isEmpty() == false) {
							// ip is active but no parameter is set
						} else {
							// ip is not active
							status = modeStatus.FULLY_DISABLED;
						}

						paramNames = parameterPeriphStatus.keySet();
						// Only parameters already listing this peripheral are updated, and
						// periphStatusChanged is raised when the stored status differs.
						for (String s : paramNames) {
							periphNames = parameterPeriphStatus.get(s);
							if (periphNames.containsKey(peripheral)) {
								if (periphNames.get(peripheral) != status) {
									periphStatusChanged = true;
								}
								periphNames.put(peripheral, status);
							}
						}

					} else {
						// peripheral not found
					}

				}
			}

			// update semaphore
			if (set == false) {
				sw.resetSemaphore();
				semIsSet = false;
			} else {
				sw.setSemaphore();
				semIsSet = true;
			}

			// A failing component condition overrides all earlier outcomes with FULLY_DISABLED.
			if (sw.checkCondition() == false) {

				status = modeStatus.FULLY_DISABLED;
				value = sw.getDiagnostic();

				if (value.isEmpty() == false) {
				}
			}
		}

		if (status == modeStatus.FULLY_DISABLED) {

			checkMode.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
		} else {

			checkMode.setForeground(UIManager.getColor("CheckBox.foreground"));
		}

		return status;
	}

	@Override
	public Set<String> getDiagnostic() {
		return Collections.emptySet();
	}

	@Override
	public boolean isSet() {
		return mode.isSet();
	}

	@Override
	public void initThirdPartyPlugin() {
		// nothing to do
	}

	@Override
	public void openThirdPartyUI() {
		// nothing to do
	}

	// Title
	@Override
	public String getCtxTitle(JComponent c) {
		log.debug(labelName);
		return labelName;
	}

	// Short description
	@Override
	public String getCtxShortDesc(JComponent c) {
		return getFirstExtract();
	}

	// Extended description
	@Override
	public String getCtxExtDesc(JComponent c) {
		return getSecondExtract();
	}

	// Name of the MCU
	@Override
	public String getCtxMcuName(JComponent c) {
		return MxSystem.getMxMcu().getName();
	}

	// MCU family
	@Override
	public String getCtxMcuFamily(JComponent c) {
		return MxSystem.getMxMcu().getFamily();
	}

	// Check if a given IP is configured for the loaded MCU
	@Override
	public Boolean doesMcuHasIp(JComponent c, String ip) {

		return true;
	}

	// Diagnostic message through a string
	@Override
	public String getCtxDiagnostic(JComponent c) {
		return "";
	}

	// Documentation configured for the data
	@Override
	public SortedMap<String, TechDoc> getCtxDoc(JComponent c) {

		TechDoc doc;
		TreeMap<String, TechDoc> localdocsMap = new TreeMap<String, TechDoc>();
		List<HashMap<String, String>> linkList;

		linkList = getDocExtract();

		if (linkList.isEmpty()) {
			log.debug("No docs");
		} else {

			for (HashMap<String, String> map : linkList) {

				doc = new TechDoc();
				log.debug(map.get("display"));
				log.debug(map.get("index"));
				log.debug(map.get("reference"));
				log.debug(map.get("type"));
				doc.setType(map.get("type"));
				doc.setDisplayName(map.get("display"));
				doc.setURL(map.get("reference"));
				doc.setTitle(map.get("display"));
				localdocsMap.put(map.get("display"), doc);
			}

		}
		return localdocsMap;
	}

}
