/*
 * Decodes one video track from a MediaExtractor through a MediaCodec that renders into a
 * TextureHolder surface, with the decoding done on its own DecodeThread. Callers must call setSize
 * before configure, because configure points the codec at texture.surface. They must call
 * configure before start, which starts the codec and then the thread. Each thread pass honors
 * pause and seek requests under stateLock, handles a pending exact seek, queues at most one input
 * sample and drains at most one output buffer. Volatile flags with stateLock and stateCondition
 * carry requests from caller threads to the thread.
 */
package app.media.player2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.os.Build;

import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import gl.render.EglCore;
import gl.render.TextureHolder;
import gl.render.GlUtil;
import media.metadata.VideoMetadata;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Decodes the extractor's current video track into a SurfaceTexture-backed texture and hands each
 * frame to the error listener's onVideoDecode, on a single decode thread.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoDecoder implements VideoPlayer {
    public final EglCore renderer;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public TextureHolder texture;
    public MediaExtractor extractor;
    public ProgressListener frameListener;
    public ByteBuffer[] inputBuffers;
    /**
     * Loop condition of DecodeThread; stop clears it, and the thread releases codec and extractor
     * once it sees false.
     */
    public volatile boolean running;
    public DecodeThread decodeThread;
    public ErrorListener decoderListener;
    public volatile boolean inputFinished;
    /**
     * Overwritten with the SurfaceTexture transform on each delivered frame; getTransform hands
     * out this same array.
     */
    public final float[] transformMatrix = GlUtil.createMatrix();
    /**
     * Request for the decode thread to seek to seekTimeUs and flush; the thread clears it and
     * signals stateCondition.
     */
    public volatile boolean seeking;
    public long seekTimeUs;
    public long savedPositionUs = 0L;
    /**
     * Exact-seek request set by setDuration and handled by handlePauseSeek, which clears it after
     * delivering the frame at or after pendingSeekUs.
     */
    public boolean pendingSeek;
    public long pendingSeekUs;
    public EGLSurface eglSurface;
    public volatile boolean paused = false;
    public volatile boolean waitingForSeek = false; // waiting for seek to current pause to render one frame

    /**
     * Guards the pause and seek flags; stateCondition wakes the paused thread and releases a
     * seekTo caller waiting for its seek.
     */
    public ReentrantLock stateLock = new ReentrantLock();
    public Condition stateCondition = stateLock.newCondition();
    /**
     * Keeps extractor seeks and codec flushes made on caller threads from interleaving with the
     * decode thread's queue and dequeue calls.
     */
    public ReentrantLock decodeLock = new ReentrantLock();
    /**
     * Each DecodeThread pass notifies this monitor and prepare waits on it, so prepare returns
     * once the thread is looping.
     */
    public final Object waitMonitor = new Object();

    public int state;

    public VideoDecoder(EglCore renderer, EGLSurface window, MediaExtractor extractor) {
        this.renderer = renderer;
        this.eglSurface = window;
        this.extractor = extractor;
        decodeThread = new DecodeThread();
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        decoderListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        frameListener = listener;
    }

    @Override
    public void setFrameInfo(FrameInfo info) {
    }

    /**
     * Blocks the caller until the decode thread's next notifyAll on waitMonitor, so it returns
     * only after start has launched the thread.
     */
    @Override
    public void prepare() {
        synchronized (waitMonitor) {
            try {
                waitMonitor.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a decoder for the format's MIME type and points its output at the texture surface;
     * the codec is not started here.
     */
    @Override
    public void configure(VideoMetadata metadata, MediaFormat format) {
        String mime = MediaUtil.getMimeTypeFor(format);

        MediaCodec codec = null;;
        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            e.printStackTrace();
            LFLog.d("EffectTextureProvider", "Prepare fail, can not init video decode MediaCodec");
            state = 2;
            return;
        }
        codec.configure(format, texture.surface, null, 0);
        this.codec =  codec;
    }

    /**
     * Ignores the dimensions and only creates the TextureHolder whose surface configure hands to
     * the codec.
     */
    @Override
    public void setSize(int width, int height) {
        texture = new TextureHolder();
    }

    /**
     * Treats its argument as a seek target: the next thread pass sees pendingSeek and calls
     * handlePauseSeek with this time in microseconds.
     */
    @Override
    public void setDuration(long duration) {
        stateLock.lock();
        pendingSeek = true;
        pendingSeekUs = duration;
        stateCondition.signal();
        stateLock.unlock();
    }

    @Override
    public float[] getTransform() {
        return transformMatrix;
    }

    @Override
    public void setRenderer(PlayerTypes.Renderer listener) {

    }

    /**
     * When paused, seeks and flushes here, since the paused thread sits waiting. Otherwise it
     * hands the target to the thread and awaits, which frees stateLock until the thread signals
     * after its flush.
     */
    @Override
    public void seekTo(long seekPositionUs) {
        stateLock.lock();
        if (paused) {
            inputFinished = false;
            decodeLock.lock();
            extractor.seekTo(seekPositionUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            codec.flush();
            decodeLock.unlock();
        } else {
            seeking = true;
            seekTimeUs = seekPositionUs;
            try {
                stateCondition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        stateLock.unlock();
    }

    /**
     * Seeks and pauses together; waitingForSeek keeps the paused thread decoding. For timeUs
     * 2,000,000 and a sync frame at 1,500,000, frames before 2 s reach the surface but are not
     * delivered; the first at 2 s or later is delivered and clears waitingForSeek.
     */
    @Override
    public void setTimestamp(long timeUs) {
        stateLock.lock();
        inputFinished = false;
        seekTimeUs = timeUs;
        seeking = true;
        paused = true;
        waitingForSeek = true;
        stateCondition.signal();
        stateLock.unlock();
    }

    /**
     * Positions the extractor, then starts the codec and the decode thread; a call while running
     * returns at once.
     */
    @Override
    public void start() {
        if (running) {
            return;
        }
        LFLog.d("DebugEffectEditor decoder", "start");
        decodeLock.lock();
        // A non-zero saved position also goes through setTimestamp, so the thread begins paused
        // and delivers one frame at that position.
        if (savedPositionUs != 0) {
            extractor.seekTo(savedPositionUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            setTimestamp(savedPositionUs);
        } else {
            extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        decodeLock.unlock();
        LFLog.d("DebugEffectEditor", "start decoder finish");
        running = true;
        inputFinished = false;
        codec.start();
        inputBuffers = codec.getInputBuffers();
        decodeThread.start();
    }

    /**
     * Only sets the flag; the thread stops at the top of its next pass.
     */
    @Override
    public synchronized void pause() {
        if (!running) {
            return;
        }
        if(paused) {
            return;
        }

        stateLock.lock();
        paused = true;
        stateLock.unlock();
    }

    @Override
    public synchronized void resume() {
        if (!running) {
            return;
        }
        if(!paused) {
            return;
        }
        stateLock.lock();
        paused = false;
        stateCondition.signal();
        stateLock.unlock();
    }

    /**
     * Resumes first so a paused thread leaves its wait, then clears running and joins with no
     * timeout; the thread calls release before exiting.
     */
    @Override
    public synchronized void stop() {
        LFLog.d("DebugEffectEditor", "decoder Stop " + this);
        if (!running) {
            return;
        }
        resume();
        running = false;
        try {
            decodeThread.join(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        savedPositionUs = 0;
        LFLog.d("DebugEffectEditor", "decoder Stop finish" + this);
    }

    public void release() {
        LFLog.d("DebugEffectEditor", "Release mediacodec.");
        codec.stop();
        codec.release();
        LFLog.d("DebugEffectEditor", "Release MediaExtractor.");
        extractor.release();
    }

    /**
     * Timeout for both dequeue calls, in microseconds as MediaCodec takes them: at most 12 ms per
     * wait.
     */
    final int outputTimeOut = 12000;

    public class DecodeThread extends Thread {
        @Override
        public void run() {
            while (running) {
                synchronized (waitMonitor) {
                    waitMonitor.notifyAll();
                }
                stateLock.lock();
                // A paused thread waits here unless waitingForSeek asks for one more frame;
                // resume, setDuration and setTimestamp signal it.
                if (paused) {
                    if (!waitingForSeek) {
                        try {
                            stateCondition.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A seek is applied with decodeLock held, then signaled so a seekTo caller blocked
                // in await can return.
                if (seeking) {
                    inputFinished = false;
                    decodeLock.lock();
                    extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    codec.flush();
                    decodeLock.unlock();
                    seeking = false;
                    stateCondition.signal();
                }
                stateLock.unlock();
                // Handled outside stateLock; continue skips this pass's feed and drain, since
                // handlePauseSeek does its own.
                if (pendingSeek) {
                    handlePauseSeek(pendingSeekUs);
                    continue;
                }
                decodeLock.lock();
                LFLog.d("DebugEffectEditor", "inputDataToMediaCodec inputFinish :" + inputFinished);
                if (!inputFinished) {
                    int inputBufferIndex = codec.dequeueInputBuffer(outputTimeOut);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        long presentationTimeUs = extractor.getSampleTime();

                        // A negative size means the extractor has no samples left, so an empty
                        // end-of-stream buffer is queued and feeding stops until a seek.
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputFinished = true;
                            LFLog.d("LfMedia", "Input video complete.");
                        } else {
                            int sampleFlags = 0;
                            if (extractor.getSampleFlags() > 0) {
                                sampleFlags = extractor.getSampleFlags();
                            }
                            codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs,
                                    sampleFlags);
                            extractor.advance();
                        }
                    }
                }
                decodeLock.unlock();
                drainOutput();
            }
            release();
        }
    }

    /**
     * Dequeues at most one output buffer and ignores negative indices such as a timeout;
     * exceptions are logged and swallowed.
     */
    public final void drainOutput() {
        LFLog.d("DebugEffectEditor", "getMediaCodecOutData");
        decodeLock.lock();
        try {
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, outputTimeOut);
            LFLog.d("DebugEffectEditor", " getMediaCodecOutData outputBufferIndex is " + outputBufferIndex +
                    " bufferInfo.size is " + bufferInfo.size);
            if (outputBufferIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    LFLog.d("DebugEffectEditor", " getMediaCodecOutData releaseOutputBuffer render last else");
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                } else {
                    // Releasing with render true sends the frame to the texture surface, and
                    // deliverFrame then latches it. Frames stamped 0 are never delivered.
                    boolean render = bufferInfo.size != 0;
                    codec.releaseOutputBuffer(outputBufferIndex, render);
                    LFLog.d("DebugEffectEditor", " getMediaCodecOutData releaseOutputBuffer render is " + render);
                    if (render && bufferInfo.presentationTimeUs > 0) {
                        // During a pause-seek only the first frame at or after seekTimeUs is
                        // delivered; earlier ones are skipped.
                        if (waitingForSeek) {
                            if (bufferInfo.presentationTimeUs >= seekTimeUs) {
                                waitingForSeek = false;
                                LFLog.d("DebugEffectEditor", "getMediaCodecOutData decode pts " +
                                        bufferInfo.presentationTimeUs + " mListener = " + this.decoderListener);
                                if (this.decoderListener != null) {
                                    LFLog.d("DebugEffectEditor", "mWaitSeekToPause is true Decode pts "
                                            + bufferInfo.presentationTimeUs);
                                    deliverFrame();
                                }
                            }
                        } else {
                            LFLog.d("DebugEffectEditor", "getMediaCodecOutData decode 2 pts " +
                                    bufferInfo.presentationTimeUs + " mListener = " + this.decoderListener);
                            if (this.decoderListener != null) {
                                LFLog.d("DebugEffectEditor", "Decode 2 pts " + bufferInfo.presentationTimeUs);
                                deliverFrame();
                            }
                        }
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        LFLog.d("DebugEffectEditor", "Decode finish.");
                        if (this.decoderListener != null) {
                            this.decoderListener.onVideoDecodeFinished(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LFLog.d("DebugEffectEditor", "getMediaCodecOutData Exception : " + e);
        } finally {
            decodeLock.unlock();
            LFLog.d("DebugEffectEditor", "getMediaCodecOutData finish");
        }
    }

    /**
     * Makes the EGL context current because updateTexImage must run with the context owning the
     * texture; callers check decoderListener first.
     */
    public final void deliverFrame() {
        renderer.makeCurrent(eglSurface);
        float[] transformMatrix = this.transformMatrix;
        texture.surfaceTexture.updateTexImage();
        texture.surfaceTexture.getTransformMatrix(transformMatrix);
        int texture = this.texture.textureId;
        FrameInfo frameInfo = new FrameInfo(texture, bufferInfo.presentationTimeUs);
        // The context is released before the callback, so onVideoDecode runs with no context current.
        renderer.makeNothingCurrent();

        this.decoderListener.onVideoDecode(frameInfo);
    }

    /**
     * Seeks from the previous sync frame, holding decodeLock, then decodes forward to the first
     * renderable frame at or after srcPos, delivers it and calls onSeekFinish. With srcPos
     * 3,000,000, a sync frame at 2,500,000 and 30 fps, about fifteen earlier frames are skipped
     * first.
     */
    public void handlePauseSeek(long srcPos) {
        LFLog.d("DebugEffectEditor", "handlePauseSeek :" + srcPos);
        decodeLock.lock();
        inputFinished = false;
        extractor.seekTo(srcPos, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();

        while (true) {
            int inputBufferIndex = codec.dequeueInputBuffer(outputTimeOut);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                long presentationTimeUs = extractor.getSampleTime();

                if (sampleSize >= 0) {
                    int sampleFlags = 0;
                    if (extractor.getSampleFlags() > 0) {
                        sampleFlags = extractor.getSampleFlags();
                    }
                    codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs,
                            sampleFlags);
                    extractor.advance();
                } else {
                    // No samples remain: this input buffer carries the end of stream instead.
                    codec.queueInputBuffer(inputBufferIndex, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    LFLog.d("EffectTextureProvider", "Input video finish.");
                }
            }

            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, outputTimeOut);
            if (outputBufferIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                    continue;
                }

                boolean render = bufferInfo.size != 0;
                long tempPtsUs = bufferInfo.presentationTimeUs;
                codec.releaseOutputBuffer(outputBufferIndex, render);
                LFLog.d("DebugEffectEditor", "handlePauseSeek result pts is  " + bufferInfo.presentationTimeUs
                        + " wanted seek timeUs: " + srcPos + " diff is " + Math.abs(tempPtsUs - srcPos));
                // Empty or too-early buffers are skipped; reaching end of stream on one of them
                // ends the loop with nothing delivered.
                if (!render || tempPtsUs < srcPos) {
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                    continue;
                }

                if (decoderListener != null) {
                    deliverFrame();
                    LFLog.d("DebugEffectEditor", "handlePauseSeek decoderFrameAvailable pts is"
                            + bufferInfo.presentationTimeUs);
                }

                if (frameListener != null) {
                    frameListener.onSeekFinish();
                }
                break;
            }
        }
        // Cleared after the loop so the thread's next pass resumes normal decoding instead of
        // repeating this seek.
        pendingSeek = false;
        decodeLock.unlock();
        LFLog.d("DebugEffectEditor", "handlePauseSeek finish");
    }
}
