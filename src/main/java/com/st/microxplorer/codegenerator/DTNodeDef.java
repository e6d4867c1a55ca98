package com.st.microxplorer.codegenerator;

/**
 * Class to store NodeDef information.
 */

public class DTNodeDef
  {
    /** Matcher node */
    private String matcherNode = null;


    /** Device-Tree Label */
    private String matchToLabel = null;


    /** Device-Tree node name */
    private String matchToNodeName = null;


    /** Unit Address value */
    private String matchToUnitAddress = null;


    /**
     * Constructor
     */
    DTNodeDef()
      {
      }


    /**
     * Set Matcher node
     *
     * @param pMatcherNode
     *          Matcher node (null or empty if undefined)
     */
    public void setMatcherNode(String pMatcherNode)
      {
        // Null is stored as empty, so once set the getter never returns null; before any call it
        // does. Unlike DTGenConfig, case is kept as given.
        if (pMatcherNode == null)
          {
            /** Default value */
            pMatcherNode = "";
          }
        this.matcherNode = pMatcherNode;
      }


    /**
     * @return Matcher node (null or empty if undefined)
     */
    public String getMatcherNode()
      {
        return this.matcherNode;
      }


    /**
     * Set Device-Tree Label (Empty or null if undefined)
     *
     * @param pMatchToLabel
     *          Device-Tree Label
     */
    public void setMatchToLabel(String pMatchToLabel)
      {
        // Same null-to-empty rule; the label keeps its case.
        if (pMatchToLabel == null)
          {
            pMatchToLabel = "";
          }
        this.matchToLabel = pMatchToLabel;
      }


    /**
     * @return Device-Tree Label (Empty or null if undefined)
     */
    public String getMatchToLabel()
      {
        return this.matchToLabel;
      }


    /**
     * Set Device-Tree node name
     *
     * @param pMatchToNodeName
     *          Device-Tree node name - null or empty if undefined
     */
    public void setMatchToNodeName(String pMatchToNodeName)
      {
        // Same null-to-empty rule; an empty value means no node name is set.
        if (pMatchToNodeName == null)
          {
            pMatchToNodeName = "";
          }
        this.matchToNodeName = pMatchToNodeName;
      }


    /**
     * @return Device-Tree node name - null or empty if undefined
     */
    public String getMatchToNodeName()
      {
        return this.matchToNodeName;
      }


    /**
     * Set Unit Adress value of matched device-tree (empty or null if undefined)
     *
     * @param pMatchToUnitAddress
     *          Unit Adress value of matched device-tree
     */
    public void setMatchToUnitAddress(String pMatchToUnitAddress)
      {
        // Same null-to-empty rule; the address is kept as a string, not parsed.
        if (pMatchToUnitAddress == null)
          {
            pMatchToUnitAddress = "";
          }
        this.matchToUnitAddress = pMatchToUnitAddress;
      }


    /**
     * @return Unit Adress value of matched device-tree (empty or null if undefined)
     */
    public String getMatchToUnitAddress()
      {
        return this.matchToUnitAddress;
      }
  }
