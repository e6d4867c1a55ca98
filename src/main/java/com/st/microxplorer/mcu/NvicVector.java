package com.st.microxplorer.mcu;

/**
 * An interrupt line of the NVIC: its IRQ name, the IP instance it serves, the HAL handler its IRQ
 * handler calls, whether it is a Cortex system handler, and the set-up of the project (enabled,
 * priorities). The code generator sets the handle of the IP the handler works on.
 */
public class NvicVector {

	private String name;
	private String ipName;
	private String halHandler;
	private boolean systemHandler;
	private boolean enable;
	private int preemptionPriority;
	private int subPriority;
	private String ipHandle;

	public NvicVector(String name, String ipName, String halHandler, boolean systemHandler) {
		this.name = name;
		this.ipName = ipName;
		this.halHandler = halHandler;
		this.systemHandler = systemHandler;
		// system handlers are always enabled
		this.enable = systemHandler;
	}

	public String getName() {
		return name;
	}

	public String getIpName() {
		return ipName;
	}

	public String getHalHandler() {
		return halHandler;
	}

	public boolean isSystemHandler() {
		return systemHandler;
	}

	public boolean getEnable() {
		return enable;
	}

	public boolean isEnabled() {
		return enable;
	}

	void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getInterruptPreemptionPriority() {
		return preemptionPriority;
	}

	public int getInterruptSubPriority() {
		return subPriority;
	}

	void setPriorities(int preemptionPriority, int subPriority) {
		this.preemptionPriority = preemptionPriority;
		this.subPriority = subPriority;
	}

	/**
	 * Every enabled vector gets its IRQ handler in the interrupt file.
	 */
	public boolean isIrqHandlerGenerated() {
		return true;
	}

	/**
	 * The NVIC set-up of an IP's interrupt is made in its MSP init.
	 */
	public boolean isCodeOutsideMspInit() {
		return false;
	}

	public boolean isHalUsed() {
		return true;
	}

	public boolean isSharedVector() {
		return false;
	}

	public String getIpHandle() {
		return ipHandle;
	}

	public void setIpHandle(String ipHandle) {
		this.ipHandle = ipHandle;
	}
}
