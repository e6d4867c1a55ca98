package com.st.microxplorer.mcufinder.db;

/**
 * Marker of the MCU finder classes (databases, dialogs and actions of the finder).
 */
public interface McuFinderConstants {
}
