package com.st.microxplorer.mcu;

/**
 * Where the migration of a software pack to a newer version stands.
 */
public enum MigrationState {
	NOT_MIGRATED, MIGRATED, FAILED
}
