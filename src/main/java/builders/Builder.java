package builders;

import Util.Functions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Base for the tool-specific builders. Subclasses supply the commands; this class finds the
 * install path, names the log file and runs the commands.
 */
public abstract class Builder {
	protected String batchfiledir;
	protected String installpath;
	protected String directory;
	protected String status;
	protected String inputproject;
	protected String outputlog;
	protected Vector<String> projectconfigs;
	protected Map<String,String> bindlog;
	protected String config;
	/**
	 * Shared by every builder. A value of zero or less means each command is waited for without a
	 * limit.
	 */
	private static int timeout_minutes = -1;
	
	// Each builder should return a list of commands/batches to execute in order to build the project in all the configurations listed in projectconfigs.
	public abstract List<ProcessBuilder> getBuildCommands() throws IOException;
	
	public Builder() {
	    String user = System.getProperty("user.home");
		this.batchfiledir = user + Functions.getSeparator() + "STM32TCKit" + Functions.getSeparator() + "build";
		
		//Create build directory "user.home/STM32TCKit/build" if it does not exists
		Functions.createDirectory(batchfiledir);
		bindlog = new HashMap<String,String>();
	}
	
	/**
	 * @return the installpath
	 */
	public String getInstallPath()
	{
		return installpath;
	}
	
	/**
	 * A missing file throws before any reading starts. Without a matching line, installpath
	 * becomes "". A read error is only printed, and whatever was found so far is still stored.
	 */
	public void setInstallPath (String fileconf, String tool) throws FileNotFoundException
	{
		Vector<String> paths = new Vector<String>();
		String ret = "";
		BufferedReader reder= null;
		FileReader in;
		in = new FileReader(new File(fileconf));
		reder = new BufferedReader(in);
	
		String line=null;
		try 
		{
			while( (line = reder.readLine())!=null)
			{
						
				if(line.contains(tool))
				{
					String[] sub = line.split("\t");
					for(int i=0;i < sub.length ;i++)
					{
						paths.add(sub[i]);
					}
									
				}
				// Fields from all lines that contain tool build up in one list. The path is the
				// third field overall, so it normally comes from the first matching line.
				if(!paths.isEmpty() && paths.size() > 2)
				{
					ret=(paths.elementAt(2));
					if(ret.contains("$")) 
					{
						// the configuration file stores '$' in place of ' '
						ret = Functions.changeFileStructure(ret, '$',' ');
					}
				}
			}
			reder.close();
			in.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		installpath= ret;
	}
	
	/**
	 * @param d the directory to set
	 */
	public void setDirectory(String d)
	{
		this.directory = d;
	}
	
	/**
	 * @return the directory
	 */
	public String getDirectory()
	{
		return this.directory;
	}
	
	/**
	 * @param configs to set
	 */
	public void setProjectConfigs(Vector<String> configs)
	{
		this.projectconfigs = configs;
	}
	
	/**
	 * @param project the inputfile to set
	 */
	public void setInput(String project)
	{
		this.inputproject=project;
	}
	
	/**
	 * @return the inputproject
	 */
	public String getInput()
	{
		return this.inputproject;
	}
	
	/**
	 * @param project to set
	 * @throws IOException
	 */
	public void setOutput(String project) throws IOException
	{
		// For a file "a/p.ewp" the log is "a/p.ewp.out". For a directory it is the directory, then
		// "/", then its file name and ".out".
		String ret = project;
		boolean isfile = Functions.isFile(project);
		String logext = ".out";
		if(isfile)
		{
			ret+=logext;
		}
		else
		{
			ret+="/" + Functions.getFileName(project) + logext;
		}
		//clean file from outputpath 
		File f= new File(ret);
		// An old log is deleted only if it is both readable and writable. Otherwise it stays in
		// place.
		if(f.canRead() && f.canWrite())
		{
			f.delete();
		}
		this.outputlog = ret;
	}
	
	/**
	 * @return the output log path
	 */
	public String getOutput()
	{
		return this.outputlog;
	}
	
	/**
	 * The caller's map is stored and written to, not copied. An unknown stat gives an empty label.
	 * setOutput must run first so that the log path is not null.
	 */
	public void setBindLog(String stat, Map<String,String> oldmap)
	{
		this.bindlog = oldmap;
		String label ="";
		//label = error or Ok or warning
		if(stat.equals("sError"))
		{
			label="ERROR";
		}
		if(stat.equals("sWarn"))
		{
			label="WARNING";
		}
		if(stat.equals("sOk"))
		{
			label="OK";
		}
		if(stat.equals("notDone"))
		{
			label="notDone";
		}
		// The key holds both project and status, so binding the same project again with another
		// status adds a second entry.
		String key = "Building " + this.inputproject + " -> "+label;
		//Bind result to map
		this.bindlog.put(key, outputlog);
	}
	
	/**
	 * @return the bindlog
	 */
	public Map<String,String> getBindLog()
	{
		return this.bindlog;
	}
	
	public void setStatus()
	{
		this.status = "Not Yet Implemented";
	}
	
	public String getStatus()
	{
		return this.status;
	}
	
	public static void setTimeoutMinutes(int timeout_minutes)
	{
		Builder.timeout_minutes = timeout_minutes;
	}
	
	/**
	 * Returns false on a timeout, or when the wait is interrupted.
	 * A timeout reads projectconfigs, so that field must be set
	 * whenever the limit is positive.
	 */
	public boolean run(List<ProcessBuilder> pbs)
	{
		int command_timeout = -1;
		
		if (timeout_minutes > 0)
		{
			if (projectconfigs.contains(config)) // build only one config
			{
				command_timeout = timeout_minutes;
			}
			else
			{
				// A single command that builds every configuration gets the limit times the count,
				// e.g. 10 minutes × 3 configs = 30. Separate commands get 10 minutes each.
				if (projectconfigs.size() > 1 && pbs.size() == 1) //	More then one config to build 
					command_timeout = timeout_minutes * projectconfigs.size();
				else
					command_timeout = timeout_minutes ;
			}
		}
		
		for (ProcessBuilder pb : pbs)
		{
			try {
				Process p = pb.start();
				if (command_timeout > 0)
				{
					// On a timeout the process is killed and the remaining commands never start.
					if (p.waitFor(command_timeout, TimeUnit.MINUTES) == false)
					{
						p.destroyForcibly();
						return false;
					}
				}
				else
				{
					p.waitFor();
				}
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
				if (e instanceof InterruptedException)
				{
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
		return true;
	}
	
	public void setConfig(String config)
	{
		this.config = config;
	}
}
