/*
 * Static helpers for an Android MediaCodec transcode path. They open a MediaExtractor on a file
 * and select its first audio or video track, copy codec output buffers, build AAC and H.264
 * encoder MediaFormats from configuration objects, size transcode output and write ADTS headers
 * for raw AAC frames. The configuration builders and getVideoFormat round dimensions up to
 * multiples of 16 through getVideoSize, while copyVideoFormat keeps the input's size.
 * getKeyFramePts opens and releases its own extractor; one from createExtractor belongs to the
 * caller, who must release it.
 */
package com.garbeto.media.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.garbeto.media.configuration.AudioConfiguration;
import com.garbeto.media.configuration.VideoConfiguration;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.media.buffer.AudioBuffer;
import media.metadata.VideoMetadata;

/**
 * Extractor, format and buffer helpers of the media engine.
 */
public final class MediaUtil {
    /**
     * ADTS sampling frequency index table: a rate's position here is the 4-bit index written into
     * the header, e.g. 48000 is index 3 and 44100 is index 4.
     */
    private static final int[] ADTS_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private MediaUtil() {
    }

    public static MediaExtractor createExtractor(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            extractor.release();
            throw e;
        }
        return extractor;
    }

    public static String getMimeTypeFor(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }

    /** Selects the first audio track and returns its index, or -1. */
    public static int getAndSelectAudioTrackIndex(MediaExtractor extractor) {
        return selectTrack(extractor, "audio/");
    }

    /** Selects the first video track and returns its index, or -1. */
    public static int getAndSelectVideoTrackIndex(MediaExtractor extractor) {
        return selectTrack(extractor, "video/");
    }

    /**
     * Scans tracks in order and selects only the first whose mime starts with the prefix, e.g.
     * "audio/mp4a-latm" for "audio/"; later matches stay unselected, null mimes are skipped, and
     * -1 means nothing was selected.
     */
    private static int selectTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = getMimeTypeFor(extractor.getTrackFormat(i));
            if (mime != null && mime.startsWith(prefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /** Copies the valid range of the buffer, with a matching buffer info starting at 0. */
    public static AudioBuffer clone(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        ByteBuffer data = ByteBuffer.allocate(info.size);
        // The duplicate shares content but has its own position and limit, so narrowing it to the
        // valid range leaves the caller's buffer state untouched.
        ByteBuffer source = buffer.duplicate();
        // Position is set before limit, so info.offset must lie within the buffer's current limit
        // and offset + size within its capacity, or these calls throw.
        source.position(info.offset);
        source.limit(info.offset + info.size);
        data.put(source);
        // flip sets the limit to the copied size and the position back to 0, so readers start at
        // the first valid byte.
        data.flip();
        AudioBuffer copy = new AudioBuffer();
        copy.data = data;
        copy.info = new MediaCodec.BufferInfo();
        // The offset becomes 0 because the copy holds only the valid data; timestamp and flags
        // carry over unchanged.
        copy.info.set(0, info.size, info.presentationTimeUs, info.flags);
        return copy;
    }

    public static AudioConfiguration createAudioEncodeConfiguration(int sampleRate, int channelCount) {
        AudioConfiguration configuration = AudioConfiguration.createDefault();
        configuration.frequency = sampleRate;
        // Exactly 2 maps to stereo; any other count, including 1 or 6, maps to mono.
        configuration.channel = channelCount == 2 ? android.media.AudioFormat.CHANNEL_IN_STEREO : android.media.AudioFormat.CHANNEL_IN_MONO;
        return configuration;
    }

    public static MediaFormat getAudioEncodeFormat(AudioConfiguration configuration) {
        MediaFormat format = MediaFormat.createAudioFormat(configuration.mime, configuration.frequency, configuration.getChannelCount());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, configuration.aacProfile);
        // bps is multiplied by 1024 here, e.g. 64 gives 65536 bits per second, while the video
        // formats multiply by 1000.
        format.setInteger(MediaFormat.KEY_BIT_RATE, configuration.bps * 1024);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 100);
        return format;
    }

    /** Writes the 7-byte ADTS header of an AAC LC frame of the given payload length. */
    public static void generateAdts(byte[] header, int sampleRate, int channelCount, int payloadLength) {
        // Index 4 (44100) is written when the sample rate is not in the table.
        int frequencyIndex = 4;
        for (int i = 0; i < ADTS_SAMPLE_RATES.length; i++) {
            if (ADTS_SAMPLE_RATES[i] == sampleRate) {
                frequencyIndex = i;
                break;
            }
        }
        // Profile 2 is AAC LC; the header stores profile minus one in its two-bit object type
        // field.
        int profile = 2;
        // The header's frame length counts the 7 header bytes plus the payload; the field is 13
        // bits, so it holds at most 8191.
        int frameLength = payloadLength + 7;
        header[0] = (byte) 0xFF;
        // 0xFFF sync word, MPEG-4 id, layer 0 and protection-absent set, so no CRC follows and the
        // header stays 7 bytes.
        header[1] = (byte) 0xF1;
        // Object type, frequency index, a zero private bit, then the top bit of the 3-bit channel
        // configuration. Example: 48000 Hz stereo with a 100-byte payload gives index 3 and frame
        // length 107, so bytes 2 to 5 are 0x4C, 0x80, 0x0D, 0x7F.
        header[2] = (byte) (((profile - 1) << 6) + (frequencyIndex << 2) + (channelCount >> 2));
        header[3] = (byte) (((channelCount & 3) << 6) + (frameLength >> 11));
        header[4] = (byte) ((frameLength & 0x7FF) >> 3);
        // The last three length bits, then buffer fullness 0x7FF spread over this byte and the
        // next; 0xFC also marks one raw data block per frame.
        header[5] = (byte) (((frameLength & 7) << 5) + 0x1F);
        header[6] = (byte) 0xFC;
    }

    /** Rounds a dimension up to a multiple of 16, as encoders expect. */
    public static int getVideoSize(int size) {
        // Example: 1080 becomes 1088, 720 stays 720 and 0 stays 0.
        return (size + 15) / 16 * 16;
    }

    /**
     * Output settings for a transcode: with letterbox the target size; otherwise the (rotated)
     * source scaled to fit the target's edges, keeping its aspect.
     */
    public static VideoConfiguration createVideoConfiguration(VideoMetadata source, int targetWidth, int targetHeight, int bitrate, int rotation, boolean letterbox) {
        int width = targetWidth;
        int height = targetHeight;
        // With letterbox, or a source without a positive width and height, the target size is
        // kept.
        if (!letterbox && source.width > 0 && source.height > 0) {
            // Source and requested rotations add; an odd multiple of 90, e.g. 90 + 0 or 270 + 180,
            // swaps width and height.
            boolean rotated = (source.rotation + rotation) % 180 == 90;
            int sourceWidth = rotated ? source.height : source.width;
            int sourceHeight = rotated ? source.width : source.height;
            int longEdge = Math.max(targetWidth, targetHeight);
            int shortEdge = Math.min(targetWidth, targetHeight);
            // The target's long and short edges bound the source's long and short edges, so the
            // output keeps the source orientation; the scale is capped at 1, so a small source is
            // never enlarged. Example: 1920x1080 into 720x1280 scales by 0.667 to 1280x720, while
            // 640x360 stays at scale 1 and becomes 640x368 after rounding.
            float scale = Math.min(1f, Math.min((float) longEdge / Math.max(sourceWidth, sourceHeight), (float) shortEdge / Math.min(sourceWidth, sourceHeight)));
            width = (int) (sourceWidth * scale);
            height = (int) (sourceHeight * scale);
        }
        return new VideoConfiguration.Builder().setSize(getVideoSize(width), getVideoSize(height)).setBps(bitrate).build();
    }

    /** Output settings for a clip of the target size. */
    public static VideoConfiguration createVideoConfigurationForRectClip(VideoMetadata source, int targetWidth, int targetHeight, int bitrate) {
        return new VideoConfiguration.Builder().setSize(getVideoSize(targetWidth), getVideoSize(targetHeight)).setBps(bitrate).build();
    }

    public static MediaFormat getVideoFormat(VideoConfiguration configuration) {
        MediaFormat format = MediaFormat.createVideoFormat(configuration.mime, getVideoSize(configuration.width), getVideoSize(configuration.height));
        // Surface color format: the encoder takes frames from an input Surface rather than byte
        // buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, configuration.bps * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, configuration.fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, configuration.ifi);
        return format;
    }

    /** An H.264 output format of the input's size, at the bitrate in kbps. */
    public static MediaFormat copyVideoFormat(MediaFormat input, int bitrate) {
        MediaFormat format = MediaFormat.createVideoFormat(VideoConfiguration.DEFAULT_MIME, input.getInteger(MediaFormat.KEY_WIDTH), input.getInteger(MediaFormat.KEY_HEIGHT));
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1000);
        // Falls back to the default frame rate when the input format has none.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, input.containsKey(MediaFormat.KEY_FRAME_RATE) ? input.getInteger(MediaFormat.KEY_FRAME_RATE) : VideoConfiguration.DEFAULT_FPS);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, VideoConfiguration.DEFAULT_IFI);
        return format;
    }

    /** The pts of the key frame at or before pts in the file's video track. */
    public static long getKeyFramePts(String path, long pts) throws IOException {
        MediaExtractor extractor = createExtractor(path);
        try {
            if (getAndSelectVideoTrackIndex(extractor) < 0) {
                return pts;
            }
            extractor.seekTo(pts, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long keyPts = extractor.getSampleTime();
            // getSampleTime gives -1 when no sample is available, and then the requested pts is
            // returned.
            return keyPts < 0 ? pts : keyPts;
        } finally {
            extractor.release();
        }
    }

    public static boolean isVerLessThan(int version) {
        return Build.VERSION.SDK_INT < version;
    }
}
