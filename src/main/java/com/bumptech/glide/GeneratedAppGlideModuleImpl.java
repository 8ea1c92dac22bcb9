/*
 * Glide's entry point for the app's module. Each configuration callback is forwarded to one
 * ImageGlideModule instance, manifest modules are turned off, no module is excluded, and a factory
 * makes every request manager.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import app.glide.ImageGlideModule;
import app.glide.ImageRequestManager;

/**
 * What Glide's annotation processor writes for the app's module: Glide finds this class by name and
 * hands registration to ImageGlideModule; request managers are ImageRequestManagers.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created together with this object; the Context given to the constructor is not used.
     */
    private final ImageGlideModule appGlideModule = new ImageGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false means only this module configures Glide, and modules declared in the
        // manifest are not loaded.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every RequestManager that Glide builds, whether for an activity, a fragment or the
        // application, comes from this factory.
        return (glide, lifecycle, treeNode, context) -> new ImageRequestManager(glide, lifecycle, treeNode, context);
    }
}
