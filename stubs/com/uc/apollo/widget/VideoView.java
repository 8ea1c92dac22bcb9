// Stand-in for the Apollo video view: plays its uri with android.media.MediaPlayer, or through the MSE player when the
// configured codec type picks it (MediaPushUtils.createPlayerForUri), and reports prepared/info/completion.
package com.uc.apollo.widget;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.media.codec.MediaDemuxer;

import java.io.File;
import java.util.Map;

import media.push.util.MediaPushUtils;
import player.mse.BasePlayer;
import player.mse.MsePlayer;
import player.mse.PlayerState;

public class VideoView extends SurfaceView implements MediaPlayer, MediaController.MediaPlayerControl {
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer player, int what, int extra);
    }

    public interface OnExtraInfoListener {
        void onExtraInfo(MediaPlayer player, int what, int extra, Object object);
    }

    private android.media.MediaPlayer player;
    public BasePlayer engine; // the MSE player fed by its demuxer, when the codec type picks it
    private MediaDemuxer demuxer;
    private int duration, width, height;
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
                if (engine != null) {
                    engine.setSurface(holder.getSurface());
                }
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
                if (engine != null) {
                    engine.setSurface(null);
                }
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
        BasePlayer chosen = MediaPushUtils.createPlayerForUri(uri, 0, false);
        if (chosen instanceof MsePlayer) {
            playThroughMse(chosen, headers);
            return;
        }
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

    private void playThroughMse(BasePlayer mse, Map<String, String> headers) {
        engine = mse;
        mse.setListener(new BasePlayer.Listener() {
            @Override public void dispatchVideoSize(int id, int width, int height) { }

            @Override
            public void dispatchPrepared(int id, int duration, int width, int height) {
                prepared = true;
                VideoView.this.duration = duration;
                VideoView.this.width = width;
                VideoView.this.height = height;
                if (onPrepared != null) {
                    onPrepared.onPrepared(VideoView.this, 1, 1, 0);
                }
                if (startWhenPrepared) {
                    start();
                }
            }

            @Override public void dispatchSeekComplete(int id) { }

            @Override
            public void dispatchEvent(int id, int event, int extra, Object value) {
                if (event == 52 || event == 53) { // buffering start, end
                    dispatchInfo(id, event == 52 ? 701 : 702, 0);
                } else if (event == 54) {
                    bufferPercent = extra;
                }
            }

            @Override public void dispatchDecoderEvent(int id, int what, int extra) { }

            @Override
            public void dispatchComplete(int id) {
                if (onCompletion != null) {
                    onCompletion.onCompletion(VideoView.this);
                }
            }

            @Override
            public void dispatchInfo(int id, int what, int extra) {
                if (onInfo != null) {
                    onInfo.onInfo(VideoView.this, what, extra);
                }
            }

            @Override
            public void dispatchError(int id, int what, int extra) {
                if (onError != null) {
                    onError.onError(VideoView.this, what, extra);
                }
            }
        });
        if (surface != null) {
            mse.setSurface(surface.getSurface());
        }
        demuxer = new MediaDemuxer(getContext(), uri, headers, mse);
    }

    @Override
    public void start() {
        startWhenPrepared = !prepared;
        if (engine != null && prepared && engine.start()) {
            extraInfo(1003);
        }
        if (player != null && prepared) {
            player.start();
            extraInfo(1003);
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (engine != null && engine.pause()) {
            extraInfo(1004);
        }
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            extraInfo(1004);
        }
    }

    @Override
    public void seekTo(int ms) {
        if (engine != null && prepared) {
            engine.seekTo(ms);
        }
        if (player != null && prepared) {
            player.seekTo(ms);
        }
    }

    @Override
    public boolean isPlaying() {
        if (engine != null) {
            return engine.state == PlayerState.STARTED;
        }
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getDuration() {
        if (engine != null) {
            return prepared ? duration : 0;
        }
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        if (engine != null) {
            return engine.getCurrentPosition();
        }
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
        return engine != null ? width : player != null && prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return engine != null ? height : player != null && prepared ? player.getVideoHeight() : 0;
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
        if (engine != null && engine.getOption(key) != null) {
            return engine.getOption(key);
        }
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
        if (engine != null) {
            engine.stop();
        }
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
        if (engine != null) {
            demuxer.stop();
            engine.release();
            engine = null;
        }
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
