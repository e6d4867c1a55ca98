package com.st.microxplorer.codegenerator;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a HAL to LL define mapping file:
 * &lt;DefMapping&gt;&lt;Define Name="..." HAL="..." LL="..." Condition="..."/&gt;...&lt;/DefMapping&gt;
 */
public class ApiDbHALvsLL {
    static final Logger log = Logger.getLogger(ApiDbHALvsLL.class.getName());

    /**
     * A file that cannot be read gives an empty mapping (the error is logged).
     */
    public static HALvsLL loadHALvsLL(String filePath) {
        HALvsLL result = new HALvsLL();
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));
        } catch (Exception e) {
            log.error("Cannot read " + filePath + ": " + e.getMessage());
            return result;
        }
        NodeList defines = doc.getElementsByTagName("Define");
        for (int i = 0; i < defines.getLength(); i++) {
            Element define = (Element) defines.item(i);
            result.addItem(define.getAttribute("Name"), new HALvsLLItem(define.getAttribute("HAL"),
                    define.getAttribute("LL"), define.getAttribute("Condition")));
        }
        return result;
    }
}
