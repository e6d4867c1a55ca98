/*
 * Builds an IAR project by turning each selected configuration into its own IarBuild.exe call,
 * with all calls appending to one log file. Builder.run starts the returned commands in order;
 * with several commands, its timeout applies to each one rather than being multiplied by the
 * configuration count.
 */
package builders;

import Util.Functions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IarBuilder extends Builder {
	public IarBuilder() {
		super();
	}

	@Override
	public List<ProcessBuilder> getBuildCommands() throws IOException
	{
		convertor.Convertor.generateDebugInfoFile("IarBuilder::getBuildCommands(): In\n");		
		// If installation path is not ok return null
		File installdir = new File(installpath);
		// A nonexistent install path yields null instead of a list, so callers must check the
		// result before passing it to run.
		if(installdir.exists()==false)
			return null;
			
		ArrayList<ProcessBuilder> pbs = new ArrayList<ProcessBuilder>();
		String iarbuildex = installpath + Functions.getSeparator() + "common" + Functions.getSeparator()
							+ "bin" + Functions.getSeparator() + "IarBuild.exe";
		ArrayList<String> configs_to_build = new ArrayList<String>();
		// Create command with or without config
		if (projectconfigs.contains(config))
		{
			configs_to_build.add(config);
		}
		else
		{
			configs_to_build.addAll(projectconfigs);
		}
		// Clear logfile before starting builds
    	File logfile = new File(outputlog); 
    	// Removed first because every command appends to it; without this, output from an earlier
    	// run would stay at the front of the log.
    	logfile.delete();
		
		for (String config_to_build : configs_to_build)
		{
			ProcessBuilder pb = new ProcessBuilder(iarbuildex, inputproject, "-build", config_to_build);
			pb.redirectErrorStream(true);
			pb.redirectOutput(ProcessBuilder.Redirect.appendTo(logfile));
			pbs.add(pb);
			convertor.Convertor.generateDebugInfoFile("IarBuilder::getBuildCommands(): create command : " + String.join(" ", pb.command()) + "\n");
		}
		convertor.Convertor.generateDebugInfoFile("IarBuilder::getBuildCommands(): Out\n");
		return pbs;
	}
}
