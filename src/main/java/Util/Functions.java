package Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Path and string helpers shared by the parsers, generators, builders and the convertor. Paths
 * may use '/' or '\' whatever the platform, so both count as separators when a path is split.
 */
public class Functions {

	public static String separator = File.separator;

	public static String getSeparator() {
		return separator;
	}

	/**
	 * Replaces every character from with to. A null string gives null.
	 */
	public static String changeFileStructure(String s, char from, char to) {
		if (s == null) {
			return null;
		}
		return s.replace(from, to);
	}

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/**
	 * The path without its last component and the separator before it: "a/b/c.ewp" gives
	 * "a/b". A path without a separator gives "".
	 */
	public static String getParent(String path) {
		int i = lastSeparator(path);
		return i < 0 ? "" : path.substring(0, i);
	}

	/**
	 * The last component of the path, with its extension: "a/b/c.ewp" gives "c.ewp".
	 */
	public static String getFileName(String path) {
		return path.substring(lastSeparator(path) + 1);
	}

	/**
	 * The last component of the path without its extension: "a/Project.ewp" gives "Project".
	 */
	public static String getFile(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * The extension of the last path component, with its dot: "x/.cproject" gives ".cproject",
	 * "main.c" gives ".c", "Makefile" gives "".
	 */
	public static String getExtension(String path) throws IOException {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	/**
	 * The name of the folder that holds the file: "../Lib/x.a" gives "Lib".
	 */
	public static String getFirstParent(String path) {
		return getFileName(getParent(path));
	}

	public static boolean isFile(String path) {
		return new File(path).isFile();
	}

	public static void createDirectory(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Keeps a copy of what the output folder holds before a generation writes into it, as the
	 * folder "&lt;outDir&gt;_backup" (an older backup is replaced). outputIsSourceFolder tells
	 * that the folder is the one holding the source project; its files are kept the same way.
	 * An empty or missing folder gives no backup.
	 */
	public static void createBackupFile(String outDir, boolean outputIsSourceFolder) throws IOException {
		File dir = new File(outDir);
		String[] content = dir.list();
		if (content == null || content.length == 0) {
			return;
		}
		File backup = new File(outDir + "_backup");
		if (backup.exists()) {
			FileUtils.deleteDirectory(backup);
		}
		FileUtils.copyDirectory(dir, backup);
	}

	/**
	 * Copies a classpath resource (e.g. "/devices/STM32F4.db") to dest.
	 */
	public static void copyFileFromJar(String resource, File dest) throws IOException {
		try (InputStream in = Functions.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IOException(resource + ": no such resource");
			}
			FileUtils.copyInputStreamToFile(in, dest);
		}
	}

	/**
	 * The sub-folders of dir, sorted by name.
	 */
	public static Vector<String> getSubdirectories(String dir) {
		Vector<String> dirs = new Vector<>();
		File[] files = new File(dir).listFiles(File::isDirectory);
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				dirs.add(f.getPath());
			}
		}
		return dirs;
	}

	/**
	 * The path of dir/.cproject, or null when there is none.
	 */
	public static String getCprojectFile(String dir) {
		File cproject = new File(dir, ".cproject");
		return cproject.isFile() ? cproject.getPath() : null;
	}

	/**
	 * The configuration folders of a TrueSTUDIO or SW4STM32 project folder: its sub-folders
	 * that hold a .cproject, sorted by name.
	 */
	public static Vector<String> getTTSGroups(String dir) throws IOException {
		Vector<String> groups = new Vector<>();
		for (String sub : getSubdirectories(dir)) {
			if (getCprojectFile(sub) != null) {
				groups.add(sub);
			}
		}
		return groups;
	}

	/**
	 * Turns an IAR workspace project path such as "$WS_DIR$\Demo.ewp" into the part that follows
	 * the workspace folder ("\Demo.ewp").
	 */
	public static String getPathFromIAR(String wsPath) {
		return wsPath.replace("$WS_DIR$", "");
	}

	/**
	 * Removes the "_&lt;configuration&gt;" suffix of a file key ("Application\User\main.c_Debug"
	 * gives "Application\User\main.c").
	 */
	public static String getGroupName(String fileKey, Vector<String> configs) {
		for (String config : configs) {
			if (fileKey.endsWith("_" + config)) {
				return fileKey.substring(0, fileKey.length() - config.length() - 1);
			}
		}
		return fileKey;
	}

	/**
	 * Splits s on the literal separator sep.
	 */
	public static Vector<String> convertTovector(String s, String sep) {
		return new Vector<>(Arrays.asList(s.split(Pattern.quote(sep))));
	}

	public static boolean isGroup(Vector<String> v, String s) {
		return v.contains(s);
	}

	/**
	 * The keyword at the end of an Eclipse enumerated option value, after its last dot:
	 * "fr.ac6.managedbuild.gnu.c.optimization.level.size" gives "size".
	 */
	public static String getOpt(String optionValue) {
		return optionValue.substring(optionValue.lastIndexOf('.') + 1);
	}

	/**
	 * The last entry of a '|'-separated list (the whole string without '|').
	 */
	public static String getFileNameTS(String s) throws IOException {
		return s.substring(s.lastIndexOf('|') + 1);
	}

	/**
	 * The list without its last '|'-separated entry; s itself when it has no '|'.
	 */
	public static String getParentTS(String s) throws IOException {
		int i = s.lastIndexOf('|');
		return i < 0 ? s : s.substring(0, i);
	}

	/**
	 * Turns an Eclipse link location "PARENT-n-PROJECT_LOC/x" into the path "(n-1) x ../" + x,
	 * relative to the folder above the project; other locations are returned unchanged.
	 */
	public static String getTSFileLoc(String location) throws IOException {
		java.util.regex.Matcher m = Pattern.compile("^PARENT-(\\d+)-PROJECT_LOC/").matcher(location);
		if (!m.find()) {
			return location;
		}
		String path = location.substring(m.end());
		for (int p = Integer.parseInt(m.group(1)) - 1; p > 0; p--) {
			path = ".." + separator + path;
		}
		return path;
	}
}
