/*
 * LiveData observer whose type field selects a handler on a video cover picker. Type 0 takes the
 * video duration and, when it is positive, stores it and starts loading 8 frames at the picker's
 * item size through its frame loader. Type 1 appends each decoded frame to the picker's adapter.
 * Other types throw NullPointerException.
 */
package unnamed;

import app.main.business.ugc.edit.VideoFrameAdapter;
import app.databinding.ugc.edit.frame.Codec;

import com.garrovan.business.ugc.cover.VideoCoverPicker;
import com.garrovan.business.ugc.edit.VideoEditVM;

import androidx.lifecycle.Observer;

import app.media.preview.PreviewController;

public final class VideoCoverConsumer<T> implements Observer<T> {
    // selects which of the merged observers this instance runs
    public final int type;
    public final Object picker;

    public VideoCoverConsumer(int type, Object picker) {
        this.type = type;
        this.picker = picker;
    }

    @Override
    public final void onChanged(T value) {
        switch (this.type) {
            case 0:
                Long duration = (Long) value;
                // Zero or negative durations are ignored, and unboxing makes a null duration throw
                // here.
                if (duration > 0L) {
                    VideoCoverPicker coverPicker = (VideoCoverPicker) this.picker;
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(duration, "it");
                    coverPicker.duration = duration;
                    VideoEditVM viewModel = coverPicker.viewModel;
                    // A missing viewModel or frameLoader throws instead of being skipped, so both
                    // must be set before a positive duration arrives.
                    if (viewModel != null) {
                        int itemWidth = coverPicker.itemWidth;
                        int itemHeight = coverPicker.itemHeight;
                        PreviewController frameLoader = coverPicker.frameLoader;
                        if (frameLoader != null) {
                            // The frame count is fixed at 8 here, unlike the edit screen, which
                            // scales it with duration.
                            viewModel.startFrameLoading(8, itemWidth, itemHeight, frameLoader);
                            return;
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mVM");
                        throw null;
                    }
                }

                return;
            case 1:
                Codec frameInfo = (Codec) value;
                VideoFrameAdapter adapter = ((VideoCoverPicker) this.picker).adapter;
                // Frames that arrive before the adapter exists are dropped, not queued.
                if (adapter != null) {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(frameInfo, "videoFrameInfo");
                    adapter.addFrame(frameInfo);
                }

                return;
            default:
                throw null;
        }
    }
}
