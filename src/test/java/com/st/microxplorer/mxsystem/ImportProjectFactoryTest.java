/*
 * Tests importing other .ioc projects into a freshly loaded STM32F407VGTx project by running
 * script commands, and checks both the resulting MCU state and the messages the import prints.
 * Each test goes through the local run, which wraps ProjectFactoryTest.run and captures standard
 * output, then reads the current Mcu through MxSystem's static accessors and flattens it with the
 * modes, pins and usedIPs helpers of ProjectFactoryTest. Some tests first set up conflicting pins
 * or parameters by hand, or write an altered copy of a resource .ioc into the temporary folder, so
 * that the import meets a refusal, a conflict or an unknown MCU.
 */
package com.st.microxplorer.mxsystem;

import static com.st.microxplorer.mxsystem.ProjectFactoryTest.modes;
import static com.st.microxplorer.mxsystem.ProjectFactoryTest.pins;
import static com.st.microxplorer.mxsystem.ProjectFactoryTest.usedIPs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;

import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Import of another project into a new STM32F407VGTx project through the start's commands.
 */
class ImportProjectFactoryTest {

	/**
	 * Relative to the working directory, so the tests must run from the project root.
	 */
	private static final String RES = "src/test/resources/import/";

	/**
	 * Script command that starts a new STM32F407VGTx project; tests that import into an empty
	 * project run it first.
	 */
	private static final String NEW = "load STM32F407VGTx";

	// what the commands printed
	private static String run(Path dir, String... commands) throws Exception {
		// The previous stream is kept so that the finally block restores it even when the script
		// throws; otherwise later tests would keep printing into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			ProjectFactoryTest.run(dir, commands);
		} finally {
			System.setOut(out);
		}
		// Decoded with the platform's default charset.
		return printed.toString();
	}

	@Test
	void sameMcuImportedAutomatically(@TempDir Path dir) throws Exception {
		Path saved = dir.resolve("saved.ioc");
		// The project is saved after the import so that the NVIC entry and the pin label, which
		// the Mcu helpers do not show, can be read back from the file.
		String printed = run(dir, NEW, "config import " + RES + "f407.ioc", "config save " + saved);

		Mcu mcu = MxSystem.getMxMcu();
		assertEquals(List.of("NVIC", "SYS", "SPI1", "USART2"), usedIPs(mcu));
		assertEquals(List.of("SYS:Timebase=SysTick", "SPI1:Mode=Full_Duplex_Master", "USART2:Mode=Asynchronous"), modes(mcu));
		assertEquals("9600", mcu.getIP("USART2").getParameterValue("BaudRate"));
		assertEquals("UART_PARITY_EVEN", mcu.getIP("USART2").getParameterValue("Parity"));
		assertEquals("SPI_BAUDRATEPRESCALER_16", mcu.getIP("SPI1").getParameterValue("BaudRatePrescaler"));
		assertEquals(Map.of("PA2", "USART2_TX", "PA3", "USART2_RX", "PA5", "SPI1_SCK", "PA6", "SPI1_MISO", "PA7", "SPI1_MOSI",
				"PD12", "GPIO_Output"), pins(mcu));
		assertTrue(printed.contains("Import of the STM32F407VGTx project into STM32F407VGTx: done\n"), printed);
		assertTrue(printed.contains("USART2: imported into USART2"), printed);
		// the interrupt vector of USART2 and the label of PD12 came along
		Properties props = new Properties();
		// The .ioc file is read as a plain key=value properties file.
		try (Reader in = Files.newBufferedReader(saved)) {
			props.load(in);
		}
		// Same layout as NVIC.SysTick_IRQn=true:3:1 in ProjectFactoryTest, which loads as
		// preemption priority 3 and sub-priority 1.
		assertEquals("true:2:0", props.getProperty("NVIC.USART2_IRQn"));
		assertEquals("LED_GREEN", props.getProperty("PD12.GPIO_Label"));
	}

	@Test
	void instanceInUseNotMerged(@TempDir Path dir) throws Exception {
		run(dir, NEW);
		Mcu mcu = MxSystem.getMxMcu();
		Mode i2c = mcu.getIP("I2C1").getMode("Mode").getSubMode("I2C");
		// PB6 and PB7 get I2C1 signals under the I2C sub-mode, and setMode then sets the mode, so
		// I2C1 is in use before anything is imported.
		mcu.setPinSignal(mcu.getPin("PB6"), mcu.getPin("PB6").getSignal("I2C1_SCL"), i2c);
		mcu.setPinSignal(mcu.getPin("PB7"), mcu.getPin("PB7").getSignal("I2C1_SDA"), i2c);
		i2c.setMode();

		// a target in use on other pins than the project's (PA9, PA10) is refused; left to the
		// import, I2C1 goes to the first free instance
		String printed = run(dir, "config import " + RES + "f030_i2c.ioc I2C1 I2C1", "config import " + RES + "f030_i2c.ioc");
		assertTrue(printed.contains("I2C1 cannot take I2C1: I2C1 is in use (PB6=I2C1_SCL)"), printed);
		assertTrue(printed.contains("I2C1: imported into I2C2, PB10=I2C2_SCL, PB11=I2C2_SDA"), printed);
		assertTrue(printed.contains("I2C1: interrupt I2C2_IRQn unknown to STM32F407VGTx, not imported"), printed);
		// The assertion reads the Mcu fetched before the imports, so it relies on the import
		// changing that same object.
		assertEquals(Map.of("PB6", "I2C1_SCL", "PB7", "I2C1_SDA", "PB10", "I2C2_SCL", "PB11", "I2C2_SDA"), pins(mcu));
	}

	@Test
	void currentConstantsKept(@TempDir Path dir) throws Exception {
		Path ioc = dir.resolve("i2c.ioc");
		// Appends user constants in the form NAME,VALUE;NAME,VALUE, giving BLINK_MS=100 and
		// IMP_N=4.
		Files.writeString(ioc, Files.readString(Path.of(RES + "f030_i2c.ioc")) + "Mcu.UserConstants=BLINK_MS,100;IMP_N,4\n");
		// a missing file or a refused choice changes nothing; an import adds the constants the project lacks
		run(dir, "config load src/test/resources/ioc/user_f4.ioc", "config import " + dir.resolve("missing.ioc"),
				"config import " + ioc + " I2C1 USART2");
		// After the missing file and the refused I2C1-into-USART2 choice, the defines are exactly
		// those of user_f4.ioc.
		assertEquals(Map.of("LED_PIN", "12", "BLINK_MS", "250"), MxSystem.getMxSystem().getDefines());
		run(dir, "config import " + ioc);
		// BLINK_MS keeps the project's 250 rather than the file's 100; only IMP_N, which the
		// project lacked, is added.
		assertEquals(Map.of("LED_PIN", "12", "BLINK_MS", "250", "IMP_N", "4"), MxSystem.getMxSystem().getDefines());
	}

	@Test
	void otherMcuImportedWithAManualChoice(@TempDir Path dir) throws Exception {
		// The arguments after the file are the source instance and then the target, so USART1 of
		// the STM32F0 project goes into USART2.
		run(dir, NEW, "config import " + RES + "f030.ioc USART1 USART2");
		Mcu mcu = MxSystem.getMxMcu();

		// USART1 keeps its pins as USART2; the clock pins are found again on the other package
		assertEquals(List.of("NVIC", "RCC", "SYS", "USART2"), usedIPs(mcu));
		assertEquals(List.of("RCC:HSE=Crystal", "SYS:Timebase=SysTick", "USART2:Mode=Asynchronous"), modes(mcu));
		// 57600 comes from the imported project, not from any default of the target.
		assertEquals("57600", mcu.getIP("USART2").getParameterValue("BaudRate"));
		assertEquals(Map.of("PA2", "USART2_TX", "PA3", "USART2_RX", "PH0-OSC_IN", "RCC_OSC_IN", "PH1-OSC_OUT", "RCC_OSC_OUT"),
				pins(mcu));
		// after an STM32F0 import, an STM32F4 project still loads with the STM32F4 rules
		assertTrue(MxSystem.getMxSystem().startLoadConfig("src/test/resources/ioc/old_f4.ioc"), MxSystem.getMxSystem().getError());

		// a choice the current MCU cannot take is refused
		String printed = run(dir, NEW, "config import " + RES + "f030.ioc USART1 SPI2");
		assertTrue(printed.contains("SPI2 cannot take USART1: not a USART"), printed);
		assertFalse(mcu.getIP("USART1").isUsed());
	}

	@Test
	void ipsInConflictAreReportedNotImported(@TempDir Path dir) throws Exception {
		run(dir, NEW);
		Mcu mcu = MxSystem.getMxMcu();
		Pin pa5 = mcu.getPin("PA5");
		// PA5 is taken as a plain GPIO output beforehand, and SPI1 of the imported file needs PA5.
		mcu.setPinSignal(pa5, pa5.getSignal("GPIO_Output"), null);
		// A value differing from the file's 9600, so USART2 meets a conflict.
		mcu.getIP("USART2").setParameterValue("BaudRate", "57600");
		String printed = run(dir, "config import " + RES + "f407.ioc");

		assertTrue(printed.contains("Warning: SPI1 cannot be imported: PA5 is taken by GPIO_Output"), printed);
		assertTrue(printed.contains("SPI1: not imported (PA5 is taken by GPIO_Output)"), printed);
		assertTrue(printed.contains("USART2: not imported (USART2 BaudRate is set to 57600)"), printed);
		assertTrue(printed.contains("STM32F407VGTx: done with conflicts\n"), printed);
		// Conflicts make the import command fail as a whole even though other settings still come
		// in.
		assertTrue(printed.contains("Command failed: config import"), printed);
		assertEquals(List.of("SYS:Timebase=SysTick"), modes(mcu));
		// PD12 from the file is still imported, while PA5 keeps its GPIO_Output.
		assertEquals(Map.of("PA5", "GPIO_Output", "PD12", "GPIO_Output"), pins(mcu));
		assertEquals("57600", mcu.getIP("USART2").getParameterValue("BaudRate"));
	}

	@Test
	void projectOfAnMcuOutsideTheDatabaseImportedFromItsProperties(@TempDir Path dir) throws Exception {
		Path ioc = dir.resolve("old.ioc");
		// Only the MCU name is changed, to one that the database lacks, so the import must work
		// from the file's properties.
		Files.writeString(ioc, Files.readString(Path.of(RES + "f407.ioc")).replace("STM32F407VGTx", "STM32F407VETx"));
		String printed = run(dir, NEW, "config import " + ioc);

		Mcu mcu = MxSystem.getMxMcu();
		assertTrue(printed.contains("is an old version mcu"), printed);
		assertEquals(List.of("NVIC", "SYS", "SPI1", "USART2"), usedIPs(mcu));
		assertEquals("9600", mcu.getIP("USART2").getParameterValue("BaudRate"));
		assertEquals("USART2_TX", mcu.getPin("PA2").getCurrentSignal().getName());
		// the old define name the properties still hold is replaced
		assertEquals("SPI_CRCCALCULATION_DISABLE", mcu.getIP("SPI1").getParameterValue("CRCCalculation"));
	}
}
