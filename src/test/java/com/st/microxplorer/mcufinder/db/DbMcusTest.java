/*
 * Tests the MCU list and its filters against the small db folder of the repository, whose parts
 * the assertions count. load sets the mode, rebuilds the shared manager and resets the filters to
 * a family. The manager, the lookups by reference name, the listeners and the GFX flag are static,
 * so each test reloads, and the after-each step restores mode 1 and the STM32 family. A filter
 * change opened by one key and closed by the same key fires an event. A change made inside another
 * key's round fires nothing.
 */
package com.st.microxplorer.mcufinder.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The MCU list of db/ through DbMcus.getDbManager(), filtered as the MCU selector does it: each
 * filter change wrapped in startFiltering/stopFiltering with the key of the filter.
 */
class DbMcusTest {

	@BeforeAll
	static void databaseOfTheRepository() {
		// Both paths are relative to the working directory, so the tests must run from the project
		// root.
		DbUtils.setDataBasePath("db");
		DbUtils.setUpdatableDataBasePath("db");
	}

	@AfterEach
	void backToModeOneAndStm32() {
		// Static state shared across tests, reset so that test order does not matter.
		McuFinderGlobals.setMode(1);
		DbMcus.setFilteredBigFamily("STM32");
	}

	/** Loads the list in a mode and resets the filters to the STM32 parts, as the selector starts. */
	private static DbMcus load(int mode) {
		McuFinderGlobals.setMode(mode);
		// Rebuilds the shared manager for the mode just set, so the mode must be set before this
		// call.
		DbMcus db = DbMcus.resetDbManager();
		db.startFiltering("Reset");
		db.resetFilters("Reset", "STM32");
		db.stopFiltering("Reset");
		return db;
	}

	private static List<String> refNames(List<McuInfo> mcus) {
		List<String> names = new ArrayList<>();
		for (McuInfo mcu : mcus) {
			names.add(mcu.getRefName());
		}
		// Sorted so comparisons ignore the manager's order. Natural string order puts
		// STM32F030F4Px before STM32F407VGTx.
		names.sort(null);
		return names;
	}

	private static void setFilter(DbMcus db, String key, String... values) {
		db.startFiltering(key);
		// The values are passed as a modifiable ArrayList.
		db.setFilters(key, new ArrayList<>(Arrays.asList(values)), "");
		db.stopFiltering(key);
	}

	@Test
	void modeZeroListsTheJsonPartsWithTheFlagsOfTheXmlList() {
		DbMcus db = load(0);
		// Mode 0 takes all nine JSON parts, STM8 included, while the STM32 reset in load leaves
		// seven.
		assertEquals(9, db.getAllMcus().size());
		assertTrue(DbMcus.getMcuInfoFromRefName("STM32F407VGTx").isMxSupported());
		assertTrue(DbMcus.getMcuInfoFromRefName("STM32F429ZITx").isMxVisible());
		assertFalse(DbMcus.getMcuInfoFromRefName("STM32F429ZITx").isMxSupported());
		// STM8 parts are not in the XML list: not supported
		assertFalse(DbMcus.getMcuInfoFromRefName("STM8S003F3Px").isMxSupported());
		assertEquals(7, db.getFilteredMcus().size());
		assertEquals("STM32F030F4", DbUtils.getRpnOfRefName("STM32F030F4Px"));
	}

	@Test
	void modeOneListsTheVisibleXmlPartsCompletedByTheJsonData() {
		DbMcus db = load(1);
		// STM32L476RGTx is not visible, STM8 parts are not in the XML list
		assertEquals(Arrays.asList("STM32F030F4Px", "STM32F030R8Tx", "STM32F407VGTx", "STM32F429ZITx", "STM32F469NIHx",
				"STM32F746NGHx"), refNames(db.getAllMcus()));
		McuInfo f407 = DbMcus.getMcuInfoFromRefName("STM32F407VGTx");
		assertEquals("Arm Cortex-M4", f407.getCore());
		assertEquals("LQFP100", f407.getPackName());
		assertEquals(1024, f407.getFlashSize());
		assertEquals(7980, f407.getPrice());
		// All six visible XML parts are STM32, so the reset keeps them all.
		assertEquals(6, db.getFilteredMcus().size());
	}

	@Test
	void checkListsNarrowTheListAndOnlyTheFilterThatStartedTheRoundFires() {
		DbMcus db = load(0);
		List<PropertyChangeEvent> events = new ArrayList<>();
		// Records every property change sent to the static listener list. It is removed at the end
		// so it sees no other test.
		DbMcus.addPropertyChangeListener(events::add);

		setFilter(db, DbMcus.FILTER_CORE, "Arm Cortex-M4");
		assertEquals(Arrays.asList("STM32F407VGTx", "STM32F429ZITx", "STM32F469NIHx", "STM32L476RGTx"),
				refNames(db.getFilteredMcus()));
		// the lists offered to the user, in natural order
		assertEquals(Arrays.asList("LQFP64", "LQFP100", "LQFP144", "TFBGA216"), db.getFilteredPackage(db.getFilteredMcus()));
		setFilter(db, DbMcus.FILTER_SERIES, "STM32F4", "STM32F7");
		assertEquals(3, db.getFilteredMcus().size());
		setFilter(db, DbMcus.FILTER_PACKAGE, "LQFP100");
		assertEquals(Arrays.asList("STM32F407VGTx"), refNames(db.getFilteredMcus()));
		// a filter set inside the round of another fires nothing
		db.startFiltering(DbMcus.FILTER_CORE);
		db.setFilters(DbMcus.FILTER_LINE, new ArrayList<>(), "");
		db.stopFiltering(DbMcus.FILTER_CORE);
		// One event for each setFilter call above.
		assertEquals(3, events.size());
		assertEquals("changeFilter", events.get(0).getPropertyName());

		// the core check list offers the cores of the parts the other filters leave
		assertEquals(Arrays.asList("Arm Cortex-M4"), db.getFilteredCore(db.getSelectableMcus(DbMcus.FILTER_CORE)));

		db.startFiltering("Reset");
		// Resetting to STM8 clears the earlier filters as well, leaving only the two STM8 parts.
		db.resetFilters("Reset", "STM8");
		db.stopFiltering("Reset");
		assertEquals(Arrays.asList("STM8L152C6Tx", "STM8S003F3Px"), refNames(db.getFilteredMcus()));
		DbMcus.resetPropertyChangeListeners();
	}

	@Test
	void rangesPeripheralsAndPartNumberSearchNarrowTheList() {
		DbMcus db = load(0);
		db.startFiltering(DbMcus.FILTER_FLASH);
		// The thumb values stored for the slider read back 1024 as the first value.
		db.setRangeFilter(DbMcus.FILTER_FLASH, 1024, db.getMaxFlashSize(), db.getMinFlashSize(), db.getMaxFlashSize(), true);
		db.stopFiltering(DbMcus.FILTER_FLASH);
		assertEquals(5, db.getFilteredMcus().size());
		assertEquals(1024, db.getSlidersThumbValues().get(DbMcus.FILTER_FLASH)[0]);

		db.startFiltering("ETH");
		// Both peripheral counts are set in the round opened by ETH, and together they narrow the
		// list to three parts.
		db.setPeriphsFilter("ETH", 1);
		db.setPeriphsFilter("SPI", 6);
		db.stopFiltering("ETH");
		assertEquals(Arrays.asList("STM32F429ZITx", "STM32F469NIHx", "STM32F746NGHx"), refNames(db.getFilteredMcus()));

		db.startFiltering("SearchPN");
		// The search ignores case: "f4" keeps the two F4 parts of the three and drops
		// STM32F746NGHx.
		db.setPNSearchFilter("SearchPN", "f4");
		db.stopFiltering("SearchPN");
		assertEquals(Arrays.asList("STM32F429ZITx", "STM32F469NIHx"), refNames(db.getFilteredMcus()));
		// the completion of the search field
		assertEquals(Arrays.asList("STM32F030F4", "STM32F030R8"), DbMcus.buildMatchingMcus("f030"));

		db.startFiltering("Reset");
		db.resetFilters("Reset", "STM32");
		db.stopFiltering("Reset");
		assertEquals(7, db.getFilteredMcus().size());
		// The reset also clears the search text.
		assertTrue(db.getSearchPNText().isEmpty());
	}

	@Test
	void graphicsConfigurationKeepsThePartsSupportingIt() {
		DbMcus db = load(0);
		// No start/stop round here, yet the list changes at once.
		db.setGFXConfigFilter("Config3");
		assertEquals(Arrays.asList("STM32F469NIHx", "STM32F746NGHx"), refNames(db.getFilteredMcus()));
		db.setGFXConfigFilter(DbMcus.FILTER_GFX_DEFAULT_CONIFG);
		assertEquals(3, db.getFilteredMcus().size());
		// Display, RAM and flash match only as a whole: the same display with internal memories
		// matches no configuration.
		assertTrue(db.checkGFXConfiguration("DSI Video", "External SDRAM 32-bit", "External QuadSPI DDR FCPU/3",
				db.getAllGFXConfigs()));
		assertFalse(db.checkGFXConfiguration("DSI Video", "Internal RAM", "Internal Flash", db.getAllGFXConfigs()));

		// no configuration matches the combos: the list is no more narrowed, and reading the GFX
		// state for the export does not narrow it again
		DbMcus.setSelectedGfxEnabled(true);
		db.setGFXConfigFilter(null);
		assertEquals("Internal RAM", db.getFilteredGFX(db.getFilteredMcus()).get("Ram").keySet().iterator().next());
		// With no values, setFilter clears the core filter and refilters. Seven parts remain, so
		// the GFX state narrowed nothing.
		setFilter(db, DbMcus.FILTER_CORE);
		assertEquals(7, db.getFilteredMcus().size());
		DbMcus.setSelectedGfxEnabled(false);
	}

	@Test
	void extendedFilterSelectionGivenAgainIsKept() {
		DbMcus db = load(0);
		Set<Object> selection = new HashSet<>(Arrays.asList("GPIO_EXTI"));
		db.setExtendedFilter("GPIO", selection);
		selection.add("GPIO_AFS");
		// The same set object is passed twice and grows in between. The map must end with both
		// values.
		db.setExtendedFilter("GPIO", selection);
		assertEquals(2, McuExtendedFiltersManager.getFiltersMap().get("GPIO").size());
		// The map is static, so it is cleared to keep the GPIO filter out of later tests.
		McuExtendedFiltersManager.removeAll();
	}

	@Test
	void favoritesAreSavedInTheSettingsAndLoadedAgain() {
		DbMcus db = load(0);
		DbMcus.getMcuInfoFromRefName("STM32F030F4Px").setFavorite(true);
		DbMcus.getMcuInfoFromRefName("STM8S003F3Px").setFavorite(true);
		// The STM8 favorite is left out because getFavoritesList takes the family: under STM32
		// only the F030 part is listed.
		db = load(0);
		assertEquals(Arrays.asList("STM32F030F4Px"), db.getFavoritesList("STM32"));
		db.selectFavorites();
		assertEquals(Arrays.asList("STM32F030F4Px"), refNames(db.getFilteredMcus()));

		for (McuInfo mcu : db.getAllMcus()) {
			mcu.setFavorite(false);
		}
		// After every favorite is cleared and the list reloaded, even a null family gives an empty
		// list.
		db = load(0);
		assertTrue(db.getFavoritesList(null).isEmpty());
	}

	@Test
	void similarItemsAreOrderedByMatchingRatio() {
		DbMcus db = load(0);
		setFilter(db, DbMcus.FILTER_CORE, "Arm Cortex-M4");
		db.startFiltering(DbMcus.FILTER_FLASH);
		// The range is pinned to exactly 2048 within the bounds 16..2048.
		db.setRangeFilter(DbMcus.FILTER_FLASH, 2048, 2048, 16, 2048, true);
		db.stopFiltering(DbMcus.FILTER_FLASH);
		assertEquals(Arrays.asList("STM32F429ZITx", "STM32F469NIHx"), refNames(db.getFilteredMcus()));

		// core matches (1) and half the flash (0.5): 75 %; only half the flash: 25 %; 64 of 2048 kB: 2 %
		List<McuInfo> similar = db.getMcusMismatchSortedByRatio();
		List<Integer> ratios = new ArrayList<>();
		for (McuInfo mcu : similar) {
			ratios.add(mcu.getMatchingRatio());
		}
		assertEquals(Arrays.asList(75, 75, 25, 2), ratios);
		// Only indexes 2 and 3 are checked by name. The two 75 % entries are compared by ratio
		// alone.
		assertEquals("STM32F746NGHx", similar.get(2).getRefName());
		assertEquals("STM32F030R8Tx", similar.get(3).getRefName());
	}

	@Test
	void graphicsEstimateOfAPart() {
		// The return value is unused: loading fills the static lookup used below.
		load(0);
		// the graphics selector gives the parts their scores
		new com.st.microxplorer.mcufinder.gui.mcuselector.gfxProductSelector();
		// DMA2D full-screen operations per second, 216 MHz counted as 200 MHz
		assertEquals(543.3, DbMcus.getMcuInfoFromRefName("STM32F746NGHx").getGfxScore(), 0.1);
		assertEquals(530.2, DbMcus.getMcuInfoFromRefName("STM32F469NIHx").getGfxScore(), 0.1);
		// A part without graphics data gets no score, which is null rather than zero.
		assertNull(DbMcus.getMcuInfoFromRefName("STM32F407VGTx").getGfxScore());
	}
}
