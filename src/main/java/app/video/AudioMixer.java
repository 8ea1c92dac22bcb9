package app.video;

import app.media.preview.PreviewController;
import app.media.preview.VideoFrameLoader;

/**
 * Makes the frame loader for a local video.
 */
public final class AudioMixer {
    private AudioMixer() {
    }

    public static PreviewController createPreview(String path) {
        return new VideoFrameLoader(path);
    }
}
