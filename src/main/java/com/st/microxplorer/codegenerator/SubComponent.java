package com.st.microxplorer.codegenerator;

import java.util.List;

/**
 * Class to wrap properties of the subcomponent
 */
public final class SubComponent {

	private String cSub;
	/**
	 * Variant, version and description are not constructor arguments and stay null until their
	 * setters run.
	 */
	private String cVariant;
	private String cVersion;
	private String description;
	private List<MwFile> files;
	
	/**
	 * 
	 * @param cSub the name of the subcomponent
	 * @param mwFiles Middleware files list belonging to the subcomponent 
	 */
	public SubComponent(final String cSub, final List<MwFile> mwFiles) {
		this.cSub = cSub;
		// The list is kept by reference, so changes made by the caller or through getFiles() are
		// seen by both.
		this.files = mwFiles;
	}
	
	/**
	 * @return the cSub
	 */
	public String getcSub() {
		return cSub;
	}

	/**
	 * @return the files
	 */
	public List<MwFile> getFiles() {
		return files;
	}

	/**
	 * @return the cVariant
	 */
	public String getcVariant() {
		return cVariant;
	}

	/**
	 * @param cVariant the cVariant to set
	 */
	public void setcVariant(String cVariant) {
		this.cVariant = cVariant;
	}

	/**
	 * @return the cVersion
	 */
	public String getcVersion() {
		return cVersion;
	}

	/**
	 * @param cVersion the cVersion to set
	 */
	public void setcVersion(String cVersion) {
		this.cVersion = cVersion;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "SubComponent [cSub = " + cSub + ", cVariant = " + cVariant + ", cVersion = " + cVersion
				+ ", description = " + description + ", files = " + files + "]";
	}
	

}
