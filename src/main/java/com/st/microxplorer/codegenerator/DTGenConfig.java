package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Device;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class to store generation element configuration.
 */

public class DTGenConfig
  {
    private static final Logger log = Logger.getLogger(DTGenConfig.class.getName());


    /** Matcher device - for bind selection */
    private String matcherDevice = null;


    /** Match to HW name */
    private String matchToName = null;


    /** List of Binding configuration elements associated to the bind */
    private List<DTBindingConfig> bindingCfgsList = new ArrayList<DTBindingConfig>();


    /** List of Bind configuration elements */
    private List<DTBindConfig> bindCfgsList = new ArrayList<DTBindConfig>();


    /**
     * Constructor
     */
    DTGenConfig()
      {
      }


    /**
     * Set Matcher device
     *
     * @param pMatcherDevice
     *          Matcher device (null or empty if undefined)
     */
    public void setMatcherDevice(String pMatcherDevice)
      {
        // Null becomes empty so getHWsToBind can call isEmpty; this setter must run before
        // getHWsToBind, because the field starts as null.
        if (pMatcherDevice == null)
          {
            /** Default value */
            pMatcherDevice = "";
          }
        /** Set as lower case name */
        this.matcherDevice = pMatcherDevice.toLowerCase();
      }


    /**
     * @return Matcher device (null or empty if undefined)
     */
    public String getMatcherDevice()
      {
        return this.matcherDevice;
      }


    /**
     * Set bind match name - Optional (null or empty if undefined)
     *
     * @param pMatchToName
     *          bind match name
     */
    public void setMatchToName(String pMatchToName)
      {
        // Same null rule as the matcher device; the lower-cased value is later passed on verbatim
        // as the bound HW name.
        if (pMatchToName == null)
          {
            /** Default value */
            pMatchToName = "";
          }
        /** Set as lower case name */
        this.matchToName = pMatchToName.toLowerCase();
      }


    /**
     * Get bind match name - Optional (null or empty if undefined)
     *
     * @return bind match name
     */
    public String getMatchToName()
      {
        return this.matchToName;
      }


    /**
     * Add Binding Config Element
     *
     * @param pBindingCfg
     *          Binding Config data model
     */
    public void addBindingCfg(DTBindingConfig pBindingCfg)
      {
        this.bindingCfgsList.add(pBindingCfg);
      }


    /**
     * @return the bindingCfgsList
     */
    public List<DTBindingConfig> getBindingCfgsList()
      {
        // Returns the live list; changes made by callers change this configuration.
        return this.bindingCfgsList;
      }


    /**
     * Add Bind Config element
     *
     * @param pBindCfg
     *          Bind Config data model
     */
    public void addBindCfg(DTBindConfig pBindCfg)
      {
        this.bindCfgsList.add(pBindCfg);
      }


    /**
     * @return List of bind config elements
     */
    public List<DTBindConfig> getBindCfgsList()
      {
        return this.bindCfgsList;
      }


    /**
     * Add config to the current config
     *
     * @param pConfig
     *          DTGenConfig to add
     */
    public void addConfig(DTGenConfig pConfig)
      {
        /** Copy lists */
        this.bindingCfgsList.addAll(pConfig.bindingCfgsList);
        // Appends without removing duplicates and leaves this object's matcher fields untouched.
        // Order matters because getBindingConfig keeps the first match.
        this.bindCfgsList.addAll(pConfig.bindCfgsList);
      }


    /**
     * <P>
     * Considering a Firmware(Project) to generate, get the list of HW that needs to bind the given generation
     * elements and the selected configuration.
     * The configuration fields (matcherDevice and matchToName) are used to determine the supported bindings.
     *
     * @param pDTGenerator
     *          DeviceTree Generator Data Model needed to explore several elements (bindings and nodes) and register used
     *          bindings
     * @param pFwName
     *          Targeted bind name - FW Name
     * @param pFwTargetedCtxt
     *          Firmware Context if any (null if none)
     * @param pNotallowedCtxt
     *          Not allowed context to be bound with - as an assignment cannot be attributed to severals context
     * @param pDevicesList
     *          List of Devices - The Assignment List (cortex Context definition) will be considered
     * @param pElligibleDevicesList
     *          List of Devices managed in Enable state and thus elligible for bindings even if no device defined
     * @return bindedInfo List
     */
    public List<DTBindInfoDM> getHWsToBind(DTGenerator pDTGenerator, String pFwName,
                                           String pFwTargetedCtxt, String pNotallowedCtxt, List<Device> pDevicesList,
                                           List<Device> pElligibleDevicesList)
      {
        log.trace("Inspecting DTGenCfg - MatcherDevice=" +
                  getMatcherDevice() + " - MatchToName=" + getMatchToName());

        /** List of Bindinfos which will be elligible to bind current context */
        List<DTBindInfoDM> bindInfosList = new ArrayList<DTBindInfoDM>();

        // The matcher device takes precedence: when it is set, matchToName is only used for a
        // warning.
        if (!this.matcherDevice.isEmpty())
          {
            /**
             * Matching with MCU Devices required
             */
            /** List of devices found with current matcherDevice */
            if (pDevicesList != null)
              {
                for (Device device : pDevicesList)
                  {
                    /** Device name */
                    String deviceName = device.getName();
                    // matches() needs the whole name to fit the pattern: "uart[1-3]" accepts
                    // "uart2" but not "uart22".
                    if (deviceName.matches(this.matcherDevice))
                      {
                        /**
                         *  If device is managed by current Firmware generation context and not by another one it is considered as
                         *  expected assignment
                         */
                        boolean isExpectedAssignment = false;
                        // The device must be assigned to the targeted context and, if a forbidden
                        // context is given, not to that one as well.
                        if ((device.getCtxtAssignmentsList().contains(pFwTargetedCtxt))
                            && ((pNotallowedCtxt == null)
                                || ((pNotallowedCtxt != null)
                                    && (!device.getCtxtAssignmentsList()
                                            .contains(pNotallowedCtxt)))))
                          {
                            isExpectedAssignment = true;
                          }


                        /**
                         * Check if device is expected for the processed context and managed in enable state
                         */
                        boolean isDeviceEnableForCtxts = false;
                        // Only enabled, expected devices are added, and pElligibleDevicesList must
                        // be non-null when that happens. Other matching devices still go on with
                        // false, so only a "deviceDisable" binding can select them.
                        if ((isExpectedAssignment) && (device.isEnable()))
                          {
                            isDeviceEnableForCtxts = true;

                            /** Store HW for further usages which require it */
                            pElligibleDevicesList.add(device);
                          }

                        /** Get Binding config if defined for current device and current FW */
                        DTBindingConfig bindingCfg = getBindingConfig(pFwName,
                                                                      isDeviceEnableForCtxts);
                        if (bindingCfg != null)
                          {
                            log.trace("Device elligible to bind process - bindedHwName=" +
                                      deviceName);

                            // Reported but not rejected; the device name is used and matchToName
                            // is ignored.
                            if (!matchToName.isEmpty()) {
                              log.warn("device name exists: 'matchToName' should not be defined as not used - matchToName="
                                         + matchToName + " - deviceName=" + deviceName);
                            }

                            /** Add Binded Device info */
                            DTBindInfoDM bindInfo = new DTBindInfoDM(pDTGenerator, pFwName, deviceName, device, bindingCfg);

                            /** Add current bind info into the list */
                            bindInfosList.add(bindInfo);
                          }
                      }
                  }
              }
          }
        else if (!matchToName.isEmpty())
          {
            /** If no device required, get Binding config if defined for current HW */
            DTBindingConfig bindingCfg = getBindingConfig(pFwName, true);
            // With no device behind it the HW is treated as enabled, so a "deviceDisable" binding
            // is never chosen here, and the bind info carries a null device.
            if (bindingCfg != null)
              {
                String bindedHwName = matchToName;

                /** Add Binded HW info */
                DTBindInfoDM bindInfo = new DTBindInfoDM(pDTGenerator, pFwName, bindedHwName, null, bindingCfg);

                log.trace("HW section elligible to bind process - bindedHwName=" +
                          bindedHwName);
                /** Add current bind info into the list */
                bindInfosList.add(bindInfo);
              }
          }
        else
          {
            // Neither field is set, so the list comes back empty.
            log.error("no HW name defined: skipping HW - MatcherDevice=" + getMatcherDevice() +
                       " - MatchToName=" + getMatchToName());
          }

        if (bindInfosList.isEmpty())
          {
            log.trace("... no HW elligible\n");
          }
        return bindInfosList;
      }


    /**
     * Get the binding configuration associated to the given firmware name if match is performed.
     * <P>
     * Runs through the list of Bind configurations that match with the given firmware name and, for each, through the
     * Bindings that match with the given firmware name and the device enable state.
     *
     * <P>
     * If several Bindings are elligible to bind current Hw and current Firmware, then the first one found is
     * retained.
     *
     * @param pFwName
     *          Firmware name, that triggered the binding
     * @param pIsDeviceEnableForCtxts
     *          true if managed by current context and enable for at least one of them
     *
     * @return Binding config if selected or null
     */
    private DTBindingConfig getBindingConfig(String pFwName, boolean pIsDeviceEnableForCtxts)
      {
        // Both lists are walked in insertion order; the first binding that fits wins, and null
        // means nothing fits.
        DTBindingConfig bindingCfgSel = null;

        /** Run through the list of current device Bind definition */
        for (DTBindConfig bindConfig : bindCfgsList)
          {
            /** Check if current bind is eligible to current firmware pFwName to bind */
            if (pFwName.matches(bindConfig.getMatcherFw()))
              {
                /** Find associated Binding */
                for (DTBindingConfig bindingCfg : bindingCfgsList)
                  {
                    /** Check if current binding is eligible to current firmware pFwName to bind */
                    if (pFwName.matches(bindingCfg.getMatcherFw()) &&
                        ((bindingCfg.getCondition().isEmpty() && pIsDeviceEnableForCtxts)
                          || (!bindingCfg.getCondition().isEmpty() &&
                              bindingCfg.getCondition().equals("deviceDisable") &&
                              !pIsDeviceEnableForCtxts)))
                      {
                        bindingCfgSel = bindingCfg;

                        break;
                      }
                  }

                // Stop at the first bind that yielded a binding; later binds are never looked at.
                if (bindingCfgSel != null)
                  {
                    break;
                  }
              }
          }
        return bindingCfgSel;
      }
  }
