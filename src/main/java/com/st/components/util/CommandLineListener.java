package com.st.components.util;

/**
 * Action of a typed command registered with CommandLineManager.
 */
public interface CommandLineListener {

	/**
	 * @param args the words typed after the command name
	 * @return whether the command succeeded
	 */
	public boolean onCommandEntered(String[] args);
}
