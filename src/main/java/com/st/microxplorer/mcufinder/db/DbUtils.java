package com.st.microxplorer.mcufinder.db;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.mcufinder.db.crossselector.CrossReferenceDbSqlite;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbUtils {  // Utility class
	
	static final Logger log = Logger.getLogger(DbUtils.class.getName());
	
	/**
	 * Ask for the path of local DBs (e.g. userdata... dir)
	 * @param dataBasePath database path
	 */
	 public static void setDataBasePath(String dataBasePath) {						
		 // Existing local DBs
		 DbMcusXml.setDbPaths(dataBasePath, "/mcu/");
		 DbBoardsPdsc.setBoardPluginDbPath(dataBasePath + "/plugins/" + "boardmanager/");
		 String sTargetPathPattern = ApplicationProperties.getApplicationPathPattern();
		 // Only a path without "com.st." that starts with the application path pattern is
		 // rewritten, with "/mcufinder/" inserted right after the matched prefix. The paths set
		 // above this point always use the path as passed in; only the image and GFX paths below
		 // use the rewritten one, so moving this step changes which stores see the extra segment.
		 if(!dataBasePath.matches(".*com\\.st\\..*")) 
			 if(dataBasePath.matches(sTargetPathPattern+".*")) dataBasePath = dataBasePath.replaceFirst("("+sTargetPathPattern+")"+"(.*)", "$1/mcufinder/$2");
		 DbMcus.setPluginImagesPath  (dataBasePath + "/plugins/" + "mcufinder/images/");
		 DbBoards.setPluginImagesPath(dataBasePath + "/plugins/" + "mcufinder/images/");
		 APIGFXSelector.setDatabasePath(dataBasePath + "/plugins/" + "mcufinder/mcu/");
	 }
		 
	 /**
	  * Ask for the path of DBs which may be updated (e.g. userdata... dir)
	  * @param dataBasePath database path
	  */
	 public static void setUpdatableDataBasePath(String dataBasePath) {						
		 // Each store gets the same base path; the cross-reference DB looks one level deeper,
		 // under "/mcu/cs/".
		 DbMcusAds.setDbPaths(dataBasePath, "/mcu/");
		 DbMcusDocs.setDbPaths(dataBasePath, "/mcu/");
		 DbMcusJson.setDbPaths(dataBasePath, "/mcu/");
		 DbBoardsDocs.setDbPaths(dataBasePath, "/mcu/");
		 DbBoardsJson.setDbPaths(dataBasePath, "/mcu/");
		 CrossReferenceDbSqlite.setDbPaths(dataBasePath, "/mcu/cs/");
	 }
	
	 /**
	  * Method to generate JSONObject from a file
	  * @param filePath path of the JSON file
	  * @return the generated JSONObject, or null if the file cannot be opened
	  * @throws ClientProtocolException 
	  * @throws IOException
	  * @throws JSONException
	  */
	public static JSONObject getJsonFromFile(String filePath) throws ClientProtocolException, IOException, JSONException{

	    InputStream is;
	
		// Open the file corresponding to the given data
		try {
			is = new FileInputStream(filePath);
	    }
	    catch(Exception e){
			// Any failure to open the file returns null instead of throwing, so callers must check
			// for null. Read and parse errors still propagate.
			log.error("File not found: " + filePath);
	        return null;
	    }

		// Read the contents of the file
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
	    String json_string = "";
	    String line;
	    JSONObject json;
	    try {
	    while ((line = reader.readLine()) != null) {
	    	// Lines are joined with no separator, so line breaks are dropped before parsing.
	    	json_string += line;
	    }
	    
	    // Generate the JSONObject
	    json = new JSONObject(json_string);
	    } finally {
	    // Close the file
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    }
		
		return json;
	}

	public static JSONObject getJsonPostMethod(String url, List<BasicNameValuePair> nvps) throws IllegalStateException, IOException, JSONException {
			
        @SuppressWarnings("deprecation")
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
        HttpPost httppost = new HttpPost(url);
		// The pairs are sent as a form-encoded body.
		httppost.setEntity(new UrlEncodedFormEntity(nvps));
		HttpResponse response  = httpclient.execute(httppost);
		
	 	InputStream is = response.getEntity().getContent();
		
	    // Read the contents of the response
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
	    String json_string = "";
	    String line;
	    while ((line = reader.readLine()) != null) {
	    	json_string += line;
	    }
	    
	    // Generate the JSONObject
	    JSONObject json = new JSONObject(json_string);
	
	    // Close the reader
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return json;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	public static List<String> getArrayListFromJSONArray(JSONArray fileArray){
		
		List<String> list = new ArrayList<String>();
		
	    // An element that is not an object ends the loop; the ids collected before it are still
	    // returned.
	    try {
				for(int i=0; i<fileArray.length(); i++){
					// The helper returns "" when file_id is missing or unreadable, so such an
					// entry adds an empty string rather than being skipped.
					String fileId = getStringFromJson(fileArray.getJSONObject(i), "file_id");
					if (fileId!=null) list.add(fileId);
				}
		} catch (Exception e) {e.printStackTrace();}
		return list;
	}
	
	public static List<String> getArrayListFromStrJSONArray(JSONArray fileArray, String idName){
		
		List<String> list = new ArrayList<String>();
		
		try {
			for(int i=0; i<fileArray.length(); i++){
				// A missing key throws here and stops the loop, so the list holds only the values
				// read before that entry.
				String strValue = fileArray.getJSONObject(i).getString(idName);
				if (strValue!=null) list.add(strValue);
			}
		} catch (Exception e) {e.printStackTrace();}
		
		return list;
	}
	
	public static boolean getBooleanFromJson(JSONObject json, String paramName){
		
		// On a missing key or wrong type the default is returned, and callers cannot tell it from
		// a real value. The same holds for the getters below.
		boolean param = false;
	    try {param = json.getBoolean(paramName);}
	    catch(Exception e) {log.warn("Warning! " + paramName + 
	    				" is not a boolean!");}
	    
	    return param;    
	}
	
	public static String getStringFromJson(JSONObject json, String paramName){
		
		String param = "";
	    try {param = json.getString(paramName);}
	    catch(Exception e) {log.warn("Warning! " + paramName + 
	    				" is not a String!");}
	    		    
	    return param;      
	}
	
	public static int getIntFromJson(JSONObject json, String paramName){
		
	    int param = 0;
	    try {param = json.getInt(paramName);}
	    catch(Exception e) {log.warn("Warning! " + paramName + 
	    				" is not an Integer!");}
	    
	    return param;
	}
	
	public static double getDoubleFromJson(JSONObject json, String paramName){
		
	    double param = 0.0;
	    try {param = json.getDouble(paramName);}
	    catch(Exception e) {log.warn("Warning! " + paramName + 
	    				" is not a Double!");}
	    		    
	    return param;    
	}
	
	public static int getIntFromJsonString(JSONObject json, String paramName){
		
	    int param = 0;
	    try {
	    	// The value must be a JSON string holding an integer: "42" gives 42, while "4.2" logs
	    	// a warning and gives 0.
	    	param = Integer.parseInt(json.getString(paramName));
	    }
	    catch(Exception e) {log.warn("Warning! " + paramName + 
	    				" is not an Integer or its value is not a String!");}
	    return param;
	}
	
	public static double getDoubleFromJsonString(JSONObject json, String paramName){
		
	    double param = 0.0;
	    try {param = Double.parseDouble(json.getString(paramName));}
	    catch(Exception e) {log.warn("Warning! " + paramName + 
	    				" is not a Double or its value is not a String!");}
	    		    
	    return param;    
	}
	
    public static List<String> getMcuRPNs(ArrayList<McuInfo> mcus) {

    	List<String> rpns = new ArrayList<String>();
    	// Keeps the first occurrence of each RPN in input order and drops repeats.
    	for (McuInfo mcu : mcus)
    		if (!rpns.contains(mcu.getRPN()))
    			rpns.add(mcu.getRPN());
    	return rpns;
    }
	
    public static List<String> getBoardRPNs(ArrayList<BoardInfo> boards) {

    	List<String> rpns = new ArrayList<String>();
    	for (BoardInfo board : boards)
    		if (!rpns.contains(board.getRPN()))
    			rpns.add(board.getRPN());
    	return rpns;
    }

    /**
     * Transform a text to a regular expression
     * @param text string to match in regexp
     * @return regexp
     */
    static String textToRegexp(String text) {
    	// The text is inserted unescaped, so regex characters in it keep their meaning. "F4"
    	// becomes ".*F4.*"; an empty text stays empty.
    	if (!text.equals("")) { 	
    		return ".*" + text + ".*"; // To search match using regexp mode
    	}  else {
    		return text;
    	}
    }
    
    /**
     * Verify if a String only contains letters
     * @param s string to check
     * @return true if every character of s is a letter
     */
    public boolean isAlpha(String s) {
        char[] charArr = s.toCharArray();
        // An empty string returns true.
        boolean ret = true;
        for (char c : charArr)
            ret &= Character.isLetter(c);
        return ret;
    }
    
    /**
	* This method gets the features corresponding to an RPN (Product Reference Number) 
	* @param selectedRpn RPN to look for (case insensitive)
	* @return McuFeatures of the RPN. Null if no match.
	*/
    public static McuFeatures getRPNFeature(String selectedRpn){

		 if (selectedRpn == null) return null;
		 ArrayList<McuFeatures> featuresList = DbMcus.getDbManager().getMcusFeaturesList();

    	 // The match ignores case, and the first match in list order wins.
    	 for(McuFeatures  currentFeature: featuresList){
    		 String rpn = currentFeature.getRPN();
    		 if (rpn.equalsIgnoreCase(selectedRpn)) {
    			 return currentFeature;					      			    			 
    		 }
    	 }
    	 return null;
	 }
    
    public static McuFeatures getRefNameFeature(String selectedRefName){

		 if (selectedRefName == null) return null;
		 ArrayList<McuFeatures> featuresList = DbMcus.getDbManager().getMcusFeaturesList();

    	 for(McuFeatures  currentFeature: featuresList){
    		 String ref = currentFeature.getRefname();
    		 if (ref.equalsIgnoreCase(selectedRefName)) {
    			 return currentFeature;					      			    			 
    		 }
    	 }
    	 return null;
	 }
    public static String getRpnOfRefName (String refName){
		 // Returns "" when refName is null or no feature has that reference name.
		 String rpn = "";
    	 if (refName != null){
    		 McuFeatures feature = getRefNameFeature(refName);
    		 if (feature != null){
    			  rpn = feature.getRPN();
    		 }
    	 }
    	 return rpn;
    }


}
