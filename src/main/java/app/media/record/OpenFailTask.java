/*
 * Runnable posted by CameraRecorder.openCamera that hands a failure code to the recorder's camera
 * listener when it runs.
 */
package app.media.record;

public class OpenFailTask implements Runnable {
    public final CameraRecorder recorder;
    public final int errorCode;

    public OpenFailTask(CameraRecorder recorder, int errorCode) {
        this.recorder = recorder;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        recorder.cameraListener.onOpenFail(errorCode);
    }
}
