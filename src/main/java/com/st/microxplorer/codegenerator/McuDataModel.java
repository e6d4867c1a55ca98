package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;



/**
 * Project-wide data put in every data model under "configs": the core generated for, the project
 * name and, for a device tree, the part numbers and the pin-control nodes per voltage bank (normal
 * bank "NoZ", Z bank "Z").
 */
public class McuDataModel {

    private String core;
    private String projectName = "";
    private String socRPN = "";
    private String socDtRPN = "";
    private TreeMap<String, ArrayList<String>> ipPinCtrlNodesNoZ = new TreeMap<String, ArrayList<String>>();
    private TreeMap<String, ArrayList<String>> ipPinCtrlNodesZ = new TreeMap<String, ArrayList<String>>();
    private ArrayList<String> ipInstanceListNoZ = new ArrayList<String>();
    private ArrayList<String> ipInstanceListZ = new ArrayList<String>();
    private ArrayList<String> ipInstanceListExtraNodeNoZ = new ArrayList<String>();
    private ArrayList<String> ipInstanceListExtraNodeZ = new ArrayList<String>();

    public McuDataModel(String core) {
        this.core = core;
        loadDTData();
    }

    public String getCore() {
        return core;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSocRPN() {
        return socRPN;
    }

    public String getSocDtRPN() {
        return socDtRPN;
    }

    public TreeMap<String, ArrayList<String>> getIpPinCtrlNodesNoZ() {
        return ipPinCtrlNodesNoZ;
    }

    public TreeMap<String, ArrayList<String>> getIpPinCtrlNodesZ() {
        return ipPinCtrlNodesZ;
    }

    public ArrayList<String> getIpInstanceListNoZ() {
        return ipInstanceListNoZ;
    }

    public ArrayList<String> getIpInstanceListZ() {
        return ipInstanceListZ;
    }

    public ArrayList<String> getIpInstanceListExtraNodeNoZ() {
        return ipInstanceListExtraNodeNoZ;
    }

    public ArrayList<String> getIpInstanceListExtraNodeZ() {
        return ipInstanceListExtraNodeZ;
    }

    // ---- device-tree data ----

    // pins of each pin-control node: port, number, af, signal
    private TreeMap<String, List<Map<String, String>>> pinCtrlPins = new TreeMap<String, List<Map<String, String>>>();

    /**
     * Pins of each pin-control node, in the order of the pin-out: "port" ("G"), "number" ("11"),
     * "af" ("AF6") and "signal" ("UART4_TX").
     */
    public TreeMap<String, List<Map<String, String>>> getPinCtrlPins() {
        return pinCtrlPins;
    }

    /**
     * Part numbers and pin-control nodes of the loaded MCU: socRPN is its name without package and
     * temperature range ("STM32MP157CAAx" gives "STM32MP157C"), socDtRPN that without its last
     * letter ("STM32MP157"). Each used IP instance with signals on pins gets the node
     * "&lt;instance&gt;_pins_mx" for its pins of the normal banks and "&lt;instance&gt;_pins_z_mx" for
     * those of bank Z; a signal needs its alternate function in the GPIO mode file
     * (PinSignal Pin, Signal, AF).
     */
    private void loadDTData() {
        Mcu mcu = MxSystem.getMxMcu();
        if (mcu == null || mcu.getName().length() < 4) {
            return;
        }
        socRPN = mcu.getName().substring(0, mcu.getName().length() - 3);
        socDtRPN = socRPN.substring(0, socRPN.length() - 1);

        GPIOService gpio = mcu.getGpioService();
        for (Pin pin : mcu.getPins()) {
            Signal signal = pin.getCurrentSignal();
            String af = (signal == null || gpio == null) ? null : gpio.getAlternateFunction(pin.getName(), signal.getName());
            if (af == null) {
                continue;
            }
            String device = signal.getIpInstanceName().toLowerCase();
            boolean bankZ = pin.getName().startsWith("PZ");
            String node = device + (bankZ ? "_pins_z_mx" : "_pins_mx");
            TreeMap<String, ArrayList<String>> nodes = bankZ ? ipPinCtrlNodesZ : ipPinCtrlNodesNoZ;
            ArrayList<String> instances = bankZ ? ipInstanceListZ : ipInstanceListNoZ;
            if (!nodes.containsKey(device)) {
                nodes.put(device, new ArrayList<String>());
            }
            if (!nodes.get(device).contains(node)) {
                nodes.get(device).add(node);
                instances.add(node);
                pinCtrlPins.put(node, new ArrayList<Map<String, String>>());
            }
            Map<String, String> pinDesc = new LinkedHashMap<String, String>();
            pinDesc.put("port", pin.getName().substring(1, 2));
            pinDesc.put("number", pin.getName().substring(2).replaceAll("[^0-9].*", ""));
            pinDesc.put("af", "AF" + af);
            pinDesc.put("signal", signal.getName());
            pinCtrlPins.get(node).add(pinDesc);
        }
    }
}
