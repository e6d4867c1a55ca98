package com.st.microxplorer.codegenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.maingui.STM32CubeMX;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Device trees of an STM32MP1 project generated through the start's commands: I2C1 and UART4 in the
 * Cortex-A7 non-secure context (UART4 and the DDR also in the boot loader), USART3 in the Cortex-M4
 * context.
 */
class DTGeneratorTest {

	private static final String IOC = "src/test/resources/ioc/mp1_dt.ioc";

	@TempDir
	Path dir;

	// the device-tree folder of the generated project, the project first saved and reloaded
	private Path generate(String ioc) throws Exception {
		String saved = dir.resolve("saved.ioc").toString();
		Path script = Files.write(dir.resolve("script.txt"),
				List.of("config load " + ioc, "config save " + saved, "config load " + saved, "generate code " + dir.resolve("mp1dt")));
		STM32CubeMX.main(new String[] { "-d", "db", "-s", script.toString() });
		assertEquals("DONE", CodeGenerator.getStatus());
		return dir.resolve("mp1dt/CA7/DeviceTree");
	}

	@Test
	void devicesOfTheCortexA7ContextWithTheirPinsAndValues() throws Exception {
		// the context assignments survive a save and reload
		Path dt = generate(IOC);
		String kernel = Files.readString(dt.resolve("kernel/stm32mp157c-mp1dt-mx.dts"));
		assertTrue(kernel.contains("&i2c1{\n\tpinctrl-names = \"default\";\n\tpinctrl-0 = <&i2c1_pins_mx>;\n\tstatus = \"okay\";\n"
				+ "\tclock-frequency = <400000>;\n"), kernel);
		assertTrue(kernel.contains("&uart4{\n\tpinctrl-names = \"default\";\n\tpinctrl-0 = <&uart4_pins_mx>;\n\tstatus = \"okay\";\n"));
		assertTrue(kernel.contains("\tuart4_pins_mx: uart4_mx-0 {\n\t\tpins {\n\t\t\tpinmux = <STM32_PINMUX('B', 2, AF8)>, /* UART4_RX */\n"
				+ "\t\t\t         <STM32_PINMUX('G', 11, AF6)>; /* UART4_TX */\n"));
		// the Cortex-M4 peripheral is the coprocessor's, not the kernel's
		assertFalse(kernel.contains("&usart3{"));
		assertTrue(kernel.contains("&m4_usart3{\n\tpinctrl-names = \"rproc_default\";\n\tpinctrl-0 = <&usart3_pins_mx>;\n"));

		// the boot loader gets its own devices and the DDR settings
		String uboot = Files.readString(dt.resolve("u-boot/stm32mp157c-mp1dt-mx-u-boot.dtsi"));
		assertTrue(uboot.contains("#include \"stm32mp157-mx.h\"\n") && uboot.contains("&uart4{\n\tu-boot,dm-pre-reloc;\n"), uboot);
		assertFalse(uboot.contains("&i2c1"));
		assertEquals("#ifndef STM32MP157_MX_H\n#define STM32MP157_MX_H\n#define DDR_FREQ 533000\n#define DDR_SIZE 0x20000000\n#endif\n",
				Files.readString(dt.resolve("tf-a/stm32mp157-mx.h")));

		// the Cortex-M4 C code initializes its own peripheral, not those of the Cortex-A7 contexts, and
		// routes each pin to the alternate function of its signal (PB10 AF7, PB12 AF8)
		String main = Files.readString(dir.resolve("mp1dt/Src/main.c"));
		String usart = Files.readString(dir.resolve("mp1dt/Src/usart.c"));
		assertTrue(main.contains("MX_USART3_UART_Init();") && !main.contains("MX_I2C1_Init();") && !main.contains("MX_DDR_Init();")
				&& usart.contains("GPIO_InitStruct.Alternate = GPIO_AF7_USART3;") && usart.contains("GPIO_InitStruct.Alternate = GPIO_AF8_USART3;"), main + usart);
	}

	@Test
	void nodeDefinitionHoldingTheNodeProperties() throws Exception {
		// a database whose I2C binding defines the node and puts its property inside that definition
		Path db = dir.resolve("db");
		FileUtils.copyDirectory(new File("db"), db.toFile());
		Path binding = db.resolve("mcu/config/DTConfig/DTBinding_I2C.xml");
		Files.writeString(binding, Files.readString(binding).replace("<Node>", "<Node>\n    <NodeDef Label=\"i2c1\" Name=\"i2c\" UnitAddress=\"40012000\">")
				.replace("</Node>", "</NodeDef>\n  </Node>"));
		Path script = Files.write(dir.resolve("script.txt"), List.of("config load " + IOC, "generate code " + dir.resolve("mp1dt")));
		STM32CubeMX.main(new String[] { "-d", db.toString(), "-s", script.toString() });
		assertEquals("DONE", CodeGenerator.getStatus());
		String kernel = Files.readString(dir.resolve("mp1dt/CA7/DeviceTree/kernel/stm32mp157c-mp1dt-mx.dts"));
		assertTrue(kernel.contains("\ti2c1: i2c@40012000{\n") && kernel.contains("\t\tclock-frequency = <400000>;\n"), kernel);
	}

	@Test
	void boardProjectKeepsTheBoardSectionsAndPatch() throws Exception {
		Path ioc = dir.resolve("board.ioc");
		Files.writeString(ioc, Files.readString(Path.of(IOC)) + "board=STM32MP157C-EV1\nboard.IOC=true\n");
		// the board survives a save and reload
		String kernel = Files.readString(generate(ioc.toString()).resolve("kernel/stm32mp157c-mp1dt-mx.dts"));
		assertTrue(kernel.contains("\tmemory@c0000000 {\n\t\tdevice_type = \"memory\";\n\t\treg = <0xc0000000 0x40000000>;\n"), kernel);
		assertTrue(kernel.contains("/* USER CODE BEGIN addons */\n&uart4{\n\t/delete-property/dmas;\n"));
		assertTrue(kernel.contains("&uart4{\n\tpinctrl-names = \"default\";\n"));
	}
}
