/*
 * Runs the program's script mode from start to end. Each test builds a project folder in a
 * temporary directory and passes a script of "project ..." commands to STM32CubeMX.main with "-s".
 * It then checks the whole lines that were printed and the files that were written. run swaps
 * System.out for a buffer during that one call, so its string holds only that run's output.
 * scratch fills a description template from the test resources with this folder and a list of
 * toolchains, and tests then edit that text to steer the generator. One test starts a separate
 * Java process that has the same class path and export flags.
 */
package com.st.microxplorer.maingui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project generator's commands, run through the start with a script.
 */
class ProjectCommandsTest {

	/**
	 * A fresh folder for each test. Every path in the scripts and in the expected lines is built
	 * from it, so the expected strings depend on its absolute location.
	 */
	@TempDir
	Path root;

	/**
	 * Creates the parent folders first so nested names such as Src/main.c work, and returns the
	 * path that Files.writeString gives back. It overwrites an existing file, which run relies on
	 * each time it rewrites script.txt.
	 */
	private Path write(String name, String content) throws Exception {
		Path file = root.resolve(name);
		Files.createDirectories(file.getParent());
		return Files.writeString(file, content);
	}

	/**
	 * A project folder with its sources and its description naming the toolchains.
	 */
	private Path scratch(String toolchains) throws Exception {
		// The sources the description refers to. test.c holds only a newline, because the
		// conversion tests look at how it is listed and excluded, not at its content.
		write("Src/main.c", "int main(void) { return 0; }\n");
		write("Src/test.c", "\n");
		// @ROOT@ becomes the temporary folder and @TOOLCHAIN@ the list given. For example,
		// "TrueSTUDIO,RIDE" makes one generate produce both projects.
		String description = new String(getClass().getResourceAsStream("/projects/generate/Demo.scratch").readAllBytes(),
				StandardCharsets.UTF_8).replace("@ROOT@", root.toString()).replace("@TOOLCHAIN@", toolchains);
		return write("Demo.scratch", description);
	}

	private String run(String... lines) throws Exception {
		// The trailing newline makes the last command a complete line.
		Path script = write("script.txt", String.join("\n", lines) + "\n");
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush on, so everything main prints is in the buffer before it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			// A failing command is expected to show up as printed lines such as "Command failed:
			// ...", which the assertions read.
			STM32CubeMX.main(new String[] { "-s", script.toString() });
		} finally {
			// Restored even when main throws, so later tests and JUnit's own output reach the real
			// console.
			System.setOut(out);
		}
		// Decoded with the platform charset, the same one this PrintStream encodes with.
		return buffer.toString();
	}

	private static void assertLines(String output, String... lines) {
		// Splitting on \R also matches CRLF output. Each expected line must equal a whole printed
		// line, not a substring, and order is not checked. On failure the message shows the full
		// output.
		List<String> printed = Arrays.asList(output.split("\\R"));
		for (String line : lines) {
			assertTrue(printed.contains(line), line + " in\n" + output);
		}
	}

	@Test
	void generateAndUpdate() throws Exception {
		Path scratch = scratch("Makefile");
		write("Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/gcc/startup_stm32f407xx.s", "\n");
		assertLines(run("project generate " + scratch), "Status: sOk");
		// A define renamed in the description must reach the Makefile after update, where defines
		// carry a -D prefix: NEW_DEFINE becomes -DNEW_DEFINE.
		Files.writeString(scratch, Files.readString(scratch).replace("USE_HAL_DRIVER", "NEW_DEFINE"));
		assertLines(run("project update " + scratch), "Status: sOk");
		assertTrue(Files.readString(root.resolve("Makefile")).contains("-DNEW_DEFINE"));
	}

	@Test
	void convertPrintsStatusWarningsAndDeviceFiles() throws Exception {
		Path project = root.resolve("MDK-ARM/Demo.uvprojx");
		Files.createDirectories(project.getParent());
		// Copied from the repository's test resources by a path relative to the working directory,
		// so the tests must run from the project root.
		Files.copy(Paths.get("src/test/resources/projects/keil/MDK-ARM/Demo.uvprojx"), project);
		// the project's CMSIS folder is not there
		String cmsis = root + "/SW4STM32/../Drivers/CMSIS";
		// Expected paths are compared as text, so they keep the SW4STM32/.. segment exactly as
		// printed.
		String device = cmsis + "/Device/ST/STM32F0xx/";
		// The missing CMSIS folder gives a warning status, but the device file names are still
		// printed and the .cproject is still written.
		assertLines(run("project convert " + project + " SW4STM32"), "Status: sWarn",
				"Warning: {Demo=" + cmsis + "}: No such directory",
				"Startup file: " + device + "Source/Templates/gcc/startup_stm32f030x6.s",
				"Linker files: [" + root + "/SW4STM32/Demo/STM32F030F4Px_FLASH.ld]",
				"Header files: [" + device + "Include/stm32f0xx.h, " + device + "Include/stm32f030x6.h]",
				"System init file: " + device + "Source/Templates/system_stm32f0xx.c");
		assertTrue(Files.isRegularFile(root.resolve("SW4STM32/Demo/.cproject")));
		// a toolchain the generator lacks
		assertLines(run("project convert " + project + " KEIL"),
				"java.lang.IllegalArgumentException: No enum constant convertor.Convertor.ToolChains.KEIL",
				"Command failed: project convert " + project + " KEIL");
	}

	// Projects the program generated, converted again: their sources, exclusions, names and device files arrive. The
	// description gives the CMSIS folder by its absolute path.

	@Test
	void convertTrueStudioAndRideProjectsWithTheirSources() throws Exception {
		// One generate makes both the TrueSTUDIO and RIDE projects. Each conversion is then
		// checked only through the files it writes.
		Path scratch = scratch("TrueSTUDIO,RIDE");
		run("project generate " + scratch);
		// Two commands in one script run in order in the same program.
		run("project convert " + root.resolve("TrueSTUDIO/Demo/.cproject") + " SW4STM32",
				"project convert " + root.resolve("RIDE/Demo.rapp") + " MDK-ARM");
		// The SW4STM32 project sits two levels below root (SW4STM32/Demo), so sources are linked
		// two parents up. test.c stays listed but is excluded from the build.
		assertTrue(Files.readString(root.resolve("SW4STM32/Demo/.project")).contains("PARENT-2-PROJECT_LOC/Src/main.c"));
		assertTrue(Files.readString(root.resolve("SW4STM32/Demo/.cproject")).contains("excluding=\"Application/User/test.c\""));
		String keil = Files.readString(root.resolve("MDK-ARM/Demo.uvprojx"));
		// Keil paths are relative to MDK-ARM, one level below root. An IncludeInBuild of 0 must
		// appear, carrying an exclusion over.
		assertTrue(keil.contains("<FilePath>../Src/main.c</FilePath>") && keil.contains("<IncludeInBuild>0</IncludeInBuild>"), keil);
	}

	@Test
	void convertAnSW4STM32ProjectToAKeilFileOfItsName() throws Exception {
		Path scratch = scratch("SW4STM32");
		// an absolute CMSIS folder, kept whole ("xx/fw/" is no "../../")
		Files.writeString(scratch, Files.readString(scratch).replace("/Drivers/CMSIS", "/fw/Drivers/CMSIS"));
		// The arm startup template goes under the moved folder. The startup file is then expected
		// as a copy in the MDK-ARM folder.
		write("fw/Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/arm/startup_stm32f407xx.s", "\n");
		run("project generate " + scratch);
		assertLines(run("project convert " + root.resolve("SW4STM32/Demo/.cproject") + " MDK-ARM"), "Status: sOk",
				"Startup file: " + root.resolve("MDK-ARM/startup_stm32f407xx.s"));
		assertTrue(Files.isRegularFile(root.resolve("MDK-ARM/Demo.uvprojx")));
	}

	@Test
	void convertAnIarProject() throws Exception {
		Path scratch = scratch("EWARM");
		run("project generate " + scratch);
		// The IAR .ewp is converted directly here. The next test converts through the .eww
		// workspace instead.
		run("project convert " + root.resolve("EWARM/Demo.ewp") + " MDK-ARM");
		assertTrue(Files.readString(root.resolve("MDK-ARM/Demo.uvprojx")).contains("<FilePath>../Src/main.c</FilePath>"));
	}

	@Test
	void convertAnIarWorkspaceWithItsStartupFile() throws Exception {
		Path scratch = scratch("EWARM");
		// A gcc template, because the destination, TrueSTUDIO, builds with gcc. The expected
		// startup file is a copy next to the converted project.
		write("Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/gcc/startup_stm32f407xx.s", "\n");
		run("project generate " + scratch);
		Path startup = root.resolve("TrueSTUDIO/startup_stm32f407xx.s");
		assertLines(run("project convert " + root.resolve("EWARM/Project.eww") + " TrueSTUDIO"), "Startup file: " + startup);
		assertTrue(Files.isRegularFile(startup));
	}

	@Test
	void aKeilWorkspaceIsReportedNotConverted() throws Exception {
		Path project = root.resolve("MDK-ARM/Demo.uvprojx");
		Files.createDirectories(project.getParent());
		Files.copy(Paths.get("src/test/resources/projects/keil/MDK-ARM/Demo.uvprojx"), project);
		// A Keil multi-project workspace that names its project by a relative path with a
		// backslash. Converting it must fail with sError and not follow the reference.
		Path workspace = write("MDK-ARM/Demo.uvmpw",
				"<ProjectWorkspace><project><PathAndName>.\\Demo.uvprojx</PathAndName></project></ProjectWorkspace>\n");
		assertLines(run("project convert " + workspace + " EWARM"), "Status: sError", "Error: Unsupported source file : " + workspace,
				"Command failed: project convert " + workspace + " EWARM");
	}

	@Test
	void generateForSTM32CubeIDEThroughTheServicesLibrary() throws Exception {
		Path scratch = scratch("STM32CubeIDE");
		assertLines(run("project generate " + scratch), "Status: sOk");
		// STM32CubeIDE output goes to an upper-case STM32CUBEIDE folder, with the .cproject
		// directly inside it rather than under a project name.
		String cproject = Files.readString(root.resolve("STM32CUBEIDE/.cproject"));
		assertTrue(cproject.contains("<option name=\"Mcu\" value=\"STM32F407VGTx\"/>") && cproject.contains("value=\"USE_HAL_DRIVER\""), cproject);
		assertTrue(Files.readString(root.resolve("STM32CUBEIDE/.project")).contains("<name>Application/User/main.c</name>"));
	}

	@Test
	void convertTakesTheDeviceFilesOfItsDestination() throws Exception {
		Path scratch = scratch("EWARM");
		// Each template holds its own toolchain name, so reading the copied startup file shows
		// which one was taken: arm for MDK-ARM, not iar.
		for (String toolchain : new String[] { "iar", "arm" }) {
			write("Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/" + toolchain + "/startup_stm32f407xx.s", toolchain + "\n");
		}
		Path startup = root.resolve("MDK-ARM/startup_stm32f407xx.s");
		// The scratch description itself is the source here. No linker file is reported for
		// MDK-ARM, so the list prints as null.
		assertLines(run("project convert " + scratch + " MDK-ARM"), "Status: sOk", "Startup file: " + startup, "Linker files: null");
		assertEquals("arm\n", Files.readString(startup));
	}

	@Test
	void startupFileOfACoreInAFolderWhoseNameHoldsDotS() throws Exception {
		// the project in a folder named "demo.src", its configuration on one core
		Path folder = root.resolve("demo.src");
		// The description's paths are moved to the demo.src folder, and a cpucore element is added
		// after the device.
		String description = Files.readString(scratch("EWARM")).replace(root.toString(), folder.toString())
				.replace("<device>STM32F407VGTx</device>", "<device>STM32F407VGTx</device>\n<cpucore>CM4</cpucore>");
		write("demo.src/Src/main.c", "int main(void) { return 0; }\n");
		write("demo.src/Src/test.c", "\n");
		write("demo.src/Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/iar/startup_stm32f407xx.s", "iar\n");
		Path scratch = write("demo.src/Demo.scratch", description);
		// With a core set, the startup copy takes the core as a suffix: startup_stm32f407xx.s
		// becomes startup_stm32f407xx_CM4.s. The ".s" inside "demo.src" must not be taken for the
		// extension.
		Path startup = folder.resolve("EWARM/startup_stm32f407xx_CM4.s");
		assertLines(run("project convert " + scratch + " EWARM"), "Startup file: " + startup);
		assertEquals("iar\n", Files.readString(startup));
	}

	@Test
	void cpdscOfTheFirstOfTwoConfigurations() throws Exception {
		Path scratch = scratch("CPDSC");
		String description = Files.readString(scratch);
		// The + 9 covers the nine characters of "</config>". The copy is renamed Second and
		// inserted before </configs>, so the description holds two configurations.
		String config = description.substring(description.indexOf("<config>"), description.indexOf("</config>") + 9);
		Files.writeString(scratch, description.replace("</configs>", config.replace("<name>Demo</name>", "<name>Second</name>") + "</configs>"));
		assertLines(run("project generate " + scratch), "Status: sOk");
		String cpdsc = Files.readString(root.resolve("MDK-ARM/Demo.cpdsc"));
		// Counting by split: n occurrences give n + 1 pieces, so length - 1 is the count. main.c
		// must appear once, from the first configuration only.
		assertEquals(1, cpdsc.split("<file category=\"sourceC\" name=\"../Src/main.c\"/>").length - 1, cpdsc);
		assertTrue(cpdsc.contains("<group name=\"Application/User\">"), cpdsc);
		assertTrue(cpdsc.contains("Dname=\"STM32F407VGTx\"") && cpdsc.contains("Dfpu=\"SP_FPU\""), cpdsc);
		// the MDK-ARM memories of the device, sizes in bytes; the startup code is in the flash only
		assertEquals(3, cpdsc.split("<memory ").length - 1, cpdsc);
		assertTrue(cpdsc.contains("access=\"rx\"") && cpdsc.contains("size=\"0x100000\" start=\"0x08000000\""), cpdsc);
		assertTrue(cpdsc.contains("size=\"0x20000\" start=\"0x20000000\"") && cpdsc.contains("size=\"0x10000\" start=\"0x10000000\""), cpdsc);
		assertTrue(cpdsc.contains("name=\"IROM\"") && cpdsc.contains("name=\"IRAM\"") && cpdsc.contains("name=\"IRAM2\""), cpdsc);
		assertEquals(1, cpdsc.split("startup=\"1\"").length - 1, cpdsc);
		assertTrue(cpdsc.contains("arm/startup_stm32f407xx.s\"/>"), cpdsc);
	}

	@Test
	void debugStatusOfALogAndMap() throws Exception {
		// The program counter in the log equals, case aside, the address of .text.main in the map,
		// so that section is reported.
		Path log = write("debug.log", "QS_STATUS  = 5\nCurrent_pc: 0x080001A4\n");
		Path map = write("Demo.map", " .text.main\n                0x080001a4       0x10 main.o\n");
		assertLines(run("project debugstatus " + log + " " + map), "debugStatus :sOk", "your program has sttoped in  .text.main");
	}

	@Test
	void buildOfAFolderOfNoKnownToolchain() throws Exception {
		// its configuration's .cproject names no toolchain
		write("Other/Debug/.cproject", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cproject>\n</cproject>\n");
		Path folder = root.resolve("Other");
		// With no toolchain found, nothing is built: the result is notDone, there is no log, and
		// the command is reported as failed.
		assertLines(run("project build " + folder), "Build result: notDone", "Build log: null", "Command failed: project build " + folder);
	}

	/**
	 * A session in a program of its own, since the debug log and the toolchain file stay for the rest of it: the data
	 * path's toolchain file with the stand-in toolchains and the debug log folder apply to the later commands.
	 */
	@Test
	void sessionWithDataPathDebugLogAndBuilds() throws Exception {
		Path scratch = scratch("EWARM,MDK-ARM");
		// Resolved from the working directory, like the resources the other tests read.
		String toolchains = new File("stubs/toolchains").getAbsolutePath();
		// Tab-separated fields on each line, the last one being the tools folder for EWARM or
		// MDK-ARM.
		write("data/stm32tck.cfg", "EWARM\tstand-in\t" + toolchains + "/iar\nMDK-ARM\tstand-in\t" + toolchains + "/keil\n");
		// a Keil project without target: every target is built, and none is made
		Path empty = write("Empty/MDK-ARM/Empty.uvprojx", "<Project><Targets></Targets></Project>\n");
		// Order matters: debuglog and datapath come first so the later builds use them. Generate
		// and update name the Out folder, while the last generate names none.
		Path script = write("script.txt", String.join("\n", "project debuglog " + root.resolve("log"),
				"project datapath " + root.resolve("data"), "project generate " + scratch + " Out",
				"project build " + root.resolve("Out/Demo.ewp") + " Demo", "project build " + root.resolve("Out/Project.eww"),
				"project build " + root.resolve("Out/Demo.uvprojx"), "project build " + empty,
				"project update " + scratch + " Out", "project generate " + scratch) + "\n");

		List<String> command = new ArrayList<String>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString()));
		// the exports the tests run with
		ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.contains("add-exports")).forEach(command::add);
		command.addAll(List.of("-cp", System.getProperty("java.class.path"), STM32CubeMX.class.getName(), "-s", script.toString()));
		// Errors are merged into the same stream, so stack traces sit among the printed lines. All
		// output is read before waitFor, so the child cannot block on a full pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		// The exit code is 0 even though one build fails, because failures are reported as printed
		// lines.
		assertEquals(0, process.waitFor(), output);

		assertLines(output, "Toolchain file: " + root.resolve("data/stm32tck.cfg"), "Build result: sOk",
				"Build log: " + root.resolve("Out/Demo.ewp.out"), "Build log: " + root.resolve("Out/Demo.uvprojx.out"),
				"Build result: sError", "Build log: " + empty + ".out", "Command failed: project build " + empty);
		// Three successes: the .ewp with target Demo, the .eww and the .uvprojx. The empty Keil
		// project gives sError instead.
		assertEquals(3, output.split("Build result: sOk").length - 1, output);
		// "Status: " is printed once for each generate or update, three in all.
		assertEquals(3, output.split("Status: ").length - 1, output);
		// the folder named to generate and update is not kept for the later generate
		assertTrue(Files.isRegularFile(root.resolve("EWARM/Demo.ewp")) && Files.isRegularFile(root.resolve("MDK-ARM/Demo.uvprojx")));
		String debugLog = Files.readString(root.resolve("log/projectgenerator.log"));
		// Both entries show that the debug log folder applies to the commands that follow it.
		assertTrue(debugLog.contains("Convertor::setDataPath: In") && debugLog.contains("KeilBuilder::getBuildCommands(): In"));
	}
}
