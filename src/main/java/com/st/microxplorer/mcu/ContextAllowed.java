package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * The contexts of the MCU an IP runs in.
 */
public class ContextAllowed {

	private IP ip;
	private String couplingGroupName = "";

	public ContextAllowed(IP ip) {
		this.ip = ip;
	}

	public List<Context> getContextsContainingIP() {
		List<Context> list = new ArrayList<Context>();
		for (Context c : ip.getMcu().getContexts()) {
			if (c.isIPSelected(ip))
				list.add(c);
		}
		return list;
	}

	/**
	 * @return the group of IPs that must run in the same context as this one, "" when none
	 */
	public String getCouplingGroupName() {
		return couplingGroupName;
	}

	void setCouplingGroupName(String couplingGroupName) {
		this.couplingGroupName = couplingGroupName;
	}
}
