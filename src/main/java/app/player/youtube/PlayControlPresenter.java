/*
 * Connects a VideoPlayerView to an optional VideoControlView. Player events arrive through the on*
 * methods and are passed to the control view when one is set. User actions from the control view
 * go back through seekToPosition, switchStartAndPause and switchFullScreen. The constructor
 * registers this presenter on the player. Full screen is entered and left through the player's
 * screen change listener, cast to MediaPlayerListener. Gestures are switched on in
 * onEnterFullScreen and off in onExitFullScreen.
 */
package app.player.youtube;

import android.content.Context;

import app.util.SystemUtil;
import app.video.ScreenMode;
import app.log.Logger;
import app.video.meta.VideoMetaData;
import video.player.ui.BaseLinearLayout;
import video.player.ui.GestureController;
import video.player.ui.VideoControlView;

public class PlayControlPresenter implements ControlHost {
	public Context context;
	public VideoPlayerView videoPlayer;
	/**
	 * Set by the player view's lazy setup or setCustomGestureController; it stays null until one
	 * of those runs.
	 */
	public GestureController gestureController;
	/**
	 * Null until setPlayControlView or openPlayerWithControlView assigns it, which is why every
	 * event relay checks it first.
	 */
	public VideoControlView videoRenderer;
	public VideoMetaData videoInfo;

	/**
	 * A null player is rejected because every other method dereferences videoPlayer without a
	 * check. Registering replaces any presenter the player already held.
	 */
	public PlayControlPresenter(Context context, VideoPlayerView videoPlayer) {
		this.context = context;
		if (videoPlayer == null) {
			throw new IllegalArgumentException("PlayControlPresenter mMediaPlayer null");
		} else {
			this.videoPlayer = videoPlayer;
			this.videoPlayer.setPlayControlPresenter(this);
		}
	}

	public void onBackPressed() {
		Logger.verbose("VIDEO.PlayControlPresenter", "back");
		// In normal mode back does nothing here. The listener is cast to MediaPlayerListener
		// without a null check, unlike switchFullScreen.
		if (this.videoPlayer.getScreenMode() == ScreenMode.FULLSCREEN) {
			((MediaPlayerListener) this.videoPlayer.getOnScreenChangeListener()).onExitFullScreen();
		}

	}

	/**
	 * Gestures are enabled only in full screen. A non-null gestureController must be a
	 * GestureController, or this cast throws.
	 */
	public void onEnterFullScreen() {
		Logger.info("VIDEO.PlayControlPresenter", "onEnterFullScreen");
		VideoControlView controlView = this.videoRenderer;
		if (controlView != null) {
			controlView.onEnterFullScreen();
			GestureController gesture = this.gestureController;
			if (gesture != null) {
				gesture.gestureEnabled = true;
			}
		}

	}

	public void onError() {
		Logger.info("VIDEO.PlayControlPresenter", "onError");
		VideoControlView controlView = this.videoRenderer;
		if (controlView != null) {
			controlView.onError();
		}

	}

	public void onExitFullScreen() {
		Logger.info("VIDEO.PlayControlPresenter", "onExitFullScreen");
		VideoControlView controlView = this.videoRenderer;
		if (controlView != null) {
			controlView.onExitFullScreen();
			GestureController gesture = this.gestureController;
			if (gesture != null) {
				gesture.gestureEnabled = false;
			}
		}

	}

	public void onVideoComplete() {
		Logger.info("VIDEO.PlayControlPresenter", "onVideoComplete");
		VideoControlView controlView = this.videoRenderer;
		if (controlView != null) {
			controlView.onVideoComplete();
		}

		// This runs whether or not a control view is set, so a finished video drops out of full
		// screen even without a control view.
		if (this.videoPlayer.getScreenMode() == ScreenMode.FULLSCREEN) {
			((MediaPlayerListener) this.videoPlayer.getOnScreenChangeListener()).onExitFullScreen();
		}

	}

	public void onVideoPause() {
		Logger.info("VIDEO.PlayControlPresenter", "onVideoPause");
		VideoControlView controlView = this.videoRenderer;
		if (controlView != null) {
			controlView.onVideoPause();
		}

	}

	public void onVideoPlay() {
		Logger.info("VIDEO.PlayControlPresenter", "onVideoPlay");
		VideoControlView controlView = this.videoRenderer;
		if (controlView != null) {
			controlView.onVideoPlay();
			// The total duration comes from the player view, which returns 0 when no player is
			// open, and is formatted by SystemUtil.formatDuration.
			this.videoRenderer.showMessage(SystemUtil.formatDuration(this.videoPlayer.getDuration()));
		}

	}

	public void onVideoStart() {
		Logger.info("VIDEO.PlayControlPresenter", "onVideoStart");
		VideoControlView controlView = this.videoRenderer;
		if (controlView != null) {
			controlView.onVideoStart();
		}

	}

	/**
	 * These three delegate straight to the player view, which ignores the seek or returns 0 when
	 * no player is open.
	 */
	public void seekToPosition(int position) {
		Logger.verbose("VIDEO.PlayControlPresenter", "seekToPosition");
		this.videoPlayer.seekTo(position);
	}

	public int getCurrentPosition() {
		Logger.verbose("VIDEO.PlayControlPresenter", "getCurrentPosition");
		return this.videoPlayer.getCurrentPosition();
	}

	public int getVideoDuration() {
		Logger.verbose("VIDEO.PlayControlPresenter", "getVideoDuration");
		return this.videoPlayer.getDuration();
	}

	public void setGestureControlHintView(BaseLinearLayout hintView) {
		// Both a hint view and an existing gesture controller are needed, otherwise nothing
		// happens. The current videoRenderer is passed as is, even if it is still null.
		if (hintView != null) {
			GestureController gesture = this.gestureController;
			if (gesture != null) {
				gesture.attachOverlay(this.videoRenderer, hintView);
			}
		}

	}

	public void setPlayControlView(VideoControlView controlView) {
		// A null view leaves the previous one in place. The view is not added to any layout here;
		// openPlayerWithControlView does that.
		if (controlView != null) {
			this.videoRenderer = controlView;
			this.videoRenderer.setPlayControlPresenter(this);
		}

	}

	public void switchFullScreen() {
		Logger.verbose("VIDEO.PlayControlPresenter", "switchFullScreen");
		// Without a screen change listener there is nothing to switch through, so the call is
		// ignored.
		if (this.videoPlayer.getOnScreenChangeListener() == null) {
			return;
		}

		// The direction comes from the holder's hidden flag through getScreenMode: full screen
		// exits, and normal mode enters.
		if (this.videoPlayer.getScreenMode() == ScreenMode.FULLSCREEN) {
			((MediaPlayerListener) this.videoPlayer.getOnScreenChangeListener()).onExitFullScreen();
		} else {
			((MediaPlayerListener) this.videoPlayer.getOnScreenChangeListener()).onEnterFullScreen();
		}

	}

	public void switchStartAndPause() {
		Logger.verbose("VIDEO.PlayControlPresenter", "switchStartAndPause");
		if (this.videoPlayer.isPlaying()) {
			this.videoPlayer.pause();
		} else {
			this.videoPlayer.start();
		}

	}
}
