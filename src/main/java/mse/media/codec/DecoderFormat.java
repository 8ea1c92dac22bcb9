/*
 * Hides which format object a decoder holds behind getPlatformFormat; the setters write through to
 * that platform format, SystemFormat returning its own while ApolloFormat returns the field of the
 * object it wraps.
 */
package mse.media.codec;

import java.nio.ByteBuffer;

/**
 * The media format a decoder is configured with, for the Apollo or the system codec.
 */
public abstract class DecoderFormat {

    public abstract android.media.MediaFormat getPlatformFormat();

    public void setBuffer(String key, ByteBuffer buffer) {
        getPlatformFormat().setByteBuffer(key, buffer);
    }

    public void setInt(String key, int value) {
        getPlatformFormat().setInteger(key, value);
    }

    public static class ApolloFormat extends DecoderFormat {
        public com.UCMobile.Apollo.codec.MediaFormat format;

        @Override
        public android.media.MediaFormat getPlatformFormat() {
            // The wrapped object must be set first, or this throws NullPointerException.
            return format.format;
        }
    }

    public static class SystemFormat extends DecoderFormat {
        public android.media.MediaFormat format;

        @Override
        public android.media.MediaFormat getPlatformFormat() {
            return format;
        }
    }
}
