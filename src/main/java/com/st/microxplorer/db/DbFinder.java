package com.st.microxplorer.db;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;

/**
 * Finds the variant of a database file that belongs to the loaded MCU.
 */
public class DbFinder {

    /**
     * The file of the same name in the sub-folder named after the MCU family (for example
     * templates/STM32F4/gpio_c.ftl for templates/gpio_c.ftl) when there is one, else the path
     * given.
     */
    public static String getFilePathLinkedToMcu(String path) {
        Mcu mcu = MxSystem.getMxMcu();
        if (path == null || mcu == null || mcu.getFamily() == null) {
            return path;
        }
        File file = new File(path);
        File variant = new File(file.getParentFile(), mcu.getFamily() + File.separator + file.getName());
        if (variant.isFile()) {
            return variant.getPath();
        }
        return path;
    }
}
