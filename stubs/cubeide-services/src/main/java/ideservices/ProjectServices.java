// Stand-in for the STM32CubeIDE project-services library (a host library of the IDE); see the class comment.
package ideservices;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Vector;

import Util.ISetting;
import project.IFile;
import project.IGroup;
import result.IResult;
import result.Result;

/**
 * Stand-in for the STM32CubeIDE project-services library, a host library of the IDE that is not
 * served by Maven Central. The pom builds this class into its own jar
 * (target/cubeide-services/*-cubeide-services.jar, manifest entry Library-Class), which
 * Util.LibraryLoader loads for Convertor.setSTM32CubeIDEServicesJarLocation.
 *
 * generate writes an Eclipse CDT project in the project folder of the settings: a .project
 * linking the source files of the groups, and a .cproject with one build configuration per
 * configuration of the settings (device, include paths, defined symbols, optimization, linker
 * script).
 */
public class ProjectServices {

	private static final String[] OPTIMIZATION = {"-O0", "-O1", "-O2", "-O3", "-Os", "-O3", "-Og"};

	public IResult generate(ISetting settings) {
		Result result = new Result();
		try {
			Path dir = Paths.get(settings.getProjectPath());
			Files.createDirectories(dir);
			String name = settings.getProjectName() != null && !settings.getProjectName().isEmpty()
					? settings.getProjectName() : settings.getConfigs().firstElement();
			write(dir.resolve(".project"), project(name, settings, dir));
			write(dir.resolve(".cproject"), cproject(name, settings));
			result.setStatus("sOk");
		} catch (IOException | RuntimeException e) {
			result.AddError("Project services: " + e);
			result.setStatus("sError");
		}
		return result;
	}

	private void write(Path file, String content) throws IOException {
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String project(String name, ISetting settings, Path dir) {
		StringBuilder links = new StringBuilder();
		if (settings.getGroupes() != null) {
			links(settings.getGroupes(), dir, links);
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<projectDescription>\n"
				+ "\t<name>" + xml(name) + "</name>\n"
				+ "\t<comment></comment>\n"
				+ "\t<projects>\n\t</projects>\n"
				+ "\t<buildSpec>\n"
				+ "\t\t<buildCommand>\n"
				+ "\t\t\t<name>org.eclipse.cdt.managedbuilder.core.genmakebuilder</name>\n"
				+ "\t\t\t<triggers>clean,full,incremental,</triggers>\n"
				+ "\t\t\t<arguments>\n\t\t\t</arguments>\n"
				+ "\t\t</buildCommand>\n"
				+ "\t</buildSpec>\n"
				+ "\t<natures>\n"
				+ "\t\t<nature>org.eclipse.cdt.core.cnature</nature>\n"
				+ ("Cpp".equals(settings.getProjectNature()) ? "\t\t<nature>org.eclipse.cdt.core.ccnature</nature>\n" : "")
				+ "\t\t<nature>org.eclipse.cdt.managedbuilder.core.managedBuildNature</nature>\n"
				+ "\t</natures>\n"
				+ "\t<linkedResources>\n" + links + "\t</linkedResources>\n"
				+ "</projectDescription>\n";
	}

	private void links(Vector<IGroup> groups, Path dir, StringBuilder links) {
		for (IGroup group : groups) {
			String folder = (group.getGroupID() != null ? group.getGroupID() : group.getName()).replace('\\', '/');
			links.append(link(folder, "2", "locationURI", "virtual:/virtual"));
			if (group.getFiles() != null) {
				for (IFile file : group.getFiles()) {
					Path target = dir.resolve(file.getPath().replace('\\', '/')).normalize();
					links.append(link(folder + "/" + file.getName(), "1", "location", target.toString().replace('\\', '/')));
				}
			}
			if (group.getSubGroups() != null) {
				links(group.getSubGroups(), dir, links);
			}
		}
	}

	private String link(String name, String type, String tag, String location) {
		return "\t\t<link>\n\t\t\t<name>" + xml(name) + "</name>\n\t\t\t<type>" + type + "</type>\n\t\t\t<" + tag + ">"
				+ xml(location) + "</" + tag + ">\n\t\t</link>\n";
	}

	private String cproject(String name, ISetting settings) {
		StringBuilder configurations = new StringBuilder();
		int id = 1;
		for (String config : settings.getConfigs()) {
			String device = get(settings.getDevice(), config);
			String optimization = get(settings.getOptimization(), config);
			String level = optimization == null || optimization.isEmpty() ? "-Og" : OPTIMIZATION[Integer.parseInt(optimization)];
			Vector<String> linkers = settings.getLinkerFiles() == null ? null : settings.getLinkerFiles().get(config);
			String cid = "cubeide.config." + id++;
			configurations.append("\t\t<cconfiguration id=\"").append(cid).append("\">\n")
					.append("\t\t\t<storageModule moduleId=\"cdtBuildSystem\" version=\"4.0.0\">\n")
					.append("\t\t\t\t<configuration artifactName=\"${ProjName}\" id=\"").append(cid).append("\" name=\"").append(xml(config)).append("\">\n")
					.append("\t\t\t\t\t<folderInfo id=\"").append(cid).append(".\" name=\"/\" resourcePath=\"\">\n")
					.append("\t\t\t\t\t\t<toolChain name=\"MCU ARM GCC\">\n")
					.append(option("Mcu", device == null ? "" : device))
					.append("\t\t\t\t\t\t\t<builder buildPath=\"${workspace_loc:/").append(xml(name)).append("}/").append(xml(config)).append("\"/>\n")
					.append("\t\t\t\t\t\t\t<tool name=\"MCU GCC Compiler\">\n")
					.append(option("Optimization Level", level))
					.append(listOption("Include paths (-I)", "includePath", get(settings.getCIncludes(), config)))
					.append(listOption("Define symbols (-D)", "definedSymbols", get(settings.getCDefines(), config)))
					.append("\t\t\t\t\t\t\t</tool>\n")
					.append("\t\t\t\t\t\t\t<tool name=\"MCU GCC Linker\">\n")
					.append(option("Linker Script (-T)", linkers == null || linkers.isEmpty() ? "" : linkers.firstElement().replace('\\', '/')))
					.append("\t\t\t\t\t\t\t</tool>\n")
					.append("\t\t\t\t\t\t</toolChain>\n")
					.append("\t\t\t\t\t</folderInfo>\n")
					.append("\t\t\t\t</configuration>\n")
					.append("\t\t\t</storageModule>\n")
					.append("\t\t</cconfiguration>\n");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
				+ "<?fileVersion 4.0.0?>\n"
				+ "<cproject storage_type_id=\"org.eclipse.cdt.core.XmlProjectDescriptionStorage\">\n"
				+ "\t<storageModule moduleId=\"org.eclipse.cdt.core.settings\">\n" + configurations + "\t</storageModule>\n"
				+ "</cproject>\n";
	}

	private static <T> T get(Map<String, T> map, String config) {
		return map == null ? null : map.get(config);
	}

	private String option(String name, String value) {
		return "\t\t\t\t\t\t\t\t<option name=\"" + xml(name) + "\" value=\"" + xml(value) + "\"/>\n";
	}

	private String listOption(String name, String valueType, Vector<String> values) {
		StringBuilder option = new StringBuilder("\t\t\t\t\t\t\t\t<option name=\"" + xml(name) + "\" valueType=\"" + valueType + "\">\n");
		if (values != null) {
			for (String value : values) {
				option.append("\t\t\t\t\t\t\t\t\t<listOptionValue builtIn=\"false\" value=\"").append(xml(value.replace('\\', '/'))).append("\"/>\n");
			}
		}
		return option.append("\t\t\t\t\t\t\t\t</option>\n").toString();
	}
}
