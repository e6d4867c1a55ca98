<#assign f0 = false>
<#include "hal_conf_h.ftl">
