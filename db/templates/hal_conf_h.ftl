<#-- Body of the <family>xx_hal_conf_h.ftl templates; f0 is true for STM32F0, flash false for a part without
     internal flash (STM32MP1). -->
<#assign prefix = halConfFile?keep_before("_hal_conf")>
<#assign flash = flash!true>
<#assign always = ["RCC", "EXTI", "GPIO", "DMA", "CORTEX"] + flash?then(["FLASH"], []) + ["PWR"]>
<#-- SYS has no HAL module of its own -->
<#assign used = always + (modules![])?map(m -> m?upper_case)?filter(m -> !always?seq_contains(m) && m != "SYS")>
<#function val v def>
  <#return (v?? && v?has_content)?then(v + "U", def)>
</#function>
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file    ${halConfFile}
  * @brief   HAL configuration file.
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */

#ifndef __${prefix?upper_case}_HAL_CONF_H
#define __${prefix?upper_case}_HAL_CONF_H

#ifdef __cplusplus
 extern "C" {
#endif

/* ########################## Module Selection ############################## */
#define HAL_MODULE_ENABLED
<#list used?reverse as m>
#define HAL_${m}_MODULE_ENABLED
</#list>

/* ########################## Oscillator Values adaptation ####################*/
#if !defined  (HSE_VALUE)
  #define HSE_VALUE    ${val(hse_value!, "8000000U")}
#endif
#if !defined  (HSE_STARTUP_TIMEOUT)
  #define HSE_STARTUP_TIMEOUT    ${val(HSE_Timout!, "100U")}
#endif
#if !defined  (HSI_VALUE)
  #define HSI_VALUE    ${val(hsi_value!, f0?then("8000000U", "16000000U"))}
#endif
<#if f0>
#if !defined  (HSI14_VALUE)
  #define HSI14_VALUE    14000000U
#endif
#if !defined  (HSI48_VALUE)
  #define HSI48_VALUE    48000000U
#endif
</#if>
#if !defined  (LSI_VALUE)
 #define LSI_VALUE  ${val(lsi_value!, f0?then("40000U", "32000U"))}
#endif
#if !defined  (LSE_VALUE)
 #define LSE_VALUE  ${val(lse_value!, "32768U")}
#endif
#if !defined  (LSE_STARTUP_TIMEOUT)
  #define LSE_STARTUP_TIMEOUT    ${val(LSE_Timout!, "5000U")}
#endif
<#if !f0>
#if !defined  (EXTERNAL_CLOCK_VALUE)
  #define EXTERNAL_CLOCK_VALUE    ${val(external_clock_value!, "12288000U")}
#endif
</#if>

/* ########################### System Configuration ######################### */
#define  VDD_VALUE                    ${val(vdd_value!, "3300U")}
#define  TICK_INT_PRIORITY            ${val(TICK_INT_PRIORITY!, f0?then("3U", "15U"))}
#define  USE_RTOS                     0U
<#if flash>
#define  PREFETCH_ENABLE              ${val(PREFETCH_ENABLE!, "1U")}
</#if>
<#if flash && !f0>
#define  INSTRUCTION_CACHE_ENABLE     ${val(INSTRUCTION_CACHE_ENABLE!, "1U")}
#define  DATA_CACHE_ENABLE            ${val(DATA_CACHE_ENABLE!, "1U")}
</#if>

/* ################## SPI peripheral configuration ########################## */
#define USE_SPI_CRC                   ${CRC_SPI!"0U"}

/* Includes ------------------------------------------------------------------*/
<#list used as m>
#ifdef HAL_${m}_MODULE_ENABLED
  #include "${prefix}_hal_${m?lower_case}.h"
#endif
</#list>

/* Exported macro ------------------------------------------------------------*/
<#if fullAssert??>
#define USE_FULL_ASSERT    1U
</#if>
#ifdef  USE_FULL_ASSERT
  #define assert_param(expr) ((expr) ? (void)0U : assert_failed((uint8_t *)__FILE__, __LINE__))
  void assert_failed(uint8_t* file, uint32_t line);
#else
  #define assert_param(expr) ((void)0U)
#endif

#ifdef __cplusplus
}
#endif

#endif /* __${prefix?upper_case}_HAL_CONF_H */
