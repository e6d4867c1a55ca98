package builders;

import Util.Functions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one target or all targets with a single UV4 call. With all targets, run() multiplies the
 * timeout by the number of configs.
 */
public class KeilBuilder extends Builder {

	public KeilBuilder() {
		super();
	}
	
	@Override
	public List<ProcessBuilder> getBuildCommands() throws IOException
	{
		convertor.Convertor.generateDebugInfoFile("KeilBuilder::getBuildCommands(): In\n");
		// If installation path is not ok return null
		File installdir = new File(installpath);
		if(installdir.exists()==false)
			return null;
		String keilbuildex= installpath + Functions.getSeparator() + "UV4" + Functions.getSeparator() + "UV4.exe";
		ArrayList<ProcessBuilder> pbs = new ArrayList<ProcessBuilder>();

		// Create command with or without config
		ProcessBuilder pb = new ProcessBuilder(keilbuildex, "-r", inputproject, "-j0", "-o", outputlog);
		// A config that is null or not in projectconfigs selects every target.
		if (projectconfigs.contains(config)) // only one config to be built
		{
			pb.command().add("-t"); // set target
			pb.command().add(config); // target name
		}
		else
		{
			pb.command().add("-z"); // set all targets from project
		}
		convertor.Convertor.generateDebugInfoFile("KeilBuilder::getBuildCommands(): create command : " + String.join(" ", pb.command()) + "\n");
		pbs.add(pb);
		convertor.Convertor.generateDebugInfoFile("KeilBuilder::getBuildCommands(): Out\n");
		return pbs;
	}
}
