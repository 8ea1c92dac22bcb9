/*
 * A LinearLayout that shows an EffectNormalPlayer on either a SurfaceView (below JELLY_BEAN_MR2)
 * or a TextureView. The surface callbacks keep the Surface and the display size up to date and
 * post an UpdateSurfaceRunnable to the main thread. That runnable rebuilds the player through
 * initPlayer2 and seeks back to the position that releaseSurface saved when the surface was lost.
 * Seeks are queued to a private HandlerThread, whose callback runs seekToAsync, pauseAsync or
 * startAsync. stateLock guards surface, magicPlayer and state between the main thread and that
 * player thread.
 */
package com.garbeto.media.facade.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Build;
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

import app.media.codec.AudioProcessor;
import app.media.base.RecordBase;
import app.effect.filter.FilterList;
import app.media.player2.EffectNormalPlayer;
import app.media.player2.PlayerTypes;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EffectPlayerView extends LinearLayout {

    private static final String TAG = "DebugEffectEditor";

    /**
     * Message codes for playerHandler, dispatched by handlerCallback on the player thread.
     */
    private static final int PLAY_ACTION_SHOW = 0x0001;
    private static final int PLAY_ACTION_HIDE = 0x0002;
    private static final int PLAY_ACTION_SEEK = 0x0003;

    /**
     * startAsync only starts from PAUSE, PREPARE or PLAY_FINISH, and pauseAsync only acts from
     * PLAYING.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARE = 2;
    private static final int STATE_PLAYING = 3;
    // also set while a seek is in progress
    private static final int STATE_PAUSE = 4;
    private static final int STATE_STOP = 5;
    private static final int STATE_PLAY_FINISH = 6;

    public Context context;
    public View displayView;
    public Surface surface;
    public EffectNormalPlayer magicPlayer;
    public String dataSourcePath;
    public RecordBase movingSticker;

    /**
     * Swapped by setDataSource when rotation is 90 or 270, so a 1920x1080 file tagged 90 is stored
     * as 1080x1920.
     */
    public int videoWidth,videoHeight;
    public int displayWidth, displayHeight;
    /**
     * Filled from the first surface size reported while they are still 0, and not changed after
     * that.
     */
    public int maxWidth, maxHeight;
    public int rotation;
    public long duration;
    public int state = STATE_IDLE;
    /**
     * Kept in the caller's unit and multiplied by 1000 before it is given to the player; 0 means
     * unset, and stop2 resets it to 0.
     */
    public long previewPosition;
    /**
     * Position that releaseSurface saves when the surface is lost; UpdateSurfaceRunnable seeks to
     * it after a rebuild, but only when it is above 0.
     */
    public long pendingPts = 0;
    public long currentPosition;
    public boolean reverse;
    public boolean rangeEnabled;
    public int cropX, cropY, cropWidth, cropHeight;
    public float volume = 1.0f;

    /**
     * Set by startAsync when the current state does not allow a start; initPlayer2 consumes it
     * once a new player is prepared.
     */
    public boolean startPending;

    public Handler playerHandler;

    public HandlerThread playerThread;

    /**
     * The rebuild task that is still pending, if any; each surface callback removes the old one
     * before posting, and run clears the field.
     */
    public UpdateSurfaceRunnable updateRunnable;

    public Lock stateLock = new ReentrantLock();

    /**
     * Bound to the looper of the thread that constructs the view; surface rebuilds run there.
     */
    public Handler mainHandler = new Handler();
    public Handler.Callback handlerCallback = new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            // An IllegalStateException from the player is swallowed so the player thread keeps
            // running; returning false lets Handler fall through to its own empty handleMessage.
            try{
                LFLog.d(TAG,"EffectPlayerView mHandlerCallback get message  "+msg.what);
                switch(msg.what){
                    case PLAY_ACTION_SEEK:
                        // seekTo2 puts the long position here as a boxed Long.
                        long pos = (Long)msg.obj;
                        seekToAsync(pos);
                        break;
                    case PLAY_ACTION_HIDE:
                        pauseAsync();
                        break;
                    case PLAY_ACTION_SHOW:
                        startAsync();
                        break;
                }
            }catch(IllegalStateException e){

            }
            return false;
        }
    };

    public PlayerTypes.BufferListener playerListener;
    /**
     * Given to every new player as onNotifyViewListener, so the player can reach this view.
     */
    public PlayerTypes.StateListener playerCallback = new PlayerTypes.StateListener() {
        @Override
        public EffectPlayerView getPlayerView() {
            return EffectPlayerView.this;
        }
    };
    //surfaceTexture变化监听
    public TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
            String message = "TextureView onSurfaceTextureAvailable surfaceTexture:" + surfaceTexture + ", width:" + width + ", height:" + height;
            updateSurfaceTexture(surfaceTexture, width, height, true);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            String message = "TextureView onSurfaceTextureSizeChanged surfaceTexture:" + surfaceTexture + ", width:" + width + ", height:" + height;
            // A size change passes false, which keeps the current Surface and player and only
            // resizes rendering.
            updateSurfaceTexture(surfaceTexture, width, height, false);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            String message = "TextureView onSurfaceTextureDestroyed surfaceTexture:" + surfaceTexture;
            releaseSurface();
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            String message = "SurfaceView surfaceCreated holder:" + holder;
            // This Surface belongs to the holder, so releaseSurface only drops the reference and
            // does not release it.
            stateLock.lock();
            try {
                surface = holder.getSurface();
            } finally {
                stateLock.unlock();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
            String message = "SurfaceView surfaceChanged holder:" + holder + ", width:" + width + ", height:" + height;
            // Removing the pending rebuild first means a burst of size changes leads to a single
            // rebuild.
            if (updateRunnable != null) {
                mainHandler.removeCallbacks(updateRunnable);
            }
            stateLock.lock();
            if (surface == null) {
                surface = holder.getSurface();
            }
            if(maxWidth == 0){
                maxWidth = width;
            }
            if(maxHeight == 0){
                maxHeight = height;
            }
            stateLock.unlock();
            displayWidth = width;
            displayHeight = height;
            LFLog.d(TAG,"updateSurfaceTexture set mDisplayWidth :"+displayWidth+" mDisplayHeight: "+displayHeight);
            if(magicPlayer != null){
                magicPlayer.setRenderSize(width, height);
            }
            // Unlike the TextureView size-change path, every SurfaceView size change rebuilds the
            // player.
            updateRunnable = new UpdateSurfaceRunnable();
            mainHandler.post(updateRunnable);

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            String message = "SurfaceView surfaceDestroyed holder:" + holder;
            releaseSurface();
        }
    };

    public EffectPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        FilterType filterType = FilterType.NONE;
        this.context = context;

        if (MediaUtil.isVerLessThan(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            displayView = new SurfaceView(this.context);
            ((SurfaceView)displayView).setZOrderOnTop(true);
        } else {
            displayView = new TextureView(this.context);
        }
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        displayView.setLayoutParams(params);
        if (MediaUtil.isVerLessThan(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            ((SurfaceView)displayView).getHolder().addCallback(surfaceCallback);
        } else {
            ((TextureView)displayView).setSurfaceTextureListener(textureListener);
        }
        addView(displayView);

        // Started here for the first attach; onAttachedToWindow starts it again only after
        // onDetachedFromWindow has quit it.
        playerThread = new HandlerThread("MagicSeekThread");
        playerThread.start();
        playerHandler = new Handler(playerThread.getLooper(),handlerCallback);
        LFLog.d(TAG,"initView finish ");
    }

    //surfaceTexture变化出现时
    private void updateSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height, boolean isSetNull) {
        if (updateRunnable != null) {
            mainHandler.removeCallbacks(updateRunnable);
        }
        stateLock.lock();
        if (isSetNull || surface == null) {
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
        }
        if(maxWidth == 0){
            maxWidth = width;
        }
        if(maxHeight == 0){
            maxHeight = height;
        }
        stateLock.unlock();

        // Only a newly available texture schedules a rebuild; the size fields and setRenderSize
        // below apply in both cases.
        if (isSetNull) {
            updateRunnable = new UpdateSurfaceRunnable();
            mainHandler.post(updateRunnable);
        }
        displayWidth = width;
        displayHeight = height;
        LFLog.d(TAG,"updateSurfaceTexture set mDisplayWidth :"+displayWidth+" mDisplayHeight: "+displayHeight);
        if(magicPlayer != null){
            magicPlayer.setRenderSize(width, height);
        }
    }

    /**
     * Runs on the main thread and rebuilds the player only when both a path and a surface exist,
     * so whichever of setDataSource and the surface callback comes second triggers playback setup.
     */
    public class UpdateSurfaceRunnable implements Runnable {
        @Override
        public void run() {
            stateLock.lock();
            try {
                if (dataSourcePath != null && surface != null) {
                    LFLog.d(TAG,"UpdateSurfaceRunnable seekTo(penddingPts) is " + pendingPts);
                    // initPlayer2 takes stateLock again, which ReentrantLock allows. The seek
                    // below is only queued, and the player thread waits for the lock before it
                    // runs it.
                    initPlayer2(reverse);
                    if (pendingPts > 0) {
                        seekTo2(pendingPts);
                    }
                    if(playerListener != null){

                    }
                }
            }
            finally {
                stateLock.unlock();
            }
            // Cleared so that later callbacks have nothing to remove.
            updateRunnable = null;
        }
    }

    /**
     * Called from both destroy callbacks.
     */
    public synchronized void releaseSurface() {
        stateLock.lock();

        try {
            if (magicPlayer != null) {
                // The position is saved before the player is stopped, so the rebuild after the
                // surface returns can seek back to it. The surface is cleared whether or not a
                // player exists.
                pendingPts = magicPlayer.getCurrentPosition();
                LFLog.d(TAG,"viewDisappear penddingPts is " + pendingPts);
                stop2();
            }
            // Only a TextureView Surface is released, because updateSurfaceTexture created it; a
            // SurfaceView Surface stays with its holder.
            if (surface != null && displayView instanceof TextureView) {
                surface.release();
            }
            surface = null;
        }
        finally {
            stateLock.unlock();
        }
    }

    /**
     * Reads width, height, duration and rotation with MediaMetadataRetriever. All four default to
     * 0 when the path is empty, the file is missing or a key is absent, but the path is stored in
     * every case. A value that is not numeric throws NumberFormatException.
     */
    public synchronized void setDataSource(String path) throws IOException{
        LFLog.d(TAG,"setDataSource "+path);
        long duration = 0;
        int videoWidth = 0;
        int videoHeight = 0;
        int rotation = 0;
        dataSourcePath = path;
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                MediaMetadataRetriever mediaMetadataRetriever;
                mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                    String str;
                    str = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    if (!TextUtils.isEmpty(str)) {
                        videoWidth = Integer.valueOf(str);
                    }
                    str = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if (!TextUtils.isEmpty(str)) {
                        videoHeight = Integer.valueOf(str);
                    }
                    str = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (!TextUtils.isEmpty(str)) {
                        duration = Long.valueOf(str);
                    }
                    str = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    if (!TextUtils.isEmpty(str)) {
                        int bitrate = Integer.valueOf(str);
                    }
                    str = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    if (!TextUtils.isEmpty(str)) {
                        rotation = Integer.valueOf(str);
                    }
                } finally {
                    mediaMetadataRetriever.release();
                }
            }
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.duration = duration;
        this.rotation = rotation;
        // Swaps the dimensions so that they describe the picture as displayed.
        if(rotation == 90 || rotation == 270){
            this.videoWidth = videoHeight;
            this.videoHeight = videoWidth;
        }
        // Without a surface, the build waits for UpdateSurfaceRunnable. initPlayer2 sets PREPARE,
        // but a pending start may have moved it to PLAYING, and the check below keeps that.
        if(surface != null) {
            LFLog.d(TAG,"setDataSource surface != null initPlayer ");
            initPlayer2(reverse);
            LFLog.d(TAG,"setDataSource() mState = STATE_PREPARE ");
            if (state != STATE_PLAYING) {
                state = STATE_PREPARE;
            }
        }
    }

    /**
     * Stored for the next initPlayer2, which hands it over through setEffectProcessor. The
     * externalFilter field is set only here, and only on the player that exists at call time.
     */
    public void setMovingSticker(RecordBase sticker){
        this.movingSticker = sticker;
        if(magicPlayer != null && sticker instanceof AudioProcessor){
            magicPlayer.externalFilter = (AudioProcessor) sticker;
        }
    }


    /**
     * Releases any existing player, builds a new one from the view's fields, then prepares it,
     * starts decoding and sets PREPARE. After unlocking, it runs a start that was requested before
     * the player was ready.
     */
    public final void initPlayer2(boolean reverse) {
        stateLock.lock();
        try {
            String message = "initPlayer with reverse:"+reverse;
            if(magicPlayer != null){
                String stopMessage = "initPlayer mMagicPlayer != null stop this first :"+magicPlayer;
                magicPlayer.release();
            }
            // Both branches build the same player type; reverse only turns on useAltDecoder.
            if(!reverse) {
                magicPlayer = new EffectNormalPlayer();
                LFLog.d(TAG,"initPlayer  mMagicPlayer is "+magicPlayer);
            } else {
                magicPlayer = new EffectNormalPlayer();
                magicPlayer.useAltDecoder = true;
            }
            // For example, previewPosition 1500 is passed as 1500000.
            if(previewPosition != 0){
                magicPlayer.previewPosition = previewPosition*1000;
            }
            magicPlayer.setDataSource(dataSourcePath);
            magicPlayer.surface = surface;
            magicPlayer.setRenderSize(displayWidth,displayHeight);
            LFLog.d(TAG,"initPlayer set mDisplayWidth :"+displayWidth+" mDisplayHeight: "+displayHeight);
            magicPlayer.setVolume(volume);
            // Clears these listeners, so the player reports back only through
            // onNotifyViewListener.
            magicPlayer.setOnPreparedListener(null);
            magicPlayer.setOnCompletionListener(null);
            magicPlayer.setOnSeekListener(null);
            magicPlayer.setOnFinishListener(null);
            magicPlayer.onNotifyViewListener = playerCallback;
            magicPlayer.setEffectProcessor(movingSticker);
            //set range info
            if(rangeEnabled){
                magicPlayer.useEffectPass = true;
                magicPlayer.cropX = cropX;
                magicPlayer.cropY = cropY;
                magicPlayer.cropWidth = cropWidth;
                magicPlayer.cropHeight = cropHeight;
            }
            magicPlayer.prepare();
            LFLog.d(TAG,"player has prepared!");
            magicPlayer.startDecode();
            LFLog.d(TAG,"initPlayer() mState = STATE_PREPARE");
            state = STATE_PREPARE;
        }
        finally {
            stateLock.unlock();
        }
        // Runs outside the lock. State is PREPARE at this point, so a pending start goes through.
        // For example, startAsync called during STOP sets the flag, and the next rebuild starts
        // playback and sets PLAYING.
        if (startPending) {
            startAsync();
            startPending = false;
        }
    }


    /**
     * Sets STOP even when no player exists, and resets previewPosition so that the next build
     * skips the preview setting.
     */
    public synchronized void stop2() {
        if(magicPlayer != null){
            magicPlayer.stop();
            magicPlayer.release();
            magicPlayer = null;
        }
        LFLog.d(TAG,"stop() mState = STATE_STOP");
        state = STATE_STOP;
        previewPosition = 0;
    }

    /**
     * setSeekingPosition runs at once on the caller's thread, while the real seekTo runs on the
     * player thread. Seeks that are still queued are dropped, so rapid calls end at the latest
     * position.
     */
    public void seekTo2(final long msec){
        LFLog.d(TAG,"seekTo mMagicPlayer ==  "+magicPlayer);
        if(magicPlayer != null){
            magicPlayer.setSeekingPosition(msec);
            playerHandler.removeMessages(PLAY_ACTION_SEEK);//清空队列
            Message seekMsg = playerHandler.obtainMessage();
            seekMsg.what = PLAY_ACTION_SEEK;
            seekMsg.obj = msec;
            playerHandler.sendMessage(seekMsg);
        }
    }

    /**
     * Runs on the player thread; a finished seek leaves the view paused.
     */
    public final void seekToAsync(long msec){
        LFLog.d(TAG,"seekToAsync");
        stateLock.lock();
        try {
            if(magicPlayer != null){
                magicPlayer.seekTo(msec);
                state = STATE_PAUSE;
            }
        } finally {
            stateLock.unlock();
        }
    }
    /**
     * Does nothing unless the view is playing.
     */
    public final void pauseAsync(){
        LFLog.d(TAG,"pauseAsync mState is "+state);
        if(state != STATE_PLAYING){
            return;
        }
        if(magicPlayer != null){
            magicPlayer.pause();
            LFLog.d(TAG,"pauseAsync() mState = STATE_PAUSE");
            state = STATE_PAUSE;
        }
    }
    /**
     * In any other state, including IDLE, STOP or already PLAYING, it only sets startPending. In
     * an allowed state with no player, nothing happens and no start is recorded.
     */
    public final void startAsync(){
        LFLog.d(TAG,"startAsync() state is "+state);
        if(state == STATE_PAUSE || state == STATE_PREPARE || state == STATE_PLAY_FINISH){
            if(magicPlayer != null){
                magicPlayer.start();
                LFLog.d(TAG,"startAsync() mState = STATE_PLAYING");
                state = STATE_PLAYING;
            }
        }else{
            startPending = true;
        }
    }

    /**
     * Returns the last cached value when there is no player, returns duration after PLAY_FINISH,
     * and is clamped to duration otherwise; for example, 10040 with a duration of 10000 returns
     * 10000.
     */
    public long getCurrentPosition(){
        if(magicPlayer != null){
            currentPosition = magicPlayer.getCurrentPosition();
        }
        if(state == STATE_PLAY_FINISH){
            currentPosition = duration;
        }
        if(currentPosition > duration){
            currentPosition = duration;
        }
        return currentPosition;

    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public long getDuration() {
        return duration;
    }


    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setDisplayType(int displayType) {

    }

    public void setFilterType(FilterType type) {

    }

    /**
     * Only the current player receives the list; the view keeps no copy, so a player built later
     * by initPlayer2 does not get it from here.
     */
    public synchronized void setFilterEffectList(FilterList effectList) {
        if(magicPlayer != null){
            magicPlayer.setFilterEffectList(effectList);
        }
    }

    public void setLooping(boolean looping) {

    }

    public void setMusicVolume(float musicVolume) {

    }

    public void setOnCompletionListener(PlayerTypes.EventListener listener) {

    }

    public void setOnErrorListener(PlayerTypes.ProgressListener listener) {

    }

    public void setOnPreparedListener(PlayerTypes.ErrorListener listener) {

    }

    /**
     * Stored for later rebuilds and scaled by 1000 for the current player; a stored 0 is skipped
     * by initPlayer2.
     */
    public void setPreviewPosition(long position) {
        previewPosition = position;
        if(magicPlayer != null){
            magicPlayer.previewPosition = position*1000;
        }
    }

    public RepeatEffect getRepeatEffect() {
        return null;
    }

    public void setRepeatEffect(RepeatEffect repeatEffect) {

    }

    /**
     * Takes effect at the next initPlayer2, run from setDataSource or UpdateSurfaceRunnable.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public SlowEffect getSlowEffect() {
        return null;
    }

    public void setSizeChangedListener(SizeChangedListener objectChangedListener) {

    }

    public void setSlowEffect(SlowEffect slowEffect) {

    }

    /**
     * Stored so that initPlayer2 applies it again to every new player.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if(magicPlayer != null){
            magicPlayer.setVolume(volume);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LFLog.d(TAG,"onLayout "+l+","+t+","+r+","+b);
    }

    /**
     * Recreates the thread and handler only when a detach has cleared them.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playerThread == null) {
            playerThread = new HandlerThread("MagicSeekThread");
            playerThread.start();
            playerHandler = new Handler(playerThread.getLooper(),handlerCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (playerThread != null) {
            playerThread.quit();
            playerThread = null;
        }
        super.onDetachedFromWindow();
    }

    public interface SizeChangedListener {
    }

}
