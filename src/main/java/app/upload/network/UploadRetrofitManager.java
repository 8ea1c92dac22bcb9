package app.upload.network;

import b0.a0_2;
import b0.b0.a.h_2;
import b0.y_2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import w.f;
import w.w.c.i;
import w.w.c.j;
import w.w.c.o_2;
import w.w.c.u_2;

/**
 * Keeps one retrofit instance per host string. Every instance is built on the single client from
 * HttpClientProvider.
 */
public final class UploadRetrofitManager {
	public static final Companion Companion = new Companion(null);
	/**
	 * Created lazily in SYNCHRONIZED mode through InstanceFactory. Read it only through
	 * Companion.getInstance().
	 */
	public static final w.d instance;
	public final ConcurrentHashMap<String, y_2> retrofitMap;
	public final HttpClientProvider clientProvider;

	public UploadRetrofitManager() {
		this.retrofitMap = new ConcurrentHashMap<>();
		this.clientProvider = new HttpClientProvider();
	}

	public static final class Companion {
		public static final w.z.i[] delegatedProperties;

		static {
			w.z.i[] properties = new w.z.i[1];
			o_2 property = new o_2(u_2.a(Companion.class), "instance", "getInstance()Lcom/garrovan/business/ugc/publish/upload/api/UploadRetrofitManager;");
			u_2.a.a(property);
			properties[0] = property;
			delegatedProperties = properties;
		}

		public Companion() {
		}

		public Companion(w.w.c.f marker) {
			this();
		}

		public final UploadRetrofitManager getInstance() {
			w.d lazy = UploadRetrofitManager.instance;
			Companion companion = UploadRetrofitManager.Companion;
			return (UploadRetrofitManager) lazy.getValue();
		}
	}

	public static final class InstanceFactory extends j<UploadRetrofitManager> implements w.w.b.a<UploadRetrofitManager> {
		public static final InstanceFactory INSTANCE = new InstanceFactory();

		public InstanceFactory() {
			super(0);
		}

		@Override // w.w.b.a
		public final UploadRetrofitManager invoke() {
			// The marker constructor only forwards to the no-arg one.
			return new UploadRetrofitManager(null);
		}
	}

	// Returns the cached Retrofit instance for the host, creating it on first use.
	public final y_2 getRetrofit(String host) {
		if (host == null) {
			i.a("host");
			throw null;
		}
		// The map key is the exact host string, so spelling variants of one host get separate
		// instances. Lookup and insert are separate steps. Concurrent first calls for a host can
		// therefore each build an instance, and the map keeps the last one put.
		y_2 retrofit = this.retrofitMap.get(host);
		if (retrofit == null) {
			y_2.b builder = new y_2.b();
			builder.a(host);
			builder.a(this.clientProvider.getHttpClient());
			builder.a(b0.c0.a.a.b());
			h_2 adapterFactory = h_2.a();
			List<b0.c.a> factories = builder.e;
			a0_2.a(adapterFactory, "factory == null");
			factories.add(adapterFactory);
			retrofit = builder.a();
			ConcurrentHashMap<String, y_2> map = this.retrofitMap;
			i.a(retrofit, "retrofit");
			map.put(host, retrofit);
		}
		return retrofit;
	}

	static {
		instance = t.a.a0.a.a(f.SYNCHRONIZED, InstanceFactory.INSTANCE);
	}

	public UploadRetrofitManager(w.w.c.f marker) {
		this();
	}
}
