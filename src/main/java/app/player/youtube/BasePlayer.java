/*
 * Base implementation of VideoPlayer that keeps duration, buffered duration and position in plain
 * fields and holds nine listener slots, each cast to MediaPlayerListener where it is used. reset,
 * stop and release each tell the state listener that playback has stopped, but only while
 * isPlaying reports true. release also zeroes the counters and lets the close listener run
 * onDestroy. It then clears every listener, so nothing is notified afterwards.
 */
package app.player.youtube;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public abstract class BasePlayer implements VideoPlayer {

    public Context context;

    public int duration = 0, bufferedDuration = 0, currentPosition = 0;

    public OnPreparedListener errorListener;

    public OnErrorListener bufferingListener;

    public OnPlayListener infoListener;

    public OnBufferingListener completionListener;

    public OnVideoSizeListener preparedListener;

    public OnStateListener stateListener;

    public OnSeekListener fullScreenListener;

    public OnInfoListener closeListener;

    public OnFrameListener progressListener;

    public BasePlayer(Context context) {
        this.context = context;
    }

    public void initialize() {
    }

    /**
     * True when the player can be handed the next video through setOptions instead of being
     * rebuilt.
     */
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean isPrepared() {
        // By default the player reports itself prepared at once; ApolloPlayer and WebPlayer
        // replace this with their own test.
        return true;
    }

    @Override
    public void setOptions(Bundle options) {

    }

    public void setPlayerListener(OnCompletionListener completionListener) {

    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public long getDownloadSpeed() {
        return 0;
    }

    @Override
    public int getBufferPercent() {
        // With no buffered duration it returns the duration times 1000, so a duration of 90 yields
        // 90000; otherwise it returns the buffered value as it is.
        return bufferedDuration == 0 ? duration * 1000 : bufferedDuration;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void reset() {
        if (this.stateListener != null && this.isPlaying()) {
            ((MediaPlayerListener) this.stateListener).onPlayingChanged(this, false, false);
        }
    }

    @Override
    public void stop() {
        if (this.stateListener != null && this.isPlaying()) {
            ((MediaPlayerListener) this.stateListener).onPlayingChanged(this, false, false);
        }
    }

    @Override
    public void release() {
        if (this.stateListener != null && this.isPlaying()) {
            ((MediaPlayerListener) this.stateListener).onPlayingChanged(this, false, false);
        }

        // The counters are zeroed before the listeners are dropped; onDestroy runs while
        // closeListener is still set, because that field is nulled only below.
        duration = 0;
        bufferedDuration = 0;
        currentPosition = 0;

        // release listener
        if (this.closeListener != null) {
            ((MediaPlayerListener) this.closeListener).onDestroy();
        }

        this.errorListener = null;
        this.bufferingListener = null;
        this.infoListener = null;
        this.completionListener = null;
        this.preparedListener = null;
        this.stateListener = null;
        this.fullScreenListener = null;
        this.closeListener = null;
        this.progressListener = null;
    }
}
