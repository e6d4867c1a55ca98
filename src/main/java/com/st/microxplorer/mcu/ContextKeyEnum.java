package com.st.microxplorer.mcu;

/**
 * Names of the contexts of an MPU part, the generation types of their firmwares and the short
 * name of the group of runtime contexts, as the MCU descriptions give them.
 */
public enum ContextKeyEnum {
	NameBootLoader("BootLoader"),
	NameA7S("CortexA7S"),
	NameA7NS("CortexA7NS"),
	NameM4("CortexM4"),
	GenTypeUBOOT("u-boot"),
	GenTypeTFA("tf-a"),
	GenTypeSP_MIN("sp_min"),
	GenTypeLINUX("linux"),
	GenTypeCUBE("cube"),
	GroupShortNameRT("RT");

	private final String key;

	ContextKeyEnum(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
}
