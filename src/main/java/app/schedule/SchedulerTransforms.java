/*
 * Supplies one shared ObservableTransformer that runs an Observable's subscription work on
 * RxJava's io scheduler and delivers its emissions on the Android main thread.
 */
package app.schedule;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SchedulerTransforms {

	public static final Companion companion = new Companion(null);

	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
		}

		/**
		 * Returns the same instance for every T; the raw type lets one object serve all element
		 * types.
		 */
		public final <T> ObservableTransformer<T, T> ioToMainTransformer() {
			return IoToMainTransformer.instance;
		}

		// Shared transformer that switches the upstream's subscribe and observe schedulers.
		public static final class IoToMainTransformer<Upstream, Downstream> implements ObservableTransformer<Upstream, Upstream> {

			public static final IoToMainTransformer instance = new IoToMainTransformer<>();

			@Override
			public ObservableSource<Upstream> apply(Observable<Upstream> upstream) {
				if (upstream == null) {
					Intrinsics.checkNotNullParameter(upstream, "upstream");
					throw null;
				}
				// subscribeOn moves upstream subscription work to io, and observeOn hands each
				// item to the main thread.
				return upstream.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
			}
		}
	}
}
