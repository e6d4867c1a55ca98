package com.st.microxplorer.mcu;

import com.st.microxplorer.db.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The interrupt controller: the interrupt vectors of the MCU (Vector elements of its mode file:
 * Name, IP, HalHandler, System) and, from the project, which are enabled with which priorities
 * ("NVIC.&lt;vector&gt;=enabled:preemption:sub..." in the .ioc).
 */
public class NVICService extends IP {

	private static final String VECTOR_KEY = "NVIC.";

	private List<NvicVector> vectors = new ArrayList<NvicVector>();
	private int priorityBits = 4;

	/**
	 * A handle of a BSP EXTI line (none in this database).
	 */
	public class Handle {
	}

	public NVICService(String name, String instanceName, String version) {
		super(name, instanceName, version);
	}

	@Override
	public void loadModes() throws DbException {
		super.loadModes();
		Element root = readModeFile();
		if (root.hasAttribute("PriorityBits"))
			priorityBits = Integer.parseInt(root.getAttribute("PriorityBits"));
		NodeList list = root.getElementsByTagName("Vector");
		for (int i = 0; i < list.getLength(); i++) {
			Element v = (Element) list.item(i);
			vectors.add(new NvicVector(v.getAttribute("Name"), v.getAttribute("IP"), v.getAttribute("HalHandler"),
					"true".equals(v.getAttribute("System"))));
		}
	}

	/**
	 * Reads the enabled vectors and their priorities besides the parameters.
	 */
	@Override
	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		super.loadConfigV3(confSettings, loadedMcu);
		for (NvicVector v : vectors) {
			String value = confSettings.getProperty(VECTOR_KEY + v.getName());
			if (value != null)
				setVectorValue(v, value);
		}
	}

	/**
	 * Sets a vector from its project value "enabled:preemption:sub".
	 */
	public void setVectorValue(NvicVector v, String value) {
		String[] fields = value.split(":");
		v.setEnable(Boolean.parseBoolean(fields[0]) || v.isSystemHandler());
		v.setPriorities(fields.length > 1 ? Integer.parseInt(fields[1].trim()) : 0,
				fields.length > 2 ? Integer.parseInt(fields[2].trim()) : 0);
	}

	/**
	 * The project value of an enabled vector, "true:preemption:sub".
	 */
	public String getVectorValue(NvicVector v) {
		return "true:" + v.getInterruptPreemptionPriority() + ":" + v.getInterruptSubPriority();
	}

	@Override
	public void saveConfigV3(Properties confSettings) {
		super.saveConfigV3(confSettings);
		for (NvicVector v : vectors) {
			// a system handler, always enabled, is written only when its priorities are not 0:0
			if (v.getEnable() && (!v.isSystemHandler() || (v.getInterruptPreemptionPriority() != 0) || (v.getInterruptSubPriority() != 0)))
				confSettings.setProperty(VECTOR_KEY + v.getName(), getVectorValue(v));
		}
	}

	@Override
	public boolean isUsed() {
		for (NvicVector v : vectors) {
			if (v.getEnable())
				return true;
		}
		return super.isUsed();
	}

	public List<NvicVector> getVectors() {
		return vectors;
	}

	public List<NvicVector> getEnabledVectors() {
		List<NvicVector> result = new ArrayList<NvicVector>();
		for (NvicVector v : vectors) {
			if (v.getEnable())
				result.add(v);
		}
		return result;
	}

	public List<NvicVector> getEnabledSystemVectors() {
		List<NvicVector> result = new ArrayList<NvicVector>();
		for (NvicVector v : getEnabledVectors()) {
			if (v.isSystemHandler())
				result.add(v);
		}
		return result;
	}

	/**
	 * The enabled vectors, each with its IRQ handler.
	 */
	public List<NvicVector> getGeneratedVectors() {
		return getEnabledVectors();
	}

	/**
	 * The vectors of the IP instance ("EXTI" for the external lines).
	 */
	public List<NvicVector> getVector(String ipInstanceName) {
		List<NvicVector> result = new ArrayList<NvicVector>();
		for (NvicVector v : vectors) {
			if (v.getIpName().equals(ipInstanceName))
				result.add(v);
		}
		return result;
	}

	public List<String> getEnabledVectorStrings(String ipInstanceName) {
		List<String> result = new ArrayList<String>();
		for (NvicVector v : getVector(ipInstanceName)) {
			if (v.getEnable())
				result.add(v.getName());
		}
		return result;
	}

	public List<String> getEnabledIrqHandlerVectorStrings(String ipInstanceName) {
		List<String> result = new ArrayList<String>();
		for (NvicVector v : getVector(ipInstanceName)) {
			if (v.getEnable() && v.isIrqHandlerGenerated())
				result.add(v.getName());
		}
		return result;
	}

	public List<NvicVector> isExtiUsed() {
		List<NvicVector> result = new ArrayList<NvicVector>();
		for (NvicVector v : getVector("EXTI")) {
			if (v.getEnable())
				result.add(v);
		}
		return result;
	}

	/**
	 * The vector of EXTI line n: "EXTI&lt;n&gt;_IRQn" or the one of a range "EXTIa_b_IRQn".
	 */
	public String getExtiVector(int line) {
		for (NvicVector v : getVector("EXTI")) {
			String[] bounds = v.getName().replace("EXTI", "").replace("_IRQn", "").split("_");
			int a = Integer.parseInt(bounds[0]);
			int b = (bounds.length > 1) ? Integer.parseInt(bounds[1]) : a;
			if ((line >= Math.min(a, b)) && (line <= Math.max(a, b)))
				return v.getName();
		}
		return null;
	}

	public NvicVector getInterrupt(String vectorName) {
		return getVectorMatches(vectorName);
	}

	public NvicVector getVectorMatches(String vectorName) {
		for (NvicVector v : vectors) {
			if (v.getName().equals(vectorName))
				return v;
		}
		return null;
	}

	public boolean interruptIsUsed(String vectorName) {
		NvicVector v = getVectorMatches(vectorName);
		return (v != null) && v.getEnable();
	}

	public int getInterruptPremptionPriority(String vectorName) {
		NvicVector v = getVectorMatches(vectorName);
		return (v == null) ? 0 : v.getInterruptPreemptionPriority();
	}

	public int getInterruptSubPriority(String vectorName) {
		NvicVector v = getVectorMatches(vectorName);
		return (v == null) ? 0 : v.getInterruptSubPriority();
	}

	public int getPreemptionPriorityMax() {
		return (1 << priorityBits) - 1;
	}

	public String getPriorityGroup() {
		return getParameterValue("PriorityGroup");
	}

	/**
	 * The vectors whose set-up is made outside the MSP init (none: every interrupt of an IP is
	 * set up in its MSP init).
	 */
	public List<NvicVector> getOrderedVectorsInNvicInit() {
		List<NvicVector> result = new ArrayList<NvicVector>();
		for (NvicVector v : getEnabledVectors()) {
			if (!v.isSystemHandler() && v.isCodeOutsideMspInit())
				result.add(v);
		}
		return result;
	}

	public NvicVector getTimebaseInterrupt() {
		return getVectorMatches("SysTick_IRQn");
	}

	public NvicVector getTimerUpdateInterrupt(String timerInstance) {
		List<NvicVector> list = getVector(timerInstance);
		for (NvicVector v : list) {
			if (v.getName().contains("_UP"))
				return v;
		}
		return list.isEmpty() ? null : list.get(0);
	}

	public NvicVector getRTCInterrupt(String rtcInstance) {
		List<NvicVector> list = getVector(rtcInstance);
		return list.isEmpty() ? null : list.get(0);
	}

	public NvicVector getDmamuxVector(String ipName) {
		List<NvicVector> list = getVector("DMAMUX");
		return list.isEmpty() ? null : list.get(0);
	}

	public NvicVector getMdmaVector() {
		List<NvicVector> list = getVector("MDMA");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The vector of the DMA stream (or channel) the request uses.
	 */
	public NvicVector getVectorFromFlow(UserDMARequest request) {
		return getVectorMatches(request.getFlowName() + "_IRQn");
	}

	/**
	 * No interrupt remap macro in this database.
	 */
	public String getRemapMacro(String ipName) {
		return null;
	}

	public List<Handle> getBspExtihandles() {
		return new ArrayList<Handle>();
	}
}
