package com.st.microxplorer.codegenerator;

/**
 * A bind definition of a device-tree generation config: the firmware names (regular expression)
 * it applies to.
 */
public class DTBindConfig {

    private String matcherFw = "";

    public DTBindConfig(String matcherFw) {
        this.matcherFw = matcherFw == null ? "" : matcherFw;
    }

    public String getMatcherFw() {
        return matcherFw;
    }
}
