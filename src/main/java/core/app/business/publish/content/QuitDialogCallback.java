/*
 * Dialog callback in which only onComplete acts, finishing the fragment's activity; the other
 * callbacks do nothing, so cancelling or dismissing leaves the page open.
 */
package core.app.business.publish.content;

import android.view.View;

import com.garrovan.business.ugc.publish.PublishContentFragment;

import h.a.callback.Callback;

/** The quit dialog of the publish page: confirming leaves the page, cancelling stays. */
public final class QuitDialogCallback implements Callback<Object> {
    private final PublishContentFragment fragment;

    public QuitDialogCallback(PublishContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void attachView(View rootView) {
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onComplete() {
        // getActivity returns null once the fragment is detached, and finishing is then skipped
        // rather than throwing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
