package app.player.youtube;

import android.os.Bundle;
import android.view.View;

import app.video.VideoSourceType;

import java.util.Map;

/**
 * Player abstraction. The nested listener interfaces declare no methods and act only as types for
 * CompositeListener to combine.
 */
public interface VideoPlayer {

    int getBufferPercent();

    View getRenderView();

    int getCurrentPosition();

    int getDuration();

    int getVideoHeight();

    int getVideoWidth();

    long getDownloadSpeed();

    String getDataSourceUrl();

    VideoSourceType getMediaInfo();

    interface OnCompletionListener {
    }

    interface OnStateListener {
    }

    interface OnSeekListener {
    }

    interface OnPlayListener {
    }

    interface OnFrameListener {
    }

    interface OnErrorListener {
    }

    interface OnBufferingListener {
    }

    interface OnInfoListener {
    }

    interface OnPreparedListener {
    }

    interface OnVideoSizeListener {
    }

    boolean isPrepared();

    void prepare();

    void setOptions(Bundle options);

    Map<String, String> getHeaders();

    boolean isLooping();

    void setDataSource(String url, Map<String, String> headers);

    void start();

    void pause();

    void seekTo(int position);

    boolean isPlaying();

    void stop();

    void release();

    void reset();

    /**
     * Declaration order fixes ordinal(), so reordering changes any stored or compared ordinals.
     */
    public enum PlaybackState {
        // The video has not started yet.
        UNSTARTED,
        // The video is finished playing.
        ENDED,
        // The video is playing.
        PLAYING,
        // The video is paused.
        PAUSED,
        // The video is being buffered.
        BUFFERING,
        // The video is loaded and ready to start.
        CUED,
        NONE;

        private PlaybackState() {
        }
    }
}
