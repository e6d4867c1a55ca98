/*
 * Builds a combo box for one graphics filter, identified by its combo id. Its choices come from
 * the DbMcus possible-value list, and its label and default come from the matching GFXFilter.
 * Combos created as configuration combos are added to static lists shared by every instance. When
 * one of them gets a new selection, the values of all of them are gathered as CaseInfo pairs and
 * matched against the database configurations to set the active one. Each combo then passes its
 * value to the gfxProductSelector and refreshes the summary panel. DbMcus property events either
 * narrow a combo's choices to values that still form a known configuration or replay a saved
 * search.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.CaseInfo;
import com.st.microxplorer.mcufinder.db.Data;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.GFXConfiguration;
import com.st.microxplorer.mcufinder.db.GFXFilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class McuFilterComboGFX extends JComboBox implements PropertyChangeListener {
	
	
	private JLabel m_comboLabel;
	private  List<Data> m_allPossibleValueList = new ArrayList<>();
	private GFXFilter m_GFXFilter;
	/**
	 * True for combos that take part in configuration matching; only these are added to the static
	 * lists, and only these hide choices that fail the configuration check.
	 */
	private boolean isConfig = false;
	/**
	 * Shared by all instances: holds the last item selected in any configuration combo.
	 */
	private static String selectValue = "";
	/**
	 * Set just before this combo pushes a configuration into the database, so the next
	 * changeConfigFilterRequest event this combo receives clears the flag instead of rebuilding
	 * its list.
	 */
	private boolean m_lunchingItem = false;
	private String m_ComboId;

	/**
	 * Static, so every configuration combo can read the selections of the others; the constructor
	 * appends to these lists and only clear() empties them.
	 */
	private static List<McuFilterComboGFX> s_ConfigList = new ArrayList<>();
	private static List<McuFilterComboGFX> s_ComboList = new ArrayList<>();
	
    private final gfxProductSelector GraphicTreatment; 	

	/**
	 * @param ComboId
	 * @param config boolean for the combobox that correspond a feature of gfx filters  
	 */
	public McuFilterComboGFX(gfxProductSelector graphicTreatment, String ComboId,boolean config) {
		GraphicTreatment = graphicTreatment;
		m_ComboId=ComboId ;
		isConfig = config;
		if(isConfig){
			s_ConfigList.add(this);
			s_ComboList.add(this);
		}
		
				getDB();
		DbMcus.addPropertyChangeListener(this);	
		// gfx list corresponding for this GFX ComboBox
		m_allPossibleValueList=  getDB().getPossibleValueList(ComboId);
		
		// the label of the Gfx combo Configuration
		m_GFXFilter = getDB().getGFXFilter(ComboId);
		// Falls back to the raw combo id as the label text when the database has no filter for it.
		m_comboLabel = new JLabel(m_GFXFilter != null ? m_GFXFilter.getComment() : ComboId);
		
		  
		// create the list of string by using the data possible value list
		List<String> listofValu = new ArrayList<String>();
		for (Data curval : m_allPossibleValueList) {
			listofValu.add(curval.getPosibbleValue());
		}
		
		// a filter missing from the selector file selects "", which matches any configuration
		String defaultValue = m_GFXFilter != null ? m_GFXFilter.getDefaultValue() : "";
		// On the still empty initial model this call finds no matching item; the selection that
		// takes effect is the one set on listModel below, which DefaultComboBoxModel accepts even
		// if the value is not in its list.
		setSelectedItem(defaultValue);
		Vector v = new Vector(listofValu);
		final DefaultComboBoxModel listModel = new DefaultComboBoxModel(v);
		listModel.setSelectedItem(defaultValue);
        setModel(listModel);
		// The listener is added only after the model is in place, so the default selection does
		// not run it.
		addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled; a change of selection also fires a DESELECTED
				// event for the old item.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					
					if(isConfig) {
						selectValue = (String) e.getItem();
						// check the current configuration 
						m_lunchingItem = true;
						List<CaseInfo> listofparam= new ArrayList<>();
         				// Collects one name/value pair per configuration combo, e.g. (flash, A),
         				// (Ram, B), (interface, C); every configuration whose eq accepts the whole
         				// list is made active in turn, so the last match wins.
         				for (McuFilterComboGFX cur : s_ConfigList) {
							String value = (String) cur.getSelectedItem();
							String FilterName= cur.getComboId();
							CaseInfo caseinfo=new CaseInfo(FilterName, value);
							listofparam.add(caseinfo);							
						}
						
						for(GFXConfiguration current: getDB().getGFXConfigurationList() ) {	
							if(current.eq(listofparam)) { 
						    getDB().setGFXConfigFilter(current.getName());
							}					
						}						

						listofparam.clear();
						
						
						
					} else {
						// refresh if the fiter is changed 
						getDB().refreshSummaryGFXPanel();
					}
					// Runs for both kinds of combo, so a non-configuration combo refreshes the
					// summary panel twice.
					changeValues((String) e.getItem());
					getDB().refreshSummaryGFXPanel();

				}
			}



		});
		// This combo is already in the static list here, so its own selection is read along with
		// the others.
		getListOfAvailablePossibleValue();

		
		
	}
	

	
	
	/**
	 * @param value
	 * the change applied depends on the id of the Filter 
	 */
	private void changeValues(String value) {
		// Unknown ids fall to the default branch and change nothing; only format and Size also
		// store the value in the database.
		switch (m_ComboId) {
		case "flash":{
			GraphicTreatment.flashChange(value);
			break;
			}
		case "Ram":{
			GraphicTreatment.ramChange(value);
			break;
			}
		case "format":{
			GraphicTreatment.formatChange(value);
			getDB().setGFXConfigformat(value);
			break;
			}
		case "interface":{
			GraphicTreatment.sizeInterface(value);
			break;
			}
		case "Size":{
			getDB().setGFXConfigSize(value);
			break;
			}
		default:{
			break;
			}	
		}	
	}



	public String getComboId() {
		return m_ComboId;
	}



	public void setM_ComboId(String m_ComboId) {
		this.m_ComboId = m_ComboId;
	}



	public JLabel getComboLabel() {
		return m_comboLabel;
	}



	public void setComboLabel(JLabel comboLabel) {
		this.m_comboLabel = comboLabel;
	}

	
	/**
	 * Merges the string lists of the given configurations in first-seen order, skipping
	 * duplicates.
	 */
	private List<String> getListFromConfig(List<GFXConfiguration>configList ) {
		List<String>ListOfcheckedConfig = new ArrayList<String>();
		for (GFXConfiguration curConfig : configList) {
			for(String curconfVal:curConfig.getstringList()) {
				if(! ListOfcheckedConfig.contains(curconfVal)) {
					ListOfcheckedConfig.add(curconfVal);
				}
				
			}
			
		}
		return  ListOfcheckedConfig;
			
		}
		

	public static String getSelectValue() {
		return selectValue;
	}




	public static void setSelectValue(String selectValue) {
		McuFilterComboGFX.selectValue = selectValue;
	}




	public boolean isLunchingItem() {
		return m_lunchingItem;
	}




	public void setM_lunchingItem(boolean m_lunchingItem) {
		this.m_lunchingItem = m_lunchingItem;
	}
	
	public void getListOfAvailablePossibleValue() {
		
		// Current selections of the flash, Ram and interface combos; a slot with no such combo
		// keeps the empty string.
		List<GFXConfiguration> configList = getDB().getFilteredConfig();
				String gfxInterface = "";
				String gfxRam = "";
				String gfxFlash = "";
				    // get each combo selected 
					for (McuFilterComboGFX cur : s_ConfigList) {
						String FilterName = cur.getComboId();
						if(FilterName.equals("flash")) {
							gfxFlash = (String) cur.getSelectedItem();
						}
						else if(FilterName.equals("Ram")) {
							gfxRam = (String) cur.getSelectedItem();
						}
						else if(FilterName.equals("interface")) {
							gfxInterface = (String) cur.getSelectedItem();
						}	
							
					}
				   
		boolean res;
		// if at least one mcu remain 
		
    	List<String> listOfDisplayPossibleValue = new ArrayList<>();
    	
    	// When no MCU passes the filters, the model is left as it is.
    	if (!getDB().getFilteredMcus().isEmpty()) {
    		for (Data currentPossible : m_allPossibleValueList) {
    			// a null possible value is always displayed, it doesn't depend on the other combo values
   			    if(currentPossible.getPosibbleValue() != null) {
						
     				res = false;	
					
				    // Each branch puts the candidate value into this combo's own slot of
				    // checkGFXConfiguration (interface, Ram, flash) and keeps the other two slots
				    // at their current selections; res stays false when no branch applies.
				    if( m_ComboId== "flash")  {

 						 res = getDB().checkGFXConfiguration(gfxInterface, gfxRam, currentPossible.getPosibbleValue(), configList);  
								
					}

					  else if( m_ComboId== "Ram") {
						res =  getDB().checkGFXConfiguration(gfxInterface, currentPossible.getPosibbleValue(), gfxFlash, configList); 
					  }
					  
					  else if( m_ComboId== "interface") {
							res = getDB().checkGFXConfiguration(currentPossible.getPosibbleValue(), gfxRam, gfxFlash, configList);  
					  }
						
					if(res) {
						listOfDisplayPossibleValue.add(currentPossible.getPosibbleValue());
					}
					 else{
						// Non-configuration combos keep every value; only configuration combos
						// drop values that fail the check.
						if(! isConfig) {
							listOfDisplayPossibleValue.add(currentPossible.getPosibbleValue());
						}
					}
					
     			}
     			else {
     				listOfDisplayPossibleValue.add(currentPossible.getPosibbleValue());
     			}
    			
    		}
			
			
			// we set the model of the combobox 
			Vector vectorTemporary = new Vector(listOfDisplayPossibleValue);
			final DefaultComboBoxModel listModel = new DefaultComboBoxModel(vectorTemporary);
			getSelectedItem();
			// The previous selection is carried over to the new model even if it is no longer
			// among the listed values.
			listModel.setSelectedItem(getSelectedItem());
			setModel(listModel);
			
    		}
		}
	
	
	/**
	 * Expects config:format:size. The limit -1 keeps trailing empty fields, so "cfgA::" gives
	 * config cfgA with an empty format and size; a string with fewer than two colons makes the
	 * index reads below fail.
	 */
	public void LoadSearch(String gfxSearch ) {
		List<GFXConfiguration> configList = getDB().getAllGFXConfigs();
		// get the configuration name 
		String gfxFilters[] = gfxSearch.split(":", -1);
		String selectedItem = "";
		boolean refresh = false;
		String gfxConfig = gfxFilters[0];
		String gfxFormat = gfxFilters[1];
		String gfxSize = gfxFilters[2];
		
		// The flash, Ram and interface combos take the parameter whose name equals this combo id
		// from the named configuration; if nothing matches, the selection becomes the empty
		// string.
		if(! gfxConfig.isEmpty() && (m_ComboId.equals("flash") || m_ComboId.equals("Ram") || m_ComboId.equals("interface") )) {
			for (GFXConfiguration curConfig : configList) {
				if(curConfig.getName().equals(gfxConfig)) {			
     				for(CaseInfo param:curConfig.getListOfParam()) {
						if(m_ComboId.equals(param.getName()))
							{
    						selectedItem = param.getValue();
							}
			
					}					
				}
			}
			// setSelectedItem fires no item event when the value is unchanged, so in that case the
			// configuration, the value and the summary refresh are applied here directly;
			// otherwise the item listener handles them.
			if(Objects.equals(getSelectedItem(), selectedItem)) {
				refresh = true ;
			}
			setSelectedItem(selectedItem);
			if(refresh) { 
				getDB().setGFXConfigFilter(gfxConfig);
				changeValues(selectedItem);
				getDB().refreshSummaryGFXPanel();
			}
		}
		else if(! gfxFormat.isEmpty() && m_ComboId.equals("format")) {
			if(Objects.equals(getSelectedItem(), gfxFormat)) { 
				refresh = true ; 
			}
			setSelectedItem(gfxFormat);
			if(refresh) { 
				changeValues(gfxFormat);
				getDB().refreshSummaryGFXPanel();
			}
		}
		
		else if(! gfxSize.isEmpty() && m_ComboId.equals("Size")) {
			if(Objects.equals(getSelectedItem(), gfxSize)) { 
				refresh = true ; 
			}
			setSelectedItem(gfxSize);
			if(refresh) { 
				changeValues(gfxSize);
				getDB().refreshSummaryGFXPanel();
			}
		}
	
		
	}
	
	
	
	public  DbMcus getDB() {
		return DbMcus.getDbManager();
	}
	/**
	 * List of IP_name supported 
	 * @return
	 */
	private List<String> getPossibleIP (){
		 
		// Collects the non-null IP names of all possible values, keeping duplicates.
		List<String> listOfIPsupportedByCombo=new ArrayList<>();		
		for(Data currentPossible:m_allPossibleValueList) {
				if(currentPossible.getIpName() != null ){
					 listOfIPsupportedByCombo.add(currentPossible.getIpName());
					 }				
		}	
		return listOfIPsupportedByCombo;
	}


	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// Events from other sources are ignored. changeConfigFilterRequest rebuilds only
		// configuration combos, skipped once right after this combo set the configuration itself;
		// LoadSearch replays a saved search; any other property rebuilds the list.
		if (evt.getSource() instanceof DbMcus) {

			if (evt.getPropertyName().equals("changeConfigFilterRequest")  ) {
				if( isConfig) {
					if( !m_lunchingItem) {
				     getListOfAvailablePossibleValue();
					}
					else {
						m_lunchingItem = false;
					}
				}
			}
			
			else if (evt.getPropertyName().equals("LoadSearch")  ) {
				LoadSearch(evt.getNewValue().toString());				
			}	
				
			
			else {
				//listener for non configurations 
				getListOfAvailablePossibleValue();
			}
		}
		
	}




	public GFXFilter getM_GFXFilter() {
		return m_GFXFilter;
	}
	
	
	/**
	 * Empties both shared lists, which otherwise keep every configuration combo created since the
	 * last call.
	 */
	static void clear() {
		s_ConfigList.clear();
		s_ComboList.clear();
	}
	


}
