/*
 * Builds a project through the TrueSTUDIOc.exe launcher in the ide folder, running the headless
 * CDT build application as one process that overwrites the log with merged stdout and stderr. No
 * working directory is set, so the process starts in this JVM's current directory.
 */
package builders;

import Util.Functions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TrueStudioBuilder extends Builder {
	public TrueStudioBuilder() {
		super();
	}
	
	@Override
	public List<ProcessBuilder> getBuildCommands() throws IOException
	{
		convertor.Convertor.generateDebugInfoFile("TrueStudioBuilder::getBuildCommands(): In\n");
		// If installation path is not ok return null
		File installdir = new File(installpath);
		if(installdir.exists()==false)
			return null;
			
		String tsbuildex = installpath + Functions.getSeparator() + "ide" + Functions.getSeparator() + "TrueSTUDIOc.exe";
		// Path separators are normalised for the host: Windows turns / into \, and other systems
		// turn each \ into //.
		String workspace = System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("win")? inputproject.replace("/", "\\"):inputproject.replace("\\", "//");
		ArrayList<ProcessBuilder> pbs = new ArrayList<ProcessBuilder>();
		
		ProcessBuilder pb = new ProcessBuilder(tsbuildex, "--launcher.suppressErrors", "-nosplash", 
					"-application", "org.eclipse.cdt.managedbuilder.core.headlessbuild");
		pb.redirectErrorStream(true);
		// Direct output to log file
		pb.redirectOutput(new File(outputlog));

		// Create command with or without config
		if (projectconfigs.contains(config)) // only one config to be built
		{
			pb.command().addAll(Arrays.asList("-cleanBuild", config, "-data", workspace, "-import", workspace + "/" + config));
		}
		else
		{
			// Without a matching config, every configuration is clean-built and all projects under
			// the workspace path are imported; run then scales the timeout by the configuration
			// count.
			pb.command().addAll(Arrays.asList("-cleanBuild", "all", "-data", workspace, "-importAll", workspace));
		}
		convertor.Convertor.generateDebugInfoFile("TrueStudioBuilder::getBuildCommands(): create command : " + String.join(" ", pb.command()) + "\n");
		pbs.add(pb);
		convertor.Convertor.generateDebugInfoFile("TrueStudioBuilder::getBuildCommands(): Out\n");
		return pbs;
	}		
}
