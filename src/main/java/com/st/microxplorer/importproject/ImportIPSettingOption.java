package com.st.microxplorer.importproject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An IP instance of the project to import with the instances of the same IP in the current MCU
 * that could take it, each with the conflict that keeps it from doing so (null for none).
 */
public class ImportIPSettingOption extends ImportSettingOption {

	private String ipName;
	// current MCU instance -> conflict, the same instance name first
	private Map<String, String> candidates = new LinkedHashMap<String, String>();

	public ImportIPSettingOption(String source, String ipName) {
		super(source);
		this.ipName = ipName;
	}

	public String getIpName() {
		return ipName;
	}

	public Map<String, String> getCandidates() {
		return candidates;
	}
}
