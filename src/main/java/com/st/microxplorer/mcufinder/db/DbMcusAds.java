package com.st.microxplorer.mcufinder.db;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Advertisement shown by the finder (updatable folder, file mcusAds.json):
 * {"success": true, "Ads": [ {"imageUrl": "..."} ]}
 */
public class DbMcusAds {

	// database file
	private static final DbFile dbFile = new DbFile("mcusAds.json");

	/**
	 * An advertisement
	 */
	public static class McuAd {

		private final String imageUrl;

		McuAd(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}

	/**
	 * Set database paths
	 * @param filePath path of the database folder
	 * @param subPath sub folder of the file
	 */
	public static void setDbPaths(String filePath, String subPath) {
		dbFile.setPaths(filePath, subPath);
	}

	/**
	 * @return the first advertisement of the database, one with an empty image URL if none
	 */
	public static McuAd getMcuAd() {
		String imageUrl = "";
		JSONObject json = dbFile.readJson("Ads");
		JSONArray ads = (json != null) ? json.optJSONArray("Ads") : null;
		if (ads != null && ads.length() > 0) {
			imageUrl = DbUtils.getStringFromJson(ads.getJSONObject(0), "imageUrl");
		}
		return new McuAd(imageUrl);
	}
}
