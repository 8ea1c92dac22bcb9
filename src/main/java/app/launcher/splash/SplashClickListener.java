/*
 * Handles a tap on the splash picture by ending the splash with this screen's action URL and
 * logging a "picture" event. Both tappable views are locked first, as on the skip path.
 */
package app.launcher.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovan.business.start.launcher.LauncherActivity;
import com.garrovan.model.entity.splash.SplashScreen;

public final class SplashClickListener implements View.OnClickListener {

  public final LauncherActivity activity;
  public final SplashScreen splash;

  public SplashClickListener(LauncherActivity activity, SplashScreen screen) {
    this.activity = activity;
    this.splash = screen;
  }

  @Override public final void onClick(View view) {
    ImageView imgAd = LauncherActivity.getBinding(activity).coverContainer;
    imgAd.setClickable(false);
    TextView tvSkip = LauncherActivity.getBinding(activity).btnSkip;
    tvSkip.setClickable(false);
    // Unlike the skip path, the finish receives the screen's action URL rather than going through
    // tryToFinishSplashDefault.
    activity.tryToFinishSplash(splash.getAction_url());
    LauncherActivity.trackSplashEvent(activity, "picture");
  }
}
