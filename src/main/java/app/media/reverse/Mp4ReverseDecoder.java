package app.media.reverse;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a video backwards, one GOP at a time from the last: every frame of a GOP is rendered to
 * the codec's surface and reported with its time on the reversed timeline (durationUs - pts),
 * then the end of the GOP is reported, so the listener can emit the GOP's frames in reverse.
 * The owner starts the codec before the thread.
 */
public class Mp4ReverseDecoder {
    public final MediaExtractor extractor;
    public final MediaCodec codec;
    public final long durationUs;
    public final DecodeThread decodeThread = new DecodeThread();

    public Mp4ReverseDecoder(MediaExtractor extractor, MediaCodec codec, long durationUs) {
        this.extractor = extractor;
        this.codec = codec;
        this.durationUs = durationUs;
    }

    public interface DecodeListener {
        void onVideoDecode(long timestampUs);

        void onVideoDecodeFinish(boolean interrupted);

        void onVideoGopEnd();
    }

    public class DecodeThread extends Thread {
        public DecodeListener listener;
        public volatile boolean stopRequested;

        @Override
        public void run() {
            List<Long> syncTimes = new ArrayList<>();
            extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            do {
                if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                    syncTimes.add(extractor.getSampleTime());
                }
            } while (extractor.advance());
            for (int i = syncTimes.size() - 1; i >= 0 && !stopRequested; i--) {
                long start = syncTimes.get(i);
                long end = i + 1 < syncTimes.size() ? syncTimes.get(i + 1) : Long.MAX_VALUE;
                decodeGop(start, end);
                if (listener != null) {
                    listener.onVideoGopEnd();
                }
            }
            if (listener != null) {
                listener.onVideoDecodeFinish(stopRequested);
            }
        }

        /** Decodes the samples from start (a sync sample) up to end, then drains the codec. */
        private void decodeGop(long start, long end) {
            codec.flush();
            extractor.seekTo(start, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (!stopRequested) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        long time = extractor.getSampleTime();
                        int size = time >= 0 && time < end ? extractor.readSampleData(codec.getInputBuffers()[in], 0) : -1;
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out < 0) {
                    continue;
                }
                boolean render = info.size > 0 && info.presentationTimeUs >= start && info.presentationTimeUs < end;
                codec.releaseOutputBuffer(out, render);
                if (render && listener != null) {
                    listener.onVideoDecode(Math.max(0, durationUs - info.presentationTimeUs));
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
