/*
 * Tests the software pack panel with the sample pack repository under src/test/resources/packs,
 * which the preferences point to for the whole class and restore afterwards. Each test loads a
 * project through script commands, builds a SwPackPanel with a null argument and reads its
 * CheckSwPackMode rows, ticking them by clicks run on the Swing event thread. The results are then
 * checked in a saved .ioc, in generated code, through SwPackManager and ThirdPartySw, or in the
 * CtxDoc tooltips and documents. Because the preference is a persistent setting, restore writes
 * either the earlier value or the default repository back.
 */
package com.st.microxplorer.peripheralpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.ctxdoc.CtxDoc;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.UpdaterPlugin;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample pack Acme.Blinky of src/test/resources/packs in a project: its rows, ticks, save,
 * migration and tooltips.
 */
class SwPackPanelTest {

	/**
	 * Repository preference found before the tests, or null when none was set.
	 */
	private static String repository;

	@BeforeAll
	static void repository() {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		// Read before being overwritten, so restore can put it back.
		repository = prefs.readString(UpdaterPlugin.REPOSITORY_KEY, null);
		prefs.writeString(UpdaterPlugin.REPOSITORY_KEY, new File("src/test/resources/packs").getAbsolutePath());
	}

	@AfterAll
	static void restore() {
		// When no value existed before, the default repository is written rather than the key
		// being left pointing at the test folder.
		ToolPreferences.getPreferencesAccessor().writeString(UpdaterPlugin.REPOSITORY_KEY,
				repository == null ? UpdaterPlugin.DEFAULT_REPOSITORY : repository);
	}

	private static void run(Path dir, String... commands) throws Exception {
		Path script = Files.write(dir.resolve("script.txt"), List.of(commands));
		// Same script runner as ProjectFactoryTest, kept private to this package.
		STM32CubeMX.main(new String[] { "-d", "db", "-s", script.toString() });
	}

	private static List<CheckSwPackMode> components(SwPackPanel panel) {
		// Only direct children of the panel that are CheckSwPackMode rows, in component order.
		List<CheckSwPackMode> rows = new ArrayList<CheckSwPackMode>();
		for (Component c : panel.getComponents()) {
			if (c instanceof CheckSwPackMode)
				rows.add((CheckSwPackMode) c);
		}
		return rows;
	}

	@Test
	void loadedTicksShownAndSecondTickSaved(@TempDir Path dir) throws Exception {
		run(dir, "load STM32F407VGTx");
		// The panel is built before the project load, so the checks show it updating its rows
		// after the load.
		SwPackPanel panel = new SwPackPanel(null);
		run(dir, "config load src/test/resources/ioc/pack_f4.ioc");
		// the rows follow the loaded project
		List<CheckSwPackMode> rows = components(panel);
		assertEquals(2, rows.size());
		assertEquals("Utility Led", rows.get(0).getCheckMode().getText());
		assertTrue(rows.get(0).isChecked());
		assertEquals("Utility Button", rows.get(1).getCheckMode().getText());
		assertFalse(rows.get(1).isChecked());

		// The click runs on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> rows.get(1).getCheckMode().doClick());
		// An empty task on the event thread waits until anything queued by the click has run
		// before the save.
		SwingUtilities.invokeAndWait(() -> { });
		Path ioc = dir.resolve("saved.ioc");
		run(dir, "config save " + ioc);
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(ioc.toFile())) {
			saved.load(in);
		}
		assertEquals("Acme.Blinky.1.0.0", saved.getProperty("Mcu.IP1"));
		// "UtilityJjLed" is the mode key the save writes; it is used here as it stands.
		assertEquals("true", saved.getProperty("Acme.Blinky.1.0.0.UtilityJjLed_Checked"));
		assertEquals("true", saved.getProperty("Acme.Blinky.1.0.0.UtilityJjButton_Checked"));

		// loaded back: both ticks
		run(dir, "config load " + ioc);
		assertEquals(2, components(panel).size());
		for (CheckSwPackMode row : components(panel))
			assertTrue(row.isChecked(), row.getModeName());
	}

	@Test
	void generatedCodeHasTickedComponents(@TempDir Path dir) throws Exception {
		run(dir, "config load src/test/resources/ioc/pack_f4.ioc");
		CheckSwPackMode button = components(new SwPackPanel(null)).get(1);
		SwingUtilities.invokeAndWait(() -> button.getCheckMode().doClick());
		SwingUtilities.invokeAndWait(() -> { });
		// The output and database paths end with "/" because they are joined as strings.
		CodeGenerator.generateCode(dir.resolve("Demo") + "/", "db/", "db/");

		String rte = Files.readString(dir.resolve("Demo/Inc/RTE_Components.h"));
		// Both defines appear because Led is ticked in pack_f4.ioc and Button was just ticked.
		assertTrue(rte.contains("#define RTE_BLINKY_LED\n") && rte.contains("#define RTE_BLINKY_BUTTON\n"), rte);
		Path pack = Path.of("src/test/resources/packs/Packs/Acme/Blinky/1.0.0");
		for (String app : List.of("app_led.c", "app_button.c"))
			assertEquals(Files.readString(pack.resolve("App/" + app)), Files.readString(dir.resolve("Demo/Src/" + app)));
		// the component files the project takes from the pack
		String files = ThirdPartySw.getListOfAllThirdPartyComponent().get("Acme.Blinky.1.0.0").toString();
		assertTrue(files.contains("Utility:Led=[Src/led.c]") && files.contains("Utility:Button=[Src/button.c]"), files);
		// include folders of the headers: Inc/ and the pack's root
		assertTrue(files.contains("include={Utility:Led=[Inc/, ]"), files);
	}

	@Test
	void secondGenerationKeepsDefinesOnceAndCopiesTickedFiles(@TempDir Path dir) throws Exception {
		// Led ticked, Button not
		Path out = dir.resolve("Gen");
		// Code is generated twice into the same folder to check that the second run neither
		// repeats defines nor copies unticked files.
		run(dir, "config load src/test/resources/ioc/pack_f4.ioc", "generate code " + out, "generate code " + out);
		String rte = Files.readString(out.resolve("Inc/RTE_Components.h"));
		// split with -1 keeps trailing empty pieces, so the number of pieces minus one counts the
		// occurrences: one define gives two pieces, hence 1.
		assertEquals(1, rte.split("#define RTE_BLINKY_LED\n", -1).length - 1, rte);
		assertFalse(rte.contains("RTE_BLINKY_BUTTON"), rte);
		Path pack = out.resolve("Middlewares/Third_Party/Blinky");
		assertTrue(Files.isRegularFile(pack.resolve("Src/led.c")) && Files.isRegularFile(pack.resolve("Inc/led.h")));
		assertFalse(Files.exists(pack.resolve("Src/button.c")));
		assertTrue(CodeGenerator.getListOfGeneratedFiles().get("sources").contains(pack.resolve("Src/led.c").toString()));
	}

	@Test
	void packAddedFromManagerShowsItsComponents(@TempDir Path dir) throws Exception {
		run(dir, "load STM32F407VGTx");
		SwPackPanel panel = new SwPackPanel(null);
		assertTrue(components(panel).isEmpty());
		// The repository holds two versions of the same pack.
		assertEquals(List.of("Acme.Blinky.1.0.0", "Acme.Blinky.1.1.0"), SwPackManager.getRepositoryPacks());
		// addPack returns null on success and a message otherwise, as the refusal in the migration
		// test shows.
		assertNull(SwPackManager.addPack("Acme.Blinky.1.0.0"));
		List<CheckSwPackMode> rows = components(panel);
		assertEquals(2, rows.size());
		// Rows of a newly added pack start unticked.
		assertFalse(rows.get(0).isChecked() || rows.get(1).isChecked());
		assertEquals("Blinks a LED and reads a button", MxSystem.getMxMcu().getThirdParties().get(0).getDescription());
	}

	@Test
	void missingPackReported(@TempDir Path dir) throws Exception {
		Path ioc = dir.resolve("missing.ioc");
		// Renamed to a version the repository lacks, so the load reports it missing and adds no
		// third-party entry.
		Files.writeString(ioc, Files.readString(Path.of("src/test/resources/ioc/pack_f4.ioc")).replace("Acme.Blinky.1.0.0", "Acme.Blinky.9.0.0"));
		run(dir, "config load " + ioc);
		assertEquals(List.of("Acme.Blinky.9.0.0"), MxSystem.getMxMcu().getMissingSwPack());
		assertTrue(MxSystem.getMxMcu().getThirdParties().isEmpty());
	}

	@Test
	void migrationToNewerVersionKeepsSelection(@TempDir Path dir) throws Exception {
		run(dir, "config load src/test/resources/ioc/pack_f4.ioc");
		Mcu mcu = MxSystem.getMxMcu();
		ThirdPartySw old = mcu.getThirdParties().get(0);
		assertTrue(old.isMigrable());
		// 1.1.0 is the only newer version in the repository.
		assertEquals(List.of("1.1.0"), old.getPackMigrationList());
		assertEquals("Acme.Blinky.1.0.0 is in the project already", SwPackManager.addPack("Acme.Blinky.1.0.0"));

		// Adding the newer version replaces the old one rather than adding a second entry, and
		// keeps Led ticked and Button unticked.
		assertNull(SwPackManager.addPack("Acme.Blinky.1.1.0"));
		assertEquals(1, mcu.getThirdParties().size());
		ThirdPartySw sw = mcu.getThirdParties().get(0);
		assertEquals("Acme.Blinky.1.1.0", sw.getName());
		assertTrue(sw.isChecked("UtilityJjLed"));
		assertFalse(sw.isChecked("UtilityJjButton"));
		assertEquals("UtilityJjLed", sw.getMode("UtilityJjLed").getCurrentSubmode().getName());
		assertNull(sw.getMode("UtilityJjButton").getCurrentSubmode());

		// saved and loaded back, with the migrated values (LED_LABEL is empty)
		run(dir, "config save " + dir.resolve("migrated.ioc"), "config load " + dir.resolve("migrated.ioc"));
		assertEquals(0, mcu.getErrorCode());
		assertTrue(mcu.getThirdParties().get(0).isChecked("UtilityJjLed"));
		assertEquals("", mcu.getThirdParties().get(0).getParameterValue("LED_LABEL"));
	}

	@Test
	void componentWithoutSeverityNotShownInPreviousColour(@TempDir Path dir) throws Exception {
		// the LED mode with two components: the first of major severity, the second with none
		Path ioc = dir.resolve("severity.ioc");
		// The size goes from 1 to 2, and index 0 gets a major severity while index 1 gets no
		// severity; the key "sevirity" is used as it stands.
		Files.writeString(ioc, Files.readString(Path.of("src/test/resources/ioc/pack_f4.ioc")).replace(
				"UtilityJjLed_size=1\n", "UtilityJjLed_size=2\nAcme.Blinky.1.0.0.UtilityJjLed.sevirity0=major\n"
						+ "Acme.Blinky.1.0.0.UtilityJjLed.diagnostic0=Needs a timer\n"
						+ "Acme.Blinky.1.0.0.UtilityJjLed.component1=Utility\nAcme.Blinky.1.0.0.UtilityJjLed.group1=Blink\n"));
		run(dir, "config load " + ioc);
		CheckSwPackMode led = components(new SwPackPanel(null)).get(0);
		String text = new CtxDoc(led).getToolTipText(led);
		// The first component, with major severity, is shown in red; the second must not take that
		// colour.
		assertTrue(text.contains("group: <FONT color=red>LED</FONT>"), text);
		assertTrue(text.contains("group: BLINK</FONT>"), text);
	}

	@Test
	void componentTooltipAndDocuments(@TempDir Path dir) throws Exception {
		// Skipped where no display exists, since a MicroXplorer window is built.
		assumeFalse(GraphicsEnvironment.isHeadless());
		run(dir, "config load src/test/resources/ioc/pack_f4.ioc");
		// The main window is built on the event thread before the tooltip is read.
		SwingUtilities.invokeAndWait(() -> new MicroXplorer());
		CheckSwPackMode led = components(new SwPackPanel(null)).get(0);
		String text = new CtxDoc(led).getToolTipText(led);
		assertTrue(text.contains("Software component for Class : Utility using components(s)<br>group : Led"), text);
		assertTrue(text.contains("description : Blinks the board LED"), text);
		String packs = new File("src/test/resources/packs/Packs/Acme/Blinky/1.0.0/").getAbsolutePath();
		// The key order is checked too, not only the set of keys.
		assertEquals(List.of("License", "SW Pack documentation"), new ArrayList<String>(led.getCtxDoc(led).keySet()));
		assertEquals(packs + "/License.txt", led.getCtxDoc(led).get("License").getURL());
		assertTrue(text.contains("txt#" + packs + "/Doc/Blinky.txt#"), text);
	}
}
