<#include "mx_macros.ftl">
<#-- MSP work of one instance: clocks, pins and interrupts of its init (or de-init) services. -->
<#macro mspInit inst>
  <#assign services = inst.initServices>
  /* ${inst.instanceName} clock enable */
<#if services["clock"]??>
<@clocks services["clock"]?split(";")/>
</#if>
<#list ["gpio", "gpioOut"] as key>
<#if services[key]??>
<@pins services[key]/>
</#if>
</#list>
<#if services["nvic"]?? && services["nvic"]?size gt 0>
  /* ${inst.instanceName} interrupt Init */
<@nvicInit services["nvic"]/>
</#if>
</#macro>
<#macro mspDeInit inst>
  <#assign services = inst.deInitServices>
  /* Peripheral clock disable */
<#-- the clocks enabled by the init, when the de-init names none -->
<#assign clock = services["clock"]!(inst.initServices["clock"]!"")>
<#if clock?is_string>
<#list clock?split(";") as c>
<#if c?trim != "">
  ${c?trim?replace("ENABLE", "DISABLE")}();
</#if>
</#list>
</#if>
<#if services["gpio"]??>
<#list services["gpio"].methods as m>
<@call m ""/>
</#list>
</#if>
<#if services["nvic"]??>
<#list services["nvic"] as v>
  HAL_NVIC_DisableIRQ(${v.vector});
</#list>
</#if>
</#macro>
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file    ${name?lower_case}.c
  * @brief   This file provides code for the configuration
  *          of the ${name} instances.
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */
#include "${name?lower_case}.h"

/* USER CODE BEGIN 0 */

/* USER CODE END 0 */

<#list IPdatas![] as ip>
<#list ip.variables![] as v>
${v.value} ${v.name};
</#list>

<#list ip.configModelList![] as inst>
/* ${inst.instanceName} init function */
void ${initName(inst)}(void)
{
  /* USER CODE BEGIN ${inst.instanceName}_Init 0 */

  /* USER CODE END ${inst.instanceName}_Init 0 */

<@locals inst.methods/>
<#if inst.usedDriver == "LL">
<#list inst.initServices?keys as key>
<#if key?starts_with("gpio")>
<@locals inst.initServices[key].methods/>
</#if>
</#list>
<@mspInit inst/>
</#if>
  /* USER CODE BEGIN ${inst.instanceName}_Init 1 */

  /* USER CODE END ${inst.instanceName}_Init 1 */
<#list inst.methods as m>
<@call m inst.instIndex/>
</#list>
  /* USER CODE BEGIN ${inst.instanceName}_Init 2 */

  /* USER CODE END ${inst.instanceName}_Init 2 */

}

</#list>
<#list ip.initCallBacks?keys as callBack>
<#assign first = ip.configModelList?filter(c -> ip.initCallBacks[callBack]?seq_contains(c.instanceName))>
<#assign handle = first[0].instancehandler?keep_before("*")?trim>
<#assign param = handle?keep_before("_HandleTypeDef")?lower_case + "Handle">
void ${callBack}(${handle}* ${param})
{
<#list first as inst>
<#list inst.initServices?keys as key>
<#if key?starts_with("gpio")>
<@locals inst.initServices[key].methods/>
<#break>
</#if>
</#list>
<#break>
</#list>
<#list first as inst>
  if(${param}->Instance==${inst.instanceName})
  {
  /* USER CODE BEGIN ${inst.instanceName}_MspInit 0 */

  /* USER CODE END ${inst.instanceName}_MspInit 0 */
<@mspInit inst/>
  /* USER CODE BEGIN ${inst.instanceName}_MspInit 1 */

  /* USER CODE END ${inst.instanceName}_MspInit 1 */
  }
</#list>
}

</#list>
<#list ip.deInitCallBacks?keys as callBack>
<#assign first = ip.configModelList?filter(c -> ip.deInitCallBacks[callBack]?seq_contains(c.instanceName))>
<#assign handle = first[0].instancehandler?keep_before("*")?trim>
<#assign param = handle?keep_before("_HandleTypeDef")?lower_case + "Handle">
void ${callBack}(${handle}* ${param})
{
<#list first as inst>
  if(${param}->Instance==${inst.instanceName})
  {
  /* USER CODE BEGIN ${inst.instanceName}_MspDeInit 0 */

  /* USER CODE END ${inst.instanceName}_MspDeInit 0 */
<@mspDeInit inst/>
  /* USER CODE BEGIN ${inst.instanceName}_MspDeInit 1 */

  /* USER CODE END ${inst.instanceName}_MspDeInit 1 */
  }
</#list>
}

</#list>
</#list>
/* USER CODE BEGIN 1 */

/* USER CODE END 1 */
