package com.st.microxplorer.mcu;

/**
 * The DMA request multiplexer IP.
 */
public class DMAMuxService extends IP {

	public DMAMuxService(String name, String instanceName, String version) {
		super(name, instanceName, version);
	}
}
