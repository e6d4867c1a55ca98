/*
 * Caches IP config data by target name for the MCU whose name is captured at construction, so a
 * caller can compare getTargetMcu with the current MCU before reusing the cache. Each target is
 * registered once in ipList. Includes and parsed configs are kept in maps keyed by target, and a
 * later put for the same target replaces the earlier entry.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.ApiDbIPConfig;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IP config files already read for one MCU (the MCU loaded when the cache is made): the
 * targets read, their include files and their parsed files.
 */
public class ConfigCacheType {

    private String targetMcu;
    private List<String> ipList = new ArrayList<String>();
    private Map<String, List<String>> ipIncludes = new HashMap<String, List<String>>();
    private Map<String, ApiDbIPConfig> dbConfigList = new HashMap<String, ApiDbIPConfig>();

    public ConfigCacheType() {
        Mcu mcu = MxSystem.getMxMcu();
        // With no MCU loaded, or an MCU without a name, the target is the empty string.
        targetMcu = (mcu != null && mcu.getName() != null) ? mcu.getName() : "";
    }

    public String getTargetMcu() {
        return targetMcu;
    }

    public boolean isAvailableConfig(String target) {
        return ipList.contains(target);
    }

    public void addIpList(String target) {
        if (!ipList.contains(target)) {
            ipList.add(target);
        }
    }

    public void addIpIncludes(String target, List<String> includes) {
        ipIncludes.put(target, includes);
    }

    public Map<String, List<String>> getIpIncludes() {
        return ipIncludes;
    }

    public void addDbConfigList(ApiDbIPConfig config) {
        dbConfigList.put(config.getTarget(), config);
    }

    public ApiDbIPConfig getDbConfigList(String target) {
        return dbConfigList.get(target);
    }
}
