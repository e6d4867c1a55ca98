package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * A DMA request the project configured: the peripheral request, the stream (or channel) it flows
 * on, its controller and the mode giving its configs.
 */
public class UserDMARequest {

	private String requestName;
	private String peripheralName;
	private String flowName;
	private String controllerName;
	private Mode mode;
	private boolean enabled = true;
	private boolean memoryToMemory;
	private boolean generatedRequest;
	private List<String> configs = new ArrayList<String>();

	public UserDMARequest(String requestName, String peripheralName, String flowName, String controllerName, Mode mode,
			boolean memoryToMemory, boolean generatedRequest) {
		this.requestName = requestName;
		this.peripheralName = peripheralName;
		this.flowName = flowName;
		this.controllerName = controllerName;
		this.mode = mode;
		this.memoryToMemory = memoryToMemory;
		this.generatedRequest = generatedRequest;
	}

	public String getRequestName() {
		return requestName;
	}

	public String getPeripheralName() {
		return peripheralName;
	}

	public String getFlowName() {
		return flowName;
	}

	public String getDMAControllerName() {
		return controllerName;
	}

	public Mode getMode() {
		return mode;
	}

	public List<String> getConfigs() {
		return configs;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isMemoryToMemoryTransfer() {
		return memoryToMemory;
	}

	public boolean isGeneratedRequest() {
		return generatedRequest;
	}

	/**
	 * An error condition of the request: true when the expression holds for the request's
	 * controller.
	 */
	public boolean checkErrorCondition(String expression) {
		return (mode != null) && mode.getIP().parser.checkCondition(expression, mode.getIP(), null);
	}
}
