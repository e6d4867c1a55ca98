/*
 * Holds a handle name and its C type, plus flags for NVIC use and extern declaration that start as
 * false and true. Two handlers are equal when name and type match; the flags play no part, so a
 * hash set keeps one entry per handle.
 */
package com.st.microxplorer.codegenerator;

public class IpHandler {

  private String handler;
  private String handlerType;

  // NVIC
  private boolean useNvic = false;
  private boolean declareExtenalVariable = true;

  public IpHandler(String _handler, String _handlerType) {
    this.handler = _handler;
    this.handlerType = _handlerType;
  }

  public IpHandler() {
    this.handler = "";
    this.handlerType = "";
  }

  public boolean isUseNvic() {
    return useNvic;
  }

  public void setUseNvic(boolean useNvic) {
    this.useNvic = useNvic;
  }

  public boolean isDeclareExtenalVariable() {
    return declareExtenalVariable;
  }

  public void setDeclareExtenalVariable(boolean declareExtenalVariable) {
    this.declareExtenalVariable = declareExtenalVariable;
  }

  public String getHandler() {
    return handler;
  }

  public void setHandler(String handler) {
    this.handler = handler;
  }

  public String getHandlerType() {
    return handlerType;
  }

  public void setHandlerType(String handlerType) {
    this.handlerType = handlerType;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof IpHandler)) {
      return false;
    }
    IpHandler iph = (IpHandler) o;
    // Both fields are compared with String.equals, and hashCode hashes the same two fields, so
    // equal handlers hash alike.
    return handler.equals(iph.handler) && handlerType.equals(iph.handlerType);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(handler, handlerType);
  }

}
