/*
 * Receives upload outcomes. onComplete does nothing by default, so a subclass must implement only
 * the three abstract methods.
 */
package com.jalnelix.oss.callback;

import com.jalnelix.sdk.model.ResultInfo;

/**
 * oss 回调
 */

public abstract class UploadCallback {
    public abstract void onFailure(ResultInfo resultInfo);

    public void onComplete(int index) {}

    public abstract void onSucc(ResultInfo resultInfo);

    public abstract void onError(String key, int code);
}
