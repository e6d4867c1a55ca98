<#-- Device tree of one DTS (mxDtDM.dts_name: kernel, u-boot or tf-a) from the elements bound per context. -->
<#assign dm = mxDtDM>
<#assign mcu = configs[0]>
<#assign isDtsi = dm.dts_name == "u-boot">
<#-- value of a value item in its format -->
<#function valueText v>
  <#if v.valueFormat! == "hex"><#return "<" + FTLUtilDecNberToHexaString(v.value) + ">"></#if>
  <#if v.valueFormat! == "dec"><#return "<" + v.value + ">"></#if>
  <#if v.valueFormat! == "string"><#return "\"" + v.value + "\""></#if>
  <#return v.value>
</#function>
<#macro property p ind>
  <#local values = []>
  <#list p.elmtsList as v>
    <#if v.typeName == "ValueItem" && v.value??>
      <#local values = values + [valueText(v)]>
    <#elseif v.typeName == "ArrayItem">
      <#local items = []>
      <#list v.elmtsList as i><#if i.value??><#local items = items + [i.value]></#if></#list>
      <#local values = values + ["<" + items?join(" ") + ">"]>
    </#if>
  </#list>
  <#if p.elmtsList?size == 0>
${ind}${p.name};
  <#elseif values?size gt 0>
${ind}${p.name} = ${values?join(", ")};
  </#if>
</#macro>
<#macro node n ind>
  <#local copro = n.fwName == "cube">
  <#local nodeName = n.isNodeOverloading?then((copro?then("m4_", "")) + n.name, n.localNodeId)>
  <#if n.isNodeOverloading>
${ind}&${nodeName}{
  <#else>
${ind}<#if n.nodeLabel?has_content>${n.nodeLabel}: </#if>${nodeName}{
  </#if>
  <#local pinctrls = []>
  <#list n.elmtsList as e><#if e.typeName == "PinCtrl"><#local pinctrls = pinctrls + ["&" + e.pinCtrlNodeName]></#if></#list>
  <#if pinctrls?size gt 0 && !n.bindControlsList?seq_contains("noPinctrlInElmt")>
${ind}	pinctrl-names = "${copro?then("rproc_default", "default")}";
${ind}	pinctrl-0 = <${pinctrls?join(">, <")}>;
  </#if>
  <#if n.fwName == "u-boot">
${ind}	u-boot,dm-pre-reloc;
  </#if>
  <#if n.device?? && !n.bindControlsList?seq_contains("noStatusInElmt")>
${ind}	status = "${n.device.enable?then("okay", "disabled")}";
  </#if>
  <#list n.elmtsList as e>
    <#if e.typeName == "Property"><@property e ind + "\t"/>
    <#elseif e.typeName == "Node"><@node e ind + "\t"/>
    </#if>
  </#list>
  <#if n.areUserSectionsAllowed>

${ind}	/* USER CODE BEGIN ${nodeName} */
${ind}	/* USER CODE END ${nodeName} */
  </#if>
${ind}};
</#macro>
<#-- pin control nodes of the bound nodes, per bank -->
<#assign pinCtrlsOther = []>
<#assign pinCtrlsZ = []>
<#list dm.dts_bindedElmtsList as n>
  <#list n.elmtsList as e>
    <#if e.typeName == "PinCtrl">
      <#if "${e.bankName}" == "Z"><#assign pinCtrlsZ = pinCtrlsZ + [e]><#else><#assign pinCtrlsOther = pinCtrlsOther + [e]></#if>
    </#if>
  </#list>
</#list>
<#macro pinctrlBank label list>
&${label}{
  <#list list as p>
	${p.pinCtrlNodeName}: ${p.pinCtrlNodeName?remove_ending("_mx")?replace("_pins", "")}_mx-0 {
		pins {
    <#list mcu.pinCtrlPins[p.pinCtrlNodeName]![] as pin>
			<#if pin?is_first>pinmux = <#else>         </#if><STM32_PINMUX('${pin.port}', ${pin.number}, ${pin.af})>${pin?is_last?then(";", ",")} /* ${pin.signal} */
    </#list>
		};
	};
  </#list>

	/* USER CODE BEGIN ${label} */
	/* USER CODE END ${label} */
};

</#macro>
/* SPDX-License-Identifier: (GPL-2.0+ OR BSD-3-Clause) */
/* USER CODE BEGIN Header */
/*
 * Device tree of ${mcu.projectName} (${mcu.socRPN}): ${dm.dts_name}, firmwares ${dm.dts_fwsList?join(", ")}
 */
/* USER CODE END Header */
<#if !isDtsi>
/dts-v1/;
#include "${mcu.socDtRPN?lower_case}.dtsi"
#include "stm32mp15-pinctrl.dtsi"
</#if>
#include <dt-bindings/pinctrl/stm32-pinfunc.h>
<#if dm.dts_ddrConfigFileName??>
#include "${dm.dts_ddrConfigFileName}"
</#if>
<#list dm.dts_bindedElmtsList as e><#if e.typeName == "Include">
#include "${e.path}${e.name}"
</#if></#list>

/* USER CODE BEGIN includes */
/* USER CODE END includes */

/ {
<#if !isDtsi>
	model = "${mcu.projectName} board based on ${mcu.socRPN}";
	compatible = "st,${mcu.socRPN?lower_case}-${mcu.projectName?lower_case}-mx", "st,${mcu.socDtRPN?lower_case}";
</#if>
<#list dm.dts_bindedElmtsList as n><#if n.typeName == "Node" && !n.isNodeOverloading>
<@node n "\t"/>
</#if></#list>

	/* USER CODE BEGIN root */
	/* USER CODE END root */
};

<#if pinCtrlsOther?size gt 0><@pinctrlBank "pinctrl" pinCtrlsOther/></#if>
<#if pinCtrlsZ?size gt 0><@pinctrlBank "pinctrl_z" pinCtrlsZ/></#if>
<#list dm.dts_bindedElmtsPerCtxtMap?keys as ctxt>
/* ${ctxt} */
<#list dm.dts_bindedElmtsPerCtxtMap[ctxt] as n><#if n.typeName == "Node" && n.isNodeOverloading>
<@node n ""/>

</#if></#list>
</#list>
/* USER CODE BEGIN addons */
/* USER CODE END addons */
