/*
 * Reads one IP configuration XML file through generated bindings and turns it into code-generator
 * objects. The constructor does all the work in a fixed order: it reads the include files and root
 * folder, then indexes every LibMethod definition by name, and only after that reads the
 * RefConfig, RefComponent and RefConfigFile elements, because readCall looks up each call in that
 * index. Calls inside IFCondition and Else blocks go through the same readCalls and readCall path,
 * recursively. Reading components also fills the HAL source and header lists as a side effect. The
 * getters return the instance's own lists, so callers that change them change this object's state.
 */
package com.st.microxplorer.db;

import com.st.microxplorer.altova.db.IP_Configs.ArgumentType;
import com.st.microxplorer.altova.db.IP_Configs.CallLibMethodType;
import com.st.microxplorer.altova.db.IP_Configs.ComponentType;
import com.st.microxplorer.altova.db.IP_Configs.ConfigFileType;
import com.st.microxplorer.altova.db.IP_Configs.DefinesType;
import com.st.microxplorer.altova.db.IP_Configs.ElseType;
import com.st.microxplorer.altova.db.IP_Configs.FileType;
import com.st.microxplorer.altova.db.IP_Configs.HardCodeType;
import com.st.microxplorer.altova.db.IP_Configs.IFConditionType;
import com.st.microxplorer.altova.db.IP_Configs.IPType;
import com.st.microxplorer.altova.db.IP_Configs.IP_Configs2;
import com.st.microxplorer.altova.db.IP_Configs.ImplementCallBackType;
import com.st.microxplorer.altova.db.IP_Configs.LibMethodType;
import com.st.microxplorer.altova.db.IP_Configs.MethodArgType;
import com.st.microxplorer.altova.db.IP_Configs.RefComponentType;
import com.st.microxplorer.altova.db.IP_Configs.RefConfigFileType;
import com.st.microxplorer.altova.db.IP_Configs.RefConfigType;
import com.st.microxplorer.altova.db.IP_Configs.ReturnStatementType;
import com.st.microxplorer.altova.db.IP_Configs.SubComponentType;
import com.st.microxplorer.codegenerator.Argument;
import com.st.microxplorer.codegenerator.Config;
import com.st.microxplorer.codegenerator.Else;
import com.st.microxplorer.codegenerator.HardCode;
import com.st.microxplorer.codegenerator.IFCondition;
import com.st.microxplorer.codegenerator.LibMethod;
import com.st.microxplorer.codegenerator.MwFile;
import com.st.microxplorer.codegenerator.RefComponent;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.codegenerator.ReturnStatement;
import com.st.microxplorer.codegenerator.SubComponent;
import com.st.microxplorer.codegenerator.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * One IP config file (db/mcu/config/*_Configs.xml) read through the IP_Configs bindings: its
 * RefConfigs, whose CallLibMethod elements become copies of the LibMethod definitions of the file
 * with the values or parameters their MethodArg elements give, its include files, components
 * and extra config files.
 */
public class ApiDbIPConfig {
    static final Logger log = Logger.getLogger(ApiDbIPConfig.class.getName());

    private String target;
    private String driver;
    private List<Config> configList = new ArrayList<Config>();
    private List<String> includeFiles = new ArrayList<String>();
    /**
     * Filled only by readComponent, from the files of top-level components whose category is
     * source or header; files of sub-components are not added here.
     */
    private List<String> halSources = new ArrayList<String>();
    private List<String> halHeaders = new ArrayList<String>();
    private List<RefComponent> refComponentList = new ArrayList<RefComponent>();
    private List<RefConfigFile> refConfigFileList = new ArrayList<RefConfigFile>();
    private String rootFolder = "";
    /**
     * Keyed by LibMethod name; if the file defines a name twice, the later definition replaces the
     * earlier one, because HashMap.put overwrites.
     */
    private Map<String, LibMethodType> libMethods = new HashMap<String, LibMethodType>();

    /**
     * @param driver type of the calls that do not name one ("HAL" when null)
     */
    public ApiDbIPConfig(String target, String xmlPath, String driver) throws Exception {
        this.target = target;
        // The driver type for calls whose CallLibMethod has no Type attribute; see readCall.
        this.driver = driver == null ? "HAL" : driver;
        IPType ip = IP_Configs2.loadFromFile(xmlPath).IP.first();
        if (ip.IncludeFile.exists()) {
            // Splits on semicolons and commas, trims each piece and skips blank ones, so "a.h;
            // b.h,,c.h" gives a.h, b.h and c.h.
            for (String include : ip.IncludeFile.getValue().split("[;,]")) {
                if (!include.trim().isEmpty()) {
                    includeFiles.add(include.trim());
                }
            }
        }
        if (ip.RootFolder.exists()) {
            rootFolder = ip.RootFolder.getValue();
        }
        // This must run before the RefConfig loop below, because readCall resolves each call
        // against libMethods and would otherwise find no definitions.
        for (Iterator it = ip.LibMethod.iterator(); it.hasNext();) {
            LibMethodType method = (LibMethodType) it.next();
            libMethods.put(method.Name.getValue(), method);
        }
        for (Iterator it = ip.RefConfig.iterator(); it.hasNext();) {
            configList.add(readConfig((RefConfigType) it.next()));
        }
        for (Iterator it = ip.RefComponent.iterator(); it.hasNext();) {
            // Besides building the component, readComponent appends file names to halSources and
            // halHeaders.
            refComponentList.add(readComponent((RefComponentType) it.next()));
        }
        for (Iterator it = ip.RefConfigFile.iterator(); it.hasNext();) {
            refConfigFileList.add(readConfigFile((RefConfigFileType) it.next()));
        }
    }

    private Config readConfig(RefConfigType refConfig) {
        List<String> callBacks = new ArrayList<String>();
        for (Iterator it = refConfig.ImplementCallBack.iterator(); it.hasNext();) {
            callBacks.add(((ImplementCallBackType) it.next()).Name.getValue());
        }
        List<String> components = new ArrayList<String>();
        for (Iterator it = refConfig.Component.iterator(); it.hasNext();) {
            components.add(((ComponentType) it.next()).Name.getValue());
        }
        List<String> configFiles = new ArrayList<String>();
        for (Iterator it = refConfig.ConfigFile.iterator(); it.hasNext();) {
            configFiles.add(((ConfigFileType) it.next()).Name.getValue());
        }
        List<Variable> defines = new ArrayList<Variable>();
        for (Iterator it = refConfig.Defines.iterator(); it.hasNext();) {
            DefinesType define = (DefinesType) it.next();
            Variable var = new Variable(define.Name.getValue(), define.Value2.getValue(), define.Type.getValue());
            // An absent Condition becomes "", so every Variable gets a non-null condition.
            var.setCondition(define.Condition.exists() ? define.Condition.getValue() : "");
            defines.add(var);
        }
        return new Config(refConfig.Name.getValue(), refConfig.Comment.getValue(),
                readCalls(refConfig.CallLibMethod.iterator()), readConditions(refConfig.IFCondition.iterator()),
                callBacks, components, configFiles, defines);
    }

    /**
     * Recursive: the nested IFCondition elements of a block and those of its Else are read by this
     * same method, so the result mirrors the XML nesting to any depth.
     */
    private List<IFCondition> readConditions(Iterator it) {
        List<IFCondition> result = new ArrayList<IFCondition>();
        while (it.hasNext()) {
            IFConditionType block = (IFConditionType) it.next();
            Else elseBlock = null;
            // Only the first Else element of a block is read; the Else carries its own nested
            // conditions and calls.
            if (block.Else2.exists()) {
                ElseType elseType = block.Else2.first();
                elseBlock = new Else(readConditions(elseType.IFCondition.iterator()),
                        readCalls(elseType.CallLibMethod.iterator()));
            }
            result.add(new IFCondition(block.Expression.getValue(), block.Diagnostic.getValue(),
                    readCalls(block.CallLibMethod.iterator()), readConditions(block.IFCondition.iterator()), elseBlock));
        }
        return result;
    }

    private ArrayList<LibMethod> readCalls(Iterator it) {
        ArrayList<LibMethod> result = new ArrayList<LibMethod>();
        while (it.hasNext()) {
            result.add(readCall((CallLibMethodType) it.next()));
        }
        return result;
    }

    /**
     * A copy of the LibMethod definition of that name (a call without arguments when the file has
     * none), with the call's type, HAL return check, init flag, hard code and return statement; a
     * MethodArg sets the fixed value (FValue) or the parameter of the argument it names (a field of
     * a struct is named "struct.field").
     */
    private LibMethod readCall(CallLibMethodType call) {
        String name = call.Name.getValue();
        // Null when the file has no LibMethod of this name; the call then keeps an empty argument
        // list, an empty comment and optimizable false, and every MethodArg below is logged as not
        // found.
        LibMethodType definition = libMethods.get(name);
        List<Argument> arguments = new ArrayList<Argument>();
        String comment = "";
        boolean optimizable = false;
        if (definition != null) {
            comment = definition.Comment.getValue();
            optimizable = definition.Optimizable.getValue();
            for (Iterator it = definition.Argument.iterator(); it.hasNext();) {
                arguments.add(readArgument((ArgumentType) it.next()));
            }
        }
        // The arguments were built fresh by readArgument for this call, so setting values here
        // never affects other calls of the same method. When a MethodArg has both FValue and
        // ParameterName, FValue wins.
        for (Iterator it = call.MethodArg.iterator(); it.hasNext();) {
            MethodArgType methodArg = (MethodArgType) it.next();
            Argument arg = findArgument(arguments, methodArg.Name.getValue());
            if (arg == null) {
                log.warn("MethodArg " + methodArg.Name.getValue() + " not found in " + name);
            } else if (methodArg.FValue.exists()) {
                arg.setValue(methodArg.FValue.getValue());
            } else if (methodArg.ParameterName.exists()) {
                arg.setParameterName(methodArg.ParameterName.getValue());
            }
        }
        HardCode hardCode = call.HardCode.exists() ? new HardCode(call.HardCode.first().Text.getValue()) : null;
        ReturnStatement returnStatement = null;
        if (call.ReturnStatement.exists()) {
            ReturnStatementType statement = call.ReturnStatement.first();
            returnStatement = new ReturnStatement(statement.Statement.getValue(), statement.Text.getValue());
        }
        // Attribute defaults: Type falls back to the constructor's driver, ReturnHAL to "true",
        // and ipInit is true when IPInitMethod is absent, otherwise only for the exact text
        // "true".
        String type = call.Type.exists() ? call.Type.getValue() : driver;
        String returnHAL = call.ReturnHAL.exists() ? call.ReturnHAL.getValue() : "true";
        boolean ipInit = !call.IPInitMethod.exists() || "true".equals(call.IPInitMethod.getValue());
        // The callback flag is the definition's isCallBackMethod turned into a string, or "false"
        // when there is no definition or no such attribute.
        String callBack = definition != null && definition.isCallBackMethod.exists()
                ? String.valueOf(definition.isCallBackMethod.getValue()) : "false";
        return new LibMethod(type, name, comment, optimizable, "OK", arguments, hardCode, returnStatement, callBack,
                returnHAL, ipInit);
    }

    private static Argument findArgument(List<Argument> arguments, String path) {
        // Splits only at the first dot and recurses into the matching argument's sub-arguments, so
        // "Init.Mode.Value" matches "Init", then looks up "Mode.Value" among its children. The
        // first argument with a matching name wins. Returns null when any level has no match.
        String[] names = path.split("\\.", 2);
        for (Argument arg : arguments) {
            if (arg.getName().equals(names[0])) {
                return names.length == 1 ? arg : findArgument(arg.getArgument(), names[1]);
            }
        }
        return null;
    }

    private static Argument readArgument(ArgumentType type) {
        // value() turns absent attributes into "", so the Argument's strings are never null;
        // AddressOf is true only for the exact text "true".
        Argument arg = new Argument(type.Name.getValue(), value(type.GenericType.getValue()),
                value(type.TypeName.getValue()), value(type.Context.getValue()), value(type.ArraySize.getValue()),
                value(type.ParamName.getValue()), value(type.OptimizationCondition.getValue()),
                value(type.Condition.getValue()), value(type.Comment.getValue()), "true".equals(type.AddressOf.getValue()));
        // Child Argument elements, the fields of a struct, are read recursively and become the
        // sub-arguments that findArgument descends into.
        for (Iterator it = type.Argument.iterator(); it.hasNext();) {
            arg.addArgument(readArgument((ArgumentType) it.next()));
        }
        return arg;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private RefComponent readComponent(RefComponentType type) {
        RefComponent component = new RefComponent(type.Cclass.getValue(), type.Cgroup.getValue(), type.Cversion.getValue());
        List<MwFile> files = new ArrayList<MwFile>();
        for (Iterator it = type.File.iterator(); it.hasNext();) {
            FileType file = (FileType) it.next();
            files.add(new MwFile(file));
            // The category match ignores case; a file with any other category, or none, is kept
            // only in the component's own file list.
            if ("source".equalsIgnoreCase(file.Category.getValue())) {
                halSources.add(file.Name.getValue());
            } else if ("header".equalsIgnoreCase(file.Category.getValue())) {
                halHeaders.add(file.Name.getValue());
            }
        }
        component.setFiles(files);
        List<SubComponent> subComponents = new ArrayList<SubComponent>();
        for (Iterator it = type.SubComponent.iterator(); it.hasNext();) {
            SubComponentType sub = (SubComponentType) it.next();
            List<MwFile> subFiles = new ArrayList<MwFile>();
            for (Iterator f = sub.File.iterator(); f.hasNext();) {
                subFiles.add(new MwFile((FileType) f.next()));
            }
            SubComponent subComponent = new SubComponent(sub.Csub.getValue(), subFiles);
            // Each sub-component gets its own file list and its variant; its files do not go into
            // halSources or halHeaders.
            subComponent.setcVariant(sub.Cvariant.getValue());
            subComponents.add(subComponent);
        }
        component.setSubComponents(subComponents);
        return component;
    }

    private static RefConfigFile readConfigFile(RefConfigFileType type) {
        String fileName = "";
        String category = "";
        // Only the first File element is used; without one, the file name and category stay "".
        if (type.File.exists()) {
            FileType file = type.File.first();
            fileName = file.Name.getValue();
            category = value(file.Category.getValue());
        }
        List<Argument> arguments = new ArrayList<Argument>();
        for (Iterator it = type.Argument.iterator(); it.hasNext();) {
            arguments.add(readArgument((ArgumentType) it.next()));
        }
        return new RefConfigFile(type.Name.getValue(), value(type.Template.getValue()), fileName, category,
                value(type.destinationFolder.getValue()), arguments);
    }

    public String getTarget() {
        return target;
    }

    public List<Config> getConfigList() {
        return configList;
    }

    public List<String> getIncludeFiles() {
        return includeFiles;
    }

    public List<String> getHalSources() {
        return halSources;
    }

    public List<String> getHalHeaders() {
        return halHeaders;
    }

    public List<RefComponent> getRefComponentList() {
        return refComponentList;
    }

    public List<RefConfigFile> getRefConfigFileList() {
        return refConfigFileList;
    }

    public String getRootFolder() {
        return rootFolder;
    }
}
