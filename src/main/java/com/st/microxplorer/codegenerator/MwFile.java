/*
 * Holds one file entry for code generation: a name and category, plus optional version, condition,
 * attribute, select, source, component and IP names that default to empty strings. An entry is
 * either built from a name and category or copied out of a FileType record, where each optional
 * field is read only when that record reports it present. getName strips any folder path when
 * CodeGenerator reports a basic folder structure. getTemplateName cuts a template name at the
 * first semicolon, and clone gives a shallow copy.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.altova.db.IP_Configs.FileType;

public final class MwFile implements Cloneable {

    private String name;
    private String category;
    private String version = "";
    private String condition = "";
    private String componentName = "";
    private String attr = "";
    private String select = "";
    private String src = "";
    private String ipName = "";

    /**
     * Optional fields keep their empty defaults. category must be non-null, since
     * isBoardIncludeFile and getTemplateName call methods on it.
     */
    public MwFile(final String name, final String category) {

        this.name = name;
        this.category = category;

    }

    /**
     * Name and Category are read unconditionally; every other value is copied only when exists()
     * is true, so an absent field stays "" rather than null. ipName is never filled from the
     * record.
     */
    public MwFile(final FileType currentFileType) {

        final String fileName = currentFileType.Name.getValue();
        final String category = currentFileType.Category.getValue();
        String attr = "";
        String select = "";
        String src = "";
        String componentName = "";

        this.name = fileName;
        this.category = category;
        this.select = select;
        this.src = src;

        @SuppressWarnings("unused")
        String version = "empty";

        if(currentFileType.Version.exists()) {

            version = currentFileType.Version.getValue();
            this.version = version;

        }

        @SuppressWarnings("unused")
        String condition = "empty";

        if(currentFileType.Condition.exists()) {

            condition = currentFileType.Condition.getValue();
            this.condition = condition;

        }

        if(currentFileType.attr.exists()) {

            attr = currentFileType.attr.getValue();
            this.attr = attr;

        }

        if(currentFileType.select.exists()) {

            select = currentFileType.select.getValue();
            this.select = select;

        }

        if(currentFileType.src.exists()) {

            src = currentFileType.src.getValue();
            this.src = src;

        }

        if(currentFileType.ComponentName.exists()) {

            componentName = currentFileType.ComponentName.getValue();
            this.componentName = componentName;

        }

    }

    /**
     * Both checks need attr to be "config", ignoring case, with category "header" or "template",
     * also ignoring case. For example, attr "Config" with category "HEADER" gives true, and an
     * empty attr always gives false.
     */
    public boolean isBoardIncludeFile() {

        if(attr.equalsIgnoreCase("config") && category.equalsIgnoreCase("header")) {
            return true;
        } else if(attr.equalsIgnoreCase("config") && category.equalsIgnoreCase("template")) {
            return true;
        }

        return false;
    }

    public void setName(final String s) {
        this.name = s;
    }

    public void setCategory(final String s) {
        this.category = s;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(final String s) {
        this.componentName = s;
    }

    public String getAttr() {
        return attr;
    }

    public String getSelect() {
        return select;
    }

    public String getSrc() {
        return src;
    }

    /**
     * With a basic folder structure, "a/b/c.h" gives "c.h". Because split drops trailing empty
     * parts, "a/b/" gives "b". Otherwise the stored name is returned whole.
     */
    public String getName() {

        String fileName = "";
        int index = 0;

        if((CodeGenerator.isBasicFolderStructure()) && name.contains("/")) {

            final String[] elements = name.split("/");
            index = elements.length;
            fileName = elements[index-1];

        } else {

            fileName = name;

        }

        return fileName;

    }

    public String getFullName() {
        return name;
    }

    /**
     * The category test here is case-sensitive, unlike isBoardIncludeFile. For a template named
     * "x;y" the result is "x", and any non-template entry gives "".
     */
    public String getTemplateName() {

        String templateName = "";
        if(category.contentEquals("template")) {

            if(name.contains(";")) {

                final String separator = ";";
                final String[] elements = name.split(separator);
                templateName = elements[0];

            } else {

                templateName = name;

            }

        }

        return templateName;

    }

    public String getCategory() {
        return category;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String s) {
        this.version = s;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(final String s) {
        this.condition = s;
    }

    /**
     * Only four fields appear; attr, select, src, componentName and ipName are left out.
     */
    @Override
    public String toString() {
        return "MwFile [name = " + name + ", category = " + category + ", version = " + version + ", condition = " + condition + "]";
    }

    @Override
    public Object clone() {

        // Stays null only if super.clone throws. Because the class implements Cloneable,
        // Object.clone does not throw here.
        MwFile mwFile = null;

        try {

            mwFile = (MwFile) super.clone();

        } catch (final CloneNotSupportedException cnse) {

            cnse.printStackTrace(System.err);

        }

        return mwFile;

    }

    public String getIpName() {
        return ipName;
    }

    public void setIpName(final String ipName) {
        this.ipName = ipName;
    }

}
