package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * The master DMA IP and its request sets.
 */
public class MDMAService extends DMAService {

	private List<MDMARequestSet> requestSets = new ArrayList<MDMARequestSet>();

	public MDMAService(String name, String instanceName, String version) {
		super(name, instanceName, version);
	}

	public List<MDMARequestSet> getMdmaRequestSets() {
		return requestSets;
	}

	/**
	 * The IP whose set holds the request.
	 */
	public IP getAssociatedIP(MDMARequest request) {
		for (MDMARequestSet set : requestSets) {
			if (set.getRequests().contains(request))
				return mcu.getIP(set.getPeripheral());
		}
		return null;
	}

	public String getDMAHandle(MDMARequest request) {
		return "hmdma_" + request.getFullRequestName().toLowerCase();
	}
}
