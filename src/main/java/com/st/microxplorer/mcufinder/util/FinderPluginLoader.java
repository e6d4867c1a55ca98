/*
 * Finds IP plugin jars inside installed packs and registers the extended filters and middle panels
 * they declare with McuExtendedFiltersManager. loadPlugins lazily creates one shared loader and
 * runs loadFilters on every call. loadFilters asks the "Updater" plugin for the repository folder,
 * and getJar scans its Packs tree for jars. getName and getVersion then reduce same-named jars to
 * the highest version. Each kept jar's Plugin.properties names the classes, which are loaded
 * through a child class loader over a temporary copy of the jar.
 */
package com.st.microxplorer.mcufinder.util;

import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.log4j.Logger;

public class FinderPluginLoader {
    /**
     * Shared by every instance; debug output in loadFilters is built only when this logger has
     * debug enabled.
     */
    static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(FinderPluginLoader.class.getName());
    
    
    /**
     * Created on the first loadPlugins call and reused afterwards, so later calls rescan the packs
     * with the same loader.
     */
    private static FinderPluginLoader loader=null;
    
 
    /**
     * One jar kept per base name, with the version computed by getVersion; name is the file name
     * with its first ".jar" removed, so "foo.1.2.3.jar" gives "foo.1.2.3".
     */
    private class jarCandidate{
        public int version;
        public File file;
        public String name;
        public jarCandidate(int v,File f){
            version=v;
            file=f;
            name=file.getName().replaceFirst("\\.jar", "");
        }
    }

   
   
    
  
    
    /**
     * Each call rescans, and classes already registered are skipped in loadFilters, so repeated
     * calls do not add the same filter twice.
     */
    public static void loadPlugins(){
        if (loader==null) loader=new FinderPluginLoader();
        loader.loadFilters();
    }


    /**
     * Walks exactly three directory levels under root (vendor, pack, version) and collects every
     * file ending in ".jar" from each version's CubeMX/plugins/ip folder. A root that is null or
     * not a directory yields an empty list.
     */
    private ArrayList<File> getJar(File root) {
        ArrayList<File> ret=new ArrayList<File>();
        
        if ((root!=null)&&(root.isDirectory())){
            for(File vendor:root.listFiles()){
                if ((vendor!=null)&&(vendor.isDirectory())){
                    for (File pack:vendor.listFiles()){
                        if ((pack!=null)&&(pack.isDirectory())){
                            for (File version:pack.listFiles()){
                                if ((version!=null)&&(version.isDirectory())){
                                    File mx=new File(version.getAbsoluteFile()+"/CubeMX/plugins/ip");
                                    if(mx.exists()){
                                        for (File f:mx.listFiles()){
                                            if ((f!=null)&&(f.getName().endsWith(".jar"))){
                                                ret.add(f);
                                            }
                                        }
                                    }
                                }
                                    
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }


    /**
     * Runs in two passes. The first keeps, for each base name, the candidate with the strictly
     * highest version, so on a tie the first one found stays. The second loads each kept jar; any
     * exception is logged for that jar alone and the loop goes on with the next.
     */
    private void loadFilters() {
        log.info ("Searching for filters in installed packs");
        PluginView updater=PluginManage.getPlugin("Updater");
        String repository=updater.getSpecificTask(PluginViewConstants.TASK_GET_REPOSITORY, null).toString();
        ArrayList<File> candidates=this.getJar(new File(repository+"/Packs"));
        HashMap<String,jarCandidate> realcandidates=new HashMap<String,jarCandidate>();
        for (File candidate:candidates){
            log.info ("Checking "+candidates.toString());
            String name=this.getName(candidate);
            int version=this.getVersion(candidate);
            jarCandidate jar=realcandidates.get(name);
            if ((jar==null)||(version>jar.version)){
                realcandidates.put(name, new jarCandidate(version,candidate));
            }
        }
        for (jarCandidate jarcandidate:realcandidates.values()){
            try (JarFile jarfile=new JarFile(jarcandidate.file)) {
                log.info("Loading "+jarcandidate.name);
                // The properties file is looked up under a package path named after the jar's base
                // name (before the first dot, without the version).
                String searchName="com/st/microxplorer/plugins/ip/"+getName(jarcandidate.file)+"/Plugin.properties";
              
                ZipEntry propertyEntry=jarfile.getEntry(searchName);
                if (propertyEntry!=null){
                    Properties properties=new Properties();
                    properties.load(jarfile.getInputStream(propertyEntry));
                    String extendedFilterClass=properties.getProperty("ExtendedFilter");
                    String extendedMiddlePanelClass=properties.getProperty("ExtendedMiddlePanel");
                    if (log.isDebugEnabled()) {
                        log.debug("ExtendedFilter="+extendedFilterClass);
                        log.debug("ExtendedMiddlePanel="+extendedMiddlePanelClass);
                    }
                    if ((extendedFilterClass!=null)||(extendedMiddlePanelClass!=null)){
                        ExtendedFilter extendedFilter=null;
                        ExtendedMiddlePanel extendedMiddlePanel=null;
                        // The temporary file is created only to learn the temp directory; the copy
                        // then uses the jar's own file name there, and the copy is what the class
                        // loader reads.
                        File tempfile=File.createTempFile(jarcandidate.name, ".jar");
                        tempfile.delete();
                        tempfile=new File(tempfile.getParent()+File.separator+jarcandidate.file.getName());
                        tempfile.delete();
                        if (!tempfile.exists()) {
                            Files.copy(jarcandidate.file.toPath(), tempfile.toPath(),StandardCopyOption.REPLACE_EXISTING);
                        }
                        URL[] urls={new URL("file:"+tempfile.getAbsolutePath())};
                        // The parent is this class's loader, so plugin classes can see
                        // ExtendedFilter and ExtendedMiddlePanel from the application.
                        URLClassLoader child=new URLClassLoader(urls,this.getClass().getClassLoader());
                        tempfile.deleteOnExit();
                        
                        if (extendedFilterClass!=null){
                            boolean found=false;
                            for (ExtendedFilter filter:McuExtendedFiltersManager.getFilterList()){
                                // getClass().toString() gives "class " followed by the full name,
                                // so a property holding the full or a trailing part of the class
                                // name matches an already registered instance.
                                if (filter.getClass().toString().endsWith(extendedFilterClass)){
                                    found=true;
                                    break;
                                }
                            }
                            if (!found){
                                Class classToLoad=Class.forName(extendedFilterClass, true, child);
                                if (classToLoad!=null) {
                                    // newInstance needs a public no-argument constructor; the cast
                                    // fails with an exception, caught below, if the class is not
                                    // an ExtendedFilter.
                                    extendedFilter=(ExtendedFilter) classToLoad.newInstance();
                                }
                            }
                        }
                        
                        
                        if (extendedMiddlePanelClass!=null){
                            boolean found=false;
                            for (ExtendedMiddlePanel middlePanel:McuExtendedFiltersManager.getMiddlePanelList()){
                                if (middlePanel.getClass().toString().endsWith(extendedMiddlePanelClass)){
                                    found=true;
                                    break;
                                }
                            }
                            if (!found){
                                Class classToLoad=Class.forName(extendedMiddlePanelClass, true, child);
                                if (classToLoad!=null) {
                                    extendedMiddlePanel=(ExtendedMiddlePanel) classToLoad.newInstance();
                                }
                            }
                        }
                            
                        // The middle panel is registered only together with a filter; when no new
                        // filter was created, an existing or panel-only entry leads to the error
                        // log.
                        if (extendedFilter!=null){
                            McuExtendedFiltersManager.add(extendedFilter,extendedMiddlePanel);
                        } else {
                            log.error("Failed to load class "+extendedFilterClass+" as ExtendedFilter");
                        }
                    }
                }
            }catch (Exception e){
                log.error("Failed to load plugin "+jarcandidate.name, e);
            }
            
        }
    }
    
    /**
     * Weights for the first three numeric parts after the base name: major times 100000, minor
     * times 100, patch times 1.
     */
    private int[] multiplier= {100000,100,1};
    /**
     * Text before the first dot, so "foo.1.2.3.jar" gives "foo". Every jar passed here has a dot
     * from its ".jar" suffix.
     */
    private String getName(File f){
       String name=f.getName();
       return name.substring(0, name.indexOf("."));
    }
    
    /**
     * Splits the file name on dots and sums parts 1 to 3 with the multiplier weights, skipping any
     * part that is not a number. For example "foo.1.2.3.jar" gives 100000 + 200 + 3 = 100203, and
     * "foo.jar" gives 0 because "jar" does not parse.
     */
    private int getVersion(File f){
        int ret=0;
        String[] versions=f.getName().split("\\.");
        for (int i=1;(i<versions.length)&&(i<4);i++){
            try {
                ret=ret+Integer.parseInt(versions[i])*multiplier[i-1];
            } catch(Exception e){
                
            }
        }
        return ret;
    }
}
