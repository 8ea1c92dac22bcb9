// Stand-in for the Apollo video view: plays its uri with android.media.MediaPlayer and reports prepared/info/completion.
package com.uc.apollo.widget;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.uc.apollo.media.MediaPlayer;

import java.io.File;
import java.util.Map;

public class VideoView extends SurfaceView implements MediaPlayer, MediaController.MediaPlayerControl {
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer player, int what, int extra);
    }

    public interface OnExtraInfoListener {
        void onExtraInfo(MediaPlayer player, int what, int extra, Object object);
    }

    private android.media.MediaPlayer player;
    private Uri uri;
    private boolean prepared;
    private boolean startWhenPrepared; // start() before prepared plays once prepared, as a platform VideoView does
    private boolean fullScreen;
    private int bufferPercent;
    private int scalingMode;
    private SurfaceHolder surface;
    private MediaController controller;
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBuffering;
    private OnCompletionListener onCompletion;
    private OnExtraInfoListener onExtraInfo;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnExtraInfoListener(OnExtraInfoListener l) { onExtraInfo = l; }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        applyScalingMode();
    }

    private void applyScalingMode() {
        // the platform player knows only fit (1) and crop (2)
        if (player != null && prepared && (scalingMode == 1 || scalingMode == 2)) {
            player.setVideoScalingMode(scalingMode);
        }
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        release();
        this.uri = uri;
        final android.media.MediaPlayer mp = new android.media.MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer p) {
                prepared = true;
                applyScalingMode();
                if (onPrepared != null) {
                    onPrepared.onPrepared(VideoView.this, 1, 1, 0);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mp.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer p, int what, int extra) {
                return onError != null && onError.onError(VideoView.this, what, extra);
            }
        });
        mp.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer p, int what, int extra) {
                return onInfo != null && onInfo.onInfo(VideoView.this, what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer p, int percent) {
                bufferPercent = percent;
                if (onBuffering != null) {
                    onBuffering.onBufferingUpdate(VideoView.this, percent);
                }
            }
        });
        mp.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer p) {
                if (onCompletion != null) {
                    onCompletion.onCompletion(VideoView.this);
                }
            }
        });
        try {
            mp.setDataSource(getContext(), uri, headers);
            if (surface != null) {
                mp.setDisplay(surface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            if (onError != null) {
                onError.onError(this, 1, -1004);
            }
        }
    }

    @Override
    public void start() {
        startWhenPrepared = !prepared;
        if (player != null && prepared) {
            player.start();
            extraInfo(1003);
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            extraInfo(1004);
        }
    }

    @Override
    public void seekTo(int ms) {
        if (player != null && prepared) {
            player.seekTo(ms);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }

    public int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen(boolean enter) {
        if (fullScreen != enter) {
            fullScreen = enter;
            extraInfo(1001);
        }
    }

    /** The content length and local path of a file source; other options are not known here. */
    public String getOption(String key) {
        File file = uri != null && ("file".equals(uri.getScheme()) || uri.getScheme() == null) && uri.getPath() != null
                ? new File(uri.getPath()) : null;
        if ("ro.instance.content_length".equals(key) && file != null && file.isFile()) {
            return String.valueOf(file.length());
        }
        if ("ro.instance.cache_file_path".equals(key) && file != null && file.isFile()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    public void stopPlayback() {
        if (player != null && prepared) {
            player.stop();
        }
        prepared = false;
    }

    public void destroy() {
        release();
        controller = null;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercent = 0;
    }

    private void extraInfo(int what) {
        if (onExtraInfo != null) {
            onExtraInfo.onExtraInfo(this, what, 0, null);
        }
    }
}
