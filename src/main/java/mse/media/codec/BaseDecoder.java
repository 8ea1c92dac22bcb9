/*
 * Wraps one MediaCodec for the MSE player and runs each decode step on its own HandlerThread.
 * decode posts a step; decodeNow, holding lock, queues at most one sample, dequeues at most one
 * output and passes it to the subclass's render or format hook, then posts a DecodeResult, a retry
 * or an error to the owner's handler. start, stop and flush take the same lock, and started gates
 * every step, so a step after stop does nothing.
 */
package mse.media.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.uc.apollo.media.codec.DemuxerData;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One MediaCodec decoder of the MSE player. Each decode call runs on the decoder's own thread:
 * the sample goes in, at most one output buffer comes out, and the result is posted to the
 * sink's handler. lock guards the codec against flush and stop from the sink's thread.
 */
public abstract class BaseDecoder {

    /**
     * The codec itself. codecType 1 names the Apollo codec, which has no native library here, so
     * both types use the platform decoder.
     */
    public static class Codec {
        public final MediaCodec mediaCodec;
        public final boolean hardware;

        public Codec(String mimeType) throws IOException {
            mediaCodec = MediaCodec.createDecoderByType(mimeType);
            String name = mediaCodec.getName();
            // a codec without a name is the host's own software codec
            boolean software = name == null || name.startsWith("OMX.google.") || name.startsWith("c2.android.");
            // From API 29 the codec's own software-only flag is also checked, but only when the
            // name did not already decide it.
            if (!software && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaCodecInfo info = mediaCodec.getCodecInfo();
                software = software || info.isSoftwareOnly();
            }
            hardware = !software;
        }

        public void configure(DecoderFormat format, Surface surface, MediaCrypto crypto, int flags) {
            mediaCodec.configure(format.getPlatformFormat(), surface, crypto, flags);
        }

        public void start() {
            mediaCodec.start();
        }

        public void stop() {
            mediaCodec.stop();
        }

        public void flush() {
            mediaCodec.flush();
        }

        public void release() {
            mediaCodec.release();
        }

        public ByteBuffer[] getInputBuffers() {
            return mediaCodec.getInputBuffers();
        }

        public ByteBuffer[] getOutputBuffers() {
            return mediaCodec.getOutputBuffers();
        }

        /** Surfaces can be swapped in place from API 23; older codecs keep theirs. */
        public void setSurface(Surface surface) {
            // A null surface is ignored as well.
            if (surface != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaCodec.setOutputSurface(surface);
            }
        }

        public boolean isHardware() {
            return hardware;
        }
    }

    public final boolean audio;
    public final MseMediaDecoder owner;
    public final Codec codec;
    /**
     * Held by start, stop, flush and each decode step, so the codec is not flushed or stopped in
     * the middle of a step.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public boolean started = false;
    /**
     * Buffer arrays used below API 21, where the indexed buffer getters are missing; resetBuffers
     * clears them.
     */
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    /**
     * Reused for every dequeue; only the decode thread touches it.
     */
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    public final HandlerThread thread;
    public final Handler decodeHandler;

    public BaseDecoder(String mimeType, MseMediaDecoder owner, boolean audio) throws IOException {
        this.audio = audio;
        this.owner = owner;
        this.codec = new Codec(mimeType);
        thread = new HandlerThread(audio ? "mse-audio" : "mse-video");
        thread.start();
        // Every decode step runs on this looper, one at a time in the order posted.
        decodeHandler = new Handler(thread.getLooper());
    }

    public void start() {
        lock.lock();
        try {
            codec.start();
            // Set only after codec.start returns, so a start that throws leaves steps disabled.
            started = true;
        } finally {
            lock.unlock();
        }
    }

    public void stop() {
        lock.lock();
        try {
            if (started) {
                // Cleared before codec.stop so a step waiting on the lock returns at once instead
                // of using a stopped codec.
                started = false;
                codec.stop();
            }
        } finally {
            lock.unlock();
        }
    }

    public void flush() {
        lock.lock();
        try {
            if (started) {
                codec.flush();
            }
        } catch (IllegalStateException e) {
            // a codec in error has nothing to flush
        } finally {
            lock.unlock();
        }
    }

    public void release() {
        // Pending steps are dropped first, so quitSafely ends the thread with nothing left queued.
        decodeHandler.removeCallbacksAndMessages(null);
        thread.quitSafely();
        codec.release();
    }

    public void resetBuffers() {
        inputBuffers = null;
        outputBuffers = null;
    }

    /** Whether this sample is queued; the video decoder skips samples while waiting for a key. */
    public boolean accepts(DemuxerData data) {
        // A rejected sample is skipped, but that step still dequeues output.
        return true;
    }

    /** Hands one output buffer on (render or play) and releases it. */
    public abstract void render(int index, MediaCodec.BufferInfo info, long lastUpdateTime, long audioPositionMs);

    /**
     * Called on the decode thread with the lock held when the codec reports a new output format.
     */
    public void onOutputFormatChanged(MediaFormat format) {
    }

    public void decode(final DemuxerData data, final long lastUpdateTime, final long audioPositionMs,
                       final boolean encrypted) {
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decodeNow(data, lastUpdateTime, audioPositionMs, encrypted);
            }
        });
    }

    public final void decodeNow(final DemuxerData data, long lastUpdateTime, long audioPositionMs, boolean encrypted) {
        long position = 0;
        int flags = 0;
        lock.lock();
        try {
            if (!started) {
                return;
            }
            MediaCodec mc = codec.mediaCodec;
            if (data != null && accepts(data)) {
                // Waits up to 10 ms (10000 µs) for a free input buffer.
                int in = mc.dequeueInputBuffer(10000);
                // No buffer free: the sample goes back to the owner to be fed again, and this step
                // dequeues no output.
                if (in < 0) {
                    owner.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            owner.scheduleRetry(audio, data);
                        }
                    });
                    return;
                }
                ByteBuffer buffer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? mc.getInputBuffer(in) : inputBuffers[in];
                buffer.clear();
                int size = data.getDataSize();
                // A sample of size 0 is still queued, with length 0.
                if (size > 0) {
                    buffer.put(data.data);
                }
                int inFlags = (data.isKeyFrame() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0)
                        | (data.isCodecConfig() ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : 0);
                // Encrypted samples lacking keyId or iv are queued as clear data.
                if (encrypted && data.keyId != null && data.iv != null) {
                    MediaCodec.CryptoInfo crypto = new MediaCodec.CryptoInfo();
                    crypto.set(data.clearSizes.length, data.clearSizes, data.encryptedSizes, data.keyId,
                            data.iv, MediaCodec.CRYPTO_MODE_AES_CTR);
                    mc.queueSecureInputBuffer(in, 0, crypto, data.timestamp, inFlags);
                } else {
                    mc.queueInputBuffer(in, 0, size, data.timestamp, inFlags);
                }
            }
            // Waits up to 10 ms; codes other than an index, a format change or a buffers change,
            // such as try-again, leave position and flags at 0.
            int out = mc.dequeueOutputBuffer(info, 10000);
            if (out >= 0) {
                // µs to ms, e.g. 33366 µs gives 33.
                position = info.presentationTimeUs / 1000;
                flags = info.flags;
                render(out, info, lastUpdateTime, audioPositionMs);
            } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(mc.getOutputFormat());
            } else if (out == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
            }
        } catch (RuntimeException e) {
            // Any runtime failure reports an error, src 1 for audio and 2 for video, and posts no
            // result.
            owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    owner.onDecodeError(audio ? 1 : 2, audio);
                }
            });
            return;
        } finally {
            lock.unlock();
        }
        final DecodeResult result = new DecodeResult(audio, position, flags);
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.onDecodeResult(result);
            }
        });
    }
}
