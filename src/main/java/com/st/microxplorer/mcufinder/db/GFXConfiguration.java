/*
 * Holds a named graphics configuration: a list of CaseInfo parameters plus the GFXPN entries
 * collected for it. The eq method compares a set of parameters with this configuration by value,
 * and isDefaultValue checks one parameter against the GFX filters held by the DbMcus database
 * manager.
 */
package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;
import java.util.List;

public class GFXConfiguration {

	private String Name;
	private List<CaseInfo> ListOfParam = new ArrayList<CaseInfo>();
	private List<GFXPN> ListOfPn = new ArrayList<GFXPN>();
	
	GFXConfiguration(String Name){
		this.Name=Name;
	}
	
	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public void addNewCase(CaseInfo element){
		this.ListOfParam.add(element);
	}

	public List<CaseInfo> getListOfParam() {
		return ListOfParam;
	}

	public void setListOfParam(List<CaseInfo> ListOfParam) {
		this.ListOfParam = ListOfParam;
	}

	void addPnList(List<GFXPN> listOfPNFromConfig) {
		ListOfPn.addAll(listOfPNFromConfig);
	}

	public List<GFXPN> getListOfPn() {
		return ListOfPn;
	}

	public void setListOfPn(List<GFXPN> ListOfPn) {
		this.ListOfPn = ListOfPn;
	}

	/**
	 * Only checks containment one way, ignoring order: if this holds values [A, B], then [A]
	 * matches but [A, C] does not, and an empty list always matches.
	 */
	public boolean eq(List<CaseInfo> list) {
		List<String> listTempo=this.getstringList();
		for (CaseInfo cur : list){
			if(!listTempo.contains(cur.getValue()))
				return false;
		}
		return true;
	}
	
	public List<String> getstringList() {
		List<String> list=new ArrayList<String>();
		for (CaseInfo cur : this.ListOfParam){
			list.add(cur.getValue());
		}
		return list;
	}

	
	/**
	 * True only when a filter has the same name as the parameter and its default value equals the
	 * parameter's value.
	 */
	Boolean isDefaultValue (CaseInfo param){
		ArrayList<GFXFilter> filterList =DbMcus.getDbManager().getGFXFilter();
		for (GFXFilter filter : filterList){
			if(param.getName().equals(filter.getName()))
				if( param.getValue().equals(filter.getDefaultValue()))
					return true;
		}
		return false;
	}

	}
