<#include "mx_macros.ftl">
<#assign prefix = (halConfFile!"stm32xx_hal_conf.h")?keep_before("_hal_conf")>
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file    ${prefix}_it.c
  * @brief   Interrupt Service Routines.
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */

#include "main.h"
#include "${prefix}_it.h"

/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

/* External variables --------------------------------------------------------*/
<#list (handlers![])?filter(h -> h??) as map>
<#list map?values as list>
<#list list as h>
<#if h.useNvic>
extern ${h.handlerType} ${h.handler};
</#if>
</#list>
</#list>
</#list>
/* USER CODE BEGIN EV */

/* USER CODE END EV */

<#list nvic![] as v>
<#assign fn = handlerName(v)>
/**
  * @brief This function handles ${v.name}.
  */
void ${fn}(void)
{
  /* USER CODE BEGIN ${v.name?remove_ending("_IRQn")}_IRQn 0 */

  /* USER CODE END ${v.name?remove_ending("_IRQn")}_IRQn 0 */
<#if v.name == "SysTick_IRQn">
  HAL_IncTick();
<#elseif v.systemHandler && v.name != "SVCall_IRQn" && v.name != "SVC_IRQn" && v.name != "DebugMonitor_IRQn" && v.name != "PendSV_IRQn">
  while (1)
  {
  }
<#elseif (v.halHandler!"")?has_content && (v.ipHandle!"")?has_content>
  ${v.halHandler}(&${v.ipHandle});
</#if>
  /* USER CODE BEGIN ${v.name?remove_ending("_IRQn")}_IRQn 1 */

  /* USER CODE END ${v.name?remove_ending("_IRQn")}_IRQn 1 */
}

</#list>
/* USER CODE BEGIN 1 */

/* USER CODE END 1 */
