/*
 * Declares a player contract covering playback control (prepare, start, pause, seekTo, stop,
 * reset, release) and media setup, through either setDataSource or clips added with a start
 * position and duration. It also covers rendering to a Surface at a set size with a filter type,
 * repeat, slow and filter-list effects with getters, speed, pitch, volume, a moving sticker, a
 * track callback and progress listeners.
 */
package app.media.player2;

import android.content.Context;
import android.view.Surface;

import app.effect.filter.FilterList;
import app.media.base.RecordBase;
import com.garbeto.media.constant.FilterType;
import com.garbeto.media.facade.effect.RepeatEffect;
import com.garbeto.media.facade.effect.SlowEffect;

public interface Player {
    void seekTo(long msec);

    void start();

    void pause();

    void reset();

    void stop();

    void prepare();

    void release();

    void setVolume(float volume);

    void setFilterList(FilterList filterList);

    void setSurface(Surface surface);

    void setSize(int destW, int destH);

    void setFilterType(Context context, FilterType filterType);

    long getDuration();


    void setDataSource(String input);

    void addClip(String path, long startPos, long duration);

    void setRepeatEffect(RepeatEffect ef);

    RepeatEffect getRepeatEffect();

    void setSlowEffect(SlowEffect ef);

    SlowEffect getSlowEffect();

    FilterList getFilterList();

    void setSpeed(float speed);

    void setPitch(float pitch);

    void setProgressListener(ReversePlayer.CompletionListener listener);

    void setMovingSticker(RecordBase record);

    void setEventListener(Observer listener);

    void setTrack(FrameCallback callback);

    /**
     * Passes the reporting player along with position and duration, so one observer can serve
     * several players.
     */
    interface Observer{
        void onProgress(Player player, long positionUs, long durationUs);
    }

}
