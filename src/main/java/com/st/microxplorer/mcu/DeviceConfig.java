package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A device config of the device-tree database: the IP instances it matches (a regular expression
 * on their names), the device name made from a match (its replacement, lower-cased) and the
 * device type. The contexts of a device are those of the MCU its IP instance is assigned to.
 */
public class DeviceConfig {

	static final Logger log = Logger.getLogger(DeviceConfig.class.getName());

	private String matcherMxDM;
	private String matchToName;
	private String typeName;
	// context name -> group short name, in the order of the MCU description
	private Map<String, String> contextGroups;

	public DeviceConfig(String matcherMxDM, String matchToName, String typeName, Map<String, String> contextGroups) {
		this.matcherMxDM = matcherMxDM;
		this.matchToName = matchToName;
		this.typeName = typeName;
		this.contextGroups = contextGroups;
	}

	public String getMatcherMxDM() {
		return matcherMxDM;
	}

	/**
	 * Makes a device of each IP instance the matcher matches.
	 * @param notFoundDMs IP instances still free for devices
	 * @param foundDMs receives the IP instances matched
	 * @return the new devices by name
	 */
	public Map<String, Device> createDevice(List<IP> notFoundDMs, HashSet<IP> foundDMs) {
		Map<String, Device> devices = new LinkedHashMap<String, Device>();
		for (IP ip : notFoundDMs) {
			String instanceName = ip.getInstanceName();
			if (!instanceName.matches(matcherMxDM))
				continue;
			String name = (matchToName == null || matchToName.isEmpty()) ? instanceName
					: instanceName.replaceAll(matcherMxDM, matchToName);
			name = name.toLowerCase();
			List<String> ctxts = new ArrayList<String>();
			List<String> rtCtxts = new ArrayList<String>();
			for (Map.Entry<String, String> ctxt : contextGroups.entrySet()) {
				Context context = MxSystem.getMxMcu().getContext(ctxt.getKey());
				if (context.isIPSelected(ip)) {
					ctxts.add(ctxt.getKey());
					if (ContextKeyEnum.GroupShortNameRT.key().equals(ctxt.getValue()))
						rtCtxts.add(ctxt.getKey());
				}
			}
			log.trace("device " + name + " made of " + instanceName + " - contexts " + ctxts);
			devices.put(name, new Device(name, typeName, ip, ctxts, rtCtxts));
			foundDMs.add(ip);
		}
		return devices;
	}
}
