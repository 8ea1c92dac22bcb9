/*
 * Drains encoded output from a MediaCodec on its own thread and hands each sample to the
 * Mp4Transcoder behind a VideoOutputCallback. The constructor only creates the thread and does not
 * start it. The thread loop dequeues with a short timeout, refreshes its buffer array when the
 * codec says it changed, and passes format changes on. Every non-config sample updates the
 * transcoder's video progress. It ends after the end-of-stream buffer by calling onFinished. The
 * callback field is cast to Mp4Transcoder.VideoOutputCallback wherever it is used, so it must be
 * that type.
 */
package app.audio.compose;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.garbeto.media.utils.LFLog;

import audio.transcode.Mp4Transcoder;
import h.g.util.TextUtil;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CodecOutputDrainer {
    public OutputDrainThread drainThread;
    public MediaCodec codec;
    public ByteBuffer[] buffers;
    public boolean endOfStream;
    /** The encoder takes frames through its input buffers (no input surface). */
    public boolean useInputBuffers;

    /**
     * Empty hooks; nothing here calls them.
     */
    public void onRange(int min, int max) {
    }

    public void onProgress(int percent) {
    }

    public CodecOutputDrainer(MediaCodec codec) {
        this.codec = codec;
        // The thread shares this codec; the owner must start it and set its callback.
        drainThread = new OutputDrainThread(this.codec);
    }

    // Pulls encoded output from the codec until end of stream.
    public static class OutputDrainThread extends Thread {
        public MediaCodec codec;
        public MediaCodec.BufferInfo bufferInfo;
        public OutputCallback callback;
        /**
         * Passed unchanged to onFinished when the end of stream arrives.
         */
        public boolean completed;

        public OutputDrainThread(MediaCodec codec) {
            this.codec = codec;
            bufferInfo = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            // The buffer array is fetched at start and again whenever the codec reports that it
            // changed; each non-negative status indexes into it.
            ByteBuffer[] buffers = codec.getOutputBuffers();
            while (true) {
                // The timeout is 12,000 microseconds. Negative statuses other than the two handled
                // below, such as a timeout, just loop again.
                int status = codec.dequeueOutputBuffer(bufferInfo, 12000);
                if (status >= 0) {
                    // Codec-config buffers carry no frame data; they skip the callback but are
                    // still released below.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        // The end-of-stream buffer has any data it carries written, is released, and
                        // it ends the thread.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            if (bufferInfo.size > 0 && this.callback != null) {
                                ((Mp4Transcoder.VideoOutputCallback)this.callback).owner.onVideoSample(buffers[status], bufferInfo);
                            }
                            codec.releaseOutputBuffer(status, false);
                            if (callback != null) {
                                Mp4Transcoder.VideoOutputCallback callback = (Mp4Transcoder.VideoOutputCallback)this.callback;
                                callback.onFinished(completed);
                            }
                            return;
                        }
                        ByteBuffer data = buffers[status];
                        if (callback != null) {
                            MediaCodec.BufferInfo info = bufferInfo;
                            Mp4Transcoder.VideoOutputCallback callback = (Mp4Transcoder.VideoOutputCallback)this.callback;
                            callback.owner.onVideoSample(data, info);
                            Mp4Transcoder transcoder = callback.owner;
                            // The video progress is recomputed from this sample's timestamp before
                            // it is compared with the audio progress.
                            transcoder.videoProgress = Mp4Transcoder.computeProgress(transcoder, info.presentationTimeUs);
                            LFLog.d("Mp4Transcoder",
                                    TextUtil.newBuilder("onVideoData mVideoProgress=").append(callback.owner.videoProgress).toString());
                            Mp4Transcoder owner = callback.owner;
                            int progress = owner.videoProgress;
                            // Progress is reported only when video has not passed audio, so the
                            // reported value tracks the slower stream.
                            if (progress <= owner.audioProgress) {
                                owner.reportProgress(progress);
                            }
                        }
                    }
                    // Each dequeued buffer is returned to the codec, or the codec would run out of
                    // output buffers.
                    codec.releaseOutputBuffer(status, false);
                    continue;
                } else if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    buffers = codec.getOutputBuffers();
                } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = codec.getOutputFormat();
                    if (callback != null) {
                        Mp4Transcoder.VideoOutputCallback callback = (Mp4Transcoder.VideoOutputCallback)this.callback;
                        callback.onFormatChanged(format);
                    }
                }
            }
        }
    }

    /**
     * Marker type; the drain thread casts it to Mp4Transcoder.VideoOutputCallback.
     */
    public interface OutputCallback {
    }
}
