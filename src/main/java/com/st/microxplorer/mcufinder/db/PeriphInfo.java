package com.st.microxplorer.mcufinder.db;

import java.io.Serializable;

/**
 * A peripheral of an MCU or a board (name, number of instances), or a request for a peripheral
 * (name, minimum number of instances).
 */
public class PeriphInfo implements Comparable<PeriphInfo>, Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private int maxOccur;
	private final int requestedOccur;
	// true for a request of at least one instance
	public boolean isRequested;

	public PeriphInfo(String name, int maxOccur, int requestedOccur) {
		this.name = name;
		this.maxOccur = maxOccur;
		this.requestedOccur = requestedOccur;
		this.isRequested = requestedOccur > 0;
	}

	public String getName() {
		return name;
	}

	public int getMaxOccur() {
		return maxOccur;
	}

	public void setMaxOccur(int maxOccur) {
		this.maxOccur = maxOccur;
	}

	public int getRequestedOccur() {
		return requestedOccur;
	}

	@Override
	public int compareTo(PeriphInfo other) {
		return name.compareToIgnoreCase(other.name);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
