/*
 * Camera preview callback that forwards each frame's bytes and camera to
 * CameraRecorder.onPreviewData, which passes them on to the frame encoder.
 */
package app.media.record;

import android.hardware.Camera;

public class PreviewFrameCallback implements Camera.PreviewCallback {
    public final CameraRecorder recorder;

    public PreviewFrameCallback(CameraRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        recorder.onPreviewData(data, camera);
    }
}
