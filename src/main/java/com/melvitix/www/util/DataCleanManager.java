/*
 * Deletes the contents of the app's cache directories and reports folder sizes in human-readable
 * units. Deletion and measurement both walk directories recursively.
 */
package com.melvitix.www.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存的计算与清理
 */
public class DataCleanManager {

    /**
     * 清除 /data/data/包名/cache 下的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部缓存 /mnt/sdcard/android/data/包名/cache 下的内容
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        // A null directory, or a plain file whose listFiles is null, ends the recursion without
        // deleting anything.
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are emptied first so that deleting a directory can succeed. The top
                // directory itself stays.
                deleteFilesByDirectory(file);
                file.delete();
            }
        }
    }

    /**
     * 文件夹大小（字节），包括子文件夹
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Directories add their recursive size and files add their length in bytes.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 格式化大小，如 0KB、12.5KB、3.2MB
     */
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // The byte count is first converted to KB, then divided by 1024 while it is at least 1024.
        // For example, 1536 bytes gives 1.5, printed as "1.5KB", and 5242880 bytes gives 5120 KB,
        // then 5, printed as "5MB".
        double value = size / 1024;
        int i = 0;
        // Stops at TB, so larger sizes print as a TB value above 1024.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // The value is rounded half-up to two decimals and trailing zeros are dropped.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }
}
