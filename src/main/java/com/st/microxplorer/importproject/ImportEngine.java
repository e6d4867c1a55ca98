package com.st.microxplorer.importproject;

import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Imports the IP instances (modes, pins, parameters) and GPIO pins of another project into the
 * current MCU. The analysis finds, for each IP instance of the project, the instances of the same
 * IP in the current MCU that can take it; the choice is then made automatically or by hand, and
 * the import applies the choices. A conflict (a mode or parameter already set otherwise, a pin
 * taken) keeps an IP out of the import and is reported; nothing is forced. The subclasses say how
 * the project's IPs, modes and pins are read; the parameters are those of its properties.
 */
public abstract class ImportEngine {

	static final Logger log = Logger.getLogger(ImportEngine.class.getName());

	private static final String GPIO = "GPIO";
	private static final String NVIC = "NVIC";
	private static final String IP_PARAMETERS = ".IPParameters";
	private static final String GPIO_PARAMETERS = ".GPIOParameters";

	// pins the import leaves as they are
	public static Set<String> constraintsGPIO = new HashSet<String>();

	// pins set as GPIO in the project being imported
	private static List<ImportSettingOption> gpOptions = new ArrayList<ImportSettingOption>();

	protected ImportInfo info;
	private List<ImportIPSettingOption> ipOptions = new ArrayList<ImportIPSettingOption>();
	// keep the pins of the project when they can take the signal (both MCUs have the same package)
	private boolean keepPinning = false;
	private boolean successed = false;
	private List<String> report = new ArrayList<String>();
	// parameters set by the import, by IP of the current MCU
	private Map<IP, List<String>> importedParameters = new LinkedHashMap<IP, List<String>>();

	public ImportEngine(ImportInfo info) {
		this.info = info;
	}

	/**
	 * @return the instance names of the IPs used in the project, GPIO left out
	 */
	protected abstract List<String> getSourceInstances();

	protected abstract String getSourceIpName(String instanceName);

	/**
	 * @return father mode -> sub-mode of each mode set on the instance in the project
	 */
	protected abstract Map<String, String> getSourceModes(String instanceName);

	/**
	 * @return pin -> signal of each pin set in the project
	 */
	protected abstract Map<String, String> getSourcePins();

	public static List<ImportSettingOption> getImportGPSettingOptions() {
		return gpOptions;
	}

	public Mcu getIocMcu() {
		return info.getIocMcu();
	}

	public String getIocMcuUserName() {
		return info.getIocMcuUserName();
	}

	public List<ImportIPSettingOption> getImportListofIPOptions() {
		return ipOptions;
	}

	public void setImportPinningOption(Mcu mcu) {
		String sourcePackage = getIocMcu().getPackage();
		if (sourcePackage.isEmpty())
			sourcePackage = info.getConfProperties().getProperty("Mcu.Package", "");
		keepPinning = mcu.getPackage().equals(sourcePackage);
	}

	/**
	 * Builds the options of the project's IP instances and GPIO pins, with the conflicts each one
	 * meets in the current MCU.
	 */
	public void importConfigAnalysis(Mcu mcu) {
		ipOptions.clear();
		gpOptions.clear();
		for (String inst : getSourceInstances()) {
			ImportIPSettingOption option = new ImportIPSettingOption(inst, getSourceIpName(inst));
			List<IP> candidates = new ArrayList<IP>();
			for (IP ip : mcu.getListOfIP()) {
				if (ip.getName().equals(option.getIpName()))
					candidates.add(ip.getInstanceName().equals(inst) ? 0 : candidates.size(), ip);
			}
			for (IP ip : candidates)
				option.getCandidates().put(ip.getInstanceName(), checkIP(inst, ip, mcu, new LinkedHashMap<Pin, Signal>()));
			String status = candidates.isEmpty() ? "no " + option.getIpName() + " in " + mcu.getUserName()
					: option.getCandidates().values().iterator().next();
			option.setDestination(null, (status == null) ? "not chosen" : status);
			ipOptions.add(option);
		}
		for (Map.Entry<String, String> pin : getSourcePins().entrySet()) {
			if (!isSignalOf(pin.getValue(), GPIO))
				continue;
			ImportSettingOption option = new ImportSettingOption(pin.getKey());
			String conflict = checkGPIO(pin.getKey(), pin.getValue(), mcu);
			option.setDestination((conflict == null) ? pin.getKey() : null, (conflict == null) ? "" : conflict);
			gpOptions.add(option);
		}
		for (ImportIPSettingOption option : ipOptions) {
			String free = null;
			for (Map.Entry<String, String> c : option.getCandidates().entrySet()) {
				if ((free == null) && (c.getValue() == null))
					free = c.getKey();
			}
			if (free != null)
				info.addLogAnalysis(-1, option.getSource() + " can be imported into " + free);
			else
				info.addLogAnalysis(1, option.getSource() + " cannot be imported: " + option.getStatus());
		}
		for (ImportSettingOption option : gpOptions) {
			if (option.getDestination() == null)
				info.addLogAnalysis(1, "GPIO " + option.getSource() + " cannot be imported: " + option.getStatus());
		}
	}

	public void displayImportAnalysisLog() {
		for (int i = 0; i < info.getLogLines().size(); i++) {
			int level = info.getLogLevels().get(i);
			String line = info.getLogLines().get(i);
			if (level <= 0)
				MxSystem.output().printMessage(line);
			else if (level == 1)
				MxSystem.output().printWarning(line);
			else
				MxSystem.output().printError(line);
		}
	}

	/**
	 * Each IP goes into the same instance when it can, else into the first free instance of the
	 * same IP; one that none can take is not imported.
	 */
	public void setAutoImportIpOptions() {
		Set<String> taken = new HashSet<String>();
		for (ImportIPSettingOption option : ipOptions) {
			String destination = null;
			for (Map.Entry<String, String> c : option.getCandidates().entrySet()) {
				if ((destination == null) && (c.getValue() == null) && !taken.contains(c.getKey()))
					destination = c.getKey();
			}
			if (destination != null) {
				taken.add(destination);
				option.setDestination(destination, "");
			}
		}
	}

	/**
	 * Imports the IP instance from into the instance to of the current MCU; an IP that had chosen
	 * to is then left out.
	 * @return false when from is not an IP of the project, or to cannot take it
	 */
	public boolean setManualImportIpOption(String from, String to) {
		ImportIPSettingOption chosen = null;
		for (ImportIPSettingOption option : ipOptions) {
			if (option.getSource().equals(from))
				chosen = option;
		}
		if (chosen == null) {
			MxSystem.output().printError(from + " is not an IP of the imported project");
			return false;
		}
		if (!chosen.getCandidates().containsKey(to)) {
			MxSystem.output().printError(to + " cannot take " + from + ": not a " + chosen.getIpName());
			return false;
		}
		if (chosen.getCandidates().get(to) != null) {
			MxSystem.output().printError(to + " cannot take " + from + ": " + chosen.getCandidates().get(to));
			return false;
		}
		for (ImportIPSettingOption option : ipOptions) {
			if (to.equals(option.getDestination()))
				option.setDestination(null, to + " takes " + from);
		}
		chosen.setDestination(to, "");
		return true;
	}

	/**
	 * Applies the choices: each chosen IP is checked again against the current MCU and imported
	 * only without conflict, with its interrupt vectors and the GPIO settings of its pins, then the
	 * GPIO pins are set with theirs. An IP or pin left out makes it an import with conflicts.
	 */
	public void tryImport(Mcu mcu) {
		successed = true;
		report.clear();
		importedParameters.clear();
		for (ImportIPSettingOption option : ipOptions) {
			String inst = option.getSource();
			if (option.getDestination() == null) {
				successed = false;
				report.add(inst + ": not imported (" + option.getStatus() + ")");
				continue;
			}
			IP ip = mcu.getIP(option.getDestination());
			Map<Pin, Signal> placement = new LinkedHashMap<Pin, Signal>();
			String conflict = checkIP(inst, ip, mcu, placement);
			if (conflict != null) {
				successed = false;
				report.add(inst + ": not imported into " + ip.getInstanceName() + " (" + conflict + ")");
				continue;
			}
			List<Mode> modes = new ArrayList<Mode>();
			for (Map.Entry<String, String> m : getSourceModes(inst).entrySet())
				modes.add(ip.getMode(m.getKey()).getSubMode(m.getValue()));
			StringBuilder line = new StringBuilder(inst + ": imported into " + ip.getInstanceName());
			Map<String, String> sourcePinOf = new HashMap<String, String>();
			for (Map.Entry<String, String> p : getSourcePins().entrySet())
				sourcePinOf.put(p.getValue(), p.getKey());
			for (Map.Entry<Pin, Signal> p : placement.entrySet()) {
				Mode mode = null;
				for (Mode m : modes) {
					if (m.getSignals().contains(p.getValue().getName()))
						mode = m;
				}
				mcu.setPinSignal(p.getKey(), p.getValue(), mode);
				line.append(", " + p.getKey().getName() + "=" + p.getValue().getName());
				String sourceSignal = inst + p.getValue().getName().substring(ip.getInstanceName().length());
				line.append(importPinParameters(sourcePinOf.get(sourceSignal), p.getKey()));
			}
			for (Mode m : modes) {
				m.setMode();
				line.append(", " + m.getParentMode().getName() + "=" + m.getName());
			}
			List<String> parameters = new ArrayList<String>();
			for (Map.Entry<String, String> p : getSourceParameters(inst, IP_PARAMETERS).entrySet()) {
				if (ip.setParameterValue(p.getKey(), p.getValue())) {
					parameters.add(p.getKey());
					line.append(", " + p.getKey() + "=" + p.getValue());
				} else {
					report.add(inst + ": parameter " + p.getKey() + " unknown to " + ip.getInstanceName() + ", not imported");
				}
			}
			for (Map.Entry<String, String> v : getSourceVectors(inst).entrySet()) {
				String name = getVectorName(inst, ip, v.getKey());
				NvicVector vector = getVector(mcu, name);
				if (vector == null) {
					report.add(inst + ": interrupt " + name + " unknown to " + mcu.getUserName() + ", not imported");
				} else {
					mcu.getNVICService().setVectorValue(vector, v.getValue());
					line.append(", " + name + "=" + mcu.getNVICService().getVectorValue(vector));
				}
			}
			importedParameters.put(ip, parameters);
			report.add(line.toString());
		}
		for (ImportSettingOption option : gpOptions) {
			String signal = getSourcePins().get(option.getSource());
			String conflict = (option.getDestination() == null) ? option.getStatus() : checkGPIO(option.getSource(), signal, mcu);
			if (conflict != null) {
				successed = false;
				report.add(option.getSource() + ": " + signal + " not imported (" + conflict + ")");
			} else {
				Pin pin = mcu.getPin(option.getDestination());
				mcu.setPinSignal(pin, pin.getSignal(signal), null);
				report.add(option.getSource() + ": " + signal + " imported" + importPinParameters(option.getSource(), pin));
			}
		}
	}

	public boolean tryImportSuccessed() {
		return successed;
	}

	public void getImportReport(Mcu mcu, String logfile) throws IOException {
		try (PrintWriter out = new PrintWriter(new FileWriter(logfile))) {
			out.println("Import of the " + getIocMcuUserName() + " project into " + mcu.getUserName()
					+ (successed ? ": done" : ": done with conflicts"));
			for (String line : report)
				out.println(line);
		}
	}

	/**
	 * Replaces each imported parameter value that is an older define name by the define the
	 * current MCU gives in its place (a project read from its properties alone keeps the old ones).
	 */
	public void checkIPParqmeters(Mcu mcu) {
		for (Map.Entry<IP, List<String>> e : importedParameters.entrySet()) {
			for (String p : e.getValue()) {
				String value = e.getKey().getParameterValue(p);
				String newDefine = e.getKey().getRefParameter(p).getNewDefine(value);
				if (newDefine != null) {
					e.getKey().setParameterValue(p, newDefine);
					MxSystem.output().printWarning(e.getKey().getInstanceName() + "." + p + ": " + value + " replaced by " + newDefine);
				}
			}
		}
	}

	/**
	 * @return the imported modes that are no longer available once the clock is imported, "" when
	 *         none
	 */
	public String checkIPConfigAfterClockImport(Mcu mcu) {
		mcu.checkAvailability();
		StringBuilder message = new StringBuilder();
		for (IP ip : importedParameters.keySet()) {
			for (Mode m : ip.getModesSet()) {
				if (!m.isAvailable())
					message.append(ip.getInstanceName() + " mode " + m.getName() + " is not available. ");
			}
		}
		return message.toString().trim();
	}

	public void doImportConfigCleanup() {
		constraintsGPIO.clear();
		gpOptions.clear();
		ipOptions.clear();
		report.clear();
		importedParameters.clear();
		info.clearLogAnalysis();
	}

	/**
	 * @param listKey IP_PARAMETERS for an instance, GPIO_PARAMETERS for a pin
	 * @return parameter -> value of each parameter the project sets on the instance or pin
	 */
	private Map<String, String> getSourceParameters(String name, String listKey) {
		DbConfProperties props = info.getConfProperties();
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (String p : props.getProperty(name + listKey, "").split(",")) {
			if (!p.isEmpty())
				parameters.put(p, props.getProperty(name + "." + p, ""));
		}
		return parameters;
	}

	/**
	 * @return vector -> value of each interrupt vector the project enables for the instance; the
	 *         vectors of no IP instance of the project (EXTI lines) go with the NVIC
	 */
	private Map<String, String> getSourceVectors(String instanceName) {
		DbConfProperties props = info.getConfProperties();
		List<String> instances = getSourceInstances();
		Map<String, String> vectors = new TreeMap<String, String>();
		for (String key : props.stringPropertyNames()) {
			String value = props.getProperty(key);
			if (!key.startsWith(NVIC + ".") || !key.endsWith("_IRQn") || !value.startsWith("true"))
				continue;
			String vector = key.substring(NVIC.length() + 1);
			String owner = NVIC;
			for (String inst : instances) {
				if (vector.startsWith(inst + "_"))
					owner = inst;
			}
			if (owner.equals(instanceName))
				vectors.put(vector, value);
		}
		return vectors;
	}

	// the name the project's vector of the instance inst takes when inst goes into ip
	private static String getVectorName(String inst, IP ip, String vector) {
		return vector.startsWith(inst + "_") ? ip.getInstanceName() + vector.substring(inst.length()) : vector;
	}

	private static NvicVector getVector(Mcu mcu, String vectorName) {
		NVICService nvic = mcu.getNVICService();
		return (nvic == null) ? null : nvic.getVectorMatches(vectorName);
	}

	/**
	 * @return the conflict of a GPIO setting of the project's pin with the one pin already carries,
	 *         or null
	 */
	private String checkPinParameters(String sourcePin, Pin pin) {
		for (Map.Entry<String, String> p : getSourceParameters(sourcePin, GPIO_PARAMETERS).entrySet()) {
			String current = pin.isFree() ? null : pin.getGPIOParameters().get(p.getKey());
			if ((current != null) && !current.equals(p.getValue()))
				return pin.getName() + " " + p.getKey() + " is set to " + current;
		}
		return null;
	}

	/**
	 * Gives pin the GPIO settings of the project's pin.
	 * @return ", pin.setting=value" of each
	 */
	private String importPinParameters(String sourcePin, Pin pin) {
		StringBuilder line = new StringBuilder();
		for (Map.Entry<String, String> p : getSourceParameters(sourcePin, GPIO_PARAMETERS).entrySet()) {
			pin.getGPIOParameters().put(p.getKey(), p.getValue());
			line.append(", " + pin.getName() + "." + p.getKey() + "=" + p.getValue());
		}
		return line.toString();
	}

	private static boolean isSignalOf(String signal, String instanceName) {
		return signal.startsWith(instanceName + "_");
	}

	private static boolean isFreeFor(Pin pin, String signal) {
		return !constraintsGPIO.contains(pin.getName()) && (pin.getSignal(signal) != null)
				&& (pin.isFree() || pin.getCurrentSignal().getName().equals(signal));
	}

	/**
	 * @return the conflict that keeps the GPIO pin of the project from being set, or null
	 */
	private String checkGPIO(String pinName, String signal, Mcu mcu) {
		Pin pin = mcu.getPin(pinName);
		if ((pin == null) || (pin.getSignal(signal) == null))
			return "no pin " + pinName + " for " + signal + " in " + mcu.getUserName();
		if (!isFreeFor(pin, signal))
			return pinName + " is taken" + (pin.isFree() ? "" : " by " + pin.getCurrentSignal().getName());
		return checkPinParameters(pinName, pin);
	}

	/**
	 * Checks that the IP instance of the project can go into ip, and gives the pins its signals
	 * go to: the project's pins when the pinning is kept; else the project's pin when it can take
	 * the signal and is free, or the first free pin that can. ip is in use, and cannot take it,
	 * when the current MCU carries one of these signals on a pin other than the project's. Modes,
	 * parameters, enabled interrupt vectors and the GPIO settings of pins that carry the signal
	 * already must agree.
	 * @return the conflict, or null when there is none
	 */
	private String checkIP(String inst, IP ip, Mcu mcu, Map<Pin, Signal> placement) {
		for (Map.Entry<String, String> m : getSourceModes(inst).entrySet()) {
			Mode father = ip.getMode(m.getKey());
			Mode sub = (father == null) ? null : father.getSubMode(m.getValue());
			if (sub == null)
				return "no mode " + m.getKey() + "=" + m.getValue() + " in " + ip.getInstanceName();
			if ((father.getCurrentSubmode() != null) && (father.getCurrentSubmode() != sub))
				return ip.getInstanceName() + " " + m.getKey() + " is set to " + father.getCurrentSubmode().getName();
		}
		for (Map.Entry<String, String> p : getSourceParameters(inst, IP_PARAMETERS).entrySet()) {
			String current = ip.getParameterValue(p.getKey());
			if ((current != null) && !current.equals(ip.getParameterDefaultValue(p.getKey())) && !current.equals(p.getValue()))
				return ip.getInstanceName() + " " + p.getKey() + " is set to " + current;
		}
		for (Map.Entry<String, String> v : getSourceVectors(inst).entrySet()) {
			NvicVector current = getVector(mcu, getVectorName(inst, ip, v.getKey()));
			if ((current == null) || !current.getEnable() || current.isSystemHandler())
				continue;
			NvicVector imported = new NvicVector(current.getName(), "", "", false);
			NVICService nvic = mcu.getNVICService();
			nvic.setVectorValue(imported, v.getValue());
			if (!nvic.getVectorValue(current).equals(nvic.getVectorValue(imported)))
				return current.getName() + " is set to " + nvic.getVectorValue(current);
		}
		for (Map.Entry<String, String> p : getSourcePins().entrySet()) {
			if (!isSignalOf(p.getValue(), inst))
				continue;
			String signal = ip.getInstanceName() + p.getValue().substring(inst.length());
			Pin pin = mcu.getPin(p.getKey());
			if (keepPinning && ((pin == null) || (pin.getSignal(signal) == null)))
				return p.getKey() + " cannot carry " + signal;
			if (keepPinning && !isFreeFor(pin, signal))
				return p.getKey() + " is taken" + (pin.isFree() ? "" : " by " + pin.getCurrentSignal().getName());
			if ((pin == null) || !isFreeFor(pin, signal) || placement.containsKey(pin)) {
				pin = null;
				for (Pin other : mcu.getPins()) {
					if ((pin == null) && isFreeFor(other, signal) && !placement.containsKey(other))
						pin = other;
				}
			}
			if (pin == null)
				return "no free pin for " + signal;
			for (Pin other : mcu.getPins()) {
				if (!other.getName().equals(p.getKey()) && (other.getCurrentSignal() != null) && other.getCurrentSignal().getName().equals(signal))
					return ip.getInstanceName() + " is in use (" + other.getName() + "=" + signal + ")";
			}
			String conflict = checkPinParameters(p.getKey(), pin);
			if (conflict != null)
				return conflict;
			placement.put(pin, pin.getSignal(signal));
		}
		return null;
	}
}
