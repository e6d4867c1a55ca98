package com.st.microxplorer.ctxdoc.db;

import com.st.microxplorer.ctxdoc.CtxInformationTypeEnum;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <b> {@link CtxDocDbReader} reads the contextual documentation XML database </b>
 * The subclass chooses the file ({@link #filePath}) from the context and builds the XPATH requests;
 * this class loads the file, evaluates the request and, when it selects nothing, the request of the
 * Default entry.
 */
public abstract class CtxDocDbReader {
    private static final Logger LOG = Logger.getLogger(CtxDocDbReader.class.getName());

    /** XML file of the context */
    protected String filePath;

    /**
     * Sets the context (file, reference) of the next requests.
     *
     * @param dbReaderContext context elements, in the order the subclass defines
     */
    public abstract void setDbReaderContext(List<?> dbReaderContext);

    /**
     * @return XPATH request of the information for the context reference
     */
    public abstract String buildExpression(CtxInformationTypeEnum ctxInformationType);

    /**
     * @return XPATH request of the information for the Default entry
     */
    public abstract String buildExpressionDefault(CtxInformationTypeEnum ctxInformationType);

    /**
     * @return HTML list of the links
     */
    public abstract String getLinksString(NodeList links);

    /**
     * @return true when the link is kept by its filter
     */
    public abstract boolean isFilterSucceed(Element node);

    /**
     * The links are given as HTML by {@link #getLinksString(NodeList)}; the other information as the
     * text of the selected nodes, one per line.
     *
     * @return the information, "" when the database has none
     */
    public String getCtxInformation(CtxInformationTypeEnum ctxInformationType) {
        NodeList nodes = getCtxInformationList(ctxInformationType);
        if (ctxInformationType == CtxInformationTypeEnum.CTX_INFO_LINK) {
            return getLinksString(nodes);
        }
        StringBuilder information = new StringBuilder();
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                if (information.length() > 0) {
                    information.append("<br/>");
                }
                information.append(nodes.item(i).getTextContent().trim());
            }
        }
        return information.toString();
    }

    /**
     * @return the nodes of the information for the context reference, else for the Default entry;
     *         null when the file can not be read
     */
    public NodeList getCtxInformationList(CtxInformationTypeEnum ctxInformationType) {
        File file = new File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            LOG.debug("no contextual documentation file " + filePath);
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document document = factory.newDocumentBuilder().parse(file);
            NodeList nodes = evaluate(document, buildExpression(ctxInformationType));
            if (nodes.getLength() == 0) {
                nodes = evaluate(document, buildExpressionDefault(ctxInformationType));
            }
            return nodes;
        } catch (Exception ex) {
            LOG.error("contextual documentation file " + filePath + " can not be read: " + ex);
            return null;
        }
    }

    private NodeList evaluate(Document document, String expression) throws Exception {
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(expression, document, XPathConstants.NODESET);
    }

    /**
     * @return the named attributes of the element ("" for an absent one)
     */
    public Map<String, String> getAttributes(String[] names, Element node) {
        HashMap<String, String> attributes = new HashMap<>();
        for (String name : names) {
            attributes.put(name, node.getAttribute(name));
        }
        return attributes;
    }

    /**
     * @return true when the regular expression is found in the text
     */
    public boolean isRegexFound(String text, String regex) {
        return Pattern.compile(regex).matcher(text).find();
    }
}
