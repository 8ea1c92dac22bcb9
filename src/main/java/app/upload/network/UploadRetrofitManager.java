/*
 * Keeps one lazily created manager and, inside it, one Retrofit instance per host string.
 * Companion.getInstance reads a synchronized Kotlin Lazy whose initializer is InstanceFactory, so
 * the manager is built once, on first access. getRetrofit looks up the host in a concurrent map
 * and builds a new instance on a miss. That instance uses the shared OkHttpClient from
 * HttpClientProvider, a Gson converter and an RxJava2 call adapter.
 */
package app.upload.network;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class UploadRetrofitManager {
	public static final Companion Companion = new Companion(null);
	public static final kotlin.Lazy instance;
	/**
	 * Keys are the exact host strings passed in, so two spellings of one host get separate
	 * Retrofit instances.
	 */
	public final ConcurrentHashMap<String, Retrofit> retrofitMap;
	public final HttpClientProvider clientProvider;

	public UploadRetrofitManager() {
		this.retrofitMap = new ConcurrentHashMap<>();
		this.clientProvider = new HttpClientProvider();
	}

	public static final class Companion {
		/**
		 * Kotlin property metadata for the delegated instance property; nothing in this class
		 * reads it at runtime.
		 */
		public static final kotlin.reflect.KProperty[] delegatedProperties;

		static {
			kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
			PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/garrovan/business/ugc/publish/upload/api/UploadRetrofitManager;");
			Reflection.property1(property);
			properties[0] = property;
			delegatedProperties = properties;
		}

		public Companion() {
		}

		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}

		public final UploadRetrofitManager getInstance() {
			kotlin.Lazy lazy = UploadRetrofitManager.instance;
			Companion companion = UploadRetrofitManager.Companion;
			// The first call runs InstanceFactory.invoke under the Lazy's lock; later calls return
			// the stored manager.
			return (UploadRetrofitManager) lazy.getValue();
		}
	}

	public static final class InstanceFactory extends Lambda<UploadRetrofitManager> implements kotlin.jvm.functions.Function0<UploadRetrofitManager> {
		public static final InstanceFactory INSTANCE = new InstanceFactory();

		public InstanceFactory() {
			super(0);
		}

		@Override // kotlin.jvm.functions.Function0
		public final UploadRetrofitManager invoke() {
			return new UploadRetrofitManager(null);
		}
	}

	// Returns the cached Retrofit instance for the host, creating it on first use.
	public final Retrofit getRetrofit(String host) {
		if (host == null) {
			Intrinsics.checkNotNullParameter(host, "host");
			throw null;
		}
		Retrofit retrofit = this.retrofitMap.get(host);
		if (retrofit == null) {
			Retrofit.Builder builder = new Retrofit.Builder();
			// Retrofit rejects a malformed URL here, and a base URL with a path must end in a
			// slash.
			builder.baseUrl(host);
			builder.client(this.clientProvider.getHttpClient());
			builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
			RxJava2CallAdapterFactory adapterFactory = RxJava2CallAdapterFactory.create();
			// Adding straight to the builder's factory list, after the same null check Retrofit
			// uses, registers the RxJava2 adapter so that Observable return types work.
			List<retrofit2.CallAdapter.Factory> factories = builder.callAdapterFactories();
			Objects.requireNonNull(adapterFactory, "factory == null");
			factories.add(adapterFactory);
			retrofit = builder.build();
			ConcurrentHashMap<String, Retrofit> map = this.retrofitMap;
			Intrinsics.checkExpressionValueIsNotNull(retrofit, "retrofit");
			map.put(host, retrofit);
		}
		return retrofit;
	}

	static {
		instance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
	}

	public UploadRetrofitManager(kotlin.jvm.internal.DefaultConstructorMarker marker) {
		this();
	}
}
