/*
 * Receives the outcome of an image download, once on completion or on error.
 */
package com.jalnelix.oss;

public interface DownloadCallback {
    void onCompleted(DownloadResult downloadResult);

    void onError(DownloadResult downloadResult);
}
