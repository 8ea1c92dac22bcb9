/*
 * Runnable that calls the recorder's onPrepared hook, whose body in CameraRecorder is empty.
 */
package app.media.record;

public class ResetTask implements Runnable {
    public final CameraRecorder recorder;

    public ResetTask(CameraRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.onPrepared();
    }
}
