/*
 * Plays a media file for edit previews: audio and video are decoded from two separate extractors,
 * each video frame is drawn through several GL passes onto a Surface, and frames are paced against
 * an audio clock that grows with the PCM written to an AudioTrack. Callers set the data source,
 * then run prepare and startDecode. The first decoded frame starts audio and either pauses or
 * resumes playback according to playState, after which start, pause, seekTo, stop and release
 * drive it. The audio callback writes the clock fields under timeLock, and the video callback
 * reads them while it holds frameLock. A seek that arrives before the first frame, or while a
 * finish is in progress, is stored and replayed from the frame callback.
 */
package app.media.player2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import app.preset.AppConfig;
import app.media.core.device.DeviceCodecs;
import app.effect.filter.ActiveFilter;
import app.effect.filter.EffectManager;
import app.effect.filter.FilterItem;
import app.effect.filter.FilterList;
import media.metadata.VideoMetadata;
import gl.render.EglCore;
import gl.render.FilterRenderer;
import gl.render.GlFilter;
import gl.render.MatrixUtil;
import gl.render.TextureHolder;
import h.n.a.h.beauty.BasicEffectFilter;
import app.media.codec.AudioProcessor;
import app.media.base.RecordBase;
import app.render.FramebufferPool;
import com.garbeto.media.facade.play.EffectPlayerView;
import com.garbeto.media.shortvideo.audio.SoundTouch;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 这个是给开始编辑的时候的预览回调的播放器
 *
 * **/
@TargetApi(18)
public class EffectNormalPlayer implements PlayerTypes {
    /**
     * Optional extra pass applied to each frame texture in onVideoDecode; setEffectProcessor only
     * accepts instances of this type.
     */
    public AudioProcessor externalFilter;
    /**
     * Framebuffers created lazily at frame size on the first rendered frame; stop sets both to
     * null so the next frame rebuilds them at the current size.
     */
    public FramebufferPool externalTexture;
    public FramebufferPool effectTexture;
    public h.n.a.h.beauty.GlFilter effectFilter;
    public Bitmap overlayBitmap;
    public boolean useEffectPass;
    /**
     * Crop rectangle, in frame pixels, used only when useEffectPass is set; the crop size then
     * replaces the frame size for the final aspect fit.
     */
    public int cropY, cropX, cropHeight, cropWidth;
    /**
     * Monitor on which waitForVideo sleeps for pacing and which notifyFrameWaiters wakes.
     */
    public final Object waitLock = new Object();
    /**
     * Held for the whole of each onVideoDecode call, so frame rendering never overlaps itself.
     */
    public ReentrantLock frameLock = new ReentrantLock();//重入锁
    /**
     * Set by prepare: 1 when neither track could be selected, 3 when the audio codec could not be
     * created or configured.
     */
    public int prepareError = 0;// 0没有错误
    /**
     * Seek target in milliseconds, stored by seekTo while it cannot seek directly and replayed
     * from the next decoded frame.
     */
    public long pendingSeekTime;// 挂起的 seek 时间
    /**
     * Start position for decoding; startDecode copies it into the clock, and the first frame seeks
     * video and audio to it when it is non-zero.
     */
    public long previewPosition = 0;
    public long lastFramePts;
    public boolean hasVideo, hasAudio;// 时候有音频，视频
    public String dataSource;
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public Surface surface;
    public TextureHolder pipeline;
    public GlFilter frameRenderer; // 外部纹理渲染、离屏渲染
    /**
     * First frame pts after a seek; seeks reset it to -1 so processVideoSync takes the next
     * frame's pts.
     */
    public long videoBasePts;
    public long lastVideoPts;
    public VideoPlayer videoDecoder;
    public AudioDecoder audioDecoder;
    public FilterRenderer outputRenderer;//渲染到Surface 输出滤镜处理
    public int renderWidth;
    public int renderHeight;
    public byte[] audioChunk;
    public float volume = 1.0f;
    public float pitch = 1.0f;
    public float playbackRate = 1.0f;
    public SoundTouch soundTouch = null;
    /**
     * Audio clock in microseconds, advanced by the duration of each PCM chunk written and reset by
     * seeks.
     */
    public long currentTimeUs = 0;// 上次播放的位置
    /**
     * PCM bytes handed to the AudioTrack since the last reset; getCurrentTimeUs subtracts played
     * bytes from it to find what is still queued.
     */
    public volatile int writtenBytes = 0;
    /**
     * System time in microseconds latched on the first getCurrentTimeUs call after a reset; -1
     * means not yet latched.
     */
    public long startSystemTimeUs = -1;
    public AudioTrack audioTrack;
    public byte[] soundTouchBuffer;
    /**
     * AudioTrack buffer size in bytes, also used as the largest chunk per write and as the
     * SoundTouch output buffer size.
     */
    public int audioTrackMinBuffer;
    public int sampleRate = 0;//采样频率
    public int channelCount = 0;//声道
    public int frameCount = 0;//视频帧数
    /**
     * Position in milliseconds that getCurrentPosition reports while isSeeking is set.
     */
    public long seekPosition = 0;
    public boolean isSeeking = false;
    public PlaybackState playState = PlaybackState.INIT;
    public boolean videoFinished = false;
    public boolean audioFinished = false;
    /**
     * Compared on the main thread with the player held by the view, so only the active player
     * marks the view finished.
     */
    public PlayerTypes selfControl = this;
    public long finishPosition = 0;
    public boolean onFinishing = false;
    public final ReentrantLock audioLock = new ReentrantLock();
    public StateListener onNotifyViewListener;// 状态的监听
    public boolean hasOneFrame = false;
    public SeekListener onFinishListener;
    /**
     * Microsecond pts from which the elapsed time passed to EffectManager is counted while
     * haveFilterEffectForPlay is set.
     */
    public long effectStartPts = 0;
    public boolean isStopping = false;
    public boolean isPendingSeek = false;
    public FilterList filterEffectList = new FilterList();
    public boolean haveFilterEffectList;//特效列表
    public boolean haveFilterEffectForPlay;// 播放状态添加了特效
    public ActiveFilter filterItem;
    public boolean filterPending;
    public boolean useAltDecoder = false;// 视频解码
    /**
     * Guards currentTimeUs, writtenBytes and startSystemTimeUs, which the audio write path changes
     * while the video path reads them.
     */
    public Object timeLock = new Object();// 时间锁
    public boolean seekingEffect;

    public EffectNormalPlayer() {
        gl.render.GlUtil.createIdentityMatrix();
    }

    /**
     * Returns the audio clock offset by startSystemTimeUs. Audio queued in the track but not yet
     * heard is subtracted, so the value follows what is audible. For example, at 44100 Hz stereo
     * with volume 1.0, writtenBytes 8192 and a playback head of 1024 frames (4096 bytes), the
     * queued 4096 bytes last about 23219 µs, so a currentTimeUs of 1000000 gives 976781 plus the
     * base.
     */
    public long getCurrentTimeUs() {
        synchronized (timeLock) {
            // The first read after a reset fixes the base; processVideoSync subtracts the same
            // base, so only the audio position matters there.
            if (startSystemTimeUs == -1) {
                startSystemTimeUs = System.nanoTime() / 1000L;
            }
            long result = currentTimeUs;
            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                // The playback head counts frames, so multiplying by 2 bytes per 16-bit sample and
                // by channelCount converts it to bytes.
                long presentTime = pcmBytesToDurationUs(writtenBytes - audioTrack.getPlaybackHeadPosition() * 2 * channelCount);
                result =result - presentTime;
            }
            result += startSystemTimeUs;
            return result;
        }
    }

    /**
     *
     * 准备工作
     * **/
    @Override
    public synchronized void prepare() {
        // Builds decoders and GL objects for dataSource and leaves playState at PREPARE on
        // success; on failure it returns early with prepareError set and playState unchanged.
        // Audio and video each get their own extractor so that each keeps only its own track
        // selected. An exception while opening either one is printed and only leaves the matching
        // has flag false.
        LFLog.d("DebugEffectEditor", "Prepare call: " + this);
        prepareError = 0;
        MediaExtractor audioExtractor = null;
        int audioTrackIndex = -1;
        hasAudio = false;
        hasVideo = false;
        try {
            audioExtractor = MediaUtil.createExtractor(dataSource);
            audioTrackIndex = MediaUtil.getAndSelectAudioTrackIndex(audioExtractor);
            if (audioTrackIndex != -1) {
                hasAudio = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 视频部分
        MediaExtractor videoExtractor = null;
        int videoTrackIndex = -1;
        try {
            videoExtractor = MediaUtil.createExtractor(dataSource);
            videoTrackIndex = MediaUtil.getAndSelectVideoTrackIndex(videoExtractor);
            if (videoTrackIndex != -1) {
                hasVideo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没有音频轨道也没有视频轨道，准备失败
        if (audioTrackIndex == -1 && videoTrackIndex == -1) {
            LFLog.d("EffectNormalPlayer", "Prepare fail, no track");
            prepareError = 1;
            return;
        }
        // 创建纹理获取视频的预览
        if (hasVideo) {
            // The frame size is swapped for rotations of 90 or 270, so a 1920x1080 track tagged
            // with rotation 90 is treated as 1080x1920 by the decoder and every renderer.
            MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrackIndex);
            int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            if (videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                int value = videoFormat.getInteger(MediaFormat.KEY_ROTATION);
                if (value == 90 || value == 270) {
                    width = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    height = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                }
            }
            VideoMetadata videoMetadata = null;
            // If metadata cannot be read, the error is logged and configure receives null.
            try {
                videoMetadata = new VideoMetadata(dataSource, false);
                videoFormat.getLong(MediaFormat.KEY_DURATION);
            } catch (Exception e) {
                LFLog.e("EffectNormalPlayer", "error:" + Log.getStackTraceString(e));
            }
            // The EGL context and window surface are created once and reused when prepare runs
            // again, unless stop has released them.
            if (eglCore == null || eglSurface == null) {
                eglCore = new EglCore();
                LFLog.d("EffectNormalPlayer", "mSurface is null:" + (surface == null));
                eglSurface = eglCore.createWindowSurface(surface);
            }
            // The context must be current while the decoder and renderers create their GL objects.
            // It is released again afterwards because the frame callback makes it current on its
            // own thread, and an EGL context can be current on only one thread at a time.
            eglCore.makeCurrent(eglSurface);
            videoDecoder = (!useAltDecoder) ? new VideoDecoder(eglCore, eglSurface, videoExtractor) :new VideoDecoder2(eglCore, eglSurface, videoExtractor);
            videoDecoder.setProgressListener(null);
            videoDecoder.setSize(width, height);
            videoDecoder.configure(videoMetadata, videoFormat);
            // frameRenderer draws the decoder's texture into its own texture, and outputRenderer
            // takes that texture as input.
            frameRenderer = useAltDecoder ? new GlFilter(false) : new GlFilter(true);
            frameRenderer.setSize(width, height);
            frameRenderer.init();
            outputRenderer = new FilterRenderer();
            outputRenderer.setInputSize(width, height);
            // A render size of 0 is skipped here; setRenderSize can supply it later.
            if (renderWidth != 0 && renderHeight != 0) {
                outputRenderer.setRenderSize(renderWidth, renderHeight);
            }
            outputRenderer.textureId = frameRenderer.getTextureId();// 转换 Id
            outputRenderer.setBitmap(overlayBitmap);
            outputRenderer.init();// 加载Program
            eglCore.makeNothingCurrent();
            // Listeners are attached only after setup, so no frame callback runs before the
            // renderers exist.
            videoDecoder.setProgressListener(seekFinishListener);
            videoDecoder.setErrorListener(videoDecodeListener);
        }
        //初始化声音部分
        if (hasAudio) {
            MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIndex);
            if (audioFormat.containsKey(MediaFormat.KEY_DURATION)) {
                audioFormat.getLong(MediaFormat.KEY_DURATION);
            } else {
                LFLog.e("EffectNormalPlayer", "no audio duration!");
            }
            //配置处理
            if (DeviceCodecs.isAdtsRequired() && !audioFormat.containsKey(MediaFormat.KEY_IS_ADTS)) {
                if (!TextUtils.isEmpty(AppConfig.getInstance().params.get("audio-mixed")) && "1".equals(AppConfig.getInstance().params.get("audio-mixed"))) {
                    audioFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
                }
            }
            String mime = MediaUtil.getMimeTypeFor(audioFormat);
            MediaCodec audioCodec = null;
            try {
                audioCodec = MediaCodec.createDecoderByType(mime);
                audioCodec.configure(audioFormat, null, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
                LFLog.d("EffectNormalPlayer", "Prepare fail, can not init video decode MediaCodec");
                if (audioCodec != null) {
                    audioCodec.release();
                }
                audioExtractor.release();
                if (!hasVideo && videoExtractor != null) {
                    videoExtractor.release();
                }
                prepareError = 3;
                return;
            }
            // These two values drive createAudioTrack, createSoundTouch and every PCM duration
            // calculation; onAudioFormatChanged can replace them later.
            sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // A track left over from an earlier prepare is released before its replacement is
            // built.
            if (audioTrack != null) {
                audioTrack.release();
            }
            createAudioTrack();
            audioDecoder = new AudioDecoder(audioExtractor, audioCodec);
            audioDecoder.listener = audioDecodeListener;
        }
        LFLog.d("DebugEffectEditor", "prepare set playState PREPARE");
        playState = PlaybackState.PREPARE;
    }


    /**
     * 释放资源
     * **/
    @Override
    public synchronized void release() {
        // stop ends by setting PREPARE, so the check below passes unless another thread changes
        // playState in between. After teardown the player is at INIT and needs prepare again.
        stop();
        LFLog.d("DebugEffectEditor", "EffectNormalPlayer Release " + this);
        if (playState != PlaybackState.PREPARE) {
            return;
        }

        if (hasAudio && audioTrack != null) {
            audioTrack.release();
        }
        if (hasVideo) {
            // Skipped when stop has already destroyed the surface and cleared the field.
            if (eglSurface != null) {
                EGL14.eglDestroySurface(eglCore.display, eglSurface);
                eglCore.release();
            }
            if (pipeline != null) {
                pipeline.surfaceTexture.release();
            }
            if (frameRenderer != null) {
                frameRenderer.release();
            }
            if (effectFilter != null) {
                GLES20.glDeleteProgram(effectFilter.programId);
                String message = "LF DeleteProgram " + effectFilter.programId;
            }
        }
        LFLog.d("DebugEffectEditor", "release set playState INIT");
        playState = PlaybackState.INIT;
        LFLog.d("DebugEffectEditor", "Release finish " + this);
    }

    /**
     * 停止播放
     * **/
    @Override
    public synchronized void stop() {
        // Halts decoding and audio output and resets first-frame and seek state, leaving playState
        // at PREPARE so prepare and startDecode can follow. isStopping is set first, so a frame
        // callback that is running skips rendering.
        LFLog.d("DebugEffectEditor", "EffectNormalPlayer Stop player is " + this);
        isStopping = true;
        if (hasVideo) {
            // Wakes a frame callback sleeping in waitForVideo, so it does not hold frameLock
            // through a long pacing wait.
            notifyFrameWaiters();
            if (videoDecoder != null) {
                videoDecoder.stop();
                videoDecoder.setErrorListener(null);
                // The surface is destroyed and the field cleared, so the next prepare builds a new
                // EGL context and window surface.
                if (eglSurface != null) {
                    EGL14.eglDestroySurface(eglCore.display, eglSurface);
                    eglCore.release();
                    eglSurface = null;
                    LFLog.d("DebugEffectEditor", "Stop mDisplaySurface is " + eglSurface);
                }
            }
        }

        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.stop();
                audioDecoder =null;
            }
            // stop is called only on an initialized track; an IllegalStateException is logged and
            // not thrown.
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                try {
                    audioTrack.stop();
                } catch (IllegalStateException e) {
                    LFLog.e("EffectNormalPlayer", "mAudioTrack.stop() error:" + e.getMessage());
                }
            }

            if (soundTouch != null) {
                soundTouch.flush();
                soundTouch = null;
            }
        }
        if (externalFilter != null) {
            externalFilter.reset();
        }
        hasOneFrame = false;
        frameCount = 0;
        isPendingSeek = false;
        pendingSeekTime = 0;
        // Clearing the pools makes the next frame rebuild them at the current frame size.
        externalTexture = null;
        effectTexture = null;
        previewPosition = 0;
        LFLog.d("DebugEffectEditor", "stop set playState PREPARE");
        playState = PlaybackState.PREPARE;
        LFLog.d("DebugEffectEditor", "Stop finish player is " + this);
    }

    @Override
    public void setVolume(float volume) {
        // Only the track gain changes; the volume field, which chooses the SoundTouch path and
        // scales pcmBytesToDurationUs, is left unchanged.
        if (audioTrack != null) {
            try {
                audioTrack.setStereoVolume(volume, volume);
            } catch (Exception e) {
                LFLog.e("EffectNormalPlayer", "error:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 设置渲染尺寸
     * **/
    @Override
    public void setRenderSize(int renderWidth, int renderHeight) {
        // The stored size is read by prepare and by every frame's final draw, and is forwarded at
        // once if the output renderer exists.
        this.renderWidth = renderWidth;
        this.renderHeight = renderHeight;
        if (outputRenderer != null) {
            outputRenderer.setRenderSize(this.renderWidth, this.renderHeight);
        }
    }

    /**
     * @param pts 毫秒
     * seekTo
     */
    @Override
    public synchronized void seekForPendingSeek(long pts) {
        // Seek used to replay a deferred request, with pts in milliseconds. Unlike seekTo it runs
        // in any play state, and it is called from the frame callback while frameLock is held. For
        // example, 2500 becomes 2500000 µs for both decoders and for the clock.
        LFLog.d("EffectNormalPlayer", "seekTo " + pts);
        pts *= 1000;
        // With seekingEffect set and the live effect cleared, onVideoDecode picks effects from
        // filterEffectList at each frame's pts.
        seekingEffect = true;
        haveFilterEffectForPlay = false;
        if (hasVideo && videoDecoder != null) {
            LFLog.d("DebugEffectEditor", "seekToForPenddingSeek video pauseSeekTo " + pts);
            videoDecoder.setTimestamp(pts);
        }
        if (hasAudio && audioDecoder != null) {
            LFLog.d("DebugEffectEditor", "seekToForPenddingSeek audio penddingSeekTo " + pts);
            audioDecoder.pendingSeekTo(pts);
        }
        // The clock is rebased at the target: nothing is counted as written, the video base pts is
        // unset, and the system base is latched now.
        writtenBytes = 0;
        videoBasePts = -1L;
        currentTimeUs = pts;
        startSystemTimeUs = System.nanoTime() / 1000L;
        // A seek out of FINISH leaves the player paused, so start does not rewind to 0.
        if (playState == PlaybackState.FINISH) {
            LFLog.d("DebugEffectEditor", "penddingSeekTo set playState PAUSE");
            playState = PlaybackState.PAUSE;
        }
    }

    @Override
    public void setEffectProcessor(RecordBase processor) {
        // Processors of any other type are ignored and the previous one is kept.
        if (processor instanceof AudioProcessor)  {
            this.externalFilter = (AudioProcessor) processor;
        }
    }

    @Override
    public synchronized void setFilterEffectList(FilterList filterEffectList) {
        LFLog.d("DebugEffectEditor", "EffectDebug setFilterEffectList");
        filterEffectList.printFilters();
        // From now on every rendered frame looks up its active filter in this list by pts in
        // milliseconds, unless a live effect is playing.
        this.filterEffectList = filterEffectList;
        this.haveFilterEffectList = true;
    }

    @Override
    public void setOnCompletionListener(EventListener listener) {
    }

    @Override
    public void setOnPreparedListener(ProgressListener listener) {

    }

    @Override
    public void setOnSeekListener(ErrorListener listener) {

    }

    @Override
    public void setOnFinishListener(SeekListener listener) {

    }

    /**
     * 视频音频同步
     */
    public final void processVideoSync(VideoPlayer.FrameInfo frameInfo) {
        // Sleeps the frame callback until the audio clock reaches the frame's pts. Late frames
        // return at once, and gaps of 10 ms or less are not waited for. For example, a frame at
        // 1050000 µs with the audio clock at 1000000 µs waits 50 ms on waitLock, and
        // notifyFrameWaiters can cut that wait short.
        LFLog.d("DebugEffectEditor", "processVideoSyn video pts is " + frameInfo.timeUs);
        // Subtracting the base that getCurrentTimeUs added leaves the audio position in
        // microseconds.
        final long decoderPosition = getCurrentTimeUs() - startSystemTimeUs;
        LFLog.d("DebugEffectEditor", "processVideoSyn mCurrentTimeUs : " + currentTimeUs);
        if (videoBasePts <= 0) {
            videoBasePts = frameInfo.timeUs;
        }
        //需要等待的时长
        final long videoWait = frameInfo.timeUs - decoderPosition;
        LFLog.d("EffectNormalPlayer", String.valueOf(decoderPosition) + " "
                + String.valueOf(frameInfo.timeUs) + " "
                + String.valueOf(decoderPosition) + " "
                + String.valueOf(startSystemTimeUs) + " "
                + String.valueOf(videoBasePts));
        LFLog.d("DebugEffectEditor", "processVideoSyn currentVideoPtsSmallUs: " + frameInfo.timeUs + " currentAudioPtsSmallUs: " + decoderPosition);
        // A frame behind the audio is rendered with no delay, which lets video catch up.
        if (videoWait < 0) {
            return;
        }
        if (videoWait > 10 * 1000) {
            waitForVideo(videoWait / 1000);
            LFLog.d("DebugEffectEditor", "processVideoSyn videoWait " + videoWait);
        }
    }

    @Override
    public void setDataSource(String path) {
        // A new source drops back to INIT, so prepare must run before playing.
        playState = PlaybackState.INIT;
        this.dataSource = path;
    }

    // 渲染
    public VideoPlayer.ErrorListener videoDecodeListener = new VideoPlayer.ErrorListener() {
        @Override
        public void onVideoDecode(final VideoPlayer.FrameInfo textureFrame) {
            // Renders one decoded frame: the decoder texture is drawn into frameRenderer, then
            // passed through the optional external pass, the effect lookup and the optional crop
            // pass, and finally fitted to the render size and swapped to the surface with the
            // frame's pts. The first frame also starts audio and decides whether playback pauses
            // or runs.
            frameLock.lock();
            LFLog.d("DebugEffectEditor", "onVideoDecode" + " check isStopping :" + isStopping);
            if (!isStopping) {
                isSeeking = false;
                // A deferred seek is replayed instead of drawing this frame. This path unlocks
                // itself and returns before setFrameInfo below.
                if (isPendingSeek) {
                    isPendingSeek = false;
                    previewPosition = 0;
                    LFLog.d("DebugEffectEditor", "onVideoDecode seekToForPenddingSeek(penddingSeekTime) penddingSeekTime is" +  pendingSeekTime);
                    seekForPendingSeek(pendingSeekTime);
                    frameLock.unlock();
                    pendingSeekTime = 0;
                    return;
                }
                lastFramePts = textureFrame.timeUs;
                LFLog.d("DebugEffectEditor", "DebugVASync onVideoDecode textureFrame pts is " + textureFrame.timeUs);
                LFLog.d("DebugEffectEditor", "onVideoDecode check processVideoSyn  mPlayState is " + playState);
                // Pacing happens only during playback; while paused or seeking, frames are drawn
                // as soon as they arrive.
                if (playState == PlaybackState.PLAY) {
                    processVideoSync(textureFrame);
                }
                float []transform = videoDecoder.getTransform();
                // This thread makes the context current for all drawing and releases it after the
                // swap, matching prepare, which leaves it released.
                eglCore.makeCurrent(eglSurface);
                frameRenderer.inputTexture = textureFrame.index;
                frameRenderer.draw(transform);
                lastVideoPts = textureFrame.timeUs;
                int textureId = frameRenderer.getTextureId();
                if (externalFilter != null) {
                    // Built lazily because the frame size is known only from frameRenderer.
                    if (externalTexture == null) {
                        externalTexture = new FramebufferPool(frameRenderer.frameWidth, frameRenderer.frameHeight, false);
                    }
                    textureId = externalFilter.encode(externalTexture, frameRenderer.getTextureId(), textureFrame.timeUs);
                }
                // 特效切换
                if (haveFilterEffectForPlay) {
                    LFLog.d("DebugEffectEditor", "EffectDebug haveFilterEffectForPlay pts : " + textureFrame.timeUs + " Filter: " + filterItem.type);
                    EffectManager.getInstance().apply((textureFrame.timeUs - effectStartPts) / 1000);
                    filterPending = false;
                } else if ((seekingEffect || haveFilterEffectList) && filterEffectList != null) {
                    LFLog.d("DebugEffectEditor", "EffectDebug isSeekingEffect : " + seekingEffect + " haveFilterEffectList: " +haveFilterEffectList + " filterEffectList: " + filterEffectList + " pts: " + textureFrame.timeUs);
                    ActiveFilter filterSearchResult = filterEffectList.findActiveFilter(textureFrame.timeUs / 1000);
                    if (filterSearchResult != null) {
                        EffectManager.getInstance().apply(filterSearchResult.timeOffset);
                        LFLog.d("DebugEffectEditor", "EffectDebug filterSearchResult != null " + textureFrame.timeUs + " Filter: " + filterSearchResult.type);
                    }
                }
                int sourceTextureWidth = frameRenderer.frameWidth;
                int sourceTextureHeight = frameRenderer.frameHeight;
                // Created on the first frame while the context is current, so the program belongs
                // to this EGL context.
                if (effectFilter == null) {
                    effectFilter = new BasicEffectFilter();
                    effectFilter.createProgram();
                }
                if (effectTexture == null) {
                    effectTexture = new FramebufferPool(frameRenderer.frameWidth, frameRenderer.frameHeight, false);
                }

                // 使用滤镜，
                if (useEffectPass) {
                    // The crop pass renders into effectTexture through a matrix built from the
                    // crop rectangle, and later steps use the crop size as the source size.
                    float[] textureMatrix = MatrixUtil.createIdentity();
                    MatrixUtil.applyCrop(textureMatrix, frameRenderer.frameWidth, frameRenderer.frameHeight, cropX, cropY, cropWidth, cropHeight);
                    textureId = effectFilter.renderFrame(true, effectTexture, textureId, textureMatrix, null);
                    sourceTextureWidth = cropWidth;
                    sourceTextureHeight = cropHeight;
                }
                // 创建一个渲染帧
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);//添加glClear函数来清除上次绘制的图像
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                float []textureMatrix = MatrixUtil.createIdentity();
                LFLog.d("DebugEffectEditor", "onVideoDecode TYPE_CENTERINSIDE operation tempWidth : " + sourceTextureWidth + " tempHeight: " + sourceTextureHeight + " mRenderWidth " + renderWidth + " mRenderHeight " + renderHeight);
                // The source size, either the frame or the crop, is fitted into the render size
                // using scale mode 2 before the quad is drawn to the window surface.
                MatrixUtil.applyScaleType(textureMatrix, 2, sourceTextureWidth, sourceTextureHeight, renderWidth, renderHeight);
                effectFilter.drawQuad(renderWidth, renderHeight, textureId, textureMatrix, null);
                LFLog.d("DebugEffectEditor", "onVideoDecode true draw pts is " + textureFrame.timeUs + " textureid is " +textureFrame.index);
                // The presentation time is given in nanoseconds, so the microsecond pts is
                // multiplied by 1000.
                EGLExt.eglPresentationTimeANDROID(eglCore.display, eglSurface, textureFrame.timeUs * 1000);
                eglCore.swapBuffers(eglSurface);
                eglCore.makeNothingCurrent();
                frameCount++;
                // Only the first frame since startDecode or stop gets here. It marks hasOneFrame,
                // which lets seekTo seek directly, then positions both streams.
                if (frameCount == 1) {
                    LFLog.d("DebugEffectEditor", "onVideoDecode have First frame mFrameCount == 1, pts is " + textureFrame.timeUs);
                    hasOneFrame = true;
                    // Copied before the video branch sets previewPosition to 0, so the audio
                    // branch below still knows a preview seek happened.
                    final long firstPreviewPosition = previewPosition;
                    if (videoDecoder != null) {
                        if (previewPosition != 0) {
                            LFLog.d("DebugEffectEditor", "onVideoDecode have First frame pauseSeekTo(previewPosition) previewPosition is" + previewPosition);
                            videoDecoder.setTimestamp(previewPosition);
                            lastFramePts = textureFrame.timeUs;
                            previewPosition = 0;
                        } else if(playState != PlaybackState.PLAY) {
                            videoDecoder.pause();
                            lastFramePts = textureFrame.timeUs;
                            LFLog.d("DebugEffectEditor", "onVideoDecode have First frame pause video frame pts is" + textureFrame.timeUs);
                        }
                    }
                    if (audioDecoder != null) {
                        // Audio decoding starts only after a frame is visible. After a preview
                        // seek, the clock is taken from the audio sample time after it moves to
                        // this frame's pts.
                        audioDecoder.start();
                        if (firstPreviewPosition != 0) {
                            audioDecoder.directSeekTo(textureFrame.timeUs);
                            currentTimeUs = audioDecoder.getSampleTimeAfterSeek();
                            LFLog.d("DebugEffectEditor", "onVideoDecode previewPosition != 0 audio directSeekTo(textureFrame.pts)" + textureFrame.timeUs);
                            previewPosition = 0;
                        }
                        if (playState != PlaybackState.PLAY) {
                            LFLog.d("DebugEffectEditor", "onVideoDecode  mPlayState != STATE.PLAY audio pause");
                            audioDecoder.pause();
                        }
                    }
                    if (playState == PlaybackState.PLAY) {
                        LFLog.d("DebugEffectEditor", "onVideoDecode mPlayState == STATE.PLAY mTextureProvider.resume()");
                        if (hasAudio) {
                            if (audioDecoder != null) {
                                audioDecoder.resume();
                            }
                            if (audioTrack != null) {
                                audioTrack.play();
                            }
                        }
                        if (hasVideo) {
                            if (videoDecoder != null) {
                                videoDecoder.resume();
                            }
                        }
                    } else {
                        LFLog.d("DebugEffectEditor", "onVideoDecode have one frame set playState PREPARE");
                        playState = PlaybackState.PREPARE;
                    }
                }
            }
            LFLog.d("DebugEffectEditor", "onVideoDecode releaseTextureFrame ");
            videoDecoder.setFrameInfo(textureFrame);
            LFLog.d("DebugEffectEditor", "onVideoDecode unlock");
            frameLock.unlock();
        }

        @Override
        public void onVideoDecodeFinished(boolean videoDecode) {
            LFLog.d("EffectNormalPlayer", "视频解码结束");
            // Marks playback finished, keeps the audio clock in finishPosition for
            // getCurrentPosition, and runs onFinished on the main thread.
            videoFinished = true;
            if (videoFinished) {
                LFLog.d("DebugEffectEditor", "onVideoDecodeFinished set playState FINISH");
                playState = PlaybackState.FINISH;
                finishPosition = currentTimeUs;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFinished();
                    }
                });
            }
        }
    };

    public final void createSoundTouch() {
        // Uses the current channelCount, sampleRate, volume and pitch, so it must follow any
        // change to those values.
        soundTouch = new SoundTouch(0, channelCount, sampleRate, 2, volume, pitch);
        soundTouch.setRate2(playbackRate);
    }

    /**
     * @param duration 等待时长（毫秒）
     *                 <p>
     *                 等待画面刷新
     */
    public final void waitForVideo(long duration) {
        // A timed wait in milliseconds. It can return early through notifyFrameWaiters or a
        // spurious wakeup; an interrupt is printed and also ends the wait.
        synchronized (waitLock) {
            try {
                waitLock.wait(duration);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param sizeInBytes pcm大小
     * @return 时长（微秒）
     */
    public final long pcmBytesToDurationUs(long sizeInBytes) {
        // Bytes are divided by the bytes per frame first, so a partial frame is dropped, and the
        // result is scaled by volume. With 4096 bytes, stereo, 44100 Hz and volume 1.0 this gives
        // 1024 frames, or 23219 µs. A channelCount of 0 makes the long division throw.
        return (long) (sizeInBytes / (channelCount * 2) * 1000000L * volume / sampleRate);
    }

    /**
     * Runs on the main thread through a post. It halts both streams, drops queued audio and resets
     * the clock to unset, while finishPosition keeps the end position. onFinishing stays set while
     * it runs, which makes seekTo defer.
     */
    public final synchronized void onFinished() {
        LFLog.d("DebugEffectEditor", "onFinished call this is " + this);
        onFinishing = true;
        if (audioDecoder != null) {
            audioDecoder.pause();
            audioFinished = true;
        }
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                audioTrack.pause();
            } catch (IllegalStateException e) {
                LFLog.d("DebugEffectEditor", "mAudioTrack.pause exception:" + e.getMessage());
            }
            // flush discards PCM still queued in the track, so audio stops at once.
            audioTrack.flush();
        }
        if (videoDecoder != null) {
            videoDecoder.pause();
            videoFinished = true;
        }
        LFLog.d("DebugEffectEditor", "onFinished set playState FINISH");
        playState = PlaybackState.FINISH;
        videoBasePts = -1L;
        currentTimeUs = 0;
        writtenBytes = 0;
        startSystemTimeUs = -1;
        // Both flags are cleared so the next end of stream is detected again.
        videoFinished = false;
        audioFinished = false;
        // 来自界面
        if (onNotifyViewListener != null) {
            // The view is updated in a later main-thread task, and only when it still shows this
            // player.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EffectPlayerView playerView = onNotifyViewListener.getPlayerView();
                    if (selfControl == playerView.magicPlayer) {
                        LFLog.d("DebugEffectEditor", "mOnNotifyViewListener() mState = STATE_FINISH ");
                        playerView.state = 6;
                    }
                }
            });
        }
        onFinishing = false;
        LFLog.d("DebugEffectEditor", "onFinished finish");
    }

    public final void notifyFrameWaiters() {
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    /**
     * @param pcmData
     * 播放PCM
     */
    public final void writePcmToAudioTrack(byte[] pcmData, MediaCodec.BufferInfo bi) {
        // Without pitch, rate or volume changes, PCM goes straight to the track in chunks of at
        // most audioTrackMinBuffer. For example, 8192 bytes with a 3528-byte buffer are written as
        // 3528, 3528 and 1136. An empty array passes through the loop once with size 0.
        if (pitch == 1.0f && playbackRate == 1.0f && volume == 1.0f) {
            int offset = 0;
            int leftSize = pcmData.length;
            do {
                int currentSize = leftSize;
                if (leftSize > audioTrackMinBuffer) {
                    currentSize = audioTrackMinBuffer;
                    LFLog.d("DebugEffectEditor", "DebugVASync writePcmToAudioTrack  currentSize = mAudioTrackMinBuffer is" +  audioTrackMinBuffer);
                } else {
                    LFLog.d("DebugEffectEditor", "DebugVASync writePcmToAudioTrack  currentSize = leftSize is" + currentSize);
                }
                // In stream mode this blocking write returns once the track takes the bytes, which
                // paces the audio decode thread. When the track is null or stopped, the chunk is
                // skipped but the loop still advances.
                if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    audioTrack.write(pcmData, offset, currentSize);
                    LFLog.d("DebugEffectEditor", "DebugVASync writePcmToAudioTrack  write audioData.length:" + pcmData.length);
                    synchronized (timeLock) {
                        writtenBytes += currentSize;
                        currentTimeUs = currentTimeUs + pcmBytesToDurationUs(currentSize);
                        // The clock never lags the buffer's presentation time, so gaps in the
                        // stream move it forward.
                        if (currentTimeUs < bi.presentationTimeUs) {
                            currentTimeUs = bi.presentationTimeUs;
                            LFLog.d("DebugEffectEditor", "DebugVASync writePcmToAudioTrack  mCurrentTimeUs < bi.presentationTimeUs mCurrentTimeUs = bi.presentationTimeUs is" +  currentTimeUs);
                        }
                        LFLog.d("DebugEffectEditor", "DebugVASync writePcmToAudioTrack  set mCurrentTimeUs :" + currentTimeUs + " pcmBufferSizeToDurationUs:  " + pcmBytesToDurationUs(currentSize));
                    }
                }
                leftSize -= currentSize;
                offset += currentSize;
            } while (leftSize > 0);
        } else {
            // Otherwise SoundTouch processes the PCM and all available output is drained into the
            // track. The clock grows by output bytes and is not clamped to pts. When soundTouch is
            // null, nothing is written.
            if (soundTouch != null) {
                soundTouch.putSamples(pcmData);
            }
            int readLength;
            if (soundTouchBuffer == null) {
                soundTouchBuffer = new byte[audioTrackMinBuffer];
            }
            if (soundTouch != null) {
                readLength = soundTouch.receiveSamples(soundTouchBuffer);
                while (readLength > 0) {
                    if (audioTrack != null) {
                        audioTrack.write(soundTouchBuffer, 0, readLength);
                        synchronized (timeLock) {
                            writtenBytes += readLength;
                            currentTimeUs = currentTimeUs + pcmBytesToDurationUs(readLength);
                        }
                    }
                    readLength = soundTouch.receiveSamples(soundTouchBuffer);
                }
            }
        }
    }


    public AudioDecoder.DecodeListener audioDecodeListener = new AudioDecoder.DecodeListener() {
        @Override
        public void onAudioDecode(ByteBuffer byteBuffer, MediaCodec.BufferInfo bi) {
            // Copies the decoded window [offset, offset+size) into audioChunk, which is reused
            // while the size stays the same, then writes it under audioLock so chunks never
            // interleave.
            audioLock.lock();// 添加锁
            byteBuffer.position(bi.offset);
            byteBuffer.limit(bi.offset + bi.size);
            if (audioChunk == null || audioChunk.length != bi.size) {
                audioChunk = new byte[bi.size];
            }
            byteBuffer.get(audioChunk);
            String message = "DebugVASync onAudioDecode mAudioChunk is " + bi.presentationTimeUs;
            writePcmToAudioTrack(audioChunk, bi);
            audioLock.unlock();
        }

        @Override
        public void onAudioFormatChanged(MediaFormat mediaFormat) {
            // New rate and channel values replace the old ones before the track and SoundTouch are
            // rebuilt, because both read them.
            EffectNormalPlayer.this.sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            EffectNormalPlayer.this.channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                } catch (Exception e) {
                    LFLog.e("EffectNormalPlayer", "error:" + Log.getStackTraceString(e));
                }
                audioTrack.release();
            }
            // The rebuilt track starts playing at once, whatever playState is.
            createAudioTrack();
            if (audioTrack != null) {
                try {
                    audioTrack.play();
                } catch (Exception e) {
                    String message = "error:" + Log.getStackTraceString(e);
                }
            }

            if (soundTouch != null) {
                soundTouch.clearBuffer();
                soundTouch.flush();
            }
            createSoundTouch();
            if (soundTouch != null) {
                soundTouch.init();
                soundTouch.setTempo2(volume);
            }
        }

        @Override
        public void onDecodeFinished(boolean audioDecode) {
            // Video end alone finishes playback. Audio end posts onFinished only when
            // videoFinished is already set.
            LFLog.d("EffectNormalPlayer", "音频解码结束");
            audioFinished = true;
            if (videoFinished && audioFinished) {
                LFLog.d("DebugEffectEditor", "onAudioDecodeFinished don't set playState FINISH, just set when video finish");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFinished();
                    }
                });
            }
        }
    };

    public final void createAudioTrack() {
        int channelConfig;
        // Counts of 1 and of more than 2 both use mono; only 2 maps to stereo.
        if (channelCount == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelCount == 2) {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }
        audioTrackMinBuffer = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // A zero or negative result, which getMinBufferSize returns on error, is replaced by 100
        // ms of 16-bit PCM: 44100 Hz stereo gives 17640 bytes.
        if (audioTrackMinBuffer <= 0) {
            audioTrackMinBuffer = sampleRate * channelCount * 2 * 100 / 1000;//100毫秒数据
        }

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, audioTrackMinBuffer, AudioTrack.MODE_STREAM);
        audioTrack.setStereoVolume(1.0f, 1.0f);
    }

    /**
     * 开始解码
     */
    public synchronized void startDecode() {
        // Starts video decoding from PREPARE and is ignored in any other state. Audio is started
        // later by the first decoded frame. The clock begins at previewPosition, which is 0 when
        // no preview position is set, and the system base is left unset so the next clock read
        // latches it.
        LFLog.d("EffectNormalPlayer", "startDecode");
        if (playState != PlaybackState.PREPARE) {
            return;
        }
        if (hasVideo && videoDecoder != null) {
            videoDecoder.start();
            videoDecoder.prepare();
        }
        if (previewPosition != 0) {
            currentTimeUs = previewPosition;
        } else {
            currentTimeUs = 0;
        }
        writtenBytes = 0;
        startSystemTimeUs = -1;
    }

    /**
     * seekTo
     */
    @Override
    public synchronized void seekTo(long pts) {
        // Takes pts in milliseconds. When finishing, before the first frame, or while a seek is
        // already pending, it only stores the target, with later calls overwriting earlier ones.
        // It then resumes video so that a frame arrives and onVideoDecode replays the seek. During
        // playback it only clears isSeeking and returns.
        LFLog.d("EffectNormalPlayer", "seekTo " + pts);
        LFLog.d("DebugEffectEditor", "seekTo onFinishing = " + onFinishing + " haveOneFrame = " + hasOneFrame + " isPenddingSeek =  " + isPendingSeek + " mPlayState = " + playState);
        if (onFinishing || !hasOneFrame || isPendingSeek) {
            isPendingSeek = true;
            pendingSeekTime = pts;
            if (videoDecoder != null) {
                LFLog.d("DebugEffectEditor", "seekTo just return call provider resume");
                videoDecoder.resume();
            }
            LFLog.d("DebugEffectEditor", "seekTo just return  because onFinishing = " + onFinishing + " haveOneFrame = " + hasOneFrame + " isPenddingSeek =  " + isPendingSeek);
            return;
        }
        pts *= 1000;
        seekingEffect = true;
        haveFilterEffectForPlay = false;
        if (playState == PlaybackState.PLAY) {
            isSeeking = false;
            LFLog.d("DebugEffectEditor", "seekTo just return  because mPlayState == STATE.PLAY");
            return;
        }
        isSeeking = true;
        // seekPosition gets the millisecond value, so getCurrentPosition reports the target until
        // a frame arrives or onSeekFinish clears isSeeking.
        seekPosition = pts / 1000;//毫秒为单位
        if (hasVideo && videoDecoder != null) {
            LFLog.d("DebugEffectEditor", "seekTo  video handlePauseSeek "+ pts + " " + this);
            videoDecoder.setDuration(pts);
        }
        if (hasAudio && audioDecoder != null) {
            LFLog.d("DebugEffectEditor", "seekTo audio directSeekTo " + pts + " " + this);
            audioDecoder.directSeekTo(pts);
        }

        writtenBytes = 0;
        videoBasePts = -1L;
        currentTimeUs = pts;
        startSystemTimeUs = System.nanoTime() / 1000L;
        if (playState == PlaybackState.FINISH) {
            LFLog.d("DebugEffectEditor", "seekTo set playState PAUSE");
            playState = PlaybackState.PAUSE;
        }
    }

    @Override
    public void setSeekingPosition(long pts) {
        LFLog.d("DebugEffectEditor", "setSeeking  " + pts);
        seekPosition = pts;
        isSeeking = true;
    }

    // 当前进度
    @Override
    public long getCurrentPosition() {
        // Returns milliseconds: the seek target while seeking, the saved end position in FINISH,
        // and the audio write clock otherwise. Track latency is not subtracted here.
        if (isSeeking) {
            LFLog.d("DebugEffectEditor", "getCurrentPosition when Seeking return tmpPositionForSeek " + seekPosition);
            return seekPosition;
        }
        long pos = currentTimeUs / 1000;
        if (playState == PlaybackState.FINISH) {
            pos = finishPosition / 1000;
        }
        LFLog.d("DebugEffectEditor", "getCurrentPosition return " + pos);
        return pos;
    }


    /**
     * pause
     */
    @Override
    public synchronized void pause() {
        LFLog.d("EffectNormalPlayer", "Pause state is " + playState);
        // Only PLAY, or INIT, gets past this check; every other state is ignored.
        if (playState == PlaybackState.PAUSE || playState == PlaybackState.FINISH || playState == PlaybackState.PREPARE) {
            return;
        }
        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.pause();
            }
            if (audioTrack != null) {
                // Queued audio is dropped and writtenBytes reset to match the empty track, so
                // getCurrentTimeUs adds no queued-audio correction.
                audioTrack.pause();
                writtenBytes = 0;
                audioTrack.flush();
            }
            if (soundTouch != null) {
                soundTouch.clearBuffer();
            }
        }
        if (hasVideo && videoDecoder != null) {
            videoDecoder.pause();
        }
        LFLog.d("DebugEffectEditor", "pause set playState PAUSE");
        playState = PlaybackState.PAUSE;
    }

    /**
     * start
     */
    @Override
    public synchronized void start() {
        // Clearing isStopping lets the frame callback render again, and clearing seekingEffect
        // stops per-seek effect lookups.
        seekingEffect = false;
        isStopping = false;
        LFLog.d("DebugEffectEditor", "start call: " + this);
        if (playState == PlaybackState.PLAY) {
            return;
        }
        // Starting from FINISH rewinds both decoders to 0. With a seek pending, first-frame
        // tracking is reset so the next frame replays the seek and redoes first-frame setup.
        if (playState == PlaybackState.FINISH) {
            LFLog.d("DebugEffectEditor", "start call mPlayState == STATE.FINISH seek to 0 " + this);
            if (videoDecoder != null) {
                videoDecoder.seekTo(0L);
            }
            if (audioDecoder != null) {
                audioDecoder.directSeekTo(0L);
            }
            if (isPendingSeek) {
                frameCount = 0;
                hasOneFrame = false;
            }
        }
        // Audio resumes only without a pending seek; otherwise it waits for the replayed seek.
        if (!isPendingSeek) {
            if (hasAudio) {
                if (audioDecoder != null) {
                    audioDecoder.resume();
                }
                if (audioTrack != null) {
                    try {
                        audioTrack.play();
                    } catch (IllegalStateException e) {
                        LFLog.d("DebugEffectEditor", "mAudioTrack.play() error:" + e.getMessage());
                    }
                }
            }
        }
        if (hasVideo) {
            if (videoDecoder != null) {
                videoDecoder.resume();
            }
        }
        // The clock base is left unset, so the next clock read latches a new system base.
        writtenBytes = 0;
        startSystemTimeUs = -1;
        LFLog.d("DebugEffectEditor", "start set playState START");
        playState = PlaybackState.PLAY;
    }

    public VideoPlayer.ProgressListener seekFinishListener = new VideoPlayer.ProgressListener() {
        @Override
        public void onSeekFinish() {
            // Clears isSeeking, so getCurrentPosition reports the clock again instead of
            // seekPosition.
            isSeeking = false;
            LFLog.d("DebugEffectEditor", "OnSeekFinishListener callback set isSeeking " + isSeeking);
            SeekListener listener = onFinishListener;
        }
    };
}
