/*
 * A template element whose bind method turns a tree of binding templates into a tree of
 * DTBindedDtsElmtDM for one device. bind checks the root, records the device in the shared bind
 * info, and calls bindElmt on each child. bindElmt recurses depth-first and either creates a new
 * output element or edits the current output parent. NODE elements then collect leftover
 * pin-control nodes and apply the first matching node definition. The bind info carries the
 * device, the hardware name, the node definitions and a pool of pin-control nodes that shrinks as
 * nodes are placed.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Device;
import com.st.microxplorer.util.IXParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Device Tree Binding Elements DM implementation
 *
 */
public class DTBindingElmt extends DTDtsElmtDM {

	private static final Logger log = Logger.getLogger(DTBindingElmt.class.getName());
	
	private String bindingPath = null;
	
	/**
	 * Used to evaluate this element's condition and the node-definition match expressions against
	 * the device.
	 */
	private IXParser parser = null;
	
	/**
	 * Null or empty means the element is always bound.
	 */
	private String condition = null;
	
	public DTBindingElmt() {
		super();
	}
	
	public DTBindingElmt(DTElmtTypeEnumDM pType, IXParser pParser, DTBindingElmt pParent) {
		super(pType, pParent);
		this.parser = pParser;
	}
	
	public void setBindingPath(String pBindingPath) {
		bindingPath = pBindingPath;
	}
	
	public String getBindingPath() {
		return bindingPath;
	}
	
	public void setParser(IXParser pParser) {
		this.parser = pParser;
	}
	
	public void setCondition(String pCondition) {
		this.condition = pCondition;
	}
	
	/**
	 * The device is stored in the bind info before anything else so that every condition check
	 * below sees it. On bad parameters the method returns an empty list rather than null.
	 */
	public List<DTBindedDtsElmtDM> bind(Device pDevice, DTBindInfoDM pBindInfo) {

		pBindInfo.setDevice(pDevice);
		List<DTBindedDtsElmtDM> outElmtsList = new ArrayList<DTBindedDtsElmtDM>();

		if ((type == DTElmtTypeEnumDM.BINDING) && 
			(pBindInfo.getfwName() != null) &&
			(pBindInfo.getfwName().isEmpty() == false)) {
			// top-level elements have no output parent
			for (DTElmtDM subInElmt : this.elmtsList) {
				
				// Every child must be a DTBindingElmt, or the cast fails. A null parent marks
				// these as top-level output elements.
				DTBindedDtsElmtDM outElmt = ((DTBindingElmt)subInElmt).bindElmt(pBindInfo, null, 0);
				if (outElmt != null) {
					outElmtsList.add(outElmt);
				}
			}	
		} else {
			log.error("bind process aborted: wrong parameters");
		}
		
		return outElmtsList;
	}

	/**
	 * Returns the element this call created, or null when the condition is false or the type only
	 * edits the parent (NODEDEF, PINCTRL, PROP_POSSIBLEVALUE). For BIND it returns the parent it
	 * was given. The level is only passed on to the children, one deeper.
	 */
	public DTBindedDtsElmtDM bindElmt(DTBindInfoDM pBindInfo, DTBindedDtsElmtDM pOutElmtParent, int level) {
		
		DTBindedDtsElmtDM newOutElmt = null;
		
		String bindedHwName = pBindInfo.getBindedHwName();
		Device device = pBindInfo.getDevice();
		
		boolean condition = true;
		
		if ((this.condition != null) && (!this.condition.isEmpty())) {
			condition = this.parser.checkCondition(this.condition, device);
		}
		
		// A false condition drops this element and its whole subtree, because the children are
		// never visited.
		if (condition == false) {
			// don't process the current node in case the condition is false
			return newOutElmt;
		}

		switch (type) {
		
			case NODE:
				newOutElmt = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.NODE, pBindInfo, pOutElmtParent);
				
				// An unnamed template NODE binds by default: it becomes an overloading node named
				// after the hardware, with label and unit address cleared, so getLocalNodeId gives
				// "".
				if (getName() == null) {
					// let's apply default binding
					newOutElmt.setIsNodeOverloading(true);

					// clear nodeLabel
					newOutElmt.setNodeLabel("");
					// set name to hardware device name
					newOutElmt.setName(bindedHwName);
					// clear nodeUnitAddress
					newOutElmt.setNodeUnitAddress("");
				} else {
					// A named template NODE copies its own identity to the output node.
					newOutElmt.setIsNodeOverloading(getIsNodeOverloading());
					newOutElmt.setPath(getPath());
					
					// apply generic bind process
					newOutElmt.setNodeLabel(getNodeLabel());
					newOutElmt.setName(getName());
					newOutElmt.setNodeUnitAddress(getNodeUnitAddress());
				}
				
				newOutElmt.setAreUserSectionsAllowed(getAreUserSectionsAllowed());

				log.trace("NODE: NonWrappedRelativeNodeId=" + newOutElmt.getRelativeNodeId());
				
				// attach the node definitions of the binding configuration
				newOutElmt.dtNodeDefsList = pBindInfo.getBindingConfig().getNodeDefsList();

				break;

			// Rewrites the enclosing output node's identity and turns off overloading. It needs a
			// non-null parent, so it must not appear at the top level.
			case NODEDEF:
				pOutElmtParent.setIsNodeOverloading(false);
			
				pOutElmtParent.setPath(path);

				pOutElmtParent.setNodeLabel(nodeLabel);
				pOutElmtParent.setName(name);
				pOutElmtParent.setNodeUnitAddress(nodeUnitAddress);
				
				log.trace("NODEDEF: NonWrappedRelativeNodeId=\"" + pOutElmtParent.getRelativeNodeId() + "\"");
				
				break;

			case PINCTRL:
				// get corresponding pinCtrlInfos
				List<DTElmtDM> pinCtrlBindingInfosList = pBindInfo.getPinCtrls(this.getName());
				if ((pinCtrlBindingInfosList == null) || (pinCtrlBindingInfosList.isEmpty())) {
					// expected node was not found
					log.error("expected pinCtrlNode not found" +
							" - pinCtrl NodeNameMatcher=" + this.getName() +
							" - device=" + bindedHwName);
				} else {
					// add all pinCtrlNodes identified
					pOutElmtParent.addAll(pinCtrlBindingInfosList);
					// remove this pinCtrlNode to forbid the reuse of it somewhere else
					pBindInfo.removePinCtrls(pinCtrlBindingInfosList);
				}

				break;

			case PROPERTY:
				newOutElmt = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROPERTY, pBindInfo, pOutElmtParent);
				newOutElmt.setName(name);
				break;
				
			case PROP_VALUEITEM:
				newOutElmt = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROP_VALUEITEM, pBindInfo, pOutElmtParent);
				newOutElmt.setValueFormat(this.valueFormat);
				break;

			case PROP_ARRAYITEM:
				newOutElmt = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROP_ARRAYITEM, pBindInfo, pOutElmtParent);
				newOutElmt.setValueType(this.valueType);
				break;

			// The value is written onto the enclosing output element, which is usually a value
			// item.
			case PROP_POSSIBLEVALUE:
				pOutElmtParent.setValue(this.getValue());
				break;

			case INCLUDE:
				newOutElmt = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.INCLUDE, pBindInfo, pOutElmtParent);
				newOutElmt.setName(name);
				newOutElmt.setPath(path);
				break;
				
			case BIND:
				newOutElmt = pOutElmtParent;
				break;
				
			default:
				 log.error("Unkown dtElmt type : " + type);
				 return null;
		}

		// When this element created nothing, its children attach to the current parent, so
		// NODEDEF, PINCTRL, PROP_POSSIBLEVALUE and BIND children are flattened one level up.
		DTBindedDtsElmtDM newOutElmtParent = newOutElmt;		
		if (newOutElmt == null) {
			newOutElmtParent = pOutElmtParent;
		}
		
		for (DTElmtDM subInElmt : this.elmtsList) {
				
			DTBindedDtsElmtDM outElmt = ((DTBindingElmt)subInElmt).bindElmt(pBindInfo, newOutElmtParent, level+1);
			if (outElmt != null) {
				newOutElmtParent.add(outElmt);
			}
		}

		if (type == DTElmtTypeEnumDM.NODE) {

			// Only for a root output node of an mxIP device: ".+" matches every remaining
			// pin-control node, so all of them are gathered under this root.
			if ((device != null) &&
					(device.getDataModelType() == Device.DeviceDMTypeEnum.mxIP) &&
					(newOutElmt.getParent() == null)) {
				// correctly place this misplaced pinCtrlNode
				// get corresponding pinCtrlInfos
				List<DTElmtDM> pinCtrlBindingInfosList = pBindInfo.getPinCtrls(".+");
				if ((pinCtrlBindingInfosList != null) && (!pinCtrlBindingInfosList.isEmpty())) {
					// add all pinCtrlNode identified
					newOutElmt.addAll(pinCtrlBindingInfosList);
					pBindInfo.removePinCtrls(pinCtrlBindingInfosList);
				}
				
				// The pool is queried again after the removal, and anything still there is logged
				// as lost.
				pinCtrlBindingInfosList = pBindInfo.getPinCtrls(".+");
				if ((pinCtrlBindingInfosList != null) &&
					(pinCtrlBindingInfosList.isEmpty() == false)) {
					for (DTElmtDM pinCtrlInfosNode : pinCtrlBindingInfosList ) {
						log.error("misplaced pinCtrlNodes: pinCtrlNodes will be lost" +
								" - device=" + bindedHwName +
								" - pinCtrlNode=" + ((DTInfoElmtDM)pinCtrlInfosNode).getPinCtrlNodeName());
					}
				}
			}

			List<String> strsList = new ArrayList<String>();
			List<String> replacedStrsList = null;
	
			// The node definitions are tried in order. Each has three expressions (label, node
			// name, unit address) evaluated for the device, and these go to the wrapper with the
			// node's current relative id. The first non-empty result replaces the label, name and
			// unit address from its entries 0, 1 and 2, then the loop stops.
			for (DTNodeDef nodeDef : newOutElmt.getDtNodeDefsList() ) {

				strsList.clear();
				strsList.add(this.parser.evaluate(nodeDef.getMatchToLabel(), device));
				strsList.add(this.parser.evaluate(nodeDef.getMatchToNodeName(), device));
				strsList.add(this.parser.evaluate(nodeDef.getMatchToUnitAddress(), device));
				
				replacedStrsList =
						DTGenerator.wrapper(nodeDef.getMatcherNode(), newOutElmt.getRelativeNodeId(), strsList);
				
				if ((replacedStrsList == null) || replacedStrsList.isEmpty()) {
					log.trace("no wrapper match");
					continue;
				}

				log.trace("wrapper match - replacedStrsList=" + replacedStrsList.toString());
				log.trace("get0=" + replacedStrsList.get(0));
				log.trace("get1=" + replacedStrsList.get(1));
				log.trace("get2=" + replacedStrsList.get(2));
				
				newOutElmt.setNodeLabel(replacedStrsList.get(0));
				newOutElmt.setName(replacedStrsList.get(1));
				newOutElmt.setNodeUnitAddress(replacedStrsList.get(2));

				break;
			}
			
			log.trace("NODE: WrappedRelativeNodeId=\"" + newOutElmt.getRelativeNodeId() + "\"");
		}

		return newOutElmt;
	}
}
