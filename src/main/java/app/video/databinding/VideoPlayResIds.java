package app.video.databinding;

import com.garrovan.id.R;

/**
 * View ids of the video play control layout.
 */
public final class VideoPlayResIds {
    public static final int video_play_btn = R.id.video_play_btn;
    public static final int progress = R.id.progress;

    private VideoPlayResIds() {
    }
}
