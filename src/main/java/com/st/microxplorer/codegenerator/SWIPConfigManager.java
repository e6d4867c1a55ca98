/*
 * Builds the list of CodeInput objects that the template engine renders for one middleware, and
 * resolves each input's output file path from the project workspace, the folder-structure mode and
 * the file extension. getSpecificCodeInputList drives the work. It records the middleware's name
 * and HAL mode, then calls computeCodeInputList once per selected mode. That call rebuilds the
 * middleware's inputs, feeds their data lists into its config models and sets each output path.
 * The combined result goes to mergeCodeInputList, which folds inputs sharing an output file
 * through mergeListOfCompatibleCodeInput and mergeMapModel. The merged list is kept in a static
 * field that getIpInstanceConfigModel searches later, so that method sees the last list built by
 * any instance.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public final class SWIPConfigManager {

  final static Logger LOGGER = Logger.getLogger(SWIPConfigManager.class.getName());
  /**
   * Code template name of the last middleware passed to getSpecificCodeInputList; in this class it
   * is only read by toString.
   */
  private String cTemplate;
  /**
   * Output folders for .c, .h and .tmp files, each ending in "/"; the constructor sets them and
   * computeCodeInputList overwrites the .c and .h ones per middleware, which updateOutputDir then
   * reuses in the flat layout.
   */
  private String outputCDir;
  private String outputHDir;
  private String outputTmpDir;
  /**
   * Static, so it is shared by every instance and replaced by each getSpecificCodeInputList call.
   */
  private static List<CodeInput> codeInputList = new ArrayList<>();
  private String ipName;
  private String ipHalMode;
  private boolean usbInstance; // is it a USB IP
  /**
   * Set to "" for USB host/device and null otherwise, and passed to insertInstanceData when
   * IPdatas models are merged.
   */
  private String instanceIndex; // used only for USB IP

  /**
   * The core selects the workspace root; each folder is that root plus a project-setting
   * subfolder, so a workspace "W" with source dir "Src" gives outputCDir "W/Src/".
   */
  public SWIPConfigManager(String core) {
    cTemplate = "";
    outputCDir = "";
    outputHDir = "";
    outputTmpDir = "";
    ipName = null;
    ipHalMode = null;
    usbInstance = false;
    instanceIndex = null;

    String commonPath;

    commonPath = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/";

    ProjectSettings projectSettings = CodeGenerator.getProjectSettings();
    outputCDir = commonPath + projectSettings.getSourceCodeDir().concat("/"); // Output directory
                                                                                   // of .c files
    outputTmpDir = commonPath + projectSettings.getTmpFolder().concat("/");
    outputHDir = commonPath + projectSettings.getHeaderCodeDir().concat("/"); // Output directory
                                                                                   // of .h files
  }

  /**
   * Retrieve code input list of an IP
   *
   * @param middleWare the middleWare instance of the target IP
   * @param core    the core
   * @return a list of CodeInput to be used by the Template Engine
   */
  public List<CodeInput> getSpecificCodeInputList(Middleware middleWare, String core) {
    // Only the name, HAL mode and instanceIndex set here are read by the later steps, so they must
    // be assigned before computeCodeInputList runs.
    LOGGER.debug("MW: " + middleWare.getName());
    // store the code template name of the middleware
    cTemplate = middleWare.getCodeTemplate();

    ipName = middleWare.getName();
    ipHalMode = CodeGenerator.getUsedHalModes(middleWare);

    // Clears the middleware's code inputs before the per-mode lists below are rebuilt.
    middleWare.clearCodeInput();

    // Check if the IP is a USB host or Device instance
    if (ipName.equalsIgnoreCase("USB_HOST") || ipName.equalsIgnoreCase("USB_Device")) {
      usbInstance = true;
      instanceIndex = "";
    } else {
      instanceIndex = null;
    }

    List<String> modeNames = middleWare.getSelectedModeName();
    List<CodeInput> codeInputs = new ArrayList<>();
    List<CodeInput> listTemp = null;
    LOGGER.debug("Mode names :" + modeNames);

    // Per-mode lists are appended in mode order, skipping null or empty ones; this order matters
    // because merging keeps the first input of each group as the base.
    for (int i = 0; i < modeNames.size(); i++) {
      listTemp = null;
      listTemp = computeCodeInputList(middleWare, modeNames.get(i), core);
      if ((listTemp != null) && (!listTemp.isEmpty())) {
        for (int j = 0; j < listTemp.size(); j++) {
          codeInputs.add(listTemp.get(j));
        }
      }
    }

    // The merged list replaces the shared static list and is also returned to the caller.
    codeInputList = mergeCodeInputList(codeInputs);

    return codeInputList;
  }

  /**
   * Returns the first IPConfigModel found in the shared list, or null when no input has an
   * "IPdatas" component; it relies on getSpecificCodeInputList having filled that list first.
   */
  public IPConfigModel getIpInstanceConfigModel() {
    IPConfigModel ipConfigModel = null;
    Map components = null;
    boolean found = false;
    int i = 0;

    // After a break, i still points at the matching input; without a match i equals the size,
    // which is why the found flag guards the lookup.
    for (i = 0; i < codeInputList.size(); i++) {
      if (codeInputList.get(i).getComponents().containsKey("IPdatas")) {
        found = true;
        break;
      }
    }
    if (found) {
      components = codeInputList.get(i).getComponents();
      List<Object> ipConfigModelList = (List<Object>) components.get("IPdatas");
      ipConfigModel = (IPConfigModel) ipConfigModelList.get(0);
    }
    return ipConfigModel;

  }

  /**
   * Rewrites one input's output path from its original (unresolved) output file, using api to pick
   * BSP, RTE, template or EXTI routing, and returns the same CodeInput after mutating it.
   */
  public CodeInput updateOutputDir(CodeInput codeInput, String api, String folder, String core) {
    String dir = "";
    String outputFile = codeInput.getOriginalOutputFile();
    String curentHDir = "";
    String curentCDir = "";
    String curentTmpDir = "";
    String boardName = "";
    String filename = "";
    String commonPath = "";

    boolean bspConfFile = false;
    boolean bspCommonFile = false;
    boolean advancedFolder = CodeGenerator.isAdvancedFolderStructure();
    boolean useAsLibraryReference = false;

    // For FREERTOS or the basic folder structure only the file name is kept, so "Inc/foo.h"
    // becomes "foo.h".
    if ((((ipName != null) && (ipName.contentEquals("FREERTOS"))) || CodeGenerator.isBasicFolderStructure()) && (outputFile.contains("/"))) {
      int index = outputFile.lastIndexOf("/");
      filename = outputFile.substring(index + 1);
      outputFile = filename;
    }

    // Any name containing "_conf.h" counts as a BSP configuration header, which is routed to the
    // project Src/Inc folders instead of Drivers/BSP.
    if (outputFile.contains("_conf.h")) {
      bspConfFile = true;
    }

    if (CodeGenerator.isUseLibraryAsReference()) {
      useAsLibraryReference = true;
    }

    boardName = MxSystem.getMxBoard().getBspBoardFolderName();

    // This first switch handles only the two BSP APIs; for every other api the directories stay
    // empty until the second block sets them.
    switch (api) {
      case "BSP_BUS_DRIVER":
        // Only custom or Nucleo boards get the core workspace prefix here; in the other branches
        // commonPath is still "", so the paths stay relative, for example "Drivers/BSP/<board>/".
        if (MxSystem.getMxBoard().isCustomOrNucleoBoard()) {
          commonPath = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + '/';
          if (advancedFolder) {
            curentCDir = commonPath + "Core/Src" + '/';
            curentHDir = commonPath + "Core/Inc" + '/';
          } else {
            curentCDir = commonPath + "Src" + '/';
            curentHDir = commonPath + "Inc" + '/';
          }
        } else if (bspConfFile && advancedFolder) {
          curentCDir = commonPath + "Core/Src" + '/';
          curentHDir = commonPath + "Core/Inc" + '/';
        } else if (bspConfFile) {
          curentCDir = commonPath + "Src" + '/';
          curentHDir = commonPath + "Inc" + '/';
        } else {
          curentCDir = commonPath + "Drivers/BSP/" + boardName + '/';
          curentHDir = commonPath + "Drivers/BSP/" + boardName + '/';
        }
        curentTmpDir = commonPath;
        break;
      case "BSP_COMMON_DRIVER":
        bspCommonFile = true;
        // Common BSP drivers use the general workspace rather than the per-core one.
        commonPath = CodeGenerator.getProjectSettings().getWorkSpace() + '/';
        if (bspConfFile && advancedFolder) {
          curentCDir = commonPath + "Core/Src" + '/';
          curentHDir = commonPath + "Core/Inc" + '/';
        } else if (bspConfFile) {
          curentCDir = commonPath + "Src" + '/';
          curentHDir = commonPath + "Inc" + '/';
        } else if (useAsLibraryReference && advancedFolder) {
          curentCDir = commonPath + "Core/Src" + '/';
          curentHDir = commonPath + "Core/Inc" + '/';
        } else if (useAsLibraryReference) {
          curentCDir = commonPath + "Src" + '/';
          curentHDir = commonPath + "Inc" + '/';
        } else {
          curentCDir = commonPath + "Drivers/BSP/" + boardName + '/';
          curentHDir = commonPath + "Drivers/BSP/" + boardName + '/';
        }
        curentTmpDir = commonPath;
        break;
      default:
        break;
    }

    // In the advanced structure this second switch may override the directories chosen above; the
    // BSP APIs fall into default and keep them.
    if (CodeGenerator.isAdvancedFolderStructure()) {
      commonPath = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + '/';

      switch (api) {
        case "RTE_DRIVER":
          // RTE headers are moved under Core/Inc of the core workspace, so "RTE/x.h" becomes
          // "Core/Inc/x.h" and every directory is the workspace root.
          int index = outputFile.lastIndexOf('/');
          outputFile = "Core/Inc/" + outputFile.substring(index + 1);
          curentCDir = commonPath;
          curentTmpDir = commonPath;
          curentHDir = commonPath;
          break;
        case "TEMPLATE_DRIVER":
          // Template drivers live under workspace/folder/, with "Board_PN" files placed in App/
          // and all others in Target/.
          commonPath = commonPath + folder + '/';
          if (outputFile.contains("Board_PN"))
          {
            index = outputFile.lastIndexOf('/');
            filename = "App/";
            filename = filename + outputFile.substring(index + 1);
            outputFile = filename;
          } else {
            index = outputFile.lastIndexOf('/');
            filename = "Target/";
            String touchGFXCondition = "USE_Touch_GFX_STACK";
            // On dual-core parts a core name ending in "M4" or "M7" selects the matching suffixed
            // TouchGFX condition; when that condition holds, the lowercase "target/" folder is
            // used instead.
            if (CodeGenerator.isMCUDualCore() && core.endsWith("M4"))
              touchGFXCondition = "USE_Touch_GFX_STACK_M4";
            if (CodeGenerator.isMCUDualCore() && core.endsWith("M7"))
              touchGFXCondition = "USE_Touch_GFX_STACK_M7";

            if (MxSystem.getMxMcu().getParser().checkCondition(touchGFXCondition))
              filename = "target/";

            filename = filename + outputFile.substring(index + 1);
            outputFile = filename;
          }
          curentCDir = commonPath;
          curentTmpDir = commonPath;
          curentHDir = commonPath;
          break;
        case "HAL_EXTI_DRIVER":
          // EXTI output goes to Core/Src and Core/Inc when the given folder contains "Core/",
          // otherwise directly into workspace/folder/.
          if (folder.contains("Core/")) {
            curentCDir = commonPath + "Core/Src" + '/';
            curentHDir = commonPath + "Core/Inc" + '/';
            curentTmpDir = commonPath;
          } else {
            commonPath = commonPath + folder + '/';
            curentCDir = commonPath;
            curentTmpDir = commonPath;
            curentHDir = commonPath;
          }
          break;
        default:
          break;
      }
    }
    else { // Flat folder structure
      // In the flat layout, common BSP driver files that are not config headers keep the folders
      // from the first switch; everything else uses the instance folders.
      if ((!bspCommonFile) || bspConfFile) {
        curentHDir = outputHDir;
        curentCDir = outputCDir;
        curentTmpDir = outputTmpDir;
      }
    }

    // Matching uses contains, checked in the order .h, .c, .tmp, so "a.h.tmp" is sent to the
    // header folder and any unmatched name defaults to the C folder.
    if (outputFile.contains(".h")) {
      dir = curentHDir;
    } else if (outputFile.contains(".c")) {
      dir = curentCDir;
    } else if (outputFile.contains(".tmp")) {
      dir = curentTmpDir;
    } else {
      dir = curentCDir;
    }

    dir = dir + outputFile;

    codeInput.setOutputFile(dir);

    return codeInput;
  }

  /**
   * Reorganized a list of CodeInput to merge the similar one (coming from different HAL mode!)
   * into only one code input that contains the data from all the corresponding code Input
   *
   * @param theCodeInputs list of CodeInput
   */
  public List<CodeInput> mergeCodeInputList(List<CodeInput> theCodeInputs) {

    List<CodeInput> codeInputs = new ArrayList<>();

    CodeInput currentCodeInput = null;
    CodeInput newCodeInput = null;
    // Maps a 1-based group id to the indices in theCodeInputs that share one output file.
    Map<Integer, List> listOfCompatibleCodeInput = new HashMap<>();
    List<CodeInput> codeInputsToBeMerge = new ArrayList<>();

    List<Integer> index = new ArrayList<>();
    // Indices already claimed by an earlier group; this keeps a duplicate from starting or joining
    // a second group.
    List<Integer> validIndex = new ArrayList<>();

    Integer currentModeId = 1;
    String currentOutputFile;
    String outputFile;
    boolean found = false;

    // Trace with output files [A, B, A]: i=0 gives group 1 = [0, 2] and claims 2; i=1 gives group
    // 2 = [1]; i=2 is already claimed and finds no new match, so it is skipped.
    for (int i = 0; i < theCodeInputs.size(); i++) {
      currentCodeInput = theCodeInputs.get(i);
      currentOutputFile = currentCodeInput.getOutputFile();

      index.add(i);

      for (int j = i + 1; j < theCodeInputs.size(); j++) {
        outputFile = theCodeInputs.get(j).getOutputFile();

        if (outputFile.equals(currentOutputFile)) {
          if (!validIndex.contains(j)) {
            validIndex.add(j);
            index.add(j);
            found = true;
          }

        }
      }

      // A group is stored when it gained new members or when its leading index was not claimed
      // before, so unique outputs still form one-member groups.
      if (found || (!validIndex.contains(i))) {
        listOfCompatibleCodeInput.put(currentModeId, index);
        currentModeId++;
      }

      index = new ArrayList<>();
      found = false;

    }

    // Group ids are consecutive from 1, so counting up visits every group in the order of first
    // occurrence.
    currentModeId = 1;
    for (int i = 0; i < listOfCompatibleCodeInput.size(); i++) {

      index = listOfCompatibleCodeInput.get(currentModeId);
      if (index != null) {
        codeInputsToBeMerge = new ArrayList<>();
        for (int j = 0; j < index.size(); j++) {
          codeInputsToBeMerge.add(theCodeInputs.get(index.get(j)));
        }

        // One-member groups pass through as the same object; only larger groups are rebuilt.
        if (codeInputsToBeMerge.size() > 1) {
          newCodeInput = mergeListOfCompatibleCodeInput(codeInputsToBeMerge);
        } else {
          newCodeInput = codeInputsToBeMerge.get(0);
        }
        codeInputs.add(newCodeInput);

        currentModeId++;
      }

    }

    return codeInputs;
  }

  @SuppressWarnings("unchecked")
  private List<CodeInput> computeCodeInputList(Middleware middleWare, String modeName, String core) {

    LOGGER.debug("MW: " + middleWare.getName() + " Mode: " + modeName);

    String commonPath;

    commonPath = CodeGenerator.getProjectSettings().getWorkSpaceByCore(core) + "/";

    ProjectSettings projectSettings = CodeGenerator.getProjectSettings();

    List<CodeInput> listOfCodeInputs = new ArrayList<>();

    CodeInput codeInput = null;
    Map components = null;
    List<Object> list = null;
    String outputFile;
    String dir = "";
    String tmpOutputCDir;
    String tmpOutputHDir;
    boolean recomputeFolder = false;
    Iterator<CodeInput> dataIt;

    // Basic structure or FREERTOS uses the project Src/Inc folders; otherwise GRAPHICS uses
    // workspace/<HAL mode>/ and other middlewares use workspace/<mw name>/, with only that last
    // case allowing destination-folder routing.
    if ((!CodeGenerator.isAdvancedFolderStructure()) || ipName.equals("FREERTOS")) {
      outputCDir = commonPath + projectSettings.getSourceCodeDir().concat("/"); // Output directory of .c files
      outputHDir = commonPath + projectSettings.getHeaderCodeDir().concat("/"); // Output directory of .h files
    } else {
      if (ipName.equals("GRAPHICS")) {
        outputCDir = commonPath + ipHalMode.concat("/");
        outputHDir = commonPath + ipHalMode.concat("/");
      } else {
        recomputeFolder = true;
        outputCDir = commonPath + middleWare.getMwName().concat("/");
        outputHDir = commonPath + middleWare.getMwName().concat("/");
      }
    }

    // FREERTOS is marked uninitialized before initialization, and GRAPHICS is given an empty list
    // first.
    if (middleWare.getName().contentEquals("FREERTOS")) {
      middleWare.setCodeInputListInitialized(false);
      middleWare.initializeCodeInputList(core);
    } else {
      if (middleWare.getName().equals("GRAPHICS")) {
        middleWare.setCodeInputList(new ArrayList<CodeInput>());
    }
      middleWare.initializeCodeInputList(core);
    }

    // Retrieve merged CodeInputList ArrayList
    listOfCodeInputs.addAll(middleWare.getListOfCodeInput(modeName));

    // Retrieve data used by the template engine
    dataIt = listOfCodeInputs.iterator();

    while (dataIt.hasNext()) {
      codeInput = dataIt.next();
      components = codeInput.getComponents();
      // Only the first matching component name in this else-if order is handled for each input;
      // "middlewareVoids" is only logged.
      if (components.containsKey("IPdatas")) {
        list = (List<Object>) components.get("IPdatas");
        middleWare.computeIpConfigModel(list);

      } else if (components.containsKey("includes")) {
        list = (List<Object>) components.get("includes");
        if (list != null) {
          middleWare.computeIpConfigModel(list);
        }
      } else if (components.containsKey("SWIPdatas")) {
        list = (List<Object>) components.get("SWIPdatas");
        middleWare.computeSwIpConfigModel(list, modeName);

      } else if (components.containsKey("SWIncludes")) {
        list = (List<Object>) components.get("SWIncludes");
        middleWare.computeSwIpConfigModel(list, modeName);

      } else if (components.containsKey("middlewareVoids")) {
        list = (List<Object>) components.get("middlewareVoids");
        LOGGER.debug("LIST: " + list.toString());
      }

      outputFile = codeInput.getOriginalOutputFile();

      // Same name stripping as in updateOutputDir: FREERTOS or basic structure keeps only the file
      // name.
      if (((middleWare.getName().contentEquals("FREERTOS")) || (CodeGenerator.isBasicFolderStructure())) && (outputFile.contains("/"))) {
        int index = outputFile.lastIndexOf("/");
        outputFile = outputFile.substring(index + 1);
      }

      tmpOutputCDir = outputCDir;
      tmpOutputHDir = outputHDir;
      // A destination folder takes effect only when recomputeFolder is set; with mw name "X" and
      // destination "App", the folders become "W/X/App/", while destinations containing "Core/"
      // sit directly under the workspace.
      if (!codeInput.getDestinationFolder().isEmpty() && recomputeFolder) {
        int index = outputFile.lastIndexOf('/');
        outputFile = outputFile.substring(index + 1);
        String destinationPath = codeInput.getDestinationFolder();
        if (!destinationPath.endsWith("/")) {
          destinationPath = destinationPath + "/";
        }
        if (destinationPath.contains("Core/")) {
          tmpOutputCDir = commonPath + destinationPath;
          tmpOutputHDir = commonPath + destinationPath;
        } else {
          tmpOutputCDir = commonPath + middleWare.getMwName().concat("/") + destinationPath;
        tmpOutputHDir = commonPath + middleWare.getMwName().concat("/") + destinationPath;
      }
      }

      // Unlike updateOutputDir, this matches on endsWith; .a and .lib archives go to the C folder,
      // and .tmp uses the instance tmp folder rather than a destination folder.
      if (outputFile.endsWith(".h")) {
        dir = tmpOutputHDir;
      } else if (outputFile.endsWith(".c") || outputFile.endsWith(".a") || outputFile.endsWith(".lib")) {
        dir = tmpOutputCDir;
      } else if (outputFile.endsWith(".tmp")) {
        dir = outputTmpDir;
      } else {
        dir = tmpOutputCDir;
      }

      // Prevents a double prefix when the output name already begins with the chosen folder.
      if (!outputFile.startsWith(dir)) {
      dir = dir + outputFile;
      } else {
        dir = outputFile;
      }
      codeInput.setOutputFile(dir);

    }

    return listOfCodeInputs;
  }

  /**
   * Merge different CodeInputs with the same output file
   *
   * @param codeInputs a list of CodeInput object
   * @return a new CodeInput object
   */
  private CodeInput mergeListOfCompatibleCodeInput(List<CodeInput> codeInputs) {
    CodeInput codeInput = null;
    CodeInput currentCodeInput = null;
    String key = "";
    Map<String, List> inputs = new HashMap<>();
    Map map1 = null;
    Map map2 = null;

    if ((codeInputs != null) && (!codeInputs.isEmpty())) {
      // Builds a ";"-separated key from the component names found in the inputs, each name
      // appended at most once; inputs holding IPdatas and includes give "IPdatas;includes;".
      for (int i = 0; i < codeInputs.size(); i++) {
        currentCodeInput = codeInputs.get(i);
        map1 = currentCodeInput.getComponents();
        if (map1.containsKey("IPdatas") && (!key.contains("IPdatas"))) {
          key = key + "IPdatas";
          key = key + ";";
        }
        if (map1.containsKey("includes") && (!key.contains("includes"))) {
          key = key + "includes";
          key = key + ";";
        }
        if (map1.containsKey("SWIPdatas") && (!key.contains("SWIPdatas"))) {
          key = key + "SWIPdatas";
          key = key + ";";
        }
        if (map1.containsKey("SWIncludes") && (!key.contains("SWIncludes"))) {
          key = key + "SWIncludes";
          key = key + ";";
        }
        if (map1.containsKey("middlewareVoids") && (!key.contains("middlewareVoids"))) {
          key = key + "middlewareVoids";
          key = key + ";";
        }
        if (map1.containsKey("BspIpDatas") && (!key.contains("BspIpDatas"))) {
          key = key + "BspIpDatas";
          key = key + ";";
        }
        if (map1.containsKey("BspDriverDatas") && (!key.contains("BspDriverDatas"))) {
          key = key + "BspDriverDatas";
          key = key + ";";
        }
        if (map1.containsKey("RTEdatas") && (!key.contains("RTEdatas"))) {
          key = key + "RTEdatas";
          key = key + ";";
        }
        if (map1.containsKey("BspComponentDatas") && (!key.contains("BspComponentDatas"))) {
          key = key + "BspComponentDatas";
          key = key + ";";
        }
      }

      // Folds left: the first input's components are merged with the second, that result with the
      // third, and so on, so three inputs give merge(merge(m0, m1), m2).
      if (!key.isEmpty()) {
        currentCodeInput = codeInputs.get(0);
        inputs = currentCodeInput.getComponents();
        for (int i = 1; i < codeInputs.size(); i++) {
          map2 = codeInputs.get(i).getComponents();
          inputs = mergeMapModel(key, inputs, map2);
        }
      }
      // Variables of the input at index 1 are appended to the base list unless already contained,
      // as judged by equals.
      List<Variable> vars = currentCodeInput.getVariables();
      List<Variable> vars1 = new ArrayList<>();
      if (codeInputs.size() > 1) {
        CodeInput c = codeInputs.get(1);
        if (c != null) {
          vars1 = c.getVariables();
        }
      }

      if (!vars1.isEmpty()) {
        for (int i = 0; i < vars1.size(); i++) {

          Variable v = vars1.get(i);
          if (!vars.contains(v)) {
            vars.add(v);
          }
        }
      }

      // Apart from the merged components and variables, the new input copies template, output
      // file, include flag, condition and include files from the base input.
      codeInput = new CodeInput(inputs, currentCodeInput.getTemplate(),
          currentCodeInput.getOutputFile(), vars);
      codeInput.setIncludedFile(currentCodeInput.isIncludedFile());
      codeInput.setCondition(currentCodeInput.getCondition());
      codeInput.setIncludeFiles(currentCodeInput.getIncludeFiles());
    }
    return codeInput;
  }

  @SuppressWarnings("unchecked")
  private Map<String, List> mergeMapModel(String key, Map map1, Map map2) {
    // Returns a new map holding only the component names listed in key, each built from map1 and
    // map2.
    Map<String, List> inputs = new HashMap<>();

    List<Object> newlist = null;
    List<Object> list1 = new ArrayList<>();
    List<Object> list2 = new ArrayList<>();
    String currentKey;
    String[] componentNames = key.split(";");
    for (int i = 0; i < componentNames.length; i++) {
      newlist = new ArrayList<>();
      currentKey = componentNames[i];
      switch (currentKey) {
        // Requires a non-empty IPdatas list in map1; a new model with the same IP name receives
        // every instance of map1's first model, then of map2's if present, keyed by instance name,
        // HAL mode and instanceIndex.
        case "IPdatas":
          List<Object> ipConfigModelList = (List<Object>) map1.get("IPdatas");
          IPConfigModel ipConfigModel = (IPConfigModel) ipConfigModelList.get(0);
          String ipName = ipConfigModel.getIpName();
          IPConfigModel ipConfigModelMerged = new IPConfigModel(ipName);
          List<ConfigModel> ipConfigModels = ipConfigModel.getConfigModelList();
          for (Iterator<ConfigModel> ipConfigIt = ipConfigModels.iterator(); ipConfigIt.hasNext();)
          {
            ConfigModel instanceData = ipConfigIt.next();
            ipConfigModelMerged.insertInstanceData(instanceData.getInstanceName(),
                instanceData.getHalMode(), instanceData, instanceIndex);
          }

          ipConfigModelList = (List<Object>) map2.get("IPdatas");
          if (ipConfigModelList != null) {
            ipConfigModel = (IPConfigModel) ipConfigModelList.get(0);
            ipConfigModels = ipConfigModel.getConfigModelList();
            for (Iterator<ConfigModel> ipConfigIt = ipConfigModels.iterator(); ipConfigIt
                .hasNext();) {
              ConfigModel instanceData = ipConfigIt.next();
              ipConfigModelMerged.insertInstanceData(instanceData.getInstanceName(),
                  instanceData.getHalMode(), instanceData, instanceIndex);
            }
          }

          newlist.add(ipConfigModelMerged);
          inputs.put("IPdatas", newlist);
          break;
        // SWIPdatas copies map1's first model and merges map2's into it; when map1 has none, an
        // error is logged and a "dummy" model is used.
        case "SWIPdatas":
          List<Object> swipConfigModelList = (List<Object>) map1.get("SWIPdatas");
          SWIPConfigModel swIpConfigModelMerged = null;
          if (swipConfigModelList != null) {
            LOGGER.debug("swipConfigModelList is ok!!!");
            SWIPConfigModel swIpConfigModel = (SWIPConfigModel) swipConfigModelList.get(0);
            swIpConfigModelMerged = new SWIPConfigModel(swIpConfigModel);
            swipConfigModelList = (List<Object>) map2.get("SWIPdatas");
            if (swipConfigModelList != null) {
              swIpConfigModel = (SWIPConfigModel) swipConfigModelList.get(0);
              swIpConfigModelMerged.merge(swIpConfigModel);
            }
          } else {
            LOGGER.error("swipConfigModelList is null!!! Issue in Mode/Config files?");
            swIpConfigModelMerged = new SWIPConfigModel("dummy", "dummy");
          }

          newlist.add(swIpConfigModelMerged);
          inputs.put("SWIPdatas", newlist);
          break;
        // Includes are taken from map1 only, and the entry is left out when map1's list is null or
        // empty.
        case "includes":
          list1 = (List<Object>) map1.get("includes");
          list2 = (List<Object>) map2.get("includes");

          if (list1 != null && !list1.isEmpty()) {
            newlist.addAll(list1);

            if (list2 != null && !list2.isEmpty()) {
            }
            inputs.put("includes", newlist);
          }
          break;
        // SWIncludes follow the same rule as includes: map1's list only, omitted when empty.
        case "SWIncludes":
          list1 = (List<Object>) map1.get("SWIncludes");
          list2 = (List<Object>) map2.get("SWIncludes");

          if (list1 != null && !list1.isEmpty()) {
            newlist.addAll(list1);
            inputs.put("SWIncludes", newlist);
          }
          break;
        // middlewareVoids and RTEdatas are passed through as map1's own list objects, not copies.
        case "middlewareVoids":
          List<String> middleWares = (List<String>) map1.get("middlewareVoids");
          if (middleWares != null) {
            inputs.put("middlewareVoids", middleWares);
          }
          break;
        case "RTEdatas":
          List<String> rtes = (List<String>) map1.get("RTEdatas");
          if (rtes != null) {
            inputs.put("RTEdatas", rtes);
          }
          break;
        // BSP component and IP data lists are concatenated, map1 first, with duplicates kept; the
        // entry is omitted when both are empty.
        case "BspComponentDatas":
          List<SWIPConfigModel> bspComponentDataList1 =
          (List<SWIPConfigModel>) map1.get("BspComponentDatas");
          List<SWIPConfigModel> bspComponentDataList2 =
          (List<SWIPConfigModel>) map2.get("BspComponentDatas");

          if (bspComponentDataList1 != null) {
            newlist.addAll(bspComponentDataList1);
          }
          if (bspComponentDataList2 != null) {
            newlist.addAll(bspComponentDataList2);
          }
          if (!newlist.isEmpty()) {
            inputs.put("BspComponentDatas", newlist);
          }
          break;
        case "BspIpDatas":
          boolean found = false;
          List<SWIPConfigModel> swipConfigModelList1 = (List<SWIPConfigModel>) map1.get("BspIpDatas");
          List<SWIPConfigModel> swipConfigModelList2 = (List<SWIPConfigModel>) map2.get("BspIpDatas");

          String bspName = "";

          if (swipConfigModelList1 != null) {
            newlist.addAll(swipConfigModelList1);
          }
          if (swipConfigModelList2 != null) {
            newlist.addAll(swipConfigModelList2);
          }
          if (!newlist.isEmpty()) {
            inputs.put("BspIpDatas", newlist);
          }
          break;
        // Names not listed above are ignored and do not appear in the result.
        default:
      }
    }

    return inputs;
  }

  @Override
  public String toString() {
    return "SWIPConfigManager [" + "cTemplate = " + cTemplate + ", outputCDir = "
        + outputCDir + ", outputHDir = " + outputHDir + ", outputtmpDir = " + outputTmpDir
        + ", ipName = " + ipName + ", usbInstance = " + usbInstance + ", instanceIndex = "
        + instanceIndex + "]";
  }

  /**
   * Set from CodeGenerator.getUsedHalModes in getSpecificCodeInputList; for GRAPHICS in the
   * advanced structure it also names the output subfolder.
   */
  public String getIpHalMode() {
    return ipHalMode;
  }

  public void setIpHalMode(String ipHalMode) {
    this.ipHalMode = ipHalMode;
  }
}
