/*
 * Loads the device-tree database files into in-memory lists and builds binding element trees for
 * the code generator. loadConfigs and loadDTGenConfigs each parse one XML file with JDOM and
 * append what they find to lists held by this object; the getters return those lists without
 * copying. getBinding parses a binding file and builds a DTBindingElmt tree through the recursive
 * addElmts. The Mcu given at construction supplies the description contexts for device configs and
 * the parser for each binding tree. Failures are logged and reported as a message or null rather
 * than thrown.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.altova.db.Mcu.ContextType;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.mcu.DeviceConfig;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.util.IXParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads the device-tree database: DTConfigs.xml (DbFeature, DeviceConfig and DTGenConfig elements)
 * and the binding files its DTGenConfigs name. A binding file has a Binding root whose elements
 * are named as DTElmtTypeEnumDM labels (Node, NodeDef, PinCtrl, Property, ValueItem, ArrayItem,
 * PossibleValue, Include, Bind), each with an optional Condition.
 */
public class ApiDbDTConfigs {

	private static final Logger log = Logger.getLogger(ApiDbDTConfigs.class.getName());

	private Mcu mcu;
	private DTDbFeaturesListDM dbFeaturesList = new DTDbFeaturesListDM();
	private List<DeviceConfig> deviceConfigsList = new ArrayList<DeviceConfig>();
	private List<DTGenConfig> dtGenConfigsList = new ArrayList<DTGenConfig>();

	public ApiDbDTConfigs(Mcu pMcu) {
		this.mcu = pMcu;
	}

	private static Element readRoot(String pPath) throws Exception {
		return new SAXBuilder().build(new File(pPath)).getRootElement();
	}

	/**
	 * Copies JDOM's untyped child list into a typed list. Only direct children with exactly that
	 * name are included, and an empty list comes back when none match.
	 */
	private static List<Element> children(Element pElement, String pName) {
		List<Element> list = new ArrayList<Element>();
		for (Iterator<?> it = pElement.getChildren(pName).iterator(); it.hasNext();) {
			list.add((Element) it.next());
		}
		return list;
	}

	/**
	 * Reads the features and device configs; the contexts of the devices are those of the MCU
	 * description, with their group short names.
	 * @return null, or the error met
	 */
	public String loadConfigs(String pPath) {
		try {
			Element root = readRoot(pPath);
			Map<String, String> contextGroups = new LinkedHashMap<String, String>();
			// Maps each context Name to its GroupShortName, or to an empty string when that
			// attribute is absent. The LinkedHashMap keeps document order, and a repeated name
			// keeps its first position but takes the later group. The same map instance goes to
			// every DeviceConfig built below.
			for (Iterator<?> it = new ApiDbMcu(mcu.getName()).getMcu().Context.iterator(); it.hasNext();) {
				ContextType ctxt = (ContextType) it.next();
				contextGroups.put(ctxt.Name.getValue(), ctxt.GroupShortName.exists() ? ctxt.GroupShortName.getValue() : "");
			}
			for (Element feature : children(root, "DbFeature")) {
				dbFeaturesList.add(feature.getAttributeValue("Name"));
			}
			// The lists are appended to and never cleared. A second call, or a failure partway
			// through, leaves earlier entries in place, and the error message is returned
			// alongside them.
			for (Element cfg : children(root, "DeviceConfig")) {
				deviceConfigsList.add(new DeviceConfig(cfg.getAttributeValue("MatcherMxDM"),
						cfg.getAttributeValue("MatchToName"), cfg.getAttributeValue("TypeName"), contextGroups));
			}
			return null;
		} catch (Exception e) {
			log.error("DT configs not loaded: " + pPath, e);
			return "DT configs not loaded: " + pPath + " - " + e.getMessage();
		}
	}

	/**
	 * Reads the DTGen configs: per config its Bind elements and its Binding elements with their
	 * NodeDefs.
	 * @return null, or the error met
	 */
	public String loadDTGenConfigs(String pPath) {
		try {
			Element root = readRoot(pPath);
			// Builds one DTGenConfig per element: Bind children become DTBindConfigs, and Binding
			// children become DTBindingConfigs that carry their NodeDef children, all in file
			// order.
			for (Element cfg : children(root, "DTGenConfig")) {
				DTGenConfig genConfig = new DTGenConfig();
				genConfig.setMatcherDevice(cfg.getAttributeValue("MatcherDevice"));
				genConfig.setMatchToName(cfg.getAttributeValue("MatchToName"));
				for (Element bind : children(cfg, "Bind")) {
					genConfig.addBindCfg(new DTBindConfig(bind.getAttributeValue("MatcherFw")));
				}
				for (Element binding : children(cfg, "Binding")) {
					DTBindingConfig bindingCfg = new DTBindingConfig();
					bindingCfg.setMatcherFw(binding.getAttributeValue("MatcherFw"));
					bindingCfg.setCondition(binding.getAttributeValue("Condition"));
					bindingCfg.setName(binding.getAttributeValue("Name"));
					for (Element def : children(binding, "NodeDef")) {
						DTNodeDef nodeDef = new DTNodeDef();
						nodeDef.setMatcherNode(def.getAttributeValue("MatcherNode"));
						nodeDef.setMatchToLabel(def.getAttributeValue("MatchToLabel"));
						nodeDef.setMatchToNodeName(def.getAttributeValue("MatchToNodeName"));
						nodeDef.setMatchToUnitAddress(def.getAttributeValue("MatchToUnitAddress"));
						bindingCfg.addNodeDef(nodeDef);
					}
					genConfig.addBindingCfg(bindingCfg);
				}
				dtGenConfigsList.add(genConfig);
			}
			return null;
		} catch (Exception e) {
			log.error("DTGen configs not loaded: " + pPath, e);
			return "DTGen configs not loaded: " + pPath + " - " + e.getMessage();
		}
	}

	public DTDbFeaturesListDM getDbFeaturesList() {
		return this.dbFeaturesList;
	}

	public List<DeviceConfig> getDeviceConfigsList() {
		return this.deviceConfigsList;
	}

	/**
	 * @return a new list of the matchers of the device configs
	 */
	public List<String> getDeviceMatcherMxDMsList() {
		// The list is built fresh on each call from deviceConfigsList, so adding to the result
		// does not change the stored configs.
		List<String> matchers = new ArrayList<String>();
		for (DeviceConfig cfg : deviceConfigsList) {
			matchers.add(cfg.getMatcherMxDM());
		}
		return matchers;
	}

	public List<DTGenConfig> getDtGenConfigsList() {
		return this.dtGenConfigsList;
	}

	/**
	 * @return the binding read from the file, null when it cannot be read
	 */
	public DTBindingElmt getBinding(String pFolder, String pFileName) {
		// The folder is joined to the file name as is, so it must end with a separator: "db/" with
		// "b.xml" gives "db/b.xml", while "db" would give "dbb.xml".
		String path = pFolder + pFileName;
		try {
			Element root = readRoot(path);
			// One parser, created from the MCU's parser, is shared by the root and every element
			// of this binding tree.
			IXParser parser = new IXParser(mcu.getParser());
			DTBindingElmt binding = new DTBindingElmt(DTElmtTypeEnumDM.BINDING, parser, null);
			binding.setBindingPath(path);
			addElmts(root, binding, parser);
			return binding;
		} catch (Exception e) {
			log.error("binding not loaded: " + path, e);
			return null;
		}
	}

	/**
	 * Turns each child element into a DTBindingElmt under pParent and then recurses into it,
	 * giving a depth-first tree in document order.
	 */
	private void addElmts(Element pElement, DTBindingElmt pParent, IXParser pParser) {
		for (Iterator<?> it = pElement.getChildren().iterator(); it.hasNext();) {
			Element e = (Element) it.next();
			DTElmtTypeEnumDM type = null;
			// The element name must equal an enum constant's toString exactly; if more than one
			// matched, the last would win.
			for (DTElmtTypeEnumDM t : DTElmtTypeEnumDM.values()) {
				if (t.toString().equals(e.getName())) {
					type = t;
				}
			}
			if (type == null) {
				log.error("unknown binding element: " + e.getName());
				// An unknown element is skipped together with its whole subtree, because the
				// recursion below is never reached for it.
				continue;
			}
			DTBindingElmt elmt = new DTBindingElmt(type, pParser, pParent);
			// Name is set only when present, so an element without one keeps whatever the
			// DTBindingElmt constructor gave it.
			if (e.getAttributeValue("Name") != null) {
				elmt.setName(e.getAttributeValue("Name"));
			}
			elmt.setNodeLabel(e.getAttributeValue("Label"));
			elmt.setNodeUnitAddress(e.getAttributeValue("UnitAddress"));
			elmt.setPath(e.getAttributeValue("Path"));
			// Overloading is true only for the exact text "true". User sections are allowed unless
			// the attribute is exactly "false", so a missing UserSections attribute allows them.
			elmt.setIsNodeOverloading("true".equals(e.getAttributeValue("Overloading")));
			elmt.setAreUserSectionsAllowed(!"false".equals(e.getAttributeValue("UserSections")));
			elmt.setValueFormat(e.getAttributeValue("Format"));
			elmt.setValueType(e.getAttributeValue("Type"));
			elmt.setValue(e.getAttributeValue("Value"));
			elmt.setCondition(e.getAttributeValue("Condition"));
			pParent.add(elmt);
			addElmts(e, elmt, pParser);
		}
	}
}
