/*
 * Plays one media file by decoding its audio and video tracks on separate decoders, with an
 * optional looping background MediaPlayer alongside. reset() probes the file and builds the EGL
 * window surface, the GL filter chain and both codecs; start(), pause(), stop() and release() then
 * move PlayerState between INIT, PREPARE, PLAY and PAUSE. Decoded audio goes to an AudioTrack,
 * either directly or through SoundTouch when tempo or pitch differ from 1. Each decoded video
 * frame is timed in shouldRender against the wall clock or the audio position, then drawn through
 * the filter pipeline, the optional frame processor and the renderer, and presented with its
 * timestamp. Seeks are coordinated with the video callback through seekPending and waitLock, and
 * repeat or slow effects remap timestamps and can trigger further seeks.
 */
package app.media.player2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import app.media.codec.AudioProcessor;
import app.media.core.device.DeviceCodecs;
import gl.render.EglCore;
import gl.render.FilterRenderer;
import gl.render.GlFilter;
import gl.render.TextureHolder;
import app.effect.filter.ActiveFilter;
import app.effect.filter.EffectManager;
import app.effect.filter.FilterList;
import app.preset.AppConfig;
import app.media.base.RecordBase;
import app.render.FramebufferPool;
import com.garbeto.media.constant.FilterType;
import com.garbeto.media.facade.effect.RepeatEffect;
import com.garbeto.media.facade.effect.SlowEffect;
import com.garbeto.media.shortvideo.audio.SoundTouch;
import com.garbeto.media.utils.FileUtil;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The EGLExt presentation-time call used when presenting frames requires API level 18.
 */
@TargetApi(18)
public class MagicNormalPlayer implements Player {
    private static final String TAG = "MagicNormalPlayer";
    /**
     * 音频
     */
    public boolean hasAudio;
    /**
     * Created in reset() only when the file has an audio track, and wired to audioCallback there.
     */
    public AudioDecoder audioDecoder;
    /**
     * First built in reset() from the track format, then torn down and rebuilt every time the
     * codec reports a new output format.
     */
    public AudioTrack audioTrack;
    //音量
    public float audioVolume = 1;
    /**
     * Size in bytes taken from AudioTrack.getMinBufferSize, or a fallback if that fails. It is
     * also the chunk size for direct writes and the size of touchBuffer.
     */
    public int audioBufferSize;
    /**
     * 视频
     */
    public boolean hasVideo;
    /**
     * Owns the video extractor and codec; its frames reach this class only through videoCallback.
     */
    public NormalVideoDecoder videoDecoder;
    //视频输出
    public FilterRenderer frameRenderer;
    public TextureHolder videoTexture;    //视频帧输入纹理，需要设置到VideoDecoder中的Surface
    public Surface surface;    //用于视频帧输出纹理
    /**
     * First GL pass. It reads videoTexture and draws into its own texture at the rotated video
     * size.
     */
    public GlFilter filterPipeline;
    /**
     * Window-surface EGL state built over surface in reset(). Every GL use makes it current under
     * glLock and then releases it again.
     */
    public EglCore eglCore;
    public EGLSurface eglSurface;
    /**
     * 背景音乐
     */
    public boolean hasBgMusic;
    /**
     * Created and set to loop in reset() only when addClip supplied a path; play errors there are
     * swallowed.
     */
    public MediaPlayer bgMusicPlayer;
    //背景音乐音量
    public float bgMusicVolume = 1;
    //背景音乐开始位置
    public long bgMusicStartPos;
    public String bgMusicPath;
    /**
     * 视频时长
     */
    public long durationUs;
    //显示时间戳
    public long videoPtsUs;
    /**
     * Timestamp of the last audio buffer written. It also serves as the cut-off for dropping stale
     * audio and as the sync reference for video when tempo is not 1.
     */
    public long audioPtsUs;
    //开始解码时候的纳秒时间
    public long baseNanoTime;
    //开始解码时的时间戳
    public long basePtsUs;
    /**
     * shouldRender sleeps on this monitor, and notifyWaiters wakes it early so that seeks and stop
     * do not have to sit out a pending frame delay.
     */
    public final Object waitLock = new Object();
    /**
     * 重复滤镜
     */
    public RepeatEffect repeatEffect;
    /**
     * When set, shouldRender uses it and ignores repeatEffect; setSlowEffect clears repeatEffect
     * and setRepeatEffect clears this.
     */
    public SlowEffect slowEffect; //慢放before repeateffect
    /**
     * Serialises use of the EGL context between the video callback and setFilterType.
     */
    public ReentrantLock glLock = new ReentrantLock();
    //是否正在进行seek动作
    public final AtomicBoolean seekPending = new AtomicBoolean(false);
    public Observer playListener;
    public ReversePlayer.CompletionListener completionListener;
    public PlayerState state = PlayerState.INIT;
    public Bitmap filterBitmap;
    public int outputWidth;
    public int outputHeight;
    /**
     * Texture transform that updateTexImage fills on each frame and the filter pipeline then
     * reads.
     */
    public final float[] matrix = gl.render.GlUtil.createIdentityMatrix();
    /**
     * 0 means ready; 1 means no track; 2 means the video codec could not be created; 3 means the
     * audio codec could not be created or configured. start() does nothing while it is non-zero.
     */
    public int errorCode = 0;
    /**
     * Optional extra pass that receives the filtered texture and the pts of each frame and returns
     * the texture to render.
     */
    public AudioProcessor frameProcessor;
    /**
     * Created lazily at the filter's frame size on the first processed frame, and dropped in
     * stop() so the next run makes a new one.
     */
    public FramebufferPool frameBuffer;
    /**
     * Reused while decoded buffers keep the same size, and reallocated whenever the size changes.
     */
    public byte[] audioBuffer;
    public SoundTouch soundTouch;
    /**
     * Allocated on first SoundTouch use at audioBufferSize bytes and used to drain processed
     * samples.
     */
    public byte[] touchBuffer;
    /**
     * 魔法
     **/
    public FilterList falconEffect = new FilterList();
    public boolean falconRequested;
    /**
     * Only records that the init log line has been emitted once per request.
     */
    public boolean falconReady = false;
    //变速，1正常
    public float tempo = 1;
    //变调，1正常
    public float pitch = 1;
    /**
     * Passed to SoundTouch.setRate2; a value other than 1 also selects the SoundTouch path.
     */
    public float pitchSemitones = 1;
    // 音频解码监听
    public AudioDecoder.DecodeListener audioCallback = new AudioDecoder.DecodeListener() {
        @Override
        public void onDecodeFinished(boolean isReplay) {
            LFLog.d(TAG, "音频解码结束");
            if (!hasAudio) {
                return;
            }
            if (repeatEffect != null) {
                repeatEffect.resetRepeat();
            }
            if (hasAudio) {
                if (audioDecoder != null) {
                    audioDecoder.directSeekTo(0);
                }
                audioPtsUs = 0;
            }
            if (hasBgMusic && bgMusicPlayer != null) {
                bgMusicPlayer.seekTo((int) (bgMusicStartPos));
            }
            // seekVideo blocks here until the decoder signals a frame, unless the decoder is
            // paused.
            seekVideo(0);
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }

        @Override
        public void onAudioDecode(ByteBuffer audioData, MediaCodec.BufferInfo bufferInfo) {
            //加快解码，过滤过期帧
            if (bufferInfo.presentationTimeUs < audioPtsUs) {
                return;
            }
            // Restricting position and limit to the valid region makes get() copy exactly size
            // bytes.
            audioData.position(bufferInfo.offset);
            audioData.limit(bufferInfo.offset + bufferInfo.size);
            if (audioBuffer == null || audioBuffer.length != bufferInfo.size) {
                audioBuffer = new byte[bufferInfo.size];
            }
            audioData.get(audioBuffer);
            // Bypass SoundTouch only when all three parameters are exactly 1.
            if (pitch == 1 && pitchSemitones == 1 && tempo == 1) {
                int offset = 0;
                int length = audioBuffer.length;
                // Writes in chunks no larger than audioBufferSize. Example: 8192 bytes with a
                // 3528-byte buffer go out as 3528, 3528 and 1136. While the track is stopped,
                // writes are skipped but the offset still advances, so that data is discarded.
                do {
                    int chunkSize = length > audioBufferSize ? audioBufferSize : length;
                    if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                        audioTrack.write(audioBuffer, offset, chunkSize);
                    }
                    offset += chunkSize;
                    length -= chunkSize;
                } while (length > 0);
            } else {
                // Feeds the whole buffer, then drains until receiveSamples returns 0. The
                // processed output can be shorter or longer than the input, depending on tempo.
                if (soundTouch != null) {
                    soundTouch.putSamples(audioBuffer);
                }
                if (touchBuffer == null) {
                    touchBuffer = new byte[audioBufferSize];
                }
                //循环获取处理后的音频
                int size = soundTouch != null ? soundTouch.receiveSamples(touchBuffer) : 0;
                while (size > 0) {
                    if (audioTrack != null) {
                        audioTrack.write(touchBuffer, 0, size);
                    }
                    size = soundTouch.receiveSamples(touchBuffer);
                }
            }
            // Updated only after the write. AudioTrack's blocking stream write makes audio timing
            // follow actual playback.
            audioPtsUs = bufferInfo.presentationTimeUs;
            if (playListener != null && durationUs != 0) {
                playListener.onProgress(MagicNormalPlayer.this, audioPtsUs, durationUs);
            }
        }

        @Override
        public void onAudioFormatChanged(MediaFormat mediaFormat) {
            int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);;
            int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                    audioTrack.release();
                } catch (Exception e) {
                    String message = "error:" + Log.getStackTraceString(e);
                }
            }
            createAudioTrack(channelCount, sampleRate);
            if (audioTrack != null) {
                try {
                    audioTrack.play();
                } catch (Exception e) {
                    String message = "error:" + Log.getStackTraceString(e);
                }
            }
            // Drains the old SoundTouch before replacing it, so no samples in the old format reach
            // the new track.
            if (soundTouch != null) {
                soundTouch.clearBuffer();
                soundTouch.flush();
            }
            createSoundTouch(channelCount, sampleRate);
            if (soundTouch != null) {
                soundTouch.init();
                soundTouch.setTempo2(tempo);
            }
        }
    };
    // 视频解码监听
    public NormalVideoDecoder.DecodeListener videoCallback = new NormalVideoDecoder.DecodeListener() {
        @Override
        public void onFrame(MediaCodec.BufferInfo bufferInfo) {
            // The first frame after seekTo is drawn without timing and wakes the waiting seekTo.
            // Any other frame is first timed by shouldRender, which may sleep or drop it.
            synchronized (seekPending) {
                if (seekPending.get()) {
                    videoPtsUs = bufferInfo.presentationTimeUs;
                    seekPending.set(false);
                    seekPending.notifyAll();
                } else {
                    boolean res = shouldRender(bufferInfo);
                    if (!res) {
                        return;
                    }
                }
            }
            // The drawn frame's pts is the position of a file without audio.
            videoPtsUs = bufferInfo.presentationTimeUs;
            glLock.lock();
            //先绘制滤镜
            eglCore.makeCurrent(eglSurface);
            // Latches the newest decoder frame into videoTexture and fills matrix with its
            // transform.
            videoTexture.updateTexImage(matrix);
            filterPipeline.draw(matrix);
            int textureId = filterPipeline.getTextureId();
            // When a frame processor is set, its returned texture replaces the filtered one as the
            // renderer's input.
            if (frameProcessor != null) {
                if (frameBuffer == null) {
                    frameBuffer = new FramebufferPool(filterPipeline.frameWidth, filterPipeline.frameHeight, false);
                }
                textureId = frameProcessor.encode(frameBuffer, filterPipeline.getTextureId(), bufferInfo.presentationTimeUs);
            }
            // With a filter list set, looks up the filter active at this frame's millisecond time
            // and passes its timeOffset to EffectManager.
            if (falconRequested) {
                if (falconRequested && !falconReady) {
                    falconReady = true;
                    LFLog.d("MagicNormalPlayer", "initFalconFilterEffectIfNeed");
                }
                //获取activeFilter
                ActiveFilter activeFilter = falconEffect.findActiveFilter(bufferInfo.presentationTimeUs / 1000);
                //更新
                if (activeFilter != null) {
                    EffectManager.getInstance().setActiveFilter(activeFilter.timeOffset);
                }
            }
            frameRenderer.textureId = textureId;
            frameRenderer.render();
            //显示时间戳
            EGLExt.eglPresentationTimeANDROID(eglCore.display, eglSurface, bufferInfo.presentationTimeUs * 1000);
            //发出显示
            eglCore.swapBuffers(eglSurface);
            // Releasing the context lets setFilterType make it current from another thread.
            eglCore.makeNothingCurrent();
            glLock.unlock();
            // With audio present, audioCallback sends the progress reports instead, so this only
            // fires for video-only files.
            if (!hasAudio && playListener != null && durationUs != 0) {
                playListener.onProgress(MagicNormalPlayer.this, bufferInfo.presentationTimeUs, durationUs);
            }
        }

        @Override
        public void onFinish(boolean isReplay) {
            LFLog.d("MagicNormalPlayer", "视频解码结束");
            if (!hasAudio) {
                if (repeatEffect != null) {
                    repeatEffect.resetRepeat();
                }
                seekAll(0);
                if (hasAudio) {
                    if (audioDecoder != null) {
                        audioDecoder.waitSeekTo(0);
                    }
                    audioPtsUs = 0;
                }
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
            synchronized (seekPending) {
                if (seekPending.get()) {
                    seekPending.set(false);
                    seekPending.notifyAll();
                }
            }
        }
    };

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setEventListener(Observer listener) {
        this.playListener = listener;
    }

    @Override
    public void setProgressListener(ReversePlayer.CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setTrack(FrameCallback audioPlayListener) {
    }

    @Override
    public void setDataSource(String path) {
        this.videoPath = path;
    }

    public String videoPath;

    @Override
    public synchronized void reset() {
        LFLog.d(TAG, "Prepare");
        errorCode = 0;
        hasAudio = false;
        hasVideo = false;
        //check audio exist
        MediaExtractor audioExtractor = null;
        int audioTrackIndex = -1;
        try {
            audioExtractor = MediaUtil.createExtractor(videoPath);
            audioTrackIndex = MediaUtil.getAndSelectAudioTrackIndex(audioExtractor);
            if (audioTrackIndex != -1) {
                hasAudio = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //check video exist
        MediaExtractor videoExtractor = null;
        int videoTrackIndex = -1;
        try {
            videoExtractor = MediaUtil.createExtractor(videoPath);
            videoTrackIndex = MediaUtil.getAndSelectVideoTrackIndex(videoExtractor);
            if (videoTrackIndex != -1) {
                hasVideo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Extractors with no wanted track are released here; the others are handed to the
        // decoders.
        if (audioTrackIndex == -1 && audioExtractor != null) {
            audioExtractor.release();
        }
        if (videoTrackIndex == -1 && videoExtractor != null) {
            videoExtractor.release();
        }
        if (audioTrackIndex == -1 && videoTrackIndex == -1) {
            LFLog.d(TAG, "Prepare fail, no track");
            errorCode = 1;
            return;
        }
        int videoWidth = 0;
        int videoHeight = 0;
        // A 90 or 270 degree rotation swaps the dimensions. Example: 1920x1080 with rotation 90
        // becomes 1080x1920.
        if (hasVideo) {
            MediaFormat format = videoExtractor.getTrackFormat(videoTrackIndex);
            videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                int rotationDegree = format.getInteger(MediaFormat.KEY_ROTATION);
                if (rotationDegree == 90 || rotationDegree == 270) {
                    int temp = videoWidth;
                    videoWidth = videoHeight;
                    videoHeight = temp;
                }
            }
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = format.getLong(MediaFormat.KEY_DURATION);
            } else {
                long mDuration = 0;
                MediaMetadataRetriever retr = null;
                try {
                    String path = videoPath;
                    if (!TextUtils.isEmpty(path)) {
                        File audioFile = new File(path);
                        if (audioFile.exists()) {
                            retr = new MediaMetadataRetriever();
                            retr.setDataSource(audioFile.getAbsolutePath());
                            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            if (!TextUtils.isEmpty(height)) {
                                int metaWidth = Integer.valueOf(height);
                            }
                            height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            if (!TextUtils.isEmpty(height)) {
                                int metaHeight = Integer.valueOf(height);
                            }
                            // 视频或音频播放的时长。
                            height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (!TextUtils.isEmpty(height)) {
                                mDuration = Long.valueOf(height);
                            }
                            height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                            if (!TextUtils.isEmpty(height)) {
                                int bitrate = Integer.valueOf(height);
                            }
                            height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            if (!TextUtils.isEmpty(height)) {
                                int metaRotaion = Integer.valueOf(height);
                            }
                            retr.release();
                        }
                    }
                    durationUs = mDuration * 1000;
                } catch (Exception e) {
                    LFLog.e(TAG, "error:" + Log.getStackTraceString(e));
                }
            }
            // The context stays current from here until makeNothingCurrent below, because the
            // texture, filter and renderer create GL objects.
            eglCore = new EglCore();
            String surfaceState = "mSurface is null:" + (surface == null);
            eglSurface = eglCore.createWindowSurface(surface);
            eglCore.makeCurrent(eglSurface);
            videoTexture = new TextureHolder();
            String mimeType = MediaUtil.getMimeTypeFor(format);
            MediaCodec videoDecoderCodec;
            try {
                videoDecoderCodec = MediaCodec.createDecoderByType(mimeType);
            } catch (IOException e) {
                e.printStackTrace();
                LFLog.d(TAG, "Prepare fail, can not init video decode MediaCodec");
                errorCode = 2;
                return;
            }
            // Decoder output goes to the texture's Surface, so frames arrive as a GL texture and
            // not as byte buffers.
            videoDecoderCodec.configure(format, videoTexture.surface, null, 0);
            filterPipeline = new GlFilter();
            filterPipeline.inputTexture = videoTexture.textureId;
            filterPipeline.setSize(videoWidth, videoHeight);
            filterPipeline.init();
            frameRenderer = new FilterRenderer();
            frameRenderer.setSize(videoWidth, videoHeight);
            // The output size is applied only when both dimensions are non-zero; a later setSize
            // call forwards it directly.
            if (outputWidth != 0 && outputHeight != 0) {
                frameRenderer.setOutputSize(outputWidth, outputHeight);
            }
            frameRenderer.textureId = filterPipeline.getTextureId();
            frameRenderer.setFilterBitmap(filterBitmap);
            frameRenderer.init();
            // 是否需要执行魔法特效初始化
            if (falconRequested && !falconReady) {
                falconReady = true;
                LFLog.d("MagicNormalPlayer", "initFalconFilterEffectIfNeed");
            }
            eglCore.makeNothingCurrent();
            videoDecoder = new NormalVideoDecoder(videoExtractor, videoDecoderCodec);
            videoDecoder.listener = videoCallback;
        }
        if (hasAudio) {
            // The audio duration is read but not kept; durationUs comes only from the video track.
            MediaFormat format = audioExtractor.getTrackFormat(audioTrackIndex);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                format.getLong(MediaFormat.KEY_DURATION);
            } else {
                LFLog.e(TAG, "no audio duration!");
            }
            // ADTS is flagged only when the device supports it, the format lacks the key, and the
            // "audio-mixed" config value is "1".
            if (DeviceCodecs.isAdtsSupported() && !format.containsKey(MediaFormat.KEY_IS_ADTS)) {
                if (!TextUtils.isEmpty(AppConfig.getInstance().params.get("audio-mixed")) &&
                        "1".equals(AppConfig.getInstance().params.get("audio-mixed"))) {
                    format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
                }
            }
            String mimeType = MediaUtil.getMimeTypeFor(format);
            MediaCodec autoDecodeCodec;
            try {
                autoDecodeCodec = MediaCodec.createDecoderByType(mimeType);
                autoDecodeCodec.configure(format, null, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
                LFLog.d(TAG, "Prepare fail, can not init video decode MediaCodec");
                errorCode = 3;
                return;
            }
            // The first AudioTrack uses the container format. SoundTouch is created only in
            // onAudioFormatChanged.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            createAudioTrack(channelCount, sampleRate);
            audioDecoder = new AudioDecoder(audioExtractor, autoDecodeCodec);
            audioDecoder.listener = audioCallback;
        }
        // A failed setDataSource or prepare is only printed, and the player object is kept.
        if (hasBgMusic) {
            LFLog.d(TAG, "prepare bg music");
            //bgm
            bgMusicPlayer = new MediaPlayer();
            try {
                bgMusicPlayer.setLooping(true);
                bgMusicPlayer.setDataSource(bgMusicPath);
                bgMusicPlayer.setVolume(bgMusicVolume, bgMusicVolume);
                bgMusicPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // PREPARE is reached even if background music failed to prepare.
        state = PlayerState.PREPARE;
    }

    @Override
    public void addClip(String audioPath, long startPos, long duration) {
        LFLog.d(TAG, "setBgMusic bg music");
        if (audioPath != null) {
            hasBgMusic = true;
            this.bgMusicPath = audioPath;
            this.bgMusicStartPos = startPos;
        } else {
            hasBgMusic = false;
            bgMusicPath = null;
            if (bgMusicPlayer != null) {
                bgMusicPlayer.release();
                bgMusicPlayer = null;
            }
        }
    }

    @Override
    public void setSize(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        if (frameRenderer != null) {
            frameRenderer.setOutputSize(outputWidth, outputHeight);
        }
    }

    /**
     * Decides whether to draw a frame and sleeps until it is due; false means the frame is
     * dropped. Slow takes priority over repeat, and repeat over tempo.
     */
    public final boolean shouldRender(MediaCodec.BufferInfo bufferInfo) {
        long showPts = bufferInfo.presentationTimeUs;
        if (slowEffect != null) {
            showPts = slowEffect.getShowPts(showPts);
        } else if (repeatEffect != null) {
            if (showPts > repeatEffect.getEndPts() && !repeatEffect.isFinishRepeated()) {
                repeatEffect.increaseRepeatTime();
                seekAll(repeatEffect.getStartPts());
                basePtsUs = repeatEffect.getShowPts(repeatEffect.getStartPts());
                return false;
            } else {
                showPts = repeatEffect.getShowPts(showPts);
            }
        } else if (tempo != 1) {
            long startPts = showPts;
            long diff = startPts - audioPtsUs;
            if (diff < 0) {
                return false;
            }
            if (diff > 10000 && diff < 200000) {
                waitOnLock(diff / 1000);
            }
            return true;
        }
        //按显示时间戳与已播放时间的差值等待
        long curNano = System.nanoTime();
        long targetNano = showPts - basePtsUs;
        long diff = targetNano - ((curNano - baseNanoTime) / 1000);
        diff /= 1000;
        // A frame exactly at the anchor, as right after a seek, is drawn immediately.
        if (targetNano == 0) {
            return true;
        }
        if (diff < 0) {
            return false;
        } else if (diff == 0) {
            return true;
        }
        waitOnLock(diff);
        return true;
    }

    /**
     * Waits up to timeout milliseconds, and notifyWaiters can end the wait early. Object.wait(0)
     * would wait indefinitely, but the callers in shouldRender only pass values of 1 or more.
     */
    public final void waitOnLock(long timeout) {
        synchronized (waitLock) {
            try {
                waitLock.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPitch(float pitch) {
        this.bgMusicVolume = pitch;
        if (bgMusicPlayer != null) {
            try {
                bgMusicPlayer.setVolume(pitch, pitch);
            } catch (Exception e) {
                LFLog.e(TAG, "error:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Channel counts other than 1 and 2 fall back to mono. The buffer size is computed at
     * max(sampleRate, 44100), with a fallback of 100 ms of 16-bit audio; example:
     * 44100*2*2*100/1000 = 17640 bytes. The track itself runs at the real sampleRate.
     */
    public final void createAudioTrack(int channel, int sampleRate) {
        int channels = channel == 1 ? AudioFormat.CHANNEL_OUT_MONO : (channel == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO);
        int bufferSampleRate = sampleRate > 44100 ? sampleRate : 44100;
        audioBufferSize = AudioTrack.getMinBufferSize(bufferSampleRate, channels, AudioFormat.ENCODING_PCM_16BIT);
        if (audioBufferSize <= 0) {
            audioBufferSize = bufferSampleRate * channel * 2 * 100 / 1000;
        }
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize, AudioTrack.MODE_STREAM);
        audioTrack.setStereoVolume(audioVolume, audioVolume);
    }

    /**
     * The constructor takes tempo and pitch; pitchSemitones is applied afterwards through
     * setRate2.
     */
    public final void createSoundTouch(int channel, int sampleRate) {
        soundTouch = new SoundTouch(0, channel, sampleRate, 2, tempo, pitch);
        soundTouch.setRate2(pitchSemitones);
    }

    /**
     * Integer division truncates, so 1_999_999 µs reports as 1999.
     */
    @Override
    public long getDuration() {
        // Returns the current position in milliseconds: of the audio, or of the last drawn frame
        // when there is no audio track.
        return (hasAudio ? audioPtsUs : videoPtsUs) / 1000;
    }

    @Override
    public synchronized void start() {
        LFLog.d(TAG, "Start");
        if (errorCode != 0) {
            return;
        }
        if (state != PlayerState.PREPARE) {
            return;
        }
        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.start();
            }
            if (audioTrack != null) {
                try {
                    audioTrack.play();
                } catch (Exception e) {
                    LFLog.e(TAG, "error:" + Log.getStackTraceString(e));
                }
            }
        }
        if (hasVideo) {
            if (videoDecoder != null) {
                videoDecoder.listener = videoCallback;
                videoDecoder.start();
            }
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            LFLog.d(TAG, "start bg music");
            bgMusicPlayer.start();
            bgMusicPlayer.seekTo((int) (bgMusicStartPos));
        }
        state = PlayerState.PLAY;
        // basePtsUs of 0 with a fresh nano time means frames are timed from the start of the file.
        baseNanoTime = System.nanoTime();
        basePtsUs = 0;
        if (repeatEffect != null) {
            repeatEffect.resetRepeat();
        }
        audioPtsUs = 0;
    }

    @Override
    public synchronized void prepare() {
        repeatEffect = null;
        slowEffect = null;
        if (state == PlayerState.PLAY) {
            seekAudio(0);
            seekVideo(0);
        }
    }

    /**
     * Wakes any sleeping frame wait, then seeks under the decoder lock. A paused decoder is seeked
     * and flushed directly; otherwise the request is handed to the decoder and this call blocks on
     * frameReady. It then re-anchors the clock to the target.
     */
    public final void seekVideo(long to) {
        if (hasVideo) {
            notifyWaiters();
            if (videoDecoder != null) {
                videoDecoder.lock.lock();
                if (videoDecoder.paused) {
                    videoDecoder.inputEnded = false;
                    videoDecoder.extractor.seekTo(to, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    videoDecoder.codec.flush();
                } else {
                    videoDecoder.seeking = true;
                    videoDecoder.seekTimeUs = to;
                    try {
                        videoDecoder.frameReady.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                videoDecoder.lock.unlock();
            }
            baseNanoTime = System.nanoTime();
            basePtsUs = to;
        }
    }

    /**
     * Blocks in waitSeekTo, then sets audioPtsUs so that pre-target buffers are dropped.
     */
    public final void seekAudio(long to) {
        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.waitSeekTo(to);
            }
            audioPtsUs = to;
        }
    }

    /**
     * Only posts the seek fields under the lock and returns without waiting. This is the variant
     * called from inside the video callbacks. Audio is not moved, and background music restarts at
     * bgMusicStartPos whatever the value of to.
     */
    public final void seekAll(long to) {
        if (hasVideo) {
            if (videoDecoder != null) {
                videoDecoder.lock.lock();
                videoDecoder.inputEnded = false;
                videoDecoder.seekTimeUs = to;
                videoDecoder.seeking = true;
                videoDecoder.lock.unlock();
            }
            baseNanoTime = System.nanoTime();
            basePtsUs = to;
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            bgMusicPlayer.seekTo((int) (bgMusicStartPos));
        }
    }

    /**
     * Cuts short any waitOnLock so a sleeping video callback resumes at once.
     */
    public final void notifyWaiters() {
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    @Override
    public synchronized void pause() {
        LFLog.d(TAG, "Pause");
        if (state != PlayerState.PLAY) {
            return;
        }
        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.pause();
            }
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.pause();
                audioTrack.flush();
            }
            if (soundTouch != null) {
                soundTouch.clearBuffer();
            }
        }
        if (hasVideo) {
            if (videoDecoder != null) {
                videoDecoder.pause();
            }
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            bgMusicPlayer.pause();
        }
        state = PlayerState.PAUSE;
    }

    @Override
    public synchronized void stop() {
        LFLog.d(TAG, "Stop");
        if (state != PlayerState.PLAY && state != PlayerState.PAUSE) {
            return;
        }
        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.stop();
            }
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
            }
            if (soundTouch != null) {
                soundTouch.flush();
            }
        }
        if (hasVideo) {
            notifyWaiters();
            if (videoDecoder != null) {
                videoDecoder.listener = null;
                videoDecoder.stop();
            }
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            bgMusicPlayer.stop();
        }
        if (frameProcessor != null) {
            frameProcessor.reset();
        }
        frameBuffer = null;
        state = PlayerState.PREPARE;
    }

    @Override
    public synchronized void release() {
        // stop() leaves the state at PREPARE when playing or paused. From INIT nothing is
        // released. A decoder whose thread never started still holds its codec and extractor,
        // which a started one releases when its thread ends.
        stop();
        LFLog.d(TAG, "Release");
        if (state != PlayerState.PREPARE) {
            return;
        }
        if (hasAudio) {
            if (audioDecoder != null && audioDecoder.thread.getState() == Thread.State.NEW) {
                audioDecoder.releaseCodec();
            }
            if (audioTrack != null) {
                audioTrack.release();
            }
        }
        if (hasVideo) {
            if (videoDecoder != null && videoDecoder.decodeThread.getState() == Thread.State.NEW) {
                videoDecoder.release();
            }
            // The EGL core is released only together with an existing window surface.
            if (eglSurface != null) {
                EGL14.eglDestroySurface(eglCore.display, eglSurface);
                eglCore.release();
            }
            if (videoTexture != null) {
                videoTexture.surface.release();
            }
            if (filterPipeline != null) {
                filterPipeline.release();
            }
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            bgMusicPlayer.release();
        }
        // After INIT, reset() must run again before start() is accepted.
        state = PlayerState.INIT;
    }

    @Override
    public void setSpeed(float speed) {
        this.audioVolume = speed;
        if (audioTrack != null) {
            try {
                audioTrack.setStereoVolume(audioVolume, audioVolume);
            } catch (Exception e) {
                LFLog.e(TAG, "error:" + Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public synchronized void setRepeatEffect(RepeatEffect repeat) {
        if (hasVideo) {
            int progress = repeat.getProgress();
            // Example: progress 40 of 10_000_000 µs gives 4_000_000; with a total repeat time of
            // 2_000_000 the end is 6_000_000, so the effect is kept. The product is computed in
            // long.
            long startPts = progress * durationUs / 100;
            //一定要获取关键帧
            try {
                startPts = MediaUtil.getKeyFramePts(videoPath, startPts);
            } catch (IOException e) {
                e.printStackTrace();
            }
            repeat.setStartPts(startPts);
            slowEffect = null;
            if (state == PlayerState.PLAY || state == PlayerState.PAUSE) {
                seekVideo(repeat.getStartPts());
                seekAudio(repeat.getStartPts());
            }
            if (startPts + repeat.getTotalRepeatTime() >= durationUs) { // 如果大于或等于，取消repeat滤镜
                repeatEffect = null;
            } else {
                repeat.resetRepeat();
                repeatEffect = repeat;
            }
        }
    }

    @Override
    public synchronized void setSlowEffect(SlowEffect slow) {
        if (hasVideo) {
            repeatEffect = null;
            int progress = slow.getProgress();
            long startPts = progress * durationUs / 100;
            slow.setStartPts(startPts);
            slow.setDuration(durationUs);
            if (slow.getSlowGap() > 50000) {
                long showPts = startPts;
                if (state == PlayerState.PLAY || state == PlayerState.PAUSE) {
                    showPts = slow.getShowPts(startPts);
                    seekVideo(slow.getStartPts());
                    seekAudio(showPts);
                    basePtsUs = showPts;
                }
                slowEffect = slow;
            } else {
                if (state == PlayerState.PLAY || state == PlayerState.PAUSE) {
                    seekVideo(slow.getStartPts());
                    seekAudio(slow.getStartPts());
                }
                slowEffect = null;
            }
        }
    }

    @Override
    public synchronized SlowEffect getSlowEffect() {
        return slowEffect;
    }

    @Override
    public synchronized RepeatEffect getRepeatEffect() {
        return repeatEffect;
    }

    @Override
    public void seekTo(long pts) {
        if (hasVideo && videoDecoder != null) {
            videoDecoder.seekTo(pts);
            synchronized (seekPending) {
                seekPending.set(true);
                try {
                    seekPending.wait(500);
                } catch (InterruptedException e) {
                }
            }
        }
        if (hasAudio && audioDecoder != null) {
            try {
                audioDecoder.waitSeekTo(pts);
                audioPtsUs = pts;
            } catch (Throwable e) {
                LFLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            bgMusicPlayer.seekTo((int) ((pts) / 1000));
        }
    }

    @Override
    public void setMovingSticker(RecordBase recordBase) {
        if (!(recordBase instanceof AudioProcessor)) {
            return;
        }
        this.frameProcessor = (AudioProcessor) recordBase;
    }

    @Override
    public synchronized void setFilterList(FilterList filterList) {
        this.falconEffect = filterList;
        this.falconRequested = true;
    }

    @Override
    public FilterList getFilterList() {
        return falconEffect;
    }

    @Override
    public void setFilterType(Context context, FilterType type) {
        if (type != FilterType.NONE) {
            filterBitmap = FileUtil.getImageFromAssetsFile(context, type.getPath());
        } else {
            filterBitmap = null;
        }
        if (frameRenderer != null) {
            glLock.lock();
            eglCore.makeCurrent(eglSurface);
            frameRenderer.setFilterBitmap(filterBitmap);
            eglCore.makeNothingCurrent();
            glLock.unlock();
        }
    }

    @Override
    public void setVolume(float volume) {
        this.tempo = volume;
        if (soundTouch != null) {
            soundTouch.setTempo2(tempo);
        }
    }

    /**
     * reset() moves INIT to PREPARE, start() PREPARE to PLAY, pause() PLAY to PAUSE, stop() PLAY
     * or PAUSE back to PREPARE, and release() back to INIT.
     */
    public enum PlayerState {
        INIT,
        PREPARE,
        PLAY,
        PAUSE
    }

}
