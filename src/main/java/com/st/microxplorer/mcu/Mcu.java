package com.st.microxplorer.mcu;

import com.st.components.util.NaturalOrderComparator;
import com.st.microxplorer.altova.db.Mcu.ContextType;
import com.st.microxplorer.altova.db.Mcu.IPType;
import com.st.microxplorer.altova.db.Mcu.McuType;
import com.st.microxplorer.altova.db.Mcu.PinType;
import com.st.microxplorer.altova.db.Mcu.SignalType;
import com.st.microxplorer.altova.db.Mcu.xs.stringType;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.ProjectFactory;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The MCU of a project: loaded from its description in the database (IP instances with their mode
 * files, pins with their signals, cores and contexts), with the modes set, the signals placed on
 * pins and the extra middleware of the project. The semaphores of its parser are the family, the
 * used IP instances ("USART2"), the set sub-modes ("USART2_Asynchronous") and the placed signals
 * ("USART2_TX").
 */
public class Mcu {

	static final Logger log = Logger.getLogger(Mcu.class.getName());

	private ProjectFactory projectFactory;

	private String name = "";
	private String userName = "";
	private String family = "";
	private String mcuPackage = "";

	public List<IP> listOfIP = new ArrayList<IP>();
	public List<Pin> pinOut = new ArrayList<Pin>();
	private List<String> cores = new ArrayList<String>();
	private List<Context> contexts = new ArrayList<Context>();
	private List<Middleware> extraMW = new ArrayList<Middleware>();

	private LogicalParser parser = new LogicalParser();

	private boolean keepUserPlacement = false;
	private List<String> missingSwPack = new ArrayList<String>();
	private List<String> loadedSwPack = new ArrayList<String>();

	private int errorCode = 0;
	private String error = "";

	public Mcu(ProjectFactory projectFactory) {
		this.projectFactory = projectFactory;
	}

	public String getName() {
		return name;
	}

	public String getUserName() {
		return userName;
	}

	public String getFamily() {
		return family;
	}

	public String getPackage() {
		return mcuPackage;
	}

	public void setMcuFamily(String family) {
		this.family = family;
	}

	public void setMcuPackage(String mcuPackage) {
		this.mcuPackage = mcuPackage;
	}

	public LogicalParser getParser() {
		return parser;
	}

	public List<String> getCores() {
		return cores;
	}

	public List<Context> getContexts() {
		return contexts;
	}

	public Context getContext(String contextName) {
		for (Context c : contexts) {
			if (c.getName().equals(contextName))
				return c;
		}
		return null;
	}

	public List<IP> getListOfIP() {
		return listOfIP;
	}

	/**
	 * @return the IP instance (or middleware) of that name, or null
	 */
	public IP getIP(String instanceName) {
		for (IP ip : listOfIP) {
			if (ip.getInstanceName().equals(instanceName))
				return ip;
		}
		return null;
	}

	public List<IP> getInUseIPs() {
		List<IP> used = new ArrayList<IP>();
		for (IP ip : listOfIP) {
			if (ip.isUsed())
				used.add(ip);
		}
		return used;
	}

	public List<Pin> getPins() {
		return pinOut;
	}

	public Pin getPin(String pinName) {
		for (Pin pin : pinOut) {
			if (pin.getName().equals(pinName))
				return pin;
		}
		return null;
	}

	public boolean isKeepUserPlacement() {
		return keepUserPlacement;
	}

	public List<String> getMissingSwPack() {
		return missingSwPack;
	}

	public List<String> getLoadedSwPack() {
		return loadedSwPack;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getError() {
		return error;
	}

	void setError(String error) {
		log.error(name + ": " + error);
		this.error = error;
	}

	/**
	 * Clears the error state left by an earlier project before a new one is set up.
	 */
	public void resetEventPostponementMcu() {
		errorCode = 0;
		error = "";
	}

	/**
	 * Loads the MCU description and the mode files of its IPs; family and package are then those
	 * of the description.
	 * @param internalName name of the description in the database
	 * @param refName part number of the project, the description's RefName when empty
	 * @return false with the error set when the MCU or one of its mode files is missing
	 */
	public boolean initializeNewMcu(String internalName, String refName) {
		listOfIP.clear();
		pinOut.clear();
		cores.clear();
		contexts.clear();
		extraMW.clear();
		missingSwPack.clear();
		loadedSwPack.clear();
		keepUserPlacement = false;
		parser = new LogicalParser();

		McuType db;
		try {
			db = new ApiDbMcu(internalName).getMcu();
		} catch (DbException e) {
			setError(e.getErrorMessage());
			return false;
		}

		name = internalName;
		userName = ((refName == null) || refName.isEmpty()) ? db.RefName.getValue() : refName;
		family = db.Family.getValue();
		line = db.Line.getValue();
		mcuPackage = db.Package.getValue();
		parser.addSemaphore(family, new SemaphoreTrue(family));

		for (Iterator<?> it = db.Core.iterator(); it.hasNext();)
			cores.add(((stringType) it.next()).getValue());

		for (Iterator<?> it = db.Context.iterator(); it.hasNext();) {
			ContextType c = (ContextType) it.next();
			Context context = new Context(c.Name.getValue(), c.Core.getValue());
			context.mcu = this;
			contexts.add(context);
		}

		for (Iterator<?> it = db.Pin.iterator(); it.hasNext();) {
			PinType p = (PinType) it.next();
			Pin pin = new Pin(p.Name.getValue(), p.Position.getValue(), p.Type.getValue());
			for (Iterator<?> s = p.Signal.iterator(); s.hasNext();) {
				SignalType signal = (SignalType) s.next();
				pin.addSignal(new Signal(signal.Name.getValue()));
			}
			pinOut.add(pin);
		}

		try {
			for (Iterator<?> it = db.IP.iterator(); it.hasNext();) {
				IPType i = (IPType) it.next();
				IP ip = newIP(i.Name.getValue(), i.InstanceName.getValue(), i.Version.getValue());
				ip.setConfigFile(i.ConfigFile.getValue());
				ip.setClockEnableMode(i.ClockEnableMode.getValue());
				if (i.IPContextCoupling.exists())
					ip.getContextAllowed().setCouplingGroupName(i.IPContextCoupling.getValue());
				ip.setDbPath(ApiDbMcu.getIPModeFile(ip.getName(), ip.getVersion()));
				ip.loadModes();
				addIP(ip);
			}
		} catch (DbException e) {
			setError(e.getErrorMessage());
			return false;
		}
		return true;
	}

	private void addIP(IP ip) {
		ip.setMcu(this);
		listOfIP.add(ip);
	}

	/**
	 * Adds a middleware the project brings along.
	 * @param ipName name of the middleware
	 * @param root its folder (null when the other paths are full paths)
	 * @param modeFile its mode file, relative to root
	 * @param configFile its configuration file, relative to root
	 * @param templateDir its template folder
	 * @return false with the error set when the mode file is missing or unreadable
	 */
	public boolean addMW(String ipName, String root, String modeFile, String configFile, String templateDir) {
		if (modeFile == null) {
			setError("Middleware " + ipName + ": no mode file");
			return false;
		}
		Middleware mw = new Middleware(ipName, ipName, "");
		mw.setRootFolder(root);
		mw.setTemplates(templateDir);
		mw.setConfigFile(configFile);
		mw.setDbPath((root == null) ? modeFile : new File(root, modeFile).getPath());
		mw.modeFile = modeFile;
		try {
			mw.loadModes();
		} catch (DbException e) {
			setError(e.getErrorMessage());
			return false;
		}
		addIP(mw);
		extraMW.add(mw);
		return true;
	}

	/**
	 * A sub-mode is available when its condition holds and each of its signals has a pin that is
	 * free or already carries it.
	 */
	public void checkAvailability() {
		for (IP ip : listOfIP) {
			for (Mode father : ip.getModes()) {
				for (Mode sub : father.getSubModes()) {
					boolean available = parser.checkCondition(sub.getCondition(), ip, null);
					for (String signal : sub.getSignals()) {
						if (available)
							available = (findPinFor(signal) != null) || (getPinCarrying(signal) != null);
					}
					sub.setAvailable(available);
				}
			}
		}
	}

	/**
	 * Sets the sub-modes the mode files mark as default, placing their signals.
	 */
	public void setDefaultModes() {
		for (IP ip : listOfIP) {
			for (Mode father : ip.getModes()) {
				for (Mode sub : father.getSubModes()) {
					if (sub.isDefault() && sub.isAvailable())
						sub.setMode();
				}
			}
		}
	}

	private Pin getPinCarrying(String signal) {
		for (Pin pin : pinOut) {
			if ((pin.getCurrentSignal() != null) && pin.getCurrentSignal().getName().equals(signal))
				return pin;
		}
		return null;
	}

	private Pin findPinFor(String signal) {
		for (Pin pin : pinOut) {
			if (pin.isFree() && (pin.getSignal(signal) != null))
				return pin;
		}
		return null;
	}

	/**
	 * Puts each signal of the mode not yet on a pin on the first free pin that can carry it.
	 */
	void placeSignals(Mode mode) {
		for (String signal : mode.getSignals()) {
			if (getPinCarrying(signal) != null)
				continue;
			Pin pin = findPinFor(signal);
			if (pin == null)
				log.warn(name + ": no free pin for " + signal);
			else
				setPinSignal(pin, pin.getSignal(signal), mode);
		}
	}

	void releaseSignals(Mode mode) {
		for (Pin pin : pinOut) {
			if (pin.getCurrentMode() == mode)
				setPinSignal(pin, null, null);
		}
	}

	/**
	 * Places a signal on a pin (null frees the pin).
	 */
	public void setPinSignal(Pin pin, Signal signal, Mode mode) {
		if (pin.getCurrentSignal() != null)
			parser.removeSemaphore(pin.getCurrentSignal().getName());
		pin.setCurrentSignal(signal, mode);
		if (signal != null)
			parser.addSemaphore(signal.getName(), new SemaphoreTrue(signal.getName()));
	}

	void modeChanged(Mode mode, boolean set) {
		String inst = mode.getIP().getInstanceName();
		String sem = inst + "_" + mode.getName();
		if (set) {
			parser.addSemaphore(sem, new SemaphoreTrue(sem));
			parser.addSemaphore(inst, new SemaphoreTrue(inst));
		} else {
			parser.removeSemaphore(sem);
			if (!mode.getIP().isUsed())
				parser.removeSemaphore(inst);
		}
	}

	/**
	 * Writes the MCU, its used IPs with their modes and parameters and, on a multi-context MCU, the
	 * contexts they run in, the extra middleware and the placed pins into the project properties.
	 */
	public boolean saveProperties(DbConfProperties props) {
		props.setProperty("File.Version", DbConfProperties.FILE_VERSION);
		props.setProperty("MxCube.Version", projectFactory.getMxCubeVersion());
		props.setProperty("MxDb.Version", projectFactory.getMxDataBaseVersion());
		props.setProperty("Mcu.Family", family);
		props.setProperty("Mcu.Package", mcuPackage);
		props.setProperty("Mcu.Name", name);
		props.setProperty("Mcu.UserName", userName);

		if (!extraMW.isEmpty()) {
			List<String> names = new ArrayList<String>();
			for (Middleware mw : extraMW) {
				names.add(mw.getName());
				String key = "ExtraMW." + mw.getName();
				if (mw.getRootFolder() != null)
					props.setProperty(key + ".Root", mw.getRootFolder());
				props.setProperty(key + ".Mode", mw.modeFile);
				if (mw.getConfigFile() != null)
					props.setProperty(key + ".Config", mw.getConfigFile());
				props.setProperty(key + ".Template", mw.getTemplates());
			}
			props.setProperty("ExtraMW", String.join(",", names));
		}

		List<IP> used = getInUseIPs();
		props.setProperty("Mcu.IPNb", Integer.toString(used.size()));
		for (int i = 0; i < used.size(); i++) {
			props.setProperty("Mcu.IP" + i, used.get(i).getInstanceName());
			used.get(i).saveConfigV3(props);
		}
		for (Context c : contexts) {
			List<String> ips = new ArrayList<String>();
			for (IP ip : c.getIPs(true))
				ips.add(ip.getInstanceName() + (c.initializedIps.contains(ip) ? ":I" : ""));
			if ((contexts.size() > 1) && !ips.isEmpty())
				props.setProperty(c.getName() + ".IPs", String.join(",", ips));
		}

		int nb = 0;
		for (Pin pin : pinOut) {
			if (pin.getCurrentSignal() == null)
				continue;
			props.setProperty("Mcu.Pin" + nb++, pin.getName());
			props.setProperty(pin.getName() + ".Signal", pin.getCurrentSignal().getName());
			if (pin.getCurrentMode() != null)
				props.setProperty(pin.getName() + ".Mode", pin.getCurrentMode().getName());
			if (!pin.getGPIOParameters().isEmpty()) {
				props.setProperty(pin.getName() + ".GPIOParameters", String.join(",", pin.getGPIOParameters().keySet()));
				for (Map.Entry<String, String> e : pin.getGPIOParameters().entrySet())
					props.setProperty(pin.getName() + "." + e.getKey(), e.getValue());
			}
		}
		props.setProperty("Mcu.PinsNb", Integer.toString(nb));
		return true;
	}

	public boolean savePropertiesExt(DbConfProperties props) {
		return saveProperties(props);
	}

	/**
	 * Restores the modes, parameters, context assignments and pins of a project on this (initialized) MCU.
	 * @return false with the error set when an IP, mode, parameter, pin or signal is unknown; the
	 *         rest is still restored
	 */
	public boolean loadConfProperties(DbConfProperties props) {
		boolean ret = true;
		keepUserPlacement = Boolean.parseBoolean(props.getProperty("KeepUserPlacement", "false"));

		int nb = Integer.parseInt(props.getProperty("Mcu.IPNb", "0"));
		for (int i = 0; i < nb; i++) {
			String inst = props.getProperty("Mcu.IP" + i, "");
			IP ip = getIP(inst);
			if ((ip == null) && isThirdPartyName(inst)) {
				List<String> pack = ThirdPartySw.parseThirdPartyName(inst);
				ip = addThirdPartySw(pack.get(0), pack.get(1), pack.get(2));
				if (ip == null) {
					missingSwPack.add(inst);
					setErrorCode(9);
					continue;
				}
				loadedSwPack.add(inst);
			}
			if (ip == null) {
				setError("Unknown IP " + inst + " on " + name);
				ret = false;
			} else {
				String before = error;
				ip.loadConfigV3(props, this);
				if (!error.equals(before))
					ret = false;
				if (ip instanceof ThirdPartySw)
					setCheckedModes((ThirdPartySw) ip);
			}
		}

		// the IPs each context runs, "INST:I" where it initializes INST
		for (Context c : contexts) {
			for (String assigned : props.getProperty(c.getName() + ".IPs", "").split(",")) {
				IP ip = getIP(assigned.split(":")[0].trim());
				if (ip != null) {
					c.addIP(ip, false);
					if (assigned.trim().endsWith(":I"))
						c.initializedIps.add(ip);
				}
			}
		}

		nb = Integer.parseInt(props.getProperty("Mcu.PinsNb", "0"));
		for (int i = 0; i < nb; i++) {
			String pinName = props.getProperty("Mcu.Pin" + i, "");
			Pin pin = getPin(pinName);
			String signalName = props.getProperty(pinName + ".Signal", "");
			Signal signal = (pin == null) ? null : pin.getSignal(signalName);
			if (signal == null) {
				setError("Pin " + pinName + " cannot carry " + signalName + " on " + name);
				ret = false;
				continue;
			}
			Mode mode = null;
			IP ip = getIP(signal.getIpInstanceName());
			if (ip != null) {
				for (Mode m : ip.getModesSet()) {
					if (m.getSignals().contains(signalName))
						mode = m;
				}
			}
			setPinSignal(pin, signal, mode);
			for (String p : props.getProperty(pinName + ".GPIOParameters", "").split(",")) {
				if (!p.isEmpty())
					pin.getGPIOParameters().put(p, props.getProperty(pinName + "." + p, ""));
			}
		}
		// the software packs of the project are those of the file now
		MxSystem.MxFirePropertyChange("EventMcuChangeServiceOrMiddleware", null, name);
		return ret;
	}

	// ---- members the code generator uses ----

	/**
	 * The IP object of the kind its name asks for: the NVIC, GPIO, RCC and DMA services, a
	 * peripheral otherwise.
	 */
	private static IP newIP(String name, String instanceName, String version) {
		switch (name) {
		case "NVIC":
			return new NVICService(name, instanceName, version);
		case "GPIO":
			return new GPIOService(name, instanceName, version);
		case "RCC":
			return new RCCService(name, instanceName, version);
		case "DMA":
		case "BDMA":
			return new DMAService(name, instanceName, version);
		case "MDMA":
			return new MDMAService(name, instanceName, version);
		case "DMAMUX":
			return new DMAMuxService(name, instanceName, version);
		default:
			return new Peripheral(name, instanceName, version);
		}
	}

	private <T extends IP> List<T> ipsOf(Class<T> kind) {
		List<T> result = new ArrayList<T>();
		for (IP ip : listOfIP) {
			if (kind.isInstance(ip))
				result.add(kind.cast(ip));
		}
		return result;
	}

	public NVICService getNVICService() {
		List<NVICService> list = getNVICServiceList();
		return list.isEmpty() ? null : list.get(0);
	}

	public List<NVICService> getNVICServiceList() {
		return ipsOf(NVICService.class);
	}

	public GPIOService getGpioService() {
		List<GPIOService> list = ipsOf(GPIOService.class);
		return list.isEmpty() ? null : list.get(0);
	}

	public RCCService getRCCService() {
		List<RCCService> list = ipsOf(RCCService.class);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The DMA service (not the master DMA), null when the MCU has none.
	 */
	public DMAService getDmaService() {
		for (DMAService dma : ipsOf(DMAService.class)) {
			if (!(dma instanceof MDMAService))
				return dma;
		}
		return null;
	}

	/**
	 * The DMA service of that name, else the one serving the requests of that IP instance.
	 */
	public DMAService getDmaService(String name) {
		IP ip = getIP(name);
		if ((ip instanceof DMAService) && !(ip instanceof MDMAService))
			return (DMAService) ip;
		return getDmaService();
	}

	public MDMAService getMdmaService() {
		List<MDMAService> list = ipsOf(MDMAService.class);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * All instances of the IP name ("USART" gives USART1, USART2...).
	 */
	public List<IP> getIPs(String ipName) {
		List<IP> result = new ArrayList<IP>();
		for (IP ip : listOfIP) {
			if (ip.getName().equals(ipName))
				result.add(ip);
		}
		return result;
	}

	/**
	 * The IP of that instance name, else the first of that IP name.
	 */
	public IP getIpByName(String name) {
		IP ip = getIP(name);
		if (ip != null)
			return ip;
		List<IP> ips = getIPs(name);
		return ips.isEmpty() ? null : ips.get(0);
	}

	public List<Context> getContextsByCore(String core) {
		List<Context> result = new ArrayList<Context>();
		for (Context c : contexts) {
			if ((core == null) || core.isEmpty() || core.equals(c.getCoreName()))
				result.add(c);
		}
		return result;
	}

	/**
	 * The used IPs of the core's contexts.
	 */
	public List<IP> getUsedCoreIps(String core) {
		List<IP> result = new ArrayList<IP>();
		for (Context c : getContextsByCore(core)) {
			for (IP ip : c.getIPs(true)) {
				if (!result.contains(ip))
					result.add(ip);
			}
		}
		return result;
	}

	/**
	 * The line of the part (its sub-family).
	 */
	public String getMcuSubFamily() {
		return line;
	}

	// the line of the part (Line of its description)
	private String line = "";

	/**
	 * The STM32 families of this database all have HAL drivers.
	 */
	public boolean isHALSupported() {
		return name.startsWith("STM32");
	}

	/**
	 * The signal of that name on any pin.
	 */
	public Signal getSignal(String signalName) {
		for (Pin pin : pinOut) {
			Signal s = pin.getSignal(signalName);
			if (s != null)
				return s;
		}
		return null;
	}

	/**
	 * @return the FMC (or FSMC) instance of the MCU, or null
	 */
	public IP getFMC() {
		for (IP ip : listOfIP) {
			if (ip.getName().equals("FMC") || ip.getName().equals("FSMC"))
				return ip;
		}
		return null;
	}

	public List<ThirdPartySw> getThirdParties() {
		return ipsOf(ThirdPartySw.class);
	}

	public List<ThirdPartySw> getAllThirdPartyIp() {
		return getThirdParties();
	}

	/**
	 * @return true for a software pack name "vendor.pack.version"
	 */
	private static boolean isThirdPartyName(String name) {
		return name.split("\\.").length >= 3;
	}

	/**
	 * Sets the component (first sub-mode) of each pack mode the pack records as checked.
	 */
	private void setCheckedModes(ThirdPartySw sw) {
		for (Mode father : sw.getModes()) {
			if (sw.isChecked(father.getName()) && (father.getCurrentSubmode() == null))
				father.getSubMode(0).setModeNoFire();
		}
	}

	/**
	 * Adds a software pack of the pack repository (the "Updater" plugin names its folder) to the
	 * project. The folder holds CubeMX/&lt;pack&gt;_Modes.xml (its components as modes),
	 * CubeMX/&lt;pack&gt;_Configs.xml (their files and code) and CubeMX/&lt;pack&gt;.properties (its
	 * description, under the keys a project file holds for the pack).
	 * @return the pack, or null with the error set when it is not in the repository or cannot be
	 *         read
	 */
	public ThirdPartySw addThirdPartySw(String vendor, String packName, String version) {
		String pack = vendor + "." + packName + "." + version;
		String folder = (String) PluginManage.getPlugin("Updater").getSpecificTask(PluginViewConstants.TASK_GET_PACK_FOLDER, pack);
		File cubeMx = new File(folder, "CubeMX");
		ThirdPartySw sw = new ThirdPartySw(vendor, packName, version);
		sw.setRootFolder(folder + "/");
		sw.setTemplates("/templates/");
		sw.setConfigFile(new File(cubeMx, packName + "_Configs.xml").getPath());
		sw.setDbPath(new File(cubeMx, packName + "_Modes.xml").getPath());
		Properties description = new Properties();
		try (InputStream in = new FileInputStream(new File(cubeMx, packName + ".properties"))) {
			sw.loadModes();
			sw.loadConfigs();
			description.load(in);
		} catch (DbException e) {
			setError(e.getErrorMessage());
			return null;
		} catch (IOException e) {
			setError("Software pack " + pack + " cannot be read: " + e.getMessage());
			return null;
		}
		addIP(sw);
		sw.loadConfigV3(description, this);
		// newer versions of the pack in the repository
		List<String> newer = new ArrayList<String>();
		String[] versions = new File(folder).getParentFile().list();
		for (String v : (versions == null) ? new String[0] : versions) {
			if (new NaturalOrderComparator().compare(v, version) > 0)
				newer.add(v);
		}
		sw.setPackMigrationList(newer);
		sw.setIsMigrable(!newer.isEmpty());
		return sw;
	}

	/**
	 * Moves a software pack of the project to another version of it in the repository, with its
	 * selected components and their parameters.
	 * @return the new pack, or null with the error set when it is not in the repository or the
	 *         migration failed; the old pack then stays
	 */
	public ThirdPartySw migrateThirdPartySw(ThirdPartySw sw, String version) {
		ThirdPartySw newSw = addThirdPartySw(sw.getVendor(), sw.getPackName(), version);
		if (newSw == null)
			return null;
		if (!sw.migrate(newSw)) {
			listOfIP.remove(newSw);
			setError("Migration of " + sw.getName() + " to " + version + " failed: " + newSw.getMigrationResult());
			return null;
		}
		for (Mode m : sw.getModesSet())
			m.disable();
		listOfIP.remove(sw);
		return newSw;
	}

	/**
	 * Tells the listeners of the program that the interrupts of imported IPs changed.
	 */
	public void notifyNVICImport() {
		MxSystem.MxFirePropertyChange("EventMcuNVICImport", null, name);
	}
}
