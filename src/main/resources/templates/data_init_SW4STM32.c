/**
 * data_init.c: data initialization of a Secure Engine core binary (SECoreBin)
 * built with SW4STM32.
 *
 * The Secure Engine is entered without going through the startup file of the
 * application, so it sets up its own initialized and zero-initialized data.
 * The symbols are the ones of the GNU ld linker script of the project.
 */

#include <stdint.h>

extern uint32_t _sidata;
extern uint32_t _sdata;
extern uint32_t _edata;
extern uint32_t _sbss;
extern uint32_t _ebss;

void __gcc_data_init(void)
{
	uint32_t *src = &_sidata;
	uint32_t *dst = &_sdata;

	/* copy the initialized data from their load address in flash */
	while (dst < &_edata) {
		*dst++ = *src++;
	}
	/* clear the zero-initialized data */
	for (dst = &_sbss; dst < &_ebss; ) {
		*dst++ = 0U;
	}
}
