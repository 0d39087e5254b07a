package com.evderen.baselib.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The application's Glide module: from it Glide's compiler generates GlideApp in this package.
 */
@GlideModule
public final class BaseLibGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
