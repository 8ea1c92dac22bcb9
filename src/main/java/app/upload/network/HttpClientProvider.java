package app.upload.network;

import app.net.timing.RequestTimingListener;
import app.network.HttpClientSource;

import com.uc.sdk.ulog.LogInternal;

import java.util.concurrent.TimeUnit;

import w.w.c.f;
import w.w.c.i;

import y.a0_2;

/**
 * Every caller gets the one client held in the static httpClient field.
 */
public final class HttpClientProvider implements HttpClientSource {
	public static a0_2 httpClient;
	public static final Companion factory;

	public HttpClientProvider() {
	}

	public static final class Companion {
		public Companion(f marker) {
		}

		public static final class LogAdapter implements y.m0.a.b {
			public final String tag = "uploadlog";

			@Override            // y.m0.a.b
			public void a(String message) {
				if (message == null) {
					i.a("message");
					throw null;
				}
				LogInternal.d(this.tag, message);
			}
		}

		// Lazily builds the shared client with 60 s timeouts and body logging.
		public final a0_2 getClient() {
			// The client is built only on the first call. Changes to timeouts or interceptors
			// therefore have no effect once a client exists.
			if (httpClient == null) {
				y.m0.a loggingInterceptor = new y.m0.a(new LogAdapter());
				// At BODY level, full request and response bodies are logged to the uploadlog tag,
				// including multipart upload data.
				loggingInterceptor.a(y.m0.a.a_2.BODY);
				a0_2.a builder = new a0_2.a();
				builder.a(60, TimeUnit.SECONDS);
				builder.b(60, TimeUnit.SECONDS);
				builder.c(60, TimeUnit.SECONDS);
				builder.a(RequestTimingListener.companion.getFactory());
				builder.a(loggingInterceptor);
				builder.f = true;
				httpClient = new a0_2(builder);
			}
			a0_2 client = httpClient;
			if (client != null) {
				return client;
			}
			// Reached only if httpClient was set back to null after the build above.
			i.a();
			throw null;
		}
	}

	@Override
	public a0_2 getHttpClient() {
		return factory.getClient();
	}

	static {
		factory = new Companion(null);
	}
}
