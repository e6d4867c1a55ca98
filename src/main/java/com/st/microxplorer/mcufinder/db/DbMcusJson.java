package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MCUs database in JSON (updatable folder, file mcus.json):
 * {"success": true, "lastEditTime": "&lt;epoch seconds&gt;", "MCUs": [ {"refName", "rpn", "name",
 * "bigFamily", "core", "series", "line", "package", "flash" (kB), "ram" (kB), "eeprom" (bytes),
 * "freq" (MHz), "io", "price" (US$), "peripherals": {"&lt;name&gt;": &lt;count&gt;, ...},
 * "files": [{"file_id": "..."}] } ]}
 */
public class DbMcusJson {

	static final Logger log = Logger.getLogger(DbMcusJson.class.getName());

	// database file
	private static final DbFile dbFile = new DbFile("mcus.json");

	// database date
	private static Date dbDate = new Date();

	private final ArrayList<McuInfo> allMcus = new ArrayList<McuInfo>();
	private final ArrayList<McuFeatures> mcusFeaturesList = new ArrayList<McuFeatures>();

	/**
	 * Load the MCUs of the JSON database
	 */
	public DbMcusJson() {
		JSONObject json = dbFile.readJson("MCUs");
		if (json == null) {
			return;
		}
		try {
			if (json.has("lastEditTime")) {
				dbDate.setTime(Long.parseLong(DbUtils.getStringFromJson(json, "lastEditTime")) * 1000L);
			}
			JSONArray mcus = json.getJSONArray("MCUs");
			for (int i = 0; i < mcus.length(); i++) {
				JSONObject mcuJson = mcus.getJSONObject(i);
				McuInfo mcu = readMcu(mcuJson);
				allMcus.add(mcu);
				ArrayList<String> docsId = new ArrayList<String>();
				if (mcuJson.has("files")) {
					docsId.addAll(DbUtils.getArrayListFromJSONArray(mcuJson.getJSONArray("files")));
				}
				mcusFeaturesList.add(new McuFeatures(mcu.getRPN(), mcu.getRefName(), docsId));
			}
		} catch (Exception e) {
			log.error("Failed to load " + dbFile.getFile(), e);
		}
	}

	private static McuInfo readMcu(JSONObject json) {
		McuInfo mcu = new McuInfo();
		mcu.setRefName(DbUtils.getStringFromJson(json, "refName"));
		mcu.setRPN(DbUtils.getStringFromJson(json, "rpn"));
		mcu.setMcuName(DbUtils.getStringFromJson(json, "name"));
		mcu.setBigFamily(DbUtils.getStringFromJson(json, "bigFamily"));
		mcu.setCore(DbUtils.getStringFromJson(json, "core"));
		mcu.setFamilyName(DbUtils.getStringFromJson(json, "series"));
		mcu.setSubFamilyName(DbUtils.getStringFromJson(json, "line"));
		mcu.setPackName(DbUtils.getStringFromJson(json, "package"));
		mcu.setFlashSize(DbUtils.getIntFromJson(json, "flash"));
		mcu.setRamSize(DbUtils.getIntFromJson(json, "ram"));
		mcu.setE2prom(DbUtils.getIntFromJson(json, "eeprom"));
		mcu.setFrequency(DbUtils.getIntFromJson(json, "freq"));
		mcu.setIOCount(DbUtils.getIntFromJson(json, "io"));
		// price kept in thousandths of a dollar
		mcu.setPrice((int) Math.round(DbUtils.getDoubleFromJson(json, "price") * 1000));
		if (json.has("peripherals")) {
			JSONObject periphs = json.getJSONObject("peripherals");
			for (Iterator<String> it = periphs.keys(); it.hasNext();) {
				String name = it.next();
				mcu.getPeriphsInfo().add(new PeriphInfo(name, DbUtils.getIntFromJson(periphs, name), 0));
			}
		}
		return mcu;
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
	 * @return the generation date of the database
	 */
	public static Date getDbDate() {
		return dbDate;
	}

	public ArrayList<McuInfo> getAllMcus() {
		return allMcus;
	}

	public ArrayList<McuFeatures> getMcusFeaturesList() {
		return mcusFeaturesList;
	}

	/**
	 * @return the MCUs of the filtered big family
	 */
	public ArrayList<McuInfo> getFilteredMcus() {
		ArrayList<McuInfo> mcus = new ArrayList<McuInfo>();
		for (McuInfo mcu : allMcus) {
			if (mcu.getBigFamily().equalsIgnoreCase(DbMcus.getFilteredBigFamily())) {
				mcus.add(mcu);
			}
		}
		return mcus;
	}
}
