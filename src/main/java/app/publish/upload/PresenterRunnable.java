/*
 * Runnable that dismisses the given upload presenter when run.
 */
package app.publish.upload;

public final class PresenterRunnable implements Runnable {
    public final UploadPresenter presenter;

    @Override
    public final void run() {
        this.presenter.dismiss();
    }

    public PresenterRunnable(UploadPresenter presenter) {
        this.presenter = presenter;
    }
}
