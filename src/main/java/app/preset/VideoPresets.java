package app.preset;

import com.garbeto.media.configuration.VideoConfiguration;

import app.media.record.RecordMode;

/**
 * Output sizes of the record preview: 720 wide; a duet is two 360x640 halves side by side, the
 * other modes keep the surface's aspect (720x1280 while the surface size is unknown).
 */
public final class VideoPresets {
    public static final int WIDTH = 720;

    private VideoPresets() {
    }

    public static VideoConfiguration buildConfiguration(int surfaceWidth, int surfaceHeight, RecordMode mode) {
        int height;
        if (mode == RecordMode.DUET) {
            height = 640;
        } else if (surfaceWidth > 0 && surfaceHeight > 0) {
            // Even, as the encoder needs: 1080x2160 gives 1440.
            height = (int) ((long) WIDTH * surfaceHeight / surfaceWidth) & ~1;
        } else {
            height = VideoConfiguration.DEFAULT_HEIGHT;
        }
        return new VideoConfiguration.Builder().setSize(WIDTH, height).build();
    }
}
