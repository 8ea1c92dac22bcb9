/*
 * Writes an MP4 to tempPath from two sources: video samples copied as they are from an extractor
 * by ReaderThread, and encoded audio handed in through audioListener. Each side supplies its
 * format, and startMuxer creates, fills and starts the MediaMuxer only once the needed formats are
 * known. Both writers block in waitUntilStarted until then. finishTranscode is called once per
 * side, releases the extractors and muxer when both are done, and reports success or failure to
 * the listener. The listener is cast to ShortVideoController.CombineListener, so it must be that
 * type.
 */
package app.audio.compose;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.garbeto.media.facade.record.ShortVideoController;
import com.garbeto.media.utils.FileUtil;
import com.garbeto.media.utils.LFLog;

import audio.transcode.AudioTransformer;
import h.g.util.TextUtil;
import app.media.core.device.DeviceCodecs;
import app.media.record.CombineStopTask;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Mp4Muxer {
    public String inputPath;
    public String outputPath;
    public String tempPath;
    /**
     * Percent of durationUs covered by each stream; the reported progress is the smaller of the
     * two.
     */
    public int videoPercent = 0;
    public int audioPercent = 0;
    public long durationUs;
    public MediaMuxer muxer;
    public MediaExtractor videoExtractor;
    public MediaExtractor audioExtractor;
    public MediaFormat videoFormat = null;
    public MediaFormat audioFormat = null;
    public AudioTransformer audioSource = null;
    public ProgressListener listener;

    /**
     * ReaderThread first uses it as the extractor's track index, then startMuxer overwrites it
     * with the muxer's video track index.
     */
    public int secondTrackIndex = -1;
    /**
     * The muxer's audio track index; -1 means no audio track was added, which ReaderThread checks
     * before mixing in audioPercent.
     */
    public int firstTrackIndex = -1;
    public boolean audioEnabled;
    public boolean videoEnabled;
    public ReaderThread reader;
    /**
     * Set when "BRAND MODEL" contains any entry of DeviceCodecs.models.
     */
    public boolean legacyDevice;
    public boolean audioDone;
    public boolean videoDone;
    public boolean audioSkipped;
    /** A duet without its own sound: the length follows the audio file. */
    public boolean stopped;
    /** The audio input is ADTS-framed AAC. */
    public boolean isAdts;
    /**
     * Also the monitor for both wait and notify.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    // Blocks until the muxer has been started.
    public final void waitUntilStarted() {
        // The check and the wait share the monitor with signalStarted, so a signal cannot slip in
        // between them. An interrupt returns early; callers then check muxer for null.
        synchronized (started) {
            if (!started.get()) {
                try {
                    started.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public static void waitUntilStartedOf(Mp4Muxer muxer) {
        muxer.waitUntilStarted();
    }

    public final void signalStarted() {
        synchronized (started) {
            // Only the first call notifies; later calls do nothing.
            if (!started.get()) {
                started.set(true);
                started.notifyAll();
            }
        }
    }

    // Starts the muxer once the video format and, if audio is wanted, the audio format are known.
    public final void startMuxer() {
        // Both the reader thread and the audio format callback call this, and the null check under
        // the lock ensures only one muxer is created.
        synchronized (this) {
            if (muxer == null && ((!audioEnabled || audioFormat != null) && videoFormat != null)) {
                try {
                    muxer = new MediaMuxer(tempPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (Exception e) {
                    LFLog.e("h.n.a.k.k.e", Log.getStackTraceString(e));
                    if (listener != null) ((ShortVideoController.CombineListener)listener).onError();
                    try {
                        if (muxer != null) {
                            muxer.release();
                        }
                    } catch (Exception e1) {
                    }
                    // Null muxer is what the writers test after waking to decide to stop.
                    muxer = null;
                    // Releases the waiting writers, which then find no muxer and stop.
                    signalStarted();
                    return;
                }
                if (videoEnabled) {
                    secondTrackIndex = muxer.addTrack(videoFormat);
                }
                if (audioFormat != null) {
                    // Audio of MIME "audio/ffmpeg" is dropped: no audio track, and the audio side
                    // counts as already done.
                    if (audioFormat.getString(MediaFormat.KEY_MIME).equals("audio/ffmpeg")) {
                        audioEnabled = false;
                        audioDone = true;
                        audioSkipped = true;
                    }
                    if (audioEnabled) {
                        firstTrackIndex = muxer.addTrack(audioFormat);
                    }
                }
                // MediaMuxer takes tracks only before start, so every addTrack must come first.
                muxer.start();
                signalStarted();
            }
        }
    }

    public MuxerCallback videoListener = new VideoCallback(this);

    public AudioTransformer.AudioDataListener audioListener = new AudioTransformer.AudioDataListener() {
        private long audioStartUs = -1;
        private long lastAudioTime = -1;
        @Override
        public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
            waitUntilStarted();
            // Skipped audio and a failed start both discard samples here.
            if (audioSkipped || muxer == null) return;
            long timeUs = bi.presentationTimeUs;
            // The first audio timestamp is the zero point for audioPercent.
            if (audioStartUs == -1) audioStartUs = timeUs;
            // A timestamp below the last one is clamped to it.
            if (timeUs < lastAudioTime) {
                timeUs = lastAudioTime;
                bi.presentationTimeUs = timeUs;
            }
            lastAudioTime = timeUs;
            // Example: a start of 1,000,000, a time of 6,000,000 and a durationUs of 10,000,000
            // give 50. durationUs comes from the video track's format.
            audioPercent = (int)((timeUs - audioStartUs) * 100L / Math.max(1, durationUs));
            muxer.writeSampleData(firstTrackIndex, bb, bi);
            if (listener != null) {
                ProgressListener listener = Mp4Muxer.this.listener;
                // Reports the lower of audio and video progress.
                listener.onProgress(Math.min(audioPercent, videoPercent));
                listener = (ShortVideoController.CombineListener)listener;
            }
        }

        @Override
        public void onAudioFinished(boolean ok) {
            // Skipped audio was already marked done, so the video path finishes alone.
            if (audioSkipped) return;
            audioDone = true;
            finishTranscode(ok);
        }

        @Override
        public void onAudioFormatChange(MediaFormat mf) {
            audioFormat = mf;
            // May start the muxer if the video format is already known.
            startMuxer();
        }
    };

    public Mp4Muxer(String input, String output, String temp) {
        inputPath = input;
        outputPath = output;
        tempPath = temp;
        // Each preset model is matched as a substring of the brand and model joined by a space.
        List<String> preset = Arrays.asList(DeviceCodecs.models);
        boolean legacy = false;
        for (String model : preset) {
            String target = TextUtil.concatThree(Build.BRAND, " ", Build.MODEL);
            if (!TextUtils.isEmpty(target) && target.contains(model)) {
                legacy = true;
                break;
            }
        }
        if (legacy) legacyDevice = true;
    }

    /**
     * Keeps a failure from whichever side finishes first, so the last call still reports it.
     */
    private boolean anyFailed;

    // Releases everything once both audio and video are done.
    public final synchronized void finishTranscode(boolean success) {
        // Example: audio ends with false first, which sets anyFailed and returns because video is
        // not done. Video then ends with true, and success becomes false.
        if (!success) anyFailed = true;
        if (!audioDone || !videoDone) return;
        success = success && !anyFailed;
        // Resources are released only once, on the call that sees both sides done, and are nulled
        // so they cannot be reused.
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }
        if (muxer != null) {
            try {
                muxer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            muxer = null;
        }
        // On success the owner's temp file and the video-only source are deleted and a
        // CombineStopTask reports the output. On failure the listener deletes the files and
        // reports the error.
        if (listener != null) {
            ShortVideoController.CombineListener listener = (ShortVideoController.CombineListener)Mp4Muxer.this.listener;
            if (success) {
                FileUtil.deleteFileByPath(listener.owner.tempFilePath);
                FileUtil.deleteFileByPath(outputPath);
                listener.owner.handler.post(new CombineStopTask(listener));
            } else {
                listener.onError();
            }
        }
    }

    /**
     * Ties the reader thread to its Mp4Muxer; videoStartUs is the zero point for videoPercent.
     */
    private static class VideoCallback implements Mp4Muxer.MuxerCallback {
        private final Mp4Muxer owner;
        private long videoStartUs = -1;

        public VideoCallback(Mp4Muxer owner) {
            this.owner = owner;
        }
    }

    // Copies the video samples of the extractor into the muxer.
    public class ReaderThread extends Thread {
        public MediaExtractor extractor;
        public MediaCodec.BufferInfo bufferInfo;
        public Mp4Muxer.MuxerCallback callback;
        public boolean success;
        public boolean endOfStream = false;
        public ReaderThread(MediaExtractor extractor) {
            this.extractor = extractor;
            bufferInfo = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            // Starts at 512 KiB (524,288 bytes) and grows to KEY_MAX_INPUT_SIZE when the format
            // asks for more.
            ByteBuffer buffer = ByteBuffer.allocate(512 << 10);

            if (callback != null) {
                // The format comes from the videoExtractor field, at secondTrackIndex, before
                // startMuxer reassigns that index.
                MediaFormat videoFormat = videoExtractor.getTrackFormat(secondTrackIndex);
                Mp4Muxer.VideoCallback owner = (Mp4Muxer.VideoCallback)callback;
                owner.owner.videoFormat = videoFormat;
                if (videoFormat.containsKey(MediaFormat.KEY_DURATION)) {
                    // durationUs is the divisor for both percentages; without it, it stays 0 and
                    // Math.max makes the divisor 1.
                    owner.owner.durationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);
                }
                if (videoFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    buffer = ByteBuffer.allocate(Math.max(buffer.capacity(), videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)));
                }
                // Without audio this starts the muxer at once; otherwise the audio format callback
                // completes it.
                owner.owner.startMuxer();
            }

            boolean shouldQuit = false;
            do {
                if (!endOfStream) {
                    int bytesRead = extractor.readSampleData(buffer, 0);
                    long timeUs = extractor.getSampleTime();
                    extractor.getSampleTrackIndex();
                    bufferInfo.size = bytesRead;
                    bufferInfo.offset = 0;
                    bufferInfo.flags = extractor.getSampleFlags();
                    bufferInfo.presentationTimeUs = timeUs;
                    // advance returns false after the last sample, and that ends the loop below.
                    endOfStream = !extractor.advance();

                    // A size of zero or below means no sample, so nothing is written.
                    if (bufferInfo.size > 0 && callback != null) {
                        Mp4Muxer.MuxerCallback callback = this.callback;
                        MediaCodec.BufferInfo info = bufferInfo;
                        Mp4Muxer.VideoCallback owner = (Mp4Muxer.VideoCallback)callback;
                        Mp4Muxer.waitUntilStartedOf(owner.owner);
                        // A failed start ends the thread here without calling finishTranscode.
                        if (owner.owner.muxer == null) return;
                        long timeUs1 = info.presentationTimeUs;
                        if (owner.videoStartUs == -1)
                            owner.videoStartUs = timeUs1;
                        // Same calculation as audioPercent: elapsed time since the first video
                        // sample, times 100, over durationUs.
                        owner.owner.videoPercent = (int) ((timeUs1 - owner.videoStartUs) * 100L / Math.max(1, owner.owner.durationUs));
                        owner.owner.muxer.writeSampleData(owner.owner.secondTrackIndex, buffer, info);
                        Mp4Muxer.VideoCallback videoCallback = (Mp4Muxer.VideoCallback)this.callback;
                        if (videoCallback.owner.listener != null) {
                            int percent = videoCallback.owner.videoPercent;
                            Mp4Muxer owner1 = videoCallback.owner;
                            if (owner1.firstTrackIndex != -1)
                                percent = Math.min(owner1.audioPercent, percent);

                            ((ShortVideoController.CombineListener)owner1.listener).onProgress(percent);
                        }
                    }
                }

                shouldQuit = false;
                // The loop also stops when success is set from outside.
                if (endOfStream || this.success)
                    shouldQuit = true;

            } while (!shouldQuit);


            if (callback != null) {
                // Reaching the end of the stream is a normal, successful end.
                boolean success = this.success || endOfStream;
                MuxerCallback callback = this.callback;
                Mp4Muxer owner = ((VideoCallback)callback).owner;
                owner.videoDone = true;
                owner.finishTranscode(success);
            }
        }
    }

    public interface MuxerCallback {
    }

    public interface ProgressListener {
        void onProgress(int progress);

        void onError();
    }
}
