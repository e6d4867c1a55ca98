package com.st.microxplorer.plugin;

/**
 * Supplier of the colours of a plugin's panels, handed to the panel rows it creates.
 */
public interface IPluginColorsManager {
}
