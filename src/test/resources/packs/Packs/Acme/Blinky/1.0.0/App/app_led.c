/* LED application of the Blinky pack */
#include "led.h"

void app_led_process(void)
{
  led_toggle();
}
