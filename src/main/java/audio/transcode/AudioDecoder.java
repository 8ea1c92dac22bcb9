/*
 * Decodes an audio track over a list of TimeRanges on one thread that alternates between feeding
 * extractor samples into a MediaCodec and draining its output. The decoded data is not passed on.
 * DecodeCallback receives only each output BufferInfo, with its timestamp shifted back by the gaps
 * between ranges so reported times run on without holes. setTimeRanges must come first because it
 * creates the DecodeThread, which the caller then starts. run never calls start() on the codec, so
 * the codec must already be started. When the last range passes its end, end of stream arrives or
 * a stop is requested, the thread calls onFinished and then stops and releases the codec.
 */
package audio.transcode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Build;

import com.garbeto.media.utils.LFLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioDecoder {

    public MediaExtractor extractor;
    public MediaCodec decodeCodec;
    public DecodeThread decodeThread;

    public AudioDecoder(MediaExtractor extractor, MediaCodec decodeCodec) {
        this.extractor = extractor;
        this.decodeCodec = decodeCodec;
    }

    /**
     * Each call builds a new DecodeThread that is not started; setting callback and calling
     * start() are left to the caller.
     */
    public void setTimeRanges(ArrayList<TimeRange> timeRanges) {
        decodeThread = new DecodeThread(decodeCodec, extractor, timeRanges);
    }

    public static class DecodeThread extends Thread {

        public MediaCodec codec;
        public MediaExtractor extractor;
        public MediaCodec.BufferInfo bufferInfo;
        /**
         * Last timestamp reported, after shifting. It clamps later timestamps so they never go
         * backwards.
         */
        public long lastPresentationTimeUs = 0;
        public ArrayList<TimeRange> timeRanges;
        public DecodeCallback callback;
        public volatile boolean stopRequested;
        /**
         * Read by run in the end test and passed to onFinished.
         */
        public boolean inputEof;

        public DecodeThread(MediaCodec codec, MediaExtractor extractor,
                            ArrayList<TimeRange> timeRanges) {
            this.codec = codec;
            bufferInfo = new MediaCodec.BufferInfo();
            this.extractor = extractor;
            this.timeRanges = timeRanges;
        }

        @Override
        public void run() {
            // lastEndTime and totalGap carry across ranges, and totalGap is the sum of all gaps so
            // far. Example: ranges [0, 2 s], [5 s, 7 s] and [10 s, 12 s] give offsets 0, 3 s and 6
            // s.
            long lastEndTime = 0;
            long totalGap = 0;
            boolean inputEnded = false;
            for (int i = 0; i < timeRanges.size(); i++) {
                TimeRange timeRange = timeRanges.get(i);
                long startTime = timeRange.startUs;
                long endTime = timeRange.endUs;
                long offset = 0;
                if (i != 0) {
                    totalGap += startTime - lastEndTime;
                    offset = totalGap;
                }
                lastEndTime = endTime;
                boolean lastRange = false;
                if (i == timeRanges.size() - 1) {
                    lastRange = true;
                }
                // Seeks to the sync sample at or before startTime. Output from before startTime is
                // decoded but not reported.
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                boolean finished = false;
                ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
                while (!stopRequested) {
                    // Once the extractor runs dry, no more input buffers are taken, and this
                    // carries into later ranges, leaving only the drain half of the loop.
                    int inputBufferIndex = inputEnded ? -1 : codec.dequeueInputBuffer(12000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer buffer = codecInputBuffers[inputBufferIndex];
                        buffer.clear();
                        // Samples keep their source timestamps on the input side; shifting happens
                        // only on output.
                        int size = extractor.readSampleData(buffer, 0);
                        long sampleTime = extractor.getSampleTime();
                        if (size >= 0) {
                            int flags = 0;
                            if (extractor.getSampleFlags() > 0) {
                                flags = extractor.getSampleFlags();
                            }
                            codec.queueInputBuffer(inputBufferIndex, 0, size, sampleTime, flags);
                            // The extractor advances only after a successful read. A negative size
                            // means no more data and is answered with an end-of-stream buffer.
                            extractor.advance();
                        } else {
                            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            LFLog.d("LfMedia", "Input video finish.");
                            inputEnded = true;
                        }
                    }

                    // Polls output for up to 12 ms per pass. Negative results, including format
                    // and buffer-change notices, just restart the loop so input keeps flowing.
                    int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 12000);
                    if (outputBufferIndex < 0) {
                        continue;
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                        continue;
                    }
                    // Empty buffers, such as a bare end-of-stream one, are not reported but still
                    // go through the end checks below.
                    boolean doRender = (bufferInfo.size != 0);
                    long presentationTimeUs = bufferInfo.presentationTimeUs;
                    // The buffer is released before the callback runs, so only its BufferInfo
                    // metadata is passed on.
                    codec.releaseOutputBuffer(outputBufferIndex, doRender);
                    // Output from before startTime, left over from the sync-point seek, is
                    // skipped.
                    if (doRender && presentationTimeUs >= startTime) {
                        if (callback != null) {
                            // Shifts output back by the gaps before this range, so a sample at 5.2
                            // s in range [5 s, 7 s] after [0, 2 s] reports 2.2 s. The clamp keeps
                            // reported times non-decreasing.
                            bufferInfo.presentationTimeUs -= offset;
                            if (bufferInfo.presentationTimeUs < lastPresentationTimeUs) {
                                bufferInfo.presentationTimeUs = lastPresentationTimeUs;
                            }
                            callback.onSampleOutput(bufferInfo);
                        }
                        lastPresentationTimeUs = bufferInfo.presentationTimeUs;
                    }
                    // Any of these conditions ends all ranges at once, not just the current one.
                    boolean eof = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                            || inputEof || stopRequested;
                    if (eof) {
                        if (callback != null) {
                            callback.onFinished(inputEof);
                        }
                        codec.stop();
                        codec.release();
                        finished = true;
                        break;
                    }
                    // Draining continues while output is at or before endTime. The first later
                    // output moves on to the next range, or finishes if this is the last range.
                    if (presentationTimeUs <= endTime) {
                        continue;
                    }
                    if (lastRange) {
                        if (callback != null) {
                            callback.onFinished(inputEof);
                        }
                        codec.stop();
                        codec.release();
                        finished = true;
                    }
                    // For a range that is not the last, breaking here seeks the extractor to the
                    // next range while the codec may still hold input queued from this one.
                    break;
                }
                // Covers leaving the while loop because stopRequested turned true before any end
                // check ran.
                if (!finished && stopRequested) {
                    if (callback != null) {
                        callback.onFinished(inputEof);
                    }
                    codec.stop();
                    codec.release();
                    finished = true;
                }
                if (finished) {
                    break;
                }
            }
        }
    }

    public interface DecodeCallback {

        void onSampleOutput(MediaCodec.BufferInfo bufferInfo);

        /**
         * Called once per run when decoding ends; the flag is the value of the inputEof field.
         */
        void onFinished(boolean stop);
    }
}
