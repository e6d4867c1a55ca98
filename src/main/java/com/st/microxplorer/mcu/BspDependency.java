package com.st.microxplorer.mcu;

/**
 * How a BSP dependency of a middleware is solved (the component chosen for it).
 */
public class BspDependency {

	private String solution;

	public BspDependency(String solution) {
		this.solution = solution;
	}

	public String getSolution() {
		return solution;
	}

	private String bspName;

	public BspDependency(String bspName, String solution) {
		this(solution);
		this.bspName = bspName;
	}

	public String getBspName() {
		return bspName;
	}
}
