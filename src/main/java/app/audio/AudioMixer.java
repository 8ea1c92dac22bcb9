package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.garbeto.media.configuration.AudioConfiguration;
import com.garbeto.media.utils.MediaUtil;

import java.io.IOException;

/**
 * 16-bit little-endian PCM helpers: channel conversion, two-track mixing with volumes and
 * clamping, and the AAC encoder for a configuration.
 */
public final class AudioMixer {
    /** Clamp mode: a mixed sample beyond the 16-bit range is cut to its limit. */
    public static final int MODE_CLAMP = 0;

    private AudioMixer() {
    }

    public static int mixMode() {
        return MODE_CLAMP;
    }

    public static int defaultParams() {
        return MODE_CLAMP;
    }

    /** Mixes sample a (bytes a1, a2) at volumeA with sample b at volumeB. */
    public static int mix(byte a1, byte a2, byte b1, byte b2, float volumeA, float volumeB, int mode) {
        short a = (short) ((a1 & 0xFF) | (a2 << 8));
        short b = (short) ((b1 & 0xFF) | (b2 << 8));
        return (int) (a * volumeA + b * volumeB);
    }

    public static int mixSample(byte a1, byte a2, byte b1, byte b2, float volumeA, float volumeB, int mode) {
        return mix(a1, a2, b1, b2, volumeA, volumeB, mode);
    }

    /** The sample, clamped to 16 bits, as two little-endian bytes. */
    public static byte[] limit(int sample, int mode) {
        int value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] toBytes(int sample, int mode) {
        return limit(sample, mode);
    }

    /** Converts 16-bit PCM between mono and stereo; other layouts are returned unchanged. */
    public static byte[] convertChannels(byte[] pcm, int channels, int bits, int targetChannels, int targetBits) {
        if (channels == targetChannels || bits != 16 || targetBits != 16) {
            return pcm;
        }
        if (channels == 1 && targetChannels == 2) {
            byte[] out = new byte[pcm.length / 2 * 4];
            for (int i = 0, o = 0; i + 1 < pcm.length; i += 2, o += 4) {
                out[o] = pcm[i];
                out[o + 1] = pcm[i + 1];
                out[o + 2] = pcm[i];
                out[o + 3] = pcm[i + 1];
            }
            return out;
        }
        if (channels == 2 && targetChannels == 1) {
            byte[] out = new byte[pcm.length / 4 * 2];
            for (int i = 0, o = 0; i + 3 < pcm.length; i += 4, o += 2) {
                byte[] mixed = limit(mix(pcm[i], pcm[i + 1], pcm[i + 2], pcm[i + 3], 0.5f, 0.5f, MODE_CLAMP), MODE_CLAMP);
                out[o] = mixed[0];
                out[o + 1] = mixed[1];
            }
            return out;
        }
        return pcm;
    }

    public static byte[] convertPcm(byte[] pcm, int channels, int bits, int targetChannels, int targetBits) {
        return convertChannels(pcm, channels, bits, targetChannels, targetBits);
    }

    public static MediaCodec createCodec(AudioConfiguration configuration) throws IOException {
        MediaFormat format = MediaUtil.getAudioEncodeFormat(configuration);
        MediaCodec codec = MediaCodec.createEncoderByType(configuration.mime);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        return codec;
    }
}
