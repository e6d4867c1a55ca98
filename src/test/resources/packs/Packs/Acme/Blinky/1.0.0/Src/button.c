#include "button.h"

int button_pressed(void)
{
  return 0;
}
