package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * A software component an IP config brings into the project (the RefComponent element of an IP
 * config file): class, group and version, its files and its sub-components.
 */
public class RefComponent {

    private String cClass;
    private String cgroup;
    private String cVersion;
    private List<MwFile> files = new ArrayList<MwFile>();
    private List<SubComponent> subComponents = new ArrayList<SubComponent>();

    public RefComponent(String cClass, String cgroup, String cVersion) {
        this.cClass = cClass;
        this.cgroup = cgroup;
        this.cVersion = cVersion;
    }

    public String getcClass() {
        return cClass;
    }

    public String getCgroup() {
        return cgroup;
    }

    public String getcVersion() {
        return cVersion;
    }

    public List<MwFile> getFiles() {
        return files;
    }

    public void setFiles(List<MwFile> files) {
        this.files = files;
    }

    public List<SubComponent> getSubComponents() {
        return subComponents;
    }

    public void setSubComponents(List<SubComponent> subComponents) {
        this.subComponents = subComponents;
    }
}
