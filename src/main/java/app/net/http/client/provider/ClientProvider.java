/*
 * Static access to the shared OkHttpClient; getClient and getInstance both return whatever
 * HttpClientProvider.factory supplies.
 */
package app.net.http.client.provider;

import app.upload.network.HttpClientProvider;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttpClient, the one HttpClientProvider builds.
 */
public final class ClientProvider {
    public static final ClientProvider instance = new ClientProvider();

    private ClientProvider() {
    }

    public static OkHttpClient getClient() {
        return HttpClientProvider.factory.getClient();
    }

    public static OkHttpClient getInstance() {
        return getClient();
    }
}
