/*
 * Transcodes one input video file into an MP4 file, with optional trimming, cropping,
 * letterboxing, overlays, filters, repeat, slow and speed effects, and volume changes. prepare()
 * checks the settings and opens separate audio and video extractors and the muxer. It wires a
 * video decoder that renders into a SurfaceTexture, GL renderers that draw into the encoder's
 * input surface or an offscreen fallback, and one of two audio pipelines. start() launches the
 * codecs and their threads; encoded samples reach synchronized writer methods, which cache them
 * until both track formats are known and the muxer has started. checkFinish() releases everything
 * and notifies the listener once every present track has finished.
 */
package audio.transcode;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.facade.effect.RepeatEffect;
import com.garbeto.media.facade.effect.SlowEffect;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import gl.render.GlUtil;
import app.media.buffer.AudioBuffer;
import app.effect.filter.ActiveFilter;
import app.effect.filter.EffectManager;
import app.effect.filter.EffectSegment;
import app.effect.filter.FilterList;
import media.metadata.VideoMetadata;
import app.audio.compose.AudioComposerFile;
import app.audio.compose.CodecOutputDrainer;
import app.media.codec.AudioProcessor;
import app.render.FramebufferPool;
import gl.render.BitmapRenderer;
import gl.render.EglCore;
import gl.render.FilterRenderer;
import gl.render.GlFilter;
import gl.render.OffscreenRenderer;
import gl.render.TextureHolder;
import h.n.a.i.data.JsonCollector;
import app.media.base.RecordBase;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Callers set the public fields and setters before prepare(). prepare() returns 10000 on success
 * and a distinct 100xx code for each failure, and start() refuses to run until a prepare() call
 * has succeeded.
 */
@TargetApi(18)
public class Mp4Transcoder {

    private static final String TAG = "Mp4Transcoder";
    public Context context;
    /**
     * Requested output size; prepare() fails with 10003 when either value is zero.
     */
    public int targetWidth, targetHeight;
    public int sourceWidth, sourceHeight;
    /**
     * Requested video bitrate; prepare() caps it at the source bitrate divided by 1000.
     */
    public int bitrate;
    /**
     * Extra rotation in degrees, added to the source rotation modulo 360. It is written into the
     * decoder's input format only when it is greater than zero.
     */
    public int rotation;
    public String inputPath;

    public String outputPath;

    /**
     * Track index that muxer.addTrack returned for video, valid only once muxerStarted is true.
     */
    public int videoMuxerTrack;

    public int audioMuxerTrack;

    /**
     * Until this is true, encoded video and audio samples go into the cache lists instead of the
     * muxer.
     */
    public boolean muxerStarted;

    public MediaMuxer muxer;

    public TranscodeListener listener;

    /**
     * repeatEffect and slowEffect exclude each other: each setter clears the other when it is
     * given a non-null value.
     */
    public com.garbeto.media.facade.effect.RepeatEffect repeatEffect;
    public com.garbeto.media.facade.effect.SlowEffect slowEffect;

    public EglCore eglCore;

    /**
     * Encoder input surface; it stays null when the encoder cannot create one and frames go
     * through input buffers instead.
     */
    public Surface inputSurface;

    /**
     * EGL draw target, made on the encoder surface or, in fallback mode, on fallbackTexture's
     * surface, so the context can be made current in both modes.
     */
    public EGLSurface eglSurface;

    /**
     * Decodes the selected video track and renders onto outputTexture's surface; its thread calls
     * decodeCallback for each output sample.
     */
    public AudioDecoder videoDecoder;

    /**
     * Wraps the video encoder codec and its drain thread, whose output callback is videoCallback.
     */
    public CodecOutputDrainer videoEncoder;

    public AudioTransformer audioTranscoder;

    public AudioComposerFile musicTranscoder;

    /**
     * Receives the decoder's frames; frameListener is attached to its SurfaceTexture.
     */
    public TextureHolder outputTexture;
    /**
     * Created only when the encoder has no input surface, so EGL still has a window surface to
     * bind.
     */
    public TextureHolder fallbackTexture;

    /**
     * Draws the decoder's texture with the SurfaceTexture matrix into a texture that later stages
     * read.
     */
    public GlFilter surfaceRenderer;

    public FilterRenderer glDrawer;

    /**
     * Filled by awaitFrame with the transform that the SurfaceTexture reports for the latest
     * frame.
     */
    public float[] matrix = GlUtil.newMatrix();
    public boolean prepared;

    public boolean hasVideo, hasAudio;

    public AudioProcessor filterChain;
    /**
     * Created lazily on the first frame that has a filter chain, at surfaceRenderer's frame size,
     * and released in release().
     */
    public FramebufferPool pixelBuffer;
    public OffscreenRenderer offscreenRenderer;
    public Bitmap overlayFrame;
    public Bitmap overlayBitmap;

    public float volume = 1.0f;

    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
    public MediaExtractor audioExtractor;
    public MediaExtractor videoExtractor;
    /**
     * Samples produced before the muxer starts. Each info list runs parallel to its buffer list,
     * so both must be added to and polled together.
     */
    public LinkedList<MediaCodec.BufferInfo> videoInfos;
    public LinkedList<ByteBuffer> videoBuffers;
    public LinkedList<MediaCodec.BufferInfo> audioInfos;
    public LinkedList<ByteBuffer> audioBuffers;

    /**
     * Set by frameListener and cleared by awaitFrame under frameLock; this forms a one-frame
     * handshake between the SurfaceTexture callback and the decode thread.
     */
    public boolean frameAvailable;

    public final Object frameLock = new Object();

    /**
     * Last value handed to the listener; reportProgress compares new values against it.
     */
    public int progress;
    public int videoProgress;

    /**
     * Audio progress is passed to reportProgress only while it does not exceed this value.
     */
    public int progressCeiling = 0;
    public int audioProgress = 0;

    /**
     * start() sets these flags to false. Because finished starts as true, the first start() call
     * is allowed through.
     */
    public boolean videoEncodeDone = true;
    public boolean videoDecodeDone = true;
    public boolean audioDone = true;
    public boolean finished = true;

    /**
     * Written by whichever finishing callback runs last, and read by checkFinish to choose between
     * onInterrupted and onFinished.
     */
    public boolean interrupted = false;

    /**
     * True when frames reach the encoder through its input surface, and false when they go through
     * input buffers.
     */
    public boolean encoderSurfaceUsed = false;

    /**
     * Sum in microseconds of the kept segment lengths, used as the denominator in computeProgress.
     */
    public long totalDuration;

    /**
     * When true, prepare() builds the AudioComposerFile pipeline from speedConfig instead of
     * AudioTransformer.
     */
    public boolean useSpeedConfig = false;
    public EffectSegment speedConfig;

    /**
     * Set by setTimeMap; when true, each decoded frame looks up its active filter in timeMap.
     */
    public boolean timeMapEnabled;

    public boolean timeMapApplied;

    public Mp4Transcoder(Context context) {
        this.context = context;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public BitmapRenderer watermark;

    public void setSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    /**
     * When true, segments lists the ranges to keep, and an empty list means the whole file. When
     * false, prepare() builds segments as the gaps between the removed timeRanges.
     */
    public boolean useSegments = true;
    /** The output keeps the source's frame rate instead of the configured one. */
    public boolean keepOriginFrameRate;
    /**
     * Kept source time ranges; they are passed to the video decoder and the audio pipeline, and
     * computeProgress reads the first range.
     */
    public ArrayList<TimeRange> segments = new ArrayList<>();

    /**
     * A null argument is ignored and leaves any earlier speed configuration in place.
     */
    public void setSpeedConfig(EffectSegment speedConfig) {
        if (speedConfig != null) {
            this.speedConfig = speedConfig;
            this.useSpeedConfig = true;
        }
    }

    /**
     * Text form of the kept ranges, appended to during prepare() and recorded through
     * JsonCollector.
     */
    public String segmentSpec;

    /**
     * Ranges to remove as {start, end} pairs. prepare() validates them and turns them into
     * segments when useSegments is false.
     */
    public List<Long[]> timeRanges = new ArrayList<>();

    public boolean letterbox = false;

    public FilterList timeMap = new FilterList();

    public boolean rectClip = false;
    /**
     * Crop rectangle in source pixels for rectClip, with cropTop measured from the top edge;
     * cropBottom is the pixel strip kept free at the bottom when overlayEnabled is true.
     */
    public float cropX, cropTop, cropWidth, cropHeight;
    public int cropBottom;
    public boolean overlayEnabled = false;
    /** Fills the frame behind the video and the title overlay while overlayEnabled. */
    public int titleColor;

    /**
     * Draws overlayFrame over the whole target size; created only when overlayEnabled is true and
     * the encoder surface is in use.
     */
    public BitmapRenderer watermarkRenderer;

    /**
     * Checks run cheapest first: size, paths, time ranges, tracks, muxer, metadata, codecs. Later
     * failures call release() so extractors and the muxer already created are freed; a missing
     * video track returns 10008, so audio-only input is rejected.
     */
    public int prepare() {
        LFLog.d(TAG, "prepare start.");
        // Cleared first so that a failed prepare() also blocks start().
        prepared = false;
        if (targetHeight == 0 || targetWidth == 0) {
            LFLog.d(TAG, "Prepare fail, error size");
            return 10003;
        }
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
            LFLog.d(TAG, "Prepare fail, error path");
            return 10001;
        }
        File inputFile = new File(inputPath);
        if (!inputFile.exists()) {
            LFLog.d(TAG, "Prepare fail, error input file");
            return 10001;
        }

        // Each pair must be non-null, hold two values, have start at or before end and start not
        // negative, and end no earlier than the previous end. Example: {0,3000},{1000,2000} fails
        // because 2000 is below 3000, while {0,1000},{500,2000} passes because only ends are
        // compared.
        boolean isValid = true;
        if (null == timeRanges || timeRanges.size() == 0) {
        } else {
            long endTime = 0;
            for (int i = 0; i < timeRanges.size(); i++) {
                Long[] s = timeRanges.get(i);
                if (s == null || s.length != 2) {
                    isValid = false;
                    break;
                } else {
                    if (s[0] > s[1]) {
                        isValid = false;
                        break;
                    }
                    if (s[0] < 0) {
                        isValid = false;
                        break;
                    }
                    if (s[1] < endTime) {
                        isValid = false;
                        break;
                    }
                    endTime = s[1];
                }
            }
        }
        if (!isValid) {
            LFLog.d(TAG, "Prepare fail, error time");
            return 10002;
        }

        // Audio and video each get their own extractor, so each track can be read and seeked on
        // its own. An exception is logged and leaves the index at -1.
        int audioIndex = -1;
        try {
            audioExtractor = MediaUtil.createExtractor(inputPath);
            audioIndex = MediaUtil.getAndSelectAudioTrackIndex(audioExtractor);
        } catch (Exception exp) {
            LFLog.e(TAG, "get audio track error:" + Log.getStackTraceString(exp));
        }

        int videoIndex = -1;
        try {
            videoExtractor = MediaUtil.createExtractor(inputPath);
            videoIndex = MediaUtil.getAndSelectVideoTrackIndex(videoExtractor);
        } catch (Exception exp) {
            LFLog.e(TAG, "get video track error:" + Log.getStackTraceString(exp));
        }

        if (audioIndex == -1 && videoIndex == -1) {
            LFLog.d(TAG, "Prepare fail, no track");
            return 10004;
        }

        // The muxer is created before the metadata and codecs, so every later failure path must
        // call release() to free it.
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception exp) {
            exp.printStackTrace();
            LFLog.d(TAG, "Prepare fail, fai to start muxer");
            return 10007;
        }

        VideoMetadata triage;
        try {
            triage = new VideoMetadata(inputPath, false);
        } catch (IOException e) {
            LFLog.d(TAG, "Prepare fail, error input file");
            release();
            return 10001;
        }
        sourceWidth = triage.width;
        sourceHeight = triage.height;

        // Scaled by 1000 to the same unit as the segment bounds and the timeRanges values it is
        // compared with.
        long duration = triage.duration * 1000L;

        if (segments == null) {
            segments = new ArrayList<>();
        }
        totalDuration = 0;

        if (useSegments) {
            if (segments.size() == 0) {
                segments.add(new TimeRange(0, duration));
                segmentSpec += "0-" + duration;
                totalDuration += duration;
            } else {
                for (TimeRange timeRange : segments) {
                    segmentSpec += ";" + timeRange.startUs + "-" + timeRange.endUs;
                    totalDuration += timeRange.durationUs;
                }
            }
        } else {
            // Keep the parts between the removed time ranges
            long end = 0;
            // Builds the complement of the removed ranges. Example: timeRanges {0,2},{5,6} and
            // duration 10: i=0 starts at 0 so end=2; i=1 adds 2-5 and sets end=6, then, being last
            // with 10 > 6, adds 6-10; totalDuration = 3 + 4 = 7. A first range that does not start
            // at 0 takes the else branch with end=0 and keeps 0 up to its start.
            for (int i = 0; i < timeRanges.size(); i++) {
                Long[] s = timeRanges.get(i);
                if (i == 0 && 0 == s[0].longValue()) {
                    end = s[1].longValue();
                    if (timeRanges.size() - 1 == i && duration > s[1].longValue()) {
                        segments.add(new TimeRange(s[1].longValue(), duration));
                        segmentSpec += "," + s[1] + "-" + duration;
                        totalDuration += (duration - s[1].longValue());
                    }
                } else {
                    segments.add(new TimeRange(end, s[0].longValue()));
                    totalDuration += (s[0].longValue() - end);
                    segmentSpec += "," + end + "-" + s[0].longValue();
                    end = s[1].longValue();
                    if (timeRanges.size() - 1 == i && duration > s[1].longValue()) {
                        segments.add(new TimeRange(s[1].longValue(), duration));
                        totalDuration += (duration - s[1].longValue());
                        segmentSpec += "," + s[1] + "-" + duration;
                    }
                }
            }
        }

        int sourceRotation = triage.rotation;
        int sourceBitrate = triage.bitrate / 1000;

        // Example: rotation 90 with source rotation 270 gives (90 + 270) % 360 = 0.
        int outputRotation = (rotation + sourceRotation) % 360;

        JsonCollector.getInstance().put(JsonCollector.getInstance().params.get("key_desc_parent_transcode"), "org-size", "" + sourceWidth + "x" + sourceHeight);
        JsonCollector.getInstance().put(JsonCollector.getInstance().params.get("key_desc_parent_transcode"), "deg-br", sourceRotation + "-" + sourceBitrate);

        // The source bitrate was divided by 1000 above. Example: requested 4000 with a source of
        // 2500000 gives a source value of 2500, so 2500 is used.
        int videoBitrate = bitrate > sourceBitrate ? sourceBitrate : bitrate;
        // Cropping and the overlay both use the rect-clip configuration; otherwise the
        // configuration also gets the rotation and letterbox settings.
        VideoConfiguration configuration = rectClip ||
                overlayEnabled ?
                MediaUtil.createVideoConfigurationForRectClip(triage, targetWidth, targetHeight, videoBitrate) :
                MediaUtil.createVideoConfiguration(triage, targetWidth, targetHeight, videoBitrate, rotation, letterbox);

        int ret;
        if (videoIndex != -1) {
            hasVideo = true;
            MediaFormat inputVideoFormat = videoExtractor.getTrackFormat(videoIndex);
            if (rotation > 0) {
                inputVideoFormat.setInteger(MediaFormat.KEY_ROTATION, outputRotation);
            }

            LFLog.d(TAG, "Copy video format:" + inputVideoFormat);

            MediaFormat outputVideoFormat = MediaUtil.getVideoFormat(configuration);
            // Copies the source frame rate only if the input format states one; otherwise the
            // configured rate stays.
            if (keepOriginFrameRate && inputVideoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inputVideoFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
            }
            JsonCollector.getInstance().put(JsonCollector.getInstance().params.get("key_desc_parent_transcode"), "vid-form", inputVideoFormat.toString());

            // hasVideo was set just above, so this block always runs when a video track exists.
            if (hasVideo) {
                String inputMime = MediaUtil.getMimeTypeFor(inputVideoFormat);
                MediaCodec decoder;
                try {
                    decoder = MediaCodec.createDecoderByType(inputMime);
                } catch (IOException exception) {
                    LFLog.d(TAG, "Prepare video fail, can not init decode MediaCodec:"
                            + Log.getStackTraceString(exception));
                    release();
                    return 10005;
                }

                String outputMime = MediaUtil.getMimeTypeFor(outputVideoFormat);
                MediaCodec encoder;
                try {
                    encoder = MediaCodec.createEncoderByType(outputMime);
                } catch (IOException exception) {
                    // The decoder is not yet stored in any field, so release() would not free it;
                    // it is released here by hand.
                    decoder.release();
                    release();
                    LFLog.d(TAG, "Prepare fail, can not init encode MediaCodec:"
                            + Log.getStackTraceString(exception));
                    return 10006;
                }

                encoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                videoEncoder = new CodecOutputDrainer(encoder);
                // createInputSurface must be called after configure and before start; success
                // selects the surface path.
                try {
                    inputSurface = videoEncoder.codec.createInputSurface();
                    encoderSurfaceUsed = true;
                } catch (Throwable ex) {
                    // No input surface: fall back to feeding the encoder through input buffers
                    int colorFormat;
                    // The failed codec is released, with errors ignored, and a fresh one is
                    // created, because a released codec cannot be configured again.
                    try {
                        encoder.release();
                    } catch (Throwable ex1) {
                    }

                    try {
                        encoder = MediaCodec.createEncoderByType(outputMime);
                    } catch (IOException exception) {
                    }
                    encoderSurfaceUsed = false;
                    inputSurface = null;
                    // In buffer mode the encoder needs an explicit color format. The same value is
                    // handed to the drainer, which fills the input buffers.
                    colorFormat = GlUtil.getColorFormat();
                    outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                    encoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    videoEncoder = new CodecOutputDrainer(encoder);
                    videoEncoder.onProgress(colorFormat);
                    LFLog.d(TAG, "get encode surface fail:" + Log.getStackTraceString(ex));
                }
                JsonCollector.getInstance().put(JsonCollector.getInstance().params.get("key_desc_parent_transcode"), "srf-sup", encoderSurfaceUsed ? "1" : "0");

                // The context is made current on this thread only while the GL objects are built;
                // makeNothingCurrent at the end of the block frees it for the decode thread.
                eglCore = new EglCore();
                if (encoderSurfaceUsed && inputSurface != null) {
                    eglSurface = eglCore.createWindowSurface(inputSurface);
                } else {
                    fallbackTexture = new TextureHolder();
                    eglSurface = eglCore.createWindowSurface(fallbackTexture.surface);
                }
                eglCore.makeCurrent(eglSurface);

                // The decoder outputs to this surface, and frameListener signals each frame that
                // lands on it.
                outputTexture = new TextureHolder();
                outputTexture.surfaceTexture.setOnFrameAvailableListener(frameListener);
                decoder.configure(inputVideoFormat, outputTexture.surface, null, 0);
                videoDecoder = new AudioDecoder(videoExtractor, decoder);
                videoDecoder.setTimeRanges(segments);

                // Reads the decoder's texture at source size, and its output texture feeds the
                // filter chain and the drawer.
                surfaceRenderer = new GlFilter();
                surfaceRenderer.inputTexture = outputTexture.textureId;
                surfaceRenderer.setSize(sourceWidth, sourceHeight);
                surfaceRenderer.init();

                // Output dimensions pass through MediaUtil.getVideoSize before any viewport or
                // renderer size is set.
                int outWidth = MediaUtil.getVideoSize(configuration.width);
                int outHeight = MediaUtil.getVideoSize(configuration.height);

                if (encoderSurfaceUsed) {

                    glDrawer = new FilterRenderer();
                    // Letterboxing draws at the full output size; otherwise a rotation of 90 or
                    // 270 swaps the source width and height.
                    if (letterbox) {
                        glDrawer.setInputSize(outWidth, outHeight);
                    } else if (outputRotation == 90 || outputRotation == 270) {
                        glDrawer.setInputSize(sourceHeight, sourceWidth);
                    } else {
                        glDrawer.setInputSize(sourceWidth, sourceHeight);
                    }
                    glDrawer.setOutputSize(outWidth, outHeight);

                    // With the overlay, the video is limited to the top targetHeight - cropBottom
                    // pixels, leaving the bottom strip for the title color that decodeCallback
                    // clears to.
                    if (overlayEnabled) {
                        watermarkRenderer = new BitmapRenderer();
                        watermarkRenderer.width = targetWidth;
                        watermarkRenderer.height = targetHeight;
                        watermarkRenderer.setBitmap(overlayFrame, false);
                        watermarkRenderer.init();

                        glDrawer.useViewport = true;
                        glDrawer.setViewport(0, 0, targetWidth, targetHeight - cropBottom);
                        glDrawer.setInputSize(targetWidth, targetHeight - cropBottom);
                        glDrawer.setOutputSize(targetWidth, targetHeight - cropBottom);
                    }

                    // Only the crop rectangle is sampled from the texture, and it is drawn into a
                    // portrait viewport at the origin.
                    if (rectClip) {

                        int videoWidth;
                        int videoHeight;
                        // With a rotation of 90 or 270 the frame's on-screen width is the source
                        // height, so the crop is measured against the swapped size.
                        if (outputRotation == 90 || outputRotation == 270) {
                            videoWidth = sourceHeight;
                            videoHeight = sourceWidth;
                        } else {
                            videoWidth = sourceWidth;
                            videoHeight = sourceHeight;
                        }

                        int clipHeight = MediaUtil.getVideoSize(outHeight);
                        int clipWidth = MediaUtil.getVideoSize(outWidth);

                        // Texture coordinates of the clip rectangle
                        float x1 = videoHeight - cropTop;
                        // cropTop is measured from the top, while texture coordinates start at the
                        // bottom, hence the flip through x1. Example: 1080x1920, cropX 0, cropTop
                        // 420, cropWidth 1080, cropHeight 1080 gives x1 1500, X from 0 to 1,
                        // beginY 0.78125 and endY 0.21875.
                        float beginX = cropX / videoWidth;
                        float beginY = x1 / videoHeight;
                        float endX = (cropX + cropWidth) / videoWidth;
                        float endY = (x1 - cropHeight) / videoHeight;

                        float[] mCubeBuffer = {
                                beginX, beginY,
                                beginX, endY,
                                endX, beginY,
                                endX, endY
                        };
                        // Four bytes per float in a direct native-order buffer, which GLES
                        // expects; the position is reset to 0 so that reads start at the first
                        // coordinate.
                        ByteBuffer bBuffer = ByteBuffer.allocateDirect(mCubeBuffer.length * 4);
                        bBuffer.order(ByteOrder.nativeOrder());
                        FloatBuffer cubeBuffer = bBuffer.asFloatBuffer();
                        cubeBuffer.put(mCubeBuffer);
                        cubeBuffer.position(0);

                        glDrawer.textureBuffer = cubeBuffer;
                        glDrawer.useViewport = true;
                        // The smaller clip side is used as the width and the larger as the height,
                        // so the viewport is always portrait.
                        glDrawer.setViewport((0), 0, Math.min(clipWidth, clipHeight), Math.max(
                                clipWidth, clipHeight));

                    } else if (letterbox) {
                        // Fits the source inside the output along its longer side. Example: source
                        // 1920x1080 and output width 720 give a band height of 1080*720/1920 = 405
                        // before getVideoSize rounding, with width 720.
                        int letterboxWidth, letterboxHeight;
                        if (sourceWidth > sourceHeight) {
                            letterboxHeight = MediaUtil.getVideoSize(sourceHeight * outWidth / sourceWidth);
                            letterboxWidth = outWidth;
                        } else {
                            letterboxWidth = MediaUtil.getVideoSize(sourceWidth * outHeight / sourceHeight);
                            letterboxHeight = outHeight;
                        }

                        glDrawer.useViewport = true;
                        // When the drawn frame is taller than it is wide, it is centred
                        // horizontally; otherwise it is centred vertically. Example: a 720x405
                        // band gives offset (720-405)/2 = 157 and viewport (0, 157, 720, 405).
                        if ((sourceWidth > sourceHeight && (outputRotation == 90 || outputRotation == 270))
                                || (sourceWidth < sourceHeight && outputRotation == 0)) {
                            int offset = Math.abs(letterboxWidth - letterboxHeight) / 2;
                            glDrawer.setViewport(
                                    offset, 0,
                                    Math.min(letterboxWidth, letterboxHeight),
                                    Math.max(letterboxWidth, letterboxHeight));
                        } else {
                            int offset = Math.abs(letterboxWidth - letterboxHeight) / 2;
                            glDrawer.setViewport(
                                    0, offset,
                                    Math.max(letterboxWidth, letterboxHeight),
                                    Math.min(letterboxWidth, letterboxHeight));
                        }
                    } else {
                        if (outputRotation == 90 || outputRotation == 270) {
                            glDrawer.setInputSize(sourceHeight, sourceWidth);
                        } else {
                            glDrawer.setInputSize(sourceWidth, sourceHeight);
                        }
                    }

                    // The drawer samples surfaceRenderer's texture at init; decodeCallback
                    // replaces textureId on each frame when a filter chain changes the texture.
                    glDrawer.textureId = surfaceRenderer.getTextureId();
                    glDrawer.setBitmap(overlayBitmap);
                    glDrawer.init();

                    if (timeMapEnabled && !timeMapApplied) {
                        timeMapApplied = true;
                    }

                    // The optional watermark covers the whole output size.
                    if (watermark != null) {
                        watermark.width = outWidth;
                        watermark.height = outHeight;
                        watermark.init();
                    }

                } else {

                    // Buffer mode: the offscreen renderer takes the same texture and overlay
                    // bitmap and is sized the same way as glDrawer.
                    offscreenRenderer = new OffscreenRenderer(surfaceRenderer.getTextureId(), overlayBitmap);

                    boolean isRotated = (outputRotation == 90 || outputRotation == 270);
                    if (isRotated) {
                        if (letterbox) {
                            offscreenRenderer.inputWidth = outHeight;
                            offscreenRenderer.inputHeight = outWidth;
                        } else {
                            offscreenRenderer.inputWidth = sourceHeight;
                            offscreenRenderer.inputHeight = sourceWidth;
                        }
                    } else {
                        if (letterbox) {
                            offscreenRenderer.inputWidth = outWidth;
                            offscreenRenderer.inputHeight = outHeight;
                        } else {
                            offscreenRenderer.inputWidth = sourceWidth;
                            offscreenRenderer.inputHeight = sourceHeight;
                        }
                    }

                    offscreenRenderer.outputWidth = outWidth;
                    offscreenRenderer.outputHeight = outHeight;
                    // Same centring rule as in the surface path, with the background also cleared
                    // so that the bars around the band are blank.
                    if (letterbox) {
                        int letterboxWidth, letterboxHeight;
                        if (sourceWidth > sourceHeight) {
                            letterboxHeight = MediaUtil.getVideoSize(sourceHeight * outWidth / sourceWidth);
                            letterboxWidth = outWidth;
                        } else {
                            letterboxWidth = MediaUtil.getVideoSize(sourceWidth * outHeight / sourceHeight);
                            letterboxHeight = outHeight;
                        }

                        OffscreenRenderer offscreenRenderer = this.offscreenRenderer;
                        offscreenRenderer.useViewport = true;
                        offscreenRenderer.clearBackground = true;
                        if ((sourceWidth > sourceHeight && (outputRotation == 90 || outputRotation == 270))
                                || (sourceWidth < sourceHeight && outputRotation == 0)) {
                            int offset = Math.abs(letterboxWidth - letterboxHeight) / 2;
                            int minValue = Math.min(letterboxWidth, letterboxHeight);
                            int maxValue = Math.max(letterboxWidth, letterboxHeight);
                            offscreenRenderer.viewportX = offset;
                            offscreenRenderer.viewportY = 0;
                            offscreenRenderer.viewportWidth = minValue;
                            offscreenRenderer.viewportHeight = maxValue;
                        } else {
                            int offset = Math.abs(letterboxWidth - letterboxHeight) / 2;
                            int maxValue = Math.max(letterboxWidth, letterboxHeight);
                            int minValue = Math.min(letterboxWidth, letterboxHeight);
                            offscreenRenderer.viewportX = 0;
                            offscreenRenderer.viewportY = offset;
                            offscreenRenderer.viewportWidth = maxValue;
                            offscreenRenderer.viewportHeight = minValue;
                        }
                    }
                    // Hands the output size to the drainer.
                    videoEncoder.onRange(outWidth, outHeight);
                    offscreenRenderer.flipEnabled = false;

                    if (watermark != null) {
                        watermark.width = outWidth;
                        watermark.height = outHeight;
                        offscreenRenderer.watermark = watermark;
                    }
                    offscreenRenderer.init();
                }
                // Callbacks are wired before start(), which launches the threads that call them.
                videoEncoder.drainThread.callback = videoCallback;
                videoDecoder.decodeThread.callback = decodeCallback;
                eglCore.makeNothingCurrent();
            }
            ret = 10000;
        } else {
            ret = 10008;
            release();
        }
        // Audio setup happens only once the video side has succeeded.
        if (ret != 10000) return ret;
        MediaFormat audioFormat = null;
        if (audioIndex != -1) {
            hasAudio = true;
            audioFormat = audioExtractor.getTrackFormat(audioIndex);
            LFLog.d(TAG, "Copy audio, format:" + audioFormat);
            JsonCollector.getInstance().put(JsonCollector.getInstance().params.get("key_desc_parent_transcode"), "audioFormat", audioFormat.toString());
        }
        JsonCollector.getInstance().put(JsonCollector.getInstance().params.get("key_desc_parent_transcode"), "audioTrack", String.valueOf(audioIndex));
        if (hasAudio) {
            // The speed path reads the duration with MediaMetadataRetriever; musicTotalDurationUs
            // holds the value as the retriever returns it (milliseconds on the platform), or 0
            // when absent.
            if (useSpeedConfig) {
                long musicTotalDurationUs = 0;
                String path = inputPath;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(file.getAbsolutePath());

                        int MetaData_KEY_VIDEO_WIDTH = MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
                        int MetaData_KEY_VIDEO_HEIGHT = MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
                        int MetaData_KEY_DURATION = MediaMetadataRetriever.METADATA_KEY_DURATION;
                        int MetaData_KEY_BITRATE = MediaMetadataRetriever.METADATA_KEY_BITRATE;
                        int MetaData_KEY_VIDEO_ROTATION = MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;

                        String mData_KEY_VIDEO_WIDTH = retriever.extractMetadata(MetaData_KEY_VIDEO_WIDTH);
                        int mVideoWidth = 0;
                        if (!TextUtils.isEmpty(mData_KEY_VIDEO_WIDTH)) {
                            mVideoWidth = Integer.valueOf(mData_KEY_VIDEO_WIDTH);
                        }
                        String mData_KEY_VIDEO_HEIGHT = retriever.extractMetadata(MetaData_KEY_VIDEO_HEIGHT);
                        int mVideoHeight = 0;
                        if (!TextUtils.isEmpty(mData_KEY_VIDEO_HEIGHT)) {
                            mVideoHeight = Integer.valueOf(mData_KEY_VIDEO_HEIGHT);
                        }
                        String mData_KEY_DURATION = retriever.extractMetadata(MetaData_KEY_DURATION);

                        if (!TextUtils.isEmpty(mData_KEY_DURATION)) {
                            musicTotalDurationUs = Long.valueOf(mData_KEY_DURATION);
                        }
                        String mData_KEY_BITRATE = retriever.extractMetadata(MetaData_KEY_BITRATE);
                        int mVideoBitrate = 0;
                        if (!TextUtils.isEmpty(mData_KEY_BITRATE)) {
                            mVideoBitrate = Integer.valueOf(mData_KEY_BITRATE);
                        }
                        String mData_KEY_VIDEO_ROTATION = retriever.extractMetadata(MetaData_KEY_VIDEO_ROTATION);
                        int mVideoRotation = 0;
                        if (!TextUtils.isEmpty(mData_KEY_VIDEO_ROTATION)) {
                            mVideoRotation = Integer.valueOf(mData_KEY_VIDEO_ROTATION);
                        }
                        // retriever.release() declares IOException, so it is caught here.
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The composer takes over the audio extractor and reports through
                // audioCallbackWithProgress. The speed config's intensity becomes the volume of
                // the second source and volume that of the original audio.
                musicTranscoder = new AudioComposerFile(context, audioExtractor, speedConfig, musicTotalDurationUs);
                musicTranscoder.mListener = audioCallbackWithProgress;
                musicTranscoder.originalVolume = volume;
                musicTranscoder.bgmVolume = speedConfig.intensity;
                musicTranscoder.prepare();
                JsonCollector.getInstance().put(JsonCollector.getInstance().params.get("key_desc_parent_transcode"), "music", volume + ":" + speedConfig.intensity + "," + speedConfig.startTime + "-" + speedConfig.endTime);
            } else {
                // The plain audio path reads only the kept segments. Volumes below 0.9 turn on
                // adjustment, and audio/mpeg input is flagged for decoding.
                audioTranscoder = new AudioTransformer(audioExtractor, audioFormat);
                audioTranscoder.timeRanges = segments;
                audioTranscoder.sampleReader = new AudioTransformer.SampleReader(audioTranscoder.extractor, audioTranscoder.trackFormat, segments);
                audioTranscoder.setListener(audioCallback);
                audioTranscoder.volume = volume;
                if (audioTranscoder.volume < 0.9f) {
                    audioTranscoder.volumeAdjusting = true;
                }
                if (audioFormat.getString(MediaFormat.KEY_MIME).equals("audio/mpeg")) {
                    audioTranscoder.needsDecode = true;
                }
                JsonCollector.getInstance().put(JsonCollector.getInstance().params.get("key_desc_parent_transcode"), "audio", volume + segmentSpec);
            }
        }

        // The cache lists are created last, only on success; the writer and drain methods use them
        // from start() on.
        videoBuffers = new LinkedList<>();
        videoInfos = new LinkedList<>();
        audioBuffers = new LinkedList<>();
        audioInfos = new LinkedList<>();

        prepared = true;
        LFLog.d(TAG, "prepare success");
        return 10000;
    }

    /**
     * Starts each codec before its thread, so the threads never touch a codec that is not started.
     * In buffer mode the input buffers can only be fetched after codec.start().
     */
    public void start() {
        LFLog.d(TAG, "start.");
        if (!prepared) {
            LFLog.d(TAG, "It haven't prepared before.");
            return;
        }
        if (!finished) {
            LFLog.d(TAG, "Transformer already in transforming.");
            return;
        }

        muxerStarted = false;
        videoEncodeDone = false;
        videoDecodeDone = false;
        audioDone = false;
        finished = false;
        interrupted = false;
        progress = 0;

        if (hasVideo) {
            videoDecoder.decodeCodec.start();
            videoDecoder.decodeThread.start();

            boolean useInputBuffers = !encoderSurfaceUsed;
            videoEncoder.codec.start();
            videoEncoder.drainThread.start();
            videoEncoder.useInputBuffers = useInputBuffers;
            if (useInputBuffers) {
                videoEncoder.buffers = videoEncoder.codec.getInputBuffers();
            }
        }

        if (hasAudio) {
            if (useSpeedConfig) {
                musicTranscoder.start();
            } else {
                audioTranscoder.start();
            }
        }
    }

    /**
     * Only sets stop requests; completion still arrives through the finishing callbacks, which
     * call checkFinish and then onInterrupted or onFinished.
     */
    public void stop() {
        LFLog.d(TAG, "stop.");

        if (!videoDecodeDone && hasVideo && videoDecoder != null) {
            videoDecoder.decodeThread.stopRequested = true;
        }
        if (!audioDone && hasAudio) {
            if (audioTranscoder != null) {
                audioTranscoder.sampleReader.stopRequested = true;
            }
            if (musicTranscoder != null) {
                musicTranscoder.stop();
            }
        }
    }

    /**
     * Stores a clone with its repeat count reset and drops any slow effect; null is ignored.
     */
    public void setRepeatEffect(com.garbeto.media.facade.effect.RepeatEffect value) {
        if (value != null) {
            repeatEffect = value.clone();
            repeatEffect.resetRepeat();
            slowEffect = null;
        }
    }

    /**
     * Keeps the given instance itself, not a copy, and drops any repeat effect; null is ignored.
     */
    public void setSlowEffect(com.garbeto.media.facade.effect.SlowEffect value) {
        if (value != null) {
            slowEffect = value;
            repeatEffect = null;
        }
    }

    /**
     * Any value that is not an AudioProcessor, null included, is ignored; otherwise a copy of it
     * is stored as the frame filter chain.
     */
    public void setFilter(RecordBase value) {
        if (!(value instanceof AudioProcessor)) {
            return;
        }
        AudioProcessor lookup = (AudioProcessor) value;
        filterChain = lookup.copy();
    }

    public synchronized void setTimeMap(FilterList value) {
        timeMap = value;
        timeMapEnabled = true;
    }

    public void setListener(TranscodeListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized so that concurrent finishing callbacks cannot both pass the check. It does
     * nothing until every present track is done, and then releases resources and notifies the
     * listener exactly once.
     */
    public final synchronized void checkFinish() {
        if (finished ||
                (!videoEncodeDone && hasVideo) ||
                (!audioDone && hasAudio)) {
            return;
        }
        finished = true;

        release();

        if (interrupted) {
            LFLog.d(TAG, "interrupted.");
            if (null != listener) {
                listener.onInterrupted();
            }
        } else {
            LFLog.d(TAG, "finish.");
            if (null != listener) {
                listener.onFinished();
            }
        }
    }

    /**
     * Each resource is freed only if it is set and then nulled, so calling release() again is
     * harmless. It runs from prepare() failure paths and from checkFinish.
     */
    public final void release() {
        LFLog.d(TAG, "clear.");

        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }
        if (videoInfos != null) {
            videoInfos.clear();
            videoInfos = null;
        }
        if (audioBuffers != null) {
            audioBuffers.clear();
            audioBuffers = null;
        }
        if (audioInfos != null) {
            audioInfos.clear();
            audioInfos = null;
        }
        if (pixelBuffer != null) {
            pixelBuffer.release();
            pixelBuffer = null;
        }
        if (filterChain != null) {
            filterChain.reset();
            filterChain = null;
        }
        if (eglSurface != null) {
            // The EGL surface is destroyed with eglCore's display, so it must come before
            // eglCore.release().
            EGL14.eglDestroySurface(eglCore.display, eglSurface);
            eglSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
        if (outputTexture != null) {
            outputTexture.surface.release();
            outputTexture = null;
        }
        if (fallbackTexture != null) {
            fallbackTexture.surface.release();
            fallbackTexture = null;
        }
        if (surfaceRenderer != null) {
            surfaceRenderer.release();
            surfaceRenderer = null;
        }

    }

    /**
     * Waits in 500 ms slices until frameListener flags a frame, then clears the flag.
     * updateTexImage latches the frame and must run on the thread where the EGL context is
     * current, as decodeCallback arranges.
     */
    public final void awaitFrame(float[] matrix) {
        synchronized (frameLock) {
            while (!frameAvailable) {
                try {
                    frameLock.wait(500);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            frameAvailable = false;
        }
        outputTexture.surfaceTexture.updateTexImage();
        outputTexture.surfaceTexture.getTransformMatrix(matrix);
    }

    public void setPaths(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * onProgress gets values from 0 to 100; checkFinish calls exactly one of onFinished or
     * onInterrupted.
     */
    public interface TranscodeListener {

        void onProgress(int progress);

        void onFinished();

        void onInterrupted();

    }

    /**
     * If a second frame arrives before awaitFrame has consumed the first, this throws instead of
     * silently dropping the frame.
     */
    public SurfaceTexture.OnFrameAvailableListener frameListener =
            new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    synchronized (frameLock) {
                        if (frameAvailable) {
                            throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
                        }
                        frameAvailable = true;
                        frameLock.notifyAll();
                    }
                }
            };

    public VideoOutputCallback videoCallback = new VideoOutputCallback();

    /** Told the video encoder's output format and end; the drain thread writes through owner. */
    public class VideoOutputCallback implements CodecOutputDrainer.OutputCallback {
        public final Mp4Transcoder owner = Mp4Transcoder.this;

        /**
         * Stores the encoder's output format and tries to start the muxer, which waits until the
         * audio format is known as well.
         */
        public void onFormatChanged(MediaFormat format) {
            LFLog.d(TAG, "Video format arrive:" + format);
            videoFormat = format;
            startMuxer();
        }

        /**
         * Flushes any audio still cached before checkFinish can release the muxer.
         */
        public void onFinished(boolean interrupted) {
            LFLog.d(TAG, interrupted ? "Video encode interrupted." : "Video encode finish.");
            videoEncodeDone = true;
            Mp4Transcoder.this.interrupted = interrupted;
            if (hasAudio) {
                drainAudio();
            }
            checkFinish();
        }
    }

    public AudioDecoder.DecodeCallback decodeCallback =
            new AudioDecoder.DecodeCallback() {

                @Override
                public void onSampleOutput(MediaCodec.BufferInfo info) {
                    // With a repeat effect, once a decoded timestamp passes the repeat window and
                    // repeats remain, the extractor seeks back and the decoder is flushed, and the
                    // sample returns without drawing.
                    long outPts = info.presentationTimeUs;
                    if (repeatEffect != null) {
                        if (outPts > repeatEffect.getEndPts()
                                && !repeatEffect.isFinishRepeated()) {
                            repeatEffect.increaseRepeatTime();
                            videoDecoder.extractor.seekTo(repeatEffect.getStartPts(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            videoDecoder.decodeCodec.flush();
                            return;
                        }
                        // Maps the timestamp onto the output timeline. If it runs past the kept
                        // span, input stops; for example segments from 0 to 10000000 and a mapped
                        // 10500000 end decoding.
                        outPts = repeatEffect.getShowPts(outPts);
                        TimeRange first = segments.get(0);
                        TimeRange lastSegment = segments.get(segments.size() - 1);
                        if ((outPts - first.startUs) > (lastSegment.endUs - first.startUs)) {
                            videoDecoder.decodeThread.inputEof = true;
                        }
                    }
                    // The decode thread takes the EGL context for each frame and gives it up at
                    // the end, so no other thread holds it in between.
                    eglCore.makeCurrent(eglSurface);

                    awaitFrame(matrix);
                    surfaceRenderer.draw(matrix);

                    int texture = surfaceRenderer.getTextureId();

                    if (filterChain != null) {
                        if (pixelBuffer == null) {
                            pixelBuffer = new FramebufferPool(surfaceRenderer.frameWidth, surfaceRenderer.frameHeight, false);
                        }
                        // The filter chain renders into the pooled framebuffer and returns the
                        // texture that replaces the plain decoded one.
                        texture = filterChain.encode(pixelBuffer, surfaceRenderer.getTextureId(), info.presentationTimeUs);
                    }

                    if (timeMapEnabled) {
                        if (!timeMapApplied) {
                            timeMapApplied = true;
                        }
                        // timeMap is looked up in milliseconds, hence the division of the
                        // microsecond timestamp by 1000.
                        ActiveFilter filter = timeMap.findActiveFilter(outPts / 1000);
                        if (filter != null) {
                            EffectManager.getInstance().apply(filter.timeOffset);
                        }
                    }

                    if (encoderSurfaceUsed) {
                        if (overlayEnabled) {
                            // With the overlay, the whole target is first cleared to titleColor,
                            // with its 0–255 channels scaled to 0–1, and the video then draws into
                            // its smaller viewport.
                            GLES20.glViewport(0, 0, targetWidth, targetHeight);
                            GLES20.glClearColor(Color.red(titleColor) / 255f, Color.green(titleColor) / 255f,
                                    Color.blue(titleColor) / 255f, 1f);
                            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        }
                        glDrawer.textureId = texture;
                        glDrawer.draw();

                        if (watermark != null) {
                            watermark.draw();
                        }

                        if (watermarkRenderer != null) {
                            watermarkRenderer.draw();
                        }

                        // EGL takes nanoseconds, so microseconds are multiplied by 1000; the swap
                        // then submits the frame to the encoder with that timestamp.
                        EGLExt.eglPresentationTimeANDROID(eglCore.display, eglSurface, outPts * 1000);
                        eglCore.swapBuffers(eglSurface);
                    }
                    eglCore.makeNothingCurrent();
                }

                @Override
                public void onFinished(boolean interrupted) {
                    LFLog.d(TAG, interrupted ? "Video decode interrupted." : "Video decode finish.");
                    videoDecodeDone = true;

                    CodecOutputDrainer drainer = videoEncoder;
                    // Decoding is over, so the encoder is sent end of stream. Surface mode signals
                    // it directly; buffer mode queues a flagged buffer.
                    drainer.drainThread.completed = interrupted;
                    if (!drainer.useInputBuffers) {
                        drainer.codec.signalEndOfInputStream();
                    } else {
                        // Queue a one-byte buffer flagged as end of stream
                        int inputIndex;
                        // Retries with a 12 ms timeout until the encoder frees an input buffer,
                        // since the end-of-stream flag needs a queued buffer.
                        do {
                            inputIndex = drainer.codec.dequeueInputBuffer(12000L);
                        } while (inputIndex < 0);
                        byte[] endData = new byte[1];
                        ByteBuffer buffer = drainer.buffers[inputIndex];
                        buffer.clear();
                        buffer.put(endData, 0, endData.length);
                        drainer.codec.queueInputBuffer(inputIndex, 0, endData.length, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                    try {
                        // Joining the drain thread before stop() lets all remaining encoder output
                        // reach onVideoSample before the codec is stopped and released.
                        drainer.drainThread.join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    drainer.codec.stop();
                    drainer.codec.release();
                }
            };

    public AudioTransformer.AudioDataListener audioCallback = new AudioTransformer.AudioDataListener() {

        // Samples whose timestamp is not above the previous one are dropped; since this starts at
        // 0, a sample stamped 0 is dropped as well.
        long lastTimeUs;

        @Override
        public void onAudioFormatChange(MediaFormat format) {
            LFLog.d(TAG, "Audio format arrive:" + format);
            audioFormat = format;
            startMuxer();
        }

        @Override
        public void onAudioData(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
            if (info.presentationTimeUs <= lastTimeUs) {
                return;
            }
            lastTimeUs = info.presentationTimeUs;
            writeAudioSample(byteBuffer, info);

            // Example: first segment start 2000000, totalDuration 8000000 and timestamp 6000000
            // give 4000000*100/8000000 = 50.
            audioProgress = computeProgress(Mp4Transcoder.this, info.presentationTimeUs);

            if (audioProgress <= progressCeiling) {
                reportProgress(audioProgress);
            }
        }

        @Override
        public void onAudioFinished(boolean interrupted) {
            LFLog.d(TAG, interrupted ? "Audio interrupted." : "Audio finish.");
            audioDone = true;
            Mp4Transcoder.this.interrupted = interrupted;
            checkFinish();
        }

    };

    /**
     * Audio callbacks for the speed-config path; the composer reports progress as a fraction,
     * which is scaled to 0–100.
     */
    public app.audio.compose.TranscodeListener audioCallbackWithProgress = new app.audio.compose.TranscodeListener() {
        @Override
        public void onFinished(boolean interrupted) {
            LFLog.d(TAG, interrupted ? "Audio interrupted." : "Audio finish.");
            audioDone = true;
            Mp4Transcoder.this.interrupted = interrupted;
            checkFinish();
        }

        @Override
        public void onSampleData(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
            // Empty samples, such as an end-of-stream marker, are not written.
            if (info.size > 0) {
                writeAudioSample(byteBuffer, info);
            }
        }

        @Override
        public void onProgress(float percentage) {
            audioProgress = (int) (percentage * 100);
            LFLog.d(TAG, "mAudioProgress:" + audioProgress);
            if (audioProgress <= progressCeiling) {
                reportProgress(audioProgress);
            }
        }

        @Override
        public void onAudioFormatChange(MediaFormat format) {
            LFLog.d(TAG, "Audio format arrive:" + format);
            audioFormat = format;
            startMuxer();
        }
    };

    /**
     * Measures from the start of the first segment against the total kept length; the product is
     * taken in long before dividing, so it does not overflow int.
     */
    public static int computeProgress(Mp4Transcoder transcoder, long pts) {
        long startPts = transcoder.segments.get(0).startUs;
        long currentDuration = pts - startPts;
        return (int) (currentDuration * 100 / transcoder.totalDuration);
    }

    /**
     * Only a change of at least one point is reported; synchronized because the audio and video
     * threads both call it.
     */
    public final synchronized void reportProgress(int progress) {
        if (Math.abs(progress - this.progress) >= 1) {
            this.progress = progress;
            LFLog.d(TAG, "Progress: " + this.progress);
            if (listener != null) {
                listener.onProgress(this.progress);
            }
        }
    }

    /**
     * The slow effect rewrites the timestamp in place before caching or writing. Once the muxer is
     * running, cached audio that is older than this frame is written first, then any cached video,
     * so samples keep their order.
     */
    public final synchronized void onVideoSample(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
        if (slowEffect != null) {
            info.presentationTimeUs = slowEffect.getShowPts(info.presentationTimeUs);
        }
        if (!muxerStarted) {
            cacheVideoSample(byteBuffer, info);
        } else {
            if (hasAudio) {
                writePendingVideo(info);
            }
            drainVideo();
            if (info.size > 0) {
                muxer.writeSampleData(videoMuxerTrack, byteBuffer, info);
            }
        }
    }

    /**
     * Writes the cached audio samples that come before the given video sample.
     */
    public final synchronized void writePendingVideo(MediaCodec.BufferInfo videoInfo) {
        // Stops at the first cached audio sample that is not older than the video timestamp,
        // leaving the rest for later frames or drainAudio.
        while (true) {
            MediaCodec.BufferInfo audioInfo = audioInfos.peek();
            if (audioInfo != null && audioInfo.presentationTimeUs < videoInfo.presentationTimeUs) {
                muxer.writeSampleData(audioMuxerTrack, audioBuffers.poll(), audioInfos.poll());
            } else {
                break;
            }
        }
    }

    /**
     * Before the muxer starts, every sample is cached. Afterwards, empty samples and those with
     * negative timestamps are dropped, and cached audio is flushed first so the order holds.
     */
    public final synchronized void writeAudioSample(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
        if (!muxerStarted) {
            cacheAudioSample(byteBuffer, info);
        } else {
            if (hasAudio && info.size > 0 && info.presentationTimeUs >= 0) {
                drainAudio();
                muxer.writeSampleData(audioMuxerTrack, byteBuffer, info);
            }
        }
    }

    public final synchronized void startMuxer() {
        // Waits until the format of every present track is known, because MediaMuxer needs all
        // tracks added before start().
        if (muxerStarted || videoFormat == null && hasVideo || audioFormat == null && hasAudio) {
            return;
        }
        if (hasVideo) {
            videoMuxerTrack = muxer.addTrack(videoFormat);
        }
        if (hasAudio) {
            try {
                audioMuxerTrack = muxer.addTrack(audioFormat);
            } catch (Exception exp) {
                LFLog.e(TAG, "audio track error:" + Log.getStackTraceString(exp));
                audioMuxerTrack = 0;
                audioFormat = null;
                hasAudio = false;
            }
        }

        muxer.start();
        muxerStarted = true;

        LFLog.d(TAG, "Muxer start.");
        // Only one cache is flushed here; when there is video, cached audio is written later by
        // writePendingVideo and drainAudio so it interleaves with the video.
        if (hasVideo) {
            drainVideo();
        } else if (hasAudio) {
            drainAudio();
        }
        LFLog.d(TAG, "Buffer End");
    }

    public final synchronized void cacheVideoSample(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
        // The info and data of the AudioBuffer that MediaUtil.clone returns are queued at the same
        // position in the parallel lists.
        AudioBuffer audioBuffer = MediaUtil.clone(byteBuffer, info);
        videoInfos.add(audioBuffer.info);
        videoBuffers.add(audioBuffer.data);
    }

    public final synchronized void cacheAudioSample(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
        AudioBuffer audioBuffer = MediaUtil.clone(byteBuffer, info);
        audioInfos.add(audioBuffer.info);
        audioBuffers.add(audioBuffer.data);
    }

    public final synchronized void drainVideo() {
        while (true) {
            // Polls info and buffer together to keep the two lists aligned, writing only samples
            // with data.
            MediaCodec.BufferInfo info = videoInfos.poll();
            if (info == null) {
                break;
            }
            ByteBuffer buffer = videoBuffers.poll();
            if (info.size > 0) {
                muxer.writeSampleData(videoMuxerTrack, buffer, info);
            }
        }
    }

    public final synchronized void drainAudio() {
        while (true) {
            MediaCodec.BufferInfo info = audioInfos.poll();
            if (info == null) {
                break;
            }
            ByteBuffer buffer = audioBuffers.poll();
            // Polled pairs are removed even when skipped; those that are empty or have negative
            // timestamps are never written.
            if (info.size > 0 && info.presentationTimeUs >= 0) {
                muxer.writeSampleData(audioMuxerTrack, buffer, info);
            }
        }
    }


}
