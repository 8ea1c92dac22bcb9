/*
 * Remuxes the audio and video tracks of one input file into an MP4 output without decoding video.
 * It can retime video samples with a slow or a repeat effect, and it can replace the audio with
 * samples produced by an AudioComposerFile. start() opens two extractors on the same file, copies
 * their track formats into a MediaMuxer, starts the composer when bgMusic is set, and then starts
 * a TransformThread. Each pass of that thread's loop takes one audio step and one video step and
 * sends every sample through sampleSink, which adjusts timestamps, writes to the muxer and reports
 * progress. Composer output reaches the thread through a bounded event queue, and when the loop
 * ends the thread stops the composer, releases the extractors and muxer, and reports that it
 * finished or was interrupted.
 */
package app.audio.compose;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;

import app.effect.filter.EffectSegment;

import com.garbeto.media.facade.effect.RepeatEffect;
import com.garbeto.media.facade.effect.SlowEffect;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频变换器：将输入文件的音频/视频轨道按慢放或重复效果重新封装为 MP4 输出文件
 */
@TargetApi(18)
public class VideoTransformer {
    // 音频输入提取器
    public MediaExtractor audioExtractor;
    // 视频输入提取器
    public MediaExtractor videoExtractor;
    /**
     * Created in start(), written to only from sampleSink on the transform thread, and released at
     * the end of TransformThread.run().
     */
    public MediaMuxer muxer;
    /**
     * Holds the extractor's track index until the muxer exists, then the index returned by
     * muxer.addTrack, which sampleSink writes with; -1 means the input had no such track.
     */
    public int videoTrackIndex = -1;           // 视频轨道索引
    public int audioTrackIndex = -1;           // 音频轨道索引
    /**
     * Microseconds, from the metadata duration in milliseconds times 1000, e.g. 12345 ms gives
     * 12,345,000; it is set only when a video track exists and the input file exists, and is
     * otherwise 0, which makes progress report 0.
     */
    public long durationUs;                    // 持续时间
    /**
     * Created in start() after the muxer; its run() does all sample reading and all cleanup.
     */
    public TransformThread transformThread;
    public Context context;
    public String inputPath;
    public String outputPath;


    /**
     * Set only when bgMusic is non-null; its listener feeds audio samples and an end marker into
     * eventQueue.
     */
    public AudioComposerFile pipeline;

    /**
     * 重复效果{@link com.garbeto.media.facade.effect.RepeatEffect}
     * 与慢放效果互斥
     */
    public RepeatEffect repeatEffect;

    /**
     * 慢放效果{@link com.garbeto.media.facade.effect.SlowEffect}
     * 与重复效果互斥
     */
    public SlowEffect slowEffect;

    /**
     * Capacity 5, so the composer's put() blocks once five items are waiting, which holds it to
     * the pace at which the transform thread polls one item per pass.
     */
    public LinkedBlockingQueue eventQueue;
    /**
     * Passed to the composer as originalVolume; it has no effect when bgMusic is null.
     */
    public float volume;
    /**
     * When non-null, audio samples come from the composer instead of straight from audioExtractor,
     * and its intensity becomes the composer's bgmVolume.
     */
    public EffectSegment bgMusic;
    /**
     * Read when events happen, so it should be set before start(); every call is null-checked.
     */
    public TransformCallback callback;


    public VideoTransformer(Context context, String inputPath, String outputPath) {
        this.context = context;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * Stores a clone with its repeat count reset, so sampleSink does not advance the caller's
     * object, and clears any slow effect; null is ignored and leaves the current effects in place.
     */
    public void setRepeatEffect(RepeatEffect repeatEffect) {
        if (repeatEffect != null) {
            this.repeatEffect = repeatEffect.clone();
            this.repeatEffect.resetRepeat();
            this.slowEffect = null;
        }
    }

    /**
     * Stores the given object itself, not a copy, and clears any repeat effect; null is ignored.
     */
    public void setSlowEffect(SlowEffect slowEffect) {
        if (slowEffect != null) {
            this.slowEffect = slowEffect;
            this.repeatEffect = null;

        }
    }

    /**
     * callback, bgMusic, volume and the effects are read here and must be set beforehand. Every
     * failure path calls onFailed and returns before a thread starts, and the call returns once
     * the transform thread is running, not when the output is done.
     */
    public void start() throws IOException {
        if (this.inputPath == null || this.outputPath == null) {
            LFLog.e("h.n.a.k.k.g", "start fail, path is null");
            if (this.callback != null) {
                this.callback.onFailed();
            }
            return;
        }
        MediaFormat audioFormat = null;             // 音频轨道格式
        MediaFormat videoFormat = null;             // 视频轨道格式
        boolean hasSelectAudioTrack = false;        // 是否选择音频轨道
        boolean hasSelectVideoTrack = false;        // 是否选择视频轨道

        // A new queue on each call, shared by the composer listener and the transform thread.
        this.eventQueue = new LinkedBlockingQueue(5);

        // ---------------------
        // 音频轨道选择提取
        // ---------------------
        try {
            // 创建一个指定路径的音频/视频提取器
            this.audioExtractor = MediaUtil.createExtractor(this.inputPath);
            // 选择轨道
            this.audioTrackIndex = MediaUtil.getAndSelectAudioTrackIndex(audioExtractor);
        } catch (Exception e) {
            // A failure only logs, and audioTrackIndex stays -1, so the file is treated as having
            // no audio track.
            LFLog.e("h.n.a.k.k.g", Log.getStackTraceString(e));
        }

        // 视频轨道选择提取
        try {
            // 视频轨道选择提取
            this.videoExtractor = MediaUtil.createExtractor(this.inputPath);
            // 选择轨道
            this.videoTrackIndex = MediaUtil.getAndSelectVideoTrackIndex(
                    this.videoExtractor);
        } catch (Exception e) {
            LFLog.e("h.n.a.k.k.g", Log.getStackTraceString(e));
        }

        // 既没有音频轨道也没有视频轨道时停止并报错
        if (this.audioTrackIndex == -1 &&
                this.videoTrackIndex == -1) {
            LFLog.e("h.n.a.k.k.g", "transform video fail, no track");
            // Released here because no thread will run to release them.
            releaseExtractors();
            if (this.callback != null) {
                this.callback.onFailed();
            }
            return;
        }

        // 如果存在音频信号轨道
        if (this.audioTrackIndex != -1) {
            // 输出音频格式等材料信息设置
            audioFormat = this.audioExtractor.getTrackFormat(this.audioTrackIndex);
            // 音频轨道已经选择
            hasSelectAudioTrack = true;
        }

        // 如果存在视频轨道
        if (this.videoTrackIndex != -1) {
            // 输出视频格式等材料信息设置
            videoFormat = this.videoExtractor.getTrackFormat(this.videoTrackIndex);

            // 读取媒体元信息
            String sourcePath = this.inputPath;
            // Stays 0 when the path is empty, the file does not exist, or the duration key is
            // missing.
            long duration = 0;
            if (!TextUtils.isEmpty(sourcePath)) {
                // 实例化媒体源文件
                File source = new File(sourcePath);
                // 文件存在时才读取
                if (source.exists()) {
                    // 实例化获取输入文件相关信息
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // 设置输入文件源
                    retriever.setDataSource(source.getAbsolutePath());
                    // 获取输入文件宽高
                    String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    int width = !TextUtils.isEmpty(extractMetadata) ? Integer.valueOf(extractMetadata)
                            : 0;
                    extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    int height = !TextUtils.isEmpty(extractMetadata) ? Integer.valueOf(extractMetadata)
                            : 0;
                    // 获取输入文件的视频持续时间
                    extractMetadata = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = !TextUtils.isEmpty(extractMetadata) ? Long.valueOf(extractMetadata)
                            : 0l;
                    // 获取输入文件的视频比特率
                    extractMetadata = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    int bitrate = !TextUtils.isEmpty(extractMetadata) ? Integer.valueOf(extractMetadata)
                            : 0;
                    // 获取输入文件的视频转的角度
                    extractMetadata = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    int rotation = !TextUtils.isEmpty(extractMetadata) ? Integer.valueOf(extractMetadata)
                            : 0;
                    retriever.release();
                }
            }
            // 更新当前文件时长
            this.durationUs = duration * 1000;
            // 视频轨道已经选择
            hasSelectVideoTrack = true;
        }

        // Only reached when at least one track was found. If creation fails, the extractors are
        // released and onFailed is called. Tracks are added right after, before muxer.start(),
        // because MediaMuxer accepts addTrack only before start.
        try {
            // 创建MP4格式的封装混合器实例
            this.muxer = new MediaMuxer(this.outputPath,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            // 打印异常
            LFLog.e("h.n.a.k.k.g", Log.getStackTraceString(e));
            releaseExtractors();
            // 异常回调
            if (this.callback != null) {
                this.callback.onFailed();
            }
            return;
        }
        // 如果有轨道
        if (hasSelectVideoTrack) {
            // 为封装混合器应用添加视频轨道
            this.videoTrackIndex = this.muxer.addTrack(videoFormat);
        }
        // 如果有轨道
        if (hasSelectAudioTrack) {
            // 为封装混合器应用添加音频轨道
            this.audioTrackIndex = this.muxer.addTrack(audioFormat);
        }
        // 预设效果不为空
        if (this.bgMusic != null) {
            // 读取媒体元信息
            String sourcePath = this.inputPath;
            // The metadata is read again here, apart from the video branch, so the composer gets a
            // duration even for an input without a video track.
            long duration = 0;
            if (!TextUtils.isEmpty(sourcePath)) {
                // 实例化媒体源文件
                File source = new File(sourcePath);
                // 文件存在时才读取
                if (source.exists()) {
                    // 实例化获取输入文件相关信息
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // 设置输入文件源
                    retriever.setDataSource(source.getAbsolutePath());
                    // 获取输入文件宽高
                    String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    int width = !TextUtils.isEmpty(extractMetadata) ? Integer.valueOf(extractMetadata)
                            : 0;
                    extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    int height = !TextUtils.isEmpty(extractMetadata) ? Integer.valueOf(extractMetadata)
                            : 0;
                    // 获取输入文件的视频持续时间
                    extractMetadata = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = !TextUtils.isEmpty(extractMetadata) ? Long.valueOf(extractMetadata)
                            : 0l;
                    // 获取输入文件的视频比特率
                    extractMetadata = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    int bitrate = !TextUtils.isEmpty(extractMetadata) ? Integer.valueOf(extractMetadata)
                            : 0;
                    // 获取输入文件的视频转的角度
                    extractMetadata = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    int rotation = !TextUtils.isEmpty(extractMetadata) ? Integer.valueOf(extractMetadata)
                            : 0;
                    retriever.release();
                }
            }

            // 创建音频合成器
            this.pipeline = new AudioComposerFile(
                    this.context, // 上下文
                    audioExtractor, // 音频输入提取器
                    this.bgMusic, // 配置片段效果
                    duration); // 媒体时长（毫秒）
            // The listener only enqueues items, so composed samples reach the muxer only through
            // the transform thread.
            this.pipeline.mListener = new TranscodeListener() { // 转码监听事件
                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onSampleData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                    // Type 0 marks a sample; duplicate() gives its own position and limit over the
                    // same content, and the BufferInfo is copied into a new object so the queued
                    // values do not follow later changes to the caller's object.
                    QueueItem item = new QueueItem();
                    item.type = 0;
                    item.values.put("ByteBuffer", buffer.duplicate());
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    info.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                    item.values.put("BufferInfo", info);
                    try {
                        eventQueue.put(item);
                    } catch (InterruptedException e) {
                    }
                }

                @Override
                public void onFinished(boolean isSampleGot) {
                    // Type 1 marks the end of composed audio; the transform thread turns it into
                    // audioEnded.
                    QueueItem item = new QueueItem();
                    item.type = 1;
                    try {
                        eventQueue.put(item);
                    } catch (InterruptedException e) {
                    }
                }

                @Override
                public void onAudioFormatChange(MediaFormat format) {
                }
            };
            this.pipeline.originalVolume = this.volume;
            this.pipeline.bgmVolume = this.bgMusic.intensity;

            // 初始化音频合成器
            this.pipeline.prepare();

            // 音频合成器文件开启异步执行
            this.pipeline.start();
        }

        // 创建封装线程
        this.transformThread = new TransformThread(this.audioExtractor,
                this.videoExtractor); // 传入音频输入提取器, 视频输入提取器
        // The thread reaches the muxer only through this sink, and its cleanup at the end of run()
        // happens only when a sink is set.
        this.transformThread.sampleSink = this.sampleSink; // 设置样本接收
        // The muxer is started before the thread so that the first writeSampleData call finds it
        // started.
        this.transformThread.eventQueue = this.eventQueue; // 配置事件队列
        // Without an audio track the composer gets no audio to mix and never ends, so none is waited for.
        this.transformThread.audioEnded = !hasSelectAudioTrack;

        // 混合开始
        muxer.start();
        // 启动封装线程
        transformThread.start();
    }

    /**
     * Used on the failure paths of start(), before any thread exists; nulling the fields keeps an
     * extractor from being released twice.
     */
    private void releaseExtractors() {
        if (this.audioExtractor != null) {
            this.audioExtractor.release();
            this.audioExtractor = null;
        }
        if (this.videoExtractor != null) {
            this.videoExtractor.release();
            this.videoExtractor = null;
        }
    }

    /**
     * Runs on the transform thread; its start times are captured once and never reset.
     */
    public SampleSink sampleSink = new SampleSink() {
        private int audioPercent = 0;
        private int videoPercent = 0;
        private long videoStartTimeUs = -1;
        private long audioStartTimeUs = -1;

        @Override
        public void onSample(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, boolean audio) {
            if (!audio) {// Video

                // The first video timestamp is the base for progress and for the repeat end check,
                // e.g. a start of 1,000,000 and a pts of 3,500,000 mean 2.5 s into the video.
                if (videoStartTimeUs == -1) {
                    videoStartTimeUs = bufferInfo.presentationTimeUs;
                }

                if (slowEffect != null) {
                    // The slow effect only remaps the timestamp; the sample bytes are written
                    // unchanged.
                    bufferInfo.presentationTimeUs = slowEffect.getShowPts(bufferInfo.presentationTimeUs);
                } else if (repeatEffect != null) {
                    // 超出重复区间且重复未完成时回到区间起点
                    if (bufferInfo.presentationTimeUs > repeatEffect.getEndPts() && !repeatEffect.isFinishRepeated()) {
                        // 重复加一
                        repeatEffect.increaseRepeatTime();
                        // Seeking back to the sync frame at or before the repeat start makes the
                        // next reads replay that range; the return drops the current sample, so it
                        // is neither written nor counted in progress.
                        transformThread.videoExtractor.seekTo(repeatEffect.getStartPts(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        return;
                    }
                    bufferInfo.presentationTimeUs = repeatEffect.getShowPts(bufferInfo.presentationTimeUs);
                    // Once the remapped time runs more than durationUs past the first timestamp,
                    // video is marked ended, which stops further video reads in the thread loop.
                    if ((bufferInfo.presentationTimeUs - videoStartTimeUs) > durationUs) {
                        // 如果当前时间大于视频长度时间
                        // 视频结束
                        transformThread.videoEnded = true;
                    }
                }

                // 100 times the elapsed time is computed in long arithmetic before the cast, e.g.
                // 2,500,000 µs elapsed of a durationUs of 10,000,000 gives 25; a durationUs of 0
                // gives 0 instead of dividing by zero.
                videoPercent = durationUs > 0 ? (int) (100 * (bufferInfo.presentationTimeUs - videoStartTimeUs) / durationUs) : 0;
                muxer.writeSampleData(videoTrackIndex, buffer, bufferInfo);
            } else if (audio) {// Audio
                if (audioStartTimeUs == -1) {
                    audioStartTimeUs = bufferInfo.presentationTimeUs;
                }
                // Audio measures from its own first timestamp, against the same video-derived
                // durationUs.
                audioPercent = durationUs > 0 ? (int) (100 * (bufferInfo.presentationTimeUs - audioStartTimeUs) / durationUs) : 0;
                muxer.writeSampleData(audioTrackIndex, buffer, bufferInfo);
            }

            // Progress is the lower of the two streams when both exist, so it follows the slower one.
            if (callback != null) {
                // With audio at 40 and video at 25 this reports 25; without an audio track only
                // videoPercent is used.
                int min = audioTrackIndex == -1 ? videoPercent : Math.min(audioPercent, videoPercent);
                callback.onProgress(min);
            }
        }
    };

    /**
     * An entry of eventQueue: type 0 holds "ByteBuffer" and "BufferInfo" entries, type 1 holds
     * none and means audio ended, and -1 is the unset default.
     */
    public class QueueItem {
        public int type = -1;
        public HashMap<String, Object> values = new HashMap<>();
    }

    /**
     * Receives each sample the thread reads; audio tells which muxer track it is written to.
     */
    public interface SampleSink {
        void onSample(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, boolean audio);
    }

    /**
     * Loops until both streams have ended or interrupted is set from outside, then releases
     * everything held by the outer transformer.
     */
    public class TransformThread extends Thread {
        public boolean audioEnded = false;
        public boolean videoEnded = false;
        /**
         * Checked once per pass; setting it ends the loop after the current pass and leads to
         * onInterrupted instead of onFinished.
         */
        public boolean interrupted;
        public MediaExtractor audioExtractor;
        public MediaExtractor videoExtractor;
        /**
         * Reused for every extractor read, so its values hold only until the next readSample call.
         */
        public MediaCodec.BufferInfo bufferInfo;
        public LinkedBlockingQueue<QueueItem> eventQueue;

        public SampleSink sampleSink;

        public TransformThread(MediaExtractor audioExtractor, MediaExtractor videoExtractor) {
            this.audioExtractor = audioExtractor;
            this.videoExtractor = videoExtractor;
            this.bufferInfo = new MediaCodec.BufferInfo();
        }

        /**
         * @param extractor
         * @param byteBuffer
         * @return TrackIndex
         */
        public final int readSample(MediaExtractor extractor, ByteBuffer byteBuffer) {
            // At the end of a stream readSampleData returns -1, which leaves size at -1, so
            // callers skip the sample through their size > 0 checks; the returned value is the
            // extractor's track index.
            int readSampleSize = extractor.readSampleData(byteBuffer, 0);
            long sampleTime = extractor.getSampleTime();
            int trackIndex = extractor.getSampleTrackIndex();
            bufferInfo.size = readSampleSize;
            bufferInfo.offset = 0;
            bufferInfo.flags = extractor.getSampleFlags();
            bufferInfo.presentationTimeUs = sampleTime;
            return trackIndex;
        }

        @Override
        public void run() {
            // 样本读取缓冲区（512KB）
            ByteBuffer buffer = ByteBuffer.allocate(512 * 1024);
            // Each pass takes at most one queue item, one audio step and one video sample; the
            // shared 512 KB buffer can be reused because each sample is handed to the sink before
            // the next read.
            do {
                // 音频样本队列中是否有信号
                QueueItem item = null;
                // poll() is reached only when the queue is non-empty, so the loop never waits for
                // the composer; with bgMusic set, a pass that gets no sample item writes no audio.
                if (eventQueue != null && !eventQueue.isEmpty()) {
                    item = eventQueue.poll();
                }

                // 音频合成是否结束
                if (item != null && item.type == 1) {
                    // Once set by the end marker, audio steps are skipped in this pass and every
                    // later one.
                    audioEnded = true;
                }

                // 音频文件是否完毕
                if (!audioEnded) {
                    // 如果不存在有效音频预设或者效果
                    if (bgMusic == null) {
                        // 读取音频数据
                        this.readSample(this.audioExtractor, buffer);
                        // 推进音频是是否完毕状态
                        audioEnded = !this.audioExtractor.advance();
                        // 当前音频数据大小大于0
                        if (this.bufferInfo.size > 0) {
                            // 交给样本接收器
                            if (this.sampleSink != null)
                                this.sampleSink.onSample(buffer, this.bufferInfo, true);
                        }
                    } else if (item != null && item.type == 0) {
                        // 样本大块
                        ByteBuffer byteBuffer = (ByteBuffer) item.values.get("ByteBuffer");
                        // 样本信息块
                        MediaCodec.BufferInfo bufferInfo = (MediaCodec.BufferInfo) item.values.get("BufferInfo");
                        // 如果存在有长度数据
                        if (bufferInfo.size > 0) {
                            // 交给样本接收器
                            if (this.sampleSink != null)
                                this.sampleSink.onSample(byteBuffer, bufferInfo, true);
                        }
                    }
                }

                // 视频文件是否完毕
                if (!videoEnded) {
                    // 读取视频数据
                    this.readSample(this.videoExtractor, buffer);
                    // 推进视频是是否完毕状态
                    videoEnded = !this.videoExtractor.advance();
                    // 当前视频数据大小大于0
                    if (this.bufferInfo.size > 0) {
                        // 交给样本接收器
                        if (this.sampleSink != null)
                            this.sampleSink.onSample(buffer, this.bufferInfo, false);
                    }
                }

                // 判断当前文件是否已经完成视频文件要混合的操作
            } while ((!videoEnded || !audioEnded) && !interrupted);
            // 结束处理
            if (this.sampleSink != null) {
                // Copied before cleanup, so the callback choice reflects the flag as it was when
                // the loop ended.
                boolean interrupted = TransformThread.this.interrupted;
                // 停止音频合成器
                if (VideoTransformer.this.pipeline != null) {
                    // The composer is stopped and the queue cleared first; clearing also frees
                    // room for a put() still waiting on the full queue.
                    VideoTransformer.this.pipeline.stop();
                }
                // 清除同步样本事件队列
                if (VideoTransformer.this.eventQueue != null) {
                    VideoTransformer.this.eventQueue.clear();
                }
                // 释放音频输入提取器
                if (VideoTransformer.this.audioExtractor != null) {
                    // The outer transformer's fields are released and nulled; the thread's own
                    // fields point to the same extractors.
                    VideoTransformer.this.audioExtractor.release();
                    VideoTransformer.this.audioExtractor = null;
                }
                // 释放视频输入提取器
                if (VideoTransformer.this.videoExtractor != null) {
                    VideoTransformer.this.videoExtractor.release();
                    VideoTransformer.this.videoExtractor = null;
                }
                // 释放封装混合器
                if (VideoTransformer.this.muxer != null) {
                    // Released last, after no more samples can be written.
                    VideoTransformer.this.muxer.release();
                    VideoTransformer.this.muxer = null;
                }
                // Exactly one of onInterrupted and onFinished is called, and only after all
                // resources are released.
                if (interrupted) {
                    if (VideoTransformer.this.callback != null) {
                        VideoTransformer.this.callback.onInterrupted();
                    }
                } else {
                    if (VideoTransformer.this.callback != null) {
                        VideoTransformer.this.callback.onFinished();
                    }
                }
            }
        }
    }

    /**
     * 变换过程回调
     */
    public interface TransformCallback {
        /**
         * Called from start() when a path is null, when no track is found, or when the muxer
         * cannot be created.
         */
        void onFailed();

        /**
         * Called on the transform thread after each sample the sink writes; samples dropped by a
         * repeat seek do not trigger it.
         */
        void onProgress(int progress);

        /**
         * Called on the transform thread after cleanup, when the loop ended because interrupted
         * was set.
         */
        void onInterrupted();

        /**
         * Called on the transform thread after cleanup, when both streams ended without
         * interruption.
         */
        void onFinished();
    }
}
