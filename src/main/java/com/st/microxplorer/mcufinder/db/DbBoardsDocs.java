/*
 * Loads board documents from a local JSON file into one static list that every caller shares. The
 * first call to getDbManager creates the singleton, then GetFilesData reads the file and
 * fillDocsList turns each entry into a TechDoc. Only entries whose id is accepted by
 * DbBoards.containsDocId are kept, so the boards database is loaded as part of this load.
 * setDbPaths changes only the file that the next load reads; resetDbManager clears the list so the
 * file is read again.
 */
package com.st.microxplorer.mcufinder.db;

import com.st.microxplorer.db.TechDoc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boards documents DB
 *
 */
public class DbBoardsDocs implements McuFinderConstants
{
   static final Logger log = Logger.getLogger(DbBoardsDocs.class.getName());

   // database file name
   private static final DbFile dbFile = new DbFile("boardsDocs.json");
   
   // database date
   private static Date dbDate = new Date();
   
   // singleton
   private static DbBoardsDocs dbManager = null;
   
   // boards docs list
   private static final ArrayList<TechDoc> boardsDocsList = new ArrayList<>();

   /**
    * Get database manager
    * @return database manager
    */
   public static DbBoardsDocs getDbManager()
   {
      // singleton
      if (dbManager == null) {
         dbManager = new DbBoardsDocs();
      }
      
      // fill database if not already done
      if (boardsDocsList.isEmpty()) {
         try {
            JSONArray boardDocsJsonArray = dbManager.GetFilesData();
            dbManager.fillDocsList(boardDocsJsonArray);
            if (!boardsDocsList.isEmpty()) {
               log.info("Found " + boardsDocsList.size() + " boards documents");
            } else {
               log.error("No boards documents found !");
            }
         } catch (JSONException| IOException e) {
            log.fatal("Exception caught", e);
            e.printStackTrace();
         }
      }
      
      return dbManager;
   }

   /**
    * Reset database manager
    * @return new database manager
    */
   public static DbBoardsDocs resetDbManager()
   {
      log.debug("Reset BoardsDocs DB manager !");
      // Both the singleton and the list are cleared, because getDbManager reloads only when the
      // list is empty.
      dbManager = null;
      boardsDocsList.clear();
      return getDbManager();
   }

   /**
    * Hide constructor
    */
   private DbBoardsDocs() {
   }

   /**
    * Get database file
    * @return DB file
    */
   public static DbFile getDbFile()
   {
      return dbFile;
   }
   
   /**
    * Set database paths
    * @param filePath path of the file
    * @param subPath sub path for other files
    */
   public static void setDbPaths(String filePath, String subPath)
   {
      // Already loaded documents stay in place until resetDbManager is called.
      getDbFile().setPath(filePath);
      getDbFile().setSubPath(subPath);
      log.info("Set database path to: " + getDbFile().getFullPath());
   }

   /**
    * Get boards docs list
    * @return boards docs list
    */
   public static  ArrayList<TechDoc> getBoardsDocsList()
   {
      // singleton
      getDbManager();
      return boardsDocsList;
   }

   /**
    * Get URL of the database
    * @return database URL
    */
   public static String getDbUrl()
   {
      return "http://boards-db.example/API/getEvalFiles.php";
   }

   /**
    * Get database date
    * @return database date that should be filled from JSON
    */
   public static Date getDbDate()
   {
      // This returns the shared Date instance, which GetFilesData updates in place. It keeps its
      // creation time when the JSON has no lastEditTime.
      return dbDate;
   }

   private JSONArray GetFilesData() throws JSONException, IOException
   {
      JSONObject json = DbUtils.getJsonFromFile(getDbFile().getFile());
      JSONArray files = new JSONArray();
      
      // Unless "success" is true and a "Files" array exists, an empty array is returned and
      // fillDocsList adds nothing.
      if (DbUtils.getBooleanFromJson(json, "success") && json.has("Files")) {         
         // database date: JSON's lastEditTime is epoch now just need to multiply by 1000 for milliseconds
         String key = "lastEditTime";
         if (json.has(key)) {
            // lastEditTime is in epoch seconds, so a value of "120" becomes 120000 milliseconds.
            Long epochDate = new Long(DbUtils.getStringFromJson(json, key)) * 1000L;
            dbDate.setTime(epochDate); 
            log.info("JSON generation date=" + dbDate.toString() + " (" + dbDate.getTime()/1000L + ")");     
         }
         files = json.getJSONArray("Files");
      }
      
      return files;
   }

   private void fillDocsList(JSONArray boardDocsJsonArray) throws JSONException, IOException
   {
      // documents list
      if (boardDocsJsonArray == null || boardDocsJsonArray.length() <= 0) return;
      
      // Getting the boards manager here may load the boards database before any document is read.
      DbBoards boardDbMgr = DbBoards.getDbManager();
         
      // Getting each document
      for (int i = 0; i < boardDocsJsonArray.length(); i++) {
         try {
           
            JSONObject docJSON = boardDocsJsonArray.getJSONObject(i);
            // When an entry has no id, the empty string is what gets checked against the boards
            // database.
            String idFile = "";
            if (docJSON.has("id_eval_file")) {
               idFile = DbUtils.getStringFromJson(docJSON, "id_eval_file");
            }
            
            // Documents that no board references are skipped entirely.
            if (boardDbMgr.containsDocId(idFile)) {

               TechDoc doc = new TechDoc();
               String key = "id_eval_file";
               if (docJSON.has(key)) {
                  doc.setId(DbUtils.getStringFromJson(docJSON, key));
               }

               key = "name";
               if (docJSON.has(key)) {
                  doc.setName(DbUtils.getStringFromJson(docJSON, key));
               }

               key = "displayName";
               if (docJSON.has(key)) {
                  // Slashes in the display name become underscores, so "a/b" is stored as "a_b".
                  doc.setDisplayName(DbUtils.getStringFromJson(docJSON, key).replaceAll("/", "_"));
               }

               key = "title";
               if (docJSON.has(key)) {
                  doc.setTitle(DbUtils.getStringFromJson(docJSON, key));
               }

               key = "URL";
               if (docJSON.has(key)) {
                  doc.setURL(DbUtils.getStringFromJson(docJSON, key));
               }

               key = "type";
               if (docJSON.has(key)) {
                  doc.setType(DbUtils.getStringFromJson(docJSON, key));
               }

               key = "versionNumber";
               if (docJSON.has(key)) {
                  doc.setVersionNumber(DbUtils.getStringFromJson(docJSON, key));
               }
               
               key = "related_eval_count";
               if (docJSON.has(key)) {
                  doc.setRelatedCount(DbUtils.getStringFromJson(docJSON, key));
               }
               // add document
               boardsDocsList.add(doc);
            }
         } catch (Exception e) {
            log.fatal("Exception caught", e);
            e.printStackTrace();
         }
      }
   }

}
