/**
 * syscalls.c: minimal system calls for newlib on a bare-metal target.
 *
 * Standard output goes to __io_putchar and standard input comes from
 * __io_getchar; define them in the application to route them to a UART
 * or to a debug channel. The heap grows upwards from the "end" symbol of
 * the linker script and stops before the stack.
 */

#include <sys/stat.h>
#include <sys/times.h>
#include <errno.h>
#include <stdint.h>

#undef errno
extern int errno;

extern int __io_putchar(int ch) __attribute__((weak));
extern int __io_getchar(void) __attribute__((weak));

char *__env[1] = { 0 };
char **environ = __env;

void initialise_monitor_handles(void)
{
}

int _getpid(void)
{
	return 1;
}

int _kill(int pid, int sig)
{
	(void)pid;
	(void)sig;
	errno = EINVAL;
	return -1;
}

void _exit(int status)
{
	_kill(status, -1);
	while (1) {
	}
}

int _read(int file, char *ptr, int len)
{
	int n;
	(void)file;
	for (n = 0; n < len; n++) {
		*ptr++ = (char)__io_getchar();
	}
	return len;
}

int _write(int file, char *ptr, int len)
{
	int n;
	(void)file;
	for (n = 0; n < len; n++) {
		__io_putchar(*ptr++);
	}
	return len;
}

caddr_t _sbrk(int incr)
{
	extern char end asm("end");
	static char *heap_end;
	char *prev_heap_end;
	char *stack_ptr;

	if (heap_end == 0) {
		heap_end = &end;
	}
	prev_heap_end = heap_end;
	__asm volatile ("MRS %0, msp" : "=r" (stack_ptr));
	if (heap_end + incr > stack_ptr) {
		errno = ENOMEM;
		return (caddr_t)-1;
	}
	heap_end += incr;
	return (caddr_t)prev_heap_end;
}

int _close(int file)
{
	(void)file;
	return -1;
}

int _fstat(int file, struct stat *st)
{
	(void)file;
	st->st_mode = S_IFCHR;
	return 0;
}

int _isatty(int file)
{
	(void)file;
	return 1;
}

int _lseek(int file, int ptr, int dir)
{
	(void)file;
	(void)ptr;
	(void)dir;
	return 0;
}

int _open(char *path, int flags, ...)
{
	(void)path;
	(void)flags;
	return -1;
}

int _wait(int *status)
{
	(void)status;
	errno = ECHILD;
	return -1;
}

int _unlink(char *name)
{
	(void)name;
	errno = ENOENT;
	return -1;
}

int _times(struct tms *buf)
{
	(void)buf;
	return -1;
}

int _stat(char *file, struct stat *st)
{
	(void)file;
	st->st_mode = S_IFCHR;
	return 0;
}

int _link(char *old, char *new)
{
	(void)old;
	(void)new;
	errno = EMLINK;
	return -1;
}

int _fork(void)
{
	errno = EAGAIN;
	return -1;
}

int _execve(char *name, char **argv, char **env)
{
	(void)name;
	(void)argv;
	(void)env;
	errno = ENOMEM;
	return -1;
}
