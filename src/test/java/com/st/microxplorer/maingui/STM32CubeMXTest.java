package com.st.microxplorer.maingui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.st.components.util.CommandLineManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class STM32CubeMXTest {

	@Test
	void scriptCommandsRunWithTheGivenDatabaseFolder(@TempDir Path dir) throws Exception {
		List<String> ran = new ArrayList<String>();
		CommandLineManager.addCommand("tscript run", "tscript run <file>", 1, args -> ran.add(args[0] + "@" + STM32CubeMX.getDataBasePath()));
		Path script = Files.writeString(dir.resolve("script.txt"), "tscript run a\n\nunknown\ntscript run b\n");

		STM32CubeMX.main(new String[] { "-d", dir.toString(), "-s", script.toString() });

		assertEquals(List.of("a@" + dir, "b@" + dir), ran);
	}
}
