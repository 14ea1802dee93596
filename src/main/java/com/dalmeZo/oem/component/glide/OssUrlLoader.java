/*
 * Glide model loader for OSS URL strings. handles claims strings that start with the OSS scheme,
 * and buildLoadData pairs each one with an OssDataFetcher that downloads it.
 */
package com.dalmeZo.oem.component.glide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.dalmeZo.oem.Constants;

import java.io.InputStream;

public class OssUrlLoader implements ModelLoader<String, InputStream> {

    /**
     * 构建一个加载器
     * @param url (ddOss://5656565656)
     */
    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull String url, int width, int height, @NonNull Options options) {
        // The full URL is the cache key, so repeated loads of one URL hit Glide's caches; width,
        // height and options are ignored.
        return new LoadData<>(new ObjectKey(url), new OssDataFetcher(url));
    }

    /**
     * 判断传入的url是否符合oss的格式
     *
     * @param url (ddOss://5656565656)
     */
    @Override
    public boolean handles(@NonNull String url) {
        return url.startsWith(Constants.OSS_SCHEME);
    }


    /**
     * Registered with Glide to create loaders. The loader keeps no state, so teardown has nothing
     * to release.
     */
    public static class Factory implements ModelLoaderFactory<String, InputStream> {

        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OssUrlLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
