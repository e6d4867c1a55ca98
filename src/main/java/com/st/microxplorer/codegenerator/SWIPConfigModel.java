package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Template data of a middleware: its name, the mode generated and the config models of its
 * instances, with the variables they declare.
 */
public class SWIPConfigModel {

    private String ipName;
    private String modeName;
    private List<ConfigModel> configModelList = new ArrayList<ConfigModel>();
    private List<Variable> variables = new ArrayList<Variable>();

    public SWIPConfigModel(String ipName, String modeName) {
        this.ipName = ipName;
        this.modeName = modeName;
    }

    public SWIPConfigModel(SWIPConfigModel other) {
        this(other.ipName, other.modeName);
        configModelList.addAll(other.configModelList);
        variables.addAll(other.variables);
    }

    /**
     * Adds the config models and the variables of the other model that this one lacks.
     */
    public void merge(SWIPConfigModel other) {
        for (ConfigModel model : other.configModelList) {
            if (!configModelList.contains(model)) {
                configModelList.add(model);
            }
        }
        for (Variable var : other.variables) {
            if (!variables.contains(var)) {
                variables.add(var);
            }
        }
    }

    public String getIpName() {
        return ipName;
    }

    public String getModeName() {
        return modeName;
    }

    public List<ConfigModel> getConfigModelList() {
        return configModelList;
    }

    public List<Variable> getVariables() {
        return variables;
    }
}
