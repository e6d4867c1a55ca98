package com.st.microxplorer.codegenerator;

/**
 * The statement a library call returns into and its text (the ReturnStatement element of an IP
 * config file).
 */
public class ReturnStatement {

    private String statement;
    private String text;

    public ReturnStatement(String statement, String text) {
        this.statement = statement;
        this.text = text;
    }

    public ReturnStatement(ReturnStatement returnStatement) {
        this.statement = returnStatement.getStatement();
        this.text = returnStatement.getText();
    }

    public String getStatement() {
        return statement;
    }

    public String getText() {
        return text;
    }
}
