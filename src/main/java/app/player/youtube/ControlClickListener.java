/*
 * Handles taps on the control overlay itself. It reaches the presenter through the view's
 * controller field, switches the renderer between its two display states based on whether the
 * bottom bar is showing, and then calls sendVideoEndEvent on the presenter's player.
 */
package app.player.youtube;

import android.view.View;
import video.player.ui.VideoControlView;

public class ControlClickListener implements View.OnClickListener {

  public final DefaultPlayControlView control;

  public ControlClickListener(DefaultPlayControlView control) {
    this.control = control;
  }

  @Override
  public void onClick(View view) {
    ControlHost hostController = DefaultPlayControlView.getLiveController(control);
    boolean isBottomBarVisible = control.bottomBar.getVisibility() == View.VISIBLE;
    // The cast needs the controller to be a PlayControlPresenter, or it throws ClassCastException.
    // A null controller passes the cast but fails on the next line.
    PlayControlPresenter presenter = (PlayControlPresenter) hostController;
    VideoControlView controlView = presenter.videoRenderer;
    if (controlView != null) {
      // Visible controls are hidden; hidden ones come back only while playing.
      if (isBottomBarVisible) {
        controlView.show();
      } else if (presenter.videoPlayer.isPlaying()) {
        presenter.videoRenderer.setPlaying(true);
      }
      presenter.videoPlayer.sendVideoEndEvent();
    }
  }
}
