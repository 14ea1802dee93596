package com.dalmeZo.oem.component.glide;

import com.bumptech.glide.annotation.Excludes;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Keeps OssGlideModule from being registered alongside this app module.
 */
@Excludes({OssGlideModule.class})
public class DDAppGlideModule extends AppGlideModule {
    // Keeps the superclass's manifest-parsing setting.
    @Override
    public boolean isManifestParsingEnabled() {
        return super.isManifestParsingEnabled();
    }
}
