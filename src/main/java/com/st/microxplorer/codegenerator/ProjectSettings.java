/*
 * Holds the folder names, target and flags that drive code generation, and builds the project's
 * folder tree on disk. The no-argument constructor fills in defaults: the first file-system root,
 * a fixed workspace name, source and include folder names, and a temporary folder chosen by
 * CodeGenerator.isDBversionOlderThan. Setters override these, and createApplicationRepositories
 * then creates the workspace with its source and include folders. When the MCU reported by
 * MxSystem has several cores and is not of the one excluded family, each core gets its own
 * subfolder, and getWorkSpaceByCore returns the matching path. A failed write probe during folder
 * creation is reported through the done flag, not as an exception.
 */
package com.st.microxplorer.codegenerator;

import com.st.components.util.FilesUtils;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ProjectSettings {
    
	/**
	 * Shared logger; debug messages are only built when debug is enabled, so the string
	 * concatenation costs nothing otherwise.
	 */
	static final Logger log=Logger.getLogger(ProjectSettings.class.getName());
	/**
	 * Workspace directory, where the source code will be saved. <br>
	 * By default set to "Myproject"
	 */
	private String workSpace;
	
	/**
	 * Root, could be the active partition of the user running the application <br>
	 * By default built from the file system roots
	 */
	private String root ;

	
	/**
	 * User Code repository: the name of the repo containing the source code
	 */
	private String userCodeDir ;
	
	/**
	 * To define the source code directory  
	 */
	private String sourceCodeDir;
	
	
	/**
	 * To define the include code directory  
	 */
	private String headerCodeDir;
	
	/**
	 * IDE of the target compiler
	 */
	private String targetIDE ;
	
	/**
	 * Templates  repo: defining the directory of the XML template files
	 */
	private String templateDirectory ;
	
	/**
	 * the flag freePinsAsAnalog of the client: Is used to read or not the floating pin of the board
	 */
	private boolean freePinsAsAnalog ;
	
	/**
	  * temporary MX folder
	  */
	 private String tmpFolder ;
	/**
	 * a flag indicating that all configuration input files are loaded and saved for post parsing  
	 */
	private boolean done = true ;
	/**
	 * DeviceTree directories
	 */
	private String dtTemplatesDir;
	/**
	 * Starts as an empty string in the default constructor, unlike dtTemplatesDir, which gets a
	 * relative path.
	 */
	private String dtGenDir;
	/**
	 * Project Name
	 * 
	 * */
	private String projectName;
	
	/**
	 * Two flags with no use inside this class; both start false and are only read and changed
	 * through their accessors.
	 */
	private boolean isnocheck = false;
	private boolean isdecimal = false;

    public boolean isIsdecimal() {
        return isdecimal;
    }
    public void setIsdecimal(boolean isdecimal) {
        this.isdecimal = isdecimal;
    }
    public boolean isIsnocheck() {
        return isnocheck;
    }
    public void setIsnocheck(boolean isnocheck) {
        this.isnocheck = isnocheck;
    }
    /**
     * Reads nothing from codeOptions, so every field keeps its declared initial value: done is
     * true, the boolean flags are false, and all strings, including workSpace, are null.
     */
    public ProjectSettings(Properties codeOptions) {

	}
	
    public ProjectSettings( ) {       
        // Takes the first entry of File.listRoots(), which is "/" on Unix-like systems and usually
        // a drive path on Windows.
        root=File.listRoots( )[0].getPath( ) ;
        workSpace="Myproject";
        sourceCodeDir = "Src";
        //Older DB versions keep the temporary files directly in the Src folder
         if (CodeGenerator.isDBversionOlderThan("DB.4.0.260"))
             {
                tmpFolder = "Src";
             }
         else
             {
                // The choice is made once at construction; setTmpFolder can override it
                // afterwards.
                tmpFolder = "MXTmpFiles";
             }
        headerCodeDir = "Inc";
        targetIDE = "EWARM";
        templateDirectory="templates";       
        done=true;
        dtTemplatesDir = "templates/DeviceTree";
        dtGenDir = "";
        projectName ="";
    }
	public  String getWorkSpace () {
	    return workSpace;
	}

    /**
     * Returns the bare workspace when the core name is empty, when the MCU belongs to the excluded
     * family, or when it has only one core; otherwise it appends a per-core folder. A core name
     * carrying the prefix stripped in the next branch has that prefix replaced by "C", so the
     * prefix followed by "X" gives workSpace + "/CX"; any other name is used unchanged. This
     * mirrors the folder names built in createApplicationRepositories, so both must change
     * together.
     */
    public String getWorkSpaceByCore(String core) {
        String coreSpecifFolder;
        if (core.isEmpty() || MxSystem.getMxMcu().getFamily().equals("STM32MP1") ||
            MxSystem.getMxMcu().getCores().size() == 1)
            {
               return workSpace;
            }
        else if (core.startsWith("ARM Cortex") && !MxSystem.getMxMcu().getFamily().equals("STM32MP1") )
            {
                coreSpecifFolder = "C" + core.replace("ARM Cortex-", "");
                return workSpace + "/"  + coreSpecifFolder;    
            }
        else
            {
                return workSpace + "/"  + core;  
            }
          
    }

    public String getRoot ( )           {
        return root;
    }
    

    public void setRoot ( String root ) {
        this.root = root;
    }
	
	public void setWorkSpace( String workSpace )           {
	    	this.workSpace =  workSpace;
	}
	
	public  String getUserCodeDir ()  {
	    return userCodeDir; 
	}
	
	public void setUserCodeDir( String userCodeDir ) { 
	    this.userCodeDir = userCodeDir;
	}   

	public String getTargetIDE ( ) {
		return targetIDE;
	}
	
	public void setTargetIDE( String targetIDE )  {
	    	this.targetIDE = targetIDE;
	}
	public  String getTemplateDirectory ()  {
	    return templateDirectory; 
	}
	
	public void setTemplateDirectory( String templateDirectory ) { 
	    this.templateDirectory = templateDirectory;
	}   
	/**
	 * False only after createApplicationRepositories hits an IOException on its write probe, or
	 * after a caller's setDone(false); both constructors leave it true.
	 */
	public boolean isDone () {
		return done;
	}
	
	public void setDone( boolean done ) {
		this.done=done;
	}
	
	public String getSourceCodeDir() {
		return sourceCodeDir;
	}
	public void setSourceCodeDir(String sourceCodeDir) {
		this.sourceCodeDir = sourceCodeDir;
	}
	public String getHeaderCodeDir() {
		return headerCodeDir;
	}
	public void setHeaderCodeDir(String headerCodeDir) {
		this.headerCodeDir = headerCodeDir;
	}
	
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
    /**
     * Creates the workspace with mkdir, so its parent must already exist. In the multi-core case
     * each core folder is named as in getWorkSpaceByCore, and its source and include folders are
     * made with mkdirs; otherwise the two folders go straight under the workspace with mkdir.
     * Before making a missing source folder, a test.txt file is created and deleted in the
     * workspace to probe that it is writable; an IOException sets done to false and returns at
     * once, leaving later cores and the include folder uncreated.
     */
    public void createApplicationRepositories ( ) {
        String appWorkSpace;
         new File (workSpace);
            if (!new File (workSpace).exists())
            {
                if (log.isDebugEnabled())
                    log.debug("Project Settings()"+" - creating directory: " + workSpace);
                new File (workSpace).mkdir();
            }
         // Starts as the plain workspace path; only the multi-core branch replaces it for each
         // core.
         appWorkSpace = getWorkSpace (); 
         List<String> cores=MxSystem.getMxMcu().getCores();
        if ((cores.size()>1 ) && !MxSystem.getMxMcu().getFamily().equals("STM32MP1"))
            {
                for (String core : cores)  //create sub folders from cores names
                   {
                        appWorkSpace =  (getWorkSpace () + "/" + core.replace("ARM Cortex-", "C")); 
                        if (!new File ( appWorkSpace +"/"+ sourceCodeDir).exists())
                        {
                            if (log.isDebugEnabled())
                                log.debug("Project Settings"+"() - creating directory: " + appWorkSpace + "/" + sourceCodeDir);
                            File file = new File (getWorkSpace()+"/test.txt");
                            try {
                                 file.createNewFile();
                                 FilesUtils.delete(file);
                                 new File (appWorkSpace +"/"+ sourceCodeDir).mkdirs();
                            } catch (IOException e) {
                                // Callers learn of this failure only through isDone(); nothing is
                                // thrown.
                                setDone(false);
                                return;
                            }
                        }
                        
                        if (!new File (appWorkSpace +"/"+ headerCodeDir).exists())
                        {
                            if (log.isDebugEnabled())
                                log.debug("Project Settings()"+" - creating directory: " + getRoot( ) + appWorkSpace+"/"+ headerCodeDir);
                            new File (appWorkSpace +"/"+ headerCodeDir).mkdirs();
                        }
                    }
            }
        else
             {
               if (!new File ( appWorkSpace +"/"+ sourceCodeDir).exists())
                 {
                     if (log.isDebugEnabled())
                      log.debug("Project Settings"+"() - creating directory: " + appWorkSpace + "/" + sourceCodeDir);
                     File file = new File (getWorkSpace()+"/test.txt");
                     try {
                            file.createNewFile();
                            FilesUtils.delete(file);
                            new File (appWorkSpace +"/"+ sourceCodeDir).mkdir();
                     } catch (IOException e) {
                         setDone(false);
                         return;
                       }
                  }
                  
                if (!new File (appWorkSpace +"/"+ headerCodeDir).exists())
                {
                    if (log.isDebugEnabled())
                        log.debug("Project Settings()"+" - creating directory: " + getRoot( ) + appWorkSpace+"/"+ headerCodeDir);
                    new File (appWorkSpace +"/"+ headerCodeDir).mkdir();
                }
                
             }
    }

	/**
	 * Logs four of the settings at info level; the folder names, flags and temporary folder are
	 * not printed.
	 */
	public void printSettings() {
		log.info("Project Settings: ");
		log.info("\t- Project WorkSpace:  "+getWorkSpace ());
		log.info("\t- User Code repository:  "+getUserCodeDir ());
		log.info("\t- Target IDE name:  "+getTargetIDE( ));
		log.info("\t- Template repository:  "+getTemplateDirectory ());
	}

	public boolean isFreePinsAsAnalog() {
		return freePinsAsAnalog;
	}
	public void setFreePinsAsAnalog(boolean freePinsAsAnalog) {
		this.freePinsAsAnalog = freePinsAsAnalog;
	}
	
	public String getTmpFolder() {
		return tmpFolder;
	}
	public void setTmpFolder(String tmpFolder) {
		this.tmpFolder = tmpFolder;
	}
	
	public String getDtTemplatesDir() {
	       return dtTemplatesDir;
    }
    public void setDtTemplatesDir(String pDdtTemplatesDir) {
           this.dtTemplatesDir = pDdtTemplatesDir;
    }

    public String getDtGenDir() {
        return dtGenDir;
    }
    public void setDtGenDir(String pDtGenDir) {
           this.dtGenDir = pDtGenDir;
    }	
	
}
