package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbBoardsDocs;
import com.st.microxplorer.mcufinder.db.DbMcus;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Downloads of the finder data from the web: database files, documents and images, from the address kept
 * in the settings (key DATA_URL_KEY). Methods return 1 on success, 0 otherwise.
 */
public class WebUtils {

	static final Logger log = Logger.getLogger(WebUtils.class.getName());

	/**
	 * Setting: the address the data files are downloaded from (database files at its root, documents under
	 * "docs/", images under "images/")
	 */
	public static final String DATA_URL_KEY = "mcufinder.dataUrl";

	/**
	 * The files of the updatable database (all in the folder of the boards documents list)
	 */
	private static final String[] DB_FILES = { "mcus.json", "boards.json", "boardsDocs.json" };

	private static final int TIMEOUT_MS = 10000;

	// 1: the data address answers, 0: it does not, 2: not checked
	private static int proxyStatus = 2;

	private WebUtils() {
	}

	public static int getProxyStatus() {
		return proxyStatus;
	}

	public static void setProxyStatus(int status) {
		proxyStatus = status;
	}

	private static String getDataUrl() {
		String url = ToolPreferences.getPreferencesAccessor().readString(DATA_URL_KEY, null);
		if (url != null && !url.endsWith("/")) {
			url += "/";
		}
		return url;
	}

	private static void showError(Component parent, String message) {
		log.error(message);
		if (parent != null) {
			JOptionPane.showMessageDialog(parent, message, "Data refresh", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Check that the data address answers (through the proxy of the system, if any)
	 * @param showMessage whether a failure is shown to the user
	 * @return 1 when it answers, 0 otherwise
	 */
	public static int checkProxyStatus(Component parent, boolean showMessage) {
		String dataUrl = getDataUrl();
		if (dataUrl == null) {
			log.error("No data address in the settings (" + DATA_URL_KEY + ")");
			return 0;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(dataUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			int code;
			try {
				code = connection.getResponseCode();
			} finally {
				connection.disconnect();
			}
			if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
				return 1;
			}
			log.error(dataUrl + " answers " + code);
		} catch (IOException e) {
			log.error("Cannot reach " + dataUrl + ": " + e.getMessage());
		}
		if (showMessage) {
			showError(parent, "Cannot reach " + dataUrl + ". Check the network and proxy settings.");
		}
		return 0;
	}

	// Download url into file, through a temporary file so that a failure keeps the old file
	private static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
				throw new IOException(url + " answers " + connection.getResponseCode());
			}
			File folder = file.getAbsoluteFile().getParentFile();
			folder.mkdirs();
			File temp = File.createTempFile(file.getName(), ".part", folder);
			try (InputStream in = connection.getInputStream()) {
				Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
				Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				temp.delete();
			}
			log.info("Downloaded " + url + " to " + file);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Download the database files (MCUs, boards, boards documents) and reload the databases
	 * @return 1 when all files were downloaded
	 */
	public static int downloadDbFiles(Component parent) {
		String dataUrl = getDataUrl();
		if (dataUrl == null) {
			showError(parent, "No data address in the settings (" + DATA_URL_KEY + ")");
			return 0;
		}
		File folder = new File(DbBoardsDocs.getDbFile().getFile()).getAbsoluteFile().getParentFile();
		try {
			for (String fileName : DB_FILES) {
				download(dataUrl + fileName, new File(folder, fileName));
			}
		} catch (IOException e) {
			showError(parent, "Data refresh failed: " + e.getMessage());
			return 0;
		}
		// boards first: the MCUs' reset event refreshes the board selector, and the documents kept are the boards'
		DbBoards.resetDbManager();
		DbMcus.resetDbManager();
		DbBoardsDocs.resetDbManager();
		return 1;
	}

	/**
	 * Download the documents of the boards documents list into the "docs" folder beside the database files
	 * @return 1 when all documents were downloaded
	 */
	public static int downloadDocs(Component parent) {
		String dataUrl = getDataUrl();
		if (dataUrl == null) {
			showError(parent, "No data address in the settings (" + DATA_URL_KEY + ")");
			return 0;
		}
		File docsFolder = new File(new File(DbBoardsDocs.getDbFile().getFile()).getAbsoluteFile().getParentFile(), "docs");
		try {
			for (TechDoc doc : DbBoardsDocs.getBoardsDocsList()) {
				download(dataUrl + "docs/" + doc.getName(), new File(docsFolder, doc.getName()));
			}
		} catch (IOException e) {
			showError(parent, "Documents download failed: " + e.getMessage());
			return 0;
		}
		return 1;
	}

	/**
	 * Download an image into the images folder of the finder
	 * @param imageUrl address of the image, or its name under the "images/" folder of the data address
	 * @return 1 when the image was downloaded
	 */
	public static int downloadImage(String imageUrl, Component parent) {
		if (imageUrl == null || imageUrl.isEmpty()) {
			return 1;
		}
		String url = imageUrl;
		if (!imageUrl.contains("://")) {
			String dataUrl = getDataUrl();
			if (dataUrl == null) {
				showError(parent, "No data address in the settings (" + DATA_URL_KEY + ")");
				return 0;
			}
			url = dataUrl + "images/" + imageUrl;
		}
		try {
			download(url, new File(DbMcus.getPluginImagesPath(), url.substring(url.lastIndexOf('/') + 1)));
		} catch (IOException e) {
			showError(parent, "Image download failed: " + e.getMessage());
			return 0;
		}
		return 1;
	}
}
