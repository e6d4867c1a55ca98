package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A device of the device tree, made by a DeviceConfig from the IP instance it matched: its name
 * ("uart4"), its type ("uart") and the contexts the project assigns the IP to.
 */
public class Device {

	/** What a device is made from. */
	public enum DeviceDMTypeEnum {
		mxIP
	}

	private String name;
	private String typeName;
	private IP ip;
	private List<String> ctxtAssignmentsList;
	// the assigned contexts that belong to the runtime group
	private List<String> rtCtxtAssignmentsList;

	public Device(String name, String typeName, IP ip, List<String> ctxtAssignmentsList, List<String> rtCtxtAssignmentsList) {
		this.name = name;
		this.typeName = typeName;
		this.ip = ip;
		this.ctxtAssignmentsList = ctxtAssignmentsList;
		this.rtCtxtAssignmentsList = rtCtxtAssignmentsList;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public DeviceDMTypeEnum getDataModelType() {
		return DeviceDMTypeEnum.mxIP;
	}

	/**
	 * @return the IP instance the device is made from
	 */
	public IP getDataModel() {
		return ip;
	}

	public List<String> getCtxtAssignmentsList() {
		return ctxtAssignmentsList;
	}

	public int getRtCtxtAssignmentNber() {
		return rtCtxtAssignmentsList.size();
	}

	/**
	 * A device is enabled when its IP is used and assigned to a context.
	 */
	public boolean isEnable() {
		return ip.isUsed() && !ctxtAssignmentsList.isEmpty();
	}

	public boolean isBootable() {
		return isEnable() && ctxtAssignmentsList.contains(ContextKeyEnum.NameBootLoader.key());
	}

	public boolean getIsSecure() {
		return ctxtAssignmentsList.contains(ContextKeyEnum.NameA7S.key());
	}

	public boolean getIsNonSecure() {
		return ctxtAssignmentsList.contains(ContextKeyEnum.NameA7NS.key());
	}

	/**
	 * Adds the device to the list of each context it is assigned to.
	 * @param ctxtsMap devices per context name
	 * @param group null for all assigned contexts, GroupShortNameRT for the runtime ones only
	 */
	public void insertInCtxtsMap(Map<String, List<Device>> ctxtsMap, ContextKeyEnum group) {
		List<String> ctxts = (group == ContextKeyEnum.GroupShortNameRT) ? rtCtxtAssignmentsList : ctxtAssignmentsList;
		for (String ctxt : ctxts) {
			List<Device> devices = ctxtsMap.get(ctxt);
			if (devices == null) {
				devices = new ArrayList<Device>();
				ctxtsMap.put(ctxt, devices);
			}
			devices.add(this);
		}
	}
}
