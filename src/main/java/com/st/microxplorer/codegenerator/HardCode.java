package com.st.microxplorer.codegenerator;

/**
 * Text written as it is in the body of a library call (the HardCode element of an IP config file).
 */
public class HardCode {

    private String text;

    public HardCode(String text) {
        this.text = text;
    }

    public HardCode(HardCode hardCode) {
        this.text = hardCode.getText();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
