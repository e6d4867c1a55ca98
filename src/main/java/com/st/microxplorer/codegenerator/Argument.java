/*
 * Holds one call argument as a tree: a leaf carries a value string, and a struct carries its
 * sub-arguments in order. Values are set from outside through setValue or setArgumentValue.
 * argStatus then walks the tree bottom-up and stores each node's status. isEqualTo and
 * getGlobalArguments recurse through the same tree depth first, and the copy constructor
 * duplicates the whole tree so that a copy can be filled without touching the source.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * One argument of a library call (the Argument element of an IP config file). A struct argument
 * holds its fields as sub-arguments; a plain argument takes its value from the IP parameter it
 * names, or from a fixed value.
 */
public class Argument {

    private String name;
    /**
     * Starts null, unlike the other string fields, which start empty; argStatus reads null as no
     * value and gives "KO".
     */
    private String value;
    private String genericType = "";
    private String typeName = "";
    private String context = "";
    private String arraySize = "";
    private String parameterName = "";
    private String mergeCondition = "";
    private String condition = "";
    private String comment = "";
    private boolean addressOf = false;
    private String variableName;
    /**
     * Holds the last result stored by argStatus and stays "OK" until that runs, so read it only
     * after argStatus.
     */
    private String status = "OK";
    /**
     * The sub-arguments are kept in declaration order, and isEqualTo depends on that order because
     * it compares them pairwise.
     */
    private List<Argument> argument = new ArrayList<Argument>();

    public Argument() {
    }

    public Argument(String name, String genericType, String typeName, String context, String arraySize,
            String parameterName, String mergeCondition, String condition, String comment, boolean addressOf) {
        this.name = name;
        this.genericType = genericType;
        this.typeName = typeName;
        this.context = context;
        this.arraySize = arraySize;
        this.parameterName = parameterName;
        this.mergeCondition = mergeCondition;
        this.condition = condition;
        this.comment = comment;
        this.addressOf = addressOf;
    }

    /**
     * Deep copy: the sub-arguments are copied too.
     */
    public Argument(Argument other) {
        this.name = other.name;
        this.value = other.value;
        this.genericType = other.genericType;
        this.typeName = other.typeName;
        this.context = other.context;
        this.arraySize = other.arraySize;
        this.parameterName = other.parameterName;
        this.mergeCondition = other.mergeCondition;
        this.condition = other.condition;
        this.comment = other.comment;
        this.addressOf = other.addressOf;
        this.variableName = other.variableName;
        this.status = other.status;
        // Each sub-argument goes through this constructor too, so the copy shares no list or node
        // with the source.
        for (Argument sub : other.argument) {
            this.argument.add(new Argument(sub));
        }
    }

    /**
     * Sets and returns the status: a struct is "KO" when one of its fields is, a plain argument
     * is "KO" without value, "NULL" for the no-value mark "__NULL", "OK" otherwise.
     */
    public String argStatus(String ipName) {
        // The loop checks every field with no early break, so each sub-argument's own status is
        // refreshed. A field marked "NULL" does not make the struct "KO".
        if (!argument.isEmpty()) {
            status = "OK";
            for (Argument sub : argument) {
                if (sub.argStatus(ipName).equals("KO")) {
                    status = "KO";
                }
            }
        } else if (value == null) {
            status = "KO";
        } else if (value.equals("__NULL")) {
            status = "NULL";
        } else {
            status = "OK";
        }
        return status;
    }

    /**
     * Same name, same value and equal fields.
     */
    public boolean isEqualTo(Argument other) {
        // Only name, value and the field tree are compared, not type, condition or the other
        // attributes. The sizes are checked first so the pairwise loop never indexes past the
        // other list. Fields in a different order compare unequal.
        if (other == null || !same(name, other.name) || !same(value, other.value)
                || argument.size() != other.argument.size()) {
            return false;
        }
        for (int i = 0; i < argument.size(); i++) {
            if (!argument.get(i).isEqualTo(other.argument.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * This argument followed by all its fields, at every depth.
     */
    public List<Argument> getGlobalArguments() {
        List<Argument> result = new ArrayList<Argument>();
        // The list is in pre-order: for a struct A with fields B (which has field C) and D, it is
        // A, B, C, D.
        result.add(this);
        for (Argument sub : argument) {
            result.addAll(sub.getGlobalArguments());
        }
        return result;
    }

    public Argument getSubArgument(String subName) {
        for (Argument sub : argument) {
            // The first field with that name wins; the method returns null when none matches.
            if (sub.getName().equals(subName)) {
                return sub;
            }
        }
        return null;
    }

    public void addArgument(Argument sub) {
        argument.add(sub);
    }

    public List<Argument> getArgument() {
        return argument;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setArgumentValue(String value) {
        this.value = value;
    }

    public String getGenericType() {
        return genericType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContext() {
        return context;
    }

    public String getArraySize() {
        return arraySize;
    }

    /**
     * The array size as a number, 0 when it is not one.
     */
    public int getIntegerArraySize() {
        try {
            // trim lets " 8 " give 8, while an empty size or a non-numeric size such as a define
            // name gives 0.
            return Integer.parseInt(arraySize.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getMergeCondition() {
        return mergeCondition;
    }

    public String getCondition() {
        return condition;
    }

    public String getComment() {
        return comment;
    }

    public boolean isAddressOf() {
        return addressOf;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getStatus() {
        return status;
    }
}
