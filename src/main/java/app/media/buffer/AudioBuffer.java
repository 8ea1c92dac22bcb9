/*
 * Pairs a data ByteBuffer with the BufferInfo giving its offset, size, timestamp and flags.
 */
package app.media.buffer;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class AudioBuffer {
    public MediaCodec.BufferInfo info;
    public ByteBuffer data;
}
