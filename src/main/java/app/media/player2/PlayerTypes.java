/*
 * Declares a second player contract with lifecycle, seek, position, render-size, effect and
 * listener setters. It also holds a five-stage PlaybackState enum and several nested listener
 * interfaces, of which only StateListener declares a method.
 */
package app.media.player2;

import app.effect.filter.FilterList;
import app.media.base.RecordBase;
import com.garbeto.media.facade.play.EffectPlayerView;

public interface PlayerTypes {

    void prepare();

    void release();

    void stop();

    void setVolume(float volume);

    void setRenderSize(int renderWidth, int renderHeight);

    void seekForPendingSeek(long pts);

    void setEffectProcessor(RecordBase processor);

    void setFilterEffectList(FilterList filterEffectList);

    void setOnCompletionListener(EventListener listener);

    void setOnPreparedListener(ProgressListener listener);

    void setOnSeekListener(ErrorListener listener);

    void setOnFinishListener(SeekListener listener);

    void setDataSource(String path);

    void seekTo(long pts);

    void setSeekingPosition(long pts);

    long getCurrentPosition();

    void pause();

    void start();

    /**
     * Lists the stages in order from INIT to FINISH. No transition rules are declared here.
     */
    enum PlaybackState {
        INIT,
        PREPARE,
        PLAY,
        PAUSE,
        FINISH
    }

    interface StateListener {
        /**
         * Supplies the EffectPlayerView tied to the state listener.
         */
        EffectPlayerView getPlayerView();
    }
    interface EventListener {
    }

    interface ProgressListener {

    }

    interface BufferListener {

    }

    interface SeekListener {

    }

    interface ErrorListener {
    }

    interface Renderer {
    }

}
