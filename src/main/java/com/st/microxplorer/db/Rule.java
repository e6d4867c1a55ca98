package com.st.microxplorer.db;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Each rule stores its attributes in a list indexed by RuleAttribute.idx and rewrites a Properties
 * set in place according to its RuleType.
 */
public class Rule {
	static final Logger    log  = Logger.getLogger(Rule.class.getName());

	//String used for the rule type
	private final String TYPE_DEFAULT_RULE = "RENAME";
	private final String TYPE_ADD_IP_MODE ="AddIPMode";
	private final String TYPE_CHANGE_DEFAULT_VALUE ="ChangeDefaultValue";
	private final String IP_PARMETERS ="IPParameters";
	private final String PARAMMETERS_SEPARATOR =",";

	
	private String ruleName;

	public void setRuleName(String name) {
		this.ruleName =name;
	}
	public String getRuleName() {
		return ruleName;
	}

	/**
	 * Holds exactly one slot per RuleAttribute, and a null slot means the attribute is not
	 * defined.
	 */
	List<String>  ListOfConditionandPatterns = new ArrayList<String> ();

	public enum RuleAttribute {
		RULE_DBVERSION          (0, "MXDBVersion"),
		RULE_MATCHER_ON_KEY     (1, "MatcherOnKey"),
		RULE_MATCHER_PATTERN    (2, "MatcherPattern"),
		RULE_MATCH_TO_PATTERN   (3, "MatchToPattern"),
		RULE_SEPARATOR_ON_VALUE (4, "SeparatorOnValue"),
		RULE_PARSER_CONDITION   (5, "ParserCondition"),
		RULE_TYPE               (6, "RuleType"),
		RULE_MATCHER_CONDITION  (7, "MatcherCondition");

		private int    idx;
		private String key;

		RuleAttribute(final int new_idx, final String new_key) {
			idx = new_idx;
			key = new_key;
		}
	}

	public Rule() {
		// By default all rule attributes are not defined
		for (int i = 0; i < RuleAttribute.values().length; i++) {
			// The list is pre-filled with nulls so that set(idx) works, since ArrayList.set throws
			// on an index that was never added.
			ListOfConditionandPatterns.add(null);
		}
	}

	/**
	 * RuleType and ParserCondition stay null here, so a rule built this way is treated as a RENAME
	 * rule.
	 */
	public Rule(String MXDBVersion, String MatcherOnKey, String MatcherPattern, String MatchToPattern, String SeparatorOnValue,String MatchCondition) {
		this();
		setAttribute(RuleAttribute.RULE_DBVERSION,           MXDBVersion);
		setAttribute(RuleAttribute.RULE_MATCHER_ON_KEY,      MatcherOnKey);
		setAttribute(RuleAttribute.RULE_MATCHER_PATTERN,     MatcherPattern);
		setAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN,    MatchToPattern);
		setAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE,  SeparatorOnValue);
		setAttribute(RuleAttribute.RULE_MATCHER_CONDITION,   MatchCondition);
	}

	/**
	 * Matches the external attribute name, such as "MatcherOnKey", and returns false for an
	 * unknown name without storing anything.
	 */
	boolean setAttribute(String key, String keyvalue) {
		for (RuleAttribute  value : RuleAttribute.values()) {
			if (value.key.equals(key)) {
				setAttribute(value, keyvalue);
				return true;
			}
		}
		return false;
	}

	public void setAttribute(RuleAttribute attribute, String value) {
		ListOfConditionandPatterns.set(attribute.idx, value);
	}

	public String getAttribute( RuleAttribute attribute) {
		return ListOfConditionandPatterns.get(attribute.idx);
	}

	public boolean isAttributeDefined(RuleAttribute  attribute) {
		return (ListOfConditionandPatterns.get(attribute.idx) != null);
	}

	/**
	 * 
	 * @param iocVersion verison of the IOC
	 * @param MxUsedDBVersion version of the DB used
	 * @return true if the rule is applicable otherwise false
	 */
	public Boolean ruleIsApplicable (String iocVersion, String MxUsedDBVersion) {
		// MXDBVersion must be set, because a null attribute fails on toString; an empty string
		// makes the rule apply to every version.
		String ruleVersion=getAttribute(RuleAttribute.RULE_DBVERSION).toString();

		if (ruleVersion.isEmpty()) {
			return true;
		} else {
			return ruleVersionInTheRangeIocMxDB(iocVersion,ruleVersion,MxUsedDBVersion);
		}
	}
	
	public String getParserCondition () {
		return getAttribute(RuleAttribute.RULE_PARSER_CONDITION);
	}

	/**
	 * return true if the rule version is between the ioc version and the version of mxdb used
	 */

	private Boolean ruleVersionInTheRangeIocMxDB(String iocVersion,String ruleVersion,String MxUsedDBVersion) {
		Boolean bIoc=false, bDB=false, resultingb=false;
		String[] iocVersionSplit = iocVersion.split("[.]");
		String[] ruleVersionSplit= ruleVersion.split("[.]");
		String[] MxUsedDBVersionSplit= MxUsedDBVersion.split("[.]");

		if ((Integer.parseInt(ruleVersionSplit[1]) > (Integer.parseInt(iocVersionSplit[1]))))
		{
			bIoc=true;
		}
		else if ((Integer.parseInt(ruleVersionSplit[1])) == (Integer.parseInt(iocVersionSplit[1])))
		{
			if ((Integer.parseInt(ruleVersionSplit[2]) > (Integer.parseInt(iocVersionSplit[2]))))
			{
				bIoc=true;
			}

			else if ((Integer.parseInt(ruleVersionSplit[2])) == (Integer.parseInt(iocVersionSplit[2])))
			{
				if (Integer.parseInt(ruleVersionSplit[3])> (Integer.parseInt(iocVersionSplit[3])))
					bIoc=true;
			}
		}

		if (bIoc) { // condition on the iocversion and ruleversion
			if ((Integer.parseInt(ruleVersionSplit[1]) < (Integer.parseInt(MxUsedDBVersionSplit[1]))))
			{
				bDB=true;
			}
			else if ((Integer.parseInt(ruleVersionSplit[1])) == (Integer.parseInt(MxUsedDBVersionSplit[1])))
			{
				if ((Integer.parseInt(ruleVersionSplit[2]) < (Integer.parseInt(MxUsedDBVersionSplit[2]))))
				{
					bDB=true;
				}
				else if ((Integer.parseInt(ruleVersionSplit[2])) == (Integer.parseInt(MxUsedDBVersionSplit[2]))) 
				{
					if (Integer.parseInt(ruleVersionSplit[3])<= (Integer.parseInt(MxUsedDBVersionSplit[3])))
						bDB=true;
				}
			}

		}
		resultingb=bIoc && bDB;

		if (resultingb) {
			log.info("rule " + ruleName + " is applicable");
		}

		return resultingb;
	}

	/**
	 * Apply a type of rule as define in the rule
	 * @param properties list of properties to apply the rules
	 */
	public void applyCompatibilityRules(Properties properties)
	{
		Enumeration     iocEnumeration;
		String          key,value;
		String          conditionOnKey,regexpToReplace,regexpReplacedWith,separatorOnValue,macherCondition;

		// A rule with no RuleType falls back to "RENAME".
		switch (getType())
		{
		case TYPE_DEFAULT_RULE : //rule to rename data if the conditions are verified

		//get the required info
			iocEnumeration = properties.propertyNames();
			conditionOnKey=getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
			regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
			regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
			separatorOnValue = getAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE);
			macherCondition=getAttribute(RuleAttribute.RULE_MATCHER_CONDITION);
			// apply the rule on each element of the list
			while(iocEnumeration.hasMoreElements()) {
				key = (String) iocEnumeration.nextElement();
				value=properties.getProperty(key);
				// apply only if the key match the condition
				if (testConditionOnKey(conditionOnKey,key)) {
					// The MatcherCondition option is looked up under the part of the key before
					// the first dot, so "PA5.Mode" is checked as "PA5.<option>".
					String[] keys = key.split("\\.");
					//condition: the condition is checked in function of the first part of the key.
					boolean isValidCondition = checkPropertieRegularCondition(macherCondition,properties,keys[0]);
					// test the conditions
					if (isValidCondition)
					{
						if (log.isDebugEnabled()) {
							log.debug("rule " +" : " + ruleName+" can be applied on key : "+key+", for key and value : "+value );
						}

						// The value is rewritten under the old key first, and the key rename then
						// carries the updated value; swapping these two calls would recreate the
						// old key after it was removed.
						replacePatternOnValue( properties,  regexpToReplace,  regexpReplacedWith,  key, value,  separatorOnValue);
						replacePatternOnKey(properties,regexpToReplace, regexpReplacedWith, key);
					}
				}
			}
			break;
		// Both the key and its value must fully match, and MatchToPattern is parsed as
		// "Pin:<name>;AddedKeys:k1=v1,k2=v2".
		case TYPE_ADD_IP_MODE:
			//get the required info
			iocEnumeration = properties.propertyNames();
			conditionOnKey=getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
			regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
			regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
			// apply the rule on each element of the list
			while(iocEnumeration.hasMoreElements()) {
				key = (String) iocEnumeration.nextElement();
				value=properties.getProperty(key);
				// apply only if the key match the condition
				if (testConditionOnKey(conditionOnKey,key) && testConditionOnKey(regexpToReplace,value) )
				{
					/*
					 * check if the added keys has to be added and get  the needed values to add the information
					 * return null if no key is added
					 */
					String[][] keysValues = getAddedKeysValues(properties,regexpReplacedWith);
					if (keysValues != null) {
						for (String[] keysValue: keysValues){
							//general case  when extra keys/value are added
							if ((properties.getProperty(keysValue[0]) == null) || (!properties.getProperty(keysValue[0]).equals(keysValue[1])) ) {
								properties.setProperty(keysValue[0],keysValue[1]);
							}
						}
					}
				}
			}
			break;
		// Matching keys are grouped by instance, meaning the text before the first separator; each
		// instance that lacks "<instance><sep><MatcherPattern>" gets it with MatchToPattern as its
		// value. For example, instance "ADC1", separator "." and pattern "X" add "ADC1.X", and
		// ",X" is appended to "ADC1.IPParameters" (which becomes "X" when it was absent).
		case TYPE_CHANGE_DEFAULT_VALUE:
			/*
			 * parse file to extract: 
			 *     the instance name
			 *     the value by default of parameters
			 * if parameters doesn't exit, add them
			 */
			Map<String, List<String>> InstancePropertyGroup = new HashMap<String, List<String>>();

			//get the required info
			iocEnumeration = properties.propertyNames();
			conditionOnKey=getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
			macherCondition=getAttribute(RuleAttribute.RULE_MATCHER_CONDITION);
			regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
			regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
			separatorOnValue = getAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE);
			while(iocEnumeration.hasMoreElements()) {
				key = (String) iocEnumeration.nextElement();
				// apply only if the key match the condition
				if (testConditionOnKey(conditionOnKey,key) ) 
				{
					// Every key that matches MatcherOnKey must contain the separator, otherwise
					// indexOf returns -1 and substring throws.
					String instance = key.substring(0, key.indexOf(separatorOnValue));

					if (InstancePropertyGroup.containsKey(instance)){
						InstancePropertyGroup.get(instance).add(key);
					} else {
						List<String> list = new ArrayList<String>();
						list.add(key);

						InstancePropertyGroup.put(instance, list);
					}
				}
			}

			//add the new default values if not existing
			for (Map.Entry<String, List<String>> entry : InstancePropertyGroup.entrySet())
			{
				String serchedProperty = entry.getKey()+separatorOnValue+regexpToReplace;
				boolean isPropertiesFound = false;
				for (String propertyKey: entry.getValue() ) {
					if (propertyKey.equals(serchedProperty)) {
						isPropertiesFound=true;
						break;
					}
				}
				if (!isPropertiesFound) {
					String keyId = entry.getKey();
					
					//check if the parameter has to be added in regard of the condition
					if (keyId.startsWith("ADC")) {
						if (checkPropertieCondition(macherCondition,properties,keyId)) {
							properties.put(serchedProperty, regexpReplacedWith);
							String ipParametersKey = entry.getKey()+separatorOnValue+IP_PARMETERS;
							properties.put(ipParametersKey, (properties.getProperty(ipParametersKey) == null ? "" : properties.getProperty(ipParametersKey)+PARAMMETERS_SEPARATOR)+regexpToReplace);
						}
					} else {
						//general case  when a key/value is added
						properties.put(serchedProperty, regexpReplacedWith);
						String ipParametersKey = entry.getKey()+separatorOnValue+IP_PARMETERS;
						properties.put(ipParametersKey, (properties.getProperty(ipParametersKey) == null ? "" : properties.getProperty(ipParametersKey)+PARAMMETERS_SEPARATOR)+regexpToReplace);
					}
				}
			}
			break;
		default:
			log.error("Compatibility error: Rule " + ruleName  +" unknown type of rule (" + getType()+")");
			break;
		}
	}

	/**
	 * Scans Mcu.Pin0 to Mcu.Pin(PinsNb-1), and a missing Mcu.PinsNb counts as zero pins.
	 */
	private boolean isNewPin(Properties properties,String PinName) {

		String itemsNb = properties.getProperty("Mcu.PinsNb","0");
		int cptItem = Integer.parseInt(itemsNb);
		//look if the pin exist
		for (int i=0;i<cptItem;i++) {
			String pinProp = properties.getProperty("Mcu.Pin"+i, "dummy");
			if (pinProp.equals(PinName))
				return false;
		}
		// at this point the pin doesn't exist
		return true;
	}


	/**
	 * Returns rows of {key, value} to set, or null on any syntax error or an empty pin name. For a
	 * new pin the first two rows register it; for example, PinsNb "3" and pin "PB0" give
	 * Mcu.PinsNb=4 and Mcu.Pin3=PB0.
	 */
	private String[][] getAddedKeysValues(Properties properties, String parsedExpression) {


		String[][] keysValues = null ;
		String errorHeader = "Compatibility Rule " + ruleName+" error:";

		String[] values = parsedExpression.split(";");

		if (values.length == 2) {
			String[] pinDatas = values[0].split(":");
			String[] keyDatas = values[1].split(":");
			if ((pinDatas.length == 2) && (keyDatas.length >1) 
					&& (pinDatas[0].equals("Pin")) && (keyDatas[0].equals("AddedKeys"))) {
				String pinName = pinDatas[1];

				if ((!pinName.isEmpty())) {
					String itemsNb = properties.getProperty("Mcu.PinsNb","0");
					int cptItem = Integer.parseInt(itemsNb);

					if (isNewPin(properties,pinName) ) {
						//new pin 
						//allocat  the list of pair(key,value)
						keysValues = new String[keyDatas[1].split(",").length+2][2];
						//add the new pin to the list of pins 
						keysValues[0][0] = "Mcu.PinsNb";
						keysValues[0][1] = (cptItem+1)+"";

						keysValues[1][0] = "Mcu.Pin"+cptItem;
						keysValues[1][1] = pinName;
					}
					else
					{
						//pin already exists
						//allocat  the list of pair(key,value)
						keysValues = new String[keyDatas[1].split(",").length][2];
					}
					
					// This is 2 when the pin-registration rows come first and 0 otherwise.
					int initKeyCnt = keysValues.length - keyDatas[1].split(",").length;
					//prepare the keys value
					String[] addedKeys = keyDatas[1].split(",");
					for(int i=0; i<addedKeys.length;i++) {
						String[] addedKey = addedKeys[i].split("=");
						if (addedKey.length == 2) {
							keysValues[i+initKeyCnt][0] = addedKey[0];
							keysValues[i+initKeyCnt][1] = addedKey[1];
						}
						else {
							// A single malformed "k=v" entry discards the whole result, including
							// the pin rows.
							keysValues = null;
							log.error(errorHeader +" syntax error on an added keys value "+addedKeys[i]);
							break;
						}
					}
				}
			}
			else {
				keysValues = null;
				log.error(errorHeader +" Pin or(and) AddedKeys keywords not found");
			}
		}
		else {
			keysValues = null;
			log.error(errorHeader +" Pin or AddedKeys keywords not found") ;
		}

		return keysValues;
	}




	/**
	 * compare the pattern with the key (stringToTest) to make the test
	 * @param conditionPattern pattern of the String to make the test
	 * @param stringToTest the key to be tested by the pattern
	 * @return true if the pattern is compatible with the key otherwise false
	 */
	private boolean testConditionOnKey(String conditionPattern, String stringToTest) {
		Boolean b = false;


		// String.matches needs the whole string to match the regex, not just a substring.
		if (stringToTest.matches(conditionPattern)) {
				b = true;
				if (log.isDebugEnabled()) {
					log.debug("match on key for "+stringToTest);
				}
		}
		return b;
	}
	
	
	private String getType() {
		
		String type  = null;
		
		if (isAttributeDefined(RuleAttribute.RULE_TYPE))
		{
			type = getAttribute(RuleAttribute.RULE_TYPE); 
		}
		else
		{
			type = "RENAME";//default type
		}
		return type;
	}

	/**
	 * Replace a pattern on the values of a property
	 * @param properties bloc on which the pattern has to be applied
	 * @param regexpToReplace pattern to replace
	 * @param regexpReplacedWith expression to replace the pattern 
	 * @param currentkey key of the property to update
	 * @param valueToReplace values to test if they has to be modified or not
	 * @param separatorOnValue separator to use for multiple values on a key
	 */

	private void replacePatternOnValue(Properties properties, String regexpToReplace,String regexpReplacedWith, String currentkey,String valueToReplace, String separatorOnValue) {

		// The separator is a regex, so characters such as "." or "|" must be escaped in the rule.
		// split also drops trailing empty parts, so "a,b," is stored back as "a,b" when a part is
		// replaced.
		String[] values = valueToReplace.split(separatorOnValue);
		String[] valuesToStore = valueToReplace.split(separatorOnValue);
		Boolean valueReplaced = false;

		for (int i=0;i<values.length;i++) {

			// only the first occurence in each value is changed
			valuesToStore[i] = values[i].replaceFirst(regexpToReplace, regexpReplacedWith);

			// check if the replacement was finally done
			if (valuesToStore[i].equals(values[i])) {
				if (log.isDebugEnabled()) {
					log.debug("value "+values[i]+" doesn't match and is not replaced");
				}
			}
			else {
				valueReplaced = true;
				if (log.isDebugEnabled()) {
					log.debug("value "+values[i]+ " matches and is replaced by " + valuesToStore[i]);
				}
			}
		}


		// The property is rewritten only when at least one part changed.
		if (valueReplaced) {
			//all values are tested, update the properties
			String finalvalueToStore = valuesToStore[0];
			Matcher separatorMatcher = Pattern.compile(separatorOnValue).matcher(valueToReplace);
			for (int i=1;i<values.length;i++) {
				separatorMatcher.find();
				finalvalueToStore = finalvalueToStore+separatorMatcher.group()+valuesToStore[i];	
			}
			if (log.isDebugEnabled()) {
				log.debug("new value : "+finalvalueToStore);
			}
			properties.setProperty(currentkey, finalvalueToStore);

		}


	}

	/**
	 * Replace a pattern on key
	 * @param properties bloc on which the pattern has to be applied
	 * @param regexpToReplace pattern to replace
	 * @param regexpReplacedWith expression to replace the pattern 
	 * @param keyToReplace key to test if the key has to be or not modified
	 */
	private void replacePatternOnKey(Properties properties, String regexpToReplace,String regexpReplacedWith, String keyToReplace) {
		String  keyToStore=keyToReplace;
		String value = properties.getProperty(keyToReplace);

		// If the new key already exists, its value is overwritten by the value of the renamed key.
		keyToStore=keyToReplace.replaceFirst(regexpToReplace, regexpReplacedWith);

		// check if the pattern has been found as not replaced
		if (keyToStore.equals(keyToReplace))
		{
			if (log.isDebugEnabled()) {
			    log.debug("key "+keyToReplace+" doesn't match and is not replaced");
			}
		}
		else  //if the key is not "equals" keyToStore have been replaced
		{
			if (log.isDebugEnabled()) {
				log.debug("key "+keyToReplace+ " matches and is replaced by "+keyToStore+" with value : "+value);
			}

			//***remove and add the key to store and its value
			properties.remove(keyToReplace);
			properties.setProperty(keyToStore, value);

		}
	}
	/**
	 * check if the condition used for the rule is verified (representation: "option1!=value" or "option1=value")
	 * @param condition to make the test
	 * @param properties full properties to find the property to test
	 * @param id of the property to test
	 * @return true if the condition is checked otherwise false
	 */
	public boolean checkPropertieCondition(String condition, Properties properties,String id) {

		// A null condition always passes, and a condition on a property that does not exist always
		// fails, for both "!=" and "=". There must be a value after the operator, otherwise split
		// leaves no cond[1] to read.
		if (condition != null) {
			// "!=" has to be tested before "=", because "opt!=v" also contains "=".
			if (condition.contains("!="))
			{
				String[] cond = condition.split("!=");
				String conditionName = id+"."+cond[0];
				if (id.isEmpty()) {
					conditionName = cond[0];
				}
				String conditionValue = cond[1];
				String propertyValue = properties.getProperty(conditionName);
				/* check the pin option value != value to check*/
				if ((propertyValue != null) && (!propertyValue.equals(conditionValue))) {
					return true;
				}
			}
			else if (condition.contains("="))
			{
				String[] cond = condition.split("=");
				String conditionName = id+"."+cond[0];
				String conditionValue = cond[1];
				String propertyValue = properties.getProperty(conditionName);
				/* check the pin option value = value to check*/
				if ((propertyValue != null) && (propertyValue.equals(conditionValue))) {
					return true;
				} 
			}
			return false;
		}
		else {
			return true;
		}
	}



	/**
	 * Check if the condition used for the rule is verified (representation: "option1!=mode1" or "option1=mode1")
	 * @param condition to make the test
	 * @param properties full properties to find the property to test
	 * @param id of the property to test
	 * @return true if the condition is checked otherwise false
	 */
	public boolean checkPropertieRegularCondition(String condition, Properties properties,String id) {

		// Same rules as checkPropertieCondition, except that the value after the operator is a
		// regex that must match the whole property value.
		if (condition != null) {
			if (condition.contains("!="))
			{
				String[] cond = condition.split("!=");
				String conditionName = id+"."+cond[0];
				if (id.isEmpty()) {
					conditionName = cond[0];
				}
				String conditionValue = cond[1];
				String propertyValue = properties.getProperty(conditionName);
				/* check the pin option value != value to check*/
				if ((propertyValue != null) && (!propertyValue.matches(conditionValue)))
				{
					return true;
				}
			}
			else if (condition.contains("="))
			{
				String[] cond = condition.split("=");
				String conditionName = id+"."+cond[0];
				String conditionValue = cond[1];
				String propertyValue = properties.getProperty(conditionName);
				/* check the pin option value = value to check*/
				if ((propertyValue != null) && (propertyValue.matches(conditionValue)))
				{
					return true;
				} 
			}
			return false;
		}
		else {
			return true;
		}
	}
}
