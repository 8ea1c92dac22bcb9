package app.camera;

import android.hardware.Camera;

import com.garbeto.media.facade.record.RenderCameraView;

import app.mp4.model.CameraManager;

public class AutoFocusHandler implements Camera.AutoFocusCallback {

  public FocusListener listener;

  @Override public void onAutoFocus(boolean success, Camera camera) {
    // Any listener that is not a RenderCameraView.FocusCallback fails here with
    // ClassCastException.
    if (listener != null) ((RenderCameraView.FocusCallback) listener).onFocusResult(success);
  }

  public void restartFocus() {
    CameraManager camera = CameraManager.getInstance();
    // Focus is only retriggered while previewing with an open camera; otherwise just the indicator
    // updates.
    if (camera.state == CameraManager.CameraState.PREVIEW && camera.camera != null) {
      try {
        Camera.Parameters p = camera.camera.getParameters();
        // Exposure and white-balance locks are cleared where supported, so the new focus pass is
        // not held to earlier values.
        if (p.isAutoExposureLockSupported()) p.setAutoExposureLock(false);
        if (p.isAutoWhiteBalanceLockSupported()) p.setAutoWhiteBalanceLock(false);
        camera.camera.setParameters(p);
        // Any focus cycle already in progress is cancelled before the new one starts.
        camera.camera.cancelAutoFocus();
        camera.camera.autoFocus(this);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The indicator is shown even when the camera calls were skipped or threw.
    if (listener != null) {
      RenderCameraView.FocusCallback callback = (RenderCameraView.FocusCallback) listener;
      // show the focus indicator on the owning view
      RenderCameraView view = callback.this$0;
      view.focusView.setFocusImage(true);
      view.focusing = true;
      view.focusView.setVisibility(0);
      view.focusView.startFocus();
      view.requestLayout();
    }
  }

  public interface FocusListener {
  }
}
