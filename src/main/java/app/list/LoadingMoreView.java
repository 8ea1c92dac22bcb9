/*
 * View shown as LoadMoreAdapter's last row, switched between hidden, loading and error.
 */
package app.list;

import android.view.View;

public interface LoadingMoreView {
    View getView();

    void hideLoading();

    void showLoading();

    void showError();
}
