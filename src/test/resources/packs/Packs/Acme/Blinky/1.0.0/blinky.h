#ifndef BLINKY_H
#define BLINKY_H
#include "led.h"
#include "button.h"
#endif
