<#include "mx_macros.ftl">
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file    gpio.c
  * @brief   This file provides code for the configuration
  *          of all used GPIO pins.
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */
#include "gpio.h"

/* USER CODE BEGIN 0 */

/* USER CODE END 0 */

/** Configure pins
*/
void MX_GPIO_Init(void)
{
<#list datas![] as p>
<@locals p.methods/>
</#list>

  /* GPIO Ports Clock Enable */
<@clocks clock![]/>

<#list datas![] as p>
<@pins p/>
</#list>
<#if (InitNvic![])?size gt 0>
  /* EXTI interrupt init*/
<@nvicInit InitNvic/>
</#if>
}

/* USER CODE BEGIN 2 */

/* USER CODE END 2 */
