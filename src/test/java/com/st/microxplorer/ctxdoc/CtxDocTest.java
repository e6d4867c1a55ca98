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
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The help of the database (db/ctxdoc) in the tooltips of the MCU selector's Core and Series lists and
 * peripheral table, in the main window as the start builds it: the list name is the context, the item
 * (row) under the mouse the title.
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
		if (frame != null)
			SwingUtilities.invokeAndWait(frame::dispose);
	}

	private static <T extends Component> T filterControl(Container root, Class<T> type, String name) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && name.equals(c.getName()) && SwingUtilities.getAncestorOfClass(McuFilterPanel.class, c) != null)
				return type.cast(c);
			T found = c instanceof Container ? filterControl((Container) c, type, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static String text(JToolTip tip) {
		JTextPane pane = (JTextPane) tip.getComponent(0);
		try {
			return pane.getDocument().getText(0, pane.getDocument().getLength()).trim().replaceAll("\\s+", " ");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JToolTip shownTip(Container root) {
		for (Component c : root.getComponents()) {
			JToolTip found = c instanceof JToolTip && c.isShowing() ? (JToolTip) c : c instanceof Container ? shownTip((Container) c) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	// the text of the tooltip Swing shows once the mouse moved onto the row of the peripheral
	private static String shownHelp(JTable table, String peripheral, int first) throws Exception {
		JToolTip[] tip = new JToolTip[1];
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (table.getModel().getValueAt(row, 0).equals(peripheral)) {
					Rectangle cell = table.getCellRect(row, 0, false);
					table.dispatchEvent(new MouseEvent(table, first, 0, 0, cell.x + 2, cell.y + 2, 0, false));
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 3, cell.y + 2, 0, false));
				}
			}
		});
		for (int i = 0; i < 100 && tip[0] == null; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					tip[0] = tip[0] == null ? shownTip(w) : tip[0];
			});
		}
		return text(tip[0]);
	}

	// the text of the tooltip of the filter list, the mouse over the item
	private static String help(String list, String item) throws Exception {
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			JList<?> items = filterControl(frame, JList.class, list);
			items.setSize(items.getPreferredSize());
			for (int i = 0; i < items.getModel().getSize(); i++) {
				if (items.getModel().getElementAt(i).toString().equals(item)) {
					Rectangle cell = items.getCellBounds(i, i);
					items.dispatchEvent(new MouseEvent(items, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false));
				}
			}
			JToolTip tip = items.createToolTip();
			tip.setTipText(items.getToolTipText());
			text[0] = text(tip);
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

	@Test
	void peripheralHelpOfTheRowUnderTheMouse() throws Exception {
		JTable table = filterControl(frame, JTable.class, "Peripherals");
		// the user put the Nb column first: the row is still named by its peripheral
		SwingUtilities.invokeAndWait(() -> table.moveColumn(1, 0));
		String usart = shownHelp(table, "USART", MouseEvent.MOUSE_ENTERED);
		assertTrue(usart.startsWith("USART Universal synchronous/asynchronous receiver transmitter"), usart);
		// the tip is shown: moving onto another row shows that row's help
		String i2c = shownHelp(table, "I2C", MouseEvent.MOUSE_MOVED);
		assertTrue(i2c.startsWith("I2C Inter-integrated circuit bus interface"), i2c);
	}
}
