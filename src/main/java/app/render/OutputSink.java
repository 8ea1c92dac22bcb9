package app.render;

import android.media.MediaFormat;

/**
 * Receives the video encoder's output format; the encoded samples go to the sink's processor.
 */
public interface OutputSink {
    void onVideoFormatChange(MediaFormat mediaFormat);
}
