/*
 * Keeps a list of enabled feature names that add(String) filters against the enum below. Unknown
 * names are logged as errors and refused, while accepted names are trace-logged and appended.
 * isSupported checks membership by the enum's string.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @brief Device Tree Database DM : implementation of the feature list
 *
 */
public class DTDbFeaturesListDM extends ArrayList<String> {

	private static final long serialVersionUID = 2110917364736026950L;
	
	private static final Logger log = Logger.getLogger(DTDbFeaturesListDM.class.getName());
	
	/*
	 * enums dt_featureKey
	 */
	public enum DTDbFeatureEnumDM {
		/**
		 * The only feature the enum defines, so add(String) accepts only this exact string.
		 */
		EXTRANODE("extraNode")
		; 
		private final String name;
	  
		DTDbFeatureEnumDM(String pName){
			this.name = pName;
		}
		
		public String getName() {
			return name;
		}
		
	  	@Override
	  	public String toString(){
	  		return this.name;
	  	}
	  
	  	/**
	  	 * A case-sensitive exact match against each enum string; null gives false.
	  	 */
	  	public static boolean isPossible(String pName) {
	  		if (pName != null) {	  
	  		  	for (DTDbFeatureEnumDM value : values()) {
	  		  		if (pName.equals(value.toString())) {
	  		  			return true;
	  		  		}
	  		  	}
	  		}
	  	  	return false;
	  	}
	}
	
	DTDbFeaturesListDM() {
		super();
	}
	
	/**
	 * Only this single-argument add filters. The other ArrayList insertion methods are inherited
	 * and unchanged, and repeated names are appended again.
	 */
	@Override
	public boolean add(String pFeatureName) {

		if (DTDbFeatureEnumDM.isPossible(pFeatureName)) {
			log.trace("feature enabled: " + pFeatureName);
			super.add(pFeatureName);
			return true;
		}
		
		log.error("feature not recognized: " + pFeatureName);
		return false;
	}

	/**
	 * Returns this object itself, not a copy.
	 */
	public List<String> getFeaturesList() {
		return (List<String>) this;
	}
	
	/**
	 * Membership is tested by the enum's string form, so an entry added through this class's
	 * add(String) must equal that string exactly.
	 */
	public boolean isSupported(DTDbFeatureEnumDM pFeature) {

		if (this.contains(pFeature.toString())) {
			return true;
		}
		
		log.trace("feature disabled: " + pFeature);
		return false;
	}
}
