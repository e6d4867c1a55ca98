package com.st.microxplorer.mcu;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How devices are made from the IPs of the MCU: the IPs whose name matches the matcher become
 * devices of the given type.
 */
public class DeviceConfig {

	private String matcherMxDM;
	private String typeName;

	public DeviceConfig(String matcherMxDM, String typeName) {
		this.matcherMxDM = matcherMxDM;
		this.typeName = typeName;
	}

	public String getMatcherMxDM() {
		return matcherMxDM;
	}

	/**
	 * One device per IP matching the matcher, by instance name; the IPs used are added to found.
	 */
	public Map<String, Device> createDevice(List<IP> ips, HashSet<IP> found) {
		Map<String, Device> devices = new LinkedHashMap<String, Device>();
		for (IP ip : ips) {
			if (ip.getInstanceName().matches(matcherMxDM)) {
				devices.put(ip.getInstanceName(), new Device(ip.getInstanceName().toLowerCase(), typeName,
						Device.DeviceDMTypeEnum.mxIP, ip.isUsed(), false, false, true));
				found.add(ip);
			}
		}
		return devices;
	}
}
