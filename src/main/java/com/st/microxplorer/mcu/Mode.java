package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * A mode of an IP. A father mode (such as "Mode" of a USART) holds the sub-modes the user chooses
 * between (such as "Asynchronous"); setting a sub-mode makes it the father's current one. A
 * sub-mode names its RefMode (the parameters it brings) and its signals, and may carry a condition
 * that decides whether it is available.
 */
public class Mode {

	private String name;
	private IP ip;
	private Mode parent;
	private List<Mode> subModes = new ArrayList<Mode>();
	private Mode currentSubmode;
	private String refMode;
	private List<String> signals = new ArrayList<String>();
	private String condition;
	private boolean isDefault;
	private boolean available = true;

	public Mode(IP ip, Mode parent, String name, String refMode, String signals, String condition, boolean isDefault) {
		this.ip = ip;
		this.parent = parent;
		this.name = name;
		this.refMode = refMode;
		this.condition = condition;
		this.isDefault = isDefault;
		if ((signals != null) && !signals.isEmpty()) {
			for (String s : signals.split(","))
				this.signals.add(ip.getInstanceName() + "_" + s.trim());
		}
		if (parent != null)
			parent.subModes.add(this);
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the name of the RefMode of a sub-mode, else the name
	 */
	public String getInternalName() {
		return (refMode == null) ? name : refMode;
	}

	public IP getIP() {
		return ip;
	}

	public boolean isFatherMode() {
		return parent == null;
	}

	public Mode getParentMode() {
		return parent;
	}

	public List<Mode> getSubModes() {
		return subModes;
	}

	public Mode getSubMode(int index) {
		return subModes.get(index);
	}

	public Mode getSubMode(String subModeName) {
		for (Mode m : subModes) {
			if (m.getName().equals(subModeName))
				return m;
		}
		return null;
	}

	public Mode getCurrentSubmode() {
		return currentSubmode;
	}

	public RefMode getRefMode() {
		return (refMode == null) ? null : ip.getRefMode(refMode);
	}

	/**
	 * @return the full names of the signals this mode needs, such as "USART2_TX"
	 */
	public List<String> getSignals() {
		return signals;
	}

	public String getCondition() {
		return condition;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isAvailable() {
		return available;
	}

	void setAvailable(boolean available) {
		this.available = available;
	}

	/**
	 * A sub-mode is set when it is its father's current one; a father mode when it has a current
	 * sub-mode.
	 */
	public boolean isSet() {
		if (parent == null)
			return currentSubmode != null;
		return parent.currentSubmode == this;
	}

	/**
	 * Sets this sub-mode and places its signals on free pins.
	 */
	public void setMode() {
		setModeNoFire();
		ip.getMcu().placeSignals(this);
	}

	/**
	 * Sets this sub-mode without placing its signals (a project being loaded names its pins).
	 */
	public void setModeNoFire() {
		if (parent == null)
			return;
		if ((parent.currentSubmode != null) && (parent.currentSubmode != this))
			parent.currentSubmode.disable();
		parent.currentSubmode = this;
		ip.getMcu().modeChanged(this, true);
	}

	/**
	 * Unsets this sub-mode (or the current sub-mode of this father) and frees its pins.
	 */
	public void disable() {
		if (parent == null) {
			if (currentSubmode != null)
				currentSubmode.disable();
			return;
		}
		if (parent.currentSubmode == this) {
			parent.currentSubmode = null;
			ip.getMcu().releaseSignals(this);
			ip.getMcu().modeChanged(this, false);
		}
	}

	// ---- members the code generator uses ----

	public String getId() {
		return getInternalName();
	}

	/**
	 * No mode carries an exact id apart from its internal name in this database.
	 */
	public String getExactId() {
		return null;
	}

	public boolean isEnabled() {
		return isSet();
	}

	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setModeVisible(boolean visible) {
		this.visible = visible;
	}
}
