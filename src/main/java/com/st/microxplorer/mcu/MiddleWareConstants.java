/*
 * Holds the string and int constants that the middleware code shares: middleware names, key
 * suffixes, data keys, template variable names, file suffixes, folder paths, driver-kind tags, BSP
 * usage codes and descriptor keys. Every field is public static final with a literal value, so
 * each one is a compile-time constant that Java copies into every class that uses it. Changing a
 * value therefore requires recompiling those classes as well. The class cannot be instantiated and
 * has no state or methods to call.
 */
package com.st.microxplorer.mcu;

/**
 * Common Constants for Middleware
 */
public final class MiddleWareConstants {

    /**
     * The constructor is private and throws AssertionError, so even a reflective call that
     * bypasses the access check fails instead of creating an instance.
     */
    private MiddleWareConstants() {
        // Exists only to defeat instantiation.
        throw new AssertionError();
    }

    /**
     * Middleware names are matched as exact text, and String.equals is case-sensitive, so each
     * spelling here, such as the mixed-case USB_Device, must match its source exactly.
     */
    public static final String MW_FREERTOS         = "FREERTOS";
    public static final String MW_FATFS            = "FATFS";
    /**
     * These two spellings differ only in case. Keep both, since a case-sensitive comparison treats
     * graphics and GRAPHICS as different strings.
     */
    public static final String MW_GRAPHICS         = "graphics";
    public static final String MW_GRAPHICS_CAPITAL = "GRAPHICS";
    public static final String MW_USB_HOST         = "USB_HOST";
    public static final String MW_USB_DEVICE       = "USB_Device";
    public static final String MW_LWIP             = "LWIP";
    public static final String MW_PDM2PCM          = "PDM2PCM";
    public static final String MW_STM32_WPAN       = "STM32_WPAN";
    public static final String MW_USBPD            = "USBPD";
    public static final String MW_OPENAMP          = "OPENAMP";


    /**
     * Each value starts with a dot, so appending it to a prefix keeps the parts separated; for
     * example, a prefix "P" plus IOC_BSP_NAME gives "P.BSP.name".
     */
    public static final String IOC_BSP_NUMBER     = ".BSP.number";
    public static final String IOC_BSP_NAME       = ".BSP.name";
    public static final String IOC_BSP_IP         = ".BSP.ip";
    public static final String IOC_BSP_MODE       = ".BSP.mode";
    public static final String IOC_BSP_SOLUTION   = ".BSP.solution";
    public static final String IOC_BSP_INSTANCE   = ".BSP.instance";
    public static final String IOC_BSP_I2C_ADDR   = ".BSP.i2caddr";
    public static final String IOC_BSP_I2C_REG    = ".BSP.i2creg";
    public static final String IOC_BSP_ST_BOARD   = ".BSP.STBoard";
    public static final String IOC_BSP_COMPONENT   = ".BSP.component";
    public static final String IOC_BSP_API   = ".BSP.api";
    public static final String IOC_BSP_CONDITION   = ".BSP.condition";
    public static final String IOC_BSP_SEMAPHORE   = ".BSP.semaphore";

    /**
     * Each of these key names is distinct, so entries stored under them cannot collide.
     */
    public static final String IP_DATA         = "IPdatas";
    public static final String SW_IP_DATA      = "SWIPdatas";
    public static final String BSP_IP_DATA     = "BspIpDatas";
    public static final String BSP_COMPONENT_DATA = "BspComponentDatas";
    public static final String BSP_DRIVER_DATA = "BspDriverDatas";
    public static final String RTE_DATAS        = "RTEdatas";

    public static final String INCLUDES    = "includes";
    public static final String SW_INCLUDES = "SWIncludes";
    public static final String MIDDLEWARE_VOIDS = "middlewareVoids";


    /**
     * The eight file-category tags are distinct lower-case words, and NO_DELETE is written as one
     * word.
     */
    public static final String HEADER      = "header";
    public static final String SOURCE      = "source";
    public static final String INCLUDE     = "include";
    public static final String LIBRARY     = "library";
    public static final String TEMPLATE    = "template";
    public static final String CONFIG      = "config";
    public static final String OTHER       = "other";
    public static final String NO_DELETE   = "nodelete";

    public static final String STAND_ALONE = "standalone";
    public static final String EMPTY       = "empty";
    public static final String ALL         = "all";

    public static final String PLATFORM = "Platform";
    public static final String BOARD_NAME  = "BoardName";
    public static final String UNDEFINED    = "Undefined";
    /**
     * TRUE and FALSE are strings, not Boolean values, so matching them takes String.equals rather
     * than a boolean test.
     */
    public static final String TRUE   = "true";
    public static final String FALSE   = "false";

    /**
     * These are three case forms of one word. A case-sensitive match needs the exact form the
     * input uses, while equalsIgnoreCase would accept any of them.
     */
    public static final String DISABLE = "Disable";
    public static final String DISABLE_UPPER_LETTER = "DISABLE";
    public static final String DISABLE_LOWER_LETTER = "disable";
    public static final String GPIO = "GPIO";
    public static final String ADC = "ADC";

    /**
     * The variable names mix naming styles (IpName, GPIO_IP, bspName, Board_RPN), so each one must
     * be copied exactly as written.
     */
    public static final String VAR_IP_NAME = "IpName";
    public static final String VAR_IP_INSTANCE = "IpInstance";
    public static final String VAR_GPIO_IP = "GPIO_IP";
    public static final String VAR_GPIO_INT_NUM = "GPIO_INT_NUM";
    public static final String VAR_EXTI_LINE_NUMBER = "EXTI_LINE_NUMBER";
    public static final String VAR_BSP_NAME = "bspName";
    public static final String VAR_HAL_MODE = "HAL_MODE";
    public static final String VAR_INSTANCE_NUMBER = "INSTANCE_NUMBER";
    public static final String VAR_I2C_ADDR = "I2CAddr";
    public static final String VAR_I2C_REG = "I2CReg";
    public static final String VAR_BSP_COMMON_FILE_NAME = "BspCommonFileName";
    public static final String VAR_BSP_COMPONENT = "BspComponent";
    public static final String VAR_MIDDLE_WARE_IN_USE = "MiddlewareInUse";
    public static final String VAR_THIRD_PARTY_IN_USE = "ThirdPartyInUse";
    public static final String VAR_HAL_COMPLIANT = "HALCompliant";
    public static final String VAR_CMSIS_VERSION = "CMSIS_version";
    public static final String VAR_HAL_EXTI_USING_DEFINE = "HalExtiUseDefine";
    /**
     * This holds the same text as TRUE, the string "true".
     */
    public static final String VAR_HAL_EXTI_USING_DEFINE_VALUE = "true";
    public static final String VAR_BOARD_NAME = "Board_RPN";

    public static final String VALUE_YES = "YES";

    /**
     * The "_c" and "_h" forms are different from the ".c" and ".h" extensions. The template name
     * init_c.ftl follows the pattern "init" + "_c" + ".ftl".
     */
    public static final String SUFFIX_FOR_C_FTL_SOURCE_FILE = "_c";
    public static final String SUFFIX_FOR_C_FTL_HEADER_FILE = "_h";
    public static final String SUFFIX_FOR_C_SOURCE_FILE = ".c";
    public static final String SUFFIX_FOR_C_HEADER_FILE = ".h";
    public static final String INIT_C_FTL_TEMPLATE_CTE = "init_c.ftl";
    public static final String INIT_H_FTL_TEMPLATE_CTE = "init_h.ftl";
    public static final String RTE_COMPONENT_FTL_TEMPLATE_CTE = "RTE_Components.ftl";

    public static final String SPI = "SPI";
    public static final String I2C = "I2C";
    public static final String UART = "UART";
    public static final String USART = "USART";
    public static final String EXTI = "EXTI";

    /**
     * Some folder values end with a slash and some do not (Core/ versus Core/Src), so joining them
     * needs care to avoid a missing or doubled separator.
     */
    public static final String FOLDER_APP             = "App/";
    public static final String FOLDER_TARGET          = "Target/";
    /**
     * This is the lower-case variant of Target/; on a case-sensitive file system the two name
     * different folders.
     */
    public static final String TouchGFX_FOLDER_TARGET          = "target/";
    public static final String FOLDER_CORE     		   = "Core/";
    public static final String FOLDER_CORE_SRC     	   = "Core/Src";
    public static final String FOLDER_CORE_INC     	   = "Core/Inc";
    public static final String FOLDER_SRC = "Src";
    public static final String FOLDER_INC = "Inc";
    public static final String FOLDER_BSP = "BSP/";
    public static final String FOLDER_BOARD = "Board/";
    /**
     * This equals FOLDER_BSP_BOARD + FOLDER_BOARD: "Drivers/BSP/" + "Board/" gives
     * "Drivers/BSP/Board/".
     */
    public static final String FOLDER_DEFAULT_BSP_BOARD = "Drivers/BSP/Board/";
    public static final String FOLDER_BSP_BOARD = "Drivers/BSP/";
    public static final String FOLDER_BOARD_PN = "Board_PN";

    /**
     * The template paths all sit under templates/bsp. The bus suffixes below end in the plain .h
     * and .c extensions, and the errno suffix ends in .h.
     */
    public static final String TEMPLATE_BSP_BUS_DRIVER_H = "templates/bsp/bus_io_driver_h.ftl";
    public static final String TEMPLATE_BSP_BUS_DRIVER_C = "templates/bsp/bus_io_driver_c.ftl";
    public static final String TEMPLATE_BSP_ERRNO_H = "templates/bsp/bsp_errno_h.ftl";
    public static final String BSP_BUS_SUFFIX_H = "_bus.h";
    public static final String BSP_BUS_SUFFIX_C = "_bus.c";
    public static final String BSP_ERRNO_SUFFIX_H = "_errno.h";

    /**
     * The driver-kind tags are upper-case words joined by underscores, and no two share a value.
     */
    public static final String BSP_COMPONENT_DRIVER = "BSP_COMPONENT_DRIVER";
    public static final String BSP_BUS_DRIVER = "BSP_BUS_DRIVER";
    public static final String BSP_COMMON_DRIVER = "BSP_COMMON_DRIVER";
    public static final String GPIO_FOR_SHIELD = "GPIO_FOR_SHIELD";

    /**
     * These labels contain a space after BSP, so they are not valid C or Java identifiers and can
     * match only as plain text.
     */
    public static final String BSP_LED = "BSP LED";
    public static final String BSP_BUTTON = "BSP BUTTON";
    public static final String BSP_POTAR = "BSP POTAR";
    public static final String BSP_JOY_STICK = "BSP JOY_STICK";

    public static final String BSP_CLASS_DRIVER = "BSP_CLASS_DRIVER";
    public static final String INTERFACE_DRIVER = "InterfaceDriver";
    public static final String UNKNOWN_BSP_DRIVER = "UnknownBspDriver";
    public static final String UNKNOWN = "Unknown";

    /**
     * EXTI_HandleTypeDef and hexti are C identifiers. H_EXTI_ ends with an underscore, so a suffix
     * appended to it stays separated; for example, "H_EXTI_" + "13" gives "H_EXTI_13".
     */
    public static final String HAL_EXTI_DRIVER = "HAL_EXTI_DRIVER";
    public static final String HAL_EXTI_HANDLE_TYPE_DEF = "EXTI_HandleTypeDef";
    public static final String HAL_EXTI_HANDLE = "hexti";
    public static final String HAL_EXTI_HANDLE_CAPITAL_LETTER = "H_EXTI_";


    public static final String RTE_DRIVER = "RTE_DRIVER";
    public static final String TEMPLATE_DRIVER = "TEMPLATE_DRIVER";

    /**
     * The four BSP usage codes are distinct and ordered -1 < 0 < 1 < 2, and only the not-used code
     * is negative.
     */
    public static final int IP_NOT_USED_BY_BSP = -1;
    public static final int IP_USED_BY_BSP_WITH_CHANGE = 0;
    public static final int IP_USED_BY_BSP_WITHOUT_CHANGE = 1;
    public static final int IP_USED_BY_BSP = 2;


    /**
     * The descriptor keys are matched by their literal values. Several contain a space ("api
     * version", "max instances") or a hyphen ("sub-group"), so they must be used as plain strings.
     */
    public static final String VENDOR_CTE="vendor";

    public static final String NAME_CTE="name";

    public static final String VERSION_CTE="version";

    public static final String CLASS_CTE="class";

    public static final String GROUP_CTE="group";

    public static final String SUB_GROUP_CTE="sub-group";

    public static final String VARIANT_CTE="variant";

    public static final String CMP_VERSION_CTE="cmp_version";

    public static final String DOWNLOADED_CTE="downloaded";

    public static final String DESCRIPTION_CTE="description";

    public static final String SUPPORTED_CORE_CTE="supportedCore";

    public static final String LICENSE_CTE="license";

    /**
     * Like MAX_INSTANCES_CTE, this value holds a space between its words.
     */
    public static final String API_VERSION_CTE="api version";

    public static final String DOCUMENTATION_CTE="documentation";

    public static final String COMPONENT_DOC_CTE="componentDoc";

    public static final String MAX_INSTANCES_CTE="max instances";

    public static final String PACK_VERSION_CTE="packVersion";

    public static final String PACK_DESCRIPTION_CTE="packDescription";

    public static final String SELECTED_CTE="selected";

    public static final String BUNDLE_CTE="bundle";

    public static final String SIZE_CTE="size";

    public static final String COMPONENT_CTE="component";

    public static final String RTE_COMPONENT_CTE="RteComponent";

    public static final String THIRD_PARTY_REPO_PATH_CTE="thirdPartyRepoPath";

    /**
     * The stored text is "sevirity", so any lookup by this key must use that exact spelling.
     */
    public static final String SEVERITY_CTE="sevirity";

    public static final String PARAM_NAME_CTE="paramName";

    public static final String PERIPHERAL_NAME_CTE="peripheralName";

    public static final String DIAGNOSTIC_CTE="diagnostic";

    public static final String API_SIZE_CTE="apiSize";

    public static final String API_COMPONENT_CTE="apiComponent";

    public static final String API_DOC_CTE="apiDoc";

    public static final String PARAMETER_CTE="SwParameter";

    /**
     * This value is capitalized ("Checked"), unlike most of the lower-case keys above.
     */
    public static final String CHECKED_CTE="Checked";

    public static final String NUMBER_OF_MW_CTE="NumberOfMw";

    public static final String MW_NAME_CTE="MwName";


    /**
     * Each token pairs a capital letter with its own lower-case letter. The ten PATCH values run
     * Aa through Ii plus Oo, so no two of them are equal.
     */
    public static final String PATCH_BLANK_CTE="Oo";

    public static final String PATCH_DASH_CTE="Aa";

    public static final String PATCH_SLASH_CTE="Bb";

    public static final String PATCH_BUNDLE_CTE="Cc";

    public static final String PATCH_PAR_OPEN_CTE="Dd";

    public static final String PATCH_PAR_CLOSE_CTE="Ee";

    public static final String PATCH_SHARP_CTE="Ff";

    public static final String PATCH_DOT_CTE="Gg";

    public static final String PATCH_PLUS_CTE="Hh";

    public static final String PATCH_UNDERSCORE_CTE="Ii";

    /**
     * This value follows the same capital-plus-lower-case pattern and stays distinct from the ten
     * PATCH values.
     */
    public static final String PACK_SEPARATOR_CTE="Jj";

}
