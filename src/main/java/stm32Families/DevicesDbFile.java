package stm32Families;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The device database in use: the entry file stm32boards.db, given as a path or as a URL string
 * (file: or jar:), with the per-family files in the same folder.
 */
public class DevicesDbFile {

	private static String devicesDb;

	public static void setDevicesDb(String db) {
		devicesDb = db;
	}

	/**
	 * Reads the database file fileName that sits beside the entry file db (the one set by
	 * setDevicesDb when db is null or empty).
	 */
	static Document open(String db, String fileName) throws IOException {
		if (db == null || db.isEmpty()) {
			db = devicesDb;
		}
		String location = db.substring(0, Math.max(db.lastIndexOf('/'), db.lastIndexOf('\\')) + 1) + fileName;
		try (InputStream in = (location.startsWith("file:") || location.startsWith("jar:"))
				? new URL(location).openStream() : new FileInputStream(location)) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(location + ": " + e.getMessage(), e);
		}
	}
}
