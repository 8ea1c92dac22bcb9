/*
 * Declares the operations a player view exposes: visibility, playback, seeking, and setters for
 * data and options. It also declares three callback interfaces, for state changes, integer values
 * and info events.
 */
package app.video.view;

import com.uc.videoview.ViewAdapter;
import app.video.meta.VideoMetaData;
import video.player.ui.PlayerUiMarker;

/*
播放器控制接口
 */
public interface PlayerControl {

    void show();

    void hide();

    void pause();

    void start();

    void stop();

    void seekTo(int position);

    void setPrepared(boolean prepared);

    void destroy();

    void setPlayData(VideoMetaData metaData);

    void setOptions(final PlayerUiMarker options);

    void setVideoScalingMode(final int scalingMode);

    void setMuted(boolean muted);

    void setInfoListener(InfoListener infoListener);

    void setFlags(final boolean is_playable, final boolean is_failed);

    void setListener(Listener listener);

    void setLooping(boolean looping);

    void setViewAdapter(ViewAdapter viewAdapter);

    void setAutoPlay(boolean isPlay);

    /**
     * Told each state the player view enters.
     */
    interface Listener {
        void onStateChanged(StateController.State state);
    }


    interface IntCallback {
        void onIntValue(int value);
    }

    interface InfoListener {
        /**
         * Receives the reporting player, two integer codes and an object of extra data.
         */
        void onInfo(PlayerControl player, int what, int extra, Object metaData);
    }
}
