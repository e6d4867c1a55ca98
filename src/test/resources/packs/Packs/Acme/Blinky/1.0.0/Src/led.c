#include "led.h"

static int led_state;

void led_toggle(void)
{
  led_state = !led_state;
}
