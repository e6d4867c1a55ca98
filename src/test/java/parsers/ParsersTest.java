package parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import Util.Functions;
import Util.Setting;
import project.IFile;
import project.IGroup;
import result.Result;

/**
 * Each parser reads a sample project of its format as Convertor.setSettings does; the startup
 * and linker files (and, where the project has no memory map, the regions) come from the device
 * database.
 */
class ParsersTest {

	private static final String F4 = "/../Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/";

	private static IGroup group(List<IGroup> groups, String name) {
		return groups.stream().filter(g -> g.getName().equals(name)).findFirst().orElseThrow();
	}

	private static IFile file(IGroup group, String name) {
		return group.getFiles().stream().filter(f -> f.getName().equals(name)).findFirst().orElseThrow();
	}

	private static Vector<String> v(String... values) {
		return new Vector<>(Arrays.asList(values));
	}

	@Test
	void iarWorkspace() throws Exception {
		Result result = new Result();
		String eww = ParserRun.sample("iar/EWARM/Project.eww");
		// As Convertor.convert does for a workspace: each listed project gets its own parser.
		Vector<String> projects = new IARParser(eww, result).getWorkSpaceFiles();
		String ewp = Functions.changeFileStructure(Functions.getParent(eww) + Functions.getPathFromIAR(projects.get(0)), '\\', '/');
		String dir = ParserRun.sample("iar/EWARM");
		Setting s = ParserRun.read(new IARParser(ewp, result), result, dir, "EWARM");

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
		assertEquals(v(dir + F4 + "iar/linker/stm32f407xx_flash.icf"), s.getLinkerFiles().get("Demo"));
		assertEquals(v(dir + F4 + "iar/startup_stm32f407xx.s"), s.getStartupFiles().get("Demo"));
		assertTrue(result.getWarnings().isEmpty());
	}

	@Test
	void keil() throws Exception {
		Result result = new Result();
		String dir = ParserRun.sample("keil/MDK-ARM");
		Setting s = ParserRun.read(new KeilParser(dir + "/Demo.uvprojx", result), result, dir, "MDK-ARM");

		assertEquals(v("Demo"), s.getConfigs());
		assertEquals(Map.of("Demo", "STM32F030F4Px"), s.getDevice());
		assertEquals(v("USE_HAL_DRIVER", "STM32F030x6"), s.getCDefines().get("Demo"));
		assertEquals(v("../Inc", "../Drivers/CMSIS/Device/ST/STM32F0xx/Include", "../Drivers/CMSIS/Include"), s.getCIncludes().get("Demo"));
		IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
		// IncludeInBuild 2 (as the parent) is built, 0 is not
		assertNull(file(user, "main.c").getExcludedConfigs());
		assertEquals(v("Demo"), file(user, "unused.c").getExcludedConfigs());
		assertEquals("{IRAM=[xrw, 0x20000000, 4], IROM=[rx, 0x08000000, 16]}", s.getMemoryRegions().get("Demo").toString());
		assertTrue(s.getLinkerFiles().isEmpty());
		assertEquals(v(dir + "/../Drivers/CMSIS/Device/ST/STM32F0xx/Source/Templates/arm/startup_stm32f030x6.s"), s.getStartupFiles().get("Demo"));
	}

	@Test
	void sw4stm32() throws Exception {
		Result result = new Result();
		String dir = ParserRun.sample("sw4/SW4STM32");
		Setting s = ParserRun.read(new SysWbParser(dir + "/Demo/.cproject", result), result, dir, "SW4STM32");

		assertEquals(v("Demo"), s.getConfigs());
		assertEquals(Map.of("Demo", "STM32F407VGTx"), s.getDevice());
		assertEquals(Map.of("Demo", "STM32F4DISCOVERY"), s.getBoard());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("Demo"));
		assertEquals(v("../Inc", "../Drivers/CMSIS/Device/ST/STM32F4xx/Include", "../Drivers/CMSIS/Include"), s.getCIncludes().get("Demo"));
		assertEquals("../Src/main.c", file(group(group(s.getGroupes(), "Application").getSubGroups(), "User"), "main.c").getPath());
		assertEquals("{RAM=[xrw, 0x20000000, 128], CCMRAM=[xrw, 0x10000000, 64], FLASH=[rx, 0x8000000, 1024]}", s.getMemoryRegions().get("Demo").toString());
		// no GCC linker in the database: the generator writes one from its template
		assertTrue(s.getLinkerFiles().isEmpty());
		assertEquals(v(dir + F4 + "gcc/startup_stm32f407xx.s"), s.getStartupFiles().get("Demo"));
	}

	@Test
	void trueStudio() throws Exception {
		Result result = new Result();
		String dir = ParserRun.sample("ts/TrueSTUDIO");
		Setting s = ParserRun.read(new TrueStudioParser(dir + "/Demo/.cproject", result), result, dir, "EWARM");

		assertEquals(v("Demo"), s.getConfigs());
		assertEquals(Map.of("Demo", "STM32F407VG"), s.getDevice());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("Demo"));
		assertEquals(v("../../../Inc", "../../../Drivers/CMSIS/Device/ST/STM32F4xx/Include", "../../../Drivers/CMSIS/Include"), s.getCIncludes().get("Demo"));
		assertEquals("{RAM=[xrw, 0x20000000, 128], FLASH=[rx, 0x8000000, 1024]}", s.getMemoryRegions().get("Demo").toString());
		String cmsis = dir + "/../../../Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/";
		assertEquals(v(cmsis + "iar/linker/stm32f407xx_flash.icf"), s.getLinkerFiles().get("Demo"));
		assertEquals(v(cmsis + "iar/startup_stm32f407xx.s"), s.getStartupFiles().get("Demo"));
	}

	@Test
	void ride() throws Exception {
		Result result = new Result();
		String dir = ParserRun.sample("ride/RIDE");
		Setting s = ParserRun.read(new RideParser(dir + "/Demo.rapp", result), result, dir, "SW4STM32");

		assertEquals(v("Standard", "Debug"), s.getConfigs());
		assertEquals(Map.of("Debug", "STM32F407VGT6"), s.getDevice());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("Debug"));
		assertEquals(v("..\\Inc", "..\\Drivers\\CMSIS\\Device\\ST\\STM32F4xx\\Include", "..\\Drivers\\CMSIS\\Include"), s.getCIncludes().get("Debug"));
		// the .rapp has no memory map: the regions of the order code's device come from the database
		assertEquals("{FLASH=[rx, 0x08000000, 1024], RAM=[xrw, 0x20000000, 128], CCMRAM=[xrw, 0x10000000, 64]}", s.getMemoryRegions().get("Debug").toString());
		assertTrue(s.getLinkerFiles().isEmpty());
		assertEquals(v(dir + F4 + "gcc/startup_stm32f407xx.s"), s.getStartupFiles().get("Debug"));
	}

	@Test
	void scratch() throws Exception {
		Result result = new Result();
		String dir = ParserRun.sample("scratch");
		Setting s = ParserRun.read(new FromScratchParser(dir + "/Demo.scratch", result), result, dir, "EWARM");

		assertEquals(v("F407", "H745_CM7", "Unknown"), s.getConfigs());
		assertEquals("STM32H745ZITx", s.getDevice().get("H745_CM7"));
		assertEquals(Map.of("H745_CM7", "CM7"), s.getCpuCoreByConfig());
		// the device's defines and CMSIS includes are added from the database
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), s.getCDefines().get("F407"));
		assertEquals(v("STM32H745xx"), s.getCDefines().get("H745_CM7"));
		assertEquals(v("../Inc", "../Drivers/CMSIS/Include", "../Drivers/CMSIS/Device/ST/STM32F4xx/Include"), s.getCIncludes().get("F407"));
		IGroup user = group(group(s.getGroupes(), "Application").getSubGroups(), "User");
		assertEquals(v("H745_CM7"), file(user, "test.c").getExcludedConfigs());
		assertEquals("CMSIS", group(s.getGroupes(), "Drivers").getSubGroups().get(0).getName());
		// the ITCM map of one configuration (icfloc 2) does not pass to the ones read after it
		assertEquals("{ROM=[rx, 0x08000000, 1024], RAM=[xrw, 0x20000000, 128], CCMRAM=[xrw, 0x10000000, 64]}", s.getMemoryRegions().get("F407").toString());
		assertEquals("../Drivers/CMSIS/Device/ST/STM32H7xx/Source/Templates/iar/linker/stm32h745xx_flash_CM7.icf", s.getLinkerFiles().get("H745_CM7").get(0));
		assertEquals("../Drivers/CMSIS/Device/ST/STM32H7xx/Source/Templates/iar/startup_stm32h745xx_CM7.s", s.getStartupFiles().get("H745_CM7").get(0));
		assertEquals("../Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/iar/startup_stm32f407xx.s", s.getStartupFiles().get("F407").get(0));
		// an unknown device: no files, no regions, and the database's warning only
		assertNull(s.getStartupFiles().get("Unknown"));
		assertTrue(s.getMemoryRegions().get("Unknown").isEmpty());
		assertEquals(v("Unable to return startup file, the specified device STM32X999ZZTx is not supported"), result.getWarnings());
	}
}
