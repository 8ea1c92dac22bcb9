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
	 * thin progress bar, setPlaying expands them, hide and onPause enter and leave full screen, and
	 * the rest mirror playback state.
	 */
	public abstract void show();

	public abstract void setTitleText(String text);

	public abstract void setPlaying(boolean playing);

	/**
	 * text is already formatted. The two ints are raw values for the subclass to map onto its own
	 * progress display.
	 */
	public abstract void showProgressText(String text, int position, int max);

	public abstract void hide();

	public abstract void showMessage(String text);
	
	public abstract void onRelease();
	
	public abstract void onComplete();

	public abstract void onPause();

	public abstract void onLoading();

	public abstract void onError();

	public abstract void onPlay();
	
	public void setPlayControlPresenter(ControlHost playControlPresenter) {
		this.playControlPresenter = playControlPresenter;
	}
}
