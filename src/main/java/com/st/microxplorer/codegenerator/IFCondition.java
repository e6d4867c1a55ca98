package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.util.ArrayList;
import java.util.List;

public class IFCondition
{

	private String expression;
	private String diagnostic;
	private ArrayList<LibMethod> libMethods;
	private List <IFCondition> conditions;
	private Else elseBlock;

	public IFCondition(String expression)
	{
		this.expression = expression;
	}

	public IFCondition(String expression, String diagnostic)
	{
		this.expression = expression;
		this.diagnostic = diagnostic;
	}

	public IFCondition(String expression, String diagnostic, ArrayList<LibMethod> lib_methods, List <IFCondition> conditions, Else elseBlock)
	{
		this(expression, diagnostic);
		this.libMethods = lib_methods;
		this.conditions = conditions;
		this.elseBlock = elseBlock;
	}

	public boolean checkExpression(com.st.microxplorer.util.LogicalParser parser, IP ip, String inter, UserDMARequest dmaReq)
	{
	  // Keeps what follows the last letter or underscore: "USART2" gives "2", "I2C1" gives "1"; a
	  // name with no trailing digits, such as "RTC", gives "" and falls back to "1".
	  String ipIndex = ip.getInstanceName().replaceAll(".*[A-Za-z_]","");
	  if(ipIndex.isEmpty()) 
	    ipIndex = "1";
	  // $IpNumber and $Index both take the index, and $IpInstance takes the full instance name.
	  String resolvedExpression=this.expression.replace("$IpNumber",ipIndex);
	  resolvedExpression=resolvedExpression.replace("$Index",ipIndex);
	  resolvedExpression=resolvedExpression.replace("$IpInstance",ip.getInstanceName());
	  // Clear the cache so results from an earlier expression are not reused.
	  parser.clearCache();
	  // With a DMA request, the raw expression, without placeholder substitution, goes to the
	  // request instead of the parser.
	  if(dmaReq==null)
	    return parser.checkCondition(resolvedExpression, ip, inter);
	  else
	    return dmaReq.checkErrorCondition(this.expression);
	}

	/**
	 * Check if the current condition match (to write pins configuration)
	 * @param parser logical parser used to evaluate the conditions
	 * @param ip IP owning the pin
	 * @param inter identifier passed along with the condition
	 * @param pin pin whose GPIO parameters are checked
	 * @return true if one of the OR-ed condition groups matches
	 */
	public boolean checkGPIOExpression(com.st.microxplorer.util.LogicalParser parser, IP ip, String inter, Pin pin)
	{
		// Format: OR groups split on '|', AND terms split on '&', parentheses dropped, with no
		// other precedence. Example: "A=x&B=y|C" is true when both A and B match, or when C holds.
		String []conditionsList=expression.split("\\|");
		// register the GPIO mode semaphore for non analog pins, or for analog port pins
		if(!pin.GetCurrentSignalIOMode().startsWith("AnalogForADC")
				|| (!pin.getName().endsWith("_C") && pin.getName().startsWith("P")))
		{
			SemaphoreTrue sem=new SemaphoreTrue("IsGPIOMode");
			parser.addSemaphore(sem.getName(), sem);
		}
		boolean check = false;
		for (String orGroup: conditionsList) {
			String[] andConditionsList= orGroup.split("\\&");
			boolean groupHolds=true;
			for (String andTerm: andConditionsList) {
				String[] expressionNode=andTerm.trim().replaceAll("\\(", "").replaceAll("\\)", "").split("=");
				// A "name=value" term compares the pin name ($Pin) or a GPIO parameter with the
				// trimmed value. Terms with more than one '=' match neither branch and leave the
				// group's result unchanged.
				if(!andTerm.isEmpty() && expressionNode!=null && expressionNode.length==2){
					String val = null;
					if(expressionNode[0].equals("$Pin")) {
						val = pin.getName();
					}
					else {
						val = pin.getGPIOParameterValue(expressionNode[0]);						
					}
					// check the values to see if it must be removed to gpio conf or not
					if(val!=null && val.equals(expressionNode[1].trim())) {
						check = true;
						// A matching term removes the semaphore, so later single-token terms are
						// evaluated without it.
						parser.removeSemaphore("IsGPIOMode");		
						groupHolds=groupHolds && check;
						check = groupHolds;
					}
					else {
						check = false;
						groupHolds=false;
					}
				}
				else if(!andTerm.isEmpty() && expressionNode!=null && expressionNode.length==1) {
					// A term without '=' is evaluated by the parser, and the semaphore is then
					// removed whatever the result.
					check = parser.checkCondition(expressionNode[0]);
					parser.removeSemaphore("IsGPIOMode");		
					groupHolds=groupHolds && check;
					check = groupHolds;
				}
			}
			// The first OR group whose terms all hold gives true. An empty expression leaves groupHolds
			// true, so it returns true.
			if(groupHolds) {
				check = groupHolds;
				break;
			}
		}
		return check;
	}

	public String getExpression()
	{
		return expression;
	}

	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	public String getDiagnostic()
	{
		return diagnostic;
	}

	public void setDiagnostic(String diagnostic)
	{
		this.diagnostic = diagnostic;
	}

	public ArrayList <LibMethod> getLibMethods()
	{
		return libMethods;
	}
	
	public ArrayList <LibMethod> getCopyOfLibMethods()
  {
    ArrayList <LibMethod> result=null;
    // Null, not an empty list, when there are no methods.
    if(this.libMethods!=null && !this.libMethods.isEmpty())
    {
      result=new ArrayList <LibMethod>();
      // getArguments() must return an ArrayList or this cast throws ClassCastException.
      for(LibMethod method : this.libMethods)
        result.add(new LibMethod(method.getType(),method.getName(),method.getComment(),
                                    method.isOptimizale(),method.getStatus(),(ArrayList <Argument>)method.getArguments(),
                                    method.getHardCode(), method.getReturnStatements(),method.getCallBackMethod(),
                                    method.getReturnHAL(), method.isIpInitMethod()));
    }
      
    return result;
  }

	public void setLibMethods(ArrayList <LibMethod> libMethods)
	{
		// Null is ignored, so the current list cannot be cleared through this setter.
		if(libMethods!=null)
			this.libMethods = libMethods;
	}

	public List<IFCondition> getConditions() {
		return conditions;
	}

	public void setConditions(List<IFCondition> conditions) {
		this.conditions = conditions;
	}

	public Else getElse() {
		return elseBlock;
	}

	public void setElse(Else elseBlock) {
		this.elseBlock = elseBlock;
	}
}
