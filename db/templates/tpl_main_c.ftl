<#include "mx_macros.ftl">
<#-- voids holds fctDefinition objects (names only with databases older than DB.4.0.120) -->
<#function fname f>
  <#if f?is_hash && f.functionName??><#return f.functionName></#if>
  <#return f>
</#function>
/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file           : main.c
  * @brief          : Main program body
  ******************************************************************************
<#include "BSD_License.ftl">
  ******************************************************************************
  */
/* USER CODE END Header */
#include "main.h"
<#-- the interrupt controller writes the <family>xx_it files, not a header of its own -->
<#list (ips![])?filter(ip -> !ip?starts_with("NVIC")) as ip>
#include "${ip?lower_case}.h"
</#list>

/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

/* USER CODE BEGIN PV */

/* USER CODE END PV */

<#if (clockConfig![])?size gt 0>
void SystemClock_Config(void);
</#if>
/* USER CODE BEGIN PFP */

/* USER CODE END PFP */

/* USER CODE BEGIN 0 */

/* USER CODE END 0 */

/**
  * @brief  The application entry point.
  * @retval int
  */
int main(void)
{
  /* USER CODE BEGIN 1 */

  /* USER CODE END 1 */

  /* Reset of all peripherals, Initializes the Flash interface and the Systick. */
  HAL_Init();

  /* USER CODE BEGIN Init */

  /* USER CODE END Init */

<#if (clockConfig![])?size gt 0>
  /* Configure the system clock */
  SystemClock_Config();

</#if>
  /* Initialize all configured peripherals */
<#list voids![] as f>
<#if fname(f) != "SystemClock_Config" && !(f?is_hash && (f.isNotGenerated!false))>
  ${fname(f)}();
</#if>
</#list>
  /* USER CODE BEGIN 2 */

  /* USER CODE END 2 */

  /* Infinite loop */
  /* USER CODE BEGIN WHILE */
  while (1)
  {
    /* USER CODE END WHILE */

    /* USER CODE BEGIN 3 */
  }
  /* USER CODE END 3 */
}
<#list clockConfig![] as clk>

/**
  * @brief System Clock Configuration
  * @retval None
  */
void SystemClock_Config(void)
{
<@locals clk.methods/>
<#list clk.methods as m>
<@call m ""/>
</#list>
}
</#list>

/* USER CODE BEGIN 4 */

/* USER CODE END 4 */

/**
  * @brief  This function is executed in case of error occurrence.
  * @retval None
  */
void Error_Handler(void)
{
  /* USER CODE BEGIN Error_Handler_Debug */
  __disable_irq();
  while (1)
  {
  }
  /* USER CODE END Error_Handler_Debug */
}
