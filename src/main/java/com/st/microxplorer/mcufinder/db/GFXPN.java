package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A part (MCU reference name) of the GFX selector database and the GFX configurations it supports.
 */
public class GFXPN {

	private String name;
	private final List<GFXConfiguration> listOfConfig = new ArrayList<GFXConfiguration>();

	public GFXPN(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addConfig(GFXConfiguration config) {
		listOfConfig.add(config);
	}

	public List<GFXConfiguration> getListOfConfig() {
		return listOfConfig;
	}
}
