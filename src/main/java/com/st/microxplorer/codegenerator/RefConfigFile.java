package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * An extra file an IP config asks for (the RefConfigFile element of an IP config file): the
 * template, the file written, its category (source, header, temporary) or destination folder, and
 * the arguments handed to the template.
 */
public class RefConfigFile {

    private String name;
    private String template;
    private String fileName;
    private String fileCategory;
    private String destinationFolder;
    private List<Argument> arguments = new ArrayList<Argument>();

    public RefConfigFile(String name, String template, String fileName, String fileCategory,
            String destinationFolder, List<Argument> arguments) {
        this.name = name;
        this.template = template;
        this.fileName = fileName;
        this.fileCategory = fileCategory;
        this.destinationFolder = destinationFolder;
        this.arguments = arguments;
    }

    public String getName() {
        return name;
    }

    public String getTemplate() {
        return template;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileCategory() {
        return fileCategory;
    }

    public String getDestinationFolder() {
        return destinationFolder;
    }

    public List<Argument> getArguments() {
        return arguments;
    }
}
