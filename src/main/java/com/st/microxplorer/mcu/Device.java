package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A hardware device of a device tree: an IP of the MCU (or another element of the board), the
 * contexts it is assigned to, its security and boot roles.
 */
public class Device {

	/**
	 * What the device's data model is built from.
	 */
	public enum DeviceDMTypeEnum {
		mxIP, other
	}

	private String name;
	private String typeName;
	private DeviceDMTypeEnum dataModelType;
	private boolean enable;
	private boolean bootable;
	private boolean secure;
	private boolean nonSecure;
	private List<String> ctxtAssignmentsList = new ArrayList<String>();
	// assigned contexts that are runtime contexts
	private int rtCtxtAssignmentNber;

	public Device(String name, String typeName, DeviceDMTypeEnum dataModelType, boolean enable, boolean bootable,
			boolean secure, boolean nonSecure) {
		this.name = name;
		this.typeName = typeName;
		this.dataModelType = dataModelType;
		this.enable = enable;
		this.bootable = bootable;
		this.secure = secure;
		this.nonSecure = nonSecure;
	}

	public void assignContext(String contextName, boolean runtime) {
		ctxtAssignmentsList.add(contextName);
		if (runtime)
			rtCtxtAssignmentNber++;
	}

	/**
	 * Adds the device to the list of each of its contexts (or of the given context group).
	 */
	public void insertInCtxtsMap(Map<String, List<Device>> ctxtsMap, ContextKeyEnum group) {
		List<String> keys = new ArrayList<String>();
		if (group != null)
			keys.add(group.key());
		else
			keys.addAll(ctxtAssignmentsList);
		for (String key : keys) {
			List<Device> list = ctxtsMap.get(key);
			if (list == null) {
				list = new ArrayList<Device>();
				ctxtsMap.put(key, list);
			}
			if (!list.contains(this))
				list.add(this);
		}
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public DeviceDMTypeEnum getDataModelType() {
		return dataModelType;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isBootable() {
		return bootable;
	}

	public boolean getIsSecure() {
		return secure;
	}

	public boolean getIsNonSecure() {
		return nonSecure;
	}

	public List<String> getCtxtAssignmentsList() {
		return ctxtAssignmentsList;
	}

	public int getRtCtxtAssignmentNber() {
		return rtCtxtAssignmentNber;
	}
}
