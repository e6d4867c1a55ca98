/*
 * Holds one master DMA request: its request name, its flow name and a mode, which may be null and
 * which filters the request out of the code generator's set.
 */
package com.st.microxplorer.mcu;

/**
 * A request of the master DMA.
 */
public class MDMARequest {

	private String requestName;
	private String flowName;
	private Mode mode;

	public MDMARequest(String requestName, String flowName, Mode mode) {
		this.requestName = requestName;
		this.flowName = flowName;
		this.mode = mode;
	}

	public String getRequestName() {
		return requestName;
	}

	/**
	 * Joins both names with an underscore, so request "REQ" and flow "FLOW" give "REQ_FLOW";
	 * MDMAService lowercases this into the handle name "hmdma_req_flow".
	 */
	public String getFullRequestName() {
		return requestName + "_" + flowName;
	}

	public String getFlowName() {
		return flowName;
	}

	public Mode getMode() {
		return mode;
	}
}
