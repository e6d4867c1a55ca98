/*
 * An output device-tree element produced by binding. Identity and children come from the base
 * element, while firmware name, control list, hardware name and device come from one bind-info
 * object that the constructor shares with the rest of the output tree. The device queries fall
 * back to null or false when the bind info has no device.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Device;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Device Tree Binded Dts Elements DM implementation
 *
 */
public class DTBindedDtsElmtDM extends DTDtsElmtDM {

	private static final Logger log = Logger.getLogger(DTBindedDtsElmtDM.class.getName());
	
	/**
	 * One bind-info object is shared by every element of one bind pass, so setFwName on any
	 * element changes the name that all of them report.
	 */
	private DTBindInfoDM bindInfo = null;

	protected DTBindedDtsElmtDM() {
		super();
	}
	
	/**
	 * The name starts empty; bindElmt then sets it, or a later wrapper match overwrites it.
	 */
	public DTBindedDtsElmtDM(DTElmtTypeEnumDM pType,
			DTBindInfoDM pBindInfo, DTBindedDtsElmtDM pParent) {
		super(pType, "", pParent);
		this.bindInfo = pBindInfo;
	}
	
	public void setFwName(String pFwName) {
		this.bindInfo.setFwName(pFwName);
	}
	
	public String getFwName() {
		return this.bindInfo.getfwName(); 
	}
	
	public List<String> getBindControlsList() {
		return this.bindInfo.getBindControlsList(); 
	}
	
	public String getBindedHwName() {
		return this.bindInfo.getBindedHwName();
	}
	
	/**
	 * The bind info's device is the test for all four device getters below, which return null or
	 * false when it is missing.
	 */
	public boolean getIsBindedHwADevice() {
		if (this.bindInfo.getDevice() != null) {
			return true;
		}
		return false;
	}

	public Device getDevice() {
		return this.bindInfo.getDevice();
	}
	
	public String getDeviceName() {
		if (getIsBindedHwADevice()) {
			return this.bindInfo.getDevice().getName();
		}
		return null;
	}

	public boolean getIsBootableDevice() {
		if (getIsBindedHwADevice()) {
			return this.bindInfo.getDevice().isBootable();
		}
		return false;
	}

	public boolean getIsNonSecureDevice() {
		if (getIsBindedHwADevice()) {
			return this.bindInfo.getDevice().getIsNonSecure();
		}
		return false;
	}

	public boolean getIsSecureDevice() {
		if (getIsBindedHwADevice()) {
			return this.bindInfo.getDevice().getIsSecure();
	    }
		return false;
	}

    /**
     * Unlike the base trace, this one logs only this element and never descends into its children.
     */
    @Override
    public void  trace(int pLevel) {
		
		if (log.isTraceEnabled()) {

			String str = new String("--");
			for (int i = 0; i < pLevel; i++) {
				str += "--";
			}
			String strout = str + "> (" + pLevel + ") deviceName: " + getDeviceName();
			strout += " - fwName: " + getFwName();
			log.trace(strout);
		}
	}
}
