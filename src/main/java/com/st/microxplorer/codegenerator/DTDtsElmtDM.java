/*
 * The base device-tree element. It adds node identity (label, name, unit address, path,
 * overloading flag), property value fields, a user-section flag and an ordered list of children to
 * the type and parent from DTElmtDM. It builds node ids from these fields, for example name plus
 * "@" plus the unit address. Both the binding templates and their bound outputs build on it.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Device Tree Dts Elements DM implementation
 *
 */
public class DTDtsElmtDM extends DTElmtDM {

	private static final Logger log = Logger.getLogger(DTDtsElmtDM.class.getName());
	
	/**
	 * Stays null until bindElmt assigns the binding configuration's list to an output NODE.
	 */
	protected List<DTNodeDef> dtNodeDefsList = null;
	
	private static final String FIRSTNODE_PATH = "";
	private static final String OVERLOADEDNODE_LOCALNODEID = "";
	
	protected boolean isNodeOverloading = false;

	protected String nodeLabel = null;
	protected String nodeUnitAddress = null;
	protected String name = null;
	
	protected String valueFormat = null;
	protected String valueType = null;
	protected String value = null;
	
	protected boolean areUserSectionsAllowed = true;
	
	protected List<DTElmtDM> elmtsList = new ArrayList<DTElmtDM>();
	
	/**
	 * Defaults to empty, and setPath turns null back into empty.
	 */
	protected String path = FIRSTNODE_PATH;
	
	protected DTDtsElmtDM() {
		super();
	} 
	
	protected DTDtsElmtDM(DTElmtTypeEnumDM pType, DTDtsElmtDM pParent) {
		super(pType, pParent);
	}

	protected DTDtsElmtDM(DTElmtTypeEnumDM pType, String pName, DTDtsElmtDM pParent) {
		super(pType, pParent);
		this.name = pName;
	}

	public final List<DTNodeDef> getDtNodeDefsList() {
		return this.dtNodeDefsList;
	}
	
	public final void setName(String pName) {
		this.name = pName;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final void setIsNodeOverloading(boolean pIsNodeOverloading) {
		this.isNodeOverloading = pIsNodeOverloading;
	}
	
	public final boolean getIsNodeOverloading() {
		return this.isNodeOverloading;
	}
	
	public final void setPath(String pPath) {
		if (pPath == null) {
		   this.path = FIRSTNODE_PATH;
		} else {
			this.path = pPath;
		}
	}
	
	public final String getPath() {
		return this.path;
	}
	
	public final void setNodeLabel(String pNodeLabel) {
		this.nodeLabel = pNodeLabel;
	}
	
	public final String getNodeLabel() {
		return this.nodeLabel;
	}
	
	public final void setNodeUnitAddress(String pNodeUnitAddress) {
		this.nodeUnitAddress = pNodeUnitAddress;
	}

	public final String getNodeUnitAddress() {
		return this.nodeUnitAddress;
	}
	
	/**
	 * Gives "" for overloading nodes, and name@unitAddress otherwise. For example, "i2c" with
	 * "5c002000" gives "i2c@5c002000", and "i2c" with an empty address gives "i2c". For a non-NODE
	 * it logs an error and returns "".
	 */
	public final String getLocalNodeId() {
		String lLocalNodeId = "";
		if (this.getType() == DTElmtTypeEnumDM.NODE) {
			if (this.isNodeOverloading) {
				// overloaded node -- reserved name
				lLocalNodeId = OVERLOADEDNODE_LOCALNODEID;
			} else {
				lLocalNodeId = this.name;
				if ((this.nodeUnitAddress != null) && (!this.nodeUnitAddress.isEmpty())) {
					lLocalNodeId += "@" + this.nodeUnitAddress;
				}
			}
			return lLocalNodeId;
		}
		log.error("getLocalNodeId requested on non-NODE elmt - name=" + this.name);
		return lLocalNodeId;
	}
	
	/**
	 * Adds the local id to getRelativePath from DTElmtDM. A non-NODE gives "".
	 */
	public final String getRelativeNodeId() {
		if (this.getType() == DTElmtTypeEnumDM.NODE) {
			return getRelativePath() + getLocalNodeId();
		}
		log.error("non-NODE elmt - name=" + this.name);
		return "";
	}

	/**
	 * "fw" with "soc/i2c" gives "fw:/soc/i2c"; with a null or empty path it gives "fw:".
	 */
	public static String composeUniqueRelativePath(String pElmtName, String pRelativePath) {
		if ((pRelativePath != null) && (!pRelativePath.isEmpty())) {
			return pElmtName + ":/" + pRelativePath;
		}
		return pElmtName + ":";
	}

	public final void setValueFormat(String pValueFormat) {
		this.valueFormat = pValueFormat;
	}
		
	public final String getValueFormat() {
		return this.valueFormat;
	}

	public final void setValueType(String pValueType) {
		this.valueType = pValueType;
	}
		
	public final String getValueType() {
		return this.valueType;
	}

	public final void setValue(String pValue) {
		this.value = pValue;
	}
		
	public final String getValue() {
		return this.value;
	}

		
	public final void setAreUserSectionsAllowed(boolean pAreUserSectionsAllowed) {
		this.areUserSectionsAllowed = pAreUserSectionsAllowed;
	}
	
	public final boolean getAreUserSectionsAllowed() {
		return this.areUserSectionsAllowed;
	}
	
	/**
	 * Appends in call order with no duplicate or null check. Order is kept because bindElmt visits
	 * children in list order.
	 */
	public final void add(DTElmtDM pElmt) {
		elmtsList.add(pElmt);
	}
	
	public final void addAll(List<DTElmtDM> pElmtsList) {
		elmtsList.addAll(pElmtsList);
	}
	
	/**
	 * Returns the live list, so callers can change this element's children through it.
	 */
	public final List<DTElmtDM> getElmtsList() {
		return this.elmtsList;
	}
	
    /**
     * Each line starts with 2×(level+1) dashes, so level 2 gives "------> (2)". Every child is
     * cast to DTDtsElmtDM and traced one level deeper.
     */
    public void  trace(int pLevel) {
		
		if (log.isTraceEnabled()) {

			String str = new String("--");
			for (int i = 0; i < pLevel; i++) {
				str += "--";
			}
			String strout = str + "> (" + pLevel + ") elmtType: " + type;
			
			if (name != null) {
				strout += " - elmtName: " + name;
			}
			log.trace(strout);

			if (this.elmtsList != null) {
				for (DTElmtDM elmt : this.elmtsList) {
					((DTDtsElmtDM)elmt).trace(pLevel+1);
				}
			}
		}
	}
}
