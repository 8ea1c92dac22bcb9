/*
 * Starts and stops video encoding that takes its input from a renderer's surface. startRecording
 * first finds out whether the device encoder can create an input surface. It uses a process-wide
 * cached answer, or a SharedPreferences entry valid for about a day, or runs a probe, and reports
 * the result as a stats event. Only when the surface is supported does it create a VideoEncoder
 * tied to videoListener and a timestamp source and hand it to the renderer. stopRecording detaches
 * that encoder, finishes the renderer's record stage under the GlRenderer lock and stops the
 * encoder.
 */
package app.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.util.Log;
import android.view.Surface;

import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.utils.LFLog;

import app.media.clock.SpeedClock;
import app.media.clock.TimestampSource;
import app.render.FrameRenderer;
import app.render.GlRenderer;
import app.render.OutputSink;
import app.render.PreviewRenderer;
import app.render.RenderStage;
import app.render.VideoEncoder;
import h.n.a.i.data.JsonCollector;
import app.stats.event.StatsEvent;
import app.media.util.StatsEventFactory;
import media.codec.CodecUtils;

public class VideoRecorder {
    private static final String LOG_TAG = "LfMedia";

    public OutputSink videoListener;
    public FrameRenderer renderer;
    public VideoConfiguration videoConfig = VideoConfiguration.createDefault();
    /**
     * Speed factor given both to a new SpeedClock and to the VideoEncoder on each start.
     */
    public float scale = 1;
    public VideoEncoder encoder;
    public Context context;
    public TimestampSource surfaceSource;
    public boolean surfaceSupported;

    public VideoRecorder(Context context) {
        this.context = context;
    }

    /**
     * The renderer loses its encoder first; then, while holding the GlRenderer lock, the record
     * stage is finished and released.
     */
    public void stopRecording() {
        LFLog.d(LOG_TAG, "Stop video recording");
        if (renderer != null) {
            renderer.setEncoder(null);
            GlRenderer glRenderer = (GlRenderer) renderer;
            glRenderer.lock.lock();
            // Only when recordState is 1 and a stage exists is the state set to 2 and
            // finishRecording called; the stage is released and cleared either way.
            if (glRenderer.recordState == 1 && glRenderer.recordStage != null) {
                glRenderer.recordState = 2;
                glRenderer.finishRecording();
            }
            RenderStage stage = glRenderer.recordStage;
            if (stage != null) stage.release();
            glRenderer.recordStage = null;
            glRenderer.lock.unlock();
        }
        // The encoder's sink and timestamp provider are cleared and the reference dropped, so the
        // next start builds a new encoder.
        if (encoder != null) {
            encoder.stopEncoder();
            encoder.outputSink = null;
            encoder.ptsProvider = null;
            encoder = null;
        }
    }

    public void pauseRecording() {
        LFLog.d(LOG_TAG, "Pause video recording");
        if (encoder != null) encoder.paused = true;
    }

    public void resumeRecording() {
        LFLog.d(LOG_TAG, "Resume video recording");
        if (encoder != null) encoder.paused = false;
    }

    /**
     * Does nothing but log when either videoListener or renderer is missing. The controller sets
     * videoListener just before calling this.
     */
    void startRecording() {
        if (videoListener != null && renderer != null) {
            LFLog.d(LOG_TAG, "Start video recording");
            // This static value is shared by the whole process; null means no answer yet, so the
            // cache lookup and probe below run at most until it is set.
            Boolean cached = CodecUtils.surfaceSupported;
            boolean supported;
            if (cached != null) {
                supported = cached;
            } else {
                SharedPreferences preferences = context.getSharedPreferences("lfsdk", Context.MODE_PRIVATE);
                String error = "NO ERROR";
                int codecState = 0;
                int surfaceState = 0;
                supported = false;
                // a stored result is trusted while it is valid for at most one more day
                if (preferences.contains("pre_support_surface_format")
                        && preferences.contains("pre_support_surface_format_valid_before")) {
                    long validBefore = preferences.getLong("pre_support_surface_format_valid_before", 0L);
                    long now = System.currentTimeMillis();
                    // For example, a result stored at 10:00 is valid until 10:00 the next day. A
                    // read at 15:00 the same day accepts it, while a read after 10:00 the next
                    // day, or one whose validBefore is more than a day ahead, probes again.
                    if (validBefore > now && validBefore < now + 86400000L) {
                        supported = preferences.getBoolean("pre_support_surface_format", true);
                        CodecUtils.surfaceSupported = supported;
                        error = "CACHED";
                        codecState = 2;
                        surfaceState = 2;
                    }
                }
                // Still null only when no valid stored entry was found.
                if (CodecUtils.surfaceSupported == null) {
                    // probe whether the encoder can provide an input surface
                    MediaCodec codec = null;
                    Surface surface = null;
                    boolean probed = false;
                    try {
                        // Any Throwable here is logged and its text kept as the error, and a
                        // created codec is released. codecState becomes 1 only if the codec was
                        // made before the failure.
                        codec = CodecUtils.createVideoEncoder(videoConfig);
                        surface = codec.createInputSurface();
                        probed = true;
                    } catch (Throwable e) {
                        try {
                            error = e.toString();
                            LFLog.e("VideoMediaCodec", Log.getStackTraceString(e));
                        } finally {
                            if (codec != null) codec.release();
                        }
                        if (codec != null) codecState = 1;
                    }
                    // On success the test surface and codec are released; surfaceState is 1 only
                    // if a surface came back.
                    if (probed) {
                        if (surface != null) {
                            surface.release();
                            surfaceState = 1;
                        }
                        codec.release();
                        supported = true;
                        codecState = 1;
                    }
                    // A failed probe is stored as false with the same one-day window, so the probe
                    // is not retried for a day across launches.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("pre_support_surface_format", supported);
                    editor.putLong("pre_support_surface_format_valid_before",
                            System.currentTimeMillis() + 86400000L);
                    editor.apply();
                }
                CodecUtils.surfaceSupported = supported;
                // codecState and surfaceState are 2 for a cached answer, 1 for each probe step
                // that succeeded and 0 otherwise; error is "CACHED", the exception text or "NO
                // ERROR".
                StatsEvent event = StatsEventFactory.getInstance().createEvent();
                Object[] fields = {"action", "support_input_surface", "surface_format", supported,
                        "sf_media_codec", codecState, "sf_input_surface", surfaceState, "error", error};
                event.putAll(fields);
                event.commit();
            }
            surfaceSupported = supported;
            new StringBuilder("mIsSurfaceRecorder:").append(surfaceSupported).toString();
            JsonCollector.getInstance().put("base", "srf-sup", surfaceSupported ? "1" : "0");
            // A preview renderer supplies its own timestamp source; otherwise a SpeedClock at the
            // current scale is used, made anew for each recording.
            if (renderer instanceof PreviewRenderer) {
                surfaceSource = ((PreviewRenderer) renderer).source.player.clock;
            }
            // A source that is neither null nor a SpeedClock is kept across recordings.
            if (surfaceSource == null || surfaceSource instanceof SpeedClock) {
                surfaceSource = new SpeedClock(scale);
            }
            // When the input surface is unsupported, no VideoEncoder is created or attached to the
            // renderer.
            if (surfaceSupported) {
                encoder = new VideoEncoder(videoConfig, scale);
                encoder.setOutputSink(videoListener);
                encoder.setPtsProvider(surfaceSource);
                renderer.setEncoder(encoder);
            }

        } else {
            LFLog.d(LOG_TAG, "No listener or renderer, Can't start video recording.");
        }
    }
}
