/*
 * Callbacks for decoded audio; AudioSpeedDecoder calls onAudioDecode for each decoded buffer and
 * onDecodeFinished(false) when non-looping decoding ends.
 */
package app.media.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface AudioDecodeListener {
    void onAudioDecode(ByteBuffer buffer, MediaCodec.BufferInfo info);

    void onDecodeFinished(boolean eos);

    void onAudioFormatChanged(MediaFormat format);
}
