/* Button application of the Blinky pack */
#include "button.h"

int app_button_process(void)
{
  return button_pressed();
}
