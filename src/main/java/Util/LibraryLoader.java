package Util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import result.Result;

/**
 * Loads a library jar at run time: the jar is given directly or is the first jar of a folder
 * whose manifest names its library class ("Library-Class") and, optionally, the toolchain it
 * serves ("Toolchain-Name"). The class is loaded with the program's own class loader as parent, so
 * the library shares the program's classes (settings and results), and one instance is made with
 * its no-argument constructor.
 */
public class LibraryLoader {

	private final String jarFolder;
	private final Result result;
	private Class<?> libClass = null;
	private Object libObject = null;
	private String toolchainName = null;
	private String libClassName = null;

	public LibraryLoader(String jarFolder, Result result) {
		this.jarFolder = jarFolder;
		this.result = result;
	}

	/**
	 * Without a library jar, nothing is loaded: class and instance stay null and an error is
	 * reported in the result.
	 */
	public void loadJar() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		File jar = findJar();
		if (jar == null) {
			if (result != null) {
				result.AddError("No library jar found in " + jarFolder);
			}
			return;
		}
		URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, LibraryLoader.class.getClassLoader());
		libClass = loader.loadClass(libClassName);
		libObject = libClass.newInstance();
	}

	private File findJar() throws IOException {
		if (jarFolder == null || jarFolder.isEmpty()) {
			return null;
		}
		File location = new File(jarFolder);
		File[] jars;
		if (location.isFile()) {
			jars = new File[]{location};
		} else if (location.isDirectory()) {
			jars = location.listFiles((dir, name) -> name.endsWith(".jar"));
			Arrays.sort(jars);
		} else {
			return null;
		}
		for (File jar : jars) {
			try (JarFile jarFile = new JarFile(jar)) {
				Manifest manifest = jarFile.getManifest();
				if (manifest != null && manifest.getMainAttributes().getValue("Library-Class") != null) {
					Attributes attributes = manifest.getMainAttributes();
					libClassName = attributes.getValue("Library-Class");
					toolchainName = attributes.getValue("Toolchain-Name");
					return jar;
				}
			}
		}
		return null;
	}

	public Class<?> getLibClass() {
		return libClass;
	}

	public Object getLibObject() {
		return libObject;
	}

	public String getToolchainName() {
		return toolchainName;
	}

	public String getLibClassName() {
		return libClassName;
	}
}
