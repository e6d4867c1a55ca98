package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Extended DTElmtDM for DTS info elements (include and pinctrl data models).
 */
public class DTInfoElmtDM extends DTElmtDM
  {
    /** If defined then element is applicable to current device name */
    private String targetedDeviceName = null;


    /** Pinctrl Elmt types Enum */
    public enum DTInfoPinCtrlElmtTypeEnum
    {
      /** Default ioConfig PinCtrl element */
      DEFAULT,
      /** Extra GPIO PinCtrl element */
      EXTRA,
    }


    /** Pinctrl Elmt Type */
    private DTInfoPinCtrlElmtTypeEnum pinctrlElmtType = null;


    /** Pinctrl node name */
    private String pinCtrlNodeName = null;


    /** Pinctrl bank name */
    public enum DTInfoPinCtrlBankNameEnum
    {
      /** ST GPIO Ports Names are one or two alphabet letters */
      OTHER,
      /** Bank Z is special as do not appear in alphabet sequence */
      Z,
    }


    /**
     * Null until setBankName is called.
     */
    private DTInfoPinCtrlBankNameEnum bankName = null;


    /** Pinctrl Config Name (should be unique) */
    private String pinCtrlConfigName = null;


    /** Pinctrl ConfigNodes List */
    private List<DTInfoElmtDM> pinCtrlConfigNodesList = new ArrayList<DTInfoElmtDM>();


    /** DTInfoElmtDM Constructor */
    DTInfoElmtDM()
      {
        /** Nothing to do */
      }


    /**
     * Constructor
     *
     * @param pType
     *          Data model type
     *
     */
    DTInfoElmtDM(DTElmtTypeEnumDM pType)
      {
        // Info elements get no parent, so each is its own relative root.
        super(pType, null);
      }


    /**
     * Set the name of the device targeted by the current element (applicable).
     *
     * @param pTargetedDeviceName
     *          the targetedDeviceName to set
     */
    public void setTargetedDeviceName(String pTargetedDeviceName)
      {
        // Null is ignored and keeps the earlier value, so the getter returns null only when no
        // name was ever given. The name is lower-cased before storage.
        if (pTargetedDeviceName != null)
          {
            this.targetedDeviceName = pTargetedDeviceName.toLowerCase();
          }
      }


    /**
     * Get the name of the device targeted by the current element (empty string if generic), if element is applicable to
     * current device, null either.
     *
     * @return the targetedDeviceName
     */
    public String getTargetedDeviceName()
      {
        return this.targetedDeviceName;
      }


    /**
     * Set the type of PinCtrl element
     *
     * @param pPinctrlElmtType
     *          the pinctrlElmtType to set
     */
    public void setPinctrlElmtType(DTInfoPinCtrlElmtTypeEnum pPinctrlElmtType)
      {
        // Null until set; DEFAULT and EXTRA are the only other values.
        this.pinctrlElmtType = pPinctrlElmtType;
      }


    /**
     * @return the pinctrlElmtType
     */
    public DTInfoPinCtrlElmtTypeEnum getPinctrlElmtType()
      {
        return this.pinctrlElmtType;
      }


    /**
     * Set the name of the pinctrl node
     *
     * @param pPinCtrlNodeName
     *          the pinCtrlNodeName to set
     */
    public void setPinCtrlNodeName(String pPinCtrlNodeName)
      {
        this.pinCtrlNodeName = pPinCtrlNodeName;
      }


    /**
     * @return the pinCtrlNodeName
     */
    public String getPinCtrlNodeName()
      {
        return this.pinCtrlNodeName;
      }


    /**
     * Set bank Name of current pinctrl node
     *
     * @param pBankName
     *          bank name
     */
    public void setBankName(DTInfoPinCtrlBankNameEnum pBankName)
      {
        this.bankName = pBankName;
      }


    /**
     * @return bank Name of current pinctrl node
     */
    public DTInfoPinCtrlBankNameEnum getBankName()
      {
        return this.bankName;
      }


    /**
     * Add node to the current pinCtrl configuration element.
     *
     * @param pPinCtrlConfigNode
     *          pinCtrl config node
     */
    public void addPinCtrlConfigNode(DTInfoElmtDM pPinCtrlConfigNode)
      {
        // Duplicates and nulls are accepted; insertion order is kept.
        this.pinCtrlConfigNodesList.add(pPinCtrlConfigNode);
      }


    /**
     * @return Pinctrl Configuration Nodes List
     */
    public List<DTInfoElmtDM> getPinCtrlConfigNodesList()
      {
        // Returns the live list, not a copy.
        return this.pinCtrlConfigNodesList;
      }


    /**
     * Set the PinCtrlConfiguration name. Should be unique.
     *
     * @param pPinCtrlConfigName
     *          pinCtrlConfigName to set
     */
    public void setPinCtrlConfigName(String pPinCtrlConfigName)
      {
        // Uniqueness is not checked here.
        this.pinCtrlConfigName = pPinCtrlConfigName;
      }


    /**
     * @return the pinCtrlConfigName
     */
    public String getPinCtrlConfigName()
      {
        return this.pinCtrlConfigName;
      }
  }
