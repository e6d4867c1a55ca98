/*
 * Round trips of new, load and save through script commands run by STM32CubeMX.main on the
 * repository's db folder, and static helpers that ImportProjectFactoryTest reuses. Tests write the
 * commands to a script, run it, then read the current Mcu from MxSystem and compare it, flattened
 * by modes, pins and usedIPs, with List.of or Map.of values. A typical check saves, loads a
 * different MCU to replace the current state, then loads the saved file back, so the assertions
 * reflect what the file holds. Other tests rewrite the compatibility rules in a copied database,
 * check mode availability on a small package, or check load error codes.
 */
package com.st.microxplorer.mxsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.Pin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * New, load and save of a project through the start's commands, on the repository database.
 */
class ProjectFactoryTest {

	/**
	 * Relative to the working directory, like the "db" folder given to the start.
	 */
	private static final String RES = "src/test/resources/ioc/";

	static void run(Path dir, String... commands) throws Exception {
		// Writes one command per line, overwriting any earlier script in the same folder.
		Path script = Files.write(dir.resolve("script.txt"), List.of(commands));
		// "-d db" selects the database folder and "-s" the script; both are resolved against the
		// working directory.
		STM32CubeMX.main(new String[] { "-d", "db", "-s", script.toString() });
	}

	// "INST:Father=Sub" of each set mode of the used IPs
	static List<String> modes(Mcu mcu) {
		// Entries follow the order of getInUseIPs and getModesSet, and the tests compare with
		// List.of, so the order is part of the check; USART2 in asynchronous mode gives
		// "USART2:Mode=Asynchronous".
		List<String> modes = new ArrayList<String>();
		for (IP ip : mcu.getInUseIPs()) {
			ip.getModesSet().forEach(m -> modes.add(ip.getInstanceName() + ":" + m.getParentMode().getName() + "=" + m.getName()));
		}
		return modes;
	}

	static Map<String, String> pins(Mcu mcu) {
		// Pins without a current signal are left out, so only assigned pins appear; the TreeMap
		// keeps them sorted by name, though Map equality ignores order.
		Map<String, String> pins = new TreeMap<String, String>();
		for (Pin pin : mcu.getPins()) {
			if (pin.getCurrentSignal() != null)
				pins.put(pin.getName(), pin.getCurrentSignal().getName());
		}
		return pins;
	}

	/**
	 * Instance names in the order getInUseIPs returns them, which the List.of comparisons depend
	 * on.
	 */
	static List<String> usedIPs(Mcu mcu) {
		List<String> ips = new ArrayList<String>();
		mcu.getInUseIPs().forEach(ip -> ips.add(ip.getInstanceName()));
		return ips;
	}

	@Test
	void newProjectSavedAndLoadedBack(@TempDir Path dir) throws Exception {
		run(dir, "load STM32F407VGTx");
		Mcu mcu = MxSystem.getMxMcu();
		assertEquals("LQFP100", mcu.getPackage());
		assertEquals(List.of("SYS:Timebase=SysTick"), modes(mcu));

		IP usart = mcu.getIP("USART2");
		usart.getMode("Mode").getSubMode("Asynchronous").setMode();
		usart.setParameterValue("BaudRate", "9600");
		// A GPIO output has no IP mode, so null is passed as the mode.
		mcu.setPinSignal(mcu.getPin("PA5"), mcu.getPin("PA5").getSignal("GPIO_Output"), null);
		// Defines are changed directly in the map the system returns, and the save must carry
		// them.
		MxSystem.getMxSystem().getDefines().put("MY_CONST", "1");
		Path ioc = dir.resolve("STM32F407VGTx.ioc");
		// Loading STM32F030F4Px between the save and the load keeps the later checks from passing
		// on state left from before the save.
		run(dir, "config save " + ioc, "load STM32F030F4Px", "config load " + ioc);

		assertEquals("STM32F407VGTx", mcu.getUserName());
		assertEquals(List.of("NVIC", "SYS", "USART2"), usedIPs(mcu));
		assertEquals(List.of("SYS:Timebase=SysTick", "USART2:Mode=Asynchronous"), modes(mcu));
		assertEquals(Map.of("PA2", "USART2_TX", "PA3", "USART2_RX", "PA5", "GPIO_Output"), pins(mcu));
		assertEquals("9600", mcu.getIP("USART2").getParameterValue("BaudRate"));
		assertEquals(Map.of("MY_CONST", "1"), MxSystem.getMxSystem().getDefines());
	}

	@Test
	void systemHandlerPrioritiesSavedAndLoadedBack(@TempDir Path dir) throws Exception {
		// A minimal file with one IP, NVIC, whose SysTick entry carries the priorities checked
		// below.
		Path ioc = Files.writeString(dir.resolve("tick.ioc"),
				"File.Version=6\nMxDb.Version=DB.6.0.0\nMcu.Name=STM32F407VGTx\nMcu.IPNb=1\nMcu.IP0=NVIC\nNVIC.SysTick_IRQn=true:3:1\n");
		Path saved = dir.resolve("saved.ioc");
		run(dir, "config load " + ioc, "config save " + saved, "load STM32F030F4Px", "config load " + saved);

		NVICService nvic = MxSystem.getMxMcu().getNVICService();
		// Error code 0 is the successful load, as against the codes checked in loadErrorCodes.
		assertEquals(0, MxSystem.getMxMcu().getErrorCode());
		// 3 and 1 are the second and third fields of "true:3:1" in the written file, kept through
		// save and reload.
		assertEquals(3, nvic.getInterruptPremptionPriority("SysTick_IRQn"));
		assertEquals(1, nvic.getInterruptSubPriority("SysTick_IRQn"));
	}

	@Test
	void userProjectWithExtraMiddlewareLoadsAndSavesBack(@TempDir Path dir) throws Exception {
		Path saved = dir.resolve("saved.ioc");
		run(dir, "config load " + RES + "user_f4.ioc", "config save " + saved, "load STM32F030F4Px", "config load " + saved);

		Mcu mcu = MxSystem.getMxMcu();
		assertEquals(List.of("NVIC", "SYS", "SPI1", "LEDBLINK"), usedIPs(mcu));
		assertEquals(List.of("SYS:Timebase=SysTick", "SPI1:Mode=Full_Duplex_Master", "SPI1:HardwareNSS=NSS_Output",
				"LEDBLINK:Blink=Timer"), modes(mcu));
		assertEquals(Map.of("PA4", "SPI1_NSS", "PA5", "SPI1_SCK", "PA6", "SPI1_MISO", "PB5", "SPI1_MOSI", "PD12", "GPIO_Output"), pins(mcu));
		assertEquals("SPI_BAUDRATEPRESCALER_16", mcu.getIP("SPI1").getParameterValue("BaudRatePrescaler"));
		// an old define name is replaced by the one the mode file gives
		assertEquals("SPI_CRCCALCULATION_DISABLE", mcu.getIP("SPI1").getParameterValue("CRCCalculation"));
		assertEquals("250", mcu.getIP("LEDBLINK").getParameterValue("PeriodMs"));
		// Compared as a string, so the order of the defines matters here, unlike a Map.equals
		// check.
		assertEquals("{LED_PIN=12, BLINK_MS=250}", MxSystem.getMxSystem().getDefines().toString());
	}

	@Test
	void olderProjectsAreRewrittenByTheRulesOfTheirVersionAndFamily(@TempDir Path dir) throws Exception {
		// a save first: the rules must still apply to the next load
		run(dir, "load STM32F407VGTx", "config save " + dir.resolve("first.ioc"), "config load " + RES + "old_f4.ioc");

		Mcu mcu = MxSystem.getMxMcu();
		assertEquals(0, mcu.getErrorCode());
		// RENAME on a key and on the parameter list, RENAME on a value
		assertEquals("9600", mcu.getIP("USART2").getParameterValue("BaudRate"));
		assertEquals(List.of("RCC:HSE=Crystal", "SYS:Debug=SerialWire", "I2C1:Mode=I2C", "USART2:Mode=Asynchronous"), modes(mcu));
		// AddIPMode: the serial-wire pins of the family
		assertEquals("SYS_JTMS-SWDIO", pins(mcu).get("PA13"));
		assertEquals("SYS_JTCK-SWCLK", pins(mcu).get("PA14"));
		// ChangeDefaultValue: the project keeps the older default
		assertEquals("8000000", mcu.getIP("RCC").getParameterValue("HSE_VALUE"));
		assertEquals("I2C_DUALADDRESS_DISABLE", mcu.getIP("I2C1").getParameterValue("DualAddressMode"));

		// DB.5.0.0: the renames are older than the project; the F0 rules add the F0 pins
		run(dir, "config load " + RES + "old_f0.ioc");
		assertEquals(0, mcu.getErrorCode());
		assertEquals(Map.of("PA13", "SYS_SWDIO", "PA14", "SYS_SWCLK", "PF0-OSC_IN", "RCC_OSC_IN", "PF1-OSC_OUT", "RCC_OSC_OUT"), pins(mcu));
	}

	@Test
	void addIPModeRulesWithOneOrThreeAddedKeys(@TempDir Path dir) throws Exception {
		// the database with the STM32F4 serial-wire rules adding the same keys as one and three pairs
		Path db = dir.resolve("db");
		// The database is copied so that editing its rules leaves the shared db folder untouched.
		FileUtils.copyDirectory(new File("db"), db.toFile());
		Path rules = db.resolve("compatibility/CompatibilityRules.xml");
		// The first replacement drops the PA13 mode pair, leaving one key pair; the second adds a
		// PA13 mode to the PA14 rule, giving three pairs.
		Files.writeString(rules, Files.readString(rules).replace("PA13.Signal=SYS_JTMS-SWDIO,PA13.Mode=SerialWire", "PA13.Signal=SYS_JTMS-SWDIO")
				.replace("PA14.Signal=SYS_JTCK-SWCLK,PA14.Mode=SerialWire", "PA14.Signal=SYS_JTCK-SWCLK,PA14.Mode=SerialWire,PA13.Mode=SerialWire"));
		Path script = Files.write(dir.resolve("script.txt"),
				List.of("load STM32F407VGTx", "config save " + dir.resolve("first.ioc"), "config load " + RES + "old_f4.ioc"));
		// Runs the start on the copied database instead of "db", so the edited rules apply.
		STM32CubeMX.main(new String[] { "-d", db.toString(), "-s", script.toString() });

		Mcu mcu = MxSystem.getMxMcu();
		assertEquals(0, mcu.getErrorCode());
		assertEquals("SYS_JTMS-SWDIO", pins(mcu).get("PA13"));
		assertEquals("SYS_JTCK-SWCLK", pins(mcu).get("PA14"));
	}

	@Test
	void availabilityFollowsThePackagePinsAndTheModeConditions(@TempDir Path dir) throws Exception {
		run(dir, "load STM32F030F4Px");
		Mcu mcu = MxSystem.getMxMcu();
		IP rcc = mcu.getIP("RCC");
		IP spi = mcu.getIP("SPI1");
		spi.getMode("Mode").getSubMode("Transmit_Only_Master").setMode();
		// Availability is recomputed after the SPI1 mode is set, since the HardwareNSS conditions
		// depend on it.
		mcu.checkAvailability();

		// TSSOP20 has the HSE pins but not the LSE ones
		assertTrue(rcc.getMode("HSE").getSubMode("Crystal").isAvailable());
		assertFalse(rcc.getMode("LSE").getSubMode("BYPASS").isAvailable());
		// conditions on the set modes of the same instance
		assertTrue(spi.getMode("HardwareNSS").getSubMode("NSS_Output").isAvailable());
		assertFalse(spi.getMode("HardwareNSS").getSubMode("NSS_Input").isAvailable());
	}

	@Test
	void loadErrorCodes(@TempDir Path dir) throws Exception {
		Path newer = Files.writeString(dir.resolve("newer.ioc"), "File.Version=6\nMxCube.Version=99.0.0\nMcu.Name=STM32F407VGTx\n");
		Path unknown = Files.writeString(dir.resolve("unknown.ioc"), "File.Version=6\nMcu.Name=STM32F999ZZTx\n");
		// Each case pairs a file with its expected error code: a missing file 2, a file from a
		// newer version 3, an unknown MCU 5.
		String[][] cases = { { dir.resolve("missing.ioc").toString(), "2" }, { newer.toString(), "3" }, { unknown.toString(), "5" } };
		for (String[] c : cases) {
			run(dir, "config load " + c[0]);
			// The file path is the failure message, naming the case that broke.
			assertEquals(Integer.parseInt(c[1]), MxSystem.getMxMcu().getErrorCode(), c[0]);
		}
	}
}
