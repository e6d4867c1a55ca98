<#-- Helpers shared by the C templates: init function names and library calls. -->
<#-- Name of the init function of an instance (the rule of CodeGenerator.getDefaultFunctionList). -->
<#function initName inst>
  <#local i = inst.instanceName>
  <#if inst.halMode == "" || i?matches(inst.halMode + "\\d*") || i?matches("FS*MC") || i?matches(".*TIM.*") || i?matches(".*CEC")>
    <#return "MX_" + i + i?starts_with("USB")?then("_USB", "") + "_Init">
  </#if>
  <#return "MX_" + i + "_" + inst.halMode + "_Init">
</#function>
<#-- Variable name of a struct argument: a global one takes the instance number. -->
<#function structName a idx>
  <#return a.name + a.context?starts_with("global")?then(idx, "")>
</#function>
<#function argText a idx>
  <#if a.argument?size gt 0 || a.genericType == "struct">
    <#return a.addressOf?then("&", "") + structName(a, idx)>
  </#if>
  <#return a.value!"">
</#function>
<#function isSet v>
  <#return v != "" && v != "__NULL">
</#function>
<#-- Local struct variables of a list of calls, each declared once. -->
<#macro locals methods>
  <#local seen = []>
  <#list methods as m>
    <#list m.arguments as a>
      <#if (a.argument?size gt 0) && !a.context?starts_with("global") && !seen?seq_contains(a.name)>
  ${a.typeName} ${a.name} = {0};
        <#local seen = seen + [a.name]>
      </#if>
    </#list>
  </#list>
</#macro>
<#macro fields prefix args>
  <#list args as f>
    <#if f.argument?size gt 0>
<@fields prefix + "." + f.name, f.argument/>
    <#elseif isSet(f.value!"")>
  ${prefix}.${f.name} = ${f.value};
    </#if>
  </#list>
</#macro>
<#-- One library call: the struct fields it needs, then the call (checked when it returns a HAL status). -->
<#macro call m idx>
  <#if m.comment?has_content>
  /** ${m.comment} */
  </#if>
  <#list m.arguments as a>
    <#if a.argument?size gt 0>
<@fields structName(a, idx), a.argument/>
    </#if>
  </#list>
  <#if m.hardCode?? && m.hardCode.text??>
  ${m.hardCode.text}
  </#if>
  <#if m.returnHAL == "true">
  if (${m.name}(<#list m.arguments as a>${argText(a, idx)}<#sep>, </#list>) != HAL_OK)
  {
    Error_Handler();
  }
  <#else>
  ${m.name}(<#list m.arguments as a>${argText(a, idx)}<#sep>, </#list>);
  </#if>
</#macro>
<#macro clocks list>
  <#list list as c>
    <#if c?trim != "" && c?trim != "none">
  ${c?trim}<#if !c?trim?ends_with(")")>()</#if>;
    </#if>
  </#list>
</#macro>
<#-- The pins of a pinout model (PinoutConfigModel): its comment, struct variables and calls. -->
<#macro pins p>
  <#if p.comments?has_content>
  /** ${p.comments} */
  </#if>
  <#list p.methods as m>
<@call m ""/>
  </#list>
</#macro>
<#macro nvicInit vectors>
  <#list vectors as v>
    <#if v.usedDriver == "LL">
  NVIC_SetPriority(${v.vector}, NVIC_EncodePriority(NVIC_GetPriorityGrouping(), ${v.preemptionPriority}, ${v.subPriority}));
  NVIC_EnableIRQ(${v.vector});
    <#else>
  HAL_NVIC_SetPriority(${v.vector}, ${v.preemptionPriority}, ${v.subPriority});
  HAL_NVIC_EnableIRQ(${v.vector});
    </#if>
  </#list>
</#macro>
<#-- Handler function of an interrupt vector (NvicVector). -->
<#function handlerName v>
  <#assign system = {"NonMaskableInt_IRQn":"NMI_Handler", "HardFault_IRQn":"HardFault_Handler",
    "MemoryManagement_IRQn":"MemManage_Handler", "BusFault_IRQn":"BusFault_Handler",
    "UsageFault_IRQn":"UsageFault_Handler", "SVCall_IRQn":"SVC_Handler", "SVC_IRQn":"SVC_Handler",
    "DebugMonitor_IRQn":"DebugMon_Handler", "PendSV_IRQn":"PendSV_Handler", "SysTick_IRQn":"SysTick_Handler"}>
  <#return system[v.name]!(v.name?remove_ending("_IRQn") + "_IRQHandler")>
</#function>
