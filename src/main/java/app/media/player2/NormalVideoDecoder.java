/*
 * Decodes a video track forward on a background thread, moving at most one MediaExtractor sample
 * into a MediaCodec and draining at most one output buffer per loop pass, and rendering buffers
 * that hold data. After start() launches the thread, pause(), resume(), seekTo() and stop() steer
 * it from other threads through volatile flags guarded by one ReentrantLock, whose Condition wakes
 * the thread from its pause wait. A seek moves the extractor to the sync sample before the target
 * and flushes the codec, and no frame reaches the listener until one reaches the target. stop()
 * joins the thread, which releases the codec and extractor as it exits.
 */
package app.media.player2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.garbeto.media.utils.LFLog;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(18)
public class NormalVideoDecoder {
    public volatile boolean running;                                         // 是否在运行中
    public volatile boolean paused = false;                                 // 是否暂停

    /**
     * Set by seekTo() and cleared only when a rendered frame reaches seekTimeUs; while it is set
     * the thread skips the pause wait, so the seek can finish even though seekTo() also paused.
     */
    public volatile boolean seekPending = false;                            // 是否在 seek 后的等待状态
    /**
     * Set by seekTo() and cleared by the thread once the extractor has moved and the codec is
     * flushed; output seen while it is still set predates the flush.
     */
    public volatile boolean seeking;                                         // 是否处于 seek 状态
    public long seekTimeUs;                                                 // seek 的目标时间
    public volatile boolean inputEnded;                                      // 读取是否结束

    public ReentrantLock lock = new ReentrantLock();
    public Condition frameReady = lock.newCondition();
    /**
     * Reused for every output buffer and handed to the listener as is, so its fields change on the
     * next dequeue.
     */
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public MediaExtractor extractor;
    public MediaCodec codec;
    public ByteBuffer[] inputBuffers;
    public DecodeThread decodeThread;
    public DecodeListener listener;

    public NormalVideoDecoder(MediaExtractor extractor, MediaCodec codec) {
        this.extractor = extractor;
        this.codec = codec;
        decodeThread = new DecodeThread();
    }

    // 启动解码线程
    public void start() {
        if (running) {
            return;
        }
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        running = true;
        inputEnded = false;
        codec.start();
        // Must follow codec.start(); the indexes returned by dequeueInputBuffer select entries of
        // this array.
        inputBuffers = codec.getInputBuffers();
        decodeThread.start();
    }

    // 跳转到某帧
    public void seekTo(long timeUs) {
        lock.lock();
        inputEnded = false;
        seekTimeUs = timeUs;
        seeking = true;
        // Pausing here means that once the target frame is reported the thread waits again,
        // leaving playback stopped on that frame until resume().
        paused = true;
        seekPending = true;
        frameReady.signal();
        lock.unlock();
    }

    // 停止解码，会等待解码线程执行完成
    public synchronized void stop() {
        LFLog.d("MagicVideoNormalDecoder", "Stop");
        if (!running) {
            return;
        }
        // Resuming first wakes a thread blocked in frameReady.await(), so it can see running
        // cleared and leave the loop; join() would otherwise wait for ever.
        resume();
        running = false;
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 解码线程
    public class DecodeThread extends Thread {
        @Override
        public void run() {
            while (running) {
                lock.lock();
                // 如果是 seek 状态，则不会进入该逻辑，以便在 paused 状态下继续 seek 解码
                if (!seekPending && paused) {
                    try {
                        frameReady.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (seeking) {
                    // 更新 MediaExtractor 跳转到指定帧，并 Flush MediaCodec 队列
                    inputEnded = false;
                    extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    // Flushing drops input and output queued before the seek, so decoding restarts
                    // from the new sync sample.
                    codec.flush();

                    seeking = false;
                    frameReady.signal();
                }
                lock.unlock();

                // Feed more data to the decoder
                if (!inputEnded) {
                    int inputIndex = codec.dequeueInputBuffer(12000);
                    if (inputIndex >= 0) {
                        ByteBuffer buffer = inputBuffers[inputIndex];
                        // 读取当前帧数据
                        int bufferSize = extractor.readSampleData(buffer, 0);
                        // 读取当前帧时间
                        long presentationTimeUs = extractor.getSampleTime();

                        // A negative size means no samples are left; an empty end-of-stream buffer
                        // is queued and feeding stops until a seek clears inputEnded.
                        if (bufferSize < 0) {
                            // Input complete
                            codec.queueInputBuffer(inputIndex, 0, 0, 0,  MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEnded = true;
                            LFLog.d("LfMedia", "Input video complete.");
                        } else {
                            int sampleFlag = extractor.getSampleFlags() > 0 ? extractor.getSampleFlags() : 0;
                            // 将当前帧数据加入到队列中
                            codec.queueInputBuffer(inputIndex, 0, bufferSize, presentationTimeUs, sampleFlag);
                            extractor.advance();
                        }
                    }
                }

                // Drain decoder
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 12000);
                if (outputIndex >= 0) {
                    // 如果是配置帧，则不渲染到 Surface 并跳过
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        codec.releaseOutputBuffer(outputIndex, false);
                        continue;
                    }

                    boolean doRender = (bufferInfo.size != 0);
                    // 渲染到 Surface
                    codec.releaseOutputBuffer(outputIndex, doRender);
                    if (doRender) {
                        // 正在 Seek 到指定时间，直至该 buffer 的时间不小于 seekTimeUs，才通知回调
                        if (seekPending) {
                            // A frame dequeued while seeking is still set comes from before the
                            // flush, so it does not count as the seek frame.
                            lock.lock();
                            // Example: seekTo(5000000) with a sync sample at 4000000 restarts
                            // decoding there; frames below 5000000 render without a callback, and
                            // the first at 5000000 or later clears seekPending and goes to the
                            // listener.
                            boolean reached = !seeking && bufferInfo.presentationTimeUs >= seekTimeUs;
                            if (reached) {
                                seekPending = false;
                            }
                            lock.unlock();
                            if (reached) {
                                if (listener != null) {
                                    listener.onFrame(bufferInfo);
                                }
                            }
                        } else if (listener != null) {
                            listener.onFrame(bufferInfo);
                        }
                    }

                    // Checked after that buffer is rendered; running stays true, so the loop keeps
                    // polling until stop().
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        LFLog.d("MagicVideoNormalDecoder", "Decode finish.");
                        if (listener != null) {
                            listener.onFinish(false);
                        }
                    }
                }
            }
            release();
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
        // Only sets the flag; the thread notices it at the start of its next pass, so the current
        // pass still feeds and drains once.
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
        if (seeking) {
            lock.lock();
            frameReady.signal();
            lock.unlock();
        }
        lock.lock();
        paused = false;
        frameReady.signal();
        lock.unlock();
    }

    public interface DecodeListener {
        void onFrame(MediaCodec.BufferInfo bufferInfo);
        void onFinish(boolean success);
    }
}
