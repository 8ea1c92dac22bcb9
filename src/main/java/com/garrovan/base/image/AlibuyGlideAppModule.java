/*
 * Registers the app's generated Glide module and turns off Glide's scan of the manifest for
 * modules.
 */
package com.garrovan.base.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class AlibuyGlideAppModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
