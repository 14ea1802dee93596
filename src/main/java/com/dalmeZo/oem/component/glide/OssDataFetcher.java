/*
 * Glide data fetcher that turns an OSS URL into an image stream. It strips the scheme to get the
 * key, downloads a Bitmap through the Jalnelix SDK and hands Glide an InputStream built from it. A
 * missing SDK manager or a download error is reported as a load failure.
 */
package com.dalmeZo.oem.component.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.IJalnelixAPIManager;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.dalmeZo.oem.Constants;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.utils.BitmapUtils;

import java.io.InputStream;

public class OssDataFetcher implements DataFetcher<InputStream> {


    private String url;

    public OssDataFetcher(String url) {
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
        IJalnelixAPIManager jalnelixApi = DDManager.instance().getJalnelixApi();
        // When DDManager has no SDK manager, the load fails at once rather than never calling
        // back.
        if (jalnelixApi == null) {
            callback.onLoadFailed(new Exception("uninitialized JalneLix SDK"));
            return;
        }
        DLog.i(url);
        // replace removes every occurrence of the scheme, not only the prefix, so a URL made of
        // the scheme plus abc yields the key abc.
        String ossKey = url.replace(Constants.OSS_SCHEME, "");
        jalnelixApi.dowloadImage(ossKey, new JalnelixAPICallBack<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                callback.onDataReady(BitmapUtils.bitmap2InputStream(response));
            }

            @Override
            public void onFailure(CustomerThrowable e) {
                callback.onLoadFailed(e);
            }
        });
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came over the network, which its default disk cache strategy
        // uses to decide what to cache.
        return DataSource.REMOTE;
    }
}
