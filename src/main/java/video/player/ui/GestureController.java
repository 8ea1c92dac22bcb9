/*
 * Turns scroll gestures on the attached control view into brightness, volume or seek changes, with
 * a GestureHintView overlay showing the current value. TouchListener passes every touch event to a
 * GestureDetector. The first scroll of a gesture picks a mode from its direction and starting
 * point and records base values; later scrolls add to a float delta and apply the clamped result.
 * The mode field is shared by both listeners and stays set until ACTION_UP or ACTION_CANCEL. At
 * that point a progress gesture is committed with a seek and the overlay is hidden. gestureEnabled
 * and the inherited keepScreenOn, autoHide and visible flags decide which modes take effect.
 */
package video.player.ui;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.SystemUtil;
import app.log.Logger;
import app.player.youtube.PlayControlPresenter;
import app.player.youtube.VideoContainer;

public class GestureController extends VideoContainer {

	public enum AdjustMode {
		NONE, BRIGHTNESS, VOLUME, PROGRESS
	}

	/**
	 * While this is false, onScroll returns false and no mode is ever chosen, so touches are not
	 * consumed.
	 */
	public boolean gestureEnabled = false;
	public AdjustMode mode = AdjustMode.NONE;
	public GestureListener gestureListener = new GestureListener();
	public GestureDetector gestureDetector = new GestureDetector(context, gestureListener);
	public TouchListener touchListener = new TouchListener();

	/**
	 * Each adjustment uses the same pattern: new value = base + (int) accumulated delta. The delta
	 * stays a float so that scroll steps smaller than one unit still add up. At a limit, the base
	 * is set to the limit and the delta is reset, so reversing direction moves away from the limit
	 * at once.
	 */
	public float brightnessDelta;
	public int brightness;
	public int volumeBase;
	public float volumeDelta;
	public int progressBase = 0;
	public float progressDelta = 0;
	public int newBrightness;
	public int newVolume;
	public int newProgress = 0;
	public AudioManager audioManager;
	public int maxVolume;
	public int duration;
	public String durationText;

	public GestureController(Context context) {
		super(context);
		// The music stream's maximum volume is read once; every later volume step is scaled and
		// clamped against it.
		this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Logger.verbose("VIDEO.DefaultGestureController", "mMaxVolume " + maxVolume);
		
		// The inherited overlay is replaced with a hint view that stays hidden until a gesture
		// actually applies a change.
		this.overlay = new GestureHintView(this.context);
		this.overlay.setVisibility(View.GONE);
	}

	@Override
	public void attachView(VideoControlView view) {
		// A null view is ignored. The overlay is first removed from any earlier parent, because a
		// View can have only one parent and addView would otherwise throw.
		if (view != null) {
			view.setOnTouchListener(touchListener);
			if (this.overlay.getParent() != null) {
				((ViewGroup) this.overlay.getParent()).removeView(this.overlay);
			}
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			view.addView(this.overlay, rlp);
		}
	}
	
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			if (!gestureEnabled) {
				return false;
			}

			return processScrollEvent(e1, dx, dy);
		}

		private boolean processScrollEvent(MotionEvent e1, float dx, float dy) {
			//Init before process move
			if (mode == AdjustMode.NONE) {
				// The mode is decided once per gesture. If horizontal movement is larger, the
				// gesture is a seek. Otherwise a start in the left half of the renderer adjusts
				// brightness and a start in the right half adjusts volume.
				if (Math.abs(dx) > Math.abs(dy)) {
					mode = AdjustMode.PROGRESS;
					duration = ((PlayControlPresenter) listener).getVideoDuration();
					// The total is formatted once per gesture, so each scroll step only formats
					// the new position.
					durationText = " / " + SystemUtil.formatDurationSimple(duration);
					Logger.verbose("VIDEO.DefaultGestureController", "mVideoDuration " + duration);
					progressDelta = 0;
					progressBase = ((PlayControlPresenter) listener).getCurrentPosition();
				} else {
					RelativeLayout layout = ((PlayControlPresenter) listener).videoRenderer;
					// With no renderer the width is -1, and -1 / 2 is 0 in integer division. Since
					// e1.getX() < 0 is then false for any touch inside the view, the gesture falls
					// to VOLUME.
					if (e1.getX() < (layout != null ? layout.getMeasuredWidth() : -1) / 2) {
						mode = AdjustMode.BRIGHTNESS;
						// autoHide also serves as the flag that brightness may be written. If
						// switching to manual mode throws (for example when the app may not write
						// system settings), the flag is cleared and later brightness steps are
						// skipped.
						if(autoHide) {
							// turn off automatic brightness so that manual changes take effect
							boolean switched;
							if (SystemUtil.isAutoBrightness(context)) {
								try {
									Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
									switched = true;
								} catch (Exception e) {
									Logger.logException("DeviceUtil", e, "switchAutoBrightness");
									switched = false;
								}
							} else {
								switched = true;
							}
							autoHide = switched;
						}
						brightnessDelta = 0;
						int current;
						try {
							current = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
						} catch (Exception e) {
							Logger.logException("DeviceUtil", e, "getScreenBrightness");
							// If the current brightness cannot be read, it counts as 0, so the
							// gesture starts from the bottom of the range.
							current = 0;
						}
						brightness = current;
						// Converts 0–255 to a percent; for example, 128 / 255 × 100 = 50.19, shown
						// as 50%.
						int number = (int) (brightness / 255f * 100);
						GestureHintView hint = (GestureHintView) overlay;
						hint.icon.setImageDrawable(hint.brightnessIcon);
						hint.icon.setVisibility(View.VISIBLE);
						hint.text.setText(number + "%");
					} else {
						mode = AdjustMode.VOLUME;
						volumeDelta = 0;
						volumeBase = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					}
				}
			}

			// A gated mode still returns true, so the gesture stays consumed, but nothing is
			// applied and the overlay stays hidden.
			if (mode == AdjustMode.PROGRESS && !keepScreenOn) {
				return true;
			}
			
			if (mode == AdjustMode.BRIGHTNESS && !autoHide) {
				return true;
			}
			
			if(mode == AdjustMode.VOLUME && !visible) {
				return true;
			}

			overlay.setVisibility(View.VISIBLE);
			switch (mode) {
			case BRIGHTNESS:
				RelativeLayout brightnessLayout = ((PlayControlPresenter) listener).videoRenderer;
				// Dragging half the renderer height changes brightness by the full 255. For
				// example, with a height of 1000 and dy = 10, the delta grows by 10 / 1000 × 510 =
				// 5.1.
				brightnessDelta += (dy / (brightnessLayout != null ? brightnessLayout.getMeasuredHeight() : -1)) * 255 * 2.0F;
				newBrightness = brightness + (int) brightnessDelta;
				// The lower clamp is 1, not 0, so a brightness of 0 is never written.
				if (newBrightness <= 0) {
					newBrightness = 1;
					brightness = 1;
					brightnessDelta = 0;
				} else if (newBrightness > 255) {
					newBrightness = 255;
					brightness = 255;
					brightnessDelta = 0;
				}
				// Each step writes the system setting; a failed write clears autoHide, and later
				// steps then return early at the gate above.
				if(autoHide) {
					boolean applied;
					try {
						Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBrightness);
						applied = true;
					} catch (Exception e) {
						Logger.logException("DeviceUtil", e, "setScreenBrightness");
						applied = false;
					}
					autoHide = applied;
				}
				Logger.verbose("VIDEO.DefaultGestureController", "setScreenBrightness " + newBrightness);
				int number = (int) (newBrightness / 255f * 100);
				GestureHintView brightnessHint = (GestureHintView) overlay;
				brightnessHint.icon.setImageDrawable(brightnessHint.brightnessIcon);
				brightnessHint.icon.setVisibility(View.VISIBLE);
				brightnessHint.text.setText(number + "%");
				return true;
			case VOLUME:
				RelativeLayout volumeLayout = ((PlayControlPresenter) listener).videoRenderer;
				// A drag over one third of the height sweeps the full range. For example, with
				// maxVolume 15, a height of 900 and dy = 30, the delta grows by 15 × 30 / 900 × 3
				// = 1.5.
				volumeDelta += maxVolume * (dy / (volumeLayout != null ? volumeLayout.getMeasuredHeight() : -1)) * 3.0F;
				newVolume = volumeBase + (int) volumeDelta;
				if (newVolume < 0) {
					newVolume = 0;
					volumeBase = 0;
					volumeDelta = 0;
				} else if (newVolume > maxVolume) {
					newVolume = maxVolume;
					volumeBase = maxVolume;
					volumeDelta = 0;
				}
				// Flags of 0 change the volume without showing the system volume panel.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
				Logger.verbose("VIDEO.DefaultGestureController", "setVolume "+newVolume);
				// The float cast avoids integer division; for example, 7 of 15 gives 46%.
				int volumePercent = (int) (((float) newVolume / maxVolume) * 100);
				GestureHintView volumeHint = (GestureHintView) overlay;
				volumeHint.icon.setImageDrawable(volumeHint.volumeIcon);
				volumeHint.icon.setVisibility(View.VISIBLE);
				volumeHint.text.setText(volumePercent + "%");
				return true;
			case PROGRESS:
				RelativeLayout progressLayout = ((PlayControlPresenter) listener).videoRenderer;
				// The minus sign makes a rightward drag (negative dx) move forward, and half the
				// width spans the whole duration. For example, with a width of 1000 and a duration
				// of 60000, moving right by 50 px adds 2 × 50 / 1000 × 60000 = 6000.
				progressDelta += -2 * (dx / (progressLayout != null ? progressLayout.getMeasuredWidth() : -1)) * duration;
				newProgress = progressBase + (int) progressDelta;
				if (newProgress < 0) {
					newProgress = 0;
					progressBase = 0;
					progressDelta = 0;
				} else if (newProgress > duration) {
					newProgress = duration;
					progressBase = duration;
					progressDelta = 0;
				}
				// During the drag only the hint text changes; the seek happens once, on release,
				// in TouchListener.
				String text = SystemUtil.formatDurationSimple(newProgress) + durationText;
				GestureHintView progressHint = (GestureHintView) overlay;
				progressHint.icon.setImageDrawable(null);
				progressHint.icon.setVisibility(View.GONE);
				progressHint.text.setText(text);
				return true;
			default:
				Logger.warn("VIDEO.DefaultGestureController", "processScrollEvent switch to default");
				return false;
			}
		}

	}

	public class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The detector sees the event first, so a scroll inside this event can set the mode
			// before the return value is decided.
			gestureDetector.onTouchEvent(event);
			
			// This is captured before the reset below, so the up or cancel that ends a gesture
			// still returns true. A false return lets the view's own touch handling run.
			boolean eventConsumed = mode != AdjustMode.NONE;

			if (mode != AdjustMode.NONE) {
				if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					// A seek is made only when keepScreenOn is set and the target differs from the
					// current position, so a drag that ends where it started does not seek.
					if(keepScreenOn) {
						if(mode == AdjustMode.PROGRESS) {
							final int vp =((PlayControlPresenter) listener).getCurrentPosition();
							if(vp != newProgress) {
							    ((PlayControlPresenter) listener).seekToPosition(newProgress);
							    Logger.verbose("VIDEO.DefaultGestureController", "setVideoPosition "+newProgress);
							}
						}
					}
					// The reset happens for every mode, so the next gesture chooses its mode
					// afresh.
					mode = AdjustMode.NONE;
					overlay.setVisibility(View.GONE);
				}
			}

			return eventConsumed;
		}
	}
}
