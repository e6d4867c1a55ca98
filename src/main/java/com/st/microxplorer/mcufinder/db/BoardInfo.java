package com.st.microxplorer.mcufinder.db;

import com.st.microxplorer.db.TechDoc;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Board information
 *
 */
public class BoardInfo implements Serializable
{ 
	/**
	 * Part of the serialized form; changing the fields without changing this can break reading
	 * previously serialized boards.
	 */
	private static final long serialVersionUID = 1L;

	static final Logger log = Logger.getLogger(BoardInfo.class.getName());

    // '__' is use to separate board fields for comparison 
	public static final String separator = "__";
		
    // mx support
    private boolean mxSupported = false;

	// favorite flag
	private boolean isFavorite = false;

    // fields from JSON DB
    private String bigFamily = "";
    private String vendor = "";     // can be "" or "__<vendor 1>__<vendor 2>__" if multiple vendor 
    private String CPN = "";
    private String RPN = "";
    private String mcuSeries = "";  // can be "" or "__Bla__" or "__Bla1__Bla2__"
    private String mountedDevice = "";
    private String type = "";		// can be "" or "__Board__" or "__Board__Discovery__"
    private int price = 0;   
    private String marketingStatus = "";
    private String description = "";
    private String longDescription = "";
    private String featuresDescription = "";
    private String productURL = "";	  
    private String orderURL = "";
    private String ARMmbedURL = "";
    private String iconURL = "";     
    private String imageURL = "";     
    private String bigImageURL = "";      
    private List<ParamInfo> paramsList = new ArrayList<>();
    private List<PeriphInfo> periphsList = new ArrayList<>();
    private List<String> docsIdList = new ArrayList<>(); // summary of all documents
    private List<TechDoc> docsList = new ArrayList<>(); // complete informations for used docs
   
    // fields added locally
    public static final int MINIIMAGE_MAX_HEIGHT = 80;
    /**
     * Upper bounds in pixels for the small board image.
     */
    public static final int MINIIMAGE_MAX_WIDTH = 60;
    private ImageIcon miniImageIcon;
    private List<String> kitContentsList = new ArrayList<>();
    private List<String> fromKitList = new ArrayList<>();

	/**
	 * Get parameters info
	 * @return parameter list
	 */
	public List<ParamInfo> getParamsInfo() { return paramsList; }
	
	/**
	 * Set parameters info
	 * @param paramsList as DB
	 */
	public void setParamsInfo (List<ParamInfo> paramsList) { this.paramsList = paramsList; }
	
	/**
	 * Get peripherals info
	 * @return periph list
	 */
	public List<PeriphInfo> getPeriphsInfo() { return periphsList; }
	
	/**
	 * Set peripherals info
	 * @param periphsList as DB
	 */
	public void setPeriphsInfo (List<PeriphInfo> periphsList) { this.periphsList = periphsList; }

	
	/**
	 * Get Files across  DBs
	 * @return files list
	 */
	public List<String> getFiles() { return docsIdList; }
	
	/**
	 * Set Files from boards DB
	 * @param docsIdList from DB
	 */
	public void setFiles (List<String> docsIdList) { this.docsIdList = docsIdList; }
	
	/**
	 * Get Docs information 
	 * @return tech doc list
	 */
	public List<TechDoc> getDocsList() { return docsList; }
	
	/**
	 * Set Docs information
	 * @param docsList
	 */
	public void setDocsList (List<TechDoc> docsList) { this.docsList = docsList; }
	
	/**
     * Get link Datasheet type or DataBrief type (depending which is first available)
     * @return tech doc 
     */
    public TechDoc getDataSheetOrDataBrief() {
         
        // Two passes, so a datasheet anywhere in the list wins over an earlier databrief. Returns
        // null when neither type is present.
        for (TechDoc doc : docsList) {
            if (doc.isDatasheetType()) {
                return doc;
            }
        }
        for (TechDoc doc : docsList) {
            if (doc.isDatabriefType()) {
                return doc;
            }
        }
        return null;
     }
    	
	/**
	 * Constructor
	 */
	public BoardInfo() { 
		
		setVendor("");
		setRPN("");
		setCPN("");
	}

	/**
	 * Constructor 2
	 * @param boardName : sets RPN and CPN
	 */
	public BoardInfo(String boardName) { 
		
		// The same name is used for both part numbers; vendor keeps its empty default.
		setRPN(boardName);
		setCPN(boardName);
	}

	/**
	 * set mx support flag
	 */
	public void setMxSupported(boolean b) { this.mxSupported = b; }

	/**
	 * get mx support flag
	 */
	public boolean isMxSupported() { return mxSupported; }	

	/**
	 * isFavorite
	 */
	public boolean isFavorite() { return isFavorite; }
	
	/**
	 * setFavorite
	 * @param isFavorite favorite flag
	 * 
	 */
	public void setFavorite(boolean isFavorite) { this.isFavorite = isFavorite; }
	
    /**
     * bigFamily setter
     * @param bigFamily big family string
     */
    public void setBigFamily(String bigFamily) { this.bigFamily = bigFamily; }
    
    /**
     * bigFamily getter
     * @return big family string
     */
    public String getBigFamily() { return bigFamily; }
    
    /**
     * try to find board .ioc config file
     * @param sPath configuration path
     * @param bAllIpInit true if configuration supports all ips initialisation
     * @return the path of the file, found with matching ioc
     */    
    public String searchConfigFile(final String sPath, final boolean bAllIpInit) {
               
        String sBoardTypeIocPrefix;
        // Board types are matched with contains, since the type holds "__"-wrapped values such as
        // "__Board__Discovery__"; the first board type takes precedence.
        if (getType().contains(DbBoards.BOARD_TYPES[0])) {
               sBoardTypeIocPrefix = DbBoards.BOARD_TYPES[0];
        } else if (getType().contains(DbBoards.BOARD_TYPES[1])) {
                   sBoardTypeIocPrefix = "Discovery";
        } else if (getType().contains(DbBoards.BOARD_TYPES[2])) {
                    sBoardTypeIocPrefix = "Evaluation_Board";
        } else {
                // An unknown type leaves an empty prefix, so the pattern starts with "..._"
                // followed directly by "_".
                sBoardTypeIocPrefix = "";
        }
       
        // Only "_AllConfig" files are accepted when all IP initialisation is requested. Otherwise
        // only names ending right after "_Board" match.
        String sOptionSuffix = bAllIpInit ? "_AllConfig" : "";
        File f = new File(sPath);

        // The whole file name must match. Any three characters come first, and the "." before
        // "ioc" matches any character. For example, with prefix "Discovery", CPN "X", RPN "Y" and
        // no option, the pattern is "..._Discovery_(X|Y)_.*_Board.ioc".
        File[] matchingFiles = f.listFiles(new FilenameFilter() {
        	
            @Override
            public boolean accept(File dir, String name) {
             
                // ioc pattern: board type prefix, CPN or RPN, then "_Board" with the optional "_AllConfig" suffix
                return name.matches("..._" + sBoardTypeIocPrefix + "_(" + getCPN() + "|" + getRPN() + ")_" + ".*_Board" + sOptionSuffix + ".ioc");               
            }	
        });
        
        // listFiles gives null when the path is not a readable directory, so that case and the
        // no-match case both return "". When several files match, the first one in the order
        // listFiles returns wins.
        if (matchingFiles != null && matchingFiles.length != 0) {
            return matchingFiles[0].toString();
        } else {
            return "";
        }
    }

	
	/**
	* vendor setter
	* @param vendor vendor string
	*/
	public void setVendor(String vendor) { this.vendor = vendor; }

	/**
	 * vendor getter
	 * @return vendor string
	 */
	public String getVendor() { return vendor; }

	/**
	* RPN setter
	* @param rpn
	*/
	public void setRPN(String rpn) { this.RPN = rpn; }

	/**
	 * RPN getter
	 * @return RPN string
	 */
	public String getRPN() { return RPN; }
	
	/**
	* CPN setter
	* @param cpn
	*/
	public void setCPN(String cpn) { this.CPN = cpn; }

	/**
	 * CPN getter
	 * @return CPN string
	 */
	public String getCPN() { return CPN; }

	/**
	 * type setter
	 * @param type type string eg "__Board__Discovery__"
	 */
	public void setType(String type) { this.type = type; }

	/**
	 * type getter
	 * @return type string eg "__Board__Discovery__"
	 */
	public String getType() { return type; }
	
	/**
	 * price setter
	 * @param price price
	 */
	public void setPrice(int price) { this.price = price; }

	/**
	 * price getter
	 * @return price
	 */
	public int getPrice() { return price; }

	/**
	 * mcuSeries setter
	 * @param mcuSeries mcu series string eg "__STM32F1__STM32F2__"
	 */
	public void setMcuSeries(String mcuSeries) { this.mcuSeries = mcuSeries; }

	/**
	 * mcuSeries getter
	 * @return mcuSeries string eg "__STM32F1__STM32F2__"
	 */
	public String getMcuSeries() { return mcuSeries; }

	/**
	 * ARMmbedURL setter
	 * @param ARMmbedURL string
	 */
	public void setARMmbedURL(String url) { ARMmbedURL = url; }

	/**
	 * ARMmbedURL getter
	 * @return ARMmbedURL string
	 */
	public String getARMmbedURL() { return ARMmbedURL; }
	
	/**
	 * iconURL setter
	 * @param iconURL
	 */
	public void setIconURL(String url) { iconURL = url; }

	/**
	 * iconURL getter
	 * @return iconURL string
	 */
	public String getIconURL() { return iconURL; }
	
	/**
	 * imageURL setter
	 * @param imageURL
	 */
	public void setImageURL(String url) { this.imageURL = url; }

	/**
	 * imageURL getter
	 * @return imageURL string
	 */
	public String getImageURL() { return imageURL; }
	
	/**
	 * bigImageURL setter
	 * @param bigImageURL
	 */
	public void setBigImageURL(String url) { this.bigImageURL = url; }

	/**
	 * bigImageURL getter
	 * @return bigImageURL string
	 */
	public String getBigImageURL() { return bigImageURL; }
	
	/**
	 * marketingStatus setter
	 * @param marketingStatus
	 */
	public void setMarketingStatus(String status) { this.marketingStatus = status; }

	/**
	 * marketingStatus getter
	 * @return marketingStatus string
	 */
	public String getMarketingStatus() { return marketingStatus; }
	
	/**
	 * description setter
	 * @param description
	 */
	public void setDescription(String txt) { this.description = txt; }

	/**
	 * description getter
	 * @return description string
	 */
	public String getDescription() { return description; }
	
	/**
	 * featuresDescription setter
	 * @param featuresDescription
	 */
	public void setFeaturesDescription(String txt) { this.featuresDescription = txt; }

	/**
	 * featuresDescription getter
	 * @return featuresDescription string
	 */
	public String getFeaturesDescription() { return featuresDescription; }
	
	/**
	 * longDescription setter
	 * @param longDescription
	 */
	public void setLongDescription(String txt) { this.longDescription = txt; }

	/**
	 * longDescription getter
	 * @return longDescription string
	 */
	public String getLongDescription() { return longDescription; }
	
	/**
	 * mountedDevice setter
	 * @param device mounted device string
	 */
	public void setMountedDevice(String device) { mountedDevice = device; }

	/**
	 * mountedDevice getter
	 * @return mountedDevice string
	 */
	public String getMountedDevice() { return mountedDevice; }
	
	/**
	 * productURL setter
	 * @param productURL
	 */
	public void setProductURL(String url) { this.productURL = url; }

	/**
	 * productURL getter
	 * @return productURL string
	 */
	public String getProductURL() { return productURL; }

	/**
	 * orderURL setter
	 * @param orderURL
	 */
	public void setOrderURL(String url) { this.orderURL = url; }

	/**
	 * orderURL getter
	 * @return orderURL string
	 */
	public String getOrderURL() { return orderURL; }
	
	/**
	 * kit contents setter
	 */
	public void setKitContentsList(List<String> kitContentsList) { this.kitContentsList = kitContentsList; }

	/**
	 * kit contents getter
	 * @return kit contents list
	 */
	public List<String> getKitContentsList() { return kitContentsList; }
	
	/**
	 * from kits setter
	 */
	public void setFromKitList(List<String> fromKitList) { this.fromKitList = fromKitList; }

	/**
	 * from Kits getter
	 * @return from kits list
	 */
	public List<String> getFromKitList() { return fromKitList; }
	
	/**
	 * Get the parameter by name
	 * @param name 
	 * @return parameter found or new one with value 0 if name not found
	 * @see ParamInfo
	 */
	public ParamInfo getParam(String name) { 
		
		if (!paramsList.isEmpty()) {
			for (ParamInfo param : paramsList) {
				// An exact name match or a match after converting both names to long form is
				// accepted, so short and long spellings find the same entry.
				if (param.getName().equals(name) || ParamInfo.toLongName(param.getName()).equals(ParamInfo.toLongName(name))) {
					return param; 
				}
			}
		}
		// return new parameter with value 0
		ParamInfo param = new ParamInfo(ParamInfo.toLongName(name), 0.0); 
		// The lookup has a side effect: a missing name is added to paramsList under its long name
		// with value 0. Later calls then find it, and a board with no parameters stops being empty
		// for check().
		paramsList.add(param);
		return param;
	}

	public void setOscFreq(int freq) {
		// Goes through getParam, so setting the frequency adds an "XTAL" parameter when none
		// exists.
		ParamInfo param = getParam("XTAL");
		param.setValue(freq);
	}
	
	public int getOscFreq() {
		ParamInfo param = getParam("XTAL");
		// The stored value is a double and is truncated toward zero here.
		return (int) param.getValue();
	}

	public void setMiniImage(ImageIcon miniImageIcon) { this.miniImageIcon = miniImageIcon; }
	 
	public ImageIcon getMiniImage() { return miniImageIcon; }
	 
	/**
	 * Get ratio mini image (width/height)
	 */
	public double getMiniImageRatio() {
		
		if (miniImageIcon == null) {
			return 0;	
		} else {
			// Zero is returned for a missing image or a zero height instead of dividing by zero.
			// For example, a 60x80 icon gives 0.75.
			return (miniImageIcon.getIconHeight() != 0) ? (double) miniImageIcon.getIconWidth() / (double) miniImageIcon.getIconHeight() : 0; 
		}
	}
	
	/**
	 * Check that board can contain all requested peripherals, for each requested peripheral, board's occurrence must be higher or equal
	 * @param requPeriphs requested peripherals list including occurrence number
	 * @return true if board can contain all peripherals
	 * 
	 */
	public boolean containsRequestedPeriphs(List<PeriphInfo> requPeriphs) { 
	 
		// A null or empty request is satisfied by any board. Names compare case-insensitively, and
		// a single board entry whose max occurrence is greater than or equal to the requested
		// count is enough.
		if ((requPeriphs != null && !requPeriphs.isEmpty())) {
			for (PeriphInfo requPeriph: requPeriphs) {
				Boolean found = false;
				for (PeriphInfo periph: getPeriphsInfo()) {
					if (requPeriph.getName().equalsIgnoreCase(periph.getName())) {
						if (requPeriph.getRequestedOccur() <= periph.getMaxOccur()) {
							found = true;
							break;
						}
					}
				}
				if (!found) {
					return false;
				}
			}
		} 
		return true;
	}

	/**
	 * Init sliders range buttons according maximal init value
	 * @param maxValue maximal init value
	 */
	public void initSlidersRange(final int maxValue) {

		// Initialize other ranges sliders 
		setOscFreq(maxValue);
		// Both sliders start at the same maximum. Setting the oscillator frequency also creates
		// the "XTAL" parameter if the board lacks it.
		setPrice(maxValue);
	}

	// Set the big family value
	public void addBigFamily(String val) { bigFamily = val; } 

	// Add a value to vendor list
	public void addVendor(String val) { 
		// Values are stored as "__a__b__". Wrapping the value in separators keeps "A" from
		// matching inside "AB" and blocks duplicates. For example, "__A__" plus "B" concatenates
		// to "__A____B__", and collapsing the doubled separator gives "__A__B__".
		if (!vendor.contains(separator + val + separator)) {
			vendor = vendor.concat(separator + val + separator); 
			vendor = vendor.replace(separator + separator, separator);
		}
	}
	
	// Add a value to type list
	public void addType(String val) { 
		if (!type.contains(separator + val + separator)) {
			type = type.concat(separator + val + separator); 
			type = type.replace(separator + separator, separator);
		}
	}

	// Add a value to mcuSeries list
	public void addMcuSeries(String val) {
		if (!mcuSeries.contains(separator + val + separator)) {
			mcuSeries = mcuSeries.concat(separator + val + separator); 
			mcuSeries = mcuSeries.replace(separator + separator, separator);
		}
	}
                  
	public boolean check(boolean verbose) {		
		boolean res = true;

		// Every field is checked even after a failure, so one call logs all problems. The result
		// is false if any required field is empty or the price is zero.
		log.debug("Checking board @" + this + " RPN=" + RPN + " CPN=" + CPN);
		
		if (bigFamily.isEmpty()) {
			log.debug("bigFamily is empty!");
			res = false;
		} else {
			if (verbose) {
				log.debug("bigFamily = " + bigFamily);
			}
		}
		
		if (vendor.isEmpty()) {     
			log.debug("vendor is empty!");
			res = false;
		}
		if (RPN.isEmpty()) {
			log.debug("RPN is empty!");
			res = false;
		}
		if (CPN.isEmpty()) {
			log.debug("CPN is empty!");
			res = false;
		}
		// The RPN/CPN equality is only logged and does not affect the result.
		if (RPN.equals(CPN)) {
			log.debug("RPN and CPN are equal");
		} else {
			log.debug("RPN and CPN are different");
		}
		if (mcuSeries.isEmpty()) {
			log.debug("mcuSeries is empty!");
			res = false;
		} else {
			if (verbose) {
				log.debug("mcuSeries=" + mcuSeries);
			}
		}
		
		if (mountedDevice.isEmpty()) {
			log.debug("mountedDevice is empty!");
			res = false;
		} else {
			if (verbose) {
				log.debug("mountedDevice=" + mountedDevice);
			}
		}
		
		// check type
		
		if (type.isEmpty()) {
			log.debug("type is empty!");
			res = false;
		}
		else {
			if (verbose) {
				log.debug("type=" + type);
            }
        }

		// price is an int, so this is an exact comparison with zero.
		if (price == 0.0) {
			log.debug("price is zero!");
			res = false;
		} else {
			if (verbose) {
				log.debug("price=" + price);
			}
		}
		if (marketingStatus.isEmpty()) {
			log.debug("marketingStatus is empty!");
			res = false;
		} else {
			if (verbose) {
				log.debug("marketingStatus=" + marketingStatus);
			}
		}
		
		if (description.isEmpty()) {
			log.debug("description is empty!");
			res = false;
		}
		if (longDescription.isEmpty()) {
			log.debug("longDescription is empty!");
			res = false;
		}
		if (featuresDescription.isEmpty()) {
			log.debug("featuresDescription is empty!");
			res = false;
		}
		if (productURL.isEmpty()) {     
			log.debug("productURL is empty!");
			res = false;
		}
		else {
			if (verbose) {
				log.debug("productURL=" + productURL);
			}
		}
		if (orderURL.isEmpty()) {
			log.debug("orderURL is empty!");
			res = false;
		}
		else {
			if (verbose) {
				log.debug("orderURL=" + orderURL);
			}
		}
		if (ARMmbedURL.isEmpty()) {
			log.debug("ARMmbedURL is empty!");
			res = false;
		}
		else {
			if (verbose) {
				log.debug("ARMmbedURL=" + ARMmbedURL);
			}
		}
		if (iconURL.isEmpty()) {
			log.debug("iconURL is empty!");
			res = false;
		}
		else {
			if (verbose) {
				log.debug("iconURL=" + iconURL);
			}
		}
		if (imageURL.isEmpty()) {
			log.debug("imageURL is empty!");
			res = false;
		}
		else {
			if (verbose) {
				log.debug("imageURL=" + imageURL);
			}
		}
		if (bigImageURL.isEmpty()) {
			log.debug("bigImageURL is empty!");
			res = false;
		}
		else {
			if (verbose) {
				log.debug("bigImageURL=" + bigImageURL);
			}
		}
		
		if (paramsList.isEmpty()) {
			log.debug("paramsList is empty!");
			res = false;
		} else {
			if (verbose) {
				String paramsList_str = "";
				for (ParamInfo param: paramsList) {
					if (!paramsList_str.isEmpty()) {
						paramsList_str += ", ";
					}
					paramsList_str += param.getName() + "=" + (int) param.getValue();
				}
				log.debug("paramsList=[" + paramsList_str + "]");
			}
		}
			
		if (periphsList.isEmpty()) {
			log.debug("periphsList is empty!");
			res = false;
		} else {
			if (verbose) {
				String periphsList_str = "";
				for (PeriphInfo periph: periphsList) {
					if (!periphsList_str.isEmpty()) {
						periphsList_str += ", ";
					}
					periphsList_str += periph.getName() + ":" + periph.getMaxOccur();
				}
				log.debug("periphsList=[" + periphsList_str + "]");
			}
		}
		if (docsIdList.isEmpty()) {
			log.debug("docsIdList is empty!");
			res = false;
		} else {
			if (verbose) {
				log.debug("docsIdList=" + docsIdList.toString());
	        }
        }
		if  (docsList.isEmpty()) {
			log.debug("docsList is empty!");
			res = false;
		} else {
			if (verbose) {
				String sDocsList = "";
				for (TechDoc doc: docsList) {
					// Document field checks run only in verbose mode and are only logged; they
					// never change the result.
					if ((doc.getType().isEmpty())||(doc.getName().isEmpty())||(doc.getDisplayName().isEmpty())||(doc.getVersionNumber().isEmpty())) {
						log.debug("invalid document field!"); 
					}
					if (doc.getName().equals(doc.getDisplayName())) {
						log.debug("name and display name are equal");
					}
					sDocsList += "{ type=" + doc.getType()
							+ ", name=" + doc.getName() + " (" + doc.getDisplayName() + ")"
							+ ", version=" + doc.getVersionNumber() + "}, ";
				}
				log.debug("docsList=[" + sDocsList + "]");
			}
		}  
		return res;
	}
}
