package parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.UnaryOperator;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Util.Setting;
import convertor.Convertor;
import project.IFile;
import project.IGroup;
import result.Result;

/**
 * Each parser reads a copy of a sample project of its format when the project is converted to
 * another toolchain; the settings Convertor takes from it are checked. The startup and linker
 * files (and, where the project has no memory map, the regions) come from the device database for
 * the destination; no firmware is beside the samples, so they stay the database's paths.
 */
class ParsersTest {

	private static final String F4 = "/../Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/";

	@TempDir
	Path tmp;

	private static IGroup group(List<IGroup> groups, String name) {
		return groups.stream().filter(g -> g.getName().equals(name)).findFirst().orElseThrow();
	}

	private static IFile file(IGroup group, String name) {
		return group.getFiles().stream().filter(f -> f.getName().equals(name)).findFirst().orElseThrow();
	}

	private static Vector<String> v(String... values) {
		return new Vector<>(Arrays.asList(values));
	}

	/**
	 * Converts a copy of the sample project (source under projects/sample) to dest, and returns the
	 * settings read from it.
	 */
	private Setting convert(String sample, String source, String dest) throws Exception {
		FileUtils.copyDirectory(new File("src/test/resources/projects/" + sample), tmp.toFile());
		Convertor convertor = new Convertor();
		convertor.convert(tmp.resolve(source).toString(), dest);
		assertTrue(convertor.getResult().getErrors().isEmpty());
		return convertor.getSetting();
	}

	/**
	 * The workspace's project is read by its own parser; the MDK-ARM project written from it is
	 * read back by the Keil parser.
	 */
	@Test
	void iarWorkspace() throws Exception {
		Setting s = convert("iar", "EWARM/Project.eww", "MDK-ARM");

		String dir = tmp + "/MDK-ARM";
		assertEquals(v("Demo"), s.getConfigs());
		assertEquals(Map.of("Demo", "STM32F407VG"), s.getDevice());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("Demo"));
		assertEquals(v("../Inc", "../Drivers/CMSIS/Device/ST/STM32F4xx/Include", "../Drivers/CMSIS/Include"), s.getCIncludes().get("Demo"));
		IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
		assertEquals("../Src/main.c", file(user, "main.c").getPath());
		// the project's own startup file is left out: the database gives it
		assertTrue(group(group(s.getGroupes(), "Application").getSubGroups(), "EWARM").getFiles().isEmpty());
		// the icf is named with '\' ($PROJ_DIR$\stm32f407xx_flash.icf)
		assertEquals("0x200", s.getHeapSize().get("Demo"));
		assertEquals("0x400", s.getStackSize().get("Demo"));
		assertEquals("{ROM=[rx, 0x08000000, 1024], RAM=[xrw, 0x20000000, 128]}", s.getMemoryRegions().get("Demo").toString());
		assertTrue(s.getLinkerFiles().isEmpty());
		assertEquals(v(dir + F4 + "arm/startup_stm32f407xx.s"), s.getStartupFiles().get("Demo"));

		KeilParser keil = new KeilParser(dir + "/Demo.uvprojx", new Result());
		assertEquals(v("Demo"), keil.getConfigs());
		assertEquals(s.getCDefines(), keil.getCDefines());
		assertEquals(s.getCIncludes(), keil.getCIncludes());
		assertEquals("../Src/main.c", file(group(group(keil.getGroups(), "Application").getSubGroups(), "User"), "main.c").getPath());
	}

	/**
	 * A group nested under Application/User/Drivers goes there only, not also under the top-level
	 * Drivers whose ID its path holds.
	 */
	@Test
	void iarNestedGroups() throws Exception {
		String led = "\n            <group>\n                <name>Drivers</name>\n                <group>\n                    <name>Led</name>"
				+ "\n                    <file>\n                        <name>$PROJ_DIR$\\..\\Src\\led.c</name>\n                    </file>"
				+ "\n                </group>\n            </group>";
		String drivers = "    <group>\n        <name>Drivers</name>\n        <group>\n            <name>CMSIS</name>"
				+ "\n            <file>\n                <name>$PROJ_DIR$\\..\\Src\\system_stm32f4xx.c</name>\n            </file>"
				+ "\n        </group>\n    </group>\n";
		Setting s = convert("iar", "EWARM/Demo.ewp", "MDK-ARM", ewp -> ewp
				.replace("main.c</name>\n            </file>", "main.c</name>\n            </file>" + led)
				.replace("    <group>\n        <name>Application</name>", drivers + "    <group>\n        <name>Application</name>"));

		IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
		IGroup userDrivers = group(user.getSubGroups(), "Drivers");
		assertEquals("../Src/led.c", file(group(userDrivers.getSubGroups(), "Led"), "led.c").getPath());
		assertEquals(List.of("CMSIS"), group(s.getGroupes(), "Drivers").getSubGroups().stream().map(IGroup::getName).toList());
	}

	/**
	 * Of an assembler define holding $PROJ_DIR$, only the macro and the separator after it go,
	 * as with the include paths.
	 */
	@Test
	void iarAssemblerDefines() throws Exception {
		String aarm = "        <settings>\n            <name>AARM</name>\n            <archiveVersion>2</archiveVersion>"
				+ "\n            <data>\n                <version>10</version>\n                <option>\n                    <name>ADefines</name>"
				+ "\n                    <state>USE_HAL_DRIVER</state>\n                    <state>CONFIG_FILE=$PROJ_DIR$\\..\\Inc\\config.h</state>"
				+ "\n                </option>\n            </data>\n        </settings>\n    </configuration>";
		Setting s = convert("iar", "EWARM/Demo.ewp", "MDK-ARM", ewp -> ewp.replace("    </configuration>", aarm));

		assertEquals(v("USE_HAL_DRIVER", "CONFIG_FILE=..\\Inc\\config.h"), s.getADefines().get("Demo"));
	}

	@Test
	void keil() throws Exception {
		Setting s = convert("keil", "MDK-ARM/Demo.uvprojx", "EWARM");

		String dir = tmp + "/EWARM/../Drivers/CMSIS/Device/ST/STM32F0xx/Source/Templates/iar/";
		assertEquals(v("Demo"), s.getConfigs());
		assertEquals(Map.of("Demo", "STM32F030F4Px"), s.getDevice());
		assertEquals(v("USE_HAL_DRIVER", "STM32F030x6"), s.getCDefines().get("Demo"));
		assertEquals(v("../Inc", "../Drivers/CMSIS/Device/ST/STM32F0xx/Include", "../Drivers/CMSIS/Include"), s.getCIncludes().get("Demo"));
		IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
		// IncludeInBuild 2 (as the parent) is built, 0 is not
		assertNull(file(user, "main.c").getExcludedConfigs());
		assertEquals(v("Demo"), file(user, "unused.c").getExcludedConfigs());
		assertEquals("{IRAM=[xrw, 0x20000000, 4], IROM=[rx, 0x08000000, 16]}", s.getMemoryRegions().get("Demo").toString());
		assertEquals(v(dir + "linker/stm32f030x6_flash.icf"), s.getLinkerFiles().get("Demo"));
		assertEquals(v(dir + "startup_stm32f030x6.s"), s.getStartupFiles().get("Demo"));
	}

	/**
	 * A configuration whose include paths name no CMSIS folder gets no startup or linker file,
	 * rather than paths under a "null" folder.
	 */
	@Test
	void keilWithoutCmsisInclude() throws Exception {
		Setting s = convert("keil", "MDK-ARM/Demo.uvprojx", "EWARM",
				uvprojx -> uvprojx.replace(";../Drivers/CMSIS/Device/ST/STM32F0xx/Include;../Drivers/CMSIS/Include", ""));

		assertEquals(v("../Inc"), s.getCIncludes().get("Demo"));
		assertNull(s.getLinkerFiles().get("Demo"));
		assertNull(s.getStartupFiles().get("Demo"));
	}

	/**
	 * The description of the project generator, with its folder and toolchain set and edited.
	 */
	private UnaryOperator<String> description(UnaryOperator<String> edit) {
		return scratch -> edit.apply(scratch.replace("@ROOT@", tmp.toString()).replace("@TOOLCHAIN@", "EWARM"));
	}

	/**
	 * Each configuration keeps its own linker defines.
	 */
	@Test
	void scratchLinkerDefines() throws Exception {
		Setting s = convert("generate", "Demo.scratch", "EWARM", description(scratch -> {
			String config = scratch.substring(scratch.indexOf("<config>"), scratch.indexOf("</config>") + 9);
			return scratch.replace("</configs>", config.replace("<name>Demo</name>", "<name>Second</name>") + "\n    </configs>")
					.replace("<name>Demo</name>", "<name>Demo</name>\n            <Ldefines>\n                <define>DEMO_LINK</define>\n            </Ldefines>")
					.replace("<name>Second</name>", "<name>Second</name>\n            <Ldefines>\n                <define>SECOND_LINK</define>\n            </Ldefines>");
		}));

		assertEquals(Map.of("Demo", v("DEMO_LINK"), "Second", v("SECOND_LINK")), s.getLDefines());
	}

	/**
	 * A group excluded from a configuration, and its file, lend their exclusions neither to a group
	 * of the same name under another parent nor to that group's file of the same name.
	 */
	@Test
	void scratchExcludedGroup() throws Exception {
		String example = "    <group>\n        <name>Example</name>\n        <group>\n            <name>User</name>"
				+ "\n            <file>\n                <name>../Src/main.c</name>"
				+ "\n                <excluded>\n                    <configuration>Demo</configuration>\n                </excluded>\n            </file>"
				+ "\n            <excluded>\n                <configuration>Demo</configuration>\n            </excluded>"
				+ "\n        </group>\n    </group>\n</Project>";
		Setting s = convert("generate", "Demo.scratch", "EWARM", description(scratch -> scratch.replace("</Project>", example)));

		IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
		assertNull(user.getExcludedConfigs());
		assertNull(file(user, "main.c").getExcludedConfigs());
		assertEquals(v("Demo"), group(group(s.getGroupes(), "Example").getSubGroups(), "User").getExcludedConfigs());
	}

	/**
	 * As in an IAR project, a group nested under Application/User/Drivers goes there only.
	 */
	@Test
	void scratchNestedGroups() throws Exception {
		String led = "\n            <group>\n                <name>Drivers</name>\n                <group>\n                    <name>Led</name>"
				+ "\n                    <file>\n                        <name>../Src/led.c</name>\n                    </file>"
				+ "\n                </group>\n            </group>";
		String drivers = "    <group>\n        <name>Drivers</name>\n        <group>\n            <name>CMSIS</name>"
				+ "\n            <file>\n                <name>../Src/system_stm32f4xx.c</name>\n            </file>"
				+ "\n        </group>\n    </group>\n";
		Setting s = convert("generate", "Demo.scratch", "EWARM", description(scratch -> scratch
				.replace("main.c</name>\n            </file>", "main.c</name>\n            </file>" + led)
				.replace("    <group>\n        <name>Application</name>", drivers + "    <group>\n        <name>Application</name>")));

		IGroup userDrivers = group(group(group(s.getGroupes(), "Application").getSubGroups(), "User").getSubGroups(), "Drivers");
		assertEquals("../Src/led.c", file(group(userDrivers.getSubGroups(), "Led"), "led.c").getPath());
		assertEquals(List.of("CMSIS"), group(s.getGroupes(), "Drivers").getSubGroups().stream().map(IGroup::getName).toList());
	}

	@Test
	void sw4stm32() throws Exception {
		Setting s = convert("sw4", "SW4STM32/Demo/.cproject", "MDK-ARM");

		assertEquals(v("Demo"), s.getConfigs());
		assertEquals(Map.of("Demo", "STM32F407VGTx"), s.getDevice());
		assertEquals(Map.of("Demo", "STM32F4DISCOVERY"), s.getBoard());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("Demo"));
		assertEquals(v("../Inc", "../Drivers/CMSIS/Device/ST/STM32F4xx/Include", "../Drivers/CMSIS/Include"), s.getCIncludes().get("Demo"));
		assertEquals("../Src/main.c", file(group(group(s.getGroupes(), "Application").getSubGroups(), "User"), "main.c").getPath());
		assertEquals("{RAM=[xrw, 0x20000000, 128], CCMRAM=[xrw, 0x10000000, 64], FLASH=[rx, 0x8000000, 1024]}", s.getMemoryRegions().get("Demo").toString());
		assertTrue(s.getLinkerFiles().isEmpty());
		assertEquals(v(tmp + "/MDK-ARM" + F4 + "arm/startup_stm32f407xx.s"), s.getStartupFiles().get("Demo"));
	}

	/**
	 * Same as convert, with the source file of the copy edited first.
	 */
	private Setting convert(String sample, String source, String dest, UnaryOperator<String> edit) throws Exception {
		FileUtils.copyDirectory(new File("src/test/resources/projects/" + sample), tmp.toFile());
		File file = tmp.resolve(source).toFile();
		FileUtils.writeStringToFile(file, edit.apply(FileUtils.readFileToString(file, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		Convertor convertor = new Convertor();
		convertor.convert(file.toString(), dest);
		assertTrue(convertor.getResult().getErrors().isEmpty());
		return convertor.getSetting();
	}

	/**
	 * A Debug configuration that leaves the optimization level at its default (no option) keeps
	 * no level; with no CMSIS folder among the includes no device file is given a "null" folder.
	 */
	@Test
	void sw4stm32WithoutOptimizationOrCmsisInclude() throws Exception {
		Setting s = convert("sw4", "SW4STM32/Demo/.cproject", "EWARM", text -> text
				.replaceAll("\\s*<option [^>]*name=\"Optimization Level\"[^>]*/>", "")
				.replaceAll("\\s*<listOptionValue builtIn=\"false\" value=\"[./]*Drivers/CMSIS[^\"]*\"/>", ""));

		assertEquals(v("../Inc"), s.getCIncludes().get("Demo"));
		assertEquals(Map.of(), s.getOptimization());
		assertNull(s.getLinkerFiles().get("Demo"));
		assertNull(s.getStartupFiles().get("Demo"));
	}

	@Test
	void trueStudio() throws Exception {
		Setting s = convert("ts", "TrueSTUDIO/Demo/.cproject", "EWARM");

		assertEquals(v("Demo"), s.getConfigs());
		assertEquals(Map.of("Demo", "STM32F407VG"), s.getDevice());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("Demo"));
		assertEquals(v("../../../Inc", "../../../Drivers/CMSIS/Device/ST/STM32F4xx/Include", "../../../Drivers/CMSIS/Include"), s.getCIncludes().get("Demo"));
		assertEquals("{RAM=[xrw, 0x20000000, 128], FLASH=[rx, 0x8000000, 1024]}", s.getMemoryRegions().get("Demo").toString());
		String cmsis = tmp + "/EWARM/../../../Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/";
		assertEquals(v(cmsis + "iar/linker/stm32f407xx_flash.icf"), s.getLinkerFiles().get("Demo"));
		assertEquals(v(cmsis + "iar/startup_stm32f407xx.s"), s.getStartupFiles().get("Demo"));
	}

	/**
	 * A Debug configuration whose C compiler leaves the optimization level at its default (no
	 * option) keeps no level.
	 */
	@Test
	void trueStudioWithoutOptimization() throws Exception {
		Setting s = convert("ts", "TrueSTUDIO/Demo/.cproject", "EWARM",
				text -> text.replaceAll("\\s*<option [^>]*name=\"Optimization Level\"[^>]*/>", ""));

		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("Demo"));
		assertEquals(Map.of(), s.getOptimization());
	}

	/**
	 * A configuration whose entries come in another order or are left out: the Processor after
	 * another ProcessorARM entry, an ApplicationBuild set without Directories, the Defines entry
	 * after another one, no OPTIMIZE section.
	 */
	@Test
	void rideConfigWithOtherEntries() throws Exception {
		String release = "\t\t<Config Header=\"Release\">\n"
				+ "\t\t\t<Set Header=\"ApplicationBuild\">\n"
				+ "\t\t\t\t<Section Header=\"Output\">\n"
				+ "\t\t\t\t\t<Property Header=\"OutDir\" Value=\"Release\"/>\n"
				+ "\t\t\t\t</Section>\n"
				+ "\t\t\t</Set>\n"
				+ "\t\t\t<Set Header=\"Target\">\n"
				+ "\t\t\t\t<Section Header=\"ProcessorARM\">\n"
				+ "\t\t\t\t\t<Property Header=\"Family\" Value=\"STM32F4\"/>\n"
				+ "\t\t\t\t\t<Property Header=\"Processor\" Value=\"STM32F407VGT6\"/>\n"
				+ "\t\t\t\t</Section>\n"
				+ "\t\t\t</Set>\n"
				+ "\t\t\t<Set Header=\"GCC\">\n"
				+ "\t\t\t\t<Section Header=\"Defines\">\n"
				+ "\t\t\t\t\t<Property Header=\"Undefines\" Value=\"\"/>\n"
				+ "\t\t\t\t\t<Property Header=\"Defines\" Value=\"USE_HAL_DRIVER;STM32F407xx;NDEBUG\"/>\n"
				+ "\t\t\t\t</Section>\n"
				+ "\t\t\t</Set>\n"
				+ "\t\t</Config>\n";
		Setting s = convert("ride", "RIDE/Demo.rapp", "EWARM", text -> text
				.replace("\t</Options>", release + "\t</Options>")
				.replace("<Config Header=\"Debug\"/>", "<Config Header=\"Debug\"/>\n\t\t<Config Header=\"Release\"/>"));

		assertEquals(v("Standard", "Debug", "Release"), s.getConfigs());
		assertEquals(Map.of("Debug", "STM32F407VGT6", "Release", "STM32F407VGT6"), s.getDevice());
		assertEquals(v(), s.getCIncludes().get("Release"));
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx", "NDEBUG"), s.getCDefines().get("Release"));
		assertEquals(Map.of("Debug", "1"), s.getOptimization());
		// no CMSIS folder among its includes: no device file of its own
		assertNull(s.getLinkerFiles().get("Release"));
		assertEquals(v(tmp + "/EWARM" + F4 + "iar/linker/stm32f407xx_flash.icf"), s.getLinkerFiles().get("Debug"));
	}

	@Test
	void ride() throws Exception {
		Setting s = convert("ride", "RIDE/Demo.rapp", "EWARM");

		assertEquals(v("Standard", "Debug"), s.getConfigs());
		assertEquals(Map.of("Debug", "STM32F407VGT6"), s.getDevice());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("Debug"));
		assertEquals(v("..\\Inc", "..\\Drivers\\CMSIS\\Device\\ST\\STM32F4xx\\Include", "..\\Drivers\\CMSIS\\Include"), s.getCIncludes().get("Debug"));
		// the .rapp has no memory map: the regions of the order code's device come from the database
		assertEquals("{FLASH=[rx, 0x08000000, 1024], RAM=[xrw, 0x20000000, 128], CCMRAM=[xrw, 0x10000000, 64]}", s.getMemoryRegions().get("Debug").toString());
		assertEquals(v(tmp + "/EWARM" + F4 + "iar/linker/stm32f407xx_flash.icf"), s.getLinkerFiles().get("Debug"));
		assertEquals(v(tmp + "/EWARM" + F4 + "iar/startup_stm32f407xx.s"), s.getStartupFiles().get("Debug"));
	}
}
