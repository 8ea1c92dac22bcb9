/*
 * Feeds the encoded samples of one video track and one audio track from two MediaExtractors to a
 * Listener, each track on its own thread. The caller sets the extractors, track indices, hasVideo,
 * hasAudio and started before calling start, which runs only when no earlier run is active. Each
 * thread reports its format, seeks to the start, passes every sample on, then marks itself done,
 * and the last one to finish triggers onExtractFinish. Each thread releases its extractor at the
 * end, so a second run needs new extractors.
 */
package media.extract;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

@TargetApi(18)
public class ExtractorPipeline {
    public Listener listener;
    public MediaExtractor videoExtractor, audioExtractor;
    public VideoThread videoThread;
    public AudioThread audioThread;
    /**
     * These default to true so the first start is not refused as still running.
     */
    public boolean audioDone = true, videoDone = true, finished = true;
    public boolean looping = false, started = false;
    public String path;
    public boolean hasAudio;
    public boolean hasVideo;
    /**
     * Each stays -1 until the caller picks a track; getTrackFormat needs a valid index.
     */
    public int audioTrack = -1, videoTrack = -1;

    public class VideoThread extends Thread {
        public void run() {
            MediaFormat format = videoExtractor.getTrackFormat(videoTrack);
            if (listener != null) {
                listener.onVideoFormat(format);
            }
            videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // One buffer is reused for every sample, so the listener must use or copy the data
            // before returning.
            ByteBuffer byteBuffer = ByteBuffer.allocate(512000);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            do {
                // For a track with no samples, size and time are -1 here and the listener still
                // receives them once.
                int sampleSize = videoExtractor.readSampleData(byteBuffer, 0);
                long sampleTime = videoExtractor.getSampleTime();
                int sampleFlags = videoExtractor.getSampleFlags();
                bufferInfo.size = sampleSize;
                bufferInfo.offset = 0;
                bufferInfo.flags = sampleFlags;
                bufferInfo.presentationTimeUs = sampleTime;
                if (listener != null) {
                    listener.onVideoData(byteBuffer, bufferInfo);
                }
            } while (videoExtractor.advance() && !looping);
            // Done is reported before the release, so onExtractFinish can arrive while this
            // extractor is still open.
            onVideoDone();
            videoExtractor.release();
        }
    }

    public class AudioThread extends Thread {
        public void run() {
            MediaFormat format = audioExtractor.getTrackFormat(audioTrack);
            if (listener != null) {
                listener.onAudioFormat(format);
            }
            audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer byteBuffer = ByteBuffer.allocate(5 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            do {
                int sampleSize = audioExtractor.readSampleData(byteBuffer, 0);
                long sampleTime = audioExtractor.getSampleTime();
                int sampleFlags = audioExtractor.getSampleFlags();
                bufferInfo.size = sampleSize;
                bufferInfo.offset = 0;
                bufferInfo.flags = sampleFlags;
                bufferInfo.presentationTimeUs = sampleTime;
                if (listener != null) {
                    listener.onAudioData(byteBuffer, bufferInfo);
                }
            } while (audioExtractor.advance() && !looping);
            onAudioDone();
            audioExtractor.release();
        }
    }

    public void start() {
        if (!started) {
            return;
        }
        if (!finished) {
            return;
        }
        // The flags are reset before any thread starts, so checkFinished cannot end this run
        // before each present track has reported.
        finished = false;
        audioDone = false;
        videoDone = false;
        if (this.hasVideo) {
            videoThread = new VideoThread();
            videoThread.start();
        }
        if (this.hasAudio) {
            audioThread = new AudioThread();
            audioThread.start();
        }
    }


    /**
     * Synchronized so that the two threads cannot both pass checkFinished and report the end
     * twice; checkFinished relies on this lock.
     */
    public final synchronized void onVideoDone() {
        videoDone = true;
        checkFinished();
    }

    public final synchronized void onAudioDone() {
        audioDone = true;
        checkFinished();
    }

    public final void checkFinished() {
        if (finished) {
            return;
        }
        // An absent track counts as done: with hasAudio false, video finishing alone ends the run.
        if ((audioDone || !hasAudio) && (videoDone || !hasVideo)) {
            // started is cleared, so start does nothing until the caller sets it again.
            started = false;
            finished = true;
            if (listener != null) {
                listener.onExtractFinish(looping);
            }
        }
    }

    public interface Listener {
        /**
         * This is called when the pipeline has detected new video format
         * @param format The new video format.
         */
        void onVideoFormat(MediaFormat format);

        /**
         * This is called when the pipeline has detected new audio format
         * @param format The new audio format.
         */
        void onAudioFormat(MediaFormat format);

        /**
         * @param data Encoded video data.
         * @param info Buffer info including size and presentation time.
         */
        void onVideoData(ByteBuffer data, MediaCodec.BufferInfo info);

        /**
         * @param data Encoded audio data.
         * @param info Buffer info including size and presentation time.
         */
        void onAudioData(ByteBuffer data, MediaCodec.BufferInfo info);


        void onExtractFinish(boolean looping);
    }
}
