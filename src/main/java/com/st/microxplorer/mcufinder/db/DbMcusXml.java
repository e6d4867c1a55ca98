package com.st.microxplorer.mcufinder.db;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * MCUs known by the program (database folder, file mcus.xml), with their flags:
 * &lt;Mcus&gt;&lt;Mcu RefName="..." BigFamily="STM32" MxSupported="true|false" MxVisible="true|false"/&gt;...&lt;/Mcus&gt;.
 * MxSupported: the database holds the description of the MCU, so a project can be made for it;
 * MxVisible: the MCU is shown in the selector. Other MCU data come from the JSON database
 * (mcusCompletion).
 */
public class DbMcusXml {

	static final Logger log = Logger.getLogger(DbMcusXml.class.getName());

	// database file
	private static final DbFile dbFile = new DbFile("mcus.xml");

	private final ArrayList<McuInfo> allMcus = new ArrayList<McuInfo>();

	/**
	 * Load the MCUs of a big family
	 * @param bigFamily STM32 or STM8
	 */
	public DbMcusXml(String bigFamily) {
		File file = new File(dbFile.getFile());
		if (!file.exists()) {
			log.error("MCUs database file not found: " + dbFile.getFile());
			return;
		}
		try {
			Document document = new SAXBuilder().build(file);
			List<?> mcus = document.getRootElement().getChildren("Mcu");
			for (Object node : mcus) {
				Element mcuXml = (Element) node;
				if (bigFamily.equalsIgnoreCase(mcuXml.getAttributeValue("BigFamily"))) {
					McuInfo mcu = new McuInfo(bigFamily);
					mcu.setRefName(mcuXml.getAttributeValue("RefName"));
					mcu.setMxSupported(Boolean.parseBoolean(mcuXml.getAttributeValue("MxSupported")));
					mcu.setMxVisible(Boolean.parseBoolean(mcuXml.getAttributeValue("MxVisible")));
					allMcus.add(mcu);
				}
			}
		} catch (Exception e) {
			log.error("Unable to parse database file: " + dbFile.getFile(), e);
		}
	}

	/**
	 * Set database paths
	 * @param filePath path of the database folder
	 * @param subPath sub folder of the file
	 */
	public static void setDbPaths(String filePath, String subPath) {
		dbFile.setPaths(filePath, subPath);
	}

	/**
	 * @return the MCU of this reference name (ignoring case), null if none
	 */
	public McuInfo getMcuInfo(String refName) {
		for (McuInfo mcu : allMcus) {
			if (mcu.getRefName().equalsIgnoreCase(refName)) {
				return mcu;
			}
		}
		return null;
	}

	public ArrayList<McuInfo> getAllMcus() {
		return allMcus;
	}

	/**
	 * @return the visible MCUs
	 */
	public ArrayList<McuInfo> getFilteredMcus() {
		ArrayList<McuInfo> mcus = new ArrayList<McuInfo>();
		for (McuInfo mcu : allMcus) {
			if (mcu.isMxVisible()) {
				mcus.add(mcu);
			}
		}
		return mcus;
	}

	/**
	 * Complete the MCUs with the data of the JSON MCUs of the same reference name (ignoring case);
	 * the flags stay those of this database
	 * @param mcus MCUs of this database, completed in place
	 * @param jsonMcus MCUs of the JSON database
	 */
	public void mcusCompletion(ArrayList<McuInfo> mcus, ArrayList<McuInfo> jsonMcus) {
		for (McuInfo mcu : mcus) {
			int index = DbMcus.getIndexFromRefName(jsonMcus, mcu.getRefName());
			if (index < 0) {
				log.warn("No data for MCU " + mcu.getRefName());
				continue;
			}
			McuInfo jsonMcu = jsonMcus.get(index);
			mcu.setRPN(jsonMcu.getRPN());
			mcu.setMcuName(jsonMcu.getMcuName());
			mcu.setCore(jsonMcu.getCore());
			mcu.setFamilyName(jsonMcu.getFamilyName());
			mcu.setSubFamilyName(jsonMcu.getSubFamilyName());
			mcu.setPackName(jsonMcu.getPackName());
			mcu.setFlashSize(jsonMcu.getFlashSize());
			mcu.setRamSize(jsonMcu.getRamSize());
			mcu.setE2prom(jsonMcu.getE2prom());
			mcu.setFrequency(jsonMcu.getFrequency());
			mcu.setIOCount(jsonMcu.getIOCount());
			mcu.setPrice(jsonMcu.getPrice());
			mcu.setPeriphsInfo(jsonMcu.getPeriphsInfo());
		}
	}
}
