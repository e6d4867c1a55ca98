package com.st.microxplorer.importproject;

import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mcu.Mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * What the load of a project to import gave: its properties, its MCU (loaded or not) and the
 * lines of the import analysis with their level (-1 title, 1 warning, 2 error).
 */
public class ImportInfo {

	private DbConfProperties confProperties;
	private Mcu iocMcu;
	private boolean iocMcuLoaded = false;
	private String iocMcuUserName = "";
	private List<Integer> logLevels = new ArrayList<Integer>();
	private List<String> logLines = new ArrayList<String>();

	public DbConfProperties getConfProperties() {
		return confProperties;
	}

	public void setConfProperties(DbConfProperties confProperties) {
		this.confProperties = confProperties;
	}

	public Mcu getIocMcu() {
		return iocMcu;
	}

	public void setIocMcu(Mcu iocMcu) {
		this.iocMcu = iocMcu;
	}

	public boolean isIocMcuLoaded() {
		return iocMcuLoaded;
	}

	public void setIocMcuLoaded(boolean iocMcuLoaded) {
		this.iocMcuLoaded = iocMcuLoaded;
	}

	public String getIocMcuUserName() {
		return iocMcuUserName;
	}

	public void setIocMcuUserName(String iocMcuUserName) {
		this.iocMcuUserName = iocMcuUserName;
	}

	public void addLogAnalysis(int level, String line) {
		logLevels.add(level);
		logLines.add(line);
	}

	List<Integer> getLogLevels() {
		return logLevels;
	}

	List<String> getLogLines() {
		return logLines;
	}

	void clearLogAnalysis() {
		logLevels.clear();
		logLines.clear();
	}
}
