package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The current project of the running program.
 */
public class MxSystem extends ImportProjectFactory {

	public static final String MX_CUBE_VERSION = "6.0.0";

	private static final String TARGET = "STM32";

	private static MxSystem mxSystem;

	private static Output output = new Output();

	private static PropertyChangeSupport changeSupport = new PropertyChangeSupport(MxSystem.class);

	/**
	 * Console messages of the project jobs.
	 */
	public static class Output {

		private boolean optionalMessageFlag = false;
		private int indent = 0;

		public void printMessage(String message) {
			System.out.println(" ".repeat(indent) + message);
		}

		public void printWarning(String message) {
			System.out.println(" ".repeat(indent) + "Warning: " + message);
		}

		public void printError(String message) {
			System.out.println(" ".repeat(indent) + "Error: " + message);
		}

		/**
		 * Prints the message only while optional messages are on.
		 */
		public void optionalMessage(int level, String message) {
			if (optionalMessageFlag)
				System.out.println(message);
		}

		public void setIndent(int indent) {
			this.indent = indent;
		}

		public boolean getOptionalMessageFlag() {
			return optionalMessageFlag;
		}

		public void setOptionalMessageFlag(boolean flag) {
			optionalMessageFlag = flag;
		}
	}

	private MxSystem() {
		super();
		setMxCubeVersion(MX_CUBE_VERSION);
		setMxDataBaseVersion(getApplicableRules().getDbVersion());
	}

	/**
	 * The current project, created on first use (after the start has set the database folder).
	 */
	public static synchronized MxSystem getMxSystem() {
		if (mxSystem == null)
			mxSystem = new MxSystem();
		return mxSystem;
	}

	public static Mcu getMxMcu() {
		return getMxSystem().getMcu();
	}

	public static Board getMxBoard() {
		return getMxSystem().mBoard;
	}

	/**
	 * @return the MCU family prefix projects of this program are for
	 */
	public static String getTarget() {
		return TARGET;
	}

	public static Output output() {
		return output;
	}

	public static void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public static void MxFirePropertyChange(String event, String oldValue, String newValue) {
		changeSupport.firePropertyChange(event, oldValue, newValue);
	}
}
