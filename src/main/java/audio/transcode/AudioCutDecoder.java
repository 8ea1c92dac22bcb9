/*
 * Decodes a compressed audio track for a cut window using two threads that share one MediaCodec.
 * InputThread seeks the extractor into each TimeRange and queues samples restamped to start at
 * zero. OutputThread drains the decoded PCM and hands each buffer to an AudioDecodeListener. The
 * caller configures the codec, and start() starts it before either thread asks it for buffers.
 * When input reaches the end of the range or the file, it queues an end-of-stream buffer; that
 * buffer is the only thing that lets OutputThread leave its loop, stop the codec and release it.
 */
package audio.transcode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import app.media.audio.AudioDecodeListener;

import com.garbeto.media.utils.LFLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioCutDecoder {

    public MediaCodec codec;
    public InputThread inputThread;
    public OutputThread outputThread;

    public AudioCutDecoder(MediaCodec codec, MediaExtractor extractor) {
        this.codec = codec;
        inputThread = new InputThread(codec, extractor);
        outputThread = new OutputThread(codec);
    }

    /**
     * Replaces any earlier ranges with a single window that excludes endUs. InputThread.run
     * iterates timeRanges, so a range list has to be set before start().
     */
    public void setCutRange(long startUs, long endUs) {
        ArrayList<TimeRange> timeRanges = new ArrayList<>();
        timeRanges.add(new TimeRange(startUs, endUs));
        inputThread.timeRanges = timeRanges;
    }

    /**
     * The codec is started first because both threads fetch its buffer arrays as soon as they run.
     */
    public void start() {
        codec.start();
        inputThread.start();
        outputThread.start();
    }

    /**
     * This only sets flags. InputThread sees stopRequested on its next sample and queues end of
     * stream. OutputThread's flag is only passed on to onDecodeFinished, and that thread returns
     * only after it drains the end-of-stream buffer. An interrupt while joining is printed, and
     * the second join still runs.
     */
    public void stopAndJoin() {
        inputThread.stopRequested = true;
        outputThread.isStopRequest = true;
        try {
            inputThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LFLog.d("AudioCutDecoder", "InputThread joined.");
        try {
            outputThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LFLog.d("AudioCutDecoder", "OutputThread joined.");
    }

    /**
     * Works like setCutRange but keeps the caller's list, so several ranges are decoded back to
     * back in list order.
     */
    public void setTimeRanges(ArrayList<TimeRange> timeRanges) {
        inputThread.timeRanges = timeRanges;
    }

    public static class InputThread extends Thread {

        public MediaExtractor extractor;
        public MediaCodec codec;
        public ArrayList<TimeRange> timeRanges;
        public volatile boolean stopRequested;
        /**
         * Read on every sample. When set, reaching the end of the file before the range's duration
         * is filled seeks back instead of ending the stream.
         */
        public volatile boolean loopPlayback;
        /**
         * Microseconds added to every queued timestamp so that a looped pass continues after the
         * previous one.
         */
        public long loopOffset;
        /**
         * Timestamp given to the sample just read, expressed in output time.
         */
        public long outputTimeUs;

        public InputThread(MediaCodec codec, MediaExtractor extractor) {
            this.codec = codec;
            this.extractor = extractor;
        }

        @Override
        public void run() {

            // Ranges are decoded in list order. Only the last range can end the stream from the
            // not-in-range branch; an earlier range just breaks to the next seek.
            for (int i = 0; i < timeRanges.size(); ++i) {
                TimeRange timeRange = timeRanges.get(i);
                long startTime = timeRange.startUs;
                long endTime = timeRange.endUs;
                long duration = timeRange.durationUs;
                boolean lastRange = false;
                if (i == timeRanges.size() - 1) {
                    lastRange = true;
                }
                // Seeking to the previous sync sample can land before startTime. Those earlier
                // samples are read but queued as empty buffers by the startTime check further
                // down.
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
                boolean finished = false;
                long lastPresentationTimeUs = 0;
                while (true) {
                    // Waits up to 12 ms for a free input buffer and keeps retrying, so this thread
                    // blocks while the codec has no free input.
                    int inputBufferIndex = codec.dequeueInputBuffer(12000);
                    if (inputBufferIndex < 0) {
                        continue;
                    }
                    ByteBuffer buffer = codecInputBuffers[inputBufferIndex];
                    buffer.clear();
                    // Past the end of the data, readSampleData returns a negative size and
                    // getSampleTime returns -1, and the checks below rely on those values.
                    int size = extractor.readSampleData(buffer, 0);
                    long presentationTimeUs = extractor.getSampleTime();
                    // Keeps the last real timestamp so the loop offsets below can still be
                    // computed after the end has been read.
                    if (presentationTimeUs > 0) {
                        lastPresentationTimeUs = presentationTimeUs;
                    }
                    // Maps source time to output time. Example: startTime 2 s, loopOffset 0 and a
                    // sample at 2.5 s give 0.5 s.
                    outputTimeUs = presentationTimeUs + loopOffset - startTime;
                    boolean inRange = false;
                    // With loopOffset 0, outputTimeUs < duration holds exactly when
                    // presentationTimeUs < endTime, so the inner test mainly rejects the -1
                    // returned past the end of the file.
                    if (outputTimeUs < duration) {
                        if (presentationTimeUs < endTime && presentationTimeUs >= 0) {
                            inRange = true;
                        } else if (loopPlayback) {
                            // 超出裁剪范围但输出时长未满，回到片段起点继续循环
                            extractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            // Example: range [1 s, 6 s] in a 3 s file whose last sample is at 2.98
                            // s. loopOffset becomes 1.98 s, so the sample at 1 s after the seek is
                            // stamped 1.98 s and output time continues without a jump.
                            loopOffset = lastPresentationTimeUs - startTime + loopOffset;
                            LFLog.d("AudioCutDecoder", "Input audio going to loop");
                            // A dequeued input buffer has to go back to the codec, so an empty one
                            // is queued before retrying.
                            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
                            continue;
                        }
                    }
                    // advance() runs for every dequeued sample, before this sample is queued
                    // below. The sample's bytes are already in buffer at this point.
                    boolean eof = (!extractor.advance() || stopRequested);
                    if (!eof) {
                        if (inRange) {
                            // Samples that precede startTime because of the sync-point seek, and a
                            // negative size read past the end, are sent as empty buffers instead
                            // of data.
                            if (size >= 0 && presentationTimeUs >= startTime) {
                                int flags = 0;
                                // Only positive sample flags are passed to the codec; any other
                                // value leaves flags at 0.
                                if (extractor.getSampleFlags() > 0) {
                                    flags = extractor.getSampleFlags();
                                }
                                codec.queueInputBuffer(inputBufferIndex, 0, size,
                                        outputTimeUs, flags);
                            } else {
                                codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
                            }
                            continue;
                        }
                        // Reached when the sample is out of range and no loop applies, for example
                        // past endTime or once output time has filled the duration.
                        if (lastRange) {
                            codec.queueInputBuffer(inputBufferIndex, 0, 0,
                                    outputTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            // The extractor is released here and at the other end-of-stream exit,
                            // so it cannot be used after the stream ends.
                            extractor.release();
                            finished = true;
                        } else {
                            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
                        }
                        break;
                    } else if (loopPlayback && !stopRequested) {
                        // 读到文件末尾时从头循环
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        // Looping at the end of the file shifts the next pass by the last
                        // timestamp seen. Example: with the last sample at 9.98 s and loopOffset
                        // 0, loopOffset becomes 9.98 s, so a sample at 0 after the seek is stamped
                        // 9.98 s minus startTime.
                        loopOffset += lastPresentationTimeUs;
                        codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
                    } else {
                        // Reaching the end of the data or a stop request without looping ends the
                        // whole stream, whatever range is current. The outer loop then exits
                        // through finished.
                        codec.queueInputBuffer(inputBufferIndex, 0, 0,
                                outputTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        LFLog.d("AudioCutDecoder", eof ?
                                "Input audio finish" : "Input audio interrupted");
                        extractor.release();
                        finished = true;
                        break;
                    }
                }
                if (finished) {
                    break;
                }
            }
        }
    }

    /**
     * Waits on the codec for output buffers and has no exit other than an end-of-stream buffer.
     */
    public static class OutputThread extends Thread {

        public MediaCodec.BufferInfo bufferInfo;
        public MediaCodec codec;
        public AudioDecodeListener listener;
        public volatile boolean isStopRequest;

        public OutputThread(MediaCodec codec) {
            this.codec = codec;
            bufferInfo = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            // Uses the buffer-array API, so the array must be fetched again when the codec reports
            // INFO_OUTPUT_BUFFERS_CHANGED below.
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
            boolean eof = false;
            while (!eof) {
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 12000);
                if (outputBufferIndex >= 0) {
                    // Codec-config output holds no PCM, so it is returned without reaching the
                    // listener.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                        continue;
                    }
                    ByteBuffer buffer = codecOutputBuffers[outputBufferIndex];
                    if (listener != null) {
                        // The buffer is released right after this call, so the listener must copy
                        // what it needs before returning. bufferInfo is also reused on the next
                        // dequeue.
                        listener.onAudioDecode(buffer, bufferInfo);
                    }
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                    // The end-of-stream buffer goes to onAudioDecode first, so its flags reach the
                    // listener before onDecodeFinished.
                    eof = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    if (eof) {
                        if (listener != null) {
                            listener.onDecodeFinished(isStopRequest);
                        }
                        LFLog.d("AudioCutDecoder", "Decode finish");
                        // Stopping and releasing here means the codec cannot be used again after
                        // one run.
                        codec.stop();
                        codec.release();
                        break;
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Forwards the decoded sample rate and channel count carried in the new format
                    // to the listener.
                    MediaFormat newFormat = codec.getOutputFormat();
                    if (listener != null) {
                        listener.onAudioFormatChanged(newFormat);
                    }
                }
            }
        }
    }
}
