package com.garrovan.base.image;

import h.i.a.s.AppGlideModule;

public final class AlibuyGlideAppModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide does not scan the manifest for modules; only this annotated module
        // applies.
        return false;
    }
}
