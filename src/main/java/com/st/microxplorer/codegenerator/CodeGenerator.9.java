package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CodeGenerator {

	private static String status = "DONE";
	private static String resultMessage;
	private static List<String> pppUsedModules = new ArrayList<String>();

	private static boolean keepUserCode = true;

	private static boolean isFreeRTOSInUse = false;

	public static Map<String,List<CodeInput>> codeInputCache = new HashMap<String, List<CodeInput>>();

	public static String sExternalTemplateFolder=null;
	public static String sExternalDestinationFolder=null;
	private static boolean bUseGetHandle = false;
	
	private static LinkedHashMap<String,String> labeldefines = new LinkedHashMap<String,String>()	;
	
				
	public static List<String> getCompleteUsedIP() {

		Mcu mcu = MxSystem.getMxMcu();

		List<String> result = new ArrayList<String>();

		List<IP> ipList = mcu.getInUseIPs();

		if (ipList == null || ipList.isEmpty()) {
			return result;
		}
		result = new ArrayList<String>();
		for (Iterator<IP> ipIt = mcu.getInUseIPs().iterator(); ipIt.hasNext();) {
			IP currentIP = ipIt.next();
			String ipName = currentIP.getName();
			// Third party software keeps its full name without stripping, and is listed only once
			// at least one mode is set.
			if(currentIP instanceof ThirdPartySw){	
				if( !currentIP.getAllModesSet().isEmpty() && !result.contains(ipName))
						result.add(ipName);
				continue;
			}
			
			
			// Instance digits and suffixes are stripped so instances share one entry. For example
			// "USART2" gives "USART", "I2C1" gives "I2C" (the inner 2 stays), and "TIM1_CH1" gives
			// "TIM1_CH", then "TIM1" after the split, then "TIM".
			if (ipName.matches(".*\\d++")) {

				while (ipName.matches(".*\\d++")) {
					ipName = ipName.substring(0, ipName.length() - 1);
				}
				// The length check covers a name made only of underscores, where split returns an
				// empty array.
				String[] strtab = ipName.split("_");
				if (strtab.length != 0)
					ipName = strtab[0];

				while (ipName.matches(".*\\d++")) {
					ipName = ipName.substring(0, ipName.length() - 1);
				}
			}

			// IPs whose config file is "none" are never listed.
			if (!result.contains(ipName) &&
					!"none".equals(currentIP.getConfigFile())) {

				// With HAL support, SYS, DEBUG and RCC are never listed, and NVIC is listed only
				// when at least one vector is enabled. Without HAL support every stripped name is
				// kept.
				if (mcu.isHALSupported()) {
					if (!(ipName.equals("SYS") || ipName.equals("DEBUG") || ipName.equals("RCC") || ipName.equalsIgnoreCase("NVIC")
							|| ipName.equalsIgnoreCase("NVIC1") || ipName.equalsIgnoreCase("NVIC2"))) {
						result.add(ipName);
					} else {
						/* Check if there are some NVIC configuration */
						if (ipName.equalsIgnoreCase("NVIC") || ipName.equalsIgnoreCase("NVIC1") || ipName.equalsIgnoreCase("NVIC2")) {
							List<NvicVector> nvicVector = mcu.getNVICService().getEnabledVectors();
							if (!nvicVector.isEmpty()) {
								result.add(ipName);
							}
						}
					}
				} else
					result.add(ipName);
			}
		}

		return result;
	}

	public static List<String> getCompleteUsedIP(String core) {

		Mcu mcu = MxSystem.getMxMcu();

		List<String> result = new ArrayList<String>();

		List<IP> ipList = mcu.getInUseIPs();

		/* On a dual core STM32H7, each core has its own NVIC instance */
		String nvicInstance = "NVIC";
		if (CodeGenerator.isMCUDualCore() && mcu.getFamily().equals("STM32H7")) {
			// A core name ending in "M7" uses NVIC1; any other core name uses NVIC2.
			if (core.endsWith("M7")) {
				nvicInstance = "NVIC1";
			} else {
				nvicInstance = "NVIC2";
			}
		}


		if (ipList == null || ipList.isEmpty()) {
			return result;
		}
		result = new ArrayList<String>();

		for (Iterator<IP> ipIt = mcu.getInUseIPs().iterator(); ipIt.hasNext();) {
			IP currentIP = ipIt.next();
			// Only IPs assigned to the given core are considered.
			if (CodeGenerator.isIpUsed(core, currentIP.getInstanceName())) {
				String ipName = currentIP.getName();
				if(currentIP instanceof ThirdPartySw){	
					if( !currentIP.getAllModesSet().isEmpty() && !result.contains(ipName))
							result.add(ipName);
					continue;
				}else if (ipName.matches(".*\\d++")) {
					while (ipName.matches(".*\\d++")) {
						ipName = ipName.substring(0, ipName.length() - 1);
					}
					String[] strtab = ipName.split("_");
					if (strtab.length != 0)
						ipName = strtab[0];

					while (ipName.matches(".*\\d++")) {
						ipName = ipName.substring(0, ipName.length() - 1);
					}
				}
				if (!result.contains(ipName)) {

					if (mcu.isHALSupported()) {
						if (!(ipName.equals("SYS") || ipName.equals("DEBUG") || ipName.equals("RCC") || ipName.startsWith("NVIC"))) {
							result.add(ipName);
						} else {
							/* Check if there are some NVIC configuration on the NVIC instance of the given core */
							if (ipName.equalsIgnoreCase("NVIC1") && nvicInstance.equals(ipName)) {
								NVICService nvic = (NVICService) mcu.getIP("NVIC1");
								List<NvicVector> nvicVector = nvic.getEnabledVectors();
								if (!nvicVector.isEmpty()) {
									result.add(ipName);
								}
							} else if (ipName.equalsIgnoreCase("NVIC2") && nvicInstance.equals(ipName)) {
								NVICService nvic = (NVICService) mcu.getIP("NVIC2");
								List<NvicVector> nvicVector = nvic.getEnabledVectors();
								if (!nvicVector.isEmpty()) {
									result.add(ipName);
								}
							}
						}
					} else
						result.add(ipName);
				}
			}
		}

		return result;
	}

	public static List<IP> getIPInstances(String ipName, String coreName) {
		Mcu mcu = MxSystem.getMxMcu();

		List<IP> ips = new ArrayList<IP>();


		// A name that resolves directly to one IP returns only that IP. USB names skip this so
		// that the FS and HS instances can be grouped.
		if (mcu.getIP(ipName) != null && !ipName.matches("USB.*")) {
			ips.add(mcu.getIP(ipName));
			return ips;
		}

		List<String> instanceName = new ArrayList<String>();
		if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
			ips.add(mcu.getIP("SYS"));
			return ips;
		}
		if (ipName.equals("CORTEX_M7")) {
			ips.add(mcu.getIP("CORTEX_M7"));
			return ips;
		}

		/* Check
		 * - USB IP Used in 2 instances : USB_OTG_FS and USB_OTG_HS and
		 * - both configured on the same HAL mode, so USB_OTG class is add only one time
		 * - one instance is  configured in  another HAL mode, so the instances are kept separate
		 */
		Iterator<IP> periphIT = mcu.getInUseIPs().iterator();

		boolean separateUSB = false;
		// This USB grouping check runs only when handles are not fetched through getHandle and a
		// middleware uses one of the USB IPs.
		if (ipName.matches("USB.*") && !bUseGetHandle && (getListOfIpsUsedByMW().contains("USB_OTG_HS") || getListOfIpsUsedByMW().contains("USB_OTG_FS") || getListOfIpsUsedByMW().contains("USB")) ) {

			String hs_mode = "";
			String fs_mode = "";
			String hs_halMode = "";
			String fs_halMode = "";
			List<String> stringList = null;
			IP fsIp = mcu.getIP("USB_OTG_FS");
			if (fsIp != null) {
				stringList = fsIp.getAllModesNameSet();
				if (stringList.size() > 0)
					fs_mode = stringList.get(0);
				fs_halMode = fsIp.getHalMode(fs_mode);
			}
			IP hsIp = mcu.getIP("USB_OTG_HS");
			if (hsIp != null) {
				stringList = hsIp.getAllModesNameSet();
				if (stringList.size() > 0)
					hs_mode = stringList.get(0);
				hs_halMode = hsIp.getHalMode(hs_mode);
			}

			// A plain USB IP overwrites the FS values, so it is compared against the HS mode.
			IP Ip = mcu.getIP("USB");
			if (Ip != null) {
				stringList = Ip.getAllModesNameSet();
				if (stringList.size() > 0)
					fs_mode = stringList.get(0);
				fs_halMode = Ip.getHalMode(fs_mode);
			}

			// The instances stay separate when their HAL modes differ or when either mode is
			// empty. So a part with only one USB OTG instance always keeps it separate.
			if (!hs_halMode.equals(fs_halMode) || hs_halMode.equals("") || fs_halMode.equals(""))
				separateUSB = true;
		}

		/* TIM instances are matched on their cleaned name */
		if (ipName.contains("TIM")) {
			ipName = cleanIPName(ipName);
		}

		while (periphIT.hasNext()) {
			IP tmpPeriph = periphIT.next();
			/* Keep the IP if it belongs to the given core, is a DMA initialized by it, or if no core was given */
			if (isIpUsed(coreName, tmpPeriph.getInstanceName()) || getDMACoreInitializers(tmpPeriph).contains(coreName) || coreName.isEmpty()) {
				String periphIpName = cleanIPName(tmpPeriph.getName());
				// The instanceName list keeps each instance from being added twice. "L*P*US*ART"
				// matches UART, USART and LPUART, so asking for any of them gathers all of them.
				if ((!instanceName.contains(tmpPeriph.getInstanceName()))
						&& (periphIpName.equals(ipName) || ((ipName.matches("L*P*US*ART")) && periphIpName.matches("L*P*US*ART"))
								|| (((((ipName.matches("USB_OTG.*"))) && periphIpName.matches("USB_OTG.*")) && !(separateUSB)))) || (ipName.matches("USB") && (periphIpName.matches("USB")) && !(separateUSB))) {
					if (ips == null) {
						ips = new ArrayList<IP>();
					}
					ips.add(tmpPeriph);
					instanceName.add(tmpPeriph.getInstanceName());
				} else {
					/* match on the HAL modes of the IP */
					if (getHalModes(tmpPeriph).contains(ipName)) {
						ips.add(tmpPeriph);
						instanceName.add(tmpPeriph.getInstanceName());
					}
				}
			}

		}
		/* remove ip initialized in BSP Common driver and BSP BusIO driver */
		List<IP>  tmp = new ArrayList<IP> ();
		 for (IP ip : ips) {
			 tmp.add(ip);
		 }      
		 
		List<String> ipUSedWithBusIoDriver = getListOfIpsUsedByBspBusIODriver();
		List<String> ipUSedWithBspCommonDriver = getListOfIpsUsedByBspCommonDriver();
		 // An IP used by either the BusIO or the Common driver is dropped; both checks run for
		 // each IP.
		 for (IP ip : tmp) {
			 if(ipUSedWithBusIoDriver.contains(ip.getInstanceName())){
			       ips.remove(ip);
			 }	
			 if(ipUSedWithBspCommonDriver.contains(ip.getInstanceName())){
			       ips.remove(ip);
			 }
		  }
		return ips;
	}

	public static List<IP> getIPInstances(String ipName) {
		Mcu mcu = MxSystem.getMxMcu();

		List<IP> ips = new ArrayList<IP>();


		if (mcu.getIP(ipName) != null && !ipName.matches("USB.*")) {
			ips.add(mcu.getIP(ipName));
			return ips;
		} 
		
		List<String> instanceName = new ArrayList<String>();
		if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
			ips.add(mcu.getIP("SYS"));
			return ips;
		}
		if (ipName.equals("CORTEX_M7")) {
			ips.add(mcu.getIP("CORTEX_M7"));
			return ips;
		}

		/* Check
		 * - USB IP Used in 2 instances : USB_OTG_FS and USB_OTG_HS and
		 * - both configured on the same HAL mode, so USB_OTG class is add only one time
		 * - one instance is  configured in  another HAL mode, so the instances are kept separate
		 */
		Iterator<IP> periphIT = mcu.getInUseIPs().iterator();

		boolean separateUSB = false;
		if (ipName.matches("USB.*") && !bUseGetHandle && (getListOfIpsUsedByMW().contains("USB_OTG_HS") || getListOfIpsUsedByMW().contains("USB_OTG_FS") || getListOfIpsUsedByMW().contains("USB")) ) {

			String hs_mode = "";
			String fs_mode = "";
			String hs_halMode = "";
			String fs_halMode = "";
			List<String> stringList = null;
			IP fsIp = mcu.getIP("USB_OTG_FS");
			if (fsIp != null) {
				stringList = fsIp.getAllModesNameSet();
				if (stringList.size() > 0)
					fs_mode = stringList.get(0);
				fs_halMode = fsIp.getHalMode(fs_mode);
			}
			IP hsIp = mcu.getIP("USB_OTG_HS");
			if (hsIp != null) {
				stringList = hsIp.getAllModesNameSet();
				if (stringList.size() > 0)
					hs_mode = stringList.get(0);
				hs_halMode = hsIp.getHalMode(hs_mode);
			}
			
			IP Ip = mcu.getIP("USB");
			if (Ip != null) {
				stringList = Ip.getAllModesNameSet();
				if (stringList.size() > 0)
					fs_mode = stringList.get(0);
				fs_halMode = Ip.getHalMode(fs_mode);
			}

			if (!hs_halMode.equals(fs_halMode) || hs_halMode.equals("") || fs_halMode.equals(""))
				separateUSB = true;
		}

		/* TIM instances are matched on their cleaned name */
		if (ipName.contains("TIM")) {
			ipName = cleanIPName(ipName);
		}

		while (periphIT.hasNext()) {
			IP tmpPeriph = periphIT.next();

			String periphIpName = cleanIPName(tmpPeriph.getName());
			// The matching here is the same as in the per-core variant, but without the core
			// filter.
			if ((!instanceName.contains(tmpPeriph.getInstanceName()))
					&& (periphIpName.equals(ipName) || ((ipName.matches("L*P*US*ART")) && periphIpName.matches("L*P*US*ART"))
							|| (((((ipName.matches("USB_OTG.*"))) && periphIpName.matches("USB_OTG.*")) && !(separateUSB)))) || (ipName.matches("USB") && (periphIpName.matches("USB")) && !(separateUSB))) {
				if (ips == null) {
					ips = new ArrayList<IP>();
				}
				ips.add(tmpPeriph);
				instanceName.add(tmpPeriph.getInstanceName());
			} else {
				/* match on the HAL modes of the IP */
				if (getHalModes(tmpPeriph).contains(ipName)) {
					ips.add(tmpPeriph);
					instanceName.add(tmpPeriph.getInstanceName());
				}
			}

		}
		/* remove ip initialized in BSP Common driver and BSP BusIO driver */
		List<IP>  tmp = new ArrayList<IP> ();
		// Removal goes through a copy for the same iteration reason as above.
		for (IP ip : ips) {
			tmp.add(ip);
		}      

		List<String> ipUSedWithBusIoDriver = getListOfIpsUsedByBspBusIODriver();
		ipUSedWithBusIoDriver.addAll(getListOfIpsUsedByBspCommonDriver());
		for (IP ip : tmp) {
			if(ipUSedWithBusIoDriver.contains(ip.getInstanceName())){
				ips.remove(ip);
			}
		}
		return ips;
	}
	private static List<String> getHalModes(IP ip) {
		List<String> result = new ArrayList<>();

		List<String> modes = ip.getAllModesNameSet();
		for (String mode : modes) {
			result.add(ip.getHalMode(mode));
		}
		return result;

	}
	/*
	 *  1. Search for first not empty halmode
	 */
	public static String getUsedHalModes(IP ip) {	
		List<String> result = new ArrayList<String>();;

		List<Mode> modes = ip.getModesSet();
		for (Mode mode : modes) {
			String halmode = ip.getHalMode(mode.getName());
			if ((halmode != null) && (!halmode.isEmpty()))
			{
				return halmode;
			}
		}
		return "";

	}

	/**
	 * The stripping works the same way as in getCompleteUsedIP, for example "TIM1_CH1" gives
	 * "TIM". A name with no trailing digit is returned unchanged.
	 */
	private static String cleanIPName(String ipName) {
		if (ipName.matches(".*\\d++")) {
			while (ipName.matches(".*\\d++")) {
				ipName = ipName.substring(0, ipName.length() - 1);
			}
			String[] strtab = ipName.split("_");
			if (strtab.length != 0)
				ipName = strtab[0];
			while (ipName.matches(".*\\d++")) {
				ipName = ipName.substring(0, ipName.length() - 1);
			}
		}
		return ipName;
	}





	public static void setStatus(String _status, String msg) {
		status  = _status;
		resultMessage = msg;
	}
	public static String getStatus() {
		return status;
	}

	public static String getResultMessage() {
		return resultMessage;
	}
	public static void setResultMessage(String resultMessage) {
		CodeGenerator.resultMessage = resultMessage;
	}


	/**
	 * The given list is kept by reference, not copied, so later adds go into the caller's list.
	 */
	public static void setPppUsedModules(List<String> pPpUsedModules	) {
		pppUsedModules = pPpUsedModules;
	}
	/**
	 * Duplicates are ignored, so the list keeps the order of first insertion.
	 */
	public static void addPppUsedModules(String pPpUsedModules	) {
		if (false == pppUsedModules.contains(pPpUsedModules	)) {
			pppUsedModules.add(pPpUsedModules);
		}
	}
	public static void addPppUsedModulesList(List<String> pPpUsedModules	) {
		for (String pppmode : pPpUsedModules) {
			if (false == pppUsedModules.contains(pppmode	)) {
				pppUsedModules.add(pppmode);
			}
		}
	}

	/**
	 * Returns the last l characters, or the whole string when it is shorter than l;
	 * stringEnd("USART2", 1) gives "2". l must not be negative, or substring throws.
	 */
	static String stringEnd(String s, int l) {
		if (s.length()<l)
			return s;
		return s.substring( s.length()-l);
	}

	/**
	 * Returns true only when the IP exists and is in use. It also sets isFreeRTOSInUse, which
	 * stays set for later calls.
	 */
	static boolean useFreeRtos(String freeRTOSName) {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP freeRtos = mcu.getIP(freeRTOSName);

		if (freeRtos== null || (!mcu.getInUseIPs().contains(freeRtos)))
		{
			return false;
		}
		else
		{
			isFreeRTOSInUse = true;
			return true;
		}
	}

	static boolean useHSEM() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP hsem = mcu.getIP("HSEM");

		if (hsem== null || (!mcu.getInUseIPs().contains(hsem)))
		{
			return false;
		}
		else
		{
			isFreeRTOSInUse = true;
			return true;
		}
	}

	public static boolean useGRAPHICS() {
		Mcu mcu = MxSystem.getMxMcu();
		IP gfx = mcu.getIP("GRAPHICS");
		if ((gfx==null) || (!mcu.getInUseIPs().contains(gfx)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	public static boolean useGRAPHICS(String ipname) {
		Mcu mcu = MxSystem.getMxMcu();
		IP gfx = mcu.getIP(ipname);
		if ((gfx==null) || (!mcu.getInUseIPs().contains(gfx)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * @return true if RNG activated (IP + anyone Interrupt)
	 */
	static boolean useRNG() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		NVICService nvic = mcu.getNVICService();
		IP rng = mcu.getIP("RNG");
		if (rng== null || nvic==null || (!mcu.getInUseIPs().contains(rng)) || (!nvic.interruptIsUsed(rng.getName())))
		{
			return false;
		}
		else
		{
			return true;
		}
	}				

	static boolean useUSB_HOST_MW() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP usb_host = mcu.getIP("USB_HOST");
		if (usb_host== null || (!mcu.getInUseIPs().contains(usb_host)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	static boolean useTouchSensing() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP touchSensing = mcu.getIP("TOUCHSENSING");
		if (touchSensing== null ||  (!mcu.getInUseIPs().contains(touchSensing)) )
		{
			return false;
		}
		return true;
	}

	static boolean useResMgrUtility() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		// True as soon as any RESMGR_UTILITY instance is in use.
		List<IP>  resmgrUtilities = mcu.getIPs("RESMGR_UTILITY");
		for (IP resmgrUtility : resmgrUtilities) {
			if (resmgrUtility != null && mcu.getInUseIPs().contains(resmgrUtility))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	static boolean useUsbPD() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP usbpd = mcu.getIP("USBPD");
		if (usbpd== null ||  (!mcu.getInUseIPs().contains(usbpd)) )
		{
			return false;
		}
		return true;
	}

	static boolean useOpenAmp() {
		Mcu mcu = MxSystem.getMxMcu();
		boolean result = false;

		IP openAmps = mcu.getIP("OPENAMP");
		if (openAmps== null  ||  (!mcu.getInUseIPs().contains(openAmps)) )
		{
			return false;
		} else {
			return true;
		}
	}

	public static void setKeepUserCode(boolean _keepUserCode) {
		keepUserCode = _keepUserCode;
	}
	public static boolean isKeepUserCode() {
		return keepUserCode;
	}

	/**
	 * @return the cached code inputs of the given IP, or null if none are cached.
	 */
	public static List<CodeInput> getIPCodeInputFromCache(String ip){
		return codeInputCache.get(ip);
	}
	public static List<String> getListOfUsedThirdParty() {
		List<IP> usedIPs = 	 MxSystem.getMxMcu().getInUseIPs();
		List<String> result = new ArrayList<String>();
		for (IP ip : usedIPs) {
			if ((ip instanceof ThirdPartySw) && (!ip.getAllModesSet().isEmpty())) {					
				result.add(ip.getInstanceName());
			}
		}
		return result;
	}
	
	/**
	 * The environment variable wins over the system property of the same name. The result is null
	 * when neither is set. sExternalTemplateFolder must be set first, since System.getenv throws
	 * on a null name.
	 */
	public static String  getTpl_Path() {
		String sTpl_Path = System.getenv(sExternalTemplateFolder);
		if (sTpl_Path==null) 
				sTpl_Path = System.getProperty(sExternalTemplateFolder);
		return sTpl_Path;
	}
	
	/**
	 * Same lookup order as getTpl_Path, keyed by sExternalDestinationFolder, which must be set
	 * first.
	 */
	public static String getDest_Path() {
		String sDest_Path = System.getenv(sExternalDestinationFolder);
		if (sDest_Path==null) 
				sDest_Path = System.getProperty(sExternalDestinationFolder);
			
		return sDest_Path;
	}
	/**
	 * The live map is returned, so callers' changes affect every later caller.
	 */
	public static LinkedHashMap<String, String> getLabeldefines() {
		return labeldefines;
	}
}
