package app.databinding;

import com.garrovan.business.ugc.cover.VideoCoverFragment;
import com.garrovan.business.ugc.cover.VideoCoverPicker;

/**
 * The cover picker's time listener: the picker seeks the fragment's preview and stores the picked
 * time through fragment.
 */
public class VideoEditPageListener implements VideoCoverPicker.PickTimeListener {
    public final VideoCoverFragment fragment;

    public VideoEditPageListener(VideoCoverFragment fragment) {
        this.fragment = fragment;
    }
}
