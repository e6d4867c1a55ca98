package com.st.microxplorer.maingui;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.st.microxplorer.plugin.PluginManage;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The main window of the start without -i or -s (needs a display; skipped without one).
 */
class MainWindowTest {

	@Test
	void startWithoutCommandsOpensTheMainWindow() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		STM32CubeMX.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {
		});
		MicroXplorer frame = (MicroXplorer) STM32CubeMX.getIMainFrame();
		try {
			assertTrue(frame.isShowing());
			assertSame(frame.getContentPane(), frame.getMainPanel());
			// the pack rows reach the plugins through the main panel
			assertSame(PluginManage.getPlugin("Updater"), MicroXplorer.getIMainFrame().getMainPanel().getPlugin("Updater"));
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
