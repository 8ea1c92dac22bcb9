/*
 * start opens the extractor and decoder, records the video size on controller, and runs decode on
 * its own thread. That thread waits on lock until ensureTexture, called on the GL thread,
 * publishes the texture's surface; it then decodes into that surface. Each frame is released when
 * its presentation time, scaled by playbackRate, comes due on the wall clock, and positionUs is
 * updated for clock. pause, seekTo and release only set fields that the decode loop polls. End of
 * stream sets controller.finished and pauses the loop instead of ending the thread.
 */
package app.media.player2;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.garbeto.media.shortvideo.audio.SoundTouch;
import com.garbeto.media.utils.MediaUtil;

import java.io.IOException;

import app.media.clock.TimestampSource;
import app.render.AudioController;
import gl.render.TextureHolder;

/**
 * Plays the video track of its controller's sourcePath into an external texture made on the GL
 * thread (ensureTexture), paced at playbackRate. clock gives the playback position in
 * microseconds, so a recording made beside the player follows its timeline.
 */
public class MediaSpeedPlayer {
    public final AudioController controller;
    /**
     * The rate is read again for every frame, so a change takes effect at the next frame. decode
     * divides frame offsets by it.
     */
    public float playbackRate = 1.0f;
    /** Time-stretches the player's sound when one is set; the speed goes to its tempo. */
    public SoundTouch soundTouch;
    public PlayerListener finishListener;
    public boolean paused;
    /**
     * Holds the presentation time of the last frame sent to the surface, or the seek target right
     * after seekTo.
     */
    public volatile long positionUs;
    public final TimestampSource clock = new TimestampSource() {
        @Override
        public long getPts() {
            return positionUs;
        }
    };

    public MediaSpeedPlayer(AudioController controller) {
        this.controller = controller;
    }

    private TextureHolder texture;
    private Surface surface;
    private Thread decodeThread;
    private volatile boolean running;
    /**
     * A value of -1 means no seek is pending. The decode thread consumes the target and resets it.
     */
    private volatile long seekTarget = -1;
    /**
     * Guards surface and lets the decode thread wait until the surface exists.
     */
    private final Object lock = new Object();

    /** GL thread: makes the texture on first use and latches the newest frame. */
    public int ensureTexture() {
        if (texture == null) {
            texture = new TextureHolder();
            synchronized (lock) {
                surface = texture.surface;
                // Wakes the decode thread blocked in decode waiting for this surface.
                lock.notifyAll();
            }
        }
        // Latches the newest frame on every call, not only the first. This must run on the thread
        // whose GL context owns the texture.
        texture.updateTexImage();
        return texture.textureId;
    }

    public void getTransformMatrix(float[] matrix) {
        if (texture != null) {
            texture.surfaceTexture.getTransformMatrix(matrix);
        }
    }

    public void start() throws IOException {
        // A second start while decoding only resumes playback; the source is not reopened.
        if (running) {
            paused = false;
            return;
        }
        final MediaExtractor extractor = MediaUtil.createExtractor(controller.sourcePath);
        int track = MediaUtil.getAndSelectVideoTrackIndex(extractor);
        // A negative index means there is no video track. The extractor is released before
        // throwing, so it is not left open.
        if (track < 0) {
            extractor.release();
            throw new IOException("no video track in " + controller.sourcePath);
        }
        final MediaFormat format = extractor.getTrackFormat(track);
        controller.videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        controller.videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        final MediaCodec codec;
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException | RuntimeException e) {
            extractor.release();
            throw e;
        }
        // running is set before the thread starts, so a start made right after this one sees it
        // and only resumes.
        running = true;
        controller.finished = false;
        paused = false;
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    decode(extractor, codec, format);
                } catch (InterruptedException | RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Releases codec and extractor however the loop ends. It clears running so
                    // that a later start opens the source again.
                    codec.release();
                    extractor.release();
                    running = false;
                }
            }
        }, "MediaSpeedPlayer");
        decodeThread.start();
    }

    private void decode(MediaExtractor extractor, MediaCodec codec, MediaFormat format) throws InterruptedException {
        synchronized (lock) {
            // The running check lets release end this wait even before any texture exists.
            while (surface == null && running) {
                lock.wait();
            }
        }
        codec.configure(format, surface, null, 0);
        codec.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        long startNanos = -1;
        long startPts = 0;
        while (running) {
            if (paused) {
                Thread.sleep(10);
                // Clearing startNanos re-anchors the timing on the next frame, so the time spent
                // paused is not counted as lateness.
                startNanos = -1;
                continue;
            }
            if (seekTarget >= 0) {
                // Seeks to the sync sample at or before the target and flushes the codec. Frames
                // between that sample and the target are then played, not skipped.
                extractor.seekTo(seekTarget, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                codec.flush();
                seekTarget = -1;
                inputDone = false;
                controller.finished = false;
                startNanos = -1;
            }
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffers()[in], 0);
                    // A negative size marks the end of the track and is sent as an empty
                    // end-of-stream buffer.
                    if (size < 0) {
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            // A negative value is either no buffer within 10 ms or a codec status notice; both are
            // skipped.
            if (out < 0) {
                continue;
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                codec.releaseOutputBuffer(out, false);
                controller.finished = true;
                // End of stream pauses the loop instead of ending the thread, so seekTo can play
                // again from a new position.
                paused = true;
                continue;
            }
            if (startNanos < 0) {
                startNanos = System.nanoTime();
                // Anchors the wall clock to the first frame after a start, pause or seek.
                startPts = info.presentationTimeUs;
            }
            // Waits until the frame is due at the current speed: at 2x, 1 s of video takes 0.5 s.
            long dueNanos = startNanos + (long) ((info.presentationTimeUs - startPts) * 1000L / playbackRate);
            // Example: with startPts 0, a frame at 500000 us and playbackRate 2, dueNanos is
            // startNanos + 250000000, a quarter second in.
            long wait = dueNanos - System.nanoTime();
            if (wait > 0) {
                // Thread.sleep takes milliseconds plus the leftover nanoseconds, hence the split.
                Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
            }
            // positionUs is set just before rendering, so clock reports the frame being shown.
            positionUs = info.presentationTimeUs;
            codec.releaseOutputBuffer(out, true);
        }
        // Reached only when release stops the loop; the codec is then released in the thread's
        // finally block.
        codec.stop();
    }

    public void pause() {
        paused = true;
    }

    public void seekTo(long timeUs) {
        seekTarget = timeUs;
        // positionUs moves at once, so clock reports the target before the decode thread has
        // seeked.
        positionUs = timeUs;
        // This also resumes playback that stopped at end of stream.
        paused = false;
    }

    public void release() {
        // The decode loop sees this at its next check, stops, and releases codec and extractor.
        // notifyAll wakes the thread if it is still waiting for a surface.
        running = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
