/*
 * Hooks an API call reports through: root view, typed result, completion, cancellation and
 * dismissal.
 */
package h.a.callback;

import android.view.View;

/**
 * 接口处理回调。
 *
 * @param <V> 接口返回值类型
 */
public interface Callback<V> {

    void attachView(View rootView);

    void onResult(V result);

    void onComplete();

    void onCancel();

    void onDismiss();

}
