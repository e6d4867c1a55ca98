package com.st.microxplorer.codegenerator;

/**
 * Base DeviceTree Element Data Model.
 */
public class DTElmtDM
  {
    /** For root nodes only, default value if undefined */
    private static final String FIRSTNODE_PATH = "";


    /** Relative root Node - Only first level nodes are roots */
    protected DTElmtDM relativeRoot = null;


    /** Parent Node Data model */
    protected DTElmtDM parent = null;


    /** Data model element type */
    protected DTElmtTypeEnumDM type = null;


    /** DTElmtDM Constructor */
    protected DTElmtDM()
      {
        /** Nothing to do */
      }


    /**
     * Constructor
     *
     * @param pType
     *          Data model type
     * @param pParent
     *          Parent Data model
     *
     */
    protected DTElmtDM(DTElmtTypeEnumDM pType, DTElmtDM pParent)
      {
        // Elements built by the no-argument constructor skip this, so their type, parent and
        // relativeRoot stay null.
        this.type = pType;
        initializeHierarchy(pParent);
      }


    /**
     * Set Parent
     *
     * @param pParent
     *          Parent Node
     */
    public final void setParent(DTElmtDM pParent)
      {
        // Only the parent link changes; relativeRoot keeps the value it got at construction, so
        // call setRelativeRoot too when moving an element under another root.
        this.parent = pParent;
      }


    /**
     * @return Parent Node
     */
    public DTElmtDM getParent()
      {
        return this.parent;
      }


    /**
     * Performs Element initialization from parents'hierarchy
     *
     * @param pParent
     *          Parent Node
     */
    private void initializeHierarchy(DTElmtDM pParent)
      {
        this.parent = pParent;
        if (pParent == null)
          {
            /** No parent: the element is its own relative root */
            this.relativeRoot = this;
          }
        else
          {
            // A child shares its parent's relative root, so every element in a first-level subtree
            // points to the same root.
            this.relativeRoot = pParent.relativeRoot;
          }
      }


    /**
     * Set Relative (parent) Root
     *
     * @param pRelativeRoot
     *          Relative (parent) Root
     */
    public void setRelativeRoot(DTElmtDM pRelativeRoot)
      {
        this.relativeRoot = pRelativeRoot;
      }


    /**
     * @return Relative (parent) Root
     */
    public DTElmtDM getRelativeRoot()
      {
        return this.relativeRoot;
      }

    /**
     * Get the relative path with respect to root node
     *
     * @return Relative path with respect to root node
     */
    protected String getRelativePath()
      {
        DTElmtDM lParent = this;

        // The do-while steps to the parent before testing, so the element itself is never used
        // even when it is a NODE; only the nearest NODE ancestor counts.
        do
          {
            lParent = lParent.getParent();

          } while ((lParent != null) && (lParent.getType() != DTElmtTypeEnumDM.NODE));

        if (lParent != null)
          {
            // Any ancestor typed NODE must be a DTDtsElmtDM or this cast throws; an ancestor id
            // "a" gives the prefix "a/".
            return ((DTDtsElmtDM) lParent).getRelativeNodeId() + "/";
          }
        else
          {
            // No NODE ancestor means the element sits directly under the root, so no prefix is
            // added.
            return FIRSTNODE_PATH;
          }
      }


    /**
     * @return Element type name
     */
    public final String getTypeName()
      {
        // Throws NullPointerException when type was never set, which is the case after the
        // no-argument constructor.
        return this.type.toString();
      }


    /**
     * @return Element type
     */
    public final DTElmtTypeEnumDM getType()
      {
        return this.type;
      }
  }
