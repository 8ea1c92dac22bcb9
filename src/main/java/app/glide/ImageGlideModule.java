/*
 * Swaps Glide's network loader for GlideUrl models with the OkHttp integration, so image downloads
 * go through the client from ClientProvider.
 */
package app.glide;

import android.content.Context;

import app.net.http.client.provider.ClientProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public final class ImageGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Registers the factory for GlideUrl.class to InputStream, built on the shared OkHttpClient.
        com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory factory = new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(ClientProvider.getClient());
        // replace removes the loaders already registered for this model and data pair, so Glide's
        // default loader is no longer used.
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }
}
