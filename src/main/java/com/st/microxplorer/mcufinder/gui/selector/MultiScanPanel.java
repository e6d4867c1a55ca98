package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.GuiUtils;
import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbMcusAds;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMultiScanPanel;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMxRunAction;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMxStartProjectAction;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMxRunAction;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMxStartProjectAction;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * @brief Defines the abstract base class for a MultiScanPanel composed of vertically split panel instances: ResultTable, DetailPanel (and its MiddlePanel), 
 * including on left side the FilterPanel instance.
 */

@SuppressWarnings("serial")
public abstract class MultiScanPanel extends JPanel implements PropertyChangeListener {
  
  /**
   * log4j Logger
   */
  static final Logger log=Logger.getLogger(MultiScanPanel.class.getName());
  
  /**
   * Main Frame
   */
  protected Frame m_mainFrame=null;

  /**
   * Main Frame Icon
   */
  protected Image m_dlgIcon=null;

  /**
   * Filters Panel: left side of mcu selector window
   */
  protected FilterPanel m_filterPanel=null;

  /**
   * Filters Panel scrollPane to add into global panel
   */
  protected STScrollPane m_filterScrollPane=null;

  /**
   * Fixed Width of Filters Panel to be set on its scrollPane
   */
  protected static final int FILTERPANEL_WIDTH=STGuiConst.resizeInt(250);

  /**
   * Board Details Panel: top of center panel of mcu selector
   */
  protected DetailPanel m_detailPanel=null;
  
  /**
   * JPanel containing a DetailPanel (top) and a MiddlePanel (bottom)
   */
  protected JPanel m_detailAndMiddlePanel=null;
  
  /**
   * Tabbed Container of MiddlePanel(s)
   */
  protected JTabbedPane m_middlePanelsContainer=null;

  /**
   * Board Gfx Panel: Middle of center panel of mcu selector
   * 
   */
  protected JPanel m_middlePanel=null;
  
  /**
   * Position of the Gfx Panel in the m_middlePanelsContainer: First index (0) 
   */
  public static final int MIDDLE_PANELS_GFX_TABINDEX=0; 

  /**
   * Result ScrollPane: bottom of center panel of mcu selector
   */
  protected STScrollPane m_resultScrollPane=null;

  /**
   * Result Panel: contains result ScrollPane
   */
  protected JPanel m_resultPanel=null;
  
  /**
   * Split Panel between Details and Result panels (vertical split)
   */
  protected JSplitPane m_detailAndResultSplitPane=null;
  
  /**
   * Dimension attribute of m_detailAndResultSplitPane
   */
  protected final Dimension m_splitPanelDimension=new Dimension(
      STGuiConst.resizeInt(1024),STGuiConst.resizeInt(568));

  /**
   * Close Selector button: top of result panel, next to nbItems Text  
   */
  protected JToggleButton m_closeSelectorButton=null;
  
  /**
   * Export button: top of result panel, next to Close Selector button
   */
  protected JButton m_exportToExcelButton=null;

  /**
   * Number of items Text: top of result panel
   */
  protected JTextField m_nbItemText=null;

  /**
   * Property Event fired by m_closeSelectorButton 
   */
  public static final String CLOSE_SELECTOR_BUTTON_CLICKED="CloseSelectorButtonStatus";
  
  /**
   * Result panel: contains m_nbItemText, m_closeSelectorButton and m_exportToExcelButton
   */
  protected JPanel m_resultTitlePanel=null;
  
  /**
   * Results Table: bottom of center panel of mcu selector
   */
  protected ResultTable m_resultTable=null;
  
  /**
   * Current item selection index. -1 means no selection
   */
  protected int m_currentSelectionIndex=-1;
  
  /**
   * Reset index of current item selection
   */
  public void resetM_currentSelectionIndex(){
    m_currentSelectionIndex=-1;
  }
  
  /**
   * Refresh status
   */
  protected int m_autoRefreshType=0;
  
  /**
   * Prefereces key for split location of m_detailAndResultSplitPane
   */
  protected static final String KEY_SPLIT_LOCATION=".splitloc";
  
  /** 
   * Accessor to m_filterPanel
   */
  public FilterPanel getFilterPanel(){
    return m_filterPanel;
  }
  
  /** 
   * Accessor to m_detailPanel
   */
  public DetailPanel getDetailPanel(){
    return m_detailPanel;
  }
  
  /** 
   * Accessor to m_detailAndMiddlePanel
   */
  public JPanel getDetailAndMiddlePanel(){
    return m_detailAndMiddlePanel;
  }
  
  /** 
   * Accessor to m_resultScrollPane
   */
  public STScrollPane getResultScrollPane(){
    return m_resultScrollPane;
  }
  
  /** 
   * Accessor to m_resultTable
   */
  public ResultTable getResultTable(){
    return m_resultTable;
  }
  
  /** 
   * Accessor to m_nbItemText
   */
  public JTextField getNbItemText(){
    return m_nbItemText;
  }
  
  /** 
   * Accessor to m_closeSelectorButton
   */
  public JToggleButton getCloseSelectorButton(){
    return m_closeSelectorButton;
  }
  
  /**
   * Constructor: create one instance of MultiScanPanel 
   * 
   * @param mainFrame MainFrame
   */
  public MultiScanPanel(final Frame mainFrame){
    m_mainFrame=mainFrame;
    // The frame must not be null, because its icon is read here at once. That icon is reused as
    // the icon of the error dialog in OkAction.
    m_dlgIcon=m_mainFrame.getIconImage();
    
    setLayout(new BorderLayout());
    setBackground(STGraphicChart.WhiteBG.getColor());

    // Get dataRefresh type preferences value
    m_autoRefreshType=getRefreshTypePreferences();

    log.debug("Creating MultiScanPanel" +" autoRefreshType=" + m_autoRefreshType);

    // Define the status of Network connectivity: WebUtils.setProxyStatus(int value)
    int proxyStatus=2;
    System.getProperty("os.name").toLowerCase();
    // The proxy check runs only when a refresh type is set. Otherwise the status stays at 2, and
    // performAutoRefresh acts only on status 1, so with refresh type 0 no download is ever
    // attempted.
    if(m_autoRefreshType!=0){
      //if there is an update plan then check Proxy status
      log.debug("Check proxy status ongoing.");
      proxyStatus=WebUtils.checkProxyStatus(this, false);
    }else{
      // According to preferences dataRefresh is deactivated
      log.debug("No check proxy status since No dataRefresh ");
    }
    // The status is stored in WebUtils rather than in this instance, so each new panel overwrites
    // the value left by the previous one.
    WebUtils.setProxyStatus(proxyStatus);

    /* Define command lines */
    setCommandLines();
  }
  
  /**
   * Add command line target for test needs
   */
  private void setCommandLines(){
    String baseCommand="selector";
    // Board panels register "boardselector click" and the others register "selector click", so
    // both kinds can be driven from the command line side by side.
    if(this instanceof BoardMultiScanPanel){
      baseCommand="board"+baseCommand;
    }
    
    // One argument is expected, and it must be a decimal integer since it goes through
    // Integer.parseInt. The listener reads m_resultTable only when the command is run, so it is
    // safe to register it from the constructor, before the subclass has created the table.
    CommandLineManager.addCommand(baseCommand+" click", baseCommand+" click <index>", 1,
        new CommandLineListener() {
          
          @Override
          public boolean onCommandEntered(String[] args) {
            if(getListItemsMatch().isEmpty()==false){
              int index=Integer.parseInt(args[0]);
              int size=m_resultTable.getRowCount();
              // The index is a view row of the table. For example, with 5 rows only 0..4 are
              // accepted. Returning false reports the command as failed.
              if(index<0 || index>=size){
                System.out.println("Click index is out of bound: must be 0.."+(size-1));
                return false; // means an error occurs
              }else{
                m_resultTable.setRowSelectionInterval(index,index);
                // The stored index stays in view order; getSelectedItem and getSelectedName
                // convert it to a model index when it is read.
                m_currentSelectionIndex=m_resultTable.getSelectedRow();  
                return true;
              }
            }else{
              System.out.println("No item to click on !");
              return false; // means an error occurs
            }
          }
        });
  }
  
  /**
   * Create the Filter GUI with related layout, size, scrolling, colors & others 
   * Add it on left side of MultiScanPanel with its related scrollPane 
   * @param filterPanel A Filter Panel instance
   */
  protected void createFilterGUI(FilterPanel filterPanel){
    m_filterPanel=filterPanel;
    m_filterPanel.setLayout(new BoxLayout(m_filterPanel,BoxLayout.Y_AXIS)); // important for inner panels width to fit FilterRowPanel

    m_filterScrollPane=new STScrollPane(m_filterPanel);
    m_filterScrollPane.setName("filterScrollPane");
    m_filterScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    m_filterScrollPane.setBorder(getInternalPanelBorder());
    m_filterScrollPane.setBackground(STGraphicChart.WhiteBG.getColor());
    m_filterScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE); // quicker than BLIT ()
    add(m_filterScrollPane,BorderLayout.WEST);
  }
  
  /**
   * Create the Result GUI with related layout, size, scrolling, colors & others 
   * Add it on result panel of MultiScanPanel with its scrollPane and title/nb result items
   * @param resultTable A result table instance
   * @param borderTitle Title of the instance of result to display at creation
   * @param displayCloseSelectorButton Indicates if the close selector button has to be displayed
   */
  protected void createResultGUI(ResultTable resultTable, String borderTitle,
      final boolean displayCloseSelectorButton){
    
    // Assign 1st passed argument instance to m_resultTable
    m_resultTable=resultTable;
    // Single selection ensures that getSelectedRow names the one item that OkAction and the click
    // command act on.
    m_resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_resultTable.sortOrderAndPrecedenceForColumns();

    m_resultScrollPane=new STScrollPane(m_resultTable);
    m_resultScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

    /* titlePanel: Number of Items  */
    m_resultTitlePanel=new JPanel();
    m_resultTitlePanel.setLayout(new BorderLayout());
    JPanel subPanel=new JPanel();
    subPanel.setLayout(new FlowLayout(FlowLayout.LEADING));    
    m_nbItemText=new JTextField(borderTitle, STGuiConst.resizeInt(23));     
    m_nbItemText.setEditable(false); // Don't allow changes (or deletions ?!)
    m_nbItemText.setOpaque(false); // Don't display the textField possible borders
    m_nbItemText.setBorder(BorderFactory.createEmptyBorder());
    subPanel.add(m_nbItemText);
    
    if (displayCloseSelectorButton){
      m_closeSelectorButton=new JToggleButton();
      m_closeSelectorButton.setName("SimilarItems");
      // The button is disabled before resetCloseSelectorButton runs, so
      // updateCloseSelectorButtonDisplay sees it disabled and clears the tooltip that was just
      // set.
      m_closeSelectorButton.setEnabled(false); //not allowed before a successful search
      resetCloseSelectorButton(); // to set Text and Icon of m_closeSelectorButton
      subPanel.add(m_closeSelectorButton);
      // The listener dereferences m_closeSelectorButton, so it is attached only when the button
      // was actually created.
      createCloseSelectorButtonListener();
    }
    m_resultTitlePanel.add(subPanel,BorderLayout.WEST);
    
    JPanel exportButtonPanel=new JPanel();
    m_exportToExcelButton=createExportToExcelButton();
    exportButtonPanel.add(m_exportToExcelButton);
    m_resultTitlePanel.add(exportButtonPanel,BorderLayout.EAST);

    // This is called after m_exportToExcelButton is assigned, so subclass implementations can
    // attach their listener to it.
    createExportToExcelButtonListener();
    
    /* Result Table panel: from bottom of center panel of mcu selector window */    
    m_resultPanel=new JPanel();
    m_resultPanel.setLayout(new BorderLayout());
    m_resultPanel.setBorder(getInternalPanelBorder());

    m_resultPanel.add(m_resultTitlePanel,BorderLayout.NORTH);    
    m_resultPanel.add(m_resultScrollPane,BorderLayout.CENTER);
  }
  
  private JButton createExportToExcelButton(){
    JButton button = new JButton();
    button.setIcon(IconsList.ExcelWhite.getIcon(STGuiConst.resizeIntMax(26)));
    button.setName("Export");
    button.setToolTipText("Export to Excel");
    return button;
  } 
  
  private void createCloseSelectorButtonListener() {
    m_closeSelectorButton.addActionListener(new ActionListener() {
      
      @Override
      public void actionPerformed(final ActionEvent e) {
        updateCloseSelectorButtonDisplay();
        log.info("toggle MCU Close Selector to "+m_closeSelectorButton.isSelected());
        
        // The old value is null, so PropertyChangeSupport never drops the event as unchanged and
        // every click reaches the listeners. m_resultTable is one of them once createListeners has
        // run.
        firePropertyChange(CLOSE_SELECTOR_BUTTON_CLICKED, null,
            m_closeSelectorButton.isSelected());
        
      }
    });
  }
  
  /**
   * Reset the close selector button: Title set and button unselected. 
   */
  public void resetCloseSelectorButton(){
    // The button exists only when createResultGUI was called with displayCloseSelectorButton set
    // to true.
    if (m_closeSelectorButton!=null){
      m_closeSelectorButton.setSelected(false);
      updateCloseSelectorButtonDisplay();
    }
  }
  
  /**
   * Update the display of the close selector button
   */
  public void updateCloseSelectorButtonDisplay(){
    // This method has no null check, so it may only be called when the close selector button
    // exists.
    if(m_closeSelectorButton.isSelected()){
      m_closeSelectorButton.setText("Hide similar items");
      m_closeSelectorButton.setIcon(IconsList.Collapse.getIcon(STGuiConst.resizeIntMax(15)));
      m_closeSelectorButton.setToolTipText("Display only exact matching results");
    }else{
      m_closeSelectorButton.setText("Display similar items");
      m_closeSelectorButton.setIcon(IconsList.Expand.getIcon(STGuiConst.resizeIntMax(15)));
      m_closeSelectorButton.setToolTipText("Display more results including those not fully matching criteria");      
    }
    
    // This runs after the texts are set, so a disabled button always ends up with no tooltip,
    // whatever its selected state.
    if(m_closeSelectorButton.isEnabled()==false){
        m_closeSelectorButton.setToolTipText(null);
    }
  }
  
  /**
   * Create the Export To Excel Button Listener
   */
  protected abstract void createExportToExcelButtonListener();

  /**
   * Create the Details & Middle GUI with related layout, size, scrolling, colors & others 
   * Contains m_detailPanel (top) + m_middlePanel container (bottom)
   * Add also in split pane m_detailAndResultSplitPane = main panel for Board Gfx + detail tableau
   * @param detailPanel A Detail Panel instance
   * @param middlePanel A BoardGfxPanel instance (corresponding to the 2 horizontal components: Details/Gfx) 
   * @param splitPanelDimension The dimension parameter of the m_detailAndResultSplitPane instance
   */
  protected void createDetailGUI(DetailPanel detailPanel, JPanel middlePanel,
      Dimension splitPanelDimension){
    
    m_detailPanel=detailPanel; 
    m_middlePanel=middlePanel;
    // Create the m_middlePanelsContainer instance if required
    if (m_middlePanelsContainer==null){
      // A container that a subclass filled with tabs before this call is kept. Its tabs are only
      // disabled below.
      m_middlePanelsContainer=new JTabbedPane();
    }
    
    // All Tabs are disabled at startup
    for(int index=0;index<m_middlePanelsContainer.getTabCount();index++){
      m_middlePanelsContainer.setEnabledAt(index,false);
    }
    // The container stays hidden until setMiddlePanelVisible enables one of its tabs.
    m_middlePanelsContainer.setVisible(false); // hide by default & Visibility according to EM filters
    
    // Create the join panel m_detailAndMiddlePanel
    m_detailAndMiddlePanel=new JPanel();
    m_detailAndMiddlePanel.setLayout(new BorderLayout());
    m_detailAndMiddlePanel.add(m_detailPanel,BorderLayout.CENTER);
    m_detailAndMiddlePanel.add(m_middlePanelsContainer,BorderLayout.SOUTH);
    m_detailAndMiddlePanel.setBorder(BorderFactory.createEmptyBorder(
        STGuiConst.resizeInt(10),STGuiConst.resizeInt(6),STGuiConst.resizeInt(5),STGuiConst.resizeInt(6)));
    
    /**
     * Split pane from detail board panel to result panel
     */
    m_detailAndResultSplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        (m_detailAndMiddlePanel!=null)?m_detailAndMiddlePanel:m_detailPanel,
        m_resultPanel);
    m_detailAndResultSplitPane.setContinuousLayout(false); // false = best performance
    m_detailAndResultSplitPane.setResizeWeight(0.5); // extra space shared evenly between both panels
    m_detailAndResultSplitPane.setPreferredSize(splitPanelDimension);
    // At an unscaled height of 568 pixels, 0.6 gives the detail side about 340 pixels, minus the
    // divider. Because setSplitLocation defers the call, the ratio is applied after the pane has
    // been laid out rather than against a zero size.
    setSplitLocation(0.6);
    add(m_detailAndResultSplitPane,BorderLayout.CENTER);
  }
  
  /* Empty border used by the internal panels */
  private Border getInternalPanelBorder(){
    return BorderFactory.createEmptyBorder(
        STGuiConst.resizeInt(10),STGuiConst.resizeInt(10),STGuiConst.resizeInt(5),STGuiConst.resizeInt(10));
  }

  /**
   * Set MiddlePanel(s) container visibility
   * @param status should be true or false
   */
  public void setMiddlePanelVisible(boolean status){
      // Tab 0 must exist, which means createDetailGUI must have run and the Gfx tab must be added
      // first. Otherwise setEnabledAt throws.
      m_middlePanelsContainer.setEnabledAt(MIDDLE_PANELS_GFX_TABINDEX,status);
      int nbTabsEnabled=0;
      // Check how many Tabs are enabled 
      for(int index=0;index<m_middlePanelsContainer.getTabCount();index++){
        if(m_middlePanelsContainer.isEnabledAt(index))nbTabsEnabled++;
      }
      if(status){
        // Set tab selection to Gfx tab
        m_middlePanelsContainer.setSelectedIndex(MIDDLE_PANELS_GFX_TABINDEX);
        m_middlePanelsContainer.setVisible(true);
        m_detailAndMiddlePanel.revalidate(); // required?
        m_detailAndMiddlePanel.repaint(); // required?
      }else{
        // The container stays visible while another tab is enabled. Only the selection moves, to
        // the first enabled tab.
        if(nbTabsEnabled!=0){
          // If at least some other Tab is enabled, select the first enabled Tab
          for(int index=0;index<m_middlePanelsContainer.getTabCount();index++){
            if(m_middlePanelsContainer.isEnabledAt(index)){
              m_middlePanelsContainer.setSelectedIndex(index);
              // Returning here skips the revalidate and repaint, because the container's
              // visibility does not change.
              return;
            }
          }
          
        }else{
          // Otherwise (if no tab is enabled), make the Tabs container invisible       
          m_middlePanelsContainer.setVisible(false);
          m_detailAndMiddlePanel.revalidate(); // required ??
          m_detailAndMiddlePanel.repaint(); // required ??
        }
      }
  }
  
  /**
   * Set ExtendedMiddlePanel visibility (belonging to the m_middlePanelsContainer Tab(s))
   * @param panel Should be a ExtendedMiddlePanel instance
   * @param status Should be true or false
   */
  public void setMiddlePanelVisible(ExtendedMiddlePanel panel,boolean status){
     // A filter without an associated middle panel is ignored.
     if(panel==null)return;
     
     int filterTabIndex=-1;
     for(int index=0;index<m_middlePanelsContainer.getTabCount();index++){
       
       // Each tab is expected to hold an STScrollPane whose viewport holds the panel. Panels are
       // matched by identity, not by equality.
       Component comp=m_middlePanelsContainer.getComponentAt(index);
       // Determine ExtendedMiddlePanel JPanel model from Tab content:  
       if(comp instanceof STScrollPane){
         STScrollPane scrollPane=(STScrollPane) comp;
         JViewport viewPort=scrollPane.getViewport();
         viewPort.getView();
         for(Component viewportComponent:viewPort.getComponents()){
           if(viewportComponent instanceof JPanel){
             if((JPanel)viewportComponent==panel){
                   filterTabIndex=index;
                   break;
             }
           }
         }
       }
     }
     
     // A panel that is not in any tab leaves every tab unchanged.
     if(filterTabIndex<0){
       log.error("invalid ExtendedMiddlePanel: "+panel.getName());
       return;
     }
     
     m_middlePanelsContainer.setEnabledAt(filterTabIndex,status);
     int nbTabsEnabled=0;
     // Check how many Tabs are enabled 
     for(int index=0;index<m_middlePanelsContainer.getTabCount();index++){
       if(m_middlePanelsContainer.isEnabledAt(index))nbTabsEnabled++;
     }
     
     if(status){
       // Set tab selection to the associated Tab
       m_middlePanelsContainer.setSelectedIndex(filterTabIndex);
       m_middlePanelsContainer.setVisible(true);
       m_detailAndMiddlePanel.revalidate(); // required?
       m_detailAndMiddlePanel.repaint(); // required?
     }else {
       if(nbTabsEnabled==0){
         // Make the Tabs container invisible       
         m_middlePanelsContainer.setVisible(false);
         m_detailAndMiddlePanel.revalidate(); // required ??
         m_detailAndMiddlePanel.repaint(); // required ??       
       }else{
         // Facultative: move from the current tab to a enabled Tab
         if(filterTabIndex==m_middlePanelsContainer.getSelectedIndex()){        
           // If the model is on selected tab move it to a enabled Tab
           for(int index=0;index<m_middlePanelsContainer.getTabCount();index++){
             if(m_middlePanelsContainer.isEnabledAt(index)){
               m_middlePanelsContainer.setSelectedIndex(index);
               return;
             }
           }
         }
       }
     }
  }
  
  /**
   * Assign splitLocation to m_detailAndResultSplitPane: splitLocation should be <1
   * The divider location is applied later in the Swing event queue with SwingUtilities.invokeLater.
   * @param splitLocation Assigned split location at splitPanel creation
   */
  public void setSplitLocation(final double splitLocation){
    // The proportional divider location needs a split pane that is already sized. Deferring the
    // call to the event queue lets any pending layout finish first.
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        m_detailAndResultSplitPane.setDividerLocation(splitLocation); 
      }
    });
  }
 
  /**
   * Create the Finder GUIs with the related filter/board panels
   * calls createFilterGUI, createResultGUI & createDetailGUI
   * @param displayCloseSelectorButton Specifies if the button has to be displayed
   */
  protected void createGUI(boolean displayCloseSelectorButton){
    // The subclass must set m_filterPanel, m_resultTable, m_detailPanel and m_middlePanel before
    // calling this. The result GUI has to be built before the detail GUI, because the split pane
    // takes m_resultPanel as its bottom component.
    createFilterGUI(m_filterPanel); 
    createResultGUI(m_resultTable,m_resultTable.initialTableTitle(),displayCloseSelectorButton);
    createDetailGUI(m_detailPanel,m_middlePanel,m_splitPanelDimension); // vertical split between Detail / Result panel   
  }
  
  /**
   * Register PropertyChange listeners from an object to another one
   */
  protected void createListeners(){

    /* Buttons Listeners */
    // Property change listeners for tables
    m_resultTable.addPropertyChangeListener((PropertyChangeListener) m_middlePanel); // Board gfx
    // m_middlePanel must implement PropertyChangeListener, or the cast on the line above throws.
    // Every add in this method is undone one-for-one in removeListeners.
    m_resultTable.addPropertyChangeListener(m_filterPanel); // Filters
    m_detailPanel.addPropertyChangeListener(m_filterPanel); // Filters
    m_resultTable.addPropertyChangeListener(m_detailPanel); // detailPanel
    m_filterPanel.addPropertyChangeListener(m_resultTable); // resultTable 1/2
    m_detailPanel.addPropertyChangeListener(m_resultTable); // resultTable 2/2
    // This forwards the panel's own events, such as CLOSE_SELECTOR_BUTTON_CLICKED, to the result
    // table.
    addPropertyChangeListener(m_resultTable);
    m_resultTable.addPropertyChangeListener(this);
    m_filterPanel.addPropertyChangeListener(this);
    m_detailPanel.addPropertyChangeListener(this);

    // Property change listener for buttons
    m_detailPanel.getButtonsPanel().addPropertyChangeListener(this);
    // Only the first action named "STM32CubeMX" or "Start Project" is listened to, whereas
    // OkAction performs every action with either name.
    for(FinderAction action:m_detailPanel.getActions()){
      if(action.getValue("Name").equals("STM32CubeMX") || action.getValue("Name").equals("Start Project")) {
        action.addPropertyChangeListener(this);
        break;
      }
    }
  }
    
  /**
   * Remove PropertyChange listeners from an object to another one
   */
  protected void removeListeners(){

    /* Buttons Listeners */
    // Property change listeners for tables
    m_resultTable.removePropertyChangeListener((PropertyChangeListener) m_middlePanel);
    // This must mirror createListeners exactly, including the break after the first matching
    // action, or a stale listener stays registered.
    m_resultTable.removePropertyChangeListener(m_filterPanel);
    m_detailPanel.removePropertyChangeListener(m_filterPanel);
    m_resultTable.removePropertyChangeListener(m_detailPanel); 
    m_filterPanel.removePropertyChangeListener(m_resultTable);
    m_detailPanel.removePropertyChangeListener(m_resultTable);
    removePropertyChangeListener(m_resultTable);
    m_resultTable.removePropertyChangeListener(this);
    m_filterPanel.removePropertyChangeListener(this);
    m_detailPanel.removePropertyChangeListener(this);

    // Property change listener for buttons
    m_detailPanel.getButtonsPanel().removePropertyChangeListener(this);
    for(FinderAction action:m_detailPanel.getActions()){
      if(action.getValue("Name").equals("STM32CubeMX") || action.getValue("Name").equals("Start Project")) {
        action.removePropertyChangeListener(this);
        break;
      }
    }
  }

  /**
   * Remove listeners between the container final object and the other components
   * Save preferences (abstract method) and clean up the sub panels
   */
  public void cleanUp(){
    // Listeners are removed before preferences are saved and sub-panels are cleaned up, so events
    // fired during that cleanup no longer reach this panel.
    removeListeners();
    savePreferences();
    
    m_filterPanel.cleanUp();
    m_detailPanel.cleanUp();
    m_resultTable.cleanUp();
  }
  
  /**
   * Get the List of Device/Board names matching given filters
   * Abstract because depends on Device/Board types & thus related db objects (DbMcus or DbBoards)
   */
  protected abstract List getListItemsMatch();
    
  /**
   * Indicate if at least a filter is on in this MultiScanPanel
   */
  public boolean isFiltered(){
    // The panel counts as filtered if any peripheral is required, even when no filter on the
    // filter panel is set.
    return (getListOfRequiredPeripherals().isEmpty()==false || m_filterPanel.isFiltered()==true);
  }
  
  /**
   * @return the List of required peripherals by this class to operate and display result
   */
  public List<PeriphInfo> getListOfRequiredPeripherals(){
    return m_filterPanel.getListOfRequiredPeripherals();
  }
  
  /**
   * Return the index of the currently selected device/board
   * @return index or -1 in case of no selection
   */
  public int getSelectedItem(){
    if(m_currentSelectionIndex!=-1){
      // The table may be sorted, so view row 0 can map to model row 7, for example. The returned
      // index is a model index.
      int index=m_resultTable.convertRowIndexToModel(m_currentSelectionIndex); /** selected item : storage line index */
      log.debug("selected item index="+index);
      return index;
    }
    return -1; 
  }
  
  /**
   * @return The name of the currently selected item, Reference for a MCU & Part No for a board
   */
  public String getSelectedName(){
    if(m_currentSelectionIndex==-1)return null;
    DynamicCellTableModel tableModel=m_resultTable.getTableModel();
    int refNameIdx=-1,rpnIdx=-1,nameIdx=-1;
    String name;
    
    for(int i=0;i<tableModel.getColumnCount();i++){
      // "Reference" takes precedence over "Part No" when both columns exist. If neither exists,
      // the method returns null, as it also does when nothing is selected.
      switch(tableModel.getColumnName(i)){
        case "Reference":
          refNameIdx=i;
          break;
        case "Part No":
          rpnIdx=i;
          break;
      }
    }
    
    if(refNameIdx!=-1){
      nameIdx=refNameIdx;
    }else{
      if(rpnIdx!=-1){
        nameIdx=rpnIdx;
      }else{
        return null;
      }
    }
    
    // The value in the chosen column must be a String, or the cast throws.
    name=(String)tableModel.getValueAt(
        m_resultTable.convertRowIndexToModel(m_currentSelectionIndex),nameIdx);/** selected row */;
    log.debug("selected item name="+name);
    return name;
  }
  
  /**
   * Action Method implementation of the MultiScanPanelGUI associated to OK JButton or "Result item selected event"
   * @return a flag to indicate if the OK Action succeed. Depends the Action type & context 
   */
  public boolean OkAction(){
    if(getListItemsMatch().isEmpty()==false && m_resultTable.getSelectedRow()!=-1){
      // Compute current selection index
      m_currentSelectionIndex=m_resultTable.getSelectedRow();
      // cleanUp runs before the actions are performed. Their listener is therefore already
      // removed, so a ResultItemSelected event fired by an action no longer reaches this panel.
      if(McuFinderGlobals.getMode()!=0){
        // Clean up listeners, preferences and sub panels when not in mode 0
        cleanUp();
      }
      // Perform every STM32CubeMX / Start Project action
      for(FinderAction action:m_detailPanel.getActions()){
        if(action.getValue("Name").equals("STM32CubeMX") || action.getValue("Name").equals("Start Project")) {
          // Actions are invoked with a null event, so their actionPerformed must not depend on it.
          action.actionPerformed(null);
        }
      }
      return true;
    }else{
      // The dialog appears both when no item matches and when items match but no row is selected.
      GuiUtils.showOptionDialog(m_mainFrame,"Select an item from the list","Error", 
          JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,m_dlgIcon);
    }
    return false;
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Selection events are accepted only from the result table and from the four CubeMX/Start
    // Project action types.
    if(evt.getSource() instanceof ResultTable
      || evt.getSource() instanceof McuMxStartProjectAction
      || evt.getSource() instanceof McuMxRunAction 
      || evt.getSource() instanceof BoardMxStartProjectAction
      || evt.getSource() instanceof BoardMxRunAction){
      if (evt.getPropertyName().equals("ResultItemSelected")){
        // Results item selection: perform the finder action (opening STM32CubeMX)
        if(log.isDebugEnabled()){
          log.debug("event from ResultTable (double click) or StartProject button: "+
              evt.getPropertyName()+" value="+evt.getNewValue()+" h="+evt.hashCode());
        }
        OkAction();
      }
      else if (evt.getPropertyName().equals("ResultSelectionChanged")){
        // Results selection changed: update or reset the current selection index
        if(log.isDebugEnabled()){
        log.debug("An item has been selected from ResultTable (selection click): "+ 
            evt.getPropertyName()+" value="+evt.getNewValue()+" h="+evt.hashCode());
        }
        // An empty match list or an empty selection resets the index to -1, so getSelectedItem and
        // getSelectedName then report no selection.
        if(getListItemsMatch().isEmpty()==false && m_resultTable.getSelectedRow()!=-1){
          // Compute current selection index
          m_currentSelectionIndex=m_resultTable.getSelectedRow();
        }else{
          // Reset current selection index
          resetM_currentSelectionIndex();          
        }
      }
    }
    if(evt.getSource() instanceof ExtendedFilter 
        && evt.getPropertyName().equals(ExtendedFilter.EXTENDEDFILTER_CHANGESTATUS)){
        // Event fired by a ExtendedFilter instance to change the visibilty of the Advanced Tab Item
        if(log.isDebugEnabled()){
          log.debug("event from ExtendedFilter: "+evt.getPropertyName()+" old="+evt.getOldValue()+" new="+evt.getNewValue());
        }
        // ExtendedFilter passes the filter itself as the old value and a Boolean as the new value.
        // The new value must not be null, because it is unboxed.
        ExtendedFilter filter=(ExtendedFilter)evt.getOldValue();
        // The panel may be null; setMiddlePanelVisible then ignores the event.
        ExtendedMiddlePanel panel=McuExtendedFiltersManager.getMiddlePanelFromFilter(filter);
        boolean status=(Boolean)evt.getNewValue();
        setMiddlePanelVisible(panel,status);

    }
  }
  
  /**
   * Set default preferences of the MultiScanPanel & specific ones for boards/mcus filters  
   */
  public abstract void setDefaultPreferences();
  
  /**
   * Save preferences of the MultiScanPanel
   * For BoardMultiScanPanel the preferences are for Boards
   * For McuMultiScanPanel the preferences are for MCU
   */
  public abstract void savePreferences();
  
  /**
   * Restore MultiScanPanel associated preferences
   */
  public abstract void restorePreferences();
  
  /**
   * Get the DataRefresh Type Preferences ("Change what type of data is refreshed for Mcu/Boards")
   */
  protected int getRefreshTypePreferences(){
    PluginView updaterPlugin=PluginManage.getPlugin("Updater");
    // The "Updater" plugin must be registered, and it must return an Integer. This method also
    // sets m_autoRefreshType as a side effect.
    m_autoRefreshType=(Integer)updaterPlugin.getSpecificTask(PluginViewConstants.TASK_GET_REFRESH_TYPE, null);
    return m_autoRefreshType;
  }
   
  /**
   * Perform the auto Refresh of Database files and other data
   */
  protected void performAutoRefresh(){
      // Start db auto refresh if required
      if(WebUtils.getProxyStatus()==1){
        
        // A refresh is attempted when either the MCU or the board database still has auto-refresh
        // status 0.
        if(DbMcus.getDbManager().getAutoRefreshStatus()==0 
             || DbBoards.getDbManager().getAutoRefreshStatus()==0){
          PluginView updaterPlugin=PluginManage.getPlugin("Updater");
          boolean thatsTimeToRefreshData=(Boolean)updaterPlugin.getSpecificTask(PluginViewConstants.TASK_IS_TIME_TO_REFRESH, null);
              
          // Get the URL of the image advertised in the BottomPanelAds
          String imageSrcUrl=DbMcusAds.getMcuAd().getImageUrl();
          
          // Type 1 downloads the database and the image, and type 2 also downloads the docs; any
          // other type does nothing. The conditions short-circuit, so later downloads run only if
          // the earlier ones returned 1. If any step fails, the statuses stay unchanged and no
          // date is passed to the updater.
          switch(m_autoRefreshType){
          case 1:
          // Start automatically a DB & image refresh if the connection to the proxy was successful 
            if(thatsTimeToRefreshData
              && WebUtils.downloadDbFiles(getParent())==1
              && WebUtils.downloadImage(imageSrcUrl,getParent())==1){
              DbMcus.getDbManager().setAutoRefreshStatus(1); // Set the MCUs refresh status
              DbBoards.getDbManager().setAutoRefreshStatus(1); // Set the Boards refresh status
              // Pass the date of this refresh to the updater
              updaterPlugin.getSpecificTask(PluginViewConstants.TASK_SET_REFRESH_DATE, new Date());
            }
            break;
          case 2:
          // Start automatically a DB, image & Docs refresh if the connection to the proxy was successful 
            if(thatsTimeToRefreshData
              && WebUtils.downloadDbFiles(getParent())==1
              && WebUtils.downloadImage(imageSrcUrl,getParent())==1
              && WebUtils.downloadDocs(getParent())==1){
                DbMcus.getDbManager().setAutoRefreshStatus(3);// Set the MCUs refresh status
                DbBoards.getDbManager().setAutoRefreshStatus(3);
                // Pass the date of this refresh to the updater
                updaterPlugin.getSpecificTask(PluginViewConstants.TASK_SET_REFRESH_DATE, new Date());
            }
            break;
          default:
            break;
          }
        }
      }
  }
}
