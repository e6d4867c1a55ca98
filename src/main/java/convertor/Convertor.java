package convertor;

import Util.Functions;
import Util.GPDSCGenerator;
import Util.Setting;

import generators.CPDSCGenerator;
import generators.Generator;
import generators.IARGenerator;
import generators.KeilGenerator;
import generators.MakefileGenerator;
import generators.RideGenerator;
import generators.STM32CubeIDEGenerator;
import generators.SysWbgenerator;
import generators.TrueStudioGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import parsers.FromScratchParser;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.RideParser;
import parsers.SysWbParser;
import parsers.TrueStudioParser;

import project.IGroup;

import result.IResult;
import result.Result;

import stm32Families.DevicesDbFile;
import stm32Families.Families;

import tool.Tool;

/**
 * One instance can run several conversions in turn: resetConvertor clears only the per-conversion
 * fields, while userDataPath, devicedb, cfgFile, toolchain, toolChainsList and the flags set by
 * enableFromGui and enableExampleContext carry over to the next conversion.
 */
public class Convertor {

	/**
	 * Template locations filled by setTemplates for the current destination only; each is either a
	 * file URL under userDataPath/templates or a bundled classpath resource, and fields of other
	 * toolchains keep whatever a previous conversion left in them.
	 */
	private URL uvproj_;
	private URL uvopt_;
	private URL eww_;
	private URL ewp_;
	private URL ewd_;
	private URL cproject_sw__;
	private URL project_sw__;
	private URL project_ts_;
	private URL cproject_ts_;
	private URL rprj_;
	private URL rapp_;
	private URL makefile_;

	/**
	 * Configuration file handed to every Tool created by build and buildWorkspace; the private
	 * setCfgFile() fills a default only while this is still null, so the first data path wins
	 * unless setCfgFile(String) later names an existing file.
	 */
	private String cfgFile = null;
	/**
	 * Collects errors and warnings of the current conversion and is passed to parsers, generators
	 * and Families; resetConvertor replaces the object, so a reference fetched with getResult
	 * before a conversion does not see the errors of the next one.
	 */
	private Result result;

	/**
	 * Set only by enableFromGui and never cleared; it adds RTOS file and output-type handling in
	 * the project writers and, in convert, gives MAKEFILE output its own "MAKEFILE" folder instead
	 * of the base folder.
	 */
	private boolean fromgui;

	/**
	 * Set only by enableExampleContext; passed to the generator before dispatch and makes
	 * setTemplates use the bundled "_example" ewp template when no user template exists.
	 */
	private boolean exampleContext;

	/**
	 * True while updateProject runs: existing files are edited in place instead of being recreated
	 * from templates, removal lists from the parser are applied, and convert skips its own reset.
	 */
	private boolean update;

	/**
	 * generator and parser are replaced on each conversion by setGenerator and setParser; settings
	 * is recreated by resetConvertor and filled by setSettings before any generator call reads it.
	 */
	private Generator generator;
	private Setting settings;
	private Parser parser;

	/**
	 * Holds the tool version (set from a .scratch file in setParser) and the conversion result;
	 * build, buildWorkspace and build(String,String) replace it with a new Tool, dropping that
	 * version.
	 */
	private Tool toolchain;
	/**
	 * Device database location passed to DevicesDbFile, every parser, every generator and
	 * Families; it starts as the bundled resource URL string and becomes a file path after
	 * setDeviceDataBase.
	 */
	private String devicedb;

	/**
	 * Source path of the running generate or updateProject call, set before each destination and
	 * returned by getSrc.
	 */
	private String src = "";
	private String destToolChain = "";

	/**
	 * Filled once by setVersion from /project.properties and returned by getVersion.
	 */
	private String apiverion;

	/**
	 * Absolute data folder from setDataPath; setTemplates, setGenerator and the generators look
	 * for user-supplied files under its templates subfolder.
	 */
	private String userDataPath;

	/**
	 * Output folder of the current conversion; an empty value makes convert derive it from the
	 * source location, so resetConvertor empties it.
	 */
	private String projectPath = "";
	/**
	 * Folder name appended to the output location, usually the destination name; empty when source
	 * entries exist or for command-line MAKEFILE output.
	 */
	private String projectDirName = "";
	private String buildOutput = "";
	private String convertorStatus = "initial";

	/**
	 * Static, so shared by all instances; setLogFilePath replaces both logFilePath and
	 * debugLogFile.
	 */
	private static String logFilePath = System.getProperty("user.home") + Functions.separator + "QuickSTEP";
	static String debugLogFile = logFilePath + Functions.getSeparator() + "projectgenerator.log";
	/**
	 * debugEnable turns every log call into a write; openedLogFile makes openDebugLogFile open the
	 * file once until closeDebugLogFile clears it again.
	 */
	private static boolean debugEnable = false;
	/**
	 * Null until the first openDebugLogFile; with debug enabled, generateDebugInfoFile and
	 * closeDebugLogFile use it, so a write after a close fails until the log is reopened, which is
	 * why entry points reopen it first.
	 */
	private static BufferedWriter debugLogWriter ;
	private static boolean openedLogFile = false;

	/**
	 * specificFolderUsed is per conversion and cleared by resetConvertor; the _Arg pair carries a
	 * folder given to generate(String,String) or updateProject(String,String) across those resets
	 * into each convert call.
	 */
	private boolean specificFolderUsed = false;
	private boolean specificFolderUsed_Arg = false;
	private String projectDirName_Arg = "";

	/**
	 * Set when the parser reports source entries; then all configs share projectPath instead of
	 * per-config subfolders, startup files go to a "startup" subfolder and dual-core files get
	 * core suffixes.
	 */
	private boolean withSourceEntries = false;

	/**
	 * Names isTool accepts as toolchain folder names when convert derives the output path; the
	 * same Vector is handed to each generator and can be replaced by setToolChainsList.
	 */
	String[] supportedToolchains = {"EWARM","MDK-ARM","RVMDK","TrueSTUDIO","RIDE","SW4STM32","MAKEFILE"};
	private Vector<String> toolChainsList = new Vector<String>(Arrays.asList(supportedToolchains));

	/**
	 * File names setDeviceDataBase accepts for custom device databases; a supplied .db file whose
	 * name is not in this list is ignored and the bundled one is used.
	 */
	String[] devicesdbNames_ = {"STM32F0.db","STM32F1.db","STM32F2.db","STM32F3.db","STM32F4.db",
			"STM32F7.db","STM32G0.db","STM32G4.db","STM32H7.db","STM32L0.db","STM32L1.db",
			"STM32L4.db","STM32L5.db","STM32MP1.db","STM32W.db","STM32WB.db","STM32WL.db"};
	private Vector<String> devicesdbNames = new Vector<String>(Arrays.asList(devicesdbNames_));

	/**
	 * Folder given to STM32CubeIDEGenerator through setJarFolder in setGenerator; set by
	 * setSTM32CubeIDEServicesJarLocation.
	 */
	private String cubeIDEServicesJarFolder = "";

	/**
	 * Destination names the private generate and setGenerator dispatch on; the destination string
	 * is mapped by turning "MDK-ARM" into "MDK_ARM" and upper-casing, so "TrueSTUDIO" becomes
	 * TRUESTUDIO, and any name with no constant makes valueOf throw IllegalArgumentException.
	 */
	private enum ToolChains {
		EWARM,
		MDK_ARM,
		TRUESTUDIO,
		RIDE,
		SW4STM32,
		MAKEFILE,
		STM32CUBEIDE
	}

	/**
	 * Prepares an instance for conversions without a data path: version, bundled device database,
	 * a default Tool and Setting, all flags off and an empty Result.
	 */
	public Convertor() throws IOException, SAXException, ParserConfigurationException, URISyntaxException, Exception {

		setVersion();

		// getResource yields a jar: or file: URL whose string form is stored; the resource must be
		// on the classpath, as a null URL would fail at toString.
		URL defaultBoardUrl = getClass().getResource("/devices/stm32boards.db");
		devicedb = defaultBoardUrl.toString();
		DevicesDbFile.setDevicesDb(devicedb);

		toolchain = new Tool();
		settings = new Setting();
		fromgui = false;
		exampleContext = false;
		update = false;

		// Create default result object
		result = new Result();
	}

	//clear all convertor parameter to prepare another convertion
	private void resetConvertor() throws IOException
	{
		// Clears per-conversion state; toolchain is kept (only its conversion result is reset), as
		// are userDataPath, devicedb, cfgFile, the flags and the _Arg folder fields.
		toolchain.getResult().setConvResult("initial");
		settings = new Setting();
		parser = null;
		generator = null;
		projectPath = "";
		withSourceEntries=false;

		specificFolderUsed = false;
		projectDirName = "";

		// Families holds static state that convert and setSettings fill (tool version, result,
		// mxboard), so it is reset together with the instance fields.
		Families.reset();

		// Create new empty result object for this new conversion
		result = new Result();
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Sets userDataPath and the default cfg file, then loads every file of its devices subfolder
	 * as a custom device database.
	 */
	public void setDataPath(String pathtodata) throws IOException {

		openDebugLogFile();
		generateDebugInfoFile("Convertor::setDataPath: In\r\n");

		// prepare the dataPath for other methods ;
		String abspath = new File(pathtodata).getAbsolutePath();

		// getAbsolutePath resolves a relative argument against the working directory, e.g. "data"
		// run from /w gives /w/data.
		if(abspath!=null){
			// Prepare the data path
			userDataPath = abspath;

			// Default cfg path
			setCfgFile();

			// Add separately all the db files in the path devices: 
			File devicesDir = new File(userDataPath + Functions.getSeparator() + "devices");
			// Every entry of the devices folder is joined with ';'; setDeviceDataBase later keeps
			// only names ending in .db that match devicesdbNames, e.g. "STM32F4.db;readme.txt"
			// keeps only the first.
			if(devicesDir.exists()) {
				File [] fList = devicesDir.listFiles();

				if(fList.length>0) {
					String dbString = "";
					for (File db : fList) {
						dbString += ";" + db.getAbsolutePath();
					}
					// remove first ;
					dbString = dbString.replaceFirst(";", "");
					// setDeviceDataBase closes the log at its end, so the log is reopened
					// afterwards before the "Out" line is written.
					setDeviceDataBase(dbString);

					//open a new debug file for this new dataPath
					openDebugLogFile();

				}
			}
		}

		generateDebugInfoFile("Convertor::setDataPath: Out\r\n");
		closeDebugLogFile();
	}

	public String getDataPath() throws IOException {
		return userDataPath;
	}

	public void setSTM32CubeIDEServicesJarLocation(String jarLocation) {
		cubeIDEServicesJarFolder = jarLocation;
	}

	/**
	 * A directory argument selects its stm32boards.db directly; otherwise the argument is a
	 * ';'-separated list of .db files that are merged with the bundled databases into a temporary
	 * folder.
	 */
	public void setDeviceDataBase(String path) throws IOException {

		openDebugLogFile();
		generateDebugInfoFile("setDeviceDataBase: In\r\n");

		if (new File(path).isDirectory()) {
			// Only the first character of the separator string is appended.
			devicedb = path + Functions.getSeparator().charAt(0) + "stm32boards.db";
			DevicesDbFile.setDevicesDb(devicedb);
		} else {
			// Maps a database file name to the supplied path; a later entry with the same file
			// name replaces an earlier one.
			Map<String,String> customDb = new HashMap<String,String>();
			String[] db_paths = path.split(";");
			for (String db : db_paths) {
				// Entries not ending in .db are skipped without a message; .db entries that are
				// missing or carry an unknown name are reported on standard output and left to the
				// bundled default.
				if (db.endsWith(".db")) {
					if (new File(db).isFile()) {
						String dbName = new File(db).getName();
						if (devicesdbNames.contains(dbName)) {
							customDb.put(dbName,db);
						} else {
							System.out.println(db + " doesn't match any of the defined db names. To use the default db for this stm32 family");
						}
					} else {
						System.out.println(db + ": No such file. To use the default db for this stm32 family");
					}
				}
			}

			// When no entry is accepted, devicedb and DevicesDbFile keep their previous value.
			if (!customDb.isEmpty()) {
				String dbTmpDir = System.getProperty("java.io.tmpdir") + Functions.getSeparator() + "projectgenerator_tmp_stm32boards";
				// The temporary folder is deleted first so databases from an earlier call do not
				// mix with this set.
				if(new File(dbTmpDir).isDirectory()){
					FileUtils.deleteDirectory(new File(dbTmpDir));
				} 
				File dbTmpDirFile = new File(dbTmpDir);

				if(!dbTmpDirFile.mkdir()){
					System.out.println(dbTmpDir.toString() + ": Tmp dir NOT created");
				}

				// stm32boards.db is added so the loop also copies the bundled board database,
				// which devicedb finally points at.
				devicesdbNames.add("stm32boards.db");
				// Bundled databases are copied from the jar only for names that were not supplied,
				// so each name in the folder has exactly one source.
				for (String default_db_name : devicesdbNames) {
					if (!customDb.keySet().contains(default_db_name)) {
						String default_db_path = "/devices/" + default_db_name;
						String newdbPath = dbTmpDir + Functions.getSeparator() + default_db_name;
						Functions.copyFileFromJar(default_db_path, new File(newdbPath));
					}
				}

				for (String db : customDb.keySet()) {
					String newdbPath = dbTmpDir.toString() + Functions.getSeparator() + db;
					FileUtils.copyFile(new File(customDb.get(db)), new File(newdbPath));
				}
				// From here on every consumer of devicedb reads the merged copies in the temporary
				// folder, not the supplied files.
				devicedb = dbTmpDir + Functions.getSeparator() + "stm32boards.db";
				DevicesDbFile.setDevicesDb(devicedb);
			}
		}
		generateDebugInfoFile("setDeviceDataBase: Out\r\n");
		closeDebugLogFile();
	}

	public String getDeviceDataBase() {
		return devicedb;
	}

	public Vector<String> getDevicesDbNamesList(){
		return devicesdbNames;
	}

	/**
	 * Reads the "version" key of the bundled /project.properties; a missing resource or a read
	 * error gives "UNKNOWN", while a file without that key leaves apiverion null.
	 */
	private void setVersion(){
		String path = "/project.properties";

		InputStream stream = getClass().getResourceAsStream(path);
		if (stream == null) {
			apiverion = "UNKNOWN";
		} else {
			Properties props = new Properties();
			try {
				props.load(stream);
				stream.close();
				apiverion = (String) props.get("version");
			} catch (IOException e) {
				apiverion = "UNKNOWN";
			}
		}
	}

	public String getVersion() {
		return apiverion;
	}

	/**
	 * Normalises a destination name: "sw4stm32" becomes "SW4STM32" and "mdk-arm" becomes
	 * "MDK-ARM", but any spelling of "truestudio" becomes "TrueSTUDIO", the form toolChainsList
	 * uses.
	 */
	public void setDestToolChain(String dest){

		String dest_UC = dest.toUpperCase();
		if(dest_UC.equals("TRUESTUDIO")) {
			dest_UC = "TrueSTUDIO";
		}
		destToolChain = dest_UC;
	}

	public String getDestToolChain(){

		return destToolChain;
	}

	public Vector<String> getToolChainsList()
	{
		return toolChainsList;	
	}

	public Tool getTool(){
		return toolchain;	
	}

	/**
	 * Converts one .scratch file to each destination it lists; "CPDSC" entries go to
	 * generateCPDSC, the others to convert, which resets the instance for each one.
	 */
	public void generate(String source) throws Exception
	{
		openDebugLogFile();
		generateDebugInfoFile("Convertor::generate(String): In\r\n");

		// The destination list comes from the source file itself.
		Vector<String> tools = FromScratchParser.getDestinations(source);
		for(int i=0; i<tools.size(); i++)
		{
			setSrc(source);
			if(tools.elementAt(i).equals("CPDSC")) {
				generateCPDSC(source,devicedb);
			}else {
				convert(source,tools.elementAt(i));
			}
			// A no-op while the log is open; it reopens the log if a nested call closed it.
			openDebugLogFile();
		}

		generateDebugInfoFile("Convertor::generate(String): Out\r\n");
		closeDebugLogFile();
	}

	/**
	 * Same as generate(String) but writes into the named folder; the name is kept in
	 * projectDirName_Arg because convert's reset clears projectDirName.
	 */
	public void generate(String source, String projectDirName) throws Exception
	{
		openDebugLogFile();
		generateDebugInfoFile("Convertor::generate(String,String): In\r\n");

		this.projectDirName = projectDirName;
		specificFolderUsed_Arg = true;
		projectDirName_Arg = this.projectDirName;

		// finally clears the flag even when a conversion throws, so later calls without a folder
		// name are not redirected; projectDirName_Arg keeps its value but is ignored while the
		// flag is false.
		try {
			generate(source);
		} finally {
			specificFolderUsed_Arg = false;
		}

		openDebugLogFile();
		generateDebugInfoFile("Convertor::generate(String,String): Out\r\n");
		closeDebugLogFile();
	}

	/**
	 * Runs updateProject(String) with a fixed folder name, with the same flag handling as
	 * generate(String,String).
	 */
	public void updateProject(String source, String projdir) throws Exception
	{
		projectDirName_Arg = projdir;
		specificFolderUsed_Arg = true;
		try {
			updateProject(source);
		} finally {
			specificFolderUsed_Arg = false;
		}
	}

	/**
	 * Updates existing generated projects in place for each destination listed in the source.
	 */
	public void updateProject(String source) throws Exception
	{
		openDebugLogFile();
		generateDebugInfoFile("updateProject: In\r\n");

		// The only reset of the whole update: convert skips resetConvertor while update is true,
		// so every destination of this call shares settings, result and a projectPath that is no
		// longer empty after the first destination.
		resetConvertor();
		setUpdate(true);

		Vector<String> tools = FromScratchParser.getDestinations(source);
		for(int i=0; i<tools.size(); i++)
		{
			setSrc(source);

			convert(source,tools.elementAt(i));
			openDebugLogFile();
		}
		// Update mode is cleared on the instance and on the parser left by the last convert; with
		// no destinations parser is still null from the reset.
		setUpdate(false);
		parser.setUpdate(false);

		generateDebugInfoFile("updateProject: Out\r\n");
		closeDebugLogFile();
	}

	/**
	 * Converts one source file to one destination and returns the status string "sError", "sWarn"
	 * or "sOk" also stored in result.
	 */
	public String convert(String source, String dest) throws Exception
	{
		openDebugLogFile();
		generateDebugInfoFile("convert: In\r\n");

		// change the separator in function of the OS 
		source=Functions.changeFileStructure(source, '\\', Functions.getSeparator().charAt(0));

		if(!isUpdate())
			resetConvertor(); // initialize objects

		result.setRunningProject(source);

		// A folder given to generate(String,String) or updateProject(String,String) is kept in
		// projectDirName_Arg for the conversions of that call.
		if (specificFolderUsed_Arg) {
			// resetConvertor just cleared both fields, so the folder of the two-argument entry
			// points is restored here.
			specificFolderUsed = true;
			projectDirName = projectDirName_Arg;
		}

		setDestToolChain(dest);

		// source file extension
		String srcFileExtension = Functions.getExtension(source);

		// Two parent levels are looked at, e.g. /w/Proj/EWARM/Project.ewp gives parentDir1
		// /w/Proj/EWARM named EWARM and parentDir2 /w/Proj named Proj.
		String parentDir1Path = Functions.getParent(source);
		String parentDir1Name = Functions.getFileName(parentDir1Path);
		String parentDir2Path = Functions.getParent(parentDir1Path);
		String parentDir2Name = Functions.getFileName(parentDir2Path);

		// The parser must exist before source entries, the destination directory or any setting is
		// read from it.
		setParser(source);

		Map<String,Map<String,Vector<String>>> sourceEntries = parser.getSourceEntries();

		// With source entries, files are written straight into the base folder: the empty folder
		// name is marked as chosen so the branch below does not replace it.
		if(sourceEntries!= null && !sourceEntries.isEmpty())
		{
			withSourceEntries = true;
			specificFolderUsed = true;
			projectDirName = "" ;			
		}

		// Examples without a chosen folder: destination EWARM gives folder "EWARM"; MAKEFILE gives
		// "" from the command line but "MAKEFILE" after enableFromGui.
		if (!specificFolderUsed && (fromgui || !destToolChain.toUpperCase().equals("MAKEFILE"))) {
			projectDirName = destToolChain;
		} else if (!specificFolderUsed) {
			projectDirName = "";
		}

		// set the path with the destination directory of the scratch file if exists
		if(srcFileExtension.equals(".scratch")){

			// A .scratch file may name its own output base, which then takes priority over the
			// source location.
			String destdir = parser.getDestDirectory();
			if (destdir != null) {
				projectPath = destdir + Functions.getSeparator() + projectDirName;
			}
		}

		// Only when no path is known yet is it derived from where the source lies.
		if(projectPath.equals("")) {

			// A source two levels below a TrueSTUDIO or SW4STM32 folder, e.g.
			// /w/Proj/SW4STM32/App/.cproject converted to EWARM, goes to /w/Proj/EWARM.
			if( parentDir2Name.equals("TrueSTUDIO") || parentDir2Name.equals("SW4STM32"))
			{
				projectPath  = Functions.changeFileStructure(Functions.getParent(parentDir2Path), '\\', Functions.getSeparator().charAt(0)) + Functions.getSeparator() + projectDirName;
			}else {
				// A source directly in a toolchain folder, e.g. /w/Proj/EWARM/Project.ewp
				// converted to MDK-ARM, goes to /w/Proj/MDK-ARM.
				if(isTool(parentDir1Name)){
					projectPath  = Functions.changeFileStructure(parentDir2Path, '\\', Functions.getSeparator().charAt(0)) + Functions.getSeparator() + projectDirName;
				} else if (isTool(parentDir2Name)) {
					// A source one folder below a toolchain folder, e.g. /w/Proj/RIDE/App/App.rapp
					// converted to EWARM, goes to /w/Proj/EWARM/App.
					projectPath  = Functions.changeFileStructure(Functions.getParent(parentDir2Path), '\\', Functions.getSeparator().charAt(0)) + Functions.getSeparator() + projectDirName  + Functions.getSeparator() + parentDir1Name;
				}else {
					// Otherwise output goes beside the source; an update edits the source folder
					// itself rather than a subfolder.
					if (isUpdate()) {
						projectPath  = Functions.getParent(source);	
					} else {
						projectPath  = Functions.getParent(source) + Functions.getSeparator() + projectDirName;
					}
				}
			}
		}

		// With an empty folder name the path ends in the separator; with "/" as separator
		// "/w/Proj/" becomes "/w/Proj".
		projectPath = projectPath.replaceAll(Functions.getSeparator()+"$", "");
		parser.setProjectPath(projectPath);

		// Fresh generation creates the output folder and a backup; STM32CUBEIDE output skips both,
		// as do updates.
		if(!isUpdate()&&!destToolChain.toUpperCase().equals("STM32CUBEIDE"))
		{
			//create output folder
			Functions.createDirectory(projectPath);

			// The flag is true when the destination equals the source's own toolchain folder, e.g.
			// EWARM/Project.ewp converted to EWARM, where the output folder can be the source
			// folder.
			if (dest.equals(parentDir1Name)) {
				Functions.createBackupFile(projectPath, true);
			} else {
				Functions.createBackupFile(projectPath, false);
			}
		}

		// For a .scratch source the version was just read from the file by setParser.
		Families.setToolVersion(this.toolchain.getVersion()); 
		Families.setResult(result);

		// Templates must be resolved before setGenerator, which hands ewp_ or uvproj_ to the new
		// generator.
		setTemplates(destToolChain);

		setGenerator(destToolChain);


		String projectFile="";

		// Unlisted extensions generate nothing but still reach the status step below.
		switch(srcFileExtension){

		case ".eww" :

			// Each project of the workspace is converted with its own IARParser, its path taken
			// relative to the workspace folder; parser ends up as the last project's parser.
			Vector<String> vect  = this.parser.getWorkSpaceFiles();

			String parent = Functions.getParent(source);

			for(int i=0; i<vect.size(); i++) {
				projectFile = parent+Functions.getPathFromIAR(vect.elementAt(i));
				projectFile=Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));

				parser = new IARParser(projectFile, result);
				parser.setProjectPath(projectPath);
				setSettings();
				generate(source,destToolChain,projectPath,projectFile );// in function to the dest toolchain "dest" generate the file(s)
			}
			break;
		case ".cproject" : 
			// Only the first group returned is used to locate the .cproject to convert.
			Vector<String> groups = Functions.getTTSGroups(parentDir2Path);

			projectFile = Functions.getCprojectFile(groups.elementAt(0));
			projectFile=Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));

			// The new parser keeps the kind setParser chose: a TrueStudioParser stays one,
			// anything else becomes a SysWbParser.
			parser = parser instanceof TrueStudioParser ? new TrueStudioParser(projectFile, result) : new SysWbParser(projectFile, result);
			parser.setProjectPath(projectPath);
			setSettings();
			generate(source,destToolChain,projectPath, projectFile);// in function to the dest toolchain "dest" generate the file(s)
			break;	
		case ".scratch" :
			setSettings();
			generate(source, destToolChain,projectPath, source);
			break;
		case ".rapp":
			setSettings();
			generate(source, destToolChain,projectPath,source);// in function to the dest toolchain "dest" generate the file(s)
			break;
		case ".ewp":
		case ".uvproj":
		case ".uvprojx":
			setSettings();
			generate(source, destToolChain,projectPath,source);// in function to the dest toolchain "dest" generate the file(s)
			break;
		// A .uvmpw source only records an error; no files are written.
		case ".uvmpw":
			result.AddError("Unsupported source file : " + source);
			break;
		}


		// Errors take priority over warnings: one error and three warnings give "sError".
		if(!result.getErrors().isEmpty()) result.setConvertStatus("sError");
		else if(!result.getWarnings().isEmpty()) result.setConvertStatus("sWarn");
		else result.setConvertStatus("sOk");

		generateDebugInfoFile("convert: Out\r\n");
		openDebugLogFile();
		return result.getConvertStatus();
	}

	// Set the project common settings
	private void setSettings() throws IOException 
	{
		// Copies every value the parser read into settings; it must run after parser points at the
		// project being converted, which for .eww and .cproject sources is the parser created
		// inside the switch, and it also sets Families.mxboard from the board just stored. Files
		// to remove are only taken in update mode, and linker and startup files are asked for the
		// destination toolchain.
		generateDebugInfoFile("getSettings: In\r\n");

		//Set project path
		settings.setProjectPath(projectPath);
		// Set the project's configuration
		settings.setConfigs(parser.getConfigs());
		// Set the project's device
		settings.setDevice(parser.getDeviceType());
		// Set the CPU Core if applicable
		settings.setCpuCoreByDevice(parser.getCpuCoreByConfig());
		//Set the BOOT mode according to the selected config
		settings.setBootModeByDevice(parser.getBootModeByConfig());
		// Set the device board
		settings.setDeviceBoard(parser.getDeviceBoard());
		// MEMORY ACCESS INTERFACE
		settings.setMemoryAccessInterface(parser.getMemoryAccessInterface());  
		//Get groups with their sources
		settings.setSourceEntries(parser.getSourceEntries());
		//Get project groups
		settings.setGroups(parser.getGroups());
		// Set the project nature
		settings.setProjectNature(parser.getProjectNature());
		// Set the Includes by the configuration
		settings.setCIncludes    (parser.getCIncludes());
		// Set the Defines by configuration
		settings.setCDefines   (parser.getCDefines());
		// Set the ASM Defines by configuration
		settings.setADefines   (parser.getADefines());
		// Set the Linker Defines by configuration
		settings.setLDefines  (parser.getLDefines());
		// Set the ASM Includes by configuration
		settings.setAIncludes    (parser.getAIncludes());
		//Set optimization
		settings.setOptimization(parser.getOptimization());
		//Set CMSIS path
		settings.setCmsisPath(parser.getCmsisPath());
		//Set the debug probe
		settings.setDebugProbe(parser.getDebugProbe());
		//Obtain clock value
		settings.setCpuClock(parser.getCpuClock());
		//Heap size
		settings.setHeapSize(parser.getHeapSize());
		//Stack size
		settings.setStackSize(parser.getStackSize());
		//Set HAL driver path
		settings.setHALDriverPath(parser.getHALDriverPath());
		//Get output extension
		settings.setOutputType(parser.getOutPutType());
		//Set output convertor
		settings.setOutputConvertor(parser.getOutputConvertor());
		//Set Prebuild command
		settings.setPreBuildCmdByConfig(parser.getPreBuildCommands());
		//Set Postbuild command
		settings.setPostBuildCmdByConfig(parser.getPostBuildCommands());

		//Set link option
		settings.setLinkOptionsByConfig(parser.getLinkOptions());

		//Set additional linker libraries
		settings.setLinkLibs(parser.getLinkAdditionalLibs());
		// Set memory regions
		settings.setMemoryRegions(parser.getMemoryRegions());

		//Get files to remove
		if(isUpdate())
			settings.setFilesToRemove(parser.getFilesToRemove());	

		//Get Includes to remove
		settings.setCIncludesToRemove(parser.getCIncludesToRemove());	
		//Get Defines to remove
		settings.setCDefinesToRemove(parser.getCDefinesToRemove());
		//Get ASM Defines to remove
		settings.setADefinesToRemove(parser.getADefinesToRemove());
		//Get Linker Defines to remove
		settings.setLDefinesToRemove(parser.getLDefinesToRemove());
		//Output directory path
		settings.setOutputDirectory(parser.getOutputDirectory());
		//Output name
		settings.setOutputName(parser.getOutputName());
		//get board
		Families.mxboard=settings.getBoard();
		//Set Linker needed files
		settings.setLinkerFiles(parser.getLinkerFiles(destToolChain));
		//Set Startup needed files
		settings.setStartupFiles(parser.getStartupFiles(destToolChain));
		//Set project name
		settings.setProjectName(parser.getProjectName());

		generateDebugInfoFile("getSettings: Out\r\n");
	}

	/**
	 * Dispatches to the writer of the destination; update and example modes are put on the
	 * generator first so every later generator call sees them.
	 */
	private void generate (String sourceFile, String destToolChain, String projectPath, String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException, Exception
	{
		openDebugLogFile();
		generateDebugInfoFile("Convertor::generate: In\r\n");

		String destToolChain_tmp = destToolChain;
		if (destToolChain_tmp.equals("MDK-ARM")) {
			destToolChain_tmp = destToolChain_tmp.replace('-', '_');
		}

		// "MDK-ARM" becomes MDK_ARM and "TrueSTUDIO" becomes TRUESTUDIO before the lookup.
		ToolChains currentTC = ToolChains.valueOf(destToolChain_tmp.toUpperCase());

		if (isUpdate()) generator.enableUpdate();

		if(exampleContext) generator.setExampleContext(exampleContext);

		switch (currentTC) {
		case EWARM:
			generateEWARMFiles (sourceFile,projectPath,projectFile);
			break;
		case MDK_ARM:
			generateKeilFiles (sourceFile,projectPath,projectFile);
			break;
		case TRUESTUDIO:
			generateTrueStudioFiles (sourceFile,projectPath,projectFile);
			break;
		case RIDE:
			generateRideFiles (sourceFile,destToolChain,projectPath,projectFile);
			break;
		case SW4STM32:
			generateSw4STM32Files (sourceFile,projectPath,projectFile);
			break;
		case MAKEFILE:
			generateMakefile(sourceFile,projectPath,projectFile);
			break;
		// The STM32CUBEIDE writer works from the generator's own state and ignores the source and
		// path arguments.
		case STM32CUBEIDE:
			generateSTM32CubeIDEProject();
			break;
		}
		generateDebugInfoFile("Convertor::generate: Out\r\n");
	}

	/*
	 * Generate files for EWARM toolchain
	 */
	public String generateEWARMFiles(String source,String projectPath,String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException, TransformerConfigurationException, TransformerException, JDOMException{

		// Writes the .ewp, .ewd and Project.eww files from templates (fresh mode only), fills the
		// first two through the generator, links startup and linker files into the .ewp and
		// reformats it; returns the .ewp path, or null when a template cannot be copied, which the
		// private generate ignores while convert reports the added error.
		String fileName;
		String filePath;

		generateDebugInfoFile("generateEWARMFiles: In\r\n");

		toolchain.getResult().setConvResult("initial");

		String extension = Functions.getExtension(source);
		String file = Functions.getFile(projectFile);

		// A .cproject source gives the fixed base name "Project", a .scratch source the parsed
		// project name, others the source file's name.
		if( extension.equals(".scratch") ) file = parser.getProjectName(); // in case of a scratch project, use the project name as file name

		if(extension.equals(".cproject")){
			fileName = "Project.ewp";
		}else{
			fileName = file + ".ewp";
		};

		String ewpFileName = fileName;
		filePath = projectPath + Functions.getSeparator() + fileName;
		// From here projectFile names the .ewp, so startup linking, linker path and reformatting
		// below act on it only.
		projectFile= filePath;

		// generate template project file
		if(!isUpdate()){
			// Fresh mode copies the template byte by byte; in update mode the existing file is
			// edited as is.
			try {
				InputStream in   = ewp_.openStream();
				FileOutputStream out = new FileOutputStream(new File(filePath));
				int count;
				while((count = in.read()) != -1 ) out.write(count);

				// The .cproject path of generateProjectfromTSTK does not write configurations
				// itself, so they are written right after the copy.
				if(extension.equals(".cproject"))
				{
					generator.setConfigs(settings.getConfigs(), filePath);
				}

				in.close();
				out.close();

			} catch(FileNotFoundException e){
				// Returning null leaves the conversion result "sError" and skips the .ewd and
				// workspace steps.
				result.AddError("File not found : " + filePath);
				System.err.println("FileStreamsReadnWrite: " + e);
				toolchain.getResult().setConvResult("sError");
				return null;
			} catch(IOException e){
				result.AddError("Can't write file : " + filePath);
				System.err.println("FileStreamsReadnWrite: " + e); 
				toolchain.getResult().setConvResult("sError");
				return null;
			}
		}

		//Set the project nature in the project file 
		generator.setProjectNature(settings.getProjectNature(),projectFile);

		//Set the settings in each file
		if(extension.equals(".cproject"))
		{
			// The same fill is run on the .ewd below, so both files receive configurations, device
			// and options.
			generateProjectfromTSTK(filePath, settings.getConfigs());	
		} else {	
			generateProject(filePath);
		}

		if(extension.equals(".cproject")){
			fileName = "Project.ewd";
		}else{
			fileName = file + ".ewd";
		};
		filePath = projectPath + Functions.getSeparator() + fileName;

		// generate template debug file
		if(!isUpdate()){
			try {
				InputStream in   = ewd_.openStream();
				FileOutputStream out = new FileOutputStream(new File(filePath));
				int count;
				while((count = in.read()) != -1 ) out.write(count);

				if(extension.equals(".cproject"))
				{
					generator.setConfigs(settings.getConfigs(), filePath);
				}

				in.close();
				out.close();
			} catch(FileNotFoundException e){
				result.AddError("File not found : " + filePath);
				System.err.println("FileStreamsReadnWrite: " + e);
				toolchain.getResult().setConvResult("sError");
				return null;
			} catch(IOException e){
				result.AddError("Can't write file : " + filePath);
				System.err.println("FileStreamsReadnWrite: " + e); 
				toolchain.getResult().setConvResult("sError");
				return null;
			}
		}

		//Set the settings in each file
		if(extension.equals(".cproject"))
		{
			generateProjectfromTSTK(filePath, settings.getConfigs());	
		} else {	
			generateProject(filePath);
		}
		// The workspace name is fixed, whatever the project is called.
		fileName = "Project.eww";
		filePath = projectPath + Functions.getSeparator() + fileName;

		// generate template workspace file
		if(!isUpdate()){
			try {
				InputStream in   = eww_.openStream();
				FileOutputStream out = new FileOutputStream(new File(filePath));
				int count;
				while((count = in.read()) != -1 ) out.write(count);

				in.close();
				out.close();
			} catch(FileNotFoundException e){
				// Workspace copy failures are only recorded; generation goes on.
				result.AddError("File not found : " + filePath);
				System.err.println("FileStreamsReadnWrite: " + e);
			} catch(IOException e){
				result.AddError("Can't write file : " + filePath);
				System.err.println("FileStreamsReadnWrite: " + e); 
			}
		}
		// ewpFileName still holds the .ewp name, which the workspace file references.
		generator.setWorkSpaceFile(ewpFileName, filePath);

		//COPY Startup needed files & Link to the project
		HashMap<String,Vector<String>> localStartupFiles = generator.copyStartupFile(projectPath,null,update);
		// Settings keep the parser's startup files unless the generator copied some locally, which
		// then replace them.
		if(!localStartupFiles.isEmpty())
		{
			settings.setStartupFiles(localStartupFiles);
		}

		//COPY Linker needed files & Link to the project
		HashMap<String,Vector<String>> localLinkerFiles = generator.copyLinkerFile(projectPath,null,null,update);
		// The copied linker files are what manageHeapAndStack rewrites just below; the MDK-ARM
		// writer passes startup files there instead.
		if(!localLinkerFiles.isEmpty())
		{
			settings.setLinkerFiles(localLinkerFiles);
		}

		// Manage the Heap and the Stack
		manageHeapAndStack(localLinkerFiles);
		// Add the Startup Linked File in the Project
		if(!update)
		{
			// Startup files are linked only on fresh generation; the linker path below is set in
			// update mode too.
			if (settings.getStartupFiles()!=null) {
				generator.setStartupFile(projectFile);
			}
		}

		// Add the Linker Linked File in the Project
		if (settings.getLinkerFiles()!=null) {
			generator.setLinkerPath(projectFile);}

		// Runs last, after all generator edits to the .ewp.
		prettyFormat(projectFile);

		// Set to OK at the end
		toolchain.getResult().setConvResult("sOk");

		generateDebugInfoFile("generateEWARMFiles: Out\r\n");
		return projectFile;
	}

	/**
	 * Rewrites the XML file in pretty layout with empty elements expanded, so "<a/>" becomes
	 * "<a></a>". The whole document is read before FileOutputStream opens the same path, because opening
	 * it truncates the file.
	 */
	public static void prettyFormat(String path) throws IOException, JDOMException {
		SAXBuilder docBuilder = new SAXBuilder();
		Document doc =  docBuilder.build(new File(path));

		XMLOutputter exporter = new XMLOutputter();
		Format expanded = Format.getPrettyFormat().setExpandEmptyElements(true);
		exporter.setFormat(expanded);

		// Write the formatted document back to the same file
		FileOutputStream fw = new FileOutputStream(path);
		exporter.output(doc, fw); 
		fw.close();
	}

	/*
	 * Generate project files for EWARM toolchain
	 */
	public void generateProject(String file) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException{

		// Writes every setting into one project file through the generator; in update mode
		// removals of files and C includes run first, with the include removal count given to
		// setNbinctoremove before removeCincludes.
		openDebugLogFile();
		generateDebugInfoFile("generateProject: In\r\n");

		// The tool version is passed to setDebugOptions.
		int version = getTool().getVersion();

		if(isUpdate()){
			generator.setNbinctoremove(settings.getCIncludesToRemove().size());
			generator.removeFiles(settings.getFilesToRemove(),file);
			generator.removeCincludes(settings.getCIncludesToRemove(),file);
		}else{
			generator.setNbinctoremove(0);
		}

		//Set Configs
		generator.setConfigs(settings.getConfigs(),file);
		// Set the device
		generator.setDeviceType(settings.getDevice(),settings.getCpuCoreByConfig(),settings.getConfigs(),file);
		//Set includes
		generator.setCIncludes(settings.getCIncludes(),file);
		//Set defines
		generator.setCDefines(settings.getCDefines(),file);
		//Set ASM Includes
		generator.setAIncludes(settings.getAIncludes(),file);
		//Set ASM Defines
		generator.setADefines(settings.getADefines(),file);
		//Set Linker Defines
		generator.setLDefines(settings.getLDefines(),file);
		
		// Only a KeilGenerator gets CMSIS target information and DLL options, through the casts
		// below.
		generator.setLinkAdditionalLibs(settings.getLinkLibs(),file);
		//Remove CDefines
		generator.removeCDefines(settings.getCDefinesToRemove(),file);
		//Remove ASM Defines
		generator.removeADefines(settings.getADefinesToRemove(),file);
		//Remove Linker Defines
		generator.removeLDefines(settings.getLDefinesToRemove(),file);
		//Set CMSIS config and device
		if(KeilGenerator.class.isInstance(generator)) {
			// Set the CMSIS target Pack info
			((KeilGenerator) generator).setCMSISTargetInfo(settings.getConfigs(),file);

			((KeilGenerator) generator).setDllOption(settings.getDevice(), settings.getCpuCoreByConfig(),settings.getConfigs(), file);
		}

		//Set CPU "STM32F...."
		generator.setCPU(settings.getDevice(),settings.getCpuCoreByConfig(),file);

		//Set the FPU
		generator.setFPU(settings.getDevice(),settings.getCpuCoreByConfig(),file,toolchain.getVersion());
		//Set groups
		generator.setGroups(settings.getGroupes(),settings.getConfigs(),file);
		//Set optimization
		generator.setOptimization(settings.getOptimization(),file);
		//set debug options
		generator.setDebugOptions(settings.getDevice(),settings.getCpuCoreByConfig(),settings.getDebugProbe(),file,version,null);
		//Set CpuClock
		generator.setCpuClock(settings.getDevice(),settings.getCpuClock(),file);

		// Output, build command and link settings are written only on fresh generation, so an
		// update leaves those parts of the existing file as they are.
		if(!isUpdate()){
			//Set Output path
			generator.setOutputDirectory(settings.getOutputDirectory(),file);
			//Set Output name
			generator.setOutputName(settings.getOutputName(),file);
			//Set output convertor
			generator.setOutputConvertor(settings.getOutputConvertor(), file);
			//Set PreBuild
			generator.setPreBuildCommands(settings.getPreBuildCmdByConfig(), file);
			//Set PostBuild
			generator.setPostBuildCommands(settings.getPostBuildCmdByConfig(), file);

			//Set link option
			generator.setLinkOptions(settings.getLinkOptionsByConfig(), file);
		}
		//Update rtos.st if needed
		if(fromgui) {

			// GUI runs also get RTOS files, the output type and, for MDK-ARM, misc control
			// options.
			generator.setRTOSFiles(file);

			//Set Output Type
			generator.setOutPutType(settings.getOutputType(),file);

			//Set the MiscControls option
			if (KeilGenerator.class.isInstance(generator)) {
				((KeilGenerator) generator).generateMiscControlOptions(settings.getConfigs(),file);
			}
		}

		generateDebugInfoFile("generateProject: Out\r\n");
	}

	public void generateProjectfromTSTK(String file, Vector<String> configs) throws IOException, ParserConfigurationException, SAXException{

		// Same filling as generateProject for a .cproject source, but configurations must already
		// be in the file (callers write them first), and no debug options or CPU clock are set.
		generateDebugInfoFile("generateProjectfromTSTK: In\r\n");

		if(isUpdate()){
			generator.setNbinctoremove(settings.getCIncludesToRemove().size());
			generator.removeFiles(settings.getFilesToRemove(),file);
			generator.removeCincludes(settings.getCIncludesToRemove(),file);
		}else{
			generator.setNbinctoremove(0);
		}

		Map<String,String> deviceMap = settings.getDevice();

		// The device map must hold an entry; next() on an empty key set throws
		// NoSuchElementException.
		String firstConfig = deviceMap.keySet().iterator().next();

		//Set the device
		generator.setDeviceType(settings.getDevice(),settings.getCpuCoreByConfig(),configs,file);
		//Set includes
		generator.setCIncludes(settings.getCIncludes(),file);
		//Set defines
		generator.setCDefines (settings.getCDefines() ,file);
		//Set ASM Includes
		generator.setAIncludes(settings.getAIncludes(),file);
		//Set ASM Defines
		generator.setADefines(settings.getADefines(),file);
		//Set Linker Defines
		generator.setLDefines(settings.getLDefines(),file);
		
		generator.setLinkAdditionalLibs(settings.getLinkLibs(), file);
		//Remove CDefines
		generator.removeCDefines(settings.getCDefinesToRemove(),file);
		//Remove ASM Defines
		generator.removeADefines(settings.getADefinesToRemove(),file);
		//Remove Linker Defines
		generator.removeLDefines(settings.getLDefinesToRemove(),file);
		//Set CMSIS config and device
		if(KeilGenerator.class.isInstance(generator)) {
			((KeilGenerator) generator).setCMSISTargetInfo(settings.getConfigs(),file);
			((KeilGenerator) generator).setDllOption(settings.getDevice(), settings.getCpuCoreByConfig(),settings.getConfigs(), file);
		}
		//Set CPU
		generator.setCPU(settings.getDevice(),settings.getCpuCoreByConfig(),file);
		// Set FPU
		generator.setFPU(settings.getDevice(),settings.getCpuCoreByConfig(),file,toolchain.getVersion());
		//set groups
		generator.setGroups(settings.getGroupes(),settings.getConfigs(),file);
		//Set optimization
		generator.setOptimization(settings.getOptimization(),file);
		if(!isUpdate()){
			// Set output path
			generator.setOutputDirectory(settings.getOutputDirectory(),file);
			//Set output name
			generator.setOutputName(settings.getOutputName(),file);
			//Set output convertor
			generator.setOutputConvertor(settings.getOutputConvertor(), file);
			//Set PreBuild
			generator.setPreBuildCommands(settings.getPreBuildCmdByConfig(), file);
			//Set PostBuild
			generator.setPostBuildCommands(settings.getPostBuildCmdByConfig(), file);

			//Set link option
			generator.setLinkOptions(settings.getLinkOptionsByConfig(), file);
		}
		//Update rtos.st if needed
		if(fromgui) {
			generator.setRTOSFiles(file);
		}

		generateDebugInfoFile("generateProjectfromTSTK: Out\r\n");
	}

	/*
	 * Generate files for MDKARM toolchain 
	 */
	public String generateKeilFiles(String source, String projectPath, String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException, JDOMException {

		// Writes the project and option files for the tool version, fills both through the
		// generator, then copies and links startup and linker files; returns the project file
		// path.
		generateDebugInfoFile("generateKeilFiles: In\r\n");

		toolchain.getResult().setConvResult("initial");

		// Everything from the first dot is removed, e.g. "Blinky.v2.uvprojx" gives "Blinky".
		String projFileName = Functions.getFileName(projectFile).replaceAll("\\..*", "");
		String extension  =  Functions.getExtension(source);
		int toolVersion = toolchain.getVersion();

		// Extra MDK-ARM templates are taken from the data path before any file is written.
		generator.setKeilAdditionalTemplates(userDataPath);

		// A scratch project, or a source file with no name before its dot (".cproject"), takes
		// the project name.
		if(extension.equals(".scratch") || projFileName.isEmpty()) {
			projFileName = parser.getProjectName();
		}

		Map<String,URL> projectFileMap = new LinkedHashMap<String,URL>();
		// Tool version 4 uses .uvproj/.uvopt names, any other version .uvprojx/.uvoptx;
		// LinkedHashMap keeps the project file first.
		if(toolVersion == 4) {
			projectFileMap.put(".uvproj", uvproj_);
			projectFileMap.put(".uvopt", uvopt_);
		} else {
			projectFileMap.put(".uvprojx", uvproj_);
			projectFileMap.put(".uvoptx", uvopt_);
		}

		// Both the project and the option file are copied and then filled with the same settings.
		for(String projFile:projectFileMap.keySet()) {

			URL projTemplate = projectFileMap.get(projFile);
			// Prepare the project file path
			projFile = projFileName + projFile;
			String projFullPath = projectPath + Functions.getSeparator() + projFile;

			// Only the project file (".uvproj" or ".uvprojx") is remembered as projectFile, since
			// ".uvopt" and ".uvoptx" do not contain "uvproj"; that path is linked and returned.
			if(Functions.getExtension(projFullPath).contains("uvproj")) {
				projectFile = projFullPath;
			}
			// generate Template project file
			if(!isUpdate()) {
				// No try here: an I/O failure while copying propagates out of convert.
				InputStream in   = projTemplate.openStream();
				projFullPath = projectPath + Functions.getSeparator() + projFile;
				FileOutputStream out = new FileOutputStream(new File(projFullPath));
				if(in == null || out == null) {
					if(in == null) {
						result.AddError("Can't open project template file : " + projTemplate.getFile()); 
					} 
					else {
						result.AddError("Can't open project file : "+projFullPath);
					}
					toolchain.getResult().setConvResult("sError");
					// return null value
					return null;
				}

				int count;
				while((count = in.read()) != -1 ) {
					out.write(count);
				}

				in.close();
				out.close();
			}

			//Set the settings in each file
			if(extension.equals(".cproject")) {

				// As in the .eww writer, configurations are written before
				// generateProjectfromTSTK, which does not write them.
				generator.setConfigs(settings.getConfigs(), projFullPath);
				generateProjectfromTSTK(projFullPath, null);	
			} else {	
				generateProject(projFullPath);
			}

		}// end projectFileMap Keys

		// link the startup
		HashMap<String, Vector<String>> localStartupFiles = generator.copyStartupFile(projectPath,null,update);
		// Locally copied startup files replace the parser's list only when there are some.
		if (!localStartupFiles.isEmpty()) {
			settings.setStartupFiles(localStartupFiles);
		}

		//COPY Linker needed files & Link to the project
		HashMap<String, Vector<String>> localLinkerFiles = generator.copyLinkerFile(projectPath, null, null, update);
		// Unlike EWARM, the startup files copied above are what manageHeapAndStack rewrites.
		if (!localLinkerFiles.isEmpty()) {
			settings.setLinkerFiles(localLinkerFiles);
		}

		// Manage the Heap and the Stack
		manageHeapAndStack(localStartupFiles);
		// link the startup
		if(!update) {
			// Startup files are linked only on fresh generation; the linker path is set in both
			// modes.
			if(settings.getStartupFiles()!=null) generator.setStartupFile(projectFile);
		}

		// link the Linker
		if( settings.getLinkerFiles() != null) {
			generator.setLinkerPath(projectFile);
		}

		// specific case for Bootloader SE
		if(settings.getProjectName().toUpperCase().contains("SECOREBIN")) {
			// Projects whose name contains "SECOREBIN" in any letter case get an extra data-init
			// step on the project file.
			generator.generateDataInitFile(projectFile);
		}

		// Set to OK at the end
		toolchain.getResult().setConvResult("sOk");

		generateDebugInfoFile("generateKeilFiles: Out\r\n");
		return projectFile;
	}

	/**
	 * Hands the heap and stack size maps to the generator, skipping null ones, then rewrites each
	 * file of every config in files; null or empty files only sets the sizes.
	 */
	private void manageHeapAndStack(HashMap<String, Vector<String>> files) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {

		Map<String, String> heapSizeMap = settings.getHeapSize();
		Map<String, String> stackSizeMap = settings.getStackSize();
		if (heapSizeMap != null) {
			generator.setHeap(heapSizeMap);
		}
		if (stackSizeMap != null) {
			generator.setStack(stackSizeMap);
		}
		if(files != null && !files.isEmpty()) {
			for (String configName : files.keySet()) {
				for(String file : files.get(configName)) {
					generator.updateHeapAndStack(file);
				}
			}
		}
	}

	public void generateTrueStudioFiles(String source,String projectPath,String projectFile) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException{

		// Creates one folder per configuration (or uses projectPath when source entries exist)
		// with a .cproject and a .project filled by generateTSTKProject, then copies and links
		// startup, linker and syscalls files for that configuration.
		generateDebugInfoFile("generateTrueStudioFiles: In\r\n");

		toolchain.getResult().setConvResult("initial");

		// For .../TASKING/App/.cproject, projectFolderName is "App" and toolFolderName "TASKING".
		String projectFolderName = Functions.getFileName(Functions.getParent(projectFile));
		String toolFolderName = Functions.getFileName(Functions.getParent(Functions.getParent(projectFile)));

		String config = "";
		Vector<String> vect = settings.getConfigs();

		String fileName,configFolder,cprojectFile,dotProjectFile;

		URL cproject_template = cproject_ts_;
		URL project_template = project_ts_;

		for(int i=0; i< vect.size(); i++){

			// A TASKING layout names its one configuration after the project folder, and the loop
			// stops after its files are written.
			if(toolFolderName.equals("TASKING")){
				config = projectFolderName;
			}else{
				config=vect.elementAt(i);
			}

			// With source entries every configuration writes into projectPath itself; otherwise
			// configuration Debug uses projectPath/Debug.
			configFolder=projectPath; 

			if( withSourceEntries==false )
				configFolder+=Functions.getSeparator()+config;

			File f= new File(configFolder);
			f.mkdirs();

			fileName=".cproject";
			cprojectFile = configFolder + Functions.getSeparator() + fileName;

			// The .cproject is copied only on fresh generation; in update mode an existing one is
			// edited.
			if(!isUpdate()){
				try {

					InputStream in   = cproject_template.openStream();

					FileOutputStream out = new FileOutputStream(new File(cprojectFile));

					int count;
					while((count = in.read()) != -1 ) out.write(count);

					in.close();
					out.close();

				} catch(FileNotFoundException e){
					result.AddError("File not found : " + cprojectFile);
					System.err.println("FileStreamsReadnWrite: " + e);
				} catch(IOException e){
					result.AddError("Can't write file : " + cprojectFile);
					System.err.println("FileStreamsReadnWrite: " + e); 
				}
			}

			// Each file is filled right after it is created, before the next template is copied.
			generateTSTKProject(cprojectFile,config);

			fileName=".project";

			dotProjectFile = configFolder + Functions.getSeparator() + fileName;

			// The .project is copied on fresh generation, and in update mode only when it is
			// missing.
			if(!isUpdate()||(isUpdate()&&!new File(dotProjectFile).exists())){
				try {
					InputStream in   = project_template.openStream();

					FileOutputStream out = new FileOutputStream(new File(dotProjectFile));

					int count;
					while((count = in.read()) != -1 ) out.write(count);

					in.close();
					out.close();

				} catch(FileNotFoundException e){
					result.AddError("File not found : " + dotProjectFile);
					System.err.println("FileStreamsReadnWrite: " + e);
				} catch(IOException e){
					result.AddError("Can't write file : " + dotProjectFile);
					System.err.println("FileStreamsReadnWrite: " + e); 
				}
			}

			generateTSTKProject(dotProjectFile,config);

			// The TASKING case ends here, without startup, linker or syscalls handling.
			if(toolFolderName.equals("TASKING")) {
				break;
			}

			// Heap and stack sizes are given to the generator before copying startup and linker
			// files.
			generator.setHeap(settings.getHeapSize());
			generator.setStack(settings.getStackSize());

			//COPY Startup needed files & Link to the project
			String projectPath_startup = withSourceEntries ? projectPath + Functions.separator + "startup" : projectPath;
			// With source entries, startup files go to projectPath/startup.
			HashMap<String,Vector<String>> localStartupFiles = generator.copyStartupFile (projectPath_startup,config,update);

			// Entries for this configuration replace those in settings; settings' startup map must
			// not be null here.
			if(!localStartupFiles.isEmpty()) { settings.getStartupFiles().keySet().removeAll(localStartupFiles.keySet());
			settings.getStartupFiles().putAll(localStartupFiles); }

			//COPY Linker needed files & Link to the project
			HashMap<String,Vector<String>>  localLinkerFiles = generator.copyLinkerFile(cprojectFile, config,"TrueSTUDIO",update);

			// Same replacement for linker files, keyed by configuration.
			if(!localLinkerFiles.isEmpty())	{ settings.getLinkerFiles().keySet().removeAll(localLinkerFiles.keySet());
			settings.getLinkerFiles().putAll(localLinkerFiles); }

			// Startup and linker files are linked only on fresh generation.
			if(!update){
				//Set the Startup file
				if(settings.getStartupFiles()!=null){
					// With source entries the startup file is linked in the .cproject, otherwise
					// in the .project.
					if( withSourceEntries)
						generator.setStartupFile(cprojectFile);					
					else
						generator.setStartupFile(dotProjectFile);
				}

				//Set the Linker file
				if(settings.getLinkerFiles()!=null) 
					generator.setLinkerPath(cprojectFile);
			}

			//Update the syscalls file if necessary
			generator.generateSyscallsFile(dotProjectFile,config,"TrueSTUDIO");
		}

		// Set to OK at the end
		toolchain.getResult().setConvResult("sOk");

		generateDebugInfoFile("generateTrueStudioFiles: Out\r\n");
	}

	public void generateTSTKProject(String file, String config) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException{

		// Writes one configuration into a .cproject or .project file; every per-config map is
		// narrowed to that configuration so the generator never sees the others.
		generateDebugInfoFile("generateTSTKProject: In\r\n");

		Vector<String> configs = new Vector<String>();
		configs.add(config);
		generator.setConfigs(configs,file);
		// Update mode replaces location URI nodes (TrueStudioGenerator only) and applies file and
		// include removals before anything is added.
		if (isUpdate()) {
			if (generator instanceof TrueStudioGenerator) {
				((TrueStudioGenerator) generator).replaceLocationUriNodes(file);
			}
			//Set files to project
			generator.setNbinctoremove(settings.getCIncludesToRemove().size());
			generator.removeFiles(settings.getFilesToRemove(),file);
			generator.removeCincludes(settings.getCIncludesToRemove(),file);

		}else{
			generator.setNbinctoremove(0);
		}
		// setProjName, like setConfigs above, receives only the one configuration.
		generator.setProjName(configs,file);

		//Set Project Nature
		generator.setProjectNature(settings.getProjectNature(),file);

		Map<String,String> deviceMap = new HashMap<String,String>();
		deviceMap = settings.getDevice();

		Map<String,Vector<String>> CIncludesMap = new HashMap<String,Vector<String>>();
		CIncludesMap = settings.getCIncludes();
		Map<String,Vector<String>> CDefinesMap = new HashMap<String,Vector<String>>();
		CDefinesMap = settings.getCDefines();

		Map<String,Map<String,Vector<String>>> sourceEntriesMap = settings.getSourceEntries();
		Vector<IGroup> groups = settings.getGroupes();

		Map<String,String> optimMap = new HashMap<String,String>();
		optimMap = settings.getOptimization();
		Map<String,String> debugProbeMap = new HashMap<String, String>();
		debugProbeMap=settings.getDebugProbe();

		// These iterators only test whether a map is non-empty; the copy then takes the config's
		// value, which is null when that map has no such key, e.g. includes {Debug:[...]} for
		// config Release give {Release:null}.
		Iterator<String> cIncludesKeys=CIncludesMap.keySet().iterator();
		Iterator<String> cDefinesKeys=CDefinesMap.keySet().iterator();
		Iterator<String> optimKeys=optimMap.keySet().iterator();
		Iterator<String> debugProbeKeys=null;
		if(debugProbeMap!=null)
			debugProbeKeys = debugProbeMap.keySet().iterator();

		Map<String,String> deviceMapCopy =  new HashMap<String,String>(); 
		Map<String,Vector<String>> CIncludesMapCopy =  new HashMap<String,Vector<String>>(); 
		Map<String,Vector<String>> CDefinesMapCopy =  new HashMap<String,Vector<String>>(); 
		Map<String,String> optimMapCopy =  new HashMap<String,String>();
		Map<String,String> debugprobeCopy =  new HashMap<String, String>();

		// Only the device entry of this configuration triggers the writes below; a configuration
		// with no device entry gets only nature and project name.
		for(Map.Entry<String, String> deviceEntry:deviceMap.entrySet())
		{
			if(deviceEntry.getKey().equals(config))
			{
				deviceMapCopy.put(config,deviceEntry.getValue());

				if(cIncludesKeys.hasNext()) CIncludesMapCopy.put(config,CIncludesMap.get(config));
				if(cDefinesKeys.hasNext()) CDefinesMapCopy.put(config,CDefinesMap.get(config));
				if(optimKeys.hasNext()) optimMapCopy.put(config,optimMap.get(config));
				if(debugProbeKeys!=null)
					if(debugProbeKeys.hasNext()) debugprobeCopy.put(config,debugProbeMap.get(config));


				// add the device info
				generator.setDeviceType(deviceMapCopy,settings.getCpuCoreByConfig(),configs,file); 
				// The FPU is set from the one-entry device map.
				generator.setFPU(deviceMapCopy,settings.getCpuCoreByConfig(),file,toolchain.getVersion());

				//Set CDT's UID
				((TrueStudioGenerator) generator).setProjectUID(settings.getConfigs(),file);

				//Add include paths for the config
				generator.setCIncludes(CIncludesMapCopy,file);

				//Add Defines paths for the config
				generator.setCDefines(CDefinesMapCopy,file);
				
				//Set ASM Includes
				generator.setAIncludes(settings.getAIncludes(),file);
				//Set ASM Defines
				generator.setADefines(settings.getADefines(),file);
				//Set Linker Defines
				generator.setLDefines(settings.getLDefines(),file);
				
				generator.setLinkAdditionalLibs(settings.getLinkLibs(),file);
				//set groups
				generator.setGroups(groups,settings.getConfigs(),file);

				//add optimization
				generator.setOptimization(optimMap,file);


				// Source entries of this configuration are passed (possibly null) when the map
				// exists; the cast requires a TrueStudioGenerator, as setProjectUID above does.
				if(sourceEntriesMap!=null)
					((TrueStudioGenerator) generator).setSourceEntries(sourceEntriesMap.get(config),file);

				//Update rtos.st if needed
				if(fromgui) { 
					generator.setRTOSFiles(file);
					//Set Output Type
					generator.setOutPutType(settings.getOutputType(),file);
				}

				//Set output convertor
				generator.setOutputConvertor(settings.getOutputConvertor(), file);

				//Set PreBuild
				generator.setPreBuildCommands(settings.getPreBuildCmdByConfig(), file);

				//Set PostBuild
				generator.setPostBuildCommands(settings.getPostBuildCmdByConfig(), file);

				//Set link option
				generator.setLinkOptions(settings.getLinkOptionsByConfig(), file);

				//Add other TrueSTUDIO supported Templates
				if (!generator.getFileCreated())
					generator.setTsAdditionalTemplates(userDataPath);

				//Remove Defines
				generator.removeCDefines(settings.getCDefinesToRemove(),file);
				//Remove ASM Defines
				generator.removeADefines(settings.getADefinesToRemove(),file);
				//Remove Linker Defines
				generator.removeLDefines(settings.getLDefinesToRemove(),file);
				// TrueSTUDIO pref file
				generator.generateTSPrefsFile(deviceEntry.getValue(),file);
				// The prefs and launch files are derived from this configuration's device.
				generator.generateTSLaunchFile(deviceEntry.getValue(), file, config, update);
				//set debug options
				generator.setDebugOptions(deviceMapCopy, settings.getCpuCoreByConfig(),debugprobeCopy,file,0,config);

				// Marks the first completed file so the additional TrueSTUDIO templates are
				// applied only once per generator.
				generator.setFileCreated(true);
			}
		}

		generateDebugInfoFile("generateTSTKProject: Out\r\n");
	}

	public void generateSw4STM32Files(String source,String projectPath,String projectFile) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException{

		// Like generateTrueStudioFiles, but a dual-core project (non-empty CPU core map) gets its
		// per-core projects merged into the first configuration's files after the loop on fresh
		// generation.
		generateDebugInfoFile("generateSw4STM32Files: In\r\n");

		toolchain.getResult().setConvResult("initial");

		Vector<String> vect = settings.getConfigs();
		String config,fileName,configFolder,cprojectFile,dotProjectFile;

		URL cproject_template = cproject_sw__;
		URL project_template = project_sw__;

		// Per configuration: its .cproject, its .project and any copied linker files, used by the
		// merge step below.
		HashMap<String,Vector<String>> dualCoreFiles = new HashMap<String,Vector<String>>();

		for(int i=0; i< vect.size(); i++){
			config=vect.elementAt(i);

			// Null when the settings hold no CPU core map.
			String cpuCore=null;
			if (settings.getCpuCoreByConfig() != null)
				cpuCore =  settings.getCpuCoreByConfig().get(config);

			configFolder = projectPath; 

			if( withSourceEntries == false ) {
				// In update mode of a dual core project, use the project name folder
				if(!settings.getCpuCoreByConfig().isEmpty() && update )	{
					// An update of a dual-core project edits the merged folder named after the
					// project, not per-config folders.
					configFolder += Functions.getSeparator()+settings.getProjectName();
				} else{
					configFolder+=Functions.getSeparator()+config;
				}
			}

			File f= new File(configFolder);
			f.mkdirs();

			fileName=".cproject";
			cprojectFile = configFolder + Functions.getSeparator() + fileName;

			// Fresh mode copies the .cproject template; updates edit the existing file.
			if(!isUpdate()){
				try {

					InputStream in   = cproject_template.openStream();

					FileOutputStream out = new FileOutputStream(new File(cprojectFile));

					int count;
					while((count = in.read()) != -1 ) out.write(count);

					in.close();
					out.close();

				} catch(FileNotFoundException e){
					result.AddError("File not found : " + cprojectFile);
					System.err.println("FileStreamsReadnWrite: " + e);
				} catch(IOException e){
					result.AddError("Can't write file : " + cprojectFile);
					System.err.println("FileStreamsReadnWrite: " + e); 
				}
			}

			// The .cproject is filled before the .project template is copied.
			generateSW4STM32Project(cprojectFile,config);
			fileName=".project";

			dotProjectFile = configFolder + Functions.getSeparator() + fileName;

			// The .project is recreated on fresh generation and only created in update mode when
			// missing.
			if(!isUpdate()||(isUpdate()&&!new File(dotProjectFile).exists())){
				try {
					InputStream in   = project_template.openStream();

					FileOutputStream out = new FileOutputStream(new File(dotProjectFile));

					int count;
					while((count = in.read()) != -1 ) out.write(count);

					in.close();
					out.close();

				} catch(FileNotFoundException e){
					result.AddError("File not found : " + dotProjectFile);
					System.err.println("FileStreamsReadnWrite: " + e);
				} catch(IOException e){
					result.AddError("Can't write file : " + dotProjectFile);
					System.err.println("FileStreamsReadnWrite: " + e); 
				}
			}

			generateSW4STM32Project(dotProjectFile,config);

			// Heap and stack sizes are set before startup and linker files are copied.
			generator.setHeap(settings.getHeapSize());
			generator.setStack(settings.getStackSize());

			// COPY Startup needed files & Link to the project
			String projectPath_startup=projectPath;

			// With source entries, startup files go to projectPath/startup.
			if(withSourceEntries) projectPath_startup= projectPath_startup + Functions.separator + "startup";

			HashMap<String,Vector<String>> localStartupFiles = generator.copyStartupFile (projectPath_startup,config,update);

			// Copied startup files replace this configuration's entries in settings.
			if(!localStartupFiles.isEmpty()) { 
				settings.getStartupFiles().keySet().removeAll(localStartupFiles.keySet());
				settings.getStartupFiles().putAll(localStartupFiles); 

			}

			//COPY Linker needed files & Link to the project
			HashMap<String,Vector<String>>  localLinkerFiles = generator.copyLinkerFile(cprojectFile, config,"SW4STM32",update);

			// Copied linker files replace this configuration's entries in settings.
			if(!localLinkerFiles.isEmpty())	{ 
				settings.getLinkerFiles().keySet().removeAll(localLinkerFiles.keySet());
				settings.getLinkerFiles().putAll(localLinkerFiles); 
			}
			//Set the Startup file
			if(!update) {
				// With source entries the startup file is linked in the .cproject, otherwise in
				// the .project.
				if(settings.getStartupFiles()!=null){
					if( withSourceEntries) 
						generator.setStartupFile(cprojectFile);
					else
						generator.setStartupFile(dotProjectFile);}

				//Set the Linker file
				if(settings.getLinkerFiles()!=null) generator.setLinkerPath(cprojectFile);
			}

			//Update the syscalls file if necessary
			generator.generateSyscallsFile(dotProjectFile,config,"SW4STM32");
			// specific case for Bootloader SE
			if(settings.getProjectName().toUpperCase().contains("SECOREBIN")) {
				// Projects whose name contains "SECOREBIN" get an extra data-init step, applied to
				// the .project.
				generator.generateDataInitFile(dotProjectFile);
			}

			// With source entries all configurations share one folder, so each core's files get a
			// suffix, e.g. ".cproject" becomes ".cproject_CM7", before the next configuration's
			// template copy overwrites them.
			if (!update && !settings.getCpuCoreByConfig().isEmpty()) {
				if( withSourceEntries && cpuCore!=null ){
					String cprojectFile_tmp = cprojectFile+"_"+cpuCore;
					new File (cprojectFile).renameTo(new File(cprojectFile_tmp));
					cprojectFile=cprojectFile_tmp;

					String dotProjectFile_tmp = dotProjectFile+"_"+cpuCore;
					new File (dotProjectFile).renameTo(new File(dotProjectFile_tmp));
					dotProjectFile=dotProjectFile_tmp;
				}

				// Order matters: index 0 is the .cproject and index 1 the .project, as the merge
				// step reads them by position.
				Vector<String> files = new Vector<String>();
				files.add(cprojectFile);
				files.add(dotProjectFile);

				if(localLinkerFiles.get(config)!=null){
					if (!localLinkerFiles.get(config).isEmpty()) {
						files.addAll(localLinkerFiles.get(config));
					}
				}
				dualCoreFiles.put(config, files);
			}
		}

		// The first configuration is the merge target; every other configuration is merged into it
		// and then deleted.
		if (!update && !settings.getCpuCoreByConfig().isEmpty()) {
			Vector<String> cm7Files = dualCoreFiles.get(settings.getConfigs().elementAt(0));

			for(int i = 1; i < settings.getConfigs().size(); i++) {

				// Files of the other core being merged in this pass.
				Vector<String> cm4Files = dualCoreFiles.get(settings.getConfigs().elementAt(i));

				if(!withSourceEntries) {
					for ( String cm4Linker : cm4Files ) {
						// Without source entries, each .ld linker file of the other core is copied
						// into the first configuration's folder.
						if(cm4Linker.endsWith(".ld")) {
							String cm4Linker_copy = Functions.getParent(cm7Files.elementAt(0)) + Functions.separator + Functions.getFileName(cm4Linker);
							FileUtils.copyFile(new File(cm4Linker), new File(cm4Linker_copy));
						}
					}
				}

				// The .project merge runs before mergeCProjectFiles, which then reads the
				// .cproject files it rewrote.
				if(!withSourceEntries) {
					// Manage the project file merging
					mergeProjectFiles(cm7Files.elementAt(1), cm4Files.elementAt(1));
				}

				// Manage the cproject file merging
				mergeCProjectFiles(cm7Files.elementAt(0), cm4Files.elementAt(0));

				// Delete the useless folder
				if( withSourceEntries) {
					// With source entries only the other core's suffixed files go; otherwise its
					// whole folder is deleted.
					new File(cm4Files.elementAt(0)).delete();
					new File(cm4Files.elementAt(1)).delete();
				} else {
					String cm4Folder = Functions.getParent(cm4Files.elementAt(0));
					FileUtils.deleteDirectory(new File(cm4Folder));
				}
			} 

			//Delete core 7 suffixe
			if( withSourceEntries) {
				// The first core's suffix is removed, e.g. ".cproject_CM7" becomes ".cproject"
				// again; "$" limits it to the end of the name.
				String cprjcm7 = cm7Files.elementAt(0).replaceAll("_"+settings.getCpuCoreByConfig().get(settings.getConfigs().elementAt(0))+"$","");
				String prjcm7  = cm7Files.elementAt(1).replaceAll("_"+settings.getCpuCoreByConfig().get(settings.getConfigs().elementAt(0))+"$","");
				new File (cm7Files.elementAt(0)).renameTo(new File(cprjcm7));
				new File (cm7Files.elementAt(1)).renameTo(new File(prjcm7));
			} else {
				// Without source entries the first configuration's folder takes the project name,
				// e.g. .../SW4STM32/Debug_CM7 becomes .../SW4STM32/Proj.
				String cm7Folder = Functions.getParent(cm7Files.elementAt(0));
				String cm7NewFolder = Functions.getParent(cm7Folder)+Functions.separator+settings.getProjectName();

				// Nothing moves when the folder already has the project name.
				if (!cm7Folder.equals(cm7NewFolder)) {
					// An existing project folder, e.g. from an earlier run, receives copies of the
					// files and the source folder is deleted; otherwise the folder is renamed.
					if (new File (cm7NewFolder).isDirectory()) {
						String []filesInDir = new File(cm7Folder).list();
						for (String fileInDir : filesInDir) {
							FileUtils.copyFile(new File(cm7Folder+Functions.separator+fileInDir), new File(cm7NewFolder+Functions.separator+Functions.getFileName(fileInDir)));
						}
						FileUtils.deleteDirectory(new File(cm7Folder));

					}else {
						new File (cm7Folder).renameTo(new File(cm7NewFolder));
					}
				}
			}
		}

		// Set to OK at the end
		toolchain.getResult().setConvResult("sOk");

		generateDebugInfoFile("generateSw4STM32Files: Out\r\n");
	}
	/**
	 * Copies every cconfiguration of the second .cproject and its first refreshScope configuration
	 * into the first, then writes the first file back; parse, XPath and transform errors are
	 * logged, not thrown.
	 */
	private void mergeCProjectFiles(String cprojectCM7, String cprojectCM4) throws FileNotFoundException, SAXException, IOException {
		FileInputStream fileCM7 = new FileInputStream(new File(cprojectCM7));
		FileInputStream fileCM4 = new FileInputStream(new File(cprojectCM4));
		DocumentBuilderFactory builderFactory =DocumentBuilderFactory.newInstance();
		XPath xPath =  XPathFactory.newInstance().newXPath();
		try {

			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			org.w3c.dom.Document xmlDocumentCM7 = builder.parse(fileCM7);
			org.w3c.dom.Document xmlDocumentCM4 = builder.parse(fileCM4);

			// Both files must contain these nodes: a missing one yields a null item and the append
			// below fails.
			String path2cconfParent = "/cproject/storageModule[@moduleId='org.eclipse.cdt.core.settings']";
			Node cconfParentNode = ((NodeList) xPath.compile(path2cconfParent).evaluate(xmlDocumentCM7, XPathConstants.NODESET)).item(0);
			String path2cconf = "/cproject/storageModule[@moduleId='org.eclipse.cdt.core.settings']/cconfiguration";
			NodeList cconfNodes = (NodeList) xPath.compile(path2cconf).evaluate(xmlDocumentCM4, XPathConstants.NODESET);
			for (int i = 0; i < cconfNodes.getLength(); i++) {
				Node cconfNode = cconfNodes.item(i);
				// A node cannot be appended to another DOM document, so each is cloned and adopted
				// by the target document first.
				Node clone = cconfNode.cloneNode(true);
				xmlDocumentCM7.adoptNode(clone);
				cconfParentNode.appendChild(clone);

			}
			String path2refreshScope = "/cproject/storageModule[@moduleId='refreshScope']"; 
			Node refreshScopeNode = ((NodeList) xPath.compile(path2refreshScope).evaluate(xmlDocumentCM7, XPathConstants.NODESET)).item(0);
			String path2refreshScopeConf = "/cproject/storageModule[@moduleId='refreshScope']/configuration";
			Node refreshScopeConfNode = ((NodeList) xPath.compile(path2refreshScopeConf).evaluate(xmlDocumentCM4, XPathConstants.NODESET)).item(0);
			Node cloneRefresh = refreshScopeConfNode.cloneNode(true);
			xmlDocumentCM7.adoptNode(cloneRefresh);
			refreshScopeNode.appendChild(cloneRefresh);

			// The output transformer writes the merged document back over the first file.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(new DOMSource(xmlDocumentCM7), new StreamResult(new File(cprojectCM7)));
			fileCM7.close();
			fileCM4.close();

		} catch (ParserConfigurationException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SAXException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (XPathExpressionException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (TransformerConfigurationException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (TransformerException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Merges the startup link of the second .project into the first and, in the sibling .cproject
	 * files, excludes each core's startup file from the other core's build; the first .project and
	 * both .cproject files are rewritten, the second .project is not.
	 */
	private void mergeProjectFiles(String projectCM7, String projectCM4) throws FileNotFoundException, SAXException, IOException {
		FileInputStream fileCM7 = new FileInputStream(new File(projectCM7));
		FileInputStream fileCM4 = new FileInputStream(new File(projectCM4));
		// The .cproject files are taken from the folders of the two .project files.
		String cprojCM7=Functions.getParent(projectCM7)+Functions.separator+".cproject";
		String cprojCM4=Functions.getParent(projectCM4)+Functions.separator+".cproject";
		FileInputStream fileCM7_ = new FileInputStream(new File(cprojCM7));
		FileInputStream fileCM4_ = new FileInputStream(new File(cprojCM4));

		DocumentBuilderFactory builderFactory =DocumentBuilderFactory.newInstance();
		XPath xPath =  XPathFactory.newInstance().newXPath();
		try {

			DocumentBuilder builder = builderFactory.newDocumentBuilder();

			org.w3c.dom.Document xmlDocumentCM7 = builder.parse(fileCM7);
			org.w3c.dom.Document xmlDocumentCM4 = builder.parse(fileCM4);

			org.w3c.dom.Document xmlDocumentCM7_ = builder.parse(fileCM7_);
			org.w3c.dom.Document xmlDocumentCM4_ = builder.parse(fileCM4_);

			// The first link whose name contains "startup_stm32" is taken from each .project; both
			// must have one.
			String path2startup = "/projectDescription/linkedResources/link[contains(name,'startup_stm32')]";
			Node cm4StartupNode = ((NodeList) xPath.compile(path2startup).evaluate(xmlDocumentCM4, XPathConstants.NODESET)).item(0);
			Node cm7StartupNode = ((NodeList) xPath.compile(path2startup).evaluate(xmlDocumentCM7, XPathConstants.NODESET)).item(0);

			String s4Name = ((Element)cm4StartupNode).getElementsByTagName("name").item(0).getTextContent(); 
			String s4Location = ((Element)cm4StartupNode).getElementsByTagName("location").item(0).getTextContent(); 
			String s7Name = ((Element)cm7StartupNode).getElementsByTagName("name").item(0).getTextContent(); 
			String s7Location = ((Element)cm7StartupNode).getElementsByTagName("location").item(0).getTextContent(); 
			// When the two startup links match, nothing changes and the files are written back
			// unchanged.
			if(!s4Name.equals(s7Name) || !s4Location.equals(s7Location) ){
				Node clone = cm4StartupNode.cloneNode(true);
				xmlDocumentCM7.adoptNode(clone);
				cm7StartupNode.getParentNode().insertBefore(clone, cm7StartupNode);

				// Configurations are found by artifact name "${ProjName}_CM4" or
				// "${ProjName}_CM7".
				String path2CM4Excluding = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@artifactName='%s']/sourceEntries/entry", "${ProjName}_CM4");
				String path2CM7Excluding = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@artifactName='%s']/sourceEntries/entry", "${ProjName}_CM7");

				NodeList excludingNodesCM4 = (NodeList) xPath.compile(path2CM4Excluding).evaluate(xmlDocumentCM4_, XPathConstants.NODESET);
				for (int i = 0; i < excludingNodesCM4.getLength(); i++) {
					Node excludingNode = excludingNodesCM4.item(i);
					// Only entries that already have an excluding attribute are extended, e.g.
					// "Src/old.c" with the other startup "startup_stm32_b.s" becomes
					// "Src/old.c|startup_stm32_b.s".
					if(((Element)excludingNode).hasAttribute("excluding")){
						String excludingVal =((Element)excludingNode).getAttribute("excluding");
						excludingVal += "|"+s7Name; 
						((Element)excludingNode).setAttribute("excluding",excludingVal);

					}
				}

				NodeList excludingNodesCM7 = (NodeList) xPath.compile(path2CM7Excluding).evaluate(xmlDocumentCM7_, XPathConstants.NODESET);
				for (int i = 0; i < excludingNodesCM7.getLength(); i++) {
					Node excludingNode = excludingNodesCM7.item(i);
					if(((Element)excludingNode).hasAttribute("excluding")){
						String excludingVal =((Element)excludingNode).getAttribute("excluding");
						excludingVal += "|"+s4Name; 
						((Element)excludingNode).setAttribute("excluding",excludingVal);

					}
				}
			}

			// Written even when nothing changed.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();			
			transformer.transform(new DOMSource(xmlDocumentCM7), new StreamResult(new File(projectCM7)));
			transformer.transform(new DOMSource(xmlDocumentCM7_), new StreamResult(new File(cprojCM7)));
			transformer.transform(new DOMSource(xmlDocumentCM4_), new StreamResult(new File(cprojCM4)));
			fileCM7.close();
			fileCM4.close();
			fileCM7_.close();
			fileCM4_.close();
		} catch (ParserConfigurationException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SAXException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (XPathExpressionException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (TransformerConfigurationException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (TransformerException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	public void generateSW4STM32Project(String file, String config) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException{

		// Writes one configuration into a .cproject or .project file, narrowing device, core,
		// includes, defines and optimization to it.
		generateDebugInfoFile("generateSW4STM32Project: In\r\n");

		Vector<String> configs = new Vector<String>();
		configs.add(config);
		generator.setConfigs(configs,file);

		// A new CDT UID is set only on fresh generation, so an update keeps the existing one.
		if (!isUpdate()) {
			//Set CDT's UID
			generator.setCdtUid(file);
		}

		// Update mode replaces location URI nodes (SysWbgenerator only) and applies file and
		// include removals before anything is added.
		if (isUpdate()) {
			if (generator instanceof SysWbgenerator) {
				((SysWbgenerator) generator).replaceLocationUriNodes(file);
			}
			//Set files to project
			generator.setNbinctoremove(settings.getCIncludesToRemove().size());
			generator.removeFiles(settings.getFilesToRemove(),file);
			generator.removeCincludes(settings.getCIncludesToRemove(),file);

		} else {
			generator.setNbinctoremove(0);
		}
		generator.setProjName(configs,file);

		//Set Project Nature
		generator.setProjectNature(settings.getProjectNature(),file);
		Map<String,String> deviceMap = new HashMap<String,String>();
		deviceMap = settings.getDevice();

		Map<String,Vector<String>> CIncludesMap = new HashMap<String,Vector<String>>();
		CIncludesMap = settings.getCIncludes();

		Map<String,Vector<String>> CDefinesMap = new HashMap<String,Vector<String>>();
		CDefinesMap = settings.getCDefines();

		Map<String,Map<String,Vector<String>>> sourceEntriesMap = settings.getSourceEntries();
		Vector<IGroup> groups = settings.getGroupes();

		Map<String,String> optimMap = new HashMap<String,String>();
		optimMap = settings.getOptimization();

		// These iterators only test whether a map is non-empty; the copied value is null when the
		// map lacks this configuration.
		Iterator<String> cIncludesKeys=CIncludesMap.keySet().iterator();
		Iterator<String> cDefinesKeys=CDefinesMap.keySet().iterator();
		Iterator<String> optimKeys=optimMap.keySet().iterator();

		Map<String,String> deviceMapCopy =  new HashMap<String,String>(); 
		Map<String,String> cpuCoreMapCopy =  new HashMap<String,String>(); 
		Map<String,Vector<String>> CIncludesMapCopy =  new HashMap<String,Vector<String>>(); 
		Map<String,Vector<String>> CDefinesMapCopy =  new HashMap<String,Vector<String>>(); 
		Map<String,String> optimMapCopy =  new HashMap<String,String>();


		// Only the device entry of this configuration triggers the writes below.
		for(Map.Entry<String, String> deviceEntry:deviceMap.entrySet())
		{
			if(deviceEntry.getKey().equals(config))
			{
				deviceMapCopy.put(config,deviceEntry.getValue());
				// The CPU core map must not be null here; the copy holds null for a configuration
				// without a core.
				cpuCoreMapCopy.put(config, settings.getCpuCoreByConfig().get(config));

				if(cIncludesKeys.hasNext()) CIncludesMapCopy.put(config,CIncludesMap.get(config));
				if(cDefinesKeys.hasNext()) CDefinesMapCopy.put(config,CDefinesMap.get(config));
				if(optimKeys.hasNext()) optimMapCopy.put(config,optimMap.get(config));


				// Additional templates are applied for every file, not only the first.
				generator.setSwAdditionalTemplates(userDataPath);

				// add the device info
				generator.setDeviceType(deviceMapCopy,settings.getCpuCoreByConfig(),configs,file);
				// CPU, FPU and project UID are written only on fresh generation.
				if (!isUpdate())
				{
					generator.setCPU(deviceMapCopy,cpuCoreMapCopy,file); 
					generator.setFPU(deviceMapCopy,settings.getCpuCoreByConfig(),file,toolchain.getVersion());
					((SysWbgenerator) generator).setProjectUID(settings.getConfigs(),file);
				}

				//Add include paths for the config
				generator.setCIncludes(CIncludesMapCopy,file);

				//Add Defines paths for the config
				generator.setCDefines(CDefinesMapCopy,file);

				//Set ASM Includes
				generator.setAIncludes(settings.getAIncludes(),file);
				//Set ASM Defines
				generator.setADefines(settings.getADefines(),file);
				//Set Linker Defines
				generator.setLDefines(settings.getLDefines(),file);
				//Set additional link libraries
				generator.setLinkAdditionalLibs(settings.getLinkLibs(),file);
				//set groups
				generator.setGroups(groups,settings.getConfigs(),file);

				//add optimization
				generator.setOptimization(optimMap,file);

				// The cast requires a SysWbgenerator.
				if(sourceEntriesMap!=null)
					((SysWbgenerator) generator).setSourceEntries(sourceEntriesMap.get(config),file);

				//Update rtos.st if needed
				if(fromgui) { 
					generator.setRTOSFiles(file);
					//Set Output Type
					generator.setOutPutType(settings.getOutputType(),file);
				}

				//Set Output convertor
				generator.setOutputConvertor(settings.getOutputConvertor(), file);

				//Set Prebuild
				generator.setPreBuildCommands(settings.getPreBuildCmdByConfig(), file);

				//Set Postbuild
				generator.setPostBuildCommands(settings.getPostBuildCmdByConfig(), file);

				//Set link option
				generator.setLinkOptions(settings.getLinkOptionsByConfig(), file);

				//Remove Defines
				generator.removeCDefines(settings.getCDefinesToRemove(),file);
				//Remove ASM Defines
				generator.removeADefines(settings.getADefinesToRemove(),file);
				//Remove Linker Defines
				generator.removeLDefines(settings.getLDefinesToRemove(),file);

				// Debug options are written only when Families.board is "custom", using the full
				// device and probe maps.
				if (Families.board.equals("custom"))
					generator.setDebugOptions(settings.getDevice(),settings.getCpuCoreByConfig(),settings.getDebugProbe(),file,0,config);
			}
		}

		generateDebugInfoFile("generateSW4STM32Project: Out\r\n");
	}

	private void generateMakefile(String source,String projectPath,String projectFile) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException{

		// Writes one Makefile in projectPath; each configuration's pass targets the same file, and
		// on fresh generation the template is copied over it again, so the file left is the last
		// configuration's.
		generateDebugInfoFile("generateMakefile: In\r\n");

		toolchain.getResult().setConvResult("initial");

		Vector<String> vect = settings.getConfigs();
		String config,makefile;

		URL makefile_template = makefile_;

		// Additional templates from the data path are set once before the loop.
		generator.setSwAdditionalTemplates(userDataPath);

		for(int i=0; i< vect.size(); i++){
			config=vect.elementAt(i);

			File f= new File(projectPath);
			f.mkdirs();

			// The Makefile path does not depend on the configuration.
			makefile = projectPath + Functions.getSeparator() + "Makefile";

			Vector<String> configs = new Vector<String>();
			configs.add(config);
			generator.setConfigs(configs,makefile);

			// Only fresh generation copies the template; updates edit the existing Makefile.
			if(!isUpdate()){
				try {

					InputStream in   = makefile_template.openStream();

					FileOutputStream out = new FileOutputStream(new File(makefile));

					int count;
					while((count = in.read()) != -1 ) out.write(count);

					in.close();
					out.close();

				} catch(FileNotFoundException e){
					result.AddError("File not found : " + makefile);
					System.err.println("FileStreamsReadnWrite: " + e);
				} catch(IOException e){
					result.AddError("Can't write file : " + makefile);
					System.err.println("FileStreamsReadnWrite: " + e); 
				}
			}

			// add the device info
			generator.setDeviceType(settings.getDevice(),settings.getCpuCoreByConfig(),settings.getConfigs(),makefile);

			// Heap and stack sizes are set before startup and linker files are copied.
			generator.setHeap(settings.getHeapSize());
			generator.setStack(settings.getStackSize());

			//COPY Startup needed files & Link to the project
			String projectPath_startup = withSourceEntries ? projectPath + Functions.separator + "startup" : projectPath;
			// With source entries, startup files go to projectPath/startup.
			HashMap<String,Vector<String>> localStartupFiles = generator.copyStartupFile (projectPath_startup,config,update);
			if(!localStartupFiles.isEmpty()) { 
				settings.getStartupFiles().keySet().removeAll(localStartupFiles.keySet());
				settings.getStartupFiles().putAll(localStartupFiles);
			}

			//COPY Linker needed files & Link to the project
			HashMap<String,Vector<String>>  localLinkerFiles = generator.copyLinkerFile(makefile, config,"SW4STM32",update);
			// Copied linker files replace this configuration's entries in settings; unlike the
			// Eclipse writers, startup and linker are linked below in update mode too.
			if(!localLinkerFiles.isEmpty())	{ 
				settings.getLinkerFiles().keySet().removeAll(localLinkerFiles.keySet());
				settings.getLinkerFiles().putAll(localLinkerFiles); 
			}

			//Set the Startup file
			if(settings.getStartupFiles()!=null) generator.setStartupFile(makefile);
			//Set the Linker file
			if(settings.getLinkerFiles()!=null) generator.setLinkerPath(makefile);

			// The Makefile content is written after startup and linker files are linked.
			generateMakefileProject(makefile,config);
		}

		// Set to OK at the end
		toolchain.getResult().setConvResult("sOk");

		generateDebugInfoFile("generateMakefile: Out\r\n");
	}

	private void generateMakefileProject(String file, String config) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException {

		// Narrows every per-config map to one configuration and ends with
		// MakefileGenerator.generateMakefile, which requires generator to be a MakefileGenerator.
		generateDebugInfoFile("generateMakefileProject: In\r\n");

		Vector<String> configs = new Vector<String>();
		configs.add(config);
		generator.setConfigs(configs,file);

		// Update mode applies file and include removals before anything is added.
		if (isUpdate()) {
			//Set files to project
			generator.setNbinctoremove(settings.getCIncludesToRemove().size());
			generator.removeFiles(settings.getFilesToRemove(),file);
			generator.removeCincludes(settings.getCIncludesToRemove(),file);

		} else {
			generator.setNbinctoremove(0);
		}
		generator.setProjName(configs,file);

		Vector<IGroup> groups = settings.getGroupes();
		Map<String,String> deviceMap = settings.getDevice();
		Map<String,String> deviceMapCopy =  new HashMap<String,String>(); 

		Map<String,String> optimMap = settings.getOptimization();
		Map<String,String> optimMapCopy =  new HashMap<String,String>();

		Map<String,Vector<String>> CIncludesMap = settings.getCIncludes();
		Map<String,Vector<String>> CIncludesMapCopy =  new HashMap<String,Vector<String>>(); 

		Map<String,Vector<String>> CDefinesMap = settings.getCDefines();
		Map<String,Vector<String>> CDefinesMapCopy =  new HashMap<String,Vector<String>>(); 

		Map<String,Vector<String>> aIncludesMap = settings.getAIncludes();
		Map<String,Vector<String>> aIncludesMapCopy =  new HashMap<String,Vector<String>>(); 

		Map<String,Vector<String>> aDefinesMap = settings.getADefines();
		Map<String,Vector<String>> aDefinesMapCopy =  new HashMap<String,Vector<String>>(); 

		Map<String,Vector<String>> lDefinesMap = settings.getLDefines();
		Map<String,Vector<String>> lDefinesMapCopy = new HashMap<String,Vector<String>>();

		Map<String,Vector<String>> cDefToRemove = settings.getCDefinesToRemove();
		// Removal maps stay null when the settings hold none, and the generator then receives
		// null.
		Map<String,Vector<String>> cDefToRemoveCopy = null;

		Map<String,Vector<String>> aDefToRemove = settings.getADefinesToRemove();
		Map<String,Vector<String>> aDefToRemoveCopy = null;

		Map<String,Vector<String>> lDefToRemove = settings.getLDefinesToRemove();
		Map<String,Vector<String>> lDefToRemoveCopy = null;

		for(Map.Entry<String, String> deviceEntry:deviceMap.entrySet()) {
			if(deviceEntry.getKey().equals(config))
			{
				deviceMapCopy.put(config,deviceEntry.getValue());
				// hasNext only tests for a non-empty map; the copy holds null when this
				// configuration is absent.
				if(optimMap.keySet().iterator().hasNext()) optimMapCopy.put(config,optimMap.get(config));
				if(CIncludesMap.keySet().iterator().hasNext()) CIncludesMapCopy.put(config,CIncludesMap.get(config));
				if(CDefinesMap.keySet().iterator().hasNext()) CDefinesMapCopy.put(config,CDefinesMap.get(config));
				if(aIncludesMap != null && aIncludesMap.keySet().iterator().hasNext()) aIncludesMapCopy.put(config,aIncludesMap.get(config));
				if(aDefinesMap != null && aDefinesMap.keySet().iterator().hasNext()) aDefinesMapCopy.put(config,aDefinesMap.get(config));
				if(lDefinesMap != null && lDefinesMap.keySet().iterator().hasNext()) lDefinesMapCopy.put(config,lDefinesMap.get(config));
				if(cDefToRemove != null && cDefToRemove.keySet().iterator().hasNext()) {
					cDefToRemoveCopy = new HashMap<String,Vector<String>>();
					cDefToRemoveCopy.put(config,cDefToRemove.get(config));
				}
				if(aDefToRemove != null && aDefToRemove.keySet().iterator().hasNext()) {
					aDefToRemoveCopy = new HashMap<String,Vector<String>>();
					aDefToRemoveCopy.put(config,aDefToRemove.get(config));
				}
				if(lDefToRemove != null && lDefToRemove.keySet().iterator().hasNext()) {
					lDefToRemoveCopy = new HashMap<String,Vector<String>>();
					lDefToRemoveCopy.put(config,lDefToRemove.get(config));
				}
				// add the device info
				generator.setDeviceType(deviceMapCopy,settings.getCpuCoreByConfig(),configs,file);

				//Add include paths for the config
				generator.setCIncludes(CIncludesMapCopy,file);

				//Add Defines paths for the config
				generator.setCDefines(CDefinesMapCopy,file);

				//Add ASM Includes paths for the config
				generator.setAIncludes(aIncludesMapCopy,file);

				//Add ASM Defines paths for the config
				generator.setADefines(aDefinesMapCopy,file);

				//Add Linker Defines paths for the config
				generator.setLDefines(lDefinesMapCopy,file);
				
				generator.setLinkAdditionalLibs(settings.getLinkLibs(), file);

				//set groups
				generator.setGroups(groups,settings.getConfigs(),file);

				//add optimization
				generator.setOptimization(optimMap,file);

				// Set CPU and FPU
				generator.setCPU(settings.getDevice(),settings.getCpuCoreByConfig(),file);
				generator.setFPU(settings.getDevice(),settings.getCpuCoreByConfig(),file,toolchain.getVersion());

				//Remove Defines
				generator.removeCDefines(cDefToRemoveCopy,file);
				//Remove ASM Defines
				generator.removeADefines(aDefToRemoveCopy,file);
				//Remove Linker Defines
				generator.removeLDefines(lDefToRemoveCopy,file);

				((MakefileGenerator) generator).generateMakefile(file,update);
			}
		}

		generateDebugInfoFile("generateMakefileProject: Out\r\n");
	}
	
	private void generateSTM32CubeIDEProject() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		// The generator was built with this instance's result and may return that same object; the
		// identity checks avoid adding a list to itself, which would double its entries.
		IResult res = ((STM32CubeIDEGenerator)generator).generate();
		System.out.println(String.format("\t--> Result is %s",res.getStatus()));
		// The generator's status becomes the status of this conversion.
		result.setStatus(res.getStatus());
		if(res != result && !res.getErrors().isEmpty()) {
			System.out.println(String.format("\t\t--> %s",res.getErrors()));
			result.getErrors().addAll(res.getErrors());
		}
		if(res != result && !res.getWarnings().isEmpty()) {
			System.out.println(String.format("\t\t--> %s",res.getWarnings()));
			result.getWarnings().addAll(res.getWarnings());
		}
	}

	public void generateRideFiles(String source, String destToolchain, String projectPath, String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {

		// Writes the .rapp and .rprj files from templates and fills each through generateProject,
		// or generateProjectfromTSTK for a .cproject source.
		generateDebugInfoFile("generateRideFiles: In\r\n");

		toolchain.getResult().setConvResult("initial");

		String extension = Functions.getExtension(source);
		String file = Functions.getFile(projectFile);

		// A .scratch source uses the parsed project name as base file name.
		if (extension.equals(".scratch")) {
			file = parser.getProjectName();
		}

		URL rapp_template = rapp_;

		String rappFileName =file+".rapp";
		String rappFile = projectPath + Functions.getSeparator() + rappFileName;

		// generate template rapp project file
		if(!isUpdate()){

			// A failed template copy prints the stack trace and ends the JVM with exit status 1.
			try {

				InputStream in = rapp_template.openStream();
				FileOutputStream out = new FileOutputStream(new File(rappFile));

				int count;
				while ((count = in.read()) != -1)
					out.write(count);

				in.close();
				out.close();

			} catch (IOException e1) {
				toolchain.getResult().setConvResult("sError");
				e1.printStackTrace();
				System.exit(1);


			}
		}

		if (extension.equals(".cproject")) {
			generator.setConfigs(settings.getConfigs(),rappFile);
		}

		// generate the Template rapp project file
		if(extension.equals(".cproject")){
			generateProjectfromTSTK(rappFile, settings.getConfigs());
		}else{
			generateProject(rappFile);
		}

		// generate Template rprj project file
		URL rprj_template = rprj_;

		String rprjFileName =file+".rprj";
		String rprjFile = projectPath + Functions.getSeparator() + rprjFileName;

		// The .rprj template is copied in update mode too, so an existing .rprj is replaced before
		// being filled.
		try {

			InputStream in = rprj_template.openStream();
			FileOutputStream out = new FileOutputStream(new File(rprjFile));

			int count;

			while ((count = in.read()) != -1)
				out.write(count);

			in.close();
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}

		// For a .cproject source, configurations are written before generateProjectfromTSTK, which
		// does not write them.
		if (extension.equals(".cproject")) {
			generator.setConfigs(settings.getConfigs(),rprjFile);
		}

		// generate the Template rprj Project file
		if(extension.equals(".cproject")){
			generateProjectfromTSTK(rprjFile, settings.getConfigs());
		}else{
			generateProject(rprjFile);
		}


		// Set to OK at the end
		toolchain.getResult().setConvResult("sOk");

		generateDebugInfoFile("generateRideFiles: Out\r\n");
	}

	/*
	 * set the Generator depending on the destination toolchain "dest"
	 */
	public void setGenerator(String dest) throws IOException{

		// Creates the generator of the destination and passes it the settings, toolchain list,
		// data path, device database and source-entry flag; setTemplates must have run first.
		generateDebugInfoFile("Convertor::setGenerator: In\r\n");

		// "MDK-ARM" becomes MDK_ARM before the upper-cased lookup, and an unknown name throws
		// IllegalArgumentException.
		if (dest.equals("MDK-ARM")) {
			dest = dest.replace('-', '_');
		}

		ToolChains currentTC = ToolChains.valueOf(dest.toUpperCase());

		switch (currentTC) {
		case EWARM:
			generator =  new IARGenerator(result);
			generator.setTchainTemplate(ewp_);
			break;
		case MDK_ARM:
			generator =  new KeilGenerator(result);
			generator.setTchainTemplate(uvproj_);
			URL dllOptionDB = null;

			// A KeilDllOption.xml in the data path's templates folder takes precedence over the
			// bundled one.
			if(new File(userDataPath  + Functions.getSeparator() + "templates" + Functions.getSeparator() + "KeilDllOption.xml").exists()) {
				dllOptionDB = new File( userDataPath  + Functions.getSeparator() + "templates" + Functions.getSeparator() + "KeilDllOption.xml").toURI().toURL();
			} else {
				dllOptionDB = getClass().getResource("/templates/KeilDllOption.xml");
			}
			((KeilGenerator) generator).setDllOptionDB(dllOptionDB);
			break;

		case TRUESTUDIO:
			generator =  new TrueStudioGenerator(result);
			break; 
		case RIDE:
			generator =  new RideGenerator(result);
			break;
		case SW4STM32:
			generator =  new SysWbgenerator(result);
			break; 
		case MAKEFILE:
			generator =  new MakefileGenerator(result);
			break; 
		default:
			// STM32CUBEIDE is the only constant left for this branch; if construction throws one
			// of these exceptions it is logged and generator keeps its prior value, null after a
			// reset.
			try {
				generator =  new STM32CubeIDEGenerator(result);
			} catch (ClassNotFoundException ex) {
				Logger.getLogger(Convertor.class.getName()).log(Level.SEVERE, null, ex);
			} catch (InstantiationException ex) {
				Logger.getLogger(Convertor.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IllegalAccessException ex) {
				Logger.getLogger(Convertor.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		//other common settings
		if (generator != null) {
			// The settings object is shared, so values setSettings stores after this call are
			// still seen by the generator.
			generator.setSettings(settings);
			generator.setToolChainsList(getToolChainsList());
			generator.setUserDataPath(userDataPath);
			generator.setDeviceDataBase(devicedb);
			generator.setWithSourceEntries(withSourceEntries);
			if (generator instanceof STM32CubeIDEGenerator) {
				((STM32CubeIDEGenerator) generator).setJarFolder(cubeIDEServicesJarFolder);
			}
		}

		generateDebugInfoFile("Convertor::setGenerator: Out\r\n");
	}

	//build project
	public String build(String projectFile) throws IOException, Exception{

		// Builds a project with a new Tool using cfgFile and returns its build result string.
		openDebugLogFile();
		generateDebugInfoFile("Convertor::build(String): In\r\n");

		String result;
		// The new Tool replaces toolchain, so getBuildOutput reports this build.
		toolchain = new Tool(projectFile,cfgFile);
		toolchain.build();
		result = toolchain.getResult().getBuildResult();

		generateDebugInfoFile("Convertor::build(String): Out\r\n");
		return result;
	}

	//build workspace project for EWARM
	public String buildWorkspace(String projectWS) throws IOException, Exception{

		// Builds each project of a workspace and returns the worst result, ranked sOk < sWarn <
		// sError < notDone.
		openDebugLogFile();
		generateDebugInfoFile("Convertor::buildWorkSpace(String): In\r\n");

		// An empty workspace returns "sOk".
		String resultBuildWS="sOk";

		// setParser replaces the parser field with an IARParser of the workspace.
		setParser(projectWS);
		Vector<String> vect  = this.parser.getWorkSpaceFiles();

		String parent = Functions.getParent(projectWS);
		for(int i=0; i<vect.size(); i++) {
			String projectFile = parent+Functions.getPathFromIAR(vect.elementAt(i));
			projectFile=Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));

			toolchain = new Tool(projectFile,cfgFile);
			toolchain.build();

			String result = toolchain.getResult().getBuildResult();

			// Example: results sWarn, sOk, sError give sWarn, stay sWarn, then become sError.
			switch(resultBuildWS){
			case "sOk":
				resultBuildWS = result; break;
			case "sWarn":
				if(result.equals("sError")||result.equals("notDone")){
					resultBuildWS = result;
				}
				break;						
			case "sError":
				if(result.equals("notDone")){
					resultBuildWS = result;
				}
				break;
			}
		}
		generateDebugInfoFile("Convertor::buildWorkSpace(String): Out\r\n");
		return resultBuildWS;
	}

	//build project for configuration
	public String build(String projectFile,String config) throws IOException, Exception{

		// Builds one configuration of a project with a new Tool and returns the build result
		// string.
		openDebugLogFile();
		generateDebugInfoFile("Convertor::build(String,String): In\r\n");

		String result;
		toolchain = new Tool(projectFile,cfgFile,config);
		toolchain.build();
		result = toolchain.getResult().getBuildResult();		

		generateDebugInfoFile("Convertor::build(String,String): Out\r\n");
		return result;
	}

	public String getBuildOutput()
	{
		// Null until a Tool with a builder exists, e.g. before any build.
		return toolchain.getBuilder() != null ? toolchain.getBuilder().getOutput() : null;
	}

	public String getSrc()
	{
		return src;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public void setSrc(String src)
	{
		this.src = src;
	}

	// Get the executable parent path:
	public String getExeParentPath() {
		return userDataPath;
	}

	public String getStartUp() throws IOException { 
		// Returns the first startup file of the first map entry in its iteration order, or null
		// without settings or startup files.
		if (settings != null) {
			HashMap<String,Vector<String>> startupsMap = settings.getStartupFiles();
			if(startupsMap != null && !startupsMap.isEmpty()) {
				return startupsMap.entrySet().iterator().next().getValue().elementAt(0);}
		}
		return null;
	}

	public Vector<String> getHeader() throws IOException, XPathExpressionException{
		// Asks Families for header files of the first device entry, with that configuration's
		// CMSIS path converted from '/' to the local separator; returns null when settings hold no
		// device map or nothing is found.
		openDebugLogFile();
		generateDebugInfoFile("getHeader: In\r\n");

		Vector<String> ret = null;
		String dev ="";
		String configName ="";
		Vector<String> headerFiles;
		String dest = getDestToolChain();

		Map<String,String> deviceMap = settings.getDevice();
		if (deviceMap != null) {
			if (!deviceMap.isEmpty()) {      
				Set<Map.Entry<String, String>> deviceEntries = deviceMap.entrySet();  
				// Each iterator() call starts over, so dev and configName come from the same first
				// entry.
				dev = deviceEntries.iterator().next().getValue();
				configName = deviceEntries.iterator().next().getKey();
			}
			// With an empty device map, dev and configName stay "" and the CMSIS path is looked up
			// under "".
			String cmsispath = Functions.changeFileStructure( settings.getCmsisPath().get(configName), '/', Functions.getSeparator().charAt(0));
			headerFiles =Families.getHeaderFile(dev,dest, devicedb,cmsispath);
			if (headerFiles != null) { ret = headerFiles; } 
		}

		generateDebugInfoFile("getHeader: Out\r\n");
		closeDebugLogFile();
		return ret;
	}

	public Vector<String> getIcf()
	{
		// Returns the linker file list of the first map entry in its iteration order, or null when
		// there is none.
		if (settings != null) {
			HashMap<String,Vector<String>> linkersMap = settings.getLinkerFiles();
			if(linkersMap != null && !linkersMap.isEmpty()) {
				return linkersMap.entrySet().iterator().next().getValue();}
		}
		return null;
	}

	public String getSystemInit() throws IOException, XPathExpressionException
	{
		openDebugLogFile();
		generateDebugInfoFile("getSystemInit: In\r\n");

		// Same lookup as getHeader but for the system init file; returns "" instead of null when
		// nothing is found.
		String ret = "";
		String dev ="";
		String configName = "";
		String dest = getDestToolChain();

		Map<String,String> deviceMap = settings.getDevice(); 

		if (deviceMap != null) {
			if (!deviceMap.isEmpty()) {      
				Set<Map.Entry<String, String>> deviceEntries = deviceMap.entrySet();  
				dev = deviceEntries.iterator().next().getValue();
				configName = deviceEntries.iterator().next().getKey();
			}

			String cmsispath = Functions.changeFileStructure( settings.getCmsisPath().get(configName), '/', Functions.getSeparator().charAt(0));

			String systemInit = Families.getSystemInit(dev,dest, devicedb,cmsispath);
			if (systemInit != null) {ret = systemInit;} 
		}
		generateDebugInfoFile("getSystemInit: Out\r\n");
		closeDebugLogFile();
		return ret;
	}

	public String getInstallPath(String fileconf, String tool)throws IOException {

		// Returns the third line of the file that contains tool, with each '$' replaced by a
		// space, e.g. "a$b" gives "a b"; fewer than three matches or a read failure return "".
		generateDebugInfoFile("getInstallPath: In\r\n");

		Vector<String> paths = new Vector<String>();
		String ret = "";
		try{
			FileReader in = new FileReader(new File(fileconf));
			BufferedReader reader = new BufferedReader(in);
			String line;

			while((line = reader.readLine()) != null) {

				// A line that contains tool is never empty unless tool is empty, so the isEmpty
				// test only matters then.
				if(line.contains(tool)){
					if(!line.isEmpty()) {
						paths.add(line);
					}
				}

				// Re-evaluated on every line, but once three matches exist ret stays the third
				// one.
				if(!paths.isEmpty()) {
					if(paths.size()>2) { 
						ret= paths.elementAt(2);
						ret = ret.replace("$"," "); 
					}
				}
			}
			reader.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		generateDebugInfoFile("getInstallPath: Out\r\n");
		return ret;
	}

	public void setToolChainsList() throws IOException
	{
		// Replaces toolChainsList, which isTool and later generators use, with a fixed list.
		generateDebugInfoFile("setToolChainsList: In\r\n");

		// Six names, without MAKEFILE, unlike the initial list.
		String[] toolchains = {"EWARM","MDK-ARM","RVMDK","TrueSTUDIO","RIDE","SW4STM32"};
		Vector<String> tclist = new Vector<String>();
		for(int i = 0 ; i < toolchains.length ; i++)
			tclist.add(toolchains[i]);

		toolChainsList = tclist; 

		generateDebugInfoFile("setToolChainsList: Out\r\n");
	}

	// Get the path of configuration file
	public String getCfgfile(){
		return cfgFile;
	}

	// Set the path of configuration file
	private void setCfgFile() throws IOException{
		// Defaults cfgFile to stm32tck.cfg in the data path, only while no file is set yet.
		generateDebugInfoFile("setCfgFile: In\r\n");

		if (cfgFile == null) {
			cfgFile = userDataPath + Functions.getSeparator() + "stm32tck.cfg";
		}

		generateDebugInfoFile("setCfgFile: Out\r\n");
	}

	// add a custom configuration file 
	public void setCfgFile(String cfgFile){
		// A path that is not an existing regular file is ignored without notice.
		if(new File(cfgFile).isFile())
			this.cfgFile = cfgFile;
	}

	public Setting getSetting(){
		return settings;
	}

	/* 
	 * Return the current parser of the source file
	 */
	public Parser getParser(){
		return parser;
	}

	public void setParser(String source) throws Exception{

		// Chooses the parser from the source extension and gives it the update flag and the device
		// database.
		generateDebugInfoFile("setParser: In\r\n");

		String srcExtension = Functions.getExtension(source);
		// A .cproject whose markers name neither keyword leaves parser unchanged, which is null
		// right after resetConvertor.
		if(srcExtension.equals(".cproject")) {
			if(searchForType("com.atollic.truestudio",source)){
				parser = new TrueStudioParser(source, result);
			}else if(searchForType("ac6",source)){
				parser = new SysWbParser(source, result);
			}
		}else if (srcExtension.equals(".eww")||srcExtension.equals(".ewp")){
			// Both a workspace and a single project file use IARParser.
			parser = new IARParser(source, result);
		}else if (srcExtension.equals(".uvmpw")||srcExtension.contains(".uvproj")){
			// ".uvmpw" and any extension containing ".uvproj" (".uvproj", ".uvprojx") use
			// KeilParser.
			parser = new KeilParser(source, result);
		}else if(srcExtension.equals(".rapp")){
			parser = new RideParser(source, result);
		}else {
			// Every other extension, .scratch included, uses FromScratchParser, whose tool version
			// is stored on toolchain for template choice.
			parser = new FromScratchParser(source, result);
			toolchain.setVersion(((FromScratchParser) parser).getToolVersion());
		}

		// Update mode is put on the parser before it is used.
		if(update) parser.setUpdate(true);
		parser.setDeviceDataBase(devicedb);

		generateDebugInfoFile("setParser: Out\r\n");
	}

	private void setTemplates(String toolchainName) throws IOException {

		// Resolves the template URLs of one toolchain at the version-specific name, preferring the
		// data path's templates folder; a missing bundled resource leaves the field null.
		generateDebugInfoFile("Convertor::setTemplates: In\r\n");

		if (toolchainName.equals("MDK-ARM")) {
			toolchainName = toolchainName.replace('-', '_');
		}

		toolchainName = toolchainName.toUpperCase();
		// Example: EWARM with tool version 8 gives "3.0", so ewp_3.0.xml and ewd_3.0.xml are
		// looked for.
		String tplVers = getTemplateVers(toolchainName,toolchain.getVersion());

		/*
		 * Initializing templates depending on the toolchains and their versions;
		 * a template in the user data path takes precedence over the bundled one
		 */

		switch(toolchainName){

		case "EWARM" :
			// eww template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "eww_1.0.xml").exists()) {
				// The workspace template has a single version.
				eww_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "eww_1.0.xml").toURI().toURL();
			} else {		
				eww_ = getClass().getResource("/templates/eww_1.0.xml");	
			}

			// ewp template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "ewp_"+tplVers+".xml").exists()) {
				ewp_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "ewp_"+tplVers+".xml").toURI().toURL();
			} else {
				ewp_ = getClass().getResource("/templates/ewp_"+tplVers+".xml");
				// The example variant only replaces the bundled ewp, never a user-supplied one.
				if(exampleContext) {			
					ewp_ = getClass().getResource("/templates/ewp_"+tplVers+"_example.xml");
				}
			}
			// ewd template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "ewd_"+tplVers+".xml").exists()) {
				ewd_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "ewd_"+tplVers+".xml").toURI().toURL();
			} else {
				ewd_ = getClass().getResource("/templates/ewd_"+tplVers+".xml");
			}
			break;

		case "MDK_ARM":

			// uvproj template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvproj_"+tplVers+".xml").exists()) {
				uvproj_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvproj_"+tplVers+".xml").toURI().toURL();
			} else {
				uvproj_ = getClass().getResource("/templates/uvproj_"+tplVers+".xml");
			}
			// uvopt template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvopt_"+tplVers+".xml").exists()) {
				uvopt_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvopt_"+tplVers+".xml").toURI().toURL();
			} else {
				uvopt_ = getClass().getResource("/templates/uvopt_"+tplVers+".xml");
			}
			break; 

		case "TRUESTUDIO":

			// project-ts template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-ts_"+tplVers+".xml").exists()) {
				project_ts_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-ts_"+tplVers+".xml").toURI().toURL();
			} else {
				project_ts_ = getClass().getResource("/templates/project-ts_"+tplVers+".xml");
			}
			// cproject-ts template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-ts_"+tplVers+".xml").exists()) {
				cproject_ts_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-ts_"+tplVers+".xml").toURI().toURL();
			} else {
				cproject_ts_ = getClass().getResource("/templates/cproject-ts_"+tplVers+".xml");
			}
			break;

		case "RIDE":
			// rprj template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "rprj_"+tplVers+".xml").exists()) {
				rprj_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "rprj_"+tplVers+".xml").toURI().toURL();
			} else {
				rprj_ = getClass().getResource("/templates/rprj_"+tplVers+".xml");
			}
			// rapp template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "rapp_"+tplVers+".xml").exists()) {
				rapp_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "rapp_"+tplVers+".xml").toURI().toURL();
			} else {
				rapp_ = getClass().getResource("/templates/rapp_"+tplVers+".xml");
			}

			break;

		case "SW4STM32":
			// project-sw template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-sw_"+tplVers+".xml").exists()) {
				project_sw__ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-sw_"+tplVers+".xml").toURI().toURL();
			} else {
				project_sw__ = getClass().getResource("/templates/project-sw_"+tplVers+".xml");
			}
			// cproject-sw template
			if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-sw_"+tplVers+".xml").exists()) {
				cproject_sw__ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-sw_"+tplVers+".xml").toURI().toURL();
			} else {
				cproject_sw__ = getClass().getResource("/templates/cproject-sw_"+tplVers+".xml");
			}
			break;
			case "MAKEFILE": 
				if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "Makefile.tpl").exists()) {
					makefile_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "Makefile.tpl").toURI().toURL();
				} else {
					makefile_ = getClass().getResource("/templates/Makefile.tpl");
				}
				break;
		}

		generateDebugInfoFile("Convertor::setTemplates: Out\r\n");
	}

	// search for unique patterns in .cproject file to determine Tasking version and eclipses/Atollic version
	public boolean searchForType(String keyword, String file) throws Exception{

		// Reads lines until an empty line or the first line holding one of three markers, and
		// returns true only when that first marker equals keyword.
		generateDebugInfoFile("searchForType: In\r\n");

		boolean b = false; 
		String keywordFound = null;
		BufferedReader in = new BufferedReader(new FileReader(file));
		while(in.ready())
		{
			// Checked in this order per line, so a line containing both "com.atollic.truestudio"
			// and "ac6" counts as "com.atollic.truestudio".
			String ligne = in.readLine();
			// An empty line ends the scan, so a file starting with one gives false for every
			// keyword.
			if(ligne.isEmpty())
			{
				break;
			}else if(ligne.contains("com.atollic.truestudio")){
				keywordFound = "com.atollic.truestudio";
				break;
			}else if(ligne.contains("ac6")){
				keywordFound = "ac6";
				break;
			}else if(ligne.contains("tasking")){
				keywordFound = "tasking";
				break;
			}

		}
		in.close();
		if(keywordFound != null && keywordFound.equals(keyword)){
			b = true;
		}

		generateDebugInfoFile("searchForType: Out\r\n");
		return b;
	}

	private Boolean isTool(String directory) throws IOException
	{
		// Exact, case-sensitive membership test: "EWARM" matches, "ewarm" does not.
		generateDebugInfoFile("isTool: In\r\n");

		Boolean b = false;
		if(toolChainsList.contains(directory))
			b = true;

		generateDebugInfoFile("isTool: Out\r\n");
		return b;
	}

	private String getTemplateVers(String tool, int toolVersion) throws IOException{

		// Maps a toolchain constant and version to a template version: MDK_ARM 5 gives "2.0";
		// EWARM 7 gives "2.0" and 8 gives "3.0"; everything else, e.g. EWARM 9, gives "1.0".
		generateDebugInfoFile("getTemplateVers: In\r\n");
		String ret = "1.0";

		switch(tool){

		case "MDK_ARM":
			if(toolVersion == 5) ret="2.0";
			break;
		case "EWARM":
			if(toolVersion == 7) ret="2.0";
			else if(toolVersion == 8) ret="3.0";
			break;
		}

		generateDebugInfoFile("getTemplateVers: Out\r\n");
		return ret;
	}

	public Generator getGenerator() {
		return generator;
	}

	private void generateGPDSC(String source) throws IOException, ParserConfigurationException, SAXException {
		// Runs GPDSCGenerator on the given source.
		GPDSCGenerator genGPDSC = new GPDSCGenerator(source);
		genGPDSC.generateGPDSC();
	}

	private void generateCPDSC(String source , String db) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
		// Resets the instance, then writes CPDSC output with a local CPDSCGenerator; the generator
		// field is left untouched and a TransformerException is logged, not thrown.
		resetConvertor();
		CPDSCGenerator generator = new CPDSCGenerator(source, db, result);
		try {
			generator.generateCPDSC();
		} catch (TransformerException ex) {
			Logger.getLogger(Convertor.class.getName()).log(Level.SEVERE, null, ex);
		}
		// The same status rule as convert.
		if(!result.getErrors().isEmpty()) result.setConvertStatus("sError");
		else if(!result.getWarnings().isEmpty()) result.setConvertStatus("sWarn");
		else result.setConvertStatus("sOk");
	}

	public void enableFromGui() {
		// There is no matching disable call; the flag stays on for later conversions.
		fromgui = true;
	}

	public void enableExampleContext() {
		// There is no matching disable call; the flag stays on for later conversions.
		exampleContext = true;
	}

	public void enableDebug() throws IOException {
		// Turns on logging for all instances and starts an empty log: an existing file is deleted
		// and later recreated by the first openDebugLogFile, otherwise an empty file is created.
		debugEnable = true;

		// Reset the file
		File logFile = new File(debugLogFile);
		if (logFile.exists()) {
			logFile.delete(); 
		} else {
			File quickstepDir = new File(logFilePath);
			if (quickstepDir.exists()) {
				logFile.createNewFile();
			} else {
				// mkdir creates only the last folder level, so the parent of logFilePath must
				// exist.
				quickstepDir.mkdir();
				logFile.createNewFile();
			}
		}
	}

	public static void openDebugLogFile() throws IOException {
		// Opens the log in append mode only once until closeDebugLogFile; with debug off it does
		// nothing.
		if (debugEnable && !openedLogFile) {
			FileWriter fw = new FileWriter(debugLogFile, true);
			debugLogWriter = new BufferedWriter (fw);
			openedLogFile = true;
		}
	}

	public static void closeDebugLogFile() throws IOException {
		// With debug enabled, openDebugLogFile must have run first, since debugLogWriter is null
		// before it.
		if (debugEnable) {
			debugLogWriter.close();
			openedLogFile = false;
		}
	}
	/**
	 * Changes static fields shared by all instances; call it before enableDebug so the reset and
	 * later writes use the new file.
	 */
	public void setLogFilePath(String path) {
		// Set the Log file path
		logFilePath = path;
		debugLogFile = logFilePath + Functions.getSeparator() + "projectgenerator.log";
	}

	public static void generateDebugInfoFile(String location) throws IOException {
		if (debugEnable) {		
			// Each message already ends in "\r\n", so the appended "\n" adds a blank line;
			// flushing on each write keeps the log complete if the process stops.
			debugLogWriter.write(location + "\n");
			debugLogWriter.flush(); 
		}
	}
}
