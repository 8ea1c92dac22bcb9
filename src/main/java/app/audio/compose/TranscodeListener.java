/*
 * Callbacks for a transcode: format change, encoded sample data, completion flag and fractional
 * progress.
 */
package app.audio.compose;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface TranscodeListener {
    void onAudioFormatChange(MediaFormat mf);
    void onSampleData(ByteBuffer bb, MediaCodec.BufferInfo bi);
    void onFinished(boolean ok);
    void onProgress(float progress);
}
