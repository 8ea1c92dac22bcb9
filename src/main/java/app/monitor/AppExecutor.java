package app.monitor;

import android.os.Looper;

import w.w.c.i;

/**
 * a(Runnable) and b(Runnable) hand work to two different schedulers. a() compares the caller's
 * looper with the main looper.
 */
public final class AppExecutor extends o.c.a.a.c {
    @Override
    public void a(Runnable runnable) {
        t.a.b0.b.b().a(runnable);
    }

    @Override
    public void b(Runnable runnable) {
        t.a.u.a.a.a().a(runnable);
    }

    @Override
    public boolean a() {
        return i.a(Looper.myLooper(), Looper.getMainLooper());
    }
}
