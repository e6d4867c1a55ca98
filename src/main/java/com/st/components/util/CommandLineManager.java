package com.st.components.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registry of typed commands. A command name (one or more words) is registered once per argument
 * count; registering the same name and count again replaces the earlier listener. A typed line runs
 * the registration whose name it starts with and whose argument count the rest of the line has
 * (the longest such name first). A word in double quotes may hold spaces ("Arm Cortex-M4").
 */
public class CommandLineManager {

	private static class Command {
		final String usage;
		final CommandLineListener listener;

		Command(String usage, CommandLineListener listener) {
			this.usage = usage;
			this.listener = listener;
		}
	}

	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|\\S+");

	// command name -> argument count -> registration
	private static final Map<String, Map<Integer, Command>> commands = new LinkedHashMap<String, Map<Integer, Command>>();

	public static synchronized void addCommand(String name, String usage, int nbArgs, CommandLineListener listener) {
		String key = String.join(" ", name.trim().split("\\s+"));
		Map<Integer, Command> byCount = commands.get(key);
		if (byCount == null) {
			byCount = new LinkedHashMap<Integer, Command>();
			commands.put(key, byCount);
		}
		byCount.put(nbArgs, new Command(usage, listener));
	}

	/**
	 * Runs one typed line. Prints the usage of the commands of that name when the argument count
	 * matches none of them, that the command is unknown when no name matches, and that the command
	 * failed when its listener returns false or throws.
	 * @return whether a command ran and succeeded; a blank line counts as success
	 */
	public static boolean runCommand(String line) {
		List<String> found = new ArrayList<String>();
		for (Matcher m = WORD.matcher(line); m.find();) {
			found.add(m.group(1) != null ? m.group(1) : m.group());
		}
		if (found.isEmpty()) {
			return true;
		}
		String[] words = found.toArray(new String[0]);
		// names the line starts with, longest first; the first one registered for the count runs
		String usageName = null;
		Command command = null;
		String[] args = null;
		synchronized (CommandLineManager.class) {
			for (int n = words.length; n > 0 && command == null; n--) {
				String name = String.join(" ", Arrays.copyOfRange(words, 0, n));
				Map<Integer, Command> byCount = commands.get(name);
				if (byCount != null) {
					if (usageName == null) {
						usageName = name;
					}
					command = byCount.get(words.length - n);
					args = Arrays.copyOfRange(words, n, words.length);
				}
			}
			if (command == null && usageName != null) {
				for (Command c : commands.get(usageName).values()) {
					System.out.println("Usage: " + c.usage);
				}
				return false;
			}
		}
		if (command == null) {
			System.out.println("Unknown command: " + line.trim());
			return false;
		}
		boolean ok;
		try {
			ok = command.listener.onCommandEntered(args);
		} catch (RuntimeException e) {
			System.out.println(e);
			ok = false;
		}
		if (!ok) {
			System.out.println("Command failed: " + line.trim());
		}
		return ok;
	}
}
