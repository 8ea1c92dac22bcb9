package h.a.callback;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * 默认的回调类，所有方法都不需要实现。
 *
 * @param <V> 接口返回值类型
 */
public class DefaultCallback<V> implements Callback<V> {

    /**
     * The only check is that rootView is non-null. If Intrinsics.checkNotNullParameter returns, throw null still
     * raises a NullPointerException. Subclasses that override without calling super lose this
     * check.
     */
    @Override
    public void attachView(View rootView) {
        if (rootView == null) {
            Intrinsics.checkNotNullParameter(null, "rootView");
            throw null;
        }
    }

    @Override
    public void onResult(V result) {}

    @Override
    public void onComplete() {}

    @Override
    public void onCancel() {}

    @Override
    public void onDismiss() {}
}
