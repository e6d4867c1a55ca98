package parsers;

import java.io.File;

import Util.Setting;
import result.Result;
import stm32Families.Families;

/**
 * Test helper: reads a sample project through a parser the way Convertor.setSettings does
 * (every getter, in its order), with the bundled device database.
 */
public class ParserRun {

	public static final String DB = ParserRun.class.getResource("/devices/stm32boards.db").toString();

	public static String sample(String path) {
		return new File("src/test/resources/projects/" + path).getAbsolutePath();
	}

	public static Setting read(Parser parser, Result result, String projectPath, String dest) throws Exception {
		Families.reset();
		Families.setResult(result);
		parser.setDeviceDataBase(DB);
		parser.getSourceEntries();
		parser.setProjectPath(projectPath);
		Setting settings = new Setting();
		settings.setProjectPath(projectPath);
		settings.setConfigs(parser.getConfigs());
		settings.setDevice(parser.getDeviceType());
		settings.setCpuCoreByDevice(parser.getCpuCoreByConfig());
		settings.setBootModeByDevice(parser.getBootModeByConfig());
		settings.setDeviceBoard(parser.getDeviceBoard());
		settings.setMemoryAccessInterface(parser.getMemoryAccessInterface());
		settings.setSourceEntries(parser.getSourceEntries());
		settings.setGroups(parser.getGroups());
		settings.setProjectNature(parser.getProjectNature());
		settings.setCIncludes(parser.getCIncludes());
		settings.setCDefines(parser.getCDefines());
		settings.setADefines(parser.getADefines());
		settings.setLDefines(parser.getLDefines());
		settings.setAIncludes(parser.getAIncludes());
		settings.setOptimization(parser.getOptimization());
		settings.setCmsisPath(parser.getCmsisPath());
		settings.setDebugProbe(parser.getDebugProbe());
		settings.setCpuClock(parser.getCpuClock());
		settings.setHeapSize(parser.getHeapSize());
		settings.setStackSize(parser.getStackSize());
		settings.setHALDriverPath(parser.getHALDriverPath());
		settings.setOutputType(parser.getOutPutType());
		settings.setOutputConvertor(parser.getOutputConvertor());
		settings.setPreBuildCmdByConfig(parser.getPreBuildCommands());
		settings.setPostBuildCmdByConfig(parser.getPostBuildCommands());
		settings.setLinkOptionsByConfig(parser.getLinkOptions());
		settings.setLinkLibs(parser.getLinkAdditionalLibs());
		settings.setMemoryRegions(parser.getMemoryRegions());
		settings.setCIncludesToRemove(parser.getCIncludesToRemove());
		settings.setCDefinesToRemove(parser.getCDefinesToRemove());
		settings.setADefinesToRemove(parser.getADefinesToRemove());
		settings.setLDefinesToRemove(parser.getLDefinesToRemove());
		settings.setOutputDirectory(parser.getOutputDirectory());
		settings.setOutputName(parser.getOutputName());
		settings.setLinkerFiles(parser.getLinkerFiles(dest));
		settings.setStartupFiles(parser.getStartupFiles(dest));
		settings.setProjectName(parser.getProjectName());
		return settings;
	}
}
