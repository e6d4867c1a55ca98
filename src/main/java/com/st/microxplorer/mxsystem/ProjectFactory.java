/*
 * Holds one project's MCU, board and configuration properties, and moves them to and from a
 * configuration file. Loading is done entirely by startLoadConfig: it reads the file into the
 * properties, validates the MCU name against the current target, then has the MCU, extra
 * middleware, user defines and board restore themselves from those properties. Saving takes two
 * calls: startSaveConfig (or startSaveConfigEx) records the path and has the MCU write into the
 * properties, then completeSaveConfig adds placement and board keys and writes the file to that
 * path. Failures return false and leave a message in mError plus a numeric code on the MCU.
 * Version strings, static database paths and an example-mode flag shared by all instances are also
 * kept here.
 */
package com.st.microxplorer.mxsystem;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.db.ApplicableRules;
import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcufinder.db.DbUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ProjectFactory {

	static final Logger log = Logger.getLogger(ProjectFactory.class.getName());
	protected Mcu mMcu;
	protected Board mBoard;
	private DbConfProperties mConfProperties;

	/**
	 * Insertion order is kept, so saved "Mcu.UserConstants" lists the defines in the order they
	 * were added; a load replaces the whole map.
	 */
	private LinkedHashMap<String, String> mDefines = new LinkedHashMap<String, String>();

	// CubeMX version
	private String mMxCubeVersion = "";

	// version of MXCube DB
	private String mMxDataBaseVersion = "";

	// version of MXCube loaded
	private String mMxLoadedVersion = "";

	// database loaded
	private String mDbLoadedVersion = "";

	// missed package and loaded package
	protected List<String> missedPack = new ArrayList<String>();
	protected List<String> loadedPack = new ArrayList<String>();

	protected String mError = "";

	private String mPath = "";

	// example mode flag, off by default
	private static boolean exampleMode = false;

	/**
	 * The MCU receives this factory as a back reference, and compatibility rules are loaded before
	 * any file is read.
	 */
	public ProjectFactory() {

		mMcu = new Mcu(this);
		mBoard = new Board();
		mConfProperties = new DbConfProperties(this);
		mConfProperties.loadCompatibilityRules();
	}

	public String getPath() {
		return mPath;
	}

	public LinkedHashMap<String, String> getDefines() {
		return mDefines;
	}

	public void setDefines(LinkedHashMap<String, String> defines) {
		this.mDefines = defines;
	}

	public String getError() {
		return mError;
	}

	public Mcu getMcu() {
		return mMcu;
	}

	public List<String> getMissedPack() {
		return missedPack;
	}

	public List<String> getLoadedPack() {
		return loadedPack;
	}

	public DbConfProperties getProperties() {
		return mConfProperties;
	}

	/**
	 * The imported properties are re-linked to this factory so their later callbacks reach this
	 * instance rather than a previous owner.
	 */
	public void importConfProperties(DbConfProperties importConfProperties) {
		this.mConfProperties = importConfProperties;
		importConfProperties.setProjectFactory(this);
	}

	public String getProperty(String key, String defaultValue) {

		if (mConfProperties == null)
			return defaultValue;

		return mConfProperties.getProperty(key, defaultValue);
	}

	/**
	 * A null key or value is ignored silently; with no property set, only a level-2 optional
	 * message is emitted and nothing is stored.
	 */
	public void setProperty(String key, String value) {

		if ((key == null) || (value == null))
			return;

		if (mConfProperties == null) {
			MxSystem.output().optionalMessage(2,
					"ProjectFactory : trying to set property out of save process");
			return;
		}

		mConfProperties.setProperty(key, value);
	}

	public boolean startLoadConfig(String configFileName) {
		return load(configFileName);
	}

	/**
	 * Does nothing; all loading work already happens in startLoadConfig.
	 */
	public void completeLoadConfig() {
	}

	public void closeConfig() {
		mMxLoadedVersion = "";
	}

	/**
	 * The path is stored even when empty, because finishSave later writes to mPath rather than
	 * taking a path itself.
	 */
	public boolean startSaveConfig(String path) {
		mPath = path;

		if (path.isEmpty()) {
			mError = "ProjectFactory: File name is not specified";
			return false;
		}

		return saveProperties(mMcu);
	}

	/**
	 * Unlike startSaveConfig, this keeps the current property set instead of building a fresh one
	 * and does not write user constants.
	 */
	public boolean startSaveConfigEx(String path) {
		mPath = path;

		if (path.isEmpty()) {
			mError = "ProjectFactory: File name is not specified";
			return false;
		}

		return savePropertiesExt(mMcu);
	}

	/**
	 * The thisMcu argument is not used; finishSave works on mMcu.
	 */
	public boolean completeSaveConfig(Mcu thisMcu) {
		return finishSave();
	}

	/**
	 * Returns true only when the MCU restored its configuration; an error from MCU restore still
	 * lets packs, defines and board be read before false is returned.
	 */
	private boolean load(String iocfile) {

		Boolean ret = true;
		String version;
		String internalName;
		String refName;
		mError = "";

		mMcu.resetEventPostponementMcu();

		try {
			FileInputStream in = null;

			// No board loaded for the moment
			mBoard.setBoardLoaded(false);

			// clear V3 properties
			mConfProperties.clear();

			in = new FileInputStream(iocfile);
			// The finally block closes the stream even when parsing throws.
			try {
				mConfProperties.load(in);
			} finally {
				in.close();
			}

			// The version check comes before any field is read, so a file from a newer CubeMX is
			// rejected with code 3 without touching the MCU.
			if (mConfProperties.isMoreRecentCubeMxVersion()) {
				mError = "Try to load a project generated with a more recent version of MXCube";
				mMcu.setErrorCode(3);
				return false;
			}

			version = mConfProperties.getProperty("File.Version", "");
			internalName = mConfProperties.getProperty("Mcu.Name", "");

			// not a valid ioc file ?
			if (internalName.isEmpty() || version.isEmpty()) {
				mError = "Not a valid ioc file";
				mMcu.setErrorCode(5);
				return false;
			}

			// check valid MCU name supported by this version
			if (!internalName.startsWith("STM32") && (!internalName.startsWith("STM8"))) {
				mError = "Unknown MCU " + internalName;
				mMcu.setErrorCode(5);
				return false;
			}

			// check the MCU matches the current target
			if (!internalName.startsWith(MxSystem.getTarget())) {

				mError = "Can't load ";
				if (internalName.startsWith("STM32")) {
					mError += "STM32";
				} else if (internalName.startsWith("STM8")) {
					mError += "STM8";
				}
				mError += " projects in " + MxSystem.getTarget() + "CubeMX";

				mMcu.setErrorCode(5);
				return false;
			}

			// get ref name if any
			refName = mConfProperties.getProperty("Mcu.UserName", internalName);

			// initialize MCU
			if (!mMcu.initializeNewMcu(internalName, refName)) {
				mError = mMcu.getError();
				mMcu.setErrorCode(5);
				return false;
			}

			// scan extra middleware then
			String extraMW = mConfProperties.getProperty("ExtraMW", null);

			// extract and load extra MW if any
			if (extraMW != null) {

				String[] mwNames = extraMW.split(",");

				for (String ipName : mwNames) {
					String root = mConfProperties.getProperty("ExtraMW." + ipName + ".Root", null);
					String modeFile = mConfProperties.getProperty("ExtraMW." + ipName + ".Mode", null);
					String configFile = mConfProperties.getProperty("ExtraMW." + ipName + ".Config", null);
					String templateDir = mConfProperties.getProperty("ExtraMW." + ipName + ".Template", "");
					if (!mMcu.addMW(ipName, root, modeFile, configFile, templateDir)) {
						mMcu.setErrorCode(5);
						mError = mMcu.getError();
						return false;
					}
				}
			}

			// Make the properties compatible with next version
			mConfProperties.ensureCompatibility();

			// Replace 'old defines' if any by their 'replaced by defines'.
			mConfProperties.ReplaceOldDefinesByNewDefines();

			// restore MCU configuration
			ret = mMcu.loadConfProperties(mConfProperties);
			if (!ret) {
				mMcu.setErrorCode(5);
				mError = mMcu.getError();
			}

			// The missing-pack list is replaced only when the MCU reports code 9; otherwise the
			// list from an earlier load stays.
			if (mMcu.getErrorCode() == 9) {
				missedPack = mMcu.getMissingSwPack();
			}

			loadedPack = mMcu.getLoadedSwPack();

			LinkedHashMap<String, String> tmpElems = new LinkedHashMap<String, String>();
			try {
				String elms[];
				// The format is "name,value" pairs joined by ";", e.g. "A,1;B,2" gives {A=1, B=2};
				// an empty string yields no entries because the empty first field short-circuits
				// the test, while an entry with no value such as "A" or "A," raises an index
				// exception that the catch turns into an empty map.
				String savedDefines = mConfProperties.getProperty("Mcu.UserConstants", "");
				String savedElem[] = savedDefines.split(";");

				for (int i = 0; i < savedElem.length; i++) {
					elms = savedElem[i].split(",");

					if ((elms[0].isEmpty() == false) && (elms[1].isEmpty() == false))
						tmpElems.put(elms[0], elms[1]);
				}
				setDefines(tmpElems);

			} catch (Exception e) {
				tmpElems.clear();
				setDefines(tmpElems);
			}

			// get board description (or cancel it)
			mBoard.loadConfProperties(mConfProperties);
		} catch (NumberFormatException ex) {
			log.fatal("Exception caught", ex);
			mError = "Not a valid ioc file";
			mMcu.setErrorCode(5);
			ret = false;
		} catch (FileNotFoundException ex) {
			log.fatal("Exception caught", ex);
			mError = ex.getMessage();
			mMcu.setErrorCode(2);
			ret = false;
		} catch (Exception ex) {
			log.fatal("Exception caught", ex);
			mError = ex.getMessage();
			mMcu.setErrorCode(6);
			ret = false;
		}

		return ret;
	}

	public boolean savePropertiesExt(Mcu mcu) {
		return mMcu.savePropertiesExt(mConfProperties);
	}

	/**
	 * A fresh property set is built on each save so keys left from a loaded file are not carried
	 * over; the mcu argument is unused and mMcu does the writing.
	 */
	public boolean saveProperties(Mcu mcu) {

		mConfProperties = new DbConfProperties(this);
		mConfProperties.loadCompatibilityRules();
		String definesForSave = "";
		int i = 0;
		Map<String, String> userDefines = getDefines();

		// The counter keeps ";" off the last pair, e.g. {A=1, B=2} becomes "A,1;B,2"; an empty map
		// gives an empty string.
		for (String define : userDefines.keySet()) {

			i++;
			definesForSave = definesForSave.concat(define + "," + userDefines.get(define));
			if (i < userDefines.size())
				definesForSave = definesForSave + ";";
		}

		mConfProperties.setProperty("Mcu.UserConstants", definesForSave);

		return mMcu.saveProperties(mConfProperties);
	}

	/**
	 * Error text and code are reset first, so a successful save reports code 0 even after an
	 * earlier failure.
	 */
	public boolean finishSave() {

		mError = "";
		mMcu.setErrorCode(0);

		try {
			// Stored as "true" or "false". The board keys (flag and name) are written only when a
			// board is loaded.
			setProperty("KeepUserPlacement", mMcu.isKeepUserPlacement() + "");
			if (mBoard.isBoardLoaded()) {
				setProperty(Board.boardIocPropertyName, mBoard.isBoardLoaded() + "");
				setProperty("board", mBoard.getBoardName());
			}
			// FileNotFoundException is caught before IOException because it is a subclass; the
			// former yields code 2, other write errors code 8.
			saveConfigFile(mPath);
			return true;

		} catch (FileNotFoundException ex) {
			log.fatal("Exception caught", ex);
			mError = ex.getMessage();
			mMcu.setErrorCode(2);
			return false;

		} catch (IOException ex) {
			log.fatal("Exception caught", ex);
			mMcu.setErrorCode(8);
			mError = ex.getMessage();
			return false;
		}
	}

	/*
	 * Save project properties into file
	 */
	private void saveConfigFile(String mcuFileName) throws FileNotFoundException, IOException {
		// The stream is closed in the finally block even when storing fails, and the exception
		// still propagates to finishSave.
		FileOutputStream out = new FileOutputStream(mcuFileName);

		try {
			mConfProperties.store(out, "MicroXplorer Configuration settings - do not modify");
		} finally {
			out.close();
		}
	}

	/*
	 * Creates a new configuration
	 *
	 */
	public boolean createV3NewConfig(String strFamily, String strMcu, String strPackage, String refName) {

		// No board loaded for the moment
		MxSystem.getMxBoard().setBoardLoaded(false);
		// The board cleared here is MxSystem's global board, not this instance's mBoard.
		mMcu.resetEventPostponementMcu();

		// clear V3 properties
		mConfProperties.clear();

		// Family and package are set before initializeNewMcu, which runs after properties are
		// already cleared; on failure false is returned with the properties left empty.
		mMcu.setMcuFamily(strFamily);
		mMcu.setMcuPackage(strPackage);
		MxSystem.output().printMessage("Creating: " + refName);

		if (mMcu.initializeNewMcu(strMcu, refName) == true) {
			mMcu.checkAvailability();
			mMcu.setDefaultModes();

			return true;
		}

		return false;
	}

	/*
	 * Creates a new configuration
	 *
	 */
	public boolean createV3NewConfig(String strFamily, String strMcu, String strPackage) {
		// Delegates with an empty reference name.
		return createV3NewConfig(strFamily, strMcu, strPackage, "");
	}

	// overall info

	public void setMxCubeVersion(String sVersion) {
		// Each CubeMX version gets its own patch directory, built as the user home followed by
		// "/.stm32cubemx/patch/", the version, and "/".
		mMxCubeVersion = sVersion;

		// set patch dir, one per CubeMX version
		ApplicationProperties.setPatchDir(
				System.getProperty("user.home") + "/.stm32cubemx/patch/" + mMxCubeVersion + "/");
	}

	public String getMxCubeVersion() {
		return mMxCubeVersion;
	}

	public void setMxDataBaseVersion(String sVersion) {
		mMxDataBaseVersion = sVersion;
	}

	public String getMxDataBaseVersion() {
		return mMxDataBaseVersion;
	}

	public void setMxVersionLoaded(String sVersion) {
		mMxLoadedVersion = sVersion;
	}

	/**
	 * An empty loaded version falls back to the CubeMX version and caches it; closeConfig empties
	 * it again.
	 */
	public String getMxVersionLoaded() {

		if (mMxLoadedVersion.isEmpty())
			mMxLoadedVersion = getMxCubeVersion();

		return mMxLoadedVersion;
	}

	public void setDbVersionLoaded(String sVersion) {
		mDbLoadedVersion = sVersion;
	}

	public String getDbVersionLoaded() {
		return mDbLoadedVersion;
	}

	// static info

	public static void setDataBasePath(String path, boolean bFirst) {

		// common location
		ApiDbMcu.setDataBasePath(path);

		// only on first call
		if (bFirst == true) {
			// CubeMX specific location
			DbUtils.setDataBasePath(path);
		}
	}

	/**
	 * The updatable path is set only when bFirst is true; later calls do nothing.
	 */
	public static void setUpdatableDataBasePath(String path, boolean bFirst) {
		if (bFirst == true) {
			DbUtils.setUpdatableDataBasePath(path);
		}
	}

	/**
	 * A trailing "/" is appended when missing, e.g. "db" becomes "db/"; a null path is returned
	 * unchanged.
	 */
	public static String getDataBasePath() {

		String dbPath = ApiDbMcu.getDataBasePath();
		if ((dbPath != null) && (dbPath.endsWith("/") == false)) {
			dbPath += "/";
		}
		return dbPath;
	}

	/**
	 * Rules come from the current property set, which saveProperties replaces and reloads rules
	 * for.
	 */
	public ApplicableRules getApplicableRules() {
		return mConfProperties.getRulesReader().getRules();
	}

	/**
	 * The flag is static, so it is shared by every ProjectFactory.
	 */
	public static boolean isExampleMode() {
		return exampleMode;
	}

	public static void setExampleMode(boolean exampleMode) {
		ProjectFactory.exampleMode = exampleMode;
	}

}
