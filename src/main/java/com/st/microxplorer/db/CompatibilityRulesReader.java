package com.st.microxplorer.db;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Reads the compatibility rules file of the database: a root element with the database version
 * (DBVersion) holding Rule elements whose attributes are Name and the Rule attributes
 * (MXDBVersion, MatcherOnKey, MatcherPattern, MatchToPattern, SeparatorOnValue, ParserCondition,
 * RuleType, MatcherCondition).
 */
public class CompatibilityRulesReader {

	static final Logger log = Logger.getLogger(CompatibilityRulesReader.class.getName());

	public static final String RULES_FILE = "compatibility/CompatibilityRules.xml";

	private ApplicableRules rules = new ApplicableRules();

	/**
	 * @param dataBasePath database folder; a missing file gives no rules
	 */
	public CompatibilityRulesReader(String dataBasePath) {
		File file = new File(dataBasePath, RULES_FILE);
		if (!file.isFile()) {
			log.warn("No compatibility rules: " + file);
			return;
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			rules.setDbVersion(root.getAttribute("DBVersion"));
			NodeList list = root.getElementsByTagName("Rule");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				Rule rule = new Rule();
				NamedNodeMap attributes = e.getAttributes();
				for (int a = 0; a < attributes.getLength(); a++) {
					Attr attr = (Attr) attributes.item(a);
					if (attr.getName().equals("Name"))
						rule.setRuleName(attr.getValue());
					else if (!rule.setAttribute(attr.getName(), attr.getValue()))
						log.error("Compatibility rule " + e.getAttribute("Name") + ": unknown attribute " + attr.getName());
				}
				rules.getRules().add(rule);
			}
		} catch (Exception e) {
			log.error("Cannot read compatibility rules " + file, e);
		}
	}

	public ApplicableRules getRules() {
		return rules;
	}
}
