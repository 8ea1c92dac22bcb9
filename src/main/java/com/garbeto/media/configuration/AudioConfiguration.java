/*
 * Mutable capture and encode settings. They start at 44.1 kHz mono 16-bit PCM from the microphone,
 * encoded as AAC at 64 kbps.
 */
package com.garbeto.media.configuration;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * Microphone capture and AAC encode settings.
 */
public final class AudioConfiguration {
    public static final int DEFAULT_FREQUENCY = 44100;
    public static final int DEFAULT_AAC_PROFILE = 2; // AAC LC
    public static final int DEFAULT_BPS = 64; // kbps
    public static final String DEFAULT_MIME = "audio/mp4a-latm";

    /**
     * Sample rate in Hz.
     */
    public int frequency = DEFAULT_FREQUENCY;
    public int channel = AudioFormat.CHANNEL_IN_MONO;
    public int encoding = AudioFormat.ENCODING_PCM_16BIT;
    public int source = MediaRecorder.AudioSource.MIC;
    public int bps = DEFAULT_BPS;
    public int aacProfile = DEFAULT_AAC_PROFILE;
    public String mime = DEFAULT_MIME;

    public static AudioConfiguration createDefault() {
        return new AudioConfiguration();
    }

    public int getChannelCount() {
        // Only CHANNEL_IN_STEREO counts as two channels; any other mask gives 1.
        return channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }
}
