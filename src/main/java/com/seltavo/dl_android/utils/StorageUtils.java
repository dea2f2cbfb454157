/*
 * Reports whether external storage is mounted, and returns its root path with a trailing slash, or
 * null when it is not mounted.
 */
package com.seltavo.dl_android.utils;

import android.os.Environment;

public class StorageUtils {
    /**
     * 获取SdCard路径
     * 需要读取SD卡权限的那种
     */
    public static String getExternalStoragePath() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().toString() + "/" : null;
    }

    /**
     * 检查SDCard是否可用
     */
    public static boolean isExternalStorageMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
