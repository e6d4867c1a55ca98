/*
 * Data initialisation of a Secure Engine core binary built with MDK-ARM: copies the initialised
 * data from its load region to RAM and clears the zero-initialised data, before main() runs.
 */
#include <stdint.h>
#include <string.h>

extern uint32_t Load$$RW_IRAM1$$Base;
extern uint32_t Image$$RW_IRAM1$$Base;
extern uint32_t Image$$RW_IRAM1$$Length;
extern uint32_t Image$$RW_IRAM1$$ZI$$Base;
extern uint32_t Image$$RW_IRAM1$$ZI$$Length;

void LoopCopyDataInit(void)
{
  memcpy(&Image$$RW_IRAM1$$Base, &Load$$RW_IRAM1$$Base, (uint32_t)&Image$$RW_IRAM1$$Length);
}

void LoopFillZerobss(void)
{
  memset(&Image$$RW_IRAM1$$ZI$$Base, 0, (uint32_t)&Image$$RW_IRAM1$$ZI$$Length);
}

void __arm_data_init(void)
{
  LoopCopyDataInit();
  LoopFillZerobss();
}
