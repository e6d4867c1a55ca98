package com.st.microxplorer.codegenerator;

/**
 * A named value handed to a template (a global variable of the generated file) or a C variable to
 * declare (name and type text). Mirrors the Defines element of an IP config file: Name, Value,
 * Type and Condition.
 */
public class Variable {

    private String name;
    private String value;
    private String type;
    private String condition = "";
    private String generiqueType = "";
    private String instanceValue;
    private int arraySize = 0;

    public Variable(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public Variable(String name, String value, String type) {
        this(name, value);
        this.type = type;
    }

    /**
     * Same name and same value.
     */
    public boolean equalVars(Variable var) {
        return var != null && equal(name, var.getName()) && equal(value, var.getValue());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Variable && equalVars((Variable) obj);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getGeneriqueType() {
        return generiqueType;
    }

    public void setGeneriqueType(String generiqueType) {
        this.generiqueType = generiqueType;
    }

    public String getInstanceValue() {
        return instanceValue;
    }

    public void setInstanceValue(String instanceValue) {
        this.instanceValue = instanceValue;
    }

    public int getArraySize() {
        return arraySize;
    }

    public void setArraySize(int arraySize) {
        this.arraySize = arraySize;
    }
}
