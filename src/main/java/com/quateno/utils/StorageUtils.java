/*
 * Static helpers that report free space on device storage, return standard storage paths, and load
 * a script file with its placeholder paths resolved. The private constructor throws, so the class
 * is used only through its static methods.
 */
package com.quateno.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class StorageUtils {

    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 返回路径的剩余容量
     */
    public static long getAvailableBytes(String path) {
        // The external path ends with a separator, so only paths inside that directory count as
        // external; any other path is measured on the internal data partition.
        String result = path.startsWith(getExternalStoragePath()) ? getExternalStoragePath() : Environment
                .getDataDirectory().getAbsolutePath();

        StatFs fs = new StatFs(result);
        // Holds back 4 blocks; for example, 1000 free blocks of 4096 bytes report 996 × 4096 =
        // 4,079,616 bytes.
        long availableBlocks = fs.getAvailableBlocks() - 4L;

        // The int block size is widened by the long block count, so the product is computed in
        // long arithmetic.
        return fs.getBlockSize() * availableBlocks;
    }

    /**
     * 获取外部存储可用大小
     */
    public static long getExternalAvailableBytes() {
        if (isExternalStorageMounted()) {
            StatFs fs = new StatFs(getExternalStoragePath());
            long availableBlocks = fs.getAvailableBlocks() - 4L;
            return fs.getBlockSize() * availableBlocks;
        }
        // Reports no space when external storage is not mounted.
        return 0;
    }

    /**
     * 获取外部存储路径
     */
    public static String getExternalStoragePath() {

        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String readJsFile(String fileName) {
        String html;

        StringBuffer buffer = new StringBuffer();
        try {

            File localFile = new File(fileName);

            BufferedReader reader = new BufferedReader(new FileReader(localFile));
            String line;


            // readLine drops the line terminators, so the lines are joined with no separator
            // between them.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }


            reader.close();
        } catch (Exception e) {
            // If reading fails, only the exception is printed, and whatever text was read so far
            // still goes through the replacements.
            e.printStackTrace();
        }
        html = buffer.toString();

        // The more specific "/js" placeholder is replaced first; if the general placeholder ran
        // first, it would consume this one as well.
        html = html.replaceAll("_#QZSP#_/js", "file:///android_asset");
        html = html.replaceAll("_#QZSP#_",
                "file://" + Environment.getExternalStorageDirectory() + "/data/com.qw.android/js");

        return html;


    }



    public static String getRootPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }
}
