/*
 * Click handler that fetches the owner's controller through getController, casts it to
 * PlayControlPresenter and calls its onBackPressed.
 */
package app.player.youtube;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {

    public final DefaultPlayControlView owner;

    public PlayClickListener(DefaultPlayControlView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PlayControlPresenter presenter = (PlayControlPresenter) DefaultPlayControlView.getController(owner);
        presenter.onBackPressed();
    }

}
