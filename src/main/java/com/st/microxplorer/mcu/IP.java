package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeInput;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.util.LogicalParser;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An IP instance of the MCU (USART2, RCC, GPIO...) or a middleware: its modes, reference modes and
 * parameters from its mode file, the modes set and the parameter values the user changed.
 * In the .ioc it is "&lt;inst&gt;.Mode.&lt;father mode&gt;=&lt;sub-mode&gt;" per set mode and
 * "&lt;inst&gt;.IPParameters=p1,p2" with "&lt;inst&gt;.p1=v1"... for the changed parameters, and
 * "&lt;inst&gt;.Driver=LL" for the driver chosen for the IP (HAL by default).
 */
public class IP {

	static final Logger log = Logger.getLogger(IP.class.getName());

	private static final String MODE_KEY = ".Mode.";
	private static final String IP_PARAMETERS_KEY = ".IPParameters";
	private static final String DRIVER_KEY = ".Driver";

	protected String name;
	protected String instanceName;
	protected String version;
	protected Mcu mcu;
	public LogicalParser parser;

	protected String configFile;
	protected String clockEnableMode;
	// mode file of the IP
	protected String dbPath;

	protected List<Mode> modes = new ArrayList<Mode>();
	protected Map<String, RefMode> refModes = new LinkedHashMap<String, RefMode>();
	protected Map<String, RefParameter> refParameters = new LinkedHashMap<String, RefParameter>();
	// values the user changed, by parameter name
	protected Map<String, String> currentParameterValues = new LinkedHashMap<String, String>();
	private ContextAllowed contextAllowed;
	// driver chosen in the project ("HAL" or "LL"), null when none was chosen
	private String driver;

	public IP(String name, String instanceName, String version) {
		this.name = name;
		this.instanceName = instanceName;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getUserName() {
		return instanceName;
	}

	public String getVersion() {
		return version;
	}

	public Mcu getMcu() {
		return mcu;
	}

	void setMcu(Mcu mcu) {
		this.mcu = mcu;
		this.parser = mcu.getParser();
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public String getClockEnableMode() {
		return (clockEnableMode == null) ? "" : clockEnableMode;
	}

	public void setClockEnableMode(String clockEnableMode) {
		this.clockEnableMode = clockEnableMode;
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}

	/**
	 * Reads the modes, reference modes and parameters of the mode file set by setDbPath.
	 */
	public void loadModes() throws DbException {
		if (!new File(dbPath).isFile())
			throw new DbException("Mode file of " + instanceName + " not found: " + dbPath);
		Element root = readModeFile();
		for (Element e : children(root, "RefParameter")) {
			RefParameter p = new RefParameter(e.getAttribute("Name"), e.getAttribute("Type"),
					e.getAttribute("DefaultValue"), !"false".equals(e.getAttribute("Visible")));
			for (Element v : children(e, "PossibleValue")) {
				if (v.hasAttribute("OldValue"))
					p.addReplacedDefine(v.getAttribute("OldValue"), v.getAttribute("Value"));
			}
			refParameters.put(p.getName(), p);
		}
		for (Element e : children(root, "RefMode")) {
			RefMode m = new RefMode(e.getAttribute("Name"));
			for (Element p : children(e, "Parameter")) {
				m.getAllParameters().add(p.getAttribute("Name"));
				if (p.hasAttribute("Value"))
					m.getParameterValues().put(p.getAttribute("Name"), p.getAttribute("Value"));
			}
			m.setHalMode(e.getAttribute("HalMode"));
			for (Element c : children(e, "Config"))
				m.getConfigs().add(c.getAttribute("Name"));
			refModes.put(m.getName(), m);
		}
		for (Element e : children(root, "Mode")) {
			Mode father = new Mode(this, null, e.getAttribute("Name"), null, null, null, false);
			for (Element s : children(e, "Mode"))
				new Mode(this, father, s.getAttribute("Name"), attribute(s, "RefMode"), s.getAttribute("Signals"),
						attribute(s, "Condition"), "true".equals(s.getAttribute("Default")));
			modes.add(father);
		}
	}

	/**
	 * The root element of the mode file set by setDbPath.
	 */
	protected Element readModeFile() throws DbException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			return factory.newDocumentBuilder().parse(new File(dbPath)).getDocumentElement();
		} catch (Exception e) {
			throw new DbException("Mode file of " + instanceName + " cannot be read: " + dbPath, e);
		}
	}

	private static String attribute(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ((n instanceof Element) && n.getNodeName().equals(tag))
				list.add((Element) n);
		}
		return list;
	}

	public List<Mode> getModes() {
		return modes;
	}

	public Mode getMode(String modeName) {
		for (Mode m : modes) {
			if (m.getName().equals(modeName))
				return m;
		}
		return null;
	}

	/**
	 * @return the sub-modes set on this IP
	 */
	public List<Mode> getModesSet() {
		List<Mode> set = new ArrayList<Mode>();
		for (Mode m : modes) {
			if (m.getCurrentSubmode() != null)
				set.add(m.getCurrentSubmode());
		}
		return set;
	}

	public RefMode getRefMode(String refModeName) {
		return refModes.get(refModeName);
	}

	public RefParameter getRefParameter(String parameterName) {
		return refParameters.get(parameterName);
	}

	public String getParameterDefaultValue(String parameterName) {
		RefParameter p = refParameters.get(parameterName);
		return (p == null) ? null : p.getDefaultValue();
	}

	public String getParameterValue(RefParameter parameter) {
		return getParameterValue(parameter.getName());
	}

	/**
	 * @return the value the user set, else the value the reference mode of a sub-mode set gives it,
	 *         else the default, else null for an unknown parameter
	 */
	public String getParameterValue(String parameterName) {
		String value = currentParameterValues.get(parameterName);
		if (value != null)
			return value;
		for (Mode m : getModesSet()) {
			RefMode refMode = m.getRefMode();
			if ((refMode != null) && refMode.getParameterValues().containsKey(parameterName))
				return refMode.getParameterValues().get(parameterName);
		}
		return getParameterDefaultValue(parameterName);
	}

	/**
	 * @return false for a parameter the mode file does not know
	 */
	public boolean setParameterValue(String parameterName, String value) {
		if (!refParameters.containsKey(parameterName)) {
			log.warn(instanceName + ": unknown parameter " + parameterName);
			return false;
		}
		currentParameterValues.put(parameterName, value);
		return true;
	}

	/**
	 * An IP is used when a mode is set on it, one of its signals is on a pin, or a parameter was
	 * changed.
	 */
	public boolean isUsed() {
		if (!getModesSet().isEmpty() || !currentParameterValues.isEmpty())
			return true;
		for (Pin pin : mcu.getPins()) {
			if ((pin.getCurrentSignal() != null) && pin.getCurrentSignal().getIpInstanceName().equals(instanceName))
				return true;
		}
		return false;
	}

	public void saveConfigV3(Properties confSettings) {
		if (driver != null)
			confSettings.setProperty(instanceName + DRIVER_KEY, driver);
		for (Mode m : getModesSet())
			confSettings.setProperty(instanceName + MODE_KEY + m.getParentMode().getName(), m.getName());
		if (!currentParameterValues.isEmpty()) {
			confSettings.setProperty(instanceName + IP_PARAMETERS_KEY, String.join(",", currentParameterValues.keySet()));
			for (Map.Entry<String, String> e : currentParameterValues.entrySet())
				confSettings.setProperty(instanceName + "." + e.getKey(), e.getValue());
		}
	}

	/**
	 * A mode or parameter of the file unknown to the mode file sets the MCU's error (the rest is
	 * still loaded).
	 */
	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		driver = confSettings.getProperty(instanceName + DRIVER_KEY);
		for (String key : confSettings.stringPropertyNames()) {
			if (!key.startsWith(instanceName + MODE_KEY))
				continue;
			Mode father = getMode(key.substring((instanceName + MODE_KEY).length()));
			Mode sub = (father == null) ? null : father.getSubMode(confSettings.getProperty(key));
			if (sub == null) {
				loadedMcu.setError(instanceName + ": unknown mode " + key + "=" + confSettings.getProperty(key));
			} else {
				sub.setModeNoFire();
			}
		}
		String parameters = confSettings.getProperty(instanceName + IP_PARAMETERS_KEY, "");
		for (String p : parameters.split(",")) {
			if (p.isEmpty())
				continue;
			if (!setParameterValue(p, confSettings.getProperty(instanceName + "." + p, ""))) {
				loadedMcu.setError(instanceName + ": unknown parameter " + p);
			}
		}
	}

	// ---- members the code generator uses ----

	protected List<CodeInput> codeInputList = new ArrayList<CodeInput>();

	/**
	 * The internal names of the sub-modes set.
	 */
	public List<String> getAllModesNameSet() {
		List<String> names = new ArrayList<String>();
		for (Mode m : getModesSet())
			names.add(m.getInternalName());
		return names;
	}

	public List<Mode> getAllModesSet() {
		return getModesSet();
	}

	/**
	 * The parameters of the reference modes of the sub-modes set.
	 */
	public List<RefParameter> getAllRequiredRefParametersVariable() {
		List<RefParameter> result = new ArrayList<RefParameter>();
		for (Mode m : getModesSet()) {
			RefMode refMode = m.getRefMode();
			if (refMode == null)
				continue;
			for (String p : refMode.getAllParameters()) {
				RefParameter parameter = refParameters.get(p);
				if ((parameter != null) && !result.contains(parameter))
					result.add(parameter);
			}
		}
		return result;
	}

	/**
	 * The sub-mode of that internal name ("Mode.Asynchronous") or of that name.
	 */
	private Mode findMode(String modeName) {
		for (Mode father : modes) {
			for (Mode sub : father.getSubModes()) {
				if (sub.getInternalName().equals(modeName) || sub.getName().equals(modeName))
					return sub;
			}
		}
		return null;
	}

	private RefMode findRefMode(String modeName) {
		Mode mode = findMode(modeName);
		if ((mode != null) && (mode.getRefMode() != null))
			return mode.getRefMode();
		return refModes.get(modeName);
	}

	/**
	 * The HAL mode of a mode (its reference mode's HalMode), "" when it has none.
	 */
	public String getHalMode(String modeName) {
		RefMode refMode = findRefMode(modeName);
		return ((refMode == null) || (refMode.getHalMode() == null)) ? "" : refMode.getHalMode();
	}

	/**
	 * The configs (RefConfig names of the IP config file) a mode uses: the Config elements of its
	 * reference mode, else its HAL mode.
	 */
	public List<String> getRefModeConfigs(String modeName) {
		List<String> result = new ArrayList<String>();
		RefMode refMode = findRefMode(modeName);
		if (refMode == null)
			return result;
		result.addAll(refMode.getConfigs());
		if (result.isEmpty() && (refMode.getHalMode() != null) && !refMode.getHalMode().isEmpty())
			result.add(refMode.getHalMode());
		return result;
	}

	public String getParameterValue(String parameterName, Object context) {
		return getParameterValue(parameterName);
	}

	public String getParameterValue(RefParameter parameter, Object context) {
		return getParameterValue(parameter.getName());
	}

	/**
	 * The number ending the instance name ("USART2" gives 2), 0 when there is none.
	 */
	public int getInstanceNumber() {
		String digits = instanceName.replaceFirst("^.*?(\\d*)$", "$1");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	public boolean hasParametersInContext() {
		return !currentParameterValues.isEmpty();
	}

	/**
	 * Memories of an external memory controller that have an interrupt (none for other IPs).
	 */
	public List<String> getListOfMemoriesWithInterrupt() {
		return new ArrayList<String>();
	}

	/**
	 * The driver the project chose for the IP, "HAL" when none was chosen.
	 */
	public String getDriver() {
		return (driver == null) ? "HAL" : driver;
	}

	/**
	 * A HAL driver exists for the IPs of the database.
	 */
	public boolean isHalSupported() {
		return true;
	}

	/**
	 * Code inputs of their own (middleware); empty for a peripheral.
	 */
	public List<CodeInput> getCodeInputList() {
		return codeInputList;
	}

	// ---- members the software packs (ThirdPartySw) use ----

	// parameters set without checking them against the mode file, values forced by a pack
	protected List<String> ipParametersWithoutCheck = new ArrayList<String>();
	protected Map<String, String> forcedValue = new LinkedHashMap<String, String>();
	// whether a change is notified to the listeners of the MCU
	protected boolean fire = true;
	protected PropertyChangeSupport mcuChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Sets a parameter without notifying the listeners.
	 */
	public boolean setParameterValueNoFire(String parameterName, String value) {
		boolean saved = fire;
		fire = false;
		try {
			return setParameterValue(parameterName, value);
		} finally {
			fire = saved;
		}
	}

	/**
	 * Forgets the parameter values forced on the IP.
	 */
	public void clearRefParameterCache() {
		forcedValue.clear();
	}

	public ContextAllowed getContextAllowed() {
		if (contextAllowed == null)
			contextAllowed = new ContextAllowed(this);
		return contextAllowed;
	}

	/**
	 * @return whether the IP is a DMA controller (DMA, BDMA, MDMA)
	 */
	public boolean isDMA() {
		return name.endsWith("DMA");
	}
}
