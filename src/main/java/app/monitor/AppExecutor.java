package app.monitor;

import android.os.Looper;

import androidx.arch.core.executor.TaskExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

/**
 * Disk work and main-thread posts go to two different schedulers. isMainThread compares the
 * caller's looper with the main looper.
 */
public final class AppExecutor extends TaskExecutor {
    @Override
    public void executeOnDiskIO(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
    }
}
