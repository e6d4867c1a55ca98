package com.st.microxplorer.altova.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altova.xml.XmlTreeOperations;
import com.st.microxplorer.altova.db.Graphics_Selector.ConfigurationType;
import com.st.microxplorer.altova.db.Graphics_Selector.FilterType;
import com.st.microxplorer.altova.db.Graphics_Selector.GFXSelectorType;
import com.st.microxplorer.altova.db.Graphics_Selector.Graphics_Selector2;
import com.st.microxplorer.altova.db.Graphics_Selector.PNType;
import com.st.microxplorer.altova.db.Graphics_Selector.ParamType;
import com.st.microxplorer.altova.db.Graphics_Selector.PossibleValueType;
import com.st.microxplorer.altova.db.Graphics_Selector.xs.stringType;
import com.st.microxplorer.altova.db.IP_Configs.IPType;
import com.st.microxplorer.altova.db.Mcu.SpecificParameterType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class BindingsTest {

	private static final String NS = "http://mcd.rou.st.com/modules.php?name=mcu";

	@TempDir
	Path dir;

	private Graphics_Selector2 load(String body) throws Exception {
		Path file = dir.resolve("g.xml");
		Files.writeString(file, "<GFXSelector xmlns=\"" + NS + "\">" + body + "</GFXSelector>");
		return Graphics_Selector2.loadFromFile(file.toString());
	}

	private static List<String> values(FilterType filter) {
		List<String> values = new ArrayList<>();
		for (Iterator it = filter.PossibleValue.iterator(); it.hasNext();)
			values.add(((PossibleValueType) it.next()).Value2.getValue());
		return values;
	}

	/** Reads db/.../GFXSelector.xml the way APIGFXSelector does: filters, configurations, parts. */
	@Test
	void gfxSelectorFileLoadsThroughTheBindings() throws Exception {
		GFXSelectorType root = Graphics_Selector2.loadFromFile("db/plugins/mcufinder/mcu/GFXSelector.xml").GFXSelector.first();

		Map<String, FilterType> filters = new LinkedHashMap<>();
		for (Iterator it = root.Filter.iterator(); it.hasNext();) {
			FilterType filter = (FilterType) it.next();
			filters.put(filter.Name.getValue(), filter);
			assertTrue(values(filter).contains(filter.DefaultValue.getValue()), filter.Name.getValue());
			assertEquals("combo", filter.Type.getValue());
		}
		assertEquals(List.of("Size", "interface", "format", "Ram", "flash"), new ArrayList<>(filters.keySet()));
		assertEquals(List.of("320x240", "480x272", "640x480", "800x480", "800x600", "Custom"), values(filters.get("Size")));
		assertEquals(List.of("16bpp - RGB565", "24bpp - RGB888", "32bpp - ARGB8888"), values(filters.get("format")));
		assertEquals("DSIHOST", filters.get("interface").PossibleValue.at(3).IP.getValue());
		assertEquals("Display interface", filters.get("interface").Comment.getValue());

		Map<String, Map<String, String>> configs = new LinkedHashMap<>();
		for (Iterator it = root.Configuration.iterator(); it.hasNext();) {
			ConfigurationType config = (ConfigurationType) it.next();
			Map<String, String> params = new LinkedHashMap<>();
			for (Iterator p = config.Param.iterator(); p.hasNext();) {
				ParamType param = (ParamType) p.next();
				params.put(param.Name.getValue(), param.Value2.getValue());
				assertTrue(values(filters.get(param.Name.getValue())).contains(param.Value2.getValue()), param.Value2.getValue());
			}
			assertEquals(List.of("interface", "Ram", "flash"), new ArrayList<>(params.keySet()));
			configs.put(config.Name.getValue(), params);
		}
		assertEquals(Map.of("interface", "RGB Parallel 16-bit - RGB565", "Ram", "Internal RAM", "flash", "Internal Flash"), configs.get("Config0"));

		Map<String, List<String>> parts = new LinkedHashMap<>();
		for (Iterator it = root.PN.iterator(); it.hasNext();) {
			PNType pn = (PNType) it.next();
			List<String> names = new ArrayList<>();
			for (Iterator c = pn.Config.iterator(); c.hasNext();)
				names.add(((stringType) c.next()).getValue());
			assertTrue(configs.keySet().containsAll(names));
			parts.put(pn.Name.getValue(), names);
		}
		assertEquals(List.of("STM32F429ZITx", "STM32F746NGHx", "STM32F469NIHx"), new ArrayList<>(parts.keySet()));
		assertEquals(List.of("Config0", "Config1", "Config2"), parts.get("STM32F429ZITx"));
		assertTrue(parts.get("STM32F469NIHx").contains("Config4"));
		assertFalse(parts.get("STM32F746NGHx").contains("Config4"), "no DSI host on STM32F746");
	}

	@Test
	void optionalAttributeAbsent() throws Exception {
		FilterType filter = load("<Filter Name='Size'/>").GFXSelector.first().Filter.first();
		assertFalse(filter.Group.exists());
		assertNull(filter.Comment.getValue());
		assertFalse(filter.Visible.getValue());
		assertFalse(filter.PossibleValue.exists());
	}

	/** Repeated children come in document order; other names, other namespaces, text and comments are skipped. */
	@Test
	void repeatedChildElementsInOrder() throws Exception {
		GFXSelectorType root = load("\n <Filter Name='a'/><!-- c --><Configuration Name='x'/>\n"
				+ " <Filter xmlns='urn:other' Name='other'/><Filter Name='b'/> text <Filter Name='c'/>").GFXSelector.first();
		List<String> names = new ArrayList<>();
		for (Iterator it = root.Filter.iterator(); it.hasNext();)
			names.add(((FilterType) it.next()).Name.getValue());
		assertEquals(List.of("a", "b", "c"), names);
		assertEquals(3, root.Filter.count());
		assertEquals("b", root.Filter.at(1).Name.getValue());
		assertEquals("c", root.Filter.last().Name.getValue());
		assertEquals("x", root.Configuration.first().Name.getValue());

		root.Filter.removeAt(0);
		assertEquals("b", root.Filter.first().Name.getValue());
		root.Filter.remove();
		assertEquals(0, root.Filter.count());
		assertEquals(1, root.Configuration.count());
	}

	@Test
	void setValueThenReadItBack() throws Exception {
		GFXSelectorType root = load("").GFXSelector.first();
		ConfigurationType config = root.Configuration.append();
		ParamType param = config.Param.append();
		param.Value2.setValue("DSI Video");
		assertEquals("DSI Video", param.Value2.getValue());
		Element element = (Element) param.getNode();
		assertEquals(NS, element.getNamespaceURI());
		assertEquals("DSI Video", element.getAttribute("Value"));

		FilterType filter = root.Filter.append();
		filter.Visible.setValue(true);
		assertTrue(filter.Visible.getValue());
		filter.Visible.remove();
		assertFalse(filter.Visible.exists());

		PNType pn = root.PN.append();
		pn.Config.append().setValue("Config0");
		pn.Config.append().setValue("Config4");
		assertEquals("Config4", pn.Config.last().getValue());
		assertEquals("Config4", pn.Config.at(1).getNode().getTextContent());
	}

	/** The Mcu and IP_Configs tables bind their members to the right XML names too. */
	@Test
	void mcuAndIpConfigsBindersNameTheirMembers() throws Exception {
		Path file = dir.resolve("m.xml");
		Files.writeString(file, "<r xmlns='" + NS + "'><p Name='Mode' DefaultValue='A'><PossibleValue>A</PossibleValue><PossibleValue>B</PossibleValue></p>"
				+ "<i Name='GPIO' DBVersion='V1'><RefConfig Name='GPIO_Init'/><LibMethod Name='HAL_Init' Comment='' isCallBackMethod='true'/></i></r>");
		Element r = XmlTreeOperations.loadDocument(file.toString()).getDocumentElement();
		SpecificParameterType parameter = new SpecificParameterType(r.getElementsByTagNameNS(NS, "p").item(0));
		assertEquals("Mode", parameter.Name.getValue());
		assertEquals("B", parameter.PossibleValue.last().getValue());

		IPType ip = new IPType(r.getElementsByTagNameNS(NS, "i").item(0));
		assertEquals("V1", ip.DBVersion.getValue());
		assertEquals("GPIO_Init", ip.RefConfig.first().Name.getValue());
		assertTrue(ip.LibMethod.first().isCallBackMethod.getValue());
	}
}
