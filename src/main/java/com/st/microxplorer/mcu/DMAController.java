package com.st.microxplorer.mcu;

/**
 * A DMA controller (DMA1, DMA2...) of a DMA service.
 */
public class DMAController extends IP {

	public DMAController(String name, String instanceName, String version) {
		super(name, instanceName, version);
	}

	public String getDmaName() {
		return instanceName;
	}

	/**
	 * Only the device tree uses this controller (never on the parts of this database).
	 */
	public boolean hasOnlyDeviceTreeContext() {
		return false;
	}
}
