package com.st.microxplorer.mcufinder.db;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.components.util.NaturalOrderComparator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * MCUs DB class to search, filter and get MCUs properties.
 * 
 */
public class DbMcus extends ApiDb {

	static final Logger log = Logger.getLogger(DbMcus.class.getName());

	// DB manager instance
	private static DbMcus dbManager = null;

	// Plugin icons folder
	private static String pluginImagesPath = "";

	/**
	 * Gates getFilteredGFX.
	 */
	private static boolean m_isSelectedGfxEnabled = false;

	// All MCUs list
	protected ArrayList<McuInfo> allMcus = new ArrayList<McuInfo>();
	// New found MCUs list
	protected ArrayList<McuInfo> filteredMcus = new ArrayList<McuInfo>();
	// Found MCUs and Graphics
	protected ArrayList<McuInfo> allGFXMcus = new ArrayList<McuInfo>();
	// Displayed MCUs list
	protected ArrayList<McuInfo> displayedMcus = new ArrayList<McuInfo>();
	// MCUs features
	protected ArrayList<McuFeatures> mcusFeaturesList = new ArrayList<McuFeatures>();
	// GFX Selector
	private static ArrayList<GFXFilter> GFXFilterList = new ArrayList<GFXFilter>();
	private static ArrayList<GFXConfiguration> GFXConfigurationList = new ArrayList<GFXConfiguration>();
	private static ArrayList<GFXPN> GFXPnList = new ArrayList<GFXPN>();
	private HashMap<String, TooltipData> GFXTooltipsList = new LinkedHashMap<String, TooltipData>();

	protected List<PeriphInfo> filteredPeriphs = new ArrayList<PeriphInfo>();
	protected List<String> filteredConfigGFX = new ArrayList<String>();

	// Current filters' selection:
	private Map<String, Set<Object>> selectedValues = new LinkedHashMap<>();
	/**
	 * Each entry is [min value, max value, min limit, max limit]. getRangeValue reads indexes 0
	 * and 1, and getSelectedCriteriaKeySet reads 2 and 3.
	 */
	private Map<String, Integer[]> rangeFiltersMap = new LinkedHashMap<String, Integer[]>();
	private Map<String, Integer> periphsFiltersMap = new LinkedHashMap<String, Integer>();
	/**
	 * Filled only by getSelectedCriteriaKeySet.
	 */
	private final Set<String> selectedCriteriaKeySet = new HashSet<String>();

	protected String searchPNText = "";

	// MCUs parameters ranges
	public int maxFlashSize = 0;
	/**
	 * -1 marks a minimum not computed yet; maxima start at 0.
	 */
	public int minFlashSize = -1;
	public int maxRamSize = 0;
	public int minRamSize = -1;
	public int maxFreq = 0;
	public int minFreq = -1;
	public int maxIONb = 0;
	public int minIONb = -1;
	public int maxPrice = 0;
	public int minPrice = -1;
	public int maxEepromSize = 0;
	public int minEepromSize = -1;

	public boolean computedParams = false;

	// Registered listeners for POJO changes
	private static PropertyChangeSupport internalBoundSupport;

	/**
	 * Static, so it survives resetDbManager.
	 */
	private static String filteredBigFamily = "STM32";

	// Filters names
	public static final String FILTER_SEARCH_PN = "SearchPN";
	public static final String FILTER_CORE = "Core";
	public static final String FILTER_SERIES = "Series";
	public static final String FILTER_LINE = "Line";
	public static final String FILTER_PACKAGE = "Package";
	public static final String FILTER_FLASH = "Flash";
	public static final String FILTER_EEPROM = "Eeprom";
	public static final String FILTER_RAM = "Ram";
	public static final String FILTER_FREQ = "Freq";
	public static final String FILTER_IO = "IO";
	public static final String FILTER_GFX_Simulator = "GFXSimulator";
	public static final String FILTER_GFX_Format = "GFXFormat";
	public static final String FILTER_GFX_Size = "GFXSize";
	public static final String FILTER_GFX_DEFAULT_FORMAT = "24bpp - RGB888";
	public static final String FILTER_GFX_DEFAULT_CONIFG = "Config0";
	public static final String FILTER_GFX_DEFAULT_SIZE = "320x240";

	// Constructor
	protected DbMcus() {
		// Create DB manager
		super();
		// The listener support is static and every new instance replaces it, so listeners
		// registered before a reset are dropped unless they are added again; resetDbManager saves
		// and restores them for that reason.
		internalBoundSupport = new PropertyChangeSupport(this);
		if (log.isDebugEnabled()) {
			log.debug("create instance " + this);
		}
	}

	/**
	 * Get DB manager
	 */
	public static DbMcus getDbManager() {

		// The first call builds the instance and loads all data, and later calls return it
		// unchanged. resetDbManager clears the field to force a reload.
		if (DbMcus.dbManager == null) {

			// Create the db manager
			dbManager = new DbMcus();

			// Temporary JSON and XML DB managers to load the XML and JSON files
			DbMcusXml dbManagerXml = new DbMcusXml("STM32");
			DbMcusJson dbManagerJson = new DbMcusJson();
			int nb_mcus = 0, nb_mcus_mxSupported = 0, nb_mcus_mxVisible = 0;

			// A failure here is logged and loading goes on, so the GFX lists keep whatever they
			// held before.
			try {
				APIGFXSelector apiGfxSelector = new APIGFXSelector();
				// These GFX lists are static fields assigned through the instance, so every
				// instance shares them and they survive a reset until overwritten.
				dbManager.GFXFilterList = apiGfxSelector.getGFXFilter();
				dbManager.GFXConfigurationList = apiGfxSelector.getGFXConfiguration();
				dbManager.GFXPnList = apiGfxSelector.getGFXPN();
				dbManager.GFXTooltipsList = apiGfxSelector.getMap();

			} catch (Exception ex) {
				ex.printStackTrace();
				log.error("Failed to load GFX Selector data");
			}

			switch (McuFinderGlobals.getMode()) {

			// DB data loaded from JSON and XML manager
			case 0:

				// Copy JSON findable MCUs list
				dbManager.allMcus = dbManagerJson.getAllMcus();
				nb_mcus = dbManager.allMcus.size();

				// Update supported/visible MCUs from XML file
				for (McuInfo mcu : dbManager.allMcus) {

					// MCUs are paired by reference name. An MCU absent from the XML keeps the
					// flags set by the JSON load and is not counted as supported or visible.
					McuInfo mcuXml = dbManagerXml.getMcuInfo(mcu.getRefName());
					if (mcuXml != null) {

						mcu.setMxSupported(mcuXml.isMxSupported());
						mcu.setMxVisible(mcuXml.isMxVisible());
						if (mcu.isMxSupported()) {
							nb_mcus_mxSupported++;
						}
						if (mcu.isMxVisible()) {
							nb_mcus_mxVisible++;
						}
					}
				}

				// Copy JSON features list and filtered MCUs
				dbManager.mcusFeaturesList = dbManagerJson.getMcusFeaturesList();
				dbManager.filteredMcus = dbManagerJson.getFilteredMcus();

				break;

			// DB data loaded from XML manager and completed with JSON
			case 1:
			case 2:

				// Copy XML findable MCUs list
				dbManager.allMcus = dbManagerXml.getAllMcus();
				nb_mcus = dbManager.allMcus.size();

				for (McuInfo mcu : dbManager.allMcus) {

					// Eiters it is setup at true at XML loading (exploded on
					// CubeMX xml) or it is setup to true if MCU can generate
					// code
					if (mcu.isMxSupported()) {
						nb_mcus_mxSupported++;
					}

					if (mcu.isMxVisible()) {
						nb_mcus_mxVisible++;
					}
				}

				// Copy JSON features list
				dbManager.mcusFeaturesList = dbManagerJson.getMcusFeaturesList();

				ArrayList<McuInfo> allMcusJson = dbManagerJson.getAllMcus();

				// Copy XML filtered MCUs and complete/consolidate a property of
				// mcus with JSON data
				dbManager.filteredMcus = dbManagerXml.getFilteredMcus();
				// Runs after both lists are taken, so the JSON data completes the XML MCUs in
				// place.
				dbManagerXml.mcusCompletion(dbManager.allMcus, allMcusJson);

				// Remove not visible MCUs
				removeNotVisibleMcus(dbManager.allMcus);

				break;

			default:
				log.error("Unknown McuFinder mode: " + McuFinderGlobals.getMode());
				break;
			}
			// Also logged for an unknown mode, with all counts at 0.
			log.info("Found " + nb_mcus + " MCUs (" + nb_mcus_mxSupported + " are supported by CubeMX, " + nb_mcus_mxVisible
					+ " are visible in CubeMX)");

			// Apply favorites
			ArrayList<String> favoritesList = new ArrayList<String>();
			// Favorites are applied to the final list, so a favorite removed as not visible is
			// reported as not found.
			dbManager.loadFavorites(favoritesList);
			int nbFavorites = dbManager.setFavoritesMcus(favoritesList);
			log.info("Set " + nbFavorites + " / " + favoritesList.size() + " favorites MCUs");

			// Configs are attached by exact, case-sensitive reference name, and every PN entry
			// with that name adds its configs.
			if (dbManager.GFXPnList != null) {
				for (McuInfo mcu : dbManager.allMcus) {
					for (GFXPN PNcur : dbManager.GFXPnList) {
						if (PNcur.getName().equals(mcu.getRefName())) {
							mcu.addToGfxConfigs(PNcur.getListOfConfig());
						}
					}
				}
			}

			// Add command line to list unsupported MCUs
			CommandLineManager.addCommand("list unsupported mcus", "list unsupported mcus", 0, new CommandLineListener() {
				@Override
				public boolean onCommandEntered(String[] args) {
					for (McuInfo mcu : DbMcus.dbManager.allMcus) {
						if (!mcu.isMxSupported()) {
							log.info(mcu.getRefName() + " " + mcu.getPackName());
						}
					}
					return true;
				}
			});

		}

		return DbMcus.dbManager;
	}

	/**
	 * Remove not visible MCUs
	 * 
	 * @param allMcus
	 */
	private static void removeNotVisibleMcus(ArrayList<McuInfo> allMcus) {

		// Removing through the iterator keeps the walk valid; removing from the list directly
		// inside a for-each loop would throw ConcurrentModificationException.
		ListIterator<McuInfo> it = allMcus.listIterator();
		while (it.hasNext()) {
			McuInfo mcuInfo = it.next();
			if (!mcuInfo.isMxVisible()) {
				it.remove();
			}
		}
	}

	/**
	 * Reset DB manager
	 */
	public static DbMcus resetDbManager() {

		if (log.isDebugEnabled()) {
			log.debug("Reset MCUs DB manager !");
		}

		// Save favorites mcus list
		getDbManager().saveFavorites(getDbManager().getFavoritesList(null));
		// Save listeners
		PropertyChangeListener[] listeners = getPropertyChangeListeners();
		// Reset DB
		dbManager = null;
		// Building the new instance here replaces internalBoundSupport. The listeners captured
		// above are re-added on the next line, and favorites were saved from the old instance
		// before it was dropped so that the new one reloads them.
		getDbManager();
		// Restore listeners
		addPropertyChangeListeners(listeners);

		// Fired on the new support object after the listeners were restored, so they receive it.
		internalBoundSupport.firePropertyChange("resetDbManager", "Mcus", null);

		return DbMcus.dbManager;
	}

	/**
	 * Save images path from plugin
	 * 
	 * @param imagesPath
	 */
	public static void setPluginImagesPath(String imagesPath) {

		// Warns only when a non-empty path is replaced by a different one. The first setting, or
		// setting the same path again, is just logged.
		if (DbMcus.pluginImagesPath != null && !DbMcus.pluginImagesPath.equals("")
				&& !DbMcus.pluginImagesPath.equals(imagesPath)) {
			log.warn("Overriding images path with different value: " + DbMcus.pluginImagesPath + " => " + imagesPath);
		} else {
			log.info("Set plugin images path to: " + imagesPath);
		}

		DbMcus.pluginImagesPath = imagesPath;
	}

	/**
	 * Read images path from plugin
	 */
	public static String getPluginImagesPath() {
		return DbMcus.pluginImagesPath;
	}

	/**
	 * Return all MCUs list
	 * 
	 * @return
	 */
	public ArrayList<McuInfo> getAllMcus() {

		return allMcus;
	}

	/**
	 * Return all peripherals list
	 * 
	 * @return
	 */
	public ArrayList<PeriphInfo> getAllPeripherals() {

		ArrayList<PeriphInfo> periphsList = new ArrayList<PeriphInfo>();
		ArrayList<String> periphNamesList = new ArrayList<String>();

		for (McuInfo mcu : getAllMcus()) {
			for (PeriphInfo periph : mcu.getPeriphsInfo()) {
				// Keeps the first PeriphInfo seen for each name, so its occurrence values are
				// those of the first MCU holding that peripheral.
				if (periphNamesList.contains(periph.getName()) == false) {
					periphNamesList.add(periph.getName());
					periphsList.add(periph);
				}
			}
		}

		// Sort peripherals list by name
		Collections.sort(periphsList);

		return periphsList;
	}

	public ArrayList<GFXFilter> getGFXFilter() {
		return GFXFilterList;
	}

	public ArrayList<GFXConfiguration> getGFXConfigurationList() {
		return GFXConfigurationList;
	}

	public ArrayList<GFXPN> getGFXPnList() {
		return GFXPnList;
	}

	public HashMap<String, TooltipData> getGFXTooltipsList() {
		return GFXTooltipsList;
	}

	public void setGFXTooltipsList(HashMap<String, TooltipData> gFXTooltipsList) {
		this.GFXTooltipsList = gFXTooltipsList;
	}

	/**
	 * Return filtered MCUs
	 * 
	 * @return
	 */
	public ArrayList<McuInfo> getFilteredMcus() {

		return filteredMcus;
	}

	/**
	 * Return MCUs that are supported by CubeMX
	 * 
	 * @return
	 */
	public ArrayList<McuInfo> getFilteredMcusMxSupported() {

		ArrayList<McuInfo> mcusInMx = new ArrayList<McuInfo>();
		// Built from displayedMcus, not from filteredMcus.
		for (McuInfo mcu : this.displayedMcus) {
			if (mcu.isMxSupported()) {
				mcusInMx.add(mcu);
			}
		}

		return mcusInMx;
	}

	/**
	 * Return displayed MCUs
	 * 
	 * @return
	 */
	public ArrayList<McuInfo> getDisplayedMcus() {

		return this.displayedMcus;
	}

	/**
	 * Return MCU features list
	 * 
	 * @return
	 */
	public ArrayList<McuFeatures> getMcusFeaturesList() {

		return this.mcusFeaturesList;
	}

	/**
	 * Read favorites list from the Globals as user MCUs favorites
	 */
	public void loadFavorites(ArrayList<String> favoritesList) {

		super.loadFavorites("MCUs", favoritesList);
	}

	/**
	 * Save favorites list in the Globals as user MCUs favorites
	 */
	public void saveFavorites(ArrayList<String> favoritesList) {

		super.saveFavorites("MCUs", favoritesList);
	}

	/**
	 * Apply favorites MCUs to the database
	 */
	public int setFavoritesMcus(ArrayList<String> favoritesList) {

		int nbFavorites = 0;
		// Each name marks only the first MCU whose reference name equals it exactly, with case. A
		// name listed twice is counted twice.
		for (String name : favoritesList) {
			boolean found = false;
			for (McuInfo mcu : allMcus) {
				if (mcu.getRefName().equals(name)) {
					mcu.setFavorite(true);
					nbFavorites++;
					found = true;
					break;
				}
			}
			if (!found) {
				log.warn("User favorite MCU not found: " + name);
			}
		}

		return nbFavorites;
	}

	/**
	 * Return favorites MCUs list for bigFamily, set all MCUs if null
	 */
	public ArrayList<McuInfo> getFavoritesMcus(String bigFamily) {

		ArrayList<McuInfo> favoritesList = new ArrayList<McuInfo>();

		if (allMcus == null) {
			return favoritesList;
		}

		// Search if the MCU is in the user list
		for (McuInfo mcu : allMcus) {
			// bigFamily is matched as a prefix of the reference name; null or empty returns every
			// favorite.
			if (mcu.isFavorite() && ((bigFamily == null) || bigFamily.isEmpty() || mcu.getRefName().startsWith(bigFamily))) {
				favoritesList.add(mcu);
			}
		}

		return favoritesList;
	}

	/**
	 * Return favorites MCUs list for bigFamily, get all MCUs if null
	 * 
	 * @return
	 */
	public ArrayList<String> getFavoritesList(String bigFamily) {

		ArrayList<String> favoritesList = new ArrayList<String>();
		for (McuInfo mcu : getFavoritesMcus(bigFamily)) {
			favoritesList.add(mcu.getRefName());
		}
		return favoritesList;
	}

	/**
	 * Select only favorites MCUs (Reset and apply filter on the Favorite Mcus)
	 */
	public void selectFavorites() {

		String key = "Reset";

		// resetFilters fires its own event only when the key equals keyInitiator.
		this.startFiltering(key);
		this.resetFilters(key, this.getFilteredBigFamily());
		this.stopFiltering(key);

		// The reset list is then replaced by the favorites of the current big family, and this
		// event is always fired.
		this.filteredMcus = this.getFavoritesMcus(this.getFilteredBigFamily());
		internalBoundSupport.firePropertyChange("changeFilter", "Favorites", null);
	}

	/**
	 * Get checklists values
	 * 
	 */
	@Override
	public Map<String, Set<Object>> getSelectedValues() {
		return selectedValues;
	}

	/**
	 * Get peripherals values list
	 * 
	 */
	public Map<String, Integer> getPeriphsFiltersMap() {
		return this.periphsFiltersMap;
	}

	/**
	 * Get ranges values (Flash, RAM, Freq, etc.)
	 * 
	 */
	public Map<String, Integer[]> getRangeFiltersMap() {
		return rangeFiltersMap;
	}

	/**
	 * Get max Flash value
	 */
	public int getMaxFlashSize() {

		// Computed on first use. While allMcus is empty computedParams stays false, so every
		// getter retries and returns the initial 0 for a max or -1 for a min.
		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.maxFlashSize;
	}

	/**
	 * Get min Flash value
	 */
	public int getMinFlashSize() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.minFlashSize;
	}

	/**
	 * Get max RAM value
	 */
	public int getMaxRamSize() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.maxRamSize;
	}

	/**
	 * Get min RAM value
	 */
	public int getMinRamSize() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.minRamSize;
	}

	/**
	 * Get max Frequency value
	 */
	public int getMaxFreq() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.maxFreq;
	}

	/**
	 * Get min Frequency value
	 */
	public int getMinFreq() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.minFreq;
	}

	/**
	 * Get max IO Count value
	 */
	public int getMaxIOCount() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.maxIONb;
	}

	/**
	 * Get min IO Count value
	 */
	public int getMinIOCount() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.minIONb;
	}

	/**
	 * Get max Price value
	 */
	public int getMaxPrice() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.maxPrice;
	}

	/**
	 * Get min Price value
	 */
	public int getMinPrice() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.minPrice;
	}

	/**
	 * Get max EEPROM value
	 */
	public int getMaxE2PromSize() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.maxEepromSize;
	}

	/**
	 * Get min EEPROM value
	 */
	public int getMinE2PromSize() {

		if (this.computedParams == false) {
			this.computeMcuParameters();
		}
		return this.minEepromSize;
	}

	/**
	 * Compute the ranges limits from all MCUs parameters (only if not done
	 * before)
	 */
	protected void computeMcuParameters() {

		// Returns without setting computedParams, so the ranges are computed again on the next
		// request once MCUs are present.
		if (this.allMcus.isEmpty()) {
			return;
		}

		// Search the min. and max. parameters values in all MCUs
		for (McuInfo mcu : this.allMcus) {

			int mcuPrice = mcu.getPrice();
			if (mcuPrice > this.maxPrice) {
				this.maxPrice = mcuPrice;
			}
			// -1 marks a minimum not yet set, so the first MCU always sets it. Maxima start at 0,
			// so a negative value never raises them. E.g. prices 3 and 7 give min 3, max 7.
			if ((this.minPrice == -1) || (this.minPrice > mcuPrice)) {
				this.minPrice = mcuPrice;
			}

			int mcuFlashSize = mcu.getFlashSize();
			if (mcuFlashSize > this.maxFlashSize) {
				this.maxFlashSize = mcuFlashSize;
			}
			if ((this.minFlashSize == -1) || (this.minFlashSize > mcuFlashSize)) {
				this.minFlashSize = mcuFlashSize;
			}

			int mcuRamSize = mcu.getRamSize();
			if (mcuRamSize > this.maxRamSize) {
				this.maxRamSize = mcuRamSize;
			}
			if ((this.minRamSize == -1) || (this.minRamSize > mcuRamSize)) {
				this.minRamSize = mcuRamSize;
			}

			int mcuFreq = mcu.getFrequency();
			if (mcuFreq > this.maxFreq) {
				this.maxFreq = mcuFreq;
			}
			if ((this.minFreq == -1) || (this.minFreq > mcuFreq)) {
				this.minFreq = mcuFreq;
			}

			int mcuIONb = mcu.getIOCount();
			if (mcuIONb > this.maxIONb) {
				this.maxIONb = mcuIONb;
			}
			if ((this.minIONb == -1) || (this.minIONb > mcuIONb)) {
				this.minIONb = mcuIONb;
			}

			int mcuEepromSize = mcu.getE2prom();
			if (mcuEepromSize > this.maxEepromSize) {
				this.maxEepromSize = mcuEepromSize;
			}
			if ((this.minEepromSize == -1) || (this.minEepromSize > mcuEepromSize)) {
				this.minEepromSize = mcuEepromSize;
			}
		}

		// The bounds are never cleared on this instance; a new instance after resetDbManager
		// starts again from 0 and -1.
		this.computedParams = true;
	}

	/**
	 * Keeps the MCUs holding at least one GFX configuration named in requConfig, compared without
	 * case.
	 */
	private ArrayList<McuInfo> getFilteredMcusGFX(ArrayList<McuInfo> newFoundMcuList, List<String> requConfig) {
		// Check if config is available and supported

		ArrayList<McuInfo> newFoundMcuListAfterGFXFilter = new ArrayList<McuInfo>();

		// A null or empty config list returns the input list itself, unfiltered.
		if ((requConfig != null) && (!requConfig.isEmpty())) {

			for (McuInfo curMCU : newFoundMcuList) {

				for (String strConfig : requConfig) {
					// For each of the searched config (even 2 or 3)
					for (GFXConfiguration curConfigMCU : curMCU.getGfxConfigs()) {
						// For each available config in the current mcu
						if (curConfigMCU.getName().equalsIgnoreCase(strConfig)) {
							// The break leaves only the innermost loop, so an MCU holding two of
							// the requested configs is added once per config.
							newFoundMcuListAfterGFXFilter.add(curMCU);
							break;
						}
					}
				}
			}

			return newFoundMcuListAfterGFXFilter;
		} else {
			return newFoundMcuList;
		}
	}

	// List of MCU info elements that match the provided filters
	public ArrayList<McuInfo> getFilteredMcus(McuInfo requestedSetMin, McuInfo requestedSetMax, List<PeriphInfo> requPeriphs) {

		// Match all MCUs from DB
		ArrayList<McuInfo> foundMcus = new ArrayList<McuInfo>();
		for (McuInfo mcu : this.allMcus) {

			// Check filters matching
			boolean match;
			try {
				// An exception from matching, such as an invalid search pattern, stops the scan;
				// the MCUs matched before it are still returned.
				match = isMatching(requestedSetMin, requestedSetMax, mcu);
			} catch (Exception ex) {
				ex.printStackTrace();
				log.error("Failed to match this text: " + requestedSetMin.getRPN().toLowerCase());
				break;
			}
			if (match) {

				// Check if all requested peripherals are present
				boolean foundAllReqPeriphs = false;
				if ((requPeriphs != null) && (!requPeriphs.isEmpty())) {

					for (PeriphInfo requestedPeriph : requPeriphs) {

						// A peripheral entry not flagged as requested counts as satisfied.
						if (requestedPeriph.isRequested == false) {
							foundAllReqPeriphs = true;
							continue;
						}

						for (PeriphInfo periphInfo : mcu.getPeriphsInfo()) {
							// Compare the current requested peripheral name and
							// the mcu peripheral name
							if (requestedPeriph.getName().equalsIgnoreCase(periphInfo.getName())) {
								// Compare the current periph occurrence with
								// the requested peripheral occurrence
								if (requestedPeriph.getRequestedOccur() <= periphInfo.getMaxOccur()) {
									foundAllReqPeriphs = true;
									break;
								}
							}
						}

						if (!foundAllReqPeriphs) {
							break;
						}

					}

					if (!foundAllReqPeriphs) {
						continue;
					}
				} else {
					foundAllReqPeriphs = true;
				}

				if (foundAllReqPeriphs) {
					// Add matching MCUs to the list
					foundMcus.add(mcu);
				}
			}
		}

		// Create a new MCUs list
		ArrayList<McuInfo> newFoundMcuList = new ArrayList<McuInfo>();

		// Set matching ratio values to all found MCUs
		for (McuInfo mcu : foundMcus) {

			// Keep only the MCUs containing the requested peripherals
			if (mcu.containsRequestedPeriphs(requPeriphs)) {

				// Every returned MCU is marked as a full match. The ratio is stored on the shared
				// McuInfo, so it overwrites any ratio set by getMcusMismatchSortedByRatio.
				mcu.setMatchingRatio(100);
				newFoundMcuList.add(mcu);
			}

		}

		return newFoundMcuList;
	}

	// Compare MCU and requested parameters and their ranges
	private boolean isMatching(McuInfo requSetMin, McuInfo requSetMax, McuInfo mcu) {

		// Match big family
		if (!equalsOrContains(requSetMin.getBigFamily(), mcu.getBigFamily())) {
			return false;
		}

		// Match reference name (used for the MCUs search text field)
		if (!equalsOrContains(requSetMin.getRefName(), mcu.getRefName())) {
			return false;
		}

		// Match real part number (used for the MCUs search text field)
		if (!requSetMin.getRPN().isEmpty()) {

			// Compiled first so that an invalid pattern throws here, before any matching; the
			// catch in getFilteredMcus then ends the whole scan.
			Pattern.compile(requSetMin.getRPN());

			try {
				// String.matches needs the whole lowercased part number to match. Both sides are
				// lowercased so the search ignores case.
				if (!mcu.getRPN().toLowerCase().matches(requSetMin.getRPN().toLowerCase())) {
					return false;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				log.error("Failed to match this text: " + requSetMin.getRPN().toLowerCase());
				throw ex;

			}
		}

		// Match line
		if (!equalsOrContains(requSetMin.getSubFamilyName(), mcu.getSubFamilyName())) {
			return false;
		}

		// Match series
		if (!equalsOrContains(requSetMin.getFamilyName(), mcu.getFamilyName())) {
			return false;
		}

		// Match core name
		if (!equalsOrContains(requSetMin.getCore(), mcu.getCore())) {
			return false;
		}

		// Match package name
		if (!equalsOrContains(requSetMin.getPackName(), mcu.getPackName())) {
			return false;
		}

		// Match name (e.g. STM32F030Fx)
		if (!requSetMin.getMcuName().isEmpty() && !requSetMin.getMcuName().equalsIgnoreCase(mcu.getMcuName())) {
			return false;
		}

		// Match numeric ranges
		if (requSetMax == null) {

			if (!checkMinRanges(mcu, requSetMin)) {
				return false;
			}

		} else {

			if (!checkRanges(mcu, requSetMin, requSetMax)) {
				return false;
			}
		}

		// Match extended filters
		for (ExtendedFilter filter : McuExtendedFiltersManager.getFilterList()) {

			Map<String, Set<Object>> filterMap = McuExtendedFiltersManager.getFilterMap(filter);

			if (filter.isEnabled() && !filter.isMatching(mcu, filterMap)) {
				return false;
			}
		}

		return true;
	}

	private boolean checkRanges(McuInfo mcu, McuInfo requSetMin, McuInfo requSetMax) {

		// A value at either int extreme is not range-checked, so such an MCU passes that slider
		// whatever its position.
		if ((mcu.getPrice() != Integer.MIN_VALUE) && (mcu.getPrice() != Integer.MAX_VALUE)) {
			if ((mcu.getPrice() < requSetMin.getPrice()) || (mcu.getPrice() > requSetMax.getPrice())) {
				return false;
			}
		}
		if ((mcu.getFlashSize() != Integer.MIN_VALUE) && (mcu.getFlashSize() != Integer.MAX_VALUE)) {
			if ((mcu.getFlashSize() < requSetMin.getFlashSize()) || (mcu.getFlashSize() > requSetMax.getFlashSize())) {
				return false;
			}
		}
		if ((mcu.getIOCount() != Integer.MIN_VALUE) && (mcu.getIOCount() != Integer.MAX_VALUE)) {
			if ((mcu.getIOCount() < requSetMin.getIOCount()) || (mcu.getIOCount() > requSetMax.getIOCount())) {
				return false;
			}
		}
		if ((mcu.getRamSize() != Integer.MIN_VALUE) && (mcu.getRamSize() != Integer.MAX_VALUE)) {
			if ((mcu.getRamSize() < requSetMin.getRamSize()) || (mcu.getRamSize() > requSetMax.getRamSize())) {
				return false;
			}
		}
		if ((mcu.getFrequency() != Integer.MIN_VALUE) && (mcu.getFrequency() != Integer.MAX_VALUE)) {
			if ((mcu.getFrequency() < requSetMin.getFrequency()) || (mcu.getFrequency() > requSetMax.getFrequency())) {
				return false;
			}
		}
		if ((mcu.getE2prom() != Integer.MIN_VALUE) && (mcu.getE2prom() != Integer.MAX_VALUE)) {
			if ((mcu.getE2prom() < requSetMin.getE2prom()) || (mcu.getE2prom() > requSetMax.getE2prom())) {
				return false;
			}
		}
		return true;
	}

	private boolean checkMinRanges(McuInfo mcu, McuInfo requSetMin) {

		// Check if MCU parameters are above the min set of requested ranges
		if (mcu.getPrice() < requSetMin.getPrice()) {
			return false;
		}
		if (mcu.getFlashSize() < requSetMin.getFlashSize()) {
			return false;
		}
		if (mcu.getIOCount() < requSetMin.getIOCount()) {
			return false;
		}
		if (mcu.getRamSize() < requSetMin.getRamSize()) {
			return false;
		}
		if (mcu.getFrequency() < requSetMin.getFrequency()) {
			return false;
		}
		if (mcu.getE2prom() < requSetMin.getE2prom()) {
			return false;
		}

		return true;
	}

	/**
	 * Both strings must be non-null. Equality ignores case; the contains test does not.
	 */
	private boolean equalsOrContains(String reqVal, String val) {

		if (reqVal.isEmpty()) {
			// No requested value => no comparison needed
			return true;
		}
		if (val.isEmpty()) {
			// No MCU value => unmatched
			return false;
		}
		// reqVal may hold several values, each wrapped in double underscores, e.g. "__A____B__"
		// matches an MCU value of "B".
		if (reqVal.equalsIgnoreCase(val) || reqVal.contains("__" + val + "__")) {
			// Requested value is matching or contained in the MCU value
			return true;
		} else {
			return false;
		}
	}

	public void resetFilters(String key, String bigFamilyName) {

		// Reset filter members
		setFilteredBigFamily(bigFamilyName);

		// Only BigFamily survives the reset, set to the new family, so results stay limited to
		// that family.
		if (this.selectedValues != null) {
			// Empty checklists
			this.selectedValues.clear();
			// Add big family name to checklist
			Set<Object> value = new HashSet<Object>();
			value.add(bigFamilyName);
			this.selectedValues.put("BigFamily", value);
		}

		// Empty slider
		this.rangeFiltersMap.clear();

		// Empty slider
		this.periphsFiltersMap.clear();

		// Empty configuration GFX
		this.filteredConfigGFX.clear();

		// Empty search PN text field
		this.setSearchPNText("");

		// Empty extended filters selection
		McuExtendedFiltersManager.getFiltersMap().clear();

		// Get all MCUs matching (any)
		McuInfo requestedSetMin = this.buildMcusRequest("", false);
		McuInfo requestedSetMax = this.buildMcusRequest("", true);
		this.filteredPeriphs = this.buildPeriphsRequest(this.periphsFiltersMap);
		allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
		this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);

		// Fires only when key equals keyInitiator; otherwise the lists are updated without an
		// event.
		if (key.equals(keyInitiator)) {

			if (log.isDebugEnabled()) {
				log.debug("firePropertyChange " + key);
			}
			// PropertyChangeSupport delivers nothing when the old and new values are equal and
			// non-null, so no event goes out if key equals bigFamilyName.
			internalBoundSupport.firePropertyChange("changeFilter", key, bigFamilyName);
		}
	}

	/**
	 * Recomputes allGFXMcus and filteredMcus as a side effect. Configs are taken from allGFXMcus,
	 * which precedes the GFX filter, so configs of MCUs excluded only by that filter are still
	 * listed; duplicates are dropped by equals.
	 */
	public List<GFXConfiguration> getAllGFXConfigs() {

		List<GFXConfiguration> AllConfigList = new ArrayList<>();
		// Compute new found MCUs list and set matching ratio (0: none, 100:
		// exact match)
		McuInfo requestedSetMin = this.buildMcusRequest("", false);
		McuInfo requestedSetMax = this.buildMcusRequest("", true);
		allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
		this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);

		for (McuInfo mcu : allGFXMcus) {
			for (Iterator<GFXConfiguration> it = mcu.getGfxConfigs().iterator(); it.hasNext();) {
				GFXConfiguration gfxConfig = it.next();
				if (!AllConfigList.contains(gfxConfig)) {
					AllConfigList.add(gfxConfig);
				}
			}
		}
		return AllConfigList;

	}

	/**
	 * Get big family filter
	 * 
	 */
	public static String getFilteredBigFamily() {
		return filteredBigFamily;
	}

	/**
	 * Set big family filter
	 * 
	 */
	public static void setFilteredBigFamily(String bigFamily) {
		filteredBigFamily = bigFamily;
	}

	public void setPNSearchFilter(String key, String inputText) {
		if (log.isDebugEnabled()) {
			log.debug("--> key=" + key + ", value=" + inputText);
		}

		// Null is ignored; an empty string clears the search.
		if (inputText == null) {
			// Ignore null value
			return;
		}

		// Set new found MCUs list
		this.setSearchPNText(inputText);

		// Compute new found MCUs list and set matching ratio (0: none, 100:
		// exact match)
		McuInfo requestedSetMin = this.buildMcusRequest("", false);
		McuInfo requestedSetMax = this.buildMcusRequest("", true);
		allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
		this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);

		if (key.equals(keyInitiator)) {

			// Fire event for the other POJO objects containing it
			if (log.isDebugEnabled()) {
				log.debug("firePropertyChange " + key);
			}
			internalBoundSupport.firePropertyChange("setPNSearchFilter", key, "Never Mind");
		}

		if (log.isDebugEnabled()) {
			log.debug("<-- key=" + key + ", value=" + inputText);
		}
	}

	/**
	 * Set a range filter limits
	 */
	public void setRangeFilterLimit(String key, int minSliderLimit, int maxSliderLimit) {

		// Only the limits at indexes 2 and 3 change here, and the MCU lists are not recomputed. A
		// key with no entry is ignored.
		if (log.isDebugEnabled()) {
			log.debug("--> key=" + key + ", limit=" + minSliderLimit + "-" + maxSliderLimit);
		}

		Integer[] oldRange = this.rangeFiltersMap.get(key);
		if (oldRange != null) {

			// A collapsed slider pins its limits to its single value, e.g. [64, 64, x, y] becomes
			// [64, 64, 64, 64].
			if (oldRange[0].equals(oldRange[1])) {
				// The slider was collapsed => "Matching"
				oldRange[2] = oldRange[0];
				oldRange[3] = oldRange[1];
			} else {
				// The slider is expanded => "All"
				oldRange[2] = minSliderLimit;
				oldRange[3] = maxSliderLimit;
			}

			if (log.isDebugEnabled()) {
				log.debug("<-- key=" + key + "range=[" + oldRange[0] + "," + oldRange[1] + "," + oldRange[2] + ","
						+ oldRange[3] + "]");
			}
		}
	}

	/**
	 * Set a range filter
	 */
	@Override
	public void setRangeFilter(String key, int minValue, int maxValue, int minSliderLimit, int maxSliderLimit,
			boolean fingerRelease) {

		if (log.isDebugEnabled()) {
			log.debug("--> key=" + key + ", value=" + minValue + "-" + maxValue + ", limit=" + minSliderLimit + "-"
					+ maxSliderLimit);
		}

		// The new range is stored before the requests are built, so they use it.
		putRangeFilterMap(key, minValue, maxValue, minSliderLimit, maxSliderLimit, this.rangeFiltersMap);

		// Compute new found MCUs list and set matching ratio (0: none, 100:
		// exact match)
		McuInfo requestedSetMin = this.buildMcusRequest("", false);
		McuInfo requestedSetMax = this.buildMcusRequest("", true);
		allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
		this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);

		if (key.equals(keyInitiator)) {

			// Fire event for the other POJO objects containing it
			if (log.isDebugEnabled()) {
				log.debug("firePropertyChange " + key);
			}
			// The event name tells listeners whether the slider thumb was released.
			internalBoundSupport.firePropertyChange(fingerRelease ? "changeRangeFilterMouseReleased" : "changeRangeFilter", key,
					"Never Mind");
		}

		if (log.isDebugEnabled()) {
			log.debug("<-- key=" + key + ", value=" + minValue + "-" + maxValue);
		}
	}

	public void setPeriphsFilter(String key, int nbOccurs) {

		if (log.isDebugEnabled()) {
			log.debug("--> key=" + key + ", nbOccurs=" + nbOccurs);
		}

		// Search old value
		Integer oldValue = this.periphsFiltersMap.get(key);
		// Recomputes and fires only when the count changes. A count of 0 is stored, but
		// buildPeriphsRequest drops it, so it imposes no condition.
		if ((oldValue == null) || !oldValue.equals(nbOccurs)) {

			this.periphsFiltersMap.put(key, nbOccurs);

			// Compute new found MCUs list and set matching ratio (0: none, 100:
			// exact match)
			McuInfo requestedSetMin = this.buildMcusRequest("", false);
			McuInfo requestedSetMax = this.buildMcusRequest("", true);
			this.filteredPeriphs = this.buildPeriphsRequest(this.periphsFiltersMap);
			allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
			this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);

			if (key.equals(keyInitiator)) {

				// Fire event for the other POJO objects containing it
				if (log.isDebugEnabled()) {
					log.debug("firePropertyChange " + key);
				}
				internalBoundSupport.firePropertyChange("changePeriphsFilter", "periph", key);
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("<-- key=" + key + ", nbOccurs=" + nbOccurs);
		}
	}

	public List<PeriphInfo> getFilteredPeriphs() {
		return this.filteredPeriphs;
	}

	public void setGFXConfigFilter(String key) {

		// Compute new found MCUs list and set matching ratio (0: none, 100:
		// exact match)
		McuInfo requestedSetMin = this.buildMcusRequest("", false);
		McuInfo requestedSetMax = this.buildMcusRequest("", true);

		if (key != null) {

			if (log.isDebugEnabled()) {
				log.debug("--> key=" + key);
			}
			// Only one GFX config is filtered at a time; the new key replaces the previous one in
			// the list and in the FILTER_GFX_Simulator checklist entry.
			this.filteredConfigGFX.clear();
			this.filteredConfigGFX.add(key);

			getSelectedValues().remove(FILTER_GFX_Simulator);

			putMap(FILTER_GFX_Simulator, key, this.selectedValues);

			allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
			this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);

			// Fire event for the other POJO objects containing it
			if (log.isDebugEnabled()) {
				log.debug("firePropertyChange " + key);
			}
			// Fired on every call, unlike the setters that check keyInitiator.
			internalBoundSupport.firePropertyChange("changeConfigFilterRequest", "GFX config", key);

			if (log.isDebugEnabled()) {
				log.debug("<-- key=" + key);
			}

		} else {

			// Clear the GFX configuration filter
			this.filteredConfigGFX.clear();

			allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
			this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);
			// Fire event for the other POJO objects containing it
			internalBoundSupport.firePropertyChange("changeConfigFilterRequest", "GFX config", key);

		}

	}

	public void setGFXConfigformat(String format) {

		getSelectedValues().remove(FILTER_GFX_Format);
		putMap(FILTER_GFX_Format, format, this.selectedValues);

	}

	public void setGFXConfigSize(String size) {

		getSelectedValues().remove(FILTER_GFX_Size);
		putMap(FILTER_GFX_Size, size, this.selectedValues);

	}

	public void LoadSearch(String gfxConfig) {

		// Fire event for the other POJO objects containing it
		internalBoundSupport.firePropertyChange("LoadSearch", "GFX config filter", gfxConfig);
	}

	public void refreshSummaryGFXPanel() {

		// Fire event for the other POJO objects containing it
		internalBoundSupport.firePropertyChange("refreshGFXPanel", "true", "false");

	}

	/**
	 * excludedFilter names one filter to leave out, and "" leaves none out; getRangeMax picks the
	 * upper or the lower slider values.
	 */
	public McuInfo buildMcusRequest(String excludedFilter, boolean getRangeMax) {

		// Build minimum requested parameters list (get all MCUs by default)
		McuInfo requestedSet = new McuInfo(getFilteredBigFamily());

		// Add search PN text to the minimum computing
		buildSearchPNRequest(requestedSet, excludedFilter);

		// Add selected values to the minimum parameters:
		buildChecklistsRequest(requestedSet, excludedFilter, this.selectedValues);

		// Add the set of range filters to the minimum parameters (all sliders
		// are set at their max values if requested ranges max are requested,
		// and at their min values otherwise):
		if (getRangeMax) {
			// In the max request every slider starts at Integer.MAX_VALUE, so a slider with no
			// entry sets no upper bound; buildSlidersRequest then overrides the sliders that have
			// entries.
			requestedSet.initSlidersRange(Integer.MAX_VALUE);
		}

		buildSlidersRequest(getRangeMax, requestedSet, excludedFilter, this.rangeFiltersMap);

		return requestedSet;
	}

	/**
	 * Add the values of all the checklists filters to the requested set
	 */
	public void buildChecklistsRequest(McuInfo requestedSet, String excludedFilter, Map<String, Set<Object>> selectedValues) {

		for (String key : selectedValues.keySet()) {

			Set<Object> keyVals = selectedValues.get(key);

			for (Object val : keyVals) {

				switch (key) {
				case "BigFamily":
					// Values are cast to String, so every set here must hold strings. Keys not
					// listed below, such as the GFX ones, add nothing to the request.
					if (!excludedFilter.equals("BigFamily")) {
						requestedSet.addBigFamily((String) val);
					}
					break;
				case FILTER_CORE:
					if (!excludedFilter.equals(FILTER_CORE)) {
						requestedSet.addCoreName((String) val);
					}
					break;
				case FILTER_SERIES:
					if (!excludedFilter.equals(FILTER_SERIES)) {
						requestedSet.addFamilyName((String) val);
					}
					break;
				case FILTER_LINE:
					if (!excludedFilter.equals(FILTER_LINE)) {
						requestedSet.addSubFamilyName((String) val);
					}
					break;
				case FILTER_PACKAGE:
					if (!excludedFilter.equals(FILTER_PACKAGE)) {
						requestedSet.addPackName((String) val);
					}
					break;
				default:

					break;
				}

			}
		}

	}

	/**
	 * Build PN search request from excluded filter name
	 * 
	 * @param requestedSet
	 * @param excludedFilter
	 */
	private void buildSearchPNRequest(McuInfo requestedSet, String excludedFilter) {

		// The PN search is left out only for "PN_search", not for FILTER_SEARCH_PN.
		if (!excludedFilter.equals("PN_search")) {

			String searchText = getSearchPNText();
			// The converted text is applied with String.matches in isMatching.
			requestedSet.setRPN(DbUtils.textToRegexp(searchText));
		}
	}

	/**
	 * Add the min or max value of all the sliders filters to the requested set
	 * 
	 * @param getRangeMax
	 */
	public void buildSlidersRequest(Boolean getRangeMax, McuInfo requestedSet, String excludedFilter,
			Map<String, Integer[]> rangeFiltersMap) {

		// Radio "All" => max value, "Matching" => current value
		for (String key : rangeFiltersMap.keySet()) {
			Integer rangeValue = getRangeValue(key, getRangeMax, rangeFiltersMap);

			switch (key) {

			case FILTER_FLASH:
				if (!excludedFilter.equals(FILTER_FLASH)) {
					requestedSet.setFlashSize(rangeValue);
				}
				break;
			case "Price":
				if (!excludedFilter.equals("Price")) {
					requestedSet.setPrice(rangeValue);
				}
				break;
			case FILTER_IO:
				if (!excludedFilter.equals(FILTER_IO)) {
					requestedSet.setIOCount(rangeValue);
				}
				break;
			case FILTER_RAM:
				if (!excludedFilter.equals(FILTER_RAM)) {
					requestedSet.setRamSize(rangeValue);
				}
				break;
			case FILTER_FREQ:
				if (!excludedFilter.equals(FILTER_FREQ)) {
					requestedSet.setFrequency(rangeValue);
				}
				break;
			case FILTER_EEPROM:
				if (!excludedFilter.equals(FILTER_EEPROM)) {
					requestedSet.setE2prom(rangeValue);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Get the range value using a specific or the whole range filter map
	 */
	private Integer getRangeValue(String key, Boolean getRangeMax, Map<String, Integer[]> rangeFiltersMap) {
		// The key must be present in the map. Index 1 holds the upper value and index 0 the lower
		// one.
		Integer rangeValue;
		if (getRangeMax) {
			rangeValue = rangeFiltersMap.get(key)[1];
		} else {
			rangeValue = rangeFiltersMap.get(key)[0];

		}
		return rangeValue;
	}

	public Map<String, int[]> getParametersRange(McuInfo requestedSet) {
		// Always returns null.
		return null;
	}

	public List<PeriphInfo> buildPeriphsRequest(Map<String, Integer> periphsFiltersMap) {

		List<PeriphInfo> periphs = new ArrayList<>();

		for (String key : periphsFiltersMap.keySet()) {

			// Filter number of occurrence > 0
			if (periphsFiltersMap.get(key) > 0) {
				PeriphInfo periphInfo = new PeriphInfo(key, -1, periphsFiltersMap.get(key));
				periphs.add(periphInfo);
			}
		}

		return periphs;
	}

	public List<String> getFilteredCore(ArrayList<McuInfo> mcus) {

		List<String> cores = new ArrayList<>();

		for (McuInfo mcu : mcus) {
			if (!cores.contains(mcu.getCore())) {
				cores.add(mcu.getCore());
			}
		}

		// Sort cores
		Collections.sort(cores, new NaturalOrderComparator());

		return cores;
	}

	public List<String> getFilteredSeries(ArrayList<McuInfo> mcus) {

		List<String> series = new ArrayList<>();

		for (McuInfo mcu : mcus) {
			if (!series.contains(mcu.getFamilyName())) {
				series.add(mcu.getFamilyName());
			}
		}

		// Sort series
		// Natural Sorting order (e.g. STM32F030 < STM32F050)
		Collections.sort(series, new NaturalOrderComparator());

		return series;
	}

	public List<String> getFilteredLine(ArrayList<McuInfo> mcus) {

		List<String> lines = new ArrayList<>();

		for (McuInfo mcu : mcus) {
			if (!lines.contains(mcu.getSubFamilyName())) {
				lines.add(mcu.getSubFamilyName());
			}
		}

		// Sort lines
		// Natural Sorting order (e.g. STM32F030 < STM32F050)
		Collections.sort(lines, new NaturalOrderComparator());

		return lines;
	}

	public List<String> getFilteredPackage(ArrayList<McuInfo> mcus) {

		List<String> packages = new ArrayList<>();

		for (McuInfo mcu : mcus) {
			if (!packages.contains(mcu.getPackName())) {
				packages.add(mcu.getPackName());
			}
		}

		// Sort packages
		// Natural Sorting order (e.g. LQFP80 < LQFP144)
		Collections.sort(packages, new NaturalOrderComparator());

		return packages;
	}

	public Map<String, Map<String, Boolean>> getFilteredGFX(ArrayList<McuInfo> mcus) {
		Boolean isDefaultValue;
		Map<String, Map<String, Boolean>> filteredGfxMap = new LinkedHashMap<String, Map<String, Boolean>>();
		getGFXPnList();
		// Only filled while a selected GFX config is enabled; otherwise the map is empty.
		if (m_isSelectedGfxEnabled) {
			// Get value from only one selected GFX config, "Config0" when none is selected.
			List<String> configNames = filteredConfigGFX.isEmpty() ? Collections.singletonList("Config0") : filteredConfigGFX;
			for (String filteredConfName : configNames) {
				for (GFXConfiguration conf : getGFXConfigurationList()) {
					if (conf.getName().equals(filteredConfName)) {
						// add parameters not already recorded
						for (CaseInfo param : conf.getListOfParam()) {
							// Only the first value seen for each parameter name is kept, mapped to
							// whether it is that config's default.
							if (!filteredGfxMap.containsKey(param.getName())) {
								Map<String, Boolean> paramMap = new LinkedHashMap<>();
								isDefaultValue = conf.isDefaultValue(param);
								paramMap.put(param.getValue(), isDefaultValue);
								filteredGfxMap.put(param.getName(), paramMap);

							}
						}
						// Stops at the first config with that name.
						break;
					}
				}
			}
		}
		return filteredGfxMap;
	}

	/**
	 * Build the list of values of all the checklists filters
	 * 
	 * @return a list of values of all the checklists filters
	 */
	public Map<String, List<Object>> getFilteredValues() {

		Map<String, List<Object>> filteredCheckListMap = new LinkedHashMap<>();

		// Add checklists
		putMapWithList(FILTER_CORE, getFilteredCore(getFilteredMcus()), filteredCheckListMap);
		putMapWithList(FILTER_SERIES, getFilteredSeries(getFilteredMcus()), filteredCheckListMap);
		putMapWithList(FILTER_LINE, getFilteredLine(getFilteredMcus()), filteredCheckListMap);
		putMapWithList(FILTER_PACKAGE, getFilteredPackage(getFilteredMcus()), filteredCheckListMap);

		return filteredCheckListMap;
	}

	public List<PeriphInfo> getSelectablePeripherals() {

		List<PeriphInfo> periphs = new ArrayList<>();
		Map<String, Integer> periphsMax = new HashMap<>();

		for (McuInfo mcu : filteredMcus) {

			for (PeriphInfo periph : mcu.getPeriphsInfo()) {
				// The GFX simulator entry is left out here; isGraphicsAvailable checks for it
				// separately.
				if (!periph.getName().equals(DbMcus.FILTER_GFX_Simulator)) {
					if (periphsMax.get(periph.getName()) == null) {
						periphsMax.put(periph.getName(), periph.getMaxOccur());
						// NB. Copy periph info object to avoid setting max
						// occurrence value to all MCUs
						PeriphInfo copyPeriph = (PeriphInfo) periph.clone();

						periphs.add(copyPeriph);
					} else {
						// Keeps the largest count over the filtered MCUs, e.g. 2 and 5 give 5.
						periphsMax.put(periph.getName(), Math.max(periphsMax.get(periph.getName()), periph.getMaxOccur()));
					}
				}
			}
		}

		// Set max occurrence values to all peripherals
		for (PeriphInfo periph : periphs) {
			if (periphsMax.get(periph.getName()) != null) {
				periph.setMaxOccur(periphsMax.get(periph.getName()));
			} else {
				periph.setMaxOccur(0);
			}
		}

		// Sort peripherals list by name
		Collections.sort(periphs);

		return periphs;
	}

	public List<GFXConfiguration> getAllConfig() {

		List<GFXConfiguration> AllConfigList = new ArrayList<>();

		for (McuInfo mcu : allMcus) {
			// No duplicate removal here, unlike getAllGFXConfigs and getFilteredConfig.
			AllConfigList.addAll(mcu.getGfxConfigs());
		}

		return AllConfigList;

	}

	public boolean isGraphicsAvailable() {
		for (McuInfo mcu : filteredMcus) {
			for (PeriphInfo periph : mcu.getPeriphsInfo()) {
				if (periph.getName().equals(DbMcus.FILTER_GFX_Simulator)) {
					return true;
				}
			}
		}
		return false;
	}

	public List<Data> getPossibleValueList(String Criteria) {

		List<Data> listOfPossibleValue = new ArrayList<>();

		for (GFXFilter cur : GFXFilterList) {
			if (cur.getName().equals(Criteria)) {
				for (PossibleValueInfo curPossible : cur.getPossibleValue()) {
					Data data = new Data(curPossible.getValue2(), curPossible.getIP());
					listOfPossibleValue.add(data);
				}
			}
		}

		return listOfPossibleValue;

	}

	public GFXFilter getGFXFilter(String Criteria) {
		for (GFXFilter cur : GFXFilterList) {
			if (cur.getName().equals(Criteria))
				return cur;
		}
		return null;
	}

	public static void addPropertyChangeListener(PropertyChangeListener l) {
		// PropertyChangeSupport accepts the same listener twice and would then notify it twice, so
		// duplicates are skipped by equals. Needs getDbManager to have run, since the constructor
		// creates the support object.
		for (PropertyChangeListener cur : internalBoundSupport.getPropertyChangeListeners()) {
			if (cur.equals(l)) {
				return;
			}
		}
		internalBoundSupport.addPropertyChangeListener(l);
	}

	public static void resetPropertyChangeListeners() {
		for (PropertyChangeListener cur : internalBoundSupport.getPropertyChangeListeners()) {
			internalBoundSupport.removePropertyChangeListener(cur);
		}
	}

	public static PropertyChangeListener[] getPropertyChangeListeners() {
		// Returns null before any instance exists; addPropertyChangeListeners accepts that null.
		if (internalBoundSupport != null) {
			return internalBoundSupport.getPropertyChangeListeners();
		} else {
			return null;
		}
	}

	public static void addPropertyChangeListeners(PropertyChangeListener[] listeners) {
		if (listeners != null) {
			for (PropertyChangeListener l : listeners) {
				addPropertyChangeListener(l);
			}
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		internalBoundSupport.removePropertyChangeListener(l);
	}

	/**
	 * Compute the min and max parameters values from the filtered MCUs, and
	 * build the corresponding [min, max] array for each slider
	 * 
	 * @return
	 */
	public Map<String, int[]> getSlidersThumbValues() {

		int _maxPrice = 0;
		int maxRam = 0;
		int _maxFreq = 0;
		int maxFlash = 0;
		int maxIO = 0;
		int maxE2prom = 0;

		// Minimums start from the whole-database maxima, which hold real values only after
		// computeMcuParameters has run. E.g. filtered flash sizes 64 and 256 with a database max
		// of 2048 give [64, 256].
		int _minPrice = this.maxPrice;
		int minRam = this.maxRamSize;
		int _minFreq = this.maxFreq;
		int minFlash = this.maxFlashSize;
		int minIO = this.maxIONb;
		int minE2prom = this.maxEepromSize;

		// An empty filtered list gives [0, 0] for every slider.
		if (filteredMcus.isEmpty()) {
			_maxPrice = 0;
			maxRam = 0;
			_maxFreq = 0;
			maxFlash = 0;
			maxIO = 0;
			maxE2prom = 0;

			_minPrice = 0;
			minRam = 0;
			_minFreq = 0;
			minFlash = 0;
			minIO = 0;
			minE2prom = 0;
		}

		for (McuInfo mcuInfo : filteredMcus) {
			int value = mcuInfo.getPrice();
			if (value > _maxPrice) {
				_maxPrice = value;
			}
			if (_minPrice > value) {
				_minPrice = value;
			}

			value = mcuInfo.getFlashSize();
			if (value > maxFlash) {
				maxFlash = value;
			}
			if (minFlash > value) {
				minFlash = value;
			}

			value = mcuInfo.getRamSize();
			if (value > maxRam) {
				maxRam = value;
			}
			if (minRam > value) {
				minRam = value;
			}

			value = mcuInfo.getFrequency();
			if (value > _maxFreq) {
				_maxFreq = value;
			}
			if (_minFreq > value) {
				_minFreq = value;
			}

			value = mcuInfo.getIOCount();
			if (value > maxIO) {
				maxIO = value;
			}
			if (minIO > value) {
				minIO = value;
			}

			value = mcuInfo.getE2prom();
			if (value > maxE2prom) {
				maxE2prom = value;
			}
			if (minE2prom > value) {
				minE2prom = value;
			}
		}

		return buildRangeInfo(_minPrice, _maxPrice, minFlash, maxFlash, _minFreq, _maxFreq, minRam, maxRam, minIO, maxIO,
				minE2prom, maxE2prom);
	}

	private Map<String, int[]> buildRangeInfo(int minPrice, int maxPrice, int minFlash, int maxFlash, int minFreq, int maxFreq,
			int minRam, int maxRam, int minIO, int maxIO, int minE2prom, int maxE2prom) {

		// LinkedHashMap keeps the sliders in this insertion order for callers.
		Map<String, int[]> rangeInfo = new LinkedHashMap<>();
		int[] range;

		range = new int[2];
		range[0] = minPrice;
		range[1] = maxPrice;
		rangeInfo.put("Price", range);

		range = new int[2];
		range[0] = minIO;
		range[1] = maxIO;
		rangeInfo.put(FILTER_IO, range);

		range = new int[2];
		range[0] = minE2prom;
		range[1] = maxE2prom;
		rangeInfo.put(FILTER_EEPROM, range);

		range = new int[2];
		range[0] = minFlash;
		range[1] = maxFlash;
		rangeInfo.put(FILTER_FLASH, range);

		range = new int[2];
		range[0] = minRam;
		range[1] = maxRam;
		rangeInfo.put(FILTER_RAM, range);

		range = new int[2];
		range[0] = minFreq;
		range[1] = maxFreq;
		rangeInfo.put(FILTER_FREQ, range);

		return rangeInfo;
	}

	public void setFilters(String key, ArrayList<String> filters, String checkUncheckAllBt) {

		if (filters == null) {
			// Ignore null value
			return;
		}

		// Empty old selected values
		if (this.selectedValues.get(key) != null) {
			// The old set is emptied in place, so an empty filters list clears that checklist.
			this.selectedValues.get(key).clear();
		}

		// Add selected values
		for (int i = 0; i < filters.size(); i++) {
			String value = filters.get(i);

			if (log.isDebugEnabled()) {
				log.debug("--> key=" + key + ", value=" + value);
			}
			putMap(key, value, this.selectedValues);
		}

		// Compute new found MCUs list and set matching ratio (0: none, 100:
		// exact match)
		McuInfo requestedSetMin = this.buildMcusRequest("", false);
		McuInfo requestedSetMax = this.buildMcusRequest("", true);
		allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
		this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);

		if (key.equals(keyInitiator)) {

			// Fire event for the other POJO objects containing it
			if (log.isDebugEnabled()) {
				log.debug("firePropertyChange " + key);
			}
			internalBoundSupport.firePropertyChange("changeFilter", key, checkUncheckAllBt);
		}
	}

	public ArrayList<McuInfo> getSelectableMcus(String filterName) {

		// Find all compatible MCUs, excluding the specific filter name
		McuInfo reqSetMin = this.buildMcusRequest(filterName, false);
		McuInfo reqSetMax = this.buildMcusRequest(filterName, true);

		ArrayList<McuInfo> selectableMcus = getFilteredMcus(reqSetMin, reqSetMax, this.filteredPeriphs);
		selectableMcus = getFilteredMcusGFX(selectableMcus, this.filteredConfigGFX);

		if (log.isDebugEnabled()) {
			log.debug("filter " + filterName + " => " + selectableMcus.size() + " selectable items");
		}
		return selectableMcus;
	}

	// Check if at least one MCU matches the provided refName with the current
	// peripherals and GFX filters
	public boolean contains(String refName) {

		// Check only the reference name
		McuInfo requestedMcu = new McuInfo();
		// Only the reference name is requested and ranges are checked as lower bounds, while the
		// current peripheral and GFX filters still apply.
		requestedMcu.setRefName(refName);

		// Match requested MCU info against MCUs
		ArrayList<McuInfo> listMcusMatch = getFilteredMcus(requestedMcu, null, this.filteredPeriphs);
		listMcusMatch = getFilteredMcusGFX(listMcusMatch, this.filteredConfigGFX);

		if (listMcusMatch != null && listMcusMatch.size() >= 1) {
			return true;
		}
		return false;
	}

	// Return the first MCU found matching the provided refName
	public McuInfo getMcuInfo(String refName) {

		// Check only the reference name
		McuInfo requestedMcu = new McuInfo();
		requestedMcu.setRefName(refName);

		// Match requested MCU info against mcus
		ArrayList<McuInfo> listMcusMatch = getFilteredMcus(requestedMcu, null, this.filteredPeriphs);

		if (listMcusMatch != null && listMcusMatch.size() >= 1) {

			return listMcusMatch.get(0);
		} else {

			return null;
		}
	}

	private float getPeriphMatchingScore(McuInfo mcuInfo, String key) {

		for (PeriphInfo periphInfo : mcuInfo.getPeriphsInfo()) {

			// Search for periph name in MCU
			if (key.equalsIgnoreCase(periphInfo.getName()) && this.periphsFiltersMap.containsKey(key)) {

				int requested = this.periphsFiltersMap.get(key);
				int maxOccur = periphInfo.getMaxOccur();

				if (maxOccur > 0) {

					if (maxOccur >= requested) {
						return 1;

					} else {
						// Partial credit, e.g. 4 requested and 2 present give 0.5.
						return maxOccur / (float) requested;
					}

				} else {
					return 0;
				}
			}
		}

		return 0;
	}

	private float getSelectedValuesMatchingScore(String key, String value) {

		if (value == null) {
			return 0;
		}
		// The key must be in selectedValues; callers pass keys taken from
		// getSelectedCriteriaKeySet.
		Set<Object> keyVals = this.selectedValues.get(key);
		for (Object val : keyVals) {
			if (value.equalsIgnoreCase((String) val)) {
				return 1;
			}
		}

		return 0;
	}

	private float getRangeFilterMatchingScore(String key, Integer value, Boolean getRangeMax) {

		float matchingScore = 0;
		Integer rangeValue = getRangeValue(key, getRangeMax, this.rangeFiltersMap);
		if (getRangeMax) {

			// 1 when below the max range
			if (value > rangeValue) {
				// Above the max, as used for Price, e.g. max 10 and value 20 give 0.5.
				matchingScore += rangeValue / (float) value;
			} else {
				matchingScore += 1;
			}

		} else {

			// 1 when above the min range
			if (value < rangeValue) {
				// Below the min, e.g. min 128 and value 64 give 0.5.
				matchingScore += value / (float) rangeValue;
			} else {
				matchingScore += 1;
			}
		}
		return matchingScore;
	}

	public int compareMcuValueToRequest(Object value, String key) {

		int cmp = 0;

		// Uses the set filled by the last getSelectedCriteriaKeySet call. Keys not in that set
		// compare as 0.
		if (selectedCriteriaKeySet.contains(key)) {
			// Test peripherals
			if (this.periphsFiltersMap.containsKey(key)) {

				Integer requestedValue = this.periphsFiltersMap.get(key);
				// Meeting or exceeding the requested count gives 0; fewer gives a negative result.
				cmp = ((Integer) value).compareTo(requestedValue);
				if (cmp > 0) {
					cmp = 0;
				}
			} else if (this.selectedValues.containsKey(key)) {

				Set<Object> keyVals = this.selectedValues.get(key);

				// Stays -1 unless the value equals one of the selected strings, ignoring case.
				cmp = -1;

				for (Object val : keyVals) {
					if (((String) value).equalsIgnoreCase((String) val)) {
						cmp = 0;
						break;
					}
				}

			} else if (this.rangeFiltersMap.containsKey(key)) {

				// A value within [min, max] gives 0, one above max gives a positive result, one
				// below min a negative result.
				cmp = ((Integer) value).compareTo(getRangeValue(key, true, this.rangeFiltersMap));

				if (cmp < 0) {
					cmp = ((Integer) value).compareTo(getRangeValue(key, false, this.rangeFiltersMap));
					if (cmp > 0) {
						cmp = 0;
					}
				}

				// Price comparison is inverted
				if (key.equalsIgnoreCase("Price")) {
					// The sign is flipped for Price, so a price above the max compares as
					// negative, like a shortfall on the other sliders.
					cmp = -cmp;
				}
			}
		}
		return cmp;
	}

	public Set<String> getSelectedCriteriaKeySet() {

		// Rebuilt on every call. The returned set is the internal one and changes with the next
		// call.
		this.selectedCriteriaKeySet.clear();

		// Test range filters:
		for (String key : this.rangeFiltersMap.keySet()) {

			switch (key) {

			case "Price":

				// Price counts as a criterion when its max thumb is below its max limit; other
				// sliders count when their min thumb is above their min limit.
				Integer rangeValue = this.rangeFiltersMap.get(key)[1];
				Integer sliderLimit = this.rangeFiltersMap.get(key)[3];
				if (rangeValue.compareTo(sliderLimit) < 0) {
					// Max range
					selectedCriteriaKeySet.add(key);
				}

				break;

			default:

				rangeValue = this.rangeFiltersMap.get(key)[0];
				sliderLimit = this.rangeFiltersMap.get(key)[2];
				if (rangeValue.compareTo(sliderLimit) > 0) {
					// Min range
					selectedCriteriaKeySet.add(key);

				}

				break;
			}

		}

		// Test peripheral checkboxes:
		for (String key : this.periphsFiltersMap.keySet()) {

			// Filter number of occurrence > 0
			if (this.periphsFiltersMap.get(key) > 0) {

				selectedCriteriaKeySet.add(key);
			}

		}

		// Test other checklists filters set:
		for (String key : this.selectedValues.keySet()) {
			// BigFamily is always set, so it is never a criterion.
			if (!key.equals("BigFamily") && !this.selectedValues.get(key).isEmpty()) {

				selectedCriteriaKeySet.add(key);
			}
		}

		return this.selectedCriteriaKeySet;
	}

	private boolean partNumberSearchMode() {
		return !this.getSearchPNText().isEmpty();
	}

	/**
	 * Get the list of MCUs not in the filtered list, sorted by matching ratio
	 * 
	 * @return the list of MCUs partially matching the selected parameters
	 */
	public ArrayList<McuInfo> getMcusMismatchSortedByRatio() {

		ArrayList<McuInfo> listMcusMismatch = new ArrayList<McuInfo>();

		// While a search text is set the mismatch list stays empty.
		if (this.partNumberSearchMode()) {
			// Keep the mismatch list empty when the searched PN text is not
			// empty
			return listMcusMismatch;
		}

		// Get keys of selected criteria
		Set<String> keySet = this.getSelectedCriteriaKeySet();

		// Loop on the entire database and create a Mcu mismatch list
		for (McuInfo mcuInfo : this.allMcus) {

			// Check if the currently found MCUs list contains the MCU
			if (filteredMcus.contains(mcuInfo)) {
				continue;
			}

			float matchingScore = 0;

			// Check if this MCU is from the filtered Big Family of MCUs
			if (!mcuInfo.getBigFamily().equalsIgnoreCase(DbMcus.getFilteredBigFamily())) {
				continue;
			}

			// Parse selectedMcus lists to test the water and count how many
			// criteria are matching
			for (String key : keySet) {

				switch (key) {

				case FILTER_CORE:

					matchingScore += getSelectedValuesMatchingScore(key, mcuInfo.getCore());
					break;
				case FILTER_SERIES:

					matchingScore += getSelectedValuesMatchingScore(key, mcuInfo.getFamilyName());
					break;
				case FILTER_LINE:

					matchingScore += getSelectedValuesMatchingScore(key, mcuInfo.getSubFamilyName());
					break;
				case FILTER_PACKAGE:

					matchingScore += getSelectedValuesMatchingScore(key, mcuInfo.getPackName());
					break;

				case FILTER_FLASH:

					matchingScore += getRangeFilterMatchingScore(key, mcuInfo.getFlashSize(), false);
					break;
				case "Price":

					matchingScore += getRangeFilterMatchingScore(key, mcuInfo.getPrice(), true);
					break;
				case FILTER_IO:

					matchingScore += getRangeFilterMatchingScore(key, mcuInfo.getIOCount(), false);
					break;
				case FILTER_RAM:

					matchingScore += getRangeFilterMatchingScore(key, mcuInfo.getRamSize(), false);
					break;
				case FILTER_FREQ:

					matchingScore += getRangeFilterMatchingScore(key, mcuInfo.getFrequency(), false);
					break;
				case FILTER_EEPROM:

					matchingScore += getRangeFilterMatchingScore(key, mcuInfo.getE2prom(), false);
					break;

				default:
					// Check peripherals has been selected
					matchingScore += getPeriphMatchingScore(mcuInfo, key);
					break;
				}
			}

			// With no criteria no MCU is listed, and ratios stored on MCUs are left unchanged.
			if (keySet.size() > 0) {

				// Average score as a percentage, e.g. 3 criteria scoring 1, 1 and 0.5 give
				// round(83.3) = 83.
				int matchingRatio = Math.round((matchingScore / keySet.size()) * 100);
				// 0 if no criteria matching to 99 if all criteria matching
				if (matchingRatio < 0) {
					matchingRatio = 0;
					log.error("Error on matchingRatio calculation");
				}
				if (matchingRatio > 100) {
					// A ratio outside 0..100 is set to 0, so that MCU is not listed.
					matchingRatio = 0;
					log.error("Error on matchingRatio calculation");
				}
				// Capped at 99 so that partial matches sort below exact matches, which hold 100.
				if (matchingRatio == 100) {
					matchingRatio = 99;
				}
				mcuInfo.setMatchingRatio(matchingRatio);
				if (matchingRatio > 0) {
					listMcusMismatch.add(mcuInfo);
				}

			}

		}
		// Sorted by descending ratio.
		Collections.sort(listMcusMismatch, new McuInfoMatchingRatioComparator());

		return listMcusMismatch;
	}

	public void setFilteredMcus(ArrayList<McuInfo> filteredMcus) {
		this.filteredMcus = filteredMcus;
	}

	public void fireFilteredMcusChangeFromOutside(Map<String, Integer> newValue) {

		// Fire event for the other POJO objects containing it
		internalBoundSupport.firePropertyChange("LoadNewSearch", "SavedSearches", newValue);
	}

	public void setSelectedValues(Map<String, Set<Object>> selectedValues) {
		// The given map itself is kept, so later filter calls change it in place.
		this.selectedValues = selectedValues;
	}

	public void setRangeFiltersMap(Map<String, Integer[]> rangeFiltersMap) {
		this.rangeFiltersMap = rangeFiltersMap;
	}

	public void setPeriphsFiltersMap(Map<String, Integer> periphsFiltersMap) {
		this.periphsFiltersMap = periphsFiltersMap;
	}

	public void setFilteredPeriphs(List<PeriphInfo> filteredPeriphs) {
		this.filteredPeriphs = filteredPeriphs;
	}

	// Check if a document id is referenced by any MCU features
	boolean containsDocId(String docId) {

		ArrayList<McuFeatures> featuresList = DbMcus.getDbManager().getMcusFeaturesList();
		for (McuFeatures feature : featuresList) {
			List<String> docsIds = feature.getDocsId();
			if (docsIds.contains(docId)) {
				return true;
			}
		}
		return false;
	}

	// Return the MCUs of the filtered big family that are not in the selectable
	// list
	public ArrayList<McuInfo> getNotSelectableMcus(ArrayList<McuInfo> selectableMcus) {

		McuInfo requestedSet = new McuInfo(getFilteredBigFamily());
		// Only the big family is requested, with no max and no peripherals; each selectable MCU
		// then removes its first equal entry.
		ArrayList<McuInfo> notSelectableMcus = getFilteredMcus(requestedSet, null, null);

		for (int i = 0; i < selectableMcus.size(); i++) {
			McuInfo selectableMcu = selectableMcus.get(i);
			if (notSelectableMcus.contains(selectableMcu)) {
				notSelectableMcus.remove(selectableMcu);
			}
		}
		return notSelectableMcus;
	}

	public class McuInfoMatchingRatioComparator implements Comparator<McuInfo> {

		@Override
		public int compare(McuInfo o1, McuInfo o2) {
			// Subtraction cannot overflow, since the ratios set in this class stay within 0 to
			// 100.
			return o2.getMatchingRatio() - o1.getMatchingRatio();
		}
	}

	// Return McuInfo matching the RPN if found , null otherwise
	public static McuInfo getMcuInfoFromRPN(String rpn) {

		if (rpn == null || rpn.isEmpty()) {
			return null;
		}

		ArrayList<McuInfo> mcuInfoList = DbMcus.getDbManager().getAllMcus();
		for (McuInfo mcu : mcuInfoList) {

			// Compared without case; the first match wins.
			if (mcu.getRPN().equalsIgnoreCase(rpn)) {
				return mcu;
			}
		}
		return null;
	}

	// Return McuInfo if found , null otherwise
	public static McuInfo getMcuInfoFromRefName(String refName) {

		if (refName == null || refName.isEmpty()) {
			return null;
		}

		ArrayList<McuInfo> mcuInfoList = DbMcus.getDbManager().getAllMcus();

		for (McuInfo mcu : mcuInfoList) {
			if (mcu.getRefName().equalsIgnoreCase(refName)) {
				return mcu;
			}
		}
		return null;
	}

	// Return McuInfo index if found , -1 otherwise
	public static int getIndexFromRefName(String refName) {

		if (refName == null || refName.isEmpty()) {
			return -1;
		}

		ArrayList<McuInfo> mcuInfoList = DbMcus.getDbManager().getAllMcus();

		for (int idx = 0; idx < mcuInfoList.size(); idx++) {
			if (mcuInfoList.get(idx).getRefName().equalsIgnoreCase(refName)) {
				return idx;
			}
		}
		return -1;
	}

	// Return McuInfo index if found , -1 otherwise
	public static int getIndexFromRefName(ArrayList<McuInfo> mcuInfoList, String refName) {

		if (mcuInfoList == null || mcuInfoList.isEmpty()) {
			return -1;
		}

		if (refName == null || refName.isEmpty()) {
			return -1;
		}

		for (int idx = 0; idx < mcuInfoList.size(); idx++) {
			if (mcuInfoList.get(idx).getRefName().equalsIgnoreCase(refName)) {
				return idx;
			}
		}
		return -1;
	}

	/**
	 * Build matching RPN list from search filter
	 * 
	 * @param searchWhat
	 *            search text, "*" or empty to get all
	 * 
	 * @return matching RPN list
	 */
	public static List<String> buildMatchingMcus(String searchWhat) {

		List<String> matchingRpn = new ArrayList<>();
		ArrayList<McuInfo> mcus = DbMcus.getDbManager().getAllMcus();

		for (McuInfo mcu : mcus) {

			String rpn = mcu.getRPN();

			// searchWhat must be non-null; "*" or an empty string returns every part number.
			if (searchWhat.equals("*") || searchWhat.isEmpty() || match(rpn, searchWhat)) {
				matchingRpn.add(rpn);
			}

		}
		return matchingRpn;
	}

	/**
	 * Get the query search text
	 * 
	 * @return the query search text
	 */
	public String getSearchPNText() {
		return searchPNText;
	}

	/**
	 * Set the query search text
	 * 
	 * @param text the query search text
	 */
	public void setSearchPNText(String text) {
		this.searchPNText = text;
	}

	public static void setSelectedGfxEnabled(boolean isEnabled) {
		m_isSelectedGfxEnabled = isEnabled;
	}

	public static boolean isSelectedGfxEnabled() {
		return m_isSelectedGfxEnabled;
	}

	public List<GFXConfiguration> getFilteredConfig() {

		List<GFXConfiguration> AllConfigList = new ArrayList<>();
		for (McuInfo mcu : allGFXMcus) {
			for (Iterator<GFXConfiguration> it = mcu.getGfxConfigs().iterator(); it.hasNext();) {
				GFXConfiguration gfxConfig = it.next();
				if (!AllConfigList.contains(gfxConfig)) {
					AllConfigList.add(gfxConfig);
				}
			}

		}
		return AllConfigList;

	}

	public boolean checkGFXConfiguration(String gfxInterface, String gfxRam, String gfxFlash,
			List<GFXConfiguration> configList) {

		// An empty criterion matches any configuration
		if (gfxInterface.equals("") || gfxRam.equals("") || gfxFlash.equals("")) {
			return true;
		}

		for (Iterator<GFXConfiguration> it = configList.iterator(); it.hasNext();) {
			GFXConfiguration gfxConfig = it.next();

			String configInterface = "";
			String configRam = "";
			String configFlash = "";

			for (CaseInfo param : gfxConfig.getListOfParam()) {
				// Parameter names are compared exactly, including the capital R of "Ram"; a later
				// parameter with the same name overrides an earlier one.
				if ("interface".equals(param.getName())) {
					configInterface = param.getValue();
				}
				if ("flash".equals(param.getName())) {
					configFlash = param.getValue();
				}
				if ("Ram".equals(param.getName())) {
					configRam = param.getValue();
				}
			}

			if (configInterface.equals(gfxInterface) && (configFlash.equals(gfxFlash)) && (configRam.equals(gfxRam))) {
				return true;
			}
		}
		return false;
	}

	public void setExtendedFilter(String key, Set<Object> values) {

		if (values == null) {
			// Ignore null values entry
			return;
		}

		for (Object value : values) {
			if (log.isDebugEnabled()) {
				log.debug("--> key=" + key + ", value=" + value);
			}
		}

		// Empty old selected values
		Map<String, Set<Object>> extendedFiltersMap = McuExtendedFiltersManager.getFiltersMap();
		if (extendedFiltersMap.get(key) != null && extendedFiltersMap.get(key) != values) {
			// The old set is cleared in place before it is replaced, so anyone holding that set
			// sees it emptied; the set given again is kept.
			extendedFiltersMap.get(key).clear();
		}

		// Add selected values (e.g. key=GPIO, value=GPIO_EXTI,GPIO_AFS)
		if (!values.isEmpty()) {
			// The caller's set itself is stored, not a copy.
			extendedFiltersMap.put(key, values);
		} else {
			// Remove key-value pair (if any) if values is empty
			extendedFiltersMap.remove(key);
		}

		// Compute new found MCUs list and set matching ratio (0: none, 100:
		// exact match)
		McuInfo requestedSetMin = this.buildMcusRequest("", false);
		McuInfo requestedSetMax = this.buildMcusRequest("", true);
		allGFXMcus = getFilteredMcus(requestedSetMin, requestedSetMax, this.filteredPeriphs);
		this.filteredMcus = getFilteredMcusGFX(allGFXMcus, this.filteredConfigGFX);

		if (key.equals(keyInitiator)) {

			// Fire event for the other POJO objects containing it
			if (log.isDebugEnabled()) {
				log.debug("firePropertyChange " + key);
			}
			// The event name is built from the key, e.g. "GPIOFilter" for key GPIO.
			internalBoundSupport.firePropertyChange(key + "Filter", key, "Never Mind");
		}
	}

}
