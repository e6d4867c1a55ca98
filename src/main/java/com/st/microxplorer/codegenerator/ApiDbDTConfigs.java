package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.DeviceConfig;
import com.st.microxplorer.mcu.Mcu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reader of the device-tree configurations of the database (mcu/config/DTConfig/DTConfigs.xml):
 * device configs, generation configs and bindings. The database has no device-tree part yet, so
 * loading reports the missing file and the lists stay empty.
 */
public class ApiDbDTConfigs {

    private Mcu mcu;
    private DTDbFeaturesListDM dbFeaturesList = new DTDbFeaturesListDM();
    private List<DeviceConfig> deviceConfigsList = new ArrayList<DeviceConfig>();
    private List<String> deviceMatcherMxDMsList = new ArrayList<String>();
    private List<DTGenConfig> dtGenConfigsList = new ArrayList<DTGenConfig>();

    public ApiDbDTConfigs(Mcu mcu) {
        this.mcu = mcu;
    }

    /**
     * @return null when loaded, else the error
     */
    public String loadConfigs(String path) {
        return check(path);
    }

    /**
     * @return null when loaded, else the error
     */
    public String loadDTGenConfigs(String path) {
        return check(path);
    }

    private String check(String path) {
        if (!new File(path).isFile()) {
            return "Device-tree configuration not found for " + mcu.getName() + ": " + path;
        }
        return "Device-tree configuration not readable: " + path;
    }

    public DTDbFeaturesListDM getDbFeaturesList() {
        return dbFeaturesList;
    }

    public List<DeviceConfig> getDeviceConfigsList() {
        return deviceConfigsList;
    }

    public List<String> getDeviceMatcherMxDMsList() {
        return deviceMatcherMxDMsList;
    }

    public List<DTGenConfig> getDtGenConfigsList() {
        return dtGenConfigsList;
    }

    /**
     * The binding of a firmware for a device type (none without a device-tree database).
     */
    public DTBindingElmt getBinding(String fwName, String bindingName) {
        return null;
    }
}
