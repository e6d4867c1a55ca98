package com.st.microxplorer.codegenerator;

/**
 * One HAL define and the LL define that replaces it, valid where its condition holds.
 */
public class HALvsLLItem {

    private String oldValue;
    private String newValue;
    private String condition;

    public HALvsLLItem(String oldValue, String newValue, String condition) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.condition = condition;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getCondition() {
        return condition;
    }
}
