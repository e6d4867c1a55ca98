<#assign halHeader = (halConfFile!"stm32xx_hal_conf.h")?replace("_conf", "")>
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file           : main.h
  * @brief          : Header for main.c file.
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */

#ifndef __MAIN_H
#define __MAIN_H

#ifdef __cplusplus
extern "C" {
#endif

#include "${halHeader}"
<#-- headers of the drivers the IPs use (the LL ones among them), each once -->
<#assign seen = [halHeader]>
<#list LLincludes![] as h>
<#if !seen?seq_contains(h)>
#include "${h}"
<#assign seen = seen + [h]>
</#if>
</#list>

/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

void Error_Handler(void);

/* Private defines -----------------------------------------------------------*/
<#list (LabelDefines![])?filter(m -> m??) as labels>
<#list labels?keys as k>
#define ${k} ${labels[k]}
</#list>
</#list>
<#list (UserDefines![])?filter(m -> m??) as defines>
<#list defines?keys as k>
#define ${k} ${defines[k]}
</#list>
</#list>
/* USER CODE BEGIN Private defines */

/* USER CODE END Private defines */

#ifdef __cplusplus
}
#endif

#endif /* __MAIN_H */
