/*
 * Plays a media file with video frames supplied by a ReverseVideoDecoder. reset() opens separate
 * extractors for the audio and video tracks. For video it builds an EGL window surface on the
 * output Surface and a filter renderer; for audio it builds an AudioTrack; it can also add a
 * looping background-music MediaPlayer. Decoded frames travel as TextureFrame entries through
 * textureQueue to a RenderThread. That thread paces each frame against a wall clock started in
 * startPlayback(), runs an optional processor and a time-based filter effect, and presents the
 * frame. Decoded audio arrives in onAudioDecode() and is written straight to the AudioTrack. The
 * state field gates the call order reset(), start(), startPlayback(), pause() or stop(), then
 * release(). The render thread and setFilterType() take eglLock while they hold the shared EGL
 * context current.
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
import android.media.MediaPlayer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.garbeto.media.constant.FilterType;
import com.garbeto.media.facade.effect.RepeatEffect;
import com.garbeto.media.facade.effect.SlowEffect;
import com.garbeto.media.facade.play.MagicPlayerView;
import com.garbeto.media.utils.FileUtil;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import app.media.codec.AudioProcessor;
import app.effect.filter.ActiveFilter;
import app.effect.filter.EffectManager;
import app.effect.filter.FilterList;
import gl.render.EglCore;
import gl.render.FilterRenderer;
import gl.render.TextureHolder;
import gl.render.TextureRenderer;
import app.media.base.RecordBase;
import app.render.FramebufferPool;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 倒放播放器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ReversePlayer implements AudioDecoder.DecodeListener, Player,ReverseVideoDecoder.ReverseListener {
    /**
     * Monitor that waitForFrame sleeps on, so the render thread's pacing delay is a timed wait
     * that renderThread.interrupt() in stop() can cut short.
     */
    public final Object waitLock = new Object();
    public int viewWidth;
    public int viewHeight;
    /**
     * Held by the render thread while drawing and by setFilterType while changing the filter
     * bitmap, so only one of them has the shared EGL context current at a time.
     */
    public ReentrantLock eglLock = new ReentrantLock();
    public String sourcePath;

    // 状态
    public PlayerState state = PlayerState.INIT;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean hasBgMusic;
    /**
     * 0 after a successful reset(); 1 means neither track was found, 2 that the video MediaCodec
     * could not be created, 3 that the audio MediaCodec could not be created or configured.
     * start() returns early while it is non-zero.
     */
    public int prepareError = 0;

    // EGL
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public TextureHolder decodeOutput;
    public FramebufferPool offscreenBuffer;
    public final float[] matrix = gl.render.GlUtil.createIdentityMatrix();

    // Video
    public ReverseVideoDecoder videoDecoder;
    public RenderThread renderThread;
    public FilterRenderer renderer; //渲染器
    public TextureRenderer textureRenderer;

    public boolean haveFilterEffectList;
    public boolean effectInitialized;
    public Player.Observer playerListener;

    // Audio
    public AudioDecoder audioDecoder;
    public AudioTrack audioTrack;
    public int audioBufferSize;
    public byte[] audioBuffer;
    public float audioVolume = 1.0f;

    // Time
    public long audioPtsUs;
    /**
     * Together with playStartNanos this forms the clock origin for syncVideoFrame: a frame whose
     * pts equals baseVideoPtsUs is due at playStartNanos. pause() moves both to the last synced
     * frame and the current time.
     */
    public long baseVideoPtsUs;
    public long videoPtsUs;
    public long durationUs;
    public long playStartNanos;

    // BgMusic
    public String bgMusicPath;
    public long bgMusicSeekMs;
    public MediaPlayer bgMusicPlayer;
    public float bgVolume = 1.0f;

    // Other
    public CompletionListener completionListener;
    public Surface outputSurface;
    public int videoWidth;
    public int videoHeight;

    /**
     * Frames waiting for the render thread; with a capacity of 50, put() in startPlayback blocks
     * while the queue is full, and take() in the render thread blocks while it is empty.
     */
    public LinkedBlockingQueue<TextureFrame> textureQueue = new LinkedBlockingQueue<>(50);
    /**
     * Frames held back until startPlayback() moves them, in order, into textureQueue.
     */
    public LinkedList<TextureFrame> pendingTextures = new LinkedList<>();
    public Bitmap filterBitmap; //滤镜Bitmap
    public FilterList effectList = new FilterList();// 滤镜特效列表
    /**
     * Set by stop() and cleared by start(); while it is set, the render thread loops without
     * taking frames.
     */
    public boolean stopped = false;
    public AudioProcessor audioProcessor;

    public ReversePlayer() {
        gl.render.GlUtil.createIdentityMatrix();
    }

    @Override
    public FilterList getFilterList() {
        return effectList;
    }

    /**
     * Does the actual preparation, since prepare() is empty. On success the state becomes PREPARE;
     * on any early return the state is left as it was and prepareError says why. Each track gets
     * its own MediaExtractor with only that track selected.
     */
    @Override
    public synchronized void reset() {
        LFLog.d("MagicReversePlayer", "Prepare");
        prepareError = 0;
        hasAudio = false;
        hasVideo = false;
        int audioTrackIndex = -1;
        int videoTrackIndex = -1;
        MediaExtractor audioExtractor = null;
        MediaExtractor videoExtractor = null;
        try {
            audioExtractor = MediaUtil.createExtractor(sourcePath);
            audioTrackIndex = MediaUtil.getAndSelectAudioTrackIndex(audioExtractor);
            if (audioTrackIndex != -1) {
                hasAudio = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoExtractor = MediaUtil.createExtractor(sourcePath);
            videoTrackIndex = MediaUtil.getAndSelectVideoTrackIndex(videoExtractor);
            if (videoTrackIndex != -1) {
                hasVideo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An extractor that found no track is released here because no decoder will take it; one
        // that did find a track is handed to its decoder below.
        if (audioTrackIndex == -1 && audioExtractor != null) {
            audioExtractor.release();
        }
        if (videoTrackIndex == -1 && videoExtractor != null) {
            videoExtractor.release();
        }
        // The early return leaves state unchanged, so start() will not run.
        if (audioTrackIndex == -1 && videoTrackIndex == -1) {
            LFLog.d("MagicReversePlayer", "Prepare fail, no track");
            prepareError = 1;
            return;
        }
        if (hasVideo) {
            MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrackIndex);
            MediaFormat finalVideoFormat = videoFormat;
            videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            videoHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // For a rotation of 90 or 270 the display size is the coded size swapped, e.g. a
            // 1920x1080 track with rotation 90 is treated as 1080x1920.
            if(videoFormat.containsKey(MediaFormat.KEY_ROTATION)){
                int rotation = videoFormat.getInteger(MediaFormat.KEY_ROTATION);
                if (rotation == 90 || rotation == 270) {
                    videoWidth = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    videoHeight = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                }
            }
            durationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);
            // The EGL context is made current on the calling thread only while the decode texture
            // and the renderers are set up; makeNothingCurrent below releases it again so the
            // render thread can make it current later.
            eglCore = new EglCore();
            eglSurface = eglCore.createWindowSurface(outputSurface);
            eglCore.makeCurrent(eglSurface);
            decodeOutput = new TextureHolder();
            String videoMime = MediaUtil.getMimeTypeFor(finalVideoFormat);
            MediaCodec videoDecode;
            try {
                videoDecode = MediaCodec.createDecoderByType(videoMime);
            } catch (IOException e) {
                e.printStackTrace();
                LFLog.d("MagicReversePlayer", "Prepare fail, can not init video decode MediaCodec");
                prepareError = 2;
                eglCore.makeNothingCurrent();
                EGL14.eglDestroySurface(eglCore.display, eglSurface);
                eglCore.release();
                videoExtractor.release();
                if (audioTrackIndex != -1) {
                    audioExtractor.release();
                }
                return;
            }
            // Decoded frames go to decodeOutput.surface rather than to ByteBuffers;
            // textureRenderer is given decodeOutput.textureId as its input texture.
            videoDecode.configure(videoFormat, decodeOutput.surface, null, 0);
            renderer = new FilterRenderer();
            renderer.setInputSize(videoWidth, videoHeight);
            // A view size of 0 in either dimension is not passed to the renderer here; setSize()
            // passes it once it is known.
            if (viewWidth != 0 && viewHeight != 0) {
                renderer.setViewSize(viewWidth , viewHeight);
            }
            renderer.setFilterBitmap(filterBitmap);
            renderer.init();
            textureRenderer = new TextureRenderer();
            textureRenderer.inputTextureId = decodeOutput.textureId;
            textureRenderer.width = videoWidth;
            textureRenderer.height = videoHeight;
            eglCore.makeNothingCurrent();
            videoDecoder = new ReverseVideoDecoder(videoExtractor, videoDecode,durationUs);
            videoDecoder.listener = this;
        }

        if (hasAudio) {
            MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIndex);
            MediaFormat finalAudioFormat = audioFormat;
            long duration = 0L;
            if(finalAudioFormat.containsKey(MediaFormat.KEY_DURATION)){
                duration = finalAudioFormat.getLong(MediaFormat.KEY_DURATION);
            }else{
                LFLog.e("MagicReversePlayer", "no audio duration!");
            }
            String audioMime = MediaUtil.getMimeTypeFor(finalAudioFormat);
            MediaCodec audioDecode;
            // Failure here gives prepareError 3, releases the extractors and returns with state
            // unchanged.
            try {
                audioDecode = MediaCodec.createDecoderByType(audioMime);
                audioDecode.configure(audioFormat, null, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
                LFLog.d("MagicReversePlayer", "Prepare fail, can not init video decode MediaCodec");
                prepareError = 3;
                audioExtractor.release();
                if (videoTrackIndex != -1) {
                    videoExtractor.release();
                }
                return;
            }
            int sampleRate = finalAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = finalAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // The AudioTrack is built from the container's rate and channel count;
            // onAudioFormatChanged rebuilds it if the decoder reports a different format.
            initAudioTrack(channelCount, sampleRate);
            audioDecoder = new AudioDecoder(audioExtractor, audioDecode);
            audioDecoder.listener = this;
        }
        // Background-music setup failures are only printed; hasBgMusic stays true and preparation
        // still succeeds.
        if (hasBgMusic) {
            LFLog.d("MagicReversePlayer", "prepare bg music");
            bgMusicPlayer = new MediaPlayer();
            try {
                bgMusicPlayer.setLooping(true);
                bgMusicPlayer.setDataSource(bgMusicPath);
                bgMusicPlayer.setVolume(bgVolume, bgVolume);
                bgMusicPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        state = PlayerState.PREPARE;
    }

    /**
     * Deletes the GL textures of frames still in textureQueue, making the EGL context current on
     * the calling thread while it does so. The render thread uses the same context, so stop()
     * joins that thread before calling this. Frames in pendingTextures are not touched.
     */
    public final void releaseTextures() {
        int size = textureQueue.size();
        if (size > 0) {
            eglCore.makeCurrent(eglSurface);
            // poll() drives the loop instead of the size read above, so frames added meanwhile are
            // also deleted and the loop ends once the queue is empty.
            while (true) {
                TextureFrame frame;
                if ((frame = textureQueue.poll()) == null) {
                    break;
                }
                int textureId = frame.textureId;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            eglCore.makeNothingCurrent();
        }
    }

    @Override
    public void prepare() {

    }

    /**
     * Receives each decoded PCM buffer from the audio decoder. Buffers whose pts is earlier than
     * the last one written are dropped. The rest are copied out and written to the AudioTrack in
     * chunks of at most audioBufferSize bytes, e.g. 8192 bytes with audioBufferSize 3528 go out as
     * 3528, 3528 and 1136.
     */
    @Override
    public void onAudioDecode(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        long relPts = info.presentationTimeUs;
        if (relPts < audioPtsUs) {
            return;
        }
        // Position and limit confine get() to the valid bytes of this output buffer.
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);

        // The array is reused while the size repeats, so get() fills it exactly and the whole
        // array is written.
        if (audioBuffer == null || audioBuffer.length != info.size) {
            audioBuffer = new byte[info.size];
        }
        buffer.get(audioBuffer);
        //write audio data to AudioTrack, which can be played
        byte[] pcmData = audioBuffer;
        int len = pcmData.length;
        int offset = 0;
        // The do-while runs at least once, so a zero-size buffer makes one zero-length write.
        do {
            int size = len > audioBufferSize ? audioBufferSize : len;
            // When the track is missing or stopped the chunk is skipped, but offset and len still
            // advance, so the loop still ends.
            if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                audioTrack.write(pcmData, offset, size);
            }
            offset += size;
            len -= size;
        } while (len > 0);

        // This pts becomes the player's audio clock: getDuration() and onProgress report it.
        audioPtsUs = info.presentationTimeUs;

        if (playerListener != null) {
            playerListener.onProgress(this, audioPtsUs, durationUs);
        }
    }

    /**
     * Acts only from START, PLAY or PAUSE. The video decoder's listener is cleared before it
     * stops, which detaches this player from it. The render thread is then interrupted to break
     * out of take() or the frame wait, and it is joined. Only after that are queued textures
     * deleted on this thread. The state returns to PREPARE so start() can run again.
     */
    @Override
    public synchronized void stop() {
        LFLog.d("MagicReversePlayer", "Stop");
        if (state != PlayerState.PLAY && state != PlayerState.PAUSE && state != PlayerState.START) {
            return;
        }
        stopped = true;
        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.stop();
            }
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
            }
        }
        if (hasVideo) {
            if (videoDecoder != null) {
                videoDecoder.listener = null;
                videoDecoder.stop();
            }
            LFLog.d("MagicReversePlayer", "Decode Stop");
            if (renderThread != null) {
                renderThread.running = false;
                renderThread.interrupt();
                try {
                    renderThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LFLog.d("MagicReversePlayer", "Render Stop");
            releaseTextures();
            LFLog.d("MagicReversePlayer", "Frame Clear");
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            bgMusicPlayer.stop();
        }
        state = PlayerState.PREPARE;
    }

    /**
     * Starts only the video side. The codec is started if the decoder is not yet running, and a
     * new RenderThread replaces any old one, which is told to finish but is not joined. Audio and
     * background music wait for startPlayback(). stopped is cleared before the checks, so even a
     * rejected call clears it.
     */
    @Override
    public synchronized void start() {
        LFLog.d("MagicReversePlayer", "Start");
        stopped = false;
        if (prepareError != 0) {
            return;
        }
        if (state != PlayerState.PREPARE) {
            return;
        }
        if (hasVideo) {
            if (videoDecoder != null && !videoDecoder.running) {
                videoDecoder.codec.start();
            }
            if (renderThread != null) {
                renderThread.running = false;
                renderThread.interrupt();
            }
            renderThread = new RenderThread();
            renderThread.start();
        }
        state = PlayerState.START;
    }


    /**
     * Moves START to PLAY. It starts audio decoding, the AudioTrack and the background music, and
     * sets the clock origin to now with baseVideoPtsUs 0. Whatever the state, pendingTextures are
     * then moved into textureQueue. put() blocks while the queue is full; an interrupt stops the
     * transfer, but the list is still cleared.
     */
    public void startPlayback() {
        if (state == PlayerState.START) {
            if (hasAudio) {
                if (audioDecoder != null) {
                    audioDecoder.start();
                }
                if (audioTrack != null) {
                    audioTrack.play();
                }
            }
            if (hasBgMusic && bgMusicPlayer != null) {
                LFLog.d("MagicReversePlayer", "start bg music");
                bgMusicPlayer.start();
                bgMusicPlayer.seekTo((int) bgMusicSeekMs);
            }
            state = PlayerState.PLAY;
            playStartNanos = System.nanoTime();
            baseVideoPtsUs = 0;
            audioPtsUs = 0;
        }
        for (TextureFrame textureFrame:pendingTextures) {
            try {
                textureQueue.put(textureFrame);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        pendingTextures.clear();
    }

    /**
     * Acts only from PLAY. The AudioTrack is paused and flushed, which drops PCM not yet played.
     * For video, the clock origin moves to the current time and to the last synced pts, so
     * syncVideoFrame measures later frames from that point.
     */
    @Override
    public synchronized void pause() {
        LFLog.d("MagicReversePlayer", "Pause");
        if (state != PlayerState.PLAY) {
            return;
        }
        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.pause();
            }
            if (audioTrack != null) {
                audioTrack.pause();
                audioTrack.flush();
            }
        }

        if (hasVideo) {
            if (videoDecoder != null) {
                videoDecoder.pause();
            }
            if (renderThread != null) {
                renderThread.pauseRender();
            }
            playStartNanos = System.nanoTime();
            baseVideoPtsUs = videoPtsUs;
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            bgMusicPlayer.pause();
        }
        state = PlayerState.PAUSE;
    }

    @Override
    public synchronized void release() {
        // stop() runs first so threads and decoders are down before their resources go. If the
        // player was never prepared the state is not PREPARE and nothing is released. A decoder
        // whose thread never started still holds its codec and extractor, which a started one
        // releases when its thread ends.
        stop();
        LFLog.d("MagicReversePlayer", "Release");
        if (state != PlayerState.PREPARE) {
            return;
        }
        if (hasAudio && audioDecoder != null && audioDecoder.thread.getState() == Thread.State.NEW) {
            audioDecoder.releaseCodec();
        }
        if (hasAudio && audioTrack != null) {
            audioTrack.release();
        }
        if (hasVideo) {
            if (videoDecoder != null && videoDecoder.decodeThread.getState() == Thread.State.NEW) {
                videoDecoder.release();
            }
            if (eglSurface != null) {
                // The EGL surface is destroyed before eglCore.release() because the destroy call
                // needs eglCore.display.
                EGL14.eglDestroySurface(eglCore.display, eglSurface);
                eglCore.release();
            }
            if (decodeOutput != null) {
                decodeOutput.surface.release();
            }
            if (textureRenderer != null) {
                textureRenderer.release();
            }
        }
        if (hasBgMusic && bgMusicPlayer != null) {
            bgMusicPlayer.release();
        }
        state = PlayerState.INIT;
    }

    /**
     * Stores the value as bgVolume and applies it to both channels of the background-music player:
     * now if the player exists, otherwise in reset() when it is created.
     */
    @Override
    public void setPitch(float volume) {
        bgVolume = volume;
        if (bgMusicPlayer != null) {
            bgMusicPlayer.setVolume(bgVolume, bgVolume);
        }
    }

    @Override
    public void setVolume(float volume) {
    }

    /**
     * The stored size is also used by reset() when the renderer is created later, but only if both
     * values are non-zero.
     */
    @Override
    public void setSize(int width, int height) {
        // if view Size changed ,resize the viewport
        viewWidth = width;
        viewHeight = height;
        if(renderer != null) {
            renderer.setViewSize(viewWidth, viewHeight);
        }
    }

    @Override
    public long getDuration() {
        // Milliseconds of the last written audio buffer (of the last video frame taken when there
        // is no audio track), not the file duration.
        return (hasAudio ? audioPtsUs : videoPtsUs) / 1000;
    }

    /**
     * Stores the value as audioVolume and sets it as the AudioTrack's left and right volume;
     * initAudioTrack applies it to any track built later.
     */
    @Override
    public void setSpeed(float speed) {
        audioVolume = speed;
        if (audioTrack != null) {
            audioTrack.setStereoVolume(speed, speed);
        }
    }

    @Override
    public void seekTo(long mis) {

    }

    /**
     * FilterType.NONE clears the bitmap; other types load it from assets. With a renderer present,
     * the context is made current under eglLock, so this cannot overlap a frame the render thread
     * is drawing. Before reset() the bitmap is only stored, and reset() hands it to the renderer.
     */
    @Override
    public void setFilterType(Context context,FilterType filterType) {
        filterBitmap =  null;
        if (filterType != (FilterType.NONE)) {
            filterBitmap = FileUtil.getImageFromAssetsFile(context,filterType.getPath());
        }
        if(renderer != null) {
            eglLock.lock();
            eglCore.makeCurrent(eglSurface);
            renderer.setFilterBitmap(filterBitmap);
            eglCore.makeNothingCurrent();
            eglLock.unlock();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        outputSurface = surface;
    }

    @Override
    public void setRepeatEffect(RepeatEffect effect) {

    }

    @Override
    public RepeatEffect getRepeatEffect() {
        return null;
    }

    @Override
    public void setSlowEffect(SlowEffect effect) {

    }

    @Override
    public SlowEffect getSlowEffect() {
        return null;
    }

    /**
     * Only an AudioProcessor is kept; any other RecordBase, including null, is ignored and the
     * previous processor stays. The render thread passes each drawn frame through it.
     */
    @Override
    public void setMovingSticker(RecordBase recordBase) {
        if(!(recordBase instanceof AudioProcessor)){
            return;
        }
        this.audioProcessor = (AudioProcessor) recordBase;
    }

    /**
     * The flag turns on the per-frame filter lookup in the render thread and stays true once set.
     */
    @Override
    public synchronized void setFilterList(FilterList filterList) {
        effectList = filterList;
        haveFilterEffectList =true;
    }

    @Override
    public void setEventListener(Observer playListener) {
        playerListener = playListener;
    }

    @Override
    public void setProgressListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setDataSource(String path) {
        sourcePath = path;
    }

    @Override
    public void setTrack(FrameCallback callback) {

    }

    /**
     * A non-null path turns background music on with the given start offset, which the next
     * reset() uses. A null path turns it off and releases any existing player at once.
     */
    @Override
    public void addClip(String path, long seekMs, long durationMs) {
        LFLog.d("MagicReversePlayer", "setBgMusic bg music");
        if (path != null) {
            hasBgMusic = true;
            bgMusicPath = path;
            bgMusicSeekMs = seekMs;
        } else {
            hasBgMusic = false;
            bgMusicPath = null;
            if (bgMusicPlayer != null) {
                bgMusicPlayer.release();
                bgMusicPlayer = null;
            }
        }
    }

    /**
     * Completion comes from here when there is audio and from onVideoDecodeEnd when there is not,
     * so a file with both tracks reports it once.
     */
    @Override
    public void onDecodeFinished(boolean reverse) {
        LFLog.d("LfMedia", "音频解码结束");
        if (hasAudio && completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public void onVideoDecodeEnd() {
        LFLog.d("LfMedia", "视频解码结束");
        if (!hasAudio && completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public interface CompletionListener {
        void onCompletion();
    }

    /**
     * INIT until reset() succeeds (PREPARE); start() gives START, startPlayback() gives PLAY and
     * pause() gives PAUSE; stop() returns to PREPARE and release() to INIT.
     */
    public enum PlayerState {
        INIT, PREPARE, START, PLAY, PAUSE
    }

    /**
     * A decoded frame as a GL texture id plus its pts in microseconds. After rendering, the
     * texture is passed to textureRenderer.releaseTexture; if it is still queued at stop,
     * releaseTextures() deletes it.
     */
    public class TextureFrame{
        public long presentationTimeUs;
        public int textureId;
    }

    /**
     * Replaces the AudioTrack with one built for the decoder's reported rate and channel count and
     * starts it playing. Failures while stopping the old track or starting the new one are logged
     * and do not stop the rebuild.
     */
    @Override
    public void onAudioFormatChanged(MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (Exception e) {
                LFLog.e("MagicReversePlayer", "error:" + Log.getStackTraceString(e));
            }
        }
        initAudioTrack(channelCount, sampleRate);
        if (audioTrack != null) {
            try {
                audioTrack.play();
            } catch (Exception e) {
                LFLog.e("MagicReversePlayer", "error:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Takes frames from textureQueue one at a time, waiting first while paused, and paces each
     * with syncVideoFrame. Under eglLock it either draws the frame and swaps it to the window with
     * its pts as the presentation time, or skips drawing a late frame. Drawing goes through the
     * optional processor, the active filter effect and the renderer. Either way the texture goes
     * back to textureRenderer. An InterruptedException from take() or the pacing wait ends the
     * loop.
     */
    public class RenderThread extends Thread {
        /**
         * Volatile because start() and stop() clear it from other threads.
         */
        public volatile boolean running = true;
        /**
         * Serves both as the pause flag and as the monitor the thread waits on; pauseRender() sets
         * it.
         */
        public final AtomicBoolean paused = new AtomicBoolean();

        @Override
        public void run() {
            while (running) {
                try {
                    synchronized (paused) {
                        if (paused.get()) {
                            try {
                                // An interrupt during the pause wait is swallowed, so the loop
                                // goes on to check running and stopped; after stop() both make the
                                // thread exit.
                                paused.wait();
                            } catch (InterruptedException ignore) {

                            }
                        }
                    }
                    // While stopped is set no frame is taken, so nothing is rendered between
                    // stop() and the end of the thread.
                    if(stopped) {
                        continue;
                    }
                    TextureFrame take = textureQueue.take();
                    long pts = take.presentationTimeUs;
                    int textureId = take.textureId;
                    boolean drawFrame = syncVideoFrame(ReversePlayer.this, pts);
                    LFLog.d("DebugEffectEditor", "EffectDebug take TextureFrame textureId : "+ textureId +" pts: "+ pts+" drawFrame: "+ drawFrame);
                    eglLock.lock();
                    eglCore.makeCurrent(eglSurface);
                    int newTextureId = textureId;
                    LFLog.d("DebugEffectEditor","EffectDebug drawFrame is  "+drawFrame );
                    if (drawFrame) {// 判断是否需要进行渲染
                        if (audioProcessor != null) {
                            // The offscreen buffer is created once, at the video size, the first
                            // time a processor is present.
                            if (offscreenBuffer == null) {
                                offscreenBuffer = new FramebufferPool(videoWidth, videoHeight, false);
                            }
                            newTextureId = audioProcessor.encode(offscreenBuffer, textureId,take.presentationTimeUs);
                        }
                        LFLog.d("DebugEffectEditor","EffectDebug haveFilterEffectList is  "+haveFilterEffectList);

                        if (haveFilterEffectList) {
                            if(haveFilterEffectList && !effectInitialized ){
                                effectInitialized = true;
                                LFLog.d("MagicReversePlayer", "initFalconFilterEffectIfNeed");
                            }
                            // The filter list is searched in milliseconds, e.g. a pts of 2500000
                            // us looks up 2500 ms.
                            ActiveFilter filterSearchResult = effectList.findActiveFilter(pts / 1000);
                            if (filterSearchResult != null) {
                                LFLog.d("DebugEffectEditor", "EffectDebug filterSearchResult != null filterSearchResult.relativePts "+filterSearchResult.timeOffset);
                                EffectManager.getInstance().applyEffect(filterSearchResult.timeOffset);
                                LFLog.d("DebugEffectEditor", "EffectDebug filterSearchResult != null " + take.presentationTimeUs + " Filter: " + filterSearchResult.type);

                            }
                        }
                        renderer.textureId = newTextureId;
                        LFLog.d("DebugEffectEditor", "EffectDebug true draw textureFrame id  is  "+newTextureId);
                        renderer.draw();
                        // eglPresentationTimeANDROID takes nanoseconds, hence pts * 1000.
                        EGLExt.eglPresentationTimeANDROID(eglCore.display, eglSurface, pts * 1000);
                        eglCore.swapBuffers(eglSurface);
                    }
                    // Runs for dropped frames too, so a skipped frame's texture is still handed
                    // back.
                    textureRenderer.releaseTexture(textureId);
                    eglCore.makeNothingCurrent();
                    eglLock.unlock();
                    // Without an audio track, progress is reported from the video pts instead of
                    // from onAudioDecode.
                    if (!hasAudio && playerListener != null) {
                        playerListener.onProgress(ReversePlayer.this, pts, durationUs);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * Only sets the flag; the thread blocks at the top of its next iteration, after finishing
         * any frame already in progress.
         */
        public void pauseRender() {
            synchronized (paused) {
                paused.set(true);
            }
        }
    }



    // 按播放开始后经过的时间对齐视频帧
    public static boolean syncVideoFrame(ReversePlayer mPlayer, long pts) throws InterruptedException {
        // The frame's offset from baseVideoPtsUs, minus the wall time since playStartNanos, is how
        // long to wait. E.g. with base 0, pts 500000 us and 300 ms elapsed: 500000 - 300000 =
        // 200000 us, so it waits 200 ms. After 520 ms the result is -20 ms and the frame is not
        // drawn. Integer division truncates toward zero, so lateness under 1 ms gives 0 and the
        // frame is drawn at once.
        boolean outputFrame = true;
        // Set even for frames that end up dropped, so pause() bases the clock on the last frame
        // seen.
        mPlayer.videoPtsUs = pts;
        long currentPlayNanos = System.nanoTime();
        // The difference is in nanoseconds; dividing by 1000 below turns it into microseconds.
        long spentUs = currentPlayNanos - mPlayer.playStartNanos;
        long relVideoPtsUs = pts - mPlayer.baseVideoPtsUs;
        long relAudioPtsUs = relVideoPtsUs - spentUs / 1000;
        long sleepMs = relAudioPtsUs / 1000;
        LFLog.d("DebugEffectEditor", "EffectDebug processVideoSyn pts: "+pts+" waitTime : "+ sleepMs);
        // A frame exactly at the clock origin, such as a pts of 0 right after startPlayback, is
        // drawn with no wait.
        if (relVideoPtsUs == 0) {
            return true;
        }
        if (sleepMs < 0) {
            // 帧已过时，直接丢弃这帧
            outputFrame = false;
        } else if (sleepMs != 0 ) {
            // 等待到该帧的显示时间
            mPlayer.waitForFrame(sleepMs);
        }
        return  outputFrame;
    }
    /**
     * Sleeps up to millis on waitLock; interrupting the render thread ends the wait early with
     * InterruptedException, which ends the render loop.
     */
    public final void waitForFrame(long millis) throws InterruptedException {
        synchronized (waitLock) {
            waitLock.wait(millis);
        }
    }

    /**
     * One channel maps to mono, two to stereo, and any other count to mono. The buffer is sized
     * for at least 44100 Hz while the track plays at the real rate, e.g. a 22050 Hz stream gets a
     * buffer sized for 44100. If getMinBufferSize returns 0 or less, 100 ms of 16-bit PCM is used:
     * 44100 × 2 channels × 2 bytes × 100 / 1000 = 17640 bytes. The same size is the chunk limit in
     * onAudioDecode.
     */
    public final void initAudioTrack(int channelCount, int sampleRate) {
        int channelConfig;
        if (channelCount == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelCount == 2) {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }
        int bufferSampleRate = sampleRate;
        if (bufferSampleRate <= 44100) {
            bufferSampleRate = 44100;
        }
        int playBufSize = AudioTrack.getMinBufferSize(bufferSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

        //frame count of 100 ms, 2 is sample size, 100 is 100 ms.
        audioBufferSize = playBufSize <= 0 ? (bufferSampleRate * channelCount * 2 * 100 / 1000) : playBufSize;
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize, AudioTrack.MODE_STREAM);
        audioTrack.setStereoVolume(audioVolume, audioVolume);
    }

}
