package app.network;

import okhttp3.OkHttpClient;

/**
 * Hands out an OkHttpClient.
 */
public interface HttpClientSource {
    OkHttpClient getHttpClient();
}
