/*
 * Click handler that only dismisses the given upload presenter.
 */
package app.publish.upload;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final UploadPresenter presenter;

    @Override
    public final void onClick(View view) {
        this.presenter.dismiss();
    }

    public CancelClickListener(UploadPresenter presenter) {
        this.presenter = presenter;
    }
}
