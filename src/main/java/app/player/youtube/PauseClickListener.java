/*
 * Click handler that fetches the owner's controller through getHostController, casts it to
 * PlayControlPresenter and toggles between start and pause.
 */
package app.player.youtube;

import android.view.View;

public class PauseClickListener implements View.OnClickListener {

    public final DefaultPlayControlView owner;

    public PauseClickListener(DefaultPlayControlView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PlayControlPresenter presenter = (PlayControlPresenter) DefaultPlayControlView.getHostController(owner);
        presenter.switchStartAndPause();
    }

}
