/*
 * Builds a video control overlay entirely in code: a top bar with back button and title, a centred
 * play button, and a bottom bar holding the current time, seek bar, total time and fullscreen
 * button. The view switches between two states. setPlaying shows every control on an opaque
 * background. show() hides them and leaves a thin progress bar on a transparent background. While
 * playing, a delayed hideTask moves from the first state to the second after three seconds.
 * showProgressText feeds both bars, but it is suppressed while SeekBarListener holds userSeeking
 * true. In full screen, when a stored flag is on and the device has a notch, a layout listener
 * pads the view by the cutout insets.
 */
package app.player.youtube;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.screen.notch.NotchHelper;
import com.garrovan.id.R;
import app.video.player.data.config.PlayerSettings;
import app.log.Logger;
import video.player.ui.ProgressSeekBar;
import video.player.ui.VideoControlView;

public class DefaultPlayControlView extends VideoControlView {

  public TextView backButton;
  public ImageView playButton;
  public ImageView fullscreenButton;
  public TextView totalTimeView;
  public TextView currentTimeView;
  public TextView titleView;
  public LinearLayout topBar;
  public RelativeLayout bottomBar;
  public ProgressSeekBar seekBar;
  /**
   * Set by SeekBarListener during a drag. While it is true, showProgressText ignores playback
   * updates, so the thumb is not pulled away from the finger.
   */
  public boolean userSeeking = false;
  /**
   * Thin, non-interactive bar. It stays null until the first show() creates it and is reused after
   * that, hence the null checks elsewhere.
   */
  public ProgressSeekBar progressBar;
  /**
   * One Runnable, created on the first scheduleHide. Keeping a single instance lets
   * removeCallbacks cancel a pending hide.
   */
  public Runnable hideTask;
  public Context context;
  /**
   * Baseline padding captured at the end of the constructor. Cutout handling adds insets to these
   * values rather than to the current padding, so repeated layout passes do not stack insets.
   */
  public int paddingLeft;
  public int paddingTop;
  public int paddingRight;
  public int paddingBottom;
  /**
   * Cached so that the same instance that was added can later be removed.
   */
  public View.OnLayoutChangeListener fitCutoutListener;
  /**
   * Read once at construction, so a change to the stored setting applies only to views built
   * afterwards.
   */
  public final boolean fitCutoutEnabled;

  public DefaultPlayControlView(Context context) {
    super(context);
    this.context = context;
    // Defaults to false when the key is absent.
    fitCutoutEnabled = PlayerSettings.store.preferences.getBoolean("4DC6D58B85D2471528FD16EA07C3EA97", false);

    // top bar
    topBar = new LinearLayout(this.context);
    topBar.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
    topBar.setOrientation(LinearLayout.HORIZONTAL);
    RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    addView(topBar, topBarParams);

    // back button
    final int titleSize = getResources().getDimensionPixelSize(R.dimen.muse_video_title_text_size);
    final int padding_title = getResources().getDimensionPixelSize(R.dimen.muse_video_title_text_padding);
    backButton = new TextView(this.context);
    backButton.setText("《Back");
    backButton.setTextColor(Color.WHITE);
    backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    backButton.setMaxLines(1);
    // Starts hidden, and both full-screen callbacks also set it to GONE.
    backButton.setVisibility(View.GONE);
    backButton.setPadding(0, 0, padding_title * 2, 0);
    backButton.setOnClickListener(new PlayClickListener(this));
    LinearLayout.LayoutParams backButtonLp= new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    topBar.addView(backButton, backButtonLp);

    // video title
    titleView = new TextView(this.context);
    titleView.setTextColor(Color.WHITE);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    titleView.setPadding(padding_title, padding_title, padding_title, padding_title);
    // Titles longer than two lines are cut with an ellipsis at the end.
    titleView.setMaxLines(2);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.muse_video_title_line_spacing), 1.0f);
    titleView.setTypeface(Typeface.DEFAULT_BOLD);
    LinearLayout.LayoutParams titleViewLp= new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    topBar.addView(titleView, titleViewLp);


    // play / pause
    playButton = new ImageView(this.context);
    // The ids set here and below are referenced by the RelativeLayout LEFT_OF and RIGHT_OF rules
    // in the bottom bar. Without them those rules cannot resolve.
    playButton.setId(R.id.muse_default_play_control_UI_play);
    playButton.setImageResource(R.drawable.video_resume_icon);
    playButton.setOnClickListener(new PauseClickListener(this));
    // play control size is large.
    final int PLAY_BUTTON_SIZE = getResources().getDimensionPixelSize(R.dimen.muse_play_button_size);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        PLAY_BUTTON_SIZE, PLAY_BUTTON_SIZE);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    // The padding sits inside the fixed square size, so the touch target stays large while the
    // drawn icon shrinks by that amount on each side.
    final int PADDING_FOR_CLICK = getResources().getDimensionPixelSize(R.dimen.muse_play_button_padding_for_clicking);
    playButton.setPadding(PADDING_FOR_CLICK, PADDING_FOR_CLICK, PADDING_FOR_CLICK, PADDING_FOR_CLICK);
    addView(playButton, lp);
    // bottom bar
    bottomBar = new RelativeLayout(this.context);
    bottomBar.setGravity(Gravity.CENTER_VERTICAL);
    RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    addView(bottomBar, bottomBarParams);

    //fullscreen
    fullscreenButton = new ImageView(this.context);
    fullscreenButton.setId(R.id.muse_default_play_control_UI_fullscreen);
    fullscreenButton.setImageResource(R.drawable.enter_fullscreen_icon);
    fullscreenButton.setOnClickListener(new NextClickListener(this));
    final int FULL_SIZE = getResources().getDimensionPixelSize(R.dimen.muse_video_fullscreen_button_size);
    RelativeLayout.LayoutParams fullButtonLp = new RelativeLayout.LayoutParams(
        FULL_SIZE, FULL_SIZE);
    fullButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    bottomBar.addView(fullscreenButton, fullButtonLp);

    // current time
    currentTimeView = new TextView(this.context);
    currentTimeView.setId(R.id.muse_default_play_control_UI_current_time);
    // Shows zero until the first showProgressText call replaces it.
    currentTimeView.setText("00:00");
    final int TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.muse_player_bottom_bar_time_size);
    currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
    currentTimeView.setGravity(Gravity.CENTER);
    currentTimeView.setTextColor(Color.WHITE);
    final int PADDING_L = getResources().getDimensionPixelSize(R.dimen.muse_player_bottom_time_padding);
    currentTimeView.setPadding(PADDING_L, 0, 0, 0);
    RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    textLp.addRule(RelativeLayout.CENTER_VERTICAL);
    bottomBar.addView(currentTimeView, textLp);
    // total time
    totalTimeView = new TextView(this.context);
    totalTimeView.setId(R.id.muse_default_play_control_UI_total_time);
    totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
    totalTimeView.setGravity(Gravity.CENTER);
    totalTimeView.setTextColor(Color.WHITE);
    totalTimeView.setPadding(0, 0, PADDING_L, 0);
    totalTimeView.setOnClickListener(new PrevClickListener(this));
    RelativeLayout.LayoutParams totalTimeLp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Keeps the total time just left of the fullscreen button, which is pinned to the right edge.
    totalTimeLp.addRule(RelativeLayout.LEFT_OF, R.id.muse_default_play_control_UI_fullscreen);
    totalTimeLp.addRule(RelativeLayout.CENTER_VERTICAL);
    bottomBar.addView(totalTimeView, totalTimeLp);
    // seek bar
    seekBar = new ProgressSeekBar(this.context, true);
    seekBar.setId(R.id.muse_default_play_control_UI_seekbar);
    final int SEEK_PADDING = getResources().getDimensionPixelSize(R.dimen.muse_video_seekbar_padding);
    seekBar.setPadding(SEEK_PADDING, 0, SEEK_PADDING, 0);
    seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    RelativeLayout.LayoutParams seekBarLp = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The two rules bound the MATCH_PARENT width, so the seek bar stretches only between the
    // current-time and total-time views.
    seekBarLp.addRule(RelativeLayout.LEFT_OF, R.id.muse_default_play_control_UI_total_time);
    seekBarLp.addRule(RelativeLayout.RIGHT_OF, R.id.muse_default_play_control_UI_current_time);
    seekBarLp.addRule(RelativeLayout.CENTER_VERTICAL);
    bottomBar.addView(seekBar, seekBarLp);

    // Starts in the controls-visible state on an opaque background. setPlaying restores this
    // colour and show() clears it.
    int color = getResources().getColor(R.color.muse_video_bg_black);
    setBackgroundColor(color);

    // Taps on empty areas of the overlay go to ControlClickListener.
    setOnClickListener(new ControlClickListener(this));

    // Captured after all children are added, so this is the padding in effect once construction
    // finishes.
    paddingLeft = getPaddingLeft();
    paddingTop = getPaddingTop();
    paddingRight = getPaddingRight();
    paddingBottom = getPaddingBottom();
  }

  // Hides the controls and shows the thin progress bar instead.
  @Override
  public void show() {
    playButton.setVisibility(View.GONE);
    bottomBar.setVisibility(View.GONE);
    topBar.setVisibility(View.GONE);
    // Created on the first call only and kept as a child afterwards; later calls just make it
    // visible.
    if (progressBar == null) {
      Context context = getContext();
      progressBar = new ProgressSeekBar(context, false);
      progressBar.setId(R.id.muse_default_play_control_UI_progress_bar);
      progressBar.setPadding(0, 0, 0, 0);
      RelativeLayout.LayoutParams progressBarLp = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          getResources().getDimensionPixelSize(R.dimen.muse_video_progress_bar_height));
      progressBarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      addView(progressBar, progressBarLp);
    }
    progressBar.setVisibility(View.VISIBLE);
    setBackgroundColor(Color.TRANSPARENT);
    ((PlayControlPresenter) getPlayerController(this)).videoPlayer.sendMuteEvent(false);
  }

  // Shows the controls; with playing set they hide again after a delay.
  @Override
  public void setPlaying(boolean playing) {
    // May still be null if show() has never run.
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    bottomBar.setVisibility(View.VISIBLE);
    topBar.setVisibility(View.VISIBLE);
    playButton.setVisibility(View.VISIBLE);
    // While playing, the controls hide again after the delay. When not playing, any pending hide
    // is cancelled, so the controls stay up.
    if (playing) {
      scheduleHide();
    } else {
      if (hideTask != null) {
        removeCallbacks(hideTask);
      }
    }

    int color = getResources().getColor(R.color.muse_video_bg_black);
    setBackgroundColor(color);
    ((PlayControlPresenter) getPlayerController(this)).videoPlayer.sendMuteEvent(true);
  }

  /**
   * All five static getters return the same presenter field, inherited from the superclass, so
   * they are interchangeable.
   */
  public static ControlHost getController(DefaultPlayControlView view) {
    return view.playControlPresenter;
  }

  public static ControlHost getPlayerController(DefaultPlayControlView view) {
    return view.playControlPresenter;
  }

  public static ControlHost getLiveController(DefaultPlayControlView view) {
    return view.playControlPresenter;
  }

  public static ControlHost getHostController(DefaultPlayControlView view) {
    return view.playControlPresenter;
  }

  public static ControlHost getActiveController(DefaultPlayControlView view) {
    return view.playControlPresenter;
  }

  // Hides the controls three seconds from now.
  public final void scheduleHide() {
    // Lazily built once so that every later removeCallbacks targets the same instance.
    if (hideTask == null) {
      hideTask = new Runnable() {
        @Override
        public void run() {
          show();
        }
      };
    }
    // Removing before posting keeps at most one hide pending, and each call restarts the
    // countdown. Calls at 0 ms and 2000 ms hide at 5000 ms, not 3000 ms.
    removeCallbacks(hideTask);
    postDelayed(hideTask, 3 * 1000);
  }

  @Override
  public void showMessage(String message) {
    if (null != totalTimeView) {
      totalTimeView.setText(message);
    }
  }

  @Override
  public void showProgressText(String text, int position, int mCurScrubbingEnd) {
    // Leaves both bars and the time text alone while the user drags, so the drag position is not
    // overwritten.
    if (userSeeking) {
      return;
    }
    if (seekBar != null) {
      // The max is set before the progress, so the new position is measured against the new range.
      // A position of 30000 with an end of 120000 puts the bar at one quarter.
      seekBar.setMax(mCurScrubbingEnd);
      seekBar.setProgress(position);
    }
    if (progressBar != null) {
      // The thin bar is fed the same values, so it matches the seek bar whenever the controls
      // hide.
      progressBar.setMax(mCurScrubbingEnd);
      progressBar.setProgress(position);
    }
    if (currentTimeView != null) {
      currentTimeView.setText(text);
    }
  }

  @Override
  public void setTitleText(String tile) {
    // Null or empty input clears the title instead of showing stale text.
    if (!TextUtils.isEmpty(tile)) {
      titleView.setText(tile);
    } else {
      titleView.setText(null);
    }
  }

  @Override
  public void onEnterFullScreen() {
    Logger.info("VIDEO.DefaultPlayControlView", "onEnterFullScreen");
    fullscreenButton.setImageResource(R.drawable.exit_fullscreen_icon);
    backButton.setVisibility(View.GONE);
    // Entering full screen turns cutout padding on; exiting turns it off and restores the base
    // padding.
    updateFitCutout(true);
  }

  @Override
  public void onExitFullScreen() {
    Logger.info("VIDEO.DefaultPlayControlView", "onExitFullScreen");
    fullscreenButton.setImageResource(R.drawable.enter_fullscreen_icon);
    backButton.setVisibility(View.GONE);
    updateFitCutout(false);
  }

  @Override
  public void onVideoComplete() {
    Logger.info("VIDEO.DefaultPlayControlView", "onVideoComplete");
  }

  @Override
  public void onVideoPause() {
    Logger.info("VIDEO.DefaultPlayControlView", "onVideoPause");
    // Pausing shows the resume icon, while onVideoPlay and onVideoStart switch it to the pause
    // icon for the next time the controls appear.
    playButton.setImageResource(R.drawable.video_resume_icon);
  }

  @Override
  public void onError() {
    Logger.info("VIDEO.DefaultPlayControlView", "onError");
  }

  // Pads the view by the display cutout insets after each layout pass.
  private View.OnLayoutChangeListener getFitCutoutOnLayoutListener() {
    if (fitCutoutListener == null) {
      fitCutoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
          // Posting defers the padding change until the current layout pass has finished, instead
          // of changing padding inside it.
          v.post(new Runnable() {
            @Override
            public void run() {
              // Requires the view to have been created with an Activity context; any other context
              // throws ClassCastException here.
              final Activity activity = (Activity) getContext();
              // Always adds the insets to the saved base, so a base of 0 with a left inset of 80
              // gives 80 on every pass, never 160.
              setPadding(paddingLeft + NotchHelper.getLeftInset(activity),
                      paddingTop,
                      paddingRight + NotchHelper.getRightInset(activity),
                      paddingBottom);
            }
          });
        }
      };
    }
    return fitCutoutListener;
  }

  public final void updateFitCutout(boolean fit) {
    // Does nothing unless the stored flag is on and the activity reports a notch.
    if (fitCutoutEnabled) {
      Activity activity = (Activity) getContext();
      if (NotchHelper.hasNotch(activity)) {
        if (fit) {
          // The cached listener ensures the removal below targets the same object that was added
          // here.
          addOnLayoutChangeListener(getFitCutoutOnLayoutListener());
        } else {
          // The base padding is restored directly, because only the listener ever applies the
          // insets.
          setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
          removeOnLayoutChangeListener(getFitCutoutOnLayoutListener());
        }
      }
    }
  }

  @Override
  public void onVideoPlay() {
    Logger.info("VIDEO.DefaultPlayControlView", "onVideoPlay");
    // The null checks make this callback harmless if it arrives before the views exist.
    if (playButton != null) {
      playButton.setVisibility(View.GONE);
      playButton.setImageResource(R.drawable.icon_video_pause);
    }

    if (bottomBar != null) {
      // The background is cleared only when the bottom bar exists, matching the hidden-controls
      // state of show() but without the thin progress bar.
      setBackgroundColor(Color.TRANSPARENT);
      bottomBar.setVisibility(View.GONE);
    }
    if (topBar != null) {
      topBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onVideoStart() {
    Logger.info("VIDEO.DefaultPlayControlView", "onVideoStart");
    if (playButton != null) {
      playButton.setVisibility(View.GONE);
      playButton.setImageResource(R.drawable.icon_video_pause);
    }
    if (bottomBar != null) {
      setBackgroundColor(Color.TRANSPARENT);
      bottomBar.setVisibility(View.GONE);
    }
    if (topBar != null) {
      topBar.setVisibility(View.GONE);
    }
  }
}
