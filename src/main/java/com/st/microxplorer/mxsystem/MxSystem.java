package com.st.microxplorer.mxsystem;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The current project of the running program, on the database folder given at the start.
 */
public class MxSystem extends ProjectFactory {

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

		public void printMessage(String message) {
			System.out.println(message);
		}

		public void printWarning(String message) {
			System.out.println("Warning: " + message);
		}

		public void printError(String message) {
			System.out.println("Error: " + message);
		}

		/**
		 * Prints the message only while optional messages are on.
		 */
		public void optionalMessage(int level, String message) {
			if (optionalMessageFlag)
				System.out.println(message);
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
	 * The current project, created on first use over the start's database folder.
	 */
	public static synchronized MxSystem getMxSystem() {
		if (mxSystem == null) {
			setDataBasePath(STM32CubeMX.getDataBasePath(), true);
			mxSystem = new MxSystem();
		}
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
