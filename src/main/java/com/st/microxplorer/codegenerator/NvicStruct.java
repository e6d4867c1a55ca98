/*
 * Holds one interrupt's settings as plain mutable properties with no checks or derived values:
 * each setter stores what it is given, and each getter returns that or the field's default.
 */
package com.st.microxplorer.codegenerator;

/**
 * One interrupt line as the templates write its NVIC set-up: vector name, priorities and the
 * driver that enables it (HAL unless set otherwise).
 */
public class NvicStruct {

    /**
     * Null until set, as is group.
     */
    private String vector;
    private String usedDriver = "HAL";
    /**
     * Priorities are kept as text, so a value such as "5" reaches the templates as written, with
     * no range or number check; both start at "0".
     */
    private String preemptionPriority = "0";
    private String subPriority = "0";
    private String group;
    /**
     * Shared and systemHandler are flags held as text, defaulting to "false", unlike
     * codeInMspInit, which is a real boolean defaulting to true.
     */
    private String shared = "false";
    private String systemHandler = "false";
    private boolean codeInMspInit = true;

    public String getVector() {
        return vector;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }

    public String getUsedDriver() {
        return usedDriver;
    }

    public void setUsedDriver(String usedDriver) {
        this.usedDriver = usedDriver;
    }

    public String getPreemptionPriority() {
        return preemptionPriority;
    }

    public void setPreemptionPriority(String preemptionPriority) {
        this.preemptionPriority = preemptionPriority;
    }

    public String getSubPriority() {
        return subPriority;
    }

    public void setSubPriority(String subPriority) {
        this.subPriority = subPriority;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getShared() {
        return shared;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }

    public String getSystemHandler() {
        return systemHandler;
    }

    public void setSystemHandler(String systemHandler) {
        this.systemHandler = systemHandler;
    }

    public boolean isCodeInMspInit() {
        return codeInMspInit;
    }

    public void setCodeInMspInit(boolean codeInMspInit) {
        this.codeInMspInit = codeInMspInit;
    }
}
