/*
 * Keeps the DMA IP's controllers and configured requests in two lists, each starting empty, and
 * answers lookups by scanning them: a controller by instance name, and requests filtered by
 * peripheral, by memory-to-memory kind or by being generated. Each filter returns a new list in
 * the order of userRequests.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * The DMA IP: its controllers and the requests the project configured.
 */
public class DMAService extends IP {

	protected List<DMAController> controllers = new ArrayList<DMAController>();
	protected List<UserDMARequest> userRequests = new ArrayList<UserDMARequest>();

	public DMAService(String name, String instanceName, String version) {
		super(name, instanceName, version);
	}

	public DMAController getDMAController(String controllerName) {
		// The first controller with a matching instance name wins; null when none matches.
		for (DMAController c : controllers) {
			if (c.getInstanceName().equals(controllerName))
				return c;
		}
		return null;
	}

	public String getDMAControllerClockEnableMode(String controllerName) {
		DMAController c = getDMAController(controllerName);
		// An unknown controller name falls back to the service's own clock enable mode.
		return (c == null) ? getClockEnableMode() : c.getClockEnableMode();
	}

	/**
	 * "hdma_" followed by the request name in lower case.
	 */
	public String getDMAHandle(UserDMARequest request) {
		// A request named "USART1/TX" gives "hdma_usart1_tx".
		return "hdma_" + request.getRequestName().replace("/", "_").toLowerCase();
	}

	public List<UserDMARequest> getUserRequests() {
		return userRequests;
	}

	public List<UserDMARequest> getUserPeripheralRequests(String peripheralName) {
		List<UserDMARequest> result = new ArrayList<UserDMARequest>();
		for (UserDMARequest r : userRequests) {
			// Memory-to-memory requests are left out even when their peripheral name matches;
			// peripheralName must not be null, since equals is called on it.
			if (!r.isMemoryToMemoryTransfer() && peripheralName.equals(r.getPeripheralName()))
				result.add(r);
		}
		return result;
	}

	public List<UserDMARequest> getUserMemoryToMemoryRequests() {
		List<UserDMARequest> result = new ArrayList<UserDMARequest>();
		for (UserDMARequest r : userRequests) {
			if (r.isMemoryToMemoryTransfer())
				result.add(r);
		}
		return result;
	}

	public List<UserDMARequest> getGeneratedRequests() {
		List<UserDMARequest> result = new ArrayList<UserDMARequest>();
		for (UserDMARequest r : userRequests) {
			if (r.isGeneratedRequest())
				result.add(r);
		}
		return result;
	}
}
