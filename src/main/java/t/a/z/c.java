package t.a.z;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Wraps downstream calls in a lock and queues up events while
 * the lock is busy and drains them once the lock is available again.
 *
 * @param <T> the element type of the flow
 */
public final class c<T> implements Observer<T>, Disposable {

    // downstream observer
    public final Observer<? super T> a_4;
    // when set, a queued error is appended instead of replacing the queue head
    public final boolean b;

    // upstream disposable
    public Disposable c_3;

    // true while a thread is emitting to the downstream
    public boolean d;

    // events queued while another thread is emitting
    public AppendOnlyLinkedArrayList<Object> e;

    // set once a terminal event has arrived
    public volatile boolean f_2;

    public c(Observer<? super T> a_4) {
        this.a_4 = a_4;
        // b is always false here, so a queued error overwrites the first queue slot instead of
        // being appended.
        this.b = false;
    }


    @Override
    public void onSubscribe(Disposable d) {
        // The upstream is stored and this wrapper is passed downstream only when validate accepts
        // d.
        if (DisposableHelper.validate(this.c_3, d)) {
            this.c_3 = d;

            a_4.onSubscribe(this);
        }
    }


    @Override
    public void onNext(T value) {
        // Unlocked early exit. The check is repeated inside the lock because another thread may
        // terminate in between.
        if (f_2) {
            return;
        }

        // A null value disposes the upstream and becomes an error instead of reaching the
        // downstream.
        if (value == null) {
            c_3.dispose();

            Throwable ex = new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

            onError(ex);
            return;
        }

        synchronized (this) {
            if (f_2) {
                return;
            }
            // Another thread is emitting, so the value is queued (queue created with 4) and
            // delivered by that thread's drain loop.
            if (d) {
                AppendOnlyLinkedArrayList<Object> q = this.e;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    this.e = q;
                }
                q.add(NotificationLite.next(value));
                return;
            }

            d = true;
        }

        a_4.onNext(value);

        // Drains whatever other threads queued meanwhile. d stays true until the queue is found
        // empty.
        a();
    }

    @Override
    public void onError(Throwable e) {
        // Errors after termination are routed to RxJavaPlugins.onError instead of the downstream.
        if (f_2) {
            RxJavaPlugins.onError(e);
            return;
        }
        boolean skipped = true;
        synchronized (this) {
            if (f_2) {
                skipped = true;
            } else {
                // The terminal flag is set before queuing, so later onNext and onComplete calls
                // return early.
                f_2 = true;
                if (d) {
                    AppendOnlyLinkedArrayList<Object> q = this.e;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(4);
                        this.e = q;
                    }
                    Object err = NotificationLite.error(e);
                    if (b) {
                        q.add(err);
                    } else {
                        // Because it overwrites slot 0, the drain meets the error first and stops,
                        // so values queued behind it are never delivered.
                        q.setFirst(err);
                    }
                    return;
                }
                d = true;
                skipped = false;
            }
        }

        if (skipped) {
            RxJavaPlugins.onError(e);
            return;
        }

        a_4.onError(e);
    }

    @Override
    public void dispose() {
        c_3.dispose();
    }

    @Override
    public boolean isDisposed() {
        return c_3.isDisposed();
    }

    @Override
    public void onComplete() {
        if (f_2) {
            return;
        }
        synchronized (this) {
            if (f_2) {
                return;
            }
            if (d) {
                AppendOnlyLinkedArrayList<Object> q = this.e;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    this.e = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            f_2 = true;
            d = true;
        }

        a_4.onComplete();
    }

    // Drains queued events to the downstream until the queue is empty or a terminal event was delivered.
    public void a() {
        // Repeats until a locked check finds no queue. Clearing d there lets the next caller emit
        // directly.
        for (; ; ) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = this.e;
                if (q == null) {
                    d = false;
                    return;
                }

                this.e = null;
            }

            // A true result means a terminal event was delivered: the drain ends without
            // clearing d, so nothing is emitted after it.
            boolean terminated = q.accept(a_4);
            if (terminated) {
                return;
            }
        }
    }
}
