package com.dalmeZo.oem.component.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.Excludes;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Used only when Glide's annotation processor generates the app module: OssGlideModule (read
 * from the manifest otherwise) is then excluded and this module registers the OSS loader itself.
 */
@Excludes({OssGlideModule.class})
public class DDAppGlideModule extends AppGlideModule {
    // Keeps the superclass's manifest-parsing setting.
    @Override
    public boolean isManifestParsingEnabled() {
        return super.isManifestParsingEnabled();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OssGlideModule.registerOssLoader(registry);
    }
}
