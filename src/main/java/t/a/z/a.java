package t.a.z;

import java.util.concurrent.atomic.AtomicReference;

import t.a.w.d;

/**
 * Keeps the single upstream disposable and reports a protocol violation
 * when the same instance is subscribed more than once.
 */
public abstract class a implements t.a.c, t.a.v.b {

    public final AtomicReference<t.a.v.b> a_4 = new AtomicReference<>();

    @Override
    public final void onSubscribe(t.a.v.b d) {
        Class<?> clazz = getClass();
        t.a.y.b.b.a(d, "next is null");
        // Only the first disposable is kept. A later one is disposed at once, and an error is
        // reported unless this instance was already disposed.
        if (!a_4.compareAndSet(null, d)) {
            d.dispose();
            if (a_4.get() != t.a.y.a.c.DISPOSED) {
                t.a.a0.a.a(
                        new d("It is not allowed to subscribe with a(n) " + clazz.getName()
                                + " multiple times. Please create a fresh instance of "
                                + clazz.getName() + " and subscribe that to the target source instead."));
            }
            return;
        }
    }


    @Override
    public final void dispose() {
        t.a.y.a.c.dispose(a_4);
    }

    @Override
    public final boolean isDisposed() {
        return a_4.get() == t.a.y.a.c.DISPOSED;
    }
}
