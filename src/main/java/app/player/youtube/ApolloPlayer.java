/*
 * Adapts the Apollo VideoView to the player contract used in this package. The constructor wires
 * the view's prepared, error, info, buffering, completion and extra-info callbacks, and forwards
 * each one to the listener slots inherited from BasePlayer, cast to MediaPlayerListener. Positions
 * and durations are exposed in whole seconds by dividing or multiplying the view's values by 1000.
 * setDataSource records the URL and a start offset; onPrepared seeks to that offset and fills the
 * metadata map that getHeaders returns. start arms a 500 ms progress loop on the main thread,
 * which pause, stop, errors and release cancel, and once release nulls the view the guarded
 * accessors return zeros.
 */
package app.player.youtube;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.widget.MediaController;
import com.uc.apollo.widget.VideoView;

import h.g.util.TextUtil;
import app.util.SystemUtil;
import app.video.VideoSourceType;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Apollo 视频播放器的实现
 */
public class ApolloPlayer extends ContextPlayer {

    private static final String TAG = "VIDEO.ApolloPlayer";

    public VideoView videoView;

    /**
     * Set to true by the view's prepared callback before any listener runs; release leaves it as
     * it is.
     */
    public boolean prepared;

    /**
     * Set by the completion callback and cleared by start and release; while it is set, isPlaying
     * reports false whatever the view says.
     */
    public boolean completed = false;

    /**
     * Limits the first-frame dispatch to one per player until release clears it.
     */
    public boolean firstFrameRendered = false;

    /**
     * Byte count parsed from the view's content_length option in updateMetaData and returned by
     * getDownloadSpeed; 0 until it is parsed.
     */
    public long contentLength;

    /**
     * Offset in seconds from the start_seconds option; reset to 0 by each setDataSource and by
     * release, and applied in onPrepared only when above 0.
     */
    public int startSeconds = 0;

    public String url;

    /**
     * Main-looper handler created lazily by the first start and reused for every progress post.
     */
    public Handler handler;

    /**
     * One ProgressTask instance, so stopProgressUpdates removes exactly the callback that start
     * posted.
     */
    public Runnable progressRunnable;

    /**
     * Replaced by a fresh map on each prepare and filled by updateMetaData; null until the first
     * prepare.
     */
    public Map<String, String> metaData;

    public ApolloPlayer(Context context) {
        super(context);

        videoView = new VideoView(context);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player, int sarNum, int sarDen, int fps) {
                Logger.verbose(TAG, "[onPrepared]");

                prepared = true;

                if (preparedListener != null) {
                    ((MediaPlayerListener) preparedListener).onPrepared(ApolloPlayer.this, true);
                }

                // The offset is stored in seconds and seekTo scales it, so a start_seconds of 30
                // reaches the view as 30000.
                if (startSeconds > 0) {
                    seekTo(startSeconds);
                }

                // update meta data
                metaData = new HashMap<>();
                // A new map is built on every prepare, so entries from an earlier source never
                // linger in what getHeaders hands out.
                updateMetaData(metaData);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                Logger.verbose(TAG, "[onError] " + what + ";" + extra);

                // Reports the current playing state with buffering off, halts progress polling,
                // then passes on the error code with the extra value converted to text.
                if (stateListener != null) {
                    ((MediaPlayerListener) stateListener).onPlayingChanged(ApolloPlayer.this, isPlaying(), false);
                }

                stopProgressUpdates();

                if (errorListener != null) {
                    ((MediaPlayerListener) errorListener).onError(ApolloPlayer.this, what, String.valueOf(extra));
                }
                return false;
            }
        });

        videoView.setOnInfoListener(new VideoView.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                Logger.verbose(TAG, "[onInfo] what: " + what + ", extra: " + extra);

                // 3: first frame rendered, 701: buffering start, 702: buffering end
                if (what == 3) {
                    // The flag is set only when a state listener exists, so an event that arrives
                    // with no listener does not use up the single dispatch.
                    if (stateListener != null && !firstFrameRendered) {
                        firstFrameRendered = true;

                        MediaPlayerListener listener = (MediaPlayerListener) stateListener;
                        Logger.info("VIDEO.MediaPlayer", "[onFirstFrameRender]");
                        // Posts event code 10017 to the listener's host through dispatchOnUiThread
                        // instead of calling the listener directly.
                        VideoPlayerView.dispatchOnUiThread(listener.host, 10017, null);
                    }
                } else if (what == 701) {
                    // Buffering start and end both report the current playing state; the last
                    // argument is true while buffering and false once it ends.
                    if (stateListener != null) {
                        ((MediaPlayerListener) stateListener).onPlayingChanged(ApolloPlayer.this, isPlaying(), true);
                    }
                } else if (what == 702) {
                    if (stateListener != null) {
                        ((MediaPlayerListener) stateListener).onPlayingChanged(ApolloPlayer.this, isPlaying(), false);
                    }
                }
                // Every info event, including the three above, is forwarded, and the callback
                // returns true only when an info listener received it.
                if (infoListener != null) {
                    ((MediaPlayerListener) infoListener).onInfo(ApolloPlayer.this, what, extra);
                    return true;
                }
                return false;
            }
        });

        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int value) {
                // Keeps the latest value from the view for getBufferPercent.
                bufferPercent = value;
                if (bufferingListener != null) {
                    MediaPlayerListener listener = (MediaPlayerListener) bufferingListener;
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                Logger.verbose(TAG, "[onCompletion]");
                // The state listener hears about the change before completed is set, so isPlaying
                // here still reflects the view itself.
                if (stateListener != null) {
                    ((MediaPlayerListener) stateListener).onPlayingChanged(ApolloPlayer.this, isPlaying(), false);
                }

                if (videoView != null && videoView.isFullScreen()) {
                    videoView.enterFullScreen(false);
                }

                if (completionListener != null) {
                    MediaPlayerListener listener = (MediaPlayerListener) completionListener;
                    Logger.info("VIDEO.MediaPlayer", "[onCompletion]");
                    // Posts event code 10002 to the host on the UI thread.
                    VideoPlayerView.dispatchOnUiThread(listener.host, 10002, null);
                }

                // Set last; from here isPlaying reports false until start or release clears the
                // flag.
                completed = true;
            }
        });
        videoView.setOnExtraInfoListener(new VideoView.OnExtraInfoListener() {
            @Override
            public void onExtraInfo(MediaPlayer player, int what, int extra, Object object) {
                // The view's own full-screen state, not the event, decides whether enter or exit
                // is reported, and only when both a full-screen listener and the view exist.
                if (what == 1001) {
                    // Full Screen
                    if (fullScreenListener != null && videoView != null) {
                        if (videoView.isFullScreen()) {
                            Logger.verbose(TAG, "[onExtraInfo] onEnterFullScreen");
                            ((MediaPlayerListener) fullScreenListener).onEnterFullScreen();
                        } else {
                            Logger.verbose(TAG, "[onExtraInfo] onExitFullScreen");
                            ((MediaPlayerListener) fullScreenListener).onExitFullScreen();
                        }
                    }
                } else if (what == 1003) {
                    // Play Start
                    Logger.verbose(TAG, "[onExtraInfo] video_info_play_start");

                    // The playing-state change is reported first and onPlay second, each only when
                    // a state listener is set.
                    if (stateListener != null) {
                        ((MediaPlayerListener) stateListener).onPlayingChanged(ApolloPlayer.this, isPlaying(), false);
                    }

                    if (stateListener != null) {
                        ((MediaPlayerListener) stateListener).onPlay(ApolloPlayer.this);
                    }
                } else if (what == 1004) {
                    Logger.verbose(TAG, "[onExtraInfo] video_info_play_pause");

                    if (stateListener != null) {
                        ((MediaPlayerListener) stateListener).onPlayingChanged(ApolloPlayer.this, isPlaying(), false);
                    }
                } else if (what == 1012) {
                    // The cached-positions payload is logged only when it is a Map, but it goes to
                    // the info listener whatever its type.
                    if (object instanceof Map) {
                        Logger.error(TAG, TextUtil.concatObject("[onExtraInfo] video_info_cached_positions", object));
                    }

                    if (infoListener != null) {
                        ((MediaPlayerListener) infoListener).onInfo(ApolloPlayer.this, 1012, object);
                    }
                }
            }
        });

        // Stops the view from taking focus when it is touched.
        videoView.setFocusableInTouchMode(false);

        // no-op controller so that the built-in controls are never shown
        MediaController controller = new MediaController() {
            @Override
            public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
            }

            @Override
            public void setAnchorView(ViewGroup viewGroup) {
            }

            @Override
            public void setEnabled(boolean b) {
            }

            @Override
            public void hide() {
            }

            @Override
            public void show() {
            }

            @Override
            public void show(int i) {
            }

            @Override
            public boolean isShowing() {
                return false;
            }

            @Override
            public boolean playInMobileNetwork() {
                return true;
            }
        };
        videoView.setMediaController(controller);
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        return metaData;
    }

    @Override
    public VideoSourceType getMediaInfo() {
        return VideoSourceType.APOLLO;
    }

    /**
     * Stores the URL, resets and reads the optional start offset and scaling mode, then passes the
     * parsed URI to the view with no headers. Any exception, such as a non-numeric start_seconds,
     * is logged and skips setVideoURI, even though url has already been stored. Does nothing once
     * release has nulled the view.
     */
    @Override
    public void setDataSource(String url, Map<String, String> options) {
        if (videoView != null) {
            try {
                this.url = url;

                // Reset on every call so that an offset from an earlier source cannot carry over
                // when the new options leave it out.
                startSeconds = 0;
                if (options != null) {
                    if (options.containsKey("start_seconds")) {
                        startSeconds = Integer.valueOf(options.get("start_seconds"));
                    }
                    // An absent or blank scaling mode leaves the view's current mode in place.
                    if (options.containsKey("video_scaling_mode") && SystemUtil.isNotBlank(
                            options.get("video_scaling_mode"))) {
                        videoView.setVideoScalingMode(Integer.valueOf(options.get("video_scaling_mode")));
                    }
                }

                videoView.setVideoURI(Uri.parse(url), (Map<String, String>) null);
            } catch (Exception e) {
                Logger.debug(TAG, TextUtil.newBuilder("[setUrl] error:").append(e.toString()).toString());
            }

            Logger.verbose(TAG, TextUtil.concatString("[setUrl] ", url));
        }
    }

    /**
     * Written by the buffering callback and read through getBufferPercent.
     */
    public int bufferPercent;

    @Override
    public int getBufferPercent() {
        // Falls back to 0 once release has nulled the view.
        return videoView != null ? bufferPercent : 0;
    }

    @Override
    public View getRenderView() {
        return videoView;
    }

    @Override
    public int getCurrentPosition() {
        // The view's position is divided by 1000 and cast, so 125400 gives 125.
        return videoView != null ? (int)(videoView.getCurrentPosition() / 1000) : 0;
    }

    @Override
    public int getDuration() {
        return videoView != null ? Math.round(videoView.getDuration() / 1000) : 0;
    }

    @Override
    public int getVideoHeight() {
        return videoView != null ? videoView.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return videoView != null ? videoView.getVideoWidth() : 0;
    }

    @Override
    public long getDownloadSpeed() {
        return contentLength;
    }

    @Override
    public String getDataSourceUrl() {
        return url;
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying() && !completed;
    }

    /**
     * Starts the view, posts event code 10000 to the host, clears the completed flag and schedules
     * the first progress tick 500 ms ahead; ProgressTask then reposts itself at that interval
     * until stopProgressUpdates removes it.
     */
    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
            Logger.verbose(TAG, "[start]");

            if (stateListener != null) {
                MediaPlayerListener listener = (MediaPlayerListener) stateListener;
                Logger.info("VIDEO.MediaPlayer", "[onStart]");
                VideoPlayerView.dispatchOnUiThread(listener.host, 10000, null);
            }

            completed = false;

            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (progressRunnable == null) {
                progressRunnable = new ProgressTask(this);
            }
            handler.postDelayed(progressRunnable, 500);
        }
    }

    /**
     * Removes any pending progress tick, and does nothing if start has never created the handler
     * or the task.
     */
    public void stopProgressUpdates() {
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Pauses the view, posts event code 10011 to the host and halts the progress loop.
     */
    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
            Logger.verbose(TAG, "[pause]");

            if (stateListener != null) {
                MediaPlayerListener listener = (MediaPlayerListener) stateListener;
                Logger.info("VIDEO.MediaPlayer", "[onPause]");
                VideoPlayerView.dispatchOnUiThread(listener.host, 10011, null);
            }

            stopProgressUpdates();
        }
    }

    /**
     * Takes seconds and passes the value times 1000 to the view.
     */
    @Override
    public void seekTo(int currentPosition) {
        if (videoView != null) {
            videoView.seekTo(currentPosition * 1000);
            Logger.verbose(TAG, "[seekTo] " + currentPosition);
        }
    }

    /**
     * super.stop runs first, while isPlaying can still be true, because BasePlayer notifies the
     * state listener only when the player reports playing; stopping the view first would skip that
     * notice.
     */
    @Override
    public void stop() {
        super.stop();

        if (videoView != null) {
            videoView.stopPlayback();
            Logger.verbose(TAG, "[stop]");

            stopProgressUpdates();
        }
    }

    /**
     * The base release runs first, which sends the final playing-state notice and then clears
     * every listener, so the stop() call below notifies no one. The view is then stopped,
     * destroyed and nulled, and the flags go back to their initial values.
     */
    @Override
    public void release() {
        super.release();
        Logger.verbose(TAG, "[release]");

        if (videoView != null) {
            stop();
            videoView.destroy();
            videoView = null;
        }

        completed = false;
        firstFrameRendered = false;
        startSeconds = 0;
    }

    /**
     * Reads codec, size, header and cache options from the view and parses content_length into the
     * field. It derives a bitrate as content length divided by duration in seconds, then by 1024,
     * logs every value with the time taken, and stores the chosen ones under short keys in the
     * given map. For example, 10485760 over 80 seconds gives 131072, then 128.
     */
    public final void updateMetaData(Map<String, String> metaData) {
        long start = System.currentTimeMillis();

        String videoDecoderType = videoView.getOption("ro.instance.decode_video_use_mediacodec");
        String videoCodecName = videoView.getOption("ro.instance.datasouce_video_codec_name");
        String videoCodecProfileName = videoView.getOption("ro.instance.datasouce_video_codec_profile_name");
        String contentLength = videoView.getOption("ro.instance.content_length");
        String httpHeader = videoView.getOption("ro.instance.header");
        String cacheFilePath = videoView.getOption("ro.instance.cache_file_path");
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        long bitRate = 0;
        // A missing or non-numeric length throws NumberFormatException and a zero duration throws
        // ArithmeticException; in either case bitRate stays 0, and with a zero duration the parsed
        // length is still kept in the field.
        try {
            this.contentLength = Long.parseLong(contentLength);
            bitRate = this.contentLength / getDuration() / 1024;
        } catch (NumberFormatException | ArithmeticException e) {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis();

        Logger.verbose(TAG, "updateVideoMetaData " +
                "decoderType: " + videoDecoderType +
                ", videoCodecName: " + videoCodecName +
                ", videoCodecProfileName: " + videoCodecProfileName +
                ", contentLength: " + contentLength +
                ", httpHeader: " + httpHeader +
                ", cacheFilePath: " + cacheFilePath +
                ", videoWidth: " + videoWidth +
                ", videoHeight: " + videoHeight +
                ", bitRate: " + bitRate +
                ", costTime: " + (end - start));

        // httpHeader and cacheFilePath are only logged, and v_size keeps the raw option text
        // rather than the parsed number.
        metaData.put("dec_tp", videoDecoderType);
        metaData.put("codec_nm", videoCodecName);
        metaData.put("codec_pf_nm", videoCodecProfileName);
        metaData.put("v_size", contentLength);
        metaData.put("bps", String.valueOf(bitRate));
        metaData.put("v_w", String.valueOf(videoWidth));
        metaData.put("v_h", String.valueOf(videoHeight));
    }

}
