package com.st.components.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandLineManagerTest {

	private final List<String> ran = new ArrayList<String>();

	private String output(String line, boolean expected) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			assertEquals(expected, CommandLineManager.runCommand(line));
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	private void register(String name, String usage, int nbArgs) {
		CommandLineManager.addCommand(name, usage, nbArgs, args -> ran.add(name + " " + nbArgs + " " + String.join(",", args)));
	}

	@Test
	void lineRunsTheRegistrationOfItsNameAndArgumentCount() {
		// a command with an optional argument registers both counts
		register("tproj build", "tproj build <project> [<configuration>]", 1);
		register("tproj build", "tproj build <project> [<configuration>]", 2);
		register("tproj", "tproj <a> <b>", 2);

		output("tproj build p.ewp", true);
		output("  tproj   build p.ewp Debug ", true);
		output("tproj \"x 1\" y", true);
		assertEquals(List.of("tproj build 1 p.ewp", "tproj build 2 p.ewp,Debug", "tproj 2 x 1,y"), ran);

		String usage = "Usage: tproj build <project> [<configuration>]" + System.lineSeparator();
		assertEquals(usage + usage, output("tproj build", false));
		assertTrue(output("tprojx build p", false).contains("Unknown command: tprojx build p"));
		assertEquals(3, ran.size());
	}

	@Test
	void failedCommandSaysSo() {
		CommandLineManager.addCommand("tfail", "tfail", 0, args -> false);
		CommandLineManager.addCommand("tfail", "tfail <n>", 1, args -> Integer.parseInt(args[0]) > 0);

		assertTrue(output("tfail", false).contains("Command failed: tfail"));
		assertTrue(output("tfail x", false).contains("Command failed: tfail x"));
		assertEquals("", output("tfail 1", true));
	}
}
