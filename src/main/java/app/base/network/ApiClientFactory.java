/*
 * Clients are built lazily: getClient makes the OkHttp client once under the class lock, and
 * forBaseUrl caches one Retrofit per base URL with a trailing slash. All of them share that client
 * and the Gson carrying the feed adapter. Responses come back as RxJava 2 types through the call
 * adapter.
 */
package app.base.network;

import app.json.GsonHolder;
import com.garrovan.business.feed.FeedListDataAdapter;
import feed.model.bucket.BucketEntry;
import app.net.http.client.provider.ClientProvider;
import app.net.timing.Md5SignInterceptor;
import app.net.timing.NetworkLogger;
import app.net.timing.ParamInterceptor;
import app.net.timing.ParamModeInterceptor;
import app.net.timing.SignEncryptInterceptor;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the app's API hosts, one per base URL, on the shared client plus
 * the request interceptors: param_mode, ig_app_param, md5 body sign and wsg sign/encrypt/gzip.
 */
public final class ApiClientFactory {
    private static final ConcurrentHashMap<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    private static OkHttpClient client;
    /** The shared Gson plus the feed bucket adapter, which picks each list's class by data_type. */
    private static final com.google.gson.Gson GSON = GsonHolder.gson.newBuilder()
            .registerTypeAdapter(BucketEntry.class, new FeedListDataAdapter()).create();

    private ApiClientFactory() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new NetworkLogger());
            // With level NONE the logging interceptor stays in the chain but writes nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Application interceptors run in the order they are added, so the logger, added last,
            // sees each request after the four interceptors before it have changed it.
            client = ClientProvider.getClient().newBuilder()
                    .addInterceptor(new ParamModeInterceptor())
                    .addInterceptor(new ParamInterceptor())
                    .addInterceptor(new Md5SignInterceptor())
                    .addInterceptor(new SignEncryptInterceptor(true, 1))
                    .addInterceptor(logging)
                    .build();
        }
        return client;
    }

    public static Retrofit forBaseUrl(String baseUrl) {
        baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
