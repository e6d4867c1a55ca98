/*
 * Imports a saved project configuration file into the MCU being edited. analyseImportConfig loads
 * the file into a separate ProjectFactory and records the result in mInfo. It then picks an import
 * engine, CompleteImport or DbImport, which produces the analysis log. testImportConfig or
 * doImportConfig apply the import, completeImportConfig or checkAfterClockImport finish it, and
 * cleanUpImportConfig releases the engine. For the MCU family tested in these methods, peripherals
 * are first moved into one target context and pruned from it after the import.
 */
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.db.DbImport;
import com.st.microxplorer.importproject.CompleteImport;
import com.st.microxplorer.importproject.ImportEngine;
import com.st.microxplorer.importproject.ImportIPSettingOption;
import com.st.microxplorer.importproject.ImportInfo;
import com.st.microxplorer.importproject.ImportSettingOption;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class ImportProjectFactory extends ProjectFactory {
    /**
     * Path of the configuration file; set only by analyseImportConfig when the path is not empty.
     */
    private String mImportIocFilename = "";
    /**
     * Created by importConfigAnalysis and set to null by finishImport; methods that call it
     * directly need a prior analysis and fail after cleanup.
     */
    private ImportEngine mImportEng;
    /**
     * Filled by loadImportConfig and handed to the engine constructor, so the engine sees the
     * loaded properties, source MCU and log entries.
     */
    private ImportInfo mInfo = new ImportInfo();
    /**
     * When true, DbImport is used even if the project's MCU could be fully loaded.
     */
    private Boolean mForceDBImport;
    /**
     * Constants read from the imported project; doImportConfig merges them into this factory's
     * defines.
     */
    private LinkedHashMap<String, String> mImportDefines = new LinkedHashMap<String, String>();
    
    
    public boolean isMissedPack() {
	return !missedPack.isEmpty();
    }

    @Override
    public List<String> getMissedPack() {
      	return missedPack;
    }

    public void clearMissedPack() {
      	missedPack.clear();
    }
 
    public boolean isLoadedPack() {
	return !loadedPack.isEmpty();
    }

    @Override
    public List<String> getLoadedPack() {
	return loadedPack;
    }

    public void clearLoadedPack() {
	loadedPack.clear();
    }    
    
    
    /**
     * Optional messages are restored right after loading, before the engine runs, so only loading
     * output is silenced. CompleteImport is chosen only when the source MCU loaded and no database
     * import was forced, otherwise DbImport. The family check returns before any pinning analysis
     * is done.
     */
    private String importConfigAnalysis() {
	mMcu.setErrorCode(0);
	boolean previousOptionalMessageFlag = false;
	// optional messages are turned off while the configuration is loaded
	previousOptionalMessageFlag = MxSystem.output().getOptionalMessageFlag();
	MxSystem.output().setOptionalMessageFlag(false);
	mError = loadImportConfig();
	MxSystem.output().setOptionalMessageFlag(previousOptionalMessageFlag);
	if (mError.isEmpty()) {
	    if (mInfo.isIocMcuLoaded() && !mForceDBImport) {
		    mImportEng = new CompleteImport(mInfo);
	    } else {
		    mImportEng = new DbImport(mInfo);
	    }
	    if (mImportEng.getIocMcu().getFamily().equals("STM32MP1")) {
		    mError="STM32MP1xx family not supported";
		    return mError;
	    }
	    mImportEng.setImportPinningOption(mMcu);
	    mImportEng.importConfigAnalysis(mMcu);
	    mImportEng.displayImportAnalysisLog();
	}
	return mError;
    }

    public List<ImportIPSettingOption> getImportedIPs() {
	return mImportEng.getImportListofIPOptions();
    }

    public String getIocMcuName() {
	return mImportEng.getIocMcuUserName();
    }
    public Mcu getIocMcu() {
	return mImportEng.getIocMcu();
    }

    /**
     * The semaphore is held only around tryImport, so events raised during the import can tell a
     * project load is in progress. The NVIC notification and availability check run after it is
     * removed.
     */
    public void doImport() {
	mMcu.getParser().addSemaphore("EventMcuSemaphoreProjectLoadOnGoing",new SemaphoreTrue("EventMcuSemaphoreProjectLoadOnGoing"));
	//clear previous error Code
	mMcu.setErrorCode(0);
	mImportEng.tryImport(mMcu);
	mMcu.getParser().removeSemaphore("EventMcuSemaphoreProjectLoadOnGoing");
	mMcu.notifyNVICImport();
	mMcu.checkAvailability();
    }

    public void getImportReport(String logfile) throws IOException {
	mImportEng.getImportReport(mMcu, logfile);
    }

    public void setConstraintsForGPIOPin (String GPIOConstraint) {
	// constraintsGPIO is static on ImportEngine, so a constraint added here applies to every
	// engine.
	ImportEngine.constraintsGPIO.add(GPIOConstraint);
    }

    public void setAutoImport() {
	mImportEng.setAutoImportIpOptions();
    }

    public boolean setManualImport(String from, String to) {
	return mImportEng.setManualImportIpOption(from, to);
    }

    /**
     * Safe to call repeatedly; a second call finds the engine already null and does nothing.
     */
    public void finishImport() {
	if (mImportEng != null)
	{
	    mImportEng.doImportConfigCleanup();
	    mImportEng = null;
	}
    }
    public void displayLogAnalysis() {
	mImportEng.displayImportAnalysisLog();
    }

    public DbConfProperties getImportedConfProperties() {
	return mInfo.getConfProperties();
    }
    public boolean isSuccessed () {
	// Success needs both the engine's trial import result and no analysis error, so a failed file
	// check stays a failure even if the engine reports success.
	return (mImportEng.tryImportSuccessed() && mError.isEmpty());
    }

    /**
     * Loads the file into a fresh ProjectFactory that takes this factory's version settings, so
     * the current project is not touched while loading. For the family tested here, every IP is
     * first removed from each context containing it and added to the single target context. If
     * that context is missing, the method returns "" at once and mInfo is not updated. The file is
     * accepted only when it has a version and an MCU name starting with the current target. Log
     * levels -1, 1 and 2 mark the header, an MCU mismatch and an old MCU description. mInfo is
     * filled whether or not the file was accepted.
     */
    public String loadImportConfig () {
	ProjectFactory projectFactory = new ProjectFactory();
	projectFactory.setDbVersionLoaded(getMxVersionLoaded());
	projectFactory.setMxCubeVersion(getMxCubeVersion());
	projectFactory.setMxDataBaseVersion(getMxDataBaseVersion());
	String iocMcuUserName = "";
	if(MxSystem.getMxMcu().getFamily().equals("STM32MP1")) {
	    log.warn("Import  "+MxSystem.getMxMcu().getFamily()+" family: force context 'CortexM4'");
	    String[] args={"CortexM4"};
	    Context targetContext = MxSystem.getMxMcu().getContext(args[0]);
	    if(targetContext==null){
		log.error("Unknown context : "+ args[0]);
		return "";
	    }
	    for(IP lIP : MxSystem.getMxMcu().getListOfIP()){
		for(Context lContext : lIP.getContextAllowed().getContextsContainingIP()){
		    lContext.removeIP(lIP,false);
		}
		targetContext.addIP(lIP,false);
	    }
	}
	boolean iocMcuLoaded = projectFactory.startLoadConfig(mImportIocFilename);
	missedPack=projectFactory.getMissedPack();
		    
	// check and get project information
	String version = projectFactory.getProperty("File.Version", "");
	String internalName = projectFactory.getProperty("Mcu.Name", "");

	mError = "";
	// For example, an MCU name that is empty or does not start with MxSystem.getTarget() takes the
	// else branch, and the loader's own error becomes mError.
	if (!internalName.isEmpty() && !version.isEmpty() && internalName.startsWith(MxSystem.getTarget())) {
	    iocMcuUserName = projectFactory.getProperty("Mcu.UserName", internalName);
	    mInfo.addLogAnalysis(-1, "Import Analysis: " + mImportIocFilename  + " project");
	    if (!iocMcuUserName.equals(mMcu.getName())) {
		mInfo.addLogAnalysis(1, "The Mcu (" + iocMcuUserName + ") found in the Project being imported is not the same as the Mcu (" + mMcu.getName() + ") currently edited");
	    }
	    if (!iocMcuLoaded) {
		mInfo.addLogAnalysis(2, " The Mcu (" + iocMcuUserName + ") is an old version mcu, some configuration can not be imported!");
	    }
	    
	    if(!mMcu.isHALSupported()){
		projectFactory.getProperties().setHALNotSupported();
	    }
	    IP fmc=mMcu.getFMC();
	    if(fmc!=null){
		projectFactory.getProperties().setFMCName(fmc.getName());
	    }
	    projectFactory.getProperties().doImport(true);
	    mImportDefines = projectFactory.getDefines();
	} else {
	    mError = projectFactory.getError();
	}
		
	mInfo.setConfProperties(projectFactory.getProperties());
	mInfo.setIocMcu(projectFactory.getMcu());
	mInfo.setIocMcuLoaded(iocMcuLoaded);
	mInfo.setIocMcuUserName(iocMcuUserName);
		
	return mError;
    }

    public List<ImportSettingOption> getImportGPSettingOptions() {
	return ImportEngine.getImportGPSettingOptions();
    }

    public List<ImportIPSettingOption> getImportIPOptions() {
       return getImportedIPs();
    }

    public String getImportIocMcuName() {
	return getIocMcuName();
    }

    public Mcu getImportSrcMcu() {
	return getIocMcu();
    }

    /**
     * An empty path sets error code 2 and returns before any loading. Otherwise the loaded
     * properties are passed to importConfProperties even when the analysis failed.
     */
    public boolean analyseImportConfig(String path,boolean forceDBImport) {
	mForceDBImport=forceDBImport;
	if(path.isEmpty()){
	    mError = "ImportProjectFactory: Mcu ioc File name is not specified";
	    mMcu.setErrorCode(2);
	    return false;
	}
	mImportIocFilename = path;
	mError = importConfigAnalysis();
	boolean ret = mError.isEmpty();
	importConfProperties(getImportedConfProperties());
	if(!ret){
	    MxSystem.output().printError(" Project Import failed: " + mError);
	}
	return ret;
    }

    
    public void cleanUpImportConfig() {
	finishImport();
	cleanUpImportConfigMPU(false);	
    }
	
    public void cleanUpImportConfigMPU(boolean message) {
	if(MxSystem.getMxMcu().getFamily().equals("STM32MP1")) {
	    cleanUpImportContextMPU(message);
	}
    }

    public void testImportConfig() {
	MxSystem.output().printMessage(" ");
	MxSystem.output().printMessage("Import Try :");
	doImport();
    }

    public boolean doImportConfig() {
	displayLogAnalysis();

	MxSystem.output().printMessage(" ");
	MxSystem.output().printMessage("Import :");
	doImport();
	// the project's constants are added to the current ones; a name already defined keeps its value
	mImportDefines.forEach(getDefines()::putIfAbsent);
	cleanUpImportConfigMPU(true);
	return isSuccessed();
    }
	
    /**
     * Two passes over the MCU's IPs. The first collects the coupling groups of used IPs. The
     * second removes from the target context each unused or DMA IP unless its group appears in
     * that set. Used non-DMA IPs stay, and when message is true their first selecting context is
     * reported.
     */
    public void cleanUpImportContextMPU(boolean message) {
	String[] args={"CortexM4"};
	Context targetContext = MxSystem.getMxMcu().getContext(args[0]);
	HashSet<String> ctxcouple=new HashSet<String>();
	if(targetContext==null){
	    log.error("Unknown context : "+ args[0]);
	}
	for(IP lIP : MxSystem.getMxMcu().getListOfIP()){
	    if(!lIP.isUsed())
		continue;
	    String lCouplingGroupName = lIP.getContextAllowed().getCouplingGroupName();
	    if(!lCouplingGroupName.equals("")) {
		ctxcouple.add(lCouplingGroupName);
	    }
	}
    
	for(IP lIP : MxSystem.getMxMcu().getListOfIP()){
	    // A used DMA IP takes this branch too, so it survives only through a coupling group shared
	    // with some used IP.
	    if(!lIP.isUsed() || lIP.isDMA()){
		boolean coupled = false;				
		String lCouplingGroupName = lIP.getContextAllowed().getCouplingGroupName();
		if(!lCouplingGroupName.equals("")) {
		    for(String couplingGroupName : ctxcouple){
			if(couplingGroupName.equals(lCouplingGroupName)){
			    coupled = true;
			}
		    }
		}
		if(!coupled){
		    targetContext.removeIP(lIP, true);
		}
		continue;
	    } else {
		for(Context lContext : lIP.getContextAllowed().getContextsContainingIP()){
		    if(lContext.isIPSelected(lIP)){
			if(message){
			    MxSystem.output().printMessage(lIP.getInstanceName() +" is assigned to '" +lContext.getName()+"' context");
			}
			break;
		    }			
		}
	    }
	}
    }
    
    public void completeImportConfig() {
	// Checks the imported IP parameters against mMcu; the indent is reset so the completion
	// message starts at column zero.
	mImportEng.checkIPParqmeters(mMcu);
	MxSystem.output().setIndent(0);
	MxSystem.output().printMessage("Importing project completed");
    }

    public void checkAfterClockImport() {
	// An empty string from the engine means no problem was found, so a warning is printed only for
	// a non-empty message.
	String message = mImportEng.checkIPConfigAfterClockImport(mMcu);
	if (!message.isEmpty())
		MxSystem.output().printWarning(message);
	MxSystem.output().printMessage("Importing project completed");
    }
}
