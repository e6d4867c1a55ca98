package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MDMARequest;
import com.st.microxplorer.mcu.MDMAService;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One RefConfig of an IP config file: the library calls it makes (always, or under IFCondition
 * blocks), the MSP callbacks it implements, the components, config files and defines it brings.
 * getLibMethod(...) picks the calls whose conditions hold; updateArguments(...) fills their
 * argument values from the IP, the pin or the DMA request.
 */
public class Config {

    private String name;
    private String comment;
    private List<LibMethod> callLibMethods = new ArrayList<LibMethod>();
    private List<IFCondition> conditions = new ArrayList<IFCondition>();
    private List<String> implementCallBacks = new ArrayList<String>();
    private List<String> componentList = new ArrayList<String>();
    private List<String> configFileList = new ArrayList<String>();
    private List<Variable> defineList = new ArrayList<Variable>();
    private List<LibMethod> libMethod = new ArrayList<LibMethod>();
    private LogicalParser parser;

    public Config(String name, String comment, List<LibMethod> callLibMethods, List<IFCondition> conditions,
            List<String> implementCallBacks, List<String> componentList, List<String> configFileList,
            List<Variable> defineList) {
        this.name = name;
        this.comment = comment;
        this.callLibMethods = callLibMethods;
        this.conditions = conditions;
        this.implementCallBacks = implementCallBacks;
        this.componentList = componentList;
        this.configFileList = configFileList;
        this.defineList = defineList;
        this.libMethod = copy(callLibMethods);
    }

    /**
     * The selected calls are copied; the call definitions and condition blocks are shared.
     */
    public Config(Config other) {
        this(other.name, other.comment, other.callLibMethods, other.conditions, other.implementCallBacks,
                other.componentList, other.configFileList, other.defineList);
        this.libMethod = copy(other.libMethod);
        this.parser = other.parser;
    }

    private static List<LibMethod> copy(List<LibMethod> methods) {
        List<LibMethod> result = new ArrayList<LibMethod>();
        if (methods != null) {
            for (LibMethod m : methods) {
                result.add(m.newLibMethod());
            }
        }
        return result;
    }

    /**
     * The unconditional calls, then those of every IFCondition that holds for the IP (or, when it
     * does not hold, of its Else block), nested blocks included.
     */
    public List<LibMethod> getLibMethod(IP ip, String modeId, Object request) {
        UserDMARequest dmaRequest = request instanceof UserDMARequest ? (UserDMARequest) request : null;
        List<LibMethod> result = copy(callLibMethods);
        selectMethods(conditions, ip, modeId, dmaRequest, null, result);
        return result;
    }

    /**
     * Same as getLibMethod for a pin: the conditions are GPIO expressions on the pin.
     */
    public List<LibMethod> getgpioLibMethod(IP gpio, String inter, Pin pin) {
        List<LibMethod> result = copy(callLibMethods);
        selectMethods(conditions, gpio, inter, null, pin, result);
        return result;
    }

    private void selectMethods(List<IFCondition> blocks, IP ip, String inter, UserDMARequest dmaRequest, Pin pin,
            List<LibMethod> result) {
        if (blocks == null) {
            return;
        }
        for (IFCondition block : blocks) {
            boolean holds = pin != null ? block.checkGPIOExpression(parser, ip, inter, pin)
                    : block.checkExpression(parser, ip, inter, dmaRequest);
            if (holds) {
                result.addAll(copy(block.getLibMethods()));
                selectMethods(block.getConditions(), ip, inter, dmaRequest, pin, result);
            } else if (block.getElse() != null) {
                result.addAll(copy(block.getElse().getLibMethods()));
                selectMethods(block.getElse().getConditions(), ip, inter, dmaRequest, pin, result);
            }
        }
    }

    /**
     * Values of the IP parameters named by the arguments; "$IpInstance" and "$Index" in a fixed
     * value become the instance name and its number. The values of an LL call are mapped to their
     * LL defines (the IP's HAL/LL mapping file).
     */
    public void updateArguments(IP ip, Object request, String modeId) {
        update(ip, null, request, ip.getInstanceName(), false);
    }

    /**
     * Values of the GPIO parameters of the pin named by the arguments, the GPIO default when the
     * pin has none; mapped to LL defines for the LL driver.
     */
    public void updateArguments(Pin pin, String driver) {
        update(MxSystem.getMxMcu().getIP("GPIO"), pin, null, "GPIO", "LL".equals(driver));
    }

    public void updateArguments(DMAService dma, UserDMARequest request, Object unused, String driver) {
        update(dma, null, request, dma.getInstanceName(), "LL".equals(driver));
    }

    public void updateArguments(MDMAService mdma, MDMARequest request, Object unused, String driver) {
        update(mdma, null, request, mdma.getInstanceName(), "LL".equals(driver));
    }

    private void update(IP ip, Pin pin, Object request, String statusName, boolean ll) {
        for (LibMethod method : libMethod) {
            HALvsLL mapping = null;
            if ((ll || "LL".equals(method.getType())) && ip != null) {
                mapping = IPConfigManager.getMappingDefines(ip);
            }
            for (Argument arg : method.getArguments()) {
                updateArgument(arg, pin == null ? ip : null, pin, request, mapping, ip);
            }
            method.setStatus(statusName);
        }
    }

    private void updateArgument(Argument arg, IP ip, Pin pin, Object request, HALvsLL mapping, IP owner) {
        if (!arg.getArgument().isEmpty()) {
            for (Argument sub : arg.getArgument()) {
                updateArgument(sub, ip, pin, request, mapping, owner);
            }
            return;
        }
        String value = arg.getValue();
        if (value != null) {
            if (ip != null) {
                String index = ip.getInstanceName().replaceAll(".*[A-Za-z_]", "");
                value = value.replace("$IpInstance", ip.getInstanceName()).replace("$Index", index);
            }
            arg.setValue(value);
            return;
        }
        String param = arg.getParameterName();
        if (param == null || param.isEmpty()) {
            return;
        }
        if (pin != null) {
            value = pin.getGPIOParameterValue(param);
            if (value == null) {
                value = MxSystem.getMxMcu().getGpioService().getGPIOParameterDefaultValue(pin, param);
            }
        } else {
            value = ip.getParameterValue(param, request);
        }
        if (mapping != null && value != null) {
            HALvsLLItem item = mapping.getLLDefine(param, arg.getName(), value, owner, null);
            if (item != null) {
                value = item.getNewValue();
            }
        }
        arg.setValue(value);
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public List<LibMethod> getLibMethod() {
        return libMethod;
    }

    public void setLibMethod(List<LibMethod> libMethod) {
        this.libMethod = libMethod;
    }

    public void setParser(LogicalParser parser) {
        this.parser = parser;
    }

    public List<IFCondition> getConditions() {
        return conditions;
    }

    public List<String> getImplementCallBacks() {
        return implementCallBacks;
    }

    public List<String> getComponentList() {
        return componentList;
    }

    public List<String> getConfigFileList() {
        return configFileList;
    }

    public List<Variable> getDefineList() {
        return defineList;
    }
}
