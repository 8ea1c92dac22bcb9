package app.media.reverse;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * The reverse transcoder's video encoder: its drain thread hands the output format, the encoded
 * samples and the end of the stream to encodeThread.listener. Fed through an input surface, or
 * through inputBuffers (of colorFormat and width x height) when useInputBuffers is set.
 */
public class VideoEncodeDrainer {
    public final MediaCodec codec;
    public final EncodeThread encodeThread = new EncodeThread();
    public boolean useInputBuffers;
    public ByteBuffer[] inputBuffers;
    public int colorFormat;
    public int width;
    public int height;

    public VideoEncodeDrainer(MediaCodec codec) {
        this.codec = codec;
    }

    /** The colour format of frames fed through the input buffers. */
    public void onProgress(int colorFormat) {
        this.colorFormat = colorFormat;
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public interface EncoderListener {
        void onVideoData(java.nio.ByteBuffer buffer, MediaCodec.BufferInfo info);

        void onEncodeFinished(boolean interrupted);

        void onVideoFormatChange(android.media.MediaFormat format);
    }

    public class EncodeThread extends Thread {
        public EncoderListener listener;
        /** Reported with the end of the stream: the run was stopped early. */
        public volatile boolean interrupted;

        @Override
        public void run() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int index = codec.dequeueOutputBuffer(info, 12000);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (listener != null) {
                        listener.onVideoFormatChange(codec.getOutputFormat());
                    }
                } else if (index >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        codec.releaseOutputBuffer(index, false);
                        if (listener != null) {
                            listener.onEncodeFinished(interrupted);
                        }
                        return;
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && listener != null) {
                        listener.onVideoData(codec.getOutputBuffers()[index], info);
                    }
                    codec.releaseOutputBuffer(index, false);
                }
            }
        }
    }
}
