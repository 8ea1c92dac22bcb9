/*
 * Encodes audio with a MediaCodec using two threads joined by an unbounded queue. enqueue splits
 * each caller buffer into chunks capped at the format's max input size and queues them; the input
 * thread copies each chunk into a free codec input buffer, and the output thread passes every
 * non-config encoded buffer to its listener. stop interrupts the input thread so it queues
 * end-of-stream, waits for both threads, then stops and releases the codec. start and stop are
 * synchronized and guarded by started.
 */
package app.media.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import app.media.buffer.AudioBuffer;
import com.garbeto.media.shortvideo.audio.AudioSpeedPlayer;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

@TargetApi(18)
public class AudioEncodePipeline {
    public MediaCodec codec;
    public LinkedBlockingQueue<AudioBuffer> inputQueue;
    public PipelineInputThread inputThread;
    public PipelineOutputThread outputThread;
    public boolean started;
    public int maxInputSize;

    public AudioEncodePipeline(MediaCodec codec, MediaFormat format) {
        this.codec = codec;
        inputQueue = new LinkedBlockingQueue<>();
        inputThread = new PipelineInputThread(codec, inputQueue);
        outputThread = new PipelineOutputThread(codec);
        // The format must carry KEY_MAX_INPUT_SIZE; this value caps every chunk enqueue puts on
        // the queue.
        maxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
    }

    /**
     * The codec is started before either thread because MediaCodec rejects dequeue calls on an
     * unstarted codec; a second call while started does nothing.
     */
    public synchronized void start() {
        if(started) return;

        codec.start();
        inputThread.start();
        outputThread.start();
        started = true;
    }

    /**
     * Can be called from any thread; put never waits for room on this unbounded queue, and if the
     * calling thread is interrupted that chunk is dropped after printing the trace.
     */
    public void enqueue(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        int size = info.size;
        int offset = info.offset;
        // Splits into chunks of at most maxInputSize, each keeping the original timestamp and
        // flags, with end-of-stream kept only on the last chunk: 10000 bytes with a max of 4096
        // queue 4096, 4096 and 1808. A zero-size input still
        // queues one empty chunk.
        do {
            int len = size;
            if(size > maxInputSize) {
                LFLog.d("AudioEncode", "Max min buffer size reached.");
                len = maxInputSize;
            }

            MediaCodec.BufferInfo newBufferInfo = new MediaCodec.BufferInfo();
            int flags = size > len ? info.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM : info.flags;
            newBufferInfo.set(offset, len, info.presentationTimeUs, flags);
            AudioBuffer buf = MediaUtil.clone(buffer, newBufferInfo);
            try {
                inputQueue.put(buf);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            offset += len;
            size -= len;
        } while(size > 0);
    }

    public synchronized void stop(boolean eos) {
        if(!started) return;

        // Interrupting input thread.
        inputThread.interrupt();
        // Set before the joins, so an end-of-stream output buffer arriving afterwards reports eos
        // to onEncodeFinished.
        outputThread.endOfStream = eos;

        // Joining input thread.
        try {
            inputThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LFLog.d("AudioEncode", "InputThread joined.");

        // Joining output thread.
        try {
            // Returns only after the output thread has seen the end-of-stream output buffer, which
            // follows the end-of-stream input.
            outputThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LFLog.d("AudioEncode", "OutputThread joined.");

        // Stopped and released only after both threads have returned, because both call into the
        // codec.
        codec.stop();
        codec.release();

        started = false;
    }

    /**
     * Has no methods; the output thread casts any set callback to
     * AudioSpeedPlayer.EncodeFlushCallback, so other implementations fail at that cast.
     */
    public interface FlushCallback {
    }

    /**
     * Moves queued chunks into codec input buffers, returning after a chunk flagged end-of-stream
     * or after an interrupted take.
     */
    public static class PipelineInputThread extends Thread {
        public MediaCodec codec;
        public LinkedBlockingQueue<AudioBuffer> inputQueue;

        public PipelineInputThread(MediaCodec codec, LinkedBlockingQueue<AudioBuffer> queue) {
            this.codec = codec;
            this.inputQueue = queue;
        }

        @Override
        public void run() {
            int index;
            ByteBuffer[] inBuffers = codec.getInputBuffers();
            while (true) {
                // Waits up to 12 000 µs for a free input buffer; while none is free the loop polls
                // again without touching the queue.
                index = codec.dequeueInputBuffer(12000);
                if (index >= 0) {
                    AudioBuffer audioData = null;
                    try {
                        // Blocks until enqueue supplies a chunk; an InterruptedException from stop
                        // leaves audioData null.
                        audioData = inputQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (audioData == null) {
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        return;
                    }

                    MediaCodec.BufferInfo info = audioData.info;
                    // The duplicate has its own position and limit, so narrowing it to
                    // offset..offset+size leaves the queued buffer untouched; e.g. offset 4096,
                    // size 1808 copies bytes 4096 to 5903 to position 0, queued with offset 0.
                    ByteBuffer data = audioData.data.duplicate();
                    ByteBuffer buffer = inBuffers[index];
                    buffer.clear();
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    buffer.position(0);
                    buffer.put(data);
                    codec.queueInputBuffer(index, 0, info.size, info.presentationTimeUs, info.flags);

                    if((audioData.info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Drains encoded output until the end-of-stream buffer; INFO_OUTPUT_BUFFERS_CHANGED breaks to
     * the outer loop, which fetches the output buffer array again.
     */
    public class PipelineOutputThread extends Thread {
        public MediaCodec codec;
        public MediaCodec.BufferInfo bufferInfo;
        public AudioEncodeListener listener;
        public volatile boolean endOfStream;
        public FlushCallback callback;

        public PipelineOutputThread(MediaCodec codec) {
            this.codec = codec;
            bufferInfo = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            while (true) {
                int index;
                ByteBuffer[] encodeOutputBuffers = codec.getOutputBuffers();
                while (true) {
                    index = codec.dequeueOutputBuffer(bufferInfo, 12000);
                    if (index >= 0) {
                        MediaCodec.BufferInfo info = bufferInfo;
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // Skip csd info.
                            codec.releaseOutputBuffer(index, false);
                            continue;
                        }

                        ByteBuffer buffer = encodeOutputBuffers[index];
                        if(listener != null) {
                            // The listener gets the codec-owned buffer, which is released right
                            // after the call returns, so it must use the data during the call.
                            listener.onAudioEncode(buffer, info);
                        }
                        codec.releaseOutputBuffer(index, false);
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            if (listener != null) {
                                listener.onEncodeFinished(endOfStream);
                            }
                            return;
                        }
                    } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        break;
                    } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // While the encoder has nothing ready, a paused player with a buffered
                        // stream is unpaused and its stream flushed; other status codes simply
                        // loop again.
                        if(callback != null) {
                            AudioSpeedPlayer player = ((AudioSpeedPlayer.EncodeFlushCallback)callback).player;

                            if(player.paused && player.bufferedStream != null) {
                                player.paused = false;
                                try {
                                    player.bufferedStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
