package video.player.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import app.player.youtube.ControlHost;

public abstract class VideoControlView extends RelativeLayout {
	
	/**
	 * Null until setPlayControlPresenter is called, so subclasses must allow for no presenter.
	 */
	public ControlHost playControlPresenter;
	
	public VideoControlView(Context context) {
		super(context);
	}

	/**
	 * Subclasses drive their controls through these callbacks. The player-state callbacks
	 * (onPrepared through onBuffering) mirror playback state, and reset returns the view to its
	 * initial look.
	 */
	public abstract void showControls();

	public abstract void setTitle(String text);

	public abstract void setControlsVisible(boolean show);

	/**
	 * totalTime is already formatted text. The two ints are raw values for the subclass to map
	 * onto its own progress display.
	 */
	public abstract void updateProgress(String totalTime, int totalProgress, int currentPosition);

	public abstract void hideControls();

	public abstract void showTips(String text);
	
	public abstract void onPrepared();
	
	public abstract void onPlaying();

	public abstract void onPaused();

	public abstract void onCompleted();

	public abstract void onBuffering();

	public abstract void reset();
	
	public void setPlayControlPresenter(ControlHost playControlPresenter) {
		this.playControlPresenter = playControlPresenter;
	}
}
