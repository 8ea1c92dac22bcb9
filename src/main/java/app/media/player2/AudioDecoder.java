/*
 * Runs an Android MediaCodec audio decode loop on its own thread, feeding extractor samples into
 * the codec and handing decoded buffers to a DecodeListener. Two locks split the shared state:
 * lock with its condition guards the pause and pending-seek fields shared between callers and the
 * decode thread, while codecLock serializes extractor and codec calls. start() rewinds the
 * extractor, starts the codec and launches the thread, which on each pass checks pause and seek
 * state, queues at most one input sample and drains at most one output buffer. Seeks can be queued
 * (pendingSeekTo), blocking (waitSeekTo) or immediate with a deferred flush (directSeekTo), and
 * the codec and extractor are released when the loop ends.
 */
package app.media.player2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.garbeto.media.utils.LFLog;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(18)
public class AudioDecoder {
    /**
     * Guards paused, pendingSeek and seekTarget. Its condition both parks the paused decode thread
     * and blocks waitSeekTo callers until the seek is done.
     */
    public ReentrantLock lock = new ReentrantLock();
    public Condition condition = lock.newCondition();
    public volatile boolean paused;
    public volatile boolean running;
    /**
     * Set by pendingSeekTo or waitSeekTo and consumed by the decode thread in handleWait, which
     * seeks to seekTarget and flushes the codec.
     */
    public volatile boolean pendingSeek;
    public long seekTarget;

    /**
     * Held around every extractor and codec step in the loop, so seeks from other threads land
     * between steps and never inside a queue or dequeue call.
     */
    public ReentrantLock codecLock = new ReentrantLock();
    public MediaExtractor extractor;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    /**
     * Once true, the loop stops feeding input. Every seek path clears it so feeding restarts from
     * the new position.
     */
    public volatile boolean inputEos;
    public DecodeThread thread;
    public DecodeListener listener;
    /**
     * Set by directSeekTo. The decode thread repeats the seek to directSeekTo's target and flushes
     * the codec, then clears the flag.
     */
    public boolean directSeek = false;
    public long directSeekTarget;
    /**
     * The sample time right after directSeekTo's seek. Seek mode 0 is previous-sync, so it can be
     * earlier than the requested time.
     */
    public long sampleTimeAfterSeek;

    public AudioDecoder(MediaExtractor extractor, MediaCodec codec) {
        this.extractor = extractor;
        this.codec = codec;
        thread = new DecodeThread();
    }

    /**
     * Returns early when already running. The extractor rewind is taken under codecLock, and the
     * buffer arrays are fetched only after codec.start(). running is set before the thread starts,
     * so its loop condition holds on entry.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        codecLock.lock();
        this.extractor.seekTo(0, 0);
        codecLock.unlock();
        running = true;
        inputEos = false;
        codec.start();
        bufferInfo = new MediaCodec.BufferInfo();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        thread.start();
    }

    /**
     * Only sets the flag. The decode thread parks at its next handleWait, so one more input and
     * output step may run after this returns.
     */
    public synchronized void pause() {
        if (!running) {
            return;
        }
        if (paused) {
            return;
        }
        setPauseState();
    }

    public synchronized void resume() {
        if (!running) {
            return;
        }
        if (!paused) {
            return;
        }
        notifyResume();
    }

    /**
     * Calls resume() first so a thread parked in handleWait wakes and sees running false. The join
     * waits at most 50 ms, so this can return before the thread has released the codec.
     */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        resume();
        running = false;
        try {
            thread.join(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not wait. The seek happens at the decode thread's next handleWait, and while paused it
     * is delayed until resume wakes the thread.
     */
    public void pendingSeekTo(long target) {
        LFLog.d("MagicAudioDecoder", "penddingSeekTo lock  " + Thread.currentThread().getName());
        lock.lock();
        this.pendingSeek = true;
        this.seekTarget = target;
        lock.unlock();
        LFLog.d("MagicAudioDecoder", "penddingSeekTo unlock  " + Thread.currentThread().getName());
    }

    /**
     * Takes codecLock before lock. When paused, the decode thread is parked, so the caller seeks
     * and flushes directly. Otherwise it releases codecLock so the decode thread can finish its
     * current step, then awaits the condition that handleWait signals after seeking.
     * notifyResume's signalAll also wakes it.
     */
    public void waitSeekTo(long target) {
        LFLog.d("MagicAudioDecoder", "waitSeekTo lock  " + Thread.currentThread().getName());
        codecLock.lock();
        lock.lock();
        if (this.paused) {
            this.inputEos = false;
            this.extractor.seekTo(target, 0);
            this.codec.flush();
            codecLock.unlock();
        } else {
            codecLock.unlock();
            this.pendingSeek = true;
            this.seekTarget = target;
            try {
                this.condition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        lock.unlock();
        LFLog.d("MagicAudioDecoder", "waitSeekTo unlock  " + Thread.currentThread().getName());
    }

    /**
     * Moves the extractor now and records where it landed, but leaves the codec flush to the
     * decode thread through the directSeek flag. It does not wait for that flush.
     */
    public void directSeekTo(long time) {
        LFLog.d("DebugEffectEditor", "MagicAudioDecoder directSeekTo " + time);
        codecLock.lock();
        lock.lock();
        inputEos = false;
        this.extractor.seekTo(time, 0);
        sampleTimeAfterSeek = extractor.getSampleTime();
        directSeek = true;
        directSeekTarget = time;
        lock.unlock();
        codecLock.unlock();
    }

    public long getSampleTimeAfterSeek() {
        LFLog.d("DebugEffectEditor", "getSampleTimeAfterSeek  " + sampleTimeAfterSeek);
        return sampleTimeAfterSeek;
    }

    public final void setPauseState() {
        LFLog.d("MagicAudioDecoder", "setPauseState lock  " + Thread.currentThread().getName());
        lock.lock();
        this.paused = true;
        lock.unlock();
        LFLog.d("MagicAudioDecoder", "setPauseState unlock  " + Thread.currentThread().getName());
    }

    /**
     * Runs at the top of every loop pass. A paused decode thread blocks here until notifyResume
     * signals. It then applies any pending seek and signals one waitSeekTo caller.
     */
    public final void handleWait() {
        LFLog.d("MagicAudioDecoder", "handleWait lock  " + Thread.currentThread().getName());
        lock.lock();
        if (this.paused) {
            try {
                this.condition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.pendingSeek) {
            this.inputEos = false;
            this.extractor.seekTo(this.seekTarget, 0);
            this.codec.flush();
            this.pendingSeek = false;
            this.condition.signal();
        }
        lock.unlock();
        LFLog.d("MagicAudioDecoder", "handleWait unlock  " + Thread.currentThread().getName());
    }

    public final void notifyResume() {
        LFLog.d("MagicAudioDecoder", "pauseNotify lock  " + Thread.currentThread().getName());
        lock.lock();
        paused = false;
        // Wakes all waiters. The condition is shared with seek waits.
        condition.signalAll();
        lock.unlock();
        LFLog.d("MagicAudioDecoder", "pauseNotify unlock  " + Thread.currentThread().getName());
    }

    /**
     * Runs under codecLock so it cannot overlap a seek. Afterwards the codec and extractor are
     * unusable.
     */
    public final void releaseCodec() {
        LFLog.d("MagicAudioDecoder", "Release mediacodec. " + Thread.currentThread().getName());
        codecLock.lock();
        codec.stop();
        codec.release();
        LFLog.d("MagicAudioDecoder", "Release MediaExtractor. " + Thread.currentThread().getName());
        extractor.release();
        codecLock.unlock();
    }

    /**
     * Does at most one input step and one output step per pass, each under a separate codecLock
     * hold, so seek callers can take the lock between them. The finally block releases the codec
     * however the loop ends, including on an exception.
     */
    public class DecodeThread extends Thread {
        @Override
        public void run() {
            try {
            while (running) {
                handleWait();
                if (!running) {
                    break;
                }
                {
                    codecLock.lock();
                    try {
                    // A failing flush is only logged, and the flag is cleared anyway, so it is not
                    // retried.
                    if (directSeek) {
                        try {
                            extractor.seekTo(directSeekTarget, 0);
                            codec.flush();
                        } catch (Exception e) {
                            LFLog.d("DebugEffectEditor","inputDataToMediaCodec isDirectSeekTo mMediaCodec.flush Exception " + e);
                        } finally {
                            directSeek = false;
                        }
                    }
                    if (!inputEos) {
                        // Waits up to 12000 µs for a free input slot. A negative index skips input
                        // this pass.
                        int inputBufferIndex = codec.dequeueInputBuffer(12000);
                        if (inputBufferIndex >= 0) {
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            long presentationTimeUs = extractor.getSampleTime();
                            // When no sample is left, an empty end-of-stream buffer goes into this
                            // slot.
                            if (sampleSize >= 0) {
                                // Sample flags that are not positive are passed to the codec as 0.
                                int flags = extractor.getSampleFlags() > 0 ? extractor.getSampleFlags() : 0;
                                codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, flags);
                                extractor.advance();
                            } else {
                                inputEos = true;
                                codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                LFLog.d("MagicAudioDecoder", "Input audio finish.");
                            }
                        }
                    }
                    } finally {
                        codecLock.unlock();
                    }
                }
                {
                    codecLock.lock();
                    try {
                    // Waits up to 12000 µs for output. Timeouts and other status codes fall
                    // through to the next pass.
                    int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 12000);
                    if (outputBufferIndex >= 0) {
                        // Codec-config buffers go back to the codec without reaching the listener.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            codec.releaseOutputBuffer(outputBufferIndex, false);
                        } else {
                            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                            if (listener != null) {
                                // The buffer returns to the codec right after this call, so the
                                // listener must use or copy its data inside the callback.
                                listener.onAudioDecode(outputBuffer, bufferInfo);
                            }
                            codec.releaseOutputBuffer(outputBufferIndex, false);
                            // Reports the end but does not leave the loop. With inputEos set,
                            // passes keep polling output until stop() or a seek clears the flag.
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                LFLog.d("MagicAudioDecoder", "Decode finish.");
                                if (listener != null) {
                                    listener.onDecodeFinished(false);
                                }
                            }
                        }
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // Refreshes the cached array, since indices from later dequeues refer to
                        // the new buffers.
                        outputBuffers = codec.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat format = codec.getOutputFormat();
                        if (listener != null) {
                            listener.onAudioFormatChanged(format);
                        }
                    }
                    } finally {
                        codecLock.unlock();
                    }
                }
            }
            } finally {
                releaseCodec();
            }

        }
    }

    /**
     * Receives decoded buffers, the end of decoding and output format changes. This class always
     * passes false to onDecodeFinished.
     */
    public interface DecodeListener {
        void onAudioDecode(ByteBuffer buffer, MediaCodec.BufferInfo info);

        void onDecodeFinished(boolean reverse);

        void onAudioFormatChanged(MediaFormat format);
    }
}
