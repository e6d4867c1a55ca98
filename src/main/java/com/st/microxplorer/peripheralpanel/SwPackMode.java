/*
 * Abstract base for peripheral-panel entries that stand for a software pack and its components.
 * The helpers read the shared description map, where "size" gives the component count and
 * per-component keys end in an index from 0 to size-1. They turn that map into HTML tooltip text:
 * getFirstExtract covers pack details and ends with getComponentDescription, and getSecondExtract
 * gives per-component diagnostics coloured by severity. getDocExtract turns the same map into
 * document link maps. getSecondExtract also consults parameterPeriphStatus and can clear
 * conditionOk, which getConditionStatus reports, so that status only reflects diagnostics after
 * getSecondExtract has run.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * abstract PeriphMode of a software pack.
 */
public abstract class SwPackMode extends PeriphMode                implements PluginViewConstants, ICtxDocContext
{
    private static final Logger LOGGER        = Logger.getLogger(SwPackMode.class
                                                      .getName());
    private static final long serialVersionUID = 1L;
    /**
     * Only the Mode constructor assigns this; it stays null otherwise.
     */
    protected Mode            mode             = null;
    protected String          periphName;
    protected boolean         bActionEnabled=true;
    protected IPluginColorsManager colorsMgr;
    protected Color backGroundColor;
    protected Icon icon;
    /**
     * getIcon and getComponentDescription both overwrite this, so its value depends on which ran
     * last.
     */
    protected String          target           = "";
    protected String          labelName        = "";
    // contains the peripheral status associated to a given parameter (peripheral and associated parameter must be enabled in order to work)
    // first level: parameter Name, seond level pair: periphName/status.
    protected HashMap<String, HashMap<String, modeStatus>> parameterPeriphStatus = 
                                                                 new HashMap<String, HashMap<String, modeStatus>>();
    protected boolean         periphStatusChanged = false;
    /**
     * Keys include "size" and "apiSize" (parsed as integers), "vendor", "name", "version",
     * "class", and indexed keys such as "group0" or "documentation0".
     */
    protected Map<String,String> description=new HashMap<String,String>();
    protected String cClass = ""; // contains the values of the component's class
    protected String cBundle = ""; // contains the name of the bundle within the class in case of several bundles.
    protected PluginView thirdPartyPlugin = null;
    protected int numberOfComponent = -1;
    protected boolean semIsSet = false;
    /**
     * Starts true; the code shown only ever sets it to false, in getSecondExtract.
     */
    protected boolean conditionOk=true;
    

    /****************************************************************************************/

    public SwPackMode( IPluginColorsManager colorsMngr )
    {
    	super( colorsMngr );
        // The colours-only constructor leaves ip to the caller, so periphName starts empty and the
        // children stack vertically.
        periphName=""; // Default peripheral name
        colorsMgr=colorsMngr;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public SwPackMode( ThirdPartySw ip, IPluginColorsManager colorsMngr )
    {
    	super( ip, colorsMngr );
        // ip must not be null, since its name becomes periphName.
        this.ip = ip;
        periphName = ip.getName();
        colorsMgr=colorsMngr;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public SwPackMode( Mode mode, IPluginColorsManager colorsMngr )
    {
    	super( mode, colorsMngr );
    	this.mode = mode;
        colorsMgr=colorsMngr;
        // Unlike the other two constructors, the children of a mode-based entry are laid out
        // horizontally.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /****************************************************************************************/
    
    /**
     * @param newWidth
     */
    @Override
    public abstract void changeWidth(int newWidth);

    /**
     * Remove listeners
     */
    @Override
    public abstract void cleanUp();

    /**
     * update the mode (informs that a pin have been assigned to a given peripheral/mode
     *
     * @return return the new status (can be used to force updating the validated
     *         status)
     */
    @Override
    public abstract modeStatus updateMode();

    /** Returns the current diagnostic of a given AF must be overridden in child */
    @Override
    public abstract Set<String> getDiagnostic();

    /**
     * get the validated status (the user pushed the green check besides the
     * component)
     *
     * @return if the current component has been validated
     */
    @Override
    public abstract boolean isSet();
    
    /**
     * Initializes the third party plugin associated to the peripheral
     */
    public abstract void initThirdPartyPlugin();
    
    /**
     * Open and launch the window associated to the peripheral
     */
    public abstract void openThirdPartyUI();
    
    
    /**
     * Returns the label of the peripheral 
     * @return Returns the label of the peripheral 
     */
    public String getLabelName() {
    	return labelName;
    }

    /**
     * Returns the status of the conditions
     * @return Returns the status of the conditions
     */
    public boolean getConditionStatus() {
    	return conditionOk;
    }
    
    /**
     * Each class may possess a specific image (icon). if none is specified no icon is 
     * returned.
     * @param className
     */
    protected Icon getIcon( String className ) 
    {
    	// icon is reset first, so an unmatched class returns null rather than a previous icon;
    	// target is set as a side effect.
    	icon = null;
    	// The local variable shadows the cClass field, so the field is not changed here.
    	String cClass = className.toLowerCase();
    	
    	// Gestion speciale de RTOS
    	if (cClass.contains("rtos")) {cClass="rtos";}
    	
        switch( cClass )// not sure that Cmsis and graphics should be in this panel.
        {
            case "cmsis rtos":
            case "rtos": 				// Not sure if we can have CMMSIS pack in this panel. 
            	icon = IconsList.Rtos.getIcon(20, 20);
            	target = "rtos";
            	break;
            case "dsp": 
            	icon = IconsList.Dsp.getIcon(20, 20);
            	target = "dsp";
            	break;
            	
            case "cmsis driver": // Not sure if we can have CMMSIS pack in this panel
            case "driver": 
            case "drivers": // Not sure if we can have CMMSIS pack in this panel. 
            	icon = IconsList.Driver.getIcon(20, 20);
            	target = "driver";
            	break;
            	
            case "network": 
            	icon = IconsList.Network.getIcon(20, 20);
            	target = "network";
            	break;
            	
            case "graphics":
            	icon = IconsList.Graphic.getIcon(20, 20);
            	target = "graphics";
            	break;
            	
            case "file system":
            	icon = IconsList.Fs.getIcon(20, 20);
            	target = "file system";
            	break;
            	
            case "usb":
            	icon = IconsList.Usb.getIcon(20, 20);
            	target = "usb";
            	break;
            	
            default:
            	// An unrecognised class clears target and returns a null icon.
            	target = "";
            	break; // null
        }
        return icon;
    }
    
    /**
     * Converts a pdsc normalized name back to a readable one.
     */
    protected String  unnormalize(String name)
    {
    	// After the PDSC unnormalisation, every underscore and every "Jj" sequence is replaced by
    	// a space, in that order.
    	return ThirdPartySw.unnormalizePdscString(name).replaceAll("_", " ").replaceAll("Jj", " ");
    }
    
    /**
     * Handles the first section of the tool tip, in theory correspond to vendor details and package provider.
     * @return
     */
    protected String getFirstExtract() {
    	
		String contextInfo = "";
	    String packDescription="";
	    String migration = "";
	    // The pack description and migration note are only available when ip is a ThirdPartySw.
	    if(ip instanceof ThirdPartySw){
	    	ThirdPartySw sw =(ThirdPartySw)ip;
	    	packDescription=sw.getDescription();
	      if (sw.isMigrable()) {
	    	      migration = ". This CMSIS pack can be migrated to a newer version.";
	    	    }	    	
	    }
		
		// Missing vendor, name or version entries appear as the text "null", because string
		// concatenation turns a null into "null".
		contextInfo = "Vendor : " + description.get("vendor") + " Name : "
			     + description.get("name") + " Version : "
			     + description.get("version") + migration;
		if (!packDescription.isEmpty())
		{
			contextInfo=contextInfo + "Pack description : " + packDescription + "<br>";
		}
		contextInfo=contextInfo + getComponentDescription();
		
    	return contextInfo;
    }
    
    /**
     * Handles the component extract in the description section
     * @return
     */
    protected String getComponentDescription() {
    	// Returns an empty string when "size" is absent. A non-numeric size makes parseInt throw
    	// NumberFormatException.
    	String toolTip = "";
    	String sSize = description.get("size");
    	List<String> periphRequested = new ArrayList<String>();
    	HashMap<String,List<String>> groupSubVariantMap = new HashMap<String,List<String>>();//(groups contained in this pack) to store group and its sub-group and also variant
    	List<String> groups = new ArrayList<String>(); // groups names alone
    	if (sSize != null)
    	{
      		int size = Integer.parseInt(description.get("size"));

      		// target is rebuilt here, overwriting the value set by getIcon. For example, bundle
      		// "B" and class "C" give "Bundle : B and class : C".
      		if (!cBundle.isEmpty())
          	{          		
      			target = "Bundle : " +  cBundle;
          		target = target + " and class : ";
          		target = target + cClass;
          		
          	}
      		else 
	      	{
      			target = "Class : " + cClass;
	      	}	
      		
      		// Only the wording changes with size: "components" when there are two or more,
      		// "component" when there is one or none.
      		if (size>1)
    		{toolTip = "Software components for " + target + " using component(s) <br>";}
      		else
    		{toolTip = "Software component for " + target + " using components(s)<br>";}
    		
      		
    		for (int i = 0; i < size; i++)
    		{
    			List<String> subVaraint = new ArrayList<String>(); // Contain only sub group name and variant name which will be associate to the same group
    			String key = "group" + Integer.toString(i);
        		String group = description.get(key);
        	
        		key = "sub-group" + Integer.toString(i);
        		String sub = description.get(key);

        		key = "variant" + Integer.toString(i);
        		String variant = description.get(key); // can be null
        		
        		
        		// A group with a sub-group or variant goes into the map with a list such as
        		// [subgroup:Core, variant:Full]. A group with neither goes into the plain list. A
        		// later component with the same group name replaces the earlier map entry, while
        		// the plain list keeps duplicates.
        		if (sub != null && !sub.isEmpty())
        		{
        			subVaraint.add("subgroup:" + sub);
        		}
        		if (variant != null && !variant.isEmpty()) 
        		{
        			subVaraint.add("variant:" + variant);
        		}
        		if(!subVaraint.isEmpty())
        		{groupSubVariantMap.put(group, subVaraint);}
        		
        		else 
        		{
        			groups.add(group);
        		}
        		key = "peripheralName" + Integer.toString(i);
        		String periph=description.get(key);
        		
        		// Requested peripherals are de-duplicated and kept in first-seen order.
        		if(periph!=null && !periph.isEmpty() && !(periphRequested.contains(periph)))
        		{
        			periphRequested.add(periph);
        		}	
        	}
    		
    		if (!groups.isEmpty())
    		{
    			
    			// The "group : " prefix is written at most once, and only if some plain group is
    			// not also a key of the sub-group map.
    			for (String s: groups)
    	    		{if (!groupSubVariantMap.containsKey(s))
    	    			{toolTip = toolTip + "group : "; break;
    	    			}
    	    		}
    		
    			// Plain groups are joined with commas; for example, ["A","B"] becomes "A, B".
    			for (int i=0; i<groups.size(); i++)
    			{	
    				if(i<groups.size()-1)
    				{toolTip = toolTip + groups.get(i)+", ";}
    				else
    				{toolTip = toolTip + groups.get(i);}
    			}
    		}
    		// The line break separates the two group sections only when both are present.
    		if (!groupSubVariantMap.isEmpty() && !groups.isEmpty())
    			{toolTip = toolTip + "<br>";}
    		Set<String> keys = groupSubVariantMap.keySet();
    		// Each map entry prints its list through List.toString, for example "group : Core
    		// [subgroup:Core, variant:Full]<br>". HashMap iteration makes the order of these lines
    		// unspecified.
    		for (String myKey : keys) {
    			toolTip = toolTip + "group : " + myKey+ " " +groupSubVariantMap.get(myKey) + "<br>";
    		}
    		
    		if (!periphRequested.isEmpty())
    		{
    			toolTip = toolTip + "Peripheral requested by Additional software :" + "<br>";
    			for (String s: periphRequested)
    			{toolTip = toolTip + s + "<br>";}
    			
    			toolTip = toolTip + "<br>";
    			
    		}
    		
    	}	
    	return toolTip;
    }
    
    /**
     * This section display diagnostic and documentation.
     * @return
     */
    protected String getSecondExtract(){
    	
      	// Builds one block per component holding class, description, coloured identity and
      	// diagnostic. Missing keys print as "null" through concatenation.
      	String toolTip = "";
      	String color="";
  		
    	String sSize = description.get("size");
    	
    	if (sSize != null)
    	{
      		int size = Integer.parseInt(description.get("size"));
      		String[] descr=null;
      		int descrSize=0;
    		
    		for (int i = 0; i < size; i++)
        	{
            
	    		String key = "component" + Integer.toString(i);
	            String cclass = description.get(key);
	            toolTip = toolTip + "Component class : " + cclass + "<br>";
	            
	    		key = "description" + Integer.toString(i);
	    		String cmpDescription = description.get(key);
	    		toolTip = toolTip + "description : " + cmpDescription + "<br>";
	    		
	    		toolTip = toolTip + " ";

	    		key = "group" + Integer.toString(i);
	    		String group = description.get(key);
	    		
	    		key = "sub-group" + Integer.toString(i);
	    		String sub = description.get(key);
	    		
	    		key = "variant" + Integer.toString(i);
	    		String variant = description.get(key);
	    		
	    		key = "cmp_version" + Integer.toString(i);
	    		String cmpVersion = description.get(key);
	    		
	    		key = "bundle" + Integer.toString(i);
	    		String bundle = description.get(key);
	    		
	    		key = "diagnostic" + Integer.toString(i);
	    		String diagnostic = description.get(key);
	    		
	    		key = "paramName" + Integer.toString(i);
	    		String paramName = description.get(key);
	    		
	    		key = "peripheralName" + Integer.toString(i);
	    		String periphName = description.get(key);
	    		
	    		key = "sevirity" + Integer.toString(i);
	    		String severity = description.get(key);
	    		
	    		
	    		// When the component's parameter has entries in parameterPeriphStatus, each
	    		// peripheral whose status is FULLY_DISABLED, AVAILABLE, PARTLY_DISABLED or
	    		// NOT_ENABLED forces severity to "major" and extends the diagnostic. For example,
	    		// {"SPI1": NOT_ENABLED} appends " .You must enable the peripheral : SPI1".
	    		HashMap<String, modeStatus> periphNames = parameterPeriphStatus.get(paramName);
 	    		if (periphNames != null)
	    		{
	    			Set<String> periphs = periphNames.keySet();
	    			for (String s: periphs)
	    			{modeStatus state = periphNames.get(s);
	    				switch (state) {
						case FULLY_DISABLED: severity="major"; diagnostic = diagnostic + " .You must enable the peripheral : "+s ;break;
						case AVAILABLE: severity="major";diagnostic = diagnostic + " .You must enable the peripheral : "+s; break;
						case PARTLY_DISABLED:severity="major";diagnostic = diagnostic + " .You must enable the peripheral : "+s;break;
						case NOT_ENABLED: severity="major";diagnostic = diagnostic + " .You must enable the peripheral : "+s;break;
			            default:break;
		        		}	 
	    			}
	    		}
	    		
	    		// The colour is reset for each component: minor is blue, medium orange, major red,
	    		// and any other non-null severity green. A null severity leaves no font tag.
	    		color="";
	    		if (severity!=null)
	    		{switch (severity) {
				case "minor":color="<FONT color=blue>";
	
					break;
	
				case "medium":color="<FONT color=orange>";
	
					break;
	
				case "major":color="<FONT color=red>";
	
				break;
				
	    		default : color="<FONT color=green>";  break;
	    		
				}
	    		}
	    		
	    		// Bundle, group and sub-group are shown in upper case, while variant and version
	    		// keep their case.
	    		if (bundle!=null && !bundle.isEmpty()){toolTip = toolTip + " " + bundle.toUpperCase();}
	    		if (group!=null){toolTip = toolTip + " group: " + color + group.toUpperCase() + "</FONT>";}
	    		if (sub!=null && !sub.isEmpty()){toolTip = toolTip + ", subgroup: " + color + sub.toUpperCase() + "</FONT>";}
	    		if (variant!=null && !variant.isEmpty()){toolTip = toolTip + ", variant: " + color + variant + "</FONT>";}
	    		if (cmpVersion!=null && !cmpVersion.isEmpty()){toolTip = toolTip + ", version: "+ color + cmpVersion + "</FONT>";}
	    		
	    		toolTip = toolTip + "<br>";
	    		
	    		if (descrSize>1)
	    		{toolTip = toolTip + "description : " + descr[1] + "<br>";}
	    		
	    		// Minor, medium and major print the diagnostic and clear conditionOk. "none"
	    		// prints it and keeps conditionOk. Any other non-null severity clears conditionOk
	    		// without printing, and a null severity does nothing.
	    		if (severity != null) switch (severity) {
				case "minor":toolTip = toolTip + " Diagnostic : " + diagnostic + "<br>";
							
							conditionOk = false;
					break;
	
				case "medium":toolTip = toolTip + " Diagnostic : " + diagnostic + "<br>";
					
							conditionOk = false;			
					break;
	
				case "major":toolTip = toolTip + " Diagnostic : " + diagnostic + "<br>";
	
					conditionOk = false;
							
				break;
				
				case "none":toolTip = toolTip + " Diagnostic : " + diagnostic + "<br>";
				
				break;
				
				default: conditionOk = false; break;
				
				
				}
	    		
	    		toolTip = toolTip +  "<br>";
        	}
    		
    	}
    	
		return toolTip;
    	
    	    	
    }
    
    /**
     * Get the list of documents associated to the SW pack (.pdf, .chm, .txt, .html or .h files)
     */
    protected List<HashMap<String, String>> getDocExtract() {

    	// After each entry is added, docMap is replaced by a fresh map, so the list never holds
    	// the same map twice.
    	List<HashMap<String, String>> linkList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> docMap = new HashMap<String, String>();
        String repository = "";
        // The repository folder is resolved the same way for every pass; without a main frame,
        // panel or ip it stays empty.
        if (MicroXplorer.getIMainFrame() != null && MicroXplorer.getIMainFrame().getMainPanel() != null && ip != null) {
            String ipName = ip.getName();
            repository = (String) (MicroXplorer.getIMainFrame().getMainPanel().getPlugin("Updater").getSpecificTask(PluginViewConstants.TASK_GET_PACK_FOLDER, ipName));
            repository = repository + "/";
        }
	
        String sSize = description.get("size");
        if (sSize != null)
		{
    		int size = Integer.parseInt( description.get("size") );
	
	    	String key="";
	    	String doc = "";
	    	String newDoc = "";
	    	
	    	// 1st get documents associated to the packs.
	    	for ( int i = 0 ; i < size ; i++ )
	    	{
	    		key = "documentation" + Integer.toString(i);
	    		doc = description.get(key);
	    		if (doc!=null && !doc.isEmpty() )
	    			{
	    			  // newDoc remembers the last document name handled, even if that file was
	    			  // then skipped. Only a repeat of the immediately previous name is dropped,
	    			  // so "a.pdf", "a.pdf", "b.pdf" gives a.pdf and b.pdf once each, while "a",
	    			  // "b", "a" lists a twice.
	    			  if ( ( newDoc.isEmpty() ) || (!(newDoc.contentEquals(doc))) ) 
	    				  { 
	    				  newDoc = doc;
		    			  int index = doc.lastIndexOf(".");
		    		      if (index != -1) {
		    		    	  String suffix = doc.substring(index);
		    		    	  String type = "";
		    		    	  switch (suffix) {
								case ".pdf":
									type = "pdf";
									break;
								case ".chm":
									type = "chm";
									break;
								case ".txt":
									type = "txt";
									break;
								// The pack-documentation pass is the only one that also maps
								// ".htm" to type "html".
								case ".htm":
						    	case ".html":
									type = "html";
									break;
							}
	         
		    		      	  String path = repository +doc;
		    		    	  File file = new File(path);
		    		    	  if (file.exists()) {
		    		    	  // Every pack-level document gets the same display label.
		    		    	  docMap.put("display", "SW Pack documentation");
		    		    	  docMap.put("type", type);
		    		    	  docMap.put("reference", repository +doc);
		    		    	  docMap.put("index", "");
		    		    	  linkList.add(docMap);
		    		    	  docMap = new HashMap<String, String>();
		    		    	  }
		    		      }
	    			  	}
	    			}
	    	}
	    
	    	// 2nd get documents associated to the Additional Software components. 
	    	for ( int i = 0 ; i < size ; i++ )
	    	{
	    		key = "componentDoc" + Integer.toString(i);
	    		doc = description.get(key);
	    		if (doc!=null && !doc.isEmpty() )
	    			{
	    			  // newDoc carries over from the first loop, so a componentDoc equal to the
	    			  // last pack document name handled is skipped.
	    			  if ( ( newDoc.isEmpty() ) || (!(newDoc.contentEquals(doc))) ) 
	    				  { 
	    				  newDoc = doc;
		    			  int index = doc.lastIndexOf(".");
		    		      if (index != -1) {
		    		    	  String suffix = doc.substring(index);
		    		    	  String type = "";
		    		    	  switch (suffix) {
							case ".pdf":
								type = "pdf";
								break;
							case ".chm":
								type = "chm";
								break;
							case ".txt":
								type = "txt";
								break;
							case ".html":
								type = "html";
								break;
							}
	         
		    		      	  String path = repository +doc;
		    		    	  File file = new File(path);
		    		    	  if (file.exists()) {
		    		    	  // The non-indexed "class" entry is combined with this component's
		    		    	  // group, sub-group and variant. For example, Device, Startup and
		    		    	  // Lite give "Component : Device Startup Lite documentation".
		    		    	  String cmpKey = "class";
		    		    	  String cmpClassName = description.get(cmpKey);
		    		    	  
		    		    	  cmpKey = "group" + Integer.toString(i);
		    		    	  String cmpGroupName = description.get(cmpKey);
		    		    	  
		    		    	  cmpKey = "sub-group" + Integer.toString(i);
		    		    	  String cmpSubGroupName = description.get(cmpKey);
		    		    	  
		    		    	  cmpKey = "variant" + Integer.toString(i);
		    		    	  String cmpVariantName = description.get(cmpKey);
		    		    	  String cmpName = cmpClassName + " " + cmpGroupName;
		    		    	  if (cmpSubGroupName!=null && !cmpSubGroupName.isEmpty()){cmpName=cmpName+" "+cmpSubGroupName;}
		    		    	  if (cmpVariantName!=null && !cmpVariantName.isEmpty()){cmpName=cmpName+" "+cmpVariantName;}
		    		    	  
		    			 	  String docName = "Component : "+cmpName+" documentation";
		    			 	  
		    		    	  docMap.put("display", docName );
		    		    	  docMap.put("type", type);
		    		    	  docMap.put("reference", repository +doc);
		    		    	  docMap.put("index", "");
		    		    	  linkList.add(docMap);
		    		    	  docMap = new HashMap<String, String>();
		    		    	  }
		    		      }
	    			  	}
	    			}
	    		
	    	}
		}
	    
	    // 3rd get the API documentation/headers. 
	    sSize = description.get("apiSize");  /// API information
        // The API loop below runs only when 'apiSize' is present in the
        // description map.
        if (sSize != null)
		{
    		int size = Integer.parseInt( description.get("apiSize") );
	
	    	String key="";
	    	String doc = "";
	    	// This newDoc starts empty, so API documents are not compared with names from the
	    	// earlier passes.
	    	String newDoc = "";
	    	String apiName = "";
	    	String apyType = "";
	    	
	    	for ( int i = 0 ; i < size ; i++ )
	    	{
	    		// The label prefix is reset on each iteration, so an unrecognised suffix gives an
	    		// empty prefix rather than the previous one.
	    		apyType = "";
	    		key = "apiDoc" + Integer.toString(i);
	    		doc = description.get(key);
	    		key = "apiComponent" + Integer.toString(i);
	    		apiName = description.get(key);
	    		if (doc!=null && !doc.isEmpty() )
	    			{
	    			  if ( ( newDoc.isEmpty() ) || (!(newDoc.contentEquals(doc))) ) 
	    				  { 
	    				  newDoc = doc;
		    			  int index = doc.lastIndexOf(".");
		    		      if (index != -1) {
		    		    	  String suffix = doc.substring(index);
		    		    	  String type = "";
		    		    	  switch (suffix) {
								case ".pdf":
									type = "pdf";
									apyType = "API Documentation file for ";
									break;
								case ".chm":
									type = "chm";
									apyType = "API Doxygen file for ";
									break;
								case ".txt":
								// C header files are offered as plain text.
								case ".h":
									type = "txt";
									apyType = "API Header file for ";
									break;
								case ".html":
									type = "html";
									apyType = "API Doxygen file for ";
								break;
								
							}
	         
		    		      	  String path = repository +doc;
		    		    	  File file = new File(path);
		    		    	  if (file.exists()) {
		    		    	
		    		    	  // For example, "api.h" with API component "Net" is shown as "API
		    		    	  // Header file for Cclass:Cgroup Net".
		    		    	  String docName = apyType+ "Cclass:Cgroup "  +apiName;
		    			 	  
		    		    	  docMap.put("display", docName );
		    		    	  docMap.put("type", type);
		    		    	  docMap.put("reference", repository +doc);
		    		    	  docMap.put("index", "");
		    		    	  linkList.add(docMap);
		    		    	  docMap = new HashMap<String, String>();
		    		    	  }
		    		      }
	    			  	}
	    			}
		    
	    	}
		}
	    	
	    	// License of the pack
	    	if(ip instanceof ThirdPartySw){
	    		// The license entry, if any, is always the last item in the list, and it only
	    		// exists when ip is a ThirdPartySw whose license file is present on disk.
	    		ThirdPartySw sw=(ThirdPartySw)ip;
	    		if(!sw.getLicense().isEmpty())
	    		{
	    			docMap = new HashMap<String, String>();
	    		    String license=sw.getLicense();
	    		    String path = repository +license;
	    		    File file = new File(path);
		    		if (file.exists()) {
		    			  int index = license.lastIndexOf(".");
			    		  if (index != -1) {
			    			  String suffix = license.substring(index);
			    			  String type = "";
	    		    	    	  switch (suffix) {
								case ".pdf":
									type = "pdf";
									break;
								case ".chm":
									type = "chm";
									break;
								case ".txt":
									type = "txt";
									break;
								case ".html":
									type = "html";
									break;
								}
	         
								docMap.put("display", "License");
								docMap.put("type", type);
								docMap.put("reference", repository +license);
								docMap.put("index", "");
								linkList.add(docMap);
			    		   }
	    		    }
	    		}
	    	}
		return linkList;    
    }

}
