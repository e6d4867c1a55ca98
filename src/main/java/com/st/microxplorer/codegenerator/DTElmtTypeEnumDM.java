package com.st.microxplorer.codegenerator;

/**
 * Enumeration of Device Tree elements, used to recognize data models element types and thus perform relevant
 * processes.
 */
public enum DTElmtTypeEnumDM
  {
    /** Binding Config Node */
    BINDING("Binding"),
    /** Node */
    NODE("Node"),
    /** Node def */
    NODEDEF("NodeDef"),
    /** Pinctrl Element (Info or config) */
    PINCTRL("PinCtrl"),
    /** Property Element */
    PROPERTY("Property"),
    /** Property Value Item Element */
    PROP_VALUEITEM("ValueItem"),
    /** Property Array Item Element */
    PROP_ARRAYITEM("ArrayItem"),
    /** Property Possible Values List Element */
    PROP_POSSIBLEVALUE("PossibleValue"),
    /** Include Info Nodes */
    INCLUDE("Include"),
    /** Bind Config Node */
    BIND("Bind");


    /**
     * Display label, distinct from name(): PROP_VALUEITEM gives "ValueItem", so do not compare
     * toString() with constant names.
     */
    private final String type;


    DTElmtTypeEnumDM(String pType)
      {
        this.type = pType;
      }


    /**
     * getTypeName relies on this returning the label rather than the constant name.
     */
    @Override
    public String toString()
      {
        return this.type;
      }
  }
