<#-- STM32MP1 (Cortex-M4): 24 MHz HSE and 64 MHz HSI unless the project sets them. -->
<#assign f0 = false>
<#assign flash = false>
<#assign hse_value = hse_value!"24000000">
<#assign hsi_value = hsi_value!"64000000">
<#include "hal_conf_h.ftl">
