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
public final class SerializedObserver<T> implements Observer<T>, Disposable {

    // downstream observer
    public final Observer<? super T> downstream;
    // when set, a queued error is appended instead of replacing the queue head
    public final boolean delayError;

    // upstream disposable
    public Disposable upstream;

    // true while a thread is emitting to the downstream
    public boolean emitting;

    // events queued while another thread is emitting
    public AppendOnlyLinkedArrayList<Object> queue;

    // set once a terminal event has arrived
    public volatile boolean done;

    public SerializedObserver(Observer<? super T> downstream) {
        this.downstream = downstream;
        // delayError is always false here, so a queued error overwrites the first queue slot instead of
        // being appended.
        this.delayError = false;
    }


    @Override
    public void onSubscribe(Disposable d) {
        // The upstream is stored and this wrapper is passed downstream only when validate accepts
        // d.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;

            downstream.onSubscribe(this);
        }
    }


    @Override
    public void onNext(T value) {
        // Unlocked early exit. The check is repeated inside the lock because another thread may
        // terminate in between.
        if (done) {
            return;
        }

        // A null value disposes the upstream and becomes an error instead of reaching the
        // downstream.
        if (value == null) {
            upstream.dispose();

            Throwable ex = new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

            onError(ex);
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is emitting, so the value is queued (queue created with 4) and
            // delivered by that thread's drain loop.
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = this.queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = q;
                }
                q.add(NotificationLite.next(value));
                return;
            }

            emitting = true;
        }

        downstream.onNext(value);

        // Drains whatever other threads queued meanwhile. emitting stays true until the queue is found
        // empty.
        emitLoop();
    }

    @Override
    public void onError(Throwable e) {
        // Errors after termination are routed to RxJavaPlugins.onError instead of the downstream.
        if (done) {
            RxJavaPlugins.onError(e);
            return;
        }
        boolean skipped = true;
        synchronized (this) {
            if (done) {
                skipped = true;
            } else {
                // The terminal flag is set before queuing, so later onNext and onComplete calls
                // return early.
                done = true;
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = this.queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = q;
                    }
                    Object err = NotificationLite.error(e);
                    if (delayError) {
                        q.add(err);
                    } else {
                        // Because it overwrites slot 0, the drain meets the error first and stops,
                        // so values queued behind it are never delivered.
                        q.setFirst(err);
                    }
                    return;
                }
                emitting = true;
                skipped = false;
            }
        }

        if (skipped) {
            RxJavaPlugins.onError(e);
            return;
        }

        downstream.onError(e);
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = this.queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    // Drains queued events to the downstream until the queue is empty or a terminal event was delivered.
    public void emitLoop() {
        // Repeats until a locked check finds no queue. Clearing emitting there lets the next caller emit
        // directly.
        for (; ; ) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = this.queue;
                if (q == null) {
                    emitting = false;
                    return;
                }

                this.queue = null;
            }

            // A true result means a terminal event was delivered: the drain ends without
            // clearing emitting, so nothing is emitted after it.
            boolean terminated = q.accept(downstream);
            if (terminated) {
                return;
            }
        }
    }
}
