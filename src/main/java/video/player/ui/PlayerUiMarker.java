package video.player.ui;

import android.view.ViewGroup;

import app.video.databinding.VideoPlayerControl;

/**
 * The place a player view is shown in: its container, the controls that follow its state, and
 * the step that attaches the player to them.
 */
public interface PlayerUiMarker {

    void attachVideoView();

    ViewGroup getVideoContainer();

    VideoPlayerControl getOperator();
}
