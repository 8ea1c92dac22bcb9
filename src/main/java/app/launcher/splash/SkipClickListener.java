/*
 * Handles a tap on the splash skip button by ending the splash through the default finish and
 * logging a "close" event.
 */
package app.launcher.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovan.business.start.launcher.LauncherActivity;

public final class SkipClickListener implements View.OnClickListener {

  public final LauncherActivity activity;

  public SkipClickListener(LauncherActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    ImageView imgAd = LauncherActivity.getBinding(activity).coverContainer;
    // Both the cover image and the skip button lose clickability first, so later taps on either
    // cannot start a second finish or log a second event.
    imgAd.setClickable(false);
    TextView tvSkip = LauncherActivity.getBinding(activity).btnSkip;
    tvSkip.setClickable(false);
    LauncherActivity.tryToFinishSplashDefault(activity, null, 1);
    LauncherActivity.trackSplashEvent(activity, "close");
  }
}
