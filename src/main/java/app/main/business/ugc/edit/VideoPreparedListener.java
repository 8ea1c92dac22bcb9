package app.main.business.ugc.edit;

import android.media.MediaPlayer;

import com.garrovan.business.ugc.edit.VideoEditFragment;

/**
 * Once the edit preview is prepared, shows the length of the selected range.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoEditFragment fragment;

    public VideoPreparedListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        fragment.showSelectedTime();
    }
}
