<#include "mx_macros.ftl">
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file         ${family?lower_case}xx_hal_msp.c
  * @brief        This file provides code for the MSP Initialization
  *               and de-Initialization codes.
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */

#include "main.h"

/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

/**
  * Initializes the Global MSP.
  */
void HAL_MspInit(void)
{
  /* USER CODE BEGIN MspInit 0 */

  /* USER CODE END MspInit 0 */

<@clocks clock![]/>
<#if NVICPriorityGroup?? && NVICPriorityGroup?has_content && family != "STM32F0">
  HAL_NVIC_SetPriorityGrouping(${NVICPriorityGroup});
</#if>
<#list systemVectors![] as v>
<#if v.vector != "SysTick_IRQn" && (v.preemptionPriority != "0" || v.subPriority != "0")>
  HAL_NVIC_SetPriority(${v.vector}, ${v.preemptionPriority}, ${v.subPriority});
</#if>
</#list>

  /* USER CODE BEGIN MspInit 1 */

  /* USER CODE END MspInit 1 */
}

/* USER CODE BEGIN 1 */

/* USER CODE END 1 */
