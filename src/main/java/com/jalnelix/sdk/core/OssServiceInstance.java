/*
 * Process-wide singleton that implements IOssService by forwarding each call to one OssService.
 * init(Context) must run before getInstance, which otherwise throws. After init, repeat calls are
 * ignored until reset clears the instance. The next init then builds a fresh OssService with a new
 * client and credential provider.
 */
package com.jalnelix.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalnelix.oss.DownloadCallback;
import com.jalnelix.oss.IOssService;
import com.jalnelix.oss.callback.UploadCallback;
import com.jalnelix.utils.DLog;

import java.util.List;

/**
 * OSS操作单例类
 */

class OssServiceInstance implements IOssService {

    private static OssServiceInstance instance;
    private OssService mOssService;

    private OssServiceInstance(Context context) {
        // Each singleton owns exactly one OssService, and every interface call below goes to it.
        mOssService = new OssService(context);
    }

    public static OssServiceInstance getInstance() {
        // Throws instead of creating an instance lazily, because construction needs a Context that
        // only init receives.
        if (instance == null) {
            throw new RuntimeException(" OssServiceInstance is not initialization!");
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        // Calls made after the first init keep the first Context, since an existing instance is
        // never replaced here.
        if (instance == null)
            instance = new OssServiceInstance(context);
    }

    public static void reset() {
        // Clearing the reference means the next init builds a new OssService and OSS client. Until
        // init runs again, getInstance throws.
        instance = null;
        DLog.e("oss token clear.");
    }

    /**
     * 上传文件
     *
     * @param objectName 对象名
     * @param localFile  本地文件
     */
    @Override
    public void uploadFile(String objectName, String localFile, UploadCallback callback) {
        // Uploads the file at localFile under objectName. The outcome reaches callback on the main
        // thread.
        mOssService.uploadFile(objectName, localFile, callback);
    }

    /**
     * 更新图片资源
     *
     * @param view             更新组件
     * @param objectName       对象名
     * @param erroDrawable     错误占位符
     */
    @Override
    public void updateImg(ImageView view, int erroDrawable, String objectName) {
        mOssService.updateImg(view, erroDrawable, objectName);
    }

    /**
     * 下载图片
     *
     * @param objName 对象名
     */
    @Override
    public Bitmap downloadImg(String objName) {
        return mOssService.downloadImg(objName);
    }

    /**
     * 下载图片
     *
     * @param objName 对象名
     */
    @Override
    public void downloadImg(String objName, DownloadCallback downloadImageListerner) {
        mOssService.downloadImg(objName, downloadImageListerner);
    }

    /**
     * 多对象上传
     */
    @Override
    public void uploadMutilFile(List<String> objName, List<String> filePath,
                                UploadCallback callback) {
        mOssService.uploadMutilFile(objName, filePath, callback);
    }
}
