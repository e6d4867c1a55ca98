package com.st.microxplorer.ctxdoc.db;

import com.st.microxplorer.customgui.STGraphicChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * <b> {@link CtxDocDbReaderMiddleware} is a context documentation database reader specialised in middleware </b>
 * it overrides really specific methods :
 * <ul>
 *      <li> filter check remains the same</li>
 *      <li> get the learn more section links</li>
 * </ul>
 *
 */
public class CtxDocDbReaderMiddleware extends CtxDocDbReaderDefault {
    /**
     * Reuses the parent's filters and dynamic document check. It drops only the Common pinout
     * links and keeps the Core sorting.
     */
    private static final Logger LOG = Logger.getLogger(CtxDocDbReaderMiddleware.class.getName());

    /**
     * Build the learn more links section from the direct context.
     *
     * @param links
     * @return HTML list of links
     */
    @Override
    public String getLinksString(NodeList links) {
        // This override is needed because getLinksList is private in the parent. Without it, the
        // parent's getLinksString would call the parent's list, which adds Common links for Pinout
        // and Configuration.
        List<HashMap<String,String>> linksList = getLinksList(links);
        StringBuilder	resultLinkList = new StringBuilder();
        for (HashMap<String,String> link : linksList) {
            resultLinkList.append("- <a " + "\"" +  "style=\"color: " + STGraphicChart.BlueTypo.getHexaColor() + "\"" + "href=\"").append(link.get(LINK_TYPE_TAG)).append("#").append(link.get(LINK_REFERENCE_TAG)).append("#").append(link.get(LINK_INDEX_TAG)).append("\">");
            resultLinkList.append(" ").append(link.get(LINK_DISPLAY_TAG)).append(" </a><br/>");
        }
        return resultLinkList.toString();
    }

    /**
     * Return the full list of filtered links.
     *
     * @param links
     * @return list of attributes of the filtered links
     */
    private List<HashMap<String , String>> getLinksList(NodeList links)  {
        // filter on the right nodes
        List<HashMap<String , String>> linksList = new ArrayList<HashMap<String,String>>();
        // Links come only from this context, and a null node list gives an empty list.
        if (links != null){
            for (HashMap<String, String> link : getAttributesFromFilteredLinks(links)) {
                linksList.add(link);
            }
        }

        if (contextName.equals(CORE_CTE)) {
            // sort the list of Links on display attributes
            Collections.sort(linksList, ctxDocDbReaderComparator);
        }
        return linksList;
    }

}
