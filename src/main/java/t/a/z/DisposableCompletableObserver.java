/*
 * Base completable observer that stores its upstream Disposable in an atomic reference, so only
 * the first onSubscribe is kept. dispose and isDisposed both act on that reference.
 */
package t.a.z;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Keeps the single upstream disposable and reports a protocol violation
 * when the same instance is subscribed more than once.
 */
public abstract class DisposableCompletableObserver implements CompletableObserver, Disposable {

    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable d) {
        Class<?> clazz = getClass();
        ObjectHelper.requireNonNull(d, "next is null");
        // compareAndSet succeeds only while the reference is empty. A second Disposable is
        // disposed at once, and the violation is reported only when the reference does not already
        // hold the DISPOSED marker, so an observer disposed before its late subscription just
        // cancels it.
        if (!upstream.compareAndSet(null, d)) {
            d.dispose();
            if (upstream.get() != DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(
                        new ProtocolViolationException("It is not allowed to subscribe with a(n) " + clazz.getName()
                                + " multiple times. Please create a fresh instance of "
                                + clazz.getName() + " and subscribe that to the target source instead."));
            }
            return;
        }
    }


    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        // True only after dispose has swapped in the DISPOSED marker; an observer that was never
        // subscribed reports false.
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
