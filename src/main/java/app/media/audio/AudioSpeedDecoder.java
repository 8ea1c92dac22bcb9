/*
 * Decodes an extracted audio track on its own thread, feeding samples from the MediaExtractor into
 * the MediaCodec and handing decoded buffers to the listener. seekTo can be called from any
 * thread; the decoder thread applies the request under lock and flushes the codec. pause blocks
 * the loop on pauseLock until resume or stop. With looping set, each end of stream adds the last
 * timestamp to loopOffsetUs and seeks back to the last seek target. stop clears running, wakes a
 * paused thread and joins it, and the thread itself releases the codec and the extractor.
 */
package app.media.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.garbeto.media.utils.LFLog;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(18)
public class AudioSpeedDecoder {
    public MediaExtractor extractor;
    public MediaCodec codec;
    public volatile boolean running;
    public volatile boolean inputEnded;

    public volatile boolean looping;
    /**
     * Sum of the final timestamps of completed loop passes; e.g. two passes ending at 4 000 000 µs
     * give 8 000 000.
     */
    public long loopOffsetUs;
    /**
     * Final timestamp of the most recent completed pass, 0 until one completes; seekTo wraps its
     * targets by it.
     */
    public long loopDurationUs = 0;

    public long lastPtsUs; // Last frame's presentation time.
    public long seekTimeUs; // Seek target time in microseconds.
    public volatile boolean seekPending;
    /**
     * Guards seekPending and seekTimeUs as a pair, together with the flush that applies them,
     * against seekTo calls from other threads.
     */
    public ReentrantLock lock = new ReentrantLock();
    public volatile boolean paused;
    public final Object pauseLock= new Object();
    public AudioDecodeListener listener;
    public DecoderThread decoderThread;

    public class DecoderThread extends Thread {
        @Override
        public void run() {
            MediaCodec.BufferInfo bufferInfo;

            lock.lock();
            codec.start();
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            lock.unlock();
            bufferInfo = new MediaCodec.BufferInfo();
            while (running) {
                // A pause takes effect here, between iterations; a pause requested mid-iteration
                // lets that iteration finish first.
                awaitResume();

                lock.lock();
                // The flush drops buffers from the old position so none reach the listener after
                // the seek; inputEnded is cleared so a seek after the end of input resumes
                // feeding.
                if(seekPending && running) {
                    inputEnded = false;
                    extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    codec.flush();
                    lastPtsUs = seekTimeUs;
                    seekPending = false;
                }
                lock.unlock();
                // Checked again after the seek block, so a stop that woke a paused thread exits
                // without feeding more input.
                if(!running) {
                    break;
                }

                if (!inputEnded) {
                    int index = codec.dequeueInputBuffer(12000);
                    if (index >= 0) {
                        ByteBuffer buffer = inputBuffers[index];
                        buffer.clear();
                        int sampleSize = extractor.readSampleData(buffer, 0);
                        long sampleTime = extractor.getSampleTime();
                        // readSampleData returns a negative size once the track is exhausted; that
                        // input slot then carries an empty end-of-stream buffer.
                        inputEnded = sampleSize < 0;
                        if (!inputEnded) {
                            // Send normal buffer data.
                            if(sampleSize >= 0) {
                                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0;
                                codec.queueInputBuffer(index, 0, sampleSize, sampleTime, flags);
                                extractor.advance();
                            }
                        } else {
                            // Send EoS.
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            LFLog.d("AudioSpeedDecoder", "Input audio finish.");
                        }
                    }
                }

                // The first output dequeue waits up to 12 000 µs; later ones in the drain use 0,
                // so the loop goes back to input as soon as nothing is ready.
                int index = codec.dequeueOutputBuffer(bufferInfo, 12000);
                boolean outputDone = false;
                while(!outputDone) {
                    if(index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // Refresh the buffers once, then go back to feeding input.
                        outputBuffers = codec.getOutputBuffers();
                        outputDone = true;
                    } else if(index >= 0) {
                        ByteBuffer buffer = outputBuffers[index];
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // A config buffer carries no samples: hand it back and take the next.
                            codec.releaseOutputBuffer(index, false);
                            index = codec.dequeueOutputBuffer(bufferInfo, 0);
                            continue;
                        }
                        // An empty end-of-stream buffer keeps the previous timestamp, so lastPtsUs
                        // stays the last real sample time that looping uses.
                        if (bufferInfo.size > 0 || (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                            lastPtsUs = bufferInfo.presentationTimeUs;
                        }
                        if(listener != null) {
                            // Buffers with limit 0 and a positive offset are only logged and are
                            // not passed to the listener.
                            if(buffer.limit() == 0 && bufferInfo.offset > 0) {
                                LFLog.w("AudioSpeedDecoder", "outputBuffer limit == 0.");
                            } else {
                                listener.onAudioDecode(buffer, bufferInfo);
                            }
                        }
                        codec.releaseOutputBuffer(index, false);
                        if(((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)) {
                            if(looping) {
                                // Move elapse time offset.
                                loopOffsetUs += lastPtsUs;
                                loopDurationUs = lastPtsUs;
                                // Called on this thread without lock held; the request is applied
                                // at the top of the next iteration.
                                seekTo(seekTimeUs);
                                LFLog.d("AudioSpeedDecoder", "Looping, seek to start time.");
                            } else {
                                LFLog.d("AudioSpeedDecoder", "Decode finish.");
                                if(listener != null) {
                                    // The thread keeps running: with input ended it goes on
                                    // polling output until stop clears running.
                                    listener.onDecodeFinished(false);
                                }
                            }
                        }
                        index = codec.dequeueOutputBuffer(bufferInfo, 0);
                    } else {
                        // Any other status, including try-again and format changes, ends this
                        // drain.
                        outputDone = true;
                    }
                }
            }

            LFLog.d("AudioSpeedDecoder", "Release mediacodec.");
            // Released on the decoder thread after the loop, so stop's join returns only after the
            // codec and extractor are released.
            codec.stop();
            codec.release();
            LFLog.d("AudioSpeedDecoder", "Release MediaExtractor.");
            extractor.release();
        }
    }

    public AudioSpeedDecoder(MediaExtractor extractor, MediaCodec codec) {
        this.extractor = extractor;
        this.codec = codec;
        decoderThread = new DecoderThread();
    }

    /**
     * Rewinds the extractor to 0 and resets lastPtsUs and loopDurationUs before the thread runs;
     * does nothing while running.
     */
    public synchronized void start() {
        if(running) return;
        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        lastPtsUs = 0;
        running = true;
        loopDurationUs = 0;
        decoderThread.start();
    }

    /**
     * targetMs is stored as seekTimeUs unchanged. Once a loop length is known, targets at or past
     * it wrap: loopDurationUs 10 000 000 with target 23 000 000 gives 3 000 000.
     */
    public void seekTo(long targetMs) {
        lock.lock();
        seekPending = true;
        if(loopDurationUs > 0 && targetMs >= loopDurationUs) {
            seekTimeUs = targetMs % loopDurationUs;
        } else {
            seekTimeUs = targetMs;
        }
        lock.unlock();
    }

    /**
     * Only sets paused; the decoder thread blocks in awaitResume at its next iteration.
     */
    public synchronized void pause() {
        if(!running) return;
        if(paused) return;
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public synchronized void resume() {
        if(!running) return;
        if(!paused) return;
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public synchronized void stop() {
        if(!running) return;

        running = false;

        // Clearing paused and notifying wakes a thread waiting in awaitResume so it can see that
        // running is false and exit.
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }

        try {
            decoderThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void awaitResume() {
        synchronized (pauseLock) {
            // Loops on paused so a spurious wakeup waits again; an interrupt is printed and the
            // wait continues.
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
