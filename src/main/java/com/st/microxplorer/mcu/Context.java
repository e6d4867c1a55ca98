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
