/*
 * Measures and empties the app's cache folders. cacheDirs gives both public methods the same list:
 * the internal cache, plus the external cache when there is one. getTotalCacheSize adds up sizeOf
 * for each folder and any extra paths, then formats the total. clearAllCache calls delete on each
 * folder's children.
 */
package com.seltavo.dl_android.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public class CacheManager {

    /**
     * Total size of the cache folders plus the given extra paths, e.g. "5.21M".
     */
    public static String getTotalCacheSize(Context context, String... extraPaths) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        for (String path : extraPaths) {
            // A path that does not exist adds 0, because File.length returns 0 for it.
            size += sizeOf(new File(path));
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static List<File> cacheDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        dirs.add(context.getCacheDir());
        File external = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; then only the
        // internal folder is counted or cleared.
        if (external != null) {
            dirs.add(external);
        }
        return dirs;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so that file's length is used. A folder that
        // cannot be listed is also counted by its own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Children go first because File.delete fails on a non-empty folder; a failed delete is
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Two decimals in K, M, G or T, starting at K: 0 bytes is "0.00K".
     */
    private static String formatSize(long bytes) {
        double size = bytes / 1024.0;
        String[] units = {"K", "M", "G", "T"};
        int unit = 0;
        // For example, 5,464,064 bytes is 5336.0K, and one more division gives 5.21M. The loop
        // stops at T however large the size.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot in every locale.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
