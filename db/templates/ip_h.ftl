<#include "mx_macros.ftl">
<#assign guard = "__" + name?upper_case + "_H__">
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file    ${name?lower_case}.h
  * @brief   This file contains all the function prototypes for
  *          the ${name?lower_case}.c file
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */
#ifndef ${guard}
#define ${guard}

#ifdef __cplusplus
extern "C" {
#endif

#include "main.h"

/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

<#list IPdatas![] as ip>
<#list ip.variables![] as v>
extern ${v.value} ${v.name};
</#list>
</#list>

/* USER CODE BEGIN Private defines */

/* USER CODE END Private defines */

<#list IPdatas![] as ip>
<#list ip.configModelList![] as inst>
void ${initName(inst)}(void);
</#list>
</#list>

/* USER CODE BEGIN Prototypes */

/* USER CODE END Prototypes */

#ifdef __cplusplus
}
#endif

#endif /* ${guard} */
