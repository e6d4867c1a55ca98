package com.st.microxplorer.maingui;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.altova.db.Mcu.McuType;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMultiScanPanel;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMultiScanPanel;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.ProjectFactory;

import convertor.Convertor;
import result.Result;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Program start. Without -i or -s it opens the main window; -i reads typed commands from standard
 * input, -s &lt;file&gt; from a script file, -d &lt;folder&gt; names the database folder.
 */
public class STM32CubeMX {

	private static final String USAGE = "Usage: STM32CubeMX [-d <database folder>] [-i] [-s <script file>]\n"
			+ "  -i  read commands from standard input\n"
			+ "  -s  read commands from a script file\n"
			+ "  -d  database folder (default db)";

	private static String dataBasePath = "db";

	/**
	 * The MCU and board selectors (in -i/-s mode built but not shown, so that their commands are registered)
	 */
	static McuMultiScanPanel mcuSelector;
	static BoardMultiScanPanel boardSelector;

	// the project generator of this session: project datapath and project debuglog apply to the later commands
	private static Convertor convertor;

	/**
	 * @return the database folder given with -d, by default "db" (relative to the working directory)
	 */
	public static String getDataBasePath() {
		return dataBasePath;
	}

	/**
	 * @return the main window, or null when the program runs without one (typed commands)
	 */
	public static IMainFrame getIMainFrame() {
		return MicroXplorer.getIMainFrame();
	}

	public static void main(String[] args) throws Exception {
		boolean interactive = false;
		String script = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-i")) {
				interactive = true;
			} else if (args[i].equals("-s") && i + 1 < args.length) {
				script = args[++i];
			} else if (args[i].equals("-d") && i + 1 < args.length) {
				dataBasePath = args[++i];
			} else {
				System.out.println(USAGE);
				return;
			}
		}
		// database of the project model and of the MCU finder
		ProjectFactory.setDataBasePath(dataBasePath, true);
		if (!interactive && script == null) {
			SwingUtilities.invokeLater(() -> new MicroXplorer().setVisible(true));
			return;
		}
		registerCommands();
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println("No display: the selector commands are not available");
		} else {
			createSelectors(new JFrame());
		}
		if (script != null) {
			try (BufferedReader in = new BufferedReader(new FileReader(script))) {
				runCommands(in);
			}
		}
		if (interactive) {
			runCommands(new BufferedReader(new InputStreamReader(System.in)));
		}
	}

	/**
	 * The commands the start itself registers.
	 */
	private static void registerCommands() {
		// project generator; a command with an optional argument is registered for both counts
		ProjectCommand generate = (c, args) -> {
			if (args.length == 1) {
				c.generate(args[0]);
			} else {
				c.generate(args[0], args[1]);
			}
			return printResult(c.getResult().getConvertStatus(), c.getResult());
		};
		addProjectCommand("project generate", "project generate <description> [<folder>]", 1, generate);
		addProjectCommand("project generate", "project generate <description> [<folder>]", 2, generate);
		addProjectCommand("project convert", "project convert <project> <toolchain>", 2, (c, args) -> {
			boolean ok = printResult(c.convert(args[0], args[1]), c.getResult());
			System.out.println("Startup file: " + c.getStartUp());
			System.out.println("Linker files: " + c.getIcf());
			System.out.println("Header files: " + c.getHeader());
			System.out.println("System init file: " + c.getSystemInit());
			return ok;
		});
		ProjectCommand update = (c, args) -> {
			if (args.length == 1) {
				c.updateProject(args[0]);
			} else {
				c.updateProject(args[0], args[1]);
			}
			return printResult(c.getResult().getConvertStatus(), c.getResult());
		};
		addProjectCommand("project update", "project update <description> [<folder>]", 1, update);
		addProjectCommand("project update", "project update <description> [<folder>]", 2, update);
		ProjectCommand build = (c, args) -> {
			String status;
			if (args.length == 2) {
				status = c.build(args[0], args[1]);
			} else if (args[0].endsWith(".eww")) {
				// an IAR workspace builds each of its projects
				status = c.buildWorkspace(args[0]);
			} else {
				status = c.build(args[0]);
			}
			System.out.println("Build result: " + status);
			System.out.println("Build log: " + c.getBuildOutput());
			return "sOk".equals(status) || "sWarn".equals(status);
		};
		addProjectCommand("project build", "project build <project> [<configuration>]", 1, build);
		addProjectCommand("project build", "project build <project> [<configuration>]", 2, build);
		addProjectCommand("project datapath", "project datapath <folder>", 1, (c, args) -> {
			c.setDataPath(args[0]);
			System.out.println("Data path: " + c.getDataPath());
			System.out.println("Toolchain file: " + c.getCfgfile());
			System.out.println("Device database: " + c.getDeviceDataBase());
			return true;
		});
		addProjectCommand("project debuglog", "project debuglog <folder>", 1, (c, args) -> {
			c.setLogFilePath(args[0]);
			c.enableDebug();
			return true;
		});
		addProjectCommand("project debugstatus", "project debugstatus <log> <map>", 2, (c, args) -> {
			// setDebugResult prints the status and the stop location itself
			c.getResult().setDebugResult(args[0], args[1]);
			return !"notDone".equals(c.getResult().getDebugResult());
		});

		// project model: the current project of MxSystem
		CommandLineManager.addCommand("load", "load <mcu>", 1, args -> newProject(args[0]));
		CommandLineManager.addCommand("config load", "config load <file.ioc>", 1, args -> loadProject(args[0]));
		CommandLineManager.addCommand("config save", "config save <file.ioc>", 1, args -> saveProject(args[0]));
		CommandLineManager.addCommand("config import", "config import <file.ioc> [<from> <to>]", 1,
				args -> importProject(args[0], null, null));
		CommandLineManager.addCommand("config import", "config import <file.ioc> [<from> <to>]", 3,
				args -> importProject(args[0], args[1], args[2]));

		// code generator: C code of the current project
		CommandLineManager.addCommand("generate code", "generate code <folder>", 1, args -> generateCode(args[0]));
	}

	/**
	 * Generates the C code of the current project into the folder, then prints the status and
	 * the files written.
	 */
	static boolean generateCode(String folder) {
		File workSpace = new File(folder).getAbsoluteFile();
		workSpace.mkdirs();
		// device tree of an MPU part: in the folder's CA7/DeviceTree, files named after the folder
		CodeGenerator.getProjectSettings().setProjectName(workSpace.getName());
		CodeGenerator.getProjectSettings().setDtGenDir(workSpace.getPath() + "/CA7/DeviceTree/");
		// the driver (HAL, LL) the project chose for each IP
		for (IP ip : MxSystem.getMxMcu().getInUseIPs())
			CodeGenerator.addIPDriver(ip.getName(), ip.getDriver());
		// each generation starts from the clean status and file list of the first one
		CodeGenerator.setStatus("DONE", null);
		CodeGenerator.initListOfGeneratedFiles();
		try {
			CodeGenerator.generateCode(workSpace.getPath() + "/", dataBasePath + "/", dataBasePath + "/");
		} catch (Exception e) {
			MxSystem.output().printError("Code generation: " + e);
			return false;
		}
		String status = CodeGenerator.getStatus();
		String message = CodeGenerator.getResultMessage();
		MxSystem.output().printMessage("Code generation " + status + ((message == null) ? "" : ": " + message));
		for (List<String> files : CodeGenerator.getListOfGeneratedFiles().values()) {
			for (String f : files)
				MxSystem.output().printMessage(f);
		}
		return !"ERROR".equals(status);
	}

	/**
	 * New project for an MCU of the database, with the family and package of its description.
	 */
	private static boolean newProject(String mcuName) {
		MxSystem mx = MxSystem.getMxSystem();
		McuType db;
		try {
			db = new ApiDbMcu(mcuName).getMcu();
		} catch (DbException e) {
			MxSystem.output().printError(e.getErrorMessage());
			return false;
		}
		if (!mx.createV3NewConfig(db.Family.getValue(), mcuName, db.Package.getValue(), db.RefName.getValue())) {
			MxSystem.output().printError(mx.getMcu().getError());
			return false;
		}
		printProject(mx.getMcu());
		return true;
	}

	static boolean loadProject(String file) {
		MxSystem mx = MxSystem.getMxSystem();
		boolean ok = mx.startLoadConfig(file);
		mx.completeLoadConfig();
		if (!mx.getMissedPack().isEmpty())
			MxSystem.output().printWarning("Missing packs: " + String.join(", ", mx.getMissedPack()));
		if (!ok) {
			MxSystem.output().printError("code " + mx.getMcu().getErrorCode() + ": " + mx.getError());
			return false;
		}
		printProject(mx.getMcu());
		return true;
	}

	static boolean saveProject(String file) {
		MxSystem mx = MxSystem.getMxSystem();
		if (!mx.startSaveConfig(file) || !mx.completeSaveConfig(mx.getMcu())) {
			MxSystem.output().printError("code " + mx.getMcu().getErrorCode() + ": " + mx.getError());
			return false;
		}
		MxSystem.output().printMessage("Saved " + file);
		return true;
	}

	/**
	 * Imports a project into the current one: analysis, automatic choice (then the IP instance
	 * from of the project goes to the instance to when given), import, then the report.
	 */
	private static boolean importProject(String file, String from, String to) {
		MxSystem mx = MxSystem.getMxSystem();
		boolean ok = mx.analyseImportConfig(file, false);
		if (ok) {
			mx.setAutoImport();
			ok = (from == null) || mx.setManualImport(from, to);
		}
		if (ok) {
			ok = mx.doImportConfig();
			mx.completeImportConfig();
			try {
				File report = File.createTempFile("import", ".txt");
				mx.getImportReport(report.getPath());
				Files.readAllLines(report.toPath(), StandardCharsets.ISO_8859_1).forEach(System.out::println);
				report.delete();
			} catch (IOException e) {
				MxSystem.output().printError("Import report: " + e.getMessage());
			}
		}
		mx.cleanUpImportConfig();
		return ok;
	}

	private static void printProject(Mcu mcu) {
		List<String> ips = new ArrayList<String>();
		for (IP ip : mcu.getInUseIPs())
			ips.add(ip.getInstanceName());
		List<String> pins = new ArrayList<String>();
		for (Pin pin : mcu.getPins()) {
			if (pin.getCurrentSignal() != null)
				pins.add(pin.getName() + "=" + pin.getCurrentSignal().getName());
		}
		MxSystem.output().printMessage("Project " + mcu.getUserName() + " (" + mcu.getFamily() + ", " + mcu.getPackage()
				+ "), IPs in use: " + String.join(" ", ips) + ", pins: " + String.join(" ", pins));
	}

	private interface ProjectCommand {
		boolean run(Convertor convertor, String[] args) throws Exception;
	}

	/**
	 * Registers a command on the session's project generator, created at its first use with the location of the
	 * IDE project-services library. An exception is printed and fails the command.
	 */
	private static void addProjectCommand(String name, String usage, int nbArgs, ProjectCommand command) {
		CommandLineManager.addCommand(name, usage, nbArgs, args -> {
			try {
				if (convertor == null) {
					convertor = new Convertor();
					// the IDE project-services library: the cubeide-services folder beside the program's jar (or classes)
					File program = new File(STM32CubeMX.class.getProtectionDomain().getCodeSource().getLocation().toURI());
					convertor.setSTM32CubeIDEServicesJarLocation(new File(program.getParentFile(), "cubeide-services").getPath());
				}
				return command.run(convertor, args);
			} catch (Exception e) {
				System.out.println(e);
				return false;
			}
		});
	}

	private static boolean printResult(String status, Result result) {
		System.out.println("Status: " + status);
		for (String warning : result.getWarnings()) {
			System.out.println("Warning: " + warning);
		}
		for (String error : result.getErrors()) {
			System.out.println("Error: " + error);
		}
		return !"sError".equals(status);
	}

	/**
	 * Builds the MCU and board selectors of the database folder in frame, on the event thread (their typed
	 * commands are registered). The main window shows them, -i and -s build them unseen.
	 */
	public static void createSelectors(Frame frame) throws Exception {
		ProjectFactory.setUpdatableDataBasePath(dataBasePath, true);
		Runnable create = () -> {
			mcuSelector = new McuMultiScanPanel(frame);
			boardSelector = new BoardMultiScanPanel(frame);
		};
		if (SwingUtilities.isEventDispatchThread()) {
			create.run();
		} else {
			SwingUtilities.invokeAndWait(create);
		}
	}

	// commands run on the event thread, where the selectors live
	private static void runCommands(BufferedReader in) throws Exception {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			final String command = line;
			SwingUtilities.invokeAndWait(() -> CommandLineManager.runCommand(command));
		}
	}
}
