/*
 * Plays a video backwards by decoding it one GOP at a time, from the end of the stream toward the
 * start. A DecodeThread seeks the extractor to a key frame before a source-time boundary and feeds
 * MediaCodec forward up to that boundary. It draws each decoded frame into a texture and collects
 * the frames newest-first in gopFrames. When the boundary is reached they move to frameQueue and
 * the previous GOP is set up. Frames are handed to the ErrorListener with time equal to duration
 * minus source time, so playback time runs forward while source time runs back. Pause and seek
 * calls from other threads meet the decode thread through stateLock and resumeCondition;
 * extractorLock guards extractor and codec state, and renderLock guards EGL use. setSize must run
 * before configure, and configure before start.
 */
package app.media.player2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGLSurface;

import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import gl.render.EglCore;
import gl.render.TextureHolder;
import gl.render.TextureRenderer;
import gl.render.GlUtil;
import media.metadata.VideoMetadata;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 视频解码逻辑
 *
 */
@TargetApi(18)
public class VideoDecoder2 implements VideoPlayer {

    /**
     * Wait used by every dequeueInputBuffer and dequeueOutputBuffer call: 12,000 µs, or 12 ms.
     * Each decode step therefore returns even when the codec has no buffer ready.
     */
    private static final long TIMEOUT_USEC = 12000L;

    /**
     * True only while getMediaCodecOutDataReverse runs under extractorLock; handlePauseSeek
     * returns early when it sees it set.
     */
    public boolean reverseDecoding;
    /**
     * 解码流控制状态锁
     */
    public ReentrantLock stateLock = new ReentrantLock();
    /**
     * Signalled by resume, setDuration, setTimestamp and handleWait. The decode thread awaits it
     * in handleWait while paused, and seekTo awaits it while the decode thread performs a seek.
     */
    public Condition resumeCondition = stateLock.newCondition();
    /**
     * 解码输出控制
     */
    public ReentrantLock extractorLock = new ReentrantLock();
    /**
     * 是否需要耽搁wait
     */
    public volatile boolean paused = false;
    /**
     * seek标志
     */
    public volatile boolean seekRequested;
    /**
     * Source-time target, already mirrored from playback time, that handleWait seeks to when
     * seekRequested is set.
     */
    public long seekTimeUs;
    /**
     * 解码结束标志
     */
    public volatile boolean inputEnded;
    /**
     * 是否结束seek解码
     */
    public boolean decodeFinished;
    /**
     * Set to 2 when configure cannot create a decoder; mediaCodec is then not assigned.
     */
    public int errorCode;
    /**
     * 视频解码器
     */
    public MediaCodec mediaCodec;
    /**
     * Every seek and read in this class runs under extractorLock, except the initial seek in run;
     * seekToKeyFrame relies on its callers holding the lock.
     */
    public MediaExtractor extractor;
    /**
     * 解码后渲染接口
     */
    public TextureHolder frameTexture;
    /**
     * Monitor that prepare waits on. The decode thread calls notifyAll on it at the top of every
     * loop pass, so prepare returns once the loop is running.
     */
    public final Object frameLock = new Object();
    /**
     * EGL context made current around every texture draw or release, and made not current again
     * right after.
     */
    public final EglCore eglCore;
    /**
     * 渲染
     */
    public EGLSurface eglSurface;
    /**
     * drawFrame returns a texture id that travels in FrameInfo.index and is later given back
     * through releaseTexture.
     */
    public TextureRenderer textureRenderer;
    /**
     * 渲染回调
     */
    public ErrorListener renderCallback;
    /**
     * Loop condition of DecodeThread; set by start, cleared by stop and release.
     */
    public volatile boolean running;
    public DecodeThread decodeThread;
    /**
     * 输入区域结束纹理回调
     */
    public ProgressListener endCallback;
    /**
     * Sample time found after seeking to 0 with SEEK_TO_NEXT_SYNC. A GOP that starts at or before
     * this time is the last one decoded.
     */
    public long startPts;
    /**
     * 解码数据存储区域
     */
    public LinkedList<FrameInfo> gopFrames;
    /**
     * Codec input buffers, indexed by dequeueInputBuffer results; fetched in start and again in
     * run.
     */
    public ByteBuffer[] inputBuffers;
    /**
     * 解码后中间数据存储
     */
    public LinkedBlockingQueue<FrameInfo> frameQueue;
    /**
     * Stream length in microseconds, used to mirror times: playback time = duration - source time.
     */
    public long duration;
    /**
     * Source-time cutoff for frames kept by getMediaCodecOutDataReverse; Long.MAX_VALUE turns the
     * cutoff off.
     */
    public long pauseSeekPts;
    /**
     * Source time of the key frame where decoding of the current GOP starts.
     */
    public long gopStartPts;
    /**
     * Source time where the current GOP ends; a frame at or past it flushes gopFrames.
     */
    public long gopEndPts;
    /**
     * Held around drawing a frame that is about to be added to gopFrames.
     */
    public ReentrantLock gopLock;
    /**
     * Serializes every makeCurrent on the shared surface, both for drawing and for releasing
     * textures.
     */
    public ReentrantLock renderLock;
    /**
     * Playback-time target stored by setDuration and passed to handlePauseSeek on the decode
     * thread.
     */
    public long pendingSeekPts = 0;
    /**
     * Set by setDuration and cleared at the end of handlePauseSeek. While it is set, each loop
     * pass runs handlePauseSeek instead of the normal decode steps.
     */
    public boolean seekScheduled = false;
    /**
     * Makes inputDataToMediaCodec seek back to gopStartPts and flush once, after handlePauseSeek
     * has decoded past the GOP start.
     */
    public boolean pauseSeeked;
    /**
     * Reused for every dequeueOutputBuffer call, in both handlePauseSeek and
     * getMediaCodecOutDataReverse.
     */
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * 渲染变换矩阵
     */
    public final float[] texMatrix;
    /**
     * Created in the constructor and returned by getTransform; nothing in this class writes to it
     * afterwards.
     */
    public final float[] displayMatrix;

    /**
     * 暂停状态下定位：解码到目标位置后回调一帧
     */
    public void handlePauseSeek(long seekTime) {
        String reverserDesc = "handlePauseSeek start seek to " + seekTime + " duration is " + duration;
        // Clamps the request so the mirrored time below is not negative. With duration 10,000,000,
        // a request of 12,000,000 becomes 10,000,000, which mirrors to source time 0.
        if (seekTime > duration) {
            seekTime = duration;
        }
        // Mirrors playback time to source time; for example, duration 10,000,000 and seekTime
        // 3,000,000 give 7,000,000.
        seekTime = duration - seekTime;
        // Returning here leaves seekScheduled set, so the decode loop calls this method again on
        // its next pass.
        if (reverseDecoding) {
            return;
        }
        // The lock is held for the whole synchronous decode below, so no other seek or output step
        // can touch the extractor or codec meanwhile.
        extractorLock.lock();
        inputEnded = false;
        seekRequested = false;
        // Once normal decoding resumes, getMediaCodecOutDataReverse drops frames later than this
        // target.
        pauseSeekPts = seekTime;
        // This loop leaves the extractor past the target, so the next inputDataToMediaCodec
        // rewinds to gopStartPts and decodes the GOP again from its key frame.
        pauseSeeked = true;
        // Textures queued or collected for the old position are given back before decoding from
        // the new one.
        returnFrames();
        returnGopFrames();
        extractor.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        String extractorSeekDesc = "handlePauseSeek mExtractor.seekTo :" + seekTime;
        // The next GOP decoded in reverse ends at the target and starts at the key frame the
        // extractor has just landed on.
        gopEndPts = seekTime;
        gopStartPts = extractor.getSampleTime();
        String mGopLineDesc = "handlePauseSeek mGopEndPts :" + gopEndPts + " mGopStartPts :" + gopStartPts;
        // Discards anything the codec still holds from the old position before samples from the
        // new position are fed.
        mediaCodec.flush();
        long presentationTime = 0;
        boolean inputDone = false;
        while (true) {
            // Once end of stream has been queued, no more input is requested and the loop only
            // drains output.
            int inputIndex = inputDone ? -1 : mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputIndex];
                int size = extractor.readSampleData(inputBuffer, 0);
                presentationTime = extractor.getSampleTime();
                if (size >= 0) {
                    // A flag value above 0, such as the sync-sample bit, is passed through; any
                    // other value becomes 0.
                    final int sampleFlags = extractor.getSampleFlags() > 0 ? extractor.getSampleFlags() : 0;
                    mediaCodec.queueInputBuffer(inputIndex, 0, size, presentationTime, sampleFlags);
                    extractor.advance();
                } else {
                    // Past the last sample, end of stream is queued so the codec still outputs the
                    // frames it holds.
                    mediaCodec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                    LFLog.d("DebugEffectEditor", "Input video finish.");
                }
            }
            int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (outputIndex >= 0) {
                // Codec config buffers carry no picture and are handed straight back.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mediaCodec.releaseOutputBuffer(outputIndex, false);
                } else {
                    final boolean render = bufferInfo.size != 0;
                    long presentationTimeUs = bufferInfo.presentationTimeUs;
                    // Every non-empty frame is released to frameTexture's surface, but only the
                    // first one at or after the target is drawn into a texture and delivered.
                    mediaCodec.releaseOutputBuffer(outputIndex, render);
                    // With a key frame at 5,000,000 and a target of 7,000,000, frames from
                    // 5,000,000 up to just before 7,000,000 pass through, and the first at or past
                    // 7,000,000 ends the loop.
                    if (render && presentationTimeUs >= seekTime) {
                        if (renderCallback != null) {
                            MediaCodec.BufferInfo info = bufferInfo;
                            // The frame is drawn with the shared surface current under renderLock,
                            // and the context is released before the frame is handed out.
                            renderLock.lock();
                            eglCore.makeCurrent(eglSurface);
                            frameTexture.updateTexImage(texMatrix);
                            final int id = textureRenderer.drawFrame(texMatrix);
                            eglCore.makeNothingCurrent();
                            renderLock.unlock();
                            // The time given to the listener is mirrored back to playback time.
                            FrameInfo frame = new FrameInfo(id, duration - info.presentationTimeUs);
                            renderCallback.onVideoDecode(frame);
                        }
                        if (endCallback != null) {
                            endCallback.onSeekFinish();
                        }
                        break;
                    }
                    // The stream ended before any frame reached the target, so the loop stops
                    // without delivering a frame.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        }
        extractorLock.unlock();
        // Cleared after the lock is released; the decode loop returns to its normal steps on its
        // next pass.
        seekScheduled = false;
    }

    /**
     * 释放资源
     */
    public void release() {
        LFLog.d("DebugEffectEditor", "Release");
        // Clearing this first ends the decode loop condition before the codec and extractor it
        // uses are released.
        running = false;
        LFLog.d("DebugEffectEditor", "Release mediacodec.");
        mediaCodec.stop();
        mediaCodec.release();
        LFLog.d("DebugEffectEditor", "Release MediaExtractor.");
        extractor.release();
        LFLog.d("DebugEffectEditor", "Release TextureFrame queue.");
        // Textures still queued or collected are given back while textureRenderer still exists.
        returnFrames();
        returnGopFrames();
        // frameTexture and textureRenderer exist only after setSize has run.
        if(frameTexture != null) {
            frameTexture.surface.release();
        }
        if(textureRenderer != null) {
            textureRenderer.release();
        }
    }

    @Override
    public synchronized void pause() {
        if (!running) {
            return;
        }
        if (paused) {
            return;
        }
        // The flag is written under stateLock, so the change is ordered with handleWait's check
        // and await on resumeCondition.
        stateLock.lock();
        paused = true;
        stateLock.unlock();
    }

    @Override
    public synchronized void resume() {
        if (!running) {
            return;
        }
        if (!paused) {
            return;
        }
        stateLock.lock();
        paused = false;
        // Wakes the decode thread if it is waiting in handleWait.
        resumeCondition.signal();
        stateLock.unlock();
    }

    @Override
    public void setSize(int width, int height) {
        // Creates the texture and surface that configure hands to MediaCodec, so this must run
        // before configure. The renderer draws from that texture at the given size.
        frameTexture = new TextureHolder();
        textureRenderer = new TextureRenderer();
        textureRenderer.inputTextureId = frameTexture.textureId;
        textureRenderer.width = width;
        textureRenderer.height = height;
    }

    public VideoDecoder2(EglCore eglCore, EGLSurface sharedEglSurface, MediaExtractor extractor) {
        pauseSeeked = false;
        // Long.MAX_VALUE means no pause-seek cutoff is active in getMediaCodecOutDataReverse.
        pauseSeekPts = Long.MAX_VALUE;
        this.texMatrix = GlUtil.createMatrix();
        this.displayMatrix = GlUtil.createMatrix();
        bufferInfo = new MediaCodec.BufferInfo();
        gopFrames = new LinkedList<>();
        // Holds at most 300 frames; flushGopFrames keeps the queue below that limit.
        frameQueue = new LinkedBlockingQueue<>(300);
        gopLock = new ReentrantLock();
        renderLock = new ReentrantLock();
        this.eglCore = eglCore;
        eglSurface = sharedEglSurface;
        this.extractor = extractor;
        // The thread is created here but only started by start.
        this.decodeThread = new DecodeThread();
    }

    @Override
    public void configure(VideoMetadata data, MediaFormat format) {
        // The decoder is chosen from the MIME type in format. On IOException, errorCode becomes 2
        // and the method returns without assigning mediaCodec.
        String mimeType = MediaUtil.getMimeTypeFor(format);
        MediaCodec codec;
        try {
            codec = MediaCodec
                    .createDecoderByType(mimeType);
        } catch (IOException e) {
            e.printStackTrace();
            LFLog.d("DebugEffectEditor", "Prepare fail, can not init video decode MediaCodec");
            errorCode = 2;
            return;
        }
        // Decoded output goes to frameTexture's surface, which setSize must already have created.
        codec.configure(format, frameTexture.surface, null, 0);
        mediaCodec = codec;
        // Scaled by 1000 to the microsecond units used by extractor and codec timestamps.
        duration = data.duration * 1000L;
    }

    @Override
    public void prepare() {
        // Blocks the caller until the decode thread's next notifyAll at the top of its loop.
        synchronized (frameLock) {
            try {
                frameLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * seek 到指定位置
     *
     * @param timeUs
     */
    @Override
    public void seekTo(long timeUs) {
        // The caller passes a playback time, which is mirrored to source time; for example,
        // duration 10,000,000 and timeUs 2,000,000 give 8,000,000.
        timeUs = duration - timeUs;
        String waitSeekTo = "waitSeekTo timeUs :" + timeUs + " mDuration :" + duration;
        // The GOP window is set now: it ends at the target and starts at the key frame found by
        // seekToKeyFrame.
        extractorLock.lock();
        gopEndPts = timeUs;
        gopStartPts = seekToKeyFrame(timeUs);
        extractorLock.unlock();
        String wait = "waitSeekTo  mGopEndPts :  " + gopEndPts + " mGopStartPts: " + gopStartPts;
        stateLock.lock();
        // While paused, the seek is applied directly on the caller's thread, and the gopStartPts
        // computed above is kept.
        if (paused) {
            inputEnded = false;
            extractorLock.lock();
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            String extractorSeekTo = "waitSeekTo  mExtractor.seekTo : " + timeUs;
            mediaCodec.flush();
            extractorLock.unlock();
        } else {
            // While running, the request goes to the decode thread, and the caller blocks until
            // handleWait performs the seek and signals. await releases stateLock so handleWait can
            // take it. handleWait then replaces gopStartPts with the key frame before the target.
            seekRequested = true;
            seekTimeUs = timeUs;
            try {
                resumeCondition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        stateLock.unlock();
    }

    @Override
    public void setRenderer(PlayerTypes.Renderer renderer) {
    }

    @Override
    public void setProgressListener(ProgressListener callback) {
        endCallback = callback;
    }

    @Override
    public void setErrorListener(ErrorListener callback) {
        // This listener receives the decoded frames and the finish notice.
        renderCallback = callback;
    }

    @Override
    public void setFrameInfo(FrameInfo frameInfo) {
        // The consumer hands back a delivered frame so its texture id returns to textureRenderer.
        textureRenderer.releaseTexture(frameInfo.index);
    }

    /**
     * 播放过程中更新数据
     *
     * @param duration
     */
    @Override
    public void setDuration(long duration) {
        // The value is treated as a playback position for a pause seek, not as a length. The
        // signal wakes a paused decode thread so it reaches the seekScheduled check and runs
        // handlePauseSeek.
        stateLock.lock();
        seekScheduled = true;
        pendingSeekPts = duration;
        resumeCondition.signal();
        stateLock.unlock();
    }

    @Override
    public float[] getTransform() {
        return displayMatrix;
    }

    /**
     * Runs the whole reverse decode loop: each pass feeds at most one input sample and handles at
     * most one output buffer, between pause, seek and frame-delivery checks.
     */
    public class DecodeThread extends Thread {

        @Override
        public void run() {
            // Positions the extractor at the first sync sample so that startPts records where the
            // stream's first GOP begins.
            extractor.seekTo(0L, MediaExtractor.SEEK_TO_NEXT_SYNC);
            startPts = extractor.getSampleTime();
            inputBuffers = mediaCodec.getInputBuffers();
            // Reverse decoding starts with the last GOP, whose window ends at duration.
            directSeekTo(duration);
            while ((running)) {
                synchronized (frameLock) {
                    // Releases threads blocked in prepare; this repeats on every pass.
                    frameLock.notifyAll();
                }
                // May block here while paused, and applies any pending seek.
                handleWait();
                if (seekScheduled) {
                    handlePauseSeek(pendingSeekPts);
                    continue;
                }
                // At most one queued frame is handed out per pass, interleaved with decoding.
                if (renderCallback != null && frameQueue.size() > 0) {
                    try {
                        FrameInfo frame = frameQueue.take();
                        String onRenderFrameForward = "DecodeThread " + " callback to renderer frame pts :" + frame.timeUs + " Queue size:" + frameQueue.size();
                        renderCallback.onVideoDecode(frame);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Feeds one sample, then tries to collect one decoded frame.
                inputDataToMediaCodec();
                getMediaCodecOutDataReverse();
                // After the stream's first GOP is done, all frames still queued are handed out at
                // once, the listener is told decoding finished, and the decoder pauses itself.
                if (decodeFinished) {
                    if (renderCallback != null && frameQueue.size() > 0) {
                        FrameInfo frame;
                        while (frameQueue.size() > 0) {
                            try {
                                frame = frameQueue.take();
                                if(frame==null) {
                                    continue;
                                }
                                String onRenderFrameForward = "DecodeThread " + " last callback to renderer frame pts :" + frame.timeUs;
                                renderCallback.onVideoDecode(frame);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    if (renderCallback != null) {
                        renderCallback.onVideoDecodeFinished(false);
                    }
                    // Pausing makes the next handleWait block until resume, a seek or a pause seek
                    // signals.
                    stateLock.lock();
                    paused = true;
                    stateLock.unlock();
                    decodeFinished = false;
                    // Anything left in frameQueue or gopFrames has its texture given back.
                    returnFrames();
                    returnGopFrames();
                }
            }
        }

        /**
         * 输入数据到解码器中
         */
        private void inputDataToMediaCodec() {
            // After handlePauseSeek has decoded ahead to its target, this rewinds to the GOP's key
            // frame and flushes once, so the GOP is decoded again from its start for reverse
            // output.
            extractorLock.lock();
            if (pauseSeeked) {
                extractor.seekTo(gopStartPts, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                mediaCodec.flush();
                String pauseSeekError = "inputDataToMediaCodec isPauseSeeked is true seek to : " + gopStartPts;
                pauseSeeked = false;
            }
            // Once end of stream has been queued, or directSeekTo reached 0, no more samples are
            // fed until a seek clears the flag.
            if (!inputEnded) {
                int index = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                if (index >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[index];
                    int len = extractor.readSampleData(inputBuffer, 0);
                    long presentationTime = extractor.getSampleTime();
                    String seqInputSize = "inputDataToMediaCodec" + " readSampleData size: " + len + " presentationTime" + presentationTime;
                    // A negative length means no sample is left, so end of stream is queued.
                    if (len < 0) {
                        mediaCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEnded = true;
                    } else {
                        final int sampleFlags = extractor.getSampleFlags() > 0 ? extractor.getSampleFlags() : 0;
                        mediaCodec.queueInputBuffer(index, 0, len, presentationTime, sampleFlags);
                        extractor.advance();
                    }
                }
            }
            extractorLock.unlock();
        }

        /**
         * 将解码出数据交给gl线程处理
         */
        private void getMediaCodecOutDataReverse() {
            // The lock is held for the whole step, so a seek from another thread cannot interleave
            // with a GOP switch.
            extractorLock.lock();
            reverseDecoding = true;
            String reverse = "getMediaCodecOutDataReverse mGopStartPts :" + gopStartPts + " mGopEndPts :" + gopEndPts + " mDuration:" + duration + "";
            int decoderStatus = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            String onComputeData = "getMediaCodecOutDataReverse" + " mMediaCodec.dequeueOutputBuffer outputBufferIndex:" + decoderStatus;
            if (decoderStatus >= 0) {
                // Any dequeued buffer resets the flag; it is set again only when the stream's
                // first GOP completes.
                decodeFinished = false;
                int outputBufferIndex = decoderStatus;
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                } else {
                    // End of stream before reaching gopEndPts: the frames collected so far are
                    // handed on and the previous GOP is started, or decoding finishes if none remains.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        if (renderCallback != null) {
                            flushGopFrames();
                        }
                        // A finished GOP that starts after startPts has an earlier GOP, which ends
                        // where this one began.
                        if (gopStartPts > startPts) {
                            directSeekTo(gopStartPts);
                            String seekvance = "getMediaCodecOutDataReverse directSeekTo:" + gopStartPts;
                        } else {
                            decodeFinished = true;
                        }
                    } else {
                        final boolean render = bufferInfo.size != 0;
                        long presentationTimeUs = bufferInfo.presentationTimeUs;

                        mediaCodec.releaseOutputBuffer(outputBufferIndex, render);
                        if (mediaCodec != null && renderCallback != null) {
                            // The frame at gopStartPts is skipped because it also ends the earlier
                            // GOP and is kept there; a frame at 0 has no earlier GOP and is kept.
                            // With GOPs starting at 0 and 2,000,000, decoding the later GOP drops
                            // 2,000,000, and decoding the window from 0 to 2,000,000 keeps it as
                            // that window's last frame.
                            if (render && (presentationTimeUs == 0 || presentationTimeUs != gopStartPts)) {
                                // Mirrors the frame to playback time.
                                long pts = duration - presentationTimeUs;
                                String onFrameDecode = "getMediaCodecOutDataReverse onVideoDecode:" + presentationTimeUs;
                                if (textureRenderer != null) {
                                    // Frames later in source time than pauseSeekPts are not kept.
                                    // The first kept frame sets pauseSeekPts back to
                                    // Long.MAX_VALUE, which turns this filter off.
                                    if ((duration - pts) > pauseSeekPts) {
                                        String onFrameDecode1 = " onFrameDecode don't need this frame, just update"+ ", now pts :" + (duration-pts) + " mPauseSeekPts:"+pauseSeekPts;
                                        mediaCodec.flush();
                                    } else {
                                        pauseSeekPts = Long.MAX_VALUE;
                                        // The frame is drawn under gopLock and renderLock, with
                                        // the shared surface current only for the draw.
                                        gopLock.lock();
                                        renderLock.lock();
                                        eglCore.makeCurrent(eglSurface);
                                        frameTexture.updateTexImage(texMatrix);
                                        final int id = textureRenderer.drawFrame(texMatrix);
                                        eglCore.makeNothingCurrent();
                                        renderLock.unlock();
                                        gopLock.unlock();
                                        FrameInfo frame = new FrameInfo(id, pts);
                                        String onFrameDecode1 = " onFrameDecode add mGopFrames pts :" + frame.timeUs;
                                        // Inserting at the head keeps the newest source time
                                        // first. Source times 1, 2, 3 become [3, 2, 1], that is
                                        // playback times duration-3, duration-2, duration-1, so
                                        // flushGopFrames queues them in rising playback order.
                                        gopFrames.add(0, frame);
                                    }
                                }
                            }
                        }
                        // Reaching gopEndPts ends this GOP. For a window from 4,000,000 to
                        // 6,000,000, the first frame at or past 6,000,000 triggers the flush.
                        if (presentationTimeUs >= gopEndPts) {
                            if (renderCallback != null) {
                                flushGopFrames();
                            }
                            if (gopStartPts > startPts) {
                                String onFrameDecode1 = "getMediaCodecOutDataReverse" + " mGopStartPts > mStartPts directSeekTo：" + gopStartPts;
                                // The GOP just finished starts where the next window ends;
                                // directSeekTo also flushes the codec.
                                directSeekTo(gopStartPts);
                            } else {
                                decodeFinished = true;
                                String onFrameDecode1 = " getMediaCodecOutDataReverse" + " decode finish "
                                        + " now pts is "+presentationTimeUs+" startPts is  "+startPts
                                        +" mGopStartPts :" + gopStartPts;
                            }
                        }
                    }
                }
            }
            // Cleared before the lock is released, so handlePauseSeek never sees a stale true
            // value from this step.
            reverseDecoding = false;
            extractorLock.unlock();
        }
    }

    /**
     * Runs at the top of every decode pass: it awaits once while paused, then applies a seek
     * requested by seekTo or setTimestamp.
     */
    private void handleWait() {
        stateLock.lock();
        if (paused) {
            try {
                // A single await with no loop: after any wake-up, the pass continues even if
                // paused is still true.
                resumeCondition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (seekRequested) {
            inputEnded = false;
            extractorLock.lock();
            String seekto = "handleWait mExtractor.seekTo " + seekTimeUs;
            extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The seek's GOP window runs from the key frame the extractor landed on up to the
            // target.
            gopStartPts = extractor.getSampleTime();
            gopEndPts = seekTimeUs;
            String wait = "handleWait set mGopStartPts : " + gopStartPts + " mGopEndPts :" + gopEndPts;
            mediaCodec.flush();
            extractorLock.unlock();
            seekRequested = false;
            // Wakes a seekTo caller that is waiting for this seek to complete.
            resumeCondition.signal();
        }
        stateLock.unlock();
    }

    /**
     * Moves the finished GOP's frames into frameQueue in playback order, then empties gopFrames.
     */
    public final void flushGopFrames() {
        for (FrameInfo frame : gopFrames) {
            try {
                // Keeps the queue at most 299 of its 300 slots, so put never blocks. Frames that
                // do not fit have their textures returned and are dropped.
                if (frameQueue.size() < 299) {
                    frameQueue.put(frame);
                    String onPauseSeekEnd = "onVideoGopEnd mTextureFrameQueue.put textureFrame pts is " + frame.timeUs + " queue size is " + frameQueue.size();
                } else {
                    // The texture of a dropped frame is given back under renderLock, with the
                    // context current.
                    renderLock.lock();
                    eglCore.makeCurrent(eglSurface);
                    textureRenderer.releaseTexture(frame.index);
                    eglCore.makeNothingCurrent();
                    renderLock.unlock();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        gopFrames.clear();
    }

    /**
     * 暂停状态下拖动定位解码
     *
     * @param timeUs
     */
    @Override
    public void setTimestamp(long timeUs) {
        // Seeks while paused: records the request and wakes the decode thread so handleWait
        // applies it. paused is forced true, so the thread makes one decode pass and then waits
        // again.
        String pauseSeekTo = "pauseSeekTo timeUs :" + timeUs + " mDuration :" + duration;
        // Mirrors the playback time to source time.
        timeUs = duration - timeUs;
        extractorLock.lock();
        gopEndPts = timeUs;
        gopStartPts = seekToKeyFrame(timeUs);
        String mLine = "pauseSeekTo mGopEndPts :" + gopEndPts + " mGopStartPts :" + gopStartPts;
        extractorLock.unlock();
        stateLock.lock();
        inputEnded = false;
        seekTimeUs = timeUs;
        // The GOP window computed above is replaced by the one handleWait derives when it performs
        // this seek.
        seekRequested = true;
        paused = true;
        resumeCondition.signal();
        stateLock.unlock();
    }

    /**
     * Drains frameQueue and gives back every texture id, with the context current under
     * renderLock; does nothing when the queue is empty.
     */
    public final void returnFrames() {
        if (frameQueue.size() > 0) {
            renderLock.lock();
            eglCore.makeCurrent(eglSurface);
            FrameInfo textureFrame = frameQueue.poll();
            while (textureFrame != null) {
                textureRenderer.releaseTexture(textureFrame.index);
                textureFrame = frameQueue.poll();
                if (textureFrame != null) {
                    String returnFrameQueue = "returnFrameQueue return texture pts :" + textureFrame.timeUs + "Queue size:" + frameQueue.size();
                }
            }
            eglCore.makeNothingCurrent();
            renderLock.unlock();
        }
    }

    /**
     * 在指定时间边界上找到前一个I帧的位置
     *
     * @param timeUs
     */
    public final long seekToKeyFrame(long timeUs) {
        // Steps back 500,000 µs (0.5 s) from the target, clamps at 0, and seeks to the sync sample
        // at or before that point. The extractor is left at the returned key frame, and every
        // caller holds extractorLock. Example: with a target of 2,000,000 and key frames every
        // 1,000,000, seeking to 1,500,000 lands on 1,000,000, which is before the target and is
        // returned.
        long timeUsOfPreviousSync = timeUs - 500000L;
        if (timeUsOfPreviousSync <= 0L) {
            timeUsOfPreviousSync = 0L;
        }
        extractor.seekTo(timeUsOfPreviousSync, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        String recuseSeekTo = "recuseDirectSeekTo " + " mExtractor.seekTo : " + timeUs;
        long current = extractor.getSampleTime();
        // If the sample landed on is not before the target, the search repeats from the
        // stepped-back time. Reaching 0 ends the recursion, whichever sample that lands on.
        return timeUs > current || timeUsOfPreviousSync == 0L ? current : seekToKeyFrame(timeUsOfPreviousSync);
    }

    /**
     * Gives back the textures of a partly collected GOP when a seek, finish or release discards
     * it.
     */
    public final void returnGopFrames() {
        if (gopFrames.size() > 0) {
            renderLock.lock();
            eglCore.makeCurrent(eglSurface);
            FrameInfo textureFrame = gopFrames.poll();
            while (textureFrame != null) {
                textureRenderer.releaseTexture(textureFrame.index);
                textureFrame = gopFrames.poll();
                if (textureFrame != null) {
                    String returnGopFrameQueue = "returnGopFrameQueue return texture pts :" + textureFrame.timeUs + "Queue size:" + gopFrames.size();
                }
            }
            eglCore.makeNothingCurrent();
            renderLock.unlock();
        }
    }

    /**
     * 以指定时间作为GOP结束位置，定位到其前的关键帧
     *
     * @param timeUs
     */
    public void directSeekTo(long timeUs) {
        // Sets up the next GOP window ending at timeUs, with stateLock held outside extractorLock.
        stateLock.lock();
        String directSeek = "directSeekTo timeUs :" + timeUs + " mDuration :" + duration;
        // A window ending at 0 has nothing before it, so input is marked ended instead of seeking.
        if (timeUs == 0) {
            inputEnded = true;
        } else {
            inputEnded = false;
            gopEndPts = timeUs;
            extractorLock.lock();
            gopStartPts = seekToKeyFrame(timeUs);
            String directSeekLine = "directSeekTo set mGopStartPts : " + gopStartPts + " mGopEndPts :" + gopEndPts;
            // The flush drops frames the codec still holds from the GOP just finished.
            mediaCodec.flush();
            extractorLock.unlock();
        }
        stateLock.unlock();
    }

    @Override
    public void start() {
        if (running)
            return;
        running = true;
        inputEnded = false;
        // configure must have assigned mediaCodec; the codec is started before the decode thread
        // uses it.
        mediaCodec.start();
        inputBuffers = mediaCodec.getInputBuffers();
        decodeThread.start();
    }

    @Override
    public synchronized void stop() {
        LFLog.d("DebugEffectEditor", "Stop");
        if (!running)
            return;
        // Wakes a paused decode thread so it can see running turned false and leave its loop.
        resume();
        running = false;
        try {
            // join(0) waits with no time limit for the decode thread to exit, before release frees
            // the codec and extractor that thread uses.
            decodeThread.join(0L);
            LFLog.d("DebugEffectEditor", "mDecodeThread.join");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        release();
    }
}
