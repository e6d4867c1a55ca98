package com.st.microxplorer.mcu;

/**
 * Names of the contexts, context groups and firmware kinds of a device-tree project.
 */
public enum ContextKeyEnum {
	NameA7NS("CortexA7NS"), NameA7S("CortexA7S"), NameM4("CortexM4"), NameBootLoader("BootLoader"),
	GroupShortNameRT("RT"),
	GenTypeLINUX("LINUX"), GenTypeCUBE("CUBE"), GenTypeUBOOT("UBOOT"), GenTypeTFA("TFA"), GenTypeSP_MIN("SP_MIN");

	private final String key;

	ContextKeyEnum(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
}
