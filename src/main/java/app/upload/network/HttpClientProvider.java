/*
 * Supplies one process-wide OkHttpClient for upload traffic. Every HttpClientProvider instance
 * delegates to the static factory, whose synchronized getClient builds the client on the first
 * call and stores it in the static httpClient field. All callers, across all Retrofit hosts,
 * therefore share its timeouts, timing listener and connection settings.
 */
package app.upload.network;

import app.net.timing.RequestTimingListener;
import app.network.HttpClientSource;

import com.uc.sdk.ulog.LogInternal;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class HttpClientProvider implements HttpClientSource {
	public static OkHttpClient httpClient;
	public static final Companion factory;

	public HttpClientProvider() {
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
		}

		/**
		 * Sends OkHttp logging lines to the debug log under a fixed tag; a null message is
		 * rejected before anything is logged.
		 */
		public static final class LogAdapter implements okhttp3.logging.HttpLoggingInterceptor.Logger {
			public final String tag = "uploadlog";

			@Override            // okhttp3.logging.HttpLoggingInterceptor.Logger
			public void log(String message) {
				if (message == null) {
					Intrinsics.checkNotNullParameter(message, "message");
					throw null;
				}
				LogInternal.d(this.tag, message);
			}
		}

		// Lazily builds the shared client with 60 s timeouts; HTTP logging is off.
		public final synchronized OkHttpClient getClient() {
			// Synchronizing on the single Companion means concurrent first calls build the client
			// only once; later calls skip straight to the return.
			if (httpClient == null) {
				okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new LogAdapter());
				// At NONE level, no request or response lines, headers or bodies are logged to the
				// uploadlog tag.
				loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
				OkHttpClient.Builder builder = new OkHttpClient.Builder();
				builder.connectTimeout(60, TimeUnit.SECONDS);
				builder.readTimeout(60, TimeUnit.SECONDS);
				builder.writeTimeout(60, TimeUnit.SECONDS);
				// OkHttp asks this factory for a fresh timing listener for each call.
				builder.eventListenerFactory(RequestTimingListener.companion.getFactory());
				builder.addInterceptor(loggingInterceptor);
				// Lets OkHttp retry certain connectivity failures, such as a stale pooled
				// connection, before the call fails.
				builder.retryOnConnectionFailure(true);
				httpClient = builder.build();
			}
			OkHttpClient client = httpClient;
			if (client != null) {
				return client;
			}
			Intrinsics.throwNpe();
			throw null;
		}
	}

	@Override
	public OkHttpClient getHttpClient() {
		return factory.getClient();
	}

	static {
		factory = new Companion(null);
	}
}
