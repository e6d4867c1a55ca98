/*
 * Builds and manages the filter column of an MCU selector: check lists for core, series, line and
 * package, range sliders, a graphics section that can be switched on, one pane per extended
 * filter, a peripheral table and a part-number search box. Every filter control goes into
 * m_filterControlsList, and createListeners registers each of them, plus the extended filters and
 * middle panels, as property change listeners on the DbMcus singleton returned by getDB. Filter
 * changes made here are sent to that database inside a startFiltering/stopFiltering pair that
 * shares one key. createGUI must build the controls before the sub-panels, because the pane
 * builders lay out the fields that createControls fills. Console commands registered in
 * setCommandLines drive the same check lists, and the ICtxDocContext methods supply the text for
 * the tooltips attached with CtxDoc(this).
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.ctxdoc.CtxDoc;
import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.ctxdoc.PanelToolTipUI;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.FilterCheckList;
import com.st.microxplorer.mcufinder.gui.selector.FilterPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Concrete filter panel for MCUs. It listens for "FavoritesUpdated" and database reset events, and
 * it acts as the context-documentation source for the core, series and peripheral tooltips.
 */
@SuppressWarnings("serial")
public class McuFilterPanel extends FilterPanel implements PropertyChangeListener,ICtxDocContext{
	
	static final Logger log = Logger.getLogger(McuFilterPanel.class.getName()); 
	
	/**
	 * Created in createSearchPNPanel. isPNSearchFiltered reads its combo editor text, and the
	 * "selector search" command writes to that same editor.
	 */
	private McuSearchPNPanel m_searchPNPanel;
	
	// Quick Panel Part 
	private McuFilterCheckList m_coreCheckList;
	/**
	 * Together with the core list above, these lists are built in createControls as anonymous
	 * subclasses. Each subclass derives its items from the MCU lists held by DbMcus.
	 */
	private McuFilterCheckList m_seriesCheckList;
	private McuFilterCheckList m_lineCheckList;
	private McuFilterCheckList m_packageCheckList;
	/**
	 * Built in createControls with the database minimum and maximum frequency, and started at the
	 * minimum.
	 */
	private McuFilterSlider m_freqSlider;
	private JLabel m_freqLabel;
	
	/**
	 * The only double-valued slider here. updateSliders narrows its range with the "Price" entry
	 * of the parameter range map.
	 */
	private McuDoubleFilterSlider m_priceSlider;
	private McuFilterSlider m_ioSlider;
	private McuFilterSlider m_e2promSlider;
	private McuFilterSlider m_flashSlider;
	private McuFilterSlider m_ramSlider;
	/**
	 * These labels get a name with a %s pattern, for example "Price %s", and are then handed to
	 * their slider through setLabel.
	 */
	private JLabel m_priceLabel;
	private JLabel m_ioLabel;
	private JLabel m_e2promLabel;
	private JLabel m_flashLabel;
	private JLabel m_ramLabel;
	/**
	 * Size, height and width labels for the graphics section. The height and width labels are
	 * rebuilt from the slider values each time the section is enabled.
	 */
	private JLabel m_sizeLabel;
	private JLabel m_HeightLabel;
	private JLabel m_WidthLabel;
	/**
	 * Interface and format labels. Like the RAM and flash labels below, they are taken from their
	 * combo through getComboLabel.
	 */
	private JLabel m_interfaceLabel;
	private JLabel m_formatLabel;
	private JLabel m_gfxRamLabel, m_gfxFlashLabel;
	
	/**
	 * Toggles the graphics section. Its listener calls updateGfxChoicePanel and shows or hides the
	 * multi-scan middle panel.
	 */
	private McuFilterCheckboxGFX m_GfxEnableCheckBox;
	/**
	 * These graphics combos and the two sliders stay null until the section is first enabled. Each
	 * later enable replaces them with new instances.
	 */
	private McuFilterComboGFX m_sizeCombo;
	private McuFilterComboGFX m_interfaceCombo;
	private McuFilterComboGFX m_formateCombo;
	private McuFilterComboGFX m_gfxRamCombo, m_gfxFlashCombo; 
	/**
	 * Height and width sliders. They are enabled only while the size combo shows "Custom".
	 */
	private GFXFilterSlider m_HeightSize, m_WidthSize;
	/**
	 * Row 0 always holds the enable checkbox. Rows 1 to 14 exist only while the graphics section
	 * is enabled.
	 */
	private JPanel m_gfxPanel;
	private JLabel m_gfxLabel;
	/**
	 * One selector object is shared by every graphics combo, which receives it in its constructor,
	 * and by every graphics listener, which forwards changes to it. getGfx exposes it to other
	 * code.
	 */
	private final gfxProductSelector m_GraphicTreatment = new gfxProductSelector();
	
	/**
	 * Each pane is appended to m_filtersPaneList when it is created, so the order of the create
	 * calls in createSubPanels sets the display order.
	 */
	private JXTaskPane m_searchPNTaskPane;
	private JXTaskPane m_coreTaskPane;
	private JXTaskPane m_seriesTaskPane;
	private JXTaskPane m_lineTaskPane;
	private JXTaskPane m_packageTaskPane;
	private JXTaskPane m_otherTaskPane;
	private JXTaskPane m_gfxTaskPane;
	/**
	 * Extended filter panes are created as locals in createExtendedFiltersTaskPanes and are
	 * reached only through m_filtersPaneList.
	 */
	private List<JXTaskPane> m_extendedPaneList = new ArrayList<JXTaskPane>();
	/**
	 * Last pane created. It wraps the peripheral selector table.
	 */
	private JXTaskPane m_periphTaskPane;
	
	/**
	 * Looks up the DbMcus singleton on every call. No reference is cached.
	 */
	public DbMcus getDB(){
		return DbMcus.getDbManager();
	}
	
	/**
	 * The constructor only accepts an McuResultTable, and this cast expects m_resultTable to hold
	 * that table.
	 */
	public McuResultTable getResultTable(){
		return (McuResultTable) m_resultTable; 
	}
	
	public McuMultiScanPanel getMultiScanPanel(){
		return (McuMultiScanPanel) m_multiScanPanel;
	}
	
	/**
	 * Stays null until createPeripheralPanel has run.
	 */
	public McuPeriphSelectorTable getPeriphSelectorTable(){
		return m_periphTable;
	}

	/**
	 * Stays null until createSearchPNPanel has run.
	 */
	public McuSearchPNPanel getSearchPNPanel(){
		return m_searchPNPanel;
	}
	
	/**
	 * Package-private, so only code in this package creates the panel. Everything is passed to
	 * FilterPanel, and only the component name is set here.
	 */
	McuFilterPanel(Frame mainFrame,McuResultTable mcuTable, McuMultiScanPanel mcuMultiScanPanel){
		super(mainFrame,mcuTable,mcuMultiScanPanel);
		setName("McuFilters");
	}
	
	/**
	 * Empty override. All setup happens in createGUI and the listener hooks.
	 */
	@Override
	protected void init() {}

	/**
	 * Extended filters are not in m_filterControlsList, so their availability has to follow the
	 * same flag separately.
	 */
	@Override
	public void setFilterControlsEnabled(boolean status) {
		super.setFilterControlsEnabled(status);
		List<ExtendedFilter> extendedFiltersList = McuExtendedFiltersManager.getFilterList();
		for (ExtendedFilter filter:extendedFiltersList)
			filter.setAvailable(status);
	}

	/**
	 * Re-enables every control first, which undoes the disabling done by the favorites button.
	 * Then it refreshes the favorites count for the current big family and clears the database
	 * filters.
	 */
	@Override
	public void resetFilters() {
		setFilterControlsEnabled(true);
		m_multiScanPanel.resetCloseSelectorButton();
		m_multiScanPanel.resetM_currentSelectionIndex(); 
  	    // Reset favorite products in GUI
		ArrayList<McuInfo> filteredFavorites = getDB().getFavoritesMcus(DbMcus.getFilteredBigFamily());
		updateShowFavoritesButton(filteredFavorites.size());
		
		// One key opens and closes the reset, so startFiltering and stopFiltering pair up around
		// resetFilters.
		String key="Reset";
		getDB().startFiltering(key);
		getDB().resetFilters(key,DbMcus.getFilteredBigFamily());
		getDB().stopFiltering(key);
	}
	
	@Override
	protected void createGUI() {
		createButtons();
		createControls();
		updateSliders();
		createSubPanels(getResultTable(), getMultiScanPanel());
		// Create specific listeners / properties change
		// BigFamily Buttons
		m_stm32Button.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt) {
				log.info("Show STM32 products");
				DbMcus.setFilteredBigFamily("STM32");
				resetFilters();
			}
		});
		m_stm8Button.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt) {
				log.info("Show STM8 products");
				DbMcus.setFilteredBigFamily("STM8");
				resetFilters();
			}
		});
		// Search / favorite list buttons behaviour
		m_saveSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				log.debug("Save Search");
				Map<String, Integer[]> rangeFiltersMap = getDB().getRangeFiltersMap();
				Map<String,int[]> allSlidersThumbs = getDB().getSlidersThumbValues();
				List<PeriphInfo> filteredPeriphs = getDB().getFilteredPeriphs();
				List<PeriphInfo> selectablePeriphs = getDB().getSelectablePeripherals();
				Map<String, Set<Object>> selectedValues = getDB().getSelectedValues();
				Map<String, Set<Object>> extendedSelectedValues = McuExtendedFiltersManager.getFiltersMap();
				McuSearchesSaveLoad mcuSearchesManager = McuSearchesSaveLoad.getSearchesManager();
				mcuSearchesManager.storeSaveSearch(m_saveSearchButton,selectedValues,rangeFiltersMap,allSlidersThumbs,
						filteredPeriphs,selectablePeriphs,extendedSelectedValues);
			}
		});
		
		// Opens the saved-search popup at the load button. The load and delete behaviour comes
		// from the searches manager's own listeners.
		m_loadSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				log.debug("Load Searches");
				McuSearchesSaveLoad mcuSearchesManager = McuSearchesSaveLoad.getSearchesManager();
				mcuSearchesManager.openPopupMenu(m_loadSearchButton, mcuSearchesManager.getLoadListener(),
						mcuSearchesManager.getDeleteListener()); 
			}
		});
		
		// After the database selects the favorites, the filter controls are disabled. They are
		// enabled again only when resetFilters runs, through the reset button or a big-family
		// button.
		m_showFavoritesButton.addActionListener(new ActionListener() {
	  		public void actionPerformed(ActionEvent e) {
	  			log.debug("Show user favorites MCUs");
	  			getDB().selectFavorites();
	  			setFilterControlsEnabled(false);
	  	  	}
		});
	}
		
	// Create the big family toggle buttons
	protected void createBigFamilyButtons() {
		// Create big family buttons
        m_stm32Button = new McuFilterToggleButton("STM32", true);
        // Icon sizes go through STGuiConst.resizeIntMax, so they scale with the display.
        m_stm32Button.setIcon(IconsList.STM32.getIcon(STGuiConst.resizeIntMax(35)));
        m_stm32Button.setToolTipText("Show STM32 products");
        m_filterControlsList.add(m_stm32Button);
        m_stm8Button = new McuFilterToggleButton("STM8", false);
        m_stm8Button.setIcon(IconsList.STM8.getIcon(STGuiConst.resizeIntMax(43),STGuiConst.resizeIntMax(33)));
        m_stm8Button.setToolTipText("Show STM8 products");
        m_filterControlsList.add(m_stm8Button);
        // The ButtonGroup makes the two toggles mutually exclusive, so only one big family can be
        // active at a time.
        ButtonGroup group = new ButtonGroup();
        group.add(m_stm32Button); group.add(m_stm8Button);
	}

	/**
	 * Recounts the favorites for the current big family and updates the button. It then fires
	 * "FavoritesUpdated" with null old and new values, which java.beans still delivers because
	 * equal-value suppression applies only to non-null values.
	 */
	public void updateFavorites() {
		ArrayList<McuInfo> filteredFavorites = getDB().getFavoritesMcus(DbMcus.getFilteredBigFamily());
		updateShowFavoritesButton(filteredFavorites.size());
		log.info("Update "+filteredFavorites.size()+" favorites MCUs");
		firePropertyChange("FavoritesUpdated",null,null);
	}
	
	// Create panels helping to filter the results
	private void createSubPanels(McuResultTable mcuTable, McuMultiScanPanel mcuMultiScanPanel) {
		//Create and add these panes:
		//searchPN, core, series, line, package, other, advanced graphic,
		//one extended pane for each extended filter, peripheral
		add(createButtonsPanel());
		// Each create call appends its pane or panes to m_filtersPaneList. The search pane
		// therefore comes first and the peripheral pane last.
		createSearchPNPanel(mcuTable,mcuMultiScanPanel);	
		createQuickChoiceTaskPanes();
		createOtherChoicePanel();
		createGfxChoicePanel();
		createExtendedFiltersTaskPanes();
		createPeripheralPanel();
			
		// Create panel and add everything under
		JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();
		// Panes are added to the container in list order, which is the order in which they were
		// created.
		for (JXTaskPane pane : m_filtersPaneList)
			taskPaneContainer.add(pane);
		add(taskPaneContainer);
	}
	
	// Create empty graphic panel
	private void createGfxChoicePanel() {
		// The pane always exists and is always in the list; mode 0 only hides it.
		// updateGfxChoicePanel can therefore rely on m_gfxTaskPane and m_gfxPanel.
		m_gfxTaskPane = new JXTaskPane();
		m_gfxTaskPane.setTitle("Advanced Graphic");
		m_filtersPaneList.add(m_gfxTaskPane);
		
		// Hide the graphic panel in mode 0
		if (McuFinderGlobals.getMode() == 0)
			m_gfxTaskPane.setVisible(false);
		
		// Create an empty panel with just the Enable/Disable checkbox
		m_gfxPanel = new JPanel();
		// Row 0, column 0 holds the checkbox. updateGfxChoicePanel repeats these exact constraints
		// when it rebuilds the disabled state.
		m_gfxPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 0.5;
		c.gridwidth = 1; c.gridx = 0; c.gridy = 0;
		c.insets = new Insets(0,STGuiConst.resizeInt(5.0), 0, 0);
		m_gfxPanel.add(m_GfxEnableCheckBox, c);
		m_gfxTaskPane.add(m_gfxPanel);
		
	}
	
	// Fill the graphic panel depending of the checkbox status
	private void updateGfxChoicePanel(boolean selected) {
		//first delete all object
		McuFilterComboGFX.clear();
		getDB();
		// The database flag is set before the controls are built or removed, so it matches the
		// checkbox state.
		DbMcus.setSelectedGfxEnabled(selected);
			if (selected) {
				// Create and set the graphic panel
				//Fill the panel with label and empty combo box
				m_gfxFlashCombo = new McuFilterComboGFX(m_GraphicTreatment,"flash",true);
				m_gfxFlashCombo.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						m_GraphicTreatment.flashChange((String)e.getItem());
					}
				});
				m_gfxFlashLabel= m_gfxFlashCombo.getComboLabel();                				
				
				m_gfxRamCombo = new McuFilterComboGFX(m_GraphicTreatment,"Ram",true);
				m_gfxRamCombo.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
	  					m_GraphicTreatment.ramChange((String)e.getItem());
					}
				});
				m_gfxRamLabel =	m_gfxRamCombo.getComboLabel();
				
				m_formateCombo = new McuFilterComboGFX(m_GraphicTreatment,"format",false);
				m_formateCombo.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
	  					m_GraphicTreatment.formatChange((String)e.getItem());
					}
				});	
				m_formatLabel=m_formateCombo.getComboLabel();
				
				m_interfaceCombo = new McuFilterComboGFX(m_GraphicTreatment,"interface",true);
				m_interfaceCombo.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
	  					m_GraphicTreatment.sizeInterface((String)e.getItem());				
					}
				});
				m_interfaceLabel=m_interfaceCombo.getComboLabel();
				
				// The size combo decides which slider mode is active. "Custom" enables both
				// sliders and sends their current numbers. Any other item is read as a
				// "<width>x<height>" string, disables the sliders and copies the parsed values
				// into them.
				m_sizeCombo = new McuFilterComboGFX(m_GraphicTreatment,"Size",false);
				m_sizeCombo.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						String selectedValue = (String)e.getItem();
						if (selectedValue.equals("Custom")) {
	  						m_HeightSize.setEnabled(true);
		                	m_WidthSize.setEnabled(true);
		                	// In the numeric form, sizeChange takes the height first and then the
		                	// width. The same order is used in both slider listeners.
		                	String ValueOfSlider= m_HeightSize.getValue()+"x"+m_WidthSize.getValue();
		                	m_GraphicTreatment.sizeChange(m_HeightSize.getValue(),m_WidthSize.getValue());
		                	getDB().refreshSummaryGFXPanel();
	  					}
						else { 
							m_HeightSize.setEnabled(false);
							m_WidthSize.setEnabled(false);
							// Predefined sizes are "<width>x<height>"
							String size=(String)e.getItem();
							// Example: "480x272" splits into "480" and "272", so the width slider
							// gets 480 and the height slider gets 272. An item without "x" gives
							// one part and parts[1] throws. A non-numeric part makes parseInt
							// throw.
							String[] parts = size.split("x");
							String width = parts[0];
							String height = parts[1];
							m_WidthSize.setValue(Integer.parseInt(width));
							m_HeightSize.setValue(Integer.parseInt(height));        		               
        		            m_GraphicTreatment.sizeChange((String)e.getItem());
	  					}
					}
				});
				m_sizeLabel = m_sizeCombo.getComboLabel();
				// HeightPanel
				Hashtable<Integer,JLabel> heightLabels = new Hashtable<Integer, JLabel>();

                // The range is set before setValue(240) so the value is not clamped by the
                // slider's earlier bounds. The labels mark only the two ends, 1 and 768.
                m_HeightSize = new GFXFilterSlider();
                heightLabels.put(1, new JLabel("1"));
                heightLabels.put(768, new JLabel("768"));
                m_HeightSize.setPaintLabels(true);
                m_HeightSize.setLabelTable(heightLabels);
                m_HeightSize.setEnabled(false);
                m_HeightSize.setMaximum(768);
                m_HeightSize.setMinimum(1);
                m_HeightSize.setValue(240);
                m_HeightLabel = new JLabel("Height: "+m_HeightSize.getValue()+" Pixels");
                // The listener is attached after the initial value is set, so building the slider
                // does not call sizeChange. Each later move sends both dimensions and refreshes
                // the height label.
                m_HeightSize.addChangeListener(new ChangeListener() {
                                                public void stateChanged(ChangeEvent e) {
                                                    m_GraphicTreatment.sizeChange(m_HeightSize.getValue(),m_WidthSize.getValue());
                                                    m_HeightLabel.setText("Height: "+m_HeightSize.getValue()+" Pixels");
                                                }
                                            });

                // WidthPanel
                
                Hashtable<Integer,JLabel> widthLabels = new Hashtable<Integer, JLabel>();
                // Same pattern as the height slider, with range 1 to 1280 and a starting value of
                // 320. Its listener also sends height first, then width.
                m_WidthSize = new GFXFilterSlider();
                widthLabels.put(1, new JLabel("1"));
                widthLabels.put(1280, new JLabel("1280"));
                m_WidthSize.setPaintLabels(true);
                m_WidthSize.setLabelTable(widthLabels);
                m_WidthSize.setEnabled(false);
                m_WidthSize.setMaximum(1280);
                m_WidthSize.setMinimum(1);
                m_WidthSize.setValue(320);
                m_WidthLabel = new JLabel("Width: "+m_WidthSize.getValue()+" Pixels");
                m_WidthSize.addChangeListener(new ChangeListener() {
                                                public void stateChanged(ChangeEvent e) {
                                                    m_GraphicTreatment.sizeChange(m_HeightSize.getValue(),m_WidthSize.getValue());
                                                    m_WidthLabel.setText("Width: "+m_WidthSize.getValue()+" Pixels");
                                               }
                                            });
				// create the GUI panel
				// create the wrapper panel
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				c.anchor = GridBagConstraints.LINE_START;
				c.weightx = 0.5;
				c.gridwidth = 1;
				c.gridy = 1;
				c.insets = new Insets(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_sizeLabel, c); 
				c.gridy = 2; c.insets = new Insets(0, STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_sizeCombo, c);
				c.gridy = 3; c.insets = new Insets(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_HeightLabel, c);
				c.gridy = 4; c.insets = new Insets(0, STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_HeightSize, c);
				c.gridy = 5; c.insets = new Insets(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_WidthLabel, c);
				c.gridy = 6; c.insets = new Insets(0, STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_WidthSize, c);
				c.gridy = 7; c.insets = new Insets(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_interfaceLabel, c);
				c.gridy = 8; c.insets = new Insets(0, STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_interfaceCombo, c);
				c.gridy = 9;c.insets = new Insets(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_formatLabel, c);
				c.gridy = 10;c.insets = new Insets(0, STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_formateCombo, c);
				c.gridy = 11;c.insets = new Insets(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_gfxRamLabel, c);
				c.gridy = 12;c.insets = new Insets(0, STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_gfxRamCombo, c);
				c.gridy = 13; c.insets = new Insets(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), 0, 0);
				m_gfxPanel.add(m_gfxFlashLabel, c); 
				c.gridy = 14; c.insets = new Insets(0, STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), 0);
				m_gfxPanel.add(m_gfxFlashCombo, c);
				// Called only after every combo and slider exists and has been laid out.
				m_GraphicTreatment.reset();
			}
			else {
				// Removes every graphics control and puts back only the checkbox, with the same
				// constraints used in createGfxChoicePanel.
				m_gfxPanel.removeAll();
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				c.anchor = GridBagConstraints.LINE_START;
				c.weightx = 0.5;
				c.gridwidth = 1; c.gridx = 0; c.gridy = 0;
				c.insets = new Insets(0,STGuiConst.resizeInt(5.0), 0, 0);
				m_gfxPanel.add(m_GfxEnableCheckBox, c);
			}
		// The child list changed, so both the pane and this panel are revalidated and repainted to
		// lay out the new rows.
		m_gfxTaskPane.repaint();
		m_gfxTaskPane.revalidate();
		this.repaint();
		this.revalidate();
	}
	
	// Create extended filters panes
	private void createExtendedFiltersTaskPanes() {
		// Creates one pane per extended filter, titled with the filter name and holding that
		// filter's own panel, after the graphics pane in display order.
		List<ExtendedFilter> extendedFiltersList = McuExtendedFiltersManager.getFilterList();
		for (ExtendedFilter filter:extendedFiltersList) {
			JXTaskPane taskPane = new JXTaskPane();
			taskPane.setTitle(filter.getName());
			m_filtersPaneList.add(taskPane);
			taskPane.add(filter.getPanel());
		}
	}
	
	// Create quick choice part of the left panel
	private void createQuickChoiceTaskPanes() {
		// Core selection panel
	    m_coreTaskPane = new JXTaskPane();
		// The four quick-choice panes start collapsed. Each wraps a GridBagLayout panel with the
		// uncheck button in row 0 and the check list in row 1.
		m_coreTaskPane.setName("Core");
		m_coreTaskPane.setTitle("Core");
		m_coreTaskPane.setCollapsed(true);
		JPanel corePanel = new JPanel();
		corePanel.setLayout(new GridBagLayout());
		m_filtersPaneList.add(m_coreTaskPane);
		// Series selection panel
		m_seriesTaskPane = new JXTaskPane();
		m_seriesTaskPane.setName("Series");
		m_seriesTaskPane.setTitle("Series");
		m_seriesTaskPane.setCollapsed(true);
		JPanel seriesPanel = new JPanel();
		seriesPanel.setLayout(new GridBagLayout());
		m_filtersPaneList.add(m_seriesTaskPane);
		// Line selection panel
		m_lineTaskPane = new JXTaskPane();
		m_lineTaskPane.setName("Line");
		m_lineTaskPane.setTitle("Line");
		m_lineTaskPane.setCollapsed(true);
		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridBagLayout());
		m_filtersPaneList.add(m_lineTaskPane);
		// Package selection panel
		m_packageTaskPane = new JXTaskPane();
		m_packageTaskPane.setName("Package");
		m_packageTaskPane.setTitle("Package");
		m_packageTaskPane.setCollapsed(true);
		JPanel packagePanel = new JPanel();
		packagePanel.setLayout(new GridBagLayout());
		m_filtersPaneList.add(m_packageTaskPane);

		// Set uncheck buttons in panels
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for all four panels. GridBagLayout copies the
		// constraints on each add, so changing c afterwards does not alter components already
		// added.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.WEST;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
	    c.insets = new Insets(0,1,0,0);
	    corePanel.add(m_coreCheckList.getUncheckButton(),c);  
	    seriesPanel.add(m_seriesCheckList.getUncheckButton(),c);  
	    linePanel.add(m_lineCheckList.getUncheckButton(),c);  
	    packagePanel.add(m_packageCheckList.getUncheckButton(),c);
	    
	    // Set filter check list under uncheck buttons
		c.gridx = 0;
		// The check list sits in row 1, three columns wide, indented by a scaled 10 pixels.
		c.gridy = 1;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.fill = GridBagConstraints.WEST;
		c.anchor = GridBagConstraints.WEST;	    
	    c.insets = new Insets(0,STGuiConst.resizeInt(10.0), 0, 0);
		corePanel.add(m_coreCheckList,c);
	    m_coreTaskPane.add(corePanel);
	    seriesPanel.add(m_seriesCheckList,c);
		m_seriesTaskPane.add(seriesPanel);
		linePanel.add(m_lineCheckList,c);
		m_lineTaskPane.add(linePanel);
		packagePanel.add(m_packageCheckList,c);
		m_packageTaskPane.add(packagePanel);
		
	}
	
	// Create the price, IO, eeprom, flash, ram and frequency sliders panel
	private void createOtherChoicePanel() {
		// Holds six label and slider pairs: price, IO, eeprom, flash, RAM and frequency.
		m_otherTaskPane = new JXTaskPane();
		m_otherTaskPane.setTitle("Other");
		m_filtersPaneList.add(m_otherTaskPane);
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// Each label sits on an even row with a left inset of 5, and its slider sits on the next
		// odd row with no inset. From eeprom on, labels also get a top gap of 8.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 0.5;
		c.gridwidth=1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0,STGuiConst.resizeInt(5.0),0,0);
		panel.add(m_priceLabel, c);
		c.gridy = 1;
		c.insets = new Insets(0,0,0,0);
		panel.add(m_priceSlider, c);
		c.gridy = 2; c.insets = new Insets(0,STGuiConst.resizeInt(5.0),0,0);
		panel.add(m_ioLabel, c);
		c.gridy = 3; c.insets = new Insets(0, 0, 0, 0);
		panel.add(m_ioSlider, c);
		c.gridy = 4;c.insets = new Insets(STGuiConst.resizeInt(8.0),STGuiConst.resizeInt(5.0), 0, 0);
		panel.add(m_e2promLabel, c);
		c.gridy = 5; c.insets = new Insets(0, 0, 0, 0);
		panel.add(m_e2promSlider, c);
		c.gridy = 6;c.insets = new Insets(STGuiConst.resizeInt(8.0),STGuiConst.resizeInt(5.0), 0, 0);
		panel.add(m_flashLabel, c);
		c.gridy = 7; c.insets = new Insets(0, 0, 0, 0);
		panel.add(m_flashSlider, c);
		c.gridy = 8;c.insets = new Insets(STGuiConst.resizeInt(8.0),STGuiConst.resizeInt(5.0), 0, 0);
		panel.add(m_ramLabel, c);
		c.gridy = 9;c.insets = new Insets(0, 0, 0, 0);
		panel.add(m_ramSlider, c);
		c.gridy = 10;c.insets = new Insets(STGuiConst.resizeInt(8.0),STGuiConst.resizeInt(5.0),0,0);
		panel.add(m_freqLabel, c);
		c.gridy = 11;c.insets = new Insets(0,0,0,0);
		panel.add(m_freqSlider, c);
		
		m_otherTaskPane.add(panel);
	}
	
	/**
	 * Pins the preferred, minimum and maximum sizes of the other pane's only child, the slider
	 * panel, to the given width and to the pane height minus a scaled 25. The peripheral table
	 * gets the same width and keeps its height. Both fields must already exist, so this needs
	 * createSubPanels to have run.
	 */
	public void setWidth(int width) {	
		Dimension dim = new Dimension(width, m_otherTaskPane.getPreferredSize().height - STGuiConst.resizeInt(25.0));
		m_otherTaskPane.getComponent(0).setPreferredSize(dim);
		m_otherTaskPane.getComponent(0).setMinimumSize(dim);
		m_otherTaskPane.getComponent(0).setMaximumSize(dim);
		
		dim = new Dimension(width, m_periphTable.getPreferredSize().height);
		m_periphTable.setPreferredSize(dim);
		m_periphTable.setMinimumSize(dim);
		m_periphTable.setMaximumSize(dim);
	}	

	// Create Peripheral panel panel
	private void createPeripheralPanel() {
		m_periphTaskPane = new JXTaskPane();
		m_periphTaskPane.setTitle("Peripheral");
		m_filtersPaneList.add(m_periphTaskPane);

		// Init Filtered Peripheral pool
		m_periphTable = new McuPeriphSelectorTable(this,m_mainFrame);
		m_periphTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_periphTable.setToolTipText("Peripheral tooltip");
		PanelToolTipUI.setToolTip(m_periphTable, new CtxDoc(this));
		fillPeripheralsTable();
		
		// Fill Root panel
		m_periphPanel = new JPanel();
		m_periphPanel.add(m_periphTable);
		m_periphTaskPane.add(m_periphPanel, BorderLayout.NORTH);
		
		// Add Listener
		getDB().addPropertyChangeListener(m_periphTable);	
	}

	// Create SearchPN panel panel
	private void createSearchPNPanel(McuResultTable mcuTable, McuMultiScanPanel mcuMultiScanPanel) {
		// First pane in display order.
		m_searchPNTaskPane = new JXTaskPane();
		m_searchPNTaskPane.setName("SearchPN");
		m_searchPNTaskPane.setTitle("Part Number Search");
		m_filtersPaneList.add(m_searchPNTaskPane);

		m_searchPNPanel = new McuSearchPNPanel(mcuTable,mcuMultiScanPanel);
		// Listing the autocomplete combo in m_filterControlsList lets setFilterControlsEnabled
		// reach it, and createListeners registers it on the database.
		m_filterControlsList.add(m_searchPNPanel.getAutoCompleteCB());
	    
		// Fill the panel and place magnifier icon
	    JPanel panel = new JPanel();
	    panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0;
		c.gridwidth = 1;
		JLabel label = new JLabel();
		c.gridx = 0;c.gridy = 0;
		// Column 0 holds the magnifier icon and column 1 the search panel. The negative left
		// insets pull both leftwards, the icon by a scaled 30 and the panel by a scaled 5.
		c.insets = new Insets(STGuiConst.resizeInt(10.0), -STGuiConst.resizeInt(30.0), 0, 0);
		label.setIcon(IconsList.Search.getIcon(STGuiConst.resizeIntMax(20)));
		panel.add(label, c);
		c.gridx = 1;c.gridy = 0;
		c.insets = new Insets(STGuiConst.resizeInt(10.0), -STGuiConst.resizeInt(5.0), 0, 0);
		panel.add(m_searchPNPanel, c);
		
		m_searchPNTaskPane.add(panel);
	}
	
	/**
	 * Delegates to the peripheral table, which must already exist.
	 */
	public List<PeriphInfo> getListOfAvailablePeripherals(){
		return m_periphTable.getListOfAvailablePeripherals();
	}

	@Override
	protected void createListeners() {
		for(JComponent comp : m_filterControlsList) 
			getDB().addPropertyChangeListener((PropertyChangeListener) comp);
		List<ExtendedFilter> extendedFiltersList = McuExtendedFiltersManager.getFilterList();
		for (ExtendedFilter filter:extendedFiltersList)
			getDB().addPropertyChangeListener(filter);
		List<ExtendedMiddlePanel> extendedMiddlePanelsList = McuExtendedFiltersManager.getMiddlePanelList();
		for (ExtendedMiddlePanel panel:extendedMiddlePanelsList)
			getDB().addPropertyChangeListener(panel);
		
	}
	
	@Override
	protected void removeListeners() {
		for(JComponent comp : m_filterControlsList) 
			getDB().removePropertyChangeListener((PropertyChangeListener) comp);
		List<ExtendedFilter> extendedFiltersList = McuExtendedFiltersManager.getFilterList();
		for (ExtendedFilter filter:extendedFiltersList)
			getDB().removePropertyChangeListener(filter);
		List<ExtendedMiddlePanel> extendedMiddlePanelsList = McuExtendedFiltersManager.getMiddlePanelList();
		for (ExtendedMiddlePanel panel:extendedMiddlePanelsList)
			getDB().removePropertyChangeListener(panel);
	}
		
	/**
	 * Tooltips are cleared for exactly the three components that got one (peripheral table, core
	 * list, series list). The favorites are written after the superclass cleanup.
	 */
	public void cleanUp() {
		PanelToolTipUI.clearToolTip(m_periphTable);
		PanelToolTipUI.clearToolTip(m_coreCheckList);
		PanelToolTipUI.clearToolTip(m_seriesCheckList);
		super.cleanUp();
		getDB().saveFavorites(getDB().getFavoritesList(null));
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("FavoritesUpdated")) {
	  		// Reset favorite products in GUI
			ArrayList<McuInfo> filteredFavorites = getDB().getFavoritesMcus(DbMcus.getFilteredBigFamily());
			updateShowFavoritesButton(filteredFavorites.size());
	  	}
		
		// If the DbManager has been reset, refresh the favorites
		if ((evt.getSource() instanceof DbMcus)&&(evt.getPropertyName().equals("resetDbManager"))) {
			// updateFavorites recounts the favorites and then fires "FavoritesUpdated" from this
			// panel.
			updateFavorites();
		}
	}

	@Override
	protected void setCommandLines() {
		// Each command is registered with its name, usage text and argument count. This reset
		// clears only the database filters; unlike resetFilters it does not re-enable controls,
		// reset the multi-scan panel or update the favorites button.
		CommandLineManager.addCommand("selector reset", "selector reset", 0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				String key="Reset";
				getDB().startFiltering(key);
				getDB().resetFilters(key,DbMcus.getFilteredBigFamily());
				getDB().stopFiltering(key);
				return true;
			}
		});
		CommandLineManager.addCommand("selector search", "selector search <PartNumber>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				// Only writes the part number into the combo editor. Any search that follows
				// depends on how the combo reacts to its editor text.
				McuAutoCompleteCombo searchPNcombo = m_searchPNPanel.getAutoCompleteCB();
				searchPNcombo.getEditor().setItem(args[0]);
				return true;
			}
		});
		// The set and unset commands share setFilterCheckList, which takes a comma-separated list
		// or "all". In this command vocabulary, "family" means the series list and "subfamily"
		// means the line list.
		CommandLineManager.addCommand("selector set core", "selector set core <coreName[,coreName...]>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return setFilterCheckList(m_coreCheckList,true,args[0]);
			}
		});
		CommandLineManager.addCommand("selector set family", "selector set family <familyName[,familyName...]>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {				
				return setFilterCheckList(m_seriesCheckList,true,args[0]);
			}
		});
		CommandLineManager.addCommand("selector set subfamily", "selector set subfamily <subFamilyName[,subFamilyName...]>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return setFilterCheckList(m_lineCheckList,true,args[0]);
			}
		});
		CommandLineManager.addCommand("selector set package", "selector set package <packageName[,packageName...]>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return setFilterCheckList(m_packageCheckList,true,args[0]);
			}
		});
		CommandLineManager.addCommand("selector set io min", "selector set io min <value>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				// IO is the only slider exposed as a command. The argument string is passed
				// through unparsed.
				return m_ioSlider.setFilterSlider(false,args[0]);
			}
		});
		CommandLineManager.addCommand("selector unset core", "selector unset core <coreName[,coreName...]>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return setFilterCheckList(m_coreCheckList,false,args[0]);
			}
		});
		CommandLineManager.addCommand("selector unset family", "selector unset family <familyName[,familyName...]>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return setFilterCheckList(m_seriesCheckList,false,args[0]);
			}
		});
		CommandLineManager.addCommand("selector unset subfamily", "selector unset subfamily <subFamilyName[,subFamilyName...]>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return setFilterCheckList(m_lineCheckList,false,args[0]);
			}
		});
		CommandLineManager.addCommand("selector unset package", "selector unset package <packageName[,packageName...]>", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return setFilterCheckList(m_packageCheckList,false,args[0]);
			}
		});
		CommandLineManager.addCommand("selector get core", "selector get core" ,0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				// The get and list commands print to standard output and always report success.
				return getFilterCheckList(m_coreCheckList);
			}
		});
		CommandLineManager.addCommand("selector get family", "selector get family" ,0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return getFilterCheckList(m_seriesCheckList);
			}
		});
		CommandLineManager.addCommand("selector get subfamily", "selector get subfamily" ,0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return getFilterCheckList(m_lineCheckList);
			}
		});
		CommandLineManager.addCommand("selector get package", "selector get package" ,0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return getFilterCheckList(m_packageCheckList);
			}
		});
		CommandLineManager.addCommand("selector list cores", "selector list cores" ,0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return listFilterCheckList(m_coreCheckList);
			}
		});	
		CommandLineManager.addCommand("selector list families", "selector list families" ,0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return listFilterCheckList(m_seriesCheckList);
			}
		});
		CommandLineManager.addCommand("selector list subfamilies", "selector list subfamilies" ,0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return listFilterCheckList(m_lineCheckList);
			}
		});
		CommandLineManager.addCommand("selector list packages", "selector list packages" ,0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String args[]) {
				return listFilterCheckList(m_packageCheckList);
			}
		});
	}
	
	
	
	private void createControls() {
		// Each check list overrides the same three hooks. Each hook pulls one attribute (core
		// here, then series, line and package) from the current filtered MCUs, from the selectable
		// set or from the not-selectable set.
		m_coreCheckList = new McuFilterCheckList(true) {
			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredCore(getDB().getFilteredMcus());
			}
			@Override
			public List<String> getSelectableItems(
					ArrayList<McuInfo> selectableMcus) {
				return getDB().getFilteredCore(selectableMcus);
			}
			@Override
			public List<String> getNotSelectableItems(
					ArrayList<McuInfo> notSelectableMcus) {
				return getDB().getFilteredCore(notSelectableMcus);
			}
		};
		// The names "Core", "Series", "Line" and "Package" are also the filter keys that
		// setFilterCheckList sends to the database.
		m_coreCheckList.setName("Core");
		m_coreCheckList.setToolTipText("Core tooltip");
		// Only the core and series lists get context tooltips, matching what cleanUp clears.
		PanelToolTipUI.setToolTip(m_coreCheckList, new CtxDoc(this));
		m_filterControlsList.add(m_coreCheckList);

		m_seriesCheckList = new McuFilterCheckList(true) {
			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredSeries(getDB().getFilteredMcus());
			}
			@Override
			public List<String> getSelectableItems(
					ArrayList<McuInfo> selectableMcus) {
				return getDB().getFilteredSeries(selectableMcus);
			}
			@Override
			public List<String> getNotSelectableItems(
					ArrayList<McuInfo> notSelectableMcus) {
				return getDB().getFilteredSeries(notSelectableMcus);
			}
		};
		m_seriesCheckList.setName("Series");
		m_seriesCheckList.setToolTipText("Serie tooltip");
		PanelToolTipUI.setToolTip(m_seriesCheckList, new CtxDoc(this));
		m_filterControlsList.add(m_seriesCheckList);

		m_lineCheckList = new McuFilterCheckList(true) {
			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredLine(getDB().getFilteredMcus());
			}
			@Override
			public List<String> getSelectableItems(
					ArrayList<McuInfo> selectableMcus) {
				return getDB().getFilteredLine(selectableMcus);
			}
			@Override
			public List<String> getNotSelectableItems(
					ArrayList<McuInfo> notSelectableMcus) {
				return getDB().getFilteredLine(notSelectableMcus);
			}
		};
		m_lineCheckList.setName("Line");
		m_filterControlsList.add(m_lineCheckList);

		m_packageCheckList = new McuFilterCheckList(false) {
			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredPackage(getDB().getFilteredMcus());
			}
			@Override
			public List<String> getSelectableItems(
					ArrayList<McuInfo> selectableMcus) {
				return getDB().getFilteredPackage(selectableMcus);
			}
			@Override
			public List<String> getNotSelectableItems(
					ArrayList<McuInfo> notSelectableMcus) {
				return getDB().getFilteredPackage(notSelectableMcus);
			}
		};
		m_packageCheckList.setName("Package");
		m_filterControlsList.add(m_packageCheckList);

		// The reset button from FilterPanel goes through the same resetFilters path as the
		// big-family buttons.
		m_resetButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				resetFilters();
			}
		});
		
		m_priceLabel = new JLabel();
		m_priceLabel.setName("Price %s");
		m_ioLabel = new JLabel();
		m_ioLabel.setName("IO %s");
		m_flashLabel= new JLabel();
		m_flashLabel.setName("Flash %s (kBytes)");
		m_ramLabel= new JLabel();
		m_ramLabel.setName("Ram %s (kBytes)");
		m_freqLabel = new JLabel();
		m_freqLabel.setName("Freq. %s (MHz)");
		m_e2promLabel= new JLabel();
		m_e2promLabel.setName("Eeprom %s (Bytes)");
		
		// Each slider starts with its full database range and its thumb at the minimum.
		// updateSliders then replaces the ranges with the values from getParametersRange.
		m_priceSlider = new McuDoubleFilterSlider(3,getDB().getMinPrice(), getDB().getMaxPrice(),getDB().getMinPrice());
		m_priceSlider.setLabel(m_priceLabel,"Price");
		m_filterControlsList.add(m_priceSlider);
		
		m_ioSlider = new McuFilterSlider(getDB().getMinIOCount(), getDB().getMaxIOCount(),getDB().getMinIOCount());
		m_ioSlider.setLabel(m_ioLabel,"IO");
		m_filterControlsList.add(m_ioSlider);

		m_flashSlider = new McuFilterSlider(getDB().getMinFlashSize(), getDB().getMaxFlashSize(),getDB().getMinFlashSize());
		// Minor tick spacing is set only for flash (2) and eeprom (128). The other sliders keep
		// their defaults.
		m_flashSlider.setMinorTickSpacing(2);
		m_flashSlider.setLabel(m_flashLabel,"Flash");
		m_filterControlsList.add(m_flashSlider);
		
		m_ramSlider = new McuFilterSlider(getDB().getMinRamSize(), getDB().getMaxRamSize(),getDB().getMinRamSize());
		m_ramSlider.setLabel(m_ramLabel,"Ram");
		m_filterControlsList.add(m_ramSlider);

		m_freqSlider = new McuFilterSlider(getDB().getMinFreq(), getDB().getMaxFreq(),getDB().getMinFreq());
		m_freqSlider.setLabel(m_freqLabel,"Freq");
		m_filterControlsList.add(m_freqSlider);
		
		m_e2promSlider = new McuFilterSlider(getDB().getMinE2PromSize(), getDB().getMaxE2PromSize(),getDB().getMinE2PromSize());
		m_e2promSlider.setMinorTickSpacing(128);
		m_e2promSlider.setLabel(m_e2promLabel,"Eeprom");
		m_filterControlsList.add(m_e2promSlider);
		
		//Gfx check creation 
		
		m_GfxEnableCheckBox = new McuFilterCheckboxGFX("Enable");
		m_GfxEnableCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Reads isSelected instead of the event state, then rebuilds the graphics rows and
				// shows or hides the multi-scan middle panel to match.
				boolean status = m_GfxEnableCheckBox.isSelected();
				updateGfxChoicePanel(status);
				getMultiScanPanel().setMiddlePanelVisible(status);
			}
		});
		// Being in m_filterControlsList, the checkbox is enabled and disabled with the other
		// filters and registered on the database.
		m_filterControlsList.add(m_GfxEnableCheckBox);
	}
	
	/**
	 * Maps a list to the word used in console messages by object identity. Any other list gives
	 * "unknown".
	 */
	private String getCheckListName(McuFilterCheckList cl){
		String name = "unknown";
		if(cl == m_coreCheckList)
			name = "core";
		else if(cl == m_seriesCheckList)
			name = "family";
		else if(cl == m_lineCheckList)
			name = "subfamily";
		else if(cl == m_packageCheckList)
			name = "package";
		return name;
	}
	
	private boolean setFilterCheckList(McuFilterCheckList cl , boolean check, String arg){	
		// Example: "M4,M7" splits into "M4" and "M7", and each matching item is set to the check
		// flag. Names are not trimmed, so "M4, M7" looks up " M7". A name that is not found is
		// printed and skipped. "all" sets every item in the model.
		if(!arg.equals("all")){
			final String VALUE_SEPARATOR=",";
			String values[];
			if(!arg.contains(VALUE_SEPARATOR)){
				values = new String[1];
				values[0]=arg; 
			}else
				values = arg.split(VALUE_SEPARATOR);
			
			for(String value : values){
				FilterCheckList.CheckListItem item = cl.getItem(value);
				if(item==null)
					System.out.println("Filter value not found for "+getCheckListName(cl)+" : "+value);
				else
					item.setSelected(check);
			}
		}else{
			DefaultListModel model = (DefaultListModel)cl.getModel();
			for(int i=0; i<model.getSize(); i++) {
         		FilterCheckList.CheckListItem item = (FilterCheckList.CheckListItem)model.get(i);
         		item.setSelected(check);
        	}
		}
		
		// The key is left empty for any list other than the four known ones.
		String key="";
		if(cl==m_coreCheckList)
			key = "Core";
		else if(cl==m_seriesCheckList)
			key = "Series";
		else if(cl==m_lineCheckList)
			key = "Line";
		else if(cl==m_packageCheckList)
			key = "Package";
		// Collects the labels of every selected item in the list, not just the ones changed above,
		// so setFilters receives the complete selection.
		ArrayList<String> filters = new ArrayList<String>();
		DefaultListModel model = (DefaultListModel)cl.getModel();
		for(int i=0; i<model.getSize(); i++) {
      		FilterCheckList.CheckListItem item = (FilterCheckList.CheckListItem)model.get(i);
      		if(item.isSelected())
      			filters.add(item.getLabel());
		}
		getDB().startFiltering(key);
		getDB().setFilters(key, filters, "");
		getDB().stopFiltering(key);			
		
		// Returns true even when some values were not found.
		return true;
	}
	
	private boolean getFilterCheckList(McuFilterCheckList cl){
		System.out.println("Filter values for "+getCheckListName(cl)+" : "+cl.getSelectedItems());
		return true;
	}
	
	private boolean listFilterCheckList(McuFilterCheckList cl){
		System.out.println("Available filter values for "+getCheckListName(cl)+" : "+cl.getSelectableItems());
		return true;
	}
	
	/**
	 * Asks the database for parameter ranges using an McuInfo with empty family, subfamily and
	 * package. Each map entry is read as a [min, max] pair. A null map leaves the ranges from
	 * createControls, and a missing key makes the lookup throw.
	 */
	private void updateSliders() {
		String familyReq = "";
		String subFamilyReq = "";
		String packReq = "";
		McuInfo requestedSet = new McuInfo(familyReq,subFamilyReq,packReq);
		Map<String, int[]> sliderRanges = getDB().getParametersRange(requestedSet);
		if (sliderRanges!=null) {
			m_priceSlider.changeMinMax(sliderRanges.get("Price")[0], sliderRanges.get("Price")[1]);
			m_flashSlider.changeMinMax(sliderRanges.get("Flash")[0], sliderRanges.get("Flash")[1]);
			m_ramSlider.changeMinMax(sliderRanges.get("Ram")[0], sliderRanges.get("Ram")[1]);
			m_freqSlider.changeMinMax(sliderRanges.get("Freq")[0], sliderRanges.get("Freq")[1]);
			m_ioSlider.changeMinMax(sliderRanges.get("IO")[0], sliderRanges.get("IO")[1]);
			m_e2promSlider.changeMinMax(sliderRanges.get("Eeprom")[0], sliderRanges.get("Eeprom")[1]);
		}
	}
	
   /**
    * These getters return the slider's current value.
    */
   public int getIOCountSelection() {
	   return m_ioSlider.getValue();
   }
   
   public int getFlashSizeSelection() {
	   return m_flashSlider.getValue();
   }
   
   public int getRamSizeSelection() {
	   return m_ramSlider.getValue();
   }
   
   public int getFreqSelection() {
	   return m_freqSlider.getValue();
   }
   
   public int getE2promSelection() {
	   return m_e2promSlider.getValue();
   }
  
   // Check if a filter is selected
	@Override
	public boolean isFiltered() {
		// Short-circuit OR. The first true check, in this order, decides the result without
		// evaluating the rest.
		return     isPNSearchFiltered()
				|| isQuickChoiceFiltered()
				|| isOtherChoiceFiltered() 
				|| m_GfxEnableCheckBox.isSelected()
				|| isExtendedFiltered();
	}

	
	private boolean isPNSearchFiltered() {
		// Any non-empty editor text counts as filtering, even text that matches no part number.
		String userText = (String) m_searchPNPanel.getAutoCompleteCB().getEditor().getItem();
		return !userText.isEmpty();
	}

	private boolean isQuickChoiceFiltered() {
		// True when any of the four lists returns a non-null getSelectedValue.
		return    m_coreCheckList.getSelectedValue() != null 
				|| m_seriesCheckList.getSelectedValue() != null
				|| m_lineCheckList.getSelectedValue() != null
				|| m_packageCheckList.getSelectedValue() != null;
	}
	
	private boolean isOtherChoiceFiltered() {
		// Each slider decides for itself through its own isFiltered.
		return    m_priceSlider.isFiltered() 
				|| m_ioSlider.isFiltered() 
				|| m_e2promSlider.isFiltered() 
				|| m_flashSlider.isFiltered() 
				|| m_ramSlider.isFiltered()
				|| m_freqSlider.isFiltered();
	}	

	private boolean isExtendedFiltered() {
		List<ExtendedFilter> extendedFiltersList = McuExtendedFiltersManager.getFilterList();
		for (ExtendedFilter filter:extendedFiltersList) {
			// Returns on the first enabled extended filter. An empty filter list gives false.
			if (filter.isEnabled())
				return true;
		}
		return false;
	}

	
	public gfxProductSelector getGfx() {
		return m_GraphicTreatment;
	}


    /**
     * Only JList and JTable components get a title (the item or row under the mouse). When getSelection
     * returns the component itself, the title stays empty.
     */
    @Override
    public String getCtxTitle(JComponent c)
    {
    	String strID = "";
		// If getSelection returns null, String.valueOf gives the text "null" as the title.
		if (c instanceof JList || c instanceof JTable)
		{
			Object selection = PanelToolTipUI.getSelection(c);
			if (selection != c)
				strID = String.valueOf(selection);
    		log.debug("getCtxTitle()" + strID);

		}
        return strID;
    }

	@Override
	public String getCtxShortDesc(JComponent c) {
		return null;
	}

	@Override
	public String getCtxExtDesc(JComponent c) {
		return null;
	}

	@Override
	public String getCtxMcuName(JComponent c) {
		String ctxDocMcuName = "";
		// Uses the MCU selected in the multi-scan panel. The result is an empty string when
		// nothing is selected or the name is null.
		McuInfo ctxdocMcu = getMultiScanPanel().getSelectedMcu();
    	if (ctxdocMcu != null && ctxdocMcu.getMcuName() != null)
    	{
    		ctxDocMcuName = ctxdocMcu.getMcuName();
    	}
		return ctxDocMcuName;
	}

	@Override
	public String getCtxMcuFamily(JComponent c) {			
			String ctxDocMcuFamily = "";
			// Same lookup as getCtxMcuName, but it returns the family name.
			McuInfo ctxdocMcu = getMultiScanPanel().getSelectedMcu();
	    	if (ctxdocMcu != null && ctxdocMcu.getFamilyName() != null)
	    	{
	    		ctxDocMcuFamily = ctxdocMcu.getFamilyName();
	    	}
			return ctxDocMcuFamily;		}

	@Override
	public Boolean doesMcuHasIp(JComponent c, String ip) 
	{
		// Always true, whatever the component or IP.
		return true;
	}


	@Override
	public String getCtxDiagnostic(JComponent c) {			
		// The diagnostic text is always empty.
		return "";
	}


	@Override
	public TreeMap<String, TechDoc> getCtxDoc(JComponent c) {
		// Returns a new empty map on every call.
		return new TreeMap<String, TechDoc>();
	}


}
