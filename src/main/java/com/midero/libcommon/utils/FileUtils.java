/*
 * Reads a file's size and copies an input stream into a file in 8 KB chunks.
 */
package com.midero.libcommon.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Size in bytes; 0 for a missing file.
     */
    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * Copies the stream into file (replacing its content, creating missing parent folders) and
     * closes the stream.
     */
    public static void writeFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so no old bytes remain past the new
        // content.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            // Both streams are closed even when reading or writing throws, so the caller gives up
            // ownership of in.
            out.close();
            in.close();
        }
    }
}
