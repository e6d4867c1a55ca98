package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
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
}
