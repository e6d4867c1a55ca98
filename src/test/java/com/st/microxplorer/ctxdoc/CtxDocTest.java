package com.st.microxplorer.ctxdoc;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuFilterPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The help of the database (db/ctxdoc) in the tooltips of the MCU selector's Core and Series lists,
 * in the main window as the start builds it: the list name is the context, the item under the mouse
 * the title.
 */
class CtxDocTest {

	private static Window frame;

	@BeforeAll
	static void mainWindowWithTheRepositoryDatabase() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		STM32CubeMX.main(new String[] { "-d", "db" });
		SwingUtilities.invokeAndWait(() -> {
		});
		frame = (Window) STM32CubeMX.getIMainFrame();
	}

	@AfterAll
	static void closeTheWindow() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	private static JList<?> filterList(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (c instanceof JList && name.equals(c.getName()) && SwingUtilities.getAncestorOfClass(McuFilterPanel.class, c) != null)
				return (JList<?>) c;
			JList<?> found = c instanceof Container ? filterList((Container) c, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	// the text of the tooltip of the filter list, the mouse over the item
	private static String help(String list, String item) throws Exception {
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			JList<?> items = filterList(frame, list);
			items.setSize(items.getPreferredSize());
			for (int i = 0; i < items.getModel().getSize(); i++) {
				if (items.getModel().getElementAt(i).toString().equals(item)) {
					Rectangle cell = items.getCellBounds(i, i);
					items.dispatchEvent(new MouseEvent(items, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false));
				}
			}
			JToolTip tip = items.createToolTip();
			tip.setTipText(items.getToolTipText());
			JTextPane pane = (JTextPane) tip.getComponent(0);
			try {
				text[0] = pane.getDocument().getText(0, pane.getDocument().getLength()).trim().replaceAll("\\s+", " ");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return text[0];
	}

	@Test
	void coreAndSeriesHelpOfTheItemUnderTheMouse() throws Exception {
		String core = help("Core", "Arm Cortex-M4");
		assertTrue(core.startsWith("Arm Cortex-M4 32-bit Armv7E-M core with DSP"), core);
		assertTrue(core.contains("Three-stage pipeline"), core);
		// the selector gives no MCU documents: the dynamic link to the programming manual is left out
		assertTrue(core.endsWith("(MPU). - Arm Cortex-M4 processor"), core);

		// every link of the series is dynamic
		String series = help("Series", "STM32F4");
		assertTrue(series.startsWith("STM32F4 series High-performance microcontrollers"), series);
		assertTrue(series.endsWith("depending on the line."), series);
	}
}
