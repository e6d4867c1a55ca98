<#assign f0 = true>
<#include "hal_conf_h.ftl">
