package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodeGenerator {

    /**
     * Per-IP include lists used for HAL-driven peripherals.
     */
    public static ConfigCacheType configCache = new ConfigCacheType();

    /**
     * Per-IP include lists used for LL-driven IPs and GPIO.
     */
    public static ConfigCacheType llConfigCache = new ConfigCacheType();

    private static ProjectSettings projectSettings = new ProjectSettings();

    /**
     * GPDSC components keyed by component group; the last one stored for a group wins.
     */
    private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap();

    /**
     * Builds a single code input from tpl_staticLib_c.ftl, resolved for the current MCU, with no
     * template inputs and no variables. For example, workspace "W", source dir "Src" and project
     * "P" give the output "W/Src/P.c".
     */
    private static List<CodeInput> getStaticLibConfig(String core) {
        List<CodeInput> result = new ArrayList<>();
        Map<String,List> inputs;
        String templateCName = getProjectSettings().getTemplateDirectory().concat("/tpl_staticLib_c.ftl");
        String outputCFile = getProjectSettings().getWorkSpaceByCore(core)+"/"+
                getProjectSettings().getSourceCodeDir().concat(  "/"+ getProjectSettings().getProjectName() + ".c" );
        inputs = new HashMap<>();
        List<Variable> vars = new ArrayList<>();
        templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);
        CodeInput inputC = new CodeInput(inputs,templateCName, outputCFile, vars);
        result.add(inputC);
        return result;
    }

    /**
     * Sub-component names are matched against compilerName; targetToolChain is checked for a
     * leading "Other".
     */
    private static String compilerName="IAR";
    private static String targetToolChain="IAR";


    /**
     * Returns the header names for the generated includes, from the LL and HAL caches plus the
     * family base LL headers.
     */
    private static List getAllIncludes() {
        Mcu mcu = MxSystem.getMxMcu();
        List<String> llIncludes = new ArrayList<>();
        for(IP ip:mcu.getInUseIPs()){
            // LL include lists are taken for any in-use IP whose driver is LL. HAL include lists
            // are taken only for Peripheral instances whose driver is HAL.
            if(getDriverToBeUsed(ip.getInstanceName()).equals("LL") && llConfigCache.getIpIncludes()!=null && llConfigCache.getIpIncludes().get(ip.getName())!=null){
                llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get(ip.getName()));
            }
            if(ip instanceof Peripheral && getDriverToBeUsed(ip.getInstanceName()).equals("HAL") && configCache.getIpIncludes()!=null&&configCache.getIpIncludes().get(ip.getName())!=null){
                llIncludes.addAll((Collection) configCache.getIpIncludes().get(ip.getName()));
            }
        }
        // GPIO is looked up by name here, apart from the in-use IP loop.
        if(getDriverToBeUsed("GPIO").equals("LL") && llConfigCache.getIpIncludes()!=null ){
            llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get("GPIO"));
        }
        // These are the family base LL headers. For example, family "STM32F4" gives
        // "stm32f4xx_ll_bus.h". Each is added only if not already present, while duplicates coming
        // from the IP lists are kept.
        if(isLLUsed()&& isMCULLSupported()){
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_bus.h")) llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_bus.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_cortex.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_cortex.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_rcc.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_rcc.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_system.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_system.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_utils.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_utils.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_pwr.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_pwr.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_gpio.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_gpio.h");
            if(!llIncludes.contains(mcu.getFamily().toLowerCase()+"xx_ll_dma.h"))llIncludes.add(mcu.getFamily().toLowerCase()+"xx_ll_dma.h");
        }
        return llIncludes;
    }

    /**
     * BSP files of each third-party package are added with their own category and without a root
     * folder prefix.
     */
    private static void getAllBspComponents(List<ThirdPartySw> usedThirdPartyList) {
        for (ThirdPartySw instIt : usedThirdPartyList) {
            List<MwFile> bspComponentFiles = instIt.getBspComponentFiles();
            for (MwFile mwFile : bspComponentFiles) {
                String refComponentName = mwFile.getFullName();
                String category = mwFile.getCategory();
                addFileToCompile(refComponentName,category);
            }
        }
    }

    /**
     * Drops third-party IPs that have their own specific code input. A name with no matching IP is
     * kept, since a null value fails instanceof.
     */
    private static  List<String> removeThirdPartyIp(List<String> ipList){
        List<String> strings = new ArrayList<>();
        Mcu   mcu = MxSystem.getMxMcu();
        for(String ipName:ipList){
            IP ip = mcu.getIP(ipName);
            if (ip instanceof ThirdPartySw && ((ThirdPartySw) ip).isSpecificCodeInput())
                continue;
            strings.add(ipName);
        }
        return strings;
    }
    /**
     * For each middleware, this collects init function names, BSP files, mode-selected defines and
     * the files of its ref components and sub-components. Files are registered for compiling or
     * generation, and the GPDSC entry of each component is refreshed.
     */
    private static void getAllRefComponents(List<IP> usedMiddlewareList, String core ) {

        boolean usbMwHost = false;
        boolean usbMwDevice = false;
        List<String> mwFunctionName=new ArrayList<>();
        for (IP instIt : usedMiddlewareList) {
            String instanceName = instIt.getInstanceName();
            instIt.getInstanceName();
            String ipVoidName = "MX_" + instanceName;
            IPConfigModel ipConfigModel=null;
            Middleware middleware = (Middleware) instIt;
            SWIPConfigManager swIpConfigManager = new SWIPConfigManager(core);
            ipConfigModel = swIpConfigManager.getIpInstanceConfigModel();
            if(ipConfigModel!=null){
                // The init name depends only on the middleware name, so it is added once however
                // many times this runs. "GRAPHICS" gets no "MX_" prefix, giving "GRAPHICS_Init"
                // next to names such as "MX_FATFS_Init".
                for(int i = 0 ; i< ipConfigModel.getConfigModelList().size() ; i++) {
                    ipVoidName = "MX_" + middleware.getName();
                    if (middleware.getName().equals("GRAPHICS")) {
                        ipVoidName = middleware.getName();
                    }
                    ipVoidName = ipVoidName + "_Init";
                    if (!mwFunctionName.contains(ipVoidName))
                        mwFunctionName.add(ipVoidName);
                    if( ipVoidName.contains("USB_HOST") && false == usbMwHost )
                        usbMwHost =true;
                    if( ipVoidName.contains("USB_Device") && false == usbMwDevice )
                        usbMwDevice =true;
                }
            }

            List<MwFile> bspComponentFiles = middleware.getBspComponentFiles();
            for (MwFile mwFile : bspComponentFiles) {
                String refComponentName = mwFile.getFullName();
                String category = mwFile.getCategory();
                addFileToCompile(refComponentName, category);
            }
            String rootFolder = middleware.getRootFolder();
            List<String> middlewareModes = new ArrayList<>();
            List<Mode> mwModes = middleware.getModesSet();
            // Mode strings built here are what sub-components are matched against further down, so
            // this step has to run before the ref components are walked.
            if(mwModes!=null)
                for(Mode mode : mwModes){
                    List<Config> refConfigList = middleware.getListOfRefConfigs();
                    List<String> refConfigNameList = middleware.getRefModeConfigs(mode.getInternalName());
                    for(Config config : refConfigList){
                        if( refConfigNameList.contains(config.getName()) ){
                            List<String> componentList = config.getComponentList();
                            if(componentList!=null)
                                for(String refcomponent : componentList){
                                    // Each component entry is colon-separated, and only the 3- and
                                    // 4-field forms are used: "a:b:c" yields "c", "a:b:c:d" yields
                                    // "c:d", and "a:b:c:$P" yields "c:" followed by the value of
                                    // parameter P. Entries with any other field count are ignored.
                                    String[] refComponentElems = refcomponent.split(":");
                                    if(refComponentElems.length==3){
                                        middlewareModes.add(refComponentElems[2]);
                                    }else if(refComponentElems.length ==4){
                                        if(!refComponentElems[3].startsWith("$"))
                                            middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));
                                        else{
                                            String paramName =  refComponentElems[3].replace("$","");
                                            RefParameter refParameter = middleware.getRefParameter(paramName);
                                            // If parameter P is unknown, variant stays empty and
                                            // the entry becomes "c:" with nothing after the colon.
                                            // The bare third field is added only when the
                                            // parameter value comes back null.
                                            String variant ="";
                                            if(refParameter!=null)
                                                variant = middleware.getParameterValue(refParameter);
                                            if(variant!=null)
                                                middlewareModes.add(refComponentElems[2].concat(":").concat(variant));
                                            else
                                                middlewareModes.add(refComponentElems[2]);
                                        }
                                    }
                                }
                            List<Variable> defineList = config.getDefineList();
                            // A define is emitted only when its condition holds on the current
                            // MCU; the copy keeps that condition.
                            for(Variable def : defineList){
                                Variable defToGenerate = new Variable(def.getName(),def.getValue(),def.getType());
                                defToGenerate.setCondition(def.getCondition());
                                if(MxSystem.getMxMcu().getParser().checkCondition(def.getCondition())){
                                    String defValue = defToGenerate.getValue();
                                    // A value "$P" is replaced by the value of parameter P. If P
                                    // is unknown, the "$P" text is kept unchanged.
                                    if(defValue!=null && defValue.startsWith("$")){
                                        RefParameter refparam = middleware.getRefParameter(defValue.replace("$",""));
                                        if(refparam!=null) {
                                            String val = middleware.getParameterValue(refparam);
                                            defToGenerate.setValue(val);
                                        }
                                    }
                                    addGeneratedDefine(defToGenerate);
                                }
                            }
                        }
                    }
                }
            middleware.setConfigFileRead();
            List<RefComponent> refComponents = middleware.getListOfRefComponents();
            if(refComponents!=null)
                for(RefComponent refComp : refComponents){
                    boolean generated=false;
                    List<MwFile> mwFiles =refComp.getFiles();
                    List<MwFile> mwFileForGPDSC = new ArrayList<>();
                    boolean toadd = true;
                    String componentRootFolder = rootFolder;
                    // HAL component files get no root folder prefix.
                    if(refComp.getcClass().equals("HAL")) {
                        componentRootFolder="";
                        toadd = false;
                    }
                    // Generated component files sit under the core's workspace and go to
                    // addGeneratedFile instead of addFileToCompile. For example, workspace "W" and
                    // file "Src/app.c" give "W/Src/app.c".
                    if (refComp.getcClass().equals("Generated")) {
                        componentRootFolder = projectSettings.getWorkSpaceByCore(core)+"/";
                        generated = true;
                    }
                    if(mwFiles!=null )
                        for(MwFile mxfile : mwFiles){

                            String refComponentName =mxfile.getFullName();
                            String category = mxfile.getCategory();
                            String condition = mxfile.getCondition();
                            // "standalone" files are taken only when FREERTOS is not among this
                            // core's used IPs, and "FreeRTOS" files only when it is, so just one
                            // of the two sets goes into a build.
                            if( condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS"))
                            {
                                if(generated){
                                    addGeneratedFile(componentRootFolder+refComponentName,category);
                                }else {
                                    addFileToCompile(componentRootFolder + refComponentName, category);
                                }
                                // nodelete files are compiled but left out of the GPDSC list.
                                if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                    // The root-folder prefix is set on the clone, so mxfile keeps
                                    // its own name.
                                    MwFile mxfilecp = (MwFile) mxfile.clone();
                                    mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                    List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                    mwFileForGPDSC.addAll(expandedFile);
                                }
                            }else
                                if(condition!=null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")) {
                                if(generated){
                                    addGeneratedFile(componentRootFolder+refComponentName,category);
                                }else {
                                    addFileToCompile(componentRootFolder + refComponentName, category);
                                }
                                if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                    MwFile mxfilecp = (MwFile) mxfile.clone();
                                    mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                    List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                    mwFileForGPDSC.addAll(expandedFile);
                                }
                            }
                            else if ( condition == null || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all")) {
                                if(generated){
                                    addGeneratedFile(componentRootFolder+refComponentName,category);
                                }else {
                                    addFileToCompile(componentRootFolder + refComponentName, category);
                                }
                                if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                    MwFile mxfilecp = (MwFile) mxfile.clone();
                                    mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                    List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                    mwFileForGPDSC.addAll(expandedFile);
                                }
                            } else if (conditionIsResolved(condition, core)){
                                if(generated){
                                    addGeneratedFile(componentRootFolder+refComponentName,category);
                                }else {
                                    addFileToCompile(componentRootFolder + refComponentName, category);
                                }
                            }

                            // A file is registered as nodelete whether or not its condition
                            // matched above, and it is registered without the root folder prefix.
                            if(category.equals("nodelete")) {
                                addNodeleteFiles(refComponentName);
                            }
                        }
                    List<SubComponent> subComponents = refComp.getSubComponents();
                    if(subComponents!=null)
                        for(SubComponent subComp : subComponents){
                            String variant = subComp.getcVariant();
                            String cSub = subComp.getcSub();
                            // A sub-component is compared as "cSub:variant" when both parts are
                            // non-empty, the same form that middlewareModes holds. For example,
                            // cSub "Core" with variant "V1" has to match "Core:V1".
                            if(variant!=null && !variant.isEmpty()) {
                                if(subComp.getcSub()!= null && !subComp.getcSub().isEmpty() ) {
                                    cSub = subComp.getcSub().concat(":").concat(variant);
                                }
                            }
                            // A sub-component named after compilerName is taken even when no mode
                            // lists it.
                            if( middlewareModes.contains(cSub) || cSub.equals(compilerName) ) {
                                List<MwFile> subMwFiles = subComp.getFiles();
                                if(subMwFiles!=null)
                                for(MwFile mxfile : subMwFiles){
                                    String refComponentName = mxfile.getFullName();
                                    String category = mxfile.getCategory();
                                    String condition = mxfile.getCondition();
                                    if( condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS"))
                                    {
                                        if(generated){
                                            addGeneratedFile(componentRootFolder+refComponentName,category);
                                        }else {
                                            addFileToCompile(componentRootFolder + refComponentName, category);
                                        }                               if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                            MwFile mxfilecp = (MwFile) mxfile.clone();
                                            mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                            if(cSub.equals(compilerName))
                                                mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                            List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                            mwFileForGPDSC.addAll(expandedFile);
                                        }
                                    } else
                                        if (condition != null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")){
                                        if(generated){
                                            addGeneratedFile(componentRootFolder+refComponentName,category);
                                        }else {
                                            addFileToCompile(componentRootFolder + refComponentName, category);
                                        }                               if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                            MwFile mxfilecp = (MwFile) mxfile.clone();
                                            if(cSub.equals(compilerName))
                                                mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                            mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                            List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                            mwFileForGPDSC.addAll(expandedFile);
                                        }
                                    }else if (  condition == null || condition.isEmpty() ||  condition.equals("empty") || condition.equalsIgnoreCase("all") ){
                                        if(generated){
                                            addGeneratedFile(componentRootFolder+refComponentName,category);
                                        }else {
                                            addFileToCompile(componentRootFolder + refComponentName, category);
                                        }                            MwFile mxfilecp = (MwFile) mxfile.clone();
                                        mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                        if(cSub.equals(compilerName))
                                            mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                        List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                        mwFileForGPDSC.addAll(expandedFile);
                                    } else
                                    if(conditionIsResolved(condition, core)){
                                        if(generated){
                                            addGeneratedFile(componentRootFolder+refComponentName,category);
                                        }else {
                                            addFileToCompile(componentRootFolder + refComponentName, category);
                                        }                            }
                                }

                            }else if(  targetToolChain.startsWith("Other") && (cSub.equals("GCC") || cSub.equals("IAR") || cSub.equals("Keil"))){
                                List<MwFile> subMwFiles = subComp.getFiles();
                                if(subMwFiles!=null)
                                    for(MwFile mxfile : subMwFiles){
                                        String refComponentName = mxfile.getFullName();
                                        String category = mxfile.getCategory();
                                        String condition = mxfile.getCondition();
                                        if( condition!=null && condition.equalsIgnoreCase("standalone") && !getListOfUsedIP(core).contains("FREERTOS"))
                                        {
                                            if(generated){
                                                addGeneratedFile(componentRootFolder+refComponentName,category);
                                            }else {
                                                addFileToCompile(componentRootFolder + refComponentName, category);
                                            }                               if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                                MwFile mxfilecp = (MwFile) mxfile.clone();
                                                mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                                mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                                List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                                mwFileForGPDSC.addAll(expandedFile);
                                            }
                                        } else
                                            if (condition != null && condition.equalsIgnoreCase("FreeRTOS") && getListOfUsedIP(core).contains("FREERTOS")){
                                            if(generated){
                                                addGeneratedFile(componentRootFolder+refComponentName,category);
                                            }else {
                                                addFileToCompile(componentRootFolder + refComponentName, category);
                                            }                               if(!mxfile.getCategory().equalsIgnoreCase("nodelete")){
                                                MwFile mxfilecp = (MwFile) mxfile.clone();
                                                mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                                mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                                List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                                mwFileForGPDSC.addAll(expandedFile);
                                            }
                                        }else if ( condition == null || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all")){
                                            if(generated){
                                                addGeneratedFile(componentRootFolder+refComponentName,category);
                                            }else {
                                                addFileToCompile(componentRootFolder + refComponentName, category);
                                            }                            MwFile mxfilecp = (MwFile) mxfile.clone();
                                            mxfilecp.setName(componentRootFolder+mxfilecp.getFullName());
                                            mxfilecp.setCondition(cSub.replace("Keil","ARM")+" Toolchain");
                                            List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
                                            mwFileForGPDSC.addAll(expandedFile);
                                        }
                                    }
                            }
                        }
                    // Only class, group and version are carried over, together with the GPDSC file
                    // list. The map is keyed by group, so a later component with the same group
                    // replaces an earlier one.
                    RefComponent newComp = new RefComponent(refComp.getcClass(), refComp.getCgroup(), refComp.getcVersion());
                    newComp.setFiles(mwFileForGPDSC);
                    listOfComponentForGPDSC.put(newComp.getCgroup(),newComp);
                }

        }
    }
}
