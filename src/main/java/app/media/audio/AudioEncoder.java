/*
 * Encodes audio with a MediaCodec using two threads joined by an unbounded queue. enqueue splits
 * caller buffers into chunks capped at the format's max input size, the input thread copies them
 * into codec input buffers, and the output thread hands encoded buffers and format changes to its
 * listener. The output thread itself stops and releases the codec when the end-of-stream buffer
 * appears, or releases it when dequeue throws. stop only records the eos flag and waits for both
 * threads, so an end-of-stream chunk must already have been enqueued.
 */
package app.media.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import app.media.buffer.AudioBuffer;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

@TargetApi(18)
public class AudioEncoder {
    public MediaCodec codec;
    public LinkedBlockingQueue<AudioBuffer> inputQueue;
    public EncoderInputThread inputThread;
    public EncoderOutputThread outputThread;
    public int maxInputSize;

    public AudioEncoder(MediaCodec codec, MediaFormat format) {
        this.codec = codec;
        inputQueue = new LinkedBlockingQueue<>();
        inputThread = new EncoderInputThread(codec, inputQueue);
        outputThread = new EncoderOutputThread(codec);
        maxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
    }

    /**
     * Call once: a second call would start the same Thread objects again, which throws
     * IllegalThreadStateException.
     */
    public void start() {
        codec.start();
        inputThread.start();
        outputThread.start();
    }

    public void enqueue(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        int size = info.size;
        int offset = info.offset;
        // Every chunk keeps the timestamp, and only the last keeps end-of-stream: 5000 bytes with
        // a 4096 maximum queue 4096 bytes without the flag, then 904 bytes with it.
        do {
            int len = size;
            if(size > maxInputSize) {
                LFLog.d("AudioEncoder", "Max min buffer size reached.");
                len = maxInputSize;
            }

            MediaCodec.BufferInfo newBufferInfo = new MediaCodec.BufferInfo();
            newBufferInfo.set(offset, len, info.presentationTimeUs,
                    size > len ? info.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM : info.flags);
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

    /**
     * The input thread exits only after taking a chunk flagged end-of-stream or on an interrupted
     * take, so without an end-of-stream chunk enqueued first, the first join does not return.
     */
    public void stop(boolean eos) {
        // Written before joining, so an end-of-stream output arriving later reports eos; the codec
        // is stopped by the output thread, not here.
        outputThread.endOfStream = eos;

        // Joining input thread.
        try {
            inputThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LFLog.d("AudioEncoder", "InputThread joined.");

        // Joining output thread.
        try {
            outputThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LFLog.d("AudioEncoder", "OutputThread joined.");
    }

    public static class EncoderInputThread extends Thread {
        public MediaCodec codec;
        public LinkedBlockingQueue<AudioBuffer> inputQueue;

        public EncoderInputThread(MediaCodec codec, LinkedBlockingQueue<AudioBuffer> queue) {
            this.codec = codec;
            this.inputQueue = queue;
        }

        @Override
        public void run() {
            int index;
            ByteBuffer[] inBuffers = codec.getInputBuffers();
            while (true) {
                index = codec.dequeueInputBuffer(12000);
                if (index >= 0) {
                    AudioBuffer audioData = null;
                    try {
                        audioData = inputQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Reached only when take was interrupted: an empty end-of-stream buffer is
                    // queued so the output thread can still finish.
                    if (audioData == null) {
                        LFLog.d("AudioEncoder", "encode input audioData is null.");
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        break;
                    }

                    MediaCodec.BufferInfo info = audioData.info;
                    // Copies only offset..offset+size through a duplicate, leaving the queued
                    // buffer's position and limit as they were.
                    ByteBuffer data = audioData.data.duplicate();
                    ByteBuffer buffer = inBuffers[index];
                    buffer.clear();
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    buffer.position(0);
                    buffer.put(data);
                    codec.queueInputBuffer(index, 0, info.size, info.presentationTimeUs, info.flags);

                    if((audioData.info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        LFLog.d("AudioEncoder", "encode input eos.");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shuts the codec down itself, both on end-of-stream output and when a dequeue throws, then
     * returns.
     */
    public static class EncoderOutputThread extends Thread {
        public MediaCodec codec;
        public MediaCodec.BufferInfo bufferInfo;
        public AudioEncodeListener listener;
        public volatile boolean endOfStream;

        public EncoderOutputThread(MediaCodec codec) {
            this.codec = codec;
            bufferInfo = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            while (true) {
                int index;
                ByteBuffer[] encodeOutputBuffers = codec.getOutputBuffers();
                while (true) {
                    try {
                        // Any exception here ends the thread and releases the codec, since
                        // polling again would fail the same way.
                        index = codec.dequeueOutputBuffer(bufferInfo, 12000);
                    } catch(Exception e) {
                        e.printStackTrace();
                        codec.release();
                        return;
                    }
                    if (index >= 0) {
                        MediaCodec.BufferInfo info = bufferInfo;
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // Skip csd info.
                            codec.releaseOutputBuffer(index, false);
                            continue;
                        }

                        ByteBuffer buffer = encodeOutputBuffers[index];
                        if(listener != null) {
                            // The buffer is released as soon as this returns, so the listener must
                            // consume it during the call.
                            listener.onAudioEncode(buffer, info);
                        }
                        codec.releaseOutputBuffer(index, false);
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            if (listener != null) {
                                listener.onEncodeFinished(endOfStream);
                            }
                            // Stopped and released on this thread after the finish call;
                            // AudioEncoder.stop only joins this thread.
                            codec.stop();
                            codec.release();
                            LFLog.d("AudioEncoder", "encode output eos.");
                            return;
                        }
                    } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        break;
                    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The codec's new output format is forwarded to the listener before any
                        // later buffers.
                        MediaFormat audioFormat = codec.getOutputFormat();
                        if(listener != null) {
                            listener.onAudioFormatChange(audioFormat);
                        }
                    }
                }
            }
        }
    }
}
