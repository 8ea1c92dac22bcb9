/*
 * Forwards camera autofocus results to one listener and restarts autofocus on the camera held by
 * the CameraManager singleton. restartFocus touches the camera only while it is in PREVIEW with a
 * non-null camera: it unlocks auto exposure and white balance where supported, then starts a new
 * focus pass with this object as the callback, so the result comes back through onAutoFocus. If a
 * listener is set, it also shows the focus indicator on that listener's owning view.
 */
package app.camera;

import android.hardware.Camera;
import android.view.View;

import com.garbeto.media.facade.record.RenderCameraView;

import app.mp4.model.CameraManager;

public class AutoFocusHandler implements Camera.AutoFocusCallback {

  public FocusListener listener;

  @Override public void onAutoFocus(boolean success, Camera camera) {
    if (listener != null) listener.onAutoFocus(success);
  }

  public void restartFocus() {
    CameraManager camera = CameraManager.getInstance();
    if (camera.state == CameraManager.CameraState.PREVIEW && camera.camera != null) {
      try {
        Camera.Parameters p = camera.camera.getParameters();
        if (p.isAutoExposureLockSupported()) p.setAutoExposureLock(false);
        if (p.isAutoWhiteBalanceLockSupported()) p.setAutoWhiteBalanceLock(false);
        camera.camera.setParameters(p);
        // Any focus pass still running is cancelled first, so the result that arrives is for the
        // pass started on the next line.
        camera.camera.cancelAutoFocus();
        camera.camera.autoFocus(this);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (listener != null) {
      // Any listener that is not a RenderCameraView.FocusListener fails here with
      // ClassCastException.
      RenderCameraView.FocusListener callback = (RenderCameraView.FocusListener) listener;
      // show the focus indicator on the owning view
      RenderCameraView view = callback.owner;
      view.focusPieView.setFocusImage(true);
      view.focusing = true;
      view.focusPieView.setVisibility(View.VISIBLE);
      view.focusPieView.playFocusAnimation();
      view.requestLayout();
    }
  }

  public interface FocusListener {
    void onAutoFocus(boolean success);
  }
}
