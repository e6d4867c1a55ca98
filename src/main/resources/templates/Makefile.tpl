# GNU make build of an STM32 project with the GNU Arm Embedded toolchain.
#
# The variables of the first part describe the project; the project generator
# writes them and keeps what was added by hand when it updates the project.
# The second part builds $(BUILD_DIR)/$(TARGET).elf, .hex and .bin from them.

TARGET =
OPT =
CPU =
FPU =
FLOAT_ABI =
C_SOURCES =
CXX_SOURCES =
ASM_SOURCES =
C_DEFS =
AS_DEFS =
C_INCLUDES =
AS_INCLUDES =
LDSCRIPT =
LIBDIR =
LIBS =
LD_DEFS =

# ----------------------------------------------------------------------------

TOOLCHAIN_PREFIX ?= arm-none-eabi-
CC = $(TOOLCHAIN_PREFIX)gcc
CXX = $(TOOLCHAIN_PREFIX)g++
AS = $(TOOLCHAIN_PREFIX)gcc -x assembler-with-cpp
OBJCOPY = $(TOOLCHAIN_PREFIX)objcopy
SIZE = $(TOOLCHAIN_PREFIX)size
BUILD_DIR ?= build

ARCH_FLAGS = $(CPU) -mthumb $(FPU) $(FLOAT_ABI)
COMMON_FLAGS = $(ARCH_FLAGS) $(OPT) -g -Wall -ffunction-sections -fdata-sections
CFLAGS = $(COMMON_FLAGS) $(C_DEFS) $(C_INCLUDES) -MMD -MP
CXXFLAGS = $(CFLAGS) -fno-exceptions -fno-rtti
ASFLAGS = $(COMMON_FLAGS) $(AS_DEFS) $(AS_INCLUDES)
LDFLAGS = $(ARCH_FLAGS) -T$(LDSCRIPT) $(LIBDIR) -specs=nano.specs -specs=nosys.specs \
	-Wl,--gc-sections -Wl,-Map=$(BUILD_DIR)/$(TARGET).map $(LD_DEFS)
LDLIBS = $(LIBS) -lc -lm

OBJECTS = $(addprefix $(BUILD_DIR)/,$(notdir $(C_SOURCES:.c=.o) $(CXX_SOURCES:.cpp=.o) $(ASM_SOURCES:.s=.o)))
vpath %.c $(sort $(dir $(C_SOURCES)))
vpath %.cpp $(sort $(dir $(CXX_SOURCES)))
vpath %.s $(sort $(dir $(ASM_SOURCES)))

.PHONY: all clean

all: $(BUILD_DIR)/$(TARGET).elf $(BUILD_DIR)/$(TARGET).hex $(BUILD_DIR)/$(TARGET).bin

$(BUILD_DIR):
	mkdir -p $@

$(BUILD_DIR)/%.o: %.c Makefile | $(BUILD_DIR)
	$(CC) -c $(CFLAGS) $< -o $@

$(BUILD_DIR)/%.o: %.cpp Makefile | $(BUILD_DIR)
	$(CXX) -c $(CXXFLAGS) $< -o $@

$(BUILD_DIR)/%.o: %.s Makefile | $(BUILD_DIR)
	$(AS) -c $(ASFLAGS) $< -o $@

$(BUILD_DIR)/$(TARGET).elf: $(OBJECTS) $(LDSCRIPT) Makefile
	$(CC) $(OBJECTS) $(LDFLAGS) $(LDLIBS) -o $@
	$(SIZE) $@

$(BUILD_DIR)/%.hex: $(BUILD_DIR)/%.elf
	$(OBJCOPY) -O ihex $< $@

$(BUILD_DIR)/%.bin: $(BUILD_DIR)/%.elf
	$(OBJCOPY) -O binary $< $@

clean:
	rm -rf $(BUILD_DIR)

-include $(OBJECTS:.o=.d)
