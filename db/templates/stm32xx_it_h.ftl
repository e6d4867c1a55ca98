<#include "mx_macros.ftl">
<#assign prefix = (halConfFile!"stm32xx_hal_conf.h")?keep_before("_hal_conf")>
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file    ${prefix}_it.h
  * @brief   This file contains the headers of the interrupt handlers.
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */

#ifndef __${prefix?upper_case}_IT_H
#define __${prefix?upper_case}_IT_H

#ifdef __cplusplus
 extern "C" {
#endif

/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

<#list nvic![] as v>
void ${handlerName(v)}(void);
</#list>
/* USER CODE BEGIN EFP */

/* USER CODE END EFP */

#ifdef __cplusplus
}
#endif

#endif /* __${prefix?upper_case}_IT_H */
