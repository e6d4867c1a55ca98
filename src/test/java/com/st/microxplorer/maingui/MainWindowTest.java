package com.st.microxplorer.maingui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginManage;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window of the start without -i or -s (needs a display; skipped without one).
 */
class MainWindowTest {

	// the first component of the dialog that shows, once it is of that type
	private static <T> T dialog(Class<T> type) throws InterruptedException {
		while (true) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && type.isInstance(((JDialog) w).getContentPane().getComponent(0)))
					return type.cast(((JDialog) w).getContentPane().getComponent(0));
			}
		}
	}

	// clicks the menu item and picks the file in the chooser it opens; returns when the job has run
	private static void choose(MicroXplorer frame, int item, File file) throws Exception {
		JMenuItem menuItem = frame.getJMenuBar().getMenu(0).getItem(item);
		SwingUtilities.invokeLater(menuItem::doClick);
		JFileChooser c = dialog(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			c.setSelectedFile(file);
			c.approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	@Timeout(60)
	void mainWindowLoadsSavesAndGeneratesAProject(@TempDir Path dir) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		STM32CubeMX.main(new String[] { "-d", "db" });
		SwingUtilities.invokeAndWait(() -> {
		});
		MicroXplorer frame = (MicroXplorer) STM32CubeMX.getIMainFrame();
		try {
			assertTrue(frame.isShowing());
			// the pack rows reach the plugins through the main panel
			assertSame(PluginManage.getPlugin("Updater"), MicroXplorer.getIMainFrame().getMainPanel().getPlugin("Updater"));

			choose(frame, 0, new File("src/test/resources/codegen/f4.ioc"));
			Mcu mcu = MxSystem.getMxMcu();
			assertEquals("STM32F407VGTx", mcu.getUserName());
			assertEquals("USART2_TX", mcu.getPin("PA2").getCurrentSignal().getName());

			mcu.getIP("USART2").setParameterValue("BaudRate", "115200");
			Path saved = dir.resolve("saved.ioc");
			choose(frame, 1, saved.toFile());
			Properties ioc = new Properties();
			try (Reader in = Files.newBufferedReader(saved, StandardCharsets.ISO_8859_1)) {
				ioc.load(in);
			}
			assertEquals("115200", ioc.getProperty("USART2.BaudRate"));
			assertEquals("USART2_RX", ioc.getProperty("PA3.Signal"));

			choose(frame, 2, dir.resolve("ws").toFile());
			assertTrue(Files.readString(dir.resolve("ws/Src/usart.c")).contains("huart2.Init.BaudRate = 115200;"));

			// a job that fails says so in a dialog
			choose(frame, 0, dir.resolve("missing.ioc").toFile());
			JOptionPane error = dialog(JOptionPane.class);
			assertEquals("Load Project failed: " + dir.resolve("missing.ioc"), error.getMessage());
			SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
