package com.st.microxplorer.ctxdoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.maingui.STM32CubeMX;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.JToolTip;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The help of the database (db/ctxdoc) for a sample part, as a selector panel asks for it: the
 * component name is the context, the hovered item the title, the MCU docs filter the links.
 */
class CtxDocTest {

	@BeforeAll
	static void startWithTheRepositoryDatabase() throws Exception {
		Path script = Files.createTempFile("ctxdoc", ".txt");
		STM32CubeMX.main(new String[] { "-d", "db", "-s", script.toString() });
		Files.delete(script);
	}

	/** a context as the MCU selector panel gives it: no description, the database gives it */
	private static ICtxDocContext panel(String title, String family, String mcu, SortedMap<String, TechDoc> docs) {
		return new ICtxDocContext() {
			public String getCtxTitle(JComponent c) { return title; }
			public String getCtxShortDesc(JComponent c) { return null; }
			public String getCtxExtDesc(JComponent c) { return null; }
			public String getCtxMcuName(JComponent c) { return mcu; }
			public String getCtxMcuFamily(JComponent c) { return family; }
			public Boolean doesMcuHasIp(JComponent c, String ip) { return true; }
			public String getCtxDiagnostic(JComponent c) { return ""; }
			public SortedMap<String, TechDoc> getCtxDoc(JComponent c) { return docs; }
		};
	}

	private static SortedMap<String, TechDoc> docs(String... types) {
		TreeMap<String, TechDoc> docs = new TreeMap<>();
		for (String type : types) {
			TechDoc doc = new TechDoc();
			doc.setType(type);
			doc.setURL("https://docs.example/" + type.replace(' ', '_') + ".pdf");
			docs.put(type, doc);
		}
		return docs;
	}

	private static JLabel named(String context) {
		JLabel label = new JLabel();
		label.setName(context);
		return label;
	}

	@Test
	void coreHelpWithSortedLinksAndADynamicLinkOpeningTheMcuDocument() {
		JLabel core = named("Core");
		CtxDoc ctxDoc = new CtxDoc(panel("Arm Cortex-M4", "STM32F4", "STM32F407VGTx", docs("Programming manual")));
		String text = ctxDoc.getToolTipText(core);

		assertTrue(text.startsWith("<b>Arm Cortex-M4</b><br/>32-bit Armv7E-M core with DSP"), text);
		assertTrue(text.contains("Three-stage pipeline"), text);
		// core links are sorted on their display text
		int arm = text.indexOf("Arm Cortex-M4 processor </a>");
		int manual = text.indexOf("Programming manual </a>");
		assertTrue(arm > 0 && manual > arm, text);
		assertEquals(URI.create("https://docs.example/Programming_manual.pdf"), ctxDoc.getLinkTarget("dynamic#prgMan#0"));
		assertEquals(URI.create("https://developer.arm.com/Processors/Cortex-M4"),
				ctxDoc.getLinkTarget("html#https://developer.arm.com/Processors/Cortex-M4#0"));
		assertNull(ctxDoc.getLinkTarget("dynamic#refMan#0"));
	}

	@Test
	void seriesLinksAreFilteredOnTheMcuAndItsDocuments() {
		String text = new CtxDoc(panel("STM32F4", "STM32F4", "STM32F407VGTx", docs("Datasheet", "Reference manual")))
				.getToolTipText(named("Series"));

		assertTrue(text.startsWith("<b>STM32F4 series</b>"), text);
		assertTrue(text.contains("href=\"dynamic#dataSheet#0\"> Datasheet </a>"), text);
		assertTrue(text.contains("Reference manual RM0090"), text);
		// filter="MCU:STM32F411" does not match the STM32F407
		assertFalse(text.contains("RM0383"), text);
		// the MCU has no errata sheet in its documents
		assertFalse(text.contains("Errata sheet"), text);
	}

	@Test
	void peripheralHelpOfTheFamilyElseTheDefaultEntry() {
		String spi = new CtxDoc(panel("SPI", "STM32F0", "STM32F030F4Px", docs()))
				.getToolTipText(named("Peripherals"));
		assertTrue(spi.startsWith("<b>SPI</b><br/>Serial peripheral interface"), spi);
		assertTrue(spi.contains("from 4 to 16 bits"), spi);

		// no STM32F4 entry for I2C: the Default one; the pinout context names the instance and
		// lists the Common links first
		String i2c = new CtxDoc(panel("I2C1", "STM32F4", "STM32F407VGTx", docs("Datasheet", "Reference manual")))
				.getToolTipText(named("Pinout"));
		assertTrue(i2c.startsWith("<b>I2C1</b><br/>Inter-integrated circuit"), i2c);
		assertTrue(i2c.contains("Datasheet (pinout and alternate functions)"), i2c);
		assertFalse(i2c.contains("Reference manual"), i2c);
	}

	@Test
	void ownDescriptionListsTheContextDocumentsInTheTooltipPanel() throws Exception {
		TechDoc licence = new TechDoc();
		licence.setType("txt");
		licence.setDisplayName("License");
		licence.setURL(new File("/packs/Vendor/Pack/1.0.0/LICENSE.txt").getAbsolutePath());
		TreeMap<String, TechDoc> packDocs = new TreeMap<>();
		packDocs.put("License", licence);
		ICtxDocContext pack = new ICtxDocContext() {
			public String getCtxTitle(JComponent c) { return "Vendor.Pack.1.0.0"; }
			public String getCtxShortDesc(JComponent c) { return "A software pack"; }
			public String getCtxExtDesc(JComponent c) { return null; }
			public String getCtxMcuName(JComponent c) { return "STM32F407VGTx"; }
			public String getCtxMcuFamily(JComponent c) { return "STM32F4"; }
			public Boolean doesMcuHasIp(JComponent c, String ip) { return true; }
			public String getCtxDiagnostic(JComponent c) { return "Not configured"; }
			public SortedMap<String, TechDoc> getCtxDoc(JComponent c) { return packDocs; }
		};
		JLabel row = named("Core");
		CtxDoc ctxDoc = new CtxDoc(pack);
		PanelToolTipUI.setToolTip(row, ctxDoc);
		JToolTip tip = row.createToolTip();
		tip.setTipText("");

		JTextPane pane = (JTextPane) tip.getComponent(0);
		String text = pane.getDocument().getText(0, pane.getDocument().getLength());
		assertEquals("Vendor.Pack.1.0.0 A software pack Not configured - License", text.trim().replaceAll("\\s+", " "));
		assertEquals(new File(licence.getURL()).toURI(), ctxDoc.getLinkTarget("txt#" + licence.getURL() + "#"));

		PanelToolTipUI.clearToolTip(row);
		JToolTip plain = row.createToolTip();
		plain.setTipText("plain");
		assertEquals(0, plain.getComponentCount());
	}

	@Test
	void selectionIsTheListItemUnderTheMouse() {
		JList<String> cores = new JList<>(new String[] {"Arm Cortex-M0", "Arm Cortex-M4"});
		cores.setSize(200, 100);
		PanelToolTipUI.setToolTip(cores, new CtxDoc(panel("", "", "", null)));
		assertSame(cores, PanelToolTipUI.getSelection(cores));
		int y = cores.getCellBounds(1, 1).y + 1;
		cores.dispatchEvent(new java.awt.event.MouseEvent(cores, java.awt.event.MouseEvent.MOUSE_MOVED, 0, 0, 5, y, 0, false));
		assertEquals("Arm Cortex-M4", PanelToolTipUI.getSelection(cores));
		PanelToolTipUI.clearToolTip(cores);
	}
}
