package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the templates need to write the set-up of one IP instance (or one pin, or one DMA request):
 * its configs and their library calls, the services of its MSP init and de-init (clock, gpio,
 * dma, nvic), its include files and extra config files. For the configs of an IP config file
 * itself, the instance name is the config type ("IP").
 */
public class ConfigModel {

    private String ipName;
    private String instanceName;
    private String dmaRequestName = "";
    private String core = "";
    private String halMode = "";
    private String usedDriver = "HAL";
    private String comments = "";
    private String instancehandler = "";
    private String isMWUsed = "false";
    private String isBSPUsed = "false";
    private String isBusDriverUSed = "false";
    private List<Config> configs = new ArrayList<Config>();
    private List<LibMethod> methods = new ArrayList<LibMethod>();
    private List<String> includeFiles = new ArrayList<String>();
    private List<RefConfigFile> refConfigFiles = new ArrayList<RefConfigFile>();
    private List<String> dmaHandel = new ArrayList<String>();
    private Map<String, Object> initServices = new LinkedHashMap<String, Object>();
    private Map<String, Object> deInitServices = new LinkedHashMap<String, Object>();

    public ConfigModel(String ipName, String instanceName) {
        this.ipName = ipName;
        this.instanceName = instanceName;
    }

    public ConfigModel(String ipName, String instanceName, String dmaRequestName) {
        this(ipName, instanceName);
        this.dmaRequestName = dmaRequestName;
    }

    public ConfigModel(IP ip, String type) {
        this(ip.getName(), type);
    }

    public void addConfig(Config config) {
        configs.add(config);
    }

    public void setConfig(List<Config> configs) {
        this.configs = configs;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    /**
     * The config of that name, or null.
     */
    public Config getConfig(String name) {
        for (Config config : configs) {
            if (config.getName().equals(name)) {
                return config;
            }
        }
        return null;
    }

    /**
     * The library calls of all configs, in config order.
     */
    public void setMethods() {
        methods = new ArrayList<LibMethod>();
        for (Config config : configs) {
            methods.addAll(config.getLibMethod());
        }
    }

    public List<LibMethod> getMethods() {
        return methods;
    }

    /**
     * Calls of the same name are merged where their arguments allow it (see Util).
     */
    public void factorizeLibMethod(String ipName) {
        Util.factorizeLibMethod(methods, ipName);
    }

    /**
     * A call equal to one made by an earlier config is made once.
     */
    public void factorizeConfigs() {
        List<LibMethod> result = new ArrayList<LibMethod>();
        for (LibMethod method : methods) {
            if (!method.existIntoList(result)) {
                result.add(method);
            }
        }
        methods = result;
    }

    /**
     * The IP init calls first, the other calls after them, each group in its order.
     */
    public void sortConfigs() {
        List<LibMethod> result = new ArrayList<LibMethod>();
        for (LibMethod method : methods) {
            if (method.isIpInitMethod()) {
                result.add(method);
            }
        }
        for (LibMethod method : methods) {
            if (!method.isIpInitMethod()) {
                result.add(method);
            }
        }
        methods = result;
    }

    /**
     * The arguments of all calls.
     */
    public List<Argument> getConfigArguments() {
        List<Argument> result = new ArrayList<Argument>();
        for (LibMethod method : methods) {
            if (method.getArguments() != null) {
                result.addAll(method.getArguments());
            }
        }
        return result;
    }

    /**
     * The MSP init callbacks the configs implement (names without "DeInit").
     */
    public List<String> getInitCallBackInitMethodList() {
        return callBacks(false);
    }

    /**
     * The MSP de-init callbacks the configs implement (names with "DeInit").
     */
    public List<String> getDeInitCallBackInitMethodList() {
        return callBacks(true);
    }

    private List<String> callBacks(boolean deInit) {
        List<String> result = new ArrayList<String>();
        for (Config config : configs) {
            for (String callBack : config.getImplementCallBacks()) {
                if (callBack.contains("DeInit") == deInit && !result.contains(callBack)) {
                    result.add(callBack);
                }
            }
        }
        return result;
    }

    /**
     * Template files (relative to the database folder) named by calls of type "Template".
     */
    public List<String> getTemplateCallLib() {
        List<String> result = new ArrayList<String>();
        for (LibMethod method : methods) {
            if ("Template".equalsIgnoreCase(method.getType())) {
                result.add(method.getName());
            }
        }
        return result;
    }

    public void addInitService(String name, List service) {
        initServices.put(name, service);
    }

    public void addInitService(String name, PinoutConfigModel service) {
        initServices.put(name, service);
    }

    public void addInitService(String name, String service) {
        initServices.put(name, service);
    }

    public void addDeInitService(String name, List service) {
        deInitServices.put(name, service);
    }

    public void addDeInitService(String name, PinoutConfigModel service) {
        deInitServices.put(name, service);
    }

    public void addDeInitService(String name, String service) {
        deInitServices.put(name, service);
    }

    public Map<String, Object> getInitServices() {
        return initServices;
    }

    public Map<String, Object> getDeInitServices() {
        return deInitServices;
    }

    public void addRefConfigFiles(RefConfigFile refConfigFile) {
        refConfigFiles.add(refConfigFile);
    }

    public List<RefConfigFile> getRefConfigFiles() {
        return refConfigFiles;
    }

    /**
     * The config files of that name.
     */
    public List<RefConfigFile> getRefConfigFile(String name) {
        List<RefConfigFile> result = new ArrayList<RefConfigFile>();
        for (RefConfigFile file : refConfigFiles) {
            if (file.getName().equals(name)) {
                result.add(file);
            }
        }
        return result;
    }

    public String getIpName() {
        return ipName;
    }

    /**
     * The IP name without its trailing digits ("USART" for "USART", "TIM" for "TIM1").
     */
    public String getRealIpName() {
        return ipName.replaceAll("\\d+$", "");
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getHalInstanceName() {
        return instanceName;
    }

    /**
     * The IP the model belongs to, for a DMA request as well as for an instance.
     */
    public String getSafeInstanceName() {
        return dmaRequestName.isEmpty() ? instanceName : ipName;
    }

    /**
     * The instance number: the instance name without the IP name ("2" for USART2 of USART).
     */
    public String getInstIndex() {
        String name = ipName.split("_")[0].replaceAll("\\d+$", "");
        return instanceName.replace(name, "");
    }

    public String getDmaRequestName() {
        return dmaRequestName;
    }

    public List<String> getDmaHandel() {
        return dmaHandel;
    }

    public void setDmaHandel(List<String> dmaHandel) {
        this.dmaHandel = dmaHandel;
    }

    public void setDmaHandel(String dmaHandel) {
        this.dmaHandel = new ArrayList<String>();
        this.dmaHandel.add(dmaHandel);
    }

    public String getCore() {
        return core;
    }

    public void setCore(String core) {
        this.core = core;
    }

    public String getHalMode() {
        return halMode;
    }

    public void setHalMode(String halMode) {
        this.halMode = halMode;
    }

    public String getUsedDriver() {
        return usedDriver;
    }

    public void setUsedDriver(String usedDriver) {
        this.usedDriver = usedDriver;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getInstancehandler() {
        return instancehandler;
    }

    public void setInstancehandler(String instancehandler) {
        this.instancehandler = instancehandler;
    }

    public List<String> getIncludeFiles() {
        return includeFiles;
    }

    public void setIncludeFiles(List<String> includeFiles) {
        this.includeFiles = includeFiles;
    }

    public String getIsMWUsed() {
        return isMWUsed;
    }

    public void setIsMWUsed(String isMWUsed) {
        this.isMWUsed = isMWUsed;
    }

    public String getIsBSPUsed() {
        return isBSPUsed;
    }

    public void setIsBSPUsed(String isBSPUsed) {
        this.isBSPUsed = isBSPUsed;
    }

    public String getIsBusDriverUSed() {
        return isBusDriverUSed;
    }

    public void setIsBusDriverUSed(String isBusDriverUSed) {
        this.isBusDriverUSed = isBusDriverUSed;
    }
}
