package app.audio;

import android.media.MediaFormat;

/**
 * Told the audio encoder's output format. AudioEncoder casts any non-null callback to
 * VideoAudioRecordController for the rest.
 */
public interface AudioCallback {
    void onFormatChange(MediaFormat mediaFormat);
}
