package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * An execution context of the MCU (a core, or a part of one).
 */
public class Context {

	private String name;
	public String mCore;
	// IPs that run in this context
	private List<IP> ips = new ArrayList<IP>();

	public Context(String name, String core) {
		this.name = name;
		this.mCore = core;
	}

	public String getName() {
		return name;
	}

	// ---- members the code generator uses ----

	Mcu mcu;

	public String getCoreName() {
		return mCore;
	}

	/**
	 * "CUBE" for a Cortex-M context, whose code the code generator writes, "" otherwise.
	 */
	public String getGenType() {
		return ((mCore != null) && mCore.contains("Cortex-M")) ? "CUBE" : "";
	}

	public List<IP> getIPs(boolean usedOnly) {
		return usedOnly ? mcu.getInUseIPs() : mcu.getListOfIP();
	}

	public List<String> getIPsInstances(boolean usedOnly) {
		List<String> result = new ArrayList<String>();
		for (IP ip : getIPs(usedOnly))
			result.add(ip.getInstanceName());
		return result;
	}

	/**
	 * A context initializes the IPs it runs (one context per core here).
	 */
	public boolean isInitializerContext(IP ip) {
		return getIPs(false).contains(ip);
	}

	public void addIP(IP ip, boolean fire) {
		if (!ips.contains(ip))
			ips.add(ip);
	}

	public void removeIP(IP ip, boolean fire) {
		ips.remove(ip);
	}

	public boolean isIPSelected(IP ip) {
		return ips.contains(ip);
	}
}
