package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Device Tree Bind Info DM: a hardware part (device or named section) to bind for a firmware,
 * with the binding config chosen for it, the bind controls of the DTS and the pin control nodes
 * of the device still to place.
 */
public class DTBindInfoDM {

	private DTGenerator dtGenerator = null;
	private String fwName = null;
	private String bindedHwName = null;
	private Device device = null;
	private DTBindingConfig bindingConfig = null;
	private List<String> bindControlsList = new ArrayList<String>();

	// pin control nodes of the binded HW not placed yet
	private List<DTElmtDM> pinCtrlsList = new ArrayList<DTElmtDM>();
	private boolean isDeviceWithPinCtrl = false;

	public DTBindInfoDM(DTGenerator pDTGenerator, String pFwName, String pBindedHwName,
			Device pDevice, DTBindingConfig pBindingConfig) {
		this.fwName = pFwName;
		this.bindedHwName = pBindedHwName;
		this.device = pDevice;
		this.bindingConfig = pBindingConfig;
		setDTGenerator(pDTGenerator);
	}

	/**
	 * Takes the system pin control nodes targeting the binded HW from the generator.
	 */
	public void setDTGenerator(DTGenerator pDTGenerator) {
		this.dtGenerator = pDTGenerator;
		this.pinCtrlsList.clear();
		if (pDTGenerator != null) {
			for (DTInfoElmtDM pinCtrl : pDTGenerator.getSystemPinCtrlNodesList()) {
				if (this.bindedHwName.equals(pinCtrl.getTargetedDeviceName())) {
					this.pinCtrlsList.add(pinCtrl);
				}
			}
		}
		this.isDeviceWithPinCtrl = (this.device != null) && !this.pinCtrlsList.isEmpty();
	}

	public String getfwName() {
		return this.fwName;
	}

	public void setFwName(String pFwName) {
		this.fwName = pFwName;
	}

	public String getBindedHwName() {
		return this.bindedHwName;
	}

	public Device getDevice() {
		return this.device;
	}

	public void setDevice(Device pDevice) {
		this.device = pDevice;
	}

	public DTBindingConfig getBindingConfig() {
		return this.bindingConfig;
	}

	public List<String> getBindControlsList() {
		return this.bindControlsList;
	}

	public void setBindControlsList(List<String> pBindControlsList) {
		this.bindControlsList = pBindControlsList;
	}

	/**
	 * @return true when the device has pin control nodes
	 */
	public boolean getIsDeviceWithPinCtrl() {
		return this.isDeviceWithPinCtrl;
	}

	/**
	 * @param pNodeNameMatcher regular expression on the pin control node names
	 * @return the pin control nodes not placed yet whose name matches
	 */
	public List<DTElmtDM> getPinCtrls(String pNodeNameMatcher) {
		List<DTElmtDM> found = new ArrayList<DTElmtDM>();
		for (DTElmtDM pinCtrl : this.pinCtrlsList) {
			if (((DTInfoElmtDM) pinCtrl).getPinCtrlNodeName().matches(pNodeNameMatcher)) {
				found.add(pinCtrl);
			}
		}
		return found;
	}

	public void removePinCtrls(List<DTElmtDM> pPinCtrlsList) {
		this.pinCtrlsList.removeAll(pPinCtrlsList);
	}
}
