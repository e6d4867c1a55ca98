package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * One hardware element to bind into a firmware's device tree: the firmware, the hardware (device)
 * name and device, the binding configuration chosen for it and the pin-control nodes of the
 * generator that target it (each node can be taken once).
 */
public class DTBindInfoDM {

    private DTGenerator dtGenerator;
    private String fwName;
    private String bindedHwName;
    private Device device;
    private DTBindingConfig bindingConfig;
    private List<String> bindControlsList = new ArrayList<String>();
    private List<DTElmtDM> pinCtrls;

    public DTBindInfoDM(DTGenerator dtGenerator, String fwName, String bindedHwName, Device device,
            DTBindingConfig bindingConfig) {
        this.dtGenerator = dtGenerator;
        this.fwName = fwName;
        this.bindedHwName = bindedHwName;
        this.device = device;
        this.bindingConfig = bindingConfig;
    }

    /**
     * The pin-control nodes not yet taken whose node name matches the regular expression.
     */
    public List<DTElmtDM> getPinCtrls(String nodeNameMatcher) {
        List<DTElmtDM> result = new ArrayList<DTElmtDM>();
        for (DTElmtDM node : pinCtrls()) {
            if (((DTInfoElmtDM) node).getPinCtrlNodeName().matches(nodeNameMatcher)) {
                result.add(node);
            }
        }
        return result;
    }

    public void removePinCtrls(List<DTElmtDM> nodes) {
        pinCtrls().removeAll(nodes);
    }

    public boolean getIsDeviceWithPinCtrl() {
        return !pinCtrls().isEmpty();
    }

    private List<DTElmtDM> pinCtrls() {
        if (pinCtrls == null) {
            pinCtrls = new ArrayList<DTElmtDM>();
            if (dtGenerator != null) {
                for (DTInfoElmtDM node : dtGenerator.getSystemPinCtrlNodesList()) {
                    if (node.getTargetedDeviceName().equals(bindedHwName)) {
                        pinCtrls.add(node);
                    }
                }
            }
        }
        return pinCtrls;
    }

    public void setDTGenerator(DTGenerator dtGenerator) {
        this.dtGenerator = dtGenerator;
        this.pinCtrls = null;
    }

    public String getfwName() {
        return fwName;
    }

    public void setFwName(String fwName) {
        this.fwName = fwName;
    }

    public String getBindedHwName() {
        return bindedHwName;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public DTBindingConfig getBindingConfig() {
        return bindingConfig;
    }

    public List<String> getBindControlsList() {
        return bindControlsList;
    }

    public void setBindControlsList(List<String> bindControlsList) {
        this.bindControlsList = bindControlsList;
    }
}
