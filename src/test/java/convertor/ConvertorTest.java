/*
 * Runs the project generator end to end in a temporary folder. scratch() writes sources, startup
 * files and a .scratch description made from a resource template, with the folder and toolchain
 * list filled in. Each test then runs a new Convertor: generate for the first write, updateProject
 * after editing the outputs and the description, or convert for one destination. It then reads the
 * results back with the SW4STM32 or TrueSTUDIO parser, or by text with variable() for Makefiles.
 * Status strings such as "sOk" and "sError" come from getResult() or are returned by convert.
 */
package convertor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import parsers.SysWbParser;
import parsers.TrueStudioParser;
import project.IFile;
import project.IGroup;
import result.Result;

/**
 * The project generator jobs as a caller runs them: new Convertor(), then generate, convert or
 * updateProject, for the TrueSTUDIO, SW4STM32, Makefile, STM32CubeIDE and CPDSC destinations. The
 * Eclipse projects written are read back by the SW4STM32 and TrueSTUDIO parsers.
 */
class ConvertorTest {

	/**
	 * JUnit makes a new folder for each test, so generated folders such as SW4STM32, TrueSTUDIO,
	 * Out or startup never carry over between tests.
	 */
	@TempDir
	Path root;

	private static final String F4 = "Drivers/CMSIS/Device/ST/STM32F4xx/";

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/**
	 * Parent folders are created first, because most paths written here, such as Src/main.c, are
	 * nested inside the empty temporary folder.
	 */
	private static void write(Path file, String content) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The parser getters return Vectors, and assertEquals compares a list like this one element by
	 * element, in order.
	 */
	private static Vector<String> v(String... values) {
		return new Vector<>(Arrays.asList(values));
	}

	/**
	 * The startup files of the firmware the device database names, under a project folder.
	 */
	private static void firmware(Path project) throws IOException {
		// One STM32F407 startup file goes under each of the gcc, iar and arm template folders,
		// plus an F0 gcc file. The tests later expect the F407 file to be copied beside the
		// generated projects.
		for (String tc : new String[]{"gcc", "iar", "arm"}) {
			write(project.resolve(F4 + "Source/Templates/" + tc + "/startup_stm32f407xx.s"), "/* startup */\n");
		}
		write(project.resolve("Drivers/CMSIS/Device/ST/STM32F0xx/Source/Templates/gcc/startup_stm32f030x6.s"), "/* startup */\n");
	}

	/**
	 * A project folder with its sources and firmware, and its description naming the toolchains.
	 */
	private String scratch(String toolchains) throws IOException {
		write(root.resolve("Src/main.c"), "int main(void) { return 0; }\n");
		write(root.resolve("Src/test.c"), "\n");
		firmware(root);
		// The template's @ROOT@ becomes this test's folder and @TOOLCHAIN@ becomes the
		// comma-separated list passed in, such as "SW4STM32,Makefile".
		String description = new String(getClass().getResourceAsStream("/projects/generate/Demo.scratch").readAllBytes(),
				StandardCharsets.UTF_8).replace("@ROOT@", root.toString()).replace("@TOOLCHAIN@", toolchains);
		Path source = root.resolve("Demo.scratch");
		write(source, description);
		return source.toString();
	}

	/**
	 * orElseThrow fails the test with NoSuchElementException when no group has that name. The
	 * first match wins when two groups share a name.
	 */
	private static IGroup group(Vector<IGroup> groups, String name) {
		return groups.stream().filter(g -> g.getName().equals(name)).findFirst().orElseThrow();
	}

	private static IFile file(IGroup group, String name) {
		return group.getFiles().stream().filter(f -> f.getName().equals(name)).findFirst().orElseThrow();
	}

	/**
	 * Backslash-newline continuations are joined first. Then the line starting with "NAME =" loses
	 * the name and the two characters " =", and its whitespace is collapsed. For example, "C_DEFS
	 * = \\\n-DUSE_HAL_DRIVER \\\n-DSTM32F407xx" gives "-DUSE_HAL_DRIVER -DSTM32F407xx". If no line
	 * matches, the result is null.
	 */
	private static String variable(String makefile, String name) {
		for (String line : makefile.replace("\\\n", " ").split("\n")) {
			if (line.startsWith(name + " =")) {
				return line.substring(name.length() + 2).trim().replaceAll("\\s+", " ");
			}
		}
		return null;
	}

	@Test
	void generateSeveralToolchains() throws Exception {
		Convertor convertor = new Convertor();
		// One generate call writes all three toolchains' outputs from the one description.
		convertor.generate(scratch("SW4STM32,TrueSTUDIO,Makefile"));
		assertEquals("sOk", convertor.getResult().getConvertStatus());

		// SW4STM32, read back by its parser
		Path sw = root.resolve("SW4STM32");
		Result result = new Result();
		SysWbParser swParser = new SysWbParser(sw.resolve("Demo/.cproject").toString(), result);
		// The project path is the SW4STM32 folder, one level above the Demo folder that holds the
		// .cproject. The startup file is written at that level.
		swParser.setProjectPath(sw.toString());
		assertEquals(v("Demo"), swParser.getConfigs());
		assertEquals(Map.of("Demo", "STM32F407VGTx"), swParser.getDeviceType());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), swParser.getCDefines().get("Demo"));
		assertEquals("../Inc", swParser.getCIncludes().get("Demo").firstElement());
		assertEquals("6", swParser.getOptimization().get("Demo"));
		IGroup user = group(group(swParser.getGroups(), "Application").getSubGroups(), "User");
		assertEquals("../Src/main.c", file(user, "main.c").getPath());
		// test.c is still listed under User but excluded from the Demo configuration. The Makefile
		// check below lists only main.c in C_SOURCES.
		assertEquals(v("Demo"), file(user, "test.c").getExcludedConfigs());
		// the linker script made from the template, with the device's memories, heap and stack
		assertEquals("{FLASH=[rx, 0x08000000, 1024], RAM=[xrw, 0x20000000, 128], CCMRAM=[xrw, 0x10000000, 64]}",
				swParser.getMemoryRegions().get("Demo").toString());
		// _estack is the RAM end: 0x20000000 plus 128K (0x20000) gives 0x20020000. The CCMRAM
		// section is placed in CCMRAM and loaded from FLASH.
		String script = read(sw.resolve("Demo/STM32F407VGTx_FLASH.ld"));
		assertTrue(script.contains("_estack = 0x20020000;") && script.contains("_Min_Heap_Size = 0x400;")
				&& script.contains("_Min_Stack_Size = 0x800;") && script.contains(">CCMRAM AT> FLASH"), script);
		assertTrue(new File(sw.resolve("startup_stm32f407xx.s").toString()).isFile());
		// PARENT-1-PROJECT_LOC is Eclipse's path variable for one level above the project folder,
		// where the startup file and syscalls.c are written.
		String project = read(sw.resolve("Demo/.project"));
		assertTrue(project.contains("PARENT-1-PROJECT_LOC/startup_stm32f407xx.s") && project.contains("PARENT-1-PROJECT_LOC/syscalls.c"));

		// TrueSTUDIO, read back by its parser
		Path ts = root.resolve("TrueSTUDIO/Demo");
		TrueStudioParser tsParser = new TrueStudioParser(ts.resolve(".cproject").toString(), result);
		// TrueSTUDIO names the device without the package suffix (STM32F407VG, not STM32F407VGTx).
		// Its linker script, launch file and hardware prefs use that shorter name.
		assertEquals(Map.of("Demo", "STM32F407VG"), tsParser.getDeviceType());
		assertEquals(v("USE_HAL_DRIVER", "STM32F407xx"), tsParser.getCDefines().get("Demo"));
		assertEquals("6", tsParser.getOptimization().get("Demo"));
		assertTrue(read(ts.resolve("STM32F407VG_FLASH.ld")).contains("RAM (xrw)      : ORIGIN = 0x20000000, LENGTH = 128K"));
		assertTrue(read(ts.resolve("Demo.elf.launch")).contains("value=\"STM32F407VG\""));
		assertTrue(read(ts.resolve(".settings/com.atollic.truestudio.debug.hardware_device.prefs")).contains("MCU=STM32F407VG"));

		// Makefile, in the project folder itself
		String makefile = read(root.resolve("Makefile"));
		assertEquals("Demo", variable(makefile, "TARGET"));
		assertEquals("../Src/main.c", variable(makefile, "C_SOURCES"));
		assertEquals("startup_stm32f407xx.s", variable(makefile, "ASM_SOURCES"));
		assertEquals("-DUSE_HAL_DRIVER -DSTM32F407xx", variable(makefile, "C_DEFS"));
		// CPU, FPU and FLOAT_ABI are three separate variables, joined here with spaces to compare
		// them as one command-line fragment.
		assertEquals("-mcpu=cortex-m4 -mfpu=fpv4-sp-d16 -mfloat-abi=hard",
				variable(makefile, "CPU") + " " + variable(makefile, "FPU") + " " + variable(makefile, "FLOAT_ABI"));
		assertEquals("STM32F407VGTx_FLASH.ld", variable(makefile, "LDSCRIPT"));
		assertTrue(new File(root.resolve("STM32F407VGTx_FLASH.ld").toString()).isFile());
	}

	@Test
	void updateProject() throws Exception {
		String source = scratch("SW4STM32,Makefile");
		new Convertor().generate(source);
		Path makefile = root.resolve("Makefile");
		// a define added by hand is kept
		Files.write(makefile, read(makefile).replace("C_DEFS = \\\n", "C_DEFS = \\\n-DBY_HAND \\\n").getBytes(StandardCharsets.UTF_8));
		write(root.resolve("Src/extra.c"), "\n");
		Path scratch = Paths.get(source);
		// The description swaps USE_HAL_DRIVER for NEW_DEFINE and also lists USE_HAL_DRIVER to
		// remove. The third replace closes main.c's file element and opens a new one, so extra.c
		// becomes a sibling file entry.
		Files.write(scratch, read(scratch)
				.replace("<define>USE_HAL_DRIVER</define>", "<define>NEW_DEFINE</define>")
				.replace("</Cincludes>", "</Cincludes>\n<definestoremove><Cdefines><define>USE_HAL_DRIVER</define></Cdefines></definestoremove>")
				.replace("<name>../Src/main.c</name>", "<name>../Src/main.c</name>\n</file>\n<file>\n<name>../Src/extra.c</name>")
				.getBytes(StandardCharsets.UTF_8));

		Convertor convertor = new Convertor();
		convertor.updateProject(source);
		assertEquals("sOk", convertor.getResult().getConvertStatus());

		SysWbParser swParser = new SysWbParser(root.resolve("SW4STM32/Demo/.cproject").toString(), new Result());
		// The removed define is gone and the new one comes after the kept STM32F407xx.
		assertEquals(v("STM32F407xx", "NEW_DEFINE"), swParser.getCDefines().get("Demo"));
		IGroup user = group(group(swParser.getGroups(), "Application").getSubGroups(), "User");
		assertEquals("../Src/extra.c", file(user, "extra.c").getPath());
		String updated = read(makefile);
		// The hand define stays first, the removed define is dropped and the new define is
		// appended.
		assertEquals("-DBY_HAND -DSTM32F407xx -DNEW_DEFINE", variable(updated, "C_DEFS"));
		assertEquals("../Src/main.c ../Src/extra.c", variable(updated, "C_SOURCES"));
	}

	@Test
	void updateInNamedFolder() throws Exception {
		String source = scratch("Makefile");
		new Convertor().generate(source, "Out");
		Path scratch = Paths.get(source);
		// Unlike updateProject() above, this edit lists nothing to remove. The expected C_DEFS
		// therefore keeps -DUSE_HAL_DRIVER and only appends -DNEW_DEFINE.
		Files.write(scratch, read(scratch).replace("USE_HAL_DRIVER", "NEW_DEFINE").getBytes(StandardCharsets.UTF_8));
		// The update must name the same folder, "Out", that generate wrote into, so it finds and
		// rewrites Out/Makefile.
		new Convertor().updateProject(source, "Out");
		assertEquals("-DUSE_HAL_DRIVER -DSTM32F407xx -DNEW_DEFINE", variable(read(root.resolve("Out/Makefile")), "C_DEFS"));
	}

	@Test
	void sourceEntriesWithTwoConfigurations() throws Exception {
		// the project files go to the project folder itself, the startup files to its "startup" folder
		Path scratch = Paths.get(scratch("TrueSTUDIO,Makefile"));
		String description = read(scratch);
		// The +9 is the length of "</config>", so the cut ends after the closing tag. The copy,
		// renamed "Second", is added before "</configs>".
		String config = description.substring(description.indexOf("<config>"), description.indexOf("</config>") + 9);
		Files.write(scratch, description.replace("</configs>", config.replace("<name>Demo</name>", "<name>Second</name>") + "</configs>")
				.replace("</Project>", "<sourceEntries><sourceEntry><name>Src</name></sourceEntry></sourceEntries></Project>")
				.getBytes(StandardCharsets.UTF_8));
		Convertor convertor = new Convertor();
		convertor.generate(scratch.toString());
		assertEquals("sOk", convertor.getResult().getConvertStatus());
		assertTrue(read(root.resolve(".cproject")).contains("<entry flags=\"VALUE_WORKSPACE_PATH|RESOLVED\" kind=\"sourcePath\" name=\"Src\"/>"));
		// The startup file goes one level down, into startup. Nothing is nested a second time
		// inside startup, and the Makefile does not go there either.
		assertTrue(new File(root.resolve("startup/startup_stm32f407xx.s").toString()).isFile());
		assertTrue(new File(root.resolve("Makefile").toString()).isFile());
		assertFalse(new File(root.resolve("startup/startup").toString()).exists());
		assertFalse(new File(root.resolve("startup/Makefile").toString()).exists());
	}

	@Test
	void cubeIdeWithoutServicesJar() throws Exception {
		String source = scratch("SW4STM32");
		Convertor convertor = new Convertor();
		// without the library the generator's own result comes back, with the error (once)
		assertEquals("sError", convertor.convert(source, "STM32CubeIDE"));
		assertEquals(1, convertor.getResult().getErrors().size());
	}

	@Test
	void customDeviceDatabase() throws Exception {
		String source = scratch("SW4STM32");
		// an STM32F4 database whose device has 192K of RAM, and a file of no known family
		Path db = root.resolve("db");
		// The copied STM32F4 database has its 128K RAM at 0x20000000 widened to 192K.
		write(db.resolve("STM32F4.db"), new String(getClass().getResourceAsStream("/devices/STM32F4.db").readAllBytes(),
				StandardCharsets.UTF_8).replace("start=\"0x20000000\" size=\"128\"", "start=\"0x20000000\" size=\"192\""));
		write(db.resolve("STM32X9.db"), "<family/>");
		Convertor convertor = new Convertor();
		// Several database files are given as one ';'-separated list. After the call, the getter
		// reports a single stm32boards.db inside a projectgenerator_tmp_stm32boards folder. The
		// 192K in the generated linker script shows that the edited file's data is used.
		convertor.setDeviceDataBase(db.resolve("STM32F4.db") + ";" + db.resolve("STM32X9.db"));
		assertTrue(convertor.getDeviceDataBase().endsWith("projectgenerator_tmp_stm32boards" + File.separator + "stm32boards.db"));
		assertEquals("sOk", convertor.convert(source, "SW4STM32"));
		assertTrue(read(root.resolve("SW4STM32/Demo/STM32F407VGTx_FLASH.ld")).contains("RAM (xrw)      : ORIGIN = 0x20000000, LENGTH = 192K"));
	}

	@Test
	void templateOverrideFromDataPath() throws Exception {
		String source = scratch("Makefile");
		Path data = root.resolve("data");
		// A templates/Makefile.tpl under the data path replaces the Makefile layout.
		write(data.resolve("templates/Makefile.tpl"), "# site Makefile\nTARGET =\nC_SOURCES =\n");
		Convertor convertor = new Convertor();
		convertor.setDataPath(data.toString());
		assertEquals("sOk", convertor.convert(source, "Makefile"));
		// The output is the site template with only its TARGET and C_SOURCES lines filled in. Each
		// source goes on its own continuation line, and nothing is added beyond what the template
		// names.
		assertEquals("# site Makefile\nTARGET = Demo\nC_SOURCES = \\\n../Src/main.c\n", read(root.resolve("Makefile")));
	}
}
