/*
 * Works out a project's toolchain from its project file, or from the .cproject files in its
 * subdirectories, then creates the matching parser, builder and generator and fills the list of
 * build configurations. The constructors that take a project file run initToolchain and then
 * buildInit, which hands the configurations, install path and project file to the builder. build()
 * then runs the builder's commands and has the Result parse the builder's output log for that
 * toolchain name. Parsers and generators receive convert_result, while build outcomes go into
 * result.
 */
package tool;

import Util.Functions;

import builders.Builder;
import builders.IarBuilder;
import builders.KeilBuilder;
import builders.RideBuilder;
import builders.SW4STM32Builder;
import builders.TrueStudioBuilder;

import convertor.Convertor;

import generators.Generator;
import generators.IARGenerator;
import generators.KeilGenerator;
import generators.RideGenerator;
import generators.SysWbgenerator;
import generators.TrueStudioGenerator;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import parsers.FromScratchParser;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.RideParser;
import parsers.SysWbParser;
import parsers.TrueStudioParser;

import result.Result;

/**
 *
 * Tool class holds the toolchain-specific parser, builder and generator of a project.
 * Information like root of the install path, configuration of a specific project and if it must be rebuild.
 */
public class Tool {

    private String name;
    private Builder builder;
    private Parser parser;
    private Generator generator;
    /**
     * Holds the build status; every constructor creates it except Tool(Result), which sets only
     * convert_result.
     */
    private Result result;
    private Result convert_result;
    private String cfgfile;
    private Vector<String> configs;
    private boolean rebuild;
    private int version;

    public static boolean inBattle = false;

    private String projectFile = "";
    private String config = "";

    private String main;

    String exepath;
    String binPath;

    public String getmain() {
        return main;
    }

    public Tool() throws Exception {
        result = new Result ();
    }

    public Tool(Result res) throws Exception {
        convert_result = res;
    }

    /**
     * initToolchain must run before buildInit, because buildInit needs the name, configs and
     * builder that it sets.
     */
    public Tool(String projectFile, String cfgFile) throws IOException, Exception {

    	this.projectFile = projectFile;
    	this.cfgfile = cfgFile;
    	// initialize result
    	result = new Result ();

        initToolchain(projectFile, cfgFile);
        buildInit();
    }

    /**
     * projectFile and cfgfile are stored by initToolchain, which also keeps config for later use
     * by build().
     */
    public Tool(String projectFile, String cfgFile, String config) throws IOException, Exception {

    	//initialize result
    	result = new Result ();

        initToolchain(projectFile, cfgFile, config);
        buildInit();
    }

    /**
     * With no builder the build result becomes "notDone". If commands exist and run() returns
     * false it becomes "timeout". Otherwise, including when getBuildCommands returns null, the
     * output log is parsed for this toolchain: for example, an EWARM log with "Error while
     * running" gives "sError". The single-string setBuildResult calls leave the Result status
     * unchanged.
     */
    public void build() throws IOException {

        if (builder == null) { result.setBuildResult("notDone"); return; }
        // config is "" unless the three-argument initToolchain set it.
        builder.setConfig(config);
        List<ProcessBuilder> commands = builder.getBuildCommands();
        if (commands != null && !builder.run(commands)) {
            result.setBuildResult("timeout");
            return;
        }
        result.setBuildResult(builder.getOutput(), name);
    }

    public void initToolchain(String projectFile, String cfgFile) throws IOException, Exception {
    	this.projectFile = projectFile;
    	this.cfgfile = cfgFile;
        // The name must be set first, because setParser, setBuilder and setGenerator each switch
        // on it.
        name = getToolFromProject();
        setParser();
        setBuilder();
        setGenerator();
        
        // TrueSTUDIO and SW4STM32 configurations come from the project's group directories; the
        // other toolchains ask the parser, which therefore has to exist before this step.
        if (name.equals("TrueSTUDIO") | name.equals("SW4STM32")) {
	        setTSConfigs(projectFile);
        } else {
	        setConfigs(parser.getConfigs());
        }
    }

    public void initToolchain(String projectFile, String cfgFile, String config) throws IOException, Exception {
    	this.projectFile = projectFile;
    	this.cfgfile = cfgFile;
    	this.config = config;
        name = getToolFromProject();
        setParser();
        setBuilder();
        setGenerator();
        
        if (name.equals("TrueSTUDIO") | name.equals("SW4STM32")) {
        	setTSConfigs(projectFile);
        } else {
	        setConfigs(parser.getConfigs());
        }
    }

    private  void buildInit() throws IOException {
    	
    	// A toolchain with no builder only gets its status reset.
    	if (builder == null) { setResult(); return; }
    	builder.setProjectConfigs(configs);
    	try {
			builder.setInstallPath(cfgfile, name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    	// The project file serves as both the builder's input and its output.
    	builder.setInput(projectFile);
    	builder.setOutput(projectFile);
        
        setResult();
    }

    private String getToolFromProject() throws IOException, Exception {
  
    	// A file is mapped by its extension. ".uvproj" is matched with contains, so a longer
    	// extension that includes it also gives MDK-ARM. A .cproject file moves the search two
    	// directories up, and any other extension gives an empty name. A directory path is
    	// searched as it is.
    	if (Functions.isFile(projectFile)){
			
    		String ext = Functions.getExtension(projectFile);
			if (ext.contains(".uvproj"))
				return "MDK-ARM";
			else if (ext.equals(".ewp"))
				return "EWARM";
			else if (ext.equals(".rprj"))
				return "RIDE";
			else if (ext.equals(".cproject")){
				return searchForType (Functions.getParent(Functions.getParent(projectFile))); }
			else return "";
    	}
		else{
			return searchForType (projectFile);
    	}
    }

	/**
	 * Returns the type from the first subdirectory whose .cproject holds "truestudio", "ac6" or
	 * "tasking" (case-sensitive). Returns an empty string if none does.
	 */
	private String searchForType (String projectfile) throws Exception
	{
		Convertor.generateDebugInfoFile ( "searchForType: In\r\n" );
		
		BufferedReader in;
		
		String type = null;
		// Subdirectories are tried in the order Functions.getSubdirectories returns them, and the
		// first match stops the loop.
		for (String subDir : Functions.getSubdirectories(projectfile))
		{
			String cproject_file;
			if ((cproject_file = Functions.getCprojectFile (subDir)) != null)
			{
				in = new BufferedReader (new FileReader (cproject_file));

				String ligne;
				// Reading stops when the reader reports nothing ready or at the first empty line,
				// so markers after an empty line are not seen. On each line the checks run in the
				// order truestudio, ac6, tasking, so a line holding both "truestudio" and "ac6"
				// gives TrueSTUDIO.
				while (in.ready ())
				{
					ligne = in.readLine ();
					if (ligne.isEmpty ()) {break;}
					if (ligne.indexOf ("truestudio") != -1) {
						type = "TrueSTUDIO";
						break;
					} else if (ligne.indexOf ("ac6") != -1) {
						type = "SW4STM32";
						break;
					} else if (ligne.indexOf ("tasking") != -1 ) {
						type = "TASKING";
						break;
					}
				}

				in.close ();
			}
			if (type != null) { break; }
		}

		Convertor.generateDebugInfoFile ( "searchForType: Out\r\n" );
		return type != null ? type : "";
	}
	
    private void setParser() throws ParserConfigurationException, SAXException, IOException {
    	switch (name) {
    	
    	case "EWARM":
    		parser = new IARParser(projectFile, convert_result);
    		break;
    	case "MDK-ARM":
    		parser = new KeilParser(projectFile, convert_result);
    		break;
    	case "RIDE":
    		parser = new RideParser(projectFile, convert_result);
    		break;
    	case "TrueSTUDIO":
    		parser = new TrueStudioParser(projectFile, convert_result);
    		break;
    	case "SW4STM32" :
    		parser = new SysWbParser(projectFile, convert_result);
    		break;

    	// Any other name, including "TASKING" and the empty string, gets a FromScratchParser.
    	default : // unknown toolchain
    		parser = new FromScratchParser(projectFile, convert_result);
    		break;
    	}
	}

    private void setBuilder() {
    	switch(name) {
    	
    	case "EWARM":
    		builder = new IarBuilder();
    		break;
    	case "MDK-ARM":
    		builder = new KeilBuilder();
    		break;
    	case "TrueSTUDIO":
    		builder = new TrueStudioBuilder();
    		break;
    	case "RIDE":
    		builder = new RideBuilder();
    		break;
    	case "SW4STM32":
    		builder = new SW4STM32Builder();
    		break;
    	// Unknown names leave builder unchanged, which is null on a fresh Tool, so buildInit and
    	// build skip the builder.
    	default:
    		break;
    	
    	}
    }

    private void setGenerator() {
    	switch(name) {
    	
    	case "EWARM":
    		generator = new IARGenerator(convert_result);
    		break;
    	case "MDK-ARM":
    		generator = new KeilGenerator(convert_result);
    		break;
    	case "TrueSTUDIO":
    		generator = new TrueStudioGenerator(convert_result);
    		break;
    	case "RIDE":
    		generator = new RideGenerator(convert_result);
    		break;
    	case "SW4STM32":
    		generator = new SysWbgenerator(convert_result);
    		break;
    	// Unknown names likewise leave the generator unchanged.
    	default:
    		break;
    	
    	}
    }

    public String getName() {
        return name;
    }

    public Builder getBuilder() {
        return builder;
    }

    public Parser getParser() {
        return parser;
    }

    public String getProjectFile() {
        return projectFile;
    }

    public boolean isRebuild() {
        return rebuild;
    }

    public void setRebuild(boolean rebuild) {
        this.rebuild = rebuild;
    }

    public Vector<String> getConfigs() {
        return configs;
    }

    public void setConfigs(Vector<String> configs) {
        this.configs = configs;
    }

    public String getCfgfile() {
		return cfgfile;
	}

	/**
	 * Resets only the status string; the Result's errors, warnings, build result and debug result
	 * stay as they were.
	 */
	public void setResult () {
		result.setStatus ("initial");
	}

    public Result getResult (){
    	return result;
    }

    public int getVersion (){

    	return version;
    }

	public void setVersion (int value)
    {
		version= value;
	}
	
	/**
	 * For a .cproject file path, the project root is two directories up, as in getToolFromProject.
	 * Each group path becomes one configuration, named by Functions.getFileName.
	 */
	private void setTSConfigs (String project) throws IOException {
		
		Vector<String> groups;
		Vector<String> configNames = new Vector<String>();
		
		if (Functions.isFile(project)) 
			project = Functions.getParent(Functions.getParent(project));
		
		groups = Functions.getTTSGroups( project);
		for (int i=0; i<groups.size(); i++) 
    	{
			configNames.add( Functions.getFileName(groups.elementAt(i)) );
    	}
    	// Configurations are stored before the .cproject files go through changeFileStructure, so
    	// they stay set even if that step throws.
    	setConfigs(configNames);
		
    	String cproject_file;
    	for (int i=0; i<groups.size(); i++) 
        {
			cproject_file = Functions.getCprojectFile (groups.elementAt(i));
    		Functions.changeFileStructure(cproject_file, '\\', '/');
        }  	
	}
	
	private String openocdlocation;
	private String openocdscriptslocation;
	private String gdblocation;
	
	public void setOpenOcdLocation(String path) {
		this.openocdlocation = path;
	}
	
	public String getOpenOcdLocation() {
		return this.openocdlocation;
	}
	
	public void setOpenOcdScriptsLocation(String path){
		this.openocdscriptslocation = path;
	}
	
	public void setGdbLocation(String path) {
		this.gdblocation = path;
	}
	
	public String getOpenOcdScriptsLocation() {
		return this.openocdscriptslocation;
	}
	
	public String getGdbLocation() {
		return this.gdblocation;
	}
}
