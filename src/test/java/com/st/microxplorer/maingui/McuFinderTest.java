/*
 * Exercises the MCU and board selectors that STM32CubeMX.main builds when run with a script, each
 * test on its own copy of the repository's db folder. start points ProjectFactory at that copy and
 * resets DbMcus and DbBoards before launching, so data loaded by an earlier test is not reused,
 * and resetSettings clears the updater and data URL preferences after each test. The selectors are
 * driven either by typed commands through run, which captures what they print, or by synthetic
 * mouse events and control calls on the event thread, each followed by an empty invokeAndWait so
 * queued work has run. Results are read back from the static STM32CubeMX.mcuSelector and
 * boardSelector, and the row counts asserted depend on the MCUs and boards of the copied database.
 */
package com.st.microxplorer.maingui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.st.components.swing.ToolPreferences;
import com.st.components.swing.AutocompleteComboBox;
import com.st.components.util.Searchable;
import com.st.microxplorer.mcufinder.gui.McuFinderCommitmentDialog;
import com.st.microxplorer.mcufinder.gui.mcuselector.GFXFilterSlider;
import com.st.microxplorer.mcufinder.gui.mcuselector.GraphicSummaryPanel;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuFilterCheckboxGFX;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuSearchesSaveLoad;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.RangeSlider;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuFilterSlider;
import com.st.microxplorer.mcufinder.gui.selector.FilterCheckList;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.ProjectFactory;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSliderUI;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MCU and board selectors as the start builds them for a script (-s), driven by their typed commands
 * and controls, on a copy of the database folder
 */
class McuFinderTest {

	/**
	 * JUnit gives each test a new temporary folder, so each copy of the database starts unchanged.
	 */
	@TempDir
	Path dir;

	/**
	 * Set by copyDatabase before each test.
	 */
	Path db;

	/**
	 * The preferences accessor is shared by the whole process, which is why resetSettings rewrites
	 * the keys tests change.
	 */
	ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();

	@BeforeEach
	void copyDatabase() throws Exception {
		db = dir.resolve("db");
		FileUtils.copyDirectory(new File("db"), db.toFile());
	}

	/**
	 * Preferences outlive a test, so the repository, refresh type and data URL written by some
	 * tests are put back here.
	 */
	@AfterEach
	void resetSettings() {
		// The repository points at a folder that is never created, so no plugin jar from
		// filterOfAPluginJarNarrowsTheMcus is picked up later.
		prefs.writeString("updater.repository", dir.resolve("none").toString());
		// Undoes the refresh settings refreshAtStartBringsTheServedData writes before its start.
		prefs.writeString("updater.refreshType", "0");
		prefs.writeString(WebUtils.DATA_URL_KEY, "");
	}

	// the start with a script, which builds the selectors (on the MCUs and boards of this database, whatever an
	// earlier test loaded)
	void start() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		// Both database paths are set to the copy before main, together with the manager resets,
		// so the selectors load this test's files.
		ProjectFactory.setDataBasePath(db.toString(), true);
		ProjectFactory.setUpdatableDataBasePath(db.toString(), true);
		DbMcus.resetDbManager();
		DbBoards.resetDbManager();
		// The script holds only selector reset, which leaves the selectors in their default state
		// once built.
		Path script = Files.writeString(dir.resolve("script.txt"), "selector reset\n");
		STM32CubeMX.main(new String[] { "-d", db.toString(), "-s", script.toString() });
	}

	// runs a typed command on the event thread, then what it queued; returns what it printed
	static String run(String command) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// System.out is swapped so that what the command prints can be returned; finally restores
		// it even if invokeAndWait throws.
		System.setOut(new PrintStream(out, true));
		boolean[] ok = new boolean[1];
		try {
			// runCommand returns false on a failing command; the flag is asserted below with the
			// printed output as the message.
			SwingUtilities.invokeAndWait(() -> ok[0] = CommandLineManager.runCommand(command));
			// The empty task lets whatever the command queued, such as a table refresh, run before
			// the output is read.
			SwingUtilities.invokeAndWait(() -> {
			});
		} finally {
			System.setOut(stdout);
		}
		assertTrue(ok[0], command + ": " + out);
		// Trimmed so callers can compare against a single line without its line break.
		return out.toString().trim();
	}

	static int rows() {
		return STM32CubeMX.mcuSelector.getResultTable().getRowCount();
	}

	static List<Object> partNumbers() {
		List<Object> partNumbers = new ArrayList<Object>();
		// Column 1 of the result table holds the part number, e.g. STM32F429ZI.
		for (int i = 0; i < rows(); i++) {
			partNumbers.add(STM32CubeMX.mcuSelector.getResultTable().getValueAt(i, 1));
		}
		return partNumbers;
	}

	/**
	 * The unchecked cast follows the isInstance check on the same component.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first with each component before its children, so indices such as get(3) rely on
		// the order controls are added to the panel.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add((T) c);
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Returns the first match in find's order; a missing name fails the test with the type and
	 * name instead of a null.
	 */
	static <T extends Component> T find(Container root, Class<T> type, String name) {
		for (T c : find(root, type)) {
			if (name.equals(c.getName())) {
				return c;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + name);
	}

	// a click on the item of a check list
	static void click(FilterCheckList list, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The list is sized to its preferred size so getCellBounds gives real cells even when
			// the panel was never laid out.
			list.setSize(list.getPreferredSize());
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (list.getModel().getElementAt(i).toString().equals(item)) {
					Rectangle cell = list.getCellBounds(i, i);
					// Each item with that text gets a single left click at a point inside its
					// cell.
					list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1,
							false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	@Test
	void selectorCommandsSetTheFiltersAndTheResults() throws Exception {
		start();
		// Six MCUs make up the copied database with no filter set.
		assertEquals(6, rows());
		assertEquals("Available filter values for family : [STM32F0, STM32F4, STM32F7]", run("selector list families"));
		run("selector set family STM32F4");
		assertEquals(3, rows());
		assertEquals("Filter values for family : [STM32F4]", run("selector get family"));
		assertEquals("Available filter values for package : [LQFP100, LQFP144, TFBGA216]", run("selector list packages"));
		// Values are separated by commas; the two packages leave two of the three STM32F4 parts.
		run("selector set package LQFP100,LQFP144");
		assertEquals(2, rows());
		// Unsetting the family keeps the package filter, and the two LQFP parts are still both
		// shown.
		run("selector unset family STM32F4");
		assertEquals(2, rows());
		// An unknown value is reported in the output while the command itself still succeeds, as
		// run asserts.
		assertEquals("Filter value not found for package : QFN99", run("selector unset package QFN99"));
		run("selector reset");
		assertEquals(6, rows());
		// Quotes keep a value with a space as one argument.
		run("selector set core \"Arm Cortex-M0\"");
		assertEquals("Filter values for core : [Arm Cortex-M0]", run("selector get core"));
		assertEquals(2, rows());
		run("selector reset");
		run("selector set io min 100");
		assertEquals(3, rows());
		run("selector search F46");
		assertEquals(1, rows());
		run("selector reset");
		// a price typed as its label shows it, in dollars with decimals
		McuFilterSlider price = find(STM32CubeMX.mcuSelector.getFilterPanel(), McuFilterSlider.class).get(0);
		SwingUtilities.invokeAndWait(() -> assertTrue(price.setFilterSlider(false, "10.5")));
		assertEquals(3, rows());
		run("selector reset");
		// The argument is a zero-based row, so 1 selects the second row.
		run("selector click 1");
		MultiScanPanel panel = STM32CubeMX.mcuSelector;
		assertEquals(1, panel.getResultTable().getSelectedRow());
		assertEquals("STM32F030R8Tx", panel.getSelectedName());
		// With six rows, row 6 does not exist and the command fails; runCommand is called directly
		// because run would assert success.
		assertTrue(!CommandLineManager.runCommand("selector click 6"));
		StringWriter listed = new StringWriter();
		// A plain %m%n layout on DbMcus's logger captures each logged line alone; the appender is
		// removed right after so other tests do not write to it.
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), listed);
		Logger.getLogger(DbMcus.class).addAppender(appender);
		run("list unsupported mcus");
		Logger.getLogger(DbMcus.class).removeAppender(appender);
		assertEquals("STM32F429ZITx LQFP144\nSTM32F469NIHx TFBGA216\nSTM32F746NGHx TFBGA216\n", listed.toString());
	}

	@Test
	void checkListSliderAndSearchNarrowTheTable() throws Exception {
		start();
		Container filters = STM32CubeMX.mcuSelector.getFilterPanel();
		// Clicking the same item twice selects and then clears the series.
		FilterCheckList series = find(filters, FilterCheckList.class, "Series");
		click(series, "STM32F7");
		assertEquals(1, rows());
		assertEquals("Filter values for family : [STM32F7]", run("selector get family"));
		click(series, "STM32F7");
		assertEquals(6, rows());

		// sliders: price, IO, EEPROM, flash, RAM, frequency
		RangeSlider flash = find(filters, McuFilterSlider.class).get(3);
		SwingUtilities.invokeAndWait(() -> flash.setLowerValue(1024));
		assertEquals(4, rows());

		JTextComponent search = find(filters, JTextComponent.class).get(0);
		// The search runs from events queued by setText, hence the empty task before counting
		// rows.
		SwingUtilities.invokeAndWait(() -> search.setText("F4"));
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(3, rows());
	}

	// a drag of the mouse on a slider, from x to toX
	static void drag(Component slider, int x, int toX) throws Exception {
		// Halfway down the slider is a y on the track whatever its height.
		int y = slider.getHeight() / 2;
		SwingUtilities.invokeAndWait(() -> {
			// Press, drag and release form one drag gesture; only the press carries the start x,
			// which picks the thumb.
			slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1,
					false, MouseEvent.BUTTON1));
			slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, toX, y, 0,
					false, MouseEvent.BUTTON1));
			slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, 0, 0, toX, y, 1, false,
					MouseEvent.BUTTON1));
		});
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	void lowerThumbDraggedOntoTheUpperOneComesBack() throws Exception {
		start();
		RangeSlider flash = find(STM32CubeMX.mcuSelector.getFilterPanel(), McuFilterSlider.class).get(3);
		// The slider is sized by hand because it is never laid out, and its width sets the track
		// the UI maps x positions on.
		SwingUtilities.invokeAndWait(() -> flash.setSize(300, flash.getPreferredSize().height));
		// where the track starts and ends: the x of the minimum and of the maximum
		int[] x = new int[2];
		SwingUtilities.invokeAndWait(() -> {
			BasicSliderUI ui = (BasicSliderUI) flash.getUI();
			// Moving right while the next x still maps to the minimum leaves x[0] at the last x of
			// the minimum; the second loop does the same from the right for the maximum.
			while (ui.valueForXPosition(x[0] + 1) == flash.getMinimum()) {
				x[0]++;
			}
			x[1] = flash.getWidth();
			while (ui.valueForXPosition(x[1] - 1) == flash.getMaximum()) {
				x[1]--;
			}
		});
		// The lower thumb dragged onto the upper one ends at the maximum, leaving only the two
		// parts with the largest flash.
		drag(flash, x[0], x[1]);
		assertEquals(flash.getMaximum(), flash.getValue());
		assertEquals(List.of("STM32F429ZI", "STM32F469NI"), partNumbers());
		// From the maximum the thumb picked is still the lower one: it goes back to the minimum
		// while the upper value stays at the maximum, showing all six rows again.
		drag(flash, x[1], x[0]);
		assertEquals(flash.getMinimum(), flash.getValue());
		assertEquals(flash.getMaximum(), flash.getUpperValue());
		assertEquals(6, rows());
	}

	@Test
	void startProjectButtonOfAShippedBoardLoadsItsProject() throws Exception {
		start();
		// Row 0 of the board selector is selected first, which enables Start Project.
		run("boardselector click 0");
		AbstractButton startProject = find(STM32CubeMX.boardSelector, AbstractButton.class, "Start Project");
		assertTrue(startProject.isEnabled());
		SwingUtilities.invokeAndWait(startProject::doClick);
		// The board's project sets the board, its MCU and its pin labels and signals, checked here
		// on PA5 and PA2.
		assertEquals("NUCLEO-F030R8", MxSystem.getMxBoard().getBoardName());
		assertEquals("STM32F030R8Tx", MxSystem.getMxMcu().getUserName());
		assertEquals("LD2_GREEN", MxSystem.getMxMcu().getPin("PA5").getPinLabel());
		assertEquals("USART2_TX", MxSystem.getMxMcu().getPin("PA2").getCurrentSignal().getName());
	}

	@Test
	void excelFileHoldsTheShownRowsAndFilters() throws Exception {
		start();
		run("selector set family STM32F4");
		File file = dir.resolve("mcus.xlsx").toFile();
		AbstractButton export = find(STM32CubeMX.mcuSelector, AbstractButton.class, "Export");
		// invokeLater because Export opens a modal chooser that this thread must answer.
		SwingUtilities.invokeLater(export::doClick);
		JFileChooser chooser = null;
		// Polls every 100 ms, up to 100 times, for a showing window holding a file chooser.
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !find(window, JFileChooser.class).isEmpty()) {
					chooser = find(window, JFileChooser.class).get(0);
				}
			}
		}
		// Copied to a final variable so the lambda can use it.
		JFileChooser fileChooser = chooser;
		SwingUtilities.invokeAndWait(() -> {
			fileChooser.setSelectedFile(file);
			fileChooser.approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> {
		});

		try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
			Sheet results = workbook.getSheet("Results");
			// Row 2 is the header and the part rows follow from row 3; getLastRowNum is
			// zero-based, so 2 + 3 means three part rows.
			assertEquals("Part No", results.getRow(2).getCell(0).getStringCellValue());
			assertEquals(2 + 3, results.getLastRowNum());
			// The sheet keeps the table's row order: each part number matches column 1 of the same
			// table row.
			for (int i = 0; i < 3; i++) {
				assertEquals(STM32CubeMX.mcuSelector.getResultTable().getValueAt(i, 1),
						results.getRow(3 + i).getCell(0).getStringCellValue());
			}
			Sheet filters = workbook.getSheet("Filters");
			// The Filters sheet names the Series filter with its value on row 1.
			assertEquals("Series", filters.getRow(1).getCell(0).getStringCellValue());
			assertEquals("STM32F4", filters.getRow(1).getCell(1).getStringCellValue());
		}
	}

	@Test
	void boardSelectorListsFiltersAndShowsTheBoardDocuments() throws Exception {
		start();
		MultiScanPanel boards = STM32CubeMX.boardSelector;
		// The copied database has two boards; the Nucleo type leaves one.
		assertEquals(2, boards.getResultTable().getRowCount());
		click(find(boards.getFilterPanel(), FilterCheckList.class, "Type"), "Nucleo");
		assertEquals(1, boards.getResultTable().getRowCount());
		run("boardselector click 0");
		assertEquals("NUCLEO-F030R8", boards.getSelectedName());
		String details = find(boards.getDetailPanel(), JLabel.class).get(0).getText();
		assertTrue(details.contains("UM1724 User Manual"), details);
	}

	@Test
	void refreshAtStartBringsTheServedData() throws Exception {
		Path served = Files.createDirectories(dir.resolve("served"));
		// Only the two board files and a changed mcus.json are served.
		for (String name : new String[] { "boards.json", "boardsDocs.json" }) {
			Files.copy(db.resolve("mcu").resolve(name), served.resolve(name));
		}
		Files.writeString(served.resolve("mcus.json"), Files.readString(db.resolve("mcu/mcus.json"))
				.replace("\"package\": \"TSSOP20\",\n \"flash\": 16", "\"package\": \"TSSOP20\",\n \"flash\": 32"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = served.resolve(exchange.getRequestURI().getPath().substring(1)).toFile();
			// A missing path answers 404; an existing file or folder answers 200, and an empty
			// body is sent with length -1, which HttpExchange treats as no body.
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() || file.isDirectory() ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			prefs.writeString(WebUtils.DATA_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
			// These preferences are written before start so that the start reads them and
			// refreshes from the server.
			prefs.writeString("updater.refreshType", "1");
			prefs.writeString("updater.refreshDate", "0");
			start();
		} finally {
			// The server stops as soon as start returns, so the checks below hold only if the
			// download ran during start.
			server.stop(0);
		}
		assertEquals(1, WebUtils.getProxyStatus());
		run("selector search F030F4");
		// Column 7 shows flash: 32 comes only from the served mcus.json, which the refresh also
		// wrote into the copied database.
		assertEquals(32, STM32CubeMX.mcuSelector.getResultTable().getValueAt(0, 7));
		assertTrue(Files.readString(db.resolve("mcu/mcus.json")).contains("\"flash\": 32"));
	}

	@Test
	void filterOfAPluginJarNarrowsTheMcus() throws Exception {
		// The folders match the class's package, so javac writes TestFilter.class next to its
		// source.
		Path sources = Files.createDirectories(dir.resolve("plugin/com/st/microxplorer/plugins/ip/testfilter"));
		Files.writeString(sources.resolve("TestFilter.java"), "package com.st.microxplorer.plugins.ip.testfilter;\n"
				+ "import com.st.microxplorer.mcufinder.db.*; import java.util.*;\n"
				+ "public class TestFilter extends ExtendedFilter {\n"
				+ " public String getName() { return \"Cortex-M4\"; }\n"
				+ " public java.awt.Component getPanel() { return new javax.swing.JLabel(\"M4 only\"); }\n"
				+ " public boolean isEnabled() { return true; }\n public void setAvailable(boolean a) {}\n"
				+ " public boolean isMatching(McuInfo mcu, Map<String, Set<Object>> m) { return mcu.getCore().endsWith(\"M4\"); }\n"
				+ " public void propertyChange(java.beans.PropertyChangeEvent e) {}\n}\n");
		// The classpath is the location that holds McuInfo, so the source compiles against
		// ExtendedFilter and McuInfo.
		String classes = new File(McuInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The system compiler returns 0 on success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes,
				sources.resolve("TestFilter.java").toString()));
		// The jar goes under the pack folder layout of the repository set below.
		Path jar = Files.createDirectories(dir.resolve("repository/Packs/Vendor/Pack/1.0.0/CubeMX/plugins/ip"))
				.resolve("testfilter.1.0.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
			String path = "com/st/microxplorer/plugins/ip/testfilter/";
			out.putNextEntry(new JarEntry(path + "TestFilter.class"));
			out.write(Files.readAllBytes(sources.resolve("TestFilter.class")));
			out.putNextEntry(new JarEntry(path + "Plugin.properties"));
			// Plugin.properties names the filter class under the key ExtendedFilter.
			out.write("ExtendedFilter=com.st.microxplorer.plugins.ip.testfilter.TestFilter\n".getBytes());
		}
		prefs.writeString("updater.repository", dir.resolve("repository").toString());
		start();
		// The filter keeps only cores ending in M4, leaving the three Cortex-M4 parts.
		assertEquals(List.of("STM32F407VG", "STM32F429ZI", "STM32F469NI"), partNumbers());
		assertTrue(run("selector list cores").endsWith("[Arm Cortex-M4]"));
	}

	@Test
	void graphicSummaryShowsTheEstimateOfTheSelectedGraphicsPart() throws Exception {
		start();
		// The first graphics checkbox narrows the table to the three graphics parts.
		SwingUtilities.invokeAndWait(() -> find(STM32CubeMX.mcuSelector.getFilterPanel(), McuFilterCheckboxGFX.class).get(0).doClick());
		assertEquals(List.of("STM32F429ZI", "STM32F469NI", "STM32F746NG"), partNumbers());
		run("selector click 1");
		GraphicSummaryPanel summary = find(STM32CubeMX.mcuSelector, GraphicSummaryPanel.class).get(0);
		List<JTextField> values = find(summary, JTextField.class);
		// The estimate fields of the second part, selected by selector click 1.
		assertEquals("5.53", values.get(0).getText());
		assertEquals("450.0", values.get(1).getText());
		// the thumb shows the part's pixel clock, within the new range
		assertEquals(134, find(summary, GFXFilterSlider.class).get(0).getValue());
	}

	@Test
	void graphicFiltersEnableWithoutAFilterOfTheSelectorFile() throws Exception {
		Path selector = db.resolve("plugins/mcufinder/mcu/GFXSelector.xml");
		// The (?s) flag lets the lazy match run across lines, removing the whole flash filter
		// element and nothing after it.
		Files.writeString(selector, Files.readString(selector).replaceAll("(?s)<Filter Name=\"flash\".*?</Filter>", ""));
		start();
		SwingUtilities.invokeAndWait(() -> find(STM32CubeMX.mcuSelector.getFilterPanel(), McuFilterCheckboxGFX.class).get(0).doClick());
		assertEquals(List.of("STM32F429ZI", "STM32F469NI", "STM32F746NG"), partNumbers());
	}

	@Test
	void longevityCommitmentOpensFromTheSelector() throws Exception {
		start();
		AbstractButton button = find(STM32CubeMX.mcuSelector, AbstractButton.class, "LongevityCommitment");
		// invokeLater because the dialog may block the event thread while it is shown.
		SwingUtilities.invokeLater(button::doClick);
		McuFinderCommitmentDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof McuFinderCommitmentDialog && window.isShowing()) {
					dialog = (McuFinderCommitmentDialog) window;
				}
			}
		}
		McuFinderCommitmentDialog shown = dialog;
		assertTrue(shown != null);
		assertTrue(find(shown, JTextPane.class).get(0).getText().contains("STM32"));
		// Hidden on the event thread so the dialog does not stay open for later tests.
		SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
	}

	@Test
	void forcedShorterItemKeepsTheCompletion() throws Exception {
		// Runs without start: the combo box is built alone with a Searchable that records each
		// search text and always answers one part.
		List<String> searched = new ArrayList<String>();
		AutocompleteComboBox[] combo = new AutocompleteComboBox[1];
		SwingUtilities.invokeAndWait(() -> combo[0] = new AutocompleteComboBox(new Searchable() {
			public Collection<String> search(String text) {
				searched.add(text);
				return List.of("STM32F407VG");
			}

			public Collection<String> get(Object item) {
				return List.of(item.toString());
			}
		}));
		JTextComponent editor = (JTextComponent) combo[0].getEditor().getEditorComponent();
		SwingUtilities.invokeAndWait(() -> editor.setText("STM32F407"));
		// The forced shorter text is set before the edit below, which must still search the text
		// typed.
		combo[0].force("F4");
		SwingUtilities.invokeAndWait(() -> editor.setText("STM32F4"));
		SwingUtilities.invokeAndWait(() -> {
		});
		// The last search must be the typed STM32F4, not the forced F4.
		assertEquals("STM32F4", searched.get(searched.size() - 1));
	}

	@Test
	void savedSearchComesBack() throws Exception {
		start();
		run("selector set family STM32F4");
		run("selector set io min 150");
		assertEquals(1, rows());
		// SaveSearch opens an option pane asking for a name, found by polling the open windows.
		AbstractButton save = find(STM32CubeMX.mcuSelector.getFilterPanel(), AbstractButton.class, "SaveSearch");
		SwingUtilities.invokeLater(save::doClick);
		Window dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !find(window, JOptionPane.class).isEmpty()) {
					dialog = window;
				}
			}
		}
		Window nameDialog = dialog;
		SwingUtilities.invokeAndWait(() -> {
			// The name is typed, then the first button of that dialog is clicked to save the
			// search.
			find(nameDialog, JTextField.class).get(0).setText("big F4");
			find(nameDialog, JButton.class).get(0).doClick();
		});
		run("selector reset");
		assertEquals(6, rows());
		// The load listener is called with the saved name as its action command, restoring both
		// filters after the reset.
		SwingUtilities.invokeAndWait(() -> McuSearchesSaveLoad.getSearchesManager().getLoadListener()
				.actionPerformed(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, "big F4")));
		assertEquals(List.of("STM32F469NI"), partNumbers());
		assertEquals("Filter values for family : [STM32F4]", run("selector get family"));
	}
}
