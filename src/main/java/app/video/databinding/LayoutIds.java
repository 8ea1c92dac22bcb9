package app.video.databinding;

import com.garrovan.id.R;

/**
 * Layout ids of the video module.
 */
public final class LayoutIds {
    public static final int video_play_controlview = R.layout.video_play_controlview;

    private LayoutIds() {
    }
}
