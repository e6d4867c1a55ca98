package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One file to render: the template, the output file, the data model handed to the template and the
 * template variables. The output file may be moved by the caller; the first one stays readable as
 * the original output file.
 */
public class CodeInput {

    private Map<String, List> components;
    private String template;
    private String outputFile;
    private String originalOutputFile;
    private List<Variable> variables;
    private String condition = "";
    private String type = "";
    private String destinationFolder = "";
    private boolean includedFile = false;
    private List<String> includeFiles = new ArrayList<String>();

    public CodeInput(Map<String, List> components, String template, String outputFile) {
        this(components, template, outputFile, new ArrayList<Variable>());
    }

    public CodeInput(Map<String, List> components, String template, String outputFile, List<Variable> variables) {
        this.components = components;
        this.template = template;
        this.outputFile = outputFile;
        this.originalOutputFile = outputFile;
        this.variables = variables;
    }

    /**
     * Adds the entries of another data model; a list under a key already present is appended to
     * the list of this input.
     */
    public void addComponents(Map<String, List> other) {
        if (other == null || other == components) {
            return;
        }
        for (Map.Entry<String, List> entry : other.entrySet()) {
            List current = components.get(entry.getKey());
            if (current == null) {
                components.put(entry.getKey(), entry.getValue());
            } else if (entry.getValue() != null && current != entry.getValue()) {
                List merged = new ArrayList(current);
                merged.addAll(entry.getValue());
                components.put(entry.getKey(), merged);
            }
        }
    }

    /**
     * Replaces the variables of that name by the given one, or adds it when none has that name.
     */
    public void updateVariable(String name, Variable variable) {
        if (variables == null) {
            variables = new ArrayList<Variable>();
        }
        variables.removeIf(v -> name.equals(v.getName()));
        variables.add(variable);
    }

    public Map<String, List> getComponents() {
        return components;
    }

    public String getTemplate() {
        return template;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public String getOriginalOutputFile() {
        return originalOutputFile;
    }

    public List<Variable> getVariables() {
        return variables;
    }

    public void setVariables(List<Variable> variables) {
        this.variables = variables;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDestinationFolder() {
        return destinationFolder;
    }

    public void setDestinationFolder(String destinationFolder) {
        this.destinationFolder = destinationFolder;
    }

    public boolean isIncludedFile() {
        return includedFile;
    }

    public void setIncludedFile(boolean includedFile) {
        this.includedFile = includedFile;
    }

    public List<String> getIncludeFiles() {
        return includeFiles;
    }

    public void setIncludeFiles(List<String> includeFiles) {
        this.includeFiles = includeFiles;
    }

    /**
     * Puts the values in the data model under that name, in place of the list held there.
     */
    public void addData(String name, List<String> values) {
        components.put(name, values);
    }
}
