/*
 * Loads a graphics selector database from an XML file into three linked lists: filters with their
 * possible values, named configurations with their parameter cases, and part numbers that refer to
 * configurations by name. A second XML file is parsed with JDOM into a map of tooltip data keyed
 * by element name. The static database path is read by the constructor, so it must be set before
 * an instance is built. Configurations must load before part numbers, because part numbers resolve
 * their config names against the configuration list. Only after that can each configuration be
 * given back the part numbers that use it.
 */
package com.st.microxplorer.mcufinder.db;

import com.st.microxplorer.altova.db.Graphics_Selector.ConfigurationType;
import com.st.microxplorer.altova.db.Graphics_Selector.FilterType;
import com.st.microxplorer.altova.db.Graphics_Selector.GFXSelectorType;
import com.st.microxplorer.altova.db.Graphics_Selector.Graphics_Selector2;
import com.st.microxplorer.altova.db.Graphics_Selector.PNType;
import com.st.microxplorer.altova.db.Graphics_Selector.ParamType;
import com.st.microxplorer.altova.db.Graphics_Selector.PossibleValueType;
import com.st.microxplorer.altova.db.Graphics_Selector.xs.stringType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class APIGFXSelector {

	static final Logger log = Logger.getLogger(APIGFXSelector.class.getName());
	
	/**
	 * The path is joined directly with the file names, so it needs a trailing separator: "db/"
	 * gives "db/GFXSelector.xml", while "db" gives "dbGFXSelector.xml". The empty default looks
	 * the files up in the working directory.
	 */
	private static String m_xmlPath = "";

	public static final String mainDataFileName = "GFXSelector.xml";
	public static final String tooltipsDataFileName = "GFXSelectorTooltips.xml";

	private Graphics_Selector2 m_GFXSelectorGlobal = null;
	private ArrayList<GFXFilter> m_GfxFilterList = null;
	private ArrayList<GFXConfiguration> m_GfxConfigurationList = null;
	private ArrayList<GFXPN> m_GfxPnList = null;
	private GFXSelectorType root = null;
	SAXBuilder builder = new SAXBuilder();
	/**
	 * Filled by loadTooltipsGFX. A repeated name overwrites the earlier entry, since HashMap.put
	 * replaces the value.
	 */
	HashMap<String, TooltipData> map = new HashMap<String, TooltipData>();

	/**
	 * If the main file is missing, only an error is logged and the tooltips are not loaded either.
	 * All three lists then stay null, so getFilterList returns null, while the getGFX accessors
	 * return empty lists.
	 */
	public APIGFXSelector() throws Exception {
		String mainDataFilePath = m_xmlPath + mainDataFileName;
		if (new File(mainDataFilePath).exists()) {
			loadTooltipsGFX();
			m_GFXSelectorGlobal = Graphics_Selector2.loadFromFile(mainDataFilePath);
			// Only the first GFXSelector element is read; any further roots are ignored.
			root = m_GFXSelectorGlobal.GFXSelector.first();
			m_GfxFilterList = loadGFXSelectorElement();
			m_GfxConfigurationList = loadGFXSelectorConfig();
			// This call must come after loadGFXSelectorConfig, because loadGFXPnConfig looks up
			// names in m_GfxConfigurationList.
			m_GfxPnList = loadGFXPnConfig();
			// Builds the reverse links. This needs m_GfxPnList, so it can only run after the line
			// above.
			for (GFXConfiguration cur : m_GfxConfigurationList) {
				// search for all partnumber that is concerned by this configuration
				cur.addPnList(getListOfPNFromConfig(cur.getName()));
			}

			// Test if database is correctly uploaded
			if (m_GFXSelectorGlobal != null) {
				// Replaces the list built earlier with a new one built from the same root.
				m_GfxFilterList = loadGFXSelectorElement();
			}
		} else {
			log.error("GFX database file not found: " + mainDataFilePath);
		}
	}

	/**
	 * Because the field is static, the new path applies to every instance constructed afterwards,
	 * but not to ones that already exist.
	 */
	public static void setDatabasePath(String xmlPath) {
		m_xmlPath = xmlPath;
		log.info("Set database path to: " + m_xmlPath);
	}

	/**
	 * Builds one GFXFilter per Filter element, in document order. Possible values are deduplicated
	 * case-insensitively by Value2: with "Yes" followed by "YES", only the first is kept, along
	 * with its comment and IP.
	 */
	private ArrayList<GFXFilter> loadGFXSelectorElement() throws Exception {
		ArrayList<GFXFilter> filterList = new ArrayList<GFXFilter>();
		GFXSelectorType.MemberElement_Filter.MemberElement_Filter_Iterator iterator = (GFXSelectorType.MemberElement_Filter.MemberElement_Filter_Iterator) root.Filter.iterator();
		while (iterator.hasNext()) {
			FilterType Filter = (FilterType) iterator.next();

			GFXFilter currentFilter = new GFXFilter(Filter.Name.getValue(), Filter.Comment.getValue(), Filter.Type.getValue(),
					Filter.DefaultValue.getValue());
			// The optional fields below are set only when their element is present in the XML.
			if (Filter.DefaultValue.exists()) {
				currentFilter.setDefaultValue(Filter.DefaultValue.getValue());
			}
			if (Filter.Group.exists()) {
				currentFilter.setGroup(Filter.Group.getValue());
			}
			if (Filter.IP.exists()) {
				currentFilter.setIP(Filter.IP.getValue());
			}
			if (Filter.Max.exists()) {
				currentFilter.setMax(Filter.Max.getValue());
			}
			if (Filter.Min.exists()) {
				currentFilter.setMin(Filter.Min.getValue());
			}
			if (Filter.Visible.exists()) {
				currentFilter.setVisible(Filter.Visible.getValue());
			}

			if (Filter.PossibleValue.exists()) {
				List<PossibleValueInfo> PossibleValueList = currentFilter.getPossibleValue();
				FilterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator possibleValueIterator = (FilterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator) Filter.PossibleValue
						.iterator();
				while (possibleValueIterator.hasNext()) {
					PossibleValueType filterPossible = (PossibleValueType) possibleValueIterator.next();
					boolean foundPossiblevalue = false;
					for (PossibleValueInfo currentPossible : PossibleValueList) {
						// The loop does not stop at the first match; it only records whether any
						// entry matched.
						if (currentPossible.getValue2().equalsIgnoreCase(filterPossible.Value2.getValue())) {
							foundPossiblevalue = true;
						}
					}
					if (!foundPossiblevalue) {
						PossibleValueInfo currentPossible = new PossibleValueInfo(filterPossible.Value2.getValue(),
								filterPossible.Comment.getValue());
						if (filterPossible.IP.exists()) {
							currentPossible.setIP(filterPossible.IP.getValue());
						}
						currentFilter.addPossibleValue(currentPossible);
					}
				}
			}
			filterList.add(currentFilter);
		}
		return filterList;
	}

	public ArrayList<GFXFilter> getFilterList() {
		return m_GfxFilterList;
	}

	/**
	 * Replaces the whole list; getGFXFilter and getFilterList then return this same reference.
	 */
	public void setFilterList(final ArrayList<GFXFilter> filterList) {
		m_GfxFilterList = filterList;
	}

	/**
	 * Lazily creates an empty list, so callers get an empty list rather than null when the
	 * database failed to load.
	 */
	public ArrayList<GFXConfiguration> getGFXConfiguration() {
		if (m_GfxConfigurationList == null) {
			m_GfxConfigurationList = new ArrayList<GFXConfiguration>();
		}
		return m_GfxConfigurationList;
	}

	public ArrayList<GFXPN> getGFXPN() {
		if (m_GfxPnList == null) {
			m_GfxPnList = new ArrayList<GFXPN>();
		}
		return m_GfxPnList;
	}

	public ArrayList<GFXFilter> getGFXFilter() {
		if (m_GfxFilterList == null) {
			m_GfxFilterList = new ArrayList<GFXFilter>();
		}
		return m_GfxFilterList;
	}

	/**
	 * Builds one GFXConfiguration per Configuration element. Params are deduplicated by Value2
	 * alone, ignoring case and Name: a param named A with value "1" followed by one named B with
	 * value "1" keeps only A.
	 */
	private ArrayList<GFXConfiguration> loadGFXSelectorConfig() {
		ArrayList<GFXConfiguration> configurationList = new ArrayList<GFXConfiguration>();
		GFXSelectorType.MemberElement_Configuration.MemberElement_Configuration_Iterator iterator = (GFXSelectorType.MemberElement_Configuration.MemberElement_Configuration_Iterator) root.Configuration.iterator();
		while (iterator.hasNext()) {

			ConfigurationType Configuration = (ConfigurationType) iterator.next();

			GFXConfiguration currentConfiguration = new GFXConfiguration(Configuration.Name.getValue());

			if (Configuration.Name.exists()) {
				currentConfiguration.setName(Configuration.Name.getValue());
			}
			if (Configuration.Param.exists()) {
				List<CaseInfo> CaseInfoList = currentConfiguration.getListOfParam();

				ConfigurationType.MemberElement_Param.MemberElement_Param_Iterator paramIterator = (ConfigurationType.MemberElement_Param.MemberElement_Param_Iterator) Configuration.Param.iterator();
				while (paramIterator.hasNext()) {

					ParamType CaseConfiguration = (ParamType) paramIterator.next();
					boolean foundPossiblevalue = false;
					for (CaseInfo currentcase : CaseInfoList) {
						if (currentcase.getValue().equalsIgnoreCase(CaseConfiguration.Value2.getValue())) {
							foundPossiblevalue = true;
						}
					}
					if (!foundPossiblevalue) {
						CaseInfo currentPossible = new CaseInfo(CaseConfiguration.Name.getValue(), CaseConfiguration.Value2.getValue());
						currentConfiguration.addNewCase(currentPossible);
					}
				}
			}
			configurationList.add(currentConfiguration);
		}
		return configurationList;
	}

	/**
	 * Config names are matched exactly, with case mattering, against the loaded configurations.
	 * The break keeps only the first configuration with that name, and a name that matches nothing
	 * is skipped without any message.
	 */
	private ArrayList<GFXPN> loadGFXPnConfig() {
		ArrayList<GFXPN> PNList = new ArrayList<GFXPN>();
		GFXSelectorType.MemberElement_PN.MemberElement_PN_Iterator iterator = (GFXSelectorType.MemberElement_PN.MemberElement_PN_Iterator) root.PN.iterator();
		while (iterator.hasNext()) {

			PNType PartNumber = (PNType) iterator.next();

			GFXPN currentPn = new GFXPN(PartNumber.Name.getValue());

			if (PartNumber.Name.exists()) {
				currentPn.setName(PartNumber.Name.getValue());
			}
			if (PartNumber.Config.exists()) {
				PNType.MemberElement_Config.MemberElement_Config_Iterator configIterator = (PNType.MemberElement_Config.MemberElement_Config_Iterator) PartNumber.Config.iterator();
				while (configIterator.hasNext()) {

					String configName = ((stringType) configIterator.next()).getValue();

					// m_GfxConfigurationList must already be assigned here, which the
					// constructor's call order ensures.
					for (GFXConfiguration current : m_GfxConfigurationList) {
						if (current.getName().equals(configName)) {
							currentPn.addConfig(current);
							break;
						}
					}
				}
			}
			PNList.add(currentPn);
		}
		return PNList;
	}

	/**
	 * Collects every part number that lists the given configuration. A part number that lists it
	 * twice is added twice. This can only be used after a successful load, when m_GfxPnList has
	 * been set.
	 */
	public List<GFXPN> getListOfPNFromConfig(String ConfigName) {
		List<GFXPN> currentList = new ArrayList<GFXPN>();
		for (GFXPN cur : m_GfxPnList) {
			for (GFXConfiguration config : cur.getListOfConfig()) {
				if (config.getName().equals(ConfigName)) {
					currentList.add(cur);
				}
			}
		}
		return currentList;
	}

	/**
	 * get Tooltips from the specific GFXSelectorTooltips.xml file
	 */
	private void loadTooltipsGFX() {
		// Uses the same directory prefix as the main database file.
		String tooltipsDataFilePath = m_xmlPath + tooltipsDataFileName;
		try {
			File xmlFile = new File(tooltipsDataFilePath);
			if (xmlFile.exists()) {
				Document document = builder.build(xmlFile);
				Element rootNode = document.getRootElement();
				// Each "element" child becomes one map entry. Its description and link texts are
				// kept in document order.
				List list = rootNode.getChildren("element");
				for (int i = 0; i < list.size(); i++) {
					Element node = (Element) list.get(i);
					String name = node.getAttribute("name").getValue();
					// getChildText returns null when there is no title child, so the tooltip's
					// title may be null.
					String title = node.getChildText("title");
					List listOflink = new ArrayList<String>();
					List listOfDescription = new ArrayList<String>();

					// JDOM returns an empty list when there are no such children, so in that case
					// the loop runs zero times.
					if (node.getChildren("description") != null) {
						for (int f = 0; f < node.getChildren("description").size(); f++) {
							Element descriptionNode = (Element) node.getChildren("description").get(f);
							listOfDescription.add(descriptionNode.getValue());
						}
					}
					if (node.getChildren("link") != null) {
						for (int f = 0; f < node.getChildren("link").size(); f++) {
							Element linkNode = (Element) node.getChildren("link").get(f);
							listOflink.add(linkNode.getValue());
						}
					}

					TooltipData tooltipcontent = new TooltipData(title, listOfDescription, listOflink);
					map.put(name, tooltipcontent);
				}
			} else {
				log.error("GFX tooltips database file not found: " + tooltipsDataFilePath);
			}
		} catch (IOException io) {
			log.error("Unable to parse database file: " + tooltipsDataFilePath);
		} catch (JDOMException e) {
			log.error("Unable to parse database file: " + tooltipsDataFilePath);
		}
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers are visible to this object.
	 */
	public HashMap<String, TooltipData> getMap() {
		return map;
	}

	public void setMap(HashMap<String, TooltipData> map) {
		this.map = map;
	}

}
