package com.st.microxplorer.mcufinder.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * MCU information, also used as a filter request: a request holds the requested values of a
 * check list wrapped in separators ("__v1__v2__") and the minimum (or maximum) of each range.
 */
public class McuInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// '__' is used to separate the requested values
	public static final String separator = "__";

	private String refName = "";
	private String RPN = "";
	private String mcuName = "";
	private String bigFamily = "";
	private String core = "";
	private String familyName = "";
	private String subFamilyName = "";
	private String packName = "";

	private int price = 0;
	private int flashSize = 0;
	private int ramSize = 0;
	private int frequency = 0;
	private int IOCount = 0;
	private int e2prom = 0;

	private boolean mxSupported = false;
	private boolean mxVisible = false;
	private boolean isFavorite = false;

	private int matchingRatio = 0;
	private Double gfxScore = null;

	private List<PeriphInfo> periphsList = new ArrayList<PeriphInfo>();
	private List<GFXConfiguration> gfxConfigs = new ArrayList<GFXConfiguration>();

	public McuInfo() {
	}

	/**
	 * Request of all the MCUs of a big family (STM32, STM8)
	 */
	public McuInfo(String bigFamily) {
		this.bigFamily = bigFamily;
	}

	/**
	 * Request of the MCUs of a series, a line and a package
	 */
	public McuInfo(String familyName, String subFamilyName, String packName) {
		this.familyName = familyName;
		this.subFamilyName = subFamilyName;
		this.packName = packName;
	}

	public String getRefName() { return refName; }
	public void setRefName(String refName) { this.refName = refName; }

	public String getRPN() { return RPN; }
	public void setRPN(String rpn) { this.RPN = rpn; }

	public String getMcuName() { return mcuName; }
	public void setMcuName(String mcuName) { this.mcuName = mcuName; }

	public String getBigFamily() { return bigFamily; }
	public void setBigFamily(String bigFamily) { this.bigFamily = bigFamily; }

	public String getCore() { return core; }
	public void setCore(String core) { this.core = core; }

	/**
	 * @return the series, e.g. "STM32F4"
	 */
	public String getFamilyName() { return familyName; }
	public void setFamilyName(String familyName) { this.familyName = familyName; }

	/**
	 * @return the line, e.g. "STM32F407/417"
	 */
	public String getSubFamilyName() { return subFamilyName; }
	public void setSubFamilyName(String subFamilyName) { this.subFamilyName = subFamilyName; }

	public String getPackName() { return packName; }
	public void setPackName(String packName) { this.packName = packName; }

	/**
	 * @return the price in thousandths of a US dollar
	 */
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }

	/**
	 * @return the flash size in kBytes
	 */
	public int getFlashSize() { return flashSize; }
	public void setFlashSize(int flashSize) { this.flashSize = flashSize; }

	/**
	 * @return the RAM size in kBytes
	 */
	public int getRamSize() { return ramSize; }
	public void setRamSize(int ramSize) { this.ramSize = ramSize; }

	/**
	 * @return the maximum frequency in MHz
	 */
	public int getFrequency() { return frequency; }
	public void setFrequency(int frequency) { this.frequency = frequency; }

	public int getIOCount() { return IOCount; }
	public void setIOCount(int IOCount) { this.IOCount = IOCount; }

	/**
	 * @return the EEPROM size in bytes
	 */
	public int getE2prom() { return e2prom; }
	public void setE2prom(int e2prom) { this.e2prom = e2prom; }

	/**
	 * Set all the ranges values (prices, sizes, frequency, IO count)
	 */
	public void initSlidersRange(int value) {
		setPrice(value);
		setFlashSize(value);
		setRamSize(value);
		setFrequency(value);
		setIOCount(value);
		setE2prom(value);
	}

	public boolean isMxSupported() { return mxSupported; }
	public void setMxSupported(boolean mxSupported) { this.mxSupported = mxSupported; }

	public boolean isMxVisible() { return mxVisible; }
	public void setMxVisible(boolean mxVisible) { this.mxVisible = mxVisible; }

	public boolean isFavorite() { return isFavorite; }
	public void setFavorite(boolean isFavorite) { this.isFavorite = isFavorite; }

	/**
	 * @return matching ratio with the current filters, 100 for a full match
	 */
	public int getMatchingRatio() { return matchingRatio; }
	public void setMatchingRatio(int matchingRatio) { this.matchingRatio = matchingRatio; }

	/**
	 * @return graphics score (full-screen DMA2D operations per second), null when not computed
	 */
	public Double getGfxScore() { return gfxScore; }
	public void setGfxScore(Double gfxScore) { this.gfxScore = gfxScore; }

	public List<PeriphInfo> getPeriphsInfo() { return periphsList; }
	public void setPeriphsInfo(List<PeriphInfo> periphsList) { this.periphsList = periphsList; }

	public List<GFXConfiguration> getGfxConfigs() { return gfxConfigs; }

	public void addToGfxConfigs(List<GFXConfiguration> configs) {
		gfxConfigs.addAll(configs);
	}

	/**
	 * Check that the MCU has all requested peripherals, each with at least the requested number of
	 * instances
	 * @param requPeriphs requested peripherals, null or empty for none
	 * @return true if the MCU holds all requested peripherals
	 */
	public boolean containsRequestedPeriphs(List<PeriphInfo> requPeriphs) {
		if (requPeriphs != null) {
			for (PeriphInfo requPeriph : requPeriphs) {
				boolean found = false;
				for (PeriphInfo periph : periphsList) {
					if (requPeriph.getName().equalsIgnoreCase(periph.getName())
							&& requPeriph.getRequestedOccur() <= periph.getMaxOccur()) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}
			}
		}
		return true;
	}

	// Set the big family value
	public void addBigFamily(String val) { bigFamily = val; }

	// Add a value to the requested cores
	public void addCoreName(String val) { core = addValue(core, val); }

	// Add a value to the requested series
	public void addFamilyName(String val) { familyName = addValue(familyName, val); }

	// Add a value to the requested lines
	public void addSubFamilyName(String val) { subFamilyName = addValue(subFamilyName, val); }

	// Add a value to the requested packages
	public void addPackName(String val) { packName = addValue(packName, val); }

	/**
	 * "" plus "A" gives "__A__", then plus "B" gives "__A__B__"; a value already there is not added.
	 */
	private static String addValue(String list, String val) {
		if (list.contains(separator + val + separator)) {
			return list;
		}
		return list.concat(separator + val + separator).replace(separator + separator, separator);
	}
}
