/*
 * Joins several media clips end to end into one MP4 with MediaMuxer, or copies the file when there
 * is only one input. prepare checks the paths, opens the first clip and creates the muxer; combine
 * then starts that clip's ExtractorPipeline with this object as its listener. The format callbacks
 * start the muxer once every copied track has a format, samples arriving earlier are cloned into
 * queues and written after the start, and each sample's timestamp is shifted by the end time of
 * the clips already written. onExtractFinish opens the next clip or ends the run, and notifyFinish
 * resets the state before posting the result to the listener.
 */
package com.garbeto.media.shortvideo.combine;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garbeto.media.utils.FileUtil;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;
import com.garbeto.media.utils.WeakHandler;

import app.media.core.device.DeviceCodecs;
import h.n.a.i.data.JsonCollector;
import app.media.buffer.AudioBuffer;
import media.extract.ExtractorPipeline;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * MediaMuxer needs API 18; as the ExtractorPipeline listener this class receives one clip's
 * formats, samples and end at a time.
 */
@TargetApi(18)
public class VideoCombiner implements ExtractorPipeline.Listener {

    public static final String TAG = "VideoCombiner";

    /**
     * Result codes of prepare; only NO_ERROR sets prepared, which combine requires.
     */
    public static final int NO_ERROR = 0;
    public static final int ERROR_INPUT_PATH = 11;
    public static final int ERROR_OUTPUT_PATH = 12;
    public static final int ERROR_MUXER = 13;

    public MediaMuxer muxer;
    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
    public List<String> inputPaths;
    public String outputPath;
    public int audioTrackIndex;
    public int videoTrackIndex;
    public ExtractorPipeline currentClip;
    public OnVideoCombineListener listener;
    /**
     * Index of the next input path openNextClip will try, not of the clip now running; after the
     * first of two paths is opened it is 1.
     */
    public int clipIndex;
    public boolean prepared;
    public boolean muxerStarted;
    /**
     * False from the start of combine until the run finishes, fails or is cancelled; it makes a
     * second combine return at once and cancel a no-op when nothing runs.
     */
    public boolean idle = true;
    /**
     * Listener results are posted through this handler built on the main looper instead of being
     * called on the extraction or copy thread.
     */
    public WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    /**
     * Latest written timestamps per track in microseconds, offset included; they drive the spacing
     * rule and the next clip's offset.
     */
    public long lastVideoPts;
    public long lastAudioPts;
    /**
     * Microsecond start of the current clip in the output, added to every sample timestamp that
     * clip delivers.
     */
    public long timeOffset;

    /**
     * Parallel queues of samples cloned before the muxer started; each cached sample adds one
     * buffer and one info, and flushing polls them in pairs.
     */
    public LinkedList<ByteBuffer> pendingVideoBuffers;
    public LinkedList<MediaCodec.BufferInfo> pendingVideoInfos;
    public LinkedList<ByteBuffer> pendingAudioBuffers;
    public LinkedList<MediaCodec.BufferInfo> pendingAudioInfos;
    /**
     * Which tracks go into the output; set through copyVideoAudio before prepare, since prepare
     * may clear copyAudio.
     */
    public boolean copyVideo = true;
    public boolean copyAudio = true;

    public void setInputPaths(List<String> inputPaths) {
        this.inputPaths = inputPaths;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setListener(OnVideoCombineListener listener) {
        this.listener = listener;
    }

    public int prepare() {
        MediaCodec decoder;
        // Marks the device special when the brand plus model string contains any entry of
        // DeviceCodecs.specialModels.
        boolean special = false;
        String model = Build.BRAND + " " + Build.MODEL;
        for (String spe : DeviceCodecs.specialModels) {
            if (!TextUtils.isEmpty(model)) {
                if (model.contains(spe)) {
                    special = true;
                    break;
                }
            }
        }

        // On listed devices, create and release an AVC decoder once before combining.
        if (special) {
            decoder = null;
            try {
                decoder = MediaCodec.createDecoderByType("video/avc");
            } catch (Throwable e) {
                LFLog.e(TAG, Log.getStackTraceString(e));
            } finally {
                if (null != decoder) {
                    try {
                        decoder.release();
                    } catch (Throwable e) {
                        LFLog.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        }

        // Restarts clip numbering so openNextClip begins at the first path.
        clipIndex = 0;
        if (null == inputPaths || inputPaths.size() == 0) {
            LFLog.d(TAG, "Prepare fail, no input path");
            return ERROR_INPUT_PATH;
        }
        if (TextUtils.isEmpty(outputPath)) {
            LFLog.d(TAG, "Prepare fail, no output path");
            return ERROR_OUTPUT_PATH;
        }
        new StringBuilder("prepare combine videos:").append(inputPaths.size()).toString();
        // With one input no clip is opened and no muxer is made; combine copies that file instead.
        if (inputPaths.size() > 1) {
            boolean hasNextClip = openNextClip();
            if (!hasNextClip) {
                LFLog.d(TAG, "Prepare fail, no input path");
                return ERROR_INPUT_PATH;
            }
            // The muxer's tracks follow the first clip, so audio it lacks is not waited for.
            copyAudio = copyAudio && currentClip.hasAudio;
            try {
                muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (Exception e) {
                e.printStackTrace();
                LFLog.d(TAG, "Prepare fail, fail to start muxer");
                return ERROR_MUXER;
            }
        }
        // The sample queues are created only here, so combine relies on the prepared flag to know
        // they exist.
        prepared = true;
        pendingVideoBuffers = new LinkedList<>();
        pendingVideoInfos = new LinkedList<>();
        pendingAudioBuffers = new LinkedList<>();
        pendingAudioInfos = new LinkedList<>();
        LFLog.d(TAG, "Prepare success");
        return NO_ERROR;
    }

    // Opens the next input clip that has an audio or video track; false when none is left.
    private boolean openNextClip() {
        // Each pass consumes one path; empty paths and files with neither track are skipped, so
        // with an empty first path and a valid second one, the second pass opens the valid file
        // and leaves clipIndex at 2.
        while (true) {
            if (clipIndex == inputPaths.size()) {
                return false;
            }
            currentClip = new ExtractorPipeline();
            currentClip.path = inputPaths.get(clipIndex);
            ExtractorPipeline clip = currentClip;
            boolean available = false;
            if (!TextUtils.isEmpty(clip.path)) {
                // Audio and video each get their own extractor on the same file, each selecting
                // one track; an exception in either is printed and the clip is then judged by its
                // track indices alone.
                try {
                    clip.audioExtractor = MediaUtil.createExtractor(clip.path);
                    clip.audioTrack = MediaUtil.getAndSelectAudioTrackIndex(clip.audioExtractor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    clip.videoExtractor = MediaUtil.createExtractor(clip.path);
                    clip.videoTrack = MediaUtil.getAndSelectVideoTrackIndex(clip.videoExtractor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (clip.audioTrack == -1 && clip.videoTrack == -1) {
                    LFLog.d("VideoClipExtractor", "Prepare fail, no track");
                } else {
                    if (clip.audioTrack != -1) {
                        clip.hasAudio = true;
                    }
                    if (clip.videoTrack != -1) {
                        clip.hasVideo = true;
                    }
                    clip.started = true;
                    available = true;
                }
            }
            clipIndex++;
            if (available) {
                return true;
            }
        }
    }

    /**
     * Has to be called before prepare, since prepare and startMuxerIfReady read these flags.
     */
    public void copyVideoAudio(boolean copyVideo, boolean copyAudio) {
        this.copyVideo = copyVideo;
        this.copyAudio = copyAudio;
    }

    public void combine() {
        if (!prepared) {
            return;
        }
        if (!idle) {
            return;
        }
        // Timestamps and queues start empty for each run; the JSON collector records the segment
        // count unless it is disabled.
        lastVideoPts = 0;
        lastAudioPts = 0;
        timeOffset = 0;
        pendingVideoBuffers.clear();
        pendingVideoInfos.clear();
        pendingAudioBuffers.clear();
        pendingAudioInfos.clear();
        JsonCollector collector = JsonCollector.getInstance();
        String segmentCount = String.valueOf(inputPaths.size());
        if (!collector.disabled && segmentCount != null) {
            try {
                collector.data.put("video-seg", segmentCount);
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
        }
        // Marked busy before any work starts, so a second combine call returns at once.
        idle = false;
        if (inputPaths.size() == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        long duration = 0L;
                        // The single input is copied byte for byte, and its duration in
                        // milliseconds is read back from the copy's metadata for the listener; a
                        // missing value gives 0.
                        FileUtil.copyFile(new File(inputPaths.get(0)), new File(outputPath));
                        String videoPath = new File(outputPath).getPath();
                        if (!TextUtils.isEmpty(videoPath)) {
                            File mediaFile = new File(videoPath);
                            if (mediaFile.exists()) {
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                try {
                                media.setDataSource(mediaFile.getAbsolutePath());

                                String str = null;

                                str = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                int videoWidth = TextUtils.isEmpty(str) ? 0 : Integer.valueOf(str);

                                str = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                int videoHeight = TextUtils.isEmpty(str) ? 0 : Integer.valueOf(str);

                                str = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                duration = TextUtils.isEmpty(str) ? 0 : Long.valueOf(str);

                                str = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                                int bitrate = TextUtils.isEmpty(str) ? 0 : Integer.valueOf(str);

                                str = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                int rotation = TextUtils.isEmpty(str) ? 0 : Integer.valueOf(str);
                                } finally {
                                    media.release();
                                }
                            }
                        }

                        final long copiedDuration = duration;
                        // State is cleared directly here; with one input no muxer was created, so
                        // there is nothing to release.
                        idle = true;
                        prepared = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != listener) {
                                    listener.onFinish(false, copiedDuration);
                                }
                            }
                        });
                    } catch (Throwable thrown) {
                        // A failed copy is logged and reported to the listener as a failure.
                        LFLog.e(TAG, Log.getStackTraceString(thrown));
                        notifyFinish(true, 0);
                    }
                }
            }).start();
        } else {
            // Samples of the clip opened by prepare now flow into the callbacks below.
            currentClip.listener = this;
            currentClip.start();
        }
    }

    public void cancel() {
        if (idle) {
            return;
        }
        // Detaching the listener first stops this clip's callbacks reaching the combiner; an
        // unfinished clip gets its looping flag set and its audio and video threads joined before
        // reset releases the muxer.
        ExtractorPipeline clip = currentClip;
        if (null != clip) {
            clip.listener = null;
            if (!clip.finished) {
                clip.looping = true;
                Thread audioThread = clip.audioThread;
                if (audioThread != null) {
                    try {
                        audioThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Thread videoThread = clip.videoThread;
                if (videoThread != null) {
                    try {
                        videoThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        reset();
    }

    @Override
    public void onVideoFormat(MediaFormat videoFormat) {
        LFLog.d(TAG, "Video format arrive.");
        this.videoFormat = videoFormat;
        startMuxerIfReady();
    }

    @Override
    public void onAudioFormat(MediaFormat audioFormat) {
        LFLog.d(TAG, "Audio format arrive.");
        this.audioFormat = audioFormat;
        startMuxerIfReady();
    }

    @Override
    public synchronized void onVideoData(ByteBuffer videoBuffer, MediaCodec.BufferInfo videoBufferInfo) {
        // Empty buffers, the -1 read at a track's end and codec config are dropped. The config
        // reaches the muxer through the track format passed to addTrack.
        if (videoBufferInfo.size <= 0) {
            return;
        }
        if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return;
        }
        // Video samples are dropped when video is not copied, as the muxer then has no video
        // track.
        if (!copyVideo) {
            return;
        }
        writeVideoSample(videoBuffer, videoBufferInfo);
    }

    @Override
    public synchronized void onAudioData(ByteBuffer audioBuffer, MediaCodec.BufferInfo audioBufferInfo) {
        if (audioBufferInfo.size <= 0) {
            return;
        }
        if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return;
        }
        if (!copyAudio) {
            return;
        }
        writeAudioSample(audioBuffer, audioBufferInfo);
    }

    @Override
    public void onExtractFinish(boolean failed) {
        LFLog.d(TAG, "One Clip combine finish.");
        // The next clip starts at the later of the two tracks' last timestamps; video ending at
        // 2,000,000 and audio at 1,990,000 give an offset of 2,000,000 µs.
        timeOffset = lastVideoPts > lastAudioPts ? lastVideoPts : lastAudioPts;

        // A failed clip ends the whole run and reports the time reached; later clips are not
        // opened.
        if (failed) {
            notifyFinish(failed, timeOffset);
        } else {
            // Both tracks are set to the offset, so a next-clip sample at 0 shifts to 2,000,000
            // and the spacing rule moves it to 2,009,643.
            lastVideoPts = lastAudioPts = timeOffset;

            if (openNextClip()) {
                //当前文件合并完毕。
                currentClip.listener = this;
                currentClip.start();
            } else {
                //所有文件合并完毕。
                LFLog.d(TAG, "All Clips combine finish.");
                notifyFinish(false, timeOffset);
            }
            LFLog.d(TAG, "Clips start time: " + timeOffset);
        }
    }

    /**
     * Until the muxer starts, the sample is cloned into the queue and written later by
     * flushVideoCache.
     */
    private synchronized void writeVideoSample(final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        if (!muxerStarted) {
            cacheVideoSample(byteBuf, bufferInfo);
            return;
        }
        // Each timestamp is shifted by timeOffset and kept at least 9643 µs past the previous one:
        // with lastVideoPts 100,000 a shifted 105,000 becomes 109,643 while 120,000 passes
        // unchanged; with lastVideoPts 0 nothing is moved.
        long pts = bufferInfo.presentationTimeUs + timeOffset;
        if (pts <= (lastVideoPts + 9643) && lastVideoPts != 0) {
            pts = lastVideoPts + 9643;
        }
        // The caller's BufferInfo is changed in place before the write.
        bufferInfo.presentationTimeUs = pts;
        lastVideoPts = pts;
        try {
            muxer.writeSampleData(videoTrackIndex, byteBuf, bufferInfo);
        } catch (IllegalArgumentException e) {
            // The track index is appended to the muxer's message to tell video failures from audio
            // ones.
            throw new IllegalArgumentException(e.getMessage() + "[vt:" + videoTrackIndex + "]");
        }
    }

    private synchronized void writeAudioSample(final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        if (!muxerStarted) {
            cacheAudioSample(byteBuf, bufferInfo);
            return;
        }
        // Audio follows the same offset and 9643 µs spacing rule as video, tracked separately in
        // lastAudioPts.
        long pts = bufferInfo.presentationTimeUs + timeOffset;
        if (pts <= (lastAudioPts + 9643) && lastAudioPts != 0) {
            pts = lastAudioPts + 9643;
        }
        bufferInfo.presentationTimeUs = pts;
        lastAudioPts = pts;
        try {
            muxer.writeSampleData(audioTrackIndex, byteBuf, bufferInfo);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e.getMessage() + "[at:" + audioTrackIndex + "]");
        }
    }

    private synchronized void cacheVideoSample(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // MediaUtil.clone returns the copied data and info together; the AudioBuffer type carries
        // video samples here too.
        AudioBuffer audioBuffer = MediaUtil.clone(byteBuffer, bufferInfo);
        pendingVideoInfos.add(audioBuffer.info);
        pendingVideoBuffers.add(audioBuffer.data);
    }

    private synchronized void cacheAudioSample(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        AudioBuffer audioBuffer = MediaUtil.clone(byteBuffer, bufferInfo);
        pendingAudioInfos.add(audioBuffer.info);
        pendingAudioBuffers.add(audioBuffer.data);
    }

    /**
     * Runs under the instance lock, as do the data, write and cache methods, so no sample is
     * queued or written while tracks are added and the queues drained.
     */
    private synchronized void startMuxerIfReady() {
        if (muxerStarted) {
            return;
        }
        // Waits until every copied track has a format; a track that is not copied needs none.
        if (videoFormat == null && copyVideo) {
            return;
        }
        if (audioFormat == null && copyAudio) {
            return;
        }
        // Video is added before audio when both are copied.
        if (copyVideo) {
            videoTrackIndex = muxer.addTrack(videoFormat);
        }
        if (copyAudio) {
            audioTrackIndex = muxer.addTrack(audioFormat);
        }
        muxer.start();
        muxerStarted = true;
        // All queued video is written before any queued audio, each through the offset and spacing
        // rules of the write methods.
        if (copyVideo) {
            flushVideoCache();
        }
        if (copyAudio) {
            flushAudioCache();
        }
        String str = "Combine Muxer start,VT:" + videoTrackIndex + ", AT:" + audioTrackIndex;
    }

    private synchronized void flushVideoCache() {
        while (true) {
            MediaCodec.BufferInfo bufferInfo = pendingVideoInfos.poll();
            if (null == bufferInfo) {
                break;
            }
            ByteBuffer byteBuffer = pendingVideoBuffers.poll();
            writeVideoSample(byteBuffer, bufferInfo);
        }
    }

    private synchronized void flushAudioCache() {
        while (true) {
            MediaCodec.BufferInfo bufferInfo = pendingAudioInfos.poll();
            if (null == bufferInfo) {
                break;
            }
            ByteBuffer byteBuffer = pendingAudioBuffers.poll();
            writeAudioSample(byteBuffer, bufferInfo);
        }
    }

    /**
     * Clearing muxerStarted makes a later run cache samples again until its own muxer starts.
     */
    private synchronized void releaseMuxer() {
        if (null != muxer) {
            try {
                muxer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            muxer = null;
        }
        muxerStarted = false;
    }

    /**
     * Resets state, so prepare() must run again before the next combine().
     */
    private void reset() {
        idle = true;
        prepared = false;
        clipIndex = 0;
        releaseMuxer();
    }

    /**
     * State is reset before posting, and the listener gets currentPts divided by 1000,
     * microseconds to milliseconds: 2,000,000 µs is reported as 2000.
     */
    private void notifyFinish(final boolean failed, final long currentPts) {
        reset();
        if (null != listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(failed, currentPts / 1000);
                }
            });
        }
    }

    /**
     * Gets one result per run: failed is true for a failed clip or copy, and duration is in
     * milliseconds.
     */
    public interface OnVideoCombineListener {
        void onFinish(boolean failed, long duration);
    }
}
