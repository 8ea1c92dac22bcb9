/*
 * start runs load on a new thread and stores that thread in loader. Each loop step checks that it
 * is still the current loader and is not cancelled, so a second start makes the earlier thread
 * stop delivering. For i from 0 to frameCount-1 the time is startUs + span*i/frameCount, so the
 * end itself is never sampled. A frame that cannot be decoded gets onFail and the loop goes on; an
 * exception ends the run with one onFail.
 */
package app.media.preview;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Frame loader over MediaMetadataRetriever: on start it decodes the set number of frames, spread
 * evenly from the seek position to the end of the video, on a background thread, scaled to the set
 * size, and hands each to the callback.
 */
public class VideoFrameLoader implements PreviewController {
    public final String path;
    public volatile FrameCallback callback;
    public long startUs;
    /**
     * This is always at least 1, because setOrientation clamps it, so the division in load never
     * gets zero.
     */
    public int frameCount = 1;
    public int frameWidth;
    public int frameHeight;
    public volatile boolean cancelled;
    private volatile Thread loader;

    public VideoFrameLoader(String path) {
        this.path = path;
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        this.callback = callback;
    }

    /** Callers pass the number of frames to deliver. */
    @Override
    public void setOrientation(int count) {
        this.frameCount = Math.max(1, count);
    }

    @Override
    public void seekTo(long pos) {
        // Negative positions are treated as 0.
        this.startUs = Math.max(0, pos);
    }

    @Override
    public void setSize(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public void start() {
        // Cleared here so a loader that was cancelled can be started again.
        cancelled = false;
        Thread thread = new Thread(this::load, "VideoFrameLoader");
        loader = thread;
        thread.start();
    }

    @Override
    public void cancel() {
        // This only stops delivery at the next frame; a getFrameAtTime already in progress
        // finishes first.
        cancelled = true;
    }

    private void load() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Duration metadata is in milliseconds and is converted to microseconds to match
            // startUs. Missing metadata gives 0.
            long durationUs = durationMs == null ? 0 : Long.parseLong(durationMs) * 1000L;
            int rotation = rotationText == null ? 0 : Integer.parseInt(rotationText);
            // A start past the end gives a span of 0, so every frame is then taken at startUs.
            long spanUs = Math.max(0, durationUs - startUs);
            for (int i = 0; i < frameCount && !cancelled && loader == Thread.currentThread(); i++) {
                // Example: startUs 0, a 10 s video and frameCount 5 give frames at 0, 2, 4, 6 and
                // 8 s.
                long timeUs = startUs + spanUs * i / frameCount;
                // OPTION_CLOSEST_SYNC returns the nearest key frame, so neighbouring times can
                // yield the same picture.
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                FrameCallback target = callback;
                // Checked again after the slow decode, so a newer start or a cleared callback
                // drops this frame.
                if (target == null || loader != Thread.currentThread()) {
                    continue;
                }
                if (frame == null) {
                    target.onFail();
                    continue;
                }
                if (frameWidth > 0 && frameHeight > 0) {
                    Bitmap scaled = Bitmap.createScaledBitmap(frame, frameWidth, frameHeight, true);
                    // createScaledBitmap can return the source itself when the size already
                    // matches. Only a new copy allows the original to be recycled.
                    if (scaled != frame) {
                        frame.recycle();
                    }
                    frame = scaled;
                }
                // Rotation is passed as read from the metadata; it is not applied to the bitmap.
                target.onFrame(frame, timeUs, rotation);
            }
        } catch (RuntimeException e) {
            FrameCallback target = callback;
            // A cancelled or superseded run reports nothing.
            if (target != null && !cancelled && loader == Thread.currentThread()) {
                target.onFail();
            }
        } finally {
            try {
                // Errors from release are ignored, so they cannot replace the outcome already
                // reported.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
