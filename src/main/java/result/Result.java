package result;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * Result class holds the status of the convert, build and debug operations of a project,
 * together with the errors and warnings collected during conversion.
 *
 */
public class Result implements IResult{
	
	private String status;
	private String debugStatus;
	private String buildresults;
	private Map<String, String> convresults;
	private String convertStatus;
	private String runningProject="";
	private Vector<String> errors= new Vector<>(), warnings= new Vector<>();
	
	public Result () {
		this.status="initial";
		this.convertStatus="notDone";
		this.runningProject="";
		this.errors.clear();
		this.warnings.clear();
	}
	
	/**
	 * 	Used to set the status for the selected project during convert operation. 
	 *	notDone - selected project has not been converted; 	sError - errors have been found during conversion;
	 * 	sWarn - warnings have been found during conversion; 	sok - conversion process finished with success;
	 * 	@param convStatus - the current status during convert operation.
	 */
	public void setConvertStatus (String convStatus) { this.convertStatus = convStatus; }	
	
	/**
	 * Used to set the running project during convert operation.
	 *  @param projPath - the project path that is being converted.
	 */
	public void setRunningProject (String projPath) { this.runningProject = projPath; }
	
	/**
	 * Used to add errors to Vector of error Strings during convert operation.
	 *  @param errMsg - error message that will be added to Vector.
	 */
	public void AddError (String errMsg) { this.errors.add (errMsg); }
	
	/**
	 * Used to add warnings to Vector of warning Strings during convert operation.
	 *  @param warnMsg - warning message that will be added to Vector.
	 */
	public void AddWarning (String warnMsg) { this.warnings.add (warnMsg); }
	
	/**
	 * Gets the convert status. Convert status indicates the state of the selected path. The states can be one of the following:, e.g.
	 *  getConvertStatus() = "sok", "sError", "sWarn", "notDone".
	 * @return current status of the converting project.
	 */
	public String getConvertStatus () { return this.convertStatus; }	
	
	/**
	 * @return the project path that was converted.
	 */
	public String getRunningProject () { return this.runningProject; }
	
	/**
	 * Returns the live vector, so changes made by callers show up in this result.
	 */
	public Vector<String> getErrors (){ return this.errors; }
	
	public Vector<String> getWarnings (){ return this.warnings; }
	
	public void setStatus (String stat){ this.status = stat;}
	
	public String getStatus (){ return this.status;}
	
	
	/**
	 * Used by getStopLocation to get the program counter value for a chosen microcontroller.
	 * @param outfile - result file of the debug run.
	 * @return the text following the "Current_pc" keyword in the result file, or "not_found"
	 */
	public String getPC (String outfile){
	    // Reads the debug result line by line and stops at the first line containing "Current_pc".
	    // Any exception, including a missing file, is printed and ends in "not_found".
	    try{
	        InputStream ips=new FileInputStream(outfile); 
	        InputStreamReader ipsr=new InputStreamReader(ips);
	        BufferedReader br=new BufferedReader(ipsr);
	        
	        String ligne;
	        while ((ligne=br.readLine())!=null){
	        	if( ligne.contains("Current_pc") ) {
                    // Keeps the text from index 12 on. That skips the 10-character keyword plus
                    // two more characters when the keyword starts the line. A line shorter than 12
                    // characters throws here, and the method then returns "not_found".
                    String pc;
                    try { pc = ligne.substring(12); } finally { br.close(); }
                    
                    return pc;
                }
	        }
	        br.close(); 
	    }		
	    catch (Exception e){
	        System.out.println(e.toString());
	    }
	    
	    return "not_found";
	}
	
	/**
	 * Gets the stopped point of a program. 
	 * @param outfile - result file of the debug run.
	 * @param mapFile  - map file of the built program.
	 * @return the line of the map file preceding the one that contains the program counter. 
	 */
	public String getStopLocation (String outfile, String mapFile){
		// Stays "not found" (with a space, unlike getPC's "not_found") when the counter is absent
		// or no map line contains it.
		String stopLocation = "not found";
		String previousLine = null, pc;
		pc = getPC(outfile);
		
		if(pc != "not_found") {
			 try{
		        InputStream ips=new FileInputStream(mapFile); 
		        InputStreamReader ipsr=new InputStreamReader(ips);
		        BufferedReader br=new BufferedReader(ipsr);
		        
		        String ligne;
		        while ((ligne=br.readLine())!=null){
		        	// The program counter is lowercased before matching, so map file lines are
		        	// expected to hold it in lower case.
		        	if( ligne.contains(pc.toLowerCase()) ) {
	                    // Returns the line before the match, not the matching line. If the very
	                    // first line matches, this is null.
	                    stopLocation = previousLine;
	                    break;
	                }
	                previousLine = ligne;
		        }
		        br.close(); 
		    }		
		    catch (Exception e){
		        System.out.println(e.toString());
		    }
		}
		
	    return stopLocation;
	}
	
	/**
	 * Processes build log from the selected project and computes the new status of project depending on number and type of found errors and warnings.
	 * @param log - the full pathname of the file where build information are saved.
	 * @param tool - the name of the provider tool used for generating the project.
	 */
	public void setBuildResult (String log, String tool){
		
		// The status is reset to "notDone" before the log is opened, so a log that cannot be read
		// leaves the project marked "notDone".
		buildresults = "notDone";
		this.status = buildresults;
		boolean findwarn = false, finderror = false, ok = false;
        BufferedReader reader = null;
        FileReader in;
 
        try{
            in = new FileReader(new File(log));
            reader = new BufferedReader(in);

            if(reader != null){
            	buildresults = "sOk";
            	for (String line = reader.readLine(); line != null; line = reader.readLine()){
            		
	                	// Markers are matched as case-sensitive substrings per tool. A tool name
	                	// not listed here matches nothing, so ok stays false and the result ends
	                	// up "notDone".
	                	if(tool.equals("EWARM")) {
	                		if(line.contains("Error while running")) {
	                			finderror = true;
	                			break;
	                		}
		    				else if ( line.contains("Warning") ) findwarn = true;
	                		else if ( line.contains("Linking") || line.contains("Building library") ) {
		    					ok = true;
		    				}
	                	}
	                	if(tool.equals("MDK-ARM")) {
		    				if(line.contains("Target not created")) {
		    					finderror = true;
	                			break;
	                		}
		    				else if ( line.contains("warning:") ) {
		    					findwarn = true;
		    				}
		    				else if ( line.contains("Program Size:") || line.contains("creating Library") ) {
		    					ok = true;
		    				}
		    			}
	                	if(tool.equals("TrueSTUDIO")) {
		    				if(line.contains("error:") | line.contains("Error:")) {
		    					finderror = true;
	                			break;
		    				}
		    				else if ( line.contains("warning:") ) {
		    					findwarn = true;
		    				}
		    				else if ( line.contains("Build Finished") ) {
		    					ok = true;
		    				}
		    			}
	                	// Unlike the other tools, an error line does not stop the scan for
	                	// SW4STM32. A later "Generating binary" or "Generating hex" line clears an
	                	// earlier error.
	                	if(tool.equals("SW4STM32")) {
		    				if ( line.contains("error:") | line.contains("Error:") | line.contains("Error ") | 
		    						line.contains("An error has occurred") | 
		    						(line.contains("Stop") && line.contains("No rule to make target") && !line.contains("clean")) ) {
		    					finderror = true;
		    				}
		    				else if ( line.contains("warning:") ) {
		    					findwarn = true;
		    				}
		    				else if ( ( line.contains("Generating binary") || line.contains("Generating hex") ) ) {
	                			ok = true;
	                			finderror = false;
		    				}
	                	}
	                }
                
                reader.close();
                in.close();
                
                // Precedence is error, then warning, then no success marker ("notDone"). Otherwise
                // the "sOk" set before the loop stands.
                if(finderror)
    				buildresults = "sError";
				else if ( findwarn )
					buildresults = "sWarn";
				else if ( !ok )
					buildresults = "notDone";
            
                status = buildresults;
               
            } else {
                System.err.println("cannot open " + log);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }	
		
	}
	
	/**
	 * Stores only the build result text, such as "timeout" from Tool.build. The overall status is
	 * left as it was.
	 */
	public void setBuildResult (String buildresult) {
		buildresults = buildresult;
	}
	
	public String getBuildResult () {
		
		return buildresults;
	}
	
	Map<String, String> getConvResult(){
		
		return convresults;
	}
	
	public void setConvResult (String log){
		this.status = log;
		
	}
	
	/**
	 * Processes debug log from the selected project and computes the new status of project
	 * @param outfile - result file of the debug run.
	 * @param mapFile  - map file of the built program.
	 */
	public void setDebugResult (String outfile, String mapFile){
		
		// The status stays "notDone" when the file has no QS_STATUS line or cannot be read.
		debugStatus = "notDone";
		String stop;
		// The stop location is resolved before the log is scanned, and only printed afterwards.
		stop = getStopLocation(outfile, mapFile);
		
		BufferedReader reader = null;
        FileReader in;
 
        try{
            in = new FileReader(new File(outfile));
            reader = new BufferedReader(in);
        
            if(reader != null){
            	for (String line = reader.readLine(); line != null; line = reader.readLine()){
            		// No line breaks the loop, so the last QS_STATUS line in the file decides the
            		// debug status. The double space before '=' must match the log exactly.
            		if(line.contains("QS_STATUS  = 0"))
	    				debugStatus = "sko";
	    			else if (line.contains("QS_STATUS  = 1") || line.contains("QS_STATUS  = 2") | line.contains("QS_STATUS  = 3") | line.contains("QS_STATUS  = 4") )
	    				debugStatus = "sError";
	    			else if (line.contains("QS_STATUS  = 5"))
	    				debugStatus = "sOk";
	    			}
        	
                reader.close();
                in.close();
            
            } else {
                System.err.println("cannot open " + outfile);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
       
        System.out.println("debugStatus :"+debugStatus);
        System.out.println("your program has sttoped in "+stop);
	}
	
	public String getDebugResult () { return debugStatus; }
	
}
