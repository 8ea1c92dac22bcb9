/*
 * Opens the video track once and configures a decoder that renders straight to the surface; any
 * open failure releases what was built, leaving codec null so seekTo does nothing. seekTo and
 * release are synchronized, so a release cannot tear the codec down mid-seek.
 */
package cover.render;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import java.io.IOException;

/**
 * Shows single frames of a video on a surface: seekTo decodes from the sync frame before the
 * target and renders the first frame at or after it. duration is in microseconds. Calls come from
 * the cover view's seek thread.
 */
public class FrameDecoder {
    private static final String TAG = "FrameDecoder";

    public long duration;
    private MediaExtractor extractor;
    private MediaCodec codec;

    public FrameDecoder(String path, Surface surface) {
        try {
            extractor = MediaUtil.createExtractor(path);
            int track = MediaUtil.getAndSelectVideoTrackIndex(extractor);
            if (track < 0) {
                throw new IOException("no video track in " + path);
            }
            MediaFormat format = extractor.getTrackFormat(track);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                duration = format.getLong(MediaFormat.KEY_DURATION);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, surface, null, 0);
            codec.start();
        } catch (IOException | RuntimeException e) {
            LFLog.e(TAG, "Can't open " + path + ": " + e);
            release();
        }
    }

    public synchronized void seekTo(long timeMs) {
        if (codec == null) {
            return;
        }
        // Milliseconds to microseconds: 1500 ms gives 1,500,000.
        long target = timeMs * 1000L;
        // Decoding must start at a sync frame, so frames between it and the target are decoded but
        // not shown.
        extractor.seekTo(target, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // Drops buffers left from the previous seek so old frames cannot come out after the new
        // position.
        codec.flush();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        // Gives up after about two seconds without a frame at or past the target.
        for (int tries = 0; tries < 200; tries++) {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffers()[in], 0);
                    if (size < 0) {
                        // At the end of the file the decoder is told so and drains its remaining
                        // frames; later passes only read output.
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            if (out < 0) {
                continue;
            }
            boolean last = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            // A target past the last frame is met by the end-of-stream buffer, so a seek beyond
            // the duration still ends.
            boolean reached = info.presentationTimeUs >= target || last;
            // Only the reached buffer is rendered, and only when it holds data; earlier frames are
            // released unseen.
            codec.releaseOutputBuffer(out, reached && info.size > 0);
            if (reached) {
                return;
            }
        }
    }

    public synchronized void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                LFLog.e(TAG, "stop failed: " + e);
            }
            codec.release();
            // Nulling both makes a second release harmless and turns later seeks into no-ops.
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
