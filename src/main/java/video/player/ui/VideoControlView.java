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
	 * Subclasses drive their controls through these callbacks: show collapses the controls to the
	 * thin progress bar, setPlaying expands them, and the on* callbacks mirror the player's screen
	 * and playback events.
	 */
	public abstract void show();

	public abstract void setTitleText(String text);

	public abstract void setPlaying(boolean playing);

	/**
	 * text is already formatted. The two ints are raw values for the subclass to map onto its own
	 * progress display.
	 */
	public abstract void showProgressText(String text, int position, int max);

	public abstract void onEnterFullScreen();

	public abstract void showMessage(String text);
	
	public abstract void onVideoStart();
	
	public abstract void onVideoPlay();

	public abstract void onExitFullScreen();

	public abstract void onVideoComplete();

	public abstract void onVideoPause();

	public abstract void onError();
	
	public void setPlayControlPresenter(ControlHost playControlPresenter) {
		this.playControlPresenter = playControlPresenter;
	}
}
