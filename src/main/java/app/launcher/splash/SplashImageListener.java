/*
 * Glide listener for the splash image that decides how the splash goes on. A failed load ends the
 * splash at once through the default finish. A loaded image starts the countdown for the duration
 * set on the screen.
 */
package app.launcher.splash;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrovan.business.start.launcher.LauncherActivity;
import com.garrovan.model.entity.splash.SplashScreen;

public final class SplashImageListener implements RequestListener<Drawable> {

  public final LauncherActivity activity;
  public final SplashScreen splash;

  public SplashImageListener(LauncherActivity activity, SplashScreen screen) {
    this.activity = activity;
    this.splash = screen;
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                              boolean isFirstResource) {
    LauncherActivity.tryToFinishSplashDefault(activity, null, 1);
    // Returning false lets Glide still pass the failure on to the target.
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                 DataSource dataSource, boolean isFirstResource) {
    // The duration from this screen's display setting goes to runCountdown unchanged.
    int countDownTime = splash.getDisplay_setting().getDuration_time();
    LauncherActivity.runCountdown(activity, countDownTime);
    // Returning false again lets Glide deliver the drawable to the target as usual.
    return false;
  }
}
