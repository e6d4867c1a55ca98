/*
 * Describes one generated library call: its name, type, arguments, hard-coded body, return
 * statement and flags, plus optional sub-methods that record it as parent. Arguments passed to the
 * full constructor, setArguments, setArgument or addArgument are stored as new objects built by
 * Argument's copy constructor. setStatus folds the arguments' statuses into one value, and
 * isEqualTo and existIntoList compare methods by name and matching arguments.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LibMethod {

  private String type;
  private String name;
  private String comment;
  private List<Argument> arguments;
  private HardCode hardCode;
  private ReturnStatement returnStatements;
  private boolean optimizale;
  private String callBackMethod;
  private String status;
  private String returnHAL;
  private boolean ipInitMethod;
  private List<LibMethod> subLibMethod;

  // in the case of sub method
  private String parentMethod;
  private String condition;

  /**
   * Sets the defaults, then overwrites type, name, comment, HAL-return flag and hard code; the
   * hard code is kept by reference and arguments start empty.
   */
  public LibMethod(String _type, String _name, String _comment, String _checkHALReturn, HardCode _hardCode) {
    type = "HAL";
    name = "";
    arguments = new ArrayList<Argument>();
    optimizale = false;
    callBackMethod = "false";
    status = "OK";
    returnHAL = "true";
    ipInitMethod = true;
    parentMethod = "";
    condition = "";
    this.type = _type;
    this.name = _name;
    this.comment = _comment;
    this.returnHAL = _checkHALReturn;
    this.hardCode = _hardCode;
  }

  public LibMethod(String _type, String _name, String _comment, boolean _optimizale, String _valid,
      List<Argument> _arguments, HardCode _hardCode, ReturnStatement _returnStatement, String _callBackMethod,
      String _checkHALReturn, boolean _ipInitMethod) {
    type = "HAL";
    name = "";
    arguments = new ArrayList<Argument>();
    optimizale = false;
    callBackMethod = "false";
    status = "OK";
    returnHAL = "true";
    ipInitMethod = true;
    parentMethod = "";
    condition = "";
    // Parameters overwrite the defaults set just above; arguments stay an empty list when
    // _arguments is null.
    this.name = _name;
    this.comment = _comment;
    this.optimizale = _optimizale;
    this.status = _valid;
    this.callBackMethod = _callBackMethod;
    this.returnHAL = _checkHALReturn;
    this.ipInitMethod = _ipInitMethod;
    this.type = _type;
    // duplicate argument (because of using deepcopy =>conflict ==> do not
    // create hte method with deepcopy)
    if (_arguments != null) {
      Iterator<Argument> it = _arguments.iterator();
      while (it.hasNext()) {
        Argument arg = it.next();
        if (this.arguments == null) {
          this.arguments = new ArrayList<Argument>();
        }
        Argument newarg = new Argument(arg);
        this.arguments.add(newarg);
      }
    }
    // duplicate hardcode
    if (_hardCode != null) {
      // hardCode is still null at this point, so a new copy is built.
      if (this.hardCode == null) {
        this.hardCode = new HardCode(_hardCode);
      } else {
        this.hardCode.setText(_hardCode.getText());
      }
    }
    // create return statement
    if (_returnStatement != null) {
      if (returnStatements == null) {
        returnStatements = new ReturnStatement(_returnStatement);
      }
    }
  }

  /**
   * Copies through the full constructor, which duplicates arguments, hard code and return
   * statement; sub-methods, parent name and condition keep their defaults.
   */
  public LibMethod newLibMethod() {
    return new LibMethod(getType(), getName(), getComment(), this.isOptimizale(), getStatus(), this.getArguments(),
        this.getHardCode(), this.getReturnStatements(), this.getCallBackMethod(), this.getReturnHAL(),
        this.isIpInitMethod());
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public boolean isOptimizale() {
    return optimizale;
  }

  public void setOptimizale(boolean optimizale) {
    this.optimizale = optimizale;
  }

  public void setCallBackMethod(String _callBackMethod) {
    this.callBackMethod = _callBackMethod;
  }

  public String getCallBackMethod() {
    return callBackMethod;
  }

  public String getReturnHAL() {
    return returnHAL;
  }

  public void setReturnHAL(String returnHAL) {
    this.returnHAL = returnHAL;
  }

  public boolean isIpInitMethod() {
    return ipInitMethod;
  }

  public void setIpInitMethod(boolean ipInitMethod) {
    this.ipInitMethod = ipInitMethod;
  }

  public List<Argument> getArguments() {
    return this.arguments;
  }

  public void setArguments(List<Argument> _arguments) {
    // _arguments must not be null, since its iterator is taken first; the old list is dropped and
    // each element copied in order.
    Iterator<Argument> argumentIt = _arguments.iterator();
    this.arguments = new ArrayList<Argument>();
    while (argumentIt.hasNext()) {
      Argument tmpArgument = argumentIt.next();
      if (this.arguments == null) {
        this.arguments = new ArrayList<Argument>();
      }
      this.arguments.add(new Argument(tmpArgument));
    }
  }

  public void setArgument(Argument newArgument) {
    // Replaces, by position, every argument with a matching name by a copy of newArgument; nothing
    // is added when no name matches.
    if (this.arguments != null) {
      Iterator<Argument> argIt = arguments.iterator();
      int i = 0;
      while (argIt.hasNext()) {
        Argument argument = argIt.next();
        if (argument.getName().equals(newArgument.getName())) {
          arguments.set(i, new Argument(newArgument));
        }
        i++;
      }
    }
  }

  public String getStatus() {
    return status;
  }

  /**
   * The parameter goes to each argument's argStatus and is not stored. clockIgnore or WARNING
   * gives WARNING even if another argument is KO; then KO; anything else, including an empty list,
   * gives OK. With null arguments the status stays OK.
   */
  public void setStatus(String ipName) {
    this.status = "OK";
    List<String> statusList = new ArrayList<String>();
    if (this.arguments != null) {

      Iterator<Argument> it = this.arguments.iterator();
      while (it.hasNext()) {
        Argument argument = it.next();
        statusList.add(argument.argStatus(ipName));
      }
      if (statusList.contains("clockIgnore")) {
        this.status = "WARNING";
      } else if (statusList.contains("WARNING")) {
        this.status = "WARNING";
      } else if (statusList.contains("KO")) {
        this.status = "KO";
      } else if (statusList.contains("OK")) {
        this.status = "OK";
      } else if ((statusList.contains("NULL"))) {
        this.status = "OK";
      } else {
        this.status = "OK";
      }
    }
  }

  public void addArgument(Argument newArgument) {
    if (this.arguments == null) {
      this.arguments = new ArrayList<Argument>();
    }
    this.arguments.add(new Argument(newArgument));
  }

  /**
   * Scans the whole list without stopping early; false when arguments is null.
   */
  public boolean argumentExists(String argName) {
    boolean result = false;
    if (arguments != null) {
      Iterator<Argument> argIt = arguments.iterator();
      while (argIt.hasNext()) {
        if (argIt.next().getName().equals(argName)) {
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * Returns the last argument with that name; arguments must not be null here.
   */
  public Argument getSelectedArgument(String argName) {
    Argument result = null;
    Iterator<Argument> argIt = arguments.iterator();
    while (argIt.hasNext()) {
      Argument argument = argIt.next();
      if (argument.getName().equals(argName)) {
        result = argument;
      }
    }
    return result;
  }

  /**
   * function check if the methode given in parameter is
   * equal to this methode
   * 
   * @param method
   * @return boolean value if the methode are equal or not
   */
  public boolean isEqualTo(LibMethod method) {
    // The check is one-sided: names must be non-null and equal, and each argument of the given
    // method must exist here and match, while extra arguments on this method are ignored. A given
    // method with no arguments matches on name alone.
    boolean result = true;
    if ((method.getName() == null) || (name == null) || !(name.equals(method.getName()))) {
      result = false;
    } else if ((method.getArguments() != null) && (!method.getArguments().isEmpty())) {
      Iterator<Argument> argIt = method.getArguments().iterator();

      while (argIt.hasNext()) {
        Argument tmpArg = argIt.next();
        String argName = tmpArg.getName();
        if (!argumentExists(argName)) {
          result = false;
          break;
        } else if (!tmpArg.isEqualTo(getSelectedArgument(argName))) {
          result = false;
          break;
        }
      }
    }
    return result;

  }

  public boolean existIntoList(List<LibMethod> listMethods) {
    if (listMethods != null) {
      for (LibMethod method : listMethods) {
        // Called on the list element with this as parameter, so each of this method's arguments
        // must be found in that element.
        if (method.isEqualTo(this)) {
          return true;
        }
      }
    }
    return false;
  }

  public HardCode getHardCode() {
    return hardCode;
  }

  public void setHardCode(HardCode hardCodes) {
    this.hardCode = hardCodes;
  }

  public ReturnStatement getReturnStatements() {
    return returnStatements;
  }

  public void setReturnStatements(ReturnStatement returnStatements) {
    this.returnStatements = returnStatements;
  }

  public List<LibMethod> getSubLibMethod() {
    return subLibMethod;
  }

  public void setSubLibMethod(List<LibMethod> subLibMethod) {
    this.subLibMethod = subLibMethod;
  }

  public void addSubLibMethod(LibMethod subLibMethod) {
    if (this.subLibMethod == null) {
      this.subLibMethod = new ArrayList<LibMethod>();
    }
    // Copies the current name as parent; renaming this method later does not update sub-methods
    // already added.
    subLibMethod.setParentMethod(this.name);
    this.subLibMethod.add(subLibMethod);
  }

  public String getParentMethod() {
    return parentMethod;
  }

  public void setParentMethod(String parentMethod) {
    this.parentMethod = parentMethod;
  }

  /**
   * First sub-method with the given name, or null when methodName is null, nothing matches or
   * there are no sub-methods.
   */
  public LibMethod getSubMethod(String methodName) {
    if (this.subLibMethod != null) {
      for (LibMethod m : this.subLibMethod) {
        if (methodName != null && methodName.equals(m.getName())) return m;
      }
    } else {
      return null;
    }
    return null;
  }

  public String getLibMethodCallStatement(Argument argument) {

    return this.name;
  }

}
