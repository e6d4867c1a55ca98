package com.st.microxplorer.ctxdoc.db;

import com.st.microxplorer.ctxdoc.CtxInformationTypeEnum;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.db.TechDoc;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <b> {@link CtxDocDbReaderDefault} implements the default context documentation database reader </b>
 **/
public class CtxDocDbReaderDefault extends CtxDocDbReader {
    private static final Logger LOG = Logger.getLogger(CtxDocDbReaderDefault.class.getName());

    /** database contextName : Core */
    public static final String CORE_CTE = "Core";

    /** database contextName : Series */
    public static final String SERIES_CTE = "Series";

    /** database contextName : Peripherals */
    public static final String PERIPHERALS_CTE = "Peripherals";

    /** database contextName : Pinout */
    public static final String PINOUT_CTE = "Pinout";

    /** database contextName : Configuration */
    public static final String CONFIGURATION_CTE = "Configuration";

    /** database contextName : System Core */
    public static final String SYSTEM_CORE_CTE = "System Core";

    /** database contextName : Analog */
    public static final String ANALOG_CTE = "Analog";

    /** database contextName : Timers */
    public static final String TIMERS_CTE = "Timers";

    /** database contextName : Connectivity */
    public static final String CONNECTIVITY_CTE = "Connectivity";

    /** database contextName : Multimedia */
    public static final String MULTIMEDIA_CTE = "Multimedia";

    /** database contextName : Security */
    public static final String SECURITY_CTE = "Security";

    /** database contextName : Computing */
    public static final String COMPUTING_CTE = "Computing";

    /** database contextName : Middleware */
    public static final String MIDDLEWARE_CTE = "Middleware";

    /** database contextName : Utilities */
    public static final String UTILITIES_CTE = "Utilities";

    /** database contextName : Common */
    public static final String COMMON_CTE = "Common";

    /** database contextName : Cross Selector Compare Table */
    public static final String CROSS_SELECTOR_COMPARE_TABLE_CTE = "Compare Table";

    /** database contextName set */
    private static final Set<String> categories = new HashSet<>(Arrays.asList(
            new String[] {PINOUT_CTE, CONFIGURATION_CTE, SYSTEM_CORE_CTE,
                    ANALOG_CTE, TIMERS_CTE, CONNECTIVITY_CTE,
                    MULTIMEDIA_CTE, SECURITY_CTE, COMPUTING_CTE, MIDDLEWARE_CTE, UTILITIES_CTE}));


    /** core root path of the XML extracted files */
    private static final String XPATHPREFIX_CORE = "/ctx_core_help/core";

    /** series root path of the of the XML extracted files */
    private static final String XPATHPREFIX_SERIE = "/ctx_serie_help/serie";

    /** Peripherals root path of the XML extracted files */
    private static final String XPATHPREFIX_PERIPHERAL = "/ctx_periph_help/serie";

    /** Pinout root path of the XML extracted files */
    private static final String XPATHPREFIX_PINOUT = "/ctx_pinout_help/serie";

    /** tag of the display attribute in the link entity to build from XML database */
    public static final String LINK_DISPLAY_TAG 	= "display";

    /** tag of the type attribute in the link entity to build from XML database */
    public static final String LINK_TYPE_TAG 		= "type";

    /** tag of the reference attribute in the link entity to build from XML database */
    public static final String LINK_REFERENCE_TAG  	= "reference";

    /** tag of the index attribute in the link entity to build from XML database */
    public static final String LINK_INDEX_TAG		= "index";

    /** link field entities from XML to attributes in Java */
    private static final String[] LINK_ATTRIBUTES = {LINK_DISPLAY_TAG, LINK_TYPE_TAG,  LINK_REFERENCE_TAG, LINK_INDEX_TAG};

    /** link reference attribute in XML to the {@link TechDoc} documentation files types in Java */
    private static final Map<String, String> TechDocToXmlLinkReferenceMap = new HashMap<>();

    static {
        // Keys are reference attribute values of links in the XML. Values are the document type
        // names looked up as keys of mcuDocs when a dynamic link is filtered.
        TechDocToXmlLinkReferenceMap.put("dataSheet",	 	"Datasheet");
        TechDocToXmlLinkReferenceMap.put("dataBrief",	 	"Data brief");
        TechDocToXmlLinkReferenceMap.put("refMan",	"Reference manual");
        TechDocToXmlLinkReferenceMap.put("usrMan",		"User manual");
        TechDocToXmlLinkReferenceMap.put("prgMan","Programming manual");
        TechDocToXmlLinkReferenceMap.put("errSheet",	"Errata sheet");
        TechDocToXmlLinkReferenceMap.put("appNote",	 	"Application note");
    }

    /** context name of the database */
    protected String 	contextName;

    /** context database root file path on the local disk */
    protected String    ctxDbRootPath;

    /** reference  which will be used to build the XPATH request */
    protected String 	reference;

    /** ip name */
    protected String 	keyName;

    /** XPATH request */
    protected String xpathPrefix;

    /** MCU name */
    protected String 	 mcuName;

    /** Family name */
    protected String 	 familyName;

    /** MCU documentation files */
    protected SortedMap<String, TechDoc> mcuDocs;

    /** When true, the peripheral node is appended to the XPATH request */
    protected boolean usePeripheral = false;

    /** Remove the instance part of the ip name when it is necessary */
    protected final Pattern removeInstancePattern = Pattern.compile("(.*?)[0-9]*$");

    @Override
    public String getCtxInformation(CtxInformationTypeEnum ctxInformationType)  {
        String ctxInformation = "";
        // Only contexts in categories take their title from keyName (the IP name) instead of the
        // database. A null ctxInformationType throws NullPointerException here.
        if ( ctxInformationType.equals(CtxInformationTypeEnum.CTX_INFO_TITLE) && categories.contains(contextName)) {
            ctxInformation = keyName;
        }
        else {
            ctxInformation = super.getCtxInformation(ctxInformationType);
        }
        return ctxInformation;
    }

    /**
     * This method defines the file path, reference and xpathPrefix attributes from the context.
     * The xpathPrefix is used to minimise the xpath exploration by using the known file format.
     *
     * @param dbReaderContext : root path, contextName, ip name, mcu family, mcu name and MCU documents
     */
    @Override
    public void setDbReaderContext(List<?> dbReaderContext) {
        // The list order is fixed: root path, context name, IP name, family, MCU name, MCU
        // documents. A shorter list throws IndexOutOfBoundsException, and a wrongly typed element
        // throws ClassCastException. ctxDbRootPath must end with a separator, since folder names
        // are appended directly.
        this.ctxDbRootPath = (String) dbReaderContext.get(0);
        this.contextName = (String) dbReaderContext.get(1);
        this.keyName = (String) dbReaderContext.get(2);
        this.familyName = (String) dbReaderContext.get(3);
        this.mcuName = (String) dbReaderContext.get(4);
        this.mcuDocs = (SortedMap<String, TechDoc>) dbReaderContext.get(5);
        LOG.debug("contextName :" + contextName);
        LOG.debug("mcuName :" + mcuName);

        // A null contextName throws NullPointerException in this switch.
        switch (contextName) {
            case CORE_CTE:
                this.filePath = this.ctxDbRootPath + "core/" +  "core.xml";
                this.xpathPrefix = XPATHPREFIX_CORE;
                this.usePeripheral = false;
                // Core and series entries are keyed by keyName. The other contexts below are keyed
                // by familyName.
                this.reference = this.keyName;
                break;
            case SERIES_CTE:
                this.filePath = this.ctxDbRootPath + "serie/" + "serie.xml";
                this.xpathPrefix = XPATHPREFIX_SERIE;
                this.usePeripheral = false;
                this.reference = this.keyName;
                break;
            case PERIPHERALS_CTE:
                this.filePath = this.ctxDbRootPath + "peripherals/" + keyName + ".xml";
                this.xpathPrefix = XPATHPREFIX_PERIPHERAL;
                this.usePeripheral = true;
                this.reference = this.familyName;
                break;
            case COMMON_CTE:
                this.filePath = this.ctxDbRootPath + "pinout/" + "Common.xml";
                this.xpathPrefix = XPATHPREFIX_PINOUT;
                this.usePeripheral = true;
                this.reference = this.familyName;
                break;
            case CROSS_SELECTOR_COMPARE_TABLE_CTE:
                this.filePath = this.ctxDbRootPath + "peripherals/" + keyName + ".xml";
                this.xpathPrefix = XPATHPREFIX_PERIPHERAL;
                // The peripheral file is preferred. When it is not a regular file, the pinout file
                // of the same name is used without checking that it exists.
                File testingXmlFile = new File(filePath);
                if (!testingXmlFile.isFile()) {
                    this.filePath = this.ctxDbRootPath + "pinout/" + keyName + ".xml";
                    this.xpathPrefix = XPATHPREFIX_PINOUT;
                }
                this.usePeripheral = true;
                this.reference = this.familyName;
                break;
            case PINOUT_CTE:
            case CONFIGURATION_CTE:
            case SYSTEM_CORE_CTE:
            case ANALOG_CTE:
            case TIMERS_CTE:
            case CONNECTIVITY_CTE:
            case MULTIMEDIA_CTE:
            case SECURITY_CTE:
            case COMPUTING_CTE:
            case MIDDLEWARE_CTE:
            case UTILITIES_CTE:
                String ipName = keyName;
                // Remove the instance part of the name (no instance in pinout file)
                Matcher matcher = removeInstancePattern.matcher(ipName);
                // find always succeeds because the pattern matches any string. Trailing digits are
                // dropped, e.g. "USART2" gives "USART" and "I2C1" gives "I2C", and a name without
                // trailing digits is kept whole.
                if (matcher.find()) {
                    ipName = matcher.group(1);
                }
                this.filePath = this.ctxDbRootPath + "pinout/" + ipName + ".xml";
                this.xpathPrefix = XPATHPREFIX_PINOUT;
                this.usePeripheral = true;
                this.reference = this.familyName;
                break;
            default:
                // An unknown context leaves an empty file path and prefix, so no expression built
                // later can point into a file.
                this.filePath = "";
                this.xpathPrefix = "";
                this.usePeripheral = false;
                this.reference = "";
                break;
        }
        LOG.debug("filePath :" + filePath);
        LOG.debug("xpathPrefix :" + xpathPrefix);
        LOG.debug("reference :" + reference);
    }

    @Override
    public String buildExpression(CtxInformationTypeEnum ctxInformationType) {
        // Uses the reference chosen by setDbReaderContext, so that method must run first.
        return buildExpression(ctxInformationType, this.reference);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String buildExpressionDefault(CtxInformationTypeEnum ctxInformationType) {
        // Same path, but selects the entry whose ref is "Default", for use when no entry matches
        // the real reference.
        return buildExpression(ctxInformationType, "Default");
    }

    /**
     * Build the XPATH request for the given information type and reference.
     */
    private String buildExpression(CtxInformationTypeEnum ctxInformationType, String reference) {
        StringBuilder expression = new StringBuilder();
        // the reference is appended
        expression.append(xpathPrefix + "[@ref=\'" + reference + "\']" );
        if (usePeripheral) {
            expression.append("/peripheral");
        }
        // selection of the specific part
        switch (ctxInformationType) {
            case CTX_INFO_TITLE:
                expression.append("/title[1]");
                break;
            case CTX_INFO_ABSTRACT:
                expression.append("/extract");
                break;
            case CTX_INFO_EXTENDED_HELP:
                expression.append("/help_text");
                break;
            case CTX_INFO_LINK:
                expression.append("/link");
                break;
            // Any other information type selects the whole reference node.
            default:
                break;
        }
        LOG.debug("expression " + expression);
        return expression.toString();
    }

    @Override
    public String getLinksString(NodeList links) {
        List<HashMap<String,String>> linksList = getLinksList(links);
        StringBuilder	resultLinkList = new StringBuilder();
        for (HashMap<String,String> link : linksList) {
            // Each href has the form type#reference#index, built from the link attributes.
            resultLinkList.append("- <a " +  "style=\"color: " + STGraphicChart.BlueTypo.getHexaColor() + "\"" + " href=\""). append(link.get(LINK_TYPE_TAG)).append("#").append(link.get(LINK_REFERENCE_TAG)).append("#").append(link.get(LINK_INDEX_TAG)).append("\">");
            resultLinkList.append(" ").append(link.get(LINK_DISPLAY_TAG)).append(" </a><br/>");
        }
        return resultLinkList.toString();
    }

    /**
     * Extract all links from a NodeList and agreggate them into a list of attributes
     * @param links
     * @return list of attributes mapping link entities to Java entities
     */
    private List<HashMap<String , String>> getLinksList(NodeList links)  {
        // filter on the right nodes
        List<HashMap<String , String>> linksList = new ArrayList<HashMap<String,String>>();
        // Pinout and Configuration contexts list the links of the Common file first, then their
        // own.
        if ( contextName.equals(PINOUT_CTE) || contextName.equals(CONFIGURATION_CTE) ) {
            for (HashMap<String, String> link : getPinoutChmLink()) {
                linksList.add(link);
            }
        }
        if (links != null){
            for (HashMap<String, String> link : getAttributesFromFilteredLinks(links)) {
                linksList.add(link);
            }
        }

        // Only Core links are sorted by display text. The other contexts keep file order.
        if (contextName.equals(CORE_CTE)) {
            // sort the list of Links on display attributes
            Collections.sort(linksList, ctxDocDbReaderComparator);
        }
        return linksList;
    }

    /**
     * Retrieve the pinout chm link from common.
     * @return list of filtered links from the common context
     */
    private List<HashMap<String , String>> getPinoutChmLink()  {
        // construction of the new list of filtered links
        List<HashMap<String , String>> linksList = new ArrayList<HashMap<String,String>>();
        NodeList links = null;
        if (this instanceof CtxDocDbReaderDefault) {
            // A separate reader over the Common context, with the same IP, family, MCU and
            // documents, so common links pass the same filters.
            CtxDocDbReader ctxChmDbReader = new CtxDocDbReaderDefault();
            List<Object> list = new ArrayList<>();
            list.add(ctxDbRootPath);
            list.add(COMMON_CTE);
            list.add(keyName);
            list.add(familyName);
            list.add(mcuName);
            list.add(mcuDocs);
            ctxChmDbReader.setDbReaderContext(list);
            links = ctxChmDbReader.getCtxInformationList(CtxInformationTypeEnum.CTX_INFO_LINK);
        }
        // A null node list gives an empty list.
        if (links != null) {
            linksList = getAttributesFromFilteredLinks(links);
        }
        return linksList;
    }

    /**
     * Retrieve the learn more links from the direct context.
     *
     * Two types of links are present in this XML, static and dynamic:
     * <ul>
     *      <li> static links are always kept</li>
     *      <li> dynamic links are kept only when the referenced document is in the MCU documents</li>
     * </ul>
     *
     * @param links
     * @return list of attributes of the filtered links
     */
    protected List<HashMap<String , String>> getAttributesFromFilteredLinks(NodeList links){
        // construction of the new LIst of filtered links
        List<HashMap<String , String>> linksList = new ArrayList<HashMap<String,String>>();
        for (int i = 0; i < links.getLength(); i++) {
            // Every node in the list must be an Element, or ClassCastException is thrown.
            Element node = (Element) links.item(i);
            HashMap<String , String> attrMap = new HashMap<String , String>();
            // Check if the filter is succeed return true if :
            // filter doesn't exist or regex is found for MCU and IP
            if (isFilterSucceed(node)) {
                attrMap = (HashMap<String, String>) getAttributes(LINK_ATTRIBUTES, node);
            }
            // dynamic files test with already selected files
            if ((!attrMap.isEmpty()) && ((!attrMap.get(LINK_TYPE_TAG).equals("dynamic") ) ||
                    (mcuDocs.containsKey(TechDocToXmlLinkReferenceMap.get(attrMap.get(LINK_REFERENCE_TAG)))))){
                linksList.add(attrMap);
            }
        }
        return linksList;
    }

    /**
     * Return true if the link filter attribute is succeed
     * The link filter, it can have different prefix :
     *  - IP:<regex_value> apply to IP name
     *  - MCU:<regex_value> apply to MCU name
     *  - MCUIP:<regex_value>#<regex_value> give the desired regex for MCU and IP
     *  - if no prefix is present the link apply on MCU name
     *
     * @param node element containing the link with the filter regex
     * @return true if filter succeed
     */
    @Override
    public boolean isFilterSucceed(Element node) {
        boolean filtered = false;
        String filterPrefix = "";
        String filterRegexp = "";
        // The defaults are the quoted names themselves, so a part not overridden by the filter
        // matches its own name literally.
        String filterRegexpMCU = Pattern.quote(mcuName);
        String filterRegexpIP = Pattern.quote(keyName);
        int indexString;
        String regexp = "";
        try {
            XPathFactory xpf = XPathFactory.newInstance();
            XPath path = xpf.newXPath();
            // A missing filter attribute evaluates to the empty string, so the link is unfiltered.
            regexp = path.evaluate("@filter", node);
        } catch (XPathExpressionException ex) {
            LOG.error("filter field does not exist in link node in xml file: " + ex);
        }
        // if no filter is found in xml, the MCU and IP names must match themselves
        if (!"".equals(regexp)){
            // the prefix before ':' tells on what to apply the regex
            indexString = regexp.indexOf(':');
            // Only the first ':' splits the prefix, so later colons stay in the regex. A bare MCU
            // regex that contains ':' therefore needs the "MCU:" prefix, or its text before the
            // colon is read as an unknown prefix. Examples: "IP:ADC[0-9]" replaces only the IP
            // regex, and "MCUIP:STM32H7.*#ETH" sets both.
            if (indexString != -1) {
                filterPrefix = regexp.substring(0, indexString);
                filterRegexp = regexp.substring(indexString + 1);
            } else {
                filterRegexp = regexp;
            }
            switch (filterPrefix) {
                case "IP":
                    filterRegexpIP = filterRegexp;
                    break;
                case "MCU":
                case "":
                    filterRegexpMCU = filterRegexp;
                    break;
                // case where both MCU and IP are separated by '#' in the prefix
                case "MCUIP":
                    indexString = filterRegexp.indexOf('#');
                    if (indexString != -1) {
                        filterRegexpMCU = filterRegexp.substring(0, indexString);
                        filterRegexpIP = filterRegexp.substring(indexString + 1);
                    } else {
                        // A missing '#' leaves both defaults in place, so the link is kept as if
                        // unfiltered.
                        LOG.error("the filter for MCUIP is not well build, please improve " + filterRegexp);
                    }
                    break;
                // An unknown prefix also leaves both defaults, so the link passes.
                default:
                    break;
            }
        }
        // apply regex to find the match between MCU and IP
        if (isRegexFound(mcuName, filterRegexpMCU) && isRegexFound(keyName, filterRegexpIP)) {
            filtered = true;
        }
        return filtered;
    }

    protected Comparator<Map<String, String>> ctxDocDbReaderComparator =
            new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> m1, Map<String, String> m2) {
                    // Case-sensitive String order on the display text, so uppercase sorts before
                    // lowercase.
                    return m1.get(LINK_DISPLAY_TAG).compareTo(m2.get(LINK_DISPLAY_TAG));
                }
            };
}
