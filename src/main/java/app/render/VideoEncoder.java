package app.render;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.processor.IProcessor;
import com.garbeto.media.utils.LFLog;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.media.clock.TimestampSource;
import app.record.VideoAudioRecordController;
import media.codec.CodecUtils;

/**
 * H.264 encoder fed through its input surface: the renderer draws each frame into it
 * (RenderStage) stamped with ptsProvider's time, and a drain thread hands the output format to
 * outputSink and the samples to the record controller's processor, as AudioEncoder does for
 * sound. While paused the renderer draws no frames into it.
 */
public class VideoEncoder {
    private static final String TAG = "LfMedia";

    public VideoConfiguration videoConfig;
    public final float scale;
    public OutputSink outputSink;
    public TimestampSource ptsProvider;
    public volatile boolean paused;
    public MediaCodec codec;
    public Surface inputSurface;
    private Thread drainThread;
    private volatile boolean stopRequested;

    public VideoEncoder(VideoConfiguration videoConfig, float scale) {
        this.videoConfig = videoConfig;
        this.scale = scale;
    }

    public void setOutputSink(OutputSink outputSink) {
        this.outputSink = outputSink;
    }

    public void setPtsProvider(TimestampSource ptsProvider) {
        this.ptsProvider = ptsProvider;
    }

    /** Presentation time of the next frame in microseconds. */
    public long nextPts() {
        return ptsProvider != null ? ptsProvider.getPts() : System.nanoTime() / 1000L;
    }

    /** Builds and starts the codec; returns its input surface. */
    public synchronized Surface start() throws IOException {
        if (codec == null) {
            codec = CodecUtils.createVideoEncoder(videoConfig);
            inputSurface = codec.createInputSurface();
            codec.start();
            stopRequested = false;
            drainThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    drain();
                }
            }, "VideoEncoder");
            drainThread.start();
        }
        return inputSurface;
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int idle = 0;
        try {
            while (true) {
                int index = codec.dequeueOutputBuffer(info, 10000);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = codec.getOutputFormat();
                    if (outputSink != null) {
                        outputSink.onVideoFormatChange(format);
                    }
                } else if (index >= 0) {
                    idle = 0;
                    ByteBuffer buffer = codec.getOutputBuffers()[index];
                    deliver(buffer, info);
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (stopRequested && ++idle > 50) {
                    // No end of stream within half a second of the stop.
                    break;
                }
            }
        } catch (IllegalStateException e) {
            LFLog.e(TAG, "Video encoder drain failed: " + e);
        }
    }

    private void deliver(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!(outputSink instanceof VideoAudioRecordController)) {
            return;
        }
        VideoAudioRecordController controller = (VideoAudioRecordController) outputSink;
        IProcessor processor = controller.processor;
        if (processor != null && info.size > 0) {
            processor.onVideoData(buffer, info);
        }
        // Message 16 (first video frame) is posted once per recording.
        if (controller.isWritableFrame(info) && controller.videoPending) {
            Handler handler = controller.mainHandler;
            if (handler != null) {
                handler.obtainMessage(16).sendToTarget();
                controller.videoPending = false;
            }
        }
    }

    /** Ends the stream: no frames follow. */
    public synchronized void signalEndOfStream() {
        if (codec != null) {
            try {
                codec.signalEndOfInputStream();
            } catch (IllegalStateException e) {
                LFLog.e(TAG, "signalEndOfInputStream failed: " + e);
            }
        }
    }

    /** Waits for the drain thread to reach the end of the stream, then frees the codec. */
    public synchronized void stopEncoder() {
        stopRequested = true;
        if (drainThread != null) {
            try {
                drainThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            drainThread = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                LFLog.e(TAG, "Video encoder stop failed: " + e);
            }
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
