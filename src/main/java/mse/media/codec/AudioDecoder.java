/*
 * Audio side of the MSE decoders: output buffers are copied into a 16-bit PCM AudioTrack in stream
 * mode, and each output buffer's presentation time moves clock. The track is rebuilt whenever the
 * codec reports a new output format, and the volume settings are reapplied to each new track.
 */
package mse.media.codec;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes audio and plays it through an AudioTrack made from the codec's output format. The
 * track's blocking writes pace the decoding; clock holds the position of the last sample played.
 */
public class AudioDecoder extends BaseDecoder {

    /** Playback position in microseconds. */
    public static class Clock {
        /**
         * volatile so a position written on the decode thread is seen by readers on other threads.
         */
        public volatile long positionUs;

        public void setPosition(long positionUs) {
            this.positionUs = positionUs;
        }
    }

    public final Clock clock = new Clock();
    public AudioTrack track;
    public boolean muted = false;
    public float volumeLeft = 1f;
    public float volumeRight = 1f;
    /**
     * Reused copy buffer, grown only when an output buffer is larger than any before.
     */
    private byte[] pcm = new byte[0];

    public AudioDecoder(int codecType, String mimeType, MseMediaDecoder owner) throws IOException {
        super(mimeType, owner, true);
    }

    public void configure(DecoderFormat format, Surface surface, int flags, MediaCrypto crypto) {
        codec.configure(format, surface, crypto, flags);
        MediaFormat f = format.getPlatformFormat();
        // Channel count 1 gives a mono track, any other count stereo.
        createTrack(f.getInteger(MediaFormat.KEY_SAMPLE_RATE), f.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    public void seek(long positionMs) {
        // Only the clock moves, from ms to µs: 1500 ms becomes 1,500,000.
        clock.setPosition(positionMs * 1000L);
    }

    @SuppressWarnings("deprecation")
    public void applyVolume() {
        if (track != null) {
            track.setStereoVolume(muted ? 0f : volumeLeft, muted ? 0f : volumeRight);
        }
    }

    @Override
    public void start() {
        super.start();
        if (track != null) {
            track.play();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Pause then flush drops PCM still queued in the track, so stale audio does not play after
        // a restart.
        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.pause();
            track.flush();
        }
    }

    @Override
    public void release() {
        super.release();
        if (track != null) {
            track.release();
            track = null;
        }
    }

    @Override
    public void onOutputFormatChanged(MediaFormat format) {
        createTrack(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        // A track rebuilt mid-playback plays at once; one built before start is played by start.
        if (started) {
            track.play();
        }
    }

    @Override
    public void render(int index, MediaCodec.BufferInfo info, long lastUpdateTime, long audioPositionMs) {
        if (info.size > 0 && track != null) {
            ByteBuffer out = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? codec.mediaCodec.getOutputBuffer(index) : outputBuffers[index];
            // A 4096-byte array meeting an 8192-byte buffer is replaced by an 8192-byte one; later
            // smaller buffers reuse it.
            if (pcm.length < info.size) {
                pcm = new byte[info.size];
            }
            out.position(info.offset);
            out.get(pcm, 0, info.size);
            track.write(pcm, 0, info.size);
        }
        // Set even for empty buffers, so the clock follows the codec when no audio is written.
        clock.setPosition(info.presentationTimeUs);
        // false: audio output has no surface to render to.
        codec.mediaCodec.releaseOutputBuffer(index, false);
    }

    @SuppressWarnings("deprecation")
    private void createTrack(int sampleRate, int channels) {
        if (track != null) {
            track.release();
        }
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int size = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        // Buffer is twice the larger of the minimum and 4096 bytes; a minimum of 3528 gives 8192,
        // of 7000 gives 14000.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096) * 2, AudioTrack.MODE_STREAM);
        applyVolume();
    }
}
