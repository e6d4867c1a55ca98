package stm32Families;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import Util.Functions;
import result.Result;

/**
 * Device facts from the device database. The entry file stm32boards.db lists the families
 * (family/@name, family/@file); each family file holds its devices:
 *
 * <pre>
 * &lt;family name="STM32F4"&gt;            values here apply to every device of the family
 *   &lt;include&gt;, &lt;header&gt;, &lt;systeminit&gt; paths relative to the CMSIS folder
 *   &lt;device name="STM32F407VGTx" truestudio="STM32F407VG" sw4stm32="STM32F407VGTx"&gt;
 *     &lt;define&gt;, &lt;fpu&gt; (SP, DP or NONE), &lt;startup&gt;, &lt;linker&gt;, &lt;memories&gt;&lt;memory name access start size/&gt;
 * </pre>
 *
 * A device value overrides the family one of the same element. An element may be limited by the
 * attributes toolchain (space-separated upper-case toolchain names), core (CM4, CM7) and bootmode.
 * An element without toolchain or bootmode serves the cases no other element names; an element
 * without core serves every core.
 *
 * Device names are matched in their several forms: STM32F407VG, STM32F407VGTx, STM32F407VGT6,
 * and with a _CM4/_CM7 suffix, which also selects the core.
 */
public class Families {

	/** The MCU the generators write for; "default" when none. */
	public static String mcu = "default";
	/** The board the generators write for. */
	public static String board = "";
	/** The board of each configuration, as the parser gave it. */
	public static Map<String, String> mxboard;

	private static int toolVersion;
	private static Result result;

	private static final XPath xPath = XPathFactory.newInstance().newXPath();

	public static void reset() {
		mcu = "default";
		board = "";
		mxboard = null;
	}

	public static void setToolVersion(int version) {
		toolVersion = version;
	}

	public static void setResult(Result res) {
		result = res;
	}

	private static String coreOf(String device) {
		int i = device.toUpperCase().lastIndexOf("_CM");
		return i < 0 ? null : device.substring(i + 1);
	}

	private static String baseName(String device) {
		int i = device.toUpperCase().lastIndexOf("_CM");
		return (i < 0 ? device : device.substring(0, i)).toUpperCase();
	}

	/**
	 * The device element of the database, or null when the device is unknown.
	 */
	private static Element findDevice(String device, String db) throws IOException, XPathExpressionException {
		if (device == null) {
			return null;
		}
		String name = baseName(device);
		Document entry = DevicesDbFile.open(db, "stm32boards.db");
		NodeList families = (NodeList) xPath.evaluate("/stm32boards/families/family", entry, XPathConstants.NODESET);
		String familyFile = null;
		String familyName = "";
		for (int i = 0; i < families.getLength(); i++) {
			Element family = (Element) families.item(i);
			String fName = family.getAttribute("name").toUpperCase();
			if (name.startsWith(fName) && fName.length() > familyName.length()) {
				familyName = fName;
				familyFile = family.getAttribute("file");
			}
		}
		if (familyFile == null) {
			return null;
		}
		NodeList devices = (NodeList) xPath.evaluate("/family/device", DevicesDbFile.open(db, familyFile), XPathConstants.NODESET);
		for (int i = 0; i < devices.getLength(); i++) {
			Element dev = (Element) devices.item(i);
			String dbName = dev.getAttribute("name").toUpperCase();
			// "STM32F407VGTX" is matched by its leading part "STM32F407VG" and by the order
			// codes it stands for ("STM32F407VGT6"): a trailing x is any character.
			String dbStem = dbName.replaceAll("X+$", "");
			if (dbName.startsWith(name) || name.startsWith(dbStem)) {
				return dev;
			}
		}
		return null;
	}

	/**
	 * Keeps the elements whose attribute lists the value, together with the elements without the
	 * attribute when withGeneral is set, else only when none matches. A null value keeps the
	 * elements without the attribute, or all of them when every element has it.
	 */
	private static Vector<Element> select(Vector<Element> elements, String attribute, String value, boolean withGeneral) {
		Vector<Element> any = new Vector<>();
		Vector<Element> matching = new Vector<>();
		for (Element e : elements) {
			if (!e.hasAttribute(attribute)) {
				any.add(e);
			} else if (value != null && (" " + e.getAttribute(attribute).toUpperCase() + " ").contains(" " + value.toUpperCase() + " ")) {
				matching.add(e);
			}
		}
		if (!matching.isEmpty()) {
			if (withGeneral) {
				matching.addAll(0, any);
			}
			return matching;
		}
		return (value == null && any.isEmpty()) ? elements : any;
	}

	/**
	 * The tag elements of the device (or, when it has none, of its family) for the toolchain
	 * (not filtered when null), core and boot mode. The core defaults to the device name's
	 * _CM4/_CM7 suffix.
	 */
	private static Vector<Element> lookup(String device, String db, String tag, String toolchain, String core, String bootMode)
			throws IOException, XPathExpressionException {
		Element dev = findDevice(device, db);
		Vector<Element> elements = new Vector<>();
		if (dev == null) {
			return null;
		}
		NodeList nodes = (NodeList) xPath.evaluate(tag, dev, XPathConstants.NODESET);
		if (nodes.getLength() == 0) {
			nodes = (NodeList) xPath.evaluate("/family/" + tag, dev.getOwnerDocument(), XPathConstants.NODESET);
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		if (toolchain != null) {
			elements = select(elements, "toolchain", toolchain, false);
		}
		// Values for any core (e.g. the device define) come with the values for the core.
		elements = select(elements, "core", core != null ? core : coreOf(device), true);
		return select(elements, "bootmode", (bootMode == null || bootMode.isEmpty()) ? null : bootMode, false);
	}

	private static Vector<String> texts(Vector<Element> elements, String prefix) {
		if (elements == null || elements.isEmpty()) {
			return null;
		}
		Vector<String> values = new Vector<>();
		for (Element e : elements) {
			values.add(prefix + e.getTextContent().trim());
		}
		return values;
	}

	private static String inCmsis(String cmsisPath) {
		return cmsisPath == null ? "" : cmsisPath + Functions.getSeparator();
	}

	private static LinkedHashMap<String, Vector<String>> memRegions(String device, String core, String toolchain, String db)
			throws XPathExpressionException, IOException {
		LinkedHashMap<String, Vector<String>> regions = new LinkedHashMap<>();
		Vector<Element> memories = lookup(device, db, "memories", toolchain, core, null);
		if (memories != null && !memories.isEmpty()) {
			NodeList mems = memories.firstElement().getElementsByTagName("memory");
			for (int i = 0; i < mems.getLength(); i++) {
				Element mem = (Element) mems.item(i);
				Vector<String> region = new Vector<>();
				region.add(mem.getAttribute("access"));
				region.add(mem.getAttribute("start"));
				region.add(mem.getAttribute("size"));
				regions.put(mem.getAttribute("name"), region);
			}
		}
		return regions;
	}

	/**
	 * Memory regions by name: [access "rx"/"xrw", start "0x...", size in KiB]. Empty for an
	 * unknown device. The toolchain "MemITCM" asks for the map with code fetched through ITCM.
	 */
	public static LinkedHashMap<String, Vector<String>> getMemRegions(String device, String toolchain, String db)
			throws XPathExpressionException, IOException {
		return memRegions(device, null, toolchain, db);
	}

	public static LinkedHashMap<String, Vector<String>> getMemRegions(String device, String cpuCore, String toolchain, String db)
			throws XPathExpressionException, IOException {
		return memRegions(device, cpuCore, toolchain, db);
	}

	private static Vector<String> startupFile(String device, String cpuCore, String toolchain, String db)
			throws XPathExpressionException, IOException {
		Vector<Element> startups = lookup(device, db, "startup", toolchain, cpuCore, null);
		if (startups == null) {
			String warning = "Unable to return startup file, the specified device " + device + " is not supported";
			System.out.println(warning);
			if (result != null) {
				result.AddWarning(warning);
			}
		}
		return texts(startups, "");
	}

	/**
	 * Startup files relative to the CMSIS folder, or null when there is none. An unknown device
	 * also adds the warning "Unable to return startup file, the specified device ... is not
	 * supported" to the result set by setResult.
	 */
	public static Vector<String> getStartupFile(String device, String toolchain, String db)
			throws XPathExpressionException, IOException {
		return startupFile(device, null, toolchain, db);
	}

	public static Vector<String> getStartupFile(String device, String cpuCore, String toolchain, String db)
			throws XPathExpressionException, IOException {
		return startupFile(device, cpuCore, toolchain, db);
	}

	/**
	 * Linker files relative to the CMSIS folder, or null when there is none.
	 */
	public static Vector<String> getLinkerFile(String device, String toolchain, String db)
			throws XPathExpressionException, IOException {
		return texts(lookup(device, db, "linker", toolchain, null, null), "");
	}

	public static Vector<String> getLinkerFile(String device, String cpuCore, String toolchain, String db)
			throws XPathExpressionException, IOException {
		return texts(lookup(device, db, "linker", toolchain, cpuCore, null), "");
	}

	public static Vector<String> getLinkerFile(String device, String cpuCore, String bootMode, String toolchain, String db)
			throws XPathExpressionException, IOException {
		return texts(lookup(device, db, "linker", toolchain, cpuCore, bootMode), "");
	}

	/**
	 * The defines a project for the device needs (e.g. STM32F407xx); empty for an unknown
	 * device.
	 */
	public static Vector<String> getDefaultDefines(String device, String db) throws IOException, XPathExpressionException {
		Vector<String> defines = texts(lookup(device, db, "define", null, null, null), "");
		return defines == null ? new Vector<>() : defines;
	}

	/**
	 * The CMSIS include folders of the device, under cmsisPath; empty for an unknown device.
	 */
	public static Vector<String> getDefaultIncludes(String device, String db, String cmsisPath) throws XPathExpressionException {
		try {
			Vector<String> includes = texts(lookup(device, db, "include", null, null, null), inCmsis(cmsisPath));
			return includes == null ? new Vector<>() : includes;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The CMSIS device headers, under cmsisPath, or null for an unknown device.
	 */
	public static Vector<String> getHeaderFile(String device, String toolchain, String db, String cmsisPath)
			throws IOException, XPathExpressionException {
		return texts(lookup(device, db, "header", toolchain, null, null), inCmsis(cmsisPath));
	}

	/**
	 * The system initialisation source, under cmsisPath, or null for an unknown device.
	 */
	public static String getSystemInit(String device, String toolchain, String db, String cmsisPath)
			throws IOException, XPathExpressionException {
		Vector<String> files = texts(lookup(device, db, "systeminit", toolchain, null, null), inCmsis(cmsisPath));
		return files == null ? null : files.firstElement();
	}

	/**
	 * The floating-point unit of the device (of its core when the name has a _CM4/_CM7 suffix):
	 * "SP", "DP" or "NONE"; "" for an unknown device.
	 */
	public static String getFPU(String device, String db) throws IOException, XPathExpressionException {
		Vector<String> fpu = texts(lookup(device, db, "fpu", null, null, null), "");
		return fpu == null ? "" : fpu.firstElement();
	}

	/**
	 * The device name TrueSTUDIO uses (e.g. STM32F407VG), or null when there is none.
	 */
	public static String getTrueSTUDIOFamily(String device, String db) throws IOException {
		try {
			Element dev = findDevice(device, db);
			return (dev == null || !dev.hasAttribute("truestudio")) ? null : dev.getAttribute("truestudio");
		} catch (XPathExpressionException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The device name SW4STM32 and STM32CubeIDE use (e.g. STM32F407VGTx); an unknown device
	 * keeps the name given.
	 */
	public static String getSw4Stm32Family(String device, String db) throws IOException {
		try {
			Element dev = findDevice(device, db);
			return (dev == null || !dev.hasAttribute("sw4stm32")) ? device : dev.getAttribute("sw4stm32");
		} catch (XPathExpressionException e) {
			throw new IOException(e);
		}
	}
}
