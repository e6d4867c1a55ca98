package com.st.components.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers.
 */
public class FilesUtils {

    /**
     * Deletes a file; an error (file missing, no permission) is thrown.
     */
    public static void delete(File file) throws IOException {
        Files.delete(file.toPath());
    }
}
