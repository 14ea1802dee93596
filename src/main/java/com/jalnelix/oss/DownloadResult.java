/*
 * Holds the result of one download: the key it was fetched under, its URL and the decoded bitmap.
 * All three are set once in the constructor and are read only through getters.
 */
package com.jalnelix.oss;

import android.graphics.Bitmap;

/**
 * 文件下载的保存结果
 */

public class DownloadResult {
    private String key;
    private Bitmap bitmap;

    public String getKey() {
        return key;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private String url;

    public DownloadResult(String key, String url, Bitmap bitmap) {
        this.key = key;
        this.url = url;
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

}
