package com.st.microxplorer.db;

/**
 * A database file that is missing or cannot be read.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
