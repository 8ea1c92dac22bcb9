/*
 * Receives encoded audio buffers, output format changes, and a finish call carrying the output
 * thread's endOfStream flag set through stop(eos).
 */
package app.media.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface AudioEncodeListener {
    void onAudioEncode(ByteBuffer buffer, MediaCodec.BufferInfo info);
    void onAudioFormatChange(MediaFormat format);
    void onEncodeFinished(boolean eos);
}
