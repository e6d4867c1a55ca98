package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * An execution context of the MCU (a core, or a part of one).
 */
public class Context {

	private String name;
	public String mCore;
	// IPs that run in this context, and those it initializes (":I" in the project's "<context>.IPs")
	private List<IP> ips = new ArrayList<IP>();
	List<IP> initializedIps = new ArrayList<IP>();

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

	/**
	 * The IPs assigned to this context; the one context of a single-context MCU runs every IP.
	 */
	public List<IP> getIPs(boolean usedOnly) {
		if (mcu.getContexts().size() == 1)
			return usedOnly ? mcu.getInUseIPs() : mcu.getListOfIP();
		List<IP> result = new ArrayList<IP>();
		for (IP ip : ips) {
			if (!usedOnly || ip.isUsed())
				result.add(ip);
		}
		return result;
	}

	public List<String> getIPsInstances(boolean usedOnly) {
		List<String> result = new ArrayList<String>();
		for (IP ip : getIPs(usedOnly))
			result.add(ip.getInstanceName());
		return result;
	}

	/**
	 * The one context of a single-context MCU initializes the IPs it runs, the others those marked so.
	 */
	public boolean isInitializerContext(IP ip) {
		return (mcu.getContexts().size() == 1) ? getIPs(false).contains(ip) : initializedIps.contains(ip);
	}

	public void addIP(IP ip, boolean fire) {
		if (!ips.contains(ip))
			ips.add(ip);
	}

	public void removeIP(IP ip, boolean fire) {
		ips.remove(ip);
		initializedIps.remove(ip);
	}

	public boolean isIPSelected(IP ip) {
		return ips.contains(ip);
	}
}
