/*
 * When run, it calls restartPlayback, which rewinds to zero if playback had finished, then starts.
 */
package app.render;

/** Resumes the duet player. */
public class AudioPlayTask implements Runnable {
    public final AudioController controller;

    public AudioPlayTask(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.restartPlayback();
    }
}
