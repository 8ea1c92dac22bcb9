// Stand-in for the Apollo codec media format: wraps the platform MediaFormat built from the same arguments.
package com.UCMobile.Apollo.codec;

public class MediaFormat {
    public final android.media.MediaFormat format;

    private MediaFormat(android.media.MediaFormat format) {
        this.format = format;
    }

    public static MediaFormat createAudioFormat(String mime, int sampleRate, int channelCount) {
        return new MediaFormat(android.media.MediaFormat.createAudioFormat(mime, sampleRate, channelCount));
    }

    public static MediaFormat createVideoFormat(String mime, int width, int height) {
        return new MediaFormat(android.media.MediaFormat.createVideoFormat(mime, width, height));
    }
}
