/*
 * When run, it calls refreshPlayState, which only calls the controller's player.pause().
 */
package app.render;

/** Pauses the duet player. */
public class AudioPauseTask implements Runnable {
    public final AudioController controller;

    public AudioPauseTask(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.refreshPlayState();
    }
}
