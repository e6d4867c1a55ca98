package com.st.microxplorer.db;

import com.st.microxplorer.altova.db.Mcu.Mcu2;
import com.st.microxplorer.altova.db.Mcu.McuType;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Root of the program database, and the description of one MCU read from
 * &lt;database&gt;/mcu/&lt;MCU name&gt;.xml. The mode file of an IP is
 * &lt;database&gt;/mcu/IP/&lt;IP name&gt;-&lt;IP version&gt;_Modes.xml.
 */
public class ApiDbMcu {

	static final Logger log = Logger.getLogger(ApiDbMcu.class.getName());

	private static String dataBasePath;

	private McuType mcu;

	public static void setDataBasePath(String path) {
		dataBasePath = path;
	}

	public static String getDataBasePath() {
		return dataBasePath;
	}

	public static String getMcuFile(String mcuName) {
		return new File(new File(dataBasePath, "mcu"), mcuName + ".xml").getPath();
	}

	public static String getIPModeFile(String ipName, String ipVersion) {
		return new File(new File(new File(dataBasePath, "mcu"), "IP"), ipName + "-" + ipVersion + "_Modes.xml").getPath();
	}

	/**
	 * @throws DbException when the MCU has no description in the database or it cannot be read
	 */
	public ApiDbMcu(String mcuName) throws DbException {
		String file = getMcuFile(mcuName);
		if (!new File(file).isFile())
			throw new DbException("Unknown MCU " + mcuName + ": no " + file);
		try {
			mcu = Mcu2.loadFromFile(file).Mcu.first();
		} catch (Exception e) {
			log.error("Cannot read " + file, e);
			throw new DbException("Cannot read " + file, e);
		}
		if (mcu.getNode() == null)
			throw new DbException("No Mcu element in " + file);
	}

	public McuType getMcu() {
		return mcu;
	}
}
