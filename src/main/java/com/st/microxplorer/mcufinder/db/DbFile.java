package com.st.microxplorer.mcufinder.db;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * A database file: the folder given by the program (path), the sub folder of the database
 * (sub path) and the file name.
 */
public class DbFile {

	static final Logger log = Logger.getLogger(DbFile.class.getName());

	private final String fileName;
	private String path = "";
	private String subPath = "";

	public DbFile(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Set the folder and the sub folder of the file
	 */
	public void setPaths(String path, String subPath) {
		setPath(path);
		setSubPath(subPath);
		log.info("Set database path to: " + getFullPath());
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSubPath(String subPath) {
		this.subPath = subPath;
	}

	/**
	 * @return the folder holding the file, e.g. "db/mcu/"
	 */
	public String getFullPath() {
		return path + subPath;
	}

	/**
	 * @return the path of the file, e.g. "db/mcu/mcus.json"
	 */
	public String getFile() {
		return getFullPath() + fileName;
	}

	/**
	 * Read a JSON database file: {"success": true, "&lt;listKey&gt;": [...], ...}
	 * @return the JSON object, null (logged) if the file is missing, unreadable, not a success or
	 *         without the list
	 */
	public JSONObject readJson(String listKey) {
		try {
			JSONObject json = DbUtils.getJsonFromFile(getFile());
			if (json != null && DbUtils.getBooleanFromJson(json, "success") && json.has(listKey)) {
				return json;
			}
		} catch (IOException | RuntimeException e) {
			log.error("Failed to read " + getFile(), e);
		}
		log.error("No " + listKey + " in " + getFile());
		return null;
	}
}
