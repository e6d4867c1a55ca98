package com.st.microxplorer.db;

/**
 * A technical document of an MCU, a board or a context: its type ("Datasheet", "Data brief",
 * "Reference manual", ... for the MCU documents; "pdf", "chm", "txt", "html" for files), names
 * and where to find it (a web address or a file path).
 */
public class TechDoc {

	/** document type of a datasheet */
	public static final String DATASHEET_TYPE = "Datasheet";

	/** document type of a data brief */
	public static final String DATABRIEF_TYPE = "Data brief";

	private String id = "";
	private String name = "";
	private String displayName = "";
	private String title = "";
	private String URL = "";
	private String type = "";
	private String versionNumber = "";
	private String relatedCount = "";

	public TechDoc() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setRelatedCount(String relatedCount) {
		this.relatedCount = relatedCount;
	}

	public boolean isDatasheetType() {
		return DATASHEET_TYPE.equals(type);
	}

	public boolean isDatabriefType() {
		return DATABRIEF_TYPE.equals(type);
	}
}
