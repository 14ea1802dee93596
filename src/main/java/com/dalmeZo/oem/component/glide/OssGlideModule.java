package com.dalmeZo.oem.component.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Registers OssUrlLoader so "ddOss://key" strings load through the SDK's OSS download. Glide reads
 * it from the manifest meta-data (value "GlideModule"), since no annotation processor generates an
 * app module here.
 */
public class OssGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registerOssLoader(registry);
    }

    static void registerOssLoader(Registry registry) {
        registry.prepend(String.class, InputStream.class, new OssUrlLoader.Factory());
    }
}
