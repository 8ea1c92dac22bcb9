/*
 * Wires the control view's seek bar to the presenter. A drag sets userSeeking and cancels the
 * pending hide. Each user move updates the time text and sends a seek event. Releasing clears the
 * flag, seeks to the final position and restarts the hide timer.
 */
package app.player.youtube;

import android.widget.SeekBar;
import app.util.SystemUtil;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final DefaultPlayControlView control;

    public SeekBarListener(DefaultPlayControlView control) {
        this.control = control;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress updates from showProgressText are ignored; only user drags are
        // acted on.
        if (fromUser) {
            // The seek event is sent only when the time view exists, since it is nested inside
            // this check.
            if (null != control.currentTimeView) {
                control.currentTimeView.setText(SystemUtil.formatDuration(progress));
                ((PlayControlPresenter) DefaultPlayControlView.getPlayerController(control)).videoPlayer.sendSeekEvent(progress);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Blocks showProgressText until the drag ends, and cancels the hide so the controls stay
        // visible during the drag.
        control.userSeeking = true;
        if (control.hideTask != null) {
            control.removeCallbacks(control.hideTask);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared before seeking, so the next playback update can move the bar again.
        control.userSeeking = false;
        ((PlayControlPresenter) DefaultPlayControlView.getPlayerController(control)).seekToPosition(seekBar.getProgress());
        control.scheduleHide();
    }
}
