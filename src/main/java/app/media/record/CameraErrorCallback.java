/*
 * Camera error callback that marks the recorder's camera as failed and reports a code to the
 * camera listener through a task posted on the recorder's handler, using the same onOpenFail call
 * as failed opens.
 */
package app.media.record;

import android.hardware.Camera;

public class CameraErrorCallback implements Camera.ErrorCallback {
    public final CameraRecorder recorder;

    @Override
    public void onError(int error, Camera camera) {
        // Once set, onPreviewData drops every later frame.
        recorder.cameraError = true;
        final int errorCode;
        // Unknown error maps to 6, server death to 7, anything else to 8, so these codes never
        // overlap openCamera's 0 to 5.
        if (error == Camera.CAMERA_ERROR_UNKNOWN) {
            errorCode = 6;
        } else if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            errorCode = 7;
        } else {
            errorCode = 8;
        }
        if (recorder.cameraListener != null) {
            recorder.handler.post(new Runnable() {
                @Override
                public void run() {
                    recorder.cameraListener.onOpenFail(errorCode);
                }
            });
        }
    }

    public CameraErrorCallback(CameraRecorder recorder) {
        this.recorder = recorder;
    }
}
