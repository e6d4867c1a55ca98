package com.st.microxplorer.mcu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.ProjectFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Devices of the device tree made from the IP instances of a loaded STM32MP1 project, with the
 * contexts the project assigns them to.
 */
class DeviceConfigTest {

	@Test
	void devicesTakeTheirContextsFromTheProject() {
		ProjectFactory.setDataBasePath("db", true);
		assertTrue(MxSystem.getMxSystem().startLoadConfig("src/test/resources/ioc/mp1_dt.ioc"));
		Map<String, String> groups = new LinkedHashMap<String, String>();
		groups.put("BootLoader", "BL");
		groups.put("CortexA7NS", "RT");
		groups.put("CortexM4", "RT");
		HashSet<IP> found = new HashSet<IP>();
		Map<String, Device> devices = new DeviceConfig("U(S)?ART[0-9]+", null, "serial", groups)
				.createDevice(MxSystem.getMxMcu().getListOfIP(), found);

		assertEquals(List.of("usart1", "usart2", "usart3", "usart6", "uart4", "uart5", "uart7", "uart8"), List.copyOf(devices.keySet()));
		assertEquals(8, found.size());
		// USART3 is listed as "USART3:I" (initializer) in CortexM4.IPs
		assertEquals(List.of("CortexM4"), devices.get("usart3").getCtxtAssignmentsList());
		assertTrue(devices.get("usart3").isEnable());
		assertEquals(List.of(), devices.get("uart5").getCtxtAssignmentsList());
		assertEquals(false, devices.get("uart5").isEnable());

		Map<String, List<Device>> enabled = new HashMap<String, List<Device>>();
		for (Device d : devices.values()) {
			if (d.isEnable())
				d.insertInCtxtsMap(enabled, ContextKeyEnum.GroupShortNameRT);
		}
		// the boot loader is no runtime context
		assertEquals(List.of("BootLoader", "CortexA7NS"), devices.get("uart4").getCtxtAssignmentsList());
		assertEquals(List.of("CortexA7NS", "CortexM4"), List.copyOf(new TreeSet<String>(enabled.keySet())));
		assertTrue(devices.get("uart4").isBootable() && !devices.get("usart3").isBootable());
		assertEquals(List.of(devices.get("uart4")), enabled.get("CortexA7NS"));
		assertEquals(List.of(devices.get("usart3")), enabled.get("CortexM4"));
		assertTrue(devices.get("uart4").getIsNonSecure() && !devices.get("usart3").getIsNonSecure());
	}
}
