package app.schedule;

import t.a.b0.b;
import t.a.h;
import t.a.l;
import t.a.m;

import w.w.c.f;
import w.w.c.i;

/**
 * Holds a single shared transformer so callers can reuse one instance without creating their own.
 */
public final class SchedulerTransforms {

	public static final Companion companion = new Companion(null);

	public static final class Companion {

		public Companion(f marker) {
		}

		/**
		 * The same instance serves every T, because the transform keeps the element type
		 * unchanged.
		 */
		public final <T> m<T, T> ioToMainTransformer() {
			return IoToMainTransformer.instance;
		}

		// Shared transformer that switches the upstream's subscribe and observe schedulers.
		public static final class IoToMainTransformer<Upstream, Downstream> implements m<Upstream, Upstream> {

			public static final IoToMainTransformer instance = new IoToMainTransformer<>();

			@Override
			public l<Upstream> a(h<Upstream> upstream) {
				// A null upstream is rejected before any scheduler is applied.
				if (upstream == null) {
					i.a("upstream");
					throw null;
				}
				return upstream.b(b.b()).a(t.a.u.a.a.a());
			}
		}
	}
}
