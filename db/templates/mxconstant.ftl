<#-- Its presence makes main.h be generated from tpl_main_h.ftl (see IPConfigManager.getMainConfig). -->
/* USER CODE BEGIN Header */
/* USER CODE END Header */
#ifndef __MXCONSTANT_H
#define __MXCONSTANT_H
#include "main.h"
#endif /* __MXCONSTANT_H */
