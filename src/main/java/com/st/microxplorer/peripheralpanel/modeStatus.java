package com.st.microxplorer.peripheralpanel;

/**
 * State of a row of the peripheral panel.
 */
public enum modeStatus {
	SET, NOT_ENABLED, FULLY_DISABLED, AVAILABLE, PARTLY_DISABLED
}
