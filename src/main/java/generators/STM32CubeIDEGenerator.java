/*
 * Delegates STM32CubeIDE project generation to a library class that is loaded at run time from a
 * jar folder and reached only through reflection. generate first loads the jar, which sets the
 * loaded class, its instance, the toolchain name and the class name. When both a class and an
 * instance were obtained, generate rewrites the device name of every configuration in the
 * inherited settings and calls the library's generate(ISetting) with them. When either is missing,
 * the inherited result object is returned instead. Every per-setting override of Generator throws
 * UnsupportedOperationException, so project output goes only through generate.
 */
package generators;

import Util.ISetting;
import Util.LibraryLoader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import project.IGroup;

import result.IResult;
import result.Result;

import stm32Families.Families;

public class STM32CubeIDEGenerator extends Generator
{
    /**
     * Folder handed to LibraryLoader. It must be set before generate, which reads it on every
     * call.
     */
    private String jarFolder;
    /**
     * Set by loadJar from the loader. Both this and the instance below must be non-null for
     * generate to call into the library; otherwise generate falls back to the inherited result.
     */
    private Class<?> cubeIDEServicesClass = null;
    private Object cubeIDEServicesObject = null;
    /**
     * Copied from the loader on every load, like the class name below. In this class both values
     * are read only through their getters.
     */
    private String toolchainName;
    private String cubeIDEClassName;

    /**
     * Hands res to the Generator constructor. The inherited result field is what loadJar passes to
     * LibraryLoader and what generate returns when nothing was loaded.
     */
    public STM32CubeIDEGenerator(Result res) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        super(res);
    }

    /**
     * Java still runs Generator's no-argument constructor implicitly, so no Result is passed in
     * through this constructor.
     */
    public STM32CubeIDEGenerator() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        //Do nothing
    }

    public String getJarFolder()
    {
        return jarFolder;
    }

    public void setJarFolder(String jarFolder)
    {
        this.jarFolder = jarFolder;
    }

    public Class<?> getCubeIDEServicesClass()
    {
        return cubeIDEServicesClass;
    }

    /**
     * A value set here does not last: generate always calls loadJar first, and loadJar reassigns
     * this field from the loader.
     */
    public void setCubeIDEServicesClass(Class<?> cubeIDEServicesClass)
    {
        this.cubeIDEServicesClass = cubeIDEServicesClass;
    }

    public Object getCubeIDEServicesObject()
    {
        return cubeIDEServicesObject;
    }

    /**
     * Overwritten by loadJar in the same way as the class setter, so it only matters for code that
     * reads it before the next generate.
     */
    public void setCubeIDEServicesObject(Object cubeIDEServicesObject)
    {
        this.cubeIDEServicesObject = cubeIDEServicesObject;
    }

    public String getToolchainName()
    {
        return toolchainName;
    }

    public void setToolchainName(String toolchainName)
    {
        this.toolchainName = toolchainName;
    }

    public String getCubeIDEClassName()
    {
        return cubeIDEClassName;
    }

    public void setCubeIDEClassName(String cubeIDEClassName)
    {
        this.cubeIDEClassName = cubeIDEClassName;
    }

    /**
     * Exceptions from the reflective steps propagate. NoSuchMethodException is thrown when the
     * loaded class has no public generate(ISetting), and InvocationTargetException wraps anything
     * the library method itself throws.
     */
    public IResult generate() throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, IOException, ClassNotFoundException, InstantiationException
    {
        //First thing first, load the library jar
        loadJar();

        // getMethod matches parameter types exactly, so the library must declare generate with a
        // single ISetting parameter, not a subtype of it.
        Class<?>[] paramString = new Class<?>[1];
        paramString[0] = ISetting.class;

        IResult res = null;
        // If the loader gave a class but no instance, or the reverse, the library is not called
        // and no device names are converted.
        if ((cubeIDEServicesClass != null) && (cubeIDEServicesObject != null))
        {
            // getMethod also finds public methods that the loaded class inherits, not only ones it
            // declares.
            Method myMethod = cubeIDEServicesClass.getMethod("generate", paramString);
            // Lets invoke proceed even when the loaded class itself is not public, a case in which
            // a public method found by getMethod would otherwise fail with IllegalAccessException.
            myMethod.setAccessible(true);
            // Runs only after the method lookup succeeded, so a failed lookup leaves settings
            // untouched. The conversion writes into the shared settings object, so the caller sees
            // the converted device names after generate returns.
            convertProjectSettings();
            // The library's return value is cast to IResult. A null return passes through as null,
            // and an object of any other type raises ClassCastException.
            res = (IResult) myMethod.invoke(cubeIDEServicesObject, settings);
        }
        else
        {
            // The inherited result, which LibraryLoader also received in loadJar, is returned
            // unchanged when there is nothing to call.
            res = result;
        }

        return res;
    }

    /**
     * Each call builds a new LibraryLoader, so the jar is loaded again on every generate.
     */
    private void loadJar() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        LibraryLoader loader =  new LibraryLoader(jarFolder, result);

        loader.loadJar();
        // All four fields are replaced on each load, including any value set earlier through the
        // setters.
        cubeIDEServicesClass = loader.getLibClass();
        cubeIDEServicesObject = loader.getLibObject();
        toolchainName = loader.getToolchainName();
        cubeIDEClassName = loader.getLibClassName();
    }

    /**
     * For each configuration key in the settings' device map, replaces the device name with the
     * name Families.getSw4Stm32Family derives from it and devicedb. For a map {"Debug" -> name},
     * the key "Debug" stays and only its value changes.
     */
    private void convertProjectSettings() throws IOException
    {
        for (String config: settings.getDevice().keySet())
        {
            String deviceName_cubeIDE = settings.getDevice().get(config);

            //Need to convert family name
            deviceName_cubeIDE = Families.getSw4Stm32Family(deviceName_cubeIDE, devicedb);
            // put on a key that is already present replaces only the value; the set of
            // configurations stays the same.
            settings.getDevice().put(config, deviceName_cubeIDE);
        }
    }
   /**
    * This override and every one below throw UnsupportedOperationException, so this generator
    * cannot be driven through the individual setting steps.
    */
   @Override
    public void setInifile(String iniFile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
   public void setConfigs(Vector<String> configs, String file) throws IOException
   {
       throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void setCIncludes(Map<String, Vector<String>> cIncludes, String file) throws IOException
   {
       throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void setCDefines(Map<String, Vector<String>> cDefines, String file) throws IOException
   {
       throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void setAIncludes(Map<String, Vector<String>> aIncludes, String file) throws IOException
   {
       throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void setADefines(Map<String, Vector<String>> aDefines, String file) throws IOException
   {
       throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void setLDefines(Map<String, Vector<String>> lDefines, String file) throws IOException
   {
       throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void setGroups(Vector<IGroup> groups, Vector<String> configs, String file) throws IOException
   {
       throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
    public void setOptimization(Map<String, String> optimization, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

   @Override
    public void setWorkSpaceFile(String projectFileName, String workspaceFile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Declared to throw ParserConfigurationException, but this body only throws
     * UnsupportedOperationException.
     */
    @Override
    public boolean setStartupFile(String projectFile) throws IOException, ParserConfigurationException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String file, int version) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Map<String, String> debugProbe, String file, int version, String config) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCpuClock(Map<String, String> deviceByConfig,Map<String, String> cpuClockByConfig, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDeviceType(Map<String, String> deviceType,Map<String, String> cpuCoreByConfig, Vector<String> configs, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setProjName(Vector<String> projNames, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setProjectNature(String ProjNature, String projectFile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void cleanGroupTargets(String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutputDirectory(Map<String, Map<String, String>> confOutDirMap, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutputName(Map<String, String> confOutNameMap, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutPutType(Map<String, String> outputtype, String projectfile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutputConvertor(Map<String, Vector<String>> outputConvertor, String projectfile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPostBuildCommands(Map<String, String> postBuildCmdMap, String projectfile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPreBuildCommands(Map<String, String> preBuildCmdMap, String projectfile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLinkOptions(Map<String, Map<String, String>> linkOptionsMap, String projectfile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLinkAdditionalLibs(Map<String, Vector<String>> linkAdditionalLibs, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLinkerPath(String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeFiles(Vector<String> filesToRemove, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeCincludes(Map<String, Vector<String>> cIncToRemove, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeCDefines(Map<String, Vector<String>> cDefToRemove, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeAincludes(Map<String, Vector<String>> aIncToRemove, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeADefines(Map<String, Vector<String>> aDefToRemove, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeLDefines(Map<String, Vector<String>> lDefToRemove, String file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTchainTemplate(URL file) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setUseCmsis(String file, Map<String, String> cmsismap) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void updateStartupPath(String projFile) throws IOException, ParserConfigurationException, SAXException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void updateHeapAndStack(String heapStackFile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions, String projFile) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void generateDataInitFile(String projectFile) throws IOException, ParserConfigurationException, SAXException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Also unsupported: a caller that tests the boolean result gets the exception instead of
     * false.
     */
    @Override
    public boolean setRTOSFiles(String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
