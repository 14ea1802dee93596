/*
 * Declares an object-storage client. It uploads one file or several files under keys, fetches an
 * image by key as a Bitmap or through a DownloadCallback, and fills an ImageView from a key.
 */
package com.jalnelix.oss;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalnelix.oss.callback.UploadCallback;

import java.util.List;

public interface IOssService {

    void uploadFile(String key, String filePath, UploadCallback callback);

    /**
     * 上传多个文件
     * @param key
     * @param filePath
     * @param callback
     */
    void uploadMutilFile(List<String> key, List<String> filePath, UploadCallback callback);
    
    Bitmap downloadImg(String key);

    void downloadImg(String key, DownloadCallback imgCallback);

    void updateImg(ImageView imageView,int defaultId, String key);
}
