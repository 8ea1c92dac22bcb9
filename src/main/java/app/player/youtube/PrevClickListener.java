/*
 * Click handler that fetches the owner's controller through getActiveController, casts it to
 * PlayControlPresenter and asks it to toggle full screen.
 */
package app.player.youtube;

import android.view.View;

public class PrevClickListener implements View.OnClickListener {

    public final DefaultPlayControlView owner;

    public PrevClickListener(DefaultPlayControlView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PlayControlPresenter presenter = (PlayControlPresenter) DefaultPlayControlView.getActiveController(owner);
        presenter.switchFullScreen();
    }

}
