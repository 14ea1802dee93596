/*
 * Resolves the app's cache and file folders under app-specific external storage and a
 * package-named folder on shared external storage, creating folders on demand. It also produces
 * short random file names.
 */
package com.dalmeZo.oem.common;

import android.os.Environment;
import android.os.SystemClock;

import com.dalmeZo.oem.base.BaseStandardApplication;

import java.io.File;
import java.util.Random;
import java.util.UUID;

/**
 * 描述：磁盘路径管理工具
 */

public class DiskUtils {


    /**
     * This field is computed when the class loads, so the class must not be used before
     * BaseStandardApplication.onCreate has set the instance, or getInstance returns null here.
     */
    public static final String SDCARD_FOLDER = BaseStandardApplication.getInstance().getPackageName();
    public static final String FILE_TYPE_IMAGE = "image";//png，jpg等
    public static final String FILE_TYPE_CACHE = "cache";


    /**
     * 获得Android/data/包名/cache目录，路径文件夹
     */
    public static File getAndroidCacheFolder() {
        return BaseStandardApplication.getInstance().getExternalCacheDir();
    }
    /**
     * 获得Android/data/包名/files目录，路径文件夹
     */
    public static File getAndroidFileFolder(String fileType) {
        return BaseStandardApplication.getInstance().getExternalFilesDir(fileType);
    }

    /**
     * 获得Sdcard directroy目录，可能为空
     */
    public static File getSDCardFolder() {
        // Every sdcard helper goes through ifMakeDir, so the returned folder may have just been
        // created.
        return ifMakeDir(new File(Environment.getExternalStorageDirectory(), SDCARD_FOLDER));
    }

    /**
     * 获取磁卡卡cache文件夹
     */
    public static File getSDCardCacheFolder() {
        return ifMakeDir(new File(getSDCardFolder(), FILE_TYPE_CACHE));
    }

    /**
     * 如果文件夹不存在，则创建
     *
     * @param folder
     */
    private static File ifMakeDir(File folder) {
        if (!folder.exists()) {
            // The result of mkdirs is not checked; the same File is returned whether or not
            // creation succeeded.
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * 获取图片本地缓存路径
     */
    public static File getImageCacheFolder() {
        return ifMakeDir(new File(getAndroidCacheFolder(), FILE_TYPE_IMAGE));
    }


    /**
     * 返回唯一key
     */
    public static String getUniqueFileName() {
        // The dashless UUID has 32 hex characters, followed by the thread time digits.
        String uuid = UUID.randomUUID().toString() + SystemClock.currentThreadTimeMillis();
        uuid = uuid.replace("-", "");
        // k is in 0..4, so substring(k, k + 8) gives 8 characters from inside the UUID hex; for
        // example, k = 3 takes characters 3 through 10.
        int k = new Random(SystemClock.currentThreadTimeMillis()).nextInt(5);
        return uuid.substring(k, k + 8);
    }
}
