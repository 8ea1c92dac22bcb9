/*
 * Hosts one rendering view, a SurfaceView on releases before Jelly Bean MR2 and a TextureView
 * otherwise, and drives a Player onto that view's Surface. The surface callbacks record the
 * Surface and the first known size into maxWidth and maxHeight, then post a RestartTask to
 * mainHandler. That task calls initPlayer once both dataSource and surface exist, and
 * setDataSource also calls initPlayer directly when a surface is already held. initPlayer sizes
 * the view for the display type, replaces any player with a normal or reverse one, reapplies the
 * stored settings and starts it. Setters store values so every rebuild reapplies them, seeks run
 * on a dedicated HandlerThread, and a shared ReentrantLock guards swaps of the surface and the
 * player across threads.
 */
package com.garbeto.media.facade.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;

import com.garbeto.media.constant.FilterType;
import com.garbeto.media.facade.effect.RepeatEffect;
import com.garbeto.media.facade.effect.SlowEffect;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import app.effect.filter.FilterList;
import app.media.base.RecordBase;
import app.media.player.PlayerRefreshTask;
import app.media.player2.FrameCallback;
import app.media.player2.MagicNormalPlayer;
import app.media.player2.Player;
import app.media.player2.ReversePlayer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import static android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;

public class MagicPlayerView extends LinearLayout {

    /**
     * Values held in state, which starts at STATE_IDLE; isPlaying, isPaused and isStop test three
     * of them, and start() acts only from STATE_PREPARE or STATE_STOP.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARE = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_STOP = 5;

    /**
     * Read by initPlayer: FULL crops to cover maxWidth by maxHeight, WRAP fits inside with
     * centring margins, and ROOM, the default, or any other value defers to chooseLayout.
     */
    public static final int DISPLAY_TYPE_FULL = 0;
    public static final int DISPLAY_TYPE_WRAP = 1;
    public static final int DISPLAY_TYPE_ROOM = 2;

    public String dataSource;

    public Context context;
    public View view;
    /**
     * Layout bounds taken from the first surface size while still 0; later size changes never
     * overwrite a nonzero value.
     */
    public int maxWidth;
    public int maxHeight;
    /**
     * Set by setDataSource with width and height already swapped for 90 or 270 degree rotation, so
     * layout works in displayed orientation.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Size produced by the last layout pass and handed to player.setSize in initPlayer.
     */
    public int displayWidth;
    public int displayHeight;
    public int displayType = DISPLAY_TYPE_ROOM;
    public long duration;
    public int state = STATE_IDLE;
    public Player player;
    public PlayListener playListener;
    public SlowEffect slowEffect;
    public RepeatEffect repeatEffect;
    public int rotation;
    public String bgMusicPath;
    public long bgMusicStart;
    public long bgMusicEnd;
    public FilterType filterType = FilterType.NONE;
    public boolean reverse = false;
    public boolean looping = true;
    /**
     * Restart currently queued on mainHandler, or null; a new surface event removes the queued one
     * first, so a burst of events starts only one player.
     */
    public RestartTask restartTask;
    public Surface surface;
    /**
     * Starts at -100 so a first seek to 0 passes the closeness check in seek(), since the
     * difference is 100.
     */
    public long lastSeekPosition = -100;

    public float volume = 1f, musicVolume = 1f;

    /**
     * Background looper that runs seekCallback, so the pause-and-seek work stays off the caller's
     * thread; release() quits it.
     */
    public HandlerThread seekThread;
    public Handler seekHandler;

    public RecordBase movingSticker;

    /**
     * Becomes true only in setFilterEffectList; until then initPlayer never pushes
     * filterEffectList, so the default empty list is not applied.
     */
    public boolean filterEffectSet;
    public FilterList filterEffectList = new FilterList();

    public float speed = 1f;

    public MagicPlayerView(Context context) {
        this(context, null);
    }

    public MagicPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The same version test picks both the view class and, below, the listener to register, so
        // each cast matches the view actually created.
        if (MediaUtil.isVerLessThan(JELLY_BEAN_MR2)) {
            view = new SurfaceView(this.context);
        } else {
            view = new TextureView(this.context);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        if (MediaUtil.isVerLessThan(JELLY_BEAN_MR2)) {
            ((SurfaceView)view).getHolder().addCallback(surfaceCallback);
        } else {
            ((TextureView)view).setSurfaceTextureListener(textureListener);
        }
        addView(view);

        // Started here so seekHandler has a live looper as soon as construction returns.
        seekThread = new HandlerThread("MagicSeekThread");
        seekThread.start();
        seekHandler = new Handler(seekThread.getLooper(), seekCallback);
    }

    /**
     * Metadata values start at 0, so an empty path or a missing file leaves size, duration and
     * rotation at 0. Each value is parsed only when the retriever returns a non-empty string, and
     * non-numeric text would make valueOf throw NumberFormatException.
     */
    public void setDataSource(String filePath) throws IOException {
        dataSource = filePath;

        long duration = 0;
        int width = 0;
        int height = 0;
        int rotation = 0;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                retriever.setDataSource(file.getAbsolutePath());
                String widthStr = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                if (!TextUtils.isEmpty(widthStr)) {
                    width = Integer.valueOf(widthStr);
                }
                String heightStr = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(heightStr)) {
                    height = Integer.valueOf(heightStr);
                }
                String durationStr = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(durationStr)) {
                    duration = Long.valueOf(durationStr);
                }
                String bitrateStr = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                int bitrate = 0;
                if (!TextUtils.isEmpty(bitrateStr)) {
                    bitrate = Integer.valueOf(bitrateStr);
                }
                String rotationStr = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!TextUtils.isEmpty(rotationStr)) {
                    rotation = Integer.valueOf(rotationStr);
                }
                } finally {
                    // Released in finally so the retriever is freed even when a parse throws.
                    retriever.release();
                }
            }
        }
        videoWidth = width;
        videoHeight = height;
        this.duration = duration;
        this.rotation = rotation;
        // rotated video: swap the reported dimensions
        if (rotation == 90 || rotation == 270) {
            // Example: a 1920x1080 stream tagged with rotation 90 ends as videoWidth 1080 and
            // videoHeight 1920.
            videoWidth = height;
            videoHeight = width;
        }
        // Without a surface, the player is built later by RestartTask once the surface arrives.
        if (surface != null) {
            initPlayer(reverse);
        }
    }

    public final void initPlayer(boolean reverse) {
        // Held for the whole rebuild, so surface callbacks and the seek thread cannot swap the
        // surface or player halfway through; the lock is reentrant, which lets RestartTask call
        // this while already holding it.
        lock.lock();
        try {
            String msg = "initPlayer with reverse:" + reverse;
            switch (displayType) {
                case DISPLAY_TYPE_FULL:
                    layoutCrop();
                    break;
                case DISPLAY_TYPE_WRAP:
                    layoutFit();
                    break;
                default:
                    chooseLayout();
                    break;
            }
            // The old player is released before its replacement is built.
            if (player != null) {
                player.release();
            }
            if (!reverse) {
                player = new MagicNormalPlayer();
            } else {
                player = new ReversePlayer();
            }
            player.setDataSource(dataSource);
            player.setSurface(surface);
            player.setSize(displayWidth, displayHeight);
            player.setFilterType(context, filterType);
            player.setSpeed(volume);
            player.setPitch(musicVolume);
            player.setTrack(null);
            player.setProgressListener(playerListener);
            player.setEventListener(playerCallback);
            player.setMovingSticker(movingSticker);
            player.setVolume(speed);
            if (bgMusicPath != null) {
                player.addClip(bgMusicPath, bgMusicStart, bgMusicEnd);
            }
            player.reset();
            if (slowEffect != null) {
                player.setSlowEffect(slowEffect);
            }
            if (repeatEffect != null) {
                player.setRepeatEffect(repeatEffect);
            }
            if (filterEffectSet) {
                player.setFilterList(filterEffectList);
            }
            // If start() throws, the exception propagates and state is left at STATE_PREPARE
            // rather than STATE_PLAYING.
            state = STATE_PREPARE;
            player.start();
            state = STATE_PLAYING;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Scales the video to cover maxWidth by maxHeight and centres the overflow with negative
     * margins. Example: max 1080x1920 with video 1920x1080 gives scaleWidth 0.5625 and scaleHeight
     * about 1.778, so width becomes 3413 and leftMargin becomes -1166. A 0 video size divides as
     * float and yields Infinity or NaN instead of throwing.
     */
    public final void layoutCrop() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
        float scaleWidth = (float)maxWidth / videoWidth;
        float scaleHeight = (float)maxHeight / videoHeight;
        if (scaleWidth == scaleHeight) {
            lp.width = maxWidth;
            lp.height = maxHeight;
            lp.leftMargin = 0;
            lp.topMargin = 0;
        } else if (scaleWidth > scaleHeight) {
            int height = (int)(videoHeight * scaleWidth);
            lp.width = maxWidth;
            lp.height = height;
            lp.leftMargin = 0;
            lp.topMargin = -(height - maxHeight) / 2;
        } else {
            int width = (int)(videoWidth * scaleHeight);
            lp.width = width;
            lp.height = maxHeight;
            lp.leftMargin = -(width - maxWidth) / 2;
            lp.topMargin = 0;
        }
        displayWidth = lp.width;
        displayHeight = lp.height;
        view.setLayoutParams(lp);
    }

    /**
     * Scales the video to fit wholly inside the bounds and centres it with positive margins.
     * Example: max 1080x1920 with video 1920x1080 takes the last branch: height is (int)607.5,
     * which is 607, and topMargin is (1920 - 607) / 2, which is 656.
     */
    public final void layoutFit() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
        float scaleWidth = (float)maxWidth / videoWidth;
        float scaleHeight = (float)maxHeight / videoHeight;
        if (scaleWidth == scaleHeight) {
            lp.width = maxWidth;
            lp.height = maxHeight;
            lp.leftMargin = 0;
            lp.topMargin = 0;
        } else if (scaleWidth > scaleHeight) {
            int width = (int)(videoWidth * scaleHeight);
            lp.width = width;
            lp.height = maxHeight;
            lp.leftMargin = (maxWidth - width) / 2;
            lp.topMargin = 0;
        } else {
            int height = (int)(videoHeight * scaleWidth);
            lp.width = maxWidth;
            lp.height = height;
            lp.leftMargin = 0;
            lp.topMargin = (maxHeight - height) / 2;
        }
        displayWidth = lp.width;
        displayHeight = lp.height;
        view.setLayoutParams(lp);
    }

    public final void chooseLayout() {
        // Comparison uses the rotation-adjusted size: portrait crops, while landscape and square
        // fit.
        if (videoHeight > videoWidth) {
            layoutCrop();
        } else {
            layoutFit();
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public long getDuration() {
        return duration;
    }

    public void setRepeatEffect(RepeatEffect repeatEffect) {
        // When leaving reverse mode, a normal player is rebuilt first if a surface and source
        // exist, so the effect lands on a forward player. Repeat and slow exclude each other:
        // setting one clears the other.
        if (reverse) {
            if (surface != null && dataSource != null) {
                initPlayer(false);
            }
            reverse = false;
        }
        this.repeatEffect = repeatEffect;
        this.slowEffect = null;
        if (player != null) {
            player.setRepeatEffect(repeatEffect);
        }
    }

    public void setSlowEffect(SlowEffect s) {
        if (reverse) {
            if (surface != null && dataSource != null) {
                initPlayer(false);
            }
            reverse = false;
        }
        this.repeatEffect = null;
        this.slowEffect = s;
        if (player != null) {
            player.setSlowEffect(slowEffect);
        }
    }

    public void setNoneEffect() {
        // Clears both effects and calls prepare on the live player after any rebuild out of
        // reverse mode.
        if (reverse) {
            if (surface != null && dataSource != null) {
                initPlayer(false);
            }
            reverse = false;
        }
        this.repeatEffect = null;
        this.slowEffect = null;
        if (player != null) {
            player.prepare();
        }
    }

    public void setReverseEffect() {
        // The effects are cleared before the rebuild so the reverse player receives none. The flag
        // is set afterwards, so with no surface yet a later RestartTask still builds a reverse
        // player.
        this.repeatEffect = null;
        this.slowEffect = null;
        if (surface != null && dataSource != null) {
            initPlayer(true);
        }
        this.reverse = true;
    }

    public boolean isReverse() {
        return reverse;
    }

    /**
     * Reads from the live player rather than the field, so this returns null while no player
     * exists even when an effect is stored.
     */
    public SlowEffect getSlowEffect() {
        if (player != null) {
            return player.getSlowEffect();
        }
        return null;
    }

    public RepeatEffect getRepeatEffect() {
        if (player != null) {
            return player.getRepeatEffect();
        }
        return null;
    }

    /**
     * Stored so every rebuild adds the clip again; each call also adds it to the live player.
     */
    public void setBgMusic(String bgMusicPath, long startTime, long endTime) {
        this.bgMusicPath = bgMusicPath;
        this.bgMusicStart = startTime;
        this.bgMusicEnd = endTime;
        if (player != null) {
            player.addClip(bgMusicPath, startTime, endTime);
        }
    }

    public void setFilterType(FilterType filterType) {
        // Passing the current type does nothing, so reselecting a filter never reaches the player.
        if (this.filterType != filterType) {
            this.filterType = filterType;

            if (player != null) {
                player.setFilterType(context, this.filterType);
            }
        }
    }

    public void setSpeed(float speed) {
        // Stored for initPlayer, which passes this field to the same player call used below.
        this.speed = speed;
        if (player != null) {
            player.setVolume(speed);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setSpeed(volume);
        }
    }

    public void setMusicVolume(float volume) {
        musicVolume = volume;
        if (player != null) {
            player.setPitch(musicVolume);
        }
    }

    /**
     * Synchronized on the view itself, a different monitor from lock.
     */
    public synchronized void setFilterEffectList(FilterList filterEffectList) {
        this.filterEffectList = filterEffectList;
        this.filterEffectSet = true;
        if (player != null) {
            player.setFilterList(filterEffectList);
        }
    }

    public FilterList getFilterEffectList() {
        if (player != null) {
            return player.getFilterList();
        }
        return null;
    }

    public void setMovingSticker(RecordBase recordBase) {
        this.movingSticker = recordBase;
        if (player != null) {
            player.setMovingSticker(movingSticker);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Reverse counts whether or not a player exists, but slow and repeat count only through a live
     * player.
     */
    public boolean hasEffect() {
        if (reverse) {
            return true;
        }
        if (getSlowEffect() != null) {
            return true;
        }
        if (getRepeatEffect() != null) {
            return true;
        }
        return false;
    }

    public void setOnPlayListener(PlayListener listener) {

    }

    public void setOnErrorListener(FrameCallback listener) {
        if (player != null) {
            player.setTrack(null);
        }
    }

    public void setSizeChangedListener(SizeChangedListener listener) {

    }

    /**
     * Shared by initPlayer, both surface callbacks, RestartTask and seekCallback.
     */
    public Lock lock = new ReentrantLock();

    public Player.Observer playerCallback = new Player.Observer() {
        // PlayListener declares no progress member, so the view has no one to hand progress to.
        @Override
        public void onProgress(Player player, long positionUs, long durationUs) {
        }
    };

    public TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            String msg = "onSurfaceTextureAvailable surfaceTexture:" + surfaceTexture + ", width:" + width + ", height:" + height;
            // A new texture always gets a fresh Surface and a queued restart.
            updateSurface(surfaceTexture, width, height, true);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            String msg = "onSurfaceTextureSizeChanged surfaceTexture:" + surfaceTexture + ", width:" + width + ", height:" + height;
            // A size change keeps the current Surface and queues no restart.
            updateSurface(surfaceTexture, width, height, false);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            String msg = "onSurfaceTextureDestroyed surfaceTexture:" + surfaceTexture;
            // The player is stopped before its Surface is released, both under the lock. Returning
            // true tells TextureView it may release the SurfaceTexture itself.
            lock.lock();
            try {
                stop();
                if (surface != null) {
                    surface.release();
                }
                surface = null;
            } finally {
                lock.unlock();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            String msg = "surfaceCreated holder:" + holder;
            lock.lock();
            try {
                // Only records the Surface; playback starts when surfaceChanged queues the
                // restart.
                surface = holder.getSurface();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            String msg = "surfaceChanged holder:" + holder + ", width:" + width + ", height:" + height;
            if (restartTask != null) {
                mainHandler.removeCallbacks(restartTask);
            }
            // Maximum sizes are filled only while still 0, as with the texture path.
            lock.lock();
            if (surface == null) {
                surface = holder.getSurface();
            }
            if (maxWidth == 0) {
                maxWidth = width;
            }
            if (maxHeight == 0) {
                maxHeight = height;
            }
            lock.unlock();
            restartTask = new RestartTask();
            mainHandler.post(restartTask);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            String msg = "surfaceDestroyed holder:" + holder;
            lock.lock();
            try {
                // The Surface belongs to the holder, so it is dropped here without release.
                stop();
                surface = null;
            } finally {
                lock.unlock();
            }
        }
    };

    public class RestartTask implements Runnable {
        @Override
        public void run() {
            // Runs on the main thread and rechecks source and surface, since either may be gone by
            // the time the task runs.
            lock.lock();
            try {
                if (dataSource != null && surface != null) {
                    initPlayer(reverse);
                }
            } finally {
                lock.unlock();
            }
            // Cleared after running so the next surface event does not try to remove a finished
            // task.
            restartTask = null;
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSE;
    }

    public boolean isStop() {
        return state == STATE_STOP;
    }

    /**
     * When avail is true, any earlier Surface is released and the new texture wrapped. Otherwise a
     * Surface is created only if none is held.
     */
    public void updateSurface(SurfaceTexture surfaceTexture, int width, int height, boolean avail) {
        // A queued restart is removed first, so quick repeated availability starts one player.
        if (restartTask != null) {
            mainHandler.removeCallbacks(restartTask);
        }
        lock.lock();
        if (avail || surface == null) {
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
        }
        if (maxWidth == 0) {
            maxWidth = width;
        }
        if (maxHeight == 0) {
            maxHeight = height;
        }
        lock.unlock();
        if (avail) {
            restartTask = new RestartTask();
            mainHandler.post(restartTask);
        }
    }

    public Handler.Callback seekCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                // obj holds the boxed long posted by seek(), and the value is multiplied by 1000
                // before seekTo. The player is paused first, so state becomes STATE_PAUSE after
                // any seek.
                long time = (long) message.obj;
                lock.lock();
                try {
                    if (player != null) {
                        player.pause();
                        player.seekTo(time * 1000);
                        state = STATE_PAUSE;
                    }
                } finally {
                    lock.unlock();
                }
            } catch (IllegalStateException ex) {
                // ignored
            }
            // Returning false lets the Handler fall through to its own handleMessage.
            return false;
        }
    };

    // 影响视频画面显示
    public void seek(long time) {
        // Requests within 5 units of the last one are dropped. Example: after seek(1000),
        // seek(1003) is ignored and seek(1005) is queued.
        if (Math.abs(time - lastSeekPosition) < 5) {
            return;
        }
        // Drops queued seeks that have not yet run, so only the newest request reaches the player.
        seekHandler.removeCallbacksAndMessages(null);
        Message message = seekHandler.obtainMessage();
        message.obj = time;
        seekHandler.sendMessage(message);
        lastSeekPosition = time;
    }

    public long getCurrentPosition() {
        long time = 0;
        if (player != null) {
            time = player.getDuration();
        }
        return time;
    }

    /**
     * State becomes STATE_PAUSE even when no player exists.
     */
    public void pause() {
        if (player != null) {
            player.pause();
        }
        state = STATE_PAUSE;
    }

    public void resume() {
        // Rebuilds a fresh player from the stored settings rather than continuing the old one.
        initPlayer(reverse);
        player.start();
        state = STATE_PLAYING;
    }

    public void start() {
        // Because stop() drops the player, calling this after stop does nothing until a rebuild.
        if ((state == STATE_PREPARE || state == STATE_STOP) && player != null) {
            player.start();
            state = STATE_PLAYING;
        }
    }

    public void stop() {
        // After this, setters only store values until initPlayer builds a new player.
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_STOP;
    }

    public void restart() {
        // Does nothing without a surface; RestartTask covers that case once one arrives.
        if (surface != null) {
            initPlayer(reverse);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
        // After the quit, seeks posted to seekHandler are no longer run.
        seekThread.quit();
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * Bound to the looper of the thread that builds the view; RestartTask runs and is removed
     * through it.
     */
    public Handler mainHandler = new Handler();

    public ReversePlayer.CompletionListener playerListener = new PlayerBinding();

    /** Told when playback completes; a refresh task rebuilds the player through view. */
    public class PlayerBinding implements ReversePlayer.CompletionListener {
        public final MagicPlayerView view = MagicPlayerView.this;

        @Override
        public void onCompletion() {
            if (reverse) {
                if (looping) {
                    post(new PlayerRefreshTask(this));
                } else {
                    player.stop();
                    state = STATE_STOP;
                    if (playListener != null) {
                    }
                }
            } else {
                if (!looping) {
                    player.pause();
                    state = STATE_PAUSE;
                    if (playListener != null) {

                    }
                }
            }
        }
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LFLog.w("MagicPlayerView", "onLayout "+l+","+t+","+r+","+b);
    }

    public interface PlayListener {

    }

    public interface SizeChangedListener {

    }

}
