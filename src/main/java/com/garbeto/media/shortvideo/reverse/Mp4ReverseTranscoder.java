/*
 * Reverses an MP4 by running its video and audio through separate extractors and encoding the
 * result into a new MP4 through a MediaMuxer. Video goes through a reverse decoder into a
 * SurfaceTexture, and each frame is copied into its own GL texture. At the end of each GOP, the
 * collected frames are drawn newest-first through stickers, filter effects and pasters into the
 * encoder's input surface. The muxer starts only once every present track has reported its output
 * format; samples that arrive earlier are cached. Audio is held back so it can be written just
 * before the video sample that follows it. Callers use the setters, then prepare(), then start(),
 * and optionally stop(); tryFinish() releases everything and posts a finish or interrupt task on
 * the main looper once both streams are done.
 */
package com.garbeto.media.shortvideo.reverse;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;
import com.garbeto.media.utils.WeakHandler;

import app.render.FramebufferPool;
import gl.render.BitmapRenderer;
import gl.render.EglCore;
import gl.render.FilterRenderer;
import gl.render.OffscreenRenderer;
import gl.render.TextureHolder;
import gl.render.TextureRenderer;
import h.n.a.i.data.JsonCollector;
import app.media.base.RecordBase;
import app.audio.compose.AudioComposerFile;
import app.audio.compose.TranscodeListener;
import audio.transcode.AudioTransformer;
import app.media.buffer.AudioBuffer;
import app.effect.filter.ActiveFilter;
import app.effect.filter.EffectManager;
import app.effect.filter.EffectSegment;
import app.effect.filter.FilterList;
import app.media.reverse.Mp4ReverseDecoder;
import app.media.reverse.TranscodeFinishTask;
import app.media.reverse.TranscodeInterruptTask;
import app.media.reverse.VideoEncodeDrainer;
import app.media.codec.AudioProcessor;
import gl.render.GlUtil;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Mp4逆向转码器。
 */
@TargetApi(18)
public class Mp4ReverseTranscoder implements SurfaceTexture.OnFrameAvailableListener,
        Mp4ReverseDecoder.DecodeListener, VideoEncodeDrainer.EncoderListener, AudioTransformer.AudioDataListener {

    public static final String TAG = "Mp4ReverseTranscoder";

    /* 转码过程和结果回调接口。 */
    public interface OnTranscodeListener {
        /* 转码失败。 */
        void onError();
        /* 转码完成。 */
        void onFinished();
        /* 转码中断。 */
        void onInterrupted();

        /**
         * Receives the value computed in updateProgress, a whole percentage taken from encoded
         * video timestamps or background-music progress, always delivered through mainHandler on
         * the main looper.
         */
        void onProgress(int progress);
    }

    /* 转码成功（Transcoding Success.）。 */
    public static final int NO_ERROR = 10000;
    /* 未找到文件（Set file path first.）。 */
    public static final int ERROR_PATH = 10001;
    /* 文件中没有音视频轨道（no track）。 */
    public static final int ERROR_NO_TRACK = 10002;
    /* 解码器失败（can not init decode MediaCodec）。 */
    public static final int ERROR_DECODE = 10003;
    /* 编码器失败（can not init encode MediaCodec）。 */
    public static final int ERROR_ENCODE = 10004;
    /* 复用器失败（fai to start muxer）。 */
    public static final int ERROR_MUXER = 10005;

    /**
     * Bound to the main looper in the constructor; every progress, finish and interrupt
     * notification is posted through it, so listener methods run on the main thread.
     */
    public WeakHandler mainHandler;
    public Context context;

    public String sourcePath;
    public String outputPath;
    /**
     * Passed to MediaUtil.copyVideoFormat when prepare builds the output video format, so it only
     * takes effect if set before prepare().
     */
    public int bitrate = 3000;
    /**
     * Read from the input track's KEY_DURATION; it is the divisor for video progress in
     * onVideoData and the source of getVideoDuration.
     */
    public long videoDurationUs;
    public int videoWidth;
    public int videoHeight;

    // Transform / mix parts.
    public MediaFormat videoFormat;
    /**
     * prepare() fills a local variable of the same name, not this field, so the field stays null
     * until an audio format-change callback sets it; startMuxerIfReady waits on that.
     */
    public MediaFormat audioFormat;
    /**
     * Set to true only when prepare() reaches its end; start() does nothing while it is false.
     */
    public boolean prepared;
    public boolean muxerStarted;
    public boolean hasVideo;
    public boolean hasAudio;
    /**
     * The done flags and finished start as true, so start()'s "already transforming" guard passes
     * on the first call; start() then resets them all to false.
     */
    public boolean videoEncodeDone = true;
    public boolean videoDecodeDone = true;
    public boolean audioDone = true;
    /**
     * Makes tryFinish run its release-and-notify body at most once per start(), because it is
     * checked and set inside the synchronized method.
     */
    public boolean finished = true;
    /**
     * Overwritten by each finish callback, so the last of the video-encode and audio callbacks to
     * run decides whether tryFinish posts the interrupt task or the finish task.
     */
    public boolean interrupted = false;
    /**
     * True when the encoder accepted createInputSurface. Frames are then drawn straight into the
     * encoder through EGL; otherwise the offscreen and input-buffer path is configured.
     */
    public boolean useInputSurface = false;

    /**
     * Last percentage posted to the listener; updateProgress posts only when a new value differs
     * from it by at least 1.
     */
    public int lastProgress;
    /**
     * videoProgress and audioProgress are compared so that, with background music, the reported
     * percentage follows whichever stream is behind.
     */
    public int videoProgress = 0;
    public int audioProgress = 0;

    public Mp4ReverseDecoder videoDecoder;
    public MediaExtractor videoExtractor;
    public VideoEncodeDrainer videoEncoder;
    public MediaExtractor audioExtractor;
    public MediaMuxer muxer;
    public AudioTransformer audioDecoder;

    /**
     * Shared by prepare and the decoder callbacks; each callback makes eglSurface current before
     * GL work and releases the context afterwards, so the thread that calls next can bind it.
     */
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public Surface inputSurface;

    /**
     * Receives the decoder's output: the codec renders into its surface, and updateFrame latches
     * that image into its SurfaceTexture.
     */
    public TextureHolder decodeTexture;
    /**
     * Created only when the encoder has no input surface; its surface then backs the EGL window
     * surface instead.
     */
    public TextureHolder offscreenTexture;
    /**
     * Refilled by updateFrame for every frame with the SurfaceTexture transform, then handed to
     * textureDrawer.
     */
    public float[] transformMatrix = GlUtil.createMatrix();

    public OffscreenRenderer decodeRenderer;
    public TextureRenderer textureDrawer;
    /**
     * Guards frameAvailable, a one-frame handshake: onFrameAvailable sets it and updateFrame waits
     * for it and clears it.
     */
    public final Object frameLock = new Object();
    public boolean frameAvailable;

    public BitmapRenderer pasterDrawer;
    /**
     * Holds the copy made in setMovingStick; onVideoGopEnd passes each frame's texture through its
     * encode() call before drawing.
     */
    public AudioProcessor movingStick;
    /**
     * Created lazily at the source video size the first time a moving sticker needs a framebuffer.
     */
    public FramebufferPool stickDrawer;
    /**
     * Present only when bgMusic was set before prepare; it then replaces audioDecoder as the
     * running audio source and reports through audioCallback.
     */
    public AudioComposerFile bgMusicMixer;

    public OnTranscodeListener listener;

    // Audio parts.
    public float volume = 1.0f;
    public EffectSegment bgMusic;
    // Blur parts.
    public Bitmap filterBitmap;

    // Filter effect.
    public FilterRenderer filterRenderer;
    /**
     * Set by setFilterEffectList whatever the list holds; onVideoGopEnd looks up an active filter
     * per frame only when it is true.
     */
    public boolean hasFilterEffects;
    // 是否应用了滤镜效果。
    public boolean filterEffectApplied;
    public FilterList filterEffectList = new FilterList();

    /**
     * Frames of the GOP being decoded, held newest-first because onVideoDecode inserts at the
     * head; onVideoGopEnd drains it and onVideoDecodeFinish deletes what is left.
     */
    public LinkedList<DecodedFrame> decodedFrames = new LinkedList<DecodedFrame>();

    /**
     * The texture named by textureId belongs to the list entry and is deleted with
     * glDeleteTextures after it is drawn or when decoding ends.
     */
    public class DecodedFrame {
        public int textureId;
        public long timestampUs;
    }


    // 以下是逆向转码后，用于重排序frame的字段。
    public LinkedList<ByteBuffer> pendingVideoBuffers;
    /**
     * Kept in step with pendingVideoBuffers: the same position in both lists is one sample, and
     * both are always added to and polled together.
     */
    public LinkedList<MediaCodec.BufferInfo> pendingVideoInfos;
    public LinkedList<ByteBuffer> pendingAudioBuffers;
    public LinkedList<MediaCodec.BufferInfo> pendingAudioInfos;
    /**
     * Track indices returned by muxer.addTrack; they are meaningful only after startMuxerIfReady
     * has run, which is why samples are cached until then.
     */
    public int audioTrackIndex;
    public int videoTrackIndex;

    /**
     * The handler is bound to the main looper whatever thread constructs the transcoder.
     */
    public Mp4ReverseTranscoder(Context context) {
        this.context = context;
        this.mainHandler = new WeakHandler(Looper.getMainLooper());
    }

    /**
     * 初始化转码器。
     */
    public int prepare() throws IOException {
        // Returns NO_ERROR or one of the ERROR_ codes; bitrate, bgMusic, volume, filterBitmap and
        // pasterDrawer are read here, so they must be set first.
        LFLog.d(TAG, "Transformer prepare.");
        prepared = false;
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(outputPath)) {
            LFLog.d(TAG, "Prepare fail, error path");
            return ERROR_PATH;
        }
        File fp = new File(sourcePath);
        if (!fp.exists()) {
            LFLog.d(TAG, "Prepare fail, error path");
            return ERROR_PATH;
        }

        // Audio and video get separate extractors on the same file so each can seek and read
        // independently; an exception only leaves that track's index at -1.
        int audioIndex = -1;
        MediaFormat audioFormat = null;
        try {
            audioExtractor = MediaUtil.createExtractor(sourcePath);
            audioIndex = MediaUtil.getAndSelectAudioTrackIndex(audioExtractor);
        } catch(Exception e) {
            e.printStackTrace();
        }

        int videoIndex = -1;
        try {
            videoExtractor = MediaUtil.createExtractor(sourcePath);
            videoIndex = MediaUtil.getAndSelectVideoTrackIndex(videoExtractor);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Fails only when neither track was found; a file with just one track goes on with the
        // other flag false.
        if (audioIndex == -1 && videoIndex == -1) {
            LFLog.d(TAG, "Prepare fail, no track");
            return ERROR_NO_TRACK;
        }

        try {
            // Created before any track is known; tracks are added later in startMuxerIfReady once
            // the encoders report their output formats.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch(Exception e) {
            e.printStackTrace();
            LFLog.d(TAG, "Prepare fail, fai to start muxer");
            return ERROR_MUXER;
        }

        if (audioIndex != -1) {
            hasAudio = true;
            LFLog.d(TAG, "Copy audio");
            audioFormat = audioExtractor.getTrackFormat(audioIndex);
            JsonCollector.getInstance().put(JsonCollector.getInstance()
                            .params.get("key_desc_parent_transcode"),
                    "audioFormat", audioFormat.toString());
        }
        // Records -1 when the file has no audio track.
        JsonCollector.getInstance().put(JsonCollector.getInstance()
                        .params.get("key_desc_parent_transcode"),
                "audioTrack", String.valueOf(audioIndex));

        // Init video track.
        MediaFormat inputVideoFormat = null;
        MediaFormat outputVideoFormat = null;
        if (videoIndex != -1) {
            hasVideo = true;
            LFLog.d(TAG, "Copy video");
            inputVideoFormat = videoExtractor.getTrackFormat(videoIndex);
            outputVideoFormat = MediaUtil.copyVideoFormat(inputVideoFormat, bitrate);
        }

        // Create audio transcoding.
        if (hasAudio) {
            // The retriever reads several keys, but only the duration (in milliseconds) is used.
            // For example, 8000 ms becomes a cut range end of 8,000,000 µs; time stays 0 if the
            // metadata is missing.
            long time = 0;
            if (!TextUtils.isEmpty(sourcePath)) {
                final File file = new File(sourcePath);
                if (file.exists()) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(file.getAbsolutePath());
                    String value;
                    int outWidth = 0;
                    int outHeight = 0;
                    int outRotation = 0;
                    int outBitrate = 0;

                    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    if (!TextUtils.isEmpty(value)) {
                        outWidth = Integer.valueOf(value);
                    }
                    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if (!TextUtils.isEmpty(value)) {
                        outHeight = Integer.valueOf(value);
                    }
                    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (!TextUtils.isEmpty(value)) {
                        time = Long.valueOf(value);
                    }
                    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    if (!TextUtils.isEmpty(value)) {
                        outBitrate = Integer.valueOf(value);
                    }
                    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    if (!TextUtils.isEmpty(value)) {
                        outRotation = Integer.valueOf(value);
                    }
                    retriever.release();
                }
            }

            audioDecoder = new AudioTransformer(audioExtractor, audioFormat);
            audioDecoder.setCutRange(0, time * 1000);
            audioDecoder.listener = this;
            // The transformer's listener is assigned both through its field and through
            // setListener.
            audioDecoder.setListener(this);

            // 添加背景音乐。
            if (bgMusic != null) {
                // The mixer reads the original audio from the same audioExtractor and is given the
                // metadata duration in milliseconds.
                bgMusicMixer = new AudioComposerFile(context, audioExtractor, bgMusic, time);
                bgMusicMixer.originalVolume = this.volume;
                bgMusicMixer.bgmVolume = bgMusic.intensity;
                bgMusicMixer.mListener = audioCallback;
                bgMusicMixer.prepare();
                JsonCollector.getInstance().put(JsonCollector.getInstance()
                                .params.get("key_desc_parent_transcode"),
                        "music", volume + ":" + bgMusic.intensity + "," + bgMusic.startTime + "-" + bgMusic.endTime);
            }
        }

        // Create video transcoding.
        if (hasVideo) {
            // The decoder's MIME type comes from the input track and the encoder's from the copied
            // output format.
            String videoMime = MediaUtil.getMimeTypeFor(inputVideoFormat);
            videoWidth = inputVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
            videoHeight = inputVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            videoDurationUs = inputVideoFormat.getLong(MediaFormat.KEY_DURATION);
            MediaCodec videoDecodeCodec = null;
            MediaCodec videoEncodeCodec = null;
            try {
                videoDecodeCodec = MediaCodec.createDecoderByType(videoMime);
            } catch (IOException e) {
                e.printStackTrace();
                LFLog.d(TAG, "Prepare fail, can not init decode MediaCodec");
                return ERROR_DECODE;
            }
            videoMime = MediaUtil.getMimeTypeFor(outputVideoFormat);
            try {
                videoEncodeCodec = MediaCodec.createEncoderByType(videoMime);
            } catch (IOException e) {
                e.printStackTrace();
                // The decoder created just above is released before returning, because it has not
                // yet been handed to anything that would release it.
                videoDecodeCodec.release();
                LFLog.d(TAG, "Prepare fail, can not init encode MediaCodec");
                return ERROR_ENCODE;
            }
            videoEncodeCodec.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            videoEncoder = new VideoEncodeDrainer(videoEncodeCodec);

            // 创建视频编码surface。
            try {
                // Surface input needs the encoder to be configured already, which is why configure
                // comes first; any failure here switches to the buffer path below.
                inputSurface = videoEncoder.codec.createInputSurface();
                useInputSurface = true;
            } catch (Throwable e) {
                try {
                    // The failed codec is released and a fresh one is created and configured with
                    // an explicit color format taken from GlUtil, because this path feeds frames
                    // through input buffers.
                    videoEncodeCodec.release();
                } catch (Throwable t) {
                }
                try {
                    videoEncodeCodec = MediaCodec.createEncoderByType(videoMime);
                } catch (IOException ex) {
                }
                useInputSurface = false;
                inputSurface = null;

                int colorFormat = GlUtil.getColorFormat();
                outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                videoEncodeCodec.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                videoEncoder = new VideoEncodeDrainer(videoEncodeCodec);
                videoEncoder.onProgress(colorFormat);
                LFLog.d(TAG, "get encode surface fail:" + Log.getStackTraceString(e));
            }
            JsonCollector.getInstance().put(JsonCollector.getInstance()
                            .params.get("key_desc_parent_transcode"),
                    "srf-sup", useInputSurface ? "1" : "0");

            // The EGL window surface targets the encoder's input surface when there is one;
            // otherwise it targets the offscreen texture's surface.
            eglCore = new EglCore();
            if (useInputSurface && inputSurface != null) {
                eglSurface = eglCore.createWindowSurface(inputSurface);
            } else {
                offscreenTexture = new TextureHolder();
                eglSurface = eglCore.createWindowSurface(offscreenTexture.surface);
            }
            // The context must be current while the renderers below allocate their GL resources.
            eglCore.makeCurrent(eglSurface);

            // 创建视频解码surface。
            decodeTexture = new TextureHolder();
            decodeTexture.surfaceTexture.setOnFrameAvailableListener(this);

            // A decoder configured with an output surface renders into decodeTexture, and each
            // rendered frame fires onFrameAvailable.
            videoDecodeCodec.configure(inputVideoFormat, decodeTexture.surface, null, 0);
            videoDecoder = new Mp4ReverseDecoder(videoExtractor, videoDecodeCodec, videoDurationUs);

            // Output dimensions go through MediaUtil.getVideoSize, while the decode-side drawers
            // keep the source size.
            int outputWidth = MediaUtil.getVideoSize(videoWidth);
            int outputHeight = MediaUtil.getVideoSize(videoHeight);
            // With surface input, FilterRenderer draws each frame (filter bitmap included) and
            // pasterDrawer draws on top of it at the output size.
            if (useInputSurface) {
                filterRenderer = new FilterRenderer();
                filterRenderer.setInputSize(videoWidth, videoHeight);
                filterRenderer.setOutputSize(outputWidth, outputHeight);
                filterRenderer.setFilterBitmap(filterBitmap);
                filterRenderer.init();

                if (pasterDrawer != null) {
                    pasterDrawer.width = outputWidth;
                    pasterDrawer.height = outputHeight;
                    pasterDrawer.init();
                }
            } else {
                // 编码器没有输入surface时，使用离屏渲染。
                decodeRenderer = new OffscreenRenderer(filterBitmap);
                decodeRenderer.inputWidth = videoWidth;
                decodeRenderer.inputHeight = videoHeight;
                videoEncoder.onSizeChanged(outputWidth, outputHeight);
                decodeRenderer.outputWidth = outputWidth;
                decodeRenderer.outputHeight = outputHeight;
                decodeRenderer.mirror = false;

                if (pasterDrawer != null) {
                    pasterDrawer.width = outputWidth;
                    pasterDrawer.height = outputHeight;
                    decodeRenderer.pasterDrawer = pasterDrawer;
                }

                decodeRenderer.init();
            }

            // Turns the latched decoder image into a texture at the source size; drawFrame returns
            // that texture's id, which onVideoDecode stores per frame.
            textureDrawer = new TextureRenderer();
            textureDrawer.textureTarget = TextureRenderer.DEFAULT_TARGET;
            textureDrawer.width = videoWidth;
            textureDrawer.height = videoHeight;

            // Makes this class receive the encoder thread's data and finish callbacks and the
            // decoder thread's frame and GOP callbacks.
            videoEncoder.encodeThread.listener = this;
            videoDecoder.decodeThread.listener = this;
            // Releases the context from the preparing thread so the decoder callbacks can make it
            // current on their own thread.
            eglCore.makeNothingCurrent();
        }

        // 初始缓冲区。
        pendingVideoBuffers = new LinkedList<ByteBuffer>();
        pendingVideoInfos = new LinkedList<MediaCodec.BufferInfo>();
        pendingAudioBuffers = new LinkedList<ByteBuffer>();
        pendingAudioInfos = new LinkedList<MediaCodec.BufferInfo>();
        pendingAudioInfos = new LinkedList<MediaCodec.BufferInfo>();
        prepared = true;
        LFLog.d(TAG, "Transformer prepare success");
        return NO_ERROR;
    }

    /**
     * 开始转码。
     */
    public void start() {
        LFLog.d(TAG, "Transformer start.");
        if (!prepared) {
            LFLog.d(TAG, "Transformer haven't prepared before.");
            return;
        }
        // finished is false from start() until tryFinish, so a second start() during a run is
        // ignored.
        if (!finished) {
            LFLog.d(TAG, "Transformer already in transforming.");
            return;
        }

        muxerStarted = false;
        videoEncodeDone = videoDecodeDone = audioDone = finished =false;
        interrupted = false;
        lastProgress = 0;
        if (hasVideo) {
            // Each codec is started before its thread so the thread never sees an unstarted codec.
            videoDecoder.codec.start();
            videoDecoder.decodeThread.start();

            /**
             * 创建编码线程。
             */
            // 没有输入surface时，通过输入缓冲区送入帧数据。
            boolean useInputBuffers = !useInputSurface;
            videoEncoder.codec.start();
            videoEncoder.encodeThread.start();
            videoEncoder.useInputBuffers = useInputBuffers;
            if (useInputBuffers) {
                // The input buffer array is needed only on the buffer path, where
                // onVideoDecodeFinish queues the end-of-stream buffer from it.
                videoEncoder.inputBuffers = videoEncoder.codec.getInputBuffers();
            }
        }

        // Start audio transcoding.
        if (hasAudio) {
            // Only one audio source runs: the background-music mixer when bgMusic is set,
            // otherwise the plain audio transformer.
            if (bgMusic != null) {
                bgMusicMixer.start();
            } else {
                audioDecoder.start();
            }
        }
    }

    /**
     * 结束转码。
     */
    public void stop() {
        // Only requests stopping. The running threads finish through their callbacks, and
        // tryFinish then releases resources and reports an interrupt.
        LFLog.d(TAG, "Transformer stop.");
        if (!videoDecodeDone && hasVideo) {
            if (videoDecoder != null) {
                videoDecoder.decodeThread.stopRequested = true;
            }
        }

        if (!audioDone && hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.sampleReader.stopRequested = true;
            }

            if (bgMusicMixer != null) {
                bgMusicMixer.stop();
            }
        }
    }

    /**
     * Called from tryFinish once encoding is over; it releases the extractors, caches, EGL
     * objects, surfaces, muxer and textures, and nulls each field so a repeated call skips it.
     */
    public final void releaseResources() {
        LFLog.d(TAG, "Transformer clear.");
        if (null != audioExtractor) {
            audioExtractor.release();
            audioExtractor = null;
        }
        if (null != videoExtractor) {
            videoExtractor.release();
            videoExtractor = null;
        }

        if (pendingVideoInfos != null) {
            pendingVideoInfos.clear();
            pendingVideoInfos = null;
        }
        if (pendingAudioBuffers != null) {
            pendingAudioBuffers.clear();
            pendingAudioBuffers = null;
        }
        if (pendingAudioInfos != null) {
            pendingAudioInfos.clear();
            pendingAudioInfos = null;
        }

        // The EGL surface is destroyed before eglCore is released, because destroying it needs
        // eglCore.display.
        if (eglSurface != null) {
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

        if (decodeTexture != null) {
            decodeTexture.surface.release();
            decodeTexture.surfaceTexture.release();
            decodeTexture = null;
        }
        if (offscreenTexture != null) {
            offscreenTexture.surface.release();
            offscreenTexture.surfaceTexture.release();
            offscreenTexture = null;
        }
        if (textureDrawer != null) {
            textureDrawer.release();
            textureDrawer = null;
        }
    }

    /**
     * Runs when the decoder renders a frame into decodeTexture. A second frame before updateFrame
     * consumed the first would overwrite it, so this throws instead.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            if (frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Blocks until onFrameAvailable has signalled, consumes the signal, then latches the image;
     * the caller must have made the EGL context current because updateTexImage uses it.
     */
    public final void updateFrame(float[] matrix) {
        synchronized (frameLock) {
            // Waits in 500 ms slices and re-checks the flag, so a missed notify costs at most one
            // timeout; an interrupt only prints and keeps waiting.
            while (!frameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us.
                    frameLock.wait(500);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }

            frameAvailable = false;
        }

        decodeTexture.surfaceTexture.updateTexImage();
        decodeTexture.surfaceTexture.getTransformMatrix(matrix);
    }

    /**
     * Called once per decoded frame. It makes the context current, waits for the image, copies it
     * into a new texture and queues that texture; the null check skips the call when prepare never
     * set up video.
     */
    @Override
    public void onVideoDecode(long timestampUs) {
        if (null == textureDrawer) {
            return;
        }
        eglCore.makeCurrent(eglSurface);
        updateFrame(transformMatrix);

        int textureId = textureDrawer.drawFrame(transformMatrix);
        eglCore.makeNothingCurrent();

        DecodedFrame frame = new DecodedFrame();
        frame.timestampUs = timestampUs;
        frame.textureId = textureId;
        // Inserting at the head reverses decode order: frames decoded at 0, 33 and 66 ms are held
        // as 66, 33, 0, which is the order onVideoGopEnd draws them.
        decodedFrames.add(0, frame);
    }

    /**
     * Ends the video pipeline: it frees undrawn textures, sends end-of-stream to the encoder,
     * waits for its thread to drain, then stops and releases the codec.
     */
    @Override
    public void onVideoDecodeFinish(boolean interrupted) {
        LFLog.d(TAG, interrupted ? "Video decode interrupted." : "Video decode finish.");
        eglCore.makeCurrent(eglSurface);
        for (DecodedFrame frame : decodedFrames) {
            deleteTexture(frame.textureId);
        }
        decodedFrames.clear();
        eglCore.makeNothingCurrent();
        videoDecodeDone = true;

        // 通知编码器输入结束，并等待编码线程退出。
        videoEncoder.encodeThread.interrupted = interrupted;
        if (!videoEncoder.useInputBuffers) {
            videoEncoder.codec.signalEndOfInputStream();
        } else {
            // Retries with a 12 ms timeout until an input buffer is free; a one-byte buffer
            // flagged BUFFER_FLAG_END_OF_STREAM ends the stream on the buffer path.
            int inputIndex;
            do {
                inputIndex = videoEncoder.codec.dequeueInputBuffer(12000L);
            } while (inputIndex < 0);
            byte[] endData = new byte[1];
            ByteBuffer inputBuffer = videoEncoder.inputBuffers[inputIndex];
            ((Buffer) inputBuffer).clear();
            inputBuffer.put(endData, 0, endData.length);
            videoEncoder.codec.queueInputBuffer(inputIndex, 0, endData.length, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        try {
            // Waits until the encoder thread has delivered its last data and finish callback, so
            // stopping and releasing the codec afterwards is done after its final use.
            videoEncoder.encodeThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        videoEncoder.codec.stop();
        videoEncoder.codec.release();
    }

    /**
     * Draws the GOP's frames newest-first. Each frame can pass through the moving sticker and a
     * time-based filter lookup; with surface input it is drawn, stamped and swapped into the
     * encoder, and its texture is then deleted.
     */
    @Override
    public void onVideoGopEnd() {
        eglCore.makeCurrent(eglSurface);
        int textureId = -1;
        for (DecodedFrame frame : decodedFrames) {
            textureId = frame.textureId;
            if (movingStick != null) {
                if (stickDrawer == null) {
                    stickDrawer = new FramebufferPool(videoWidth, videoHeight, false);
                }
                // encode() returns the texture to draw; only frame.textureId, the texture this
                // class created, is deleted at the end of the loop.
                textureId = movingStick.encode(stickDrawer, textureId, frame.timestampUs);
            }
            if (hasFilterEffects) {
                if (hasFilterEffects && !filterEffectApplied) {
                    filterEffectApplied = true;
                }

                // Filter lookup uses milliseconds: a frame at 2,500,000 µs looks up 2500.
                ActiveFilter filter = filterEffectList.findActiveFilter(frame.timestampUs / 1000);
                if (filter != null) {
                    EffectManager.getInstance().applyTimeOffset(filter.timeOffset);
                }
            }

            if (useInputSurface) {
                filterRenderer.textureId = textureId;
                filterRenderer.draw();
                if (pasterDrawer != null) {
                    pasterDrawer.draw();
                }

                // EGL presentation time is in nanoseconds, so 2,500,000 µs becomes 2,500,000,000
                // ns; swapBuffers then submits the frame to the encoder.
                EGLExt.eglPresentationTimeANDROID(eglCore.display,
                        eglSurface, frame.timestampUs * 1000);
                eglCore.swapBuffers(eglSurface);
            }
            deleteTexture(frame.textureId);
        }
        decodedFrames.clear();
        eglCore.makeNothingCurrent();
    }
    /**
     * Needs a current EGL context; every caller here makes eglSurface current first.
     */
    public final void deleteTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        int[] textureIds = new int[]{textureId};
        GLES20.glDeleteTextures(1, textureIds, 0);
    }

    /**
     * Receives encoded video from the encoder thread; empty buffers are skipped before writing or
     * counting progress.
     */
    @Override
    public void onVideoData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (info.size <= 0) {
            return;
        }
        writeVideoSample(buffer, info);

        // Percentage of the source duration: a sample at 2,500,000 µs in a 10,000,000 µs video
        // gives 25.
        videoProgress = (int) (info.presentationTimeUs * 100 / videoDurationUs);
        // With background music, video progress is not reported while it runs ahead of audio; the
        // mixer's callback reports instead.
        if (null != bgMusic && videoProgress > audioProgress) {
            return;
        }
        updateProgress(videoProgress);
    }

    /**
     * By the time this runs, video has written every sample it will write, so any audio still
     * cached has no later video sample to come before and is flushed here.
     */
    @Override
    public void onEncodeFinished(boolean interrupted) {
        LFLog.d(TAG, interrupted ? "Video encode interrupted." : "Video encode finish.");
        this.videoEncodeDone = true;
        this.interrupted = interrupted;
        if (hasAudio) {
            flushPendingAudio();
        }
        tryFinish();
    }

    @Override
    public void onVideoFormatChange(MediaFormat format) {
        LFLog.d(TAG, "Video format arrive.");
        videoFormat = format;
        startMuxerIfReady();
    }

    /**
     * With a video track, audio is cached and written only just before video samples with later
     * timestamps; without video it goes straight to the muxer.
     */
    @Override
    public void onAudioData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (info.size <= 0) {
            return;
        }
        if (hasVideo) {
            cacheAudioSample(buffer, info);
        } else {
            writeAudioSample(buffer, info);
        }
    }

    @Override
    public void onAudioFormatChange(MediaFormat format) {
        LFLog.d(TAG, "Audio format arrive.");
        audioFormat = format;
        startMuxerIfReady();
    }

    /**
     * Completion path for the plain audio transformer; the background-music mixer reports through
     * audioCallback.onFinished instead.
     */
    @Override
    public void onAudioFinished(boolean interrupted) {
        LFLog.d(TAG, interrupted ? "Audio interrupted." : "Audio finish.");
        audioDone = true;
        this.interrupted = interrupted;
        tryFinish();
    }

    /**
     * Callbacks from the background-music mixer. Its samples go through writeAudioSample, which
     * flushes cached audio before writing the new sample.
     */
    public TranscodeListener audioCallback = new TranscodeListener() {
        @Override
        public void onSampleData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            writeAudioSample(buffer, info);
        }

        @Override
        public void onAudioFormatChange(MediaFormat format) {
            LFLog.d(TAG, "Audio format arrive.");
            audioFormat = format;
            startMuxerIfReady();
        }

        @Override
        public void onFinished(boolean interrupted) {
            LFLog.d(TAG, interrupted ? "Audio interrupted." : "Audio finish.");
            audioDone = true;
            Mp4ReverseTranscoder.this.interrupted = interrupted;
            tryFinish();
        }

        @Override
        public void onProgress(float progress) {
            // Mixer progress is a fraction: 0.42 becomes 42, reported only when it is not ahead of
            // video progress.
            audioProgress = (int)(progress * 100);
            if (audioProgress <= videoProgress) {
                updateProgress(audioProgress);
            }
        }
    };

    /**
     * Any change of at least one point is posted, including a drop. The posted runnable reads
     * lastProgress when it runs, so it may report a newer value than the one that triggered it.
     */
    public final void updateProgress(int progress) {
        if (Math.abs(progress - lastProgress) >= 1) {
            lastProgress = progress;

            LFLog.d(TAG, "Progress: " + lastProgress);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onProgress(lastProgress);
                    }
                }
            });
        }
    }

    /**
     * Stores the buffer and info returned by MediaUtil.clone rather than the codec's own objects.
     */
    public final synchronized void cacheVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        AudioBuffer cachedBuffer = MediaUtil.clone(buffer, info);
        pendingVideoInfos.add(cachedBuffer.info);
        pendingVideoBuffers.add(cachedBuffer.data);
    }

    /**
     * Runs after the muxer has started, so each cached sample goes through writeVideoSample's
     * normal path, first-in first-out, with cached audio interleaved before it.
     */
    public final synchronized void flushPendingVideo() {
        MediaCodec.BufferInfo info;
        while((info = pendingVideoInfos.poll()) != null) {
            ByteBuffer buffer = pendingVideoBuffers.poll();
            writeVideoSample(buffer, info);
        }
    }

    /**
     * These methods are synchronized on the transcoder, so video and audio callbacks never
     * interleave within one cache or muxer update.
     */
    public final synchronized void cacheAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        AudioBuffer cachedBuffer = MediaUtil.clone(buffer, info);
        pendingAudioInfos.add(cachedBuffer.info);
        pendingAudioBuffers.add(cachedBuffer.data);
    }

    /**
     * Writes cached audio with timestamps strictly earlier than the given video sample. With audio
     * cached at 0, 23 and 46 ms and video at 40 ms, 0 and 23 are written and 46 waits; it stops at
     * the first later sample, so it relies on the cache being in time order.
     */
    public final synchronized void writeAudioUpTo(MediaCodec.BufferInfo info) {
        MediaCodec.BufferInfo audioInfo;
        while((audioInfo = pendingAudioInfos.peek()) != null) {
            if (audioInfo.presentationTimeUs >= info.presentationTimeUs) {
                break;
            }

            ByteBuffer audioBuffer = pendingAudioBuffers.poll();
            audioInfo = pendingAudioInfos.poll();
            muxer.writeSampleData(audioTrackIndex, audioBuffer, audioInfo);
        }
    }

    /**
     * Writes every cached audio sample in arrival order, skipping empty ones.
     */
    public final synchronized void flushPendingAudio() {
        MediaCodec.BufferInfo info;
        while((info = pendingAudioInfos.poll()) != null) {
            ByteBuffer buffer = pendingAudioBuffers.poll();
            if (info.size > 0) {
                muxer.writeSampleData(audioTrackIndex, buffer, info);
            }
        }
    }

    /**
     * Starts the muxer once every present track has a format. Tracks are added video first, then
     * audio, and the muxer must be started before any writeSampleData call.
     */
    public final synchronized void startMuxerIfReady() {
        if (muxerStarted || (videoFormat == null && hasVideo) || (audioFormat == null && hasAudio)) {
            return;
        }

        if (hasVideo) {
            videoTrackIndex = muxer.addTrack(videoFormat);
        }
        if (hasAudio) {
            audioTrackIndex = muxer.addTrack(audioFormat);
        }
        muxer.start();
        muxerStarted = true;

        LFLog.d(TAG, "Muxer start.");
        // Only cached video is flushed when video exists; cached audio then goes out through
        // writeAudioUpTo as video is written, and whatever remains in onEncodeFinished.
        if (hasVideo) {
            flushPendingVideo();
        } else if (hasAudio) {
            flushPendingAudio();
        }
        LFLog.d(TAG, "Buffer End");
    }

    /**
     * Before the muxer starts, the sample is cached; afterwards, earlier cached audio is written
     * first so the two tracks stay in timestamp order.
     */
    public final synchronized void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!muxerStarted) {
            cacheVideoSample(buffer, info);
            return;
        }
        if (hasAudio) {
            writeAudioUpTo(info);
        }
        if (info.size > 0) {
            muxer.writeSampleData(videoTrackIndex, buffer, info);
        }
    }

    /**
     * Before the muxer starts, audio is cached like video. Otherwise it is written at once; this
     * path runs for background-music audio and for files without video.
     */
    public final synchronized void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!muxerStarted) {
            cacheAudioSample(buffer, info);
            return;
        }
        if (info.size > 0) {
            // 先写入缓存的音频，再写当前样本。
            flushPendingAudio();
            muxer.writeSampleData(audioTrackIndex, buffer, info);
        }
    }

    /**
     * Completes only when every present stream is done. It releases resources, then posts the
     * interrupt task if the last callback reported interruption, or the finish task otherwise.
     */
    public final synchronized void tryFinish() {
        if (!finished && (videoEncodeDone || !hasVideo) && (audioDone || !hasAudio)) {
            finished = true;
            releaseResources();
            if (interrupted) {
                LFLog.d(TAG, "interrupted.");
                mainHandler.post(new TranscodeInterruptTask(this));
            } else {
                LFLog.d(TAG, "finish.");
                mainHandler.post(new TranscodeFinishTask(this));
            }
        }
    }

    /**
     * 取转码后的视频长度（ms）。
     */
    public long getVideoDuration() {
        // Converts microseconds to milliseconds with integer division: 12,345,678 µs gives 12345.
        return videoDurationUs / 1000;
    }
    /**
     * 取转码后的视频宽。
     */
    public int getVideoWidth() {
        return videoWidth;
    }
    /**
     * 取转码后的视频高。
     */
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 设置输入输出文件路径。
     */
    public void setPath(String inputPath, String outputPath) {
        // Both paths are checked in prepare(), which returns ERROR_PATH if either is empty or the
        // source file does not exist.
        sourcePath = inputPath;
        this.outputPath = outputPath;
    }
    /**
     * 设置转码进度监听器。
     */
    public void setListener(OnTranscodeListener listener) {
        this.listener = listener;
    }
    /**
     * 设置转码输出比特率。
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
    /**
     * 设置原视频音量。
     * @param volume 原视频音量。
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }
    /**
     * 动效贴纸绘制器。
     */
    public void setPasterDrawer(BitmapRenderer drawer) {
        pasterDrawer = drawer;
    }
    /**
     * 设置动态贴纸，只接受AudioProcessor类型，使用其副本。
     */
    public void setMovingStick(RecordBase movingStick) {
        // Only AudioProcessor instances are kept, stored as the result of their copy(); any other
        // type leaves the previous value unchanged.
        if (movingStick instanceof AudioProcessor) {
            this.movingStick = ((AudioProcessor) movingStick).copy();
        }
    }
    /**
     * 设置背景音乐。
     * @param music 背景音乐。
     */
    public void setBgMusic(EffectSegment music) {
        bgMusic = music;
    }
    /**
     * 设置视频滤镜效果。
     */
    public synchronized void setFilterEffectList(FilterList list) {
        // Marks filter effects as present for any list passed, so onVideoGopEnd performs a filter
        // lookup for each frame.
        filterEffectList = list;
        hasFilterEffects = true;
    }
    /**
     * 视频滤镜参数数据。
     */
    public void setFilterBtm(Bitmap filterBtm) {
        // Read in prepare(), where it is passed to the FilterRenderer or the OffscreenRenderer, so
        // it must be set before prepare().
        this.filterBitmap = filterBtm;
    }
}
