package com.st.microxplorer.ctxdoc;

import com.st.microxplorer.ctxdoc.db.CtxDocDbReader;
import com.st.microxplorer.ctxdoc.db.CtxDocDbReaderDefault;
import com.st.microxplorer.ctxdoc.db.CtxDocDbReaderMiddleware;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.maingui.STM32CubeMX;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * <b> {@link CtxDoc} is the contextual documentation of a component </b>
 * The texts come from the {@link ICtxDocContext}; when it gives no short description, they come from
 * the contextual documentation database (folder ctxdoc of the program database), read for the
 * context named by the component name (Core, Series, Peripherals, Pinout, ...).
 */
public class CtxDoc {
    private static final Logger LOG = Logger.getLogger(CtxDoc.class.getName());

    /** folder of the contextual documentation database in the program database */
    public static final String CTX_DB_FOLDER = "ctxdoc";

    /** link reference attribute of a dynamic link to the document type of the context documents */
    private static final Map<String, String> DYNAMIC_LINK_DOC_TYPES = new HashMap<>();

    static {
        DYNAMIC_LINK_DOC_TYPES.put("dataSheet", "Datasheet");
        DYNAMIC_LINK_DOC_TYPES.put("dataBrief", "Data brief");
        DYNAMIC_LINK_DOC_TYPES.put("refMan", "Reference manual");
        DYNAMIC_LINK_DOC_TYPES.put("usrMan", "User manual");
        DYNAMIC_LINK_DOC_TYPES.put("prgMan", "Programming manual");
        DYNAMIC_LINK_DOC_TYPES.put("errSheet", "Errata sheet");
        DYNAMIC_LINK_DOC_TYPES.put("appNote", "Application note");
    }

    /** the supplier of the context */
    private final ICtxDocContext ctx;

    /** documents of the last tooltip text, for its links */
    private SortedMap<String, TechDoc> docs = new TreeMap<>();

    public CtxDoc(ICtxDocContext ctx) {
        this.ctx = ctx;
    }

    /**
     * @return root path of the contextual documentation database, ending with a separator
     */
    public static String getCtxDbRootPath() {
        return STM32CubeMX.getDataBasePath() + "/" + CTX_DB_FOLDER + "/";
    }

    /**
     * Builds the text of the tooltip of the component: title, short and extended description,
     * diagnostic and links (href "type#reference#index").
     *
     * @return HTML body text (without html, head and body tags)
     */
    public String getToolTipText(JComponent c) {
        String title = ctx.getCtxTitle(c);
        String shortDesc = ctx.getCtxShortDesc(c);
        String extDesc = ctx.getCtxExtDesc(c);
        String diagnostic = ctx.getCtxDiagnostic(c);
        SortedMap<String, TechDoc> ctxDocs = ctx.getCtxDoc(c);
        docs = ctxDocs == null ? new TreeMap<String, TechDoc>() : ctxDocs;
        String links;
        if (shortDesc == null && c.getName() != null) {
            CtxDocDbReader reader = CtxDocDbReaderDefault.MIDDLEWARE_CTE.equals(c.getName())
                    ? new CtxDocDbReaderMiddleware() : new CtxDocDbReaderDefault();
            List<Object> dbReaderContext = new ArrayList<>();
            dbReaderContext.add(getCtxDbRootPath());
            dbReaderContext.add(c.getName());
            dbReaderContext.add(orEmpty(title));
            dbReaderContext.add(orEmpty(ctx.getCtxMcuFamily(c)));
            dbReaderContext.add(orEmpty(ctx.getCtxMcuName(c)));
            dbReaderContext.add(docs);
            reader.setDbReaderContext(dbReaderContext);
            String dbTitle = reader.getCtxInformation(CtxInformationTypeEnum.CTX_INFO_TITLE);
            if (!dbTitle.isEmpty()) {
                title = dbTitle;
            }
            shortDesc = reader.getCtxInformation(CtxInformationTypeEnum.CTX_INFO_ABSTRACT);
            if (extDesc == null) {
                extDesc = reader.getCtxInformation(CtxInformationTypeEnum.CTX_INFO_EXTENDED_HELP);
            }
            links = reader.getCtxInformation(CtxInformationTypeEnum.CTX_INFO_LINK);
        } else {
            StringBuilder docLinks = new StringBuilder();
            for (TechDoc doc : docs.values()) {
                docLinks.append("- <a href=\"").append(doc.getType()).append("#").append(doc.getURL())
                        .append("#\">").append(doc.getDisplayName()).append("</a><br/>");
            }
            links = docLinks.toString();
        }
        StringBuilder text = new StringBuilder();
        if (title != null && !title.isEmpty()) {
            text.append("<b>").append(title).append("</b><br/>");
        }
        appendPart(text, shortDesc);
        appendPart(text, extDesc);
        if (diagnostic != null && !diagnostic.isEmpty()) {
            appendPart(text, "<font color=\"red\">" + diagnostic + "</font>");
        }
        if (!links.isEmpty()) {
            text.append("<br/>").append(links);
        }
        return text.toString();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static void appendPart(StringBuilder text, String part) {
        if (part != null && !part.isEmpty()) {
            text.append(part).append("<br/>");
        }
    }

    /**
     * The document of a link of the last tooltip text: a dynamic link names a document type of the
     * context documents; the other links give a web address or a file path (relative to the
     * contextual documentation database).
     *
     * @param href link target "type#reference#index"
     * @return the document address, or null when the link has no document
     */
    URI getLinkTarget(String href) {
        int first = href.indexOf('#');
        int last = href.lastIndexOf('#');
        if (first == -1 || first == last) {
            return null;
        }
        String type = href.substring(0, first);
        String reference = href.substring(first + 1, last);
        if ("dynamic".equals(type)) {
            TechDoc doc = docs.get(DYNAMIC_LINK_DOC_TYPES.get(reference));
            if (doc == null) {
                return null;
            }
            reference = doc.getURL();
        }
        if (reference.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*")) {
            return URI.create(reference);
        }
        File file = new File(reference);
        if (!file.isAbsolute()) {
            file = new File(getCtxDbRootPath(), reference);
        }
        return file.toURI();
    }

    /**
     * Opens the document of a link of the last tooltip text with the desktop's program.
     *
     * @param href link target "type#reference#index"
     */
    public void openLink(String href) {
        URI target = null;
        try {
            target = getLinkTarget(href);
            if (target == null) {
                LOG.error("no document for the link " + href);
                return;
            }
            if ("file".equals(target.getScheme())) {
                Desktop.getDesktop().open(new File(target));
            } else {
                Desktop.getDesktop().browse(target);
            }
        } catch (Exception ex) {
            LOG.error("the document " + target + " can not be opened: " + ex);
        }
    }
}
