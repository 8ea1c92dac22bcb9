package app.render;

import java.io.IOException;

import app.media.player2.MediaSpeedPlayer;

/**
 * The duet / follow-shoot source the record preview plays beside the camera: its path, its
 * player and the speed it plays at. Play and pause run on RenderHandler's thread.
 */
public class AudioController {
    public final MediaSpeedPlayer player = new MediaSpeedPlayer(this);
    public String sourcePath;
    public float playbackRate = 1.0f;
    public boolean finished;
    /** The size of the source's video frames, known once the player has started. */
    public int videoWidth;
    public int videoHeight;

    /** Resumes playback; finished playback starts again from the beginning. */
    public void restartPlayback() {
        if (finished) {
            player.seekTo(0);
        }
        try {
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void refreshPlayState() {
        player.pause();
    }

    public void setSpeed(float speed) {
        playbackRate = speed;
        player.playbackRate = speed;
        if (player.soundTouch != null) {
            player.soundTouch.setTempo2(speed);
        }
    }
}
