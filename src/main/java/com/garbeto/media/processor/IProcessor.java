package com.garbeto.media.processor;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Sink of encoded audio and video: formats first, then samples, between start and stop.
 */
public interface IProcessor {
    void setNeedVideoAudio(boolean needVideo, boolean needAudio);

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    void onVideoFormatChange(MediaFormat mediaFormat);

    void onVideoData(ByteBuffer data, MediaCodec.BufferInfo info);

    void onAudioFormatChange(MediaFormat mediaFormat);

    void onAudioData(ByteBuffer data, MediaCodec.BufferInfo info);
}
