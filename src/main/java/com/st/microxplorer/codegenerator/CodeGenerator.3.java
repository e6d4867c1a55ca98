package com.st.microxplorer.codegenerator;

import com.st.components.util.FilesUtils;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class CodeGenerator {

  static final Logger log = Logger.getLogger(CodeGenerator.class.getName());
  private static ProjectSettings projectSettings = new ProjectSettings();
  private static List<String> pppUsedModules = new ArrayList<String>();
  private static boolean halCompliantMode = false;
  private static boolean cleanEnv = true;
  private static String mspForSingleUSB = "true";
  private static List<String> ipListRequireMsp = new ArrayList<String>();
  public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<String, List<CodeInput>>();
  private static boolean bUseGetHandle = false;
  private static LinkedHashMap<String, String> thirdPartiesFunctionList = new LinkedHashMap<String, String>();
  private static String FUNCTION_NAME_CTE = "fctName";
  private static String FUNCTION_PROCESS_NAME_CTE = "fctProcessName";
  private static String INIT_CTE = "Init";
  private static String PROCESS_CTE = "Process";
  private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<String>();
  private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();
  
  
  
  



  public static void generateCodeFiles(String workSpace, String _dbPath, String coreSpecifFolder,
      String coreName) throws Exception {
    List<String> ipList = new ArrayList<String>();
    List<String> listOfIpsUsedByMW = null;
    List<String> includesFiles = new ArrayList<String>();
    
    listOfIpsUsedByBspBusIODriver = computeListOfIpsUsedByBspBusIODriver(coreName);
    listOfIpsUsedByBspCommonDriver = computeListOfIpsUsedByBspCommonDriver(coreName);
    
    String fs_mode = "";
    String hs_mode = "";
    String hs_halMode = "";
    String fs_halMode = "";
    Mcu mcu = MxSystem.getMxMcu();

    // A static library project gets only a HAL-compliant main with an empty IP list. Pinout,
    // peripheral, MSP and HAL configuration code are all skipped for it.
    if (!isStaticLibrary()) {
      
      List<Pin> freePins = IPConfigManager.getFreePins();
      // Free pins are switched to GPIO_Analog only while the pinout code is generated, so that
      // they come out as analog inputs. They are set free again right after, so the user's
      // configuration is left as it was. Both steps must stay around generatePinoutConfigCode.
      if (isFreePinsAsAnalog() && freePins != null) {
        for (Pin freePin : freePins) {
          freePin.setSignalNoFire("GPIO_Analog");
        }
      }

      generateLicenceText(coreSpecifFolder);
      if (useResMgrUtility()) {
        generateTempFilesForResMgrUtility(coreName);
      }

      generatePinoutConfigCode(coreName);

      if (isFreePinsAsAnalog() && freePins != null) {
        for (Pin freePin : freePins) {
          freePin.makeFree();
        }
      }

      if (mcu.isHALSupported()) {
        listOfIpsUsedByMW = getListOfIpsUsedByMW(coreName);
        if (!listOfIpsUsedByMW.isEmpty() && !bUseGetHandle) {
          generateTempFilesForIpUsedWithMW(listOfIpsUsedByMW, coreName);
        }
        
        if (!listOfIpsUsedByBspBusIODriver.isEmpty()) {
          generateTempFilesForIpUsedByBspBusIODriver(listOfIpsUsedByBspBusIODriver, coreName);
        }
        if (!listOfIpsUsedByBspCommonDriver.isEmpty()) {
          generateTempFilesForIpUsedByBspCommonDriver(listOfIpsUsedByBspCommonDriver, coreName);
        }

        generateTempLibCallLibMethod(getListOfUsedIP(coreName), coreName);

        ipList = getListOfUsedIP(coreName);
        // The loop runs over a copy because it removes from and adds to ipList. Iterating ipList
        // itself would throw ConcurrentModificationException.
        List<String> tmpList = new ArrayList<String>();
        tmpList.addAll(ipList);
        List<String> completeUsedIpList = getCompleteUsedIP(coreName);
        for (String ip : tmpList) {
          // An IP that a middleware or BSP driver initialises is dropped from the generic list, so
          // it is not initialised twice. When bUseGetHandle is set, it is kept.
          if ((listOfIpsUsedByMW.contains(ip) || listOfIpsUsedByBspBusIODriver.contains(ip) || listOfIpsUsedByBspCommonDriver.contains(ip)) && !bUseGetHandle)
            ipList.remove(ip);
            
          if (!bUseGetHandle) {
            // USB_OTG is dropped when middleware uses both FS and HS. When middleware uses only
            // one of them, USB_OTG is replaced by the other one, but only if that other one is in
            // the complete used list. For example, with HS in middleware and FS used, the list
            // gets USB_OTG_FS.
            if ((ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_FS")
                && listOfIpsUsedByMW.contains("USB_OTG_HS"))
                || (ip.equals("USB") && listOfIpsUsedByMW.contains("USB"))) {
              ipList.remove(ip);
            } else if (ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_HS")) {
              ipList.remove(ip);
              if (completeUsedIpList.contains("USB_OTG_FS"))
                ipList.add("USB_OTG_FS");
            } else if (ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_FS")) {
              ipList.remove(ip);
              if (completeUsedIpList.contains("USB_OTG_HS"))
                ipList.add("USB_OTG_HS");
            }
          }
          // ETZPC never gets its own generated configuration here, whatever the mode.
          if (ip.equals("ETZPC"))
            ipList.remove(ip);
        }

        if (log.isDebugEnabled()) {
          log.debug("Generate code for used IP-------------------------");
        }

        if (ipList != null) {

          Iterator<String> ipIt = ipList.iterator();
          while (ipIt.hasNext()) {
            String targetPeriph = ipIt.next();

            String nvicinst = "NVIC";
            if (!targetPeriph.equals(nvicinst)) {
              //Retrieve CodeInput, cached per peripheral
              List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
              // Results are cached per peripheral name in a static map that outlives this call.
              // Only non-empty results are stored, so a peripheral with no specific input is
              // looked up again on every run.
              if (!specifCodeInputCache.containsKey(targetPeriph)) {
                System.out.println("Command line");
                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, coreName);
                if (!ipSpecificCodeInput.isEmpty()) {
                  String fctName = "";
                  //Get the init function name registered for this peripheral, if any
                  if (thirdPartiesFunctionList.containsKey(targetPeriph))
                    fctName = thirdPartiesFunctionList.get(targetPeriph);

                  // The process function name is derived from the registered init name by
                  // replacing every "Init" with "Process". For example, "MX_Foo_Init" becomes
                  // "MX_Foo_Process".
                  if (!fctName.isEmpty()) {
                    for (CodeInput codeInput : ipSpecificCodeInput) {
                      codeInput.updateVariable(FUNCTION_NAME_CTE,
                          new Variable(FUNCTION_NAME_CTE, fctName));
                      //update Process function name
                      String process = fctName.replaceAll(INIT_CTE, PROCESS_CTE);
                      codeInput.updateVariable(FUNCTION_PROCESS_NAME_CTE,
                          new Variable(FUNCTION_PROCESS_NAME_CTE, process));
                    }
                  }
                  specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
                }
              }

              else
                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);



              // With no specific input, generic config code is generated. This is skipped when the
              // IP has no instances or its first instance is a ThirdPartySw.
              if (ipSpecificCodeInput.isEmpty()) {
                List<IP> instances = getIPInstances(targetPeriph);
                if (!instances.isEmpty() && instances.get(0) != null
                    && !(instances.get(0) instanceof ThirdPartySw)) {
                  generatePeriphConfigCode(targetPeriph, coreName);
                }
              }
              //Generate Specif code
              else {

                // GFXMMU gets both the generic peripheral configuration and its specific code.
                if ("GFXMMU".equals(targetPeriph)) {
                  generatePeriphConfigCode(targetPeriph, coreName);
                }


                for (CodeInput codeInput : ipSpecificCodeInput) {
                  if (codeInput.isIncludedFile()) {
                    String fileToBeInclude = codeInput.getOriginalOutputFile();
                    String[] regEx = null;

                    // Only the file name is kept. "/" is tried first, then a backslash, which
                    // needs "\\\\" because split takes a regex. For example, "Inc/foo.h" becomes
                    // "foo.h".
                    if (fileToBeInclude.contains("/"))
                      regEx = fileToBeInclude.split("/");
                    else if (fileToBeInclude.contains("\\"))
                      regEx = fileToBeInclude.split("\\\\");

                    if (regEx != null)
                      fileToBeInclude = regEx[regEx.length - 1];

                    // Duplicates are skipped, so each include appears once, in first-seen order.
                    if (!includesFiles.contains(fileToBeInclude))
                      includesFiles.add(fileToBeInclude);
                  }
                }
                generateSpecificCodeFile(targetPeriph, ipSpecificCodeInput, coreName);
              }

            }
          }
          // BSP bus IO and common driver inputs from all used middlewares are gathered first. Each
          // group is then merged and generated once.
          List<CodeInput> bspIoDriver = new ArrayList<CodeInput>();
          List<CodeInput> bspCommonDriver = new ArrayList<CodeInput>();

          Iterator<String> ipIt1 = ipList.iterator();
          while (ipIt1.hasNext()) {
            String targetPeriph = ipIt1.next();
            IP ip = mcu.getIP(targetPeriph);
            if (ip instanceof Middleware || ip instanceof ThirdPartySw) {

              Middleware sw = (Middleware) ip;
              bspIoDriver.addAll(sw.getCodeInputForBspIoDriver());
              bspCommonDriver.addAll(sw.getCodeInputForBspCommonDriver());
              if (sw.isExtiDriverUsed()) {
                addPppUsedModules("EXTI");
              }
            }

          }

          String boardName = MxSystem.getMxBoard().getBoardName();
          projectSettings.getWorkSpace();

          if (bspIoDriver != null && !bspIoDriver.isEmpty()) {
            String boardFolderName;
            if (MxSystem.getMxBoard().isCustomOrNucleoBoard()) {
              boardFolderName = "Core/";
            } else {
              boardFolderName = "Drivers/BSP/" + boardName;
            }
            List<CodeInput> merged = new ArrayList<CodeInput>();

            SWIPConfigManager swIpConfigManager = new SWIPConfigManager(coreName);
            merged.addAll(swIpConfigManager.mergeCodeInputList(bspIoDriver));
            for (CodeInput codeInput : merged) {
              swIpConfigManager.updateOutputDir(codeInput, "BSP_BUS_DRIVER", boardName, coreName);
            }

            for (CodeInput codeInput : merged) {
              if (codeInput.isIncludedFile()
                  && !includesFiles.contains(codeInput.getOriginalOutputFile()))
                includesFiles.add(codeInput.getOriginalOutputFile());
            }
            generateSpecificCode(merged, coreName);
          }
          if (bspCommonDriver != null && !bspCommonDriver.isEmpty()) {
            String boardFolderName;

            if (MxSystem.getMxBoard().isCustom()) {
              boardFolderName = "Core/";
            } else {
              boardFolderName = "Drivers/BSP/" + boardName;
            }

            List<CodeInput> merged = new ArrayList<CodeInput>();

            SWIPConfigManager swIpConfigManager = new SWIPConfigManager(coreName);
            merged.addAll(swIpConfigManager.mergeCodeInputList(bspCommonDriver));

            for (CodeInput codeInput : merged) {
              swIpConfigManager.updateOutputDir(codeInput, "BSP_COMMON_DRIVER", boardName, coreName);
            }

            for (CodeInput codeInput : merged) {
              if (codeInput.isIncludedFile()
                  && !includesFiles.contains(codeInput.getOriginalOutputFile()))
                includesFiles.add(codeInput.getOriginalOutputFile());
            }
            generateSpecificCode(merged, coreName);
          }

          // On a dual-core STM32H7 each core has its own NVIC instance. A core name ending in "M7"
          // uses NVIC1, and any other uses NVIC2. The instance name passed to
          // generatePeriphConfigCode must match the IP that was checked.
          IP nvic = MxSystem.getMxMcu().getIP("NVIC");
          if (isMCUDualCore() && MxSystem.getMxMcu().getFamily().equals("STM32H7")) {
            if (coreName.endsWith("M7"))
              nvic = MxSystem.getMxMcu().getIP("NVIC1");
            else
              nvic = MxSystem.getMxMcu().getIP("NVIC2");
          }

          String nvicinst = "NVIC";
          if (isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
            if (coreName.endsWith("M7"))
              nvicinst = "NVIC1";
            else
              nvicinst = "NVIC2";
          }
          // NVIC is skipped in the peripheral loop and generated here, after all peripheral and
          // BSP code.
          if (nvic != null && nvic.isUsed()) {
            generatePeriphConfigCode(nvicinst, coreName);
          }

          // call RTE function for specific third part codeGeneration
          Iterator<String> ipIt2 = ipList.iterator();
          while (ipIt2.hasNext()) {
            String targetPeriph = ipIt2.next();
            List<CodeInput> codeInputList = new ArrayList<CodeInput>();
            IP ip = mcu.getIP(targetPeriph);
            if (ip instanceof ThirdPartySw) {
              
              ThirdPartySw sw = (ThirdPartySw) ip;
              // Generate code from the RTE CodeInput
              if (sw.hasValidRteCodeInput()) {
                CodeInput rteCodeInput = sw.getRteCodeInput(coreName);
                if (rteCodeInput != null) {
                  log.info("Add RTE Code Input ");
                  codeInputList.add(rteCodeInput);
                }
              }
            }
            if (!codeInputList.isEmpty()) {
              generateSpecificCode(codeInputList, coreName);
            }
          }

        }

        if (halCompliantMode) {
          ipListRequireMsp = new ArrayList<String>();
          // In HAL-compliant mode, MSP code is produced for the used IPs minus third-party ones.
          ipListRequireMsp = removeThirdPartyIp(ipList);
  
          // Removing both to avoid double init of the IP, if same HAL mode is used
          if ((ipList.contains("USB_OTG_FS") && listOfIpsUsedByMW.contains("USB_OTG_HS"))
              || (ipList.contains("USB_OTG_HS") && listOfIpsUsedByMW.contains("USB_OTG_FS"))
              || (listOfIpsUsedByMW.contains("USB_OTG_HS")
                  && listOfIpsUsedByMW.contains("USB_OTG_FS"))) {
            IP ip = mcu.getIP("USB_OTG_FS");
            if (ip != null) {
              // This takes the first mode name and assumes the IP has at least one.
              fs_mode = (String) ip.getAllModesNameSet().get(0);
              fs_halMode = ip.getHalMode(fs_mode);
            }
            ip = mcu.getIP("USB_OTG_HS");
            if (ip != null) {
              hs_mode = (String) ip.getAllModesNameSet().get(0);
              hs_halMode = ip.getHalMode(hs_mode);
            }
            // Both USB OTG cores are left out of the MSP list in any of these cases: they share a
            // HAL mode, either mode is empty, or middleware uses both. mspForSingleUSB is then set
            // to "false", and this class never sets it back.
            if (hs_halMode.equals(fs_halMode) || hs_halMode.equals("") || fs_halMode.equals("")
                || (listOfIpsUsedByMW.contains("USB_OTG_HS")
                    && listOfIpsUsedByMW.contains("USB_OTG_FS"))) {
              ipListRequireMsp.remove("USB_OTG_FS");
              ipListRequireMsp.remove("USB_OTG_HS");
              mspForSingleUSB = "false";
            }
          }
          generateMSPCode(ipListRequireMsp, coreName);
        } else {
          // Outside HAL-compliant mode, generateMSPCode is still called, with an empty list.
          ipListRequireMsp = new ArrayList<String>();
          generateMSPCode(ipListRequireMsp, coreName);
        }



        // HAL configuration is skipped once an earlier step has set the status to ERROR.
        if (!getStatus().equals("ERROR")) {

          if (ipList.isEmpty()) {
          }
          if (isHALUsed()) {

            generateHALConfCode(pppUsedModules, coreName);
          }
        }
      }


      if (!getStatus().equals("ERROR")) {
        if (ipList.isEmpty()) {
        }
        // The warning is raised only when there are no used pins, no IPs and no RCC service.
        if (IPConfigManager.getUsedPins(coreName).isEmpty() && ipList.isEmpty()
            && mcu.getRCCService() == null) {
          setStatus("WARNING", "No Configuration is done! Only template project is generated.");
        }
        if (!halCompliantMode) {
          generateMainCode(ipList, "Standard", coreName, includesFiles);
          // Temporary files are removed only after main code generation, which may still read
          // them.
          cleanDirectory();
        } else {
          generateMainCode(ipList, "HALCompliant", coreName, includesFiles);
          cleanDirectory();
        }
      }
    }


    else {
      ipList = new ArrayList<String>();
      generateMainForStaticLib(ipList, "HALCompliant", coreName);
      cleanDirectory();
    }
  }



  /**
   * Every deletion here ends in FilesUtils.delete or deleteDir, and each is guarded by cleanEnv.
   * When cleanEnv is false, nothing is removed.
   */
  public static void cleanDirectory() throws IOException {
    String f_separator = File.separator;
    String userFolder = projectSettings.getWorkSpace().replace("/", f_separator) + f_separator;
    if (cleanEnv) {
      File srcDir = new File(projectSettings.getWorkSpace());
      File[] dirContents = srcDir.listFiles();
      // delete generated .tmp files
      for (File f : dirContents) {
        if (f.isFile()) {
          // At the workspace top level, only files ending in ".tmp" or "_tmp.c" are deleted.
          // Subdirectories are handed to cleanDir, which filters them by path.
          if (f.getName().endsWith(".tmp") || f.getName().endsWith("_tmp.c")) {
            FilesUtils.delete(f);
          }
        } else if (f.isDirectory()) {
          cleanDir(f);
        }
      }
      // delete empty TMP directory
      File tmpDir = new File(userFolder + projectSettings.getTmpFolder());
      // The shared TMP folder is removed only when empty. The per-core TMP folders below are
      // removed with their content.
      if (tmpDir.isDirectory() && tmpDir.exists())
        if (tmpDir.listFiles().length == 0) {
          deleteDir(tmpDir);
        }

      // Deletes TMP Folder from core specific folders
      List<String> coreList = MxSystem.getMxMcu().getCores();
      for (String core : coreList) {
        // For example, "ARM Cortex-M7" gives the folder "CM7".
        String dirByCore = "C" + core.replace("ARM Cortex-", "");
        tmpDir = new File(userFolder + f_separator + dirByCore + f_separator
            + projectSettings.getTmpFolder());
        if (tmpDir.isDirectory() && tmpDir.exists())
          deleteDir(tmpDir);
      }
    }
    Mcu mcu = MxSystem.getMxMcu();
    // A graphics stack folder is deleted only when none of the plain, _M4 or _M7 conditions for
    // that stack holds.
    if (!mcu.getParser().checkCondition("USE_STemWin_STACK")
        && !mcu.getParser().checkCondition("USE_STemWin_STACK_M4")
        && !mcu.getParser().checkCondition("USE_STemWin_STACK_M7")) {
      File emWinDir = new File(userFolder + "STemWin");
      if (emWinDir.exists() && emWinDir.isDirectory()) {
        deleteDir(emWinDir);
      }
    }
    if (!mcu.getParser().checkCondition("USE_Embedded_Wizard_STACK")
        && !mcu.getParser().checkCondition("USE_Embedded_Wizard_STACK_M4")
        && !mcu.getParser().checkCondition("USE_Embedded_Wizard_STACK_M7")) {
      File emWinDir = new File(userFolder + "ST-EmbeddedWizard");
      if (emWinDir.exists() && emWinDir.isDirectory()) {
        deleteDir(emWinDir);
      }
    }
    if (!mcu.getParser().checkCondition("USE_Touch_GFX_STACK")
        && !mcu.getParser().checkCondition("USE_Touch_GFX_STACK_M4")
        && !mcu.getParser().checkCondition("USE_Touch_GFX_STACK_M7")) {
      File emWinDir = new File(userFolder + "ST-TouchGFX");
      if (emWinDir.exists() && emWinDir.isDirectory()) {
        deleteDir(emWinDir);
      }
    }

  }

  /**
   * Temporary files are removed only under the listed workspace prefixes. A directory outside them
   * is not searched, so its temporary files stay.
   */
  private static void cleanDir(File dir) throws IOException {
    if (cleanEnv) {
      String f_separator = File.separator;
      String userFolder = projectSettings.getWorkSpace().replace("/", f_separator) + f_separator;

      if (dir.getAbsolutePath().startsWith(userFolder + "Src")
          || dir.getAbsolutePath().startsWith(userFolder + "Middlewares")
          || dir.getAbsolutePath().startsWith(userFolder + projectSettings.getTmpFolder())
          || dir.getAbsolutePath().startsWith(userFolder + "Core")
          || dir.getAbsolutePath().startsWith(userFolder + f_separator + "Src")
          || dir.getAbsolutePath().startsWith(userFolder + "STemWin")
          || dir.getAbsolutePath().startsWith(userFolder + "ST-EmbeddedWizard")
          || dir.getAbsolutePath().startsWith(userFolder + "STemwin" + f_separator + "Target")
          || dir.getAbsolutePath().startsWith(userFolder + "TouchGFX")) {
        File[] srcDir = dir.listFiles();
        for (File f : srcDir) {
          if (f.isFile()) {
            if (f.getName().endsWith(".tmp") || f.getName().endsWith("_tmp.c"))
              FilesUtils.delete(f);
          } else {
            cleanDir(f);
          }
        }
      }
      if (dir.listFiles().length == 0) {
      }
    }
  }


  /**
   * Removal is depth-first, because File.delete fails on a non-empty directory. Its boolean result
   * is ignored, so a failed removal goes unreported.
   */
  private static void deleteDir(File dir) throws IOException {
    if (cleanEnv) {
      String f_separator = File.separator;
      File[] srcDir = dir.listFiles();
      for (File f : srcDir) {
        if (f.isFile()) {
          FilesUtils.delete(f);
        } else {
          deleteDir(f);
        }
      }
      dir.delete();
    }
  }


}
