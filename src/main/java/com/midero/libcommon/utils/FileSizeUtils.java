/*
 * Adds up file lengths under a folder by recursion. It also turns a byte count into text by
 * dividing by 1024 until the value falls below 1024 or reaches TB.
 */
package com.midero.libcommon.utils;

import java.io.File;
import java.util.Locale;

/**
 * Folder sizes and their display text.
 */
public class FileSizeUtils {

    /**
     * Total bytes of the files under folder, recursively. A plain file counts its own length.
     */
    public static long getFolderSize(File folder) {
        File[] files = folder.listFiles();
        // listFiles is null for a plain file, a missing path or an unreadable folder. length()
        // then gives the file's size, or 0 for a missing path.
        if (files == null) {
            return folder.length();
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    /**
     * For example 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Units stop at TB, so 2^50 bytes stays "1024.00TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot in every locale.
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
