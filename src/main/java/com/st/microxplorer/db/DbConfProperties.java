package com.st.microxplorer.db;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.ProjectFactory;

import org.apache.log4j.Logger;

/**
 * The properties of a project (.ioc), with the database's compatibility rules that bring a project
 * saved with an older database up to the current one.
 */
public class DbConfProperties extends java.util.Properties {

	private static final long serialVersionUID = 1L;

	static final Logger log = Logger.getLogger(DbConfProperties.class.getName());

	public static final String FILE_VERSION = "6";

	// version of a project file that names no database version: older than every rule
	private static final String OLDEST_DB_VERSION = "DB.0.0.0";

	private transient ProjectFactory projectFactory;
	private transient CompatibilityRulesReader rulesReader;

	// set for a project imported into an MCU without HAL, or with an FMC (FSMC) instance
	private boolean halSupported = true;
	private String fmcName;

	public DbConfProperties(ProjectFactory projectFactory) {
		this.projectFactory = projectFactory;
	}

	/**
	 * Makes the properties those of another project (the one an imported project's properties are
	 * handed to): its versions and MCU then serve the compatibility rules.
	 */
	public void setProjectFactory(ProjectFactory projectFactory) {
		this.projectFactory = projectFactory;
	}

	public void loadCompatibilityRules() {
		rulesReader = new CompatibilityRulesReader(ApiDbMcu.getDataBasePath());
	}

	public CompatibilityRulesReader getRulesReader() {
		return rulesReader;
	}

	/**
	 * @return true when the project was saved by a newer program version (MxCube.Version) than
	 *         the running one
	 */
	public boolean isMoreRecentCubeMxVersion() {
		String fileVersion = getProperty("MxCube.Version", "");
		String programVersion = projectFactory.getMxCubeVersion();
		if (fileVersion.isEmpty() || programVersion.isEmpty())
			return false;
		String[] f = fileVersion.split("\\.");
		String[] p = programVersion.split("\\.");
		for (int i = 0; i < Math.max(f.length, p.length); i++) {
			int fv = (i < f.length) ? Integer.parseInt(f[i]) : 0;
			int pv = (i < p.length) ? Integer.parseInt(p[i]) : 0;
			if (fv != pv)
				return fv > pv;
		}
		return false;
	}

	/**
	 * Applies each rule whose version lies after the project's database version (MxDb.Version) and
	 * up to the current database version, and whose parser condition holds on the MCU.
	 */
	public void ensureCompatibility() {
		if (rulesReader == null)
			return;
		String iocDbVersion = getProperty("MxDb.Version", OLDEST_DB_VERSION);
		String dbVersion = projectFactory.getMxDataBaseVersion();
		if (dbVersion.isEmpty())
			dbVersion = rulesReader.getRules().getDbVersion();
		Mcu mcu = projectFactory.getMcu();

		for (Rule rule : rulesReader.getRules().getRules()) {
			String condition = rule.getParserCondition();
			if (rule.ruleIsApplicable(iocDbVersion, dbVersion)
					&& ((condition == null) || mcu.getParser().checkCondition(condition))) {
				log.info("Applying compatibility rule " + rule.getRuleName());
				rule.applyCompatibilityRules(this);
			}
		}
		projectFactory.setMxVersionLoaded(getProperty("MxCube.Version", ""));
		projectFactory.setDbVersionLoaded(getProperty("MxDb.Version", ""));
	}

	/**
	 * Replaces parameter values ("&lt;inst&gt;.&lt;param&gt;") that are old define names by the
	 * defines the IP's mode file gives in their place.
	 */
	public void ReplaceOldDefinesByNewDefines() {
		Mcu mcu = projectFactory.getMcu();
		for (String key : stringPropertyNames()) {
			int dot = key.indexOf('.');
			IP ip = (dot < 0) ? null : mcu.getIP(key.substring(0, dot));
			RefParameter parameter = (ip == null) ? null : ip.getRefParameter(key.substring(dot + 1));
			String newDefine = (parameter == null) ? null : parameter.getNewDefine(getProperty(key));
			if (newDefine != null) {
				log.info(key + ": " + getProperty(key) + " replaced by " + newDefine);
				setProperty(key, newDefine);
			}
		}
	}

	public void setHALNotSupported() {
		halSupported = false;
	}

	/**
	 * @param name the FMC (or FSMC) instance of the MCU the project is imported into
	 */
	public void setFMCName(String name) {
		fmcName = name;
	}

	/**
	 * Adapts the properties of a project being imported to the current MCU: its FMC or FSMC
	 * settings are renamed to the current MCU's instance, and without HAL its IP parameters are
	 * dropped.
	 */
	public void doImport(boolean doImport) {
		if (!doImport)
			return;
		for (String key : stringPropertyNames()) {
			String value = getProperty(key);
			if (value == null)
				continue;
			if (fmcName != null) {
				String other = fmcName.equals("FMC") ? "FSMC" : "FMC";
				if (value.equals(other) || value.startsWith(other + "_"))
					value = fmcName + value.substring(other.length());
				remove(key);
				if (key.startsWith(other + "."))
					key = fmcName + key.substring(other.length());
				setProperty(key, value);
			}
			if (!halSupported && key.endsWith(".IPParameters")) {
				for (String p : getProperty(key).split(","))
					remove(key.substring(0, key.length() - "IPParameters".length()) + p);
				remove(key);
			}
		}
	}
}
