/*
 * Runnable posted after a successful openCamera that tells the recorder's camera listener.
 */
package app.media.record;

public class OpenSuccessTask implements Runnable {
    public final CameraRecorder recorder;

    public OpenSuccessTask(CameraRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.cameraListener.onOpenSuccess();
    }
}
