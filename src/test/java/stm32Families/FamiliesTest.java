/*
 * Checks the static Families lookups against the device database shipped as a test resource.
 * Several forms of one device name must give identical answers, and for a dual-core device the
 * core, passed as an argument or as a name suffix, must pick core-specific files and values.
 */
package stm32Families;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The device database lookups the parsers and generators rest on.
 */
class FamiliesTest {

	/**
	 * Resolved once from the test classpath. If the resource is missing, getResource gives null
	 * and toString throws, so the class fails to initialize and none of its tests run.
	 */
	private static final String DB = FamiliesTest.class.getResource("/devices/stm32boards.db").toString();

	@Test
	void deviceNameForms() throws Exception {
		// IAR/TrueSTUDIO, Keil/SW4STM32 and order-code forms, and a core suffix, name one device
		for (String name : new String[] {"STM32F030F4", "STM32F030F4Px", "STM32F030F4P6", "STM32F030F4Px_CM0"}) {
			// The third argument is the assertion message, so a failure names the form that did
			// not resolve.
			assertEquals("{FLASH=[rx, 0x08000000, 16], RAM=[xrw, 0x20000000, 4]}", Families.getMemRegions(name, "MDK-ARM", DB).toString(), name);
			assertEquals("[Device/ST/STM32F0xx/Source/Templates/gcc/startup_stm32f030x6.s]", Families.getStartupFile(name, "Makefile", DB).toString(), name);
		}
		assertEquals("NONE", Families.getFPU("STM32F030F4Px", DB));
		assertEquals("STM32F030F4", Families.getTrueSTUDIOFamily("STM32F030F4P6", DB));
		assertEquals("[cmsis/Device/ST/STM32F0xx/Include/stm32f0xx.h, cmsis/Device/ST/STM32F0xx/Include/stm32f030x6.h]",
				Families.getHeaderFile("STM32F030F4", "EWARM", DB, "cmsis").toString());
	}

	@Test
	void dualCoreLookups() throws Exception {
		String h745 = "STM32H745ZITx";
		assertEquals("[Device/ST/STM32H7xx/Source/Templates/arm/startup_stm32h745xx_CM4.s]", Families.getStartupFile(h745, "CM4", "MDK-ARM", DB).toString());
		assertEquals("[Device/ST/STM32H7xx/Source/Templates/iar/linker/stm32h745xx_flash_CM4.icf]", Families.getLinkerFile(h745, "CM4", "", "EWARM", DB).toString());
		assertEquals("{FLASH=[rx, 0x08100000, 1024], RAM=[xrw, 0x10000000, 288], RAM_D3=[xrw, 0x38000000, 64]}",
				Families.getMemRegions(h745, "CM4", "SW4STM32", DB).toString());
		// the core can also come with the name
		assertEquals("DP", Families.getFPU(h745 + "_CM7", DB));
		// The same device with the CM4 suffix gives SP where the CM7 suffix gave DP, so the suffix
		// alone selects the core.
		assertEquals("SP", Families.getFPU(h745 + "_CM4", DB));
		Vector<String> defines = Families.getDefaultDefines(h745 + "_CM4", DB);
		assertEquals("[STM32H745xx, CORE_CM4]", defines.toString());
		assertEquals("cmsis/Device/ST/STM32H7xx/Source/Templates/system_stm32h7xx_dualcore_boot_cm4_cm7.c", Families.getSystemInit(h745, "EWARM", DB, "cmsis"));
	}
}
