/*
 * Click handler that fetches the owner's controller through getLiveController, casts it to
 * PlayControlPresenter and asks it to toggle full screen.
 */
package app.player.youtube;

import android.view.View;

public class NextClickListener implements View.OnClickListener {

    public final DefaultPlayControlView owner;

    public NextClickListener(DefaultPlayControlView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PlayControlPresenter presenter = (PlayControlPresenter) DefaultPlayControlView.getLiveController(owner);
        presenter.switchFullScreen();
    }

}
