/*
 * Represents one third-party software pack as a panel node built from a ThirdPartySw. It keeps the
 * pack description as its tooltip, adding an HTML migration note when the pack is migrable. It
 * answers the context-documentation queries with its label, the current MCU name and family from
 * MxSystem, and a documentation map. getCtxDoc calls the getDocExtract override here, which lists
 * at most the pack's license file from the folder the "Updater" plugin reports. The mode-related
 * abstract methods are empty or return fixed values.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

class PackNode extends SwPackMode {

    private String tooltip;
    static final Logger log = Logger.getLogger(PackNode.class.getName());

    /**
     * sw must not be null, because its description is read before it is stored in ip; the "<br>"
     * in the migration text means the tooltip is rendered as HTML.
     */
    public PackNode(String name, IPluginColorsManager colorsMgr, ThirdPartySw sw) {
        super(colorsMgr);
        labelName = name;
        String migration = "";
        tooltip = sw.getDescription();
        if (sw.isMigrable()) {
            migration = ".<br>This CMSIS Pack can be migrate to new version";
            tooltip = tooltip + migration;
        }
        ip = sw;
    }

    /**
     * provide the title of the context, the label of the node
     */
    @Override
    public String getCtxTitle(JComponent c) {
        return labelName;
    }

    /**
     * provide the short description of the component, used to display the tool-tip
     */
    @Override
    public String getCtxShortDesc(JComponent c) {
        return tooltip;
    }

    /**
     * provide the extended description (Not used for the moment)
     */
    @Override
    public String getCtxExtDesc(JComponent c) {
        return null;
    }

    /**
     * provide the MCU name and family.
     */
    @Override
    public String getCtxMcuName(JComponent c) {
        // Both MCU queries read the MCU currently held by MxSystem, not anything stored in this
        // node.
        return MxSystem.getMxMcu().getName();
    }

    @Override
    public String getCtxMcuFamily(JComponent c) {
        return MxSystem.getMxMcu().getFamily();
    }

    /**
     * ask if the mcu has a given IP
     */
    @Override
    public Boolean doesMcuHasIp(JComponent c, String ip) {
        // Reports true for any ip argument, so callers never filter by IP here.
        return true;
    }

    /**
     * get any diagnostic/warning/error (optional)
     */
    @Override
    public String getCtxDiagnostic(JComponent c) {
        // An empty string signals that there is nothing to diagnose.
        return "";
    }

    /**
     * Get the license document associated to the SW pack (.pdf, .chm, .txt or .html)
     */
    @Override
    protected List<HashMap<String, String>> getDocExtract() {

        // Returns either an empty list or a single "License" entry, so only the license is offered
        // as documentation for this node.
        List<HashMap<String, String>> linkList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> docMap = new HashMap<String, String>();
        String repository = "";
        // When the main frame, its panel or ip is missing, repository stays empty and the license
        // name is checked as a path on its own.
        if (MicroXplorer.getIMainFrame() != null && MicroXplorer.getIMainFrame().getMainPanel() != null && ip != null) {
            String ipName = ip.getName();
            // The pack folder is requested from the Updater plugin by pack name, and a slash is
            // appended so the license file name can be joined to it.
            repository = (String) (MicroXplorer.getIMainFrame().getMainPanel().getPlugin("Updater").getSpecificTask(PluginViewConstants.TASK_GET_PACK_FOLDER, ipName));
            repository = repository + "/";
        }

        // License of the pack
        if (ip instanceof ThirdPartySw) // It is a package
        {

            ThirdPartySw sw = (ThirdPartySw) ip;
            if (!sw.getLicense().isEmpty()) {
                docMap = new HashMap<String, String>();
                String license = sw.getLicense();
                String path = repository + license;
                File file = new File(path);
                // A license that is declared but missing on disk yields no entry.
                if (file.exists()) {

                    // A name without a dot is skipped, and an unknown suffix still adds an entry
                    // with an empty type. For example, "LICENSE.txt" gives suffix ".txt" and type
                    // "txt", while ".md" gives type "".
                    int index = license.lastIndexOf(".");
                    if (index != -1) {
                        String suffix = license.substring(index);
                        String type = "";
                        switch (suffix) {
                            case ".pdf":
                                type = "pdf";
                                break;
                            case ".chm":
                                type = "chm";
                                break;
                            case ".txt":
                                type = "txt";
                                break;
                            case ".html":
                                type = "html";
                                break;
                        }

                        docMap.put("display", "License");
                        docMap.put("type", type);
                        docMap.put("reference", repository + license); // add repository path
                        docMap.put("index", "");

                        linkList.add(docMap);
                    }
                }
            }
        }

        return linkList;
    }

    /**
     * Provides a list of help documents. it can be html files, pdf files or chm files.
     */
    @Override
    public SortedMap<String, TechDoc> getCtxDoc(JComponent c) {

        // Documentation
        log.debug("HERE");
        // The TreeMap sorts documents by display name, and two entries with the same display name
        // keep only the last one.
        TreeMap<String, TechDoc> localdocsMap = new TreeMap<String, TechDoc>();

        List<HashMap<String, String>> linkList = getDocExtract();
        if (linkList.isEmpty()) {
            log.debug("No docs");
        } else {
            for (HashMap<String, String> map : linkList) {
                TechDoc doc = new TechDoc();

                log.debug(map.get("display"));
                log.debug(map.get("index"));
                log.debug(map.get("reference"));
                log.debug(map.get("type"));

                // The display text is used for both the display name and the title, and the
                // "index" value is logged but not passed to TechDoc.
                doc.setType(map.get("type"));
                doc.setDisplayName(map.get("display"));
                doc.setURL(map.get("reference"));
                doc.setTitle(map.get("display"));

                localdocsMap.put(map.get("display"), doc);
            }
        }

        return localdocsMap;
    }

    @Override
    public void changeWidth(int newWidth) {

    }

    @Override
    public void cleanUp() {

    }

    @Override
    public modeStatus updateMode() {

        // No status is reported; callers receive null.
        return null;
    }

    @Override
    public Set<String> getDiagnostic() {
        return Collections.emptySet();
    }

    @Override
    public boolean isSet() {
        return false;
    }

    @Override
    public void initThirdPartyPlugin() {
    }

    @Override
    public void openThirdPartyUI() {
    }

}
