package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * The master DMA requests of one peripheral (or of the memory-to-memory transfers).
 */
public class MDMARequestSet {

	private String peripheral;
	private boolean mdmaRequest;
	private List<MDMARequest> requests = new ArrayList<MDMARequest>();

	public MDMARequestSet(String peripheral, boolean mdmaRequest) {
		this.peripheral = peripheral;
		this.mdmaRequest = mdmaRequest;
	}

	public String getPeripheral() {
		return peripheral;
	}

	public List<MDMARequest> getRequests() {
		return requests;
	}

	public boolean isMdmaRequest() {
		return mdmaRequest;
	}

	/**
	 * The set as the code generator uses it: the requests that have a mode.
	 */
	public MDMARequestSet updateRequestSetForCodeGenerator() {
		MDMARequestSet result = new MDMARequestSet(peripheral, mdmaRequest);
		for (MDMARequest r : requests) {
			if (r.getMode() != null)
				result.requests.add(r);
		}
		return result;
	}
}
