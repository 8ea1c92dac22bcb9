package media.codec;

import android.media.MediaCodec;

import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.utils.MediaUtil;

import java.io.IOException;

/**
 * Video encoder creation, and whether this device's encoder takes an input surface (null until
 * probed or read from the stored result).
 */
public final class CodecUtils {
    public static Boolean surfaceSupported;

    private CodecUtils() {
    }

    /** An encoder configured for the configuration's size, bitrate and surface input. */
    public static MediaCodec createVideoEncoder(VideoConfiguration configuration) throws IOException {
        MediaCodec codec = MediaCodec.createEncoderByType(configuration.mime);
        try {
            codec.configure(MediaUtil.getVideoFormat(configuration), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        return codec;
    }
}
