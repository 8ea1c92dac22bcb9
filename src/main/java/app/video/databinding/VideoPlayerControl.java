/*
 * Contract for a video player's control view, covering its video container, an attached view,
 * control hiding, reset, state listener, play state and size updates.
 */
package app.video.databinding;

import android.view.View;
import android.view.ViewGroup;

import app.video.view.PlayerControl;
import app.video.view.StateController;

public interface VideoPlayerControl {
    ViewGroup getVideoViewContainer();

    void attachView(View view);

    void hideControls();

    void resetPlayer();

    void setListener(StateController.State stateController);

    void setPlayState(int state);

    public void setVideoSize(PlayerControl playerControl, int what, int extra);
}
