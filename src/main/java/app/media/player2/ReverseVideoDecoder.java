/*
 * Produces a clip's frames in reverse on a background thread by decoding it forward in short
 * segments, starting from the end. Each segment begins at a sync sample chosen by findSyncTime()
 * and stored in position, and ends once output reaches minTimeUs; the next segment ends where this
 * one began. Each rendered frame is copied to a texture under the player's EGL lock and queued on
 * the ReversePlayer with its time mirrored against durationUs. After the segment at the first sync
 * sample, the thread releases the codec and extractor and notifies the player; the listener is
 * always cast to ReversePlayer.
 */
package app.media.player2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.garbeto.media.utils.LFLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(18)
public class ReverseVideoDecoder {
    public long durationUs;

    public volatile boolean running;
    public volatile boolean inputEnded;

    public volatile boolean paused;
    public volatile boolean seekRequested;
    public long seekTargetUs;
    /**
     * Sample time of the sync sample where the current segment starts; the next segment ends
     * there.
     */
    public long position;
    /**
     * Time of the first sync sample in the file; a finished segment starting at or before it ends
     * decoding.
     */
    public long firstTimeUs;
    /**
     * End of the current segment: once an output frame's time reaches it, the previous segment is
     * set up.
     */
    public long minTimeUs;

    public ReentrantLock lock = new ReentrantLock();
    public Condition frameReady = lock.newCondition();
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public MediaExtractor extractor;
    public MediaCodec codec;
    public ByteBuffer[] inputBuffers;
    public ReverseDecodeThread decodeThread;
    public ReverseListener listener;

    public ReverseVideoDecoder(MediaExtractor extractor, MediaCodec codec, long duration) {
        this.extractor = extractor;
        this.codec = codec;
        this.durationUs = duration;
        decodeThread = new ReverseDecodeThread();
    }

    /**
     * A time of 0 only stops further input; any other time becomes the new segment end, moves the
     * extractor to an earlier sync sample and flushes the codec.
     */
    public void seekTo(long timeUs) {
        if (timeUs == 0L) {
            inputEnded = true;
        } else {
            inputEnded = false;
            minTimeUs = timeUs;
            position = findSyncTime(timeUs);
            codec.flush();
        }
    }

    public final long findSyncTime(long timeUs) {
        // 向前回退 500ms，直到找到早于目标时间的关键帧
        long newTimeUs = timeUs - 500000L;
        if (newTimeUs <= 0) {
            newTimeUs = 0;
        }
        extractor.seekTo(newTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long syncTimeUs = extractor.getSampleTime();
        if (timeUs <= syncTimeUs && newTimeUs != 0) {
            return findSyncTime(newTimeUs);
        } else {
            return syncTimeUs;
        }
    }

    // 停止解码，会等待解码线程执行完成
    public synchronized void stop() {
        LFLog.d("MagicVideoNormalDecoder", "Stop");
        if (!running) {
            return;
        }
        // Resume and interrupt both wake a thread waiting in frameReady.await(); join() then waits
        // for run() to release the codec and extractor.
        resume();
        running = false;
        try {
            decodeThread.interrupt();
            decodeThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 释放 mediaCodec 和 mediaExtractor 资源
    public final void release() {
        LFLog.d("MagicVideoNormalDecoder", "Release mediacodec.");
        codec.stop();
        codec.release();
        LFLog.d("MagicVideoNormalDecoder", "Release MediaExtractor.");
        extractor.release();
    }

    // 暂停解码
    public synchronized void pause() {
        if (!running) {
            return;
        }
        if (paused) {
            return;
        }
        lock.lock();
        paused = true;
        lock.unlock();
    }

    // 继续解码
    public synchronized void resume() {
        if (!running) {
            return;
        }
        if (!paused) {
            return;
        }

        lock.lock();
        paused = false;
        frameReady.signal();
        lock.unlock();
    }

    public class ReverseDecodeThread extends Thread {

        @Override
        public void run() {
            // running is set here rather than in a start method, so pause(), resume() and stop()
            // return early until the thread has begun.
            running = true;
            codec.start();
            extractor.seekTo(0, MediaExtractor.SEEK_TO_NEXT_SYNC);
            // Seeking to the next sync sample from 0 yields the earliest key frame, which marks
            // where reverse decoding stops.
            firstTimeUs = extractor.getSampleTime();
            inputBuffers = codec.getInputBuffers();

            // 从视频末尾开始倒序解码
            seekTo(durationUs);
            feedInput(ReverseVideoDecoder.this);
            drainOutput(ReverseVideoDecoder.this);

            while (running) {
                lock.lock();
                if (paused) {
                    try {
                        frameReady.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A requested seek starts a segment at the sync sample before seekTargetUs that
                // ends at seekTargetUs.
                if (seekRequested) {
                    inputEnded = false;
                    // Update MediaExtractor to the target frame
                    extractor.seekTo(seekTargetUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    position = extractor.getSampleTime();
                    minTimeUs = seekTargetUs;

                    // Flush MediaCodec
                    codec.flush();
                    seekRequested = false;
                    frameReady.signal();
                }
                lock.unlock();

                feedInput(ReverseVideoDecoder.this);
                drainOutput(ReverseVideoDecoder.this);
            }

            release();
            // 通知解码结束
            if (listener != null) {
                ((ReversePlayer) listener).onVideoDecodeEnd();
            }
        }
    }

    public static void feedInput(ReverseVideoDecoder decoder) {
        if (!decoder.inputEnded) {
            int inputIndex = decoder.codec.dequeueInputBuffer(12000);
            if (inputIndex >= 0) {
                ByteBuffer buffer = decoder.inputBuffers[inputIndex];
                ((Buffer) buffer).clear();
                int sampleSize = decoder.extractor.readSampleData(buffer, 0);
                long presentationTimeUs = decoder.extractor.getSampleTime();

                if (sampleSize >= 0) {
                    int sampleFlag = decoder.extractor.getSampleFlags();
                    decoder.codec.queueInputBuffer(inputIndex, 0, sampleSize,
                            presentationTimeUs, sampleFlag);
                } else if (sampleSize == -1 || decoder.inputEnded) {
                    decoder.codec.queueInputBuffer(inputIndex, 0, 0,
                            presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    LFLog.d("LfMedia", "Input video finish.");
                    decoder.inputEnded = true;
                }

                // Further input stops once the end-of-stream buffer has been queued.
                decoder.extractor.advance();
            }
        }
    }

    public static void drainOutput(ReverseVideoDecoder decoder) {
        // Keeps dequeuing until the codec reports no output within 12000 microseconds or the
        // earliest segment is done; other negative codes just retry.
        while (true) {
            // Drain decoder
            int outputIndex = decoder.codec.dequeueOutputBuffer(decoder.bufferInfo, 12000);
            if (outputIndex >= 0) {
                // 如果是配置帧，则不渲染到 Surface 并跳过
                if ((decoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    decoder.codec.releaseOutputBuffer(outputIndex, false);
                    continue;
                }
                // The stream ended before output reached minTimeUs, so the previous segment is
                // started at once.
                if ((decoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    decoder.codec.releaseOutputBuffer(outputIndex, false);
                    if (decoder.listener != null) {
                        ((ReversePlayer) decoder.listener).startPlayback();
                    }
                    decoder.seekTo(decoder.position);
                    continue;
                }
                // 帧数据 size 若不为 0，则渲染
                boolean doRender = (decoder.bufferInfo.size != 0);
                long presentationTimeUs = decoder.bufferInfo.presentationTimeUs;

                decoder.codec.releaseOutputBuffer(outputIndex, doRender);
                // The frame at a segment's start is skipped because the next segment, which ends
                // at that time, decodes it again; a frame at time 0 is kept.
                if (decoder.codec != null && decoder.listener != null && doRender &&
                        (presentationTimeUs == 0 || presentationTimeUs != decoder.position)) {
                    // 复制当前帧纹理，按倒序时间戳加入帧队列
                    long timeUs = decoder.durationUs - presentationTimeUs;
                    ReversePlayer player = (ReversePlayer) decoder.listener;
                    if (player.textureRenderer != null) {
                        // The copy needs the GL context current. eglLock keeps this apart from
                        // the player's rendering.
                        player.eglLock.lock();
                        player.eglCore.makeCurrent(player.eglSurface);
                        player.decodeOutput.updateTexImage(player.matrix);
                        int textureId = player.textureRenderer.drawFrame(player.matrix);
                        LFLog.d("DebugEffectEditor", "EffectDebug copyTexture  textureId :" + textureId + " pts: " + timeUs);
                        // The context is detached before the lock is released so the other thread
                        // can make it current.
                        player.eglCore.makeNothingCurrent();
                        player.eglLock.unlock();
                        ReversePlayer.TextureFrame frame = player.new TextureFrame();
                        frame.presentationTimeUs = timeUs;
                        frame.textureId = textureId;
                        LFLog.d("MagicReversePlayer", "onVideoDecode add a textureFrame id is " + frame.textureId);
                        player.pendingTextures.add(0, frame);
                    }
                }
                // 解码到该段目标时间后，回退到上一段继续倒序解码
                if (presentationTimeUs >= decoder.minTimeUs) {
                    if (decoder.listener != null) {
                        ((ReversePlayer) decoder.listener).startPlayback();
                    }
                    // A segment that began at or before the first sync sample covers the start of
                    // the clip, so running is cleared and the thread's loop exits.
                    if (decoder.position <= decoder.firstTimeUs) {
                        decoder.running = false;
                        return;
                    }
                    decoder.seekTo(decoder.position);
                }
            } else if (MediaCodec.INFO_TRY_AGAIN_LATER == outputIndex) {
                return;
            }
        }
    }

    /**
     * Empty marker; implementations are cast to ReversePlayer wherever they are used.
     */
    public interface ReverseListener {}
}
