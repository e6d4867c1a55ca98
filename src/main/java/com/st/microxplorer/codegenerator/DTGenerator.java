/*
 * Generates device-tree output files for the current MCU project from configuration read out of
 * the codegen DB. generate loads device configs, turns the MCU's IPs into Device objects indexed
 * by name, context and runtime context, and fills the pin-control node list. It then walks the
 * ordered DTS list from getDtTopology: "bind" entries bind devices per firmware and context and
 * render an .ftl template through CodeEngine, "ddrConfigGen" writes a DDR include file, and
 * "copy"/"copyWithBackUp" duplicate a file written by an earlier entry, so an entry's source must
 * come before it. Board info, the features list and the pin-control list are instance state shared
 * with the helpers and with the binding objects that receive this instance.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.ContextKeyEnum;
import com.st.microxplorer.mcu.DdrService;
import com.st.microxplorer.mcu.Device;
import com.st.microxplorer.mcu.DeviceConfig;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Holds per-run state that generate sets before calling its helpers: board name and custom flag,
 * SoC family, DB features list and the system pin-control nodes.
 */
public class DTGenerator{

  private static final Logger log = Logger.getLogger(DTGenerator.class.getName());

  /**
   * Filled from the configs loader in generate; processPinCtrlBank calls isSupported on it, so it
   * must be set before processPinCtrl runs.
   */
  private DTDbFeaturesListDM dbFeaturesList = null; // Db features list (specific DT versions)
  private McuDataModel mcuDataModel = null;
  private String boardName          = null;  // board name
  /**
   * Defaults to true; copyBoardDts only copies a board file when this is false, so with no board
   * name set no board file is copied.
   */
  private boolean isCustomBoard     = true;  // True if custom board
  private String socFamilly         = null;  // SOC family name
  /**
   * Cleared and refilled at each generate call with one element per pin-control node, normal bank
   * first, then Z bank.
   */
  private List<DTInfoElmtDM> systemPinCtrlNodesList = new ArrayList<DTInfoElmtDM>(); // System Pin control nodes list

  /**
   * Each constant pairs a level string with a report message; generate returns the pair, and the
   * message text is what tells warning, error and fatal apart.
   */
  private enum statusEnum {
      WARNING ("WARNING","\nWarning: internal error - DTS generation partial"),
      ERROR   ("WARNING","\nError: internal error - DTS generation aborted"),
      FATAL   ("WARNING","\nFatal: internal error - Device-Tree generation aborted");

      private final String mxLevel;
      private final String mxMsg;

      statusEnum(String pMxLevel, String pMxMsg) {
          this.mxLevel = pMxLevel;
          this.mxMsg = pMxMsg;
      }
      public String mxLevel() { return this.mxLevel; }
      public String mxMsg()   { return this.mxMsg; }
  }

  /**
   * Sets no state; the fields stay at their defaults until generate runs.
   */
  DTGenerator() {
      log.trace("new DTGenerator");
  }

  /**
   * Null until generate has loaded the configs.
   */
  DTDbFeaturesListDM getDbFeaturesList(){
      return this.dbFeaturesList;
  }

  /**
   * Returns the live list, not a copy, so a caller sees it cleared and rebuilt by the next
   * generate call.
   */
  public List<DTInfoElmtDM> getSystemPinCtrlNodesList(){
      return this.systemPinCtrlNodesList;
  }

  /**
   * generate
   *
   * @param pMcuDataModel  MCU Data Model
   * @param dtGenDir       DT generation target folder
   * @param dtTemplatesDir DT folder containing templates files
   * @param codeGendbPath  path to codegen DB
   * @return status (level, message), null if no error or warning
   * @throws Exception
   */
  public String[] generate(McuDataModel pMcuDataModel,
                              String dtGenDir, String dtTemplatesDir,
                              String codeGendbPath)
      throws Exception {

      // MCU description comes from the global MxSystem, not from the data model passed in.
      Mcu mcu = MxSystem.getMxMcu();

      // Stays null unless a fatal config load returns early or some DTS sets a status; null means
      // success to the caller.
      String status[] = null; // returned status

      // alias to McuDataModel
      mcuDataModel = pMcuDataModel;

      // status used for reports generation
      statusEnum statusLevel = null;
      // Reused: first holds the config loader's result, later the message of the last DTS that
      // reported a status.
      String statusMsg = null;

      // configs definition loader
      ApiDbDTConfigs configsLoader = new ApiDbDTConfigs(mcu);

      log.info("\n\n>>> DTGen : IN\n");

      // get boardName if defined (else custom board by default)
      if (MxSystem.getMxBoard().getBoardName() != null && !MxSystem.getMxBoard().getBoardName().isEmpty()){
          // Board name and custom flag are only overwritten when the board has a non-empty name;
          // otherwise the custom default stands and no board file is copied.
          boardName = MxSystem.getMxBoard().getBoardName();
          isCustomBoard = MxSystem.getMxBoard().isCustom();
      }

      socFamilly = mcu.getFamily();
      // Base of the DDR config file name; for example "SOCX" becomes "socx-mx", and the DDR entry
      // then adds suffix and ".h".
      String socDtRPN = mcuDataModel.getSocDtRPN();

      // load configs
      log.trace("\n\nDevice configs loading in progress ...");
      // loadConfigs returns null on success; any message aborts the whole run with the FATAL pair
      // before any device or file is created.
      statusMsg = configsLoader.loadConfigs(codeGendbPath + "mcu/config/DTConfig/DTConfigs.xml");

      // FATAL ends generation at once, unlike the per-DTS ERROR and WARNING levels, which let the
      // remaining DTS entries run.
      if (statusMsg != null) {
          status = new String[] { statusEnum.FATAL.mxLevel(), statusEnum.FATAL.mxMsg() };
          return status;
      }

      // get dbFeaturesList from  configsLoader (fill by Configs loader)
      dbFeaturesList = configsLoader.getDbFeaturesList();

      // creates devices
      log.trace("\n\nCreating devices ...");
      // Keyed by device name; used to reject duplicate names and by getDtTopology to test whether
      // a "ddr" device exists.
      Map <String, Device>       devicesMap  = new HashMap<String, Device>();  // not mandatory ...
      List <Device>              devicesList = new ArrayList<Device>();
      // Each device is inserted under the context keys it provides itself; bind specs look up
      // their target and excluded contexts here.
      Map <String, List<Device>> devicesPerCtxtsMap = new HashMap<String, List<Device>>();         // all devices organized per contexts map
      List <Device>              enabledDevicesList = new ArrayList<Device>();
      Map <String, Device>       enabledDevicesMap  = new HashMap<String, Device>();  // not mandatory ...
      Map <String, List<Device>> enabledDevicesPerRuntimeCtxtMap = new HashMap<String, List<Device>>(); // organized per runtime contexts map
      List<String>               dtBootloadersEnabledDevicesNamesList = new ArrayList<String>(); // enabled bootloader devices' list
      // Starts as every IP of the MCU and is handed to each createDevice call together with
      // foundDMsList, which shrinks as IPs stop being needed.
      List<IP>    notFoundDMsList  = new ArrayList<IP>(); // initialized to the list of MX mappings IPs
      // List of all IPs not instantiable (not found all mappings matched IPs)
      notFoundDMsList.addAll(mcu.getListOfIP());
      // List of all matchers MX DMs
      List<String>   notUsedMatcherMxDMsList = configsLoader.getDeviceMatcherMxDMsList();
      // list of all used DMs (found for matchers)
      HashSet<IP>    foundDMsList   = new HashSet<IP>();

      // Loop on all device configs
      for (DeviceConfig deviceConfig : configsLoader.getDeviceConfigsList()){

          // get new devices list from a device config
          Collection<Device> newDevicesList = (deviceConfig.createDevice(notFoundDMsList, foundDMsList)).values();

          // update
          // remove present devices from notUsedMatcherDMs list
          String matcherMxDM = deviceConfig.getMatcherMxDM();
          // Drops this config's matcher so that only matchers of configs still to come count as
          // using a DM; List.remove drops only the first equal entry.
          notUsedMatcherMxDMsList.remove(matcherMxDM);

          // remove not used any more present DMs from notFoundDMsList
          List<IP> toremoveDMsList = new ArrayList<IP>();
          // For each DM found so far, a substring test asks whether any remaining matcher string
          // still names its instance; for example instance "X1" stays while a pending matcher
          // "X1|X2" exists and is dropped once that matcher's config has run.
          for (IP foundDM : foundDMsList) {
              boolean isStillUsed = false;
              for(String matcherDM : notUsedMatcherMxDMsList) {
                  if (matcherDM.contains(foundDM.getInstanceName())){
                      isStillUsed = true;
                      break;
                  }
              }
              if (isStillUsed == false){
                  toremoveDMsList.add(foundDM);
                  log.trace("no more used DM="+foundDM.getInstanceName());
              }
          }
          // Removal is deferred to a separate list because removing from foundDMsList while
          // iterating it would throw ConcurrentModificationException.
          notFoundDMsList.removeAll(toremoveDMsList);
          foundDMsList.removeAll(toremoveDMsList);

          for (Device newDevice : newDevicesList) {

              // createDevice may yield null entries; they are skipped.
              if (newDevice != null) {
                  String newDeviceName = newDevice.getName();
                  // The first device created with a given name wins; a later one with the same
                  // name is logged and goes into no list or map.
                  if (!devicesMap.containsKey(newDeviceName)) {
                      // add new created device to the devices list/map
                      devicesList.add(newDevice);
                      devicesMap.put(newDeviceName, newDevice);
                      // add new created device to the devices map per contexts
                      newDevice.insertInCtxtsMap(devicesPerCtxtsMap, null); // none runtime context name
                      // add new created device to the enabled devices list
                      if (newDevice.isEnable()) {
                          // Only enabled devices are indexed by runtime context group and handed
                          // to the templates as the enabled lists and maps.
                          enabledDevicesList.add(newDevice);
                          enabledDevicesMap.put(newDeviceName, newDevice);
                          // add new created device to the enabled devices map per runtime contexts
                          newDevice.insertInCtxtsMap(enabledDevicesPerRuntimeCtxtMap, ContextKeyEnum.GroupShortNameRT);
                      }
                      // Tested apart from isEnable, so a bootable device is listed as a bootloader
                      // device even when it is not enabled.
                      if (newDevice.isBootable()) {
                          dtBootloadersEnabledDevicesNamesList.add(newDevice.getName());
                      }
                  }
                  else {
                      log.error("Duplicated device: skipping device"
                              + " - deviceName="+newDeviceName
                              + " - rename device to keep it");
                      newDevice = null;
                  }
              }
          }
      }

      // Guarded so the long summary strings are only built when trace logging is on.
      if (log.isTraceEnabled()) {
          log.trace("\n\nCreated devices Sum-up:");
          for( Device device : devicesList){
              log.trace("Device="+device.getName()
                  +" - type="+device.getTypeName()
                  +"  - ctxtAssignments="+device.getCtxtAssignmentsList().toString()
                  +" - rtCtxtAssignmentNber="+device.getRtCtxtAssignmentNber()
                  +" - isEnable="+device.isEnable()
                  +" - isBootable="+device.isBootable()
                  +" - isNonSecure="+device.getIsNonSecure()
                  +" - isSecure="+device.getIsSecure());
          }

          log.trace("\n\nEnabled devices Sum-up:");
          for( Device device : enabledDevicesList){
              log.trace("Device="+device.getName()
                  +" - type="+device.getTypeName()
                  +"  - ctxtAssignments="+device.getCtxtAssignmentsList().toString()
                  +" - isEnable="+device.isEnable()
                  +" - isBootable="+device.isBootable()
                  +" - isNonSecure="+device.getIsNonSecure()
                  +" - isSecure="+device.getIsSecure());
          }
      }
      log.trace("Done");

      // DTS PinCtrl nodes
      this.systemPinCtrlNodesList.clear(); // Re-Init List
      // Must run after dbFeaturesList is set, since the pin-control pass queries it; the clear
      // just above stops nodes piling up across calls.
      this.processPinCtrl();

      // created binded devices Map
      Map <String, List<Device>> bindedEnabledDevicesPerRuntimeCtxtMap = new HashMap<String, List<Device>>(); // organized per runtime contexts map


      // load DTGen configs
      log.trace("\n\nDTGen configs loading in progress ...");
      // Reads the same XML a second time for the DTGen configs; a failure is FATAL, though devices
      // are built, no output file has been written yet.
      statusMsg = configsLoader.loadDTGenConfigs( codeGendbPath + "mcu/config/DTConfig/DTConfigs.xml" );
      if (statusMsg != null) {
          status = new String[] { statusEnum.FATAL.mxLevel(), statusEnum.FATAL.mxMsg() };
          return status;
      }
      ///////////////////// Generation //////////////////////////////////////////////
      // Loop on all DTSs
      List<List<Map<String,String>>> dtsDefList = new ArrayList<List<Map<String,String>>>(); // list of lists of DTSs defs ("dts" + list of "binds")
      // The order of this list is the processing order, which copy entries rely on to find their
      // source already written.
      this.getDtTopology(dtsDefList, devicesMap); // get DTS topology

      // init
      String ddrConfigCommonFileName = socDtRPN.toLowerCase() + "-mx";
      // Set by the ddrConfigGen entry or by a copy of it; "kernel" is processed first, so it sees
      // null here, while the u-boot and tf-a entries see the DDR name when a ddr device exists.
      String ddrConfigFileName = null;

      // DTSs loop
      for (List<Map<String,String>> dtsDef : dtsDefList) {

          // DTS status used for reports generation
          statusEnum dtsStatusLevel = null;
          // Per-DTS status; each assignment below replaces the previous one, so the last problem
          // met in this DTS is the one reported.
          String dtsStatusMsg = null;

          // Element 0 is the DTS description; any further maps are bind specs with fwName,
          // contextName and optional bindControls.
          Map<String,String> dtsDesc = dtsDef.get(0);
          String dtsName         = dtsDesc.get("dtsName");
          String dtsGenType      = dtsDesc.get("dtsGenType");
          String template        = dtsDesc.get("template");
          String folderName      = dtsDesc.get("folderName");
          String fileNameSuffix  = dtsDesc.get("fileNameSuffix");
          String fileNameExt     = dtsDesc.get("fileNameExt");

          // creates output DTS folder
          String destFolder = null;
          // Both name and generation type must be non-empty; the folder is a plain concatenation,
          // so dtGenDir must end with a separator, e.g. "/out/" plus "kernel" gives "/out/kernel".
          if (dtsName.isEmpty() == false && dtsGenType.isEmpty() == false ) {
              destFolder = dtGenDir + folderName;

              try {
                  File destIoFolder = new File(destFolder);
                  // mkdirs also creates missing parents; failure or an exception marks this DTS
                  // ERROR so it is skipped while the other entries still run.
                  if (destIoFolder.exists() == false) {
                      if (destIoFolder.mkdirs()) {
                          log.info("DTGen: out directory created: destFolder="+destFolder);
                      }
                      else {
                          log.error("out directory not created - mkdir failed - destFolder="+destFolder);
                          dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName="+dtsName;
                      }
                  }
              }
              catch (Exception e) {
                  log.error("out directory not created - exception - destFolder="+destFolder);
                  dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName="+dtsName;
              }
          }
          else {
              log.error("wrong dts description - dtsName="+dtsName + " - dtsGenType="+ dtsGenType);
              dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName="+dtsName;
          }
          // An ERROR from folder creation skips all generation for this DTS; the status is still
          // recorded at the end of the loop.
          if (dtsStatusLevel == statusEnum.ERROR) {
              // skip DTS generation
          }
          else if ("copy".equals(dtsGenType) || "copyWithBackUp".equals(dtsGenType)) {

              // original file
              String oriFolder = "";
              String oriFileName = "";
              // Looks up the entry whose dtsName equals this entry's "template"; e.g.
              // "u-boot_kernel" has template "kernel", so it copies the kernel DTS under the same
              // file name into the u-boot folder.
              for (List<Map<String,String>> dtsDefOri : dtsDefList) {
                  Map<String,String> dtsDescOri = dtsDefOri.get(0);
                  if (template.equals(dtsDescOri.get("dtsName")) == false ) continue;
                  oriFolder = dtGenDir + dtsDescOri.get("folderName");
                  // A DDR source is named with the common DDR base instead of the project name,
                  // and the name is also recorded for the later templates.
                  if ("ddrConfigGen".equals(dtsDescOri.get("dtsGenType"))) {
                      // build DDR config file
                      oriFileName = ddrConfigCommonFileName + dtsDescOri.get("fileNameSuffix") + "." + dtsDescOri.get("fileNameExt");
                      // init ddr config file name
                      ddrConfigFileName = oriFileName;
                  }
                  else {
                      oriFileName = createOutputFileName(mcuDataModel.getProjectName(),
                                                      dtsDescOri.get("fileNameSuffix"),
                                                      dtsDescOri.get("fileNameExt"));
                  }
                  break;
              }

              // If no entry matched, folder and name stay empty, the source path is just "/", the
              // copy fails and the DTS is marked ERROR.
              String oriFile  = oriFolder + "/"  + oriFileName;
              String destFile = destFolder + "/" + oriFileName;
              try {
                  File destIoFile = new File(destFile);
                  // backUp potentially existing destination file
                  if ("copyWithBackUp".equals(dtsGenType) && destIoFile.exists()) {
                      File destIoFileRenamed = new File(destFile+".bak");
                      // backUp and remove potentially existing backUp file
                      if (destIoFileRenamed.exists()) destIoFileRenamed.delete();
                      if(destIoFile.renameTo(destIoFileRenamed)) {
                          log.info("DTGen: DTS backup succeed: destFile="+destFile+".bak");
                      }
                      else{
                          // A failed backup marks ERROR, yet the copy below still runs and
                          // overwrites the destination.
                          log.error("DTS backup failed - File System error :"+destFile+".bak");
                          dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName="+dtsName;
                      }
                  }
                  // perform the copy
                  try (BufferedReader fbin = new BufferedReader(new FileReader(oriFile));
                       BufferedWriter fbout = new BufferedWriter(new FileWriter(destFile))) {
                  String line;
                  while ((line = fbin.readLine()) != null) {
                      fbout.write(line);
                      fbout.newLine();
                  }
                  fbin.close();
                  fbout.close();
                  }
                  log.info("DTGen: DTS copy done: oriFile="+oriFile+" - destFile="+destFile);
              }
              catch (Exception e) {
                  // Any exception during the copy, such as a missing source file, marks this DTS
                  // ERROR.
                  log.error("DTGen: DTS copy failed - File System error: oriFile="+oriFile+" - destFile="+destFile);
                  dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName="+dtsName;
              }
          }
          else if ("ddrConfigGen".equals(dtsGenType)) {
              // writeDdrIncludeFileToDt returns zero on success; the file name is set before the
              // call, so later templates still get the name even when writing fails.
              DdrService ddrSrvc = new DdrService();
              ddrConfigFileName = ddrConfigCommonFileName + dtsDesc.get("fileNameSuffix") + "." + fileNameExt;
              if (ddrSrvc.writeDdrIncludeFileToDt(destFolder + "/", ddrConfigFileName)!=0) {
                  log.warn("DTS generation failed - DDR config file not generated: "
                      + "status="+ddrSrvc.getDdrServiceError()
                      + " - outputFolder/ddrConfigFileName="+destFolder + "/" + ddrConfigFileName
                  );
                  // Uses the ERROR level but a custom message saying DTS generation is partial.
                  dtsStatusLevel = statusEnum.ERROR;
                  dtsStatusMsg = "\nWarning: DDR not configured - DTS generation partial - dtsName="+dtsName;
              }
              else {
                  log.info("DDR config file generated: outputFolder/ddrConfigFileName="+ destFolder + "/" + ddrConfigFileName);
              }
          }
          else if ("bind".equals(dtsGenType)) {
              // init binding related variables
              List<String> dtsDevicesWithPinCtrlList = new ArrayList<String>(); // names of binded enabled devices with pin control
              // Firmware names of the bind specs that have one, in spec order, handed to the
              // template as dts_fwsList.
              List<String> dtsFwsList = new ArrayList<String>(); // used FWs list
              List<DTBindedDtsElmtDM> dtsBindedElmtsList = new ArrayList<DTBindedDtsElmtDM>(); // list of binded elmts for this DTS
              // LinkedHashMap keeps contexts in the order they were first bound, which is the
              // order the template iterates them.
              Map<String, List<DTBindedDtsElmtDM>> dtsBindedElmtsPerCtxtMap = new LinkedHashMap<String, List<DTBindedDtsElmtDM>>(); // binded elmts of this DTS per contexts

              // Process bindings of a DTS
              if (dtsDef.size() > 1 ) {
                  // loop on FW that will be involved on this Dts
                  for (Map<String,String> bindingSpec : dtsDef.subList(1, dtsDef.size())) {

                      // FW info description
                      String fwName     = bindingSpec.get("fwName");

                      // A spec without a firmware name binds nothing and marks the DTS ERROR;
                      // later specs are still processed.
                      if (fwName != null && !fwName.isEmpty()) {

                          // add used FW name to FW list
                          dtsFwsList.add(fwName);

                          // find all HWs of Context to bind
                          String contextName  = bindingSpec.get("contextName");
                          List<Device> ctxtDevicesList = null;
                          String targetedCtxt = null;
                          String notallowedCtxt = null;
                          String runtimeContextName = "";

                          // contextName is either "A" or "A&!B"; for "A&!B" the split gives
                          // ["A","B"], the target becomes A, B is excluded, and runtimeContextName
                          // takes B.
                          if (!contextName.isEmpty()) {
                              String ctxtsListStr[] = contextName.split("&!");
                              if (ctxtsListStr.length ==1 ) {
                                  // A single context is at once target, runtime context and the
                                  // key under which bound elements are grouped.
                                  ctxtDevicesList = devicesPerCtxtsMap.get(contextName);
                                  runtimeContextName = contextName;
                                  targetedCtxt = contextName;
                              }
                              else if (ctxtsListStr.length ==2 ) {
                                  // "<targeted context>&!<not allowed context>"
                                  contextName = ctxtsListStr[0];
                                  // Bound devices of this spec are therefore filed under the
                                  // second part's name in bindedEnabledDevicesPerRuntimeCtxtMap,
                                  // while elements are grouped under the first part.
                                  runtimeContextName = ctxtsListStr[1];
                                  targetedCtxt = contextName;
                                  notallowedCtxt = runtimeContextName;
                                  ctxtDevicesList = devicesPerCtxtsMap.get(contextName);
                                  // check for remaining devices notallowed context
                                  if ( ctxtDevicesList != null && devicesPerCtxtsMap.get(ctxtsListStr[1]) != null) {
                                      List<Device> ctxtToRemoveDevicesList = devicesPerCtxtsMap.get(ctxtsListStr[1]);
                                      // remove not allowed context devices contextName list
                                      ctxtDevicesList.removeAll(ctxtToRemoveDevicesList);
                                  }
                              }
                              else if (ctxtsListStr.length > 2 ) {
                                  // With more than two parts the targeted and excluded contexts
                                  // stay null, so the spec is still processed without context
                                  // filtering.
                                  log.error("wrong context name format - contextName="+contextName);
                                  dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg();
                              }
                          }
                          log.trace("\n\nFW bind process - DTS="+dtsName+" - FW="+fwName+" - Context="+contextName+" - runtimeContext="+runtimeContextName+"\n---");

                          // list of Devices to provide to each DTGenConfig
                          List<Device> devicesToAnalyzeList = new ArrayList<Device>();
                          // Each spec starts from every created device; DTGen configs then claim
                          // devices in list order.
                          devicesToAnalyzeList.addAll(devicesList);
                          // search for eligible Hws to bind from each DTGen Config of the FW
                          for (DTGenConfig dtGenCfg : configsLoader.getDtGenConfigsList()) {
                              // search for HW elements to bind based of the current DTGen Config Definition
                              log.trace("New DTGenConfig: searching for HW ...");
                              List<Device> eligibleDevicesList = new ArrayList<Device>();
                              // Passes this generator so the config can reach its state; targeted
                              // and excluded contexts narrow the search and eligibleDevicesList is
                              // filled as an output.
                              List<DTBindInfoDM> bindInfosList = dtGenCfg.getHWsToBind( this,  // instance of the caller
                                                                                    fwName,
                                                                                    targetedCtxt,           // targeted context (null if no filtering on targeted context)
                                                                                    notallowedCtxt,         // not allowed context (null if no filtering on not allowed context)
                                                                                    devicesToAnalyzeList, // Devices List to process
                                                                                    eligibleDevicesList); // output list of eligible Devices

                              // remove from device list eligible devices for the current DTGen Config
                              if (!eligibleDevicesList.isEmpty()) {
                                  // Devices claimed by one DTGen config are hidden from the
                                  // following configs of the same spec, so the first matching
                                  // config wins a device.
                                  devicesToAnalyzeList.removeAll(eligibleDevicesList);
                              }
                              // process each Hw to bind
                              for (DTBindInfoDM bindInfo : bindInfosList) {

                                  // set this DT generator instance in bindInfo
                                  bindInfo.setDTGenerator(this);

                                   // init control list for current bindInfo
                                  List<String> bindControlsList = new ArrayList<String>();
                                  // Space-separated controls; e.g. "noPinctrlInElmt
                                  // noStatusInElmt" gives two entries, and Arrays.asList yields a
                                  // fixed-size list.
                                  String str = bindingSpec.get("bindControls");
                                  if (str != null) {
                                      String[] strTab = str.split("\\s");
                                      bindControlsList = Arrays.asList(strTab);
                                      bindInfo.setBindControlsList(bindControlsList);
                                  }

                                  String bindedHwName = bindInfo.getBindedHwName();
                                  // get binding config
                                  DTBindingConfig bindingCfg = bindInfo.getBindingConfig();
                                  // Without a binding config the HW is only logged; the DTS status
                                  // is not changed.
                                  if (bindingCfg != null) {
                                      String bindingFileName = bindingCfg.getName();
                                      // load binding
                                      log.trace("\nBinding loading in progress for bindedHwName="+bindedHwName+" - bindingFileName="+bindingFileName+" ...");
                                      // The binding file is looked up by the config's name under
                                      // the DTConfig folder of the codegen DB, once per bind info.
                                      DTBindingElmt dtBinding = configsLoader.getBinding(codeGendbPath + "mcu/config/DTConfig/",
                                                                                            bindingFileName);
                                      log.trace("Done");

                                      if (dtBinding != null) {
                                          // performs the Binding, get elmts list and merge in the topology elmts list
                                          Device device = bindInfo.getDevice(); // get involved device
                                          log.trace("\nBind in progress - bindedHwName="+bindedHwName+" ...");
                                          // Produces the DTS elements for this device; they go
                                          // into both the flat list and the per-context map.
                                          List<DTBindedDtsElmtDM> elmtsList = dtBinding.bind(device, bindInfo);
                                          log.trace("Done\n");

                                          // add binded elmt to DTS binded elmts List
                                          dtsBindedElmtsList.addAll(elmtsList);

                                          // insert binded elmt in the DTS binded elmts Map per context
                                          List<DTBindedDtsElmtDM> elmtsListPerCtxt = dtsBindedElmtsPerCtxtMap.get(contextName);
                                          // The first list for a context is stored as is and later
                                          // lists are appended into it, so that returned list
                                          // grows; the key is the target part of contextName, or
                                          // "" when none was given.
                                          if (elmtsListPerCtxt != null ) {
                                              elmtsListPerCtxt.addAll(elmtsList);
                                          }
                                          else {
                                              elmtsListPerCtxt = elmtsList;
                                          }
                                          dtsBindedElmtsPerCtxtMap.put(contextName, elmtsListPerCtxt);

                                          // manage binded enabled devices according for the runtime context
                                          if (device !=null && device.isEnable()) {
                                              // manage bindedEnabledDevicesPerRuntimeCtxtMap
                                              List<Device> bindedEnabledDevicesPerRuntimeCtxt = bindedEnabledDevicesPerRuntimeCtxtMap.get(runtimeContextName);
                                              // Lists are created on demand per runtime context; a
                                              // device bound by several specs or configs is added
                                              // once per binding.
                                              if (bindedEnabledDevicesPerRuntimeCtxt == null) {
                                                  bindedEnabledDevicesPerRuntimeCtxt = new ArrayList<Device>();
                                              }
                                              // add device to the devices list map per context name
                                              bindedEnabledDevicesPerRuntimeCtxt.add(device);
                                              // Names of enabled bound devices flagged as having
                                              // pin control are also collected for the template.
                                              bindedEnabledDevicesPerRuntimeCtxtMap.put(runtimeContextName, bindedEnabledDevicesPerRuntimeCtxt);
                                              // manage DTS with pinctrl
                                              if (bindInfo.getIsDeviceWithPinCtrl()) dtsDevicesWithPinCtrlList.add(device.getName());
                                          }
                                      }
                                      else {
                                          // A missing binding file lowers the DTS to WARNING, so
                                          // it is still generated without this element.
                                          log.error("Can not bind elmt - Binding not found - bindedHwName="+bindedHwName);
                                          dtsStatusLevel = statusEnum.WARNING; dtsStatusMsg = statusEnum.WARNING.mxMsg();
                                      }

                                  }
                                  else {
                                      log.error("Missing binding config - bindedHwName="+bindedHwName);
                                  }
                              }  // End of bindInfos loop
                          }  // End of DTGenConfig loop
                      }
                      else {
                          log.error("Missing FW name - dtsName="+dtsName);
                          // Missing firmware name marks ERROR, which stops creation of this DTS
                          // below unless a later assignment replaces it.
                          dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg();
                      }
                  }  // End of FW
                  // Dumps bound elements per context only when trace logging is on.
                  if (log.isTraceEnabled()) {
                      log.trace("\n\nBinded elmts for this DTS\n----------");
                      for (Map.Entry<String, List<DTBindedDtsElmtDM>> dtsElmtEntry : dtsBindedElmtsPerCtxtMap.entrySet()) {
                          log.trace("\n\n     for context="+dtsElmtEntry.getKey()+" :");
                          for (DTBindedDtsElmtDM dtsElmt : dtsElmtEntry.getValue()) {
                              log.trace("---- DTBindedDtsElmtDM - bindedHwName="+dtsElmt.getBindedHwName()
                                      + " - name = " + dtsElmt.getName()
                                      + " -- type="+dtsElmt.getTypeName());
                              dtsElmt.trace(1);
                          }
                      }
                      log.trace("Done");
                   }
              }
              else {
                  // A bind entry with only its description has nothing to bind and is marked
                  // ERROR.
                  log.error("missing bind specifications - dtsName="+dtsName);
                  dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg();
              }

              // DTS Creation
              if (dtsStatusLevel != statusEnum.ERROR) {

                  // commun vars for copy and FTL generation
                  String outputFile = dtGenDir + folderName  + "/" + createOutputFileName(mcuDataModel.getProjectName(),
                                                                                          fileNameSuffix,
                                                                                          fileNameExt);

                  // copy board dts as start of generation
                  String boardDtsStatus = copyBoardDts(dtTemplatesDir, fileNameSuffix, fileNameExt, folderName, outputFile, dtsName);
                  // copyBoardDts writes the output file only when it does not exist yet; any
                  // non-null result, even an error message, lowers this DTS to WARNING and
                  // generation goes on.
                  if (boardDtsStatus != null) {
                    dtsStatusLevel = statusEnum.WARNING; dtsStatusMsg = statusEnum.WARNING.mxMsg();
                  }

                  // data models
                  Map<String,Object> dataModels = new HashMap<String, Object>();
                  List<Variable> vars = new ArrayList<Variable>();

                  // The MCU data model is exposed to the template as a one-element list under
                  // "configs".
                  dataModels.put("configs", Arrays.asList(mcuDataModel));
                  // Templates join paths with "/" regardless of the host platform.
                  vars.add(new Variable("mx_osPathDelimiter", "/"));

                  // mxDtDM
                  DTDataModelsDM dtDM = new DTDataModelsDM();
                  // features
                  dtDM.setDt_featuresList(dbFeaturesList);
                  // enabled devices per context
                  dtDM.setDt_enabledDevicesList(enabledDevicesList);
                  // Enabled devices are the same for every DTS; only the dts_ values below differ
                  // per entry.
                  dtDM.setDt_enabledDevicesMap(enabledDevicesMap);
                  dtDM.setDt_enabledDevicesPerRuntimeCtxtMap(enabledDevicesPerRuntimeCtxtMap);
                  // binded enabled devices per context
                  dtDM.setDt_bindedEnabledDevicesPerRuntimeCtxtMap(bindedEnabledDevicesPerRuntimeCtxtMap);
                  // enabled bootloader devices list
                  dtDM.setDt_bootloadersEnabledDevicesNamesList(dtBootloadersEnabledDevicesNamesList);
                  // DTS related DMs
                  dtDM.setDts_template(template);
                  dtDM.setDts_name(dtsName);
                  dtDM.setDts_fileNameSuffix(dtsDesc.get("fileNameSuffix"));
                  // Null for the kernel DTS, set for later ones once a DDR entry has run.
                  dtDM.setDts_ddrConfigFileName(ddrConfigFileName);
                  dtDM.setDts_fwsList(dtsFwsList);
                  dtDM.setDts_devicesWithPinCtrlList(dtsDevicesWithPinCtrlList);
                  // binded elts per DTS
                  dtDM.setDts_bindedElmtsList(dtsBindedElmtsList);
                  dtDM.setDts_bindedElmtsPerCtxtMap(dtsBindedElmtsPerCtxtMap);
                  dataModels.put("mxDtDM", dtDM);

                  // The number-to-hex helper is registered under its simple class name
                  // "FTLUtilDecNberToHexaString".
                  dataModels.put(FTLUtilDecNberToHexaString.class.getSimpleName(), new FTLUtilDecNberToHexaString());

                  // template to use
                  String Template_path = dtTemplatesDir + "/" + "tpl_dts-v1_Generator_v1-0_dts.ftl";

                  // code generation
                  CodeEngine codeEngine = new CodeEngine(dataModels, Template_path, outputFile, vars);
                  // Every bind DTS renders the same generator template, which gets the per-DTS
                  // template name through dts_template; an exception from genCode leaves generate.
                  codeEngine.genCode();
              }

          }
          else {
              // Unknown dtsGenType values mark the DTS ERROR.
              dtsStatusLevel = statusEnum.ERROR; dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName="+dtsName;
          }

          // DTS status
          if (dtsStatusLevel != null) {
              // The last DTS that reported a status decides the returned pair; e.g. kernel WARNING
              // then tf-a ERROR returns tf-a's, while a later clean DTS keeps the earlier one.
              statusLevel = dtsStatusLevel; statusMsg = dtsStatusMsg;
          }


      } // for(dtsDef

      log.info("\n\n>>> DTGen : OUT\n");

      // With no DTS status the method returns null, meaning success.
      if (statusLevel != null) {
          // dtgen: Error or Warning
          status = new String[] { statusLevel.mxLevel(), statusMsg };
      }
      return status;
  }


  /**
   * Appends a fixed ordered list to pDtsDefList: kernel, uboot_ddr if a "ddr" device exists,
   * u-boot, u-boot_kernel as a copy of kernel, tf-a_ddr if also a BootLoader context exists, then
   * tf-a; each copy comes after its source.
   */
  void getDtTopology(List<List<Map<String,String>>> pDtsDefList, Map <String, Device> devicesMap) {

      // Used only to test for the "BootLoader" context when choosing optional entries.
      Mcu mcu = MxSystem.getMxMcu();

      // fill kernel DTS def
      List<Map<String,String>> dts_kernel = new ArrayList<Map<String,String>>();
        // DTS description
        Map<String,String> dtsDesc_kernel = new HashMap<String,String>();
        dtsDesc_kernel.put("dtsName",         "kernel");
        dtsDesc_kernel.put("dtsGenType",      "bind");
        // For bind entries the template name is passed to the data model; for copy entries this
        // key names the source entry's dtsName.
        dtsDesc_kernel.put("template",        "tpl_dts-v1_kernel_v1-0_dts.ftl");
        dtsDesc_kernel.put("folderName",      "kernel");
        // Empty suffix and "dts" give "<socrpn>-<project>-mx.dts", e.g. SoC "SOCA" and project
        // "Demo" give "soca-demo-mx.dts".
        dtsDesc_kernel.put("fileNameSuffix",  "");
        dtsDesc_kernel.put("fileNameExt",     "dts");
        dts_kernel.add(dtsDesc_kernel);
        // Bindings
        Map<String,String> bindSpec_kernel = new HashMap<String,String>();
        // The kernel DTS has two bindings, A7NS with LINUX and M4 with CUBE, both written into the
        // same file.
        bindSpec_kernel.put("contextName",  ContextKeyEnum.NameA7NS.key());
        bindSpec_kernel.put("fwName",       ContextKeyEnum.GenTypeLINUX.key());
        dts_kernel.add(bindSpec_kernel);
        // Binding for Co-processor
        Map<String,String> bindSpec_copro = new HashMap<String,String>();
        bindSpec_copro.put("contextName",  ContextKeyEnum.NameM4.key());
        bindSpec_copro.put("fwName",       ContextKeyEnum.GenTypeCUBE.key());
        dts_kernel.add(bindSpec_copro);
      // fill DefList with described DTS
      pDtsDefList.add(dts_kernel);


      // fill ddrConfig DTS def
      if (devicesMap.containsKey("ddr")) {
        // fill UBOOT DTS def
        List<Map<String,String>> dts_uboot_ddr = new ArrayList<Map<String,String>>();
            // DTS description (ddrConfig file generation)
            Map<String,String> dtsDesc_uboot_ddr = new HashMap<String,String>();
            // Only added when generate created a device named "ddr".
            dtsDesc_uboot_ddr.put("dtsName",         "uboot_ddr");
            dtsDesc_uboot_ddr.put("dtsGenType",      "ddrConfigGen");
            // Empty, since ddrConfigGen does not use a template.
            dtsDesc_uboot_ddr.put("template",        "");
            dtsDesc_uboot_ddr.put("folderName",      "u-boot");
            dtsDesc_uboot_ddr.put("fileNameSuffix",  "");
            // Extension "h" with empty suffix gives "<socdtrpn>-mx.h", e.g. "socx-mx.h".
            dtsDesc_uboot_ddr.put("fileNameExt",     "h");
            dts_uboot_ddr.add(dtsDesc_uboot_ddr);
        pDtsDefList.add(dts_uboot_ddr);
      }

      // fill UBOOT DTS def
      List<Map<String,String>> dts_uboot_boot = new ArrayList<Map<String,String>>();
          // DTS description
          Map<String,String> dtsDesc_uboot_boot = new HashMap<String,String>();
          dtsDesc_uboot_boot.put("dtsName",         "u-boot");
          dtsDesc_uboot_boot.put("dtsGenType",      "bind");
          dtsDesc_uboot_boot.put("template",        "tpl_dts-v1_u-boot_v1-0_dts.ftl");
          dtsDesc_uboot_boot.put("folderName",      "u-boot");
          // Suffix "-u-boot" and "dtsi" give e.g. "soca-demo-mx-u-boot.dtsi".
          dtsDesc_uboot_boot.put("fileNameSuffix",  "-u-boot");
          dtsDesc_uboot_boot.put("fileNameExt",     "dtsi");
          dts_uboot_boot.add(dtsDesc_uboot_boot);
          // Binding
          Map<String,String> bindSpec_uboot = new HashMap<String,String>();
          bindSpec_uboot.put("contextName",  ContextKeyEnum.NameBootLoader.key());
          bindSpec_uboot.put("fwName",       ContextKeyEnum.GenTypeUBOOT.key());
          // These two controls are set on every bind info of this spec.
          bindSpec_uboot.put("bindControls", "noPinctrlInElmt noStatusInElmt");
          dts_uboot_boot.add(bindSpec_uboot);
      // fill DefList with described DTS
      pDtsDefList.add(dts_uboot_boot);

      // fill UBOOT kernel DTS def
      List<Map<String,String>> dts_uboot_kernel = new ArrayList<Map<String,String>>();
          // DTS description (copy from genDTS kernel, no template use)
          Map<String,String> dtsDesc_uboot_kernel = new HashMap<String,String>();
          dtsDesc_uboot_kernel.put("dtsName",         "u-boot_kernel");
          dtsDesc_uboot_kernel.put("dtsGenType",      "copyWithBackUp");  // if dtsGenType == "copyWithBackUp", destination kernel file backup is done
          // Must match the kernel entry's dtsName, which is placed earlier in the list.
          dtsDesc_uboot_kernel.put("template",        "kernel");
          dtsDesc_uboot_kernel.put("folderName",      "u-boot");
          dtsDesc_uboot_kernel.put("fileNameSuffix",  "");
          // Empty, since the copied file keeps the source entry's file name.
          dtsDesc_uboot_kernel.put("fileNameExt",     "");
          dts_uboot_kernel.add(dtsDesc_uboot_kernel);
      // fill DefList with described DTS
      pDtsDefList.add(dts_uboot_kernel);

      // Options: tf-a ddr config if context BootLoader and ddr
      if( mcu.getContext("BootLoader") != null && devicesMap.containsKey("ddr")) {
          // fill ddrConfig_tfa DTS def
          List<Map<String,String>> dts_tfa_ddr = new ArrayList<Map<String,String>>();
              // DTS description (copy from ddrConfig_uboot, no template use)
              Map<String,String> dtsDesc_tfa_ddr = new HashMap<String,String>();
              dtsDesc_tfa_ddr.put("dtsName",         "tf-a_ddr");
              dtsDesc_tfa_ddr.put("dtsGenType",      "copy");
              // Copies the DDR header written by uboot_ddr into the tf-a folder under the same
              // name.
              dtsDesc_tfa_ddr.put("template",        "uboot_ddr");
              dtsDesc_tfa_ddr.put("folderName",      "tf-a");
              dtsDesc_tfa_ddr.put("fileNameSuffix",  "");
              dtsDesc_tfa_ddr.put("fileNameExt",     "");
              dts_tfa_ddr.add(dtsDesc_tfa_ddr);
          // fill DefList with described DTS
          pDtsDefList.add(dts_tfa_ddr);
      }

      // fill TFA DTS def
          List<Map<String,String>> dts_tfa = new ArrayList<Map<String,String>>();
              // DTS description
              Map<String,String> dtsDesc_tfa = new HashMap<String,String>();
              dtsDesc_tfa.put("dtsName",         "tf-a");
              dtsDesc_tfa.put("dtsGenType",      "bind");
              dtsDesc_tfa.put("template",        "tpl_dts-v1_tf-a_v1-0_dts.ftl");
              dtsDesc_tfa.put("folderName",      "tf-a");
              dtsDesc_tfa.put("fileNameSuffix",  "");
              dtsDesc_tfa.put("fileNameExt",     "dts");
              dts_tfa.add(dtsDesc_tfa);
              // optional Binding
              if( mcu.getContext("BootLoader") != null ) {
                  Map<String,String> bindSpec_tfabl2 = new HashMap<String,String>();
                  // Targets the BootLoader context minus devices also in A7S, in the "A&!B" form
                  // parsed by generate.
                  bindSpec_tfabl2.put("contextName",  ContextKeyEnum.NameBootLoader.key() + "&!" + ContextKeyEnum.NameA7S.key());
                  bindSpec_tfabl2.put("fwName",       ContextKeyEnum.GenTypeTFA.key());
                  dts_tfa.add(bindSpec_tfabl2);
              }
              // mandatory Binding
              Map<String,String> bindSpec_spmin = new HashMap<String,String>();
              // Always added, so tf-a has at least one binding even without a BootLoader context.
              bindSpec_spmin.put("contextName",  ContextKeyEnum.NameA7S.key());
              bindSpec_spmin.put("fwName",       ContextKeyEnum.GenTypeSP_MIN.key());
              dts_tfa.add(bindSpec_spmin);
          // fill DefList with described DTS
          pDtsDefList.add(dts_tfa);

  } // getDtTopology


  private String createOutputFileName(String pProjectName, String pFileNameSuffix, String pFileNameExt) {
    // Lowercases SoC part name and project; e.g. "SOCA", "Demo", "-u-boot", "dtsi" give
    // "soca-demo-mx-u-boot.dtsi", and an empty extension leaves a trailing dot.
    return mcuDataModel.getSocRPN().toLowerCase() + "-" + pProjectName.toLowerCase() + "-mx" + pFileNameSuffix+ "." + pFileNameExt;
  }


  /**
   * copyBoardDts, copy, if available, a dts template defined with the selected board
   * and apply it MX patch if available
   *
   * @param pDtTemplatesDir
   * @param pFileNameSuffix
   * @param pFileNameExt
   * @param pDtsFolderName
   * @param pDestFile
   * @param pDtsName
   * @return String, null if no error else the error or warning message
   */
  private String copyBoardDts(String pDtTemplatesDir, String pFileNameSuffix, String pFileNameExt, String pDtsFolderName, String pDestFile, String pDtsName) {

    // Only a named non-custom board gets a board file; otherwise this returns null and the
    // template output stands alone.
    if (boardName != null && isCustomBoard==false ) {
        if (boardName.isEmpty() == false) {
            // The board file is named like the output with the board name in place of the project,
            // e.g. board "Brd1" gives "soca-brd1-mx.dts" under dtsBoards/<family>/BRD1/<folder>/.
            String oriFileName = createOutputFileName(boardName, pFileNameSuffix, pFileNameExt);
            String oriFile =  pDtTemplatesDir+"/"+"dtsBoards"+"/"+socFamilly + "/"+boardName.toUpperCase() + "/"+ pDtsFolderName +"/"+ oriFileName;
            // Patch name joins the lower-cased board name and DTS name, e.g.
            // "brd1_kernel_mx.patch".
            String patchFile = pDtTemplatesDir+"/"+"dtsBoards"+"/"+socFamilly + "/"+ boardName.toLowerCase() +"_"+ pDtsName +"_mx.patch";

            log.trace("\n\nProcessing Board ...: oriFile="+oriFile+" - destFile="+pDestFile+" - patchFile="+patchFile);

          try {
            Path dstPath = java.nio.file.Paths.get( pDestFile );
            // An existing output file is left as it is and null is returned.
            if (java.nio.file.Files.notExists( dstPath ) ) {
                Path oriPath = java.nio.file.Paths.get(oriFile);
                Path patchPath = java.nio.file.Paths.get(patchFile);

                // With a patch, the board file goes to a .tmp copy, which is streamed into the
                // destination with the whole patch inserted after each line containing the USER
                // CODE BEGIN addons marker.
                if (java.nio.file.Files.exists(patchPath)) {
                    // create tmp
                    String tmpDestFile = pDestFile + ".tmp";
                    Path tmpDstPath  = java.nio.file.Paths.get( tmpDestFile );
                    // Files.copy throws if the .tmp file already exists; that lands in the outer
                    // catch and yields the WARNING message.
                    java.nio.file.Files.copy(oriPath, tmpDstPath );
                    // ISO-8859-1 maps each byte to one char, so file bytes pass through unchanged
                    // and the patch size in bytes equals its size in chars.
                    java.nio.charset.Charset charSetDt = StandardCharsets.ISO_8859_1;
                    BufferedReader reader = java.nio.file.Files.newBufferedReader(tmpDstPath, charSetDt);
                    BufferedWriter writer = java.nio.file.Files.newBufferedWriter(dstPath, charSetDt);
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            writer.write(line, 0, line.length());
                            writer.newLine();
                            if ( line.matches(".*USER\\s+CODE\\s+BEGIN\\s+addons.*") ) {
                                BufferedReader patchReader = java.nio.file.Files.newBufferedReader(patchPath, charSetDt);
                                try {
                                    // insert MX Dts patch in user section of tmp file
                                    int fsize = (int) java.nio.file.Files.size(patchPath);
                                    char[] cbuf = new char[fsize];
                                    log.trace("DTS MX patchs applied: patchFile="+patchFile+" - patch size="+fsize);
                                    patchReader.read( cbuf );
                                    writer.write(cbuf);
                                    writer.newLine();
                                    patchReader.close();
                                } catch (Exception e) {
                                    log.error("MX patch application failed: patchFile="+patchFile+" - patch size=");
                                    patchReader.close();
                                    // Errors here return the ERROR message, which generate still
                                    // treats as WARNING.
                                    return statusEnum.ERROR.mxMsg();
                                }
                            }
                        }
                        // The temporary copy is deleted once the destination has been fully
                        // written.
                        java.nio.file.Files.delete(tmpDstPath);
                        reader.close();
                        writer.close();
                    }
                    catch (Exception e) {
                        log.error("temporary file building failed: tmpDestFile="+tmpDestFile);
                        java.nio.file.Files.delete(tmpDstPath);
                        reader.close();
                        writer.close();
                        return statusEnum.ERROR.mxMsg();
                    }
                }
                else {
                    // Without a patch the board file is copied as is; a missing board file throws
                    // and yields the WARNING message.
                    java.nio.file.Files.copy(oriPath, dstPath );
                }
                log.trace("Done");
            }

            return null;
          }
          catch (Exception e) {
              log.error("boardsDts copy failed - File System error: oriFile="+oriFile+" - destFile="+pDestFile);
              return statusEnum.WARNING.mxMsg();
          }
      }
      else {
          log.error("undefined board name");
          return statusEnum.ERROR.mxMsg();
      }
    }

    return null;
  }


  /**
   * Normal-bank nodes are appended before Z-bank nodes, which fixes their order in
   * systemPinCtrlNodesList.
   */
  private void processPinCtrl(){
      log.trace("\n\nProcessing PinCtrl ...");

      McuDataModel mcuDm = this.mcuDataModel;

      // Normal voltage Bank
      this.processPinCtrlBank(mcuDm.getIpPinCtrlNodesNoZ(),
                              mcuDm.getIpInstanceListNoZ(),
                              mcuDm.getIpInstanceListExtraNodeNoZ(),
                              DTInfoElmtDM.DTInfoPinCtrlBankNameEnum.OTHER
                              );
      // Z Voltage Bank
      this.processPinCtrlBank(mcuDm.getIpPinCtrlNodesZ(),
                              mcuDm.getIpInstanceListZ(),
                              mcuDm.getIpInstanceListExtraNodeZ(),
                              DTInfoElmtDM.DTInfoPinCtrlBankNameEnum.Z
                              );

      log.trace("Done");

  }

  /**
   * Creates one PINCTRL element per node name of each device in the map, in the TreeMap's key
   * order, tagged with the bank.
   */
  private void processPinCtrlBank(TreeMap<String, ArrayList<String>> pIpPinCtrlNodesMap,
                                      ArrayList<String> pIpPinCtrlNodesList,
                                      ArrayList<String> pIpPinCtrlExtraNodesList,
                                      DTInfoElmtDM.DTInfoPinCtrlBankNameEnum pBankName
                                     ){
      // System PinControl elements
      List <String> ipPinCtrlExtraNodesList = new ArrayList <String>(pIpPinCtrlExtraNodesList);
      // A node counts as extra only if it is in the extra list and not in the regular instance
      // list; the copy keeps the caller's list unchanged.
      if( !pIpPinCtrlNodesList.isEmpty() ){
          ipPinCtrlExtraNodesList.removeAll(pIpPinCtrlNodesList);
      }

      if (!pIpPinCtrlNodesMap.isEmpty()) {
          // Loop on IP PinCtrl Nodes map
          for (Map.Entry<String, ArrayList<String>> pinCtrlInfosListEntry : pIpPinCtrlNodesMap.entrySet()) {

              String deviceName = pinCtrlInfosListEntry.getKey();

              // Loop on PinControl nodes for each device (can have none, one, or several pinctrl nodes)
              for (String pinCtrlNodeName : pinCtrlInfosListEntry.getValue()) {
                  DTInfoElmtDM lElmt = new DTInfoElmtDM(DTElmtTypeEnumDM.PINCTRL);
                  lElmt.setTargetedDeviceName(deviceName);
                  lElmt.setPinCtrlNodeName(pinCtrlNodeName.toLowerCase());
                  lElmt.setBankName(pBankName);
                  // Membership is tested on the name as given, while the stored node name is
                  // lower-cased.
                  if(!ipPinCtrlExtraNodesList.contains(pinCtrlNodeName)){ // node not found in node extra list
                      lElmt.setPinctrlElmtType(DTInfoElmtDM.DTInfoPinCtrlElmtTypeEnum.DEFAULT);
                  }
                  else{ // node found in node extra list
                      // An extra node gets type EXTRA only when the DB supports EXTRANODE;
                      // otherwise its type is left unset.
                      if(dbFeaturesList.isSupported(DTDbFeaturesListDM.DTDbFeatureEnumDM.EXTRANODE)){
                          lElmt.setPinctrlElmtType(DTInfoElmtDM.DTInfoPinCtrlElmtTypeEnum.EXTRA);
                      }
                  }
                  // Each element is appended to the shared list that getSystemPinCtrlNodesList
                  // exposes.
                  this.systemPinCtrlNodesList.add( lElmt );
                  log.trace("pinCtrl elmt: targetedDeviceName="+deviceName+" - new found pinCtrlNodeName="+pinCtrlNodeName.toLowerCase());
              }
          }
      }
  }

  /**
   * wrapper method: if pInString matches pMatcher, returns each pMatchToList replacement
   *
   * @return List<String>, null if no result
   */
  public static List<String> wrapper(String pMatcher, String pInString, List<String> pMatchToList) {

      // Null when the input does not fully match; an empty pMatchToList gives an empty list, not
      // null.
      List<String> replacedList = null;

      // Compiled on each call; an invalid pattern throws PatternSyntaxException.
      Pattern pattern = Pattern.compile(pMatcher);
      Matcher matcher = pattern.matcher(pInString);

      // matches requires the whole input to match; e.g. pattern "spi(\\d)" with "spi2" and
      // templates ["spi$1_pins"] gives ["spi2_pins"].
      if (matcher.matches()) {
          replacedList = new ArrayList<String>();
          log.trace("wrapper - matcher="+pMatcher+" - inStr="+pInString);
          for (String matchToStr : pMatchToList) {
            // Group references such as $1 are expanded; a pattern that can also match an empty
            // string may add one more replacement at the end.
            String str = matcher.replaceAll(matchToStr);
            replacedList.add(str);
            log.trace("wrapper - replaced str="+str);
          }
      }

      return replacedList;
  }


} // class
