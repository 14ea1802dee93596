package com.dalmeZo.oem.component.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class OssGlide {
    private static final String OSS_SCHEME = "ddOss://";

    public static RequestBuilder<Drawable> load(Context context, String ossKey) {
        return Glide.with(context).load(OSS_SCHEME + ossKey);
    }
}
