/*
 * Writes encoded video and audio samples into an MPEG-4 file with MediaMuxer, holding samples in
 * memory until the muxer can take them. Format callbacks store each track's MediaFormat and call
 * startMuxerIfReady. That method creates and starts the muxer once every needed format is present,
 * then flushes queued samples. Data callbacks either queue a sample or rewrite its timestamp and
 * write it, so each track's timestamps keep rising. While video is enabled, audio is queued and
 * written just ahead of each video frame. stop flushes and releases the muxer and clears both
 * formats, so the next run waits for fresh format callbacks.
 */
package com.garbeto.media.processor;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.media.buffer.AudioBuffer;

import com.garbeto.media.facade.record.ShortVideoController;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

@TargetApi(18)
public class Mp4Processor implements IProcessor {

    public static final String TAG = "Mp4Processor";

    public String filePath;
    public MediaMuxer muxer;
    public MediaFormat audioFormat;
    public MediaFormat videoFormat;

    /**
     * Last timestamps written, in microseconds; start resets them to 0.
     */
    public long videoPts = 0;
    public long audioPts = 0;

    /**
     * Decide which tracks are added and which formats startMuxerIfReady waits for, so they must be
     * set before the formats arrive.
     */
    public boolean needVideo = true;
    public boolean needAudio = true;

    @Override
    public void setNeedVideoAudio(boolean needVideo, boolean needAudio) {
        this.needVideo = needVideo;
        this.needAudio = needAudio;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int videoTrack;
    public int audioTrack;

    /**
     * True only between a successful muxer.start() and releaseMuxer; volatile so other threads see
     * the change.
     */
    public volatile boolean muxerStarted;

    public UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public interface UpdateListener {
        void onUpdate(long time);
    }

    public boolean firstVideoFrame = true;

    /**
     * Parallel queues: the n-th info describes the n-th buffer, so every add and poll touches both
     * lists together.
     */
    public LinkedList<ByteBuffer> videoBuffers = new LinkedList<>();
    public LinkedList<MediaCodec.BufferInfo> videoInfos = new LinkedList<>();
    public LinkedList<ByteBuffer> audioBuffers = new LinkedList<>();
    public LinkedList<MediaCodec.BufferInfo> audioInfos = new LinkedList<>();

    /**
     * When set, video frames take the latest audio timestamp instead of their own, and duration is
     * measured on audio.
     */
    public boolean useAudioPts;

    public void setUseAudioPts(boolean audioPts) {
        this.useAudioPts = audioPts;
    }

    @Override
    public void start() {
        // A startPts of 0 means not yet set, so the next written sample fixes it. The muxer also
        // starts here if both formats arrived earlier.
        videoPts = 0;
        audioPts = 0;
        startPts = 0;
        startMuxerIfReady();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {
        releaseMuxer();
        videoFormat = null;
        audioFormat = null;
        firstVideoFrame = true;
        LFLog.d(TAG, "Stop Pts: " + videoPts);
    }

    public long startPts = 0;

    /**
     * Milliseconds since the first written timestamp; e.g. startPts 1000000 and videoPts 3500000
     * give (3500000 - 1000000) / 1000 = 2500.
     */
    public synchronized long getDuration() {
        long duration;
        if (useAudioPts) {
            duration = audioPts - startPts;
        } else {
            duration = videoPts - startPts;
        }
        duration /= 1000;
        return duration;
    }

    @Override
    public void release() {

    }
    @Override
    public void onVideoFormatChange(MediaFormat mediaFormat) {
        handleVideoFormat(mediaFormat);
    }
    @Override
    public void onVideoData(ByteBuffer data, MediaCodec.BufferInfo info) {
        if (info.size == 0) return;
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) return;
        handleVideoData(data, info);
    }
    @Override
    public void onAudioFormatChange(MediaFormat mediaFormat) {
        handleAudioFormat(mediaFormat);
    }
    @Override
    public void onAudioData(ByteBuffer data, MediaCodec.BufferInfo info) {
        if (info.size == 0) return;
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) return;
        // With video enabled, audio is always queued here and written only when a video frame
        // drains it or on release. Audio-only output is written straight away.
        if (needVideo) {
            cacheAudioSample(data, info);
        } else {
            writeAudioSample(data, info);
        }
    }

    public final synchronized void startMuxerIfReady() {
        if (muxerStarted) {
            return;
        }
        // Waits until every enabled track has its format, since MediaMuxer tracks must all be
        // added before start.
        if ((videoFormat == null && needVideo) || (audioFormat == null && needAudio)) {
            return;
        }

        try {
            String message = "path is " + filePath;
            muxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure muxerStarted stays false: video frames keep being queued, while audio-only
        // samples reaching writeAudioSample are dropped because muxer is null.
        if (muxer == null) return;

        if (needVideo) {
            videoTrack = muxer.addTrack(videoFormat);
        }
        if (needAudio) {
            audioTrack = muxer.addTrack(audioFormat);
        }
        muxer.start();
        muxerStarted = true;
        LFLog.d(TAG, "Muxer start.");
        // Queued video is flushed now unless audio timestamps are used. Queued audio is flushed
        // here only for audio-only output; otherwise it leaves through drainAudioBefore.
        if (needVideo) {
            if (!useAudioPts) {
                writePendingVideo();
            }
        } else if (needAudio) {
            writePendingAudio();
        }
        LFLog.d(TAG, "Buffer End");
    }

    public final synchronized void releaseMuxer() {
        if (muxer != null) {
            // Cached samples are written before release. Without a muxer the queues are simply
            // emptied.
            if (needVideo) {
                writePendingVideo();
            }
            if (needAudio) {
                writePendingAudio();
            }
            try {
                muxer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            muxer = null;
        } else {
            videoBuffers.clear();
            videoInfos.clear();
            audioBuffers.clear();
            audioInfos.clear();
        }
        LFLog.d(TAG, "Muxer Release.");
        muxerStarted = false;
    }

    public final synchronized void handleVideoFormat(MediaFormat newFormat) {
        LFLog.d(TAG, "Video Format Come");
        videoFormat = newFormat;
        startMuxerIfReady();
    }

    public final synchronized void handleAudioFormat(MediaFormat newFormat) {
        LFLog.d(TAG, "Audio Format Come");
        audioFormat = newFormat;
        startMuxerIfReady();
    }

    public final synchronized void handleVideoData(ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!muxerStarted) {
            cacheVideoSample(data, info);
            return;
        }

        if (muxer == null) return;

        // Audio older than this frame is written first, so samples enter the muxer roughly in time
        // order.
        if (needAudio) {
            drainAudioBefore(info);
        }

        // With audio timestamps, frames are held until some audio has been written, because
        // audioPts would still be 0.
        if (useAudioPts && audioPts == 0) {
            cacheVideoSample(data, info);
            return;
        }

        writePendingVideo();
        writeVideoSample(data, info);
    }

    public final synchronized void drainAudioBefore(MediaCodec.BufferInfo videoInfo) {
        MediaCodec.BufferInfo info = null;
        while ((info = audioInfos.peek()) != null) {
            // With audio timestamps every queued audio sample is written. Otherwise only samples
            // earlier than the video frame are written, stopping at the first later one.
            if (useAudioPts || info.presentationTimeUs < videoInfo.presentationTimeUs) {
                writeAudioSample(audioBuffers.poll(), audioInfos.poll());
            } else {
                break;
            }
        }
    }

    /**
     * Expects a started, non-null muxer, as its callers ensure; it does not check.
     */
    public final void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        LFLog.d(TAG, "videoPts Buffer:" + bufferInfo.presentationTimeUs);

        long newVideoPts = 0;
        if (useAudioPts) {
            newVideoPts = audioPts;
        } else {
            newVideoPts = bufferInfo.presentationTimeUs;
        }

        // keep timestamps strictly increasing by at least a minimum step
        if (newVideoPts > videoPts + 9643) {
            // E.g. with videoPts 100000, a new 105000 is not above 109643, so 109643 is used; a
            // new 200000 is taken as is.
            videoPts = newVideoPts;
        } else {
            videoPts = videoPts + 9643;
        }

        // The first sample written on either track fixes startPts, taken from audio or video
        // according to useAudioPts.
        if (startPts == 0) {
            startPts = useAudioPts?audioPts:videoPts;
            LFLog.e(TAG, "startPts :" + startPts);
        }

        if (firstVideoFrame) {
            LFLog.d(TAG, "First frame pts: " + videoPts + "/" + (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) + "/" + bufferInfo.presentationTimeUs);
            firstVideoFrame = false;
        }

        // The caller's BufferInfo is overwritten with the adjusted timestamp before writing.
        bufferInfo.presentationTimeUs = videoPts;
        muxer.writeSampleData(videoTrack, buffer, bufferInfo);

        if (updateListener != null) {
            updateListener.onUpdate(getDuration());
        }
    }

    public final synchronized void writePendingVideo() {
        MediaCodec.BufferInfo info;
        while ((info = videoInfos.poll()) != null) {
            writeVideoSample(videoBuffers.poll(), info);
        }
    }

    /**
     * Appends the result of MediaUtil.clone to the tail of both video queues, keeping them
     * aligned.
     */
    public final synchronized void cacheVideoSample(ByteBuffer src, MediaCodec.BufferInfo srcInfo) {
        AudioBuffer dupAudioBuffer = MediaUtil.clone(src, srcInfo);
        videoInfos.addLast(dupAudioBuffer.info);
        videoBuffers.addLast(dupAudioBuffer.data);
    }

    public final synchronized void writePendingAudio() {
        MediaCodec.BufferInfo info;
        while ((info = audioInfos.poll()) != null) {
            writeAudioSample(audioBuffers.poll(), info);
        }
    }

    public final void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        synchronized (this) {
            // With no muxer the sample is dropped; with a muxer that has not started it is queued.
            if (null == muxer) {
                return;
            } else if (!muxerStarted) {
                cacheAudioSample(buffer, bufferInfo);
                return;
            }

            // Same minimum 9643 µs step as video, so audio timestamps rise even when incoming ones
            // repeat or go back.
            if (bufferInfo.presentationTimeUs > audioPts + 9643) {
                audioPts = bufferInfo.presentationTimeUs;
            } else {
                audioPts = audioPts + 9643;
            }

            LFLog.d(TAG, "audioPts Buffer:" + bufferInfo.presentationTimeUs);

            if (startPts == 0) {
                startPts = useAudioPts?audioPts:videoPts;
                LFLog.e(TAG, "startPts :" + startPts);
            }

            bufferInfo.presentationTimeUs = audioPts;
            muxer.writeSampleData(audioTrack, buffer, bufferInfo);

            if (updateListener != null) {
                updateListener.onUpdate(getDuration());
            }
        }
    }

    /**
     * Appends in arrival order; drainAudioBefore and writePendingAudio take from the head.
     */
    public final synchronized void cacheAudioSample(ByteBuffer src, MediaCodec.BufferInfo srcInfo) {
        AudioBuffer dupAudioBuffer = MediaUtil.clone(src, srcInfo);
        audioInfos.add(dupAudioBuffer.info);
        audioBuffers.add(dupAudioBuffer.data);
    }

}
