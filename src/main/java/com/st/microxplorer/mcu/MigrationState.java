package com.st.microxplorer.mcu;

/**
 * Where the migration of a software pack to another version stands.
 */
public enum MigrationState {
}
