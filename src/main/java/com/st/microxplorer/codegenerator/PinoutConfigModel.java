/*
 * Builds one pinout configuration from a list of per-pin ConfigModel objects. The constructor
 * gathers each pin's GPIO clock-enable macros without repeats, concatenates all pins' library
 * methods into the methods list, and turns their distinct arguments into a variable list. The
 * no-argument factorizeLibMethod then rewrites that same methods list: it groups calls by method
 * name, merges each group of compatible calls into one call whose argument values are joined with
 * "|", and puts pin-write calls first. Most helpers build new LibMethod copies through its full
 * constructor, but the two-method factorizeLibMethod changes method1's arguments in place.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PinoutConfigModel {
    static final Logger log = Logger.getLogger(PinoutConfigModel.class.getName());
    private String targetName= "Pinout";
    private String targetCategory;
    private String comments;
    /**
     * Filled once by the constructor, one entry per distinct argument.
     */
    private List<Variable> variables= new ArrayList<Variable>();
    /**
     * Shared state: the constructor appends every pin's methods here, and the no-argument
     * factorizeLibMethod clears it and refills it with merged copies.
     */
    private List<LibMethod> methods= new ArrayList<LibMethod>();
    private String ipName; 
    private String direction="";
    /**
     * Raw list of String macros, kept in first-seen order with no repeats.
     */
    private List clockEnableMacro=new ArrayList();
    
        /**
         * Target name and category are set to fixed values here.
         */
        public PinoutConfigModel(String _targetCategory, List <ConfigModel> pinsConfigModels){
                this.targetCategory="PINOUT";
                this.targetName="Pinout";
                this.comments="Pinout Configuration";

                // Init temp variables
                List<Argument> allArguments=new ArrayList();

                // For each config model, get methods and arguments
                for (Iterator<ConfigModel> configIT=pinsConfigModels.iterator(); configIT.hasNext();){
                	ConfigModel tmpConfig=configIT.next();
                	// A macro returned for several pins is stored once, at the position where it
                	// first appeared.
                	List portClkMacros=IPConfigManager.getClkEnaleFucnt("GPIO", tmpConfig.getInstanceName(),"Pin","",tmpConfig.getUsedDriver());
                	for(Iterator clk= portClkMacros.iterator(); clk.hasNext();) {
                		String tmpMacro=(String)clk.next();
                		if(!clockEnableMacro.contains(tmpMacro))
                		clockEnableMacro.add(tmpMacro);
                	}
                	methods.addAll(tmpConfig.getMethods());
                	allArguments.addAll(tmpConfig.getConfigArguments());
                }

                // Remove duplicate
                removeDuplicate((ArrayList) allArguments);

                // Create variable list No Duplicates
                for (Iterator<Argument> argsIt= allArguments.iterator(); argsIt.hasNext();){
                	Argument tmpArg=argsIt.next();
                    Variable newVar= new Variable(tmpArg.getName(),tmpArg.getTypeName());

                    // Add only if the variable is not empty and if it's not already into list
                    if (! tmpArg.getArgument().isEmpty() && ! varExist(newVar)){
                        variables.add(newVar);
                    }
                }
                
        };

    /**
     * Linear scan over variables that stops at the first match; an empty list gives false.
     */
    private boolean varExist(Variable var){
        boolean result=false;
        Iterator<Variable> iterator = variables.iterator();
        while(iterator.hasNext()) {
            Variable refVar=iterator.next();
            if (var.equalVars(refVar)){
                result=true;
                break;
            }
        }
        return result;
    }
    
    /**
     * The result list starts with method, followed by copies of every entry that method.isEqualTo
     * rejects. The caller's list is cleared, and reassigning the parameter does not refill it, so
     * the caller ends with an empty list and only the returned ListMethod holds the methods.
     */
    public ListMethod removeMethodFromList(ArrayList<LibMethod> arlList,LibMethod method){
    	List<LibMethod> result=new ArrayList<LibMethod>();
    	//FIrst Add the element in head of the list.
    	result.add(method);
    	Iterator<LibMethod> it = arlList.iterator();
        while(it.hasNext()) {
            LibMethod entry=it.next();
            // Add only the uniq value
            if (!method.isEqualTo(entry)){
            	result.add(new LibMethod(entry.getType(),entry.getName(),entry.getComment(),entry.isOptimizale(),entry.getStatus(),(ArrayList)entry.getArguments(),entry.getHardCode(),
        				entry.getReturnStatements(),entry.getCallBackMethod(),entry.getReturnHAL(),entry.isIpInitMethod()));
            }
        }
        arlList.clear();
        arlList=(ArrayList<LibMethod>)result;
        return new ListMethod( arlList);
    }
    
    /**
     * Equality comes from the elements' equals and hashCode, and the list order after the call
     * follows the HashSet, not the input.
     */
    public void removeDuplicate(ArrayList arlList){

        HashSet h = new HashSet(arlList);
        arlList.clear();
        arlList.addAll(h);
    }
    
    /**
     * When both names match, one merged method is returned: comments are joined with a space, and
     * the return HAL and hard code come from method2. When the names differ, copies of both are
     * returned in order, unmerged.
     */
    public List<LibMethod> factorizeLibMethod(LibMethod method1, LibMethod method2){
    	
        if (method1.getName().equals(method2.getName())){
            LibMethod mergedMethod=new LibMethod(method1.getType(),method1.getName(), method1.getComment()+ " " +method2.getComment(),method2.getReturnHAL(),method2.getHardCode());
            List<Argument> argumentsList=method1.getArguments();

            // Merge arguments values
            for (Iterator<Argument> argsIt=argumentsList.iterator(); argsIt.hasNext();){
            	Argument argument=argsIt.next();
            	Argument argRef=argument;
               // Struct arguments keep method1's value, but they are still copied into the merged
               // method below.
               if(!argument.getGenericType().equals("struct")) {
                // Each of method1's argument names is also looked up in method2. Differing values
                // are OR-joined: "A" and "B" give "A|B", and equal values stay single. argRef is
                // the same object as argument, so method1's own argument is changed in place.
                if (! method1.getSelectedArgument(argument.getName()).getValue().equals(method2.getSelectedArgument(argument.getName()).getValue())){
                    argRef.setValue(method1.getSelectedArgument(argument.getName()).getValue()+ "|" + method2.getSelectedArgument(argument.getName()).getValue());
                } else {
                    argRef.setValue( method1.getSelectedArgument(argument.getName()).getValue());
                }
               }
                // Replaces an argument of the same name or appends a new one, always as a copy of
                // argRef.
                if (mergedMethod.argumentExists(argument.getName())){
                    mergedMethod.setArgument(new Argument(argRef));
                } else {
                    mergedMethod.addArgument(new Argument(argRef));
                }
                
            }
            // The status is set before copying so that methodToAdd carries "GPIO".
            mergedMethod.setStatus("GPIO");
            LibMethod methodToAdd=new LibMethod(mergedMethod.getType(),mergedMethod.getName(), mergedMethod.getComment(),mergedMethod.isOptimizale(),mergedMethod.getStatus(), (ArrayList)mergedMethod.getArguments(),mergedMethod.getHardCode(), 
            		mergedMethod.getReturnStatements(), mergedMethod.getCallBackMethod(),mergedMethod.getReturnHAL(),mergedMethod.isIpInitMethod());
            List<LibMethod> result=new ArrayList<LibMethod> ();
            result.add(methodToAdd);
            if(log.isDebugEnabled())
            	log.debug("Merged method status: "+methodToAdd.getStatus());
            return result;

        } else {
        	
        	List<LibMethod> result=new ArrayList<LibMethod> ();
        	result.add(new LibMethod(method1.getType(),method1.getName(),method1.getComment(),method1.isOptimizale(),method1.getStatus(),
        			(ArrayList)method1.getArguments(),method1.getHardCode(),
        			method1.getReturnStatements(),method1.getCallBackMethod(),method1.getReturnHAL(),method1.isIpInitMethod()));
            if(log.isDebugEnabled())
            	log.debug("Merged method status with no merge: "+method1.getStatus()+" "+method2.getStatus());
        	result.add(new LibMethod(method2.getType(),method2.getName(),method2.getComment(), method2.isOptimizale(),method2.getStatus(), 
        			(ArrayList)method2.getArguments(),method2.getHardCode(),
        			method2.getReturnStatements(),method2.getCallBackMethod(),method2.getReturnHAL(),method2.isIpInitMethod()));
        	return result;
        }
    }
    
    /**
     * methodList stays null when built with the no-argument constructor or from an empty list.
     */
    class ListMethod{
    	List<LibMethod> methodList;
    	
    	public ListMethod(){
    		
    	}
    	
    	public ListMethod( List<LibMethod> methods){
    		LibMethod m;
            Iterator<LibMethod> iterator = methods.iterator();
            while(iterator.hasNext()) {
                m= iterator.next();
                if(methodList == null){
                    methodList=new ArrayList<LibMethod>();
                }
            	methodList.add(new LibMethod(m.getType(),m.getName(), m.getComment(), m.isOptimizale(), m.getStatus(), (ArrayList)m.getArguments(), m.getHardCode(),
            			m.getReturnStatements(),m.getCallBackMethod(),m.getReturnHAL(),m.isIpInitMethod()));
        }

        }

		public List<LibMethod> getMethodList() {
			return methodList;
		}

		public void setMethodList(List<LibMethod> methodList) {
			this.methodList = methodList;
		}
    }
    
    /**
     * Writes into result the merged value of all values in argumentList, and marks result and
     * every merged sub-argument with status "GPIO". An empty argumentList sets the value to null.
     * A struct is merged per sub-argument: for each sub-argument of result, the same-named
     * sub-argument is taken from every input and merged recursively into it.
     */
    public void mergeArgumentValue(List<Argument> argumentList,Argument result){
    	List<String> valueList = new ArrayList<String>();
    	String argValue=null;
    	String mergeCond = result.getMergeCondition();
    	String mergeOp = "|";
    	
    	
    	if(!result.getGenericType().equals("struct")) {
    		int i=0;
	    for (Iterator iterator = argumentList.iterator(); iterator.hasNext();) {
			Argument argument = (Argument) iterator.next();
			String newValue = argument.getValue();
			String newLabel = null;
			// When the merge condition is "Equal", ignoring case, a value that has an entry in
			// CodeGenerator.getLabeldefines() is replaced by that label before duplicates are
			// checked.
			if(CodeGenerator.getLabeldefines().get(newValue) != null)
			newLabel = CodeGenerator.getLabeldefines().get(newValue);
			if ((newLabel != null) && ("Equal".equalsIgnoreCase(mergeCond)))
				newValue = newLabel;
			// Repeats are dropped, so values "A", "A", "B" merge to "A|B".
			if(!valueList.contains(newValue)){
				valueList.add(newValue);
				if(argValue != null){
					if("BitwiseOr".equalsIgnoreCase(mergeCond)) {
		            	mergeOp="|";
		            }
					String tmpString = "";
					// i counts the joins since the last break. For values A to E, the joins give
					// "A|B|C|D" with i reaching 3, and then E is appended after the fixed spacing
					// string, with i reset to 0.
					if(i<3) {
						tmpString = argValue.concat(mergeOp+newValue);
						i++;
					}
					else {
						tmpString = argValue.concat(" #n#t#t#t#t#t#t#t#t#t#t#t#t#t"+mergeOp+newValue);
						i = 0;
					}
					argValue=tmpString;
				} else {
					argValue=newValue;
				}
			}
		}
	    result.setValue(argValue);
    	} else {
    		List<Argument> subArgList = result.getArgument();
    		for (Iterator iterator = subArgList.iterator(); iterator.hasNext();) {
    			Argument subArg = (Argument) iterator.next();
    			List<Argument> SelectedSubArgList = new ArrayList<Argument>();
    			for (Iterator it = argumentList.iterator(); it.hasNext();) {
    				Argument argument = (Argument) it.next();				
    				SelectedSubArgList.add(argument.getSubArgument(subArg.getName()));				
    			}
    			mergeArgumentValue(SelectedSubArgList,subArg);
    		}
    	}
    	result.argStatus("GPIO");
    }
    
    /**
     * methodList must be non-empty, because get(0) runs first. Merging happens only when the first
     * method is optimizable, has non-null arguments and the list holds at least two methods.
     * Otherwise only a copy of the first method is returned.
     */
    public List<LibMethod> factorizeLibMethod(List<LibMethod> methodList){
    	List<LibMethod> result=new ArrayList<LibMethod> ();
    	LibMethod method1=methodList.get(0);
        if ((method1.isOptimizale()) && (methodList.size() > 1) && (method1.getArguments()!=null)){
            LibMethod mergedMethod=new LibMethod(method1.getType(),method1.getName(), method1.getComment(),method1.isOptimizale(),method1.getStatus(),null,
            		method1.getHardCode(),method1.getReturnStatements(),method1.getCallBackMethod(),method1.getReturnHAL(),method1.isIpInitMethod());
            // Argument names come from the first method. Each method's same-named argument is
            // copied, so the inputs are left unchanged, and the merged arguments keep the first
            // method's order.
            List<Argument> argumentsList=method1.getArguments();
            /* Merge arguments values ------------------------------------------ */
            Argument argRef=new Argument();
            for (Iterator<Argument> argsIt=argumentsList.iterator(); argsIt.hasNext();){
            	Argument argument=new Argument( argsIt.next());
            	List<Argument> argumentToMerge=new ArrayList<Argument>();
            	for (Iterator<LibMethod> iterator = methodList.iterator(); iterator.hasNext();) {
    				LibMethod tmpMethod=iterator.next();
    				Argument argToAdd=new Argument(tmpMethod.getSelectedArgument(argument.getName()));
    				argumentToMerge.add(argToAdd);

    			}
            	
            	// Starting from a copy of the first method's argument gives argRef its type, merge
            	// condition and sub-arguments. mergeArgumentValue then overwrites its value.
            	argRef=new Argument(argumentToMerge.get(0));
            	mergeArgumentValue(argumentToMerge,argRef);
                mergedMethod.addArgument(argRef);
            }
            mergedMethod.setStatus("GPIO");
            result.add(mergedMethod);
            return result;

        } else {
        	result.add(new LibMethod(method1.getType(),method1.getName(),method1.getComment(),method1.isOptimizale(),method1.getStatus(),
        			(ArrayList)method1.getArguments(),method1.getHardCode(),
        			method1.getReturnStatements(),method1.getCallBackMethod(),method1.getReturnHAL(),method1.isIpInitMethod()));
        	return result;
        }
    }
    
    /**
     * Method names are collected in first-seen order, so groups come out in the order each name
     * first appeared in methods.
     */
    public void factorizeLibMethod(){

    	List<LibMethod> result=new ArrayList<LibMethod> ();
    	
    	List<String> methodNames=new ArrayList<String>();
    	for (Iterator<LibMethod> iterator = methods.iterator(); iterator.hasNext();) {
			LibMethod method=iterator.next(); 
			String name;	
			name=method.getName();
			if(!methodNames.contains(name))
				methodNames.add(name);
    	}
    	for (Iterator<String> iterator = methodNames.iterator(); iterator.hasNext();) {
    		List<LibMethod> factorizedMethod=new ArrayList<LibMethod> ();
    		List<LibMethod> listToFactorize=new ArrayList<LibMethod> ();
    		String methodName=iterator.next();
    		for (Iterator <LibMethod> it = methods.iterator(); it.hasNext();){
    			LibMethod method=it.next();
    			// A method with a null name matches no group, so it is left out of the rebuilt
    			// list.
    			if(method.getName()!=null && methodName!=null)
	    			if(method.getName().equals(methodName)){
	    				listToFactorize.add(method);
	    			}
    		}
    		
    		 
    		   // intoResult holds the methods already absorbed into an earlier group. Each method
    		   // not in it starts a new group; the starter itself is never added, because the scan
    		   // only looks at methods after it.
    		   List<LibMethod> intoResult=new ArrayList<LibMethod>();
    		   int k=0;
    		   for (Iterator <LibMethod> it = listToFactorize.iterator(); it.hasNext();){
    			    List<LibMethod> toMerge=new ArrayList<LibMethod>();
    			    LibMethod methodForTest = it.next();
    			    if (!methodForTest.existIntoList(intoResult)){
    			    	 List<LibMethod> asResult = new ArrayList<LibMethod>();
    			    	 toMerge.add(methodForTest);
        			     // The last method in the list skips the scan and forms a one-method
        			     // group, which factorizeLibMethod returns as a plain copy.
        			     if (k!=listToFactorize.size()-1){
        				     
        					 for (Iterator <LibMethod> it1 = listToFactorize.subList(k+1,listToFactorize.size()).iterator(); it1.hasNext();){
        						LibMethod methodTmp=it1.next();
        						// Only later methods in no group yet that canMergeLibMethod accepts
        						// under "GPIO" join this group. They are recorded so they do not start a group
        						// of their own.
        						if (!methodTmp.existIntoList(intoResult) && Util.canMergeLibMethod(methodForTest, methodTmp, "GPIO")){
        							toMerge.add(methodTmp);
        							intoResult.add(methodTmp);
        						}else{
        							if(log.isDebugEnabled())
        								log.debug("Can't merge Method "+methodForTest.getName());
        						}
        					 }

        				   }
        					 asResult=factorizeLibMethod(toMerge);
            				 factorizedMethod.addAll(asResult);
    			     } 
    			   
    			   
    			   
    			   k++;
    			   
    			}
    			
    			if(log.isDebugEnabled())
    				log.debug("Libmethod number "+factorizedMethod.size());
    			for(Iterator <LibMethod> factMethodIt=factorizedMethod.iterator(); factMethodIt.hasNext();){
    				LibMethod method=factMethodIt.next();
    				result.add(method);
    			}
    	}
    	// methods is rebuilt from result in two passes, so every HAL_GPIO_WritePin,
    	// LL_GPIO_SetOutputPin and LL_GPIO_ResetOutputPin call comes before all other calls. Each
    	// pass keeps the relative order within result.
    	methods.clear();
    	
         
		for (Iterator<LibMethod> iterator = result.iterator(); iterator.hasNext();) {
			LibMethod m= iterator.next();
			if(m.getName().equals("HAL_GPIO_WritePin") || m.getName().equals("LL_GPIO_SetOutputPin") || m.getName().equals("LL_GPIO_ResetOutputPin")) {
				methods.add(new LibMethod(m.getType(),m.getName(),m.getComment(), m.isOptimizale(), m.getStatus(), 
					(ArrayList)m.getArguments(),m.getHardCode(), 
					m.getReturnStatements(), m.getCallBackMethod(), m.getReturnHAL(), m.isIpInitMethod()));
				}
		}
		
		// The second pass adds exactly the methods the first pass skipped, as fresh copies.
		for (Iterator<LibMethod> iterator = result.iterator(); iterator.hasNext();) {
			LibMethod m= iterator.next();
			if(!(m.getName().equals("HAL_GPIO_WritePin") || m.getName().equals("LL_GPIO_SetOutputPin") || m.getName().equals("LL_GPIO_ResetOutputPin")))
				methods.add(new LibMethod(m.getType(),m.getName(),m.getComment(), m.isOptimizale(), m.getStatus(), 
						(ArrayList)m.getArguments(),m.getHardCode(), 
						m.getReturnStatements(), m.getCallBackMethod(), m.getReturnHAL(), m.isIpInitMethod()));
		}
    }

    
  //----- Getters & Setters -----
    public String getTargetName() {
        return targetName;
    }
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
    public String getTargetCategory() {
        return targetCategory;
    }
    public void setTargetCategory(String targetCategory) {
        this.targetCategory = targetCategory;
    }
    public String getComments() {
        return comments;
    }
    public void setComments(String comments) {
        this.comments = comments;
    }
    public List<Variable> getVariables() {
        return variables;
    }
    public void setVariables(List<Variable> variables) {
        this.variables = variables;
    }
    /**
     * Returns the field itself, so changes made by the caller change this model's methods.
     */
    public List<LibMethod> getMethods() {
        return methods;
    }
    public void setMethods(List<LibMethod> methods) {
        this.methods = methods;
    }
    public String getIpName() {
        return ipName;
    }
    public void setIpName(String ipName) {
        this.ipName = ipName;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String _direction) {
        this.direction = _direction;
    }
    /**
     * @return the clockEnableMacro
     */
    public List<String> getClockEnableMacro() {
        return clockEnableMacro;
    }
    /**
     * @param macros the clockEnableMacro to set
     */
    public void setClockEnableMacro(List<String> macros) {
        clockEnableMacro = macros;
    }
    
}
