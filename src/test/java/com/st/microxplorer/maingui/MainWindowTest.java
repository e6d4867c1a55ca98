/*
 * Drives the main window that STM32CubeMX.main builds from only a database folder, through its
 * File menu, its selector's Start Project button and a Refresh Data download, then checks the
 * project held by MxSystem and the files written. Each test skips on a headless display, starts
 * the application, and runs an empty invokeAndWait so that the events main queued, such as
 * building the frame, have run before the frame is read. Dialogs opened from the menu are found by
 * polling the open windows in dialog, and file choosers are answered on the event thread. Every
 * test disposes the frame in a finally block, so a failed assertion does not leave a window
 * behind.
 */
package com.st.microxplorer.maingui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginManage;
import com.sun.net.httpserver.HttpServer;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window of the start without -i or -s (needs a display; skipped without one).
 */
class MainWindowTest {

	// the first component of the dialog that shows, once it is of that type
	private static <T> T dialog(Class<T> type) throws InterruptedException {
		// The loop has no bound of its own; a dialog that never shows is stopped only by the
		// @Timeout(60) of the calling test.
		while (true) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				// Only the first component of the content pane is checked, so the dialog is
				// matched only once that component is the chooser or option pane itself.
				if (w.isShowing() && w instanceof JDialog && type.isInstance(((JDialog) w).getContentPane().getComponent(0)))
					return type.cast(((JDialog) w).getContentPane().getComponent(0));
			}
		}
	}

	// clicks the menu item and picks the file in the chooser it opens; returns when the job has run
	private static void choose(MicroXplorer frame, int item, File file) throws Exception {
		// The tests pass 0 to load, 1 to save and 2 to generate; item 3 is Refresh Data.
		JMenuItem menuItem = frame.getJMenuBar().getMenu(0).getItem(item);
		// invokeLater rather than invokeAndWait: the click opens a modal chooser, and waiting for
		// it would block this thread, the only one that answers the chooser.
		SwingUtilities.invokeLater(menuItem::doClick);
		JFileChooser c = dialog(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			c.setSelectedFile(file);
			c.approveSelection();
		});
		// The empty task returns only after the events queued by the approval have run on the
		// event thread.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	@Timeout(60)
	void mainWindowLoadsSavesAndGeneratesAProject(@TempDir Path dir) throws Exception {
		// Without a display the test is skipped rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless());
		STM32CubeMX.main(new String[] { "-d", "db" });
		SwingUtilities.invokeAndWait(() -> {
		});
		MicroXplorer frame = (MicroXplorer) STM32CubeMX.getIMainFrame();
		try {
			assertTrue(frame.isShowing());
			// the pack rows reach the plugins through the main panel
			assertSame(PluginManage.getPlugin("Updater"), MicroXplorer.getIMainFrame().getMainPanel().getPlugin("Updater"));

			// Item 0 loads the project; the MCU and PA2's signal checked below come from that
			// file.
			choose(frame, 0, new File("src/test/resources/codegen/f4.ioc"));
			Mcu mcu = MxSystem.getMxMcu();
			assertEquals("STM32F407VGTx", mcu.getUserName());
			assertEquals("USART2_TX", mcu.getPin("PA2").getCurrentSignal().getName());

			// The baud rate is changed only in memory, so the saved file shows whether save writes
			// the current parameters.
			mcu.getIP("USART2").setParameterValue("BaudRate", "115200");
			Path saved = dir.resolve("saved.ioc");
			choose(frame, 1, saved.toFile());
			Properties ioc = new Properties();
			// The reader is opened as ISO-8859-1 explicitly, the encoding Properties uses for
			// .ioc-style key=value files.
			try (Reader in = Files.newBufferedReader(saved, StandardCharsets.ISO_8859_1)) {
				ioc.load(in);
			}
			assertEquals("115200", ioc.getProperty("USART2.BaudRate"));
			assertEquals("USART2_RX", ioc.getProperty("PA3.Signal"));

			// Item 2 generates code into the ws folder; usart.c must carry the 115200 set before
			// saving.
			choose(frame, 2, dir.resolve("ws").toFile());
			assertTrue(Files.readString(dir.resolve("ws/Src/usart.c")).contains("huart2.Init.BaudRate = 115200;"));

			// a job that fails says so in a dialog
			choose(frame, 0, dir.resolve("missing.ioc").toFile());
			// Loading a file that does not exist makes the job fail and show this option pane.
			JOptionPane error = dialog(JOptionPane.class);
			assertEquals("Load Project failed: " + dir.resolve("missing.ioc"), error.getMessage());
			// Setting the value closes the option pane's dialog, so the window does not stay open
			// for the next test.
			SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	// selects the row of the item in the selector, then clicks its Start Project button
	private static void startProject(MultiScanPanel selector, String name) throws Exception {
		// The loop stops at the first row whose selection names the wanted MCU; if none does, the
		// last row stays selected and the assertion of the caller catches the wrong MCU.
		SwingUtilities.invokeAndWait(() -> {
			JTable table = selector.getResultTable();
			for (int row = 0; row < table.getRowCount() && !name.equals(selector.getSelectedName()); row++) {
				table.setRowSelectionInterval(row, row);
			}
			// McuFinderTest.find throws an AssertionError when no button has this name.
			McuFinderTest.find(selector, JButton.class, "Start Project").doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	@Timeout(60)
	void aSecondStartProjectOfTheWindowStartsAnotherProject() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		STM32CubeMX.main(new String[] { "-d", "db" });
		SwingUtilities.invokeAndWait(() -> {
		});
		MicroXplorer frame = (MicroXplorer) STM32CubeMX.getIMainFrame();
		try {
			// The second call checks that Start Project replaces the current project instead of
			// keeping the first MCU.
			startProject(STM32CubeMX.mcuSelector, "STM32F030F4Px");
			assertEquals("STM32F030F4Px", MxSystem.getMxMcu().getUserName());
			startProject(STM32CubeMX.mcuSelector, "STM32F407VGTx");
			assertEquals("STM32F407VGTx", MxSystem.getMxMcu().getUserName());
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	@Timeout(60)
	void refreshDataDownloadsTheServedFiles(@TempDir Path dir) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		Path db = dir.resolve("db");
		FileUtils.copyDirectory(new File("db"), db.toFile());
		// The served folder is a copy of the database's mcu folder with one TSSOP20 part's flash
		// raised from 16 to 32 and one board renamed, so only refreshed data carries those values.
		Path served = Files.createDirectories(dir.resolve("served"));
		FileUtils.copyDirectory(db.resolve("mcu").toFile(), served.toFile());
		Files.writeString(served.resolve("mcus.json"), Files.readString(served.resolve("mcus.json"))
				.replace("\"package\": \"TSSOP20\",\n \"flash\": 16", "\"package\": \"TSSOP20\",\n \"flash\": 32"));
		Files.writeString(served.resolve("boards.json"), Files.readString(served.resolve("boards.json"))
				.replace("\"RPN\": \"NUCLEO-F030R8\"", "\"RPN\": \"NUCLEO-F030R8B\""));
		// Port 0 lets the system pick a free port, read back below for the data URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request path, less its leading slash, names the file under the served folder.
			byte[] body = Files.readAllBytes(served.resolve(exchange.getRequestURI().getPath().substring(1)));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The data URL is written before main, so the refresh of the started window reads from
		// this server.
		ToolPreferences.getPreferencesAccessor().writeString(WebUtils.DATA_URL_KEY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/");
		STM32CubeMX.main(new String[] { "-d", db.toString() });
		SwingUtilities.invokeAndWait(() -> {
		});
		MicroXplorer frame = (MicroXplorer) STM32CubeMX.getIMainFrame();
		try {
			// Item 3 is fetched by position; its text is checked first so that a reordered menu
			// fails here.
			JMenuItem refresh = frame.getJMenuBar().getMenu(0).getItem(3);
			assertEquals("Refresh Data", refresh.getText());
			// invokeAndWait returns once the click's handler has run on the event thread, and the
			// assertions below expect the download finished by then.
			SwingUtilities.invokeAndWait(refresh::doClick);
			assertTrue(Files.readString(db.resolve("mcu/mcus.json")).contains("\"flash\": 32"));
			assertEquals(32, DbMcus.getMcuInfoFromRefName("STM32F030F4Px").getFlashSize());
			assertEquals("NUCLEO-F030R8B", STM32CubeMX.boardSelector.getResultTable().getValueAt(0, 0));
		} finally {
			// The server, the data URL preference and the frame are reset in finally so that later
			// tests do not download from a stopped server.
			server.stop(0);
			ToolPreferences.getPreferencesAccessor().writeString(WebUtils.DATA_URL_KEY, "");
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
