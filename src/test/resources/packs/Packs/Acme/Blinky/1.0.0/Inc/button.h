#ifndef BUTTON_H
#define BUTTON_H
int button_pressed(void);
#endif
