/*
 * Holds the nested conditions and library methods of an else branch, keeping the given lists as
 * passed and offering a rebuilt list of its methods.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

public class Else
{
	private List <IFCondition> conditions;
	private List <LibMethod> libMethods;

	public Else(List <IFCondition> conditons, List <LibMethod> libMethods)
	{
		this.conditions = conditons;
		this.libMethods = libMethods;
	}

	public List <IFCondition> getConditions()
	{
		return conditions;
	}

	public void setConditons(List <IFCondition> conditons)
	{
		this.conditions = conditons;
	}

	public List <LibMethod> getLibMethods()
	{
		return libMethods;
	}
	
	public ArrayList <LibMethod> getCopyOfLibMethods()
  {
    // Stays null, rather than an empty list, when there are no methods, so callers must check for
    // null.
    ArrayList <LibMethod> result=null;
    if(this.libMethods!=null && !this.libMethods.isEmpty())
    {
      result=new ArrayList <LibMethod>();
      // Each entry is a new LibMethod built from the source's getters; the arguments list is cast
      // to ArrayList, so any other List type throws ClassCastException.
      for(LibMethod method : this.libMethods)
        result.add(new LibMethod(method.getType(),method.getName(),method.getComment(),
                                    method.isOptimizale(),method.getStatus(),(ArrayList <Argument>)method.getArguments(),
                                    method.getHardCode(), method.getReturnStatements(),method.getCallBackMethod(),
                                    method.getReturnHAL(), method.isIpInitMethod()));
    }
      
    return result;
  }

	public void setLibMethods(List <LibMethod> libMethods)
	{
		this.libMethods = libMethods;
	}
}
