/**
  ******************************************************************************
  * File Name          : RTE_Components.h
  * Description        : the software pack components selected in the project
  ******************************************************************************
  */
#ifndef RTE_COMPONENTS_H
#define RTE_COMPONENTS_H

<#list RTEdatas as define>
${define}
</#list>

#endif /* RTE_COMPONENTS_H */
